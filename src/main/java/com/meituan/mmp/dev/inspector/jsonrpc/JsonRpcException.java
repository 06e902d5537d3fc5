/*
 * Checked exception that wraps a JsonRpcError. Its message is the error's code and message joined
 * as "code: message", and getErrorMessage hands back the same error object for building the
 * JSON-RPC error reply.
 */
package com.meituan.mmp.dev.inspector.jsonrpc;

import com.meituan.android.paladin.Paladin;
import com.meituan.mmp.dev.common.Util;
import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;

public class JsonRpcException extends Exception {
    static {
        Paladin.record("c0d2ea4b9d8eb3b79cc06465938ec4d5");
    }
    private final JsonRpcError mErrorMessage;

    public JsonRpcException(JsonRpcError errorMessage) {
        super(errorMessage.code + ": " + errorMessage.message);
        mErrorMessage = Util.throwIfNull(errorMessage);
    }

    public JsonRpcError getErrorMessage() {
        return mErrorMessage;
    }
}
