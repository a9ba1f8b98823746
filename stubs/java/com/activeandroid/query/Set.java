package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Set, written from the app's calls: the SET and WHERE parts of an
 * Update; all '?' values are bound as parameters, SET values first.
 */
public final class Set {

    private final Class<? extends Model> mType;
    private final String mSet;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object... args) {
        mType = type;
        mSet = set;
        if (args != null) {
            Collections.addAll(mArguments, args);
        }
    }

    public Set where(String clause, Object... args) {
        Query.addWhere(mWhere, mArguments, clause, args);
        return this;
    }

    public void execute() {
        TableInfo info = ActiveAndroid.tableInfo(mType);
        String sql = "UPDATE " + info.getTableName() + " SET " + mSet
                + (mWhere.length() > 0 ? " WHERE " + mWhere : "");
        ActiveAndroid.getDatabase().execSQL(sql, Query.arguments(mArguments));
    }
}
