/*
 * Stand-in for the MSI bridge's event modules (outside code): once registered with a page's
 * event dispatcher, a module emits its event there, until it is unregistered.
 */
package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.MsiContext;

public abstract class EventModule {
    private final String eventName;
    private volatile MsiContext.EventDispatcher dispatcher;

    protected EventModule(String eventName) {
        this.eventName = eventName;
    }

    public void register(Context context, MsiContext.EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void unregister(Context context) {
        dispatcher = null;
    }

    public boolean isRegistered() {
        return dispatcher != null;
    }

    public void emit(Object data) {
        MsiContext.EventDispatcher current = dispatcher;
        if (current != null) {
            current.dispatch(eventName, data);
        }
    }
}
