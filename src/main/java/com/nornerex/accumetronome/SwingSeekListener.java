/*
 * Forwards each swing value that a value bar reports to the MetroAudioManager singleton, after
 * logging it. The value passes through unchanged.
 */
package com.nornerex.accumetronome;

import android.util.Log;

class SwingSeekListener implements ValueBarChangeListener
  {
  final ScreenSlidePageFragment fragment;
  SwingSeekListener(ScreenSlidePageFragment fragment) {
      this.fragment = fragment;
  }
              @Override
              public void onValueChanged(int value) {
                  Log.d("ScreenSlidePageFragment", "initMainSettingsComponent: panSeekBar: setSwing = " + value);
                  MetroAudioManager.getInstance().setSwing(value);
              }
          }
