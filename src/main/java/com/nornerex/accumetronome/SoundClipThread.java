/*
 * Loops forever, blocking on the audio manager's clip queue and calling setSoundClip once for each
 * item taken; the item itself is only logged. If take is interrupted, the stack trace is printed,
 * setSoundClip is skipped and the loop continues.
 */
package com.nornerex.accumetronome;

import android.util.Log;

class SoundClipThread extends Thread {
	final MetroAudioManager audioManager;

	SoundClipThread(final MetroAudioManager audioManager) {
		this.audioManager = audioManager;
	}

	@Override
	public void run() {

		while (true) {
			try {
				Log.d("MetroAudioManager", "MetroAudioManager: SetSoundClipThread: task = " + this.audioManager.clipQueue.take());
				this.audioManager.setSoundClip();
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
