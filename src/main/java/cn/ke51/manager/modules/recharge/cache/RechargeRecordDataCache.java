/*
 * Saves one RechargeRecordData to disk as Gson data under the class's simple name and reads it
 * back through a Callback, with a Handler supplied for the read.
 */
package cn.ke51.manager.modules.recharge.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.recharge.bean.RechargeRecordData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

/**
 * 充值记录缓存
 */
public class RechargeRecordDataCache {
    public static final String KEY = RechargeRecordDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<RechargeRecordData> callback,
                           Context context) {
        // The anonymous TypeToken keeps RechargeRecordData's type at runtime so Gson can
        // deserialize the stored value into it.
        DiskCacheHelper.getGson(KEY, new TypeToken<RechargeRecordData>() {
        }, handler, callback, context);
    }

    public static void put(RechargeRecordData data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<RechargeRecordData>() {
        }, context);
    }
}
