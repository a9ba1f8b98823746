/*
 * Keeps a paged customer list in a headless fragment that later callers find again by tag. On
 * start it first fills the list from the disk cache; callers then call load with a router id and
 * keyword to fetch page 1 or the next page through RequestFragment. Each reply updates the page
 * counter and the can-load-more flag and notifies the target Listener, and a fresh page-1 result
 * is written back to the cache. load refuses to start while a cache read or request is pending.
 */
package cn.ke51.manager.modules.main.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.main.info.CustomerListData;
import cn.ke51.manager.modules.main.info.CustomerListData.ListBean;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.Collections;
import java.util.List;

/**
 * 老客列表数据
 */
public class CustomerListResource extends ResourceFragment
implements RequestFragment.Listener<CustomerListData, CustomerListResource.State> {
    public static CustomerListResource attachTo(FragmentActivity activity, String tag,
        int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static CustomerListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static CustomerListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static CustomerListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses the fragment already added under the tag; only a newly created one gets its target
     * set, so a second call with another requestCode or fragment leaves the first target in place.
     */
    private static CustomerListResource attachTo(FragmentActivity activity, String tag,
        boolean fromActivity, Fragment fragment, int requestCode) {
        CustomerListResource result = FragmentUtils.findByTag(activity,
                tag);
        if (result == null) {
            result = newInstance();
            if (fromActivity) {
                result.targetAtActivity(requestCode);
            }
            else {
                result.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(result, activity, tag);
        }
        return result;
    }
    /**
     * Callbacks sent to the target activity or fragment; each call in this class is skipped when
     * no target is set.
     */
    public interface Listener {
        public void onLoadCustomerList(int requestCode, boolean more);

        public void onLoadCustomerListComplete(int requestCode, boolean more, int total);

        public void onCustomerListChanged(int requestCode, List<ListBean> customerList);

        public void onCustomerListAppended(int requestCode, List<ListBean> customerList);

        public void onCustomerRemoved(int requestCode, int position);

        public void onCustomerChanged(int requestCode, int position, ListBean customer);

        public void onCustomerListError(int requestCode, boolean loadMore, VolleyError error);
    }
    /**
     * Carried with each request and handed back in onVolleyResponse, so the reply knows whether it
     * was a load-more and how many items were asked for.
     */
    static class State {

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }

        public boolean loadMore;
        public int count;
    }

    private static CustomerListResource newInstance() {
        return new CustomerListResource();
    }

    private static final String FRAGMENT_TAG_DEFAULT = CustomerListResource.class.getName();

    private static final int DEFAULT_PAGE = 1;

    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    private List<ListBean> mCustomerList;

    private Handler mHandler = new Handler();

    private boolean mCanLoadMore = true;

    protected int mPage = DEFAULT_PAGE;

    private boolean mLoading;

    private boolean mStopped;

    @Override
    public void onStart() {
        super.onStart();
        // && binds tighter than ||, so this loads when no list exists yet, or when the list is
        // empty but more pages are allowed.
        if (mCustomerList == null || mCustomerList.isEmpty() && mCanLoadMore) {
            loadOnStart();
        }
        mStopped = false;
    }

    /**
     * 子类可以重写此方法
     */
    protected void loadOnStart() {
        loadFromCache();
    }
    private void loadFromCache() {
        mLoading = true;
        CustomerListCache.get(mHandler,
            new Callback<List<ListBean>>() {

                @Override
                public void onValue(List<ListBean> value) {
                    onLoadFromCacheComplete(value);
                }
            },
            getActivity());
    }

    private void onLoadFromCacheComplete(List<ListBean> value) {
        mLoading = false;
        // A cache reply arriving after onStop is dropped, though mLoading has already been
        // cleared.
        if (mStopped) {
            return;
        }
        boolean noCompleteCacheAvailable = value == null || value.size() <= 0;
        if (!noCompleteCacheAvailable) {
            set(value);
            // Worked example: 40 cached entries give page 3 and allow more (40 % 20 is 0); 25
            // entries give page 2 and stop further loads. A null or empty cache changes nothing.
            mPage = value.size() / DEFAULT_COUNT_PER_LOAD + 1;
            mCanLoadMore = value.size() % DEFAULT_COUNT_PER_LOAD == 0;
        }
    }

    /**
     * 更新老客列表
     *
     * @param loadMore 是否为加载更多
     */
    public void load(boolean loadMore, String routerId, String kw) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD, routerId, kw);
    }

    public void load(boolean loadMore, int count, String routerId, String kw) {
        // Skipped while a cache read or request is pending, and load-more is skipped once a short
        // page has been seen.
        if (mLoading || loadMore && !mCanLoadMore) {
            return;
        }
        mLoading = true;
        // A fresh load always asks for page 1; mPage changes only when a reply arrives.
        int page = loadMore ? mPage : DEFAULT_PAGE;
        if (getListener() != null) {
            getListener().onLoadCustomerList(getRequestCode(), loadMore);
        }
        // page and count pick the slice to fetch; the State built here comes back unchanged in
        // onVolleyResponse.
        RequestFragment.startRequest(ApiRequests.newCustomerListRequest(getActivity(),
                page,
                count,
                null,
                routerId,
                kw),
            new State(loadMore, count),
            this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    private void saveToCache(List<ListBean> list) {
        CustomerListCache.put(list, getActivity());
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, CustomerListData customerListData,
        VolleyError error, State state) {
        onLoadComplete(success, customerListData, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, CustomerListData customerListData, VolleyError error,
        boolean loadMore, int count) {
        mLoading = false;
        // total is 0 when no data object came back; it is reported before success is checked, so
        // listeners receive it on failure too.
        int total = customerListData == null ? 0 : Integer.valueOf(customerListData.getTotal());
        if (getListener() != null) {
            getListener().onLoadCustomerListComplete(getRequestCode(), loadMore, total);
        }
        if (success) {
            // After a fresh load the next page is 2; after a load-more it advances by one, e.g. 2
            // becomes 3.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<ListBean> customerList = customerListData.getList();
            // A full page means more may exist: asking for 20 and getting 20 keeps load-more on,
            // getting 13 turns it off.
            mCanLoadMore = customerListData.getList().size() == count;
            if (loadMore) {
                // Appended pages extend the in-memory list but are not cached; only page-1 results
                // reach the disk.
                mCustomerList.addAll(customerList);
                if (getListener() != null) {
                    getListener().onCustomerListAppended(getRequestCode(),
                        Collections.unmodifiableList(customerList));
                }
            }
            else {
                set(customerList);
                // Empty results are not cached, so a list saved earlier survives a fresh load that
                // returns nothing.
                if (mCustomerList != null && mCustomerList.size() > 0) {
                    saveToCache(mCustomerList);
                }
            }
        }
        else {
            if (getListener() != null) {
                getListener().onCustomerListError(getRequestCode(), loadMore, error);
            }
        }
    }

    private void set(List<ListBean> customerList) {
        mCustomerList = customerList;
        if (getListener() != null) {
            getListener().onCustomerListChanged(getRequestCode(),
                customerList);
        }
    }

    /**
     * Returns the live list itself, or null before anything has been loaded from cache or network.
     */
    public List<ListBean> get() {
        if (mCustomerList == null) {
            return null;
        }
        return mCustomerList;
    }

    /**
     * The target set in attachTo must implement Listener, or this cast fails.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }
}
