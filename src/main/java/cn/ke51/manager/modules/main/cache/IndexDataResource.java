/*
 * Holds the home index data in a headless fragment found by tag. On start, when nothing is held
 * yet, it reads the disk cache; load then asks the network for fresh data through RequestFragment.
 * Each successful reply replaces the held data, notifies the target Listener and, when non-null,
 * is saved back to the cache, while a failure only reports the error.
 */
package cn.ke51.manager.modules.main.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

/**
 * 首页数据更新
 */
public class IndexDataResource extends ResourceFragment
implements RequestFragment.Listener<IndexDataBean, Object> {
    public interface Listener {
        public void onLoadIndexData(int requestCode);

        public void onLoadIndexDataComplete(int requestCode);

        public void onLoadIndexChanged(int requestCode, IndexDataBean data);

        public void onLoadIndexError(int requestCode, VolleyError error);
    }

    public static IndexDataResource attachTo(FragmentActivity activity, String tag,
        int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static IndexDataResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static IndexDataResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static IndexDataResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * An existing fragment under the tag is returned as is; target and request code are set only
     * when it is created.
     */
    private static IndexDataResource attachTo(FragmentActivity activity, String tag,
        boolean fromActivity, Fragment fragment, int requestCode) {
        IndexDataResource result = FragmentUtils.findByTag(activity, tag);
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

    private static IndexDataResource newInstance() {
        return new IndexDataResource();
    }

    private static final String FRAGMENT_TAG_DEFAULT = IndexDataResource.class.getName();

    private IndexDataBean mIndexData;

    private boolean mLoading;

    private boolean mStopped;

    private Handler mHandler = new Handler();

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before the cache read starts; data already held from an earlier start is kept
        // and not reloaded.
        mStopped = false;
        if (mIndexData == null) {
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
        IndexDataCache.get(mHandler,
            new Callback<IndexDataBean>() {

                @Override
                public void onValue(IndexDataBean value) {
                    onLoadFromCacheComplete(value);
                }
            },
            getActivity());
    }

    private void onLoadFromCacheComplete(IndexDataBean value) {
        mLoading = false;
        // A cache reply after onStop is ignored.
        if (mStopped) {
            return;
        }
        boolean cacheAvailable = value != null;
        // The cached value is applied only while nothing is held, so a network reply that came
        // first is not overwritten by older cached data.
        if (cacheAvailable && mIndexData == null) {
            set(value);
        }
    }

    private void saveIndexToCache() {
        IndexDataCache.put(mIndexData, getActivity());
    }

    /**
     * No pending check here: each call starts a new request, and the state passed along is null.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadIndexData(getRequestCode());
        }
        RequestFragment.startRequest(ApiRequests.newIndex(getActivity()), null, IndexDataResource.this);
    }

    private void set(IndexDataBean indexData) {
        mIndexData = indexData;
        if (getListener() != null) {
            getListener().onLoadIndexChanged(getRequestCode(), mIndexData);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, IndexDataBean indexData,
        VolleyError error, Object state) {
        onLoadComplete(success, indexData, error);
    }

    private void onLoadComplete(boolean success, IndexDataBean indexData, VolleyError error) {
        mLoading = false;
        // Completion is reported first, on both success and failure.
        if (getListener() != null) {
            getListener().onLoadIndexDataComplete(getRequestCode());
        }
        if (success) {
            set(indexData);
            if (mIndexData != null) {
                saveIndexToCache();
            }
        }
        else {
            if (getListener() != null) {
                getListener().onLoadIndexError(getRequestCode(),
                    error);
            }
        }
    }

    /**
     * The target must implement Listener, or this cast fails.
     */
    private Listener getListener() {
        return (Listener) getTarget();
    }
}
