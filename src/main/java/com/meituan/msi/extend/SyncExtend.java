/*
 * Synchronous extension contract: invoke maps the call's context and a parameter P straight to a
 * result R.
 */
package com.meituan.msi.extend;

import com.meituan.msi.bean.MsiContext;

/**
 * An extension that answers at once: its return value is the result data.
 */
public interface SyncExtend<P, R> extends ExtendApi {
    R invoke(MsiContext msiContext, P param);
}
