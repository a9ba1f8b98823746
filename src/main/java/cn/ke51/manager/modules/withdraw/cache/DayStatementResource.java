/*
 * Holds a paged list of day statement entries for one time string and reports to a target through
 * Listener. On start, an empty resource reads the disk cache for its time. load() requests one
 * page over the network and carries loadMore, the page size and a caller flag in a State object
 * through to onLoadComplete. A refresh replaces the list and may switch the held time, while a
 * load-more appends the page. mPage and mCanLoadMore track where the next page starts. On stop the
 * list is cached under the current time.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.DayStatementData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class DayStatementResource extends ResourceFragment implements RequestFragment.Listener<DayStatementData, DayStatementResource.State> {

	/**
	 * Page size used when the caller gives none; a shorter page ends paging.
	 */
	private static final int DEFAULT_COUNT_PER_LOAD = 20;
	/**
	 * Pages count from 1, so after a refresh succeeds the next page to ask for is 2.
	 */
	private static final int DEFAULT_PAGE = 1;

	private static final String FRAGMENT_TAG_DEFAULT = DayStatementResource.class.getName();

	/**
	 * Bundle key for mTime, so a fragment the system recreates through the no-argument constructor
	 * gets its time back.
	 */
	private static final String STATE_TIME = FRAGMENT_TAG_DEFAULT + ".STATE_TIME";

	private static DayStatementResource newInstance(String time) {
		return new DayStatementResource(time);
	}

	public static DayStatementResource attachTo(FragmentActivity activity, String tag, int requestCode, String time) {
		return attachTo(activity, tag, true, null, requestCode, time);
	}

	public static DayStatementResource attachTo(FragmentActivity activity, String time) {
		return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1, time);
	}

	public static DayStatementResource attachTo(Fragment fragment, String tag, int requestCode, String time) {
		return attachTo(fragment.getActivity(), tag, false, fragment, requestCode, time);
	}

	private static DayStatementResource attachTo(FragmentActivity activity, String tag, boolean targetActivity,
                                                 Fragment target, int requestCode, String time) {

		// A resource already added under the tag is returned as is, so its existing time, target
		// and request code win over the arguments.
		DayStatementResource resource = FragmentUtils.findByTag(activity, tag);
		if (resource == null) {
			resource = newInstance(time);
			if (targetActivity) {
				resource.targetAtActivity(requestCode);
			} else

			{
				resource.targetAtFragment(target, requestCode);
			}
			FragmentUtils.add(resource, activity, tag);
		}
		return resource;
	}

	private boolean mLoading;
	private boolean mStopped;
	/**
	 * Null until the first cache hit or refresh; load-more responses append to this same list.
	 */
	private List<DayStatementData.ListBean> mList;

    // compare with the countPerLoad
	private boolean mCanLoadMore = true;
	private Handler mHandler = new Handler();
	/**
	 * Next page to request with loadMore; only a successful response moves it.
	 */
	protected int mPage = DEFAULT_PAGE;
	/**
	 * Time of the held list, also used as the key suffix for the disk cache.
	 */
	private String mTime;
	private String mRequestTime;

	/**
	 * Used when the framework recreates the fragment; mTime then comes from the saved state in
	 * onCreate.
	 */
	public DayStatementResource() {
	}

	public DayStatementResource(String time) {
		mTime=time;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mTime = savedInstanceState.getString(STATE_TIME);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_TIME, mTime);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// lifecycle
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onStart() {
		super.onStart();
		// Because && binds tighter, this reads as mList == null || (mList.isEmpty() &&
		// mCanLoadMore): a missing list, or an empty one that may still have pages, triggers the
		// cache read.
		if (mList == null || mList.isEmpty()&&mCanLoadMore) {
			loadOnStart();
		}
		mStopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		mStopped = true;

		if (mList != null) {
			// Saved under mTime; the cache keeps at most 20 entries.
			DayStatementListCache.put(mList, getActivity(),mTime);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// load
	// ///////////////////////////////////////////////////////////////////////////////////////

	private void loadOnStart() {
		loadFromCache();
	}

	private void loadFromCache() {
		mLoading = true;
		DayStatementListCache.get(mHandler, new Callback<List<DayStatementData.ListBean>>() {

			@Override
			public void onValue(List<DayStatementData.ListBean> value) {
				onLoadFromCacheComplete(value);
			}
		}, getActivity(),mTime);
	}

	private void onLoadFromCacheComplete(List<DayStatementData.ListBean> list) {
		mLoading = false;
		if (mStopped) {
			return;
		}

		// An empty cached list counts as a miss here, so set() is not called and nothing replaces
		// what is shown.
		boolean cacheHit = list != null && list.size() > 0;
		if (cacheHit) {
			set(list);
		}
	}

	public void load(boolean loadMore,String timeStr,int flag) {
		load(loadMore, DEFAULT_COUNT_PER_LOAD,timeStr,flag);
	}

	public void load(boolean loadMore,int countPerLoad,String timeStr,int flag) {

		// This is also true while the start-up cache read is pending, so a load issued then is
		// dropped, not queued.
		if (mLoading) {
			return;
		}

		// A refresh is allowed even after the last page; only load-more stops.
		if (loadMore && !mCanLoadMore) {
			return;
		}
		// The time is recorded once the request succeeds, so the cache key follows the time of the
		// list that is held.
		mRequestTime=timeStr;
		mLoading = true;
		// A refresh always asks for page 1.
		int page = loadMore ? mPage : DEFAULT_PAGE;
		if (getListener() != null) {
			getListener().onLoadStatementList(getRequestCode(), loadMore);
		}

		// The State object goes with the request and is handed back to onVolleyResponse.
		RequestFragment.startRequest(
				ApiRequests.newDayStatementStatementRequest(getActivity(), page, countPerLoad,timeStr),
				new State(loadMore, countPerLoad,flag), this);
	}

	public List<DayStatementData.ListBean> get() {
		return mList;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// callback
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onVolleyResponse(int requestCode, boolean success, DayStatementData response,
			VolleyError error, State state) {
		// Unpacks the State so the handler knows which kind of load this answer belongs to and
		// which page size to compare against.
		onLoadComplete(success, response, error, state.loadMore, state.count, state.flag);
	}

	private void onLoadComplete(boolean success, DayStatementData response, VolleyError error,
			boolean loadMore, int countPerLoad, int flag) {

		mLoading = false;

		// Complete is reported before the result in both outcomes.
		if (getListener() != null) {
			getListener().onLoadStatementComplete(getRequestCode(), loadMore);
		}

		if (success) {

			// Example: a refresh asks for page 1 and sets mPage to 2; a later load-more asks for
			// page 2 and sets it to 3. A failed load leaves mPage alone, so the next load-more
			// asks for the same page.
			mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
			// The held time changes only on success; a failed request for another time keeps the
			// old one.
			mTime = mRequestTime;

			List<DayStatementData.ListBean> list = response.getList();

			// With 20 requested, 20 returned keeps paging on and 13 returned turns it off; a last
			// page of exactly 20 needs one more, empty request to find that out.
			mCanLoadMore = response.getList().size() == countPerLoad;

			if (loadMore) {

				// Appends to the held list in place, so callers of get() see the new entries.
				mList.addAll(list);

				if (getListener() != null) {
					// The listener gets only the new page, wrapped so it cannot be changed through
					// this call.
					getListener().onStatementAppended(getRequestCode(),
							Collections.unmodifiableList(list));
				}

			} else {
				// onTimeChanged comes before onStatementChanged, so the target learns the new time
				// before it sees the list; the flag is passed back untouched.
				if (getListener() != null) {
					getListener().onTimeChanged(getRequestCode(), mTime, flag);
				}
				set(list);
			}
		} else {
			if (getListener() != null) {
				// On failure the list, the page and the time stay as they were.
				getListener().onStatementError(getRequestCode(), loadMore, error);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// state
	// ///////////////////////////////////////////////////////////////////////////////////////

	static class State {

		/**
		 * Whether the request was a load-more, which decides between append and replace.
		 */
		public boolean loadMore;
		/**
		 * Page size that was asked for, compared with the returned size to set mCanLoadMore.
		 */
		public int count;
		/**
		 * Caller value that is handed back only through onTimeChanged after a refresh.
		 */
		public int flag;

		public State(boolean loadMore, int countPerLoad, int flag) {
			this.loadMore = loadMore;
			this.count = countPerLoad;
			this.flag = flag;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// setter getter
	// ///////////////////////////////////////////////////////////////////////////////////////

	private void set(List<DayStatementData.ListBean> statementBeans) {
		// Holds the passed list as given, so later load-more pages are added to this same list.
		mList = statementBeans;

		if (getListener() != null) {
			getListener().onStatementChanged(getRequestCode(), mList);
		}
	}

	private Listener getListener() {
		// The target given to attachTo must implement Listener, or this cast throws.
		return (Listener) getTarget();
	}

	public interface Listener {

		void onLoadStatementList(int requestCode, boolean loadMore);

		void onLoadStatementComplete(int requestCode, boolean loadMore);

		void onStatementAppended(int requestCode, List<DayStatementData.ListBean> list);

		void onStatementChanged(int requestCode, List<DayStatementData.ListBean> list);

		void onStatementError(int requestCode, boolean loadMore, VolleyError error);

		void onTimeChanged(int requestCode,String timeStr,int flag);
	}
}
