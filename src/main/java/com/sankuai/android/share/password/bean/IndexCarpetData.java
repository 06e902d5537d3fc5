/*
 * Holds a response made of a numeric code, a message and a nested Data record of display strings
 * such as title, avatar, short link and button text.
 */
package com.sankuai.android.share.password.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;

@Keep
public class IndexCarpetData {
    static {
        b.a("d507e10eb697c31221cae157ee6c935c");
    }

    public int code;
    public String msg;
    public Data data;

    @Keep
    public static class Data {
        public int type;
        public String image;
        public String nickName;
        public String userAvatar;
        public String subTitle;
        public String title;
        public String shortLink;
        public String btn;
        public String toast;
        public String url;
    }

}
