/*
 * Robolectric tests that drive MainActivity over the library AppHost provides. Each test builds
 * and resumes a fresh screen, clicks views, and runs the main looper through AppHost.idle or by
 * advancing its clock, so posted work and timers run before the checks. Playback shows through the
 * mini player views and through an EventRecorder created after the song starts. The sleep timer
 * tests advance virtual minutes and check both the remaining-time text and the CLOSE_PLAYER event.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.EventRecorder;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        AppHost.addLibrary();
        // setup() takes the activity through create, start, resume and visible, so its views and
        // adapters are live.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        AppHost.idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Runs the work the click posted before the test looks at the result.
        AppHost.idle();
    }

    /**
     * Depth-first search for the RecyclerView whose adapter is the given one, which finds a page's
     * list inside the view pager; null if none matches.
     */
    static RecyclerView page(View root, RecyclerView.Adapter adapter) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() == adapter) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = page(((android.view.ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void tappingASongPlaysItAndTheMiniPlayerShowsIt() {
        // Nothing plays yet, so the mini player starts hidden.
        assertEquals(View.GONE, main.bottomPlayer.getVisibility());
        assertEquals(View.GONE, main.mAdView.getVisibility());
        // The counts are those of the library added in setUp.
        assertEquals(6, main.songAdapter.getItemCount());
        assertEquals(3, main.albumsAdapter.getItemCount());
        RecyclerView songs = page(main.mViewPager, main.songAdapter);
        // Taps the second row; the mini player must then show that song and a selected play
        // button.
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, main.bottomPlayer.getVisibility());
        assertEquals("Glass Harbor", main.songName.getText().toString());
        assertTrue(main.btnPlayPause.isSelected());
        // The play button toggles, so a second tap clears its selected state.
        click(R.id.btn_play_pause);
        assertTrue(!main.btnPlayPause.isSelected());
    }

    @Test
    public void eachNavItemShowsItsPage() {
        int[] items = {R.id.nav_artists, R.id.nav_albums, R.id.nav_folders, R.id.nav_playlist, R.id.nav_songs};
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            // The items run from page 4 to page 0: artists is page 4, songs is page 0.
            assertEquals(4 - i, main.mViewPager.getCurrentItem());
        }
        assertEquals(1, main.playlistsAdapter.getItemCount());
        assertEquals(2, main.foldersAdapter.getItemCount());
        assertEquals(2, main.artistsAdapter.getItemCount());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItRunsOut() throws Exception {
        // A one-hour song (3600000 ms), so playback cannot end before the timer does.
        SongDetail longSong = AppHost.addSong("Long Night", "Aurora Lane", "Northern Lights", 1, 9, 3600000, "Music");
        main.songAdapter.setSongs(java.util.Collections.singletonList(longSong));
        AppHost.idle();
        page(main.mViewPager, main.songAdapter).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Created after the tap, so it records only events from here on.
        EventRecorder events = new EventRecorder();
        click(R.id.nav_timer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, main.tvTimeRemaining.getVisibility());
        assertTrue(main.tvTimeRemaining.getText().toString().matches("0[23]:[0-5][0-9]"));
        // Two minutes in, the player must not yet have been closed.
        assertTrue(events.last(PlayerEvents.CLOSE_PLAYER) == null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.GONE, main.tvTimeRemaining.getVisibility());
        // Three minutes later the timer has run out: the text is hidden, CLOSE_PLAYER was posted
        // and playback has stopped.
        assertNotNull(events.last(PlayerEvents.CLOSE_PLAYER));
        assertTrue(!main.btnPlayPause.isSelected());
    }

    @Test
    public void sleepTimerOutlivesTheScreenTurnedAndLeft() {
        page(main.mViewPager, main.songAdapter).findViewHolderForAdapterPosition(0).itemView.performClick();
        EventRecorder events = new EventRecorder();
        // Started through the static method, so no dialog is involved.
        MainActivity.startSleepTimer(5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The recreated screen must still show the time left, so the timer does not live in the
        // old activity instance.
        main = screen.recreate().get();
        assertEquals(View.VISIBLE, main.tvTimeRemaining.getVisibility());
        assertTrue(main.tvTimeRemaining.getText().toString().matches("0[23]:[0-5][0-9]"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(main.tvTimeRemaining.getText().toString().matches("0[12]:[0-5][0-9]"));
        // Even with the screen destroyed, the timer must still close the player when it runs out.
        screen.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNotNull(events.last(PlayerEvents.CLOSE_PLAYER));
    }

    @Test
    public void drawerLinksFireTheirIntents() {
        // The store link the rate and share items are expected to use.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        click(R.id.nav_privacy_policy);
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.nav_rate_app);
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.nav_more_apps);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("developer?id="));
        click(R.id.nav_share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the share intent, whose text must end with the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
    }
}
