/*
 * Moves the main pager to the settings page at index 1 and turns the settings icon on and the
 * other two off. These are the same images MainPageChangeListener sets for that page.
 */
package com.nornerex.accumetronome;

import android.view.View;

class SettingsTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	SettingsTabClickListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(final View v) {
		this.mainActivity.pager.setCurrentItem(1);
		this.mainActivity.metronomeImage.setImageResource(R.drawable.action_off);
		this.mainActivity.settingsImage.setImageResource(R.drawable.setting_on);
		this.mainActivity.rhythmRecordImage.setImageResource(R.drawable.rhythm_record_off);

	}

}
