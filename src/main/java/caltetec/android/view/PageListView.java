/*
 * Builds a paged table screen from AbsoluteLayout pieces: a shared background, and in full-screen
 * mode a centred page title and a back button, then a header row of up to five column titles and a
 * container that holds the ListView. Each call to addContentToList appends a batch of rows,
 * rebuilds the ListView over them and keeps the earlier scroll position. When a batch is exactly
 * one page long, a "more" footer is added. Row taps store the tapped position in currentIndex
 * before notifying the parent, so getActionText and getSelectedObj read the parallel actionTexts
 * and objects arrays at that same position.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * 分页列表视图，可以全屏显示，也可以作为简单列表显示。
 */
public class PageListView extends MMO2LayOut {

	public static final int MAX_COL_NUM = 5; //客户端支持最多5列显示
	public static final int DEFAULT_PAGE_SIZE = 10; //默认加载的list size
	/**
	 * Horizontal span shared by the header strip, the column layout and the list, scaled from a
	 * 320-wide design. On a 480-pixel-wide screen it is 480*308/320 = 462.
	 */
	public static final int SCROLL_WIDTH = (ViewDraw.SCREEN_WIDTH * 308) / 320;
	
	private String[] titles;
	private int[] length;
	/**
	 * All rows loaded so far, across every page; getView reads rows from here by position.
	 */
	private ArrayList<String[]> contentList = new ArrayList<String[]>();
	private boolean hasMore = false;
	private PageListAdapter listAdapter = null;
	private ListView listView = null;
	private View listFooterView = null;
	private AbsoluteLayout.LayoutParams params = null;
	private String pageTitle;
	private String moreText;
	private boolean isFullScreen = true;
	int pageSize = 0;
	private ImageView backGroundView = null;
	private BorderTextView titleView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private AbsoluteLayout layoutList = null;
	/**
	 * Parallel to the rows: entry i belongs to row i. The caller must set it directly before
	 * addTexts can extend it.
	 */
	public String[] actionTexts;
	public Object[] objects;
	private int currentIndex;
	int col = 0;
	
	/**
	 * First visible row, updated while scrolling so the next rebuilt ListView can reopen at the
	 * same place.
	 */
	private int listTopItem = 0;
	private Context context;

	public PageListView(Context context, short pageType) {
		super(context, pageType);
	}

	
	/**
	 * 非全屏的列表
	 */
	public static PageListView returnSimpleList(Context context, short pageType,
			String[] titles, String moreText, int pageSize, int[] length) {
		return new PageListView(context, pageType, titles, length, "", moreText, false, pageSize);
	}
	
	public static PageListView returnFullList(Context context, short pageType,
			String[] titles, String pageTitle, String moreText, int pageSize, int[] length) {
		return new PageListView(context, pageType, titles, length, pageTitle, moreText, true, pageSize);
	}

