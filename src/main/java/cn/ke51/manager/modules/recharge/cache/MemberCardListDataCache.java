/*
 * Stores one MemberCardListData on disk as Gson data under a fixed key, the class's simple name; a
 * read hands back its value through a Callback, with a Handler passed along, instead of returning
 * it.
 */
package cn.ke51.manager.modules.recharge.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.recharge.bean.MemberCardListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

/**
 * 会员卡列表的缓存数据
 */
public class MemberCardListDataCache {
    public static final String KEY = MemberCardListDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<MemberCardListData> callback,
                           Context context) {
        // The empty anonymous TypeToken subclass keeps the generic type at runtime so Gson can
        // rebuild the object.
        DiskCacheHelper.getGson(KEY, new TypeToken<MemberCardListData>() {
        }, handler, callback, context);
    }

    public static void put(MemberCardListData data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<MemberCardListData>() {
        }, context);
    }
}
