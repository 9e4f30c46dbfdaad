/*
 * Drives the player and playing-queue screens under Robolectric against a PlayerService that setUp
 * has loaded with the first three library songs and started on the first. Each test acts through
 * real views: clicks, a touch on the seek ring and menu items. It then checks two things, the
 * widgets on screen and the service's own state. state() reads that state by asking the service to
 * post a PLAYER_STATE event and taking the last one the EventRecorder caught. AppHost.idle() runs
 * queued main-thread work between steps, so each action lands before the next check.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.EventRecorder;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.widget.PlayingQueueAdapter;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    private List<SongDetail> songs;
    private EventRecorder events;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // Only three songs are kept, so the queue test can count exactly three rows; index 0 is
        // the one already playing.
        songs = AppHost.addLibrary().subList(0, 3);
        PlayerService.setSongList(songs);
        PlayerService.setCurrentSong(songs.get(0));
        PlayerService.play();
        events = new EventRecorder();
    }

    /**
     * The returned array is read by position: 0 is the queue, 1 the current song, 2 whether it is
     * playing, 3 shuffle and 4 repeat, as these tests and PlayerServiceTest use it.
     */
    private Object[] state() {
        PlayerService.requestPlayerState();
        return events.last(PlayerEvents.PLAYER_STATE);
    }

    @Test
    public void playerOpensOnThePlayingSongAndItsButtonsDrivePlayback() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertEquals("Morning Tide", player.songName.getText().toString());
        assertEquals("03:05", player.tvMaxProgress.getText().toString());
        assertTrue(player.btnPlayPause.isSelected());

        // Clicked in this order: play/pause pauses the first song, next moves to the second, then
        // shuffle, repeat and favourite are switched on while the second song is current. Idling
        // after each click lets posted work finish before the next click.
        int[] buttons = {R.id.btn_play_pause, R.id.btn_next, R.id.btn_shuffle, R.id.btn_repeat, R.id.btn_favorite};
        for (int id : buttons) {
            player.findViewById(id).performClick();
            AppHost.idle();
        }
        assertEquals("Glass Harbor", player.songName.getText().toString());
        Object[] state = state();
        // state[2] is true although the first click paused, so next started playback again on the
        // second song.
        assertEquals(Arrays.asList(songs.get(1), true, true, true), Arrays.asList(state[1], state[2], state[3], state[4]));
        assertTrue(player.btnShuffle.isSelected() && player.btnRepeat.isSelected() && player.btnFavorite.isSelected());
        // The favourite click is stored against the song current at that moment, the second one,
        // not the song the screen opened on.
        assertTrue(DataManager.getInstance().isFavorite(songs.get(1)));
        // Shuffle and repeat are service-wide toggles, so they are switched back off before the
        // seek check.
        PlayerService.toggleShuffle();
        PlayerService.toggleRepeat();

        // a touch at three o'clock on the ring seeks to a quarter of the song
        float x = player.playerSeekBar.getWidth(), y = player.playerSeekBar.getHeight() / 2f;
        // Only an ACTION_UP is dispatched, with no DOWN before it; the assertion below accepts
        // anything within 1000 ms of a quarter of 203000.
        long now = SystemClock.uptimeMillis();
        player.playerSeekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(203000 / 4, (int) (Integer) events.last(PlayerEvents.PROGRESS_CHANGED)[0], 1000);

        // Playback is running again after next, so this click pauses it and the button drops its
        // selected state.
        player.findViewById(R.id.btn_play_pause).performClick();
        assertFalse(player.btnPlayPause.isSelected());
    }

    @Test
    public void queueListsMovesRemovesAndPlays() {
        PlayingQueueActivity queue = Robolectric.buildActivity(PlayingQueueActivity.class).setup().get();
        PlayingQueueAdapter adapter = (PlayingQueueAdapter) queue.recyclerView.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The adapter marks row 0 as current because the service is playing songs.get(0).
        assertEquals(0, adapter.getCurrentPosition());

        // After moving 0 to 2 the queue is [1, 2, 0], both in the service and in the adapter.
        queue.moveItem(0, 2);
        assertEquals(Arrays.asList(songs.get(1), songs.get(2), songs.get(0)), state()[0]);
        assertEquals(songs.get(0), adapter.getItem(2));
        // Removing row 0 of [1, 2, 0] leaves [2, 0].
        queue.removeItem(0);
        assertEquals(Arrays.asList(songs.get(2), songs.get(0)), state()[0]);
        assertEquals(songs.get(2), adapter.getItem(0));
        // The playlist is created first so the save dialog has it as item 1; item 0 is the choice
        // to make a new playlist, as LibraryTest's choose(0) shows.
        DataManager.getInstance().createPlaylist("Saved");
        shadowOf(queue).clickMenuItem(R.id.action_save_queue);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(songs.get(2), songs.get(0)), DataManager.getInstance().getPlaylists().get(0).getSongs());

        // Idle lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        AppHost.idle();
        queue.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(songs.get(2), state()[1]);
        // songs.get(2) is at position 0 of the reordered queue, so the current marker stays at 0
        // while the song behind it changes.
        assertEquals(0, adapter.getCurrentPosition());

        // The menu is opened with a null view; only the song argument is needed to build it.
        queue.showSongMenu(null, songs.get(2));
        SongMenuDialog menu = (SongMenuDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.action_set_ringtone).performClick();
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(queue, RingtoneManager.TYPE_RINGTONE)
                .toString().endsWith("/audio/media/" + songs.get(2).getId()));
    }
}
