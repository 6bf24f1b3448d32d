/*
 * Shows a scrollable list of mercenary players, one 120-pixel row each, built from the Vector
 * passed to the constructor. The constructor calls init, which wraps the list in a ScrollView;
 * initBody and initContent rebuild every row from the current Vector contents. A row tap stores
 * its index in currentIndex and signals action 1 to the parent layout, after which getSelectPlayer
 * returns that entry. refreshPlayerStage rewrites one row's status line in place, while
 * cancelPlayer removes an entry from the shared Vector and rebuilds the whole list.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MercenaryListView extends MMO2LayOut {

	/**
	 * Never assigned in this class, so its getter returns whatever value it keeps here.
	 */
	private ImageView backGroundView = null;
	/**
	 * Scratch layout parameters, reassigned before each addView call.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private BorderTextView titleView = null;
	private ImageView imvBack = null;
	private ImageView[] item = null;
	private ImageView splitLine = null;

	private ScrollView scrollView = null;
	private AbsoluteLayout playerListView = null;
	private TextView[] levelInfo = null;

	/**
	 * Offset of the scroll area inside this layout.
	 */
	public static final int SCROLL_X = 6;
	public static final int SCROLL_Y = 47;

	private Context mContext = null;
	private Paint mPaint = null;
	/**
	 * The caller's Vector itself, so removals made here are also seen by the caller.
	 */
	private Vector myMercenaryList = null;
	/**
	 * Row index of the last tap; it is not reset when rows are removed, which getSelectPlayer
	 * accounts for with its range check.
	 */
	private int currentIndex = 0;

	public MercenaryListView(Context context, short type, Vector _myMercenaryList) {
		super(context, type);
		mContext = context;
		mPaint = new Paint();
		myMercenaryList = _myMercenaryList;
		// The background is set up before init adds the scroll area.
		ViewDraw.initBG(context, this, false);
		init();

	}

	public void init() {
		// The scroll view must exist before initBody, which adds the row container to it.
		scrollView = new ScrollView(mContext);
		initBody();
		// The area is 308 wide and 57 shorter than the screen, placed at (6, 47).
		params = new AbsoluteLayout.LayoutParams(308, ViewDraw.SCREEN_HEIGHT - 57, SCROLL_X, SCROLL_Y);
		addView(scrollView, params);
	}

	/**
	 * Builds a new row container each call, so a refresh never keeps stale rows.
	 */
	public void initBody() {
		playerListView = new AbsoluteLayout(mContext);
		initContent();
		// An Android ScrollView accepts only one child, so the old container is removed before the
		// new one is added.
		if (scrollView.getChildCount() > 0) {
			scrollView.removeAllViews();
		}
		scrollView.addView(playerListView);
	}

	public void refresh() {
		initBody();
	}

	public void initContent() {
		if (playerListView != null) {
			int row = myMercenaryList.size();
			// Both arrays are sized to the whole list, so a skipped null entry leaves its slots
			// null and its 120-pixel band empty.
			item = new ImageView[row];
			levelInfo = new TextView[row];
			StateListDrawable bg = null;

			for (int i = 0; i < row; i++) {
				Player p = (Player) myMercenaryList.get(i);
				if (p == null) {
					continue;
				}
				item[i] = new ImageView(mContext);
				// The row index is kept as the view id so the shared click handler can recover it.
				item[i].setId(i);
				bg = new StateListDrawable();
				// Even rows use list_y and odd rows use list_g, and both show list_w while
				// pressed, so neighbouring rows alternate colour.
				if (i % 2 == 0) {
					bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
					bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_y));
				} else {
					bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
					bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_g));
				}
				item[i].setBackgroundDrawable(bg);

				item[i].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						currentIndex = v.getId();
						notifyLayoutAction(1);
					}
				});
				// Row i starts at y = i * 120; for i = 2 the background sits at y 244 and is 116
				// tall.
				params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, 116, 0, i * 120 + 4);
				playerListView.addView(item[i], params);

				//玩家
				if (p.playerSprite == null) {
					p.playerSprite = p.createSprite(false);
				}
				if (p.playerSprite != null) {
					Bitmap playerMap = ViewDraw.createSpriteBitmap(p.playerSprite);
					// Without a sprite bitmap the rest of this row (name, stats, bars and divider)
					// is not added.
					if (playerMap == null) {
						continue;
					}
					ImageView playerView = new ImageView(mContext);
					playerView.setImageBitmap(playerMap);
					params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, i * 120 + 0);
					playerListView.addView(playerView, params);
				}

				TextView titleView = new TextView(mContext);
				titleView.setTextSize(15);
				titleView.getPaint().setFakeBoldText(true);
				titleView.setTextColor(ViewDraw.getARGB(4664850));
				titleView.setText(p.name);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, i * 120 + 10);
				playerListView.addView(titleView, params);

				//等級
				String isJoin;
				// The status text is red when this player is in the party, plain otherwise.
				if (isJoin(p)) {
					isJoin = "  " + Common.htmlColorString(AndroidText.TEXT_MERCENARY_BATTLE, 0xFF0000);
				} else {
					isJoin = "  " + AndroidText.TEXT_MERCENARY_NO_BATTLE;
				}
				// Race and job are used as indexes into the Common text tables.
				String title = "LV." + p.level + "  " + Common.TEXT_MODEL_RACE[p.race] + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[p.job]) + "  " + isJoin;

				levelInfo[i] = new TextView(mContext);
				levelInfo[i].setTextSize(15);
				levelInfo[i].getPaint().setFakeBoldText(true);
				levelInfo[i].setTextColor(ViewDraw.getARGB(4664850));
				levelInfo[i].setSingleLine(true);
				levelInfo[i].setText(Html.fromHtml(title));
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, i * 120 + 35);
				playerListView.addView(levelInfo[i], params);

				//到期時間
				title = Common.htmlColorString(AndroidText.TEXT_MERCENARY_EXPIRETIME + ":  ", 0xFF0000) + ((Player) myMercenaryList.get(i)).expireTime1 + Common.getText(R.string.MIN);
				TextView textView = new TextView(mContext);
				textView.setTextSize(15);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(ViewDraw.getARGB(4664850));
				textView.setText(Html.fromHtml(title));
				textView.setSingleLine(true);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, i * 120 + 50);
				playerListView.addView(textView, params);

				//hp、mp
				int hpDrawValue = p.get((byte) 0) * 100 / p.get((byte) 2);
				int mpDrawValue = p.get((byte) 1) * 100 / p.get((byte) 3);
				int hpWidth = hpDrawValue * 90 / 100;
				int mpWidth = mpDrawValue * 90 / 100;

				title = "HP";
				textView = new TextView(mContext);
				textView.setTextSize(14);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(ViewDraw.getARGB(4664850));
				textView.setText(title);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 110, i * 120 + 70);
				playerListView.addView(textView, params);

				ImageView hpView = new ImageView(mContext);
				hpView.setImageResource(R.drawable.bar_hp_1);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 135, i * 120 + 77);
				playerListView.addView(hpView, params);

				ImageView hpView1 = new ImageView(mContext);
				hpView1.setImageResource(R.drawable.hp_1);
				hpView1.setScaleType(ImageView.ScaleType.FIT_XY);
				// The fill is stretched by FIT_XY to the computed width and drawn one pixel inside
				// the empty bar frame.
				params = new AbsoluteLayout.LayoutParams(hpWidth, 6, 136, i * 120 + 78);
				playerListView.addView(hpView1, params);

				title = p.get((byte) 0) + "/" + p.get((byte) 2);
				textView = new TextView(mContext);
				textView.setTextSize(10);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(ViewDraw.getARGB(4664850));
				textView.setText(title);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 240, i * 120 + 74);
				playerListView.addView(textView, params);

				title = "MP";
				textView = new TextView(mContext);
				textView.setTextSize(14);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(ViewDraw.getARGB(4664850));
				textView.setText(title);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 115, i * 120 + 85);
				playerListView.addView(textView, params);

				ImageView mpView = new ImageView(mContext);
				mpView.setImageResource(R.drawable.bar_mp_1);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 140, i * 120 + 92);
				playerListView.addView(mpView, params);

				ImageView mpView1 = new ImageView(mContext);
				mpView1.setImageResource(R.drawable.mp_1);
				mpView1.setScaleType(ImageView.ScaleType.FIT_XY);
				params = new AbsoluteLayout.LayoutParams(mpWidth, 6, 141, i * 120 + 93);
				playerListView.addView(mpView1, params);

				// MP uses values 1 and 3 in the same way as HP uses 0 and 2.
				title = p.get((byte) 1) + "/" + p.get((byte) 3);
				textView = new TextView(mContext);
				textView.setTextSize(10);
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(ViewDraw.getARGB(4664850));
				textView.setText(title);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 240, i * 120 + 89);
				playerListView.addView(textView, params);

				splitLine = new ImageView(mContext);
				splitLine.setBackgroundResource(R.drawable.bar_notice_0);
				// The divider sits at the top of the next row's band, y = (i + 1) * 120, below
				// this row's 116-pixel background.
				params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, 4, 0, (i + 1) * 120);
				playerListView.addView(splitLine, params);

			}
		}

	}

	/**
	 * Updates only the level and status text of row i, using the given flag instead of checking
	 * party membership. The index must match an entry that initContent built a text view for.
	 */
	public void refreshPlayerStage(int i, boolean type) {
		Player p = (Player) myMercenaryList.get(i);
		//等級
		String isJoin;
		if (type) {
			isJoin = "  " + Common.htmlColorString(AndroidText.TEXT_MERCENARY_BATTLE, 0xFF0000);
		} else {
			isJoin = "  " + AndroidText.TEXT_MERCENARY_NO_BATTLE;
		}
		String title = "LV." + p.level + "  " + Common.TEXT_MODEL_RACE[p.race] + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[p.job]) + "  " + isJoin;
		levelInfo[i].setTextSize(15);
		levelInfo[i].getPaint().setFakeBoldText(true);
		levelInfo[i].setTextColor(ViewDraw.getARGB(4664850));
		levelInfo[i].setText(Html.fromHtml(title));

	}

	/**
	 * Removing an entry shifts later indexes down by one, so all rows are rebuilt to keep view ids
	 * matched to list positions.
	 */
	public void cancelPlayer(int i) {
		myMercenaryList.remove(i);
		refresh();
	}

	/**
	 * Returns true when any non-null member of the local player's party has the same id as p; a
	 * null member list counts as not joined.
	 */
	public boolean isJoin(Player p) {
		if (World.myPlayer.members != null) {
			int memberSize = World.myPlayer.members.size();
			for (int i = 0; i < memberSize; i++) {
				Model m = (Model) World.myPlayer.members.elementAt(i);
				if (m != null) {
					if (m.id == p.id) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
	}

	@Override
	public void handleKey(int key, int pressingkey) {
	}

	@Override
	public void logic() {
	}

	public ImageView getBackGroundView() {
		return backGroundView;
	}

	public BorderTextView getTitleView() {
		return titleView;
	}

	public ImageView getImvBack() {
		return imvBack;
	}

	public Vector getMyMercenaryList() {
		return myMercenaryList;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Returns null when currentIndex is outside the list, for example after cancelPlayer has
	 * shortened it.
	 */
	public Player getSelectPlayer() {
		return currentIndex >= 0 && currentIndex < myMercenaryList.size() ? ((Player) myMercenaryList.elementAt(currentIndex)) : null;
	}
}
