/*
 * Gson wrapper for the top-level "artist" object of the lookup response; getArtist returns null
 * when that key is absent.
 */
package com.pelnotra.player.mp3player.white.pro.lastfm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArtistResponse {

    @SerializedName("artist")
    @Expose
    private Artist artist;

    public Artist getArtist() {
        return artist;
    }
}
