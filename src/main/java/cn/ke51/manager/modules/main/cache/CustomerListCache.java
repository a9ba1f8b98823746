/*
 * Stores the customer list in the disk cache as Gson-serialized JSON under a key built from this
 * class's full name, and reads it back by handing DiskCacheHelper a Handler and a Callback for the
 * result.
 */
package cn.ke51.manager.modules.main.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.main.info.CustomerListData.ListBean;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 老客列表缓存
 */
public class CustomerListCache {
    public static void get(Handler handler, Callback<List<ListBean>> callback, Context context) {
        DiskCacheHelper.getGson(KEY,
            new TypeToken<List<ListBean>>() {

            },
            handler,
            callback,
            context);
    }

    private static final int MAX_LIST_SIZE = 20;
    private static final String KEY = CustomerListCache.class.getName();

    public static void put(List<ListBean> list, Context context) {
        // Only the first 20 entries are written; a 35-entry list, for example, is stored as
        // entries 0 to 19, and shorter lists are stored whole.
        if (list.size() > MAX_LIST_SIZE) {
            list = list.subList(0, MAX_LIST_SIZE);
        }
        DiskCacheHelper.putGson(KEY,
            list,
            new TypeToken<List<ListBean>>() {

            },
            context);
    }
}
