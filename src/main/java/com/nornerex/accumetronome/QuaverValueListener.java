/*
 * Passes eighth-note volume changes from a ValueBar to the audio manager as the BEAT_1_8 volume.
 */
package com.nornerex.accumetronome;

class QuaverValueListener implements ValueBarChangeListener {
    final ScreenSlidePageFragment fragment;

    QuaverValueListener(final ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int value) {
        MetroAudioManager.getInstance().setBeatVolume(BeatType.BEAT_1_8, value);
    }
}
