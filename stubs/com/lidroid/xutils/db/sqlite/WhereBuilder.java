// A stand-in for xUtils' WhereBuilder, written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Conditions "column op value" joined by AND.
 */
public class WhereBuilder {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final List<Object[]> terms = new ArrayList<Object[]>();

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        terms.add(new Object[]{columnName, op, value});
        return this;
    }

    /**
     * The SQL text of the conditions; columns must be among the given ones and operators among
     * a fixed set. The values are added to args, in the order of their '?'.
     */
    public String toSql(Collection<String> columns, List<String> args) throws DbException {
        StringBuilder sql = new StringBuilder();
        for (Object[] term : terms) {
            String column = (String) term[0];
            String op = ((String) term[1]).trim().toUpperCase();
            Object value = term[2];
            if (!columns.contains(column) || !OPERATORS.contains(op)) {
                throw new DbException("bad condition: " + column + " " + op);
            }
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('"').append(column).append('"');
            if (value == null) {
                if (op.equals("=")) {
                    sql.append(" IS NULL");
                } else if (op.equals("!=") || op.equals("<>")) {
                    sql.append(" IS NOT NULL");
                } else {
                    throw new DbException("null value for " + op);
                }
            } else {
                sql.append(' ').append(op).append(" ?");
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
            }
        }
        return sql.toString();
    }
}
