/*
 * Cashier screen that lists orders with a day total and a month total, filtered by a status tab
 * and an optional picked day or month. It also opens QR collection, amount entry and a barcode
 * scanner. A pull-to-refresh or a scroll to the bottom calls OrderListResource.load with the
 * shared filter fields mStatus, mSelectDateCopy and mDateType. The resource reports back through
 * the Listener callbacks, which fill the adapter, set the totals and the date tips, and turn the
 * tabs back on after they were turned off at refresh start. A scanned code either opens amount
 * entry or starts a coupon verify request, whose answer arrives in onVolleyResponse. While the
 * screen exists, a preference flag records that the cashier is open.
 */
package cn.ke51.manager.modules.index.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.main.cache.OrderListResource;
import cn.ke51.manager.modules.main.info.CouponVerifyResult;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.modules.main.inter.RefreshInterface;
import cn.ke51.manager.modules.main.ui.OrderListAdapter;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.modules.scan.ui.MoneyInputActivity;
import cn.ke51.manager.modules.shopAuth.util.IdCardCheckUtil;
import cn.ke51.manager.modules.shopQr.ShopQrActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.SPUtils;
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

public class CashierActivity extends BaseActivity implements OrderListResource.Listener,
        RefreshInterface, View.OnClickListener, RequestFragment.Listener {
    /**
     * These fields are package-private so the generated binder in the same package can assign
     * them. They stay null until ButterKnife.bind runs.
     */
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

    private RetainDataFragment mRetainDataFragment;
    private OrderListAdapter mOrderListAdapter;
    private LoadMoreAdapter mAdapter;
    /**
     * Sent as the pay-method filter on every load. Nothing in this class assigns it again.
     */
    private String mPayMethod = "全部";
    /**
     * Holds the text of the selected status tab and starts on the first tab's label. The tab
     * listener compares against it, so a load only happens when the status really changes.
     */
    private String mStatus = "已完成";
    private OrderListResource mOrderListResource;
    /**
     * Tags passed to load as the date type. The resource hands them back in its callbacks, and
     * setRefreshing compares against them to decide which tip shows the picked date.
     */
    private static final String TYPE_PICKE_DAY = "pick_day";
    private static final String TYPE_PICKE_MONTH = "pick_month";
    private String mSelectDay;
    private String mSelectMonth;
    /**
     * Null means no picker choice is active. Load-more always passes null here, whatever this
     * field holds.
     */
    private String mDateType = null;
    /**
     * The date string last chosen in either picker, so it holds a day or a month depending on
     * mDateType. It is sent as the date filter on both refresh and load-more.
     */
    private String mSelectDateCopy = null;
    private static final int REQUEST_CODE_CAPTURE = 60;
    private static final int REQUEST_CODE_COUPON_VERIFY = 6;
    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 61;
    /**
     * Lets the very first onOrderListChanged skip the delayed tab re-enable. Later list
     * replacements re-enable the tabs after one second.
     */
    private boolean isFirst = true;
    /**
     * Used by the tab listener to post a second autoRefresh 500 ms after the immediate one.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPtrFrameLayout.autoRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        // Set to true here and back to false in onDestroy, so the stored flag mirrors whether this
        // screen is alive.
        SPUtils.put("CF_IN_CASHIER", true);

        // Must come before initUI, which uses the bound views right away. Without it, initUI would
        // hit null fields.
        ButterKnife.bind(this);
        // Subscribes onEventMainThread to OrderListRefreshEvent. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SPUtils.put("CF_IN_CASHIER", false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the generated binder for the three bound rows. Other view ids do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_qr_cash:
                Intent intent0 = new Intent(this, ShopQrActivity.class);
                startActivity(intent0);
                break;
            case R.id.rl_scaned_qr_cash:
                Intent intent1 = new Intent(this, MoneyInputActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_scaned:
                showCapture(REQUEST_CODE_CAPTURE);
                break;
        }
    }

    /**
     * On API 23 and above the camera permission is checked at runtime. If it is missing, only the
     * permission request is made, and the scanner does not open in this call.
     */
    private void showCapture(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(
                        Manifest.permission.CAMERA,
                        this.getString(R.string.permission_rationale_camera),
                        REQUEST_STORAGE_CAMERA_PERMISSION);
            } else {
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, requestCode);
            }
        } else {
            Intent intent = new Intent(this, ScanActivity.class);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Shows an explanation dialog first when the system says a rationale is due. The dialog's OK
     * button makes the actual request, and Cancel just closes it.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CashierActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE) {
                // The barcode is read and routed 200 ms after the result arrives, not inside this
                // callback. The "newbarcode" extra must be present, because startsWith is called
                // on it directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String barCode = data.getStringExtra("newbarcode");
                        DialogUtil.showProgressDialog(CashierActivity.this, "加载中...");

                        // Payment auth codes go to the money input screen, anything else is verified as a coupon
                        if (barCode.startsWith("10")
                                || barCode.startsWith("11") || barCode.startsWith("12")
                                || barCode.startsWith("13") || barCode.startsWith("14")
                                || barCode.startsWith("15")
                                || (barCode.startsWith("28") && IdCardCheckUtil.isNumeric(barCode))
                                ) {
                            DialogUtil.dismissProgressDialog();

                            Intent intent = new Intent(CashierActivity.this, MoneyInputActivity.class);
                            intent.putExtra("authCode", barCode);
                            CashierActivity.this.startActivity(intent);
                        } else {
                            // The progress dialog stays up until onVolleyResponse dismisses it.
                            RequestFragment.startRequest(REQUEST_CODE_COUPON_VERIFY
                                    , ApiRequests.newCouponVerify(CashierActivity.this, barCode),
                                    null, CashierActivity.this);
                        }
                    }
                }, 200);
            }
        }
    }

    private void initUI() {
        // The order resource has to be attached before the adapter is built, because the adapter
        // is seeded with mOrderListResource.get().
        mRetainDataFragment = RetainDataFragment.attachTo(this);
        mOrderListResource = OrderListResource.attachTo(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(headerView);
        // The inflated header is cast to PtrUIHandler, so the root of header_ball_slogan_refresh
        // must implement that interface or this line throws ClassCastException.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) headerView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Tabs are turned off while a first-page load runs. A success or error callback
                // turns them back on after a delay.
                setTabSelectTypeEnable(false);
                mOrderListResource.load(false, mPayMethod, null, mSelectDateCopy, mStatus, mDateType);
            }
        });

        // Tab order matters. The listener maps positions 0, 1 and 2 to these three statuses, and
        // setTabSelectTypeEnable disables children 0 to 2 by index.
        tabSelectType.addTab(tabSelectType.newTab().setText("已完成"));
        tabSelectType.addTab(tabSelectType.newTab().setText("进行中"));
        tabSelectType.addTab(tabSelectType.newTab().setText("已退款"));

        // A status change starts an immediate autoRefresh and posts another one 500 ms later
        // through runnable. Reselecting a tab does nothing.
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
        mOrderList.setLayoutManager(new LinearLayoutManager(this));
        mOrderList.addItemDecoration(new DividerItemDecoration(
                this, 1));
        mEmptyText.setText("暂无订单");
        mOrderList.setEmptyView(mEmptyView);

        // Tapping an order opens its detail route only when it has a non-empty order number.
        mOrderListAdapter = new OrderListAdapter(mOrderListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<OrderListData.OrderlistBean,
                        OrderListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView parent, OrderListData.OrderlistBean item, OrderListAdapter.ViewHolder holder) {
                        if (!StringUtils.isEmpty(item.getNo())) {
                            Router.open("activity://orderDetail/no/" + item.getNo());
                        }
                    }
                });
        // The RecyclerView shows mAdapter, which wraps mOrderListAdapter and adds a progress
        // footer. Data changes go to mOrderListAdapter, and footer visibility goes to mAdapter.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mOrderListAdapter);
        mOrderList.setAdapter(mAdapter);

        // Attach to sticky headers support
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mOrderListAdapter);
        mOrderList.addItemDecoration(headersDecor);

        // Sticky headers have to be invalidated manually when the data changes.
        mOrderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        mOrderList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Passes null as the date type, so load-more callbacks take the non-date branch of
                // setRefreshing.
                mOrderListResource.load(true, mPayMethod, null, mSelectDateCopy, mStatus, null);
            }
        });

        mDayLinearLayout.setOnClickListener(this);
        mMonthLinearLayout.setOnClickListener(this);

        // Restores footer visibility kept across recreation. remove also clears the entry, and any
        // exception, such as a wrong cast, is printed and ignored.
        try {
            ViewState viewState = (ViewState) mRetainDataFragment.remove(RETAIN_DATA_KEY_VIEW_STATE);
            if (viewState != null) {
                onRestoreViewState(viewState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // first auto refresh after loading completed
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
     * Relies on the TabLayout's first child being the strip that holds the tab views, with the
     * three tabs at indexes 0 to 2. Any failure, such as fewer tabs, is printed and ignored.
     */
    private void setTabSelectTypeEnable(boolean enable) {
        try {
            ((ViewGroup) tabSelectType.getChildAt(0)).getChildAt(0).setEnabled(enable);
            ((ViewGroup) tabSelectType.getChildAt(0)).getChildAt(1).setEnabled(enable);
            ((ViewGroup) tabSelectType.getChildAt(0)).getChildAt(2).setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both picked dates and the date type, then reloads the first page directly, without
     * the pull animation and without disabling the tabs.
     */
    public void onEventMainThread(OrderListRefreshEvent event) {
        if (mOrderListResource != null) {
            mSelectDay = null;
            mSelectMonth = null;
            mSelectDateCopy = null;
            mDateType=null;
            mOrderListResource.load(false, mPayMethod, null, mSelectDateCopy, mStatus, mDateType);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes into the retained fragment, not into the Bundle, and initUI takes it back
        // out on the next creation.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }

    private ViewState onSaveViewState() {
        return new ViewState(mAdapter.isProgressVisible());
    }

    private void onRestoreViewState(ViewState viewState) {
        mAdapter.setProgressVisible(viewState.adapterProgressVisible);
    }

    @Override
    public void onLoadOrderList(int requestId, boolean isLoadMore, String dateType) {
        // Both load callbacks pass true as isLoadModel, so a date-typed load updates the tips. The
        // error path passes false.
        setRefreshing(true, isLoadMore, dateType, true);
    }

    @Override
    public void onLoadOrderListComplete(int requestId, boolean isLoadMore, String dateType) {
        setRefreshing(false, isLoadMore, dateType, true);
    }

    @Override
    public void onOrderListAppended(int requestId, List<OrderListData.OrderlistBean> items) {
        // New items go after the existing ones. The tabs come back one second later.
        mOrderListAdapter.addAll(items);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelectTypeEnable(true);
            }
        }, 1000);
    }

    @Override
    public void onOrderListChanged(int requestId, List<OrderListData.OrderlistBean> items,String dayTotal,String monthTotal) {
        // The list is replaced whole and both totals are shown as given.
        mOrderListAdapter.replace(items);
        mDayTotalTextView.setText(dayTotal);
        mMonthTotalTextView.setText(monthTotal);

        if (isFirst) {
            isFirst = false;
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTabSelectTypeEnable(true);
                }
            }, 1000);
        }
    }

    @Override
    public void onOrderListError(int requestId, boolean isLoadMore, VolleyError error, String dateType) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelectTypeEnable(true);
            }
        }, 1000);
        // Stops the refresh indicator and hides the footer before showing the error message.
        setRefreshing(false, isLoadMore, dateType, false);

        LogUtils.e(error.toString());
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onOrderChanged(int requestId, int position, OrderListData.OrderlistBean order) {
        mOrderListAdapter.set(position, order);
    }

    @Override
    public void onOrderRemoved(int requestId, int position) {
        mOrderListAdapter.remove(position);
    }

    /**
     * The hasMore parameter receives the callers' isLoadMore flag. For a picked date,
     * refreshComplete runs on both start and finish. Example: a "pick_day" load sets the day tip
     * to mSelectDay and resets the month tip. Otherwise, pull is blocked while loading, and at the
     * end the default tips are restored and then replaced by any picked day or month.
     */
    private void setRefreshing(boolean refreshing, boolean hasMore, String dateType, boolean isLoadModel) {
        if (dateType != null) {
            if (isLoadModel) {
                if (dateType.equals(TYPE_PICKE_DAY)) {
                    mDateTip.setText(mSelectDay);
                    mMonthTip.setText("本月累计");
                } else if (dateType.equals(TYPE_PICKE_MONTH)) {
                    mMonthTip.setText(mSelectMonth);
                    mDateTip.setText("今日累计");
                }
            }
            mPtrFrameLayout.refreshComplete();
        } else {
            mPtrFrameLayout.setPullToRefresh(!refreshing);
            if (!refreshing) {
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
            // The footer shows only while a load-more is running and the list is not empty.
            // Example: 20 items during load-more gives true, and any first-page load gives false.
            mAdapter.setProgressVisible(refreshing && (mOrderListAdapter.getItemCount() > 0) && hasMore);
        }
    }

    @Override
    public void startRefresh() {
        // Called by other code through RefreshInterface. It runs the same 500 ms delayed
        // autoRefresh used at startup.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_day:
                showDatePickerDialog();
                break;
            case R.id.ll_month:
                showMonthPickerDialog();
                break;
            default:
                break;
        }
    }

    private void showDatePickerDialog() {
        DatePickerView datePicker = new DatePickerView(this, new DatePickerView.DatePickerListener() {
            @Override
            public void finish(String date) {
                // Keeps any picked month, so both tips can show choices. The autoRefresh leads to
                // onRefreshBegin, which sends this day with the "pick_day" type.
                mSelectDay = date;
                mSelectDateCopy = date;
                mDateType = TYPE_PICKE_DAY;
                mPtrFrameLayout.autoRefresh();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void dateChange(String date) {

            }
        });
        // The picker allows years from 1900 through 2100.
        datePicker.setFromYearAndToYear(1900, 2100);
        datePicker.show();
    }

    private void showMonthPickerDialog() {
        MonthPickerView datePicker = new MonthPickerView(this, new MonthPickerView.DatePickerListener() {
            @Override
            public void finish(String date) {
                // Same flow as the day picker, but it sets the month and the "pick_month" type.
                // The picked month also becomes the load-more date filter.
                mSelectMonth = date;
                mSelectDateCopy = date;
                mDateType = TYPE_PICKE_MONTH;
                mPtrFrameLayout.autoRefresh();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void dateChange(String date) {

            }
        });
        datePicker.setFromYearAndToYear(1900, 2100);
        datePicker.show();
    }

    @Override
    public void onVolleyResponse(int requestId, boolean successful, Object data,
                                 VolleyError error, Object userData) {
        // Coupon verify is the only request this listener starts, so the progress dialog opened
        // before it is dismissed first.
        DialogUtil.dismissProgressDialog();

        // The cast comes before the success check. A null data value casts without error, and it
        // is skipped below.
        CouponVerifyResult result = (CouponVerifyResult) data;
        if (successful) {
            if (data != null) {

                // A non-empty link is opened as a route. Otherwise the server message is shown in
                // a dialog.
                if (!TextUtils.isEmpty(result.getLink_url())) {
                    RouteUtil.open(this, result.getLink_url());
                } else {
                    DialogUtil.showMessageDialog(this, result.getErrmsg());
                }
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * Prefixing with the class name keeps this key apart from keys that other classes build the
     * same way.
     */
    private static final String KEY_PREFIX = CashierActivity.class.getName() + ".";
    private static final String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";

    /**
     * Holds what survives recreation through the retained fragment, which is only whether the
     * load-more footer was showing.
     */
    private static class ViewState {
        public boolean adapterProgressVisible;

        public ViewState(boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }
    }
}
