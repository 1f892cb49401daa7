package com.nornerex.accumetronome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.nornerex.accumetronome.note.NoteManager;
import com.nornerex.accumetronome.rhythm.RhythmManager;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs the app the way a user starts it, on fresh singletons. */
final class AppRunner {
    private AppRunner() {
    }

    /** The app's singletons outlive a Robolectric test: each test starts from new ones. */
    static void resetApp() throws Exception {
        AppContextHolder.appContext = null;
        Field pendingMask = NoteManager.class.getDeclaredField("pendingMask");
        pendingMask.setAccessible(true);
        pendingMask.setInt(null, 0);
        for (Class<?> type : new Class<?>[] {MetroAudioManager.class, SoundManager.class, NoteManager.class,
                RhythmManager.class, ProgressDialogHandler.class}) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, constructor.newInstance());
        }
    }

    /** Advances the main looper's clock by the given time, running what falls due. */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Advances the clock frame by frame, drawing the window each time as a device does: Robolectric
     * draws nothing itself, and a view's scroll animation moves only when it is drawn.
     */
    static void frames(Activity activity, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Runs the main looper until the condition holds, for background work that takes real time. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(10);
            Thread.sleep(5);
        }
        idle(0);
    }

    /** The launcher's splash, until it has loaded the data and opens the main screen. */
    static Intent runSplash(ActivityController<WelcomeActivity> welcome) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the main screen", () -> (next[0] = shadowOf(welcome.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app from its launcher and returns the main screen it opens. */
    static ActivityController<MainActivity> startApp() throws InterruptedException {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, runSplash(welcome)).setup();
    }

    /** Opens the main screen directly, as a recreated activity does. */
    static ActivityController<MainActivity> openMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForClip();
        return main;
    }

    /** One touch event on the view, as the screen delivers it. */
    static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drags the bar's thumb from the middle to the given share of its width. */
    static void drag(SeekBar bar, float share) {
        long down = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float to = share >= 1 ? bar.getWidth() - 1 : bar.getWidth() * share;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, down);
        touch(bar, MotionEvent.ACTION_MOVE, (bar.getWidth() / 2f + to) / 2, y, down);
        touch(bar, MotionEvent.ACTION_MOVE, to, y, down);
        touch(bar, MotionEvent.ACTION_UP, to, y, down);
    }

    static ShadowMetroAudioManager engine() {
        return Shadow.extract(MetroAudioManager.getInstance());
    }

    /** Waits until the engine holds a clip of one bar at the current tempo and beats. */
    static void waitForClip() throws InterruptedException {
        MetroAudioManager manager = MetroAudioManager.getInstance();
        waitFor("the clip", () -> engine().clip.length == manager.getSamplesPerBeat() * manager.getBeat());
    }

    /** Draws the activity's window into a PNG file. */
    static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
