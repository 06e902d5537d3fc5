/*
 * Stand-in for the DevTools JSON mapper (outside code): converts between JSON objects and plain
 * classes by their fields, through Gson.
 */
package com.meituan.mmp.dev.json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {
    private final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public <T> T convertValue(Object fromValue, Class<T> toValueType) {
        if (fromValue == null) {
            return null;
        }
        String json = fromValue instanceof JSONObject ? fromValue.toString() : gson.toJson(fromValue);
        if (toValueType == JSONObject.class) {
            try {
                return (T) new JSONObject(json);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return gson.fromJson(json, toValueType);
    }
}
