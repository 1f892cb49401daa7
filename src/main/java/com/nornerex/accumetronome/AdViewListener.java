package com.nornerex.accumetronome;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner only after an ad loads. On failure the banner is removed from the layout.
 */
class AdViewListener extends AdListener {
	final MainActivity mainActivity;
	final AdView adView;

	AdViewListener(final MainActivity mainActivity, final AdView adView) {
		this.mainActivity = mainActivity;
		this.adView = adView;
	}

	@Override
	public void a() {
		// Each override calls super first, then logs or changes visibility.
		super.a();
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdLoaded");
		this.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(final int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdFailedToLoad");
		// GONE rather than INVISIBLE, so a failed ad takes up no space.
		this.adView.setVisibility(View.GONE);
	}

	@Override
	public void b() {
		super.b();
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdOpened");
	}

	@Override
	public void c() {
		super.c();
		Log.d("AccuMetronome", "MainActivity: AdListener: onAdClosed");
	}

	@Override
	public void d() {
		super.d();
	}

}
