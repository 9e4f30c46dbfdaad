/*
 * Blurs a bitmap in software by running separable box blurs over its ARGB pixel array.
 */
package com.pelnotra.player.mp3player.white.pro.util;

import android.graphics.Bitmap;

public class ImageUtils {
    /**
     * Box blur, run three times in each direction, which comes close to a Gaussian blur.
     *
     * @param reuse blur the given bitmap in place when it is mutable, instead of a copy
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        // copy makes a mutable ARGB_8888 bitmap, so setPixels can write into it later.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // A radius below 1 or an empty bitmap comes back unblurred; it is still a copy unless
        // reuse applied.
        if (radius < 1 || w == 0 || h == 0) return bitmap;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass goes from pixels into tmp (w-long rows, step 1). The vertical
            // pass goes from tmp back into pixels (h-long columns, step w). The radius is capped
            // at the line length minus one.
            boxBlur(pixels, tmp, w, h, Math.min(radius, w - 1), 1, w);
            boxBlur(tmp, pixels, h, w, Math.min(radius, h - 1), w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each of the lines of src into dst: a line has length pixels, step apart, and lines
     * start lineStep apart.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int r, int step, int lineStep) {
        // The window holds 2r + 1 pixels, e.g. r = 2 averages 5 pixels.
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Edges repeat the nearest pixel through clamp, so the window at i = 0 with r = 2
            // counts pixel 0 three times.
            for (int i = -r; i <= r; i++) {
                int p = src[base + clamp(i, length) * step];
                // Alpha is shifted with >>> so that a top byte of 0xff stays positive.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel gets the integer mean of the window. The window then slides by one:
                // the pixel at i - r drops out and the one at i + r + 1 comes in.
                dst[base + i * step] = (a / size) << 24 | (red / size) << 16 | (g / size) << 8 | b / size;
                int out = src[base + clamp(i - r, length) * step];
                int in = src[base + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
