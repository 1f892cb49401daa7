/*
 * Stores the tapped row's position in the swing dialog as the swing type in MetroAudioManager.
 * Nothing here closes the dialog.
 */
package com.nornerex.accumetronome;

import android.view.View;
import android.widget.AdapterView;

class SwingItemClickListener implements AdapterView.OnItemClickListener
  {
  final SwingDialogClickListener listener;
  SwingItemClickListener(SwingDialogClickListener listener) {
      this.listener = listener;
  }
              @Override
              public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                  MetroAudioManager.getInstance().setSwingType(position);
              }
          }
