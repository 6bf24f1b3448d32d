/*
 * Builds the registration screen as a fixed layout of absolutely positioned children, with every
 * size and offset given in units of a 320-pixel-wide design and scaled by ViewDraw.SCREEN_WIDTH.
 * The constructor runs init once, which adds the children in drawing order, pre-fills the account
 * and password boxes from World's temporary register values and wires the click handlers. The
 * register button and the back arrow report to the container through notifyLayoutAction with codes
 * 0 and 2. The container can then read the entered values through the getters and getisBind. After
 * clean clears the widget references, the getters return empty strings.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 注册界面
 */
public class RegisterView extends MMO2LayOut {
	/**
	 * Action code sent through notifyLayoutAction when the register button is clicked; the back
	 * arrow sends 2 instead.
	 */
	public static final int INDEX_REGISTER_ACTION = 0;

	/**
	 * Shared scratch slot: init assigns a new LayoutParams object before each addView, so every
	 * child keeps its own params.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private ImageView backGroundView = null;// 背景图层
	private ImageView back = null;
	private BorderTextView titleView = null;
	// 激活编辑框
	private EditText etLakooID = null;

	private EditText etPwd = null;

	private EditText etEmail = null;

	private BorderTextView tvLakooID = null;

	private BorderTextView tvPwd = null;

	private BorderTextView tvEmail = null;

	private ImageView imgvChain = null;

	private TextView tvBackTips = null;
	/**
	 * The caption of this button is drawn through addViewText, not setText.
	 */
	private Button_MMO2 btnRegister = null;
	// 越狱者备份说明container
	private Bitmap bmTipsBack = null;
	private ImageView imvTipBAck = null;
	// 注册说明
	private TextView tvRegisterTips = null;

	// 按钮背景变换

	private StateListDrawable buttonCheckdbg = null;
	private StateListDrawable buttonRegisterbg = null;
	/**
	 * Starts true, is flipped by the check button in init and is returned by getisBind.
	 */
	private boolean isBind = true;// 默认备份

	/**
	 * init runs here, so all children exist as soon as construction ends.
	 */
	public RegisterView(Context context, short type) {
		super(context, type);
		init(context);
	}

	public boolean getisBind() {
		return isBind;
	}

	/**
	 * Returns an empty string, not null, once clean has cleared the field; the two getters below
	 * do the same.
	 */
	public String getUserName() {
		return etLakooID == null ? "" : etLakooID.getText().toString();
	}

	public String getPassWorld() {
		return etPwd == null ? "" : etPwd.getText().toString();
	}

	public String getE_Mail() {
		return etEmail == null ? "" : etEmail.getText().toString();
	}

