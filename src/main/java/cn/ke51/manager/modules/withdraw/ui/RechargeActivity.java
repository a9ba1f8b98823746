package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.bean.RechargeResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.MoneyInputFilter;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.payment.PaymentService;
import cn.melvono.volley.VolleyError;

/**
 * Tops up the account (from MyAccountActivity): the amount typed is sent to kwyRecharge, which
 * makes a recharge order paid by WeChat, and the order goes to the payment service. The payment
 * service is a stand-in that takes no payment, so the screen shows that the order was not paid and
 * the balance stays as it was. A paid order would go back to the account screen, which reloads.
 */
public class RechargeActivity extends BaseActivity implements RequestFragment.Listener {

    private static final int REQUEST_CODE_RECHARGE = 0;

    private EditText mAmountEdit;
    private Button mRechargeButton;
    private TextView mResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mAmountEdit = (EditText) findViewById(R.id.et_recharge_amount);
        mRechargeButton = (Button) findViewById(R.id.btn_recharge_submit);
        mResultText = (TextView) findViewById(R.id.tv_recharge_result);

        mAmountEdit.setFilters(new InputFilter[]{new MoneyInputFilter()});
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The button is enabled only for an amount above zero.
            @Override
            public void afterTextChanged(Editable s) {
                mRechargeButton.setEnabled(getAmount() > 0);
            }
        });
        mRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    /**
     * The typed amount, 0 when empty or not a number.
     */
    private float getAmount() {
        String text = mAmountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void recharge() {
        mResultText.setVisibility(View.GONE);
        mRechargeButton.setEnabled(false);
        DialogUtil.showProgressDialog(this, "处理中,请稍候...");
        String price = mAmountEdit.getText().toString().trim();
        RequestFragment.startRequest(REQUEST_CODE_RECHARGE, ApiRequests.newRecharge(this, price), price, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error,
                                 Object extra) {
        if (requestCode == REQUEST_CODE_RECHARGE) {
            DialogUtil.dismissProgressDialog();
            mRechargeButton.setEnabled(getAmount() > 0);
            if (success) {
                pay((RechargeResult) data, (String) extra);
            } else {
                ToastUtils.show(ApiError.getErrorString(this, error), this);
            }
        }
    }

    /**
     * Hands the order to the payment service and shows its answer.
     */
    private void pay(RechargeResult result, String price) {
        String orderNo = result == null ? null : result.getOrder_no();
        String state = PaymentService.pay(orderNo, price);
        if (PaymentService.UNPAID.equals(state)) {
            String message = TextUtils.isEmpty(orderNo) ? getString(R.string.recharge_unpaid)
                    : getString(R.string.recharge_unpaid_order, orderNo);
            mResultText.setText(message);
            mResultText.setVisibility(View.VISIBLE);
            ToastUtils.show(message, this);
        } else {
            ToastUtils.show(R.string.recharge_paid, this);
            // The account screen reloads its balance when it gets a new intent.
            Intent intent = new Intent(this, MyAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
