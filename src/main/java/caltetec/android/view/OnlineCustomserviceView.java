/*
 * Sets up an otherwise empty full-screen view: the superclass receives the given type,
 * ViewDraw.initBG adds the background, and one AbsoluteLayout filling the view is attached as a
 * container. Every draw, logic, key and cleanup override does nothing, and getActionText returns
 * null.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class OnlineCustomserviceView extends MMO2LayOut {
	private Context context;
	/**
	 * Child container that fills this view and holds its content.
	 */
	private AbsoluteLayout currentLayout = null;
	public MMO2LayOut currentLayoutchild=null;
	private AbsoluteLayout.LayoutParams params = null;
	private StateListDrawable buttonOKbg = null;
	private Button_MMO2 btnOK = null;
	
	public OnlineCustomserviceView(Context context, short _type) {
		super(context, _type);
		ViewDraw.initBG(context, this, false);
		this.currentLayout = new AbsoluteLayout(context);
		// MATCH_PARENT for both sides at (0,0), so the container covers the whole view.
		this.params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);

		this.addView(this.currentLayout, this.params);
		final Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_16);
	}

	@Override
	public void logic() {
	}

	@Override
	public void handleKey(int keyCode, int action) {
		
	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {

	}

	
}
