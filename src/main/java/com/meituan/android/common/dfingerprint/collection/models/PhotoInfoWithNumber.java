/*
 * Gson payload pairing at most five sampled PhotoInfo records with the total image count, so the
 * JSON tells how many images exist beyond those listed.
 */
package com.meituan.android.common.dfingerprint.collection.models;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;

import java.util.List;

public class PhotoInfoWithNumber {
    static {
        b.a("82200bc3abc849cb11ba045c659444a8");
    }

    /**
     * Private but still serialized, since Gson reads fields directly and this class has no getter.
     */
    @SerializedName("photoList")
    private List<PhotoInfo> photoList;

    @SerializedName("number")
    public int number;

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public PhotoInfoWithNumber(List<PhotoInfo> photoList, int number) {
        this.photoList = photoList;
        this.number = number;
    }
}
