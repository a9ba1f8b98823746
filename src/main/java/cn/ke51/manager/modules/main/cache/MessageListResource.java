/*
 * Keeps a paged list of merchant messages in a headless fragment and reports changes to its target
 * Listener. On start it loads page 1 unless a non-empty list is already held, and while started it
 * listens on the default EventBus for single-message updates. Replies from RequestFragment advance
 * the page counter, set the can-load-more flag, append to or replace the list, and write fresh
 * page-1 results to HomeMessageListCache. Subclasses can swap the first load through loadOnStart
 * and drive the loading flag with setLoading.
 */
package cn.ke51.manager.modules.main.cache;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.eventbus.HomeMessageUpdateEvent;
import cn.ke51.manager.modules.common.content.ResourceFragment;
import cn.ke51.manager.modules.main.info.MessageListData;
import cn.ke51.manager.modules.main.info.MessageListData.ListBean;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 商户消息列表
 */
public class MessageListResource extends ResourceFragment
implements RequestFragment.Listener<MessageListData, MessageListResource.State>{
    /**
     * Callbacks delivered to the target; list arguments are wrapped unmodifiable before being
     * passed on.
     */
    public interface Listener {

        public void onLoadMessageList(int requestCode, boolean more);

        public void onLoadMessageListComplete(int requestCode, boolean more);

        public void onMessageListChanged(int requestCode, List<ListBean> messageList);

        public void onMessageListAppended(int requestCode, List<ListBean> messageList);

        public void onMessageRemoved(int requestCode, int position);

        public void onMessageChanged(int requestCode, int position, ListBean customer);

        public void onMessageListError(int requestCode, boolean loadMore, VolleyError error);
    }

    /**
     * Sent with each request and returned in onVolleyResponse, telling the reply whether it was a
     * load-more and how many items were asked for.
     */
    static class State {

        public boolean loadMore;
        public int count;

        public State(boolean loadMore, int count) {
            this.loadMore = loadMore;
            this.count = count;
        }

    }

    private static final int DEFAULT_PAGE = 1;

    private static final int DEFAULT_COUNT_PER_LOAD = 20;

    private List<ListBean> mMessageList;

    private boolean mCanLoadMore = true;

    protected int mPage = DEFAULT_PAGE;

    private boolean mLoading;

    public List<ListBean> get() {
        if (mMessageList == null) {
            return null;
        }
        return mMessageList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By precedence this means: no list yet, or an empty list while more pages are allowed.
        if (mMessageList == null || mMessageList.isEmpty() && mCanLoadMore) {
            loadOnStart();
        }
        // Registered only between onStart and onStop, so updates posted while stopped are not
        // applied.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 子类可以重写此方法
     */
    protected void loadOnStart() {
        load(false);
    }
    /**
     * 更新消息列表
     *
     * @param loadMore 是否为加载更多
     */
    public void load(boolean loadMore) {
        load(loadMore, DEFAULT_COUNT_PER_LOAD);
    }

    public void load(boolean loadMore, int count) {
        if (mLoading || loadMore && !mCanLoadMore) {
            return;
        }
        mLoading = true;
        // Fresh loads always request page 1; mPage moves only when a reply succeeds.
        int page = loadMore ? mPage : DEFAULT_PAGE;
        getListener().onLoadMessageList(getRequestCode(), loadMore);
        RequestFragment.startRequest(ApiRequests.newMessageListRequest(getActivity(), page, count),
                new State(loadMore, count),
                MessageListResource.this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success,
            MessageListData messageListData, VolleyError error, State state) {
        onLoadComplete(success,
            messageListData,
            error,
            state.loadMore,
            state.count);
    }

    private void onLoadComplete(boolean success, MessageListData messageListData,
        VolleyError error, boolean loadMore, int count) {
        mLoading = false;
        getListener().onLoadMessageListComplete(getRequestCode(), loadMore);
        if (success) {
            // Example: a fresh load sets the next page to 2; each successful load-more then adds
            // one.
            mPage = loadMore ? mPage + 1 : DEFAULT_PAGE + 1;
            List<ListBean> newMessageList = messageListData.getList();
            // Asking for 20 and getting 20 keeps load-more on; getting fewer turns it off.
            mCanLoadMore = messageListData.getList().size() == count;
            // A load-more reply with no list held yet is treated like a fresh load and replaces
            // the list.
            if (loadMore && mMessageList != null) {
                mMessageList.addAll(newMessageList);
                getListener().onMessageListAppended(getRequestCode(),
                    Collections.unmodifiableList(newMessageList));
            }
            else {
                set(newMessageList);
                // Only fresh, non-empty results are written to HomeMessageListCache, which trims
                // them to 20 entries.
                if (newMessageList != null && newMessageList.size() > 0) {
                    HomeMessageListCache.put(newMessageList, getActivity());
                }
            }
        }
        else {
            getListener().onMessageListError(getRequestCode(),
                loadMore,
                error);
        }
    }

    /**
     * Lets a subclass block or release load() around its own cache read.
     */
    protected void setLoading(boolean loading) {
        mLoading = loading;
    }

    protected void set(List<ListBean> messageList) {
        mMessageList = messageList;
        getListener().onMessageListChanged(getRequestCode(),
            Collections.unmodifiableList(messageList));
    }

    private Listener getListener() {
        return (Listener) getTarget();
    }

    /**
     * Runs on the main thread for each HomeMessageUpdateEvent. Every entry whose customer id
     * matches the event's message is replaced by it and reported by position; an id that matches
     * no entry changes nothing.
     */
    public void onEventMainThread(HomeMessageUpdateEvent event) {
        // Nothing to update before the list has been loaded
        if (mMessageList == null) {
            return;
        }
        ListBean newMessage = event.message;
        boolean messageChanged = false;
        for (int i = 0; i < mMessageList.size(); i++) {
            ListBean oldMessage = mMessageList.get(i);
            messageChanged = false;
            if (oldMessage.getCustomer_id().equals(newMessage.getCustomer_id())) {
                mMessageList.set(i, newMessage);
                messageChanged = true;
            }
            if (messageChanged) {
                getListener().onMessageChanged(getRequestCode(), i, newMessage);
            }

        }
    }
}
