/*
 * Shows one recharge record's detail and lets the user run the operations the server offers on it.
 * onCreate reads the record id from the intent, attaches a RechargeDetailResource and asks it to
 * load 500 ms later. The resource reports back through the Listener callbacks, and
 * onLoadRechargeDetailChanged fills the views and builds one button per operation. Tapping a
 * button asks for confirmation, puts the current id into the operation URL and sends it through
 * RequestFragment. onVolleyResponse routes the result back, which reloads the detail and posts the
 * updated message on EventBus.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MessageUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.modules.order.bean.OrderOperateResult;
import cn.ke51.manager.modules.recharge.bean.RechargeDetailData;
import cn.ke51.manager.modules.recharge.cache.RechargeDetailResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RechargeDetailActivity extends BaseActivity implements RechargeDetailResource.Listener, View.OnClickListener, RequestFragment.Listener {
    /**
     * Passed to RequestFragment.startRequest and checked in onVolleyResponse, so the operate
     * response can be told apart from any other request code.
     */
    private static final int REQUEST_CODE_ORDER_OPERATE = 1;

    /**
     * The class name is prefixed to the extra keys so they cannot collide with extras used by
     * other screens.
     */
    private static final String KEY_PREFIX = RechargeDetailActivity.class.getName();
    public static final String EXTRA_ID = KEY_PREFIX + "extra_id";
    public static final String EXTRA_MESSAGE = KEY_PREFIX + "extra_message";

    /**
     * Message item from the caller, possibly null. After a successful operation it is updated and
     * posted on EventBus.
     */
    private CustomerMessageListData.ListBean mMessage;

    // Views are bound by RechargeDetailActivity$$ViewBinder
    TextView original_price;
    TextView no;
    TextView create_time;

    TextView pay_status;
    TextView pay_method;
    TextView price;

    TextView shop_real_price;
    ExpandableRelativeLayout shop_real_price_expandableLayout;
    TextView fee;
    RelativeLayout rl_shop_real_price;
    ImageView shop_real_price_arrow;

    RelativeLayout rl_pay_status;

    LinearLayout ll_bottom_operate;
    ImageView iv_status;
    TextView tv_status;

    private RechargeDetailResource mRechargeDetailResource;
    /**
     * Record id, used for every load and written into each operation URL by buildNewLinkUrl.
     */
    private String id;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        ButterKnife.bind(this);

        // The plain "id" extra is tried first and EXTRA_ID is the fallback, so callers may use
        // either key. If both are missing, id stays null and is still passed to load.
        id = getIntent().getStringExtra("id");
        if(id == null || TextUtils.isEmpty(id)) {
            id = getIntent().getStringExtra(EXTRA_ID);
        }

        mMessage = getIntent().getParcelableExtra(EXTRA_MESSAGE);

        // Attached before the delayed load is posted so the Runnable finds it set; it is detached
        // in onDestroy.
        mRechargeDetailResource = RechargeDetailResource.attachTo(this);

        mHandler.postDelayed(new Runnable(){
            public void run() {
                mRechargeDetailResource.load(id);
            }
        }, 500);
    }

    /**
     * Only chooses the arrow icon. It starts false, so the first tap shows the up arrow.
     */
    private boolean shop_real_price_isExpand = false;

    /**
     * Amounts are signed for display: original price and shop real price get "+" and the fee gets
     * "-", so a fee of "0.60" shows as "-0.60". The pay status row is only ever made visible here
     * and never hidden again.
     */
    private void setRechargeDetail(RechargeDetailData data) {
        original_price.setText("+"+data.getDetail().getOriginal_price());
        no.setText(data.getDetail().getNo());
        create_time.setText(data.getDetail().getCreate_time());

        if(!StringUtils.isEmpty(data.getDetail().getPay_status())) {
            rl_pay_status.setVisibility(View.VISIBLE);
            pay_status.setText(data.getDetail().getPay_status());
        }

        shop_real_price.setText("+"+data.getDetail().getShop_real_price());
        fee.setText("-"+data.getDetail().getFee());
        pay_method.setText(data.getDetail().getPay_method());
        price.setText(data.getDetail().getPrice());

        initBottomOperateBar(data.getOperation_list());
    }

    /**
     * An empty list means nothing is left to do: the bar is hidden and the completed icon and text
     * are shown. Otherwise each operation gets a button of equal weight, and the waiting status is
     * shown. The bar is emptied first, so a reload replaces the buttons instead of adding more.
     */
    private void initBottomOperateBar(final List<RechargeDetailData.OperationListBean> operation_list) {
        ll_bottom_operate.removeAllViews();
        if(operation_list.size() == 0) {
            ll_bottom_operate.setVisibility(View.GONE);
            iv_status.setImageResource(R.drawable.ic_jiaoyi_complete);
            tv_status.setText("充值成功");

            return;
        }

        LinearLayout.LayoutParams params;
        for(int i=0; i<operation_list.size(); i++) {
            final RechargeDetailData.OperationListBean operationListBean = operation_list.get(i);
            Button callPhoneButton = new Button(this);

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.setMargins(15,5,15,5);
            callPhoneButton.setLayoutParams(params);
            callPhoneButton.setBackgroundResource(R.drawable.selector_btn_long_primary);
            callPhoneButton.setPadding(5,15,5,15);
            callPhoneButton.setText(operationListBean.getName());
            callPhoneButton.setTextColor(Color.parseColor("#ffffff"));
            callPhoneButton.setTextSize(18);
            callPhoneButton.setGravity(Gravity.CENTER);

            // The operation URL rides on the button tag; onClick reads it back as a String.
            callPhoneButton.setTag(operationListBean.getLink_url());
            callPhoneButton.setOnClickListener(this);
            ll_bottom_operate.addView(callPhoneButton);
        }
        iv_status.setImageResource(R.drawable.icon_question_mark);
        tv_status.setText("等待收款");
        ll_bottom_operate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

        // unbind nulls the view fields and detach stops the resource callbacks, so no callback
        // touches cleared views.
        ButterKnife.unbind(this);
        mRechargeDetailResource.detach();
    }

    @Override
    public void onLoadRechargeDetailData(int requestId) {
        DialogUtil.showProgressDialog(this, "加载中...");
    }

    @Override
    public void onLoadRechargeDetailComplete(int requestId) {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onLoadRechargeDetailChanged(int requestId, RechargeDetailData data) {
        setRechargeDetail(data);
    }

    @Override
    public void onLoadRechargeDetailError(int requestId, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    /**
     * Called by the ViewBinder when rl_shop_real_price is clicked. The arrow and the flag stay in
     * step with the layout only while this method is the only thing that toggles it.
     */
    void shop_real_price_click() {
        shop_real_price_expandableLayout.toggle();

        if(shop_real_price_isExpand) {
            shop_real_price_arrow.setImageResource(R.drawable.ic_arrow_down);
            shop_real_price_isExpand = false;
        } else {
            shop_real_price_arrow.setImageResource(R.drawable.ic_arrow_up);
            shop_real_price_isExpand = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The only Buttons wired to this listener are the operation buttons, whose tag holds the
        // URL.
        if (v instanceof Button) {
            Button clickedButton = (Button) v;
            showConfirmDialog((String) clickedButton.getTag(), clickedButton.getText().toString());
        }
    }

    private void showConfirmDialog(final String link_url, final String buttonText) {
        // The prompt is the button label plus "?". Only the positive callback rewrites the URL and
        // sends the request.
        DialogUtil.showConfirmDialog(this, buttonText + "?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                execOrderDetailOperate(buildNewLinkUrl(link_url));
            }
        });
    }

    /**
     * 替换掉link_url中原来的ID，使用当前detail的ID替换。
     *
     * @param link_url 原来的link_url
     *
     * @return 修改过的link_url
     */
    public String buildNewLinkUrl(String link_url) {
        // Replaces the third slash-separated segment with id and keeps only the first five
        // segments. For example, "/order/99/pay/x" splits to ["", "order", "99", "pay", "x"] and
        // becomes "/order/7/pay/x" for id "7". Fewer than five segments throws
        // ArrayIndexOutOfBoundsException.
        String[] splitLinkUrl = link_url.split("/");
        splitLinkUrl[2] = id;
        return splitLinkUrl[0] + "/" + splitLinkUrl[1] + "/" + splitLinkUrl[2] + "/" +
                splitLinkUrl[3] + "/" + splitLinkUrl[4];
    }

    private void execOrderDetailOperate(String link_url) {
        // This progress dialog is dismissed in onOperateOrderResponse, on both success and
        // failure.
        DialogUtil.showProgressDialog(this, "正在处理...");
        RequestFragment.startRequest(REQUEST_CODE_ORDER_OPERATE, ApiRequests.newOrderOperateRequest(this, link_url), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result, VolleyError error, Object extra) {
        // Unknown codes are only logged, so no result is cast to the wrong type.
        if (requestCode == REQUEST_CODE_ORDER_OPERATE) {
            onOperateOrderResponse(successful, (OrderOperateResult) result, error);
        } else {
            LogUtils.w("Unknown request code " + requestCode + ", with successful=" + successful + ", result=" + result + ", error=" + error);
        }
    }

    /**
     * On success the server's message is shown, and confirming it reloads the detail so the status
     * and buttons reflect the new state.
     */
    private void onOperateOrderResponse(boolean successful, OrderOperateResult result, VolleyError error) {
        DialogUtil.dismissProgressDialog();

        if (successful) {
            DialogUtil.showMessageDialog(this, result.getErrmsg(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    mRechargeDetailResource.load(id);
                }
            });

            // The message update runs only when a message with data was passed in and the result
            // carries an order. It is then broadcast as a MessageUpdateEvent for other screens.
            if(mMessage != null && mMessage.getData() != null && result.getOrder() != null) {
                mMessage.getData().setOrder_status(result.getOrder().getStatus());
                EventBus.getDefault().post(new MessageUpdateEvent(mMessage));
            }

        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
