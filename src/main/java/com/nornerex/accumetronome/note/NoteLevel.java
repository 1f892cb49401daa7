/*
 * Pairs a note type with an integer level and orders such pairs by that level, so lists of them
 * sort ascending.
 */
package com.nornerex.accumetronome.note;

public class NoteLevel implements Comparable {
	public final NoteType type; 
	public final int level;

	public NoteLevel(NoteType type, int level) {
		this.type = type;
		this.level = level;
	}	
	
	public int compareLevel(NoteLevel another) {
		// The sign of the difference gives the order: negative when this level is lower, zero when
		// equal.
		return this.level - another.level;
	}	
	
	@Override
	public int compareTo(Object another) {
		return compareLevel((NoteLevel)another);
	}
	
}
