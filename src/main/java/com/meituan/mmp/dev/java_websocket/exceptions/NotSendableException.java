/*
 * Unchecked exception that only wraps a cause. RuntimeException takes its message from the cause's
 * toString().
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

public class NotSendableException extends RuntimeException {
    static {
        Paladin.record("459f324839bff14d7c3c6f402dd658ac");
    }
	private static final long serialVersionUID = -6468967874576651628L;
	
	public NotSendableException( Throwable cause ) {
		super( cause );
	}

}
