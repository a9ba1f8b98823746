/*
 * Saves the month-statement list to disk as Gson under one fixed key, so a screen can show the
 * last rows it saw before the network reload finishes. Reads pass the Handler and callback
 * straight on to DiskCacheHelper.getGson.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.MonthStatementData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MonthStatementListCache {

    private static final int MAX_LIST_SIZE = 20;

    private static final String KEY = MonthStatementListCache.class.getName();

    public static void get(Handler handler, Callback<List<MonthStatementData.ListBean>> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<List<MonthStatementData.ListBean>>(){}, handler, callback, context);
    }

    public static void put(List<MonthStatementData.ListBean> list, Context context) {
        // Only the first MAX_LIST_SIZE rows are kept. A 35-row list is saved as its first 20, and
        // a list of 20 or fewer is saved whole.
        if (list.size() > MAX_LIST_SIZE) {
            list = list.subList(0, MAX_LIST_SIZE);
        }
        DiskCacheHelper.putGson(KEY, list, new TypeToken<List<MonthStatementData.ListBean>>(){}, context);
    }

}
