/*
 * Keeps one ProductCateData for a host activity or fragment inside a tagged fragment and reports
 * changes to that host through Listener. On the first start with nothing held, it reads the disk
 * copy from ProductCateDataCache. A network fetch happens only when the host calls load(). Both
 * paths end in set(), which replaces the held data and fires onLoadProductCateChanged. Each stop
 * writes held data back to the cache, and ProductCateDeleteEvent posts on the EventBus remove
 * matching categories from it in place.
 */
package cn.ke51.manager.modules.productManage.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.ProductCateDeleteEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductCateResource extends ResourceFragment implements
        RequestFragment.Listener<ProductCateData, Object> {
    /**
     * Tag used by the overloads that take no tag, so hosts that pass none share a single instance
     * per activity.
     */
    private static final String FRAGMENT_TAG_DEFAULT = ProductCateResource.class.getName();

    /**
     * Null until the cache or the network supplies data; onStart reads the cache only while this
     * is null.
     */
    private ProductCateData mProductCateData;

    private boolean mLoading;
    /**
     * True between onStop and the next onStart; a cache result that arrives in that window is
     * dropped.
     */
    private boolean mStopped;
    /**
     * Handed to ProductCateDataCache.get for delivering the cache result.
     */
    private Handler mHandler = new Handler();

    private static ProductCateResource newInstance() {
        final ProductCateResource fragment = new ProductCateResource();
        return fragment;
    }


    public static ProductCateResource attachTo(FragmentActivity activity, String tag,
                                               int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static ProductCateResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static ProductCateResource attachTo(Fragment fragment, String tag,
                                               int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static ProductCateResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Looks the fragment up by tag first; a new one is created, targeted and added only when none
     * exists. A later call with the same tag therefore returns the existing instance with its
     * first target and request code, ignoring the ones passed now.
     */
    private static ProductCateResource attachTo(FragmentActivity activity, String tag,
                                                boolean targetAtActivity, Fragment target,
                                                int requestCode) {
        ProductCateResource fragment = FragmentUtils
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
     * Implemented by the target; every callback carries the request code given at attach time, so
     * one host can tell several resources apart.
     */
    public interface Listener {
        public void onLoadProductCateData(int requestCode);

        public void onLoadProductCateDataComplete(int requestCode);

        public void onLoadProductCateError(int requestCode, VolleyError error);

        public void onLoadProductCateChanged(int requestCode, ProductCateData productCateData);

        /**
         * position is the index the category had just before removal, matching the list as the
         * host last saw it.
         */
        public void onProductCateRemoved(int requestCode, int position);
    }

    @Override
    public void onStart() {
        super.onStart();

        mStopped = false;
        // Only the first start reads the cache, or a start after a cache read was dropped; held
        // data survives stop and start.
        if (mProductCateData == null) {
            loadOnStart();
        }
        // Registered from the first start until destroyed, so deletes made on screens opened
        // from the host reach the held data too.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;
        // Saves on every stop while data is held, so a newly created instance starts from the
        // latest data, including local deletions.
        if (mProductCateData != null) {
            ProductCateDataCache.put(mProductCateData, getActivity());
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
        ProductCateDataCache.get(mHandler, new Callback<ProductCateData>() {
            @Override
            public void onValue(ProductCateData data) {
                onLoadFromCacheComplete(data);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(ProductCateData data) {
        mLoading = false;

        // A result arriving after onStop is dropped; mProductCateData stays null, so the next
        // onStart reads the cache again.
        if (mStopped) {
            return;
        }
        // A null result means nothing was cached; the held data is then left as is and no listener
        // call is made.
        boolean validCache = data != null;
        if (validCache) {
            set(data);
        }
    }

    /**
     * Sends a network request on every call; the listener hears onLoadProductCateData before the
     * request starts.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadProductCateData(getRequestCode());
        }
        // No state object is passed, so onVolleyResponse receives null and ignores it.
        RequestFragment.startRequest(ApiRequests.<ProductCateData>newProductCateRequest(getActivity()), null, this);
    }


    @Override
    public void onVolleyResponse(int requestCode, boolean success, ProductCateData response, VolleyError error, Object state) {
        onLoadComplete(success, response, error);
    }

    /**
     * Completion is reported before the outcome, so the host can end its progress state whether
     * the request succeeded or not. On success set() replaces the held data; on failure the held
     * data is kept and only the error is reported.
     */
    private void onLoadComplete(boolean success, ProductCateData response, VolleyError error) {
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadProductCateDataComplete(getRequestCode());
        }
        if (success) {
            set(response);
        } else {
            if (getListener() != null) {
                getListener().onLoadProductCateError(getRequestCode(), error);

            }
        }
    }

    /**
     * Does nothing while no data is loaded yet. After
     * a removal the loop continues at i + 1, so an element that shifted into slot i is not
     * compared.
     */
    public void onEventMainThread(ProductCateDeleteEvent event) {
        ProductCateData.CatelistBean cate = event.cate;
        if (mProductCateData == null) {
            return;
        }
        // Size is re-read on each pass because removals shrink the list.
        for (int i = 0; i < mProductCateData.getCatelist().size(); i++) {
            boolean isEqual = false;
            ProductCateData.CatelistBean listBean = mProductCateData.getCatelist().get(i);

            // Categories match on id alone.
            if (listBean.getId().equals(cate.getId())) {
                mProductCateData.getCatelist().remove(i);
                isEqual = true;
            }
            if (isEqual && getListener() != null) {
                // Reported with the index the entry occupied just before removal.
                getListener().onProductCateRemoved(getRequestCode(), i);
            }
            if (isEqual) {
                // Stepping back makes the next pass re-read slot i, which now holds the element
                // that followed the removed one, so adjacent matches are all removed.
                i--;
            }
        }
    }

    /**
     * Null until data is loaded from the cache or the network.
     */
    public List<ProductCateData.CatelistBean> get() {
        return mProductCateData != null ? mProductCateData.getCatelist() : null;
    }

    /**
     * Both the cache path and the network path replace the held data here, so the listener sees
     * one kind of change event for either.
     */
    private void set(ProductCateData productCateData) {
        mProductCateData = productCateData;
        if (getListener() != null) {
            getListener().onLoadProductCateChanged(getRequestCode(), productCateData);
        }
    }

    private Listener getListener() {
        // The target set at attach time; null means no target, which every caller checks, and a
        // target that does not implement Listener makes this cast throw ClassCastException.
        return (Listener) getTarget();
    }
}
