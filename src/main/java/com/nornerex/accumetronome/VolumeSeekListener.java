/*
 * Forwards each volume value that a value bar reports to the MetroAudioManager singleton, after
 * logging it. The value passes through unchanged.
 */
package com.nornerex.accumetronome;

import android.util.Log;

class VolumeSeekListener implements ValueBarChangeListener
  {
  final ScreenSlidePageFragment fragment;
  VolumeSeekListener(ScreenSlidePageFragment fragment) {
      this.fragment = fragment;
  }
              @Override
              public void onValueChanged(int value) {
                  Log.d("ScreenSlidePageFragment", "initMainActivityComponent: volumeSeekBar: setValue = " + value);
                  MetroAudioManager.getInstance().setVolume(value);
              }
          }
