/*
 * Stores one BankCardListData on disk under the class's simple name as its key, through
 * DiskCacheHelper's Gson read and write; get hands over the handler and callback so the stored
 * value comes back through the callback.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.BankCardListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class BankCardListCache {
	public static final String KEY = BankCardListCache.class.getSimpleName();
	public static void get(Handler handler, Callback<BankCardListData> callback,
			Context context) {
		DiskCacheHelper.getGson(KEY, new TypeToken<BankCardListData>() {
		}, handler, callback, context);
	}

	public static void put(BankCardListData data, Context context) {
		DiskCacheHelper.putGson(KEY, data, new TypeToken<BankCardListData>() {
		}, context);
	}
}
