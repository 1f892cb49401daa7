/*
 * Caches the views of one note settings row so NoteListAdapter can rebind a recycled row without
 * searching its view tree again. The holder travels in the row's tag.
 */
package com.nornerex.accumetronome.note;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nornerex.accumetronome.ValueBar;

class NoteViewHolder {
    final NoteListAdapter adapter;
    ImageView image = null;
    Spinner toneSpinner = null;
    ValueBar volumeBar = null;
    ViewGroup shiftLayout = null;
    /**
     * Kept with the other widgets, although the adapter hides the shift layout and never gives
     * this bar a listener.
     */
    ValueBar shiftBar = null;
    ValueBar panBar = null;


    public NoteViewHolder(NoteListAdapter adapter, ImageView image, Spinner spinner, ValueBar volumeBar, ViewGroup shiftLayout, ValueBar shiftBar, ValueBar panBar) {
        this.adapter = adapter;
        this.image = image;
        this.toneSpinner = spinner;
        this.volumeBar = volumeBar;
        this.shiftLayout = shiftLayout;
        this.shiftBar = shiftBar;
        this.panBar = panBar;
    }
}
