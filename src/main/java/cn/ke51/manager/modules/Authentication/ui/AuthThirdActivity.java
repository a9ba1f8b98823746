/*
 * Runs the third step of an authentication flow: it collects document photos and store images and
 * submits them. onCreate reads the type and id extras, adjusts the authorization-letter section,
 * and requests the existing record; the response loads each photo and stores its full URL in the
 * view's tag. Tapping a photo starts pickImage with a per-photo request code. onActivityResult
 * then runs compressImages, and onImageUploadSuccess writes the uploaded URL into the matching
 * view and tag. View tags are the shared state: verify reads them to require photos, and
 * uploadAuthEdit sends them with the comma-joined store URLs before opening the fourth step.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AuthBackEvent;
import cn.ke51.manager.modules.Authentication.bean.AuthInfoBean;
import cn.ke51.manager.modules.common.ImageEdit;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.DpToPxUtils;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RequestFragment.Listener so both network requests return through onVolleyResponse,
 * told apart by request id.
 */
public class AuthThirdActivity extends ImageUploadActivity implements RequestFragment.Listener {

    /**
     * The same codes appear in onViewClicked, onActivityResult and onImageUploadSuccess. Adding a
     * photo slot needs an entry in all three.
     */
    private static final int REQUEST_CODE_ADD_FRONT_IMAGE = 1001;
    private static final int REQUEST_CODE_ADD_BACK_IMAGE = 1002;
    private static final int REQUEST_CODE_ADD_BUSINESS_IMAGE = 1003;
    private static final int REQUEST_CODE_ADD_INDUSTRY_IMAGE = 1004;
    private static final int REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE = 1005;
    private static final int REQUEST_CODE_ADD_OPERATOR_FRONT_IMAGE = 1007;
    private static final int REQUEST_CODE_ADD_OPERATOR_BACK_IMAGE = 1008;
    private static final int REQUEST_CODE_ADD_BANK_IMAGE = 1009;
    private static final int REQUEST_CODE_ADD_MAIN_IMAGE = 1010;

    /**
     * Ids passed to RequestFragment.startRequest and matched in onVolleyResponse.
     */
    private static final int REQUEST_GET_AUTH_INFO = 6000;
    private static final int REQUEST_AUTH_EDIT = 6001;

    /**
     * Prefix joined to the relative paths the server returns. The resulting full URLs are what the
     * tags and the store list hold, and what uploadAuthEdit sends back.
     */
    private static final String BasePicUrl = "http://files.example/uploads/";

    /**
     * Filled by the generated view binder. The image views also hold state in their tags: a
     * non-null tag means that photo is present.
     */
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
    LinearLayout llStore;

