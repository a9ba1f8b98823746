/*
 * Lets the user pick a bank from a searchable list and hands it back to the calling screen. A
 * BankListResource attached in onCreate is loaded after 500 ms, and onLoadBankListChanged replaces
 * the adapter's items. A SearchView in the options menu filters those items on every change to the
 * query text. Tapping a bank sets RESULT_OK with the chosen bean under
 * AddBankCardActivity.EXTRA_BANK and finishes. onDestroy cancels the pending load, unbinds views
 * and detaches the resource.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.BankListAdapter;
import cn.ke51.manager.modules.withdraw.bean.BankListData;
import cn.ke51.manager.modules.withdraw.cache.BankListResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;

public class BankListActivity extends BaseActivity implements BankListResource.Listener, SearchView.OnQueryTextListener {
    private BankListResource mBankListResource;
    private BankListAdapter mBankListAdapter;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Replaced on every menu prepare and used only to drop focus when a query is submitted.
     */
    private SearchView searchView;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_bank_list);
        ButterKnife.bind(this);

        mBankListResource = BankListResource.attachTo(this);
        mBankListAdapter = new BankListAdapter(mBankListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<BankListData.BanklistBean, BankListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView listView, BankListData.BanklistBean item, BankListAdapter.ViewHolder holder) {
                        // The chosen bean travels back in the result intent under EXTRA_BANK;
                        // finish() then returns control to the caller.
                        Intent intent = new Intent();
                        intent.putExtra(AddBankCardActivity.EXTRA_BANK, item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        mRecyclerView.setAdapter(mBankListAdapter);

        // Load is delayed by 500 ms, the same as the card list. The Runnable is cancelled in
        // onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBankListResource.load();
            }
        }, 500);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every prepare, and a fresh SearchView is
        // wired up each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        // Both callbacks return true, so the search item expands and collapses normally.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setQueryHint("银行名称");
        searchView.setOnQueryTextListener(this);
        // Returning true displays the menu directly, without calling super.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mBankListResource.detach();
    }

    @Override
    public void onLoadBankListComplete(int requestCode) {
    }

    @Override
    public void onLoadBankListData(int requestCode) {
    }

    @Override
    public void onLoadBankListChanged(int requestCode, BankListData data) {
        // Null data is ignored, so the previous items stay visible.
        if (data != null) {
            mBankListAdapter.replace(data.getBanklist());
        }
    }

    @Override
    public void onLoadBankListError(int requestCode, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering has already happened on each text change, so submit only clears focus, which
        // hides the keyboard; returning true marks the submit as handled.
        if (searchView != null) {
            searchView.clearFocus();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change to the query, including clearing it to an empty string, runs the adapter's
        // filter over the loaded banks.
        mBankListAdapter.getFilter().filter(newText);
        return true;
    }
}
