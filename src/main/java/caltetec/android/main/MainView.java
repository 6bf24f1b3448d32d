package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.dj.empireCn.R;
import com.perception.soc.hk.MainActivity;

import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PointerData;
import caltetec.android.view.RegisterView;
import caltetec.android.view.TableView;
import caltetec.android.view.WaitingView;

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

	public static Handler addHandler = new Handler(Looper.getMainLooper(), m -> {
		if (m.obj instanceof MMO2LayOut)
			MainActivity.mainView.addLayout((MMO2LayOut) m.obj);
		return true;
	});
	public static Handler decHandler = new Handler(Looper.getMainLooper(), m -> {
		if (m.what == MMO2LayOut.TYPE_TOAST_ALERT_VIEW_BOTTOM) {
			if (bottomToast != null)
				MainActivity.mainLayout.removeView(bottomToast);
			bottomToast = null;
		} else if (m.obj instanceof MMO2LayOut)
			MainActivity.mainView.deleteLayout((MMO2LayOut) m.obj);
		return true;
	});
	/** 7 missions changed, 12 money changed: the HUD refreshes itself on its next draw. */
	public static Handler updateMainLayoutHandler = new Handler(Looper.getMainLooper(), m -> {
		MainView v = MainActivity.mainView;
		if (v != null)
			v.invalidate();
		return true;
	});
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
	public static short chatChannelType = 97, selectChannelType = 97;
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
	public static Handler battleMenuHandler = new Handler(Looper.getMainLooper(), m -> {
		if (battleLayout == null)
			return true;
		switch (m.what) {
		case 1:
		case 3:
			battleLayout.setBattleButtonStatus(m.what);
			battleLayout.setBtnstatus(true);
			break;
		case 102:
			battleLayout.hideQuickControl();
			break;
		case BattleAniEngine.BATTLE_MESSAGE_UPDATE:
		case BattleAniEngine.OB_MESSAGE_UPDATE:
			if (m.obj != null && ((String) m.obj).length() > 0)
				chatAddMessage(null, (String) m.obj);
			break;
		}
		return true;
	});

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
	private final Runnable loop = () -> {
		tick();
		postDelayed(this.loop, TICK_MS);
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
		if (battleLayout != null && battleAni != null) {
			battleLayout.logic(0);
			if (battle != null && battleAni.isAnimationAllEnd()) {
				if (battle.isEnd())
					endBattle();
				else if (battlePlan.size() > 0 && battleLayout.isPlanReady()) {
					battleAni.setPlanSequenceList(battle.run());
					battleLayout.backToMenu();
				}
			}
		} else if (gStage == STAGE_WORLD && World.map != null)
			World.map.logic();
		for (int i = layouts.size() - 1; i >= 0; i--)
			if (i < layouts.size())
				layouts.elementAt(i).logic();
		invalidate();
	}

	protected void onDraw(Canvas c) {
		if (battleLayout != null && battleAni != null)
			battleAni.draw(c, paint);
		else if (gStage == STAGE_WORLD && World.map != null) {
			World.map.setCameraToPlayer(World.myPlayer);
			World.map.renderMap(c, false, paint);
			World.map.drawMiniMap(c, false, paint);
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
		if (status == 3 && top instanceof MainLayout && World.myPlayer != null && World.map != null)
			pointerMoveHandler(World.myPlayer, point_x - Map.offsetX, point_y - Map.offsetY, false);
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

	public View getFirstLayout() {
		return layouts.isEmpty() ? null : layouts.lastElement();
	}

	public void setLayoutNextStage(int stage) {
		layoutNextStage = stage;
	}

	private void changeStage(int stage) {
		switch (stage) {
		case STAGE_CHAR_LIST:
			gStage = STAGE_CHAR_LIST;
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
			closeAllLayout();
			battleAni = new BattleAniEngine(battle.modelList, World.map);
			battleLayout = new BattleLayout(getContext(), MMO2LayOut.TYPE_BATTLE_VIEW, this, battleAni, true);
			addLayout(battleLayout);
			gStage = STAGE_BATTLE;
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
		setLayout(new MainLayout(getContext(), MMO2LayOut.TYPE_WORLD_VIEW));
	}

	private void endBattle() {
		if (battleLayout != null)
			deleteLayout(battleLayout);
		battleLayout = null;
		battleAni = null;
		battle = null;
		battlePlan.removeAllElements();
		battlePointer.clear();
		if (World.myPlayer != null)
			enterWorld();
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
			addHandler.post(new MainView$21(l));
	}

	private static void checkBagFull() {
		Player p = World.myPlayer;
		if (p != null && p.bag != null && p.repeatShowBagIsFull && p.bag.countFreePos() <= 0) {
			MMO2LayOut l = alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.BAG_FULL_TIPS), false);
			if (l != null)
				addHandler.post(new MainView$22(l));
		}
	}

	public static void showToast(String text) {
		Toast.makeText(mainContext, Html.fromHtml(text), Toast.LENGTH_SHORT).show();
	}

	public static void sendToastHandler(String text) {
		addHandler.post(() -> showToast(text));
	}

	public static void sendToastCenterHandler(String text) {
		addHandler.post(() -> {
			Toast t = Toast.makeText(mainContext, Html.fromHtml(text), Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		});
	}

	public static void showArenaToast(String html) {
		Toast t = Toast.makeText(mainContext, Html.fromHtml(html), Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/** A text line over the bottom of the screen until decHandler gets 2001. */
	public static void sendbottomviewToastHandler(String text) {
		addHandler.post(() -> {
			if (bottomToast == null) {
				bottomToast = new TextView(mainContext);
				bottomToast.setTextColor(0xffffffff);
				bottomToast.setBackgroundColor(0xb0000000);
				bottomToast.setTextSize(0, Common.TEXT_SIZE_14);
				MainActivity.mainLayout.addView(bottomToast, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2, 0,
						ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 90 / 320));
			}
			bottomToast.setText(Html.fromHtml(text));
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
			case 4:
				dis.readByte();
				alertLayer(Common.getText(R.string.TIPS), dis.readUTF(), false);
				break;
			case 60:
				chatAdd(new ChatMsg(null, 0, dis.readUTF(), (byte) 0));
				break;
			case 81: {
				Vector<Item> items = new Vector<Item>();
				for (int i = 0, n = dis.readShort(); i < n; i++)
					items.addElement(World.readItem(dis));
				Getitemlist.clear();
				Getitemlist.addAll(items);
				if (EventMissionView.isNeedLoadItemInfo())
					EventMissionView.setItemList(items);
				break;
			}
			default:
				break;
			}
		} catch (IOException e) {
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
				World.doSend(zone.length() == 0 ? World.requestEnterGame(m.id) : World.requestChangeZone(zone));
			setLoadingConnState(CONN_WORLD);
			break;
		}
		case MMO2LayOut.TYPE_CHECK_SUB_PASSWORD:
			World.doSend(World.requestSubPassword((byte) 2, ((MessageView) sender).getInputText()));
			setLoadingConnState(28);
			break;
		case MMO2LayOut.TYPE_WIN_PAY_CONFIRM:
			World.doSend(World.requestGetPayInfo(0, 0));
			setLoadingConnState(87);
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
			if (m == null)
				break;
			World.doSend(World.requestEnterGame(m.id));
			setLoadingConnState(CONN_WORLD);
			showLayout(new WaitingView(getContext(), "", MMO2LayOut.TYPE_WAITTING_VIEW), false);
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
				AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.NEED_PAY), true, null, 0), this);
	}

	public void browseShop(short shopID) {
		World.shopID = shopID;
		World.doSend(World.requestBrowseShop(shopID, 0));
		setLoadingConnState(80);
	}

	public static void browseShopforskill(byte job) {
		World.doSend(World.requestBrowseSkillShop(job));
		setLoadingConnState(80);
	}

	public void worldUseItem(Item item, boolean b) {
		Control.eventResult.addElement(Control.create_BAG((byte) 5, (byte) 0, (byte) item.slotPos, World.myPlayer.id, item.id));
		World.controlUpdate(b, (byte) 4);
		setLoadingConnState(CONN_CONTROL);
	}

	public static void saveConvenientInfo() {
		Common.saveSystem();
	}

	public static void resetAutoCFR() {
		Auto_type = 0;
		Auto_Add_point = 0;
	}

	/** A list of the bag's scrolls (kind 2: skill scrolls) for item; the choice goes to the caller. */
	public void initFilterItemWin(Item item, byte kind) {
		Vector<Item> list = new Vector<Item>();
		PlayerBag bag = World.getMyplayerBag();
		for (int i = 0; bag != null && i < bag.storage.length; i++)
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
		postLayer(MMO2LayOut.TYPE_TABLE_MUTIPLY_VIEW, t, top instanceof LayoutListener ? (LayoutListener) top : this);
	}

	public void processFilterItemWin(MMO2LayOut table, int actionType) {
		deleteLayout(table);
	}

	// ------------------------------------------------------------------ chat

	public static void chatSendMessage(String text) {
		World.sendMsg(text);
	}

	public static void chatAdd(ChatMsg cm) {
		allChatMsg.addElement(cm);
		if (cm.getChannelType() == 122)
			battleMsg.addElement(cm);
		caltetec.android.view.ChatMessageView.addChatMessage(cm);
	}

	public static void chatAddMessage(String title, String text) {
		caltetec.android.view.ChatMessageView.addSystemChat(title == null ? text : title + text);
	}

	public static void refreshChatView() {
		View top = MainActivity.mainView == null ? null : MainActivity.mainView.getFirstLayout();
		if (top instanceof caltetec.android.view.ChatView)
			((caltetec.android.view.ChatView) top).initChannelChatMessage();
	}

	public static void initPrivateChat(boolean b) {
		chatChannelType = 109;
		if (b)
			selectChannelType = 109;
	}

	/** Lines starting with "cc" or "x" are commands; the server answers them. */
	public void handleLocalCheatCode(String msg) {
		Common.log("command " + msg);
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

	/** Sends the plans of this round to the server (battles that are not computed here). */
	public void removePlanItem() {
		for (int i = 0; i < battlePlan.size(); i++)
			Control.singleList.addElement(battlePlan.elementAt(i));
		World.doSend(World.requestWorldUpdate(World.getLoginBlock(), Control.getSingleListHex(false), false, false));
		setLoadingConnState(CONN_WORLD);
	}

	public static void pointerMoveHandler(Model player, int px, int py, boolean b) {
		if (player == null || World.map == null)
			return;
		World.searchPath(player.gx, player.gy, (byte) (px / 24), (byte) (py / 24), b);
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

	public void jumpToFarmMap(int playerID) {
		jump((byte) -1, (byte) -1, Map.getFarmMapID(playerID));
	}

	public void jumpToMatch() {
		closeAllLayout();
		World.doSend(World.requestBrowseMatchInfo());
		setLoadingConnState(47);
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

	/** type 4: the mission's target map, 5: its binding map. */
	public static boolean isCanJumpMapByMission(Mission m, int type) {
		if (m == null || World.map == null)
			return false;
		return type == 5 ? m.missionBindingMapID >= 0 && m.missionBindingMapID != World.map.mapID
				: Mission.canTransferByMissionTargetMapID(m);
	}

	public static void jumpMapByMission(Mission m, int type) {
		if (type == 5)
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
}
