/*
 * Shows a paged message list under pull-to-refresh, with its data held in HomeMessageListResource.
 * onActivityCreated attaches the resource and a retained-data fragment, then wires the refresh
 * header, recycler view, adapters and scroll listener. It restores the saved progress state and
 * schedules an automatic refresh after 500 ms. Pulling down or a MessageListRefreshEvent calls
 * load(false), and reaching the bottom calls load(true). The resource answers through the Listener
 * callbacks, which update MessageListAdapter and the refresh and progress indicators. Whether the
 * load-more progress row was showing is kept across recreation in the retained fragment.
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.retainedFragment.RetainDataFragment;
import cn.ke51.manager.eventbus.MessageListRefreshEvent;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.main.cache.HomeMessageListResource;
import cn.ke51.manager.modules.main.cache.MessageListResource;
import cn.ke51.manager.modules.main.info.MessageListData;
import cn.ke51.manager.modules.main.inter.RefreshInterface;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.List;

/**
 * Implements MessageListResource.Listener so the attached resource can report load state and list
 * changes. Implements RefreshInterface so a host can ask for a delayed auto-refresh.
 */
public class MessageListFragment extends Fragment
        implements
        MessageListResource.Listener,
        RefreshInterface
{
    /**
     * Set in onActivityCreated, so it is null before then; every load request goes through it.
     */
    private HomeMessageListResource mHomeMessageListResource;

    /**
     * Wraps mMessageListAdapter and adds a trailing progress row; setRefreshing and the restored
     * ViewState decide whether that row is visible.
     */
    private LoadMoreAdapter mAdapter;
    private MessageListAdapter mMessageListAdapter;
    private RetainDataFragment mRetainDataFragment;

    // view fields
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.message_list)
    EmptyViewRecyclerView mMessageList;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.tv_empty)
    TextView mEmptyText;

    /**
     * Prefixing keys with the class name keeps them apart from other keys held in the same
     * retained store.
     */
    private static final String KEY_PREFIX =
            MessageListFragment.class.getName() + ".";

    // retained data key
    private static final String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflate.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here fills the @Bind fields before onActivityCreated configures them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // attach to data resource
        mHomeMessageListResource = HomeMessageListResource.attachTo(this);
        // Must be attached before remove() below reads the saved ViewState from it.
        mRetainDataFragment = RetainDataFragment.attachTo(this);

        // initialize pull to refresh layout
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent. The root of the header layout must implement PtrUIHandler, or
        // the cast two lines down throws.
        final View headerView = layoutInflater.inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(headerView);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) headerView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always calls load(false), while the scroll listener below calls
                // load(true).
                mHomeMessageListResource.load(false);
            }
        });

        // initialize recycler view
        mMessageList.setHasFixedSize(true);
        mMessageList.setItemAnimator(new NoChangeAnimationItemAnimator());
        mMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessageList.addItemDecoration(new DividerItemDecoration(
                getActivity(), 1
        ));

        // The empty view gets this fixed text before it is handed to the list.
        mEmptyText.setText("暂无消息");
        mMessageList.setEmptyView(mEmptyView);

        // The adapter starts from whatever mHomeMessageListResource.get() holds at this point.
        // Items already loaded therefore show before the delayed refresh runs.
        mMessageListAdapter = new MessageListAdapter(
                mHomeMessageListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<MessageListData.ListBean, MessageListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, MessageListData.ListBean home_message_data,
                                            MessageListAdapter.ViewHolder viewHolder) {
                        String link_url = home_message_data.getLink_url();
                        // Web addresses and app routes both go through the route helper.
                        RouteUtil.open(getContext(), link_url);
                    }
                });
        mMessageListAdapter.setOnItemIconClickListener(new MessageListAdapter.OnItemIconClickListener() {
            @Override
            public void onItemIconClick(View view, int position) {
                // The adapter position is used to index the resource's list. Both lists must
                // therefore hold the same items in the same order, which the Listener callbacks
                // below keep in step.
                Intent intent = new Intent(getContext(), CustomerDetailActivity.class);
                intent.putExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID,
                        ((MessageListData.ListBean) mHomeMessageListResource.get().get(position)).getCustomer_id());
                startActivity(intent);
            }
        });
        // The progress row uses load_more_card_item. The real rows come from mMessageListAdapter.
        mAdapter = new LoadMoreAdapter(
                R.layout.load_more_card_item, mMessageListAdapter);
        mMessageList.setAdapter(mAdapter);

        mMessageList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Runs each time the list is scrolled to the bottom, asking the resource for more
                // items with true.
                mHomeMessageListResource.load(true);
            }
        });

        // remove() reads and deletes the entry in one step, so a saved state is applied only once.
        // On a first creation it is null and nothing is restored.
        final ViewState viewState = (ViewState) mRetainDataFragment.remove(
                RETAIN_DATA_KEY_VIEW_STATE);
        if (viewState != null) {
            onRestoreViewState(viewState);
        }
        // After 500 ms, autoRefresh starts the pull handler above, which loads fresh data. The
        // null check covers views unbound during the wait.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500);
        // Lets onEventMainThread receive MessageListRefreshEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes to the retained fragment instead of outState, and onActivityCreated reads
        // it back.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }

    private ViewState onSaveViewState() {
        return new ViewState(mAdapter.isProgressVisible());
    }

    private void onRestoreViewState(ViewState viewState) {
        mAdapter.setProgressVisible(viewState.adapterProgressVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the delayed runnables see a null mPtrFrameLayout and
        // skip their work.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. It reloads the list from the start, the same as a pull.
     */
    public void onEventMainThread(MessageListRefreshEvent event) {
        if (mHomeMessageListResource != null) {
            mHomeMessageListResource.load(false);
        }
    }

    @Override
    public void onLoadMessageList(int type, boolean appended) {
        setRefreshing(true, appended);
    }

    @Override
    public void onLoadMessageListComplete(int type, boolean appended) {
        setRefreshing(false, appended);
    }

    @Override
    public void onMessageListAppended(int type, List<MessageListData.ListBean> home_message_data) {
        // Appended items go after the current rows; onMessageListChanged replaces the whole list
        // instead.
        mMessageListAdapter.addAll(home_message_data);
    }

    @Override
    public void onMessageListChanged(int type, List<MessageListData.ListBean> home_message_data) {
        mMessageListAdapter.replace(home_message_data);
    }

    @Override
    public void onMessageListError(int type, boolean appended, VolleyError error) {
        // An error closes the refresh state the same way completion does, then logs the error and
        // shows the message that ApiError derives from it.
        setRefreshing(false, appended);
        LogUtils.e(error.toString());
        FragmentActivity activity = getActivity();
        ToastUtils.show(ApiError.getErrorString(activity, error), activity);
    }

    @Override
    public void onMessageChanged(int type, int position, MessageListData.ListBean home_message_data) {
        // position indexes the same list the adapter shows, so the row at that index is replaced
        // in place.
        mMessageListAdapter.set(position, home_message_data);
    }

    @Override
    public void onMessageRemoved(int type, int position) {
        mMessageListAdapter.remove(position);
    }

    /**
     * While loading, pulling is disabled so a second pull cannot start, and finishing closes the
     * header. The progress row shows only when loading, appending and with at least one row.
     * Example: loading more with 20 rows shows it. A first load with 0 rows hides it. A pull
     * reload with 20 rows also hides it because appended is false.
     */
    private void setRefreshing(boolean refreshing, boolean appended) {
        mPtrFrameLayout.setPullToRefresh(!refreshing);
        if (!refreshing) {
            mPtrFrameLayout.refreshComplete();
        }
        mAdapter.setProgressVisible(
                refreshing
                        && mMessageListAdapter.getItemCount() > 0
                        && appended
        );
    }

    /**
     * Called by a host through RefreshInterface.
     */
    @Override
    public void startRefresh() {
        // Like the first auto-refresh, the bound field is checked in case the views are unbound
        // when the delay ends.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500);
    }

    /**
     * Holds the only state kept across recreation, whether the load-more progress row was visible.
     * It is saved in onSaveInstanceState and applied once in onActivityCreated.
     */
    private static class ViewState {

        public boolean adapterProgressVisible;

        public ViewState(
                boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }

    }

}
