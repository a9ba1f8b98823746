/*
 * Shows a pull-to-refresh list of orders, filtered by an order-status tab, a pay method and an
 * optional day or month, together with day and month totals. Every filter change takes the same
 * path: update the fields, then call autoRefresh, whose onRefreshBegin asks OrderListResource to
 * load with the current filters. The resource answers through the Listener callbacks, which fill
 * the adapter, update the totals and date tips through setRefreshing, and re-enable the tabs.
 * Scrolling to the bottom requests another load, whose result arrives through onOrderListAppended.
 * Views exist only between ButterKnife.bind in onViewCreated and unbind in onDestroyView, while
 * the EventBus registration spans onCreate to onDestroy.
 */
package cn.ke51.manager.modules.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.sylenix.router.Router;
import cn.ke51.manager.R;
import cn.ke51.manager.component.retainedFragment.RetainDataFragment;
import cn.ke51.manager.eventbus.OrderListRefreshEvent;
import cn.ke51.manager.modules.main.cache.OrderListResource;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.modules.main.inter.RefreshInterface;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.RiseNumberTextView;
import cn.ke51.manager.widget.datePicker.DatePickerView;
import cn.ke51.manager.widget.datePicker.MonthPickerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.List;

/**
 * Description: 订单列表
 */
public class OrderListFragment extends Fragment implements OrderListResource.Listener, RefreshInterface, View.OnClickListener {

    /**
     * The two pick-type values. They are stored in mDateType, and setRefreshing compares them with
     * the status that a load callback reports.
     */
    private static final String TYPE_PICKE_DAY = "pick_day";
    private static final String TYPE_PICKE_MONTH = "pick_month";

    /**
     * Prefixing with the class name keeps this fragment's keys distinct inside RetainDataFragment.
     */
    private static final String KEY_PREFIX = OrderListFragment.class.getName() + ".";
    private static final String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";
    /**
     * Pay-method filter sent with every load; onSpinnerSelected replaces it.
     */
    private String mPayMethod = "全部";
    PtrFrameLayout mPtrFrameLayout;
    EmptyViewRecyclerView mOrderList;
    RiseNumberTextView mDayTotalTextView;
    RiseNumberTextView mMonthTotalTextView;

    LinearLayout mDayLinearLayout;
    LinearLayout mMonthLinearLayout;

    TextView mMonthTip;
    TextView mDateTip;

    View mEmptyView;
    TextView mEmptyText;
    TabLayout tabSelectType;

    private OrderListAdapter mOrderListAdapter;
    private LoadMoreAdapter mAdapter;
    private RetainDataFragment mRetainDataFragment;
    private OrderListResource mOrderListResource;
    /**
     * Last picked day and month. They are cleared together with the date filter, and setRefreshing
     * shows them in the date tips.
     */
    private String mSelectDay;
    private String mSelectMonth;

    /**
     * Order status sent with every load. The default equals the first tab's text, so selecting
     * that tab at start does not trigger a reload.
     */
    private String mStatus = "已完成";

    /**
     * Null means no date filter; otherwise holds TYPE_PICKE_DAY or TYPE_PICKE_MONTH, set together
     * with mSelectDateCopy.
     */
    private String mDateType = null;

    /**
     * The date value actually sent with loads: the last picked day or month, whichever was picked
     * later.
     */
    private String mSelectDateCopy = null;
    /**
     * Marks the first list change, the load from the initial autoRefresh; cleared once it
     * arrives.
     */
    private boolean isFirst = true;

