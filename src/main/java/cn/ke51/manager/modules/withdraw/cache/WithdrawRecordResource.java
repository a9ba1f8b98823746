/*
 * Holds the paged withdraw-record list in a fragment found or added by tag, so the rows survive
 * the screen being rebuilt and callers using the same tag share them. On start it reads the disk
 * cache, publishes what it finds, then asks for page 1; load(true) appends the following pages. A
 * State travels with each request to tell the response handler whether to replace or append. The
 * target Listener hears about starts, completions, changes, appended rows and errors, and onStop
 * writes the held list back to the cache.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.WithdrawRecordData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class WithdrawRecordResource extends ResourceFragment implements RequestFragment.Listener<WithdrawRecordData, WithdrawRecordResource.State> {

    private static final String FRAGMENT_TAG_DEFAULT = WithdrawRecordResource.class.getName();

    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * Page the next append will request. A fresh load sets it to 2, and each appended page adds
     * one.
     */
    protected int mPage = DEFAULT_PAGE;

    /**
     * Null until the cache read or the first load supplies a list. get() hands out this same
     * instance.
     */
    private List<WithdrawRecordData.ListBean> mList;
    /**
     * Set while a cache read or request is in flight, so load refuses to overlap it.
     */
    private boolean mLoading;
    /**
     * Turned off when a page returns fewer rows than requested, which stops further appends.
     */
    private boolean mCanLoadMore = true;

    /**
     * Lets a cache result that comes back after onStop be ignored.
     */
    private boolean mStopped;
    private android.os.Handler mHandler = new android.os.Handler();

    private static WithdrawRecordResource newInstance() {
        return new WithdrawRecordResource();
    }

    public static WithdrawRecordResource attachTo(FragmentActivity activity, String fragmentTag, int requestCode) {
        return attachTo(activity, fragmentTag, true, null, requestCode);
    }

    public static WithdrawRecordResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static WithdrawRecordResource attachTo(Fragment fragment, String fragmentTag, int requestCode) {
        return attachTo(fragment.getActivity(), fragmentTag, false, fragment, requestCode);
    }

    public static WithdrawRecordResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * A fragment already under the tag is returned as it is, with its original target and request
     * code. Only a new one is targeted and added.
     */
    private static WithdrawRecordResource attachTo(FragmentActivity activity,
                                                   String fragmentTag, boolean targetActivity, Fragment fragment, int requestCode) {
        WithdrawRecordResource mr = (WithdrawRecordResource) FragmentUtils.findByTag(
                activity, fragmentTag);
        if (mr == null) {
            mr = newInstance();
            if (targetActivity) {
                mr.targetAtActivity(requestCode);
            } else {
                mr.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(mr, activity, fragmentTag);
        }
        return mr;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only if no list is held, or if the held list is empty while more may be fetched.
        if (mList == null || (mList.isEmpty() && mCanLoadMore)) {
            loadOnStart();
        }
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Writes the held list to the cache, which keeps its first 20 rows.
        if (mList != null) {
            WithdrawRecordListCache.put(mList, getActivity());
        }
    }

    /**
     * Protected, so a subclass can change what happens on start.
     */
    protected void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        WithdrawRecordListCache.get(mHandler, new Callback<List<WithdrawRecordData.ListBean>>() {
            @Override
            public void onValue(List<WithdrawRecordData.ListBean> list) {
                onLoadFromCacheComplete(list);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(List<WithdrawRecordData.ListBean> list) {
        mLoading = false;
        // After a stop, neither the cached rows nor the follow-up request go ahead.
        if (mStopped) {
            return;
        }
        // Any non-null cached list is shown, including an empty one.
        boolean hasListCache = list != null;
        if (hasListCache) {
            // Rounds the cached rows up to whole pages: 0 rows gives 1 + 19/20 = 1, and 20 rows
            // gives 1 + 39/20 = 2. The fresh load after this sets the page to 2 again on success.
            mPage = DEFAULT_PAGE + (list.size() + DEFAULT_COUNT_PER_LOAD - 1) / DEFAULT_COUNT_PER_LOAD;
            set(list);
        }
        // Refreshes from page 1 after the cache read so the list is loaded or brought up to date.
        load(false);
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    private void load(boolean loadMore, int countPerLoad) {
        // Refuses the call while a load runs, and refuses appends after a short page.
        if (mLoading || (loadMore && !mCanLoadMore)) {
            return;
        }
        mLoading = true;
        // A fresh load asks for page 1.
        int page = loadMore ? mPage : DEFAULT_PAGE;
        // The listener is told a load is starting, and whether it is an append, before the request
        // is sent.
        if (getListener() != null) {
            getListener().onLoadWithdrawRecord(getRequestCode(), loadMore);
        }
        // The State with mode and page size comes back unchanged in onVolleyResponse.
        RequestFragment.startRequest(ApiRequests.newWithdrawRecordRequest(
                getActivity(), page, countPerLoad
        ), new State(loadMore, countPerLoad), this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, WithdrawRecordData response, VolleyError error, State state) {
        onLoadComplete(success, response, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, WithdrawRecordData data, VolleyError error,
                                boolean loadMore, int countPerLoad) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadWithdrawRecordComplete(getRequestCode(), loadMore);
        }
        if (success) {
            // Page 1 leads to page 2 next; each appended page n leads to n+1. With 20 requested,
            // 20 rows keeps appending possible and 7 rows ends it.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<WithdrawRecordData.ListBean> records = data.getList();
            // A full page means there may be more to load
            mCanLoadMore = data.getList().size() == countPerLoad;
            if(loadMore) {
                // Appends grow the held list in place. The listener gets only the new rows, as a
                // read-only view.
                mList.addAll(records);
                if (getListener() != null) {
                    getListener().onLoadWithdrawRecordListAppended(getRequestCode(),
                            Collections.unmodifiableList(records));
                }
            } else {
                set(records);
            }
        } else {
            // On failure the list, page and load-more flag are left alone, so the same load can be
            // tried again.
            if (getListener() != null) {
                getListener().onLoadWithdrawRecordError(getRequestCode(), loadMore, error);
            }
        }
    }

    public List<WithdrawRecordData.ListBean> get() {
        return mList;
    }

    /**
     * Swaps in the given list and notifies the listener. It is used for cached rows and for fresh
     * page-1 results.
     */
    private void set(List<WithdrawRecordData.ListBean> list) {
        mList = list;
        if (getListener() != null) {
            getListener().onLoadWithdrawRecordChanged(getRequestCode(), mList);
        }
    }

    public interface Listener {
        void onLoadWithdrawRecord(int requestCode, boolean append);
        void onLoadWithdrawRecordComplete(int requestCode, boolean append);
        void onLoadWithdrawRecordChanged(int requestCode, List<WithdrawRecordData.ListBean> list);
        void onLoadWithdrawRecordListAppended(int requestCode, List<WithdrawRecordData.ListBean> appended);
        void onLoadWithdrawRecordError(int requestCode, boolean append, VolleyError e);
    }

    /**
     * The target from attachTo must implement Listener. A null target means no callbacks.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Context returned with the response: append or not, and the page size that was requested.
     */
    static class State {
        public boolean loadMore;
        public int count;
        public State(boolean loadMore, int countPerLoad) {
            this.loadMore = loadMore;
            this.count = countPerLoad;
        }
    }

}
