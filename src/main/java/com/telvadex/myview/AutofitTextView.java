/*
 * Shrinks the font of a single line of text until it fits the view's inner width. The size set in
 * XML is taken as the maximum at construction. Every text or size change runs refitText again,
 * which measures the whole string with a copied paint and binary-searches between minTextSize and
 * that maximum.
 */
package com.telvadex.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvadex.activity.R;

/**
 * 文字过长时自动缩小字号以适应宽度的TextView。属性：minTextSize最小字号，precision字号精度，sizeToFit是否缩放
 */
public class AutofitTextView extends TextView {
	private float minTextSize;
	private float maxTextSize;
	private float precision;
	private boolean sizeToFit;

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read before the attributes. It stays the upper bound for every later fit, because
		// setTextSize in refitText does not update this field.
		maxTextSize = getTextSize();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
		// The default minimum is 8 sp, converted to pixels through scaledDensity.
		minTextSize = ta.getDimension(R.styleable.AutofitTextView_minTextSize, 8 * getResources().getDisplayMetrics().scaledDensity);
		precision = ta.getFloat(R.styleable.AutofitTextView_precision, 0.5f);
		sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
		ta.recycle();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refitText(w);
	}

	// 二分查找能放下整行文字的最大字号
	private void refitText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Calls made before the width or attributes are known, such as during construction, return
		// here. onSizeChanged fits the text once the width exists.
		if (!sizeToFit || available <= 0 || maxTextSize == 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float low = minTextSize, high = maxTextSize;
		paint.setTextSize(high);
		// Text that fits at the maximum is set to the maximum. Otherwise each step halves the gap:
		// with min 16, max 48 and precision 0.5, the gap goes 32, 16, 8, 4, 2, 1, 0.5, which is
		// six steps.
		if (paint.measureText(text) > available) {
			while (high - low > precision) {
				float mid = (low + high) / 2;
				paint.setTextSize(mid);
				if (paint.measureText(text) > available) {
					high = mid;
				} else {
					low = mid;
				}
			}
			// low is the largest size known to fit, or minTextSize if nothing fits, in which case
			// the text is set at the minimum anyway.
			high = low;
		}
		super.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, high);
	}
}
