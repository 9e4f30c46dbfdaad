package com.pelnotra.player.mp3player.white.pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnotra.player.mp3player.white.pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.LastFmStandIn;

/**
 * The app's start in its host, Robolectric: puts a small library into the media provider
 * stand-in, starts the Last.fm stand-in, launches MainActivity as the launcher would and saves a
 * picture of the screen as target/screen-main.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.setUp();
        AppHost.addLibrary();
        try (LastFmStandIn lastFm = AppHost.startLastFm()) {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppHost.idle();
            save(main, "screen-main.png");
        }
    }

    static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the screen of " + activity.getClass().getSimpleName() + " to " + file);
    }
}
