/*
 * Opens a save dialog whose text field is prefilled with the selected rhythm's name. Save passes
 * that field to RhythmSaveListener; Cancel only closes the dialog.
 */
package com.nornerex.accumetronome;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.nornerex.accumetronome.rhythm.Rhythm;
import com.nornerex.accumetronome.rhythm.RhythmManager;

class RhythmSaveClickListener implements View.OnClickListener {
            final ScreenSlidePageFragment fragment;
            final View view;
            RhythmSaveClickListener(ScreenSlidePageFragment fragment, View view) {
                this.fragment = fragment;
                this.view = view;
            }
            @Override
            public void onClick(View v) {
                // A new field is built on every click, using the stored view's context rather than
                // the clicked view's.
                final EditText input = new EditText(view.getContext());

                Rhythm rhythm = RhythmManager.getInstance().getSelectedRhythm();
                // With no rhythm selected, the field starts empty.
                if (rhythm != null) {
                    input.setText(rhythm.getName());
                }

                // The same EditText is both shown in the dialog and given to the listener, so the
                // listener holds the very field the user edits.
                new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.rhythm_save_rhythm)
                        .setIcon(android.R.drawable.ic_menu_save)
                        .setView(input)
                        .setPositiveButton(R.string.rhythm_save, new RhythmSaveListener(this, input))
                        .setNegativeButton(R.string.rhythm_cancel, null)
                        .show();
            }
        }
