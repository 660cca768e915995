// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): the query DataSupport.where(...) returns; find
// runs it with bound arguments and builds the model objects by reflection.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = DataSupport.table(modelClass, db);
        boolean hasWhere = conditions != null && conditions.length > 0;
        List<T> result = new ArrayList<>();
        // Rows come back ordered by id in this stub, whereas LitePal adds no ORDER BY unless
        // order() was called.
        try (Cursor c = db.query("\"" + table + "\"", null, hasWhere ? conditions[0] : null,
                hasWhere ? Arrays.copyOfRange(conditions, 1, conditions.length) : null, null, null, "id")) {
            while (c.moveToNext()) {
                T obj = newInstance(modelClass);
                for (Field f : DataSupport.columns(modelClass)) {
                    int i = c.getColumnIndexOrThrow(f.getName().toLowerCase());
                    if (!c.isNull(i)) f.set(obj, read(c, i, f.getType()));
                }
                if (obj instanceof DataSupport) ((DataSupport) obj).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getString(i).charAt(0);
    }

    /** 用无参构造；没有时用参数最少的构造并传默认值 */
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : type.getDeclaredConstructors()) {
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        Class<?>[] p = best.getParameterTypes();
        Object[] args = new Object[p.length];
        for (int i = 0; i < p.length; i++) {
            if (p[i].isPrimitive()) args[i] = Array.get(Array.newInstance(p[i], 1), 0);
        }
        best.setAccessible(true);
        return type.cast(best.newInstance(args));
    }
}
