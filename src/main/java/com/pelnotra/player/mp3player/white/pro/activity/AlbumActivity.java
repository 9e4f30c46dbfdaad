/*
 * Shows the songs of one album passed in the launching intent, with a circular album cover, a
 * blurred backdrop and a mini player bar. onStart runs AlbumSongsLoader in the background,
 * onSongsLoaded fills SongAdapter, and onStop cancels any pending load. The reloadOnStart flag
 * lets a song tap or a closed song menu skip the next reload once. Player events received in
 * onEvent keep the list's playing highlight, the play/pause button and the progress bar in step
 * with PlayerService, and taps in the list or the bar become PlayerService calls. A search menu
 * item filters the adapter while it is expanded.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.util.AlbumSongsLoader;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.ImageUtils;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.util.ToastUtils;
import com.pelnotra.player.mp3player.white.pro.fragment.SongPopupFragment;
import com.pelnotra.player.mp3player.white.pro.model.Album;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.widget.CustomProgressBar;
import com.pelnotra.player.mp3player.white.pro.widget.SongAdapter;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;
import com.nvp.util.DisplayUtils;

import java.util.List;

public class AlbumActivity extends ToolbarActivity implements AlbumSongsLoader.SongsLoadListener, SongAdapter.OnSongClickListener, SongAdapter.OnSongMenuListener {
  @BindView(R.id.iv_album_art)
  ImageView mAlbumArt;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.tv_empty)
  TextView tvEmpty;
  @BindView(R.id.tv_album_title)
  TextView tvAlbumTitle;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.iv_blur_bg)
  ImageView ivBlurBg;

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

  /**
   * The running AlbumSongsLoader task, or null when no load is pending, because both onSongsLoaded
   * and cancelSongLoad clear it.
   */
  private AsyncTask songLoadTask;

  private Album album;
  /**
   * When false, the next startSongLoad skips the reload and sets this back to true, so only one
   * onStart is skipped. A PLAYBACK_STOPPED event forces it back to true and reloads.
   */
  private boolean reloadOnStart = true;

  private SongAdapter songAdapter;

  /**
   * Set in onCreateOptionsMenu, so it stays null until the menu exists; updateVisibility checks
   * for that.
   */
  private MenuItem searchMenuItem;

  /**
   * A ringtone picked from the song menu and still waiting to be written; setRingtone clears it
   * once applied.
   */
  private Uri ringtoneUri;

  // opens this screen for the given album
  public static void start(@NonNull Context context, Album album) {
    // The album travels as a Parcelable extra under "extra_album". onCreate reads it back without
    // a null check, so this screen needs that extra.
    Intent intent = new Intent(context, AlbumActivity.class);
    intent.putExtra("extra_album", album);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album);

    // get album from intent
    album = getIntent().getParcelableExtra("extra_album");

    // set title
    setTitle("");
    tvAlbumTitle.setText(album.getTitle());

    // set album art
    Glide.with(this)
        .load(album.getAlbumArt())
        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_album_circle).error(R.drawable.default_album_circle))
        .into(mAlbumArt);



    // Loads the same art a second time as a bitmap, downsized to 200 dp, so that ImageUtils.blur
    // works on a small image for the backdrop. The placeholder frame goes through onLoadStarted
    // and is shown unblurred.
    Glide.with(this).asBitmap()
        .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.default_album_blur).error(R.drawable.default_album_blur).override(DisplayUtils.dpToPx(200)))
        .load(album.getAlbumArt())
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {

            ivBlurBg.setImageBitmap(ImageUtils.blur(resource, 50, true));
          }

          @Override
          public void onLoadStarted(@Nullable Drawable placeholder) {
            // Turns the placeholder into a bitmap. A BitmapDrawable hands over its own bitmap, and
            // any other drawable is drawn onto a new ARGB_8888 canvas of its intrinsic size.
            Bitmap bitmap = null;
            if (placeholder != null) {
              if (placeholder instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) placeholder).getBitmap();
              } else {
                int w = placeholder.getIntrinsicWidth();
                int h = placeholder.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, as color drawables do. In that
                // case no bitmap is made and the backdrop keeps whatever it already shows.
                if (w > 0 && h > 0) {
                  bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                  Canvas canvas = new Canvas(bitmap);
                  placeholder.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                  placeholder.draw(canvas);
                }
              }
            }
            if (bitmap!=null) {
              ivBlurBg.setImageBitmap(bitmap);
            }
          }
        });

    // set RecyclerView's Adapter
    songAdapter = new SongAdapter();
    songAdapter.setOnSongClickListener(this);
    songAdapter.setOnSongMenuListener(this);
    recyclerView.setAdapter(songAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    // Asks the service for its current state. The PLAYER_STATE branch of onEvent restores the bar
    // and the list highlight from that answer, so opening this screen mid-song shows what is
    // playing.
    PlayerService.requestPlayerState();
    // the bottom progress bar only shows progress and ignores touches
    seekBarBottom.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // Consuming every touch stops dragging; the bar moves only through PROGRESS_CHANGED.
        return true;
      }
    });
  }

  // player event subscription
  @Override
  protected int[] getEventIds() {
    // Only these ids reach onEvent, so any event handled there must also be listed here.
    return new int[]{PlayerEvents.PROGRESS_CHANGED, PlayerEvents.SONG_STARTED, PlayerEvents.SONG_PAUSED,
        PlayerEvents.PLAYBACK_COMPLETED, PlayerEvents.SONG_RESUMED, PlayerEvents.SONG_DELETED, PlayerEvents.PLAYBACK_STOPPED,
        PlayerEvents.PLAYER_STATE};
  }

  @Override
  protected void onEvent(int eventId, Object... args) {
    super.onEvent(eventId, args);


    if (eventId == PlayerEvents.SONG_STARTED) {
      songAdapter.setPlayingSong((SongDetail) args[0]);
      songAdapter.setPlaying(true);

      // For SONG_STARTED, args[0] is the started SongDetail and args[1] is a Boolean read as
      // isFav.
      SongDetail songDetail = (SongDetail) args[0];

      // The bar's max is the song duration cast to int, so later PROGRESS_CHANGED values share its
      // scale.
      seekBarBottom.setMax((int) songDetail.getDuration());

      boolean isFav = (Boolean) args[1];
      // The thumbnail is reloaded only when isFav is false; otherwise the previous image stays in
      // place.
      if(!isFav) {
        Glide.with(this)
            .load(songDetail.getAlbumArt())
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.player_default_song_cover1).error(R.drawable.player_default_song_cover1))
            .into(songThumb);
      }
      songName.setText(songDetail.getTitle());
      songArtist.setText(songDetail.getArtist());
      btnPlayPause.setSelected(true);
    } else if (eventId == PlayerEvents.PROGRESS_CHANGED) {
      int songProgress = (Integer) args[0];
      seekBarBottom.setProgress(songProgress);
    } else if (eventId == PlayerEvents.SONG_PAUSED) {
      songAdapter.setPlaying(false);
      btnPlayPause.setSelected(false);
    } else if (eventId == PlayerEvents.SONG_RESUMED) {
      songAdapter.setPlaying(true);
      btnPlayPause.setSelected(true);
    } else if (eventId == PlayerEvents.PLAYBACK_COMPLETED) {
      songAdapter.setPlayingSong(null);
      songAdapter.setPlaying(false);
      btnPlayPause.setSelected(false);
    } else if (eventId == PlayerEvents.PLAYBACK_STOPPED) {
      songAdapter.setPlayingSong(null);
      songAdapter.setPlaying(false);
      btnPlayPause.setSelected(false);
      // After a stop, the list is reloaded from scratch. reloadOnStart is forced to true first so
      // that startSongLoad does not skip the reload.
      reloadOnStart = true;
      startSongLoad();
    } else if (eventId == PlayerEvents.SONG_DELETED) {
      songAdapter.removeSong((SongDetail) args[0]);
      updateVisibility();
    }else if(eventId == PlayerEvents.PLAYER_STATE){
      // PLAYER_STATE carries positional args. args[0] must be non-null for anything to change,
      // args[1] is the SongDetail, args[2] is the playing flag and args[5] is the progress; no
      // other slot is read.
      if(args.length>0){
        if(args[0]!=null) {
          SongDetail songDetail = (SongDetail) args[1];

          int progress = (int)args[5];

          songAdapter.setPlayingSong(songDetail);
          songAdapter.setPlaying((Boolean) args[2]);

          seekBarBottom.setMax((int) songDetail.getDuration());
          seekBarBottom.setProgress(progress);
          updateBottomPlayer(songDetail);
          btnPlayPause.setSelected((Boolean) args[2]);
        }
      }



    }
  }

  @Override
  public void onStart() {
    super.onStart();
    startSongLoad();
  }

  @Override
  public void onStop() {
    // Cancels a pending load when the screen stops; the next onStart starts a fresh one unless
    // reloadOnStart says to skip it.
    cancelSongLoad();
    super.onStop();
  }

  @Override
  public void onSongsLoaded(@NonNull List<SongDetail> songs) {
    // Clearing the task first records that no load is pending, so a later cancelSongLoad has
    // nothing to cancel.
    songLoadTask = null;
    progressBar.setVisibility(View.GONE);

    songAdapter.setSongs(songs);
    updateVisibility();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);

    searchMenuItem = menu.findItem(R.id.action_search);
    // If the songs have not arrived yet, the adapter is empty and search starts hidden;
    // updateVisibility shows it once songs load.
    searchMenuItem.setVisible(songAdapter != null && !songAdapter.isEmpty());
    final SearchView searchView = (SearchView) searchMenuItem.getActionView();

    searchView.setQueryHint(getString(R.string.search_for_songs));
    // Integer.MAX_VALUE lets the expanded search view take the toolbar's full width.
    searchView.setMaxWidth(Integer.MAX_VALUE);

    final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit to SearchView's default handling, because filtering
        // already happens on every text change.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // The query is trimmed, so "  love " filters by "love", and the list jumps back to the top
        // of the results.
        songAdapter.filter(newText.trim());
        recyclerView.scrollToPosition(0);
        return true;
      }
    };

    searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem item) {
        // The query listener is attached only while search is expanded, so text changes outside
        // search never filter. The header title, the art and the empty text are hidden during
        // search.
        searchView.setOnQueryTextListener(queryTextListener);
        songAdapter.filter(null);
        tvEmpty.setVisibility(View.GONE);
        tvAlbumTitle.setText("");
        mAlbumArt.setVisibility(View.GONE);
        return true;
      }

      @Override
      public boolean onMenuItemActionCollapse(MenuItem item) {
        searchView.setOnQueryTextListener(null);
        // Collapsing clears the filter, restores the header and recomputes the empty state from
        // the full list.
        songAdapter.clearFilter();
        tvAlbumTitle.setText(album.getTitle());
        mAlbumArt.setVisibility(View.VISIBLE);
        updateVisibility();
        return true;
      }
    });

    searchMenuItem.setVisible(songAdapter != null && !songAdapter.isEmpty());

    return true;
  }

  @Override
  public void onSongClick(View v, SongDetail song) {
    // Playing a song from here should not make the next onStart reload the list, so one reload is
    // skipped.
    reloadOnStart = false;

    // The adapter's current list becomes the play queue, and the tapped song is made current
    // before play is called.
    PlayerService.setSongList(songAdapter.getSongs());
    PlayerService.setCurrentSong(song);
    PlayerService.play();
    updateBottomPlayer(song);
    // The bar and the button are updated at once instead of waiting for SONG_STARTED.
    btnPlayPause.setSelected(true);
  }

  @Override
  public void onSongMenuClick(View v, SongDetail song) {
    final SongPopupFragment songPopup = new SongPopupFragment();
    songPopup.hideMenuItem(R.id.action_remove_from_queue);
    songPopup.hideMenuItem(R.id.action_remove_from_playlist);
    songPopup.setSong(song);
    songPopup.setOnPopupDismissListener(new SongPopupFragment.OnPopupDismissListener() {
      @Override
      public void onDismiss() {
        // Closing the menu also skips the next reload in onStart.
        reloadOnStart = false;
      }
    });

    // For the song that is playing now, the add-to-queue and delete items are hidden.
    if (song.equals(songAdapter.getPlayingSong())) {
      songPopup.hideMenuItem(R.id.action_add_to_queue);
      songPopup.hideMenuItem(R.id.action_delete);
    }

    // Exactly one of the add and remove favorites items stays visible, chosen by the song's
    // current state in DataManager.
    if(DataManager.getInstance().isFavorite(song)) {
      songPopup.hideMenuItem(R.id.action_add_to_favorites);
    } else {
      songPopup.hideMenuItem(R.id.action_remove_from_favorites);
    }

    songPopup.show(getSupportFragmentManager());
  }

  private void setRingtone() {
    // Does nothing without a pending URI. Clearing the URI after writing means a later permission
    // result cannot apply it a second time.
    if (ringtoneUri!=null) {
      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
      ToastUtils.show(R.string.msg_change_ringtone_successful);
      ringtoneUri = null;
    }
  }

  @Override
  public void onRingtoneSelected(Uri path) {
    ringtoneUri = path;
    // Without write-settings permission, the URI is kept and onActivityResult applies it once
    // permission has been granted.
    if (SongMenuDialog.canWriteSettings(this)) setRingtone();
  }

  /**
   * Settings.System.canWrite exists only from API 23 (M), hence the version check that comes
   * before it.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 13: returning from the write-settings permission screen
    if (requestCode == 13 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this))
      setRingtone();
  }

  @Override
  public boolean onSongLongClick(View v, SongDetail song) {
    // A long press opens the same song menu, and returning true consumes the event.
    onSongMenuClick(v, song);
    return true;
  }

  private void updateVisibility() {

    // Exactly one of the list and the empty text is visible at any time.
    recyclerView.setVisibility(songAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    tvEmpty.setVisibility(songAdapter.isEmpty() ? View.VISIBLE : View.GONE);

    // make sure search menu item is shown only when the song list is not empty
    if (searchMenuItem!=null)
      searchMenuItem.setVisible(!songAdapter.isEmpty());
  }

  private void cancelSongLoad() {
    if (songLoadTask!=null) {
      if (!songLoadTask.isCancelled())
        songLoadTask.cancel(true);
      songLoadTask = null;
    }
  }

  private void startSongLoad() {
    // Shows the spinner and hides the empty text, then cancels any earlier task, so only one load
    // at a time delivers to onSongsLoaded.
    if (reloadOnStart) {
      progressBar.setVisibility(View.VISIBLE);
      tvEmpty.setVisibility(View.GONE);
      cancelSongLoad();
      songLoadTask = new AlbumSongsLoader(album, this).execute();
    } else
      reloadOnStart = true;
  }


  public void updateBottomPlayer(SongDetail songDetail) {
    Log.d("HNV123", "buttomPlayer: " );

      // The bar is made visible here, and nothing in this class hides it again.
      bottomPlayer.setVisibility(View.VISIBLE);

    // Glide is tied to the application context here rather than to the activity.
    Glide.with(getApplicationContext())
                .load(songDetail.getAlbumArt())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.player_default_song_cover1)
                        .error(R.drawable.player_default_song_cover1)
                )

                .into(songThumb);
        songName.setText(songDetail.getTitle());
        songArtist.setText(songDetail.getArtist());
  }

  @OnClick
  void onBtnPreviousClicked() {
    PlayerService.previous();
  }

  @OnClick
  void onBtnPlayPauseClicked() {
    PlayerService.playPause();
  }

  @OnClick
  void onBtnNextClicked() {
    PlayerService.next();
  }

  /**
   * A tap on the bar, its thumbnail, its title or its artist lands here through
   * AlbumActivity_ViewBinding and opens the full player.
   */
  @OnClick
  void onBottomPlayerClick() {

    PlayerActivity.start(AlbumActivity.this);

  }
}
