/*
 * Draws a row of count dots, centred in the view, with the dot at selection opaque white and the
 * others half-transparent white. setCount asks for a new layout because the measured width depends
 * on the count, while setSeletion only redraws because the size stays the same. If selection is
 * not between 0 and count - 1, no dot is highlighted.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a carousel, the one of the shown picture highlighted.
 */
public class FlowIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int selection;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels. For example, at density 2 it is 6 px, so each dot is 12 px
		// wide.
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a slot 4 radii wide: its own diameter plus the same width again as a gap.
		// At radius 6 with 5 dots, the width is 120 px plus padding and the height is 12 px plus
		// padding.
		int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This is the centre of the first slot once the row is centred in the actual width. For a
		// width of 200 with the 120 px row, it is 40 + 12 = 52, and the next centres are 24 px
		// apart.
		float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
		}
	}
}
