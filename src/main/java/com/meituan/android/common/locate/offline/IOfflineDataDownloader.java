package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.location.Location;

import okhttp3.OkHttpClient;

/**
 * 离线数据下载器接口
 *
 */
public interface IOfflineDataDownloader {

    /**
     * 收到定位结果时调用，通知Downloader
     * @param context
     * @param okClient
     * @param location
     * @param uuid
     */
    void onLocationGot(Context context, OkHttpClient okClient, Location location, String uuid);
}
