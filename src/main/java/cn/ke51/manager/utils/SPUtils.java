package cn.ke51.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ke51.manager.KwyApplication;

/**
 * The app's settings (session id, saved phone and company, flags), kept in one shared preferences
 * file. Values are strings, booleans, ints, longs or floats.
 */
public class SPUtils {

    private static final String FILE_NAME = "kwy_settings";

    private SPUtils() {
    }

    private static SharedPreferences getPreferences() {
        return KwyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under the key; a null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * The value stored under the key, read as the type of the default, or the default when the
     * key is not stored. A null default reads a string.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }
}
