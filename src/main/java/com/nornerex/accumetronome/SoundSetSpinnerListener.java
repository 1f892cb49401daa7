/*
 * Applies the sound set chosen in a spinner, looking the name up in an array indexed by spinner
 * position.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SoundSetSpinnerListener implements AdapterView.OnItemSelectedListener {
    final String[] soundSetNames;
    final ScreenSlidePageFragment fragment;

    SoundSetSpinnerListener(final ScreenSlidePageFragment fragment, final String[] soundSetNames) {
        this.fragment = fragment;
        // soundSetNames must be in the same order as the spinner entries and at least as long,
        // because the position is used directly as the index.
        this.soundSetNames = soundSetNames;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d("ScreenSlidePageFragment", "soundSetSpinner: position = " + position);
        // The progress handler gets the spinner as its view before the sound change, so any
        // progress dialog that setGlobalSound triggers can attach to it.
        ProgressDialogHandler.getInstance().setView(adapterView);
        MetroAudioManager.getInstance().setGlobalSound(soundSetNames[position], true, true, false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
