/*
 * Stand-in for the shortcut helper's result (outside code).
 */
package com.sankuai.common.utils.shortcut;

public class ShortcutResult {
    private final boolean success;

    public ShortcutResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
