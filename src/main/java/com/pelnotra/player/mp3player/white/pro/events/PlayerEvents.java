/*
 * Registration is keyed by event id in a SparseArray of lists guarded by the class lock; a
 * listener is held at most once per id and must register for each id separately. post never
 * delivers off the main thread: from another thread it posts itself again through one main-thread
 * Handler, created on first need. Registrations are static, so a listener stays referenced until
 * it unregisters.
 */
package com.pelnotra.player.mp3player.white.pro.events;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: listeners register for event ids, and post delivers an event to the
 * listeners of its id on the main thread. Argument layouts: SONG_STARTED (song, isFavorite);
 * PROGRESS_CHANGED (position ms); PLAYER_STATE (queue list or null, song, playing, shuffle, repeat,
 * position ms); QUEUE_CHANGED (song, list); QUEUE_ITEM_MOVED (from, to); FAVORITE_CHANGED (song,
 * isFavorite); PLAYLIST_UPDATED (playlist, songs); the rest (song).
 */
public class PlayerEvents {
    public static final int SONG_STARTED = 1;
    public static final int SONG_PAUSED = 2;
    public static final int SONG_RESUMED = 3;
    public static final int PLAYBACK_STOPPED = 4;
    public static final int PLAYBACK_COMPLETED = 5;
    public static final int PROGRESS_CHANGED = 6;
    public static final int PLAYER_STATE = 7;
    public static final int SONG_DELETED = 8;
    public static final int SONG_REMOVED = 9;
    public static final int FAVORITE_CHANGED = 10;
    public static final int PLAYLIST_UPDATED = 11;
    public static final int LIBRARY_CHANGED = 12;
    public static final int CLOSE_PLAYER = 13;
    public static final int QUEUE_CHANGED = 14;
    public static final int QUEUE_ITEM_MOVED = 15;
    public static final int QUEUE_SONG_ADDED = 16;
    public static final int QUEUE_SONG_INSERTED = 17;
    public static final int QUEUE_SONG_REMOVED = 18;

    public interface EventListener {
        void onEvent(int eventId, Object... args);
    }

    /**
     * Listener lists per event id; they are only read or changed while holding the class lock.
     */
    private static final SparseArray<List<EventListener>> listeners = new SparseArray<>();
    private static Handler mainHandler;

    public static synchronized void register(EventListener listener, int eventId) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // A second registration of the same listener for the same id is ignored.
        if (!list.contains(listener)) list.add(listener);
    }

    public static synchronized void unregister(EventListener listener, int eventId) {
        List<EventListener> list = listeners.get(eventId);
        // Removing an unknown listener or id does nothing, and an emptied list stays in the map.
        if (list != null) list.remove(listener);
    }

    /**
     * Delivers at once on the main thread; from another thread the delivery is posted to it.
     */
    public static void post(final int eventId, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (PlayerEvents.class) {
                // Created under the lock, so two threads posting at once still share one Handler.
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so the repeated call takes the direct path
                    // with the same args.
                    post(eventId, args);
                }
            });
            return;
        }
        List<EventListener> targets;
        synchronized (PlayerEvents.class) {
            List<EventListener> list = listeners.get(eventId);
            // With no listeners the event is dropped, not kept for later.
            if (list == null) return;
            // a copy, so a listener may unregister while the event is delivered
            targets = new ArrayList<>(list);
        }
        // Delivered outside the lock, so listeners may post, register or unregister meanwhile; one
        // registered during delivery misses this event.
        for (EventListener listener : targets) {
            listener.onEvent(eventId, args);
        }
    }
}
