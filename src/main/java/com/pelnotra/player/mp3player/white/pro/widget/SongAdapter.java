/*
 * Backs the song lists with two lists: songs holds everything given, and shown holds those that
 * pass the current query. Every change to songs or to the query runs applyFilter, which rebuilds
 * shown and redraws, so positions always index shown. The playing song and playing flag are set
 * directly or through onEvent and pick each row's title colour. Row taps go to the click listener.
 * Long taps and the menu button go to the menu listener, and the menu button is hidden when none
 * is set. SongViewHolder, the shared row, is also used by LibraryAdapter and PlayingQueueAdapter.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The song list of the album, artist, playlist and songs screens: rows with title, artist, thumb
 * and a menu button, the playing song marked, and a filter over title and artist.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    public interface OnSongClickListener {
        void onSongClick(View view, SongDetail song);
    }

    public interface OnSongMenuListener {
        void onSongMenuClick(View view, SongDetail song);

        boolean onSongLongClick(View view, SongDetail song);
    }

    private final List<SongDetail> songs = new ArrayList<>();
    private final List<SongDetail> shown = new ArrayList<>();
    /**
     * Stored lower-cased in the default locale; null means no filter.
     */
    private String query;
    private SongDetail playingSong;
    private boolean playing;
    private OnSongClickListener clickListener;
    private OnSongMenuListener menuListener;

    public void setOnSongClickListener(OnSongClickListener listener) {
        clickListener = listener;
    }

    public void setOnSongMenuListener(OnSongMenuListener listener) {
        menuListener = listener;
    }

    /**
     * Shows a copy of the songs, unfiltered.
     */
    public void setSongs(List<SongDetail> songs) {
        // The query is cleared before updateSongs runs the filter, so the new list shows in full.
        query = null;
        updateSongs(songs);
    }

    /**
     * Replaces the songs and keeps the filter.
     */
    public void updateSongs(List<SongDetail> songs) {
        this.songs.clear();
        this.songs.addAll(songs);
        applyFilter();
    }

    /**
     * All songs, the filter aside.
     */
    public List<SongDetail> getSongs() {
        // A copy, so callers cannot change the adapter's list through it.
        return new ArrayList<>(songs);
    }

    public boolean isEmpty() {
        // Checks all songs, not the shown ones, so a filter that matches nothing still reports
        // false.
        return songs.isEmpty();
    }

    public void addSong(SongDetail song) {
        songs.add(song);
        applyFilter();
    }

    public void removeSong(SongDetail song) {
        // Removes the first equal song, and redraws only if one was removed.
        if (songs.remove(song)) applyFilter();
    }

    /**
     * Keeps the songs whose title or artist holds the text; null or "" shows them all.
     */
    public void filter(String text) {
        // An empty string keeps every song whose title or artist is not null, since every text
        // contains "".
        query = text == null ? null : text.toLowerCase(Locale.getDefault());
        applyFilter();
    }

    public void clearFilter() {
        filter(null);
    }

    private void applyFilter() {
        shown.clear();
        for (SongDetail song : songs) {
            // A song passes if either field contains the query; with no query every song passes,
            // in the order of songs.
            if (query == null || contains(song.getTitle(), query) || contains(song.getArtist(), query))
                shown.add(song);
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String text, String query) {
        // A null field never matches. Both sides are lower-cased in the same locale, so "Rain"
        // matches the query "rai".
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    public SongDetail getPlayingSong() {
        return playingSong;
    }

    public void setPlayingSong(SongDetail song) {
        playingSong = song;
        notifyDataSetChanged();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    /**
     * Marks the playing song from the player's events (those of MiniPlayer.EVENTS).
     */
    public void onEvent(int eventId, Object... args) {
        if (eventId == PlayerEvents.SONG_STARTED) {
            playingSong = (SongDetail) args[0];
            playing = true;
        } else if (eventId == PlayerEvents.PLAYER_STATE && args[0] != null) {
            playingSong = (SongDetail) args[1];
            playing = (Boolean) args[2];
        } else if (eventId == PlayerEvents.SONG_PAUSED) {
            playing = false;
        } else if (eventId == PlayerEvents.PLAYBACK_STOPPED || eventId == PlayerEvents.PLAYBACK_COMPLETED
                || eventId == PlayerEvents.CLOSE_PLAYER) {
            // Stop, completion and close clear the mark on every row.
            playingSong = null;
            playing = false;
        } else {
            // Other ids, such as PROGRESS_CHANGED, change no mark and return before the whole list
            // is rebound.
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, int position) {
        // Indexes shown, not songs, so positions follow the filtered list.
        final SongDetail song = shown.get(position);
        holder.bind(song.getTitle(), song.getArtist(), song.getAlbumArt(),
                song.equals(playingSong) ? (playing ? 2 : 1) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onSongClick(v, song);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no menu listener a long tap is not consumed.
                return menuListener != null && menuListener.onSongLongClick(v, song);
            }
        });
        // Hidden when there is no menu listener, which the click handler below relies on, as it
        // calls menuListener without a check.
        holder.btnMenu.setVisibility(menuListener == null ? View.GONE : View.VISIBLE);
        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onSongMenuClick(v, song);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * One row of the song lists (item_song): thumb, title, subtitle, menu button, drag handle.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView subtitle;
        final View btnMenu;
        final View dragHandle;

        public SongViewHolder(ViewGroup parent) {
            // Inflated without attaching, because the RecyclerView attaches rows itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
            thumb = itemView.findViewById(R.id.iv_thumb);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            btnMenu = itemView.findViewById(R.id.btn_menu);
            // Hidden unless an adapter shows it; only the queue does.
            dragHandle = itemView.findViewById(R.id.iv_drag_handle);
        }

        /**
         * @param mark 0 for a plain row, 1 for the current song when paused, 2 when it plays
         */
        public void bind(String titleText, String subtitleText, String art, int mark) {
            title.setText(titleText);
            subtitle.setText(subtitleText);
            // Indexed by mark, so a mark outside 0..2 throws ArrayIndexOutOfBoundsException.
            int[] colors = {R.color.text_primary, R.color.colorAccentDark, R.color.colorAccent};
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), colors[mark]));
            // Loads the art as a round image, showing the default cover while loading and when
            // loading fails.
            Glide.with(thumb)
                    .load(art)
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.player_default_song_cover1)
                            .error(R.drawable.player_default_song_cover1))
                    .into(thumb);
        }
    }
}
