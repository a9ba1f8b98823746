package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for ActiveAndroid's Model, written from the app's calls: a row of the table its
 * subclass maps. save() inserts a new row (the key SQLite gives it becomes getId()) or updates
 * the row of a model that already has an id.
 */
public abstract class Model {

    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Returns the row id, or -1 when the insert failed (for example a UNIQUE column clash), as
     * the library does.
     */
    public final Long save() {
        TableInfo info = ActiveAndroid.tableInfo(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = info.toValues(this);
        if (mId == null) {
            long id = db.insert(info.getTableName(), null, values);
            if (id != -1) {
                mId = id;
            }
            return id;
        }
        db.update(info.getTableName(), values, TableInfo.ID_NAME + "=?", new String[]{mId.toString()});
        return mId;
    }

    /** Used by the queries to fill a model from the current row of their cursor. */
    public final void loadFromCursor(Cursor cursor) {
        int index = cursor.getColumnIndex(TableInfo.ID_NAME);
        if (index >= 0 && !cursor.isNull(index)) {
            mId = cursor.getLong(index);
        }
        ActiveAndroid.tableInfo(getClass()).load(this, cursor);
    }
}
