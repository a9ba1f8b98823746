/*
 * Stores and reads one TableListData as Gson through DiskCacheHelper under a single fixed key, the
 * class's simple name. get returns nothing itself; the result comes back through the callback,
 * with the handler passed along.
 */
package cn.ke51.manager.modules.table.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.table.bean.TableListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class TableListDataCache {

    public static final String KEY = TableListDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<TableListData> callback, Context context) {
        // The anonymous subclass keeps the generic type at runtime so Gson can rebuild a
        // TableListData.
        final TypeToken<TableListData> typeToken = new TypeToken<TableListData>() {};
        DiskCacheHelper.getGson(KEY, typeToken, handler, callback, context);
    }

    public static void put(TableListData tableList, Context context) {
        final TypeToken<TableListData> typeToken = new TypeToken<TableListData>() {};
        DiskCacheHelper.putGson(KEY, tableList, typeToken, context);
    }
}
