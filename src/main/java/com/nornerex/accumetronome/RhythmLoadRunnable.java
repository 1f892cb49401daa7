/*
 * Loads one rhythm on a background thread. It then tells the fragment's handler (message 2) to
 * refresh the list and the progress handler (message 2) to end the progress display.
 */
package com.nornerex.accumetronome;

import com.nornerex.accumetronome.rhythm.Rhythm;

class RhythmLoadRunnable implements Runnable {
    final RhythmLoadClickListener listener;
    final Rhythm rhythm;

    RhythmLoadRunnable(final RhythmLoadClickListener listener, final Rhythm rhythm) {
        this.listener = listener;
        this.rhythm = rhythm;
    }
    @Override
    public void run() {
        // Runs on the worker thread, so views are only touched afterwards through handler
        // messages.
        rhythm.load();
        listener.fragment.handler.sendEmptyMessage(2);
        ProgressDialogHandler.getInstance().sendEmptyMessage(2);
    }
}
