/*
 * Runs the sign-in screen: it gathers a company ID, phone number and password, sends a login
 * request, and routes the reply to a registration screen, an error toast or the main screen. Views
 * are attached by the ViewBinder in onCreate, and initView then wires text and focus listeners
 * that show the clear icons and enable the login button. A login click shows a progress dialog and
 * calls startLoginAuth. The reply returns through onVolleyResponse, which passes it to
 * onAuthResponse and then to onAuthResult or onAuthError. Company details saved in SPUtils after a
 * successful login decide, on the next launch, whether the company card or the company-ID entry is
 * shown.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.ParseError;
import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.account.Account;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.info.LoginResult;
import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.MD5Utils;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

/**
 * Acts as both the request listener for RequestFragment and the click handler for the login button
 * and the forgot-password link.
 */
public class LoginActivity extends BaseActivity implements RequestFragment.Listener, View.OnClickListener{

    /**
     * Read in onAuthResult, which finishes it before opening the main screen, so it must refer to
     * a live activity by the time a login completes.
     */
    public static LoginAndRegisterActivity instance;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    Button btn_login;
    TextView tv_forget_pwd;
    EditText edtPhone;
    ImageView imvPhoneDelete;
    EditText edtPwd;
    ImageView imvPwdDelete;
    ImageView imvCompanyIcon;
    TextView tvCompanyName;
    RelativeLayout rlCompanyInfo;
    EditText edtCompanyId;
    ImageView imvCompanyIdDelete;
    LinearLayout llCompany;
    /**
     * Each flag is true while its field is empty. The login button is enabled only when both flags
     * are false.
     */
    private boolean isAccountNull=true;
    private boolean isPassWordNull=true;
    /**
     * Passed to RequestFragment.startRequest and checked in onVolleyResponse so the login reply
     * can be told apart from other requests.
     */
    private static final int REQUEST_CODE_LOGIN_AUTH = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to happen before initView, because every listener set up there reads the
        // bound fields.
        ButterKnife.bind(this);

