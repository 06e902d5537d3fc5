/*
 * Handles a bridge call: for apiName "logout" it logs the user out through UserManager and reports
 * success with null. Any other name reports failure with null.
 */
package com.sankuai.youxuan.mmp.lib.api.user;

import android.text.TextUtils;

import com.meituan.android.paladin.Paladin;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.youxuan.user.UserManager;

public class LogoutApi extends ApiFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-9130419181106031390L);
    }

    @Override
    public final void invoke(String apiName, Object param, final IApiCallback callback) {
        // The cast to Empty runs before any check, so a param of another type throws
        // ClassCastException here.
        Object[] args = {apiName, (Empty) param, callback};
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1428787871435466601L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1428787871435466601L);
        } else if (TextUtils.equals("logout", apiName)) {
            UserManager.getInstance().logout();
            callback.onSuccess(null);
        } else {
            callback.onFail(null);
        }
    }
}
