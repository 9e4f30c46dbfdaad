package com.pelnotra.player.mp3player.white.pro.lastfm;

import com.pelnotra.player.mp3player.white.pro.AppHost;
import com.pelnotra.player.mp3player.white.pro.util.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.LastFmStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ArtistInfoFetcherTest {
    private LastFmStandIn lastFm;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        lastFm = AppHost.startLastFm();
    }

    @After
    public void tearDown() throws Exception {
        lastFm.close();
    }

    private static String fetch(String artist) throws InterruptedException {
        // A one-slot queue passes the URL from whatever thread runs the callback. poll returns
        // null on timeout, so a callback that never comes fails the assertion.
        final BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        ArtistInfoFetcher.fetchArtistInfo(artist, new ArtistInfoFetcher.ArtistInfoListener() {
            @Override
            public void onArtistInfo(String url) {
                answer.add(url);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void knownArtistGivesItsLargestImageAndIsCached() throws Exception {
        String url = fetch("Aurora Lane");
        assertEquals(lastFm.baseUrl().replace("/2.0/", "/images/aurora-lane.png"), url);
        assertEquals(url, DataManager.getInstance().getArtistImageUrl("Aurora Lane"));
        assertEquals(url, fetch("Dusk Parade"));
    }

    @Test
    public void cachedValueComesBackWithoutARequest() throws Exception {
        DataManager.getInstance().saveArtistImageUrl("Unknown Band", "http://cached/image.png");
        // The server is closed before the fetch, so the cached value can only have come without a
        // request.
        lastFm.close();
        assertEquals("http://cached/image.png", fetch("Unknown Band"));
    }

    @Test
    public void missingArtistOrImagesGiveEmptyAndAreCached() throws Exception {
        assertEquals("", fetch("Unknown Band"));
        assertEquals("", DataManager.getInstance().getArtistImageUrl("Unknown Band"));
        assertEquals("", fetch("The Quiet Hours"));
        assertEquals("", DataManager.getInstance().getArtistImageUrl("The Quiet Hours"));
    }

    @Test
    public void failedRequestGivesEmptyAndCachesNothing() throws Exception {
        // Closing the server makes the request fail. The empty result is then not cached, so
        // getArtistImageUrl still returns null.
        lastFm.close();
        assertEquals("", fetch("Aurora Lane"));
        assertNull(DataManager.getInstance().getArtistImageUrl("Aurora Lane"));
    }
}
