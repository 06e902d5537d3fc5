package com.meituan.mmp.lib.api.device;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCode;
import com.meituan.msi.api.bluetooth.BluetoothApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One mini program's Bluetooth, by its token: a call of BluetoothModule reaches the BluetoothApi
 * method of that @MsiApiMethod name, with its parameter bean read from the call's JSON; the reply
 * of the MsiContext answers the callback, and BluetoothApi's events go to the module.
 */
class BluetoothSession {
    private static final Map<String, Method> METHODS = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static {
        for (Method method : BluetoothApi.class.getMethods()) {
            MsiApiMethod api = method.getAnnotation(MsiApiMethod.class);
            if (api != null) {
                METHODS.put(api.name(), method);
            }
        }
    }

    private final String token;
    private final BluetoothModule.BluetoothCallback callback;
    private final BluetoothApi api = new BluetoothApi();

    BluetoothSession(Context context, String token, BluetoothModule.BluetoothCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    void handle(String event, JSONObject params, final IApiCallback apiCallback) {
        Method method = METHODS.get(event);
        MsiContext context = new MsiContext(new MsiContext.Request(null), new MsiContext.AppInfo(token), new MsiContext.Callback() {
            @Override
            public void onSuccess(Object data) {
                apiCallback.onSuccess(toJson(data));
            }

            @Override
            public void onError(int code, String message, ErrorCode errorCode, Object body) {
                JSONObject error = toJson(body);
                try {
                    error.put("errMsg", message).put("errCode", code);
                } catch (JSONException e) {
                    // the keys are plain strings
                }
                apiCallback.onFail(error);
            }
        }, (eventName, data) -> callback.onEvent(eventName, GSON.toJson(data), 0));
        if (method == null) {
            context.onFail(-1, event + " is not supported");
            return;
        }
        if (!api.isApiSupported(context)) {
            return;
        }
        try {
            if (method.getParameterTypes().length == 1) {
                method.invoke(api, context);
            } else {
                String json = params == null ? "{}" : params.toString();
                method.invoke(api, GSON.fromJson(json, method.getParameterTypes()[0]), context);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            context.onFail(-1, event + " failed: " + e.getCause());
        }
    }

    void destroy() {
        api.onDestroy();
    }

    private static JSONObject toJson(Object data) {
        try {
            return data == null ? new JSONObject() : new JSONObject(GSON.toJson(data));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
