// A stand-in for xUtils' Selector, written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

/**
 * The rows of one table (an entity class) that match a WhereBuilder.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        return where(WhereBuilder.b(columnName, op, value));
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** null when no condition was given. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
