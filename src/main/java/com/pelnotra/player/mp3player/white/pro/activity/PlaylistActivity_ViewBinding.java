/*
 * Binds PlaylistActivity's fields to views in the inflated layout and routes their clicks to its
 * handler methods, then undoes both in unbind. The constructor first lets the superclass bind the
 * toolbar, then looks up each view, failing with the quoted field or method text if one is
 * missing. Four views (the mini-player container, title, artist and thumbnail) all call
 * onBottomPlayerClick. Each clickable view is also kept in a private field so that unbind can
 * detach its listener.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;

public class PlaylistActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Held only so that unbind can clear it; null means unbind has already run.
   */
  private PlaylistActivity target;

  /**
   * Views that get click listeners are stored here so those listeners can be removed without
   * another lookup.
   */
  private View bottomPlayerView;

  private View songNameView;

  private View songArtistView;

  private View btnPlayPauseView;

  private View songThumbView;

  private View btnPreviousView;

  private View btnNextView;

  @UiThread
  public PlaylistActivity_ViewBinding(final PlaylistActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_player, "field 'bottomPlayer' and method 'onBottomPlayerClick'");
    target.bottomPlayer = Utils.castView(view, R.id.bottom_player, "field 'bottomPlayer'", RelativeLayout.class);
    bottomPlayerView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap does not open the player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomPlayerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.song_name, "field 'songName' and method 'onBottomPlayerClick'");
    target.songName = Utils.castView(view, R.id.song_name, "field 'songName'", TextView.class);
    songNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomPlayerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.song_artist, "field 'songArtist' and method 'onBottomPlayerClick'");
    target.songArtist = Utils.castView(view, R.id.song_artist, "field 'songArtist'", TextView.class);
    songArtistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomPlayerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onBtnPlayPauseClicked'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", ImageButton.class);
    btnPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPlayPauseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_song_thumb, "field 'songThumb' and method 'onBottomPlayerClick'");
    target.songThumb = Utils.castView(view, R.id.img_song_thumb, "field 'songThumb'", ImageView.class);
    songThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomPlayerClick();
      }
    });
    // The progress bar is bound as a field only; its touches are handled by the activity itself.
    target.seekBarBottom = Utils.findRequiredViewAsType(source, R.id.seek_bar_button, "field 'seekBarBottom'", CustomProgressBar.class);
    // Previous and next are not fields of the activity, so only their listeners are bound and
    // kept.
    view = Utils.findRequiredView(source, R.id.btn_previous, "method 'onBtnPreviousClicked'");
    btnPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNextClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
    target.bottomPlayer = null;
    target.songName = null;
    target.songArtist = null;
    target.btnPlayPause = null;
    target.songThumb = null;
    target.seekBarBottom = null;

    // Removing listeners stops retained views from calling back into the activity after unbinding.
    bottomPlayerView.setOnClickListener(null);
    bottomPlayerView = null;
    songNameView.setOnClickListener(null);
    songNameView = null;
    songArtistView.setOnClickListener(null);
    songArtistView = null;
    btnPlayPauseView.setOnClickListener(null);
    btnPlayPauseView = null;
    songThumbView.setOnClickListener(null);
    songThumbView = null;
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    // The superclass is unbound last, mirroring the order of binding, and clears the toolbar
    // field.
    super.unbind();
  }
}
