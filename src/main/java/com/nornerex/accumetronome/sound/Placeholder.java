/*
 * Declares an empty public class with no fields or methods.
 */
package com.nornerex.accumetronome.sound;

public class Placeholder {
}
