/*
 * Builds a help-menu screen that sits in a MatchView's stacked layout, showing a title, a
 * scrolling list of GameHelp entries and a back control at the bottom. The constructor places
 * fixed pieces, addGameHelpToList fills the list, and tapping a row of type 0 pushes a new
 * instance of this view onto parentView.currentLayout. refreshView must run after that push so the
 * back control sees the larger child count; executeBack then pops one level, or closes the whole
 * MatchView when only one level remains.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.GameHelp;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

// 游戏帮助列表
public class MatchGameHelpView extends MMO2LayOut {
	/**
	 * Source of truth for row lookups in getView and clicks; the adapter holds a shallow copy with
	 * the same entries.
	 */
	private ArrayList<GameHelp> gameHelpList = new ArrayList<GameHelp>();
	private GameHelpListAdapter gameHelpListAdapter = null;
	public ListView gameHelpListView = null;
	public AbsoluteLayout.LayoutParams params = null;
	private AbsoluteLayout layoutGameHelpList = null;
	private MatchView parentView = null;
	private StateListDrawable sld = null;
	private TextView toBackText = null; // 返回文本
	private ImageView toBackImg = null; // 返回按钮
	/**
	 * Set on each accepted row click, before any sub-screen is opened, and read back through
	 * getSelectedGameHelp.
	 */
	private GameHelp gameHelpSelected = null; // 当前选中的菜单

	private Context context;
	// 父布局中的子视图数量，用于判断是否处于二级菜单
	private int childSize;

	/**
	 * 构造方法
	 */
	public MatchGameHelpView(Context context, MatchView parentView,
			short currentLayout, String breadcrumbsStr) {
		super(context, currentLayout);
		this.context = context;
		this.parentView = parentView;

		// Counted before this view is added to the parent layout, so it can be one lower than the
		// final depth; refreshView re-reads it once the view is attached.
		childSize = parentView.currentLayout.getChildCount();

		ViewDraw.initBG(context, this, false);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.list_2_top);
		// All sizes scale from a 320-pixel-wide design, e.g. on a 640-pixel-wide screen the 4/320
		// inset becomes 8 pixels.
		params = new AbsoluteLayout.LayoutParams(ListView_MMO2.SCROLL_WIDTH
				- ViewDraw.SCREEN_WIDTH * 4 / 320,
				ListView_MMO2.CONTENT_HEIGHT, ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y);
		addView(imageView, params);

		TextView textView = new TextView(context);
		// The breadcrumb is the parent entry's menu text on a sub-level; the top level, given null
		// or an empty string, falls back to the generic help title.
		if (breadcrumbsStr != null && !"".equals(breadcrumbsStr)) {
			textView.setText(Html.fromHtml(Common
					.returnColorString(breadcrumbsStr)));
		} else {
			textView.setText(Html.fromHtml(Common
					.returnColorString(Common.getText(R.string.GAME_HELP))));
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
		textView.setTextColor(0xFF000000);
		textView.getPaint().setFakeBoldText(true);
		textView.setGravity(Gravity.CENTER);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ListView_MMO2.CONTENT_HEIGHT - ViewDraw.SCREEN_WIDTH * 4 / 320,
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y
						+ (ViewDraw.SCREEN_WIDTH * 2 / 320));
		addView(textView, params);

		// Empty container that addGameHelpToList later fills with the ListView.
		layoutGameHelpList = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 308 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 135 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 80
						/ 320);
		addView(layoutGameHelpList, params);

		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_17_2_top);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 21 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 45 / 320);
		addView(imageView, params);

		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 6 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 24 / 320);
		addView(imageView, params);

		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_17_2_bottom);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 19 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 19 / 320);
		addView(imageView, params);

		// 返回
		toBackImg = new ImageView(context);
		toBackImg.setBackgroundResource(R.drawable.icon_back0);
		// Back starts greyed and disabled until refreshView finds more than one level in the
		// parent layout.
		toBackImg.setEnabled(false);
		toBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v != null) {
					executeBack();
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 15
						/ 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
						* 37 / 320);
		addView(toBackImg, params);

		toBackText = new TextView(context);
		toBackText.setTextColor(0xFF888888);
		toBackText.setEnabled(false);
		toBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		toBackText.getPaint().setFakeBoldText(true);
		toBackText.setText(MainActivity.mainActivity
				.getString(R.string.TO_BACK_HELP));
		toBackText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v != null) {
					executeBack();
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 46 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 34 / 320);
		addView(toBackText, params);
	}

	/**
	 * 执行返回
	 */
	private void executeBack() {
		// With childSize 3, the child at index 2 is removed and index 1 becomes the current child;
		// with 1, the whole MatchView is deleted from the main view.
		if (childSize > 1) { // 有二级菜单，返回操作有变
			parentView.currentLayout.removeViewAt(childSize - 1);
			parentView.currentLayoutchild = (MMO2LayOut) parentView.currentLayout
					.getChildAt(childSize - 2);
		} else { // 其他情况直接回退
			MainActivity.mainView.deleteLayout(parentView);
		}
	}

	/**
	 * 切换页面时刷新返回按钮的状态
	 */
	public void refreshView(MatchView parentView) {
		this.parentView = parentView;

		// Depth of the help stack, including this view when called after addView.
		childSize = parentView.currentLayout.getChildCount();

		if (childSize > 1) {
			// The pressed+enabled state is added before the plain enabled state because a
			// StateListDrawable uses the first matching entry, and a pressed button also matches
			// enabled.
			sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, this.context
					.getResources().getDrawable(R.drawable.icon_back2));
			sld.addState(View.ENABLED_STATE_SET, this.context.getResources()
					.getDrawable(R.drawable.icon_back));
			toBackImg.setBackgroundDrawable(sld);
			toBackImg.setEnabled(true);
			toBackText.setTextColor(0xFFFFFFFF);
			toBackText.setEnabled(true);
		} else {
			toBackImg.setBackgroundResource(R.drawable.icon_back0);
			toBackImg.setEnabled(false);
			toBackText.setTextColor(0xFF888888);
			toBackText.setEnabled(false);
		}
	}

	public GameHelp getSelectedGameHelp() {
		return gameHelpSelected;
	}

	/**
	 * 将新的游戏帮助列表添加到Adapter
	 */
	public void addGameHelpToList(Vector<GameHelp> vec) {
		// Each call discards the previous ListView and builds a new one, so repeated calls replace
		// rather than append.
		layoutGameHelpList.removeAllViews();
		gameHelpList.clear();
		int vecSize = vec.size();
		for (int i = 0; i < vecSize; i++) {
			gameHelpList.add(vec.get(i));
		}

		// Shallow clone, so the adapter's list and gameHelpList hold the same GameHelp objects.
		ArrayList<GameHelp> arrayList = (ArrayList<GameHelp>) gameHelpList
				.clone(); // 复制一份交给Adapter
		gameHelpListAdapter = new GameHelpListAdapter(context, arrayList);
		gameHelpListView = new ListView(context);
		gameHelpListView.setDividerHeight(0); // 去除分割线
		gameHelpListView.setCacheColorHint(0xFF888888);
		gameHelpListView.setAdapter(gameHelpListAdapter);
		gameHelpListView.setSelection(0);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 308 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 140 / 320, 0,
				0);
		layoutGameHelpList.addView(gameHelpListView, params);
	}

	/**
	 * No canvas drawing, per-frame logic or key handling happens here; everything shown comes from
	 * the child views added in the constructor.
	 */
	@Override
	public void drawLayout(Canvas canvas, int guideRightState, int guideLeftState, Paint paint) {

	}

	@Override
	public void logic() {
	}

	@Override
	public void handleKey(int keyCode, int scanCode) {
	}

	/**
	 * Builds rows by hand instead of inflating a layout, which is why the resource id passed to
	 * super is 0.
	 */
	public class GameHelpListAdapter extends ArrayAdapter<GameHelp> {
		public GameHelpListAdapter(Context context, List<GameHelp> itemsList) {
			super(context, 0, itemsList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Reads from the outer gameHelpList rather than the adapter's copy; both hold the same
			// entries until the next addGameHelpToList.
			GameHelp gameHelp = gameHelpList.get(position);
			// A recycled row keeps its layout and text view in the ViewHolder tag, so only the
			// background, id, listener and text are reset below.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				viewHolder.layout = layout;

				TextView titleTextView = new TextView(context);
				titleTextView.setSingleLine();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				titleTextView.setTextColor(0xFF000000);
				titleTextView.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 36 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320, 0);
				layout.addView(titleTextView, params);
				viewHolder.text = titleTextView;
				convertView = layout;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			sld = new StateListDrawable();
			// Rows alternate backgrounds: even positions use list_2_2, odd ones list_2_1, and both
			// show list_2_3 while pressed.
			if (position % 2 == 0) {
				sld.addState(PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_1));
			}
			viewHolder.layout.setBackgroundDrawable(sld);
			// The row's view id is set to the entry id, and a new click listener captures this
			// position each time the row is rebound.
			viewHolder.layout.setId(gameHelp.id);
			viewHolder.layout.setOnClickListener(new ListOnClickListener(
					position));

			viewHolder.text.setText(Html.fromHtml(gameHelp.menu));
			return convertView;
		}
	}

	/**
	 * Resolves the tapped entry by its adapter position in gameHelpList.
	 */
	class ListOnClickListener implements View.OnClickListener {
		private int _position;

		ListOnClickListener(int postion) {
			_position = postion;
		}

		@Override
		public void onClick(View v) {
			// The click is ignored unless World.isCanGuideDoNext allows it for this view.
			if (World.isCanGuideDoNext(v, null)) {
				gameHelpSelected = gameHelpList.get(_position);
				// Type 0 opens a nested level: a new help view with layout code 93 and the entry's
				// menu text as its title is stacked on the parent, then refreshed so its back
				// control becomes active.
				if (gameHelpSelected.type == 0) { // 二级菜单
					parentView.currentLayoutchild = new MatchGameHelpView(
							context, parentView,
							(short) 93,
							gameHelpSelected.menu);
					parentView.currentLayoutchild.setListener(MainActivity.mainView);
					parentView.currentLayout
							.addView(parentView.currentLayoutchild);
					((MatchGameHelpView) parentView.currentLayoutchild)
							.refreshView(parentView);
				}
				// Runs for every accepted click, whether or not a nested level was opened, passing
				// the entry's id and type.
				MainView.browseGameHelpView(gameHelpSelected.id,
						gameHelpSelected.type);
			}
		}
	}

	/**
	 * Caches the row container and its title so recycled rows skip rebuilding.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		TextView text;
	}

	@Override
	public void clean() {
	}

	@Override
	public String getActionText() {
		// This screen supplies no action text.
		return null;
	}
}
