/*
 * Looks up a no-argument method that TextView declares, makes it accessible once and caches it by
 * name in a concurrent map, so later lookups of that name skip reflection.
 */
package app.core;

import android.widget.TextView;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up TextView's methods by name (no parameters), made accessible, and keeps them.
 */
public final class TextViewReflection {
    private static final ConcurrentHashMap<String, Method> methods = new ConcurrentHashMap<>();

    private TextViewReflection() {
    }

    public static Method findMethod(String name) throws NoSuchMethodException {
        Method method = methods.get(name);
        if (method == null) {
            // Only methods declared on TextView itself are found; an unknown name throws
            // NoSuchMethodException and nothing is cached.
            method = TextView.class.getDeclaredMethod(name);
            method.setAccessible(true);
            methods.put(name, method);
        }
        return method;
    }
}
