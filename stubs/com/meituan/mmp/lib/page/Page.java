/*
 * Stand-in for a page of the mini-program engine (outside code; the engine is not rebuilt): its
 * path, and the hooks the container calls when it is shown or hidden.
 */
package com.meituan.mmp.lib.page;

public class Page {
    private final String pagePath;

    public Page(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void onShow(boolean fromResume) {
    }

    public void onHide(boolean toBackground) {
    }
}
