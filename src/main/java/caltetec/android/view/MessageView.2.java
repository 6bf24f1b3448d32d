package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Notice panel with daily-login and announcement tabs and a close button; every size and position
 * is scaled from a 320-wide, 480-high layout and placed absolutely.
 */
public class MessageView extends MMO2LayOut {

	/**
	 * Scaled from 320 width, e.g. a 640-wide screen gives 640 * 42 / 320 = 84.
	 */
	public static final int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH * 42 / 320;
	private int Login_day = 0;
	private AbsoluteLayout.LayoutParams params = null;
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;

	public String inputText = "";
	public String inputText2= "";
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;
	int style = 1;
	//下拉滚动view
	private ScrollView mScrollView = null;
	// 更多图标
	private ImageView listMore = null;
	public boolean isRight = true;
	public ImageView scrollButton = null;
	private Tab_MMO2 tabTitle = null;

	private int curTitle = 1;

	final int BTN_HEIGHT = (ViewDraw.SCREEN_WIDTH * 38 / 320);
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	private ActivityData[] mAdList = null;
	
	public MessageView(final Context context, short type,String _title, String _message, String _confirmText,
			int _style, int _id, boolean isconfirm,int _day,boolean _isactionselect,boolean _isdailyselect,ActivityData[] adList) {
		super(context, type);
		setId(_id);
		style = _style;
		buttonCancelbg = new StateListDrawable();
		final int NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34/320;
		final int NINE_WINDOW_3_BOT = ViewDraw.SCREEN_WIDTH * 10/320;
		final int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6/320;
		final int NINE_BUTTON_3_TOP = ViewDraw.SCREEN_WIDTH * 11/320;
		final int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41/320;
		final int NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5/320;
		final int NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6/320;

		//--Background--
		initBackground(context);
		instance = this;
		int width = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26/320;
		final int margins = ViewDraw.SCREEN_WIDTH * 6/320;
		final int margins2 = ViewDraw.SCREEN_WIDTH * 8/320;
		// Integer division happens before the multiply, e.g. a half height of 240 gives 240 / 5 *
		// 6 = 288.
		final int maxContentHeight = ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;

		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int btnTextSize = Common.TEXT_SIZE_16;
		contentText1 = new TextView_MMO2(context);
		contentText1.setTextSize(Common.TEXT_SIZE_16);

		contentText1.setTextColor(0xff000000);
		String message = TextView_MMO2.returnColorString(_message);
		contentText1.setText(Html.fromHtml(message));
//******************************【获取比实际高度】*********************************
		int length = ViewDraw.getTextWidth(contentText1.getText().toString(), mPaint);
		// Estimated wrapped line count: text pixel width divided by the content width (screen
		// width minus 70/320 of it), plus one. With a 320-wide screen the content width is 250, so
		// 600 px of text gives 600 / 250 + 1 = 3.
		int num = length
				/ (ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 70/320) + 1;//宽度长度 /（内容宽度）
		//换行符的个数
		int i = Common.getNum(message,"\n");
		if (i > 3)
			i -= 1;
		 i = i - 1;
		 if (i > 0)
		   num += i;//多余的行数
		 // Adds back the first line, which the break count leaves out.
		 num += 1;//第一行算进去了，这里加上
		 // Never size the text for fewer than two lines, even for empty text.
		 if (num < 2)
			 num = 2;//设置一个值
//*******************************************************************************************
		int lineH = contentText1.getLineHeight();
		// E.g. 4 lines of 20 px with a 320-wide screen: 80 + 6 * 2 + 8 * 2 = 108, capped at
		// maxContentHeight.
		int contentHeight = num * lineH + NINE_DESCRIPTION_BOX_M * 2 + margins2 * 2;
		if (contentHeight > maxContentHeight)
			contentHeight = maxContentHeight;

		int perBtnHeight = NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
		int btnHeight = 0;

		// Centres the card horizontally, e.g. a 320-wide screen gives width 294 and cardX = 160 -
		// 147 = 13.
		int cardX = ViewDraw.SCREEN_HALF_WIDTH - width / 2;
		int cardHeight = NINE_WINDOW_3_TOP + contentHeight + btnHeight + NINE_WINDOW_3_BOT;
		int cardY = ViewDraw.SCREEN_HALF_HEIGHT - cardHeight / 2 + WINDOW_STYLE_TITLE_HIEGHT;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel height is fixed at 430/480 of the screen, whatever contentHeight came to.
		params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HEIGHT * 430/480, cardX,ViewDraw.SCREEN_HEIGHT * 35/480);
		addView(linearLayout,params);
		// layout view----------------------------------------------------------------------------------------------------------
		mScrollView = new ScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setVerticalScrollBarEnabled(false);
		// Shows or hides the "more" icon while the list is dragged.
		mScrollView.setOnTouchListener(new TouchListenerImpl());

		listMore = new ImageView(context);
		listMore.setBackgroundResource(R.drawable.list_more1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18/320, ViewDraw.SCREEN_HEIGHT * 20/480, ViewDraw.SCREEN_WIDTH * 265/320,ViewDraw.SCREEN_HEIGHT * 435/480);
		addView(listMore,params);

		LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, maxContentHeight);
		LinearLayout.LayoutParams linearLayout11 = new LinearLayout.LayoutParams(
	        		ViewDraw.SCREEN_WIDTH * 250/320, ViewDraw.SCREEN_HEIGHT * 350/480);
			// Both tab ids push the list 45/480 of the screen height down, below the tab buttons.
			if (_id == 5001) {
				linearLayout11.setMargins(margins * 0, ViewDraw.SCREEN_HEIGHT * 45/480, margins * 0, ViewDraw.SCREEN_HEIGHT * 0/480);
			}else if (_id == 5002){
				linearLayout11.setMargins(margins * 0, ViewDraw.SCREEN_HEIGHT * 45/480, margins * 0, ViewDraw.SCREEN_HEIGHT * 0/480);
			}
		linearLayout.addView(mScrollView,linearLayout11);
		Login_day = World.loginTimes;
		initSubItemInfoView(context, mScrollView, _id,message,adList);
		
		
		//每日领取按钮
		String DailyText = Common.getText(R.string.DENGLU)+Common.getText(R.string.REWARD);
		Paint Daily_p = new Paint();
		buttonDaily = new Button_MMO2(context);
		Daily_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int Daily_textWidth = ViewDraw.getTextWidth(DailyText, Daily_p);
		int Daily_textHeight = ViewDraw.getTextHeight(DailyText, Daily_p);
		Bitmap Daily_registerMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		Daily_registerMap1.getHeight();
		int Daily_buttonWidth = ViewDraw.SCREEN_WIDTH * 90/320;
		int Daily_buttonHeight = ViewDraw.SCREEN_WIDTH * 35/320;
		// Centres the label in the button: x is half the spare width, y is the text baseline at
		// half of height plus text height. On a 320-wide screen a 60 px label gives x = (90 - 60)
		// / 2 = 15.
		int Daily_x = (int) (ViewDraw.SCREEN_WIDTH * 90/320 - Daily_textWidth)/2;
		int Daily_y = (int) (ViewDraw.SCREEN_WIDTH * 35/320 + Daily_textHeight)/2 ;
		buttonDailybg = new StateListDrawable();
		// The selected tab uses lable2 with white text; the other uses lable1 with orange text.
		if (_isdailyselect) {
			buttonDailybg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
			buttonDaily.addViewText(Daily_x, Daily_y, DailyText, 1,2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}else {
			buttonDailybg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable1));
			buttonDaily.addViewText(Daily_x, Daily_y, DailyText, 1,2, 0, 0xffaa58, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}
		buttonDailybg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
		// Same ids as the _id values checked for the list margins; the shared listener tells the
		// buttons apart by id.
		buttonDaily.setId(5002);
		buttonDaily.setOnClickListener(messageViewOnClickListener);
		buttonDaily.setBackgroundDrawable(buttonDailybg);
		
		// Both tabs share this y, measured from a quarter of the screen height; the daily tab sits
		// 108/320 and the announcement tab 20/320 of the screen width right of the card edge.
		params = new AbsoluteLayout.LayoutParams(Daily_buttonWidth, Daily_buttonHeight,ViewDraw.SCREEN_WIDTH * 108/320 + cardX,
					ViewDraw.SCREEN_HALF_HEIGHT / 2 - NINE_WINDOW_3_TOP*3  + ViewDraw.SCREEN_WIDTH * 39/320);
		addView(buttonDaily,params);
		
		//公告按钮
		String ActionText = Common.getText(R.string.AFFICHE);
		Paint ActionBtn_p = new Paint();
		buttonAction = new Button_MMO2(context);
		ActionBtn_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int ActionBtn_textWidth = ViewDraw.getTextWidth(ActionText, ActionBtn_p);
		int ActionBtn_textHeight = ViewDraw.getTextHeight(ActionText, ActionBtn_p);
		Bitmap ActionBtn_registerMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		ActionBtn_registerMap1.getHeight();
		int ActionBtn_buttonWidth = ViewDraw.SCREEN_WIDTH * 90/320;
		int ActionBtn_buttonHeight = ViewDraw.SCREEN_WIDTH * 35/320;
		int ActionBtn_x = (int) (ViewDraw.SCREEN_WIDTH * 90/320 - ActionBtn_textWidth)/2;
		int ActionBtn_y = (int) (ViewDraw.SCREEN_WIDTH * 35/320 + ActionBtn_textHeight)/2 ;
		buttonActionbg = new StateListDrawable();
		if (_isactionselect) {
			buttonActionbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
			buttonAction.addViewText(ActionBtn_x, ActionBtn_y, ActionText, 1,2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}else {
			buttonActionbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable1));
			buttonAction.addViewText(ActionBtn_x, ActionBtn_y, ActionText, 1,2, 0, 0xffaa58, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}
		buttonActionbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
		
		buttonAction.setId(5001);
		buttonAction.setOnClickListener(messageViewOnClickListener);
		buttonAction.setBackgroundDrawable(buttonActionbg);
		params = new AbsoluteLayout.LayoutParams(ActionBtn_buttonWidth, ActionBtn_buttonHeight, ViewDraw.SCREEN_WIDTH * 20/320 + cardX,
					ViewDraw.SCREEN_HALF_HEIGHT / 2 - NINE_WINDOW_3_TOP*3 + ViewDraw.SCREEN_WIDTH * 39/320);
		addView(buttonAction,params);
		
		//---Cancel Button---
		int Cancel_x = 0;
		int Cancel_y = 0;
		Paint Cancel_p =new Paint();
		String cancelText = Common.getText(R.string.CLOSE);
		btnCancel = new Button_MMO2(context);
		btnCancel.addViewText(Cancel_x, Cancel_y, cancelText, 1,2, 0, 0xffffff, 18, true);
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		// The pressed state goes in before the plain enabled state because StateListDrawable uses
		// the first entry that matches, and enabled also matches while pressed.
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		// Right-aligns the close button to the card: card width minus button width, offset by
		// cardX.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64/320, ViewDraw.SCREEN_WIDTH * 39/320, width - ViewDraw.SCREEN_WIDTH * 64/320+cardX,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 - NINE_WINDOW_3_TOP*3);
		addView(btnCancel, params);
		
		//---Action Button---
		buttonOKbg = new StateListDrawable();
		Paint Action_p = new Paint();
		int Action_x = 0;
		int Action_y = 0;
		btnOK = new Button_MMO2(context);
		Action_p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		String action = Common.getText(R.string.VIEW)+AndroidText.TEXT_ACTION;
		int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
		int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
		Bitmap registerMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		registerMap1.getWidth();
		registerMap1.getHeight();
		Action_x = (int) (ViewDraw.SCREEN_WIDTH * 265/320 - Action_textWidth)/2;
		Action_y = (int) (ViewDraw.SCREEN_WIDTH * 36/320 + Action_textHeight)/2 ;
		btnOK.addViewText(Action_x, Action_y-2, " "+action, 1,2,0,0xffffff,ViewDraw.SCREEN_WIDTH * 18/320,true);
		btnOK.setId(4002);
		btnOK.setOnClickListener(messageViewOnClickListener);
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		btnOK.setBackgroundDrawable(buttonOKbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 265/320, ViewDraw.SCREEN_WIDTH * 36/320,width/11*1, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 97/320 );
		
		//领取成就奖励
		buttonOKbg = new StateListDrawable();
		Paint p = new Paint();
		int x = 0;
		int y = 0;
		btnOK = new Button_MMO2(context);
		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		String reward = Common.getText(R.string.GET_ACHIEVEMENT_REWARD);
		int textWidth = ViewDraw.getTextWidth(reward, p);
		int textHeight = ViewDraw.getTextHeight(reward, p);
		Bitmap registerMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		registerMap.getWidth();
		registerMap.getHeight();
		x = (int) (ViewDraw.SCREEN_WIDTH * 265/320 - textWidth)/2;
		y = (int) (ViewDraw.SCREEN_WIDTH * 36/320 + textHeight)/2 ;
		btnOK.addViewText(x, y-2, reward, 1,2,0,0xffffff,ViewDraw.SCREEN_WIDTH * 18/320,true);
		btnOK.setId(5003);
		btnOK.setOnClickListener(messageViewOnClickListener);
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		btnOK.setBackgroundDrawable(buttonOKbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 265/320, ViewDraw.SCREEN_WIDTH * 36/320,width/11*1,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 97/320);
	
	}

	
	Timer timer = new Timer();
	
	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();

	StateListDrawable buttonCancelbg;
	MessageView instance;

	Paint mPaint;
	TextView_MMO2 contentText1;
	public Button_MMO2 buttonDaily;
	StateListDrawable buttonDailybg;
	public Button_MMO2 buttonAction;
	StateListDrawable buttonActionbg;
	Button_MMO2 btnCancel;
	StateListDrawable buttonOKbg;
	Button_MMO2 btnOK;
	LinearLayout centerLayout;// 滚动view里面的子view
	TextView message_title;// 信息标题
	TextView message_dateInfo;// 信息内容

	ImageView cancelbtn;
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;

	// 滚动到底部时隐藏"更多"图标
	private class TouchListenerImpl implements OnTouchListener {

		/**
		 * Handles ACTION_MOVE only. It reads the scroll view's first child, so the list must
		 * already hold one child before any drag.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();

				// Counts as the bottom once the visible bottom is within 5 px of the content
				// height, e.g. scrollY 300 + height 200 against content 503 hides the icon.
				if ((scrollY + height) >= (scrollViewMeasuredHeight - 5)) {
					listMore.setVisibility(ImageView.INVISIBLE);
				} else {
					listMore.setVisibility(ImageView.VISIBLE);
				}
				break;
			}
			// Returns false so the ScrollView still receives the event and scrolls.
			return false;
		}
	}

}
