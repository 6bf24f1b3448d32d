package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 游戏公告反馈说明面板,档案,样式1布局
 */
public class MessageView extends MMO2LayOut
{
	/**
	 * Reward states; only these three values are defined.
	 */
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;

	public String inputText = "";
	public String inputText2 = "";
	// 页面文本输入框
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;

	/** 类型,公告,反馈,档案,召唤,奖励,说明 */
	int style = 1;

	private ScrollView mScrollView = null;
	private ImageView listMore = null;
	// 选项卡滚动方向的标志
	public boolean isRight = true;
	public ImageView scrollButton = null;

	private Tab_MMO2 tabTitle = null;
	private int curTitle = 1;

	/**
	 * Scaled from a 320-pixel-wide design, e.g. a 480-pixel-wide screen gives 480 * 38 / 320 = 57.
	 */
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;

	private boolean isGuideViewCanOnClick = false;

	private Object objList[] = null;

	private ActivityData[] mAdList = null;

	LinearLayout centerLayout = null;
	TextView message_title = null;
	TextView message_dateInfo = null;
	ImageView cancelbtn = null;

	// 顶部头像所在栏高度
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams;
	LinearLayout.LayoutParams linParams;

	Timer timer = new Timer();

	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
	StateListDrawable buttonCancelbg;

	MessageView instance;
	Button_MMO2 btnCancel;
	public StateListDrawable scrollButtonRightbg;
	public StateListDrawable scrollButtonLeftbg;

	private int Login_day = 0;
	private AbsoluteLayout.LayoutParams params = null;

