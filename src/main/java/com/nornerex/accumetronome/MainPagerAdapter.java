/*
 * Feeds the main ViewPager exactly three pages. Each page is a ScreenSlidePageFragment whose page
 * number is its position, and that number picks the metronome, settings or rhythm layout.
 */
package com.nornerex.accumetronome;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity mainActivity;

	public MainPagerAdapter(final MainActivity mainActivity, final FragmentManager fragmentManager) {
		super(fragmentManager);
		this.mainActivity = mainActivity;
	}

	@Override
	public Fragment getItem(final int position) {
		return ScreenSlidePageFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return 3;
	}

}
