/*
 * Shows a searchable list of banks and returns the one the user taps to the calling activity. The
 * caller may pass the list in the intent under EXTRA_BANK_LIST. When that list is null or empty,
 * onCreate schedules loadShopAuthInfo, which shows the loading animation and starts a request
 * through RequestFragment. The reply comes back in onVolleyResponse and replaces the adapter's
 * data. Typed search text goes to the adapter's filter on every change, and a tap puts the chosen
 * bean under EXTRA_RESULT, sets RESULT_OK and finishes.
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
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.shopAuth.adapter.BankListAdapter;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import java.util.ArrayList;

public class BankListActivity extends BaseActivity implements SearchView.OnQueryTextListener, RequestFragment.Listener {

  /**
   * These views are assigned by the matching ViewBinder inside ButterKnife.bind and set to null
   * again in onDestroy, so they can only be used between those two points.
   */
  @Bind(R.id.recyclerView) RecyclerView mRecyclerView;
  @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;
  @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;

  /**
   * onVolleyResponse compares against this code to send the reply to onLoadShopAuthResponse;
   * replies with any other code are ignored.
   */
  private static final int REQUEST_CODE_LOAD_SHOP_AUTH_INFO = 101;
  /**
   * Extra keys carry the class's simple name as a prefix, so EXTRA_BANK_LIST is
   * "BankListActivity.extra_bank_list". EXTRA_RESULT has no prefix and is the same string
   * SubBankListActivity uses for its result.
   */
  public static final String KEY_PREFIX = BankListActivity.class.getSimpleName() + ".";
  public static final String EXTRA_BANK_LIST = KEY_PREFIX + "extra_bank_list";
  public static final String EXTRA_RESULT = "extra_result";

  private BankListAdapter mBankListAdapter;
  private SearchView searchView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_list);
    // Binding must come after setContentView so the ids can be found in the inflated layout.
    // Everything below relies on mRecyclerView being set here.
    ButterKnife.bind(BankListActivity.this);

    // This is null when the caller passed no list, and the adapter is built with whatever arrives.
    ArrayList<ShopAuthInfo.BanksBean> extraBankList =
        getIntent().getParcelableArrayListExtra(EXTRA_BANK_LIST);

    mBankListAdapter =
        new BankListAdapter(extraBankList, new ClickableSimpleAdapter.OnItemClickListener<ShopAuthInfo.BanksBean, BankListAdapter.ViewHolder>() {
          @Override public void onItemClick(RecyclerView parent, ShopAuthInfo.BanksBean data,
              BankListAdapter.ViewHolder viewHolder) {
            // The tapped bank bean itself is returned, not its position; the caller reads it back
            // under EXTRA_RESULT.
            Intent data1 = new Intent();
            data1.putExtra(EXTRA_RESULT, data);
            setResult(RESULT_OK, data1);
            BankListActivity.this.finish();
          }
        });

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    mRecyclerView.setAdapter(mBankListAdapter);
    // 如果 extraBankList 为空，则去加载银行信息
    if (extraBankList == null || extraBankList.size() == 0) {
      // The load is posted to the main thread's looper and runs 500 ms later, after onCreate has
      // returned. It only happens when the intent brought no usable list.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (mLoadStateLayout == null) return;
          loadShopAuthInfo();
        }
      }, 500);
    }
  }

  private void loadShopAuthInfo() {
    // Shows the loading animation; onLoadShopAuthResponse hides it again on both success and
    // failure.
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    RequestFragment.startRequest(REQUEST_CODE_LOAD_SHOP_AUTH_INFO,
        ApiRequests.newShopAuthInfo(this), null, this);
  }

  /**
   * Inflates the search menu and hooks its SearchView to this activity. Both expand-listener
   * callbacks return true, so the action view is allowed to expand and to collapse.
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

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }


  /**
   * Submitting only clears focus from the search field, because the list is already filtered on
   * every text change.
   */
  @Override public boolean onQueryTextSubmit(String query) {
    if (searchView != null) searchView.clearFocus();
    return true;
  }

  @Override public boolean onQueryTextChange(String newText) {
    mBankListAdapter.getFilter().filter(newText);
    return true;
  }

  @Override
  public void onVolleyResponse(int requestCode, boolean result, Object response, VolleyError error, Object tag) {
    if (requestCode == REQUEST_CODE_LOAD_SHOP_AUTH_INFO) {
      onLoadShopAuthResponse(result, (ShopAuthInfo) response, error);
    }
  }

  private void onLoadShopAuthResponse(boolean result, ShopAuthInfo response, VolleyError error) {
    ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    if (result) {
      // On success the server's banks replace the adapter's whole data set.
      mBankListAdapter.replace(response.getBanks());
    } else {
      // On failure the current list stays as it was, and ApiError turns the VolleyError into a
      // message shown as a toast.
      ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
  }
}
