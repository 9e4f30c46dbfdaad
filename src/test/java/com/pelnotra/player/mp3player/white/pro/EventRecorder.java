/*
 * Test helper that records every player event posted after it is created. It registers for each id
 * from SONG_STARTED to QUEUE_SONG_REMOVED, so it relies on those ids being contiguous. ids and
 * args are parallel lists: the same index holds one posted event.
 */
package com.pelnotra.player.mp3player.white.pro;

import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to every PlayerEvents id and keeps what was posted, in order.
 */
public class EventRecorder implements PlayerEvents.EventListener {
    public final List<Integer> ids = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    public EventRecorder() {
        for (int id = PlayerEvents.SONG_STARTED; id <= PlayerEvents.QUEUE_SONG_REMOVED; id++) PlayerEvents.register(this, id);
    }

    @Override
    public void onEvent(int eventId, Object... eventArgs) {
        ids.add(eventId);
        args.add(eventArgs);
    }

    /** The arguments of the last event with this id, or null. */
    public Object[] last(int id) {
        // Searches backwards, so with two posts of one id the later wins.
        for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i) == id) return args.get(i);
        return null;
    }

    public void clear() {
        ids.clear();
        args.clear();
    }
}
