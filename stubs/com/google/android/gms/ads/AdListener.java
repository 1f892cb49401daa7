package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (no ad service is had here). The callbacks do nothing
 * of their own.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
