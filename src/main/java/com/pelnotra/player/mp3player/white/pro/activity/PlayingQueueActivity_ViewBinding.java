/*
 * Binds the RecyclerView field of PlayingQueueActivity after the ToolbarActivity bindings, and on
 * unbind clears it before the base bindings; a second unbind throws IllegalStateException.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelnotra.player.mp3player.white.pro.R;

public class PlayingQueueActivity_ViewBinding extends ToolbarActivity_ViewBinding
{
    private PlayingQueueActivity target;

    @UiThread
    public PlayingQueueActivity_ViewBinding(PlayingQueueActivity target, View source)
    {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        PlayingQueueActivity target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
