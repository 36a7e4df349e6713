// A stand-in for xUtils' DbUtils, written for this project from its callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One table per entity class (named after its simple name) in the app's database, created when
 * first used. Columns are the class's declared non-static int and String fields;
 * "id" is the INTEGER PRIMARY KEY AUTOINCREMENT. Values always go in as parameters.
 */
public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** The one instance, over the app's database file (opened again when that file is another). */
    public static synchronized DbUtils create(Context context) {
        if (instance == null || !instance.db.getPath().equals(context.getDatabasePath(DB_NAME).getPath())) {
            instance = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
        }
        return instance;
    }

    /** The first matching row, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        Map<String, Field> columns = table(type);
        List<String> args = new ArrayList<String>();
        String sql = "SELECT * FROM \"" + type.getSimpleName() + "\"";
        if (selector.getWhereBuilder() != null) {
            sql += " WHERE " + selector.getWhereBuilder().toSql(args);
        }
        try {
            Cursor cursor = db.rawQuery(sql + " LIMIT 1", args.toArray(new String[0]));
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : columns.values()) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (field.getType() == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                return (T) entity;
            } finally {
                cursor.close();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity as a new row and sets the row's id on its id field. */
    public void saveBindingId(Object entity) throws DbException {
        Map<String, Field> columns = table(entity.getClass());
        try {
            long id = db.insertOrThrow(entity.getClass().getSimpleName(), null, values(entity, columns));
            Field idField = columns.get("id");
            if (idField != null) {
                idField.setInt(entity, (int) id);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Writes every column of the row with the entity's id. */
    public void update(Object entity) throws DbException {
        Map<String, Field> columns = table(entity.getClass());
        try {
            db.update(entity.getClass().getSimpleName(), values(entity, columns), "\"id\" = ?",
                    new String[]{String.valueOf(columns.get("id").get(entity))});
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The values of all columns but id. */
    private static ContentValues values(Object entity, Map<String, Field> columns) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns.values()) {
            Object value = field.get(entity);
            if (field.getName().equals("id")) {
                continue;
            } else if (value instanceof Integer) {
                values.put(field.getName(), (Integer) value);
            } else {
                values.put(field.getName(), (String) value);
            }
        }
        return values;
    }

    /** The column fields of the class, by name; creates its table if it does not exist. */
    private Map<String, Field> table(Class<?> type) throws DbException {
        Map<String, Field> columns = new LinkedHashMap<String, Field>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (");
        // Only int and String fields become columns here; xUtils also maps other types such as
        // long and boolean.
        for (Field field : type.getDeclaredFields()) {
            Class<?> fieldType = field.getType();
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || !(fieldType == int.class || fieldType == String.class)) {
                continue;
            }
            field.setAccessible(true);
            sql.append(columns.isEmpty() ? "" : ", ").append('"').append(field.getName()).append('"')
                    .append(field.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                            : fieldType == String.class ? " TEXT" : " INTEGER");
            columns.put(field.getName(), field);
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return columns;
    }
}
