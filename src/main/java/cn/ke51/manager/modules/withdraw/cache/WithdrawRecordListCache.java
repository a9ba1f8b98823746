/*
 * Saves the withdraw-record list to disk as Gson under one key taken from the class name, so
 * WithdrawRecordResource can show earlier rows before a reload returns.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.WithdrawRecordData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WithdrawRecordListCache {

    private static final int MAX_LIST_SIZE = 20;

    private static final String KEY = WithdrawRecordListCache.class.getName();

    public static void get(Handler handler, Callback<List<WithdrawRecordData.ListBean>> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<List<WithdrawRecordData.ListBean>>(){}, handler, callback, context);
    }

    public static void put(List<WithdrawRecordData.ListBean> list, Context context) {
        // Trims the list to its first MAX_LIST_SIZE rows before saving. For 35 rows, only rows 0
        // to 19 are written.
        if (list.size() > MAX_LIST_SIZE) {
            list = list.subList(0, MAX_LIST_SIZE);
        }
        DiskCacheHelper.putGson(KEY, list, new TypeToken<List<WithdrawRecordData.ListBean>>(){}, context);
    }

}
