/*
 * Draws a progress ring and turns touches on it into seek positions. Callers set max and push
 * progress in; onDraw sweeps an arc in proportion to progress over max. A touch maps its angle
 * around the centre to a position and moves the arc while the finger is down. Only the position on
 * ACTION_UP reaches the OnSeekListener. The dragging flag, shared by both paths, stops player
 * updates from moving the arc mid-drag.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelnotra.player.mp3player.white.pro.R;

/**
 * A ring around the album art: the arc shows the position, clockwise from the top, and dragging
 * along the ring seeks.
 */
public class CircularSeekBar extends View {
    public interface OnSeekListener {
        void onSeek(int progress);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Never below 1 after setMax, so the division by max in onDraw cannot be by zero.
     */
    private int max = 100;
    private int progress;
    private boolean dragging;
    private OnSeekListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels, converted to pixels for this screen.
        float width = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.ring));
        // Copies the style and stroke width so the arc lies exactly over the ring; only the colour
        // differs.
        progressPaint.set(ringPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    /**
     * Ignored while the user drags, so playback does not pull the ring from under the finger.
     */
    public void setProgress(int progress) {
        if (dragging) return;
        // Clamped to 0..max, so a value past the end draws a full ring and no more.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by the whole width keeps it
        // inside the view.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of max 100 sweeps 90
        // degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // atan2 of (dx, -dy) measures clockwise from the top: above the centre gives 0, right
        // gives 90, left gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Negative angles wrap into 0..360 before scaling: left of centre gives -90, then 270, and
        // with max 100 the position (int) 75.
        int touched = (int) ((angle < 0 ? angle + 360 : angle) / 360 * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clears the flag just long enough for setProgress to accept the touched value,
                // then sets it so player updates are ignored until the finger lifts.
                dragging = false;
                setProgress(touched);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                setProgress(touched);
                if (listener != null) listener.onSeek(progress);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag frees the ring for player updates again but reports no seek.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
