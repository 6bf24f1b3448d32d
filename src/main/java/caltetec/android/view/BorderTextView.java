/*
 * Shows a string as outlined text: onDraw draws it once as a stroke in the border colour, then
 * fills it in the text colour over that. Colours are packed 0xRRGGBB ints. setTextSize sets the
 * paint size and also gives the baseline offset.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BorderTextView extends View {
	/**
	 * One paint serves both passes, so each pass resets style and colour before drawing;
	 * getTextWidth measures with whatever size was last set.
	 */
	public Paint mPaint = new Paint(); // 用于作各种图形
	private String text = ""; // 要显示的文字
	/**
	 * Only the low 24 bits are used when drawing, so the default -1 draws as white (255, 255,
	 * 255).
	 */
	int borderColor = -1; // 字体边框颜色
	int textColor = -1; // 字体颜色
	/**
	 * Stroke width for the outline pass; 0 gives the thinnest hairline stroke, not no outline.
	 */
	float borderWidth = 0.0f; // 边框的宽度
	boolean isBorder = false; // 是否需要画边框
	int textSize = 0; // 字号

	public BorderTextView(Context context) {
		super(context);
	}

	public BorderTextView(Context context, int _borderWidth, int _borderColor,
			int _textColor) {
		super(context);
		borderColor = _borderColor;
		borderWidth = _borderWidth;
		textColor = _textColor;
	}

	public void setTextColor(int _borderColor, int _textColor) {
		borderColor = _borderColor;
		textColor = _textColor;
	}

	public void setText(String _text) {
		text = (_text == null) ? "" : _text;
	}

	public void setTextSize(int _textSize) {
		textSize = _textSize;
		mPaint.setTextSize(textSize);
	}

	@Override
	protected void onDraw(Canvas canvas) { // 绘图时被系统调用
		super.onDraw(canvas);
		// 绘制边框
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(borderWidth);
		// 转换颜色
		mPaint.setColor(Color.rgb((borderColor & 0xff0000) >> 16,
				(borderColor & 0x00ff00) >> 8, (borderColor & 0x0000ff)));
		// The baseline y equals textSize, so glyph tops sit near the view's top edge.
		canvas.drawText(text, 0.0f, textSize, mPaint);
		// 绘制内容
		mPaint.setStyle(Paint.Style.FILL);
		// 转换颜色
		mPaint.setColor(Color.rgb((textColor & 0xff0000) >> 16,
				(textColor & 0x00ff00) >> 8, (textColor & 0x0000ff)));
		// The fill goes on top of the stroke, so only the part of the stroke outside the glyphs
		// stays visible.
		canvas.drawText(text, 0.0f, textSize, mPaint);
	}

	public int getTextWidth() {
		return (int) mPaint.measureText(text); // 返回text字符所占屏幕宽度
	}
}
