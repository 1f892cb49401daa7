/*
 * Singleton holding one Note state per note type, which derives each note's offset in samples from
 * the beat length, the swing amount and swing type, and the note's own shift. initNotes must run
 * first, because until then every state field is null and getNoteState returns null. Offsets are
 * recomputed through refreshNotes when notes are created or a shift changes. Volume, pan and shift
 * setters then ask MetroAudioManager for a clip rebuild, while sound changes run through
 * SetNoteSoundTask.
 */
package com.nornerex.accumetronome.note;

import android.os.AsyncTask;
import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;
import com.nornerex.accumetronome.MetroAudioManager;
import com.nornerex.accumetronome.ProgressDialogHandler;
import com.nornerex.accumetronome.sound.Sound;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;

public class NoteManager {
	private static NoteManager instance = new NoteManager();

	Note quarter1 = null;
	Note quarter2 = null;
	Note quarter3 = null;
	Note quarter4 = null;
	Note quarter5 = null;
	Note quarter6 = null;
	Note quarter7 = null;
	Note quarter8 = null;
	Note quarter9 = null;
	Note eighth = null;
	Note sixteenthDouble = null;
	Note sixteenthQuad = null;
	Note tripletDouble = null;
	Note tripletTriple = null;

	/**
	 * One bit per note type, at its ordinal; SetNoteSoundTask clears the bits of the types whose
	 * sound it has just applied.
	 */
	static int pendingMask = 0;

	public static NoteManager getInstance() {
		return instance;
	}
	
    /**
     * Every note type is added with its current offset, and the list is then sorted ascending by
     * offset.
     */
    public NoteLevelList getNoteLevels() {
    	NoteLevelList result = new NoteLevelList();
    	
    	for (NoteType t : NoteType.values()) {
    		result.add(new NoteLevel(t, getNoteOffset(t)));
    	}

    	result.sort();
    	return result;
    }

	public int getNoteOffset(NoteType type) {
		return getNoteState(type).getOffset();
	}
	
	public void initNotes() {
		quarter1 = new Note(NoteType.NOTE_1_4_1);
		quarter2 = new Note(NoteType.NOTE_1_4_2);
		quarter3 = new Note(NoteType.NOTE_1_4_3);
		quarter4 = new Note(NoteType.NOTE_1_4_4);
		quarter5 = new Note(NoteType.NOTE_1_4_5);
		quarter6 = new Note(NoteType.NOTE_1_4_6);
		quarter7 = new Note(NoteType.NOTE_1_4_7);
		quarter8 = new Note(NoteType.NOTE_1_4_8);
		quarter9 = new Note(NoteType.NOTE_1_4_9);

		eighth = new Note(NoteType.NOTE_1_8);
		sixteenthDouble = new Note(NoteType.NOTE_1_16_2);
		sixteenthQuad = new Note(NoteType.NOTE_1_16_4);
		tripletDouble = new Note(NoteType.NOTE_1_3_2);
		tripletTriple = new Note(NoteType.NOTE_1_3_3);

		// Offsets depend on tempo and swing, so each new state gets its offset computed right
		// away.
		refreshAllNotes();
	}

	public void refreshAllNotes() {
		refreshNotes(NoteType.values());
	}

	public void refreshNotes(NoteType[] types) {
		int samplesPerBeat = MetroAudioManager.getInstance().getSamplesPerBeat();
		for (NoteType t : types) {
			Note state = getNoteState(t);
			int offset = computeNoteDuration(t, samplesPerBeat);
			int shiftOffset = adjustNoteDuration(t, samplesPerBeat);
			// With 1000 samples per beat, swing 0, swing type 0 and shift 10, an eighth gets 500 +
			// 50 = 550.
			state.setOffset(offset + shiftOffset);			
		}
	}

	public Note getNoteState(NoteType noteType) {
		
		Note state = null;
		
		// Every enum value has a case, so after initNotes this never returns null.
		switch (noteType) {
			case NOTE_1_4_1: state = quarter1; break;
			case NOTE_1_4_2: state = quarter2; break;
			case NOTE_1_4_3: state = quarter3; break;
			case NOTE_1_4_4: state = quarter4; break;
			case NOTE_1_4_5: state = quarter5; break;
			case NOTE_1_4_6: state = quarter6; break;
			case NOTE_1_4_7: state = quarter7; break;
			case NOTE_1_4_8: state = quarter8; break;
			case NOTE_1_4_9: state = quarter9; break;
			case NOTE_1_8: state = eighth; break;
			case NOTE_1_16_2: state = sixteenthDouble; break;
			case NOTE_1_16_4: state = sixteenthQuad; break;
			case NOTE_1_3_2: state = tripletDouble; break;
			case NOTE_1_3_3: state = tripletTriple; break;
		}
		return state;
	}

