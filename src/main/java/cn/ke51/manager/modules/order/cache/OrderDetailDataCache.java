/*
 * Reads and writes one OrderDetailData per order id and order type in the disk cache through
 * DiskCacheHelper's Gson methods, with TypeToken subclasses keeping the generic type for Gson.
 */
package cn.ke51.manager.modules.order.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class OrderDetailDataCache {
    public static final String KEY = OrderDetailDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<OrderDetailData> callback, Context context, String orderId, String orderType) {
        // The key joins this class's simple name, the id and the type: id "42" with type "1" gives
        // "OrderDetailDataCache421".
        DiskCacheHelper.getGson(KEY + orderId + orderType, new TypeToken<OrderDetailData>() {
        }, handler, callback, context);
    }

    public static void put(OrderDetailData value, Context context, String orderId, String orderType) {
        DiskCacheHelper.putGson(KEY + orderId + orderType, value, new TypeToken<OrderDetailData>() {
        }, context);
    }

}
