/*
 * Holds a code, a message and a non-static inner Data that carries one share URL string.
 */
package com.sankuai.android.share.redirect;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;

@Keep
public class ShareRedirectBean {
    static {
        b.a("33d757b2d442fdd402227eaba0112937");
    }

    public int code;
    public String msg;
    public Data data;

    @Keep
    public class Data {
        public String shareUrl;
    }
}
