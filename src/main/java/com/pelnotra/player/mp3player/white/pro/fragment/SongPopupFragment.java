/*
 * Wraps a SongMenuDialog in a DialogFragment so the song menu survives the activity being
 * recreated. Callers set the song, the playlist and the hidden items, then call show.
 * onCreateDialog builds the dialog from those fields every time, and onSaveInstanceState and
 * onCreate carry the fields across recreation. The dismiss listener is not saved, so a recreated
 * fragment has none unless it is set again.
 */
package com.pelnotra.player.mp3player.white.pro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

import java.util.ArrayList;

/**
 * Shows SongMenuDialog for one song; set as ringtone goes to the activity when it is a
 * SongMenuDialog.RingtoneCallback.
 */
public class SongPopupFragment extends DialogFragment {
    public interface OnPopupDismissListener {
        void onDismiss();
    }

    /**
     * Menu item ids to hide. hideMenuItem has to be called before the dialog is built, because the
     * ids are applied only in onCreateDialog.
     */
    private ArrayList<Integer> hiddenItems = new ArrayList<>();
    private SongDetail song;
    private Playlist playlist;
    private OnPopupDismissListener dismissListener;

    public void hideMenuItem(int id) {
        hiddenItems.add(id);
    }

    public void setSong(SongDetail song) {
        this.song = song;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        dismissListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "song_popup");
    }

    /**
     * A popup that the fragment manager brings back after the screen turns stands again for the
     * same song, hidden items and playlist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation the values given to the setters stay as they are. Only a restored
        // fragment overwrites them from the bundle.
        if (savedInstanceState == null) return;
        song = savedInstanceState.getParcelable("song");
        playlist = savedInstanceState.getParcelable("playlist");
        hiddenItems = savedInstanceState.getIntegerArrayList("hidden_items");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("song", song);
        outState.putParcelable("playlist", playlist);
        outState.putIntegerArrayList("hidden_items", hiddenItems);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SongMenuDialog dialog = new SongMenuDialog(getActivity(), song);
        for (int id : hiddenItems) dialog.hideItem(id);
        dialog.setPlaylist(playlist);
        // The ringtone callback is looked up on the current activity each time rather than kept in
        // a field, so it stays valid after recreation. Activities that don't implement the
        // interface give the dialog no callback.
        if (getActivity() instanceof SongMenuDialog.RingtoneCallback)
            dialog.setRingtoneCallback((SongMenuDialog.RingtoneCallback) getActivity());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional. With none set, dismissal is handled only by DialogFragment
        // itself.
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
