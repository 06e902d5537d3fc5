/*
 * Plain record of a URL, a scope and a package hash, with no behaviour of its own.
 */
package com.sankuai.meituan.android.knb.debug.entity;

import com.meituan.android.paladin.b;

public class OfflineDebugItem {
    static {
        b.a("4c3769d00a00f7c65e6056ef3dee3047");
    }

    public String url;
    public String scope;
    public String packageHash;
}
