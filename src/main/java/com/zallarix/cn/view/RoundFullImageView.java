/*
 * Clips whatever the ImageView draws to a circle. The circle's path is rebuilt only when the size
 * changes, and onDraw reuses it on every draw.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture (any drawable) clipped to the largest circle that fits, for avatars.
 */
public class RoundFullImageView extends ImageView {

	private final Path circle = new Path();

	public RoundFullImageView(Context context) {
		super(context);
	}

	public RoundFullImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundFullImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		// The circle is centred in the view and its radius is half the shorter side. A 200×120
		// view gets radius 60, centred at (100, 60).
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Restoring to the saved count removes the clip before anything else draws on this canvas.
		int save = canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
