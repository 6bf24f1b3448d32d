/*
 * Builds the game's mission dialogs as child views positioned absolutely inside this TableView.
 * The panels are an accept panel that offers accept, accept-and-search-path or
 * accept-and-transfer, a completion panel with fixed and selectable rewards, an info panel with
 * search-path or transfer buttons, and a pop-up with one reward item's details. Each constructor
 * resolves the mission and clones an NPC sprite. Some constructors then block while polling World
 * for reward item info until the static itemList is non-empty, and all of them hand off to a panel
 * builder. Clicks go through EventMissionViewOnClickListener: a view tagged with an Item opens its
 * details, and any other view id becomes a choice string that setChoice applies to the static
 * event, or a path-search, transfer or notifyLayoutAction call. Static fields (event, itemList,
 * showUiType, isNeedLoadItemInfo and the two flags) are shared by every instance and cleared by
 * clean, which closeUi runs after it detaches the view.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.HashMap;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.NPC;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Mission dialog overlay. Every widget is placed with AbsoluteLayout.LayoutParams, and sizes are
 * written in a 320-pixel-wide design scale and multiplied by ViewDraw.SCREEN_WIDTH / 320. For
 * example, 28 units on a 480-pixel-wide screen become 28 * 480 / 320 = 42 pixels. The fields type,
 * selectedChoice, numChoices and TOP_BAR_VIEW_HEIGHT and the method notifyLayoutAction are not
 * declared here, so they come from TableView.
 */
public class EventMissionView extends TableView {

	/**
	 * Id given to the whole panel by NewinitMissinInfoPanel, so that the panel can be looked up by
	 * id.
	 */
	public static final int VIEW_ID_TABLEVIEW = 77777;

	/**
	 * Button ids that EventMissionViewOnClickListener switches on. They must stay distinct from
	 * each other and from the small ids 0 to 3 that reward rows, choose boxes and pet images use.
	 * Reward views are routed by their Item tag before the id switch, so their ids never reach it.
	 */
	public static final int VIEW_ID_ACCEPT = 13;
	public static final int VIEW_ID_REFUSE = 16;
	public static final int VIEW_ID_CLOSE = 10;
	public static final int VIEW_ID_ACCEPT_SEARCH_PATH = 14;
	public static final int VIEW_ID_ACCEPT_TRANSFER = 15;
	public static final int VIEW_ID_COMPLETE_SEARCH_PATH = 11;

	public static final int VIEW_ID_COMPLETE_TRANSFER = 12;
	public static final int VIEW_ID_BG = 18;
	public static final int VIEW_ID_SCROLLVIEW_MISSION_INFO = 19;
	public static final int VIEW_ID_DIALOG_WITH_BACK_CLOSE = 23;
	public static final int VIEW_ID_DIALOG_WITH_BACK = 22;
	public static final int VIEW_ID_ITEM_INFO = 17;
	public static final int VIEW_ID_REFUSE_NEW = 20;
	public static final int VIEW_ID_ACCEPT_NEW = 21;
	public static final int VIEW_ID_DIALOG_WITH_BACK_AND_CHOOSE = 24;
	/**
	 * Menu labels, built once from string resources when the class loads. Option matching in
	 * NewinitMissinInfoPanel, initMissionInfoPanel and getSelectEvent compares each event child's
	 * text0 with these strings for exact equality, so they must match the event data character for
	 * character.
	 */
	public final static String MENU_OPTION_ACCEPT = Common
			.getText(R.string.ACCEPT) + Common.getText(R.string.MISSION);
	public final static String MENU_OPTION_ACCEPT_SEARCH_PATH = Common
			.getText(R.string.MISSION_ACCEPT_SEARCH_PATH);
	public final static String MENU_OPTION_ACCEPT_TRANSFER = Common
			.getText(R.string.MISSION_ACCEPT_TRANSFER);
	public final static String MENU_OPTION_REFUSE = Common
			.getText(R.string.REFUSE);
	/**
	 * Not final. Its value is the label that setChoice receives when the VIEW_ID_ACCEPT_NEW button
	 * is clicked, and it starts equal to MENU_OPTION_ACCEPT.
	 */
	public static String SEARCH_PATH_OR_TRANSFER = MENU_OPTION_ACCEPT;
	/* 是否提示可下拉，默认为false */
	public static boolean isneedshowtips = false;
	/* 是否能预览奖励物品，默认为false */
	public static boolean isitemPreview = false;

	/**
	 * Mission being shown. The constructors may swap the catalog entry for the same-id entry in
	 * Mission.myMissionList, and clean sets it to null.
	 */
	Mission mission;
	GameSprite spriteNpc;
	/**
	 * Shared event whose children are the menu options. Only the first constructor assigns it.
	 * getSelectEvent and setChoice read it, and clean clears it, so a choice has to be applied
	 * before clean runs.
	 */
	static Event event;
	public Context m_context;
	/**
	 * Height of the content area in the older panels, equal to half the screen height. For
	 * example, it is 400 on an 800-pixel-tall screen.
	 */
	int contentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
	/**
	 * Bottom strip of 75 design units, which is 112 pixels on a 480-pixel-wide screen. Only the
	 * panel height sums in the second constructor and in initMissionInfoPanel use it.
	 */
	int bottomHeight = (ViewDraw.SCREEN_WIDTH * 75) / 320;
	int width = ViewDraw.SCREEN_WIDTH * 2 / 3;
	int height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
	EventMissionViewOnClickListener onClickListener = null;
	/**
	 * Item details for the reward rows, index-aligned with Event.getRewardItemList(mission). Row i
	 * of the reward list is read as itemList.elementAt(i), so the list must be at least as long as
	 * the reward list. Null means no item data, and setParameter resets it to null before each
	 * request.
	 */
	private static Vector<Item> itemList;
	/**
	 * linearLayoutItemInfo, cancelbtn and itembackground form the item detail pop-up.
	 * onClick4ShowItemInfoView creates them and closeItemInfoView removes them and sets them to
	 * null.
	 */
	LinearLayout linearLayoutItemInfo = null;
	ImageView cancelbtn = null;
	/**
	 * Scratch layout params that are reassigned before every absolute addView call. No value is
	 * kept between uses.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	ImageView background;
	ImageView itembackground;
	/* 按钮高度 */
	final int BTN_HEIGHT = (ViewDraw.SCREEN_WIDTH * 38) / 320;

	/**
	 * Maps item id to a preview bitmap for equipment and pet rewards. initMissionInformation
	 * rebuilds it, and the item detail pop-up reads it to show a rendered preview instead of only
	 * an icon.
	 */
	public HashMap<Integer, Bitmap> itemMap;

	/**
	 * One selection box per selectable reward. It is allocated with four slots only on a
	 * completable type-9 panel that has selectable rewards, and initItemUi fills slot rewardPos.
	 * The box ids 0 to 3 double as the values stored in selectedChoice.
	 */
	public ImageView[] chooseview = null;/* 选择奖励按钮 */
	/**
	 * Reference to this view, used by closeUi, ChoosePetOnClickListener and closeItemInfoView to
	 * remove views. clean sets it to null, which makes a later closeUi do nothing.
	 */
	EventMissionView instance;

	/**
	 * Returns the type last recorded by setParameter. clean resets it to 0.
	 */
	public static int getShowUiType() {
		return showUiType;
	}

	public static boolean isNeedLoadItemInfo() {
		return isNeedLoadItemInfo;
	}

	/**
	 * Records the request type and the load flag, and clears itemList. The constructors call this
	 * right before requesting item info, so their wait loop cannot end on a list left over from an
	 * earlier mission.
	 */
	public static void setParameter(int type, boolean isNeedLoad) {
		isNeedLoadItemInfo = isNeedLoad;
		itemList = null;
		showUiType = type;
	}

	/**
	 * Replaces the shared reward item list. The constructors' wait loops end only once this list
	 * is non-empty.
	 */
	public static void setItemList(Vector<Item> items) {
		itemList = items;
	}

	/**
	 * Reports true only when the list is null. An empty but non-null list counts as not empty
	 * here.
	 */
	public static boolean isItemListEmpty() {
		return itemList == null;
	}

	/**
	 * Declared after the accessors that read it. Static fields are initialized when the class
	 * loads, so this order does not matter.
	 */
	private static int showUiType = 0;
	private static boolean isNeedLoadItemInfo = false;

