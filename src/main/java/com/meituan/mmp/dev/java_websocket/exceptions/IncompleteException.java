/*
 * Checked exception that carries a preferred size and nothing else. No message is set, because the
 * constructor calls the no-argument super constructor.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

public class IncompleteException extends Exception {
    static {
        Paladin.record("469cf2fc4653c655087f1bff44a176d0");
    }
	private static final long serialVersionUID = 7330519489840500997L;
	
	private final int preferredSize;
	
	public IncompleteException(int preferredSize) {
		this.preferredSize = preferredSize;
	}

	public int getPreferredSize() {
		return preferredSize;
	}
	
	

}
