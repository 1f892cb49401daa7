/*
 * Marks the tapped row as selected in the list's own adapter, then invalidates the list so every
 * row redraws with the new selection.
 */
package com.nornerex.accumetronome;

import android.view.View;
import android.widget.AdapterView;

import com.nornerex.accumetronome.rhythm.RhythmListAdapter;

class RhythmItemClickListener implements AdapterView.OnItemClickListener {
    final ScreenSlidePageFragment fragment;
    RhythmItemClickListener(ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter is read from the clicked list, so the cast assumes that list is backed by a
        // RhythmListAdapter.
        RhythmListAdapter adapter = (RhythmListAdapter) parent.getAdapter();
        adapter.selectItem(position);
        adapter.notifyDataSetInvalidated();
    }
}
