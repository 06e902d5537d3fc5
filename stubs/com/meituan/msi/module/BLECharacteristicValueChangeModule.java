/*
 * Stand-in for the MSI bridge's onBLECharacteristicValueChange event module (outside code).
 */
package com.meituan.msi.module;

public class BLECharacteristicValueChangeModule extends EventModule {
    public BLECharacteristicValueChangeModule() {
        super("onBLECharacteristicValueChange");
    }
}
