/*
 * Shows one playlist passed in the launching Intent, keeps its song list in step with player
 * events, and offers search, a per-song menu and a bottom mini-player. The Playlist object and the
 * SongAdapter are the shared state: most handlers change both, and updateEmptyState then re-syncs
 * the list, the empty text and the search item. onCreate must run first, since every other method
 * reads playlist and songAdapter. Playback itself is driven through static PlayerService calls,
 * and its events come back through onEvent.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.fragment.SongPopupFragment;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.ToastUtils;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;
import com.pelnotra.player.mp3player.white.pro.widget.SongAdapter;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

import java.io.File;
import java.util.List;

public class PlaylistActivity extends ToolbarActivity implements SongAdapter.OnSongClickListener, SongAdapter.OnSongMenuListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.bottom_player)
    RelativeLayout bottomPlayer;

    @BindView(R.id.song_name)
    TextView songName;

    @BindView(R.id.song_artist)
    TextView songArtist;

    @BindView(R.id.btn_play_pause)
    ImageButton btnPlayPause;

    @BindView(R.id.img_song_thumb)
    ImageView songThumb;

    @BindView(R.id.seek_bar_button)
    CustomProgressBar seekBarBottom;

    private MenuItem searchMenuItem;

    private Playlist playlist;

    private SongAdapter songAdapter;
    private Uri ringtoneUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // Precondition: the Intent carries a Playlist under this key, as start() puts it;
        // otherwise the next line fails on a null playlist.
        playlist = getIntent().getParcelableExtra("extra_playlist");
        setTitle(playlist.getName());
        // The mini-player stays hidden until a PLAYER_STATE event with a song or a song click
        // calls showBottomPlayer.
        bottomPlayer.setVisibility(View.GONE);

        songAdapter = new SongAdapter();
        songAdapter.setSongs(playlist.getSongs());
        songAdapter.setOnSongClickListener(this);
        songAdapter.setOnSongMenuListener(this);

        recyclerView.setAdapter(songAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // Runs only after the adapter has its songs, so an empty playlist shows the empty text at
        // once.
        updateEmptyState();

        // Asks the service for its current state; the answer is expected as a PLAYER_STATE event,
        // which restores the mini-player for a song that was already playing.
        PlayerService.requestPlayerState();

        // the bottom progress bar only displays progress and ignores touches
        seekBarBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the bar never reaches its own drag
                // handling.
                return true;
            }
        });

    }

    /**
     * Only these codes reach onEvent, so a new branch there also needs its code listed here.
     */
    @Override
    protected int[] getEventIds() {
        return new int[]{
                PlayerEvents.PROGRESS_CHANGED,
                PlayerEvents.SONG_STARTED,
                PlayerEvents.SONG_PAUSED,
                PlayerEvents.PLAYBACK_COMPLETED,
                PlayerEvents.PLAYBACK_STOPPED,
                PlayerEvents.FAVORITE_CHANGED,
                PlayerEvents.SONG_DELETED,
                PlayerEvents.SONG_REMOVED,
                PlayerEvents.PLAYLIST_UPDATED,
                PlayerEvents.LIBRARY_CHANGED,
                PlayerEvents.PLAYER_STATE
        };
    }

    /**
     * Argument layouts: SONG_STARTED (song, isFavorite), PROGRESS_CHANGED (position), FAVORITE_CHANGED
     * (song, isFavorite), PLAYLIST_UPDATED (playlist, songs), SONG_REMOVED and SONG_DELETED
     * (song).
     */
    @Override
    protected void onEvent(final int event, final Object... args) {
        // Logs every received event with a fixed tag before the event is dispatched below.
        super.onEvent(event, args);
        Log.d("AppDebug", "onReceivedPlayerNotification: Playlist");
        if (event == PlayerEvents.SONG_STARTED) {
            songAdapter.setPlayingSong((SongDetail) args[0]);
            songAdapter.setPlaying(true);

            SongDetail songDetail = (SongDetail) args[0];
            boolean isFavorite = (boolean) args[1];

            // The bar's max is the duration cast to int, and PROGRESS_CHANGED positions are set on
            // the same scale.
            seekBarBottom.setMax((int) songDetail.getDuration());

            // Only a non-favorite start reloads the thumbnail here; text and button state update
            // in both cases. Visibility of the mini-player is not changed by this branch.
            if (!isFavorite) {
                Glide.with(this)
                        .load(songDetail.getAlbumArt())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.player_default_song_cover1)
                                .error(R.drawable.player_default_song_cover1))
                        .into(songThumb);
            }
            songName.setText(songDetail.getTitle());
            songArtist.setText(songDetail.getArtist());
            btnPlayPause.setSelected(true);

        } else if (event == PlayerEvents.PROGRESS_CHANGED) {
            int position = (int) args[0];

            seekBarBottom.setProgress(position);
        } else if (event == PlayerEvents.SONG_PAUSED) {
            songAdapter.setPlaying(false);
            btnPlayPause.setSelected(false);
        } else if (event == PlayerEvents.PLAYBACK_STOPPED || event == PlayerEvents.PLAYBACK_COMPLETED) {
            // Clearing the playing song drops the adapter's highlight, while the mini-player keeps
            // showing the last song.
            songAdapter.setPlayingSong(null);
            songAdapter.setPlaying(false);
            btnPlayPause.setSelected(false);

        } else if (event == PlayerEvents.LIBRARY_CHANGED) {
            songAdapter.setPlayingSong(null);
            songAdapter.setPlaying(false);
            btnPlayPause.setSelected(false);
            // A library change may have removed files, so the playlist is pruned against the file
            // system.
            removeMissingSongs();

        } else if (event == PlayerEvents.FAVORITE_CHANGED && playlist.isFavorite()) {
            SongDetail songDetail = (SongDetail) args[0];
            boolean isFavorite = (boolean) args[1];

            if (isFavorite) {
                // The contains check keeps a repeated favorite event from adding the same song
                // twice to the model, storage and adapter.
                if (!playlist.getSongs().contains(songDetail)) {
                    playlist.getSongs().add(songDetail);
                    DataManager.getInstance().updatePlaylist(playlist);
                    songAdapter.addSong(songDetail);
                    updateEmptyState();
                }

            } else {
                // Removes the song from the in-memory list, then from the adapter and the empty
                // state.
                playlist.getSongs().remove(songDetail);
                removeSong(songDetail);
            }
        } else if (event == PlayerEvents.PLAYLIST_UPDATED) {
            // This local shadows the field; the ids are compared so updates for other playlists
            // are ignored.
            Playlist playlist = (Playlist) args[0];
            if (playlist.getId() == this.playlist.getId()) {
                // The list is refilled in place rather than replaced, so the Playlist object this
                // activity holds keeps the same song list instance.
                this.playlist.getSongs().clear();
                this.playlist.getSongs().addAll((List<SongDetail>) args[1]);
                songAdapter.updateSongs((List<SongDetail>) args[1]);
                updateEmptyState();
            }

        } else if (event == PlayerEvents.SONG_REMOVED || event == PlayerEvents.SONG_DELETED) {
            SongDetail songDetail = (SongDetail) args[0];

            removeSong(songDetail);

        } else if (event == PlayerEvents.PLAYER_STATE) {
            // Nothing is restored when the first argument is missing or null. Otherwise args[1] is
            // the song, args[2] the playing flag and args[5] the position.
            if (args.length > 0 && args[0] != null) {
                SongDetail songDetail = (SongDetail) args[1];
                int position = (int) args[5];
                songAdapter.setPlayingSong(songDetail);
                songAdapter.setPlaying((Boolean) args[2]);
                seekBarBottom.setMax((int) songDetail.getDuration());
                seekBarBottom.setProgress(position);
                showBottomPlayer(songDetail);
                btnPlayPause.setSelected((boolean) args[2]);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so files deleted outside the app drop out of the
        // playlist.
        removeMissingSongs();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_for_songs));
        // Without this the search view keeps its default width instead of spanning the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on the trimmed text, so "  rock " and "rock" give the same list;
                // scrolling to the top shows the first match.
                songAdapter.filter(s.trim());
                recyclerView.scrollToPosition(0);
                return true;
            }
        };

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The listener is attached only while expanded, so text changes during collapse do
                // not refilter after clearFilter.
                searchView.setOnQueryTextListener(queryListener);
                // Filtering with null when search opens, and hiding the empty text, stop it from
                // covering the list while typing.
                songAdapter.filter(null);
                tvEmpty.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setOnQueryTextListener(null);
                // Collapsing restores the full list and recomputes the empty state from it.
                songAdapter.clearFilter();
                updateEmptyState();
                return true;
            }
        });

        // Search is offered only when there are songs to search.
        searchMenuItem.setVisible(songAdapter != null && !songAdapter.isEmpty());

        return true;
    }

    @Override
    public void onSongClick(View view, SongDetail songDetail) {
        // The service gets the adapter's current song list as its play queue, then the tapped song
        // is made current and started.
        PlayerService.setSongList(songAdapter.getSongs());
        PlayerService.setCurrentSong(songDetail);
        PlayerService.play();
        // The mini-player is shown right away instead of waiting for the SONG_STARTED event.
        showBottomPlayer(songDetail);
        btnPlayPause.setSelected(true);
    }

    @Override
    public void onSongMenuClick(View view, SongDetail songDetail) {
        SongPopupFragment fragment = new SongPopupFragment();
        fragment.setPlaylist(playlist);

        // Remove-from-queue is hidden for every song in this screen.
        fragment.hideMenuItem(R.id.action_remove_from_queue);
        fragment.setSong(songDetail);

        // The song now playing cannot be added to the queue or deleted from this menu.
        if (songDetail.equals(songAdapter.getPlayingSong())) {
            fragment.hideMenuItem(R.id.action_add_to_queue);
            fragment.hideMenuItem(R.id.action_delete);
        }

        // In the favorites playlist both add-to-favorites and remove-from-playlist are hidden;
        // elsewhere exactly one of the two favorites actions is offered, matching the song's
        // current state.
        if (playlist.isFavorite()) {
            fragment.hideMenuItem(R.id.action_add_to_favorites);
            fragment.hideMenuItem(R.id.action_remove_from_playlist);
        } else {
            if (DataManager.getInstance().isFavorite(songDetail)) {
                fragment.hideMenuItem(R.id.action_add_to_favorites);
            } else {
                fragment.hideMenuItem(R.id.action_remove_from_favorites);
            }
        }


        fragment.show(getSupportFragmentManager());
    }

    private void applyRingtone() {
        // A pending Uri is applied once and then cleared, so a later permission result does not
        // apply it again.
        if (ringtoneUri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
            ToastUtils.show(R.string.msg_change_ringtone_successful);
            ringtoneUri = null;
        }
    }

    @Override
    public void onRingtoneSelected(Uri path) {
        ringtoneUri = path;
        // Without permission to write system settings the Uri stays pending until onActivityResult
        // with request code 13.
        if (SongMenuDialog.canWriteSettings(this)) applyRingtone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13) {
            // Settings.System.canWrite exists only from API 23, so on older versions this result
            // applies nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    applyRingtone();
                }
            }
        }
    }

    @Override
    public boolean onSongLongClick(View view, SongDetail songDetail) {
        // A long press opens the same menu as the menu button, and returning true consumes it.
        onSongMenuClick(view, songDetail);
        return true;
    }

    private void updateEmptyState() {
        recyclerView.setVisibility(songAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(songAdapter.isEmpty() ? View.VISIBLE : View.GONE);//hien thi layout rong

        // The menu item is null until onCreateOptionsMenu has run, so only the list and the empty
        // text change before that.
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(!songAdapter.isEmpty());
        }
    }

    private void removeMissingSongs() {
        List<SongDetail> songs = playlist.getSongs();

        boolean changed = false;
        // Walking from the end keeps unvisited indices valid after songs.remove(i): with three
        // songs, removing index 2 and then 1 still leaves index 0 in place.
        for (int i = songs.size() - 1; i >= 0; i--) {

            SongDetail songDetail = songs.get(i);
            File file = new File(songDetail.getPath());
            if (!file.exists()) {
                songAdapter.removeSong(songDetail);
                songs.remove(i);
                changed = true;
            }
        }

        // Storage is touched only when something was removed. A playlist left with no songs is
        // deleted, otherwise the pruned list is saved.
        if (changed) {
            if (playlist.isEmpty())
                DataManager.getInstance().removePlaylist(playlist);
            else
                DataManager.getInstance().updatePlaylist(playlist);

            updateEmptyState();
        }
    }

    private void removeSong(SongDetail songDetail) {
        // Updates only the adapter and the empty state; the playlist's own song list is not
        // changed here.
        songAdapter.removeSong(songDetail);
        updateEmptyState();
    }

    public static void start(@NonNull Context context, Playlist playlist) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        // Uses the same key that onCreate reads back.
        intent.putExtra("extra_playlist", playlist);
        context.startActivity(intent);
    }


    public void showBottomPlayer(SongDetail songDetail) {
        Log.d("AppDebug", "buttomPlayer: ");
        bottomPlayer.setVisibility(View.VISIBLE);
        // The application context ties this image load to the app rather than to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(songDetail.getAlbumArt())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.player_default_song_cover1)
                        .error(R.drawable.player_default_song_cover1))

                .into(songThumb);
        songName.setText(songDetail.getTitle());
        songArtist.setText(songDetail.getArtist());
    }

    @OnClick(R.id.btn_previous)
    void onBtnPreviousClicked() {
        PlayerService.previous();
    }

    @OnClick(R.id.btn_play_pause)
    void onBtnPlayPauseClicked() {
        PlayerService.playPause();
    }

    @OnClick(R.id.btn_next)
    void onBtnNextClicked() {
        PlayerService.next();
    }

    @OnClick({R.id.bottom_player, R.id.song_name, R.id.song_artist, R.id.img_song_thumb})
    void onBottomPlayerClick() {
        // The mini-player, its title, artist and thumbnail all open the full player screen.
        PlayerActivity.start(this);
    }

}
