/*
 * Keeps event listeners in a map keyed by event class and calls them synchronously when an event
 * is published. Every method locks the same map. Listeners therefore run on the publishing thread
 * while the lock is held. Registration ignores a listener already in the list for the same class,
 * as decided by contains.
 */
package com.sankuai.titans.protocol.webcompat.jshost;

import com.meituan.android.paladin.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventPubSub implements IEventPubSub {
    private final Map<Class<? extends AbstractEvent>, List<OnEventReceiveListener>> eventListenerMap = new HashMap<>();

    static {
        b.a("bc656e04f07f546316b0d96140df51e8");
    }

    @Override
    public <T extends AbstractEvent> void publishEvent(T event) {
        // Listeners run inside this lock. Any other publish, register or unregister on another
        // thread waits until all of them return.
        synchronized (eventListenerMap) {
            // A null event throws NullPointerException here.
            Class<? extends AbstractEvent> eventClass = event.getClass();
            Set<Class<? extends AbstractEvent>> keySet = eventListenerMap.keySet();
            for (Class<? extends AbstractEvent> registeredClass : keySet) {
                // Matches keys that are the event's own class or a subclass of it. Publishing a
                // base-class event therefore reaches listeners registered for its subclasses. A
                // subclass event does not reach listeners registered for its base class.
                if (eventClass.isAssignableFrom(registeredClass)) {
                    List<OnEventReceiveListener> listeners = eventListenerMap.get(registeredClass);
                    if (listeners != null) {
                        for (OnEventReceiveListener onEventReceiveListener : listeners) {
                            onEventReceiveListener.onReceivedEvent(event);
                        }
                    }
                }
            }
        }
    }

    @Override
    public <T extends AbstractEvent> void registerEventListener(Class<T> eventType, OnEventReceiveListener onEventReceiveListener) {
        synchronized (eventListenerMap) {
            List<OnEventReceiveListener> listeners = eventListenerMap.get(eventType);
            // The list for a class is created on first registration and stays in the map
            // afterwards.
            if (listeners == null) {
                listeners = new ArrayList<>();
                eventListenerMap.put(eventType, listeners);
            }
            if (!listeners.contains(onEventReceiveListener)) {
                listeners.add(onEventReceiveListener);
            }
        }
    }

    @Override
    public <T extends AbstractEvent> void unRegisterEventListener(Class<T> eventType, OnEventReceiveListener onEventReceiveListener) {
        synchronized (eventListenerMap) {
            List<OnEventReceiveListener> listeners = eventListenerMap.get(eventType);
            if (listeners != null) {
                // Removes only the first equal entry. Registration never adds a second equal
                // entry, so that is the only one.
                if (listeners.contains(onEventReceiveListener)) {
                    listeners.remove(onEventReceiveListener);
                }
            }
        }
    }

    @Override
    public <T extends AbstractEvent> void unRegisterEventListener(Class<T> eventType) {
        synchronized (eventListenerMap) {
            List<OnEventReceiveListener> listeners = eventListenerMap.get(eventType);
            if (listeners != null) {
                // Empties the list but keeps the class key in the map. A later registration for
                // the same class reuses this list.
                listeners.clear();
            }
        }
    }
}
