/*
 * Shows one loading ProgressDialog for message what 1 and dismisses it for what 2, with showCount
 * tracking nested requests. The dialog opens only when the count is zero, no dialog exists, and
 * the anchor view from setView is set and on screen. It closes only when the count is one. Because
 * the instance is shared, each show message needs one matching dismiss message for the count to
 * return to zero.
 */
package com.nornerex.accumetronome;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

public class ProgressDialogHandler extends Handler {
	/**
	 * Static Instance
	 */
	private static ProgressDialogHandler instance = new ProgressDialogHandler();

	/**
	 * @return an instance
	 */
	public static ProgressDialogHandler getInstance() {
		Log.d("ProgressHandler", "getInstance");
		return instance;
	}

	/**
	 * Initializes this singleton.
	 */
	public static void init() {
		Log.d("ProgressHandler", "init");
	}

	/**
	 * It is anchor view for showing ProgressDialog.
	 */
	View anchorView = null;

	/**
	 * Progress dialog
	 */
	ProgressDialog progressDialog = null;

	/**
	 * It manages times of ProgressDialog shown.
	 */
	int showCount = 0;

	/**
	 * @param view
	 */
	void setView(final View view) {
		Log.d("ProgressHandler", "setView: view = " + view.toString());
		this.anchorView = view;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1: // show progress dialog
			Log.d("ProgressHandler", "handleMessage: SHOW_PROGRESS_DIALOG: showProgressDialog = " + this.showCount);
			if (this.showCount == 0 && this.progressDialog == null && this.anchorView != null && this.anchorView.isShown()) {
				Log.d("ProgressHandler", "handleMessage: SHOW_PROGRESS_DIALOG: show ProgressDialog");
				this.progressDialog
						= ProgressDialog.show(
							this.anchorView.getContext(),
							AppContextHolder.getAppContext().getResources().getString(R.string.progressDialog_loading),
							AppContextHolder.getAppContext().getResources().getString(R.string.progressDialog_wait));
			}
			// The count rises even when no dialog was opened. If the anchor was missing or hidden
			// at the first request, later show requests open nothing until dismisses bring the
			// count back to zero.
			++this.showCount;
			break;
		case 2: // dismiss progress dialog

			Log.d("ProgressHandler", "handleMessage: DISMISS_PROGRESS_DIALOG: showProgressDialog = " + this.showCount);
			if (this.showCount == 1 && this.progressDialog != null) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
			--this.showCount;
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
