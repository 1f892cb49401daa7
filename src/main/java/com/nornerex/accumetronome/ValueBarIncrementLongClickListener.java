package com.nornerex.accumetronome;

import android.view.View;

class ValueBarIncrementLongClickListener implements View.OnLongClickListener {
    final ValueBar bar;

    ValueBarIncrementLongClickListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onLongClick(View v) {
        if (bar.progress < bar.maxValue) {
            // Sets repeatingUp to select the increment branch of ValueBarRepeatUpdater. Returning
            // false leaves the long press unconsumed.
            bar.repeatingUp = true;
            bar.handler.post(new ValueBarRepeatUpdater(bar));
        }
        return false;
    }
}
