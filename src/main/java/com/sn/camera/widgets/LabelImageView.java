package com.sn.camera.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sn.camera.R;

/**
 * An image control that writes its content description as its word, centred in its bottom
 * padding and drawn after the image, so no tint covers it and it hides with the control.
 */
public class LabelImageView extends ImageView {
	private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.text_light));
		paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		StaticLayout word = new StaticLayout(getContentDescription(), paint, getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		canvas.save();
		canvas.translate(0, getHeight() - (getPaddingBottom() + word.getHeight()) / 2f);
		word.draw(canvas);
		canvas.restore();
	}
}
