/*
 * Stores one MoreData object in the disk cache as Gson-serialized JSON under the class's simple
 * name and reads it back through DiskCacheHelper, which receives a Handler and a Callback for the
 * result; it is written whole.
 */
package cn.ke51.manager.modules.main.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.main.info.MoreData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class MoreDataCache {
    public static final String KEY = MoreDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<MoreData> callback, Context context) {
        DiskCacheHelper.getGson(KEY,
            new TypeToken<MoreData>() {

            },
            handler,
            callback,
            context);
    }

    public static void put(MoreData data, Context context) {
        DiskCacheHelper.putGson(KEY,
            data,
            new TypeToken<MoreData>() {
            },
            context);
    }

}
