/*
 * An Android service that accepts no binding and sets a process-wide HeraConfig from its first
 * start intent. getConfig returns that config, or a default one when no start has set it yet.
 */
package com.meituan.mmp.lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meituan.mmp.lib.config.HeraConfig;
import com.meituan.mmp.lib.trace.Trace;

public class HeraService extends Service {
    static {
        com.meituan.android.paladin.b.a("a0bc963da324628d3dca84a1403d2f34");
    }

    /**
     * Until a start sets the config, each call builds and returns a new default instance that is
     * not stored.
     */
    public static HeraConfig getConfig() {
        if (config != null) {
            return config;
        }
        return new HeraConfig.HeraConfigBuilder().build();
    }

    private static HeraConfig config;

    public HeraService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Trace.log("HeraProcessService", "HeraProcessService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start with a non-null intent sets the config, and later starts cannot
        // change debug. A missing "debug" extra counts as false.
        if(config == null && intent != null) {
            boolean debug = intent.getBooleanExtra("debug",false);
            config = new HeraConfig.HeraConfigBuilder().setDebug(debug).build();
        }
        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
