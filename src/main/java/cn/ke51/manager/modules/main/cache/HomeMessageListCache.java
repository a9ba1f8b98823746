/*
 * Stores the home message list in the disk cache as Gson-serialized JSON under a key built from
 * this class's full name; reads hand DiskCacheHelper a Handler and a Callback that receives the
 * list.
 */
package cn.ke51.manager.modules.main.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.main.info.MessageListData.ListBean;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HomeMessageListCache {
    public static void get(Handler handler, Callback<List<ListBean>> callback, Context context) {
        DiskCacheHelper.getGson(KEY,
            new TypeToken<List<ListBean>>() {

            },
            handler,
            callback,
            context);
    }

    private static final int MAX_LIST_SIZE = 20;
    private static final String KEY = HomeMessageListCache.class.getName();

    public static void put(List<ListBean> list, Context context) {
        // Writes keep at most 20 entries, so a 30-message list is stored as its first 20 and
        // shorter lists are stored whole.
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
