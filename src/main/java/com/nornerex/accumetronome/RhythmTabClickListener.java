/*
 * Moves the main pager to the rhythm page at index 2 and turns the rhythm icon on and the other
 * two off. These are the same images MainPageChangeListener sets for that page.
 */
package com.nornerex.accumetronome;

import android.view.View;

class RhythmTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	RhythmTabClickListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(final View v) {
		this.mainActivity.pager.setCurrentItem(2);
		this.mainActivity.metronomeImage.setImageResource(R.drawable.action_off);
		this.mainActivity.settingsImage.setImageResource(R.drawable.setting_off);
		this.mainActivity.rhythmRecordImage.setImageResource(R.drawable.rhythm_record_on);

	}

}
