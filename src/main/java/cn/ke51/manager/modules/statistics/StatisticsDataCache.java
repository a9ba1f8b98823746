/*
 * Stores and reads a single StatisticsData through DiskCacheHelper as Gson JSON, under one key
 * taken from this class's simple name. get hands the result to the callback together with the
 * given handler.
 */
package cn.ke51.manager.modules.statistics;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class StatisticsDataCache {

    public static final String KEY = StatisticsDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<StatisticsData> callback, Context context) {

        // The empty anonymous subclass lets Gson's TypeToken keep the StatisticsData type at
        // runtime.
        DiskCacheHelper.getGson(KEY, new TypeToken<StatisticsData>() {
        }, handler, callback, context);
    }

    public static void put(StatisticsData statisticsData, Context context) {
        DiskCacheHelper.putGson(KEY, statisticsData, new TypeToken<StatisticsData>() {
        }, context);
    }

}
