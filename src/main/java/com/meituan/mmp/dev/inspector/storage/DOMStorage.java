/*
 * Answers Chrome DevTools DOMStorage commands by reading and editing the SharedPreferences files
 * that StorageHelper picks from the AppConfig. Sessions join the DOMStoragePeerManager through
 * bindSession or enable and leave through disable, and a removed key is reported to it through
 * notifyItemRemoved. Reads go through StorageHelper.getAllEntries, and writes store the string
 * form of StorageHelper.wrapValue. Clears and removals are committed with apply(). The nested
 * static classes define the JSON shapes of the ids, parameters and results exchanged over
 * JSON-RPC.
 */
package com.meituan.mmp.dev.inspector.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcResult;
import com.meituan.mmp.dev.inspector.protocol.ChromeDevtoolsDomain;
import com.meituan.mmp.dev.inspector.protocol.ChromeDevtoolsMethod;
import com.meituan.mmp.dev.json.ObjectMapper;
import com.meituan.mmp.dev.json.annotation.JsonProperty;
import com.meituan.mmp.lib.api.storage.StorageHelper;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.main.MMPEnvHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与SharedPreferences对齐，目前支持：
 * SharedPreferences
 */
public class DOMStorage implements ChromeDevtoolsDomain {
    private final Context context;
    /**
     * Receives every peer registration and removal, plus the key-removed notification.
     */
    private final DOMStoragePeerManager listener;
    /**
     * Chooses which preference files each command reads or edits, through the storage names
     * StorageHelper derives from it.
     */
    private AppConfig appConfig;
    /**
     * Used only to turn the request's storageId object into a StorageId for the removal result.
     */
    private ObjectMapper jsonConverter;

    static {
        Paladin.record("c69c3ffafda47bee02fcca835ca2b81c");
    }

    public DOMStorage(Context context, AppConfig appConfig, DOMStoragePeerManager listener) {
        this.context = context;
        this.listener = listener;
        this.appConfig = appConfig;
        jsonConverter = new ObjectMapper();
    }

    /**
     * Adds the peer without a DevTools enable request and returns this, so the call can be chained
     * after construction.
     */
    public DOMStorage bindSession(JsonRpcPeer session) {
        listener.addPeer(session);
        return this;
    }

    /**
     * Registers the calling session with the peer manager; the request body is not read.
     */
    @ChromeDevtoolsMethod
    public void enable(JsonRpcPeer session, JSONObject request) {
        listener.addPeer(session);
    }

    @ChromeDevtoolsMethod
    public void disable(JsonRpcPeer session, JSONObject request) {
        listener.removePeer(session);
    }

    /**
     * Empties the whole file named from getStorageName. Unlike removal, no peer is notified.
     */
    @ChromeDevtoolsMethod
    public void clear(JsonRpcPeer session, JSONObject request) {
        MMPEnvHelper.getSharedPreferences(context, StorageHelper.getPreferencesName(StorageHelper.getStorageName(appConfig))).edit().clear().apply();
    }

    /**
     * The request, including any storageId, is not read, so every call returns StorageHelper's
     * full entry list.
     */
    @ChromeDevtoolsMethod
    public JsonRpcResult getDOMStorageItems(JsonRpcPeer session, JSONObject request) throws JSONException {
        GetItemsResult result = new GetItemsResult();
        result.entries = StorageHelper.getAllEntries(context, appConfig);
        return result;
    }

    /**
     * getString throws JSONException when "key" is missing, while opt returns null for a missing
     * "value", and that null goes to wrapValue. The stored string is wrapValue's result after
     * toString(). Peers are not notified.
     */
    @ChromeDevtoolsMethod
    public void setDOMStorageItem(JsonRpcPeer session, JSONObject request) throws JSONException, JsonRpcException {
        String key = request.getString("key");
        Object value = request.opt("value");
        MMPEnvHelper.getSharedPreferences(context, StorageHelper.getPreferencesName(StorageHelper.getStorageName(appConfig))).edit().putString(key, StorageHelper.wrapValue(value).toString()).apply();
    }

    /**
     * Removes the key from the scoped file when the config has a storage scope, and then always
     * from the default file, so a key held in both is gone from both. The storageId is parsed only
     * after these edits, so a request without one throws JSONException after the key is already
     * removed and before peers are notified.
     */
    @ChromeDevtoolsMethod
    public RemoveItemResult removeDOMStorageItem(JsonRpcPeer session, JSONObject request) throws JSONException {
        String key = request.getString("key");
        if (!TextUtils.isEmpty(appConfig.getStorageScope())) {
            //删除key在SP中的缓存
            MMPEnvHelper.getSharedPreferences(context, StorageHelper.getPreferencesName(StorageHelper.getScopedStorageName(appConfig))).edit().remove(key).apply();
        }
        //删除key在SP中的缓存
        MMPEnvHelper.getSharedPreferences(context, StorageHelper.getPreferencesName(StorageHelper.getDefaultStorageName(appConfig))).edit().remove(key).apply();

        RemoveItemResult result = new RemoveItemResult();
        result.key = key;
        result.storageId = jsonConverter.convertValue(request.getJSONObject("storageId"), StorageId.class);
        // 通知外部Storage改变
        listener.notifyItemRemoved(key);

        return result;
    }

    /**
     * JSON identity of a storage area; both fields are marked required for the mapper.
     */
    public static class StorageId {
        @JsonProperty(required = true)
        public String securityOrigin;
        @JsonProperty(required = true)
        public boolean isLocalStorage;
    }

    /**
     * Parameter shape that wraps a single StorageId.
     */
    public static class StorageIdParams {
        @JsonProperty(required = true)
        public StorageId storageId;
    }

    /**
     * Result of getDOMStorageItems; each inner list is one entry as StorageHelper builds it.
     */
    private static class GetItemsResult implements JsonRpcResult {
        @JsonProperty(required = true)
        public List<List<Object>> entries;
    }

    /**
     * Payload shape for an item change, with the old and new values. No method in this class
     * builds it.
     */
    public static class DomStorageItemUpdated {
        @JsonProperty(required = true)
        public StorageId storageId;
        @JsonProperty(required = true)
        public String key;
        @JsonProperty(required = true)
        public String type;
        @JsonProperty(required = true)
        public Object oldValue;
        @JsonProperty(required = true)
        public Object newValue;
    }

    /**
     * Result of a removal, echoing back the removed key and the request's storageId.
     */
    public static class RemoveItemResult implements JsonRpcResult {
        @JsonProperty(required = true)
        public StorageId storageId;
        @JsonProperty(required = true)
        public String key;
    }
}
