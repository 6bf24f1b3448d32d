package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * A scrolling list of rows: a label (with an icon) on the left and a value on the right; the rows
 * named in titleIndex are section headers. Tapping a row sets selectedChoice and reports action 1.
 */
public class ListLayout extends MMO2LayOut {
	/** Base id of the views put into rows: a view in row i gets rightTextid + i + 1. */
	public static int rightTextid = 3000;
	public Object[] objList;
	public int selectedChoice = -1;
	TextView[] leftText;
	int rowY, top, rowH = ViewDraw.SCREEN_WIDTH * 30 / 320, bottom;
	float lastY, downY;

	public ListLayout(Context ctx, short type, String title, int[] titleIndex, String[] labels, String[] values, int y) {
		this(ctx, type, title, titleIndex, null, labels, values, y, 0);
	}

	public ListLayout(Context ctx, short type, String title, int[] titleIndex, String[] pics, String[] names, String[] levels, int y, int bottomHeight) {
		super(ctx, type);
		rowY = top = y;
		if (title != null) {
			top = y - rowH * 2;
			TextView t = text(Html.fromHtml(title), Color.rgb(58, 42, 16));
			addView(t, new LayoutParams(ViewDraw.SCREEN_WIDTH, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 10 / 320, y - rowH * 2));
		}
		leftText = new TextView[names.length];
		for (int i = 0; i < names.length; i++) {
			boolean head = false;
			for (int k = 0; titleIndex != null && k < titleIndex.length; k++)
				head |= titleIndex[k] == i;
			int x = ViewDraw.SCREEN_WIDTH * 10 / 320, ry = y + i * rowH;
			if (pics != null && pics[i] != null && Common.returnIamgeResID(pics[i]) > 0) {
				ImageView icon = new ImageView(ctx);
				icon.setImageResource(Common.returnIamgeResID(pics[i]));
				addView(icon, new LayoutParams(rowH - 2, rowH - 2, x, ry));
				x += rowH;
			}
			leftText[i] = text(names[i], head ? Color.rgb(161, 0, 0) : Color.rgb(58, 42, 16));
			addView(leftText[i], new LayoutParams(ViewDraw.SCREEN_HALF_WIDTH, rowH, x, ry));
			if (levels != null && levels[i] != null)
				addView(text(levels[i], Color.rgb(58, 42, 16)), new LayoutParams(ViewDraw.SCREEN_WIDTH / 3, rowH, ViewDraw.SCREEN_HALF_WIDTH, ry));
			if (!head) {
				final int row = i;
				leftText[i].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selectedChoice = row;
						notifyLayoutAction(1);
					}
				});
			}
		}
		bottom = y + names.length * rowH + bottomHeight * ViewDraw.SCREEN_WIDTH / 320;
	}

	TextView text(CharSequence s, int color) {
		TextView t = new TextView(getContext());
		t.setText(s);
		t.setTextColor(color);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		return t;
	}

	public Object getSelectObject() {
		return objList == null || selectedChoice < 0 || selectedChoice >= objList.length ? null : objList[selectedChoice];
	}

	public void setObjList(Object[] list) {
		objList = list;
	}

	public void UpdateLeftText(int row, String text) {
		leftText[row].setText(text);
	}

	/** Puts view into row at (x, y) within the row; its id becomes rightTextid + idBase + row + 1. */
	public void addContentView(int idBase, int x, int y, int row, int w, int h, View view) {
		view.setId(rightTextid + idBase + row + 1);
		addView(view, new LayoutParams(w, h, x, rowY + row * rowH + y));
	}

	public int returnScrollY() {
		return getScrollY();
	}

	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			lastY = downY = e.getY();
		return e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - downY) > rowH / 2;
	}

	public boolean onTouchEvent(MotionEvent e) {
		// a press above the list and its title (on its screen's tab strip and back button) is not the list's
		if (e.getAction() == MotionEvent.ACTION_DOWN && e.getY() < top)
			return false;
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			int max = Math.max(0, bottom - getHeight());
			scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (lastY - e.getY()))));
			lastY = e.getY();
		}
		return true;
	}

	public void handleKey(int keyCode, int type) {
	}

	public void logic() {
	}

	/** The light page the list's dark words stand on (its screen calls this each frame before its views). */
	public void drawLayout(Canvas canvas, int x, int y, Paint p) {
		canvas.drawColor(Color.rgb(214, 198, 165));
	}

	public void clean() {
	}

	public String getActionText() {
		return null;
	}
}
