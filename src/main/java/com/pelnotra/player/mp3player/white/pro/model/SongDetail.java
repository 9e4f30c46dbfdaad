/*
 * Immutable value for one track read from MediaStore, passed between screens as a Parcelable and
 * stored in playlists. Identity is the id alone, so contains, remove and indexOf on lists across
 * the app match songs by id even when other fields differ.
 */
package com.pelnotra.player.mp3player.white.pro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the MediaStore library. Two songs are equal when they have the same MediaStore id.
 */
public class SongDetail implements Parcelable {
    private long id;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    private long artistId;
    private long duration;
    private String path;

    public SongDetail(long id, String title, String artist, String album, long albumId, long artistId,
                      long duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.artistId = artistId;
        this.duration = duration;
        this.path = path;
    }

    protected SongDetail(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel exactly: id,
        // title, artist, album, albumId, artistId, duration, path.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readLong(),
                in.readLong(), in.readLong(), in.readString());
    }

    /**
     * The MediaStore album art of an album id, as a content Uri string for Glide.
     */
    public static String albumArtUri(long albumId) {
        return "content://media/external/audio/albumart/" + albumId;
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

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumArt() {
        return albumArtUri(albumId);
    }

    /**
     * @return duration in milliseconds
     */
    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongDetail && ((SongDetail) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low ones, as Long.hashCode does, so equal ids
        // always give equal hashes, consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Shows only id, title and artist.
        return "SongDetail{" + id + ", " + title + ", " + artist + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeLong(albumId);
        dest.writeLong(artistId);
        dest.writeLong(duration);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongDetail> CREATOR = new Creator<SongDetail>() {
        @Override
        public SongDetail createFromParcel(Parcel in) {
            return new SongDetail(in);
        }

        @Override
        public SongDetail[] newArray(int size) {
            return new SongDetail[size];
        }
    };
}
