/*
 * Shows one level of a nested help menu as a titled list inside the currentLayout stack of a
 * PlayerInfoView, with a back control in the bottom bar. The caller fills the list through
 * addGameHelpToList, and GameHelpListAdapter builds the alternating rows. Each row's
 * ListOnClickListener records the chosen entry, pushes a new GameHelpView for entries of type 0,
 * and then calls MainView.browseGameHelpView with that entry's id and type. childSize, the stack
 * depth read from parentView.currentLayout, ties these together: refreshView uses it to enable or
 * grey out the back control, and executeBack uses it to pop the top view or close the whole
 * parent.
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

/**
 * The Class GameHelpView.
 */
public class GameHelpView extends MMO2LayOut {
	
	/**
	 * This view's own copy of the entries from the last addGameHelpToList call; rows and click
	 * listeners look entries up here by list position.
	 */
	private ArrayList<GameHelp> gameHelpList = new ArrayList<GameHelp>();
	
	/** The game help list adapter. */
	private GameHelpListAdapter gameHelpListAdapter = null;
	
	/** The game help list view. */
	public ListView gameHelpListView = null;
	
	/** The params. */
	public LayoutParams params = null;
		
	/** The layout holding the game help list. */
	private AbsoluteLayout layoutGameHelpList = null;

	private PlayerInfoView parentView = null;
	
	/**
	 * Shared by refreshView and getView; each use builds a new drawable, so the field only holds
	 * the last one built.
	 */
	private StateListDrawable sld = null;
	
	private TextView toBackText = null;
	private ImageView toBackImg = null;
	/**
	 * The entry from the last accepted row click, or null before any click.
	 */
	private GameHelp gameHelpSelected = null;
	private Context context;
	/**
	 * Number of views in parentView.currentLayout when last counted, by the constructor or by
	 * refreshView.
	 */
	private int childSize;
	
