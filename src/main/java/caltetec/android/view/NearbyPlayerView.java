/*
 * Builds a full-screen panel that lists nearby models as a scrollable two-column grid of sprite
 * previews, filtered by two pairs of toggle buttons. The constructor adds the background, the
 * filter buttons, the title and the back button, then calls initPlayer. Every filter click calls
 * initPlayer again to rebuild the grid from World.allModel, using the shared flags showNPC and
 * showAll. Tapping an entry either walks the local player toward an NPC or sends a request to
 * browse another player's info. drawLayout animates and draws the sprites held in
 * nearbyPlayerSprites at the positions stored at the same index in nearbyPlayerSpritesRect.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class NearbyPlayerView extends MMO2LayOut
{
	/**
	 * Cap on grid entries; models past the 30th in vect are filtered but never laid out.
	 */
	public static final int MAX_PLAYER_SIZE = 30;
	/**
	 * Half-width, in grid cells, of the square around the player's gx, gy that bounds player
	 * entries; NPC entries ignore it.
	 */
	public static final int TARGET_RADIUS = 20;
	ScrollView contentView;
	/**
	 * True while the first left button is selected; when false, player mode keeps only isMember
	 * models and NPC mode keeps only NPCs with mission entries.
	 */
	boolean showAll = true;
	/**
	 * True while the NPC top button is selected; it switches both the filter and the tap action in
	 * initPlayer.
	 */
	boolean showNPC = true;

	/**
	 * Filtered models in display order; each grid image's view id is its index here, and the click
	 * handler reads the model back through that id.
	 */
	Vector vect;
	/**
	 * Scratch layout params, overwritten before each addView that uses them.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private ImageView backGroundView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private BorderTextView titleView = null;
	Context context;
	/**
	 * Parallel lists read by drawLayout: entry i of the rect list holds the x, y for sprite i, so
	 * both lists must grow and shrink together.
	 */
	private Vector<GameSprite> nearbyPlayerSprites;
	private Vector<int[]> nearbyPlayerSpritesRect;

	/**
	 * Order matters: the background is added first so later children of the AbsoluteLayout draw
	 * over it, and initPlayer runs last so the first grid uses the default flags (all, NPC).
	 */
	public NearbyPlayerView(Context _context, short type)
	{
		super(_context, type);
		context = _context;
		nearbyPlayerSprites = new Vector<GameSprite>();
		nearbyPlayerSpritesRect = new Vector<int[]>();

		initBG();
		addOptionBtns();

		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);

		String title = AndroidText.TEXT_NEARBY_PLAYER;
		int textWidth = ViewDraw.getTextWidth(title, p);
		ViewDraw.getTextHeight(title, p);

		titleView = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		titleView.setText(title);
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Centres the title: x is half the screen width minus half the text width measured at size
		// 20, e.g. a 480-wide screen and 120-wide text give x = 240 - 60 = 180.
		params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
				((ViewDraw.SCREEN_WIDTH * 13) / 320));
		addView(titleView, params);

		imvBack = new ImageView(context);
		// The pressed state is added before the plain enabled state because a StateListDrawable
		// uses the first matching entry; in the other order the pressed image would never show.
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends action code 2 to the layout's listener, the same code the NPC tap path
				// sends after starting a walk.
				NearbyPlayerView.this.notifyLayoutAction(2);
			}
		});

		// Square back button 44/320 of the screen width on each side, e.g. 66 px on a 480-wide
		// screen, at y = 480*3/320 = 4.
		params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 44) / 320,
				(ViewDraw.SCREEN_WIDTH * 44) / 320, 0, ((ViewDraw.SCREEN_WIDTH * 3) / 320));
		addView(imvBack, params);

		initPlayer();

	}

	/**
	 * Builds two two-button groups; each behaves as a radio pair through ButtonsListener, and the
	 * subclasses then update showAll or showNPC and rebuild the grid.
	 */
	private void addOptionBtns()
	{
		// Treats the clicked view's parent as a two-child group and finds the sibling by comparing
		// with child 0. Only an unselected button changes: it becomes selected and its sibling is
		// cleared, so clicking the selected button leaves the pair as it was, though the
		// subclasses still rebuild.
		class ButtonsListener implements View.OnClickListener
		{

			@Override
			public void onClick(View v)
			{
				Common.play(1, 0);
				ViewGroup vg = (ViewGroup) v.getParent();
				View otherView = null;
				if (v == vg.getChildAt(0))
					otherView = vg.getChildAt(1);
				else
					otherView = vg.getChildAt(0);
				if (!v.isSelected())
				{
					v.setSelected(v.isSelected() ? false : true);
					otherView.setSelected(false);

				}

			}
		}
		LinearLayout leftLayout = new LinearLayout(context);
		LinearLayout topLayout = new LinearLayout(context);

		leftLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		int x = ViewDraw.SCREEN_WIDTH * 5 / 320;
		int y = ViewDraw.SCREEN_WIDTH * 105 / 320;
		int width = ViewDraw.SCREEN_WIDTH * 60 / 320;
		// The left column is two button heights tall and each button gets height / 2, e.g. on a
		// 320-wide screen: x 5, y 105, width 60, height 120, each button 60 high.
		int height = ViewDraw.SCREEN_WIDTH * (60 * 2) / 320;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, x, y);

		Button_MMO2 allBtn = new Button_MMO2(context);

		String title = getContext().getString(R.string.SETTING_SHOW_ALL);

		allBtn.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, title,
				1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				height / 2);
		leftLayout.addView(allBtn, p);
		StateListDrawable allBtnbg = new StateListDrawable();
		// Selected drawable is added first so it wins over the enabled state when both match.
		allBtnbg.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_32_2));
		allBtnbg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_32_1));
		allBtn.setBackgroundDrawable(allBtnbg);

		Button_MMO2 groupBtn = new Button_MMO2(context);

		title = getContext().getString(R.string.MISSION);

		groupBtn.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480,
				title, 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
		StateListDrawable groupBtnbg = new StateListDrawable();
		groupBtnbg.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_32_2));
		groupBtnbg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_32_1));
		groupBtn.setBackgroundDrawable(groupBtnbg);
		leftLayout.addView(groupBtn, p);

		View.OnClickListener leftBtnsListener = new ButtonsListener()
		{
			@Override
			public void onClick(View v)
			{
				super.onClick(v);
				Button b = (Button) ((ViewGroup) v.getParent()).getChildAt(0);
				// Runs after super.onClick has updated the selection, so showAll is true exactly
				// when the first left button is selected.
				showAll = b.isSelected() ? true : false;
				System.out.println("showNpc is :" + showNPC);
				System.out.println("showAll is : " + showAll);
				initPlayer();
			}
		};
		allBtn.setOnClickListener(leftBtnsListener);
		groupBtn.setOnClickListener(leftBtnsListener);
		// Matches showAll's default of true; setSelected does not fire the click listener.
		allBtn.setSelected(true);
		addView(leftLayout, params);

		x = ViewDraw.SCREEN_WIDTH * 70 / 320;
		y = ViewDraw.SCREEN_WIDTH * 58 / 320;
		// The top row spans from x to 8/320 of the width short of the right edge, and each button
		// takes half of it.
		width = ViewDraw.SCREEN_WIDTH - x - ViewDraw.SCREEN_WIDTH * 8 / 320;
		height = ViewDraw.SCREEN_WIDTH * 45 / 320;
		AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(width, height, x, y);

		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(width / 2, height);
		Button_MMO2 npcBtn = new Button_MMO2(context);

		title = "系统人物";

		npcBtn.addViewText(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_HEIGHT * 23 / 480, title,
				1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
		StateListDrawable npcBtnbg = new StateListDrawable();
		npcBtnbg.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_31_2));
		npcBtnbg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_31_1));
		npcBtn.setBackgroundDrawable(npcBtnbg);
		topLayout.addView(npcBtn, p1);
		Button_MMO2 playerBtn = new Button_MMO2(context);

		title = Common.getText(R.string.OTHER_PLAYER);

		playerBtn.addViewText(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_HEIGHT * 23 / 480,
				title, 1, 0, 0, Color.BLACK, Common.TEXT_SIZE_15, true);
		StateListDrawable playerBtnbg = new StateListDrawable();
		playerBtnbg.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_31_2));
		playerBtnbg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_31_1));
		playerBtn.setBackgroundDrawable(playerBtnbg);

		topLayout.addView(playerBtn, p1);
		View.OnClickListener topBtnsListener = new ButtonsListener()
		{
			@Override
			public void onClick(View v)
			{
				super.onClick(v);
				// b is the second top button; the second left button's label becomes the team text
				// when b was clicked and the mission text otherwise, naming the narrower filter
				// used in each mode.
				Button b = (Button) topLayout.getChildAt(1);
				Button_MMO2 cb = (Button_MMO2) leftLayout.getChildAt(1);
				cb.removeAllText();
				if (v == b)
				{
					cb.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480,
							getContext().getString(R.string.TEAM), 1, 0, 0, Color.BLACK,
							Common.TEXT_SIZE_15, true);
				} else
				{
					cb.addViewText(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * 28 / 480,
							getContext().getString(R.string.MISSION), 1, 0, 0, Color.BLACK,
							Common.TEXT_SIZE_15, true);
				}
				// showNPC stays true unless the second top button is now selected.
				showNPC = b.isSelected() ? false : true;
				initPlayer();
			}
		};

		npcBtn.setOnClickListener(topBtnsListener);
		playerBtn.setOnClickListener(topBtnsListener);

		npcBtn.setSelected(true);
		addView(topLayout, params1);
	}

	/**
	 * Full-screen background image; it is added before the other children so it is drawn beneath
	 * them.
	 */
	private void initBG()
	{
		ImageView imgBg = new ImageView(getContext());
		imgBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_56));
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(imgBg, params);
	}

	/**
	 * Rebuilds the grid: clears vect, empties the previous ScrollView, filters World.allModel,
	 * then lays out at most MAX_PLAYER_SIZE entries two per row in a new ScrollView. When
	 * World.allModel is null, the old content is emptied and nothing new is added.
	 */
	public void initPlayer()
	{
		if (vect == null)
			vect = new Vector();
		else
			vect.clear();

		if (contentView != null)
		{
			contentView.removeAllViews();
		}
		MainView.gAction = 0;
		// Inclusive bounding square for player entries, e.g. a player at gx 50 gives 30..70.
		int startGX = World.myPlayer.gx - TARGET_RADIUS;
		int startGY = World.myPlayer.gy - TARGET_RADIUS;
		int endGX = World.myPlayer.gx + TARGET_RADIUS;
		int endGY = World.myPlayer.gy + TARGET_RADIUS;

		int showViewWidth = 0;
		int showViewHeight = 0;
		// Scroll area origin is 72/320 and 109/320 of the screen width; e.g. 320x480 gives x 72, y
		// 109, width 320-72-10 = 238, height 480-55-109+30 = 346.
		int showViewX = ViewDraw.SCREEN_WIDTH * 28 / 320 + ViewDraw.SCREEN_WIDTH * 44 / 320;
		int showViewY = ViewDraw.SCREEN_WIDTH * 65 / 320 + ViewDraw.SCREEN_WIDTH * 44 / 320;
		showViewWidth = ViewDraw.SCREEN_WIDTH - showViewX - ViewDraw.SCREEN_WIDTH * 10/ 320;
		showViewHeight = ViewDraw.SCREEN_HEIGHT
				- ViewDraw.SCREEN_WIDTH * (50 + 5) / 320 - showViewY + ViewDraw.SCREEN_WIDTH * 30 / 320;
		if (World.allModel != null)
		{
			Enumeration e = World.allModel.elements();
			while (e.hasMoreElements())
			{
				Model p = (Model) e.nextElement();
				// Skips the local player, models already gathered and any id that World.isSolderID
				// accepts.
				if (p != World.myPlayer && !vect.contains(p) && !World.isSolderID(p.id))
				{
					if (showNPC)// 可看是这个是玩家还是NPC
					{
						if (!(p instanceof NPC))
						{
							continue;
						}
						NPC npc = (NPC) p;
						// An NPC needs to be valid and visible, to have a sprite or a new mission,
						// and to have a non-empty name or a new mission; with showAll false it
						// also needs at least one checkMissionList entry.
						if (npc.isValidble && npc.isVisible()
								&& (npc.playerSprite != null || npc.isHasNewMission())
								&& (!npc.name.equals("") || npc.isHasNewMission())
								&& (showAll || npc.checkMissionList.size() != 0))
						{
							vect.addElement(p);
						}
					} else
					{
						// In player mode a model must lie inside the square and must not be an
						// NPC; with showAll false it must also report isMember.
						if (p.gx < startGX || p.gx > endGX || p.gy < startGY || p.gy > endGY
								|| p instanceof NPC || (!showAll && !p.isMember()))
						{
							continue;
						}
						vect.addElement(p);
					}
				}
			}

			contentView = new ScrollView(context);
			AbsoluteLayout layout = new AbsoluteLayout(context);
			int playerNum = vect.size();
			if (playerNum > MAX_PLAYER_SIZE)
				playerNum = MAX_PLAYER_SIZE;
			for (int i = 0; i < playerNum; i++)
			{
				Model p = (Model) vect.elementAt(i);
				// Two columns filled left to right, e.g. index 5 gives row 2, col 1.
				int row = i / 2;
				int col = i % 2;

				// Called for p before its playerSprite is turned into a bitmap; a model whose
				// bitmap is null gets no views, and its cell stays empty because positions come
				// from i.
				Model.getPreviewSprite(p);

				Bitmap playerMap = ViewDraw.createSpriteBitmap(p.playerSprite);

				if (playerMap != null)
				{
					ImageView playerView = new ImageView(context);
					Drawable playerdrawable = new BitmapDrawable(playerMap);

					playerView.setImageDrawable(playerdrawable);
					// The id is the index into vect that the click handler uses to look the model
					// up.
					playerView.setId(i);
					playerView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Common.play(1, 0);
							// In NPC mode the tap marks the NPC's pixel position as pressed,
							// starts movement toward it and sends action 2; otherwise it records
							// the target id, sets view type 1, sends World's browse request and
							// sets loading state 41.
							int i = v.getId();

							if (vect != null && i >= -1 && i <= vect.size())
							{
								Model p = (Model) vect.elementAt(i);
								if (p != null)
								{
									if (showNPC && p instanceof NPC)// 可看是这个是玩家还是NPC
									{
										MainView.isPress = true;
										MainView.pressNPCgx = p.px;
										MainView.pressNPCgy = p.py;
										MainView.pointerMoveHandler(World.myPlayer, p.px, p.py, true);
										NearbyPlayerView.this.notifyLayoutAction(2);
									} else
									{
										MainView.gTarget = p.id;
										MainView.viewType = 1;
										String reqStr = World.requestBrowsePlayerInfo(p.id);
										World.doSend(reqStr);
										MainView.setLoadingConnState(41);
									}
								}
							}
						}
					});
					// Mission marker at the cell's top-left corner; this branch only runs in NPC
					// mode, where every model in vect is an NPC, so the cast holds.
					if (showNPC && ((NPC) p).checkMissionList.size() > 0)
					{
						ImageView imag = new ImageView(context);
						imag.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.e4));
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 15 / 320,
								ViewDraw.SCREEN_WIDTH * 20 / 320, ((playerMap.getWidth()) * col + 6 * col)
										* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row
										* ViewDraw.SCREEN_WIDTH / 320));
						layout.addView(imag, params);
					}
					// Cell position in 320-wide units scaled by SCREEN_WIDTH/320: x = (bitmap
					// width + 6) * col, y = (bitmap height + 50) * row. E.g. a 60x80 bitmap at
					// index 3 on a 480-wide screen: x = 66*480/320 = 99, y = 130*480/320 = 195,
					// size 90x120.
					params = new AbsoluteLayout.LayoutParams(playerMap.getWidth()
							* ViewDraw.SCREEN_WIDTH / 320, playerMap.getHeight() * ViewDraw.SCREEN_WIDTH
							/ 320, ((playerMap.getWidth()) * col + 6 * col) * ViewDraw.SCREEN_WIDTH / 320,
							((playerMap.getHeight() + 50) * row * ViewDraw.SCREEN_WIDTH / 320));
					layout.addView(playerView, params);

					//玩家等级
					TextView lvText = new TextView(context);
					lvText.setText(Common.getText(R.string.ATTRIBUTE_740) + ":" + p.level);

					// Becomes 20 once any team, shop or battle icon is placed in the row at 95,
					// pushing the level and name text down by 20 units below the icons.
					int statusHeight = 0;
					// 对方团队
					if (World.myPlayer != null && !p.isSolo()
							&& p.leader != World.myPlayer.leader)
					{
						ImageView otherTeamView = new ImageView(context);
						int otherTeamRes = 0;
						if (p == p.leader)
						{
							otherTeamRes = R.drawable.teamleader_2;// 对方队长
							otherTeamView.setImageResource(otherTeamRes);
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
									ViewDraw.SCREEN_WIDTH * 18 / 320, ((playerMap.getWidth())
											* col + 6 * col + 20)
											* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95)
											* ViewDraw.SCREEN_WIDTH / 320);
							layout.addView(otherTeamView, params);
						} else
						{
							otherTeamRes = R.drawable.teamate2;// 对方队员
							otherTeamView.setImageResource(otherTeamRes);
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
									ViewDraw.SCREEN_WIDTH * 18 / 320, ((playerMap.getWidth())
											* col + 6 * col + 20)
											* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95)
											* ViewDraw.SCREEN_WIDTH / 320);
							layout.addView(otherTeamView, params);
						}
						if (statusHeight == 0)
						{
							statusHeight = 20;
						}
					}
					// 自己团队
					if (World.myPlayer != null && World.myPlayer.leader != null)
					{
						ImageView teamView = new ImageView(context);
						int teamRes = 0;
						if (p == World.myPlayer.leader)
						{ // 自己队长
							teamRes = R.drawable.teamleader_1;
							teamView.setImageResource(teamRes);
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
									ViewDraw.SCREEN_WIDTH * 18 / 320, ((playerMap.getWidth())
											* col + 6 * col + 20)
											* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95)
											* ViewDraw.SCREEN_WIDTH / 320);
							layout.addView(teamView, params);
						} else if (World.myPlayer.leader == p.leader)
						{ // 自己队员
							teamRes = R.drawable.teamate1;
							teamView.setImageResource(teamRes);
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
									ViewDraw.SCREEN_WIDTH * 18 / 320, ((playerMap.getWidth())
											* col + 6 * col + 20)
											* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95)
											* ViewDraw.SCREEN_WIDTH / 320);
							layout.addView(teamView, params);
						}
						if (statusHeight == 0
								&& (p == World.myPlayer.leader || World.myPlayer.leader == p.leader))
						{
							statusHeight = 20;
						}
					}
					// 商店模式
					if (p.mode == 3)
					{
						ImageView shopView = new ImageView(context);
						int shopRes = R.drawable.player_shop;
						shopView.setImageResource(shopRes);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320,
								ViewDraw.SCREEN_WIDTH * 18 / 320, ((playerMap.getWidth())
										* col + 6 * col + 40)
										* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95)
										* ViewDraw.SCREEN_WIDTH / 320);
						layout.addView(shopView, params);
						if (statusHeight == 0)
						{
							statusHeight = 20;
						}
					}
					// 进入战斗模式
					if (p.isBattleMode())
					{
						ImageView battleView = new ImageView(context);
						int battleRes = R.drawable.fight_status;
						// Mode 2 shows the watch image in place of the fight image, at x offset
						// 50.
						if (p.mode == 2)
						{
							battleRes = R.drawable.watch_status;
						}
						battleView.setImageResource(battleRes);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320,
								ViewDraw.SCREEN_WIDTH * 18 / 320, ((playerMap.getWidth())
										* col + 6 * col + 50)
										* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95)
										* ViewDraw.SCREEN_WIDTH / 320);
						layout.addView(battleView, params);
						if (statusHeight == 0)
						{
							statusHeight = 20;
						}
					}

					lvText.setTextColor(Color.RED);
					lvText.setGravity(Gravity.CENTER);
					lvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
							* 100 / 320, ViewGroup.LayoutParams.WRAP_CONTENT,
							((playerMap.getWidth()) * col + 6 * col + 5)
									* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 95 + statusHeight)
									* ViewDraw.SCREEN_WIDTH / 320);
					// The level label only appears in player mode; NPC cells show just the name,
					// which sits 15 units lower at 110.
					if (!showNPC)
					{
						layout.addView(lvText, params);
					}

					//玩家名稱
					TextView nameText = new TextView(context);
					nameText.setText(p.name);
					nameText.setTextColor(Color.BLACK);
					nameText.setGravity(Gravity.CENTER);
					nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100 / 320,
							ViewGroup.LayoutParams.WRAP_CONTENT, ((playerMap.getWidth())
									* col + 6 * col + 5)
									* ViewDraw.SCREEN_WIDTH / 320, ((playerMap.getHeight() + 50) * row + 110 + statusHeight)
									* ViewDraw.SCREEN_WIDTH / 320);
					layout.addView(nameText, params);
				}

			}

			contentView.addView(layout);

			params = new AbsoluteLayout.LayoutParams(showViewWidth, showViewHeight, showViewX,
					showViewY);
			addView(contentView, params);

		}
	}

	@Override
	public void clean()
	{

	}

	/**
	 * Steps each non-null sprite's animation, then draws it at the x, y from the rect with the
	 * same index; null sprites are skipped but still use up their index, which keeps the two lists
	 * paired.
	 */
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint)
	{
		for (int i = 0; i < nearbyPlayerSprites.size(); i++)
		{
			
			GameSprite playerSprite = nearbyPlayerSprites.get(i);
			int[] playerSpriteRect = (int[]) nearbyPlayerSpritesRect.get(i);
			if (playerSprite != null)
			{
				playerSprite.action();
				playerSprite.draw(canvas, playerSpriteRect[0], playerSpriteRect[1], mPaint);
			}
		}
	}

	/**
	 * Returns null; this panel supplies no action text.
	 */
	@Override
	public String getActionText()
	{
		return null;
	}

	/**
	 * Key input is ignored; the panel responds only to view clicks.
	 */
	@Override
	public void handleKey(int key, int pressingkey)
	{

	}

	@Override
	public void logic()
	{

	}

}
