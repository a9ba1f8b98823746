/*
 * Holds the paged month-statement list in a fragment found or added by tag, so the data outlives
 * the screen that shows it and callers using the same tag share it. On start it reads the disk
 * cache, shows any cached rows, then asks for page 1, and later load(true) calls fetch further
 * pages. Each request carries a State so the response knows whether to replace the list or append
 * to it. Start, completion, changes, appended pages and errors go to the target Listener, and on
 * stop the current list is written back to the cache.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.withdraw.bean.MonthStatementData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class MonthStatementResource extends ResourceFragment implements RequestFragment.Listener<MonthStatementData, MonthStatementResource.State> {

    private static final String FRAGMENT_TAG_DEFAULT = MonthStatementResource.class.getName();

    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * Next page to request when appending. It is set to 2 after a fresh load and goes up by one
     * after each appended page.
     */
    protected int mPage = DEFAULT_PAGE;

    /**
     * Null until the cache read or the first load delivers a list. get() returns this same
     * instance.
     */
    private List<MonthStatementData.ListBean> mList;
    /**
     * Set while a cache read or a network request is outstanding, so overlapping loads are
     * refused.
     */
    private boolean mLoading;
    /**
     * Cleared when a page comes back with fewer rows than were asked for, which stops load(true)
     * from requesting more.
     */
    private boolean mCanLoadMore = true;

    /**
     * Lets a cache result that arrives after onStop be dropped.
     */
    private boolean mStopped;
    private android.os.Handler mHandler = new android.os.Handler();

    private static MonthStatementResource newInstance() {
        return new MonthStatementResource();
    }

    public static MonthStatementResource attachTo(FragmentActivity activity, String fragmentTag, int requestCode) {
        return attachTo(activity, fragmentTag, true, null, requestCode);
    }

    public static MonthStatementResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static MonthStatementResource attachTo(Fragment fragment, String fragmentTag, int requestCode) {
        return attachTo(fragment.getActivity(), fragmentTag, false, fragment, requestCode);
    }

    public static MonthStatementResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * An existing fragment under the tag is returned as it is, keeping its first target and
     * request code. Only a newly made one is targeted at the activity or at the given fragment and
     * then added.
     */
    private static MonthStatementResource attachTo(FragmentActivity activity,
                                              String fragmentTag, boolean targetActivity, Fragment fragment, int requestCode) {
        MonthStatementResource mr = (MonthStatementResource) FragmentUtils.findByTag(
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
        // Loads only when nothing is held yet, or when the held list is empty and more may still
        // be fetched. A list that is already held is shown without a reload.
        if (mList == null || (mList.isEmpty() && mCanLoadMore)) {
            loadOnStart();
        }
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Saves the list for the next start. The cache keeps at most its first 20 rows.
        if (mList != null) {
            MonthStatementListCache.put(mList, getActivity());
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        MonthStatementListCache.get(mHandler, new Callback<List<MonthStatementData.ListBean>>() {
            @Override
            public void onValue(List<MonthStatementData.ListBean> list) {
                onLoadFromCacheComplete(list);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(List<MonthStatementData.ListBean> list) {
        mLoading = false;
        // A stopped fragment neither publishes the cached rows nor starts a request.
        if (mStopped) {
            return;
        }
        boolean hasListCache = list != null && list.size() > 0;
        if (hasListCache) {
            // Rounds the cached count up to whole pages: 20 rows gives 1 + 39/20 = 2. The fresh
            // load that follows sets the page to 2 again if it succeeds.
            mPage = DEFAULT_PAGE + (list.size() + DEFAULT_COUNT_PER_LOAD - 1) / DEFAULT_COUNT_PER_LOAD;
            set(list);
        }
        // Refreshes from page 1 after the cache read so the list is loaded or brought up to date.
        load(false);
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    public void load(boolean loadMore, int countPerLoad) {
        // Ignores the call while another load is running. It also ignores appends once the last
        // page came back short.
        if (mLoading || (loadMore && !mCanLoadMore)) {
            return;
        }
        mLoading = true;
        // A fresh load asks for page 1, so a later loadMore continues from page 2.
        int page = loadMore ? mPage : DEFAULT_PAGE;
        // The listener is told about the start before the request goes out, and the append flag
        // says which kind of load it is.
        if (getListener() != null) {
            getListener().onLoadMonthStatementList(getRequestCode(), loadMore);
        }
        // The State travels with the request and comes back in onVolleyResponse, so the handler
        // knows the mode and page size that were used.
        RequestFragment.startRequest(ApiRequests.newMonthStatementRequest(
                getActivity(), page, countPerLoad
        ), new State(loadMore, countPerLoad), this);
    }

    public List<MonthStatementData.ListBean> get() {
        return mList;
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, MonthStatementData response, VolleyError error, State state) {
        onLoadComplete(success, response, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, MonthStatementData data, VolleyError error,
                                boolean loadMore, int countPerLoad) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadMonthStatementComplete(getRequestCode(), loadMore);
        }
        if (success) {
            // After page 1 the next append asks for page 2, and after page n it asks for page n+1.
            // With 20 per load, a 20-row page keeps appends on and a 13-row page turns them off.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<MonthStatementData.ListBean> statements = data.getList();
            // A full page means there may be more to load
            mCanLoadMore = data.getList().size() == countPerLoad;
            if(loadMore) {
                // An append adds to the held list in place. The listener then gets a read-only
                // view of just the new rows.
                mList.addAll(statements);
                if (getListener() != null) {
                    getListener().onMonthStatementAppended(getRequestCode(),
                            Collections.unmodifiableList(statements));
                }
            } else {
                set(statements);
            }
        } else {
            // On failure the held list, page and load-more flag stay as they were, so the same
            // load can be called again.
            if (getListener() != null) {
                getListener().onMonthStatementError(getRequestCode(), loadMore, error);
            }
        }
    }

    /**
     * Replaces the held list and tells the listener. It is used both for cached rows and for fresh
     * page-1 results.
     */
    private void set(List<MonthStatementData.ListBean> list) {
        mList = list;
        if (getListener() != null) {
            getListener().onMonthStatementChanged(getRequestCode(), mList);
        }
    }

    public interface Listener {
        void onLoadMonthStatementList(int requestCode, boolean append);
        void onLoadMonthStatementComplete(int requestCode, boolean append);
        void onMonthStatementChanged(int requestCode, List<MonthStatementData.ListBean> list);
        void onMonthStatementAppended(int requestCode, List<MonthStatementData.ListBean> appended);
        void onMonthStatementError(int requestCode, boolean append, VolleyError e);
    }

    /**
     * Casts the target set in attachTo, so that target must implement Listener. A null target
     * means no callbacks are made.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Request context returned with the response: whether the load was an append and how many rows
     * were asked for.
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
