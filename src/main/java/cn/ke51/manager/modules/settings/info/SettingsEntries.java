/*
 * Wraps access to the default SharedPreferences in entry objects. SettingsEntry resolves the key
 * string and the default through a Context on every call. Each subclass maps getValue,
 * getDefaultValue and putValue to the matching typed getter and putter. A missing stored value
 * yields the resource default, and remove deletes the key so the default applies again.
 */
package cn.ke51.manager.modules.settings.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed entries of the app's default shared preferences. Each entry is named by two resources:
 * a string resource holding its key and a resource of its own type holding its default value.
 */
public class SettingsEntries {

    /**
     * Holds only resource ids, so one entry can be a static constant that reads its key and
     * default in whatever Context it is given.
     */
    public abstract static class SettingsEntry<T> {

        private final int mKeyResId;
        private final int mDefaultValueResId;

        public SettingsEntry(int keyResId, int defaultValueResId) {
            mKeyResId = keyResId;
            mDefaultValueResId = defaultValueResId;
        }

        protected String getKey(Context context) {
            return context.getString(mKeyResId);
        }

        protected int getDefaultValueResId() {
            return mDefaultValueResId;
        }

        protected SharedPreferences getPreferences(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        public abstract T getDefaultValue(Context context);

        public abstract T getValue(Context context);

        public abstract void putValue(T value, Context context);

        /**
         * After remove, getValue returns the default from resources until a new value is put.
         */
        public void remove(Context context) {
            getPreferences(context).edit().remove(getKey(context)).apply();
        }
    }

    public static class StringSettingsEntry extends SettingsEntry<String> {

        public StringSettingsEntry(int keyResId, int defaultValueResId) {
            super(keyResId, defaultValueResId);
        }

        @Override
        public String getDefaultValue(Context context) {
            return context.getString(getDefaultValueResId());
        }

        @Override
        public String getValue(Context context) {
            // The default is used only when the key is absent; a key stored as another type makes
            // SharedPreferences.getString throw ClassCastException.
            return getPreferences(context).getString(getKey(context), getDefaultValue(context));
        }

        @Override
        public void putValue(String value, Context context) {
            // apply changes the in-memory preferences at once and writes to disk in the
            // background, so a following getValue already sees the new value.
            getPreferences(context).edit().putString(getKey(context), value).apply();
        }
    }

    public static class BooleanSettingsEntry extends SettingsEntry<Boolean> {

        public BooleanSettingsEntry(int keyResId, int defaultValueResId) {
            super(keyResId, defaultValueResId);
        }

        @Override
        public Boolean getDefaultValue(Context context) {
            return context.getResources().getBoolean(getDefaultValueResId());
        }

        @Override
        public Boolean getValue(Context context) {
            return getPreferences(context).getBoolean(getKey(context), getDefaultValue(context));
        }

        @Override
        public void putValue(Boolean value, Context context) {
            // value is unboxed for putBoolean, so a null value throws NullPointerException; to
            // clear the entry, call remove instead.
            getPreferences(context).edit().putBoolean(getKey(context), value).apply();
        }
    }

    public static class IntegerSettingsEntry extends SettingsEntry<Integer> {

        public IntegerSettingsEntry(int keyResId, int defaultValueResId) {
            super(keyResId, defaultValueResId);
        }

        @Override
        public Integer getDefaultValue(Context context) {
            // defaultValueResId must name an integer resource here, because getInteger reads it; a
            // boolean entry needs a bool resource and a string entry a string one.
            return context.getResources().getInteger(getDefaultValueResId());
        }

        @Override
        public Integer getValue(Context context) {
            return getPreferences(context).getInt(getKey(context), getDefaultValue(context));
        }

        @Override
        public void putValue(Integer value, Context context) {
            getPreferences(context).edit().putInt(getKey(context), value).apply();
        }
    }
}
