/*
 * Event carrying the adapter's available and discovering flags, without any error fields.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BluetoothAdapterStateChangeEvent {
    public boolean available;
    public boolean discovering;

    static {
        com.meituan.android.paladin.b.a("ec35c07182808ca2a96265fb05304f2d");
    }

    @Override
    public String toString() {
        // Prints, for example, BluetoothAdapterStateChangeEvent{available=true,
        // discovering=false}.
        return "BluetoothAdapterStateChangeEvent{" +
                "available=" + available +
                ", discovering=" + discovering +
                '}';
    }
}
