/*
 * Draws the in-game HUD over the map and turns its taps into action numbers for the main view. The
 * constructor lays out one button per BUTTONS row, whose view id is its action, plus the chat
 * ticker, the chat input and a face picker. logic, called repeatedly, hides the layout while
 * another layout is on top, and on every tenth call refreshes the ticker, the daily mark and the
 * world-map guide. drawLayout paints the top bar, the minimap and the tracked missions and
 * registers their touch rectangles with addPointerData; handlePointerKey looks those rectangles up
 * first and otherwise walks the player.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Player;
import caltetec.android.main.Selfmission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/** The HUD over the map: the top bar, the minimap (drawn by Map into map_x..map_height), the chat input and the tracked missions. */
public class MainLayout extends MMO2LayOut {
	/**
	 * Also the vertical offset between screen and map: handlePointerKey subtracts it before
	 * passing a tap to the walk handler.
	 */
	public static int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 40 / 320;
	/**
	 * Not assigned in this file; drawLayout reads them to place the cell label left of the minimap
	 * and to register the minimap as the ACTION_WORLD_MAP touch area.
	 */
	public static int map_x, map_y, map_width, map_height;
	/** 1 opens the mission screen on the daily tab. */
	public static int Daily_Marking;
	/**
	 * Static so other code can reach the chat field; each new MainLayout replaces it.
	 */
	public static EditText_MMO2 inputEditText;
	public static Map<Integer, Selfmission> reqmission = new HashMap<Integer, Selfmission>();

	/** Actions reported to MainView: each opens one top-level screen. */
	public static final int ACTION_INFO = 1, ACTION_SKILL = 2, ACTION_MISSION = 3, ACTION_SOCIAL = 4, ACTION_SHOP = 5,
			ACTION_TRADE = 6, ACTION_MERCENARY = 7, ACTION_ALCHEMY = 8, ACTION_CHAT = 9, ACTION_WORLD_MAP = 10,
			ACTION_NEARBY = 11, ACTION_NOTICE = 12, ACTION_DAILY = 13, ACTION_PET = 14;
	/** The guide shown on the first visit away from the start map: the world map button. */
	public static final int TUTORIAL_WORLD_MAP = 1;
	/** word, normal art, pressed art; the row index + 1 is the action; the last is the daily mark */
	private static final int[][] BUTTONS = {
			{ R.string.INFO, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.SKILL, R.drawable.but_xuexijineng, R.drawable.but_xuexijineng2 },
			{ R.string.MISSION, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.SOCIAL, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.SHOP, R.drawable.but_buy_1, R.drawable.but_buy_2 },
			{ R.string.TRADE, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.MERCENARY, R.drawable.icon_exchangesearch_1, R.drawable.icon_exchangesearch_2 },
			{ R.string.COMPOSE, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.CHAT, R.drawable.battle_icon_17_1, R.drawable.battle_icon_17_2 },
			{ R.string.WORLD_MAP, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.NEARBY, R.drawable.but_32_1, R.drawable.but_32_2 },
			{ R.string.AFFICHE, R.drawable.mainlayout_button_bg, R.drawable.mainlayout_button_bg },
			{ R.string.MISSION_TAP_DAILY, R.drawable.button_daily_1, R.drawable.button_daily_2 } };
	/**
	 * BUTTON_W divides the screen width among all rows but the last, which is placed apart as the
	 * daily mark. With 13 rows at 320 pixels, each of the 12 bar buttons is 320 / 12 = 26 pixels
	 * wide in integer division, and BOTTOM_H is 25.
	 */
	private static final int U = ViewDraw.SCREEN_WIDTH, BOTTOM_H = U * 25 / 320, BUTTON_W = U / (BUTTONS.length - 1);

	private final Bitmap barBG, hpBar, mpBar, petHead;
	private final TextView chatText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final View dailyMark;
	/**
	 * Counts logic calls; only every tenth call does the refresh work.
	 */
	private int tick;

