package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/**
 * What addPinShortcut is asked to pin: the label, icon URL, target protocol and shortcut id,
 * how the target is opened (action, customSchemeActivity) and whether the page shows its own hint.
 */
@MsiSupport
public class PinShortcutParams {
    public String name;
    public String picUrl;
    public String protocol;
    public String key;
    public String action;
    public String customSchemeActivity;
    public boolean useCustomDialog;
}
