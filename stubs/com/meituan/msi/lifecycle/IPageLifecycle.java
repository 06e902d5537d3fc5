/*
 * Stand-in for the MSI bridge's page lifecycle (outside code): an API hears its page's lifecycle.
 */
package com.meituan.msi.lifecycle;

public interface IPageLifecycle {
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
