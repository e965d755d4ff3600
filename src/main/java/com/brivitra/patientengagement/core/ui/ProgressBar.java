/*
 * Draws a rounded horizontal bar inside the padding. The background colour and then the empty
 * colour fill the whole bar, and the completion colour covers the clamped fraction. The fill grows
 * from the right edge in right-to-left layouts. Each setter stores its value and calls invalidate
 * so that onDraw repaints.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the start edge to the completed fraction, with rounded ends.
 */
public class ProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float completion;
    private int emptyBarColor;
    private int backgroundBarColor;
    private int completionBarColor;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param fraction the completed part, from 0 to 1; values outside are clamped
     */
    public void setCompletionPercentage(float fraction) {
        completion = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    public void setEmptyBarColor(int color) {
        emptyBarColor = color;
        invalidate();
    }

    public void setBackgroundBarColor(int color) {
        backgroundBarColor = color;
        invalidate();
    }

    public void setCompletionBarColor(int color) {
        completionBarColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Half the padded height, so the ends are semicircles; for example, a 12 px tall bar gets
        // a radius of 6.
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The rect is reused across draws, so it is reset to the full bar each time, because the
        // completion step below narrows it.
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
        drawBar(canvas, backgroundBarColor, radius);
        // Drawn over the background in the same rect, so the background shows only where this
        // colour is transparent.
        drawBar(canvas, emptyBarColor, radius);
        // Example: a padded width of 200 px and a completion of 0.25 fill 50 px.
        float done = width * completion;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            rect.left = rect.right - done;
        } else {
            rect.right = rect.left + done;
        }
        if (done > 0) {
            drawBar(canvas, completionBarColor, radius);
        }
    }

    private void drawBar(Canvas canvas, int color, float radius) {
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
