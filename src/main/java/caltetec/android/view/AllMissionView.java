/*
 * Hosts the mission screens behind a tab strip. init builds an action button, a content container,
 * the tabs and an arrow that scrolls the strip, and setCurContent swaps the container's child when
 * the tab index changes. Child views report to this object as their listener, and
 * processLayoutAction turns their action codes into this view's own ACTION_ constants for its
 * owner. The first tab shown is chosen from static flags set elsewhere. Daily missions open only
 * when World.myPlayer's level reaches the number in World.daily_mission, and their data arrives
 * later through addDailyMissionList.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class AllMissionView extends MMO2LayOut implements LayoutListener {
	public static final int ACTION_JUMP_TO_NPC = 11;
	public static final int ACTION_JUMP_TO_TARGET_MAP = 12;
	public static final int ACTION_CALL_FRIEND = 13;
	public static final int ACTION_GET_DAILY_MISSION_LIST = 14;
	public static final int ACTION_DAILI_MISSION_REFRESH = 15;
	public static final int ACTION_DAILY_MISSION_REWARD = 16;

	public static final int TITLE_COMMON_MISSION = 0;
	public static final int TITLE_PLOT_MISSION = 1;
	public static final int TITLE_FB_MISSION = 2;
	public static final int TITLE_ACTIVE_MISSION = 3;
	public static final int TITLE_DAILY_MISSION = 4;

	/**
	 * One-shot requests for the starting tab: init uses the first flag that is true and resets it.
	 */
	public static boolean IS_PLOT_MISSION = false;
	public static boolean IS_FB_MISSION = false;
	public static boolean IS_ACTIVE_MISSION = false;
	public static boolean IS_DAILY_MISSION = false;
	public StateListDrawable scrollButtonLeftbg;
	public StateListDrawable scrollButtonRightbg;
	public ImageView scrollButton = null;
	/**
	 * Whether the tab strip is scrolled to the right. It also decides which arrow drawable the
	 * scroll button shows.
	 */
	public boolean isRight = false;

	private MissionView missionView = null;
	/**
	 * Created on first use and then kept, unlike the MissionView instances, so its data lasts
	 * across tab switches.
	 */
	private DailyMissionView dailyMissionView = null;
	private AbsoluteLayout layoutContainer = null;
	private MMO2LayOut content = null;
	public Tab_MMO2 tabTitle = null;
	public ImageView dailymarkView = null;
	/**
	 * Starting at -1 means the first setCurContent call always builds content.
	 */
	private int curTitle = -1;
	private Context context;

	public AllMissionView(Context c, short type) {
		super(c, type);
		context = c;
		ViewDraw.initBG(context, this);
		init(c, type);
	}

	private void init(Context c, short type) {
		String[] strTitles = null;

		// Level threshold for daily missions; parseInt throws if the string is not a number. A
		// value of 0 gives a single tab.
		int daily_mission_lawful_level = Integer.parseInt(World.daily_mission);
		if (daily_mission_lawful_level == 0) {
			strTitles = new String[] { Common
					.getText(R.string.ALL_MISSION_TITLE_COMMON_MISSION) };
		}
		else {
			// Each title's array position is the tab index passed to setCurContent, so the order
			// must follow the TITLE_ constants 0 to 4.
			strTitles = new String[] {
					Common.getText(R.string.ALL_MISSION_TITLE_COMMON_MISSION),
					Common.getText(R.string.MISSION_TAP_PLOT),
					Common.getText(R.string.MISSION_TAP_FB),
					Common.getText(R.string.MISSION_TAP_DAILY),
					Common.getText(R.string.ALL_MISSION_TITLE_DAILY_MISSION) };
		}
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, c.getResources()
				.getDrawable(R.drawable.but_8_2));
		sld.addState(View.ENABLED_STATE_SET, c.getResources().getDrawable(
				R.drawable.but_8_1));

		ImageView imageView = new ImageView(c);
		imageView.setImageDrawable(sld);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (World.isCanGuideDoNext(v, null)) {
					Common.hideKeyboard();
					// Reports action 2 only when the guide allows this view to be tapped.
					notifyLayoutAction(2);
				}
			}
		});

		LayoutParams params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				0,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(imageView, params);

		// The container must exist before the setCurContent calls below, which empty and refill
		// it.
		layoutContainer = new AbsoluteLayout(c);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				0, 0);
		addView(layoutContainer, params);

		if (IS_PLOT_MISSION) {
			setCurContent(TITLE_PLOT_MISSION);
			IS_PLOT_MISSION = false;
		} else if (IS_FB_MISSION) {
			setCurContent(TITLE_FB_MISSION);
			IS_FB_MISSION = false;
		} else if (IS_ACTIVE_MISSION) {
			setCurContent(TITLE_ACTIVE_MISSION);
			IS_ACTIVE_MISSION = false;
		} else if (IS_DAILY_MISSION) {
			setCurContent(TITLE_DAILY_MISSION);
			IS_DAILY_MISSION = false;
		} else if (MainLayout.Daily_Marking == 1) {
			setCurContent(TITLE_DAILY_MISSION);
		} else {
			setCurContent(TITLE_COMMON_MISSION);
		}

		tabTitle = new Tab_MMO2(c);
		if (MainLayout.Daily_Marking == 1) {
			tabTitle.setTabs(strTitles, TITLE_DAILY_MISSION);
			// The daily tab is the last one, so the strip is scrolled right to show it.
			tabTitle.fullScroll(View.FOCUS_RIGHT);

		} else {
			tabTitle.setTabs(strTitles, -1);

		}
		// Matches the tab strip to the content already chosen above.
		tabTitle.setCurrentTab(curTitle);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// During the tutorial, only the tab whose index equals the guide's target view id
				// is acted on; other taps leave the content unchanged.
				if (World.isTutorialDoing()) {
					if (World.guildDialogLayer != null) {
						int targetViewId = World.guildDialogLayer.targetView
								.getId();
						if (tabTitle.getCurrentTab() == targetViewId) {
							World.closeGuildDialogLayer();
							// 關閉鍵盤
							Common.hideKeyboard();

							int tabIndex = tabTitle.getCurrentTab();
							setCurContent(tabIndex);
							switch (tabIndex) {
							case TITLE_DAILY_MISSION: {
								int daily_mission_lawful_level = Integer
										.parseInt(World.daily_mission);
								if ((World.myPlayer != null)
										&& (((Player) World.myPlayer).level >= daily_mission_lawful_level)) {
									// The list is requested only when the same level check that
									// setCurContent uses passes.
									notifyLayoutAction(ACTION_GET_DAILY_MISSION_LIST);
								}
								break;
							}
							default:
								break;
							}
						}
					}
				} else {
					// 關閉鍵盤
					Common.hideKeyboard();

					// Tab ids are the numeric tab indexes as strings.
					int tabIndex = Integer.parseInt(tabId);
					setCurContent(tabIndex);
					switch (tabIndex) {
					case TITLE_DAILY_MISSION: {
						int daily_mission_lawful_level = Integer
								.parseInt(World.daily_mission);
						if ((World.myPlayer != null)
								&& (((Player) World.myPlayer).level >= daily_mission_lawful_level)) {
							notifyLayoutAction(ACTION_GET_DAILY_MISSION_LIST);
						}
						break;
					}
					default:
						break;
					}
				}
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 184 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320,
				ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 11 / 320);

		addView(tabTitle, params);

		scrollButton = new ImageView(context);
		scrollButtonRightbg = new StateListDrawable();
		scrollButtonLeftbg = new StateListDrawable();
		scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_right_4));
		scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_right_3));
		scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_left_4));
		scrollButtonLeftbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_left_3));

		scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		scrollButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (World.isCanGuideDoNext(arg0, null)) {
					Common.play(1, 0);
					isRight = !isRight;
					ImageView tempView = (ImageView) arg0;
					if (isRight) {
						// Each tap flips the direction: the first tap scrolls right and shows the
						// left arrow, and the next tap scrolls back.
						tabTitle.fullScroll(View.FOCUS_RIGHT);
						tempView.setBackgroundDrawable(scrollButtonLeftbg);
					} else {
						tabTitle.fullScroll(View.FOCUS_LEFT);
						tempView.setBackgroundDrawable(scrollButtonRightbg);
					}
				}
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 38 / 320,
				ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 235 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320);
		addView(scrollButton, params);
	}

	/**
	 * Rebuilds only when the index really changes. The common, plot, FB and active tabs get a new
	 * MissionView of type 71, 292, 293 or 294 each time.
	 */
	protected void setCurContent(int index) {
		if (curTitle != index) {
			curTitle = index;

			content = null;
			switch (curTitle) {
			case TITLE_COMMON_MISSION:
				missionView = new MissionView(context,
						(short) 71);
				content = missionView;
				// Common missions are also published through MainView.missionView.
				MainView.missionView = missionView;
				break;
			case TITLE_DAILY_MISSION: {
				int daily_mission_lawful_level = Integer
						.parseInt(World.daily_mission);
				// When myPlayer is null, no alert is shown and the plot list is used.
				if (World.myPlayer != null) {
					if (((Player) World.myPlayer).level >= daily_mission_lawful_level) {
						if (dailyMissionView == null) {
							dailyMissionView = new DailyMissionView(context,
									(short) 210);
						}
						content = dailyMissionView;
						break;
					} else {
						MainView.alertLayer(
								Common.getText(R.string.TIPS),
								Common.getText(R.string.ALL_MISSION_LEVEL_TOO_LOW_1)
										+ daily_mission_lawful_level
										+ Common.getText(R.string.ALL_MISSION_LEVEL_TOO_LOW_2),
								false);
					}
				}
			}
			// Without access to the daily list, falls through to the plot mission list
			case TITLE_PLOT_MISSION:
				missionView = new MissionView(context,
						(short) 292);
				content = missionView;
				break;
			case TITLE_FB_MISSION:
				missionView = new MissionView(context,
						(short) 293);
				content = missionView;
				break;
			case TITLE_ACTIVE_MISSION:
				missionView = new MissionView(context,
						(short) 294);
				content = missionView;
				break;
			default:
				break;
			}
			// Clears the old child first; with an unknown index, the container is left empty.
			layoutContainer.removeAllViews();
			if (content != null) {
				// Sends the child's actions back through processLayoutAction.
				content.setListener(this);
				layoutContainer.addView(content);
			}
		}
	}

	@Override
	public void logic() {
	}

	@Override
	public void handleKey(int key, int pressingkey) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int layoutLeft, int layoutTop,
			Paint mPaint) {
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		// Only layouts of type 71 and 210 are forwarded; actions from the 292, 293 and 294 mission
		// views fall to default and are dropped.
		if (layout != null) {
			switch (layout.type) {
			case 71: {
				processMissionLayoutAction((MissionView) layout, actionType);
				break;
			}
			case 210: {
				processDailyMissionLayoutAction((DailyMissionView) layout,
						actionType);
				break;
			}
			default:
				break;
			}
		}
	}

	public void processMissionLayoutAction(MissionView layout, int actionType) {
		// Child codes 4, 5 and 7 become 11, 12 and 13; other codes are ignored.
		if (actionType == 4) {
			notifyLayoutAction(ACTION_JUMP_TO_NPC);
		} else if (actionType == 5) {
			notifyLayoutAction(ACTION_JUMP_TO_TARGET_MAP);
		} else if (actionType == 7) {
			notifyLayoutAction(ACTION_CALL_FRIEND);
		}
	}

	public void processDailyMissionLayoutAction(DailyMissionView layout,
			int actionType) {
		// Refresh and reward pass through with the same numbers, 15 and 16.
		if (actionType == ACTION_DAILI_MISSION_REFRESH) {
			notifyLayoutAction(ACTION_DAILI_MISSION_REFRESH);
		} else if (actionType == ACTION_DAILY_MISSION_REWARD) {
			notifyLayoutAction(ACTION_DAILY_MISSION_REWARD);
		}
	}

	public void addDailyMissionList(Vector result, int dailyMissionActionType) {
		// If the daily tab was never opened there is no view, so the result is discarded.
		if (dailyMissionView != null) {
			dailyMissionView
					.addDailyMissionList(result, dailyMissionActionType);
		}
	}
}
