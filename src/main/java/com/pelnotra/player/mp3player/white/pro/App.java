/*
 * Keeps the running Application in a static field set in onCreate, so get() returns null before
 * then, and hands it to DataManager at startup.
 */
package com.pelnotra.player.mp3player.white.pro;

import android.app.Application;
import android.content.Context;

import com.pelnotra.player.mp3player.white.pro.util.DataManager;

/**
 * Hands the application Context to the classes that are called without one (ToastUtils,
 * DataManager, PlayerService).
 */
public class App extends Application {
    private static App instance;

    public static Context get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after instance is set, so DataManager code that calls App.get() during init already
        // gets a Context.
        DataManager.init(this);
    }
}
