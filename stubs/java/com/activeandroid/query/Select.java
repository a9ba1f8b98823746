package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select, written from the app's calls:
 * {@code new Select().from(X.class).where("a = ?", v).execute()} reads rows of X's table.
 */
public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
