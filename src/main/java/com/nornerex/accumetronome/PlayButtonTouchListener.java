/*
 * On the first press of the play button, toggles metronome playback and shows the pause image
 * while playing or the play image while stopped.
 */
package com.nornerex.accumetronome;

import android.view.MotionEvent;
import android.view.View;

class PlayButtonTouchListener implements View.OnTouchListener {
	final MainActivity mainActivity;

	PlayButtonTouchListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			MetroAudioManager.getInstance().togglePlay();

			// set ImageView of start button
			this.mainActivity.globalPlayImage.setImageResource(
				MetroAudioManager.getInstance().isPlaying() ? R.drawable.pause : R.drawable.play);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
