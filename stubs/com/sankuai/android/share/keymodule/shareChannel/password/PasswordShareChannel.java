/*
 * Stand-in for the share kit's password channel (outside code): a share command is a code
 * between two yuan signs on the clipboard, such as "¥Ab3dE9¥". show(dialog) puts the command
 * found into the dialog and answers whether there is one to show.
 */
package com.sankuai.android.share.keymodule.shareChannel.password;

import com.sankuai.android.share.password.PasswordDialog;
import com.sankuai.android.share.util.ClipboardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PasswordShareChannel {
    private static final Pattern COMMAND = Pattern.compile("¥([A-Za-z0-9]{6,})¥");

    private PasswordShareChannel() {
    }

    public static boolean show(PasswordDialog dialog) {
        CharSequence text = ClipboardUtil.getText(dialog.getActivity());
        Matcher matcher = COMMAND.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            return false;
        }
        dialog.password = matcher.group(1);
        return true;
    }
}
