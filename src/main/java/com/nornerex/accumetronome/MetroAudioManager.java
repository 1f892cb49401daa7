/*
 * Builds one looping PCM clip covering a bar of the metronome and hands it to a native audio
 * engine, while a process-wide singleton holds tempo, beat count, swing, pan and per-subdivision
 * volumes and persists them in shared preferences. init must run first: it reads the output buffer
 * size, configures SoundManager, loads preferences, creates the native engine and player, then
 * queues the first clip build. Setters that change the clip's content refresh notes and call
 * setSoundClipInThread, which starts a SoundClipThread if none is alive and leaves a single reason
 * on clipQueue. setSoundClip lays out note positions with buildSequence, mixes them with mixNotes
 * through mixSoundFaded, softly clamps the sums with clampToShort and passes the result to
 * setClip. Beat callbacks reach notifyBeat, which stores the position and pings the registered
 * Handler.
 */
package com.nornerex.accumetronome;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornerex.accumetronome.note.NoteLevel;
import com.nornerex.accumetronome.note.NoteLevelList;
import com.nornerex.accumetronome.note.NoteManager;
import com.nornerex.accumetronome.note.NoteSoundPair;
import com.nornerex.accumetronome.note.NoteType;
import com.nornerex.accumetronome.rhythm.RhythmManager;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MetroAudioManager {

	static {
		// Loaded in the static initializer so the native methods are bound before any instance
		// exists, including the eager singleton below.
		System.loadLibrary("AccuMetronome");
	}

	/**
	 * Created eagerly; setSoundClip also uses this instance as its lock.
	 */
	private static MetroAudioManager instance = new MetroAudioManager();

	private final boolean debugMode = false;
	private int sampleRate = 48000;
	private int bitDepth = 16;
	/**
	 * Placeholder until init replaces it with the device's output frames per buffer.
	 */
	private int bufferSize = 960;
	/**
	 * Samples are interleaved left/right, so sample counts and fade lengths are frames times this
	 * value.
	 */
	private int channelCount = 2;
	private int speed = 100;
	private int beat = 4;
	/**
	 * beatNumber and sequenceIndex stay at -1 until the first notifyBeat call.
	 */
	private int beatNumber = -1;
	private int sequenceIndex = -1;
	private int volume = 100;
	private int pan = 0;
	private int swing = 0;
	private int swingType = 0;
	/**
	 * Percentages from 0 to 100, since mixNotes divides by 100; by default only the quarter beat
	 * is audible.
	 */
	private int quarterBeatVolume = 100;
	private int eighthBeatVolume = 0;
	private int sixteenthBeatVolume = 0;
	private int tripletBeatVolume = 0;

	private boolean isPlaying = false;
	private boolean initialized = false;

	// クリップの更新を行うかどうか
	private boolean updateSoundClip = true;

	/**
	 * Receives a what=1 message on every notifyBeat; while null, no message is sent.
	 */
	Handler handler = null;

	/**
	 * Fair queue of capacity 5, though setSoundClipInThread clears it before each add, so it holds
	 * one reason after every call.
	 */
	BlockingQueue clipQueue = new ArrayBlockingQueue(5, true);

	Thread clipThread;

	private FirebaseAnalytics analytics;

	public MetroAudioManager() {

		Log.d("MetroAudioManager", "MetroAudioManager");
	}

	/**
	 * Positive pan attenuates the left channel linearly while negative pan leaves it at full gain:
	 * pan 25 gives (50-25)/50 = 0.5, pan 50 gives 0, pan -30 gives 1.
	 */
	static float panLeftGain(int pan) {
		float panLeftGain;
		if (pan > 0) {
			panLeftGain = (50 - (float) pan) / 50;
		} else {
			panLeftGain = 1;
		}
		return panLeftGain;
	}

	public static MetroAudioManager getInstance() {
		return instance;
	}

	/**
	 * Mirror of panLeftGain: pan -25 gives (50-25)/50 = 0.5 on the right, and any pan of 0 or
	 * above gives 1.
	 */
	static float panRightGain(int pan) {
		float panRightGain;
		if (pan < 0) {
			panRightGain = (50 + (float) pan) / 50;
		} else {
			panRightGain = 1;
		}
		return panRightGain;
	}

	/**
	 * The nine quarter-note types share the BEAT_1_4 volume; any type not listed here returns 0,
	 * which buildSequence and applyNoteFlags treat as silent.
	 */
	int getBeatVolume(NoteType type) {
		int volume = 0;

		switch (type) {
		case NOTE_1_4_1:
		case NOTE_1_4_2:
		case NOTE_1_4_3:
		case NOTE_1_4_4:
		case NOTE_1_4_5:
		case NOTE_1_4_6:
		case NOTE_1_4_7:
		case NOTE_1_4_8:
		case NOTE_1_4_9:
			volume = getBeatVolume(BeatType.BEAT_1_4);
			break;
		case NOTE_1_8:
			volume = getBeatVolume(BeatType.BEAT_1_8);
			break;
		case NOTE_1_16_2:
		case NOTE_1_16_4:
			volume = getBeatVolume(BeatType.BEAT_1_16);
			break;
		case NOTE_1_3_2:
		case NOTE_1_3_3:
			volume = getBeatVolume(BeatType.BEAT_1_3);
			break;

		}
		return volume;
	}

	int getBeatVolume(BeatType beatType) {
		int volume = 0;

		switch (beatType) {
		case BEAT_1_4:
			volume = quarterBeatVolume;
			break;
		case BEAT_1_8:
			volume = eighthBeatVolume;
			break;
		case BEAT_1_16:
			volume = sixteenthBeatVolume;
			break;
		case BEAT_1_3:
			volume = tripletBeatVolume;
			break;
		}

		return volume;
	}

	/**
	 * Returns the positions of all audible notes in one bar, with step being the samples per beat;
	 * when isSetNotes is true, only types whose repeat value equals category are kept.
	 */
	NoteLevelList buildSequence(NoteLevelList baseNlList, int step,
			int category, boolean isSetNotes) {
		NoteManager nm = NoteManager.getInstance();
		NoteLevelList every4NlList = new NoteLevelList();

		for (NoteType type : NoteType.values()) {
			// A zero beat volume or a zero note volume makes the gain in mixNotes zero, so
			// such types are left out.
			if (getBeatVolume(type) == 0 || nm.getNoteVolume(type) == 0) {
				continue;
			}

			if (isSetNotes) {
				// 指定カテゴリでけ
				if (nm.getNoteRepeat(type) != category) {
					continue;
				}
			}

			// A quarter type appears once, offset by its ordinal times step: with base level 10
			// and step 1000, ordinal 2 lands at 2010.
			if (type.ordinal() < beat) {
				// 表の発音は基準の参照
				every4NlList.add(new NoteLevel(type,
						baseNlList.getLevelsFor(type).get(0).level
								+ type.ordinal() * step));
			} else if (type.ordinal() >= beat
					&& type.ordinal() <= NoteType.NOTE_1_4_9.ordinal()) {
				// 拍数を超える表拍は発音しない
			} else {
				// Other types repeat once per beat from their base level: base 500, step 1000 and
				// beat 3 give 500, 1500 and 2500.
				for (int index = 0; index < beat; index++) {
					// すべて準拠位置から順に発音
					every4NlList.add(new NoteLevel(type,
							baseNlList.getLevelsFor(type).get(0).level + step
									* index));
				}
			}
		}
		// mixNotes treats the entry after each note as the point where its fade begins, so the
		// entries are sorted first.
		every4NlList.sort();
		return every4NlList;
	}

	/**
	 * Soft limiter: the part beyond ±30000 is divided by 10, so 40000 becomes 31000 and -40000
	 * becomes -31000; sums past about ±57670 saturate at ±32767.
	 */
	short clampToShort(int sum) {

		// Kept when the compressed positive value still exceeds the short range.
		short outSample = Short.MAX_VALUE;

		// ±30000を超える部分は1/10に圧縮する
		if (sum > 30000) {
			sum = ((sum - 30000) / 10) + 30000;
			if (sum <= Short.MAX_VALUE) {
				outSample = (short) sum;
			}
		} else if (sum < -30000) {
			sum = ((sum + 30000) / 10) - 30000;
			if (sum >= -Short.MAX_VALUE) {
				outSample = (short) sum;
			} else {
				// The negative floor is -32767, not Short.MIN_VALUE.
				outSample = (short) -Short.MAX_VALUE;
			}

		} else {
			outSample = (short) sum;
		}
		return outSample;
	}

	/**
	 * Order matters: analytics is assigned before loadPreferences logs through it, and the
	 * SoundManager rate and bit depth are set before its init.
	 */
	void init() {

		// システムのbufferSize
		String strBufferSize;
		Log.d("MetroAudioManager", "MetroAudioManager: init");

		analytics = FirebaseAnalytics.getInstance(AppContextHolder.getAppContext());

		AudioManager myAudioMgr = (AudioManager) AppContextHolder.getAppContext()
				.getSystemService(Context.AUDIO_SERVICE);
		strBufferSize = myAudioMgr
				.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
		// The sample rate is fixed at 48000 rather than read from the device, and it is passed to
		// SoundManager as a string.
		String strSampleRate = "48000";

		Log.d("MetroAudioManager", "MetroAudioManager: bufferSize = "
				+ strBufferSize);

		Log.d("MetroAudioManager", "MetroAudioManager: sampleRate = "
				+ strSampleRate);

		sampleRate = Integer.parseInt(strSampleRate);
		bufferSize = Integer.parseInt(strBufferSize);

		// Setup Samlpe Rate and Bit Detph;
		SoundManager.setSampleRate(strSampleRate);
		SoundManager.setBitsPerSample("" + bitDepth);
		SoundManager.getInstance().init();

		RhythmManager.getInstance().reload();

		loadPreferences();

		NoteManager nm = NoteManager.getInstance();
		nm.initNotes();

		createEngine();
		createBufferQueueAudioPlayer(bitDepth, sampleRate, bufferSize);

		// The first clip is built asynchronously, so initialized becomes true once the build is
		// queued, not when it finishes.
		setSoundClipInThread("SetNoteSoundTask = Init");
		initialized = true;
	}

	void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Walks the list from its last entry backwards and disables each entry until it reaches a
	 * non-quarter type with nonzero beat and note volume; that entry is disabled too, and every
	 * earlier entry is enabled. For example, with [Q1, E, Q2, S] where S is audible, S is disabled
	 * and Q2, E and Q1 are enabled.
	 */
	void applyNoteFlags(NoteLevelList levels) {

		boolean isEnable = false;
		NoteManager nm = NoteManager.getInstance();

		for (int index = levels.size() - 1; index >= 0; index--) {

			NoteType type = levels.get(index).type;

			if (isEnable) {
				nm.setNoteEnabled(type, true);
			} else {
				nm.setNoteEnabled(type, false);

				if (type.ordinal() > NoteType.NOTE_1_4_9.ordinal()) {
					if (getBeatVolume(type) != 0 && nm.getNoteVolume(type) != 0) {
						isEnable = true;
					}
				}
			}
		}
	}

	/**
	 * For each type present in nlList, mixes its samples at each of its positions with a gain of
	 * beat volume times note volume and with the note's own pan, not the global pan.
	 */
	void mixNotes(NoteLevelList nlList, short sequence[], boolean useFadeOut) {

		NoteManager nm = NoteManager.getInstance();
		int level;
		for (NoteType type : NoteType.values()) {

			ArrayList<Integer> indice = nlList.indicesOf(type);
			if (indice.size() == 0)
				continue;

			short[] soundBuffer = nm.getNoteSamples(type);

			if (soundBuffer == null) {
				Log.d("MetroAudioManager", "soundBuffer == null");
			} else {
				Log.d("MetroAudioManager", "soundBuffer.length = "
						+ soundBuffer.length);
			}

			// Both factors are 0..100 percentages, so volume 80 with note volume 50 gives a gain of
			// 0.4.
			float gain = (float) getBeatVolume(type) / 100
					* (float) nm.getNoteVolume(type) / 100;
			// getNotePan supplies the stereo pan.
			float leftPan = MetroAudioManager.panLeftGain(nm
					.getNotePan(type));
			float rightPan = MetroAudioManager.panRightGain(nm
					.getNotePan(type));

			for (int index : indice) {

				level = nlList.get(index).level;

				// With fading, each note sounds until the next entry's level, whatever its type,
				// or to the end of the buffer when the next entry is null.
				if (useFadeOut == true) {
					int nextPosition = 0;
					if (nlList.get(index + 1) != null) {
						nextPosition = nlList.get(index + 1).level;
					} else {
						// 次が存在しない最後は末尾まで
						nextPosition = sequence.length;
					}
					mixSoundFaded(sequence, soundBuffer, level, nextPosition,
							gain, leftPan, rightPan, true);
				} else {
					mixSoundAt(sequence, soundBuffer, level, gain, leftPan,
							rightPan, true);
				}
			}
		}
	}

	/**
	 * Only the four known beat types trigger a clip rebuild; any other value is ignored.
	 */
	void setBeatVolume(BeatType beatType, int value) {

		boolean isDone = true;
		switch (beatType) {
		case BEAT_1_4:
			quarterBeatVolume = value;
			break;
		case BEAT_1_8:
			eighthBeatVolume = value;
			break;
		case BEAT_1_16:
			sixteenthBeatVolume = value;
			break;
		case BEAT_1_3:
			tripletBeatVolume = value;
			break;
		default:
			isDone = false;
		}

		if (isDone) {
			setSoundClipInThread("setBeatVolume: " + beatType + " = " + value);
		}
	}

	/**
	 * Each call clears the queue before adding, so a burst of changes collapses into one pending
	 * reason. When clip updates are disabled nothing is queued, and the change waits for a later
	 * call.
	 */
	public void setSoundClipInThread(String reason) {
		Log.d("MetroAudioManager", "setSoundClipInThread: isUpdateSoundClip = "
				+ updateSoundClip);

		if (updateSoundClip) {

			if (clipThread == null || clipThread.isAlive() == false) {
				clipThread = new SoundClipThread(this);
				clipThread.start();
			}
			try {
				clipQueue.clear();
				clipQueue.add(reason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/*
	 * トーンセット設定
	 * 
	 * @param SoundSetName トーンセットの名前
	 */
	void setGlobalSound(String SoundSetName, boolean getBest,
			boolean stopUpdateSoundClip, boolean force) {

		Log.d("MetroAudioManager", "setGlobalSound: SoundSetName = "
				+ SoundSetName);
		SoundManager sm = SoundManager.getInstance();
		// Applies the set only when forced or when the name differs ignoring case; a null name
		// with force false does nothing.
		if (force
				|| (SoundSetName != null && !SoundSetName.equalsIgnoreCase(sm
						.getSoundSetName()))) {

			sm.setSoundSet(SoundSetName);

			// Delete cached sound files
			File[] tempFiles = AppContextHolder.getAppContext().getFilesDir()
					.listFiles();
			for (File file : tempFiles) {
				if (file.getName().endsWith(".wav")
						|| file.getName().endsWith(".mp3")) {
					file.delete();
				}
			}

			ArrayList<NoteSoundPair> soundList = new ArrayList<NoteSoundPair>();

			// One pair per NoteType, so every note receives the new set's sound.
			for (NoteType type : NoteType.values()) {
				soundList.add(new NoteSoundPair(type, sm.getSound(type)));
			}

			NoteManager nm = NoteManager.getInstance();
			nm.applyNoteSounds(
					soundList.toArray(new NoteSoundPair[soundList.size()]),
					getBest, stopUpdateSoundClip);

			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, SoundSetName);
			params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
					"SoundSet:setGlobal");
			analytics.logEvent(
					FirebaseAnalytics.Event.SELECT_CONTENT, params);
		}
	}

	/**
	 * Gates both setSoundClipInThread and setSoundClip; while false, no clip is rebuilt.
	 */
	void setUpdateSoundClip(boolean enabled) {
		updateSoundClip = enabled;
	}


	/**
	 * Adds soundBuffer into sequence starting at position, scaling each sample by the note gain
	 * and the channel's pan gain and clamping the sum. Callers in this class always pass
	 * isSetStereo true, so soundBuffer is read as interleaved left/right pairs.
	 */
	void mixSoundAt(short[] sequence, short[] soundBuffer, int position,
			float sampleNoteGain, float leftGain, float rightGain,
			boolean isSetStereo) {

		if (soundBuffer == null || soundBuffer.length == 0)
			return;
		if (position >= sequence.length) {
			return;
		}
		int soundLen = soundBuffer.length;

		// The remaining length is rounded down to even so each write has a right-channel partner:
		// length 1000 with position 995 leaves 4 samples.
		int swapCount = ((sequence.length - position) / 2) * 2;

		// Rounded down to even so the left samples stay on even indices.
		position = (position / 2) * 2;

		int index = 0;

		if (isSetStereo) {
			while (index < swapCount && index < soundLen) {
				sequence[index + position] = clampToShort((int) (sequence[index
						+ position] + soundBuffer[index] * sampleNoteGain
						* leftGain));
				sequence[index + 1 + position] = clampToShort((int) (sequence[index
						+ 1 + position] + soundBuffer[index + 1]
						* sampleNoteGain * rightGain));
				index += 2;
			}
		} else {
			while (index < swapCount && index < soundLen * 2) {
				sequence[index + position] = clampToShort((int) (sequence[index
						+ position] + soundBuffer[index / 2]
						* sampleNoteGain * leftGain));
				sequence[index + 1 + position] = clampToShort((int) (sequence[index
						+ 1 + position] + soundBuffer[index / 2 + 1]
						* sampleNoteGain * rightGain));
				index += 2;
			}
		}
	}

	/**
	 * Mixes at full gain up to the next note, then ramps linearly to zero over the SoundManager
	 * fade length in frames times channelCount. For example, from 0 to 1000 with a fade of 100
	 * frames gives fadeOutFrame 200 and swapCount 1200, and at index 1100 the factor is
	 * (1200-1100)/200 = 0.5.
	 */
	void mixSoundFaded(short[] sequence, short[] soundBuffer, int fromPosition,
			int toPosition, float gain, float leftGain, float rightGain,
			boolean isSetStereo) {

		if (soundBuffer == null || soundBuffer.length == 0)
			return;
		if (toPosition < fromPosition) {
			return;
		}
		if (fromPosition >= sequence.length) {
			return;
		}
		int soundLen = soundBuffer.length;

		// フェードアウトの長さを取得
		int fadeOutFrame = SoundManager.getInstance().getFadeOut()
				* channelCount;

		// 次のノートの開始位置（ここからフェードアウトを始める）
		int fadeOutLimit = ((toPosition - fromPosition) / 2) * 2;
		// バッファの残量に応じて合成範囲を限定
		int swapCount = ((sequence.length - fromPosition) / 2) * 2;
		// フェードアウトが終わる位置までに限定
		if (fadeOutLimit + fadeOutFrame <= swapCount) {
			swapCount = fadeOutLimit + fadeOutFrame;
		}

		fromPosition = (fromPosition / 2) * 2;

		int index = 0;
		if (isSetStereo) {
			while (index < swapCount && index < soundLen) {
				// The division is done in float, so no integer division by zero occurs here.
				if (index > fadeOutLimit) {
					// 指定の区間を超えたら残りの長さに応じてフェードさせる
					sequence[index + fromPosition] = clampToShort((int) (sequence[index
							+ fromPosition]
							+ soundBuffer[index]
							* gain
							* leftGain
							* (swapCount - index)
							/ fadeOutFrame));
					sequence[index + 1 + fromPosition] = clampToShort((int) (sequence[index
							+ 1 + fromPosition]
							+ soundBuffer[index + 1]
							* gain
							* rightGain
							* (swapCount - index)
							/ fadeOutFrame));
				} else {
					sequence[index + fromPosition] = clampToShort((int) (sequence[index
							+ fromPosition]
							+ soundBuffer[index]
							* gain
							* leftGain));
					sequence[index + 1 + fromPosition] = clampToShort((int) (sequence[index
							+ 1 + fromPosition]
							+ soundBuffer[index + 1]
							* gain
							* rightGain));
				}
				index += 2;
			}
		} else {
			while (index < swapCount && index < soundLen * 2) {
				if (index > fadeOutLimit) {
					// 指定の区間を超えたら残りの長さに応じてフェードさせる
					sequence[index + fromPosition] = clampToShort((int) (sequence[index
							+ fromPosition]
							+ soundBuffer[index / 2]
							* gain
							* leftGain
							* (swapCount - index)
							/ fadeOutFrame));
					sequence[index + 1 + fromPosition] = clampToShort((int) (sequence[index
							+ 1 + fromPosition]
							+ soundBuffer[index / 2 + 1]
							* gain
							* rightGain
							* (swapCount - index)
							/ fadeOutFrame));
				} else {
					sequence[index + fromPosition] = clampToShort((int) (sequence[index
							+ fromPosition]
							+ soundBuffer[index / 2]
							* gain
							* leftGain));
					sequence[index + 1 + fromPosition] = clampToShort((int) (sequence[index
							+ 1 + fromPosition]
							+ soundBuffer[index / 2 + 1]
							* gain
							* rightGain));
				}
				index += 2;
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public native void setNativeBeat(int targetBeat);

	public native void setClip(short[] clipArray, int clipArraySize);

	public native void setStereoPosition(int position);

	public native void setNativeVolume(int volume);

	public native void setNotifyBeatCount(boolean enabled);

	public native void setPlaying(boolean setPlay);

	public native void createEngine();

	public native void createBufferQueueAudioPlayer(int bitDepth, int sampleRate, int bufferSize);

	/**
	 * Builds the whole bar and sends it to the native player. It is synchronized on the singleton,
	 * so a rebuild on the clip thread and one from setBeat never interleave.
	 */
	void setSoundClip() {
		Log.d("MetroAudioManager", "setSoundClip: isUpdateSoundClip = "
				+ updateSoundClip);

		if (updateSoundClip) {

			Log.d("MetroAudioManager", "setSoundClip: run");

			synchronized (this.instance) {

				int samplePerBeat = getSamplesPerBeat();
				// This local value, samples per beat times beats, shadows the device bufferSize
				// field.
				int bufferSize = samplePerBeat * beat;
				int category = 0;
				int maxRepeat = 0;
				Log.d("MetroAudioManager", "setSoundClip: buffersize = "
						+ bufferSize);

				NoteLevelList basicNlList = NoteManager.getInstance()
						.getNoteLevels();
				applyNoteFlags(basicNlList);

				short[] clips = new short[bufferSize];

				NoteManager nm = NoteManager.getInstance();

				for (NoteType type : NoteType.values()) {
					// 最大繰り返し数を取得
					int noteRepeat = nm.getNoteRepeat(type);
					if (maxRepeat < noteRepeat) {
						maxRepeat = noteRepeat;
					}
				}

				// 繰り返し数が最大の音色が出るまでforを回す
				for (category = 1; category <= maxRepeat; category++) {
					Log.d("MetroAudioManager", "category = " + category);
					short[] categoryClips = new short[bufferSize];

					// 音符配列をセット
					NoteLevelList resizedNlList = buildSequence(basicNlList,
							samplePerBeat, category, true);

					// 音符を配置
					mixNotes(resizedNlList, categoryClips, true);
					for (int index = 0; index < categoryClips.length
							&& index < clips.length; index++) {
						clips[index] = clampToShort(clips[index]
								+ categoryClips[index]);
					}
				}

				// クリップ終端をフェードさせる
				for (int index = 0; index < 100; index++) {
					clips[clips.length - 1 - index * 2] *= ((float) index / 100);
					clips[clips.length - 1 - (index * 2 + 1)] *= ((float) index / 100);
				}

				setClip(clips, clips.length);
			}
		}

	}

	/**
	 * Ignores 0 and the current value. When playing, it stops, rebuilds the clip synchronously on
	 * the caller's thread, updates the native beat and restarts.
	 */
	void setBeat(int targetBeat) {
		Log.d("MetroAudioManager", "setBeat = " + targetBeat);
		if (targetBeat == 0 || targetBeat == beat) {
			return;
		}

		beat = targetBeat;
		boolean isPlayingRequest = isPlaying;

		Log.d("MetroAudioManager", "setBeat: isPlaying = " + isPlaying);

		if (isPlayingRequest == true) {
			togglePlay();
		}
		setSoundClip();
		setNativeBeat(targetBeat);

		if (isPlayingRequest == true) {
			togglePlay();
		}
	}

	/**
	 * Returns interleaved samples per quarter beat, rounded down to even. At 100 BPM, 48000 Hz, 16
	 * bits and 2 channels: 0.6 × 48000 × 16 × 2 = 921600, then /16 gives 57600. The int cast
	 * applies to the product before the divisions.
	 */
	public int getSamplesPerBeat() {
		float quarterLength = 60F / (float) speed;

		return (int) (quarterLength * sampleRate * bitDepth * channelCount)
				/ 16 / 2 * 2;
	}

	/**
	 * Notes are refreshed before the rebuild is queued, so the clip uses positions for the new
	 * tempo; setSwing and setSwingType follow the same order.
	 */
	void setSpeed(int speed) {
		Log.d("MetroAudioManager", "setSpeed: speed = " + speed);
		this.speed = speed;
		NoteManager.getInstance().refreshAllNotes();
		setSoundClipInThread("setSpeed = " + speed);
	}

	/**
	 * The Java flag and the native engine stay in step only when playback is changed through this
	 * method.
	 */
	void togglePlay() {
		isPlaying = !isPlaying;
		Log.d("MetroAudioManager", "setPlay: isPlaying = " + isPlaying);
		setPlaying(isPlaying);
	}

	void setVolume(int volume) {
		this.volume = volume;
		setNativeVolume(volume);
	}

	void setSwing(int swing) {
		this.swing = swing;
		NoteManager.getInstance().refreshAllNotes();
		setSoundClipInThread("setSwing = " + swing);
	}

	boolean isPlaying() {
		return isPlaying;
	}

	int getBeat() {
		return beat;
	}

	void setSwingType(int value) {
		Log.d("MetroAudioManager", "setSwingType: swingType = " + value);
		swingType = value;
		NoteManager.getInstance().refreshAllNotes();
		setSoundClipInThread("setSwingType = " + value);
	}

	int getBeatNumber() {
		return beatNumber;
	}

	/**
	 * The stored pan is what gets persisted; the native side receives 20 times it, so 5 becomes
	 * 100. This pan does not enter clip mixing.
	 */
	void setPan(int pan) {
		this.pan = pan;
		int nativePan = pan * 20;

		setStereoPosition(nativePan);
	}

	int getSpeed() {
		Log.d("MetroAudioManager", "getSpeed: mSpeed = " + speed);
		return speed;
	}

	int getVolume() {
		return volume;
	}

	public int getSwing() {
		return swing;
	}

	public int getSwingType() {
		return swingType;
	}

	int getPan() {
		return pan;
	}

	/**
	 * The note count goes to beatNumber and the beat count to sequenceIndex; a new Message is
	 * created on every call.
	 */
	void notifyBeat(int beatCount, int noteCount) {
		beatNumber = noteCount;
		sequenceIndex = beatCount;
		Message msg = new Message();
		msg.what = 1;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * Writes under the same keys that loadPreferences reads; commit writes synchronously.
	 */
	void savePreferences() {
		SharedPreferences preference = AppContextHolder.getAppContext().getSharedPreferences(
				"com.nornerex.accumetronome.MAIN_PREFERENCE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putInt("SPEED", getSpeed());
		editor.putInt("BEAT", getBeat());
		editor.putString("SOUND_SET",
				SoundManager.getInstance().getSoundSetName());
		editor.putInt("SWING", getSwing());
		editor.putInt("SWING_TYPE", getSwingType());
		editor.putInt("PAN", getPan());

		editor.putInt(BeatType.BEAT_1_4.toString(),
				getBeatVolume(BeatType.BEAT_1_4));
		editor.putInt(BeatType.BEAT_1_8.toString(),
				getBeatVolume(BeatType.BEAT_1_8));
		editor.putInt(BeatType.BEAT_1_16.toString(),
				getBeatVolume(BeatType.BEAT_1_16));
		editor.putInt(BeatType.BEAT_1_3.toString(),
				getBeatVolume(BeatType.BEAT_1_3));

		editor.commit();
	}

	/**
	 * The defaults match the field initializers, and the loaded beat is passed to the native side
	 * at once.
	 */
	void loadPreferences() {

		SharedPreferences preference = AppContextHolder.getAppContext().getSharedPreferences(
				"com.nornerex.accumetronome.MAIN_PREFERENCE",
				Context.MODE_PRIVATE);

		speed = preference.getInt("SPEED", 100);
		beat = preference.getInt("BEAT", 4);
		setNativeBeat(beat);
		swing = preference.getInt("SWING", 0);
		swingType = preference.getInt("SWING_TYPE", 0);
		pan = preference.getInt("PAN", 0);

		quarterBeatVolume = preference
				.getInt(BeatType.BEAT_1_4.toString(), 100);
		eighthBeatVolume = preference.getInt(BeatType.BEAT_1_8.toString(), 0);
		sixteenthBeatVolume = preference.getInt(BeatType.BEAT_1_16.toString(),
				0);
		tripletBeatVolume = preference.getInt(BeatType.BEAT_1_3.toString(), 0);

		final String PreferenceSoundSetName = preference.getString("SOUND_SET",
				null);
		// A saved set is applied and logged; without one, the "Standard" set is used and nothing
		// is logged.
		if (PreferenceSoundSetName != null) {

			SoundManager.getInstance().setSoundSet(PreferenceSoundSetName);

			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_NAME,
					PreferenceSoundSetName);
			params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,
					"SoundSet:Init");
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
					params);

		} else {
			SoundManager.getInstance().setSoundSet("Standard");
		}

	}

	void enableBeatNotify() {
		setNotifyBeatCount(true);
	}

	/**
	 * Stops beat callbacks before saving settings and resetting the notes.
	 */
	void release() {
		setNotifyBeatCount(false);
		savePreferences();
		NoteManager.getInstance().resetNotes();
	}

	void disableBeatNotify() {
		setNotifyBeatCount(false);
	}
}
