package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Delete, written from the app's calls:
 * {@code new Delete().from(X.class).where("a = ?", v).execute()} deletes the matching rows (all
 * rows without a where clause).
 */
public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
