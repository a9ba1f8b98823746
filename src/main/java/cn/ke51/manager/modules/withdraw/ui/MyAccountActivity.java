/*
 * Shows the merchant's account screen: wallet balance, an optional footer tip, and entry points to
 * withdraw, recharge, monthly statements, bank cards and WeChat binding. Account data arrives two
 * ways: through the AccountResource listener callbacks after a delayed load, and through
 * AccountDataUpdateEvent on the EventBus. Both paths end in setAccountData, which fills the views,
 * stores the data and bind code, and pushes the new balance to AccountUtils and to
 * AccountBalanceEvent subscribers. The withdraw screen receives the last stored AccountData, so it
 * depends on a load having finished first.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AccountBalanceEvent;
import cn.ke51.manager.eventbus.AccountDataUpdateEvent;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.bean.AccountData;
import cn.ke51.manager.modules.withdraw.cache.AccountResource;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import net.cpacm.moneyview.MoneyTextView;

/**
 * 账户
 */
public class MyAccountActivity extends BaseActivity implements AccountResource.Listener{
    @Bind(R.id.accountAmount)
    MoneyTextView mAccountAmount;

    @Bind(R.id.btn_withdraw)
    Button mWithDrawButton;
    @Bind(R.id.bottom_text)
    TextView mBottomText;
    @Bind(R.id.btn_recharge)
    Button mRechargeButton;

    /**
     * Last data passed to setAccountData. It stays null until the first load or event arrives, and
     * winthDraw forwards it as-is, null included.
     */
    private AccountData mAccountData;

    private AccountResource mAccountResource;

    /**
     * Copied from AccountData in setAccountData. While it is null or empty, bindWeixin does
     * nothing.
     */
    private String bind_weixin_code; //微信绑定码

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);

        // The returned resource reports results back through this activity's
        // AccountResource.Listener methods, of which only onLoadAccountChanged acts on them.
        mAccountResource = AccountResource.attachTo(this);
        // The first load is posted 500 ms later on the main thread rather than run inside
        // onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAccountResource.load();
            }
        }, 500);

        // This registration enables onEventMainThread. It must stay paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, the account data is reloaded with the
        // same 500 ms delay as in onCreate.
        super.onNewIntent(intent);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAccountResource.load();
            }
        }, 500);
    }

    /**
     * Shared sink for both data paths. It expects accountData and its getAccount() to be non-null,
     * because the wallet string is read from them several times.
     */
    public void setAccountData(AccountData accountData) {
        mAccountData = accountData;

        mAccountAmount.setText(accountData.getAccount().getWallet());

        // An empty or missing bottom tip hides the text view entirely (GONE), so it takes up no
        // layout space.
        if (StringUtils.isEmpty(accountData.getBottom_tip())){
            mBottomText.setVisibility(View.GONE);
        }else{
            mBottomText.setVisibility(View.VISIBLE);
            mBottomText.setText(accountData.getBottom_tip());
        }


        // Withdrawal is enabled only for a strictly positive wallet. For example, "12.50" enables
        // it, while "0" or "0.00" disables it. A wallet string that is not a number makes
        // Float.valueOf throw NumberFormatException.
        mWithDrawButton.setEnabled(Float.valueOf(accountData.getAccount().getWallet()) > 0);

        bind_weixin_code = accountData.getBind_code();

        // The shared account balance is updated before the event is posted, so subscribers that
        // read AccountUtils in response already see the new value.
        AccountUtils.getInstance().getAccount().setBalance(accountData.getAccount().getWallet());
        EventBus.getDefault().post(new AccountBalanceEvent(accountData.getAccount().getWallet()));
    }

    void statement() {
        Intent intent = new Intent(this, MonthStatementActivity.class);
        startActivity(intent);
    }

    void winthDraw() {
        Intent intent = new Intent(this, WithDrawActivity.class);
        intent.putExtra(WithDrawActivity.EXTRA_ACCOUNT_DATA, mAccountData);
        startActivity(intent);
    }

    void bankCard() {
        Intent intent = new Intent(this, BankCardListActivity.class);
        startActivity(intent);
    }

    void bindWeixin() {
        // The code is copied to the clipboard before the dialog opens, so the user can paste it
        // once WeChat is launched.
        if (!StringUtils.isEmpty(bind_weixin_code)){
            copyClipboard(bind_weixin_code);
            showWXBindDialog();
        }
    }

    void recharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    //复制绑定码
    private void copyClipboard(String code) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(code);
        Toast.makeText(this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
    }

    //微信绑定对话框
    private void showWXBindDialog() {
        // A bare Dialog with a custom layout. The WebView shows binding instructions, cancel
        // closes the dialog, and bind closes it and tries to open WeChat.
        final Dialog dialog = new Dialog(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_wx_bind, null);

        WebView webView = (WebView) view.findViewById(R.id.progressWebView);
        webView.loadUrl("http://www.bind-info.example/Pub/bindingInfo");

        Button mNegative = (Button) view.findViewById(R.id.cancel);
        Button mPositive = (Button) view.findViewById(R.id.bind);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    //启动微信
                    PackageManager packageManager = getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed.
                    // Starting that intent then fails, and the catch below offers to open the app
                    // market instead.
                    Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showConfirmDialog(MyAccountActivity.this, "你还没有安装微信，现在去下载安装？", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            CommonUtils.openAppInMarket(MyAccountActivity.this, "com.tencent.mm");
                        }
                    });
                }
            }
        });

        // Android requires window features to be requested before setContentView. Reversing these
        // two calls throws at runtime.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.withdraw, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the withdraw-record item is handled here. The item is still passed to super so the
        // base class can handle other items.
        if (item.getItemId() == R.id.withdraw_record) {
            Intent intent = new Intent(this, WithDrawRecordActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        // Without this unregister, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * By EventBus naming convention, this method runs on the main thread, so it can update views
     * directly.
     */
    public void onEventMainThread(AccountDataUpdateEvent event) {
        setAccountData(event.accountData);
    }

    @Override
    public void onLoadAccountData(int state) {
    }

    @Override
    public void onLoadAccountDataComplete(int state) {

    }

    /**
     * Data from AccountResource takes the same path as EventBus updates.
     */
    @Override
    public void onLoadAccountChanged(int state, AccountData accountData) {
        setAccountData(accountData);
    }

    @Override
    public void onLoadAccountError(int state, VolleyError error) {

    }
}
