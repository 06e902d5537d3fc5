/*
 * Stand-in for the share kit's clipboard helper (outside code), over the system clipboard; the
 * clipboard check can be switched off in the share kit's preferences.
 */
package com.sankuai.android.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("share_kit", Context.MODE_PRIVATE).getBoolean("clipboard_enabled", true);
    }

    public static CharSequence getText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
    }

    public static void clear(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.clearPrimaryClip();
    }
}
