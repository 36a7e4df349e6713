// A stand-in for xUtils' WhereBuilder, written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions "column op value" joined by AND.
 */
public class WhereBuilder {
    private final List<Object[]> terms = new ArrayList<Object[]>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        terms.add(new Object[]{columnName, op, value});
        return this;
    }

    /**
     * The SQL text of the conditions; "= null" is "IS NULL". The values are added to args, in the
     * order of their '?'.
     */
    public String toSql(List<String> args) {
        StringBuilder sql = new StringBuilder();
        for (Object[] term : terms) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('"').append(term[0]).append('"');
            // Any op with a null value gives IS NULL here, while xUtils gives IS NOT NULL for
            // "<>".
            if (term[2] == null) {
                sql.append(" IS NULL");
            } else {
                sql.append(' ').append(term[1]).append(" ?");
                args.add(String.valueOf(term[2]));
            }
        }
        return sql.toString();
    }
}
