/*
 * Checks two parts of the web bridge protocol. An ApiResponse completed from a worker thread
 * notifies its listener only on the main thread, and only after the main looper runs. EventPubSub
 * delivers a published event only to listeners registered for its class, and only while they
 * remain registered.
 */
package com.sankuai.titans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.titans.protocol.api.ApiRequest;
import com.sankuai.titans.protocol.api.ApiResponse;
import com.sankuai.titans.protocol.webcompat.jshost.AbstractEvent;
import com.sankuai.titans.protocol.webcompat.jshost.EventPubSub;
import com.sankuai.titans.protocol.webcompat.jshost.OnEventReceiveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TitansProtocolTest {
    /**
     * An empty event type used only as the class key for registering and publishing.
     */
    static class PageEvent extends AbstractEvent {
    }

    @Test
    public void bridgeCallKeepsItsRequestAndAnswersOnTheMainThread() throws Exception {
        // The request body is the last constructor argument and the method name is the third; both
        // come back unchanged from their getters.
        ApiRequest<String> request = new ApiRequest<>("http://main", "http://page", "getUser", "7_KNB", "{\"a\":1}");
        assertEquals("{\"a\":1}", request.getRequestBody());
        assertEquals("getUser", request.getMethod());

        AtomicReference<Thread> listenerThread = new AtomicReference<>();
        AtomicReference<ApiResponse> finished = new AtomicReference<>();
        // The listener records which thread it ran on and which response it received.
        ApiResponse<String> response = new ApiResponse<>("7_KNB", "getUser", ApiResponse.OK, r -> {
            listenerThread.set(Thread.currentThread());
            finished.set(r);
        });
        // onResult is called off the main thread, and join ensures it has returned before the
        // checks below.
        Thread worker = new Thread(() -> response.onResult("done"));
        worker.start();
        worker.join();
        // Still null after the worker finishes: the result is posted to the main looper instead of
        // being delivered on the calling thread.
        assertNull(finished.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper delivers the same response object to the listener, on the main
        // looper's thread.
        assertSame(response, finished.get());
        assertSame(Looper.getMainLooper().getThread(), listenerThread.get());
        assertTrue(response.getFinishedTime() >= response.getStartTime());
        assertEquals("Not Found", ApiResponse.getStatusMessage(ApiResponse.NOT_FOUND));
        // A status code with no known message, such as 201, gives null rather than a default text.
        assertNull(ApiResponse.getStatusMessage(201));
    }

    @Test
    public void publishedEventsReachRegisteredListenersUntilUnregistered() {
        EventPubSub pubSub = new EventPubSub();
        List<AbstractEvent> received = new ArrayList<>();
        OnEventReceiveListener listener = received::add;
        pubSub.registerEventListener(PageEvent.class, listener);
        PageEvent first = new PageEvent();
        pubSub.publishEvent(first);
        // Once removed, the listener misses the second event, so exactly the first one is
        // received.
        pubSub.unRegisterEventListener(PageEvent.class, listener);
        pubSub.publishEvent(new PageEvent());
        assertEquals(1, received.size());
        assertSame(first, received.get(0));
    }
}
