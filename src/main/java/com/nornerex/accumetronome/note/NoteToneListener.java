/*
 * Applies a spinner choice as the sound for one note type. The position indexes the note-name
 * array captured when the row was bound, and the sound is set only when that name differs from the
 * note's current one.
 */
package com.nornerex.accumetronome.note;

import android.view.View;
import android.widget.AdapterView;

class NoteToneListener implements AdapterView.OnItemSelectedListener {
    final NoteListAdapter adapter;
    final NoteType noteType;
    final String[] tones;

    NoteToneListener(NoteListAdapter adapter, NoteType noteType, String[] tones) {
        this.adapter = adapter;
        this.noteType = noteType;
        this.tones = tones;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View view, int position, long id) {
        if(!NoteManager.getInstance().getNoteName(noteType).equals(this.tones[position])){
            NoteManager.getInstance().setNoteSoundByName(noteType, this.tones[position], true, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> av) {
    }
}
