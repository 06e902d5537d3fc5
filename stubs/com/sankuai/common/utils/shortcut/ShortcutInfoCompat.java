/*
 * Stand-in for the shortcut helper's shortcut description (outside code): what a pinned
 * shortcut is made of, built by Builder and turned into the system's ShortcutInfo.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import com.meituan.robust.ChangeQuickRedirect;

public class ShortcutInfoCompat {
    String id;
    CharSequence shortLabel;
    CharSequence longLabel;
    CharSequence disabledMessage;
    Intent[] intents;
    Intent launchIntent;
    Icon icon;
    int iconResId;
    boolean longLived;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ShortcutInfoCompat info = new ShortcutInfoCompat();

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        public Builder setShortLabel(CharSequence label) {
            info.shortLabel = label;
            return this;
        }

        public Builder setLongLabel(CharSequence label) {
            info.longLabel = label;
            return this;
        }

        public Builder setIntents(Intent[] intents) {
            info.intents = intents;
            return this;
        }

        public Builder setIntent(Intent intent) {
            return setIntents(new Intent[]{intent});
        }

        public Builder setIcon(Icon icon) {
            info.icon = icon;
            return this;
        }
    }

    public static void setLongLived(ShortcutInfoCompat info, boolean longLived) {
        info.longLived = longLived;
    }

    public static void setIconResId(ShortcutInfoCompat info, int iconResId) {
        info.iconResId = iconResId;
    }

    public static void setDisabledMessage(ShortcutInfoCompat info, CharSequence message) {
        info.disabledMessage = message;
    }

    public static void setLaunchIntent(ShortcutInfoCompat info, Intent intent) {
        info.launchIntent = intent;
    }

    public String getId() {
        return id;
    }

    public ShortcutInfo toShortcutInfo(Context context) {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(longLabel)
                .setIntents(intents)
                .setLongLived(longLived);
        if (disabledMessage != null) {
            builder.setDisabledMessage(disabledMessage);
        }
        builder.setIcon(icon != null ? icon : Icon.createWithResource(context, iconResId));
        return builder.build();
    }
}
