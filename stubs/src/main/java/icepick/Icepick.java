// Stand-in for Icepick (icepick): saves the @State fields of an object (and of its superclasses) into a
// Bundle under "<class>.<field>" and restores them, by reflection instead of generated code.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Icepick {

    public static void saveInstanceState(Object target, Bundle state) {
        if (state == null) return;
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(State.class)) continue;
                    // Private @State fields are saved and restored here too, whereas real Icepick
                    // rejects private fields at compile time.
                    f.setAccessible(true);
                    Object v = f.get(target);
                    String key = c.getName() + "." + f.getName();
                    // 基本类型装箱后都是 Serializable
                    if (v instanceof Parcelable) state.putParcelable(key, (Parcelable) v);
                    else if (v == null || v instanceof Serializable) state.putSerializable(key, (Serializable) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) return;
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String key = c.getName() + "." + f.getName();
                    if (!f.isAnnotationPresent(State.class) || !state.containsKey(key)) continue;
                    f.setAccessible(true);
                    f.set(target, state.get(key));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