	public MainLayout(Context ctx, short type) {
		super(ctx, type);
		barBG = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_bar);
		hpBar = BitmapFactory.decodeResource(MainActivity.res, R.drawable.hp_3);
		mpBar = BitmapFactory.decodeResource(MainActivity.res, R.drawable.mp_3);
		petHead = BitmapFactory.decodeResource(MainActivity.res, R.drawable.pet_1);
		// the buttons fill the bottom bar under the map; the daily mark is under the minimap
		Button_MMO2 b = null;
		for (int i = 0; i < BUTTONS.length; i++) {
			b = new Button_MMO2(ctx);
			StateListDrawable bg = new StateListDrawable();
			// The pressed state is added before the plain enabled state because a
			// StateListDrawable uses the first state that matches; in the other order a pressed
			// button would match ENABLED_STATE_SET and never change its art.
			bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(BUTTONS[i][2]));
			bg.addState(ENABLED_STATE_SET, getResources().getDrawable(BUTTONS[i][1]));
			b.setBackgroundDrawable(bg);
			b.setText(Common.getText(BUTTONS[i][0]));
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTON_W / 4);
			b.setPadding(0, 0, 0, 0);
			// The view id equals the action constant: row 9 (WORLD_MAP) gets id 10, which is
			// ACTION_WORLD_MAP, and logic later finds that button with findViewById.
			b.setId(i + 1);
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// While a guide is running, isCanGuideDoNext decides whether this button may
					// act; a refused tap plays no sound and reports nothing.
					if (World.isCanGuideDoNext(v, null)) {
						Common.play(1, 0);
						notifyLayoutAction(v.getId());
					}
				}
			});
			// The last row, the daily mark, sits at a fixed spot under the minimap; the other rows
			// sit side by side along the bottom edge, i * BUTTON_W from the left.
			addView(b, i == BUTTONS.length - 1 ? new AbsoluteLayout.LayoutParams(U * 44 / 320, BOTTOM_H, U * 274 / 320, U * 130 / 320)
					: new AbsoluteLayout.LayoutParams(BUTTON_W, BOTTOM_H, i * BUTTON_W, ViewDraw.SCREEN_HEIGHT - BOTTOM_H));
		}
		// b is the last button created, the daily one, whose visibility logic toggles.
		dailyMark = b;
		// the chat: the ticker under the top bar, the input over the map's last row
		chatText = new TextView(ctx);
		chatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChatMessageView.CHAT_TEXT_SIZE);
		chatText.setTextColor(0xffffffff);
		// A height of -2 is WRAP_CONTENT, so the ticker grows with its text.
		addView(chatText, new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH, -2, ChatMessageView.CHAT_X,
				ChatMessageView.START_Y));
		inputEditText = new EditText_MMO2(ctx);
		inputEditText.setSingleLine();
		inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		inputEditText.setPadding(U * 8 / 320, 0, U * 8 / 320, 0);
		inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + Common.getText(R.string.CHAT) + ">");
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter sends, so one press sends once instead of on both down
				// and up.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					Common.hideKeyboard();
					// The text goes to HTML, through Common.htmlToString, and back to plain text;
					// a blank result is not sent, but the field is cleared either way.
					String msg = Html.fromHtml(Common.htmlToString(Html.toHtml(inputEditText.getText()))).toString();
					if (msg.trim().length() > 0)
						World.sendMsg(msg);
					inputEditText.setText("");
				}
				// Returning false leaves the key to the field's default handling.
				return false;
			}
		});
		// The input sits one bar height above the buttons; the face icon fills the right edge at
		// the same height.
		addView(inputEditText, new AbsoluteLayout.LayoutParams(U * 290 / 320, BOTTOM_H, 0, ViewDraw.SCREEN_HEIGHT - BOTTOM_H * 2));
		TextView face = new TextView(ctx);
		face.setBackgroundResource(R.drawable.icon_sys_07_1);
		face.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.processOpButton(0, TYPE_FACE_VIEW_MAIN, inputEditText, getContext());
			}
		});
		addView(face, new AbsoluteLayout.LayoutParams(BOTTOM_H, BOTTOM_H, U * 292 / 320, ViewDraw.SCREEN_HEIGHT - BOTTOM_H * 2));
		// Called only for its effect on ChatMessageView; the return value is dropped, and logic
		// reads ChatMessageView.chatView instead.
		ChatMessageView.getChatMessageView();
	}

	/** A tap on the minimap or the tracked missions opens its screen; elsewhere the player walks there. */
	public void handlePointerKey(float x, float y, byte status) {
		// Only pointer status 3 is handled; every other status is ignored.
		if (status != 3)
			return;
		// Rectangles registered in drawLayout are checked first, and their key is the action
		// number.
		Object key = getPointerDataKey(x, y);
		// When no rectangle is hit, a tap below the top bar walks the player there. Screen
		// coordinates become map coordinates by removing the map offset and, for y, the bar
		// height: a tap at y 100 with a 40-pixel bar and offsetY 0 gives 60.
		if (key != null)
			notifyLayoutAction(((Integer) key).intValue());
		else if (y > TOP_BAR_VIEW_HEIGHT && World.myPlayer != null && World.map != null && World.isCanGuideDoNext(null, null))
			MainView.pointerMoveHandler(World.myPlayer, (int) x - caltetec.android.map.Map.offsetX,
					(int) y - TOP_BAR_VIEW_HEIGHT - caltetec.android.map.Map.offsetY, false);
	}

	public void handleKey(int keyCode, int type) {
	}

	/** Shows the HUD's controls only while it is on top; refreshes the chat ticker, the daily mark (from the daily missions' level) and the guide. */
	public void logic() {
		// Hidden whenever another layout is first in the main view, so the HUD's child views do
		// not show through a screen opened over it.
		int shown = MainActivity.mainView.getFirstLayout() == this ? VISIBLE : INVISIBLE;
		if (getVisibility() != shown)
			setVisibility(shown);
		// The rest of logic runs only on calls 0, 10, 20 and so on, which limits how often the
		// ticker's HTML is parsed.
		if (tick++ % 10 != 0)
			return;
		if (ChatMessageView.chatView != null)
			chatText.setText(Html.fromHtml(ChatMessageView.chatView.refreshMessage(), ChatMessageView.imgGetter, null));
		// daily_mission holds the level that unlocks dailies; a parse failure gives 0, which hides
		// the mark. With the value 15, the mark shows only from player level 15.
		int lv = Common.parseInt(World.daily_mission, 0);
		dailyMark.setVisibility(lv > 0 && World.myPlayer != null && World.myPlayer.level >= lv ? VISIBLE : INVISIBLE);
		View target = findViewById(ACTION_WORLD_MAP);
		// A width above 0 means the world-map button has been laid out, since the guide bubble
		// points at it; the null check keeps later ticks from adding a second bubble.
		if (World.isThisTutorialDoing(TUTORIAL_WORLD_MAP, 0) && World.guildDialogLayer == null && target.getWidth() > 0) {
			World.guildDialogLayer = new MessageView(getContext(), TYPE_GUILD_TIPS, Common.getText(R.string.GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP),
					MessageView.BG_TYPE_1, U * 60 / 320, ViewDraw.SCREEN_HEIGHT - U * 130 / 320, U * 200 / 320, U * 60 / 320, false,
					target, null, -1, -1, 0, 0, true, false);
			// Added to the activity's main layout, not to this HUD.
			MainActivity.mainLayout.addView(World.guildDialogLayer, MainActivity.mainLP);
		}
	}

	/** The top bar with the player's state, the minimap with the cell beside it and the tracked missions. */
	public void drawLayout(Canvas c, int x, int y, Paint p) {
		Player me = World.myPlayer;
		// Nothing is drawn before the player exists or while a battle animation plays.
		if (me == null || MainView.battleAni != null)
			return;
		if (barBG != null)
			c.drawBitmap(barBG, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH, TOP_BAR_VIEW_HEIGHT), null);
		// The player's head fills the bar's left square, inset 2 pixels on each side.
		c.drawBitmap(ViewDraw.playerHead, null, new Rect(2, 2, TOP_BAR_VIEW_HEIGHT - 2, TOP_BAR_VIEW_HEIGHT - 2), null);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_12);
		int tx = TOP_BAR_VIEW_HEIGHT + U * 4 / 320;
		ViewDraw.drawBorderString(c, 0, 0xffffff, me.name + " Lv." + me.level, tx, U * 14 / 320, paint);
		ViewDraw.drawBar(c, hpBar, me.get(Player.HP), me.get(Player.HPMAX), tx, U * 18 / 320, paint, 1);
		ViewDraw.drawBar(c, mpBar, me.get(Player.MP), me.get(Player.MPMAX), tx, U * 29 / 320, paint, 1);
		ViewDraw.drawBorderString(c, 0, 0xffe080, me.money1 + " / " + me.money2 + " / " + me.money3, U * 150 / 320,
				U * 14 / 320, paint);
		// my pet's head beside my bars opens its sheet
		if (me.pet != null) {
			// The pet's touch rectangle exists only while there is a pet and is removed otherwise,
			// so a leftover rectangle cannot open a missing pet's sheet.
			int px = U * 104 / 320, py = U * 16 / 320, h = U * 22 / 320;
			c.drawBitmap(petHead, null, new Rect(px, py, px + h, py + h), null);
			addPointerData(new Integer(ACTION_PET), px, py, h, h);
		} else
			pointerHash.remove(new Integer(ACTION_PET));
		if (World.map != null) {
			World.map.drawMiniMap(c, World.isInCountryMap(), paint);
			String cell = "(" + me.gx + "," + me.gy + ")";
			// The cell label is right-aligned 2 pixels left of the minimap, measured with the
			// paint already set to size 12.
			ViewDraw.drawBorderString(c, 0, 0xffffff, cell, map_x - ViewDraw.getTextWidth(cell, paint) - 2,
					map_y + U * 12 / 320, paint);
			addPointerData(new Integer(ACTION_WORLD_MAP), map_x, map_y, map_width, map_height);
		}
		drawTrackedMissions(c, me);
	}

	/** Tracked missions (Common.Tracingmission value 1) with their first target, under the chat ticker. */
	private void drawTrackedMissions(Canvas c, Player me) {
		// ty moves down one line height before each line is drawn, so after the loop ty - top is
		// the block's height. Two missions with a target each at width 320 give 4 lines of 15, a
		// 60-pixel block.
		int top = ChatMessageView.START_Y + U * 50 / 320, ty = top, lh = U * 15 / 320;
		paint.setTextSize(Common.PAINT_TEXT_SIZE_12);
		// Keys look like player id, then "M", then mission id: player 42's key "42M17" means
		// mission 17. Keys with "G" after the prefix, entries whose value is not 1, and ids that
		// getMyMission does not resolve are all skipped.
		String prefix = me.id + "M";
		for (Map.Entry<String, Integer> e : Common.Tracingmission.entrySet()) {
			String k = e.getKey();
			Mission m = k.startsWith(prefix) && !k.startsWith(prefix + "G") && e.getValue() == 1
					? Mission.getMyMission(Common.parseInt(k.substring(prefix.length()), -1)) : null;
			if (m == null)
				continue;
			ViewDraw.drawBorderString(c, 0, 0xffff60, m.title, ChatMessageView.CHAT_X, ty += lh, paint);
			// Only the first target is shown, and a blank description adds no line.
			String target = Mission.getTargetDesc(m.targetID1, m.targetName1, m.targetNow1, m.targetCount1, me).trim();
			if (target.length() > 0)
				ViewDraw.drawBorderString(c, 0, 0xffffff, target, ChatMessageView.CHAT_X, ty += lh, paint);
		}
		// The whole block becomes one ACTION_MISSION touch area, 4 pixels taller than the text.
		// When nothing was drawn the area is removed, so taps there fall through to walking.
		if (ty > top)
			addPointerData(new Integer(ACTION_MISSION), ChatMessageView.CHAT_X, top, U * 160 / 320, ty - top + 4);
		else
			pointerHash.remove(new Integer(ACTION_MISSION));
	}

	public void clean() {
	}

	public String getActionText() {
		return null;
	}
}
