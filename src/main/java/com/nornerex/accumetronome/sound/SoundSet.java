package com.nornerex.accumetronome.sound;

import android.content.res.AssetManager;
import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;
import com.nornerex.accumetronome.note.NoteType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A directory of sound assets, plus an optional .xml config that picks default sounds. Sets are
 * ordered by directory name.
 */
public class SoundSet implements Comparable {
	final String tag = "SoundSet";
	private String suffix = null; // part of the file name after '_', used to
									// look up the display name
	private String displayName = null;
	private String fileName = null;
	/**
	 * Kept sorted after every add, so index 0 is the first sound in Sound's natural order.
	 */
	ArrayList sounds = new ArrayList();
	private SoundDefaultMap config = null;

	public SoundSet(String path) {
		// the rough steps are like this:
		// 1. get fileName using path, and the suffix after '_'
		// 2. use the string resource map to find the ID then set displayName
		// 3. look through the directory for all sound files; a file name with
		// more than one '.' overrides the sound whose file name contains its
		// first part
		// 4. an .xml file in the directory is the config for default sounds
		this.fileName = path.substring(path.lastIndexOf("/") + 1);
		if (this.fileName != null) {
			// Only a name with exactly one '_' gets a suffix, so "Drum_Standard" gives "Standard".
			// Names with no '_' or several leave suffix null.
			if (this.fileName.split("_").length == 2)
				this.suffix = this.fileName.split("_")[1];
		}

		// A null or unmapped suffix gives id 0. getString then throws, so the display name falls
		// back to the directory name.
		try {
			this.displayName = AppContextHolder.getAppContext().getResources()
					.getString(SoundNameMap.getResourceId(suffix));
		} catch (Exception e) {
			Log.d(tag, "Sound: get name exception = " + e);
			this.displayName = this.fileName;
		}

		AssetManager assetManager = AppContextHolder.getAppContext()
				.getAssets();

		String[] paths;
		try {
			// list returns bare entry names, so each full path is rebuilt as path + "/" + sp.
			paths = assetManager.list(path);
			Sound sound = null;
			for (String sp : paths) {
				// get all sounds from drum set directory
				Log.d(tag, "SoundManager: soundName = " + sp);
				if (sp.endsWith(".wav") || sp.endsWith(".mp3")
						|| sp.endsWith(".sin") || sp.endsWith(".saw")
						|| sp.endsWith(".sqa")) {
					// "kick.alt.wav" has 3 parts and overrides a sound whose file name contains
					// "kick". The first match in sorted order wins. If no such sound has been
					// added yet, the file becomes a sound of its own.
					if (sp.split("\\.").length > 2) {
						sound = findSoundContaining(sp.split("\\.")[0]);
						if (sound != null) {
							sound.setOverride(sp, path + "/" + sp);
						} else {
							sound = new Sound(sp, path + "/" + sp);
							addSound(sound);
						}
					} else {
						sound = new Sound(sp, path + "/" + sp);
						addSound(sound);
					}
				} else if (sp.endsWith(".xml")) {
					// If there are several .xml files, the last one listed becomes the config.
					this.config = new SoundDefaultMap(path + "/" + sp);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int compareByFileName(SoundSet in) {
		return this.fileName.compareTo(in.getFileName());
	}

	/**
	 * Without a config this returns the first sorted sound, and throws if there are none. With a
	 * config it returns null when the named sound is absent.
	 */
	public Sound getDefaultSound(NoteType in) {
		Sound result = null;

		if (config == null)
			result = (Sound) sounds.get(0);
		else {
			String soundName = config.getSoundName(in);
			Log.d(tag, "SoundSet: getDefaultSound: soundName = " + soundName);
			result = getSoundByName(soundName);
		}

		return result;
	}

	/**
	 * Matches by substring, not by equality, so "BD" also matches "BDSD".
	 */
	public Sound findSoundContaining(String in) {
		if (in != null) {
			Iterator it = sounds.iterator();
			while (it.hasNext()) {
				Sound sound = (Sound) it.next();
				if (sound.getFileName().contains(in))
					return sound;
			}
		}
		return null;
	}

	public String getSuffix() {
		return this.suffix;
	}

	void addSound(Sound in) {
		sounds.add(in);
		// Sorting after each add makes the order independent of the asset listing order.
		Collections.sort(sounds);
	}

	public Sound getSoundByName(String in) {
		if (in != null) {
			Iterator it = sounds.iterator();
			while (it.hasNext()) {
				Sound sound = (Sound) it.next();
				if (in.equals(sound.getNoteKey()))
					return sound;
			}
		}
		return null;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getFileName() {
		return this.fileName;
	}

	@Override
	public int compareTo(Object other) {
		return this.compareByFileName((SoundSet) other);
	}

	public Sound[] getSounds() {
		return (Sound[]) sounds.toArray(new Sound[sounds.size()]);
	}

	public String[] getSoundNames() {
		ArrayList soundNames = new ArrayList();
		Iterator it = this.sounds.iterator();
		while (it.hasNext()) {
			Sound sound = (Sound) it.next();
			soundNames.add(sound.getNoteKey());
		}

		return (String[]) soundNames.toArray(new String[soundNames.size()]);
	}

	public String[] getSoundLabels() {
		ArrayList soundNames = new ArrayList();

		Iterator it = this.sounds.iterator();
		while (it.hasNext()) {
			Sound sound = (Sound) it.next();
			soundNames.add(sound.getDisplayName());
		}

		return (String[]) soundNames.toArray(new String[soundNames.size()]);
	}

	/**
	 * Returns 10 when there is no config, otherwise the config's fade-out value.
	 */
	public int getFadeOut() {
		if (this.config == null)
			return 10;
		else
			return this.config.getFadeOut();
	}

}
