/*
 * Lets the user enter an amount and a message for a red envelope to one customer, shows the wallet
 * balance and sends the envelope. Both network calls go through RequestFragment with this activity
 * as listener, and onVolleyResponse routes each reply by request code. The balance shows "***"
 * until the account reply arrives and updates the shared account. A successful send hands the
 * result detail back to the caller through setResult and closes the screen.
 */
package cn.ke51.manager.modules.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.message.bean.SendRedenvResult;
import cn.ke51.manager.modules.withdraw.bean.AccountData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.EditInputFilter;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DecimalFormat;

public class SendRendevActivity extends BaseActivity implements TextWatcher,
        RequestFragment.Listener {

    /**
     * The caller reads the sent envelope detail from the result Intent under this key.
     */
    public static final String RESULT_SEND_RENDEV = "result_send_rendev";
    /**
     * The two request codes must differ, because onVolleyResponse uses them alone to tell the
     * replies apart.
     */
    private static final int REQUEST_CODE_SEND_RENDENV = 1;
    private static final int REQUEST_CODE_ACCOUNT = 2;

    private static final String KEY_PREFIX = SendRendevActivity.class.getName();
    public static final String EXTRA_CUSTOMER_ID = KEY_PREFIX + "extra_customer_id";

    EditText et_price;

    EditText et_content;

    TextView tv_price_tip;

    Button btn_send_redenv;

    TextView wallet;

    private String mCustomerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_rendev);
        ButterKnife.bind(this);
        // May be null if the caller omitted the extra; it is passed on unchanged to the send
        // request.
        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        et_price.addTextChangedListener(this);
        // Caps the amount at 200; input past the cap triggers overMaxValue, which shows the
        // warning crouton.
        InputFilter[] filters = {new EditInputFilter().setMaxValue(200).setListener(new EditInputFilter.InputListener() {
            @Override
            public void overMaxValue() {
                Crouton.makeText(SendRendevActivity.this, "单个红包金额不可超出200元", Style.CONFIRM).show();//超出最大值提示
            }
        })};
        et_price.setFilters(filters);
        // Placeholder shown until onAccountResponse replaces "***" with the real balance.
        wallet.setText(Html.fromHtml("<font color='gray'>可用余额:</font><font color='red'>***<font color='gray'>元</font>"));
        requestAccountData();
    }

    private void requestAccountData() {
        RequestFragment.startRequest(
                REQUEST_CODE_ACCOUNT,
                ApiRequests.newAccountRequest(this),
                null,
                this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field shows 0.00 and disables the send button, so an empty amount cannot be
        // sent. Otherwise "5" formats as "5.00" and ".5" as "0.50", since the pattern keeps at
        // least one integer digit and exactly two decimals.
        if (StringUtils.isEmpty(s.toString())) {
            tv_price_tip.setText(getString(R.string.format_price,
                    new DecimalFormat("##0.00").format(0)));
            btn_send_redenv.setEnabled(false);
        } else {
            tv_price_tip.setText(getString(R.string.format_price,
                    new DecimalFormat("##0.00").format(Float.valueOf(s.toString()))));
            btn_send_redenv.setEnabled(true);
        }
    }

    void sendRendenv() {
        // The dialog is dismissed in onSendRendenvResponse on both success and failure.
        DialogUtil.showProgressDialog(this, "发送中...");
        String content = et_content.getText().toString().trim();
        // A blank message falls back to the field's hint text, so the request always carries some
        // content.
        if (StringUtils.isEmpty(content)) {
            content = et_content.getHint().toString();
        }
        // The amount is sent as typed and trimmed, not in the two-decimal form shown in the tip.
        String price = et_price.getText().toString().trim();
        RequestFragment.startRequest(
                REQUEST_CODE_SEND_RENDENV,
                ApiRequests.newSendRendenvRequest(this, "redenv", mCustomerId, content, price),
                null,
                this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object extra) {
        // Replies with any other request code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_SEND_RENDENV:
                onSendRendenvResponse(success, (SendRedenvResult) result, error);
                break;
            case REQUEST_CODE_ACCOUNT:
                onAccountResponse(success, (AccountData) result, error);
                break;
        }
    }

    private void onAccountResponse(boolean success, final AccountData result, final VolleyError e) {
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Writes the fetched wallet value into the shared account first, then reads it
                    // back to build the balance text.
                    AccountUtils.getInstance().getAccount().setBalance(result.getAccount().getWallet());
                    wallet.setText(Html.fromHtml("<font color='gray'>可用余额:</font><font color='red'>" + AccountUtils.getInstance().getAccount().getBalance() + "<font color='gray'>元</font>"));
                }
            });
        } else {
            ToastUtils.show(ApiError.getErrorString(this, e), this);
        }
        // Runs on both branches. The account request shows no dialog of its own, so this only
        // closes a dialog that is already open.
        DialogUtil.dismissProgressDialog();
    }

    private void onSendRendenvResponse(boolean success, SendRedenvResult result, VolleyError e) {
        if (success) {
            Intent data = new Intent();
            // RESULT_OK with the detail, then finish, so the caller's onActivityResult gets the
            // sent envelope.
            data.putExtra(SendRendevActivity.RESULT_SEND_RENDEV,
                    result.getDetail());
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.show(ApiError.getErrorString(this, e), this);
        }
        DialogUtil.dismissProgressDialog();
    }
}
