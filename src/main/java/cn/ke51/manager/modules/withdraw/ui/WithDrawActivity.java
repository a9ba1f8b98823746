/*
 * Lets the user withdraw part or all of the account balance to a chosen withdraw way. onCreate
 * reads the account data passed in the intent, restores the last chosen way from
 * MyWithdrawWayCache and sets up the amount field. After 500 ms it loads withdraw data, whose
 * amount replaces the shown balance. The amount watcher and setWithDraw enable the withdraw button
 * for a chosen way with an amount above zero and at most the balance. A successful request updates
 * the wallet, posts an AccountDataUpdateEvent and closes the screen.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AccountDataUpdateEvent;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.bean.AccountData;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.modules.withdraw.bean.WithdrawResult;
import cn.ke51.manager.modules.withdraw.cache.MyWithdrawWayCache;
import cn.ke51.manager.modules.withdraw.cache.WithdrawWayResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.MoneyInputFilter;
import cn.ke51.manager.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class WithDrawActivity extends BaseActivity
    implements RequestFragment.Listener, WithdrawWayResource.Listener {

  /**
   * Marks the way-picker result for onActivityResult; REQUEST_CODE_WITHDRAW tags the network
   * request so onVolleyResponse can route its answer.
   */
  private static final int REQUEST_CODE_SELECT_WITHDRAW = 0;

  private static final int REQUEST_CODE_WITHDRAW = 1;

  private static final String KEY_PREFIX = WithDrawActivity.class.getName();

  public static final String EXTRA_WITHDRAW = KEY_PREFIX + "extra_withdraw";

  public static final String EXTRA_ACCOUNT_DATA = KEY_PREFIX + "extra_account_data";

  TextView tv_select_bank_card;

  EditText et_sum;

  TextView tv_all_withdraw;

  TextView tv_balance;

  Button btn_withdraw;

  LinearLayout ll_sum_over_tip;

  LinearLayout ll_balance_tip;

  TextView sub_title;

  TextView foot;

  private WithdrawData.ListBean mWithdrawWay;

  /**
   * Taken from the shared account when the activity object is constructed, then replaced by the
   * loaded amount. It is kept as text and parsed with Float.valueOf for every comparison.
   */
  private String mBalance = AccountUtils.getInstance().getAccount().getBalance();

  private WithdrawWayResource mWithdrawWayResource;

  private AccountData mAccountData;

  private final Handler mHandler = new Handler();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw);
    ButterKnife.bind(this);
    mAccountData = getIntent().getParcelableExtra(EXTRA_ACCOUNT_DATA);
    mWithdrawWayResource = WithdrawWayResource.attachTo(this);

    initData();
    initView();

    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        mWithdrawWayResource.load();
      }
    }, 500);
  }

  private void initData() {
    // The cached way arrives through the callback on the new handler; setWithDraw ignores a null
    // value, so with nothing cached the label keeps its layout text.
    MyWithdrawWayCache.get(new Handler(), new Callback<WithdrawData.ListBean>() {
      @Override public void onValue(WithdrawData.ListBean value) {
        setWithDraw(value);
      }
    }, this);
  }

  private void initView() {
    tv_balance.setText("账户余额￥" + mBalance + "，");
    et_sum.setFilters(new InputFilter[] { new MoneyInputFilter() });
    et_sum.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Trace with a balance of 100: an empty field disables the button and shows the balance tip.
      // 50 enables it if a way is chosen and shows the balance tip. 150 disables it and swaps in
      // the over-balance tip. 0 disables it and leaves both tips as they were.
      @Override public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
          btn_withdraw.setEnabled(false);
          ll_sum_over_tip.setVisibility(View.GONE);
          ll_balance_tip.setVisibility(View.VISIBLE);
          return;
        }
        Float value = Float.valueOf(s.toString());
        if (value > 0 && value <= Float.valueOf(mBalance)) {
          if (mWithdrawWay != null) {
            btn_withdraw.setEnabled(true);
          }
          ll_sum_over_tip.setVisibility(View.GONE);
          ll_balance_tip.setVisibility(View.VISIBLE);
        } else {
          btn_withdraw.setEnabled(false);
        }

        if (value > Float.valueOf(mBalance)) {
          ll_balance_tip.setVisibility(View.GONE);
          ll_sum_over_tip.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  void selectBankCard() {
    startActivityForResult(new Intent(this, WithDrawWayActivity.class), REQUEST_CODE_SELECT_WITHDRAW);
  }

  void allWithDraw() {
    // Setting the text fires the watcher, which re-evaluates the button and the tips; the cursor
    // then moves to the end of the balance text.
    et_sum.setText(mBalance);
    et_sum.setSelection(mBalance.length());
  }

  void withDraw() {
    DialogUtil.showProgressDialog(this, "处理中,请稍候...");
    String amount = et_sum.getText().toString().trim();
    RequestFragment.startRequest(REQUEST_CODE_WITHDRAW,
        ApiRequests.newWithDrawByPriceRequest(this, mWithdrawWay.getId(), amount), null, this);
  }

  private void setWithDraw(WithdrawData.ListBean withDraw) {
    if (withDraw != null) {
      mWithdrawWay = withDraw;
      tv_select_bank_card.setText(withDraw.getTitle());
      // Each accepted way is written back to the cache, so the next visit starts with it
      // preselected through initData.
      MyWithdrawWayCache.put(mWithdrawWay, this);
      // An empty amount leaves the button as it is. Otherwise the watcher's range check decides
      // it, so picking a way after typing 50 against a balance of 100 enables the button.
      if (!TextUtils.isEmpty(et_sum.getText().toString().trim())) {
        Float value = Float.valueOf(et_sum.getText().toString().trim());
        if (value > 0 && value <= Float.valueOf(mBalance)) {
          if (mWithdrawWay != null) {
            btn_withdraw.setEnabled(true);
          }
        } else {
          btn_withdraw.setEnabled(false);
        }
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed pick from the way picker is applied; a cancelled pick keeps the current
    // way.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_WITHDRAW) {
      setWithDraw((WithdrawData.ListBean) data.getParcelableExtra(EXTRA_WITHDRAW));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mHandler.removeCallbacksAndMessages(null);
    ButterKnife.unbind(this);
  }

  @Override
  public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error,
      Object extra) {
    if (requestCode == REQUEST_CODE_WITHDRAW) {
      onWithdrawResponse(success, (WithdrawResult) data, error);
    }
  }

  private void onWithdrawResponse(boolean success, WithdrawResult result, VolleyError error) {
    if (success) {
      // On success the returned amount becomes the wallet value on the account data passed in, and
      // the event carries that object to subscribers before the screen closes; the dialog is
      // dismissed after either outcome.
      ToastUtils.show(result.getErrmsg(), this);
      mAccountData.getAccount().setWallet(result.getAmount());
      EventBus.getDefault().post(new AccountDataUpdateEvent(mAccountData));
      finish();
    } else {
      ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
    DialogUtil.dismissProgressDialog();
  }

  @Override public void onLoadWithDrawData(int requestId) {

  }

  @Override public void onLoadWithDrawChanged(int requestId, WithdrawData data) {
    if (data != null) {
      // The loaded amount replaces the balance used by the watcher and is also written to the
      // shared account, so the next instance of this screen starts with it.
      mBalance = data.getAmount();
      tv_balance.setText("账户余额￥" + mBalance + "，");
      AccountUtils.getInstance().getAccount().setBalance(mBalance);
      foot.setText(data.getFoot());
    }
  }

  @Override public void onWithdrawAdded(int requestId, WithdrawData.ListBean withdraw) {

  }

  @Override public void onLoadWithDrawComplete(int requestId) {

  }

  @Override public void onLoadWithDrawError(int requestId, VolleyError error) {

  }
}
