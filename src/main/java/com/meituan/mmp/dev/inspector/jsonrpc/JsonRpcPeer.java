package com.meituan.mmp.dev.inspector.jsonrpc;

import com.meituan.mmp.dev.json.ObjectMapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One connected DevTools client. invokeMethod sends it a JSON-RPC notification through the
 * connection's sender.
 */
public class JsonRpcPeer {
    public interface Sender {
        void send(String message);
    }

    private final Sender sender;
    private final ObjectMapper objectMapper = new ObjectMapper();

    public JsonRpcPeer(Sender sender) {
        this.sender = sender;
    }

    public void invokeMethod(String method, Object params) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("method", method);
        message.put("params", objectMapper.convertValue(params, JSONObject.class));
        sender.send(message.toString());
    }
}
