/*
 * Feeds the library pages from a list of Entry rows, each with a title, subtitle, art and its own
 * action. It reuses SongAdapter's row holder with the menu button hidden and no playing mark. A
 * tap on a row runs that row's action.
 */
package com.pelnotra.player.mp3player.white.pro.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the playlists, folders, albums and artists pages: each opens or plays something.
 */
public class LibraryAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    public static class Entry {
        final String title;
        final String subtitle;
        final String art;
        /**
         * Runs on the row's click; it is called without a null check, so every entry needs one.
         */
        final Runnable action;

        public Entry(String title, String subtitle, String art, Runnable action) {
            this.title = title;
            this.subtitle = subtitle;
            this.art = art;
            this.action = action;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void setEntries(List<Entry> entries) {
        this.entries.clear();
        // Copies the given entries, so later changes to the caller's list do not reach the rows
        // until setEntries is called again.
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public SongAdapter.SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SongAdapter.SongViewHolder holder = new SongAdapter.SongViewHolder(parent);
        holder.btnMenu.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(SongAdapter.SongViewHolder holder, int position) {
        final Entry entry = entries.get(position);
        // Mark 0: library rows never show the playing colour.
        holder.bind(entry.title, entry.subtitle, entry.art, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.action.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
