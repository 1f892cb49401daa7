/*
 * On a click, steps the bar's value down by one unless it is already at minValue, then passes the
 * new value through toSeekValue to the seek bar so the bar shows it.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.view.View;

class ValueBarDecrementClickListener implements View.OnClickListener {
    final ValueBar bar;

    ValueBarDecrementClickListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        Log.d("ValueBar", "buttonDown: setOnClickListener: mValue = " + bar.progress);
        Log.d("ValueBar", "buttonDown: setOnClickListener: mMinValue = " + bar.minValue);
        if (bar.progress > bar.minValue) {
            bar.progress--;
            bar.seekBar.setProgress(bar.toSeekValue(bar.progress));
        }
    }
}
