/*
 * Runs the MediaLibrary album query on AsyncTask's background thread and hands the list to the
 * listener on the main thread. AsyncTask skips onPostExecute after cancel, so a cancelled load
 * never reaches the listener.
 */
package com.pelnotra.player.mp3player.white.pro.util;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.pelnotra.player.mp3player.white.pro.App;
import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import java.util.List;

/**
 * Reads one album's songs off the main thread and hands them to the listener, unless cancelled.
 */
public class AlbumSongsLoader extends AsyncTask<Void, Void, List<SongDetail>> {
    public interface SongsLoadListener {
        void onSongsLoaded(@NonNull List<SongDetail> songs);
    }

    private final Album album;
    private final SongsLoadListener listener;

    public AlbumSongsLoader(Album album, SongsLoadListener listener) {
        this.album = album;
        this.listener = listener;
    }

    @Override
    protected List<SongDetail> doInBackground(Void... voids) {
        // Uses the application context from App.get() for the query. The result is never null,
        // because query returns an empty list when there is no cursor.
        return MediaLibrary.getAlbumSongs(App.get(), album.getId());
    }

    @Override
    protected void onPostExecute(List<SongDetail> songs) {
        listener.onSongsLoaded(songs);
    }
}
