/*
 * Shows a song's action menu as a dialog. The constructor inflates every item and routes each
 * one's click to onClick; callers hide the items that do not apply and set the playlist or
 * ringtone callback first. onClick dismisses the dialog and runs one action through PlayerService,
 * DataManager, the media store or the file system, then posts an event where listeners must learn
 * of the change. The static helpers finish the ringtone flow: canWriteSettings checks or requests
 * the settings permission, and setRingtone writes the system default.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.ToastUtils;

import java.io.File;

/**
 * The song actions: add to / remove from the queue, remove from the playlist, delete the file,
 * add to / remove from favorites, set as ringtone. Each item runs its action and closes the menu.
 */
public class SongMenuDialog extends AppCompatDialog implements View.OnClickListener {
    public interface RingtoneCallback {
        void onRingtoneSelected(Uri path);
    }

    /**
     * Every id must exist in dialog_song_menu, since the constructor and hideItem call methods on
     * findViewById's result.
     */
    private static final int[] ITEMS = {R.id.action_add_to_queue, R.id.action_remove_from_queue,
            R.id.action_remove_from_playlist, R.id.action_delete, R.id.action_add_to_favorites,
            R.id.action_remove_from_favorites, R.id.action_set_ringtone};

    private final SongDetail song;
    private Playlist playlist;
    private RingtoneCallback ringtoneCallback;

    public SongMenuDialog(Context context, SongDetail song) {
        super(context);
        this.song = song;
        setContentView(R.layout.dialog_song_menu);
        // The song's title heads the dialog.
        setTitle(song.getTitle());
        for (int id : ITEMS) findViewById(id).setOnClickListener(this);
    }

    public void hideItem(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    /**
     * The playlist that "remove from playlist" acts on.
     */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setRingtoneCallback(RingtoneCallback callback) {
        ringtoneCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the action runs, whichever item was tapped.
        dismiss();
        int id = v.getId();
        if (id == R.id.action_add_to_queue) {
            PlayerService.addToQueue(song);
        } else if (id == R.id.action_remove_from_queue) {
            PlayerService.removeFromQueue(song);
        } else if (id == R.id.action_remove_from_playlist) {
            // Uses the playlist from setPlaylist, so it must be set before this item can be
            // tapped; SONG_REMOVED then tells listeners the song has left the list.
            DataManager.getInstance().removeFromPlaylist(playlist, song);
            PlayerEvents.post(PlayerEvents.SONG_REMOVED, song);
        } else if (id == R.id.action_delete) {
            // Deletes the file, then its media store row, then drops the song from the library and
            // the queue, and posts SONG_DELETED only after all of these.
            new File(song.getPath()).delete();
            getContext().getContentResolver().delete(songUri(), null, null);
            DataManager.getInstance().removeSong(song);
            PlayerService.removeFromQueue(song);
            PlayerEvents.post(PlayerEvents.SONG_DELETED, song);
        } else if (id == R.id.action_add_to_favorites || id == R.id.action_remove_from_favorites) {
            // Both favourite items share this branch; the flag is true only for the add item.
            DataManager.getInstance().setFavorite(song, id == R.id.action_add_to_favorites);
        } else if (id == R.id.action_set_ringtone && ringtoneCallback != null) {
            ringtoneCallback.onRingtoneSelected(songUri());
        }
    }

    private Uri songUri() {
        // The song's media store row, built from its id; used both to delete the row and as the
        // ringtone URI.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId());
    }

    public static void setRingtone(Context context, Uri uri) {
        // Writes the system default ringtone, which on M and later needs the write-settings grant
        // that canWriteSettings checks.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        ToastUtils.show(R.string.msg_change_ringtone_successful);
    }

    /**
     * True when the app may change the ringtone now; otherwise opens the write-settings screen,
     * whose result comes back to the activity with request code 13.
     */
    public static boolean canWriteSettings(Activity activity) {
        // Before M no runtime grant is checked, so true is returned at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) return true;
        // The package: URI opens the settings page for this app only.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), 13);
        return false;
    }
}
