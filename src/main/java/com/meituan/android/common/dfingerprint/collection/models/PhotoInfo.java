/*
 * Gson-serialized record of one image's metadata, filled by PhotoInfoUtils from MediaStore columns
 * and EXIF tags; each @SerializedName fixes its JSON key.
 */
package com.meituan.android.common.dfingerprint.collection.models;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;

public class PhotoInfo {
    static {
        b.a("c648270088010f93cec316f525b4d5ab");
    }

    /**
     * Holds the MD5 of the display name, never the name itself.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("size")
    public long size;
    @SerializedName("shootTime")
    public long shootTime;
    @SerializedName("modifyTime")
    public long modifyTime;
    /**
     * MD5 of the name, size and added time joined together, as built in PhotoInfoUtils.
     */
    @SerializedName("hash")
    public String hash;
    /**
     * Width and height joined by a comma, e.g. "4000,3000".
     */
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("focal")
    public String focal;
    @SerializedName("exposure")
    public String exposure;
    @SerializedName("make")
    public String make;
    @SerializedName("model")
    public String model;
    @SerializedName("iso")
    public String iso;
    @SerializedName("aperture")
    public String aperture;
}
