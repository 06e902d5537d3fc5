/*
 * Implements the MTGuard adapter by handing each operation to a helper: fingerprint calls build an
 * f client from the MTGConfigs interfaces, signing goes through CommonCandyInterceptor, storage
 * through WTStore, detection through EnvCheck and crypto through WTCrypt. onInit runs beforeInit,
 * doInit and afterInit in that order, and does nothing once MTGuard.initSuccess is set. The static
 * flags on MTGuard are shared state: initSuccess stops repeated init, and isDaemon makes postDfp
 * return before it starts background work. afterInit's postDfp submits a one-off task and starts a
 * daily timer.
 */
package com.meituan.android.common.mtguard.wtscore.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;

import com.meituan.android.common.dfingerprint.c;
import com.meituan.android.common.dfingerprint.collection.utils.a;
import com.meituan.android.common.dfingerprint.collection.utils.l;
import com.meituan.android.common.dfingerprint.d;
import com.meituan.android.common.dfingerprint.e;
import com.meituan.android.common.dfingerprint.f;
import com.meituan.android.common.mtguard.MTGConfigs;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.mtguard.utils.MTGSharedPref;
import com.meituan.android.common.mtguard.utils.MTGUtils;
import com.meituan.android.common.mtguard.wtscore.plugin.collection.Additional;
import com.meituan.android.common.mtguard.wtscore.plugin.collection.siua.SIUA;
import com.meituan.android.common.mtguard.wtscore.plugin.collection.siua.SIUACallBack;
import com.meituan.android.common.mtguard.wtscore.plugin.detection.Env;
import com.meituan.android.common.mtguard.wtscore.plugin.detection.EnvCheck;
import com.meituan.android.common.mtguard.wtscore.plugin.detection.uiautomator.Processor;
import com.meituan.android.common.mtguard.wtscore.plugin.encryption.WTCrypt;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.CommonCandyInterceptor;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.android.common.mtguard.wtscore.plugin.store.WTStore;
import com.meituan.android.common.utils.mtguard.MTGLog.b;
import com.sankuai.android.jarvis.Jarvis;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * MTGuard functional class
 */
public class MTGAdapterImpl extends MTGAdapter {

    /**
     * Built once from the application context; supplies the env checker, cypher, id callback and
     * default manager used by the fingerprint calls and the timer task.
     */
    private MTGConfigs.MTGInterfaces mInterfaces;

    public MTGAdapterImpl(Context context, String vn, String appkey, String picName, String secName) {
        super(context, vn, appkey, picName, secName);
        mInterfaces = new MTGConfigs.MTGInterfaces(this.mContext);
    }

    @Override
    public void uploadDeviceInfo(e info, d callBack, boolean isImmediate) {
        // A new client per call, with the caller's callBack in the id-callback slot and no data
        // callback.
        f client = new f(
                this.mContext, info,
                mInterfaces.getAdditionalEnvChecker(),
                new Ok3CandyInterceptor(),
                MTGConfigs.getMtgVN(),
                mInterfaces.getDfpCypher(),
                callBack, null, null);
        client.a(isImmediate);
    }

    @Override
    public void dfpdata(e info, c callBack) {
        // Unlike uploadDeviceInfo, the id callback comes from mInterfaces and the caller's
        // callBack takes the following slot.
        f client = new f(
                this.mContext, info,
                mInterfaces.getAdditionalEnvChecker(),
                new Ok3CandyInterceptor(),
                MTGConfigs.getMtgVN(),
                mInterfaces.getDfpCypher(),
                mInterfaces.getDfpIdCallback(),
                callBack, null);
        client.n();
    }

    @Override
    public void dfpid(e info, d callBack) {
        this.uploadDeviceInfo(info, callBack, false);
    }

    @Override
    public String dfpdata(e info) {
        f client = new f(
                this.mContext, info,
                mInterfaces.getAdditionalEnvChecker(),
                new Ok3CandyInterceptor(),
                MTGConfigs.getMtgVN(),
                mInterfaces.getDfpCypher(),
                mInterfaces.getDfpIdCallback(),
                null, null);
        return client.c();
    }

    @Override
    public Map<String, String> sig4babel(String method, String url, String contentType, String contentEncoding, String verb, byte[] reqBody) {
        // URI.create throws on a null or malformed url and nothing here catches it; method,
        // encoding and verb pass through unchanged, unlike sig4webview.
        return this.requestSignatureForBabel(method, URI.create(url), contentType, contentEncoding, verb, reqBody);
    }

