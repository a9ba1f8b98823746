/*
 * Stores one AccountData object on disk under a fixed key, the class's simple name, through
 * DiskCacheHelper's Gson read and write; a read reports the stored value back through the
 * callback.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.AccountData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class AccountCache {
	public static final String KEY = AccountCache.class.getSimpleName();
	public static void get(Handler handler, Callback<AccountData> callback, Context context) {
		DiskCacheHelper.getGson(KEY, new TypeToken<AccountData>() {}, handler, callback, context);
	}

	public static void put(AccountData storeData, Context context) {
		DiskCacheHelper.putGson(KEY, storeData, new TypeToken<AccountData>() {}, context);
	}
}
