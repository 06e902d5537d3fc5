/*
 * Stand-in for the mini-program engine's UTM module (outside code): the getUTMFromKNB API, whose
 * obfuscated a(name, param, callback) is the API's invoke and a(result, callback) answers success.
 */
package com.meituan.mmp.lib.api.utm;

import com.google.gson.Gson;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsUtmModule {
    public static class GetUTMFromKNBResult {
        public String utm_source;
        public String utm_medium;
        public String utm_term;
        public String utm_content;
        public String utm_campaign;
    }

    public abstract static class AbsGetUTMFromKNB extends ApiFunction {
        public abstract void a(String apiName, Object param, IApiCallback callback);

        @Override
        public void invoke(String apiName, Object param, IApiCallback callback) {
            a(apiName, param, callback);
        }

        public void a(GetUTMFromKNBResult result, IApiCallback callback) {
            try {
                callback.onSuccess(new JSONObject(new Gson().toJson(result)));
            } catch (JSONException e) {
                callback.onFail(null);
            }
        }
    }
}
