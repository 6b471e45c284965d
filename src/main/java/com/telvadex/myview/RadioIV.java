/*
 * Clips the image to the view's rectangle with corners rounded by 8 dp, converted through display
 * density on each draw, so a density of 3 gives 24 px. The path and rect are fields that are reset
 * and reused, and the canvas is restored afterwards so the clip does not spread to later drawing.
 */
package com.telvadex.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角显示图片的ImageView
 */
public class RadioIV extends ImageView {
	private Path path = new Path();
	private RectF rect = new RectF();

	public RadioIV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 8 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
