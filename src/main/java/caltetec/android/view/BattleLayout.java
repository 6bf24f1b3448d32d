/*
 * Builds the in-battle control screen and drives the player's per-turn plan selection: it lays out
 * the command icons, the eight-slot quick bar, chat controls and a status header, then runs a step
 * machine on battlePlanStep from logic(int). Each tick, doBattlePlanLogic moves from waiting to
 * the player menu, the pet menu and the target-cursor steps, and handleBattlePlan turns a
 * confirmed target into a Control that is stored in the shared MainView.battlePlan. Clicks go
 * through one shared listener, which tracks the highlighted choice in lastConvenientView so that a
 * second tap on the same control confirms it. Skill and item lists are TableView popups whose
 * results come back through processLayoutAction. When World.isInArenaBattle is set, the
 * constructor builds a reduced screen with a battle log instead of most controls and header
 * bitmaps.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class BattleLayout extends MMO2LayOut implements
		LayoutListener {
	// -----------------------------------------------------------------------------
	// view id start
	// -----------------------------------------------------------------------------
	public static final int VIEW_ID_BTNHELP = 1001;
	public static final int VIEW_ID_BTNBACK = 1002;
	public static final int VIEW_ID_ARENA_BACK = 1015;
	public static final int VIEW_ID_BTNSKIP = 1003;
	public static final int VIEW_ID_AUTO_BATTLE = 1016;
	public static final int VIEW_ID_BTNCHAT = 1004;
	public static final int VIEW_ID_PLAN_ATTACK = 1005;
	public static final int VIEW_ID_PLAN_SKILL = 1006;
	public static final int VIEW_ID_PLAN_ITEM = 1007;
	public static final int VIEW_ID_PLAN_DEFEND = 1008;
	public static final int VIEW_ID_PLAN_ESCAPE = 1009;
	public static final int VIEW_ID_AFFICHAGE = 1010;
	public static final int VIEW_ID_IMFACEVIEW = 1011;
	public static final int VIEW_ID_IMCHANNELVIEW = 1012;
	public static final int VIEW_ID_CHATVIEW = 1013;
	public static final int VIEW_ID_BTNDEFAULTCHAT = 1014;
	
	public static final int VIEW_ID_SKILL_0 = 0;
	public static final int VIEW_ID_SKILL_1 = 1;
	public static final int VIEW_ID_SKILL_2 = 2;
	public static final int VIEW_ID_SKILL_3 = 3;

	public static final int VIEW_ID_ITEM_0 = 4;
	public static final int VIEW_ID_ITEM_1 = 5;
	public static final int VIEW_ID_ITEM_2 = 6;
	public static final int VIEW_ID_ITEM_3 = 7;
	// -----------------------------------------------------------------------------

	public static final byte BATTLE_STEP_START_WAIT = 0;
	public static final byte BATTLE_STEP_PLAYER_MENU = 1;
	public static final byte BATTLE_STEP_PLAYER_PLAN = 2;
	public static final byte BATTLE_STEP_PET_MENU = 3;
	public static final byte BATTLE_STEP_PET_PLAN = 4;
	public static final byte BATTLE_STEP_ATTACK_CURSOR = 5;
	public static final byte BATTLE_STEP_ITEM_CURSOR = 7;
	public static final byte BATTLE_STEP_STATUS_CURSOR = 8;
	public static final byte BATTLE_STEP_SKILL_CURSOR = 6;
	public static final byte BATTLE_STEP_UPDATA_BTN = 5;
	public static final byte BATTLE_STEP_NONE = -1;

	public static final byte BATTLE_STEP_NEW_PLAN = 100;

	public static final byte BATTLE_SHOW_LOG = 101;
	public static final byte BATTLE_HIDE_QUICK = 102;

	public static final int PLAN_ATTACK = 0;
	public static final int PLAN_SKILL = 1;
	public static final int PLAN_ITEM = 2;
	public static final int PLAN_DEFEND = 3;
	public static final int PLAN_ESCAPE = 4;

	public static final int AFFICHAGE = 5;
	/**
	 * Shared game view: it holds the target cursor, skill position, bag position and tap
	 * coordinates that every plan step reads and writes.
	 */
	private MainView mainView = null;
	/**
	 * Animation engine for the battle; cursor visibility, target shadows, status display and the
	 * per-tick logic are all routed through it.
	 */
	private BattleAniEngine battleAni = null;
	Context mainContext = null;
	/**
	 * The player's chosen plan for this turn, or null until one is made; isPlanReady and
	 * backToMenu read and reset it. Being static, it is shared by every instance.
	 */
	public static Control playerPlan = null;
	/**
	 * The pet's plan for this turn. It is filled either by the battle AI or by a manual pet choice
	 * in handleBattlePlan.
	 */
	public static Control petPlan = null;
	public static EditText_MMO2 inputEditText = null;
	Bitmap affichage1 = null;
	Bitmap affichage2 = null;
	public static ImageView imfaceView = null;
	public static ImageView imchannelView = null;
	/**
	 * The actor whose command is being chosen: the player, or the pet once doBattlePlanLogic
	 * reaches BATTLE_STEP_PET_MENU. handleBattlePlan builds plans for this actor.
	 */
	public static Player curActor = null;
	/**
	 * Set when a quick-bar skill is confirmed during a guild battle skill attack;
	 * doBattlePlanLogic clears it after aiming at the cursor's position.
	 */
	public static boolean doGuildSkillAttack = false;
	/**
	 * Current step of the plan state machine; -1 matches BATTLE_STEP_NONE, so doBattlePlanLogic
	 * does nothing but animate until a step is set.
	 */
	public byte battlePlanStep = -1;
	/**
	 * When true, handleBattlePlan passes the finished plans straight to MainView.battle.setPlan;
	 * otherwise it only calls removePlanItem once isPlanReady holds.
	 */
	boolean isLocalBattle = true;
	/**
	 * Cleared when the last quick-bar skill attempt failed. A second tap on a skill slot only
	 * confirms the target while this is true.
	 */
	boolean canUseSkill = true;
	/**
	 * Cleared when the chosen quick-bar item cannot be used. It gates the confirm-on-second-tap
	 * path for item slots the same way canUseSkill does for skills.
	 */
	boolean canUseItem = true;
	BattleLayoutOnClickListener battleLayoutOnClickListener = new BattleLayoutOnClickListener();

	/**
	 * Ready means each eligible actor has a plan. A player in normal status needs playerPlan, and
	 * a pet that isCanPetPlan accepts needs petPlan. A player not in normal status with no
	 * eligible pet counts as ready at once.
	 */
	public boolean isPlanReady() {
		boolean ret = false;
		if (World.myPlayer.isNormalStatus() && playerPlan == null) {
			ret = false;
		} else if (isCanPetPlan() && petPlan == null) {
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * The pet may act only if the player has a pet, the engine reports that pet present in this
	 * battle, and the pet is in normal status. Any one failing gives false.
	 */
	public boolean isCanPetPlan() {
		boolean ret = true;
		Player pet = (Player) World.myPlayer.pet;
		if (pet == null || !battleAni.isHasMyPetInBattle() || !pet.isNormalStatus()) {
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Only stores the step; doBattlePlanLogic acts on it at the next tick.
	 */
	public void setBattleStep(byte step) {
		this.battlePlanStep = step;
	}

	/**
	 * Drops both actors' plans so that isPlanReady is false again for a new turn.
	 */
	public void initPlan() {
		playerPlan = null;
		petPlan = null;
	}

	//初始化所有图片
	public void initImg(Context c) {
		// These two bitmaps are the status toggle badge that drawLayout switches between,
		// depending on whether the engine shows status.
		affichage1 = ViewDraw.readBitMap(c, R.drawable.but_12_1);
		affichage2 = ViewDraw.readBitMap(c, R.drawable.but_12_2);
	}

	/**
	 * Construction order matters: initData needs mainView and battleAni before initUI runs, and
	 * initData already preselects a quick-bar skill before any controls exist. In an arena battle
	 * the toggle and header bitmaps are never loaded, which leaves TitleBackground null; clean and
	 * the draw methods rely on that.
	 */
	public BattleLayout(Context context, short type, MainView mainView,
			BattleAniEngine battleAni, boolean isLocalBattle) {
		super(context, type);
		mainContext = context;
		if(!World.isInArenaBattle)
		initImg(context);
		initData(mainView, battleAni, isLocalBattle);
		setBackgroundColor(Color.TRANSPARENT);
		if(World.isInArenaBattle)
			initBattleLog();
		if(!World.isInArenaBattle)
		{
			initBitmap(context);
		}
		initUI();
		// The chat line is created even in arena battles so the static field is never null for
		// other code, but it is only attached to this layout outside the arena.
		chatMessageView = new TextView(context);
		chatMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		chatMessageView.setTextColor(Color.WHITE);
		chatMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		chatMessageView.setText(Html.fromHtml("", ChatMessageView.imgGetter,
				null));
		// Positioned with the chat view's shared constants so battle chat lines up with the normal
		// chat area.
		this.params = new AbsoluteLayout.LayoutParams(
				ChatMessageView.PER_ROW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT,
				ChatMessageView.CHAT_X, ChatMessageView.START_Y);
		if(!World.isInArenaBattle)
		addView(chatMessageView, this.params);
	}
	/**
	 * Text box for the arena battle log; initBattleLog replaces it each time it is called.
	 */
	TextView Battle_log = null;
	//竞技场战斗日志显示框
	public void initBattleLog()
	{
		// The old box is removed before a new one is made, so repeated calls refresh the log
		// instead of stacking boxes. Geometry is scaled from a 320-wide design: on a
		// 480-pixel-wide screen the box is 432 wide, 300 tall, at x 22 and y 594.
		removeView(Battle_log);
		Battle_log = new TextView(mainContext);
		Battle_log.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		Battle_log.setBackgroundResource(R.drawable.nine_toast_bg_1);
		Battle_log.setTextColor(Color.WHITE);
		// The converted log is compared with the text "null" so that an absent log leaves the box
		// empty instead of showing that word.
		String s = Common.returnColorString(MainView.arenabattlelog);
		if(!s.equals("null"))
			Battle_log.setText(Html.fromHtml(s));
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
			ViewDraw.SCREEN_WIDTH*9/10,
			ViewDraw.SCREEN_WIDTH*200/320,
			ViewDraw.SCREEN_WIDTH*15/320,
			ViewDraw.SCREEN_WIDTH*396/320);
		addView(Battle_log,params);
	}

	//初始化按钮位置和状态
	public void initButtonState() {
		// Returns early when initUI has not created the chat buttons yet, as during initData
		// inside the constructor. A skill auto-chosen earlier stays highlighted and the command
		// icons are cleared. Otherwise the attack icon, index 0, is highlighted.
		if (btnChat == null || btnDefaultChat == null)
			return;
		btnChat.setSelected(false);
		btnDefaultChat.setSelected(false);
		if (autoChooseSkillView != -1 && !this.isBackToMenu) {
			convenientBg[autoChooseSkillView].setSelected(true);
			Common.setOnlySelect(-1, menuOnlySelectArray);
		} else {
			Common.setOnlySelect(0, menuOnlySelectArray);
		}
		// Each menu round starts with the player as actor. Then, after the back button, the code
		// falls back to a plain attack and clears the flag; otherwise it tries to preselect a
		// quick-bar skill again.
		curActor = World.myPlayer;
		if (this.isBackToMenu) {
			autoChooseSkillView = -1;
			defaultAttack();
			this.isBackToMenu = false;
		} else {
			defaultSkillAttack();
		}
	}
	//战斗中自动使用普通攻击
	public void defaultAttack() {
		// Forgets any auto-chosen slot and marks the attack icon as the pending choice, so a
		// second tap on attack confirms the target under the cursor. updateCursor(2) picks the
		// initial enemy target.
		autoChooseSkillView = -1;
		lastConvenientView = VIEW_ID_PLAN_ATTACK;
		battleAni.setCursorValidble(true);
		battleAni.setShadow(null);
		mainView.cursor = mainView.updateCursor(2);
		setBattleStep(BATTLE_STEP_ATTACK_CURSOR);
	}
	//战斗中自动使用技能攻击，MP不足时改用快捷栏道具，都不行则普通攻击
	public void defaultSkillAttack() {
		// Walks skill slots 0 to 3 of World.convenientID and preselects the first skill that
		// canSkillUse accepts with code 0. A code of -3 sets hasSkillWithoutMP. If that flag is
		// set when slot 3 is reached with an empty or unusable skill, control passes to
		// defaultMpItem. For example, slot 0 returns -3, slots 1 and 2 are empty and slot 3
		// returns -3, so the MP-item route is taken. If no slot qualifies and the flag is not set,
		// the fallback is defaultAttack.
		for (int i = 0; i <= 3; i++) {
			int skillID = World.convenientID[i];
			byte skillPos;
			Skill skill;
			byte code;
			// The usable list is fetched for every slot. A null list means no skill can be used at
			// all, and that slot is skipped.
			int skillposList[] = World.getMyPlayerCanUseSkillList(curActor);
			if (skillposList != null) {
				// The position comes from curActor but the skill is read from World.myPlayer, so
				// the lookup lines up only while the player is the actor.
				skillPos = curActor.getSkillPosByID(skillID);
				skill = World.myPlayer.getSkill(skillPos);
				if (skill == null) {
					if (hasSkillWithoutMP && i == 3) {
						hasSkillWithoutMP = false;
						defaultMpItem();
						return;
					}
				} else {
					code = World.canSkillUse(curActor, skillPos);
					if (code != 0) {
						if (code == -3) {
							// The flag is a field and is only cleared on the MP-item route. If a
							// later slot succeeds, it stays set into the next call.
							hasSkillWithoutMP = true;
						}
						if (hasSkillWithoutMP && i == 3) {
							hasSkillWithoutMP = false;
							defaultMpItem();
							return;
						}
					} else {
						if (World.myPlayer != null) {
							mainView.skillPos = skillPos;
							this.autoSkillPos = skillPos;
							// Skill area chooses the cursor mode. Areas whose tens digit is 2,
							// such as 21, use updateCursor(1); others, such as 6, use
							// updateCursor(2, area). The chosen cursor and skill position are also
							// kept in autoCursor and autoSkillPos.
							if (skill != null && skill.area / 10 == 2) {
								mainView.cursor = mainView
										.updateCursor(1);
							} else {
								mainView.cursor = mainView.updateCursor(
										2, skill.area);
							}
							this.autoCursor = mainView.cursor;
							// For area 6 the cursor moves to the centre position returned by
							// getSkillRangePos, but only when that result is a valid battle
							// position in 0 to 19.
							if (skill != null && skill.area == 6) {
								byte targetPos = Battle.getSkillRangePos(
										World.myPlayer.position,
										(byte) mainView.cursor, skill);
								if (targetPos >= 0 && targetPos <= 19) {
									// 伤害范围类的技能
									mainView.cursor = targetPos;
								}
							}
							battleAni.setCursorVisible(true);
							setBattleStep(BATTLE_STEP_SKILL_CURSOR);
							Common.play(1, 0);
							lastConvenientView = i;
							autoChooseSkillView = i;
							canUseSkill = true;
						}
						return;
					}
				}
			}
		}
		defaultAttack();
	}
	//战斗中自动使用MP回复药
	public void defaultMpItem() {
		// Walks item slots 4 to 7 and preselects the first bag item that passes isPermissible and
		// has power1 equal to 44. That item is announced with setBattleMsg and gets an item
		// cursor. Items that fail these checks, and empty slots, clear canUseItem. When no slot
		// qualifies the code falls back to defaultAttack.
		for (int i = 4; i <= 7; i++) {
			int itemID = World.convenientID[i];
			int itemposList[] = World.getMyPlayerCanUseItemList();
			if (itemposList != null) {
				// mainView.bagPos is overwritten for every slot tried, so after a failed search it
				// holds the last slot's position.
				mainView.bagPos = (byte) World.myPlayer.bag.getBagSlotPos(itemID);
				StringBuffer errorMessage = new StringBuffer();
				Item item = World.myPlayer.bag.getBagItemBySlot(mainView.bagPos);
				if (item != null && !item.isPermissible(World.myPlayer, errorMessage)) {
					canUseItem = false;
				} else {
					if (item != null) {
						if (item.power1 == 44) {
							battleAni
									.setBattleMsg(
											Common.getText(R.string.TEXT_CONVENIENT),
											item.name, true);
							mainView.cursor = mainView
									.updateCursor(1);
							battleAni.setCursorVisible(true);
							setBattleStep(BATTLE_STEP_ITEM_CURSOR);
							lastConvenientView = i;
							autoChooseSkillView = i;
							canUseItem = true;
							return;
						} else {
							canUseItem = false;
						}
					} else {
						canUseItem = false;
					}
				}
			}
		}
		defaultAttack();
	}

	//隐藏快捷栏
	public void hideQuickControl() {
		// Hides both the quick-bar background and every slot that initUI created. Empty slots stay
		// null and are skipped.
		for (int i = 0; i < 8; i++) {
			if (convenientBg[i] != null) {
				conBarBg.setVisibility(View.INVISIBLE);
				convenientBg[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/* 
	 * 根据战斗状态控制返回按钮和快捷栏的显示
	 */
	public void setBattleButtonStatus(int batteState) {
		// Battle state 24 hides the back button, its label and the whole quick bar. Any other
		// state shows them again. Both paths refresh the item counts on slots 4 to 7 from the bag,
		// with a zero count when the item is gone.
		switch (batteState) {
		case 24:
			btnBack.setVisibility(View.INVISIBLE);
			backTev.setVisibility(View.INVISIBLE);
			for (int i = 0; i < 8; i++) {
				if (convenientBg[i] != null) {
					if (i >= 4) {
						Item temp = World.myPlayer.bag.getItemByID(World.convenientID[i]);
						if (temp == null) {
							convenientBg[i].setNum(0, true, true);
						} else {
							convenientBg[i].setNum(temp.quantity, true, false);
						}
					}
					conBarBg.setVisibility(View.INVISIBLE);
					convenientBg[i].setVisibility(View.INVISIBLE);
				}
			}
			break;
		default:
			btnBack.setVisibility(View.VISIBLE);
			backTev.setVisibility(View.VISIBLE);
			for (int i = 0; i < 8; i++) {
				if (convenientBg[i] != null) {
					if (i >= 4) {
						Item temp = World.myPlayer.bag.getItemByID(World.convenientID[i]);
						if (temp == null) {
							convenientBg[i].setNum(0, true, true);
						} else {
							convenientBg[i].setNum(temp.quantity, true, false);
						}
					}
					conBarBg.setVisibility(View.VISIBLE);
					convenientBg[i].setVisibility(View.VISIBLE);
					// All slots are unselected first, so only the last pending choice ends up
					// highlighted below.
					convenientBg[i].setSelected(false);
				}
			}
			// Slot indices 0 to 7 and the attack id 1005 never overlap, so one field can record
			// either kind of pending choice.
			if (lastConvenientView >= 0 && lastConvenientView <= 7) {
				convenientBg[lastConvenientView].setSelected(true);
				menuOnlySelectArray[0].setSelected(false);
			} else if (lastConvenientView == VIEW_ID_PLAN_ATTACK) {
				menuOnlySelectArray[0].setSelected(true);
			}
			break;
		}
	}
	
	/**
	 * Shared background strip behind the quick bar; initUI adds it only when at least one slot is
	 * filled.
	 */
	ImageView conBarBg = null;

	/**
	 * Scratch layout params reused by every addView call; each control takes whatever was assigned
	 * just before its addView.
	 */
	AbsoluteLayout.LayoutParams params = null;
	BorderTextView skipTextView = null;
	BorderTextView autoTextView = null;
	Button btnSkip = null;
	Button btnAuto = null;
	Button btnArenaBack = null;
	BorderTextView backTev = null;
	Button btnBack = null;
	Button btnHelp = null;
	Button btnChat = null;
	Button btnDefaultChat = null;
	AbsoluteLayout DefaultChatGroup = null;
	/**
	 * Eight quick-bar buttons indexed like World.convenientID: 0 to 3 are skills and 4 to 7 are
	 * items. Entries for empty slots stay null.
	 */
	public IconImageView_MMO2 convenientBg[];
	/**
	 * Six command icons: attack, skill, item, defend, escape and the status toggle at index 5,
	 * which matches AFFICHAGE for setOnlySelect.
	 */
	public ImageView menuOnlySelectArray[] = null;
	TextView menuText[] = null;
	boolean useDefaultChat = false;
	/**
	 * Pending choice awaiting a confirming second tap: a slot index 0 to 7, VIEW_ID_PLAN_ATTACK,
	 * or -1 for none.
	 */
	int lastConvenientView = -1;
	boolean hasSkillWithoutMP = false;
	/**
	 * Quick-bar slot chosen automatically by defaultSkillAttack or defaultMpItem, or -1.
	 * initButtonState re-highlights it.
	 */
	public int autoChooseSkillView = -1;
	public int autoCursor = -1;
	public int autoSkillPos = -1;
	public static final int SELECT_NONE = -1;
	//初始化主面板
	public void initUI() {
		// Builds every control at positions given in a 320-wide design and scaled by
		// SCREEN_WIDTH/320. For example, on a 640-pixel-wide screen the help button is 90 pixels
		// square at x 540. In arena battles most controls are still created but not added, so
		// their fields are non-null while their views stay off screen.
		Paint mPain = new Paint();
		StateListDrawable sd;
		sd = new StateListDrawable();
		sd.addState(Button_MMO2.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_9_2));
		sd.addState(Button_MMO2.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_9_1));
		
		// help button
		btnHelp = new Button_MMO2(mainContext);
		btnHelp.setBackgroundDrawable(sd);
		btnHelp.setId(VIEW_ID_BTNHELP);
		btnHelp.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		if(!World.isInArenaBattle)
			addView(btnHelp, params);
		// back button
		btnBack = new Button_MMO2(mainContext);
		sd = new StateListDrawable();
		sd.addState(Button_MMO2.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.battle_icon_cancelr_2));
		sd.addState(Button_MMO2.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_cancelr_1));
		btnBack.setBackgroundDrawable(sd);
		btnBack.setId(VIEW_ID_BTNBACK);
		btnBack.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 21 / 320,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 66 / 320);
		addView(btnBack, params);

		backTev = new BorderTextView(mainContext,
				3, 0x0,0xffffff);
		mPain.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int skipWidth = ViewDraw
				.getTextWidth(Common.getText(R.string.CMD_BACK), mPain);
		backTev.setTextSize(Common.PAINT_TEXT_SIZE_13);
		backTev.setText(Common.getText(R.string.CMD_BACK));
		params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - skipWidth / 2,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 92 / 320);
		addView(backTev, params);
		// 竞技场中的跳过动画按钮
		btnArenaBack = new Button_MMO2(mainContext);
		sd = new StateListDrawable();
		sd.addState(Button_MMO2.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_1));
		sd.addState(Button_MMO2.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_2));
		btnArenaBack.setBackgroundDrawable(sd);
		btnArenaBack.setId(VIEW_ID_ARENA_BACK);
		btnArenaBack.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320);
		if(World.isInArenaBattle)
			addView(btnArenaBack, params);
		// skip button
		btnSkip = new Button_MMO2(mainContext);
		// Below level 20 skipping is forced off before the skip button picks its picture, so the
		// toggle always starts unchecked for those players.
		if(World.myPlayer.level < 20)
			Common.isSkipAni = false;
		if (Common.isSkipAni) {
			btnSkip.setBackgroundResource(R.drawable.choice_2_1);
		} else {
			btnSkip.setBackgroundResource(R.drawable.choice_2);
		}
		btnSkip.setId(VIEW_ID_BTNSKIP);
		btnSkip.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 13 / 320,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 30 / 320);
		if(!World.isInArenaBattle)
		addView(btnSkip, params);

		skipTextView = new BorderTextView(mainContext,
				3,0x0,0xffffff);
		mPain.setTextSize(Common.PAINT_TEXT_SIZE_13);
		skipWidth = ViewDraw
				.getTextWidth(AndroidText.TEXT_SKIP_ANI, mPain);
		skipTextView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		skipTextView.setText(AndroidText.TEXT_SKIP_ANI);
		params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - skipWidth / 2,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 56 / 320);
		if(!World.isInArenaBattle)
		addView(skipTextView, params);
		
		
		//自动战斗按钮
		btnAuto = new Button_MMO2(mainContext);
		if (Common.isAutoBattle) {
			btnAuto.setBackgroundResource(R.drawable.choice_2_1);
		} else {
			btnAuto.setBackgroundResource(R.drawable.choice_2);
		}
		btnAuto.setId(VIEW_ID_AUTO_BATTLE);
		btnAuto.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 13 / 320,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 114/ 320);
		if(!World.isInArenaBattle)
		addView(btnAuto, params);

		autoTextView = new BorderTextView(mainContext,
				3,0x0,0xffffff);
		mPain.setTextSize(Common.PAINT_TEXT_SIZE_13);
		skipWidth = ViewDraw.getTextWidth(AndroidText.TEXT_AUTO_BATTLE, mPain);
		autoTextView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		autoTextView.setText(AndroidText.TEXT_AUTO_BATTLE);
		params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - skipWidth / 2,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 140/ 320);
		if(!World.isInArenaBattle)
		addView(autoTextView, params);

		// menu select bg
		ImageView menuSelectBg = new ImageView(mainContext);
		menuSelectBg.setImageResource(R.drawable.bg_bar_3);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, 0,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 26 / 320);
		addView(menuSelectBg, params);

		//初始化快捷栏的背景
		conBarBg = new ImageView(mainContext);
		conBarBg.setImageResource(R.drawable.bg_bar_3);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, 0,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 70 / 320);
		// The flag is reset so the loop below can add the quick-bar background exactly once, at
		// the first filled slot.
		if (World.isShowConvenient) {
			World.isShowConvenient = false;
		}
		// convenientBg
		convenientBg = new IconImageView_MMO2[8];
		int first_convenientWidth = 35;
		int second_convenientWidth = 35;
		int three_convenientWidth = 35;
		int four_convenientWidth = 35;
		// Slot x positions in design units: skills start at 165 and step by 35 (165, 200, 235,
		// 270). After slot 3 the formula restarts at 25 for items (25, 60, 95, 130). Empty slots
		// still advance x, so each slot keeps a fixed place. All eight share one y.
		int convenient_x = first_convenientWidth + 50 + 80;
		//快捷栏左右位置
		for (int i = 0; i < 8; i++) {
			if (World.convenientID[i] == 0) {
				if (i < 3) {
					convenient_x += three_convenientWidth;
				} else {
					convenient_x = (i - 3) * four_convenientWidth + 25;
				}
				continue;
			}
			// Set on the first non-empty slot, so the background is attached only when something
			// will sit on it.
			if (!World.isShowConvenient) {
				World.isShowConvenient = true;
				if(!World.isInArenaBattle)
				addView(conBarBg, params);
			}
			convenientBg[i] = new IconImageView_MMO2(mainContext);
			convenientBg[i].setId(i);
			StateListDrawable __sd = new StateListDrawable();
			//加载快捷栏技能
			if (i < 4) {
				int skillAniRId = 0;
				skillhImage = null;
				Skill skill = World.myPlayer.getSkillByID(World.convenientID[i]);
				if (skill != null) {
					// The image name is built from the skill's icon and colour, with colour offset
					// by one, and resolved to a resource id by name.
					String skillIamgeName = 's' + "_" + skill.icon + "_" + (skill.color + 1);
					skillAniRId = Common.returnIamgeResID(skillIamgeName);
					skillhImage = ViewDraw.createBitmap(ViewDraw.CreatedecodeResource(getResources(),skillAniRId) ,
								ViewDraw.CreatedecodeResource(getResources(),R.drawable.mask28));
				}
				if (skillAniRId > 0) {
					__sd.addState(
							IconImageView_MMO2.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(skillAniRId));
				} else {
					__sd.addState(
							IconImageView_MMO2.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(R.drawable.battle_icon_12_2));
				}
				if(skillhImage != null)
				{
					BitmapDrawable bd = new BitmapDrawable(getResources(),skillhImage);
					__sd.addState(IconImageView_MMO2.ENABLED_STATE_SET,bd);
				}
				else
	        	{
	            	__sd.addState(IconImageView_MMO2.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.battle_icon_12_1));
	        	}
			}// 物品
			else {
				int weaponAniRId = 0;
				itemhImage = null;
				// When the item is in the bag the button is rebuilt with the quantity constructor,
				// replacing the plain one made above, and it gets its id again.
				Item item = World.myPlayer.bag.getItemByID(World.convenientID[i]);
				if (item != null) {
					convenientBg[i] = new IconImageView_MMO2(mainContext, item.quantity, false, true);
					convenientBg[i].setId(i);
					weaponAniRId = Common.returnItemIamgeID(item.bagIcon,item.grade);
					itemhImage = ViewDraw.createBitmap(ViewDraw.CreatedecodeResource(getResources(),weaponAniRId) ,
								ViewDraw.CreatedecodeResource(getResources(),R.drawable.mask32));
				}
				if (weaponAniRId > 0) {
					
					__sd.addState(
							IconImageView_MMO2.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(
									weaponAniRId));
				} else {
					__sd.addState(
							IconImageView_MMO2.ENABLED_SELECTED_STATE_SET,
							getResources().getDrawable(
									R.drawable.battle_icon_13_2));
				}
			
				if(itemhImage != null)
				{
					BitmapDrawable bd = new BitmapDrawable(getResources(),itemhImage);
					__sd.addState(IconImageView_MMO2.ENABLED_STATE_SET,bd);
				}
				else
	        	{
	            	__sd.addState(IconImageView_MMO2.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.battle_icon_13_1));
	        	}
			}
			convenientBg[i].setBackgroundDrawable(__sd);
			convenientBg[i].setSelected(false);
			convenientBg[i].setOnClickListener(battleLayoutOnClickListener);
			this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * convenient_x / 320,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 76 / 320);
			if(!World.isInArenaBattle)
			addView(convenientBg[i], this.params);
			if (i < 3) {
				convenient_x += three_convenientWidth;
			} else {
				convenient_x = (i - 3) * four_convenientWidth + 25;
			}
		}
		// Restores the highlight of a slot left pending from earlier in this battle.
		if (lastConvenientView >= 0 && lastConvenientView <= 7)
			convenientBg[lastConvenientView].setSelected(true);
		//初始化按钮	攻击道具技能
		menuOnlySelectArray = new ImageView[6];
		menuText = new TextView[5];
		// menuOnlySelect
		menuOnlySelectArray[0] = new ImageView(mainContext);
		StateListDrawable _sd = new StateListDrawable();
		_sd.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_11_2));
		_sd.addState(ImageView.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_11_1));
		menuOnlySelectArray[0].setBackgroundDrawable(_sd);
		if (lastConvenientView == VIEW_ID_PLAN_ATTACK) {
			menuOnlySelectArray[0].setSelected(true);
		} else {
			menuOnlySelectArray[0].setSelected(false);
		}
		menuOnlySelectArray[0].setId(VIEW_ID_PLAN_ATTACK);
		menuOnlySelectArray[0].setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 121 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 40 / 320);
		if(!World.isInArenaBattle)
		addView(menuOnlySelectArray[0], params);
		// menu //攻击
		menuText[0] = new TextView(mainContext);
		menuText[0].setTextColor(Color.WHITE);
		menuText[0].setText(Common.getText(R.string.ATTACK));
		menuText[0].setId(VIEW_ID_PLAN_ATTACK);
		menuText[0].setOnClickListener(battleLayoutOnClickListener);
		menuText[0].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 121 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 20 / 320);
		if(!World.isInArenaBattle)
		addView(menuText[0], params);
		// menuOnlySelect //技能
		menuOnlySelectArray[1] = new ImageView(mainContext);
		StateListDrawable __sd = new StateListDrawable();
		__sd.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_12_2));
		__sd.addState(ImageView.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_12_1));
		menuOnlySelectArray[1].setBackgroundDrawable(__sd);
		menuOnlySelectArray[1].setId(VIEW_ID_PLAN_SKILL);
		menuOnlySelectArray[1].setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 40 / 320);
		if(!World.isInArenaBattle)
		addView(menuOnlySelectArray[1], params);
		// menu
		menuText[1] = new TextView(mainContext);
		menuText[1].setTextColor(Color.WHITE);
		menuText[1].setText(Common.getText(R.string.SKILL));
		menuText[1].setId(VIEW_ID_PLAN_SKILL);
		menuText[1].setOnClickListener(battleLayoutOnClickListener);
		menuText[1].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 20 / 320);
		if(!World.isInArenaBattle)
		addView(menuText[1], params);
		// menuOnlySelect
		menuOnlySelectArray[2] = new ImageView(mainContext);
		StateListDrawable ___sd = new StateListDrawable();//道具
		___sd.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_13_2));
		___sd.addState(ImageView.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.battle_icon_13_1));
		menuOnlySelectArray[2].setBackgroundDrawable(___sd);
		menuOnlySelectArray[2].setId(VIEW_ID_PLAN_ITEM);
		menuOnlySelectArray[2].setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 197 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 40 / 320);
		if(!World.isInArenaBattle)
		addView(menuOnlySelectArray[2], params);
		// menu
		menuText[2] = new TextView(mainContext);
		menuText[2].setTextColor(Color.WHITE);
		menuText[2].setText(Common.getText(R.string.ITEM));
		menuText[2].setId(VIEW_ID_PLAN_ITEM);
		menuText[2].setOnClickListener(battleLayoutOnClickListener);
		menuText[2].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 197 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 20 / 320);
		if(!World.isInArenaBattle)
		addView(menuText[2], params);
		// menuOnlySelect
		menuOnlySelectArray[3] = new ImageView(mainContext);
		StateListDrawable sd_ = new StateListDrawable();//防御
		sd_.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_14_2));
		sd_.addState(ImageView.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_14_1));
		menuOnlySelectArray[3].setBackgroundDrawable(sd_);
		menuOnlySelectArray[3].setId(VIEW_ID_PLAN_DEFEND);
		menuOnlySelectArray[3].setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 235 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 40 / 320);
		if(!World.isInArenaBattle)
		addView(menuOnlySelectArray[3], params);
		// menu
		menuText[3] = new TextView(mainContext);
		menuText[3].setTextColor(Color.WHITE);
		menuText[3].setText(Common.getText(R.string.DEFEND));
		menuText[3].setId(VIEW_ID_PLAN_DEFEND);
		menuText[3].setOnClickListener(battleLayoutOnClickListener);
		menuText[3].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 235 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 20 / 320);
		if(!World.isInArenaBattle)
		addView(menuText[3], params);
		// menuOnlySelect
		menuOnlySelectArray[4] = new ImageView(mainContext);//逃跑
		StateListDrawable sd__ = new StateListDrawable();
		sd__.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_15_2));
		sd__.addState(ImageView.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_15_1));
		menuOnlySelectArray[4].setBackgroundDrawable(sd__);
		menuOnlySelectArray[4].setId(VIEW_ID_PLAN_ESCAPE);
		menuOnlySelectArray[4].setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 273 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 40 / 320);
		if(!World.isInArenaBattle)
		addView(menuOnlySelectArray[4], params);
		// menu
		menuText[4] = new TextView(mainContext);
		menuText[4].setTextColor(Color.WHITE);
		menuText[4].setText(Common.getText(R.string.ESCAPE));
		menuText[4].setId(VIEW_ID_PLAN_ESCAPE);
		menuText[4].setOnClickListener(battleLayoutOnClickListener);
		menuText[4].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 273 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 20 / 320);
		if(!World.isInArenaBattle)
		addView(menuText[4], params);

		// menuOnlySelect
		menuOnlySelectArray[5] = new ImageView(mainContext);
		StateListDrawable ss_ = new StateListDrawable();//状态显示
		ss_.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.mainlayout_button_bg));
		ss_.addState(ImageView.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.mainlayout_button_bg));
		menuOnlySelectArray[5].setBackgroundDrawable(ss_);
		menuOnlySelectArray[5].setId(VIEW_ID_AFFICHAGE);
		menuOnlySelectArray[5].setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40
				/ 320, ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 80 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		if(!World.isInArenaBattle)
		addView(menuOnlySelectArray[5], params);
		// Limits a chat message to 40 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(40) };
		// edit text
		inputEditText = new EditText_MMO2(mainContext);
		inputEditText.setSingleLine();
		inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH * 48 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320);
		inputEditText.setFilters(filters);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_15);
		// Channel type 109 shows chatPrivateUser in the hint; other channels show the channel name
		// followed by the chat label.
		if (MainView.chatChannelType == 109)
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType)
					+ ">" + MainView.chatPrivateUser);
		else
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType)
					+ Common.getText(R.string.CHAT) + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Enter or back, on key release only, sends the typed text and closes the chat controls.
		// The text is converted to HTML and back through htmlToString so that only plain text is
		// sent. Returning false lets the key event continue to other handlers.
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						Common.hideKeyboard();
						String sendStrings = Html.toHtml(((EditText_MMO2) v)
								.getText());
						World.sendMsg(Html.fromHtml(
								Common.htmlToString(sendStrings)).toString());
						inputEditText.setText("");
						inputEditText.setVisibility(View.INVISIBLE);
						imfaceView.setVisibility(View.INVISIBLE);
						imchannelView.setVisibility(View.INVISIBLE);
						// The channel picker lives on the activity's root layout, not on this
						// layout, so it is removed from there.
						if (MainView.battleChanelLayout != null
								&& MainView.battleChanelLayout.getParent() != null)
							MainActivity.mainLayout
									.removeView(MainView.battleChanelLayout);
					}
				}
				return false;
			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320,
				ViewDraw.SCREEN_WIDTH * 41 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 44 / 320);
		if(!World.isInArenaBattle)
		addView(inputEditText, params);
		inputEditText.setVisibility(View.INVISIBLE);
		// imfaceView
		imfaceView = new ImageView(mainContext);
		imfaceView.setImageResource(R.drawable.icon_sys_07_1);
		imfaceView.setId(VIEW_ID_IMFACEVIEW);
		imfaceView.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22
				/ 320, ViewDraw.SCREEN_WIDTH * 22 / 320,
				ViewDraw.SCREEN_WIDTH * 278 / 320,
				ViewDraw.SCREEN_WIDTH * 54 / 320);
		if(!World.isInArenaBattle)
		addView(imfaceView, params);
		imfaceView.setVisibility(View.INVISIBLE);
		// imchannelView
		imchannelView = new ImageView(mainContext);
		ChatView.setChannel(MainView.chatChannelType, imchannelView);
		imchannelView.setId(VIEW_ID_IMCHANNELVIEW);
		imchannelView.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 29
				/ 320, ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 49 / 320);
		if(!World.isInArenaBattle)
		addView(imchannelView, params);
		imchannelView.setVisibility(View.INVISIBLE);
		// btnChat
		btnChat = new Button_MMO2(mainContext);
		StateListDrawable ss = new StateListDrawable();//聊天
		ss.addState(Button_MMO2.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.battle_icon_17_2));
		ss.addState(Button_MMO2.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_17_1));
		btnChat.setBackgroundDrawable(ss);
		btnChat.setId(VIEW_ID_BTNCHAT);
		btnChat.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 46 / 320,
				ViewDraw.SCREEN_WIDTH * 7 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 49 / 320);
		if(!World.isInArenaBattle)
		addView(btnChat, params);
		// chatView
		TextView chatView = new TextView(mainContext);
		chatView.setTextColor(Color.WHITE);
		chatView.setText(Common.getText(R.string.CHAT));
		chatView.setId(VIEW_ID_CHATVIEW);
		chatView.setOnClickListener(battleLayoutOnClickListener);
		chatView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
				/ 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 20 / 320);
		if(!World.isInArenaBattle)
		addView(chatView, params);
		// btnDefaultChat
		btnDefaultChat = new Button_MMO2(mainContext);
		StateListDrawable sss = new StateListDrawable();
		sss.addState(Button_MMO2.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.chat_2_2));
		sss.addState(Button_MMO2.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.chat_2_1));
		btnDefaultChat.setBackgroundDrawable(sss);
		btnDefaultChat.setId(VIEW_ID_BTNDEFAULTCHAT);
		btnDefaultChat.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 66 / 320,
				ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 47 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 42 / 320);
		if(!World.isInArenaBattle)
		addView(btnDefaultChat, params);
		TextView DefaultChatView = new TextView(mainContext);
		DefaultChatView.setGravity(Gravity.CENTER);
		DefaultChatView.setTextColor(Color.BLACK);
		DefaultChatView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_12);
		DefaultChatView.setText(AndroidText.TEXT_BATTLE_DEFAULTWORD);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55
				/ 320, ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 47 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 42 / 320);
		if(!World.isInArenaBattle)
		addView(DefaultChatView, params);
		// 快捷聊天
		DefaultChatGroup = new AbsoluteLayout(mainContext);
		// The quick-phrase panel is built now and shown or hidden through setlayoutStatus,
		// starting hidden because useDefaultChat is false.
		initDefaultChatGroup(DefaultChatGroup, mainContext);
		// layout
		this.params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 47 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 278 / 320);
		Common.setlayoutStatus(useDefaultChat, DefaultChatGroup);
		if(!World.isInArenaBattle)
		addView(DefaultChatGroup, this.params);

		battleMessageView = new TextView(mainContext);
		battleMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		battleMessageView.setTextColor(Color.WHITE);
		battleMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		battleMessageView.setGravity(Gravity.CENTER);
		battleMessageView.setText(Html.fromHtml("", ChatMessageView.imgGetter,
				null));
		// Battle messages sit a little below the top edge of the battle's bottom strip. The
		// quick-bar message position is kept 16 design units above that edge in
		// convenientStatusParams.
		battleStatusParams = new AbsoluteLayout.LayoutParams(
				ChatMessageView.PER_ROW_WIDTH,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ChatMessageView.CHAT_X,
				ViewDraw.SCREEN_HEIGHT - BattleAniEngine.BATTLE_LEAVE_HEIGHT
						+ ViewDraw.SCREEN_WIDTH * 10 / 320);
		addView(battleMessageView, battleStatusParams);
		convenientStatusParams = new AbsoluteLayout.LayoutParams(
				ChatMessageView.PER_ROW_WIDTH,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ChatMessageView.CHAT_X,
				ViewDraw.SCREEN_HEIGHT - BattleAniEngine.BATTLE_LEAVE_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 16 / 320);

	}
	/**
	 * Static so other classes can write battle messages and chat lines without holding this
	 * layout.
	 */
	public static TextView battleMessageView = null;
	public static TextView chatMessageView = null;
	public static AbsoluteLayout.LayoutParams convenientStatusParams = null;
	public static AbsoluteLayout.LayoutParams battleStatusParams = null;
	public static final int BATTLE_MESSAGE_TEXT_SIZE = Common.TEXT_SIZE_14;

	//加载快捷聊天
	public void initDefaultChatGroup(AbsoluteLayout g, Context context) {
		// Stacks background pieces and one button per quick phrase. The first piece is 44 units
		// tall, the last 58 and the middle ones 36. With three phrases the pieces sit at y 0, 44
		// and 80, and the buttons at y 8, 44 and 80.
		int bg_y = 0;
		int bg_width = 246;

		int button_y = 8;
		int button_height = 36;
		int button_width = 232;
		int button_x = 8 - 1;

		for (int index = 0; index < AndroidText.DEFAULTWORD.length; index++) {
			ImageView iv = new ImageView(context);
			int standardLayOutHeight = button_height;
			if (index == 0) {
				iv.setBackgroundResource(R.drawable.window_4_1);
				standardLayOutHeight = 44;
			} else if (index == AndroidText.DEFAULTWORD.length - 1) {
				iv.setBackgroundResource(R.drawable.window_4_3_1);
				standardLayOutHeight = 58;
			} else {
				iv.setBackgroundResource(R.drawable.window_4_2);
			}
			params = new AbsoluteLayout.LayoutParams(bg_width * ViewDraw.SCREEN_WIDTH / 320,
					standardLayOutHeight * ViewDraw.SCREEN_WIDTH / 320, 0, bg_y * ViewDraw.SCREEN_WIDTH / 320);
			g.addView(iv, this.params);
			bg_y += standardLayOutHeight;

			Button_MMO2 __btn = new Button_MMO2(context);
			StateListDrawable _sd = new StateListDrawable();
			_sd.addState(IconImageView_MMO2.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_3_2));
			_sd.addState(IconImageView_MMO2.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_3_1));
			__btn.setBackgroundDrawable(_sd);

			// Each button's id is its phrase index, so the one listener sends
			// AndroidText.DEFAULTWORD at that index and then hides the panel.
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					int id = v.getId();
					useDefaultChat = false;
					Common.setlayoutStatus(useDefaultChat, DefaultChatGroup);
					String msg;
					msg = AndroidText.DEFAULTWORD[id];
					World.sendMsg(msg);
				}
			};
			__btn.setOnClickListener(clickListener);
			__btn.setTextColor(Color.BLACK);
			__btn.setText(AndroidText.DEFAULTWORD[index]);
			__btn.setId(index);
			__btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_12);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * button_width / 320,
					ViewDraw.SCREEN_WIDTH * button_height / 320,
					ViewDraw.SCREEN_WIDTH * button_x / 320,
					ViewDraw.SCREEN_WIDTH * button_y / 320);
			g.addView(__btn, this.params);
			button_y += button_height;
		}
	}
	Bitmap TitleBackground = null;
	Bitmap roleHeadBackground = null;
	Bitmap petHead = null;
	Bitmap weaponDamage = null;
	Bitmap hp_bar = null;
	Bitmap mp_bar = null;
	Bitmap iconStatusBg = null;
	Bitmap playerHeadmap = null;
	Bitmap skillhImage = null;
	Bitmap itemhImage = null;


	//初始化战斗状态栏的图片
	public void initBitmap(Context c) {
		// The player's head is copied and mirrored with a horizontal scale of -1 so it faces the
		// other way in the header. It is built only once, while playerHeadmap is null.
		TitleBackground = ViewDraw.readBitMap(c, R.drawable.bg_bar);
		roleHeadBackground = ViewDraw.readBitMap(c, R.drawable.player_4);
		petHead = ViewDraw.readBitMap(c, R.drawable.pet_1);
		weaponDamage = ViewDraw.readBitMap(c, R.drawable.weapondamage_3);
		hp_bar = ViewDraw.readBitMap(c, R.drawable.hp_3);
		mp_bar = ViewDraw.readBitMap(c, R.drawable.mp_3);
		iconStatusBg = ViewDraw.readBitMap(c, R.drawable.bg_playerfight_status);
		if (World.myPlayer != null && playerHeadmap == null
				&& World.myPlayer != null
				&& GameSprite.getHeadImage(World.myPlayer.playerSprite) != null) {
			playerHeadmap = GameSprite.getHeadImage(
					World.myPlayer.playerSprite).getBitmap();
			Matrix matrix = new Matrix();
			matrix.postScale(-1, 1);
			playerHeadmap = Bitmap.createBitmap(playerHeadmap, 0, 0,
					playerHeadmap.getWidth(), playerHeadmap.getHeight(),
					matrix, true);
		}
	}

	/**
	 * Must run before initUI: it wires the view and engine, puts the cursor in mode 0, empties the
	 * shared plan list and resets the engine's pointer data. Outside the arena it also preselects
	 * a quick-bar skill through defaultSkillAttack.
	 */
	public void initData(MainView mainView, BattleAniEngine battleAni,
			boolean isLocalBattle) {
		this.mainView = mainView;
		this.battleAni = battleAni;
		this.isLocalBattle = isLocalBattle;
		this.mainView.cursor = this.mainView
				.updateCursor(0);
		MainView.battlePlan.removeAllElements();
		if (this.battleAni != null) {
			this.battleAni.setShowTime(true);
			this.battleAni.setShadow(null);
			this.battleAni.initPosPointerData();
		}
		curActor = World.myPlayer;
		if(!World.isInArenaBattle)
		defaultSkillAttack();
	}

	/**
	 * Drops references to the controls and static params, then frees the header and toggle
	 * bitmaps.
	 */
	@Override
	public void clean() {
		params = null;
		btnBack = null;
		btnChat = null;
		btnDefaultChat = null;
		DefaultChatGroup = null;
		menuOnlySelectArray = null;
		menuText = null;
		convenientStatusParams = null;
		battleStatusParams = null;
		if (TitleBackground == null) // an arena screen loads none of these
			return;
		TitleBackground.recycle();
		roleHeadBackground.recycle();
		petHead.recycle();
		weaponDamage.recycle();
		hp_bar.recycle();
		mp_bar.recycle();
		iconStatusBg.recycle();
		affichage1.recycle();
		affichage2.recycle();
	}

	/**
	 * Draws the header first, then the status toggle badge at design x 230 to 274 and y 3 to 47.
	 * When status display is on, affichage2 is drawn along with the engine's player status;
	 * otherwise affichage1 is drawn.
	 */
	@Override
	public void drawLayout(Canvas g, int x, int y, Paint p) {

		drawAndroidBattleTitle(g, World.myPlayer, true,
				this.battleAni.isMyPlayerHasBattlePet, p);
		if (this.battleAni.isShowStatus) {
			if (affichage2 != null) {
				g.drawBitmap(affichage2, null, new Rect(
						ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 90 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46
								/ 320, ViewDraw.SCREEN_WIDTH * 47 / 320), null);
				this.battleAni.drawPlayerState(g, p);
			}
		} else {
			if (affichage1 != null) {
				g.drawBitmap(affichage1, null, new Rect(
						ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 90 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46
								/ 320, ViewDraw.SCREEN_WIDTH * 47 / 320), null);
			}
		}
	}

	/**
	 * Draws nothing in arena battles, where TitleBackground stays null. The header strip is 48
	 * design units tall. The player panel starts at x 0 and the pet panel at x 119, the width of
	 * one panel.
	 */
	public void drawAndroidBattleTitle(Canvas c, Player player,
			boolean isInBattle, boolean isPetCanBattle, Paint mPainter) {
		if (player == null || TitleBackground == null)
			return;
		c.drawBitmap(TitleBackground, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH * 320
				/ 320, ViewDraw.SCREEN_WIDTH * 48 / 320), null);
		drawPlayerInfo(c, player, false, 0, mPainter);
		Player pet = (Player) player.pet;
		if (pet != null) {
			drawPlayerInfo(c, pet, true, 119, mPainter);
		}
	}

	/**
	 * x is in design units and shifts the whole panel. The HP bar is drawn from player.get values
	 * 0 and 2, the MP bar from values 1 and 3, and the status icons sit on a strip below them.
	 */
	public void drawPlayerInfo(Canvas c, Player player, boolean ispet, int x,
			Paint mPainter) {
		if (this.roleHeadBackground == null)
			return;
		c.drawBitmap(this.roleHeadBackground, null,
				new Rect(x * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, (x + 119)
						* ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 41 / 320), null);
		// headimage
		int headx = 7;
		int heady = 10;
		if (ispet) {
			headx = x + 11;
			heady = 10;
			c.drawBitmap(this.petHead, null, new Rect(ViewDraw.SCREEN_WIDTH * headx / 320,
					ViewDraw.SCREEN_WIDTH * heady / 320, ViewDraw.SCREEN_WIDTH * (headx + 17) / 320,
					ViewDraw.SCREEN_WIDTH * (heady + 16) / 320), null);
		} else {
			// person
			if (player.sex == 1)
				headx += 2;

			// The head is drawn at its bitmap size scaled to the screen, and only when both
			// ViewDraw.playerHead and the mirrored head exist.
			if (ViewDraw.playerHead != null && this.playerHeadmap != null)
				c.drawBitmap(this.playerHeadmap, null, new Rect(ViewDraw.SCREEN_WIDTH * headx
						/ 320, ViewDraw.SCREEN_WIDTH * heady / 320, ViewDraw.SCREEN_WIDTH
						* (this.playerHeadmap.getWidth() + headx) / 320, ViewDraw.SCREEN_WIDTH
						* (this.playerHeadmap.getHeight() + heady) / 320), null);
			// compute weaponDamaged
			if ((World.playerStatusFlag & 2) != 0) {
				c.drawBitmap(this.weaponDamage, null, new Rect(ViewDraw.SCREEN_WIDTH * 9 / 320,
						ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 27 / 320,
						ViewDraw.SCREEN_WIDTH * 42 / 320), null);
			}
		}
		ViewDraw.drawBar(c, this.hp_bar, player.get((byte) 0),
				player.get((byte) 2), (x + 59) * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 9 / 320, mPainter, 0);
		ViewDraw.drawBar(c, this.mp_bar, player.get((byte) 1),
				player.get((byte) 3), (x + 57) * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 21 / 320, mPainter, 0);

		// 状态图标背景

		c.drawBitmap(this.iconStatusBg, null, new Rect((x + 47)
				* ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, (x + 122)
				* ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 42 / 320), null);
		ViewDraw.drawAndroidStatusIcons(c, player.position, (x + 47)
				* ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, mPainter);
	}
	/**
	 * Routes popup results by layout type: 15 is the item list, which is also passed to the help
	 * handler; 16 is the skill list; 102 is the help view. Action type 2 closes a popup and action
	 * type 1 reports a selection in the handlers below.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		if (layout == null)
			return;
		switch (layout.type) {
		case 15:
			processBattleItemMenu(layout, actionType);
			processFightHelpView(layout, actionType);
			break;
		case 16:
			processBattleSkillMenu(layout, actionType);
			break;
		case 102:
			processFightHelpView(layout, actionType);
			break;
		default:
			break;
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * 战斗中的帮助按钮 @ layout 当前打开的帮助页面 @ actionType 当前帮助页面操作的类型
	 * */
	public void processFightHelpView(MMO2LayOut layout, int actionType) {
		// Help is removed from this layout directly because onClick4BtnHelp added it here.
		if (actionType == 2) {
			this.removeView(layout);
		}
	}

	/**
	 * 当前技能列表 @ layout 当前打开的技能列表页面 @ actionType 当前操作的类型
	 * */
	public void processBattleSkillMenu(MMO2LayOut layout, int actionType) {

		// A close (action 2) removes the table through decHandler message 50 and returns to the
		// menu. A pick (action 1) reads the actor stored with setObj. An unusable skill returns
		// without closing the table, so the player can choose again. A usable one closes it and
		// moves to the skill cursor with the same area rules as defaultSkillAttack.
		if (actionType == 2) {

			Message m = MainView.decHandler.obtainMessage(50, layout);
			MainView.decHandler.sendMessage(m);
			backToMenu();

		} else if (actionType == 1) {
			TableView table = (TableView) layout;
			Player actor = (Player) table.getObj();
			if (actor == null)
				return;
			mainView.skillPos = (byte) table.getSelectPos();
			Skill skill = actor.getSkill(mainView.skillPos);
			byte code = World.canSkillUse(actor, mainView.skillPos);
			if (code != 0) {
				return;
			}
			Message m = MainView.decHandler.obtainMessage(50, layout);
			MainView.decHandler.sendMessage(m);
			if (skill != null && skill.area / 10 == 2) {
				mainView.cursor = mainView
						.updateCursor(1);
			} else {
				mainView.cursor = mainView.updateCursor(
						2, skill.area);
			}
			if (skill != null && skill.area == 6) {
				byte targetPos = Battle.getSkillRangePos(actor.position,
						(byte) mainView.cursor, skill);
				if (targetPos >= 0 && targetPos <= 19) {
					// 伤害范围类的技能
					mainView.cursor = targetPos;
				}
			}
			battleAni.setCursorVisible(true);
			setBattleStep(BATTLE_STEP_SKILL_CURSOR);
		}
	}

	/**
	 * 当前道具列表 @ layout 当前打开的道具列表页面 @ actionType 当前操作的类型
	 * */
	public void processBattleItemMenu(MMO2LayOut layout, int actionType) {
		// A pick that fails isPermissible shows the reason and leaves the table open. Otherwise
		// the table closes and an ally-style cursor in mode 1 opens for the item target.
		if (actionType == 2) {
			Message m = MainView.decHandler.obtainMessage(50, layout);
			MainView.decHandler.sendMessage(m);
			backToMenu();
		} else if (actionType == 1) {
			mainView.bagPos = (byte) ((TableView) layout).getSelectPos();
			StringBuffer errorMessage = new StringBuffer();
			Item item = World.myPlayer.bag.getBagItemBySlot(mainView.bagPos);

			if (item != null && !item.isPermissible(World.myPlayer, errorMessage)) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						errorMessage.toString(), false);
				return;
			}
			Message m = MainView.decHandler.obtainMessage(50, layout);
			MainView.decHandler.sendMessage(m);
			mainView.cursor = mainView
					.updateCursor(1);
			battleAni.setCursorVisible(true);
			setBattleStep(BATTLE_STEP_ITEM_CURSOR);
		}
	}

	/**
	 * 返回菜单
	 * */
	public void backToMenu() {
		// Discards every choice of this turn: the cursor is hidden, shadows are cleared, the
		// shared plan list and both plans are emptied, and the item and escape icons are enabled
		// again. Setting BATTLE_STEP_PLAYER_MENU makes the next tick reopen the player menu.
		// initButtonState then preselects a default action.
		this.battleAni.setShowStatus(false);	
		this.battleAni.setCursorVisible(false);
		this.battleAni.setShadow(null);
		this.battleAni.setCursorValidble(true);
		MainView.battlePlan.removeAllElements();
		playerPlan = null;
		petPlan = null;
		setBtnEscapeAndBtnItemstatus(true);
		setBattleStep(BATTLE_STEP_PLAYER_MENU);
		//设置命令与快捷选择栏状态
		initButtonState();
	}

	/**
	 * Entry point for each game tick. Nothing runs until a battle engine is attached.
	 */
	public void logic(int key) {
		if (this.battleAni != null) {
			this.doBattlePlanLogic(key);
		}
	}

	/**
	 * @ action 菜单动作 攻击，技能，道具，逃跑，防御 执行战斗计划 [玩家][玩家宠物]
	 **/
	public void handleBattlePlan(int action) {
		// Actions: 0 attack, 1 skill, 2 item, 3 defend, 4 escape. Each builds a Control for
		// curActor and the current cursor. A plan made for the player replaces the whole shared
		// list. Then the pet either gets an AI plan or the step goes to 3 so the player picks for
		// it. Finally the list is handed to the local battle, or the plan prompt is cleared once
		// isPlanReady holds.
		Control plan = null;
		if (curActor == null)
			return;
		switch (action) {
		case 0:
			plan = Control.create_BATTLE_ATTACK(curActor.position,
					(byte) mainView.cursor);
			break;
		case 1:
			byte target = (byte) mainView.cursor;
			byte[] targets = null;
			Skill skill = curActor.getSkill(mainView.skillPos);
			if (skill != null) {
				byte myPos = curActor.position;
				// The skill is aimed at the centre position from getSkillRangePos, and it is only
				// accepted when canBattleUse approves the targets around that centre. Otherwise
				// plan stays null and nothing is recorded.
				byte centerPos = Battle.getSkillRangePos(myPos, target, skill);
				targets = Battle.posToTarget(centerPos);
				if (skill.canBattleUse(MainView.battle.modelList, targets)) {
					plan = Control.create_BATTLE_USE_SKILL(myPos, centerPos,
							mainView.skillPos);
				}
			}
			break;
		case 2:
			Item item = World.myPlayer.bag.getItem(mainView.bagPos);
			// Items with area 21 or more are refused across the split at position 10. For example,
			// a player at position 12 aiming at cursor 3 is refused, and so is a player at
			// position 5 aiming at cursor 14.
			if (item.area >= 21 && mainView.cursor < 10
					&& World.myPlayer.position > 10) {
				String strInfo = Common.getText(R.string.CAN_NOT_USE, item.name);
				MainView.alertLayer(Common.getText(R.string.TIPS), strInfo,
						false);
				return;
			} else if (item.area >= 21 && mainView.cursor >= 10
					&& World.myPlayer.position <= 10) {
				String strInfo = Common.getText(R.string.CAN_NOT_USE, item.name);
				MainView.alertLayer(Common.getText(R.string.TIPS), strInfo,
						false);
				return;
			}
			plan = Control.create_BATTLE_USE_ITEM(curActor.position,
					(byte) mainView.cursor, mainView.bagPos);
			// For members or leaders the item plan is also added to the list and the prompt
			// cleared here, before the shared handling below clears the list and adds the plan
			// again.
			if (World.myPlayer.isMember() || World.myPlayer.isLeader()) {
				MainView.battlePlan.add(plan);
				mainView.removePlanItem();
			}
			break;
		case 3:
			plan = Control.create_BATTLE_DEFEND(curActor.position);
			setBattleStep(BATTLE_STEP_START_WAIT);
			break;
		case 4:
			plan = Control.create_BATTLE_ESCAPE(curActor.position);
			setBattleStep(BATTLE_STEP_START_WAIT);
			break;
		default:
			break;
		}
		// found new plan
		if (plan != null) {
			if (curActor == World.myPlayer) {
				MainView.battlePlan.removeAllElements();
			}
			battleAni.setCursorVisible(false);
			MainView.battlePlan.addElement(plan);
			if (curActor == World.myPlayer) {
				playerPlan = plan;
				// pet action
				if (isCanPetPlan()) {
					// When the player setting checked here is off, the pet's plan comes from
					// monsterAI. When it is on, step 3 (BATTLE_STEP_PET_MENU) makes the player
					// choose the pet's command.
					if ( !World.getMyPlayerSetting(268435456)) {
						if (MainView.battle != null
								&& ((Player) World.myPlayer).pet != null) {
							petPlan = MainView.battle
									.monsterAI((Player) ((Player) World.myPlayer).pet);
							if (petPlan != null) {
								MainView.battlePlan.addElement(petPlan);
							}
						}
					} else {
						setBattleStep((byte) 3);
					}
				}
			} else {
				petPlan = plan;
			}
			if (isLocalBattle) {
				// The Vector is copied into an array because setPlan takes a Control array.
				Control [] ccs = new Control [MainView.battlePlan.size()];
				for ( int i = 0 ; i < MainView.battlePlan.size() ; i ++ ) {
					ccs[i] = 	(Control) MainView.battlePlan.elementAt(i);
				}
				
				if (MainView.battle != null) {
					MainView.battle.setPlan(ccs);
				}
			} else {
				if (isPlanReady()) {
					mainView.removePlanItem();
				}
			}
		}
	}

	/**
	 * Steps: START_WAIT counts showMenuTime down to zero; PLAYER_MENU opens the menu through
	 * message 1, or passes to the pet if the player cannot act; PET_MENU opens the pet menu
	 * through message 3 when the pet can act; PET_PLAN sends 102, the value of BATTLE_HIDE_QUICK,
	 * and falls back to attack. Steps without a case, such as PLAYER_PLAN, only animate. The
	 * engine's logic runs on every tick.
	 */
	public int doBattlePlanLogic(int key) {
		switch (this.battlePlanStep) {
		case BATTLE_STEP_START_WAIT:
			mainView.showMenuTime--;
			if (mainView.showMenuTime <= 0) {
				setBattleStep(BATTLE_STEP_PLAYER_MENU);
			}
			break;
		case BATTLE_STEP_PLAYER_MENU:
			curActor = World.myPlayer;

			if (!World.myPlayer.isNormalStatus()) {
				setBattleStep(BATTLE_STEP_PET_MENU);
			} else {
				MainView.battleMenuHandler.sendEmptyMessage(1);
				setBattleStep(BATTLE_STEP_PLAYER_PLAN);
			}
			break;
		case BATTLE_STEP_PET_MENU:
			curActor = (Player) ((Player) World.myPlayer).pet;
			if (isCanPetPlan()) {
				MainView.battleMenuHandler.sendEmptyMessage(3);
				setBattleStep(BATTLE_STEP_PET_PLAN);
			}
			break;
		case BATTLE_STEP_PET_PLAN:
			MainView.battleMenuHandler.sendEmptyMessage(102);
			defaultAttack();
			break;
		case BATTLE_STEP_ATTACK_CURSOR:
		case BATTLE_STEP_SKILL_CURSOR:
		case BATTLE_STEP_ITEM_CURSOR:
		case BATTLE_STEP_STATUS_CURSOR:
			boolean isPressOk = false;
			// In a guild skill attack the tap is simulated at the screen position of the current
			// cursor instead of the last touch point.
			if (World.isGuildBattleSkillAttack) {
				MainView.isPointerReleased = true;
				isPressOk = mainView.pointSelectTarget(
						battleAni.getPosition(mainView.cursor, 0),
						battleAni.getPosition(mainView.cursor, 1));
				doGuildSkillAttack = false;
			} else {
				isPressOk = mainView.pointSelectTarget(MainView.point_x,
						MainView.point_y);
			}
			mainView.clearPointerKey();
			battleAni.setCursor(mainView.cursor);
			battleAni.setCursorVisible(true);
			// The status step only shows the status of whatever is under the cursor and never
			// creates a plan.
			if (this.battlePlanStep == BATTLE_STEP_STATUS_CURSOR) {
				battleAni.setShowStatus(true);
				battleAni.showStatusText();
				break;
			}
			battleAni.setShowStatus(false);
			if (isPressOk) {
				lastConvenientView = -1;
				// The action comes from the cursor step: 0 for attack, 1 for skill, 2 for item.
				int action = 0;
				if (battlePlanStep == BATTLE_STEP_SKILL_CURSOR) {
					action = 1;
				} else if (battlePlanStep == BATTLE_STEP_ITEM_CURSOR) {
					action = 2;
				}
				handleBattlePlan(action);
			}
			updateSkillCursor();
			break;

		}
		battleAni.logic();
		return 0;
	}

	//设置按钮是否可用
	public void setBtnstatus(boolean status) {
		// Toggles clickability of all six command icons and the back button together.
		for (int i = 0; i < this.menuOnlySelectArray.length; i++)
			this.menuOnlySelectArray[i].setClickable(status);
		btnBack.setClickable(status);
	}

	/**
	 * Enables or disables the item and escape icons and shows or hides their labels. It does
	 * nothing if initUI has not built the arrays yet.
	 */
	public void setBtnEscapeAndBtnItemstatus(boolean status) {
		if (menuOnlySelectArray != null && menuText != null) {
			if (menuOnlySelectArray[2] != null && menuOnlySelectArray[4] != null) {
				menuOnlySelectArray[2].setEnabled(status);
				menuOnlySelectArray[4].setEnabled(status);
				if (menuText[2] != null && menuText[4] != null) {
					if (status) {
						menuText[2].setVisibility(View.VISIBLE);
						menuText[4].setVisibility(View.VISIBLE);
					} else {
						menuText[2].setVisibility(View.INVISIBLE);
						menuText[4].setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void logic() {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int action) {
	}

	//更新战斗光标
	public void updateSkillCursor() {
		// Only in the skill cursor step: shades the targets the skill would hit from the current
		// cursor. The cursor is marked invalid when there is no skill or when canBattleUse rejects
		// those targets, which gives the player feedback before confirming.
		if (this.battlePlanStep == BATTLE_STEP_SKILL_CURSOR) {
			battleAni.setShadow(null);
			battleAni.setCursorValidble(true);
			Skill skill = curActor.getSkill(mainView.skillPos);
			byte myPos = curActor.position;
			byte[] targets = null;
			if (skill == null) {
				this.battleAni.setCursorValidble(false);
			} else {
				targets = Battle.getSkillRange(myPos, (byte) mainView.cursor,
						skill);
				if (skill.canBattleUse(World.battleModelList, targets)) {
					battleAni.setShadow(targets);
				} else {
					this.battleAni.setCursorValidble(false);
				}
			}
		}
	}

	/**
	 * Lists each usable bag item, adding " x " and the quantity for stackable items, as table type
	 * 15. The position list is kept on the table so a selected row can be mapped back to a bag
	 * position. With nothing usable, an error alert is shown instead.
	 */
	public void initBattleItemMenu() {
		int posList[] = null;
		posList = World.getMyPlayerCanUseItemList();
		if (posList != null) {
			int length = posList.length;
			String strs[] = new String[length];
			Item item;
			for (int i = 0; i < length; i++) {
				item = World.myPlayer.bag.getItem((short) (posList[i]));
				strs[i] = item.name
						+ (item.isStackable() ? (" x " + item.quantity) : "");
			}
			TableView itemTab = TableView.createTable(mainContext,
					(short) 15, strs, true,
					AndroidText.TEXT_BATTLE_ITEM_LIST, null);
			if (itemTab != null) {
				itemTab.setListener(this);
				Message m = MainView.addHandler.obtainMessage(50, itemTab);
				MainView.addHandler.sendMessage(m);
			}
			itemTab.skillOrItemPosList = posList;
			return;
		}
		MainView.alertLayer(Common.getText(R.string.ERROR),
				Common.getText(R.string.NO_ITEM_USE), false);
	}

	/**
	 * Handles a tap on a quick-bar skill with ID id. Any failure shows the reason and clears
	 * canUseSkill, so a second tap cannot confirm. Code -2 explains either a damaged left-hand
	 * weapon, when the item at bag index 3 suits the skill, or a weapon mismatch; -3 explains a
	 * shortfall. On success the skill is aimed like defaultSkillAttack and canUseSkill is set.
	 */
	public void initBattleSkillMenu(Player actor, int id) {
		int[] posList = null;
		posList = World.getMyPlayerCanUseSkillList(actor);
		if (posList == null) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.NO_SKILL_USE), false);
			canUseSkill = false;
			return;
		} else {
			byte skillPos = actor.getSkillPosByID(id);
			Skill skill = World.myPlayer.getSkill(skillPos);
			if (skill == null) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.NO_SKILL_USE), false);
				canUseSkill = false;
				return;
			} else {
				byte code = World.canSkillUse(actor, skillPos);
				if (code != 0) {
					String skillName = skill.name;
					if (code == -2) {
						Item item = null;
						if (World.myPlayer.bag != null) {
							item = World.myPlayer.bag
									.getItem((short) 3);
						}
						if (item != null && skill.isUsable(item.type)) {
							skillName += ("("
									+ Common
											.getText(R.string.LEFT_HAND_WEAPON)
									+ Common.getText(R.string.HAS_MANGLE) + ")");
						} else {
							skillName += ("("
									+ Common.getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)
									+ ")");
						}
					} else if (code == -3) {
						skillName += ("("
								+ Common.getText(R.string.ERROR_SKILL_NOT_ENOUGH)
								+ ")");
					}
					MainView.alertLayer(Common.getText(R.string.TIPS),
							skillName, false);
					canUseSkill = false;
					return;
				} else {
					// The skill name is announced only outside a guild battle skill attack.
					if (!World.isGuildBattleSkillAttack) {
						battleAni.setBattleMsg(
								Common.getText(R.string.TEXT_CONVENIENT),
								skill.name, true);
						World.isGuildBattleSkillAttack = false;
					}
					if (World.myPlayer != null) {
						mainView.skillPos = skillPos;
						if (skill != null && skill.area / 10 == 2) {
							mainView.cursor = mainView
									.updateCursor(1);
						} else {
							mainView.cursor = mainView.updateCursor(
									2, skill.area);
						}
						if (skill != null && skill.area == 6) {
							byte targetPos = Battle.getSkillRangePos(
									World.myPlayer.position,
									(byte) mainView.cursor, skill);
							if (targetPos >= 0 && targetPos <= 19) {
								// 伤害范围类的技能
								mainView.cursor = targetPos;
							}
						}
						battleAni.setCursorVisible(true);
						setBattleStep(BATTLE_STEP_SKILL_CURSOR);
						canUseSkill = true;
					}
				}
			}
		}
	}

	/**
	 * Handles a tap on a quick-bar item with ID id. The item's bag slot becomes mainView.bagPos. A
	 * forbidden item shows the reason, and a missing item announces that the slot is empty; both
	 * clear canUseItem. A usable item is announced and gets the mode 1 cursor.
	 */
	public void initBattleItemMenu(int id) {
		int[] posList = null;
		Item item;
		posList = World.getMyPlayerCanUseItemList();
		if (posList == null) {
			MainView.alertLayer(Common.getText(R.string.ERROR),
					Common.getText(R.string.NO_ITEM_USE), false);
			return;
		} else {
			mainView.bagPos = (byte) World.myPlayer.bag.getBagSlotPos(id);
			StringBuffer errorMessage = new StringBuffer();
			item = World.myPlayer.bag.getBagItemBySlot(mainView.bagPos);
			if (item != null && !item.isPermissible(World.myPlayer, errorMessage)) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						errorMessage.toString(), false);
				canUseItem = false;
				return;
			} else if(item != null)
			{
				battleAni.setBattleMsg(
						Common.getText(R.string.TEXT_CONVENIENT),
						item.name, true);
				mainView.cursor = mainView
						.updateCursor(1);
				battleAni.setCursorVisible(true);
				setBattleStep(BATTLE_STEP_ITEM_CURSOR);
				canUseItem = true;
				return;
			}else{
				battleAni.setBattleMsg(
						Common.getText(R.string.TEXT_CONVENIENT),
						Common.getText(R.string.CONVENIENTITEM_NONE), true);
						canUseItem = false;
			}

		}
	}

	/**
	 * Builds the full skill table, type 16, for actor. Unusable skills are listed with the reason
	 * appended and flagged false in isCanPointer so their rows cannot be picked. The actor and the
	 * position list are stored on the table for processBattleSkillMenu.
	 */
	public void initBattleSkillMenu(Player actor) {
		int[] posList = null;
		posList = World.getMyPlayerCanUseSkillList(actor);
		// read skill message
		if (posList != null) {
			boolean isCanPointer[] = null;
			int length = posList.length;
			String strs[] = new String[length];
			Skill skill;
			byte code;
			int firstTrueIndex = -1;
			isCanPointer = new boolean[length];
			for (int i = 0; i < length; i++) {
				skill = actor.getSkill((byte) (posList[i]));
				code = World.canSkillUse(actor, (byte) (posList[i]));
				if (code != 0) {
					String skillName = skill.name;
					if (code == -2) {
						Item item = null;
						if (actor.bag != null) {
							item = actor.bag.getItem((short) 3);
						}
						if (item != null && skill.isUsable(item.type)) {
							skillName += ("("
									+ Common
											.getText(R.string.LEFT_HAND_WEAPON)
									+ Common.getText(R.string.HAS_MANGLE) + ")");
						} else {
							skillName += ("("
									+ Common.getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)
									+ ")");
						}
					} else if (code == -3) {
						skillName += ("("
								+ Common.getText(R.string.ERROR_SKILL_NOT_ENOUGH)
								+ ")");
					}
					strs[i] = skillName;
					isCanPointer[i] = false;
				} else {
					strs[i] = skill.name;
					isCanPointer[i] = true;
					if (firstTrueIndex == -1) {
						firstTrueIndex = i;
					}
				}
			}
			TableView skillTab = TableView.createTable(mainContext,
					(short) 16, strs, true,
					AndroidText.TEXT_BATTLE_SKILL_LIST, isCanPointer);
			if (skillTab != null) {
				skillTab.setListener(this);
				Message m = MainView.addHandler.obtainMessage(50, skillTab);
				MainView.addHandler.sendMessage(m);
			}
			skillTab.skillOrItemPosList = posList;
			skillTab.setObj(actor);
		} else {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.NO_SKILL_USE), false);
		}

	}

	/**
	 * Set only by the back button; initButtonState reads it to choose a plain attack over a
	 * quick-bar skill and then clears it.
	 */
	public boolean isBackToMenu = false;

	/**
	 * One listener for every control in this layout. Slot buttons use ids 0 to 7 and other
	 * controls use ids from 1001, so the switch can tell them apart. The guide check can veto any
	 * click before it is handled.
	 */
	class BattleLayoutOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			int id = v.getId();
			if(!World.isCanGuideDoNext(v,null))
			{
				return;
			}
			// Clicking anything other than a quick-bar slot or attack drops the pending highlight,
			// so a later tap cannot confirm a stale choice.
			if (((id > 7 || id < 0) && id != VIEW_ID_PLAN_ATTACK)) {
				if (lastConvenientView >= 0 && lastConvenientView <= 7) {
					convenientBg[lastConvenientView].setSelected(false);
				} else if (lastConvenientView == VIEW_ID_PLAN_ATTACK) {
					menuOnlySelectArray[0].setSelected(false);
				}
				lastConvenientView = -1;
			}
			switch (id) {
			case VIEW_ID_BTNHELP:
				onClick4BtnHelp(v);
				break;
			case VIEW_ID_BTNBACK:
				Common.play(1, 0);
				lastConvenientView = -1;
				isBackToMenu = true;
				backToMenu();
				break;
			// 竞技场跳过动画按钮
			case VIEW_ID_ARENA_BACK:
				onClick4BtnSkipAniinarena();
				break;
			// 跳过按钮
			case VIEW_ID_BTNSKIP:
				onClick4BtnSkipAni();
				break;
			case VIEW_ID_AUTO_BATTLE:
				onClickAutoBattle(v);
				break;
			case VIEW_ID_BTNCHAT:
				onClick4BtnChat(v);
				break;
			case VIEW_ID_PLAN_ATTACK:
				// A second tap on attack sets the tap point to the screen position of the current
				// target and marks the pointer released, so the next cursor step confirms the
				// attack. The point is taken before onClick4PlanAttack recomputes the cursor.
				if (lastConvenientView == id) {
					MainView.point_x = battleAni.getPosition(mainView.cursor, 0);
					MainView.point_y = battleAni.getPosition(mainView.cursor, 1);
					MainView.isPointerReleased = true;
					lastConvenientView = -1;
				} else {
					if(lastConvenientView >= 0 && lastConvenientView <= 7)
						convenientBg[lastConvenientView].setSelected(false);
					lastConvenientView = id;
				}
				onClick4PlanAttack(v);
				break;
			case VIEW_ID_PLAN_SKILL:
				Common.play(1, 0);
				Common.setOnlySelect(1, menuOnlySelectArray);
				initBattleSkillMenu(curActor);
				break;
			case VIEW_ID_PLAN_ITEM:
				Common.play(1, 0);
				Common.setOnlySelect(2, menuOnlySelectArray);
				initBattleItemMenu();
				break;
			case VIEW_ID_PLAN_DEFEND:
				Common.play(1, 0);
				Common.setOnlySelect(3, menuOnlySelectArray);
				handleBattlePlan(3);
				break;
			case VIEW_ID_PLAN_ESCAPE:
				Common.play(1, 0);
				Common.setOnlySelect(4, menuOnlySelectArray);
				handleBattlePlan(4);
				break;
			case VIEW_ID_AFFICHAGE:
				Common.play(1, 0);
				Common.setOnlySelect(AFFICHAGE, menuOnlySelectArray);
				battleAni.setShadow(null);
				mainView.cursor = mainView
						.updateCursor(0);
				setBattleStep(BATTLE_STEP_STATUS_CURSOR);
				break;
			case VIEW_ID_IMFACEVIEW:
				onClick4ImfaceView(v);
				break;
			case VIEW_ID_IMCHANNELVIEW:
				onClick4ImchannelView(v);
				break;
			case VIEW_ID_CHATVIEW:
				onClick4ChatView(v);
				break;
			case VIEW_ID_BTNDEFAULTCHAT:
				Common.play(1, 0);
				useDefaultChat = !useDefaultChat;
				btnDefaultChat.setSelected(useDefaultChat);
				Common.setlayoutStatus(useDefaultChat, DefaultChatGroup);
				break;
			// First tap on an item slot selects and aims the item. A second tap on the same slot,
			// while canUseItem holds, confirms the current target the same way the attack button
			// does.
			case VIEW_ID_ITEM_0:
			case VIEW_ID_ITEM_1:
			case VIEW_ID_ITEM_2:
			case VIEW_ID_ITEM_3:
				if (lastConvenientView == id && canUseItem) {
					int itemID = World.convenientID[id];
					Common.play(1, 0);
					MainView.point_x = battleAni.getPosition(mainView.cursor, 0);
					MainView.point_y = battleAni.getPosition(mainView.cursor, 1);
					MainView.isPointerReleased = true;
					setBattleStep(BATTLE_STEP_ITEM_CURSOR);
					lastConvenientView = -1;
				} else {
					int itemID = World.convenientID[id];
					Common.play(1, 0);
					Common.setOnlySelect(id, convenientBg);
					Common.setOnlySelect(-1, menuOnlySelectArray);
					initBattleItemMenu(itemID);
					lastConvenientView = id;
				}
				break;
			case VIEW_ID_SKILL_0:
			case VIEW_ID_SKILL_1:
			case VIEW_ID_SKILL_2:
			case VIEW_ID_SKILL_3:
				// Same two-tap pattern for skills. During a guild battle skill attack the confirm
				// also sets doGuildSkillAttack and clears isGuildSkillAttackAnimFinish.
				if (lastConvenientView == id && canUseSkill) {
					if(World.isGuildBattleSkillAttack)
					{
						doGuildSkillAttack = true;
						World.isGuildSkillAttackAnimFinish = false;
					}
					int skillID = World.convenientID[id];
					Common.play(1, 0);
					MainView.point_x = battleAni.getPosition(mainView.cursor, 0);
					MainView.point_y = battleAni.getPosition(mainView.cursor, 1);
					MainView.isPointerReleased = true;
					setBattleStep(BATTLE_STEP_SKILL_CURSOR);
					lastConvenientView = -1;
				} else {
					int skillID = World.convenientID[id];
					Common.play(1, 0);
					Common.setOnlySelect(id, convenientBg);
					Common.setOnlySelect(-1, menuOnlySelectArray);
					initBattleSkillMenu(curActor, skillID);
					lastConvenientView = id;
				}
				break;
			default:
				break;
			}
		}
	}

	// 竞技场中跳过动画按钮的处理
	private void onClick4BtnSkipAniinarena() {
		// Sets the shared Common.breakAni flag to skip the arena animation.
		Common.play(1, 0);
		Common.breakAni = true;

	}

	/**
	 * Below level 20 it only shows a tip. Otherwise it flips Common.isSkipAni, updates the check
	 * picture and saves the system settings.
	 */
	private void onClick4BtnSkipAni() {
		Common.play(1, 0);
		if(World.myPlayer.level < 20)	
		{
			MainView.alertLayer(Common.getText(R.string.TIPS), "20级之后才能使用跳过动画的功能！", false);
		}
		else if (btnSkip != null) {
			if (Common.isSkipAni) {
				btnSkip.setBackgroundResource(R.drawable.choice_2);
				Common.isSkipAni = false;
			} else {
				btnSkip.setBackgroundResource(R.drawable.choice_2_1);
				Common.isSkipAni = true;
			}
			Common.saveSystem();
		}
	}

	/**
	 * Opens the input line and the face and channel buttons, refreshes the channel icon and puts
	 * the same channel hint as initUI, with a fixed chat suffix for non-private channels.
	 */
	private void onClick4BtnChat(View v) {
		Common.showKeyBoard();
		inputEditText.setVisibility(View.VISIBLE);
		imfaceView.setVisibility(View.VISIBLE);
		ChatView.setChannel(MainView.chatChannelType, imchannelView);
		imchannelView.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
		if (MainView.chatChannelType == 109)
			inputEditText
					.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + ">"
							+ MainView.chatPrivateUser);
		else
			inputEditText.setHint("<"
					+ ChatView.getChannelString(MainView.chatChannelType) + "聊天>");
	}

	/**
	 * The help view reports back to MainView.battleLayout, which processLayoutAction routes to
	 * processFightHelpView by its type 102.
	 */
	private void onClick4BtnHelp(View v) {
		Common.play(1, 0);
		FightHelpView fightHelpView = new FightHelpView(mainContext,
				(short) 102);
		fightHelpView.setListener(MainView.battleLayout);
		this.addView(fightHelpView);
	}

	/**
	 * Highlights attack, clears target shading and moves to the attack cursor step.
	 */
	private void onClick4PlanAttack(View v) {
		Common.play(1, 0);
		Common.setOnlySelect(0, menuOnlySelectArray);
		battleAni.setCursorValidble(true);
		battleAni.setShadow(null);
		mainView.cursor = mainView.updateCursor(2);
		setBattleStep(BATTLE_STEP_ATTACK_CURSOR);
	}

	/**
	 * Shows the input line and face button without refreshing the channel icon or hint.
	 */
	private void onClick4ChatView(View v) {
		Common.showKeyBoard();
		inputEditText.setVisibility(View.VISIBLE);
		imfaceView.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
	}

	/**
	 * Builds the chat option menu once and caches it in MainView.battleopLayout. Each later tap
	 * toggles it on or off the activity's root layout. Here the first background piece is 58 units
	 * tall, the last 44, and the buttons start at y 22. The menu is placed at raw pixel offsets 75
	 * and 76, not scaled.
	 */
	private void onClick4ImfaceView(View v) {
		Common.hideKeyboard();
		if (MainView.battleopLayout == null) {
			MainView.battleopLayout = new AbsoluteLayout(mainContext);
			int bg_y = 0;
			int bg_width = 246;

			int button_y = 22;
			int button_height = 36;
			int button_width = 232;
			int button_x = 8 - 1;
			for (int index = 0; index < Common.CHAT_OP_MENU.length; index++) {
				ImageView iv = new ImageView(mainContext);
				int standardLayOutHeight = button_height;
				if (index == 0) {
					iv.setBackgroundResource(R.drawable.window_4_3);
					standardLayOutHeight = 58;
				} else if (index == Common.CHAT_OP_MENU.length - 1) {
					iv.setBackgroundResource(R.drawable.window_4_1_1);
					standardLayOutHeight = 44;
				} else {
					iv.setBackgroundResource(R.drawable.window_4_2);
				}
				params = new AbsoluteLayout.LayoutParams(bg_width
						* ViewDraw.SCREEN_WIDTH / 320, standardLayOutHeight
						* ViewDraw.SCREEN_WIDTH / 320, 0, bg_y
						* ViewDraw.SCREEN_WIDTH / 320);
				MainView.battleopLayout.addView(iv, params);
				bg_y += standardLayOutHeight;

				Button_MMO2 __btn = new Button_MMO2(mainContext);
				StateListDrawable _sd = new StateListDrawable();
				_sd.addState(
						IconImageView_MMO2.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_3_2));
				_sd.addState(IconImageView_MMO2.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_3_1));
				__btn.setBackgroundDrawable(_sd);

				// Button ids are indexes into Common.CHAT_OP_MENU. The menu closes before the
				// option is processed against the chat input.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						int id = v.getId();
						MainActivity.mainLayout.removeView(MainView.battleopLayout);
						Common.processOpButton(id, (short) 91,
								inputEditText, mainContext);
					}
				};
				__btn.setOnClickListener(clickListener);
				__btn.setTextColor(Color.BLACK);
				__btn.setText(Common.CHAT_OP_MENU[index]);
				__btn.setId(index);
				__btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(button_width
						* ViewDraw.SCREEN_WIDTH / 320, button_height
						* ViewDraw.SCREEN_WIDTH / 320, button_x
						* ViewDraw.SCREEN_WIDTH / 320, button_y
						* ViewDraw.SCREEN_WIDTH / 320);
				MainView.battleopLayout.addView(__btn, params);
				button_y += button_height;
			}
		}

		if (MainView.battleopLayout != null) {
			if (MainView.battleopLayout.getParent() != null) {
				MainActivity.mainLayout.removeView(MainView.battleopLayout);
			} else {
				params = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 15 * 5,
						76);
				MainActivity.mainLayout.addView(MainView.battleopLayout, params);
			}
		}
	}

	/**
	 * Builds the channel picker once and caches it in MainView.battleChanelLayout. Its body is
	 * four buttons tall including gaps. Unlike the option menu, every tap detaches and re-attaches
	 * it, so it stays shown. All sizes here are raw pixels.
	 */
	private void onClick4ImchannelView(View v) {
		int layout_width = 41;
		int layout_height = ChatView.BUTTON_HEIGHT * 4 + ChatView.PER_INTERVAL
				* 4;
		int layout_x = 0;
		int layout_y = 13;
		if (MainView.battleChanelLayout == null) {
			MainView.battleChanelLayout = new AbsoluteLayout(mainContext);
			ChatView.top = new ImageView(mainContext);
			ChatView.top.setImageResource(R.drawable.window_chat_1);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					layout_width, 13, layout_x, (layout_y - 13));
			MainView.battleChanelLayout.addView(ChatView.top, ChatView.channelParams);
			// body
			ChatView.body = new ImageView(mainContext);
			ChatView.body.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					layout_width, layout_height, layout_x, layout_y);
			MainView.battleChanelLayout.addView(ChatView.body, ChatView.channelParams);
			for (int i = 0; i < 4; i++) {
				ImageView channelButton = new ImageView(mainContext);
				channelButton.setImageResource(ChatView.RES_CHANNEL[i]);
				channelButton.setId(i);
				channelButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The button id, 0 to 3, indexes ChatView.VALUE_CHANNEL for the
								// new channel type. The picker then closes and the icon and hint
								// are refreshed.
								int channelId = ChatView.VALUE_CHANNEL[v
										.getId()];
								MainView.chatChannelType = (short) channelId;
								MainActivity.mainLayout
										.removeView(MainView.battleChanelLayout);
								ChatView.setChannel(
										MainView.chatChannelType,
										imchannelView);
								inputEditText
										.setHint("<"
												+ ChatView.getChannelString(MainView.chatChannelType)
												+ "聊天>");
							}
						});
				ChatView.channelParams = new AbsoluteLayout.LayoutParams(
						29, 35, 6,
						layout_y + (ChatView.PER_INTERVAL + ChatView.BUTTON_HEIGHT)
								* i);
				MainView.battleChanelLayout.addView(channelButton,
						ChatView.channelParams);
			}

			ChatView.bottom = new ImageView(mainContext);
			ChatView.bottom.setImageResource(R.drawable.window_chat_3);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(
					layout_width, 2, layout_x, layout_y + layout_height);
			MainView.battleChanelLayout.addView(ChatView.bottom, ChatView.channelParams);
		}

		if (MainView.battleChanelLayout != null) {
			if (MainView.battleChanelLayout.getParent() != null) {
				MainActivity.mainLayout.removeView(MainView.battleChanelLayout);
			}
		}
		params = new AbsoluteLayout.LayoutParams(
				layout_width,
				layout_height + 35, 2, 76);
		MainActivity.mainLayout.addView(MainView.battleChanelLayout, params);
	}
	
	// 自动战斗开关
	public void onClickAutoBattle(View v) {
		// Flips Common.isAutoBattle, updates the check picture and saves the system settings.
		// Nothing happens if the button was never created.
		Common.play(1, 0);
		if (btnAuto != null) {
			if (Common.isAutoBattle) {
				btnAuto.setBackgroundResource(R.drawable.choice_2);
				Common.isAutoBattle = false;
			} else {
				btnAuto.setBackgroundResource(R.drawable.choice_2_1);
				Common.isAutoBattle = true;
			}
			Common.saveSystem();
		}
	}
	

}
