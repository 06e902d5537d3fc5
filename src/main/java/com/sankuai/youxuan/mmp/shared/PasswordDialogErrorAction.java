/*
 * Stateless RxJava error handler: the shared INSTANCE forwards every Throwable to
 * MainMPActivity.logPasswordDialogError, so one object can serve every subscription.
 */
package com.sankuai.youxuan.mmp.shared;

import rx.functions.Action1;

final class PasswordDialogErrorAction implements Action1<Throwable> {
    static final PasswordDialogErrorAction INSTANCE = new PasswordDialogErrorAction();

    @Override
    public void call(Throwable throwable) {
        MainMPActivity.logPasswordDialogError(throwable);
    }
}
