/*
 * Builds a fixed form for writing a mail: a receiver label, a one-line title field, a message
 * field, and send and cancel buttons. The buttons only report actions 1 and 2 to the owner through
 * notifyLayoutAction. The mail is put together in two steps: the receiver is set at construction,
 * and the title and text are copied out of the fields only when getMail is called.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;

import com.dj.empireCn.R;

/**
 * Writing a mail to a player: the receiver, a title and a text. Send reports action 1 (the mail is
 * read with getMail), back reports action 2.
 */
public class MailContactPlayerView extends MMO2LayOut {
	/**
	 * One Mail serves every getMail call, so each call overwrites the title and message on the
	 * object a caller may still hold.
	 */
	private final Mail mail = new Mail();
	private final EditText title, message;

	public MailContactPlayerView(Context context, short type, String receiverName) {
		super(context, type);
		ViewDraw.initBG(context, this, true);
		int w = ViewDraw.SCREEN_WIDTH;
		mail.receiverName = receiverName;
		TextView to = new TextView(context);
		to.setText(AndroidText.TEXT_MAIL + ": " + receiverName);
		to.setTextColor(Color.BLACK);
		to.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		// Every size and position is a value from a 320-pixel-wide design scaled by the screen
		// width, so at 640 pixels each one doubles, e.g. 280 becomes 560.
		addView(to, new LayoutParams(w * 280 / 320, w * 30 / 320, w * 20 / 320, w * 60 / 320));
		title = new EditText(context);
		title.setSingleLine();
		addView(title, new LayoutParams(w * 280 / 320, w * 40 / 320, w * 20 / 320, w * 95 / 320));
		message = new EditText(context);
		addView(message, new LayoutParams(w * 280 / 320, w * 160 / 320, w * 20 / 320, w * 140 / 320));
		addView(button(Common.getText(R.string.CMD_SEND), 1), new LayoutParams(w * 100 / 320, w * 40 / 320, w * 40 / 320, w * 310 / 320));
		addView(button(AndroidText.TEXT_CANCEL, 2), new LayoutParams(w * 100 / 320, w * 40 / 320, w * 180 / 320, w * 310 / 320));
	}

	/**
	 * Makes a flat text button whose tap only forwards its action number; what send or cancel then
	 * does is up to the layout's owner.
	 */
	private TextView button(String text, final int action) {
		TextView b = new TextView(getContext());
		b.setText(text);
		b.setTextColor(Color.BLACK);
		b.setGravity(android.view.Gravity.CENTER);
		b.setBackgroundResource(R.drawable.nine_button_2_1);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(action);
			}
		});
		return b;
	}

	/**
	 * Reads the fields at call time, so it gives the typed text only when called after the player
	 * has written, as on action 1.
	 */
	public Mail getMail() {
		mail.title = title.getText().toString();
		mail.message = message.getText().toString();
		return mail;
	}

	/**
	 * The form has no key, per-frame or canvas work of its own; its Android child views handle
	 * input.
	 */
	public void handleKey(int keyCode, int type) {
	}

	public void logic() {
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint p) {
	}

	public void clean() {
	}

	/**
	 * No action text: the action number alone tells send from back.
	 */
	public String getActionText() {
		return null;
	}
}
