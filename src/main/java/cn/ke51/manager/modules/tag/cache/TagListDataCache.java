/*
 * Saves and reads one TagListData in the disk cache as Gson, under a key taken from this class's
 * simple name. get and put use the same key and the same type token, so both address the same
 * entry.
 */
package cn.ke51.manager.modules.tag.cache;

import android.content.Context;
import android.os.Handler;

import cn.ke51.manager.modules.tag.bean.TagListData;
import cn.ke51.manager.utils.Callback;
import cn.ke51.manager.utils.DiskCacheHelper;

import com.google.gson.reflect.TypeToken;

public class TagListDataCache {

    public static final String KEY = TagListDataCache.class.getSimpleName();

    public static void get(Handler handler, Callback<TagListData> callback, Context context) {
        DiskCacheHelper.getGson(KEY, new TypeToken<TagListData>() {
        }, handler, callback, context);
    }

    public static void put(TagListData tagListData, Context context) {
        DiskCacheHelper.putGson(KEY, tagListData, new TypeToken<TagListData>() {
        }, context);
    }
}
