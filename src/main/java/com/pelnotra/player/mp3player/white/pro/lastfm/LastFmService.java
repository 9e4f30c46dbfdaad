/*
 * Retrofit interface for the artist lookup: fixed path query parameters select the method and JSON
 * output, and artist is appended as a further query parameter.
 */
package com.pelnotra.player.mp3player.white.pro.lastfm;

import com.pelnotra.player.mp3player.white.pro.lastfm.model.ArtistResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LastFmService {

    @GET("?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json")
    Call<ArtistResponse> getArtistInfo(@Query("artist") String artist);
}
