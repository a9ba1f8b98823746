/*
 * Stores and reads back the group-send list as Gson JSON through DiskCacheHelper, under one key
 * built from the class name. get hands the Handler and callback on to DiskCacheHelper, and put
 * writes at most the first twenty items.
 */
package cn.ke51.manager.modules.common.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.common.bean.GroupSendListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GroupSendListCache {

    private static final int MAX_LIST_SIZE = 20;
    private static final String KEY = GroupSendListCache.class.getName();

    public static void get(Handler handler, final Callback<List<GroupSendListData.ListBean>> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<List<GroupSendListData.ListBean>>() { }, handler, callback, context);
    }

    public static void put(List<GroupSendListData.ListBean> list, Context context) {
        // A 35-item list stores only items 0 to 19; subList is a view of the caller's list, not a
        // copy.
        if (list.size() > MAX_LIST_SIZE)
            list = list.subList(0, MAX_LIST_SIZE);
        DiskCacheHelper.putGson(KEY, list, new TypeToken<List<GroupSendListData.ListBean>>() { }, context);
    }
}
