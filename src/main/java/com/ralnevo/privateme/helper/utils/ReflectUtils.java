package com.ralnevo.privateme.helper.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection: wrap a class or an object with {@code on(...)}, call a method by name with
 * {@code call(...)} and read the result with {@link #get()}. Wrapping a class calls its static
 * methods.
 */
public final class ReflectUtils {

    private final Object object;
    private final boolean isClass;

    private ReflectUtils(Object object, boolean isClass) {
        this.object = object;
        this.isClass = isClass;
    }

    public static ReflectUtils on(Class<?> clazz) {
        return new ReflectUtils(clazz, true);
    }

    public static ReflectUtils on(Object object) {
        return new ReflectUtils(object, false);
    }

    /**
     * Calls the method with the given name whose parameters accept the given arguments, searching
     * the class and its superclasses. The result (null for a void method) is wrapped again.
     */
    public ReflectUtils call(String name, Object... args) throws ReflectiveOperationException {
        // An explicit null array is treated as a call with no arguments.
        if (args == null) {
            args = new Object[0];
        }
        // A wrapped null, such as a void method's result, fails here with NullPointerException.
        Class<?> type = isClass ? (Class<?>) object : object.getClass();
        Method method = findMethod(type, name, args);
        if (method == null) {
            throw new NoSuchMethodException(type.getName() + "." + name);
        }
        // Needed for private and package-private methods, which findMethod also returns.
        method.setAccessible(true);
        // Static methods get a null receiver, so wrapping an instance still reaches them.
        Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
        try {
            return on(method.invoke(target, args));
        } catch (InvocationTargetException e) {
            // Unchecked exceptions from the method come out unwrapped. Checked exceptions and
            // errors stay inside the InvocationTargetException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw e;
        }
    }

    /**
     * The wrapped class or object.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static Method findMethod(Class<?> type, String name, Object[] args) {
        // The subclass is searched before its superclasses, so an override wins over the method it
        // overrides. Among several overloads that accept the arguments, the first found is taken,
        // and getDeclaredMethods lists methods in no fixed order.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method m : t.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Null fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return Void.class;
    }
}
