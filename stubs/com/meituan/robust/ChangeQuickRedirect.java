/*
 * Stand-in for the robust hot-patch hook (outside code): a loaded patch would implement this.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}
