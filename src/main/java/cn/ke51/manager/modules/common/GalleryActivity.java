/*
 * Full-screen image viewer. The starter passes every image URL (string array "PHOTO_SOURCE_ID"),
 * the one to show first ("PHOTO_SELECT_POSITION") and the on-screen bounds of the tapped thumbnail
 * ("PHOTO_SELECT_X_TAG", "_Y_TAG", "_W_TAG", "_H_TAG", in pixels). The images sit in a ViewPager,
 * so a swipe moves between them, with "n/total" shown below. On opening, the pager grows from the
 * thumbnail's bounds to the whole screen while the black background fades in; a tap on an image
 * (or back) closes it, shrinking back to the thumbnail when the first image is still shown, else
 * fading out. The starter turns off the window transition, so these are the only animations.
 */
package cn.ke51.manager.modules.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.StringUtils;

public class GalleryActivity extends AppCompatActivity {

    public static final String PHOTO_SOURCE_ID = "PHOTO_SOURCE_ID";
    public static final String PHOTO_SELECT_POSITION = "PHOTO_SELECT_POSITION";
    public static final String PHOTO_SELECT_X_TAG = "PHOTO_SELECT_X_TAG";
    public static final String PHOTO_SELECT_Y_TAG = "PHOTO_SELECT_Y_TAG";
    public static final String PHOTO_SELECT_W_TAG = "PHOTO_SELECT_W_TAG";
    public static final String PHOTO_SELECT_H_TAG = "PHOTO_SELECT_H_TAG";

    private static final long ANIMATION_DURATION = 250;

    private View mRoot;
    private ViewPager mViewPager;
    private TextView mIndicator;
    private ColorDrawable mBackground;

    private String[] mUrls;
    private int mStartPosition;
    private int mThumbX;
    private int mThumbY;
    private int mThumbWidth;
    private int mThumbHeight;
    private boolean mClosing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        mRoot = findViewById(R.id.gallery_root);
        mViewPager = (ViewPager) findViewById(R.id.gallery_pager);
        mIndicator = (TextView) findViewById(R.id.gallery_indicator);

        mUrls = getIntent().getStringArrayExtra(PHOTO_SOURCE_ID);
        if (mUrls == null) {
            mUrls = new String[0];
        }
        mStartPosition = getIntent().getIntExtra(PHOTO_SELECT_POSITION, 0);
        if (mStartPosition < 0 || mStartPosition >= mUrls.length) {
            mStartPosition = 0;
        }
        mThumbX = getIntent().getIntExtra(PHOTO_SELECT_X_TAG, 0);
        mThumbY = getIntent().getIntExtra(PHOTO_SELECT_Y_TAG, 0);
        mThumbWidth = getIntent().getIntExtra(PHOTO_SELECT_W_TAG, 0);
        mThumbHeight = getIntent().getIntExtra(PHOTO_SELECT_H_TAG, 0);

        mBackground = new ColorDrawable(Color.BLACK);
        mRoot.setBackgroundDrawable(mBackground);

        mViewPager.setAdapter(new GalleryAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        mViewPager.setCurrentItem(mStartPosition, false);
        updateIndicator(mStartPosition);

        // A recreated screen (e.g. after rotation) is already open: no growing again.
        if (savedInstanceState == null) {
            mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation();
                    return true;
                }
            });
        }
    }

    private void updateIndicator(int position) {
        // One image needs no counter.
        if (mUrls.length > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setText((position + 1) + "/" + mUrls.length);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private boolean hasThumbBounds() {
        return mThumbWidth > 0 && mThumbHeight > 0
                && mViewPager.getWidth() > 0 && mViewPager.getHeight() > 0;
    }

    /**
     * Places the pager over the thumbnail (pivot at its top-left corner), then lets it grow to
     * its own bounds.
     */
    private void runEnterAnimation() {
        if (!hasThumbBounds()) {
            mBackground.setAlpha(255);
            return;
        }
        int[] pagerLocation = new int[2];
        mViewPager.getLocationOnScreen(pagerLocation);
        mViewPager.setPivotX(0);
        mViewPager.setPivotY(0);
        mViewPager.setScaleX((float) mThumbWidth / mViewPager.getWidth());
        mViewPager.setScaleY((float) mThumbHeight / mViewPager.getHeight());
        mViewPager.setTranslationX(mThumbX - pagerLocation[0]);
        mViewPager.setTranslationY(mThumbY - pagerLocation[1]);
        mBackground.setAlpha(0);
        mIndicator.setAlpha(0f);

        mViewPager.animate()
                .setDuration(ANIMATION_DURATION)
                .scaleX(1f).scaleY(1f)
                .translationX(0).translationY(0)
                .setListener(null);
        ObjectAnimator.ofInt(mBackground, "alpha", 0, 255).setDuration(ANIMATION_DURATION).start();
        mIndicator.animate().setDuration(ANIMATION_DURATION).alpha(1f);
    }

    /**
     * Shrinks back to the thumbnail when the image first shown is still on screen (the others
     * have no known thumbnail here), else fades out; then closes without a window transition.
     */
    private void close() {
        if (mClosing) {
            return;
        }
        mClosing = true;
        mIndicator.setVisibility(View.GONE);
        ViewPropertyAnimator animator = mViewPager.animate().setDuration(ANIMATION_DURATION);
        if (hasThumbBounds() && mViewPager.getCurrentItem() == mStartPosition) {
            int[] pagerLocation = new int[2];
            mViewPager.getLocationOnScreen(pagerLocation);
            mViewPager.setPivotX(0);
            mViewPager.setPivotY(0);
            animator.scaleX((float) mThumbWidth / mViewPager.getWidth())
                    .scaleY((float) mThumbHeight / mViewPager.getHeight())
                    .translationX(mThumbX - pagerLocation[0])
                    .translationY(mThumbY - pagerLocation[1]);
        } else {
            animator.alpha(0f);
        }
        ObjectAnimator.ofInt(mBackground, "alpha", 255, 0).setDuration(ANIMATION_DURATION).start();
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            String url = mUrls[position];
            if (!StringUtils.isEmpty(url)) {
                ImageLoadUtils.loadImage(imageView, url, GalleryActivity.this);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
