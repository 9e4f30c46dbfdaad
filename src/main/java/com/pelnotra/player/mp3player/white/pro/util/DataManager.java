/*
 * Keeps the playlists and the favorites in memory, loaded once from the "data" preferences as Gson
 * JSON, and writes both back in full after each change. Callers get copies and pass them back;
 * find maps a copy to the stored instance by id, or to the favorites by its flag. Changes that
 * screens need to see are announced through PlayerEvents. The artist-image cache lives in a
 * separate preferences file, apart from that JSON.
 */
package com.pelnotra.player.mp3player.white.pro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.player.mp3player.white.pro.App;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's data, kept in SharedPreferences across restarts: the saved playlists, the Favorites
 * playlist and the artist-image cache.
 */
public class DataManager {
    private static final String KEY_PLAYLISTS = "playlists";
    private static final String KEY_FAVORITES = "favorites";
    private static final String KEY_NEXT_ID = "next_playlist_id";
    /**
     * Favorites always has id 0 and new playlist ids start at 1, so the two never collide.
     */
    private static final long FAVORITES_ID = 0;

    private static DataManager instance;

    private final SharedPreferences prefs;
    private final SharedPreferences artistImages;
    private final Gson gson = new Gson();
    private final List<Playlist> playlists;
    private final Playlist favorites;

    public static void init(Context context) {
        instance = new DataManager(context);
    }

    public static DataManager getInstance() {
        // Falls back to the application context when init was not called first.
        if (instance == null) init(App.get());
        return instance;
    }

    private DataManager(Context context) {
        prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        artistImages = context.getSharedPreferences("artist_images", Context.MODE_PRIVATE);
        // With nothing stored, the default "[]" parses to an empty list, so playlists is ready to
        // add to.
        List<Playlist> stored = gson.fromJson(prefs.getString(KEY_PLAYLISTS, "[]"),
                new TypeToken<List<Playlist>>() {}.getType());
        playlists = stored;
        Playlist fav = gson.fromJson(prefs.getString(KEY_FAVORITES, null), Playlist.class);
        // On a first run with no stored favorites, an empty one is made, named from resources. It
        // is written only at the next save.
        favorites = fav != null ? fav : new Playlist(FAVORITES_ID, context.getString(
                com.pelnotra.player.mp3player.white.pro.R.string.favorites), true);
    }

    private void save() {
        // Both lists are rewritten in full on every change. apply updates the in-memory
        // preferences at once and writes to disk in the background.
        prefs.edit()
                .putString(KEY_PLAYLISTS, gson.toJson(playlists))
                .putString(KEY_FAVORITES, gson.toJson(favorites))
                .apply();
    }

    /**
     * A copy: the stored playlists change only through DataManager.
     */
    public Playlist getFavorites() {
        return copy(favorites);
    }

    /**
     * Copies of the saved playlists, without Favorites.
     */
    public List<Playlist> getPlaylists() {
        List<Playlist> copies = new ArrayList<>();
        for (Playlist playlist : playlists) copies.add(copy(playlist));
        return copies;
    }

    private static Playlist copy(Playlist playlist) {
        Playlist copy = new Playlist(playlist.getId(), playlist.getName(), playlist.isFavorite());
        // The song list is new but the songs are shared. SongDetail has no setters, so changing
        // the copy's list leaves the stored playlist untouched.
        copy.getSongs().addAll(playlist.getSongs());
        return copy;
    }

    public boolean isFavorite(SongDetail song) {
        return favorites.getSongs().contains(song);
    }

    public void setFavorite(SongDetail song, boolean favorite) {
        // Removing first means setting true twice keeps a single entry, and a song that is set
        // again moves to the end.
        favorites.getSongs().remove(song);
        if (favorite) favorites.getSongs().add(song);
        save();
        PlayerEvents.post(PlayerEvents.FAVORITE_CHANGED, song, favorite);
    }

    public Playlist createPlaylist(String name) {
        // The counter lives in preferences so ids stay unique across restarts and deleted
        // playlists, e.g. the first call returns 1 and stores 2.
        long id = prefs.getLong(KEY_NEXT_ID, FAVORITES_ID + 1);
        prefs.edit().putLong(KEY_NEXT_ID, id + 1).apply();
        Playlist playlist = new Playlist(id, name, false);
        playlists.add(playlist);
        save();
        return playlist;
    }

    /**
     * Adds the songs the playlist does not hold yet; posts PLAYLIST_UPDATED with all its songs.
     */
    public void addToPlaylist(Playlist playlist, List<SongDetail> songs) {
        Playlist stored = find(playlist);
        if (stored == null) return;
        for (SongDetail song : songs) {
            // contains matches by id, so songs already present are skipped and a song repeated in
            // songs is added once.
            if (!stored.getSongs().contains(song)) stored.getSongs().add(song);
        }
        save();
        PlayerEvents.post(PlayerEvents.PLAYLIST_UPDATED, stored, new ArrayList<>(stored.getSongs()));
    }

    public void removeFromPlaylist(Playlist playlist, SongDetail song) {
        // Both the caller's copy and the stored playlist lose the song, so a screen that holds the
        // copy stays in step.
        playlist.getSongs().remove(song);
        Playlist stored = find(playlist);
        if (stored != null) stored.getSongs().remove(song);
        save();
    }

    /**
     * Drops a deleted song from Favorites and from every playlist.
     */
    public void removeSong(SongDetail song) {
        favorites.getSongs().remove(song);
        for (Playlist playlist : playlists) playlist.getSongs().remove(song);
        save();
    }

    public void updatePlaylist(Playlist playlist) {
        Playlist stored = find(playlist);
        if (stored == null) return;
        // Replaces the stored songs with the copy's songs, in the copy's order.
        stored.getSongs().clear();
        stored.getSongs().addAll(playlist.getSongs());
        save();
    }

    /**
     * Removes a saved playlist; Favorites itself stays, emptied.
     */
    public void removePlaylist(Playlist playlist) {
        Playlist stored = find(playlist);
        // find returns the favorites instance for any favorite playlist, so the identity check
        // decides which case applies. An unknown id gives null, and removing null changes nothing.
        if (stored == favorites) favorites.getSongs().clear();
        else playlists.remove(stored);
        save();
    }

    private Playlist find(Playlist playlist) {
        if (playlist.isFavorite()) return favorites;
        for (Playlist p : playlists) {
            if (p.getId() == playlist.getId()) return p;
        }
        return null;
    }

    /**
     * @return the cached image URL, "" when the artist has none, null when never looked up
     */
    public String getArtistImageUrl(String artist) {
        // Keyed by artist name in a separate preferences file, so image lookups never rewrite the
        // playlist JSON.
        return artistImages.getString(artist, null);
    }

    public void saveArtistImageUrl(String artist, String url) {
        artistImages.edit().putString(artist, url).apply();
    }
}
