/*
 * Shows a scanned coupon and lets the user redeem it. onCreate inflates a header and a footer,
 * binds their widgets, and starts the scan request with the "coupon_code" intent extra. It then
 * attaches the adapter, header and footer to the list, which stays hidden until a scan succeeds.
 * Replies reach onVolleyResponse, which routes by request id: a scan reply fills the card, the tip
 * rows and the buttons and stores the coupon id, and the confirm button sends that id in a consume
 * request whose reply redraws the same views. A failed scan, or any reply with a nonzero errcode,
 * swaps the list for the tip text, and every failure is toasted.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.coupon.adapter.CouponContentAdapter;
import cn.ke51.manager.modules.coupon.bean.VerificationCouponData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 电子卷验券页面
 */
public class VerificationCouponActivity extends BaseActivity implements RequestFragment.Listener{
   /**
    * Request ids passed to RequestFragment and switched on in onVolleyResponse.
    */
   private static final int REQUEST_CONSUME = 1;
   private static final int REQUEST_SCAN = 0;
    private LinearLayout llCouponBg;
    private TextView tvCouponCode, tvCouponTitle, tvAmount, tvCondition, tvValidity,tvCouponTip;
    private CircleImageView imvHeader;
    private ImageView imvStamp;
    private Button btnConfirm,btnCancle;
    /**
     * Tip lines shown by the adapter; the adapter is given this same list object, so the reply
     * handlers clear and refill it in place and then notify.
     */
    private ArrayList<String> sData = new ArrayList<String>();
    /**
     * Coupon id from the last successful scan reply, empty until then; the confirm button that
     * sends it sits in the footer of a list that stays hidden until that reply arrives.
     */
    private String id = "";
    private ListView lvCoupon;
    /**
     * Header and footer are inflated without a parent so their children can be looked up before
     * they are added to the list.
     */
    private View vHeader;
    private View vFooter;
    private CouponContentAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_coupon);

        // Both must exist before bindViewById, which finds most widgets inside them rather than in
        // the content view.
        vHeader = View.inflate(this, R.layout.layout_item_header, null);
        vFooter = View.inflate(this, R.layout.layout_item_footer, null);
        bindViewById();
        // The reply handlers post their work to the main looper, so the view updates run in a
        // later message, after initView has attached the adapter.
        requestData();
        initView();
    }

    private void bindViewById() {
        lvCoupon = (ListView) findViewById(R.id.lv_coupon);
        // Stays hidden until a scan reply with errcode "0" makes it visible.
        lvCoupon.setVisibility(View.GONE);
        tvCouponTip = (TextView)findViewById(R.id.tv_coupon_tip);
        imvHeader = (CircleImageView) vHeader.findViewById(R.id.imv_header);
        tvCouponCode = (TextView) vHeader.findViewById(R.id.tv_coupon_code);
        tvCouponTitle = (TextView) vHeader.findViewById(R.id.tv_coupon_title);
        tvAmount = (TextView) vHeader.findViewById(R.id.tv_amount);
        tvCondition =(TextView) vHeader.findViewById(R.id.tv_condition);
        tvValidity = (TextView) vHeader.findViewById(R.id.tv_validity);
        imvStamp = (ImageView) vHeader.findViewById(R.id.imv_stamp);
        llCouponBg = (LinearLayout) vHeader.findViewById(R.id.ll_coupon_bg);

        btnConfirm = (Button) vFooter.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes the id stored by the last scan reply; the result is handled by
                // onConsumeCouponResponse.
                RequestFragment.startRequest(REQUEST_CONSUME, ApiRequests.consumeCouponRequest(VerificationCouponActivity.this, id), null, VerificationCouponActivity.this);
            }
        });
        btnCancle = (Button) vFooter.findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        contentAdapter = new CouponContentAdapter(sData,this);
        lvCoupon.setAdapter(contentAdapter);
        // The card header and the button footer scroll together with the tip rows.
        lvCoupon.addHeaderView(vHeader);
        lvCoupon.addFooterView(vFooter);
    }

    private void requestData() {
        Intent intent = getIntent();
        // A missing "coupon_code" extra passes null to the request builder.
        RequestFragment.startRequest(REQUEST_SCAN, ApiRequests.scanCouponRequest(this, intent.getStringExtra("coupon_code")), null, this);
    }

    @Override
    public void onVolleyResponse(int requestId, boolean success, Object response, VolleyError error, Object tag) {
        // Only transport-level success is dispatched here; each handler checks the errcode in the
        // body itself.
        if (success) {
            switch (requestId) {
                case REQUEST_SCAN:
                    onScanCouponResponse(response,tag);
                    break;
                case REQUEST_CONSUME:
                    onConsumeCouponResponse(response,tag);
                    break;
            }
        }else {
            // Id 0 is REQUEST_SCAN, so only a failed scan swaps the list for the tip text; a
            // failed consume leaves the card on screen and only shows a toast.
            if (requestId == 0){
                lvCoupon.setVisibility(View.GONE);
                tvCouponTip.setVisibility(View.VISIBLE);
            }
            ToastUtils.show(ApiError.getErrorString(this, error),this);
        }
    }

    private void onScanCouponResponse(Object response,Object tag){
        // The cast throws ClassCastException if the response is of any other type.
        final VerificationCouponData resultData = (VerificationCouponData)response;
        // Posting to the main looper keeps the view updates on the UI thread, whichever thread
        // delivered the response.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // errcode is compared as the string "0"; any other value hides the list, shows the
                // tip text and toasts the server's errmsg.
                if (resultData.errcode.equals("0")){
                    sData.clear();
                    sData.addAll(resultData.tip);
                    // Kept for the confirm button's consume request.
                    id = resultData.coupon.id; //卷id
                    ImageLoadUtils.loadImage(imvHeader, resultData.coupon.logo, VerificationCouponActivity.this);
                    tvCouponTitle.setText(resultData.coupon.title);
                    tvCouponCode.setText("券码:" + resultData.coupon.code);
                    tvAmount.setText(resultData.coupon.coupon_name);
                    tvCondition.setText(resultData.coupon.use_limit );
                    tvValidity.setText(resultData.coupon.time);
                    // card_type picks the card background: the two named types get coupon2 and
                    // coupon3, and any other value falls back to coupon1.
                    if (resultData.coupon.card_type.equals("电子券")){
                        llCouponBg.setBackgroundResource(R.drawable.coupon2);
                    }else if (resultData.coupon.card_type.equals("朋友的券")){
                        llCouponBg.setBackgroundResource(R.drawable.coupon3);
                    }else{
                        llCouponBg.setBackgroundResource(R.drawable.coupon1);
                    }
                    // The stamp is only ever made visible and is never hidden again, so once shown
                    // it stays for the life of the screen.
                    if (resultData.coupon.status.equals("已使用")){
                        imvStamp.setVisibility(View.VISIBLE);
                    }

                    // The server sets the confirm label. click_value "Y" enables confirm in orange
                    // and shows a grey cancel button; any other value disables confirm in grey and
                    // turns the other button orange with the return label.
                    btnConfirm.setText(resultData.button.title);
                    if (resultData.button.click_value.equals("Y")){
                        btnConfirm.setBackgroundResource(R.drawable.shape_btn_orange);
                        btnConfirm.setEnabled(true);
                        btnCancle.setBackgroundResource(R.drawable.shape_btn_gray);
                        btnCancle.setText("取消");
                    }else{
                        btnConfirm.setBackgroundResource(R.drawable.shape_btn_gray);
                        btnConfirm.setEnabled(false);
                        btnCancle.setBackgroundResource(R.drawable.shape_btn_orange);
                        btnCancle.setText("返回");
                    }
                    // The tip rows were replaced in place in sData, so notifying the adapter is
                    // enough to redraw them.
                    contentAdapter.notifyDataSetChanged();
                    lvCoupon.setVisibility(View.VISIBLE);
                }else{
                    lvCoupon.setVisibility(View.GONE);
                    tvCouponTip.setVisibility(View.VISIBLE);
                    ToastUtils.show(resultData.errmsg, VerificationCouponActivity.this);
                }

            }
        });
    }
    private void onConsumeCouponResponse(Object response,Object tag){
        // Renders the same way as the scan reply, except that the stored coupon id is kept and the
        // list visibility is not set, so the list shown by the scan stays as it is.
        final VerificationCouponData resultData = (VerificationCouponData)response;
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (resultData.errcode.equals("0")){
                    sData.clear();
                    sData.addAll(resultData.tip);
                    ImageLoadUtils.loadImage(imvHeader, resultData.coupon.logo, VerificationCouponActivity.this);
                    tvCouponTitle.setText(resultData.coupon.title);
                    tvCouponCode.setText("券码:" + resultData.coupon.code);
                    tvAmount.setText(resultData.coupon.coupon_name);
                    tvCondition.setText(resultData.coupon.use_limit );
                    tvValidity.setText(resultData.coupon.time);
                    if (resultData.coupon.card_type.equals("电子券")){
                        llCouponBg.setBackgroundResource(R.drawable.coupon2);
                    }else if (resultData.coupon.card_type.equals("朋友的券")){
                        llCouponBg.setBackgroundResource(R.drawable.coupon3);
                    }else{
                        llCouponBg.setBackgroundResource(R.drawable.coupon1);
                    }
                    // A consume reply whose status marks the coupon as used reveals the stamp over
                    // the card.
                    if (resultData.coupon.status.equals("已使用")){
                        imvStamp.setVisibility(View.VISIBLE);
                    }

                    btnConfirm.setText(resultData.button.title);
                    if (resultData.button.click_value.equals("Y")){
                        btnConfirm.setBackgroundResource(R.drawable.shape_btn_orange);
                        btnConfirm.setEnabled(true);
                        btnCancle.setBackgroundResource(R.drawable.shape_btn_gray);
                        btnCancle.setText("取消");
                    }else{
                        btnConfirm.setBackgroundResource(R.drawable.shape_btn_gray);
                        btnConfirm.setEnabled(false);
                        btnCancle.setBackgroundResource(R.drawable.shape_btn_orange);
                        btnCancle.setText("返回");
                    }
                    contentAdapter.notifyDataSetChanged();
                }else{
                    // A nonzero errcode here hides the card, whereas a transport failure of the
                    // consume request leaves it showing.
                    lvCoupon.setVisibility(View.GONE);
                    tvCouponTip.setVisibility(View.VISIBLE);
                    ToastUtils.show(resultData.errmsg, VerificationCouponActivity.this);
                }

            }
        });
    }
}
