/*
 * Lists month statement rows and opens the day screen for a tapped month. The adapter starts with
 * whatever MonthStatementResource already holds. The first load runs 500 ms after creation, and
 * scrolling to the bottom requests the next page. The resource answers through the Listener
 * callbacks, which show or dismiss the loading dialog and replace or extend the adapter's rows.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.withdraw.adapter.MonthStatementAdapter;
import cn.ke51.manager.modules.withdraw.bean.MonthStatementData;
import cn.ke51.manager.modules.withdraw.cache.MonthStatementResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import java.util.List;

//月平账
public class MonthStatementActivity extends BaseActivity implements MonthStatementResource.Listener {

    RecyclerView mRecyclerView;
    private LoadMoreAdapter mAdapter;
    private MonthStatementAdapter mMonthStatementAdapter;
    private MonthStatementResource mMonthStatementResource;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_statement);
        ButterKnife.bind(this);
        mMonthStatementResource = MonthStatementResource.attachTo(this);
        mMonthStatementAdapter = new MonthStatementAdapter(mMonthStatementResource.get(), new ClickableSimpleAdapter.OnItemClickListener<MonthStatementData.ListBean, MonthStatementAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, MonthStatementData.ListBean item, MonthStatementAdapter.ViewHolder holder) {
                Intent intent = new Intent(MonthStatementActivity.this, DayStatementActivity.class);
                // A tapped row passes its date string as DayStatementActivity.EXTRA_DATE. The day
                // screen converts that string with its year/month handling and loads that month.
                intent.putExtra(DayStatementActivity.EXTRA_DATE, item.getDate());
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // Rows are wrapped in LoadMoreAdapter with the shared footer layout, the same structure
        // the day screen uses.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mMonthStatementAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // true asks for the following page, while the delayed call below passes false for
                // a fresh first page.
                mMonthStatementResource.load(true);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMonthStatementResource.load(false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMonthStatementList(int what, boolean nextPage) {
        // The dialog appears only while the list is empty, so paging loads add rows without
        // blocking the screen.
        if (mMonthStatementAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中...");
        }
    }

    @Override
    public void onLoadMonthStatementComplete(int what, boolean nextPage) {
        // Dismissal runs on every completion, whether or not a dialog was shown.
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onMonthStatementAppended(int what, List<MonthStatementData.ListBean> added) {
        // Appended pages go after the existing rows, while onMonthStatementChanged replaces the
        // list for a fresh load.
        mMonthStatementAdapter.addAll(added);
    }

    @Override
    public void onMonthStatementChanged(int what, List<MonthStatementData.ListBean> list) {
        mMonthStatementAdapter.replace(list);
    }

    @Override
    public void onMonthStatementError(int what, boolean nextPage, VolleyError error) {
        // Errors only show a toast; rows already in the adapter stay as they are.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
}
