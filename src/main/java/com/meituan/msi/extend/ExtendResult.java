/*
 * Carries an extension's outcome: the no-argument constructor leaves handled false, and data stays
 * null unless it is set.
 */
package com.meituan.msi.extend;

/**
 * Whether an extension took the call, and what a synchronous one returned.
 */
public class ExtendResult<R> {
    public boolean handled;
    public R data;

    public ExtendResult() {
    }

    public ExtendResult(boolean handled) {
        this.handled = handled;
    }
}
