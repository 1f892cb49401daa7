/*
 * Deletes a saved rhythm when the positive button of the delete dialog is pressed, then has the
 * rhythm list update so the entry can disappear.
 */
package com.nornerex.accumetronome;

import android.content.DialogInterface;

import com.nornerex.accumetronome.rhythm.RhythmListAdapter;

import java.io.File;

class RhythmDeleteListener implements DialogInterface.OnClickListener {
            final RhythmLongClickListener listener;
            final String path;
            final RhythmListAdapter adapter;
            RhythmDeleteListener(RhythmLongClickListener listener, String rhythmPath, RhythmListAdapter adapter) {
                this.listener = listener;
                this.path = rhythmPath;
                this.adapter = adapter;
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prefix picks the storage: "internal:" names a file in the app's private
                // storage, and "external:" names a filesystem path. For example, "internal:a.rhy"
                // deletes the private file "a.rhy". Any other prefix deletes nothing.
                if (path.startsWith("internal:")) {
                    AppContextHolder.getAppContext().deleteFile(path.substring("internal:".length()));
                } else if (path.startsWith("external:")) {
                    File fileToDelete = new File(path.substring("external:".length()));
                    fileToDelete.delete();
                }

                // This runs even when nothing was deleted. Refreshing before notifying lets the
                // list redraw from the adapter's updated state.
                adapter.refresh();
                adapter.notifyDataSetChanged();
            }
        }
