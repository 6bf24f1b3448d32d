package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ListView_MMO2 extends MMO2LayOut {
	public ListView_MMO2(Context ctx, short type) {
		super(ctx, type);
	}

	public void handleKey(int keyCode, int type) {
	}

	public void logic() {
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint p) {
	}

	public void clean() {
	}

	public String getActionText() {
		return null;
	}
}
