/*
 * Persists up to the first 20 products as a Gson list under a key built from this class's full
 * name, and reads them back through the given Handler and Callback. Longer lists are cut to a
 * subList view before writing, so a 35-item list stores items 0 to 19.
 */
package cn.ke51.manager.modules.productManage.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProductListDataCache {
    private static final int MAX_LIST_SIZE = 20;

    private static final String KEY = ProductListDataCache.class.getName();

    public static void get(Handler handler, Callback<List<Product>> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<List<Product>>() {
        }, handler, callback, context);
    }

    public static void put(List<Product> productList, Context context) {
        if (productList.size() > MAX_LIST_SIZE) {
            productList = productList.subList(0, MAX_LIST_SIZE);
        }

        DiskCacheHelper.putGson(KEY, productList, new TypeToken<List<Product>>() {
        }, context);
    }
}
