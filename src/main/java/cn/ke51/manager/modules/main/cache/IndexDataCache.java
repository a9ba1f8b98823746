/*
 * Stores one IndexDataBean in the disk cache as Gson-serialized JSON and reads it back through
 * DiskCacheHelper with a Handler and a Callback; the key is the class's simple name, and the
 * object is written whole.
 */
package cn.ke51.manager.modules.main.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class IndexDataCache {

    public static final String KEY = IndexDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<IndexDataBean> callback, Context context) {
        DiskCacheHelper.getGson(KEY,
            new TypeToken<IndexDataBean>() {

            },
            handler,
            callback,
            context);
    }

    public static void put(IndexDataBean data, Context context) {
        DiskCacheHelper.putGson(KEY,
            data,
            new TypeToken<IndexDataBean>() {
            },
            context);
    }
}
