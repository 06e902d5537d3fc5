/*
 * Four flags telling whether a characteristic supports read, write, notify and indicate; each one
 * defaults to false.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CharacteristicsProperty {
    public boolean read;
    public boolean write;
    public boolean notify;
    public boolean indicate;

    static {
        com.meituan.android.paladin.b.a("fe59344480a297dc065ebba675437c17");
    }
}
