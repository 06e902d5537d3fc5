/*
 * Result reporting whether the adapter is available and whether it is discovering, plus the
 * inherited error fields.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BluetoothAdapterState extends BaseBlueToothApiResult{
    public boolean available;
    public boolean discovering;

    static {
        com.meituan.android.paladin.b.a("286443a257dc4ea0168bc480261b4aa3");
    }
}
