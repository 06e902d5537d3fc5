/*
 * Models a permission group that pairs a foreground item with a background item and maps their
 * granted flags to a three-level status and back again. getStatusText first sorts the group's
 * authItems into the foreground and background fields, then turns getAuthLevel's result into
 * display text. applyAuthLevel does the reverse: it writes a chosen level into both items and
 * stores each one through AuthStorage. getAuthLevel reads only those two fields, so it reports
 * REQUIRED_NONE until getStatusText has run once.
 */
package com.meituan.mmp.lib.api.auth;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ForegroundAndBackgroundAuthGroup extends MMPAuthGroup {
    static {
        com.meituan.android.paladin.b.a("530b92d743dacc8fb3dc71a03375af97");
    }

    //不允许
    public static final int REQUIRED_NONE = 0;
    //只有使用时
    public static final int REQUIRED_FOREGROUND = 1;
    //使用时和离开后
    public static final int REQUIRED_BACKGROUND = 2;

    /**
     * With source-only retention this marker has no runtime effect; it only tags the int status
     * parameter of applyAuthLevel as one of the REQUIRED_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthStatusEnum {
    }

    /**
     * True until the items have been split; getStatusText clears it after the first split, so
     * items added later are never re-sorted.
     */
    private boolean needsSplit = true;
    AuthItem foreground;
    AuthItem background;
    private String statusText;


    ForegroundAndBackgroundAuthGroup() {
    }

    String getStatusText() {
        // on first use, split the group's items into the foreground and background item
        if (needsSplit) {
            needsSplit = false;
            // If several items share a kind, the last one in list order wins the field.
            for (int i = 0; i < authItems.size(); ++i) {
                if (AuthItem.isBackground(authItems.get(i))) {
                    background = authItems.get(i);
                } else {
                    foreground = authItems.get(i);
                }
            }
        }
        switch (getAuthLevel()) {
            case REQUIRED_FOREGROUND:
                statusText = "使用时";
                break;
            case REQUIRED_BACKGROUND:
                statusText = "使用时和离开后";
                break;
            case REQUIRED_NONE:
            default:
                statusText = "不允许";
                break;
        }
        return statusText;
    }


    int getAuthLevel() {
        // Background is checked first, so a granted background item yields REQUIRED_BACKGROUND
        // even when the foreground item is not granted.
        if (background != null && background.granted) return REQUIRED_BACKGROUND;
        if (foreground != null && foreground.granted) return REQUIRED_FOREGROUND;
        return REQUIRED_NONE;
    }


    static void applyAuthLevel(Context context, String appId, ForegroundAndBackgroundAuthGroup authGroup, @AuthStatusEnum int status) {
        // A value other than the three constants matches no case and leaves both items and storage
        // unchanged.
        switch (status) {
            case REQUIRED_BACKGROUND:
                applyAuthFlags(context, appId, authGroup, true, true);
                break;
            case REQUIRED_FOREGROUND:
                applyAuthFlags(context, appId, authGroup, true, false);
                break;
            case REQUIRED_NONE:
                applyAuthFlags(context, appId, authGroup, false, false);
                break;
        }
    }

    /**
     * Each item that is present gets both its in-memory flag and its stored state; a missing item
     * is skipped. For example, REQUIRED_FOREGROUND grants the foreground item and revokes the
     * background item.
     */
    private static void applyAuthFlags(Context context, String appId, ForegroundAndBackgroundAuthGroup authGroup, boolean foreground, boolean background) {
        if (authGroup.foreground != null) {
            authGroup.foreground.granted = foreground;
            AuthStorage.saveAuthState(context, appId, authGroup.foreground.scope, foreground);
        }
        if (authGroup.background != null) {
            authGroup.background.granted = background;
            AuthStorage.saveAuthState(context, appId, authGroup.background.scope, background);
        }

    }

}