	/**
	 * @param titles
	 *            内容标志题目
	 * @param length
	 *            每列的宽度，为空时自动平分
	 * @param pageTitle
	 *            主页面标题
	 * @param moreText
	 *            （显示更多的按钮内容）
	 * @param isFullScreen
	 *            是否是全屏 list
	 */
	public PageListView(Context context, short pageType, String[] titles,
			int[] length, String pageTitle, String moreText,
			boolean isFullScreen, int pageSize) {
		super(context, pageType);
		this.titles = titles;
		this.length = length;
		this.isFullScreen = isFullScreen;
		this.pageTitle = pageTitle;
		this.moreText = moreText;
		this.pageSize = pageSize;
		// A pageSize of zero falls back to ten, which also sets the row count that turns on the
		// "more" footer.
		if(pageSize==0)
			this.pageSize = DEFAULT_PAGE_SIZE; //每页的默认size
		this.context = context;

		/** layout on the top **/
		if (this.isFullScreen) {
			ViewDraw.initBG(context, this, true); //塞入全屏背景
			Paint p = new Paint();
			p.setTextSize(20);
			// The title is measured at the same 20-pixel size it is drawn with, so subtracting
			// half its width from SCREEN_HALF_WIDTH centres it.
			int textWidth = ViewDraw.getTextWidth(pageTitle, p);
			titleView = new BorderTextView(context, 4,
					0, 0xFFFFFF);
			titleView.setText(pageTitle);
			titleView.setTextSize(20);
			/** AbsoluteLayout.LayoutParams */
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, 13);
			this.addView(titleView, params);

			/** back button **/
			imvBack = new ImageView(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
			imvBack.setBackgroundDrawable(buttonbg);
			imvBack.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reports the back-button press to the parent layout as action code 2.
							notifyLayoutAction(2); 
						}
					});
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0, 3);
			this.addView(imvBack, params);

		} else {
			ViewDraw.initBG(context, this, false);
		}

		/** the titles of the list **/
		ImageView titleBg = new ImageView(context);
		titleBg.setImageResource(R.drawable.list_2_top);
		params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH, ListView_MMO2.CONTENT_HEIGHT, ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y);
		this.addView(titleBg, params);

		TextView titleTextView;
		col = titles.length;
		// Clamped to MAX_COL_NUM because ViewHolder only has that many TextView slots per row.
		if (col > 5) {//目前最多5列
			col = 5;
		}
		/* 如果没有指定长度， 自动平分 */
		if (this.length == null) {
			// With no widths given, each column gets an equal share of SCROLL_WIDTH. For example,
			// three columns of a 462-pixel span are 154 pixels each.
			this.length = new int[col];
			for (int i = 0; i < col; i++) {
				this.length[i] = SCROLL_WIDTH / col;
			}
		}
		int offsetX = ListView_MMO2.SCROLL_X + (ViewDraw.SCREEN_WIDTH * 10) / 320;
		if (titles != null) {
			// Header cells are placed left to right, each starting where the previous cell's width
			// ends. Row cells in getView use the same widths, so the columns line up.
			for (int j = 0; j < col; j++) {
				titleTextView = new TextView(context);
				titleTextView.setText(Html.fromHtml(Common.returnColorString(titles[j])));
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
				titleTextView.setTextColor(Color.BLACK);
				titleTextView.getPaint().setFakeBoldText(true);
				titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				params = new AbsoluteLayout.LayoutParams(this.length[j], ListView_MMO2.CONTENT_HEIGHT
										- (ViewDraw.SCREEN_WIDTH * 4) / 320,offsetX, ListView_MMO2.SCROLL_Y+ (ViewDraw.SCREEN_WIDTH * 2) / 320);
				this.addView(titleTextView, params);
				offsetX += this.length[j];
			}
		}

		/** list **/
		this.layoutList = new AbsoluteLayout(this.context);
		// The list container sits directly under the header strip, at SCROLL_Y plus one
		// CONTENT_HEIGHT.
		params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH, ViewDraw.SCREEN_HEIGHT - (ViewDraw.SCREEN_WIDTH * (325-235)/320), ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y+ ListView_MMO2.CONTENT_HEIGHT);
		this.addView(layoutList, params);
	}
	
	public int getCurrentIndex(){
		return this.currentIndex;
	}
	
	/**
	 * 给外部使用 ， 在table 被点击后获得当前点击的元素需要设置的文字
	 */
	@Override
	public String getActionText() {
		String content = "";
		if (actionTexts == null) {
			content = "";
		} else {
			int index = this.getCurrentIndex();
			if (index >= 0 && index < actionTexts.length)
				content = actionTexts[index];
			else
				content = null;
		}
		return content;
	}
	
	public void addTexts(String[] texts){
		// Appends only onto an existing, non-empty array. If actionTexts was never set, or texts
		// is empty, the call changes nothing. Appending 10 texts to 10 gives 20, matching a second
		// page of rows.
		if (actionTexts == null || actionTexts.length <=0 || texts== null || texts.length<=0)
			return ;
		String tempTexts[] = new String[actionTexts.length + texts.length];
		for (int i = 0; i < actionTexts.length; i++) {
			tempTexts[i] = actionTexts[i];
		}
		for (int j = 0; j < texts.length; j++) {
			tempTexts[actionTexts.length + j] = texts[j];
		}

		//更新
		this.actionTexts = tempTexts;
	}
	
	public Object getSelectedObj(){
		Object obj = null;
		if(this.objects != null){
			int index = this.getCurrentIndex();
			if(index >=0 && index < objects.length)
			obj = objects[index]; 
		}
		return obj;
	}
	
	public void addObjects(Object[] objs){
		// Same rule as addTexts: objects must already hold at least one entry for a batch to be
		// appended.
		if (objects == null || objects.length <=0 || objs== null || objs.length<=0)
			return ;
		Object tempObjs[] = new Object[objects.length + objs.length];
		for (int i = 0; i < objects.length; i++) {
			tempObjs[i] = objects[i];
		}
		for (int j = 0; j < objs.length; j++) {
			tempObjs[objects.length + j] = objs[j];
		}

		//更新
		this.objects = tempObjs;
	}
	
	public Object[] getLastObjects(){
		return objects;
	}

	/**
	 * 添加内容到列表
	 * 
	 * @param _contentList
	 *            Vector<String[]> 内容
	 * @param isFirst
	 *            是否为第一页（先清空原有内容）
	 */
	public void addContentToList(Vector<String[]> _contentList, boolean isFirst) {
		// Passing isFirst=false keeps earlier pages and adds the new batch after them.
		if (isFirst)
			contentList.clear();
		int size = _contentList.size();
		for (int i = 0; i < size; i++) {
			contentList.add(_contentList.get(i));
		}
		// A full batch is taken to mean more rows may exist. With pageSize 10, a batch of 10 shows
		// the footer, and a batch of 7 means no footer.
		if (size == pageSize)
			hasMore = true;
		else
			hasMore = false;
		ArrayList<String[]> list = (ArrayList<String[]>) contentList
				.clone();
		listAdapter = new PageListAdapter(context, list);
		// A new ListView and adapter are built on every call, and the old view is dropped by
		// removeAllViews below.
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		if (hasMore) {
			listFooterView = buildListFooter();
			listView.addFooterView(listFooterView);
		}

		listView.setAdapter(listAdapter);
		// 恢复上次滚动到的位置
		listView.setSelection(this.listTopItem);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//记录滚动到的位置
				listTopItem = firstVisibleItem;
			}
		});

		layoutList.removeAllViews();
		// The list height is the screen height minus 90/320 of the width. On a 480-wide screen
		// that takes off 135 pixels.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH, ViewDraw.SCREEN_HEIGHT- (ViewDraw.SCREEN_WIDTH * 90) / 320, 0, 0);
		layoutList.addView(listView, params);
	}
	
	private View buildListFooter() {
		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
		sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		TextView tvMoreAch = new TextView(context);
		tvMoreAch.setBackgroundDrawable(sld);
		tvMoreAch.setText(moreText + "...");
		tvMoreAch.setTextColor(Color.BLACK);
		tvMoreAch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMoreAch.setPadding((ViewDraw.SCREEN_WIDTH * 4) / 320, (ViewDraw.SCREEN_WIDTH * 4) / 320, (ViewDraw.SCREEN_WIDTH * 4) / 320, (ViewDraw.SCREEN_WIDTH * 4) / 320);
		tvMoreAch.setGravity(Gravity.CENTER);
		tvMoreAch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the footer reports action code 6 so the parent can fetch the next page.
				notifyLayoutAction(6);
			}
		});
		return tvMoreAch;
	}

	public class PageListAdapter extends ArrayAdapter<String[]> {

		public PageListAdapter(Context context, List<String[]> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row array must have at least col entries, because every column's text is read
			// by index below.
			String content[] = contentList.get(position);

			// New row views get one TextView per column, each with the column's width. Recycled
			// views reuse the TextViews stored in their ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;

				int offsetX = ListView_MMO2.TEXT_X + (ViewDraw.SCREEN_WIDTH * 1) / 320;
				for (int j = 0; j < col; j++) {
					TextView contentTextView = new TextView(context);
					contentTextView.setTextColor(Color.BLACK);
					contentTextView.setWidth(length[j]);
					contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					contentTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							length[j],ListView_MMO2.CONTENT_HEIGHT
							- (ViewDraw.SCREEN_WIDTH * 4) / 320, offsetX, 0);
					layout.addView(contentTextView, params);
					offsetX += length[j];
					holder.textContent[j] = contentTextView;
				}
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置list item 的背景
			StateListDrawable sld = new StateListDrawable();
			// Even and odd rows get different background images and the same pressed image, which
			// gives striped rows.
			if (position % 2 == 0) {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(sld);

			// 设置列的内容
			for (int i = 0; i < col; i++) {
				holder.textContent[i].setText(Html.fromHtml(Common.returnColorString(content[i])));
			}
			// A new listener is set on each bind, so a recycled view reports its current position,
			// not the position it was first built for.
			holder.layout.setOnClickListener(new ListOnClickListener(position));

			return convertView;
		}

		class ListOnClickListener implements OnClickListener {
			private int _position;

			ListOnClickListener(int pos) {
				_position = pos;
			}

			@Override
			public void onClick(View v) {
				// currentIndex is set before the notification so the parent's handler can read
				// getActionText or getSelectedObj for this row.
				currentIndex = _position;
				notifyLayoutAction(1); 
			}
		}
	}

	static class ViewHolder {
		TextView[] textContent = new TextView[MAX_COL_NUM];// text of the list
		AbsoluteLayout layout; // whole layout
	}

	/**
	 * The per-frame hooks below do nothing here; all drawing and input go through the child views
	 * and their click listeners.
	 */
	@Override
	public void logic() {

	}

	@Override
	public void drawLayout(Canvas canvas, int dx, int dy, Paint mPaint) {
		
	
	}

	@Override
	public void handleKey(int keyCode, int keyState) {

	}

	@Override
	public void clean() {

	}

}
