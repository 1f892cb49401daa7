/*
 * Holds one process-wide Context in a static field, which is null until the package-private setter
 * stores one; the public getter returns whatever was stored last.
 */
package com.nornerex.accumetronome;

import android.content.Context;

public class AppContextHolder {
    static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    static void setAppContext(Context context) {
        appContext = context;
    }
}
