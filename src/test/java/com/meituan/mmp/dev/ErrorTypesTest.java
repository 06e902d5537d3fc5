/*
 * Checks how the inspector, WebSocket and BLE exception types build their messages, codes and
 * descriptions from constructor arguments; plain JUnit suffices since none of them needs an
 * Android runtime.
 */
package com.meituan.mmp.dev;

import static org.junit.Assert.assertEquals;

import com.meituan.mmp.dev.inspector.MismatchedResponseException;
import com.meituan.mmp.dev.inspector.jsonrpc.JsonRpcException;
import com.meituan.mmp.dev.inspector.jsonrpc.protocol.JsonRpcError;
import com.meituan.mmp.dev.java_websocket.exceptions.InvalidFrameException;
import com.meituan.mmp.dev.java_websocket.exceptions.InvalidHandshakeException;
import com.meituan.mobike.ble.exception.GattException;
import com.meituan.mobike.ble.exception.NoServiceException;
import com.meituan.mobike.ble.exception.OtherException;

import org.junit.Test;

public class ErrorTypesTest {
    @Test
    public void errorsComposeTheirMessagesAndCodes() {
        // The message joins the error's code and text as code, colon, space, so code 5 with text x
        // gives "5: x".
        assertEquals("5: x", new JsonRpcException(new JsonRpcError(5, "x")).getMessage());
        assertEquals("Response for request id 12, but no such request is pending",
                new MismatchedResponseException(12).getMessage());
        // A bad frame and a bad handshake both carry 1002, the WebSocket close code for a protocol
        // error.
        assertEquals(1002, new InvalidFrameException("bad").getCloseCode());
        assertEquals(1002, new InvalidHandshakeException().getCloseCode());
        GattException gatt = new GattException(8);
        assertEquals(101, gatt.getCode());
        // Status 8 is kept as gattStatus while the code is fixed at 101; toString puts its own
        // part first, then the base description.
        assertEquals("GattException{gattStatus=8} BleException { code=101, description='Gatt Exception Occurred! '}", gatt.toString());
        assertEquals(10004, new NoServiceException().getCode());
        assertEquals("lost", new OtherException("lost").getDescription());
    }
}
