/*
 * Holds one short URL, which stays null when ShareShortUrlDeserializer finds no usable data.
 */
package com.sankuai.android.share.request;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;

@Keep
public class ShareShortUrlBean {
    static {
        b.a("36561c484ed5f637bf3f7296fad6d4b8");
    }

    public String shortUrl;
}
