/*
 * Data holder whose five public string fields Gson fills from the JSON keys in @SerializedName;
 * @Keep stops code shrinking from removing or renaming them.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;

@Keep
public class Item {

    @SerializedName("couponTitle")
    public String couponTitle;

    @SerializedName("dealid")
    public String dealid;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("locationDesc")
    public String locationDesc;

    @SerializedName("geohash")
    public String geohash;

    static {
        b.a("46dfbe55a4cfcad2825bcc237d5c5262");
    }
}
