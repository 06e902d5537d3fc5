/*
 * Stand-in for the mini-program engine's reflection helper (outside code): calls a declared
 * method, or gives null when it cannot.
 */
package com.meituan.mmp.lib.utils;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeMethod(Class<?> type, String name, Object target, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
