/*
 * Builds the main screen: a ViewPager filled by MainPagerAdapter, three tab areas and a global
 * play button whose listeners are handed this activity, and a banner ad. onCreate stores the
 * application context and initializes the MetroAudioManager singleton before inflating the layout,
 * then wires each view to its listener. The lifecycle callbacks drive the shared audio manager:
 * onResume enables beat notifications, onPause releases the manager, and onDestroy disables
 * notifications. The options menu steps the pager back and forward.
 */
package com.nornerex.accumetronome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends FragmentActivity {
    private PagerAdapter pagerAdapter;
    ViewPager pager;
    ViewGroup homeTab, settingsTab, rhythmTab, globalPlayButton;
    ImageView metronomeImage, settingsImage, rhythmRecordImage, globalPlayImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("AccuMetronome", "MainActivity: onCreate");

        // The context is set only when none is stored, so a recreated activity keeps the
        // application context that was stored first.
        if (AppContextHolder.getAppContext() == null) {
            AppContextHolder.setAppContext(getApplication());
        }

        // This runs before setContentView, so the singleton is ready before any view, such as
        // ActionView, reads beat state from it.
        if (!MetroAudioManager.getInstance().isInitialized())
            MetroAudioManager.getInstance().init();

        setContentView(R.layout.activity_main);

        metronomeImage = (ImageView)findViewById(R.id.imageButton_Metronome);
        // The metronome tab starts with its active image, and the other tab images are left as the
        // layout defines them.
        metronomeImage.setImageResource(R.drawable.action_on);

        homeTab = (ViewGroup)findViewById(R.id.layoutButton_Metronome);
        homeTab.setOnClickListener(new MainActivityHomeClickListener(this));

        settingsImage = (ImageView)findViewById(R.id.imageButton_Settings);
        settingsTab = (ViewGroup)findViewById(R.id.layoutButton_Settings);
        settingsTab.setOnClickListener(new SettingsTabClickListener(this));

        rhythmRecordImage = (ImageView)findViewById(R.id.imageButton_rhythmRecord);
        rhythmTab = (ViewGroup)findViewById(R.id.layoutButton_rhythmRecord);
        rhythmTab.setOnClickListener(new RhythmTabClickListener(this));

        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(this, getFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new MainPageChangeListener(this));

        // The ad load is requested, but the banner starts hidden. The listener receives the AdView
        // itself along with this activity.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdViewListener(this, mAdView));
        mAdView.setVisibility(View.GONE);

        globalPlayImage = (ImageView)findViewById(R.id.imageView_globalPlay);
        globalPlayButton = (ViewGroup)findViewById(R.id.layoutButton_globalPlay);
        globalPlayButton.setOnTouchListener(new PlayButtonTouchListener(this));

        // The manager is a singleton, so playback may already be running when this activity is
        // created, and the icon shows pause in that case.
        if (MetroAudioManager.getInstance().isPlaying())
            globalPlayImage.setImageResource(R.drawable.pause);
        else
            globalPlayImage.setImageResource(R.drawable.play);

        // Keeps the display awake while the pager is shown.
        pager.setKeepScreenOn(true);

        Log.d("AccuMetronome", "MainActivity: onCreate - end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.activity_screen_slide, menu);

        // Previous is disabled on the first page, index 0, so it never asks the pager for page -1.
        menu.findItem(R.id.action_previous).setEnabled(pager.getCurrentItem() > 0);

        // Add either a "next" or "finish" button to the action bar, depending on which page
        // is currently selected.
        MenuItem item = menu.add(Menu.NONE, R.id.action_next, Menu.NONE,
                (pager.getCurrentItem() == pagerAdapter.getCount() - 1)
                        ? R.string.action_finish
                        : R.string.action_next);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d("AccuMetronome", "MainActivity: onDestroy");
        // Turns beat notifications off before the activity is torn down. onResume is the call that
        // turns them back on.
        MetroAudioManager.getInstance().disableBeatNotify();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Navigate up to MainActivity.
                NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                return true;

            case R.id.action_previous:
                // Go to the previous page.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return true;

            case R.id.action_next:
                // Go to the next page.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.d("AccuMetronome", "MainActivity: onPause");
        // The manager is released every time the activity leaves the foreground. onCreate
        // initializes it again only when isInitialized reports false.
        MetroAudioManager.getInstance().release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("AccuMetronome", "MainActivity: onResume");
        // This re-enables the beat notifications that onDestroy turns off.
        MetroAudioManager.getInstance().enableBeatNotify();
        super.onResume();
    }
}
