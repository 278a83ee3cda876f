/*
 * Image view that clips its content to the largest circle centered in the view, with an optional
 * fill color drawn inside that circle beneath the image. The fill is set through the delegate,
 * which invalidates the view so onDraw repaints with the new color.
 */
package com.galvonex.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片：内容裁成圆形，背景色画在圆里
 */
public class RoundImageView extends AppCompatImageView {

    private final RoundDelegate delegate = new RoundDelegate();
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不可用时半透明
     */
    public void setEnableWithAlpha(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the shorter side: a 200x100 view gets radius 50, centered at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving before the fill and the image draw, and restoring after both, keeps both inside
        // the circle and leaves later drawing unclipped.
        canvas.save();
        canvas.clipPath(clipPath);
        if (delegate.paint.getColor() != 0) {
            canvas.drawPath(clipPath, delegate.paint);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    public class RoundDelegate {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private RoundDelegate() {
            paint.setColor(0);
        }

        public void setBackgroundColor(int color) {
            paint.setColor(color);
            invalidate();
        }
    }
}
