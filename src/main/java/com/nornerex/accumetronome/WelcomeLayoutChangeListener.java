/*
 * On each layout change of the welcome root view, works out new sizes and positions for the ticka
 * and yous images from the view's bounds. The new params are applied only when that view is a
 * RelativeLayout.
 */
package com.nornerex.accumetronome;

import android.view.View;
import android.widget.RelativeLayout;

class WelcomeLayoutChangeListener implements View.OnLayoutChangeListener {
    final WelcomeActivity activity;

    WelcomeLayoutChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // position Ticka picture centered in the upper third
        RelativeLayout.LayoutParams tickaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ticka width is the view width less the welcome_ticka_margin dimension; for example,
        // a width of 1080 with an 80 px margin gives 1000.
        tickaParams.width = (right - left) - activity.getResources().getDimensionPixelSize(R.dimen.welcome_ticka_margin);
        tickaParams.leftMargin = 0;
        // Puts the image's bottom edge at one third of the height: with a height of 1800 and an
        // image 400 tall, the top margin is 600 - 400 = 200.
        tickaParams.topMargin = ((bottom - top) / 3) - activity.tickImage.getHeight();
        tickaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (view instanceof RelativeLayout) {
            ((RelativeLayout) view).updateViewLayout(activity.tickImage, tickaParams);
        }

        // position YOUS logo centered at the bottom
        RelativeLayout.LayoutParams yousParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The yous logo is one sixth of the view width, so a width of 1080 gives 180.
        yousParams.width = (right - left) / 6;
        yousParams.leftMargin = 0;
        // Uses the bottom coordinate, which equals the height when top is 0. The logo then ends
        // the margin above the bottom: with bottom 1800, a height of 100 and a margin of 40, the
        // top margin is 1660.
        yousParams.topMargin = bottom - activity.yousImage.getHeight() - activity.getResources().getDimensionPixelSize(R.dimen.welcome_yous_margin);
        yousParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (view instanceof RelativeLayout) {
            ((RelativeLayout) view).updateViewLayout(activity.yousImage, yousParams);
        }
    }

}
