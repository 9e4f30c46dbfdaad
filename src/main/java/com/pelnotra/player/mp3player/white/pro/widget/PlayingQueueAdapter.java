/*
 * Lists the playing queue and mirrors changes to it. The song list, the current song and the
 * playing flag are set from outside, and each bind marks the current song as paused or playing.
 * moveItem, addSong and removeSong change the list one row at a time and send the matching
 * notifications, so the rows animate. Taps, long taps and the menu button go to the listeners. A
 * touch going down on the drag handle asks the item action listener to start a drag.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotra.player.mp3player.white.pro.events.QueueTouchCallback;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue's rows: the current song marked, a menu button and a drag handle.
 */
public class PlayingQueueAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    public interface ClickListener {
        void playSong(View view, SongDetail song);

        void showSongMenu(View view, SongDetail song);
    }

    public interface LongClickListener {
        boolean onSongLongClick(View view, SongDetail song);
    }

    private final List<SongDetail> songs = new ArrayList<>();
    private SongDetail currentSong;
    private boolean playing;
    private ClickListener clickListener;
    private LongClickListener longClickListener;
    private QueueTouchCallback.ItemActionListener itemActionListener;

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(LongClickListener listener) {
        longClickListener = listener;
    }

    public void setItemActionListener(QueueTouchCallback.ItemActionListener listener) {
        itemActionListener = listener;
    }

    public SongDetail getItem(int position) {
        return songs.get(position);
    }

    /**
     * Copies the given songs and rebinds every row.
     */
    public void setSongs(List<SongDetail> songs) {
        this.songs.clear();
        this.songs.addAll(songs);
        notifyDataSetChanged();
    }

    public void setCurrentSong(SongDetail song) {
        currentSong = song;
        notifyDataSetChanged();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // Removing first shifts later items down, so inserting at to lands the song at its final
        // index: moving 0 to 2 in [A,B,C,D] gives [B,C,A,D], which matches notifyItemMoved(0, 2).
        songs.add(to, songs.remove(from));
        notifyItemMoved(from, to);
    }

    public void addSong(SongDetail song) {
        songs.add(song);
        notifyItemInserted(songs.size() - 1);
    }

    public void removeSong(SongDetail song) {
        // indexOf uses equals and finds the first match; a song not in the queue is ignored
        // without a notification.
        int position = songs.indexOf(song);
        if (position < 0) return;
        songs.remove(position);
        notifyItemRemoved(position);
    }

    public int getCurrentPosition() {
        // -1 when there is no current song or it is not in the list.
        return songs.indexOf(currentSong);
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < songs.size();
    }

    @Override
    public SongAdapter.SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SongAdapter.SongViewHolder holder = new SongAdapter.SongViewHolder(parent);
        // Unlike the other song lists, queue rows show the drag handle.
        holder.dragHandle.setVisibility(View.VISIBLE);
        return holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final SongAdapter.SongViewHolder holder, int position) {
        final SongDetail song = songs.get(position);
        holder.bind(song.getTitle(), song.getArtist(), song.getAlbumArt(),
                song.equals(currentSong) ? (playing ? 2 : 1) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click and long-click listeners are called without a null check, so they must
                // be set before rows can be tapped.
                clickListener.playSong(v, song);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener.onSongLongClick(v, song);
            }
        });
        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.showSongMenu(v, song);
            }
        });
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a drag, and only when an item action listener is set.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemActionListener != null)
                    itemActionListener.startDrag(holder);
                // Returning false leaves the touch for the view's other handling.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
