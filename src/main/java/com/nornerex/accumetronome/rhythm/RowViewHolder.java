/*
 * Caches a list row's views and is stored as the row's tag, so getView can refill a recycled row
 * without looking its views up again. The source label shows a header's text, and the tile layout
 * holds a rhythm row's name, speed, beat and sound-set views.
 */
package com.nornerex.accumetronome.rhythm;

import android.view.ViewGroup;
import android.widget.TextView;

// Holder
class RowViewHolder {

    final RhythmListAdapter adapter;

    public TextView sourceView;
    ViewGroup tileLayout;
    public TextView nameView;
    TextView speedTitleView;
    public TextView speedView;
    public TextView beatView;
    public TextView soundSetView;

    public RowViewHolder(RhythmListAdapter adapter, TextView sourceView, ViewGroup tileLayout,
                         TextView nameView, TextView speedTitleView, TextView speedView, TextView beatView,
                         TextView soundSetView) {
        this.adapter = adapter;

        this.sourceView = sourceView;
        this.tileLayout = tileLayout;
        this.nameView = nameView;
        this.speedTitleView = speedTitleView;
        this.speedView = speedView;
        this.beatView = beatView;
        this.soundSetView = soundSetView;
    }
}
