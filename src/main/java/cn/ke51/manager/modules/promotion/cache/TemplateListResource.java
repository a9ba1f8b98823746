/*
 * Keeps one template list in a fragment added to an activity by tag and reports loading to a
 * target that implements Listener. On start with no data it reads TemplateListDataCache; load
 * fetches the list over the network. Each successful result, cached or fetched, replaces the held
 * data whole, and on stop the held data is written back to the cache. It has no paging and no
 * event subscription.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.promotion.bean.Template;
import cn.ke51.manager.modules.promotion.bean.TemplateListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.List;

public class TemplateListResource extends ResourceFragment implements RequestFragment.Listener<TemplateListData, Object> {
    /**
     * Default tag used by the one-argument attachTo overloads, which also pass -1 as the request
     * code.
     */
    private static final String FRAGMENT_TAG_DEFAULT = TemplateListResource.class.getName();
    private Handler mHandler = new Handler();
    /**
     * Null until the cache or a response delivers data; always replaced whole, never appended.
     */
    private TemplateListData mTemplateListData;
    private boolean mLoading;
    /**
     * True between onStop and onStart; a cache result arriving then is dropped.
     */
    private boolean mStopped;

    private static TemplateListResource newInstance() {
        return new TemplateListResource();
    }

    public static TemplateListResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static TemplateListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static TemplateListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static TemplateListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Returns the fragment already registered under tag if there is one; only a newly made one is
     * given a target and request code before being added.
     */
    private static TemplateListResource attachTo(FragmentActivity activity, String tag, boolean activityTarget, Fragment fragmentTarget, int requestCode) {
        TemplateListResource instance = FragmentUtils.findByTag(activity, tag);
        if (instance == null) {
            instance = newInstance();

            if (activityTarget) {
                instance.targetAtActivity(requestCode);
            } else {
                instance.targetAtFragment(fragmentTarget, requestCode);
            }

            FragmentUtils.add(instance, activity, tag);
        }
        return instance;
    }

    private void loadOnStart() {
        loadFromCache();
    }

    @Override
    public void onStart() {
        super.onStart();

        mStopped = false;

        // An instance that already holds data skips the cache read.
        if (mTemplateListData == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        mStopped = true;
        if (mTemplateListData != null) {
            // Written back so the next start without data can show the list before any request.
            TemplateListDataCache.put(mTemplateListData, getActivity());
        }
    }

    private void loadFromCache() {
        mLoading = true;
        TemplateListDataCache.get(mHandler, new Callback<TemplateListData>() {
            @Override
            public void onValue(TemplateListData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(TemplateListData data) {
        mLoading = false;

        // The data stays null, so the next onStart repeats the cache read.
        if (mStopped) {
            return;
        }

        boolean cached = data != null;
        if (cached) {
            set(data);
        }
    }

    private void set(TemplateListData data) {
        // The held data is replaced and the same object is passed to the target.
        mTemplateListData = data;

        if (getListener() != null) {
            getListener().onLoadPromotionListChanged(getRequestCode(), mTemplateListData);
        }
    }

    /**
     * Takes no page: each call fetches the whole list, and the result replaces what is held.
     */
    public void load() {
        if (getListener() != null) {
            getListener().onLoadPromotionListData(getRequestCode());
        }

        RequestFragment.startRequest(ApiRequests.newTemplateListRequest(getActivity()), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, TemplateListData response, VolleyError error, Object userObject) {
        onLoadComplete(success, response, error);
    }

    /**
     * The target hears Complete first, then Changed on success or Error on failure.
     */
    private void onLoadComplete(boolean success, TemplateListData data, VolleyError error) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadPromotionListComplete(getRequestCode());
        }
        if (success) {
            set(data);
        } else {
            if (getListener() != null) {
                getListener().onLoadPromotionListError(getRequestCode(), error);
            }
        }
    }

    public List<Template> get() {
        // The held object's list itself, or null before any data arrives.
        return (mTemplateListData != null) ? mTemplateListData.getList() : null;
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    public static interface Listener {
        void onLoadPromotionListData(int requestCode);

        void onLoadPromotionListChanged(int requestCode, TemplateListData data);

        void onLoadPromotionListComplete(int requestCode);

        void onLoadPromotionListError(int requestCode, VolleyError error);
    }
}
