/*
 * Runs the battle scene: it lays out 20 screen slots, loads the battle's bitmaps and sprites, and
 * animates and paints each Player standing in a slot. The constructor computes slot coordinates
 * from the battle area, fills the static World.battleModelList and gives every model a battle
 * sprite and a death sprite. On each tick, logic() advances model sprites, effect sprites and the
 * two AnimationControl queues. Once all of them are finished, makeBattleAnim() pops the next group
 * of Control records from planSequenceList and turns it into animations and chat-log lines. During
 * that playback, HP bars read modelHp, which updateHpDisplay snapshots and createHPBarEffect
 * steps. draw() paints the map, the models in column order, the controls, the cursor and the HUD,
 * and posts the current battle message to MainView.battleMenuHandler.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;

public class BattleAniEngine {

	// 定义怪物的位置
	public static final byte MAX_POSITION = 20;

	/**
	 * Second index into battlePosition rows; getPosition(pos, COORD_X) returns a slot's x and
	 * COORD_Y its y.
	 */
	public static final byte COORD_X = 0;

	public static final byte COORD_Y = 1;

	/**
	 * Each side has this many rows of two slots, so the usable height is split into five bands in
	 * initBattlePosition and trimmed to whole multiples of five in the constructor.
	 */
	private static final byte MAX_BATTLE_ROW = 5; // 战斗区域的最大行数

	/**
	 * Column ids returned by getPositionColumn: even left slots give 1, odd left slots 2, even
	 * right slots 3 and odd right slots 4.
	 */
	private static final byte POSITION_COLUMN_4 = 4; // 第四排的编号

	private static final byte POSITION_COLUMN_3 = 3;

	private static final byte POSITION_COLUMN_2 = 2;

	private static final byte POSITION_COLUMN_1 = 1; // 第一排的编号

	public static final byte SpriteBaseInitHeight = 40;

	/**
	 * Vertical offset used to place the cursor sprite and the waiting badge above a slot's anchor
	 * point.
	 */
	public static final byte SpriteBaseHeight = 40;

	public static final byte SpriteBaseWidth = 24;

	/**
	 * Upper bound in pixels for petOffsetY, the downward shift of the inner slot in each row.
	 */
	private static final byte SPRITE_PetToPlayer_MAX_HeightDis = 12;

	private static final byte SPRITE_PetToPlayer_WidthDis = 6;

	public static final int STATUS_ICON_WIDTH = 10;

	public static final int STATUS_ICON_HEIGHT = 10;

	public static final int STATUS_ICON_COLUMN = 7;

	/**
	 * Bottom band kept free of slots, scaled to 80 pixels per 320 of screen width, so a 480-wide
	 * screen reserves 120 pixels.
	 */
	public static final int BATTLE_LEAVE_HEIGHT = ViewDraw.SCREEN_WIDTH * 80
			/ 320;// 底部留出的高度

	//记录战斗人物说话记录
	public static String textLast = "";

	/**
	 * Top band above the first slot row, 40 pixels per 320 of width, so 60 on a 480-wide screen.
	 */
	public static final int PLAYER_MESSAGE_HEIGHT = ViewDraw.SCREEN_WIDTH * 40
			/ 320;

	/**
	 * The "what" codes of the messages that draw() posts to battleMenuHandler; 11 is used when
	 * World.isBattleOb() is true.
	 */
	public static final int BATTLE_MESSAGE_UPDATE = 10;

	public static final int OB_MESSAGE_UPDATE = 11;
	// 定义怪物位置的序列
	// 存放怪物位置坐标的集合
	private short[][] battlePosition; // m.position

	// 存放怪物动画的序列
	public Vector animationControlList = new Vector();

	// 存放即将或者正在执行的战斗计划动画
	public Vector battlePlanList = new Vector();

	// 将位置阴影显示在哪?
	private byte[] shadowPosList; // 位置阴影的选择

	/**
	 * Gates both drawCursor and drawApertureRect.
	 */
	public boolean isCursorVisible; // 是否显示光标

	private boolean isDrawBackGround; // 是否绘制背景

	/**
	 * Slot index 0–19 read by drawCursor, drawPlayerState and showStatusText; an index outside
	 * that range makes getPosition return 0 and getPosModel return null.
	 */
	private int cursor; // 光标位置

	/**
	 * When false, drawCursor draws the cannot-select cursor sprite instead of the normal one.
	 */
	private boolean isCursorValidble = true; // 正在绘制的位置生效

	/**
	 * battleX/battleY offset every sprite draw and the HUD; battleWidth/battleHeight centre the
	 * round, time and wait-bar graphics.
	 */
	int battleX, battleY, battleWidth, battleHeight; // 战斗的坐标和宽度,高度

	/**
	 * Recomputed on every logic() tick; it stays true only when no effect sprite and no queued
	 * control remains. It gates makeBattleAnim, the cursor, the target frames, the status panel
	 * and the timer.
	 */
	boolean isAllEnd = true; // 判断所有的战斗动画是否结束

	int spriteCount = 0;

	int planCount = 0;

	int controlCount = 0;

	// 存放执行的战斗计划序列,整个战斗序列数据
	Vector planSequenceList = new Vector();

	// 计算成员的血量问题.
	int[] modelHp = null;

	// 静态变量引用
	public static Message mbattle;

	String helpString;

	long helpTime;

	/**
	 * True when battlePlanList held no control at the last tick; drawTime needs both this and
	 * isAllEnd.
	 */
	boolean isBattlePlanAllEnd;

	/**
	 * Optional; draw() skips the map when it is null.
	 */
	private Map map;

	// 使用快速信息记录
	boolean isConvenient = false;

	// 战斗消息显示
	String battleMsg = null;

	/**
	 * Set by setBattleMsg; draw() keeps the message alive for 2000 ms after it.
	 */
	long messageTime;

	/**
	 * Time of the last post to battleMenuHandler, used to throttle reposting.
	 */
	long messageRefreshTime = 0;

	// 战斗消息的索引
	int battleMsgIndex = 0;

	// 状态画笔
	Paint msgPaint;

	/**
	 * Travel length of the moving wait-bar image; its offset wraps once it reaches barLength - 5.
	 */
	int barLength = 194; // 等待条长度

	/**
	 * Current x offset of the moving wait-bar image; it advances 3 pixels per drawn frame.
	 */
	int position = 0;

	/**
	 * Set by drawPlayer whenever a waiting badge is painted; while true, drawWaitBar shows the
	 * bar.
	 */
	public boolean needWait = false;

	/**
	 * Local battle on the full screen with the given map.
	 */
	public BattleAniEngine(Player[] modelList, Map map) {
		this(modelList, map, false);
	}

	/**
	 * Uses the full screen size as the battle area.
	 */
	public BattleAniEngine(Player[] modelList, Map map, boolean isRemote) {
		this(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, modelList, map,
				isRemote);
	}

	/**
	 * Battle area of a given size with no map.
	 */
	public BattleAniEngine(int _battleWidth, int _battleHeight,
			Player[] modelList) {
		this(_battleWidth, _battleHeight, modelList, null, false);
	}

	/**
	 * Order matters here: slots are computed and cursor sprites are built before any model is
	 * added, because addBattleModel places sprites at slot coordinates and clones its death sprite
	 * from baseCurSprite.
	 */
	public BattleAniEngine(int _battleWidth, int _battleHeight,
			Player[] modelList, Map map, boolean isRemote) {

		// One (x, y) pair per slot, filled by initBattlePosition.
		battlePosition = new short[MAX_POSITION][2]; // 战斗位置的集合(x,y)

		// These five bitmaps live until clear() recycles them.
		roundBackground = ViewDraw.readBitMap(MainView.mainContext,
				R.drawable.bg_round);
		timeBackground = ViewDraw.readBitMap(MainView.mainContext,
				R.drawable.bg_time);
		opponentState = ViewDraw.readBitMap(MainView.mainContext,
				R.drawable.bg_state);
		waitImg1 = ViewDraw.readBitMap(MainView.mainContext,
				R.drawable.battle_wait_bar_1);
		waitImg2 = ViewDraw.readBitMap(MainView.mainContext,
				R.drawable.battle_wait_bar_2);

		// Replaces the static model table, which drops every model from a previous battle; most
		// lookups in this class index into it.
		World.battleModelList = new Player[20]; // 创建队伍的集合

		battleWidth = _battleWidth;
		battleHeight = _battleHeight;

		// Usable height is the area minus the top message band and the bottom reserved band. For
		// example, on a 320x480 screen this gives 480 - 40 - 80 = 360.
		final int playerMessageHeight = PLAYER_MESSAGE_HEIGHT; // 显示信息的高度
		int initX = battleX;
		int initY = battleY + playerMessageHeight;
		int initWidth = battleWidth;
		int initHeight = (battleHeight - playerMessageHeight)
				- BATTLE_LEAVE_HEIGHT;

		int petOffsetY = 0;
		final int minHeight = 200;
		// Above 200 pixels, the height is cut to 200 plus a whole multiple of the row count, and
		// the surplus becomes petOffsetY, capped at 12. With 360, spaceHeight is 32, the height
		// stays 360 and petOffsetY becomes 12; with 207, the height becomes 205 and petOffsetY 5.
		// At 200 or below, the offset is 0.
		if (initHeight > minHeight) {
			int spaceHeight = (initHeight - minHeight) / MAX_BATTLE_ROW;
			if (spaceHeight < 0) {
				spaceHeight = 0;
			}
			initHeight = minHeight + (spaceHeight * MAX_BATTLE_ROW); // 从新计算高度

			petOffsetY = initHeight - minHeight;
			if (petOffsetY >= SPRITE_PetToPlayer_MAX_HeightDis) {
				petOffsetY = SPRITE_PetToPlayer_MAX_HeightDis;
			}
		}

		initBattlePosition(initX, initY, initWidth, initHeight, petOffsetY);

		initBattleCursorSprites(); // 初始化光标精灵
		setCursorVisible(false); // 隐藏光标

		setDrawBackGround(true); // 是否绘制背景

		// 设置战斗地图
		this.setBattleMap(map);

		// Each model is placed by its own position field, not by its index in modelList.
		if (modelList != null) {
			for (int i = 0; i < modelList.length; i++) {
				Player m = modelList[i];
				if (m != null) {
					addBattleModel(m, m.position);
				}
			}

			// 我方的宠物
			if (!World.isBattleOb()) {
				// The pet is expected in the slot beside the player, one higher on the left side
				// and one lower on the right. It is looked up by index in modelList, so the flag
				// is only right when modelList is indexed by position.
				isMyPlayerHasBattlePet = false;
				int petPosition = -1;
				if (isLeftSide(World.myPlayer.position)) {
					petPosition = World.myPlayer.position + 1;
				} else {
					petPosition = World.myPlayer.position - 1;
				}

				if (petPosition >= 0 && petPosition < modelList.length) {
					Player p = modelList[petPosition];
					if (p != null && p.isPet()) {
						isMyPlayerHasBattlePet = true;
					}
				}

				// When the player owns a pet that is not in the fight, outside arena battles, one
				// toast explains why. The checks run in order (HP at 0, hunger at 0, age over the
				// grade limit), so only the first matching reason is shown.
				if (World.myPlayer.hasPet() && (!isMyPlayerHasBattlePet)
						&& (!World.isInArenaBattle)) {
					Player p = (Player) ((Player) World.myPlayer).pet;
					if (p.hp <= 0) {
						String text = Common.getText(R.string.HP)
								+ AndroidText.TEXT_FOR + "0";
						MainView.sendToastHandler(Common
								.getText(R.string.PET)
								+ text
								+ Common.getText(R.string.PET_CANNOT_BATTLE)
								+ AndroidText.TEXT_USE_OUT_BATTLE
								+ AndroidText.TEXT_USE_RECOVER_CURE);
						return;
					}
					if (p.hunger <= 0) {
						String text = Common.getText(R.string.HUNGRY)
								+ AndroidText.TEXT_FOR + "0";
						MainView.sendToastHandler(Common
								.getText(R.string.PET)
								+ text
								+ Common.getText(R.string.PET_CANNOT_BATTLE));
						return;
					}
					if (p.age > Player.getMaxAge(p.grade)) {
						MainView.sendToastHandler(Common
								.getText(R.string.PET)
								+ Common.getText(R.string.PET_AGE_HIGH)
								+ Common.getText(R.string.PET_CANNOT_BATTLE));
						return;
					}
				}

			}
		}

	}

	/**
	 * Returns null for slots outside 0–19 or when no model table exists.
	 */
	public Player getPosModel(int pos) {
		if (pos >= 0 && pos < MAX_POSITION && World.battleModelList != null) {
			return (Player) World.battleModelList[pos];
		}
		return null;
	}

	// 我方的宠物是否在战斗中
	public boolean isMyPlayerHasBattlePet = false;

	/**
	 * Set only by the constructor from the initial model list.
	 */
	public boolean isHasMyPetInBattle() {
		return isMyPlayerHasBattlePet;
	}

	// 释放战斗中使用的资源
	public void clear() {
		// Recycled bitmaps cannot be drawn again, so call this once, after the last draw. Only the
		// sprite references of each model are dropped; the Player objects stay in
		// World.battleModelList.
		roundBackground.recycle();
		timeBackground.recycle();
		opponentState.recycle();
		waitImg1.recycle();
		waitImg2.recycle();

		roundBackground = null;
		timeBackground = null;

		if (World.battleModelList == null) {
			return;
		}

		// 这个地方的动画效果图片全部清空
		for (int i = 0; i < MAX_POSITION; i++) {
			Player m = getPosModel(i);
			if (m != null) {
				m.battleSprite = null;
				m.dieSprite = null; // 玩家死亡的动画效果.
				m.battleEffectSpriteList = null; // 人物动画效果的管理.
			}
		}
		System.gc(); // 把没有使用的内存删除
	}

	// 加载成员到战场中.
	private final void addBattleModel(Player m, byte _position) {
		// Out-of-range slots and null models are ignored silently.
		if (m == null || _position < 0 || _position >= MAX_POSITION) {
			return; // 这个玩家不在战斗区域中
		}

		// 将怪物或者玩家插入
		World.battleModelList[_position] = m;

		// get((byte) 2) serves as maximum HP throughout this class. HP above it is clamped down
		// and hpDisplay is synced, e.g. hp 520 with max 500 becomes 500; HP already below max
		// leaves hpDisplay untouched.
		int hpMax = m.get((byte) 2); // 人物的最大的血量
		if (m.hp >= hpMax) {
			m.hp = hpMax;
			m.hpDisplay = m.hp; // 玩家固定的血量
		}

		// A fresh effect list per model; logic() and drawPlayer call size() on it.
		m.battleEffectSpriteList = new Vector();

		m.position = _position;

		System.gc();

		// 怪物的属性数据
		if (m.isNPC()) // NPC形象
		{
			// The icon, boxed as a Short, keys the three sprite-data maps in World.
			Short key = new Short((short) m.icon);

			byte[] sprData = (byte[]) World.mapSpriteData.get(key);

			byte[][] frData2D = (byte[][]) World.mapSpriteFrsData.get(key);
			byte[][] pngData2D = (byte[][]) World.mapSpritePngsData.get(key);
			Player npc = m;

			// The monster type picks the builder: type 1 uses the sprite-data maps, type 2 uses
			// createSprite and type 3 uses createPetSprite.
			int monsterType = World.getMonsterType(npc.id);
			if (monsterType == 1) {
				m.battleSprite = GameSprite.createSpxSprite(m.icon, sprData,
						pngData2D, frData2D, true);
			} else if (monsterType == 2) // 玩家生成
			{
				// npc
				m.battleSprite = m.createSprite(true);
			} else if (monsterType == 3) // 宠物出现
			{
				// 宠物
				m.battleSprite = m.createPetSprite(true);
			}
			// Falls back to a sprite built from fixed parameters when no builder produced one.
			if (m.battleSprite == null) { // 使用默认数据
				System.out
						.println("\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u9ed8\u8a8d\u5f62\u8c61\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7");
				m.battleSprite = GameSprite.createSpriteByID(0, 1, 0, 0, 250,
						(byte) 0, 750, 0, (byte) 0, (byte) 0, (byte) 0,
						(byte) 0, (byte) 0, 0, (byte) 0, 0, true);
			}

			// atkType 1 switches on setTestMove for NPC sprites; any other value switches it off.
			if (m.battleSprite != null) {
				// 是否设置行动
				if (m.atkType == 1) {
					m.battleSprite.setTestMove(true); // 设置行动
				} else {
					m.battleSprite.setTestMove(false); // 不设置行动
				}
			}
		} else if (m.type == 4) {
			// A non-NPC model of type 4 gets a pet sprite; every other non-NPC model gets a normal
			// sprite.
			m.battleSprite = m.createPetSprite(true);
		} else {
			m.battleSprite = m.createSprite(true);
		}

		// The death sprite is a copy of the cursor template set to animation 2, so
		// initBattleCursorSprites must already have run.
		m.dieSprite = GameSprite.cloneSprite(this.baseCurSprite); // 创建出来动画效果
		m.dieSprite.setCurAnimation(2, -1);

		// Slots 0–9 are mirrored with setRotate(true), for both the body and the death sprite.
		if (isLeftSide(_position)) {
			if (m.battleSprite != null) {
				m.battleSprite.setRotate(true);
			}
			m.dieSprite.setRotate(true);
		}
		if (m.battleSprite != null) {
			m.battleSprite.setSpritePosition(getPosition(_position,
					BattleAniEngine.COORD_X), getPosition(_position,
					BattleAniEngine.COORD_Y));
			// In observer mode, models that are already dead start hidden.
			if (World.isBattleOb() && m.isDead()) {
				m.battleSprite.setSpriteVisible(false);
			}
		}
		m.dieSprite.setSpritePosition(getPosition(_position,
				BattleAniEngine.COORD_X), getPosition(_position,
				BattleAniEngine.COORD_Y));
	}

	// 设置回合时间的表示.
	private boolean isShowTime = true;

	// 设置时间值
	public void setShowTime(boolean flag) {
		isShowTime = flag;
	}

	// 设置光标是否显示
	public void setCursorVisible(boolean flag) {
		isCursorVisible = flag;
	}

	// 显示等待状态的动画效果
	private boolean isShowWaitingStatus = false;

	/**
	 * Drawing the waiting badges also needs the bit for the slot set in
	 * MainView.battle.waitStatus.
	 */
	public void setShowWaitingStatus(boolean flag) {
		isShowWaitingStatus = flag;
	}

	// 是否显示宝宝状态
	public boolean isShowStatus = false;

	/**
	 * While true, drawCursor skips the HP bar and name under the cursor, and draw() keeps
	 * reposting the battle message every frame with no time limit.
	 */
	public void setShowStatus(boolean flag) {
		isShowStatus = flag;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	/**
	 * Slots that drawApertureRect frames with the focus bitmap; null draws no frames.
	 */
	public void setShadow(byte[] shadowPosList) {
		this.shadowPosList = shadowPosList;
	}

	public void setCursorValidble(boolean flag) {
		isCursorValidble = flag;
	}

	// 计算动画效果是否结束
	public boolean isAnimationAllEnd() {
		// Reflects the last logic() tick, not the live state of the queues.
		return isAllEnd;
	}

	// 将直接结束玩家的动画效果,但是控制的动画效果还是存在.
	public void closePlayerAnimation() {
		// Snaps every model to its resting state: HP text catches up with hp, front drawing stops,
		// animation 4 plays, and the sprite returns to its slot.
		for (int i = 0; i < MAX_POSITION; i++) {
			Player m = getPosModel(i);
			if (m != null) {
				m.hpDisplay = m.hp;
				if (m.battleSprite != null) {
					m.battleSprite.setFront(false);
					m.battleSprite.setCurAnimation(4, -1);
					int _position = m.position;
					m.battleSprite.setSpritePosition(getPosition(_position,
							COORD_X), getPosition(_position, COORD_Y));
					// Status 1 or HP at or below 0 hides the sprite; HP above 0 without status 1
					// shows it again, so a revived model reappears.
					if (m.isStatus(1) || m.hp <= 0) {
						m.battleSprite.setSpriteVisible(false); // 看不到这个图标
					}
					if (m.hp > 0 && (!m.battleSprite.isSpriteVisible())
							&& (!m.isStatus(1))) {
						m.battleSprite.setSpriteVisible(true);
					}
				}
				if (m != null && m.battleEffectSpriteList != null) {
					m.battleEffectSpriteList.removeAllElements();
				}
			}
		}
		// All three queues are emptied, including planSequenceList, so any groups not yet played
		// are discarded rather than skipped through.
		animationControlList.removeAllElements();
		planSequenceList.removeAllElements();
		battlePlanList.removeAllElements();
		// 内存的释放
		System.gc();
		isAllEnd = true;
	}

	public void logic() {
		// 跳过动画时直接结束所有动画
		if (!World.isBattleOb()
				&& ((Common.isSkipAni && battlePlanList.size() > 0 && !World.isInArenaBattle) || Common.breakAni)) {
			// Skipping is never applied in observer mode. Common.breakAni ends animations in any
			// battle; Common.isSkipAni does so only outside the arena and only while plan controls
			// are pending.
			closePlayerAnimation();
		}
		// Both flags start true and are cleared below by anything still running this tick.
		isAllEnd = true; // 动画是否全部结束.
		isBattlePlanAllEnd = true; // 战斗是否全部结束.

		// 玩家精灵的动画
		for (int i = 0; i < MAX_POSITION; i++) {
			Player p = (Player) World.battleModelList[i];
			if (p == null || p.battleSprite == null) {
				continue;
			}
			// Each sprite steps once, then up to MainView.skillFPSTime more times while
			// isAnimationIDCheck is false. With skillFPSTime 2, that is at most three steps per
			// tick.
			p.battleSprite.action(); // 肯定要变化
			// 玩家自己的动画效果
			for (int opcount = 0; opcount < MainView.skillFPSTime; opcount++) {
				if (!AnimationControl.isAnimationIDCheck(p.battleSprite)) {
					p.battleSprite.action();
				}
			}
			// 给英雄增加的魔法效果
			int size = p.battleEffectSpriteList.size();
			// Iterating backwards lets removeElement drop a finished sprite without shifting the
			// indexes still to visit. Any effect sprite present this tick keeps isAllEnd false,
			// even if it finishes now.
			for (int j = size - 1; j >= 0; j--) {
				isAllEnd = false;
				GameSprite sprite = null;
				if (p.battleEffectSpriteList.size() > 0) {
					sprite = (GameSprite) (p.battleEffectSpriteList.elementAt(j));
				}
				if (sprite == null) {
					continue;
				}
				sprite.action();
				for (int opcount = 0; opcount < MainView.skillFPSTime; opcount++) {
					if (!AnimationControl.isAnimationIDCheck(sprite)) {
						sprite.action();
					}
				}
				if (!sprite.isMotionAlive()) {
					p.battleEffectSpriteList.removeElement(sprite);
				}
			}
		}

		// 魔法技能控制的动画效果
		for (int i = battlePlanList.size() - 1; i >= 0; i--) {
			AnimationControl control = null;
			if (battlePlanList.size() > 0) {
				control = (AnimationControl) (battlePlanList.elementAt(i));
			}
			if (control == null) {
				continue;
			}
			// Plan controls hold back both flags and get up to skillFPSTime extra steps while not
			// done; they are removed on the tick they finish.
			isAllEnd = false;
			isBattlePlanAllEnd = false;
			control.action();
			for (int opcount = 0; opcount < MainView.skillFPSTime; opcount++) {
				if (!control.isDone()) {
					control.action();
				}
			}
			if (control.isDone()) {
				battlePlanList.removeElement(control);
			}
		}

		// 其它的控制动画
		for (int i = animationControlList.size() - 1; i >= 0; i--) {
			AnimationControl control = null;
			if (animationControlList.size() > 0) {
				control = (AnimationControl) (animationControlList.elementAt(i));
			}
			if (control == null) {
				continue;
			}

			// 播放
			isAllEnd = false;
			// Other controls advance one step per tick and only hold back isAllEnd, so they do not
			// hide the timer.
			control.action();
			if (control.isDone()) {
				animationControlList.removeElement(control);
			}
		}
		// Runs last so it sees this tick's isAllEnd; a new group starts only after everything
		// above has gone quiet.
		makeBattleAnim();
	}

	// 设置帮助
	public void setHelpString(String msg) {
		helpString = msg;
		helpTime = System.currentTimeMillis();
	}

	// 设置动画计划的数据
	public void setPlanSequenceList(Vector v) {
		// A null argument keeps the current list. The given Vector itself is stored and consumed,
		// because makeBattleAnim removes groups from it.
		if (v != null) {
			planSequenceList = v;
		}
	}

	// 去更新现在的血量数据
	public void updateHpDisplay() {
		// Rebuilt on every call, sized to the model table; empty slots hold 0. createHPBarEffect
		// and isDieAfterAnime read it, so it must exist before either runs.
		modelHp = new int[World.battleModelList.length];
		for (int i = 0; i < modelHp.length; i++) {
			Player model = getPosModel(i);
			if (model != null) {
				modelHp[i] = model.hpDisplay;
			}
		}
	}

	// 催生出战斗的动画效果
	private final void makeBattleAnim() {
		// 从计划序列中取出一个来播放效果
		if (planSequenceList == null || planSequenceList.size() == 0
				|| !isAllEnd) {
			return;
		}

		// Plays one group per quiet tick. Displayed HP is snapshotted first so that HP bars in
		// this group start from what the player currently sees.
		updateHpDisplay();

		// 取出控制计划的动画
		Vector animeList = (Vector) planSequenceList.elementAt(0);
		// The group is removed before any early return below, so a group rejected by the arena
		// check is dropped.
		planSequenceList.removeElementAt(0);

		// 将玩家与人物的动画效果,都添加到队伍中去,一起操作
		int numTargetAnime = 0;
		Control actorControl = null; // 主动的攻击
		Vector targetAnimeControls = null;
		int delaytime = 0;
		int numAnime = animeList.size();
		// Shared by target records that belong to no actor, to stagger their floating numbers.
		byte[] affectCount = new byte[MAX_POSITION]; // 受到影响的次数.

		// 玩家的控制动画
		if (World.isInArenaBattle) // 如果是自由比武
		{
			// In the arena, World.Anicount counts groups within World.Round. Once it equals
			// battleControlCount for that round, both round counters advance. For example, with
			// battleControlCount[0] = 3, the fourth group resets Anicount and moves to round 1.
			// Past the last entry, each call drops one group and plays nothing.
			if (World.Round >= World.battleControlCount.length) { // 超过最大的的显示轮数
				return;
			} else if (World.Anicount == World.battleControlCount[World.Round]) { // 超过的动画的个数
				World.Anicount = 0;
				World.Round++; // 回合数的叠加
				MainView.battle.round++;
			}
		}

		for (int i = 0; i < numAnime; i++) {
			Control control = (Control) animeList.elementAt(i);
			if (control == null) {
				continue;
			}

			// A ctype 70 record opens an actor, and its byte3 says how many ctype 70/71-following
			// 71 records belong to it. When the group holds only this record, the actor plays at
			// once with no targets.
			if (control.ctype == 70) {
				actorControl = (Control) control;
				numTargetAnime = control.byte3;
				targetAnimeControls = new Vector();
				if (numAnime == 1) { // 只有自己
					makeBattleActorAnime(actorControl, new Vector(), delaytime);
				}
			} // 玩家主控制的动画效果.
			else if (control.ctype == 71) { // 目标的影响
				Control targetAnime = (Control) control;
				// A ctype 71 record with no pending actor count plays on its own, with no actor
				// control to attach to.
				if (numTargetAnime <= 0) { // 所有的玩家受到影响
					makeBattleTargetAnime(null, targetAnime, affectCount);
				} else {
					// Targets are collected until the count reaches zero; then the actor plays
					// with them. Each actor completed in the group is delayed 11 more than the
					// last, so they play at 0, 11, 22 and so on.
					numTargetAnime--;
					targetAnimeControls.addElement(targetAnime);
					if (numTargetAnime == 0) {
						makeBattleActorAnime(actorControl, targetAnimeControls,
								delaytime);
						delaytime += 11;
					}
				}
			}

		}

		// 在竞技比武的时候添加一条
		if (World.isInArenaBattle) {
			World.Anicount++;
		}

		// Forced false so that nothing else this tick treats the scene as idle; the next logic()
		// tick recomputes it.
		isAllEnd = false; // 动画效果.
	}

	// 角色动作动画
	private final void makeBattleActorAnime(Control actorControl,
			Vector targetControls, int delay) {
		// byte0 is the actor slot and byte2 the action: 1, 3 and 4 run a skill animation against
		// targets; 2 is defend; 5 is escape; 6 is a failed escape; 7 is speech. Any other value
		// does nothing.
		if (actorControl == null) {
			return; // 没有此玩家：退出出来
		}

		int actorAnimeType = actorControl.byte2; // 分析出动画动作是什么？
		Player model;

		// 先将人物动画给它显示,可能进攻动画,可能状态改变
		switch (actorAnimeType) {
		case 1: // 玩家进行攻击
		case 3:
		case 4:
			makeBattleActorAction(actorControl, targetControls, delay);
			break;
		// 防御
		case 2:
			// Defend shows text image 1, then animation 14, and logs a numbered line.
			model = getPosModel(actorControl.byte0);
			AnimationControl
					.createBattleTextImageEffect(this, 1, model, (byte) 1);
			AnimationControl.createBattlePlayerAnimation(this, model,
					14, -99, 1, false);
			addBattleRecord(model, Common.getText(R.string.STATUS_DEFEND),
					true); // 防御动画
			break;
		case 5:
			// Escape hands the slot to createBattleEscapeControl and logs it.
			byte escapePos = actorControl.byte0;
			AnimationControl.createBattleEscapeControl(this, escapePos);
			String escapeStatus = Common.getText(R.string.ESCAPE);
			addBattleRecord(getPosModel(escapePos), escapeStatus, true); // 逃跑动画
			break;
		// 逃跑失败
		case 6:
			// A failed escape plays text image 5 and animation 8, then logs the escape text with
			// the lost suffix.
			model = getPosModel(actorControl.byte0);
			AnimationControl
					.createBattleTextImageEffect(this, 5, model, (byte) 1);
			AnimationControl.createBattlePlayerAnimation(this, model,
					8, 4, 20, false); // 逃跑失败
			addBattleRecord(model,
					Common.getText(R.string.ESCAPE)
							+ Common.getText(R.string.BATTLE_LOST), true);
			break;
		// 喊话
		case 7:
			// Speech shakes the model; the bubble and the log line appear only when there is a
			// message and the battle is not in the arena.
			model = getPosModel(actorControl.byte0);
			AnimationControl.createBattlePlayerShake(this, model, 6);
			if (actorControl.msg != null && (!World.isInArenaBattle)) { // 如果有话的话
				AnimationControl.createBattleChatMessage(this,
						actorControl.byte0, actorControl.msg);
				addBattleRecord(model, actorControl.msg, true);
			}
			break;
		}
	}

	private final void makeBattleActorAction(Control actorControl,
			Vector targetControlList, int delayTime) {
		if (actorControl == null) {
			return;
		}
		// byte0 is the actor slot, byte1 a target code expanded by Battle.posToTarget, and
		// short0–short2 the animation ids handed to createBattleSkill.
		byte actor = actorControl.byte0;
		byte target = actorControl.byte1;
		short anime1 = actorControl.short0;
		short anime2 = actorControl.short1;
		short anime3 = actorControl.short2;

		byte[] targetPos = Battle.posToTarget(target);

		// 人物动画效果.
		AnimationControl actorAnime = AnimationControl.createBattleSkill(this,
				actor, targetPos, anime1, anime2, anime3);
		// Without a skill animation or an actor model, nothing is logged and none of the targets
		// animate.
		if (actorAnime == null) { // 没有这个玩家的动画效果
			return;
		}

		// 选择玩家模型
		Player actorModel = getPosModel(actor);
		if (actorModel == null) { // 没有这个人物
			return;
		}

		// 记录行动的文字
		String actorText;
		// The log line is the actor's message, or the default attack text, followed by the target
		// description from getAreaText; the speech bubble is left out in the arena.
		if (actorControl.msg != null) { // 说话的动画
			if (!World.isInArenaBattle) {
				actorAnime.setChatMessage(actorModel.name, actorControl.msg);
			}
			actorText = actorControl.msg;
			addBattleRecord(actorModel, actorText + AndroidText.TEXT_TO_1
					+ getAreaText(target), true);
		} else { // 普通攻击
			actorText = Common.getText(R.string.GRADE_1)
					+ Common.getText(R.string.ATTACK);
			addBattleRecord(actorModel, actorText + AndroidText.TEXT_TO_1
					+ getAreaText(target), true);
		}

		actorAnime.delay(delayTime); // 延迟播放

		if (targetControlList != null) {
			int i;
			// Per-actor hit counts by slot, used to stagger the floating numbers of repeated hits
			// on one slot.
			byte[] affectCount = new byte[MAX_POSITION]; // 受到影响的次数.
			// 这个地方显示伤害的东西吧伤害数字和闪动的动画显示出来
			// 合并伤害结果
			for (i = 0; i < targetControlList.size(); i++) {
				Control targetControl = (Control) targetControlList.elementAt(i);
				if (targetControl == null) {
					continue;
				}
				// A record whose short0 is ±Short.MAX_VALUE starts a run. Following records with
				// the same byte0–byte3 are summed into int0 and consumed by i++. For example,
				// 32767, 100 and 50 give int0 = 32917, shown as one number. The run ends at the
				// first record that differs.
				if (Math.abs(targetControl.short0) == Short.MAX_VALUE) {
					targetControl.int0 = targetControl.short0;
					int next = i + 1;
					for (int j = next; j < targetControlList.size(); j++) {
						Control nextControl = (Control) (targetControlList
								.elementAt(j));
						if (nextControl == null) {
							continue;
						}
						if (nextControl.byte0 != targetControl.byte0
								|| nextControl.byte1 != targetControl.byte1
								|| nextControl.byte2 != targetControl.byte2
								|| nextControl.byte3 != targetControl.byte3) {
							break;
						}
						targetControl.int0 += nextControl.short0;
						i++;
					}
				}
				makeBattleTargetAnime(actorAnime, targetControl, affectCount);
			}
		}
	}

	// 施展魔法后,目标动画
	private final void makeBattleTargetAnime(AnimationControl actorAnime,
			Control targetControl, byte[] affectCount) {
		if (targetControl == null) {
			return;
		}
		// byte0 is the source slot, byte1 the target slot, byte3 the attribute (0 means HP),
		// short0 the change, short1 an extra value and short2 an optional sprite animation.
		byte sourcePos = targetControl.byte0;
		byte target = targetControl.byte1;
		// 低七位是动画类型,最高位表示是否死亡
		byte animeType = (byte) (targetControl.byte2 & 0x7f);
		// The low seven bits of byte2 give the animation type and the top bit the death flag. For
		// example, byte2 0x8B gives type 11 with isDie true.
		boolean isDie = (byte) (targetControl.byte2 >> 7 & 0x1) == 1 ? true
				: false;
		byte attrID = targetControl.byte3;
		int changeValue = targetControl.short0;
		// A merged sum in int0 replaces short0.
		if (targetControl.int0 != 0) {
			changeValue = targetControl.int0;
		}
		short extraValue = targetControl.short1;
		short anime = targetControl.short2;

		// 玩家
		Player toModel = getPosModel(target);
		// An empty target slot yields nothing, not even a hit count.
		if (toModel == null || affectCount == null) { // 没有选择到角色或者没有影响的角色数据
			return;
		}

		if (target >= 0 && target < affectCount.length) {
			affectCount[target]++;
		}

		if (anime > 0) {
			AnimationControl.createBattleSprite(this, anime, 1, toModel);
		}
		AnimationControl myAnime;
		// Type 11 shows text image 4 and animation 8 with a 3-pixel side offset, mirrored for
		// targets on side 2, and logs a line. Each created animation is attached to the actor's
		// control when there is one.
		if (animeType == 11) { // 未命中
			int xOffsetX = -3;
			if (Battle.getSide(toModel) == 2) {
				xOffsetX = -xOffsetX;
			}
			myAnime = AnimationControl.createBattleTextImageEffect(this, 4,
					toModel, (byte) 1);
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);

			}
			myAnime = AnimationControl.createBattlePlayerAnimation(this,
					toModel, 8, 4, 10, xOffsetX, isDie);
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			}
			addBattleRecord(toModel, Common.getText(R.string.ATTRIBUTE_785),
					false);
		}

		// Type 2 plays animation 11 on the target.
		if (animeType == 2) { // 使用防御动画
			myAnime = AnimationControl.createBattlePlayerAnimation(this,
					toModel, 11, 4, 1, isDie);
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			}
		}

		// Types 10, 13 and 15 play animation 12; those same types and type 2 also shake the
		// target.
		if (animeType == 10
				|| animeType == 13
				|| animeType == 15) {
			myAnime = AnimationControl.createBattlePlayerAnimation(this,
					toModel, 12, 4, 1, isDie);
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			}
		}

		if (animeType == 10
				|| animeType == 13
				|| animeType == 15
				|| animeType == 2) {
			myAnime = AnimationControl.createBattlePlayerShake(this, toModel, 6); // 抖动的动画效果
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			} // 选中人物的加入路线中
		}

		// Type 16 plays the revive animation and treats changeValue as a percentage of max HP. For
		// example, 30 on a 500 max HP target becomes 150, and that converted value also drives the
		// HP bar and number below.
		if (animeType == 16) { // 复活动画
			myAnime = AnimationControl
					.createBattlePlayerRelive(this, target); // 玩家进行复活的动画效果
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			}
			changeValue = ((changeValue * toModel.get((byte) 2)) / 100);
			addBattleRecord(toModel, Common.getText(R.string.RESURRECT_BATTL)
					+ changeValue, true);
		}

		// 这个地方来控制血量的动画效果
		if (attrID == 0 && changeValue != 0) {
			// Attribute 0 means HP: the bar effect updates modelHp, and the number uses the
			// critical style for type 13.
			createHPBarEffect(actorAnime, toModel, target, changeValue);

			myAnime = AnimationControl.createBattleNumEffect(this, changeValue,
					target, animeType == 13); // 使用暴击动画(显示值)
			// Successive hits on one slot rise faster, at -3, -5, -7 and so on, so their numbers
			// do not overlap.
			myAnime.setVSpeed(-3 + -((affectCount[target] - 1) * 2));
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			}

			// Logged as "HP+n" or "HP-n", with the dead status in red when flagged; arena battles
			// skip this log line.
			String battleMsg = "";
			battleMsg = Common.getText(R.string.HP)
					+ (changeValue < 0 ? "" : "+") + changeValue;

			if (isDie) {
				battleMsg += "," + Common.htmlColorString(Common.getText(R.string.STATUS_DEAD), "#ff0000");
			}
			if (!World.isInArenaBattle) {
				addBattleRecord(toModel, battleMsg, false);
			}
		}
		// A per-target message gets a bubble and a numbered log line, except in the arena.
		if (targetControl.msg != null && (!World.isInArenaBattle)) { // 带有属性值的文本
			myAnime = AnimationControl.createBattleChatMessage(this, target,
					targetControl.msg); // 使用动画效果载入一句话
			if (actorAnime != null) {
				actorAnime.addAnimeTarget(myAnime);
			}
			addBattleRecord(toModel, targetControl.msg, true);
		}
	}

	public void setBattleMap(Map m) {
		map = m;
	}

	public void setDrawBackGround(boolean flag) {
		isDrawBackGround = flag;
	}

	// 设置现在的战斗方式
	public void setBattleMsg(String name, String msg, boolean bConvenient) {
		// 设置快速信息
		battleMsg = name + ": " + msg;
		// The message stays visible for 2000 ms from this moment; see draw().
		messageTime = System.currentTimeMillis();
		isConvenient = bConvenient;
	}

	/**
	 * Codes 0–19 name a single slot. For 20–39, 40–59 and 60–79, the slot is the code minus 20, 40
	 * or 60, with area 2, 3 or 4. Code 120 is area 5. Codes 121 and 122 map to area 15 or 25,
	 * depending on whether World.myPlayer is on side 1. For example, 45 gives the name in slot 5
	 * followed by "(" and the area-3 text. Any other code yields only the area-0 text.
	 */
	public String getAreaText(int pos) {
		int area = 0;
		int targetPos = -1;
		Player pSelf = World.myPlayer;
		// 得到自身的信息
		byte playerside = Battle.getSide(pSelf);
		if (pos >= 0 && pos <= 19) {
			String modelText = "";
			Player m = getPosModel(pos);
			if (m != null) {
				modelText = getNameText(m);
			}
			return modelText;
		} else if (pos >= 20 && pos <= 39) {
			area = 2;
			targetPos = pos - 20;
		} else if (pos >= 40 && pos <= 59) {
			area = 3;
			targetPos = pos - 40;
		} else if (pos >= 60 && pos <= 79) {
			area = 4;
			targetPos = pos - 60;
		} else if (pos == 120) {
			area = 5;
		} else if (pos == 121) {
			if (playerside == 1) {
				area = 15;
			} else {
				area = 25;
			}
		} else if (pos == 122) {
			if (playerside == 1) {
				area = 25;
			} else {
				area = 15;
			}
		}
		String modelText = "";
		if (targetPos != -1) {
			Player m = getPosModel(targetPos);
			if (m != null) {
				modelText = getNameText(m);
			}
		}
		return modelText + "(" + Skill.getAreaDesc(area) + ")";
	}

	public void addBattleRecord(Player m, String msg, boolean isAddID) {
		// Nothing is logged when World.battleShowMsg is 0 or the text is null or empty.
		if (World.battleShowMsg == 0 || msg == null || msg.equals("")) {
			return; // 不去显示
		}
		String nameText = getNameText(m);
		// Numbered lines share one counter per engine, so the third numbered line reads "3." plus
		// the coloured name.
		if (isAddID) { // 战斗消息叠加
			battleMsgIndex++;
			nameText = battleMsgIndex + "." + nameText;
		}

		ChatMsg cm = new ChatMsg("", -1,
				"z" + nameText + ":" + msg, (byte) 0);
		MainView.chatAdd(cm);
	}

	public static String getNameText(Player p) {
		if (p == null) {
			return "";
		}

		String nameText = p.name;
		int type = 0;

		// The name is coloured with ChatMsg.getSexColor(0) for models on World.myPlayer's side and
		// getSexColor(1) for the others.
		if (Battle.getSide(World.myPlayer) != Battle.getSide(p)) {
			// 不是友军
			type = 1;
		}

		return Common.htmlColorString(nameText, ChatMsg.getSexColor(type));
	}

	// Canvas提供的绘制方法
	public void draw(Canvas c, Paint mPaint) {
		// Later paints cover earlier ones: map, dim overlay, target frames, round, models,
		// controls, cursor, timer, wait bar.
		if (map != null) {
			map.renderMapBattle(c, false, false, mPaint);
		}

		if (isDrawBackGround) {
			c.drawBitmap(ViewDraw.imgAphla, null, new Rect(battleX, battleY,
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), null);
		}

		drawApertureRect(c, mPaint); // 绘制人物标志
		drawRound(c, mPaint); // 绘制回合
		drawBattlePlayer(c, mPaint);// 绘制出来怪物

		// Other controls are drawn in list order; plan controls below are drawn from last to
		// first.
		for (int i = 0; i < animationControlList.size(); i++) {
			AnimationControl control = (AnimationControl) animationControlList
					.elementAt(i);
			if (control != null) {
				control.draw(c, 0, 0, mPaint);
			}
		}

		for (int i = battlePlanList.size() - 1; i >= 0; i--) {
			AnimationControl control = (AnimationControl) battlePlanList
					.elementAt(i);
			if (control != null) {
				control.draw(c, 0, 0, mPaint);
			}
		}

		// 绘制光标
		drawCursor(c, mPaint);
		drawTime(c, mPaint);
		drawWaitBar(c, mPaint);

		// Within 2000 ms of setBattleMsg, or at any time while isShowStatus is set, the message is
		// reposted at most every 500 ms (every frame with the status overlay). It is only posted
		// when it differs from textLast. arg1 carries the quick-message flag outside observer
		// mode.
		if (battleMsg != null) {
			if (System.currentTimeMillis() - messageTime < 2000
					|| isShowStatus) {
				// 这个地方每隔500毫秒刷新一下
				int refreshTime = 500;
				if (isShowStatus) {
					refreshTime = 0;
				}
				if (System.currentTimeMillis() - messageRefreshTime > refreshTime) {
					if (battleMsg != null) {

						if (!textLast.equals(battleMsg)) {
							if (World.isBattleOb()) {
								mbattle = MainView.battleMenuHandler
										.obtainMessage(OB_MESSAGE_UPDATE,
												battleMsg);
							} else {
								mbattle = MainView.battleMenuHandler
										.obtainMessage(BATTLE_MESSAGE_UPDATE,
												battleMsg);
								mbattle.arg1 = isConvenient ? 1 : 0;
							}
							MainView.battleMenuHandler.sendMessage(mbattle);
						}

					}
					messageRefreshTime = System.currentTimeMillis();
				}
			} else {
				// When the window lapses, the message is cleared and an empty string is posted
				// once so the menu can blank its text.
				battleMsg = null;
				if (World.isBattleOb()) {
					mbattle = MainView.battleMenuHandler.obtainMessage(
							OB_MESSAGE_UPDATE, "");
				} else {
					mbattle = MainView.battleMenuHandler.obtainMessage(
							BATTLE_MESSAGE_UPDATE, "");
				}
				MainView.battleMenuHandler.sendMessage(mbattle);
			}
		}

	}

	Bitmap opponentState = null;

	// 绘制现任宝宝的状态图片.
	public void drawPlayerState(Canvas c, Paint mPaint) {
		// Draws a status panel above the cursor slot, only once animations are idle. The panel
		// starts a third of its width left of the slot and 110 pixels up. It is pushed back inside
		// the right edge with a 5-pixel margin: with a 150-wide bitmap, slot x 300 and screen 320,
		// x moves from 250 to 165.
		if (!isAnimationAllEnd()) {
			return;
		}
		Player player = getPosModel(cursor);
		if (player == null) {
			return;
		}
		int coordx = getPosition(cursor, 0);
		int coordy = getPosition(cursor, 1);

		int x = coordx - opponentState.getWidth() / 3;
		int y = coordy - 110;

		if (x + opponentState.getWidth() > ViewDraw.SCREEN_WIDTH) {
			x = ViewDraw.SCREEN_WIDTH - opponentState.getWidth() - 5;
		}
		c.drawBitmap(opponentState, x, y, null); // 绘制出现来的图片

		// 这个地方绘制出来状态的图片.
		ViewDraw.drawAndroidStatusIcons(c, (byte) cursor, x + 9, y + 2, mPaint);

		int barWidth = 48;
		int barHeight = 5;
		final int hpX = 24;
		final int hpY = 19;
		final int space = 20;
		x += hpX;
		y += hpY;
		// Two bars of 48 pixels: get(0) over get(2), then, 20 pixels lower, get(1) over get(3).
		drawBar(c, player.get((byte) 0), player.get((byte) 2),
				x, y, barHeight, barWidth, 0xEBB31F, mPaint);
		y += space;
		drawBar(c, player.get((byte) 1), player.get((byte) 3),
				x, y, barHeight, barWidth, 0x4FBDE9, mPaint);
	}

	/**
	 * Goes through setBattleMsg, so draw() is what actually posts the status text.
	 */
	public void showStatusText() {
		if (!isAnimationAllEnd()) {
			return;
		}
		Player player = getPosModel(cursor);
		if (player == null) {
			return;
		}
		setBattleMsg(player.name + " " + Common.getText(R.string.STATUS),
				getModelStatusText((byte) cursor), World.isShowConvenient);
	}

	public void drawBar(Canvas c, int value, int maxValue, int x, int y,
			int barHeight, int barWidth, int color, Paint mPaint) {
		int valueWidth;
		// The filled width is proportional to value/maxValue, e.g. 48 * 30 / 120 = 12 pixels; a
		// maxValue of 0 fills the whole bar. The "value/max" text is drawn 22 pixels left of the
		// bar and just below it.
		if (maxValue == 0) {
			valueWidth = barWidth;
		} else {
			valueWidth = (barWidth * value) / maxValue;
		}

		mPaint.setColor(Color.rgb((color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff));
		mPaint.setStyle(Paint.Style.FILL);
		c.drawRect(x, y, x + valueWidth, y + barHeight, mPaint);
		ViewDraw.drawAndroidNumber(c, value + "/" + maxValue, 0, x - 22, y
				+ barHeight + 2, mPaint);
	}

	// 绘制目标怪物
	private final void drawApertureRect(Canvas c, Paint mPaint) {

		// Needs a visible cursor, idle animations and a loaded focus bitmap; each listed slot gets
		// the bitmap centred on it, 4 pixels up.
		if (isCursorVisible && isAnimationAllEnd() && ViewDraw.focus != null) {
			// 绘制瞄准框数组
			if (shadowPosList == null) {
				return;
			}
			for (int i = 0; i < shadowPosList.length; i++) {
				// 人物的坐标
				int cursorX = getPosition(shadowPosList[i], COORD_X);
				int cursorY = getPosition(shadowPosList[i], COORD_Y);

				// 绘制瞄准框
				c.drawBitmap(ViewDraw.focus, cursorX - ViewDraw.focus.getWidth()
						/ 2, cursorY - ViewDraw.focus.getHeight() / 2 - 4, null);
			}
		}
	}

	Bitmap roundBackground = null;
	Bitmap timeBackground = null;
	Bitmap waitImg1 = null;
	Bitmap waitImg2 = null;

	// 绘制回合
	private final void drawRound(Canvas c, Paint mPaint) {
		// Hidden until a Battle exists with a round above 0; the round is shown over a fixed total
		// of 30.
		int round = 0;
		if (MainView.battle != null) {
			round = MainView.battle.round;
		}
		if (round <= 0) {
			return;
		}
		String roundString = round + "/" + 30;

		c.drawBitmap(roundBackground, battleX + battleWidth / 2 - 56, battleY
				+ battleHeight / 2, null);
		mPaint.setTextSize(20.0F);
		ViewDraw.drawBorderString(c, 0X3D2D, 0XFFFBFF, "  回合", battleX
				+ battleWidth / 2 - 30, battleY + battleHeight / 2 + 6, mPaint);
		mPaint.setTextSize(12.0F);
		ViewDraw.drawBorderString(c, 0X3D2D, 0XFFFBFF, roundString, battleX
				+ battleWidth / 2 - 12, battleY + battleHeight / 2
				+ 24 + 3, mPaint);
	}

	// 绘制光标
	private final void drawCursor(Canvas c, Paint mPaint) {
		// The cursor sprite advances once per draw, so its animation speed follows the frame rate.
		if (!isCursorVisible || !isAnimationAllEnd()) {
			return; // 直接退出
		}

		int cursorX = getPosition(cursor, COORD_X); // 得到坐标
		int cursorY = getPosition(cursor, COORD_Y); // 得到坐标

		GameSprite sprite = cursorSprite;
		if (!isCursorValidble) {
			// 错误的光标
			sprite = cursorCannotSelectSprite;
		}

		if (sprite != null) {
			sprite.action();
			sprite.draw(c, cursorX + 2, cursorY - SpriteBaseHeight + 4,
					mPaint);
			// 绘制精灵对象
			if (!isShowStatus) {
				// Below the cursor, the HP bar (only while hpDisplay is above 0) and the name are
				// drawn, unless the status overlay is on or the model has status 1.
				Player curModel = getPosModel(cursor);
				if (curModel != null && (!curModel.isStatus(1))) {
					int maxhp = curModel.get((byte) 2); // 人物的最大血量
					int coordx = cursorX - 15; // 血条绘制的X坐标
					int coordy = cursorY; // 血条绘制的y坐标
					final int HP_HEIGHT = 7;
					final int barHeight_half = HP_HEIGHT / 2;
					coordy -= barHeight_half;
					if (curModel.hpDisplay > 0) {
						drawBattleBar(c, coordx, coordy - 1, 0xFFD329,
								curModel.hpDisplay, curModel.get((byte) 2),
								mPaint); // 绘制出来血量
					}
					// 绘制现在的名字
					mPaint.setTextSize(10.0F);
					int textWidth = ViewDraw.getTextWidth(curModel.name, mPaint);
					ViewDraw.drawBorderString(c, 0X7670, 0XD1EBD6,
							curModel.name, cursorX - textWidth / 2, coordy + 15,
							mPaint); // 名字
				}
			}
		}
	}

	public static void drawBattleBar(Canvas c, int coordx, int coordy,
			int color, int value, int maxValue, Paint mPaint) {
		// A 30x7 frame minus two 1-pixel borders leaves a 26x3 fill area.
		int width = 30;// 设置血条的宽度
		int height = 7;// 设置血条的高度
		mPaint.setColor(Color.rgb(242, 224, 229));
		c.drawRect(coordx, coordy, coordx + width, coordy + height, mPaint);// 绘制外框
		int barX = coordx + 1;
		int barY = coordy + 1;
		int bar_width = width - 2;
		int bar_height = height - 2;
		mPaint.setColor(Color.rgb(62, 1, 46));
		c.drawRect(barX, barY, barX + bar_width, barY + bar_height, mPaint);// 内框
		barX = barX + 1;
		barY = barY + 1;
		bar_width = bar_width - 2;
		bar_height = bar_height - 2;

		// Any positive value shows at least one pixel: 10 of 300 gives 260/300 = 0, which is
		// raised to 1.
		int endbar_width = value * bar_width / maxValue;
		if (value > 0 && endbar_width == 0) {
			endbar_width = 1;
		}
		mPaint.setColor(Color.rgb(145, 66, 79));
		c.drawRect(barX, barY, barX + bar_width, barY + bar_height,
				mPaint);// 血条底色
		mPaint.setColor(Color.rgb((color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff));
		c.drawRect(barX, barY, barX + endbar_width, barY + bar_height,
				mPaint);// 当前血量
	}

	private final void drawWaitBar(Canvas c, Paint mPaint) {
		if (needWait) {
			// The moving image steps 3 pixels per frame and wraps to 0 once position reaches 189,
			// then resumes at 3.
			c.drawBitmap(waitImg1, battleX + battleWidth / 2 - 113,
					ViewDraw.SCREEN_HALF_HEIGHT + 80, mPaint);
			c.drawBitmap(waitImg2, battleX + battleWidth / 2 - 113 + position,
					ViewDraw.SCREEN_HALF_HEIGHT + 83, mPaint);
			if (position >= barLength - 5) {
				position = 0;
			}
			position = position + 3;
		}
	}

	// 绘制时间
	private final void drawTime(Canvas c, Paint mPaint) {
		// Shown only when all animation is idle and isShowTime is set.
		if (!isBattlePlanAllEnd || !isAllEnd || !isShowTime) { // 使用动画结束
			return;
		}

		Battle battle = MainView.battle;
		if (battle == null) {
			return;
		}

		int getPlanTime = battle.getPlanTime(battle.getRound());

		if (getPlanTime <= 0) {
			return;
		}

		// 表示时间
		int min = getPlanTime / 1000;

		// Milliseconds are turned into whole seconds rounded up, so 2500 shows 3 and 2000 shows 2.
		if (min <= 0) {
			min = 0;
		}
		if (getPlanTime % 1000 != 0) {
			min = min + 1;
		}
		// A remainder of 1–39 ms turns the timer off until setShowTime(true) is called again.
		if (min == 1 && getPlanTime < 40) {
			System.out.println("false了?");
			setShowTime(false);
			return;
		}
		c.drawBitmap(timeBackground, battleX + battleWidth / 2 - 56, battleY
				+ battleHeight / 2 - 48, null);
		mPaint.setTextSize(20.0F);
		ViewDraw
				.drawBorderString(c, 0X3D2D, 0XFFFBFF, " 时间", battleX
						+ battleWidth / 2 - 26,
						(battleY + battleHeight / 2 - 48 + 10), mPaint);
		mPaint.setTextSize(12.0F);
		ViewDraw.drawBorderString(c, 0X3D2D, 0XFFFBFF, String.valueOf(min),
				battleX + battleWidth / 2 - 8, battleY + battleHeight / 2
						- 24 + 3, mPaint);
	}

	/**
	 * Template that the cursor sprites and every model's death sprite are cloned from.
	 */
	public GameSprite baseCurSprite;

	private GameSprite cursorSprite; // 光标精灵.

	private GameSprite cursorCannotSelectSprite; // 光标精灵

	private GameSprite cursorRangeSelectSprite; // 光标精灵

	/**
	 * Animation 0 is the normal cursor, 3 the cannot-select cursor and 4 the range cursor.
	 */
	private final void initBattleCursorSprites() {
		baseCurSprite = GameSprite.createSprite(1, true);
		cursorSprite = GameSprite.cloneSprite(baseCurSprite);
		cursorSprite.setCurAnimation(0);

		cursorCannotSelectSprite = GameSprite.cloneSprite(baseCurSprite);
		cursorCannotSelectSprite.setCurAnimation(3);

		cursorRangeSelectSprite = GameSprite.cloneSprite(baseCurSprite);
		cursorRangeSelectSprite.setCurAnimation(4);
	}

	// 绘制出来人物实体
	private final void drawBattlePlayer(Canvas g, Paint mPaint) {
		// 先绘制出来一排,第二排,第三排,第四排
		Vector frontVector = new Vector();
		// Front models are gathered and sorted by y. Columns are painted in the order 1, 2, 4, 3,
		// and the sorted front models are painted again on top of them.
		int i;
		for (i = 0; i < MAX_POSITION; i++) {
			Player p = (Player) World.battleModelList[i];
			if (p != null && p.battleSprite != null && p.battleSprite.isFront()) { // 绘制出来对象的精灵
				frontVector.addElement(p);
			}
		}
		// 排序
		frontVector = sortModelList(frontVector);

		// 绘制出来精灵排
		drawColModel(g, POSITION_COLUMN_1, mPaint); // 绘制出来第一列
		drawColModel(g, POSITION_COLUMN_2, mPaint); // 绘制出来第二列
		drawColModel(g, POSITION_COLUMN_4, mPaint);
		drawColModel(g, POSITION_COLUMN_3, mPaint);

		// 绘制出来人物
		for (i = 0; i < frontVector.size(); i++) {
			Player p = (Player) frontVector.elementAt(i);
			drawPlayer(g, p, mPaint);
		}

	}

	// 绘制出来一定行的信息.
	private final void drawColModel(Canvas g, int _col, Paint mPaint) {
		// Every model in the column is passed on, even without a sprite; drawPlayer's catch blocks
		// absorb the resulting exceptions.
		for (int i = 0; i < MAX_POSITION; i++) {
			Player p = (Player) World.battleModelList[i];
			if (p == null || getPositionColumn(p.position) != _col) {
				continue;
			}
			drawPlayer(g, p, mPaint);
		}
	}

	// 绘制出来单个角色
	private final void drawPlayer(Canvas g, Player p, Paint mPaint) {
		// The body is drawn first, then the death sprite when the body is hidden and the model is
		// dead, then the effect sprites from last to first.
		int j;
		try {
			p.battleSprite.draw(g, battleX, battleY, mPaint); // 绘制出来精灵对象
			// 精灵对象死亡情况.
			if (!p.battleSprite.isSpriteVisible() && p.isDead()) {
				p.dieSprite.draw(g, battleX, battleY, mPaint);
			}
			int size = p.battleEffectSpriteList.size();
			for (j = size - 1; j >= 0; j--) {
				GameSprite sprite = (GameSprite) (p.battleEffectSpriteList
						.elementAt(j));
				sprite.draw(g, battleX, battleY, mPaint);
			}
		} catch (Exception e) {
			j = 0;
		}
		try {
			// The badge appears when the bit for this slot is set in waitStatus; for example,
			// waitStatus 4 marks slot 2.
			if (isShowWaitingStatus && p.battleSprite.isSpriteVisible()
					&& MainView.battle != null
					&& (MainView.battle.waitStatus >> p.position & 1) == 1) {
				g.drawBitmap(ViewDraw.battleWaitStatusOk,
						p.battleSprite.spriteX - 10,
						(p.battleSprite.spriteY - SpriteBaseHeight) - 25, mPaint);
				needWait = true;
			}
		} catch (Exception e) {
			j = 0;
		}
	}

	private final Vector sortModelList(Vector modelList) { // 对所有出现英雄的排序
		Vector temp = new Vector(modelList.size());

		// Insertion sort by ascending spriteY: a model goes before the first entry lower than it,
		// so ties keep their input order and models lower on screen are painted last.
		for (int k1 = 0; k1 < modelList.size(); k1++) { // 取出全部的人物
			Player h1 = (Player) modelList.elementAt(k1); // 取出第一个人物
			int j2;
			for (j2 = 0; j2 < temp.size(); j2++) {
				Player h3 = (Player) temp.elementAt(j2);
				if (!(h1.battleSprite.spriteY < h3.battleSprite.spriteY)) {
					continue;
				}
				temp.insertElementAt(h1, j2); // 将英雄插入到最上方
				break;
			}
			if (j2 == temp.size()) { // 吧角色插入到最后方
				temp.addElement(h1);
			}
		}
		return temp;
	}

	// 根据位置,求区域坐标
	public short getPosition(int position, int _coordXOrY) {
		// Out-of-range slots return 0 instead of throwing.
		if (position >= 0 && position < MAX_POSITION) {
			return battlePosition[position][_coordXOrY];
		}
		return 0;
	}

	// 判断那个地方在左边
	public boolean isLeftSide(byte _position) {
		// Slots 0–9 form the left side and slots 10–19 the right side.
		return _position < (MAX_POSITION / 2);
	}

	// 找到这个位置是哪儿一列
	public int getPositionColumn(byte _position) {
		// For example, slot 4 is column 1, 7 is column 2, 12 is column 3 and 15 is column 4.
		if ((_position & 0x01) == 0) {
			return _position < (MAX_POSITION / 2) ? POSITION_COLUMN_1
					: POSITION_COLUMN_3;
		} else {
			return _position < (MAX_POSITION / 2) ? POSITION_COLUMN_2
					: POSITION_COLUMN_4;
		}
	}

	/**
	 * Each loop pass fills one even slot and the next odd slot of the same row, because position
	 * is incremented inside the body as well as by the loop. After slot 9, row resets and the
	 * right side begins.
	 */
	private void initBattlePosition(int _battleX, int _battleY,
			int _battleWidth, int _battleHeight, int petOffsetY) {
		final int BATTLE_POSITION_X_INC = 30; // 横坐标的距离
		final int POSITION_COLUMN_OFFSET_X = 12;
		final int BATTLE_POSITION_FIRST_X = 54;

		int startInitX = _battleX;
		int startInitY = _battleY;

		final int halfBattleWidth = _battleWidth / 2;
		// On each side, the space left after 54 pixels is split three ways. Slot pairs are
		// spritePositionDis apart, and the inner slot of each row sits petOffsetY lower.
		int spaceWidth = (halfBattleWidth - BATTLE_POSITION_FIRST_X) / 3;
		if (spaceWidth <= 0) {
			spaceWidth = 0;
		}

		final int getHeight = _battleHeight - petOffsetY;
		int pieHeight = getHeight / MAX_BATTLE_ROW;

		final int spritePositionDis = BATTLE_POSITION_X_INC + spaceWidth / 2;

		// 位置
		int row = 0;
		boolean isRight = false;
		for (int position = 0; position < MAX_POSITION; position++) {
			int x = startInitX + spaceWidth + POSITION_COLUMN_OFFSET_X;
			// Example: width 320, height 360, y 40, offset 12 gives spaceWidth 35, pieHeight 69
			// and a spacing of 47. Slot 0 lands at (47,109), slot 1 at (94,121), slot 10 at
			// (226,121) and slot 11 at (273,109).
			int y = startInitY + (row + 1) * pieHeight;

			if (isRight) { // 设置右边
				x = startInitX + _battleWidth
						- (spaceWidth + POSITION_COLUMN_OFFSET_X)
						- spritePositionDis;
				y += petOffsetY;
			}

			battlePosition[position][0] = (short) x;
			battlePosition[position][1] = (short) y;

			position++;

			x = x + spritePositionDis; // 位置
			if (isRight) {
				y -= petOffsetY;
			} else {
				y += petOffsetY;
			}

			battlePosition[position][0] = (short) x;
			battlePosition[position][1] = (short) y;

			row++;

			if (position == (MAX_POSITION / 2 - 1)) {
				isRight = true;
				row = 0;
			}
		}
	}

	public void initPosPointerData() {
		if (battlePosition != null) {
			// Registers a 38x54 touch box per slot, 15 pixels left of and 44 pixels above the slot
			// point, keyed by slot number.
			int offsetPos = 14;
			int offsetPosH = 16;
			int width = offsetPos + SpriteBaseWidth;
			int height = offsetPosH + 38;
			for (int position = 0; position < MAX_POSITION; position++) {
				int x = battlePosition[position][0];
				int y = battlePosition[position][1];
				MainView.addPointerData(new Integer(position), x - 12
						- 3, y - 24 - 4 - offsetPosH, width, height,
						position);
			}
		}
	}

	// 战斗动画之后会不会死
	public boolean isDieAfterAnime(Player targetPlayer, int changeValue) {
		// Reads modelHp without changing it, so updateHpDisplay must have run. For example, 50 HP
		// with a change of -60 reports death.
		boolean isDie = false;
		if (targetPlayer != null) {
			byte toPos = targetPlayer.position;
			int curhp = modelHp[toPos]; // 地方现在的血量
			int endhp = curhp + changeValue;

			// 如果死掉的话
			if (endhp <= 0) {
				isDie = true;
			}
		}

		return isDie;
	}

	// 创造出HP变化的动画效果
	public boolean createHPBarEffect(AnimationControl actorAnimationControl,
			Player targetPlayer, byte toPos, int changeValue) {
		// The result is clamped to 0..max and written back to modelHp, so later hits in the same
		// group start from it. For example, 80/100 with +50 gives 100, and a following -120 gives
		// 0 and death.
		boolean isDie = false;
		if (targetPlayer != null) {
			int maxhp = targetPlayer.get((byte) 2);
			int curhp = modelHp[toPos]; // 地方现在的血量
			int endhp = curhp + changeValue;

			int flag = 0;

			// 如果死掉的话
			if (endhp <= 0) {
				endhp = 0;
				isDie = true;
			} else if (endhp > maxhp) {
				// 如果到极限了.
				endhp = maxhp;
			}

			modelHp[toPos] = endhp;
			// 血量相同
			if (endhp == curhp) {
				// No bar effect is made when the clamped value equals the start, e.g. healing at
				// full HP; the method returns false then.
				return false;
			} else if (changeValue <= 0) {
				// Flag 1 marks a zero or negative change.
				flag = 1;
			}

			AnimationControl anime = AnimationControl.createBattleBarEffect(
					this, targetPlayer, curhp, endhp, maxhp, (byte) flag);
			if (actorAnimationControl != null) {
				actorAnimationControl.addAnimeTarget(anime);
			}
		}
		return isDie;
	}

	public String getModelStatusText(byte pos) {
		String s = null;
		StringBuffer sb = new StringBuffer();
		// Returns null for an out-of-range slot, an empty slot or no current Battle.
		if (pos < 0 || pos >= MAX_POSITION) {
			return s;
		}
		Player m = getPosModel(pos);
		if (m == null) {
			return s;
		}
		Battle battle = MainView.battle;
		if (battle == null) {
			return s;
		}

		// 存在的状态类型的ID
		short[] posStatus = (short[]) battle.getModelStatusByType(pos,
				(byte) 0);
		// Nonzero ids of status type 0 are listed coloured 0xffff, then those of type 1 in
		// 0xff0000, one per line.
		short[] negStatus = (short[]) battle.getModelStatusByType(pos,
				(byte) 1);

		boolean isNormal = true;
		int i;
		if (posStatus != null && posStatus.length > 0) {
			for (i = 0; i < posStatus.length; i++) {
				if (posStatus[i] == 0) {
					continue;
				}
				isNormal = false;
				sb.append(Common.htmlColorString(Common
						.toStatusDesc(posStatus[i]), 0xffff));
				sb.append("\n");
			}
		}

		if (negStatus != null && negStatus.length > 0) {
			for (i = 0; i < negStatus.length; i++) {
				if (negStatus[i] == 0) {
					continue;
				}
				isNormal = false;
				sb.append(Common.htmlColorString(Common
						.toStatusDesc(negStatus[i]), 0xff0000));
				sb.append("\n");
			}
		}

		// When no status id is set, a single fixed text is returned instead.
		if (isNormal) {
			sb.append(Common.getText(R.string.WU));
		}

		s = sb.toString();
		return s;
	}
}
