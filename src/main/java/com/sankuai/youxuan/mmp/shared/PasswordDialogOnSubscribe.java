/*
 * Rx OnSubscribe that hands each new subscriber to MainMPActivity.showPasswordDialog; emitting the
 * Boolean and completing are left to that method.
 */
package com.sankuai.youxuan.mmp.shared;

import rx.Observable;
import rx.Subscriber;

/**
 * Decides, off the main thread, whether the share password dialog is to be shown.
 */
final class PasswordDialogOnSubscribe implements Observable.OnSubscribe<Boolean> {
    private final MainMPActivity activity;

    PasswordDialogOnSubscribe(MainMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        activity.showPasswordDialog(subscriber);
    }
}
