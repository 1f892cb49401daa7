/*
 * Callback that receives a ValueBar's new progress value when it changes.
 */
package com.nornerex.accumetronome;

public interface ValueBarChangeListener {
    void onValueChanged(int value);
}
