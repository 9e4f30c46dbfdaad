/*
 * The launcher screen builds five library pages in a ViewPager, all filled by loadLibrary from a
 * single song scan, and a drawer that switches pages, opens links and sets a sleep timer. Loading
 * waits for the read-storage permission and reruns on every resume, after the permission answer
 * and after a song is deleted. The sleep timer lives in static fields so it outlasts any one
 * instance; timerScreen points at the instance whose tvTimeRemaining shows it, set in onCreate and
 * cleared in onDestroy. Player events go to the mini player and the songs adapter.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.Playlist;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.MediaLibrary;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;
import com.pelnotra.player.mp3player.white.pro.widget.LibraryAdapter;
import com.pelnotra.player.mp3player.white.pro.widget.MiniPlayer;
import com.pelnotra.player.mp3player.white.pro.widget.SongAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The launcher screen: the library pages (songs, playlists, folders, albums, artists) in tabs, the
 * drawer with the pages, the sleep timer and the app's links, and the mini player.
 */
public class MainActivity extends BaseActivity {
    private static final int REQUEST_READ_STORAGE = 1;
    /**
     * Indexed by the row picked in the sleep timer dialog, so it must keep the same order and
     * length as R.array.sleep_timer_choices; 0 means cancel.
     */
    private static final int[] SLEEP_MINUTES = {0, 5, 10, 15, 30, 60};

    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.tabs) SmartTabLayout mTabLayout;
    @BindView(R.id.song_name) TextView songName;
    @BindView(R.id.song_artist) TextView songArtist;
    @BindView(R.id.btn_play_pause) ImageButton btnPlayPause;
    @BindView(R.id.img_song_thumb) ImageView songThumb;
    @BindView(R.id.nav_header) ImageView navHeader;
    @BindView(R.id.bottom_player) RelativeLayout bottomPlayer;
    @BindView(R.id.tv_time_remaining) TextView tvTimeRemaining;
    @BindView(R.id.seek_bar_button) CustomProgressBar seekBarBottom;

    final SongAdapter songAdapter = new SongAdapter();
    final LibraryAdapter playlistsAdapter = new LibraryAdapter();
    final LibraryAdapter foldersAdapter = new LibraryAdapter();
    final LibraryAdapter albumsAdapter = new LibraryAdapter();
    final LibraryAdapter artistsAdapter = new LibraryAdapter();

    private MiniPlayer miniPlayer;
    /** The sleep timer is the app's, not one screen's: it runs on when the screen is turned or left. */
    private static CountDownTimer sleepTimer;
    /**
     * The last known time left in ms, updated on every tick and read by showSleepTimer, so a new
     * screen can show it at once.
     */
    private static long sleepMillisLeft;
    /** The main screen that shows the time left, if one is open. */
    private static MainActivity timerScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(mToolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Built before requestPlayerState, so the state answer has a MiniPlayer to fill.
        miniPlayer = new MiniPlayer(bottomPlayer, songName, songArtist, songThumb, btnPlayPause, seekBarBottom);
        // Tapping a song plays the whole library list, starting at that song.
        songAdapter.setOnSongClickListener(new SongAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(View view, SongDetail song) {
                play(songAdapter.getSongs(), song);
            }
        });

        // Page order must match the titles in R.array.library_pages and the drawer ids in
        // onNavigationItemSelected.
        final RecyclerView.Adapter[] pages = {songAdapter, playlistsAdapter, foldersAdapter, albumsAdapter, artistsAdapter};
        final String[] titles = getResources().getStringArray(R.array.library_pages);
        // A limit of pages.length - 1 (4) keeps all five pages alive, so the pager never throws
        // away and rebuilds their RecyclerViews.
        mViewPager.setOffscreenPageLimit(pages.length - 1);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key object, so the match is
                // by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a fresh RecyclerView bound to a shared adapter; the adapters
                // outlive the views, so new data set by loadLibrary reaches whatever page exists.
                RecyclerView page = new RecyclerView(MainActivity.this);
                page.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                page.setAdapter(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTabLayout.setViewPager(mViewPager);

        // Nothing is loaded here; with the permission granted onResume loads the library,
        // otherwise the permission answer does.
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
        PlayerService.requestPlayerState();
        // This instance takes over the countdown display, so a timer started on an earlier screen,
        // as after a rotation, shows here at once.
        timerScreen = this;
        showSleepTimer();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself rather than requestCode or grantResults; if it was refused,
        // the pages stay empty.
        if (hasStoragePermission()) loadLibrary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playlists, favorites and files may have changed on the other screens
        if (hasStoragePermission()) loadLibrary();
    }

    @Override
    protected void onDestroy() {
        // A newer MainActivity may already own the field, and clearing it then would hide that
        // screen's countdown.
        if (timerScreen == this) timerScreen = null;
        super.onDestroy();
    }

    void loadLibrary() {
        // One scan feeds every page: folders, albums and artists are grouped from this same list.
        List<SongDetail> songs = MediaLibrary.getSongs(this);
        songAdapter.setSongs(songs);

        List<LibraryAdapter.Entry> playlists = new ArrayList<>();
        List<Playlist> all = DataManager.getInstance().getPlaylists();
        // Favorites is put in front, so it is always the first playlist entry.
        all.add(0, DataManager.getInstance().getFavorites());
        for (final Playlist playlist : all) {
            // Playlist rows have no art; the subtitle is the plural song count and a tap opens the
            // playlist screen.
            playlists.add(new LibraryAdapter.Entry(playlist.getName(), countText(playlist.getSongs().size()),
                    null, new Runnable() {
                @Override
                public void run() {
                    PlaylistActivity.start(MainActivity.this, playlist);
                }
            }));
        }
        playlistsAdapter.setEntries(playlists);

        List<LibraryAdapter.Entry> folders = new ArrayList<>();
        // Keys are folder paths: "/sdcard/Music/Rock" gives the title "Rock" with the full path as
        // subtitle, and the art comes from the group's first song, so each group must hold at
        // least one song.
        for (final Map.Entry<String, List<SongDetail>> folder : MediaLibrary.getFolders(songs).entrySet()) {
            folders.add(new LibraryAdapter.Entry(new File(folder.getKey()).getName(), folder.getKey(),
                    folder.getValue().get(0).getAlbumArt(), new Runnable() {
                @Override
                public void run() {
                    // A folder has no screen of its own: tapping it queues the folder's songs and
                    // plays the first one.
                    play(folder.getValue(), folder.getValue().get(0));
                }
            }));
        }
        foldersAdapter.setEntries(folders);

        List<LibraryAdapter.Entry> albums = new ArrayList<>();
        for (final Album album : MediaLibrary.getAlbums(songs)) {
            albums.add(new LibraryAdapter.Entry(album.getTitle(), album.getArtist(), album.getAlbumArt(), new Runnable() {
                @Override
                public void run() {
                    AlbumActivity.start(MainActivity.this, album);
                }
            }));
        }
        albumsAdapter.setEntries(albums);

        List<LibraryAdapter.Entry> artists = new ArrayList<>();
        for (final Map.Entry<String, List<SongDetail>> artist : MediaLibrary.getArtists(songs).entrySet()) {
            // Artist rows show the artist's song count and the first song's art; tapping opens
            // ArtistActivity by the artist's name.
            artists.add(new LibraryAdapter.Entry(artist.getKey(), countText(artist.getValue().size()),
                    artist.getValue().get(0).getAlbumArt(), new Runnable() {
                @Override
                public void run() {
                    ArtistActivity.start(MainActivity.this, artist.getKey());
                }
            }));
        }
        artistsAdapter.setEntries(artists);
    }

    private String countText(int count) {
        // The count picks the plural form and is also formatted into it, so 1 gives the singular
        // text and 12 the plural.
        return getResources().getQuantityString(R.plurals.song_count, count, count);
    }

    /**
     * The queue is set before the current song, and play comes last.
     */
    private void play(List<SongDetail> songs, SongDetail song) {
        PlayerService.setSongList(songs);
        PlayerService.setCurrentSong(song);
        PlayerService.play();
    }

    @Override
    protected int[] getEventIds() {
        // The mini player's events plus SONG_DELETED, built as in ArtistActivity: the copy is one
        // slot longer and the last slot holds the extra id.
        int[] ids = Arrays.copyOf(MiniPlayer.EVENTS, MiniPlayer.EVENTS.length + 1);
        ids[MiniPlayer.EVENTS.length] = PlayerEvents.SONG_DELETED;
        return ids;
    }

    @Override
    protected void onEvent(int eventId, Object... args) {
        super.onEvent(eventId, args);
        miniPlayer.onEvent(eventId, args);
        songAdapter.onEvent(eventId, args);
        // A deletion reloads every page from a fresh scan, because song counts, folders, albums
        // and artists may all change.
        if (eventId == PlayerEvents.SONG_DELETED && hasStoragePermission()) loadLibrary();
    }

    void onNavigationItemSelected(View item) {
        int id = item.getId();
        int[] pageItems = {R.id.nav_songs, R.id.nav_playlist, R.id.nav_folders, R.id.nav_albums, R.id.nav_artists};
        // Matches the drawer item to its page index; ids that are not pages leave the pager alone
        // and fall to the chain below.
        for (int page = 0; page < pageItems.length; page++) {
            if (id == pageItems[page]) mViewPager.setCurrentItem(page);
        }
        // The store link is built from this app's package name and used for both rating and
        // sharing.
        String storePage = "https://play.google.com/store/apps/details?id=" + getPackageName();
        if (id == R.id.nav_timer) {
            showSleepTimerDialog();
        } else if (id == R.id.nav_privacy_policy) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
        } else if (id == R.id.nav_rate_app) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)));
        } else if (id == R.id.nav_more_apps) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/developer?id=" + getString(R.string.publisher_name))));
        } else if (id == R.id.nav_share_app) {
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + storePage);
            open(Intent.createChooser(share, getString(R.string.share_app)));
        }
        // The drawer closes whatever item was picked.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser or store on this device
        }
    }

    private void showSleepTimerDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sleep_timer)
                .setItems(R.array.sleep_timer_choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position, turned into minutes through SLEEP_MINUTES.
                        startSleepTimer(SLEEP_MINUTES[which]);
                    }
                })
                .show();
    }

    /**
     * Counts down in tvTimeRemaining, then stops playback and closes the player; 0 cancels.
     */
    static void startSleepTimer(int minutes) {
        // Any running countdown is cancelled first, so at most one timer runs and a new choice
        // replaces the old one.
        if (sleepTimer != null) sleepTimer.cancel();
        sleepTimer = null;
        // 15 minutes gives 900000 ms; DateUtils.MINUTE_IN_MILLIS is a long, so the product is
        // computed as a long.
        sleepMillisLeft = minutes * DateUtils.MINUTE_IN_MILLIS;
        // With 0 minutes sleepTimer stays null, which hides the text; otherwise the timer ticks
        // once a second from the full span.
        if (minutes > 0) sleepTimer = new CountDownTimer(sleepMillisLeft, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                sleepMillisLeft = millisUntilFinished;
                showSleepTimer();
            }

            @Override
            public void onFinish() {
                // Cleared before showSleepTimer, so the text hides before the player is closed.
                sleepTimer = null;
                showSleepTimer();
                PlayerService.close();
            }
        }.start();
        showSleepTimer();
    }

    private static void showSleepTimer() {
        // With no screen open the timer keeps running; the next onCreate draws it.
        if (timerScreen == null) return;
        timerScreen.tvTimeRemaining.setVisibility(sleepTimer != null ? View.VISIBLE : View.GONE);
        // Rounds up to whole seconds: 59001 ms gives 60 s, shown as "01:00", and 0 ms gives
        // "00:00".
        timerScreen.tvTimeRemaining.setText(DateUtils.formatElapsedTime((sleepMillisLeft + 999) / 1000));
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
