/*
 * Singleton that hands out preload settings and warms the WebView. init must run first, because
 * the lookups and handlePreloadResult call the static object it creates. getLaunchItem and
 * getConfigItem read the entity lazily through that object, and handlePreloadResult adopts a
 * result only if no read has happened yet; these three methods are synchronized. handleLaunchItems
 * warms the WebView and then calls PreloadWebViewManager.createPreloadItem for each launch item.
 */
package com.sankuai.meituan.android.knb.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.cipstorage.o;
import com.meituan.android.paladin.b;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.titans.EventReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadConfig {
    public static final String LEVEL0 = "level0";
    public static final String LEVEL1 = "level1";
    public static final String LEVEL2 = "level2";
    public static final String LEVEL3 = "level3";
    public static final String LAUNCH = "launch";
    private static final String PRELOAD_CONFIG_STORAGE = "titans_preload";
    /**
     * Set on the first lookup even if it found nothing, and from then on handlePreloadResult no
     * longer adopts new results into memory.
     */
    private boolean useStorage = false;
    private boolean launched = false;
    PreloadEntity entity;
    AtomicBoolean inited = new AtomicBoolean(false);
    private static o preloadStorageCenter;

    static {
        b.a("a5b9d60e50ca8ef35b098296927212a1");
    }

    public static boolean enablePreload() {
        // Preloading needs API 21 or later and the switch_using_preload switch, which defaults to
        // off.
        return Build.VERSION.SDK_INT >= 21 && KNBConfig.getBooleanConfig("switch_using_preload", false);
    }

    public void init(Context context) {
        preloadStorageCenter = o.a(context, PRELOAD_CONFIG_STORAGE);
    }

    public synchronized List<PreloadEntity.PreloadLaunchItem> getLaunchItem() {
        if (entity == null) {
            // If nothing comes back the entity stays null, so the next call asks
            // preloadStorageCenter again.
            entity = preloadStorageCenter.a("titans_preload", new PreloadEntitySerializer());
            useStorage = true;
        }
        if (entity != null) {
            return entity.launch;
        }
        return null;
    }

    public synchronized List<PreloadEntity.PreloadConfigItem> getConfigItem(String level) {
        if (entity == null) {
            entity = preloadStorageCenter.a("titans_preload", new PreloadEntitySerializer());
            useStorage = true;
        }
        if (entity != null) {
            // Any level other than the four LEVEL constants, including null, falls through to
            // null.
            if (TextUtils.equals(level, LEVEL0)) {
                return entity.level0;
            }
            if (TextUtils.equals(level, LEVEL1)) {
                return entity.level1;
            }
            if (TextUtils.equals(level, LEVEL2)) {
                return entity.level2;
            }
            if (TextUtils.equals(level, LEVEL3)) {
                return entity.level3;
            }
        }
        return null;
    }

    public synchronized void handlePreloadResult(PreloadEntity preloadEntity) {
        // Readers that already loaded an entity keep it for this run, but the new result still
        // goes to preloadStorageCenter.
        if (!useStorage && this.entity == null) {
            this.entity = preloadEntity;
        }
        preloadStorageCenter.a("titans_preload", preloadEntity, new PreloadEntitySerializer());
    }

    public void warmWebView(final Context context, final ValueCallback valueCallback) {
        warmWebView(context, valueCallback, null, 3000);
    }

    public void warmWebView(final Context context, final ValueCallback valueCallback, final Bundle bundle, int delayMillis) {
        // With switch_using_async_init off, no warming happens and the callback, if any, runs at
        // once on the calling thread.
        if (!KNBConfig.getBooleanConfig("switch_using_async_init", false)) {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
                return;
            }
            return;
        }
        // Captured before scheduling, so the reported warm time includes the delay as well as
        // WebView start-up.
        final long startTime = System.currentTimeMillis();
        KNBRuntime.getRuntime().executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!PreloadConfig.this.inited.get()) {
                        // Asking for the default user agent forces the WebView provider to load,
                        // which is the warm-up itself; inited keeps it to a single time.
                        WebSettings.getDefaultUserAgent(context);
                        PreloadConfig.this.inited.set(true);
                        // With the 3000 ms default delay and 200 ms of start-up, warmTime is about
                        // 3200.
                        long warmTime = System.currentTimeMillis() - startTime;
                        Uri uri = null;
                        if (!(bundle == null || TextUtils.isEmpty(bundle.getString("_k_k_o_u_")))) {
                            uri = Uri.parse(bundle.getString("_k_k_o_u_"));
                        }
                        TitansReporter.webviewLog("WarmWebView", "warmTime=" + warmTime + ",page=" + uri);
                        EventReporter.getInstance().reportTiming("WarmWebView", uri, warmTime);
                    }
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    public void handleLaunchItems(final Context context) {
        // launched is set only when items exist, so an empty or missing list lets a later call try
        // again.
        if (!this.launched) {
            final List<PreloadEntity.PreloadLaunchItem> launchItem = getLaunchItem();
            if (launchItem != null && launchItem.size() > 0) {
                // Items are created inside the callback so that they come after warming; with
                // async init off the callback runs immediately.
                getInstance().warmWebView(context, new ValueCallback<Object>() {
                    @Override
                    public void onReceiveValue(Object value) {
                        for (int i = 0; i < launchItem.size(); i++) {
                            PreloadEntity.PreloadLaunchItem preloadLaunchItem = launchItem.get(i);
                            PreloadWebViewManager.getInstance().createPreloadItem(context, preloadLaunchItem.level, preloadLaunchItem.name, preloadLaunchItem.query, null);
                        }
                    }
                });
                this.launched = true;
            }
        }
    }

    private PreloadConfig() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialization
     * creates the single instance lazily and thread-safely.
     */
    public static PreloadConfig getInstance() {
        return PreloadConfigHolder.instance;
    }

    static class PreloadConfigHolder {
        static final PreloadConfig instance = new PreloadConfig();

        PreloadConfigHolder() {
        }
    }
}
