/*
 * Shows a short toast on the App context, either from a string resource or from plain text.
 */
package com.pelnotra.player.mp3player.white.pro.util;

import android.widget.Toast;

import com.pelnotra.player.mp3player.white.pro.App;

public class ToastUtils {
    public static void show(int resId) {
        show(App.get().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(App.get(), text, Toast.LENGTH_SHORT).show();
    }
}