        initActionBar();
        initView();
    }

    private void initActionBar(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sets up three pairs of text and focus listeners, one pair per input, then fills the form
     * from saved preferences.
     */
    private void initView() {
        edtCompanyId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the field's current text rather than the callback arguments. Both
                // describe the same content, so the clear icon appears as soon as there is at
                // least one character.
                if (edtCompanyId.getText().length()>0)
                {
                    imvCompanyIdDelete.setVisibility(View.VISIBLE);
                }else {
                    imvCompanyIdDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The clear icon is shown only while the field has focus and holds text. Losing focus
        // always hides it, even if text remains.
        edtCompanyId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    if (edtCompanyId.getText().length()>0)
                    {
                        imvCompanyIdDelete.setVisibility(View.VISIBLE);
                    }
                }else{
                    imvCompanyIdDelete.setVisibility(View.GONE);
                }
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtPhone.getText().length()>0)
                {
                    imvPhoneDelete.setVisibility(View.VISIBLE);
                }else {
                    imvPhoneDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including programmatic setText calls. For example, with
                // phone "138" and an empty password, isPassWordNull is true and the button stays
                // disabled.
                isAccountNull=editable.length() == 0;
                btn_login.setEnabled(!(isAccountNull || isPassWordNull));

            }
        });

        edtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    if (edtPhone.getText().length()>0)
                    {
                        imvPhoneDelete.setVisibility(View.VISIBLE);
                    }
                }else{
                    imvPhoneDelete.setVisibility(View.GONE);
                }
            }
        });



        edtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtPwd.getText().length()>0)
                {
                    imvPwdDelete.setVisibility(View.VISIBLE);
                }else {
                    imvPwdDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the phone watcher, so the two flags are kept in sync no matter which
                // field changes last.
                isPassWordNull=editable.length() == 0;
                btn_login.setEnabled(!(isAccountNull || isPassWordNull));
            }
        });


        edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    if (edtPwd.getText().length()>0)
                    {
                        imvPwdDelete.setVisibility(View.VISIBLE);
                    }
                }else{
                    imvPwdDelete.setVisibility(View.GONE);
                }
            }
        });


        // A non-empty saved company name means a company was stored by an earlier successful login
        // in onAuthResult.
        String companyName= (String) SPUtils.get("CF_COMPANY_NAME","");
        if (!TextUtils.isEmpty(companyName))
        {
            // Shows the remembered company's logo and name, and pre-fills the company ID and phone
            // from preferences.
            rlCompanyInfo.setVisibility(View.VISIBLE);
            String url= (String) SPUtils.get("CF_COMPANY_LOGO","");
            ImageLoadUtils.loadDefaultImage(imvCompanyIcon,url,this);
            companyName= (String) SPUtils.get("CF_COMPANY_NAME","");
            tvCompanyName.setText(companyName);
            String companyId= (String) SPUtils.get("CF_COMPANY_ID","");
            edtCompanyId.setText(companyId);
          // Setting the phone text here fires the phone watcher, so isAccountNull becomes false
          // whenever a saved number exists.
          String  mAccount= (String) SPUtils.get("CF_TEL","");
            edtPhone.setText(mAccount);
        }else{
            // With no saved company, the company-ID entry is revealed, a default logo and title
            // are shown, and focus moves to the company ID so it can be typed first.
            llCompany.setVisibility(View.VISIBLE);
            imvCompanyIcon.setImageDrawable(getResources().getDrawable(R.drawable.iv_about_logo));
            tvCompanyName.setText("示例应用登录");
            edtCompanyId.setFocusable(true);
            edtCompanyId.setFocusableInTouchMode(true);
            edtCompanyId.requestFocus();
        }

        btn_login.setOnClickListener(this);

        tv_forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_forget_pwd.setOnClickListener(this);
    }
    /**
     * Reads all three inputs at click time. An empty company ID is sent as null rather than "",
     * and the password goes out as its MD5 hash. The reply arrives later in onVolleyResponse under
     * REQUEST_CODE_LOGIN_AUTH.
     */
    private void startLoginAuth() {
        String account = edtPhone.getText().toString();
        String pwd = edtPwd.getText().toString();
        String companyId = edtCompanyId.getText().toString();



        RequestFragment.startRequest(REQUEST_CODE_LOGIN_AUTH,
                ApiRequests.newLoginRequest(TextUtils.isEmpty(companyId) ? null : companyId, account, MD5Utils.MD5(pwd),this),
                null, this);
    }
    /**
     * The cast to LoginResult assumes that any reply with REQUEST_CODE_LOGIN_AUTH comes from the
     * request built in startLoginAuth. Other codes are only logged.
     */
    @Override
    public void onVolleyResponse( /* 接收RequestFragment.startRequest中的requestCode参数 */ int requestCode,
            boolean success,
             Object result,
            VolleyError error, /* 如果发生异常 */
            Object originalRequestData) {
        if (requestCode == REQUEST_CODE_LOGIN_AUTH) {
            onAuthResponse(success, (LoginResult) result, error);
        } else {
            LogUtils.w("Unknown request code " + requestCode + ", with successful=" + success + ", result=" + result + ", error=" + error);
        }
    }


    private void onAuthResponse(boolean success, LoginResult result, VolleyError error) {
        // The dialog shown in onClick is closed first, whatever the outcome, so a failed login
        // never leaves the screen blocked.
        DialogUtil.dismissProgressDialog();
        if (success) {
            onAuthResult(result);
        } else { /* server errors occur */
            // Any exception thrown while handling the error falls back to a generic network toast.
            // For example, a null error would throw on getMessage.
            try {
                onAuthError(error);
            } catch (Exception e) {
                ToastUtils.show("网络连接异常",this);
            }
        }
    }

    /**
     * Maps the failure type to feedback: a parse error or an unknown error shows a fixed string
     * resource, and an ApiError is handled by its code.
     */
    private void onAuthError(VolleyError error) {
        LogUtils.e(error.getMessage());

        if (error instanceof ParseError) {
            ToastUtils.show(R.string.api_error_parse,this);
        } else if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            switch (apiError.code) {
                // A SHOP_REGISTER code opens shop registration with the typed phone and a
                // page-from value of 0, the same path onAuthResult takes for that errcode.
                case "SHOP_REGISTER":
                    Intent intent = new Intent(LoginActivity.this, ShopRegActivity.class);
                    intent.putExtra(ShopRegActivity.EXTRA_TEL,edtPhone.getText().toString());
                    intent.putExtra(ShopRegActivity.EXTRA_PAGE_FROM, ShopRegActivity.PAGE_FROM_LOGIN);
                    startActivity(intent);
                    break;
                default:
                    ToastUtils.show(apiError.message,this);
                    break;
            }
        } else {
            ToastUtils.show(R.string.api_error_unknown,this);
        }
    }
    /**
     * A successful reply can still carry an errcode that redirects the flow. Only when no redirect
     * applies are the account and company details stored before moving to the main screen.
     */
    private void onAuthResult(LoginResult result) {
        if (result != null) {
            String alert=result.alert;
            // With alert "Y" the server message is shown as a toast, but processing continues, so
            // this can be followed by any of the branches below.
            if (alert.equals("Y"))
            {
                ToastUtils.show(result.errmsg,this);
            }

                // need_shop defaults to "Y" and is replaced only by a non-empty server value.
                // NEED_COMPANY_ID returns before anything is saved and reveals the company-ID
                // entry, so the user can enter it and log in again.
                String need_shop="Y";
                if (result.errcode.equals("NEED_COMPANY_ID"))
                {
                    //提示没输入分公司ID
                    llCompany.setVisibility(View.VISIBLE);
                    return;
                }else {
                    if (!StringUtils.isEmpty(result.need_shop))
                    {
                        need_shop=result.need_shop;
                    }

                }
                SPUtils.put("CF_NEED_SHOP", need_shop);


            // Both registration redirects return before the account and company preferences are
            // written, so the next launch still shows the previous saved state.
            if (result.errcode.equals("SHOP_REGISTER")) {
                //跳转补充注册
                Intent intent = new Intent(LoginActivity.this, ShopRegActivity.class);
                intent.putExtra(ShopRegActivity.EXTRA_TEL,edtPhone.getText().toString());
                intent.putExtra(ShopRegActivity.EXTRA_PAGE_FROM, ShopRegActivity.PAGE_FROM_LOGIN);
                startActivity(intent);
                return;
            }

            if (result.errcode.equals("COMPANY_REGISTER")) {
                //跳转公司注册
                Intent intent = new Intent(LoginActivity.this, CompanyRegActivity.class);
                intent.putExtra(CompanyRegActivity.EXTRA_TEL,edtPhone.getText().toString());
                startActivity(intent);
                return;
            }


            // The account is built from the typed phone and the shop fields of the reply. The
            // preferences written below are what onCreate reads on the next launch to show the
            // company card.
            String account = edtPhone.getText().toString();
            AccountUtils.getInstance().setAccount(new Account(
                    account,
                    "",
                    result.shop.name,
                    result.shop.id,
                    result.shop.pic_url, "")
            );

            SPUtils.put("CF_TEL", account);
            SPUtils.put("CF_COMPANY_ID", result.device_data.company_id);
            SPUtils.put("CF_COMPANY_NAME", result.device_data.company_name);
            SPUtils.put("CF_COMPANY_LOGO", result.device_data.company_logo);

        }

        // Also reached when result is null: the branch above is then skipped entirely, and no
        // account or preference is written before the main screen opens.
        if (instance != null) {
            instance.finish();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_IS_FROM_LOGIN, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * The login button and the forgot-password link reach this handler through the listeners set
     * in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The progress dialog opened here is closed only in onAuthResponse, once the
                // request callback fires.
                DialogUtil.showProgressDialog(this,"登陆中，请稍候...");
                startLoginAuth();
                break;
            case R.id.tv_forget_pwd:
                openSetNewPwdActivity();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reached through the click listeners that the ViewBinder attaches to the three clear icons
     * and the company icon.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_phone_delete:
                // Clearing the text fires that field's watcher, which hides its icon and, for
                // phone and password, disables the login button.
                edtPhone.setText(null);
                break;
            case R.id.imv_pwd_delete:
                edtPwd.setText(null);
                break;
            case R.id.imv_company_id_delete:
                edtCompanyId.setText(null);
                break;
            // Tapping the company icon switches to manual company-ID entry, repeating the
            // no-saved-company branch of initView. The saved preferences themselves are left
            // unchanged.
            case R.id.imv_company_icon:
                llCompany.setVisibility(View.VISIBLE);
                imvCompanyIcon.setImageDrawable(getResources().getDrawable(R.drawable.iv_about_logo));
                tvCompanyName.setText("示例应用登录");
                edtCompanyId.setFocusable(true);
                edtCompanyId.setFocusableInTouchMode(true);
                edtCompanyId.requestFocus();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands this activity to RegisterActivity through its static instance field before starting
     * it, with isForgetPwd set to true.
     */
    private void openSetNewPwdActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("isForgetPwd", true);
        RegisterActivity.instance = this;
        startActivity(intent);
    }

    /**
     * Opens shop registration with the trimmed phone and the scanned barcode. The second
     * EXTRA_PAGE_FROM put replaces the first, so the intent carries 1.
     */
    private void openShopRegActivity(String result) {
        Intent intent = new Intent(LoginActivity.this, ShopRegActivity.class);
        intent.putExtra(ShopRegActivity.EXTRA_TEL, edtPhone.getText().toString().trim());
        intent.putExtra(ShopRegActivity.EXTRA_PAGE_FROM, ShopRegActivity.PAGE_FROM_LOGIN);
        intent.putExtra(ShopRegActivity.EXTRA_PAGE_FROM, ShopRegActivity.PAGE_FROM_SWITCH_SHOP);
        intent.putExtra(ShopRegActivity.EXTRA_BARCODE, result);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }
    private static final int REQUEST_CODE_CAPTURE = 70; // 打开二维码扫描界面
    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 71;

    /**
     * Before Android M, camera permission is granted at install time, so the scanner starts
     * directly. On M and later it starts only once the permission is held, and otherwise a
     * permission request is made first.
     */
    private void showCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_rationale_camera),
                        REQUEST_STORAGE_CAMERA_PERMISSION);
            } else {
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
            }
        } else {
            Intent intent = new Intent(this, ScanActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    /**
     * When the system says a rationale should be shown, a dialog explains it first and requests
     * the permission only if the user confirms. Cancelling drops the request.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant calls showCapture again, which now passes the permission check and opens the
        // scanner.
        if (REQUEST_STORAGE_CAMERA_PERMISSION == requestCode) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCapture();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans are handled. The scanner is expected to return the code in the
        // "newbarcode" extra, and a missing or empty value starts nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE: {
                    String barcode = data.getStringExtra("newbarcode");
                    if (!TextUtils.isEmpty(barcode)) {
                        openShopRegActivity(barcode);
                    }

                    break;
                }

            }
        }
    }
}
