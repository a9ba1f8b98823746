package cn.ke51.manager.modules.bankInfo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.component.appUpdate.DownloadService;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.StringUtils;

import java.io.File;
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
        return DownloadService.download(url, new File(DEFAULT_DOWNLOAD_FILE_PATH, fileName), null);
    }
}
