/*
 * Makes a plain layout tag of this class render as a horizontal progress bar by passing that style
 * attribute as the default.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The mini player's thin progress line (a horizontal ProgressBar in the layouts).
 */
public class CustomProgressBar extends ProgressBar {
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
