/*
 * Builds a world-war screen: an intro text box, a title bar with a back button, a column header
 * and a scrolling list of wars, all placed at absolute positions scaled from a 320-wide design by
 * ViewDraw.SCREEN_WIDTH. War data comes in through addWorldWarDataToList, which fills worldWarList
 * and rebinds the list. Each row's views read worldWarList directly. Tapping a row makes it the
 * selection, shows its detail text and, if countries have joined, sends a browse request to the
 * server. Tapping a row's button makes it the selection and reports ACTION_COMMIT_WORLD_WAR, after
 * which the host can read the war back through getWorldWarSelected.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.WorldWar;

public class WorldWarView extends MMO2LayOut {
	public final static int ACTION_COMMIT_WORLD_WAR = 11;
	/**
	 * Backing data for every row; getView and both click listeners index into this list, not into
	 * the adapter's own items.
	 */
	private ArrayList<WorldWar> worldWarList = new ArrayList<WorldWar>();
	private EmpireListAdapter wwAdapter = null;
	private ListView lvEmpire = null;// 国战列表
	/**
	 * Index of the first visible row, updated while scrolling and restored by setWorldWarList so
	 * that replacing the adapter does not jump back to the top.
	 */
	private int empireTopItem = 0;// 保存国战列表的顶部显示项
	private TextView wwAreaText = null;
	private ImageView imvBack = null;// 返回按钮
	private ImageView imvHelp = null;// 帮助按钮
	private BorderTextView titleView = null;// 标题view
	private ScrollView wwContentScroll = null;// 战争简介
	private TextView contentText = null;// 国战简介内容
	/**
	 * The war last picked by a row or its button; null until the first tap, and
	 * setWorldWarContentValue does nothing while it is null.
	 */
	private WorldWar wwSelected = null;
	private Context context;

	public WorldWarView(Context context, short type) {
		super(context, type);
		this.context = context;
		// 初始化背景
		ViewDraw.initBG(context, this);
		// Used only to measure text widths for centring; it is never drawn with, so its text size
		// must match the size set on the matching view.
		Paint paint = new Paint();
		// 国战简介内容
		wwContentScroll = new ScrollView(context);
		wwContentScroll.setHorizontalScrollBarEnabled(false);
		wwContentScroll.setVerticalScrollBarEnabled(false);
		// Every coordinate is scaled from a 320-wide layout, so on a 640-wide screen this box is
		// 620 by 240 at (8, 96).
		AbsoluteLayout.LayoutParams lParamContent = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 310 / 320,
				ViewDraw.SCREEN_WIDTH * 120 / 320, ViewDraw.SCREEN_WIDTH * 4
						/ 320, ViewDraw.SCREEN_WIDTH * 48 / 320);
		addView(wwContentScroll, lParamContent);
		// Must run after wwContentScroll exists, because initWorldWarContent returns without
		// creating contentText when the scroll view is null.
		initWorldWarContent();
		// 标题栏
		{
			paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
			String text = AndroidText.TEXT_WORLD_WAR;
			int textW = ViewDraw.getTextWidth(text, paint);
			titleView = new BorderTextView(context, 4, 0, 16777215);
			titleView.setText(text);
			titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
			// Left edge is the screen's half width minus half the measured text width, which
			// centres the title horizontally; measuring at size 20 matches the size set on
			// titleView.
			AbsoluteLayout.LayoutParams lparam = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - textW / 2,
					ViewDraw.SCREEN_WIDTH * 13 / 320);
			addView(titleView, lparam);
			// 返回按钮
			{
				imvBack = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_8_2));
				buttonbg.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_8_1));
				imvBack.setBackgroundDrawable(buttonbg);
				imvBack.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyLayoutAction(2);
					}
				});
				lparam = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 44 / 320,
						ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
						ViewDraw.SCREEN_WIDTH * 3 / 320);
				addView(imvBack, lparam);
			}
		}
		// 国战列表
		{
			// 表头
			{
				ImageView imvListInfo = new ImageView(context);
				imvListInfo.setBackgroundResource(R.drawable.bg_i_bar);
				AbsoluteLayout.LayoutParams lparam = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 310 / 320,
						ViewDraw.SCREEN_WIDTH * 28 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 170 / 320);
				addView(imvListInfo, lparam);
				// 表名
				paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String text = Common.getText(R.string.WORLD_WAR_LIST);
				int textW = ViewDraw.getTextWidth(text, paint);
				BorderTextView titleText = new BorderTextView(context,
						2, 0, 16777215);
				titleText.setText(text);
				titleText.setTextSize(Common.PAINT_TEXT_SIZE_16);
				lparam = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_HALF_WIDTH - textW / 2,
						ViewDraw.SCREEN_WIDTH * 173 / 320);
				addView(titleText, lparam);
				// "时间"
				TextView text1 = new TextView(context);
				text1.setText(Common.getText(R.string.TIME));
				text1.setTextColor(0xFF000000);
				text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				lparam = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 200 / 320);
				addView(text1, lparam);
				// "战争地点"
				wwAreaText = new TextView(context);
				wwAreaText.setText(Common.getText(R.string.WAR_ZONE));
				wwAreaText.setTextColor(0xFF000000);
				wwAreaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				lparam = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 142 / 320,
						ViewDraw.SCREEN_WIDTH * 200 / 320);
				addView(wwAreaText, lparam);
				// 参加国战
				TextView text3 = new TextView(context);
				text3.setText(Common.getText(R.string.JOIN_WORLD_WAR));
				text3.setTextColor(0xFF000000);
				text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				lparam = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 270 / 320,
						ViewDraw.SCREEN_WIDTH * 200 / 320);
				addView(text3, lparam);
			}
			// The first adapter wraps worldWarList itself; later data loads replace it with an
			// adapter over a copy.
			wwAdapter = new EmpireListAdapter(context, worldWarList);
			lvEmpire = new ListView(context);
			lvEmpire.setDividerHeight(0);
			lvEmpire.setCacheColorHint(0xFF888888);
			lvEmpire.setAdapter(wwAdapter);
			lvEmpire.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Recorded on each scroll callback so a later setWorldWarList can restore the
					// position.
					empireTopItem = firstVisibleItem;
				}
			});
			// Height fills the rest of the screen below the header: on a 480 by 800 screen the
			// list starts at y = 480*227/320 = 340 and is 800 - 345 = 455 tall.
			AbsoluteLayout.LayoutParams lparam = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 308 / 320,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 230 / 320,
					ViewDraw.SCREEN_WIDTH * 6 / 320,
					ViewDraw.SCREEN_WIDTH * 227 / 320);
			addView(lvEmpire, lparam);
		}
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int pressingKey) {

	}

	@Override
	public void drawLayout(Canvas canvas, int sx, int sy, Paint mPaint) {

	}

	@Override
	public void logic() {

	}

	@Override
	public void clean() {

	}

	public WorldWar getWorldWarSelected() {
		return wwSelected;
	}

	/**
	 * Rebuilds the detail text from the selected war's own detail, adds strValue when it is
	 * neither null nor empty, converts colour markup with Common.returnColorString and renders the
	 * result as HTML. Passing "" shows the bare detail.
	 */
	public void setWorldWarContentValue(String strValue) {
		if (contentText == null || wwSelected == null)
			return;
		String str = wwSelected.getWorldWarDetail();
		if (strValue != null && !"".equals(strValue)) {
			str += strValue;
		}
		str = Common.returnColorString(str);
		contentText.setText(Html.fromHtml(str));
	}

	// 国战简介内容
	private void initWorldWarContent() {
		if (wwContentScroll == null)
			return;
		// 简介文字
		{
			contentText = new TextView(context);
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			contentText.setTextColor(0xFF000000);
			contentText.setPadding(ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 3 / 320);
			contentText.setText("");
			wwContentScroll.addView(contentText);
		}
	}

	/**
	 * Replacing the adapter resets the list's scroll position, so setSelection puts the last
	 * recorded top row back in view.
	 */
	private void setWorldWarList(List<WorldWar> l) {
		wwAdapter = new EmpireListAdapter(context, l);
		lvEmpire.setAdapter(wwAdapter);
		lvEmpire.setSelection(empireTopItem);
	}

	/**
	 * Copies the vector into worldWarList and then gives the adapter a clone. The adapter's item
	 * count therefore comes from the copy, while row contents are read from worldWarList.
	 */
	public void addWorldWarDataToList(Vector<WorldWar> worldWar) {
		worldWarList.clear();
		final int size = worldWar.size();
		for (int i = 0; i < size; i++)
			worldWarList.add(worldWar.get(i));
		setWorldWarList((List<WorldWar>) worldWarList.clone());
	}

	/**
	 * Empties only the adapter's item list, so no rows are shown, while worldWarList keeps its
	 * entries.
	 */
	public void clearAdapterData() {
		if (wwAdapter != null) {
			wwAdapter.clear();
		}
	}

	public void clearWorldWarList() {
		worldWarList.clear();
	}

	/**
	 * Row adapter. The layout resource passed to the superclass is 0, because getView builds every
	 * row in code instead of inflating it.
	 */
	public class EmpireListAdapter extends ArrayAdapter<WorldWar> {

		public EmpireListAdapter(Context context, List<WorldWar> empireInfoList) {
			super(context, 0, empireInfoList);
		}

		class ViewHolder {
			AbsoluteLayout layout;
			MarqueeTextView wwTime;
			MarqueeTextView wwArea;
			ImageView wwCommitBtn;// 申请按钮
		}

		/**
		 * Rows are read from worldWarList, not from getItem. A position outside that list, or a
		 * null entry, produces null instead of a row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 保证数组下标的有效性~~!!
			if (worldWarList == null)
				return null;
			else if (position < 0 || position >= worldWarList.size())
				return null;
			WorldWar worldWar = worldWarList.get(position);
			if (worldWar == null)
				return null;
			ViewHolder holder;
			// New rows build a time label, a place label and a button once and keep them in a
			// ViewHolder stored as the view's tag. Recycled rows fetch that holder back, so only
			// data and colours are reset below.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;
				{
					MarqueeTextView wwTime = new MarqueeTextView(context);
					wwTime.setTextColor(Color.rgb(58, 42, 16));
					wwTime.setWidth(ViewDraw.SCREEN_WIDTH * 125 / 320);
					wwTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					wwTime.setTransformationMethod(SingleLineTransformationMethod
							.getInstance());
					wwTime.setSingleLine(true);
					wwTime.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					wwTime.setMarqueeRepeatLimit(20);
					wwTime.setGravity(19);
					AbsoluteLayout.LayoutParams lParamTime = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 125 / 320,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 5 / 320,
							ViewDraw.SCREEN_WIDTH * 10 / 320);
					layout.addView(wwTime, lParamTime);
					holder.wwTime = wwTime;
				}
				{
					MarqueeTextView wwArea = new MarqueeTextView(context);
					wwArea.setTextColor(Color.rgb(112, 14, 61));
					wwArea.setWidth(ViewDraw.SCREEN_WIDTH * 125 / 320);
					wwArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					wwArea
							.setTransformationMethod(SingleLineTransformationMethod
									.getInstance());
					wwArea.setSingleLine(true);
					wwArea.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					wwArea.setMarqueeRepeatLimit(20);
					wwArea.setGravity(19);
					AbsoluteLayout.LayoutParams lParamArea = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 125 / 320,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 130 / 320,
							ViewDraw.SCREEN_WIDTH * 10 / 320);
					layout.addView(wwArea, lParamArea);
					holder.wwArea = wwArea;
				}
				{
					ImageView wwCommitBtn = new ImageView(context);
					StateListDrawable sld = new StateListDrawable();
					sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.ok_2_2));
					sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.ok_2_1));
					wwCommitBtn.setBackgroundDrawable(sld);
					AbsoluteLayout.LayoutParams lparamPass = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 36 / 320,
							ViewDraw.SCREEN_WIDTH * 34 / 320,
							ViewDraw.SCREEN_WIDTH * 260 / 320,
							ViewDraw.SCREEN_WIDTH * 5 / 320);
					layout.addView(wwCommitBtn, lparamPass);
					holder.wwCommitBtn = wwCommitBtn;
				}
				convertView = layout;
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			// 根据奇偶更换背景
			{
				// Even positions use list_2_2 and odd positions use list_2_1 as the normal
				// background, giving alternating stripes; both use list_2_3 when pressed.
				StateListDrawable sld = new StateListDrawable();
				if (position % 2 == 0) {
					sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.list_2_3));
					sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.list_2_2));
				} else {
					sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.list_2_3));
					sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.list_2_1));
				}
				holder.layout.setBackgroundDrawable(sld);
			}
			holder.wwTime.setText(worldWar.startTime);
			holder.wwArea.setText(worldWar.mapName
					+ Common.getText(R.string.CONTEST));
			// 复用的行先恢复默认颜色
			holder.wwTime.setTextColor(Color.rgb(58, 42, 16));
			// The default colours must be set again, because a recycled view may still be red from
			// the war it showed before.
			holder.wwArea.setTextColor(Color.rgb(112, 14, 61));
			// A row turns red when it is the player's own war (its warMapID equals
			// World.myWorldWarID) or when its joinStatus is 0 or 1.
			if (worldWar.warMapID == World.myWorldWarID) {
				holder.wwTime.setTextColor(Color.RED);
				holder.wwArea.setTextColor(Color.RED);
			}
			if (worldWar.joinStatus == 0
					|| worldWar.joinStatus == 1) {
				holder.wwTime.setTextColor(Color.RED);
				holder.wwArea.setTextColor(Color.RED);
			}
			// New listeners are attached on every bind, so each one captures the position this row
			// currently shows, not the position it had when it was first created.
			holder.wwCommitBtn.setOnClickListener(new VisitOnClickListener(
					position));
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}

		/**
		 * Handles the row's button: plays a sound, records the war at the bound position as the
		 * selection and raises ACTION_COMMIT_WORLD_WAR. The selection is set before the notify so
		 * the handler can read it.
		 */
		class VisitOnClickListener implements OnClickListener {

			private int _position = 0;

			VisitOnClickListener(int pos) {
				_position = pos;
			}

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				wwSelected = worldWarList.get(_position);
				notifyLayoutAction(ACTION_COMMIT_WORLD_WAR);
			}
		}

		class ListOnClickListener implements OnClickListener {

			private int _position = 0;

			ListOnClickListener(int pos) {
				_position = pos;
			}

			@Override
			public void onClick(View v) {
				WorldWar ww = worldWarList.get(_position);
				// Tapping the row that is already selected does nothing, so the detail is not
				// reset and the request is not sent again.
				if (wwSelected != null && wwSelected == ww) {
					return;
				}
				wwSelected = ww;
				// Shows the new war's own detail straight away, with nothing appended, before any
				// server data arrives.
				setWorldWarContentValue("");
				// A request is sent only when at least one country has joined this war; otherwise
				// the plain detail is all that is shown.
				if (wwSelected.joinCountryCount > 0) {
					// 点击客户端向服务器请求数据
					final String data = World
							.requestBrowseWorldWarInfo(
									(byte) 1,
									wwSelected.warMapID, wwSelected
											.getWarDateText());
					World.doSend(data);
					MainView
							.setLoadingConnState(27);
				}
			}

		}
	}
}
