/*
 * Shows the paged list of withdraw records. A WithdrawRecordResource loads the pages, and its
 * listener callbacks replace or extend a WithdrawRecordAdapter. That adapter is wrapped in a
 * LoadMoreAdapter that adds a progress footer. The first load runs 500 ms after onCreate, and each
 * scroll to the bottom asks for the next page with append set.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.WithdrawRecordAdapter;
import cn.ke51.manager.modules.withdraw.bean.WithdrawRecordData;
import cn.ke51.manager.modules.withdraw.cache.WithdrawRecordResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.TopBottomSpaceItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import java.util.List;

public class WithDrawRecordActivity extends BaseActivity implements WithdrawRecordResource.Listener {

  EmptyViewRecyclerView mRecyclerView;

  RelativeLayout mLoadStateLayout;

  BallRectangleView mBallRectangleView;

  View mEmptyView;

  TextView mEmptyText;

  private LoadMoreAdapter mAdapter;

  private WithdrawRecordResource mWithdrawRecordResource;

  private WithdrawRecordAdapter mWithdrawRecordAdapter;

  private final Handler mHandler = new Handler();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw_record);
    ButterKnife.bind(this);
    mWithdrawRecordResource = WithdrawRecordResource.attachTo(this);
    // The record adapter starts from the resource's current list before any load has run.
    mWithdrawRecordAdapter = new WithdrawRecordAdapter(mWithdrawRecordResource.get());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new TopBottomSpaceItemDecoration(12));
    mEmptyText.setText("暂无记录");
    mRecyclerView.setEmptyView(mEmptyView);
    mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mWithdrawRecordAdapter);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
      @Override public void onScrolledToBottom() {
        mWithdrawRecordResource.load(true);
      }
    });
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        mWithdrawRecordResource.load(false);
      }
    }, 500);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mHandler.removeCallbacksAndMessages(null);
    ButterKnife.unbind(this);
    mWithdrawRecordResource.detach();
  }

  /**
   * The ball animation covers the screen only while the list is empty, as on a first load; a list
   * that already shows rows keeps them visible.
   */
  @Override public void onLoadWithdrawRecord(int requestId, boolean append) {
    if (mWithdrawRecordAdapter.getItemCount() == 0) {
      ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    }
    setRefreshing(true, append);
  }

  /**
   * The footer progress shows only for an append onto a non-empty list. Loading page two after 20
   * rows shows it, while a first load, or any load with append false, does not.
   */
  private void setRefreshing(boolean refreshing, boolean append) {
    mAdapter.setProgressVisible(refreshing && mWithdrawRecordAdapter.getItemCount() > 0 && append);
  }

  @Override public void onLoadWithdrawRecordComplete(int requestId, boolean append) {
    // Completion hides both the ball animation and the footer progress.
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    setRefreshing(false, append);
  }

  @Override public void onLoadWithdrawRecordListAppended(int requestId, List<WithdrawRecordData.ListBean> items) {
    mWithdrawRecordAdapter.addAll(items);
  }

  @Override public void onLoadWithdrawRecordChanged(int requestId, List<WithdrawRecordData.ListBean> items) {
    // A non-append load swaps in the whole list, while appended pages are added after the current
    // rows.
    mWithdrawRecordAdapter.replace(items);
  }

  @Override public void onLoadWithdrawRecordError(int requestId, boolean append, VolleyError error) {
    // A failed load only reports the error; the rows already shown stay in place.
    ToastUtils.show(ApiError.getErrorString(this, error), this);
  }
}
