/*
 * Stores one OrderListData on disk under a fixed key, the class's simple name, through
 * DiskCacheHelper's Gson helpers; get passes the handler and callback on to the read, and put
 * writes a value under the same key.
 */
package cn.ke51.manager.modules.main.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class OrderListDataCache {
    public static final String KEY = OrderListDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<OrderListData> callback,
                           Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<OrderListData>() {}, handler,
                callback, context);
    }

    public static void put(OrderListData response, Context context) {
      DiskCacheHelper.putGson(KEY, response, new TypeToken<OrderListData>() {},
                context);

    }
}
