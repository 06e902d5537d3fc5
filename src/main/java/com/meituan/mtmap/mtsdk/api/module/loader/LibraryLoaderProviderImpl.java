/*
 * Provides the default native library loader. It loads a library through DynLoader when DynLoader
 * reports it available. Otherwise it asks DynLoader to download that one library, with empty
 * callbacks, and reports failure. Because LibraryLoader.load only remembers success, a later call
 * can retry after the download.
 */
package com.meituan.mtmap.mtsdk.api.module.loader;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.a;
import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.provider.LibraryLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class LibraryLoaderProviderImpl implements LibraryLoaderProvider {

    static {
        b.a("5967b900a3faba2130233dbbd66776ad");
    }

    @Override
    public LibraryLoader getLibraryLoader() {
        // Returns a new loader on every call. LibraryLoader keeps the first one as its default.
        return new SystemLibraryLoader();
    }

    private static class SystemLibraryLoader extends LibraryLoader {

        @Override
        public boolean load(String soName) {
            if (DynLoader.available(soName, 1)) {
                return DynLoader.load(soName);
            }

            // 本地不可用时触发动态下载，本次加载失败
            List<String> soList = new ArrayList<>();
            // The download config lists only the requested library.
            soList.add(soName);
            com.meituan.android.loader.b loaderConfig = new com.meituan.android.loader.b.a()
                    .a(soList)
                    .a();

            DynLoader.toggleDownload(new a() {
                @Override
                public void onDynDownloadSuccess() {

                }

                @Override
                public void onDynDownloadFailure() {

                }
            }, loaderConfig, false);
            return false;
        }
    }
}
