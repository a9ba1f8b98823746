/*
 * Shows the user's withdrawal methods in a list and hands the tapped one back to the calling
 * screen as an activity result. Views are bound first, and then the adapter is built on the data
 * the WithdrawWayResource already holds. A load is posted half a second later, and the resource's
 * listener callbacks replace or append rows or show load errors as a toast. The empty view's add
 * button and the add menu item both open the bank-card screen.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.WithdrawWayAdapter;
import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.modules.withdraw.cache.WithdrawWayResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

public class WithDrawWayActivity extends BaseActivity implements WithdrawWayResource.Listener {

    private WithdrawWayResource mWithdrawWayResource;
    private WithdrawWayAdapter mWithdrawWayAdapter;


    EmptyViewRecyclerView mRecyclerView;

    View mEmptyView;

    TextView mEmptyText;

    Button mEmptyButton;//添加

    /**
     * Holds the delayed load so that onDestroy can cancel it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_way);
        // Must run before mRecyclerView and the mEmpty fields are used below, since they are null
        // until it runs.
        ButterKnife.bind(this);

        mWithdrawWayResource = WithdrawWayResource.attachTo(this);
        mWithdrawWayAdapter = new WithdrawWayAdapter(
                mWithdrawWayResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<WithdrawData.ListBean, WithdrawWayAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView parent, WithdrawData.ListBean item, WithdrawWayAdapter.ViewHolder holder) {
                        Intent intent = new Intent();
                        // The tapped item goes back under WithDrawActivity.EXTRA_WITHDRAW with
                        // RESULT_OK, and the screen closes at once, so the caller reads the choice
                        // in its result handler.
                        intent.putExtra(WithDrawActivity.EXTRA_WITHDRAW, item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                },
                this
        );

        mEmptyText.setText("暂无提现方式");
        mEmptyButton.setText("添 加");
        mEmptyButton.setVisibility(View.VISIBLE);

        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mWithdrawWayAdapter);

        // The load starts 500 ms after creation; if the activity is destroyed first, the runnable
        // is removed and load never runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWithdrawWayResource.load();
            }
        }, 500L);
    }


    public void add() {
        startActivity(new Intent(this, AddBankCardActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch(id) {
            // Same destination as the empty-state button's add method; the call still falls
            // through to super afterwards.
            case R.id.add: {
                startActivity(new Intent(this, AddBankCardActivity.class));
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled before detach, so the posted load never reaches the resource after it has been
        // detached.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mWithdrawWayResource.detach();
    }

    @Override
    public void onLoadWithDrawData(int mode) {

    }

    @Override
    public void onLoadWithDrawComplete(int mode) {

    }

    @Override
    public void onLoadWithDrawChanged(int mode, WithdrawData withdrawData) {
        // A null payload leaves the current rows as they are; otherwise its list replaces all of
        // them.
        if (withdrawData != null) {
            mWithdrawWayAdapter.replace(withdrawData.getList());
        }
    }

    @Override
    public void onLoadWithDrawError(int mode, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onWithdrawAdded(int mode, WithdrawData.ListBean item) {
        // A newly added method is appended to the shown rows without a reload.
        mWithdrawWayAdapter.add(item);
    }
}
