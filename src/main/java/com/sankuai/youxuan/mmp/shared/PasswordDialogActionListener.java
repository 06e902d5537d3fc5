/*
 * Dialog listener bound to one MainMPActivity: every action on the dialog, opened or closed, is
 * logged and then clears the clipboard through that activity.
 */
package com.sankuai.youxuan.mmp.shared;

import com.sankuai.android.share.password.PasswordDialog;
import com.sankuai.android.share.util.ClipboardUtil;
import com.sankuai.android.share.util.ShareLogger;

/**
 * Once the user has opened or closed the share password dialog, the command is taken off the
 * clipboard so that it is not offered again.
 */
final class PasswordDialogActionListener implements PasswordDialog.Listener {
    private final MainMPActivity activity;

    PasswordDialogActionListener(MainMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(PasswordDialog dialog, boolean opened) {
        ShareLogger.log("password dialog " + (opened ? "opened" : "closed"));
        // The clipboard is cleared for both outcomes, so a command the user dismissed is dropped
        // as well.
        ClipboardUtil.clear(activity);
    }
}
