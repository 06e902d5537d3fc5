package com.meituan.mmp.lib.api.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission scopes shown and set together, as one setting.
 */
public class MMPAuthGroup {
    final List<AuthItem> authItems = new ArrayList<>();

    public void addAuthItem(AuthItem item) {
        authItems.add(item);
    }
}
