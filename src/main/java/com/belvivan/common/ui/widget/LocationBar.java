/*
 * Splits the padded height into 27 equal cells, one for each entry of LITTERS. onDraw centres each
 * letter in its cell, and onTouchEvent maps the touch y to the same cell. The listener is called
 * only when the touched cell changes. The remembered index is reset when the gesture ends, so a
 * new touch on the same letter reports it again.
 */
package com.belvivan.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar: "#" (top of the list) then A to Z. Touching or sliding over it reports each
 * letter the finger reaches.
 */
public class LocationBar extends View {

    public interface OnTouchLitterChangedListener {
        void onTouchLitterChanged(String litter);
    }

    private static final String[] LITTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLitterChangedListener listener;
    /**
     * -1 means no touch is in progress, which makes the first cell reached always report.
     */
    private int touchIndex = -1;

    public LocationBar(Context context) {
        this(context, null);
    }

    public LocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLitterChangedListener(OnTouchLitterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LITTERS.length;
        // ascent is negative, so this puts the baseline where the glyph sits centred vertically in
        // its cell.
        float baseline = (cell - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < LITTERS.length; i++) {
            canvas.drawText(LITTERS[i], getWidth() / 2f, getPaddingTop() + cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LITTERS.length;
                // For example, a height of 540 with no padding gives 20px cells, so y 65 falls in
                // cell 3, which is C.
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                // Clamped, so sliding above or below the bar reports # or Z instead of going out
                // of range.
                index = Math.max(0, Math.min(LITTERS.length - 1, index));
                if (index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) listener.onTouchLitterChanged(LITTERS[index]);
                }
                return true;
            // UP, CANCEL and any other action end the slide. Returning true keeps the rest of the
            // gesture on this view.
            default:
                touchIndex = -1;
                return true;
        }
    }
}
