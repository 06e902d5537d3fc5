/*
 * Holds a logout message with code and type strings, plus nested Data carrying message text and a
 * numeric user id.
 */
package com.meituan.passport.pojo;

import com.meituan.android.paladin.b;

public class UserDeviceLogoutMessage {
    static {
        b.a("387bf392c98a6365be30e3570650819d");
    }
    public String code;
    public String type;
    public Data data;
    public class Data {
        public String message;
        public long userid;
    }
}
