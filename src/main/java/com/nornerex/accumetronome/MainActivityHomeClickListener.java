/*
 * Handles the home tab click by showing the pager's first page, then setting the metronome icon to
 * its on image and the settings and rhythm record icons to their off images.
 */
package com.nornerex.accumetronome;

import android.view.View;

class MainActivityHomeClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityHomeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(0);
        activity.metronomeImage.setImageResource(R.drawable.action_on);
        activity.settingsImage.setImageResource(R.drawable.setting_off);
        activity.rhythmRecordImage.setImageResource(R.drawable.rhythm_record_off);
    }
}
