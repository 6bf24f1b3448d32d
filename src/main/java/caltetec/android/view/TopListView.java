/*
 * Builds a leaderboard screen from absolutely positioned children, each placed at SCREEN_WIDTH * n
 * / 320 so a 320-wide layout scales to any screen. The screen has a caption and the player's own
 * rank, a row of tab buttons, a column header and a ListView of PlayerOnTopList rows. Tab and
 * footer clicks only call notifyLayoutAction with an action code. Results come back through
 * addTopList, which appends a page, and setTextViewText, which relabels the captions and columns
 * for the list type. World.isSpannedArena is read at build time and on each update; in arena mode
 * it changes labels, hides two tabs, forces the ordinary row layout and uses isLastInfo to block
 * row clicks.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerOnTopList;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Layout coordinates are scaled from a 320-unit width. On a 480-pixel-wide screen, 160/320 is 240,
 * the horizontal centre.
 */
public class TopListView extends MMO2LayOut {
	/**
	 * List type codes stored in topListType and passed to the adapter. The personal list uses the
	 * literal 4 throughout and has no constant here.
	 */
	public final static int ORDINARY_LIST = 1;
	public final static int FIRST_KILL_LIST = 2;
	public final static int PET_LIST = 3;
	/**
	 * Action codes passed to notifyLayoutAction. The literals 500 and 600 sent from the name
	 * column header are not among them.
	 */
	public final static int ACTION_GET_ORDINARY_TOP_LIST = 42;
	public final static int ACTION_GET_FIRSTKILL_TOP_LIST = 43;
	public final static int ACTION_GET_PET_TOP_LIST = 44;
	public final static int ACTION_FILTER_FIRSTKILL = 45;
	public final static int ACTION_GET_MORE_TOPLIST = 46;
	public final static int ACTION_PLAYER_INFO = 47;
	public final static int ACTION_GET_PERSON_TOP_LIST = 48;
	/**
	 * Page size. addTopList treats a page of exactly this many rows as a sign that more may
	 * follow.
	 */
	public final static int TOP_LIST_SIZE = 20;
	public int topListType = ORDINARY_LIST;//记录当前显示类型（普通or首杀or宠物)
	public int listSort = 0;//首杀排行榜时用的，显示的是总数还是打首时间
	/**
	 * Written by addTopList. It is still false while the constructor runs, so the initial footer
	 * starts hidden.
	 */
	public boolean hasMoreTopList = false;
	/**
	 * 竞技场时，标记此排行信息为上周或者本周
	 */
	public boolean isLastInfo = false;

