/*
 * Binds the player screen's views to PlayerActivity through ButterKnife. The constructor looks up
 * each required view by id, stores the typed ones in the activity's fields, and gives every button
 * a debouncing click listener that calls the matching activity method. The button views are also
 * kept here so that unbind can later remove their listeners. unbind must run at most once: it
 * clears the activity's fields and listeners, then lets BaseActivity_ViewBinding clear its own
 * bindings.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.widget.CircularSeekBar;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding
{

    /**
     * Activity being bound; it is null once unbind has run, and that is how a second unbind is
     * detected.
     */
    private PlayerActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach those listeners; the
     * activity has no fields for the last six of them.
     */
    private View btnPlayPauseView;
    private View btnShuffleView;
    private View btnRepeatView;
    private View btnFavoriteView;
    private View btnMoreView;
    private View btnPlaylistView;
    private View btnVolumeView;
    private View btnPreviousView;
    private View btnNextView;
    private View btnBackView;

    @UiThread
    public PlayerActivity_ViewBinding(final PlayerActivity target, View source)
    {
        // The base binding runs first, so the BaseActivity fields are set before this class binds
        // the player views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
        // TextView, and the quoted text names the field in that error.
        target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
        target.songArtist = Utils.findRequiredViewAsType(source, R.id.song_artist, "field 'songArtist'", TextView.class);

        // One lookup serves both the btnPlayPause field and its click handler, so the error text
        // names both.
        view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onBtnPlayPauseClicked'");
        target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", ImageButton.class);
        btnPlayPauseView = view;

        // DebouncingOnClickListener ignores a further click that arrives before the pending one
        // has been handled, so a fast double tap toggles play/pause only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnPlayPauseClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_shuffle, "field 'btnShuffle' and method 'onBtnShuffleClicked'");
        target.btnShuffle = Utils.castView(view, R.id.btn_shuffle, "field 'btnShuffle'", ImageButton.class);
        btnShuffleView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnShuffleClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_repeat, "field 'btnRepeat' and method 'onBtnRepeatClicked'");
        target.btnRepeat = Utils.castView(view, R.id.btn_repeat, "field 'btnRepeat'", ImageButton.class);
        btnRepeatView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnRepeatClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onBtnFavoriteClicked'");
        target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", ImageButton.class);
        btnFavoriteView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnFavoriteClicked();
            }
        });

        // The seek bar must be the app's CircularSeekBar; any other view type under this id fails
        // the cast here.
        target.playerSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'playerSeekBar'", CircularSeekBar.class);
        target.tvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'tvCurrentProgress'", TextView.class);
        target.tvMaxProgress = Utils.findRequiredViewAsType(source, R.id.tv_max_progress, "field 'tvMaxProgress'", TextView.class);
        target.ivAlbumArt = Utils.findRequiredViewAsType(source, R.id.iv_album_art, "field 'ivAlbumArt'", ImageView.class);

        // The more, playlist, volume, previous, next and back buttons are only click targets, so
        // they are looked up without a cast and not stored on the activity.
        view = Utils.findRequiredView(source, R.id.btn_more, "method 'onBtnMoreClicked'");
        btnMoreView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnMoreClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_playlist, "method 'onBtnPlaylistClicked'");
        btnPlaylistView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnPlaylistClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_volume, "method 'onBtnVolumeClicked'");
        btnVolumeView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnVolumeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_previous, "method 'onBtnPreviousClicked'");
        btnPreviousView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnPreviousClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNextClicked'");
        btnNextView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBtnNextClicked();
            }
        });

        // The back button calls finish on the activity, so it leaves the screen the same way a
        // finish call in code does.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'finish'");
        btnBackView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.finish();
            }
        });
    }

    @Override
    public void unbind()
    {
        PlayerActivity target = this.target;

        // A second unbind fails here instead of calling into views that are already null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The reference is dropped before anything else is cleared, so even if a later step
        // throws, the binding no longer holds the activity.
        this.target = null;

        target.songName = null;
        target.songArtist = null;
        target.btnPlayPause = null;
        target.btnShuffle = null;
        target.btnRepeat = null;
        target.btnFavorite = null;
        target.playerSeekBar = null;
        target.tvCurrentProgress = null;
        target.tvMaxProgress = null;
        target.ivAlbumArt = null;

        // Each anonymous listener holds the activity, so removing it stops the views from keeping
        // the activity reachable after unbind.
        btnPlayPauseView.setOnClickListener(null);
        btnPlayPauseView = null;

        btnShuffleView.setOnClickListener(null);
        btnShuffleView = null;

        btnRepeatView.setOnClickListener(null);
        btnRepeatView = null;

        btnFavoriteView.setOnClickListener(null);
        btnFavoriteView = null;

        btnMoreView.setOnClickListener(null);
        btnMoreView = null;

        btnPlaylistView.setOnClickListener(null);
        btnPlaylistView = null;

        btnVolumeView.setOnClickListener(null);
        btnVolumeView = null;

        btnPreviousView.setOnClickListener(null);
        btnPreviousView = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;

        // The base bindings are cleared last, after the player-specific ones.
        super.unbind();
    }
}
