/*
 * On each click, builds a new BeatDialog-styled dialog titled with the triplet string. Its list
 * shows NoteType.NOTE_1_3_2 and NOTE_1_3_3 through a NoteListAdapter.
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

class TripletSettingClickListener implements View.OnClickListener {
	final ScreenSlidePageFragment mainFragment;
	final View view;

	TripletSettingClickListener(final ScreenSlidePageFragment mainFragment, final View view) {
		this.mainFragment = mainFragment;
		this.view = view;
	}

	@Override
	public void onClick(final View v) {
		// The dialog takes its context from the page view given at construction rather than from
		// the clicked view, and no reference to it is kept.
		Dialog noteDialog = new Dialog(this.view.getContext(), R.style.BeatDialog);
		noteDialog.setContentView(R.layout.beat_dialog);
		{
			TextView text = (TextView) noteDialog.findViewById(R.id.textView_title);
			text.setText(R.string.triplet);
			ListView listView = (ListView) noteDialog.findViewById(R.id.listView_beat_settings);

			List<NoteType> noteTypeList = new ArrayList<NoteType>();
			noteTypeList.add(NoteType.NOTE_1_3_2);
			noteTypeList.add(NoteType.NOTE_1_3_3);

			NoteListAdapter adapter = new NoteListAdapter(this.view.getContext(), noteTypeList);

			listView.setAdapter(adapter);
			noteDialog.show();
		}
	}

}
