package com.nornerex.accumetronome;

import android.view.View;

class ValueBarDecrementLongClickListener implements View.OnLongClickListener {
    final ValueBar bar;

    ValueBarDecrementLongClickListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onLongClick(View v) {
        // Sets repeatingDown to select the decrement branch of ValueBarRepeatUpdater. Returning
        // false leaves the long press unconsumed.
        if (bar.progress > bar.minValue) {
            bar.repeatingDown = true;
            bar.handler.post(new ValueBarRepeatUpdater(bar));
        }
        return false;
    }
}
