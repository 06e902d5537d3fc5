/*
 * Stand-in for the MSI bridge's onBLEConnectionStateChange event module (outside code).
 */
package com.meituan.msi.module;

public class BLEConnectionStateChangeModule extends EventModule {
    public BLEConnectionStateChangeModule() {
        super("onBLEConnectionStateChange");
    }
}