    /**
     * Comma-joined form of store_image_urls_array, rebuilt by showStoreImage. verify rejects it
     * when it is blank, and uploadAuthEdit sends it unchanged.
     */
    private String store_image_urls = "";
    /**
     * Store image URLs shown in llStore and handed to the image editor. showStoreImage clears and
     * refills the list on every call.
     */
    private ArrayList<String> store_image_urls_array = new ArrayList<>();
    /**
     * type and id come from the launching intent. They are reused for both requests and passed on
     * to the fourth step.
     */
    private String type;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_third);
        // Binding must come before initUI, which reads and changes bound views.
        ButterKnife.bind(this);
        initUI();
        requestData();
        // Registration lets onEventMainThread close this step when an AuthBackEvent is posted.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events carrying any other activity name are ignored.
     */
    public void onEventMainThread(AuthBackEvent event) {
        if (event.activityName.equals("AuthThirdActivity")) {
            finish();
        }
    }

    private void initUI() {
        // For one type value the whole authorization-letter section is hidden. Otherwise its tip
        // is shown as HTML, with a coloured download hint appended.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        if (type.equals("微信")) {
            llAuthorizationLetter.setVisibility(View.GONE);
        } else {
            tvAuthorizationLetterTip.setText(Html.fromHtml("授权函<font color='blue'>(下载)</font>"));
        }
    }

    private void requestData() {
        // The dialog stays up until onAuthInfoResponse dismisses it, on either outcome.
        DialogUtil.showProgressDialog(this, "请稍等...");
        // Passing this as the listener routes the result to onVolleyResponse under
        // REQUEST_GET_AUTH_INFO.
        RequestFragment.startRequest(REQUEST_GET_AUTH_INFO, ApiRequests.getAuthInfoRequest(this, id, type), null, this);
    }

    /**
     * One click handler for every control bound in the view binder, dispatched on view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.front_image:
                // Every photo passes the same boolean and two zeros to the inherited pickImage.
                // Only the request code differs, and it decides which view receives the upload.
                pickImage(true, 0, 0, REQUEST_CODE_ADD_FRONT_IMAGE);
                break;
            case R.id.back_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_BACK_IMAGE);
                break;
            case R.id.business_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_BUSINESS_IMAGE);
                break;
            case R.id.industry_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_INDUSTRY_IMAGE);
                break;
            case R.id.operator_font_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_OPERATOR_FRONT_IMAGE);
                break;
            case R.id.operator_back_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_OPERATOR_BACK_IMAGE);
                break;
            case R.id.tv_authorization_letter_tip:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The download link is the base plus a suffix chosen from type. Two type values
                // have their own suffix, and any other value falls to the last branch.
                String uri_url = "https://www.vendor.example/tool/download/type/";
                if (type.equals("拉卡拉")) {
                    uri_url = uri_url + "lkl_protocol";
                } else if (type.equals("支付宝")) {
                    uri_url = uri_url + "ali_protocol";
                } else {
                    uri_url = uri_url + "wx_protocol";
                }
                Uri content_url = Uri.parse(uri_url);
                intent.setData(content_url);
                // Launched with ACTION_VIEW, so the system picks an app that can open the link.
                startActivity(intent);
                break;
            case R.id.authorization_letter_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE);
                break;
            case R.id.bank_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_BANK_IMAGE);
                break;
            case R.id.main_image:
                pickImage(true, 0, 0, REQUEST_CODE_ADD_MAIN_IMAGE);
                break;
            case R.id.rl_first_step:
                // Posts an AuthBackEvent naming AuthSecondActivity, then finishes. Any screen that
                // filters on that name, as onEventMainThread does here for its own name, can close
                // in response.
                EventBus.getDefault().post(new AuthBackEvent("AuthSecondActivity"));
                finish();
                break;
            case R.id.rl_second_step:
                // Finishing alone returns to the screen that launched this one.
                finish();
                break;
            case R.id.btn_next_step:
                // Submits only when verify passes. verify shows its own toast for the first
                // missing photo.
                if (verify()) {
                    uploadAuthEdit();
                }
                break;
        }
    }

    /**
     * Checks photos in screen order and stops at the first missing one (a null tag), so only one
     * toast appears. The industry photo is never required. Both operator photos are required only
     * once an authorization-letter photo exists: for example, a letter tag set with the operator
     * front tag null shows the operator-front toast and returns false.
     */
    private boolean verify() {
        if (frontImage.getTag() == null) {
            ToastUtils.show("请上传身份证正面照", this);
            return false;
        }
        if (backImage.getTag() == null) {
            ToastUtils.show("请上传身份证反面照", this);
            return false;
        }
        if (businessImage.getTag() == null) {
            ToastUtils.show("请上传营业执照照片", this);
            return false;
        }
        if (authorizationLetterImage.getTag() != null) {
            if (operatorFrontImage.getTag() == null) {
                ToastUtils.show("请上传运营者身份证正面照", this);
                return false;
            }
            if (operatorBackImage.getTag() == null) {
                ToastUtils.show("请上传运营者身份证反面照", this);
                return false;
            }
        }
        if (bankImage.getTag() == null) {
            // The message reuses the bank label's text, so it follows whatever onAuthInfoResponse
            // set that label to.
            ToastUtils.show("请上传" + tvBankTip.getText(), this);
            return false;
        }
        if (mainImage.getTag() == null) {
            ToastUtils.show("请上传门头照", this);
            return false;
        }
        // trim also rejects a value of only spaces. store_image_urls is empty whenever
        // showStoreImage got an empty or null list.
        if (store_image_urls.trim().length() == 0) {
            ToastUtils.show("请上传店铺环境", this);
            return false;
        }
        return true;
    }

    /**
     * Builds the form from the view tags, which hold only String URLs. Required photos are put
     * without checks because verify has passed. The industry photo and the letter group are added
     * only when present, so absent photos send no key at all. The letter and operator keys go
     * together, matching verify's rule.
     */
    private void uploadAuthEdit() {
        DialogUtil.showProgressDialog(this, "请稍等...");
        HashMap<String, String> params = new HashMap<>();
        params.put("id_front_pic_url", (String) frontImage.getTag());
        params.put("id_back_pic_url", (String) backImage.getTag());
        params.put("business_pic_url", (String) businessImage.getTag());
        if (industryImage.getTag() != null) {
            params.put("industry_pic_url", (String) industryImage.getTag());
        }
        if (authorizationLetterImage.getTag() != null) {
            params.put("loa_pic_url", (String) authorizationLetterImage.getTag());
            params.put("principal_front_pic_url", (String) operatorFrontImage.getTag());
            params.put("principal_back_pic_url", (String) operatorBackImage.getTag());
        }
        params.put("bank_pic_url", (String) bankImage.getTag());
        params.put("main_photo_pic_url", (String) mainImage.getTag());
        params.put("store_img_pic_urls", store_image_urls);
        // The response returns through onVolleyResponse under REQUEST_AUTH_EDIT.
        RequestFragment.startRequest(REQUEST_AUTH_EDIT, ApiRequests.authEditRequest(this, id, type, params), null, this);
    }

    @Override
    public void onVolleyResponse(int requestId, boolean ok, Object response, VolleyError error, Object notifyWhenFail) {
        // Unknown ids match no case and are ignored.
        switch (requestId) {
            case REQUEST_GET_AUTH_INFO:
                onAuthInfoResponse(ok, response, error, notifyWhenFail);
                break;
            case REQUEST_AUTH_EDIT:
                onAuthEditResponse(ok, response, error, notifyWhenFail);
                break;
        }
    }

    /**
     * On success all view work is posted to the UI thread. Each photo field is applied only when
     * non-empty, so a field the record lacks leaves its view and its null tag unchanged.
     */
    private void onAuthInfoResponse(boolean ok, Object response, final VolleyError error, Object notifyWhenFail) {
        if (ok) {
            final AuthInfoBean bean = (AuthInfoBean) response;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();
                    // Value "1" switches the bank document label. Otherwise the layout default
                    // stays. A record without one yet keeps the default too.
                    if ("1".equals(bean.info.bank_account_type)) {
                        tvBankTip.setText("开户许可证");
                    }
                    String url;
                    if (!TextUtils.isEmpty(bean.info.id_front_pic_url)) {
                        // The tag stores the full URL, because verify checks it and uploadAuthEdit
                        // sends it. For example, the path a.jpg becomes BasePicUrl followed by
                        // a.jpg.
                        url = BasePicUrl + bean.info.id_front_pic_url;
                        ImageLoadUtils.loadImage(frontImage, url, AuthThirdActivity.this);
                        frontImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.id_back_pic_url)) {
                        url = BasePicUrl + bean.info.id_back_pic_url;
                        ImageLoadUtils.loadImage(backImage, url, AuthThirdActivity.this);
                        backImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.business_pic_url)) {
                        url = BasePicUrl + bean.info.business_pic_url;
                        ImageLoadUtils.loadImage(businessImage, url, AuthThirdActivity.this);
                        businessImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.industry_pic_url)) {
                        url = BasePicUrl + bean.info.industry_pic_url;
                        ImageLoadUtils.loadImage(industryImage, url, AuthThirdActivity.this);
                        industryImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.loa_pic_url)) {
                        url = BasePicUrl + bean.info.loa_pic_url;
                        ImageLoadUtils.loadImage(authorizationLetterImage, url, AuthThirdActivity.this);
                        authorizationLetterImage.setTag(url);
                        // An existing letter reveals the operator section, because verify will
                        // then require both operator photos.
                        llOperator.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.info.principal_front_pic_url)) {
                        url = BasePicUrl + bean.info.principal_front_pic_url;
                        ImageLoadUtils.loadImage(operatorFrontImage, url, AuthThirdActivity.this);
                        operatorFrontImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.principal_back_pic_url)) {
                        url = BasePicUrl + bean.info.principal_back_pic_url;
                        ImageLoadUtils.loadImage(operatorBackImage, url, AuthThirdActivity.this);
                        operatorBackImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.bank_pic_url)) {
                        url = BasePicUrl + bean.info.bank_pic_url;
                        ImageLoadUtils.loadImage(bankImage, url, AuthThirdActivity.this);
                        bankImage.setTag(url);
                    }
                    if (!TextUtils.isEmpty(bean.info.main_photo_pic_url)) {
                        url = BasePicUrl + bean.info.main_photo_pic_url;
                        ImageLoadUtils.loadImage(mainImage, url, AuthThirdActivity.this);
                        mainImage.setTag(url);
                    }
                    // Each comma-separated path gets the prefix; for example, "x.jpg,y.jpg" yields
                    // two full URLs. An empty value still calls showStoreImage, so the add tile is
                    // drawn.
                    if (!TextUtils.isEmpty(bean.info.store_img_pic_urls)) {
                        List<String> urls = new ArrayList<String>();
                        String[] store_img_pic_urls = bean.info.store_img_pic_urls.split(",");
                        for (String pic_url : store_img_pic_urls) {
                            urls.add(BasePicUrl + pic_url);
                        }
                        showStoreImage(urls);
                    } else {
                        showStoreImage(new ArrayList<String>());
                    }
                }
            });
        } else {
            // Failure dismisses the dialog and shows, as a toast, the text ApiError derives from
            // the VolleyError.
            DialogUtil.dismissProgressDialog();
            String error_msg = ApiError.getErrorString(this, error);
            ToastUtils.show(error_msg, this);
        }
    }

    /**
     * Success opens the fourth step with the same type and id. This activity is not finished here,
     * so it stays beneath the new screen.
     */
    private void onAuthEditResponse(boolean ok, Object response, final VolleyError error, Object notifyWhenFail) {
        if (ok) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();
                    Intent intent = new Intent(AuthThirdActivity.this, AuthFourthActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        } else {
            DialogUtil.dismissProgressDialog();
            String error_msg = ApiError.getErrorString(this, error);
            ToastUtils.show(error_msg, this);
        }
    }

    @Override
    public void onImageUploadSuccess(List<String> imagesUrl, int requestCode) {
        if (null != imagesUrl && imagesUrl.size() != 0) {
            String url = imagesUrl.get(0);
            if (requestCode == REQUEST_CODE_ADD_FRONT_IMAGE) {
                frontImage.setTag(null);
                ImageLoadUtils.loadImage(frontImage, url, this);
                frontImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_BACK_IMAGE) {
                backImage.setTag(null);
                ImageLoadUtils.loadImage(backImage, url, this);
                backImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_BUSINESS_IMAGE) {
                businessImage.setTag(null);
                ImageLoadUtils.loadImage(businessImage, url, this);
                businessImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_INDUSTRY_IMAGE) {
                industryImage.setTag(null);
                ImageLoadUtils.loadImage(industryImage, url, this);
                industryImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE) {
                authorizationLetterImage.setTag(null);
                ImageLoadUtils.loadImage(authorizationLetterImage, url, this);
                authorizationLetterImage.setTag(url);
                // Adding a letter reveals the operator section, so its two photos, which verify
                // now requires, can be picked.
                llOperator.setVisibility(View.VISIBLE);
            } else if (requestCode == REQUEST_CODE_ADD_OPERATOR_FRONT_IMAGE) {
                operatorFrontImage.setTag(null);
                ImageLoadUtils.loadImage(operatorFrontImage, url, this);
                operatorFrontImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_OPERATOR_BACK_IMAGE) {
                operatorBackImage.setTag(null);
                ImageLoadUtils.loadImage(operatorBackImage, url, this);
                operatorBackImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_BANK_IMAGE) {
                bankImage.setTag(null);
                ImageLoadUtils.loadImage(bankImage, url, this);
                bankImage.setTag(url);
            } else if (requestCode == REQUEST_CODE_ADD_MAIN_IMAGE) {
                mainImage.setTag(null);
                ImageLoadUtils.loadImage(mainImage, url, this);
                mainImage.setTag(url);
            }
        }
    }

    /**
     * Resets both store fields before rebuilding. A null list therefore leaves them empty, and the
     * row shows only the add tile.
     */
    public void showStoreImage(List<String> images) {
        store_image_urls_array.clear();
        store_image_urls = "";
        if (images != null) {
            store_image_urls_array.addAll(images);
            dealStorePicUrls(images);
        }
        addGroupImage(store_image_urls_array);
    }

    /**
     * Draws one 70dp square tile per URL plus a trailing add tile, so the loop runs up to
     * urls.size() inclusive. For example, two URLs give three tiles, and the last one opens
     * ImageEdit. Every tile after the first gets a 15dp left margin.
     */
    private void addGroupImage(List<String> urls) {
        llStore.removeAllViews();
        int imageSize = DpToPxUtils.dpToPx(70);
        for (int i = 0; i <= urls.size(); i++) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            if (i > 0) {
                params.leftMargin = DpToPxUtils.dpToPx(15);
            }
            view.setLayoutParams(params);
            llStore.addView(view);

            if (i == urls.size()) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.drawable.shop_auth_image_add);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor receives the current list. Its result comes back in
                        // onActivityResult, which replaces the list through showStoreImage.
                        ImageEdit.of(store_image_urls_array, "店铺环境").start(AuthThirdActivity.this);
                    }
                });
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.loadImage(view, urls.get(i), this);
            }
        }
    }

    /**
     * Appends a comma after each URL, then deletes the last character. For example, [a, b] gives
     * "a,b". An empty list leaves store_image_urls as the caller reset it.
     */
    private void dealStorePicUrls(List<String> pic_urls) {
        if (pic_urls.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String part : pic_urls) {
                sb.append(part + ",");
            }
            if (sb.length() > 0) {
                sb = sb.deleteCharAt(sb.length() - 1);
            }
            store_image_urls = sb.toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so views and tags keep their earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 店铺环境图片编辑返回
                case 23: {
                    // A null list from the editor clears the store images, because showStoreImage
                    // treats null as empty.
                    List<String> urls = data.getStringArrayListExtra(ImageEdit.EXTRA_RESULT);
                    showStoreImage(urls);
                }
                break;
                case REQUEST_CODE_ADD_FRONT_IMAGE:
                case REQUEST_CODE_ADD_BACK_IMAGE:
                case REQUEST_CODE_ADD_BUSINESS_IMAGE:
                case REQUEST_CODE_ADD_INDUSTRY_IMAGE:
                case REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE:
                case REQUEST_CODE_ADD_OPERATOR_FRONT_IMAGE:
                case REQUEST_CODE_ADD_OPERATOR_BACK_IMAGE:
                case REQUEST_CODE_ADD_BANK_IMAGE:
                case REQUEST_CODE_ADD_MAIN_IMAGE:
                    // mSelectPath, inherited from ImageUploadActivity, is set here before
                    // compressImages runs.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // 稍后压缩所选图片
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 250 ms later through a Handler on the current thread's looper,
                            // after this result callback has returned.
                            compressImages();
                        }
                    }, 250);
                    break;
            }
        }
    }

}
