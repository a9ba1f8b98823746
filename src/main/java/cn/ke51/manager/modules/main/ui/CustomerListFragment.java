/*
 * Shows a sortable customer list with pull-to-refresh and load-more on scroll.
 * CustomerListResource does the loading: the fragment passes the current order/by pair into each
 * load call and applies its callbacks (load start, completion, append, replace, single change,
 * removal, error) to a CustomerListAdapter wrapped in a LoadMoreAdapter. The host activity must
 * implement MainToolBarContentListener, which receives the customer count after each completed
 * load. A RetainDataFragment carries the footer progress flag across recreation. Views bound in
 * onCreateView are used from onActivityCreated on, and the first load starts 500 ms after setup.
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.retainedFragment.RetainDataFragment;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.customer.ui.CustomerSearchActivity;
import cn.ke51.manager.modules.main.cache.CustomerListResource;
import cn.ke51.manager.modules.main.info.CustomerListData;
import cn.ke51.manager.modules.main.inter.MainToolBarContentListener;
import cn.ke51.manager.modules.main.inter.RefreshInterface;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.SortView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.List;

/**
 * 客户列表
 */
public class CustomerListFragment extends Fragment implements CustomerListResource.Listener, RefreshInterface {
    /**
     * Prefixing with the class name keeps this fragment's keys distinct from other keys in the
     * retained store.
     */
    private static final String KEY_PREFIX = CustomerListFragment.class.getName() + ".";
    private final static String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";

    /**
     * 客户列表信息
     */
    private CustomerListResource mCustomerListResource;
    /**
     * 数据适配器
     */
    private CustomerListAdapter mCustomerListAdapter;
    /**
     * 包裹一层加载更多的适配器
     */
    private LoadMoreAdapter mAdapter;
    /**
     * 保存视图状态
     */
    private RetainDataFragment mRetainDataFragment;
    /**
     * 用于联动主页面toolbar的数据更新
     */
    private MainToolBarContentListener mMainToolBarContentListener;

    //排序条件
    private String order = "1";
    /**
     * order picks the sort field code ("1" to "3") and by the direction ("-" or "+"); these
     * defaults are the same pair that SortView position 0 selects.
     */
    private String by = "-";

    /**
     * Package-private so the generated ViewBinder can assign them; bind fills them and unbind in
     * onDestroyView sets them back to null.
     */
    PtrFrameLayout mPtrFrameLayout;
    EmptyViewRecyclerView mRecyclerView;
    SortView mSortView;
    View mEmptyView;
    TextView mEmptyText;

