/*
 * Callback that receives each published event as its AbstractEvent base type.
 */
package com.sankuai.titans.protocol.webcompat.jshost;

public interface OnEventReceiveListener {
    void onReceivedEvent(AbstractEvent event);
}
