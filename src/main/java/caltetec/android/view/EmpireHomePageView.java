/*
 * Builds the empire home screen: a top panel showing either the player's own empire with its
 * action buttons or a form to create one, and a paged list of empires below it. Widgets never act
 * on the game themselves. Each tap stores the country or name it concerns in countrySelected or
 * countryName, then passes an ACTION_ code to notifyLayoutAction, and the getters expose those
 * fields to whoever handles the action. Pages of countries arrive through addCountriesToList,
 * which appends to countryList, decides from the page size whether a "more" footer is shown, and
 * swaps in a fresh EmpireListAdapter. Every position and size is written for a 320-wide design and
 * scaled by SCREEN_WIDTH/320.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EmpireHomePageView extends MMO2LayOut{
	/**
	 * Action codes passed to notifyLayoutAction. ACTION_COUNTRY_INFO shares the value 11 with
	 * COUNTRY_INFO, but the two sets never meet: ACTION_ codes go only to notifyLayoutAction, and
	 * COUNTRY_ values only select the top panel in setCurContent.
	 */
	public static final int ACTION_COUNTRY_INFO		= 11;
	public static final int ACTION_MORE_EMPIRE		= 14;
	public static final int ACTION_ENTER_COUNTRY	= 12;
	public static final int ACTION_ENTER_MY_COUNTRY	= 13;
	
	public static final int ACTION_FILTER_EMPIRE	= 15;
	
	public static final int ACTION_COUNTRY_LEAVE		= 16;
	public static final int ACTION_COUNTRY_DISMISS		= 17;
	public static final int ACTION_COUNTRY_MEMBER		= 18;
	public static final int ACTION_COUNTRY_BUILDING		= 19;
	public static final int ACTION_COUNTRY_CONTRIBUTION	= 20;
	public static final int ACTION_COUNTRY_CREATE		= 21;
	public static final int ACTION_COUNTRY_DECLARATION	= 22;
	
	public static final int ACTION_COUNTRY_WAR_LIST	= 29;
	public static final int ACTION_WORLD_WAR_LIST	= 30;
	
	/**
	 * Panel selectors for setCurContent. Any other value leaves the container holding an empty
	 * panel.
	 */
	public static final int COUNTRY_CREATE	= 10;
	public static final int COUNTRY_INFO	= 11;
	
	/**
	 * A batch of exactly this many countries passed to addCountriesToList is taken to mean more
	 * may follow, so the "more" footer is shown.
	 */
	public static final int COUNTRY_PAGE_SIZE = 20;
	
	/**
	 * Kept because setCurContent, the footer builder and the adapter all create views long after
	 * the constructor returns.
	 */
	private Context context;
	/**
	 * Holds the single panel built by setCurContent, and is emptied and refilled on every switch.
	 */
	private AbsoluteLayout layoutContainer = null;
	
	/**
	 * Starts at 0, which matches neither selector, so the constructor's first setCurContent call
	 * always builds a panel.
	 */
	private int curContainerIndex = 0;
	
	/**
	 * Exists only once the creation panel has been built, and is read by the create button's
	 * listener.
	 */
	private EditText etEmpireName = null;
	
	private TextView tvMyEmpire = null;
	private TextView tvMyEmpireRank = null;
	
	/**
	 * Backing data for the list. Row and visit clicks index into it by position, and it grows page
	 * by page in addCountriesToList.
	 */
	private ArrayList<Country> countryList = new ArrayList<Country>();
	
	private EmpireListAdapter eAdapter = null;
	private View empireFooterView = null;
	private ListView lvEmpire = null;
	/**
	 * False until a full page arrives, so the footer starts hidden.
	 */
	private boolean hasMoreEmpire = false;
	/**
	 * First visible row, updated on every scroll, so setCountryList can return the list to where
	 * the user was after it swaps adapters.
	 */
	private int empireTopItem = 0;
	
	private TextView tvValueName = null;
	
	/**
	 * Set just before each action that concerns one country, and read back by the handler through
	 * getCountrySelected.
	 */
	private Country countrySelected = null;
	/**
	 * Trimmed text of the name field from the last create tap. It is set even when validation then
	 * rejects the name.
	 */
	private String countryName = "";
	
	/**
	 * Indexed directly by the player's countryRank, so that value must lie in 0..7. Rank 0 maps to
	 * an empty label.
	 */
	public String strRank[] = {
			"", 
			AndroidText.TEXT_RANK_APPLYING,
			AndroidText.TEXT_RANK_CITIZEN,
			AndroidText.TEXT_RANK_KNIGHT,
			AndroidText.TEXT_RANK_KING,
			AndroidText.TEXT_RANK_SOLDIER,
			AndroidText.TEXT_RANK_MERCENARY,
			AndroidText.TEXT_RANK_NEW_CITIZEN
			
	};
	public String strRace[] = {
			"為零", 
			AndroidText.TEXT_RACE_EAST,
			AndroidText.TEXT_RACE_NORDIC,
			AndroidText.TEXT_RACE_ATLANTIS,
			AndroidText.TEXT_RACE_MAYA
	};
	
	/**
	 * Builds the fixed frame, the top panel chosen by whether the player has a country, the list
	 * header and an empty list. Below a level threshold it also adds an overlay covering the
	 * screen under the top bar. The list stays empty until addCountriesToList is called.
	 */
	public EmpireHomePageView(Context context, short execAction) {
		super(context, execAction);
		
		this.context= context;
		
		ViewDraw.initBG(context, this, false);
		
		ImageView img;
		AbsoluteLayout.LayoutParams abp;
		Paint paint = new Paint();
		
		//背景
		img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_middle);
		// Every geometry value is written n * SCREEN_WIDTH / 320 with the multiplication first, so
		// integer division does not truncate small values to zero. On a 480-wide screen the top
		// offset 59 becomes 59*480/320 = 88. Only the height subtracts a scaled amount from the
		// raw screen height.
		abp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - 254 * ViewDraw.SCREEN_WIDTH / 320, 0, 59 * ViewDraw.SCREEN_WIDTH / 320);
		addView(img, abp);
		
		//准备一个容器
		layoutContainer = new AbsoluteLayout(context);
		// A 310 by 120 design-unit box. setCurContent swaps panels inside it without moving
		// anything else on the screen.
		abp = new AbsoluteLayout.LayoutParams(310 * ViewDraw.SCREEN_WIDTH / 320, 120 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320, 48 * ViewDraw.SCREEN_WIDTH / 320);
		addView(layoutContainer, abp);
		
		//根据是否有国家显示不同内容
		if(World.myPlayer.isHasCountry()) {
			setCurContent(COUNTRY_INFO);
		} else {
			setCurContent(COUNTRY_CREATE);
		}
		
		//列表标题
		img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_i_bar);
		abp = new AbsoluteLayout.LayoutParams(310 * ViewDraw.SCREEN_WIDTH / 320, 28 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, 170 * ViewDraw.SCREEN_WIDTH / 320);
		addView(img, abp);
		// 帝国列表
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// The title is measured at the size it is drawn with so it can be centred by hand. On a
		// 320 screen with textLen 64, x = 160 - 32 = 128.
		int textLen = ViewDraw.getTextWidth(AndroidText.TEXT_EMPIRE_LIST, paint);
		BorderTextView borderTv = new BorderTextView(context, 2, 0, 0xffffff);
		borderTv.setText(AndroidText.TEXT_EMPIRE_LIST);
		borderTv.setTextSize(Common.PAINT_TEXT_SIZE_16);
		abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - textLen / 2, 173 * ViewDraw.SCREEN_WIDTH / 320);
		addView(borderTv, abp);
		// 筛选
		TextView tv = new TextView(context);
		// Html.fromHtml underlines and reddens only the filter word inside one TextView. The click
		// listener covers the whole view, not just that word.
		tv.setText(Html.fromHtml(AndroidText.TEXT_EMPIRE + "<u><font color='#ff0000'>" + AndroidText.TEXT_FILTER + "</font></u>"));
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FILTER_EMPIRE);
			}
		});
		abp = new AbsoluteLayout.LayoutParams(100 * ViewDraw.SCREEN_WIDTH / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 8 * ViewDraw.SCREEN_WIDTH / 320, 200 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tv, abp);
		
		// Kept as a field so setValueName can relabel this column when a different value is shown
		// in it.
		tvValueName = new TextView(context);
		tvValueName.setText(AndroidText.TEXT_NATION_POWER);
		tvValueName.setTextColor(Color.BLACK);
		tvValueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 130 * ViewDraw.SCREEN_WIDTH / 320, 200 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvValueName, abp);
		// 等级
		tv = new TextView(context);
		tv.setText(Common.getText(R.string.LEVEL_MONSTER));
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 200 * ViewDraw.SCREEN_WIDTH / 320, 200 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tv, abp);
		// 探访
		tv = new TextView(context);
		tv.setText(AndroidText.TEXT_VISIT);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 279 * ViewDraw.SCREEN_WIDTH / 320, 200 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tv, abp);
		
		//列表数据
		eAdapter = new EmpireListAdapter(context, countryList);

		empireFooterView = buildEmpireListFooter();
		
		lvEmpire = new ListView(context);
		// Row widgets never take focus, so focus stays with the list itself.
		lvEmpire.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		lvEmpire.setDividerHeight(0);
		lvEmpire.setCacheColorHint(Color.GRAY);
		// The footer is added before setAdapter, which older Android releases require. Later
		// footers are swapped by setCountryFooter.
		lvEmpire.addFooterView(empireFooterView);
		
		// Always true at this point, since hasMoreEmpire is still false. The invisible footer
		// keeps its slot until setCountryFooter removes it or replaces it with a new, visible one.
		if(!hasMoreEmpire) {
			empireFooterView.setVisibility(View.INVISIBLE);
		}
		
		lvEmpire.setAdapter(eAdapter);
		lvEmpire.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Remembered so the scroll position survives the adapter swap in setCountryList.
				empireTopItem = firstVisibleItem;				
			}	
		});
		
		// The list fills the rest of the screen below the column headings, starting at design y
		// 227.
		abp = new AbsoluteLayout.LayoutParams(308 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT - 230 * ViewDraw.SCREEN_WIDTH / 320, 6 * ViewDraw.SCREEN_WIDTH / 320, 227 * ViewDraw.SCREEN_WIDTH / 320);
		addView(lvEmpire, abp);
		
		// Players below World.Countryshowlevel get translucent images and a tip laid over the
		// screen. The empty click listeners consume taps so nothing underneath reacts.
		if(World.myPlayer!=null && ((Player)World.myPlayer).level<World.Countryshowlevel){
			ImageView lock = new ImageView(context);
			lock.setImageResource(R.drawable.bg);
			// Alpha 160 of 255 leaves the screen partly visible behind the cover.
			lock.setAlpha(160);
			lock.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					
				}
			});
			abp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - 59 * ViewDraw.SCREEN_WIDTH / 320, 0, 53 * ViewDraw.SCREEN_WIDTH / 320);
			addView(lock, abp);
			lock = new ImageView(context);
			lock.setBackgroundResource(R.drawable.bg_33);
			lock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {			
				}
			});
			abp = new AbsoluteLayout.LayoutParams(320 * ViewDraw.SCREEN_WIDTH/320, 300 * ViewDraw.SCREEN_WIDTH/320,0, 100 * ViewDraw.SCREEN_WIDTH/320);
			addView(lock, abp);
		
			BorderTextView lockTv = new BorderTextView(context, 5, 0, 0xf3b716);
			// The tip takes the unlock level as a format argument.
			lockTv.setText(Common.getText(R.string.OPEN_LEVEL_TIPS , World.Countryshowlevel));
			lockTv.setTextSize(Common.PAINT_TEXT_SIZE_25);
			lockTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Placed at design y 360, inside the banner image, which spans y 100 to 400.
			abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 10* ViewDraw.SCREEN_WIDTH/320, 360* ViewDraw.SCREEN_WIDTH/320);
			addView(lockTv, abp);		
		}
	}
	
	/**
	 * Stays null until the first action that sets it. Afterwards it keeps the last country chosen.
	 */
	public Country getCountrySelected() {
		return countrySelected;
	}
	
	/**
	 * Returns the last typed name whether or not it passed validation. ACTION_COUNTRY_CREATE is
	 * only raised after it has.
	 */
	public String getCountryName(){
		return countryName;
	}
	
	/**
	 * 根据index显示不同页面内容
	 * @param index
	 */
	public void setCurContent(int index){
		if(curContainerIndex == index){
			return;
		}
		
		curContainerIndex = index;
		
		AbsoluteLayout layout = new AbsoluteLayout(context);
		
		AbsoluteLayout.LayoutParams abp;
				
		// A value other than COUNTRY_INFO or COUNTRY_CREATE matches neither case, so an empty
		// panel is installed and that value is recorded.
		switch(index){
			case COUNTRY_INFO:
				// 我的帝国
				TextView tv = new TextView(context);
				tv.setText(AndroidText.TEXT_MY_EMPIRE);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 4 * ViewDraw.SCREEN_WIDTH/320, 3 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(tv, abp);
				// 职位
				tv = new TextView(context);
				tv.setText(AndroidText.TEXT_RANK);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 192 * ViewDraw.SCREEN_WIDTH/320, 3 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(tv, abp);
				// 探访
				tv = new TextView(context);
				tv.setText(AndroidText.TEXT_VISIT);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 275 * ViewDraw.SCREEN_WIDTH/320, 3 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(tv, abp);
				
				//帝国名称
				tvMyEmpire = new TextView(context);	
				tvMyEmpire.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				tvMyEmpire.setTextColor(Color.RED);
				// The spaces inside the underline pad it on both sides of the country name.
				String text = "<u>" + "    " + World.myPlayer.countryName + "    " + "</u>";
				tvMyEmpire.setGravity(Gravity.CENTER);
				tvMyEmpire.setText(Html.fromHtml(text));
				tvMyEmpire.setSingleLine();
				tvMyEmpire.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new Country carrying only the player's countryId is passed on, not an
						// entry from the list, so the handler can rely on nothing but the id.
						countrySelected = new Country();
						countrySelected.countryId = World.myPlayer.countryId;
						notifyLayoutAction(ACTION_COUNTRY_INFO);
					}
				});
				abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 4 * ViewDraw.SCREEN_WIDTH/320, 22 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(tvMyEmpire, abp);
				//职位
				tvMyEmpireRank = new TextView(context);
				tvMyEmpireRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				tvMyEmpireRank.setTextColor(Color.rgb(112, 14, 61));
				tvMyEmpireRank.setGravity(Gravity.CENTER);
				// See strRank: countryRank must lie in 0..7 here.
				tvMyEmpireRank.setText(strRank[World.myPlayer.countryRank]);
				abp = new AbsoluteLayout.LayoutParams(52 * ViewDraw.SCREEN_WIDTH/320, 14 * ViewDraw.SCREEN_WIDTH/320, 179 * ViewDraw.SCREEN_WIDTH/320, 22 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(tvMyEmpireRank, abp);
				// 进入我的帝国
				ImageView img = new ImageView(context);
				img.setImageResource(R.drawable.icon_9);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						countrySelected = new Country();
						countrySelected.countryId = World.myPlayer.countryId;
						notifyLayoutAction(ACTION_ENTER_MY_COUNTRY);
					}
				});
				abp = new AbsoluteLayout.LayoutParams(44 * ViewDraw.SCREEN_WIDTH/320, 21 * ViewDraw.SCREEN_WIDTH/320, 264 * ViewDraw.SCREEN_WIDTH/320, 25 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(img, abp);
				
				// 背叛
				StateListDrawable sld = new StateListDrawable();
				// The pressed state is added before the plain enabled state because
				// StateListDrawable uses the first entry that matches. In the other order a
				// pressed button would match ENABLED_STATE_SET first and never change its look.
				sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
				sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
						
				Button btn = new Button(context);
				btn.setBackgroundDrawable(sld);
				btn.setPadding(0, 0, 0, 0);
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(Color.BLACK);
				btn.setText(AndroidText.TEXT_BETRAY);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A king cannot leave their own country and gets an alert instead of the
						// leave action.
						if(!World.myPlayer.isKingOfCountry(World.myPlayer.countryId)){
							notifyLayoutAction(ACTION_COUNTRY_LEAVE);	
						}else{
							MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_EMPIRE_LEAVE_ERROR,false);
						}
					}
				});
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 0, 50 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(btn, abp);
				
				// 宣战
				StateListDrawable sld22 = new StateListDrawable();
				sld22.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld22.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
									
				Button declareWar = new Button(context);
				declareWar.setBackgroundDrawable(sld22);
				declareWar.setPadding(0, 0, 0, 0);
				declareWar.setGravity(Gravity.CENTER);
				declareWar.setTextColor(Color.BLACK);
				declareWar.setText(AndroidText.TEXT_DECLARE);
				declareWar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_COUNTRY_DECLARATION);	
					}
				});
				declareWar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 78 * ViewDraw.SCREEN_WIDTH/320, 50 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(declareWar, abp);
				
				//帝国战争
				StateListDrawable sld2277 = new StateListDrawable();
				sld2277.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld2277.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				Button buttonWar = new Button(context);
				buttonWar.setBackgroundDrawable(sld2277);
				buttonWar.setPadding(0, 0, 0, 0);
				buttonWar.setGravity(Gravity.CENTER);
				buttonWar.setTextColor(Color.BLACK);
				buttonWar.setText(AndroidText.TEXT_EMPIRE_WAR);
				buttonWar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_COUNTRY_WAR_LIST);	
					}
				});
				buttonWar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 156 * ViewDraw.SCREEN_WIDTH/320, 50 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(buttonWar, abp);
				
				//世界战争
				StateListDrawable sld2278 = new StateListDrawable();
				sld2278.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld2278.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				Button worldWar = new Button(context);
				worldWar.setBackgroundDrawable(sld2278);
				worldWar.setPadding(0, 0, 0, 0);
				worldWar.setGravity(Gravity.CENTER);
				worldWar.setTextColor(Color.BLACK);
				worldWar.setText(AndroidText.TEXT_WORLD_WAR);
				worldWar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_WORLD_WAR_LIST);	
					}
				});
				worldWar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 234 * ViewDraw.SCREEN_WIDTH/320, 50 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(worldWar, abp);
				
				//解散
				sld2278 = new StateListDrawable();
				sld2278.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
				sld2278.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));		
				Button dismissEmpireBtn = new Button(context);
				dismissEmpireBtn.setBackgroundDrawable(sld2278);
				dismissEmpireBtn.setPadding(0, 0, 0, 0);
				dismissEmpireBtn.setGravity(Gravity.CENTER);
				dismissEmpireBtn.setTextColor(Color.BLACK);
				dismissEmpireBtn.setText(AndroidText.TEXT_DESTROY);
				dismissEmpireBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The reverse of the leave rule: only the king of the player's country may
						// dismiss it.
						if(World.myPlayer.isKingOfCountry(World.myPlayer.countryId)){
							notifyLayoutAction(ACTION_COUNTRY_DISMISS);
						}else{
							MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_EMPIRE_DISMISS_ERROR,false);
						}
					}
				});
				dismissEmpireBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				// Buttons are 78 units wide at x 0, 78, 156 and 234, so four fill the 310-wide
				// container. This second row sits at y 86, under the first row at y 50.
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 0, 86 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(dismissEmpireBtn, abp);
				// 成员
				sld22 = new StateListDrawable();
				sld22.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld22.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				
				btn = new Button(context);
				btn.setBackgroundDrawable(sld22);
				btn.setPadding(0, 0, 0, 0);
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(Color.BLACK);
				btn.setText(AndroidText.TEXT_EMPIRE_MEMBER);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_COUNTRY_MEMBER);
					}
				});
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 78 * ViewDraw.SCREEN_WIDTH/320, 86 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(btn, abp);
					
				// 建筑
				sld22 = new StateListDrawable();
				sld22.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld22.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				btn = new Button(context);
				btn.setBackgroundDrawable(sld22);
				btn.setPadding(0, 0, 0, 0);
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(Color.BLACK);
				btn.setText(AndroidText.TEXT_EMPIRE_BUILDING);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_COUNTRY_BUILDING);
						
					}
				});
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 156 * ViewDraw.SCREEN_WIDTH/320, 86 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(btn, abp);
				
				// 贡献
				sld22 = new StateListDrawable();
				sld22.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld22.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				
				Button devote = new Button(context);
				devote.setBackgroundDrawable(sld22);
				devote.setPadding(0, 0, 0, 0);
				devote.setGravity(Gravity.CENTER);
				devote.setTextColor(Color.BLACK);
				devote.setText(AndroidText.TEXT_CONTRIBUTION);
				devote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_COUNTRY_CONTRIBUTION);	
					}
				});
				devote.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 234 * ViewDraw.SCREEN_WIDTH/320, 86 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(devote, abp);
							
				break;
			
			case COUNTRY_CREATE:
				tv = new TextView(context);
				tv.setText(AndroidText.TEXT_EMPIRE_CREATE_TIPS);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(300 * ViewDraw.SCREEN_WIDTH/320, 43 * ViewDraw.SCREEN_WIDTH/320, 6 * ViewDraw.SCREEN_WIDTH/320, 8 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(tv, abp);
				
				etEmpireName = new EditText(context);
				etEmpireName.setBackgroundResource(R.drawable.input_pw);
				etEmpireName.setHint(AndroidText.TEXT_EMPIRE_CREATE_HINT);
				etEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				etEmpireName.setSingleLine();
				etEmpireName.setPadding(8 * ViewDraw.SCREEN_WIDTH/320, 0, 8 * ViewDraw.SCREEN_WIDTH/320, 0);
				etEmpireName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				etEmpireName.setImeOptions(EditorInfo.IME_ACTION_DONE);
				abp = new AbsoluteLayout.LayoutParams(208 * ViewDraw.SCREEN_WIDTH/320, 30 * ViewDraw.SCREEN_WIDTH/320, 15 * ViewDraw.SCREEN_WIDTH/320, 50 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(etEmpireName, abp);

				StateListDrawable sld2 = new StateListDrawable();
				sld2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_22_2));
				sld2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_22_1));
				Button empireCreateBtn = new Button(context);
				empireCreateBtn.setTextColor(Color.BLACK);
				empireCreateBtn.setText(Common.getText(R.string.CREATE_COUNTRY_MENU));
				empireCreateBtn.setPadding(0, 0, 0, 0);
				empireCreateBtn.setBackgroundDrawable(sld2);
				empireCreateBtn.setGravity(Gravity.CENTER);
				empireCreateBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in order: empty after trimming, then Common.checkNameStart,
						// then at most 8 characters. "  Rome  " trims to "Rome" and passes the
						// length test (4 ≤ 8).
						countryName=etEmpireName.getText().toString().trim();
						if(countryName==null||countryName.equals("")){
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.ERROR_EMPTY_COUNTRY_NAME),false);
						}else{
							String namestr = countryName;			
							if(!Common.checkNameStart(namestr)){
								MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NAME_START_ERROR, false);
							}else if(namestr.length()>8){
								MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CHAR_NAME_FAIL_8),false);
							}else{
								// The only place the create action is raised. The handler reads
								// the name back through getCountryName.
								notifyLayoutAction(ACTION_COUNTRY_CREATE);
							}											
						}
					}
				});
				empireCreateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(74 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 230 * ViewDraw.SCREEN_WIDTH/320, 50 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(empireCreateBtn, abp);
				
				sld2 = new StateListDrawable();
				sld2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				Button war = new Button(context);
				war.setBackgroundDrawable(sld2);
				war.setPadding(0, 0, 0, 0);
				war.setGravity(Gravity.CENTER);
				war.setTextColor(Color.BLACK);
				war.setText(Common.getText(R.string.COUNTRY_WAR_LIST));
				war.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_COUNTRY_WAR_LIST);	
					}
				});
				war.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 10 * ViewDraw.SCREEN_WIDTH/320, 86 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(war, abp);
				
				sld2 = new StateListDrawable();
				sld2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
				sld2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
				Button worldWarBtn = new Button(context);
				worldWarBtn.setBackgroundDrawable(sld2);
				worldWarBtn.setPadding(0, 0, 0, 0);
				worldWarBtn.setGravity(Gravity.CENTER);
				worldWarBtn.setTextColor(Color.BLACK);
				worldWarBtn.setText(Common.getText(R.string.WORLD_WAR));
				worldWarBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyLayoutAction(ACTION_WORLD_WAR_LIST);	
					}
				});
				worldWarBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				abp = new AbsoluteLayout.LayoutParams(78 * ViewDraw.SCREEN_WIDTH/320, 32 * ViewDraw.SCREEN_WIDTH/320, 100 * ViewDraw.SCREEN_WIDTH/320, 86 * ViewDraw.SCREEN_WIDTH/320);
				layout.addView(worldWarBtn, abp);
				break;
		}
		// The old panel is removed before the new one is added, so the container never holds two
		// panels.
		layoutContainer.removeAllViews();
		layoutContainer.addView(layout);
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

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {
	}
	
	private View buildEmpireListFooter() {
		// The footer's background continues the row striping. It sits at position
		// countryList.size(), so with 20 rows (positions 0..19) it takes the even look list_2_2,
		// just as getView would for an even position. It must be built after countryList is
		// updated for the parity to match.
		StateListDrawable sld = new StateListDrawable();
		if(countryList.size() % 2 == 0) {
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		} else {
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}
		
		TextView tvMoreEmpire = new TextView(context);
		tvMoreEmpire.setBackgroundDrawable(sld);
		tvMoreEmpire.setText(AndroidText.TEXT_MORE_EMIRE);
		tvMoreEmpire.setTextColor(Color.BLACK);
		tvMoreEmpire.setPadding(4 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320);
		tvMoreEmpire.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMoreEmpire.setGravity(Gravity.CENTER);
		tvMoreEmpire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raises the same action as a row click at or past the end of countryList.
				notifyLayoutAction(ACTION_MORE_EMPIRE);				
			}
		});
		
		return tvMoreEmpire;
	}
	
	/**
	 * Caches one row's child views on the row through setTag, so recycled rows skip creating them
	 * again.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		TextView tvEmpireName;
		TextView tvLevel;
		TextView tvNationPower;
		ImageView imvVisit;
	}
	
	/**
	 * Rows are built by hand in getView, so the resource id 0 given to ArrayAdapter is never used
	 * to inflate them.
	 */
	public class EmpireListAdapter extends ArrayAdapter<Country> {
		/**
		 * Shared across calls and overwritten in each getView, so it only points at the row
		 * currently being bound.
		 */
		public ViewHolder holder = null;
			

		public EmpireListAdapter(Context context, List<Country> empireList){
			super(context, 0, empireList);
		}
		
		/**
		 * Row tap. A position at or past the end of countryList raises ACTION_MORE_EMPIRE. Any
		 * other position stores that country, selects the row and raises ACTION_COUNTRY_INFO.
		 */
		class ListOnClickListener implements OnClickListener {
			
			private int _position;
			
			ListOnClickListener(int position) {
				_position = position;
			}
			
			@Override
			public void onClick(View v) {
				if(_position >= countryList.size()) {
					notifyLayoutAction(ACTION_MORE_EMPIRE);
				} else {
					countrySelected = countryList.get(_position);
					lvEmpire.setSelection(_position);
					notifyLayoutAction(ACTION_COUNTRY_INFO);
				}
			}
		}

		/**
		 * Visit-icon tap. It stores the country at the captured position in countryList, not in
		 * the adapter's list, and raises ACTION_ENTER_COUNTRY.
		 */
		class VisitOnClickListener implements OnClickListener {
			
			private int _position;
			
			VisitOnClickListener(int position) {
				_position = position;
			}
			
			@Override
			public void onClick(View v) {
				countrySelected = countryList.get(_position);
				notifyLayoutAction(ACTION_ENTER_COUNTRY);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Returns null instead of a row when there is no list or the position is out of range.
			if(countryList == null) {
				return null;
			}
			
			if(position < 0 || position >= countryList.size()) {
				return null;
			}
			
			Country country = countryList.get(position);

			// A new row is built only when there is nothing to recycle. Otherwise its cached
			// holder is reused.
			if(convertView == null) {
				// Cache views
				holder = new ViewHolder();
				
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;
				
				TextView tvEmpireName = new TextView(context);
				tvEmpireName.setTextColor(Color.rgb(58, 42, 16));
				tvEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvEmpireName.setPadding(0, 0, 0, 0);
				tvEmpireName.setGravity(Gravity.CENTER);
				AbsoluteLayout.LayoutParams abp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 5 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvEmpireName, abp);
				holder.tvEmpireName = tvEmpireName;
				
				TextView tvLevel = new TextView(context);
				tvLevel.setTextColor(Color.rgb(112, 14, 61));
				tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvLevel.setPadding(0, 0, 0, 0);
				tvLevel.setGravity(Gravity.CENTER);
				abp = new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 18 * ViewDraw.SCREEN_WIDTH / 320, 181 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvLevel, abp);
				holder.tvLevel = tvLevel;
				
				TextView tvNationPower = new TextView(context);
				tvNationPower.setTextColor(Color.rgb(112, 14, 61));
				tvNationPower.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvNationPower.setPadding(0, 0, 0, 0);
				tvNationPower.setGravity(Gravity.CENTER);
				abp = new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 18 * ViewDraw.SCREEN_WIDTH / 320, 108 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvNationPower, abp);
				holder.tvNationPower = tvNationPower;
				
				ImageView imvVisit = new ImageView(context);
				imvVisit.setImageResource(R.drawable.icon_9);
				abp = new AbsoluteLayout.LayoutParams(44 * ViewDraw.SCREEN_WIDTH / 320, 21 * ViewDraw.SCREEN_WIDTH / 320, 264 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(imvVisit, abp);
				holder.imvVisit = imvVisit;
				
				// Equal top and bottom padding give every row a 5-unit margin around its content.
				layout.setPadding(0, 5 * ViewDraw.SCREEN_WIDTH / 320, 0, 5 * ViewDraw.SCREEN_WIDTH / 320);
				convertView = layout;
				// The tag is what the recycle branch below reads the holder back from.
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Stripes by position: even rows use list_2_2 and odd rows list_2_1, and both show
			// list_2_3 while pressed. The stripe is rebuilt on each bind because a recycled row
			// may change parity.
			StateListDrawable sld = new StateListDrawable();
			if(position % 2 == 0) {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(sld);
			
			// 帝国名称
			holder.tvEmpireName.setText(country.countryName);
			// Names longer than 15 characters switch to the smaller size. The else branch restores
			// size 14 because a recycled row may still carry the small one.
			if (country.countryName.length() > 15) {
				holder.tvEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
			} else {
				holder.tvEmpireName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			}
			// 等级
			holder.tvLevel.setText(Html.fromHtml("<b>" + (int) country.level + "</b>"));
			// 国力
			holder.tvNationPower.setText(Html.fromHtml("<b>" + country.intValue + "</b>"));
			
			// New listeners are attached on each bind because a recycled row's position changes
			// and the listeners capture it.
			holder.imvVisit.setOnClickListener(new VisitOnClickListener(position));
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			
			return convertView;
		}
		
	}
	
	/**
	 * Replaces the adapter rather than notifying the old one, then scrolls back to the row last
	 * seen at the top. If row 12 was on top before a page was appended, it stays on top.
	 */
	public void setCountryList(List<Country> empireList) {
		eAdapter = new EmpireListAdapter(context, empireList);
		lvEmpire.setAdapter(eAdapter);
		lvEmpire.setSelection(empireTopItem);
	}
	
	/**
	 * Always removes the current footer first, so at most one is attached. When it is shown, a new
	 * one is built so its stripe matches the current row count. Hidden here means removed, not
	 * made INVISIBLE as in the constructor.
	 */
	private void setCountryFooter(boolean visit){
		lvEmpire.removeFooterView(empireFooterView);
		if (visit){
			empireFooterView = buildEmpireListFooter();
			lvEmpire.addFooterView(empireFooterView);
		}
	}
	
	/**
	 * 设定当前要显示的数值名称
	 * @param args
	 */
	public void setValueName(int []args){
		String strTemp = "";
		switch (args[0]){
			case 2:
				strTemp = AndroidText.TEXT_LEVEL;
				break;
			case 1:
			case 3:
			case 5:
			case 6:
				strTemp = AndroidText.TEXT_NATION_POWER;
				break;
			case 4:
				strTemp = AndroidText.TEXT_WIN_COUNT;
				break;
		}
		
		tvValueName.setText(strTemp);
	}
	
	/**
	 * 添加列表数据
	 * @param list
	 */
	public void addCountriesToList(Vector<Country> list, boolean refresh) {
		// With refresh true the list starts over. Otherwise the batch is appended after the rows
		// already shown.
		if(refresh)
			countryList.clear();
		
		int count = list.size();
		for(int i = 0; i < count; i++) {
			countryList.add(list.get(i));
		}
		
		// A full batch of 20 means more may follow. Batches of 20 then 7 show the footer after the
		// first call and remove it after the second. If the total is an exact multiple of 20, the
		// footer stays until a batch of 0 arrives.
		if(count == COUNTRY_PAGE_SIZE) 
			hasMoreEmpire = true;
		else
			hasMoreEmpire = false;
		
		// Runs after the rows are added, because buildEmpireListFooter reads the new size for its
		// stripe.
		setCountryFooter(hasMoreEmpire);
		// The adapter gets a copy of countryList, so later adds do not reach the rows on screen
		// until the next call here, and clearCountriesList empties both. Row clicks still index
		// countryList, which matches the copy at this moment.
		setCountryList((List<Country>)countryList.clone());
	}	
	
	@Override
	public String getActionText(){
		return null;
	}
	
	/**
	 * 清空列表数据
	 */
	public void clearCountriesList() {
		// The backing list and the adapter's copy are both cleared, so the rows on screen empty
		// at once.
		countryList.clear();
		// Before the first addCountriesToList the adapter wraps countryList itself, so both calls
		// empty the same list.
		eAdapter.clear();
	}
}
