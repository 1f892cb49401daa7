/*
 * Handles the confirm button of the save-rhythm dialog, using the name typed into the EditText. If
 * a user rhythm with that name already exists, it asks before overwriting and
 * OverwriteConfirmListener does the save. Otherwise it saves at once and updates the list.
 */
package com.nornerex.accumetronome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.nornerex.accumetronome.rhythm.RhythmListAdapter;
import com.nornerex.accumetronome.rhythm.RhythmManager;

class RhythmSaveListener implements DialogInterface.OnClickListener {
    /**
     * Gives OverwriteConfirmListener a path to the fragment and the list through dialogOwner.
     */
    final RhythmSaveClickListener dialogOwner;
    final EditText nameInput;

    RhythmSaveListener(RhythmSaveClickListener dialogOwner, EditText nameInput) {
        this.dialogOwner = dialogOwner;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String rhythmName = nameInput.getText().toString();
        // The name is checked only against user rhythms, so a name found elsewhere is saved
        // without a prompt. An empty name is looked up like any other.
        if (RhythmManager.getInstance().findUserRhythm(rhythmName) != null) {
            new AlertDialog.Builder(dialogOwner.view.getContext())
                    .setTitle(R.string.rhythm_exists)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.rhythm_name_exists_overwrite)
                    .setPositiveButton(R.string.rhythm_yes, new OverwriteConfirmListener(this, rhythmName))
                    .setNegativeButton(R.string.rhythm_no, null)
                    .show();
        }
        else {
            RhythmFiles.saveRhythm(rhythmName);
            RhythmListAdapter adapter = (RhythmListAdapter)dialogOwner.fragment.rhythmList.getAdapter();
            // Reloads the list first so the new rhythm is present before its position is looked
            // up. For example, a new entry can move the selection from row 2 to row 3.
            adapter.refresh();
            int position = adapter.findSelectedPosition();
            adapter.selectItem(position);
            adapter.notifyDataSetChanged();
            // setSelection scrolls the ListView to the row that selectItem marked in the adapter.
            dialogOwner.fragment.rhythmList.setSelection(position);
        }
    }
}
