/*
 * Stores the most recent group-send records, at most twenty, on disk and loads them back
 * asynchronously through a Handler and a callback. The key is the class's fully qualified name,
 * which includes this package, so this cache never shares an entry with the same-named class in
 * the bean package.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.promotion.bean.GroupSendRecordData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GroupSendRecordCache {
    private static final String KEY = GroupSendRecordCache.class.getName();
    private static final int MAX_LIST_SIZE = 20;

    public static void get(Handler handler, Callback<List<GroupSendRecordData.ListBean>> callback, Context context) {
        DiskCacheHelper.<List<GroupSendRecordData.ListBean>>getGson(KEY, new TypeToken<List<GroupSendRecordData.ListBean>>() {
        }, handler, callback, context);
    }

    public static void put(List<GroupSendRecordData.ListBean> list, Context context) {
        // Lists longer than MAX_LIST_SIZE are cut to their first twenty entries before writing;
        // shorter lists are written unchanged.
        if (list.size() > MAX_LIST_SIZE) {
            list = list.subList(0, MAX_LIST_SIZE);
        }
        DiskCacheHelper.putGson(KEY, list, new TypeToken<List<GroupSendRecordData.ListBean>>() {
        }, context);
    }
}
