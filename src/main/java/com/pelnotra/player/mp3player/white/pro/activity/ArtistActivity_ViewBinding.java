/*
 * Connects an artist screen's layout to its activity: the constructor looks up each view by id,
 * stores it in the activity's fields, and attaches click listeners that call the activity's
 * handlers, and unbind later undoes all of it. The parent binding runs first when binding and last
 * when unbinding, so inherited fields are set before these and cleared after them. The seven
 * private View fields exist only so unbind can detach the listeners it attached.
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

public class ArtistActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private ArtistActivity target;

  private View bottomPlayerView;

  private View songNameView;

  private View songArtistView;

  private View btnPlayPauseView;

  private View songThumbView;

  private View btnPreviousView;

  private View btnNextView;

  @UiThread
  public ArtistActivity_ViewBinding(ArtistActivity target, View source) {
    // Binds the fields the parent binding owns before the artist-specific ones below.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the layout lacks the
    // id or the view has another type, so a layout change shows up here rather than as a null
    // later.
    target.mArtistArt = Utils.findRequiredViewAsType(source, R.id.iv_artist_art, "field 'mArtistArt'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvArtistTitle = Utils.findRequiredViewAsType(source, R.id.tv_artist_title, "field 'tvArtistTitle'", TextView.class);
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
    // For views that are both stored and clicked, the view is fetched once, cast for the field,
    // kept for unbind, then given a listener; the description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.bottom_player, "field 'bottomPlayer' and method 'onBottomPlayerClick'");
    target.bottomPlayer = Utils.castView(view, R.id.bottom_player, "field 'bottomPlayer'", RelativeLayout.class);
    bottomPlayerView = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBottomPlayerClick();
      }
    });
    // The song name, artist and thumbnail share onBottomPlayerClick with the bar itself, so a tap
    // anywhere on the bottom player reaches one handler.
    view = Utils.findRequiredView(source, R.id.song_name, "field 'songName' and method 'onBottomPlayerClick'");
    target.songName = Utils.castView(view, R.id.song_name, "field 'songName'", TextView.class);
    songNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBottomPlayerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.song_artist, "field 'songArtist' and method 'onBottomPlayerClick'");
    target.songArtist = Utils.castView(view, R.id.song_artist, "field 'songArtist'", TextView.class);
    songArtistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBottomPlayerClick();
      }
    });
    // Play/pause is the only stored bottom-player view with a handler of its own.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onBtnPlayPauseClicked'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", ImageButton.class);
    btnPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnPlayPauseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_song_thumb, "field 'songThumb' and method 'onBottomPlayerClick'");
    target.songThumb = Utils.castView(view, R.id.img_song_thumb, "field 'songThumb'", ImageView.class);
    songThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBottomPlayerClick();
      }
    });
    // The seek bar gets a field but no listener, so unbind only nulls it.
    target.seekBarBottom = Utils.findRequiredViewAsType(source, R.id.seek_bar_button, "field 'seekBarBottom'", CustomProgressBar.class);
    // Previous and next have handlers but no activity field; each view is kept here only to detach
    // its listener later.
    view = Utils.findRequiredView(source, R.id.btn_previous, "method 'onBtnPreviousClicked'");
    btnPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnNextClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies to a local before clearing the field, so the rest of the method still reaches the
    // activity while any later call sees null and throws.
    ArtistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to views of the bound layout.
    target.mArtistArt = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.progressBar = null;
    target.tvArtistTitle = null;
    target.ivBlurBg = null;
    target.bottomPlayer = null;
    target.songName = null;
    target.songArtist = null;
    target.btnPlayPause = null;
    target.songThumb = null;
    target.seekBarBottom = null;

    // Detaching listeners removes the views' references to the anonymous listeners, which hold
    // this binding; each stored view is non-null here because the constructor either set it or
    // threw.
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

    // Runs last so the parent clears its own fields after this class has finished.
    super.unbind();
  }
}
