/*
 * Caches a single promotion detail on disk under one fixed key, the class's simple name. Each put
 * overwrites the one stored entry, whichever promotion it belongs to, and get passes that entry to
 * the callback together with the handler.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.promotion.bean.PromotionDetailData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class PromotionDetailDataCache {
    public static final String KEY = PromotionDetailDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<PromotionDetailData> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<PromotionDetailData>() {
        }, handler, callback, context);
    }

    public static void put(PromotionDetailData promotionDetailData, Context context) {
        DiskCacheHelper.putGson(KEY, promotionDetailData, new TypeToken<PromotionDetailData>() {
        }, context);
    }
}
