/*
 * Runs startup work for WelcomeActivity off the UI thread. In the background it logs the device
 * memory classes, stores the Application as the shared app context if none is set yet, and
 * initializes the MetroAudioManager singleton if it is not already initialized. When that
 * finishes, onPostExecute runs on the UI thread and sets the activity's isDataLoaded flag.
 */
package com.nornerex.accumetronome;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class LoadDataTask extends AsyncTask {
	final WelcomeActivity welcomeActivity;

	LoadDataTask(final WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	protected Object doInBackground(final Object[] params) {

		ActivityManager activityManager =
			(ActivityManager) this.welcomeActivity.getSystemService(Context.ACTIVITY_SERVICE);

		Log.d("WelcomeActivity", "InitData: MemoryClass = "
			+ activityManager.getMemoryClass());
		Log.d("WelcomeActivity", "InitData: LargeMemoryClass = "
			+ activityManager.getLargeMemoryClass());

		if (AppContextHolder.getAppContext() == null) {
			AppContextHolder.setAppContext(
					this.welcomeActivity.getApplication());
		}

		if (!MetroAudioManager.getInstance().isInitialized()) {
			MetroAudioManager.getInstance().init();
		}

		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);
		this.welcomeActivity.isDataLoaded = true;
	}

}
