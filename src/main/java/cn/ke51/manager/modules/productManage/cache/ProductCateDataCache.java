/*
 * Stores and reads one ProductCateData object as Gson through DiskCacheHelper under a fixed key
 * built from that class's simple name, so every caller shares one cached copy; reads deliver their
 * result through the given Handler and Callback.
 */
package cn.ke51.manager.modules.productManage.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class ProductCateDataCache {
    public static final String KEY = ProductCateData.class.getSimpleName();

    public static void get(Handler handler, Callback<ProductCateData> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<ProductCateData>() {
        }, handler, callback, context);
    }

    public static void put(ProductCateData listCache, Context context) {
        DiskCacheHelper.putGson(KEY, listCache, new TypeToken<ProductCateData>() {
        }, context);
    }
}
