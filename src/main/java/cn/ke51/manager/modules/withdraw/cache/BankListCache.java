/*
 * Stores one BankListData on disk under the class's simple name as its key, read and written as
 * Gson by DiskCacheHelper; get reports the stored value back through the callback.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.BankListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class BankListCache {
	public static final String KEY = BankListCache.class.getSimpleName();
	public static void get(Handler handler, Callback<BankListData> callback,
			Context context) {
		DiskCacheHelper.getGson(KEY, new TypeToken<BankListData>() {
		}, handler, callback, context);
	}

	public static void put(BankListData data, Context context) {
		DiskCacheHelper.putGson(KEY, data, new TypeToken<BankListData>() {
		}, context);
	}
}
