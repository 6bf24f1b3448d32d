package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.ddle.pay.OrderStatus;
import com.dj.empireCn.R;
import com.perception.soc.hk.MainActivity;

import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AchievementView;
import caltetec.android.view.ArenaView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EquipView;
import caltetec.android.view.DailyMissionView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.ExchangeCodeView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.MissionView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.PointerData;
import caltetec.android.view.PromotionView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SettingView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.StallView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;
import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.ChatView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.WorldMapLayout;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.WorldWarView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.FarmStoreView;

/**
 * The game's base view, lying under every layout in MainActivity.mainLayout. Its loop runs on the
 * UI thread while it is attached: it feeds server replies to handleResponse, switches stages and
 * runs the map, the battle and the layouts; its onDraw paints the map or the battle and then every
 * layout's drawLayout.
 */
public class MainView extends View implements LayoutListener {
	private static final int TICK_MS = 50;
	private static final int STAGE_MENU = 5, STAGE_CHAR_LIST = 7, STAGE_JUMP = 11, STAGE_CREATE_ROLE = 16,
			STAGE_WORLD = 20, STAGE_BATTLE = 27, STAGE_LEAVE_OB = 45;
	/** awaited reply types (stubs/PROTOCOL.md) */
	private static final int CONN_LOGIN = 3, CONN_NOTICE = 4, CONN_WORLD = 13, CONN_CONTROL = 15, CONN_BATTLE = 30;

	public static Context mainContext;
	private static final Paint paint = new Paint();
	private static TextView bottomToast;
	private static int loadingConnState;

