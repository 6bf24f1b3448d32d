/*
 * Builds a window from a vertical box that holds a title row with a close button, an optional icon
 * beside HTML-formatted text, optional full-width buttons, and a centred row of menu buttons.
 * Every getNormalView and getHasShowView entry goes through create, passing an empty or filled
 * menu array and optional extra views. Menu buttons and the close button are both made by
 * button(), which stores the pressed word in actionText before notifying. Because of that order,
 * getActionText read inside the action callback tells which entry was chosen.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

import com.dj.empireCn.R;

/**
 * A window with a title, an icon and a text above a row of menu buttons. A chosen menu entry is
 * reported as action 1 with its text as the action text; the close button reports INDEX_ACTION_BACK (2).
 */
public class MessageTableMix extends MMO2LayOut {
	/**
	 * Width in the 320-pixel design; the box is centred by taking half of it from the screen's
	 * half width, so at 320 pixels it is 300 wide at x 10.
	 */
	public static int WINDOW_STYLE_WIDTH = ViewDraw.SCREEN_WIDTH * 300 / 320;
	/**
	 * Also used as the height of each full-width Button_MMO2 row.
	 */
	public static int WINDOW_STYLE_TITLE_HEIGHT = ViewDraw.SCREEN_WIDTH * 40 / 320;
	public static int WINDOW_STYLE_BODY_HEIGHT = ViewDraw.SCREEN_WIDTH * 20 / 320;
	/**
	 * The word on the last pressed button; it stays null until a button is pressed.
	 */
	String actionText;
	/** Shows the item that the window's text links to (message 1, obj the Item). */
	public Handler addWebViewHandler = new Handler() {
		// Runs on the looper of the thread that created the window, and ignores every message but
		// 1.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Item i = (Item) msg.obj;
				MainView.alertLayer(Common.getItemNameString(i), i.getDesc(), false);
			}
		}
	};

	public MessageTableMix(Context ctx, short type) {
		super(ctx, type);
	}

	/**
	 * With no menu, the close button is the only way to end the window.
	 */
	public static MessageTableMix getNormalView(Context context, short type, String title, String text, int resId) {
		return create(context, type, title, text, resId, new String[0], null);
	}

	public static MessageTableMix getNormalView(Context context, short type, String title, String text, int resId, String menu) {
		return create(context, type, title, text, resId, new String[] { menu }, null);
	}

	public static MessageTableMix getNormalView(Context context, short type, String title, String text, int resId, String[] menu) {
		return create(context, type, title, text, resId, menu, null);
	}

	public static MessageTableMix getNormalView(Context context, short type, String title, String text, int resId, Vector<View> buttons) {
		return create(context, type, title, text, resId, new String[0], buttons);
	}

	public static MessageTableMix getHasShowView(Context context, short type, String title, String text, int resId, Item item, Vector<View> buttons) {
		return create(context, type, title, text, resId, new String[0], buttons);
	}

	static MessageTableMix create(Context context, short type, String title, String text, int resId, String[] menu, Vector<View> buttons) {
		final MessageTableMix m = new MessageTableMix(context, type);
		int w = ViewDraw.SCREEN_WIDTH;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundResource(R.drawable.bg_daily_1);
		box.setPadding(w * 10 / 320, w * 8 / 320, w * 10 / 320, w * 10 / 320);
		LinearLayout top = new LinearLayout(context);
		TextView titleView = new TextView(context);
		titleView.setText(Html.fromHtml(Common.returnColorString(title)));
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_18);
		// A zero width with weight 1 gives the title all the room the close button leaves.
		top.addView(titleView, new LinearLayout.LayoutParams(0, WINDOW_STYLE_TITLE_HEIGHT, 1));
		top.addView(m.button(AndroidText.TEXT_CANCEL, INDEX_ACTION_BACK));
		box.addView(top);
		LinearLayout body = new LinearLayout(context);
		// A resId of 0 or less means no icon.
		if (resId > 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(resId);
			body.addView(icon);
		}
		TextView textView = new TextView(context);
		textView.setText(Html.fromHtml(Common.returnColorString(text))); // the callers' texts hold colour markup and line breaks
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textView.setMaxHeight(ViewDraw.SCREEN_HEIGHT / 2); // a long text scrolls, the buttons stay on the screen
		textView.setMovementMethod(new android.text.method.ScrollingMovementMethod());
		body.addView(textView);
		box.addView(body);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		// Every menu entry reports action 1, so only actionText tells the entries apart.
		for (String s : menu)
			row.addView(m.button(s, 1));
		if (buttons != null)
			for (View v : buttons)
				if (v instanceof Button_MMO2) // its word is drawn where only a button across the window has room
					box.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WINDOW_STYLE_TITLE_HEIGHT));
				else
					row.addView(v);
		box.addView(row);
		// Placed a quarter of the screen down; the height follows the content.
		m.addView(box, new LayoutParams(WINDOW_STYLE_WIDTH, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2, ViewDraw.SCREEN_HEIGHT / 4));
		return m;
	}

	/**
	 * Package-visible so that create, a static method, can call it on the new window.
	 */
	TextView button(final String text, final int action) {
		TextView b = new TextView(getContext());
		b.setText(text);
		b.setTextColor(Color.BLACK);
		b.setGravity(Gravity.CENTER);
		b.setPadding(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, ViewDraw.SCREEN_WIDTH * 8 / 320, 0);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
		bg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
		b.setBackgroundDrawable(bg);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Set before notifying, so a listener that reads getActionText sees this button's
				// word.
				actionText = text;
				notifyLayoutAction(action);
			}
		});
		return b;
	}

	/**
	 * No key, per-frame, drawing or cleanup work; the child views handle everything.
	 */
	public void handleKey(int keyCode, int type) {
	}

	public void logic() {
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint p) {
	}

	public void clean() {
	}

	public String getActionText() {
		return actionText;
	}
}
