/*
 * Builds the spectator overlay shown while watching a battle, placing every child at fixed pixel
 * positions: a back button, a status toggle, a hidden chat row (input field plus face and channel
 * icons), a chat button and label, a watching badge, and text views for battle and chat messages.
 * The chat button reveals the row, and releasing Enter or Back sends the text through
 * World.sendMsg and hides the row again. The face and channel icons build their popups once into
 * MainView static fields and attach them to MainActivity.mainLayout. drawLayout works only while
 * MainView.battleAni exists, feeding it the cursor and the isSeeStatus toggle each frame.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class OBLayout extends MMO2LayOut {
	/**
	 * These views are static and reassigned by every constructor, so the listeners below, which
	 * reach them statically, act on the views of the most recently built OBLayout.
	 */
	public static EditText_MMO2 inputEditText = null;
	public static ImageView imfaceView = null;
	public static ImageView imchannelView = null;
	/**
	 * Scratch params reused for each addView; the popup handlers also overwrite it before
	 * attaching to mainLayout.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	public static TextView  battleMessageView,chatMessageView;
	/**
	 * Flipped by the right-hand top button and read by drawLayout on every frame to decide which
	 * toggle bitmap and status overlay to draw.
	 */
	boolean isSeeStatus = false;
	/**
	 * Loaded by initImg; each may be null, which drawLayout checks before drawing.
	 */
	Bitmap obTopBG = null, affichage1 = null, affichage2 = null;
	
	Context context;

	@Override
	public void clean() {
	}

	public OBLayout(final Context _context) {
		super(_context, (short) 58);
		this.context = _context;
		initImg();
		setBackgroundColor(Color.TRANSPARENT);
		
		// 返回按钮
		ImageView btnBack = new ImageView(this.context);
		
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_1));
		btnBack.setBackgroundDrawable(buttonbg);
		// The back button only records the next stage number on the main view; no view is removed
		// or replaced here.
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					Common.play(1, 0);
					MainActivity.mainView.layoutNextStage = 45;		
			}
		});
		// AbsoluteLayout params are (width, height, x, y): a 44x44 button at the top-left corner,
		// offset by (2,3).
		params = new AbsoluteLayout.LayoutParams(44, 44, 2, 3);
		addView(btnBack, params);
		
		ImageView btnAffichage = new ImageView(this.context);
		
		StateListDrawable buttonbg1 = new StateListDrawable();
		buttonbg1.addState(View.SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.mainlayout_button_bg));
		buttonbg1.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.mainlayout_button_bg));
		btnAffichage.setBackgroundDrawable(buttonbg1);
		// Both states use the same drawable, so the button itself never changes look; drawLayout
		// paints affichage1 or affichage2 at the same spot to show the state.
		isSeeStatus = false;
		btnAffichage.setSelected(isSeeStatus);
		btnAffichage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				isSeeStatus = !isSeeStatus;
				v.setSelected(isSeeStatus);
				// Turning status on also resets the main view's cursor via updateCursor(0);
				// turning it off leaves the cursor as it is.
				if(isSeeStatus){
					MainActivity.mainView.cursor=MainActivity.mainView.updateCursor(0);
				}				
			}
		});
		// x = SCREEN_WIDTH - 44 puts the 44-wide button flush with the right screen edge, exactly
		// where drawLayout draws the toggle bitmaps.
		params = new AbsoluteLayout.LayoutParams(44, 44, ViewDraw.SCREEN_WIDTH - 44,3);
		addView(btnAffichage, params);

		
		//chat view
		ImageView menuBg = new ImageView(this.context); // 聊天框背景
		menuBg.setImageResource(R.drawable.bg_bar_3);
		// Chat bar background anchored 26 px above the bottom edge.
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
				ViewDraw.SCREEN_HEIGHT - 26);
		addView(menuBg, params);

		// 限制输入长度
		InputFilter[] filters = { new InputFilter.LengthFilter(40) };
		inputEditText = new EditText_MMO2(this.context);
		// 设置为单行文本
		inputEditText.setSingleLine();
		inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
		// Left padding 48 clears the channel icon (x 6 to 35) and right padding 42 starts at x
		// 278, where the face icon sits over the 320-wide field.
		inputEditText.setPadding(48, 5, 42, 5);
		// The LengthFilter caps the text at 40 characters, whether typed or pasted.
		inputEditText.setFilters(filters);
		inputEditText.setTextSize(15);

		// For channel type 109 the hint names MainView.chatPrivateUser; every other channel gets
		// the channel name plus the chat label.
		if (MainView.chatChannelType == 109) {
			inputEditText.setHint("<"
					+ ChatView
							.getChannelString(MainView.chatChannelType)
					+ ">" + MainView.chatPrivateUser);
		} else {
			inputEditText.setHint("<"
					+ ChatView
							.getChannelString(MainView.chatChannelType)
					+ Common.getText(R.string.CHAT) + ">");
		}

		inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		
		// 回车或返回键抬起时发送消息
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is treated like Enter, so dismissing the keyboard with Back also sends
				// whatever text is in the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					// Acting only on ACTION_UP sends once per key press instead of once for the
					// down event and again for the up event.
					if (event.getAction() == KeyEvent.ACTION_UP) {

						Common.hideKeyboard();
						
						// The text goes to HTML with Html.toHtml, through Common.htmlToString, and
						// back through Html.fromHtml before being sent as a plain string.
						final String msg = Html.toHtml(((EditText_MMO2) v)
								.getText());
						World.sendMsg(Html.fromHtml(
								Common.htmlToString(msg)).toString());
						// Clearing and hiding the row returns the screen to its idle state until
						// the chat button is pressed again.
						inputEditText.setText("");
						inputEditText.setVisibility(View.INVISIBLE);
						imfaceView.setVisibility(View.INVISIBLE);
						imchannelView.setVisibility(View.INVISIBLE);
						// 如果频道选择框展开了就要收起
						if (MainView.obChannelLayout != null
								&& MainView.obChannelLayout.getParent() != null) {
							// The channel popup is removed only if it currently has a parent, i.e.
							// it is attached.
							MainActivity.mainLayout
									.removeView(MainView.obChannelLayout);
						}
					}
				}
				// Returning false leaves the key event unconsumed, so default handling for Enter
				// and Back still runs.
				return false;
			}
		});

		// 320x41 field at (0,44), just below the 44-px top buttons.
		params = new AbsoluteLayout.LayoutParams(320, 41, 0, 44);
		addView(inputEditText, params);
		inputEditText.setVisibility(View.INVISIBLE);

		imfaceView = new ImageView(this.context);
		imfaceView.setImageResource(R.drawable.icon_sys_07_1);

		imfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				Common.hideKeyboard();
				Button_MMO2 btnChatDefaultWord;
				int heightRow, bgY, btnY = 22;
				// The popup is built only on the first tap and cached in MainView.obopLayout;
				// because it is static, its buttons keep the context of the OBLayout that built
				// it.
				if (MainView.obopLayout == null) {

					MainView.obopLayout = new AbsoluteLayout(
							OBLayout.this.context);

					bgY = 0;

					// 添加按钮背景
					for (int i = 0; i < Common.CHAT_OP_MENU.length; i++) {
						ImageView backGroundView = new ImageView(
								OBLayout.this.context);
						// Rows stack with bgY: first piece 58 tall, last 44, middle 36. With three
						// entries the backgrounds start at y 0, 58, 94 (total 138) and the buttons
						// at 22, 58, 94, each 36 tall. A single entry takes only the first branch.
						if (i == 0) {
							backGroundView
									.setBackgroundResource(R.drawable.window_4_3);
							heightRow = 58;
						} else if (i == Common.CHAT_OP_MENU.length - 1) {
							backGroundView
									.setBackgroundResource(R.drawable.window_4_1_1);
							heightRow = 44;
						} else {
							backGroundView
									.setBackgroundResource(R.drawable.window_4_2);
							heightRow = 36;
						}
						params = new AbsoluteLayout.LayoutParams(246,
								heightRow, 0, bgY);
						MainView.obopLayout.addView(backGroundView, params);
						bgY += heightRow;

						// 添加按钮
						btnChatDefaultWord = new Button_MMO2(
								OBLayout.this.context);

						StateListDrawable buttonbg = new StateListDrawable();
						buttonbg.addState(
								View.PRESSED_ENABLED_STATE_SET,
								getResources().getDrawable(
										R.drawable.list_3_2));
						buttonbg.addState(
								View.ENABLED_STATE_SET,
								getResources().getDrawable(
										R.drawable.list_3_1));
						btnChatDefaultWord.setBackgroundDrawable(buttonbg);

						btnChatDefaultWord.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The id set below is the menu index, so the handler recovers
								// which entry was tapped, closes the popup, then lets
								// Common.processOpButton act on the input field.
								final int i = v.getId();
								MainActivity.mainLayout
										.removeView(MainView.obopLayout);
								Common.processOpButton(
										i, (short) 92,
										inputEditText, context);
                            }
                        });
                        btnChatDefaultWord.setTextColor(Color.BLACK);
                        btnChatDefaultWord.setText(Common.CHAT_OP_MENU[i]);
                        btnChatDefaultWord.setId(i);

					// 232-wide buttons at x 7 leave a 7-px margin on each side of the 246-wide
					// background.
					params = new AbsoluteLayout.LayoutParams(232, 36,
							7, btnY);
					MainView.obopLayout.addView(btnChatDefaultWord,
							params);
					btnY += 36;
					}
				}
				// Tapping the face icon toggles the popup: detached if attached, otherwise
				// attached at (75,76).
				if (MainView.obopLayout != null) {
					if (MainView.obopLayout.getParent() != null) {
						MainActivity.mainLayout
								.removeView(MainView.obopLayout);
					} else {
						OBLayout.this.params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								75, 76);
						MainActivity.mainLayout.addView(MainView.obopLayout,
								OBLayout.this.params);
					}
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(22, 22, 278, 54);
		addView(imfaceView, params);
		imfaceView.setVisibility(View.INVISIBLE);
		
		
		imchannelView = new ImageView(this.context);
		ChatView.setChannel(MainView.chatChannelType, imchannelView);
		imchannelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				int i = 0;
				// Body height covers four channel slots, each BUTTON_HEIGHT + PER_INTERVAL tall.
				int obh = ChatView.BUTTON_HEIGHT * 4
						+ ChatView.PER_INTERVAL * 4;
				if (MainView.obChannelLayout == null) {
					MainView.obChannelLayout = new AbsoluteLayout(
							OBLayout.this.context);

					// 添加聊天频道背景顶部
					ChatView.top = new ImageView(OBLayout.this.context);
					ChatView.top
							.setImageResource(R.drawable.window_chat_1);
					ChatView.channelParams = new AbsoluteLayout.LayoutParams(
							41, 13, 0, 0);
					MainView.obChannelLayout.addView(ChatView.top,
							ChatView.channelParams);

					// 添加聊天频道背景中间
					ChatView.body = new ImageView(OBLayout.this.context);
					ChatView.body
							.setBackgroundResource(R.drawable.window_chat_2);
					ChatView.channelParams = new AbsoluteLayout.LayoutParams(
							41, obh, 0, 13);
					MainView.obChannelLayout.addView(ChatView.body,
							ChatView.channelParams);

					// 添加聊天频道按钮
					for (; i < 4; i++) {
						ImageView channelButton = new ImageView(
								OBLayout.this.context);
						channelButton
								.setImageResource(ChatView.RES_CHANNEL[i]);
						channelButton.setId(i);
						channelButton.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								final int i = v.getId();
								// Picking a channel stores it globally, closes the popup, and
								// refreshes the icon and hint; this hint always uses the
								// chat-label form, never the private-user form.
								MainView.chatChannelType = ChatView.VALUE_CHANNEL[i];
								MainActivity.mainLayout	.removeView(MainView.obChannelLayout);
								ChatView.setChannel(MainView.chatChannelType,imchannelView);
								inputEditText.setHint("<"
										+ ChatView.getChannelString(MainView.chatChannelType)
										+ Common.getText(R.string.CHAT) + ">");
							}
						});
						ChatView.channelParams = new AbsoluteLayout.LayoutParams(
								29,
								35,
								6,
								((ChatView.PER_INTERVAL + ChatView.BUTTON_HEIGHT) * i)
										+ 13);
						MainView.obChannelLayout.addView(channelButton,
								ChatView.channelParams);
					}

					// 添加聊天频道背景下部
					ChatView.bottom = new ImageView(OBLayout.this.context);
					ChatView.bottom
							.setImageResource(R.drawable.window_chat_3);
					// The pieces stack as top (13), body (obh), bottom (2).
					ChatView.channelParams = new AbsoluteLayout.LayoutParams(
							41, 2, 0, obh + 13);
					MainView.obChannelLayout.addView(ChatView.bottom,
							ChatView.channelParams);

				}
				// Detaching first means the addView below never receives a view that already has a
				// parent; a second tap therefore re-attaches the popup rather than hiding it.
				if (MainView.obChannelLayout != null) {
					if (MainView.obChannelLayout.getParent() != null) {
						MainActivity.mainLayout
								.removeView(MainView.obChannelLayout);
					}
				}
				// Attached 41 wide and obh + 35 tall at (2,76).
				OBLayout.this.params = new AbsoluteLayout.LayoutParams(41,
						obh + 35, 2, 76);
				MainActivity.mainLayout.addView(MainView.obChannelLayout,
						OBLayout.this.params);
			}

		});
		// 29x35 channel icon at (6,49), inside the input field that starts at y 44.
		params = new AbsoluteLayout.LayoutParams(29, 35, 6, 49);
		addView(imchannelView, params);
		imchannelView.setVisibility(View.INVISIBLE);
		
		Button_MMO2 btnChat = new Button_MMO2(this.context);
		StateListDrawable buttonbg2 = new StateListDrawable();
		buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_17_2));
		buttonbg2.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_17_1));
		btnChat.setBackgroundDrawable(buttonbg2);
		// Shows the chat row, refreshes the channel icon and hint from the current channel, and
		// focuses the field.
		btnChat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Common.showKeyBoard();
					inputEditText.setVisibility(View.VISIBLE);
					imfaceView.setVisibility(View.VISIBLE);
				
					ChatView.setChannel(MainView.chatChannelType, imchannelView);
					imchannelView.setVisibility(View.VISIBLE);
					inputEditText.requestFocus();
					if (MainView.chatChannelType == 109) {
						inputEditText.setHint("<"
								+ ChatView
										.getChannelString(MainView.chatChannelType)
								+ ">" + MainView.chatPrivateUser);
					} else {
						inputEditText.setHint("<"
								+ ChatView
										.getChannelString(MainView.chatChannelType)
								+ Common.getText(R.string.CHAT) + ">");
					}
				
			}
		});
		// Bottom-left chat button, 46 tall, at y = SCREEN_HEIGHT - 49.
		params = new AbsoluteLayout.LayoutParams(40, 46, 7, ViewDraw.SCREEN_HEIGHT - 49);
		addView(btnChat,params);
		
		
		TextView chatView = new TextView(context);
		chatView.setTextColor(Color.WHITE);
		chatView.setText(Common.getText(R.string.CHAT));
		// The text label shows the field and face icon but neither reveals the channel icon nor
		// refreshes the hint, unlike the chat button.
		chatView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Common.showKeyBoard();
				inputEditText.setVisibility(View.VISIBLE);
				imfaceView.setVisibility(View.VISIBLE);
				inputEditText.requestFocus();			
			}
		});
		params = new AbsoluteLayout.LayoutParams(28, 20, 17,
				ViewDraw.SCREEN_HEIGHT - 20);
		addView(chatView, params);
		
		battleMessageView = new TextView(this.context);
		battleMessageView.setTextSize(BattleLayout.BATTLE_MESSAGE_TEXT_SIZE);
		battleMessageView.setTextColor(Color.WHITE);
		// Alpha 0 makes the background fully transparent.
		battleMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		battleMessageView.setGravity(Gravity.CENTER);
		// Starts empty; the static reference lets other code fill it, with images resolved by
		// ChatMessageView.imgGetter.
		battleMessageView.setText(Html.fromHtml("",
				ChatMessageView.imgGetter, null));

		// Placed at y = SCREEN_HEIGHT - BATTLE_LEAVE_HEIGHT + 10, one row width wide.
		params = new AbsoluteLayout.LayoutParams(
				ChatMessageView.PER_ROW_WIDTH,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ChatMessageView.CHAT_X, ViewDraw.SCREEN_HEIGHT
						- BattleAniEngine.BATTLE_LEAVE_HEIGHT + 10);

		addView(battleMessageView, params);
		//观战图标
		ImageView obIgv = new ImageView(this.context); 
		obIgv.setBackgroundResource(R.drawable.watchinging);
		// 84x26 watching badge pinned to the bottom-right corner.
		params = new AbsoluteLayout.LayoutParams(84,26,ViewDraw.SCREEN_WIDTH-84 , ViewDraw.SCREEN_HEIGHT-26);
		addView(obIgv,params);
		chatMessageView = new TextView(this.context);
		chatMessageView.setTextSize(ChatMessageView.CHAT_TEXT_SIZE);
		chatMessageView.setTextColor(Color.WHITE);
		chatMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		chatMessageView.setText(Html.fromHtml("",
				ChatMessageView.imgGetter, null));
		params = new AbsoluteLayout.LayoutParams(
				ChatMessageView.PER_ROW_WIDTH,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ChatMessageView.CHAT_X, ChatMessageView.START_Y);
		
		


		addView(chatMessageView, params);
		
	}

	public void initImg() {
		// BitmapFactory.decodeResource returns null when a resource cannot be decoded, which is
		// why drawLayout null-checks each bitmap.
		obTopBG = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_bar);
		affichage1 = BitmapFactory.decodeResource(MainActivity.res,	R.drawable.but_12_1);
		affichage2 = BitmapFactory.decodeResource(MainActivity.res,		R.drawable.but_12_2);	
	}
	
	
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

		// With no battle animation, nothing at all is drawn.
		if (MainView.battleAni != null) {
			if (obTopBG != null) {
				canvas.drawBitmap(obTopBG, 0, 0, null);
			}
			// Each frame runs in this order: select a target at the recorded pointer, clear the
			// pointer key, then push the cursor and the status toggle into battleAni.
			MainActivity.mainView.pointSelectTarget(
					MainView.point_x,
					MainView.point_y);
			MainActivity.mainView.clearPointerKey();
			MainView.battleAni.setCursor(MainActivity.mainView.cursor);
			MainView.battleAni.setShowStatus(isSeeStatus);
			// The branch reads battleAni.isShowStatus as just set; player state and status text
			// are drawn only when affichage2 loaded.
			if (MainView.battleAni.isShowStatus) {		
				if (affichage2 != null) {
					canvas.drawBitmap(affichage2, ViewDraw.SCREEN_WIDTH - 44, 3,
							null);
					MainActivity.mainView.battleAni
							.drawPlayerState(canvas, mPaint);
					MainActivity.mainView.battleAni.showStatusText();
				}
			} else {
				if (affichage1 != null) {
					canvas.drawBitmap(affichage1, ViewDraw.SCREEN_WIDTH - 44, 3,
							null);
				}
			}
			
		}
		
	}

	@Override
	public String getActionText() {
		// No action text is shown for this screen.
		return null;
	}

	@Override
	public void logic() {
	}

	@Override
	public void handleKey(int keyCode, int action) {

	}
}
