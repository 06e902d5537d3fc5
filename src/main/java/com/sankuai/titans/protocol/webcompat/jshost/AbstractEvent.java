package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * Base of the events published through IEventPubSub; listeners register by event class.
 */
public abstract class AbstractEvent {
}
