package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the analytics measurement client (no analytics service is had here). One client
 * per process; each event it is handed is written to the log with its name and parameters.
 */
public class ck {
    private static ck client;

    private final FirebaseAnalytics analytics = new FirebaseAnalytics(this);

    public static synchronized ck a(Context context) {
        if (client == null) {
            client = new ck();
        }
        return client;
    }

    /** The analytics front end of this client. */
    public FirebaseAnalytics n() {
        return analytics;
    }

    /** The event recorder of this client. */
    public ck m() {
        return this;
    }

    /** Records one event. */
    public void a(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("Analytics", line.toString());
    }
}
