/*
 * Holds the staff identity list in a headless fragment that an activity or fragment attaches by
 * tag, and reports to that target through Listener. On start with nothing held it reads the disk
 * cache. load() fetches from the network through RequestFragment. Either result passes through
 * set(), which stores the data and announces it. On stop the held data is written back to disk, so
 * a later fresh instance can show it from the cache before any request.
 */
package cn.ke51.manager.modules.staffManage.cache;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import java.util.List;

public class StaffIdentityResource extends ResourceFragment implements RequestFragment.Listener<StaffIdentityData, Object> {

    private static final String FRAGMENT_TAG_DEFAULT = StaffListResource.class.getName();
    private StaffIdentityData mStaffIdentityData;
    /**
     * True from onStop until the next onStart; a cache read that finishes in that window is
     * dropped.
     */
    private boolean mStopped;
    private Handler mHandler = new Handler();
    private boolean mLoading;

    private static StaffIdentityResource newInstance() {
        return new StaffIdentityResource();
    }

    public static StaffIdentityResource attachTo(FragmentActivity activity, String tag, int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static StaffIdentityResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static StaffIdentityResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static StaffIdentityResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * If a fragment already exists under tag, it is returned unchanged and keeps its earlier
     * target and request code. Only a new instance is pointed at the activity or the given
     * fragment, and that request code is passed back on every Listener call. The short overloads
     * use the default tag and -1.
     */
    private static StaffIdentityResource attachTo(FragmentActivity activity, String tag, boolean isActivity, Fragment fragment, int requestCode) {
        StaffIdentityResource resource = FragmentUtils.findByTag(activity, tag);
        if (resource == null) {
            resource = newInstance();
            if (isActivity) {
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
        mStopped = false;
        // With data already held, a restart skips the cache read and keeps what is in memory.
        if (mStaffIdentityData == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        // Writes on every stop, including data that came from the cache.
        if (mStaffIdentityData != null) {
            StaffIdentityDataCache.put(mStaffIdentityData, getActivity());
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        StaffIdentityDataCache.get(mHandler, new Callback<StaffIdentityData>() {
            @Override
            public void onValue(StaffIdentityData data) {
                StaffIdentityResource.this.onLoadFromCacheComplete(data);
            }
        }, getActivity());
    }

    private void onLoadFromCacheComplete(StaffIdentityData data) {
        mLoading = false;
        // A result that arrives after onStop is discarded; because nothing is stored, the next
        // onStart reads the cache again.
        if (mStopped) {
            return;
        }
        boolean changed = data != null;
        if (changed) {
            set(data);
        }
    }

    private void set(StaffIdentityData data) {
        mStaffIdentityData = data;
        // With no target the notice is skipped, but the data is still kept.
        if (getListener() != null) {
            getListener().onLoadStaffIdentityChanged(getRequestCode(), mStaffIdentityData);
        }
    }

    public void load() {
        if (getListener() != null) {
            getListener().onLoadStaffIdentityData(getRequestCode());
        }
        // The listener hears about the start before the request is sent; the reply arrives in
        // onVolleyResponse.
        RequestFragment.startRequest(ApiRequests.newStaffIdentityRequest(getActivity()), null, this);
    }

    public List<StaffIdentityData.ListBean> get() {
        return mStaffIdentityData != null ? mStaffIdentityData.getList() : null;
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean ok, StaffIdentityData response, VolleyError volleyError, Object extTag) {
        onLoadComplete(ok, response, volleyError);
    }

    private void onLoadComplete(boolean ok, StaffIdentityData data, VolleyError volleyError) {
        // Completion is announced before the outcome; after that, set() delivers the data on
        // success or the error callback receives the VolleyError.
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadStaffIdentityComplete(getRequestCode());
        }
        if (ok) {
            set(data);
        } else {
            if (getListener() != null) {
                getListener().onLoadStaffIdentityError(getRequestCode(), volleyError);
            }
        }
    }

    private Listener getListener() {
        // Casts the target given at attach time; a target that does not implement Listener throws
        // ClassCastException here.
        return (Listener) getTarget();
    }

    public interface Listener {
        void onLoadStaffIdentityChanged(int requestCode, StaffIdentityData data);

        void onLoadStaffIdentityData(int requestCode);

        void onLoadStaffIdentityError(int requestCode, VolleyError volleyError);

        void onLoadStaffIdentityComplete(int requestCode);
    }
}
