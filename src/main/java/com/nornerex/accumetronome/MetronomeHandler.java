/*
 * Updates the metronome page's views from messages sent to this handler, which runs them on the
 * thread that owns its looper. Message 1 shows the current beat and redraws the action view.
 * Message 2 refreshes the rhythm list after a load.
 */
package com.nornerex.accumetronome;

import android.os.Handler;
import android.os.Message;

import com.nornerex.accumetronome.rhythm.RhythmListAdapter;

class MetronomeHandler extends Handler {
    final ScreenSlidePageFragment fragment;
    int beatCount = 0;

    MetronomeHandler(final ScreenSlidePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {

            case 1:
                // The audio manager counts beats from 0, so one is added for display: beat number
                // 0 shows as "1".
                int beatNumber = MetroAudioManager.getInstance().getBeatNumber() + 1;
                fragment.beatCountTextView.setText(Integer.toString(beatNumber));
                fragment.actionView.invalidate();
                break;
            // Posted by RhythmLoadRunnable from its worker thread, so the adapter is touched here
            // rather than on that thread.
            case 2:
                ((RhythmListAdapter) fragment.rhythmList.getAdapter()).notifyDataSetInvalidated();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