	/**
	 * Constructor for a panel driven by an event. It stores the event statically and resolves the
	 * mission and the NPC sprite. It always fetches reward item info when the mission has reward
	 * items, even if the mission cannot yet be completed, and then builds the panel with
	 * NewinitMissinInfoPanel. If the mission, the event or the current map is missing, it returns
	 * after the superclass setup only, which leaves an empty view.
	 */
	public EventMissionView(Context context, Event event, short type,
			short missionID, short npcID, String message) {
		super(context, type);
		mission = World.getMission(missionID);
		if (mission == null || event == null || World.map == null) {
			return;
		}
		// A sprite is cloned so that rotating it and shifting its x position do not change the NPC
		// drawn on the map. The sprite with nameID 5166 is moved 22 pixels left.
		NPC npc = World.map.getNpcByID(npcID);
		if (npc != null) {
			spriteNpc = GameSprite.cloneSprite(npc.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
				if (spriteNpc.nameID == 5166) {
					spriteNpc.spriteX -= 22;
				}
			}
		}
		// Uses the player's own mission entry with the same id, if there is one. The target counts
		// and reward fields read later then come from that instance instead of the catalog copy.
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			Mission mymission = Mission.myMissionList[i];
			if (mymission != null && mymission.id == mission.id) {
				mission = mymission;
				break;
			}
		}
		EventMissionView.event = event;
		instance = this;
		// A mission can only be completable after it has been started. For a mission that has not
		// started, isMissionCanComplete stays false and no completion button is built.
		boolean isStart = Mission.isMissionStart(missionID);
		boolean isMissionCanComplete = false;
		if (isStart) {// 任务已接
			// 可否完成任务
			isMissionCanComplete = Mission.isMissionCanComplete(mission,
					World.myPlayer);
		}
		// Despite its name, this flag is false when completion is possible here and true
		// otherwise. With missionEndMapID 12 on map 12 it becomes false, on map 7 it stays true,
		// and with a negative end map id it becomes false on any map. initbtn turns it into
		// MainView.iscompletemission.
		boolean isMissionEndMap = true;
		if (isMissionCanComplete) {
			if (mission.missionEndMapID >= 0) {
				if (mission.missionEndMapID == World.map.mapID) {
					isMissionEndMap = false;
				}
			} else {
				isMissionEndMap = false;
			}
		}
		// Each reward row holds the item id at index 0 and the count at index 1. Only the ids are
		// collected for the item info request.
		int itemslist[][] = Event.getRewardItemList(mission);
		if (itemslist != null && itemslist.length > 0) {
			int[] idlist = new int[itemslist.length];
			for (int i = 0; i < itemslist.length; i++) {
				int[] is = itemslist[i];
				idlist[i] = is[0];
			}
			// Clears itemList and marks the item info load as pending under type 544, so that the
			// response handled below can repopulate the list.
			setParameter(544, true);
			// Asks the main view for details of all reward item ids in a single request.
			MainActivity.mainView.getItemInfo(idlist);
			byte[] responseBuffer = null;
			// 等待物品信息返回
			do {
				// Blocks the calling thread. It keeps taking buffers from World.getResponse and
				// passes each one to handleResponse, so that responses of other kinds are still
				// processed while waiting. The loop exits only when a buffer of at least three
				// bytes has first byte 81 and itemList is non-empty at that moment.
				responseBuffer = World.getResponse();
				if (responseBuffer != null) {
					if (responseBuffer != null) {
						MainActivity.mainView.handleResponse(responseBuffer);
					}
					if (responseBuffer.length >= 3) {
						int dataType = responseBuffer[0];
						if (dataType == 81) {
							if (!itemList.isEmpty()) {
								break;
							}
						}
					}
				}
			} while (true);
		}
		// Every path that reaches this point has a non-null mission, event and map, because the
		// guard at the top returns otherwise.
		NewinitMissinInfoPanel(context, type, message, isMissionCanComplete, isMissionEndMap);
		return;
	}

	/**
	 * Constructor for the older-style panel that takes a mission object directly. It shows the
	 * title, the NPC or player sprite, the target text, and buttons for search path, transfer and
	 * close. At most one of the search and transfer buttons appears, because transfer is only
	 * checked when path search is not possible.
	 */
	public EventMissionView(Context context, short missionType,
			Mission mMission, short npcID) {
		super(context, missionType);
		if (mMission == null || World.map == null) {
			return;
		}
		mission = mMission;
		instance = this;
		NPC npc = World.map.getNpcByID(npcID);
		if (npc != null) {
			spriteNpc = GameSprite.cloneSprite(npc.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
				if (spriteNpc.nameID == 5166) {
					spriteNpc.spriteX -= 22;
				}
			}
		}
		// When the NPC is not on the current map, the player's own sprite is shown instead,
		// rotated the same way.
		if (npc == null ) {
			if(World.myPlayer!=null){
				spriteNpc = GameSprite.cloneSprite(World.myPlayer.playerSprite);
				if (spriteNpc != null) {
					spriteNpc.setRotate(true);
				}
			}
		}
		// Missions with a binding are checked against their target map and other missions against
		// their mission map. isSearchMapPath forces path search on whatever those checks return.
		boolean canSearchPath = false;
		if (mission.isHasBinding()) {
			canSearchPath = Mission.canSearchPathByMissionTargetMapID(mission);
		} else {
			canSearchPath = Mission.canSearchPathByMissionMapId(mission);
		}
		if (!canSearchPath) {
			if (mission.isSearchMapPath) {
				canSearchPath = true;
			}
		}
		boolean canTransfer = false;
		if (!canSearchPath) {
			if (mission.isHasBinding()) {
				canTransfer = Mission.canTransferByMissionTargetMapID(mission);
			} else {
				canTransfer = Mission.canTransferByMissionMapId(mission);
			}
		}
		// The listener must exist before initBackground, because the background image attaches it
		// on creation.
		onClickListener = new EventMissionViewOnClickListener();
		initBackground(context);
		// The full height is title, content and bottom strip. Without buttons the panel collapses
		// to contentHeight alone, and the panel's top y is computed from this height so that the
		// panel stays vertically centred.
		int panelHeight = 0;
		int panelX = ViewDraw.SCREEN_HALF_WIDTH
				- MessageTableMix.WINDOW_STYLE_WIDTH / 2;/* 任务背景框X坐标（中间） */
		panelHeight = MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT + contentHeight
				+ bottomHeight;
		if (!canSearchPath && !canTransfer) {
			panelHeight = contentHeight;
		}
		Common.log3("3.7", "EventMissionView 235");
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel's height is fixed at the screen height minus 100 design units, independent of
		// panelHeight, while its x is centred using the window style width.
		params = new AbsoluteLayout.LayoutParams(
				MessageTableMix.WINDOW_STYLE_WIDTH,/* 任务背景框宽 */
				ViewDraw.SCREEN_HEIGHT- ViewDraw.SCREEN_WIDTH * 100/320,
				panelX,/* 任务背景框X坐标（中间） */
				ViewDraw.SCREEN_HALF_HEIGHT - panelHeight / 2);
		addView(linearLayout, params);

		// The title is centred horizontally by subtracting half of its measured width, and its
		// vertical position is derived from the panel height and the text height.
		BorderTextView titleTextView = new BorderTextView(context, 3,
				0xff000000, 0xffffffff);
		titleTextView.setText(mission.title);
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_18);

		Paint mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int textWidth = ViewDraw.getTextWidth(mission.title, mPaint);
		int textHeight = ViewDraw.getTextHeight(mission.title, mPaint);
		params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,/* 任务标题框宽 */
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
				- textWidth / 2,/* 任务标题框X坐标（中间） */
				ViewDraw.SCREEN_HALF_HEIGHT
						- (panelHeight - textHeight) / 2);
		addView(titleTextView, params);

		// contentY marks the top of the content area. The NPC image is placed so that it ends 10
		// design units above it.
		int contentY = ViewDraw.SCREEN_HALF_HEIGHT - panelHeight / 2
				+ MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT;
		int bodyLineCount = contentHeight / MessageTableMix.WINDOW_STYLE_BODY_HEIGHT + 1;

		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap bitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (bitmap != null) {
				npcView.setImageBitmap(bitmap);

				// The sprite bitmap is scaled by the screen factor. If either side exceeds 100
				// pixels, both sides shrink to 80 percent through integer steps, so 125 becomes
				// 125 / 10 * 8 = 96 and 104 becomes 80.
				int npc_width = bitmap.getWidth()* ViewDraw.SCREEN_WIDTH / 320;
				int npc_height = bitmap.getHeight()* ViewDraw.SCREEN_WIDTH / 320;
				if (npc_width > 100 || npc_height > 100) {
					npc_width = ((npc_width / 10) * 8);
					npc_height = ((npc_height / 10) * 8);
				}
				params = new AbsoluteLayout.LayoutParams(
						npc_width,/* NPCIMAGEVIEW宽*/
						npc_height,/* NPCIMAGEVIEW高 */
						panelX + ViewDraw.SCREEN_WIDTH * 16 / 320,
						contentY
						- ViewDraw.SCREEN_WIDTH * 10 / 320 - npc_height);
				addView(npcView, params);
			}
		}

		ScrollView scrollViewMissionInfo = new ScrollView(context);
		scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
		scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
		scrollViewMissionInfo.setBackgroundResource(R.drawable.bg_daily_2);
		LinearLayout.LayoutParams linearLayoutParams = null;
		// With no buttons, the mission text fills the panel. Otherwise its height is fixed at
		// contentHeight minus 20 design units, and -1 is MATCH_PARENT for the width.
		if (!canSearchPath && !canTransfer) {
			linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			linearLayoutParams = new LinearLayout.LayoutParams(-1,contentHeight - 20 * ViewDraw.SCREEN_WIDTH / 320);
		}

		linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 40 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320);
		linearLayout.addView(scrollViewMissionInfo, linearLayoutParams);
		// The target lines go into the scroll view first, and the button column is added below it
		// inside the same vertical panel.
		initCompleteMissionInfoView(context, scrollViewMissionInfo);

		initMissionCompleteUiBbutton(context, linearLayout, canSearchPath,
				canTransfer);
	}

	/**
	 * 任务面板
	 * 
	 * @param context
	 * @param type
	 *            面板类型
	 * @param missionID
	 *            任务ID
	 * @param npcID
	 *            NPC ID
	 * @param message
	 *            任务描述
	 */
	public EventMissionView(Context context, short type, short missionID,
			short npcID, String message) {
		// Constructor for a panel without a stored event: it does not assign the static event
		// field. setChoice therefore works on whatever event was stored last, or on none after
		// clean. Reward item info is fetched only when the mission can be completed now.
		super(context, type);
		mission = World.getMission(missionID);
		if (mission == null || World.map == null) {
			return;
		}
		NPC npc = World.map.getNpcByID(npcID);
		if (npc != null) {
			spriteNpc = GameSprite.cloneSprite(npc.playerSprite);
			if (spriteNpc != null) {
				spriteNpc.setRotate(true);
				if (spriteNpc.nameID == 5166) {
					spriteNpc.spriteX -= 22;
				}
			}
		}
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			Mission mymission = Mission.myMissionList[i];
			if (mymission != null && mymission.id == mission.id) {
				mission = mymission;
				break;
			}
		}
		instance = this;
		boolean isStart = Mission.isMissionStart(missionID);
		boolean isMissionCanComplete = false;
		if (isStart) {// 任务已接
			// 可否完成任务
			isMissionCanComplete = Mission.isMissionCanComplete(mission,
					World.myPlayer);
		}
		boolean isMissionEndMap = true;
		if (isMissionCanComplete) {
			if (mission.missionEndMapID >= 0) {
				if (mission.missionEndMapID == World.map.mapID) {
					isMissionEndMap = false;
				}
			} else {
				isMissionEndMap = false;
			}
		}
		// Cleared here so that a panel for a mission that cannot be completed finds itemList null,
		// and initMissionInformation then skips every item reward row.
		itemList = null;
		if (isMissionCanComplete) {
			int itemslist[][] = Event.getRewardItemList(mission);
			if (itemslist != null && itemslist.length > 0) {
				int[] idlist = new int[itemslist.length];
				for (int i = 0; i < itemslist.length; i++) {
					int[] is = itemslist[i];
					idlist[i] = is[0];
				}
				setParameter(544, true);
				MainActivity.mainView.getItemInfo(idlist);
				byte[] responseBuffer = null;
				// 等待物品信息返回
				do {
					// Same blocking wait as in the event constructor. It ends only on a response
					// of at least three bytes with first byte 81 while itemList is non-empty.
					responseBuffer = World.getResponse();
					if (responseBuffer != null) {
						if (responseBuffer != null) {
							MainActivity.mainView.handleResponse(responseBuffer);
						}
						if (responseBuffer.length >= 3) {
							int dataType = responseBuffer[0];
							if (dataType == 81) {
								if (!itemList.isEmpty()) {
									break;
								}
							}
						}
					}
				} while (true);
			}
		}
		// The panel is built only after item info has arrived, because the reward rows read
		// itemList by index.
		NewinitMissinInfoPanel(context, type, message, isMissionCanComplete, isMissionEndMap);
		return;
	}

	/**
	 * Adds a scrolling column of full-width buttons below the mission text: search path, then
	 * transfer, then an unconditional close button. Each button gets its own StateListDrawable,
	 * because a Drawable holds a single state and bounds and cannot serve two views at once.
	 */
	private void initMissionCompleteUiBbutton(Context context,
			LinearLayout linearLayout, boolean canSearchPath, boolean canTransfer) {
		ScrollView scrollViewButton = new ScrollView(context);//按钮滚动区
		scrollViewButton.setHorizontalScrollBarEnabled(false);//横向滚动条隐藏
		scrollViewButton.setVerticalScrollBarEnabled(false);//纵向滚动条隐藏
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);//按钮结构(宽，高)
		linearLayout.addView(scrollViewButton, linearLayoutParams);

		LinearLayout linearLayoutInScrollViewButton = new LinearLayout(context);
		linearLayoutInScrollViewButton.setOrientation(LinearLayout.VERTICAL);
		scrollViewButton.addView(linearLayoutInScrollViewButton);
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;

		// The pressed state is added before the plain enabled state. A StateListDrawable uses the
		// first matching entry, so the reverse order would never show the pressed image.
		if (canSearchPath) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));

			Button buttonSearchPath = new Button(context);
			buttonSearchPath.setText(Common
					.getText(R.string.MISSION_SEARCH_PATH));
			buttonSearchPath.setTextColor(0xff000000);
			buttonSearchPath.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			// The completion ids route the click to onClick4MissionCompleteSearchPath, which
			// starts path finding and then closes the dialog.
			buttonSearchPath.setId(VIEW_ID_COMPLETE_SEARCH_PATH);
			buttonSearchPath.setBackgroundDrawable(buttonbg);
			buttonSearchPath
					.setOnClickListener(onClickListener);

			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 设置按钮大小（宽，高）
			linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 0);
			linearLayoutInScrollViewButton.addView(buttonSearchPath,// 添加到linearLayoutInScrollViewButton中.
					linearLayoutParams);
		}
		if (canTransfer) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));
			Button buttonTransfer = new Button(context);
			buttonTransfer.setBackgroundDrawable(buttonbg);
			// Routes the click to onClick4MissionCompleteTransfer, which jumps maps only when
			// MainView allows it and closes the dialog either way.
			buttonTransfer.setId(VIEW_ID_COMPLETE_TRANSFER);
			buttonTransfer.setOnClickListener(onClickListener);

			buttonTransfer.setText(Common
					.getText(R.string.MISSION_TRANSFER));
			buttonTransfer.setTextColor(0xff000000);
			buttonTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 0);
			linearLayoutInScrollViewButton.addView(buttonTransfer,
					linearLayoutParams);
		}

		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(pressedEnabledStateSetRID));
		buttonbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(enabledStateSetRID));
		Button buttonClose = new Button(context);
		buttonClose.setText(Common.getText(R.string.CLOSE));
		buttonClose.setTextColor(0xff000000);
		buttonClose.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_16);
		// VIEW_ID_CLOSE closes the dialog without sending any choice to the event.
		buttonClose.setId(VIEW_ID_CLOSE);
		buttonClose.setBackgroundDrawable(buttonbg);
		buttonClose.setOnClickListener(onClickListener);
		linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 0);
		linearLayoutInScrollViewButton.addView(buttonClose,
				linearLayoutParams);
	}

	/**
	 * Dimmed backdrop, with alpha 160 out of 255, sized 380 by 570 design units from the top-left
	 * corner so that it covers the panel area. It is added before any other child, so it is drawn
	 * underneath them. Its clicks go to onClick4Background, which hides the keyboard. This
	 * requires onClickListener to be set before the call.
	 */
	@Override
	public void initBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.bg);
		background.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320,
				ViewDraw.SCREEN_WIDTH * 570 / 320,
				0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		background.setId(VIEW_ID_BG);
		background.setOnClickListener(onClickListener);
		addView(background, params);
	}

	/**
	 * Second backdrop used only under the item detail pop-up. Its empty listener consumes taps, so
	 * the panel buttons beneath cannot be pressed while the pop-up is open. closeItemInfoView
	 * removes it.
	 */
	public void initItemBackground(Context context) {
		itembackground = new ImageView(context);
		itembackground.setImageResource(R.drawable.bg);
		itembackground.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320,
				ViewDraw.SCREEN_WIDTH * 570 / 320,
				0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		// 拦截点击，不穿透到下层
		itembackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addView(itembackground, params);
	}

	/**
	 * Main panel builder. It counts the available actions to size the button strip, stacks five
	 * background slices, builds the title, fills a scrolling area through initMissionInformation,
	 * adds the close icon, and then builds the buttons through initbtn. The listener is recreated
	 * here, so it must come before initBackground and before every addView that attaches it.
	 */
	public void NewinitMissinInfoPanel(Context context, short type,
			String message, boolean isMissionCanComplete, boolean isMissionEndMap) {
		onClickListener = new EventMissionViewOnClickListener();

		Common.log3("3.7", "EventMissionView");
		Paint Action_p = new Paint();
		m_context = context;
		setId(VIEW_ID_TABLEVIEW);
		initBackground(context);
		numChoices = 0;

		boolean canAccept = false; // 是否可接
		boolean canOption = false; // 可接并寻路
		boolean canTransfer = false; // 可传
		boolean canSearchPath2 = false; // 可寻路
		boolean canTransfer2 = false; // 可传送
		// For type 543, only accept and accept-with-search-path children are counted. Children
		// with a null text0 and null children are skipped, and each match increases numChoices.
		if (type == 543) {
			if (event != null && event.children != null
					&& event.children.size() > 0) {
				int size = event.children.size();
				for (int i = 0; i < size; i++) {
					Event tempEvent = (Event) event.children.elementAt(i);
					if (tempEvent == null) {
						continue;
					}
					if (tempEvent.text0 == null) {
						continue;
					}
					if (MENU_OPTION_ACCEPT.equals(tempEvent.text0)) {
						canAccept = true;
						numChoices++;
					} else if (MENU_OPTION_ACCEPT_SEARCH_PATH
							.equals(tempEvent.text0)) {
						canOption = true;
						numChoices++;
					}
				}
			}
		} else if (type == 9) {// 任务完成
			// For type 9, a single button is reserved only when the mission can be completed now.
			if (isMissionCanComplete) {
				numChoices = 1;
			}
		} else if (type == 295) {// 任务信息
			// For type 295, the same checks as the second constructor are used. Transfer is
			// considered only when path search fails, so at most two buttons are counted.
			if (mission.isHasBinding()) {
				canSearchPath2 = Mission.canSearchPathByMissionTargetMapID(mission);
			} else {
				canSearchPath2 = Mission.canSearchPathByMissionMapId(mission);
			}
			if (!canSearchPath2) {
				if (mission.isSearchMapPath) {
					canSearchPath2 = true;
				}
			}
			if (!canSearchPath2) {
				if (mission.isHasBinding()) {
					canTransfer2 = Mission.canTransferByMissionTargetMapID(mission);
				} else {
					canTransfer2 = Mission.canTransferByMissionMapId(mission);
				}
			}

			if (canSearchPath2)
				numChoices++;
			if (canTransfer2)
				numChoices++;

		}
		// The button strip's height follows the number of actions. At width 320 (BTN_HEIGHT 38) it
		// is 0, 43, 86 or 114 pixels for 0, 1, 2 or more actions.
		int btn_bg_height = 0;
		switch (numChoices) {
		case 0:
			break;
		case 1:
			btn_bg_height = BTN_HEIGHT + (ViewDraw.SCREEN_WIDTH * 5) / 320;
			break;
		case 2:
			btn_bg_height = (BTN_HEIGHT + (ViewDraw.SCREEN_WIDTH * 5) / 320) * 2;
			break;
		default:
			btn_bg_height = BTN_HEIGHT * 3;
			break;
		}

		// The panel is 280 by 348 design units and is aligned to the right edge, with x =
		// SCREEN_WIDTH - view_width. It sits below a top bar of 44 design units.
		int view_width = (ViewDraw.SCREEN_WIDTH * 280) / 320;
		int view_height = (ViewDraw.SCREEN_WIDTH * 348) / 320;
		int TOP_BAR_VIEW_HEIGHT = (ViewDraw.SCREEN_WIDTH * 44) / 320;

		LinearLayout linearLayout = new LinearLayout(context);
		// Kept in a field so that choosePet and chooseRide can hide the whole panel and
		// ChoosePetOnClickListener can show it again.
		linearLayoutbg = linearLayout;
		linearLayout.setOrientation(LinearLayout.VERTICAL);// 设置竖布局
		params = new AbsoluteLayout.LayoutParams(//
				view_width, view_height,//
				ViewDraw.SCREEN_WIDTH - view_width, TOP_BAR_VIEW_HEIGHT);
		addView(linearLayout, params);
		// 顶部部分
		LinearLayout topLinearLayout = new LinearLayout(context);
		// The slices are header 34, centre 292 minus the strip, divider 11, button strip and
		// footer 6 design units. The total is always 343 design units, because the centre gives up
		// exactly what the button strip takes.
		topLinearLayout.setBackgroundResource(R.drawable.bg_36);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				view_width, (ViewDraw.SCREEN_WIDTH * 34) / 320);
		linearLayoutParams.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);
		linearLayout.addView(topLinearLayout, linearLayoutParams);
		// 中间大部分
		LinearLayout centerLinearLayout = new LinearLayout(context);
		centerLinearLayout.setBackgroundResource(R.drawable.ipad_bg_21);
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
				view_width, (ViewDraw.SCREEN_WIDTH * 292) / 320
						- btn_bg_height);
		linearLayoutParams1.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);
		linearLayout.addView(centerLinearLayout, linearLayoutParams1);
		// 中间分隔部分
		LinearLayout PartitionLinearLayout = new LinearLayout(context);
		PartitionLinearLayout.setBackgroundResource(R.drawable.ipad_bg_22);
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				view_width, (ViewDraw.SCREEN_WIDTH * 11) / 320);
		linearLayoutParams2.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);
		linearLayout.addView(PartitionLinearLayout, linearLayoutParams2);
		// 中间按钮部分
		LinearLayout btnbackgroundLinearLayout = new LinearLayout(context);
		btnbackgroundLinearLayout.setBackgroundResource(R.drawable.ipad_bg_23);
		LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(
				view_width, btn_bg_height);
		linearLayoutParams3.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);
		linearLayout.addView(btnbackgroundLinearLayout, linearLayoutParams3);
		// 底层部分
		LinearLayout bottomLinearLayout = new LinearLayout(context);
		bottomLinearLayout.setBackgroundResource(R.drawable.ipad_bg_24);
		LinearLayout.LayoutParams linearLayoutParams4 = new LinearLayout.LayoutParams(
				view_width, (ViewDraw.SCREEN_WIDTH * 6) / 320);
		linearLayoutParams4.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);
		linearLayout.addView(bottomLinearLayout, linearLayoutParams4);

		// Titles longer than seven characters scroll as a marquee over the title image. Shorter
		// titles are drawn once, centred on it.
		String action = mission.title;// 标题
		if (action.length() > 7) // 标题超过七个字符时滚动显示
		{
			LinearLayout top = new LinearLayout(context);
			top.setOrientation(LinearLayout.VERTICAL);

			ImageView bg = new ImageView(context);
			bg.setBackgroundResource(R.drawable.bg_24);
			LinearLayout.LayoutParams linearLayoutParams5 = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 189) / 320,
					(ViewDraw.SCREEN_WIDTH * 35) / 320);
			linearLayoutParams5.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);
			top.addView(bg, linearLayoutParams5);

			AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
			titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			titleTextView_s.setTextColor(0xffffff00);
			titleTextView_s.setSingleLine();
			titleTextView_s.setFocusable(true);
			titleTextView_s.setText(action);
			titleTextView_s.setSpeed(0.5f);
			titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
			titleTextView_s.startScroll();

			LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 140) / 320,
					(ViewDraw.SCREEN_WIDTH * 35) / 320);
			// The negative top margin of 25 design units pulls the scrolling text up so that it
			// overlaps the title background image above it in the same column.
			linearLayoutParams6.setMargins(
					(ViewDraw.SCREEN_WIDTH * 22) / 320,
					-(ViewDraw.SCREEN_WIDTH * 25) / 320, 0
							* ViewDraw.SCREEN_WIDTH / 320, 0);
			top.addView(titleTextView_s, linearLayoutParams6);
			// 设置标题
			LinearLayout.LayoutParams linearLayoutParams7 = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 189 / 320,
					ViewDraw.SCREEN_WIDTH * 35 / 320);
			linearLayoutParams7.setMargins(50 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0
					* ViewDraw.SCREEN_WIDTH / 320, 0);
			topLinearLayout.addView(top, linearLayoutParams7);
		} else {
			Button_MMO2 topView = new Button_MMO2(context);
			Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
			int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
			// Centres the title in the 189 by 35 design-unit image. At width 320, with a text
			// width of 100 and a text height of 16, the text is drawn at x = (189 - 100) / 2 = 44
			// and y = (35 + 16) / 2 = 25.
			int Action_x = (((ViewDraw.SCREEN_WIDTH * 189) / 320) - Action_textWidth) / 2;
			int Action_y = (((ViewDraw.SCREEN_WIDTH * 35) / 320) + Action_textHeight) / 2;
			// Concatenating with a space turns the Spanned result of Html.fromHtml into a plain
			// String. Only the text with its tags removed reaches addViewText.
			topView.addViewText(Action_x, Action_y, " "
					+ Html.fromHtml(action), 1, 2, 0, 0x00ffff00,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);
			topView.setBackgroundResource(R.drawable.bg_24);
			// 设置标题得布局
			LinearLayout.LayoutParams linearLayoutParams5 = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 189 / 320,
					ViewDraw.SCREEN_WIDTH * 35 / 320);
			linearLayoutParams5.setMargins(50 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0
					* ViewDraw.SCREEN_WIDTH / 320, 0);
			topLinearLayout.addView(topView, linearLayoutParams5);
		}
		// 任务内容
		ScrollView scrollViewMissionInfo = new ScrollView(context);
		scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);// 设置水平滚动条是否可见
		scrollViewMissionInfo.setVerticalScrollBarEnabled(false);// 设置垂直滚动条是否可见。
		LinearLayout.LayoutParams linearLayoutParams8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutParams8.setMargins(10 * ViewDraw.SCREEN_WIDTH / 320,
				0 * ViewDraw.SCREEN_WIDTH / 320, 30 * ViewDraw.SCREEN_WIDTH / 320, 10);
		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);// 设置竖布局
		scrollViewMissionInfo.addView(linearLayout1);
		// Must run before the hint image is added below, because this call resets isneedshowtips
		// and then sets it again from the counted content sections.
		boolean ishavechoose = initMissionInformation(context, linearLayout1,
				type, message, canOption, isMissionCanComplete);
		// 下拉提示
		ImageView pulltips = new ImageView(context);
		// Down-arrow hint pinned at the right edge, at the bottom of the centre slice. Its y is
		// 292 design units plus the top bar minus the button strip.
		pulltips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
		params = new AbsoluteLayout.LayoutParams(//
				(ViewDraw.SCREEN_WIDTH * 22) / 320, //
				(ViewDraw.SCREEN_WIDTH * 27) / 320,//
				ViewDraw.SCREEN_WIDTH
						- (ViewDraw.SCREEN_WIDTH * 27) / 320,//
				(ViewDraw.SCREEN_WIDTH * 292) / 320 + TOP_BAR_VIEW_HEIGHT
						- btn_bg_height);
		if (isneedshowtips)
			addView(pulltips, params);
		// On each drag, the hint is hidden once the content bottom is in view and shown again
		// otherwise. With a child 600 pixels tall, a view 400 pixels tall and a scroll position of
		// 200, it is hidden. The listener returns false, so the ScrollView still handles the drag
		// itself.
		scrollViewMissionInfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					View view = ((ScrollView) v).getChildAt(0);
					if (pulltips != null) {
						if (view.getMeasuredHeight() <= v.getScrollY()
								+ v.getHeight()) {
							pulltips.setVisibility(View.INVISIBLE);
						} else {
							pulltips.setVisibility(View.VISIBLE);
						}
					}
				}
				return false;
			}
		});

		centerLinearLayout.addView(scrollViewMissionInfo,
				linearLayoutParams8);

		// 关闭
		ImageView cancelbtn = new ImageView(context);
		// The local cancelbtn shadows the field of the same name. The field belongs to the item
		// pop-up, so this close icon is never removed by closeItemInfoView.
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.ipad_icon_bg_26_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.ipad_icon_bg_26_1));
		cancelbtn.setBackgroundDrawable(buttonbg);
		cancelbtn.setOnClickListener(onClickListener);
		// Type 9 closes through notifyLayoutAction, while types 295 and 543 send the refuse choice
		// and close. Any other type leaves the default id, which the listener ignores.
		switch (type) {
		case 9:
			cancelbtn.setId(VIEW_ID_DIALOG_WITH_BACK_CLOSE);// 关闭
			break;
		case 295:
		case 543:
			cancelbtn.setId(VIEW_ID_REFUSE_NEW);
			break;
		default:
			break;
		}
		params = new AbsoluteLayout.LayoutParams(//
				(ViewDraw.SCREEN_WIDTH * 28) / 320, //
				(ViewDraw.SCREEN_WIDTH * 28) / 320,//
				ViewDraw.SCREEN_WIDTH
						- (ViewDraw.SCREEN_WIDTH * 28) / 320,//
				TOP_BAR_VIEW_HEIGHT);
		// The close icon is left out of a completable type-9 panel for a mission with
		// isStartToFinish set, which leaves the completion button as the only way out.
		if (!(isMissionCanComplete && type == 9 && mission.isStartToFinish))
			addView(cancelbtn, params);

		// 按钮
		ScrollView scrollViewbtn = new ScrollView(context);
		scrollViewbtn.setHorizontalScrollBarEnabled(false);
		scrollViewbtn.setVerticalScrollBarEnabled(false);
		linearLayoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutParams8.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320,
				10 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 10
						* ViewDraw.SCREEN_WIDTH / 320);
		LinearLayout linearLayoutbtn = new LinearLayout(context);
		// 设置竖布局
		linearLayoutbtn.setOrientation(LinearLayout.VERTICAL);
		linearLayout1.setId(10001);
		// The flags computed above decide which buttons initbtn builds. ishavechoose makes the
		// completion button require a selected reward.
		initbtn(context, linearLayoutbtn, type, canAccept, canOption,
				canTransfer, isMissionCanComplete, isMissionEndMap,
				canSearchPath2, canTransfer2, ishavechoose);
		scrollViewbtn.addView(linearLayoutbtn);
		btnbackgroundLinearLayout.addView(scrollViewbtn);
	}

	/**
	 * 按钮布局
	 * 
	 * @param context
	 * @param linearLayout
	 * @param type
	 *            面板类型
	 * @param canAccept
	 *            是否能接
	 * @param canOption
	 *            是否能接并寻路
	 * @param canTransfer
	 *            是否能接并传送
	 * @param isMissionCanComplete
	 *            任务是否能完成
	 * @param isMissionEndMap
	 * @param canSearchPath2
	 *            是否能寻路
	 * @param canTransfer2
	 *            是否能传送
	 * @param ishavechoose
	 *            是否有自选奖励
	 */
	public void initbtn(Context context, LinearLayout linearLayout,
			short type, boolean canAccept, boolean canOption,
			boolean canTransfer, boolean isMissionCanComplete,
			boolean isMissionEndMap, boolean canSearchPath2,
			boolean canTransfer2, boolean ishavechoose) {
		// Adds one full-width Button_MMO2 for each available action under the panel type. Each
		// label is centred with x = (276 design units - text width) / 2 and y = (button height +
		// text height) / 2 - 2 design units. At width 320, with a 38-pixel button and 16-pixel
		// text, this gives y = 25.
		String action_index;// 按钮文字
		Button_MMO2 btnOK;
		int itemHeight = BTN_HEIGHT;
		switch (type) {
		// Accept-with-search-path comes first, then accept-with-transfer, then plain accept. The
		// three buttons share the same style and differ only in text and id.
		case 543:
			if (canOption) {
				action_index = MENU_OPTION_ACCEPT_SEARCH_PATH;
				Paint Action_p = new Paint();
				btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action_index = Common.returnColorString(action_index);// 换颜色
				int Action_textWidth = ViewDraw.getTextWidth(action_index,
						Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action_index,
						Action_p);
				int Action_x = (276 * ViewDraw.SCREEN_WIDTH / 320 - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2
						* ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " "
						+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffffff,
						16 * ViewDraw.SCREEN_WIDTH / 320, true);
				btnOK.setId(VIEW_ID_ACCEPT_SEARCH_PATH); // 设置ID
				btnOK.setOnClickListener(onClickListener);
				StateListDrawable buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.btn_1_1_new));
				btnOK.setBackgroundDrawable(buttonOKbg);// 按钮背景
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320,
						5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
				linearLayout.addView(btnOK, lparams);
			}
			if (canTransfer) {
				Paint Action_p = new Paint();
				action_index = MENU_OPTION_ACCEPT_TRANSFER;
				btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action_index = Common.returnColorString(action_index);// 换颜色
				int Action_textWidth = ViewDraw.getTextWidth(action_index,
						Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action_index,
						Action_p);
				int Action_x = (276 * ViewDraw.SCREEN_WIDTH / 320 - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2
						* ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " "
						+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffffff,
						16 * ViewDraw.SCREEN_WIDTH / 320, true);
				btnOK.setId(VIEW_ID_ACCEPT_TRANSFER); // 设置ID
				btnOK.setOnClickListener(onClickListener);
				StateListDrawable buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.btn_1_1_new));
				btnOK.setBackgroundDrawable(buttonOKbg);// 按钮背景
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320,
						5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
				linearLayout.addView(btnOK, lparams);
			}
			if (canAccept) {
				Paint Action_p = new Paint();
				action_index = MENU_OPTION_ACCEPT;
				btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action_index = Common.returnColorString(action_index);// 换颜色
				int Action_textWidth = ViewDraw.getTextWidth(action_index,
						Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action_index,
						Action_p);
				int Action_x = (276 * ViewDraw.SCREEN_WIDTH / 320 - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2
						* ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " "
						+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffffff,
						16 * ViewDraw.SCREEN_WIDTH / 320, true);
				btnOK.setId(VIEW_ID_ACCEPT); // 设置ID
				btnOK.setOnClickListener(onClickListener);
				StateListDrawable buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.btn_1_1_new));
				btnOK.setBackgroundDrawable(buttonOKbg);// 按钮背景
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320,
						5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
				linearLayout.addView(btnOK, lparams);
			}

			break;
		case 9:
			// Publishes through MainView.iscompletemission whether completion can happen on the
			// current map. It is true when isMissionEndMap is false, and false otherwise.
			if (isMissionCanComplete) {
				if (!isMissionEndMap) {
					MainView.iscompletemission = true;
				} else {
					if (isMissionCanComplete && isMissionEndMap) {
						MainView.iscompletemission = false;
					}
				}
				action_index = Common.getText(R.string.MISSION_FINISH);

			} else {
				action_index = "";
			}
			if (isMissionCanComplete) {
				Paint Action_p = new Paint();
				btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action_index = Common.returnColorString(action_index);// 换颜色
				int Action_textWidth = ViewDraw.getTextWidth(action_index,
						Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action_index,
						Action_p);
				int Action_x = (276 * ViewDraw.SCREEN_WIDTH / 320 - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2
						* ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " "
						+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffffff,
						16 * ViewDraw.SCREEN_WIDTH / 320, true);
				// With selectable rewards, the completion button gets the id whose handler shows a
				// toast until a reward has been picked. Without them it reports back directly
				// through notifyLayoutAction(1).
				if (ishavechoose) {
					btnOK.setId(VIEW_ID_DIALOG_WITH_BACK_AND_CHOOSE);
				} else {
					btnOK.setId(VIEW_ID_DIALOG_WITH_BACK); // 设置ID

				}
				btnOK.setOnClickListener(onClickListener);
				StateListDrawable buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.btn_1_1_new));
				btnOK.setBackgroundDrawable(buttonOKbg);// 按钮背景
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);// 按钮大小
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320,
						5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
				linearLayout.addView(btnOK, lparams);// 添加按钮
			}
			break;
		case 295: // 任务信息

			// The info panel reuses the completion ids, so its search and transfer buttons also
			// start the action and close the dialog.
			if (canSearchPath2) {
				action_index = Common.getText(R.string.MISSION_SEARCH_PATH);
				Paint Action_p = new Paint();
				btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action_index = Common.returnColorString(action_index);// 换颜色
				int Action_textWidth = ViewDraw.getTextWidth(action_index,
						Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action_index,
						Action_p);
				int Action_x = (276 * ViewDraw.SCREEN_WIDTH / 320 - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2
						* ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " "
						+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffffff,
						16 * ViewDraw.SCREEN_WIDTH / 320, true);
				btnOK.setId(VIEW_ID_COMPLETE_SEARCH_PATH); // 设置ID
				btnOK.setOnClickListener(onClickListener);
				StateListDrawable buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.btn_1_1_new));
				btnOK.setBackgroundDrawable(buttonOKbg);// 按钮背景
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320,
						5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);

				linearLayout.addView(btnOK, lparams);
			}
			if (canTransfer2) {
				action_index = Common.getText(R.string.MISSION_TRANSFER);
				Paint Action_p = new Paint();
				btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action_index = Common.returnColorString(action_index);// 换颜色
				int Action_textWidth = ViewDraw.getTextWidth(action_index,
						Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action_index,
						Action_p);
				int Action_x = (276 * ViewDraw.SCREEN_WIDTH / 320 - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2
						* ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " "
						+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffffff,
						16 * ViewDraw.SCREEN_WIDTH / 320, true);
				btnOK.setId(VIEW_ID_COMPLETE_TRANSFER); // 设置ID
				btnOK.setOnClickListener(onClickListener);
				StateListDrawable buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.btn_1_1_new));
				btnOK.setBackgroundDrawable(buttonOKbg);// 按钮背景
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320,
						5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
				linearLayout.addView(btnOK, lparams);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 任务内容
	 * 
	 * @param context
	 * @param linearLayout
	 *            竖布局
	 * @param type
	 *            面板类型
	 * @param meaasge
	 *            任务描述
	 * @param canAccept
	 *            是否能接并寻路
	 * @param isMissionCanComplete
	 *            任务是否能完成
	 * @return 是否有自选奖励
	 */
	public boolean initMissionInformation(Context context,
			LinearLayout linearLayout, short type, String meaasge,
			boolean canAccept, boolean isMissionCanComplete) {
		// Fills the scrolling content column: target, mission text (placed first below level 30,
		// last otherwise), quick rewards, then selectable rewards. It returns true when at least
		// one selectable reward row was built. total_height counts sections instead of pixels and
		// only feeds the scroll-hint decision.
		boolean ishaveFixedreward = false;
		boolean ishavechoosereward = false;
		int total_height = 0;
		int RewardCount = 0;
		int chooseRewardCount = 0;
		// The caller passes its canOption flag in this parameter, and that flag adds one section
		// to the count.
		if (canAccept) {
			total_height++;
		}
		isneedshowtips = false;
		Paint Action_p;
		String action_index;// 标题
		int Action_textHeight;
		int Action_x;
		int Action_y;
		// Targets 1 to 3 are listed only when their ids are positive. Their descriptions are
		// joined without a separator, and the colour markup is converted before HTML parsing.
		if (mission.hasTarget()) {
			Action_p = new Paint();
			Button_MMO2 topView = new Button_MMO2(context);
			Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			action_index = Common.getText(R.string.TARGET);// 目标
			Action_textHeight = ViewDraw.getTextHeight(action_index, Action_p);
			Action_x = (28 * ViewDraw.SCREEN_WIDTH / 320);
			Action_y = ((30 * ViewDraw.SCREEN_WIDTH / 320) + Action_textHeight) / 2
					- 2 * ViewDraw.SCREEN_WIDTH / 320;
			topView.addViewText(Action_x, Action_y, " "
					+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffff00,
					16 * ViewDraw.SCREEN_WIDTH / 320, true);
			topView.setBackgroundResource(R.drawable.bg_19);
			// 目标布局
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					276 * ViewDraw.SCREEN_WIDTH / 320, 30 * ViewDraw.SCREEN_WIDTH/ 320);
			lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(topView, lparams);
			StringBuilder sb = new StringBuilder();
			if (mission.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID1,
						mission.targetName1, mission.targetNow1,
						mission.targetCount1, World.myPlayer));
			}
			if (mission.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID2,
						mission.targetName2, mission.targetNow2,
						mission.targetCount2, World.myPlayer));
			}
			if (mission.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID3,
						mission.targetName3, mission.targetNow3,
						mission.targetCount3, World.myPlayer));
			}
			TextView textViewTargetInfo = new TextView(context);
			textViewTargetInfo.setText(Html.fromHtml(Common
					.returnColorString(sb.toString())));
			textViewTargetInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			textViewTargetInfo.setTextColor(0xFFFFFFFF);

			// 目标内容
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
			linearLayout.addView(textViewTargetInfo, linearLayoutParams1);
			total_height++;
		}
		// Rebuilt on every call, so previews left over from an earlier mission cannot be found by
		// item id.
		itemMap = new HashMap<Integer, Bitmap>();
		int itemslist[][] = Event.getRewardItemList(mission);
		if (itemslist == null || itemslist.length == 0) {
			ishavechoosereward = false;
			ishaveFixedreward = false;
		}

		if (itemList == null || itemList.isEmpty()) {
			ishavechoosereward = false;
			ishaveFixedreward = false;
		}
		// Classifies the rewards. A positive count is a fixed reward and a count of zero or less
		// is a selectable one. A row is skipped when its reward name is null or its item info
		// entry is null.
		if (itemList != null) {
			for (int i = 0; i < itemslist.length; i++) {
				int[] is = itemslist[i];
				int id = is[0];
				int num = is[1];
				String rewardName = Mission.getRewardName(mission, id);
				if (rewardName == null) {
					continue;
				}
				Item oldInfo = itemList.elementAt(i);
				if (oldInfo == null) {
					continue;
				}
				if (num > 0) {
					ishaveFixedreward = true;
				} else {
					ishavechoosereward = true;
					chooseRewardCount++;
				}
			}
		}

		boolean setTaskContentHead = false;
		boolean setTaskContentRear = false;
		int lv = 0;
		// The player's level picks where the mission text goes: head before the rewards below
		// level 30, rear after them otherwise.
		lv = ((Player) World.myPlayer).level;
		if (lv < 30) {
			setTaskContentHead = true;
		} else {
			setTaskContentRear = true;
		}
		// Only this head call keeps the returned section count. RewardCount is still 0 here, so
		// rewards cannot add a section in this call.
		if (setTaskContentHead)
			total_height = setTaskContentLayout(context, linearLayout,
					meaasge,// 任务内容
					total_height, RewardCount);
		// 快速奖励
		if (mission.rewardExp > 0 || mission.rewardMoney2 > 0
				|| mission.rewardMoney3 > 0 || ishaveFixedreward) {
			// The quick-reward block appears when there is experience, either money value or a
			// fixed item. The item rows below are then built only when there are fixed items.
			Action_p = new Paint();
			Button_MMO2 topView = new Button_MMO2(context);
			Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			action_index = Common.getText(R.string.FAST_AWARD);// 任务奖励标题
			Action_textHeight = ViewDraw.getTextHeight(action_index, Action_p);
			Action_x = (18 * ViewDraw.SCREEN_WIDTH / 320);
			Action_y = ((30 * ViewDraw.SCREEN_WIDTH / 320) + Action_textHeight) / 2
					- 2 * ViewDraw.SCREEN_WIDTH / 320;
			topView.addViewText(Action_x, Action_y, " "
					+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffff00,
					16 * ViewDraw.SCREEN_WIDTH / 320, true);
			topView.setBackgroundResource(R.drawable.bg_19);
			// 标题布局
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					276 * ViewDraw.SCREEN_WIDTH / 320, 30 * ViewDraw.SCREEN_WIDTH/ 320);
			lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(topView, lparams);

			// Builds "[pic]+N", where an ImageSpan draws the icon over the "[pic]" characters and
			// a colour span covers "+N". For rewardExp 150, the string "[pic]+150" gets the image
			// on 0 to 5 and the colour on 5 to 9.
			if (mission.rewardExp > 0) {
				String action_x_string = Common.getText(R.string.ATTRIBUTE_741)
						+ ":";
				String str1 = "[pic]";
				String str2 = "+" + mission.rewardExp;
				String str = str1 + str2;

				int addColor = 0xFFFFFFFF;
				Drawable drawable = getResources()
						.getDrawable(R.drawable.icon_exp);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				SpannableString spannable = new SpannableString(str);
				// 文本设置颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						addColor);

				int start = str.indexOf(str2);
				int end = start + str2.length();
				spannable.setSpan(colorSpan, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 图片
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				start = str.indexOf(str1);
				end = start + str1.length();
				spannable.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 文本内容控件
				TextView textViewText = new TextView(context);
				textViewText.setText(spannable);
				textViewText.setTextColor(0xff000000);
				textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
				linearLayout.addView(textViewText, linearLayoutParams1);
			}
			if (mission.rewardMoney2 > 0) {
				String action_x_string = Common.getText(R.string.MONEY2) + ":";
				// 图片字符
				String str1 = "[pic]";
				// The money value is cast to int before being appended.
				String str2 = "+" + (int) mission.rewardMoney2;
				String str = str1 + str2;

				int addColor = 0xFFFFFFFF;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_money_silver);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				SpannableString spannable = new SpannableString(str);
				// 文本设置颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						addColor);

				int start = str.indexOf(str2);
				int end = start + str2.length();
				spannable.setSpan(colorSpan, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 图片
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				start = str.indexOf(str1);
				end = start + str1.length();
				spannable.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 文本内容控件
				TextView textViewText = new TextView(context);
				textViewText.setText(spannable);
				textViewText.setTextColor(0xff000000);
				textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
				linearLayout.addView(textViewText, linearLayoutParams1);

			}
			if (mission.rewardMoney3 > 0) {

				String action_x_string = Common.getText(R.string.MONEY3) + ":";
				// 图片字符
				String str1 = "[pic]";
				String str2 = "+" + (int) mission.rewardMoney3;
				String str = str1 + str2;

				int addColor = 0xFFFFFFFF;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_money_copper);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				SpannableString spannable = new SpannableString(str);
				// 文本设置颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						addColor);

				int start = str.indexOf(str2);
				int end = start + str2.length();
				spannable.setSpan(colorSpan, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 图片
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				start = str.indexOf(str1);
				end = start + str1.length();
				spannable.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// 文本内容控件
				TextView textViewText = new TextView(context);
				textViewText.setText(spannable);
				textViewText.setTextColor(0xff000000);
				textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
				linearLayout.addView(textViewText, linearLayoutParams1);
			}
			// 快速奖励物品

			if (ishaveFixedreward) {
				// Only rows with a positive count are built here. The count is negated before it
				// goes to initItemUi, whose label shows the absolute value.
				for (int i = 0; i < itemslist.length; i++) {
					int[] is = itemslist[i];
					int id = is[0];
					int num = is[1];
					String rewardName = Mission.getRewardName(mission, id);
					if (rewardName == null) {
						continue;
					}
					Item item = null;
					if (num <= 0) {
						continue;
					} else {
						item = itemList.elementAt(i);
					}
					if (item == null) {
						continue;
					}
					// Equipment is previewed as the player sprite wearing the item, rendered at
					// 125 by 168 design units. The bitmap is cached under the item id for the
					// detail pop-up.
					if (item.isEquipItem()) {
						previewSprite = World.refreshReviewSprite(
								World.myPlayer, previewSprite, item);
						playerMap = ViewDraw
								.createSpriteBitmap_with_width_height(
										previewSprite,
										125 * ViewDraw.SCREEN_WIDTH / 320,
										168 * ViewDraw.SCREEN_WIDTH / 320);
						itemMap.put(item.id, playerMap);
					} else if (item.isPetItem()) {
						// A pet sprite is built from the icon's low byte and the byte above it.
						// Icon 0x0305 gives h = 5 and l = 3.
						byte h = (byte) (item.icon & 0xff);
						byte l = (byte) ((item.icon >> 8) & 0xff);
						previewSprite = GameSprite.createPetSpriteByID(h,
								l, false);
						playerMap = ViewDraw
								.createSpriteBitmap_with_width_height(
										previewSprite,
										125 * ViewDraw.SCREEN_WIDTH / 320,
										168 * ViewDraw.SCREEN_WIDTH / 320);
						itemMap.put(item.id, playerMap);
					}
					// The row index is passed as the colour argument. Fixed rewards pass
					// isComplete false and position 0, so they never get a choose box.
					initItemUi(context, linearLayout, item, rewardName,// 物品名字
							-num, (byte) i, true, type, false, 0);
					RewardCount++;
				}
			}
			total_height++;
		}

		if (ishavechoosereward) {
			if (type == 9 && isMissionCanComplete) {
				// A fresh four-slot box array exists only on a completable type-9 panel. On any
				// other panel initItemUi does not touch the array, because its isComplete argument
				// is false there.
				chooseview = null;
				chooseview = new ImageView[4];
			}
			Action_p = new Paint();
			Button_MMO2 topView = new Button_MMO2(context);
			Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			action_index = Common.getText(R.string.AWARD_SELECT);// 自选奖励标题
			Action_textHeight = ViewDraw.getTextHeight(action_index, Action_p);
			Action_x = (18 * ViewDraw.SCREEN_WIDTH / 320);
			Action_y = ((30 * ViewDraw.SCREEN_WIDTH / 320) + Action_textHeight) / 2
					- 2 * ViewDraw.SCREEN_WIDTH / 320;
			topView.addViewText(Action_x, Action_y, " "
					+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffff00,
					16 * ViewDraw.SCREEN_WIDTH / 320, true);
			topView.setBackgroundResource(R.drawable.bg_19);
			// 标题布局
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					276 * ViewDraw.SCREEN_WIDTH / 320, 30 * ViewDraw.SCREEN_WIDTH/ 320);
			lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(topView, lparams);
			// 自选奖励
			int Rewardpos = 0;
			// Rewardpos counts only the selectable rows actually shown, giving ids 0, 1, 2 and so
			// on. Those ids become the choose box index and the value stored in selectedChoice.
			for (int i = 0; i < itemslist.length; i++) {
				int[] is = itemslist[i];
				int id = is[0];
				int num = is[1];
				String rewardName = Mission.getRewardName(mission, id);
				if (rewardName == null) {
					continue;
				}
				Item item = null;
				if (num > 0) {
					continue;
				} else {
					item = itemList.elementAt(i);
				}
				if (item == null) {
					continue;
				}
				if (item.isEquipItem()) {
					previewSprite = World.refreshReviewSprite(
							World.myPlayer, previewSprite, item);
					playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite, 125 * ViewDraw.SCREEN_WIDTH / 320, 168 * ViewDraw.SCREEN_WIDTH / 320);
					itemMap.put(item.id, playerMap);
				} else if (item.isPetItem()) {
					byte h = (byte) (item.icon & 0xff);
					byte l = (byte) ((item.icon >> 8) & 0xff);
					previewSprite = GameSprite.createPetSpriteByID(h,
							l, false);
					playerMap = ViewDraw
							.createSpriteBitmap_with_width_height(
									previewSprite,
									125 * ViewDraw.SCREEN_WIDTH / 320,
									168 * ViewDraw.SCREEN_WIDTH / 320);
					itemMap.put(item.id, playerMap);
				}
				initItemUi(context, linearLayout, item, rewardName,// 物品名字
						-num, (byte) i, true, type,
						isMissionCanComplete, Rewardpos);
				Rewardpos++;
				RewardCount++;
			}
			total_height++;

			// For missions with id 4 and 10, a completable type-9 panel also opens a four-image
			// picker overlay over the reward list.
			if (this.mission.id == 4
					&& isMissionCanComplete
					&& type == 9) {
				choosePet(context);
			} else if (this.mission.id == 10
					&& isMissionCanComplete
					&& type == 9) {
				chooseRide(context);
			}
		}
		// The return value is not kept here, because no section is counted after this point.
		if (setTaskContentRear) {
			setTaskContentLayout(context, linearLayout,
					meaasge,
					total_height, RewardCount);
		}
		return ishavechoosereward;
	}

	/**
	 * 选择宝宝
	 * 
	 * @param context
	 *            上下文
	 */
	private void choosePet(Context context) {
		// Hides the main panel and overlays an inflated four-image picker. The images are given
		// ids 0 to 3, matching the choose box indices, so that picking image n selects reward n in
		// chooseview.
		this.linearLayoutbg.setVisibility(View.INVISIBLE);
		final ChoosePetOnClickListener choosePetOnClickListener = new ChoosePetOnClickListener();
		// <<<<<<<布局>>>>>>>>
		convertView = LayoutInflater.from(context).inflate(
				R.layout.choose_pet, null);
		// The overlay is sized and placed separately on each axis: 240 by 240 units scaled by
		// width / 320 and height / 480, offset 40 and 80 units.
		params = new AbsoluteLayout.LayoutParams(//
				240 * ViewDraw.SCREEN_WIDTH / 320,
				240 * ViewDraw.SCREEN_HEIGHT / 480,//
				40 * ViewDraw.SCREEN_WIDTH / 320, 80 * ViewDraw.SCREEN_HEIGHT
						/ 480);
		LinearLayout choose_bg_linlayout = (LinearLayout) convertView
				.findViewById(R.id.choose_bg_linlayout);
		choose_bg_linlayout.getLayoutParams();
		choose_bg_linlayout.setPadding(10 * ViewDraw.SCREEN_WIDTH / 320,
				25 * ViewDraw.SCREEN_HEIGHT / 480, 0, 0);
		addView(convertView, params);
		// 第一个宝宝
		ImageView pet_one_img = (ImageView) convertView
				.findViewById(R.id.pet_one_img);
		// The inflated layout params are changed in place, giving each image a size of 40 by 100
		// design units.
		ViewGroup.LayoutParams layParams = pet_one_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;
		pet_one_img.setOnClickListener(choosePetOnClickListener);
		// Replaces the XML id after the lookup, so the listener can read the picked position
		// directly from v.getId().
		pet_one_img.setId(0);
		// <<<<<<<<<<<<<<第二个宝宝>>>>>>>>>>>>>>>
		ImageView pet_two_img = (ImageView) convertView
				.findViewById(R.id.pet_two_img);
		layParams = pet_two_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;
		pet_two_img.setOnClickListener(choosePetOnClickListener);
		pet_two_img.setId(1);
		// <<<<<<<<<<<<<<第三个宝宝>>>>>>>>>>>>>>>
		ImageView pet_three_img = (ImageView) convertView
				.findViewById(R.id.pet_three_img);
		layParams = pet_three_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;
		pet_three_img.setOnClickListener(choosePetOnClickListener);
		pet_three_img.setId(2);
		// <<<<<<<<<<<<<<第四个宝宝>>>>>>>>>>>>>>>
		ImageView pet_four_img = (ImageView) convertView
				.findViewById(R.id.pet_four_img);
		layParams = pet_four_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;
		pet_four_img.setOnClickListener(choosePetOnClickListener);
		pet_four_img.setId(3);
	}

	/**
	 * 选择坐骑
	 * 
	 * @param context
	 *            上下文
	 */
	private void chooseRide(Context context) {
		// Same picker as choosePet, but it swaps in the ride backdrop and the four ride button
		// images before wiring the same listener.
		this.linearLayoutbg.setVisibility(View.INVISIBLE);
		final ChoosePetOnClickListener choosePetOnClickListener = new ChoosePetOnClickListener();
		// <<<<<<<布局>>>>>>>>
		convertView = LayoutInflater.from(context).inflate(
				R.layout.choose_pet, null);
		params = new AbsoluteLayout.LayoutParams(//
				240 * ViewDraw.SCREEN_WIDTH / 320,
				240 * ViewDraw.SCREEN_HEIGHT / 480,//
				40 * ViewDraw.SCREEN_WIDTH / 320, 80 * ViewDraw.SCREEN_HEIGHT
						/ 480);
		LinearLayout choose_bg_linlayout = (LinearLayout) convertView
				.findViewById(R.id.choose_bg_linlayout);
		choose_bg_linlayout.setBackgroundResource(R.drawable.ipad_choose_ride_pet_bg);
		choose_bg_linlayout.getLayoutParams();

		choose_bg_linlayout.setPadding(10 * ViewDraw.SCREEN_WIDTH / 320,
				25 * ViewDraw.SCREEN_HEIGHT / 480, 0, 0);
		addView(convertView, params);
		// 第一个坐骑
		ImageView pet_one_img = (ImageView) convertView
				.findViewById(R.id.pet_one_img);
		pet_one_img.setBackgroundResource(R.drawable.ipad_ride_pet_button1);
		ViewGroup.LayoutParams layParams = pet_one_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;

		pet_one_img.setOnClickListener(choosePetOnClickListener);
		pet_one_img.setId(0);
		// <<<<<<<<<<<<<<第二个坐骑>>>>>>>>>>>>>>>
		ImageView pet_two_img = (ImageView) convertView
				.findViewById(R.id.pet_two_img);
		pet_two_img.setBackgroundResource(R.drawable.ipad_ride_pet_button2);
		layParams = pet_two_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;

		pet_two_img.setOnClickListener(choosePetOnClickListener);
		pet_two_img.setId(1);
		// <<<<<<<<<<<<<<第三个坐骑>>>>>>>>>>>>>>>
		ImageView pet_three_img = (ImageView) convertView
				.findViewById(R.id.pet_three_img);
		pet_three_img.setBackgroundResource(R.drawable.ipad_ride_pet_button3);
		layParams = pet_three_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;

		pet_three_img.setOnClickListener(choosePetOnClickListener);
		pet_three_img.setId(2);
		// <<<<<<<<<<<<<<第四个坐骑>>>>>>>>>>>>>>>
		ImageView pet_four_img = (ImageView) convertView
				.findViewById(R.id.pet_four_img);
		pet_four_img.setBackgroundResource(R.drawable.ipad_ride_pet_button4);
		layParams = pet_four_img.getLayoutParams();
		layParams.width = 40 * ViewDraw.SCREEN_WIDTH / 320;
		layParams.height = 100 * ViewDraw.SCREEN_HEIGHT / 480;

		pet_four_img.setOnClickListener(choosePetOnClickListener);
		pet_four_img.setId(3);
	}

	/**
	 * 缩放动画
	 * 
	 * @param view
	 *            组件
	 * @param startX
	 *            X方向开始大小
	 * @param endX
	 *            X方向结束大小
	 * @param startY
	 *            Y方向开始大小
	 * @param endY
	 *            Y方向结束大小
	 * @param duration
	 *            动画时长（毫秒）
	 */
	public static void addScaleAnimation(View view, float startX, float endX,
			float startY, float endY, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue, long duration) {
		// Starts a one-shot scale animation on the view. The pivot types are Animation constants
		// such as RELATIVE_TO_SELF. For example, scaling from 0 to 1 with pivots 0.5 and 0.5
		// RELATIVE_TO_SELF grows the view from its centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(//
				startX, endX,//
				startY, endY,//
				pivotXType,//
				pivotXValue,//
				pivotYType,//
				pivotYValue);
		scaleAnimation.setDuration(duration);// 动画的执行时间
		view.startAnimation(scaleAnimation);// view绑定这个动画
	}

	/**
	 * 任务描述布局
	 * 
	 * @param context
	 * @param linearLayout
	 *            竖布局
	 * @param meaasge
	 *            任务描述
	 * @param total_height
	 *            总高度
	 * @param RewardCount
	 *            奖励物品数量
	 * @return 总高度
	 */
	private int setTaskContentLayout(Context context,
			LinearLayout linearLayout, String meaasge, int total_height,
			int RewardCount) {
		// Adds a header and the message body when the message is non-empty, then updates the
		// section count. A message longer than 90 characters counts as two sections and more than
		// one reward adds one more. Any total above two turns the scroll hint on. For example, a
		// target (1) and a 120-character message (2) give 3.
		if (meaasge == null || "".equals(meaasge)) {
		} else {
			String msg = Common.returnColorString(meaasge);// 转换字符串颜色
			Paint Action_p = new Paint();
			Button_MMO2 topView = new Button_MMO2(context);
			Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String action_index = Common.getText(R.string.MISSION_INFO_1);// 任务内容
			int Action_textHeight = ViewDraw.getTextHeight(action_index,
					Action_p);
			int Action_x = (18 * ViewDraw.SCREEN_WIDTH / 320);
			int Action_y = ((30 * ViewDraw.SCREEN_WIDTH / 320) + Action_textHeight) / 2
					- 2 * ViewDraw.SCREEN_WIDTH / 320;
			topView.addViewText(Action_x, Action_y, " "
					+ Html.fromHtml(action_index), 1, 2, 0, 0x00ffff00,
					16 * ViewDraw.SCREEN_WIDTH / 320, true);
			topView.setBackgroundResource(R.drawable.bg_19);
			// 标题布局
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					276 * ViewDraw.SCREEN_WIDTH / 320, 30 * ViewDraw.SCREEN_WIDTH/ 320);
			lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(topView, lparams);

			TextView bodytext = new TextView(context);

			bodytext.setTextColor(0xffffffff);// 内容颜色
			bodytext.setText(Html.fromHtml(msg));// 内容（转换颜色）
			// The one-argument setTextSize takes the value in sp units, while the other text in
			// this class is sized in raw pixels.
			bodytext.setTextSize(Common.PAINT_TEXT_SIZE_14);// 内容大小设置
			linearLayout.addView(bodytext);
			if (meaasge.length() > 90) {
				total_height += 2;
			} else {
				total_height++;
			}
		}
		if (RewardCount > 1) {

			total_height++;
		}
		if (total_height > 2) {
			isneedshowtips = true;
		}
		return total_height;
	}

	/**
	 * Alternative panel builder in the older style. Its option buttons come from the static
	 * event's children: accept with search path, accept with transfer, accept and refuse, in that
	 * order. The panel is fixed 55 design units from the top instead of being centred.
	 */
	public void initMissionInfoPanel(Context context) {
		onClickListener = new EventMissionViewOnClickListener();

		initBackground(context);
		int panelHeight = 0;
		int panelX = ViewDraw.SCREEN_HALF_WIDTH
				- MessageTableMix.WINDOW_STYLE_WIDTH / 2;/* 任务背景框X坐标（中间） */
		panelHeight = MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT + contentHeight
				+ bottomHeight;
		Common.log3("3.7", "EventMissionView 460");
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(
				MessageTableMix.WINDOW_STYLE_WIDTH,/* 任务背景框宽 */
				ViewDraw.SCREEN_HEIGHT- ViewDraw.SCREEN_WIDTH * 100/320,
				panelX,/* 任务背景框X坐标（中间） */
				(ViewDraw.SCREEN_WIDTH * 55) / 320);
		addView(linearLayout, params);

		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap bitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (bitmap != null) {
				npcView.setImageBitmap(bitmap);

				int npc_width = bitmap.getWidth()* ViewDraw.SCREEN_WIDTH / 320;
				int npc_height = bitmap.getHeight()* ViewDraw.SCREEN_WIDTH / 320;
				if (npc_width > 100 || npc_height > 100) {
					npc_width = ((npc_width / 10) * 8);
					npc_height = ((npc_height / 10) * 8);
				}
				params = new AbsoluteLayout.LayoutParams(
						npc_width,/* NPCIMAGEVIEW宽*/
						npc_height,/* NPCIMAGEVIEW高 */
						ViewDraw.SCREEN_WIDTH / 9,
						ViewDraw.SCREEN_HEIGHT / 6 - npc_height);
				addView(npcView, params);
			}
		}

		BorderTextView titleTextView = new BorderTextView(context, 3,
				0xff000000, 0xffffffff);
		titleTextView.setText(mission.title);
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_18);

		Paint mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int textWidth = ViewDraw.getTextWidth(mission.title, mPaint);
		int textHeight = ViewDraw.getTextHeight(mission.title, mPaint);
		params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,/* 任务标题框宽 */
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
						- textWidth / 2,/* 任务标题框X坐标（中间） */
				(ViewDraw.SCREEN_WIDTH * 68) / 320);
		addView(titleTextView, params);

		int contentY = ViewDraw.SCREEN_HALF_HEIGHT - panelHeight / 2
				+ MessageTableMix.WINDOW_STYLE_TITLE_HEIGHT;
		int bodyLineCount = contentHeight / MessageTableMix.WINDOW_STYLE_BODY_HEIGHT
				+ 1;

		ScrollView scrollViewMissionInfo = new ScrollView(context);
		scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
		scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
		scrollViewMissionInfo.setBackgroundResource(R.drawable.bg_daily_2);
		scrollViewMissionInfo.setId(VIEW_ID_SCROLLVIEW_MISSION_INFO);
		// -1 is MATCH_PARENT. The height subtracts 20 raw pixels here, not 20 design units.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				-1, contentHeight - 20);
		linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 40 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320);
		linearLayout.addView(scrollViewMissionInfo, linearLayoutParams);
		initSubMissionInfoView(context, scrollViewMissionInfo);
		ScrollView scrollViewButton = new ScrollView(context);//按钮滚动区
		scrollViewButton.setHorizontalScrollBarEnabled(false);//横向滚动条隐藏
		scrollViewButton.setVerticalScrollBarEnabled(false);//纵向滚动条隐藏
		// The button area is a quarter of the screen height. SCREEN_HALF_HEIGHT >> 1 is 200 on an
		// 800-pixel-tall screen.
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ViewDraw.SCREEN_HALF_HEIGHT >> 1);
		linearLayout.addView(scrollViewButton, linearLayoutParams1);

		LinearLayout linearLayoutInScrollViewButton = new LinearLayout(context);
		linearLayoutInScrollViewButton.setOrientation(LinearLayout.VERTICAL);
		scrollViewButton.addView(linearLayoutInScrollViewButton);
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;

		boolean canAccept = false;
		boolean canOption = false;
		boolean canTransfer = false;
		boolean canRefuse = false;
		// Each child enables at most one button, the one whose label equals its text0. Duplicate
		// children only set the same flag again.
		if (event != null && event.children != null && event.children.size() > 0) {
			int size = event.children.size();
			for (int i = 0; i < size; i++) {
				Event tempEvent = (Event) event.children.elementAt(i);
				if (tempEvent == null) {
					continue;
				}
				if (tempEvent.text0 == null) {
					continue;
				}

				if (MENU_OPTION_ACCEPT.equals(tempEvent.text0)) {
					canAccept = true;
				} else if (MENU_OPTION_ACCEPT_SEARCH_PATH
						.equals(tempEvent.text0)) {
					canOption = true;
				} else if (MENU_OPTION_ACCEPT_TRANSFER.equals(tempEvent.text0)) {
					canTransfer = true;
				} else if (MENU_OPTION_REFUSE.equals(tempEvent.text0)) {
					canRefuse = true;
				}
			}
		}
		if (canOption) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));

			Button buttonAcceptSearchPath = new Button(context);
			buttonAcceptSearchPath.setText(MENU_OPTION_ACCEPT_SEARCH_PATH);
			buttonAcceptSearchPath.setTextColor(0xffff0000);
			buttonAcceptSearchPath.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			buttonAcceptSearchPath.setId(VIEW_ID_ACCEPT_SEARCH_PATH);
			buttonAcceptSearchPath.setBackgroundDrawable(buttonbg);
			buttonAcceptSearchPath
					.setOnClickListener(onClickListener);
			linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 设置按钮大小（后面是宽，高）
			// 设置按钮边框
			linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 2 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 0);
			linearLayoutInScrollViewButton.addView(buttonAcceptSearchPath,// 添加到linearLayoutInScrollViewButton中.
					linearLayoutParams);
		}
		if (canTransfer) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));
			Button buttonAcceptTransfer = new Button(context);
			buttonAcceptTransfer.setBackgroundDrawable(buttonbg);
			buttonAcceptTransfer.setId(VIEW_ID_ACCEPT_TRANSFER);
			buttonAcceptTransfer.setOnClickListener(onClickListener);

			buttonAcceptTransfer.setText(MENU_OPTION_ACCEPT_TRANSFER);
			buttonAcceptTransfer.setTextColor(0xffff0000);
			buttonAcceptTransfer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 0);
			linearLayoutInScrollViewButton.addView(buttonAcceptTransfer,
					linearLayoutParams);
		}
		if (canAccept) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));
			Button buttonAccept = new Button(context);

			buttonAccept.setText(MENU_OPTION_ACCEPT);
			buttonAccept.setTextColor(0xff000000);
			buttonAccept.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			buttonAccept.setId(VIEW_ID_ACCEPT);
			buttonAccept.setBackgroundDrawable(buttonbg);
			buttonAccept.setOnClickListener(onClickListener);
			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 0);
			linearLayoutInScrollViewButton.addView(buttonAccept,
					linearLayoutParams);
		}

		if (canRefuse) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));
			Button buttonRefuse = new Button(context);

			buttonRefuse.setText(MENU_OPTION_REFUSE);
			buttonRefuse.setTextColor(0xff000000);

			buttonRefuse.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			buttonRefuse.setId(VIEW_ID_REFUSE);
			buttonRefuse.setBackgroundDrawable(buttonbg);
			buttonRefuse.setOnClickListener(onClickListener);

			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320);
			linearLayoutInScrollViewButton.addView(buttonRefuse,
					linearLayoutParams);
		}
	}

	/** 任务完成面板的目标信息 */
	private void initCompleteMissionInfoView(Context context, ScrollView scrollView) {
		// Used by the second constructor. It adds a bullet "target" heading in red with a choice
		// icon to its right, followed by the joined target descriptions in black.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
		if (mission.hasTarget()) {
			TextView textViewTargetTitle = new TextView(context);
			textViewTargetTitle.setText(Html.fromHtml(Common.htmlColorString(
					"\u25cf" + Common.getText(R.string.TARGET), 0xff0000)));
			textViewTargetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			textViewTargetTitle.setTextColor(0xff000000);
			// The icon is set as a right compound drawable, so it sits beside the single-line
			// heading text.
			int iconRid = R.drawable.choice_0;
			textViewTargetTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRid, 0);
			textViewTargetTitle.setSingleLine();
			textViewTargetTitle.setCompoundDrawablePadding(ViewDraw.SCREEN_WIDTH * 6 / 320);
			textViewTargetTitle.setGravity(Gravity.BOTTOM);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(0, 4 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(textViewTargetTitle, linearLayoutParams);
			StringBuilder sb = new StringBuilder();
			if (mission.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID1,
						mission.targetName1, mission.targetNow1,
						mission.targetCount1, World.myPlayer));
			}
			if (mission.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID2,
						mission.targetName2, mission.targetNow2,
						mission.targetCount2, World.myPlayer));
			}
			if (mission.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID3,
						mission.targetName3, mission.targetNow3,
						mission.targetCount3, World.myPlayer));
			}
			TextView textViewTargetInfo = new TextView(context);
			textViewTargetInfo.setText(Html.fromHtml(Common
					.returnColorString(sb.toString())));
			textViewTargetInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			textViewTargetInfo.setTextColor(0xff000000);
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
			linearLayout.addView(textViewTargetInfo, linearLayoutParams1);
		}
	}

	/** 任务信息面板的内容：提示、目标与奖励 */
	private void initSubMissionInfoView(Context context, ScrollView scrollView) {
		// Content for initMissionInfoPanel. It shows the pre-start tip text, then the targets,
		// then the rewards. The reward values are drawn in green after their label text.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
		if (mission.dialogNotStartReady != null
				&& !"".equals(mission.dialogNotStartReady)) {
			TextView textViewSubMissionTips = new TextView(context);
			textViewSubMissionTips.setText(Html.fromHtml(Common
					.returnColorString(mission.dialogNotStartReady)));
			textViewSubMissionTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			textViewSubMissionTips.setTextColor(0xff000000);
			linearLayout.addView(textViewSubMissionTips);
		}
		String msg;
		if (mission.hasTarget()) {
			TextView textViewTargetTitle = new TextView(context);
			msg = "\u25cf" + Common.getText(R.string.TARGET);
			textViewTargetTitle.setText(Html.fromHtml(Common.htmlColorString(msg, 0xff0000)));
			textViewTargetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			textViewTargetTitle.setTextColor(0xff000000);
			TextPaint tp = textViewTargetTitle.getPaint();
			tp.setFakeBoldText(true);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(0, 4 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(textViewTargetTitle, linearLayoutParams);
			StringBuilder sb = new StringBuilder();
			if (mission.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID1,
						mission.targetName1, mission.targetNow1,
						mission.targetCount1, World.myPlayer));
			}
			if (mission.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID2,
						mission.targetName2, mission.targetNow2,
						mission.targetCount2, World.myPlayer));
			}
			if (mission.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(mission.targetID3,
						mission.targetName3, mission.targetNow3,
						mission.targetCount3, World.myPlayer));
			}
			TextView textViewTargetInfo = new TextView(context);
			textViewTargetInfo.setText(Html.fromHtml(Common
					.returnColorString(sb.toString())));
			textViewTargetInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			textViewTargetInfo.setTextColor(0xff000000);
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
			linearLayout.addView(textViewTargetInfo, linearLayoutParams1);
		}
		if (mission.hasReward()) {
			TextView textViewRewardTitle = new TextView(context);
			msg = "\u25cf" + Common.getText(R.string.FAST_AWARD);
			textViewRewardTitle.setText(Html.fromHtml(Common.htmlColorString(msg, 0x6308c9)));
			textViewRewardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			textViewRewardTitle.setTextColor(0xff000000);
			TextPaint tp = textViewRewardTitle.getPaint();
			tp.setFakeBoldText(true);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayoutParams.setMargins(0, 4 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayout.addView(textViewRewardTitle, linearLayoutParams);
			if (mission.rewardExp > 0) {
				msg = Common.getText(R.string.ATTRIBUTE_741) + ":";
				// The label comes before the icon here, so the colour span starts after msg and
				// "[pic]". For a label "Exp:" and 150, "Exp:[pic]+150" colours 9 to 13 and puts
				// the image on 4 to 9.
				String str1 = "[pic]";
				String str2 = "+" + mission.rewardExp;
				String str = msg + str1 + str2;
				int addColor = 0xff069e1e;
				Drawable drawable = getResources()
						.getDrawable(R.drawable.icon_exp);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(str);
				// 文本设置颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						addColor);
				int start = str.indexOf(str2);
				int end = start + str2.length();
				spannable.setSpan(colorSpan, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// 图片
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				start = str.indexOf(str1);
				end = start + str1.length();
				spannable.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView textViewText = new TextView(context);
				textViewText.setText(spannable);
				textViewText.setTextColor(0xff000000);
				textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
				linearLayout.addView(textViewText, linearLayoutParams1);
			}
			if (mission.rewardMoney2 > 0) {
				msg = Common.getText(R.string.MONEY2) + ":";
				String str1 = "[pic]";
				String str2 = "+" + (int) mission.rewardMoney2;
				String str = msg + str1 + str2;
				int addColor = 0xff069e1e;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_money_silver);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(str);
				// 文本设置颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						addColor);
				int start = str.indexOf(str2);
				int end = start + str2.length();
				spannable.setSpan(colorSpan, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// 图片
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				start = str.indexOf(str1);
				end = start + str1.length();
				spannable.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView textViewText = new TextView(context);
				textViewText.setText(spannable);
				textViewText.setTextColor(0xff000000);
				textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
				linearLayout.addView(textViewText, linearLayoutParams1);
			}
			if (mission.rewardMoney3 > 0) {
				msg = Common.getText(R.string.MONEY3) + ":";
				String str1 = "[pic]";
				String str2 = "+" + (int) mission.rewardMoney3;
				String str = msg + str1 + str2;
				int addColor = 0xff069e1e;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_money_copper);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(str);
				// 文本设置颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						addColor);
				int start = str.indexOf(str2);
				int end = start + str2.length();
				spannable.setSpan(colorSpan, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// 图片
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				start = str.indexOf(str1);
				end = start + str1.length();
				spannable.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView textViewText = new TextView(context);
				textViewText.setText(spannable);
				textViewText.setTextColor(0xff000000);
				textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
				linearLayout.addView(textViewText, linearLayoutParams1);
			}
			// Item rows need both lists. Fixed rewards pass a positive count and selectable ones a
			// negated count, and every row gets position 0 and no choose box.
			int itemslist[][] = Event.getRewardItemList(mission);
			if (itemslist != null && itemslist.length != 0 && itemList != null
					&& !itemList.isEmpty()) {
				// 固定奖励
				for (int i = 0; i < itemslist.length; i++) {
					int id = itemslist[i][0];
					int num = itemslist[i][1];
					String rewardName = Mission.getRewardName(mission, id);
					if (num > 0 && rewardName != null) {
						Item item = itemList.elementAt(i);
						if (item != null) {
							initItemUi(context, linearLayout, item, rewardName,
									num, (byte) i, false, type, false, 0);
						}
					}
				}
				// 自选奖励
				boolean hasSetSeparator = false;
				// The selectable heading is added before the first selectable row only, and an
				// "or" line goes before every later row. Three selectable rewards produce:
				// heading, item, or, item, or, item.
				int selectRewardCount = 0;
				for (int i = 0; i < itemslist.length; i++) {
					int id = itemslist[i][0];
					int num = itemslist[i][1];
					String rewardName = Mission.getRewardName(mission, id);
					if (num <= 0 && rewardName != null) {
						Item item = itemList.elementAt(i);
						if (item != null) {
							if (!hasSetSeparator) {
								hasSetSeparator = true;
								TextView textViewSelectReward = new TextView(context);
								msg = "\u25cf" + Common.getText(R.string.AWARD_SELECT);
								textViewSelectReward.setText(Html.fromHtml(Common
										.htmlColorString(msg, 0x6308c9)));
								textViewSelectReward.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										Common.TEXT_SIZE_16);
								textViewSelectReward.setTextColor(0xff000000);
								tp = textViewSelectReward.getPaint();
								tp.setFakeBoldText(true);
								LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								linearLayoutParams1.setMargins(0,
										8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
								linearLayout.addView(textViewSelectReward,
										linearLayoutParams1);
							}
							if (selectRewardCount > 0) {
								TextView textViewOr = new TextView(context);
								textViewOr.setText(Html.fromHtml(Common
										.htmlColorString(
												Common.getText(R.string.OR),
												0x6308c9)));
								textViewOr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										Common.TEXT_SIZE_14);
								textViewOr.setTextColor(0xff000000);
								tp = textViewOr.getPaint();
								tp.setFakeBoldText(true);
								LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								linearLayoutParams1.setMargins(
										8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
								linearLayout.addView(textViewOr,
										linearLayoutParams1);
							}
							initItemUi(context, linearLayout, item, rewardName,
									-num, (byte) i, false, type, false, 0);
							selectRewardCount++;
						}
					}
				}
			}
		}
	}

	/**
	 * Handles a pick in the pet or ride overlay. It shows the panel again, removes the overlay,
	 * plays a sound, and then makes the chooseview box with the picked index the only selected
	 * one. It also stores that index as selectedChoice.
	 */
	class ChoosePetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 恢复任务面板显示
			linearLayoutbg.setVisibility(View.VISIBLE);
			// After the overlay has been removed, convertView is null, so later taps only restore
			// the panel's visibility.
			if (instance != null && convertView != null) {
				if (instance instanceof ViewGroup) {
					((ViewGroup) instance).removeView(convertView);
					convertView = null;
				}
				Common.play(1, 0);
				Common.setOnlySelect(v.getId(), chooseview);
				selectedChoice = v.getId();
			}
		}
	}

	/** 初始化物品ui */
	private void initItemUi(Context context, LinearLayout linearLayout,
			Item item, String rewardName, int num, byte color,
			boolean haveChooseReward, short type, boolean isComplete,
			int rewardPos) {
		// Adds one reward row: icon, name with count, and, on a completable type-9 panel with
		// selectable rewards, a choose box. The icon and the name carry the Item as a tag and
		// rewardPos as id, so tapping either one opens the details and records the selection.
		LinearLayout linearLayoutHorizontal_fill = new LinearLayout(context);
		LinearLayout linearLayoutHorizontal = new LinearLayout(context);

		linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutHorizontal_fill.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams linearLayoutHorizontalParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutHorizontalParams.setMargins(8 * ViewDraw.SCREEN_WIDTH / 320, 0, 0, 0);
		linearLayout.addView(linearLayoutHorizontal, linearLayoutHorizontalParams);

		LinearLayout linearLayoutVertical = new LinearLayout(context);

		IconImageView_MMO2 itemView = new IconImageView_MMO2(context, num, false,
				false);
		int imageId = 0;
		imageId = Common.returnItemIamgeID((short) 267, color);
		itemView.setBackgroundResource(imageId);

		itemView.setTag(item);
		itemView.setId(rewardPos);
		itemView.setOnClickListener(onClickListener);
		LinearLayout.LayoutParams linearLayoutVerticalParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutVerticalParams.setMargins(10 * ViewDraw.SCREEN_WIDTH / 320, 15 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
		linearLayoutHorizontal.addView(itemView, linearLayoutVerticalParams);

		TextView textViewText = new TextView(context);
		// The label always shows a positive count. rewardName with a count of -3 becomes
		// rewardName + "x3".
		int absnum = num < 0 ? -num : num;
		String text = rewardName + "x" + absnum;
		textViewText.setText(Html.fromHtml(text));
		textViewText.setTextColor(0xffffffff);

		textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		textViewText.getPaint();
		textViewText.setGravity(Gravity.BOTTOM);
		textViewText.setTag(item);
		textViewText.setId(rewardPos);
		textViewText.setOnClickListener(onClickListener);
		LinearLayout.LayoutParams linearLayoutVerticalParams1 = new LinearLayout.LayoutParams(
				(ViewDraw.SCREEN_WIDTH * 140) / 320,
				-2);
		linearLayoutVerticalParams1.setMargins(10 * ViewDraw.SCREEN_WIDTH / 320, 15 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
		linearLayoutHorizontal.addView(textViewText, linearLayoutVerticalParams1);
		/* 添加选项 */
		if (haveChooseReward && type == 9
				&& isComplete) {
			// Requires chooseview to have been allocated and rewardPos to be below its length of
			// four. initMissionInformation allocates it only under the same type and completion
			// conditions.
			chooseview[rewardPos] = new ImageView(context);
			StateListDrawable bg = new StateListDrawable();
			// The selected-state image is registered before the plain enabled one, because the
			// first matching state wins.
			bg.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
					.getDrawable(R.drawable.ipad_icon_bg_31_3));
			bg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.ipad_icon_bg_31_1));
			chooseview[rewardPos].setId(rewardPos);
			chooseview[rewardPos].setBackgroundDrawable(bg);
			chooseview[rewardPos].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 记录点击位置
					Common.play(1, 0);
					Common.setOnlySelect(v.getId(), chooseview);
					selectedChoice = v.getId();
				}

			});
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 32) / 320,
					(ViewDraw.SCREEN_WIDTH * 25) / 320);
			lparams.setMargins((ViewDraw.SCREEN_WIDTH * 10) / 320,
					(ViewDraw.SCREEN_WIDTH * 15) / 320, 0, 0);
			linearLayoutHorizontal.addView(chooseview[rewardPos],
					lparams);
		}

	}

	/**
	 * Returns the choice recorded by the reward, pet or choose-box listeners. The completion
	 * handler treats a negative value as nothing picked.
	 */
	@Override
	public int getSelectChoice() {
		return selectedChoice;
	}

	/**
	 * Resets the shared static state so that the next panel does not inherit this mission's items,
	 * event or load flag. It also drops this instance's references. closeUi calls it after the
	 * view has been detached.
	 */
	@Override
	public void clean() {
		showUiType = 0;
		isNeedLoadItemInfo = false;
		onClickListener = null;
		instance = null;
		itemList = null;
		event = null;
		mission = null;
		spriteNpc = null;
	}

	/**
	 * Nothing to update each frame. Child views draw and animate themselves.
	 */
	@Override
	public void logic() {
	}

	@Override
	public void drawLayout(Canvas canvas, int transX, int transY, Paint mPaint) {
	}

	@Override
	public void handleKey(int type, int key) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Routes all panel clicks. Any view tagged with an Item opens the item pop-up and records its
	 * id as the choice. Any other view is dispatched by id. setChoice always runs before closeUi,
	 * because closeUi calls clean, which clears the static event.
	 */
	class EventMissionViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			// Reward icons and names share the small ids 0 to 3 with other views, so the tag check
			// has to come before the id switch.
			Object tag = v.getTag();
			if (tag != null && tag instanceof Item) {
				onClick4ShowItemInfoView(v, (Item) tag);
				// 记录点击位置
				Common.setOnlySelect(v.getId(), chooseview);

				selectedChoice = v.getId();
			} else {
				String selectStr = null;
				int id = v.getId();
				switch (id) {
				case VIEW_ID_CLOSE:
					closeUi();
					break;
				case VIEW_ID_COMPLETE_SEARCH_PATH:
					onClick4MissionCompleteSearchPath(v);
					break;
				case VIEW_ID_COMPLETE_TRANSFER:
					onClick4MissionCompleteTransfer(v);
					break;
				case VIEW_ID_ACCEPT:
					// The choice is applied to the event first, and only then is the dialog
					// removed.
					selectStr = MENU_OPTION_ACCEPT;
					setChoice(selectStr);
					closeUi();
					break;
				case VIEW_ID_ACCEPT_SEARCH_PATH:
					selectStr = MENU_OPTION_ACCEPT_SEARCH_PATH;
					setChoice(selectStr);
					closeUi();
					break;
				case VIEW_ID_ACCEPT_TRANSFER:
					// The accept-with-transfer handler does not close the dialog itself.
					onClick4MissionAcceptTransfer(v);
					break;
				case VIEW_ID_BG:
					onClick4Background(v);
					break;
				case VIEW_ID_REFUSE_NEW:
					selectStr = MENU_OPTION_REFUSE;
					setChoice(selectStr);
					closeUi();
					break;
				case VIEW_ID_ACCEPT_NEW:
					selectStr = SEARCH_PATH_OR_TRANSFER;
					setChoice(selectStr);
					closeUi();
					break;
				case VIEW_ID_DIALOG_WITH_BACK:
					// Completion without a reward choice reports action 1, and the type-9 close
					// icon reports action 14, through the inherited notifyLayoutAction.
					notifyLayoutAction(1);
					break;
				case VIEW_ID_DIALOG_WITH_BACK_CLOSE:
					notifyLayoutAction(14);
					break;
				case VIEW_ID_DIALOG_WITH_BACK_AND_CHOOSE:
					// Blocks completion with a toast until a reward has been picked, that is,
					// while selectedChoice is negative.
					if (selectedChoice < 0) {
						MainView.sendbottomviewToastHandler(Common
								.getText(R.string.GET_PRICE_TIPS_1));
					} else
						notifyLayoutAction(1);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 关闭对话框界面
	 */
	private void closeUi() {
		// Acts only while the view is attached. Without a parent, neither clean nor
		// NPC.setTriggerBattle(true) runs, and the view keeps its state.
		if (instance != null) {
			ViewParent viewParent = instance.getParent();
			if (viewParent != null) {
				if (viewParent instanceof ViewGroup) {
					((ViewGroup) viewParent).removeView(instance);
				}
				clean();
				NPC.setTriggerBattle(true);
			}
		}
	}

	/**
	 * 任务完成按钮点击:寻路
	 * 
	 * @param v
	 */
	private void onClick4MissionCompleteSearchPath(View v) {
		// The target cell is the mission map cell, or the target map cell when the mission has a
		// binding. The coordinates are cast to byte for local searches, so they must fit in -128
		// to 127.
		int endGx = mission.missionMapGx;
		int endGy = mission.missionMapGy;
		if (mission.isHasBinding()) {

			endGx = mission.targetMapGx;
			endGy = mission.targetMapGy;
			// Records the binding map and NPC in World, unless the current map is already the one
			// stored there. The check below reads the value written here.
			if (World.map.mapID != World.mapSearchBindMapId) {
				World.mapSearchBindMapId = mission.missionBindingMapID;
				World.mapSearchNpcId = mission.missionBindingNpcID;
			}
		}

		byte startGx = World.myPlayer.gx;
		byte startGy = World.myPlayer.gy;
		String reqStr = null;
		// There are three routes. A bound mission away from its binding map asks the server for a
		// path to that map, with cell 0,0. A mission flagged for map search asks for a path to its
		// target or mission cell. Otherwise a local path is searched on this map. For example, on
		// map 3 with binding map 7, the first route requests a path from 3 to 7.
		if (World.map.mapID != World.mapSearchBindMapId
				&& mission.isHasBinding()) {
			reqStr = World.requestAutoSearchMapPath(World.map.mapID,
					mission.missionBindingMapID, 0, 0);
			World.mapSearchMissId = mission.id;
			World.doSend(reqStr);
		} else if (mission.isSearchMapPath) {
			if (mission.isHasBinding()) {
				reqStr = World.requestAutoSearchMapPath(World.map.mapID,
						mission.targetMapID, endGx, endGy);
			} else {
				reqStr = World.requestAutoSearchMapPath(World.map.mapID,
						mission.missionMapID, endGx, endGy);
			}
			World.mapSearchMissId = mission.id;
			World.doSend(reqStr);

		} else {
			// A local search starts from the player's current cell and turns auto-walk on.
			World.searchPath(startGx, startGy, (byte) endGx, (byte) endGy, true);
			World.isAutoSearchPath = true;

		}
		closeUi();
	}

	/**
	 * 任务完成按钮点击:传送
	 * 
	 * @param v
	 */
	private void onClick4MissionCompleteTransfer(View v) {
		// The jump type is 4, or 5 when the mission has a binding. All layouts are closed before
		// the jump, and this dialog is closed whether or not the jump was allowed.
		MainView.selectMissionID = mission.id;
		int type = 4;
		if (mission.isHasBinding()) {
			type = 5;
		}
		boolean canTransfer = MainView.isCanJumpMapByMission(mission, type);
		if (canTransfer) {
			MainActivity.mainView.closeAllLayout();
			MainView.jumpMapByMission(mission, type);
		}
		closeUi();
	}

	/**
	 * 任务接收按钮点击:传送
	 * 
	 * @param v
	 */
	private void onClick4MissionAcceptTransfer(View v) {
		// Uses the inherited panel type field as the jump type. The accept-with-transfer choice is
		// applied only when the jump happens, and the dialog stays open.
		boolean canTransfer = MainView.isCanJumpMapByMission(mission, type);
		if (canTransfer) {
			MainView.jumpMapByMission(mission, type);
			setChoice(MENU_OPTION_ACCEPT_TRANSFER);
		}
	}

	/**
	 * 获取选择
	 * 
	 * @param selectStr
	 * 
	 */
	private static Event getSelectEvent(String selectStr) {
		// Returns the first child whose text0 exactly equals selectStr, or null when there is no
		// event, no children or no match. setChoice checks for null before calling, so selectStr
		// is non-null here.
		if (event != null && event.children != null
				&& event.children.size() > 0) {
			int size = event.children.size();
			for (int i = 0; i < size; i++) {
				Event tempEvent = (Event) event.children.elementAt(i);
				if (tempEvent == null) {
					continue;
				}
				if (tempEvent.text0 == null) {
					continue;
				}
				if (selectStr.equals(tempEvent.text0)) {
					return tempEvent;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * 选择
	 * 
	 * @param selectStr
	 *            选择字符串
	 */
	public static void setChoice(String selectStr) {
		// Moves the shared event one step down its menu tree. The event's children become the
		// chosen option's children, and then nextCount is called. If Accept has two follow-up
		// children, the event's children become those two.
		if (selectStr == null) {
			return;
		}
		Event choiceResultEvent = getSelectEvent(selectStr);
		if (choiceResultEvent == null) {
			return;
		}
		event.children = choiceResultEvent.children;
		event.nextCount();
	}

	/**
	 * Root column of the new-style panel. The pet and ride pickers hide it and
	 * ChoosePetOnClickListener shows it again.
	 */
	public LinearLayout linearLayoutbg = null;

	/**
	 * Pet or ride picker overlay. Its listener sets it to null once it has been removed.
	 */
	private View convertView = null;

	/**
	 * 点背景
	 * 
	 * @param v
	 *            组件
	 */
	private void onClick4Background(View v) {
		// Tapping the backdrop only hides the soft keyboard. It does not close the dialog.
		Common.hideKeyboard();
	}

	/**
	 * Scratch preview state shared by the reward loops. previewSprite is passed back into
	 * World.refreshReviewSprite for the next equipment item, and each bitmap is stored in itemMap.
	 */
	Bitmap playerMap = null;
	GameSprite previewSprite = null;

	/**
	 * 显示道具信息内容
	 * 
	 * @param v
	 *            view
	 * @param item
	 *            道具
	 */
	private void onClick4ShowItemInfoView(View v, Item item) {
		// Opens a detail pop-up over the panel: a backdrop that swallows taps, the panel itself,
		// and a close icon, added in that order so each is drawn above the previous one. An
		// equipment or pet item shows its cached preview beside the icon and name. Other items
		// show only the icon and a scrolling name. The description follows in a scroll view.
		if (item == null) {
			return;
		}
		// Must come first so that the backdrop lies under the pop-up and blocks taps to the panel
		// buttons while the pop-up is open.
		initItemBackground(m_context);
		linearLayoutItemInfo = new LinearLayout(MainView.mainContext);

		linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
		int height = ViewDraw.SCREEN_WIDTH * 274 / 320;
		linearLayoutItemInfo
				.setBackgroundResource(R.drawable.ipad_bg_38);
		params = new AbsoluteLayout.LayoutParams(//
				(ViewDraw.SCREEN_WIDTH * 269) / 320,//
				height,//
				ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 274) / 320,
				(ViewDraw.SCREEN_WIDTH * 78) / 320);

		// The pop-up's id has no case in the click switch, so taps on it are consumed without any
		// action.
		linearLayoutItemInfo.setOnClickListener(this.onClickListener);
		linearLayoutItemInfo.setId(VIEW_ID_ITEM_INFO);
		addView(linearLayoutItemInfo, params);

		cancelbtn = new ImageView(m_context);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_30_2));
		bg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_bg_30_1));
		cancelbtn.setBackgroundDrawable(bg);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeItemInfoView();
			}
		});
		// The close icon sits 38 design units from the right edge, 37 units below the inherited
		// top bar height.
		params = new AbsoluteLayout.LayoutParams(//
				(ViewDraw.SCREEN_WIDTH * 28) / 320, //
				(ViewDraw.SCREEN_WIDTH * 28) / 320,//
				ViewDraw.SCREEN_WIDTH
						- (ViewDraw.SCREEN_WIDTH * 38) / 320,//
				TOP_BAR_VIEW_HEIGHT
						+ (ViewDraw.SCREEN_WIDTH * 37) / 320);
		addView(cancelbtn, params);

		LinearLayout linearLayouttop = new LinearLayout(m_context);
		linearLayouttop.setOrientation(LinearLayout.HORIZONTAL);
		// Equipment or pet items without a cached bitmap in itemMap get no top section, only the
		// separator and the description.
		if (!item.isEquipItem() && !item.isPetItem()) {
			LinearLayout linearLayoutitembg = new LinearLayout(m_context);
			linearLayoutitembg.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams ipad_icon_bg_37 = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 250) / 320,
					(ViewDraw.SCREEN_WIDTH * 96) / 320);

			ipad_icon_bg_37.setMargins(0 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
			linearLayouttop.addView(linearLayoutitembg, ipad_icon_bg_37);

			IconImageView_MMO2 itemView = new IconImageView_MMO2(m_context,
					item.quantity, false, false);
			int imageId = Common.returnItemIamgeID(item.bagIcon, item.grade);
			itemView.setBackgroundResource(imageId);

			LinearLayout.LayoutParams tupian = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 32) / 320,
					(ViewDraw.SCREEN_WIDTH * 32) / 320);

			tupian.setMargins((ViewDraw.SCREEN_WIDTH * 20) / 320,
					(ViewDraw.SCREEN_WIDTH * 10) / 320, 0, 0);
			linearLayoutitembg.addView(itemView, tupian);

			String itemname = item.name + "x" + item.quantity;
			AutoScrollTextView titleTextView_s = new AutoScrollTextView(m_context);
			titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			titleTextView_s.setTextColor(0xffff0000);
			titleTextView_s.setSingleLine();
			titleTextView_s.setFocusable(true);
			titleTextView_s.setText(itemname);
			titleTextView_s.setSpeed(2f);
			titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 60 / 320);
			titleTextView_s.startScroll();

			LinearLayout.LayoutParams subtj = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 160) / 320,
					(ViewDraw.SCREEN_WIDTH * 35) / 320);
			subtj.setMargins((ViewDraw.SCREEN_WIDTH * 10) / 320,
					(ViewDraw.SCREEN_WIDTH * 12) / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
			linearLayoutitembg.addView(titleTextView_s, subtj);

			LinearLayout.LayoutParams zheshangbgParams = new LinearLayout.LayoutParams(
					-1, (ViewDraw.SCREEN_WIDTH * 50) / 320);
			zheshangbgParams.setMargins(
					(ViewDraw.SCREEN_WIDTH * 20) / 320,
					(ViewDraw.SCREEN_WIDTH * 15) / 320,
					(ViewDraw.SCREEN_WIDTH * 20) / 320, 0);
			linearLayoutItemInfo.addView(linearLayouttop,
					zheshangbgParams);
		} else if (!itemMap.isEmpty() && itemMap.containsKey(item.id)) {
			// Negative left margins of -20 and -40 design units make the preview image and the
			// name box overlap horizontally.
			playerMap = itemMap.get(item.id);
			if (playerMap != null) {
				ImageView npcView = new ImageView(MainView.mainContext);
				npcView.setImageBitmap(playerMap);
				int npc_width = playerMap.getWidth()
						* ViewDraw.SCREEN_WIDTH / 320;
				int npc_height = playerMap.getHeight()
						* ViewDraw.SCREEN_WIDTH / 320;
				LinearLayout.LayoutParams ipad_icon_bg_30 = new LinearLayout.LayoutParams(
						(ViewDraw.SCREEN_WIDTH * 125) / 320,
						(ViewDraw.SCREEN_WIDTH * 125) / 320);
				ipad_icon_bg_30.setMargins((ViewDraw.SCREEN_WIDTH * -20) / 320,
						(ViewDraw.SCREEN_WIDTH * 0) / 320, 0, 0);
				linearLayouttop.addView(npcView, ipad_icon_bg_30);
			}
			LinearLayout linearLayoutitembg = new LinearLayout(m_context);
			linearLayoutitembg.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams zidigeParams = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 125) / 320,
					(ViewDraw.SCREEN_WIDTH * 96) / 320);
			zidigeParams.setMargins(
					(ViewDraw.SCREEN_WIDTH * -40) / 320,
					(ViewDraw.SCREEN_WIDTH * 0) / 320, 0, 0);
			linearLayoutitembg.setBackgroundResource(R.drawable.bg_31);
			linearLayouttop.addView(linearLayoutitembg, zidigeParams);
			IconImageView_MMO2 itemView = new IconImageView_MMO2(
					m_context, item.quantity, false, false);
			int imageId = Common.returnItemIamgeID(item.bagIcon, item.grade);
			itemView.setBackgroundResource(imageId);

			// 物品标志
			LinearLayout.LayoutParams tupianParams = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 32) / 320,
					(ViewDraw.SCREEN_WIDTH * 32) / 320);
			tupianParams.setMargins(
					(ViewDraw.SCREEN_WIDTH * 65) / 320,
					(ViewDraw.SCREEN_WIDTH * 10) / 320, 0, 0);
			linearLayoutitembg.addView(itemView, tupianParams);
			AutoScrollTextView titleTextView_s = new AutoScrollTextView(m_context);
			titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			titleTextView_s.setTextColor(0xffff0000);
			titleTextView_s.setSingleLine();
			titleTextView_s.setFocusable(true);
			titleTextView_s.setText(item.name + "x" + item.quantity);
			titleTextView_s.setSpeed(0.8f);
			titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
			titleTextView_s.startScroll();

			LinearLayout.LayoutParams subtj = new LinearLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 100) / 320,
					(ViewDraw.SCREEN_WIDTH * 35) / 320);
			subtj.setMargins(40 * ViewDraw.SCREEN_WIDTH / 320, 10 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
			linearLayoutitembg.addView(titleTextView_s, subtj);

			LinearLayout.LayoutParams zheshangbgParams = new LinearLayout.LayoutParams(
					-1, (ViewDraw.SCREEN_WIDTH * 100) / 320);
			zheshangbgParams.setMargins(
					(ViewDraw.SCREEN_WIDTH * 20) / 320,
					(ViewDraw.SCREEN_WIDTH * 15) / 320,
					(ViewDraw.SCREEN_WIDTH * 20) / 320, 0);
			linearLayoutItemInfo.addView(linearLayouttop,
					zheshangbgParams);
		}
		ImageView line = new ImageView(MainActivity.mainContext);
		line.setBackgroundResource(R.drawable.nine_separator_2);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(-1,
				(ViewDraw.SCREEN_WIDTH * 5) / 320);
		lparams.setMargins((ViewDraw.SCREEN_WIDTH * 20) / 320,
				(ViewDraw.SCREEN_WIDTH * 1) / 320,
				(ViewDraw.SCREEN_WIDTH * 20) / 320, 0);
		linearLayoutItemInfo.addView(line, lparams);

		ScrollView scrollViewInfo = new ScrollView(MainActivity.mainContext);
		scrollViewInfo.setVerticalScrollBarEnabled(false);
		scrollViewInfo.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lparams3.setMargins(20 * ViewDraw.SCREEN_WIDTH / 320, 0, 20 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320);
		linearLayoutItemInfo.addView(scrollViewInfo, lparams3);

		TextView textViewInfo = new TextView(MainActivity.mainContext);
		// Marks that an item preview has been shown. The description text is converted from colour
		// markup to HTML before parsing.
		isitemPreview = true;
		textViewInfo.setText(Html.fromHtml(Common.returnColorString(item
				.getDesc())));
		textViewInfo.setTextColor(0xff000000);
		textViewInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		scrollViewInfo.addView(textViewInfo);
	}

	/**
	 * 关闭道具信息界面
	 */
	private void closeItemInfoView() {
		// Removes the pop-up, its backdrop and its close icon, and sets each field to null.
		// onInterceptTouchEvent then stops looking at the pop-up.
		if (instance != null && linearLayoutItemInfo != null
				&& instance instanceof ViewGroup) {
			((ViewGroup) instance).removeView(linearLayoutItemInfo);
			linearLayoutItemInfo = null;
			((ViewGroup) instance).removeView(itembackground);
			itembackground = null;
			((ViewGroup) instance).removeView(cancelbtn);
			cancelbtn = null;
		}
	}

	/**
	 * The result is always the superclass's decision. On ACTION_DOWN, while the pop-up is open, it
	 * reads the pop-up's on-screen position and size.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int evAction = ev.getAction();
		if (linearLayoutItemInfo != null && evAction == MotionEvent.ACTION_DOWN) {
			int[] xy = new int[2];
			int[] wh = new int[2];
			linearLayoutItemInfo.getLocationOnScreen(xy);
			wh[0] = linearLayoutItemInfo.getWidth();
			wh[1] = linearLayoutItemInfo.getHeight();
			float evX = ev.getRawX();
			float evY = ev.getRawY();
			// Checks that the touch lies within the pop-up's horizontal span and at or below its
			// top. For a pop-up at x 50 with width 269, raw x from 50 to 319 passes.
			if (!(evX < xy[0]) && !(evX > xy[0] + wh[0]) && !(evY < xy[1])) {
				int top = xy[1];
				int bottomHeight = wh[1];
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
