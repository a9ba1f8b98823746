/*
 * Keeps the most recent message list of each customer on disk as Gson data through
 * DiskCacheHelper. The key is this class name followed by the customer id, so each customer gets a
 * separate entry. put writes at most the last MAX_LIST_SIZE items. get hands the stored list to a
 * Callback through the given Handler.
 */
package cn.ke51.manager.modules.message.data;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.message.bean.CustomerMessageListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CustomerMessageListCache {

    private static final String KEY = CustomerMessageListCache.class.getName();

    /**
     * The list is expected oldest first, so keeping the tail keeps the newest 20 messages.
     */
    private static final int MAX_LIST_SIZE = 20;

    public static void get(final Handler handler, final Callback<List<CustomerMessageListData.ListBean>> callback, final Context context, String customerId) {
        DiskCacheHelper.getGson(KEY + customerId,
                new TypeToken<List<CustomerMessageListData.ListBean>>() {
                }, handler, callback, context);
    }

    public static void put(final List<CustomerMessageListData.ListBean> list, final Context context, String customerId) {
        // For example, a list of 35 items is stored as subList(15, 35), which holds items 15 to
        // 34. A list of 20 or fewer items is stored whole.
        final List<CustomerMessageListData.ListBean> cacheList = list.size() > MAX_LIST_SIZE ? list
                .subList(list.size() - MAX_LIST_SIZE, list.size()) : list;
        DiskCacheHelper.putGson(KEY + customerId, cacheList,
                new TypeToken<List<CustomerMessageListData.ListBean>>() {
                }, context);
    }

}
