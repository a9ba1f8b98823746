/*
 * Collects a bank card's holder name, bank, card number, phone, SMS code and bank-reserved phone,
 * then submits them. getCode requests a code for the phone field and keeps the returned
 * CodeWrapper. confirm checks the reserved phone's length, then runs Saripaar validation, and on
 * success the entered code's MD5 is compared with the stored value. A confirmation dialog follows,
 * and then the add request. A successful add posts BankCardAddEvent and WithdrawWayAddEvent and
 * closes the screen. The bank is either recognized from the card number's prefix or picked in
 * BankListActivity.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.BankCardAddEvent;
import cn.ke51.manager.eventbus.WithdrawWayAddEvent;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.bankInfo.BankInfo;
import cn.ke51.manager.modules.bankInfo.BankInfoManager;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.info.CodeWrapper;
import cn.ke51.manager.modules.withdraw.bean.AddBardCardResult;
import cn.ke51.manager.modules.withdraw.bean.BankListData;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.MD5Utils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddBankCardActivity extends BaseActivity implements Validator.ValidationListener, RequestFragment.Listener {
    private static final String KEY_PREFIX = AddBankCardActivity.class.getName();
    /**
     * This shares the value 0 with REQUEST_CODE_GET_CODE without a clash, because activity results
     * and network responses arrive through separate callbacks.
     */
    private static final int REQUEST_CODE_SELECT_BANK = 0;
    private static final int REQUEST_CODE_GET_CODE = 0;
    private static final int REQUEST_CODE_ADD_BANK_CARD = 1;
    /**
     * BankListActivity's result carries the chosen BanklistBean under this key.
     */
    public static final String EXTRA_BANK = KEY_PREFIX + "extra_bank";
    /**
     * With trim set, a field holding only spaces fails validation just like an empty one.
     */
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mNameEditText;
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mBankEditText;
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mBankNoEditText;
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mTelEditText;
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mCodeEditText;
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mBankReservedTel;
    private Validator mValidator;
    /**
     * Set either by prefix recognition or by the bank list result. onValidationSucceeded reads its
     * name and id.
     */
    private BankListData.BanklistBean mSelectBank;
    /**
     * Stays null until a code request succeeds. Its code field holds the value that is compared
     * against the MD5 of what the user types.
     */
    private CodeWrapper codeWrapper;
    private List<BankInfo> mAllBankInfos;
    /**
     * Allows one recognition attempt per edit of the card number: the first tap on the bank field
     * tries a prefix match, and later taps open the list until the number changes again.
     */
    private boolean mAutoRecognizeBank = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Binding must come first, because the fields used below are null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        mAllBankInfos = BankInfoManager.getAllBankInfo();
        mBankEditText.setOnClickSelectListener(new OnClickSelectListener() {
            @Override
            public void onSelect(View v) {
                if (mAutoRecognizeBank) {
                    // Cleared before matching, so a second tap without editing the card number
                    // opens the list even when the first tap found a bank.
                    mAutoRecognizeBank = false;
                    String bankNo = mBankNoEditText.getText().toString().replace(" ", "").trim();
                    if (!TextUtils.isEmpty(bankNo) && mAllBankInfos != null && mAllBankInfos.size() > 0) {
                        for (BankInfo bankInfo : mAllBankInfos) {
                            // Matches go in list order and the first prefix hit wins. For example,
                            // the number 12345678 matches a BankInfo whose bank_card is 1234.
                            if (bankNo.startsWith(bankInfo.getBank_card())) {// 包含需要的银行开头
                                mBankEditText.setText(bankInfo.getBank_name());
                                mSelectBank = new BankListData.BanklistBean(bankInfo.getBank_id(), bankInfo.getBank_name());
                                return;
                            }
                        }
                    }
                }

                // Reached when recognition is off, the number is empty, no bank info was loaded,
                // or no prefix matched.
                openBankListActivity();
            }
        });

        // The code phone is prefilled with the account's login name.
        mTelEditText.setText(AccountUtils.getInstance().getAccount().getLoginName());
        mBankNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;

                // Typing one character that brings the length to a multiple of 5 moves that
                // character behind a space, so the digits fall into groups of four. For example,
                // 1234 plus 5 becomes "1234 5", and "1234 5678" plus 9 becomes "1234 5678 9". The
                // setText call re-enters this method with count equal to the full new length, so
                // neither branch fires again.
                if (count == 1) {//逐个输入
                    int length = s.toString().length();
                    if (length % 5 == 0) {
                        mBankNoEditText.setText(s.subSequence(0, length - 1) + " " + s.charAt(length - 1));
                        mBankNoEditText.setSelection(mBankNoEditText.getText().toString().length());
                    }
                }
                if (count == 0) {//删除
                    int length = s.toString().length();
                    // Deleting the last character so that the remaining length is a multiple of 5
                    // drops the trailing space. For example, deleting 5 from "1234 5" leaves "1234
                    // ", which is trimmed to "1234".
                    if (start == length && before == 1) {//删除最后一位
                        if (length % 5 == 0 && length > 1) {
                            mBankNoEditText.setText(s.toString().substring(0, length - 1));
                            mBankNoEditText.setSelection(mBankNoEditText.getText().toString().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty card number re-arms recognition, including the reformatting done
                // above.
                mAutoRecognizeBank = s.toString().trim().length() > 0;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the bank list keeps the previous selection.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_SELECT_BANK:
                        mSelectBank = data.getParcelableExtra(EXTRA_BANK);
                        if (mSelectBank != null)
                            mBankEditText.setText(mSelectBank.getName());
                        break;
                }
                break;
        }
    }

    private void openBankListActivity() {
        Intent intent = new Intent(AddBankCardActivity.this, BankListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_BANK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    void confirm() {
        // Checks the raw length only: anything shorter than 11 characters is rejected, and field
        // validation runs only after this check passes.
        if (mBankReservedTel.getText().toString().length() < 11) {
            ToastUtils.show("银行预留号码个数不足11位", this);
        } else {
            mValidator.validate();
        }
    }

    void getCode() {
        // Requests a code for whatever the phone field holds, using the purpose "add_bank".
        RequestFragment.startRequest(REQUEST_CODE_GET_CODE,
                ApiRequests.newGetCode(this, "add_bank", mTelEditText.getText().toString()), null, this);
    }

    @Override
    public void onValidationSucceeded() {
        // The code must be requested before confirming; otherwise there is nothing to compare
        // against.
        if (codeWrapper == null) {
            ToastUtils.show("请先获取验证码", this);
            return;
        }
        // The comparison is against the MD5 of the typed code, using exact string equality.
        if (!codeWrapper.code.equals(MD5Utils.MD5(mCodeEditText.getText().toString()))) {
            ToastUtils.show("验证码不正确", this);
            return;
        }
        final String name = mNameEditText.getText().toString().trim();
        // The spaces added by the formatter are removed before the number is shown and sent.
        final String bankNo = mBankNoEditText.getText().toString().replace(" ", "").trim();
        final String bankTelephone = mBankReservedTel.getText().toString().trim();
        String msg = "姓名：" + name + "<br/>" +
                "银行：" + mSelectBank.getName() + "<br/>" +
                "卡号：" + bankNo;
        DialogUtil.showConfirmDialog(this, "信息确认提示", msg, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Runs from the dialog callback, so nothing is sent until that callback fires.
                RequestFragment.startRequest(REQUEST_CODE_ADD_BANK_CARD,
                        ApiRequests.newAddBankCardRequest(AddBankCardActivity.this, name, mSelectBank.getId(), bankNo, bankTelephone),
                        null, AddBankCardActivity.this);
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field gets an inline error if it is an EditText; any other view gets a
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result, VolleyError error, Object extra) {
        switch (requestCode) {
            case REQUEST_CODE_GET_CODE:
                onGetCodeResponse(successful, (CodeWrapper) result, error);
                break;
            case REQUEST_CODE_ADD_BANK_CARD:
                // The request code decides which result type the untyped result is cast to.
                onAddBankCardResponse(successful, (AddBardCardResult) result, error);
                break;
            default:
                LogUtils.w("Unknown request code " + requestCode
                        + ", with successful=" + successful
                        + ", result=" + result
                        + ", error=" + error);
                break;
        }
    }

    private void onAddBankCardResponse(boolean successful, AddBardCardResult result, VolleyError error) {
        if (successful) {
            EventBus.getDefault().post(new BankCardAddEvent(result.getBankcard()));
            // The WithdrawWayAddEvent carries a new, unfilled ListBean. WithdrawWayResource reacts
            // by reloading the full list from the server after 600 ms rather than reading the
            // item.
            WithdrawData.ListBean listBean = new WithdrawData.ListBean();
            EventBus.getDefault().post(new WithdrawWayAddEvent(listBean));
            finish();
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onGetCodeResponse(boolean successful, CodeWrapper result, VolleyError error) {
        if (successful) {
            // Replaces any earlier code, so only the most recently requested code will match.
            codeWrapper = result;
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
