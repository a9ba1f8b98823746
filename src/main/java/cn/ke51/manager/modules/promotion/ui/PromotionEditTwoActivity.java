/*
 * Edits the prize settings of a promotion passed in through the intent and saves the whole
 * promotion with one API request. onCreate reads the Promotion, and initView wires two mutually
 * exclusive groups of check layouts: share versus hits, and luck money versus coupon versus
 * prizes, each showing its own input row. initView then loads the promotion's current values and
 * gates all five options behind the master switch. save copies screen state back into mPromotion
 * through setPromotionData and sends it with RequestFragment. The response returns to
 * onVolleyResponse, which goes back to the list on success or shows an error. The coupon choice
 * takes a round trip through CouponListNewActivity and onActivityResult.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.EditInputFilter;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.CheckRelativeLayout;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Implementing RequestFragment.Listener is what lets the save request's result come back to
 * onVolleyResponse along with the request code it was started with.
 */
public class PromotionEditTwoActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * These fields are assigned by the generated ViewBinder, so they are null before
     * ButterKnife.bind in onCreate and again after unbind in onDestroy.
     */
    @Bind(R.id.switchButton)
    SwitchButton switchButton;        //总开关
    @Bind(R.id.check_layout_hits)
    CheckRelativeLayout check_layout_hits;
    @Bind(R.id.check_layout_share)
    CheckRelativeLayout check_layout_share;
    @Bind(R.id.check_layout_wx_luck_money)
    CheckRelativeLayout check_layout_wx_luck_money;
    @Bind(R.id.check_layout_coupon)
    CheckRelativeLayout check_layout_coupon;
    @Bind(R.id.check_layout_prizes)
    CheckRelativeLayout check_layout_prizes;

    /**
     * This row is visible only while check_layout_hits is checked.
     */
    @Bind(R.id.rl_hits_count)
    RelativeLayout rl_hits_count;//抽奖次数输入框，要列布局
    @Bind(R.id.hits_count)
    EditText hits_count;            //抽奖次数输入框
    @Bind(R.id.luck_money_price)
    EditText luck_money_price;      //红包金额
    @Bind(R.id.luck_money_number)
    EditText luck_money_number;     //红包个数
    @Bind(R.id.rl_select_coupon)
    RelativeLayout rl_select_coupon;//选择优惠券
    @Bind(R.id.tv_select_coupon)
    TextView tv_select_coupon;      //选择优惠券
    @Bind(R.id.et_prizes)
    EditText et_prizes;             //奖品输入框

    @Bind(R.id.ll_luck_money_price) LinearLayout ll_luck_money_price; //红包金额
    @Bind(R.id.ll_luck_money_number) LinearLayout ll_luck_money_number; //红包个数
    @Bind(R.id.rl_prizes) RelativeLayout rl_prizes;

    @Bind(R.id.btn_save) Button btn_save;                               //保存

    private static final String KEY_PREFIX = PromotionEditTwoActivity.class.getName();
    /**
     * The class-name prefix keeps this key from clashing with other extras; the caller must put a
     * Parcelable Promotion under it.
     */
    public static final String EXTRA_PROMOTION = KEY_PREFIX + "extra_promotion";
    /**
     * Code 1 identifies the save request in onVolleyResponse, while code 55 identifies the coupon
     * picker in onActivityResult; they arrive through different callbacks.
     */
    private static final int REQUEST_CODE_EDIT_PROMOTION = 1;
    private static final int REQUEST_CODE_SELECT_COUPON = 55;

    /**
     * This is shared mutable state: it is filled from the intent, changed by setPromotionData and
     * onActivityResult, and read by save. If the extra is absent it stays null, and initView skips
     * loading values.
     */
    private Promotion mPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_edit_two);
        // bind has to follow setContentView, because the views are looked up in the content that
        // call inflates.
        ButterKnife.bind(this);
        mPromotion = getIntent().getParcelableExtra(EXTRA_PROMOTION);

        // initView runs after mPromotion is read, because it fills the views from it.
        initView();
    }

    private void initView() {
        // Checking hits unchecks share and shows the count input, and unchecking hides it again.
        check_layout_hits.setCheckListener(new CheckRelativeLayout.CheckChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                if (isChecked) {
                    //分享抢多次取消
                    check_layout_share.setChecked(false);
                    rl_hits_count.setVisibility(View.VISIBLE);
                } else {
                    rl_hits_count.setVisibility(View.GONE);
                }
            }
        });

        check_layout_share.setCheckListener(new CheckRelativeLayout.CheckChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // Unchecking share needs no extra step; checking it hides the hits count row
                // directly as well as unchecking hits.
                if (isChecked) {
                    check_layout_hits.setChecked(false);
                    rl_hits_count.setVisibility(View.GONE);
                }
            }
        });

        check_layout_wx_luck_money.setCheckListener(new CheckRelativeLayout.CheckChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // Each of the three prize kinds unchecks the other two and sets all four prize
                // rows itself, so the visible rows match the checked kind without relying on the
                // other listeners.
                if (isChecked) {
                    //其他奖品取消
                    check_layout_coupon.setChecked(false);
                    check_layout_prizes.setChecked(false);
                    ll_luck_money_price.setVisibility(View.VISIBLE);
                    ll_luck_money_number.setVisibility(View.VISIBLE);
                    rl_select_coupon.setVisibility(View.GONE);
                    rl_prizes.setVisibility(View.GONE);
                } else {
                    ll_luck_money_price.setVisibility(View.GONE);
                    ll_luck_money_number.setVisibility(View.GONE);
                }
            }
        });
        check_layout_coupon.setCheckListener(new CheckRelativeLayout.CheckChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                if (isChecked) {
                    //其他奖品取消
                    check_layout_wx_luck_money.setChecked(false);
                    check_layout_prizes.setChecked(false);
                    ll_luck_money_price.setVisibility(View.GONE);
                    ll_luck_money_number.setVisibility(View.GONE);
                    rl_select_coupon.setVisibility(View.VISIBLE);
                    rl_prizes.setVisibility(View.GONE);
                } else {
                    rl_select_coupon.setVisibility(View.GONE);
                }
            }
        });
        check_layout_prizes.setCheckListener(new CheckRelativeLayout.CheckChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                if (isChecked) {
                    //其他奖品取消
                    check_layout_wx_luck_money.setChecked(false);
                    check_layout_coupon.setChecked(false);
                    ll_luck_money_price.setVisibility(View.GONE);
                    ll_luck_money_number.setVisibility(View.GONE);
                    rl_select_coupon.setVisibility(View.GONE);
                    rl_prizes.setVisibility(View.VISIBLE);
                } else {
                    rl_prizes.setVisibility(View.GONE);
                }
            }
        });
        if(mPromotion != null){
            // The switch listener is attached only after this block, so this setChecked call does
            // not fire it and cannot clear the values loaded below. Only an exact "on" checks the
            // switch, and only an exact "off" disables the options; an empty value, for example,
            // leaves them unchecked but still enabled.
            switchButton.setChecked("on".equals(mPromotion.getPrize_onoff()));
            if("off".equals(mPromotion.getPrize_onoff())){
                setAllCheckLayoutEnabled(false);
            }
            if("on".equals(mPromotion.getPrize_onoff())){
                // Type "1" selects share and type "2" selects hits together with its count; any
                // other value checks neither.
                if("1".equals(mPromotion.getPrize_type())){
                    check_layout_share.setChecked(true);
                }else if("2".equals(mPromotion.getPrize_type())){
                    check_layout_hits.setChecked(true);
                    hits_count.setText(mPromotion.getPrize_times());
                }

                // Luck money counts as set when the price is non-empty and parses to a nonzero
                // float. For example, "5.00" checks it and fills both fields, while "0" leaves it
                // unchecked.
                if(!StringUtils.isEmpty(mPromotion.getPrize_price())&&Float.valueOf(mPromotion.getPrize_price()) != 0){
                    check_layout_wx_luck_money.setChecked(true);
                    luck_money_price.setText(mPromotion.getPrize_price());
                    luck_money_number.setText(mPromotion.getPrize_price_num());
                }

                if(!StringUtils.isEmpty(mPromotion.getPrize_title())){
                    check_layout_prizes.setChecked(true);
                    et_prizes.setText(mPromotion.getPrize_title());
                }
                if(!StringUtils.isEmpty(mPromotion.getPrize_coupon_id())){
                    check_layout_coupon.setChecked(true);
                    tv_select_coupon.setText(mPromotion.getPrize_coupon_name());
                }
            }
        }

        //倍增器开关
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off unchecks all five options before it disables them, while
                // turning it on only re-enables them and leaves them unchecked.
                if(isChecked){
                    setAllCheckLayoutEnabled(true);
                }else{
                    check_layout_hits.setChecked(false);
                    check_layout_share.setChecked(false);
                    check_layout_wx_luck_money.setChecked(false);
                    check_layout_prizes.setChecked(false);
                    check_layout_coupon.setChecked(false);

                    setAllCheckLayoutEnabled(false);

                }
            }
        });
        // The filter reports values above 200 through overMaxValue, which puts an error message on
        // the price field; the count field gets no such limit.
        EditInputFilter filter = new EditInputFilter().setMaxValue(200).setListener(new EditInputFilter.InputListener() {
            @Override
            public void overMaxValue() {
                luck_money_price.setError("红包金额不可超出200元");
            }
        });

        InputFilter[] filters = { filter };
        // setFilters replaces the field's whole filter array, so any filters declared for this
        // field in the layout no longer apply.
        luck_money_price.setFilters(filters);
    }

    //保存
    @OnClick(R.id.btn_save)
    void save(){
        // The dialog is dismissed in onEditPromotionResponse, on both success and failure.
        DialogUtil.showProgressDialog(this, "保存中...");
        // This must run before the request is built, because the request reads every value from
        // mPromotion.
        setPromotionData();

        // The title, subtitle, picture, deadline, content and template are sent exactly as they
        // came in the intent; this screen changes only the prize fields.
        RequestFragment.startRequest(
                REQUEST_CODE_EDIT_PROMOTION,
                ApiRequests.newPromotionEditRequest(
                        this,
                        mPromotion.getId(),
                        mPromotion.getTitle(),
                        mPromotion.getSubtitle(),
                        mPromotion.getPic_url(),
                        mPromotion.getDeadline(),
                        mPromotion.getContent(),
                        mPromotion.getPrize_onoff(),
                        mPromotion.getPrize_type(),
                        mPromotion.getPrize_times(),
                        mPromotion.getPrize_price(),
                        mPromotion.getPrize_price_num(),
                        mPromotion.getPrize_coupon_id(),
                        mPromotion.getPrize_title(),
                        mPromotion.getPrize_content_type(),
                        mPromotion.getTemplate_id()),
                null,
                this);
    }

    /**
     * With the switch on, only the fields of the checked options are written, and the rest keep
     * their earlier values. For example, with share and coupon checked, the type becomes "1" and
     * the content type "1", while times and price stay unchanged. With the switch off, all eight
     * prize fields are reset to "".
     */
    private void setPromotionData() {
        mPromotion.setPrize_onoff(switchButton.isChecked() ? "on" : "off");
        if(switchButton.isChecked()){
            if(check_layout_share.isCheck()){
                mPromotion.setPrize_type("1");
            }else if(check_layout_hits.isCheck()){
                mPromotion.setPrize_type("2");
                mPromotion.setPrize_times(hits_count.getText().toString().trim());
            }

            if(check_layout_wx_luck_money.isCheck()){
                mPromotion.setPrize_content_type("0");
                mPromotion.setPrize_price(luck_money_price.getText().toString().trim());
                mPromotion.setPrize_price_num(luck_money_number.getText().toString().trim());
            }else if(check_layout_coupon.isCheck()){
                mPromotion.setPrize_content_type("1");
                // The coupon id was already written into mPromotion by onActivityResult, so the
                // content type is the only real change in this branch.
                mPromotion.setPrize_coupon_id(mPromotion.getPrize_coupon_id());
            }else if(check_layout_prizes.isCheck()){
                mPromotion.setPrize_content_type("2");
                mPromotion.setPrize_title(et_prizes.getText().toString().trim());
            }
        }else{
            mPromotion.setPrize_coupon_id("");
            mPromotion.setPrize_content_type("");
            mPromotion.setPrize_title("");
            mPromotion.setPrize_price_num("");
            mPromotion.setPrize_type("");
            mPromotion.setPrize_coupon_name("");
            mPromotion.setPrize_times("");
            mPromotion.setPrize_price("");
        }
    }

    /**
     * Both the load step and the master switch use this to lock or unlock all five options
     * together.
     */
    private void setAllCheckLayoutEnabled(boolean isEnabled){
        check_layout_hits.setEnable(isEnabled);
        check_layout_share.setEnable(isEnabled);
        check_layout_wx_luck_money.setEnable(isEnabled);
        check_layout_coupon.setEnable(isEnabled);
        check_layout_prizes.setEnable(isEnabled);
    }
    //选择优惠券
    @OnClick(R.id.rl_select_coupon)
    void selectCoupon(){
        // The list is opened in select mode, and its pick comes back to onActivityResult under
        // code 55.
        Intent i = new Intent(this, CouponListNewActivity.class);
        i.putExtra(CouponListNewActivity.EXTRA_MODE, CouponListNewActivity.MODE_SELECT);
        startActivityForResult(i, REQUEST_CODE_SELECT_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns here with no change, so any coupon chosen earlier stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_COUPON) {
            // The picked coupon arrives as a Serializable CouponInfo under "extra_select_result".
            // Its id is stored in mPromotion right away rather than at save time, while its name
            // is only shown.
            CouponInfo result = (CouponInfo) data.getSerializableExtra("extra_select_result");
            tv_select_coupon.setText(result.name);
            mPromotion.setPrize_coupon_id(result.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs the generated unbind, which nulls every bound view field.
        ButterKnife.unbind(this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object result, VolleyError error, Object object) {
        // Only the save request is handled here; any other request code is ignored.
        if(requestCode == REQUEST_CODE_EDIT_PROMOTION){
            onEditPromotionResponse(isSuccess, result, error);
        }
    }

    private void onEditPromotionResponse(boolean isSuccess, Object result, VolleyError error) {
        if(isSuccess){
            // On success this goes back to the running promotion list, closing the screens above
            // it; the list reloads in onNewIntent.
            startActivity(new Intent(this, PromotionListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }else{
            // On failure the screen stays open with its edited values, so the user can correct
            // them and save again.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        // The dialog is dismissed after either branch, including after the list activity has been
        // started.
        DialogUtil.dismissProgressDialog();
    }
}
