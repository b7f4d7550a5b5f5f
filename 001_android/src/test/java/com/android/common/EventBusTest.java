/*
 * Checks that events sent through the shared bus reach a listener on the main looper, and only for
 * the event numbers it registered. It also checks that register and unregister calls made while
 * dispatches are still queued take effect only after the last queued one has run. Robolectric
 * keeps the main looper paused, so each test decides when queued work runs.
 */
package com.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final List<String> received = new ArrayList<>();

    private final EventBus.EventListener listener = new EventBus.EventListener() {
        @Override
        public void onReceiveEvent(int event, Object... parameters) {
            received.add(event + ":" + Arrays.toString(parameters));
        }
    };

    /**
     * Drains the main looper after sending, so delivery has finished before the next assertion.
     */
    private void send(int event, Object... parameters) {
        EventBus.bus().sendEvent(event, parameters);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The bus is one shared instance, so a listener left registered would receive events sent
        // by the next test.
        EventBus.bus().unregister(listener);
    }

    @Test
    public void deliversOnMainThreadUntilUnregistered() {
        EventBus.bus().register(listener, 1, 2);
        assertTrue(EventBus.bus().requireEvent(1));
        assertFalse(EventBus.bus().requireEvent(3));

        EventBus.bus().sendEvent(1, "a", 2);
        // Delivery is posted rather than direct, so nothing arrives until the looper runs.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:[a, 2]"), received);

        // Removing only event 1 keeps event 2 registered, so "b" is dropped and "c" arrives.
        EventBus.bus().unregister(listener, 1);
        send(1, "b");
        send(2, "c");
        assertEquals(Arrays.asList("1:[a, 2]", "2:[c]"), received);

        // With no event numbers given, unregister removes the listener from every event.
        EventBus.bus().unregister(listener);
        send(1, "d");
        send(2, "e");
        assertEquals(2, received.size());
    }

    @Test
    public void changesWaitForTheLastPendingDispatch() {
        EventBus.bus().sendEvent(5, "a");
        EventBus.bus().sendEvent(5, "b");
        // Only the first of the two queued dispatches runs, so the register below happens while
        // "b" is still pending; "b" is expected not to reach the listener.
        shadowOf(Looper.getMainLooper()).runOneTask();
        EventBus.bus().register(listener, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());

        EventBus.bus().sendEvent(5, "c");
        // "c" is still queued, so this unregister is expected to wait for it, and "c" is
        // delivered.
        EventBus.bus().unregister(listener);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.bus().register(listener, 5);
        send(5, "d");
        assertEquals(Arrays.asList("5:[c]", "5:[d]"), received);
    }
}
