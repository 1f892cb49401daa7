/*
 * Starts the app from its splash activity and follows it to the main screen, checking that the
 * data has loaded and each of the three pages fills its views. Uncaught exceptions from any thread
 * during the run are collected, and the test fails if there are any.
 */
package com.nornerex.accumetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppRunner.resetApp();
    }

    @Test
    public void splashLoadsTheDataThenOpensTheMainScreenWithItsThreePages() throws Exception {
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions thrown on other threads, which would otherwise pass the test
        // unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            startAndOpenThePages();
        } finally {
            // Restored even on failure, so later tests keep the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    private void startAndOpenThePages() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The returned intent is the one the splash started, and it is used below to open the main
        // activity.
        Intent next = AppRunner.runSplash(welcome);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
        assertTrue(MetroAudioManager.getInstance().isInitialized());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRunner.waitForClip();
        // The speed shown before any change is the default, 100.
        assertEquals("100", ((TextView) main.findViewById(R.id.speed_textview)).getText().toString());
        main.pager.setCurrentItem(1);
        AppRunner.idle(500);
        // Page 1 lists the five sound sets.
        assertEquals(5, ((Spinner) main.findViewById(R.id.soundSpinner)).getCount());
        main.pager.setCurrentItem(2);
        AppRunner.idle(500);
        // the Preset header and the nine presets
        assertEquals(10, ((ListView) main.findViewById(R.id.listView_rhythm)).getCount());
    }
}
