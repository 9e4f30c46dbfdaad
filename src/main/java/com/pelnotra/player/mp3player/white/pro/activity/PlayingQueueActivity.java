/*
 * Shows the player's playing queue in a list and keeps that list in step with PlayerService. Taps,
 * drags, swipe removals and menu actions are sent to the service as requests, and the adapter
 * changes only when the matching player event comes back through onEvent. Dragging is allowed only
 * while the queue holds more than one song, and this is checked again after every change to the
 * queue. A long press opens a song menu; choosing a ringtone there may first send the user to the
 * system write-settings screen, and the chosen URI waits in a field until that permission is
 * granted.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.events.PlaylistSaver;
import com.pelnotra.player.mp3player.white.pro.events.QueueTouchCallback;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.service.PlayerService;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.util.ToastUtils;
import com.pelnotra.player.mp3player.white.pro.widget.PlayingQueueAdapter;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class PlayingQueueActivity extends ToolbarActivity implements QueueTouchCallback.DragListener,
        QueueTouchCallback.ItemActionListener, PlayingQueueAdapter.ClickListener, PlayingQueueAdapter.LongClickListener
{
    /**
     * Queue adapter; it holds the songs, the current song and the playing flag.
     */
    private PlayingQueueAdapter adapter;
    private QueueTouchCallback touchCallback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Ringtone URI waiting for the write-settings permission; it is null when no ringtone change
     * is pending.
     */
    private Uri pendingRingtoneUri;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Slides the queue in from the right; finish plays the matching exit animation.
     */
    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, PlayingQueueActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_queue);

        adapter = new PlayingQueueAdapter();
        // The activity receives taps, long presses and item actions from the adapter.
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        adapter.setItemActionListener(this);


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        touchCallback = new QueueTouchCallback(this);
        // A queue of one song has nothing to reorder; this is checked again whenever a queue event
        // changes the item count.
        touchCallback.setDragEnabled(adapter.getItemCount() > 1);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The queue contents arrive later through onEvent as PLAYER_STATE.
        PlayerService.requestPlayerState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.playing_queue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_save_queue)
        {
            List<SongDetail> queue = new ArrayList<>();
            // Copies the adapter's songs in their displayed order, so the saved playlist keeps any
            // drag reordering.
            for (int i = 0; i < adapter.getItemCount(); i++) queue.add(adapter.getItem(i));
            PlaylistSaver.saveToPlaylist(this, queue);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder)
    {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition)
    {
        // Only asks the service to move the song; the adapter row itself moves when the
        // QUEUE_ITEM_MOVED event reaches onEvent. Returning true tells the touch callback that the
        // move was accepted.
        PlayerService.moveQueueItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void removeItem(int position)
    {
        // The song is looked up by position now, because the adapter entry is removed only once
        // QUEUE_SONG_REMOVED arrives.
        PlayerService.removeFromQueue(adapter.getItem(position));
    }

    @Override
    public void playSong(View view, SongDetail song)
    {
        // The tapped song becomes the current one before play is called, so playback starts from
        // that song.
        PlayerService.setCurrentSong(song);
        PlayerService.play();
    }

    @Override
    public void showSongMenu(View view, SongDetail song)
    {
        SongMenuDialog songMenu = new SongMenuDialog(this, song);
        // Adding to queue, removing from a playlist and deleting do not apply to queue rows.
        songMenu.hideItem(R.id.action_add_to_queue);
        songMenu.hideItem(R.id.action_remove_from_playlist);
        songMenu.hideItem(R.id.action_delete);
        // With one song left, removal is hidden, so this screen cannot empty the queue.
        if (adapter.getItemCount() <= 1)
            songMenu.hideItem(R.id.action_remove_from_queue);
        // Only the favorite action that applies is shown: remove if the song is already a
        // favorite, add if it is not.
        if (DataManager.getInstance().isFavorite(song))
            songMenu.hideItem(R.id.action_add_to_favorites);
        else
            songMenu.hideItem(R.id.action_remove_from_favorites);
        songMenu.setRingtoneCallback(new SongMenuDialog.RingtoneCallback()
        {
            @Override
            public void onRingtoneSelected(Uri path)
            {
                // Kept in a field because, when permission is missing, the URI is still needed
                // after the result comes back in onActivityResult.
                pendingRingtoneUri = path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // Changing the ringtone needs the write-settings permission from API 23 on
                    if (!Settings.System.canWrite(getApplicationContext()))
                    {
                        Intent accessPermission = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS
                                , Uri.parse("package:" + getPackageName()));
                        // Request code 13 is the one onActivityResult checks before trying the
                        // ringtone again.
                        startActivityForResult(accessPermission, 13);
                    }
                    else
                        setAsRingtone();
                }
                else
                    setAsRingtone();
            }
        });
        songMenu.show();
    }

    private void setAsRingtone()
    {
        // Does nothing when no URI is pending; clearing the URI afterwards makes a repeated call a
        // no-op.
        if (pendingRingtoneUri != null)
        {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, pendingRingtoneUri);
            ToastUtils.show(R.string.msg_change_ringtone_successful);
            pendingRingtoneUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13)
        {
            // Settings.System.canWrite exists only from API 23, so the same version check guards
            // it here as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // If the user came back without granting the permission, nothing is set and the
                // URI stays pending.
                if (Settings.System.canWrite(this))
                    setAsRingtone();
            }
        }
    }

    @Override
    public boolean onSongLongClick(View view, SongDetail song)
    {
        // Returning true consumes the long press, so it is not also handled as a tap.
        showSongMenu(view, song);
        return true;
    }

    @Override
    protected int[] getEventIds()
    {
        // Player event types this activity handles in onEvent.
        return new int[]{PlayerEvents.PLAYBACK_STOPPED, PlayerEvents.PLAYBACK_COMPLETED, PlayerEvents.SONG_STARTED,
                PlayerEvents.SONG_PAUSED, PlayerEvents.QUEUE_CHANGED, PlayerEvents.QUEUE_ITEM_MOVED,
                PlayerEvents.QUEUE_SONG_ADDED, PlayerEvents.QUEUE_SONG_INSERTED, PlayerEvents.QUEUE_SONG_REMOVED,
                PlayerEvents.CLOSE_PLAYER, PlayerEvents.PLAYER_STATE};
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onEvent(int type, Object... arg)
    {
        // Argument layout by event: SONG_STARTED holds the song in arg[0]. QUEUE_CHANGED holds
        // the list in arg[1]. QUEUE_ITEM_MOVED holds from and to. PLAYER_STATE holds list, current
        // song and playing flag.
        super.onEvent(type, arg);
        if (type == PlayerEvents.SONG_STARTED)
        {
            // arg[0] is the song that started; marking it current and playing highlights its row
            // before the list scrolls to it.
            adapter.setCurrentSong((SongDetail) arg[0]);
            adapter.setPlaying(true);
            scrollToCurrentSong();
        }
        else if (type == PlayerEvents.SONG_PAUSED)
        {
            adapter.setPlaying(false);
            scrollToCurrentSong();
        }
        else if (type == PlayerEvents.PLAYBACK_STOPPED || type == PlayerEvents.PLAYBACK_COMPLETED)
        {
            // A null current song leaves no row highlighted after playback stops or completes.
            adapter.setCurrentSong(null);
            adapter.setPlaying(false);
        }
        else if (type == PlayerEvents.CLOSE_PLAYER)
        {
            finish();
        }
        else if (type == PlayerEvents.QUEUE_CHANGED)
        {
            // QUEUE_CHANGED puts the list in arg[1], not arg[0].
            adapter.setSongs((List<SongDetail>) arg[1]);
            touchCallback.setDragEnabled(adapter.getItemCount() > 1);
        }
        else if (type == PlayerEvents.QUEUE_ITEM_MOVED)
        {
            // The boxed Integer positions unbox to the from and to indexes.
            adapter.moveItem((Integer) arg[0], (Integer) arg[1]);
        }
        else if (type == PlayerEvents.QUEUE_SONG_ADDED || type == PlayerEvents.QUEUE_SONG_INSERTED)
        {
            // An added song and an inserted song are both passed to addSong.
            adapter.addSong((SongDetail) arg[0]);
            touchCallback.setDragEnabled(adapter.getItemCount() > 1);
        }
        else if (type == PlayerEvents.QUEUE_SONG_REMOVED)
        {
            adapter.removeSong((SongDetail) arg[0]);
            touchCallback.setDragEnabled(adapter.getItemCount() > 1);
        }
        else if (type == PlayerEvents.PLAYER_STATE)
        {
            // A PLAYER_STATE with no arguments or a null list leaves the adapter as it was.
            if (arg.length > 0 && arg[0] != null)
            {
                // arg[0] is the full queue, arg[1] the current song and arg[2] the playing flag.
                adapter.setSongs((List<SongDetail>) arg[0]);
                adapter.setCurrentSong((SongDetail) arg[1]);
                adapter.setPlaying((boolean) arg[2]);
                touchCallback.setDragEnabled(adapter.getItemCount() > 1);
                Log.d("HNV123","aaaa: " + arg[1]);
                scrollToCurrentSong();
            }
        }
    }

    private void scrollToCurrentSong()
    {
        // The scroll is skipped when the adapter reports the current position as invalid.
        int pos = adapter.getCurrentPosition();
        if (adapter.isValidPosition(pos))
            recyclerView.smoothScrollToPosition(pos);
    }

    @Override
    public void finish()
    {
        // Every way out of the screen, including the CLOSE_PLAYER event, plays this exit
        // animation.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_left);
    }
}
