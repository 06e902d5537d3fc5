/*
 * Defers a fixed script string. When run, it passes the script and the callback unchanged to the
 * page's script engine, with null as the third argument.
 */
package com.meituan.mmp.lib.engine;

import android.webkit.ValueCallback;

import com.meituan.robust.ChangeQuickRedirect;

public final class ScriptEvalRunnable implements Runnable {
    public final AppPage page;
    public final String script;
    public final ValueCallback callback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScriptEvalRunnable(AppPage page, String script, ValueCallback callback) {
        this.page = page;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AppPage.getScriptEngine(page).evaluateJavascript(script, callback, null);
    }
}
