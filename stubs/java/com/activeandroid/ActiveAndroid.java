package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ActiveAndroid (an ORM over Android's SQLite), written from the app's calls.
 *
 * initialize(Context) opens the database named by the manifest's application meta-data, as the
 * library does: AA_DB_NAME (default "Application.db"), AA_DB_VERSION (default 1) and, optionally,
 * AA_MODELS (comma-separated Model class names whose tables are created at once). A Model class
 * not listed gets its table (CREATE TABLE IF NOT EXISTS) the first time it is saved or queried.
 */
public final class ActiveAndroid {

    private static final String TAG = "ActiveAndroid";

    private static final String DEFAULT_DB_NAME = "Application.db";

    private static SQLiteOpenHelper sHelper;

    private static final Map<Class<? extends Model>, TableInfo> sTables =
            new HashMap<Class<? extends Model>, TableInfo>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            Log.v(TAG, "ActiveAndroid already initialized.");
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle meta = readMetaData(app);
        String name = meta.getString("AA_DB_NAME");
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_DB_NAME;
        }
        int version = toInt(meta.get("AA_DB_VERSION"), 1);
        sHelper = new SQLiteOpenHelper(app, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }
        };
        Object models = meta.get("AA_MODELS");
        if (models != null) {
            for (String className : models.toString().split(",")) {
                if (className.trim().length() == 0) {
                    continue;
                }
                try {
                    Class<?> type = Class.forName(className.trim(), false, app.getClassLoader());
                    tableInfo(type.asSubclass(Model.class));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "AA_MODELS names an unknown class: " + className, e);
                }
            }
        }
        Log.v(TAG, "ActiveAndroid initialized: " + name + " v" + version);
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sTables.clear();
    }

    /** The open database; the query classes run their statements on it. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    /** The mapping of a model class; its table is created on first use. */
    public static synchronized TableInfo tableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            getDatabase().execSQL(info.createSql());
            sTables.put(type, info);
        }
        return info;
    }

    private static void createTables(SQLiteDatabase db) {
        for (TableInfo info : sTables.values()) {
            db.execSQL(info.createSql());
        }
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "No application info, using the default database settings", e);
        }
        return new Bundle();
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "AA_DB_VERSION is not a number: " + value);
            }
        }
        return defaultValue;
    }
}
