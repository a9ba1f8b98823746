/*
 * Stores and reads back one ShopInfo through DiskCacheHelper's Gson methods, always under one
 * fixed key taken from this class's simple name. get passes the handler and callback on to the
 * helper, which delivers the result to the callback.
 */
package cn.ke51.manager.modules.shopManage.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.shopManage.bean.ShopInfo;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class ShopInfoCache {
  public static final String KEY = ShopInfoCache.class.getSimpleName();

  public static void get(Handler handler,
      Callback<ShopInfo> callback, Context context) {
    DiskCacheHelper.getGson(KEY, new TypeToken<ShopInfo>() {
    }, handler, callback, context);
  }

  public static void put(ShopInfo data, Context context) {
    DiskCacheHelper.putGson(KEY, data, new TypeToken<ShopInfo>() {
    }, context);
  }
}
