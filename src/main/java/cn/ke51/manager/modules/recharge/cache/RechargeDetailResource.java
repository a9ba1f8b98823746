/*
 * Fetches the details of one recharge, chosen by id, from the network and holds the last result in
 * a fragment that is shared by tag in the activity. It keeps no disk cache, so nothing is loaded
 * until load(id) is called. A response goes to onVolleyResponse and then onLoadComplete, which
 * clears the busy flag, tells the target the load has finished, and then either stores the data
 * through set() or reports the error.
 */
package cn.ke51.manager.modules.recharge.cache;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.recharge.bean.RechargeDetailData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.FragmentUtils;

public class RechargeDetailResource extends ResourceFragment implements RequestFragment.Listener<RechargeDetailData, Object> {
    /**
     * The default tag is the fully qualified class name, so callers that attach without a tag
     * share one instance.
     */
    private static final String FRAGMENT_TAG_DEFAULT = RechargeDetailResource.class.getName();

    public interface Listener {
        public void onLoadRechargeDetailData(int requestCode);

        public void onLoadRechargeDetailComplete(int requestCode);

        public void onLoadRechargeDetailChanged(int requestCode, RechargeDetailData data);

        public void onLoadRechargeDetailError(int requestCode, VolleyError error);
    }

    /**
     * Holds only the most recent successful result; a failed load leaves the previous detail in
     * place.
     */
    private RechargeDetailData mRechargeDetailData;

    private boolean mLoading;

    private static RechargeDetailResource newInstance() {
        return new RechargeDetailResource();
    }

    public static RechargeDetailResource attachTo(FragmentActivity activity, String tag,
                                                  int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);
    }

    public static RechargeDetailResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static RechargeDetailResource attachTo(Fragment fragment, String tag, int requestCode, String id) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    /**
     * An instance already found under the tag is returned unchanged, so the target and request
     * code from the first attach stay in force.
     */
    private static RechargeDetailResource attachTo(FragmentActivity activity, String tag,
                                                   boolean attachToActivity, Fragment fragment, int requestCode) {
        RechargeDetailResource resource = FragmentUtils.findByTag(activity,
                tag);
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

    private void set(RechargeDetailData data) {
        mRechargeDetailData = data;
        if (getListener() != null) {
            getListener().onLoadRechargeDetailChanged(getRequestCode(), mRechargeDetailData);
        }
    }

    /**
     * Calls made while a request is pending are dropped without any callback, even when they pass
     * a different id than the pending one.
     */
    public void load(String id) {
        // mLoading is set while a request is in flight, so this guard blocks a second
        // concurrent request.
        if (mLoading) {
            return;
        }
        mLoading = true;

        if (getListener() != null) {
            getListener().onLoadRechargeDetailData(getRequestCode());
        }

        // The id goes into the request itself, and the null state means the response carries
        // nothing back beyond the result.
        RequestFragment.startRequest(ApiRequests.newRechargeDetailRequest(getActivity(), id), null,
                this);
    }

    @Override
    public void onVolleyResponse(int actionId, boolean success, RechargeDetailData result,
                                 VolleyError error, Object state) {
        onLoadComplete(success, result, error);
    }

    /**
     * Clearing mLoading first lets a listener call load again from inside the callbacks below.
     */
    private void onLoadComplete(boolean success, RechargeDetailData data, VolleyError error) {
        mLoading = false;

        if (getListener() != null) {
            getListener().onLoadRechargeDetailComplete(getRequestCode());
        }

        if (success) {
            set(data);
        } else {
            if (getListener() != null) {
                getListener().onLoadRechargeDetailError(getRequestCode(), error);
            }
        }
    }

    /**
     * Returns null until a load has succeeded.
     */
    public RechargeDetailData get() {
        return mRechargeDetailData;
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }
}
