package cn.ke51.manager.modules.bankInfo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.network.Volley;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.StringUtils;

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
 * Downloads the bank tables named in a BankUpdateInfo (intent extra "extra_bank"): link_url into
 * bank.txt and ccb_link_url into ccb_bank.txt, both in DEFAULT_DOWNLOAD_FILE_PATH, where
 * BankInfoManager reads them back. The files are kept as the server sends them (JSON lists of
 * BankInfo / CcbBank). Each file is written beside its place first and moved in only when it is
 * complete, so a broken download leaves the old table. The listeners hear onComplete() only when
 * every file given arrived; the caller then records the new version.
 */
public class BankInfoDownloadService extends Service {

    private static final String TAG = "BankInfoDownload";

    public static final String EXTRA_BANK = "extra_bank";

    private static final String BANK_FILE = "bank.txt";

    private static final String CCB_BANK_FILE = "ccb_bank.txt";

    private static final int TIMEOUT = 15 * 1000;

    /**
     * The folder of the bank tables (in the app's own files, so neither writing nor reading needs a
     * storage permission). Read after the application has started.
     */
    public static String DEFAULT_DOWNLOAD_FILE_PATH = KwyApplication.getAppContext().getFilesDir()
            + File.separator + "bank" + File.separator;

    public interface DownLoadListener {
        void onComplete();
    }

    public class DownloadBinder extends Binder {

        public void addCallback(DownLoadListener listener) {
            synchronized (mListeners) {
                if (listener != null && !mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }

        public void start() {
            startDownload();
        }
    }

    private final DownloadBinder mBinder = new DownloadBinder();

    private final List<DownLoadListener> mListeners = new ArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BankUpdateInfo mBankUpdateInfo;

    private boolean mDownloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readInfo(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readInfo(intent);
        return mBinder;
    }

    private void readInfo(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_BANK)) {
            mBankUpdateInfo = intent.getParcelableExtra(EXTRA_BANK);
        }
    }

    private synchronized void startDownload() {
        // One download at a time; a second start while one runs joins it through the listeners.
        if (mDownloading || mBankUpdateInfo == null) {
            return;
        }
        mDownloading = true;
        final BankUpdateInfo info = mBankUpdateInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both files are tried even when the first fails.
                boolean bankOk = download(info.getLink_url(), BANK_FILE);
                boolean ccbOk = download(info.getCcb_link_url(), CCB_BANK_FILE);
                onFinished(bankOk && ccbOk);
            }
        }, TAG).start();
    }

    private void onFinished(final boolean ok) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (BankInfoDownloadService.this) {
                    mDownloading = false;
                }
                if (ok) {
                    List<DownLoadListener> listeners;
                    synchronized (mListeners) {
                        listeners = new ArrayList<>(mListeners);
                    }
                    for (DownLoadListener listener : listeners) {
                        listener.onComplete();
                    }
                } else {
                    LogUtils.w("bank table download failed");
                }
                stopSelf();
            }
        });
    }

    /**
     * Fetches url into DEFAULT_DOWNLOAD_FILE_PATH + fileName. An empty url means the server has no
     * such file: nothing is fetched and the old one, if any, stays.
     */
    private boolean download(String url, String fileName) {
        if (StringUtils.isEmpty(url)) {
            return true;
        }
        File dir = new File(DEFAULT_DOWNLOAD_FILE_PATH);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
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
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            if (target.exists() && !target.delete()) {
                return false;
            }
            return temp.renameTo(target);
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

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
