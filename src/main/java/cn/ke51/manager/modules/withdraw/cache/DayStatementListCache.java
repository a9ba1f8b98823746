/*
 * Stores day statement entry lists on disk, one per time string, keyed by the class's full name
 * followed by the time string. At most the first 20 entries are written, and reads report back
 * through the callback.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.DayStatementData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DayStatementListCache {
	private static final String KEY = DayStatementListCache.class.getName();

	private static final int MAX_LIST_SIZE=20;
	
	public static void get(Handler handler, Callback<List<DayStatementData.ListBean>> callback, Context context,String timeStr) {
		DiskCacheHelper.getGson(KEY + timeStr , new TypeToken<List<DayStatementData.ListBean>>() {}, handler, callback, context);
	}

	public static void put(List<DayStatementData.ListBean> list, Context context,String timeStr) {
		List<DayStatementData.ListBean> newListBean=list;
		// For 35 entries, only indices 0 to 19 are written; subList gives a view of those, not a
		// copy.
		if(newListBean.size()>MAX_LIST_SIZE){
			newListBean=list.subList(0, MAX_LIST_SIZE);
		}
		DiskCacheHelper.putGson(KEY + timeStr , newListBean,
				new TypeToken<List<DayStatementData.ListBean>>() {}, context);
	}
}
