/*
 * Keeps a single withdraw-way entry on disk as Gson under one fixed key. It is read back through a
 * Handler and callback, and clear deletes it.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.WithdrawData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class MyWithdrawWayCache {

    public static final String KEY = MyWithdrawWayCache.class.getName();

    public static void get(Handler handler, Callback<WithdrawData.ListBean> callback, Context context) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can rebuild a
        // WithdrawData.ListBean from the stored text.
        DiskCacheHelper.getGson(KEY, new TypeToken<WithdrawData.ListBean>(){}, handler, callback, context);
    }

    public static void put(WithdrawData.ListBean data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<WithdrawData.ListBean>(){}, context);
    }

    public static void clear(Context context) {
        DiskCacheHelper.remove(KEY, context);
    }

}
