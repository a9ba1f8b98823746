/*
 * Shows a paged, pull-to-refresh list of the coupons sent to one customer, and lets the user pick
 * a coupon and send it to that customer. onCreate binds the views, reads the customer id in
 * initView, then asks for page 1. Pull-to-refresh resets page to 1, and scrolling to the bottom
 * advances it; both then go through requestData. onVolleyResponse routes each reply by request
 * code. A list reply is applied on the UI thread only if its page tag still matches page. A send
 * reply with errcode "0" triggers an auto-refresh. The menu item opens a coupon picker, and its
 * result starts the send request.
 */
package cn.ke51.manager.modules.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.message.adapter.CouponSendRecordAdapter;
import cn.ke51.manager.modules.message.bean.CouponSendRecordResult;
import cn.ke51.manager.modules.message.bean.SendCouponResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;

public class CouponSendRecordActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * Used with startActivityForResult for the coupon picker; the next two codes tag network
     * requests so onVolleyResponse can tell their replies apart.
     */
    private static final int REQUEST_CODE_SELECT_COUPON = 1;
    private static final int REQUEST_CODE_SEND_COUPON = 2;
    private static final int REQUEST_CODE_GET_COUPON_RECORD = 3;
    private static final String KWY_PREFIX = CouponSendRecordActivity.class.getName();
    /**
     * Callers put the customer id under this key. initView reads it, and both the list request and
     * the send request use it.
     */
    public static final String EXTRA_CUSTOMER_ID = KWY_PREFIX + "extra_customer_id";

    @Bind(R.id.rv_coupon_send)
    EmptyViewRecyclerView rvCouponSend;

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    private String mCustomerId;
    private CouponSendRecordAdapter recordAdapter;
    /**
     * 1-based page currently shown or being loaded; it is rolled back when a later page fails or
     * comes back empty.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so it is changed in place and then notifyDataSetChanged is called;
     * it is never replaced.
     */
    private ArrayList<CouponSendRecordResult.ListBean> recordData = new ArrayList<>();
    /**
     * True while a list request for the current page has not come back yet.
     */
    private boolean mLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_send_record);
        ButterKnife.bind(this);
        initView();
        // Must run after initView, which sets mCustomerId and the adapter that the reply fills.
        requestData();
    }

    private void initView() {
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(mHeaderView);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) mHeaderView);
        // If the extra is missing this stays null and is passed unchanged to both requests.
        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // No mLoading check here: setting page to 1 makes any reply still pending for
                // another page fail the page check and be dropped.
                page = 1;
                requestData();
            }
        });
        rvCouponSend.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Without this guard a second bottom event would move page from 2 to 3 before page
                // 2 replied, and the page 2 reply would then be discarded.
                if (mLoading) {
                    return;
                }
                page++;
                requestData();
            }
        });
        rvCouponSend.setHasFixedSize(true);
        rvCouponSend.setItemAnimator(new NoChangeAnimationItemAnimator());
        rvCouponSend.setLayoutManager(new LinearLayoutManager(this));
        rvCouponSend.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter holds recordData itself, so later clear/addAll calls are what it displays.
        recordAdapter = new CouponSendRecordAdapter(this, recordData);
        rvCouponSend.setAdapter(recordAdapter);



    }

    private void requestData() {
        mLoading = true;
        // page goes to the API as a string and also as the extra, which comes back with the reply
        // and is matched against page.
        RequestFragment.startRequest(REQUEST_CODE_GET_COUPON_RECORD, ApiRequests.getSentCouponRecordList(CouponSendRecordActivity.this, page + "", mCustomerId), page, CouponSendRecordActivity.this);
    }


    /**
     * Waits 500 ms, then shows a progress dialog and sends the chosen coupon to mCustomerId; the
     * extra is null because send replies are not matched to a page.
     */
    private void onSelectCoupon(final CouponInfo coupon) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showProgressDialog(CouponSendRecordActivity.this, "加载中...");
                RequestFragment.startRequest(REQUEST_CODE_SEND_COUPON, ApiRequests.newSendCouponRequest(CouponSendRecordActivity.this, mCustomerId, coupon.id), null, CouponSendRecordActivity.this);
            }
        }, 500L);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated prepare calls from stacking duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.print, menu);
        // Reuses the item from the print menu, retitled as the send-coupon action.
        MenuItem btnSend = menu.findItem(R.id.print);
        btnSend.setTitle(R.string.text_coupon_send);
        btnSend.setEnabled(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.print) {
            Intent intent = new Intent(this, CouponListNewActivity.class);
            intent.putExtra(CouponListNewActivity.EXTRA_MODE, CouponListNewActivity.MODE_SELECT);
            // Select mode makes the picker return a coupon, which comes back to onActivityResult
            // under REQUEST_CODE_SELECT_COUPON.
            startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object extra) {

        // Any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_SEND_COUPON:
                onSendCouponResponse(success, (SendCouponResult)result, error, extra);
                break;
            case REQUEST_CODE_GET_COUPON_RECORD:
                onGetCouponRecordResponse(success, (CouponSendRecordResult)result, error, extra);
                break;
        }


    }
    /**
     * Shows the server message when alert is "Y"; errcode "0" starts a refresh. The progress
     * dialog opened in onSelectCoupon is dismissed on both the success and failure paths.
     */
    private void onSendCouponResponse(boolean success, SendCouponResult result, VolleyError error, Object extra) {
        if(success){
            if(result.getAlert().equals("Y")){
                ToastUtils.show(result.getErrmsg(),this);
            }
            if(result.getErrcode().equals("0")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // autoRefresh starts the pull-to-refresh, which calls onRefreshBegin and
                        // reloads from page 1.
                        mPtrFrameLayout.autoRefresh();
                    }
                });

            }
        }else {
            ToastUtils.show(ApiError.getErrorString(this,error),this);
        }
        DialogUtil.dismissProgressDialog();
    }

    /**
     * All work is posted to the UI thread, so page, mLoading and recordData are read and changed
     * on that thread only.
     */
    private void onGetCouponRecordResponse(boolean success, final CouponSendRecordResult result, VolleyError error, Object extra) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A response for a page other than the current one was superseded and is dropped.
                if (!Integer.valueOf(page).equals(extra)) {
                    return;
                }
                // Only the matching reply clears mLoading, so a dropped stale reply cannot
                // re-enable bottom-scroll loading.
                mLoading = false;
                if (success) {
                    if(result.alert.equals("Y")){
                        ToastUtils.show(result.errmsg,CouponSendRecordActivity.this);
                    }
                    // Page 1, from the first load or a refresh, replaces the list instead of
                    // appending to it.
                    if (page == 1) {
                        recordData.clear();
                    }
                    // An empty later page steps back: if page 3 is empty, page becomes 2, and the
                    // next bottom scroll asks for 3 again.
                    if (page > 1 && result.list.size() == 0) {
                        page--;
                    }
                    recordData.addAll(result.list);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ApiError.getErrorString(CouponSendRecordActivity.this, error), CouponSendRecordActivity.this);
                    // A failed later page is rolled back so that the next scroll retries it; page
                    // 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                }
                // Runs on both paths, so the refresh header always stops.
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_COUPON) {
            // The picker returns its choice under "extra_select_result" as a serialized
            // CouponInfo.
            onSelectCoupon((CouponInfo) data.getSerializableExtra("extra_select_result"));
        }
    }


}
