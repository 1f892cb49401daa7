/*
 * Passes quarter-note volume changes from a ValueBar straight to the audio manager as the BEAT_1_4
 * volume.
 */
package com.nornerex.accumetronome;

import android.util.Log;

class QuarterValueListener implements ValueBarChangeListener {
    final ScreenSlidePageFragment fragment;

    QuarterValueListener(final ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int value) {
        Log.d("ScreenSlidePageFragment", "initMainSettingsComponent: quaterSeekBar: setValue = " + value);
        // The value is passed on unchanged, so its range is whatever range the ValueBar was given.
        MetroAudioManager.getInstance().setBeatVolume(BeatType.BEAT_1_4, value);
    }
}
