/*
 * Binds MainActivity's layout views and click handlers for Butter Knife, on top of the base
 * binding that handles inherited views. The constructor finds each view in the source hierarchy by
 * resource id, assigns it to the activity's field, and attaches debouncing click listeners that
 * forward to the activity's handler methods. Each view that gets a listener is also held in this
 * object's fields. unbind reverses this: it clears the activity's fields, detaches every listener
 * it attached, and then lets the base binding clean up; a second unbind call throws.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Activity receiving the bindings. It is set in the constructor and cleared by unbind, which
     * uses a null value here to detect a repeated call.
     */
    private MainActivity target;

    // Views with click listeners, kept so the listeners can be removed on unbind
    private View viewSongName;
    private View viewSongArtist;
    private View viewBtnPlayPause;
    private View viewSongThumb;
    private View viewBottomPlayer;
    private View viewNavSongs;
    private View viewNavPlaylist;
    private View viewNavFolders;
    private View viewNavAlbums;
    private View viewNavArtists;
    private View viewNavPrivacyPolicy;
    private View viewNavRateApp;
    private View viewNavMoreApps;
    private View viewNavShareApp;
    private View viewNavTimer;
    private View viewBtnPrevious;
    private View viewBtnNext;

    /**
     * Must run on the main thread because it touches views. Each description string ends up in the
     * exception message if an id is missing or has the wrong view class, so a layout lacking any
     * of these ids fails here at bind time rather than later on a null field.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // Base bindings are made first, so inherited fields are ready before the ones below are
        // set.
        super(target, source);
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SmartTabLayout.class);
        // A view that carries both a field and a handler is looked up once as a plain View and
        // then cast for the field. That way the same instance gets the listener and is remembered
        // for unbind.
        View songNameView = Utils.findRequiredView(source, R.id.song_name, "field 'songName' and method 'onBottomPlayerClick'");
        target.songName = Utils.castView(songNameView, R.id.song_name, "field 'songName'", TextView.class);
        viewSongName = songNameView;
        // The listener captures the constructor parameter, not this.target, so nulling the field
        // in unbind does not silence it; only detaching the listener does. Debouncing drops repeat
        // clicks that arrive in quick succession, so one tap does not run the handler twice.
        songNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomPlayerClick();
            }
        });

        // The song name, artist, thumbnail and bottom player container all route to
        // onBottomPlayerClick, so each of these four views triggers the same action.
        View songArtistView = Utils.findRequiredView(source, R.id.song_artist, "field 'songArtist' and method 'onBottomPlayerClick'");
        target.songArtist = Utils.castView(songArtistView, R.id.song_artist, "field 'songArtist'", TextView.class);
        viewSongArtist = songArtistView;
        songArtistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomPlayerClick();
            }
        });

        // Play/pause is the one view in this group with its own handler, onBtnPlayPauseClicked,
        // which takes no argument.
        View btnPlayPauseView = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onBtnPlayPauseClicked'");
        target.btnPlayPause = Utils.castView(btnPlayPauseView, R.id.btn_play_pause, "field 'btnPlayPause'", ImageButton.class);
        viewBtnPlayPause = btnPlayPauseView;
        btnPlayPauseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnPlayPauseClicked();
            }
        });

        // The thumbnail is cast to ImageView; a view of another class at this id makes castView
        // throw.
        View songThumbView = Utils.findRequiredView(source, R.id.img_song_thumb, "field 'songThumb' and method 'onBottomPlayerClick'");
        target.songThumb = Utils.castView(songThumbView, R.id.img_song_thumb, "field 'songThumb'", ImageView.class);
        viewSongThumb = songThumbView;
        songThumbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomPlayerClick();
            }
        });

        // navHeader has no handler, so a single typed lookup is enough and no copy is kept in this
        // object.
        target.navHeader = Utils.findRequiredViewAsType(source, R.id.nav_header, "field 'navHeader'", ImageView.class);

        // The container is cast to RelativeLayout and also forwards to onBottomPlayerClick, like
        // the text and image views above.
        View bottomPlayerView = Utils.findRequiredView(source, R.id.bottom_player, "field 'bottomPlayer' and method 'onBottomPlayerClick'");
        target.bottomPlayer = Utils.castView(bottomPlayerView, R.id.bottom_player, "field 'bottomPlayer'", RelativeLayout.class);
        viewBottomPlayer = bottomPlayerView;
        bottomPlayerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomPlayerClick();
            }
        });

        // The time text and progress bar are display-only, so they are bound with typed lookups
        // and not kept here for unbind.
        target.tvTimeRemaining = Utils.findRequiredViewAsType(source, R.id.tv_time_remaining, "field 'tvTimeRemaining'", TextView.class);
        target.seekBarBottom = Utils.findRequiredViewAsType(source, R.id.seek_bar_button, "field 'seekBarBottom'", CustomProgressBar.class);

        // Navigation items need a listener but no field on the activity. All ten share
        // onNavigationItemSelected and pass the clicked view along, so one method can serve every
        // item.
        View nav_songs = Utils.findRequiredView(source, R.id.nav_songs, "method 'onNavigationItemSelected'");
        viewNavSongs = nav_songs;
        nav_songs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_playlist = Utils.findRequiredView(source, R.id.nav_playlist, "method 'onNavigationItemSelected'");
        viewNavPlaylist = nav_playlist;
        nav_playlist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_folders = Utils.findRequiredView(source, R.id.nav_folders, "method 'onNavigationItemSelected'");
        viewNavFolders = nav_folders;
        nav_folders.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_albums = Utils.findRequiredView(source, R.id.nav_albums, "method 'onNavigationItemSelected'");
        viewNavAlbums = nav_albums;
        nav_albums.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_artist = Utils.findRequiredView(source, R.id.nav_artists, "method 'onNavigationItemSelected'");
        viewNavArtists = nav_artist;
        nav_artist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_privacy_policy = Utils.findRequiredView(source, R.id.nav_privacy_policy, "method 'onNavigationItemSelected'");
        viewNavPrivacyPolicy = nav_privacy_policy;
        nav_privacy_policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_rate_app = Utils.findRequiredView(source, R.id.nav_rate_app, "method 'onNavigationItemSelected'");
        viewNavRateApp = nav_rate_app;
        nav_rate_app.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_more_apps = Utils.findRequiredView(source, R.id.nav_more_apps, "method 'onNavigationItemSelected'");
        viewNavMoreApps = nav_more_apps;
        nav_more_apps.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_share_app = Utils.findRequiredView(source, R.id.nav_share_app, "method 'onNavigationItemSelected'");
        viewNavShareApp = nav_share_app;
        nav_share_app.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        View nav_timer = Utils.findRequiredView(source, R.id.nav_timer, "method 'onNavigationItemSelected'");
        viewNavTimer = nav_timer;
        nav_timer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationItemSelected(clickedView);
            }
        });

        // The previous and next buttons are bound for clicks only, and their handlers take no
        // argument.
        View btn_previous = Utils.findRequiredView(source, R.id.btn_previous, "method 'onBtnPreviousClicked'");
        viewBtnPrevious = btn_previous;
        btn_previous.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnPreviousClicked();
            }
        });

        View btn_next = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNextClicked'");
        viewBtnNext = btn_next;
        btn_next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnNextClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local so it can be cleared before any other work. A second call
        // then sees null and throws instead of touching the views again.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields drops its references into the layout once the binding
        // ends.
        target.mDrawerLayout = null;
        target.mToolbar = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.songName = null;
        target.songArtist = null;
        target.btnPlayPause = null;
        target.songThumb = null;
        target.navHeader = null;
        target.bottomPlayer = null;
        target.tvTimeRemaining = null;
        target.seekBarBottom = null;

        // Each listener is detached before its stored view is dropped. Nulling the field first
        // would lose the only handle for removing the listener.
        viewSongName.setOnClickListener(null);
        viewSongName = null;
        viewSongArtist.setOnClickListener(null);
        viewSongArtist = null;
        viewBtnPlayPause.setOnClickListener(null);
        viewBtnPlayPause = null;
        viewSongThumb.setOnClickListener(null);
        viewSongThumb = null;
        viewBottomPlayer.setOnClickListener(null);
        viewBottomPlayer = null;

        // The navigation and skip-button listeners are cleared the same way. Every view given a
        // listener in the constructor has a matching detach-and-null pair here: seventeen in all.
        viewNavSongs.setOnClickListener(null);
        viewNavSongs = null;
        viewNavPlaylist.setOnClickListener(null);
        viewNavPlaylist = null;
        viewNavFolders.setOnClickListener(null);
        viewNavFolders = null;
        viewNavAlbums.setOnClickListener(null);
        viewNavAlbums = null;
        viewNavArtists.setOnClickListener(null);
        viewNavArtists = null;
        viewNavPrivacyPolicy.setOnClickListener(null);
        viewNavPrivacyPolicy = null;
        viewNavRateApp.setOnClickListener(null);
        viewNavRateApp = null;
        viewNavMoreApps.setOnClickListener(null);
        viewNavMoreApps = null;
        viewNavShareApp.setOnClickListener(null);
        viewNavShareApp = null;
        viewNavTimer.setOnClickListener(null);
        viewNavTimer = null;
        viewBtnPrevious.setOnClickListener(null);
        viewBtnPrevious = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        // Base cleanup runs last, the reverse of the constructor, where base bindings ran first.
        super.unbind();
    }
}
