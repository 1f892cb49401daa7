/*
 * On a long press, looks up the rhythm behind the row. When its path carries the internal: or
 * external: prefix, it opens a confirmation dialog whose delete button hands the path and adapter
 * to RhythmDeleteListener. Rows with no rhythm, or with any other prefix, get no dialog.
 */
package com.nornerex.accumetronome;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.nornerex.accumetronome.rhythm.Rhythm;
import com.nornerex.accumetronome.rhythm.RhythmListAdapter;

class RhythmLongClickListener implements AdapterView.OnItemLongClickListener {
        final ScreenSlidePageFragment fragment;
        RhythmLongClickListener(ScreenSlidePageFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
            RhythmListAdapter adapter = (RhythmListAdapter) parent.getAdapter();
            Rhythm rhythm = adapter.getRhythm(position);
            if (rhythm != null) {
                final String rhythmPath = rhythm.getPath();
                Log.d("ScreenSlidePageFragment", "RhythmListView: onItemLongClick: filepath = " + rhythmPath);
                // Only user-saved rhythms can be deleted
                if (rhythmPath.startsWith("internal:") || rhythmPath.startsWith("external:")) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle(R.string.rhythm_delete_rhythm)
                            .setIcon(android.R.drawable.ic_delete)
                            .setMessage(fragment.getResources().getString(R.string.rhythm_delete_this_rhythm, rhythm.getName()))
                            .setPositiveButton(R.string.rhythm_delete, new RhythmDeleteListener(this, rhythmPath, adapter))
                            .setNegativeButton(R.string.rhythm_cancel, null)
                            .show();
                }
            }
            // Returning false leaves the long press unconsumed, so the list may also handle it as
            // an ordinary item click.
            return false;
        }
    }
