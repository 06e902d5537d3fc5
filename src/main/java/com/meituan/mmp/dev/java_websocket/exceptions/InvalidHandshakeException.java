/*
 * Same pattern as the frame exception: both constructors hand close code 1002 to
 * InvalidDataException, and one of them adds a message.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

public class InvalidHandshakeException extends InvalidDataException {
    static {
        Paladin.record("891d4fa538181b7b1417f4577e168c18");
    }
	private static final long serialVersionUID = -1426533877490484964L;
	
	// 1002: protocol error close code
	public InvalidHandshakeException() {
		super(1002);
	}
	public InvalidHandshakeException( String message ) {
		super(1002, message);
	}

}