	int computeNoteDuration(NoteType noteType, int samplesPerBeat) {
		
		int duration = 0;
		
		switch (noteType) {

			case NOTE_1_4_1:
			case NOTE_1_4_2:
			case NOTE_1_4_3:
			case NOTE_1_4_4:
			case NOTE_1_4_5:
			case NOTE_1_4_6:
			case NOTE_1_4_7:
			case NOTE_1_4_8:
			case NOTE_1_4_9:
				// Quarter types get offset 0 here, and adjustNoteDuration adds nothing for them,
				// so their stored offset is 0.
				duration = 0;
				break;

			default:
				int swing = MetroAudioManager.getInstance().getSwing();
				int swingType = MetroAudioManager.getInstance().getSwingType();
				// swing setting turned into a fraction of the beat
				float bias = 50 + (swing * 17f / 100);
				// Swing 0 gives a bias of 0.5, swing 50 gives (50 + 8.5) / 100 = 0.585, and swing
				// 100 gives 0.67.
				bias /= 100;
				
				// Type 0 and any unknown value use shiftedDuration, 1 uses tripletShiftedDuration,
				// 2 uses offbeatDuration. At bias 0.5 all three place the eighth, both sixteenths
				// and both triplets at 500, 250, 750, 333 and 666 for 1000 samples per beat.
				switch (swingType) {
					case 0: duration = shiftedDuration(noteType, samplesPerBeat, bias); break;
					case 1: duration = tripletShiftedDuration(noteType, samplesPerBeat, bias); break;
					case 2: duration = offbeatDuration(noteType, samplesPerBeat, bias); break;
					default: duration = shiftedDuration(noteType, samplesPerBeat, bias); break;
				}
		}


		return duration;
	}
	
	int offbeatDuration(NoteType noteType, int samplesPerBeat, float bias) {

		int duration = 0;
		
		// The eighth stays at half a beat whatever the swing. With bias 0.6 and 1000 samples the
		// sixteenths fall at 300 and 800, and the triplets at 1000 * 0.6 / 1.267 = 473 and 789.
		float tripletFactor = (1-bias) * (1-bias) / bias;
		
		switch (noteType) {
			case NOTE_1_8: duration = samplesPerBeat / 2; break;
			case NOTE_1_16_2: duration = (int)((samplesPerBeat / 2f) * bias); break;
			case NOTE_1_16_4: duration = (int)((samplesPerBeat / 2f) * (1 + bias)); break;
			case NOTE_1_3_2: duration = (int)(samplesPerBeat * bias / (1 + tripletFactor)); break;
			case NOTE_1_3_3: duration = (int)(samplesPerBeat * 1f / (1 + tripletFactor)); break;
		}

		return duration;
	}

	int tripletDuration(int samplesPerBeat, int speedShift) {
		// A shift of 50 moves the note by a whole third of a beat. With 1000 samples and shift 10,
		// that is 333 * 10 / 50 = 66, with integer division truncating at each step.
		return ((samplesPerBeat * 1 / 3) * speedShift / 50);
	}

	int tripletShiftedDuration(NoteType noteType, int samplesPerBeat, float bias) {
		int duration = 0;
		
		// Positions are divided by 1 + tripletFactor + tripletLast. With bias 0.6 that sum is 1 +
		// 0.267 + 0.178 = 1.444, so an eighth falls at 1000 / 1.444 = 692 samples.
		float tripletFactor = (1-bias) * (1-bias) / bias;
		float tripletLast = (1-bias) * tripletFactor / bias;
		switch (noteType) {
		case NOTE_1_8: duration = (int)(samplesPerBeat / (1 + tripletFactor + tripletLast)); break;
		case NOTE_1_16_2: duration = (int)(samplesPerBeat * bias / (1 + tripletFactor + tripletLast)); break;
		case NOTE_1_16_4: duration = (int)(samplesPerBeat * (1+tripletFactor) / (1 + tripletFactor + tripletLast)); break;
		case NOTE_1_3_2: duration = (int)(samplesPerBeat * bias / (1 + tripletFactor)); break;
		case NOTE_1_3_3: duration = (int)(samplesPerBeat * 1 / (1 + tripletFactor)); break;
		}
	
		return duration;
	}

	int quarterDuration(int samplesPerBeat, int speedShift) {
		// A shift of 50 moves the note by a full quarter of a beat. With 1000 samples and shift
		// 10, that is 250 * 10 / 50 = 50, and negative shifts give negative adjustments.
		return ((samplesPerBeat * 1 / 4) * speedShift / 50);
	}
	
	int shiftedDuration(NoteType noteType, int samplesPerBeat, float bias) {
		// The eighth falls at bias of the beat, and each of the two parts is split by bias again.
		// With bias 0.6 and 1000 samples, the eighth is at 600 and the sixteenths are at 360 and
		// 240 + 600 = 840.
		int duration = 0;
		switch (noteType) {
			case NOTE_1_8: duration = (int)(samplesPerBeat * bias); break;
			case NOTE_1_16_2: duration = (int)(samplesPerBeat * bias * bias); break;
			case NOTE_1_16_4: duration = (int)(samplesPerBeat * (1-bias) * bias + samplesPerBeat * bias); break;
			case NOTE_1_3_2: duration = (int)(samplesPerBeat * (2 * bias * bias) / (2 * bias + (1-bias))); break;
			case NOTE_1_3_3: duration = (int)(samplesPerBeat * (2 * bias) / (2 * bias + (1-bias))); break;
		}
		return duration;
	}