	public static Handler addHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message m) {
			if (m.obj instanceof MMO2LayOut)
				MainActivity.mainView.addLayout((MMO2LayOut) m.obj);
		}
	};
	public static Handler decHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message m) {
			if (m.what == MMO2LayOut.TYPE_TOAST_ALERT_VIEW_BOTTOM) {
				if (bottomToast != null)
					MainActivity.mainLayout.removeView(bottomToast);
				bottomToast = null;
			} else if (m.obj instanceof MMO2LayOut)
				MainActivity.mainView.deleteLayout((MMO2LayOut) m.obj);
		}
	};
	/** 7 missions changed, 12 money changed: the HUD refreshes itself on its next draw. */
	public static Handler updateMainLayoutHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message m) {
			MainView v = MainActivity.mainView;
			if (v != null)
				v.invalidate();
		}
	};
	// stages and layouts
	public static int gStage, eventNextStage, viewType;
	public int layoutNextStage;
	public static MissionView missionView;
	public static PlayerInfoView playerInfoLayout;
	public MailContactPlayerView mailContactPlayerView;
	// login
	public static int charListIndex, serverType, loadingCounter;
	public static String HTTP_SERVER, TCP_SERVER, loginplayername;
	public static boolean isNetError, isRegionLogin, isUseLastLoginStage;
	public static Vector playerCharaList = new Vector();
	public static Vector<Item> Getitemlist = new Vector<Item>();
	public String tempLakooId, tempe_mail;
	// shop, items
	public static int buyOrderPage, marketPage, fromwhat_tab, Auto_type, Auto_Add_point, selectid;
	public static boolean isArenaView, isplayerskillshop, ispetskillshop;
	public static byte op, selectplace, mode, locked, weapon_slotPos, gem_slotPos, gem_power2;
	public static short selectPos, gem_powerValue2, homeStoreQuantity;
	public int shopPayType, shopCityChildType, shopCityVIPChildType;
	// chat
	public static short chatChannelType = 116, selectChannelType = 97;
	public static AbsoluteLayout battleChanelLayout, channelLayout, obChannelLayout, battleopLayout, opLayout, obopLayout;
	public static View chatViewfaceLayout, mainViewfaceLayout, battleViewfaceLayout, obViewfaceLayout;
	public static Vector allChatMsg = new Vector(), battleMsg = new Vector();
	public static String chatPrivateUser = "";
	public static int chatScrollY;
	public static boolean isScroll;
	// battle
	public static Battle battle;
	public static BattleAniEngine battleAni;
	public static BattleLayout battleLayout;
	public static Vector battlePlan = new Vector(), animeList = new Vector();
	public static int skillFPSTime;
	public static String arenabattlelog = "";
	private static final Hashtable battlePointer = new Hashtable();
	/** 1/3 the player's or pet's menu, 102 hides the quick bar; 10/11 the battle's message line. */
	public static Handler battleMenuHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message m) {
			if (m.what == BattleAniEngine.BATTLE_MESSAGE_UPDATE || m.what == BattleAniEngine.OB_MESSAGE_UPDATE) {
				TextView line = m.what == BattleAniEngine.OB_MESSAGE_UPDATE ? OBLayout.battleMessageView : BattleLayout.battleMessageView;
				BattleAniEngine.textLast = (String) m.obj;
				if (line != null)
					line.setText(Html.fromHtml((String) m.obj, ChatMessageView.imgGetter, null));
			} else if (battleLayout != null && m.what == 102)
				battleLayout.hideQuickControl();
			else if (battleLayout != null) {
				battleLayout.setBattleButtonStatus(m.what);
				battleLayout.setBtnstatus(true);
			}
		}
	};

	public int cursor, showMenuTime, skillLayoutScollY;
	public byte skillPos, bagPos;
	// touch
	public static int point_x, point_y, flingDir, pressNPCgx, pressNPCgy;
	public static boolean isPointerReleased, isPress;
	// targets, social, missions
	public static int gTarget, gAction, myRank = -1, sort, browsePlayerListPage, friendListType, chooseWhichToplist;
	public static boolean isArenainfo, isnearinfo, iscompletemission;
	public static ActivityData[] actionNoticeAbList;
	public static int selectMissionID, dailyMissionSelectId, dailyMissionRefreshTime;
	public static NPC tempNPC;
	public boolean isShowSkill, isSubMission;
	// sound
	public static int soundEffectPercent = 100;
	public static MMO2Player musicPlayer;

	private final Vector<MMO2LayOut> layouts = new Vector<MMO2LayOut>();
	private final GestureDetector gesture;
	private final Runnable loop = new Runnable() {
		public void run() {
			tick();
			postDelayed(this, TICK_MS);
		}
	};

	public MainView(Context context) {
		super(context);
		mainContext = context;
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) > Math.abs(vy))
					flingDir = vx < 0 ? 3 : 4;
				return false;
			}
		});
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(loop);
	}

	protected void onDetachedFromWindow() {
		removeCallbacks(loop);
		super.onDetachedFromWindow();
	}

	// ------------------------------------------------------------------ loop, drawing, touch

	private void tick() {
		byte[] response;
		while ((response = World.getResponse()) != null)
			handleResponse(response);
		int s = layoutNextStage;
		layoutNextStage = 0;
		if (s != 0)
			changeStage(s);
		s = eventNextStage;
		eventNextStage = 0;
		if (s != 0)
			changeStage(s);
		if (loadingConnState != 0 && loadingCounter < 100)
			loadingCounter++;
		if (battle != null && battleAni != null)
			battleTick();
		else if (gStage == STAGE_WORLD && World.map != null) {
			World.map.logic();
			mapLogic();
		}
		for (int i = layouts.size() - 1; i >= 0; i--)
			if (i < layouts.size())
				layouts.elementAt(i).logic();
		invalidate();
	}

	protected void onDraw(Canvas c) {
		if (battleAni != null)
			battleAni.draw(c, paint);
		else if (gStage == STAGE_WORLD && World.map != null) {
			World.map.setCameraToPlayer(World.myPlayer);
			fillRowModel(World.map);
			int save = c.save();
			c.translate(0, ViewDraw.SCREEN_OFFSET_Y);
			World.map.renderMap(c, false, paint);
			c.restoreToCount(save);
		}
		for (int i = 0; i < layouts.size(); i++)
			layouts.elementAt(i).drawLayout(c, 0, 0, paint);
	}

	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		byte status = (byte) (a == MotionEvent.ACTION_DOWN ? 1 : a == MotionEvent.ACTION_MOVE ? 2 : a == MotionEvent.ACTION_UP ? 3 : 0);
		gesture.onTouchEvent(e);
		point_x = (int) e.getX();
		point_y = (int) e.getY();
		if (status == 3)
			isPointerReleased = true;
		MMO2LayOut top = (MMO2LayOut) getFirstLayout();
		if (top != null)
			top.handlePointerKey(e.getX(), e.getY(), status);
		if (status == 3)
			flingDir = 0;
		return true;
	}

	// ------------------------------------------------------------------ layout stack

	public void setLayout(MMO2LayOut layout) {
		while (layouts.size() > 0)
			deleteLayout(layouts.lastElement());
		addLayout(layout);
	}

	public void addLayout(MMO2LayOut layout) {
		if (layout == null || layouts.contains(layout))
			return;
		if (layout.getParent() == null)
			MainActivity.mainLayout.addView(layout, MainActivity.mainLP);
		layouts.addElement(layout);
	}

	public void deleteLayout(MMO2LayOut layout) {
		if (layout == null)
			return;
		layouts.removeElement(layout);
		if (layout.getParent() == MainActivity.mainLayout)
			MainActivity.mainLayout.removeView(layout);
		layout.clean();
	}

	public void closeLayout() {
		View top = getFirstLayout();
		if (top != null && !(top instanceof MainLayout))
			deleteLayout((MMO2LayOut) top);
	}

	/** Closes every window above the world HUD. */
	public void closeAllLayout() {
		for (int i = layouts.size() - 1; i >= 0; i--)
			if (!(layouts.elementAt(i) instanceof MainLayout) && layouts.elementAt(i) != battleLayout)
				deleteLayout(layouts.elementAt(i));
	}

	/** The top layout; layouts that took themselves off the screen (EventMissionView.closeUi) leave the stack here. */
	public View getFirstLayout() {
		while (!layouts.isEmpty() && layouts.lastElement().getParent() == null)
			layouts.removeElementAt(layouts.size() - 1);
		return layouts.isEmpty() ? null : layouts.lastElement();
	}

	public void setLayoutNextStage(int stage) {
		layoutNextStage = stage;
	}

	private void changeStage(int stage) {
		switch (stage) {
		case STAGE_CHAR_LIST:
			gStage = STAGE_CHAR_LIST;
			charListIndex = 0;
			showLayout(new CharListView(getContext(), MMO2LayOut.TYPE_CHAR_LIST_VIEW), true);
			World.doSend(World.requestLogin());
			setLoadingConnState(CONN_LOGIN);
			break;
		case STAGE_JUMP:
			closeAllLayout();
			World.doSend(World.requestWorldUpdate(World.getLoginBlock(), Control.getSingleListHex(false), false, false));
			setLoadingConnState(CONN_WORLD);
			break;
		case STAGE_BATTLE:
			if (battle == null) {
				World.doSend(World.requestMonsterBattleData(World.battleGroupID));
				setLoadingConnState(CONN_BATTLE);
				break;
			}
			openBattle();
			break;
		case STAGE_LEAVE_OB:
			if (World.myPlayer != null)
				World.myPlayer.mode = Model.MODE_NORMAL;
			endBattle();
			break;
		default:
			gStage = stage;
		}
	}

	/** Shows the world HUD on an empty stack: the game is on the map. */
	private void enterWorld() {
		gStage = STAGE_WORLD;
		showLayout(new MainLayout(getContext(), MMO2LayOut.TYPE_WORLD_VIEW), true);
	}

	private void endBattle() {
		if (battleLayout != null)
			deleteLayout(battleLayout);
		if (battleAni != null)
			battleAni.clear();
		battleLayout = null;
		battleAni = null;
		battle = null;
		battlePhase = 0;
		battlePlan.removeAllElements();
		battlePointer.clear();
		if (World.myPlayer != null) {
			World.myPlayer.mode = Model.MODE_NORMAL;
			enterWorld();
		}
	}

	private void showLayout(MMO2LayOut l, boolean replace) {
		l.setListener(this);
		if (replace)
			setLayout(l);
		else
			addLayout(l);
	}

	private static void postLayer(int what, MMO2LayOut l, LayoutListener listener) {
		if (l == null)
			return;
		l.setListener(listener);
		addHandler.sendMessage(addHandler.obtainMessage(what, l));
	}

	// ------------------------------------------------------------------ dialogs and toasts

	/** Shows a one-button message (a MessageView on handler code 12) and returns it. */
	public static MMO2LayOut alertLayer(String title, String message, boolean b) {
		MessageView v = MessageView.getShowTextLayer(title, message, MMO2LayOut.TYPE_ALERT, b);
		postLayer(MMO2LayOut.TYPE_ALERT, v, MainActivity.mainView);
		return v;
	}

	/** The recharge wait: closing it looks in the mailbox for the recharge result. */
	public static void startWaiting(boolean b) {
		MMO2LayOut l = alertLayer(AndroidText.TEXT_CHARGE, AndroidText.TEXT_RECHARGE_MAIL, b);
		if (l != null)
			addHandler.post(new RechargeWaitDecorator(l));
	}

	private static void checkBagFull() {
		Player p = World.myPlayer;
		if (p != null && p.bag != null && p.repeatShowBagIsFull && p.bag.countFreePos() <= 0) {
			MMO2LayOut l = alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.BAG_FULL_TIPS), false);
			if (l != null)
				addHandler.post(new BagFullCheckBoxAdder(l));
		}
	}

	public static void showToast(String text) {
		Toast.makeText(mainContext, Html.fromHtml(text), Toast.LENGTH_SHORT).show();
	}

	public static void sendToastHandler(String text) {
		addHandler.post(new Runnable() {
			public void run() {
				showToast(text);
			}
		});
	}

	public static void sendToastCenterHandler(String text) {
		addHandler.post(new Runnable() {
			public void run() {
				Toast t = Toast.makeText(mainContext, Html.fromHtml(text), Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		});
	}

	public static void showArenaToast(String html) {
		Toast t = Toast.makeText(mainContext, Html.fromHtml(html), Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/** A text line over the bottom of the screen until decHandler gets 2001. */
	public static void sendbottomviewToastHandler(String text) {
		addHandler.post(new Runnable() {
			public void run() {
				if (bottomToast == null) {
					bottomToast = new TextView(mainContext);
					bottomToast.setTextColor(0xffffffff);
					bottomToast.setBackgroundColor(0xb0000000);
					bottomToast.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					MainActivity.mainLayout.addView(bottomToast, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2, 0,
							ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 90 / 320));
				}
				bottomToast.setText(Html.fromHtml(text));
			}
		});
	}

	// ------------------------------------------------------------------ network

	/** Marks that a reply of kind connType is awaited; the loading bar counts up until it comes. */
	public static void setLoadingConnState(int connType) {
		loadingConnState = connType;
		loadingCounter = 0;
	}

	/** One server reply; payload[0] is its type. Errors of the transport are 1 or 2 bytes long. */
	public void handleResponse(byte[] response) {
		if (response == null || response.length == 0)
			return;
		int conn = loadingConnState;
		loadingConnState = 0;
		if (response.length < 3) {
			isNetError = true;
			alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_ERROR_NET_PROBLEM, false);
			return;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(response, 1, response.length - 1));
		try {
			switch (response[0]) {
			case 3:
				loginBack(dis);
				break;
			case 13:
				worldBack(dis);
				break;
			case 15: {
				dis.readByte();
				String msg = dis.readUTF();
				if (msg.length() > 0)
					alertLayer(Common.getText(R.string.TIPS), msg, false);
				worldBack(dis);
				break;
			}
			case 4:
				dis.readByte();
				alertLayer(Common.getText(R.string.TIPS), dis.readUTF(), false);
				break;
			case 41:
				playerCardBack(dis);
				break;
			case 42:
				storeBack(dis);
				break;
			case 43:
				petInfoBack(dis);
				break;
			case 82:
				skillShopBack(dis);
				break;
			case 111:
				almanacBack(dis);
				break;
			case 45:
				mercenaryBack(dis);
				break;
			case 44:
				combineBack(dis);
				break;
			case 74:
				noticeBack(dis);
				break;
			case 90:
				worldMapBack(dis);
				break;
			case 110:
				routeBack(dis);
				break;
			case 28:
				subPasswordBack(dis);
				break;
			case 58:
				bindBack(dis);
				break;
			case 123:
				helpBack(dis);
				break;
			case 60:
				chatBack(dis);
				break;
			case 20:
				mailboxBack(dis);
				break;
			case 36:
				teamBack(dis);
				break;
			case 40:
				playersBack(dis);
				break;
			case 73:
				topListBack(dis);
				break;
			case 76:
				topMenuBack(dis);
				break;
			case 81: {
				Vector<Item> items = new Vector<Item>();
				for (int i = 0, n = dis.readShort(); i < n; i++)
					items.addElement(World.readItem(dis));
				Getitemlist.clear();
				Getitemlist.addAll(items);
				if (EventMissionView.isNeedLoadItemInfo())
					EventMissionView.setItemList(items);
				showMissionInfo(items);
				break;
			}
			case 107:
				achievementBack(dis);
				break;
			case 109:
				dailyBack(dis);
				break;
			case 30:
				startBattle(dis);
				break;
			case 31:
				battleResult(dis);
				break;
			case 48:
				arenaList(dis);
				break;
			case 47:
				matchInfo(dis);
				break;
			case 77: case 94: case 124:
				tradeBack(response[0], dis);
				break;
			case 80:
				shopBack(dis);
				break;
			case 87:
				payInfoBack(dis);
				break;
			case 88:
				orderBack(dis);
				break;
			case 93:
				sellOrdersBack(dis);
				break;
			case 95:
				buyOrdersBack(dis);
				break;
			case 125:
				promoBack(dis);
				break;
			case 27: case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68:
				empireBack(response[0], dis);
				break;
			case 70:
				farmBack(dis);
				break;
			case 71:
				homeStoreBack(dis);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Common.log("bad response " + response[0] + ": " + e);
		}
		if (conn == CONN_CONTROL)
			checkBagFull();
	}

	public void getItemInfo(int[] itemIDs) {
		World.doSend(World.requestItemInfo(itemIDs));
	}

	public void resetPassword() {
		World.doSend(World.requestResetPassword(tempLakooId, tempe_mail));
		setLoadingConnState(CONN_NOTICE);
	}

	// ------------------------------------------------------------------ layout actions

	public void processLayoutClose(MMO2LayOut sender) {
		deleteLayout(sender);
	}

	public void processLayoutAction(MMO2LayOut sender, int action) {
		switch (sender.type) {
		case MMO2LayOut.TYPE_CHAR_LIST_VIEW:
			processCharList((CharListView) sender, action);
			return;
		case MMO2LayOut.TYPE_CREATE_ROLE_VIEW:
		case MMO2LayOut.TYPE_FAST_CREATE_ROLE_VIEW:
			processCreateRole((CreateRoleView) sender, action);
			return;
		case MMO2LayOut.TYPE_REGISTER_VIEW:
			if (action == RegisterView.INDEX_REGISTER_ACTION) {
				RegisterView r = (RegisterView) sender;
				World.doSend(World.requestRegister(r.getUserName(), r.getPassWorld(), r.getE_Mail(), r.getisBind()));
				setLoadingConnState(CONN_NOTICE);
			} else
				showLayout(new MainMenuView(getContext(), MMO2LayOut.TYPE_MAIN_MENU_VIEW), true);
			return;
		case MMO2LayOut.TYPE_WORLD_VIEW:
			processMainLayout(action);
			return;
		case MMO2LayOut.TYPE_MAIN_MENU_SETTING_VIEW:
		case MMO2LayOut.TYPE_SETTING_VIEW:
			settingClosed(sender);
			return;
		case MMO2LayOut.TYPE_ACTIVITY_LIST_VIEW:
			if (action == 9 || action == 10) {
				deleteLayout(sender);
				showNotice(action == 10);
				return;
			}
			break;
		case MMO2LayOut.TYPE_SOCIAL_VIEW:
			if (socialCode(action) || processSocial((SocialView) sender, action) || processEmpire((SocialView) sender, action)
					|| arena(action) || farm((SocialView) sender, action))
				return;
			break;
		case MMO2LayOut.TYPE_CHAT_VIEW:
		case MMO2LayOut.TYPE_MAIL_CONTACT_PLAYER_VIEW:
		case 202:
			if (processSocialLayout(sender, action))
				return;
			break;
		case MMO2LayOut.TYPE_ALL_MISSION_VIEW:
		case MMO2LayOut.TYPE_PLAYER_ACHIEVEMENT_VIEW:
		case MMO2LayOut.TYPE_PLAYER_TITLE_LIST:
		case 291:
			if (processMission(sender, action))
				return;
			break;
		case 207: case 208:
			identifyConfirmed(sender, action);
			return;
		case 546: case 570: case 571: case 573:
			gemOrPylonConfirmed((MessageTableMix) sender, action);
			return;
		case 558: case MMO2LayOut.TYPE_WIN_ITEM_SKILL:
			alchemyAction(sender, action);
			return;
		case MMO2LayOut.TYPE_ALMANAC_VIEW:
			almanacAction((MonsterAlmanacView) sender, action);
			return;
		case MMO2LayOut.TYPE_MERCENARY_SEARCH_VIEW:
		case MMO2LayOut.TYPE_MERCENARY_EMPLOY_LIST_VIEW:
		case MMO2LayOut.TYPE_MY_MERCENARY_LIST_VIEW:
		case MMO2LayOut.TYPE_MERCENARY_INFO_VIEW:
		case MMO2LayOut.TYPE_MERCENARY_RENT_VIEW:
			if (mercenaryAction(sender, action))
				return;
			break;
		case MMO2LayOut.TYPE_FARM_BUILDING_VIEW:
		case MMO2LayOut.TYPE_FARM_PRODUCE_DETAIL_VIEW:
			if (farmLayout(sender, action))
				return;
			break;
		case MMO2LayOut.TYPE_EMPIRE_BUILDING_VIEW:
		case MMO2LayOut.TYPE_EMPIRE_CONTRIBUTION_VIEW:
		case MMO2LayOut.TYPE_EMPIRE_MEMBER_VIEW:
		case MMO2LayOut.TYPE_WORLD_WAR_LIST:
			if (empireLayout(sender, action))
				return;
			break;
		}
		if (!layouts.contains(sender))
			return;
		boolean dialog = sender instanceof MessageView || sender instanceof TableView || sender instanceof MessageTableMix;
		if (action == MMO2LayOut.INDEX_ACTION_BACK || action == MMO2LayOut.INDEX_ACTION_OK && dialog)
			deleteLayout(sender);
		if (action != MMO2LayOut.INDEX_ACTION_OK || !dialog)
			return;
		switch (sender.type) {
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETECHAR: {
			Model m = (Model) ((MessageView) sender).getTag();
			World.doSend(World.requestDeleteRole(m.id));
			setLoadingConnState(CONN_LOGIN);
			break;
		}
		case 238: {
			TableView t = (TableView) sender;
			String zone = (String) t.getSelectObject();
			Model m = (Model) t.getObj();
			if (m != null && zone != null)
				enterGame(m, zone);
			break;
		}
		case 72:
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DAILY_MISSION_REFRESH:
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DAILY_MISSION_REWARD:
			confirmMission(sender.type);
			break;
		case MMO2LayOut.TYPE_TABLE_CHAT_VIEW:
		case MMO2LayOut.TYPE_SOCIAL_SELECTED_FRIEND_MENU:
		case MMO2LayOut.TYPE_SOCIAL_SELECTED_BLACK_MENU:
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETE_FRIEND:
		case MMO2LayOut.TYPE_BROWSE_TOP_LIST:
		case MMO2LayOut.TYPE_FILTER_PERSON_VIEW:
		case MMO2LayOut.TYPE_FILTER_PET_VIEW:
			socialChosen(sender);
			break;
		case 290: // leave the guide
			World.setTutorialFinish(false);
			break;
		case MMO2LayOut.TYPE_CHECK_SUB_PASSWORD:
			World.doSend(World.requestSubPassword((byte) 2, ((MessageView) sender).getInputText()));
			setLoadingConnState(28);
			break;
		case MMO2LayOut.TYPE_SUB_PASSWORD_SUCCESS:
		case MMO2LayOut.TYPE_BIND_MAIL_TAP:
		case MMO2LayOut.TYPE_BIND_TAP:
		case MMO2LayOut.TYPE_UNBIND_TAP:
			settingConfirmed(sender.type);
			break;
		case MMO2LayOut.TYPE_WIN_PAY_CONFIRM:
			shopCityChildType = ShopView.INDEX_PAY;
			shopPayType = 38;
			showLayout(new ShopView(getContext(), (short) 44, null, ""), false);
			break;
		case 67:
		case 68:
			buyOrderAction((MessageView) sender);
			break;
		case 254: case 255: case 300: case 301: case 554: case 555:
			charConfirmed(sender);
			break;
		case 503: case 504: case 509: case 510: case 511: case 512:
			mercenaryChosen(sender);
			break;
		case 77: case 81: case 146: case 160: case 161: case 162: case 163: case 165: case 166: case 167: case 170: case 171: case 172:
		case 176: case 179: case 180: case 181: case 547: case 549:
			empireChosen(sender);
			break;
		case 183: case 185: case 186: case 188: case 189: case 220: case 221: case 222:
			farmChosen(sender);
			break;
		}
	}

	private void processCharList(CharListView cl, int action) {
		switch (action) {
		case 1:
			gStage = STAGE_MENU;
			showLayout(new MainMenuView(getContext(), MMO2LayOut.TYPE_MAIN_MENU_VIEW), true);
			break;
		case 2:
			cl.initServerList();
			break;
		case 3:
			if (cl.unfoldIndex >= 0 && Common.REGION_NAME != null && cl.unfoldIndex < Common.REGION_NAME.length)
				Common.regionName = Common.REGION_NAME[cl.unfoldIndex];
			cl.responseLineInfoBack();
			cl.setShowRole(true);
			cl.initServerList();
			break;
		case CharListView.RENEWED_SEND:
			World.doSend(World.requestLogin());
			setLoadingConnState(CONN_LOGIN);
			break;
		case CharListView.DELETE_ROLE: {
			Model m = cl.getSelectModel();
			if (m == null)
				break;
			MessageView v = MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETECHAR,
					AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_DELETE + " " + m.name, true, null, 0);
			if (v != null)
				v.setTag(m);
			postLayer(MMO2LayOut.TYPE_CONFIRM, v, this);
			break;
		}
		case CharListView.IN_GAME: {
			Model m = cl.getSelectModel();
			if (m != null)
				enterGame(m, "");
			break;
		}
		case CharListView.CREATE_ROLE:
			gStage = STAGE_CREATE_ROLE;
			showLayout(new CreateRoleView(getContext(), MMO2LayOut.TYPE_CREATE_ROLE_VIEW), false);
			break;
		}
	}

	private void processCreateRole(CreateRoleView v, int action) {
		if (action == 1) {
			gStage = STAGE_CHAR_LIST;
			deleteLayout(v);
		} else if (action == CreateRoleView.OK_BUTTON || action == CreateRoleView.UPGRADE_ACCOUNT) {
			World.doSend(World.requestCreateRole(v.getRoleName(), v.getRace(), v.getSex(), v.getJob(), v.getHairType(),
					action == CreateRoleView.UPGRADE_ACCOUNT));
			setLoadingConnState(CONN_LOGIN);
		}
	}

	// ------------------------------------------------------------------ shop, items, money

	public void doSubPasswordCheck() {
		postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getInputDialogMessage(mainContext, MMO2LayOut.TYPE_CHECK_SUB_PASSWORD,
				AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_PROTECTION_LOCK_INPUT, "", ""), this);
	}

	public void payWinConfirm() {
		postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_WIN_PAY_CONFIRM,
				AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.NOT_ENOUGH_MONEY), true, null, 0), this);
	}

	public void browseShop(short shopID) {
		if (farmShop(shopID))
			return;
		World.shopID = shopID;
		if (shopID == PET_MIX_SHOP_ID) {
			showLayout(new MixPetView(getContext()), false);
			return;
		}
		if (shopID == MARKET_SHOP_ID) {
			showLayout(new ExchangeView(getContext(), MMO2LayOut.TYPE_EXCHANGER), false);
			return;
		}
		World.doSend(World.requestBrowseShop(shopID, 0));
		setLoadingConnState(80);
	}

	public static void browseShopforskill(byte job) {
		skillShopJob = job;
		World.doSend(World.requestBrowseSkillShop(job));
		setLoadingConnState(82);
	}

	/** Uses item once, or in a batch (EquipView's loop): the first call sends the whole count. */
	public void worldUseItem(Item item, boolean b) {
		if (item.id == Item.SPECIAL_TELEPORT) {
			openWorldMap(true);
			return;
		}
		Player p = World.myPlayer;
		int n = p.isBatchUse ? p.batchUseCount - 1 : 1;
		p.isBatchUse = false;
		Control.eventResult.addElement(Control.create_BAG((byte) 5, (byte) n, (byte) item.slotPos, p.id, item.id));
		World.controlUpdate(b, (byte) 4);
		setLoadingConnState(CONN_CONTROL);
	}

	/** The 8 shortcut ids go to the server, which sends them back with my skills. */
	public static void saveConvenientInfo() {
		StringBuffer sb = new StringBuffer("xconvenient");
		for (int i = 0; i < World.convenientID.length; i++)
			sb.append(' ').append(World.convenientID[i]);
		World.controlUpdateCMD(sb.toString());
	}

	public static void resetAutoCFR() {
		Auto_type = 0;
		Auto_Add_point = 0;
	}

	/** A list of the bag's items (kind 2: skill scrolls) for item; a choice shows its details (alchemyAction). */
	public void initFilterItemWin(Item item, byte kind) {
		Vector<Item> list = new Vector<Item>();
		PlayerBag bag = World.getMyplayerBag();
		for (int i = PlayerBag.BAG_START; bag != null && i <= bag.bagEnd; i++)
			if (bag.storage[i] != null && (kind != 2 || bag.storage[i].isAttachSkillItem()))
				list.addElement(bag.storage[i]);
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = list.elementAt(i).name;
		TableView t = TableView.createTable(mainContext, MMO2LayOut.TYPE_WIN_ITEM_SKILL, names, true, item.name, null);
		View top = getFirstLayout();
		if (t != null) {
			t.setObjList(list.toArray());
			t.setObj(item);
			if (top instanceof caltetec.android.view.AlchemistView)
				((caltetec.android.view.AlchemistView) top).scrollsTableView = t;
		}
		postLayer(MMO2LayOut.TYPE_TABLE_MUTIPLY_VIEW, t, this);
	}

	/** The scroll's details answered (1: attach): SKILL 5 puts the chosen scroll's skill on the table's item. */
	public void processFilterItemWin(MMO2LayOut table, int actionType) {
		deleteLayout(table);
		Item scroll = (Item) ((TableView) table).getSelectObject(), item = (Item) ((TableView) table).getObj();
		if (actionType != 1 || scroll == null)
			return;
		Control.eventResult.addElement(Control.create_SKILL((byte) 5, (byte) scroll.slotPos, (byte) item.slotPos, (short) scroll.id, (short) item.id,
				World.myPlayer.id));
		World.controlUpdate(true, (byte) 3);
		setLoadingConnState(CONN_CONTROL);
	}

	// ------------------------------------------------------------------ chat

	/** A command line (money exchange, sign-up ...): the server answers CONTROL. */
	public static void chatSendMessage(String text) {
		World.controlUpdateCMD(text);
		setLoadingConnState(CONN_CONTROL);
	}

	public static void chatAdd(ChatMsg cm) {
		int ch = cm.getChannelType(), group = ch == ChatMsg.MSG_TYPE_WORLD ? 11 : ch == ChatMsg.MSG_TYPE_COUNTRY ? 12 : ch == ChatMsg.MSG_TYPE_PARTY ? 13 : ch == ChatMsg.MSG_TYPE_MAP ? 14 : 0;
		if (group > 0 && World.getMyPlayerSetting(Common.SETTING_FLAGS[group][1])) // the settings' channel switch (world, country, team, region) is off
			return;
		allChatMsg.addElement(cm);
		if (cm.getChannelType() == 122) {
			battleMsg.addElement(cm);
			// the map's overlay escapes '<' and colours the game's own markup: a record's colours go to it as that
			cm = new ChatMsg(cm.name, cm.senderID, cm.msg.replaceAll("<font color='#(\\w{6})'>(.*?)</font>", "/c$1/i$2/c"), cm.senderType);
		}
		caltetec.android.view.ChatMessageView.addChatMessage(cm);
	}

	/** A system line (title before the text) on the command channel of the chat and the HUD. */
	public static void chatAddMessage(String title, String text) {
		chatAdd(new ChatMsg(title == null ? "" : title, 0, "x" + text, ChatMsg.SENDER_TYPE_SYSTEM));
		refreshChatView();
	}

	/** The open chat shows allChatMsg again (on its channel tab). */
	public static void refreshChatView() {
		View top = MainActivity.mainView == null ? null : MainActivity.mainView.getFirstLayout();
		if (top instanceof ChatView)
			((ChatView) top).initBody();
	}

	/** Private chat with chatPrivateUser: the chat opens on the private channel (b: in place of the open chat). */
	public static void initPrivateChat(boolean b) {
		MainView v = MainActivity.mainView;
		chatChannelType = 109;
		if (b)
			v.closeLayout();
		v.showLayout(new ChatView(v.getContext(), MMO2LayOut.TYPE_CHAT_VIEW), false);
	}

	/** A command typed into the chat ("cc..." or "x...") shows on the command channel; the server answers it. */
	public void handleLocalCheatCode(String msg) {
		chatAddMessage(null, msg);
	}

	// ------------------------------------------------------------------ battle and touch

	public int updateCursor(int mode) {
		return updateCursor(mode, 0);
	}

	/** Default target: mode 1 the own side, otherwise the first living unit of the other side. */
	public int updateCursor(int mode, int area) {
		int my = World.myPlayer == null ? 0 : World.myPlayer.position;
		if (mode == 1)
			return my;
		int base = my < 10 ? 10 : 0;
		for (int i = base; battleAni != null && i < base + 10; i++) {
			Player p = battleAni.getPosModel(i);
			if (p != null && !p.isDead())
				return i;
		}
		return base;
	}

	public static void addPointerData(Object key, int x, int y, int w, int h, int keyCode) {
		battlePointer.put(key, new PointerData(x, y, w, h, keyCode));
	}

	/** A released touch on a battle slot moves the cursor there and confirms the target. */
	public boolean pointSelectTarget(int x, int y) {
		if (!isPointerReleased)
			return false;
		for (Enumeration e = battlePointer.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (((PointerData) battlePointer.get(key)).isInPointerRegion(x, y)) {
				cursor = (Integer) key;
				return true;
			}
		}
		return false;
	}

	public void clearPointerKey() {
		isPointerReleased = false;
		point_x = point_y = -1;
	}

	/** Hands this round's queued plans (player, then pet) to the battle, which computes the round from them. */
	public void removePlanItem() {
		if (battle != null)
			battle.setPlan((Control[]) battlePlan.toArray(new Control[battlePlan.size()]));
	}

	/**
	 * Walks player to the map pixel (px, py); b: stop next to it. On an NPC the walk ends beside it and talks
	 * to it (isPress, pressNPCgx/gy); a cell it cannot reach does nothing.
	 */
	public static void pointerMoveHandler(Model player, int px, int py, boolean b) {
		Map map = World.map;
		if (player == null || map == null || px < 0 || py < 0 || Event.currentEvent != null)
			return;
		NPC npc = map.getNPC(px / 24, py / 24);
		isPress = npc != null && npc != NPC.BLOCK_NPC;
		if (isPress) {
			pressNPCgx = npc.px;
			pressNPCgy = npc.py;
			px = npc.px;
			py = npc.py;
		}
		route.removeAllElements();
		byte[] from = walkStep == null ? new byte[] { player.gx, player.gy } : World.getFaceXY(player.gx, player.gy, walkStep.byte0); // a step under way ends there
		World.isAutoSearchPath = World.searchPath(from[0], from[1], (byte) (px / 24), (byte) (py / 24), b || isPress) >= 0;
	}

	// ------------------------------------------------------------------ targets, social, jumps

	public void addFriend(String name) {
		World.doSend(World.requestAddFriend(name, false));
		setLoadingConnState(73);
	}

	public void addBlackList(String name) {
		World.doSend(World.requestAddFriend(name, true));
		setLoadingConnState(73);
	}

	public void doControl(int action, int targetID) {
		World.doSend(World.requestPlayerAction(action, targetID));
		setLoadingConnState(35);
	}

	private void jump(byte gx, byte gy, int mapID) {
		if (World.myPlayer == null)
			return;
		Control.singleList.addElement(Control.create_JUMP(gx, gy, World.myPlayer.id, (short) mapID));
		layoutNextStage = STAGE_JUMP;
	}

	/** A farm's map id needs more than a JUMP's short: the farm request takes it. */
	public void jumpToFarmMap(int playerID) {
		send(World.requestFarm(3, Map.getFarmMapID(playerID), -1), CONN_FARM);
	}

	/** MatchView's "go to the match area": to the area the last match info named. */
	public void jumpToMatch() {
		if (matchArea == null)
			return;
		decHandler.sendEmptyMessage(MMO2LayOut.TYPE_TOAST_ALERT_VIEW_BOTTOM);
		jump((byte) matchArea[1], (byte) matchArea[2], matchArea[0]);
	}

	public void processActivityListView(ActivityData ad, int action) {
		if (ad != null)
			alertLayer(ad.title, ad.detailInfo, false);
	}

	public static void browseGameHelpView(int id, byte type) {
		World.doSend(World.requestGameHelp(id, type));
		setLoadingConnState(123);
	}

	/** The map forbids PK. */
	public static boolean checkPKprotected() {
		return World.map != null && (World.map.status & 8) == 8;
	}

	/** type 4: back to the giver's map to hand in, 5: the binding map, else (the accept view's type): the target map. */
	public static boolean isCanJumpMapByMission(Mission m, int type) {
		if (m == null || World.map == null)
			return false;
		return type == 4 ? Mission.canTransferByMissionMapId(m) : type == 5 ? m.missionBindingMapID >= 0
				&& m.missionBindingMapID != World.map.mapID : Mission.canTransferByMissionTargetMapID(m);
	}

	public static void jumpMapByMission(Mission m, int type) {
		if (type == 4)
			MainActivity.mainView.jump(m.missionMapGx, m.missionMapGy, m.missionMapID);
		else if (type == 5)
			MainActivity.mainView.jump(m.missionMapGx, m.missionMapGy, m.missionBindingMapID);
		else
			MainActivity.mainView.jump(m.targetMapGx, m.targetMapGy, m.targetMapID);
	}

	public static void playeGameMusic() {
		if (MMO2Player.playState == 0)
			return;
		if (musicPlayer == null)
			musicPlayer = new MMO2Player();
		musicPlayer.play();
	}

	// ---- char

	/** The character sheet over the HUD, on its base tab. */
	public void showPlayerInfo() {
		playerInfoLayout = new PlayerInfoView(getContext(), MMO2LayOut.TYPE_PLAYER_INFO, World.myPlayer, Model.skillList);
		playerInfoLayout.initLayout(PlayerInfoView.BASE);
		showLayout(playerInfoLayout, false);
	}

	/** My pet's sheet over the HUD. */
	public void showPetInfo() {
		if (World.myPlayer == null || World.myPlayer.pet == null)
			return;
		playerInfoLayout = new PlayerInfoView(getContext(), MMO2LayOut.TYPE_PET_INFO, (Player) World.myPlayer.pet, Model.petSkillList);
		playerInfoLayout.initPetLayout(PlayerInfoView.PET_BASE);
		showLayout(playerInfoLayout, false);
	}

	private static Skill readSkill(DataInputStream dis) throws IOException {
		try {
			return Skill.fromByte(dis);
		} catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	private static Skill[] readSkills(DataInputStream dis, Skill[] list) throws IOException {
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			byte pos = dis.readByte();
			list[pos] = readSkill(dis);
			list[pos].isLearnt = true;
		}
		return list;
	}

	/** World block 4: my skills, my pet's skills, the 8 shortcut ids and my 4 auto skills. */
	public static void readSkillBlock(DataInputStream dis) throws IOException {
		Model.skillList = readSkills(dis, new Skill[28]);
		Model.petSkillList = readSkills(dis, new Skill[15]);
		for (int i = 0; i < World.convenientID.length; i++)
			World.convenientID[i] = dis.readInt();
		for (int i = 0; i < 4; i++)
			World.myPlayer.autoSkillID[i] = dis.readInt();
	}

	/** World block 8: whether I have a pet, then its Player record. */
	public static void readPetBlock(DataInputStream dis) throws IOException {
		World.myPlayer.pet = null;
		if (dis.readBoolean())
			World.readPlayer(dis, World.myPlayer);
	}

	/** World block 16: bag and store slot counts, my value-added services, then every item I own at its slot. */
	public static void readBagBlock(DataInputStream dis) throws IOException {
		Player p = World.myPlayer;
		p.numBag = (byte) (dis.readShort() / PlayerBag.BAG_SIZE);
		p.numStore = (byte) (dis.readShort() / PlayerBag.STORE_SIZE);
		p.valueAddFlag = dis.readByte();
		p.bag = new PlayerBag(p);
		for (int i = 0, n = dis.readShort(); i < n; i++) {
			Item it = World.readItem(dis);
			p.bag.storage[it.slotPos] = it;
		}
		if (MainActivity.mainView != null)
			MainActivity.mainView.charRefresh();
	}

	/** EquipView's dialogs on the screen: 546 the inlay with or without a gem protection item, 570 pylon points bought,
	 * 571 the remould's new pylons injected, 573 a remould over an unlocked high grade pylon. */
	private void gemOrPylonConfirmed(MessageTableMix l, int action) {
		MainActivity.mainLayout.removeView(l);
		if (action != MMO2LayOut.INDEX_ACTION_OK)
			return;
		if (l.type == 546)
			EquipView.isReShowRecord = true;
		if (l.type == 571)
			EquipView.pylonDetails.clear();
		if (l.type == 571 || l.type == 573)
			EquipView.comingPylonDetails.clear();
		Control.eventResult.addElement(l.type == 546 ? Control.create_GEM((byte) 0, weapon_slotPos, gem_slotPos, gem_power2, gem_powerValue2,
				World.myPlayer.id, (byte) (AndroidText.TEXT_GEM_PROTECTION_CONFIRM.equals(l.getActionText()) ? 1 : 0))
				: l.type == 570 ? Control.create_PYLON(Pylon.chargepylon, 0, 0)
				: l.type == 571 ? Control.create_PYLON(Pylon.inject, selectplace, selectid)
				: Control.create_PYLON(Pylon.remould, selectplace, selectid, mode, locked));
		World.controlUpdate(false, (byte) (l.type == 546 ? 4 : 10));
		setLoadingConnState(CONN_CONTROL);
	}

	// ---- char: alchemy

	/** browseShop of these ids lists the compose and smith recipes (World.composeInfoList). */
	private static final short COMPOSE_SHOP_ID = 24, SMITH_SHOP_ID = 25;

	/** SHOP (80) of the compose or smith shop: byte n × {Item, ComposeInfo.fromByte}, shown in a new AlchemistView. */
	private void composeBack(int id, DataInputStream dis) throws IOException {
		World.composeInfoList.clear();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			ComposeInfo c = new ComposeInfo();
			c.setItem(World.readItem(dis));
			c.fromByte(dis);
			World.composeInfoList.addElement(c);
		}
		showLayout(new AlchemistView(getContext(), id == SMITH_SHOP_ID ? MMO2LayOut.TYPE_SMITH_ITEM : MMO2LayOut.TYPE_COMPOSE_ITEM), false);
	}

	/** 558 the recipe's cost confirmed: SHOP op (6 compose, 7 smith) of row selectPos; 139 a skill scroll chosen: its details. */
	private void alchemyAction(MMO2LayOut l, int action) {
		AlchemistView v = layout(AlchemistView.class);
		if (l.type == MMO2LayOut.TYPE_WIN_ITEM_SKILL) {
			Item scroll = (Item) ((TableView) l).getSelectObject();
			if (action != MMO2LayOut.INDEX_ACTION_OK || scroll == null || v == null) {
				deleteLayout(l);
				return;
			}
			MessageTableMix m = MessageTableMix.getNormalView(mainContext, AlchemistView.ATTACH_SKILL_SHOW_SCROLL_DETAIL,
					Common.getItemNameString(scroll), scroll.getDesc(), Common.returnItemIamgeID(scroll.bagIcon, scroll.grade), AndroidText.TEXT_ITEMSKILL);
			m.setListener(v);
			MainActivity.mainLayout.addView(m, MainActivity.mainLP);
			return;
		}
		MainActivity.mainLayout.removeView(l);
		if (action != MMO2LayOut.INDEX_ACTION_OK)
			return;
		Control c = Control.create_SHOP(op, (byte) 0, World.countryTax, (short) World.shopID, selectPos, World.myPlayer.id);
		c.execute();
		Control.eventResult.addElement(c);
		World.controlUpdate(true, (byte) 6);
		setLoadingConnState(CONN_CONTROL);
	}

	/** A new bag: the open AlchemistView shows the money, its bag and its chosen item or recipe anew. */
	private void alchemyRefresh(AlchemistView v) {
		v.refreshMoney();
		v.refreshBag();
		if (v.type == MMO2LayOut.TYPE_ITEM_SKILL && v.selectPos >= 0)
			v.selectItem = World.myPlayer.bag.getItem(v.selectPos);
		if (v.selectItem != null)
			v.doResetItemInfoView();
	}

	// ---- flow

	/** Enters the game with m (then moves to another zone when zone is not empty) behind the loading screen. */
	private void enterGame(Model m, String zone) {
		World.serverId = String.valueOf(Common.serverID);
		World.serverName = Common.serverName;
		World.doSend(World.requestEnterGame(m.id));
		if (zone.length() > 0)
			World.doSend(World.requestChangeZone(zone));
		setLoadingConnState(CONN_WORLD);
		showLayout(new WaitingView(getContext(), "", MMO2LayOut.TYPE_WAITTING_VIEW), false);
	}

	/** LOGIN (3): the lines and the account's characters; the answer to signing in, creating and deleting alike. */
	private void loginBack(DataInputStream dis) throws IOException {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		World.pv = dis.readByte();
		ServerInfo[] lines = new ServerInfo[dis.readByte()];
		for (int i = 0; i < lines.length; i++) {
			ServerInfo s = lines[i] = new ServerInfo();
			s.serverName = dis.readUTF();
			s.httpUrl = dis.readUTF();
			s.tcpUrl = dis.readUTF();
			s.serverID = dis.readByte();
			s.serverLoad = dis.readByte();
		}
		playerCharaList.removeAllElements();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			Model m = Model.fromStream(dis, (byte) 3);
			m.playerSprite = m.createSprite(true);
			playerCharaList.addElement(m);
		}
		World.zoneList.clear();
		readConfig(dis);
		if (lines.length > 0)
			Common.serverList = lines;
		if (rc != 0) {
			alertLayer(Common.getText(R.string.TIPS), msg, false);
			if (lines.length == 0) {
				gStage = STAGE_MENU;
				showLayout(new MainMenuView(getContext(), MMO2LayOut.TYPE_MAIN_MENU_VIEW), true);
			}
			return;
		}
		if (getFirstLayout() instanceof CreateRoleView) {
			gStage = STAGE_CHAR_LIST;
			deleteLayout((MMO2LayOut) getFirstLayout());
		}
		if (getFirstLayout() instanceof CharListView) {
			CharListView cl = (CharListView) getFirstLayout();
			cl.pointerHash.clear();
			if (cl.unfoldIndex >= 0) {
				cl.responseLineInfoBack();
				cl.initServerList();
			}
		}
	}

	/** CONFIG block: World's settings by name (Common's as Common.<name>; arrays as "a,b"); zone.<key> offers a zone when entering. */
	private static void readConfig(DataInputStream dis) throws IOException {
		for (int i = 0, n = dis.readShort(); i < n; i++) {
			String k = dis.readUTF(), v = dis.readUTF();
			if (k.startsWith("zone.")) {
				World.zoneList.put(k.substring(5), v);
				continue;
			}
			try {
				Field f = (k.startsWith("Common.") ? Common.class : World.class).getField(k.substring(k.indexOf('.') + 1));
				Class<?> t = f.getType();
				String[] a = v.split(",");
				if (t == int.class)
					f.setInt(null, Integer.parseInt(v));
				else if (t == String.class)
					f.set(null, v);
				else if (t == String[].class)
					f.set(null, a);
				else if (t == int[].class || t == byte[].class) {
					Object arr = Array.newInstance(t.getComponentType(), a.length);
					for (int j = 0; j < a.length; j++)
						Array.set(arr, j, t == int[].class ? (Object) Integer.valueOf(a[j].trim()) : Byte.valueOf(a[j].trim()));
					f.set(null, arr);
				}
			} catch (Exception e) {
				Common.log("config " + k + ": " + e);
			}
		}
	}

	/** WORLD (13): the blocks of the mask in bit order (stubs/PROTOCOL.md); a reply that brings a map puts the game on it. */
	private void worldBack(DataInputStream dis) throws Exception {
		int blocks = dis.readInt();
		Player p = World.myPlayer;
		boolean newMap = false;
		if ((blocks & 1) != 0) {
			Model m = Model.fromStream(dis, (byte) 3);
			if (p == null || p.id != m.id) {
				World.myPlayer = p = new Player();
				p.id = m.id;
			}
			World.isequipinmain = (blocks & 128) == 0; // my cell comes only with a map: elsewhere I have walked on
			p.updateBase(m);
			p.updateExtra(m);
			World.playerID = p.id;
			World.playerName = p.name;
			Common.readSystem(); // my settings kept on the device
		}
		if ((blocks & 2) != 0)
			for (int i = 0, n = dis.readByte(); i < n; i++)
				p.setValue(dis.readByte(), dis.readInt());
		if ((blocks & 4) != 0)
			readSkillBlock(dis);
		if ((blocks & 8) != 0)
			readPetBlock(dis);
		if ((blocks & 16) != 0)
			readBagBlock(dis);
		if ((blocks & 32) != 0)
			readMissionBlock(dis);
		if ((blocks & 64) != 0)
			readConfig(dis);
		if ((blocks & 128) != 0)
			newMap = readMapBlock(dis, p);
		if ((blocks & 256) != 0)
			readDailyBlock(dis);
		if ((blocks & 512) != 0)
			readSignInBlock(dis);
		if ((blocks & 17) != 0)
			p.refreshWorldSprite();
		if (battleLayout == null && World.map != null && (newMap || gStage != STAGE_WORLD))
			enterWorld();
	}

	/** World block 128: my map and cell, the others on it, its NPCs (from the asset m/<id>.n when the server sends none). */
	private static boolean readMapBlock(DataInputStream dis, Player p) throws Exception {
		int id = dis.readInt();
		p.setPosition(dis.readByte(), dis.readByte());
		World.allModel.clear();
		for (int i = 0, n = dis.readShort(); i < n; i++) {
			Model m = Model.fromStream(dis, (byte) 3);
			m.refreshWorldSprite();
			World.allModel.put(new Integer(m.id), m);
		}
		World.isInCity = false; // until an NPC of the map with the rebirth shop (21) says it is a city
		NPC[] npcs = NPC.loadNPC(dis, (byte) 3, false);
		boolean newMap = World.map == null || World.map.mapID != id;
		int file = Map.isTemplateMap(id) ? Map.COUNTRYMAP_START_ID + Map.getZoneIDFromMapID(id) : farmMapFile(id); // a country's map: its zone's template; a farm or home: farmMapFile
		if (newMap) {
			World.map = new Map(file);
			World.map.loadMap();
			World.map.loadMapPalette();
			World.map.mapID = id;
		}
		World.mapID = id;
		World.isInWorldWarMap = id == World.myWorldWarID;
		World.map.setNPCList(npcs = npcs.length > 0 ? npcs : NPC.loadNPCLocal(file));
		for (NPC n : npcs)
			if (n != null) {
				World.allModel.put(new Integer(n.id), n);
				byte[] spr = World.getAniPakData(n.icon, (byte) 1);
				if (spr != null)
					World.mapSpriteData.put(new Short((short) n.icon), spr);
			}
		return newMap;
	}

	/** The map's draw lists for this frame: every visible model by its row on screen, my player drawn by the map. */
	private static void fillRowModel(Map map) {
		for (int i = 0; i < ViewDraw.rowModel.length; i++)
			ViewDraw.rowModel[i].removeAllElements();
		for (Enumeration e = World.allModel.elements(); e.hasMoreElements();) {
			Model m = (Model) e.nextElement();
			int row = m.gy - map.mapStartGy;
			if (m != World.myPlayer && !(m instanceof NPC && !((NPC) m).isVisible()) && row >= 0 && row < ViewDraw.rowModel.length)
				ViewDraw.rowModel[row].addElement(m);
		}
		Model pet = World.myPlayer != null ? World.myPlayer.pet : null;
		if (pet != null && !World.getMyPlayerSetting(Common.SETTING_FLAGS[7][SettingView.SHOW_PET_OFF])) {
			World.myPlayer.initPetPosition(); // my pet walks beside me
			if (pet.gy - map.mapStartGy >= 0 && pet.gy - map.mapStartGy < ViewDraw.rowModel.length)
				ViewDraw.rowModel[pet.gy - map.mapStartGy].addElement(pet);
		}
		ViewDraw.activePlayer = World.myPlayer;
	}

	// ---- battle
	private static final int CONN_BATTLE_END = 31, CONN_ARENA = 48;
	/** the match area: map, gx, gy */
	private int[] matchArea;
	/** 0 planning, 1 a round is being shown, 2 the result is awaited */
	private int battlePhase;
	/** a late tick lets the battle's animations catch up by skillFPSTime frames, at most this many */
	private static final int MAX_CATCH_UP = 4;
	private long battleTickAt;

	/**
	 * Battle reply (30): seed, monster group, mode (0 my fight, 1 my arena challenge, 2 watched), the monster
	 * skills, then each fighter's seat and kind (0 me, 1 my pet, 2 a fighter record), for the arena its log. The
	 * client computes the battle from them; an arena fight at once, then shown without a menu.
	 */
	private void startBattle(DataInputStream dis) throws Exception {
		long seed = dis.readLong();
		int group = dis.readInt();
		byte mode = dis.readByte();
		World.monsterSkillList = new Vector<Skill>();
		for (int n = dis.readByte(); n > 0; n--)
			World.monsterSkillList.addElement(Skill.fromByte(dis));
		Player me = World.myPlayer;
		Player[] list = new Player[Battle.MAX_MODEL_SIZE];
		for (int n = dis.readByte(); n > 0; n--) {
			byte pos = dis.readByte(), kind = dis.readByte();
			Player p = kind == 0 ? me : kind == 1 ? (Player) me.pet : readFighter(dis);
			p.position = pos;
			list[pos] = p;
			byte[] spr = p.isNPC() ? World.getAniPakData(p.icon, (byte) 1) : null;
			if (spr != null)
				World.mapSpriteData.put(new Short((short) p.icon), spr);
		}
		me.mode = mode == 2 ? Model.MODE_BATTLE_OB : Model.MODE_IN_LOCAL_BATTLE;
		World.isInArenaBattle = mode == 1;
		if (World.isInArenaBattle)
			arenabattlelog = dis.readUTF();
		battle = new Battle(seed, list, group, mode == 2 ? Battle.REMOTE : Battle.LOCAL);
		openBattle();
		if (World.isInArenaBattle) {
			animeList.removeAllElements();
			while (!battle.isEnd())
				animeList.addElement(battle.run());
			battleAni.setPlanSequenceList(Battle.sortArenaAnimeList(animeList));
			World.Round = World.Anicount = battle.round = 0;
			battlePhase = 1;
		}
	}

	/** A fighter other than mine: the Player record, its battle values, its monster skills with their AI, its escape condition. */
	private static Player readFighter(DataInputStream dis) throws IOException {
		Player p = World.readPlayer(dis, null);
		p.speed = dis.readInt();
		p.atkMin = dis.readInt();
		p.atkMax = dis.readInt();
		p.atkMelee = dis.readInt();
		p.atkRange = dis.readInt();
		p.atkMagic = dis.readInt();
		p.defMelee = dis.readInt();
		p.defRange = dis.readInt();
		p.defMagic = dis.readInt();
		p.dodge = dis.readInt();
		p.hitrate = dis.readInt();
		p.critical = dis.readInt();
		p.resistMagic = dis.readInt();
		p.resistCurse = dis.readInt();
		p.hitMagic = dis.readInt();
		p.hitCurse = dis.readInt();
		p.tough = dis.readInt();
		p.brkArmor = dis.readInt();
		p.passMagic = dis.readInt();
		int n = dis.readByte();
		p.skill = new int[n];
		p.skillLevel = new byte[n];
		p.skillAI = new byte[n];
		for (int i = 0; i < n; i++) {
			p.skill[i] = dis.readInt();
			p.skillLevel[i] = dis.readByte();
			p.skillAI[i] = dis.readByte();
		}
		p.escapeCond = dis.readByte();
		return p;
	}

	/** The battle screen (or, watching, the spectator's) over the battle's drawing; the map's HUD goes. */
	private void openBattle() {
		clearPointerKey();
		battlePhase = 0;
		battleTickAt = 0;
		battleAni = new BattleAniEngine(battle.modelList, World.map);
		if (World.isBattleOb())
			showLayout(new OBLayout(getContext()), true);
		else
			setLayout(battleLayout = new BattleLayout(getContext(), MMO2LayOut.TYPE_BATTLE_VIEW, this, battleAni, true));
		gStage = STAGE_BATTLE;
	}

	/**
	 * Runs the battle: when a round's animation is over the menu comes back; a round is computed once my plans
	 * are in or the plan time is out (auto battle shortens it), a watched one at once; at the end my result goes
	 * to the server, a watched battle just ends.
	 */
	private void battleTick() {
		long now = SystemClock.uptimeMillis();
		skillFPSTime = battleTickAt == 0 ? 0 : (int) Math.min(MAX_CATCH_UP, Math.max(0, (now - battleTickAt) / TICK_MS - 1));
		battleTickAt = now;
		if (battleLayout != null)
			battleLayout.logic(0);
		else
			battleAni.logic();
		if (!battleAni.isAnimationAllEnd() || battlePhase == 2)
			return;
		if (battlePhase == 1 && battleLayout != null && !battle.isEnd())
			battleLayout.backToMenu();
		battlePhase = 0;
		if (battle.isEnd()) {
			battlePhase = 2;
			if (battleLayout == null)
				endBattle();
			else {
				Vector plans = battle.getAllLocalPlan();
				for (int i = 0; i < plans.size(); i++)
					if (plans.elementAt(i) == null)
						plans.setElementAt(new Control(), i);
				World.doSend(World.requestBattleEnd(battle.getState(), World.myPlayer.hp, World.myPlayer.mp, Control.toHex(plans)));
				setLoadingConnState(CONN_BATTLE_END);
			}
		} else if (battleLayout == null || battlePlan.size() > 0 && battleLayout.isPlanReady()
				|| battle.getPlanTime(battle.getRound()) <= 0) {
			battleAni.setPlanSequenceList(Battle.sortAnimeList(battle.run()));
			battlePlan.removeAllElements();
			if (battleLayout != null)
				battleLayout.setBattleStep(BattleLayout.BATTLE_STEP_NONE);
			battlePhase = 1;
		}
	}

	/** Battle result (31): state, text, then the world blocks it changed (as reply 13); then back to the map. */
	private void battleResult(DataInputStream dis) throws Exception {
		dis.readByte();
		String text = dis.readUTF();
		worldBack(dis);
		caltetec.android.view.MonsterAlmanacView.isMonsterBattle = false;
		boolean arena = World.isInArenaBattle;
		endBattle();
		World.isInArenaBattle = Common.breakAni = false;
		if (arena)
			showArenaToast(text);
		else
			alertLayer(Common.getText(R.string.TIPS), text, false);
	}

	/** Match info (47): enrolled, the text (over the bottom of the screen), the match area (map, gx, gy); the match screen opens. */
	private void matchInfo(DataInputStream dis) throws IOException {
		dis.readBoolean();
		String text = dis.readUTF();
		matchArea = new int[] { dis.readInt(), dis.readByte(), dis.readByte() };
		if (!(getFirstLayout() instanceof MatchView)) {
			MatchView v = new MatchView(getContext(), MMO2LayOut.TYPE_MATCH_HELP, World.myPlayer, Model.skillList);
			showLayout(v, false);
			v.initLayout(MatchView.MATCH_PK);
		}
		sendbottomviewToastHandler(text);
	}

	/** The social page's arena tab: the arena's list. */
	private boolean arena(int action) {
		if (action != SocialView.ACTION_ARENA)
			return false;
		World.doSend(World.requestArena(ArenaView.ARENA_LIST, 0));
		setLoadingConnState(CONN_ARENA);
		return true;
	}

	/** Arena list (48): enrolled, the request answered, open now, byte n × {int id, UTF name, short level, int rank, int win streak, byte sex, race, job, int icon}. */
	private void arenaList(DataInputStream dis) throws IOException {
		boolean enrolled = dis.readBoolean();
		int type = dis.readByte();
		boolean open = dis.readBoolean();
		Vector v = new Vector();
		for (int n = dis.readByte(); n > 0; n--) {
			ArenaPlayer a = new ArenaPlayer();
			a.id = dis.readInt();
			a.name = dis.readUTF();
			a.level = dis.readShort();
			a.rank = dis.readInt();
			a.winStreak = dis.readInt();
			a.sex = dis.readByte();
			a.race = dis.readByte();
			a.job = dis.readByte();
			a.icon = dis.readInt();
			v.addElement(a);
		}
		SocialView s = socialView();
		if (s != null)
			s.addArenaList(v, enrolled, type, open);
	}

	// ---- map

	/** The way of requestAutoSearchMapPath: {map, gx, gy} per map to cross, the last one the goal. */
	private static final Vector<int[]> route = new Vector<int[]>();
	/** The step of my player's walk under way. */
	private static Control walkStep;
	private static Map walkMap;
	/** The world map was opened by the transport item. */
	private static boolean worldMapTeleport;

	/** One tick on the map: the NPCs' sprites, the NPC script, my player's walk and the way across maps. */
	private void mapLogic() {
		Map map = World.map;
		for (int i = 0; map.npcList != null && i < map.npcList.length; i++) {
			NPC n = map.npcList[i];
			if (n != null && n.getSpriteLoadingType() != 0) {
				n.playerSprite = GameSprite.createSprite(n.icon, false);
				n.setSpriteLoadingType((byte) 0);
				n.setDir(n.dir);
				n.setVisible(n.isVisible());
			}
		}
		if (Event.logic() == Event.RESULT_NOT) {
			Event.currentEvent = null;
			if (!Control.eventResult.isEmpty())
				World.controlUpdate(true, (byte) 2);
		}
		// a text node without a mission leaves an empty EventMissionView beside its MessageView: it goes with the script
		for (int i = layouts.size() - 1; Event.currentEvent == null && i >= 0; i--)
			if (layouts.elementAt(i) instanceof EventMissionView && layouts.elementAt(i).getChildCount() == 0)
				deleteLayout(layouts.elementAt(i));
		Player p = World.myPlayer;
		if (walkMap != map) { // a path belongs to its map
			walkMap = map;
			walkStep = null;
			World.isAutoSearchPath = isPress = false;
		}
		if (walkStep != null && walkStep.execute() == 0)
			return;
		walkStep = null;
		p.checkEndMove();
		if (!World.isAutoSearchPath) {
			if (!route.isEmpty() && route.firstElement()[0] == map.mapID)
				World.isAutoSearchPath = World.searchPath(p.gx, p.gy, (byte) route.firstElement()[1], (byte) route.firstElement()[2], true) >= 0;
			return;
		}
		int next = 0, len = map.nextSearchPosX.length;
		while (next < len && map.nextSearchPosX[next] >= 0 && (map.nextSearchPosX[next] != p.gx || map.nextSearchPosY[next] != p.gy))
			next++;
		next = next >= len || map.nextSearchPosX[next] < 0 ? 0 : next + 1;
		byte gx = next < len ? map.nextSearchPosX[next] : -1, gy = next < len ? map.nextSearchPosY[next] : -1;
		if (gx < 0)
			arrive(p, map);
		else if (Math.abs(gx - p.gx) + Math.abs(gy - p.gy) != 1) // not a way from here
			World.isAutoSearchPath = isPress = false;
		else {
			walkStep = Control.create_MOVE((byte) (gx > p.gx ? 0 : gx < p.gx ? 1 : gy > p.gy ? 2 : 3), p.id);
			walkStep.execute();
		}
	}

	/** The walk's end: the tapped NPC talks; on a way across maps the NPC there takes me on, or the goal's NPC talks. */
	private void arrive(Player p, Map map) {
		World.isAutoSearchPath = false;
		NPC npc = isPress ? map.getNPC(pressNPCgx / 24, pressNPCgy / 24) : null;
		isPress = false;
		if (!route.isEmpty() && route.firstElement()[0] == map.mapID) {
			int[] at = route.remove(0);
			npc = map.getNPC(at[1], at[2]);
			if (!route.isEmpty()) {
				for (int i = 0; npc != null && npc.jumpMapIDList != null && i < npc.jumpMapIDList.length; i++)
					if (npc.jumpMapIDList[i] == route.firstElement()[0]) {
						jump((byte) npc.jumpMapGxList[i], (byte) npc.jumpMapGyList[i], npc.jumpMapIDList[i]);
						return;
					}
				route.removeAllElements();
				return;
			}
			npc = World.mapSearchNpcId > 0 ? map.getNpcByID(World.mapSearchNpcId, true) : null;
			World.mapSearchNpcId = -1;
		}
		if (npc == null || npc == NPC.BLOCK_NPC || Event.currentEvent != null)
			return;
		p.setDir((byte) (npc.gx > p.gx ? 0 : npc.gx < p.gx ? 1 : npc.gy > p.gy ? 2 : 3));
		if (!farmPlot(npc))
			Event.currentEvent = Event.genEvent(npc);
	}

	/** ROUTE (110): the way to the target map, walked from the current map on. */
	private void routeBack(DataInputStream dis) throws IOException {
		route.removeAllElements();
		for (int i = 0, n = dis.readByte(); i < n; i++)
			route.addElement(new int[] { dis.readInt(), dis.readByte(), dis.readByte() });
		World.isAutoSearchPath = false;
		isPress = false;
	}

	/** Asks for my zone's world map; with the transport item (teleport) a chosen point is confirmed as a transport. */
	private void openWorldMap(boolean teleport) {
		worldMapTeleport = teleport;
		World.doSend(World.requestWorldMap(0));
		setLoadingConnState(90);
	}

	/** WORLD MAP (90): a zone's points (zone > 0), shown on a new world map; or one point's details (zone 0). */
	private void worldMapBack(DataInputStream dis) throws IOException {
		byte zone = dis.readByte();
		if (zone == 0) {
			int id = dis.readInt();
			String info = dis.readUTF();
			View top = getFirstLayout();
			for (int i = 0; i < WorldMapData.pointList.size(); i++) {
				WorldMapData d = (WorldMapData) WorldMapData.pointList.elementAt(i);
				if (d.mapID == id) {
					boolean shown = d.info.length() > 0;
					d.info = info;
					if (worldMapTeleport && top instanceof WorldMapLayout)
						postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getConfirmMessage(mainContext, WorldMapLayout.TYPE_WIN_CONFIRM,
								d.mapName, info, true, null, 0), (WorldMapLayout) top);
					else if (!shown && top instanceof WorldMapLayout)
						((WorldMapLayout) top).initViewPointUI();
				}
			}
			return;
		}
		Vector points = new Vector();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			WorldMapData d = new WorldMapData();
			d.mapID = dis.readInt();
			d.mapName = dis.readUTF();
			d.px = dis.readShort();
			d.py = dis.readShort();
			d.jumpGx = dis.readByte();
			d.jumpGy = dis.readByte();
			d.reqMinLv = dis.readByte();
			d.reqMaxLv = dis.readByte();
			points.addElement(d);
		}
		WorldMapData.pointList = points;
		closeAllLayout();
		showLayout(new WorldMapLayout(getContext(), zone, null, null), false);
	}

	/** The HUD's buttons and touch areas: each opens its top-level screen. */
	private void processMainLayout(int action) {
		Player p = World.myPlayer;
		MMO2LayOut l = null;
		switch (action) {
		case MainLayout.ACTION_INFO:
			showPlayerInfo();
			return;
		case MainLayout.ACTION_SKILL:
			l = new SkillLayout(getContext(), MMO2LayOut.TYPE_SKILL_PLAYER, Model.skillList, p);
			break;
		case MainLayout.ACTION_MISSION:
		case MainLayout.ACTION_DAILY:
			MainLayout.Daily_Marking = action == MainLayout.ACTION_DAILY ? 1 : 0;
			showAllMissionView();
			return;
		case MainLayout.ACTION_SOCIAL:
			l = new SocialView(getContext(), MMO2LayOut.TYPE_SOCIAL_VIEW);
			browseCountry(countrySort, countryFilter, countryFilterName);
			break;
		case MainLayout.ACTION_SHOP:
			l = new ShopView(getContext(), MMO2LayOut.TYPE_SHOP_VIEW, new Vector(), Common.getText(R.string.SHOP));
			break;
		case MainLayout.ACTION_TRADE:
			l = new ExchangeView(getContext(), MMO2LayOut.TYPE_EXCHANGER);
			break;
		case MainLayout.ACTION_MERCENARY:
			l = new MercenarySearchView(getContext(), MMO2LayOut.TYPE_MERCENARY_SEARCH_VIEW);
			break;
		case MainLayout.ACTION_ALCHEMY:
			browseShop(COMPOSE_SHOP_ID);
			return;
		case MainLayout.ACTION_CHAT:
			l = new ChatView(getContext(), MMO2LayOut.TYPE_CHAT_VIEW);
			break;
		case MainLayout.ACTION_WORLD_MAP:
			if (World.isThisTutorialDoing(MainLayout.TUTORIAL_WORLD_MAP, -1))
				World.setTutorialFinish(true);
			openWorldMap(false);
			return;
		case MainLayout.ACTION_NEARBY:
			l = new NearbyPlayerView(getContext(), MMO2LayOut.TYPE_NEARBY_PLAYER_VIEW);
			break;
		case MainLayout.ACTION_PET:
			showPetInfo();
			return;
		case MainLayout.ACTION_NOTICE:
			World.doSend(World.requestNotice());
			setLoadingConnState(74);
			return;
		}
		if (l != null)
			showLayout(l, false);
	}

	/** PLAYER (41): the player's card, from the nearby list (viewType 1) or the top list. */
	private void playerCardBack(DataInputStream dis) throws IOException {
		Player p = World.readPlayer(dis, null);
		Skill[] skills = new Skill[28];
		for (int i = 0, n = dis.readByte(); i < n; i++)
			skills[dis.readByte()] = readSkill(dis);
		World.targetPlayer = p;
		World.targetSkillList = skills;
		isnearinfo = false;
		showLayout(new NearbyPlayerInfoView(getContext(), viewType == 1 ? MMO2LayOut.TYPE_NEAR_PLAYER_INFO_VIEW
				: MMO2LayOut.TYPE_INFO_FROM_TOPLIST_VIEW, p), false);
	}

	/** NOTICES (74): the activity notices, shown on the notice tab. */
	private void noticeBack(DataInputStream dis) throws IOException {
		ActivityData[] list = new ActivityData[dis.readByte()];
		for (int i = 0; i < list.length; i++) {
			ActivityData a = list[i] = new ActivityData();
			a.id = dis.readShort();
			a.title = dis.readUTF();
			a.dateInfo = dis.readUTF();
			a.detailInfo = dis.readUTF();
		}
		actionNoticeAbList = list;
		showNotice(true);
	}

	/** The notice panel on its notice tab (the activities) or its daily login reward tab. */
	private void showNotice(boolean notices) {
		if (actionNoticeAbList != null)
			postLayer(MMO2LayOut.TYPE_ALERT, MessageView.actionMessage(getContext(), MMO2LayOut.TYPE_ACTIVITY_LIST_VIEW,
					Common.getText(R.string.AFFICHE), actionNoticeAbList, Common.getText(R.string.CLOSE), 0, notices ? 5001 : 5002,
					false, World.loginTimes, notices, !notices), this);
	}
	// ---- trade

	/** browseShop(23) is the market. */
	private static final int MARKET_SHOP_ID = 23;
	/** What a good MARKET answer does to the open lists (null: the market's chosen consignment leaves its list). */
	private Runnable marketDone;

	/**
	 * SHOP (80): int shop or stall owner id, byte tax, the shelf. My stall goes to the StallView of my sheet; a shop of
	 * the kind on top takes the new shelf; else it opens: 30 + tab the city shop, 60 + tab the VIP shop, 3999 the farm
	 * shop, a character's stall, any other an NPC shop.
	 */
	private void shopBack(DataInputStream dis) throws IOException {
		int id = dis.readInt();
		World.countryTax = dis.readByte();
		if (id == COMPOSE_SHOP_ID || id == SMITH_SHOP_ID) {
			composeBack(id, dis);
			return;
		}
		World.itemShop = new Vector<Item>();
		for (int i = 0, n = dis.readByte(); i < n; i++)
			World.itemShop.addElement(World.readItem(dis));
		if (World.myPlayer != null && id == World.myPlayer.id) {
			if (playerInfoLayout != null && playerInfoLayout.currentLayoutchild instanceof StallView)
				((StallView) playerInfoLayout.currentLayoutchild).initMyShop();
			return;
		}
		Model owner = World.getModel(id);
		boolean stall = owner != null && !(owner instanceof NPC);
		short type = (short) (stall ? 42 : id >= 60 && id < 70 ? 244 : id >= 30 && id < 40 ? 44 : id == 3999 ? 153 : 41);
		View top = getFirstLayout();
		if (stall && top instanceof ShopView && ((ShopView) top).type == type)
			deleteLayout((ShopView) top); // a stall purchase is applied on its reply: the new screen shows the money held now
		else if (top instanceof ShopView && ((ShopView) top).type == type) {
			ShopView v = (ShopView) top;
			v.itemList = World.itemShop;
			v.conentLayout.removeAllViews();
			v.initShop();
			return;
		}
		if (type == 44)
			shopCityChildType = id - 30;
		if (type == 244)
			shopCityVIPChildType = id - 60;
		showLayout(new ShopView(getContext(), type, World.itemShop, stall ? owner.name : ""), false);
	}

	/** Recharge packages (87): byte n × {UTF text, int op}, for the shop's pay tab. */
	private void payInfoBack(DataInputStream dis) throws IOException {
		String[] names = new String[dis.readByte()];
		int[] ops = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = dis.readUTF();
			ops[i] = dis.readInt();
		}
		if (getFirstLayout() instanceof ShopView)
			((ShopView) getFirstLayout()).initPay(names, ops);
	}

	/** The server's order (88) for the chosen package goes to payment. */
	private void orderBack(DataInputStream dis) throws IOException {
		OrderStatus o = new OrderStatus();
		o.logId = dis.readUTF();
		o.name = dis.readUTF();
		o.amount = dis.readInt();
		o.notifyUrl = dis.readUTF();
		o.time = dis.readLong();
		o.serverId = World.serverId;
		ShopView.doDdlePay(o);
		ShopView.doDJPay(o);
	}

	/** Consignments (93): short n × Item, appended to the market's list. */
	private void sellOrdersBack(DataInputStream dis) throws IOException {
		World.itemShop = new Vector<Item>();
		for (int i = 0, n = dis.readShort(); i < n; i++)
			World.itemShop.addElement(World.readItem(dis));
		if (layouts.contains(ExchangeView.exchangeView))
			ExchangeView.exchangeView.initItemList();
	}

	/**
	 * Buy orders (95): byte t (1 mine, 2 for an item of my bag, 3 all), int item, the orders. A further page goes to the
	 * list shown; page 0 puts list 62 + t over the market's panel.
	 */
	private void buyOrdersBack(DataInputStream dis) throws IOException {
		int t = dis.readByte(), item = dis.readInt();
		World.buyOrderList = new Vector<BuyOrder>();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			BuyOrder o = new BuyOrder();
			o.id = dis.readInt();
			o.buyerName = dis.readUTF();
			o.itemName = dis.readUTF();
			o.unitMoney1 = dis.readInt();
			o.unitMoney2 = dis.readInt();
			o.unitMoney3 = dis.readInt();
			o.remainCount = dis.readShort();
			o.reqCount = dis.readShort();
			World.buyOrderList.addElement(o);
		}
		ExchangeView ev = ExchangeView.exchangeView;
		if (!layouts.contains(ev) || ev.itemInfoLayout == null)
			return;
		View last = ev.itemInfoLayout.getChildAt(ev.itemInfoLayout.getChildCount() - 1);
		if (buyOrderPage > 0 && last instanceof ExchangeListView) {
			((ExchangeListView) last).addItemsToList(World.buyOrderList);
			return;
		}
		for (int i = ev.itemInfoLayout.getChildCount() - 1; i >= 0; i--)
			if (ev.itemInfoLayout.getChildAt(i) instanceof ExchangeListView)
				ev.itemInfoLayout.removeViewAt(i);
		ExchangeListView list = new ExchangeListView(getContext(), (short) (62 + t), AndroidText.TEXT_ORDER, item);
		if (t == 2 && ev.selectItemFormMyBag != null)
			list.buyOrderPos = ev.selectItemFormMyBag.slotPos;
		ev.itemInfoLayout.addView(list);
	}

	/** The buy-order list's dialogs: 67 revokes my order, 68 supplies the typed count from my bag. */
	private void buyOrderAction(MessageView v) {
		final ExchangeListView list = (ExchangeListView) v.getObj();
		final BuyOrder o = list.selectBuyOrder;
		final boolean revoke = v.type == 67;
		list.supplyValue = revoke ? 0 : Common.parseInt(v.getInputText(), 0);
		marketDone = new Runnable() {
			public void run() {
				if (revoke)
					list.deleteItemFromList(o);
				else
					list.refreshItemFromList(o);
			}
		};
		World.doSend(World.requestUseMarket((byte) (revoke ? 2 : 3), o.id, revoke ? -1 : list.supplyValue));
		setLoadingConnState(94);
	}

	/** 77 stall opened, 94 market deal, 124 order posted: byte rc, UTF msg, then world blocks; the market shows the new bag and money. */
	private void tradeBack(int type, DataInputStream dis) throws Exception {
		boolean ok = dis.readByte() == 0;
		alertLayer(Common.getText(R.string.TIPS), dis.readUTF(), false);
		worldBack(dis);
		ExchangeView ev = ExchangeView.exchangeView;
		if (ok && type == 77)
			World.myPlayer.mode = Model.MODE_SHOP;
		if (ok && type == 94 && marketDone != null)
			marketDone.run();
		else if (ok && type == 94 && layouts.contains(ev))
			ev.deleteItemFromList(ev.selectItemFromItemList);
		marketDone = null;
		if (layouts.contains(ev)) {
			ev.refreshBag();
			ev.refershMoney();
		}
	}

	/** My promotion codes (125): byte n × UTF, listed on the promotion page. */
	private void promoBack(DataInputStream dis) throws IOException {
		PromotionView.resultData = new String[dis.readByte()];
		for (int i = 0; i < PromotionView.resultData.length; i++)
			PromotionView.resultData[i] = dis.readUTF();
		if (getFirstLayout() instanceof SocialView)
			((SocialView) getFirstLayout()).addPromotion(new Vector());
	}

	/** The social page's gift code and promotion actions; false for the others. */
	private boolean socialCode(int action) {
		if (action == SocialView.ACTION_EXCHANGE_CODE)
			World.doSend(World.requestCode(MMO2LayOut.INPUT_VALUE_GET_REWARD_BY_CODE, 0, ExchangeCodeView.GetPromoCode()));
		else if (action == SocialView.ACTION_PROMOTION_GET || action == SocialView.ACTION_PROMOTION_SEND)
			World.doSend(World.requestCode(MMO2LayOut.TYPE_VALUE_GET_PROMO_DEMAND, action, PromotionView.GetPromoCode()));
		else
			return false;
		setLoadingConnState(action == SocialView.ACTION_PROMOTION_GET ? 125 : CONN_CONTROL);
		return true;
	}

	// ---- settings

	/** The settings screen's back (it has saved): the HUD comes back when the screen had replaced it. */
	private void settingClosed(MMO2LayOut sender) {
		deleteLayout(sender);
		if (getFirstLayout() == null && World.myPlayer != null && World.map != null)
			enterWorld();
		else if (getFirstLayout() == null)
			showLayout(new MainMenuView(getContext(), MMO2LayOut.TYPE_MAIN_MENU_VIEW), true);
	}

	/** OK of 56 (open the lock just set) or of 277/267/268 (bind the mail, bind the account, unbind) with the mail typed. */
	private void settingConfirmed(short type) {
		if (type == MMO2LayOut.TYPE_SUB_PASSWORD_SUCCESS) {
			World.doSend(World.requestSubPassword((byte) 3, null));
			setLoadingConnState(28);
			return;
		}
		byte op = (byte) (type == MMO2LayOut.TYPE_BIND_MAIL_TAP ? 1 : type == MMO2LayOut.TYPE_BIND_TAP ? 2 : 3);
		World.doSend(World.requestLakooBind(op, caltetec.android.view.SettingView.getInputEmail().trim()));
		setLoadingConnState(58);
	}

	/** 28: byte rc, UTF msg, byte request (1 set, 2 check, 3 open, 4 close), byte lock state. A check passed holds for the session; opening asks anew. */
	private void subPasswordBack(DataInputStream dis) throws IOException {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		byte t = dis.readByte();
		Common.subPasswordState = dis.readByte();
		if (rc != 0) {
			alertLayer(Common.getText(R.string.ERROR), msg, false);
			return;
		}
		if (t == 1 || t == 2)
			Common.subPasswordOK = true;
		if (t == 1)
			postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_SUB_PASSWORD_SUCCESS,
					AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_PROTECTION_LOCK_OPEN_INFO, true, null, 0), this);
		else if (t == 3) {
			Common.subPasswordOK = false;
			alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_OPEN_PROTECTION_LOCK_SUCC, false);
		}
		if (getFirstLayout() instanceof caltetec.android.view.SettingView)
			((caltetec.android.view.SettingView) getFirstLayout()).initSetProtectLock();
	}

	/** 58: byte rc, UTF text, byte op (0 the bind info, 1-3 a change). After a change the page asks for the info again (page 5). */
	private void bindBack(DataInputStream dis) throws IOException {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		byte op = dis.readByte();
		caltetec.android.view.SettingView s = getFirstLayout() instanceof caltetec.android.view.SettingView
				? (caltetec.android.view.SettingView) getFirstLayout() : null;
		if (rc == 0 && op != 0 && s != null) {
			s.setCurrentLayout(caltetec.android.view.SettingView.LAKOO_BIND);
			return;
		}
		alertLayer(Common.getText(R.string.TIPS), msg, false);
		if (op == 0 && s != null)
			s.setCurrentLayout(caltetec.android.view.SettingView.ACCOUNT);
	}

	/** 123: byte type asked, byte n × {int id, int parent, byte type, short order, UTF menu, UTF content}: a menu fills the help list shown, a page is shown. */
	private void helpBack(DataInputStream dis) throws IOException {
		byte asked = dis.readByte();
		Vector<GameHelp> list = new Vector<GameHelp>();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			int id = dis.readInt(), parent = dis.readInt();
			byte type = dis.readByte();
			short order = dis.readShort();
			list.addElement(new GameHelp(id, dis.readUTF(), dis.readUTF(), type, parent, order));
		}
		View top = getFirstLayout();
		if (asked != GameHelp.TYPE_MENU) {
			if (list.size() > 0)
				alertLayer(list.get(0).menu, list.get(0).content, false);
		} else if (top instanceof PlayerInfoView)
			((PlayerInfoView) top).addGameHelpList(list);
		else if (top instanceof caltetec.android.view.MatchView)
			((caltetec.android.view.MatchView) top).addGameHelpList(list);
	}

	// ---- missions

	/** The mission log; opening on the daily tab asks for the list at once (the tab reports only a change). */
	private void showAllMissionView() {
		showLayout(new AllMissionView(getContext(), MMO2LayOut.TYPE_ALL_MISSION_VIEW), false);
		if (MainLayout.Daily_Marking == 1)
			World.doSend(World.requestDailyMission(1, 0));
	}

	/** Mission log, mission info, achievement and title actions; false leaves the action to processLayoutAction. */
	private boolean processMission(MMO2LayOut sender, int action) {
		if (sender.type == MMO2LayOut.TYPE_PLAYER_ACHIEVEMENT_VIEW || sender.type == MMO2LayOut.TYPE_PLAYER_TITLE_LIST) {
			boolean titles = sender.type == MMO2LayOut.TYPE_PLAYER_TITLE_LIST;
			if (action == (titles ? MMO2LayOut.INDEX_ACTION_LIST_MORE : AchievementView.ACTION_MORE_ACHIEVEMENT)) {
				World.doSend(World.requestBrowseAchievement((byte) (titles ? 2 : 1), ++PlayerInfoView.achPage, PlayerInfoView.ACH_PAGE_SIZE));
				setLoadingConnState(107);
			} else if (action == MMO2LayOut.INDEX_ACTION_OK) {
				Achievement a = titles ? (Achievement) ((PageListView) sender).getSelectedObj() : ((AchievementView) sender).getSelectedAch();
				if (a != null)
					postLayer(MMO2LayOut.TYPE_ALERT, MessageView.getShowTextLayer(titles ? Common.getText(R.string.PLAYER_TITLE) : a.name,
							titles ? a.rewardTitle : (a.desc + "\n" + a.currentDesc + "\n\n" + a.getRewardText()).replace("\n", "<br>"),
							MMO2LayOut.TYPE_GET_ACHIEVEMENT_DETAIL, false), this);
			}
			return true;
		}
		boolean toNpc = action == 5009 || action == AllMissionView.ACTION_JUMP_TO_NPC;
		if (toNpc || action == 5010 || action == AllMissionView.ACTION_JUMP_TO_TARGET_MAP) {
			Mission m = Mission.getMyMission(selectMissionID);
			closeAllLayout();
			if (m != null && World.map != null && World.myPlayer != null) {
				if ((toNpc ? m.missionMapID : m.targetMapID) != World.map.mapID) {
					World.mapSearchMissId = m.id;
					World.doSend(World.requestAutoSearchMapPath(World.map.mapID, toNpc ? m.missionMapID : m.targetMapID,
							toNpc ? m.missionMapGx : m.targetMapGx, toNpc ? m.missionMapGy : m.targetMapGy));
				} else
					World.isAutoSearchPath = World.searchPath(World.myPlayer.gx, World.myPlayer.gy, toNpc ? m.missionMapGx : m.targetMapGx,
							toNpc ? m.missionMapGy : m.targetMapGy, true) > 0;
			}
			return true;
		}
		switch (sender.type == MMO2LayOut.TYPE_ALL_MISSION_VIEW ? action : 0) {
		case MMO2LayOut.INDEX_ACTION_BACK:
			Common.saveSystem();
			return false;
		case AllMissionView.ACTION_CALL_FRIEND:
			alertLayer(AndroidText.TEXT_CALL_FRIEND, AndroidText.TEXT_CALL_FRIEND_HELP, false);
			return true;
		case AllMissionView.ACTION_GET_DAILY_MISSION_LIST:
		case AllMissionView.ACTION_DAILY_MISSION_REWARD:
			World.doSend(World.requestDailyMission(action == AllMissionView.ACTION_GET_DAILY_MISSION_LIST ? 1 : 3, dailyMissionSelectId));
			setLoadingConnState(109);
			return true;
		}
		return false;
	}

	/** OK on 72 (give up the mission selectMissionID), 211 (refresh the daily group dailyMissionSelectId), 212 (its reward). */
	private void confirmMission(int type) {
		if (type != 72) {
			World.doSend(World.requestDailyMission(type == MMO2LayOut.TYPE_MESSAGE_CONFIRM_DAILY_MISSION_REFRESH ? 2 : 3, dailyMissionSelectId));
			setLoadingConnState(109);
			return;
		}
		Mission m = Mission.getMyMission(selectMissionID);
		if (m == null || World.myPlayer == null)
			return;
		Mission.removeMyMission(m);
		Mission.setMissionNotStart(m.id);
		Control.eventResult.addElement(Control.create_ALTER((byte) 82, m.id, World.myPlayer.id, 1));
		World.controlUpdate(false, (byte) 2);
		setLoadingConnState(CONN_CONTROL);
		if (missionView != null)
			missionView.initMissionList((short) 71);
	}

	/** Item info for the mission picked in the mission log (MissionView.iswaitingitemlist): its info dialog with the rewards. */
	private void showMissionInfo(Vector<Item> items) {
		if (!MissionView.iswaitingitemlist)
			return;
		MissionView.iswaitingitemlist = false;
		Mission m = Mission.getMyMission(selectMissionID);
		if (m != null)
			postLayer(MMO2LayOut.TYPE_ALERT, MessageView.MissionView(mainContext, (short) 291, m, items), this);
	}

	/** 107: a page of achievements (t 1) or titles (t 2) for the open character sheet. */
	private void achievementBack(DataInputStream dis) throws IOException {
		byte t = dis.readByte();
		boolean first = dis.readShort() == 0;
		Vector<Achievement> list = new Vector<Achievement>();
		Vector<String[]> rows = new Vector<String[]>();
		String[] texts = new String[dis.readByte()];
		for (int i = 0; i < texts.length; i++) {
			Achievement a = new Achievement();
			if (t == 2)
				a.fromByteTitle(dis);
			else
				a.fromByte(dis);
			list.addElement(a);
			rows.addElement(new String[] { a.rewardTitle, texts[i] = Common.getText(R.string.VIEW) });
		}
		if (playerInfoLayout != null && t == 2)
			playerInfoLayout.addTitleList(rows, first, list.toArray(), texts);
		else if (playerInfoLayout != null)
			playerInfoLayout.addAchieveMent(list, first);
	}

	/** DAILY (109): the answer to a list (1), refresh (2) or reward (3) request, for the open mission log. */
	private void dailyBack(DataInputStream dis) throws IOException {
		int op = dis.readByte();
		dailyMissionRefreshTime = dis.readByte();
		Vector list = readDailyBlock(dis);
		for (int i = 0; i < layouts.size(); i++)
			if (layouts.elementAt(i) instanceof AllMissionView)
				((AllMissionView) layouts.elementAt(i)).addDailyMissionList(list, op);
	}

	/** World block 256 and the list of reply 109: today's daily missions. */
	public static Vector readDailyBlock(DataInputStream dis) throws IOException {
		Vector list = new Vector();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			DailyMission d = new DailyMission();
			d.id = dis.readInt();
			d.parentID = dis.readInt();
			d.info = dis.readUTF();
			d.childInfo = dis.readUTF();
			d.maxValue = dis.readInt();
			d.actValue = dis.readInt();
			d.isReward = dis.readInt();
			d.rewardExp = dis.readInt();
			d.rewardItemCount = dis.readShort();
			if (d.rewardItemCount > 0)
				d.item = World.readItem(dis);
			list.addElement(d);
		}
		return list;
	}

	/**
	 * World block 32: my missions with their progress, then the state table. A mission I already hold keeps its object (and
	 * so its shown completion dialog); one that can be handed in now shows it.
	 */
	public static void readMissionBlock(DataInputStream dis) throws IOException {
		Mission[] list = new Mission[Mission.MISSION_MAX_SIZE];
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			Mission m = World.parseMission(dis), old = Mission.getMyMission(m.id);
			if (old != null) {
				old.targetNow1 = m.targetNow1;
				old.targetNow2 = m.targetNow2;
				old.targetNow3 = m.targetNow3;
			}
			list[i] = old != null ? old : m;
			Common.Tracingmission.putIfAbsent(World.myPlayer.id + "M" + m.id, 0);
		}
		byte[] b = new byte[dis.readShort()];
		dis.readFully(b);
		System.arraycopy(b, 0, Mission.myMissionByte, 0, Math.min(b.length, Mission.myMissionByte.length));
		Mission.myMissionList = list;
		Mission.refreshMissionItemTarget(list);
		for (Mission m : list)
			if (World.map != null && Mission.isMissionCanComplete(m, World.myPlayer))
				Mission.showMissionCompleteUi(m);
	}

	/** World block 512: the days signed in and the seven days' sign-in rewards (status 0 taken, 1 open, 2 not yet). */
	public static void readSignInBlock(DataInputStream dis) throws IOException {
		World.loginTimes = dis.readByte();
		World.tempMail = new Mail[dis.readByte()];
		for (int i = 0; i < World.tempMail.length; i++) {
			World.tempMail[i] = Mail.fromByte(dis);
			World.tempMail[i].newItem = World.readItem(dis);
			World.tempMail[i].newItemNum = (byte) World.tempMail[i].attachItemCount;
		}
	}

	private static int skillShopJob;

	/** Reply 82: a job's skill shop (each skill's next level, then its top level, with prices); the list shows the next levels. */
	private void skillShopBack(DataInputStream dis) throws IOException {
		skillShopJob = dis.readByte();
		Skill[] all = new Skill[dis.readByte()];
		Vector<Skill> next = new Vector<Skill>();
		for (int i = 0; i < all.length; i++) {
			Skill s = all[i] = readSkill(dis);
			s.sp = dis.readShort();
			s.money1 = dis.readInt();
			s.money2 = dis.readInt();
			s.money3 = dis.readInt();
			if (i == 0 || all[i - 1].id != s.id)
				next.addElement(s);
		}
		boolean pet = skillShopJob >= Model.JOB_PET_MELEE;
		Player actor = pet ? (Player) World.myPlayer.pet : World.myPlayer;
		isplayerskillshop = ispetskillshop = false;
		if (isSkillShop(getFirstLayout()))
			deleteLayout((MMO2LayOut) getFirstLayout());
		if (actor == null)
			return;
		World.shopSkillList = all;
		SkillLayout l = new SkillLayout(getContext(), pet ? MMO2LayOut.TYPE_SKILL_SHOP_PET : MMO2LayOut.TYPE_SKILL_SHOP,
				next.toArray(new Skill[next.size()]), actor);
		l.listLayout.scrollTo(0, skillLayoutScollY);
		l.setBackgroundColor(0xffd6c6a5); // it covers the sheet under it, light like its list's page
		showLayout(l, false);
	}

	/** Reply 42: the items of a store, then shown on its tab. */
	private void storeBack(DataInputStream dis) throws IOException {
		byte id = dis.readByte();
		PlayerBag bag = World.getMyplayerBag();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			Item it = World.readItem(dis);
			bag.storage[it.slotPos] = it;
		}
		if (id >= 0 && playerInfoLayout != null && playerInfoLayout.currentLayoutchild instanceof EquipView) {
			EquipView e = (EquipView) playerInfoLayout.currentLayoutchild;
			e.storeLoaded[id] = true;
			e.toStore(bag, id);
		}
	}

	/** Reply 43: a pet and its skills (World.targetPet, targetSkillList), shown on a pet sheet. */
	private void petInfoBack(DataInputStream dis) throws IOException {
		World.targetPet = World.readPlayer(dis, null);
		World.targetSkillList = readSkills(dis, new Skill[15]);
		playerInfoLayout = new PlayerInfoView(getContext(), MMO2LayOut.TYPE_PET_INFO, World.targetPet, World.targetSkillList);
		playerInfoLayout.setShowPetSkill(isShowSkill);
		isShowSkill = false;
		playerInfoLayout.initLayout(PlayerInfoView.PET_BASE);
		showLayout(playerInfoLayout, false);
	}

	/** The pet fusion's shop (PetMixAtrr's fuse button). */
	private static final short PET_MIX_SHOP_ID = 37;

	/** Reply 44: a fusion's preview: its three attach skill names, the pet chosen (World.targetPet), MixPetView's 12 values. */
	private void combineBack(DataInputStream dis) throws IOException {
		World.skillName1 = dis.readUTF();
		World.skillName2 = dis.readUTF();
		World.skillName3 = dis.readUTF();
		World.targetPet = World.readPlayer(dis, null);
		int[] v = new int[12];
		for (int i = 0; i < v.length; i++)
			v[i] = dis.readInt();
		if (getFirstLayout() instanceof MixPetView) {
			((MixPetView) getFirstLayout()).update(v);
			((MixPetView) getFirstLayout()).updatePicture();
		}
	}

	/** Reply 111: challenges used and allowed today, then a page of almanac entries for the open almanac. */
	private void almanacBack(DataInputStream dis) throws IOException {
		MonsterAlmanacView.chanllengeTime = dis.readByte();
		MonsterAlmanacView.chanllengeTimeMax = dis.readByte();
		MonsterAlmanacView.reqAlmanacs.removeAllElements();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			MonsterAlmanac a = new MonsterAlmanac();
			a.setId(dis.readShort());
			a.setModel(World.readPlayer(dis, null));
			a.setInfo(dis.readUTF());
			a.setMapName(dis.readUTF());
			a.setZoneName(dis.readUTF());
			a.setMap(dis.readInt());
			a.setBattleId(dis.readInt());
			a.setReqLv(dis.readByte());
			a.setCardStatus(dis.readByte());
			a.setIconType(dis.readInt());
			a.setPower1(dis.readByte());
			a.setPowerValue1(dis.readInt());
			a.setPower2(dis.readByte());
			a.setPowerValue2(dis.readInt());
			a.setRewardItemId(dis.readInt());
			a.setRewardItemName(dis.readUTF());
			a.setChallengeTimeMax(dis.readByte());
			a.setChallengeTime(dis.readByte());
			for (int k = 0, m = dis.readByte(); k < m; k++)
				a.getSkills().addElement(readSkill(dis));
			MonsterAlmanacView.reqAlmanacs.addElement(a);
		}
		MonsterAlmanacView v = PlayerInfoView.almanacView;
		if (v != null) {
			v.addAlmanacToList();
			v.initCardEquipInfo();
		}
	}

	/** The almanac's actions: 0 equip or unequip the chosen card, 3 the list again from its start (filter kept), 9 its next page. */
	private void almanacAction(MonsterAlmanacView v, int action) {
		if (action == MonsterAlmanacView.BUTTON_EQUIT)
			v.processEquipBtnAction();
		else if (action == 3 || action == MonsterAlmanacView.OPTION_MORE) {
			MonsterAlmanacView.isFirst = action == 3;
			MonsterAlmanacView.page = action == 3 ? 0 : MonsterAlmanacView.page + 1;
			World.doSend(World.requestMonsterManual());
		}
	}

	/** After my state changed: the open sheet of me or my pet shows it again, an open skill shop is asked for anew. */
	private void charRefresh() {
		PlayerInfoView v = playerInfoLayout;
		Player me = World.myPlayer, pet = (Player) me.pet;
		if (v != null && layouts.contains(v) && (v.type == MMO2LayOut.TYPE_PLAYER_INFO ? v.model == me : pet != null && v.model.id == pet.id)) {
			v.model = v.type == MMO2LayOut.TYPE_PLAYER_INFO ? me : pet;
			v.skillList = v.type == MMO2LayOut.TYPE_PLAYER_INFO ? Model.skillList : Model.petSkillList;
			if (v.currentLayoutchild instanceof EquipView)
				v.initEquip(); // from the old view: the item, the gem list or the pylon panel that was open (EquipView's isReShow flags)
			else
				v.setCurrentPanel(v.getCurrentTab());
			EquipView.isReShowidentify = false;
		}
		if (isSkillShop(getFirstLayout()))
			browseShopforskill((byte) skillShopJob);
		if (layout(FarmStoreView.class) != null)
			farmStoreRefresh(layout(FarmStoreView.class));
		if (layout(AlchemistView.class) != null)
			alchemyRefresh(layout(AlchemistView.class));
	}

	private static boolean isSkillShop(View v) {
		return v instanceof SkillLayout && (((SkillLayout) v).type == MMO2LayOut.TYPE_SKILL_SHOP || ((SkillLayout) v).type == MMO2LayOut.TYPE_SKILL_SHOP_PET);
	}

	/** The identify dialogs EquipView puts on the screen: 207 has no scroll, 208 identifies its item with one (BAG 9). */
	private void identifyConfirmed(MMO2LayOut l, int action) {
		MainActivity.mainLayout.removeView(l);
		if (l.type == 208 && action == MMO2LayOut.INDEX_ACTION_OK) {
			Item it = (Item) ((MessageView) l).getObj();
			EquipView.isReShowidentify = true;
			Control.eventResult.addElement(Control.create_BAG((byte) 9, (byte) 0, (byte) it.slotPos, World.myPlayer.id, it.id));
			World.controlUpdate(false, (byte) 4);
			setLoadingConnState(CONN_CONTROL);
		}
	}

	/** OK on my dialogs: 255 rename my pet (asks the name, 254), 300/301 feed it or renew its age, 554 reset my points, 555 a shortcut. */
	private void charConfirmed(MMO2LayOut l) {
		Player me = World.myPlayer;
		switch (l.type) {
		case MMO2LayOut.TYPE_CHANGE_NAME_CONFIRM_WIN:
			postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getInputDialogMessage(mainContext, MMO2LayOut.INPUT_CHANGE_PET_NAME,
					Common.getText(R.string.PET_CHANGE_NAME), "", Common.getText(R.string.PET_NAME), ""), this);
			break;
		case MMO2LayOut.INPUT_CHANGE_PET_NAME:
			World.controlUpdateCMD("xpetname " + ((MessageView) l).getInputText());
			setLoadingConnState(CONN_CONTROL);
			break;
		case MMO2LayOut.TYPE_RESET_PET_HUNGER:
		case MMO2LayOut.TYPE_RESET_PET_AGE: {
			Item food = null;
			for (int i = PlayerBag.BAG_START; me.bag != null && i <= me.bag.bagEnd && food == null; i++)
				if (me.bag.storage[i] != null && me.bag.storage[i].power1 == (l.type == MMO2LayOut.TYPE_RESET_PET_HUNGER ? 104 : 103))
					food = me.bag.storage[i];
			if (food == null)
				alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_ITEM_USE), false);
			else
				worldUseItem(food, false);
			break;
		}
		case MMO2LayOut.TYPE_USE_ITEM: {
			Item it = me.bag.getItemByID((Integer) ((MessageView) l).getObj());
			if (it != null)
				worldUseItem(it, false);
			break;
		}
		case 555: {
			TableView t = (TableView) l;
			int slot = (Integer) t.getObj() - 10000, pos = t.getSelectPos();
			boolean none = t.getSelectChoice() >= t.skillOrItemPosList.length;
			World.convenientID[slot] = none ? 0 : slot < 4 ? me.getSkill((byte) pos).id : me.bag.getItem((short) pos).id;
			saveConvenientInfo();
			break;
		}
		}
	}

	/** My rent view (reply 45, kind 2); the mercenary list shown in the search window under its title. */
	private MercenaryRentView mercRent;
	private MercenaryListView mercList;

	/** Reply 45: mercenaries found (kind 0, list 502) or hired by me (1, list 515), my rent terms (2, the rent view), rented out (3); then as 13. */
	private void mercenaryBack(DataInputStream dis) throws Exception {
		int kind = dis.readByte(), rc = dis.readByte();
		String msg = dis.readUTF();
		if (msg.length() > 0)
			alertLayer(Common.getText(R.string.TIPS), msg, false);
		Vector list = new Vector();
		if (kind == 2) {
			list.addElement(readSkills(dis, new Skill[28]));
			int[] terms = new int[6];
			for (int i = 0; i < terms.length; i++)
				terms[i] = dis.readInt();
			list.addElement(terms);
			list.addElement(dis.readInt());
			list.addElement(dis.readInt());
			Vector roles = new Vector();
			roles.addElement(World.myPlayer);
			mercRent = new MercenaryRentView(getContext(), MMO2LayOut.TYPE_MERCENARY_RENT_VIEW, roles);
			mercRent.playerName = World.myPlayer.name;
			mercRent.setRentPlayer(World.myPlayer);
			mercRent.refreshContent(list);
			showLayout(mercRent, false);
		}
		for (int i = 0, n = kind < 2 ? dis.readByte() : 0; i < n; i++) {
			Player p = World.readPlayer(dis, null);
			p.soldierSkillList = readSkills(dis, new Skill[28]);
			p.rentMoney1 = dis.readInt();
			p.rentMoney2 = dis.readInt();
			p.rentMoney3 = dis.readInt();
			p.expireTime1 = dis.readInt();
			p.mercenaryInfo = dis.readUTF();
			list.addElement(p);
		}
		MercenarySearchView s = layout(MercenarySearchView.class);
		if (kind < 2 && rc == 0 && s != null) {
			s.removeView(mercList);
			mercList = new MercenaryListView(getContext(), kind == 0 ? MMO2LayOut.TYPE_MERCENARY_EMPLOY_LIST_VIEW
					: MMO2LayOut.TYPE_MY_MERCENARY_LIST_VIEW, list);
			mercList.setListener(this);
			s.addView(mercList, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, MercenaryListView.SCROLL_Y));
		}
		worldBack(dis);
	}

	/** The mercenary windows: search (11), a list's row (1: a found one's menu, or my one's sheet), a row of a sheet, my rent view's rows and confirm (10). */
	private boolean mercenaryAction(MMO2LayOut l, int action) {
		if (l instanceof MercenarySearchView && action == MercenarySearchView.INDEX_ACTION_SEARCH)
			send(World.requestSearchMercenary(Common.searchMercenaryIndex), 45);
		else if (l instanceof MercenaryListView && action == 1) {
			Player p = ((MercenaryListView) l).getSelectPlayer();
			if (l.type == MMO2LayOut.TYPE_MY_MERCENARY_LIST_VIEW)
				showSoldier(p);
			else
				menu(MMO2LayOut.TYPE_MERCENARY_MENU_VIEW, p.name, new String[] { Common.getText(R.string.VIEW), AndroidText.TEXT_HIRE }, null, p);
		} else if (l instanceof SoldierInfoView && action == 1) {
			SoldierInfoView v = (SoldierInfoView) l;
			int r = v.getSelectIndex(), tough = v.model.get((byte) 61) / 10, pass = v.model.get((byte) 74) / 10;
			Skill sk = r == SoldierInfoView.INDEX_ACTION_SOLDIER_SKILL ? v.selectSkill : r == SoldierInfoView.INDEX_ACTION_SOLDIER_AUTO_SKILL ? v.selectAutoSkill : null;
			String[] texts = { Common.getText(R.string.CRITICAL_INFO), Common.getText(R.string.TOUGH_INFO, tough, tough),
					Common.getText(R.string.BRK_ARMOR_INFO, v.model.get((byte) 62)), Common.getText(R.string.PASS_MAGIC_INFO, pass, pass, pass) };
			if (sk != null)
				alertLayer(sk.name, sk.info(), false);
			else if (r >= SoldierInfoView.INDEX_ACTION_CRITICAL && r <= SoldierInfoView.INDEX_ACTION_PASS_MAGIC)
				alertLayer(Common.getText(R.string.VIEW), texts[r - SoldierInfoView.INDEX_ACTION_CRITICAL], false);
		} else if (l instanceof SoldierInfoView && action == MMO2LayOut.INDEX_ACTION_BACK) {
			deleteLayout(l);
			for (MMO2LayOut o : layouts)
				if (o.getVisibility() == View.INVISIBLE)
					o.setVisibility(View.VISIBLE);
		} else if (l instanceof MercenaryRentView && action == MercenaryRentView.INDEX_ACTION_RENT_CONFIRM)
			postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_MERCENARY_RENT_CONFIRM_VIEW,
					AndroidText.TEXT_RENT_MERCENARY_CONFIRM, ((MercenaryRentView) l).getConfirmInfo(), true, null, 0), this);
		else if (l instanceof MercenaryRentView && action == 1)
			rentRow((MercenaryRentView) l);
		else
			return false;
		return true;
	}

	/** A mercenary's sheet; it draws on this view's canvas, so the windows over the HUD are hidden until it closes. */
	private void showSoldier(Player p) {
		for (MMO2LayOut o : layouts)
			if (!(o instanceof MainLayout))
				o.setVisibility(View.INVISIBLE);
		showLayout(new SoldierInfoView(getContext(), MMO2LayOut.TYPE_MERCENARY_INFO_VIEW, p), false);
	}

	/** A row of my rent view: 1 its skill and 2 its auto skill (a table of my skills of that type), 3 my introduction, 5 the rent. */
	private void rentRow(MercenaryRentView v) {
		int row = v.getCurrentIndex();
		Vector<Skill> skills = new Vector<Skill>();
		Vector<String> names = new Vector<String>();
		for (int i = 0; v.selectSkillList != null && i < v.selectSkillList.length; i++) {
			Skill s = v.selectSkillList[i];
			if (s != null && s.type == (row == MercenaryRentView.INDEX_SKILL_CHOICE ? 3 : 2)) {
				skills.addElement(s);
				names.addElement(s.name);
			}
		}
		if ((row == MercenaryRentView.INDEX_SKILL_CHOICE || row == MercenaryRentView.INDEX_AUTO_SKILL) && skills.isEmpty())
			alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_NONE, false);
		else if (row == MercenaryRentView.INDEX_SKILL_CHOICE || row == MercenaryRentView.INDEX_AUTO_SKILL)
			menu(MMO2LayOut.TYPE_MERCENARY_RENT_CHOOSE_SKILL_VIEW, AndroidText.TEXT_RENT_SKILL_TIPS, names.toArray(new String[0]), skills.toArray(), row);
		else if (row == MercenaryRentView.INDEX_SELF_INTRODUCTION || row == MercenaryRentView.INDEX_RENT_MONEY)
			postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getInputDialogMessage(mainContext, row == MercenaryRentView.INDEX_RENT_MONEY
					? MMO2LayOut.TYPE_MERCENARY_INPUT_RENT_VIEW : MMO2LayOut.TYPE_MERCENARY_INPUT_INTRODUCE_VIEW, AndroidText.TEXT_MERCENARY_RENT, "",
					row == MercenaryRentView.INDEX_RENT_MONEY ? AndroidText.TEXT_INPUT_RENT : AndroidText.TEXT_INPUT_INTRODUCE, ""), this);
	}

	/** OK on the mercenary dialogs: 503 a found one's menu (view, hire), 504 hire it, 510 rent me out; 509 a skill, 511/512 my introduction, my rent. */
	private void mercenaryChosen(MMO2LayOut l) {
		MercenaryRentView v = mercRent;
		switch (l.type) {
		case MMO2LayOut.TYPE_MERCENARY_MENU_VIEW: {
			Player p = (Player) l.getTag();
			if (((TableView) l).getSelectChoice() == 0) {
				showSoldier(p);
				return;
			}
			MessageView m = MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_MERCENARY_CONFIRM_VIEW, AndroidText.TEXT_HIRE_MERCENARY_CONFIM,
					AndroidText.TEXT_HIRE_CONFIM + "\n" + p.name + " " + AndroidText.TEXT_HIRE_PRICE + ": "
							+ Common.getMoneyText(p.rentMoney1, p.rentMoney2, p.rentMoney3, " ", "", true), true, null, 0);
			m.setTag(p);
			postLayer(MMO2LayOut.TYPE_CONFIRM, m, this);
			return;
		}
		case MMO2LayOut.TYPE_MERCENARY_CONFIRM_VIEW:
			send(World.requestHireMercenary(((Player) l.getTag()).id), 45);
			return;
		case MMO2LayOut.TYPE_MERCENARY_RENT_CONFIRM_VIEW:
			send(World.requestRentMercenary(v.skill1 == null ? 0 : v.skill1.id, v.skill2 == null ? 0 : v.skill2.id, v.selfIntroduce,
					v.rentmoney[v.moneyType], v.moneyType), 45);
			return;
		case MMO2LayOut.TYPE_MERCENARY_RENT_CHOOSE_SKILL_VIEW: {
			Skill s = (Skill) ((TableView) l).getSelectObject();
			if ((Integer) l.getTag() == MercenaryRentView.INDEX_SKILL_CHOICE) {
				v.skill1 = s;
				v.skillName = s.name;
			} else {
				v.skill2 = s;
				v.skillAutoName = s.name;
			}
			break;
		}
		case MMO2LayOut.TYPE_MERCENARY_INPUT_INTRODUCE_VIEW:
			v.selfIntroduce = ((MessageView) l).getInputText();
			break;
		default: {
			String t = ((MessageView) l).getInputText().trim();
			int n = t.matches("\\d{1,9}") ? Integer.parseInt(t) : -1;
			if (n < v.rentMinmoney[v.moneyType])
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_MONEY_ERROR, false);
			else
				v.rentmoney[v.moneyType] = n;
		}
		}
		v.titles = new String[] { v.getRoleText(), v.getRoleSkillText(), v.getRoleAutoSkillText(), v.getSelfIntroductionText(),
				v.getRentMinMoneyText(), v.getRentMoneyText(), v.getRentTimeText(), v.getRentAdvText() };
		v.setText();
	}

	// ---- social

	/** The top list shown (list type, with its filter) and its page; the friend or blacklist page. */
	private static int topType = 1, topPage, friendPage;

	private SocialView socialView() {
		for (int i = layouts.size() - 1; i >= 0; i--)
			if (layouts.elementAt(i) instanceof SocialView)
				return (SocialView) layouts.elementAt(i);
		return null;
	}

	/** SocialView's friend, blacklist and top list actions; false for the others. */
	private boolean processSocial(SocialView s, int action) {
		switch (action) {
		case SocialView.ACTION_GET_FRIENDS:
		case SocialView.ACTION_MORE_FRIEND:
		case SocialView.ACTION_GET_BLACK_FRIEND:
		case SocialView.ACTION_MORE_BLACK_FRIEND:
			friendListType = action == SocialView.ACTION_GET_FRIENDS || action == SocialView.ACTION_MORE_FRIEND ? 0 : 2;
			friendPage = action == SocialView.ACTION_MORE_FRIEND || action == SocialView.ACTION_MORE_BLACK_FRIEND ? friendPage + 1 : 0;
			World.doSend(World.requestBrowsePlayer((byte) friendListType, (byte) 0, (byte) friendPage, (byte) 20, 0));
			setLoadingConnState(40);
			return true;
		case SocialView.ACTION_ADD_FRIEND:
			addFriend(s.getNewFriendName());
			return true;
		case SocialView.ACTION_SELECTED_FRIEND:
		case SocialView.ACTION_SELECTED_BLACK:
			playerMenu(s.getPlayerSelected().name, action == SocialView.ACTION_SELECTED_FRIEND
					? MMO2LayOut.TYPE_SOCIAL_SELECTED_FRIEND_MENU : MMO2LayOut.TYPE_SOCIAL_SELECTED_BLACK_MENU);
			return true;
		case SocialView.ACTION_GET_ORDINARY_TOP_LIST:
		case SocialView.ACTION_GET_FIRSTKILL_TOP_LIST:
		case SocialView.ACTION_GET_PET_TOP_LIST:
		case SocialView.ACTION_GET_PERSON_LIST:
			chooseWhichToplist = action == SocialView.ACTION_GET_PERSON_LIST ? 4 : action - SocialView.ACTION_GET_ORDINARY_TOP_LIST + 1;
			topList(chooseWhichToplist, 0);
			return true;
		case SocialView.ACTION_GET_MORE_TOPLIST:
			topList(topType, topPage + 1);
			return true;
		case SocialView.ACTION_FILTER_FIRSTKILL:
		case SocialView.ACTION_FILTER_PERSON:
		case SocialView.ACTION_PET_PERSON:
			World.doSend(World.requestBrowseTopList((byte) (action == SocialView.ACTION_FILTER_FIRSTKILL ? 2
					: action == SocialView.ACTION_PET_PERSON ? 3 : 4), (byte) 0, (byte) 0, (byte) 20, 1));
			setLoadingConnState(76);
			return true;
		}
		return false;
	}

	/** The chat's bubbles, the player search's list and the mail to a player. */
	private boolean processSocialLayout(MMO2LayOut l, int action) {
		if (l instanceof ChatView && action == 1) {
			ChatMsg cm = ((ChatView) l).getSelectChat();
			if (cm != null && cm.senderID != 0 && cm.senderID != World.myPlayer.id)
				playerMenu(cm.name, MMO2LayOut.TYPE_TABLE_CHAT_VIEW);
		} else if (l instanceof MailContactPlayerView && action <= 2) {
			if (action == 1) {
				World.doSend(World.requestSendMail(((MailContactPlayerView) l).getMail()));
				setLoadingConnState(CONN_NOTICE);
			}
			mailContactPlayerView = null;
			enterWorld();
		} else if (action == PlayerListView.ACTION_MORE_PLAYER) {
			World.doSend(World.requestBrowsePlayer((byte) 7, (byte) 0, (byte) ++browsePlayerListPage, (byte) 20,
					Common.getSearchFlag(Common.searchIndex)));
			setLoadingConnState(40);
		} else if (action == PlayerListView.ACTION_SELECTED_PLAYER)
			playerMenu(((PlayerListView) l).getSelectedPlayer().name, MMO2LayOut.TYPE_TABLE_CHAT_VIEW);
		else
			return false;
		return true;
	}

	/** What to do with the player called name: chat menu private chat, add friend; friend private chat, delete; blacklisted delete. */
	private void playerMenu(String name, short type) {
		String[] rows = type == MMO2LayOut.TYPE_TABLE_CHAT_VIEW ? new String[] { AndroidText.TEXT_CHAT_PRIVATE, AndroidText.TEXT_ADD_FRIEND }
				: type == MMO2LayOut.TYPE_SOCIAL_SELECTED_FRIEND_MENU ? new String[] { AndroidText.TEXT_CHAT_PRIVATE, AndroidText.TEXT_DELETE }
				: new String[] { AndroidText.TEXT_DELETE };
		TableView t = TableView.createTable(mainContext, type, rows, true, name, null);
		t.setObj(name);
		postLayer(MMO2LayOut.TYPE_TABLE_MUTIPLY_VIEW, t, this);
	}

	/** OK in a player menu, the delete-friend confirmation or a top list's filters. */
	private void socialChosen(MMO2LayOut l) {
		if (l instanceof MessageView) {
			World.doSend(World.requestAddFriend((String) ((MessageView) l).getTag(), false) + "&r=1");
			setLoadingConnState(40);
			return;
		}
		TableView t = (TableView) l;
		String name = (String) t.getObj();
		int c = t.getSelectChoice();
		if (t.getSelectObject() != null) {
			sort = t.type == MMO2LayOut.TYPE_BROWSE_TOP_LIST ? 1 : 0;
			topList((Integer) t.getSelectObject(), 0);
		} else if (t.type == MMO2LayOut.TYPE_SOCIAL_SELECTED_BLACK_MENU) {
			World.doSend(World.requestAddFriend(name, true) + "&r=1");
			setLoadingConnState(40);
		} else if (c == 1 && t.type == MMO2LayOut.TYPE_SOCIAL_SELECTED_FRIEND_MENU) {
			MessageView v = MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETE_FRIEND,
					AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.MAKE_SURE_DELETE_FRIEND) + name, true, null, 0);
			v.setTag(name);
			postLayer(MMO2LayOut.TYPE_CONFIRM, v, this);
		} else if (c == 0) {
			chatPrivateUser = name;
			initPrivateChat(getFirstLayout() instanceof ChatView);
		} else if (c == 1)
			addFriend(name);
	}

	private static void topList(int type, int page) {
		World.doSend(World.requestBrowseTopList((byte) type, (byte) sort, (byte) page, (byte) 20, 0));
		setLoadingConnState(73);
	}

	/** CHAT (60): the lines said to me since my last chat request, mine among them. */
	private static void chatBack(DataInputStream dis) throws IOException {
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			int id = dis.readInt();
			byte type = dis.readByte();
			chatAdd(new ChatMsg(dis.readUTF(), id, dis.readUTF(), type));
		}
		refreshChatView();
	}

	/** PLAYERS (40): a friend list (kind 0), search result (1) or blacklist (2) page, each player with its online state. */
	private void playersBack(DataInputStream dis) throws IOException {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		int kind = dis.readByte(), page = dis.readByte();
		Vector<Model> list = new Vector<Model>();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			Model m = Model.fromStream(dis, (byte) 3);
			m.onlineStatus = dis.readByte();
			list.addElement(m);
		}
		if (msg.length() > 0)
			alertLayer(Common.getText(rc == 0 ? R.string.TIPS : R.string.ERROR), msg, false);
		SocialView s = socialView();
		if (s != null && kind == friendListType)
			s.addPlayer(list, page == 0);
	}

	/** TEAM (36): the notice, my team's leader (0: none) and its other members, as they are on my map. */
	private void teamBack(DataInputStream dis) throws IOException {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		Player me = World.myPlayer;
		Model old = me.leader, lead = teamModel(dis.readInt());
		for (Enumeration e = World.allModel.elements(); e.hasMoreElements();) {
			Model m = (Model) e.nextElement();
			if (m.leader == old)
				m.leader = null;
		}
		me.leader = null;
		if (lead != null) {
			lead.leader = lead;
			lead.members = new Vector();
		}
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			Model m = teamModel(dis.readInt());
			if (m != null && lead != null) {
				m.leader = lead;
				lead.members.addElement(m);
			}
		}
		if (rc != 0)
			alertLayer(Common.getText(R.string.TIPS), msg, false);
		else
			chatAddMessage(Common.getText(R.string.TIPS), msg);
	}

	private static Model teamModel(int id) {
		return id == 0 ? null : id == World.myPlayer.id ? World.myPlayer : World.getModel(id);
	}

	/** TOP LIST (73): the list type asked for, sort, filter name, my rank and a page of rows. */
	private void topListBack(DataInputStream dis) throws IOException {
		topType = dis.readByte();
		sort = dis.readByte();
		String filter = dis.readUTF();
		myRank = dis.readInt();
		topPage = dis.readByte();
		Vector rows = new Vector();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			PlayerOnTopList r = new PlayerOnTopList();
			r.playerId = dis.readInt();
			r.petId = dis.readInt();
			r.rank = dis.readInt();
			r.level = dis.readInt();
			r.playerJob = dis.readByte();
			r.total = dis.readInt();
			r.playerName = dis.readUTF();
			r.petName = dis.readUTF();
			r.firstKillTime = dis.readUTF();
			rows.addElement(r);
		}
		Model pet = World.myPlayer.pet;
		if (pet != null && pet.playerSprite == null) // the pet list draws my pet
			pet.playerSprite = pet.createPetSprite(false);
		SocialView s = socialView();
		if (s != null)
			s.addTopList(rows, topType < 10 ? topType : topType / 10, sort, filter.length() == 0 ? null : filter, topPage == 0);
	}

	/** TOP MENU (76): a list kind's filters in a table; the choice asks for that list. */
	private void topMenuBack(DataInputStream dis) throws IOException {
		int kind = dis.readByte();
		String[] names = new String[dis.readByte()];
		Integer[] types = new Integer[names.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = dis.readUTF();
			types[i] = dis.readInt();
		}
		TableView t = TableView.createTable(mainContext, kind == 3 ? MMO2LayOut.TYPE_FILTER_PET_VIEW : kind == 4
				? MMO2LayOut.TYPE_FILTER_PERSON_VIEW : MMO2LayOut.TYPE_BROWSE_TOP_LIST, names, true, AndroidText.TEXT_TOP_LIST_FILTER, null);
		t.setObjList(types);
		postLayer(MMO2LayOut.TYPE_TABLE_MUTIPLY_VIEW, t, this);
	}

	/** MAILBOX (20): my mails; the unread ones (a payment's result among them) are shown. */
	private static void mailboxBack(DataInputStream dis) throws IOException {
		for (int i = 0, n = dis.readShort(); i < n; i++) {
			Mail m = Mail.fromByte(dis);
			if (m.status == Mail.UNREAD)
				alertLayer(m.senderName + ": " + m.title, m.message, false);
		}
	}

	// ---- empire

	/** The empire list's sort, filter and page; the member list's filter and page. */
	private static int countrySort = 1, countryFilter, countryPage, memberFilter, memberPage;
	private static String countryFilterName = "";

	private static void send(String request, int reply) {
		World.doSend(request);
		setLoadingConnState(reply);
	}

	private static void browseCountry(int sort, int filter, String name) {
		countrySort = sort;
		countryFilter = filter;
		countryFilterName = name;
		send(World.requestBrowseCountry(sort, 0, filter, name), 61);
	}

	private TableView menu(short type, String title, String[] rows, Object[] objs, Object tag) {
		TableView t = TableView.createTable(mainContext, type, rows, true, title, null);
		t.setObjList(objs);
		t.setTag(tag);
		postLayer(MMO2LayOut.TYPE_TABLE_MUTIPLY_VIEW, t, this);
		return t;
	}

	/** The topmost open layout of class c, or null. */
	private <T> T layout(Class<T> c) {
		for (int i = layouts.size() - 1; i >= 0; i--)
			if (c.isInstance(layouts.elementAt(i)))
				return c.cast(layouts.elementAt(i));
		return null;
	}

	private void confirm(short type, String text, Object tag) {
		MessageView v = MessageView.getConfirmMessage(mainContext, type, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
		v.setTag(tag);
		postLayer(MMO2LayOut.TYPE_CONFIRM, v, this);
	}

	/** SocialView's empire actions (its empire tab and the war lists); false for the others. */
	private boolean processEmpire(SocialView s, int action) {
		Country c = s.getCountrySelected();
		switch (action) {
		case SocialView.ACTION_GET_COUNTRIES:
			browseCountry(countrySort, countryFilter, countryFilterName);
			break;
		case SocialView.ACTION_GET_MORE_EMPIRE:
			send(World.requestBrowseCountry(countrySort, countryPage + 1, countryFilter, countryFilterName), 61);
			break;
		case SocialView.ACTION_FILTER_EMPIRE:
			menu(MMO2LayOut.TYPE_FILTER_COUNTRY_MENU_VIEW, AndroidText.TEXT_FILTER_OR_SORT, new String[] { AndroidText.TEXT_SORT_BY_POWER,
					AndroidText.TEXT_SORT_BY_NEWEST, AndroidText.TEXT_SORT_BY_EMPIRE_WAR_WIN, AndroidText.TEXT_FILTER_BY_BUILDING,
					AndroidText.TEXT_FILTER_BY_NAME }, new Integer[] { 1, 3, 4, 5, 6 }, null);
			break;
		case SocialView.ACTION_GET_COUNTRY_INFO:
			send(World.requestCountry(1, c.countryId, ""), 63);
			break;
		case SocialView.ACTION_ENTER_COUNTRY:
		case SocialView.ACTION_ENTER_MY_COUNTRY:
			send(World.requestCountry(2, Map.getCountryMapID(c.countryId, (byte) 0), ""), 62);
			break;
		case SocialView.ACTION_COUNTRY_CREATE:
			send(World.requestCountry(3, 0, s.getCountryName()), 62);
			break;
		case SocialView.ACTION_COUNTRY_LEAVE:
			confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_LEAVE_COUNTRY, AndroidText.TEXT_MAKE_SURE_LEAVE, null);
			break;
		case SocialView.ACTION_COUNTRY_DISMISS:
			confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_DISMISS_COUNTRY, AndroidText.TEXT_MAKE_SURE_DISMISS, null);
			break;
		case SocialView.ACTION_COUNTRY_DECLARATION:
			postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getInputDialogMessage(mainContext, MMO2LayOut.TYPE_MESSAGE_CONFIRM_DEALARATION,
					AndroidText.TEXT_DECLARE, Common.getText(R.string.COUNTRY_AFFICHE), "", ""), this);
			break;
		case SocialView.ACTION_COUNTRY_MEMBER:
			showLayout(new EmpireMemberListView(getContext(), MMO2LayOut.TYPE_EMPIRE_MEMBER_VIEW), false);
			send(World.requestCountryMember(0, 0), 64);
			break;
		case SocialView.ACTION_COUNTRY_BUILDING:
			send(World.requestCountryBuilding(0, 0, 0), 66);
			break;
		case SocialView.ACTION_COUNTRY_CONTRIBUTION:
			send(World.requestContribute(null), 67);
			break;
		case SocialView.ACTION_COUNTRY_WAR_LIST:
		case SocialView.ACTION_WORLD_WAR_LIST:
			send(World.requestBrowseWar(action == SocialView.ACTION_WORLD_WAR_LIST ? 1 : 0), 68);
			break;
		default:
			return false;
		}
		return true;
	}

	/** The member list, the buildings, the contribution and the world wars (their back button goes the common way). */
	private boolean empireLayout(MMO2LayOut l, int action) {
		if (action == MMO2LayOut.INDEX_ACTION_BACK)
			return false;
		if (l instanceof EmpireContributionView) {
			if (action == MMO2LayOut.INDEX_ACTION_OK)
				send(World.requestContribute(((EmpireContributionView) l).getContRes()), 67);
		} else if (l instanceof EmpireMemberListView) {
			Model m = ((EmpireMemberListView) l).getMemberSelected();
			if (action == EmpireMemberListView.ACTION_FILTER_MEMBER)
				menu(MMO2LayOut.TYPE_FILTER_EMPIRE_MEMBER_MENU, AndroidText.TEXT_FILTER, new String[] { AndroidText.TEXT_ALL_PEOPLE,
						AndroidText.TEXT_CITIZEN, AndroidText.TEXT_RANK_APPLYING, AndroidText.TEXT_RANK_MERCENARY }, new Integer[] { 0, 1, 2, 3 }, null);
			else if (action == EmpireMemberListView.ACTION_MORE_MEMBER)
				send(World.requestCountryMember(memberFilter, memberPage + 1), 64);
			else if (action == EmpireMemberListView.ACTION_SELECT_MEMBER)
				menu(MMO2LayOut.TYPE_EMPIRE_MEMBER_MENU_VIEW, m.name, new String[] { AndroidText.TEXT_RANK, AndroidText.TEXT_CHAT_PRIVATE }, null, m);
		} else if (l instanceof EmpireBuildingView) {
			EmpireBuildingView.Building b = ((EmpireBuildingView) l).getBuildingSelected();
			String desc = BuildingPanel.getBuildingDesc((byte) b.buildingID, (byte) b.level);
			int[] row = BuildingPanel.getBuildModelValue((byte) b.buildingID, (byte) (b.level + 1));
			switch (action) {
			case EmpireBuildingView.ACTION_BUILDING_OVERVIEW:
				if (b.buildingIndex > 0)
					alertLayer(AndroidText.TEXT_EMPIRE_BUILDING, desc, false);
				break;
			case EmpireBuildingView.ACTION_BUILDING_BUILD:
				menu(MMO2LayOut.TYPE_SELECT_COUNTRY_BUILDING_TO_BUILD_VIEW, AndroidText.TEXT_SELCECT_BUILDING,
						java.util.Arrays.copyOfRange(BuildingPanel.BUILDING_NAME, 1, BuildingPanel.BUILDING_NAME.length), null, b);
				break;
			case EmpireBuildingView.ACTION_BUILDING_LEVELUP:
				confirm(MMO2LayOut.TYPE_BUILDING_LEVEL_MESSAGE, desc, b);
				break;
			case EmpireBuildingView.ACTION_BUILDING_FAST_LEVELUP:
				confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_FAST_LEVELUP, desc + "\n" + Common.getMoneyText(row == null || row.length < 12 ? 0
						: row[11], 0, 0, ":", "", true), b);
				break;
			case EmpireBuildingView.ACTION_BUILDING_PULLDOWN:
				confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_PULLDOWN, BuildingPanel.getCountryBuildingName((byte) b.buildingID) + " ("
						+ b.level + AndroidText.TEXT_LEVEL + ")", b);
				break;
			}
		} else if (action == WorldWarView.ACTION_COMMIT_WORLD_WAR) {
			WorldWar w = ((WorldWarView) l).getWorldWarSelected();
			confirm(MMO2LayOut.TYPE_WORLD_WAR_ACCEPT_CONFIRM, w.mapName + "\n" + Common.getText(R.string.WAR_PRICE) + ": " + w.getRequireText(false), w);
		}
		return true;
	}

	/** OK in an empire menu, input or confirmation. */
	private void empireChosen(MMO2LayOut l) {
		Object tag = l.getTag(), pick = l instanceof TableView ? ((TableView) l).getSelectObject() : null;
		int choice = l instanceof TableView ? ((TableView) l).getSelectChoice() : 0;
		String input = l instanceof MessageView ? ((MessageView) l).getInputText() : null;
		switch (l.type) {
		case MMO2LayOut.TYPE_FILTER_COUNTRY_MENU_VIEW:
			if ((Integer) pick == 5) {
				Integer[] ids = new Integer[BuildingPanel.BUILDING_ID.length];
				for (int i = 0; i < ids.length; i++)
					ids[i] = (int) BuildingPanel.BUILDING_ID[i];
				menu(MMO2LayOut.TYPE_FILTER_COUNTRY_BUILDING_MENU_VIEW, AndroidText.TEXT_FILTER_BY_BUILDING, BuildingPanel.BUILDING_NAME, ids, null);
			} else if ((Integer) pick == 6)
				postLayer(MMO2LayOut.TYPE_CONFIRM, MessageView.getInputDialogMessage(mainContext, MMO2LayOut.TYPE_MESSAGE_SEARCH_COUNTRY_BYNAME,
						AndroidText.TEXT_FILTER_BY_NAME, "", "", ""), this);
			else
				browseCountry((Integer) pick, 0, "");
			break;
		case MMO2LayOut.TYPE_FILTER_COUNTRY_BUILDING_MENU_VIEW:
			browseCountry(5, (Integer) pick, "");
			break;
		case MMO2LayOut.TYPE_MESSAGE_SEARCH_COUNTRY_BYNAME:
			browseCountry(6, 0, input);
			break;
		case MMO2LayOut.TYPE_EMPIRE_OVERVIEW_VIEW: // another country: join it, or declare war on it
			if (!World.myPlayer.isHasCountry())
				send(World.requestCountry(4, ((Country) tag).countryId, ""), 62);
			else
				confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_DECLARE_WAR, AndroidText.TEXT_DECLARE + ": " + ((Country) tag).countryName, tag);
			break;
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DECLARE_WAR: {
			MessageView v = MessageView.getInputDialogMessage(mainContext, MMO2LayOut.TYPE_MESSAGE_INPUT_WAR_READY_MONEY, AndroidText.TEXT_DECLARE,
					Common.getText(R.string.WAR_REQ_MONEY), Common.getText(R.string.MONEY1), "0", Common.getText(R.string.MONEY2), "0");
			v.setTag(tag);
			postLayer(MMO2LayOut.TYPE_CONFIRM, v, this);
			break;
		}
		case MMO2LayOut.TYPE_MESSAGE_INPUT_WAR_READY_MONEY:
			send(World.requestDeclareWar(((Country) tag).countryId, Common.parseInt(input, -1), Common.parseInt(((MessageView) l).getInputText2(), -1)), 62);
			break;
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_LEAVE_COUNTRY:
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DISMISS_COUNTRY:
			send(World.requestCountry(l.type == MMO2LayOut.TYPE_MESSAGE_CONFIRM_LEAVE_COUNTRY ? 5 : 6, 0, ""), 62);
			break;
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DEALARATION:
			send(World.requestCountry(7, 0, input), 62);
			break;
		case MMO2LayOut.TYPE_FILTER_EMPIRE_MEMBER_MENU:
			send(World.requestCountryMember((Integer) pick, 0), 64);
			break;
		case MMO2LayOut.TYPE_EMPIRE_MEMBER_MENU_VIEW:
			if (choice == 0) {
				Integer[] ranks = { 0, 2, 3, 5, 6, 7 };
				String[] names = new String[ranks.length];
				for (int i = 0; i < ranks.length; i++)
					names[i] = Common.getRankStr(ranks[i].byteValue());
				menu(MMO2LayOut.TYPE_SELECT_EMPIRE_MEMBER_RANK_MENU, ((Model) tag).name, names, ranks, tag);
			} else {
				chatPrivateUser = ((Model) tag).name;
				initPrivateChat(false);
			}
			break;
		case MMO2LayOut.TYPE_SELECT_EMPIRE_MEMBER_RANK_MENU:
			send(World.requestSetCountryRank(((Model) tag).id, (Integer) pick), 65);
			break;
		case MMO2LayOut.TYPE_SELECT_COUNTRY_BUILDING_TO_BUILD_VIEW:
			confirm(MMO2LayOut.TYPE_BUILDING_MESSAGE, BuildingPanel.getBuildingDesc(choice + 1), new int[] {
					((EmpireBuildingView.Building) tag).pos, BuildingPanel.BUILDING_ID[choice + 1] });
			break;
		case MMO2LayOut.TYPE_BUILDING_MESSAGE:
			send(World.requestCountryBuilding(1, ((int[]) tag)[0], ((int[]) tag)[1]), 66);
			break;
		case MMO2LayOut.TYPE_BUILDING_LEVEL_MESSAGE:
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_FAST_LEVELUP:
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_PULLDOWN:
			send(World.requestCountryBuilding(l.type == MMO2LayOut.TYPE_BUILDING_LEVEL_MESSAGE ? 2 : l.type == MMO2LayOut.TYPE_MESSAGE_CONFIRM_PULLDOWN
					? 4 : 3, ((EmpireBuildingView.Building) tag).pos, 0), 66);
			break;
		case MMO2LayOut.TYPE_COUNTRY_WAR_LIST:
			alertLayer(AndroidText.TEXT_EMPIRE_WAR, ((WorldWar) pick).getCountryWarDetail(), false);
			break;
		case MMO2LayOut.TYPE_WORLD_WAR_ACCEPT_CONFIRM:
			send(World.requestBrowseWorldWarInfo((byte) 2, ((WorldWar) tag).warMapID, ""), 68);
			break;
		}
	}

	/** The empire's replies: 27 a world war's countries, 61 the country list, 62 my country changed, 63 a country, 64/65 members, 66 buildings, 67 my stock, 68 wars. */
	private void empireBack(byte type, DataInputStream dis) throws Exception {
		SocialView s = layout(SocialView.class);
		if (type == 27) {
			WorldWar.fromByte(dis);
			if (layout(WorldWarView.class) != null)
				layout(WorldWarView.class).setWorldWarContentValue(dis.readUTF());
		} else if (type == 61) {
			int sort = dis.readByte();
			countryPage = dis.readByte();
			Vector<Country> list = new Vector<Country>();
			for (int i = 0, n = dis.readByte(); i < n; i++) {
				Country c = new Country();
				c.countryId = dis.readInt();
				c.countryName = dis.readUTF();
				c.level = dis.readByte();
				c.intValue = dis.readInt();
				list.addElement(c);
			}
			if (s != null)
				s.addCountry(list, new int[] { sort }, countryPage == 0);
		} else if (type == 63)
			showCountry(readCountry(dis));
		else if (type == 64) {
			memberFilter = Common.meberSearchLevel = dis.readByte();
			memberPage = dis.readByte();
			Vector<Model> list = new Vector<Model>();
			for (int i = 0, n = dis.readByte(); i < n; i++) {
				Model m = Model.fromStream(dis, (byte) 3);
				m.onlineStatus = dis.readByte();
				m.icon = dis.readInt();
				list.addElement(m);
			}
			if (layout(EmpireMemberListView.class) != null)
				layout(EmpireMemberListView.class).addMemberToList(list, memberPage == 0);
		} else {
			byte rc = dis.readByte();
			String msg = dis.readUTF();
			if (msg.length() > 0)
				alertLayer(Common.getText(rc == 0 ? R.string.TIPS : R.string.ERROR), msg, false);
			if (type == 62) {
				worldBack(dis);
				if (rc == 0 && s != null)
					browseCountry(countrySort, countryFilter, countryFilterName);
			} else if (type == 65) {
				Model m = new Model();
				m.id = dis.readInt();
				byte rank = dis.readByte();
				if (rc == 0 && layout(EmpireMemberListView.class) != null)
					layout(EmpireMemberListView.class).updateMember(m, rank);
			} else if (type == 66)
				buildingBack(rc, dis);
			else if (type == 67) {
				int[] res = new int[6];
				for (int i = 3; i < 6; i++)
					res[i] = dis.readInt();
				worldBack(dis);
				for (int i = 0; i < 3; i++)
					res[i] = World.myPlayer.get((byte) (Model.MONEY1 + i));
				EmpireContributionView v = layout(EmpireContributionView.class);
				if (v == null)
					showLayout(v = new EmpireContributionView(getContext(), MMO2LayOut.TYPE_EMPIRE_CONTRIBUTION_VIEW), false);
				v.setPlayerRes(res);
				if (rc == 0)
					v.clearData();
			} else if (type == 68) {
				int kind = dis.readByte();
				World.myWorldWarID = dis.readInt();
				Vector<WorldWar> wars = new Vector<WorldWar>();
				for (int i = 0, n = dis.readByte(); i < n; i++)
					wars.addElement(WorldWar.fromByte(dis));
				String[] names = new String[wars.size()];
				for (int i = 0; i < names.length; i++)
					names[i] = wars.elementAt(i).mapName;
				if (kind == 0 && names.length == 0)
					alertLayer(AndroidText.TEXT_EMPIRE_WAR, Common.getText(R.string.NO_WAR), false);
				else if (kind == 0)
					menu(MMO2LayOut.TYPE_COUNTRY_WAR_LIST, AndroidText.TEXT_EMPIRE_WAR, names, wars.toArray(), null);
				else {
					WorldWarView v = layout(WorldWarView.class);
					if (v == null)
						showLayout(v = new WorldWarView(getContext(), MMO2LayOut.TYPE_WORLD_WAR_LIST), false);
					v.addWorldWarDataToList(wars);
				}
			}
		}
	}

	/** BUILDINGS (66): the op done, my country's race, its buildings {place, id, level, seconds left} and the building costs. */
	private void buildingBack(byte rc, DataInputStream dis) throws IOException {
		byte op = dis.readByte(), race = dis.readByte();
		Vector<int[]> list = new Vector<int[]>();
		for (int i = 0, n = dis.readByte(); i < n; i++)
			list.addElement(new int[] { dis.readByte(), dis.readByte(), dis.readByte(), dis.readInt() });
		Vector<int[]> rows = new Vector<int[]>();
		for (int i = 0, n = dis.readShort(); i < n; i++) {
			int[] r = new int[12];
			for (int j = 0; j < r.length; j++)
				r[j] = dis.readInt();
			rows.addElement(r);
		}
		BuildingPanel.buildInfoList = rows;
		EmpireBuildingView v = layout(EmpireBuildingView.class);
		if (v == null)
			showLayout(v = new EmpireBuildingView(getContext(), MMO2LayOut.TYPE_EMPIRE_BUILDING_VIEW), false);
		v.setBuildingMap(race);
		v.setBuilding(list);
		if (rc == 0 && op > 0)
			alertLayer(Common.getText(R.string.TIPS), op == 1 ? AndroidText.TEXT_BUILDING_IS_BUILDING : op == 4
					? AndroidText.TEXT_BUILDING_REMOVE_SUCCESS : AndroidText.TEXT_BUILDING_LEVELING_UP, false);
	}

	/** COUNTRY (63): stubs/PROTOCOL.md's record. */
	private static Country readCountry(DataInputStream dis) throws IOException {
		Country c = new Country();
		c.countryId = dis.readInt();
		c.countryName = dis.readUTF();
		c.king = dis.readUTF();
		c.creatorName = dis.readUTF();
		c.race = dis.readByte();
		c.level = dis.readByte();
		c.isJoin = dis.readByte();
		c.taxRate = dis.readByte();
		c.knight1 = dis.readUTF();
		c.knight2 = dis.readUTF();
		c.knight3 = dis.readUTF();
		c.knight4 = dis.readUTF();
		c.knight5 = dis.readUTF();
		c.money1 = dis.readInt();
		c.money2 = dis.readInt();
		c.money3 = dis.readInt();
		c.wood = dis.readInt();
		c.iron = dis.readInt();
		c.rock = dis.readInt();
		c.population = dis.readInt();
		c.honorPt = dis.readInt();
		c.nationPower = dis.readShort();
		c.winCount = dis.readInt();
		c.loseCount = dis.readInt();
		c.setAffiche(Country.AFFICHE_ALL, dis.readUTF());
		c.warID = dis.readInt();
		c.warSide = dis.readByte();
		c.isAccept = dis.readByte();
		c.enemyCountryID = dis.readInt();
		c.enemyName = dis.readUTF();
		c.warServer = dis.readUTF();
		c.warStartTime = dis.readInt();
		c.warReqMoney1 = dis.readInt();
		c.warReqMoney2 = dis.readInt();
		c.enterFee1 = dis.readInt();
		c.enterFee2 = dis.readInt();
		c.enterFee3 = dis.readInt();
		c.protectEndTime = dis.readLong();
		return c;
	}

	/** A country's page (BuildingPanel's names); another country offers joining it, or to its king or knights declaring war on it. */
	private void showCountry(Country c) {
		Player me = World.myPlayer;
		String[] v = { c.king, "" + c.nationPower, "" + c.level, "" + c.population,
				c.isCanViewAffiche(Country.AFFICHE_ALL, me) ? c.getAffiche(Country.AFFICHE_ALL) : "", c.getWarDec(), c.getProtectTime(),
				c.enemyName, c.isHasWar() ? c.getWarTimeStr() : "", c.warServer, c.taxRate + "%", c.getEnterFeeText(false, false),
				c.knight1, c.knight2, c.knight3, c.knight4, c.knight5, "" + c.honorPt, "" + c.money1, "" + c.money2, "" + c.money3,
				"" + c.wood, "" + c.iron, "" + c.rock, "" + c.winCount, "" + c.loseCount, c.creatorName };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.length; i++)
			sb.append(BuildingPanel.countryMessageNameList[i]).append(": ").append(v[i]).append('\n');
		String ok = c.countryId == me.countryId ? null : !me.isHasCountry() ? AndroidText.TEXT_APPLAY_JOIN_COUNTRY
				: me.countryRank == 3 || me.countryRank == 4 ? AndroidText.TEXT_DECLARE : null;
		if (ok == null) {
			alertLayer(c.countryName, sb.toString(), false);
			return;
		}
		MessageView m = MessageView.getConfirmMessage(mainContext, MMO2LayOut.TYPE_EMPIRE_OVERVIEW_VIEW, c.countryName, sb.toString(), ok);
		m.setTag(c);
		postLayer(MMO2LayOut.TYPE_CONFIRM, m, this);
	}

	// ---- farm
	private static final int CONN_FARM = 70, CONN_HOME_STORE = 71, FARM_MAP_FILE = 120;
	/** The farm last shown: mine, or the one whose building I tapped. */
	private static Farm farm;

	/** Every farm is drawn on one map asset, a home on Map.HomeMapID, its hot spring on Map.HotMapID. */
	private static int farmMapFile(int id) {
		byte type = Map.getTypeFromMapID(id);
		return type == Map.MAP_TYPE_FARM ? FARM_MAP_FILE : type != Map.MAP_TYPE_HOME ? id
				: Map.getZoneIDFromMapID(id) == Map.ZONE_HOTSPRING ? Map.HotMapID : Map.HomeMapID;
	}

	/** On a farm map the NPCs FARM_BUILDING_MAP_START_ID + 1 + place stand for its buildings: the one reached is asked for. */
	private static boolean farmPlot(NPC npc) {
		int pos = npc.id - FarmBuilding.FARM_BUILDING_MAP_START_ID - 1;
		if (Map.getTypeFromMapID(World.map.mapID) != Map.MAP_TYPE_FARM || pos < 0 || pos >= Farm.MAX_BUILDING)
			return false;
		send(World.requestFarm(0, Map.getFarmIDFromMapID(World.map.mapID), pos), CONN_FARM);
		return true;
	}

	/** NPC services: 154 the farm store (the bag's farm places), 235 the home store, 233 into the hot spring. */
	private boolean farmShop(short id) {
		if (id == MMO2LayOut.TYPE_FARM_STORE)
			showLayout(new FarmStoreView(getContext(), id, farmStoreItems(), PlayerBag.FARMSTORE_SIZE), false);
		else if (id == MMO2LayOut.TYPE_HOME_STORE || id == MMO2LayOut.TYPE_HOME_SPRING_WIN)
			send(World.requestFarm(id == MMO2LayOut.TYPE_HOME_STORE ? 10 : 9, 0, -1), id == MMO2LayOut.TYPE_HOME_STORE ? CONN_HOME_STORE : CONN_FARM);
		else
			return false;
		return true;
	}

	private static Vector<Item> farmStoreItems() {
		Vector<Item> items = new Vector<Item>();
		for (int i = PlayerBag.FARMSTORE_START; i <= PlayerBag.FARMSTORE_END; i++)
			if (World.getBagItem((short) i) != null)
				items.addElement(World.getBagItem((short) i));
		return items;
	}

	/** After my bag changed: the open store shows it (the farm store's list is the bag's farm places). */
	private static void farmStoreRefresh(FarmStoreView v) {
		if (v.type == MMO2LayOut.TYPE_FARM_STORE) {
			v.itemList.clear();
			v.addItemsToList(farmStoreItems());
			v.updateFarmStroe();
		}
		v.refreshBag();
		v.refershMoney();
	}

	private static Vector<FarmBuilding> farmBuildings() {
		Vector<FarmBuilding> v = new Vector<FarmBuilding>();
		for (int i = 0; farm != null && i < farm.buildingList.length; i++)
			if (farm.buildingList[i] != null)
				v.addElement(farm.buildingList[i]);
		return v;
	}

	/** SocialView's farm tab; false for the others. */
	private boolean farm(SocialView s, int action) {
		switch (action) {
		case SocialView.ACTION_GET_FARM_PRODUCE_INFO:
			send(World.requestFarm(0, 0, -1), CONN_FARM);
			break;
		case SocialView.ACTION_FARM_CREATE:
			send(World.requestFarm(1, s.newFarmType, -1), CONN_FARM);
			break;
		case SocialView.ACTION_FARM_DELETE:
			confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETE_FARM, Common.getText(R.string.MAKE_SURE_DELETE_FARM, Farm.getFarmText((byte) World.farmType)), null);
			break;
		case SocialView.ACTION_FARM_ENTER:
			jumpToFarmMap(World.myPlayer.id);
			break;
		case SocialView.ACTION_FARM_BUILDING_MANAGE:
			FarmBuildingView v = new FarmBuildingView(getContext(), MMO2LayOut.TYPE_FARM_BUILDING_VIEW);
			v.setBuilding(farmBuildings());
			showLayout(v, false);
			break;
		case SocialView.ACTION_BACK_HOME:
			send(World.requestFarm(4, 0, -1), CONN_FARM);
			break;
		default:
			return false;
		}
		return true;
	}

	/** The building list of my farm and a building's crop (plant with a worker and tools, harvest, steal); back goes the common way. */
	private boolean farmLayout(MMO2LayOut l, int action) {
		if (action == MMO2LayOut.INDEX_ACTION_BACK || farm == null)
			return false;
		if (l instanceof FarmBuildingView) {
			FarmBuilding b = farmBuildings().elementAt(((FarmBuildingView) l).getSelectIndex());
			String name = FarmBuilding.getBuildingText(b.buildingID);
			if (action == FarmBuildingView.ACTION_FARM_BUILDING_OVERVIEW)
				alertLayer(name, BuildingPanel.getFarmBuildingInfo(b), false);
			else if (action == FarmBuildingView.ACTION_FARM_BUILDING_LEVELUP && b.upgradeLevel < 0)
				alertLayer(name, Common.getText(R.string.SKILL_TOP_LEVEL), false);
			else if (action == FarmBuildingView.ACTION_FARM_BUILDING_LEVELUP)
				menu(MMO2LayOut.TYPE_FARM_BUILDING_LEVELUP_MENU, name, new String[] { AndroidText.TEXT_MODE + 1, AndroidText.TEXT_MODE + 2 },
						new Integer[] { 1, 2 }, b);
			else if (action == FarmBuildingView.ACTION_FARM_DELETE)
				confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETE_FARM, Common.getText(R.string.MAKE_SURE_DELETE_FARM, Farm.getFarmText((byte) World.farmType)), null);
			else if (action == FarmBuildingView.ACTION_FARM_OVERVIEW)
				deleteLayout(l);
			else if (action == FarmBuildingView.ACTION_FARM_ENTER)
				jumpToFarmMap(World.myPlayer.id);
			return true;
		}
		FarmProduceDetailView d = (FarmProduceDetailView) l;
		FarmBuilding b = d.farmBuilding;
		switch (action) {
		case FarmProduceDetailView.ACTION_SELECT_WORKER:
			String[] rows = new String[FarmBuilding.MAX_WORKER_LEVEL];
			Integer[] levels = new Integer[rows.length];
			for (int i = 0; i < rows.length; i++)
				rows[i] = (levels[i] = i + 1) + AndroidText.TEXT_MESSAGE_2;
			menu(MMO2LayOut.TYPE_SELECT_FARM_PRODUCE_WORKER_VIEW, Common.getText(R.string.SELECT_WORKER), rows, levels, null);
			break;
		case FarmProduceDetailView.ACTION_SELECT_TOOL_1:
		case FarmProduceDetailView.ACTION_SELECT_TOOL_2:
			if (d.uiType != FarmProduceDetailView.UI_PLANT)
				break;
			Vector<String> names = new Vector<String>();
			Vector<Item> tools = new Vector<Item>();
			names.addElement(Common.getText(R.string.NO_TOOLS));
			tools.addElement(null);
			for (int i = PlayerBag.BAG_START; i <= PlayerBag.BAG_END; i++) {
				Item it = World.getBagItem((short) i);
				if (it != null && it.isFarmTool()) {
					names.addElement(it.name);
					tools.addElement(it);
				}
			}
			menu(MMO2LayOut.TYPE_SELECT_FARM_PRODUCE_TOOL, Common.getText(R.string.FARM_TOOLS), names.toArray(new String[0]), tools.toArray(),
					action - FarmProduceDetailView.ACTION_SELECT_TOOL_1 + 1);
			break;
		case FarmProduceDetailView.ACTION_FARM_PRODUCE:
			send(World.requestFarmProduce(b.farmPos, b.worker, b.itemID1, b.itemID2), CONN_FARM);
			break;
		case FarmProduceDetailView.ACTION_FARM_HARVEST:
			send(World.requestFarm(7, 0, b.farmPos), CONN_FARM);
			break;
		case FarmProduceDetailView.ACTION_FARM_STEAL:
			confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_FARM_PRODUCE_STEAL, farm.ownerName + ": " + FarmBuilding.getBuildingText(b.buildingID) + " "
					+ Common.getText(R.string.CAN_STEAL), b);
			break;
		}
		return true;
	}

	/** OK in a farm menu or confirmation: delete, a level-up's way and its cost, a worker, a tool, a theft. */
	private void farmChosen(MMO2LayOut l) {
		Object tag = l.getTag(), pick = l instanceof TableView ? ((TableView) l).getSelectObject() : null;
		FarmProduceDetailView d = layout(FarmProduceDetailView.class);
		switch (l.type) {
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_DELETE_FARM:
			send(World.requestFarm(2, 0, -1), CONN_FARM);
			break;
		case MMO2LayOut.TYPE_FARM_BUILDING_LEVELUP_MENU:
			FarmBuilding b = (FarmBuilding) tag;
			confirm(MMO2LayOut.TYPE_FARM_BUILDING_LEVELUP_CONFIRM_VIEW, (Integer) pick == 1 ? b.getMoneyUpgradeMsg(false) : b.getItemUpgradeMsg(),
					new int[] { b.farmPos, (Integer) pick });
			break;
		case MMO2LayOut.TYPE_FARM_BUILDING_LEVELUP_CONFIRM_VIEW:
			send(World.requestFarm(5, ((int[]) tag)[1], ((int[]) tag)[0]), CONN_FARM);
			break;
		case MMO2LayOut.TYPE_SELECT_FARM_PRODUCE_WORKER_VIEW:
			confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_SELECT_FARM_PRODUCE_WORKER, pick + AndroidText.TEXT_MESSAGE_2 + "\n"
					+ Common.getText(R.string.WORKER_LEVEL), pick);
			break;
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_SELECT_FARM_PRODUCE_WORKER:
			if (d != null)
				d.setWorker((Integer) tag);
			break;
		case MMO2LayOut.TYPE_SELECT_FARM_PRODUCE_TOOL:
			if (pick != null)
				confirm(MMO2LayOut.TYPE_MESSAGE_CONFIRM_SELECT_FARM_PRODUCE_TOOL, ((Item) pick).name + "\n" + ((Item) pick).info, new Object[] { tag, pick });
			else if (d != null)
				d.setTool((Integer) tag, "", null);
			break;
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_SELECT_FARM_PRODUCE_TOOL:
			Object[] t = (Object[]) tag;
			if (d != null)
				d.setTool((Integer) t[0], ((Item) t[1]).info, (Item) t[1]);
			break;
		case MMO2LayOut.TYPE_MESSAGE_CONFIRM_FARM_PRODUCE_STEAL:
			send(World.requestFarm(8, 0, ((FarmBuilding) tag).farmPos), CONN_FARM);
			break;
		}
	}

	/**
	 * FARM (70): rc, msg, the op and building asked, the farm, then my world's blocks. The farm tab and the building
	 * list show it; a tapped building opens its crop (mine: plant or harvest; another's: steal when growing, else its info).
	 */
	private void farmBack(DataInputStream dis) throws Exception {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		byte op = dis.readByte(), pos = dis.readByte();
		Farm f = readFarm(dis);
		worldBack(dis);
		if (f != null) {
			farm = f;
			World.farmType = f.farmType;
		}
		if (msg.length() > 0)
			alertLayer(Common.getText(R.string.TIPS), msg, false);
		SocialView s = layout(SocialView.class);
		FarmBuildingView v = layout(FarmBuildingView.class);
		FarmProduceDetailView d = layout(FarmProduceDetailView.class);
		if (s != null && op <= 2 && pos < 0)
			s.setFarmInfo(f == null ? -1 : 0, f);
		if (v != null)
			if (f == null)
				deleteLayout(v);
			else
				v.setBuilding(farmBuildings());
		if (d != null && rc == 0 && op >= 6 && op <= 8)
			deleteLayout(d);
		if (op != 0 || pos < 0 || f == null || f.buildingList[pos] == null)
			return;
		FarmBuilding b = f.buildingList[pos];
		d = new FarmProduceDetailView(getContext(), MMO2LayOut.TYPE_FARM_PRODUCE_DETAIL_VIEW);
		d.init(b, f.ownerID == World.myPlayer.id ? (b.status == FarmBuilding.STATUS_HARVESTED ? FarmProduceDetailView.UI_PLANT
				: FarmProduceDetailView.UI_HARVEST) : b.status == FarmBuilding.STATUS_PRODUCING ? FarmProduceDetailView.UI_STEAL
				: FarmProduceDetailView.UI_INFO);
		showLayout(d, false);
	}

	/** The farm record (none: owner 0): owner, type, guard, the buildings (FarmBuilding.fromByte, then their crops). */
	private static Farm readFarm(DataInputStream dis) throws IOException {
		int owner = dis.readInt();
		if (owner == 0)
			return null;
		Farm f = new Farm();
		f.ownerID = owner;
		f.ownerName = dis.readUTF();
		f.farmType = dis.readByte();
		f.guardLevel = dis.readByte();
		f.guardRemainTime = dis.readLong();
		long now = System.currentTimeMillis();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			FarmBuilding b = new FarmBuilding();
			b.fromByte(dis);
			b.status = dis.readByte();
			b.worker = dis.readByte();
			b.itemID1 = dis.readInt();
			b.itemName1 = dis.readUTF();
			b.itemDesc1 = dis.readUTF();
			b.itemID2 = dis.readInt();
			b.itemName2 = dis.readUTF();
			b.itemDesc2 = dis.readUTF();
			b.scores = dis.readInt();
			b.produceTime = dis.readInt();
			b.costMoney4 = dis.readInt();
			b.remainTimeProduce = now + dis.readInt() * 1000L;
			b.remainTimeProtect = dis.readInt();
			f.buildingList[b.farmPos] = b;
		}
		return f;
	}

	/** HOME STORE (71): rc, msg, its size, its items with their store ids, then my world's blocks; shown in the home store. */
	private void homeStoreBack(DataInputStream dis) throws Exception {
		byte rc = dis.readByte();
		String msg = dis.readUTF();
		short max = dis.readShort();
		Vector<Item> items = new Vector<Item>();
		for (int i = 0, n = dis.readByte(); i < n; i++) {
			int id = dis.readInt();
			Item it = World.readItem(dis);
			it.storeID = id;
			items.addElement(it);
		}
		worldBack(dis);
		if (rc != 0)
			alertLayer(Common.getText(R.string.TIPS), msg, false);
		FarmStoreView v = layout(FarmStoreView.class);
		if (v == null || v.type != MMO2LayOut.TYPE_HOME_STORE) {
			showLayout(new FarmStoreView(getContext(), MMO2LayOut.TYPE_HOME_STORE, items, max), false);
			return;
		}
		v.itemList.clear();
		v.addItemsToList(items);
		v.updateFarmStroe();
	}
}
