/*
 * Passes each value from the triplet bar to MetroAudioManager as the BEAT_1_3 beat volume.
 */
package com.nornerex.accumetronome;

class TripletValueListener implements ValueBarChangeListener {
	final ScreenSlidePageFragment mainFragment;

	TripletValueListener(final ScreenSlidePageFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onValueChanged(final int value) {
		MetroAudioManager.getInstance().setBeatVolume(BeatType.BEAT_1_3, value);
	}

}
