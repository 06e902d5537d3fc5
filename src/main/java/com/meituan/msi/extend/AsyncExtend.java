/*
 * Extension contract whose invoke takes the call's context and a parameter of type P, and returns
 * nothing.
 */
package com.meituan.msi.extend;

import com.meituan.msi.bean.MsiContext;

/**
 * An extension that answers later, through the MsiContext it is given.
 */
public interface AsyncExtend<P, R> extends ExtendApi {
    void invoke(MsiContext msiContext, P param);
}
