/*
 * Tracks tap and drag gestures on one view to set the tempo. Taps compute beats per minute from
 * the time between successive presses and, when in range, set the speed bar. A vertical drag
 * changes the speed by 1 BPM per 10 pixels, clamped to 30..250. The tap overlay is shown on press
 * and hidden on release or cancel.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class TapTempoTouchListener implements View.OnTouchListener {
    final ScreenSlidePageFragment fragment;
    private float downX;
    private float downY;
    private boolean dragging;
    private int startSpeed;
    /**
     * Stores the press time of the previous tap in event time milliseconds. It is 0 after a drag
     * or cancel, so the next tap measures against 0 and gives a tiny BPM.
     */
    long lastDownTime;
    /**
     * Holds the BPM computed on the last press and is judged on release.
     */
    float tapBpm;

    TapTempoTouchListener(final ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
        downX = 0;
        downY = 0;
        dragging = false;
        startSpeed = 0;
        lastDownTime = 0;
        tapBpm = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("ScreenSlidePageFragment", "onTouch = " + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startSpeed = MetroAudioManager.getInstance().getSpeed();
                long downTime = event.getDownTime();
                // Two presses 500 ms apart give 60 / 500 * 1000 = 120 BPM. The first tap after a
                // reset divides by the whole uptime and lands below 20.
                tapBpm = 60.0f / (downTime - lastDownTime) * 1000.0f;
                Log.d("ScreenSlidePageFragment", "Tap Speed= " + tapBpm);
                lastDownTime = downTime;
                fragment.tapLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                startSpeed = 0;
                if (!dragging) {
                    // Below 20 BPM the tap is ignored silently. This covers the first tap of a
                    // series, so only the second and later taps can change the speed.
                    if (tapBpm < 20);
                    else if (tapBpm > 250)
                        Toast.makeText(v.getContext(), R.string.tapTooFast, Toast.LENGTH_SHORT).show();
                    else if (tapBpm < 30)
                        Toast.makeText(v.getContext(), R.string.tapTooSlow, Toast.LENGTH_SHORT).show();
                    else
                        fragment.speedBar.setProgress((int)tapBpm);
                }
                else {
                    // A drag ends the tap series, so the next press starts a fresh measurement.
                    lastDownTime = 0;
                    tapBpm = 0;
                }
                dragging = false;
                fragment.tapLayout.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                int speedChange = 0;
                // Screen y grows downward, so the sign is flipped to make dragging up positive.
                // Dividing by 10 turns pixels into BPM steps: a 45 px upward drag gives 4.
                int intDeltaY = (int)deltaY * -1;
                intDeltaY /= 10;

                if (!dragging) {
                    // A drag starts only past 3 steps (at least 40 px) and then moves just 1 BPM,
                    // so small finger movements during a tap do not change the speed.
                    if (intDeltaY > 3) {
                        speedChange = 1;
                        dragging = true;
                    }
                    else if (intDeltaY < -3) {
                        speedChange = -1;
                        dragging = true;
                    }
                }
                else
                    speedChange = intDeltaY;

                if (speedChange != 0) {
                    int newSpeed = speedChange + startSpeed;
                    Log.d("ScreenSlidePageFragment", "onTouch: ACTION_MOVE: newSpeed = " + newSpeed);
                    if (newSpeed < 30)
                        newSpeed = 30;
                    else if (newSpeed > 250)
                        newSpeed = 250;

                    fragment.speedBar.setProgress(newSpeed);
                    // The new speed becomes the base, and the anchor moves to the current point,
                    // so each move adds only the distance since the last change.
                    startSpeed = newSpeed;
                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                dragging = false;
                startSpeed = 0;
                lastDownTime = 0;
                tapBpm = 0;
                fragment.tapLayout.setVisibility(View.GONE);
                break;

        }
        // Always consumes the event, so the view keeps getting the MOVE and UP events of the
        // gesture.
        return true;
    }
}
