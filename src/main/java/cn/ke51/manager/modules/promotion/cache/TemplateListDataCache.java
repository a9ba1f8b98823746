/*
 * Writes and reads one TemplateListData object on disk under a fixed key through DiskCacheHelper's
 * Gson methods; TemplateListResource reads it on start and writes it on stop.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.promotion.bean.TemplateListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

/**
 * 模板列表数据缓存
 */
public class TemplateListDataCache {
    /**
     * Disk cache key, the simple class name, shared by get and put so get reads what put stored.
     */
    public static final String KEY = TemplateListDataCache.class.getSimpleName();

    /**
     * 获取缓存
     *
     * @param handler  Handler
     * @param callback 回调
     * @param context  Context
     */
    public static void get(Handler handler, Callback<TemplateListData> callback, Context context) {
        // The anonymous TypeToken subclass keeps the generic type for Gson at runtime.
        DiskCacheHelper.getGson(KEY, new TypeToken<TemplateListData>() {
        }, handler, callback, context);
    }

    /**
     * 放入缓存
     *
     * @param data    模板列表数据
     * @param context Context
     */
    public static void put(TemplateListData data, Context context) {
        DiskCacheHelper.putGson(KEY, data, new TypeToken<TemplateListData>() {
        }, context);
    }
}
