/*
 * Exercises DOMStorage, the dev-tools storage domain over a mini program's SharedPreferences.
 * Peers enable and disable it, items are set, listed, removed and cleared through JSON parameters,
 * and removals are announced to enabled peers as DOMStorage events. Items live in a file keyed by
 * the app id and user id from AppConfig, with a second file named by the app id alone.
 */
package com.meituan.mmp.dev.inspector.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer;
import com.meituan.mmp.lib.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DOMStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void devToolsReadsWritesAndRemovesTheMiniProgramStorage() throws Exception {
        DOMStorage storage = new DOMStorage(context, new AppConfig("app1", "u7"), new DOMStoragePeerManager());
        List<String> sent = new ArrayList<>();
        // Both senders append to one list and the second prefixes its messages, so the list shows
        // which peer was told what.
        JsonRpcPeer peer = new JsonRpcPeer(sent::add);
        JsonRpcPeer gone = new JsonRpcPeer(message -> sent.add("gone:" + message));
        storage.enable(peer, null);
        storage.enable(gone, null);
        // Disabling takes the peer off the notice list, so no gone: entry appears below.
        storage.disable(gone, null);

        storage.setDOMStorageItem(peer, new JSONObject().put("key", "cart").put("value", "3 apples"));
        String entries = new Gson().toJson(storage.getDOMStorageItems(peer, new JSONObject()));
        // Entries come back as [key, value] pairs, and setting an item sends no event.
        assertEquals("{\"entries\":[[\"cart\",\"3 apples\"]]}", entries);

        // An older value in the file named by the app id alone must go too: removal clears the key
        // from both mmp_storage_app1_u7 and mmp_storage_app1.
        prefs("mmp_storage_app1").edit().putString("cart", "old").apply();
        JSONObject storageId = new JSONObject().put("securityOrigin", "app1").put("isLocalStorage", true);
        DOMStorage.RemoveItemResult removed = storage.removeDOMStorageItem(peer, new JSONObject().put("key", "cart").put("storageId", storageId));
        assertEquals("cart", removed.key);
        assertTrue(removed.storageId.isLocalStorage);
        assertFalse(prefs("mmp_storage_app1_u7").contains("cart"));
        assertFalse(prefs("mmp_storage_app1").contains("cart"));
        // Only the enabled peer is told, and the event carries just the key.
        assertEquals(Arrays.asList("{\"method\":\"DOMStorage.domStorageItemRemoved\",\"params\":{\"key\":\"cart\"}}"), sent);

        storage.setDOMStorageItem(peer, new JSONObject().put("key", "a").put("value", 1));
        storage.clear(peer, null);
        // clear empties the per-user file, including the numeric value just set.
        assertTrue(prefs("mmp_storage_app1_u7").getAll().isEmpty());
    }
}
