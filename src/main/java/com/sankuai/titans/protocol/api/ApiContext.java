/*
 * Holds the Activity for a bridge call in a package-private field.
 */
package com.sankuai.titans.protocol.api;

import android.app.Activity;

import com.meituan.android.paladin.b;

public class ApiContext {

    Activity activity;

    static {
        b.a("c6e188ebe6e358d82496315ad4bf3ddd");
    }
}
