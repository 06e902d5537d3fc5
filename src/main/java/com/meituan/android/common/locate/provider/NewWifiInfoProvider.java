/*
 * Runs a repeating Wi-Fi scan loop and keeps a cached, signal-sorted copy of the system's scan
 * results. onStart sets the running flag and posts MESSAGE_START_SCAN to a weak-reference handler;
 * each handled message calls startScan and schedules the next one, on API 28+ stepping through a
 * configured delay array and otherwise using one fixed delay. Callers record receipt times through
 * updateReceiveResultTime and setWifiStateChanged. updateScanResult, under a static lock, pulls
 * fresh results when new ones have arrived, when the cache is empty or when it is older than 20
 * seconds, then rebuilds the sorted list, strongest first, with invalid BSSIDs dropped.
 * cloneScanResult and cloneSortedScanResult hand out copies of both lists.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.WifiConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;
import com.meituan.android.common.locate.util.WeakRefHandler;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.android.paladin.ClassRegistry;
import com.meituan.grocery.gh.app.fix.permission.WifiPermissionFix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NewWifiInfoProvider {

    private static final int MESSAGE_START_SCAN = 1;                //触发wifi扫描的消息
    private WifiManager mWifiManager;
    private static final String TAG = "NewWifiInfoProvider [wifi] ";
    /**
     * Static, so updateScanResult calls are serialized across every instance of this class, not
     * just within one.
     */
    private static final Object mLock = new Object();
    /**
     * BSSID-to-timestamp map of the last distinct result set; getScanResults compares against it
     * to decide whether mGetResultSuccessTime moves forward.
     */
    private HashMap<String, Long> mMapTimeHashMap = new HashMap<>(36);
    /**
     * Written only by compareWifiList, from a sorted copy of mScanResults.
     */
    private List<ScanResult> mSortedScanResults = new ArrayList<>();
    private ArrayList<ScanResult> mScanResults = new ArrayList<>();
    private boolean mIsWifiStateChange = false;
    /**
     * Elapsed-realtime stamp of the latest result receipt; updateScanResult compares it with
     * mLastUpdateTime to tell whether new results arrived since its last fetch.
     */
    private long mReceiveResultTime = 0;
    private long mLastUpdateTime;
    private long mGetResultSuccessTime = 0;
    /**
     * Delays in milliseconds before the next scan; replaced by the configured array in initScan
     * and on every handled message.
     */
    private long[] mScanArr = new long[]{15000, 15000, 30 * 1000, 60 * 1000};
    private boolean mIsRunning = false;
    private int mIndex = 0;
    private long mLastGetScanResultTime = 0;

    private Context mContext;
    private long mReceiveNewResultTime;
    private WifiConfig mWifiConfig;

    static {
        ClassRegistry.register("729e152e73314da951ad50c73cbed6fd");
    }

    /**
     * Any exception here is only logged and leaves the fields null; a null mWifiManager makes
     * startScan return false and getScanResults return an empty list.
     */
    NewWifiInfoProvider(Context context) {
        try {
            mContext = context.getApplicationContext();
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            mWifiConfig = WifiConfig.getInstance(context);
        } catch (Exception e) {
            LogUtils.d(TAG + "init exception: " + e.getMessage());
        }
    }

    public void onStart() {
        LogUtils.d(TAG + " onStart");
        LocateLogUtil.log2Logan(" NewWifiInfoProvider::onStart");
        // Set before initScan because the handler callback stops the loop when this flag is false.
        mIsRunning = true;
        initScan();
    }

    public void onStop() {
        LogUtils.d(TAG + " onStop");
        LocateLogUtil.log2Logan(" NewWifiInfoProvider::onStop");
        mIsRunning = false;
        if (mHandler != null) {
            // Drops every pending scan message so no further scan is scheduled after stopping.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_START_SCAN:
                    // When stopped, breaks without scanning or rescheduling, which ends the loop.
                    if (mIsRunning) {
                        LogUtils.d(TAG + "scan is running,received msg and start scan");
                    } else {
                        LogUtils.d(TAG + "scan has stoped");
                        break;
                    }
                    startScan();
                    if (Build.VERSION.SDK_INT >= 28) {
                        // With the default array {15000, 15000, 30000, 60000}, initScan waits
                        // 15000 at index 0, then messages wait 15000, 30000 and 60000, then the
                        // index reaches 4, wraps to 0, and the wait is 15000 again. The array is
                        // reread each time, so a shorter configured array is also handled by the
                        // wrap.
                        mIndex++;
                        mScanArr = mWifiConfig.getScanInternelArr();
                        if (mScanArr != null) {
                            int length = mScanArr.length;
                            if (mIndex >= length) {
                                mIndex = 0;
                            }
                            // An empty array wraps the index to 0, and 0 > 0 fails, so nothing is
                            // rescheduled. A null array skips this block, with the same result.
                            if (mScanArr.length > mIndex) {
                                LogUtils.d(TAG + "system version >= 28,send next scan message");
                                mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mScanArr[mIndex]);
                            }
                        }

                    } else {
                        LogUtils.d(TAG + "system version < 28,send next scan message");
                        mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mWifiConfig.getScanInternel());
                    }
                    break;
                default:
                    LocateLogUtil.log2Logan(" NewWifiInfoProvider::handleMessage else MESSAGE_START_SCAN");
                    return false;
            }
            return true;
        }
    };
    /**
     * Declared after mCallback because field initializers run in textual order; declared earlier,
     * it would receive a null callback.
     */
    private Handler mHandler = new WeakRefHandler(mCallback);

    /**
     * Returns a new list, so adding to or removing from it leaves the cache unchanged, but the
     * ScanResult objects themselves are shared.
     */
    final ArrayList<ScanResult> cloneSortedScanResult() {
        if (mSortedScanResults == null) {
            return new ArrayList<>();
        }
        ArrayList<ScanResult> scanResults = new ArrayList<>();
        if (!mSortedScanResults.isEmpty()) {
            scanResults.addAll(mSortedScanResults);
        }
        LogUtils.showWifiListLog(TAG + " cloneSortedScanResult ", mSortedScanResults);
        return scanResults;
    }

    final ArrayList<ScanResult> cloneScanResult() {
        if (mScanResults == null) {
            return new ArrayList<>();
        }
        ArrayList<ScanResult> scanResults = new ArrayList<>();
        if (!mScanResults.isEmpty()) {
            scanResults.addAll(mScanResults);
        }
        LogUtils.showWifiListLog(TAG + " cloneScanResult ", mScanResults);
        return scanResults;
    }

    final void updateScanResult() {
        LogUtils.d(TAG + "updateScanResult start");
        synchronized (mLock) {
            onWifiStateChange();
            // A differing receive time means results arrived since the last fetch. mLastUpdateTime
            // is advanced even if the fetch threw, so the same receipt is not fetched twice.
            if (mLastUpdateTime != mReceiveResultTime) {
                //已获取新的wifi信息
                LogUtils.d(TAG + "updateScanResult receive new result,getScanResult");
                List<ScanResult> tempRawScanResults = null;
                try {
                    tempRawScanResults = getScanResults();
                } catch (Exception e) {
                    LogUtils.d(TAG + " getScanResults exception");
                }
                mLastUpdateTime = mReceiveResultTime;
                // Cleared even when the fetch came back empty; the empty check below then triggers
                // a second fetch.
                mScanResults.clear();
                LogUtils.d(TAG + "updateScanResult clear and add new result");
                if (tempRawScanResults != null && !tempRawScanResults.isEmpty()) {
                    mScanResults.addAll(tempRawScanResults);
                }
            }

            boolean isGetResultAgain = false;
            // Example: last receipt at 100000 ms and now 125000 ms gives 25000 > 20000, so results
            // are fetched again.
            if (getCurrentTime() - mReceiveResultTime > 20 * 1000) {
                isGetResultAgain = true;
                LogUtils.d(TAG + "updateScanResult get new,because receive time is long");
            }
            //此处mScanResults为空或结果过旧时直接重新获取新的wifi列表
            if (mScanResults.isEmpty() || isGetResultAgain) {
                LogUtils.d(TAG + "updateScanResult result is empty,getScanResult again");
                // Moving the receive time without touching mLastUpdateTime makes the next call see
                // a mismatch and fetch again in the first block.
                mReceiveResultTime = getCurrentTime();
                List<ScanResult> tempRawScanResults = getScanResults();
                if (tempRawScanResults != null && !tempRawScanResults.isEmpty()) {
                    // Replaces the cache only with a non-empty list, so an empty fetch keeps the
                    // previous results.
                    mScanResults.clear();
                    mScanResults.addAll(tempRawScanResults);
                }
            }
            // Sorts a copy, so mScanResults keeps the order the system returned.
            compareWifiList(cloneScanResult());
        }
    }

    private void compareWifiList(List<ScanResult> scanResult) {
        LogUtils.d(TAG + "compareWifiList start");
        // An empty or null list returns early, leaving the previous sorted list in place.
        if (scanResult == null || scanResult.isEmpty()) {
            return;
        } else {
            Collections.sort(scanResult, new Comparator<ScanResult>() {
                public int compare(ScanResult o1, ScanResult o2) {
                    return compareSignalLevel(o1, o2);
                }

                public int compareSignalLevel(ScanResult sr1, ScanResult sr2) {
                    // Normalizes levels in place on objects shared with mScanResults: anything at
                    // or below -128 or at 2 and above becomes -127. For example, 5 becomes -127
                    // and -60 stays -60.
                    sr1.level = (sr1.level > Byte.MIN_VALUE && sr1.level < 2) ? sr1.level : -127;
                    sr2.level = (sr2.level > Byte.MIN_VALUE && sr2.level < 2) ? sr2.level : -127;
                    // Both branches sort in descending order, so -40 sorts before -70;
                    // compareTo(a, b) returns 1 when a < b, matching Integer.compare(b, a).
                    if (Build.VERSION.SDK_INT > 19) {
                        return Integer.compare(sr2.level, sr1.level);
                    } else {
                        return compareTo(sr1.level, sr2.level);
                    }
                }

            });
            mSortedScanResults.clear();
            for (int i = 0; i < scanResult.size(); i++) {
                ScanResult wifiInfo = scanResult.get(i);
                // Skips null entries and entries whose BSSID is empty or fails
                // WifiUtils.isValidMac.
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.BSSID) && WifiUtils.isValidMac(wifiInfo.BSSID)) {
                    mSortedScanResults.add(wifiInfo);
                }
            }
            LogUtils.d(TAG + "compareWifiList show sorted wifi list");
            LogUtils.showWifiListLog(TAG, mSortedScanResults);
        }
    }

    private List<ScanResult> getScanResults() {
        LogUtils.d(TAG + "getScanResults start");
        boolean isPermission = LocationUtils.checkPermissions(mContext, PermissionConst.FINE_PERMS) || LocationUtils.checkPermissions(mContext, PermissionConst.COARSE_PERMS);
        // Needs either fine or coarse location permission; without it, or without a manager, it
        // returns an empty list and leaves the timestamps unchanged.
        if (mWifiManager == null || !isPermission) {
            return new ArrayList<>();
        }
        try {
            mLastGetScanResultTime = SystemClock.elapsedRealtime();
            final List<ScanResult> scanResults = WifiPermissionFix.getScanResults(mWifiManager);
            LocateLogUtil.log2Logan(" NewWifiInfoProvider function: getScanResults " + (scanResults != null ? scanResults.toString() : " scan results = null "));
            // Below API 17 the timestamp comparison is skipped, and every call counts as a
            // success.
            if (Build.VERSION.SDK_INT < 17) {
                mGetResultSuccessTime = getCurrentTime();
                return scanResults;
            }
            HashMap<String, Long> timeHashMap = new HashMap<>(36);
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    // If a BSSID appears twice, the later timestamp wins.
                    timeHashMap.put(scanResult.BSSID, scanResult.timestamp);
                }
            }
            //结果与上次相同时不更新获取成功时间
            if (!mMapTimeHashMap.isEmpty() && mMapTimeHashMap.equals(timeHashMap)) {
                return scanResults;
            }
            mMapTimeHashMap = timeHashMap;
            mGetResultSuccessTime = getCurrentTime();
            LogUtils.d(TAG + "getScanResults success");
            return scanResults;
        } catch (SecurityException se) {
            LocateLogUtil.log2Logan("NewWifiProvider::getScanResults::SecurityException = " + se.getMessage());
            LogUtils.d(TAG + " getScanResults  SecurityException");
        } catch (Exception t) {
            LocateLogUtil.log2Logan("NewWifiProvider::getScanResults::Exception = " + t.getMessage());
            LogUtils.d(TAG + " getScanResults Throwable");
        }
        return new ArrayList<>();
    }

    private void initScan() {
        LogUtils.d(TAG + "init scan");
        startScan();
        mIndex = 0;
        mScanArr = mWifiConfig.getScanInternelArr();
        if (mScanArr != null && mScanArr.length > 0) {
            if (Build.VERSION.SDK_INT >= 28) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mScanArr[mIndex]);
            } else {
                mHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, mWifiConfig.getScanInternel());
            }
        } else {
            LocateLogUtil.log2Logan(" NewWifiProvider::initScan:: mScanArr empty ");
        }
    }

    public boolean startScan() {
        try {
            if (mWifiManager != null) {
                LogUtils.d(TAG + " startScan");
                boolean isSuccess = false;
                // The main process always requests a scan. Other processes request one only below
                // API 26, and otherwise return false without scanning.
                if (mContext != null && ProcessInfoProvider.getInstance(mContext).isInMainProcess()) {
                    LogUtils.d(TAG + " main process,real startScan");
                    isSuccess = mWifiManager.startScan();
                    LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan isSuccess= " + isSuccess);
                    SnifferPreProcessReport.startScanWifi(WifiConfig.getInstance(mContext).isNewWifiStrategy());
                } else {
                    //非主进程仅在 Android O 以下主动调用startScan()
                    if (Build.VERSION.SDK_INT < 26) {
                        LogUtils.d(TAG + " version lower than 26,real startScan");
                        isSuccess = mWifiManager.startScan();
                        LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan <Android o isSuccess = " + isSuccess);
                        SnifferPreProcessReport.startScanWifi(WifiConfig.getInstance(mContext).isNewWifiStrategy());
                    }
                }
                return isSuccess;
            } else {
                LogUtils.d(TAG + " wifimananger is null");
            }
        } catch (Exception e) {
            LocateLogUtil.log2Logan(" NewWifiInfoProvider::startScan Exceptionn e = " + e.getMessage());
            LogUtils.d(TAG + "startScan wifi exception: " + e.getMessage());
        }
        return false;
    }

    private void onWifiStateChange() {
        LogUtils.d(TAG + "onWifiStateChange ");
        // Does nothing unless setWifiStateChanged flagged a change. The flag is consumed here, and
        // the state read is used only for logging.
        if (!mIsWifiStateChange) {
            return;
        }
        mIsWifiStateChange = false;
        int lastState = 4;
        if (mWifiManager != null) {
            try {
                lastState = mWifiManager.getWifiState();
            } catch (Exception e) {
                LogUtils.d(TAG + " getWifiState exception");
            }
            LogUtils.d(TAG + "onWifiStateChange wifi changed:" + lastState);
        }
    }

    private static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Empties only the raw list; the sorted list and all timestamps are left as they were.
     */
    public final void clear() {
        mScanResults.clear();
    }

    void setWifiStateChanged() {
        mIsWifiStateChange = true;
    }

    void updateReceiveResultTime() {
        // Throttles updates to one per 4900 ms. For example, calls at 10000 and 13000 record only
        // 10000, and a call at 15000 records 15000.
        if (SystemClock.elapsedRealtime() - mReceiveResultTime > 4900) {
            mReceiveResultTime = getCurrentTime();
        }
    }

    long getResultUpdateTime() {
        return mGetResultSuccessTime;
    }

    void updateReceiveNewResultTime() {
        mReceiveNewResultTime = getCurrentTime();
        SharedPreferences preferences = ConfigCenter.getSharePreference();
        if (preferences != null) {
            // Persists the time under "wifiAge"; apply writes to disk asynchronously.
            preferences.edit().putLong("wifiAge", mReceiveNewResultTime).apply();
        }
    }

    /**
     * Comparator helper for descending order: larger values sort first, and equal values return 0.
     */
    private int compareTo(int sr1, int sr2) {
        if (sr1 < sr2) {
            return 1;
        } else {
            if (sr1 > sr2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
