/*
 * Shows a splash screen built in code: a coloured full-window layout with two images, one of them
 * animated. At the same time it starts a delayed message to WelcomeHandler and LoadDataTask, both
 * given this activity. The layout-change listener also gets the activity so it can position the
 * images once sizes are known.
 */
package com.nornerex.accumetronome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WelcomeActivity extends Activity {
    /**
     * This is the delay in milliseconds before message 1 reaches delayHandler.
     */
    private final int splashDelay = 4000;
    private final int fadeDuration = 1000;
    /**
     * This is the message code that delayHandler receives when the splash delay ends.
     */
    private final int messageWhat = 1;

    ImageView tickImage = null;
    ImageView yousImage = null;

    /**
     * Starts false. It lets the handler and the load task, which both hold this activity, tell
     * whether loading has finished.
     */
    boolean isDataLoaded = false;
    Handler delayHandler = new WelcomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("WelcomePage", "WelcomePage: onCreate");
        // Runs first in onCreate, so the progress handler is set up before the load task starts.
        ProgressDialogHandler.init();

        WindowManager.LayoutParams windowLayout = getWindow().getAttributes();
        Log.d("WelcomePage", "WelcomePage: windowLayout.x = " + windowLayout.x);
        Log.d("WelcomePage", "WelcomePage: windowLayout.y = " + windowLayout.y);
        Log.d("WelcomePage", "WelcomePage: windowLayout.width = " + windowLayout.width);
        Log.d("WelcomePage", "WelcomePage: windowLayout.height = " + windowLayout.height);

        RelativeLayout splashMainLayout = new RelativeLayout(this);

        splashMainLayout.setBackgroundColor(getResources().getColor(R.color.welcome_background));
        // The images are added with wrap-content size and no placement rules, so any positioning
        // must come from this listener after layout.
        splashMainLayout.addOnLayoutChangeListener(new WelcomeLayoutChangeListener(this));

        tickImage = new ImageView(this);
        tickImage.setImageResource(R.drawable.ticka);
        tickImage.setAdjustViewBounds(true);
        splashMainLayout.addView(tickImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        yousImage = new ImageView(this);
        yousImage.setImageResource(R.drawable.yous);
        yousImage.setAdjustViewBounds(true);
        splashMainLayout.addView(yousImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Added as content in the window with MATCH_PARENT, so the splash fills the window without
        // a layout resource.
        this.getWindow().addContentView(splashMainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.MATCH_PARENT));

        // Initialise the logo animation
        Animation youSLogoAnim = AnimationUtils.loadAnimation(this, R.anim.yous_logo_anim);
        yousImage.startAnimation(youSLogoAnim);

        // Initialise a timer
        delayHandler.sendEmptyMessageDelayed(messageWhat, splashDelay);

        new LoadDataTask(this).execute();
    }
}
