// Stand-in for the maker SDK's database helper (cn.callalin.android.core.db.Db): maps entity classes
// to tables. An entity names its table with @Table, has a Long "id" primary key, and each other
// non-static, non-transient field is a column whose name is the field name in snake_case.
package cn.callalin.android.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import sql.SqlQuery;

public class Db {
    private final SQLiteOpenHelper helper;

    public Db(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public <T> List<T> list(Class<T> type, SqlQuery query) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(query.getSql(), query.getArgs())) {
            while (cursor.moveToNext()) {
                result.add(read(type, cursor));
            }
        }
        return result;
    }

    public <T> T query(Class<T> type, SqlQuery query) {
        List<T> rows = list(type, query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T load(Class<T> type, long id) {
        return query(type, SqlQuery.create("select * from " + table(type) + " where id = ?", String.valueOf(id)));
    }

    public long insert(Object entity) {
        long id = helper.getWritableDatabase().insertOrThrow(table(entity.getClass()), null, values(entity));
        set(field(entity.getClass(), "id"), entity, id);
        return id;
    }

    public void insertAll(List<?> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int update(Object entity) {
        Object id = get(field(entity.getClass(), "id"), entity);
        return helper.getWritableDatabase().update(table(entity.getClass()), values(entity), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public int delete(Class<?> type, long id) {
        return helper.getWritableDatabase().delete(table(type), "id = ?", new String[]{String.valueOf(id)});
    }

    public int deleteWhere(Class<?> type, String where, String[] args) {
        return helper.getWritableDatabase().delete(table(type), where, args);
    }

    private static String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        return table.value();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> type, String name) {
        for (Field field : columns(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no field " + name);
    }

    private static String column(Field field) {
        return field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = get(field, entity);
            String column = column(field);
            if (value == null) {
                if (!column.equals("id")) {
                    values.putNull(column);
                }
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private static <T> T read(Class<T> type, Cursor cursor) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, long id) {
        try {
            field.set(entity, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
