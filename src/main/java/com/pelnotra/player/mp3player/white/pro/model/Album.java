/*
 * Parcelable value for one album: its MediaStore id, title and artist. The art Uri is derived from
 * the id through SongDetail.albumArtUri.
 */
package com.pelnotra.player.mp3player.white.pro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    private long id;
    private String title;
    private String artist;

    public Album(long id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }

    /**
     * Reads in the same order writeToParcel writes: id, title, then artist. The two methods must
     * be changed together.
     */
    protected Album(Parcel in) {
        this(in.readLong(), in.readString(), in.readString());
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Built from the album id alone, so no extra query is needed, e.g. id 7 gives the album-art
     * Uri ending in /7.
     */
    public String getAlbumArt() {
        return SongDetail.albumArtUri(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
