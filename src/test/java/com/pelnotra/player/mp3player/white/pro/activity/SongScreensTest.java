/*
 * Opens the album, artist and playlist screens on the full test library and checks what they list
 * and how they follow changes. The tests cover search, row clicks, the song popup menu, deleted
 * files and favourite or playlist updates made outside the screen. Each screen's extra goes
 * through intent(), which sends it through a Parcel as a real launch between activities would.
 * Lists that load in the background are awaited with AppHost.waitFor. AppHost.idle() runs posted
 * UI work before rows or dialogs are read.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.EventRecorder;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.MediaLibrary;
import com.pelnotra.player.mp3player.white.pro.widget.SongAdapter;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stubs.LastFmStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {
    private List<SongDetail> songs;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // The whole library is kept; the tests refer to songs by index in this list.
        songs = AppHost.addLibrary();
    }

    /** The screen's Intent, its extra parcelled as it would be between two activities. */
    private static Intent intent(Class<?> screen, String key, Parcelable extra) {
        // Writing the extra and reading it back gives the screen its own copy built by the
        // Parcelable's CREATOR, so unparcelling bugs show up here. The test's class loader is
        // passed so readParcelable can find that class.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(extra, 0);
        // Rewinds to the start; without this the read would begin after the written data.
        parcel.setDataPosition(0);
        Parcelable copy = parcel.readParcelable(SongScreensTest.class.getClassLoader());
        parcel.recycle();
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, copy);
    }

    /**
     * Casts through the support RecyclerView because the screens' recyclerView fields are handled
     * here as plain Views.
     */
    private static SongAdapter adapter(View recycler) {
        return (SongAdapter) ((android.support.v7.widget.RecyclerView) recycler).getAdapter();
    }

    @Test
    public void albumOpensWithItsSongsSearchesAndPlays() throws Exception {
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                intent(AlbumActivity.class, "extra_album", new Album(1, "Northern Lights", "Aurora Lane"))).setup().get();
        // Album songs load in the background, so the test waits for the adapter to fill. The album
        // is the first three library songs in that order.
        AppHost.waitFor(() -> !adapter(album.recyclerView).isEmpty());
        assertEquals(songs.subList(0, 3), adapter(album.recyclerView).getSongs());
        // The progress bar is hidden once the load has finished.
        assertEquals(View.GONE, album.progressBar.getVisibility());

        MenuItem search = album.mToolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("harbor", false);
        assertEquals(1, album.recyclerView.getAdapter().getItemCount());
        search.collapseActionView();
        assertEquals(3, album.recyclerView.getAdapter().getItemCount());

        // Idle lets the rows be laid out; findViewHolderForAdapterPosition returns null for a row
        // not yet laid out.
        AppHost.idle();
        album.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Clicking row 2 starts that song. The bottom player appears with its title, and the
        // adapter marks it as playing.
        assertEquals(View.VISIBLE, album.bottomPlayer.getVisibility());
        assertEquals("Paper Moons", album.songName.getText().toString());
        assertEquals(songs.get(2), adapter(album.recyclerView).getPlayingSong());
    }

    @Test
    public void songPopupStandsAgainAfterTheScreenTurns() throws Exception {
        ActivityController<AlbumActivity> screen = Robolectric.buildActivity(AlbumActivity.class,
                intent(AlbumActivity.class, "extra_album", new Album(1, "Northern Lights", "Aurora Lane"))).setup();
        AppHost.waitFor(() -> !adapter(screen.get().recyclerView).isEmpty());
        AppHost.idle();
        // A long click on row 1 opens the song popup for the second song.
        screen.get().recyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppHost.idle();
        // recreate() rebuilds the activity as a configuration change would; the popup must be
        // shown again for the same song.
        screen.recreate();
        AppHost.idle();
        SongMenuDialog popup = (SongMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Glass Harbor", shadowOf(popup).getTitle().toString());
        // The remove-from-queue action is hidden because this is an album screen, not the queue.
        assertEquals(View.GONE, popup.findViewById(R.id.action_remove_from_queue).getVisibility());
    }

    @Test
    public void artistOpensWithItsSongsAndImage() throws Exception {
        try (LastFmStandIn lastFm = AppHost.startLastFm()) {
            ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ArtistActivity.class)
                            .putExtra("extra_artist", "The Quiet Hours")).setup().get();
            // The artist's songs come in the screen's own order, 4, 5, 3, not in library index
            // order.
            assertEquals(Arrays.asList(songs.get(4), songs.get(5), songs.get(3)), adapter(artist.recyclerView).getSongs());
            // The image fetch runs in the background, so the test waits until a value is cached.
            // An empty string means the lookup finished with no image, as ArtistInfoFetcherTest
            // shows.
            AppHost.waitFor(() -> DataManager.getInstance().getArtistImageUrl("The Quiet Hours") != null);
            assertEquals("", DataManager.getInstance().getArtistImageUrl("The Quiet Hours"));
            AppHost.idle();
            artist.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("Circuit Bloom", artist.songName.getText().toString());
        }
    }

    @Test
    public void playlistDropsMissingSongsAndRemovesAnEmptiedPlaylist() {
        // Song 1 is in both playlists, and it is the only song in "Emptied"; deleting its file
        // sets up both cases.
        Playlist kept = DataManager.getInstance().createPlaylist("Kept");
        DataManager.getInstance().addToPlaylist(kept, songs.subList(0, 2));
        Playlist emptied = DataManager.getInstance().createPlaylist("Emptied");
        DataManager.getInstance().addToPlaylist(emptied, songs.subList(1, 2));
        assertTrue(new File(songs.get(1).getPath()).delete());

        // Index 0 is "Kept", which was created first.
        Playlist opened = DataManager.getInstance().getPlaylists().get(0);
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                intent(PlaylistActivity.class, "extra_playlist", opened)).setup().get();
        // The missing song is dropped from the list shown and also from the stored playlist.
        assertEquals(songs.subList(0, 1), adapter(screen.recyclerView).getSongs());
        assertEquals(songs.subList(0, 1), DataManager.getInstance().getPlaylists().get(0).getSongs());

        // The screen is not kept; opening the emptied playlist is enough, because the only effect
        // checked is that the playlist is deleted.
        Robolectric.buildActivity(PlaylistActivity.class,
                intent(PlaylistActivity.class, "extra_playlist", DataManager.getInstance().getPlaylists().get(1))).setup();
        assertEquals(1, DataManager.getInstance().getPlaylists().size());
    }

    @Test
    public void playlistsFollowFavoritesAndOtherScreensChanges() {
        DataManager data = DataManager.getInstance();
        // The favourites playlist screen follows setFavorite calls while it is open. Adding,
        // removing and adding again must each show up without reopening it.
        PlaylistActivity favorites = Robolectric.buildActivity(PlaylistActivity.class,
                intent(PlaylistActivity.class, "extra_playlist", data.getFavorites())).setup().get();
        data.setFavorite(songs.get(2), true);
        assertEquals(songs.subList(2, 3), adapter(favorites.recyclerView).getSongs());
        assertEquals(View.VISIBLE, favorites.recyclerView.getVisibility());
        data.setFavorite(songs.get(2), false);
        assertTrue(adapter(favorites.recyclerView).isEmpty());
        data.setFavorite(songs.get(2), true);
        assertEquals(songs.subList(2, 3), adapter(favorites.recyclerView).getSongs());

        Playlist mix = data.createPlaylist("Mix");
        // "Mix" is opened while empty, and songs are added after the screen is up, so the list has
        // to pick up the change.
        ActivityController<PlaylistActivity> screen = Robolectric.buildActivity(PlaylistActivity.class,
                intent(PlaylistActivity.class, "extra_playlist", mix)).setup();
        data.addToPlaylist(mix, songs.subList(0, 2));
        assertEquals(songs.subList(0, 2), adapter(screen.get().recyclerView).getSongs());
        assertEquals(View.VISIBLE, screen.get().recyclerView.getVisibility());
        assertTrue(new File(songs.get(0).getPath()).delete());
        // Stopping and restarting makes the screen reload, and the song whose file was just
        // deleted drops out.
        screen.stop().restart().start();
        assertEquals(songs.subList(1, 2), adapter(screen.get().recyclerView).getSongs());
    }

    @Test
    public void popupActionsReachTheirResults() {
        Playlist playlist = DataManager.getInstance().createPlaylist("Mix");
        DataManager.getInstance().addToPlaylist(playlist, songs.subList(0, 3));
        // The playlist is taken fresh from DataManager after the songs were added, so the screen
        // opens on all three.
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                intent(PlaylistActivity.class, "extra_playlist", DataManager.getInstance().getPlaylists().get(0))).setup().get();
        EventRecorder events = new EventRecorder();
        SongDetail song = songs.get(0);

        // Each popup() call opens a new dialog, so every action is checked on a menu built for the
        // current state.
        assertEquals(View.GONE, popup(screen, song).findViewById(R.id.action_remove_from_queue).getVisibility());
        tap(popup(screen, song), R.id.action_add_to_queue);
        assertEquals(song, events.last(PlayerEvents.QUEUE_SONG_ADDED)[0]);

        tap(popup(screen, song), R.id.action_add_to_favorites);
        assertTrue(DataManager.getInstance().isFavorite(song));
        assertEquals(true, events.last(PlayerEvents.FAVORITE_CHANGED)[1]);
        // Once the song is a favourite, the next popup hides add-to-favorites and offers remove
        // instead.
        assertEquals(View.GONE, popup(screen, song).findViewById(R.id.action_add_to_favorites).getVisibility());
        tap(popup(screen, song), R.id.action_remove_from_favorites);
        assertFalse(DataManager.getInstance().isFavorite(song));

        tap(popup(screen, song), R.id.action_set_ringtone);
        // The ringtone is set to the song's MediaStore content URI, which is the external audio
        // URI plus the song id.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song.getId(), RingtoneManager
                .getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE).toString());

        // Removing from the playlist leaves songs 1 and 2 both in storage and on screen.
        tap(popup(screen, song), R.id.action_remove_from_playlist);
        assertEquals(song, events.last(PlayerEvents.SONG_REMOVED)[0]);
        assertEquals(songs.subList(1, 3), DataManager.getInstance().getPlaylists().get(0).getSongs());
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());

        SongDetail deleted = songs.get(1);
        // Delete removes the file, the MediaStore entry and the row, leaving one song.
        tap(popup(screen, deleted), R.id.action_delete);
        assertEquals(deleted, events.last(PlayerEvents.SONG_DELETED)[0]);
        assertFalse(new File(deleted.getPath()).exists());
        assertFalse(MediaLibrary.getSongs(screen).contains(deleted));
        assertEquals(1, screen.recyclerView.getAdapter().getItemCount());
    }

    /**
     * The menu is opened with a null view. Idling lets the dialog show, and the non-null check
     * fails at this point, not later with a cast or NPE.
     */
    private static SongMenuDialog popup(PlaylistActivity screen, SongDetail song) {
        screen.onSongMenuClick(null, song);
        AppHost.idle();
        SongMenuDialog dialog = (SongMenuDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * Idle after the click so the action's posted work and events are done before the caller
     * asserts.
     */
    private static void tap(SongMenuDialog dialog, int item) {
        dialog.findViewById(item).performClick();
        AppHost.idle();
    }
}
