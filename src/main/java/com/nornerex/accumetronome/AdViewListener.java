/*
 * Drives the visibility of one banner AdView from its ad callbacks: a successful load shows the
 * view and a failed load hides it, while the open and close callbacks only write debug log lines.
 * Each override calls the superclass handler first.
 */
package com.nornerex.accumetronome;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AdViewListener extends AdListener {
	final MainActivity mainActivity;
	final AdView adView;

	AdViewListener(final MainActivity mainActivity, final AdView adView) {
		this.mainActivity = mainActivity;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdLoaded");
		this.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(final int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdFailedToLoad");
		// GONE rather than INVISIBLE, so the empty banner takes no space in the layout.
		this.adView.setVisibility(View.GONE);
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdOpened");
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

}