	private class TouchListenerImpl implements OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					// 判断ScrollView滚动的位置实现
					int scrollY = v.getScrollY();
					int height = v.getHeight();
					int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
					// Hides the "more" arrow once the viewport is within 5 pixels of the bottom of
					// the content, so a scroll that stops a few pixels short still counts as the
					// end.
					if ((scrollY + height) >= (scrollViewMeasuredHeight - 5))
					{
						listMore.setVisibility(View.INVISIBLE);
					}
					else
					{
						listMore.setVisibility(View.VISIBLE);
					}
					break;
			}
			// Returns false so the ScrollView still receives the event and scrolls normally; this
			// listener only watches the position.
			return false;
		}
	}

	/**
	 * @param _title 标题
	 * @param _confirmText 确认按钮文本
	 * @param _style 类型,公告,反馈,档案,召唤,奖励,说明
	 * @param _id 控件id
	 * @param isconfirm 是否有确认按钮
	 * 
	 */
	public MessageView(Context context, short vIndex, String _title,
		String _message, String _confirmText, int _style, int _id,
		boolean isconfirm, int _day, boolean _isactionselect,
		boolean _isdailyselect, ActivityData[] adList, int b)
	{
		super(context, vIndex);
		setId(_id);
		style = _style;
		// Created here, but its pressed and enabled states are only added just before it is
		// applied to btnCancel.
		buttonCancelbg = new StateListDrawable();
		// Tab order here fixes the index that onTabChanged parses from the tab id.
		String[] strTitles = new String[3];
		strTitles[0] = Common.getText(R.string.AFFICHE);
		strTitles[1] = Common.getText(R.string.DENGLU)
			+ Common.getText(R.string.REWARD);
		strTitles[2] = "首次充值";
		// 设置背景
		initBackground(context);

		this.instance = this;

		// At 480 pixels wide this is 480 - 39 = 441; the multiply runs before the divide to limit
		// truncation.
		int FRAME_WIDTH = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26
			/ 320;

		int SPACE = ViewDraw.SCREEN_WIDTH * 6 / 320;
		// The divide runs first, so the remainder is lost: a half height of 243 gives 48 * 6 =
		// 288, not 291.
		int SCALLVIEW_HEIGHT = ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;

		// 加入一个带背景的layout
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// All positions use a 320x480 design grid scaled to the real screen.
		params = new AbsoluteLayout.LayoutParams(FRAME_WIDTH,
			ViewDraw.SCREEN_HEIGHT * 430 / 480, ViewDraw.SCREEN_WIDTH * 10
				/ 320, ViewDraw.SCREEN_HEIGHT * 35 / 480);
		addView(linearLayout, params);

		// 消息列表
		ScrollView contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false); // 水平
		contentView.setVerticalScrollBarEnabled(false); // 垂直
		mScrollView = contentView;
		mScrollView.setOnTouchListener(new TouchListenerImpl());

		listMore = new ImageView(context);
		listMore.setBackgroundResource(R.drawable.list_more1);
		// 设置到合理的位置
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18
			/ 320, ViewDraw.SCREEN_HEIGHT * 20 / 480, ViewDraw.SCREEN_WIDTH
			* 265 / 320, ViewDraw.SCREEN_HEIGHT * 435 / 480);
		addView(listMore, params);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
			ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_HEIGHT * 350
				/ 480);
		// 通过_id判断当前选中的选项卡
		if (_id == 5001)
		{
			curTitle = 0;
			linearLayoutParams.setMargins(SPACE * 0, ViewDraw.SCREEN_HEIGHT
				* 45 / 480, SPACE * 0, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		}
		else if (_id == 5002)
		{
			curTitle = 1;
			linearLayoutParams.setMargins(SPACE * 0, ViewDraw.SCREEN_HEIGHT
				* 45 / 480, SPACE * 0, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		}
		linearLayout.addView(contentView, linearLayoutParams);
		// 获取已登陆天数
		Login_day = World.loginTimes;
		initSubItemInfoView(context, contentView, _id, _message, adList);
		// 选项卡滚动按钮
		scrollButton = new ImageView(context);
		scrollButtonRightbg = new StateListDrawable();
		scrollButtonLeftbg = new StateListDrawable();
		scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET,
			getResources().getDrawable(R.drawable.but_right_4));
		scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources()
			.getDrawable(R.drawable.but_right_3));
		scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET,
			getResources().getDrawable(R.drawable.but_left_4));
		scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources()
			.getDrawable(R.drawable.but_left_3));
		if (isRight)
		{
			scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		}
		else
		{
			scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
		}
		scrollButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Common.play(1, 0);
				// The flag is flipped before the test, so the branch below acts on the new
				// direction.
				isRight = !isRight;
				ImageView tempView = (ImageView)arg0;
				if (isRight)
				{
					tabTitle.fullScroll(View.FOCUS_RIGHT);
					tempView.setBackgroundDrawable(scrollButtonLeftbg);
				}
				else
				{
					tabTitle.fullScroll(View.FOCUS_LEFT);
					tempView.setBackgroundDrawable(scrollButtonRightbg);
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 38
			/ 320, ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH
			* 230 / 320, ViewDraw.SCREEN_HEIGHT * 68 / 480);
		addView(scrollButton, params);

		// 设置选项卡
		tabTitle = new Tab_MMO2(context);
		tabTitle.setTabs(strTitles, -1);
		tabTitle.setCurrentTab(curTitle);
		// The listener is attached only after setCurrentTab, so choosing the initial tab does not
		// call notifyLayoutAction.
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				Common.hideKeyboard();
				// The keyboard is hidden first, then any tab change is ignored while
				// World.isSpannedArena is set.
				if (World.isSpannedArena)
				{
					return;
				}
				// The tab id is expected to be the decimal tab index (0, 1, 2 in strTitles order);
				// a non-numeric id throws NumberFormatException here.
				int tabIndex = Integer.parseInt(tabId);
				switch (tabIndex)
				{
					case 0:
						notifyLayoutAction(10);
						break;
					case 1:
						// 登陆有礼
						notifyLayoutAction(9);
						break;
					// Tab 2 (the first-recharge title) triggers no layout action.
					default:
						break;
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 200
			/ 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, ViewDraw.SCREEN_WIDTH
			* 30 / 320, ViewDraw.SCREEN_HEIGHT * 70 / 480);
		addView(tabTitle, params);

		int Cancel_x = 0;
		int Cancel_y = 0;
		String cancelText = "";
		btnCancel = new Button_MMO2(context);
		btnCancel.addViewText(Cancel_x, Cancel_y, cancelText,
			1, 2, 0, 0xffffff, 18, true);
		// This id separates the cancel button inside the shared MessageViewOnClickListener.
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, (getResources()
			.getDrawable(R.drawable.but_del_10_2)));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources()
			.getDrawable(R.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64
			/ 320, ViewDraw.SCREEN_HEIGHT * 34 / 480, ViewDraw.SCREEN_WIDTH
			* 240 / 320, ViewDraw.SCREEN_HEIGHT * 35 / 480);
		addView(btnCancel, params);
	}

}
