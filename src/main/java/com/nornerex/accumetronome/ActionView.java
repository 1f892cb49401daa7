/*
 * Draws a circular beat ring for the metronome, reading the current beat count and beat position
 * from the MetroAudioManager singleton each time the view is drawn. The first arc starts at the
 * top of the circle and runs clockwise over the beats reached so far, thicker and in the running
 * color. A second arc in the stop color covers the rest of the circle. All drawing happens in
 * draw, and onDraw only calls the superclass.
 */
package com.nornerex.accumetronome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ActionView extends View {

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // The radius leaves a 60-pixel margin inside the smaller side, so a 400x600 view gives 400
        // / 2 - 60 = 140.
        int radius = Math.min(getWidth(), getHeight()) / 2 - 60;
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // The arc adds 1 to the beat position, so that position is treated as zero-based and the
        // current beat counts as reached.
        int beats = MetroAudioManager.getInstance().getBeat();
        int beatNumber = MetroAudioManager.getInstance().getBeatNumber();
        // Sweep angle of the beats played so far (integer division, as degrees)
        float beatSweep = (beatNumber + 1) * 360 / beats;
        // With beat position 1 of 4 beats, the sweep is (1 + 1) * 360 / 4 = 180, so the remaining
        // arc starts at 90 degrees and spans 180.
        float beatStart = -90f + beatSweep;
        float beatContinue = 360f - beatSweep;

        paint.setColor(getResources().getColor(R.color.beat_line_run));
        paint.setStrokeWidth(8);
        canvas.drawArc(oval, -90f, beatSweep, false, paint);

        paint.setColor(getResources().getColor(R.color.beat_line_stop));
        paint.setStrokeWidth(7);
        canvas.drawArc(oval, beatStart, beatContinue, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
