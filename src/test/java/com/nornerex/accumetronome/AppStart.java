/*
 * Runs the launch path end to end under Robolectric and prints each step. It resets the app
 * singletons and builds the splash activity. It then waits for the intent the splash starts once
 * its data has loaded, and builds the main activity from that intent. After the engine holds its
 * clip, it moves the pager to each page in turn and saves a screenshot of each.
 */
package com.nornerex.accumetronome;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=AppStart): launches the app as a user does, under
 * Robolectric, and writes a picture of the splash and of each page under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Entry i labels pager page i, and screenshot i + 1 is named from it, so the order has to
     * follow the pager's pages.
     */
    private static final String[] PAGES = {"metronome", "settings", "rhythms"};

    @Test
    public void start() throws Exception {
        AppRunner.resetApp();
        System.out.println("Start: launching WelcomeActivity");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // One second of main-looper time lets the splash lay out before the picture is taken,
        // while its data may still be loading.
        AppRunner.idle(1000);
        System.out.println("Start: splash shown: " + AppRunner.screenshot(welcome.get(), "0-splash"));
        Intent next = AppRunner.runSplash(welcome);
        System.out.println("Start: data loaded (sound sets " + String.join(", ",
                com.nornerex.accumetronome.sound.SoundManager.getInstance().getSoundSetLabels())
                + "); splash over, opening " + next.getComponent().getShortClassName());

        // Building from next hands the splash's intent to the main activity, as a real launch
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRunner.waitForClip();
        for (int page = 0; page < PAGES.length; page++) {
            main.pager.setCurrentItem(page);
            // 1.5 s of looper time lets the page change and its queued work run before the window
            // is drawn into the file.
            AppRunner.idle(1500);
            System.out.println("Start: page " + page + " (" + PAGES[page] + "): "
                    + AppRunner.screenshot(main, (page + 1) + "-" + PAGES[page]));
        }
        System.out.println("Start: done");
    }
}
