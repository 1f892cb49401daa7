/*
 * Opens the beat-settings dialog titled for quavers. Its list holds a single eighth-note entry,
 * and unlike the quarter dialog it does not depend on the current beat count.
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

class QuaverBeatDialogListener implements View.OnClickListener {

    final ScreenSlidePageFragment fragment;
    final View anchor;

    QuaverBeatDialogListener(final ScreenSlidePageFragment fragment, final View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        Dialog beatDialog = new Dialog(
                anchor.getContext(),R.style.BeatDialog);
        beatDialog.setContentView(R.layout.beat_dialog);
        TextView titleText = (TextView) beatDialog.findViewById(R.id.textView_title);
        titleText.setText(R.string.quaver);
        ListView beatListView = (ListView) beatDialog.findViewById(R.id.listView_beat_settings);
        List<NoteType> items = new ArrayList<NoteType>();
        // Only NOTE_1_8 is offered, so the list always has exactly one row.
        items.add(NoteType.NOTE_1_8);
        beatListView.setAdapter(new NoteListAdapter(anchor.getContext(), items));
        beatDialog.show();
    }
}
