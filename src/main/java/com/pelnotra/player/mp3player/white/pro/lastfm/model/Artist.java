/*
 * Gson model for the artist object, of which only the "image" array is read. The getters pick
 * entries by position 0 through 5, and getLargestImage takes the highest position that is present.
 */
package com.pelnotra.player.mp3player.white.pro.lastfm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Artist {
    @SerializedName("image")
    @Expose
    private List<Image> images;

    /**
     * Returns null when the "image" array is absent from the response or too short.
     */
    private Image image(int index) {
        // For example, a four-entry array gives null for positions 4 and 5, so getLargestImage
        // returns entry 3.
        return images == null || images.size() <= index ? null : images.get(index);
    }

    public Image getSmallImage() {
        return image(0);
    }

    public Image getMediumImage() {
        return image(1);
    }

    public Image getLargeImage() {
        return image(2);
    }

    public Image getExtraLargeImage() {
        return image(3);
    }

    public Image getMegaImage() {
        return image(4);
    }

    public Image getLastImage() {
        return image(5);
    }


    // returns the first available image, starting from the largest size
    public Image getLargestImage() {
        // Falls back from position 5 down to 0, and a position holding a JSON null also falls
        // through. The result is null only when positions 0 to 5 are all empty.
        Image lastImage = getLastImage();
        if(lastImage != null) return lastImage;
        lastImage = getMegaImage();
        if(lastImage != null) return lastImage;
        lastImage = getExtraLargeImage();
        if(lastImage != null) return lastImage;
        lastImage = getLargeImage();
        if(lastImage != null) return lastImage;
        lastImage = getMediumImage();
        if(lastImage != null) return lastImage;
        return getSmallImage();
    }
}
