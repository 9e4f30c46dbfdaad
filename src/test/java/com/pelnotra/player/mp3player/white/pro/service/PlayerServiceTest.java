/*
 * Exercises PlayerService's queue handling directly, with no screens. Three songs of 3, 4 and 5
 * seconds are played, skipped, completed, shuffled, repeated, paused, moved and removed. Results
 * are read from the events the service posts, caught by an EventRecorder created in setUp.
 * playing() gives the last SONG_STARTED song, and state() gives the service's reported state.
 * Shuffle and repeat are service-wide toggles, so the tests that turn them on switch them off in
 * finally blocks.
 */
package com.pelnotra.player.mp3player.white.pro.service;

import android.os.Looper;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.EventRecorder;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private List<SongDetail> songs;
    private EventRecorder events;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // Same album and artist, tracks 1 to 3; the durations in milliseconds drive the completion
        // timing below.
        songs = Arrays.asList(
                AppHost.addSong("One", "A", "X", 1, 1, 3000, "m"),
                AppHost.addSong("Two", "A", "X", 1, 2, 4000, "m"),
                AppHost.addSong("Three", "A", "X", 1, 3, 5000, "m"));
        events = new EventRecorder();
    }

    /**
     * The list must be set before the current song, and play() starts from that song.
     */
    private void playFrom(int index) {
        PlayerService.setSongList(songs);
        PlayerService.setCurrentSong(songs.get(index));
        PlayerService.play();
    }

    private SongDetail playing() {
        // Needs at least one SONG_STARTED since the recorder was made; events.last gives null when
        // there is none, as the check on "past the end" relies on.
        return (SongDetail) events.last(PlayerEvents.SONG_STARTED)[0];
    }

    private Object[] state() {
        PlayerService.requestPlayerState();
        return events.last(PlayerEvents.PLAYER_STATE);
    }

    @Test
    public void playsTheChosenSongOfTheList() {
        playFrom(1);
        // The song list is the second argument of QUEUE_CHANGED.
        assertEquals(songs, events.last(PlayerEvents.QUEUE_CHANGED)[1]);
        assertEquals(songs.get(1), playing());
        assertEquals(false, events.last(PlayerEvents.SONG_STARTED)[1]);
        Object[] state = state();
        assertEquals(songs, state[0]);
        assertEquals(songs.get(1), state[1]);
        assertEquals(true, state[2]);
    }

    @Test
    public void nextPreviousAndCompletionFollowTheQueue() {
        playFrom(1);
        PlayerService.next();
        assertEquals(songs.get(2), playing());
        // From song 2, two previous calls go 2 to 1 to 0.
        PlayerService.previous();
        PlayerService.previous();
        assertEquals(songs.get(0), playing());
        // before the first song, without repeat, the first song plays again
        PlayerService.previous();
        assertEquals(songs.get(0), playing());

        // completion moves on: song 0 lasts 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(songs.get(1), playing());
        assertTrue(events.ids.contains(PlayerEvents.PROGRESS_CHANGED));

        // past the end without repeat playback stops
        PlayerService.next();
        events.clear();
        PlayerService.next();
        // Going past the end posts PLAYBACK_COMPLETED with the last song, starts nothing, and
        // leaves the player stopped.
        assertEquals(songs.get(2), events.last(PlayerEvents.PLAYBACK_COMPLETED)[0]);
        assertNull(events.last(PlayerEvents.SONG_STARTED));
        assertEquals(false, state()[2]);
    }

    @Test
    public void repeatWrapsAroundBothWays() {
        // toggleRepeat returns the new setting, so true means it is now on. The finally block
        // turns it off and checks that it went off.
        assertTrue(PlayerService.toggleRepeat());
        try {
            playFrom(2);
            PlayerService.next();
            // With repeat on, next from the last song wraps to the first, and previous from the
            // first wraps back to the last.
            assertEquals(songs.get(0), playing());
            PlayerService.previous();
            assertEquals(songs.get(2), playing());
            assertEquals(true, state()[4]);
        } finally {
            assertFalse(PlayerService.toggleRepeat());
        }
    }

    @Test
    public void shuffleStartsFromTheChosenSongAndPlaysEachOnce() {
        assertTrue(PlayerService.toggleShuffle());
        try {
            playFrom(1);
            HashSet<SongDetail> played = new HashSet<>();
            played.add(playing());
            PlayerService.next();
            played.add(playing());
            PlayerService.next();
            played.add(playing());
            assertEquals(new HashSet<>(songs), played);
            // indexOf finds the first SONG_STARTED, so the chosen song must play first before the
            // random order takes over.
            assertEquals(songs.get(1), events.args.get(events.ids.indexOf(PlayerEvents.SONG_STARTED))[0]);
            // All three songs have played, so the fourth next ends playback, not a repeat of the
            // shuffle.
            PlayerService.next();
            assertTrue(events.ids.contains(PlayerEvents.PLAYBACK_COMPLETED));
            assertEquals(true, state()[3]);
        } finally {
            assertFalse(PlayerService.toggleShuffle());
        }
    }

    @Test
    public void pauseAndResumePostTheirEvents() {
        PlayerService.playPause();
        // Before any list is loaded, playPause must post nothing at all.
        assertTrue("nothing loaded: nothing happens", events.ids.isEmpty());
        playFrom(0);
        events.clear();
        PlayerService.playPause();
        assertEquals(songs.get(0), events.last(PlayerEvents.SONG_PAUSED)[0]);
        assertEquals(false, state()[2]);
        PlayerService.playPause();
        assertEquals(songs.get(0), playing());
        assertEquals(true, state()[2]);
    }

    @Test
    public void moveAndRemoveChangeTheQueue() {
        playFrom(0);
        PlayerService.moveQueueItem(0, 2);
        // QUEUE_ITEM_MOVED carries the from and to positions.
        assertEquals(Arrays.asList(0, 2), Arrays.asList(events.last(PlayerEvents.QUEUE_ITEM_MOVED)));
        assertEquals(Arrays.asList(songs.get(1), songs.get(2), songs.get(0)), state()[0]);

        // removing the playing song moves on to the one in its place
        PlayerService.setCurrentSong(songs.get(1));
        PlayerService.play();
        PlayerService.removeFromQueue(songs.get(1));
        assertEquals(songs.get(1), events.last(PlayerEvents.QUEUE_SONG_REMOVED)[0]);
        assertEquals(Arrays.asList(songs.get(2), songs.get(0)), state()[0]);
        assertEquals(songs.get(2), playing());
    }
}
