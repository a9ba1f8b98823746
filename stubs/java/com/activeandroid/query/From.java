/*
 * Runs the SELECT, DELETE and COUNT statements of one model table, each where value bound as a
 * parameter; unlike ActiveAndroid, whose execute on a Delete returns null, a Delete's execute here
 * returns an empty list.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From, written from the app's calls: the table part of a Select or
 * Delete, with where clauses (joined by AND) whose '?' values are bound as parameters, never
 * written into the SQL.
 */
public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        Query.addWhere(mWhere, mArguments, clause, args);
        return this;
    }

    /** The matching rows as models; for a Delete, deletes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        TableInfo info = ActiveAndroid.tableInfo(mType);
        if (mDelete) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + info.getTableName() + whereSql(),
                    Query.arguments(mArguments));
            return Collections.emptyList();
        }
        return select(info, "SELECT * FROM " + info.getTableName() + whereSql());
    }

    /**
     * On a Delete this still only selects and deletes nothing, while ActiveAndroid's executeSingle
     * on a Delete removes the first matching row.
     */
    public <T extends Model> T executeSingle() {
        TableInfo info = ActiveAndroid.tableInfo(mType);
        List<T> rows = select(info, "SELECT * FROM " + info.getTableName() + whereSql() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        TableInfo info = ActiveAndroid.tableInfo(mType);
        Cursor cursor = query("SELECT COUNT(*) FROM " + info.getTableName() + whereSql());
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String whereSql() {
        return mWhere.length() > 0 ? " WHERE " + mWhere : "";
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> select(TableInfo info, String sql) {
        List<T> rows = new ArrayList<T>();
        Cursor cursor = query(sql);
        try {
            Constructor<? extends Model> constructor = info.getType().getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.loadFromCursor(cursor);
                rows.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(info.getType().getName() + " needs a no-argument constructor", e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private Cursor query(String sql) {
        final Object[] args = Query.arguments(mArguments);
        return ActiveAndroid.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}
