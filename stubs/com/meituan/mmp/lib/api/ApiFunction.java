/*
 * Stand-in for the mini-program engine's JS API function (outside code): the engine calls
 * invoke(name, param, callback) for a JS call of that name. innerApp tells whether the calling
 * mini program is one of the host app's own.
 */
package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.IApiCallback;

public abstract class ApiFunction {
    private boolean innerApp;

    public abstract void invoke(String apiName, Object param, IApiCallback callback);

    public void setInnerApp(boolean innerApp) {
        this.innerApp = innerApp;
    }

    public boolean isInnerApp() {
        return innerApp;
    }
}
