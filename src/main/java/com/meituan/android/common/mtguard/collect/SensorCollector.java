/*
 * Samples device sensors and returns the readings as JSON strings, along with names and vendors of
 * the gravity and accelerometer sensors read once at construction. Each reading follows one
 * pattern: register a listener, block on a one-slot queue for up to two seconds, then unregister.
 * The listener's callback hands the event values to the DFPTask executor, which offers them to
 * that queue. getLightInfo reads the light sensor alone, while getAllSensorInfo reads light,
 * orientation and gyroscope in turn into a shared SensorInfo. The sensor manager, listeners and
 * latest results are static, so they persist across calls.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.dfingerprint.DFPTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorCollector {

    private static SensorManager mSM;
    private static LightSensorListener mLightSensorListener;
    private static LightSensorListenerAll mLightSensorListenerAll;
    private static OrientationSensorListener sOrientationSensorListener;
    private static GyroscopeSensorListener sGyroscopeSensorListener;
    private static SensorCollector mInstance;
    private static LightInfo mLightInfo;
    private static SensorInfo sSensorInfo;
    /**
     * Used for each blocking poll and for the executor tasks' offer; getAllSensorInfo can block
     * for three of these waits, six seconds.
     */
    private static final int TIME_OUT_IN_SEC = 2;

    /**
     * Each queue has capacity one and is fed only by its own listener, so the light readings for
     * getLightInfo and for getAllSensorInfo never take each other's values.
     */
    private final LinkedBlockingQueue<LightInfo> mLightBlockingQueue = new LinkedBlockingQueue<LightInfo>(1);
    private final LinkedBlockingQueue<float[]> mLightBlockingQueueAll = new LinkedBlockingQueue<float[]>(1);
    private final LinkedBlockingQueue<float[]> mOrientationBlockingQueue = new LinkedBlockingQueue<float[]>(1);
    private final LinkedBlockingQueue<float[]> mGyroscopeBlockingQueue = new LinkedBlockingQueue<float[]>(1);

    private String mGraname;
    private String mGravendor;
    private String mAmname;
    private String mAmvendor;

    //光感信息
    class LightInfo {
        @SerializedName("data")
        public float[] data;

        @SerializedName("name")
        public String name = null;

        @SerializedName("vendor")
        public String vendor = null;

    }

    /**
     * Blocks the calling thread for up to two seconds.
     */
    private void updateLightSensorInfo() {
        try {
            if (mSM == null) {
                return;
            }
            Sensor sensor = mSM.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor == null) {
                // Returning here leaves mLightInfo as it was, so a device without a light sensor
                // reports the last reading, or an empty LightInfo if there never was one.
                return;
            }
            mSM.registerListener(mLightSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            // A timeout stores null, which getLightInfo replaces with an empty LightInfo.
            mLightInfo = mLightBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);
        } catch (Exception e) {

        } finally {
            // Runs on every path, including the early returns, so the listener is not left
            // registered.
            unregisterLight();
        }
    }

    /**
     * The sensors are read one after another, not in parallel, each waiting up to two seconds.
     */
    private void updateAllSensorInfo() {
        try {
            if (mSM == null) {
                return;
            }
            Sensor lightSensor = mSM.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                // A missing sensor ends the whole sequence, so later sensors are not read and
                // their fields in sSensorInfo keep values from an earlier call.
                return;
            }
            mSM.registerListener(mLightSensorListenerAll, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // If sSensorInfo is null because construction failed, this throws and the catch ends
            // the method; a timed-out poll stores null, which toString then omits.
            sSensorInfo.lightData = mLightBlockingQueueAll.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);

            Sensor orientationSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (orientationSensor == null) {
                return;
            }
            mSM.registerListener(sOrientationSensorListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sSensorInfo.orientationData = mOrientationBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);

            Sensor gyroscopeSensor = mSM.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscopeSensor == null) {
                return;
            }
            mSM.registerListener(sGyroscopeSensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sSensorInfo.gyroscopeData = mGyroscopeBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);
        } catch (Throwable e) {

        } finally {
            // All three are unregistered even when the method returned before registering some of
            // them.
            unregisterLightAll();
            unregisterOrient();
            unregisterGyro();
        }
    }

    /**
     * 构造函数
     */
    private SensorCollector(Context context) {
        // With a null context or no sensor service every static field stays null; getAllSensorInfo
        // then returns "" and getLightInfo returns an empty LightInfo's JSON.
        if (context == null) {
            return;
        }

        try {
            mSM = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            if (mSM == null) {
                return;
            }
            // Name and vendor are captured once here; a missing sensor leaves them null and the
            // getters return null.
            Sensor gravSensor = mSM.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravSensor != null) {
                mGraname = gravSensor.getName();
                mGravendor = gravSensor.getVendor();
            }
            Sensor amSensor = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (amSensor != null) {
                mAmname = amSensor.getName();
                mAmvendor = amSensor.getVendor();
            }
            mLightSensorListener = new LightSensorListener();
            sSensorInfo = new SensorInfo();
            mLightSensorListenerAll = new LightSensorListenerAll();
            sOrientationSensorListener = new OrientationSensorListener();
            sGyroscopeSensorListener = new GyroscopeSensorListener();
        } catch (Throwable e) {
        }


    }

    /**
     * Double-checked locking: the first call's context fixes the state for the process, as later
     * contexts are ignored.
     */
    public static SensorCollector getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SensorCollector.class) {
                if (mInstance == null) {
                    mInstance = new SensorCollector(context);
                }
            }
        }
        return mInstance;
    }

    private void unregisterLight() {
        try {
            if (mSM != null && mLightSensorListener != null) {
                mSM.unregisterListener(mLightSensorListener);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterLightAll() {
        try {
            if (mSM != null && mLightSensorListenerAll != null) {
                mSM.unregisterListener(mLightSensorListenerAll);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterOrient() {
        try {
            if (mSM != null && sOrientationSensorListener != null) {
                mSM.unregisterListener(sOrientationSensorListener);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterGyro() {
        try {
            if (mSM != null && sGyroscopeSensorListener != null) {
                mSM.unregisterListener(sGyroscopeSensorListener);
            }
        } catch (Exception e) {
        }
    }

    /*获取当前手机使用的光感器info
     */
    public String getLightInfo() {
        // Takes a fresh reading first, blocking up to two seconds.
        updateLightSensorInfo();
        try {
            if (mLightInfo == null) {
                mLightInfo = new LightInfo();
            }
            // serializeNulls keeps absent fields in the output, so an empty reading gives
            // {"data":null,"name":null,"vendor":null}.
            Gson gson = new GsonBuilder().serializeNulls().create();
            return gson.toJson(mLightInfo);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Holds the latest light, orientation and gyroscope arrays, each the values array of a
     * SensorEvent.
     */
    private static class SensorInfo {
        public float[] lightData;
        public float[] orientationData;
        public float[] gyroscopeData;

        @Override
        public String toString() {
            // Keys are added only for non-empty arrays, so with just a light reading of 12.0 the
            // result is {"light":["12.0"]} and with none it is {}.
            JSONObject jsonObject = new JSONObject();
            JSONArray light = boxFloat(lightData);
            if (light != null) {
                try {
                    jsonObject.put("light", light);
                } catch (Exception e) {
                }
            }
            JSONArray orientation = boxFloat(orientationData);
            if (orientation != null) {
                try {
                    jsonObject.put("orien", orientation);
                } catch (Exception e) {

                }
            }
            JSONArray gyroscope = boxFloat(gyroscopeData);
            if (gyroscope != null) {
                try {
                    jsonObject.put("gyro", gyroscope);
                } catch (Exception e) {

                }
            }
            return jsonObject.toString();
        }

        /**
         * Each float becomes its String.valueOf text, so {1.5f, 0f} gives ["1.5","0.0"]; null or
         * length zero gives null, and the caller then skips the key.
         */
        private static JSONArray boxFloat(float[] data) {
            if (data != null && data.length >= 1) {
                JSONArray ret = new JSONArray();
                for (float v : data) {
                    String s = String.valueOf(v);
                    ret.put(s);
                }
                return ret;
            }
            return null;
        }

    }

    public String getAmname() {
        return mAmname;
    }

    public String getAmvendor() {
        return mAmvendor;
    }

    public String getGraname() {
        return mGraname;
    }

    public String getGravendor() {
        return mGravendor;
    }

    private class LightSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Building the LightInfo and queuing it happen on the executor, not on the thread
         * SensorManager delivers on.
         */
        @Override
        public void onSensorChanged(final SensorEvent event) {
            try {
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LightInfo info = new LightInfo();
                            info.data = event.values;
                            info.name = event.sensor.getName();
                            info.vendor = event.sensor.getVendor();
                            // Only the first reading fits; later events wait up to two seconds for
                            // room and are dropped if the queue stays full.
                            mLightBlockingQueue.offer(info, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    private class LightSensorListenerAll implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }


        @Override
        public void onSensorChanged(final SensorEvent event) {
            try {
                if (sSensorInfo == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The event's values array itself is queued and later stored in
                            // sSensorInfo.
                            mLightBlockingQueueAll.offer(event.values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }

                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    private class OrientationSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(final SensorEvent event) {
            try {
                if (sSensorInfo == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mOrientationBlockingQueue.offer(event.values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    private class GyroscopeSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(final SensorEvent event) {
            try {
                if (sSensorInfo == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mGyroscopeBlockingQueue.offer(event.values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {

                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    /**
     * "light","orien","gyro"
     */
    public String getAllSensorInfo() {
        // Blocks for up to six seconds while the three sensors are read in turn.
        updateAllSensorInfo();
        try {
            // Throws if sSensorInfo was never created, which the catch turns into "".
            return sSensorInfo.toString();
        } catch (Exception e) {
        }
        return "";
    }

}