	/**
	 * Each position is n * SCREEN_WIDTH / 320 with the multiply done first, so integer division
	 * loses at most one pixel; with a 480-pixel screen the back arrow is 44 * 480 / 320 = 66
	 * pixels square. Heights use the same width ratio, so the layout keeps the design's
	 * proportions rather than stretching to the screen height.
	 */
	public void init(Context context) {
		// Used only to measure text; its size is set before each measurement to match the size the
		// measured view will use.
		Paint p = new Paint();
		buttonCheckdbg = new StateListDrawable();
		buttonRegisterbg = new StateListDrawable();
		// background
		ImageView backGroundView = new ImageView(context);
		backGroundView.setImageResource(R.drawable.bg);
		// Tapping anywhere on the background dismisses the soft keyboard.
		backGroundView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.hideKeyboard();

			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		this.addView(backGroundView, params);
		// Runs after the plain background is added, so anything it adds sits above that background
		// and below the widgets added later.
		ViewDraw.initBG(context, this);


		// 返回按钮
		back = new ImageView(context);
		back.setImageResource(R.drawable.but_8_1);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);

			}
		});
		params = new AbsoluteLayout.LayoutParams(44 * ViewDraw.SCREEN_WIDTH / 320,
				44 * ViewDraw.SCREEN_WIDTH / 320, 0, 3 * ViewDraw.SCREEN_WIDTH
						/ 320);
		this.addView(back, params);
		// title
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Measured at the title's own size so that the left edge SCREEN_HALF_WIDTH - textWidth / 2
		// centres it; a 60-pixel title on a 320 screen starts at 160 - 30 = 130.
		int textWidth = ViewDraw
				.getTextWidth(AndroidText.TEXT_REGISTER, p);
		ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER, p);
		titleView = new BorderTextView(context, 4, 0, 0xFFFFFF);

		titleView.setText(AndroidText.TEXT_REGISTER);
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);

		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
						- textWidth / 2, 15 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(titleView, params);

		// laoku id
		etLakooID = new EditText(context);
		etLakooID.setBackgroundResource(R.drawable.inputbox_02);
		// The 95-unit left padding keeps typed text clear of the label placed over the left part
		// of the box at x 66; the password and email boxes use the same padding.
		etLakooID.setPadding(95 * ViewDraw.SCREEN_WIDTH / 320, 6
				* ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320,
				8 * ViewDraw.SCREEN_WIDTH / 320);
		etLakooID.setSingleLine();
		// A stored non-empty name is restored; otherwise the box stays empty and shows a hint.
		if (World.tempRegisterUserName != null
				&& !World.tempRegisterUserName.equals(""))
			etLakooID.setText(World.tempRegisterUserName);
		else
			etLakooID.setHint(Common.getText(R.string.ZHANG_HAO));
		etLakooID.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(230 * ViewDraw.SCREEN_WIDTH / 320,
				45 * ViewDraw.SCREEN_WIDTH / 320,
				47 * ViewDraw.SCREEN_WIDTH / 320,
				91 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(etLakooID, params);
		// password
		etPwd = new EditText(context);
		etPwd.setBackgroundResource(R.drawable.inputbox_02);
		etPwd.setPadding(95 * ViewDraw.SCREEN_WIDTH / 320, 6
				* ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320,
				8 * ViewDraw.SCREEN_WIDTH / 320);
		etPwd.setSingleLine();
		if (World.tempRegisterPassword != null
				&& !World.tempRegisterPassword.equals(""))
			etPwd.setText(World.tempRegisterPassword);
		else
			etPwd.setHint(AndroidText.TEXT_PASSWORD_HINT);
		etPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		// Masks the characters on screen; getPassWorld still returns the plain text.
		etPwd.setTransformationMethod(new PasswordTransformationMethod());
		params = new AbsoluteLayout.LayoutParams(230 * ViewDraw.SCREEN_WIDTH / 320,
				45 * ViewDraw.SCREEN_WIDTH / 320,
				47 * ViewDraw.SCREEN_WIDTH / 320,
				137 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(etPwd, params);
		// email
		etEmail = new EditText(context);
		etEmail.setBackgroundResource(R.drawable.inputbox_02);
		etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		etEmail.setPadding(95 * ViewDraw.SCREEN_WIDTH / 320, 6
				* ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320,
				8 * ViewDraw.SCREEN_WIDTH / 320);
		etEmail.setSingleLine();
		// The hint is set first, and a stored non-empty address is then written over it as text.
		etEmail.setHint(AndroidText.TEXT_REGISTER_EMAIL);
		if (!World.tempRegisterE_mail
				.equals(""))
			etEmail.setText(World.tempRegisterE_mail);
		params = new AbsoluteLayout.LayoutParams(230 * ViewDraw.SCREEN_WIDTH / 320,
				45 * ViewDraw.SCREEN_WIDTH / 320,
				47 * ViewDraw.SCREEN_WIDTH / 320,
				153 * ViewDraw.SCREEN_WIDTH / 320);
		// texts
		tvLakooID = new BorderTextView(context, 3, 0, 0xFFFFFF);
		tvLakooID.setText(Common.getText(R.string.ZHANG_HAO));
		tvLakooID.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 66 * ViewDraw.SCREEN_WIDTH / 320,
				102 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(tvLakooID, params);

		tvPwd = new BorderTextView(context, 3, 0, 0xFFFFFF);
		tvPwd.setText(AndroidText.TEXT_PASSWORD);
		tvPwd.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 66 * ViewDraw.SCREEN_WIDTH / 320,
				150 * ViewDraw.SCREEN_WIDTH / 320);

		this.addView(tvPwd, params);

		tvEmail = new BorderTextView(context, 3, 0, 0xFFFFFF);
		tvEmail.setText(AndroidText.TEXT_REGISTER_EMAIL);
		tvEmail.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 66 * ViewDraw.SCREEN_WIDTH / 320,
				165 * ViewDraw.SCREEN_WIDTH / 320);
		// chains
		imgvChain = new ImageView(context);
		imgvChain.setImageResource(R.drawable.chain_1);
		params = new AbsoluteLayout.LayoutParams(7 * ViewDraw.SCREEN_WIDTH / 320,
				20 * ViewDraw.SCREEN_WIDTH / 320,
				50 * ViewDraw.SCREEN_WIDTH / 320,
				125 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(imgvChain, params);
		imgvChain = new ImageView(context);
		imgvChain.setImageResource(R.drawable.chain_1);
		params = new AbsoluteLayout.LayoutParams(7 * ViewDraw.SCREEN_WIDTH / 320,
				20 * ViewDraw.SCREEN_WIDTH / 320,
				268 * ViewDraw.SCREEN_WIDTH / 320,
				125 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(imgvChain, params);

		// check bind
		Button checkIsBind = new Button(context);
		checkIsBind.setSelected(isBind);
		// A StateListDrawable uses the first state that matches, so the selected image must come
		// before the enabled one. In the reverse order, a button that is both enabled and selected
		// would always show ok_su_2.
		buttonCheckdbg.addState(View.SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.ok_su));
		buttonCheckdbg.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.ok_su_2));

		checkIsBind.setBackgroundDrawable(buttonCheckdbg);
		checkIsBind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag and the view's selected state change together, so the drawn image
				// matches what getisBind returns.
				isBind = !isBind;
				v.setSelected(isBind);

			}
		});

		params = new AbsoluteLayout.LayoutParams(32 * ViewDraw.SCREEN_WIDTH / 320,
				32 * ViewDraw.SCREEN_WIDTH / 320,
				52 * ViewDraw.SCREEN_WIDTH / 320,
				202 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(checkIsBind, params);

		TextView tvbindTips = new TextView(context);
		tvbindTips.setText(AndroidText.TEXT_REGISTER_BACKUPTIPS);
		tvbindTips.setTextColor(Color.rgb(55, 37, 75));

		p.setTextSize(Common.TEXT_SIZE_14);
		int textHeight1 = ViewDraw.getTextHeight(
				AndroidText.TEXT_REGISTER_BACKUPTIPS, p);
		tvbindTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);

		// Subtracting half the measured height places the middle of the text line at 208 units.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 90 * ViewDraw.SCREEN_WIDTH / 320,
				208 * ViewDraw.SCREEN_WIDTH / 320 - textHeight1 / 2);
		this.addView(tvbindTips, params);

		// register button

		btnRegister = new Button_MMO2(context);

		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw
				.getTextWidth(AndroidText.TEXT_REGISTER, p);
		textHeight1 = ViewDraw.getTextHeight(AndroidText.TEXT_REGISTER,
				p);
		Bitmap registerMap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.button_02);
		int registerWidth = registerMap.getWidth() * ViewDraw.SCREEN_WIDTH
				/ 320;
		int registerHeight = registerMap.getHeight() * ViewDraw.SCREEN_WIDTH
				/ 320;
		// 放字进btnRegister
		int x = (98 * ViewDraw.SCREEN_WIDTH / 320 - textWidth) / 2;
		int y = (32 * ViewDraw.SCREEN_WIDTH / 320 + textHeight1) / 2;
		btnRegister.addViewText(x, y-2, AndroidText.TEXT_REGISTER, 1, 2, 0,
				0xFF0000, 18 * ViewDraw.SCREEN_WIDTH / 320, true);
		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(INDEX_REGISTER_ACTION);

			}
		});
		// The pressed state is listed before the plain enabled state for the same first-match
		// reason as the check button.
		buttonRegisterbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_02_2));
		buttonRegisterbg.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_02));
		btnRegister.setBackgroundDrawable(buttonRegisterbg);
		params = new AbsoluteLayout.LayoutParams(98 * ViewDraw.SCREEN_WIDTH / 320,
				32 * ViewDraw.SCREEN_WIDTH / 320,
				114 * ViewDraw.SCREEN_WIDTH / 320,
				260 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(btnRegister, params);

		// 越狱者备份 backgrund
		int[] colors = new int[320 * 64];
		for (int i = 0; i < colors.length; i++)
			colors[i] = Color.argb(128, 235, 225, 200);
		bmTipsBack = Bitmap
				.createBitmap(colors, 320, 64, Bitmap.Config.ARGB_8888);
		imvTipBAck = new ImageView(context);
		imvTipBAck.setImageBitmap(bmTipsBack);
		params = new AbsoluteLayout.LayoutParams(320 * ViewDraw.SCREEN_WIDTH / 320,
				64 * ViewDraw.SCREEN_WIDTH / 320, 0, 319
						* ViewDraw.SCREEN_WIDTH / 320);
		this.addView(imvTipBAck, params);

		// 注册说明
		tvRegisterTips = new TextView(context);
		tvRegisterTips.setGravity(Gravity.CENTER);
		tvRegisterTips.setText(AndroidText.TEXT_REGISTER_REGISTERTIPS);
		tvRegisterTips.setTextColor(Color.rgb(53, 35, 73));
		tvRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_15);
		// The width is the screen minus 40 units and the left edge is at 20 units, which leaves a
		// 20-unit margin on each side for the centred text.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
				- ViewDraw.SCREEN_WIDTH * 40 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 320
						/ 320);
		this.addView(tvRegisterTips, params);

		// text tips
		// 越狱者备份说明
		tvBackTips = new TextView(context);
		tvBackTips.setText(AndroidText.TEXT_REGISTER_BACKUPTIPS);
		tvBackTips.setTextColor(Color.rgb(55, 37, 75));
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 60 * ViewDraw.SCREEN_WIDTH / 320,
				369 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(tvBackTips, params);

	}

	@Override
	public void clean() {
		params = null;
		backGroundView = null;// 背景图层
		back = null;
		titleView = null;
		// 激活编辑框
		etLakooID = null;

		etPwd = null;

		etEmail = null;

		tvLakooID = null;

		tvPwd = null;

		tvEmail = null;

		imgvChain = null;

		tvBackTips = null;
		btnRegister = null;
		// 越狱者备份說明container
		bmTipsBack = null;
		imvTipBAck = null;
		// 注册说明
		tvRegisterTips = null;

		// 按钮背景变换

		buttonCheckdbg = null;
		buttonRegisterbg = null;

	}

	/**
	 * Nothing is painted here; everything visible comes from the child views.
	 */
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint paint) {

	}

	@Override
	public void logic() {

	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int pressingkey) {

	}

}
