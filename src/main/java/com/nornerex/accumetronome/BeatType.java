package com.nornerex.accumetronome;

/**
 * Passed to MetroAudioManager to choose which subdivision volume is read or set.
 */
public enum BeatType {
	/**
	 * Quarter beat.
	 */
	BEAT_1_4,
	/**
	 * Quaver beat.
	 */
	BEAT_1_8,
	/**
	 * Semiquaver beat.
	 */
	BEAT_1_16,
	/**
	 * Triplet beat.
	 */
	BEAT_1_3,
}
