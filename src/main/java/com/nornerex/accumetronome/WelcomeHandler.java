package com.nornerex.accumetronome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                // Until isDataLoaded is set, message 1 re-posts itself every 1000 ms. The switch to
                // MainActivity happens on the first pass where it is set.
                if (activity.isDataLoaded) {
                    // jump directly to the MainActivity
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    // Close the activity so the user won't able to go back this
                    // activity pressing Back button
                    activity.finish();
                } else {
                    // check again later
                    activity.delayHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            break;
        }
    }
}
