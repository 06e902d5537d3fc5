/*
 * Unchecked exception that carries a preferred size, read through getPreferredSize. The
 * no-argument constructor stores zero, and neither constructor sets a message.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

public class IncompleteHandshakeException extends RuntimeException {
    static {
        Paladin.record("4c6e3ba897813f7fe8059ffdd0780cb8");
    }
	private static final long serialVersionUID = 7906596804233893092L;
	
	private final int preferredSize;
	
	public IncompleteHandshakeException(int preferredSize) {
		this.preferredSize = preferredSize;
	}
	
	public IncompleteHandshakeException() {
		this.preferredSize = 0;
	}

	public int getPreferredSize() {
		return preferredSize;
	}
}
