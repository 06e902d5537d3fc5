/*
 * Unchecked exception with no fields beyond its serial id, and only the implicit no-argument
 * constructor.
 */
package com.meituan.mmp.dev.java_websocket.exceptions;

import com.meituan.android.paladin.Paladin;

public class WebsocketNotConnectedException extends RuntimeException {
    static {
        Paladin.record("5025802296a26c2764303521e1fcbd5a");
    }

    private static final long serialVersionUID = -785314021592982715L;

}
