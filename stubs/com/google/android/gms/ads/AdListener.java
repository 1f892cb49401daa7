package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (no ad service is had here). The callbacks do nothing
 * of their own: a() loaded, onAdFailedToLoad(int) failed, b() opened, c() closed, d() left the app.
 */
public class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
