/*
 * Queries MediaStore's external audio table for music files and maps each row to a SongDetail. The
 * three song queries share query, which reads the columns in PROJECTION's order. The grouping
 * methods work on a song list already loaded and use case-insensitive TreeMaps, so the results
 * come out sorted by key.
 */
package com.pelnotra.player.mp3player.white.pro.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the music of MediaStore.Audio: all songs, and the albums, artists and folders they make.
 */
public class MediaLibrary {
    /**
     * This column order is the index order query reads with getLong and getString; adding or
     * moving a column means changing both.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA
    };
    /**
     * Keeps only rows that MediaStore marks as music.
     */
    private static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";
    private static final String BY_TITLE = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE";

    public static List<SongDetail> getSongs(Context context) {
        return query(context, MUSIC, null, BY_TITLE);
    }

    public static List<SongDetail> getAlbumSongs(Context context, long albumId) {
        // The album id goes in as a bound argument. Songs sort by track number, with ties broken
        // by title.
        return query(context, MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
                new String[]{String.valueOf(albumId)}, MediaStore.Audio.Media.TRACK + ", " + BY_TITLE);
    }

    public static List<SongDetail> getArtistSongs(Context context, String artist) {
        // Matches the stored artist name exactly, passed as a bound argument.
        return query(context, MUSIC + " AND " + MediaStore.Audio.Media.ARTIST + " = ?",
                new String[]{artist}, BY_TITLE);
    }

    /**
     * The albums of the songs, by album title.
     */
    public static List<Album> getAlbums(List<SongDetail> songs) {
        Map<String, Album> albums = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (SongDetail song : songs) {
            // The key joins title and id with a NUL character, so two albums sharing a title stay
            // apart while the map still sorts by title. Songs of the same album overwrite one
            // entry, and its artist is the last such song's.
            albums.put(song.getAlbum() + '\0' + song.getAlbumId(),
                    new Album(song.getAlbumId(), song.getAlbum(), song.getArtist()));
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Artist name to that artist's songs, by name.
     */
    public static Map<String, List<SongDetail>> getArtists(List<SongDetail> songs) {
        Map<String, List<SongDetail>> artists = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Artist names that differ only in case share one list, because the map compares keys
        // case-insensitively.
        for (SongDetail song : songs) add(artists, song.getArtist(), song);
        return artists;
    }

    /**
     * Folder path to the songs whose files are in it, by path.
     */
    public static Map<String, List<SongDetail>> getFolders(List<SongDetail> songs) {
        Map<String, List<SongDetail>> folders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // The key is the directory of the song's file, taken with getParent on its path.
        for (SongDetail song : songs) add(folders, new File(song.getPath()).getParent(), song);
        return folders;
    }

    private static void add(Map<String, List<SongDetail>> map, String key, SongDetail song) {
        List<SongDetail> list = map.get(key);
        // Creates the list the first time a key is seen. Later songs append in input order.
        if (list == null) map.put(key, list = new ArrayList<>());
        list.add(song);
    }

    private static List<SongDetail> query(Context context, String selection, String[] args, String sortOrder) {
        List<SongDetail> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, sortOrder);
        // A null cursor gives an empty list rather than null.
        if (cursor == null) return songs;
        try {
            while (cursor.moveToNext()) {
                songs.add(new SongDetail(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getLong(5), cursor.getLong(6),
                        cursor.getString(7)));
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return songs;
    }
}
