/*
 * Keeps one StaffIdentityData object on disk as Gson, under a fixed key taken from the class's
 * simple name. get passes the handler and callback on to DiskCacheHelper for the read, and put
 * writes under the same key.
 */
package cn.ke51.manager.modules.staffManage.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class StaffIdentityDataCache {
    public static final String KEY = StaffIdentityDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<StaffIdentityData> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<StaffIdentityData>() {
        }, handler, callback, context);
    }

    public static void put(StaffIdentityData data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<StaffIdentityData>() {
        }, context);
    }
}
