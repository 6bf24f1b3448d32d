/*
 * Builds a mission screen in one of two forms, chosen by the type passed to the constructor. Type
 * 71 gives an absolutely positioned list of the player's own missions inside a scroll view. Types
 * 292 to 294 give a ListView of Selfmission entries filtered from MainLayout.reqmission. In both
 * forms each row has a tracing toggle whose state lives in Common.Tracingmission under keys built
 * from the player id; every toggle writes the map, then calls Common.saveSystem and
 * Common.readSystem. Type 71 rows read the static parallel vectors filled by initMissionData, and
 * each row view's id encodes its row index so one shared listener can route taps. Row taps set
 * MainView.selectMissionID and post a MessageView through MainView.addHandler.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Player;
import caltetec.android.main.Selfmission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MissionView extends MMO2LayOut {
	/**
	 * Base ids for row views. Row i's background gets 1000 + i and its delete button 2000 + i, and
	 * the click handlers subtract the base to recover i. initMissionData yields at most 20 rows,
	 * so the ids stay within 1000–1019 and 2000–2019, clear of the fixed ids 100–103.
	 */
	public static final int VIEW_ID_BGVIEW = 1000;
	public static final int VIEW_ID_DELETEVIEW = 2000;
	public static final int VIEW_ID_BACKTONPC = 100;
	public static final int VIEW_ID_IMVBACK = 101;
	public static final int VIEW_ID_CALL_FRIEND = 103;
	public static final int VIEW_ID_GOTOTARGET = 102;
	public static final int ACTION_GET_MORE_TOPLIST = 46;

	/**
	 * Parallel vectors: index i in MISSION_NAME, MISSION_STATUS and MISSION_ID describes the same
	 * mission. They are static, so every instance shares them, and initMissionData replaces all
	 * three at once.
	 */
	public static Vector MISSION_NAME;
	public static Vector MISSION_STATUS;
	public static Vector MISSION_ID;
    public static Vector<Integer> MISSION_PROGRESS;

	/**
	 * Set to true by onClick4BgView just before it asks MainActivity.mainView for item info.
	 * Nothing in this class sets it back to false.
	 */
	public static boolean iswaitingitemlist = false;

	/**
	 * Sizes are scaled from a 320-pixel-wide design with integer division. At SCREEN_WIDTH 480
	 * this gives width 468, height 637 (637.5 truncated), x 4 and y 72.
	 */
	public static final int SCROLL_WIDTH = ViewDraw.SCREEN_WIDTH * 312 / 320;
	public static final int SCROLL_HEIGHT = ViewDraw.SCREEN_WIDTH * 425 / 320;
	public static final int SCROLL_X = ViewDraw.SCREEN_WIDTH * 3 / 320;
	public static final int SCROLL_Y = ViewDraw.SCREEN_WIDTH * 48 / 320;

	public static final int MISSION_TEXT_SIZE = Common.TEXT_SIZE_15;

	Context context;

	public AbsoluteLayout layout;

	LinearLayout linearLayout;
	private AbsoluteLayout.LayoutParams params = null;

	private ImageView backGroundView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private BorderTextView titleView = null;
	private ListView pListView = null;

	public ScrollView contentView;
	public ScrollForeverTextView[] missionTextView;
	/**
	 * currentIndex is set by the row and delete click handlers and read by getSelectMissionID.
	 * maxIndex is set to the row count by initMissionData.
	 */
	private int currentIndex, maxIndex;

	private MissionAdapter mAdapter = null;
	private int topListTopItem = 0;
	/**
	 * Filled by initsimpleMissionData and handed to MissionAdapter. The adapter and its listeners
	 * index this list by list position.
	 */
	private ArrayList<Selfmission> missionList = new ArrayList<Selfmission>();

	MissionViewOnClickListener missionViewOnClickListener = new MissionViewOnClickListener();

	/**
	 * initMissionList runs before contentView is attached. Only type 71 attaches the scroll view
	 * here; the list types attach their ListView inside initMissionList.
	 */
	public MissionView(Context _context, short type) {
		super(_context, type);
		context = _context;
		contentView = new ScrollView(context);
		initMissionList(type);
		if (type == 71) {
			params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH, SCROLL_HEIGHT,
					SCROLL_X, SCROLL_Y);
			addView(contentView, params);
		}
	}

	/**
	 * Scans the first 20 slots of Mission.myMissionList, skips null slots, and appends one entry
	 * to each vector per mission, so row indices are packed. For example, if only slots 0 and 3
	 * are filled, row 1 holds slot 3. Ids are stored as strings, and the click handlers parse them
	 * back with Integer.parseInt.
	 */
	public void initMissionData() {
		MISSION_NAME = new Vector();
		MISSION_STATUS = new Vector();
		MISSION_ID = new Vector();
		Mission m;
		for (int i = 0; i < 20; i++) {
			m = Mission.myMissionList[i];
			if (m != null) {
				MISSION_ID.addElement(m.id + "");
				// A mission with no title is listed as "--". Its status is computed the same way
				// as for a titled mission.
				if (m.title == null) {
					MISSION_NAME.addElement("--");
					MISSION_STATUS.addElement(Common.getText(Mission.isMissionCanComplete(m, World.myPlayer) ? R.string.COMPLETE : R.string.NOT_COMPLETE));
				} else {
					MISSION_NAME.addElement(m.title);
					// The status is stored as localized text. initView later decides the row
					// colour by comparing it with the COMPLETE string.
					if (Mission.isMissionCanComplete(m, World.myPlayer)) {
						MISSION_STATUS.addElement(Common
								.getText(R.string.COMPLETE));
					} else {
						MISSION_STATUS.addElement(Common
								.getText(R.string.NOT_COMPLETE));
					}
				}
			}
		}
		maxIndex = MISSION_NAME.size();

	}

	/**
	 * Maps the screen type to a Selfmission type: 292 to 1, 293 to 2, 294 to 3. Any other type
	 * leaves 0. Matching entries are appended to missionList without clearing it first.
	 */
	public void initsimpleMissionData(short type) {
		Selfmission smission = new Selfmission();
		byte needaddtype = 0;
		switch (type) {
		case 292:
			needaddtype = 1;
			break;
		case 293:
			needaddtype = 2;
			break;
		case 294:
			needaddtype = 3;
			break;
		}
		Iterator<Map.Entry<Integer, Selfmission>> itra = MainLayout.reqmission
				.entrySet().iterator();
		while (itra.hasNext()) {
			Map.Entry<Integer, Selfmission> entry = itra.next();
			smission = entry.getValue();
			// Null map values are skipped and never reach the adapter.
			if (smission != null) {
				if (smission.gettype() == needaddtype) {
					missionList.add(smission);
				}
			}
		}
		// The property selects the JDK's older merge sort for object sorts. If the sort throws,
		// the failure is logged and missionList keeps the value it had before the assignment.
		try {
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			missionList = Common.sortArrayListbySelfmission(missionList);
		} catch (Exception e) {
			Common.log3("System.err", "Collections.sort Exception");
		}
	}

	/**
	 * A fresh AbsoluteLayout is created on every call. For types other than 71 and 292 to 294
	 * nothing else happens.
	 */
	public void initMissionList(short type) {
		layout = new AbsoluteLayout(context);
		switch (type) {
		case 71:
			initMissionData();
			initView(layout);
			// A ScrollView accepts only one direct child, so any earlier content is removed before
			// the new layout is added.
			if (contentView.getChildCount() > 0) {
				contentView.removeAllViews();
			}
			contentView.addView(layout);
			break;
		case 292:
		case 293:
		case 294:
			if (contentView.getChildCount() > 0) {
				contentView.removeAllViews();
			}
			initsimpleMissionData(type);
			// The adapter keeps a reference to the same missionList it reads in getView. Because
			// of this, the list must be built before the adapter is created.
			mAdapter = new MissionAdapter(context, missionList, type);
			pListView = new ListView(context);
			pListView.setDividerHeight(0);
			pListView.setCacheColorHint(Color.GRAY);
			pListView.setAdapter(mAdapter);
			pListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int arg1, int arg2,
						int arg3) {
				}
			});
			// The list area is 470 design units tall, against 425 for the type 71 scroll area. At
			// SCREEN_WIDTH 320 that is 470 pixels.
			params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH,
					ViewDraw.SCREEN_WIDTH * 470 / 320, SCROLL_X, SCROLL_Y);
			addView(pListView, params);
			break;
		}

	}

	/**
	 * Builds an HTML-style string. It starts with the mission description. If any of the three
	 * target ids is non-zero, a red TARGET heading follows, then the three target lines from
	 * Mission.getTargetDesc, then a newline. The reward text from Event.getRewardText always comes
	 * last.
	 */
	public String getMissionDesc(Mission mission) {
		String msg = "";
		msg += mission.desc + "<br>";
		if (mission.targetID1 != 0 || mission.targetID2 != 0
				|| mission.targetID3 != 0) {
			msg += Common.htmlColorString(Common.getText(R.string.TARGET), "ff0000") + ":" + "<br>";
			msg += Mission.getTargetDesc(mission.targetID1, mission.targetName1,
					mission.targetNow1, mission.targetCount1, World.myPlayer);
			msg += Mission.getTargetDesc(mission.targetID2, mission.targetName2,
					mission.targetNow2, mission.targetCount2, World.myPlayer);
			msg += Mission.getTargetDesc(mission.targetID3, mission.targetName3,
					mission.targetNow3, mission.targetCount3, World.myPlayer);
			msg += "\n";
		}

		msg += Event.getRewardText(mission);

		return msg;
	}

	/**
	 * Adds five views per row, all positioned at 36 design units times the row index. At
	 * SCREEN_WIDTH 320 the views of row 2 start at these y positions: background 72, toggle 67,
	 * status icon 72, title 82, delete button 75.
	 */
	public void initView(AbsoluteLayout layout) {
		int row = MISSION_NAME.size();
		for (int i = 0; i < row; i++) {
			ImageView bgView = new ImageView(context);
			bgView.setId(VIEW_ID_BGVIEW + i);
			StateListDrawable bg = new StateListDrawable();
			// Even and odd rows alternate between list_2_1 and list_2_2. Both share list_2_3 while
			// pressed.
			if (i % 2 == 0) {
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_1));
			} else {
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_2));
			}
			bgView.setBackgroundDrawable(bg);
			bgView.setOnClickListener(missionViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 312 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320,
					ViewDraw.SCREEN_WIDTH * 1 / 320, (0 + 36 * i)
							* ViewDraw.SCREEN_WIDTH / 320);
			layout.addView(bgView, params);

			// tracing keys are "<playerId>M<missionId>" and "<playerId>MG<groupId>"
			int status = 0;
			String id;
			// The key is "<playerId>M<missionId>". A missing key counts as status 0, meaning the
			// row starts unselected.
			id = ((Player) World.myPlayer).id + "M"
					+ MISSION_ID.get(i);
			if (Common.Tracingmission.containsKey(id)) {
				status = Common.Tracingmission.get(id);
			}
			final ImageView Searches_status = new ImageView(context);
			// A StateListDrawable shows the first state set that matches, in the order added.
			// Pressed is checked first, then selected, so a selected toggle shows tracing_4 and an
			// idle one shows tracing_3.
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.tracing_4));
			buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
					.getDrawable(R.drawable.tracing_4));
			buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.tracing_3));
			Searches_status.setBackgroundDrawable(buttonbg);
			// The toggle's id is the bare row index. The click handler uses arg0.getId() to look
			// up MISSION_ID for that row.
			Searches_status.setId(i);
			if (status == 0) {
				Searches_status.setSelected(false);
			} else {
				Searches_status.setSelected(true);
			}

			Searches_status
					.setOnClickListener(new ImageView.OnClickListener() {
						public void onClick(View arg0) {
							// Turning tracing off writes 0, and turning it on writes 1. In both
							// cases the value goes to the mission key, and to the group key when
							// getMissiongroupIDByMissionID returns something other than -1. Keys
							// that are not already in the map are never created, so a mission
							// without an entry keeps no record of the toggle.
							if (Searches_status.isSelected()) {
								int status = 0;
								String id;
								int mgid;
								id = ((Player) World.myPlayer).id + "M"
										+ MISSION_ID.get(arg0.getId());
								mgid = Common.getMissiongroupIDByMissionID(Common.parseInt(""+MISSION_ID.get(arg0.getId()), 0));
								if (mgid!=-1) {
									String MissionGroupid;
									MissionGroupid = ((Player) World.myPlayer).id + "MG"
											+ mgid;
									if (Common.Tracingmission
											.containsKey(MissionGroupid)) {
										Common.Tracingmission
												.remove(MissionGroupid);
										Common.Tracingmission.put(MissionGroupid, status);
										Common.log3("mission_s", "put id:" + id
												+ ",status:" + status);
									}
								}
								if (Common.Tracingmission.containsKey(id)) {
									Common.Tracingmission.remove(id);
									Common.Tracingmission.put(id, status);
									Common.log3("mission_s", "put id:" + id
											+ ",status:" + status);
								}
								// The cleared state is written out and read back at once. The
								// selecting branch below does the same.
								Common.saveSystem();
								Common.readSystem();
								Searches_status.setSelected(false);
							} else {
								String id;
								int mgid;
								id = ((Player) World.myPlayer).id + "M"
										+ MISSION_ID.get(arg0.getId());
								int status = 1;
								mgid = Common.getMissiongroupIDByMissionID(Common.parseInt(""+MISSION_ID.get(arg0.getId()), 0));
								if (mgid!=-1) {
									String MissionGroupid;
									MissionGroupid = ((Player) World.myPlayer).id + "MG"
											+ mgid;
									if (Common.Tracingmission
											.containsKey(MissionGroupid)) {
										Common.Tracingmission
												.remove(MissionGroupid);
										Common.Tracingmission.put(MissionGroupid, status);
										Common.log3("mission_s", "put id:" + id
												+ ",status:" + status);
									}
								}
								if (Common.Tracingmission.containsKey(id)) {
									Common.Tracingmission.remove(id);
									Common.Tracingmission.put(id, status);
									Common.log3("mission_s", "put id:" + id
											+ ",status:" + status);
								}
								Common.saveSystem();
								Common.readSystem();
								Searches_status.setSelected(true);

							}

						}
					});
			// The toggle is 48 units tall in a 36-unit row and starts 5 units above the row, so it
			// overlaps the row edges.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 40 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320, (-5 + 36 * i)
							* ViewDraw.SCREEN_WIDTH / 320);
			layout.addView(Searches_status, params);

			String missionStatus = (String) MISSION_STATUS.elementAt(i);

			ImageView statusView = new ImageView(context);
			statusView.setImageResource(R.drawable.icon_bg_30);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 57 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320,
					ViewDraw.SCREEN_WIDTH * 220 / 320, (0 + 36 * i)
							* ViewDraw.SCREEN_WIDTH / 320);
			int textColor;
			// Completed missions get green text and a visible icon_bg_30 badge. All other missions
			// get black text, and their badge stays in the layout but is invisible.
			if (Common.getText(R.string.COMPLETE).equals(missionStatus)) {
				textColor = Color.GREEN;
				statusView.setVisibility(View.VISIBLE);
			} else {
				textColor = Color.BLACK;
				statusView.setVisibility(View.INVISIBLE);
			}
			layout.addView(statusView, params);

			TextView missionTextView = new TextView(context);
			missionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			missionTextView.setTextColor(textColor);
			missionTextView.setText(((String) MISSION_NAME.elementAt(i)));
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 230 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 50 / 320, (10 + 36 * i)
							* ViewDraw.SCREEN_WIDTH / 320);
			layout.addView(missionTextView, params);

			// The delete button's id is VIEW_ID_DELETEVIEW + i. It shares
			// missionViewOnClickListener with the row background, and the listener tells them
			// apart by id range.
			ImageView deleteView = new ImageView(context);
			deleteView.setId(VIEW_ID_DELETEVIEW + i);
			StateListDrawable deleteViewbg = new StateListDrawable();
			deleteViewbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_del_2));
			deleteViewbg.addState(ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_del_1));
			deleteView.setBackgroundDrawable(deleteViewbg);
			deleteView.setOnClickListener(missionViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
					* 36 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,
					ViewDraw.SCREEN_WIDTH * 280 / 320, (3 + 36 * i)
							* ViewDraw.SCREEN_WIDTH / 320);
			layout.addView(deleteView, params);
		}
	}

	/**
	 * These MMO2LayOut hooks do nothing here. All output comes from the child views added to this
	 * layout.
	 */
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

	}

	@Override
	public void logic() {
	}

	@Override
	public void handleKey(int key, int pressingkey) {
	}

	@Override
	public void clean() {

	}

	/**
	 * Recovers the row index from the view id; for example, id 1003 gives row 3. It then stores
	 * that row's mission id in MainView.selectMissionID. If the mission has no reward items, a
	 * type 291 detail MessageView is posted at once with message what 12. Otherwise the first
	 * column of each reward row is collected as an item id, and an item info request is sent
	 * instead. If getMyMission returns null, nothing follows the id update.
	 */
	private void onClick4BgView(View view) {
		Common.play(1, 0);
		this.currentIndex = view.getId() - MissionView.VIEW_ID_BGVIEW;
		MainView.selectMissionID = Integer
				.parseInt((String) MISSION_ID.elementAt(currentIndex));
		Mission m = Mission.getMyMission(MainView.selectMissionID);
		if (m != null) {
			short missionMapID = m.missionMapID;
			int[][] rewardList = Event.getRewardItemList(m);
			if(rewardList == null || rewardList.length == 0) {
				MessageView actionMessage = MessageView.MissionView(
						MainView.mainContext,
						(short) 291, m, null);
				actionMessage.setListener(MainActivity.mainView);

				Message m1 = MainView.addHandler.obtainMessage(
						12, actionMessage);
				MainView.addHandler.sendMessage(m1);
			} else {
				int ids[] = new int[rewardList.length];
				for(int i = 0; i < rewardList.length; i++) {
					ids[i] = rewardList[i][0];
				}
				iswaitingitemlist = true;
				MainActivity.mainView.getItemInfo(ids);
			}
		}
	}
	/**
	 * Recovers the row index as the view id minus 2000 and stores the mission id. It then posts a
	 * type 72 confirmation dialog with message what 27. Nothing is deleted in this method.
	 */
	private void onClick4DeleteView(View view) {
		Common.play(1, 0);
		this.currentIndex = view.getId() - MissionView.VIEW_ID_DELETEVIEW;
		MainView.selectMissionID = Integer
				.parseInt((String) MISSION_ID.elementAt(currentIndex));
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, (short) 72,
				AndroidText.TEXT_PLEASE_CHOICE,
				Common.getText(R.string.SUER_DELETE_MISSION), true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(MainActivity.mainView);

			Message m = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m);
		}
	}

	/**
	 * Every tap is ignored unless World.isCanGuideDoNext allows it. Fixed ids 100 to 103 map to
	 * notifyLayoutAction codes 4, 2, 5 and 7. Back-to-NPC and go-to-target fire only when the
	 * selected mission's isNeedJumpItem is false. Any other id is routed by which base range it
	 * falls in, measured against the current MISSION_NAME size.
	 */
	class MissionViewOnClickListener implements OnClickListener {
		public void onClick(View view){
			if(view!=null){
				final int id=view.getId();
				if(World.isCanGuideDoNext(view, null)){
					if(id==VIEW_ID_BACKTONPC){
						Mission m = Mission.getMyMission(MainView.selectMissionID);
						if (!m.isNeedJumpItem) {
							notifyLayoutAction(4);
						}
					}
					else if (id == VIEW_ID_CALL_FRIEND) {
						notifyLayoutAction(7);
					}else if(id == VIEW_ID_IMVBACK){
						notifyLayoutAction(2);
					}
					else if(id==VIEW_ID_GOTOTARGET){
						Mission m = Mission.getMyMission(MainView.selectMissionID);
						if (!m.isNeedJumpItem) {
							notifyLayoutAction(5);
						}
					}
					else if (MISSION_NAME!=null&&id>=VIEW_ID_BGVIEW
							&&id<VIEW_ID_BGVIEW+MISSION_NAME.size()) {
						MissionView.this.onClick4BgView(view);
					}
					else if (MISSION_NAME!=null&&id>=VIEW_ID_DELETEVIEW
							&&id<VIEW_ID_DELETEVIEW+MISSION_NAME.size()) {
						MissionView.this.onClick4DeleteView(view);
					}
				}
			}
		}
	}

	/**
	 * Reads currentIndex, which is 0 until a row or delete button is tapped. Before any tap it
	 * therefore yields the first row's mission id.
	 */
	public int getSelectMissionID() {
		return Integer
				.parseInt((String) MISSION_ID.elementAt(currentIndex));
	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Resource id 0 is passed to super because getView builds every row itself. topListType is
	 * passed on as the dialog type when a row is tapped.
	 */
	public class MissionAdapter extends ArrayAdapter<Selfmission> {
		public MissionAdapter(Context context, List<Selfmission> lister,
				int topListType) {
			super(context, 0, lister);
			this.topListType = topListType;
		}

		int topListType;

		/**
		 * A new row (toggle, marquee title, progress text) is built only when convertView is null,
		 * and its views are cached in a holder stored as the tag. Every call, including for a
		 * recycled row, sets a new background, the text, the selection state, and new listeners
		 * bound to the current position, so a recycled row acts for its new item. A position
		 * outside missionList returns null.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			if (missionList == null) {
				view = null;
			} else if (position >= 0 && position < missionList.size()) {
				Selfmission missiongroup = missionList.get(position);

				MissionViewHolder holder;
				if (convertView == null) {
					holder = new MissionViewHolder();
					LinearLayout layout = new LinearLayout(context);
					holder.layout = layout;
					{
						final ImageView Searches_status = new ImageView(context);
						StateListDrawable buttonbg = new StateListDrawable();
						buttonbg.addState(PRESSED_ENABLED_STATE_SET,
								getResources().getDrawable(
										R.drawable.tracing_4));
						buttonbg.addState(ENABLED_SELECTED_STATE_SET,
								getResources().getDrawable(
										R.drawable.tracing_4));
						buttonbg.addState(ENABLED_STATE_SET, getResources()
								.getDrawable(R.drawable.tracing_3));
						Searches_status.setBackgroundDrawable(buttonbg);
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 40 / 320,
								ViewDraw.SCREEN_WIDTH * 48 / 320);
						linearLayoutParams
								.setMargins(ViewDraw.SCREEN_WIDTH * 5 / 320,
										ViewDraw.SCREEN_WIDTH * 5 / 320,
										ViewDraw.SCREEN_WIDTH * 0 / 320,
										ViewDraw.SCREEN_WIDTH * 0 / 320);
						layout.addView(Searches_status, linearLayoutParams);
						holder.Searches_status = Searches_status;
					}
					{
						final MarqueeTextView missionTextView = new MarqueeTextView(
								context);
						missionTextView.setSingleLine(true);
						missionTextView.setTransformationMethod(SingleLineTransformationMethod
								.getInstance());
						missionTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						// A repeat limit of -1 keeps the marquee scrolling indefinitely.
						missionTextView.setMarqueeRepeatLimit(-1);
						missionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.TEXT_SIZE_13);
						missionTextView.setTextColor(Color.BLACK);
						missionTextView.setFocusable(false);
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 200 / 320,
								ViewDraw.SCREEN_WIDTH * 20 / 320);
						linearLayoutParams
								.setMargins(ViewDraw.SCREEN_WIDTH * 5 / 320,
										ViewDraw.SCREEN_WIDTH * 15 / 320,
										ViewDraw.SCREEN_WIDTH * 0 / 320,
										ViewDraw.SCREEN_WIDTH * 0 / 320);
						layout.addView(missionTextView, linearLayoutParams);
						holder.missiontiele = missionTextView;
					}
					{
						TextView ProgressTextView = new TextView(context);
						ProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
						ProgressTextView.setTextColor(Color.BLACK);
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 36 / 320,
								ViewDraw.SCREEN_WIDTH * 35 / 320);
						linearLayoutParams
								.setMargins(ViewDraw.SCREEN_WIDTH * 30 / 320,
										ViewDraw.SCREEN_WIDTH * 15 / 320,
										ViewDraw.SCREEN_WIDTH * 0 / 320,
										ViewDraw.SCREEN_WIDTH * 0 / 320);
						layout.addView(ProgressTextView, linearLayoutParams);
						holder.ProgressTextView = ProgressTextView;
					}

					layout.setPadding(0,ViewDraw.SCREEN_WIDTH * 0 / 320,
							0,ViewDraw.SCREEN_WIDTH * 0 / 320);
					view = layout;
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (MissionViewHolder) view.getTag();
				}

				StateListDrawable bg = new StateListDrawable();
				if (position % 2 == 0) {
					bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.list_2_3));
					bg.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.list_2_1));
				} else {
					bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.list_2_3));
					bg.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.list_2_2));
				}
				holder.layout.setBackgroundDrawable(bg);
				// Progress is shown as a whole-number percentage; for example, 40 is shown as
				// "40%".
				int Progress = (missiongroup.getProgress());
				holder.missiontiele.setText(missiongroup.getname());
				int status = 0;
				String id;
				// Group rows use the key "<playerId>MG<groupId>". As in initView, a missing key
				// leaves the toggle unselected.
				id = ((Player) World.myPlayer).id + "MG"
						+ (int) missiongroup.getid();
				if (Common.Tracingmission.containsKey(id)) {
					status = Common.Tracingmission.get(id);
					Common.log3("mission_s", "id=" + id + ",init status="
							+ status);
				}
				if (status == 0) {
					holder.Searches_status.setSelected(false);
				} else {
					holder.Searches_status.setSelected(true);
				}
				
				
				// The row layout's id is the group id. Click handling does not use it; it relies
				// on the position captured by ListOnClickListener.
				holder.layout.setId(missiongroup.getid());
				holder.ProgressTextView.setText(Progress+"%");
				holder.Searches_status.setOnClickListener(new StatusOnClickListener(position));
				holder.layout.setOnClickListener(new ListOnClickListener(position));
			}
			return view;
		}
		
		/**
		 * Deselecting writes 0 to the group key and the group's mission key where they exist, then
		 * saves, reloads and unselects the view. Selecting first checks a guard. The guard blocks
		 * when Common.islastreqmission() is true and either no mission is selected for tracing or
		 * canclosetracing rejects the mission id; in that case a TRACING_TIPS alert is shown and
		 * the view stays unselected.
		 */
		class StatusOnClickListener implements OnClickListener {
			private int _position;
			StatusOnClickListener(int pos) {
				_position = pos;
			}
			@Override
			public void onClick(View v) {
				if(v.isSelected()){
					Selfmission missiongroup = missionList.get(_position);
					if(missiongroup!=null){
						String id;
						String mid;
						id = ((Player) World.myPlayer).id + "MG"
						+ (int) missiongroup.getid();
						mid = ((Player) World.myPlayer).id + "M"
						+ (int) missiongroup.getMission().id;
						int status=0;
						if (Common.Tracingmission.containsKey(id)) {
							Common.Tracingmission.remove(id);
							Common.Tracingmission.put(id, status);
							
					}
					if (Common.Tracingmission
							.containsKey(mid)) {
						Common.Tracingmission.remove(mid);
						Common.Tracingmission.put(mid, status);
				}
				Common.saveSystem();
				Common.readSystem();
				Common.log3("mission_s", "put id:" + id
						+ ",status:" + status);
					}
					v.setSelected(false);
				}else{
					Selfmission missiongroup = missionList.get(_position);
					if((Common.selectmissioncount()==0||!Common.canclosetracing(missiongroup.getMission().id))&&Common.islastreqmission()){
								MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TRACING_TIPS), false);
							
					}else{
						// When the guard allows selecting, status 1 is written only to keys
						// already present. The save and reload follow, and only then is the view
						// marked selected.
						if(missiongroup!=null){
							String id;
							String mid;
							id = ((Player) World.myPlayer).id + "MG"
							+ (int) missiongroup.getid();
							mid = ((Player) World.myPlayer).id + "M"
								+ (int) missiongroup.getMission().id;
							int status=1;
							if (Common.Tracingmission.containsKey(id)) {
								Common.Tracingmission.remove(id);
								Common.Tracingmission.put(id, status);
								
						}
						if (Common.Tracingmission
								.containsKey(mid)) {
							Common.Tracingmission.remove(mid);
							Common.Tracingmission.put(mid, status);
					}
					Common.saveSystem();
					Common.readSystem();
					Common.log3("mission_s", "put id:" + id
							+ ",status:" + status);
						}
						
						v.setSelected(true);

					}
				}
			}
		}
		/**
		 * Only acts when World.isCanGuideDoNext allows it. Here MainView.selectMissionID receives
		 * the group id, not a mission id as in onClick4BgView. A MissionGroupView dialog with the
		 * group's items, name and info is then posted with message what 12.
		 */
		class ListOnClickListener implements OnClickListener {
			private int _position;
			ListOnClickListener(int pos) {
				_position = pos;
			}
			@Override
			public void onClick(View v) {
				if(World.isCanGuideDoNext(v, null)){
						Selfmission missiongroup = missionList.get(_position);
						if(missiongroup!=null){
							MainView.selectMissionID=(int) missiongroup.getid();
							String msg=missiongroup.getinfo();
							Vector<Item> itemlist=missiongroup.getitemlist();
							MessageView actionMessage = MessageView.MissionGroupView(
									MainView.mainContext,
									(short) topListType,
									itemlist,
									missiongroup.getname(),
									msg, missiongroup.getMission());
							actionMessage.setListener(MainActivity.mainView);
	
							Message m1 = MainView.addHandler.obtainMessage(
									12, actionMessage);
							MainView.addHandler.sendMessage(m1);
			
						}
						
				}
				
			}
		}
	}

	/**
	 * Holds the views of one built row so that recycled rows skip the view lookups and rebuilding.
	 */
	static class MissionViewHolder {
		MarqueeTextView missiontiele;
		ImageView Searches_status;
		TextView ProgressTextView;
		LinearLayout layout;
	}

	/**
	 * Orders Selfmission entries ascending by getid using subtraction. For example, ids 5 and 9
	 * give -4, so 5 sorts first.
	 */
	class SortBykey implements Comparator {
		public int compare(Object o1, Object o2) {
			Selfmission s1 = (Selfmission) o1;
			Selfmission s2 = (Selfmission) o2;
			return s1.getid() - s2.getid();
		}
	}

}