    /**
     * Posts the second, delayed refresh after a tab switch; onDestroyView removes that callback
     * from this handler.
     */
    Handler handler = new Handler();


    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The resource must exist before the adapter below is built, because the adapter starts
        // from mOrderListResource.get().
        mRetainDataFragment = RetainDataFragment.attachTo(this);
        mOrderListResource = OrderListResource.attachTo(this);

        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(header);
        // The header inflated from this layout must implement PtrUIHandler, or this cast throws.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) header);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The tabs stay disabled while a load runs, so the status cannot change
                // mid-request. The load callbacks re-enable them after a one-second delay.
                setTabSelectTypeEnable(false);
                mOrderListResource.load(false, mPayMethod, null, mSelectDateCopy, mStatus, mDateType);
            }
        });

        tabSelectType.addTab(tabSelectType.newTab().setText("已完成"));
        tabSelectType.addTab(tabSelectType.newTab().setText("进行中"));
        tabSelectType.addTab(tabSelectType.newTab().setText("已退款"));

        // Positions 0 and 1 map to the first two texts added above, and any other position maps to
        // the third. Switching to a different status calls autoRefresh at once and again 500 ms
        // later through runnable. Selecting the current status does nothing.
        tabSelectType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    if (!mStatus.equals("已完成")) {
                        mStatus = "已完成";
                        mPtrFrameLayout.autoRefresh();
                        handler.postDelayed(runnable, 500);
                    }
                } else if (tab.getPosition() == 1) {
                    if (!mStatus.equals("进行中")) {
                        mStatus = "进行中";
                        mPtrFrameLayout.autoRefresh();
                        handler.postDelayed(runnable, 500);
                    }
                } else {
                    if (!mStatus.equals("已退款")) {
                        mStatus = "已退款";
                        mPtrFrameLayout.autoRefresh();
                        handler.postDelayed(runnable, 500);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mOrderList.setHasFixedSize(true);
        mOrderList.setItemAnimator(new NoChangeAnimationItemAnimator());
        mOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOrderList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mEmptyText.setText("暂无订单");
        mOrderList.setEmptyView(mEmptyView);

        mOrderListAdapter = new OrderListAdapter(
                mOrderListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<OrderListData.OrderlistBean, OrderListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, OrderListData.OrderlistBean orderlistBean,
                                            OrderListAdapter.ViewHolder viewHolder) {
                        // An order without a number has no detail route, so the click is ignored.
                        if (!StringUtils.isEmpty(orderlistBean.getNo())) {
                            Router.open("activity://orderDetail/no/" + orderlistBean.getNo());
                        }
                    }
                }
        );

        // LoadMoreAdapter wraps the order adapter to add a progress row. The sticky headers and
        // the observer below work on the inner adapter, so their positions match its data.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mOrderListAdapter);
        mOrderList.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mOrderListAdapter);
        mOrderList.addItemDecoration(headersDecor);
        mOrderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Sticky headers are cached, so a full data change must invalidate them.
                headersDecor.invalidateHeaders();
            }
        });
        mOrderList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Reaching the bottom requests a load with the same pay method, date and status,
                // but with true as the first argument, where a pull refresh passes false.
                mOrderListResource.load(true, mPayMethod, null, mSelectDateCopy, mStatus, null);
            }
        });
        mDayLinearLayout.setOnClickListener(this);
        mMonthLinearLayout.setOnClickListener(this);
        try {
            // remove hands the saved state over only once. A later onActivityCreated without a new
            // save finds null and skips the restore.
            ViewState state = (ViewState) mRetainDataFragment.remove(RETAIN_DATA_KEY_VIEW_STATE);
            if (state != null) onRestoreViewState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The first load starts after 500 ms. The null check covers views that were unbound before
        // the callback fires.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500L);
    }

    /**
     * Reaches into the TabLayout's first child, the strip that holds the tab views, and toggles
     * its first three children, one for each tab added in onActivityCreated. Any failure in this
     * layout walk, such as a missing child or a failed cast, is caught and printed, and the tabs
     * keep their previous state.
     */
    private void setTabSelectTypeEnable(boolean b) {
        try {
            ((ViewGroup) tabSelectType.getChildAt(0))
                    .getChildAt(0).setEnabled(b);
            ((ViewGroup) tabSelectType.getChildAt(0))
                    .getChildAt(1).setEnabled(b);
            ((ViewGroup) tabSelectType.getChildAt(0))
                    .getChildAt(2).setEnabled(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runnable has no null check, so onDestroyView must remove it before the views are
     * unbound.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPtrFrameLayout.autoRefresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered in onCreate, not with the view. Events can therefore arrive
        // while no views are bound, or before onActivityCreated has created the resource.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderListRefreshEvent event) {
        // The resource is null until onActivityCreated, so an earlier event is dropped. Here the
        // date filters are cleared and load is called directly, which skips the pull animation and
        // the tab disabling done in onRefreshBegin.
        if (mOrderListResource != null) {
            this.mSelectDay = null;
            this.mSelectMonth = null;
            this.mSelectDateCopy = null;
            mDateType = null;
            mOrderListResource.load(false, mPayMethod, null, mSelectDateCopy, mStatus, mDateType);
        }
    }

    public void onSpinnerSelected(final String status) {
        // The argument becomes the pay-method filter and the date filters are dropped. autoRefresh
        // then reaches the load through onRefreshBegin.
        mPayMethod = status;
        this.mSelectDay = null;
        this.mSelectMonth = null;
        this.mSelectDateCopy = null;
        mDateType = null;
        mPtrFrameLayout.autoRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is stored in RetainDataFragment rather than in the Bundle, and
        // onActivityCreated reads it back.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }

    private ViewState onSaveViewState() {
        // Only the visibility of the load-more progress row is carried over.
        return new ViewState(mAdapter.isProgressVisible());
    }

    private void onRestoreViewState(ViewState viewState) {
        mAdapter.setProgressVisible(viewState.adapterProgressVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing runnable before unbinding keeps a pending tab-switch refresh from calling
        // autoRefresh on a null field.
        handler.removeCallbacks(runnable);
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadOrderList(int i, boolean b, String status) {
        // Start and completion both go through setRefreshing. Its first argument is true when a
        // load begins and false when the load completes or fails.
        setRefreshing(true, b, status, true);
    }

    @Override
    public void onLoadOrderListComplete(int i, boolean b, String status) {
        setRefreshing(false, b, status, true);
    }

    @Override
    public void onOrderListAppended(int i, List<OrderListData.OrderlistBean> orderlistBeanList) {
        // Appended pages also re-enable the tabs one second later, as onOrderListChanged and
        // onOrderListError do.
        mOrderListAdapter.addAll(orderlistBeanList);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelectTypeEnable(true);
            }
        }, 1000);
    }

    @Override
    public void onOrderListChanged(int i, List<OrderListData.OrderlistBean> orderlistBeanList, String day_total, String month_total) {
        // Replaces the whole list and shows the totals exactly as received.
        mOrderListAdapter.replace(orderlistBeanList);
        mDayTotalTextView.setText(day_total);
        mMonthTotalTextView.setText(month_total);
        if (isFirst) {
            isFirst  = false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelectTypeEnable(true);
            }
        }, 1000);
    }

    @Override
    public void onOrderListError(int i, boolean b, VolleyError volleyError, String status) {
        // The tabs are re-enabled and the refresh state is reset before the error is logged and
        // shown as a toast. Because isSuccess is false, the date tips are not set from the status.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelectTypeEnable(true);
            }
        }, 1000);
        setRefreshing(false, b, status, false);
        LogUtils.e(volleyError.toString());
        ToastUtils.show(ApiError.getErrorString(getActivity(), volleyError), getActivity());
    }

    @Override
    public void onOrderChanged(int i, int i1, OrderListData.OrderlistBean orderlistBean) {
        // Only the second index is used, as the position in the order adapter; the first is
        // ignored, and onOrderRemoved does the same.
        mOrderListAdapter.set(i1, orderlistBean);
    }

    @Override
    public void onOrderRemoved(int i, int i1) {
        mOrderListAdapter.remove(i1);
    }

    ///////////////////////////刷新控制//////////////////////////////////////////////

    private void setRefreshing(boolean isLoadMore, boolean b, String status, boolean isSuccess) {
        // A non-null status takes the first branch. On success it is matched against the pick
        // types: for example, "pick_day" puts mSelectDay in the date tip and resets the month tip.
        // The pull header is closed in either case. A null status resets both tips, then overrides
        // each with a picked day or month if one is set, and this happens only when the first
        // argument is false.
        if (status != null) {
            if (isSuccess) {
                if (status.equals(TYPE_PICKE_DAY)) {
                    mDateTip.setText(mSelectDay);
                    mMonthTip.setText("本月累计");
                } else if (status.equals(TYPE_PICKE_MONTH)) {
                    mMonthTip.setText(mSelectMonth);
                    mDateTip.setText("今日累计");
                }
            }

            mPtrFrameLayout.refreshComplete();
        } else {
            // Pull-to-refresh is switched off while a load runs (first argument true) and back on
            // when the load ends.
            mPtrFrameLayout.setPullToRefresh(!isLoadMore);

            if (!isLoadMore) {
                mPtrFrameLayout.refreshComplete();
                mMonthTip.setText("本月累计");
                mDateTip.setText("今日累计");
                if (!TextUtils.isEmpty(mSelectDay)) {
                    mDateTip.setText(mSelectDay);
                }
                if (!TextUtils.isEmpty(mSelectMonth)) {
                    mMonthTip.setText(mSelectMonth);
                }
            }

            // The progress row shows only while a load runs, the list already has items and the
            // callback's flag is true. For example, a start with 20 orders and the flag true shows
            // it, and any completion hides it.
            mAdapter.setProgressVisible(isLoadMore && mOrderListAdapter.getItemCount() > 0 && b);
        }
    }

    @Override
    public void startRefresh() {
        // Uses the same delayed, null-checked autoRefresh as the first load, and exposes it
        // through RefreshInterface.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500L);
    }

    ////////////////////////////view state /////////////////////////////////////////////

    private static class ViewState {
        /**
         * Whether the load-more progress row was showing when the state was saved.
         */
        public boolean adapterProgressVisible;

        public ViewState(boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the day and month boxes are registered with this listener, and each one opens its
        // own picker.
        switch (v.getId()) {
            case R.id.ll_day:
                showDatePickerDialog();
                break;

            case R.id.ll_month:
                showMonthPickerDialog();
                break;
        }

    }


    private void showDatePickerDialog() {
        DatePickerView datePickerView = new DatePickerView(getActivity(), new DatePickerView.DatePickerListener() {
            @Override
            public void finish(String selectDateOrTime) {
                mSelectDay = selectDateOrTime;
                // Picking a day replaces any picked month as the date that is sent. mSelectMonth
                // keeps its value, and setRefreshing still shows it in the tips.
                mSelectDateCopy = mSelectDay;
                mDateType = TYPE_PICKE_DAY;
                mPtrFrameLayout.autoRefresh();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void dateChange(String s) {

            }
        });
        datePickerView.setFromYearAndToYear(1900, 2100); // 设置可以选择的年份范围
        datePickerView.show();
    }

    private void showMonthPickerDialog() {
        MonthPickerView monthPickerView = new MonthPickerView(getActivity(), new MonthPickerView.DatePickerListener() {
            @Override
            public void finish(String selectDateOrTime) {
                mSelectMonth = selectDateOrTime;
                // Mirrors the day picker: the month becomes the date that is sent, with the month
                // pick type.
                mSelectDateCopy = mSelectMonth;
                mDateType = TYPE_PICKE_MONTH;
                mPtrFrameLayout.autoRefresh();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void dateChange(String s) {

            }
        });
        monthPickerView.setFromYearAndToYear(1900, 2100); // 设置可以选择的年份范围
        monthPickerView.show();
    }
}
