/*
 * Shows a chooser with "new playlist" first and every saved playlist after it. Picking a saved
 * playlist adds the songs straight away. Picking "new playlist" first asks for a name and creates
 * the playlist through DataManager. Both paths end in save, which stores the songs and shows a
 * toast naming the playlist.
 */
package com.pelnotra.player.mp3player.white.pro.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.ToastUtils;

import java.util.List;

/**
 * Asks for a saved playlist, or the name of a new one, and adds the songs to it.
 */
public class PlaylistSaver {
    public static void saveToPlaylist(final Activity activity, final List<SongDetail> songs) {
        final List<Playlist> playlists = DataManager.getInstance().getPlaylists();
        // One slot more than there are playlists, so index 0 holds the new-playlist entry and
        // saved playlist i sits at i + 1. With no saved playlists the list holds only that entry.
        String[] names = new String[playlists.size() + 1];
        names[0] = activity.getString(R.string.new_playlist);
        for (int i = 0; i < playlists.size(); i++) names[i + 1] = playlists.get(i).getName();

        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_to_playlist)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, and subtracting one undoes the shift, e.g. row
                        // 2 maps to playlists.get(1). The items are the copies from getPlaylists,
                        // and DataManager matches them back to the stored playlists by id.
                        if (which == 0) askName(activity, songs);
                        else save(activity, playlists.get(which - 1), songs);
                    }
                })
                .show();
    }

    private static void askName(final Activity activity, final List<SongDetail> songs) {
        final EditText input = new EditText(activity);
        input.setHint(R.string.playlist_name);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.new_playlist)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so a name of only spaces counts as empty. In that case only a
                        // toast is shown, the dialog closes and nothing is created.
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            ToastUtils.show(R.string.msg_playlist_name_empty);
                        } else {
                            // createPlaylist stores the new playlist before the songs are added,
                            // so addToPlaylist can find it by id.
                            save(activity, DataManager.getInstance().createPlaylist(name), songs);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void save(Activity activity, Playlist playlist, List<SongDetail> songs) {
        DataManager.getInstance().addToPlaylist(playlist, songs);
        ToastUtils.show(activity.getString(R.string.msg_added_to_playlist, playlist.getName()));
    }
}
