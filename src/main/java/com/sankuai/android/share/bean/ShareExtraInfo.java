/*
 * Wraps a key and value in a Parcelable extra-info object whose construction and parcel reading
 * and writing are all done by LyingkitExtraInfo.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.android.nom.lyingkit.LyingkitExtraInfo;
import com.meituan.android.paladin.b;

import java.util.HashMap;

public final class ShareExtraInfo extends LyingkitExtraInfo {
    static {
        b.a("e5f5420396d2f9145821f43ad38ec4c4");
    }

    public ShareExtraInfo(@NonNull String key, @NonNull String value) {
        super(key, value);
    }

    protected ShareExtraInfo(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    /**
     * Returns null, so this subclass adds no map.
     */
    @Override
    public HashMap<String, Object> c() {
        return null;
    }

    /**
     * Android finds this field by name when unparceling, and it rebuilds each entry through the
     * parcel constructor, so reading follows the superclass's write order.
     */
    public static final Parcelable.Creator<ShareExtraInfo> CREATOR = new Parcelable.Creator<ShareExtraInfo>() {
        @Override
        public ShareExtraInfo createFromParcel(Parcel parcel) {
            return new ShareExtraInfo(parcel);
        }

        @Override
        public ShareExtraInfo[] newArray(int size) {
            return new ShareExtraInfo[size];
        }
    };
}
