package com.meituan.mmp.dev.inspector.jsonrpc;

/**
 * Marks the result object a DevTools method answers with.
 */
public interface JsonRpcResult {
}
