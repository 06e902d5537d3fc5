package com.meituan.grocery.gh.app.fix.permission;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Guarded system calls that throw when a permission is missing.
 */
public final class a {
    private a() {
    }

    /** TelephonyManager.listen, which throws SecurityException without the phone permission. */
    public static void a(TelephonyManager manager, PhoneStateListener listener, int events) {
        try {
            manager.listen(listener, events);
        } catch (SecurityException e) {
            // without the permission nothing is listened to
        }
    }
}
