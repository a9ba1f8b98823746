/*
 * Keeps one dinner order's detail in a fragment added to an activity by tag, so the loaded detail
 * and any request in flight belong to that fragment rather than to the screen showing it. load()
 * starts a network request; its reply arrives in onVolleyResponse, passes through onLoadComplete
 * and is stored by set, which notifies the target activity or fragment through Listener. While
 * started, the fragment is registered on the default EventBus, so a DinnerOrderDetailUpdateEvent
 * replaces the held detail and notifies the target in the same way.
 */
package cn.ke51.manager.modules.order.cache;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.DinnerOrderDetailUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

public class DinnerOrderDetailResource extends ResourceFragment implements RequestFragment.Listener<DinnerOrderDetail, Object> {

    private static final String FRAGMENT_TAG_DEFAULT = DinnerOrderDetailResource.class.getName();

    private static final String STATE_ORDER_ID = DinnerOrderDetailResource.class.getName()
            + ".state.ORDER_ID";

    private Handler mHandler = new Handler();
    private boolean mStopped;
    private DinnerOrderDetail mDinnerOrderDetail;
    private boolean mLoading;
    private String mOrderId;

    /**
     * The target must implement this interface, because getListener casts the target to it.
     */
    public interface Listener {

        void onLoadOrderDetailDetail(int requestCode);

        void onLoadOrderDetailChanged(int requestCode, DinnerOrderDetail detail);

        void onLoadOrderDetailComplete(int requestCode);

        void onLoadOrderDetailError(int requestCode, VolleyError error);
    }

    public static DinnerOrderDetailResource attachTo(FragmentActivity fragmentActivity, String tag, int requestCode, String orderId) {
        return attachTo(fragmentActivity, tag, true, null, requestCode, orderId);
    }

    /**
     * Uses the class name as the tag and -1 as the request code.
     */
    public static DinnerOrderDetailResource attachTo(FragmentActivity fragmentActivity, String orderId) {
        return attachTo(fragmentActivity, FRAGMENT_TAG_DEFAULT, -1, orderId);
    }

    public static DinnerOrderDetailResource attachTo(Fragment fragment, String tag, int requestCode, String orderId) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode, orderId);
    }

    /**
     * Looks up an existing fragment by tag first, and creates, targets and adds a new one only
     * when none is found. So a second call with the same tag returns the first instance unchanged:
     * attaching tag "T" for order "1" and then for order "2" still yields the fragment holding
     * order "1".
     */
    private static DinnerOrderDetailResource attachTo(FragmentActivity fragmentActivity, String tag, boolean activity, Fragment fragment, int requestCode, String orderId) {
        DinnerOrderDetailResource f = FragmentUtils.findByTag(fragmentActivity, tag);
        if (f == null) {
            f = newInstance(orderId);
            if (activity) {
                f.targetAtActivity(requestCode);
            } else {
                f.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(f, fragmentActivity, tag);
        }
        return f;
    }

    private static DinnerOrderDetailResource newInstance(String orderId) {
        return new DinnerOrderDetailResource(orderId);
    }

    public DinnerOrderDetailResource(String orderId) {
        super();
        mOrderId = orderId;
    }

    /**
     * Empty constructor for the system to recreate the fragment; mOrderId is restored in onCreate.
     */
    public DinnerOrderDetailResource() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read back only while it is still null, which is the case when the system
        // rebuilt the fragment through the empty constructor; an id passed to the other
        // constructor is never overwritten.
        if (mOrderId == null && savedInstanceState != null) {
            mOrderId = savedInstanceState.getString(STATE_ORDER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ORDER_ID, mOrderId);
    }


    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
        // Registration is paired with unregister in onStop, so update events reach this fragment
        // only between start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        DinnerOrderDetailCache.get(mHandler, new Callback<DinnerOrderDetail>() {
            @Override
            public void onValue(DinnerOrderDetail value) {
                onLoadFromCacheComplete(value);
            }
        },getActivity(),mOrderId);
    }

    private void onLoadFromCacheComplete(DinnerOrderDetail value) {
        // A cache result that arrives after onStop is dropped, and a null value leaves the held
        // detail as it was.
        if (mStopped)
            return;
        if (value != null) {
            set(value);
        }
    }

    public void load() {
        // Only one request runs at a time: a call made while mLoading is true returns without
        // notifying or requesting, and onLoadComplete clears the flag.
        if (mLoading)
            return;
        mLoading = true;
        if (getListener() != null) {
            getListener().onLoadOrderDetailDetail(getRequestCode());
        }
        RequestFragment.startRequest(ApiRequests.newDinnerOrderDetailRequest(getActivity(), mOrderId), null, this);
    }

    private void set(DinnerOrderDetail dinnerOrderDetail) {
        mDinnerOrderDetail = dinnerOrderDetail;
        if (getListener() != null) {
            getListener().onLoadOrderDetailChanged(getRequestCode(), mDinnerOrderDetail);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, DinnerOrderDetail response, VolleyError error, Object userState) {
        onLoadComplete(success, response, error);
    }

    private void onLoadComplete(boolean success, DinnerOrderDetail response, VolleyError error) {
        // The flag is cleared before any callback, so a listener may call load() again from inside
        // onLoadOrderDetailComplete; the complete callback always comes before the changed or
        // error callback.
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadOrderDetailComplete(getRequestCode());
        }
        if (success) {
            set(response);
        } else {
            if (getListener() != null) {
                getListener().onLoadOrderDetailError(getRequestCode(), error);
            }
        }
    }
    /**
     * While registered, the event bus calls this on the main thread; the event's detail replaces
     * the held one and goes to the target just like a loaded result.
     */
    public void onEventMainThread(DinnerOrderDetailUpdateEvent event) {
        mDinnerOrderDetail=event.dinnerOrderDetail;
        if (getListener() != null) {
            getListener().onLoadOrderDetailChanged(getRequestCode(), event.dinnerOrderDetail);
        }
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }
}
