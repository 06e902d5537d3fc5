/*
 * Stand-in for the share kit's Parcelable extra-info base (outside code): it keeps the two
 * strings it is built with, writes and reads them through a Parcel, and c() gives the extra map.
 */
package com.meituan.android.nom.lyingkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public abstract class LyingkitExtraInfo implements Parcelable {
    public final String key;
    public final String value;

    public LyingkitExtraInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected LyingkitExtraInfo(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        parcel.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract HashMap<String, Object> c();
}
