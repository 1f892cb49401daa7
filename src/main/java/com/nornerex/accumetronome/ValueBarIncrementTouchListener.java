package com.nornerex.accumetronome;

import android.view.MotionEvent;
import android.view.View;

/**
 * Ends the increment repeat of a long press when the finger lifts or the touch is cancelled.
 */
class ValueBarIncrementTouchListener implements View.OnTouchListener {
    final ValueBar bar;

    ValueBarIncrementTouchListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            bar.repeatingUp = false;
        }
        // Unconsumed, so the button still sees the touch as a click or a long click.
        return false;
    }
}
