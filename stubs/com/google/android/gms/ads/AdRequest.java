package com.google.android.gms.ads;

/**
 * Stand-in for the ad request (no ad service is had here): its Builder's build() makes the
 * request, which carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
