/*
 * Builds a screen where the player types a promotion code and confirms it. The constructor places
 * an input field, an OK button, a title and a tip inside an AbsoluteLayout, sizing and placing
 * each one from a 320-pixel-wide design scaled by ViewDraw.SCREEN_WIDTH. The input field is held
 * in a static field, so GetPromoCode can read the typed text without a reference to the screen.
 * The OK button raises ACTION_EXCHANGE only when that text is non-empty, and clean drops the
 * static reference.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 领取优惠码界面
 * */
public class ExchangeCodeView extends MMO2LayOut {
	public static final int ACTION_EXCHANGE = 42;// 领取优惠码
	private Context context;
	private StateListDrawable buttonOKbg = null;
	private Button_MMO2 btnOK = null;
	/**
	 * Static so GetPromoCode can reach it; each new instance replaces it, and clean may set it
	 * back to null.
	 */
	private static EditText etPromotion_code = null;
	private TextView tipText = null;
	private TextView titleText = null;
	private AbsoluteLayout.LayoutParams params = null;
	private AbsoluteLayout currentLayout = null; // 界面布局

	public MMO2LayOut currentLayoutchild = null; // 本界面相应的角色操作界面

	/**
	 * Returns an empty string instead of failing when no screen has been built yet or clean has
	 * already run, so callers can test for empty input the same way in every case.
	 */
	public static String GetPromoCode() {
		return etPromotion_code == null ? "" : etPromotion_code.getText()
				.toString();
	}

	public ExchangeCodeView(Context context, short _type) {
		super(context, _type);
		ViewDraw.initBG(context, this, false);
		currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 0, 0);
		this.addView(currentLayout, params);
		onClickListener = new ExchangeCodeViewOnClickListener();
		Paint p = new Paint();
		etPromotion_code = new EditText(context);
		// 输入框
		etPromotion_code.setBackgroundResource(R.drawable.input_pw);
		// Padding is scaled from the 320 design; on a 480-pixel-wide screen it comes to 7, 9, 12
		// and 12 pixels.
		etPromotion_code
				.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320);
		etPromotion_code.setSingleLine();
		etPromotion_code.setHint(Common.getText(R.string.EXCHANGE_GIFT_HINT));
		etPromotion_code.setGravity(Gravity.LEFT);
		etPromotion_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		// Width, height, x and y of the input box; on a 320-wide screen this is 200 by 35 pixels
		// at (60, 130), and every value grows in proportion on wider screens.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 200
				/ 320, ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH
				* (320 - 260) / 320, ViewDraw.SCREEN_WIDTH * 130 / 320);
		currentLayout.addView(etPromotion_code, params);
		buttonOKbg = new StateListDrawable();
		// btnOK的setuplistener在下面设置
		btnOK = new Button_MMO2(context);
		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int iw = ViewDraw.getTextWidth(Common.getText(R.string.CMD_OK), p);
		int ih = ViewDraw.getTextHeight(Common.getText(R.string.CMD_OK), p);
		Bitmap registerMap = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_02);
		int crw = registerMap.getWidth();
		int crh = registerMap.getHeight();
		// Centers the label horizontally inside the button, which is 108/320 of the screen wide;
		// at width 320 with a 36-pixel label, x is (108 - 36) / 2 = 36.
		int x = (ViewDraw.SCREEN_WIDTH * 108 / 320 - iw) / 2;
		// At width 320 with an 18-pixel text height, y is (32 + 18) / 2 = 25, and the label is
		// then drawn two pixels higher, at 23.
		int y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + ih) / 2;
		btnOK.addViewText(x, y - 2, Common.getText(R.string.CMD_OK), 1, 2,
				0, 0xFFFFFF,
				Common.PAINT_TEXT_SIZE_18, true);
		btnOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Blank input does nothing, so the exchange action is never raised for an empty
				// code.
				if (!GetPromoCode().equals(""))
					notifyLayoutAction(ACTION_EXCHANGE);

			}
		});
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_02_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_02));
		btnOK.setBackgroundDrawable(buttonOKbg);
		// Centers the button horizontally: at width 320 it is 108 pixels wide at x = (320 - 108) /
		// 2 = 106, below the input box at y 180.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 108
				/ 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
				(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 108 / 320)
						/ 2, ViewDraw.SCREEN_WIDTH * 180 / 320);
		currentLayout.addView(btnOK, params);

		titleText = new TextView(context);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setText(Common.getText(R.string.EXCHANGE_GIFT_TITLE));
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 208
				/ 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 70
						/ 320);
		currentLayout.addView(titleText, params);

		tipText = new TextView(context);
		tipText.setTextColor(Color.BLACK);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		tipText.setText(Common.getText(R.string.EXCHANGE_GIFT_TIPS));
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 290 / 320,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 260 / 320);
		currentLayout.addView(tipText, params);
	}

	public void drawLayout(Canvas canvas, int rX, int rY, Paint p) {
	}

	public String getActionText() {
		return null;
	}

	class ExchangeCodeViewOnClickListener implements OnClickListener {
		public void onClick(View v) {
			int idv = v.getId();

			if (!World.isCanGuideDoNext(v, null))
				return;
		}

	}

	public void handleKey(int keyCode, int presstime) {
	}

	public void logic() {
	}

	public void clean() {
		// Clears the static field only while it still points at this screen's own input box, so a
		// box created later by another instance is kept.
		if (etPromotion_code != null
				&& etPromotion_code.getParent() == currentLayout)
			etPromotion_code = null;
	}

	ExchangeCodeViewOnClickListener onClickListener;
}
