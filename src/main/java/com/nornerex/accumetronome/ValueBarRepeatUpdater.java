package com.nornerex.accumetronome;

import android.util.Log;

class ValueBarRepeatUpdater implements Runnable {
    final ValueBar bar;

    ValueBarRepeatUpdater(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {

        Log.d("ValueBar", "ValueBar: RepeatUpdater: run");
        // repeatingUp takes precedence. While it is set, each run steps up every 100 ms until
        // maxValue. Otherwise the value steps down while repeatingDown is set, until minValue. For
        // example, stepping from 90 to a max of 100 takes ten runs, about one second.
        if (bar.repeatingUp) {
            if (bar.progress < bar.maxValue) {
                bar.progress++;
                bar.seekBar.setProgress(bar.toSeekValue(bar.progress));
                bar.handler.postDelayed(new ValueBarRepeatUpdater(bar), 100L);
            }
        } else {
            if (bar.repeatingDown && bar.progress > bar.minValue) {
                bar.progress--;
                bar.seekBar.setProgress(bar.toSeekValue(bar.progress));
                bar.handler.postDelayed(new ValueBarRepeatUpdater(bar), 100L);
            }
        }
    }
}
