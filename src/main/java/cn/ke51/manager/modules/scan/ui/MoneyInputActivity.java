/*
 * Lets the user key in an amount on a custom keypad and then charges it against a scanned payment
 * code. Key presses go to the amount display. On OK the amount is checked, and then either a code
 * passed in with the launching intent is used at once, or SwipeCardGatherActivity is opened to get
 * one, which returns through onActivityResult. The code and amount are sent as a micro-pay
 * request. If the reply asks for it, a polling task queries the order until onResponse sees a
 * final code, and that task is removed then or when the activity is destroyed.
 */
package cn.ke51.manager.modules.scan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.polling.PollingManager;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.scan.bean.MicroPayResult;
import cn.ke51.manager.modules.scan.task.MicroPayQueryTask;
import cn.ke51.manager.modules.scan.view.MoneySKView;
import cn.ke51.manager.modules.scan.view.MoneyTextView;
import cn.ke51.manager.modules.shopAuth.util.IdCardCheckUtil;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyInputActivity extends BaseActivity implements RequestFragment.Listener, MicroPayQueryTask.CallBack {
    /**
     * Request code for the micro-pay call, matched in onVolleyResponse to route its reply.
     */
    private static final int REQUEST_CODE_MICROPAY = 101;
    /**
     * Key under which the order query task is registered with PollingManager, so onResponse and
     * onDestroy can remove that same task.
     */
    private static final String POLLING_TASK_SWIPE = "swipe";

    @Bind(R.id.moneyTextView)
    MoneyTextView mMoneyTextView;

    @Bind(R.id.moneySKView)
    MoneySKView mMoneySKView;
    /**
     * Payment code supplied by the launching intent; empty means none was given, and OK then opens
     * the scan screen instead.
     */
    private String authCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_input);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The digit, dot, backspace, add and equal keys only edit the display text; nothing is
        // charged until the OK global action.
        mMoneySKView.setMoneySKTextViewListener(new MoneySKView.MoneySKTextViewListener() {

            @Override
            public void clickNum(int n) {
                mMoneyTextView.clickNum(String.valueOf(n));
            }

            @Override
            public void clickNumAction(MoneySKView.NumActionType numActionType) {

                if (numActionType == MoneySKView.NumActionType.DOT) {
                    mMoneyTextView.clickDot();
                } else if (numActionType == MoneySKView.NumActionType.BACKSPACE) {
                    mMoneyTextView.delStr();
                } else if (numActionType == MoneySKView.NumActionType.ADD) {
                    mMoneyTextView.clickAdd();
                } else if (numActionType == MoneySKView.NumActionType.EQUAL) {
                    mMoneyTextView.clickEqual();
                }
            }
        });
        mMoneySKView.setMoneySKGlobalActionListener(new MoneySKView.MoneySKGlobalActionListener() {
            @Override
            public void clickGlobalAction(MoneySKView.GlobalActionType globalActionType) {
                if (globalActionType == MoneySKView.GlobalActionType.OK) {
                    handleOk();
                }
            }
        });

        // A missing extra becomes an empty string, so handleOk can test its length without a null
        // check.
        authCode = getIntent().getStringExtra("authCode") == null ? "" : getIntent().getStringExtra("authCode");
    }

    private void handleOk() {
        String result = mMoneyTextView.getText().toString();
        // When nothing has been entered, OK is ignored.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // A trailing dot is dropped before parsing, so "0." becomes "0", which parses to 0 and is
        // rejected below.
        char lastChar = result.charAt(result.length() - 1);
        if ('.' == lastChar) {
            result = result.substring(0, result.length() - 1);
        }
        float resultFloat = Float.valueOf(result);
        if (resultFloat == 0) {
            ToastUtils.show("金额不能为零", MoneyInputActivity.this);
            return;
        }
        // With a code from the intent the charge is sent at once; otherwise the trimmed price goes
        // to the scan screen and the charge waits for its result.
        if (authCode.length() > 0) {
            microPayRequest(authCode);
        } else {
            openSwipeCardActivity(result);
        }
    }

    /**
     * Request code 0 is not checked on return; onActivityResult acts on any RESULT_OK.
     */
    private void openSwipeCardActivity(String result) {
        Intent intent = new Intent(this, SwipeCardGatherActivity.class);
        intent.putExtra(SwipeCardGatherActivity.EXTRA_PRICE, result);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return is acted on, and its barcode extra becomes the payment code; a
        // cancelled scan leaves the amount on screen.
        if (resultCode == RESULT_OK) {
            microPayRequest(data.getStringExtra("barcode"));
        }
    }

    /**
     * 条形码扫描
     */
    private void microPayRequest(String authCode) {
        // The numeric check applies to every accepted prefix, 10 to 15 and 28.
        if (!((authCode.startsWith("10") || authCode.startsWith("11") || authCode.startsWith("12") || authCode.startsWith("13") || authCode.startsWith("14") || authCode.startsWith("15") || authCode.startsWith("28")) && IdCardCheckUtil.isNumeric(authCode))) {
            // A code that fails the prefix or digit test gets a message dialog whose button does
            // nothing, and no request is sent.
            DialogUtil.showMessageDialog(this, "无效的二维码", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                }
            });
        } else {
            // The progress dialog stays up until onMicroPayResponse dismisses it.
            DialogUtil.showProgressDialog(MoneyInputActivity.this, "加载中...");
            // The amount sent is trimmed the same way as in handleOk, so "12." is sent as "12".
            String total_fee = mMoneyTextView.getText().toString();
            if (total_fee.endsWith(".")) {
                total_fee = total_fee.substring(0, total_fee.length() - 1);
            }
            // The reply arrives in onVolleyResponse under REQUEST_CODE_MICROPAY.
            RequestFragment.startRequest(REQUEST_CODE_MICROPAY, ApiRequests.newMicroPayRequest(this, authCode, total_fee), null, this);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object object, VolleyError error, Object tag) {
        if (requestCode == REQUEST_CODE_MICROPAY) {
            onMicroPayResponse(success, (MicroPayResult) object, error);
        }
    }

    private void onMicroPayResponse(boolean success, MicroPayResult result, VolleyError volleyError) {
        // Progress is dismissed first on every path, before onError may show a new dialog for
        // polling.
        DialogUtil.dismissProgressDialog();
        if (success) {
            // Errcode "0" means the payment is done: its message is shown, and the dialog's button
            // closes the screen.
            if ("0".equals(result.getErrcode())) {
                DialogUtil.showMessageDialog(this, result.getErrmsg(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                });
            } else {
                onError(result);
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(MoneyInputActivity.this, volleyError), MoneyInputActivity.this);
        }
    }

    private void onError(MicroPayResult result) {
        // Errcode "23" with an order number switches to polling: a progress dialog with the server
        // message stays up while MicroPayQueryTask queries that order. With an empty order number
        // nothing more is shown.
        if ("23".equals(result.getErrcode())) {
            if (!TextUtils.isEmpty(result.getOrder_no())) {
                DialogUtil.showProgressDialog(MoneyInputActivity.this, result.getErrmsg());
                callSwipePolling(result.getOrder_no());
            }
        } else {
            // Any other errcode is shown as a toast, and the user can press OK again.
            ToastUtils.show(result.getErrmsg(), MoneyInputActivity.this);
        }
    }

    //轮询
    private void callSwipePolling(String orderNo) {
        MicroPayQueryTask microPayQueryTask = new MicroPayQueryTask(MoneyInputActivity.this, orderNo);
        // Uses the fixed key, so removeTask can find this task later.
        PollingManager.getInstance().addTask(POLLING_TASK_SWIPE, 0, 3, microPayQueryTask);
    }

    /**
     * Receives each raw query reply from the polling task; the body is parsed as JSON, with
     * errcode and errmsg read as strings.
     */
    @Override
    public void onResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String errcode = jsonObject.optString("errcode");
            String errmsg = jsonObject.optString("errmsg");
            LogUtils.d("errcode =" + errcode + ",errmsg =" + errmsg);
            // Errcode "0" or "24" ends polling: progress is dismissed, the task is removed, and
            // the message is shown, finishing the screen on its button. Any other code leaves
            // polling running and the progress dialog up.
            if ("0".equals(errcode) || "24".equals(errcode)) {
                DialogUtil.dismissProgressDialog();
                PollingManager.getInstance().removeTask(POLLING_TASK_SWIPE);

                DialogUtil.showMessageDialog(MoneyInputActivity.this, errmsg, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and polling goes on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The task is removed first so no further queries call back into the destroyed activity;
        // unbind runs after super and clears the bound view fields.
        PollingManager.getInstance().removeTask(POLLING_TASK_SWIPE);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
