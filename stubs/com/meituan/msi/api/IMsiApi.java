/*
 * Stand-in for the MSI bridge's API marker (outside code): a class whose @MsiApiMethod methods
 * the mini program calls, once isApiSupported has let the call through.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.MsiContext;

public interface IMsiApi {
    default boolean isApiSupported(MsiContext context) {
        return true;
    }
}
