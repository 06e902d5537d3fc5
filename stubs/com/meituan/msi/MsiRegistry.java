/*
 * Stand-in for the MSI bridge's registry of host extensions (outside code): the host registers
 * the extension that serves an API name.
 */
package com.meituan.msi;

import com.meituan.msi.extend.ExtendApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MsiRegistry {
    private static final Map<String, ExtendApi> EXTENSIONS = new ConcurrentHashMap<>();

    private MsiRegistry() {
    }

    public static void register(String apiName, ExtendApi api) {
        EXTENSIONS.put(apiName, api);
    }

    public static void unregister(String apiName) {
        EXTENSIONS.remove(apiName);
    }

    public static ExtendApi getApi(String apiName) {
        return EXTENSIONS.get(apiName);
    }
}
