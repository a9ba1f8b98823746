package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.Collections;
import java.util.List;

/**
 * Part of the ActiveAndroid stand-in: where clauses (joined by AND, their values kept apart as
 * parameters) and the bind arguments made of those values (a Model stands for its id, a boolean
 * for 1 or 0).
 */
final class Query {

    private Query() {
    }

    static void addWhere(StringBuilder where, List<Object> arguments, String clause, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (values != null) {
            Collections.addAll(arguments, values);
        }
    }

    static Object[] arguments(List<Object> values) {
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = values.get(i);
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Boolean) {
                value = (Boolean) value ? 1L : 0L;
            }
            args[i] = value;
        }
        return args;
    }
}
