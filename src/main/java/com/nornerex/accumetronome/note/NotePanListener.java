/*
 * Writes a pan bar's value to NoteManager for one note type, skipping the write when it equals the
 * stored pan. A bar reporting the value it was just given therefore causes no update.
 */
package com.nornerex.accumetronome.note;

import com.nornerex.accumetronome.ValueBarChangeListener;

class NotePanListener implements ValueBarChangeListener {
    final NoteListAdapter adapter;
    final NoteType noteType;
    NotePanListener(NoteListAdapter adapter, NoteType noteType) {
        this.adapter = adapter;
        this.noteType = noteType;
    }

    @Override
    public void onValueChanged(int progress) {
        if (NoteManager.getInstance().getNotePan(this.noteType) != progress) {
            NoteManager.getInstance().setNotePan(this.noteType, progress);
        }
    }
}
