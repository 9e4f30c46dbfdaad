/*
 * Turns ItemTouchHelper gestures on the queue list into ItemActionListener calls: vertical drags
 * call moveItem at each step and horizontal swipes call removeItem. Long press is off, so a drag
 * starts only when the listener's startDrag hands a row to ItemTouchHelper. Vertical movement is
 * allowed only while setDragEnabled(true) is in force.
 */
package com.pelnotra.player.mp3player.white.pro.events;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag (started from a row's handle) reorders the queue, a swipe removes the row.
 */
public class QueueTouchCallback extends ItemTouchHelper.Callback {
    public interface DragListener {
        void startDrag(RecyclerView.ViewHolder viewHolder);
    }

    public interface ItemActionListener extends DragListener {
        boolean moveItem(int fromPosition, int toPosition);

        void removeItem(int position);
    }

    private final ItemActionListener listener;
    private boolean dragEnabled;

    public QueueTouchCallback(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With dragging disabled the drag flags are zero, so rows can still be swiped away but not
        // moved.
        int dragFlags = dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The returned value tells ItemTouchHelper whether the move happened. Returning false
        // leaves the row where it was.
        return listener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.removeItem(viewHolder.getAdapterPosition());
    }
}
