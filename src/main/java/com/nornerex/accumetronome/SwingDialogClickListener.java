/*
 * Shows a dialog listing the swing types as single-choice rows, with the current type checked.
 * Picking a row hands its position to SwingItemClickListener, which stores that position as the
 * new swing type.
 */
package com.nornerex.accumetronome;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

  class SwingDialogClickListener implements View.OnClickListener {
    final ScreenSlidePageFragment fragment;
    final View view;
    SwingDialogClickListener(ScreenSlidePageFragment fragment, View view) {
            this.fragment = fragment;
            this.view = view;

    }
    @Override
            public void onClick(View v) {

                  // A fresh dialog with the BeatDialog style is built on every click. Nothing here
                  // keeps or dismisses it.
                  Dialog swingDialog = new Dialog(view.getContext(), R.style.BeatDialog);
                  swingDialog.setContentView(R.layout.swing_dialog);
                  TextView swingTextView = (TextView) swingDialog.findViewById(R.id.textView_title);
                  swingTextView.setText(R.string.swingType);

                  ListView swingListView = (ListView) swingDialog.findViewById(R.id.listView_swing_settings);
                  // The array order defines the numbering. Positions 0, 1 and 2 are exactly the
                  // values stored by the item listener and read back through getSwingType, so
                  // reordering these entries changes which type each row sets.
                  String[] swingTypeItems = new String[]{fragment.getString(R.string.swingType8), fragment.getString(R.string.swingType8Hard), fragment.getString(R.string.swingType16)};
                  swingListView.setAdapter(new ArrayAdapter(view.getContext(), R.layout.simple_list_single_choice, swingTypeItems));
                  swingListView.setOnItemClickListener(new SwingItemClickListener(this));
                  swingListView.setItemChecked(MetroAudioManager.getInstance().getSwingType(), true);

                  swingDialog.show();
              }


  }
