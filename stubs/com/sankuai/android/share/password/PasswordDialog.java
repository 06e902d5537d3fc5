/*
 * Stand-in for the share kit's password dialog (outside code): shows the share command found on
 * the clipboard with the host's title, content, icon and colours, and tells its listener whether
 * the user opened or closed it.
 */
package com.sankuai.android.share.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;

public class PasswordDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Listener {
        void onAction(PasswordDialog dialog, boolean opened);
    }

    public static class PasswordDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Activity activity;
        public String source;
        public Drawable icon;
        public String title;
        public String content;
        public Drawable background;
        public String textColor;

        public PasswordDialogBuilder(Activity activity) {
            this.activity = activity;
        }
    }

    private final Activity activity;
    public String source;
    public Drawable icon;
    public String title;
    public String content;
    public Drawable background;
    public String textColor;
    public String password;
    public Listener listener;
    private AlertDialog dialog;

    public PasswordDialog(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(content + "\n" + password)
                .setPositiveButton(android.R.string.ok, (d, which) -> notifyListener(true))
                .setNegativeButton(android.R.string.cancel, (d, which) -> notifyListener(false))
                .create();
        if (background != null) {
            dialog.getWindow().setBackgroundDrawable(background);
        }
        dialog.show();
        if (textColor != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(textColor));
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void notifyListener(boolean opened) {
        if (listener != null) {
            listener.onAction(this, opened);
        }
    }
}
