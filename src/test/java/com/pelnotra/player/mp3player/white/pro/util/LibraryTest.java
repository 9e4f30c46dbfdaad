/*
 * Covers the library and user-data layer. MediaLibrary builds sorted lists of songs, albums,
 * artists and folders from MediaStore, and AlbumSongsLoader loads one album in the background.
 * DataManager keeps favourites, playlists and artist image URLs across a fresh init.
 * PlaylistSaver's dialogs save to an existing playlist or create a new one. Dialogs are driven
 * through the latest shown dialog, with AppHost.idle() after each step so their posted work
 * finishes.
 */
package com.pelnotra.player.mp3player.white.pro.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.EventRecorder;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.events.PlaylistSaver;
import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private List<SongDetail> songs;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        songs = AppHost.addLibrary();
    }

    private static List<String> titles(List<SongDetail> list) {
        List<String> titles = new ArrayList<>();
        for (SongDetail song : list) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void listsComeFromMediaStoreInOrder() throws Exception {
        // This song is added normally and then flagged as not music with a ContentResolver update,
        // so getSongs has to filter on IS_MUSIC.
        AppHost.addSong("Ringtone", "System", "Sounds", 9, 1, 1000, "Ringtones");
        ContentValues notMusic = new ContentValues();
        notMusic.put(MediaStore.Audio.Media.IS_MUSIC, 0);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                notMusic, "title = ?", new String[]{"Ringtone"});

        // Songs come back sorted by title, and the ringtone is absent.
        List<SongDetail> all = MediaLibrary.getSongs(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("Circuit Bloom", "Glass Harbor", "Lanterns", "Morning Tide", "Paper Moons",
                "Velvet Static"), titles(all));
        List<String> albums = new ArrayList<>();
        for (Album album : MediaLibrary.getAlbums(all)) albums.add(album.getTitle());
        assertEquals(Arrays.asList("Embers", "Low Light", "Northern Lights"), albums);
        // Albums and artists are also sorted by name; artists are the keys of the map.
        assertEquals(Arrays.asList("Aurora Lane", "The Quiet Hours"), new ArrayList<>(MediaLibrary.getArtists(all).keySet()));
        // Folders are taken in the map's order; the first holds three songs sorted by title, and
        // the second holds the other three.
        List<List<SongDetail>> folders = new ArrayList<>(MediaLibrary.getFolders(all).values());
        assertEquals(Arrays.asList("Circuit Bloom", "Lanterns", "Velvet Static"), titles(folders.get(0)));
        assertEquals(3, folders.get(1).size());

        final List<SongDetail> loaded = new ArrayList<>();
        // The loader runs as a background task, so the test waits for its callback. Album songs
        // come in track order, not title order.
        new AlbumSongsLoader(new Album(1, "Northern Lights", "Aurora Lane"), new AlbumSongsLoader.SongsLoadListener() {
            @Override
            public void onSongsLoaded(List<SongDetail> albumSongs) {
                loaded.addAll(albumSongs);
            }
        }).execute();
        AppHost.waitFor(() -> !loaded.isEmpty());
        assertEquals(Arrays.asList("Morning Tide", "Glass Harbor", "Paper Moons"), titles(loaded));
    }

    @Test
    public void userDataSurvivesANewDataManager() {
        EventRecorder events = new EventRecorder();
        DataManager data = DataManager.getInstance();
        data.setFavorite(songs.get(0), true);
        // FAVORITE_CHANGED carries the song and its new state.
        assertEquals(Arrays.asList(songs.get(0), true), Arrays.asList(events.last(PlayerEvents.FAVORITE_CHANGED)));
        Playlist playlist = data.createPlaylist("Road trip");
        data.addToPlaylist(playlist, songs.subList(1, 3));
        // PLAYLIST_UPDATED carries the playlist's songs as its second argument.
        assertEquals(songs.subList(1, 3), events.last(PlayerEvents.PLAYLIST_UPDATED)[1]);
        data.saveArtistImageUrl("Nobody", "");

        // init builds a new DataManager from stored data, so everything checked after it must have
        // been saved, not just held in memory.
        DataManager.init(RuntimeEnvironment.getApplication());
        DataManager again = DataManager.getInstance();
        assertTrue(again.isFavorite(songs.get(0)));
        assertFalse(again.isFavorite(songs.get(1)));
        assertEquals("Road trip", again.getPlaylists().get(0).getName());
        assertEquals(songs.subList(1, 3), again.getPlaylists().get(0).getSongs());
        // A cached empty string stays distinct from null, which means the artist was never looked
        // up.
        assertEquals("", again.getArtistImageUrl("Nobody"));
        assertNull(again.getArtistImageUrl("Never looked up"));

        // Removing a playlist is saved as well, so a second init finds none.
        again.removePlaylist(again.getPlaylists().get(0));
        DataManager.init(RuntimeEnvironment.getApplication());
        assertTrue(DataManager.getInstance().getPlaylists().isEmpty());
    }

    @Test
    public void playlistSaverSavesToChosenOrNewPlaylistAndRefusesEmptyName() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Playlist existing = DataManager.getInstance().createPlaylist("Existing");
        List<SongDetail> one = Collections.singletonList(songs.get(0));

        // Item 1 of the dialog is the first existing playlist; a toast confirms the save.
        PlaylistSaver.saveToPlaylist(activity, one);
        choose(1);
        assertEquals(one, DataManager.getInstance().getPlaylists().get(0).getSongs());
        assertEquals("Added to Existing", ShadowToast.getTextOfLatestToast());

        PlaylistSaver.saveToPlaylist(activity, one);
        // Item 0 opens the name prompt. A name of only spaces is refused with a toast, and no
        // playlist is made.
        choose(0);
        name("   ");
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataManager.getInstance().getPlaylists().size());

        PlaylistSaver.saveToPlaylist(activity, one);
        choose(0);
        name("Evening");
        // The new playlist is added after the existing one and gets a different id.
        Playlist created = DataManager.getInstance().getPlaylists().get(1);
        assertEquals("Evening", created.getName());
        assertEquals(one, created.getSongs());
        assertTrue(created.getId() != existing.getId());
    }

    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The position and the id are passed as the same number, which fits a list whose row ids
        // equal their positions.
        dialog.getListView().performItemClick(null, item, item);
        AppHost.idle();
    }

    private static void name(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is the first child of the dialog's custom frame; the positive button then
        // submits it.
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }
}
