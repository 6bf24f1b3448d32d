package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Dialog with a bold centred title, an optional NPC picture, a scrolling body with one or two
 * input fields, and confirm/cancel buttons. Clicks are reported through notifyLayoutAction: 1 for
 * confirm, 2 for cancel.
 */
public class MessageView extends MMO2LayOut {

	/**
	 * Sizes scale from a 320-pixel-wide baseline, so at SCREEN_WIDTH 640 this is 42 * 640 / 320 =
	 * 84.
	 */
	public static final int WINDOW_STYLE_TITLE_HIEGHT = 42 * ViewDraw.SCREEN_WIDTH
			/ 320;
	private AbsoluteLayout.LayoutParams params = null;

	public String inputText = "";
	public String inputText2 = "";
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;
	int style = 1;
	private ScrollView mScrollView = null;
	private ImageView listMore = null;
	public boolean isRight = true;
	public ImageView scrollButton = null;
	private Tab_MMO2 tabTitle = null;
	private int curTitle = 1;
	final int BTN_HEIGHT = 38 * ViewDraw.SCREEN_WIDTH / 320;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	private ActivityData mAdList[] = null;
	LinearLayout centerLayout = null;
	TextView message_title = null, message_dateInfo = null;
	ImageView cancelbtn = null;

	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;

	int TOP_BAR_VIEW_HEIGHT = 44 * ViewDraw.SCREEN_WIDTH / 320;
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	Timer timer = new Timer();
	MessageViewOnClickListener messageViewOnClickListener;
	StateListDrawable buttonCancelbg;
	Paint mPaint;
	TextView_MMO2 contentText;
	TextView titleText;

