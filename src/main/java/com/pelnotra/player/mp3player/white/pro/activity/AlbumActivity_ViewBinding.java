/*
 * Binds AlbumActivity's view fields to the layout and routes clicks to its handler methods. The
 * constructor looks up each required view and casts it into the target's field. For each clickable
 * view it also keeps the view in a private field and attaches a DebouncingOnClickListener. unbind
 * later nulls the target's fields, detaches those listeners and then passes control to
 * ToolbarActivity_ViewBinding. unbind can succeed only once per binding.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;

public class AlbumActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private AlbumActivity target;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    // The super constructor runs first and binds the fields that ToolbarActivity owns.
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and appears in the exception thrown when the id is
    // missing or has the wrong type, since every one of these views is required.
    target.mAlbumArt = Utils.findRequiredViewAsType(source, R.id.iv_album_art, "field 'mAlbumArt'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'tvAlbumTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);

    // The bar, its title, its artist and its thumbnail each get a listener that calls
    // onBottomPlayerClick, so a tap anywhere on the bar opens the full player.
    view = Utils.findRequiredView(source, R.id.bottom_player, "field 'bottomPlayer' and method 'onBottomPlayerClick'");
    target.bottomPlayer = Utils.castView(view, R.id.bottom_player, "field 'bottomPlayer'", RelativeLayout.class);
    bottomPlayerView = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomPlayerClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.song_name, "field 'songName' and method 'onBottomPlayerClick'");
    target.songName = Utils.castView(view, R.id.song_name, "field 'songName'", TextView.class);
    songNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomPlayerClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.song_artist, "field 'songArtist' and method 'onBottomPlayerClick'");
    target.songArtist = Utils.castView(view, R.id.song_artist, "field 'songArtist'", TextView.class);
    songArtistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomPlayerClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onBtnPlayPauseClicked'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", ImageButton.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPlayPauseClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.img_song_thumb, "field 'songThumb' and method 'onBottomPlayerClick'");
    target.songThumb = Utils.castView(view, R.id.img_song_thumb, "field 'songThumb'", ImageView.class);
    songThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomPlayerClick();
      }
    });

    target.seekBarBottom = Utils.findRequiredViewAsType(source, R.id.seek_bar_button, "field 'seekBarBottom'", CustomProgressBar.class);

    // The previous and next buttons have no field in the activity. Only their listener is wired,
    // and the views are kept just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_previous, "method 'onBtnPreviousClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPreviousClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNextClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumArt = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.tvAlbumTitle = null;
    target.progressBar = null;
    target.ivBlurBg = null;
    target.bottomPlayer = null;
    target.songName = null;
    target.songArtist = null;
    target.btnPlayPause = null;
    target.songThumb = null;
    target.seekBarBottom = null;

    // Each listener holds the activity, so detaching the listeners drops the layout's references
    // to it.
    bottomPlayerView.setOnClickListener(null);
    bottomPlayerView = null;
    songNameView.setOnClickListener(null);
    songNameView = null;
    songArtistView.setOnClickListener(null);
    songArtistView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    songThumbView.setOnClickListener(null);
    songThumbView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // super.unbind runs last and clears the toolbar fields after this class's own.
    super.unbind();
  }

  /**
   * These clickable views are kept only so that unbind can detach their listeners.
   */
  private View bottomPlayerView;
  private View songNameView;
  private View songArtistView;
  private View playPauseView;
  private View songThumbView;
  private View previousView;
  private View nextView;
}
