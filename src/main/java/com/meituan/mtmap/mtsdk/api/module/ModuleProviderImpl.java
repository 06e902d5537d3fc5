/*
 * Supplies the SDK's default modules: a new RenderHttpManager for HTTP and a new
 * LibraryLoaderProviderImpl for native library loading, built fresh on every call. LibraryLoader
 * takes its default loader from here.
 */
package com.meituan.mtmap.mtsdk.api.module;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.module.http.RenderHttpManager;
import com.meituan.mtmap.mtsdk.api.module.loader.LibraryLoaderProviderImpl;
import com.meituan.mtmap.mtsdk.api.provider.HttpUtilProvider;
import com.meituan.mtmap.mtsdk.api.provider.LibraryLoaderProvider;
import com.meituan.mtmap.mtsdk.api.provider.ModuleProvider;

public class ModuleProviderImpl implements ModuleProvider {

    static {
        b.a("cbabce1b03c0c00645084cff4d74e9dc");
    }

    @NonNull
    @Override
    public HttpUtilProvider createHttpUtilProvider() {
        return new RenderHttpManager();
    }

    @NonNull
    @Override
    public LibraryLoaderProvider createLibraryLoaderProvider() {
        return new LibraryLoaderProviderImpl();
    }
}
