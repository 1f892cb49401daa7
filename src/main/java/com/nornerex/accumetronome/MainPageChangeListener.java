/*
 * Keeps MainActivity's three tab icons in step with the ViewPager. On each page selection the
 * options menu is invalidated so it is rebuilt for the new page. For a known page, exactly one of
 * the metronome, settings and rhythm icons is switched to its "on" image.
 */
package com.nornerex.accumetronome;

import android.support.v4.view.ViewPager;

class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity mainActivity;

	MainPageChangeListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Updates the tab images for the given page.
	 *
	 * @param position	Position index of the page.
	 */
	@Override
	public void onPageSelected(final int position) {
		// Reload menu
		this.mainActivity.invalidateOptionsMenu();

		// Positions follow the pager's page order: 0 is metronome, 1 is settings and 2 is rhythm.
		// Any other position leaves all three icons as they were.
		switch (position) {
		case 0:
			this.mainActivity.metronomeImage.setImageResource(R.drawable.action_on);
			this.mainActivity.settingsImage.setImageResource(R.drawable.setting_off);
			this.mainActivity.rhythmRecordImage.setImageResource(R.drawable.rhythm_record_off);
			break;
		case 1:
			this.mainActivity.metronomeImage.setImageResource(R.drawable.action_off);
			this.mainActivity.settingsImage.setImageResource(R.drawable.setting_on);
			this.mainActivity.rhythmRecordImage.setImageResource(R.drawable.rhythm_record_off);
			break;
		case 2:
			this.mainActivity.metronomeImage.setImageResource(R.drawable.action_off);
			this.mainActivity.settingsImage.setImageResource(R.drawable.setting_off);
			this.mainActivity.rhythmRecordImage.setImageResource(R.drawable.rhythm_record_on);
			break;
		default:
		}

	}

}
