/*
 * Reads the current cellular signal strength as a JSON string, waiting at most one second for it.
 * getSignalStrength posts a listener registration to the main looper, then blocks on a one-slot
 * queue. The listener's callback hands the SignalStrength to the DFPTask executor, which builds
 * the JSON and offers it to that queue. After the wait, unregistration is posted to the main
 * looper whatever the outcome. The singleton keeps the last result in mSignalStrength, which is
 * returned unchanged when there is no SIM.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.meituan.android.common.dfingerprint.DFPTask;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.grocery.gh.app.fix.permission.a;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 收集电话信息
 *   信号强度 phone state signal strength
 */
public class PhoneCollector {

    /**
     * Serves both as the wait of getSignalStrength's poll and as the wait of the executor task's
     * offer into the queue.
     */
    private static final int TIME_OUT_IN_SEC = 1;
    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static PhoneCollector sInstance;
    private Context mContext;
    private TelephonyManager mManager;
    private PhoneListener mPhoneListener;
    /**
     * The last value returned; it starts as "" so a device without a SIM returns "" until a
     * reading has been taken.
     */
    private String mSignalStrength = "";

    /**
     * Capacity one: the first callback's JSON fills the slot, and later callbacks wait up to one
     * second in offer and are dropped if the slot is still taken.
     */
    private final LinkedBlockingQueue<String> mBlockingQueue = new LinkedBlockingQueue<String>(1);

    /**
     * 私有化构造函数
     */
    private PhoneCollector(Context context) {
        mContext = context;
        // May be null if the service is unavailable; every method checks mManager before use, so
        // such a device always gets the cached string.
        mManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }


    /**
     * Double-checked locking: only the first call's context is kept, and later calls return the
     * same instance whatever context they pass.
     */
    public static PhoneCollector getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PhoneCollector.class) {
                if (sInstance == null) {
                    sInstance = new PhoneCollector(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 信号强度
     */
    public String getSignalStrength() {
        // With SIM_STATE_ABSENT no listener is registered at all and the previous value is
        // returned.
        if (mManager != null && (mManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT)) {
            try {
                // register only posts to the main looper, so when this method runs on the main
                // thread the registration cannot happen until it returns, and the poll below times
                // out.
                register();
                // poll returns null after one second without a reading, which overwrites the
                // previous value; an exception instead leaves the previous value in place.
                mSignalStrength = mBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);
            } catch (Throwable e) {
                MTGuardLog.error(e);
            }
            // Runs whether or not a value arrived, so the listener does not keep receiving updates
            // after the call.
            unregister();
        }
        // Maps the null from a timed-out poll to "".
        return mSignalStrength == null ? "" : mSignalStrength;
    }

    /**
     * A new instance is made on each registration; its callback moves the JSON work onto the
     * DFPTask executor instead of doing it on the thread that delivers the callback.
     */
    private class PhoneListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null reading produces nothing, so the caller's poll runs to its
                            // timeout.
                            if (signalStrength == null) {
                                return;
                            }
                            // GSM, CDMA and EVDO values come from public getters; the LTE and
                            // WCDMA values below are fetched by reflection.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("gsmSignalStrength", signalStrength.getGsmSignalStrength());
                            jsonObject.put("gsmBitErrorRate", signalStrength.getGsmBitErrorRate());
                            jsonObject.put("cdmadbm", signalStrength.getCdmaDbm());
                            jsonObject.put("cdmaecio", signalStrength.getCdmaEcio());
                            jsonObject.put("evdoDbm", signalStrength.getEvdoDbm());
                            jsonObject.put("evdoEcio", signalStrength.getEvdoEcio());
                            jsonObject.put("evdoSnr", signalStrength.getEvdoSnr());

                            //lte
                            try {
                                // getDeclaredMethod throws NoSuchMethodException when this
                                // platform's SignalStrength lacks the method, and the empty catch
                                // then just omits the key; each getter has its own try so one
                                // missing method does not drop the others.
                                Method method = SignalStrength.class.getDeclaredMethod("getLteSignalStrength");
                                if (method != null) {
                                    // invoke returns the int result boxed as an Integer, hence the
                                    // cast.
                                    int strength = (Integer) method.invoke(signalStrength);
                                    jsonObject.put("lteSignalStrength", strength);
                                }
                            } catch (Exception e) {}


                            //4 g
                            try {
                                Method method = SignalStrength.class.getDeclaredMethod("getLteRsrp");
                                if (method != null) {
                                    int rsrp = (Integer) method.invoke(signalStrength);
                                    jsonObject.put("lteRsrp", rsrp);
                                }
                            } catch (Exception e) {}

                            try {
                                Method method = SignalStrength.class.getDeclaredMethod("getLteRsrq");
                                if (method != null) {
                                    int rsrq = (Integer) method.invoke(signalStrength);
                                    jsonObject.put("lteRsrq", rsrq);
                                }
                            } catch (Exception e) {}

                            try {
                                Method method = SignalStrength.class.getDeclaredMethod("getLteRssnr");
                                if (method != null) {
                                    int rssnr = (Integer) method.invoke(signalStrength);
                                    jsonObject.put("lteRssnr", rssnr);
                                }
                            } catch (Exception e) {}

                            try {
                                Method method = SignalStrength.class.getDeclaredMethod("getLteCqi");
                                if (method != null) {
                                    int cqi = (Integer) method.invoke(signalStrength);
                                    jsonObject.put("lteCqi", cqi);
                                }
                            } catch (Exception e) {}

                            try {
                                Method method = SignalStrength.class.getDeclaredMethod("getWcdmaRscp");
                                if (method != null) {
                                    int rscp = (Integer) method.invoke(signalStrength);
                                    jsonObject.put("wcdmaRscp", rscp);
                                }
                            } catch (Exception e) {}

                            // Waits up to one second for room in the one-slot queue; the string is
                            // discarded if the queue stays full.
                            mBlockingQueue.offer(jsonObject.toString(), TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable t) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    private void register() {
        try {
            if (mManager != null) {
                // The listener is created and registered on the main looper's thread; post returns
                // at once, so mPhoneListener is set only when this runnable runs.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        mPhoneListener = new PhoneListener();
                        a.a(mManager,mPhoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    }
                });
            }
        } catch (Throwable e) {}
    }

    /**
     * LISTEN_NONE is passed with the same listener instance used for LISTEN_SIGNAL_STRENGTHS. It is
     * posted to the main looper behind the registration, so it also reaches a listener whose
     * registration had not run yet.
     */
    private void unregister() {
        try {
            if (mManager != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        try {
                            // Null only if no registration runnable has ever run, for example when
                            // register failed before posting.
                            if (mPhoneListener != null) {
                                a.a(mManager,mPhoneListener, PhoneStateListener.LISTEN_NONE);
                            }
                        } catch (Throwable e) {}
                    }
                });
            }
        } catch (Throwable e) {}
    }
}
