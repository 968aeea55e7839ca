// Stand-in for the maker's SDK object mapper (cn.callalin.android.core.db.Db): maps an entity
// class to the table "t_" + snake_case(class name without "Entity"), its fields to snake_case
// columns, and its Long "id" field to the row id.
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

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static String tableName(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (name.endsWith("Entity")) {
            name = name.substring(0, name.length() - "Entity".length());
        }
        return "t_" + snake(name);
    }

    static String snake(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no id field");
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                String column = snake(f.getName());
                if (f.getName().equals("id") && v == null) {
                    continue;
                }
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Integer) {
                    values.put(column, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(column, (Long) v);
                } else if (v instanceof Float) {
                    values.put(column, (Float) v);
                } else if (v instanceof Double) {
                    values.put(column, (Double) v);
                } else if (v instanceof byte[]) {
                    values.put(column, (byte[]) v);
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Class<T> clazz, Cursor cursor) throws Exception {
        T entity = clazz.getDeclaredConstructor().newInstance();
        for (Field f : fields(clazz)) {
            int index = cursor.getColumnIndex(snake(f.getName()));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(index));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(index));
            } else if (t == byte[].class) {
                f.set(entity, cursor.getBlob(index));
            } else if (t == String.class) {
                f.set(entity, cursor.getString(index));
            }
        }
        return entity;
    }

    public <T> void insert(T entity) {
        long id = getDatabase().insertOrThrow(tableName(entity.getClass()), null, values(entity));
        try {
            Field f = idField(entity.getClass());
            f.set(entity, f.getType() == int.class || f.getType() == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> void insertAll(List<T> entities) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> void update(T entity) {
        try {
            Object id = idField(entity.getClass()).get(entity);
            getDatabase().update(tableName(entity.getClass()), values(entity), "id=?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(Class<?> clazz, long id) {
        getDatabase().delete(tableName(clazz), "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteWhere(Class<?> clazz, String where, String[] args) {
        getDatabase().delete(tableName(clazz), where, args);
    }

    public <T> T load(Class<T> clazz, long id) {
        return query(clazz, SqlQuery.create("select * from " + tableName(clazz) + " where id=?", String.valueOf(id)));
    }

    public <T> List<T> list(Class<T> clazz, SqlQuery query) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = getDatabase().rawQuery(query.getSql(), query.getArgs())) {
            while (cursor.moveToNext()) {
                result.add(read(clazz, cursor));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public <T> T query(Class<T> clazz, SqlQuery query) {
        List<T> list = list(clazz, query);
        return list.isEmpty() ? null : list.get(0);
    }
}
