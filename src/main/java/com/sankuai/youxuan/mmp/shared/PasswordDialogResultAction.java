/*
 * Rx consumer of the Boolean that the password dialog source emits.
 */
package com.sankuai.youxuan.mmp.shared;

import rx.functions.Action1;

/**
 * On the main thread: shows the share password dialog when there is a command to show.
 */
final class PasswordDialogResultAction implements Action1<Boolean> {
    private final MainMPActivity activity;

    PasswordDialogResultAction(MainMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean needShow) {
        // Boolean.TRUE.equals treats a null emission as false; show is called only if the dialog
        // exists and the activity is not finishing.
        if (Boolean.TRUE.equals(needShow) && activity.passwordDialog != null && !activity.isFinishing()) {
            activity.passwordDialog.show();
        }
    }
}
