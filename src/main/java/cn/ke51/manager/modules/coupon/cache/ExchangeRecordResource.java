/*
 * Fragment that holds a paged list of coupon exchange records for an activity or fragment target
 * and reports progress through Listener. On start it fills the list from the disk cache, working
 * out the next page and whether more exist from the cached size. load(false) refetches page 1,
 * load(true) asks for page mPage, and results return through onVolleyResponse. mLoading blocks
 * overlapping loads, and onStop writes the list back to the cache.
 */
package cn.ke51.manager.modules.coupon.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.coupon.bean.ExchangeRecordData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class ExchangeRecordResource extends ResourceFragment implements RequestFragment.Listener<ExchangeRecordData, ExchangeRecordResource.State>{

    public interface Listener {
        void onLoadRecordList(int requestCode, boolean loadMore);

        void onLoadRecordListComplete(int requestCode, boolean loadMore);

        void onRecordListChanged(int requestCode, List<ExchangeRecordData.ListBean> records);

        void onRecordListAppended(int requestCode,
                              List<ExchangeRecordData.ListBean> appendedRecords);

        void onRecordListError(int requestCode, boolean loadMore, VolleyError error);
    }

    private static final String FRAGMENT_TAG_DEFAULT = ExchangeRecordResource.class.getName();
    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * Becomes false once a page returns fewer records than were requested, which stops load(true).
     */
    private boolean mCanLoadMore = true;
    /**
     * The next page to request, 1-based.
     */
    protected int mPage = 1;
    private List<ExchangeRecordData.ListBean> mRecordList;
    /**
     * Set in onStop so that cache results arriving afterwards are dropped.
     */
    private boolean mStopped;
    private boolean mLoading;
    private Handler mHandler = new Handler();

    private static ExchangeRecordResource newInstance() {
        return new ExchangeRecordResource();
    }

    public static ExchangeRecordResource attachTo(FragmentActivity activity,
                                                  String tag,
                                                  int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    /**
     * Uses the class-name tag and requestCode -1, so callers that use these defaults share one
     * instance per activity.
     */
    public static ExchangeRecordResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static ExchangeRecordResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static ExchangeRecordResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * An existing fragment found under the tag is returned as is, keeping its first target and
     * requestCode even if a later caller passes different ones.
     */
    private static ExchangeRecordResource attachTo(FragmentActivity activity,
                                                String tag,
                                                boolean atActivity,
                                                Fragment fragment,
                                                int requestCode) {
        ExchangeRecordResource resource
                = FragmentUtils.findByTag(activity, tag);

        if (resource == null) {
            resource = newInstance();
            if (atActivity) {
                resource.targetAtActivity(requestCode);
            } else {
                resource.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(resource, activity, tag);
        }

        return resource;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loads only when nothing is held yet, or the list is empty but more could be loaded, so a
        // list kept across stop and start is not reloaded.
        if (mRecordList == null || (mRecordList.isEmpty() && mCanLoadMore)) {
            loadOnStart();
        }

        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;

        // Empty or null lists are not written, so an earlier cached list is kept.
        if (mRecordList != null && mRecordList.size() > 0) {
            ExchangeRecordCache.put(mRecordList, getActivity());
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        ExchangeRecordCache.get(mHandler, new Callback<List<ExchangeRecordData.ListBean>>() {
            @Override
            public void onValue(List<ExchangeRecordData.ListBean> list) {
                onLoadFromCacheComplete(list);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(List<ExchangeRecordData.ListBean> list) {
        mLoading = false;

        // mLoading is cleared before this check, so a later load can still run after a dropped
        // result.
        if (mStopped) {
            return;
        }

        boolean valid = list != null && list.size() > 0;

        if (valid) {
            set(list);
            // Rebuilds paging from the cached size: 40 records give mPage 3 and mCanLoadMore true
            // (40 % 20 == 0), while 25 records give mPage 2 and mCanLoadMore false.
            mPage = list.size() / DEFAULT_COUNT_PER_LOAD + 1;
            mCanLoadMore = list.size() % DEFAULT_COUNT_PER_LOAD == 0;
        }
    }

    private void set(List<ExchangeRecordData.ListBean> records) {
        mRecordList = records;

        if (getListener() != null) {
            getListener().onRecordListChanged(getRequestCode(), records);
        }
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    private void load(boolean loadMore, int count) {
        // No request is made while one is in flight, and load(true) also needs mCanLoadMore; a
        // refresh is allowed whenever nothing is loading.
        if (!mLoading && (!loadMore || mCanLoadMore)) {
            mLoading = true;

            // A fresh load asks for page 1; success then moves mPage to 2.
            int page = loadMore ? mPage : DEFAULT_PAGE;

            if (getListener() != null) {
                getListener().onLoadRecordList(getRequestCode(), loadMore);
            }

            // The State object travels with the request and comes back in onVolleyResponse, so
            // completion knows which kind of load it answers.
            RequestFragment.startRequest(ApiRequests.newCouponRecordRequest(
                    getActivity(), page, count
            ), new State(loadMore, count), this);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode,
                                 boolean success,
                                 ExchangeRecordData response,
                                 VolleyError error,
                                 ExchangeRecordResource.State state) {
        onLoadComplete(success, response, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success,
                                ExchangeRecordData response,
                                VolleyError error,
                                boolean loadMore,
                                int count) {
        // Cleared before any listener call, so a listener may start a new load from inside its
        // callbacks.
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadRecordListComplete(getRequestCode(), loadMore);
        }

        if (success) {
            // Keeps mPage pointing at the next page to fetch: a refresh leaves it at 2, and
            // loading page 3 moves it to 4.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            // With count 20, a 20-record page leaves load-more on, while a 13-record page turns it
            // off.
            List<ExchangeRecordData.ListBean> records = response.getList();

            // A full page means there may be more records to fetch
            mCanLoadMore = response.getList().size() == count;

            if (loadMore && mRecordList != null) {
                // Appends to mRecordList set by an earlier load; otherwise the page is set as the
                // list.
                mRecordList.addAll(records);
                if (getListener() != null) {
                    getListener().onRecordListAppended(getRequestCode(),
                            Collections.unmodifiableList(records));
                }
            } else {
                set(records);
            }
        } else {
            if (getListener() != null) {
                // On failure mPage, mCanLoadMore and the held list stay as they were, so the same
                // page can be retried.
                getListener().onRecordListError(getRequestCode(), loadMore, error);
            }
        }
    }

    public List<ExchangeRecordData.ListBean> get() {
        // Returns the held list itself, or null before anything has loaded, so callers see later
        // appends.
        return mRecordList == null ? null : mRecordList;
    }

    private Listener getListener() {
        // The target is set in attachTo; if it does not implement Listener, this cast throws
        // ClassCastException.
        return (Listener) getTarget();
    }


    /**
     * Carries a request's loadMore flag and page size through RequestFragment to the completion
     * handler.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }
}
