/*
 * Serializable holder for a deal's discount display data (colors, festival, status, link, titles,
 * logo and tags), marked @Keep so it survives code shrinking.
 */
package com.meituan.android.base.share;

import android.support.annotation.Keep;

import com.meituan.android.paladin.b;

import java.io.Serializable;

@Keep
public class DealDiscount implements Serializable {
    static {
        b.a("207d5c59ef2601e8f9af10a4a906bcef");
    }

    public String color;
    public String festival;
    public int buystatus;
    public String infoUrl;
    public String longTitle;
    public String logo;
    public String shortTag;
    public String tag;
}
