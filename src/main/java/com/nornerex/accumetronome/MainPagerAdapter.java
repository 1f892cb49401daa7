package com.nornerex.accumetronome;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.a.a.h;

/**
 * Supplies one fragment per page from its page index.
 */
class MainPagerAdapter extends h {
	final MainActivity mainActivity;

	public MainPagerAdapter(final MainActivity mainActivity, final FragmentManager fragmentManager) {
		super(fragmentManager);
		this.mainActivity = mainActivity;
	}

	@Override
	public Fragment a(final int position) {
		return ScreenSlidePageFragment.newInstance(position);
	}

	@Override
	public int b() {
		// Three pages, matching the indices 0 to 2 that ScreenSlidePageFragment inflates.
		return 3;
	}

}
