/*
 * Shows one statement's details. It reads the statement ID from the launching intent, attaches a
 * StatementDetailResource for that ID, asks the resource to load after a short delay, and fills
 * nine text views through the resource's listener callbacks. Starting a load shows a progress
 * dialog only until a detail has been displayed, completion dismisses the dialog, and errors
 * become a toast. onDestroy cancels any pending delayed load and detaches the resource.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.bean.StatementDetail;
import cn.ke51.manager.modules.withdraw.cache.StatementDetailResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

public class StatementDetailActivity extends BaseActivity implements StatementDetailResource.Listener {

  /**
   * The class name prefixes the extra key, so EXTRA_STATEMENT_ID is the full class name followed
   * directly by extra_statement_id, with no separator.
   */
  private static final String KEY_PREFIX = StatementDetailActivity.class.getName();

  public static final String EXTRA_STATEMENT_ID = KEY_PREFIX + "extra_statement_id";

  TextView mPriceTextView;

  TextView mStatusTextView;

  TextView mTypeTextView;

  TextView mNoTextView;

  TextView mCreateTimeTextView;

  TextView mFeeTextView;

  TextView mCommisionTextView;

  TextView mResumeTextView;

  TextView mRemarkTextView;

  private StatementDetailResource mStatementDetailResource;

  /**
   * Becomes true once a non-null detail has been rendered; from then on, later load starts skip
   * the progress dialog.
   */
  private boolean isShown = false;

  private final Handler mHandler = new Handler();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_statement_detail);
    ButterKnife.bind(this);
    final String statement_id = getIntent().getStringExtra(EXTRA_STATEMENT_ID);
    mStatementDetailResource = StatementDetailResource.attachTo(this, statement_id);
    // The load starts 500 ms after onCreate rather than at once; the handler is cleared in
    // onDestroy so the run cannot fire on a destroyed activity.
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        mStatementDetailResource.load(statement_id);
      }
    }, 500);
  }

  private void setStatementDetail(StatementDetail statementDetail) {
    if (statementDetail != null && statementDetail.getStatements() != null) {
      isShown = true;
      // The sign comes from comparing the type text with the income and expense labels. A price of
      // 12.50 with the income type reads +12.50 and with the expense type reads -12.50; any other
      // type leaves the price view untouched.
      if ("收入".equals(statementDetail.getStatements()
          .getType())) {
        mPriceTextView.setText("+" + statementDetail.getStatements().getPrice());
      } else if ("支出".equals(statementDetail
          .getStatements()
          .getType())) {
        mPriceTextView.setText("-" + statementDetail.getStatements().getPrice());
      }
      mStatusTextView.setText(statementDetail.getStatements().getStatus());
      mTypeTextView.setText(statementDetail.getStatements().getType());
      mNoTextView.setText(statementDetail.getStatements().getOrder_no());
      mCreateTimeTextView.setText(statementDetail.getStatements().getCreate_time());
      mFeeTextView.setText(statementDetail.getStatements().getFee());
      mCommisionTextView.setText(statementDetail.getStatements().getCommision());
      mResumeTextView.setText(statementDetail.getStatements().getResume());
      mRemarkTextView.setText(statementDetail.getStatements().getRemark());
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mHandler.removeCallbacksAndMessages(null);
    ButterKnife.unbind(this);
    mStatementDetailResource.detach();
  }

  @Override public void onLoadStatementDetail(int requestId) {
    if (!isShown) {
      DialogUtil.showProgressDialog(this, "加载中...");
    }
  }

  @Override public void onLoadStatementDetailComplete(int requestId) {
    DialogUtil.dismissProgressDialog();
  }

  @Override
  public void onLoadStatementDetailChanged(int requestId, StatementDetail statementDetail) {
    setStatementDetail(statementDetail);
  }

  @Override
  public void onLoadStatementDetailError(int requestId, VolleyError error) {
    ToastUtils.show(ApiError.getErrorString(this, error), this);
  }
}
