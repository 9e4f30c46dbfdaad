/*
 * Gives activities shared behaviour: event subscription, a banner ad lifecycle, view binding on
 * setContentView, and setting a ringtone chosen from a song menu. Subclasses list event ids in
 * getEventIds and receive them in onEvent; one listener is registered for each id in onCreate and
 * removed in onDestroy. setContentView binds views and, when an ad view exists and shouldShowAds
 * allows, hides the banner, loads an ad and lets the listener callbacks decide whether it shows.
 */
package com.pelnotra.player.mp3player.white.pro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelnotra.player.mp3player.white.pro.R;
import com.pelnotra.player.mp3player.white.pro.events.PlayerEvents;
import com.pelnotra.player.mp3player.white.pro.widget.SongMenuDialog;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity implements SongMenuDialog.RingtoneCallback {
    /**
     * Null when the layout has no ad_view, so every use checks for null first.
     */
    @Nullable @BindView(R.id.ad_view) AdView mAdView;

    /**
     * Last ringtone asked for, kept so the result of the permission screen can still apply it.
     */
    private Uri ringtoneUri;

    /**
     * A single instance, so the same object is passed to register and unregister and each removal
     * matches a registration.
     */
    private PlayerEvents.EventListener eventListener = new PlayerEvents.EventListener() {
        @Override
        public void onEvent(int eventId, Object... args) {
            BaseActivity.this.onEvent(eventId, args);
        }
    };

    /**
     * @return List of event ids that we need notification when any of those happen
     */
    protected int[] getEventIds() {
        // Returning null subscribes to nothing, which is the default.
        return null;
    }

    /**
     * This is the callback interface of Event system
     *
     * @param eventId Event id
     * @param args    This is optional data that may be passed when event happen
     */
    protected void onEvent(int eventId, Object... args) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getEventIds is called again in onDestroy, so it has to return the same ids both times or
        // some registrations are never removed.
        if (getEventIds() != null) {
            for (int eventId : getEventIds()) {
                PlayerEvents.register(eventListener, eventId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed after super here and paused before super in onPause, so the ad runs only while
        // the activity is in the foreground.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (getEventIds() != null) {
            for (int eventId : getEventIds()) {
                PlayerEvents.unregister(eventListener, eventId);
            }
        }

        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Set as ringtone from a song menu: at once when the app may write settings, else after the
     * write-settings screen (request code 13) has granted it.
     */
    @Override
    public void onRingtoneSelected(Uri path) {
        ringtoneUri = path;
        // Otherwise only the uri is stored; this method does not open the permission screen
        // itself.
        if (SongMenuDialog.canWriteSettings(this)) SongMenuDialog.setRingtone(this, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings.System.canWrite exists only from API 23, so the version check comes first; on
        // older versions a result with this code does nothing.
        if (requestCode == 13 && ringtoneUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.System.canWrite(this)) {
            SongMenuDialog.setRingtone(this, ringtoneUri);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding comes after the layout is inflated, since the views it looks up only exist from
        // then on.
        ButterKnife.bind(this);
        if (mAdView != null && shouldShowAds()) {

            // Hidden until an ad arrives, so an empty banner takes no space.
            mAdView.setVisibility(View.GONE);
            // a() shows the banner; b() destroys the ad view and hides it again.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void b() {
                    mAdView.destroy();
                    mAdView.setVisibility(View.GONE);
                }
            });
            // Each b call adds one of these fixed strings to the request before it is built.
            final AdRequest adRequest = new AdRequest.Builder()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .b("8F1F546F7621C8AA2E97110B5EB7B8C7")
                    .b("2DFA0AFE7C0C9B7B32B869F3C5DEDA55")
                    .b("C74BBFDBAFA4820BA8C2953CCF73D736")
                    .b("DCC0AD0A2BADCE62CC3EAB97B323CD1D")
                    .b("91392D9E37D2DC52625BF1AFD53A20FE")
                    .b("1D09BC07C09695A254028B1C575E4451")
                    .b("5A9FA51C42D7D7B944114173DA697EA9")
                    .b("782435BDF68832BB828DE8ACFAD49F4C")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }


    public boolean shouldShowAds() {
        // Calendar months count from zero, so month > 6 holds from the eighth month on; any year
        // after the one in the code returns true whatever the month, and earlier years return true
        // only in those late months.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        Log.d("showads","year: "+year);
        Log.d("showads","month: "+month);
        return year > 2018 || month > 6;
    }
}
