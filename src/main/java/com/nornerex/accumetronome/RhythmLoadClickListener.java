/*
 * Starts loading the rhythm selected in the fragment's list. It first shows progress through the
 * shared handler, then hands the slow load to a new background thread.
 */
package com.nornerex.accumetronome;

import android.view.View;

import com.nornerex.accumetronome.rhythm.Rhythm;
import com.nornerex.accumetronome.rhythm.RhythmListAdapter;

class RhythmLoadClickListener implements View.OnClickListener {
    final ScreenSlidePageFragment fragment;

    RhythmLoadClickListener(final ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Rhythm rhythm = ((RhythmListAdapter) fragment.rhythmList.getAdapter()).getSelectedRhythm();
        // With nothing selected the click does nothing and no progress indicator is shown.
        if (rhythm != null) {
            // The view is set before message 1 so that the progress handler has a view to attach
            // its dialog to.
            ProgressDialogHandler.getInstance().setView(v);
            ProgressDialogHandler.getInstance().sendEmptyMessage(1);
            new Thread(new RhythmLoadRunnable(this, rhythm)).start();
        }
    }
}
