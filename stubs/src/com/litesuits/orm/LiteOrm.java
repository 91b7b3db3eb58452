/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: keeps objects in an Android
 * SQLite database, one table per class named after it, one column per field (String as text,
 * whole numbers and booleans as integers, fractions as reals, anything else as JSON text). The
 * field marked @PrimaryKey identifies a record: saving one with a stored key replaces it. Values
 * are always bound as parameters.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final Gson gson = new Gson();
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    /** Inserts the object, or replaces the stored one with the same key. */
    public long save(Object entity) {
        return db.insertWithOnConflict(table(entity.getClass()), null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int update(Object entity, ConflictAlgorithm algorithm) {
        Field key = key(entity.getClass());
        return db.updateWithOnConflict(table(entity.getClass()), values(entity), "\"" + key.getName() + "\" = ?",
                new String[]{String.valueOf(read(key, entity))}, algorithm.getCode());
    }

    public int delete(Object entity) {
        Field key = key(entity.getClass());
        return db.delete(table(entity.getClass()), "\"" + key.getName() + "\" = ?", new String[]{String.valueOf(read(key, entity))});
    }

    public <T> int delete(Collection<T> entities) {
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                count += delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(QueryBuilder.create(type));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        ArrayList<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(table(type), null, builder.getWhere(), builder.getWhereArgs(), null, null, builder.getOrderBy())) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields(type)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(entity, value(field, cursor, column));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
        return result;
    }

    public void close() {
        db.close();
    }

    private synchronized String table(Class<?> type) {
        String name = "\"" + type.getSimpleName() + "\"";
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            for (Field field : fields(type)) {
                sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType())).append(", ");
            }
            db.execSQL(sql.append("PRIMARY KEY (\"").append(key(type).getName()).append("\"))").toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field key(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @PrimaryKey field");
    }

    private static boolean whole(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class;
    }

    private static boolean fraction(Class<?> type) {
        return type == float.class || type == Float.class || type == double.class || type == Double.class;
    }

    private static String sqlType(Class<?> type) {
        return whole(type) ? "INTEGER" : fraction(type) ? "REAL" : "TEXT";
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            Object value = read(field, entity);
            Class<?> type = field.getType();
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (whole(type)) {
                values.put(field.getName(), ((Number) value).longValue());
            } else if (fraction(type)) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (type == String.class) {
                values.put(field.getName(), (String) value);
            } else {
                values.put(field.getName(), gson.toJson(value, field.getGenericType()));
            }
        }
        return values;
    }

    private static Object value(Field field, Cursor cursor, int column) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        } else if (type == String.class) {
            return cursor.getString(column);
        }
        return gson.fromJson(cursor.getString(column), field.getGenericType());
    }
}
