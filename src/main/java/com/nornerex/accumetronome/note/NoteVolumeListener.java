/*
 * Writes a volume bar's value to NoteManager for one note type, but only when it differs from the
 * stored volume, so reporting the value already stored changes nothing.
 */
package com.nornerex.accumetronome.note;

import com.nornerex.accumetronome.ValueBarChangeListener;

class NoteVolumeListener implements ValueBarChangeListener {
    final NoteListAdapter adapter;
    final NoteType noteType;

    NoteVolumeListener(NoteListAdapter adapter, NoteType noteType) {
        this.adapter = adapter;
        this.noteType = noteType;
    }

    @Override
    public void onValueChanged(int progress) {
        if (NoteManager.getInstance().getNoteVolume(noteType) != progress) {
            NoteManager.getInstance().setNoteVolume(noteType, progress);
        }
    }
}
