/*
 * Holds all playback state in static fields: the queue, a derived play order, the current song,
 * one MediaPlayer and the shuffle and repeat flags. Callers pick songs with setSongList and
 * setCurrentSong, then call play. Song completion, next and previous all walk the play order
 * through move, which calls play again. Every change is announced through PlayerEvents, and while
 * music plays a main-thread Handler posts the progress once a second; play starts the Service and
 * close stops it.
 */
package com.pelnotra.player.mp3player.white.pro.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.pelnotra.player.mp3player.white.pro.App;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.model.SongDetail;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one player of the app. Its static calls act at once, from any screen; the player tells what
 * happens through PlayerEvents only. The Service itself keeps the app alive while music plays.
 */
public class PlayerService extends Service {
    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * The order the user sees. Queue edits and shuffle rebuild or patch order from it.
     */
    private static final List<SongDetail> queue = new ArrayList<>();
    /** The play order: the queue itself, or a shuffled copy of it with the current song first. */
    private static List<SongDetail> order = new ArrayList<>();
    private static SongDetail currentSong;
    private static MediaPlayer player;
    private static boolean playing, shuffle, repeat;
    private static Handler handler;

    /**
     * Reposts itself every second only while a player exists and is playing, so pausing or
     * releasing ends the loop at the next tick.
     */
    private static final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || !playing) return;
            PlayerEvents.post(PlayerEvents.PROGRESS_CHANGED, player.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setSongList(List<SongDetail> songs) {
        queue.clear();
        queue.addAll(songs);
        rebuildOrder();
        // The current song is neither changed nor checked against the new list; callers set it
        // with setCurrentSong.
        PlayerEvents.post(PlayerEvents.QUEUE_CHANGED, currentSong, new ArrayList<>(queue));
    }

    public static void setCurrentSong(SongDetail song) {
        currentSong = song;
        // With shuffle on, the order is rebuilt so the new current song comes first and the rest
        // follow in a fresh shuffle.
        if (shuffle) rebuildOrder();
    }

    public static void play() {
        if (currentSong == null) return;
        // The earlier player is released first, so only one MediaPlayer exists at a time.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(currentSong.getPath());
            // prepare runs synchronously, so once it returns the player can start at once.
            player.prepare();
        } catch (IOException e) {
            Log.e("PlayerService", "cannot play " + currentSong.getPath(), e);
            releasePlayer();
            PlayerEvents.post(PlayerEvents.PLAYBACK_STOPPED, currentSong);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The end of a song advances just like next, so repeat wrapping and the
                // end-of-order stop both apply.
                next();
            }
        });
        // Started on every play so the Service runs whenever music plays; close stops it.
        App.get().startService(new Intent(App.get(), PlayerService.class));
        start();
    }

    /**
     * Pauses, or resumes what is loaded; with nothing loaded it does nothing.
     */
    public static void playPause() {
        if (currentSong == null) return;
        // Code and doc comment disagree here. With a song chosen but no player, as after stop or a
        // failed play, this branch loads the song and plays it from the start.
        if (player == null) {
            play();
        } else if (playing) {
            player.pause();
            playing = false;
            PlayerEvents.post(PlayerEvents.SONG_PAUSED, currentSong);
        } else {
            start();
        }
    }

    private static void start() {
        player.start();
        playing = true;
        PlayerEvents.post(PlayerEvents.SONG_STARTED, currentSong, DataManager.getInstance().isFavorite(currentSong));
        // Drops any pending tick and makes a fresh Handler, so resuming never leaves two progress
        // loops running.
        if (handler != null) handler.removeCallbacks(progressTask);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    public static void next() {
        move(1);
    }

    public static void previous() {
        move(-1);
    }

    /**
     * Steps through the play order. Past its end repeat wraps around, and without repeat playback
     * stops (PLAYBACK_COMPLETED); before its start without repeat the first song plays again.
     */
    private static void move(int step) {
        if (currentSong == null || order.isEmpty()) return;
        // indexOf matches by id. If the current song is missing from the order, indexOf gives -1:
        // next then lands on index 0, and previous gives -2, which becomes n - 2 with repeat or 0
        // without.
        int i = order.indexOf(currentSong) + step;
        if (i < 0 || i >= order.size()) {
            if (repeat) {
                // Adding the size first keeps the index non-negative: stepping back from 0 in a
                // 5-song order gives -1, then (-1 + 5) % 5 = 4, the last song.
                i = (i + order.size()) % order.size();
            } else if (step > 0) {
                releasePlayer();
                PlayerEvents.post(PlayerEvents.PLAYBACK_COMPLETED, currentSong);
                return;
            } else {
                i = 0;
            }
        }
        currentSong = order.get(i);
        play();
    }

    public static void seekTo(int positionMs) {
        if (player == null) return;
        player.seekTo(positionMs);
        PlayerEvents.post(PlayerEvents.PROGRESS_CHANGED, positionMs);
    }

    public static boolean toggleShuffle() {
        shuffle = !shuffle;
        rebuildOrder();
        return shuffle;
    }

    public static boolean toggleRepeat() {
        repeat = !repeat;
        return repeat;
    }

    private static void rebuildOrder() {
        order = new ArrayList<>(queue);
        if (shuffle) {
            Collections.shuffle(order);
            // The current song moves to the front only when it is in the queue; remove matches by
            // id.
            if (order.remove(currentSong)) order.add(0, currentSong);
        }
    }

    public static void requestPlayerState() {
        // The queue is sent only when a song is current, and as a copy so listeners cannot change
        // it. The position is 0 when there is no player.
        PlayerEvents.post(PlayerEvents.PLAYER_STATE, currentSong == null ? null : new ArrayList<>(queue),
                currentSong, playing, shuffle, repeat, player == null ? 0 : player.getCurrentPosition());
    }

    public static void moveQueueItem(int from, int to) {
        if (from < 0 || to < 0 || from >= queue.size() || to >= queue.size()) return;
        queue.add(to, queue.remove(from));
        // In shuffle mode the play order is left alone, so a drag changes the visible queue but
        // not what plays next.
        if (!shuffle) rebuildOrder();
        PlayerEvents.post(PlayerEvents.QUEUE_ITEM_MOVED, from, to);
    }

    public static void addToQueue(SongDetail song) {
        queue.add(song);
        // The new song is appended to the order as well, after every shuffled song, without a
        // rebuild.
        order.add(song);
        PlayerEvents.post(PlayerEvents.QUEUE_SONG_ADDED, song);
    }

    /**
     * Removing the current song moves on to the song that takes its place in the play order.
     */
    public static void removeFromQueue(SongDetail song) {
        if (!queue.remove(song)) return;
        // The position is taken before the removal, so the song that slides into that index
        // becomes current, e.g. removing index 2 of 3 gives min(2, 1) = 1, the new last song.
        int position = order.indexOf(song);
        order.remove(song);
        PlayerEvents.post(PlayerEvents.QUEUE_SONG_REMOVED, song);
        if (!song.equals(currentSong)) return;
        if (order.isEmpty()) {
            close();
            return;
        }
        boolean wasPlaying = playing;
        // stop posts PLAYBACK_STOPPED while the removed song is still current, before the
        // replacement is chosen.
        stop();
        currentSong = order.get(Math.min(position, order.size() - 1));
        // When nothing was playing, the replacement only becomes current and waits for play or
        // playPause.
        if (wasPlaying) play();
    }

    public static void stop() {
        releasePlayer();
        PlayerEvents.post(PlayerEvents.PLAYBACK_STOPPED, currentSong);
    }

    /**
     * Stops, empties the queue and tells the player screens to close.
     */
    public static void close() {
        stop();
        queue.clear();
        order.clear();
        currentSong = null;
        PlayerEvents.post(PlayerEvents.CLOSE_PLAYER);
        App.get().stopService(new Intent(App.get(), PlayerService.class));
    }

    private static void releasePlayer() {
        // playing is cleared first, so a progress tick that is already running stops reposting.
        playing = false;
        if (handler != null) handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
