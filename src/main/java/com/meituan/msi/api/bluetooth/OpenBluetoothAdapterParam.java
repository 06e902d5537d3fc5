/*
 * Adapter-opening parameters whose single mode string defaults to "central" when not set.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OpenBluetoothAdapterParam extends MtPrivacyParam {
    public String mode = "central";

    static {
        com.meituan.android.paladin.b.a("0f898780c0218884cc5826cf09098eca");
    }
}
