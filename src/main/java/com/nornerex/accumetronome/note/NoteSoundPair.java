/*
 * Pairs one note type with the sound SetNoteSoundTask should give it.
 */
package com.nornerex.accumetronome.note;

import com.nornerex.accumetronome.sound.Sound;

public class NoteSoundPair {
	Sound sound;
	NoteType type;
	
	public NoteSoundPair(NoteType type, Sound sound) {
		this.type = type;
		this.sound = sound;
	}

}
