/*
 * Saves and restores the whole WithdrawData on disk as Gson under a key built from the simple
 * class name, with reads handed back through the given Handler and callback.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class WithdrawWayCache {

    public static final String KEY = WithdrawWayCache.class.getSimpleName();

    public static void get(Handler handler, Callback<WithdrawData> callback, Context context) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson can rebuild a
        // WithdrawData from the stored text.
        DiskCacheHelper.getGson(KEY, new TypeToken<WithdrawData>(){}, handler, callback, context);
    }

    public static void put(WithdrawData data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<WithdrawData>(){}, context);
    }

}
