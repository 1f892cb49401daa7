/*
 * Forwards each pan value that a value bar reports to the MetroAudioManager singleton, after
 * logging it. The value passes through unchanged, and the stored fragment is only kept as a
 * reference.
 */
package com.nornerex.accumetronome;

import android.util.Log;

class PanSeekListener implements ValueBarChangeListener {
        final ScreenSlidePageFragment fragment;
        PanSeekListener(ScreenSlidePageFragment fragment) {
            this.fragment = fragment;
        }
        @Override
            public void onValueChanged(int value) {
                Log.d("ScreenSlidePageFragment", "initMainSettingsComponent: panSeekBar: setPan = " + value);
                MetroAudioManager.getInstance().setPan(value);
            }
        }