	/**
	 * Quarter types get no shift. The amount comes from the note's stored shift, which
	 * getNoteShift returns.
	 */
	int adjustNoteDuration(NoteType noteType, int samplesPerBeat) {
		int duration = 0;
		
		switch (noteType) {
			case NOTE_1_8:		
			case NOTE_1_16_2:
			case NOTE_1_16_4: duration = quarterDuration(samplesPerBeat, getNoteShift(noteType)); break;
			case NOTE_1_3_2:
			case NOTE_1_3_3: duration = tripletDuration(samplesPerBeat, getNoteShift(noteType));
		}

		return duration;
	}



	public void setNoteShift(NoteType type, int shift) {
		getNoteState(type).setShift(shift);
		
		// Only this type's offset is recomputed, since adjustNoteDuration reads the shift of the
		// type being refreshed.
		refreshNotes(new NoteType[] {type});
		// This runs after refreshNotes, so the offset is already updated when the rebuild is
		// requested; the string only labels the change.
		MetroAudioManager.getInstance().setSoundClipInThread("setNoteShift: " + type + " = " + shift);
	}

	public void setNotePan(NoteType type, int pan) {
		getNoteState(type).setPan(pan);
		MetroAudioManager.getInstance().setSoundClipInThread("setNotePan: " + type + " = " + pan);
	}

	public int getNoteShift(NoteType type) {
		return getNoteState(type).getShift();
	}

	public int getNoteVolume(NoteType type) {
		return getNoteState(type).getVolume();
	}

	public void setNoteSound(NoteType type, Sound newSound, boolean updateSoundClip, boolean async) {
		Log.d("NoteManager", "setNoteSound 2");
		applyNoteSounds(new NoteSoundPair[] { new NoteSoundPair(type, newSound) }, updateSoundClip, async);
	}

	public void setNoteSoundByName(NoteType type, String strSound, boolean updateSoundClip, boolean async) {
		Log.d("NoteManager", "setNoteSound 1");
		// The name is looked up in SoundManager's current sound set before delegating.
		Sound newSound = SoundManager.getInstance().getSoundByName(SoundManager.getInstance().getSoundSetName(), strSound);
		setNoteSound(type, newSound, updateSoundClip, async);
	}
	
	public void setNoteEnabled(NoteType type, boolean enabled) {
		getNoteState(type).setSoundEnabled(enabled);
	}
	
	public void applyNoteSounds(NoteSoundPair[] pairs, boolean updateSoundClip, boolean prepareCache) {
		Log.d("NoteManager", "setNoteSound 3");
		// Message 1 goes to the progress dialog handler before the work starts, and the task's
		// onPostExecute sends message 2 when it ends.
		ProgressDialogHandler.getInstance().sendEmptyMessage(1);
		
		SetNoteSoundTask task = new SetNoteSoundTask(this);

		// The serial executor runs queued tasks one at a time in submission order, so overlapping
		// sound changes apply in call order. The three parameters must keep this order because
		// doInBackground reads them by index. setNoteSound's async argument arrives here as
		// prepareCache.
		task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, pairs, updateSoundClip, prepareCache);
	}

	/**
	 * Deletes every .wav or .mp3 in the app's files directory whose name without extension matches
	 * no note's sound, using the override path when the note has one. Extensions are ignored, so
	 * click.wav is kept when a note's sound is click.mp3.
	 */
	void deleteUnusedSoundFiles() {
		File[] files = AppContextHolder.getAppContext().getFilesDir().listFiles();
		for (File file : files) {
			if (file.getName().endsWith(".wav") || file.getName().endsWith(".mp3")) {
				boolean used = false;

				// Only the last extension is stripped, so a.b.wav becomes a.b.
				String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));

				for (NoteType t : NoteType.values()) {
					Note state = getNoteState(t);
					String soundFile = (state.usesOverride() ? state.getSound().getOverridePath() : state.getSound().getFileName());
					int dotpos = soundFile.lastIndexOf(".");
					if (fileName.equals(soundFile.substring(0, dotpos))) {
						used = true;
						break;
					}
				}

				if (!used) {
					file.delete();
				}
				
			}
		}		
	}

	public Sound getNoteSound(NoteType type) {
		return getNoteState(type).getSound();
	}
	
	public int getNoteRepeat(NoteType type) {
		return getNoteState(type).getSoundAccent();
	}

	public String getNoteName(NoteType type) {
		return getNoteSound(type).getNoteKey();
	}

	public void setNoteVolume(NoteType type, int volume) {
		getNoteState(type).setVolume(volume);
		MetroAudioManager.getInstance().setSoundClipInThread("setNoteVolume: " + type + " = " + volume);		
	}

	public short[] getNoteSamples(NoteType type) {
		return getNoteState(type).getSamples();
	}

	public int getNotePan(NoteType type) {
		return getNoteState(type).getPan();
	}

	public void resetNotes() {
		for (NoteType type : NoteType.values()) {
			getNoteState(type).save();
		}
	}
}
