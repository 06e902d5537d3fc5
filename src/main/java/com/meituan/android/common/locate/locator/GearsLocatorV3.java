/*
 * Produces network-based locations by sending Wi-Fi, cell, beacon and track-point data to a
 * location server and turning its JSON reply into MtLocation results for the master locator. Wi-Fi
 * broadcasts, trigger-manager signal and timer callbacks, and a decode-error retry through
 * GearHandler all end in post. post runs a SimpleAsyncTask that first tries the on-device
 * GearsCache, then builds the request body, sends it through Retrofit or OkHttp, and parses the
 * reply. The posting flag and tryCount are shared by the triggers that go through notifyChange,
 * which uses them to avoid overlapping requests and to cap repeated ones. Valid network results
 * are stored as points, written back to the cache and passed to the geo controller on a pool
 * thread.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.locator.trigger.TriggerManager;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.model.CellInfo;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.babel.CategoryConstant;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.protocal.Extra;
import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.provider.ApplistProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ModuleTimeProvider;
import com.meituan.android.common.locate.provider.WifiInfoProviderV3;
import com.meituan.android.common.locate.remote.IGearsLocatorApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.repo.request.GearsRequestBody;
import com.meituan.android.common.locate.repo.request.GearsRequestHeader;
import com.meituan.android.common.locate.repo.response.GearsResponseBody;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.WifiConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;
import com.meituan.android.common.locate.util.SimpleAsyncTask;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.android.paladin.b;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses notifyLocatorMsg and masterLocator from AbstractLocator to publish results and read the
 * instant-request count. It receives Wi-Fi broadcast changes through onNotifyChange.
 */
public class GearsLocatorV3 extends AbstractLocator implements WifiBroadcastListener {

    /**
     * Used only by the OkHttp path; the Retrofit path sends through the IGearsLocatorApi calls
     * instead.
     */
    private static final String GEARS_URL = "https://locate.example/locate/v3/sdk/loc";
    private static final String TAG = "GearsLocator ";
    /**
     * What GearHandler receives when a reply fails JSON handling and carries error code 400; the
     * handler answers it by calling notifyChange(false), which resends with an unencrypted body.
     */
    private static final int DECODE_ERROR = 3;
    private final Context context;
    private final OkHttpClient httpClient;
    private final CellInfoProvider cellInfoProvider;
    private final WifiInfoProviderV3 wifiInfoProvider;
    /**
     * May be null; mGearsLocatorApi then stays null and requestLoc falls back to OkHttp on every
     * SDK level.
     */
    private Retrofit retrofit;
    private SharedPreferences sp;
    private ApplicationInfos applicationInfos;
    private ApplistProvider applistProvider;
    private LocatePointController pointController;
    private TriggerManager triggerManager;
    //默认的location，定位失败时使用
    private Location defaultLocation = getDefaultLocation();
    private GearsCache mCache;
    /**
     * One parser shared by onRequestGeo, handleJsonString and the trackSmooth call in
     * onPostExecute, so it is used from both the background step and the post-execute step.
     */
    private GearsResponseBody responseBody;
    private IGearsLocatorApi mGearsLocatorApi;
    /**
     * Makes onStart and onStop run their bodies once per start/stop cycle; a repeated call only
     * logs.
     */
    private boolean running;
    /**
     * Set by post before the task is queued and cleared on each early return of the task, in the
     * decode-error branch and at the end of onPostExecute. notifyChange drops triggers while it is
     * true. It is volatile because the background task writes it and other threads read it.
     */
    private volatile boolean posting;
    /**
     * Counts posts started by notifyChange since the last onStop. At 5 or more, notifyChange stops
     * posting unless the master locator reports a positive instant count.
     */
    private int tryCount = 0;
    /**
     * City id added to both the location request and the reverse-geocode request through
     * addResponseSupplement.
     */
    private  int request_cityid = 0;
    //each post would generate a differernt id
    private AtomicInteger postId = new AtomicInteger(0);
    //持有弱引用handler来避免内存泄漏
    private GearHandler myHandler = new GearHandler(this);

    static {
        b.a("1decc80766e0278958446e005df669f3");
    }

