// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): a model class's table is named after the class and
// has an "id" key plus one column per non-static, non-transient field of a simple type (column = field name in
// lower case); it is created when first used. save() inserts (or, once saved, updates) with bound values.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    /** 保存后的行 id */
    transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(getClass(), db);
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String col = f.getName().toLowerCase();
                if (v == null) cv.putNull(col);
                else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) cv.put(col, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(col, ((Number) v).longValue());
                else cv.put(col, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0) {
            return db.update(table, cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(table, null, cv);
        return baseObjId != -1;
    }

    /** conditions[0] 为带 ? 的 where 子句，其余为参数 */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** 表名；表不存在时建表 */
    static String table(Class<?> type, SQLiteDatabase db) {
        String table = type.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table
                + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            String sqlType = t == String.class || t == char.class || t == Character.class ? "TEXT"
                    : t == double.class || t == float.class || t == Double.class || t == Float.class ? "REAL"
                    : "INTEGER";
            sql.append(", \"").append(f.getName().toLowerCase()).append("\" ").append(sqlType);
        }
        db.execSQL(sql.append(")").toString());
        return table;
    }

    /** 模型类（到 DataSupport 为止）中可存的字段 */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Fields that hold other models or lists of them get no column here, so no
                // associations are stored or read back, unlike LitePal, which maps such fields to
                // related tables.
                boolean simple = t.isPrimitive() || t == String.class || t == Boolean.class
                        || t == Character.class || Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.");
                // A field named id is skipped and never filled from the row's key, while LitePal
                // fills such a field with the saved row's id.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !simple
                        || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
