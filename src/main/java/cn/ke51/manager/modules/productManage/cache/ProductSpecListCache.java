/*
 * Caches the spec list of each product separately as Gson through DiskCacheHelper, keyed by this
 * class's full name, a dot and the product id. Writes keep only the first 20 entries, so a product
 * with 30 specs stores entries 0 to 19, and reads return at most 20.
 */
package cn.ke51.manager.modules.productManage.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProductSpecListCache {
    private static final int MAX_LIST_SIZE = 20;

    private static final String KEY = ProductSpecListCache.class.getName();

    public static void get(Handler handler, Callback<List<ProductSpecListData.ListBean>> callback, Context context, String productId) {
        DiskCacheHelper.getGson(KEY + "." + productId, new TypeToken<List<ProductSpecListData.ListBean>>() {
        }, handler, callback, context);
    }

    public static void put(List<ProductSpecListData.ListBean> list, Context context, String productId) {
        if (list.size() > MAX_LIST_SIZE) {
            list = list.subList(0, MAX_LIST_SIZE);
        }

        DiskCacheHelper.putGson(KEY + "." + productId, list, new TypeToken<List<ProductSpecListData.ListBean>>() {
        }, context);
    }


}