    @Override
    public Map<String, String> sig4webview(String method, String url, String contentType, String contentEncoding, String verb, byte[] reqBody) {
        // A null url returns null before any parsing or signing.
        if (null == url) {
            return null;
        }
        try {
            String encoding = null;
            String from = null;
            // GET is signed with no encoding and no verb. Other methods pass verb, and pass "gzip"
            // only when contentEncoding matches it ignoring case; a null contentEncoding passes none.
            // A null method throws and ends in the catch below.
            if (method.equalsIgnoreCase("get")) {
                encoding = null;
                from = null;
            } else if ("gzip".equalsIgnoreCase(contentEncoding)) {
                encoding = "gzip";
                from = verb;
            } else {
                from = verb;
            }
            Map<String, String> map = this.requestSignatureForBabel(method, URI.create(url), contentType, encoding, from, reqBody);
            if (null != map) {
                // Added beside mtgsig; the map from requestSignatureForBabel is a mutable HashMap,
                // so put works.
                map.put("mtgver", "v4");
            }
            return map;
        } catch (Throwable th) {
            b.a(th);
        }
        return null;
    }

    @Override
    public byte[] siua() {
        SIUA siua = new SIUA(this.mContext);
        return siua.siua();
    }

    @Override
    public void siua(SIUACallBack callback) {
        SIUA siua = new SIUA(this.mContext);
        siua.siua(callback);
    }

    @Override
    public boolean encStore(String key, byte[] data, String path) {
        return WTStore.save(key, data, path);
    }

    @Override
    public byte[] encLoad(String key, String path) {
        return WTStore.load(key, path);
    }

    @Override
    protected void beforeInit() {
        // Validate the appKey format before init.
        if (mAppKey.isEmpty()) {
            b.a(new NullPointerException("appKey is not valid"));
            return;
        }
        // Checked before the pattern so a wrong length is reported with its count, for example a
        // 32-character key without hyphens logs "len(32)".
        if (mAppKey.length() != 36) {
            b.a(new RuntimeException("appKey len(" + mAppKey.length() + ") not match, appKey should be a uuid format which length is 36."));
            return;
        }
        // Accepts only lowercase hex in 8-4-4-4-12 groups, so
        // "a1b2c3d4-0000-1111-2222-33334444aaaa" passes while the same key in uppercase fails.
        if (!Pattern.compile("([a-f0-9]{8}-)([a-f0-9]{4}-){3}([a-f0-9]{12})").matcher(mAppKey).matches()) {
            b.a(new RuntimeException("appKey should be a uuid, check appKey seed please."));
            return;
        }

        com.meituan.android.common.dfingerprint.collection.utils.d.a(mContext);
    }

    @Override
    protected void doInit() {
        if (MTGuard.initSuccess) {
            return;
        }
        // When MTGuard.isLoaded is false, native init is not attempted and initSuccess stays
        // false.
        if (!MTGuard.isLoaded) {
            MTGuard.initSuccess = false;
            return;
        }
        if (!initNative()) {
            MTGuard.initSuccess = false;
            return;
        }
        MTGuard.initSuccess = true;
    }

    @Override
    protected void afterInit() {
        postDfp();
    }

    @Override
    public void onInit() {
        // initSuccess makes init run to success at most once; after a failed attempt a later call
        // retries all three steps.
        if (MTGuard.initSuccess) {
            return;
        }
        beforeInit();
        doInit();
        // afterInit, and so postDfp, runs only when doInit has set initSuccess.
        if (MTGuard.initSuccess) {
            afterInit();
        }
    }

    @Override
    public boolean accStatus() {
        return a.b(mContext);
    }

    @Override
    public String accInfo() {
        return a.a(mContext);
    }

    @Override
    protected byte[] onCrypt(byte[] origin, String key, int mode) {
        // Modes arrive as enum ordinals from enc and dec in the base class; any other int returns
        // null.
        if (mode == WTCrypt.MODE.ENC.ordinal()) {
            return WTCrypt.crypt(origin, key, WTCrypt.MODE.ENC);
        }
        if (mode == WTCrypt.MODE.DEC.ordinal()) {
            return WTCrypt.crypt(origin, key, WTCrypt.MODE.DEC);
        }
        return null;
    }

    @Override
    protected int onDetect(Env status) {
        return EnvCheck.checkEnv(status);
    }

    @Override
    public void uiAutomatorCheck(View view) {
        Processor.uiAutomatorDetection(view);
    }

