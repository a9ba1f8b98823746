package cn.ke51.manager.component.appUpdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import cn.ke51.manager.network.Volley;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the new version's APK in the background (UpdateManager's "后台下载"): the file at the
 * intent extra "download_url" goes into UpdateManager.DEFAULT_DOWNLOAD_FILE_PATH under the last
 * segment of the URL, as the foreground download names it. The percentage reaches the callbacks
 * and a notification titled with the extra "title" (e.g. "V2.1.0"); when the file is complete the
 * callbacks hear 100 and the file goes to the package installer (CommonUtils.installAPK).
 */
public class DownloadService extends Service {

    public static final String EXTRA_DOWNLOAD_URL = "download_url";

    public static final String EXTRA_TITLE = "title";

    private static final String CHANNEL_ID = "app_update";

    private static final int NOTIFICATION_ID = 0x5150;

    private static final int TIMEOUT = 15 * 1000;

    public class DownloadBinder extends Binder {

        public void addCallback(CallBack callBack) {
            synchronized (mCallBacks) {
                if (callBack != null && !mCallBacks.contains(callBack)) {
                    mCallBacks.add(callBack);
                }
            }
        }

        public void start() {
            startDownload();
        }
    }

    private final DownloadBinder mBinder = new DownloadBinder();

    private final List<CallBack> mCallBacks = new ArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mDownloadUrl;

    private String mTitle;

    private boolean mDownloading;

    private NotificationManager mNotificationManager;

    private NotificationCompat.Builder mNotification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readExtras(intent);
        return mBinder;
    }

    private void readExtras(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_DOWNLOAD_URL) == null) {
            return;
        }
        mDownloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
    }

    private synchronized void startDownload() {
        // One download at a time; a second start while one runs only adds its callback.
        if (mDownloading || StringUtils.isEmpty(mDownloadUrl)) {
            return;
        }
        mDownloading = true;
        final String url = mDownloadUrl;
        final File file = new File(downloadDir(), fileName(url));
        showNotification(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, file, new CallBack() {
                    @Override
                    public void onProgress(int progress) {
                        postProgress(progress);
                    }
                });
                onFinished(ok, file);
            }
        }, "AppUpdateDownload").start();
    }

    /**
     * UpdateManager.DEFAULT_DOWNLOAD_FILE_PATH's folder, looked up when the download starts (that
     * constant keeps the storage folder of the moment its class was loaded).
     */
    static File downloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "cn.ke51.manager" + File.separator + "download");
    }

    private String fileName(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1);
        return StringUtils.isEmpty(name) ? (mTitle == null ? "update" : mTitle) + ".apk" : name;
    }

    /**
     * Fetches url (as Volley rewrites it) into file, creating its folder. The file is written
     * beside its place first and moved in only when complete (all of Content-Length, when the
     * server gives one), so a broken download leaves the old file. Percentages below 100 go to
     * progress, when given, on this thread.
     *
     * @return whether the new file is in place
     */
    public static boolean download(String url, File file, CallBack progress) {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File temp = new File(dir, file.getName() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(Volley.rewrite(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long soFar = 0;
            int lastPercent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                soFar += read;
                if (total > 0 && progress != null) {
                    int percent = (int) (soFar * 100 / total);
                    // The last step (100) is the caller's to report, once the file is in place.
                    if (percent > lastPercent && percent < 100) {
                        lastPercent = percent;
                        progress.onProgress(percent);
                    }
                }
            }
            out.close();
            out = null;
            if (total > 0 && soFar != total) {
                return false;
            }
            if (file.exists() && !file.delete()) {
                return false;
            }
            return temp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void postProgress(final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                showNotification(progress);
                for (CallBack callBack : callBacks()) {
                    callBack.onProgress(progress);
                }
            }
        });
    }

    private void onFinished(final boolean ok, final File file) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadService.this) {
                    mDownloading = false;
                }
                cancelNotification();
                if (ok) {
                    for (CallBack callBack : callBacks()) {
                        callBack.onProgress(100);
                    }
                    CommonUtils.installAPK(getApplicationContext(), file);
                } else {
                    ToastUtils.show("下载失败，请重试", getApplicationContext());
                }
                stopSelf();
            }
        });
    }

    private List<CallBack> callBacks() {
        synchronized (mCallBacks) {
            return new ArrayList<>(mCallBacks);
        }
    }

    private void showNotification(int progress) {
        if (mNotification == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        "版本更新", NotificationManager.IMPORTANCE_LOW));
            }
            mNotification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(mTitle)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        }
        mNotification.setProgress(100, progress, false)
                .setContentText("正在下载..." + progress + "%");
        mNotificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }

    private void cancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        mNotification = null;
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
