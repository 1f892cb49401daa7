/*
 * Passes each value from the semiquaver bar to MetroAudioManager as the BEAT_1_16 beat volume.
 */
package com.nornerex.accumetronome;

class SemiquaverValueListener implements ValueBarChangeListener {
	final ScreenSlidePageFragment mainFragment;

	SemiquaverValueListener(final ScreenSlidePageFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onValueChanged(final int value) {
		MetroAudioManager.getInstance().setBeatVolume(BeatType.BEAT_1_16, value);
	}

}
