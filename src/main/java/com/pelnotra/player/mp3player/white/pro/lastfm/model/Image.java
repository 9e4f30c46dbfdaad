/*
 * Gson model for one image entry: "#text" holds the URL that getText returns, and "size" is read
 * only by toString.
 */
package com.pelnotra.player.mp3player.white.pro.lastfm.model;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("#text")
    private String text;

    @SerializedName("size")
    private String size;

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "Image{" +
                "text='" + text + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
