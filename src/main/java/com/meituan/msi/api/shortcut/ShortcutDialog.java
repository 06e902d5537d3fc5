package com.meituan.msi.api.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A hint dialog: title, message, and up to two buttons with a divider between them.
 */
public class ShortcutDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnButtonClickListener {
        void onClick(ShortcutDialog dialog);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public String title;
        public String message;
        public String negativeText;
        public String positiveText;
        public OnButtonClickListener listener;
    }

    public final TextView titleView;
    public final TextView messageView;
    public final Button negativeButton;
    public final Button positiveButton;
    public final View buttonDivider;

    public ShortcutDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFDDDDDD);
        positiveButton = new Button(context);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(titleView);
        content.addView(messageView);
        content.addView(buttons);
        setContentView(content);
    }
}