    /**
     * Gathers the singleton providers, creates the trigger manager and cache, and makes sure a
     * persisted uuid exists. It then schedules an app-list collection on FakeMainThread after a 30
     * * 1000 ms (30 s) delay.
     */
    public GearsLocatorV3(Context context, OkHttpClient httpClient,int request_cityid, int changeFixedBaseInterval) {
        this.context = context;
        retrofit = MtRetrofitFactory.getMtLocateHttpsRetrofit();
        this.httpClient = httpClient;
        this.request_cityid = request_cityid;
        sp = ConfigCenter.getSharePreference();
        applicationInfos = ApplicationInfos.getInstance(context);
        cellInfoProvider = CellInfoProvider.getSingleton(context);
        wifiInfoProvider = WifiInfoProviderV3.getSingleton(context);
        applistProvider = ApplistProvider.getInstance(context);
        pointController = LocatePointController.getInstance();
        triggerManager = new TriggerManager(context, this);
        mCache = new GearsCache(context);
        responseBody = new GearsResponseBody();
        GearsRequestBody.initTelephony(context);
        // Without a Retrofit instance there is no API object, and every request goes through
        // OkHttp.
        if (retrofit != null) {
            mGearsLocatorApi = retrofit.create(IGearsLocatorApi.class);
        }
        // The database loads once here. The background task reads the cache only after
        // isInitDbFinish returns true, so posts made before that go straight to the network.
        mCache.loadDB();
        initUUid(sp);
        FakeMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                applistProvider.addAppListAsync();
            }
        }, 30 * 1000);
    }

    @Override
    protected int onStart() {
        // Missing dependencies are reported with a code-8 failure result, but the start still
        // proceeds. The log text lists each null one, e.g. " sp applicationInfo" when both of
        // those are null.
        if (cellInfoProvider == null || wifiInfoProvider == null ||
                sp == null || applicationInfos == null) {
            AlogStorage.wNormal("GearsLocator", "onStart",
                    (cellInfoProvider == null ? " radioInfo" : "") +
                            (wifiInfoProvider == null ? " wifiInfo" : "") +
                            (sp == null ? " sp" : "") +
                            (applicationInfos == null ? " applicationInfo" : ""));
            notifyLocatorMsg(new MtLocation(defaultLocation, 8));
        }
        // A second onStart before onStop only logs; the listener is not added twice and no extra
        // request is made.
        if (!running) {
            LocateLogUtil.log2Logan(" GearsLocatorV3 onStart running  ");
            running = true;
            if (triggerManager != null) {
                triggerManager.onStart();
            }
            //trigger后开始sensor
            if (wifiInfoProvider != null) {
                wifiInfoProvider.addListener(this);
            }
            try {
                LogUtils.d("first onstart notifyChange");
                // The first start asks notifyChange for a cache-allowed request. Any throwable
                // becomes a code-8 failure result instead of escaping onStart.
                notifyChange(true);
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
                LocateLogUtil.log2Logan(" onStart exception = " + t.getMessage());
                notifyLocatorMsg(new MtLocation(defaultLocation, 8));
            }
        } else {
            LocateLogUtil.log2Logan(" GearsLocatorV3 onStart is running else");
        }
        // Returns 1 on every path, including the already-running and missing-dependency cases.
        return 1;
    }

    @Override
    protected void onStop() {
        LocateLogUtil.log2Logan(" GearsLocatorV3::onStop::running = " + running);
        if (running) {
            running = false;
            // Clearing tryCount gives the next start a fresh budget of five notifyChange requests.
            tryCount = 0;
            LogUtils.d(TAG + "tryCount is 0");
            if (mCache != null) {
                mCache.closeDB();
            }
            // Unregistering here stops Wi-Fi broadcasts from reaching onNotifyChange while the
            // locator is stopped.
            if (wifiInfoProvider != null) {
                wifiInfoProvider.removeListener(this);
            }
            triggerManager.onStop();
        } else {
            LocateLogUtil.log2Logan(" GearsLocatorV3::onStop::running else ");
        }
    }

    /**
     * Builds a Location with an empty provider and the step=1 and type=1 extras, the same markers
     * onPostExecute adds to good results. The try only guards Bundle creation and setExtras; the
     * Location is returned either way.
     */
    private Location getDefaultLocation() {
        Location locationDefault = new Location("");
        try {
            Bundle extras = new Bundle();
            extras.putInt("step", 1);
            extras.putInt("type", 1);
            locationDefault.setExtras(extras);
        } catch (Throwable t) {
            LogUtils.log(getClass(), t);
        }
        LocateLogUtil.log2Logan(" GearsLocatorV3::getDefaultLocation ");
        return locationDefault;
    }

	@Override
	public void onNotifyChange() {//wifi的变化引发onNotifyChange
		// Wi-Fi changes go through the same throttled path as the other triggers, with the cache
		// allowed.
		LogUtils.d(TAG + "[wifi] notifyChange");
		LocateLogUtil.log2Logan (" gearslocatev3 onNotifyChange from wifi ");
		notifyChange(true);
	}

    public void onSignalChange() {//在sensor触发的时候优先用缓存不用强制触发
	    // Takes the same cache-allowed, throttled route as onNotifyChange; the tryCount and
	    // posting checks in notifyChange still apply.
	    notifyChange(true);
    }

	public void onAutoLoc() { //定时触发始终触发定位
		// Calls post directly, so neither tryCount nor the posting flag can stop it.
		// isAutoLocate=true skips the cache read, refreshes the app list and requires track points
		// in the body.
		post(true, true,false);
	}

	/**
	 * Reverse-geocodes the given location synchronously on the caller's thread. It sends an
	 * encrypted body (canUseCache=true), reads the body from whichever client answered, and writes
	 * geo fields into the same Location object. Network and JSON errors reach the caller as
	 * exceptions.
	 */
	public void onRequestGeo(Location location) throws Exception {
        if (pointController == null) {
            pointController = LocatePointController.getInstance();
        }
        JSONObject json = new JSONObject();
        GearsRequestBody.addLocationInfoForLocate(json, location);
        GearsRequestBody.addResponseSupplement(json, request_cityid);
        // If addLocationInfoForLocate left this key out there is nothing to query, so the failure
        // is reported and no request is sent.
        if (!json.has("location")) {
            SnifferErrorProvider.onRegeoFailed("no location key");
            return;
        }
        String result = "";
        // Returns a Retrofit Response or an okhttp3.Response depending on SDK level and which
        // clients exist, or null when neither path applies.
        Object response = requestLoc(true, mGearsLocatorApi, httpClient, json);
        if (response != null) {
            // retrofit 接口
            if (response instanceof Response) {
             // A non-successful Retrofit reply leaves result empty, so nothing below runs and
             // neither success nor failure is reported.
             if (((Response) response).isSuccessful()) {
                 ResponseBody body = (ResponseBody) ((Response) response).body();
                 result = body.string();
             }
            // okhttp 接口
            } else if (response instanceof okhttp3.Response) {
                okhttp3.ResponseBody responseBody = ((okhttp3.Response) response).body();
                if (responseBody != null) {
                    result = responseBody.string();
                }
            }
        }
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // Defaults to -1 when the key is absent, so a reply without a code counts as a
            // failure.
            int code = jsonObject.optInt("code", -1); // regeo 请求返回的是200标识成功
            JSONObject data = null;
            if (code == 200 && jsonObject.has("data")) {
                data = jsonObject.getJSONObject("data");
                SnifferErrorProvider.onRegeoSuccess();
            } else {
                SnifferErrorProvider.onRegeoFailed("regeo code error : " + code);
            }
            // Geo fields are parsed only for code 200 with data, but addToGeo below runs for any
            // non-empty reply.
            if (responseBody != null && data != null) {
                responseBody.parseGeoInfos(location, data);
            }
            addToGeo(location);
        }
    }

	// 定时定位和微系统触发返回的策略
	private void notifyChange(boolean canUseCache) {

		// Once five notifyChange posts have gone out since the last onStop and the master locator
		// reports instantCount <= 0, further triggers are dropped. For example, tryCount 5 with
		// instantCount 0 returns, while instantCount 1 lets a sixth post through and tryCount
		// keeps rising. A request already in flight also drops the trigger.
		LocateLogUtil.log2Logan(" notifyChange strategy tryCount:" + tryCount + ",instantCount:" + masterLocator.getInstantCount() + ",posting:" + posting);
		// 缓存优先，限制连续请求次数，优先等待变更上报，没有变更上报就无为。
		if (masterLocator.getInstantCount() <= 0 && tryCount >= 5) {
			return;
		}

		if (posting) { // 已有请求在进行中，不再发起新的请求。
			return;
		}
		// tryCount counts started posts, including those that end as cache hits or failures.
		tryCount++;
		post(false, canUseCache,false);
	}

	/**
	 * 发送定位信息的请求
	 * @param isAutoLocate : 是否为定时触发的定位，为true时不读缓存
	 * @param useCache : 为true时请求体加密后发送
     * @param onlyCheckCache : 仅仅检查cache直接回调，不发起网络请求
	 */
	private void post(final boolean isAutoLocate, final boolean useCache,final boolean onlyCheckCache) {
        // Set synchronously before the task is queued, so a trigger that arrives right away
        // already sees a request in progress.
        posting = true;
        LocateLogUtil.log2Logan(" GearsLocatorV3::isAutoLocate=" + isAutoLocate);
        // autoLoc is a static field of GearsRequestBody, so it holds the value of the most recent
        // post, not necessarily the one whose body is being built.
        if (isAutoLocate) {
            GearsRequestBody.autoLoc = 1;
        } else {
            GearsRequestBody.autoLoc = 0;
        }
        //开始请求，从这里开始计算一次GearsLocate的时间
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(new CategoryConstant.GearLocate().endTag(), String.valueOf(System.currentTimeMillis()));
		// The background step does the cache lookup, body assembly, signal check and network call.
		// onPostExecute then adds extras to the Location, publishes it and hands it to storage.
		new SimpleAsyncTask() {
            // Taken from postId when the task object is created, so the first post gets 1 and each
            // later one is one higher. It tags the request header, and onMtPostExecute passes it
            // into the cache entry.
            private int requestId = postId.addAndGet(1);
            // A snapshot of Wi-Fi and cell state taken once in doInBackground. It feeds the
            // request body, the result extras and the cache update, so all three use the same
            // scan.
            RequestRecord requestRecord = null;

			@SuppressLint("NewApi")
			@Override
            protected Object doInBackground(Void[] voids) {
				LogUtils.d(TAG + "post isAutoLocate" + isAutoLocate);
                //计算一次GPS定位的耗时，始于开始请求
                TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(CategoryConstant.FirstLocate.sGpsLocate.startTag(), String.valueOf(System.currentTimeMillis()));
                requestRecord = getRequestRecord();
                // Both header fields are static, so a later post overwrites the values of an
                // earlier one.
                GearsRequestHeader.id = String.valueOf(System.currentTimeMillis());
                GearsRequestHeader.reqId = String.valueOf(requestId);
                //判断从数据库取是否还有效
                Location location = null;
                try {
                    // Auto locate never reads the cache, and a throwing lookup is logged and
                    // treated as a miss.
                    if (!isAutoLocate && mCache.isInitDbFinish()) {
                        location = mCache.getValidCachedLocation(requestRecord);
                    }
                } catch (Throwable t) {
                    LocateLogUtil.log2Logan(" GearsLocatorV3::doInBackground::Throwable t = " + t.getMessage());
                    LogUtils.log(t);
                }
                if (isAutoLocate) {
                    applistProvider.addAppListAsync();
                }
                // A hit returns code 0 and skips the network; the result still goes through
                // onPostExecute.
                if (location != null) { // 如果有合适的缓存，优先返回。
                    LogUtils.d(TAG + "notify Valid Cached");
                    SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("gears_location_hit_cache", "success"));
                    posting = false;
                    LocateLogUtil.log2Logan("locatesdk return mtlocation from cachedLocation v3");
                    return  new MtLocation(location, 0);
                }
                //缓存未命中
                SnifferPreProcessReport.snifferError(new SnifferReporter.SnifferModel("gears_location_hit_cache", "failed"));
                // 如果是被动模式，则在缓存期间，不予请求。
                if (onlyCheckCache) {
                    // On a miss with onlyCheckCache set, the task returns null without sending
                    // anything; posting is cleared first.
                    interruptAsyncTask();
                   posting = false;
                    LocateLogUtil.log2Logan(" isOnlyCheckCache ");
                    return  null;
                }
                // The network check only logs. The request below is still attempted, so posting
                // stays set until it ends.
                if (!LocationUtils.isNetworkConnected(context)) {
                    LogUtils.d("network unconnected!");
                    AlogStorage.wNormal("GearsLocator", "doInBackground", "network unconnected, but still continue networking");
                }
                // Any throwable while collecting parameters ends the post with a code-2 failure
                // instead of sending a partial body.
                JSONObject json = new JSONObject();
                try {
                    GearsRequestBody.addDeviceInfoForLocate(json);
                    // The points added here include track_points, which the auto-locate check
                    // below looks for.
                    pointController.addLastPointsForLocate(json);
                    pointController.addTrackPointsForLocate(json);
                    wifiInfoProvider.addWifiInfoForLocate(json, requestRecord);
                    cellInfoProvider.addCellInfoForLocate(json, requestRecord);
                    Extra extra = new Extra();
                    extra.isNewStrategy = WifiConfig.getInstance(context).isNewWifiStrategy();
                    json.put("extras", extra.toJson());
                    json.put("beacons", BleScanManager.getInstance().getBeaconJsonArray("post"));
                } catch (Throwable t) {
                    posting = false;
                    LogUtils.log(getClass(), t);
                    AlogStorage.wThrowable("GearsLocator", "doInBackground", t);
                    LocationUtils.addLocErrorInfo("get parameters exception: " + t.getMessage());
                    LocateLogUtil.log2Logan(" isAutoLocate but have no track points throwable e=" + t.getMessage());
                    return new MtLocation(defaultLocation, 2);
                }
                // With no track points, auto locate returns null without a request; onPostExecute
                // still runs and clears posting.
                if (isAutoLocate && !json.has("track_points")) {
                    LocateLogUtil.log2Logan(" isAutoLocate but have no track points ");
                    return null; //需要返回点才行
                }
                GearsRequestBody.addResponseSupplement(json, request_cityid);

                // The request needs at least wifi_towers or cell_towers. Without either, nothing
                // is sent and a code-1 failure is returned.
                if (!checkHolderHasSignal(json)) {
                    LogUtils.d("error: no hasRadioInfo or hasWifiInfo,so no request");
                    SnifferErrorProvider.appendError("no request", 1);
                    LocationUtils.addLocErrorInfo("no radioInfo and wifiInfo");
                    LocationUtils.recordHolderHasSignal(json);
                    LocateLogUtil.log2Logan(" no radioInfo and wifiInfo ");
                    return new MtLocation(defaultLocation, 1);
                }
                // useCache decides whether requestLoc encrypts the body. It is true for Wi-Fi,
                // signal, start and auto triggers, and false for the decode-error retry from
                // GearHandler.
                return requestLocation(useCache, mGearsLocatorApi, httpClient, json);
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result may be null (auto locate without track points, an onlyCheckCache
                // miss, or no usable response), a code-0 result, or a failure MtLocation built on
                // defaultLocation.
                Location location = (Location) result;
                if (LocationUtils.locCorrect(location)) {
                    try {
                        Bundle extras = location.getExtras();
                        if (extras == null) {
                            extras = new Bundle();
                            location.setExtras(extras);
                        }
                        extras.putInt("step", 1);
                        extras.putInt("type", 1);
                        String from = extras.getString("from");
                        // Only a result with no from value gets "post", the receive time and the
                        // scan snapshot. A location that already carries a from value keeps it,
                        // and onMtPostExecute then does not write it back to the cache.
                        if (TextUtils.isEmpty(from)) {
                            extras.putString("from", "post");
                            extras.putLong("time_got_location", System.currentTimeMillis());
                            extras.putParcelableArrayList("wifiInfo", (ArrayList) requestRecord.getSortedWifiScanResult());
                            extras.putParcelable("connectWifi", requestRecord.getConnectedWifis());
                        }
                        if (responseBody != null) {
                            responseBody.trackSmooth(location);
                        }
                    } catch (Throwable t) {
                        LogUtils.log(getClass(), t);
                    }
                } else {
                    LocateLogUtil.log2Logan(" GearsLocatorV3::onPostExcete::location uncorrect ");
                }
                LocateLogUtil.logPoint2Logan(location, "gearslocatorv3", null);
                // Listeners are notified before storage starts, and posting is cleared last. A
                // notifyChange call made during notifyLocatorMsg would therefore still see a
                // request in progress.
                notifyLocatorMsg(location);
                onMtPostExecute(location, requestRecord,requestId);
                posting = false;

            }
            @Override
            protected void onPostException(Throwable t) {
                LocateLogUtil.log2Logan(" GearsLocatorV3::onPostException:: ");
            }
        }.executeUrgently();
        LogUtils.d(TAG + "networkType:" + LocationUtils.getNetworkType(context));
    }

    /**
     * Returns at once for invalid coordinates. Otherwise it moves point storage, cache update and
     * geo update onto LocateThreadPool, off the thread that runs onPostExecute.
     */
    private void onMtPostExecute(final Location location, final RequestRecord requestRecord, final int postId) {
        if (!LocationUtils.isValidLatLon(location)) {
            LocateLogUtil.log2Logan(" GearsLocatorV3::onMtPostExecute:: location invalide ");
            return;
        }
        LocateThreadPool.getInstance().submit(new Runnable() {
            public void run() {
                // gpslat and gpslng are read with getDouble, which gives 0.0 when the key is
                // missing; the point is stored whenever extras exist.
                Bundle extras = location.getExtras();
                String from = "";
                if (extras != null) {
                    from =  extras.getString("from");
                    //存入GPS点和wifi点
                    pointController.storePoint(new LocatePoint.GearsPoint(
                            location.getTime(), extras.getDouble("gpslat"),
                            extras.getDouble("gpslng"), location.getAccuracy(),
                            extras.getString("fromWhere")));
                }
                // Only fresh network results, tagged "post" in onPostExecute, go into GearsCache.
                // They are keyed by this post's id and the record's sorted Wi-Fi and cells, so
                // cache hits are not stored again.
                if ("post".equals(from)) {
                    LogUtils.d(TAG + "is post,do add to cache:" + from);
                    // Passing ScanResult.class selects the ScanResult branch of the GearsInfo
                    // constructor, which copies each scan into a MyScanResult.
                    GearsInfo bundle = new GearsInfo(postId, requestRecord.getSortedWifiScanResult(), requestRecord.getCellInfos(), ScanResult.class);
                    bundle.setLocation(location);
                    addToCache(bundle,requestRecord);
                } else {
                    LogUtils.d(TAG + "is from db,do not add to cache:" + from);
                }
                // Geo data is updated for cached and fresh results alike.
                addToGeo(location);
                AlogStorage.wNormal("GearsLocator", "onMtPostExecute", "cell id is : " + requestRecord.cellID + " wifi id is : " + requestRecord.wifiID);
            }
        });
    }

    private void addToGeo(Location location) {
        GeoController.addGeoHashFromGears(context, location);
    }

    private void addToCache(GearsInfo bundle,RequestRecord record) {
        LogUtils.d(TAG + "addToCache");
        // The update uses the same RequestRecord the request was built from.
        mCache.updateCache(record, bundle);
    }

	/**
	 * Turns transport failures into failure results: SocketException gives code 10 and any other
	 * throwable gives code 3. A non-successful Retrofit reply gives code 5. An OkHttp body goes to
	 * handleJsonString without an HTTP status check. Returns null when there is no response or no
	 * OkHttp body.
	 */
	private Location requestLocation(boolean canUseCache, IGearsLocatorApi requestApi,
                                     OkHttpClient httpClient, JSONObject json) {
        Object response = null;
        try {
            AlogStorage.wNormal("GearsLocator", "requestLocation", "request location start : "
                    + MTDateUtils.mYearMonthDayHMS.format(new Date()));
            response = requestLoc(canUseCache, requestApi, httpClient, json);
        } catch (SocketException se) {
            LogUtils.d(TAG + "http operator Hijack: " + se.getMessage());
            SnifferErrorProvider.appendError("retrofit socketException " + se.getMessage(), 10);
            LocationUtils.addLocErrorInfo("retrofit socketException " + se.getMessage());
            LocateLogUtil.log2Logan("locatesdk requestlocation socketexception socketException se=" + se.getMessage());
            return new MtLocation(defaultLocation, 10);
        } catch (Throwable e) {
            LogUtils.log(e);
            LogUtils.d(TAG + "retrofit request error: " + e.getMessage());
            SnifferErrorProvider.appendError("retrofit request error " + e.getMessage(), 3);
            LocationUtils.addLocErrorInfo("retrofit request error " + e.getMessage());
            LocateLogUtil.log2Logan("locatesdk requestlocation throwable" + e.getMessage());
            return new MtLocation(defaultLocation, 3);
        }
        Location location = null;
        try {
            if (response != null) {
                // The Retrofit type is checked first; an okhttp3.Response falls through to the
                // next branch.
                if (response instanceof Response) { //Response 为Retrofit的请求返回类
                    Response<ResponseBody> responseBodyResponse = (Response<ResponseBody>) response;
                    if (responseBodyResponse.isSuccessful()) {
                        location = onResponseGot((Response<ResponseBody>) response);
                    } else {
                        LogUtils.d(TAG + "retrofit response failed");
                        SnifferErrorProvider.appendError("retrofit response fail " + responseBodyResponse.message(), 5);
                        LocationUtils.addLocErrorInfo("retrofit response fail " + responseBodyResponse.message());
                        location = new MtLocation(defaultLocation, 5);
                    }
                } else if (response instanceof okhttp3.Response) { // okhttp的请求返回类
                    okhttp3.Response mResponse = (okhttp3.Response) response;
                    okhttp3.ResponseBody body = mResponse.body();
                    if (body != null) {
                        String result = body.string();
                        // The JSON handling, including the server's own status code, is done by
                        // handleJsonString for both client types.
                        location = handleJsonString(result);
                    }
                }
            } else {
                LocateLogUtil.log2Logan(" response is null ");
            }
            if (location == null) {
                LocateLogUtil.log2Logan(" location is null after request from sever ");
            }
        } catch (Exception e) {
            location = new MtLocation(defaultLocation, 5);
            LogUtils.log(e);
        }
        return location;
    }

    /**
     * Encrypts only when canUseCache is true. SDK 23 devices always use OkHttp, with the injected
     * client first and otherwise a new client when the Retrofit API exists. Other levels use
     * Retrofit when available and the injected OkHttp client otherwise. The unchecked cast to T
     * lets callers take the result as Object.
     */
    private static <T> T requestLoc(boolean canUseCache, IGearsLocatorApi requestApi, OkHttpClient httpClient, JSONObject json) throws Exception {
        Object object = null; // retrofit或okhttp的请求返回
        String userInfoStr = json.toString();
        LogUtils.d("V3 holder string: " + userInfoStr);
        byte[] encryptedUserInfo = null;
        if (canUseCache) {
            // If encryption returns null, both senders fall back to the plain body even though
            // canUseCache is true.
            encryptedUserInfo = LocationUtils.encryptRequestStrV3(userInfoStr);
        }
        // Only exactly level 23 takes this branch; on it, with no injected client and no Retrofit
        // API, object stays null.
        if (Build.VERSION.SDK_INT == 23) {
            if (httpClient != null) {
                object = requestWithOkHttp(canUseCache, httpClient, json, encryptedUserInfo);
            } else if (requestApi != null) {
                object = requestWithOkHttp(canUseCache, new OkHttpClient(), json, encryptedUserInfo);
            }
        } else {
            object = requestApi != null ? requestWithRetrofit(canUseCache, requestApi, json, encryptedUserInfo) :
                    requestWithOkHttp(canUseCache, httpClient, json, encryptedUserInfo);
        }
        LocateLogUtil.log2Logan(" requestLoc ");
        AlogStorage.wNormal("GearsLocator", "requestLocation", "request location end : " + MTDateUtils.mYearMonthDayHMS.format(new Date()));
        return (T) object;
    }

    /**
     * Sends to the gzipped endpoint only when encrypted bytes exist, otherwise the plain JSON
     * bytes. Total cost runs from method entry and network time from around execute(). For
     * example, entry at 1000 ms and execute from 1005 to 1205 gives cost 205 and network time 200.
     */
    private static Response requestWithRetrofit(boolean canUseCache, IGearsLocatorApi requestApi, JSONObject json, byte[] encryptedUserInfo) throws Exception {
        Call<ResponseBody> call;
        String userInfoStr = json.toString();
        long requestTimeStart = System.currentTimeMillis();
        if (canUseCache && encryptedUserInfo != null) {
            call = requestApi.sendWithGzipped(RequestBodyBuilder.build(encryptedUserInfo, "text/plain"));
        } else {
            call = requestApi.sendWithPlain(RequestBodyBuilder.build(userInfoStr.getBytes(), "text/plain"));
        }
        long networkTimeStart = System.currentTimeMillis();
        // execute() blocks the calling background thread until the reply or a failure.
        Response<ResponseBody> response = call.execute();
        final long networkTimeEnd = System.currentTimeMillis();
        //结束时统计一次GearsLocate的毫秒级耗时，终于网络返回时
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(new CategoryConstant.GearLocate().costTag(), String.valueOf(networkTimeEnd - requestTimeStart));
        ModuleTimeProvider.getInstance().notifyResult("type_network_time", networkTimeEnd - networkTimeStart);
        return response;
    }

    /**
     * The OkHttp version of the send. An encrypted body is marked with the X-Request-Encrypt and
     * gzip headers, and a plain body is sent as the JSON string. Both get the user headers from
     * GearsRequestHeader, and the same timings as the Retrofit path are recorded.
     */
    private static okhttp3.Response requestWithOkHttp(boolean canUseCache, OkHttpClient httpClient, JSONObject json, byte[] encryptedUserInfo)
            throws Exception {
        okhttp3.Response response = null;
        long requestTimeStart = System.currentTimeMillis();
        Request request = null;
        if (canUseCache && encryptedUserInfo != null) {
            MediaType type = MediaType.parse("application/json");
            Request.Builder builder = new Request.Builder();
            builder.url(GEARS_URL).post(RequestBody.create(type, encryptedUserInfo)).addHeader("X-Request-Encrypt", "1").addHeader("Content-Encoding", "gzip");
            GearsRequestHeader.addUserInfoInRequestBuilder(builder);
            request = builder.build();
        } else {
            MediaType type = MediaType.parse("application/json");
            Request.Builder builder = new Request.Builder();
            builder.url(GEARS_URL).post(RequestBody.create(type, json.toString()));
            GearsRequestHeader.addUserInfoInRequestBuilder(builder);
            request = builder.build();
        }
        long networkTimeStart = System.currentTimeMillis();
        response = httpClient.newCall(request).execute();
        final long networkTimeEnd = System.currentTimeMillis();
        // The cost here uses a fresh currentTimeMillis, so it can be a few ms above networkTimeEnd
        // - requestTimeStart.
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(new CategoryConstant.GearLocate().costTag(), String.valueOf(System.currentTimeMillis() - requestTimeStart));
        ModuleTimeProvider.getInstance().notifyResult("type_network_time", networkTimeEnd - networkTimeStart);
        return response;
    }

    /**
     * Code other than 200 gives a code-5 failure after the error info is marked, and a missing
     * data object also gives 5. Otherwise the location comes from data.location, geo and real-time
     * fields are added, and the result is wrapped with code 0. The parse time is reported to
     * ModuleTimeProvider.
     */
    private Location handleJsonString(String result) {
        try {
            long timeStart;
            long timeEnd;
            LogUtils.d("response str is: " + result);
            timeStart = System.currentTimeMillis();
            JSONObject json = new JSONObject(result);
            // getInt throws JSONException when code is missing or the text is not a JSON object,
            // which sends control to the decode-error branch below.
            int statusCode = json.getInt("code");
            if (statusCode != 200) {
                SnifferErrorProvider.appendError("server error or auth failed" + "statusCode: " + statusCode, 5);
                //把错误信息传递给Location
                LocationUtils.markErrorInfo(json);
                return new MtLocation(defaultLocation, 5);
            }
            JSONObject jsonData = null;
            if (json.has("data")) {
                jsonData = json.getJSONObject("data");
            }
            if (jsonData == null) {
                SnifferErrorProvider.appendError("data is null" + "statusCode: " + statusCode, 5);
                LocateLogUtil.log2Logan(" GearsLocatorV3 handleJsonString data == null");
                return new MtLocation(defaultLocation, 5);
            }
            Location location = null;
            try {
                // A malformed location object is logged and leaves location null instead of
                // failing the whole reply.
                if (jsonData.has("location") && responseBody != null) {
                    JSONObject jsonLocation = jsonData.getJSONObject("location");
                    location = new Location("gears");
                    responseBody.parseLocation(location, jsonLocation);
                }
            } catch (JSONException e) {
                LocateLogUtil.log2Logan(" handleJsonString exception ex= " + e.getMessage());
                SnifferErrorProvider.appendError("parse serve location exception : " + e.getMessage());
                LogUtils.log(e);
            }
            if (location != null && responseBody != null) {
                //add geo sdk
                responseBody.parseGeoInfos(location, jsonData);
                //add real time param
                responseBody.parseRealTime(location, jsonData);
            }

            timeEnd = System.currentTimeMillis();
            ModuleTimeProvider.getInstance().notifyResult("type_json_parse_time", timeEnd - timeStart);
            return new MtLocation(location, 0);
        } catch (JSONException e) {
            LocateLogUtil.log2Logan(" GearsLocatorV3::handleJsonString: JsonException e = " + e.getMessage());
            LogUtils.d("Gears Locator handle response JsonException : " + e.getMessage());
            SnifferErrorProvider.appendError("handle response JsonException" + e.getMessage() + result, 4);
            try {
                JSONObject json = new JSONObject(result);
                int errorCode = json.getJSONObject("error").getInt("code");
                if (errorCode == 400) {
                    AlogStorage.wNormal("GearsLocator", "handleJsonString", "decode error response:" + result);
                    posting = false;
                    myHandler.sendEmptyMessage(DECODE_ERROR);
                    LocateLogUtil.log2Logan(" handleJsonString error.getInt(code) == 400 ");
                }
            } catch (Exception e1) {
                LocateLogUtil.log2Logan(" GearsLocatorV3 handleJsonString exception= " + e1.getMessage());
                AlogStorage.wThrowable("GearsLocator", "handleJsonString", e1);
                LogUtils.d("Gears handle JSONException exception: " + e1.getMessage() + "response:" + result);
            }
            return new MtLocation(defaultLocation, 4);
        } catch (Throwable t) {
            LocateLogUtil.log2Logan("GearsLocatorV3 handleJsonString Throwable e = " + t.getMessage());
            LogUtils.d("Gears Locator handle response exception " + t.getMessage());
            SnifferErrorProvider.appendError("handle response error" + t.getMessage() + result, 7);
            return new MtLocation(defaultLocation, 7);
        }
    }

    /**
     * A null body counts as having no signal.
     */
    private boolean checkHolderHasSignal(JSONObject json) {
        if (json == null) {
            return false;
        }
        return (json.has("wifi_towers") || json.has("cell_towers"));
    }

    private Location onResponseGot(Response<ResponseBody> response) {
        ResponseBody body = response.body();
        // The whole body is read into one string before parsing.
        String result = body.string();
        return handleJsonString(result);
    }
    /**
     * Creates and stores a random uuid only when none is stored yet; apply() writes
     * asynchronously. A failure is reported as a code-8 result.
     */
    private void initUUid(final SharedPreferences sp) {
        if (TextUtils.isEmpty(sp.getString("uuid", ""))) {
            try {
                String uuid = UUID.randomUUID().toString();
                LogUtils.d("uuid has been generated: " + uuid);
                sp.edit().putString("uuid", uuid).apply();
            } catch (Exception e) {
                LogUtils.log(getClass(), e);
                notifyLocatorMsg(new MtLocation(defaultLocation, 8));
            }
        } else {
            LocateLogUtil.log2Logan(" GearsLocatorV3:: initUUid uuid is empty ");
        }
    }

	/**
	 * Each provider read has its own try, so one failing source leaves only its field at the
	 * default (null, false or 0) and the others still fill. The raw Wi-Fi list is assigned
	 * directly, not through the copying setter.
	 */
	RequestRecord getRequestRecord() {
		RequestRecord requestRecord = new RequestRecord();
		try {
			requestRecord.cellInfos = cellInfoProvider.getCellInfos();
		} catch (Throwable t) {
			LogUtils.log(t);
		}
        try {
            requestRecord.rawWifiScanResult = wifiInfoProvider.getWifiInfos();
            // If the provider returned null, size() throws and the same catch logs it, leaving the
            // field null.
            if (requestRecord.rawWifiScanResult.size() == 0) {
                LogUtils.d(TAG + "requestRecord.rawWifiScanResult.size() == 0");
            }
        } catch (Throwable t) {
            LocateLogUtil.log2Logan(" GearsLocatorV3:: Throwable t = " + t.getMessage());
            LogUtils.log(t);
        }
		try {
			requestRecord.mccmnc = cellInfoProvider.getMccMnc();
		} catch (Throwable t) {
			LogUtils.log(t);
		}
		try {
			requestRecord.connectedWifis = wifiInfoProvider.getConnectedWifiInfo();
		} catch (Throwable t) {
			LogUtils.log(t);
		}
		try {
			requestRecord.isWifiConnected = WifiUtils.wifiConnected(context);
		} catch (Throwable t) {
			LogUtils.log(t);
		}
		try {
			requestRecord.cellID = cellInfoProvider.getCellID();
		} catch (Throwable t) {
			LogUtils.log(t);
		}
		try {
			requestRecord.wifiID = wifiInfoProvider.getWifiID();
		} catch (Throwable t) {
			LogUtils.log(t);
		}

		return requestRecord;
	}

    /**
     * Per-request snapshot of radio state, read by the request builders, the result extras and the
     * cache update.
     */
    public static class RequestRecord {

        private List<ScanResult> rawWifiScanResult;
        private List<ScanResult> sortedWifiScanResult;
        private WifiInfo connectedWifis;
        private List<CellInfo> cellInfos;
        private boolean isWifiConnected;
        private String[] mccmnc;
        private long cellID;
        private long wifiID;

        public List<ScanResult> getRawWifiScanResult() {
            // The lock is the class object, so every record shares it. The getter returns a copy,
            // or an empty list when the field is null.
            synchronized (RequestRecord.class) {
                if (rawWifiScanResult != null) { // 保证线程安全
                    return new ArrayList<>(rawWifiScanResult);
                }
                return new ArrayList<>();
            }
        }

        /**
         * Stores a copy, or an empty list for null, so later changes to the caller's list do not
         * reach the record.
         */
        public void setRawWifiScanResult(List<ScanResult> rawWifiScanResult) {
            synchronized (RequestRecord.class) {
                if (rawWifiScanResult != null) { // 保证线程安全
                    this.rawWifiScanResult = new ArrayList<>(rawWifiScanResult);
                } else {
                    this.rawWifiScanResult = new ArrayList<>();
                }
            }
        }

        public List<CellInfo> getCellInfos() {
            return cellInfos;
        }

        public String[] getMccmnc() {
            return mccmnc;
        }

        /**
         * Sorted on first use and memoized. It stays null while the raw list is null or empty, so
         * later calls try again. It takes no lock.
         */
        public List<ScanResult> getSortedWifiScanResult() {
            if (sortedWifiScanResult != null) {
                return sortedWifiScanResult;
            }
            if (rawWifiScanResult != null && !rawWifiScanResult.isEmpty()) {
                sortedWifiScanResult = WifiInfoProviderV3.getSortedWifis(rawWifiScanResult);
            }
            return sortedWifiScanResult;
        }

        public WifiInfo getConnectedWifis() {
            return connectedWifis;
        }

        public boolean isWifiConnected() {
            return isWifiConnected;
        }
    }
	/**
	 * Cache entry payload holding the location, Wi-Fi copied into MyScanResult, the cell list as
	 * given, and the post id.
	 */
	public static class GearsInfo {
        private Location location;
        private List<MyScanResult> wifi;
        private List<CellInfo> cell;
        private int postId;
		public static class MyScanResult {
			public String SSID;
			public String BSSID;
			public int level;
			public int frequency;

			public MyScanResult(String SSID, String BSSID, int level, int frequency) {
				this.SSID = SSID;
				this.BSSID = BSSID;
				this.level = level;
				this.frequency = frequency;
			}
		}

		/**
		 * classType picks the conversion: ScanResult entries get their SSID through
		 * WifiUtils.getRightSsid, and MyScanResult entries are copied field by field. Any other
		 * class, or a null list, leaves wifi as an empty list.
		 */
		public <T> GearsInfo(int postId, List<T> wifi, List<CellInfo> cell, Class<?> classType) {
            this.postId = postId;
            this.wifi = new ArrayList<>();
			if (ScanResult.class == classType && wifi != null) {
				List<ScanResult> wifiScanResult = (List<ScanResult>) wifi;
				for (ScanResult sr : wifiScanResult) {
                    String ssid = WifiUtils.getRightSsid(sr);
                    MyScanResult msr = new MyScanResult(ssid, sr.BSSID, sr.level, sr.frequency);
                    this.wifi.add(msr);
                }
			}
			if (MyScanResult.class == classType && wifi != null) {
				for (T wifiScanResult : wifi) {
					MyScanResult sr = (MyScanResult) wifiScanResult;
					MyScanResult msr = new MyScanResult(sr.SSID, sr.BSSID, sr.level, sr.frequency);
					this.wifi.add(msr);
				}
			}
			// The cell list is kept by reference, not copied.
			this.cell = cell;
		}

        public void setLocation(Location location) {
            this.location = location;
        }

		public Location getLocation() {
			return location;
		}

        public int getPostId() {
            return postId;
        }

        /**
         * Replaces the Wi-Fi list and, unlike the constructor, takes each SSID as it stands; a
         * null list throws.
         */
        public void setWifi(List<ScanResult> wifiList) {
            List<MyScanResult> infos = new ArrayList<>();
            for (ScanResult sr : wifiList) {
                infos.add(new MyScanResult(sr.SSID, sr.BSSID, sr.level, sr.frequency));
            }
            wifi = infos;
        }

        public List<MyScanResult> getWifi() {
            return wifi;
        }

        public List<CellInfo> getCell() {
            return cell;
        }
    }

    /**
     * Built by the field initializer with the no-arg Handler constructor, so it runs on the Looper
     * of the thread that constructs the locator.
     */
    static class GearHandler extends Handler {

        WeakReference<GearsLocatorV3> locatorRef;

        GearHandler(GearsLocatorV3 locator) {
            locatorRef = new WeakReference<>(locator);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A locator that has already been collected makes the message a no-op.
            GearsLocatorV3 locator = locatorRef.get();
            if (locator == null) {
                LogUtils.d("GearsLocator is null");
                LocateLogUtil.log2Logan(" gearslocatev3" + " GearHandler handleMessage locator == null ");
                return;
            }
            // DECODE_ERROR is the only message handled; it retries through notifyChange with
            // encryption turned off.
            if (msg.what == DECODE_ERROR) {
                locator.notifyChange(false);
                LogUtils.d("decode error notifyChange");
            }
        }
    }

}
