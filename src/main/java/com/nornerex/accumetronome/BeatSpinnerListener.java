/*
 * Turns spinner selections into the audio manager's beats-per-bar setting by mapping the
 * zero-based spinner position to a one-based beat count.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class BeatSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ScreenSlidePageFragment fragment;

    BeatSpinnerListener(final ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        // Spinner positions start at 0 while beat counts start at 1, so position 0 sets 1 beat and
        // position 3 sets 4 beats.
        Log.d("ScreenSlidePageFragment", "beatSpinner: position = " + index);
        MetroAudioManager.getInstance().setBeat(index + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // With no selection the beat count falls back to 1, the same value as position 0.
        Log.d("ScreenSlidePageFragment", "beatSpinner: Nothing is selected");
        MetroAudioManager.getInstance().setBeat(1);
    }
}
