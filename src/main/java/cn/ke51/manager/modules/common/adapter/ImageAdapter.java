/*
 * Shows a list of image URLs as thumbnails, with one mode shared by all rows. In normal mode, a
 * tap opens GalleryActivity at that image, passing every URL and the tapped view's screen position
 * and size. A long press switches to clear mode and shows the clear buttons. In clear mode, a tap
 * on an image hides the buttons again, and a tap on a button removes that image from the adapter
 * and from the button list.
 */
package cn.ke51.manager.modules.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.GalleryActivity;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends SimpleAdapter<String, ImageAdapter.ViewHolder> {
    /**
     * Collects the clear buttons of bound rows, added on each bind, so that setClearImagesVisible
     * can show or hide them together.
     */
    private List<ImageView> mClearImages = new ArrayList<>();
    /**
     * Holds MODE_NORMAL or MODE_CLEAR. The click and long-click handlers read it to decide what a
     * tap does.
     */
    private int mode = MODE_NORMAL;
    private Activity mActivity;


    public static final int MODE_NORMAL = 0;
    public static final int MODE_CLEAR = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.clearImage)
        ImageView clearImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClearImagesVisible(int visiable) {
        for (ImageView imageView : mClearImages) {
            imageView.setVisibility(visiable);
        }
        // Any value other than View.VISIBLE, including INVISIBLE, puts the adapter back in
        // MODE_NORMAL.
        setMode(visiable == View.VISIBLE ? MODE_CLEAR : MODE_NORMAL);
    }

    public ImageAdapter(Activity activity, List<String> imageList) {
        super(imageList);
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = ViewUtils.inflate(R.layout.item_image, group);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Context context = RecyclerViewUtils.getContext(viewHolder);
        final String image = getItem(position);
        // An empty URL skips loading, so the view keeps whatever it showed before.
        if (!StringUtils.isEmpty(image)) {
            ImageLoadUtils.loadImage(viewHolder.image, image, context);
        }

        /* 点击图片显示大图 */
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_NORMAL) {
                    int[] val = new int[2];
                    // From KitKat on, the top of the visible display frame is added to the y
                    // coordinate. For example, a view at screen y 300 with a frame top of 50 is
                    // sent as 350.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Rect frame = new Rect();
                        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        v.getLocationOnScreen(val);
                        val[1] += statusBarHeight;
                    } else {
                        v.getLocationOnScreen(val);
                    }
                    v.invalidate();
                    int width = v.getWidth();
                    int height = v.getHeight();

                    Intent intent = new Intent(mActivity, GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole URL list is passed, together with the tapped index and the view's
                    // x, y, width and height under the PHOTO_SELECT_* keys.
                    bundle.putStringArray("PHOTO_SOURCE_ID", getList().toArray(new String[getList().size()]));
                    intent.putExtras(bundle);

                    intent.putExtra("PHOTO_SELECT_POSITION", viewHolder.getAdapterPosition());
                    intent.putExtra("PHOTO_SELECT_X_TAG", val[0]);
                    intent.putExtra("PHOTO_SELECT_Y_TAG", val[1]);
                    intent.putExtra("PHOTO_SELECT_W_TAG", width);
                    intent.putExtra("PHOTO_SELECT_H_TAG", height);
                    mActivity.startActivity(intent);
                    // Passing zero for both animations turns off the default activity transition.
                    mActivity.overridePendingTransition(0, 0);
                } else if (mode == MODE_CLEAR) {
                    setClearImagesVisible(View.GONE);
                }
            }
        });

        /* 长按进入删除模式 */
        viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mode == MODE_NORMAL) {
                    setClearImagesVisible(View.VISIBLE);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        /* 删除图片 */
        mClearImages.add(viewHolder.clearImage);
        // The tag keeps the bind-time position; a tap reads the holder's current one, which stays
        // right after earlier removals (they do not rebind).
        viewHolder.clearImage.setTag(position);
        viewHolder.clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int addingImage = viewHolder.getAdapterPosition();
                    // A row already being removed (a second tap on it) has no position left.
                    if (addingImage == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The button list and the adapter are both trimmed at the holder's current
                    // position.
                    mClearImages.remove(addingImage);
                    remove(addingImage);
                } catch (Exception e) {
                    // If the position fails, the first image and button are removed instead.
                    mClearImages.remove(0);
                    remove(0);
                }
            }
        });
    }
}
