/*
 * Smoke-checks that the queue, album and playlist screens build under Robolectric, get a support
 * action bar and bind their layout views. The album and playlist reach their screens as Intent
 * extras under the keys those screens read. No library is added here, so both screens open on
 * empty content and only the binding is checked.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Intent;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void firstCommitScreensOpenWithTheirLayoutsBound() {
        PlayingQueueActivity queue = Robolectric.buildActivity(PlayingQueueActivity.class).setup().get();
        assertNotNull(queue.getSupportActionBar());
        // Checks that the field is bound to the recycler_view view from the layout, not just that
        // it is non-null.
        assertEquals(R.id.recycler_view, queue.recyclerView.getId());

        // The Album is put on the Intent directly, without a round trip through a Parcel.
        Intent albumIntent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("extra_album", new Album(7, "Empty Album", "Nobody"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        assertNotNull(album.getSupportActionBar());
        assertEquals("Empty Album", album.tvAlbumTitle.getText().toString());
        assertNotNull(album.recyclerView);
        assertNotNull(album.bottomPlayer);

        Intent playlistIntent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("extra_playlist", new Playlist(3, "Road trip", false));
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, playlistIntent).setup().get();
        // The playlist screen shows its name as the action bar title.
        assertEquals("Road trip", playlist.getSupportActionBar().getTitle().toString());
        assertNotNull(playlist.recyclerView);
        assertNotNull(playlist.bottomPlayer);
    }
}
