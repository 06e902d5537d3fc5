/*
 * Publish/subscribe contract for AbstractEvent subclasses: listeners are added and removed per
 * event class, and the removal overload without a listener takes only the class.
 */
package com.sankuai.titans.protocol.webcompat.jshost;

public interface IEventPubSub {
    <T extends AbstractEvent> void publishEvent(T event);

    <T extends AbstractEvent> void registerEventListener(Class<T> eventType, OnEventReceiveListener onEventReceiveListener);

    <T extends AbstractEvent> void unRegisterEventListener(Class<T> eventType, OnEventReceiveListener onEventReceiveListener);

    <T extends AbstractEvent> void unRegisterEventListener(Class<T> eventType);
}
