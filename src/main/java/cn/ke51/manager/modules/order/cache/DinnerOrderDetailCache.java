/*
 * Reads and writes one DinnerOrderDetail per order in the disk cache through DiskCacheHelper's
 * Gson methods, keying each entry by this class's simple name followed by the order id.
 */
package cn.ke51.manager.modules.order.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class DinnerOrderDetailCache {

    public static final String KEY = DinnerOrderDetailCache.class.getSimpleName();

    public static void get(Handler handler, Callback<DinnerOrderDetail> callback, Context context, String orderId) {
        // The anonymous TypeToken subclass keeps the generic type so Gson can rebuild the object;
        // with orderId "42" the key is "DinnerOrderDetailCache42".
        DiskCacheHelper.getGson(KEY + orderId, new TypeToken<DinnerOrderDetail>() {
        }, handler, callback, context);
    }

    public static void put(DinnerOrderDetail value, Context context, String orderId) {
        DiskCacheHelper.putGson(KEY + orderId, value, new TypeToken<DinnerOrderDetail>() {
        }, context);
    }

}
