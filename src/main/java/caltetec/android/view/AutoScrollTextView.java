package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/** One line of text that runs from right to left through a given width, over and over. */
public class AutoScrollTextView extends TextView {
	private float speed = 0.5f, step, textLength;
	private int viewWidth;
	private boolean isStarting;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** The width the text runs through; call after setText. */
	public void init(int width) {
		viewWidth = width;
		textLength = getPaint().measureText(getText().toString());
		step = 0;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		Paint p = getPaint();
		p.setColor(getCurrentTextColor());
		canvas.drawText(getText().toString(), viewWidth - step, getBaseline(), p);
		step += speed;
		if (step > viewWidth + textLength)
			step = 0;
		postInvalidateDelayed(30);
	}
}
