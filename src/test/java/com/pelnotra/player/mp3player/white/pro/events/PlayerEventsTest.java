/*
 * Checks that the event bus sends a post only to listeners registered for that id, passes the id
 * and arguments, and stops delivery after unregister.
 */
package com.pelnotra.player.mp3player.white.pro.events;

import com.pelnotra.player.mp3player.white.pro.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayerEventsTest {
    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void listenerGetsItsIdUntilUnregistered() {
        // Each delivery adds two entries, the id and then the first argument, so a size of 2 means
        // exactly one delivery.
        final List<Object> got = new ArrayList<>();
        PlayerEvents.EventListener listener = new PlayerEvents.EventListener() {
            @Override
            public void onEvent(int eventId, Object... args) {
                got.add(eventId);
                got.add(args[0]);
            }
        };
        PlayerEvents.register(listener, PlayerEvents.SONG_PAUSED);
        PlayerEvents.post(PlayerEvents.SONG_PAUSED, "a");
        // This post uses an id the listener never registered for, so it must not reach the
        // listener.
        PlayerEvents.post(PlayerEvents.SONG_DELETED, "other id");
        PlayerEvents.unregister(listener, PlayerEvents.SONG_PAUSED);
        // This post comes after unregister, so it must not reach the listener.
        PlayerEvents.post(PlayerEvents.SONG_PAUSED, "b");
        assertEquals(2, got.size());
        assertEquals(PlayerEvents.SONG_PAUSED, got.get(0));
        assertEquals("a", got.get(1));
    }
}
