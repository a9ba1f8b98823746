/*
 * Same disk pattern for the staff list: one StaffListData object is stored as Gson under a key
 * from this class's simple name. It is read through a handler and callback and written by put
 * under that key.
 */
package cn.ke51.manager.modules.staffManage.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.staffManage.bean.StaffListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class StaffListDataCache {
    public static final String KEY = StaffListDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<StaffListData> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<StaffListData>() {
        }, handler, callback, context);
    }

    public static void put(StaffListData data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<StaffListData>() {
        }, context);
    }
}
