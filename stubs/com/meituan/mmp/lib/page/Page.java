/*
 * Stand-in for a page of the mini-program engine (outside code; the engine is not rebuilt): its
 * path and whether it is shown.
 */
package com.meituan.mmp.lib.page;

public class Page {
    private final String pagePath;
    private boolean shown;

    public Page(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void onShow(boolean fromResume) {
        shown = true;
    }

    public void onHide(boolean toBackground) {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
