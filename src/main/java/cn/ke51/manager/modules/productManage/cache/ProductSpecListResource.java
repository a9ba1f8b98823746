/*
 * Holds the spec list of one product for a host screen inside a tagged fragment and reports
 * changes through Listener. The product id set through setProductId selects both the per-product
 * cache entry and the network request. On start, an empty resource fills from
 * ProductSpecListCache. load() fetches the list and either replaces it or appends to it, depending
 * on the State that travels with the request. Unlike the product and category resources, it
 * subscribes to the EventBus only between onStart and onStop, so spec add, update and delete
 * events posted while stopped do not reach the held list.
 */
package cn.ke51.manager.modules.productManage.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.ProductSpecAddEvent;
import cn.ke51.manager.eventbus.ProductSpecDeleteEvent;
import cn.ke51.manager.eventbus.ProductSpecUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class ProductSpecListResource extends ResourceFragment implements
        RequestFragment.Listener<ProductSpecListData, ProductSpecListResource.State> {
    /**
     * Returned with the response: loadMore picks append versus replace, and count is compared with
     * the result size.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }

    private static final String FRAGMENT_TAG_DEFAULT = ProductSpecListResource.class.getName();
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * Null until filled from the cache or a fresh load; events and appends edit it in place.
     */
    private List<ProductSpecListData.ListBean> mList;

    private static final int DEFAULT_PAGE = 1;


    /**
     * Cleared when a response holds fewer entries than count. Only load-more calls check it, and a
     * cache read never sets it.
     */
    private boolean mCanLoadMore = true;
    /**
     * Set by load() and by the cache read; while it is set, load() does nothing.
     */
    private boolean mLoading;
    private boolean mStopped;

    /**
     * Reset to 1 by a fresh load and increased on each successful response; the request built in
     * load() does not include it.
     */
    protected int mPage = DEFAULT_PAGE;

    private Handler mHandler = new Handler();
    /**
     * Used in both the cache key and the request, so it must be set before the first start and
     * before load().
     */
    private String mProductId;


    private static ProductSpecListResource newInstance() {
        final ProductSpecListResource fragment = new ProductSpecListResource();
        return fragment;
    }

    public static ProductSpecListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static ProductSpecListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static ProductSpecListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static ProductSpecListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses the fragment under tag if one is present, keeping its first target and request code;
     * otherwise creates one, targets it and adds it.
     */
    private static ProductSpecListResource attachTo(FragmentActivity activity, String tag, boolean targetAtActivity, Fragment target, int requestCode) {
        ProductSpecListResource fragment = FragmentUtils.findByTag(activity, tag);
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

    public void setProductId(String productId) {
        mProductId = productId;
    }

    @Override
    public void onStart() {
        super.onStart();

        // && binds tighter than ||: the cache is read when no list is held, or when the list is
        // empty and more may be loaded.
        if (mList == null || mList.isEmpty() && mCanLoadMore) {
            loadOnStart();
        }
        mStopped = false;
        // Registered on each start and unregistered on each stop, so the pair stays balanced
        // across restarts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;
        if (mList != null) {
            // Written under the current product id; the cache keeps only the first 20 entries.
            ProductSpecListCache.put(mList, getActivity(), mProductId);
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        ProductSpecListCache.get(mHandler, new Callback<List<ProductSpecListData.ListBean>>() {
            @Override
            public void onValue(List<ProductSpecListData.ListBean> productList) {
                onLoadFromCacheComplete(productList);
            }
        }, getActivity(), mProductId);
    }

    private void onLoadFromCacheComplete(List<ProductSpecListData.ListBean> productList) {
        mLoading = false;

        // Dropped after onStop; the list stays null and the next start reads the cache again.
        if (mStopped) {
            return;
        }

        // Unlike the product list, a cache hit leaves mPage and mCanLoadMore untouched.
        boolean validCache = productList != null && productList.size() > 0;
        if (validCache) {
            set(productList);
        }
    }

    /**
     * Matches on id and sku_no, as deletion does: every spec carries its product's id.
     */
    public void onEventMainThread(ProductSpecUpdateEvent event) {
        // Every matching entry is replaced and the listener is told each index; the size does not
        // change, so the loop needs no step back.
        if (mList == null) {
            return;
        }
        ProductSpecListData.ListBean listBean = event.mListBean;
        for (int i = 0; i < mList.size(); i++) {
            boolean isEqual = false;
            ProductSpecListData.ListBean originListBean = mList.get(i);
            if (originListBean.getId().equals(listBean.getId()) && originListBean.getSku_no().equals(listBean.getSku_no())) {
                mList.set(i, listBean);
                isEqual = true;
            }
            if (isEqual && getListener() != null) {
                getListener().onLoadProductSpecChanged(getRequestCode(), i, listBean);
            }
        }
    }

    /**
     * Appended at the end, unlike products, which go to the front. Ignored while mList is not loaded.
     */
    public void onEventMainThread(ProductSpecAddEvent event) {
        if (mList == null) {
            return;
        }
        ProductSpecListData.ListBean listBean = event.mListBean;
        mList.add(listBean);
        if (getListener() != null) {
            getListener().onProductSpecAdded(getRequestCode(), listBean);
        }
    }

    public void onEventMainThread(ProductSpecDeleteEvent event) {
        if (mList == null) {
            return;
        }
        ProductSpecListData.ListBean listBean = event.mListBean;
        for (int i = 0; i < mList.size(); i++) {
            boolean isEqual = false;
            ProductSpecListData.ListBean originListBean = mList.get(i);
            // Both id and sku_no must match. After a removal i is stepped back, so the element
            // that shifts into slot i is checked too.
            if (originListBean.getId().equals(listBean.getId()) && originListBean.getSku_no().equals(listBean.getSku_no())) {
                mList.remove(i);
                isEqual = true;
            }
            if (isEqual && getListener() != null) {
                // The index reported is where the entry sat just before removal.
                getListener().onProductSpecRemoved(getRequestCode(), i);
            }
            if (isEqual) {
                i--;
            }
        }
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    /**
     * Ignored while a load or cache read is running. A load-more call is also ignored once a
     * response came back shorter than count.
     */
    public void load(boolean loadMore, int count) {
        if (!mLoading) {
            if (!loadMore || mCanLoadMore) {
                mLoading = true;

                // A fresh load resets the page counter to 1; the held list stays until the
                // response replaces it.
                if (!loadMore) {
                    if (mPage != DEFAULT_PAGE) {
                        mPage = DEFAULT_PAGE;
                    }
                }
                if (getListener() != null) {
                    getListener().onLoadProductSpecList(getRequestCode(), loadMore);
                }

                // count reaches this request only through State. The request itself names only the
                // product id, so count serves to judge whether more may follow.
                RequestFragment.startRequest(ApiRequests.<ProductSpecListData>newProductSpecList(getActivity(), mProductId), new State(loadMore, count), this);
            }
        }
    }

    /**
     * Returns the held list itself, or null before anything is loaded.
     */
    public List<ProductSpecListData.ListBean> get() {
        return mList;
    }

    /**
     * Both the cache path and a fresh network load replace the list here and fire
     * onProductSpecChanged.
     */
    private void set(List<ProductSpecListData.ListBean> productList) {
        mList = productList;
        if (getListener() != null) {
            getListener().onProductSpecChanged(getRequestCode(), productList);
        }
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, ProductSpecListData response, VolleyError error, State state) {
        onLoadComplete(success, response, error, state.loadMore, state.count);
    }

    private void onLoadComplete(boolean success, ProductSpecListData response,
                                VolleyError error, boolean loadMore, int count) {
        // Completion is reported before the outcome, so the host can end its progress state either
        // way.
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadProductSpecComplete(getRequestCode(), loadMore);
        }
        if (success) {
            // Each success advances the page by one; a fresh load starts from the 1 that load()
            // set, leaving 2.
            mPage = mPage + 1;
            List<ProductSpecListData.ListBean> list = response.getList();
            // Asking for 20 and receiving 20 keeps load-more on; receiving 8 turns it off.
            mCanLoadMore = response.getList().size() == count;

            if (loadMore) {
                // Needs a held list from an earlier cache read or fresh load.
                mList.addAll(list);
                if (getListener() != null) {
                    // The listener gets only the new entries, wrapped read-only.
                    getListener().onProductSpecAppended(getRequestCode(), Collections.unmodifiableList(list));
                }
            } else {
                set(list);
            }
        } else {
            // On failure the held list and paging state stay unchanged.
            if (getListener() != null) {
                getListener().onProductSpecError(getRequestCode(), loadMore, error);
            }
        }
    }

    /**
     * Implemented by the target; every callback carries the request code from attach time.
     */
    public interface Listener {
        void onLoadProductSpecList(int requestCode, boolean loadMore);

        void onLoadProductSpecComplete(int requestCode, boolean loadMore);

        void onProductSpecError(int requestCode, boolean loadMore, VolleyError error);

        void onProductSpecChanged(int requestCode, List<ProductSpecListData.ListBean> subList);

        void onProductSpecAppended(int requestCode, List<ProductSpecListData.ListBean> subList);

        void onLoadProductSpecChanged(int requestCode, int i, ProductSpecListData.ListBean listBean);

        void onProductSpecRemoved(int requestCode, int i);

        void onProductSpecAdded(int requestCode, ProductSpecListData.ListBean listBean);
    }


}
