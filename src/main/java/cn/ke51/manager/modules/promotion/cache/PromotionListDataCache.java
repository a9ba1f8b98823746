/*
 * Caches one promotion list response on disk under a single fixed key, the class's simple name.
 * Each put replaces the stored value, and get passes the stored value to the callback together
 * with the handler.
 */
package cn.ke51.manager.modules.promotion.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.promotion.bean.PromotionListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class PromotionListDataCache {
    public static final String KEY = PromotionListDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<PromotionListData> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<PromotionListData>() {
        }, handler, callback, context);
    }

    public static void put(PromotionListData promotionListData, Context context) {
        // The TypeToken tells Gson the full type of the object to write, and the reader uses a
        // matching token to rebuild it.
        DiskCacheHelper.putGson(KEY, promotionListData, new TypeToken<PromotionListData>() {
        }, context);
    }
}
