/*
 * Loads recharge records one page at a time, together with today's and this month's totals, and
 * holds them in a fragment shared by tag within the activity. On start with nothing in memory it
 * reads the disk cache; load(false) fetches page 1 and replaces everything, while load(true)
 * fetches the next page and appends it. Each request carries a State with its mode and page size,
 * so the response knows how to merge. On stop the whole held set, appended pages included, is
 * written back to the cache.
 */
package cn.ke51.manager.modules.recharge.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.recharge.bean.RechargeRecordData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

public class RechargeRecordResource extends ResourceFragment implements RequestFragment.Listener<RechargeRecordData, RechargeRecordResource.State>{
    private static final String FRAGMENT_TAG_DEFAULT = RechargeRecordResource.class.getName();
    /**
     * Pages are numbered from 1, and a load asks for 20 rows unless a count is given.
     */
    private static final int DEFAULT_PAGE = 1;
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    public interface Listener {
        public void onRechargeRecordChanged(int requestCode, List<RechargeRecordData.ListBean> recharges, String today, String month);

        public void onRechargeRecordListAppended(int requestCode, List<RechargeRecordData.ListBean> recharges);

        public void onLoadRechargeRecord(int requestCode, boolean loadMore);

        public void onLoadRechargeRecordComplete(int requestCode, boolean loadMore);

        public void onRechargeRecordError(int requestCode, boolean loadMore,
                                                VolleyError error);
    }

    private Handler mHandler = new Handler();

    private RechargeRecordData mRechargeRecordData;

    /**
     * Stays true until a successful page returns fewer rows than were asked for.
     */
    private boolean mCanLoadMore = true;
    private boolean mLoading;

    /**
     * The page that the next load-more request will ask for.
     */
    protected int mPage = DEFAULT_PAGE;

    private boolean mStopped;

    private static RechargeRecordResource newInstance() {
        return new RechargeRecordResource();
    }

    public static RechargeRecordResource attachTo(FragmentActivity activity, String tag,
                                                int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static RechargeRecordResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static RechargeRecordResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static RechargeRecordResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    private static RechargeRecordResource attachTo(FragmentActivity activity, String tag,
                                                 boolean attachToActivity, Fragment fragment, int requestCode) {
        RechargeRecordResource resource = FragmentUtils
                .findByTag(activity, tag);
        if (resource == null) {
            resource = newInstance();
            if (attachToActivity) {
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
        if (mRechargeRecordData == null) {
            loadOnStart();
        }
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;

        if (mRechargeRecordData != null) {
            RechargeRecordDataCache.put(mRechargeRecordData, getActivity());
        }
    }

    protected void loadOnStart() {
        loadFromCache();
    }

    /**
     * mLoading is set during the cache read, so a load() call made before the read returns is
     * dropped.
     */
    private void loadFromCache() {
        mLoading = true;

        RechargeRecordDataCache.get(mHandler, new Callback<RechargeRecordData>() {
            @Override
            public void onValue(RechargeRecordData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(RechargeRecordData data) {
        mLoading = false;

        if (mStopped) {
            return;
        }

        boolean loaded = data != null;

        if (loaded) {
            set(data);
        }
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    /**
     * A call is dropped while a cache read or request is pending, and a load-more call is also
     * dropped once the last page has come back short; a refresh always asks for page 1.
     */
    public void load(boolean loadMore, int countPerLoad) {
        if (mLoading) {
            return;
        }

        if (loadMore && (!mCanLoadMore)) {
            return;
        }

        mLoading = true;

        int page = loadMore ? mPage : DEFAULT_PAGE;

        if (getListener() != null) {
            getListener().onLoadRechargeRecord(getRequestCode(), loadMore);
        }

        RequestFragment.startRequest(ApiRequests.newRechargeRecordRequest(getActivity(),page,countPerLoad),
                new State(loadMore, countPerLoad), this);
    }

    @Override
    public void onVolleyResponse(int actionId, boolean success, RechargeRecordData result,
                                 VolleyError error, State state) {
        // The loadMore flag and count come from the State sent with this request, not from current
        // fields.
        onLoadComplete(success, result, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, RechargeRecordData data, VolleyError error,
                                boolean loadMore, int countPerLoad) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadRechargeRecordComplete(getRequestCode(), loadMore);
        }

        if (success) {
            // A refresh sets the next page to 2; a load-more that asked for page 2 moves it to 3.
            // On failure the page does not move, so a retry asks for the same page.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;

            List<RechargeRecordData.ListBean> recharges = data.getList();
            // With a count of 20, a page of 20 rows leaves more loading allowed, while 13 rows
            // stops it until a refresh brings back a full page.
            mCanLoadMore = data.getList().size() == countPerLoad;

            // New rows are added to the held list, and the listener receives only those rows as an
            // unmodifiable view; the totals keep the values from the last full set.
            if (loadMore) {
                mRechargeRecordData.getList().addAll(recharges);
                if (getListener() != null) {
                    getListener().onRechargeRecordListAppended(getRequestCode(),
                            Collections.unmodifiableList(recharges));
                }
            } else {
                set(data);
            }
        } else {
            if (getListener() != null) {
                getListener().onRechargeRecordError(getRequestCode(), loadMore, error);
            }
        }
    }

    public List<RechargeRecordData.ListBean> get() {
        return mRechargeRecordData != null ? mRechargeRecordData.getList() : null;
    }

    /**
     * Passes the list together with the totals' today and month strings from the same data object.
     */
    private void set(RechargeRecordData data) {
        mRechargeRecordData = data;
        if (getListener() != null) {
            getListener().onRechargeRecordChanged(getRequestCode(), data.getList(), data.getTotal().getToday(), data.getTotal().getMonth());
        }
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Ties each request to its own mode and page size, so a response is merged the way its request
     * asked.
     */
    static class State {
        public boolean loadMore;

        public int count;

        public State(boolean doLoadMore, int count) {
            this.loadMore = doLoadMore;
            this.count = count;
        }
    }
}
