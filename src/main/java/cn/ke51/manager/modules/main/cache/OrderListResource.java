/*
 * Keeps a paged list of orders for an activity or fragment target. The list is filled first from a
 * disk cache on start, and then from network pages requested through load. A fresh load asks for
 * page 1, replaces the list and writes it to the cache, while a load with isMore asks for page
 * mPage and appends. State carries that choice, the page size and a type string through the
 * request, so the reply handler knows which path to take. mPage, mCanLoadMore and mLoading are
 * shared by load, the cache callback and the reply handler. Between onCreate and onDestroy it also
 * receives OrderUpdateEvent posts and swaps in updated orders by id.
 */
package cn.ke51.manager.modules.main.cache;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.OrderUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class OrderListResource extends ResourceFragment implements
        RequestFragment.Listener<OrderListData, OrderListResource.State> {

    // ------------------------------------------ Constants

    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * Pages are numbered from 1.
     */
    private static final int DEFAULT_PAGE = 1;

    private static final String FRAGMENT_TAG_DEFAULT = OrderListResource.class.getName();

    // ------------------------------------------ Fragment Creation

    private static OrderListResource newInstance() {
        return new OrderListResource();
    }

    public static OrderListResource attachTo(FragmentActivity activity, String tag,
                                             int requestCode) {
        return attachTo(activity, tag, true, null, requestCode);

    }

    public static OrderListResource attachTo(FragmentActivity activity) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1);
    }

    public static OrderListResource attachTo(Fragment fragment, String tag, int requestCode) {
        return attachTo(fragment.getActivity(), tag, false, fragment, requestCode);
    }

    public static OrderListResource attachTo(Fragment fragment) {
        return attachTo(fragment, FRAGMENT_TAG_DEFAULT, -1);
    }

    /**
     * Reuses an instance found under the tag in the activity; otherwise it creates one, targets it
     * at the activity or the fragment, and adds it under the tag.
     */
    private static OrderListResource attachTo(FragmentActivity activity, String tag,
                                              boolean attachToActivity, Fragment fragment,
                                              int requestCode) {
        OrderListResource f = FragmentUtils.findByTag(activity, tag);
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

    public interface Listener {
        void onLoadOrderList(int requestCode, boolean isMore, String type);

        void onLoadOrderListComplete(int requestCode, boolean isMore, String type);

        void onOrderListChanged(int requestCode, List<OrderListData.OrderlistBean> orderList,
                                String sumToday, String sumMonth);

        void onOrderListAppended(int requestCode, List<OrderListData.OrderlistBean> newOrderList);

        void onOrderListError(int requestCode, boolean isMore, VolleyError error, String type);

        void onOrderChanged(int requestCode, int orderPosition,
                            OrderListData.OrderlistBean orderlistBean);

        void onOrderRemoved(int requestCode, int position);
    }

    /**
     * Stays true while the last fetched page was full; a false value makes an isMore load return
     * at once.
     */
    private boolean mCanLoadMore = true;
    /**
     * Set during a cache read or a network request; while it is true, load ignores every call.
     */
    private boolean mLoading;
    private boolean mStopped;
    /**
     * The next page that an isMore load will request.
     */
    protected int mPage = DEFAULT_PAGE;

    private Handler mHandler = new Handler();
    private OrderListData mOrderListData;
    /**
     * The same list object that mOrderListData holds, so appended pages also grow that data in
     * memory.
     */
    private List<OrderListData.OrderlistBean> mOrderList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver OrderUpdateEvent to onEventMainThread; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loads when nothing is held, or when the held list is empty but more pages may exist.
        if (mOrderList == null || (mOrderList.isEmpty() && mCanLoadMore)) {
            loadOnStart();
        }

        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    protected void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        // Blocks network loads until the cache read reports back.
        mLoading = true;

        OrderListDataCache.get(mHandler, new Callback<OrderListData>() {
            @Override
            public void onValue(OrderListData value) {
                onLoadFromCacheComplete(value);
            }
        }, getActivity());
    }

    public void load(boolean isMore, String queryStatus, String payStatus,
                     String sendingType, String fromType, String sourceId) {
        // The sourceId argument is passed on as the type, which is echoed back in the Listener
        // callbacks.
        load(isMore, DEFAULT_COUNT_PER_LOAD, queryStatus, payStatus, sendingType, fromType,
                sourceId
        );
    }

    public void load(boolean isMore, int pageSize, String queryStatus, String payStatus,
                     String sendingType, String fromType, String type) {
        // A fresh load is refused only while another load is pending; an isMore load also needs
        // mCanLoadMore.
        if (mLoading || (isMore && !mCanLoadMore)) {
            return;
        }
        mLoading = true;
        // A fresh load asks for page 1 and replaces the list instead of appending.
        int page = isMore ? mPage : DEFAULT_PAGE;

        if (getListener() != null) {
            getListener().onLoadOrderList(getRequestCode(), isMore, type);
        }

        // The type is not sent with the request; it only travels in State and comes back through
        // the callbacks.
        RequestFragment.startRequest(
                ApiRequests.newOrderListRequest(getActivity(), page, pageSize, queryStatus,
                        payStatus, sendingType, fromType

                ), new State(isMore, pageSize, type), this
        );
    }

    private void onLoadFromCacheComplete(OrderListData value) {
        mLoading = false;
        if (mStopped) {
            return;
        }
        if (value != null) {
            set(value);
            if (mOrderList != null) {
                // Example: 45 cached orders give page 45 / 20 + 1 = 3, and 45 % 20 = 5 turns
                // mCanLoadMore off; 40 orders give page 3 with more allowed, and an empty list
                // gives page 1.
                mPage = mOrderList.size() / DEFAULT_COUNT_PER_LOAD + 1;
                mCanLoadMore = mOrderList.size() % DEFAULT_COUNT_PER_LOAD == 0;
            }
        }
    }

    @Override
    public void onVolleyResponse(int requestTag, boolean success,
                                 OrderListData response,
                                 VolleyError error, State data) {
        // data is the State built in load for this request.
        onLoadComplete(success, response, error, data.loadMore, data.count, data.requestType);
    }

    private void onLoadComplete(boolean success, OrderListData response,
                                VolleyError error, boolean isMore,
                                final int count, String type) {
        mLoading = false;

        if (getListener() != null) {
            // Fires before success or failure is reported.
            getListener().onLoadOrderListComplete(getRequestCode(), isMore, type);
        }
        if (success) {
            // After a fresh load, page 1 is in hand, so the next page is 2; an append moves one
            // page on.
            mPage = isMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<OrderListData.OrderlistBean> newOrders = response.getOrderlist();
            // A full page means more may follow: with count 20, a reply of 13 orders turns further
            // appends off.
            mCanLoadMore = response.getOrderlist().size() == count;
            if (isMore && mOrderList != null) {
                // Appending needs an existing list; without one the page is set as a fresh list.
                mOrderList.addAll(newOrders);
                if (getListener() != null) {
                    // Only the new page is reported, wrapped as a read-only view.
                    getListener()
                            .onOrderListAppended(getRequestCode(),
                                    Collections.unmodifiableList(newOrders)
                            );
                }
            } else {
                set(response);
                if (mOrderListData != null) {
                    // Only fresh loads write the cache; appends do not call put.
                    OrderListDataCache.put(mOrderListData, getActivity());
                }
            }

        } else if (getListener() != null) {
            // On failure the list, mPage and mCanLoadMore are left unchanged.
            getListener().onOrderListError(getRequestCode(), isMore, error, type);
        }

    }

    /**
     * EventBus calls this on the main thread. Every held order whose id equals the event's id is
     * replaced in place and reported with its index; the loop does not stop at the first match.
     */
    public void onEventMainThread(OrderUpdateEvent event) {
        // Nothing loaded yet, so there is no order to update
        if (mOrderList == null) {
            return;
        }
        OrderListData.OrderlistBean order = event.order;
        for (int i = 0; i < mOrderList.size(); i++) {
            boolean changed = false;
            // Held orders need a non-null id, since equals is called on it.
            if (mOrderList.get(i).getId().equals(order.getId())) {
                mOrderList.set(i, order);
                changed = true;
            }
            if (changed && getListener() != null) {
                getListener().onOrderChanged(getRequestCode(), i, order);
            }
        }
    }

    public List<OrderListData.OrderlistBean> get() {
        // Returns the held list itself, not a copy, or null before any load; changes a caller
        // makes alter this fragment's list.
        return mOrderList == null ? null : mOrderList;
    }

    /**
     * 设置新的orderList
     */
    private void set(OrderListData orderListData) {
        // The data's list is kept by reference rather than copied, so mOrderList and
        // mOrderListData share it.
        mOrderList = orderListData.getOrderlist();
        mOrderListData = orderListData;
        if (getListener() != null) {
            getListener()
                    .onOrderListChanged(getRequestCode(),
                            orderListData.getOrderlist(),
                            orderListData.getSum_today(), orderListData.getSum_month()
                    );
        }
    }

    private Listener getListener() {
        // A null target casts to null, which callers check; a target that does not implement
        // Listener throws ClassCastException here.
        return (Listener) getTarget();
    }

    /**
     * Carries what a reply needs from the load that started it: whether it appends, the page size
     * used for the full-page test, and the type.
     */
    static class State {
        public boolean loadMore;
        public int count;
        public String requestType;

        public State(boolean loadMore, int count, String requestType) {
            this.loadMore = loadMore;
            this.count = count;
            this.requestType = requestType;
        }
    }
}
