/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the view. The path is rebuilt
 * on every draw from the current width and height.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A thumbnail drawn with rounded corners, whatever drawable it shows.
 */
public class RoundImageView extends ImageView {

	private final Path clip = new Path();
	private final float radius;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The corner radius is 6 dp. At density 3 that is 18 px.
		radius = 6 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The save and restore pair limits the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
