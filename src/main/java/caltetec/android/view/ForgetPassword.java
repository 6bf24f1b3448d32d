/*
 * Builds a full-screen form that collects an account ID and an e-mail address and asks the main
 * view to reset the password. The constructor places each child at an absolute position scaled
 * from a 320-unit-wide design, then wires three click handlers. Tapping the background hides the
 * keyboard, the cancel icon removes this layout from MainActivity.mainView, and the submit button
 * copies both fields into mainView's tempLakooId and tempe_mail before calling resetPassword.
 * getLakooID and getPlayerE_mail read the field contents back; the frame callbacks stay empty
 * because the child views handle drawing and input themselves.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ForgetPassword extends MMO2LayOut {
	/**
	 * Reused for every addView call; each child gets a freshly built LayoutParams object, so
	 * earlier children keep their own positions.
	 */
	private LayoutParams params = null;
	private EditText etLakooID = null;
	private EditText etE_mail = null;
	/**
	 * Holds this layout for the anonymous click listeners, where this would mean the listener; the
	 * cancel handler passes it to deleteLayout.
	 */
	ForgetPassword forgetPassword=this;

	public ForgetPassword(Context context, short type) {
		super(context, type);
		ImageView backGroundView = new ImageView(context);
		backGroundView.setImageResource(R.drawable.bg);
		backGroundView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.hideKeyboard();
			}
		});
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		super.addView(backGroundView, params);
		ViewDraw.initBG(context, this, true);

		// 標題
		BorderTextView forgetPasswodTitle = new BorderTextView(context,
				4, 0x000000, 0xffffff);
		forgetPasswodTitle
				.setText(AndroidText.TEXT_LOGIN_FROGET_PASSWORD);
		Paint p=new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The title is measured with a Paint set to the same size constant as the label, so
		// subtracting half that width from the screen's half width centres it. Coordinates are in
		// units of SCREEN_WIDTH/320: on a 480-wide screen the top offset is 480*13/320 = 19 after
		// integer division.
		int width=ViewDraw.getTextWidth(
				AndroidText.TEXT_LOGIN_FROGET_PASSWORD,p);
		forgetPasswodTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH-(width/2),
				ViewDraw.SCREEN_WIDTH * 13 / 320);
		super.addView(forgetPasswodTitle, params);
		
		ImageView cancelButton = new ImageView(context);
		cancelButton.setImageResource(R.drawable.but_8_1);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				MainActivity.mainView.deleteLayout(forgetPassword);
			}
		});
		// The cancel icon is square at 44/320 of the screen width, so 88 px on a 640-wide screen,
		// placed at the left edge.
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		super.addView(cancelButton, params);

		// 帳號
		InputFilter[] filters = new InputFilter[1];
		// Caps the account ID at 20 characters; the e-mail field below gets no length filter.
		filters[0] = new InputFilter.LengthFilter(20);
		etLakooID = new EditText(context);
		etLakooID.setSingleLine();	//單行
		etLakooID.setBackgroundResource(R.drawable.inputbox_02);
		// The box starts at 46/320 and its label at 66/320, so the 95/320 left padding starts
		// typed text at 141/320, clear of the label drawn over the box.
		etLakooID.setPadding(ViewDraw.SCREEN_WIDTH * 95 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 8
						/ 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
		etLakooID.setFilters(filters);
		etLakooID.setHint(Common.getText(R.string.ZHANG_HAO));
		// Pre-fills the account with World.username, so a known user only has to type the e-mail.
		etLakooID.setText(World.username);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 230 / 320,
				ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH * 46 / 320, ViewDraw.SCREEN_WIDTH * 76
						/ 320);
		super.addView(etLakooID, params);
		
		// Added after the input box so that it draws on top of it.
		BorderTextView lakooIDTxt = new BorderTextView(context,
				3, 0x000000, 0xffffff);
		lakooIDTxt.setText(Common.getText(R.string.ZHANG_HAO));
		lakooIDTxt.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 66 / 320,
				ViewDraw.SCREEN_WIDTH * 88 / 320);
		super.addView(lakooIDTxt, params);
		
		
		// e-mail
		etE_mail = new EditText(context);
		etE_mail.setBackgroundResource(R.drawable.inputbox_02);
		etE_mail.setPadding(ViewDraw.SCREEN_WIDTH * 95 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 8
						/ 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
		etE_mail.setSingleLine();	//單行
		etE_mail.setHint(AndroidText.TEXT_E_MAIL);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 230 / 320,
				ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH * 46 / 320, ViewDraw.SCREEN_WIDTH * 127
						/ 320);
		super.addView(etE_mail, params);

		BorderTextView e_mailTxt = new BorderTextView(context,
				3, 0x000000, 0xffffff);
		e_mailTxt.setText(AndroidText.TEXT_E_MAIL);
		e_mailTxt.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 66 / 320,
				ViewDraw.SCREEN_WIDTH * 139 / 320);
		super.addView(e_mailTxt, params);

		
		
		
		// The two chains at x 50/320 and 266/320 run from 113/320 to 133/320, bridging the account
		// box, which ends at 121/320, and the e-mail box, which starts at 127/320.
		ImageView chain = new ImageView(context);
		chain.setImageResource(R.drawable.chain_1);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 7 / 320,
				ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 50
						/ 320, ViewDraw.SCREEN_WIDTH * 113 / 320);
		super.addView(chain, params);

		ImageView chain1 = new ImageView(context);
		chain1.setImageResource(R.drawable.chain_1);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 7 / 320,
				ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 266
						/ 320, ViewDraw.SCREEN_WIDTH * 113 / 320);
		super.addView(chain1, params);
		
		
		
		TextView getNewPassword = new TextView(context);
		getNewPassword.setTextColor(Color.BLACK);
		getNewPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		getNewPassword.setText(AndroidText.TEXT_GET_NEW_PASSWORD);
		getNewPassword.setGravity(Gravity.CENTER);
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first matching entry; in the reverse order the pressed image would never show.
		StateListDrawable buttonLoginbg = new StateListDrawable();
		buttonLoginbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_03_1_2));
		buttonLoginbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_03_1));
		getNewPassword.setBackgroundDrawable(buttonLoginbg);
		getNewPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				// resetPassword takes no arguments, so both values reach it through these mainView
				// fields. They are written before the emptiness check, whether or not the request
				// goes ahead.
				MainActivity.mainView.tempLakooId = getLakooID();
				MainActivity.mainView.tempe_mail = getPlayerE_mail();
				// Only exactly empty text is rejected; a value made only of spaces is passed on to
				// resetPassword.
				if (MainActivity.mainView.tempLakooId.equals("")
						|| MainActivity.mainView.tempe_mail.equals("")) {
					MainView.alertLayer(
							Common.getText(R.string.ERROR),
							AndroidText.TEXT_FORGET_PASSWORD_ERROR, false);
				} else {
					MainActivity.mainView.resetPassword();
				}

			}
		});
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 218 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 55
						/ 320, ViewDraw.SCREEN_WIDTH * 200 / 320);
		super.addView(getNewPassword, params);
	
	}

	/**
	 * The frame callbacks are empty because everything on this screen is a child view.
	 */
	@Override
	public void clean() {

	}

	public void drawLayout(Canvas canvas, int scrollX, int scrollY, Paint mPaint) {

	}

	@Override
	public void handleKey(int keyCode, int direct) {

	}

	@Override
	public void logic() {

	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Returns the current text, or an empty string when the field is null, so the submit handler's
	 * equals checks always get a string.
	 */
	public String getLakooID() {
		if (etLakooID != null) {
			return etLakooID.getText().toString();
		}
		return "";
	}

	public String getPlayerE_mail() {
		if (etE_mail != null) {
			return etE_mail.getText().toString();
		}
		return "";
	}
}
