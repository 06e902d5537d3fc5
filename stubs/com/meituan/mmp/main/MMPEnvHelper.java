/*
 * Stand-in for the mini-program engine's environment (outside code, the engine is not rebuilt):
 * the application context (the one the application hands to ContextSingleton), the launch
 * listener the application registers, the JS APIs it registers by name (a mini program's call of
 * that name is handed to the registered function), and the preferences files that mini programs
 * store into.
 */
package com.meituan.mmp.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.mmp.lib.MPLaunchListener;
import com.meituan.mmp.lib.api.ApiFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MMPEnvHelper {
    private static volatile MPLaunchListener launchListener;
    private static final Map<String, ApiFunction> apis = new ConcurrentHashMap<>();

    private MMPEnvHelper() {
    }

    public static void setLaunchListener(MPLaunchListener listener) {
        launchListener = listener;
    }

    public static MPLaunchListener getLaunchListener() {
        return launchListener;
    }

    public static void registerApi(String apiName, ApiFunction api) {
        apis.put(apiName, api);
    }

    /** A JS call: innerApp tells whether the calling mini program is one of the host app's own. */
    public static void invokeApi(String apiName, Object param, boolean innerApp, IApiCallback callback) {
        ApiFunction api = apis.get(apiName);
        if (api == null) {
            callback.onFail(null);
            return;
        }
        api.setInnerApp(innerApp);
        api.invoke(apiName, param, callback);
    }

    public static Context getContext() {
        return ContextSingleton.context;
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
