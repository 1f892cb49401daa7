package com.nornerex.accumetronome;

import android.view.MotionEvent;
import android.view.View;

/**
 * Ends the decrement repeat of a long press when the finger lifts or the touch is cancelled.
 */
class ValueBarDecrementTouchListener implements View.OnTouchListener {
    final ValueBar bar;

    ValueBarDecrementTouchListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            bar.repeatingDown = false;
        }
        // Unconsumed, so the button still sees the touch as a click or a long click.
        return false;
    }
}
