package com.pelnotra.player.mp3player.white.pro;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.lastfm.ArtistInfoFetcher;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.LastFmStandIn;
import stubs.MediaProviderStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, as a phone would give it: the media provider
 * stand-in with songs whose files exist on disk, each song's duration for MediaPlayer's shadow,
 * the storage permission granted, and the Last.fm stand-in behind the app's setting.
 */
public class AppHost {
    /**
     * Null until setUp runs; a File with a null parent resolves the song path against the working
     * directory instead.
     */
    private static File musicDir;

    /**
     * Starts as a new process would: no listeners left from an earlier run, the media provider
     * stand-in registered, the storage permission granted and the player empty.
     */
    public static void setUp() throws Exception {
        // The field is static, so entries from an earlier run in the same JVM stay until they are
        // cleared here; get(null) reads it without an instance.
        Field listeners = PlayerEvents.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((SparseArray<?>) listeners.get(null)).clear();
        // MediaStore Uris use the media authority, so resolver calls on them reach the stub.
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A new folder per run, so files from earlier runs never mix in.
        musicDir = Files.createTempDirectory("music").toFile();
        PlayerService.close();
    }

    /**
     * Puts a song into the library as the media scanner would, with a file of its own.
     */
    public static SongDetail addSong(String title, String artist, String album, long albumId, int track,
                                     int durationMs, String folder) throws IOException {
        File file = new File(musicDir, folder + "/" + title + ".mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only the title's bytes, not audio; ShadowMediaPlayer plays from the
            // info registered below, not from the file.
            out.write(title.getBytes("UTF-8"));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        // The mask keeps the hash's low 16 bits, so the id is 0 to 65535 and the same for every
        // song of one artist; the SongDetail below repeats the expression so the two agree.
        values.put(MediaStore.Audio.Media.ARTIST_ID, artist.hashCode() & 0xffff);
        values.put(MediaStore.Audio.Media.TRACK, track);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Keyed by the same path that is stored in _data; the 0 is the preparation delay in ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        // The id is the row id that the stub appended to the inserted Uri.
        return new SongDetail(Long.parseLong(uri.getLastPathSegment()), title, artist, album, albumId,
                artist.hashCode() & 0xffff, durationMs, file.getPath());
    }

    /**
     * A small library: two artists, three albums, two folders.
     */
    public static List<SongDetail> addLibrary() throws IOException {
        List<SongDetail> songs = new ArrayList<>();
        songs.add(addSong("Morning Tide", "Aurora Lane", "Northern Lights", 1, 1, 185000, "Music/Aurora Lane"));
        songs.add(addSong("Glass Harbor", "Aurora Lane", "Northern Lights", 1, 2, 203000, "Music/Aurora Lane"));
        songs.add(addSong("Paper Moons", "Aurora Lane", "Northern Lights", 1, 3, 176000, "Music/Aurora Lane"));
        songs.add(addSong("Velvet Static", "The Quiet Hours", "Low Light", 2, 1, 241000, "Download"));
        songs.add(addSong("Circuit Bloom", "The Quiet Hours", "Low Light", 2, 2, 199000, "Download"));
        songs.add(addSong("Lanterns", "The Quiet Hours", "Embers", 3, 1, 222000, "Download"));
        return songs;
    }

    /**
     * Starts the Last.fm stand-in and points the app's setting at it.
     */
    public static LastFmStandIn startLastFm() throws IOException {
        LastFmStandIn server = LastFmStandIn.start();
        // commit writes synchronously, so the URL is set before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ArtistInfoFetcher.PREF_BASE_URL, server.baseUrl()).commit();
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the work of other threads (loaders, Glide, the network) shows.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms, about 5 s; on timeout it returns without error, so callers
        // carry on either way.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
