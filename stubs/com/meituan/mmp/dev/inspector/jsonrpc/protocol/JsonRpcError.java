/*
 * Stand-in for the DevTools JSON-RPC error body (outside code): a code and a message.
 */
package com.meituan.mmp.dev.inspector.jsonrpc.protocol;

public class JsonRpcError {
    public int code;
    public String message;

    public JsonRpcError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
