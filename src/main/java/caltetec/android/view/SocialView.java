/*
 * Builds a tabbed social screen: a header bar with a back button, a scrollable tab strip and a
 * container that shows one child layout at a time. Choosing a tab calls setCurContent, which
 * creates the matching child on first use and caches it, then sends an ACTION_ code to this
 * layout's listener so it can request data. When that data arrives, the add* and set* methods pass
 * it to whichever cached child exists. Child layouts report back through processLayoutAction,
 * which routes on each child's type code and turns the child's own action numbers into ACTION_
 * codes. For some actions it first stores the selected country, player or name so the listener can
 * read them through the getters during the callback.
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

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.lang.reflect.Array;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.Farm;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class SocialView extends MMO2LayOut implements LayoutListener {
  
  
	/**
	 * Tab indices: in normal mode the first six match the positions of the titles built in init,
	 * so a tab id of "3" selects TITLE_FRIEND.
	 */
	public static final int  TITLE_EMPIRE = 0;
	public static final int  TITLE_ARENA = 1;
	public static final int  TITLE_FARM = 2;
	public static final int  TITLE_FRIEND = 3;
	public static final int  TITLE_TOP_LIST = 4;
	public static final int  TITLE_EXCHANGE_CODE = 5;
	public static final int  TITLE_HF_TAP = 6;
	public static final int  TITLE_PROMOTION = 7;
	public static final int  TITLE_BLACK_LIST = 8;
	public static final int  TITLE_SEARCH = 9;
	/**
	 * Shares the value 0 with TITLE_EMPIRE.
	 */
	public static final int  TITLE_PK_LIST = 0;


	/**
	 * Codes sent to the listener through notifyLayoutAction; they are separate from the numbers
	 * child layouts send in, which the process* methods translate.
	 */
	public static final int ACTION_GET_COUNTRIES = 11;
	public static final int ACTION_GET_FRIENDS = 12;
	public static final int ACTION_GET_BLACK_FRIEND = 13;
	public static final int ACTION_GET_COUNTRY_INFO = 14;
	public static final int ACTION_ENTER_COUNTRY = 15;
	public static final int ACTION_ENTER_MY_COUNTRY = 16;
	public static final int ACTION_GET_MORE_EMPIRE = 17;
	public static final int ACTION_FILTER_EMPIRE = 18;
	public static final int ACTION_COUNTRY_LEAVE = 19;
	public static final int ACTION_COUNTRY_DISMISS = 20;
	public static final int ACTION_COUNTRY_MEMBER = 21;
	public static final int ACTION_COUNTRY_BUILDING = 22;
	public static final int ACTION_COUNTRY_CONTRIBUTION = 23;
	public static final int ACTION_COUNTRY_CREATE = 24;
	public static final int ACTION_COUNTRY_DECLARATION = 25;
	public static final int ACTION_MORE_FRIEND = 26;
	public static final int ACTION_MORE_BLACK_FRIEND = 27;
	public static final int ACTION_SELECTED_FRIEND = 28;
	public static final int ACTION_COUNTRY_WAR_LIST = 29;
	public static final int ACTION_WORLD_WAR_LIST = 30;
	public static final int ACTION_ADD_FRIEND = 31;
	public static final int ACTION_GET_FARM_PRODUCE_INFO = 32;
	public static final int ACTION_FARM_CREATE = 33;
	public static final int ACTION_FARM_DELETE = 34;
	public static final int ACTION_FARM_ENTER = 35;
	public static final int ACTION_FARM_BUILDING_MANAGE = 36;
	public static final int ACTION_SELECTED_BLACK = 37;
	public static final int ACTION_BACK_HOME = 38;
	public static final int ACTION_PROMOTION_GET = 39;	//领取奖励
	public static final int ACTION_PROMOTION = 40;		//广告
	public static final int ACTION_PROMOTION_SEND = 41;	//发表广告词
	public static final int ACTION_GET_ORDINARY_TOP_LIST = 42;
	public static final int ACTION_GET_FIRSTKILL_TOP_LIST = 43;
	public static final int ACTION_GET_PET_TOP_LIST = 44;
	public static final int ACTION_FILTER_FIRSTKILL = 45;
	public static final int ACTION_GET_MORE_TOPLIST = 46;
	public static final int ACTION_GET_PLAYER_INFO = 47;
	public static final int ACTION_ARENA = 48;
	public static final int ACTION_EXCHANGE_CODE = 49;
	public static final int ACTION_HF_TAP = 50;
	public static final int ACTION_GET_PERSON_LIST = 51;
	
	public static final int ACTION_FILTER_PERSON = 500;
	public static final int ACTION_PET_PERSON = 600;

	/**
	 * One-shot flags read only in init to pick the starting tab; each branch taken resets its own
	 * flag except isFarm, and isHF_tap is only read.
	 */
	public static boolean isArena = false;
	public static boolean isPromo = false;
	public static boolean isSendPromo = false;
	public static boolean isExchange_code = false;
  	public static boolean isHF_tap = false;
  	public static boolean isTop_List = false;
  	public static boolean isFarm = false;

	/**
	 * Children are created lazily by setCurContent and reused on later switches; a null field
	 * means that tab has not been shown since creation or clean.
	 */
	private EmpireHomePageView ehpv = null;
  	public ArenaView aren = null;
   	private OnlineCustomserviceView online_customservice = null;
    private ExchangeCodeView exchange_code = null;
	private PromotionView prom = null;
	private PlayerListView plvFriend = null;
	private PlayerSearchView psv = null;
	private ListView_MMO2 ptlv = null;
	private PlayerListView plvBlack = null;
	private FarmHomePageView fhpv = null;
	private TopListView tlv = null;

	private ImageView imvScroll = null;
	private AbsoluteLayout layoutContainer = null;
	private MMO2LayOut content = null;
	/**
	 * Tracks which end of the tab strip is scrolled into view; it decides both the scroll
	 * direction and which arrow drawable the button shows.
	 */
	public boolean isRight = false;
	public ImageView scrollButton = null;

	private Tab_MMO2 tabTitle = null;
	/**
	 * -1 means no tab yet, so the first setCurContent call always passes its "changed" check.
	 */
	private int curTitle = -1;
	private StateListDrawable sltLeft = null;
	private StateListDrawable sltRight = null;
	/**
	 * Values captured from a child just before notifying the listener, kept so the listener can
	 * read them through the getters during that callback.
	 */
	private Country countrySelected = null;
	private String countryName = "";
	private Model playerSelected = null;
	private String newFriendName = "";
	public int newFarmType = 0;

	PlayerListView playerList;
	private Context context;
	public StateListDrawable scrollButtonLeftbg;
	public StateListDrawable scrollButtonRightbg;
	/**
	 * init does all of the view building, so the layout is complete once the constructor returns.
	 */
	public SocialView(Context context,short type) {
		super(context,type);
		this.context = context;
		init(context, type);
	}

	public Country getCountrySelected() {
		return countrySelected;
	}

	public String getCountryName() {
		return countryName;
	}

	public Model getPlayerSelected() {
		return playerSelected;
	}

	public String getNewFriendName() {
		return newFriendName;
	}
	/**
	 * Build order matters: layoutContainer must exist before setCurContent runs, and setCurContent
	 * must run before tabTitle is created so curTitle already holds the starting tab.
	 */
	private void init(Context context,short type){
		String[] strTitles = null;
		// In spanned-arena mode only the top-list title is offered, and setCurContent always shows
		// the top list whatever index it is given.
		if(World.isSpannedArena){
			strTitles =  new String[] { AndroidText.TEXT_TOP_LIST };
		}else{
			strTitles =  new String[] { AndroidText.TEXT_EMPIRE,Common.getText(R.string.ARENA), AndroidText.TEXT_FARM,
				  AndroidText.TEXT_FRIEND,  AndroidText.TEXT_TOP_LIST, Common.getText(R.string.EXCHANGE_GIFT)};
		}
		if(World.isSpannedArena){
			strTitles =  new String[] { AndroidText.TEXT_TOP_LIST };
		}

		ImageView imvBG =new ImageView(context);
		imvBG.setBackgroundResource(R.drawable.bg_bar);
		// Sizes scale from a 320-wide design with integer maths, multiplying before dividing to
		// keep precision; on a 480-wide screen the bar is 480*48/320 = 72 pixels high.
		AbsoluteLayout.LayoutParams lpBG = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH * 48 /320,0,0);
		addView(imvBG, lpBG);

		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));

		ImageView imvBack = new  ImageView(context);
		imvBack.setImageDrawable(sld);
		imvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before leaving so it does not stay open over the next
				// layout.
				Common.hideKeyboard();
				notifyLayoutAction(2);
			}
		});
		AbsoluteLayout.LayoutParams lpBack = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 /320, ViewDraw.SCREEN_WIDTH * 44 /320,0,ViewDraw.SCREEN_WIDTH * 3/320);
		addView(imvBack, lpBack);

		layoutContainer = new AbsoluteLayout(context);
		AbsoluteLayout.LayoutParams lpContainer = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0,0);
		addView(layoutContainer, lpContainer);

		// Starting-tab priority: isPromo first; if isHF_tap is set, no tab is chosen and content
		// stays null; otherwise exchange code, arena, send promotion, top list, farm, then empire
		// as the default.
		if(isPromo){
			setCurContent(TITLE_PROMOTION);
			isPromo = false;
		} else if(!isHF_tap)  {
			if(isExchange_code){
		    setCurContent(TITLE_EXCHANGE_CODE);
		    isExchange_code = false;
		  }
		  else {
			  if(isArena){
				  setCurContent(TITLE_ARENA);
				  isArena = false;
			  }
			  else if(isSendPromo){
				setCurContent(TITLE_PROMOTION);
				isSendPromo = false;
		      } else if(isTop_List){
			    setCurContent(TITLE_TOP_LIST);
			    isTop_List = false;
			  } else if(isFarm){
				  setCurContent(TITLE_FARM);
			  } else {
				  setCurContent(TITLE_EMPIRE);
			  }
		  }
		}

		scrollButton = new ImageView(context);
			scrollButtonRightbg = new StateListDrawable();
			scrollButtonLeftbg = new StateListDrawable();
			scrollButtonRightbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
			scrollButtonRightbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
			scrollButtonLeftbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
			scrollButtonLeftbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
			// isRight is false on a new instance, so the right-pointing arrow is shown first; when
			// the strip sits at the right end, the left arrow invites scrolling back.
			if(isRight){
				scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
			}else{
				scrollButton.setBackgroundDrawable(scrollButtonRightbg);
			}
			scrollButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
						// The flag is flipped before acting, so each tap scrolls the strip to the
						// end opposite its last position.
						isRight = !isRight;
						ImageView tempView = (ImageView)view;
						if(isRight){
							tabTitle.fullScroll(View.FOCUS_RIGHT);
							tempView.setBackgroundDrawable(scrollButtonLeftbg);
						}else{
							tabTitle.fullScroll(View.FOCUS_LEFT);
							tempView.setBackgroundDrawable(scrollButtonRightbg);
						}
					}
			});
		AbsoluteLayout.LayoutParams lpScroll = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 38 /320, ViewDraw.SCREEN_WIDTH * 33 /320, ViewDraw.SCREEN_WIDTH * 235 /320, ViewDraw.SCREEN_WIDTH * 6 /320);
		addView(scrollButton, lpScroll);
		tabTitle = new Tab_MMO2(context);
		// The same title array is used here, so tab position i matches TITLE_ index i in normal
		// mode.
		tabTitle.setTabs(strTitles,-1);
		// Selects the tab that init already put into the container; with isHF_tap set this
		// receives -1.
		tabTitle.setCurrentTab(curTitle);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Common.hideKeyboard();
				if(!World.isSpannedArena){
					// Tab ids are parsed as decimal indices, so Integer.parseInt throws on any id
					// that is not a number.
					int tabIndex = Integer.parseInt(tabId);
					// Content is swapped before the data request, so the child that will receive
					// the reply already exists and is cached.
					setCurContent(tabIndex);
					switch (tabIndex) {
					case TITLE_EMPIRE:
						if(World.isSpannedArena){
							notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
						}else{
							 notifyLayoutAction(ACTION_GET_COUNTRIES);
						}
						break;
					case TITLE_FRIEND:
						notifyLayoutAction(ACTION_GET_FRIENDS);
						break;
					case TITLE_BLACK_LIST:
						notifyLayoutAction(ACTION_GET_BLACK_FRIEND);
						break;
					case TITLE_ARENA:
						notifyLayoutAction(ACTION_ARENA);
						break;
					case TITLE_FARM:
						notifyLayoutAction(ACTION_GET_FARM_PRODUCE_INFO);
						break;
					case TITLE_PROMOTION:
						notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
						break;
					case TITLE_TOP_LIST:
						// The top-list kind stored on MainView decides which request goes out: 1
						// ordinary, 2 first-kill, 3 pet, 4 person list; any other value falls back
						// to ordinary.
						switch (MainView.chooseWhichToplist) {
							case 1:
								notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
								break;
							case 2:
								notifyLayoutAction(ACTION_GET_FIRSTKILL_TOP_LIST);
								break;
							case 3:
								notifyLayoutAction(ACTION_GET_PET_TOP_LIST);
								break;
							case 4:
								notifyLayoutAction(ACTION_GET_PERSON_LIST);
								break;
							default:
								notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
								break;
						}
						break;
					default:
						break;
					 }
				}
			}
		});
		AbsoluteLayout.LayoutParams lpTab = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 184 /320, ViewDraw.SCREEN_WIDTH * 37 /320,  ViewDraw.SCREEN_WIDTH *50 /320,ViewDraw.SCREEN_WIDTH * 11 /320 );
		addView(tabTitle, lpTab);
	}

	/**
	 * The swap only happens when the index changes, so picking the current tab again keeps the
	 * existing child and its data.
	 */
	protected void setCurContent(int curTitle) {
		if(this.curTitle != curTitle){
			this.curTitle = curTitle;
			// content is cleared first, so an index with no case leaves content null and
			// drawLayout draws no child, while the container keeps its old views.
			content = null;
			if(World.isSpannedArena){
				if(null == tlv) {
					// The short passed to each child becomes that child's type;
					// processLayoutAction switches on these same numbers to route actions back.
					tlv = new TopListView(context,(short) 273);
				}
				content = tlv;
				if(null != content){
					content.setListener(this);
					layoutContainer.removeAllViews();
					layoutContainer.addView(content);
				}
			}else{
				switch (curTitle) {
				case TITLE_EMPIRE:
					if(World.isSpannedArena){
						if(null == tlv) {
							tlv = new TopListView(context,(short) 273);
						}
						content = tlv;
					}else{
						if(null == ehpv) {
							ehpv = new EmpireHomePageView(context,(short) 147);
						}
						content = ehpv;
					}
					break;
				case TITLE_FRIEND:
					if(null == plvFriend) {
						plvFriend = new PlayerListView(context,(short) 148,0);
					}
					content = plvFriend;
					break;
				case TITLE_BLACK_LIST:
					if(null == plvBlack) {
						plvBlack = new PlayerListView(context,(short) 173,1);
					}
					content = plvBlack;
					break;
				case TITLE_ARENA:
					if(null == aren) { 
						aren = new ArenaView(context,(short) 562);
					}
					content = aren;
					break;
				case TITLE_FARM:
					if(null == fhpv) {
						fhpv = new FarmHomePageView(context,(short) 151);
					}
					// The farm page stays hidden until setFarmInfo receives the server result and
					// makes it visible.
					fhpv.setVisibility(View.INVISIBLE);
					content = fhpv;
					break;
				case TITLE_PROMOTION:
					if(null == prom) {
						prom = new PromotionView(context,(short) 541);
					}
					content = prom;
					break;
				case TITLE_TOP_LIST:
					if(null == tlv) {
						tlv = new TopListView(context,(short) 273);
					}
					content = tlv;
					break;
				case TITLE_EXCHANGE_CODE:
				  if(null == exchange_code){
					  exchange_code = new ExchangeCodeView(context,(short) 578);
				  }
				  content = exchange_code;
				  break;
				case TITLE_HF_TAP:
					if(null == online_customservice){
						online_customservice = new OnlineCustomserviceView(context,(short) 580);
					}
					content = online_customservice;
					break;
				case TITLE_SEARCH:
					if(null == psv) {
						psv = new PlayerSearchView(context,(short) 149);
					}
					content = psv;
					break;
				}
				if(null != content){
					// This view registers as the child's listener so the child's actions come back
					// through processLayoutAction.
					content.setListener(this);
					layoutContainer.removeAllViews();
					layoutContainer.addView(content);
				}
			}
		}
	}

	/**
	 * Shows a one-column menu with one row per entry in menu; type must have at least as many
	 * entries, since the chosen row index is used to look up its type.
	 */
	public void initTopListMenu(String[] menu, int[] type) {
		int[] is = new int[]{menu.length,1};
		// Array.newInstance with dimensions {n,1} builds a String[n][1]; for example menu
		// {"A","B"} becomes {{"A"},{"B"}}.
		String[][] menuList = (String[][]) Array.newInstance(String.class, is);
		for (int i = 0; i < menu.length; i++) {
			menuList[i][0] = menu[i];
		}
		ptlv = ListView_MMO2.returnPartList(context,(short) 190, null, null, null, menuList, ViewDraw.SCREEN_HEIGHT-60);
		// The type array is kept on the list and read back in processSocialTopListAction when a
		// row is chosen.
		ptlv.setObj(type);
		if (null != ptlv) {
			ptlv.setListener(this);
			layoutContainer.removeAllViews();
			layoutContainer.addView(ptlv);
		}
	}

	/**
	 * Ignored until the top-list tab has been created; isFirst is passed on so the child can tell
	 * a fresh list from an appended page.
	 */
	public void addTopList(Vector result, int topListType,int sort,String sortChoose, boolean isFirst){
		if(null != tlv){
			tlv.addTopList(result, topListType,isFirst);
			// Header text is updated only in normal mode; the list type is recorded in both modes.
			if(!World.isSpannedArena){
				tlv.setTextViewText(topListType,sort,sortChoose);
			}
			tlv.topListType = topListType;
		}
	}

	public void addArenaList(Vector result, boolean isAlreadyEnroll,int arenaRequestType,boolean istime){
		if(null != aren){
			aren.addArenaList(result,isAlreadyEnroll,arenaRequestType,istime);
		}
	}

	/**
	 * Ignored until the empire tab exists; params is passed to the view's value labels unchanged.
	 */
	public void addCountry(Vector<Country> country, int[] params, boolean isFirst) {
			if(null != ehpv) {
				// The top panel follows my country: created, joined, left or dismissed.
				ehpv.setCurContent(World.myPlayer.isHasCountry() ? EmpireHomePageView.COUNTRY_INFO : EmpireHomePageView.COUNTRY_CREATE);
				ehpv.addCountriesToList(country, isFirst);
				ehpv.setValueName(params);
			}
	}

	public void addPromotion(Vector Promo){
		if(null != prom){
			prom.addPromotionToList(Promo);
		}
	}

	/**
	 * Routes the result by the current tab; the arena tab falls through to the friend list, and
	 * any other tab drops the result.
	 */
	public void addPlayer(Vector<Model> player, boolean isFirst) {
		switch (curTitle) {
		case TITLE_ARENA:
			case TITLE_FRIEND:
				if(null != plvFriend) {
					plvFriend.addPlayersToList(player, isFirst);
				}
			break;
		case TITLE_BLACK_LIST:
				if(null != plvBlack) {
					plvBlack.addPlayersToList(player, isFirst);
				}
			break;
		case TITLE_SEARCH:
			// On the first page a new player list is created and pushed onto the main view; later
			// pages append to it, so a search page with isFirst false needs an earlier first page
			// on this instance.
			if(isFirst){
				playerList = new PlayerListView(context,(short) 202,AndroidText.TEXT_PLAYER_LIST);
				playerList.setListener(MainActivity.mainView);
				MainActivity.mainView.addLayout(playerList);
			}
			playerList.addPlayersToList(player, isFirst);
			break;
		}
	}

	public void deleteFriend(Model player){
		if(null != plvFriend){
			plvFriend.deleteFriend(player);
		}
	}
	/**
	 * A negative ret selects mode 0 and any other value selects mode 1 for the farm page, which is
	 * then made visible.
	 */
	public void setFarmInfo(int ret,Farm farm){
		if(null != fhpv) {
			if (ret < 0) {
				fhpv.setFarmInfo(0, farm);
			} else {
				fhpv.setFarmInfo(1, farm);
			}
			fhpv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void clean() {
		aren = null;
		ehpv = null;
		plvFriend = null;
		prom = null;
		psv = null;
		ptlv = null;
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {
		// The background is cleared before the active child draws on top of it.
		ViewDraw.clearScreen(canvas, mPaint, 52, 35, 80);
		if(null != content){
			content.drawLayout(canvas, x, y, mPaint);
		}
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int keyState) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		// Routes on the type code each child received when created; types 562, 580 and 149 have no
		// case, so actions from the arena, customer-service and search views end here.
		if(null != layout) {
			switch (layout.type) {
			case 147:
				provessEmpireHomepageLayoutAction((EmpireHomePageView) layout,
						actionType);
				break;
			case 148:
				processFriendLayoutAction((PlayerListView) layout, actionType);
				break;
			case 173:
				processBlackFriendLayout((PlayerListView) layout, actionType);
				break;
			case 151:
				processFarmHomePageLayout((FarmHomePageView) layout, actionType);
				break;
			case 541:
				processPromotionAction((PromotionView) layout, actionType);
				break;
		    case 578:
		    	processExchangeCodeAction((ExchangeCodeView) layout,actionType);
		    	break;
		    case 273:
		    	processTopListViewAction((TopListView)layout,actionType);
		    	break;
			case 190:
				processSocialTopListAction((ListView_MMO2)layout,actionType);
				break;
			}
		}
	}

	private void processSocialTopListAction(ListView_MMO2 layout,int actionType){
		// Action 1 means a menu row was picked; its index selects the top-list type saved by
		// initTopListMenu, and the request is sent and a loading state set without notifying the
		// listener.
		if(actionType == 1) {
			int selectIndex = layout.getCurrentIndex();
			int[] typeList = (int[]) layout.getObj();
			String putText = World.requestBrowseTopList((byte)typeList[selectIndex],(byte)0,(byte)0,(byte)20,0);		//top list type
			World.doSend(putText);
			MainView.setLoadingConnState(73);
		}

	}

	/**
	 * 国家
	 * @param layout
	 * @param actionType
	 */
	private void provessEmpireHomepageLayoutAction(EmpireHomePageView layout,
			int actionType) {
		// The child's action numbers differ from the ACTION_ values; for example child action 19
		// maps to ACTION_COUNTRY_BUILDING (22).
		if (actionType == 29) {
			notifyLayoutAction(ACTION_COUNTRY_WAR_LIST);
		} else if (actionType == 19) {
			notifyLayoutAction(ACTION_COUNTRY_BUILDING);
		} else if (actionType == 30) {
			notifyLayoutAction(ACTION_WORLD_WAR_LIST);
		} else if (actionType == 11) {
			// The selection is read before notifying so the listener can fetch it through
			// getCountrySelected during the callback.
			countrySelected = layout.getCountrySelected();
			notifyLayoutAction(ACTION_GET_COUNTRY_INFO);
		} else if (actionType == 13) {
			countrySelected = layout.getCountrySelected();
			notifyLayoutAction(ACTION_ENTER_MY_COUNTRY);
		} else if (actionType == 12) {
			countrySelected = layout.getCountrySelected();
			notifyLayoutAction(ACTION_ENTER_COUNTRY);
		} else if (actionType == 14) {
			notifyLayoutAction(ACTION_GET_MORE_EMPIRE);
		} else if (actionType == 15) {
			notifyLayoutAction(ACTION_FILTER_EMPIRE);
		} else if (actionType == 16) {
			notifyLayoutAction(ACTION_COUNTRY_LEAVE);
		} else if (actionType == 17) {
			notifyLayoutAction(ACTION_COUNTRY_DISMISS);
		} else if (actionType == 18) {
			notifyLayoutAction(ACTION_COUNTRY_MEMBER);
		} else if (actionType == 20) {
			notifyLayoutAction(ACTION_COUNTRY_CONTRIBUTION);
		} else if (actionType == 21) {
			// The typed name is saved for the create request, which the listener reads through
			// getCountryName.
			countryName = layout.getCountryName();
			notifyLayoutAction(ACTION_COUNTRY_CREATE);
		} else if (actionType == 22) {
			notifyLayoutAction(ACTION_COUNTRY_DECLARATION);
		}
	}

	/**
	 * 好友
	 * @param layout
	 * @param actionType
	 */
	private void processFriendLayoutAction(PlayerListView layout,
			int actionType) {
		if (actionType == 11) {
			notifyLayoutAction(ACTION_MORE_FRIEND);
		} else if (actionType == 12) {
			// The selected player is stored first because the listener reads it through
			// getPlayerSelected.
			playerSelected = layout.getSelectedPlayer();
			notifyLayoutAction(ACTION_SELECTED_FRIEND);
		} else if (actionType == 13) {
			// The name entered for a new friend is stored so getNewFriendName can return it when
			// ACTION_ADD_FRIEND is handled.
			newFriendName = layout.getNewFriendName();
			notifyLayoutAction(ACTION_ADD_FRIEND);
		}
	}

	/**
	 * 黑名单
	 * @param layout
	 * @param actionType
	 */
	private void processBlackFriendLayout(PlayerListView layout , int actionType) {
		if(actionType == 11) {
			notifyLayoutAction(ACTION_MORE_BLACK_FRIEND);
		} else if(actionType == 12) {
			// The blacklist page shares playerSelected with the friend page, so the stored value
			// is whichever list reported a selection last.
			playerSelected = layout.getSelectedPlayer();
			notifyLayoutAction(ACTION_SELECTED_BLACK);
		}
	}

	/**
	 * 农场
	 * @param layout
	 * @param actionType
	 */
	private void processFarmHomePageLayout(FarmHomePageView layout, int actionType) {
		if(actionType == 21) {
			// The chosen farm type goes into the public newFarmType field before the create
			// request, since it has no getter.
			newFarmType = layout.getNewFarmType();
			notifyLayoutAction(ACTION_FARM_CREATE);
		}else if(actionType == 22) {
			notifyLayoutAction(ACTION_FARM_DELETE);
		}else if(actionType == 23) {
			notifyLayoutAction(ACTION_FARM_ENTER);
		}else if(actionType == 24) {
			notifyLayoutAction(ACTION_FARM_BUILDING_MANAGE);
		}else if(actionType == 25) {
			notifyLayoutAction(ACTION_BACK_HOME);
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {

	}
	
	private void processExchangeCodeAction(ExchangeCodeView layout,int actiontype){
	    // The exchange view reports 42, which is passed on as ACTION_EXCHANGE_CODE (49).
	    if(actiontype == 42){
		notifyLayoutAction(ACTION_EXCHANGE_CODE);	
	    }
	}
	
	/**
	 * 广告名单
	 * @param layout
	 * @param actiontype
	 */
	private void processPromotionAction(PromotionView layout, int actiontype){
		// Promotion actions use the same numbers as the ACTION_ codes, so they pass through
		// unchanged; the two checks cannot both match.
		if(actiontype == ACTION_PROMOTION_GET){
			notifyLayoutAction(ACTION_PROMOTION_GET);
		}
		if(actiontype == ACTION_PROMOTION_SEND){
			notifyLayoutAction(ACTION_PROMOTION_SEND);
		}
	}
	private void processTopListViewAction(TopListView layout,int actiontype) {
		// Both 46 and 47 lead to a request for more rows, and child action 48 asks for the person
		// list (51).
		if(actiontype == 42) {
			notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
		}else if(actiontype == 43) {
			notifyLayoutAction(ACTION_GET_FIRSTKILL_TOP_LIST);
		}else if(actiontype == 44) {
			notifyLayoutAction(ACTION_GET_PET_TOP_LIST);
		}else if(actiontype == 45) {
			notifyLayoutAction(ACTION_FILTER_FIRSTKILL);
		}else if(actiontype == 500) {
			notifyLayoutAction(ACTION_FILTER_PERSON);
		}else if(actiontype == 600) {
			notifyLayoutAction(ACTION_PET_PERSON);
		}else if(actiontype == 46) {
			notifyLayoutAction(ACTION_GET_MORE_TOPLIST);
		}else if(actiontype == 47){
			notifyLayoutAction(ACTION_GET_MORE_TOPLIST);
		}else if(actiontype == 48){
			notifyLayoutAction(ACTION_GET_PERSON_LIST);
		}
	}

}
