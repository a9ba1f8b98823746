/*
 * A headless fragment that owns one customer's message list, held oldest first, and reports each
 * change to its target through Listener. On start, it fills the list from
 * CustomerMessageListCache. load() then requests pages from the server, and each page is either
 * installed as the whole list or prepended as older messages. While started, it is registered on
 * EventBus and applies update and add events to the list. On stop, it writes the list back to the
 * cache.
 */
package cn.ke51.manager.modules.message.data;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.MessageAddEvent;
import cn.ke51.manager.eventbus.MessageUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.FragmentUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerMessageListResource extends ResourceFragment implements RequestFragment.Listener<CustomerMessageListData, CustomerMessageListResource.State> {

    /**
     * This is both the page size requested and the test for more pages: a reply with exactly this
     * many items means more may exist.
     */
    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    /**
     * This is the tag used by attachTo(activity, customerId), so later calls find the same
     * instance.
     */
    private static final String FRAGMENT_TAG_DEFAULT = CustomerMessageListResource.class
            .getName();
    private static final String STATE_CUSTOMER_ID = CustomerMessageListResource.class
            .getName() + ".CUSTOMER_ID";
    private String mCustomerId;

    private List<CustomerMessageListData.ListBean> mList;
    private boolean mStopped; // used to let cache callback know if it returns after stop
    /**
     * This is set during the cache read as well as during network requests, so load() does nothing
     * until the cache read completes.
     */
    private boolean mLoading;
    private boolean mCanLoadMore = true;
    /**
     * The handler is bound to the thread that builds the fragment, and the cache callback is
     * delivered through it.
     */
    private Handler mHandler = new Handler();

    /**
     * The framework recreates the fragment through this no-argument constructor, and onCreate then
     * restores mCustomerId from saved state.
     */
    public CustomerMessageListResource() {
    }

    public CustomerMessageListResource(String customerId) {
        mCustomerId = customerId;
    }

    private static CustomerMessageListResource newInstance(String customerId) {
        return new CustomerMessageListResource(customerId);
    }

    public static CustomerMessageListResource attachTo(
            FragmentActivity activity, String tag, int requestCode, String customerId) {
        return attachTo(activity, tag, true, null, requestCode, customerId);
    }

    public static CustomerMessageListResource attachTo(
            FragmentActivity activity, String customerId) {
        return attachTo(activity, FRAGMENT_TAG_DEFAULT, -1, customerId);
    }

    public static CustomerMessageListResource attachTo(
            Fragment target, String tag, int requestCode, String customerId) {
        final FragmentActivity activity = target.getActivity();
        return attachTo(activity, tag, false, target, requestCode, customerId);
    }

    /**
     * When a fragment with this tag already exists, it is returned as is, and the customerId,
     * target and requestCode given here are ignored.
     */
    private static CustomerMessageListResource attachTo(FragmentActivity activity,
                                                String tag, boolean targetAtActivity, Fragment target, int requestCode, String customerId) {
        // Check if the fragment already exists
        CustomerMessageListResource fragment = FragmentUtils.findByTag(activity, tag);
        if (fragment != null) {
            return fragment;
        }

        fragment = newInstance(customerId);
        if (targetAtActivity) {
            fragment.targetAtActivity(requestCode);
        } else {
            fragment.targetAtFragment(target, requestCode);
        }
        // Add this fragment
        FragmentUtils.add(fragment, activity, tag);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is used only when the constructor did not supply an id.
        if (mCustomerId == null && savedInstanceState != null) {
            mCustomerId = savedInstanceState.getString(STATE_CUSTOMER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CUSTOMER_ID, mCustomerId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because && binds tighter than ||, this reads mList == null || (mList.isEmpty() &&
        // mCanLoadMore). Only the cache is read here, and no network request is started.
        if (mList == null || mList.isEmpty() && mCanLoadMore) {
            loadOnStart();
        }
        // This is cleared so that cache callbacks delivered from now on are applied.
        mStopped = false;
        // Registration is paired with the unregister in onStop, so events are applied only between
        // start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        if (mList != null) {
            // The whole list is passed, and the cache keeps only its newest 20 items.
            CustomerMessageListCache.put(mList, getActivity(), mCustomerId);
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadOnStart() {
        loadFromCache();
    }

    private void loadFromCache() {
        mLoading = true;
        CustomerMessageListCache.get(mHandler, new Callback<List<CustomerMessageListData.ListBean>>() {
            @Override
            public void onValue(List<CustomerMessageListData.ListBean> data) {
                onLoadFromCacheComplete(data);
            }
        }, getActivity(), mCustomerId);
    }

    /**
     * mLoading is cleared even when the result is ignored, so a later load() is not blocked.
     */
    private void onLoadFromCacheComplete(List<CustomerMessageListData.ListBean> cached) {
        mLoading = false;

        if (mStopped) {
            // ignore cached callback, since we already stopped
            return;
        }

        // A null or empty cache leaves mList unchanged, possibly still null, and no listener call
        // is made.
        final boolean cacheAvailable = cached != null && cached.size() > 0;
        if (cacheAvailable) {
            set(cached);
        }
    }

    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    /**
     * A load is dropped when another load is running or when there is no listener. The listener
     * hears onLoadMessageList before the request is sent.
     */
    private void load(boolean loadMore, int count) {
        if (mLoading) {
            return;
        }
        final Listener listener = getListener();
        if (listener == null) {
            return;
        }
        mLoading = true;
        listener.onLoadMessageList(getRequestCode(), loadMore);
        final State state = new State(loadMore, count);

        // For load-more, the id at index 0, the oldest message, is sent as the paging point. A
        // fresh load sends null.
        String lastMessageId = null;
        if (loadMore && mList != null && mList.size() > 0) {
            lastMessageId = mList.get(0).getId();
        }
        RequestFragment.startRequest(ApiRequests.newCustomerMessageListRequest(
                getActivity(), count, mCustomerId, lastMessageId, null), state, this);
    }

    /**
     * State carries the loadMore flag and count from load() to this response.
     */
    @Override
    public void onVolleyResponse(int requestCode, boolean success,
                                 CustomerMessageListData data, VolleyError error, State requestData) {
        onLoadComplete(success, data, error, requestData.loadMore, requestData.count);
    }

    private void onLoadComplete(boolean success, CustomerMessageListData data,
                                VolleyError error, boolean loadMore, int count) {
        // The loading flag is cleared and completion is reported on success and failure alike,
        // before the result is applied.
        mLoading = false;
        if (getListener() != null) {
            getListener().onLoadMessageListComplete(getRequestCode(), loadMore);
        }

        if (success) {
            List<CustomerMessageListData.ListBean> list = data.getList();
            if (list == null) {
                list = new ArrayList<CustomerMessageListData.ListBean>();
            }
            // The server list is reversed into oldest first order to match the list; a missing
            // list is treated as empty.
            Collections.reverse(list);
            // For example, with count 20: a reply of 20 items sets this to true, and a reply of 7
            // items, or a null list, sets it to false.
            mCanLoadMore = list.size() == count;
            // Older messages are put at the front of the list to keep it oldest first. This needs
            // mList to be non-null already, so load(true) must come after a list is set. A fresh
            // load instead replaces the list through set().
            if (loadMore) {
                if (list != null) {
                    mList.addAll(0, list);
                }
                if (getListener() != null) {
                    // Listeners receive only the new page, as a read-only view.
                    getListener().onLoadMessageListAppended(getRequestCode(),
                            Collections.unmodifiableList(list));
                }
            } else {
                set(list);
            }
        } else {
            if (getListener() != null) {
                getListener().onLoadMessageListError(getRequestCode(), loadMore,
                        error);
            }
        }
    }

    /**
     * This returns the live list, so callers see the changes made by loads and events.
     */
    public List<CustomerMessageListData.ListBean> get() {
        return mList;
    }

    /**
     * The listener receives the same list object that this fragment keeps changing.
     */
    private void set(List<CustomerMessageListData.ListBean> list) {
        mList = list;
        if (getListener() != null) {
            getListener().onLoadMessageListChanged(getRequestCode(), list);
        }
    }

    /**
     * Every entry whose id equals the event's id is replaced, and each one is reported with its
     * index, so duplicate ids all update. If no id matches, nothing changes.
     */
    public void onEventMainThread(MessageUpdateEvent event) {
        CustomerMessageListData.ListBean item = event.message;
        boolean updated;
        // Ignored if an event arrives before the list is set.
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            // The flag is reset for each index, so the listener is called only for the entries
            // that matched.
            updated = false;
            CustomerMessageListData.ListBean data = mList.get(i);
            if (data.getId().equals(item.getId())) {
                mList.set(i, item);
                updated = true;
            }
            if (updated) {
                if (getListener() != null) {
                    getListener().onMessageChanged(getRequestCode(), i, item);
                }
            }
        }
    }

    /**
     * There is no duplicate check, so adding a message whose id is already listed appends a second
     * copy.
     */
    public void onEventMainThread(MessageAddEvent event) {
        CustomerMessageListData.ListBean item = event.message;
        // New messages go at the end, the newest position; ignored if the list is not set yet.
        if (mList == null) {
            return;
        }
        mList.add(item);
        if (getListener() != null) {
            getListener().onMessageAdded(getRequestCode(), item);
        }
    }

    private Listener getListener() {
        // The target must implement Listener, or this cast throws ClassCastException.
        return (Listener) getTarget();
    }

    /**
     * For each load, the calls come in this order: onLoadMessageList, then
     * onLoadMessageListComplete, then onLoadMessageListChanged, onLoadMessageListAppended or
     * onLoadMessageListError. The cache path calls only onLoadMessageListChanged.
     */
    public interface Listener {

        void onLoadMessageList(int requestCode, boolean loadMore);

        void onLoadMessageListChanged(int requestCode,
                                      List<CustomerMessageListData.ListBean> data);

        void onLoadMessageListComplete(int requestCode, boolean loadMore);

        void onLoadMessageListError(int requestCode, boolean loadMore,
                                    VolleyError error);

        void onLoadMessageListAppended(int requestCode,
                                       List<CustomerMessageListData.ListBean> mAppendedData);

        void onMessageChanged(int requestCode, int position, CustomerMessageListData.ListBean mUpdatedData);

        void onMessageAdded(int requestCode, CustomerMessageListData.ListBean mUpdatedData);
    }

    /**
     * This is the per-request data passed to RequestFragment and returned in onVolleyResponse.
     */
    static class State {
        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }
    }
}
