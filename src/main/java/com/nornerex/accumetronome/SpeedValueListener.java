/*
 * Applies a tempo picked on the speed bar. Only when the value differs from MetroAudioManager's
 * current speed does it set the new speed and write it to the fragment's speed label, so repeated
 * equal values do nothing.
 */
package com.nornerex.accumetronome;

import android.util.Log;

class SpeedValueListener implements ValueBarChangeListener {
	final ScreenSlidePageFragment mainFragment;

	SpeedValueListener(final ScreenSlidePageFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onValueChanged(final int value) {
		Log.d("ScreenSlidePageFragment", "initMainActivityComponent: speedSeekBar: setValue = " + value);
		if (MetroAudioManager.getInstance().getSpeed() != value) {
			MetroAudioManager.getInstance().setSpeed(value);
			this.mainFragment.speedTextView.setText(Integer.toString(value));
		}
	}

}
