/*
 * Shows one merchant onboarding record, loaded by the id and type from the intent. In detail mode
 * the record is read-only; otherwise the screen is a final confirm step that can attach operator
 * shops and submit. onCreate binds views, initUI reads the extras and shapes the layout for the
 * type, and then two requests start: the record info and, outside detail mode, the shop list.
 * Every response comes back through onVolleyResponse and is routed by request code to a handler
 * that fills fields, builds the shop list or closes the flow. Checked shop ids collect in shopIds
 * and are joined into one comma-separated string on submit.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.activity.WebActivity;
import cn.ke51.manager.adapter.AuthShopListAdapter;
import cn.ke51.manager.eventbus.AuthBackEvent;
import cn.ke51.manager.eventbus.AuthListRefreshEvent;
import cn.ke51.manager.modules.Authentication.bean.AuthInfoBean;
import cn.ke51.manager.modules.Authentication.bean.AuthShopBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.DpToPxUtils;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AuthFourthActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * These request codes tell the three calls apart when onVolleyResponse is invoked, so each
     * must stay unique within this listener.
     */
    private static final int REQUEST_GET_AUTH_INFO = 6000;
    private static final int REQUEST_AUTH_EDIT = 6001;
    private static final int REQUEST_GET_AUTH_SHOP_LIST = 6002;
    /**
     * Prefix joined with each relative picture path from the server to form the URL an image is
     * loaded from.
     */
    private static final String BasePicUrl = "http://files.example/uploads/";

    /**
     * The binder fills the view fields in bind and nulls them in unbind, so they are only usable
     * between those calls.
     */
    CheckBox ckAgree;
    EnhancedEditText eetFullName;
    EnhancedEditText eetShortName;
    EnhancedEditText eetBusinessLicense;
    EnhancedEditText eetIndustry;
    EnhancedEditText eetAddress;
    EnhancedEditText eetIdName;
    EnhancedEditText eetIdNo;
    EnhancedEditText eetAppId;
    RelativeLayout rlAppId;
    CheckBox ckPersonal;
    CheckBox ckCompany;
    EnhancedEditText eetName;
    EnhancedEditText eetBankAccountIdNo;
    EnhancedEditText eetBankCardNo;
    EnhancedEditText eetBankName;
    EnhancedEditText eetBankCity;
    EnhancedEditText eetSubBank;
    EnhancedEditText eetTel;
    EnhancedEditText eetAliAccount;
    RelativeLayout rlAliPay;
    EnhancedEditText eetEmail;
    RelativeLayout rlEmail;
    ImageView frontImage;
    ImageView backImage;
    ImageView businessImage;
    ImageView industryImage;
    ImageView operatorFrontImage;
    ImageView operatorBackImage;
    LinearLayout llOperator;
    TextView tvAuthorizationLetterTip;
    ImageView authorizationLetterImage;
    LinearLayout llAuthorizationLetter;
    TextView tvBankTip;
    ImageView bankImage;
    ImageView mainImage;
    RecyclerView rvShopList;
    LinearLayout llShopList;
    LinearLayout llAgree;
    RelativeLayout llConfirm;
    LinearLayout llStep;
    LinearLayout llAuthorizationLetterTip;
    LinearLayout llStore;
    /**
     * Set from the intent in initUI. True hides the editing sections and skips the shop list
     * request.
     */
    private boolean isDetail;
    private String id;
    /**
     * type selects which rows are shown and which download link is opened. initUI calls equals on
     * it, so the intent has to carry it.
     */
    private String type;
    private AuthShopListAdapter authShopListAdapter;

    /**
     * Ids of the shops checked in the list, in the order they were checked. The adapter callback
     * adds an id on check and removes it on uncheck.
     */
    protected ArrayList<String> shopIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_fourth);
        // Binding must follow setContentView so the lookups find the inflated views, and must
        // precede initUI, which uses them.
        ButterKnife.bind(this);
        initUI();
        //获取进件信息。
        requestData();
        // Detail mode shows a finished record, so the shop selection list is not requested for it.
        if(isDetail){
            return;
        }
        //请求操作权限列表。
        getAuthShopList();
    }

    private void initUI() {
        // The three extras are read before any request, because requestData and getAuthShopList
        // both send id or type.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        isDetail = getIntent().getBooleanExtra("isDetail", false);

        // Detail mode hides the shop list, agreement, confirm and step sections, leaving the
        // record's fields and pictures.
        if (isDetail) {
            llShopList.setVisibility(View.GONE);
            llAgree.setVisibility(View.GONE);
            llConfirm.setVisibility(View.GONE);
            llStep.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("客无忧进件详情");
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("添加进件");
            }
        }

        // The type compared here hides the app id row, and every other type hides the account and
        // email rows. Each type therefore keeps either the app id row or the other two.
        if (type.equals("支付宝")) {
            rlAppId.setVisibility(View.GONE);
        }
        if (!type.equals("支付宝")) {
            rlAliPay.setVisibility(View.GONE);
            rlEmail.setVisibility(View.GONE);
        }
        // For the type compared here the authorization-letter section is hidden. For the rest, the
        // tip is rendered from HTML so its download hint shows in blue.
        if (type.equals("微信")) {
            llAuthorizationLetter.setVisibility(View.GONE);
        } else {
            tvAuthorizationLetterTip.setText(Html.fromHtml("授权函<font color='blue'>(下载)</font>"));
        }
    }

    private void requestData() {
        // The progress dialog opened here is dismissed by onAuthInfoResponse on both success and
        // failure.
        DialogUtil.showProgressDialog(this, "请稍等...");
        RequestFragment.startRequest(REQUEST_GET_AUTH_INFO, ApiRequests.getAuthInfoRequest(this, id, type), null, this);
    }

    //获取操作员权限店铺列表

    private void getAuthShopList() {
        // No dialog is shown for this request, and its handler dismisses none.
        RequestFragment.startRequest(REQUEST_GET_AUTH_SHOP_LIST, ApiRequests.getAuthShopListRequest(this, type), null, this);
    }

    /**
     * 进件修改
     */
    private void uploadAuthEdit() {
        // onAuthEditResponse dismisses this dialog on either outcome.
        DialogUtil.showProgressDialog(this, "请稍等...");
        String shop_ids = getShopIds();
        // An empty string would be sent as null. getShopIds returns "0" when nothing is checked,
        // and that value is sent as is.
        String ids = TextUtils.isEmpty(shop_ids) ? null : shop_ids;
        RequestFragment.startRequest(REQUEST_AUTH_EDIT,
                ApiRequests.authAddToThirdRequest(this, id, type, ids), null, this);

    }

    /**
     * Joins the checked ids with commas. For example, ids 12 and 7 build "12,7," and the substring
     * drops the trailing comma to give "12,7". No selection yields "0" rather than an empty
     * string.
     */
    protected String getShopIds() {
        if (shopIds.size() == 0)
            return "0";
        String result = "";
        for (String shopId : shopIds) {
            result += shopId + ",";
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * A single callback serves all three requests. The request code picks the handler, and unknown
     * codes are ignored.
     */
    @Override
    public void onVolleyResponse(final int requestCode, final boolean success, Object response, final VolleyError error, Object extra) {
        switch (requestCode) {
            case REQUEST_GET_AUTH_INFO:
                onAuthInfoResponse(success, response, error, extra);
                break;
            case REQUEST_AUTH_EDIT:
                onAuthEditResponse(success, response, error, extra);
                break;
            case REQUEST_GET_AUTH_SHOP_LIST:
                onAuthShopListResponse(success, response, error, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * A failed request shows the error message, and the shop list section stays visible but
     * empty. An empty or missing list hides the section.
     */
    private void onAuthShopListResponse(final boolean success, Object response, final VolleyError error, int requestCode) {
        if (success) {
            // The response is cast directly, so the shop list request must produce an
            // AuthShopBean.
            final AuthShopBean bean = (AuthShopBean) response;
            if (bean.list != null && bean.list.size() != 0) {
                // A new layout manager and adapter are created for each response, replacing any
                // previous ones on the list view.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                //设置布局管理器为纵向
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                //设置规划器是否自动使用子项的测量值
                linearLayoutManager.setAutoMeasureEnabled(true);
                authShopListAdapter = new AuthShopListAdapter(this, bean.list);
                rvShopList.setAdapter(authShopListAdapter);
                rvShopList.setLayoutManager(linearLayoutManager);
                // The listener keeps shopIds in step with the checkboxes: checking adds the id,
                // and unchecking removes its first occurrence.
                authShopListAdapter.setOnCheckedStateListener(new AuthShopListAdapter.OnCheckedStateListener() {
                    @Override
                    public void onItemChangedListener(String shopId, boolean isCheck) {
                        if (isCheck) {
                            shopIds.add(shopId);
                        } else {
                            shopIds.remove(shopId);
                        }
                    }
                });
            } else {
                llShopList.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onAuthInfoResponse(final boolean success, Object response, final VolleyError error, Object extra) {
        if (success) {
            // The cast assumes the info request yields an AuthInfoBean whose info part is present,
            // since every field below reads through it.
            final AuthInfoBean bean = (AuthInfoBean) response;
            // The field and image updates run inside runOnUiThread so they touch the views on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();
                    //商户信息
                    eetFullName.setText(bean.info.fullname);
                    eetShortName.setText(bean.info.shortname);
                    eetBusinessLicense.setText(bean.info.business_license);
                    eetIndustry.setText(bean.info.industry_name);
                    eetAddress.setText(bean.info.address);
                    eetIdName.setText(bean.info.id_name);
                    eetIdNo.setText(bean.info.id_no);
                    eetAppId.setText(bean.info.appid);

                    //结算信息
                    if ("1".equals(bean.info.bank_account_type)) {
                        // Bank account type "1" marks a company account: its checkbox is checked
                        // and shown in the primary text color while the personal one is greyed.
                        // Any other value, including null, selects personal.
                        ckCompany.setChecked(true);
                        ckCompany.setTextColor(getResources().getColor(R.color.text_primary));
                        ckPersonal.setChecked(false);
                        ckPersonal.setTextColor(getResources().getColor(R.color.bb_inActiveBottomBarItemColor));
                    } else {
                        ckCompany.setChecked(false);
                        ckCompany.setTextColor(getResources().getColor(R.color.bb_inActiveBottomBarItemColor));
                        ckPersonal.setChecked(true);
                        ckPersonal.setTextColor(getResources().getColor(R.color.text_primary));
                    }

                    eetName.setText(bean.info.bank_account_name);
                    eetBankAccountIdNo.setText(bean.info.bank_account_id_no);
                    eetBankCardNo.setText(bean.info.bank_card_id);
                    eetBankName.setText(bean.info.bank_name);
                    // Province, city and county names are joined with no separator into the one
                    // city field.
                    eetBankCity.setText(bean.info.province_name + bean.info.city_name + bean.info.county_name);
                    eetSubBank.setText(bean.info.bank_cnaps_name);
                    eetTel.setText(bean.info.bank_tel);
                    eetAliAccount.setText(bean.info.ali_account);
                    eetEmail.setText(bean.info.email);

                    // For company accounts the bank picture label is changed. Otherwise the
                    // layout's own label stays.
                    if ("1".equals(bean.info.bank_account_type)) {
                        tvBankTip.setText("开户许可证");
                    }

                    //显示图片
                    String url;
                    // Each picture is loaded only when its path is non-empty. The full URL, base
                    // prefix plus path, is also stored as the view's tag.
                    if (!TextUtils.isEmpty(bean.info.id_front_pic_url)) {
                        url = BasePicUrl + bean.info.id_front_pic_url;
                        ImageLoadUtils.loadImage(frontImage, url, AuthFourthActivity.this);
                        frontImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.id_back_pic_url)) {
                        url = BasePicUrl + bean.info.id_back_pic_url;
                        ImageLoadUtils.loadImage(backImage, url, AuthFourthActivity.this);
                        backImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.business_pic_url)) {
                        url = BasePicUrl + bean.info.business_pic_url;
                        ImageLoadUtils.loadImage(businessImage, url, AuthFourthActivity.this);
                        businessImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.industry_pic_url)) {
                        url = BasePicUrl + bean.info.industry_pic_url;
                        ImageLoadUtils.loadImage(industryImage, url, AuthFourthActivity.this);
                        industryImage.setTag(url);
                    }
                    // A present authorization-letter picture also makes the operator layout
                    // visible. Without it, that layout keeps the visibility the layout file gives
                    // it.
                    if (!TextUtils.isEmpty(bean.info.loa_pic_url)) {
                        url = BasePicUrl + bean.info.loa_pic_url;
                        ImageLoadUtils.loadImage(authorizationLetterImage, url, AuthFourthActivity.this);
                        authorizationLetterImage.setTag(url);
                        llOperator.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.info.principal_front_pic_url)) {
                        url = BasePicUrl + bean.info.principal_front_pic_url;
                        ImageLoadUtils.loadImage(operatorFrontImage, url, AuthFourthActivity.this);
                        operatorFrontImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.principal_back_pic_url)) {
                        url = BasePicUrl + bean.info.principal_back_pic_url;
                        ImageLoadUtils.loadImage(operatorBackImage, url, AuthFourthActivity.this);
                        operatorBackImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.bank_pic_url)) {
                        url = BasePicUrl + bean.info.bank_pic_url;
                        ImageLoadUtils.loadImage(bankImage, url, AuthFourthActivity.this);
                        bankImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.main_photo_pic_url)) {
                        url = BasePicUrl + bean.info.main_photo_pic_url;
                        ImageLoadUtils.loadImage(mainImage, url, AuthFourthActivity.this);
                        mainImage.setTag(url);
                    }
                    // Store pictures arrive as one comma-separated string. For example, two paths
                    // separated by a comma become two full URLs, each with the base prefix.
                    if (!TextUtils.isEmpty(bean.info.store_img_pic_urls)) {
                        ArrayList<String> list = new ArrayList<>();
                        String[] store_img_pic_urls = bean.info.store_img_pic_urls.split(",");
                        for (String store_img_pic_url : store_img_pic_urls) {
                            list.add(BasePicUrl + store_img_pic_url);
                        }
                        addGroupImage(list);
                    } else {
                        // An empty or missing value still calls addGroupImage, which then shows a
                        // single placeholder.
                        addGroupImage(new ArrayList<String>());
                    }
                }
            });
        } else {
            // On failure the dialog is dismissed directly and the error text is shown, leaving the
            // form empty.
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onAuthEditResponse(boolean success, Object response, VolleyError error, Object extra) {
        if (success) {
            // The dialog is closed before the events are posted and the activity finishes.
            DialogUtil.dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posts a list refresh, then asks the first, second and third screens of the
                    // flow to close by name before this one finishes, so the whole onboarding flow
                    // exits after a successful submit.
                    EventBus.getDefault().post(new AuthListRefreshEvent());
                    EventBus.getDefault().post(new AuthBackEvent("AuthFirstActivity"));
                    EventBus.getDefault().post(new AuthBackEvent("AuthSecondActivity"));
                    EventBus.getDefault().post(new AuthBackEvent("AuthThirdActivity"));
                    finish();
                }
            });
        } else {
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void addGroupImage(List<String> list) {
        // Clearing first lets repeated calls replace the store pictures instead of adding to them.
        llStore.removeAllViews();
        // Each thumbnail is a square 70 dp on a side, converted to pixels.
        int size = DpToPxUtils.dpToPx(70);
        // With no pictures, one centered add placeholder is shown instead of an empty row.
        if (list.size() == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            imageView.setLayoutParams(layoutParams);
            llStore.addView(imageView);
            imageView.setImageResource(R.drawable.shop_auth_image_add);
        } else {
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                // Only images after the first get a 15 dp left margin, which spaces them without
                // indenting the row's first item.
                if (i > 0) {
                    layoutParams.leftMargin = DpToPxUtils.dpToPx(15);
                }
                imageView.setLayoutParams(layoutParams);
                llStore.addView(imageView);
                ImageLoadUtils.loadImage(imageView, list.get(i), this);
            }
        }
    }

    public void onViewClicked(View view) {
        // Every bound click source arrives here and is told apart by its view id.
        switch (view.getId()) {
            case R.id.tv_agree:
                // 查看协议
                Intent intent = new Intent(this, WebActivity.class);
                // The agreement URL comes from shared preferences. If it was never stored, the
                // default empty string is passed.
                intent.putExtra(WebViewActivity.EXTRA_URL, (String) SPUtils.get("CF_AGREENTMENT_URL", ""));
                startActivity(intent);
                break;
            case R.id.ll_authorization_letter_tip:
                //从默认浏览器中下载授权函
                Intent intent1 = new Intent();
                // The link is opened with a plain view intent, so the device's browser or another
                // handler does the download.
                intent1.setAction(Intent.ACTION_VIEW);
                // A nested conditional picks the link by type: two type values each map to their
                // own link, and any other type falls through to the third.
                String url = type.equals("拉卡拉") ? "https://www.merchant-portal.example/tool/download/type/lkl_protocol" : type.equals("支付宝") ? "https://www.merchant-portal.example/tool/download/type/ali_protocol" : "https://www.merchant-portal.example/tool/download/type/wx_protocol";
                intent1.setData(Uri.parse(url));
                startActivity(intent1);
                break;
            case R.id.rl_first_step:

                // Going back to the first step closes the second and third screens by event, then
                // this one.
                EventBus.getDefault().post(new AuthBackEvent("AuthSecondActivity"));
                EventBus.getDefault().post(new AuthBackEvent("AuthThirdActivity"));
                finish();

                break;
            case R.id.rl_second_step:
                // Going back to the second step closes only the third screen besides this one.
                EventBus.getDefault().post(new AuthBackEvent("AuthThirdActivity"));
                finish();
                break;
            case R.id.rl_third_step:
                // Going back to the third step needs no event; only this activity is finished.
                finish();
                break;
            case R.id.btn_submit:
                // Submission is blocked until the agreement box is checked, and a toast asks the
                // user to read and accept the agreement.
                if (!ckAgree.isChecked()) {
                    ToastUtils.show("请阅读并同意产品使用协议", this);
                    return;
                }
                uploadAuthEdit();
                break;
            default:
                break;
        }
    }
}
