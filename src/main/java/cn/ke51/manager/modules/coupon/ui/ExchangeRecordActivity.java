/*
 * Lists the shop's coupon exchange records. An ExchangeRecordResource attached to this activity
 * owns the loading and reports each step through the Listener callbacks. onCreate seeds the
 * adapter with whatever the resource already holds and requests more records each time the list
 * reaches its bottom. It also schedules a fresh first load half a second later. The callbacks show
 * a progress dialog only while the list is empty, replace or append rows, toggle the empty text
 * and toast errors.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.coupon.adapter.RecordListAdapter;
import cn.ke51.manager.modules.coupon.bean.ExchangeRecordData;
import cn.ke51.manager.modules.coupon.cache.ExchangeRecordResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import java.util.List;

/**
 * The shop's coupon exchange records (coupons redeemed), newest first: ExchangeRecordResource keeps
 * the pages and RecordListAdapter shows each record's name, time and value. Scrolling to the
 * bottom loads the next page.
 */
public class ExchangeRecordActivity extends BaseActivity implements ExchangeRecordResource.Listener {

    private RecyclerView mRecyclerView;
    private TextView mEmptyText;

    private ExchangeRecordResource mResource;
    private RecordListAdapter mAdapter;

    /**
     * Created while the activity is built on the main thread, so the delayed first load also runs
     * on the UI thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        setTitle(R.string.coupon_exchange_record);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mEmptyText = (TextView) findViewById(R.id.tv_empty);

        mResource = ExchangeRecordResource.attachTo(this);
        // A resource kept across a configuration change still holds the pages loaded.
        mAdapter = new RecordListAdapter(mResource.get());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Fires every time the list reaches its end; the activity does not check for a
                // load already running or a last page, and leaves both to the resource.
                mResource.load(true);
            }
        });

        // The resource first shows what it cached on its start; the fresh first page follows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mResource.load(false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so the delayed first load cannot run after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadRecordList(int requestCode, boolean loadMore) {
        // The dialog appears only over an empty list, so loading more or refreshing while rows are
        // shown keeps the list usable.
        if (mAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中...");
        }
    }

    @Override
    public void onLoadRecordListComplete(int requestCode, boolean loadMore) {
        // Dismisses on every completion, including loads that never showed a dialog because rows
        // were already visible.
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onRecordListChanged(int requestCode, List<ExchangeRecordData.ListBean> records) {
        mAdapter.replace(records);
        // The empty text is recomputed only on a full replace; appending can only add rows, so it
        // leaves the visibility as it was.
        mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecordListAppended(int requestCode, List<ExchangeRecordData.ListBean> appendedRecords) {
        mAdapter.addAll(appendedRecords);
    }

    @Override
    public void onRecordListError(int requestCode, boolean loadMore, VolleyError error) {
        // A failed load only toasts; rows already shown stay in the list.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }
}
