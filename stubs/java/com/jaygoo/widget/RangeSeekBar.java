/*
 * STAND-IN (stubs/): a small working replacement for RangeSeekBar (com.jaygoo.widget), which no
 * registry serves: a plain two-thumb range bar. Only a small API of its own: setRange, setValue,
 * getValues and an OnRangeChangedListener.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar between min and max with a left and a right thumb (left never passes right). */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min = 0;
    private float max = 100;
    private float left = 0;
    private float right = 100;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int dragging;
    private OnRangeChangedListener listener;

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The attributes only reach View. jaygoo's RangeSeekBar reads its range, colors and sizes
        // from XML attributes, but this stub reads none of them. Min, max, colors and the 10dp
        // radius therefore stay at their coded values unless setRange or setValue changes them.
        super(context, attrs);
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the bounds; the values are kept inside them. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setValue(left, right);
    }

    public void setValue(float left, float right) {
        this.left = clamp(left);
        this.right = Math.max(this.left, clamp(right));
        changed(false);
    }

    /** {left, right}. */
    public float[] getValues() {
        return new float[]{left, right};
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, fromUser);
        }
    }

    private float xOf(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        return getPaddingLeft() + radius + (max == min ? 0 : (value - min) / (max - min) * width);
    }

    private float valueAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        return clamp(min + (x - getPaddingLeft() - radius) / Math.max(1, width) * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(0xFF5377FD);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, radius, paint);
        canvas.drawCircle(xOf(right), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - xOf(left)) <= Math.abs(x - xOf(right)) && x <= xOf(right) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    left = Math.min(valueAt(x), right);
                } else if (dragging == 2) {
                    right = Math.max(valueAt(x), left);
                }
                changed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
