/*
 * Unchecked wrapper that stores an UnsupportedEncodingException in a private field and rejects
 * null with IllegalArgumentException. The stored exception has no getter and is not passed on as
 * the cause.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

import java.io.UnsupportedEncodingException;

public class InvalidEncodingException extends RuntimeException {
    static {
        Paladin.record("9f134261de4ec8d6f90480b687702040");
    }
	private final UnsupportedEncodingException encodingException;

	public InvalidEncodingException(UnsupportedEncodingException encodingException) {
		if (encodingException == null)throw new IllegalArgumentException();
		this.encodingException = encodingException;
	}
}
