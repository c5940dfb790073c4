/*
 * A ring progress view: a grey full circle, a blue arc for progress/max drawn clockwise from the
 * top, and a centred label showing either the set text or a whole-number percentage. Each setter
 * stores its value in a paint or field and calls invalidate, so onDraw repaints from the current
 * values.
 */
package com.quaritec.cleanandpurify.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int max = 100;
	private int progress;
	private String text;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float stroke = Utils.dp2px(getResources(), 10);
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(stroke);
		finishedPaint.setColor(Color.rgb(66, 145, 241));
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(stroke);
		unfinishedPaint.setColor(Color.rgb(204, 204, 204));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(Utils.sp2px(getResources(), 18));
		textPaint.setColor(Color.rgb(66, 145, 241));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets by half the thicker stroke so the ring's outer edge stays inside the view.
		float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(rect, unfinishedPaint);
		// -90 degrees is the top of the ring; progress 25 of max 100 sweeps 90 degrees.
		canvas.drawArc(rect, -90, 360f * progress / max, false, finishedPaint);
		// Integer division truncates: progress 1 of max 3 shows "33%"; setting the text to null
		// returns to the percentage.
		String centre = text != null ? text : progress * 100 / max + "%";
		// ascent is negative, so this baseline centres the text vertically in the view.
		float y = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
		canvas.drawText(centre, getWidth() / 2f, y, textPaint);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	public void setMax(int max) {
		// A zero or negative max is ignored, which keeps the divisors in onDraw above zero.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Clamped to 0..max: with max 100, setProgress(150) stores 100 and setProgress(-5) stores
		// 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public float getFinishedStrokeWidth() {
		return finishedPaint.getStrokeWidth();
	}

	public float getUnfinishedStrokeWidth() {
		return unfinishedPaint.getStrokeWidth();
	}

	public void setFinishedStrokeWidth(float width) {
		finishedPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setUnfinishedStrokeWidth(float width) {
		unfinishedPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setFinishedStrokeColor(int color) {
		finishedPaint.setColor(color);
		invalidate();
	}
}
