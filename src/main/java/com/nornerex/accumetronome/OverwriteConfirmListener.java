/*
 * Handles the "yes" button of the overwrite prompt: it saves the current rhythm under the name
 * that already exists, then reloads the rhythm list, selects the entry that is now marked and
 * scrolls to it.
 */
package com.nornerex.accumetronome;

import android.content.DialogInterface;

import com.nornerex.accumetronome.rhythm.RhythmListAdapter;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    private final String rhythmName;
    private final RhythmSaveListener parent;

    OverwriteConfirmListener(RhythmSaveListener parent, String rhythmName) {
        this.parent = parent;
        this.rhythmName = rhythmName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RhythmFiles.saveRhythm(rhythmName);
        RhythmListAdapter adapter = (RhythmListAdapter) parent.dialogOwner.fragment.rhythmList.getAdapter();
        adapter.refresh();
        // The position is looked up only after refresh(), because the reload can reorder entries
        // or add the overwritten one.
        int position = adapter.findSelectedPosition();
        adapter.selectItem(position);
        adapter.notifyDataSetChanged();
        // Scrolls the ListView so the selected rhythm is visible; selectItem alone only updates
        // the adapter.
        parent.dialogOwner.fragment.rhythmList.setSelection(position);
    }
}
