/*
 * Shows a paged, pull-to-refresh list of red packets for one customer, with a menu action that
 * opens SendRendevActivity for that customer. onCreate binds the views, reads the customer id in
 * initView, and asks for page 1. A refresh resets page to 1, and scrolling to the bottom advances
 * it; requestData tags each request with its page. onVolleyResponse applies only a reply whose tag
 * still equals page. A RESULT_OK from the send screen triggers a refresh from page 1.
 */
package cn.ke51.manager.modules.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.message.adapter.RedPackRecordAdapter;
import cn.ke51.manager.modules.message.bean.RedPackRecordResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;

public class RedPackRecordActivity extends BaseActivity implements RequestFragment.Listener {
    private static final String KWY_PREFIX = RedPackRecordActivity.class.getName();
    /**
     * Callers put the customer id under this key; it is sent with the list request and forwarded
     * to SendRendevActivity.
     */
    public static final String EXTRA_CUSTOMER_ID = KWY_PREFIX + "extra_customer_id";
    /**
     * Matched in onActivityResult to detect a completed send.
     */
    private static final int REQUEST_CODE_SEND_RENDENV = 100;

    @Bind(R.id.rv_red_pack)
    EmptyViewRecyclerView rvRedPack;
    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    private RedPackRecordAdapter recordAdapter;
    /**
     * 1-based page shown or being loaded; rolled back only when a later page fails.
     */
    private int page = 1;
    /**
     * Set by requestData and cleared by the current page's reply; while set, bottom scrolls are
     * ignored.
     */
    private boolean mLoading;
    private ArrayList<RedPackRecordResult.ListBean> recordData = new ArrayList<>();
    private String mCustomerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pack_record);
        ButterKnife.bind(this);
        initView();
        requestData();
    }

    private void initView() {
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(mHeaderView);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) mHeaderView);
        // Stays null if the extra is missing, and is passed on unchanged.
        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pending reply for another page then fails the page check and is dropped.
                page = 1;
                requestData();
            }
        });
        rvRedPack.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Without this, a second bottom event could move page on before the first reply
                // arrives, and that reply would be discarded.
                if (mLoading) {
                    return;
                }
                page++;
                requestData();
            }
        });
        rvRedPack.setHasFixedSize(true);
        rvRedPack.setItemAnimator(new NoChangeAnimationItemAnimator());
        rvRedPack.setLayoutManager(new LinearLayoutManager(this));
        rvRedPack.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter shares recordData, so in-place changes plus notifyDataSetChanged update the
        // list.
        recordAdapter = new RedPackRecordAdapter(this, recordData);
        rvRedPack.setAdapter(recordAdapter);
    }

    private void requestData() {
        mLoading = true;
        // Code 0 because this is the only request kind; page is passed as the extra so that the
        // reply can be matched.
        RequestFragment.startRequest(0, ApiRequests.getRedEnvelopList(this, page + "", mCustomerId), page, this);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.print, menu);
        MenuItem btnSend = menu.findItem(R.id.print);
        // Reuses the print menu's item, retitled as the red packet action.
        btnSend.setTitle(R.string.text_red_pack);
        btnSend.setEnabled(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.print) {
            Intent intent = new Intent(this, SendRendevActivity.class);
            intent.putExtra(SendRendevActivity.EXTRA_CUSTOMER_ID, mCustomerId);
            startActivityForResult(intent, REQUEST_CODE_SEND_RENDENV);

        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object extra) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops a reply for a page other than the current one, such as one superseded by a
                // refresh.
                if (!Integer.valueOf(page).equals(extra)) {
                    return;
                }
                mLoading = false;
                if (success) {
                    RedPackRecordResult result1 = (RedPackRecordResult) result;

                    // Page 1 replaces the list; later pages append. On success page is not rolled
                    // back, so after an empty page the next bottom scroll asks for the page after
                    // it.
                    if (page == 1) {
                        recordData.clear();
                    }
                    recordData.addAll(result1.list);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ApiError.getErrorString(RedPackRecordActivity.this, error), RedPackRecordActivity.this);
                    // Rolls back a failed later page so the next scroll retries it; page 1 stays
                    // at 1.
                    if (page > 1) {
                        page--;
                    }
                }
                // Runs on both paths so the refresh header stops.
                mPtrFrameLayout.refreshComplete();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEND_RENDENV) {
            // autoRefresh calls onRefreshBegin, which reloads the list from page 1.
            mPtrFrameLayout.autoRefresh();
        }
    }
}
