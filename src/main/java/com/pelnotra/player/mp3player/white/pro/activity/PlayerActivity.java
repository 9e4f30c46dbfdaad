/*
 * Full-screen player that holds no playback state of its own: it asks PlayerService for a
 * PLAYER_STATE snapshot when created and then redraws from the bus events it registers for. song
 * remembers the last song shown, and the favorite button and the menu act on it. Shuffle and
 * repeat take their new state straight from the toggle's return value, while the favorite button
 * is redrawn only from FAVORITE_CHANGED. Seeking on the circular bar sends the position in ms to
 * the service.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.widget.CircularSeekBar;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

/**
 * The full player: the song, its art inside the circular seek bar, the times and every control.
 * Filled from PLAYER_STATE when it opens, then from the player's events.
 */
public class PlayerActivity extends BaseActivity {
    @BindView(R.id.song_name) TextView songName;
    @BindView(R.id.song_artist) TextView songArtist;
    @BindView(R.id.btn_play_pause) ImageButton btnPlayPause;
    @BindView(R.id.btn_shuffle) ImageButton btnShuffle;
    @BindView(R.id.btn_repeat) ImageButton btnRepeat;
    @BindView(R.id.btn_favorite) ImageButton btnFavorite;
    @BindView(R.id.player_seek_bar) CircularSeekBar playerSeekBar;
    @BindView(R.id.tv_current_progress) TextView tvCurrentProgress;
    @BindView(R.id.tv_max_progress) TextView tvMaxProgress;
    @BindView(R.id.iv_album_art) ImageView ivAlbumArt;

    /**
     * Null until a SONG_STARTED or a PLAYER_STATE with a queue arrives, which is why the favorite
     * and menu handlers check it.
     */
    private SongDetail song;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PlayerActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Progress is in ms, because showSong sets the bar's maximum to the duration in ms.
        playerSeekBar.setOnSeekListener(new CircularSeekBar.OnSeekListener() {
            @Override
            public void onSeek(int progress) {
                PlayerService.seekTo(progress);
            }
        });
        // Asked only after the seek listener is set, so the snapshot lands on a fully wired
        // screen.
        PlayerService.requestPlayerState();
    }

    @Override
    protected int[] getEventIds() {
        // Only these ids reach onEvent.
        return new int[]{PlayerEvents.SONG_STARTED, PlayerEvents.SONG_PAUSED, PlayerEvents.PROGRESS_CHANGED,
                PlayerEvents.PLAYBACK_STOPPED, PlayerEvents.PLAYBACK_COMPLETED, PlayerEvents.PLAYER_STATE,
                PlayerEvents.FAVORITE_CHANGED, PlayerEvents.CLOSE_PLAYER};
    }

    @Override
    protected void onEvent(int eventId, Object... args) {
        super.onEvent(eventId, args);
        // args[0] is the started song; a start also marks the button as playing.
        if (eventId == PlayerEvents.SONG_STARTED) {
            showSong((SongDetail) args[0]);
            btnPlayPause.setSelected(true);
        } else if (eventId == PlayerEvents.SONG_PAUSED || eventId == PlayerEvents.PLAYBACK_STOPPED
                || eventId == PlayerEvents.PLAYBACK_COMPLETED) {
            btnPlayPause.setSelected(false);
        } else if (eventId == PlayerEvents.PROGRESS_CHANGED) {
            showProgress((Integer) args[0]);
        } else if (eventId == PlayerEvents.PLAYER_STATE && args[0] != null) {
            // A null args[0] means no queue, so nothing is shown; otherwise args[1] to args[5] are
            // song, playing, shuffle, repeat and position.
            showSong((SongDetail) args[1]);
            btnPlayPause.setSelected((Boolean) args[2]);
            btnShuffle.setSelected((Boolean) args[3]);
            btnRepeat.setSelected((Boolean) args[4]);
            showProgress((Integer) args[5]);
        } else if (eventId == PlayerEvents.FAVORITE_CHANGED && args[0].equals(song)) {
            // Only a change for the song on screen moves the button; before any song is shown,
            // equals against null is false.
            btnFavorite.setSelected((Boolean) args[1]);
        } else if (eventId == PlayerEvents.CLOSE_PLAYER) {
            // The screen closes when the player is closed.
            finish();
        }
    }

    private void showSong(SongDetail song) {
        this.song = song;
        songName.setText(song.getTitle());
        songArtist.setText(song.getArtist());
        btnFavorite.setSelected(DataManager.getInstance().isFavorite(song));
        // The duration in ms, cast to int, becomes the seek bar maximum.
        playerSeekBar.setMax((int) song.getDuration());
        // 215000 ms gives 215 s, shown as "03:35".
        tvMaxProgress.setText(DateUtils.formatElapsedTime(song.getDuration() / 1000));
        Glide.with(this)
                .load(song.getAlbumArt())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_album_circle)
                        .error(R.drawable.default_album_circle))
                .into(ivAlbumArt);
    }

    private void showProgress(int positionMs) {
        playerSeekBar.setProgress(positionMs);
        // Seconds are truncated: 61500 ms shows "01:01".
        tvCurrentProgress.setText(DateUtils.formatElapsedTime(positionMs / 1000));
    }

    void onBtnPlayPauseClicked() {
        PlayerService.playPause();
    }

    void onBtnShuffleClicked() {
        // The toggle returns the new state, which the button shows at once.
        btnShuffle.setSelected(PlayerService.toggleShuffle());
    }

    void onBtnRepeatClicked() {
        btnRepeat.setSelected(PlayerService.toggleRepeat());
    }

    void onBtnFavoriteClicked() {
        // The button is not changed here; it follows the FAVORITE_CHANGED events handled in
        // onEvent.
        if (song != null) DataManager.getInstance().setFavorite(song, !DataManager.getInstance().isFavorite(song));
    }

    /**
     * The song menu for the playing song: favorites and ringtone.
     */
    void onBtnMoreClicked() {
        // Without a song shown there is nothing to act on.
        if (song == null) return;
        SongMenuDialog menu = new SongMenuDialog(this, song);
        // Queue, playlist and delete actions are hidden for the playing song, and only the
        // favorites action that applies is shown.
        menu.hideItem(R.id.action_add_to_queue);
        menu.hideItem(R.id.action_remove_from_queue);
        menu.hideItem(R.id.action_remove_from_playlist);
        menu.hideItem(R.id.action_delete);
        menu.hideItem(DataManager.getInstance().isFavorite(song)
                ? R.id.action_add_to_favorites : R.id.action_remove_from_favorites);
        menu.setRingtoneCallback(this);
        menu.show();
    }

    void onBtnPlaylistClicked() {
        PlayingQueueActivity.start(this);
    }

    void onBtnVolumeClicked() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // ADJUST_SAME with FLAG_SHOW_UI opens the system volume panel for music without changing
        // the volume.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    void onBtnPreviousClicked() {
        PlayerService.previous();
    }

    void onBtnNextClicked() {
        PlayerService.next();
    }

}
