package com.sankuai.titans.protocol.webcompat.utils;

import com.meituan.android.paladin.b;

/**
 * Every callback is an empty no-op, so a subclass overrides only the events it cares about.
 */
public class OnWebEventListener {

    static {
        b.a("3d6f40e8dafb80830c980d8c32006cf2");
    }

    /**
     * scroll distance change
     */
    public void onWebViewScrollChanged(int l, int t, int ol, int ot) {
    }

    /**
     * view size change
     */
    public void onWebViewSizeChanged(int w, int h, int ow, int oh) {
    }

    /**
     * view show or hide
     */
    public void onVisibleChanged(boolean isVisible) {

    }
}
