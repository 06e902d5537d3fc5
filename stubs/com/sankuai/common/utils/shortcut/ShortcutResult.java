/*
 * Stand-in for the shortcut helper's result (outside code).
 */
package com.sankuai.common.utils.shortcut;

public class ShortcutResult {
    private final boolean success;
    private final String message;

    public ShortcutResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
