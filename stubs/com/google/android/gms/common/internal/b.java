package com.google.android.gms.common.internal;

/**
 * Stand-in for the services' argument checks (the services are not had here): a(reference)
 * refuses null and hands the reference back.
 */
public final class b {
    private b() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
