/*
 * Builds the in-game chat screen as an absolute layout: a header with a back button, a scrollable
 * channel tab strip and an input row, with a ScrollView below whose body is rebuilt from
 * MainView.allChatMsg into speech-bubble rows. Changing tabs stores the chosen filter in
 * MainView.selectChannelType and asks MainView to refresh. The channel popup sets
 * MainView.chatChannelType, which decides where typed text goes and how the input hint reads. The
 * input field and the channel and face buttons are static, created once and moved into each new
 * ChatView, so their state carries across instances. Every size is written for a 320-wide screen
 * and scaled by SCREEN_WIDTH/320.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ChatView extends MMO2LayOut{
	/**
	 * Index into MainView.allChatMsg of the last tapped row. Row views in init take their loop
	 * index as id, so a tap maps straight back to its message, and getSelectName and getSelectChat
	 * read this value. It starts at 0.
	 */
	private int rowIndex;
	/**
	 * Shared by every ChatView: it is built once in initChatLayout and re-parented into each new
	 * instance, so its listener and any typed text survive a rebuild of the screen.
	 */
	public static EditText_MMO2 inputEditText = null;
	/**
	 * Reused scratch value: a fresh LayoutParams is assigned just before each addView, so it only
	 * means something right after that assignment.
	 */
	private LayoutParams params = null;   	
	Tab_MMO2 tab;
	
	/**
	 * Position in channelList of the selected tab, set from the tab id whenever the tab changes.
	 */
	int currentIndex = 0;
	public static ImageView faceImg;
	public static ImageView homImg = null; //刷聊天频道的按钮图标
	
	private ImageView scrollButton = null;
	StateListDrawable scrollButtonRightbg,scrollButtonLeftbg;
	/**
	 * True after the arrow button has scrolled the tab strip to its right end; the next tap
	 * scrolls it back left and swaps the arrow image.
	 */
	boolean isRight=false;
	
	ScrollView contentView;
	
	Context mcontext;
	Context context;
	Paint mPaint;
	
	/**
	 * Filter values, one per chat tab in tab order; a tab's id is its index here. The value 97
	 * lists every message except channel 122, which appears only on its own tab (see init).
	 */
	public static final short[] channelList = {(short) 97,(short) 113,(short) 103,(short) 109,(short) 100,(short) 116,(short) 120,(short) 122};
	public static AbsoluteLayout.LayoutParams channelParams = null;
	/**
	 * Sizes below are written for a 320-pixel-wide screen and scaled with integer math,
	 * multiplying first. On a 480-wide screen BUTTON_HEIGHT is 35*480/320 = 52, with the half
	 * pixel dropped.
	 */
	public static final int BUTTON_HEIGHT = 35*ViewDraw.SCREEN_WIDTH/320;
	public static final int PER_INTERVAL = 6*ViewDraw.SCREEN_WIDTH/320;
	/**
	 * RES_CHANNEL and VALUE_CHANNEL are parallel: popup button i shows RES_CHANNEL[i] and selects
	 * VALUE_CHANNEL[i]. Both must keep the same order and a length of 4 to match the loop in
	 * initChannelButton.
	 */
	public static final int[] RES_CHANNEL = {R.drawable.icon_sys_chat_world,R.drawable.icon_sys_chat_country,R.drawable.icon_sys_chat_team,R.drawable.icon_sys_chat_map};
	public static final short[] VALUE_CHANNEL = {(short) 113,(short) 103,(short) 100,(short) 116};
	public static ImageView channelView;
	public static final int CHAT_TEXT_SIZE = Common.TEXT_SIZE_15;
	public static final int PER_ROW_HEIGHT =  20*ViewDraw.SCREEN_WIDTH/320;
	public static final int PER_ROW_WIDTH =  254*ViewDraw.SCREEN_WIDTH/320;
	public static final int CHAT_SQUA_WIDTH =  276*ViewDraw.SCREEN_WIDTH/320;
	public static final int CHAT_SQUA_HEIGHT =  22*ViewDraw.SCREEN_WIDTH/320;
	public static final int FIRST_CHAT_Y = 25*ViewDraw.SCREEN_WIDTH/320;
	public static final int CHAT_X = 35*ViewDraw.SCREEN_WIDTH/320;
	public static final int HEAD_X = 7*ViewDraw.SCREEN_WIDTH/320;
	public static final int HEAD_WIDTH = 23*ViewDraw.SCREEN_WIDTH/320;
	public static final int HEAD_HEIGHT = 32*ViewDraw.SCREEN_WIDTH/320;	
	/**
	 * The content area gets the height left under the header and input row; on a 320x480 screen
	 * that is 480 - 92 = 388.
	 */
	public static final int SCROLL_HEIGHT = ViewDraw.SCREEN_HEIGHT - 92*ViewDraw.SCREEN_WIDTH/320; 
	public static final int SCROLL_WIGTH = 320*ViewDraw.SCREEN_WIDTH/320;
	public static final int SCROLL_X = 0;
	public static final int SCROLL_Y = 88*ViewDraw.SCREEN_WIDTH/320;
	public static String testChatMsm = "SDK\u9357\u56e9\u9a87\u951f?.5\u6d60\u30e5\u6097\u951b\u5c7d\u7d8b\u93c2\u56e8\u6e70\u6748\u64b3\u53c6\u5997\u55ed\u7d19EditText\u9359\u5a42\u53fe\u701b\u612e\u88ab\u951b\u590e\u5e4f\u5bf0\u6943\u528d\u9410\u7470\u6097\u951b\u5c7c\u7d30\u5bee\u7470\u56ad\u7eef\u8364\u7cba\u9477\ue044\u752b\u9428\u52ee\u848b\u95bf\ue1be\u6d0f \u6d93\u8f70\u7c21\u7039\u70b5\u5e47\u951f?\u951f\u65a4\u62f7\u9477\ue044\u757e\u6d94\u590c\u6b91\u9354\u71bb\u5158\u951b\u5c7d\u6c28\u7ecb\u5d85\u4e95\u942e\u65c2\u2512\u6d5c\u55d5\u7b05";
	public static ImageView bottom;
	public static ImageView top;
	public static ImageView body;
	int channelMaxNum;
	ImageView backGroundView;
	ImageView imvBack;
	ImageView imvHelp;
	/**
	 * Builds the whole screen at once; the type is passed to the base layout unchanged.
	 */
	public ChatView(Context _context,short type) {
		super(_context,type);
		mcontext = context;
		chatView = this;
		setBackgroundColor(0);
		context = _context;
		initAll();
	}
	ChatView chatView;
	/**
	 * Adds children in drawing order: the background, the back button, the tab strip, the tab
	 * scroll arrow, the input row (initChatLayout), and finally the message ScrollView filled by
	 * initBody.
	 */
	public void initAll(){
		ViewDraw.initBG(context, this);
		imvBack = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Action code 2 hands the back tap to the base layout; row taps use code 1.
				notifyLayoutAction(2);
			}
		});
		params = new LayoutParams(44*ViewDraw.SCREEN_WIDTH/320, 44*ViewDraw.SCREEN_WIDTH/320, 0, 3*ViewDraw.SCREEN_WIDTH/320);
		this.addView(imvBack, params);
		tab = new Tab_MMO2(context);		
		tab.setTabs(Common.CHAT_CHANNEL_TAB, -1);
		// returnChannelIndex gives -1 when the stored filter is not in channelList. The tab
		// actually selected is then read back from the strip instead of being trusted.
		currentIndex = returnChannelIndex(MainView.selectChannelType);            //Tab item切換默認值
		tab.setCurrentTab(currentIndex);
		currentIndex = tab.getCurrentTab();
		params = new LayoutParams(184*ViewDraw.SCREEN_WIDTH/320, 37*ViewDraw.SCREEN_WIDTH/320, 44*ViewDraw.SCREEN_WIDTH/320, 8*ViewDraw.SCREEN_WIDTH/320);
		this.addView(tab, params);
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids must be a decimal index into channelList. A non-numeric id throws
				// NumberFormatException, and an id of 8 or more throws
				// ArrayIndexOutOfBoundsException.
				currentIndex = Integer.parseInt(tabId);
				MainView.selectChannelType =  channelList[currentIndex];
				MainView.refreshChatView();
			}
		});
		scrollButton = new ImageView(context);
		scrollButtonRightbg = new StateListDrawable();	
		scrollButtonLeftbg = new StateListDrawable();
		scrollButtonRightbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
		scrollButtonRightbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
		scrollButtonLeftbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
		scrollButtonLeftbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
		scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		scrollButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				isRight=(!isRight);
				ImageView tempView=(ImageView)v;
				// Scrolling right swaps in the left-arrow image so the button always points to
				// where the next tap will go.
				if(isRight){
					tab.fullScroll(View.FOCUS_RIGHT);
					tempView.setBackgroundDrawable(scrollButtonLeftbg);
				}else{
					tab.fullScroll(View.FOCUS_LEFT);
					tempView.setBackgroundDrawable(scrollButtonRightbg);
				}

			}		
		});
		params = new LayoutParams(38*ViewDraw.SCREEN_WIDTH/320, 33*ViewDraw.SCREEN_WIDTH/320, 235*ViewDraw.SCREEN_WIDTH/320, 6*ViewDraw.SCREEN_WIDTH/320);
		this.addView(scrollButton, params); 
		initChatLayout();
		contentView = new ScrollView(context);
		initBody();
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Action 2 is MotionEvent.ACTION_MOVE. While the user drags, the offset is saved
				// in MainView so that a rebuilt view can restore it through setScrollY.
				if (event.getAction() == 2) {
					MainView.isScroll=true;
					MainView.chatScrollY=((ScrollView)v).getScrollY();
				}
				// Returning false leaves the event to the ScrollView, so dragging still scrolls
				// the list.
				return false; 
			}  
		});
		params = new LayoutParams(SCROLL_WIGTH, SCROLL_HEIGHT, SCROLL_X, SCROLL_Y);
		this.addView(contentView, params);
	}
	
	/**
	 * Linear search over channelList that returns the index of the first match, or -1 for an
	 * unknown type, so callers must handle -1.
	 */
	public short returnChannelIndex(short channelType)
	{
		short i;
		for (i=0;i<channelList.length;i++)
		{
			
			if (channelType==channelList[i])
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Hides the soft keyboard of whichever view holds focus in the main activity. It does nothing
	 * when no view is focused or that view has no window token yet.
	 */
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(MainActivity.mainActivity.getCurrentFocus() !=null && MainActivity.mainActivity.getCurrentFocus().getWindowToken()!=null)
		{
			imm.hideSoftInputFromWindow(MainActivity.mainActivity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void update() {
	}	
	
	@Override
	public void clean() {
		
	}

	@Override
	public void logic() {
	}
	
	/**
	 * Rebuilds the scroll body from scratch: init fills a new AbsoluteLayout, which replaces any
	 * previous child because a ScrollView may hold only one direct child.
	 */
	public void initBody(){
		AbsoluteLayout layout = new AbsoluteLayout(context);
		init(layout);
		if (contentView.getChildCount()>0)
			contentView.removeAllViews();
		contentView.addView(layout);
	}
	
	/**
	 * Maps a channel code to its display label. Codes 120 and 114 share the command label, and any
	 * unlisted code, including 97 and 122, yields an empty string.
	 */
	public static String getChannelString(int channel)
	{
		String channelString = "";
		switch(channel)
		{
		case 113:
			channelString = AndroidText.TEXT_MSG_DISPLAY_WORLD;
			break;
		case 103:
			channelString = AndroidText.TEXT_MSG_DISPLAY_COUNTRY;
			break;
		case 107:
			channelString = AndroidText.TEXT_MSG_DISPLAY_CS;
			break;
		case 100:
			channelString = AndroidText.TEXT_MSG_DISPLAY_PARTY;
			break;
		case 109:
			channelString = AndroidText.TEXT_MSG_DISPLAY_PRIVATE;
			break;
		case 116:
			channelString = AndroidText.TEXT_MSG_DISPLAY_MAP;
			break;
		case 120:
			channelString = AndroidText.TEXT_MSG_DISPLAY_COMMAND;
			break;
		case 114:
			channelString = AndroidText.TEXT_MSG_DISPLAY_COMMAND;
			break;
		default:
			break;
		}
		return channelString;
	}
	
	/**
	 * Puts the input row into this view. The static widgets are built on first use only and
	 * detached from any earlier ChatView, because Android throws when a view that still has a
	 * parent is added. initHomButton must run before initChannelButton, which reads homImg.
	 */
	public void initChatLayout()
	{	
	
		
		if (inputEditText == null)
		{
			inputEditText = new EditText_MMO2(context);
			inputEditText.setSingleLine();
			inputEditText.setBackgroundResource(R.drawable.chat_bar_1_1);
			inputEditText.setPadding(48*ViewDraw.SCREEN_WIDTH/320, 5*ViewDraw.SCREEN_WIDTH/320, 42*ViewDraw.SCREEN_WIDTH/320, 5*ViewDraw.SCREEN_WIDTH/320);
			inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			inputEditText.setHint("<"+getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)+">");
			inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
			inputEditText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
					{//需要抬起才發，否則會發兩次
						hideKeyboard();
						// Converts the styled Editable to HTML, lets Common.htmlToString rewrite
						// it, then parses the result back to plain text, so the outgoing string
						// carries no markup.
						String msg=Html.toHtml(((EditText_MMO2)v).getText());
						msg=Common.htmlToString(msg);
						msg=Html.fromHtml(msg).toString();
						// Text beginning with "cc" or "x" goes to handleLocalCheatCode and
						// chatSendMessage and never reaches World.sendMsg or the item branch. Any
						// message whose first letter is x also takes this path.
						if(msg.startsWith("cc") || msg.startsWith("x")){
							MainActivity.mainView.handleLocalCheatCode(msg);
							MainView.chatSendMessage(msg);
							inputEditText.setText("");
							return false;
						}
						
						// With the item toggle on, sending needs item 46575 from the bag. If the
						// item is missing, the buy dialog opens and isAuto2Shop stays true until
						// the dialog callback clears it; the typed text is then dropped when the
						// field is cleared below.
						if(World.myPlayer.isChooseHomItem){
							Item item = World.myPlayer.bag.getItemByID(46575);
							if(item==null){
								ViewFactory.showBuyHomDialog(true, new ViewFactory.ViewCallback() {
									@Override
									public void viewCall(Object... objects) {
										World.myPlayer.isAuto2Shop=false;
									}
								});
								World.myPlayer.isAuto2Shop=true;
							}else{
								
								// Queues a bag control built from the item's slot and the player
								// and item ids, passes the message to World.controlUpdate, and
								// then sets loading state 15.
								Control c = Control.create_BAG((byte)5, (byte)0, (byte)item.slotPos, ((Player)World.myPlayer).id, item.id);
								Control.eventResult.addElement(c);
								World.controlUpdate(false, (byte)4, msg, null, (short) -1, (byte) -1, false);										
								MainView mainView = com.perception.soc.hk.MainActivity.mainView;
								MainView.setLoadingConnState(15);
							}
						}else{
						World.sendMsg(msg);
						}
						inputEditText.setText("");
					}
					// Returning false lets any other key handling continue, for Enter and for
					// every other key alike.
					return false;
				}
			});
					
		}
		// Detaches the shared field from the ChatView that held it before, so the addView below
		// does not fail.
		if (inputEditText.getParent()==null){}
		else
		{
			ViewParent tempView = inputEditText.getParent();
			ChatView chattempView = (ChatView)tempView;
			chattempView.removeView(inputEditText);
		}
		// The private channel (109) shows the target player's name after the label in place of the
		// chat suffix.
		if(MainView.chatChannelType==109){
			inputEditText.setHint("<"+getChannelString(MainView.chatChannelType)+">"+MainView.chatPrivateUser);
		} else {

			inputEditText.setHint("<"+getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)+">");
		}
		params = new LayoutParams(320*ViewDraw.SCREEN_WIDTH/320, 44*ViewDraw.SCREEN_WIDTH/320, 0, 45*ViewDraw.SCREEN_WIDTH/320);
		this.addView(inputEditText, params); 
		
		
		initHomButton();
		initChannelButton();
		initFaceButton();
	}
	
	/**
	 * Unlike the other static buttons, homImg is replaced by a new ImageView on every call. Its
	 * selected state therefore starts off and is synced afterwards in initChannelButton.
	 */
	private void initHomButton(){
		homImg=new ImageView(context);
		StateListDrawable btn_reduce_bg = new StateListDrawable();
		btn_reduce_bg.addState(SELECTED_STATE_SET,context.getResources().getDrawable(R.drawable.max_hom_selct));
		btn_reduce_bg.addState(ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.max_hom_normal));
		homImg.setBackgroundDrawable(btn_reduce_bg);
		homImg.setOnClickListener(new OnClickListener() {			
			
			@Override
			public void onClick(final View v) {
				if(World.myPlayer.isChooseHomItem==false){
				Item item = World.myPlayer.bag.getItemByID(46575);
				if(item==null){
					ViewFactory.showBuyHomDialog(true, new ViewFactory.ViewCallback() {						
						@Override
						public void viewCall(Object... objects) {
							v.setSelected(false);
							World.myPlayer.isChooseHomItem=false;
							World.myPlayer.isAuto2Shop=false;
						}
					});
					World.myPlayer.isAuto2Shop=true;
				}else{
					final View view=v;
					World.myPlayer.isAuto2Shop=false;
					ViewFactory.checkUseHomDialog(new ViewFactory.ViewCallback() {						
						@Override
						public void viewCall(Object... objects) {
							view.setSelected(false);
							World.myPlayer.isChooseHomItem=false;
						}
					});
				}
				}
				// Runs on every tap, after either dialog branch: both the button selection and
				// isChooseHomItem are flipped, so tapping while the toggle is on simply turns it
				// off. Starting from off with the item in the bag, the check dialog opens and both
				// values become true; if that dialog's callback fires, both go back to false.
				v.setSelected(!v.isSelected());
				World.myPlayer.isChooseHomItem=World.myPlayer.isChooseHomItem?false:true;
			}
		});
		if(homImg.getParent()==null){ 
		}else{
			ViewParent tempView = homImg.getParent();
			ChatView chattempView = (ChatView)tempView;
			chattempView.removeView(homImg);
		}
		params = new LayoutParams(40*ViewDraw.SCREEN_WIDTH/320,42*ViewDraw.SCREEN_WIDTH/320,233*ViewDraw.SCREEN_WIDTH/320, 46*ViewDraw.SCREEN_WIDTH/320);
		this.addView(homImg, params);
	}
	
	/**
	 * Sets the channel icon for the five listed codes; any other code leaves the current image
	 * unchanged.
	 */
	public static void setChannel(short channle,ImageView chView){
		switch(channle)
		{
		case 113:
			chView.setImageResource(R.drawable.icon_sys_chat_world);
			break;
		case 103:
			chView.setImageResource(R.drawable.icon_sys_chat_country);
			break;
		case 109:
			chView.setImageResource(R.drawable.icon_sys_chat_private);
			break;
		case 100:
			chView.setImageResource(R.drawable.icon_sys_chat_team);
			break;
		case 116:
			chView.setImageResource(R.drawable.icon_sys_chat_map);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates channelView once, with a listener that opens the channel popup, then re-parents it
	 * into this view and syncs homImg with the current channel.
	 */
	public void initChannelButton(){
		if(channelView==null){
			channelView = new ImageView(context);
			setChannel(MainView.chatChannelType,channelView);
			
			channelView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup body holds four buttons, each followed by a gap. On a 320-wide
					// screen that is 4*35 + 4*6 = 164, so the body spans y 13 to 177 and the
					// bottom strip sits at 177.
					int height = BUTTON_HEIGHT * 4 + PER_INTERVAL * (4 );
					
					// The popup is built once and kept in MainView.channelLayout; later taps reuse
					// it.
					if(MainView.channelLayout==null){
						MainView.channelLayout = new AbsoluteLayout(context);
						top = new ImageView(context);
						top.setImageResource(R.drawable.window_chat_1);
						channelParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.SCREEN_WIDTH/320, 13*ViewDraw.SCREEN_WIDTH/320, 0, 0);
						MainView.channelLayout.addView(top, channelParams);
							
						body = new ImageView(context);
						body.setBackgroundResource(R.drawable.window_chat_2);
						channelParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.SCREEN_WIDTH/320, height, 0, 13*ViewDraw.SCREEN_WIDTH/320);
						MainView.channelLayout.addView(body, channelParams);
						for(int i=0;i<4;i++){
							ImageView channelButton = new ImageView(context);
							channelButton.setImageResource(RES_CHANNEL[i]);
							// The id is the index into VALUE_CHANNEL that the click handler reads.
							channelButton.setId(i);
							channelButton.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MainView.chatChannelType =  VALUE_CHANNEL[v.getId()];
									MainActivity.mainLayout.removeView(MainView.channelLayout);
									setChannel(MainView.chatChannelType,channelView);
									// Only channel 113 shows the item toggle. For other channels
									// the button is hidden, but isChooseHomItem keeps its value.
									if(MainView.chatChannelType==113){
										homImg.setVisibility(View.VISIBLE);
										//保持频道按钮和保持划归按钮同步
										homImg.setSelected(World.myPlayer.isChooseHomItem);
									}else{
										homImg.setVisibility(View.INVISIBLE);
									}
									// This hint never includes a private name, since 109 is not
									// among the popup choices.
									inputEditText.setHint("<"+getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)+">");									
								}
							});
							// Button i sits at y = 13 + i*(6+35) in 320 units, which gives 13, 54,
							// 95 and 136.
							channelParams = new AbsoluteLayout.LayoutParams(29*ViewDraw.SCREEN_WIDTH/320, 35*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320, 13*ViewDraw.SCREEN_WIDTH/320+(PER_INTERVAL+BUTTON_HEIGHT)*i);				
							MainView.channelLayout.addView(channelButton, channelParams);
						}				
						
						bottom = new ImageView(context);
						bottom.setImageResource(R.drawable.window_chat_3);
						channelParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.SCREEN_WIDTH/320, 2*ViewDraw.SCREEN_WIDTH/320, 0, 13*ViewDraw.SCREEN_WIDTH/320+height);
						MainView.channelLayout.addView(bottom, channelParams);
						
					}
					
					// Removing the popup first keeps addView from failing when it is already
					// shown, so a second tap re-adds it in place instead of closing it.
					if (MainView.channelLayout!=null && MainView.channelLayout.getParent()!=null)
					{
						MainActivity.mainLayout.removeView(MainView.channelLayout);
					}
					
					
					
					params = new LayoutParams(41*ViewDraw.SCREEN_WIDTH/320, 35*ViewDraw.SCREEN_WIDTH/320+height, 2*ViewDraw.SCREEN_WIDTH/320, 76*ViewDraw.SCREEN_WIDTH/320);
					MainActivity.mainLayout.addView(MainView.channelLayout, params); 				
					
					
				}
			});
		}
		
			if(channelView.getParent()==null){ 

					}else{
						ViewParent tempView = channelView.getParent();
						ChatView chattempView = (ChatView)tempView;
						chattempView.removeView(channelView);
					}			
			// Refreshes the icon on every rebuild, because the static view may still show a
			// channel chosen in an earlier ChatView.
			setChannel(MainView.chatChannelType,channelView);					
		
			//保持频道按钮和保持划归按钮同步
			if(MainView.chatChannelType==113){
				homImg.setVisibility(View.VISIBLE);
				homImg.setSelected(World.myPlayer.isChooseHomItem);
			}else{
				homImg.setVisibility(View.INVISIBLE);
			}
			params = new LayoutParams(29*ViewDraw.SCREEN_WIDTH/320, 35*ViewDraw.SCREEN_WIDTH/320,8*ViewDraw.SCREEN_WIDTH/320, 49*ViewDraw.SCREEN_WIDTH/320);
			this.addView(channelView, params);			
	}	
	
	/**
	 * Creates faceImg once. Its click builds the option menu from Common.CHAT_OP_MENU lazily into
	 * MainView.opLayout and shows or hides it on the main layout.
	 */
	public void initFaceButton(){
		if(faceImg==null){
			faceImg = new ImageView(context);
			faceImg.setImageResource(R.drawable.icon_sys_07_1);
			faceImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Common.hideKeyboard();
					if (MainView.opLayout == null) {
						MainView.opLayout = new AbsoluteLayout(context);
						// heights and positions below are in 320-wide units
						int numHeight;
						int yPosi = 22;
						int startHeight = 0;
						// Each menu entry gets a background slice and a button. Slices are 58 high
						// for the first entry, 44 for the last and 36 in between, stacked through
						// startHeight, while buttons start at 22 and step by 36. With three
						// entries, the slices sit at 0, 58 and 94 (138 in total) and the buttons
						// at 22, 58 and 94.
						for (int i = 0; i < Common.CHAT_OP_MENU.length; i++) {
							ImageView backGroundView = new ImageView(context); 
							if (i == 0) {
								backGroundView.setBackgroundResource(R.drawable.window_4_3); 
								numHeight = 58;
							} else if (i == (Common.CHAT_OP_MENU.length - 1)) {
								backGroundView.setBackgroundResource(R.drawable.window_4_1_1); 
								numHeight = 44;
							} else {
								backGroundView.setBackgroundResource(R.drawable.window_4_2); 
								numHeight = 36;
							}
							params = new LayoutParams(246 * ViewDraw.SCREEN_WIDTH / 320, numHeight * ViewDraw.SCREEN_WIDTH / 320, 0, startHeight * ViewDraw.SCREEN_WIDTH / 320);
							MainView.opLayout.addView(backGroundView, params); 
							startHeight += numHeight;
							Button_MMO2 btnChatDefaultWord = new Button_MMO2(context);
							StateListDrawable buttonbg = new StateListDrawable();
							buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));	//设置不同的状态改变不同background
							buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
							btnChatDefaultWord.setBackgroundDrawable(buttonbg);
							btnChatDefaultWord.setOnClickListener(new OnClickListener() {	
								@Override
								public void onClick(View v) {
									// The id is the menu index set below. It is passed with 30 and
									// the input field to Common.processOpButton after the menu
									// closes.
									int id = v.getId();
									MainActivity.mainLayout.removeView(MainView.opLayout) ;
									Common.processOpButton(id, (short)30, inputEditText, context);
								}
							});
							btnChatDefaultWord.setTextColor(Color.BLACK);
							btnChatDefaultWord.setText(Common.CHAT_OP_MENU[i]);
							btnChatDefaultWord.setId(i);
							btnChatDefaultWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
							params = new LayoutParams(232 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, yPosi * ViewDraw.SCREEN_WIDTH / 320);
							MainView.opLayout.addView(btnChatDefaultWord, params);
							yPosi += 36;
						}
					}
					// Tapping the face button toggles the menu: an attached menu is removed,
					// otherwise it is added at (75, 76) in 320 units with wrap-content size.
					if (MainView.opLayout != null) {
						if (MainView.opLayout.getParent() != null) {
							MainActivity.mainLayout.removeView(MainView.opLayout);
						} else {
							int width = LayoutParams.WRAP_CONTENT;
							int height = LayoutParams.WRAP_CONTENT;
							int xPosi = 75 * ViewDraw.SCREEN_WIDTH / 320;
							int yPosi = 76 * ViewDraw.SCREEN_WIDTH / 320;
							params = new LayoutParams(width, height, xPosi, yPosi); 
							MainActivity.mainLayout.addView(MainView.opLayout, params);
						}
					}

				}
			});
		}
		if(faceImg.getParent()==null){ 

		}else{
			ViewParent tempView = faceImg.getParent();
			ChatView chattempView = (ChatView)tempView;
			chattempView.removeView(faceImg);
		}
		params = new LayoutParams(22*ViewDraw.SCREEN_WIDTH/320, 22*ViewDraw.SCREEN_WIDTH/320, 281*ViewDraw.SCREEN_WIDTH/320, 57*ViewDraw.SCREEN_WIDTH/320);
		this.addView(faceImg, params);
	}
	
	/**
	 * Turns each message into one row of views stacked top-down in the given layout: a head icon,
	 * title, body and bottom bubble slices, and a TextView on top. bgColor is the running y offset
	 * of the next row, not a color.
	 */
	public void init(AbsoluteLayout layout) {
			// Image tags in chat HTML carry a drawable resource id as their source. It is parsed
			// as an int, so a non-numeric source throws NumberFormatException, and the drawable is
			// scaled like the rest of the layout.
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = MainActivity.res.getDrawable(Integer.parseInt(source));
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * ViewDraw.SCREEN_WIDTH / 320,
						drawable.getIntrinsicHeight() * ViewDraw.SCREEN_WIDTH / 320);
				return drawable;
			}
		};
			// For the 122 tab, MainView.allChatMsg is pointed at battleMsg. The shared field keeps
			// that reference afterwards, and getSelectName and getSelectChat index into it.
			if(MainView.selectChannelType==122)
				MainView.allChatMsg=MainView.battleMsg;
			
		int bgColor = 0;
		int battlePosY = 0;
		for (int i = 0; i < MainView.allChatMsg.size(); i++) {
			ChatMsg cm = (ChatMsg) MainView.allChatMsg.elementAt(i);
			int sex = cm.getSex();
			String name = cm.name;
			String msg = cm.msg;
			int channel = cm.getChannelType();
			boolean isMyself = false;
			if (World.myPlayer != null && cm.senderID == ((Player) World.myPlayer).id) {
				isMyself = true;
			}
			String channelText = ChatMsg.getChatDisplayByChannel(channel, false);
			// Filter rule: 97 keeps every channel except 122, and any other filter keeps only its
			// own channel.
			if (MainView.selectChannelType == 97
					|| MainView.selectChannelType == channel) {
				if (MainView.selectChannelType == 97
						&& channel == 122) {
					continue;
				}
			} else {
				continue;
			}
						
			// Drops the first character of every stored message, so each msg must be at least one
			// character long or substring throws.
			msg = msg.substring(1);
			// Channel 120 rows are laid out like the player's own, on the right side.
			if (isMyself || channel == 120) {
				isMyself = true;
			} else {
				isMyself = false;
			}
			ImageView chatHeadView = new ImageView(context);
			// Every view in the row takes the message index as its id, so a tap on any of them
			// sets rowIndex and notifies action 1.
			chatHeadView.setId(i);
			if (sex == 1) {
				chatHeadView.setImageResource(R.drawable.face_2_1);
			} else {
				chatHeadView.setImageResource(R.drawable.face_1_1);
			}
			if (channel == 120) {
				chatHeadView.setImageResource(R.drawable.mailhead);
			}
			chatHeadView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideKeyboard();
					rowIndex = v.getId();
					notifyLayoutAction(1);
				}
			});
			ImageView chatTitleView = new ImageView(context);
			ImageView chatBodyView = new ImageView(context);
			ImageView chatBottonView = new ImageView(context);
			chatTitleView.setId(i);
			chatTitleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					rowIndex = v.getId();
					notifyLayoutAction(1);
				}
			});
			chatBodyView.setId(i);
			chatBodyView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					rowIndex = v.getId();
					notifyLayoutAction(1);
				}
			});
			chatBottonView.setId(i);
			chatBottonView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					rowIndex = v.getId();
					notifyLayoutAction(1);
				}
			});
			// Battle rows alternate between two bubble styles by their count among battle rows;
			// other rows choose a style by own or other sender and by sex.
			if (channel == 122) {
				if ((battlePosY % 2) == 0) {
					chatTitleView.setImageResource(R.drawable.chat_3_1_2);
					chatBodyView.setBackgroundResource(R.drawable.chat_3_2);
					chatBottonView.setImageResource(R.drawable.chat_3_3);
				} else {
					chatTitleView.setImageResource(R.drawable.chat_4_1_2);
					chatBodyView.setBackgroundResource(R.drawable.chat_4_2);
					chatBottonView.setImageResource(R.drawable.chat_4_3);
				}
				battlePosY++;
			} else if (isMyself) {
				chatTitleView.setImageResource(sex == 0 ? R.drawable.chat_31_1 : R.drawable.chat_4_1);
				chatBodyView.setBackgroundResource(sex == 0 ? R.drawable.chat_31_2 : R.drawable.chat_41_2);
				chatBottonView.setImageResource(sex == 0 ? R.drawable.chat_31_3 : R.drawable.chat_41_3);
			} else {
				chatTitleView.setImageResource(sex == 0 ? R.drawable.chat_3_1_2 : R.drawable.chat_4_1_2);
				chatBodyView.setBackgroundResource(sex == 0 ? R.drawable.chat_3_2 : R.drawable.chat_4_2);
				chatBottonView.setImageResource(sex == 0 ? R.drawable.chat_3_3 : R.drawable.chat_4_3);
			}
			Paint mPaint = new Paint();
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_15);
			int length = ViewDraw.getTextWidth(Common.stringToWord(msg, "/a", "/b"), mPaint);
			// The row count is the number of wrapped lines plus two. At 320 width PER_ROW_WIDTH is
			// 254, so text 600 wide gives 600/254 + 2 = 4. One newline adds one more row, making
			// num 5 and h = 5*20 = 100.
			int num = (length / PER_ROW_WIDTH) + 2;
			// Face codes are matched on the Common.convert form of the text but replaced in the
			// raw message.
			for (int j = 0; j < Common.FACE_IPHONE.length; j++) {
				String temp = Common.convert(Common.FACE_IPHONE[j]);
				String uni_msg = Common.convert(msg);
				if (uni_msg.contains(temp)) {
					msg = msg.replace(Common.FACE_IPHONE[j], Common.REPLACE_FACE[j]);
				}
			}
			String[] temp = msg.split("\n");
			if (temp != null) {
				num += temp.length - 1;
			}
			int h = num * PER_ROW_HEIGHT;
			
			// Non-battle text is escaped for '<' only, then its /a and /b markers become HTML and
			// color codes are applied. Battle messages reach Html as stored.
			if (channel != 122) {
				msg = msg.replace("<", "&lt;");
				name = name.replace("<", "&lt;");
				msg = Common.stringToHtml(msg, "/a", "/b");
				msg = Common.returnColorString(msg);
			}
			
			String chatMsg;
			TextView chatTextView = new TextView(context);
			chatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			if (channel == 122) {
				//战斗讯息取消换行
				chatMsg = "[" + channelText + "]" + name + ":" + msg;
			} else if (channel == 108) {
				chatMsg = "<font color='#d7d719'>" + "[" + channelText + "]" + name + ":" + "<br>" + msg + "</font>";
			} else {
				chatMsg = "[" + channelText + "]" + name + ":" + "<br>" + msg;
			}
			chatTextView.setTextColor(Color.BLACK);
			chatTextView.setText(Html.fromHtml(chatMsg, imgGetter, null));
			if (channel == 122) {
				//防止/a/b造成行数错乱，以toString的内容为行数判断依据
				String noColorMsg = chatTextView.getText().toString();
				// Battle height is the wrapped lines plus one, plus the line count, times the text
				// size. For example, text 300 wide at 320 scale gives 300/254 + 1 + 1 = 3 rows.
				num = ((ViewDraw.getTextWidth(noColorMsg, mPaint) / PER_ROW_WIDTH) + 1);
				temp = noColorMsg.split("\n");
				if (temp != null) {
					num += temp.length;
				}
				h = num * CHAT_TEXT_SIZE;
			}
			if (isMyself == true) {
				// Own rows put the head at the right edge (320 - 7 - 23 = 290 at 320 width) and
				// start the bubble at HEAD_X. Other rows put the head at HEAD_X and the bubble at
				// CHAT_X.
				params = new LayoutParams(HEAD_WIDTH, HEAD_HEIGHT, ViewDraw.SCREEN_WIDTH - HEAD_X - HEAD_WIDTH, FIRST_CHAT_Y + bgColor);
			} else {
				params = new LayoutParams(HEAD_WIDTH, HEAD_HEIGHT, HEAD_X, FIRST_CHAT_Y + bgColor);
			}
			layout.addView(chatHeadView, params);

			if (isMyself == true) {
				params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, HEAD_X, FIRST_CHAT_Y + bgColor);
			} else {
				params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, CHAT_X, FIRST_CHAT_Y + bgColor);
			}
			layout.addView(chatTitleView, params);
			
			if (isMyself) {
				// The body slice fills the gap between title and bottom: it is h minus the 22-unit
				// title height.
				params = new LayoutParams(CHAT_SQUA_WIDTH, h - 22 * ViewDraw.SCREEN_WIDTH / 320, HEAD_X, FIRST_CHAT_Y + CHAT_SQUA_HEIGHT + bgColor);
			} else {
				params = new LayoutParams(CHAT_SQUA_WIDTH, h - 22 * ViewDraw.SCREEN_WIDTH / 320, CHAT_X, FIRST_CHAT_Y + CHAT_SQUA_HEIGHT + bgColor);
			}
			if (num > 1) {
				layout.addView(chatBodyView, params);				
			}
	
			if (isMyself == true) {
				// The bottom slice sits h below the row top. With h = 100 at 320 scale, the title
				// covers 0 to 22, the body 22 to 100, and the bottom starts at 100.
				params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, HEAD_X, FIRST_CHAT_Y + bgColor + h);
			} else {
				params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, CHAT_X, FIRST_CHAT_Y + bgColor + h);
			}
			layout.addView(chatBottonView, params);
			if (isMyself == true) {
				params = new LayoutParams(PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, HEAD_X + 10 * ViewDraw.SCREEN_WIDTH / 320, 
						FIRST_CHAT_Y + 6 * ViewDraw.SCREEN_WIDTH / 320 + bgColor);
			} else {
				params = new LayoutParams(PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, CHAT_X + 20 * ViewDraw.SCREEN_WIDTH / 320, 
						FIRST_CHAT_Y + 6 * ViewDraw.SCREEN_WIDTH / 320 + bgColor);
			}
			layout.addView(chatTextView, params);
			
			// Moves the offset past the bubble: 22 + h + 10 for normal rows (132 when h is 100),
			// and a tighter 3-unit gap between battle rows.
			if (channel == 122) {
				bgColor += CHAT_SQUA_HEIGHT + h + 3 * ViewDraw.SCREEN_WIDTH / 320;
			} else {
				bgColor += CHAT_SQUA_HEIGHT + h + 10 * ViewDraw.SCREEN_WIDTH / 320;
			}
		}
	}
	
	/**
	 * Counts every stored message, including those the current filter hides.
	 */
	public int getSize() {
		return MainView.allChatMsg.size();
	}
	
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint p) {
	}

	@Override
	public void handleKey(int key, int action) {
	}
	
	/**
	 * Returns the tapped message's sender name, or an empty string when rowIndex is out of range
	 * or when the entry or its name is null.
	 */
	public String getSelectName() {
		String str = "";
		if (rowIndex >= 0 && rowIndex < MainView.allChatMsg.size()) {
			ChatMsg cm = (ChatMsg) MainView.allChatMsg.elementAt(rowIndex);
			if (cm == null) {
				return "";
			} else if (cm.name == null) {
				return "";
			} else {
				str = cm.name;
			}
		}
		return str;
	}
	
	/**
	 * Returns null when rowIndex is outside the list.
	 */
	public ChatMsg getSelectChat() {
		ChatMsg str = null;
		if (rowIndex >= 0 && rowIndex < MainView.allChatMsg.size())
			str = (ChatMsg) MainView.allChatMsg.elementAt(rowIndex);
		return str;
	}

	/**
	 * Posting defers the scroll until the view's queued work, such as laying out a freshly built
	 * body, has run. It then scrolls by MainView.chatScrollY, which the touch listener records,
	 * relative to the current position.
	 */
	@Override
	public void setScrollY(int y) {
		contentView.post(new Runnable() {
			@Override
			public void run() {
				contentView.scrollBy(0, MainView.chatScrollY);
			}
		});
	}

	@Override
	public String getActionText() {
		return null;
	}
	/**
	 * Current vertical offset of the message list.
	 */
	public int returnScrollY(){
		return contentView.getScrollY();
	}

	public void initChannelChatMessage()
	{
		Vector allChatMsg = MainView.allChatMsg;
	}
}
