/*
 * Base for the request parameter classes, giving each one an optional _mt object that holds a
 * sceneToken string.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class MtPrivacyParam {

    public MtParam _mt;

    static {
        com.meituan.android.paladin.b.a("51e280b53bb9eaecc280c224c17bde8f");
    }

    @MsiSupport
    public static class MtParam{
        public String sceneToken;
    }
}
