/*
 * Runs one screen for two tasks, new-account registration and password recovery, chosen by the
 * boolean "isForgetPwd" intent extra. That extra is read again when setting titles, requesting a
 * code, committing and handling the commit result. Text watchers keep three flags, and the commit
 * button is enabled only while the phone has 11 characters, the code has 4 and the password is
 * non-empty; each field also shows a clear icon while it has text. A successful code request
 * stores a CodeWrapper, and commit checks the typed code against it before sending the phone and
 * password. Both requests go through RequestFragment and come back in onVolleyResponse, told apart
 * by request code.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.info.CodeWrapper;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.MD5Utils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.CountDownTimeButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class RegisterActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Tags passed to RequestFragment.startRequest and read back in onVolleyResponse to pick the
     * matching response handler.
     */
    private static final int REQUEST_CODE_GET_CODE = 0;
    private static final int REQUEST_CODE_COMMIT = 1;

    /**
     * Finished together with this screen when the user confirms the password-reset success dialog.
     */
    public static LoginActivity instance;

    /**
     * Assigned by ButterKnife.bind in onCreate; every method below that uses these views relies on
     * that having run.
     */
    EditText edtPhone;
    CountDownTimeButton btnGetCode;
    ImageView imvPhoneDelete;
    EditText edtCode;
    ImageView imvCodeDelete;
    TextView pwdTip;
    EditText edtPwd;
    ImageView imvPwdDelete;
    Button btnCommit;

    /**
     * Each watcher updates its own flag, then recomputes commit enablement from all three, so the
     * button reflects the latest state of every field whichever one changed last.
     */
    private boolean isTelFull = false;
    private boolean isPwdNull = true;
    private boolean isCodeFull = false;

    private CodeWrapper codeWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initActionBar and initView, since both write to the bound
        // views.
        ButterKnife.bind(this);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // In recovery mode the password label, hint and commit button text are replaced; in
            // registration mode only the title is set and the layout's labels stay.
            boolean isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
            if (isForgetPwd) {
                actionBar.setTitle("找回密码");
                pwdTip.setText("新密码");
                edtPwd.setHint("请输入新密码");
                btnCommit.setText("确定");
            } else {
                actionBar.setTitle("注册");
            }
        }
    }

    private void initView() {
        edtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field directly rather than s; both hold the same text once the change
                // is applied.
                if (edtPhone.getText().length() > 0) {
                    imvPhoneDelete.setVisibility(View.VISIBLE);
                } else {
                    imvPhoneDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the 11th character sets isTelFull true and enables get-code;
                // deleting one character disables both get-code and commit again. Only the length
                // is checked, not whether the characters are digits.
                isTelFull = (s.length() == 11);
                btnGetCode.setEnabled(isTelFull);
                btnCommit.setEnabled(isTelFull && !isPwdNull && isCodeFull);
            }
        });
        edtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only when there is text, and losing focus always
                // hides it, so an unfocused field shows no clear icon.
                if (hasFocus) {
                    if (edtPhone.getText().length() > 0) {
                        imvPhoneDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvPhoneDelete.setVisibility(View.GONE);
                }
            }
        });

        edtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtCode.getText().length() > 0) {
                    imvCodeDelete.setVisibility(View.VISIBLE);
                } else {
                    imvCodeDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 4 characters counts as complete; 3 or 5 characters leave commit
                // disabled.
                isCodeFull = (s.length() == 4);
                btnCommit.setEnabled(isTelFull && !isPwdNull && isCodeFull);
            }
        });
        edtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtCode.getText().length() > 0) {
                        imvCodeDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvCodeDelete.setVisibility(View.GONE);
                }
            }
        });

        edtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtPwd.getText().length() > 0) {
                    imvPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    imvPwdDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty password passes; no minimum length is enforced here.
                isPwdNull = (s.length() == 0);
                btnCommit.setEnabled(isTelFull && !isPwdNull && isCodeFull);
            }
        });
        edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtPwd.getText().length() > 0) {
                        imvPwdDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvPwdDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onViewClicked(View view) {
        // Ids not listed fall through and are ignored.
        switch (view.getId()) {
            case R.id.imv_phone_delete:
                // Clearing the text fires the watchers above, which reset the flag and disable
                // commit.
                edtPhone.setText(null);
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.imv_code_delete:
                edtCode.setText(null);
                break;
            case R.id.imv_pwd_delete:
                edtPwd.setText(null);
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Covers a commit before any code arrived and a commit after a failed code request cleared
        // the wrapper.
        if (codeWrapper == null) {
            ToastUtils.show("请先获取验证码", this);
            return;
        }
        // The received code is an MD5 hash, so the entered code is hashed before comparing
        String codeTemp = MD5Utils.MD5(edtCode.getText().toString());
        // A mismatch stops here, before any network request is sent.
        if (!codeWrapper.code.equals(codeTemp)) {
            ToastUtils.show("验证码不正确", this);
            return;
        }

        String phone = edtPhone.getText().toString();
        String pwd = edtPwd.getText().toString();

        // Both modes use the same request code, so onCommitResponse receives the result either way
        // and checks the mode again.
        boolean isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        if (isForgetPwd) {
            RequestFragment.startRequest(REQUEST_CODE_COMMIT, ApiRequests.newSetNewPwd(this, phone, pwd), null, this);
        } else {
            RequestFragment.startRequest(REQUEST_CODE_COMMIT, ApiRequests.newCompleteReg(this, phone, pwd), null, this);
        }
    }

    private void getCode() {
        String phone = edtPhone.getText().toString();
        // The two branches differ only in the purpose string passed with the phone number.
        boolean isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        if (isForgetPwd) {// 找回密码
            RequestFragment.startRequest(REQUEST_CODE_GET_CODE, ApiRequests.newGetCode(this, "forget", phone), null, this);
        } else {// 注册
            RequestFragment.startRequest(REQUEST_CODE_GET_CODE, ApiRequests.newGetCode(this, "register", phone), null, this);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result, VolleyError error, Object extra) {
        // The get-code result is cast to CodeWrapper here; the commit result stays an Object
        // because its handler casts it only in registration mode.
        switch (requestCode) {
            case REQUEST_CODE_GET_CODE:
                onGetCodeResponse(successful, (CodeWrapper) result, error);
                break;
            case REQUEST_CODE_COMMIT:
                onCommitResponse(successful, result, error);
                break;
            default:
                LogUtils.w("Unknown request code " + requestCode + ", with successful=" + successful + ", result=" + result + ", error=" + error);
                break;
        }
    }

    private void onCommitResponse(boolean successful, Object result, VolleyError error) {
        if (successful) {
            // On confirming the recovery dialog, both the login screen and this one are closed.
            boolean isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
            if (isForgetPwd) {
                DialogUtil.showMessageDialog(this, "设置成功", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        instance.finish();
                        finish();
                    }
                });
            } else {// 注册
                // An errcode of "0" means registration finished and closes this screen after the
                // dialog. "SHOP_REGISTER" and "COMPANY_REGISTER" open a follow-up form carrying
                // the phone number and leave this screen open. Any other errcode produces no
                // feedback.
                BaseBean base = (BaseBean) result;
                if (base.errcode.equals("0")) {
                    DialogUtil.showMessageDialog(this, "注册成功", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    });
                } else if (base.errcode.equals("SHOP_REGISTER")) {
                    Intent intent = new Intent(RegisterActivity.this, ShopRegActivity.class);
                    intent.putExtra(ShopRegActivity.EXTRA_TEL, edtPhone.getText().toString());
                    startActivity(intent);
                } else if (base.errcode.equals("COMPANY_REGISTER")) {
                    Intent intent = new Intent(RegisterActivity.this, CompanyRegActivity.class);
                    intent.putExtra(CompanyRegActivity.EXTRA_TEL, edtPhone.getText().toString());
                    startActivity(intent);
                }
            }
        } else {
            // On failure, the message is derived from the Volley error by ApiError.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onGetCodeResponse(boolean successful, CodeWrapper result, VolleyError error) {
        if (successful) {
            // Replaces any earlier code, so only the most recently received code is accepted by
            // commit.
            codeWrapper = result;
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            // Clearing the wrapper forces a fresh code before commit, and resetting the button
            // label lets the user request again immediately.
            codeWrapper = null;
            btnGetCode.resetCountDownTimeButton("获取验证码");
        }
    }
}