	/**
	 * Instantiates a new game help view.
	 * 
	 * @param context
	 *            the context
	 * @param parentView
	 *            the parent view
	 * @param viewType
	 *            the view type
	 * @param gameHelpTypeName
	 *            the title, or null/empty for the default title
	 */
	public GameHelpView(Context context, PlayerInfoView parentView, short viewType, String gameHelpTypeName) {
		super(context, viewType);
		this.context = context;
		this.parentView = parentView;
		// When a row click builds this view, it is not yet in currentLayout, so this count leaves
		// it out; refreshView, run after addView, recounts and includes it.
		childSize = parentView.currentLayout.getChildCount();
		
		//初始化遊戲底層
		ViewDraw.initBG(context, this, false);
				
		ImageView title = new ImageView(context);
		title.setImageResource(R.drawable.list_2_top);
		params = new LayoutParams(ListView_MMO2.SCROLL_WIDTH
				- ViewDraw.SCREEN_WIDTH * 4 / 320, ListView_MMO2.CONTENT_HEIGHT,
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y);
		super.addView(title, params);
		
		
			
		TextView titleText = new TextView(context);
		// A null or empty name falls back to the generic help title string; either way the text
		// passes through Common.returnColorString and is rendered as HTML.
		if(gameHelpTypeName != null && !"".equals(gameHelpTypeName)){
			titleText.setText(Html.fromHtml(Common.returnColorString(gameHelpTypeName)));
		}else{
			titleText.setText(Html.fromHtml(Common.returnColorString(Common.getText(R.string.GAME_HELP))));
		}
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListView_MMO2.TEXT_SIZE);
		titleText.setTextColor(Color.BLACK);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setGravity(Gravity.CENTER);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH, ListView_MMO2.CONTENT_HEIGHT
				- ViewDraw.SCREEN_WIDTH * 4 / 320, ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y + ViewDraw.SCREEN_WIDTH * 2 / 320);
		super.addView(titleText, params);
		
		
		// ============================ 建立遊戲說明列表 Layout ============================
		layoutGameHelpList = new AbsoluteLayout(context);
		// The list container is SCREEN_HEIGHT minus 135/320 of the width high, starting at y
		// 80/320, leaving room for the title and the bottom bar; on a 320x480 screen it is 345 px
		// high from y 80.
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 308 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 135 / 320, 
				ViewDraw.SCREEN_WIDTH * 6 / 320, 
				ViewDraw.SCREEN_WIDTH * 80 / 320);
		super.addView(layoutGameHelpList, params);

		/* 繪製底層 */
		ImageView img_ = new ImageView(context);
		img_.setBackgroundResource(R.drawable.bg_17_2_top);
		// Three strips form the bottom bar, ending flush with the screen bottom. The top strip
		// runs from H-45/320 to H-24, the middle one from H-24 to H-18, and the bottom one from
		// H-19 to H, overlapping the middle by 1/320.
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH
				* 21 / 320, 
				0,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 45
						/ 320);
		super.addView(img_, params);

		ImageView img_mid = new ImageView(context);
		img_mid.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 6 / 320,
				0, 
				ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 24 / 320);
		super.addView(img_mid, params);

		ImageView img_bottom = new ImageView(context);
		img_bottom.setBackgroundResource(R.drawable.bg_17_2_bottom);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 19 / 320,
				0, 
				ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 19 / 320);
		super.addView(img_bottom, params);
		
		toBackImg = new ImageView(context);
		toBackImg.setBackgroundResource(R.drawable.icon_back0);
		// The back controls start disabled with the grey icon; taps on a disabled view don't reach
		// onClick, so neither listener fires until refreshView enables them.
		toBackImg.setEnabled(false);
		
		toBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v != null){
					executeBack();
				}
			}
		});
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 28 / 320, 
				ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 37
						/ 320);
		super.addView(toBackImg, params);
		
		toBackText = new TextView(context);		
		toBackText.setTextColor(Color.GRAY);
		toBackText.setEnabled(false);
		toBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		toBackText.getPaint().setFakeBoldText(true);
		toBackText.setText(MainActivity.mainActivity
				.getString(R.string.TO_BACK_HELP));

		toBackText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v != null){
					executeBack();
				}
			}
		});	
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 46 / 320, 
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 34
						/ 320);
		super.addView(toBackText, params);
	}
	
	private void executeBack(){
		// The top of the stack is index childSize-1, normally this view once refreshView has
		// counted it; with 3 views, index 2 is removed and index 1 becomes currentLayoutchild.
		// With one view or none there is nothing beneath, so the whole PlayerInfoView is removed
		// from the main view instead.
		if(childSize > 1){
			parentView.currentLayout.removeViewAt(childSize-1);
			parentView.currentLayoutchild = (MMO2LayOut)parentView.currentLayout.getChildAt(childSize-2);							
		}else{
			MainActivity.mainView.deleteLayout(parentView);
		}
	}
	
	
	/**
	 * Must be called after this view is added to parentView.currentLayout, so that the recount
	 * includes it; a depth above 1 means there is a level to go back to.
	 */
	public void refreshView(PlayerInfoView parentView){
		this.parentView = parentView;
		childSize = parentView.currentLayout.getChildCount();
		if(childSize>1){
			// The pressed state goes first because StateListDrawable picks the first matching
			// state.
			sld = new StateListDrawable();
			sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_back2));
			sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_back));
			toBackImg.setBackgroundDrawable(sld);
			toBackImg.setEnabled(true);	
			
			toBackText.setTextColor(Color.WHITE);
			toBackText.setEnabled(true);
		}else{
			// At the root level the controls return to the grey icon and the disabled state,
			// matching their initial setup.
			toBackImg.setBackgroundResource(R.drawable.icon_back0);		
			toBackImg.setEnabled(false);
			
			toBackText.setTextColor(Color.GRAY);
			toBackText.setEnabled(false);
		}
	}
	
	/**
	 * Gets the selected game help.
	 * 
	 * @return the selected game help
	 */
	public GameHelp getSelectedGameHelp(){
		return this.gameHelpSelected;
	}
	
	/**
	 * Replaces the list contents with the given game help entries and builds the list view.
	 * 
	 * @param gameHelpList
	 *            the game help entries
	 */
	public void addGameHelpToList(Vector<GameHelp> gameHelpList) {
		// Each call discards the previous ListView and builds a new one, so the list is replaced
		// rather than appended to.
		layoutGameHelpList.removeAllViews();
		this.gameHelpList.clear();		
		int size = gameHelpList.size();
		for(int i=0; i<size; i++){
			this.gameHelpList.add(gameHelpList.get(i));
		}
		
		// The adapter gets a shallow clone, so clearing this.gameHelpList on a later call leaves
		// the adapter's list alone. Both lists hold the same entries in the same order, which lets
		// getView index the outer list by position.
		ArrayList<GameHelp> gameHelpClone = (ArrayList<GameHelp>)this.gameHelpList.clone();
		gameHelpListAdapter = new GameHelpListAdapter(context, gameHelpClone);
		gameHelpListView = new ListView(context);
		gameHelpListView.setDividerHeight(0);
		gameHelpListView.setCacheColorHint(Color.GRAY);
		gameHelpListView.setAdapter(gameHelpListAdapter);
		// Starts the new list scrolled to its first row.
		gameHelpListView.setSelection(0);
		// The ListView is 140/320 shorter than the screen while its container is 135/320 shorter,
		// e.g. 340 against 345 px on a 320x480 screen.
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 308 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 140 / 320, 
				0, 0);
		layoutGameHelpList.addView(gameHelpListView, params);
	}

	/**
	 * The Class GameHelpListAdapter.
	 */
	public class GameHelpListAdapter extends ArrayAdapter<GameHelp> {

		/**
		 * Instantiates a new game help list adapter.
		 * 
		 * @param context
		 *            the context
		 * @param gameHelpList
		 *            the game help entries
		 */
		public GameHelpListAdapter(Context context, List<GameHelp> gameHelpList) {
			super(context, 0, gameHelpList);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reads the entry from the outer list, not the adapter's clone; the two match position
			// for position.
			final GameHelp gameHelpItem = gameHelpList.get(position);
			ViewHolder viewHolder;

			// Rows are recycled: a new row builds its layout and text once and keeps them in a
			// ViewHolder tag, and a reused row only has its background, id, listener and text
			// reset below.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				AbsoluteLayout abslayout = new AbsoluteLayout(context);
				viewHolder.layout = abslayout;
				
				TextView text = new TextView(context);
				text.setSingleLine();
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				text.setTextColor(Color.BLACK);
				text.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
				
				params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 36 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320,
						0);
				abslayout.addView(text, params);
				viewHolder.text = text;
						
				
				convertView = abslayout;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Even positions use list_2_2 and odd ones list_2_1, giving alternating row colours;
			// both show list_2_3 while pressed. Each bind builds a new drawable for its row.
			sld = new StateListDrawable();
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
			viewHolder.layout.setBackgroundDrawable(sld);
			viewHolder.layout.setId(gameHelpItem.id);
			// A new listener is set on every bind because a recycled row may now show a different
			// position.
			viewHolder.layout.setOnClickListener(new ListOnClickListener(position));

			// The entry's menu text is rendered as HTML; the same string becomes the title of the
			// nested view when the entry is opened.
			viewHolder.text.setText(Html.fromHtml(gameHelpItem.menu));
			return convertView;
		}
	}
	
	/**
	 * The Class ListOnClickListener.
	 */
	class ListOnClickListener implements OnClickListener {

		/** The _position. */
		private int _position;

		/**
		 * Instantiates a new list on click listener.
		 * 
		 * @param p
		 *            the p
		 */
		ListOnClickListener(int p) {
			_position = p;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {
			// The click has an effect only when World.isCanGuideDoNext accepts this view.
			if (World.isCanGuideDoNext(v, null)) {
				gameHelpSelected = gameHelpList.get(_position);
				// Type 0 entries open a nested list: a new GameHelpView with view type 93 and the
				// entry's menu as its title is pushed onto currentLayout. refreshView runs after
				// addView so the new view counts itself and enables its back control. Every
				// accepted click, whatever the type, then goes to browseGameHelpView with the
				// entry's id and type.
				if(gameHelpSelected.type==0){
					parentView.currentLayoutchild =
						new GameHelpView(context, parentView, (short) 93, gameHelpSelected.menu);
					parentView.currentLayoutchild.setListener(MainActivity.mainView);
					parentView.currentLayout.addView(parentView.currentLayoutchild);
					((GameHelpView)parentView.currentLayoutchild).refreshView(parentView);
				}
				MainView.browseGameHelpView(gameHelpSelected.id, gameHelpSelected.type);
			}
		}
	}

	/**
	 * Keeps a row's layout and text in the row's tag, so recycled rows skip building them again.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		TextView text;		
	}

	/**
	 * The frame callbacks are empty; the screen is made up of child views.
	 */
	@Override
	public void clean() {
		
	}

	@Override
	public void drawLayout(Canvas canvas, int scrollX, int scrollY, Paint mPaint) {
		
	}

	@Override
	public void handleKey(int keyCode, int direct) {
		
	}

	@Override
	public void logic() {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	


}
