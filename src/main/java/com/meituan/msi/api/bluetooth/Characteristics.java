/*
 * One characteristic: its uuid and a property object with read, write, notify and indicate flags.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class Characteristics {
    public String uuid;
    public CharacteristicsProperty properties;

    static {
        com.meituan.android.paladin.b.a("29bf5a71b124b29219141f48f85291c9");
    }
}
