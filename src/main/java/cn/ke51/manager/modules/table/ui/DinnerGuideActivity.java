/*
 * Shows a swipeable four-page picture guide and, from its last page, sends a start-dinner request
 * to the server. onCreate builds a pager whose adapter makes one image fragment per entry of
 * resource, and links the pager to the circle indicator, which passes page events back to this
 * activity. Selecting a page shows or hides the start button. A click goes through
 * RequestFragment, whose callback posts a status event and closes the screen on success, or shows
 * the error as a toast.
 */
package cn.ke51.manager.modules.table.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.DinnerStatusChangeEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.viewpagerIndicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

public class DinnerGuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RequestFragment.Listener {

	/**
	 * Matches the start-dinner response to its request in onVolleyResponse; responses with any
	 * other code are ignored.
	 */
	private static final int REQUEST_CODE_START_DINNER = 22;

	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.indicator)
	CirclePageIndicator mIndicator;
	@Bind(R.id.btn_start)
	Button mStartButton;

	/**
	 * Sets both the page count and each page's image, since pages index this array directly; the
	 * last-page checks are also derived from its length.
	 */
	public static int[] resource = { R.drawable.guide_dinner_1,
			R.drawable.guide_dinner_2, R.drawable.guide_dinner_3,
			R.drawable.guide_dinner_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dinner_dinner_guide);
		ButterKnife.bind(this);
		MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// The listener is set on the indicator rather than on the pager, so page events reach this
		// activity through the indicator that is linked to the pager on the next line.
		mIndicator.setOnPageChangeListener(this);
		mIndicator.setViewPager(mViewPager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// With four images this is position 2, so the button's alpha follows the swipe offset from
		// 0 to 1 while moving from the third page toward the last.
		if (position == resource.length - 2) {
			mStartButton.setAlpha(positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// With four images the button shows only at index 3 and is hidden on every other page, so
		// it cannot be clicked before the last page is reached.
		if (position == resource.length - 1) {
			mStartButton.setVisibility(View.VISIBLE);
		} else {
			mStartButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@OnClick(R.id.btn_start)
	public void startDinner() {
		// The tag is null; the result comes back through onVolleyResponse with this request code.
		RequestFragment.startRequest(REQUEST_CODE_START_DINNER, ApiRequests.newStartDinner(this), null, this);
	}

	@Override
	public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object tag) {
		if (requestCode == REQUEST_CODE_START_DINNER) {
			if (success) {
				// Notifies subscribers on the default bus that the dinner status changed, before
				// the guide closes.
				EventBus.getDefault().post(new DinnerStatusChangeEvent("1"));
				finish();
			} else {
				ToastUtils.show(ApiError.getErrorString(this, error), this);
			}
		}
	}

	public static class MyFragment extends Fragment {
		public static final String POSITION = "position";

		/**
		 * This is an instance method, so a caller needs a spare MyFragment to call it. The
		 * position is kept in the arguments, so it is still there when the state pager recreates
		 * the fragment.
		 */
		public MyFragment newInstance(int position) {
			MyFragment f = new MyFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(POSITION, position);
			f.setArguments(bundle);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			// An index outside the bounds of resource would throw here.
			int position = getArguments().getInt(POSITION);
			imageView.setImageResource(resource[position]);
			return imageView;
		}
	}

	public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
		public MyFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new MyFragment().newInstance(position);
        }

		@Override
        public int getCount() {
			return resource.length;
		}
	}
}
