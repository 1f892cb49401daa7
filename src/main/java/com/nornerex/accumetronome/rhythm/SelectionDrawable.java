/*
 * Row background for RhythmListAdapter. It fills the row with translucent gray when the row's
 * rhythm is the current one, and draws a gray outline when the row is the tapped one; both can
 * apply at once. Sizes come from the row view passed in, not from the drawable's bounds.
 */
package com.nornerex.accumetronome.rhythm;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

class SelectionDrawable extends Drawable {

    final RhythmListAdapter adapter;

    final boolean current;
    final boolean selected;
    final View view;

    SelectionDrawable(RhythmListAdapter adapter, boolean current, boolean selected, View view) {
        this.adapter = adapter;

        this.current = current;
        this.selected = selected;
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas) {
        // With an inset of 0, the lines run along the view's edges, and each 6 px stroke is
        // centred on its edge, so roughly 3 px of it lies inside the row.
        int selectWidth = 0;

        if (current) {
            // ARGB colour whose alpha of A0 leaves the fill partly see-through over the row.
            int selectColor = 0xA0B3B3B3;
            canvas.drawColor(selectColor);
        }
        if (selected) {
            Paint paint = new Paint();
            paint.setColor(0xFF888888);
            paint.setStrokeWidth(6);
            // The four lines draw the top, left, right and bottom edges, in that order.
            canvas.drawLine(
                    selectWidth, selectWidth,
                    view.getWidth() - selectWidth, selectWidth,
                    paint);
            canvas.drawLine(
                    selectWidth, selectWidth,
                    selectWidth, view.getHeight() - selectWidth,
                    paint);
            canvas.drawLine(
                    view.getWidth() - selectWidth, selectWidth,
                    view.getWidth() - selectWidth, view.getHeight() - selectWidth,
                    paint);
            canvas.drawLine(
                    selectWidth, view.getHeight() - selectWidth,
                    view.getWidth() - selectWidth, view.getHeight() - selectWidth,
                    paint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
