/*
 * Walks a collection of local files and, for each one, asks the page's script engine to evaluate a
 * snippet that appends a script element loading that file through the mtlocalfile scheme. The
 * scripts are appended in the collection's iteration order.
 */
package com.meituan.mmp.lib.engine;

import android.webkit.ValueCallback;

import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collection;

/**
 * Appends a non-async script tag to the page body for every local file.
 */
public final class LocalScriptLoader implements Runnable {
    public final AppPage page;
    public final Collection files;
    public final ValueCallback callback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LocalScriptLoader(AppPage page, Collection files, ValueCallback callback) {
        this.page = page;
        this.files = files;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // An empty collection evaluates nothing. Every element must be a DioFile, or the cast
        // below throws ClassCastException.
        for (Object o : files) {
            DioFile file = (DioFile) o;
            AppPage.getScriptEngine(page).evaluateJavascript(String.format("var a = document.createElement('script');\n" +
                            "a.src = '%s'; a.async = %s;document.body.appendChild(a);",
                    "mtlocalfile://" + file.getAbsolutePath(), false), callback, null);
        }
    }
}
