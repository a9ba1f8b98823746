/*
 * Shows the details of one order and lets the user print it, request a refund, or place a call.
 * onCreate binds the views and attaches an OrderDetailResource, then asks it to load after 500 ms.
 * The resource answers through the Listener callbacks, which toggle the loading animation, show
 * errors, or pass data to setOrderDetail. setOrderDetail fills the views, keeps the data and
 * enables the print item; the refund dialog, the refund request and printing all read that stored
 * data. A successful refund reloads the detail after another 500 ms so the views are refreshed.
 */
package cn.ke51.manager.modules.order.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.component.print.PrintManager;
import cn.ke51.manager.component.print.event.PrintMsgEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.modules.order.cache.OrderDetailResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.ke51.manager.widget.dialog.RefundInputDialog;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Listens to two sources: the detail resource for loading progress and data, and RequestFragment
 * for the result of the refund request.
 */
public class OtherOrderDetailActivity extends BaseActivity implements OrderDetailResource.Listener, RequestFragment.Listener {

    /**
     * The view fields are package-private so the binder can assign them; they hold views only
     * between bind in onCreate and unbind in onDestroy.
     */
    TextView sc_customer_tel;// 顾客电话
    TextView sc_order_id;//订单号
    TextView sc_order_time;//下单时间
    TextView pay_method;//支付方式
    TextView sc_customer_name;//顾客姓名
    TextView gathering;//收款金额
    TextView real_income;//实际入账
    RelativeLayout rl_customer_tel;
    RelativeLayout rl_shop_discount;//商家优惠
    ExpandableRelativeLayout shop_discount_expandableLayout;
    RelativeLayout rl_real_income;//实际入账
    ExpandableRelativeLayout real_income_expandableLayout;
    TextView tv_shop_discount;//商家优惠
    TextView coupon_name;//优惠券
    TextView coupon_price;
    TextView random_reduce;//随机立减
    TextView member_discount;//会员折扣
    TextView commission;//手续费
    TextView commission_price;//手续费价
    RelativeLayout rl_random_reduce;
    RelativeLayout rl_member_discount;
    RelativeLayout rl_coupon;
    RelativeLayout rl_commission;
    ImageView shop_discount_arrow;
    ImageView real_income_arrow;

    TextView shop_name; //购买店铺


    /**
     * These flags only decide which arrow to draw; both start false, so the first click on a
     * header shows the up arrow.
     */
    private boolean shop_discount_isExpand = false;
    private boolean real_income_isExpand = false;

    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;
    LinearLayout mContent;

    /**
     * Becomes true only in setOrderDetail and is never reset; it gates the print menu item.
     */
    private boolean mLoadOrderDetailSuccess = false;
    /**
     * Stays null until the first successful load, so anything that reads it must run after
     * setOrderDetail.
     */
    private OrderDetailData mOrderDetailData;

    /**
     * Delayed loads go through this handler so that onDestroy can cancel a still-pending one
     * before the resource is detached.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because the binder searches this activity's
        // views.
        setContentView(R.layout.activity_other_order_detail);
        ButterKnife.bind(this);
        // The order id and authority come from the "id" (EXTRA_ORDER_ID) and "authority" extras.
        mOrderDetailResource = OrderDetailResource.attachTo(this, getIntent().getStringExtra("id"), getIntent().getStringExtra("authority"));

        /**
         * 延迟请求网络数据时长
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderDetailResource.load();
            }
        }, 500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before detaching, so a queued load cannot run against a
        // detached resource.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mOrderDetailResource.detach();
    }

    public static final String KEY_PREFIX = OtherOrderDetailActivity.class.getName() + ".";

    /**
     * The value must match the literal key read in onCreate.
     */
    public static final String EXTRA_ORDER_ID = "id";

    /**
     * Created in onCreate and detached in onDestroy; every load in this class goes through it.
     */
    private OrderDetailResource mOrderDetailResource;