	/**
	 * Decoded once when the class loads and shared by every instance. drawLayout skips it if
	 * decoding returned null.
	 */
	private static final Bitmap background = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_2_1);
	private Context context;

	private AbsoluteLayout layoutContainer = null;
	/**
	 * Scratch field reused for each child. addView takes the object that is current at the call,
	 * so each child needs a fresh instance before its addView.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private ScrollForeverTextView textInfo;
	private TextView textRank;
	private TextView textPoint;

	private ImageView infoBar;
	private BorderTextView borderText;
	private TextView textViewA;
	private TextView textViewB;
	private TextView textViewC;
	private TextView textViewD;

	public Player model;
	private ArrayList<PlayerOnTopList> topList = new ArrayList<PlayerOnTopList>();//全部显示的玩家信息
	private TopListAdapter tAdapter = null;
	private View topListFooterView = null;
	private int topListTopItem = 0;

	private ListView lvPlayer = null;

	/**
	 * textWidth and paint are used only to measure text for centering: x = SCREEN_WIDTH * 160 /
	 * 320 - textWidth / 2.
	 */
	private int textWidth = 0;
	private Paint paint = new Paint();

	/**
	 * Rebuilds the rank line from MainView.myRank. A rank of 1000 or less is shown between two
	 * fixed fragments; for example, 37 gives DI + "37" + MING. A higher rank shows a single fixed
	 * text. addTopList calls this in arena mode.
	 */
	public void updateMyPkRank() {
		// The view is removed first because adding a view that already has a parent throws
		// IllegalStateException. Re-adding it is also how new position params take effect.
		removeView(textRank);

		textRank.setSingleLine(true);
		if (MainView.myRank <= 1000) {
			textRank.setText(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING,
					paint);
		} else {
			textRank.setText(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K, paint);
		}
		textRank.setTextColor(Color.BLACK);
		textRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);

		// Centred below the caption. For example, a width of 480 with text 100 pixels wide gives x
		// = 240 - 50 = 190 and y = 480 * 115 / 320 = 172.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth / 2, ViewDraw.SCREEN_WIDTH * 115 / 320);
		addView(textRank, params);
	}

	/**
	 * Builds every child in a fixed order. World.myPlayer must already be set, and
	 * World.isSpannedArena at this moment decides labels and which tabs exist.
	 */
	public TopListView(Context context, short _type) {
		super(context, _type);
		this.context = context;
		layoutContainer = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320);
		addView(layoutContainer);
		// Measuring size for the caption. It is switched to PAINT_TEXT_SIZE_16 before the header
		// title is measured.
		paint.setTextSize(ViewDraw.SCREEN_WIDTH * 15 / 320);

		textInfo = new ScrollForeverTextView(context);
		// Outside the arena a fixed caption is shown. In the arena the player's pkFraction is
		// appended after a colon.
		if (!World.isSpannedArena) {
			textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_ORDINARY_RANK);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_ORDINARY_RANK, paint);
		} else {
			textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_PK_RANK + ":" + World.myPlayer.pkFraction);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_PK_RANK, paint);
		}
		textInfo.setTextColor(Color.BLACK);
		textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 160
				/ 320 - textWidth / 2, ViewDraw.SCREEN_WIDTH * 80 / 320);
		addView(textInfo, params);

		// Created here but not added until updateMyPkRank or setTextViewText places it.
		textRank = new TextView(context);
		if (World.isSpannedArena) {
			textPoint = new TextView(context);
		}

		LinearLayout contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Each button gets its own StateListDrawable, because a Drawable tracks the state and
		// bounds of a single view.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));

		Button button = new Button(context);
		button.setTextColor(Color.BLACK);

		if (World.isSpannedArena) {
			button.setText(AndroidText.TEXT_PK_LAST_TOP_LIST);
		} else {
			button.setText(AndroidText.TEXT_ORDINARY_TOP_LIST);
		}
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(sld);
		button.setGravity(Gravity.CENTER);

		// In the arena this tab shows last week's PK list and sets isLastInfo, so row clicks are
		// ignored. Every tab resets MainView.sort to 0 before requesting.
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (World.isSpannedArena) {
					isLastInfo = true;
				}
				MainView.sort = 0;
				notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
			}
		});
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		contentLayout.addView(button);

		StateListDrawable sld1 = new StateListDrawable();
		sld1.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		sld1.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));

		button = new Button(context);
		button.setTextColor(Color.BLACK);
		if (World.isSpannedArena) {
			button.setText(AndroidText.TEXT_PK_TOP_LIST);
		} else {
			button.setText(AndroidText.TEXT_FIRSTKILL_TOP_LIST);
		}
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(sld1);
		button.setGravity(Gravity.CENTER);

		// In the arena this tab shows the current PK list and clears isLastInfo. Otherwise it
		// requests the first-kill list.
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (World.isSpannedArena) {
					isLastInfo = false;
				}
				MainView.sort = 0;
				notifyLayoutAction(ACTION_GET_FIRSTKILL_TOP_LIST);
			}
		});
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		contentLayout.addView(button);
		StateListDrawable sld2 = new StateListDrawable();
		sld2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		sld2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));

		Button button1 = new Button(context);
		button1.setTextColor(Color.BLACK);
		button1.setText(AndroidText.TEXT_PET_TOP_LIST);
		button1.setPadding(0, 0, 0, 0);
		button1.setBackgroundDrawable(sld2);
		button1.setGravity(Gravity.CENTER);

		// The pet tab leaves isLastInfo unchanged.
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				MainView.sort = 0;
				notifyLayoutAction(ACTION_GET_PET_TOP_LIST);
			}
		});
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		// Params for the whole tab row are computed here but only applied at the addView after the
		// last button.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 3
				/ 320, ViewDraw.SCREEN_WIDTH * 135 / 320);
		// The pet and personal tabs are added only outside the arena, so the arena row holds two
		// buttons.
		if (!World.isSpannedArena) {
			contentLayout.addView(button1);
		}

		// 显示个人排行榜
		StateListDrawable sld3 = new StateListDrawable();
		sld3.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		sld3.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));

		button = new Button(context);
		button.setTextColor(Color.BLACK);
		button.setText(getResources().getString(R.string.TOP_LIST_PERSON));
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(sld3);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (World.isSpannedArena) {
					isLastInfo = false;
				}
				MainView.sort = 0;
				notifyLayoutAction(ACTION_GET_PERSON_TOP_LIST);
			}
		});
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		if (!World.isSpannedArena) {
			contentLayout.addView(button);
		}
		addView(contentLayout, params);

		// 表头
		infoBar = new ImageView(context);
		infoBar.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 170 / 320);
		addView(infoBar, params);

		// Header title is measured at size 16 and centred on SCREEN_HALF_WIDTH.
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK, paint);

		borderText = new BorderTextView(context, 2, 0, 0xFFFFFF);
		if (World.isSpannedArena) {
			borderText.setText(AndroidText.TEXT_TOP_LIST_PK_RANK);
		} else {
			borderText.setText(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK);
		}
		borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
				- textWidth / 2, ViewDraw.SCREEN_WIDTH * 173 / 320);
		addView(borderText, params);
		// 列名
		textViewA = new TextView(context);
		textViewA.setText(AndroidText.TEXT_TOP_LIST_RANK);
		textViewA.setTextColor(Color.BLACK);
		textViewA.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20
				/ 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
		addView(textViewA, params);
		textViewB = new TextView(context);
		textViewB.setText(AndroidText.TEXT_TOP_LIST_NAME);
		textViewB.setSingleLine();
		textViewB.setTextColor(Color.BLACK);
		textViewB.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		// A click on the name header acts by list type. First-kill sends the filter action outside
		// the arena, type 4 sends 500 outside the arena, and pet sends 600 in either mode. The
		// ordinary list ignores the click.
		textViewB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (topListType == FIRST_KILL_LIST) {
					if (!World.isSpannedArena) {
						notifyLayoutAction(ACTION_FILTER_FIRSTKILL);
					}
				} else if (topListType == 4) {
					if (!World.isSpannedArena) {
						notifyLayoutAction(500);
					}
				} else if (topListType == PET_LIST) {
					if (!World.isSpannedArena) {
						;
					}
					notifyLayoutAction(600);
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 70
				/ 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
		addView(textViewB, params);
		textViewC = new TextView(context);
		textViewC.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
		textViewC.setTextColor(Color.BLACK);
		textViewC.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 167
				/ 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
		addView(textViewC, params);
		textViewD = new TextView(context);
		textViewD.setText(AndroidText.TEXT_TOP_LIST_JOB);
		textViewD.setTextColor(Color.BLACK);
		textViewD.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 266
				/ 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
		addView(textViewD, params);

		// drawLayout animates whatever model holds. That is the player by default, and
		// setTextViewText switches it to the pet for the pet list.
		model = World.myPlayer;
		tAdapter = new TopListAdapter(context, topList, ORDINARY_LIST);
		lvPlayer = new ListView(context);

		// 添加List尾，显示更多玩家信息
		topListFooterView = buildTopListFooter();
		lvPlayer.setDividerHeight(0);
		lvPlayer.setCacheColorHint(Color.GRAY);
		lvPlayer.addFooterView(topListFooterView);
		// The footer is hidden rather than removed, so it still takes up a row until
		// setTopListFooter removes it.
		if (!hasMoreTopList) {
			topListFooterView.setVisibility(View.INVISIBLE);
		}

		lvPlayer.setAdapter(tAdapter);
		// Records the first visible row so setTopList can restore the scroll position after
		// replacing the adapter.
		lvPlayer.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				topListTopItem = firstVisibleItem;
			}
		});
		// The list starts at 227/320 of the width and its height is the screen height minus
		// 230/320 of the width, so it runs to the bottom. A 480x800 screen gives height 800 - 345
		// = 455.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
				* 230 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 227 / 320);
		addView(lvPlayer, params);
	}

	/**
	 * No per-frame logic: the screen changes only through clicks and incoming data.
	 */
	public void logic() {
	}

	/**
	 * Stretches the background into the band from 48/320 to 227/320 of the width. Then it turns
	 * the model to direction 1, advances its sprite one step and draws it at (55, 140)/320. Each
	 * call moves the animation forward.
	 */
	public void drawLayout(Canvas canvas, int left, int top, Paint paint) {
		if (background != null)
			canvas.drawBitmap(background, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH * 320 / 320,
					ViewDraw.SCREEN_WIDTH * 227 / 320), paint);
		if (model != null) {
			model.setDir((byte) 1);
			model.playerSprite.action();
			model.playerSprite.draw(canvas, ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 140 / 320, paint);

		}
	}

	public void handleKey(int key, int pressingkey) {
	}

	/**
	 * Supplies no action text.
	 */
	public String getActionText() {
		return null;
	}

	public void clean() {
	}

	/**
	 * Adds one page of results. isFirst empties the list and resets the saved scroll row. Each
	 * element must be a PlayerOnTopList, or the cast throws. Exactly 20 rows shows the footer; 13
	 * rows hides it. A last page of exactly 20 still shows the footer, and the next request's
	 * empty page then removes it.
	 */
	public void addTopList(Vector result, int topListType, boolean isFirst) {

		boolean hasMore = false;
		if (isFirst) {
			topList.clear();
			topListTopItem = 0;
		}
		int size = result.size();
		for (int i = 0; i < size; i++) {
			this.topList.add((PlayerOnTopList) result.get(i));
		}
		if (size == TOP_LIST_SIZE) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		hasMoreTopList = hasMore;
		// The footer is rebuilt before the adapter is swapped, so its stripe parity uses the
		// updated row count.
		setTopListFooter(hasMore);
		// The adapter gets a shallow clone, so later appends to topList do not change its backing
		// list while it is attached.
		setTopList((List) topList.clone(), topListType);

		if (World.isSpannedArena) {
			updateMyPkRank();
		}

	}

	/**
	 * Always drops the current footer. When more rows may exist, it builds a new one so the
	 * footer's stripe follows the new row count.
	 */
	private void setTopListFooter(boolean hasMoreTopList) {
		lvPlayer.removeFooterView(topListFooterView);
		if (hasMoreTopList) {
			topListFooterView = buildTopListFooter();
			lvPlayer.addFooterView(topListFooterView);
		}
	}

	/**
	 * Replaces the adapter on every call. In the arena the row layout is always ORDINARY_LIST
	 * whatever type is passed. setSelection restores the saved top row, which is 0 after a first
	 * page.
	 */
	public void setTopList(List topList, int topListType) {
		if (!World.isSpannedArena) {
			tAdapter = new TopListAdapter(context, topList, topListType);
		} else {
			tAdapter = new TopListAdapter(context, topList, ORDINARY_LIST);
		}
		lvPlayer.setAdapter(tAdapter);
		lvPlayer.setSelection(topListTopItem);
	}

	/**
	 * Relabels the screen for a list type. sort is kept in listSort for getView. A null sortChoose
	 * means the unfiltered titles; a non-null one is built into the titles. borderText and
	 * textInfo are removed and re-added with new centring. After the switch, type 4 gets its own
	 * titles and the rank line is always rebuilt.
	 */
	public void setTextViewText(int topListType, int sort, String sortChoose) {
		listSort = sort;
		removeView(borderText);
		textInfo.setSingleLine();

		switch (topListType) {
		case ORDINARY_LIST:
			removeView(textInfo);
			paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
			String ordinary_text;
			if (World.isSpannedArena) {
				ordinary_text = Common.getText(R.string.RANK_TIPS_TOP_LIST);
			} else {
				ordinary_text = AndroidText.TEXT_TOP_LIST_MY_ORDINARY_RANK;
			}
			textInfo.setText(ordinary_text);
			textWidth = ViewDraw.getTextWidth(ordinary_text, paint);
			textInfo.setTextColor(Color.BLACK);
			textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth / 2, ViewDraw.SCREEN_WIDTH * 80 / 320);
			addView(textInfo, params);

			paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK, paint);

			borderText = new BorderTextView(context, 2, 0, 0xFFFFFF);
			borderText.setText(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK);
			borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, ViewDraw.SCREEN_WIDTH * 173 / 320);
			addView(borderText, params);

			textViewB.setText(AndroidText.TEXT_TOP_LIST_NAME);

			textViewC.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
			textViewD.setText(AndroidText.TEXT_TOP_LIST_JOB);
			model = World.myPlayer;
			break;
		case FIRST_KILL_LIST:
		// The personal list falls through into the first-kill setup, and its titles are replaced
		// after the switch.
		case 4:
			removeView(textInfo);
			paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			// Without a filter the default caption and title are centred. With a filter, the
			// caption is built around sortChoose and shown in a fixed 120/320-wide box at x =
			// 100/320. It scrolls as a marquee with unlimited repeats (-1).
			if (sortChoose == null) {
				String first_text;
				if (World.isSpannedArena) {
					first_text = Common.getText(R.string.RANK_TIPS_TOP_LIST);
				} else {
					first_text = AndroidText.TEXT_TOP_LIST_MY_FIRSTKILL_RANK;
				}
				textInfo.setText(first_text);
				textWidth = ViewDraw.getTextWidth(first_text, paint);
				textInfo.setTextColor(Color.BLACK);
				textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth / 2, ViewDraw.SCREEN_WIDTH * 80 / 320);
				addView(textInfo, params);
				textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_FIRSTKILL_RANK, paint);
				borderText = new BorderTextView(context, 2, 0, 0xFFFFFF);
				borderText.setText(AndroidText.TEXT_TOP_LIST_FIRSTKILL_RANK);

			} else {
				String titleTemp = AndroidText.TEXT_TOP_LIST_KILL + sortChoose + AndroidText.TEXT_TOP_LIST_LIST;
				textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_FIRSTKILL + sortChoose + AndroidText.TEXT_TOP_LIST_RANK);
				textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_FIRSTKILL + sortChoose + AndroidText.TEXT_TOP_LIST_RANK, paint);
				textInfo.setTextColor(Color.BLACK);
				textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);

				textInfo.setFocusable(true);
				textInfo.setSingleLine(true);
				textInfo.setEllipsize(TruncateAt.MARQUEE);
				textInfo.setMarqueeRepeatLimit(-1);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 120 / 320, LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 80 / 320);
				addView(textInfo, params);

				textWidth = ViewDraw.getTextWidth(titleTemp, paint);
				borderText = new BorderTextView(context, 2, 0, 0xFFFFFF);
				borderText.setText(titleTemp);
			}
			borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, ViewDraw.SCREEN_WIDTH * 173 / 320);
			addView(borderText, params);

			// The filter hint is rendered through Html.fromHtml, underlined in red next to the
			// column name. It marks the header whose click listener sends the filter action.
			textViewB.setText(
					Html.fromHtml(AndroidText.TEXT_TOP_LIST_NAME + "<u><font color='#ff0000'>" + "("
							+ AndroidText.TEXT_TOP_LIST_FILTER + ")" + "</font></u>")
					);
			textViewB.setSingleLine();
			// A listSort of 0 shows totals. Any other value shows first-kill times, and getView
			// reads the same flag for each row.
			if (listSort == 0) {
				textViewC.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
			} else {
				textViewC.setText(AndroidText.TEXT_TOP_LIST_FIRSTKILL_TIME);
			}

			textViewD.setText(AndroidText.TEXT_TOP_LIST_JOB);
			model = World.myPlayer;
			break;
		case PET_LIST:
			removeView(textInfo);
			textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_PET_RANK);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_PET_RANK, paint);
			textInfo.setTextColor(Color.BLACK);
			textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth / 2, ViewDraw.SCREEN_WIDTH * 80 / 320);
			addView(textInfo, params);
			paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			removeView(borderText);
			String tempPet;
			if (sortChoose == null)
				tempPet = AndroidText.TEXT_TOP_LIST_PET_RANK;
			else
				tempPet = sortChoose;
			textWidth = ViewDraw.getTextWidth(tempPet, paint);
			borderText = new BorderTextView(context, 2, 0, 0xFFFFFF);
			borderText.setText(tempPet);
			borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, ViewDraw.SCREEN_WIDTH * 173 / 320);
			addView(borderText, params);
			textViewB.setText(
					Html.fromHtml(AndroidText.TEXT_TOP_LIST_PET_NAME + "<u><font color='#ff0000'>" + "("
							+ AndroidText.TEXT_TOP_LIST_FILTER + ")" + "</font></u>")
					);
			textViewB.setSingleLine();

			textViewC.setText(AndroidText.TEXT_TOP_LIST_PET_OWNER_NAME);
			textViewD.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
			// The model switches to the player's pet, so drawLayout animates the pet on this list.
			model = (Player) ((Player) World.myPlayer).pet;
			break;
		default:
			break;
		}
		// Personal-list titles: the default string when there is no filter, otherwise sortChoose
		// followed by the list suffix. The caption is centred by gravity, and columns C and D
		// become total and level.
		if (topListType == 4) {
			removeView(borderText);
			String tempPerson;
			if (sortChoose == null)
				tempPerson = getResources().getString(R.string.TOP_LIST_PERSON);
			else
				tempPerson = sortChoose + AndroidText.TEXT_TOP_LIST_LIST;
			textWidth = ViewDraw.getTextWidth(tempPerson, paint);
			borderText = new BorderTextView(context, 2, 0, 0xFFFFFF);
			borderText.setText(tempPerson);
			borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, ViewDraw.SCREEN_WIDTH * 173 / 320);
			addView(borderText, params);
			if (sortChoose == null)
				textInfo.setText(getResources().getString(R.string.TOP_LIST_MY_OWNER_RANK));
			else
				textInfo.setText(Common.getText(R.string.TOP_LIST_MY_OWNER_RANK_2, sortChoose));
			textInfo.setGravity(Gravity.CENTER);
			textViewC.setText(getResources().getString(R.string.TOP_LIST_TOTAL));
			textViewD.setText(getResources().getString(R.string.TOP_LIST_LEVEL));
		}

		// Same rank rebuild as updateMyPkRank. Width is measured with the paint size last set in
		// the switch branch.
		removeView(textRank);
		textRank.setSingleLine(true);
		if (MainView.myRank <= 1000) {
			textRank.setText(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING,
					paint);
		} else {
			textRank.setText(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K);
			textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K, paint);
		}
		// A rank of -1 also passes the 1000 check above. On the pet list it is then overwritten by
		// a fixed message.
		if (MainView.myRank == -1 && topListType == PET_LIST) {
			textRank.setText("您没有携带宠物");
			textWidth = ViewDraw.getTextWidth("您没有携带宠物", paint);
		}
		textRank.setTextColor(Color.BLACK);
		textRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 160
				/ 320 - textWidth / 2, ViewDraw.SCREEN_WIDTH * 115 / 320);
		addView(textRank, params);
	}

	/**
	 * Rows are built in code, so the resource id passed to super is 0. The row count comes from
	 * the list passed to super, while getView reads each row by position from the outer topList.
	 */
	public class TopListAdapter extends ArrayAdapter {
		int topListType;

		public TopListAdapter(Context context, List lister, int topListType) {
			super(context, 0, lister);
			this.topListType = topListType;
		}

		/**
		 * Handles a row click. A position at or beyond topList.size requests more rows. isLastInfo
		 * blocks the click otherwise. A pet row requests pet info with viewType 1 and loading
		 * state 43. Type 1, 2 and 4 rows request player info with viewType 3 and state 41.
		 */
		class ListOnClickListener implements OnClickListener {
			private int _position;

			ListOnClickListener(int pos) {
				_position = pos;
			}

			public void onClick(View v) {
				// Checked before isLastInfo, so a request for more rows still goes through on last
				// week's list.
				if (_position >= topList.size()) {
					notifyLayoutAction(ACTION_GET_MORE_TOPLIST);
				} else if (isLastInfo) {
					return;
				} else {
					MainView.gTarget = ((PlayerOnTopList) topList.get(_position)).playerId;
					switch (topListType) {
					case PET_LIST:
						int petid = ((PlayerOnTopList) topList.get(_position)).petId;
						MainView.viewType = 1;
						String url = World.requestBrowsePetInfoFromTopList(MainView.gTarget, petid);
						World.doSend(url);
						MainView.setLoadingConnState(43);
						break;
					case 1:
					case 2:
					case 4:

						MainView.viewType = 3;
						String reqStr = World.requestBrowsePlayerInfoFromTopList(((PlayerOnTopList) topList.get(_position)).playerId);
						World.doSend(reqStr);
						MainView.setLoadingConnState(41);
						break;
					default:
						break;
					}
				}
			}
		}

		/**
		 * A recycled row keeps its four cells through the holder in its tag, so only a new row
		 * builds its layout. Backgrounds alternate by position: even rows use list_2_2, odd rows
		 * list_2_1, and a pressed row list_2_3.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			PlayerOnTopList player = topList.get(position);

			TopListViewHolder holder = null;
			if (convertView == null) {
				holder = new TopListViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(TopListView.this.context);
				holder.layout = layout;
				AbsoluteLayout.LayoutParams p=null;

				TextView tvPRank = new TextView(TopListView.this.context);
				tvPRank.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
				tvPRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				p = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 21 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(tvPRank, p);
				holder.tvPOne = tvPRank;

				ScrollForeverTextView tvPName = new ScrollForeverTextView(TopListView.this.context);
				tvPName.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
				tvPName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvPName.setSingleLine(true);
				tvPName.setEllipsize(TruncateAt.MARQUEE);
				tvPName.setMarqueeRepeatLimit(-1);
				p = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 80 / 320, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 64 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(tvPName, p);
				holder.tvPTwo = tvPName;

				ScrollForeverTextView tvPPoint = new ScrollForeverTextView(TopListView.this.context);
				tvPPoint.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
				tvPPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvPPoint.setSingleLine(true);
				tvPPoint.setEllipsize(TruncateAt.MARQUEE);
				tvPPoint.setMarqueeRepeatLimit(-1);
				p = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 80 / 320, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 163 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(tvPPoint, p);
				holder.tvPThree = tvPPoint;

				TextView tvPJob = new TextView(TopListView.this.context);
				tvPJob.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
				tvPJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				p = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* 261 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
				layout.addView(tvPJob, p);
				holder.tvPFour = tvPJob;

				layout.setPadding(0, ViewDraw.SCREEN_WIDTH * 5 / 320, 0, ViewDraw.SCREEN_WIDTH * 5 / 320);

				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (TopListViewHolder) convertView.getTag();
			}

			// A new drawable is made on every bind, because a recycled row can move between even
			// and odd positions.
			StateListDrawable sld = new StateListDrawable();
			if (position % 2 == 0) {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(sld);
			holder.tvPOne.setText(player.rank + "");
			// Pet rows show pet name, owner and total. Types 1, 2 and 4 show the name, then total
			// or first-kill time by listSort. The level is replaced by job text for jobs 1 to 6,
			// and any other job keeps the number.
			switch (topListType) {
			case PET_LIST:
				holder.tvPTwo.setText(player.petName);
				holder.tvPThree.setText(player.playerName);
				holder.tvPFour.setText(player.total + "");
				break;
			case 1:
			case 2:
			case 4:
				holder.tvPTwo.setText(player.playerName);
				if (listSort == 0)// 首杀排行榜时用的
					holder.tvPThree.setText(player.total + "");
				else
					holder.tvPThree.setText(player.firstKillTime);

				holder.tvPFour.setText(player.level + "");
				switch (player.playerJob) {
				case 1:
					holder.tvPFour.setText(AndroidText.TEXT_JOB_WARRIOR);
					break;
				case 2:
					holder.tvPFour.setText(AndroidText.TEXT_JOB_RANGER);
					break;
				case 3:
					holder.tvPFour.setText(AndroidText.TEXT_JOB_WIZARD);
					break;
				case 4:
					holder.tvPFour.setText(AndroidText.TEXT_JOB_HUNTER);
					break;
				case 5:
					holder.tvPFour.setText(AndroidText.TEXT_JOB_SHAMAN);
					break;
				case 6:
					holder.tvPFour.setText(AndroidText.TEXT_JOB_ARTIFICER);
					break;
				default:
					break;
				}
				// Personal rows then show total and level whatever listSort or the job says.
				if (topListType == 4) {
					holder.tvPThree.setText(player.total + "");
					holder.tvPFour.setText(player.level + "");
				}
				break;
			default:
				break;
			}

			// A new listener is set on every bind so a recycled row reports its current position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;

		}
		
	}
	

	/**
	 * Builds the footer row that requests more rows. Its stripe is picked from topList.size
	 * parity, and the footer sits at that position. With 20 rows it is at even position 20 and
	 * uses list_2_2, the same as row 0.
	 */
	private View buildTopListFooter() {
		StateListDrawable sld1 = new StateListDrawable();
		if (topList.size() % 2 == 0) {
			sld1.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld1.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		} else {
			sld1.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld1.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}
		TextView tvMorePlayer = new TextView(context);
		tvMorePlayer.setBackgroundDrawable(sld1);
		tvMorePlayer.setText(AndroidText.TEXT_TOP_LIST_MORE);
		tvMorePlayer.setTextColor(Color.BLACK);
		tvMorePlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMorePlayer.setPadding(0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0, ViewDraw.SCREEN_WIDTH * 4 / 320);
		tvMorePlayer.setGravity(Gravity.CENTER);
		tvMorePlayer.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				notifyLayoutAction(ACTION_GET_MORE_TOPLIST);
			}
		});

		return tvMorePlayer;
	}

	/**
	 * Holds a row's layout and four cells, stored as the row's tag for reuse.
	 */
	static class TopListViewHolder {
		AbsoluteLayout layout;
		TextView tvPOne;
		ScrollForeverTextView tvPTwo;
		ScrollForeverTextView tvPThree;
		TextView tvPFour;
	}
}