    public static CustomerListFragment newInstance() {
        return new CustomerListFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //与主页Toolbar联动绑定
        try {
            // The cast fails if the host activity does not implement the interface; the rethrown
            // exception names that requirement.
            mMainToolBarContentListener = (MainToolBarContentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MainToolBarContentListener");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
    /**
     * Called by the ViewBinder when the search row is tapped; opens the customer search screen.
     */
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CustomerSearchActivity.class);
        startActivity(intent);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //活动内容的初始化与创建
        mCustomerListResource = CustomerListResource.attachTo(this);
        mRetainDataFragment = RetainDataFragment.attachTo(this);
        //自定义刷新视图
        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(header);
        // The header layout's root view is cast to PtrUIHandler, so it must implement that
        // interface or this line throws ClassCastException.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) header);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            // A pull passes false for fromEnd, so the list reloads from the first page with the
            // current sort.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新,从头开始加载
                mCustomerListResource.load(false, order, by) ;
            }
        });
        //设置列表数据
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new NoChangeAnimationItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mEmptyText.setText("暂无客户");
        mRecyclerView.setEmptyView(mEmptyView);
        // The adapter is seeded with whatever the resource currently holds, so existing data shows
        // before the first callback arrives.
        mCustomerListAdapter = new CustomerListAdapter(mCustomerListResource.get(), new ClickableSimpleAdapter.OnItemClickListener<CustomerListData.ListBean, CustomerListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, CustomerListData.ListBean item, CustomerListAdapter.ViewHolder vh) {
                final Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                intent.putExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID, item.getCustomer_id());
                startActivity(intent);
            }
        });
        // The wrapper adds a footer built from load_more_card_item; setRefreshing shows or hides
        // it.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mCustomerListAdapter);
        mRecyclerView.setAdapter(mAdapter);
        //滑动到底加载更多
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // true marks this as a load from the end, which appends rather than replaces.
                mCustomerListResource.load(true, order, by);
            }
        });
        //设置排序条件时出发刷新请求
        mSortView.setOnSortClickListener(new SortView.OnSortClickListener() {
            @Override
            public void onSortClickListener(int position) {
                setOrderBy(position);
                // autoRefresh runs onRefreshBegin, which reloads from the top with the order and
                // by that setOrderBy has just set.
                mPtrFrameLayout.autoRefresh();
            }
        });
        //恢复之前的视图
        final ViewState viewState = (ViewState) mRetainDataFragment.remove(RETAIN_DATA_KEY_VIEW_STATE);
        if (viewState != null) {
            onRestoreViewState(viewState);
        }
        //延迟发送加载数据请求
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been unbound during the 500 ms delay, and unbind nulls this
                // field.
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500);
    }
    /**
     * Even positions sort "-" and odd positions sort "+", and order is position / 2 + 1; for
     * example, position 3 gives order "2" and by "+". A position outside 0 to 5 leaves the
     * previous values unchanged.
     */
    private void setOrderBy(int position) {
        switch (position) {
            case 0: {
                order = "1";
                by = "-";
            }
            break;
            case 1: {
                order = "1";
                by = "+";
            }
            break;
            case 2: {
                order = "2";
                by = "-";
            }
            break;
            case 3: {
                order = "2";
                by = "+";
            }
            break;
            case 4: {
                order = "3";
                by = "-";
            }
            break;
            case 5: {
                order = "3";
                by = "+";
            }
            break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view state goes into the retained fragment, not the Bundle, and onActivityCreated
        // reads it back.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }
    private ViewState onSaveViewState() {
        return new ViewState(
        mAdapter.isProgressVisible());
    }
    private void onRestoreViewState(ViewState viewState) {
        mAdapter.setProgressVisible(viewState.adapterProgressVisible);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onLoadCustomerList(int type, boolean fromEnd) {
        setRefreshing(true, fromEnd);
    }
    @Override
    public void onLoadCustomerListComplete(int type, boolean fromEnd, int customerCount) {
        setRefreshing(false, fromEnd);
        if (mMainToolBarContentListener != null) {
            mMainToolBarContentListener.onCustomerCountReceived(customerCount);
        }
    }
    @Override
    public void onCustomerListAppended(int type, List<CustomerListData.ListBean> customerList) {
        // Appended pages add to the end, while onCustomerListChanged replaces the whole list.
        mCustomerListAdapter.addAll(customerList);
    }
    @Override
    public void onCustomerListChanged(int type, List<CustomerListData.ListBean> customerList) {
        mCustomerListAdapter.replace(customerList);
    }
    @Override
    public void onCustomerListError(int type, boolean fromEnd, VolleyError err) {
        setRefreshing(false, fromEnd);
        LogUtils.e(err.toString());
        // The error is logged and shown to the user as a toast, using the message ApiError builds
        // for it.
        ToastUtils.show(ApiError.getErrorString(getActivity(), err), getActivity());
    }
    @Override
    public void onCustomerChanged(int type, int position, CustomerListData.ListBean customer) {
        // position indexes the adapter's list, which mirrors the resource's list.
        mCustomerListAdapter.set(position, customer);
    }
    @Override
    public void onCustomerRemoved(int type, int position) {
        mCustomerListAdapter.remove(position);
    }
    private void setRefreshing(boolean refreshing, boolean fromEnd) {
        mPtrFrameLayout.setPullToRefresh(!refreshing);
        if (!refreshing) {
            // refreshComplete is reached on both completion and error, so the header always leaves
            // its loading state.
            mPtrFrameLayout.refreshComplete();
        }
        //加载更多时在列表底部显示进度条
        mAdapter.setProgressVisible(refreshing && mCustomerListAdapter.getItemCount() > 0 && fromEnd);
    }
    @Override
    public void startRefresh() {
        // Like the first load in onActivityCreated, this delayed refresh checks mPtrFrameLayout
        // for null.
        if (mPtrFrameLayout == null) {
            return;
        }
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
     * Holds only whether the load-more footer was showing, so that flag survives recreation.
     */
    private static class ViewState {
        /**
         * 是否显示刷新加载更多
         */
        public boolean adapterProgressVisible;

        public ViewState(boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }
    }
}
