/*
 * Stand-in for the shortcut helper (outside code), over the system ShortcutManager: whether a
 * shortcut of that id is pinned, and the pin request. The type argument (2: pinned) is the kind
 * of shortcut asked about.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

public final class ShortcutUtils {
    private ShortcutUtils() {
    }

    public static boolean isShortcutExist(Context context, ShortcutInfoCompat info, int type) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        for (ShortcutInfo pinned : manager.getPinnedShortcuts()) {
            if (pinned.getId().equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    public static ShortcutResult requestPinShortcut(Context context, ShortcutInfoCompat info, int type) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (!manager.isRequestPinShortcutSupported()) {
            return new ShortcutResult(false);
        }
        boolean requested = manager.requestPinShortcut(info.toShortcutInfo(context), null);
        return new ShortcutResult(requested);
    }
}
