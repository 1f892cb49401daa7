/*
 * Reacts to seek bar progress changes for a ValueBar. A drag by the user is converted back into
 * progress with fromSeekValue, while a change set by code keeps the progress already stored. Each
 * change refreshes the label. The value listener is notified unless rangeChanged is set, which
 * skips one notification and is then cleared.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.widget.SeekBar;

class ValueBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ValueBar bar;

    ValueBarSeekListener(ValueBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("ValueBar", "ValueBar: onProgressChanged: progress = " + progress);
        Log.d("ValueBar", "ValueBar: onProgressChanged: fromUser = " + fromUser);
        if (fromUser) {
            bar.progress = bar.fromSeekValue(progress);
        }
        Log.d("ValueBar", "ValueBar: onProgressChanged: mValue = " + bar.progress);

        bar.updateLabel(seekBar);
        if (bar.rangeChanged) {
            bar.rangeChanged = false;
            return;
        }
        if (bar.valueListener != null) {
            bar.valueListener.onValueChanged(bar.progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
