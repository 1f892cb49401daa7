/*
 * Opens the beat-settings dialog titled for semiquavers. Its list always holds the same two
 * sixteenth-note entries, in the order shown.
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

class SemiquaverBeatDialogListener implements View.OnClickListener {
    final View anchor;
    final ScreenSlidePageFragment fragment;

    SemiquaverBeatDialogListener(final ScreenSlidePageFragment fragment, final View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        Dialog beatDialog = new Dialog(
                anchor.getContext(),R.style.BeatDialog);
        beatDialog.setContentView(R.layout.beat_dialog);
        TextView titleText = (TextView) beatDialog.findViewById(R.id.textView_title);
        titleText.setText(R.string.semiquaver);
        ListView beatListView = (ListView) beatDialog.findViewById(R.id.listView_beat_settings);
        List<NoteType> items = new ArrayList<NoteType>();
        items.add(NoteType.NOTE_1_16_2);
        // The two rows appear in the order added: NOTE_1_16_2 first, then NOTE_1_16_4.
        items.add(NoteType.NOTE_1_16_4);
        beatListView.setAdapter(new NoteListAdapter(anchor.getContext(), items));
        beatDialog.show();
    }
}
