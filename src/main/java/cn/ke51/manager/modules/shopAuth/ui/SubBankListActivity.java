/*
 * Lists the branches of one bank within a given province and city, lets the user filter them by
 * text and returns the branch the user taps. The bank bean, province and city arrive as intent
 * extras. onCreate starts with an empty adapter and posts loadData, which shows the loading
 * animation and requests the branch list through RequestFragment. The reply arrives in
 * onVolleyResponse and either replaces the adapter's data or shows a toast. A tap sets RESULT_OK
 * with the branch under EXTRA_RESULT and finishes.
 */
package cn.ke51.manager.modules.shopAuth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.shopAuth.adapter.SubBankListAdapter;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.modules.shopAuth.bean.SubBankListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class SubBankListActivity extends BaseActivity implements RequestFragment.Listener, SearchView.OnQueryTextListener {

  /**
   * These views are assigned by the matching ViewBinder in ButterKnife.bind and set to null in
   * onDestroy.
   */
  @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;
  @Bind(R.id.recyclerView) EmptyViewRecyclerView mRecyclerView;
  @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;
  @Bind(R.id.empty_view) View mEmptyView;
  @Bind(R.id.tv_empty) TextView mEmptyText;

  /**
   * The prefix is private, but the extra keys built from it are public so callers can fill the
   * intent. EXTRA_RESULT is the same unprefixed string that BankListActivity uses.
   */
  private static final String KEY_PREFIX = SubBankListActivity.class.getSimpleName() + ".";
  /**
   * onVolleyResponse compares against this code to pick out the branch-list reply.
   */
  private static final int REQUEST_CODE_LOAD_SUB_BANK = 20001;
  public static final String EXTRA_BANK = KEY_PREFIX + "extra_bank";
  public static final String EXTRA_PROVINCE = KEY_PREFIX + "extra_province";
  public static final String EXTRA_CITY = KEY_PREFIX + "extra_city";
  public static final String EXTRA_RESULT = "extra_result";
  private SubBankListAdapter mSubBankListAdapter;
  private SearchView searchView;
  private final Handler mHandler = new Handler();
  /**
   * These three are read once in onCreate. loadData sends the bank's name together with the
   * province and city as the query, so all three must be set before the delayed load runs.
   */
  private ShopAuthInfo.BanksBean mCurrentBank;
  private String mCurrentProvince;
  private String mCurrentCity;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sub_bank_list);
    ButterKnife.bind(this);

    mCurrentBank = getIntent().getParcelableExtra(EXTRA_BANK);
    mCurrentCity = getIntent().getStringExtra(EXTRA_CITY);
    mCurrentProvince = getIntent().getStringExtra(EXTRA_PROVINCE);

    // The adapter starts with no data; rows appear only after onLoadSubBankResponse replaces its
    // contents.
    mSubBankListAdapter = new SubBankListAdapter(null, new ClickableSimpleAdapter.OnItemClickListener<SubBankListData.BanksBean, SubBankListAdapter.ViewHolder>() {
      @Override public void onItemClick(RecyclerView parent, SubBankListData.BanksBean data,
          SubBankListAdapter.ViewHolder viewHolder) {
        Intent data1 = new Intent();
        data1.putExtra(EXTRA_RESULT, data);
        setResult(RESULT_OK, data1);
        SubBankListActivity.this.finish();
      }
    });
    // The empty-state text and view are given to the EmptyViewRecyclerView before its adapter is
    // set.
    mEmptyText.setText("暂无开户支行");
    mRecyclerView.setEmptyView(mEmptyView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    mRecyclerView.setAdapter(mSubBankListAdapter);
    // Unlike BankListActivity, this always loads, because no branch list comes in through the
    // intent. The request starts on the main thread 500 ms after onCreate.
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        loadData();
      }
    }, 500);
  }

  private void loadData() {
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    // Only the bank's name is sent from the bean, together with the province and city strings as
    // they arrived.
    RequestFragment.startRequest(REQUEST_CODE_LOAD_SUB_BANK, ApiRequests
            .newShopAuthSubBankInfo(this, mCurrentBank.getName(), mCurrentProvince, mCurrentCity), null,
        this);
  }

  @Override protected void onDestroy() {
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  @Override
  public void onVolleyResponse(int requestCode, boolean result, Object response, VolleyError error, Object tag) {
    if (requestCode == REQUEST_CODE_LOAD_SUB_BANK) {
      onLoadSubBankResponse(result, (SubBankListData) response, error);
    }
  }

  private void onLoadSubBankResponse(boolean result, SubBankListData response, VolleyError error) {
    // Hides the loading animation whether the request succeeded or failed.
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    if (result) {
      // Replaces the whole list with the branches from the reply.
      mSubBankListAdapter.replace(response.getBanks());
    } else {
      // On failure the list keeps its current contents, and the error text comes from ApiError.
      ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
  }

  /**
   * Builds the same search action as BankListActivity, with this activity as the query listener.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    if (menu.findItem(R.id.search) == null) getMenuInflater().inflate(R.menu.search, menu);
    final MenuItem searchItem = menu.findItem(R.id.search);
    MenuItemCompat.setOnActionExpandListener(searchItem,
        new MenuItemCompat.OnActionExpandListener() {
          @Override public boolean onMenuItemActionCollapse(MenuItem item) {
            return true;
          }

          @Override public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
          }
        });
    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    searchView.setQueryHint("银行名称");
    searchView.setOnQueryTextListener(this);
    return true;
  }

  @Override public boolean onQueryTextSubmit(String query) {
    if (searchView != null) searchView.clearFocus();
    return true;
  }

  /**
   * Every change to the query re-runs the adapter's filter, so the visible rows follow the text as
   * it is typed.
   */
  @Override public boolean onQueryTextChange(String newText) {
    mSubBankListAdapter.getFilter().filter(newText);
    return true;
  }
}
