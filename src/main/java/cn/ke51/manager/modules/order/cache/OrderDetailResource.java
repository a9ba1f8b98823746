/*
 * Keeps one order's detail data in a fragment added to an activity by tag, requested by order id
 * and by an authority string that also selects the disk cache entry. On start, if nothing is held
 * yet, it reads the cache and shows any cached value. On stop it writes the held data back, so a
 * later start can show it before any network reply arrives. load() requests fresh data, and the
 * reply flows through onVolleyResponse, onLoadComplete and set to the Listener target.
 */
package cn.ke51.manager.modules.order.cache;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

public class OrderDetailResource extends ResourceFragment implements RequestFragment.Listener<OrderDetailData, Object> {

    private static final String FRAGMENT_TAG_DEFAULT = OrderDetailResource.class.getName();

    private static final String STATE_ORDER_ID = OrderDetailResource.class.getName() + ".state.ORDER_ID";
    private static final String STATE_AUTHORITY = OrderDetailResource.class.getName() + ".state.AUTHORITY";

    private Handler mHandler = new Handler();
    private boolean mStopped;
    private OrderDetailData mOrderDetailData;
    private boolean mLoading;
    private String mOrderId;
    private String mAuthority;

    public interface Listener {

        void onLoadOrderDetailDetail(int requestCode);

        void onLoadOrderDetailChanged(int requestCode, OrderDetailData detail);

        void onLoadOrderDetailComplete(int requestCode);

        void onLoadOrderDetailError(int requestCode, VolleyError error);
    }

    /**
     * The orderType argument is passed on into the authority slot, so it serves both as a request
     * parameter and as part of the cache key.
     */
    public static OrderDetailResource attachTo(FragmentActivity fragmentActivity, String tag, int requestCode, String orderId, String orderType) {
        return attachTo(fragmentActivity, tag, true, null, requestCode, orderId, orderType);
    }

    /**
     * Uses the class name as the tag and -1 as the request code.
     */
    public static OrderDetailResource attachTo(FragmentActivity fragmentActivity, String orderId, String authority) {
        return attachTo(fragmentActivity, FRAGMENT_TAG_DEFAULT, -1, orderId, authority);
    }

    public static OrderDetailResource attachTo(Fragment fragment, String tag, int requestCode, String orderId, String orderType) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode, orderId, orderType);
    }

    /**
     * An existing fragment found by tag is returned untouched, so a later call's order id and
     * authority are ignored; only a new fragment receives them and its target.
     */
    private static OrderDetailResource attachTo(FragmentActivity fragmentActivity, String tag, boolean activity, Fragment fragment, int requestCode, String orderId, String authority) {
        OrderDetailResource f = FragmentUtils.findByTag(fragmentActivity, tag);
        if (f == null) {
            f = newInstance(orderId, authority);
            if (activity) {
                f.targetAtActivity(requestCode);
            } else {
                f.targetAtFragment(fragment, requestCode);
            }
            FragmentUtils.add(f, fragmentActivity, tag);
        }
        return f;
    }

    private static OrderDetailResource newInstance(String orderId, String authority) {
        return new OrderDetailResource(orderId, authority);
    }

    public OrderDetailResource(String orderId, String authority) {
        super();
        mOrderId = orderId;
        mAuthority = authority;
    }

    public OrderDetailResource() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any saved state replaces both fields, which restores them after the system rebuilds the
        // fragment through the empty constructor.
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString(STATE_ORDER_ID);
            mAuthority = savedInstanceState.getString(STATE_AUTHORITY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ORDER_ID, mOrderId);
        outState.putString(STATE_AUTHORITY, mAuthority);
    }


    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
        // Data already in memory, for example after a stop and a restart, is kept, and the cache
        // is not read.
        if (mOrderDetailData == null) {
            loadOnStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        if (mOrderDetailData != null) {
            OrderDetailDataCache.put(mOrderDetailData, getActivity(),  mOrderId, mAuthority);
        }
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        OrderDetailDataCache.get(mHandler, new Callback<OrderDetailData>() {
            @Override
            public void onValue(OrderDetailData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity(), mOrderId, mAuthority);
    }

    private void onLoadFromCacheComplete(OrderDetailData value) {
        // A cache result arriving after onStop is dropped, and a null one, as when nothing was
        // cached, leaves the state unchanged.
        if (mStopped)
            return;
        if (value != null) {
            set(value);
        }
    }

    public void load() {
        // A call made while a request is in flight does nothing, and onLoadComplete clears the
        // flag.
        if (mLoading)
            return;
        mLoading = true;
        // The listener calls here and below have no null check, so a target implementing Listener
        // is required before load or set runs.
        getListener().onLoadOrderDetailDetail(getRequestCode());
        RequestFragment.startRequest(ApiRequests.newOrderDetailRequest(getActivity(), mOrderId ,mAuthority), null, this);
    }

    private void set(OrderDetailData orderDetaildata) {
        mOrderDetailData = orderDetaildata;
        getListener().onLoadOrderDetailChanged(getRequestCode(), mOrderDetailData);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, OrderDetailData response, VolleyError error, Object userState) {
        onLoadComplete(success, response, error);
    }

    private void onLoadComplete(boolean success, OrderDetailData response, VolleyError error) {
        // The flag is cleared first so the listener may start another load from within the
        // complete callback, which always precedes the changed or error callback.
        mLoading = false;
        getListener().onLoadOrderDetailComplete(getRequestCode());

        if (success) {
            set(response);
        } else {
            getListener().onLoadOrderDetailError(getRequestCode(), error);
        }
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }
}
