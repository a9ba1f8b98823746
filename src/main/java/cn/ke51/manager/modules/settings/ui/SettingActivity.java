/*
 * Settings screen that shows the size of the app's disk cache and opens the notification,
 * password, feedback, about, help and push-test screens. It also starts update checks, clears the
 * cache, and logs out. Logout is a chain of calls: a confirm dialog leads to clearClientId, which
 * sends a request through RequestFragment. The reply comes back through onVolleyResponse to
 * onLogoutResponse. Only a successful reply wipes local data and, after a short delay, replaces
 * the task with the login screen. mUpdateManager is shared between checkVersionClick and the
 * permission callback.
 */
package cn.ke51.manager.modules.settings.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.component.appUpdate.UpdateManager;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.ui.LoginActivity;
import cn.ke51.manager.modules.main.dao.Badge;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.DiskCacheHelper;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.activeandroid.query.Delete;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class SettingActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Tags the logout request so onVolleyResponse can send its reply to onLogoutResponse.
     */
    private final static int REQUEST_CODE_LOGOUT = 2;

    @Bind(R.id.cache_size) TextView mCacheSize;
    @Bind(R.id.rl_white_list) RelativeLayout rlWhiteList;

    /**
     * Stays null until checkVersionClick runs, so a permission result that arrives first is
     * ignored.
     */
    private UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must happen before initView, because showCacheSize writes into mCacheSize.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        showCacheSize();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 显示缓存大小
     */
    private void showCacheSize() {
        // Integer division truncates, e.g. 1500 bytes gives "1 KB" and 5,000,000 bytes gives
        // 5000000/1024/1024 = "4 MB".
        long size = DiskCacheHelper.size(KwyApplication.getAppContext());
        String unit = "0 B";
        if (size < 1024) {
            unit = size + " B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            unit = size / 1024 + " KB";
        } else if (size >= 1024 * 1024) {
            unit = size / 1024 / 1024 + " MB";
        }
        mCacheSize.setText(unit);
    }

    public void onClick() {

    }

    void newMessageNotify() {
        Intent intent = new Intent(this, NewMessageNotifyActivity.class);
        startActivity(intent);
    }

    void editPwdClick() {
        openChangePwdActivity();
    }

    void feedbackClick() {
        openFeedBackActivity();
    }

    void checkVersionClick() {
        // Each check builds a new manager, which replaces any earlier one that the permission
        // callback would have used.
        mUpdateManager = new UpdateManager(this, true, true);
        mUpdateManager.checkUpdate();
    }

    // UpdateManager asks for storage with request code 111 before it downloads, as on the main screen.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111 && mUpdateManager != null) {
            // An empty grantResults array counts as a denial, so the download starts only on an
            // explicit grant of the first permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mUpdateManager.downloadUpdateFile();
            } else {
                ToastUtils.show("权限被拒绝，无法下载更新包", this);
            }
        }
    }

    void aboutClick() {
        openAboutActivity();
    }

    void help(){
        RouteUtil.open(this, "http://help.example/guide");
    }

    void push(){
        Intent intent = new Intent(this, TestPushActivity.class);
        startActivity(intent);
    }
    void exitClick() {
        DialogUtil.showConfirmDialog(this,
                "<font color='red'>退出当前帐号后将清除所有数据</font>,确定退出?",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Confirming only starts the server request; no local data is removed
                        // until the server reports success.
                        clearClientId();
                    }
                });
    }

    void clearCache() {
        DialogUtil.showConfirmDialog(this, "确认清除缓存?",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DiskCacheHelper.delete(KwyApplication.getAppContext());
                        ToastUtils.show("缓存已清除", SettingActivity.this);
                        // The label is set directly rather than recomputed through showCacheSize.
                        mCacheSize.setText("0B");
                    }
                });
    }

    // start setting activity

    private void openAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        this.startActivity(intent);
    }

    private void openFeedBackActivity() {
        Intent intent = new Intent();
        intent.setClass(this, FeedBackActivity.class);
        this.startActivity(intent);
    }

    private void openChangePwdActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ChangePwdActivity.class);
        this.startActivity(intent);
    }

    private void clearClientId() {
        DialogUtil.showProgressDialog(this, "正在退出...");
        // This activity is the listener, so the reply reaches onVolleyResponse with
        // REQUEST_CODE_LOGOUT; no extra payload is passed.
        RequestFragment.startRequest(REQUEST_CODE_LOGOUT,
                ApiRequests.newClearClientIdRequest(this),
                null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object result, VolleyError error, Object extra) {
        // Any other request code falls through and is ignored.
        switch (requestCode) {
            case REQUEST_CODE_LOGOUT:
                onLogoutResponse(isSuccess, result, error);
                break;
        }
    }

    private void onLogoutResponse(boolean isSuccess, Object result, VolleyError error) {
        if (isSuccess) {
            // Cleanup order on success is disk cache, then stored Badge rows, then the account. On
            // failure the user stays logged in and only sees the error text. The progress dialog
            // is dismissed in both branches.
            DiskCacheHelper.delete(KwyApplication.getAppContext());
            new Delete().from(Badge.class).execute(); // 清除角标数据
            AccountUtils.getInstance().logout();
            __delayOpenLoginActivity();
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    private void __delayOpenLoginActivity() {
        // 延迟打开登录页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openLoginActivity();
            }
        }, 600l);
    }

    private void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to this
        // logged-out screen; finish closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
