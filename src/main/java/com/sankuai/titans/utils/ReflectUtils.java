/*
 * Reflection helpers: one reads a generic argument from a class's direct superclass, and the other
 * builds an object by class name. To build it, the code picks a public constructor whose parameter
 * types accept the runtime classes of the given arguments. Construction first tries a pass with
 * wrapper classes, then, if nothing was built, a second pass with wrappers swapped for primitives.
 * Failures are printed and reported as null rather than thrown.
 */
package com.sankuai.titans.utils;

import android.util.Log;

import com.meituan.android.paladin.b;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtils {

    static {
        b.a("a2a9a5be6bfdc6f1c60c9e036487be8d");
    }

    /**
     * 获取超类第idx个泛型参数的类型
     *
     * @param clazz
     * @return
     */
    public static Type getActualTypeArguments(Class<?> clazz, int idx) {
        try {
            // Only the direct superclass is inspected, so a raw or non-generic parent gives null.
            // For class A extends Base<String, Integer>, idx 1 yields Integer; an idx outside the
            // range throws inside the try and also gives null.
            if (clazz.getGenericSuperclass() instanceof ParameterizedType) {
                return ((ParameterizedType) clazz.getGenericSuperclass())
                        .getActualTypeArguments()[idx];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据给定的类名和参数创建一个类实例
     *
     * @param cl        类加载器
     * @param className 类名
     * @param params    参数数组
     * @param <T>       返回类型
     * @return T的实例哦
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(ClassLoader cl, String className, Object... params) {
        Object instance = null;
        // With no arguments the public no-arg constructor is used.
        if (params.length == 0) {
            try {
                instance = cl.loadClass(className).newInstance();
            } catch (Throwable e) {
                System.out.println(Log.getStackTraceString(e));
            }
        } else {
            Class[] queryArray = new Class[params.length];
            int i = 0;
            for (Object p : params) {
                // Runtime classes are used, so an argument 5 is seen as Integer, not int.
                queryArray[i++] = p.getClass();
            }
            try {
                // 用于选择合适的构造函数
                Constructor<?>[] constructors = cl.loadClass(className).getConstructors();
                for (Constructor<?> constructor : constructors) {
                    Class<?>[] types = constructor.getParameterTypes();
                    if (queryArray.length != types.length) {
                        continue;
                    }
                    for (int j = 0; j < queryArray.length; j++) {
                        // isAssignableFrom lets a parameter of a supertype accept the argument,
                        // e.g. a Number or Object parameter accepts an Integer.
                        if (!types[j].isAssignableFrom(
                                queryArray[j])) { // 如果有一个参数和queryArray中的不匹配就放弃
                            break;
                        } else if (j == queryArray.length
                                - 1) { // 如果参数都匹配那么getConstructor(types)相匹配
                            // The loop keeps going after a match, so when several constructors
                            // fit, the last one in getConstructors order is the one kept.
                            instance = cl.loadClass(className).getConstructor(types)
                                    .newInstance(params);
                        }
                    }
                }
            } catch (Throwable e) {
                System.out.println(Log.getStackTraceString(e));
            }

            // try to match not perfectly
            // 将原生数据类型的封装类型替换为对应的原生类型，如int、float、double
            if (instance == null) {
                boolean needRetry = false;
                for (i = 0; i < queryArray.length; i++) {
                    Class clazz = queryArray[i];
                    try {
                        // Wrapper classes carry a public static TYPE field holding their primitive
                        // class, e.g. Integer.TYPE is int. Classes without that field throw here
                        // and keep their entry.
                        Field typeField = clazz.getField("TYPE");
                        Class type = (Class) typeField.get(null);
                        if (type != null && type.isPrimitive()) {
                            try {
                                queryArray[i] = type;
                            } catch (Throwable e) {
                                // just ignore it
                            }
                            // Only a swap to a primitive makes a second pass worthwhile; otherwise
                            // the query would match exactly as before.
                            needRetry = true;
                        }
                    } catch (Throwable e) {
                        // just ignore it
                    }
                }
                if (needRetry) {
                    try {
                        Constructor<?>[] constructors = cl.loadClass(className).getConstructors();
                        for (Constructor<?> constructor : constructors) {
                            Class<?>[] types = constructor.getParameterTypes();
                            if (queryArray.length != types.length) {
                                continue;
                            }
                            for (int j = 0; j < queryArray.length; j++) {
                                if (!types[j].isAssignableFrom(
                                        queryArray[j])) {
                                    break;
                                } else if (j == queryArray.length - 1) {
                                    // Example: args (5, "a") miss an (int, String) constructor in
                                    // the first pass. They match after Integer becomes int, and
                                    // newInstance unboxes the Integer argument.
                                    instance = cl.loadClass(className).getConstructor(types)
                                            .newInstance(params);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        System.out.println(Log.getStackTraceString(e));
                    }
                }
            }
        }
        return (T) instance;
    }
}
