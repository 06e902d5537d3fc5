/*
 * Raised for a response whose request id matches no pending request. The id is kept in a public
 * field and also written into the message text.
 */
package com.meituan.mmp.dev.inspector;

import com.meituan.android.paladin.Paladin;

public class MismatchedResponseException extends MessageHandlingException {
    static {
        Paladin.record("cf66856c835d0b4486f4aaf005c2c052");
    }
    public long mRequestId;

    public MismatchedResponseException(long requestId) {
        super("Response for request id " + requestId + ", but no such request is pending");
        mRequestId = requestId;
    }
}
