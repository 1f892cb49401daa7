/*
 * Handles message 1 by removing the bar's label view from the shared window manager, but only
 * while the view still has a parent; other message codes are ignored.
 */
package com.nornerex.accumetronome;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ValueBarHandler extends Handler {
    final ValueBar bar;

    ValueBarHandler(ValueBar bar) {
        this.bar = bar;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                Log.d("ValueBar", "removeLabelViewHandler: MSG_REMOVE_LABELVIEW");
                if (bar.labelView.getParent() != null) {
                    ValueBar.windowManager.removeView(bar.labelView);
                }
            }
            break;
        }
    }
}
