/*
 * Stand-in for the ad SDK's AdListener: a() is called when an ad has loaded, b() when loading
 * failed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }
}
