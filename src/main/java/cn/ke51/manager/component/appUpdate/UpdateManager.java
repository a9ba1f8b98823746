/*
 * Checks a server for a newer app build and, if one exists, offers its download and install.
 * checkUpdate queues a Volley request whose response is stored in mUpdate, then onFinishCheck
 * compares its version code with the installed one and picks the dialog to show; the update button
 * leads, through a storage-permission check, to downloadUpdateFile. isShow marks a visible check
 * whose progress, failure and already-latest outcomes reach the user and which bypasses the
 * ignored version. background selects DownloadService over an in-activity FileDownloader task with
 * a progress dialog, and mUpdate must be filled by a successful check before either runs.
 */
package cn.ke51.manager.component.appUpdate;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.network.Volley;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequest;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class UpdateManager {

    /**
     * Host activity used for dialogs, permission requests, package info, settings and the
     * foreground download.
     */
    private Activity mActivity;
    /**
     * Evaluated once when the class loads; it ends with a separator so a file name can be appended
     * directly.
     */
    public static final String DEFAULT_DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "cn.ke51.manager" + File.separator + "download" + File.separator;

    /**
     * When true, the check is visible: it shows the checking dialog, errors and the already-latest
     * message, and offers even a version marked as ignored.
     */
    private boolean isShow = false;
    /**
     * When true, downloadUpdateFile hands the download to DownloadService rather than running it
     * here with a progress dialog.
     */
    private boolean background = false;
    /**
     * Checking-progress dialog, created lazily by showCheckDialog and reused on later checks.
     */
    private ProgressDialog mDialog;
    /**
     * Latest server response; it is null until a request succeeds, and every method reading
     * version data depends on it.
     */
    private Update mUpdate;

    public UpdateManager(Activity activity, boolean isShow, boolean background) {
        this.isShow = isShow;
        mActivity = activity;
        this.background = background;
    }

    private void onFinishCheck() {
        // A newer build is offered unless the check is silent and its version code equals the
        // stored ignored one. For example, with installed 12, server "13" and ignored 13, the
        // dialog is shown when isShow is true and skipped otherwise.
        if (haveNew()) {
            // 如果提取更新不提示忽略版本
            if (isShow || !isIgnoreVersion())
                showUpdateInfo();
        } else {
            // With no new build, only a visible check reports it; a silent one ends quietly.
            if (isShow) {
                showLatestDialog();
            }
        }
    }

    // 是否忽略版本
    private boolean isIgnoreVersion() {
        if (mUpdate == null)
            return false;

        // Reached from onFinishCheck only after haveNew has parsed the same string, so it is a
        // valid integer there.
        int lastVersion = Integer.parseInt(mUpdate.getLast_version_code());
        int ignore = Settings.IGNORE_VERSION_CODE.getValue(mActivity);
        return lastVersion == ignore;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // The dialog is shown before queuing so it covers the whole request; both response paths
        // hide it.
        if (isShow) {
            showCheckDialog();
        }
        loadUpdateInfo();
    }

    private void loadUpdateInfo() {
        ApiRequest<Update> req = ApiRequests.newUpdateRequest(mActivity);

        req.setListener(new Response.Listener<Update>() {

            @Override
            public void onResponse(Update response) {
                if (isShow)
                    hideCheckDialog();

                // Stored before onFinishCheck because haveNew, isIgnoreVersion and showUpdateInfo
                // all read mUpdate.
                mUpdate = response;
                onFinishCheck();
            }
        }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) {
                // On a silent check, failures are dropped without any message, and mUpdate keeps
                // its previous value.
                if (isShow) {
                    hideCheckDialog();
                    showFailMessage(err);
                }
            }
        });

        // The request runs asynchronously; the two listeners above are the only continuation of
        // the check.
        Volley.getInstance(mActivity).addToRequestQueue(req);
    }

    public boolean haveNew() {
        // Without a response there is nothing to compare, so no update is reported.
        if (mUpdate == null) return false;
        int versionCode = getVersionCode();
        String lastVersion = mUpdate.getLast_version_code();
        // The emptiness check runs first, so parseInt is reached only for a present version
        // string. The result is true only when the installed code is strictly lower, e.g. 12 < 13;
        // equal codes give false.
        return !StringUtils.isEmpty(mUpdate.getLast_version_code())
                && versionCode < Integer.parseInt(lastVersion);
    }

    private void showCheckDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage("正在获取新版本信息...");
        }
        mDialog.show();
    }

    private void hideCheckDialog() {
        // Guards against a call made before showCheckDialog has created the dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private int getVersionCode() {
        // Stays -1 if the package lookup fails, so any server version code of 0 or more then
        // counts as newer.
        int version = -1;
        PackageManager manager = mActivity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the checking dialog, or null if no visible check has shown it yet.
     */
    public ProgressDialog getDialog() {
        return mDialog;
    }

    private void showUpdateInfo() {
        if (mUpdate == null)
            return;
        // DialogUtil receives the inverse of isShow, a title built from the version name, the
        // release notes from mUpdate and the button label.
        boolean isNotShow = !isShow;
        DialogUtil.showAppUpdateDialog(mActivity,
                isNotShow,
                "发现新版本 V" + mUpdate.getLast_version_name(),
                mUpdate.getInfo(),
                "立即更新",
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking stores this version code as ignored, so later silent checks skip
                        // it; unticking clears the stored value.
                        if (isChecked) {
                            int lastVersion = Integer.parseInt(mUpdate.getLast_version_code());
                            Settings.IGNORE_VERSION_CODE.putValue(lastVersion, mActivity);
                        } else {
                            Settings.IGNORE_VERSION_CODE.remove(mActivity);
                        }
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // On API 23 and above without write-storage permission, the permission is
                        // requested with code 111 and no download starts from this click.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    mActivity.getString(R.string.down_update_file_permission_rationale_write_storage),
                                    111);
                        } else {
                            downloadUpdateFile();
                        }
                    }
                });
    }

    /**
     * Only reached from the API 23+ branch in showUpdateInfo, which is what the annotation assumes
     * for requestPermissions and shouldShowRequestPermissionRationale.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // In the rationale case, a non-cancelable dialog explains the need first, and only its
        // positive button triggers the system request; the negative button just closes it.
        if (mActivity.shouldShowRequestPermissionRationale(permission)) {
            new MaterialDialog.Builder(mActivity)
                    .content(rationale)
                    .contentColor(mActivity.getResources().getColor(R.color.text_primary))
                    .positiveText(R.string.mis_permission_dialog_ok)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mActivity.requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .negativeText(R.string.mis_permission_dialog_cancel)
                    .negativeColor(mActivity.getResources().getColor(R.color.gray))
                    .show();
        } else {
            mActivity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Requires mUpdate to be set by a successful check, since both branches read its download URL
     * and version name.
     */
    public void downloadUpdateFile() {
        if (background) {
            ToastUtils.show("正在后台下载...", mActivity);
            // The application context is passed, so the service start and binding are made on it
            // rather than on the activity.
            openDownLoadService(KwyApplication.getAppContext(),
                    mUpdate.getDown_url(), "V" + mUpdate.getLast_version_name());
        } else {
            // The file name is the URL text after the last slash, e.g. a/b/app.apk gives
            // DEFAULT_DOWNLOAD_FILE_PATH + app.apk. With no slash, lastIndexOf gives -1, the
            // substring starts at 0 and the whole URL is used.
            final String filePath = DEFAULT_DOWNLOAD_FILE_PATH
                    + mUpdate.getDown_url().substring(
                    mUpdate.getDown_url().lastIndexOf("/") + 1);
            final ProgressDialog progressDialog = new ProgressDialog(mActivity);
            progressDialog.setTitle("正在下载");
            // Progress is shown as a percentage, matching the 0 to 100 value computed in progress.
            progressDialog.setMax(100);
            progressDialog.show();
            // FileDownloader is initialised with this context before getImpl is used.
            FileDownloader.setup(mActivity);
            FileDownloader
                    .getImpl()
                    .create(mUpdate.getDown_url())
                    .setPath(filePath)
                    .setListener(new FileDownloadListener() {

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }

                        @Override
                        protected void retry(final BaseDownloadTask task,
                                             final Throwable ex, final int retryingTimes,
                                             final int soFarBytes) {
                        }

                        @Override
                        protected void completed(final BaseDownloadTask task) {
                            // Installs from the same path the task was given, then closes the
                            // progress dialog.
                            CommonUtils.installAPK(mActivity, new File(filePath));
                            progressDialog.dismiss();
                        }

                        @Override
                        protected void pending(final BaseDownloadTask task,
                                               final int soFarBytes, final int totalBytes) {
                        }

                        @Override
                        protected void paused(final BaseDownloadTask task,
                                              final int soFarBytes, final int totalBytes) {
                        }

                        @Override
                        protected void error(final BaseDownloadTask task, final Throwable e) {
                            // The toast and dismiss are wrapped so that an exception there only
                            // prints the download error's stack trace.
                            try {
                                ToastUtils.show("下载失败，请重试", mActivity);
                                progressDialog.dismiss();
                            } catch (Exception exx) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void connected(final BaseDownloadTask task,
                                                 final String etag, final boolean isContinue,
                                                 final int soFarBytes, final int totalBytes) {
                        }

                        @Override
                        protected void progress(final BaseDownloadTask task,
                                                final int soFarBytes, final int totalBytes) {
                            // Float division avoids integer truncation to 0, e.g. 512 of 2048
                            // bytes gives 25. A totalBytes of 0 makes the quotient infinite or
                            // NaN, which the cast turns into Integer.MAX_VALUE or 0.
                            int i = (int) (((float) soFarBytes / totalBytes) * 100);
                            progressDialog.setProgress(i);
                            progressDialog.setMessage("正在下载..." + i + "%");
                        }

                        @Override
                        protected void blockComplete(final BaseDownloadTask task) {
                        }
                    }).start();
        }
    }


    private void showLatestDialog() {
        DialogUtil.showMessageDialog(mActivity, "已经是最新版本了");
    }

    private void showFailMessage(VolleyError err) {
        // ApiError turns the Volley error into a message string, shown as a toast.
        String msg = ApiError.getErrorString(mActivity, err);
        ToastUtils.show(msg, mActivity);
    }


    public void openDownLoadService(final Context context, String downLoadUrl, String fileName) {
        // Progress reports from the service are received but ignored.
        final CallBack callBack = new CallBack() {
            @Override
            public void onProgress(int progress) {

            }
        };
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // On connection the callback is registered and the download started, then the
                // binding is released at once. The earlier startService call keeps the service
                // running after the unbind.
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.addCallback(callBack);
                binder.start();
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // The URL and title are passed under the keys download_url and title.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", downLoadUrl);
        intent.putExtra("title", fileName);
        context.startService(intent);
        // BIND_AUTO_CREATE lets the bind create the service if the startService call above has not
        // yet done so.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
