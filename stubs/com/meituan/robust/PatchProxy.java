/*
 * Stand-in for the robust hot-patch dispatcher (outside code). No patch is ever loaded, so the
 * redirect fields stay null, isSupport answers false and every method runs its own body.
 */
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, long methodId) {
        return redirect != null && redirect.isSupport(String.valueOf(methodId), args);
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, long methodId) {
        return redirect == null ? null : redirect.accessDispatch(String.valueOf(methodId), args);
    }
}
