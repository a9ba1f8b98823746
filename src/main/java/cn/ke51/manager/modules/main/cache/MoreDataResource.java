/*
 * Holds one MoreData result for an activity or fragment target. It fills that result from a disk
 * cache when started with nothing held, and from the network when load() is called. The static
 * attach methods look up an instance by tag and create and add one only when none exists, so
 * repeated calls return the same instance and its held data. Results reach the target through the
 * Listener callbacks, each given the request code. A successful network reply replaces the held
 * data, reports its list and shop info, and is written back to the cache; mStopped makes a cache
 * result that arrives after onStop be dropped.
 */
package cn.ke51.manager.modules.main.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.main.info.MoreData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.List;

public class MoreDataResource extends ResourceFragment implements
        RequestFragment.Listener<MoreData, Object> {

    // ------------------------------------------ Constants

    private static final String FRAGMENT_TAG_DEFAULT = MoreData.class.getName();

    // ------------------------------------------ Fragment Creation

    private static MoreDataResource newInstance() {
        return new MoreDataResource();
    }

    public static MoreDataResource attachTo(FragmentActivity activity, String tag,
                                            int requestCode) {
        // The request code only takes effect when a new instance is created; an instance already
        // added under this tag keeps its earlier target and code.
        return attachTo(activity, tag, true, null, requestCode);

    }

    public static MoreDataResource attachTo(FragmentActivity activity) {
        // Uses the MoreData class name as tag and -1 as request code, so default attaches within
        // one activity share a single instance.
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static MoreDataResource attachTo(Fragment fragment, String tag, int requestCode) {
        // The fragment becomes the target, but the instance is added to, and looked up in, the
        // fragment's activity.
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static MoreDataResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    private static MoreDataResource attachTo(FragmentActivity activity, String tag,
                                             boolean attachToActivity, Fragment fragment,
                                             int requestCode) {
        MoreDataResource f = FragmentUtils.findByTag(activity, tag);
        if (f == null) {
            f = newInstance();
            if (attachToActivity) {
                f.targetAtActivity(requestCode);
            } else {
                f.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(f, activity, tag);
        }
        return f;
    }

    // ------------------------------------------ Implementation

    private boolean mLoading;
    private boolean mStopped;
    /**
     * Bound to the looper of the thread that creates the fragment, and handed to MoreDataCache.get
     * together with the callback.
     */
    private Handler mHandler = new Handler();

    private MoreData mMoreData;

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
        // The cache is read only while nothing is held, so restarting after a network result does
        // not reload it.
        if (mMoreData == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;

        MoreDataCache.get(mHandler, new Callback<MoreData>() {
            @Override
            public void onValue(MoreData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(MoreData value) {
        mLoading = false;
        // A value arriving after onStop is dropped; because mMoreData stays null, the next onStart
        // reads the cache again.
        if (mStopped) {
            return;
        }

        // A network reply that came first is newer than the cache, so it is not replaced.
        if (value != null && mMoreData == null) {
            set(value);
        }
    }

    private void set(MoreData mMoreData) {
        // The data must be non-null whenever a listener is present, because its list is read for
        // the callback.
        this.mMoreData = mMoreData;
        if (getListener() != null) {
            getListener().onLoadMoreChanged(getRequestCode(), mMoreData.getList());
        }
    }

    public List<MoreData.ListBean> get() {
        // Returns null until the cache or the network has supplied data.
        return mMoreData != null ? mMoreData.getList() : null;
    }

    private void saveMoreDataToCache() {
        MoreDataCache.put(mMoreData, getActivity());
    }

    public void load() {
        if (getListener() != null) {
            getListener().onLoadMoreData(getRequestCode());
        }

        // Passes null as the request's state; the reply arrives in onVolleyResponse.
        RequestFragment.startRequest(ApiRequests.newMore(getActivity()), null, this);
    }

    @Override
    public void onVolleyResponse(int requestTag, boolean success,
                                 MoreData response,
                                 VolleyError error, Object data) {
        onLoadComplete(success, response, error);
    }

    private void onLoadComplete(boolean success, MoreData response,
                                VolleyError error) {
        mLoading = false;

        // The complete callback fires before either outcome is reported, on success and on failure
        // alike.
        if (getListener() != null) {
            getListener().onLoadMoreDataComplete(getRequestCode());
        }
        if (success) {
            set(response);
            if(getListener() != null) {
                getListener().onLoadShopInfo(getRequestCode(), response.getShop());
            }
            // The cache is written only after a successful reply has been stored in mMoreData.
            if (mMoreData != null) {
                saveMoreDataToCache();
            }

        } else if (getListener() != null) {
            // On failure the held data is left as it was.
            getListener().onLoadMoreError(getRequestCode(),error);
        }
    }

    private Listener getListener() {
        // A null target casts to null, which every caller checks; a target that does not implement
        // Listener throws ClassCastException here.
        return (Listener) getTarget();
    }

    public interface Listener {
        void onLoadMoreData(int requestCode);

        void onLoadMoreDataComplete(int requestCode);

        void onLoadMoreChanged(int requestCode, List<MoreData.ListBean> orderList);

        void onLoadMoreError(int requestCode, VolleyError error);

        void onLoadShopInfo(int requestCode, MoreData.ShopBean info);
    }
}
