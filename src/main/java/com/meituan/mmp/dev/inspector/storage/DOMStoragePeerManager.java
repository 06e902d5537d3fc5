package com.meituan.mmp.dev.inspector.storage;

import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcPeer;

import org.json.JSONException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The DevTools clients that follow the mini program's storage, told of its changes.
 */
public class DOMStoragePeerManager {
    private final List<JsonRpcPeer> peers = new CopyOnWriteArrayList<>();

    public static class DomStorageItemRemoved {
        public String key;
    }

    public void addPeer(JsonRpcPeer peer) {
        if (!peers.contains(peer)) {
            peers.add(peer);
        }
    }

    public void removePeer(JsonRpcPeer peer) {
        peers.remove(peer);
    }

    public void notifyItemRemoved(String key) {
        DomStorageItemRemoved params = new DomStorageItemRemoved();
        params.key = key;
        for (JsonRpcPeer peer : peers) {
            try {
                peer.invokeMethod("DOMStorage.domStorageItemRemoved", params);
            } catch (JSONException e) {
                // a peer that cannot be told is skipped
            }
        }
    }
}
