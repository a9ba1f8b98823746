/*
 * Caches one promotion detail per promotion id on disk, with the key built from the class's simple
 * name, an underscore and the id. For example, id "12" is stored under "PromotionDetailCache_12",
 * and a null id becomes the literal text "null" in the key.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.promotion.bean.PromotionDetailData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class PromotionDetailCache {
    public static final String KEY = PromotionDetailCache.class.getSimpleName();

    public static void get(Handler handler, Callback<PromotionDetailData> callback, Context context, String id) {
        // Reads go through DiskCacheHelper, which delivers the value to the callback together with
        // the given Handler instead of returning it.
        DiskCacheHelper.getGson(KEY + "_" + id, new TypeToken<PromotionDetailData>() {
        }, handler, callback, context);
    }

    public static void put(PromotionDetailData promotionDetailData, Context context,String id) {
        DiskCacheHelper.putGson(KEY + "_" + id, promotionDetailData, new TypeToken<PromotionDetailData>() {
        }, context);
    }
}
