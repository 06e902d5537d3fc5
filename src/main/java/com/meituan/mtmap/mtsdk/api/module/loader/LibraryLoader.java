/*
 * Loads the native map library through a replaceable LibraryLoader, by default the one from
 * LibraryLoaderProviderImpl obtained via ModuleProviderImpl. The static load passes the outcome to
 * InnerInitializer and runs MapInitializer.realInitMapSDK only on success. After a success, later
 * calls do nothing. A failed attempt leaves loaded false, so the next call tries again, possibly
 * with a loader installed through setLibraryLoader.
 */
package com.meituan.mtmap.mtsdk.api.module.loader;

import com.meituan.android.common.sniffer.i;
import com.meituan.mtmap.mtsdk.api.MapInitializer;
import com.meituan.mtmap.mtsdk.api.module.ModuleProviderImpl;
import com.meituan.mtmap.mtsdk.core.SdkInfo;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.rendersdk.InnerInitializer;

public abstract class LibraryLoader {

    public static boolean loaded;
    /**
     * This is built before the static block below runs, so currentLoader is set before any load
     * call.
     */
    private static final LibraryLoader DEFAULT_LOADER = new ModuleProviderImpl().createLibraryLoaderProvider().getLibraryLoader();
    private static volatile LibraryLoader currentLoader;

    static {
        currentLoader = DEFAULT_LOADER;
    }

    /**
     * The new loader is only used by load calls made while loaded is still false.
     */
    public static void setLibraryLoader(LibraryLoader libraryLoader) {
        currentLoader = libraryLoader;
    }

    /**
     * 加载库，只加载一次
     */
    public synchronized static void load() {
        try {
            if (!loaded) {
                loaded = currentLoader.load("mtmap");
                InnerInitializer.setSoLoaded(loaded);
                if (loaded) {
                    // 此处so库加载成功才初始化
                    MapInitializer.realInitMapSDK();
                    i.a("MD_map", "mt_sdk",
                            SdkInfo.info.type);
                }
            }
        } catch (UnsatisfiedLinkError e) {
            // An UnsatisfiedLinkError, whether from the loader or from the initialization that
            // follows it, resets loaded, so a later call retries.
            loaded = false;
            LogUtil.error("Failed to load native shared library." + e.getLocalizedMessage());
            i.a("MD_map", "mt_sdk",
                    SdkInfo.info.type, "Failed to load native shared library", SdkInfo.formatMessage(e.getLocalizedMessage()));
        }
    }

    /**
     * Returns true once the named library is loaded. The static load passes the name "mtmap".
     */
    public abstract boolean load(String soName);
}
