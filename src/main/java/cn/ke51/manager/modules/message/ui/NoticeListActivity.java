/*
 * Shows a paged, pull-to-refresh list of notices, and opens a notice's link when it is tapped.
 * onCreate binds the views and asks for page 1. A refresh resets page to 1, and scrolling to the
 * bottom advances it; both then call requestData, which tags the request with the page it asked
 * for. onVolleyResponse applies a reply on the UI thread only if that tag still equals page. The
 * reply then replaces or extends noticeData, and steps page back when a later page is empty or
 * fails.
 */
package cn.ke51.manager.modules.message.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.message.adapter.NoticeAdapter;
import cn.ke51.manager.modules.message.bean.NoticeResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;

public class NoticeListActivity extends BaseActivity implements RequestFragment.Listener {

    @Bind(R.id.rv_notice) EmptyViewRecyclerView rvNotice;
    @Bind(R.id.ptrFrameLayout) PtrFrameLayout mPtrFrameLayout;

    private NoticeAdapter noticeAdapter;
    /**
     * 1-based page shown or being loaded; rolled back after an empty or failed later page.
     */
    private int page = 1;
    /**
     * Set by requestData and cleared only by the reply for the current page; while it is set,
     * bottom scrolls are ignored.
     */
    private boolean loading;
    private ArrayList<NoticeResult.ListBean> noticeData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        ButterKnife.bind(this);
        initView();
        requestData();
    }

    private void initView() {
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(mHeaderView);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) mHeaderView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // No loading check here: resetting page makes a pending reply for another page
                // fail the page match and be dropped.
                page = 1;
                requestData();
            }
        });
        rvNotice.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Stops repeated bottom events from skipping pages, for example moving from 2 to 3
                // before page 2 has replied.
                if (loading) {
                    return;
                }
                page++;
                requestData();
            }
        });
        rvNotice.setHasFixedSize(true);
        rvNotice.setItemAnimator(new NoChangeAnimationItemAnimator());
        rvNotice.setLayoutManager(new LinearLayoutManager(this));
        rvNotice.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter shares noticeData, so in-place changes plus notifyDataSetChanged update the
        // list.
        noticeAdapter = new NoticeAdapter(this, noticeData);
        rvNotice.setAdapter(noticeAdapter);
        noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes noticeData with the adapter position, which works because both hold the
                // same list.
                String link_url = noticeData.get(position).link_url;
                // web links and app routes alike, so a route gets RouteUtil's extras (deliveryManage)
                RouteUtil.open(NoticeListActivity.this, link_url);

            }
        });
    }

    private void requestData() {
        loading = true;
        // Request code 0 is used because this is the only request kind; page is passed again as
        // the extra for matching.
        RequestFragment.startRequest(0, ApiRequests.getNoticeList(this, page + ""), page, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object extra) {

        // Taken from the page tag that requestData passed in.
        final int requestedPage = (Integer) extra;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply for a page that has since been replaced, such as by a refresh, is
                // dropped.
                if (requestedPage != page) {
                    return;
                }
                loading = false;
                if (success) {
                    NoticeResult result1 = (NoticeResult) result;
                    if(result1.alert.equals("Y")){
                        ToastUtils.show(result1.errmsg,NoticeListActivity.this);
                    }
                    // Page 1 replaces the list instead of appending to it.
                    if (page == 1) {
                        noticeData.clear();
                    }
                    // If page 3 comes back empty, page returns to 2, and the next bottom scroll
                    // asks for 3 again.
                    if (page > 1 && result1.list.size() == 0) {
                        page--;
                    }
                    noticeData.addAll(result1.list);
                    noticeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ApiError.getErrorString(NoticeListActivity.this, error), NoticeListActivity.this);
                    // Rolling back lets the next scroll retry the failed page; page 1 is never
                    // rolled back.
                    if (page > 1) {
                        page--;
                    }
                }
                // Called on both paths so the refresh header stops.
                mPtrFrameLayout.refreshComplete();
            }
        });

    }

}
