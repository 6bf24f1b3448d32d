/*
 * An MMO2LayOut whose callbacks are all empty and whose getActionText returns null, so it updates,
 * draws and handles keys as nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CleanLayout extends MMO2LayOut{

	public CleanLayout(Context context, short layoutId) {
		super(context, layoutId);
	}

	@Override
	public void clean() {
	}

	@Override
	public void logic() {
	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
		
	}

	@Override
	public void handleKey(int keyCode, int keyType) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

}
