/*
 * Opens a dialog listing one note type per beat of the bar, so the user can set each quarter beat.
 * The list length follows the audio manager's current beat count, which is read each time the
 * button is clicked.
 */
package com.nornerex.accumetronome;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nornerex.accumetronome.note.NoteListAdapter;
import com.nornerex.accumetronome.note.NoteType;

import java.util.ArrayList;
import java.util.List;

class QuarterBeatDialogListener implements View.OnClickListener {

    final ScreenSlidePageFragment fragment;
    final View anchor;

    QuarterBeatDialogListener(final ScreenSlidePageFragment fragment, final View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built from the anchor view's context, not from the clicked view.
        Dialog beatDialog = new Dialog(anchor.getContext(),
                R.style.BeatDialog);
        beatDialog.setContentView(R.layout.beat_dialog);
        TextView titleText = (TextView) beatDialog.findViewById(R.id.textView_title);
        titleText.setText(R.string.quarter);
        ListView beatListView = (ListView) beatDialog.findViewById(R.id.listView_beat_settings);
        List<NoteType> items = new ArrayList<>();
        NoteType[] noteTypes = NoteType.values();
        // Takes the first getBeat() constants of NoteType in declaration order, so a 4-beat bar
        // lists the first four. The beat count must not exceed the number of NoteType constants.
        for (int i = 0; i < MetroAudioManager.getInstance().getBeat(); i++)
            items.add(noteTypes[i]);
        beatListView.setAdapter(new NoteListAdapter(anchor.getContext(), items));
        beatDialog.show();
    }
}
