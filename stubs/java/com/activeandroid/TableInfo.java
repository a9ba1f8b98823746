/*
 * Builds the table mapping of one Model class by reflection over its @Column fields, taken from
 * the topmost superclass below Model down to the class itself. It makes the CREATE TABLE statement
 * and converts between those fields and a row.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the ActiveAndroid stand-in, written from the app's calls: the table of one Model class
 * (name from @Table, else the class name), its "Id" key and its @Column fields, and the moves
 * between a model's fields and a row (ContentValues out, Cursor in).
 */
public final class TableInfo {

    public static final String ID_NAME = "Id";

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<Field, Column> mColumns = new LinkedHashMap<Field, Column>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    // Any field type other than strings, numbers, booleans and byte[] makes this
                    // stub throw here; ActiveAndroid itself also stores enums by name and
                    // references to other Model classes by their id.
                    sqlType(field.getType());
                    field.setAccessible(true);
                    mColumns.put(field, column);
                }
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, Column> e : mColumns.entrySet()) {
            sql.append(", ").append(columnName(e.getKey(), e.getValue())).append(' ')
                    .append(sqlType(e.getKey().getType()));
            if (e.getValue().unique()) {
                sql.append(" UNIQUE ON CONFLICT FAIL");
            }
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (Map.Entry<Field, Column> e : mColumns.entrySet()) {
            String name = columnName(e.getKey(), e.getValue());
            Object value;
            try {
                value = e.getKey().get(model);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    /** Fills the model from the cursor's current row; a NULL column leaves the field as it is. */
    void load(Model model, Cursor cursor) {
        for (Map.Entry<Field, Column> e : mColumns.entrySet()) {
            Field field = e.getKey();
            int index = cursor.getColumnIndex(columnName(field, e.getValue()));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getBlob(index);
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private static String columnName(Field field, Column column) {
        return column.name().length() > 0 ? column.name() : field.getName();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        throw new IllegalArgumentException("Unsupported column type: " + t.getName());
    }
}
