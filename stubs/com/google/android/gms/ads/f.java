package com.google.android.gms.ads;

/**
 * Stand-in for the ad request builder (no ad service is had here): a() builds the request, which
 * carries nothing.
 */
public class f {
    public f a() {
        return this;
    }
}
