/*
 * A compound control made of a seek bar between down and up buttons, inflated from a layout, that
 * holds an integer value between minValue and maxValue. The seek bar stores the value as an offset
 * from minValue, and the toSeekValue and fromSeekValue methods convert between the two. When
 * shown, updateLabel places a floating text label in the window above the thumb through the window
 * manager. Each update schedules message 1 on labelHandler one second later and cancels any
 * earlier one. The button and seek listeners are created with this instance and work on its
 * fields.
 */
package com.nornerex.accumetronome;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ValueBar extends LinearLayout {
    final String tag = "ValueBar";
    final int maxRange = 100;
    final int step = 1;
    final float labelTextSize = 20;

    /**
     * This is the value in user units, not the seek bar's offset. With range 30..250 a progress of
     * 120 is seek position 90.
     */
    int progress = 100;
    int maxValue = 100;
    int minValue = 0;
    boolean repeatingUp = false;
    boolean repeatingDown = false;
    boolean showLabel = true;
    boolean rangeChanged = false;

    Context context;
    Button upButton;
    Button downButton;
    SeekBar seekBar;
    TextView labelView;
    ValueBarChangeListener valueListener;
    Handler handler = new Handler();
    WindowManager.LayoutParams labelParams;
    Rect labelBounds;
    /**
     * Static, so all instances share the last window manager fetched in any constructor.
     */
    static WindowManager windowManager;
    private Handler labelHandler = new ValueBarHandler(this);

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        Log.d(tag, "ValueBar Constructor 2");

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.bar_value, this);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        labelParams = new WindowManager.LayoutParams();
        // The label is a separate non-touchable window drawn over the screen, positioned in
        // absolute coordinates from the top-left corner.
        labelParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        labelParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        labelParams.gravity = Gravity.LEFT | Gravity.TOP;
        labelParams.format = PixelFormat.TRANSLUCENT;

        int sizeOfContent = (int)spToPx(this.context, labelTextSize);
        int padding = (int)spToPx(this.context, 4);

        labelBounds = new Rect();
        labelBounds.left = 0;
        labelBounds.right = sizeOfContent * 3;
        labelBounds.top = 0;
        // The label is three text heights wide and one text height tall, plus 4 sp of padding
        // above and below. At scaledDensity 2 that is 40 px text, so 120 px wide by 56 px tall.
        labelBounds.bottom = sizeOfContent + padding * 2;

        labelView = new TextView(context);
        labelView.setTextSize(labelTextSize);
        labelView.setTextColor(0xffffffff);
        labelView.setBackgroundColor(getResources().getColor(R.color.label_background));
        labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        labelView.setWidth(labelBounds.width());
        labelView.setHeight(labelBounds.height());

        downButton = (Button)findViewById(R.id.button_valueDown);
        downButton.setOnClickListener(new ValueBarDecrementClickListener(this));
        downButton.setOnLongClickListener(new ValueBarDecrementLongClickListener(this));
        downButton.setOnTouchListener(new ValueBarDecrementTouchListener(this));

        upButton = (Button)findViewById(R.id.button_valueUp);
        upButton.setOnClickListener(new ValueBarIncrementClickListener(this));
        upButton.setOnLongClickListener(new ValueBarIncrementLongClickListener(this));
        upButton.setOnTouchListener(new ValueBarIncrementTouchListener(this));

        seekBar = (SeekBar)findViewById(R.id.seekBar_value);
        seekBar.setOnSeekBarChangeListener(new ValueBarSeekListener(this));
    }

    static public float spToPx(Context context, float sp){
        // Scales by scaledDensity, so the user's font-size setting changes the result as well as
        // screen density.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    int toSeekValue(int value) {
        return value - minValue;
    }

    int fromSeekValue(int value) {
        return value + minValue;
    }

    void updateLabel(SeekBar seekBar) {
        // Nothing is drawn while the label is turned off or the seek bar is not visible on screen.
        if (showLabel && seekBar.isShown()) {
            String label = "" + progress;
            labelView.setText(label);
            final int location[] = new int[2];
            seekBar.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Negative positions and exactly (0,0) are skipped, and no hide message is scheduled
            // then.
            if (x >= 0 && y >= 0 && (x != 0 || y != 0)) {
                labelParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                labelParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                // Centres the label over the thumb. The seek bar's progress as a fraction of the
                // range is mapped onto the width between the paddings, and half the label width is
                // taken off. Progress 110 of 220 on a 500 px bar with 20 px paddings gives x + 20
                // + 230 - 60.
                labelParams.x = x + seekBar.getPaddingLeft() + (int)(((float)seekBar.getProgress() /
                                    (maxValue - minValue)) * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight())) -
                                    (labelBounds.width() / 2);
                // Places the label above the seek bar, one seek bar height plus the label height
                // plus a padding dimension above its top edge.
                labelParams.y = y - seekBar.getHeight() - labelBounds.height() -
                                    getResources().getDimensionPixelSize(R.dimen.value_bar_label_padding);
                if (labelView.getParent() != null) {
                    // A label that already has a parent is in the window, so it is moved;
                    // otherwise it is added. This keeps the label from being added twice.
                    windowManager.updateViewLayout(labelView, labelParams);
                }
                else {
                    windowManager.addView(labelView, labelParams);
                }

                // Only one pending message 1 exists at a time, so the delay restarts on every
                // change and counts from the last one.
                if (labelHandler.hasMessages(1))
                    labelHandler.removeMessages(1);
                labelHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * The arguments are in the order maximum, then minimum.
     */
    public void setValueRange(int maxValue, int minValue) {
        Log.d(tag, "setValueRange: maxValue = " + maxValue + ", minValue" + minValue);
        this.maxValue = maxValue;
        this.minValue = minValue;
        if (this.progress < this.minValue || this.progress > this.maxValue)
            this.progress = this.maxValue;
        // The seek bar's max is the range width, for example 250 - 30 = 220. rangeChanged is set
        // only when that width actually changes, so listeners can tell a range change apart from a
        // user move.
        if (seekBar.getMax() != (this.maxValue - this.minValue)) {
            rangeChanged = true;
            seekBar.setMax(this.maxValue - this.minValue);
        }
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        Log.d(tag, "setProgress: value = " + progress);
        // Out-of-range values become maxValue. With range 30..250, setProgress(10) yields 250.
        if (progress < minValue || progress > maxValue)
            progress = maxValue;
        this.progress = progress;
        Log.d(tag, "setProgress: progress = " + toSeekValue(progress));
        seekBar.setProgress(toSeekValue(progress));
    }

    public void setValueListener(ValueBarChangeListener listener) {
        valueListener = listener;
    }

}
