/*
 * Builds a paged achievement list screen: a title bar with two column headings sits above a
 * container, and addAchToList refills that container with a new ListView each time a page of
 * achievements arrives. Pages build up in achList unless the call is the first one or a refresh. A
 * "more" footer appears only when the last page was full, and clicking it reports
 * ACTION_MORE_ACHIEVEMENT. Tapping a row stores that row in achSelected, which getSelectedAch
 * returns, and reports action 1. The scroll position is kept in achTopItem, so a rebuilt list
 * reopens at the same row.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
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

import caltetec.android.main.Achievement;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class AchievementView extends MMO2LayOut {

	/**
	 * Page length used to detect paging: a page of exactly this many items means more may follow.
	 */
	public static final int 	ACH_PAGE_SIZE 				= 10;

	public static final String[] MENU_TITLE_LIST	= 
		{Common.getText(R.string.ACHIEVEMENT), Common.getText(R.string.COMPLETE_RATE)};

	/**
	 * Static flag set from outside. When it is true, the next addAchToList call replaces the list
	 * instead of appending to it, and then clears the flag.
	 */
	public static boolean isreflash = false;
	
	private ArrayList<Achievement> achList = new ArrayList<Achievement>();
 
	private boolean hasMore = false;

	private AchListAdapter achAdapter = null;
	
	private ListView lvAch = null;
	private View achFooterView = null;
	
	private Context context;
	private AbsoluteLayout.LayoutParams params = null;
	private AbsoluteLayout layoutAchList = null;
	
	private Achievement achSelected = null;
	/**
	 * First visible row, updated while the list scrolls and restored each time the list is
	 * rebuilt.
	 */
	private int		 	achTopItem	= 0;

	public static final int ACTION_MORE_ACHIEVEMENT		= 11;
	public static final int ACTION_SELECTED_ACHIEVEMENT	= 12;
	
	public AchievementView(Context c, short _type) {
		super(c, _type);
		context = c;

		ViewDraw.initBG(context, this, false);
		
		ImageView titleBg = new ImageView(context);
		titleBg.setImageResource(R.drawable.list_2_top);
		
		// Sizes scale from a 320-wide design: on a 480-pixel-wide screen, the 4/320 inset becomes
		// 6 pixels.
		params = params = new AbsoluteLayout.LayoutParams(
				ListView_MMO2.SCROLL_WIDTH - ViewDraw.SCREEN_WIDTH * 4 / 320, ListView_MMO2.CONTENT_HEIGHT,
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y);
		addView(titleBg, params);

		TextView titleTextView = new TextView(context);
		titleTextView.setText(Html.fromHtml(Common.returnColorString(MENU_TITLE_LIST[0])));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.getPaint().setFakeBoldText(true);

		titleTextView.setGravity(Gravity.CENTER);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 160 / 320,
				ListView_MMO2.CONTENT_HEIGHT - ViewDraw.SCREEN_WIDTH * 4 / 320,
				ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y + ViewDraw.SCREEN_WIDTH * 2 / 320);
		addView(titleTextView, params);

		titleTextView = new TextView(context);
		titleTextView.setText(Html.fromHtml(Common
				.returnColorString(MENU_TITLE_LIST[1])));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.getPaint().setFakeBoldText(true);
		titleTextView.setGravity(Gravity.CENTER);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 160 / 320,
				ListView_MMO2.CONTENT_HEIGHT - ViewDraw.SCREEN_WIDTH * 4 / 320,
				ListView_MMO2.SCROLL_X + ViewDraw.SCREEN_WIDTH * 170 / 320,
				ListView_MMO2.SCROLL_Y + ViewDraw.SCREEN_WIDTH * 2 / 320);
		// The second heading starts 170/320 of the width across, just right of the first heading's
		// 160/320 width.
		addView(titleTextView, params);

		// Empty holder that addAchToList fills. It sits 80/320 of the width down and is as tall as
		// the screen height minus 90/320 of the width.
		layoutAchList = new AbsoluteLayout(context);
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 308 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 90 / 320, 
				ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 80 / 320);
		addView(layoutAchList, params);
	}

	public Achievement getSelectedAch() {
		return achSelected;
	}

	/**
	 * Appends one page, or replaces the list when isFirst or isreflash is set, then rebuilds the
	 * adapter and ListView from scratch instead of updating the old ones. An empty achs vector
	 * leaves hasMore false, so no footer is shown.
	 */
	public void addAchToList(Vector<Achievement> achs, boolean isFirst) {
		if(isFirst) {
			achList.clear();
		}
		if(isreflash)
		{
			achList.clear();	
		}
		int size = achs.size();
		for (int i = 0; i < size; i++) {

			achList.add(achs.get(i));

		}
		// A full page, e.g. 10 items, means another page may exist; 7 items ends paging.
		if(size==ACH_PAGE_SIZE)
		{
			hasMore= true;
		}else
		{
			hasMore = false;
		}
		if(isreflash)
		{
			// On refresh, achs holds every page so far, so its size is divided by the page count.
			// With PlayerInfoView.achPage at 2 and 30 items, 30/3 = 10 keeps the footer; 25 items
			// give 8 and drop it.
			if(size/(1+PlayerInfoView.achPage)==ACH_PAGE_SIZE)
			{
				hasMore= true;
			}else
			{
				hasMore = false;
			}
		}
		// The adapter gets a copy, so later clears of achList do not change the list it was built
		// with.
		ArrayList<Achievement> ach = (ArrayList<Achievement>)achList.clone();
		achAdapter = new AchListAdapter(context, ach);

		lvAch = new ListView(context);
		lvAch.setDividerHeight(0);
		lvAch.setCacheColorHint(Color.GRAY);
		if (hasMore) {
			achFooterView = buildAchListFooter();
			// The footer is added before setAdapter because ListView on older Android versions
			// rejects footers added afterwards.
			lvAch.addFooterView(achFooterView);
		}
		lvAch.setAdapter(achAdapter);
		// Restores the position saved by the scroll listener below, so loading more does not jump
		// back to the top.
		lvAch.setSelection(achTopItem);

		lvAch.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				achTopItem = firstVisibleItem;

			}
		});

		// Removes the previous ListView before adding the new one.
		layoutAchList.removeAllViews();
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
				* 308 / 320,
				ViewDraw.SCREEN_HEIGHT - 90 * ViewDraw.SCREEN_WIDTH / 320, 	
				0, 0);
		layoutAchList.addView(lvAch, params);
		// Clears the refresh flag so the next page is appended.
		isreflash = false;
	}
	
	private View buildAchListFooter() {
		StateListDrawable sld = new StateListDrawable();
		// The footer sits at position achList.size(), so using that number's parity continues the
		// row striping. With 10 rows (0 to 9), the footer lands on even position 10 and gets
		// list_2_2 like the other even rows.
		if (achList.size() % 2 == 0) {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		} else {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}

		TextView tvMoreAch = new TextView(context);
		tvMoreAch.setBackgroundDrawable(sld);
		tvMoreAch.setText(AndroidText.TEXT_MORE_ACHIEVEMENT + "...");
		tvMoreAch.setTextColor(Color.BLACK);
		tvMoreAch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMoreAch.setPadding(	ViewDraw.SCREEN_WIDTH * 4 / 320,
								ViewDraw.SCREEN_WIDTH * 4 / 320,
								ViewDraw.SCREEN_WIDTH * 4 / 320,
								ViewDraw.SCREEN_WIDTH * 4 / 320);
		tvMoreAch.setGravity(Gravity.CENTER);

		tvMoreAch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_MORE_ACHIEVEMENT);
			}
		});
		
		return tvMoreAch;
	}
	
	public class AchListAdapter extends ArrayAdapter<Achievement> 
	{

		public AchListAdapter(Context context, List<Achievement> achs) 
		{
			super(context, 0, achs);
		}
		
		/**
		 * Captures the row position at bind time so the click reads the matching achievement.
		 */
		class ListOnClickListener implements OnClickListener{

			private int _position;
			
			ListOnClickListener(int pos){
				_position = pos; 				
			}
			
			@Override
			public void onClick(View v) {
				achSelected  = achList.get(_position);
				// Reports action code 1 to the listener, which can then read the tapped row
				// through getSelectedAch.
				notifyLayoutAction(1);
			}
			
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			// Reads the row from the outer achList by position, not from the adapter's copy. The
			// two hold the same items until achList next changes.
			Achievement ach = achList.get(position);
			
			ViewHolder holder = null;
			
			// Rows are built once and reused through the ViewHolder tag. The bound values below
			// are reset on every call, whether the row is recycled or new.
			if (convertView == null) 
			{
				holder = new ViewHolder();
		
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;
				
				TextView tvName = new TextView(context);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvName.setTextColor(Color.BLACK);
				tvName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 160 / 320,
						ViewDraw.SCREEN_WIDTH * 36 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320, 
						0);
				layout.addView(tvName, params);
				holder.tvName = tvName;
				
				ScrollForeverTextView tvStateStr = new ScrollForeverTextView(context);
				tvStateStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvStateStr.setTextColor(Color.BLACK);
				tvStateStr.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				tvStateStr.setSingleLine();
				tvStateStr.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A limit of -1 repeats the marquee forever, so a long completion text keeps
				// scrolling.
				tvStateStr.setMarqueeRepeatLimit(-1);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 120 / 320,
						ViewDraw.SCREEN_WIDTH * 36 / 320,
						ViewDraw.SCREEN_WIDTH * 180 / 320,
						0);
				layout.addView(tvStateStr, params);
				holder.tvStateStr = tvStateStr;
				convertView = layout;
				convertView.setTag(holder);
				
			} else {
				
				holder = (ViewHolder) convertView.getTag();
				
			}

			StateListDrawable sld = new StateListDrawable();
			
			// Rows alternate between list_2_2 and list_2_1, and show list_2_3 while pressed.
			if (position % 2 == 0) {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}
			
			holder.layout.setBackgroundDrawable(sld);
			holder.tvName.setText(Html.fromHtml(
					ach.name + "(" + ach.level + Common.getText(R.string.LEVEL) + ")"));
			holder.tvStateStr.setText(Html.fromHtml(ach.getCompleteText()));
			// A new listener is set on each bind because a recycled row may now show a different
			// position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));

			return (convertView);
			
		}

	}
	/**
	 * Holds the child views of one row, stored as that row's tag.
	 */
	static class ViewHolder {
		AbsoluteLayout 	layout;
		TextView 		tvName;
		TextView 		tvStateStr;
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
	public void drawLayout(Canvas canvas, int layoutLeft, int layoutTop, Paint mPaint) {

	}

}
