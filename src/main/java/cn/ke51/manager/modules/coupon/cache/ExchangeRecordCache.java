/*
 * Persists a capped list of exchange records to disk under one fixed key through DiskCacheHelper's
 * Gson helpers. put writes at most MAX_LIST_SIZE entries, and get reads them back and hands the
 * list to the callback on the given Handler.
 */
package cn.ke51.manager.modules.coupon.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.coupon.bean.ExchangeRecordData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ExchangeRecordCache {

    /**
     * Using the class name as the key keeps this cache entry apart from other entries in the same
     * disk cache.
     */
    private static final String KEY = ExchangeRecordCache.class.getName();
    private static final int MAX_LIST_SIZE = 20;

    public static void get(Handler handler,
                           Callback<List<ExchangeRecordData.ListBean>> callback,
                           Context context) {
        // The anonymous TypeToken subclass keeps the generic List element type so the stored JSON
        // can be rebuilt into ListBean objects.
        DiskCacheHelper.getGson(KEY, new TypeToken<List<ExchangeRecordData.ListBean>>() {}, handler, callback, context);
    }

    public static void put(List<ExchangeRecordData.ListBean> list, Context context) {
        // Only the first MAX_LIST_SIZE records are cached
        List<ExchangeRecordData.ListBean> toPut = list;
        if (list.size() > MAX_LIST_SIZE) {
            // subList returns a view of the first 20 items rather than a copy; for example, 35
            // records are stored as 20.
            toPut = list.subList(0, MAX_LIST_SIZE);
        }

        DiskCacheHelper.putGson(KEY, toPut, new TypeToken<List<ExchangeRecordData.ListBean>>() {}, context);
    }
}
