package com.nornerex.accumetronome;

import com.nornerex.accumetronome.rhythm.Rhythm;

class PlayRhythmRunnable implements Runnable {
    final PlayClickListener outer;
    final Rhythm rhythm;

    PlayRhythmRunnable(final PlayClickListener outer, final Rhythm rhythm) {
        this.outer = outer;
        this.rhythm = rhythm;
    }
    @Override
    public void run() {
        // This runs off the UI thread, so list updates are posted back through handlers.
        rhythm.load();
        outer.fragment.handler.sendEmptyMessage(2);
        ProgressDialogHandler.getInstance().sendEmptyMessage(2);
    }
}
