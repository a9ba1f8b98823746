/*
 * Shows a paged, pull-to-refresh list of authorization records, filtered by one of three status
 * strings that the tabs choose, and opens a detail screen for a tapped row or a scanned code.
 * Pull-to-refresh resets page to 1 and scrolling to the bottom advances it; both go through
 * requestData, which tags each list request with a sequence number so only the newest response
 * reaches the list. Responses arrive through the RequestFragment listener and are dispatched by
 * request code. Scanning starts ScanActivity, sends the returned code to the server, and on
 * success refreshes the list and opens the record. Tabs stay disabled from the start of a refresh
 * until one second after its response.
 */
package cn.ke51.manager.modules.Authorization.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AuthorizationListUpdateEvent;
import cn.ke51.manager.eventbus.MoreRefreshEvent;
import cn.ke51.manager.modules.Authorization.adapter.AuthorizationAdapter;
import cn.ke51.manager.modules.Authorization.bean.AuthorizationListBean;
import cn.ke51.manager.modules.Authorization.bean.ScanAuthorizationBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.main.ui.ScanActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;

public class AuthorizationListActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * 58 and 59 tag RequestFragment calls and are matched in onVolleyResponse; 60 is the
     * ScanActivity result code and 61 the camera permission request code.
     */
    private static final int REQUEST_CODE_AUTHORIZATION_LIST = 58;
    private static final int REQUEST_CODE_AUTHORIZATION_SCAN = 59;
    private static final int REQUEST_CODE_CAPTURE = 60;
    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 61; //相机权限申请
    private static final String KEY_PREFIX = AuthorizationListActivity.class.getName() + ".";

    TabLayout tabSelectType;
    EmptyViewRecyclerView authorizationList;
    PtrFrameLayout mPtrFrameLayout;
    LinearLayout emptyView;

    private AuthorizationAdapter mAuthorizationAdapter;
    /**
     * Status sent with each list request; it is one of the three strings set by the tab listener
     * and starts at the one for the first tab.
     */
    private String mStatus = "等待授权";//等待授权/成功授权/拒绝授权
    /**
     * 1-based page number sent as a string; reset to 1 on refresh and stepped back when a later
     * page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Set by requestData and cleared only by the response matching the current sequence number,
     * which blocks bottom-scroll paging in between.
     */
    private boolean mLoading;
    /**
     * Incremented per list request and passed as the request context, so a response can be matched
     * against the newest request.
     */
    private int mListRequestSeq;
    /**
     * The adapter is given this same list, so it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private ArrayList<AuthorizationListBean.ListBean> authorizationData = new ArrayList<>();

    Handler handler = new Handler();
    /**
     * Posted by the tab listener 500 ms after a status change to trigger another autoRefresh.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPtrFrameLayout.autoRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authorization_list);
        // Must run before initUI, which dereferences the bound view fields.
        ButterKnife.bind(this);
        initUI();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //=============扫码===============

    @SuppressWarnings("unused")
    public void onEventMainThread(AuthorizationListUpdateEvent event) {//更新扫码的各种状态
        // A refresh reloads page 1 of the current status, which also rebuilds the list.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.autoRefresh();
        }
    }


    //=============TOOLBAR===============
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu preparation from adding the scan item again.
        menu.clear();
        getMenuInflater().inflate(R.menu.scan, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.scan) {
            showCapture(REQUEST_CODE_CAPTURE);
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCapture(final int requestCode) {
        // Runtime camera permission is checked only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Returns without starting the scanner; the permission request uses code 61, not
                // the capture code.
                requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_rationale_camera), REQUEST_STORAGE_CAMERA_PERMISSION);
                return;
            }
        }
        startActivityForResult(new Intent(this, ScanActivity.class), requestCode);
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due, a dialog explains it and only its OK button sends the request;
        // cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog
                    .Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AuthorizationListActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored, as are results for other request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE) {
                // After a 200 ms delay the code is read from the "newbarcode" extra; a null or
                // empty code sends nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String code = data.getStringExtra("newbarcode");
                        if (!TextUtils.isEmpty(code)) {
                            // onScanAuthorizationResponse dismisses this dialog on both success
                            // and failure.
                            DialogUtil.showProgressDialog(AuthorizationListActivity.this, "处理中...");
                            // The context is null, so scan responses are not checked against the
                            // list sequence number.
                            RequestFragment.startRequest(REQUEST_CODE_AUTHORIZATION_SCAN,
                                    ApiRequests.scanModuleAuthorizationRequest(AuthorizationListActivity.this, code),
                                    null, AuthorizationListActivity.this);
                        }
                    }
                }, 200);
            }
        }
    }

    //=============UI===============
    private void initUI() {
        // Each time this screen is created, the stored flag is reset and MoreRefreshEvent is
        // posted.
        SPUtils.put("CF_HAS_AUTHORIZATION", false);
        EventBus.getDefault().post(new MoreRefreshEvent());
        final View view = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(view);
        // The root of the inflated header layout must implement PtrUIHandler, or this cast throws.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) view);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Tabs are disabled so the status cannot change while page 1 is loading.
                setTabSelectTypeEnable(false);
                page = 1;
                requestData();
            }
        });
        authorizationList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Ignored while a list request is pending, so page is raised once per response.
                if (mLoading) {
                    return;
                }
                // For example, with page 2 loaded and no request pending, reaching the bottom asks
                // for page 3.
                page++;
                requestData();
            }
        });

        //tab选择
        tabSelectType.addTab(tabSelectType.newTab().setText("未确认"));
        tabSelectType.addTab(tabSelectType.newTab().setText("已通过"));
        tabSelectType.addTab(tabSelectType.newTab().setText("不通过"));
        // Each branch acts only when the status changes; it sets mStatus, refreshes at once, and
        // posts runnable to refresh again after 500 ms.
        tabSelectType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {//等待授权
                    if (!mStatus.equals("等待授权")) {
                        mStatus = "等待授权";
                        mPtrFrameLayout.autoRefresh();
                        handler.postDelayed(runnable, 500);
                    }
                } else if (tab.getPosition() == 1) {//成功授权
                    if (!mStatus.equals("成功授权")) {
                        mStatus = "成功授权";
                        mPtrFrameLayout.autoRefresh();
                        handler.postDelayed(runnable, 500);
                    }
                } else {//拒绝授权
                    if (!mStatus.equals("拒绝授权")) {
                        mStatus = "拒绝授权";
                        mPtrFrameLayout.autoRefresh();
                        handler.postDelayed(runnable, 500);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A fixed-size list, no change animations, a vertical layout and dividers between rows.
        authorizationList.setHasFixedSize(true);
        authorizationList.setItemAnimator(new NoChangeAnimationItemAnimator());
        authorizationList.setLayoutManager(new LinearLayoutManager(this));
        authorizationList.addItemDecoration(new DividerItemDecoration(this, 1));
        mAuthorizationAdapter = new AuthorizationAdapter(this, authorizationData);
        authorizationList.setAdapter(mAuthorizationAdapter);
        mAuthorizationAdapter.setOnItemClickListener(new AuthorizationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(AuthorizationListActivity.this, AuthorizationDetailActivity.class);
                // position indexes authorizationData, the same list the adapter shows.
                intent.putExtra(AuthorizationDetailActivity.EXTRA_ID, authorizationData.get(position).getId());
                startActivity(intent);
            }
        });

        // The first load starts 500 ms after setup; the null check covers the view being gone by
        // then.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mPtrFrameLayout) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500);
    }


    private void requestData() {
        // Example: a refresh sends sequence 4 while request 3 is still pending, so the later
        // response for 3 fails the check and is dropped.
        mListRequestSeq++;
        mLoading = true;
        RequestFragment.startRequest(REQUEST_CODE_AUTHORIZATION_LIST, ApiRequests.getModuleAuthorizationListRequest(this, mStatus, page + ""), mListRequestSeq, this);
    }

    /**
     * Reaches into the TabLayout's children, taking its first child as the strip and that strip's
     * first three children as the tabs; any exception, such as a different layout, is printed and
     * the tabs stay as they were.
     */
    private void setTabSelectTypeEnable(boolean enable) {
        try {
            ((ViewGroup) tabSelectType.getChildAt(0)).getChildAt(0).setEnabled(enable);
            ((ViewGroup) tabSelectType.getChildAt(0)).getChildAt(1).setEnabled(enable);
            ((ViewGroup) tabSelectType.getChildAt(0)).getChildAt(2).setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object context) {
        // Responses with any other request code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_AUTHORIZATION_LIST:
                onGetAuthorizationListResponse(success, response, error, context);
                break;
            case REQUEST_CODE_AUTHORIZATION_SCAN:
                onScanAuthorizationResponse(success, response, error, context);
                break;
        }
    }

    private void onGetAuthorizationListResponse(boolean success, Object response, VolleyError error, Object context) {
        // context is a boxed Integer, so it is compared with equals, not ==.
        if (!Integer.valueOf(mListRequestSeq).equals(context)) {
            return;
        }
        mLoading = false;
        if (success) {
            AuthorizationListBean dataResult = (AuthorizationListBean) response;
            // An alert of "Y" shows the server message, but the list is still updated.
            if (dataResult.alert.equals("Y")) {
                ToastUtils.show(dataResult.errmsg, this);
            }
            // Page 1 replaces the list; later pages are appended.
            if (page == 1) {
                authorizationData.clear();
            }
            //处理不请求了，但是上拉还能执行的问题
            if (page > 1 && dataResult.getList().size() == 0) {
                // Example: page 3 returns no rows, so page drops back to 2 and the next bottom
                // scroll asks for page 3 again.
                page--;
            }

            authorizationData.addAll(dataResult.getList());
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            // On failure the loaded rows stay and a later page is stepped back so it is requested
            // again.
            if (page > 1) {
                page--;
            }
        }
        // All view updates run on the UI thread, whichever thread delivered the response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAuthorizationAdapter.notifyDataSetChanged();
                mPtrFrameLayout.refreshComplete();
                // The empty view shows only when no rows remain after this response.
                if (authorizationData.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                //更新数据结束后延时1秒再变成可以点击的状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTabSelectTypeEnable(true);
                    }
                }, 1000);

            }
        });
    }

    private void onScanAuthorizationResponse(boolean success, Object response, VolleyError error, Object context) {
        // The progress dialog from onActivityResult is dismissed first, whatever the outcome.
        DialogUtil.dismissProgressDialog();
        if (success) {
            final ScanAuthorizationBean beanResult = (ScanAuthorizationBean) response;
            if (beanResult.alert.equals("Y")) {
                ToastUtils.show(beanResult.errmsg, this);
            }
            // True only when errcode equals "0"; then the list refreshes and the detail screen
            // opens for the id from the scan response.
            if (!beanResult.errcode.equals("0") == false) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.autoRefresh();
                        Intent intent = new Intent();
                        intent.setClass(AuthorizationListActivity.this, AuthorizationDetailActivity.class);
                        intent.putExtra(AuthorizationDetailActivity.EXTRA_ID, beanResult.getId());
                        startActivity(intent);
                    }
                });
            }
        } else {
            // On failure only the error text is shown and the list is left as it was.
            ToastUtils.show(ApiError.getErrorString(this, error), this);

        }
    }

}
