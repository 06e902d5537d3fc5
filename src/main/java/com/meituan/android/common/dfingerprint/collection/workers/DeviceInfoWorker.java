/*
 * Produces the photo part of the fingerprint as a JSON string: after a storage permission check it
 * takes the PhotoInfoUtils sample and serializes it with Gson.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.Manifest;
import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.common.dfingerprint.collection.models.PhotoInfoWithNumber;
import com.meituan.android.common.dfingerprint.collection.utils.PhotoInfoUtils;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.paladin.b;

public class DeviceInfoWorker {
    static {
        b.a("4809321f3ad95ae008afc9be4d4b9423");
    }

    public static String photosHash(Context context) {
        // "err_p" separates a missing permission from an empty gallery, which getPhotoInfoList
        // would report as number 0 with an empty list.
        if (!NBridge.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "err_p";
        }
        PhotoInfoWithNumber photoInfoWithNumber = PhotoInfoUtils.getPhotoInfoList(context);
        // The JSON keys are photoList and number, taken from the @SerializedName annotations.
        return new Gson().toJson(photoInfoWithNumber);

    }
}
