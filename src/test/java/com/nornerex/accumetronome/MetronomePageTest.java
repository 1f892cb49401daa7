/*
 * Drives the main screen's metronome page under Robolectric. Each test resets the app singletons
 * and opens the main activity through AppRunner. It then acts through touches, clicks and menu
 * items, and checks the pager position, tab images, beat counter, speed bar and tap-tempo speed.
 * Time moves only when a test advances the main looper, so every wait for a beat, a repeat or a
 * hidden label is an explicit idle or frames call. Engine state is read from the shadow that
 * AppRunner.engine extracts.
 */
package com.nornerex.accumetronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MetronomePageTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The reset must come before openMain so the new activity binds to fresh singletons;
        // openMain returns only once the engine holds a clip, so every test starts with audio
        // ready.
        AppRunner.resetApp();
        controller = AppRunner.openMain();
        main = controller.get();
    }

    /**
     * Gives the resource id the view's current drawable was made from, so tab and play images
     * compare as ids.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only the image for page may show its on state; for page 1, for example, the metronome and
     * rhythm images must be off and settings on.
     */
    private void assertPage(int page) {
        assertEquals(page, main.pager.getCurrentItem());
        assertEquals(page == 0 ? R.drawable.action_on : R.drawable.action_off, imageOf(main.metronomeImage));
        assertEquals(page == 1 ? R.drawable.setting_on : R.drawable.setting_off, imageOf(main.settingsImage));
        assertEquals(page == 2 ? R.drawable.rhythm_record_on : R.drawable.rhythm_record_off,
                imageOf(main.rhythmRecordImage));
    }

    private ScreenSlidePageFragment metronomePage() {
        return ((MetronomeHandler) MetroAudioManager.getInstance().handler).fragment;
    }

    private String beatShown() {
        return ((TextView) main.findViewById(R.id.beatcount_textview)).getText().toString();
    }

    private ValueBar speedBar() {
        return main.findViewById(R.id.speed_seekbar);
    }

    private String speedShown() {
        return ((TextView) main.findViewById(R.id.speed_textview)).getText().toString();
    }

    @Test
    public void tabsSwipesAndTheMenuMoveBetweenThePages() {
        assertPage(0);
        main.rhythmTab.performClick();
        // Frames draws the window while time passes, since the pager's scroll moves only when
        // drawn; idle alone would leave the page unchanged.
        AppRunner.frames(main, 500);
        assertPage(2);
        main.settingsTab.performClick();
        AppRunner.frames(main, 500);
        assertPage(1);
        main.homeTab.performClick();
        AppRunner.frames(main, 500);
        assertPage(0);

        // a swipe to the left shows the next page
        long down = SystemClock.uptimeMillis();
        int width = main.pager.getWidth();
        int y = main.pager.getHeight() / 2;
        AppRunner.touch(main.pager, MotionEvent.ACTION_DOWN, width * 0.9f, y, down);
        // Eight moves of 5% each carry the finger from 90% to 50% of the width, 20 ms apart, so
        // the pager sees a steady leftward drag before the lift.
        for (int step = 1; step <= 8; step++) {
            AppRunner.idle(20);
            AppRunner.touch(main.pager, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.05f), y, down);
        }
        AppRunner.touch(main.pager, MotionEvent.ACTION_UP, width * 0.5f, y, down);
        AppRunner.frames(main, 1000);
        assertPage(1);

        // From page 1, next reaches the last page, where that item's title becomes the finish
        // text; previous then restores the next title and stays enabled.
        shadowOf(main).clickMenuItem(R.id.action_next);
        AppRunner.frames(main, 500);
        assertPage(2);
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals(main.getString(R.string.action_finish), menu.findItem(R.id.action_next).getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.action_previous);
        AppRunner.frames(main, 500);
        assertPage(1);
        menu = shadowOf(main).getOptionsMenu();
        assertEquals(main.getString(R.string.action_next), menu.findItem(R.id.action_next).getTitle().toString());
        assertTrue(menu.findItem(R.id.action_previous).isEnabled());
    }

    @Test
    public void playShowsEachBeatAndStopStopsTheCounter() throws Exception {
        ShadowMetroAudioManager engine = AppRunner.engine();
        View actionView = main.findViewById(R.id.actionView);
        // A lone ACTION_DOWN on the play button is enough to start playing.
        AppRunner.touch(main.globalPlayButton, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
        assertTrue(engine.playing);
        assertEquals(R.drawable.pause, imageOf(main.globalPlayImage));

        // speed 100: a beat is 600 ms; the counter shows 1..4, then starts the bar again
        StringBuilder shown = new StringBuilder();
        // The first read is at time 0, then every 600 ms (60000 / 100): beats 1 2 3 4 1 2 give
        // "123412", and each beat must also invalidate the action view so it redraws.
        for (int beat = 0; beat < 6; beat++) {
            shadowOf(actionView).clearWasInvalidated();
            AppRunner.idle(beat == 0 ? 0 : 600);
            shown.append(beatShown());
            assertTrue(shadowOf(actionView).wasInvalidated());
        }
        assertEquals("123412", shown.toString());

        AppRunner.touch(main.globalPlayButton, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
        assertFalse(engine.playing);
        assertEquals(R.drawable.play, imageOf(main.globalPlayImage));
        // Three seconds after the stop, the counter still shows 2, the last beat before it, so no
        // beat arrives once play has stopped.
        AppRunner.idle(3000);
        assertEquals("2", beatShown());

        // playing across a pause and a resume of the activity: beats come again after the resume
        AppRunner.touch(main.globalPlayButton, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
        // Play is started again before the pause; the pause turns beat notifications off in the
        // engine, and after the resume the counter begins again at 1.
        controller.pause();
        assertFalse(engine.notifyBeats);
        controller.resume();
        AppRunner.idle(0);
        assertEquals("1", beatShown());
        AppRunner.idle(600);
        assertEquals("2", beatShown());
    }

    @Test
    public void speedBarStepsRepeatsWhileHeldAndFollowsADrag() throws Exception {
        ValueBar bar = speedBar();
        MetroAudioManager manager = MetroAudioManager.getInstance();
        // Speed starts at 100; after one step up, waitForClip proves the engine rebuilt its clip
        // at 101, its length being samples per beat times four beats.
        bar.upButton.performClick();
        assertEquals(101, manager.getSpeed());
        assertEquals("101", speedShown());
        AppRunner.waitForClip();
        assertEquals(manager.getSamplesPerBeat() * 4, AppRunner.engine().clip.length);
        bar.downButton.performClick();
        bar.downButton.performClick();
        assertEquals(99, manager.getSpeed());
        // the floating label shows the value, and goes a second later
        assertNotNull(bar.labelView.getParent());
        assertEquals("99", bar.labelView.getText().toString());
        // 1100 ms is just past the label's one second, so by then it must be detached.
        AppRunner.idle(1100);
        assertNull(bar.labelView.getParent());

        // held: one more every 100 ms until the finger lifts
        long down = SystemClock.uptimeMillis();
        AppRunner.touch(bar.upButton, MotionEvent.ACTION_DOWN, 5, 5, down);
        // Speed is 99 before the hold, so a value above 100 means at least two steps came while
        // the finger stayed down.
        AppRunner.idle(1000);
        int held = manager.getSpeed();
        assertTrue("held speed " + held, held > 100);
        AppRunner.touch(bar.upButton, MotionEvent.ACTION_UP, 5, 5, down);
        // 50 ms after the lift the repeat must have ended: a further second changes neither the
        // speed nor the label.
        AppRunner.idle(50);
        int released = manager.getSpeed();
        AppRunner.idle(1000);
        assertEquals(released, manager.getSpeed());
        assertEquals(Integer.toString(released), speedShown());

        // a drag to the far right end gives the top of the range, and + stops there
        AppRunner.drag(bar.seekBar, 1);
        assertEquals(250, manager.getSpeed());
        bar.upButton.performClick();
        assertEquals(250, manager.getSpeed());
        assertEquals("250", speedShown());
    }

    @Test
    public void downStopsAtTheBottomOfTheRange() {
        ValueBar bar = speedBar();
        // From 31, the first step reaches 30 and the second is ignored, so bar and manager both
        // end at 30, not 29.
        bar.setProgress(31);
        bar.downButton.performClick();
        bar.downButton.performClick();
        assertEquals(30, MetroAudioManager.getInstance().getSpeed());
        assertEquals(30, bar.getProgress());
    }

    @Test
    public void tapTempoSetsTheSpeedFromTheTapsAndDragNudgesIt() {
        // Taps carry explicit downTime values rather than the clock, so the gaps between taps are
        // exact.
        View tap = main.findViewById(R.id.tap_button);
        View tapLayout = main.findViewById(R.id.layout_tap);
        MetroAudioManager manager = MetroAudioManager.getInstance();
        long t = SystemClock.uptimeMillis();
        // The tap layout shows only while the finger is down; a first tap has no gap to measure
        // and leaves the speed at 100.
        AppRunner.touch(tap, MotionEvent.ACTION_DOWN, 5, 5, t);
        assertEquals(View.VISIBLE, tapLayout.getVisibility());
        AppRunner.touch(tap, MotionEvent.ACTION_UP, 5, 5, t);
        assertEquals(View.GONE, tapLayout.getVisibility());
        assertEquals(100, manager.getSpeed());
        // 500 ms after the first tap gives 60000 / 500 = 120.
        AppRunner.touch(tap, MotionEvent.ACTION_DOWN, 5, 5, t + 500);
        AppRunner.touch(tap, MotionEvent.ACTION_UP, 5, 5, t + 500);
        assertEquals(120, manager.getSpeed());
        assertEquals("120", speedShown());

        // too fast and too slow change nothing
        AppRunner.touch(tap, MotionEvent.ACTION_DOWN, 5, 5, t + 700);
        AppRunner.touch(tap, MotionEvent.ACTION_UP, 5, 5, t + 700);
        assertEquals(main.getString(R.string.tapTooFast), ShadowToast.getTextOfLatestToast());
        AppRunner.touch(tap, MotionEvent.ACTION_DOWN, 5, 5, t + 3200);
        AppRunner.touch(tap, MotionEvent.ACTION_UP, 5, 5, t + 3200);
        assertEquals(main.getString(R.string.tapTooSlow), ShadowToast.getTextOfLatestToast());
        assertEquals(120, manager.getSpeed());

        // a drag up: past 40 px it adds one, then one per 10 px; a long drag down stops at 30
        long d = t + 10_000;
        // Moves count from the down point at y 500: 50 px up reads 121 and 150 px up reads 131, so
        // the extra 100 px added 10.
        AppRunner.touch(tap, MotionEvent.ACTION_DOWN, 5, 500, d);
        AppRunner.touch(tap, MotionEvent.ACTION_MOVE, 5, 450, d);
        assertEquals(121, manager.getSpeed());
        AppRunner.touch(tap, MotionEvent.ACTION_MOVE, 5, 350, d);
        assertEquals(131, manager.getSpeed());
        AppRunner.touch(tap, MotionEvent.ACTION_MOVE, 5, 5000, d);
        assertEquals(30, manager.getSpeed());
        // The lift keeps the dragged speed and hides the tap layout again.
        AppRunner.touch(tap, MotionEvent.ACTION_UP, 5, 5000, d);
        assertEquals(30, manager.getSpeed());
        assertEquals(View.GONE, tapLayout.getVisibility());
    }
}
