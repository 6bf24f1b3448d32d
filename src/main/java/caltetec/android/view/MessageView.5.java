package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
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
 * Modal message window with optional NPC portrait, one input box, a description line and OK/close
 * buttons. Button clicks are reported through notifyLayoutAction.
 */
public class MessageView extends MMO2LayOut {
	
	/**
	 * Sizes in this class are designed for a 320-px-wide screen and scaled linearly. On a 640-px
	 * screen this is 84 px.
	 */
	public static final int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH * 42 / 320; 
	
	
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;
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

	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private static int offSet = 0;
	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	private ActivityData[] mAdList = null;
	LinearLayout centerLayout = null;
	TextView message_title = null;
	TextView message_dateInfo = null;
	ImageView cancelbtn = null;
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	
	private List<BorderTextView> borderTextList = null;

	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	private AbsoluteLayout.LayoutParams params = null;
	

	Timer timer = new Timer();
	MessageViewOnClickListener messageViewOnClickListener;
	StateListDrawable buttonCancelbg;
	Paint mPaint;
	TextView_MMO2 contentText;
	TextView titleText;
	
	/**
	 * @Params:	type	Layout type
	 * 			_title	窗口标题
	 * 			_message	窗口内容
	 * 			_confirmText	确定按钮文本
	 * 			_hintText	输入框提示文本
	 * 			_message2	输入框下方的描述信息
	 * 			isConfirm		是否需要确定按钮
	 * 			isCancel		是否需要取消按钮**注** 当两个值都是false时 视为只显示内容
	 * 			_inputType		内容区的输入行数(用于计算内容高度)
	 * 			_inputMethod	输入框风格<BR/> 1. 一般显示输入框<BR/> <Code>InputType.TYPE_CLASS_TEXT</Code>
	 * 															<BR/>2. 数字输入键盘 <Code>InputType.TYPE_CLASS_NUMBER</Code>
	 * @params	spriteNpc	要显示NPC的角色
	 * @params	isOnlyConfirm	只有确认按钮
	 * 			
	 * **/
    @SuppressWarnings("deprecation")
	public MessageView(Context context, short type, String _title, String _message, String _confirmText,
			String _hintText, String _message2, boolean isConfirm, boolean isCancel, int _inputType, int _inputMethod,GameSprite spriteNpc, boolean isOnlyConfirm) {
		super(context, type);
		Common.log3("3.7", "MessageView 791");
		
		messageViewOnClickListener = new MessageViewOnClickListener();
		/** 取消按钮切换效果 */
		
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
		
		int width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 26 / 320);
		
		int inputH = ViewDraw.SCREEN_WIDTH * 27 / 320;
		int imputW = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320;
		int btnTextSize = Common.TEXT_SIZE_16;
		
		int marginsX = (ViewDraw.SCREEN_WIDTH * 6 / 320);
		int marginsY = (ViewDraw.SCREEN_WIDTH * 7 / 320);
		int marginsH = ViewDraw.SCREEN_WIDTH * 30 / 320 ;
		int marginsW = (ViewDraw.SCREEN_WIDTH * 13 / 320);
		
		int maxContentHeight = ViewDraw.SCREEN_HALF_HEIGHT;

