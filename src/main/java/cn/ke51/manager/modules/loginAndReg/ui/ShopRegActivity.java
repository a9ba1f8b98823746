/*
 * Drives a shop registration form: ButterKnife binds the views, Saripaar checks the four required
 * text fields, and a commit sends the collected data through RequestFragment. Region data is
 * requested at start; the industry comes back from a picker activity, the area from a dialog, the
 * QR code from a scan activity, and the address and coordinates from a Baidu location callback.
 * All of these land in fields that commitShopInfo reads. Replies are routed by request code, and
 * the register reply either returns the new shop, ends the screen, or offers company registration.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;
import cn.ke51.manager.modules.loginAndReg.info.ProvinceCityDistinctData;
import cn.ke51.manager.modules.loginAndReg.info.ShopRegResult;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.modules.main.ui.SwitchShopActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.BaiduLocation;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.PCDPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

/**
 * The screen is itself the click, select, network, area-picker and validation listener for its own
 * views, so each callback switches on a view id or a request code.
 */
public class ShopRegActivity
        extends ImageUploadActivity
        implements View.OnClickListener, OnClickSelectListener, RequestFragment.Listener, PCDPickerDialog.Listener, Validator.ValidationListener {

    /**
     * Values for EXTRA_PAGE_FROM. onCreate falls back to PAGE_FROM_LOGIN when the extra is absent,
     * and only PAGE_FROM_SWITCH_SHOP makes a successful registration hand the shop back to the
     * caller.
     */
    public static final int PAGE_FROM_LOGIN = 0;
    public static final int PAGE_FROM_SWITCH_SHOP = 1;
    private static final int REQUEST_CODE_CAPTURE = 60;   // 请求扫描二维码
    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 61;
    private static final int NEW_REQUEST_CODE_CAPTURE = 70;  // 请求扫描新二维码
    /**
     * Activity-result codes and RequestFragment codes travel through separate callbacks, so this 0
     * does not collide with REQUEST_CODE_GET_PROVINCE_CITY_DISTINCT below.
     */
    private static final int REQUEST_CODE_SELECTOR_INDUSTRY = 0;  // 请求所属行业
    private static final int REQUEST_CODE_SHOP_REGISTER = 1;
    private static final int REQUEST_CODE_GET_PROVINCE_CITY_DISTINCT = 0;
    /**
     * Prefixing with the fully qualified class name gives extras keys such as
     * cn.ke51.manager.modules.loginAndReg.ui.ShopRegActivity.tel, which keeps them apart from
     * other screens' extras.
     */
    private static final String KEY_PREFIX = ShopRegActivity.class.getName() + ".";
    public static final String EXTRA_TEL = KEY_PREFIX + "tel";
    public static final String EXTRA_PAGE_FROM = KEY_PREFIX + "page_from";
    public static final String EXTRA_BARCODE = KEY_PREFIX + "barcode";
    private static final String TAG = ShopRegActivity.class.getSimpleName();

    @Bind(R.id.shop_avatar)
    ImageView avatarImageView;
    /**
     * Saripaar checks only the four fields annotated like this. The industry object is checked in
     * onValidationSucceeded, and the QR code is checked in commitShopInfo.
     */
    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_shop_name)
    EnhancedEditText shopNameEditText;
    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_shop_industry)
    EnhancedEditText shopIndustryEditText;
    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_shop_area)
    EnhancedEditText shopAreaEditText;
    @NotEmpty(messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_shop_address)
    EnhancedEditText shopAddressEditText;
    @Bind(R.id.btn_commit)
    Button commitButton;
    @Bind(R.id.tv_contact_server)
    TextView contactServerTextView;
    @Bind(R.id.eet_bind_qrcode)
    EnhancedEditText eetBindQrcode;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.rl_bind_qrcode)
    RelativeLayout rlBindQrcode;
    // 省
    private String mProvince;
    // 市
    private String mCity;
    // 区
    private String mDistrict;
    // 经度
    private Double mLongitude;
    // 纬度
    private Double mLatitude;
    private Validator mValidator;
    private int mPageFrom;
    private String tel;
    private String imageUrl;
    /**
     * Holds the text from a REQUEST_CODE_CAPTURE scan. It is otherwise null, and it is what
     * onValidationSucceeded passes on to commitShopInfo.
     */
    private String code;
    private String barcode;
    /**
     * The QR code actually sent with the registration. It is seeded from EXTRA_BARCODE, replaced
     * by any non-empty scan result, and set to null when the CF_NEED_SHOP preference is N.
     */
    private String newBarcode;
    private boolean goToScan = false;
    /**
     * Stays null until the region request succeeds; while it is null, selecting the area field
     * opens nothing.
     */
    private ProvinceCityDistinctData mProvinceCityDistinctData;
    /**
     * Set only from the industry picker's result, because its id is what gets sent.
     */
    private IndustryListData.ListBean industry;
    private boolean isGetLocationSuccess = false;
    private BaiduLocation mBaiduLocation;

    /**
     * ButterKnife.bind must come before initView, which sets listeners on the bound fields. The
     * region request starts here so the area picker usually has data when tapped. The location
     * client is only created here; it does not start until the location text is clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_reg);
        ButterKnife.bind(this);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        tel = getIntent().getStringExtra(EXTRA_TEL);
        mPageFrom = getIntent().getIntExtra(EXTRA_PAGE_FROM, PAGE_FROM_LOGIN);
        newBarcode = getIntent().getStringExtra(EXTRA_BARCODE);
        initView();
        // 获取省市区级联数据
        loadProvinceCityDistinct();
        mBaiduLocation = new BaiduLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null result shows a toast and leaves the coordinates and address unchanged.
                if (location == null) {
                    Toast.makeText(ShopRegActivity.this, "null", Toast.LENGTH_SHORT).show();
                    return;
                }
                int code = location.getLocType();
                switch (code) {
                    // 定位成功
                    case BDLocation.TypeGpsLocation:
                    // Only GPS and cached fixes fill the coordinates; any other location type
                    // lands in the failure toast, which shows its code.
                    case BDLocation.TypeCacheLocation:
                        isGetLocationSuccess = true;
                        mLatitude = location.getLatitude();
                        mLongitude = location.getLongitude();
                        // The address field is overwritten only when a street name came back.
                        // Street and number are joined with no separator, so street X with number
                        // 12 gives X12.
                        if (!StringUtils.isEmpty(location.getAddress().street)) {
                            String address = location.getAddress().street + location.getAddress().streetNumber;
                            shopAddressEditText.setText(address);
                        }
                        break;
                    // 定位失败
                    default:
                        Toast.makeText(ShopRegActivity.this, "定位失败，错误码：" + code, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * The reply arrives in onVolleyResponse under code 0 and is stored by
     * onProvinceCityDistinctResponse; tel is sent with the request.
     */
    private void loadProvinceCityDistinct() {
        RequestFragment.startRequest(REQUEST_CODE_GET_PROVINCE_CITY_DISTINCT,
                ApiRequests.newProvinceCityDistinctRequest(this, tel), null, this);
    }

    private void initView() {
        shopIndustryEditText.setOnClickSelectListener(this);
        shopAreaEditText.setOnClickSelectListener(this);
        avatarImageView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        contactServerTextView.setOnClickListener(this);
        eetBindQrcode.setOnClickSelectListener(this);
        tvLocation.setOnClickListener(this);

        // 不需要绑定收款二维码时隐藏该项
        if (SPUtils.get("CF_NEED_SHOP", "").equals("N")) {
            rlBindQrcode.setVisibility(View.GONE);
        } else {
            rlBindQrcode.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Stopping the location client here keeps its listener from writing into address views
        // that ButterKnife.unbind has just nulled.
        if (mBaiduLocation != null) {
            mBaiduLocation.stop();
            mBaiduLocation = null;
        }
    }

    /**
     * Handles the select action of the enhanced edit fields. Industry opens a picker activity;
     * area opens PCDPickerDialog with the cached region data under the key extra_data; the QR
     * field launches the binding scan.
     */
    @Override
    public void onSelect(View view) {
        switch (view.getId()) {
            case R.id.eet_shop_industry:
                openIndustryListActivity();
                break;
            case R.id.eet_shop_area:
                if (mProvinceCityDistinctData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_data", mProvinceCityDistinctData);
                    PCDPickerDialog p = new PCDPickerDialog();
                    p.setArguments(bundle);
                    p.setListener(this);
                    p.show(getSupportFragmentManager(), TAG);
                }
                break;
            case R.id.eet_bind_qrcode:
                goToScanActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_avatar:
                // The uploaded image comes back through onImageUploadSuccess.
                pickImage(true, 0, 0, 999);
                break;
            case R.id.btn_commit:
                commitButtonClick();
                break;
            case R.id.tv_contact_server:
                call("4000000000");
                break;
            case R.id.tv_location:
                // Starting the client leads to onReceiveLocation in the listener built in
                // onCreate.
                mBaiduLocation.start();
                break;
            default:
                break;
        }
    }

    private void commitButtonClick() {
        // Validation runs over the annotated fields and reports to onValidationSucceeded or
        // onValidationFailed; nothing is submitted from here directly.
        mValidator.validate();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK are dropped and never reach the superclass handler. Unknown
        // codes that come with RESULT_OK are passed to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECTOR_INDUSTRY:
                    industry = data.getParcelableExtra(IndustryListActivity.EXTRA_INDUSTRY);
                    setIndustry(industry);
                    break;
                case REQUEST_CODE_CAPTURE:
                    // The scanned code is read and submitted 600 ms later on the main thread; an
                    // empty code submits nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            code = data.getStringExtra("newbarcode");
                            if (!TextUtils.isEmpty(code)) {
                                commitShopInfo(code);
                            }
                        }
                    }, 600);
                    break;
                case NEW_REQUEST_CODE_CAPTURE:
                    // An empty scan keeps any earlier barcode, including one taken from
                    // EXTRA_BARCODE. A successful scan changes only the hint, not the field text.
                    String scanned = data.getStringExtra("newbarcode");
                    if (!TextUtils.isEmpty(scanned)) {
                        newBarcode = scanned;
                        System.out.println("code    ：" + newBarcode);
                        eetBindQrcode.setHint("已成功录入");
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    @Override
    public void onImageUploadSuccess(List<String> list, int position) {
        // Only the first URL of the list is kept. An empty list or an empty URL leaves the
        // previous imageUrl and avatar in place; imageUrl stays null if nothing was ever uploaded.
        if (list != null && !list.isEmpty()) {
            imageUrl = list.get(0);
            if (!StringUtils.isEmpty(imageUrl)) {
                ImageLoadUtils.loadImage(avatarImageView, imageUrl, this);
            }
        }
    }

    private void setIndustry(IndustryListData.ListBean industry) {
        shopIndustryEditText.setText(industry.getName());
    }

    private void openIndustryListActivity() {
        Intent i = new Intent(this, IndustryListActivity.class);
        i.putExtra(IndustryListActivity.EXTRA_IS_COMPANY, false);
        startActivityForResult(i, REQUEST_CODE_SELECTOR_INDUSTRY);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result,
                                 VolleyError error, Object tag) {
        // Dispatches on the code given to startRequest and casts the result to the type that
        // request produces.
        switch (requestCode) {
            case REQUEST_CODE_SHOP_REGISTER:
                onShopRegisterResponse(successful, (ShopRegResult) result, error);
                break;
            case REQUEST_CODE_GET_PROVINCE_CITY_DISTINCT:
                onProvinceCityDistinctResponse(successful, (ProvinceCityDistinctData) result, error);
                break;
            default:
                break;
        }
    }

    /**
     * The progress dialog opened by commitShopInfo is dismissed first, whatever the outcome. A
     * successful call with errcode COMPANY_REGISTER keeps this screen open and offers company
     * registration with the same tel. Any other errcode is shown as a message, and confirming it
     * finishes the screen; the created shop info is returned as EXTRA_SHOP only when the screen
     * was opened from shop switching.
     */
    private void onShopRegisterResponse(boolean successful, final ShopRegResult result,
                                        VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (successful) {
            if (result.getErrcode().equals("COMPANY_REGISTER")) {
                DialogUtil.showMessageDialog(this, result.getErrmsg(), "去注册企业",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent i = new Intent(ShopRegActivity.this, CompanyRegActivity.class);
                                i.putExtra(CompanyRegActivity.EXTRA_TEL, tel);
                                startActivity(i);
                            }
                        });
            } else {
                DialogUtil.showMessageDialog(this, result.getErrmsg(),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (mPageFrom == PAGE_FROM_SWITCH_SHOP) {
                                    Intent i = new Intent();
                                    i.putExtra(SwitchShopActivity.EXTRA_SHOP, result.getInfo());
                                    setResult(RESULT_OK, i);
                                }
                                finish();
                            }
                        });
            }
        } else {
            // Network or API failures only show a toast, leaving the form filled for another
            // commit.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onProvinceCityDistinctResponse(boolean successful, ProvinceCityDistinctData result,
                                                VolleyError error) {
        if (successful) {
            mProvinceCityDistinctData = result;
        } else {
            ToastUtils.show("获取省市区数据错误", this);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so no
     * call permission is needed.
     */
    private void call(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);    //设置动作
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The area field shows the three parts joined by spaces, so P, C and D display as P C D, while
     * the parts are kept separately for the request.
     */
    @Override
    public void onPickCompleted(String province, String city, String district) {
        shopAreaEditText.setText(province + " " + city + " " + district);
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    @Override
    public void onValidationSucceeded() {

        // Returns with a toast when no picker result has been stored, even if the industry field
        // holds text.
        if (industry == null) {
            ToastUtils.show("请选择所属行业", this);
            return;
        }
        commitShopInfo(code);
    }

    /**
     * Reads the name and address straight from the fields and applies the CF_NEED_SHOP rule to the
     * barcode. It then sends the image URL, industry id, region parts, coordinates (still null
     * without a successful fix), barcode and address.
     */
    private void commitShopInfo(String code) {
        // 商店名称
        String shopName = shopNameEditText.getText().toString();
        // 详细地址
        String address = shopAddressEditText.getText().toString();
        // 不需要绑定收款二维码时不提交二维码
        if (SPUtils.get("CF_NEED_SHOP", "").equals("N")) {
            newBarcode = null;
        } else {
            // Only a null barcode is rejected here; it can come from EXTRA_BARCODE or from a scan.
            if (newBarcode == null) {
                ToastUtils.show("收款二维码不能为空", this);
                return;
            }
        }
        // The dialog appears only after the checks pass, so an early return never leaves it open;
        // onShopRegisterResponse dismisses it.
        DialogUtil.showProgressDialog(this, "正在提交...");
        RequestFragment.startRequest(REQUEST_CODE_SHOP_REGISTER,
                ApiRequests.newShopRegRequest(this,
                        tel, imageUrl, shopName, industry.getId(), mProvince, mCity, mDistrict, mLongitude, mLatitude,
                        newBarcode, address, null), null, this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field gets its collated message as its EditText error; any view that is not
        // an EditText gets a long toast instead.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Launches the scanner under REQUEST_CODE_CAPTURE, whose result onActivityResult submits
     * directly. Below Android 6.0 no runtime permission is needed, so the scanner opens at once;
     * otherwise camera permission is requested first when missing.
     */
    private void showCapture() {
        // 启动扫码
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 判断是否有相机权限，没有就动态申请
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_rationale_camera), REQUEST_STORAGE_CAMERA_PERMISSION);
            } else {
                startActivityForResult(new Intent(ShopRegActivity.this, ScanActivity.class), REQUEST_CODE_CAPTURE);
            }
        } else {
            startActivityForResult(new Intent(ShopRegActivity.this, ScanActivity.class), REQUEST_CODE_CAPTURE);
        }
    }

    /**
     * 请求6.0权限
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, the request is made only after the
        // user confirms the dialog. Cancelling does nothing, and no scan starts.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ShopRegActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Follows the same permission path as showCapture, but the result comes back under
     * NEW_REQUEST_CODE_CAPTURE, which only stores the barcode for a later commit.
     */
    private void goToScanActivity() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 判断是否有相机权限，没有就动态申请
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_rationale_camera), REQUEST_STORAGE_CAMERA_PERMISSION);
            } else {
                startActivityForResult(new Intent(ShopRegActivity.this, ScanActivity.class), NEW_REQUEST_CODE_CAPTURE);
            }
        } else {
            startActivityForResult(new Intent(ShopRegActivity.this, ScanActivity.class), NEW_REQUEST_CODE_CAPTURE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, the binding scan asked for from the QR field is started again.
        if (requestCode == REQUEST_STORAGE_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, or a denial leaves
            // the screen as it is.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goToScanActivity();
            }
        }
    }
}
