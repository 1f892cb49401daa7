/*
 * On a click, steps the bar's value up by one unless it is already at maxValue, then passes the
 * new value through toSeekValue to the seek bar so the bar shows it.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.view.View;

class ValueBarIncrementClickListener implements View.OnClickListener {
    final ValueBar bar;

    ValueBarIncrementClickListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        Log.d("ValueBar", "buttonUp: setOnClickListener: mValue = " + bar.progress);
        Log.d("ValueBar", "buttonUp: setOnClickListener: mMaxValue = " + bar.maxValue);
        if (bar.progress < bar.maxValue) {
            bar.progress++;
            bar.seekBar.setProgress(bar.toSeekValue(bar.progress));
        }
    }
}
