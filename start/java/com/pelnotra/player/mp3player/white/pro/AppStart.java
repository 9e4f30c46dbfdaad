package com.pelnotra.player.mp3player.white.pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.pelnotra.player.mp3player.white.pro.activity.ArtistActivity;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: puts a small library into the media provider
 * stand-in, starts the Last.fm stand-in, launches MainActivity as the launcher would and saves a
 * picture of the screen as target/screen-main.png, then opens an artist's screen, whose image
 * comes from the Last.fm stand-in (target/screen-artist.png). Run it with the README's start command.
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
            // setup() takes the activity through create, start and resume, and idle then runs what
            // it posted, so the picture is taken after that work.
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppHost.idle();
            save(main, "screen-main.png");

            // an artist's screen, its image from the Last.fm stand-in
            ArtistActivity.start(main, "Aurora Lane");
            // Robolectric records started activities instead of opening them;
            // getNextStartedActivity hands over the Intent that main sent, with its extras.
            final Activity artist = Robolectric.buildActivity(ArtistActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // The image arrives from another thread; after about 5 s the screen is saved even
            // without it.
            AppHost.waitFor(() -> ((ImageView) artist.findViewById(R.id.iv_blur_bg)).getDrawable() != null);
            save(artist, "screen-artist.png");
        }
    }

    public static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws; PNG ignores the
        // quality of 100.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the screen of " + activity.getClass().getSimpleName() + " to " + file);
    }
}
