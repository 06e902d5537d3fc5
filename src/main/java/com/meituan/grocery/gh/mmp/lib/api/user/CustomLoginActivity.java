/*
 * Subclass of the passport LoginActivity that keeps all inherited behaviour and adds only a static
 * initializer.
 */
package com.meituan.grocery.gh.mmp.lib.api.user;

import com.meituan.android.paladin.b;
import com.meituan.passport.LoginActivity;

public class CustomLoginActivity  extends LoginActivity{
    static {
        b.a("821bd5fbef377cd58dcde1ea4c04e635");
    }
}
