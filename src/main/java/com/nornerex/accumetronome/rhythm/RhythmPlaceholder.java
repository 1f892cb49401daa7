/*
 * Empty class declaring no fields or methods.
 */
package com.nornerex.accumetronome.rhythm;

public class RhythmPlaceholder {
}
