/*
 * Parcelable playlist holding an id, a name, a favorite flag and its own mutable song list.
 * DataManager keeps the stored instances and hands out copies. DataManager also serialises these
 * objects with Gson.
 */
package com.pelnotra.player.mp3player.white.pro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved playlist, or the Favorites playlist when isFavorite() is true.
 */
public class Playlist implements Parcelable {
    private long id;
    private String name;
    private boolean favorite;
    /**
     * Initialised at the declaration so every constructor, including the Parcel one, has a list to
     * fill.
     */
    private ArrayList<SongDetail> songs = new ArrayList<>();

    public Playlist(long id, String name, boolean favorite) {
        this.id = id;
        this.name = name;
        this.favorite = favorite;
    }

    protected Playlist(Parcel in) {
        // Reads in the order writeToParcel writes: id, name, the favorite flag as a byte (any
        // non-zero value is true), then the songs.
        this(in.readLong(), in.readString(), in.readByte() != 0);
        in.readTypedList(songs, SongDetail.CREATOR);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * The playlist's own list: changes to it change the playlist.
     */
    public List<SongDetail> getSongs() {
        return songs;
    }

    public boolean isEmpty() {
        return songs.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeTypedList(songs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