    @Override
    public void uiAutomatorCheck(Activity activity) {
        Processor.uiAutomatorDetection(activity);
    }

    private Map<String, String> requestSignatureForBabel(String method, URI url, String contentType, String contentEncoding, String verb, byte[] reqBody) {
        // A new interceptor per call; the returned map holds the single key mtgsig until
        // sig4webview adds mtgver.
        CommonCandyInterceptor interceptor = new CommonCandyInterceptor();
        Map<String, String> map = new HashMap<>();
        String sig = interceptor.getRequestSignature(method, url, contentType, contentEncoding, verb, reqBody);
        map.put("mtgsig", sig);
        return map;
    }

    private boolean initNative() {
        // A null result fails init without logging; otherwise ret[0] is read as an int code where
        // 0 means success and any other value is logged as errno.
        Object[] ret = NBridge.main(111, new Object[1]);
        if (ret == null) {
            return false;
        }
        int code = (int) ret[0];
        if (code != 0) {
            b.a(new RuntimeException("MTGuard init native failed: errno " + code));
            return false;
        } else {
            return true;
        }
    }


    private void postDfp() {
        if (!MTGuard.verify()) {
            return;
        }
        try {
            // Only the main process goes on, so a multi-process app starts one timer rather than
            // one per process.
            if (!MTGUtils.isMainProcess(this.mContext)) {
                return;
            }
            // initial check and if we should go on this thread
            if (MTGuard.isDaemon.get()) {
                return;
            }

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    try {
                        l.a(mContext).a();
                    } catch (Exception e) {
                        b.a(e);
                    }
                }
            };
            // Runs on the Jarvis executor off the calling thread; exceptions inside the task are
            // logged, not rethrown.
            Jarvis.b().execute(r);

            // A Timer created with only a name uses a non-daemon thread, and nothing here cancels
            // it, so it runs for the life of the process.
            final Timer mDeviceTimer = new Timer("mtg-device-id");
            // One day is 60000 * 60 * 24 = 86,400,000 ms, and a week is seven times that,
            // 604,800,000 ms.
            final long timeIntervalForHeartBeat = 60000 * 60 * 24;
            final long timeIntervalForWeek = timeIntervalForHeartBeat * 7;
            // The first tick comes 20 s after scheduling, then one every day.
            final long startTime = 20000;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        f dfpClient = mInterfaces.getDefaultDfpManager();
                        // double check if dfpid is available
                        if (!dfpClient.m()) {
                            return;
                        }
                        // if a week has passed after last postPDD
                        MTGSharedPref pref = new MTGSharedPref(mContext);
                        long currentTimeForPDD = System.currentTimeMillis();
                        // With the last upload at time T, a tick at T plus 6 days skips and a tick
                        // at T plus 7 days sends, so a send happens on the first daily tick at or
                        // after a full week.
                        if (currentTimeForPDD - pref.getLastPDDTime() >= timeIntervalForWeek) {
                            byte[] mEnc = Additional.deviceInfo();
                            // A null deviceInfo leaves the stored time unchanged, so the next tick
                            // tries again.
                            if (null != mEnc) {
                                String tmp = Base64.encodeToString(mEnc, Base64.DEFAULT);
                                // Base64.DEFAULT breaks lines every 76 characters; removing the
                                // newlines gives a single-line value for the pdd entry.
                                tmp = tmp.replace("\n", "");
                                Map<String, String> m = new HashMap<String, String>(1);
                                m.put("pdd", tmp);
                                dfpClient.a(m);
                                // Stored only after dfpClient.a(m) returns without throwing, so a
                                // failed send is retried on the next tick.
                                pref.setPDDTime(currentTimeForPDD);
                            }
                        }
                        // Runs on every tick that passed the m() check, whether or not pdd was
                        // sent.
                        dfpClient.a(true);
                    } catch (Exception e) {
                        // Caught here because an exception escaping a TimerTask cancels its Timer
                        // and stops all later ticks.
                        b.a(e);
                    }
                }
            };
            // schedule with a period is fixed-delay: each run is timed from when the previous one
            // actually ran.
            mDeviceTimer.schedule(task, startTime, timeIntervalForHeartBeat);
        } catch (Exception e) {
            b.a(e);
            // Setting isDaemon makes later postDfp calls return at the isDaemon check instead of
            // repeating this setup.
            MTGuard.isDaemon.set(true);
        }
    }

}
