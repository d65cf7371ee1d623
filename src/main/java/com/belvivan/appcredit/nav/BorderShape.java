/*
 * Draws a border inside a ShapeDrawable's bounds, reading the four RectF fields as per-side
 * thicknesses rather than coordinates. A side of 0 is skipped, and an all-zero RectF means no
 * border. When dash length and gap are both positive, each side is a dashed stroke through one
 * reused Path; otherwise each side is a solid filled rectangle.
 */
package com.belvivan.appcredit.nav;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class BorderShape extends Shape
{
    private RectF     mBorder      = null;
    private DashPathEffect mPathEffect  = null;
    private Path mPath        = null;

    public BorderShape(RectF border)
    {
        this(border, 0f, 0f);
    }

    /**
     * Keeps the given RectF itself, whereas setBorder copies its argument. The dash effect and
     * Path exist only if this border is non-zero, so a shape built with zeros and given a border
     * later by setBorder draws solid sides.
     */
    public BorderShape(RectF border, float dashLength, float dashGap)
    {
        super();
        if (border.left != 0 || border.top != 0 || border.right != 0 || border.bottom != 0)
        {
            mBorder = border;
            if (dashLength > 0 && dashGap > 0)
            {
                mPathEffect = new DashPathEffect(new float[] { dashLength, dashGap }, 0f);
                mPath = new Path();
            }
        }
    }

    public void setBorder(RectF border)
    {
        if (border.left == 0 && border.top == 0 && border.right == 0 && border.bottom == 0)
        {
            mBorder = null;
            return;
        }
        if (mBorder == null)
            mBorder = new RectF(border);
        else
            mBorder.set(border);
    }

    /**
     * Copies the border into the caller's RectF and returns it; with no border the argument comes
     * back unchanged, and a null argument returns null.
     */
    public RectF getBorder(RectF border)
    {
        if (mBorder != null && border != null)
            border.set(mBorder);
        return border;
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        if (mBorder == null)
            return;

        final float w = getWidth(), h = getHeight();
        if (mPathEffect == null)
        {
            if (mBorder.left > 0)
                canvas.drawRect(0, 0, mBorder.left, h, paint);
            if (mBorder.top > 0)
                canvas.drawRect(0, 0, w, mBorder.top, paint);
            if (mBorder.right > 0)
                canvas.drawRect(w - mBorder.right, 0, w, h, paint);
            if (mBorder.bottom > 0)
                canvas.drawRect(0, h - mBorder.bottom, w, h, paint);
        }
        else
        {
            // This switches the ShapeDrawable's own paint to stroke style with the dash effect
            // once; later draws find the same effect already set and skip it.
            if (paint.getPathEffect() != mPathEffect)
            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(mPathEffect);
            }
            if (mBorder.left > 0)
            {
                paint.setStrokeWidth(mBorder.left);
                // The line is inset by half the thickness so the centered stroke covers exactly
                // the side's band: a left width of 4 puts the line at x = 2, and the stroke spans
                // 0 to 4.
                initPath(mBorder.left / 2f, 0, mBorder.left / 2f, h);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.top > 0)
            {
                paint.setStrokeWidth(mBorder.top);
                initPath(0, mBorder.top / 2f, w, mBorder.top / 2f);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.right > 0)
            {
                paint.setStrokeWidth(mBorder.right);
                initPath(w - mBorder.right / 2f, 0, w - mBorder.right / 2f, h);
                canvas.drawPath(mPath, paint);
            }
            if (mBorder.bottom > 0)
            {
                paint.setStrokeWidth(mBorder.bottom);
                initPath(0, h - mBorder.bottom / 2f, w, h - mBorder.bottom / 2f);
                canvas.drawPath(mPath, paint);
            }
        }
    }

    private void initPath(float x1, float y1, float x2, float y2)
    {
        mPath.reset();
        mPath.moveTo(x1, y1);
        mPath.lineTo(x2, y2);
    }
}
