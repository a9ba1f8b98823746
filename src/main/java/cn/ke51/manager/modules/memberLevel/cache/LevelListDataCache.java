/*
 * Reads and writes one LevelListData snapshot in the disk cache as Gson, keyed by this class's
 * simple name.
 */
package cn.ke51.manager.modules.memberLevel.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.memberLevel.bean.LevelListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class LevelListDataCache {
    /**
     * One fixed key means each put replaces the previous snapshot.
     */
    public static final String KEY = LevelListDataCache.class.getSimpleName();

    public static void get(Handler handler,
                           Callback<LevelListData> callback,
                           Context context) {
        // The TypeToken tells the Gson helper which type to rebuild. The result goes to the
        // callback, and the handler is passed along with it.
        DiskCacheHelper.getGson(KEY,
                new TypeToken<LevelListData>() {},
                handler,
                callback,
                context);
    }

    public static void put(LevelListData members,
                           Context context) {
        DiskCacheHelper.putGson(KEY,
                members,
                new TypeToken<LevelListData>() {},
                context);
    }
}
