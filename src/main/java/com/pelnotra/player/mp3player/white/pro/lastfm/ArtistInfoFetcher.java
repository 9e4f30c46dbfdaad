/*
 * Looks up an artist's image URL, first in DataManager's cache and otherwise through Last.fm's
 * artist.getinfo call made with Retrofit and Gson. In each case the listener receives a string:
 * the URL, or an empty string when the response lacks a URL or the call fails. Found URLs and
 * empty results are both cached but failures are not, so only a failed artist is tried again on a
 * later call.
 */
package com.pelnotra.player.mp3player.white.pro.lastfm;

import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.pelnotra.player.mp3player.white.pro.App;

import com.pelnotra.player.mp3player.white.pro.util.DataManager;
import com.pelnotra.player.mp3player.white.pro.lastfm.model.Artist;
import com.pelnotra.player.mp3player.white.pro.lastfm.model.ArtistResponse;
import com.pelnotra.player.mp3player.white.pro.lastfm.model.Image;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArtistInfoFetcher {

    /**
     * The setting (default SharedPreferences) that holds the service's base URL.
     */
    public static final String PREF_BASE_URL = "lastfm_base_url";

    private static Retrofit retrofit;

    /**
     * The client is built once and reused until the base URL changes.
     */
    private static Retrofit getRetrofit(String baseUrl) {
        // Comparing against the stored base URL lets a changed preference take effect on the next
        // call, while an equal string reuses the existing client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static LastFmService getService() {
        // The base URL is read from default SharedPreferences under PREF_BASE_URL and falls back
        // to a built-in default when the setting is unset.
        return getRetrofit(PreferenceManager.getDefaultSharedPreferences(App.get())
                .getString(PREF_BASE_URL, "http://ws.audioscrobbler.com/2.0/")).create(LastFmService.class);
    }

    public interface ArtistInfoListener {
        void onArtistInfo(String url);
    }

    public static void fetchArtistInfo(final String artist, final ArtistInfoListener listener) {
        // just to be safe
        if (listener == null) return;

        // look it up in cache first
        String cached = DataManager.getInstance().getArtistImageUrl(artist);
        // A cached empty string also counts as a hit, so an artist already known to have no image
        // skips the network.
        if (cached != null) {
            listener.onArtistInfo(cached);
            return;
        }

        // fetch from network
        Call<ArtistResponse> call = getService().getArtistInfo(artist);
        call.enqueue(new Callback<ArtistResponse>() {
            @Override
            public void onResponse(Call<ArtistResponse> call, Response<ArtistResponse> response) {
                if (response == null) {
                    deliver("");
                    return;
                }

                ArtistResponse resp = response.body();
                if (resp == null) {
                    deliver("");
                    return;
                }

                Artist artistInfo = resp.getArtist();
                if (artistInfo == null) {
                    deliver("");
                    return;
                }

                // getLargestImage tries the biggest size first. Each missing step along the chain
                // caches and delivers an empty string.
                Image image = artistInfo.getLargestImage();
                if (image == null) {
                    deliver("");
                    return;
                }


                String url = image.getText();
                if (url == null) {
                    deliver("");
                    return;
                }

                deliver(url);
            }

            @Override
            public void onFailure(Call<ArtistResponse> call, Throwable t) {
                // Failures reach the listener without being cached.
                listener.onArtistInfo("");
            }

            // caches the result before handing it to the listener
            private void deliver(@NonNull String url) {
                DataManager.getInstance().saveArtistImageUrl(artist, url);
                listener.onArtistInfo(url);
            }
        });
    }
}
