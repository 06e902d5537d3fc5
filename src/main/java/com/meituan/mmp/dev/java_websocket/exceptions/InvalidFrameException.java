/*
 * InvalidDataException subtype whose two constructors both pass close code 1002 to the parent. The
 * second constructor also passes a caller-supplied message.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

public class InvalidFrameException extends InvalidDataException {
    static {
        Paladin.record("ec220e72e5bf398d8afcc9ce43087053");
    }
    private static final long serialVersionUID = -9016496369828887591L;
    
    // 1002: protocol error close code
    public InvalidFrameException() {
        super( 1002 );
    }

    public InvalidFrameException( String message ) {
        super( 1002, message );
    }

}
