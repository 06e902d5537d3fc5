/*
 * Caches one object per key and class, creating it on a miss either through a caller-supplied
 * getter or by reflective construction. Lookups and stores lock the shared map. Keys are compared
 * with equals and hashCode, so equal keys share entries. Null keys or classes return null without
 * touching the cache.
 */
package com.sankuai.titans.utils;

import com.meituan.android.paladin.b;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 可以用于多实例的管理，目前支持tag-Class的获取方式
 */
public class WeakQuoteUtils {

    /**
     * Keys are held weakly, so an entry goes away once its key is no longer reachable elsewhere.
     * Values, one object per requested class, are held strongly.
     */
    private static final WeakHashMap<Object, Map<Class<?>, Object>> caches = new WeakHashMap<Object, Map<Class<?>, Object>>();

    static {
        b.a("c987cf9e6405ee292be8b5273a83bb7b");
    }

    /**
     * Drops every entry at once, so the next lookup for any key builds a new object.
     */
    public static void clearCache() {
        caches.clear();
    }

    /**
     * One object is kept per key and class, so a lookup with another class gets its own object.
     */
    public static <T, F> T from(F from, Class<T> clazz, IGet<T> getter) {
        if (from == null || clazz == null) {
            return null;
        }
        T result = WeakQuoteUtils.fromCache(from, clazz);
        if (result != null) {
            return result;
        }
        if (getter == null) {
            // Without a getter, a miss just returns null and caches nothing.
            return null;
        }
        result = getter.get();
        // A null result from the getter is not stored, so the getter runs again on the next call.
        WeakQuoteUtils.cache(from, clazz, result);
        return result;
    }

    public static <T, F> T from(F from, Class<T> clazz, Object... initParams) {
        if (from == null || clazz == null) {
            return null;
        }
        T result = WeakQuoteUtils.fromCache(from, clazz);
        if (result != null) {
            return result;
        }
        // The class's own loader is used. A null result, such as when no public constructor
        // matches, is not cached.
        result = ReflectUtils
                .createInstance(clazz.getClassLoader(), clazz.getName(), initParams);
        if (result != null) {
            WeakQuoteUtils.cache(from, clazz, result);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromCache(Object key, Class<T> clazz) {
        if (key == null || clazz == null) {
            return null;
        }
        try {
            synchronized (caches) {
                Map<Class<?>, Object> byClass = WeakQuoteUtils.caches.get(key);
                Object result = byClass == null ? null : byClass.get(clazz);
                // byClass is null when the key was never stored or its weak entry was cleared.
                if (result == null) {
                    return null;
                }
                return (T) result;
            }
        } catch (Throwable ex) {
            return null;
        }
    }

    private static void cache(Object key, Class<?> clazz, Object object) {
        if (key == null || object == null) {
            return;
        }
        synchronized (caches) {
            Map<Class<?>, Object> byClass = WeakQuoteUtils.caches.get(key);
            // The per-key map is made on the first store for that key and kept for later classes.
            if (byClass == null) {
                byClass = new HashMap<Class<?>, Object>();
                WeakQuoteUtils.caches.put(key, byClass);
            }
            byClass.put(clazz, object);
        }
    }
}
