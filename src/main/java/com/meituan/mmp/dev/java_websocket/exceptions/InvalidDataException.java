package com.meituan.mmp.dev.java_websocket.exceptions;

/**
 * A frame or handshake that breaks the protocol; carries the close code to answer with.
 */
public class InvalidDataException extends Exception {
    private final int closecode;

    public InvalidDataException(int closecode) {
        this.closecode = closecode;
    }

    public InvalidDataException(int closecode, String message) {
        super(message);
        this.closecode = closecode;
    }

    public int getCloseCode() {
        return closecode;
    }
}
