/*
 * Displays its drawable scaled to cover the whole view, centred horizontally and pinned to the
 * bottom edge, with the overflow cropped. The first frame change and every setFrame call after it
 * rebuild one reused Matrix that the view draws through.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterBottomImageView extends ImageView {

	private boolean hasFrame;
	private Matrix mMatrix;

	public CenterBottomImageView(Context context) {
		super(context);
		setup();
	}

	public CenterBottomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CenterBottomImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	/**
	 * Matrix scale type makes drawing use the matrix set in fitDrawableToBottom.
	 */
	private void setup() {
		hasFrame = false;
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// The matrix is recomputed on every layout pass after the first frame, which also follows a
		// drawable replaced with a different intrinsic size.
		if (changed || hasFrame) {
			hasFrame = true;
			fitDrawableToBottom(r - l, b - t);
		}
		return changed;
	}

	private void fitDrawableToBottom(float measuredWidth, float measuredHeight) {
		if (!hasFrame) {
			return;
		}
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		final float dWidth = d.getIntrinsicWidth();
		final float dHeight = d.getIntrinsicHeight();

		final float scaleWidth = measuredWidth / dWidth;
		final float scaleHeight = measuredHeight / dHeight;
		// The larger ratio makes the image cover both sides: a 200x50 drawable in a 100x50 view
		// gives ratios 0.5 and 1, so scale is 1 and the width is cropped.
		final float scale = Math.max(scaleWidth, scaleHeight);

		Matrix matrix = mMatrix;
		matrix.setScale(scale, scale, 0, 0);
		// Continuing that example, left is (100 - 200) / 2 + 0.5 = -49.5, cast to -49, which
		// shifts the image left to centre it.
		final int left = (int) ((measuredWidth - dWidth * scale) / 2 + 0.5f);
		// 水平居中，底部对齐
		final int top = (int) (measuredHeight - dHeight * scale + 1.5f);
		matrix.postTranslate(left, top);
		setImageMatrix(matrix);
	}
}