    @Override
    public void onLoadOrderDetailDetail(int requestId) {
        // Shows the loading animation when a load starts.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    }


    @Override
    public void onLoadOrderDetailComplete(int requestId) {
        // Hides the loading animation when the load ends.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadOrderDetailChanged(int requestId, OrderDetailData data) {
        // Each data delivery rebuilds the whole view from the new data.
        setOrderDetail(data);
    }

    @Override
    public void onLoadOrderDetailError(int requestId, VolleyError error) {
        // Errors are only reported as a toast; the content stays as it was.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    void customerTelClick() {
        // Dials the text currently on screen, which setOrderDetail fills from the order's customer
        // phone.
        CommonUtils.call(OtherOrderDetailActivity.this, sc_customer_tel.getText().toString());
    }

    void realIncomeClick() {
        // Each click toggles the section and then flips the flag; for example, false→true draws
        // ic_arrow_up, and the next click goes true→false and draws ic_arrow_down.
        real_income_expandableLayout.toggle();
        if (real_income_isExpand) {
            real_income_arrow.setImageResource(R.drawable.ic_arrow_down);
            real_income_isExpand = false;
        } else {
            real_income_arrow.setImageResource(R.drawable.ic_arrow_up);
            real_income_isExpand = true;
        }

    }

    void shopDiscountClick() {
        // Same toggle logic as realIncomeClick, but for the shop discount section and its own
        // flag.
        shop_discount_expandableLayout.toggle();
        if (shop_discount_isExpand) {
            shop_discount_arrow.setImageResource(R.drawable.ic_arrow_down);
            shop_discount_isExpand = false;
        } else {
            shop_discount_arrow.setImageResource(R.drawable.ic_arrow_up);
            shop_discount_isExpand = true;
        }

    }

    /**
     * 已退款显示
     */
    TextView tvRefundNo;
    TextView tvRefundTime;
    TextView tvRefundMoney;
    LinearLayout layoutRefundOrder;
    TextView tvTip;
    RelativeLayout layoutRefund;

    /**
     * Fills every section from one OrderDetailData and then stores it; the parameter shadows the
     * field until the assignment at the end.
     */
    public void setOrderDetail(OrderDetailData mOrderDetailData) {
        mContent.setVisibility(View.VISIBLE);
        //--------------------订单信息--------------------
        sc_order_id.setText(mOrderDetailData.getOrder().getNo());
        sc_customer_name.setText(mOrderDetailData.getOrder().getCustomer_name());
        sc_order_time.setText(mOrderDetailData.getOrder().getCreate_time());
        pay_method.setText(mOrderDetailData.getOrder().getPay_method());

        //-------------------优惠--------------------
        if (StringUtils.isEmpty(mOrderDetailData.getOrder().getCoupon_name()) &&
                TextUtils.isEmpty(mOrderDetailData.getOrder().getRandom_discount()) &&
                TextUtils.isEmpty(mOrderDetailData.getOrder().getDiscount_price())
                && TextUtils.isEmpty(mOrderDetailData.getOrder().getBonus_price())) {
            rl_shop_discount.setVisibility(View.GONE);
            shop_discount_expandableLayout.setVisibility(View.GONE);
        } else {
            shop_discount_expandableLayout.setVisibility(View.VISIBLE);
            rl_shop_discount.setVisibility(View.VISIBLE);
            // Empty discount fields, the coupon price included, count as "0.00" so that
            // Float.valueOf does not throw.
            DecimalFormat df = new DecimalFormat("##0.00");
            // Worked example: coupon "5", random "", member "1.5", bonus "" gives 5 + 0.00 + 1.5 +
            // 0.00 = 6.5, which formats as "6.50" and is shown as "-6.50".
            String couponPrice = "0.00";
            if (!TextUtils.isEmpty(mOrderDetailData.getOrder().getCoupon_price())) {
                couponPrice = mOrderDetailData.getOrder().getCoupon_price();
            }
            String randomDiscount = "0.00";
            String discountPrice = "0.00";
            String bonusPrice = "0.00";
            if (!TextUtils.isEmpty(mOrderDetailData.getOrder().getRandom_discount())) {
                randomDiscount = mOrderDetailData.getOrder().getRandom_discount();
            }

            if (!TextUtils.isEmpty(mOrderDetailData.getOrder().getDiscount_price())) {
                discountPrice = mOrderDetailData.getOrder().getDiscount_price();
            }

            if (!TextUtils.isEmpty(mOrderDetailData.getOrder().getBonus_price())) {
                bonusPrice = mOrderDetailData.getOrder().getBonus_price();
            }
            // The four amounts are summed as floats and formatted with two decimals; a non-numeric
            // string makes Float.valueOf throw NumberFormatException.
            String str = df.format(Float.valueOf(couponPrice)
                    + Float.valueOf(randomDiscount) + Float.valueOf(discountPrice) + Float.valueOf(bonusPrice));
            tv_shop_discount.setText("-" + str);
            // The coupon row depends on the coupon name, not the price, and the price is shown
            // exactly as the server sent it.
            if (!StringUtils.isEmpty(mOrderDetailData.getOrder().getCoupon_name())) {
                rl_coupon.setVisibility(View.VISIBLE);
                coupon_name.setText(mOrderDetailData.getOrder().getCoupon_name());
                coupon_price.setText("-" + mOrderDetailData.getOrder().getCoupon_price());
            }
            // Compares text, not numbers: only the exact string "0.00" hides the row, so "0" or
            // "0.0" would still show it.
            if (!"0.00".equals(mOrderDetailData.getOrder().getRandom_discount()) && !TextUtils.isEmpty(mOrderDetailData.getOrder().getRandom_discount())) {
                rl_random_reduce.setVisibility(View.VISIBLE);
                random_reduce.setText("-" + mOrderDetailData.getOrder().getRandom_discount());
            }

            if (!"0.00".equals(mOrderDetailData.getOrder().getDiscount_price()) && !TextUtils.isEmpty(mOrderDetailData.getOrder().getDiscount_price())) {
                rl_member_discount.setVisibility(View.VISIBLE);
                member_discount.setText("-" + mOrderDetailData.getOrder().getDiscount_price());
            }

            if (!"0.00".equals(mOrderDetailData.getOrder().getBonus_price()) && !TextUtils.isEmpty(mOrderDetailData.getOrder().getBonus_price())) {
                rlBonusDiscount.setVisibility(View.VISIBLE);
                bonusDiscount.setText("-" + mOrderDetailData.getOrder().getBonus_price());
            }
        }
        //-------------------手续费--------------------
        commission.setText("手续费(" + mOrderDetailData.getOrder().getCommission_rate() + "%)");
        commission_price.setText("-" + mOrderDetailData.getOrder().getCommission_price());

        // When there is no customer phone, the whole row is hidden instead of showing an empty
        // number.
        if (TextUtils.isEmpty(mOrderDetailData.getOrder().getCustomer_tel())) {
            rl_customer_tel.setVisibility(View.GONE);
        } else {
            //-------------------顾客电话--------------------
            sc_customer_tel.setText(mOrderDetailData.getOrder().getCustomer_tel());
        }

        //-------------------购买店铺----------------------
        shop_name.setText(mOrderDetailData.getShop().getName());

        //-------------------收款金额 / 实际入账--------------------
        gathering.setText("+" + mOrderDetailData.getOrder().getOriginal_price());
        real_income.setText("+" + mOrderDetailData.getOrder().getPrice());

        //-------------------退款-----------------------
        if (mOrderDetailData.getOrder().getPay_status().equals("已退款")) {
            layoutRefund.setVisibility(View.GONE);
            layoutRefundOrder.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("" + mOrderDetailData.getOrder().getRefund_description());
        } else {
            layoutRefund.setVisibility(View.VISIBLE);
            layoutRefundOrder.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }
        // Concatenating with "" turns whatever the getters return into text; these values are
        // written even when the block is hidden.
        tvRefundNo.setText("" + mOrderDetailData.getOrder().getRefund_no());
        tvRefundTime.setText("" + mOrderDetailData.getOrder().getRefund_time());
        tvRefundMoney.setText("" + mOrderDetailData.getOrder().getRefund_price());

        // The data is stored only after the views are filled; invalidating the menu then re-runs
        // onPrepareOptionsMenu with the flag set to true.
        this.mOrderDetailData = mOrderDetailData;
        mLoadOrderDetailSuccess = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.print, menu);
        menu.findItem(R.id.print).setEnabled(mLoadOrderDetailSuccess);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.print) {
            try {
                // Printing uses the application context and the stored order; an IOException is
                // only logged, and no message is shown.
                PrintManager.getInstance(KwyApplication.getAppContext()).print(true, 2, mOrderDetailData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means print messages are received
        // only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each PrintMsgEvent and shows its text as a short toast.
     */
    public void onEventMainThread(PrintMsgEvent event) {
        Toast.makeText(this, event.msg, Toast.LENGTH_SHORT).show();
    }

    LinearLayout layoutTel;

    /**
     * Shared handler for the refund and hotline rows; ids other than those two do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refund:                        //退款
                // A single listener serves both dialog buttons; it tells them apart by id.
                MyClickListener myClickListener = new MyClickListener();
                refundInputDialog = new RefundInputDialog(this);
                refundInputDialog.show();

                // The hint shows the order's pay price as the upper limit; the entered amount is
                // not checked against it here.
                String price = "输入不得超过" + mOrderDetailData.getOrder().getPay_price() + "元";
                refundInputDialog.mEditText.setHint(price);
                refundInputDialog.mCancleButton.setOnClickListener(myClickListener);
                refundInputDialog.mOkButton.setOnClickListener(myClickListener);
                // Focus is requested and the soft keyboard is forced visible so the user can type
                // the amount right away.
                refundInputDialog.mEditText.setFocusable(true);
                refundInputDialog.mEditText.setFocusableInTouchMode(true);
                refundInputDialog.mEditText.requestFocus();
                refundInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;

            case R.id.layout_tel:                           //热线电话
                CommonUtils.call(this, "4000000000");
                break;
        }
    }

    /**
     * 退款层输入金额
     */
    private RefundInputDialog refundInputDialog;

    /**
     * Any dialog button closes the dialog, but only the OK button sends the entered text, exactly
     * as typed, to refundRequest.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refundInputDialog.dismiss();
            if (v.getId() == refundInputDialog.mOkButton.getId()) {
                refundRequest(refundInputDialog.mEditText.getText().toString());
            }
        }
    }

    private void refundRequest(String price) {
        // The refund row is made unclickable so a second request cannot start while this one is
        // pending.
        String orderId = mOrderDetailData.getOrder().getId();
        layoutRefund.setClickable(false);
        // The request id is 0 and no extra data is passed; the result comes back through
        // onVolleyResponse.
        RequestFragment.startRequest(0, ApiRequests.refundRequest(this, orderId, "refund", price), null, this);
    }

    @Override
    public void onVolleyResponse(int requestId, boolean successful, Object result, VolleyError error,
                                 Object extra) {
        // On failure the error is toasted and the refund row becomes clickable again; on success
        // it stays unclickable, and the reload decides what is shown.
        if (!successful) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            layoutRefund.setClickable(true);
        } else {
            /**
             * 延迟请求网络数据时长
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderDetailResource.load();
                }
            }, 500);
        }
    }

    /**
     * Bound by the binder and filled in setOrderDetail, where the bonus row is made visible when a
     * non-zero bonus price exists.
     */
    TextView bonusDiscount;
    RelativeLayout rlBonusDiscount;
}
