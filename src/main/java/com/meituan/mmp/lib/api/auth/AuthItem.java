package com.meituan.mmp.lib.api.auth;

/**
 * One permission scope of a mini program and whether the user granted it.
 */
public class AuthItem {
    public static final String SCOPE_LOCATION_BACKGROUND = "scope.userLocationBackground";

    final String scope;
    boolean granted;

    public AuthItem(String scope, boolean granted) {
        this.scope = scope;
        this.granted = granted;
    }

    static boolean isBackground(AuthItem item) {
        return SCOPE_LOCATION_BACKGROUND.equals(item.scope);
    }
}
