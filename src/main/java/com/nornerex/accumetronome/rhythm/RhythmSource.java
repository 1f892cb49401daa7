/*
 * Origin of a rhythm file, chosen by Rhythm from its path prefix.
 */
package com.nornerex.accumetronome.rhythm;

public enum RhythmSource {
	Preset, Internal, External
}
