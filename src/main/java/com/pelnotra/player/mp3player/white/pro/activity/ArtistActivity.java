/*
 * Shows the songs of one artist, named by the "extra_artist" Intent extra, and decorates the
 * header with an image found by that name. onCreate fills the list synchronously from
 * MediaLibrary, then asks ArtistInfoFetcher for an image URL and PlayerService for its current
 * state; both answers arrive later, through the listener and the event bus. Events are passed to
 * the MiniPlayer and the SongAdapter, and SONG_DELETED also shrinks the list. Tapping a song makes
 * this artist's list the player's queue.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nvp.util.DisplayUtils;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.fragment.SongPopupFragment;
import com.pelnotra.player.mp3player.white.pro.lastfm.ArtistInfoFetcher;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.ImageUtils;
import com.pelnotra.player.mp3player.white.pro.util.MediaLibrary;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;
import com.pelnotra.player.mp3player.white.pro.widget.MiniPlayer;
import com.pelnotra.player.mp3player.white.pro.widget.SongAdapter;

import java.util.Arrays;

/**
 * One artist's songs under the artist's image from Last.fm, with the mini player.
 */
public class ArtistActivity extends ToolbarActivity implements SongAdapter.OnSongClickListener,
        SongAdapter.OnSongMenuListener {
    @BindView(R.id.iv_artist_art) ImageView mArtistArt;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.tv_artist_title) TextView tvArtistTitle;
    @BindView(R.id.iv_blur_bg) ImageView ivBlurBg;
    @BindView(R.id.bottom_player) RelativeLayout bottomPlayer;
    @BindView(R.id.song_name) TextView songName;
    @BindView(R.id.song_artist) TextView songArtist;
    @BindView(R.id.btn_play_pause) ImageButton btnPlayPause;
    @BindView(R.id.img_song_thumb) ImageView songThumb;
    @BindView(R.id.seek_bar_button) CustomProgressBar seekBarBottom;

    private final SongAdapter songAdapter = new SongAdapter();
    private MiniPlayer miniPlayer;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(@NonNull Context context, String artist) {
        context.startActivity(new Intent(context, ArtistActivity.class).putExtra("extra_artist", artist));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        // getStringExtra gives null when the Intent carries no such extra.
        String artist = getIntent().getStringExtra("extra_artist");
        // The toolbar title stays blank because the name is shown in tvArtistTitle instead.
        setTitle("");
        tvArtistTitle.setText(artist);
        // Built before requestPlayerState at the end of onCreate, so the state answer has a
        // MiniPlayer to fill.
        miniPlayer = new MiniPlayer(bottomPlayer, songName, songArtist, songThumb, btnPlayPause, seekBarBottom);

        songAdapter.setOnSongClickListener(this);
        songAdapter.setOnSongMenuListener(this);
        recyclerView.setAdapter(songAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The query runs on the main thread and is done when it returns, which is why the progress
        // bar can be hidden right after.
        songAdapter.setSongs(MediaLibrary.getArtistSongs(this, artist));
        progressBar.setVisibility(View.GONE);
        // With no songs for this artist, the empty text replaces the list.
        updateVisibility();

        // The listener may fire after onCreate has long returned; showArtistImage expects a
        // non-null URL, and an empty one means no image was found.
        ArtistInfoFetcher.fetchArtistInfo(artist, new ArtistInfoFetcher.ArtistInfoListener() {
            @Override
            public void onArtistInfo(final String url) {
                // Retrofit may answer on its own thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showArtistImage(url);
                    }
                });
            }
        });
        PlayerService.requestPlayerState();
    }

    /**
     * "" keeps the placeholders.
     */
    private void showArtistImage(String url) {
        // The answer can come after the screen has started closing, when loading into its views is
        // pointless.
        if (url.isEmpty() || isFinishing()) return;
        // Circle-cropped into the header, with the round default drawable shown while loading and
        // on failure.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_album_circle)
                        .error(R.drawable.default_album_circle))
                .into(mArtistArt);
        // A second load of the same URL as a Bitmap, scaled to a 200dp square before blurring; on
        // a density-3 screen that is 600 by 600 px, which keeps the blur cheap.
        Glide.with(this).asBitmap()
                .apply(RequestOptions.centerCropTransform().override(DisplayUtils.dpToPx(200)))
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ivBlurBg.setImageBitmap(ImageUtils.blur(resource, 50, false));
                    }
                });
    }

    private void updateVisibility() {
        // The list and the empty text are always opposite, so exactly one of them shows.
        recyclerView.setVisibility(songAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(songAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int[] getEventIds() {
        // Copies MiniPlayer.EVENTS into an array one slot longer and puts SONG_DELETED in the last
        // slot; for 5 events the result has 6, with SONG_DELETED at index 5.
        int[] ids = Arrays.copyOf(MiniPlayer.EVENTS, MiniPlayer.EVENTS.length + 1);
        ids[MiniPlayer.EVENTS.length] = PlayerEvents.SONG_DELETED;
        return ids;
    }

    @Override
    protected void onEvent(int eventId, Object... args) {
        // Every event goes to the base class, the mini player and the adapter before the deletion
        // case is handled here.
        super.onEvent(eventId, args);
        miniPlayer.onEvent(eventId, args);
        songAdapter.onEvent(eventId, args);
        if (eventId == PlayerEvents.SONG_DELETED) {
            // args[0] is the deleted song; it is removed from the list without querying the
            // library again, then the empty text is rechecked.
            songAdapter.removeSong((SongDetail) args[0]);
            updateVisibility();
        }
    }

    @Override
    public void onSongClick(View view, SongDetail song) {
        // The whole artist list becomes the queue before the tapped song is set and played, so
        // next and previous stay within this artist.
        PlayerService.setSongList(songAdapter.getSongs());
        PlayerService.setCurrentSong(song);
        PlayerService.play();
    }

    @Override
    public void onSongMenuClick(View view, SongDetail song) {
        SongPopupFragment popup = new SongPopupFragment();
        popup.setSong(song);
        // Queue and playlist removal make no sense for a song listed from the library.
        popup.hideMenuItem(R.id.action_remove_from_queue);
        popup.hideMenuItem(R.id.action_remove_from_playlist);
        // The song that is playing cannot be queued again or deleted from here.
        if (song.equals(songAdapter.getPlayingSong())) {
            popup.hideMenuItem(R.id.action_add_to_queue);
            popup.hideMenuItem(R.id.action_delete);
        }
        // Hides whichever favorites action does not apply, so only add or remove is offered.
        popup.hideMenuItem(DataManager.getInstance().isFavorite(song)
                ? R.id.action_add_to_favorites : R.id.action_remove_from_favorites);
        popup.show(getSupportFragmentManager());
    }

    @Override
    public boolean onSongLongClick(View view, SongDetail song) {
        // A long press opens the same menu; returning true consumes the press.
        onSongMenuClick(view, song);
        return true;
    }

    /**
     * The mini player handlers only forward to PlayerService or open the full player.
     */
    void onBottomPlayerClick() {
        PlayerActivity.start(this);
    }

    void onBtnPlayPauseClicked() {
        PlayerService.playPause();
    }

    void onBtnPreviousClicked() {
        PlayerService.previous();
    }

    void onBtnNextClicked() {
        PlayerService.next();
    }
}