	public MessageView(Context context, short type, String _title,
			String _message, String _confirmText, String _hintText,
			String _message2, String _hintText2, boolean isConfirm,
			boolean isCancel, int _inputType, int _inputMethod,
			final GameSprite spriteNpc) {
		super(context, type);
		Common.log3("3.7", "MessageView 326");
		messageViewOnClickListener = new MessageViewOnClickListener();
		buttonCancelbg = new StateListDrawable();
		int pressedcancleEnabledStateSetRID = R.drawable.but_del_10_2;
		int enabledcancleStateSetRID = R.drawable.but_del_10_1;
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;
		int NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34 / 320;
		int NINE_WINDOW_3_BOT = ViewDraw.SCREEN_WIDTH * 10 / 320;
		int separatorHeight = ViewDraw.SCREEN_WIDTH * 11 / 320;
		int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41 / 320;
		int NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5 / 320;
		int NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int width = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26 / 320;
		int inputH = ViewDraw.SCREEN_WIDTH * 27 / 320;
		int imputW = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320;
		int marginsX = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int marginsY = ViewDraw.SCREEN_WIDTH * 7 / 320;
		int marginsH = ViewDraw.SCREEN_WIDTH * 30 / 320;
		int marginsW = ViewDraw.SCREEN_WIDTH * 13 / 320;
		int maxContentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int contentHeight;
		int btnTextSize = Common.TEXT_SIZE_16;

		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		String messageText = TextView_MMO2.returnColorString(_message);
		contentText.setText(messageText);
		int length = ViewDraw.getTextWidth(contentText.getText().toString(),
				mPaint);
		// estimate the line count from the text width and the line breaks
		int contentNum = length
				/ (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 60 / 320)
				+ 1;
		// Each line break adds a line, but the count is reduced by one, and by one more when it
		// exceeds 3. Five breaks add 3 lines, and one break adds none.
		int brNum = Common.getNum(messageText, "\n");
		if (brNum > 3) {
			brNum--;
		}
		brNum--;
		if (brNum > 0) {
			contentNum += brNum;
		}
		// One spare line is always added after the estimate.
		contentNum += 1;
		// Each input field reserves marginsH of height. At width 320 this is lineHeight * lines +
		// 30 * _inputType + 14 + 12, capped at half the screen height.
		contentHeight = contentText.getLineHeight() * contentNum + marginsH
				* _inputType + marginsY * 2 + NINE_DESCRIPTION_BOX_M * 2;
		if (contentHeight > maxContentHeight) {
			contentHeight = maxContentHeight;
		}
		// A button is at least NINE_BUTTON_H tall. If the text size were 16 at width 320, 5 + 16 +
		// 6 = 27 would be raised to 41.
		int perBtnHeight = NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
		if (perBtnHeight < NINE_BUTTON_H) {
			perBtnHeight = NINE_BUTTON_H;
		}
		int btnHeight = 0;
		if (isCancel) {
			btnHeight += perBtnHeight;
		}

		// The confirm row reserves two button heights.
		if (isConfirm) {
			btnHeight += perBtnHeight * 2;
		}
		boolean hasSeparator = true;
		// The separator is only counted when at least one button takes space.
		if (btnHeight == 0) {
			hasSeparator = false;
		}
		initBackground(context);

		int panelX = ViewDraw.SCREEN_HALF_WIDTH - width / 2;
		int height = NINE_WINDOW_3_TOP
				+ contentHeight
				+ (hasSeparator ? separatorHeight : 0)
				+ btnHeight
				+ NINE_WINDOW_3_BOT;
		// This value is only used to place the NPC picture.
		int contentY = ViewDraw.SCREEN_HALF_HEIGHT - height / 2
				+ WINDOW_STYLE_TITLE_HIEGHT;
		// 全块
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel is always half the screen tall and starts a quarter of the way down, whatever
		// the computed height.
		params = new AbsoluteLayout.LayoutParams(
				width,
				ViewDraw.SCREEN_HALF_HEIGHT,
				panelX,
				ViewDraw.SCREEN_HALF_HEIGHT / 2);
		addView(linearLayout, params);
		// 顶部
		ImageView money_banner_top = new ImageView(context);
		money_banner_top.setBackgroundResource(R.drawable.money_banner_top);

		params = new AbsoluteLayout.LayoutParams(width - marginsX * 4,
				34 * ViewDraw.SCREEN_WIDTH / 320, marginsX * 2 + panelX,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 + marginsY * 3);

		// The paint switches to the title size so the measured width matches the title text.
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleText = new TextView(context);
		titleText.setTextSize(0, Common.TEXT_SIZE_18);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		if (_title == null)
			_title = "";
		// The width is measured before the bold tags are added, so the markup does not widen the
		// centring offset.
		int textWidth = ViewDraw.getTextWidth(_title, mPaint);
		int textHeight = ViewDraw.getTextHeight(_title, mPaint);
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint();
		tp.setFakeBoldText(true);
		titleText.setText(Html.fromHtml(_title));
		// -2 is WRAP_CONTENT. x centres the title on the screen using the width measured above.
		params = new AbsoluteLayout.LayoutParams(
				-2,
				-2,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
						ViewDraw.SCREEN_HALF_HEIGHT / 2 + marginsY * 3
								+ (ViewDraw.SCREEN_WIDTH * 32 / 320 - textHeight)
								/ 2 + marginsY * 3);
		addView(titleText, params);
		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH
						/ 320;
				int npc_height = npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH
						/ 320;
				// If either side exceeds 100 px, both sides shrink to 80%, dividing first: 125
				// becomes 12 * 8 = 96.
				if (npc_width > 100 || npc_height > 100) {
					npc_width = npc_width / 10 * 8;
					npc_height = npc_height / 10 * 8;
				}
				// The top edge sits above contentY by the bitmap's unscaled height.
				params = new AbsoluteLayout.LayoutParams(
						npc_width,
						npc_height,
						16 * ViewDraw.SCREEN_WIDTH / 320 + panelX,
						contentY - 10 * ViewDraw.SCREEN_WIDTH / 320
								- npcBitmap.getHeight());
				addView(npcView, params);
			}

		}

		// 中部
		ScrollView contentScroll = new ScrollView(context);
		contentScroll.setHorizontalScrollBarEnabled(false);
		contentScroll.setVerticalScrollBarEnabled(false);

		contentScroll.setBackgroundResource(R.drawable.money_banner);
		// The top padding keeps the body below the banner's top edge.
		contentScroll.setPadding(0, 34 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
		AbsoluteLayout contentView = new AbsoluteLayout(context);
		contentScroll.addView(contentView);
		// -1 is MATCH_PARENT. The height is the capped contentHeight, so longer text scrolls.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				-1,
				contentHeight);
		linearLayoutParams.setMargins(marginsX*0, marginsY * 3, marginsX*0,
				marginsY);
		linearLayout.addView(contentScroll, linearLayoutParams);

		inputEditText = new EditText_MMO2(context);
		inputEditText.setBackgroundResource(R.drawable.input_pw);
		inputEditText.setSingleLine();
		inputEditText.setFocusable(true);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
				ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2
						/ 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
		inputEditText.setTextSize(0, Common.TEXT_SIZE_16);
		// The hint is wrapped in angle brackets, so a null hint shows as "<null>".
		inputEditText.setHint("<" + _hintText + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Method 2 accepts digits and a decimal point but no sign.
		if (_inputMethod == 2) {
			inputEditText.setKeyListener(new DigitsKeyListener(false, true));
		}

		// Rows stack in steps of marginsH: the first field at marginsY, its text one step down,
		// then the second field and its text at two and three steps.
		params = new AbsoluteLayout.LayoutParams(imputW, inputH, marginsW,
				marginsY);
		contentView.addView(inputEditText, params);
		params = new AbsoluteLayout.LayoutParams(imputW, -2, marginsW, marginsY
				+ marginsH);
		contentView.addView(contentText, params);

		// The second field and text appear only for input type 2. contentText is reassigned here,
		// so it then refers to the second text view.
		if (_inputType == 2) {
			inputEditText2 = new EditText_MMO2(context);
			inputEditText2.setBackgroundResource(R.drawable.input_pw);
			inputEditText2.setSingleLine();
			inputEditText2.setFocusable(true);
			inputEditText2.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2
							/ 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
			inputEditText2.setTextSize(0, Common.TEXT_SIZE_16);
			inputEditText2.setHint("<" + _hintText2 + ">");
			inputEditText2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			params = new AbsoluteLayout.LayoutParams(imputW, inputH, marginsW,
					marginsH * 2 + marginsY);
			contentView.addView(inputEditText2, params);

			contentText = new TextView_MMO2(context);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor(Color.BLACK);
			String message2Text = TextView_MMO2.returnColorString(_message2);
			contentText.setText(message2Text);
			params = new AbsoluteLayout.LayoutParams(imputW, -2, marginsW,
					marginsH * 3 + marginsY);
			contentView.addView(contentText, params);
		}

		if (isConfirm) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));

			Button buttonOK = new Button(context);
			buttonOK.setText(Common.getText(R.string.CMD_OK));
			buttonOK.setTextColor(Color.BLACK);
			buttonOK.setTextSize(0, btnTextSize);
			buttonOK.setBackgroundDrawable(buttonbg);
			// Field text is copied before notifying, so the handler of action 1 reads current
			// values. inputText2 stays "" when there is no second field.
			buttonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputText = inputEditText.getText().toString();
					if (inputEditText2 != null) {
						inputText2 = inputEditText2.getText().toString();
					}
					notifyLayoutAction(1);
				}
			});
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					-1, -2);
			linearLayoutParams1.setMargins(
					ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320+ marginsY * 3, ViewDraw.SCREEN_WIDTH * 12 / 320,
					0);
			linearLayout.addView(buttonOK, linearLayoutParams1);

			/* 取消按鈕 */
			StateListDrawable buttonbg1 = new StateListDrawable();
			buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(pressedcancleEnabledStateSetRID));
			buttonbg1.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledcancleStateSetRID));

			Button buttonCancel = new Button(context);
			buttonCancel.setBackgroundDrawable(buttonbg1);
			buttonCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			// The close button sits in the panel's top-right corner, level with the panel's top.
			AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 64 / 320,
					ViewDraw.SCREEN_WIDTH * 39 / 320, panelX + width
							- ViewDraw.SCREEN_WIDTH * 64 / 320,
					ViewDraw.SCREEN_HALF_HEIGHT / 2);
			addView(buttonCancel, Params);
		}
		// Without confirm, the close button appears only when isCancel is set, in the same corner.
		if (!isConfirm) {
			if (isCancel) {
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(pressedcancleEnabledStateSetRID));
				buttonbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(enabledcancleStateSetRID));
				Button buttonCancel = new Button(context);
				buttonCancel.setBackgroundDrawable(buttonbg);
				buttonCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyLayoutAction(2);
					}
				});
				AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 64 / 320,
						ViewDraw.SCREEN_WIDTH * 39 / 320, panelX + width
								- ViewDraw.SCREEN_WIDTH * 64 / 320,
						ViewDraw.SCREEN_HALF_HEIGHT / 2);
				addView(buttonCancel, Params);
			}

		}

	}




}
