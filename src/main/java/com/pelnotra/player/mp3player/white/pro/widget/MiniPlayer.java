/*
 * Keeps the bottom mini player in step with the player. It starts hidden, and show fills in the
 * title, artist, round cover and progress range of a song. onEvent is meant for the ids in EVENTS:
 * started and state events show the song and set the play button's selected state, pause, stop and
 * completion clear it, progress moves the bar, and closing hides the whole bar.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;

/**
 * The bottom mini player of the main and artist screens: hidden until a song is loaded, then it
 * follows the player's events.
 */
public class MiniPlayer {
    /**
     * The event ids onEvent reacts to, for callers to register with; SongAdapter.onEvent handles
     * the same ids.
     */
    public static final int[] EVENTS = {PlayerEvents.SONG_STARTED, PlayerEvents.SONG_PAUSED,
            PlayerEvents.PROGRESS_CHANGED, PlayerEvents.PLAYBACK_STOPPED, PlayerEvents.PLAYBACK_COMPLETED,
            PlayerEvents.PLAYER_STATE, PlayerEvents.CLOSE_PLAYER};

    private final View bottomPlayer;
    private final TextView songName;
    private final TextView songArtist;
    private final ImageView songThumb;
    private final ImageButton btnPlayPause;
    private final CustomProgressBar progressBar;

    @SuppressLint("ClickableViewAccessibility")
    public MiniPlayer(View bottomPlayer, TextView songName, TextView songArtist, ImageView songThumb,
                      ImageButton btnPlayPause, CustomProgressBar progressBar) {
        this.bottomPlayer = bottomPlayer;
        this.songName = songName;
        this.songArtist = songArtist;
        this.songThumb = songThumb;
        this.btnPlayPause = btnPlayPause;
        this.progressBar = progressBar;
        bottomPlayer.setVisibility(View.GONE);
        // the progress line only shows progress and ignores touches
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void show(SongDetail song) {
        bottomPlayer.setVisibility(View.VISIBLE);
        songName.setText(song.getTitle());
        songArtist.setText(song.getArtist());
        // The bar's range is the song's duration cast to int, so PROGRESS_CHANGED values must be
        // in the same unit.
        progressBar.setMax((int) song.getDuration());
        Glide.with(songThumb)
                .load(song.getAlbumArt())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.player_default_song_cover1)
                        .error(R.drawable.player_default_song_cover1))
                .into(songThumb);
    }

    public void onEvent(int eventId, Object... args) {
        // SONG_STARTED carries the song in args[0] and always leaves the button selected.
        if (eventId == PlayerEvents.SONG_STARTED) {
            show((SongDetail) args[0]);
            btnPlayPause.setSelected(true);
        } else if (eventId == PlayerEvents.SONG_PAUSED || eventId == PlayerEvents.PLAYBACK_STOPPED
                || eventId == PlayerEvents.PLAYBACK_COMPLETED) {
            btnPlayPause.setSelected(false);
        } else if (eventId == PlayerEvents.PROGRESS_CHANGED) {
            progressBar.setProgress((Integer) args[0]);
        } else if (eventId == PlayerEvents.PLAYER_STATE && args[0] != null) {
            show((SongDetail) args[1]);
            btnPlayPause.setSelected((Boolean) args[2]);
            progressBar.setProgress((Integer) args[5]);
        } else if (eventId == PlayerEvents.CLOSE_PLAYER) {
            bottomPlayer.setVisibility(View.GONE);
        }
    }
}
