/*
 * Lists recharge records with today's and this month's totals, loading more as the user scrolls. A
 * RechargeRecordResource holds the loaded list, and the adapter is built on resource.get(). The
 * first load(false) runs 500 ms after creation, and reaching the bottom calls load(true) to append
 * the next page. Listener callbacks replace or extend the adapter data, update the totals and show
 * or dismiss a progress dialog. Tapping a row that has a number opens that recharge order's detail.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.recharge.adapter.RechargeRecordAdapter;
import cn.ke51.manager.modules.recharge.bean.RechargeRecordData;
import cn.ke51.manager.modules.recharge.cache.RechargeRecordResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.RiseNumberTextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class RechargeRecordActivity extends BaseActivity implements RechargeRecordResource.Listener {
    // Views are bound by RechargeRecordActivity$$ViewBinder
    RecyclerView mRecyclerView;
    RiseNumberTextView mDayTotalText;
    RiseNumberTextView mMonthTotalText;

    private RechargeRecordAdapter mRechargeRecordAdapter;
    private RechargeRecordResource mRechargeRecordResource;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        ButterKnife.bind(this);

        mRechargeRecordResource = RechargeRecordResource.attachTo(this);

        // The adapter starts from whatever the resource already holds. Taps on rows with an empty
        // number do nothing.
        mRechargeRecordAdapter = new RechargeRecordAdapter(mRechargeRecordResource.get(), new ClickableSimpleAdapter.OnItemClickListener<RechargeRecordData.ListBean, RechargeRecordAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView recyclerView, RechargeRecordData.ListBean listBean, RechargeRecordAdapter.ViewHolder viewHolder) {
                if (!TextUtils.isEmpty(listBean.getNo())) {
                    Intent intent = new Intent(RechargeRecordActivity.this, RechargeDetailActivity.class);
                    intent.putExtra(RechargeDetailActivity.EXTRA_ID, listBean.getNo());
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mRechargeRecordAdapter);

        // The sticky header decoration keeps header views it has already built. The observer below
        // clears them on every full data change so headers match the new rows after replace.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mRechargeRecordAdapter);

        mRecyclerView.addItemDecoration(headersDecor);
        mRechargeRecordAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // true asks the resource to append the next page rather than reload from the
                // start.
                mRechargeRecordResource.load(true);
            }
        });

        mHandler.postDelayed(new Runnable(){
            public void run() {
                mRechargeRecordResource.load(false);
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
    public void onLoadRechargeRecord(int requestId, boolean isAppend) {
        // The dialog is shown only while the list is empty, so paging at the bottom does not block
        // the screen. Dismissal in the complete callback is unconditional.
        if(mRechargeRecordAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中...");
        }
    }

    @Override
    public void onLoadRechargeRecordComplete(int requestId, boolean isAppend) {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onRechargeRecordListAppended(int requestId, List<RechargeRecordData.ListBean> append) {
        mRechargeRecordAdapter.addAll(append);
    }

    @Override
    public void onRechargeRecordChanged(int requestId, List<RechargeRecordData.ListBean> result, String total_money, String total_money_month) {
        mRechargeRecordAdapter.replace(result);

        mDayTotalText.setText(total_money);
        mMonthTotalText.setText(total_money_month);
    }

    @Override
    public void onRechargeRecordError(int requestId, boolean isAppend, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
}