		// Layout
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		//content
		

		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		int contentHeight = 0;
		{
			String contentString = TextView_MMO2.returnColorString(_message);
			contentText.setText(contentString);
			int textWidth = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);
			// Line estimate from pixel width over the usable width (screen minus 60/320). On a
			// 320-wide screen the usable width is 260, so 520 px of text gives 520 / 260 + 1 = 3
			// lines.
			int contentNum = textWidth / (ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 60 / 320)) + 1;
			// Newline adjustment: more than 3 breaks drop one, then one more is always taken off,
			// and only a positive rest adds lines. For example, 5 breaks give 4, then 3 extra
			// lines; 1 break adds nothing.
			int brNum = Common.getNum(contentString, "\n");
			if(brNum > 3){
				brNum--;
			}
			if(--brNum > 0){
				contentNum += brNum;
			}
			contentNum += 1;
			// Each _inputType row reserves marginsH for an input box. The total is capped at half
			// the screen height, and the scroll view holds anything longer.
			contentHeight = contentText.getLineHeight() * contentNum + marginsH * _inputType + marginsY * 2; 
			contentHeight += NINE_DESCRIPTION_BOX_M * 2;
			if(contentHeight > maxContentHeight){
				contentHeight = maxContentHeight;
			}
			
		}
		// button
		int perBtnHeight = NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
		// A button is never shorter than NINE_BUTTON_H, even when text size plus padding is
		// smaller.
		if (perBtnHeight < NINE_BUTTON_H)
			perBtnHeight = NINE_BUTTON_H;
		int btnHeight = 0;
		if (isCancel)
			btnHeight += perBtnHeight;
		// Confirm reserves two button heights, because the isConfirm branches below add both an OK
		// button and a close button.
		if (isConfirm)
			btnHeight += perBtnHeight*2;
		boolean hasSeparator = true;
		// With neither confirm nor cancel there are no buttons, so the separator height is left
		// out and the window shows content only.
		if (btnHeight == 0)
			hasSeparator = false;

		initBackground(context);

		int panelX = ViewDraw.SCREEN_HALF_WIDTH - width / 2;
		int height = NINE_WINDOW_3_TOP + contentHeight
				+ (!hasSeparator ? 0 : separatorHeight) + btnHeight
				+ NINE_WINDOW_3_BOT;
		int contentY = ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + WINDOW_STYLE_TITLE_HIEGHT;

	    LinearLayout linearLayout = new LinearLayout(context);
	    linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
            
        // The panel is always half the screen high and starts a quarter of the way down, whatever
        // the computed height. height only feeds contentY for the NPC portrait.
        params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HALF_HEIGHT, panelX, ViewDraw.SCREEN_HALF_HEIGHT/2);
		addView(linearLayout, params);  // 设置mainview的位置

        

        mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		
		// A null title becomes empty, so the bold markup below never wraps the text "null".
		if (_title == null)
			_title = "";
		ViewDraw.getTextWidth(_title, this.mPaint);
		ViewDraw.getTextHeight(_title, this.mPaint);
		// Bold comes from both the <b> markup and fake-bold on the paint, so the title renders
		// bold even where the font has no bold face.
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint(); 
		tp.setFakeBoldText(true);
		
		titleText.setText(Html.fromHtml(_title));

		// NPC portrait above the panel
		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
				int npc_height = npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
				if (npc_width > 100 || npc_height > 100) {
					// Dividing before multiplying truncates the last digit first. For example, 135
					// becomes 13 * 8 = 104, not 108. Either side over 100 px shrinks both sides,
					// which keeps the aspect ratio.
					npc_width = npc_width / 10 * 8;
					npc_height = npc_height / 10 * 8;
				}
				params = new AbsoluteLayout.LayoutParams(npc_width, npc_height, panelX + ViewDraw.SCREEN_WIDTH * 16 / 320, contentY - ViewDraw.SCREEN_WIDTH * 10 / 320 - npcBitmap.getHeight());
				addView(npcView, params); // 设置NPC头像的位置
			}
		}
		
		ScrollView contentScroll = new ScrollView(context);		
		contentScroll.setHorizontalScrollBarEnabled(false);
		contentScroll.setVerticalScrollBarEnabled(false);
        contentScroll.setBackgroundResource(R.drawable.money_banner); // 设置ScrollView的背景图片
        //ScrollViewContent
        AbsoluteLayout contentView = new AbsoluteLayout(context);

        
        contentScroll.addView(contentView);
	    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewDraw.SCREEN_WIDTH * 17 / 320 +contentHeight);

		
	    linearLayoutParams.setMargins(marginsX * 0,
	    		marginsY *3, marginsX * 0, marginsY);
	    linearLayout.addView(contentScroll, linearLayoutParams); //设置ScrollView的位置
	    
		linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
		
	    // The title is added after the scroll view in a vertical layout. This negative top margin
	    // of 2 * marginsW + contentHeight pulls it back up over the top of the panel, so it
	    // depends on contentHeight staying the same value used for the scroll view.
	    linearLayoutParams.setMargins((ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 100 / 320)/2,
	    		-(marginsW*2 + contentHeight), marginsW*0, 0);
	    //***************************************************
		//*** titleText的位置
	    linearLayout.addView(titleText, linearLayoutParams); //设置titleText的位置
		//******************************
	    
		params = new AbsoluteLayout.LayoutParams(imputW, AbsoluteLayout.LayoutParams.WRAP_CONTENT, marginsW 
				, marginsY );
		contentView.addView(contentText, params); // 设置contentText的位置

		inputEditText = new EditText_MMO2(context);
		inputEditText.setBackgroundResource(R.drawable.input_pw);
		inputEditText.setSingleLine();
		inputEditText.setFocusable(true);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		// A null hint shows as "<null>" because Java string concatenation turns null into that
		// text.
		inputEditText.setHint("<" + _hintText + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if(_inputMethod == InputType.TYPE_CLASS_NUMBER ){
			// No sign and decimal point allowed, so the number keyboard accepts values such as
			// 12.5 but not -3.
			inputEditText.setKeyListener(new DigitsKeyListener(false, true));
		}

		params = new AbsoluteLayout.LayoutParams(imputW, inputH, marginsW, marginsY + marginsH);
		contentView.addView(inputEditText, params); // 设置输入框的显示位置

		// The contentText field now points to the description under the input box. The message
		// view created earlier stays in contentView.
		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int textWidth = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);
		String contentString = TextView_MMO2.returnColorString(_message2);
		contentText.setText(contentString);
		params = new AbsoluteLayout.LayoutParams(imputW, AbsoluteLayout.LayoutParams.WRAP_CONTENT, imputW / 2 + marginsW - textWidth / 2 - offSet, marginsH * 2 + marginsY);
		contentView.addView(contentText, params); // 设置contentText的位置
		
		if (isOnlyConfirm) {
			
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
			
			Button buttonOK = new Button(context);
			buttonOK.setText(Common.getText(R.string.CMD_OK));
			buttonOK.setTextColor(Color.BLACK);
			buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			buttonOK.setBackgroundDrawable(buttonbg);
		    
			buttonOK.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The input is copied into the public fields before notifying, so the handler
					// for action 1 reads the entered text. inputEditText2 is never created in this
					// constructor, hence the null check.
					inputText = inputEditText.getText().toString();
					if (inputEditText2 != null) {
						inputText2 = inputEditText2.getText().toString();
					}
					notifyLayoutAction(1);
				}
			});
			
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 231 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320);

			linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, 
					marginsY + ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
		    linearLayout.addView(buttonOK, linearLayoutParams2);
		}
		
		if (isConfirm) {
			
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
			
			Button buttonOK = new Button(context);
			buttonOK.setText(Common.getText(R.string.CMD_OK));
			buttonOK.setTextColor(Color.BLACK);
			buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			buttonOK.setBackgroundDrawable(buttonbg);
		    

		    
			buttonOK.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					inputText = inputEditText.getText().toString();
					if (inputEditText2 != null) {
						inputText2 = inputEditText2.getText().toString();
					}
					notifyLayoutAction(1);
				}
			});
			
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 231 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320);

			linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, 
					contentHeight + marginsY + ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
		    linearLayout.addView(buttonOK, linearLayoutParams2);
		}
		if (isConfirm) {
			// button cancel
			
			StateListDrawable cancelButtonBg = new StateListDrawable();
			cancelButtonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
			cancelButtonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledcancleStateSetRID));
			
			Button buttonCancel = new Button(context);
			buttonCancel.setBackgroundDrawable(cancelButtonBg);
			
			buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Action 2 is the close/back result. Action 1 is used for every OK button.
					notifyLayoutAction(2);
				}
			});
			
			// The close button sits at the panel's top-right corner. Its y matches the panel's top
			// (SCREEN_HALF_HEIGHT / 2) set at the first addView.
			AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, (panelX + width) - ViewDraw.SCREEN_WIDTH * 64 / 320 , ViewDraw.SCREEN_HALF_HEIGHT / 2);
		    addView(buttonCancel, Params);
		}
		// Runs only without confirm, so at most one close button is ever added to the top-right
		// corner.
		if (!isConfirm && isCancel) {
			// 返回按钮
			
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledcancleStateSetRID));
			
			Button buttonCancel = new Button(context);
			buttonCancel.setBackgroundDrawable(buttonbg);
			buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			
			AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, (panelX + width) - ViewDraw.SCREEN_WIDTH * 64 / 320 , ViewDraw.SCREEN_HALF_HEIGHT / 2);
			addView(buttonCancel, Params);
			
		}

	}

}
