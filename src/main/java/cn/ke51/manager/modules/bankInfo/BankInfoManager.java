/*
 * Asks the server whether a bank list newer than the BANK_VERSION setting exists. If a newer list
 * has a CCB link, it starts BankInfoDownloadService with the update details. When the download
 * completes, the new version is saved. The static helpers read bank.txt and ccb_bank.txt from the
 * service's download folder and parse their JSON into lists.
 */
package cn.ke51.manager.modules.bankInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.melvono.volley.Response;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.modules.settings.info.Settings;
import cn.ke51.manager.network.Volley;
import cn.ke51.manager.network.api.ApiRequest;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.GsonHelper;
import cn.ke51.manager.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class BankInfoManager {

    private Context mContext;
    private BankUpdateInfo mBankUpdateInfo;
    private int mCurBankVer;

    public BankInfoManager(Context context) {
        mContext = context;
        // The stored version is read once here and used both in the request and in later
        // comparisons.
        mCurBankVer = Settings.BANK_VERSION.getValue(mContext);
    }

    public void checkBankInfo() {
        loadBankInfo();
    }

    private void loadBankInfo() {
        ApiRequest<BankUpdateInfo> apiRequest = ApiRequests.newBankInfo(mContext, mCurBankVer + "");

        apiRequest.setListener(new Response.Listener<BankUpdateInfo>() {
            @Override
            public void onResponse(BankUpdateInfo response) {
                mBankUpdateInfo = response;
                onFinishCheck();
            }
        });

        Volley.getInstance(mContext).addToRequestQueue(apiRequest);
    }

    private void onFinishCheck() {
        // Example: stored 3, server 5 and a non-empty CCB link starts the download; a server
        // version of 3, or an empty link, does nothing.
        if (mBankUpdateInfo.getBank_ver() > mCurBankVer && !StringUtils.isEmpty(mBankUpdateInfo.getCcb_link_url())) {
            // The service is started and bound on the application context rather than the one
            // passed to the constructor.
            openDownLoadService(KwyApplication.getAppContext());
        }
    }


    public void openDownLoadService(final Context context) {

        final BankInfoDownloadService.DownLoadListener listener = new BankInfoDownloadService.DownLoadListener() {
            @Override
            public void onComplete() {
                // The version is saved only after the download reports completion, so a failed
                // download is tried again on the next check.
                if (mBankUpdateInfo.getBank_ver() > mCurBankVer) {
                    Settings.BANK_VERSION.putValue(mBankUpdateInfo.getBank_ver(), mContext);
                }
            }
        };

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Assumes the bound service returns its DownloadBinder.
                BankInfoDownloadService.DownloadBinder binder = (BankInfoDownloadService.DownloadBinder) iBinder;
                binder.addCallback(listener);
                binder.start();
                // Unbinding right after start is possible because startService below keeps the
                // service running.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(context, BankInfoDownloadService.class);
        // Passed as a Parcelable extra, so the service receives a copy of the update details.
        intent.putExtra("extra_bank", mBankUpdateInfo);
        // Starting before binding lets the service outlive the immediate unbind.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 从存储文件中读取所有银行信息并转换为实体
     */
    public static List<BankInfo> getAllBankInfo() {
        String str = getBankInfoJson();
        if (TextUtils.isEmpty(str)) {
            // Null when the file is missing or nothing could be read.
            return null;
        } else {
            return GsonHelper.get().fromJson(str, new TypeToken<List<BankInfo>>() {
            }.getType());
        }
    }

    /**
     * 从存储文件中读取所有建行银行信息并转换为实体
     */
    public static List<CcbBank> getCcbBank() {
        String str = getCcbBankJson();
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return GsonHelper.get().fromJson(str, new TypeToken<List<CcbBank>>() {
            }.getType());
        }
    }


    /**
     * 从存储文件中读取所有银行信息
     */
    private static String getBankInfoJson() {
        // Lines are joined without separators, which suits one JSON document.
        String path = BankInfoDownloadService.DEFAULT_DOWNLOAD_FILE_PATH + "bank.txt";
        File bankFile = new File(path);
        if (!bankFile.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader bankReader = new BufferedReader(new FileReader(bankFile));
            String tempString;
            while ((tempString = bankReader.readLine()) != null) {
                builder.append(tempString);
            }
            bankReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 从存储文件中读取所有建行银行信息
     */
    private static String getCcbBankJson() {
        // Same reading as the general bank file, but for the CCB list.
        String path = BankInfoDownloadService.DEFAULT_DOWNLOAD_FILE_PATH + "ccb_bank.txt";
        File bankFile = new File(path);
        if (!bankFile.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader bankReader = new BufferedReader(new FileReader(bankFile));
            String tempString;
            while ((tempString = bankReader.readLine()) != null) {
                builder.append(tempString);
            }
            bankReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
