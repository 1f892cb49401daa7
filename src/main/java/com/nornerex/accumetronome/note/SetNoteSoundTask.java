/*
 * Applies new sounds to note states on a background thread. Then, on the UI thread, it clears the
 * matching pendingMask bits, deletes sound files no note uses, and optionally asks for a clip
 * rebuild. Last, it signals the progress dialog handler.
 */
package com.nornerex.accumetronome.note;

import android.os.AsyncTask;
import android.util.Log;

import com.nornerex.accumetronome.MetroAudioManager;
import com.nornerex.accumetronome.ProgressDialogHandler;

class SetNoteSoundTask extends AsyncTask<Object, Integer, Integer> {
	final NoteManager owner;
	/**
	 * Both flags are overwritten from the task parameters in doInBackground and read later in
	 * onPostExecute.
	 */
	boolean updateSound = true;
	boolean prepareCache = true;

	SetNoteSoundTask(NoteManager owner) {
		this.owner = owner;
	}
	
	@Override
	protected Integer doInBackground(Object[] params) {
		int mask = 0;
		Log.d("NoteManager", "SetNoteSoundTask: doInBackground");

		NoteSoundPair[] pairs = (NoteSoundPair[]) params[0];
		updateSound = (boolean) params[1];
		prepareCache = (boolean) params[2];
		
		Log.d("NoteManager", "SetNoteSoundTask: doInBackground: updateSoundClip = " + updateSound + ", prepareCache = " + prepareCache);

		for (NoteSoundPair pair : pairs) {
			if (prepareCache) {
				owner.getNoteState(pair.type).assignSound(pair.sound);
			} else {
				owner.getNoteState(pair.type).setSound(pair.sound);
			}
			// one bit per note type that got a new sound
			mask |= 1 << pair.type.ordinal();
		}
		
		return mask;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A zero mask means no pairs were given, and pendingMask is then left alone. NOTE_1_8
		// alone gives 1 << 9 = 512.
		if (result > 0) {
			NoteManager.pendingMask &= ~result;
		}
		owner.deleteUnusedSoundFiles();
		if (updateSound) {
			MetroAudioManager.getInstance().setSoundClipInThread("SetNoteSoundTask = " + result);
		}

		ProgressDialogHandler.getInstance().sendEmptyMessage(2);
	}
}
