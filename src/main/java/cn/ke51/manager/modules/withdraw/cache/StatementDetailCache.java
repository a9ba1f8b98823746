/*
 * Stores one statement detail per id on disk as Gson. The id is appended to the key, so different
 * ids get separate entries.
 */
package cn.ke51.manager.modules.withdraw.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.withdraw.bean.StatementDetail;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class StatementDetailCache {

    public static final String KEY = StatementDetailCache.class.getSimpleName();

    public static void get(Handler handler, Callback<StatementDetail> callback, Context context, String id) {
        // For id 42 the key is StatementDetailCache_42. A null id is joined as the text null.
        DiskCacheHelper.getGson(KEY + "_" + id, new TypeToken<StatementDetail>(){}, handler, callback, context);
    }

    public static void put(StatementDetail data, Context context, String id) {
        DiskCacheHelper.putGson(KEY + "_" + id, data, new TypeToken<StatementDetail>(){}, context);
    }
}
