/*
 * Holds a code, a message and a non-static inner Data that carries one group password string.
 */
package com.sankuai.android.share.password.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;

@Keep
public class PasswordBean {
    static {
        b.a("9bb8c15adb3252f96ef0486b7828b89b");
    }

    public int code;
    public Data data;
    public String msg;

    @Keep
    public class Data {
        public String groupPw;
    }
}
