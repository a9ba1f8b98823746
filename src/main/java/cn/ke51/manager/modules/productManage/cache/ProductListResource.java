/*
 * Holds the paged product list for a host activity or fragment inside a tagged fragment and
 * reports loads, appends and single-item edits through Listener. On start, an empty resource fills
 * from ProductListDataCache and derives the next page from the cached size. load() then fetches
 * page 1 to replace the list, or the next page to append to it. A State object travels with each
 * request, so the response handler knows whether to replace or append and how many items were
 * asked for. Add, update and delete events from the EventBus edit the held list in place, and each
 * stop writes a held list back to the cache.
 */
package cn.ke51.manager.modules.productManage.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.ProductAddEvent;
import cn.ke51.manager.eventbus.ProductDeleteEvent;
import cn.ke51.manager.eventbus.ProductUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.modules.productManage.bean.ProductListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class ProductListResource extends ResourceFragment implements
        RequestFragment.Listener<ProductListData, ProductListResource.State> {
    /**
     * Returned with the response in onVolleyResponse: loadMore picks append versus replace, and
     * count is the page size compared with the result size.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }

    private static final String FRAGMENT_TAG_DEFAULT = ProductListResource.class.getName();
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * Null until the cache or a fresh load supplies a list; the event handlers and load-more
     * appends change this list in place.
     */
    private List<Product> mProductList;

    private static final int DEFAULT_PAGE = 1;


    /**
     * Cleared when a page returns fewer items than requested; only load-more calls check it.
     */
    private boolean mCanLoadMore = true;
    /**
     * Guards load() against overlapping requests. It is set by load() and by the cache read and
     * cleared when either finishes, so load() calls made during the cache read are ignored.
     */
    private boolean mLoading;
    private boolean mStopped;

    /**
     * Page the next load-more will ask for; a fresh load always requests page 1 and leaves this at
     * 2 on success.
     */
    protected int mPage = DEFAULT_PAGE;

    private Handler mHandler = new Handler();

    private static ProductListResource newInstance() {
        final ProductListResource fragment = new ProductListResource();
        return fragment;
    }

    public static ProductListResource attachTo(FragmentActivity activity, String tag,
                                               int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static ProductListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static ProductListResource attachTo(Fragment fragment, String tag,
                                               int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static ProductListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses the fragment under tag if one is present, keeping its first target and request code;
     * otherwise creates one, points it at the activity or at target, and adds it.
     */
    private static ProductListResource attachTo(FragmentActivity activity, String tag,
                                                boolean targetAtActivity, Fragment target,
                                                int requestCode) {
        ProductListResource fragment = FragmentUtils
                .findByTag(activity, tag);
        if (fragment == null) {
            fragment = newInstance();
            if (targetAtActivity) {
                fragment.targetAtActivity(requestCode);
            } else {
                fragment.targetAtFragment(target, requestCode);
            }
            FragmentUtils.add(fragment, activity, tag);
        }
        return fragment;
    }


    /**
     * New products go to the front. Ignored while no list is loaded.
     */
    public void onEventMainThread(ProductAddEvent event) {
        if (mProductList == null) {
            return;
        }
        Product product = event.product;

        // Inserted at index 0 before the listener hears of it.
        mProductList.add(0, product);
        if (getListener() != null) {
            getListener().onProductAdded(getRequestCode(), product);
        }
    }

    /**
     * Replaces every element whose id equals the event's and notifies the listener once per match
     * with that index. The list size never changes here, so no index adjustment is needed. An
     * empty or unloaded list is left alone.
     */
    public void onEventMainThread(ProductUpdateEvent event) {
        if (mProductList == null || mProductList.size() == 0) {
            return;
        }
        Product product = event.product;
        for (int i = 0; i < mProductList.size(); i++) {
            boolean isEqual = false;
            Product listBean = mProductList.get(i);
            if (listBean.getId().equals(product.getId())) {
                mProductList.set(i, product);
                isEqual = true;
            }
            if (isEqual && getListener() != null) {
                getListener().onProductChanged(getRequestCode(), i, product);
            }
        }
    }


    /**
     * After remove(i) the index is stepped back, so the item that shifted into slot i is checked too.
     * Ignored while no list is loaded.
     */
    public void onEventMainThread(ProductDeleteEvent event) {
        if (mProductList == null) {
            return;
        }
        Product product = event.product;
        for (int i = 0; i < mProductList.size(); i++) {
            boolean isEqual = false;
            Product listBean = mProductList.get(i);
            if (listBean.getId().equals(product.getId())) {
                mProductList.remove(i);
                isEqual = true;
            }
            if (isEqual && getListener() != null) {
                // The index passed is where the product sat just before removal.
                getListener().onProductRemoved(getRequestCode(), i);
            }
            if (isEqual) {
                i--;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        mStopped = false;
        // && binds tighter than ||: the cache is read when no list is held, or when the held list
        // is empty and more pages may exist. A non-empty list is kept as is.
        if (mProductList == null || mProductList.isEmpty() && mCanLoadMore) {
            loadOnStart();
        }
        // Registered from the first start until destroyed, so products added or changed on
        // screens opened from the host reach the held list too.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;
        // Writes on every stop while a list is held; the cache keeps only the first 20 items, so
        // appended pages beyond that are not persisted.
        if (mProductList != null) {
            ProductListDataCache.put(mProductList, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
            loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        ProductListDataCache.get(mHandler, new Callback<List<Product>>() {
            @Override
            public void onValue(List<Product> productList) {
                onLoadFromCacheComplete(productList);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(List<Product> productList) {
        mLoading = false;

        // A result arriving after onStop is dropped, leaving the list null for the next onStart to
        // retry.
        if (mStopped) {
            return;
        }

        // Null or empty cache results are ignored, so paging state keeps its defaults.
        boolean validCache = productList != null && productList.size() > 0;
        if (validCache) {
            set(productList);
            // The page follows from how many full pages are cached. With 20 items, 20 / 20 + 1
            // gives page 2 and load-more stays on. With 15 items, 15 / 20 + 1 gives page 1 and
            // load-more turns off, since a short page means the end was reached.
            mPage = productList.size() / DEFAULT_COUNT_PER_LOAD + 1;
            mCanLoadMore = productList.size() % DEFAULT_COUNT_PER_LOAD == 0;
        }
    }

    /**
     * Implemented by the target; each callback carries the request code from attach time, and
     * loadMore tells whether a load or error belongs to a fresh load or an append.
     */
    public interface Listener {
        void onLoadProductList(int requestCode, boolean loadMore);

        void onLoadProductListComplete(int requestCode, boolean loadMore);

        void onProductListError(int requestCode, boolean loadMore, VolleyError error);

        void onProductListChanged(int requestCode, List<Product> productList);

        /**
         * Receives only the newly fetched page, wrapped read-only; the full list has already been
         * extended by then.
         */
        void onProductListAppended(int requestCode, List<Product> subProductList);

        void onProductChanged(int requestCode, int index, Product product);

        void onProductRemoved(int requestCode, int index);

        void onProductAdded(int requestCode, Product product);
    }


    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD, 0);
    }

    /**
     * task_id is forwarded as the type argument of the request.
     */
    public void load(boolean loadMore, int task_id) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD, task_id);
    }

    /**
     * Ignored while a load is running, and a load-more call is ignored once the last page came
     * back short. A fresh load asks for page 1.
     */
    public void load(boolean loadMore, int count, int type) {
        if (!mLoading) {
            if (!loadMore || mCanLoadMore) {
                mLoading = true;

                // A fresh load always asks for page 1; the held list is kept until the response
                // replaces it.
                int page = loadMore ? mPage : DEFAULT_PAGE;
                if (getListener() != null) {
                    getListener().onLoadProductList(getRequestCode(), loadMore);
                }

                // loadMore and count are captured in State now, so the response is handled by what
                // was asked rather than by fields that may have changed since.
                RequestFragment.startRequest(ApiRequests.<ProductListData>newProductListRequest(getActivity(), type,
                        page, count), new State(loadMore, count), this);
            }
        }
    }

    private void set(List<Product> productList) {
        mProductList = productList;
        if (getListener() != null) {
            getListener().onProductListChanged(getRequestCode(), productList);
        }
    }

    public List<Product> get() {
        // Returns the held list itself, so later event edits and appends show up in a reference
        // the caller keeps; null before any load.
        return mProductList == null ? null : mProductList;
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, ProductListData response, VolleyError error, State state) {
        onLoadComplete(success, response, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, ProductListData response,
                                VolleyError error, boolean loadMore, int count) {
        mLoading = false;
        getListener().onLoadProductListComplete(getRequestCode(), loadMore);
        if (success) {
            // After a fresh load the next page is 2; after an append it moves one past the page
            // just fetched. For example, a fresh load followed by two appends leaves mPage at 4.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<Product> productList = response.getProlist();
            // A page shorter than count ends paging. Asking for 20 and getting 12 turns load-more
            // off; getting exactly 20 keeps it on, even if the next page then comes back empty.
            mCanLoadMore = response.getProlist().size() == count;

            if (loadMore) {
                // Appends into the held list, which must already be non-null from an earlier fresh
                // load or cache read.
                mProductList.addAll(productList);
                getListener().onProductListAppended(getRequestCode(), Collections.unmodifiableList(productList));
            } else {
                set(productList);
            }
        } else {
            // On failure the list and paging state stay as they were.
            getListener().onProductListError(getRequestCode(), loadMore, error);
        }
    }
}
