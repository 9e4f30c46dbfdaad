/*
 * Stand-in for the ad SDK's AdView (the SDK is not served here). It never serves an ad: loadAd
 * answers at once through the listener's failure method, b().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * No ad size or ad unit id is needed here, unlike the SDK, which throws.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) adListener.b();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
