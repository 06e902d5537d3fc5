package com.meituan.mmp.dev.inspector;

import com.meituan.android.paladin.Paladin;

/**
 * Thrown when a message cannot be handled.
 */
public class MessageHandlingException extends Exception {
    static {
        Paladin.record("cfd37c1a8fc2db5399092a1cb166ade9");
    }

    /**
     * This is a checked exception, and the message is the only detail it carries.
     */
    public MessageHandlingException(String message) {
        super(message);
    }
}
