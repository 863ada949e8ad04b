/*
 * Stand-in for LitePal (org.litepal is not served): saveAll stores each object's fields as a row of
 * a table named after its class, in SQLite through Android's own classes; where(...).findLast reads
 * the newest matching row back. App calls initialize(Context) at start.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {

    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Every field is stored as text through toString, and findLast converts back only int, long,
     * float, double and boolean, leaving other types as String; LitePal instead maps each field to
     * a typed column.
     */
    public static void saveAll(Collection<?> models) {
        for (Object model : models) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : fields(model.getClass())) {
                    Object value = field.get(model);
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            db.insert(table(model.getClass()), null, values);
        }
    }

    /** conditions[0] is the where clause with ? for each value; the values follow it. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findLast(Class<T> modelClass) {
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            try (Cursor cursor = db.query(table(modelClass), null, conditions[0], args, null, null, "id DESC", "1")) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    if (value != null) {
                        field.set(model, parse(field.getType(), value));
                    }
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Creates the table from the class's fields on each use and never adds columns later; LitePal
     * builds its tables from the mapping in litepal.xml.
     */
    private static String table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(field.getName());
        }
        db.execSQL(sql.append(")").toString());
        return modelClass.getSimpleName();
    }

    private static Object parse(Class<?> type, String value) {
        if (type == int.class) return Integer.valueOf(value);
        if (type == long.class) return Long.valueOf(value);
        if (type == float.class) return Float.valueOf(value);
        if (type == double.class) return Double.valueOf(value);
        if (type == boolean.class) return Boolean.valueOf(value);
        return value;
    }
}
