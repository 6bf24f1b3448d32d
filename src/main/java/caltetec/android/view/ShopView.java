/*
 * Builds and runs an in-game shop screen on an absolute layout, scaled from a design that is 320
 * units wide. What it shows depends on the numeric type given to the constructor: a plain goods
 * shelf, tabbed buy and sell panels, the city shop with recharge and currency-transfer tabs, or
 * the VIP shop. The constructor runs initUI, which draws the shared background and money bar
 * through initBG and then fills conentLayout through initPayUI, initTranse or initShop; a tab
 * change clears conentLayout and rebuilds it the same way. Tapping a goods tile or bag icon stores
 * an index in selectItem or sellIndex and fills goodsInfoLayout, and the buy or sell buttons open
 * confirmation dialogs whose results return through processLayoutAction, keyed on the dialog's
 * type code. The static shopView and context fields point at the most recently built instance, and
 * the listeners and static payment helpers rely on them.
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
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ddle.pay.OrderStatus;
import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import com.reyun.sdk.ReYunTrack;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.FastPay;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LayoutListener so that every dialog it opens reports back to processLayoutAction. The
 * type passed to the parent constructor picks the screen variant that every init method below
 * builds: 44 city shop, 244 VIP shop, 153 farm shop, 42 limited goods, and others.
 */
public class ShopView extends MMO2LayOut implements LayoutListener {

	/**
	 * Positions of the entries in SHOP_CITY_TAB, from the recharge tab at 0 to the fashion tab at
	 * 8, in the same order as that array.
	 */
	public static final int INDEX_PAY = 0;
	
	public static final int INDEX_TRANSE	 = 1;
	
	public static final int INDEX_VIP	 = 2;
	
	public static final int INDEX_HOT	 = 3;
	
	public static final int INDEX_MERCHANDISE	 = 4;
	
	public static final int INDEX_LUCKY_DRAW = 5;
	
	public static final int INDEX_ASSISTANCE	 = 6;
	
	public static final int INDEX_TREASURE	 = 7;
	
	public static final int INDEX_FASHION	= 8;
	
	public static final int REFRESH_TAB = 0;
	
	public static final int REFRESH_PAY = 1;
	
	/**
	 * Option codes that initPay drops from the recharge list without showing a row for them.
	 */
	public static final int OP_ADVERTISING1 = 0x6a;
	
	public static final int OP_ADVERTISING2 = 0x7C;
	
	/**
	 * Marks a recharge option whose name holds a menu label, then OP_SPLITE, then a description.
	 * initPay keeps such an option only when the label is non-empty and at least one character
	 * follows the separator.
	 */
	public static final int OP_DESC = -100;
	
	/**
	 * Separator that initPay searches for inside the names of OP_DESC options.
	 */
	public static final String OP_SPLITE = "\n";
	
	/**
	 * Base id of goods tiles: tile i gets 1000 + i, and the click listener subtracts 1000 to get
	 * back the itemList index. Button ids start at 5000, so the two ranges stay apart while the
	 * list holds fewer than 4000 items.
	 */
	public static final int VIEW_ID_ITEMVIEW = 1000;
	
	public static final int VIEW_ID_SCROLLBUTTON = 5001;
	
	public static final int VIEW_ID_IMVBACK			= 5000;	//返回
	
	public static final int VIEW_ID_SELLONEIMV			= 5002;	//卖出
	
	public static final int VIEW_ID_SELLALLIMV				=  5003; //卖出一组
	
	public static final int VIEW_ID_SELLIMV				=  5004; //卖出
	
	public static final int VIEW_ID_BUYIMV				=  5005; //购买
	
	public static final int VIEW_ID_SVLAYOUT				=  5006; //scrollViewLayout
	
	public static final int VIEW_ID_COMPARE				=  5007; //比较
	
	/**
	 * Items shown on the goods shelf, in list order. selectItem indexes into it, and the buy
	 * control sends that same index as the shop slot. showGoodsShelf replaces null with an empty
	 * Vector.
	 */
	public Vector itemList;
	/**
	 * Heading that initUI draws centred for shop types that get no tab strip.
	 */
	String totalTitle = "";
	
	
	
	//shopview menu
	public static final String[] SHOP_CITY_TAB = new String[]{
		Common.getText(R.string.PAY),
		AndroidText.TEXT_TRANSE_MONEY,
		AndroidText.TEXT_VIP_SHOP,
		AndroidText.TEXT_HOT,
		AndroidText.TEXT_MERCHANDISE,
		AndroidText.TEXT_LUCKY_DRAW,
		AndroidText.TEXT_ASSISTANCE,
		AndroidText.TEXT_TREASURE,
		AndroidText.TEXT_FASHION+Common.getText(R.string.TRANSPORT_ITEM),
	};
	
	/**
	 * Tab labels for type 244. The index the player picks is stored as shopCityVIPChildType and
	 * mapped to a shop id with Common.getShopIDByMenuIndex(true, index).
	 */
	public static final String[] VIP_CITY_TAB = new String[]{
	  AndroidText.TEXT_HOT,AndroidText.TEXT_MERCHANDISE,AndroidText.TEXT_LUCKY_DRAW,
	  AndroidText.TEXT_ASSISTANCE,AndroidText.TEXT_TREASURE,AndroidText.TEXT_FASHION
	};
	
	/**
	 * Tab labels for the other tabbed types: tab 0 shows the goods shelf through initShop, and tab
	 * 1 shows the player's bag through initSell.
	 */
	public static final String[] TRADE_TAB = new String[]{
		AndroidText.TEXT_BUY,
		AndroidText.TEXT_SELL
	};
	
	public Tab_MMO2 tab;
	/**
	 * Whether the pending sale covers the whole stack. The sell buttons set it before they open
	 * the confirm dialog, and both confirm handlers pass it to sellItem, so it must not change
	 * while a dialog is open.
	 */
	public Boolean isdelects=false;
	int shopCityChildType = -1;
	/**
	 * Active recharge currency button, 0 for gold and 1 for silver. A button click resends the
	 * pay-info request only when it changes this value.
	 */
	int seleBtn = 0;
	Button agPayImv,auPayImv;
	/**
	 * Overlay that initPayUI adds last, so it sits above the recharge buttons and list; initPay
	 * empties it before rebuilding.
	 */
	AbsoluteLayout payLayout = null;
	/**
	 * Bag slot of the item chosen for sale, minus 20, so it also indexes iconView. It stays -1
	 * until a bag icon is tapped.
	 */
	public int sellIndex = -1;
	public ImageView scrollButton = null;
	/**
	 * Built in initUI only for types 44 and 244; the scroll-button handler swaps between the two
	 * drawables each time isRight flips.
	 */
	public StateListDrawable scrollButtonLeftbg;
	 StateListDrawable scrollButtonRightbg;
	/**
	 * Index of the tab currently shown. onTabChanged compares the new index with it to ignore a
	 * tap on the same tab, and restores it when the guide refuses a change.
	 */
	int currentIndex = 0;
	
	
	/**
	 * Shared layout-params holder, reassigned before every addView, so each view must be added
	 * before params is overwritten.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Scrolling container for goods tiles or recharge rows. initShop and initPayUI each create a
	 * new one.
	 */
	AbsoluteLayout goodsLayout = null;
	/**
	 * Detail panel for the current selection. initItemInfo and initSellItemInfo clear it and
	 * refill it on each tap.
	 */
	public AbsoluteLayout goodsInfoLayout = null;
	/**
	 * Full-screen container for the tab-dependent content, created in initBG. Every switch of
	 * panel removes all its children before building the new content.
	 */
	public AbsoluteLayout conentLayout = null;
	//我的金钱数:金、银、铜
	TextView money1Tev;
	TextView money2Tev;
	TextView money3Tev;
	TextView money4Tev;
	
	
	/**
	 * Greeting shown in the header; tab changes in the city shop replace its text with the
	 * transfer rates or the default greeting.
	 */
	TextView welcomeText;
	
	//商品列表 
	public ImageView[] itemView = null;
	/**
	 * True after the scroll button has moved the tab strip to its right end; each tap flips it.
	 */
	public boolean isRight = false;
	//物品列表
	public ImageView[] iconView = null;
	
	//物品详细信息界面的金钱数 铜钱 银子 金子
	 TextView cuTev;
	     /**
	      * Price labels of the detail panel. initItemInfo creates them, and the count field's
	      * watcher rewrites them with the unit price times count.
	      */
	     TextView agTev;
	 TextView auTev;
	 TextView farmTev;
	
	 /**
	  * Index of the chosen entry: into itemList on the goods shelf, or into opArray on the
	  * recharge list.
	  */
	 public int selectItem;
     /**
      * Quantity field of the detail panel, created only for items that get a count box.
      */
     private EditText countEditText;
     private TextView bagcountText;
     
     
     
     
     
	 /**
	  * Counts how many of the given item the player holds in bag slots 20 to 49, the same 30 slots
	  * that initSell shows; for example, stacks of 5 and 3 give 8. Slots below 20 are not counted,
	  * and an empty bag gives 0.
	  */
	 public int getBagItemCount(Item item)
  	{
  		int count=0;
  		for (int i=20; i<=49; i++) 
  		{
  			Item bag_item = World.myPlayer.bag.storage[i];
  			if (bag_item!=null)
  			{
  				if(bag_item.id==item.id)
  				{
  					// Adds up every slot that holds this id.
  					count += bag_item.quantity;
  				}
  			}
  		}
  		return count;
  	}
	
	
	public StateListDrawable compareBG=null;
	/**
	 * Quantity to buy. A tap on a tile resets it to 1, and the count field's watcher keeps it
	 * between 1 and 99; processBuyConfirm casts it to a byte and getComfirmText multiplies the
	 * prices by it.
	 */
	public int count =1;
	public Button compareImv= null;
	
	/**
	 * One listener shared by the back, scroll, sell, buy, compare and goods-tile views; it
	 * dispatches on the view id.
	 */
	ShopViewOnClickListener shopViewOnClickListener = new ShopViewOnClickListener();
	/**
	 * Context of the most recent instance; the view-building code reads it through
	 * ShopView.context.
	 */
	static Context context = null;
	public static ShopView shopView;
	
	/**
	 * Sets the static shopView and context before initUI runs, because building the views reads
	 * the static context.
	 */
	public ShopView(Context _context, short t, Vector _itemList, String _totalTitle) {
		super(_context, t);
		shopView = this;
		context = _context;
		itemList = _itemList;
		totalTitle = _totalTitle;
		
		initUI();
		
		initIAP();
	}

	private void initIAP()
	{
	}
	
	public void initBG() {
		// Every size and position below uses SCREEN_WIDTH*n/320, so a 48-unit bar becomes 108
		// pixels on a 720-pixel-wide screen.
		setBackgroundColor(Color.rgb(0x34, 0x23, 0x50));
		ImageView layoutBG = new ImageView(context);
	       layoutBG.setBackgroundResource(R.drawable.bg_bar);
	       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*48/320,0,0);
	       addView(layoutBG,params);
	       // Tapping the top bar closes the soft keyboard left open by the count field.
	       layoutBG.setOnClickListener(new OnClickListener() 
	       {
				@Override
				public void onClick(View arg0) 
				{
					Common.hideKeyboard();
				}
			});
		// Design-unit position of the welcome text; the tabbed city and VIP shops move it because
		// their header art is different.
		int textX=55;
		int textY=135;
		 // Types 44 and 244 use the tab header art and put the greeting at (95, 97) design units;
		 // every other type uses the plain top and (55, 135).
		 if(type != 44 && type != 244)
		 {
			 ImageView backGroudTop = new ImageView(context);
		       backGroudTop.setBackgroundResource(R.drawable.bg_26_3_top);
		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*180/320,
		    		   0,ViewDraw.SCREEN_WIDTH*48/320);
		       addView(backGroudTop,params);
		       
		       textX=55;
		       textY=135; 
		       
		}  
		else
		{
			 ImageView backGroudTop = new ImageView(context);
		       backGroudTop.setBackgroundResource(R.drawable.bg_25_top);
		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*185/320,
		    		   0,ViewDraw.SCREEN_WIDTH*48/320);
		       addView(backGroudTop,params);
		       
		       textX=95;
		       textY=97; 
		}
		 
		 welcomeText = new TextView(context);
		         welcomeText.setTextColor(Color.GRAY);
		         welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		         TextPaint tp=welcomeText.getPaint();
		 	    tp.setFakeBoldText(true);
		     	String temp = "";
		     	// Only the VIP shop fills the placeholder in the welcome string; other types pass
		     	// an empty string into it.
		     	if (type == 244)
		     	{
		     		temp = Common.getText(R.string.SHOP_WELCOME1);
				}
		     	String msg = Common.getText(R.string.SHOP_WELCOME,temp);

		         welcomeText.setText(Html.fromHtml(msg));
		        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*textX/320,ViewDraw.SCREEN_WIDTH*textY/320);
		    	addView(welcomeText,params);
		    	
		    	if(type == 244)
		    	{
		    		// The VIP shop adds a badge at the top right of the header.
		    		ImageView igvVIP = new ImageView(context);
					       igvVIP.setBackgroundResource(R.drawable.shop_vip);
					       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320,ViewDraw.SCREEN_WIDTH*26/320,ViewDraw.SCREEN_WIDTH*273/320,
					    		   ViewDraw.SCREEN_WIDTH*19/320);
					       addView(igvVIP,params);
		    	}
		     	
				// Added after the backgrounds so that content draws over them, and before the
				// money bar so the bar stays on top of any content.
				conentLayout = new AbsoluteLayout(context);
		    	params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_HEIGHT,0,0);
		    	addView(conentLayout,params);
		    	
		    	// The farm shop (type 153) shows only the farm-money balance; every other type
		    	// shows gold, silver and copper.
		    	if(type == 153)//农场商店
		    	{
		    		
		    		 ImageView moneyBG = new ImageView(context);
				       moneyBG.setBackgroundResource(R.drawable.bar_money);
				       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*23/320,
				    		   0,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*27/320);
				       addView(moneyBG,params);
				    TextView money4BG = new TextView(context);
				         money4BG.setBackgroundResource(R.drawable.bar_farmpt);
				         money4BG.setTextColor(Color.rgb(0x30, 0x19, 0x19));
				         money4BG.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				         money4BG.setGravity(Gravity.LEFT);
				         TextPaint str=money4BG.getPaint();
				         str.setFakeBoldText(true);
				         money4BG.setText("      "+AndroidText.TEXT_FARM_MONEY+":");
				        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320,ViewDraw.SCREEN_WIDTH*23/320,
							ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*27/320);
				    	addView(money4BG,params);
			         
				         money4Tev = new TextView(context);
				         money4Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				         money4Tev.setTextColor(Color.WHITE);
				         money4Tev.setGravity(Gravity.CENTER);
				         String money=""+World.myPlayer.money4;
				         money4Tev.setText(money);
				        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*250/320,ViewDraw.SCREEN_WIDTH*23/320,
							ViewDraw.SCREEN_WIDTH*60/320,
							ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*25/320);
				    	addView(money4Tev,params);
				} else
				{
					 ImageView moneyBG = new ImageView(context);
				       moneyBG.setBackgroundResource(R.drawable.bar_money);
				       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*26/320,
				    		   0,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*26/320);
				       addView(moneyBG,params);
				       
				     //铜钱数据
				         money3Tev = new TextView(context);
				         money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				         money3Tev.setTextColor(Color.WHITE);
						         money3Tev.setGravity(Gravity.CENTER);
				         String money=""+World.myPlayer.money3;
				         // A balance above one million is shown in thousands with a k suffix:
				         // 2,500,000 becomes "2500k", and integer division drops the remainder.
				         if(World.myPlayer.money3>1000000)
				         {
				        	money = (World.myPlayer.money3/1000)+"k";
				         }
				         money3Tev.setText(money);
				        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320,
							ViewDraw.SCREEN_WIDTH*20/320,
							ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*21/320);
				    	addView(money3Tev,params);
				    	
				    //银子数据
				         money2Tev = new TextView(context);
				         money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				         money2Tev.setTextColor(Color.WHITE);
						         money2Tev.setGravity(Gravity.CENTER);
				         money=""+World.myPlayer.money2;
				         if(World.myPlayer.money2>1000000)
				         {
				        	money = (World.myPlayer.money2/1000)+"k";
				         }
				         money2Tev.setText(money);
				        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320,
							ViewDraw.SCREEN_WIDTH*120/320,
							ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*21/320);
				    	addView(money2Tev,params);
				    	
				    //金子数据
				         money1Tev = new TextView(context);
				         money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				         money1Tev.setTextColor(Color.WHITE);
						         money1Tev.setGravity(Gravity.CENTER);
				         money=""+World.myPlayer.money1;
				         if(World.myPlayer.money1>1000000)
				         {
				        	money = (World.myPlayer.money1/1000)+"k";
				         }
				         money1Tev.setText(money);
				        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320,
							ViewDraw.SCREEN_WIDTH*225/320,
							ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*21/320);
				    	addView(money1Tev,params);
				}
	}

	public void initUI() {
		// Draws the header, then either a centred title or the tab strip, then the back button,
		// and finally the first content panel.
		initBG();
		// Only these five types get a tab strip; every other type gets the totalTitle heading.
		if(type != 44 && type != 41 && type != 153 && type != 244 && type != 1004)
		{
			Paint p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_20);
			BorderTextView titleText = new BorderTextView(context, 4, 0x000000,0xffffff);
			titleText.setTextSize(Common.PAINT_TEXT_SIZE_20);
				titleText.setText(totalTitle);
				
				// Centres the title by starting it half its measured width left of the screen
				// centre; the width is measured with a separate Paint set to the same text size.
				int width = ViewDraw.getTextWidth(totalTitle,p);
				
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH*300/320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_HALF_WIDTH-width/2,
						ViewDraw.SCREEN_WIDTH*13/320);
				addView(titleText, params);

		} else
		{
			tab = new Tab_MMO2(context);
			if(type == 44)
			{
				 tab.setTabs(SHOP_CITY_TAB,-1);
				 // The city shop reopens the tab last used, stored on the main view; the VIP shop
				 // does the same with its own field, and other types start at tab 0.
				 currentIndex = MainActivity.mainView.shopCityChildType;
			}
			else if(type == 244)
			{
				 tab.setTabs(VIP_CITY_TAB,-1);
				 currentIndex = MainActivity.mainView.shopCityVIPChildType;
			}
			else 
			{  
			tab.setTabs(TRADE_TAB,-1); 	
			}
			// Tab_MMO2 leaves out SHOP_CITY_TAB's VIP tab, so the city shop's tabs after it sit one
			// place earlier; VIP_CITY_TAB has no such tab.
			if(currentIndex >1 && type == 44)
			{
				tab.setCurrentTab(currentIndex-1);
			} else
			{
				tab.setCurrentTab(currentIndex);
			}
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*184/320,ViewDraw.SCREEN_WIDTH*37/320,
					ViewDraw.SCREEN_WIDTH*44/320,ViewDraw.SCREEN_WIDTH*9/320);
			addView(tab,params);
			
			// Every tab change closes the keyboard, then lets the guide approve the tap before
			// rebuilding any content.
			tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String arg0) 
				{
					Common.hideKeyboard();	
					// The tab id string is the tab index. When the guide refuses the tap, the else
					// branch puts the strip back on currentIndex.
					if (World.isCanGuideDoNext(tab.findViewById(Integer.parseInt(arg0)), null)) 
					{
						if(currentIndex != Integer.parseInt(arg0))
						{
							currentIndex = Integer.parseInt(arg0);
							if(type == 44)
							{
								// In the city shop, tab 0 rebuilds the recharge panel with gold
								// (38) as the default currency, and tab 1 shows the transfer rates
								// and rows. Any other tab stores the index on the main view and
								// asks the server for the shop mapped from it.
								if(currentIndex == 0)
								{
									welcomeText.setText(AndroidText.HTML_TEXT_SHOP_WELCOME);
									MainActivity.mainView.shopPayType = 38;
									initPayUI();
								} else if(currentIndex == 1)
								{
									String msg = AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY2_WAY+"<br>"
											+AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY3_WAY+"<br>"
											+AndroidText.TEXT_TRANSE_MONEY2_TO_MONEY3_WAY;
									welcomeText.setText(Html.fromHtml(msg));
									initTranse();
								} else
								{
									welcomeText.setText(AndroidText.HTML_TEXT_SHOP_WELCOME);
									MainActivity.mainView.shopCityChildType = currentIndex;
									int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
									MainActivity.mainView.browseShop((short)shopID);
								}
							} else if(type == 244)
							{
								// The VIP shop remembers the tab and browses the shop id mapped
								// from it, looking it up in the VIP table.
								MainActivity.mainView.shopCityVIPChildType = currentIndex;
								MainActivity.mainView.browseShop((short)Common.getShopIDByMenuIndex(true, currentIndex));
							} else
							{
									// Buy and sell tabs: both clear the content area first, then
									// build the goods shelf for tab 0 or the bag panel for tab 1.
									if(currentIndex == 0)
									
								{
									welcomeText.setText(AndroidText.HTML_TEXT_SHOP_WELCOME);
									if (conentLayout.getChildCount()>0) 
									{
										conentLayout.removeAllViews();
									}
									initShop();
								} else
								{
									 if (conentLayout.getChildCount()>0) 
										{
											conentLayout.removeAllViews();
										}
									 initSell();
								}
							}
						}
					} else
					{
						tab.setCurrentTab(currentIndex);
					}
				}
			});
			
			// Only the city and VIP shops get a button that scrolls the tab strip, because their
			// label sets are long.
			if (type == 44||type == 244) 
			{
				//商店
				scrollButton = new ImageView(context);
				scrollButtonRightbg = new StateListDrawable();
				scrollButtonLeftbg  =new StateListDrawable();
				scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
				scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
				
				scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
				scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
				// Shows the arrow of the next scroll, as the click handler does: right while
				// isRight is false, as for a new view.
				if(isRight)
				{
					scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
				} else
				{
					scrollButton.setBackgroundDrawable(scrollButtonRightbg); 
				}
				
				scrollButton.setId(VIEW_ID_SCROLLBUTTON);
				scrollButton.setOnClickListener(shopViewOnClickListener);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320,ViewDraw.SCREEN_WIDTH*33/320,
						ViewDraw.SCREEN_WIDTH*235/320,ViewDraw.SCREEN_WIDTH*6/320);
				addView(scrollButton,params);
			}
		}
		// The back button exists for every type; its click asks the owner to close this layout
		// through notifyLayoutAction(2).
		ImageView imvBack = new ImageView(context);
		 StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setId(VIEW_ID_IMVBACK);
		imvBack.setOnClickListener(shopViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320,ViewDraw.SCREEN_WIDTH*44/320,
				0,ViewDraw.SCREEN_WIDTH*3/320);
		addView(imvBack,params);
   	
    	// First panel: recharge or transfer when the city shop reopens on tab 0 or 1, otherwise
    	// the goods shelf.
    	if(type == 44 && currentIndex == 0)//支付
		{
			initPayUI();
		} else if(type == 44 && currentIndex == 1)//转款
		{
			initTranse();
		}else
		{
			initShop();
		}
	}
	
	
	
	/**
	 * 兑换界面
	 */
	public void initTranse() 
	{
		// Clears the content area, then builds three transfer rows: gold to silver, gold to copper
		// and silver to copper. Each row is 74 design units tall, at y 0, 74 and 148, inside a
		// scroll view at y 232.
		if (conentLayout != null) 
		{
			if (conentLayout.getChildCount()>0) 
			{
				conentLayout.removeAllViews();
			}
		}
		ScrollView svLayout = new ScrollView(context);
		svLayout.setHorizontalScrollBarEnabled(false);
		svLayout.setVerticalScrollBarEnabled(false);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*220/320,
				0,ViewDraw.SCREEN_WIDTH*232/320);
		conentLayout.addView(svLayout,params);
		
		final AbsoluteLayout transeLayout = new AbsoluteLayout(context);
		svLayout.addView(transeLayout);
		int y = 0;
		
		ImageView auToAg = new ImageView(context);
			StateListDrawable itemBG = new StateListDrawable();
			itemBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
			itemBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
		auToAg.setBackgroundDrawable(itemBG);
		auToAg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{

				// While a sub-password check is due, a tap only starts that check and no transfer
				// dialog opens.
				if (Common.needCheckSubPassword())
				{
					MainActivity.mainView.doSubPasswordCheck();
				} else
				{
					int money = World.myPlayer.money1;
					// With no gold there is nothing to transfer, so an alert replaces the dialog.
					// Otherwise the input dialog shows the allowed range from 1 to the current
					// balance, for example "1-250" for 250 gold.
					if (money <= 0) {
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.YOU_NOT_HAS) + Common.getText(R.string.MONEY1), false);
					} else {
						// Dialog type 245 is what processLayoutAction routes to processTranseMoney
						// and then to the gold-to-silver confirmation. The dialog is shown by
						// posting message 12 to MainView.addHandler.
						MessageView illustrateLayer = MessageView.getInputDialogMessage(
								context, 
								(short) 245, 
								AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY2, 
								AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY2_WAY,
								AndroidText.TEXT_TRANSE_MONEY, 
								"1-"+money,
								2);
						if (illustrateLayer != null) {
							illustrateLayer.setListener(ShopView.this);
							android.os.Message m = MainView.addHandler
									.obtainMessage(12,
											illustrateLayer);
							MainView.addHandler.sendMessage(m);
						}
					}
				}
			
			} 
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*74/320,
				0,ViewDraw.SCREEN_WIDTH*y/320);
		transeLayout.addView(auToAg,params);
		
		TextView iteminfoTev = new TextView(context);
		      iteminfoTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		      iteminfoTev.setTextColor(Color.WHITE);
		      TextPaint tp=iteminfoTev.getPaint();
		      tp.setFakeBoldText(true);
		      iteminfoTev.setText(AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY2);
		      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*226/320,ViewDraw.SCREEN_WIDTH*42/320,
					ViewDraw.SCREEN_WIDTH*56/320,ViewDraw.SCREEN_WIDTH*10/320);
	    	transeLayout.addView(iteminfoTev,params);
	    y+=74;	
	    //金到铜
	    ImageView auToCu = new ImageView(context);
		    StateListDrawable itemBG1 = new StateListDrawable();
		    	itemBG1.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
				itemBG1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
	    	auToCu.setBackgroundDrawable(itemBG1);
	    	auToCu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					if(Common.needCheckSubPassword())
					{
						MainActivity.mainView.doSubPasswordCheck();
					} else
					{
						int money = World.myPlayer.money1;
						if (money <= 0) {
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.YOU_NOT_HAS) + Common.getText(R.string.MONEY1), false);
						} else {
							// Type 246 leads to the gold-to-copper confirmation; the range again
							// runs from 1 to the gold balance.
							MessageView illustrateLayer = MessageView.getInputDialogMessage(
									context, 
									(short) 246, 
									AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY3, 
									AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY3_WAY,
									AndroidText.TEXT_TRANSE_MONEY, 
									"1-"+money,
									2);
							if (illustrateLayer != null) {
								illustrateLayer.setListener(ShopView.this);
								android.os.Message m = MainView.addHandler
										.obtainMessage(12,
												illustrateLayer);
								MainView.addHandler.sendMessage(m);
							}
						}
					}
				}
			});
	    	
	    	params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*74/320,
					0,ViewDraw.SCREEN_WIDTH*74/320);
			transeLayout.addView(auToCu,params);
			
				TextView iteminfoTev1 = new TextView(context);
			      iteminfoTev1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			      iteminfoTev1.setTextColor(Color.WHITE);
			      TextPaint tp1=iteminfoTev1.getPaint();
			      tp1.setFakeBoldText(true);
			      iteminfoTev1.setText(AndroidText.TEXT_TRANSE_MONEY1_TO_MONEY3);
			      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*226/320,ViewDraw.SCREEN_WIDTH*42/320,
						ViewDraw.SCREEN_WIDTH*56/320,ViewDraw.SCREEN_WIDTH*84/320);
		    	transeLayout.addView(iteminfoTev1,params);	
	    	y+=74;			
	    //银到铜
	    ImageView agToCu = new ImageView(context);
		    StateListDrawable itemBG2 = new StateListDrawable();
		    	itemBG2.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
				itemBG2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
			agToCu.setBackgroundDrawable(itemBG2);
			agToCu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					if(Common.needCheckSubPassword())
					{
						MainActivity.mainView.doSubPasswordCheck();
					} else
					{
						int money = World.myPlayer.money2;
						if (money <= 0) {
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.YOU_NOT_HAS) + Common.getText(R.string.MONEY2), false);
						} else {
							// Type 247 leads to the silver-to-copper confirmation, so the balance
							// and the range come from money2.
							MessageView illustrateLayer = MessageView.getInputDialogMessage(
									context, 
									(short) 247, 
									AndroidText.TEXT_TRANSE_MONEY2_TO_MONEY3, 
									AndroidText.TEXT_TRANSE_MONEY2_TO_MONEY3_WAY,
									AndroidText.TEXT_TRANSE_MONEY, 
									"1-"+money,
									2);
							if (illustrateLayer != null) {
								illustrateLayer.setListener(ShopView.this);
								android.os.Message m = MainView.addHandler
										.obtainMessage(12,
												illustrateLayer);
								MainView.addHandler.sendMessage(m);
							}
						}
					}
				}
			});
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*74/320,
					0,ViewDraw.SCREEN_WIDTH*148/320);
			transeLayout.addView(agToCu,params);
			
				TextView iteminfoTev2 = new TextView(context);
			      iteminfoTev2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			      iteminfoTev2.setTextColor(Color.WHITE);
			      TextPaint tp2=iteminfoTev2.getPaint();
			      tp2.setFakeBoldText(true);
			      iteminfoTev2.setText(AndroidText.TEXT_TRANSE_MONEY2_TO_MONEY3);
			      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*226/320,ViewDraw.SCREEN_WIDTH*42/320,
						ViewDraw.SCREEN_WIDTH*56/320,ViewDraw.SCREEN_WIDTH*158/320);
		    	transeLayout.addView(iteminfoTev2,params);	
		    y+=74;		
	}
	

	
	/**
	 * 充值界面
	 */
	public void initPayUI()
	{
		// Clears the content area before building the recharge panel: currency buttons, a scroll
		// list that initPay fills, and the overlay payLayout.
		if (conentLayout != null) 
		{
			if (conentLayout.getChildCount()>0) 
			{
				conentLayout.removeAllViews();
			}
		}
		
		// Single-currency display modes force shopPayType to 38 (gold) or 39 (silver); other modes
		// keep the value set earlier, for example by the tab handler.
		switch(Common.CURRENT_RECHARGE_DISPLAY_MODE)
		{
		case DISPLAY_GOLD_ONLY:
			MainActivity.mainView.shopPayType = 38;
			break;
		case DISPLAY_SILVER_ONLY:
			MainActivity.mainView.shopPayType = 39;
			break;
		default:
			break;
		}
		//请求支付金额和转换
		if(MainActivity.mainView.shopPayType == 38)
		{
			String reqStr = World.requestGetPayInfo(0, 0);
			World.doSend(reqStr);
			MainView.setLoadingConnState(87);
		} else if(MainActivity.mainView.shopPayType == 39)
		{
			String reqStr = World.requestGetPayInfo(1, 0);
			World.doSend(reqStr);
			MainView.setLoadingConnState(87);
		}
		
			auPayImv = new Button(context);
			StateListDrawable buyBG = new StateListDrawable();
			buyBG.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.but_charge1));
			buyBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_charge2));
		auPayImv.setBackgroundDrawable(buyBG);
		auPayImv.setText(Common.getText(R.string.PAY_MONEY1));
		auPayImv.setTextColor(Color.WHITE);
		auPayImv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Only a change of currency resends the request, so repeated taps on the active
				// button do nothing.
				if (seleBtn!=0)
				{
					seleBtn = 0;
					auPayImv.setSelected(true);
					agPayImv.setSelected(false);
					String reqStr = World.requestGetPayInfo(0, 0);
					World.doSend(reqStr);
					MainView.setLoadingConnState(87);
				}
			}
		});
		auPayImv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*37/320,
				ViewDraw.SCREEN_WIDTH*1/320,ViewDraw.SCREEN_WIDTH*196/320);
		// The gold button is left out of the layout in silver-only mode, but it is still created,
		// because other code sets its selected state.
		if (Common.CURRENT_RECHARGE_DISPLAY_MODE != Common.RECHARGE_DISPLAY.DISPLAY_SILVER_ONLY)
		{
			conentLayout.addView(auPayImv,params);
		}
			agPayImv = new Button(context);
			StateListDrawable buyBG1 = new StateListDrawable();
			buyBG1.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.but_charge1));
			buyBG1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_charge2));
		agPayImv.setBackgroundDrawable(buyBG1);
		agPayImv.setText(Common.getText(R.string.PAY_MONEY2));
		agPayImv.setTextColor(Color.WHITE);
		agPayImv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if (seleBtn!=1)
				{
					seleBtn = 1;
					agPayImv.setSelected(true);
					auPayImv.setSelected(false);
					String reqStr = World.requestGetPayInfo(1, 0);
					World.doSend(reqStr);
					MainView.setLoadingConnState(87);
				}
			}
		});
		agPayImv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*37/320,
				ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*196/320);
		// In silver-only mode the silver button takes the left slot at x 1 that the gold button
		// would use; otherwise it sits beside it at x 108.
		if (Common.CURRENT_RECHARGE_DISPLAY_MODE == Common.RECHARGE_DISPLAY.DISPLAY_SILVER_ONLY)
		{
			auPayImv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*37/320,
					ViewDraw.SCREEN_WIDTH*1/320,ViewDraw.SCREEN_WIDTH*196/320);
		}else
		{
			auPayImv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*37/320,
					ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*196/320);
		}
		
		if (Common.CURRENT_RECHARGE_DISPLAY_MODE != Common.RECHARGE_DISPLAY.DISPLAY_GOLD_ONLY)
		{
			conentLayout.addView(agPayImv,params);
		}
			// Highlights the button that matches the currency requested above.
			if (MainActivity.mainView.shopPayType == 38)
			{
				agPayImv.setSelected(false);
				auPayImv.setSelected(true);
			} else if (MainActivity.mainView.shopPayType == 39)
			{
				agPayImv.setSelected(true);
				auPayImv.setSelected(false);
			}
			ScrollView svLayout = new ScrollView(context);
			svLayout.setHorizontalScrollBarEnabled(false);
			svLayout.setVerticalScrollBarEnabled(false);
			// The list area runs from y 232 down to 30 design units above the screen bottom, the
			// same area the goods shelf uses.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*262/320,
					0,ViewDraw.SCREEN_WIDTH*232/320);
			conentLayout.addView(svLayout,params);
			
			goodsLayout = new AbsoluteLayout(context);
			svLayout.addView(goodsLayout);
			
			payLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH*260/320,
					0,0);
			conentLayout.addView(payLayout,params);
			
	
	}
	
	/**
	 * 卖出物品界面
	 */
	public void initSell() 
	{
		
		// Shows the bag panel: 30 icons for bag slots 20 to 49 in rows of 8, placed 38 design
		// units apart, and an empty goodsInfoLayout at y 73 for the details.
		ImageView panelBG = new ImageView(context);
	       panelBG.setBackgroundResource(R.drawable.bg_26_4_top);
	       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*401/320,
	    		   0,ViewDraw.SCREEN_WIDTH*48/320);
	       conentLayout.addView(panelBG,params);
	       	
	       ScrollView sbagView = new ScrollView(context);
	          sbagView.setHorizontalScrollBarEnabled(false);
	         sbagView.setVerticalScrollBarEnabled(false); 
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*309/320, 
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*325/320,
					ViewDraw.SCREEN_WIDTH*11/320, 
					ViewDraw.SCREEN_WIDTH*299/320);
			 conentLayout.addView(sbagView, params);
			 
			 final AbsoluteLayout bagLayout = new AbsoluteLayout(context);
			 sbagView.addView(bagLayout);
		
			 iconView = new ImageView[30];
			 // Empty slots get no view, so iconView holds null at those indices. Slot index i goes
			 // to column i%8 and row i/8; index 10, for example, lands at column 2, row 1.
			 for (int i = 0; i < 30; i++) 
			 {
				 short pos = (short)(i+20);
				 Item item = World.myPlayer.bag.getItem(pos);
				 if (item !=null) 
				 {//背包格子有物品时
						iconView[i] = new ImageView(context);
						int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
					iconView[i].setImageResource(resId);
					// The view id holds the bag position, so the click handler reads it back, sets
					// sellIndex = pos - 20 and then builds the detail panel.
					iconView[i].setId(pos);
					iconView[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (World.isCanGuideDoNext(v, null)) {
								short pos = (short)v.getId();
								Item item = World.myPlayer.bag.getItem(pos);
								sellIndex = pos - 20;
								initSellItemInfo(item);
							}
						}
					});
					// Screens at least 480 pixels tall place the icons directly on conentLayout,
					// offset by (11, 299) over the panel art. Shorter screens put them in the
					// scrolling bagLayout starting at (0, 0).
					if(ViewDraw.SCREEN_HEIGHT>=480)
					{
						params = new AbsoluteLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH*32/320,
								ViewDraw.SCREEN_WIDTH*32/320,
								(11+i%8*38)*ViewDraw.SCREEN_WIDTH/320,(299+i/8*38)*ViewDraw.SCREEN_WIDTH/320);
						conentLayout.addView(iconView[i], params);	
					} else
					{
						params = new AbsoluteLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH*32/320,
								ViewDraw.SCREEN_WIDTH*32/320,
								(i%8*38)*ViewDraw.SCREEN_WIDTH/320,(i/8*38)*ViewDraw.SCREEN_WIDTH/320);
						bagLayout.addView(iconView[i], params);	
					}
				 }
			 }
			 goodsInfoLayout = new AbsoluteLayout(context);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_WIDTH*217/320,
						0,
						ViewDraw.SCREEN_WIDTH*73/320);
				
				conentLayout.addView(goodsInfoLayout, params);
	}
	
	
	/**
	 * 物品详细信息界面
	 */
	public void initSellItemInfo(Item item) 
	{

		// Rebuilds the detail panel for the chosen bag item: description, icon, name with stack
		// count, sale price and sell buttons. The stack size is read from slot sellIndex + 20, so
		// sellIndex must be set before this call.
		if (goodsInfoLayout.getChildCount()>0) 
		{
			goodsInfoLayout.removeAllViews();
		}
		ImageView iteminfoBg = new ImageView(context);
		       iteminfoBg.setBackgroundResource(R.drawable.bg_26_2);
		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*217/320,
		    		   0,0);
		       goodsInfoLayout.addView(iteminfoBg,params);
		// With a null item the panel shows only its background.
		if (item != null) 
		{
			short pos = (short)(sellIndex+20);
			int sellCount=World.myPlayer.bag.getItem(pos).quantity;
			String msg = Common.returnColorString(item.getDesc());
			ScrollView textScr = new ScrollView(context);
				textScr.setHorizontalScrollBarEnabled(false);
	           textScr.setVerticalScrollBarEnabled(false); 
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*165/320,
						ViewDraw.SCREEN_WIDTH*130/320,
						ViewDraw.SCREEN_WIDTH*15/320,
						ViewDraw.SCREEN_WIDTH*52/320);
				goodsInfoLayout.addView(textScr, params);
			TextView textTev = new TextView(context);
				textTev.setTextColor(Color.BLACK);
				textTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				textTev.setText(Html.fromHtml(msg));
			textScr.addView(textTev);
			
			//显示物品的图标
			int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
					ImageView itemIcon = new ImageView(context);
					         itemIcon.setBackgroundResource(resId);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*27/320, 
						ViewDraw.SCREEN_WIDTH*27/320,
						ViewDraw.SCREEN_WIDTH*14/320, 
						ViewDraw.SCREEN_WIDTH*10/320);
					goodsInfoLayout.addView(itemIcon, params);
			
			//显示物品的名字
					ScrollForeverTextView itemNameTev = new ScrollForeverTextView(context);
					      itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
					      itemNameTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
					      TextPaint tp=itemNameTev.getPaint();
					      tp.setFakeBoldText(true);
					      itemNameTev.setText(item.name+"X"+sellCount);
					      itemNameTev.setSingleLine(true);
				    	  itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				    	  itemNameTev.setMarqueeRepeatLimit(-1);
			      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*240/320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*50/320,ViewDraw.SCREEN_WIDTH*15/320);
		    	goodsInfoLayout.addView(itemNameTev,params);
		    	
		    		// A sale price is filled only for type 41, as item.price in copper. Gold and
		    		// silver stay 0, so the other non-farm types show zeros.
		    		int itemMoney1 = 0;
		    		int itemMoney2 = 0;
		    		int itemMoney3 = 0;
		    		if(item != null&&type == 41)
		    		{
		    			itemMoney3 = item.price;
		    		}
		    	
		    	if(type == 153)
		    	{
		    		TextView farmTev = new TextView(context);
		    		farmTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		    		farmTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
		    		tp = farmTev.getPaint();
		    		tp.setFakeBoldText(true);
		    		String money = "";
		    		// The farm shop shows item.price only for farm items; for other items the
		    		// price text stays empty, which matches sellItem refusing them there.
		    		if (item.isFarmItem()) 
		    		{
		    			money = ""+item.price;
					}
		    		farmTev.setText(money);
		    		farmTev.setSingleLine(true);
		    		farmTev.setGravity(Gravity.RIGHT);
		    		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,
		    				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
		    				ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*73/320);
		        	goodsInfoLayout.addView(farmTev,params);
		    		
						 TextView farmtext = new TextView(context);
						 farmtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
							farmtext.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
							farmtext.setSingleLine(true);
							TextPaint tp4=farmtext.getPaint();
						     tp4.setFakeBoldText(true);
						     farmtext.setText(AndroidText.TEXT_FARM_MONEY);
						     farmtext.setGravity(Gravity.LEFT);
						     params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320,
									 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									 ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*73/320);
						     goodsInfoLayout.addView(farmtext,params);
						
				} else
				{
						TextView moneytext = new TextView(context);
					         moneytext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
								moneytext.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
								TextPaint tp7=moneytext.getPaint();
							      tp7.setFakeBoldText(true);
							      moneytext.setText(AndroidText.TEXT_COPPER);
							      moneytext.setGravity(Gravity.LEFT);
							      moneytext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
							      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,
										 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
										 ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*73/320);
							      goodsInfoLayout.addView(moneytext,params);
						     
					    TextView moneytext1 = new TextView(context);
					         moneytext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
								moneytext1.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
								TextPaint tp8=moneytext1.getPaint();
							      tp8.setFakeBoldText(true);
							      moneytext1.setText(AndroidText.TEXT_SILVER);
							      moneytext1.setGravity(Gravity.LEFT);
							      moneytext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
							      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,
										 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
										 ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*91/320);
							      goodsInfoLayout.addView(moneytext1,params);
					         
							      TextView moneytext2 = new TextView(context);
						         moneytext2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
									moneytext2.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
									TextPaint tp9=moneytext2.getPaint();
								      tp9.setFakeBoldText(true);
								      moneytext2.setText(AndroidText.TEXT_GOLD);
								      moneytext2.setGravity(Gravity.LEFT);
								      moneytext2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
								      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,
											 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
											 ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*109/320);
								      goodsInfoLayout.addView(moneytext2,params);
							      
										 TextView cuSellTev = new TextView(context);
										 	      cuSellTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
											      cuSellTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
											      TextPaint tp2=cuSellTev.getPaint();
											      tp2.setFakeBoldText(true);
											      cuSellTev.setText(""+itemMoney3);
											      cuSellTev.setGravity(Gravity.CENTER);
										 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,
												 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
												 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*73/320);
											      goodsInfoLayout.addView(cuSellTev,params);
											      
												 TextView agSellTev = new TextView(context);
													 agSellTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
												      agSellTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
												      TextPaint tp3=agSellTev.getPaint();
												      agSellTev.setText(""+itemMoney2);
												      agSellTev.setGravity(Gravity.CENTER);
											     params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,
											    		 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
											    		 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*91/320);
											           goodsInfoLayout.addView(agSellTev,params); 
												
												 TextView auSellTev = new TextView(context);
													 auSellTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
												      auSellTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
												      TextPaint tp4=auSellTev.getPaint();
												      tp4.setFakeBoldText(true);
												      auSellTev.setText(""+itemMoney1);
												      auSellTev.setGravity(Gravity.CENTER);
											     params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,
											    		 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
											    		 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*109/320);
											      goodsInfoLayout.addView(auSellTev,params);
				}
			   	// A stack of more than one gets sell-one and sell-all buttons. A single item gets
			   	// one sell button, whose id the click listener handles like sell-all. A quantity
			   	// below 1 gets no button.
			   	if (item.quantity >1) 
			   		{//卖一个
			    		  Button sellOneImv = new Button(context);
							StateListDrawable buyBG = new StateListDrawable();
							buyBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_2));
							buyBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_1));
			    	  sellOneImv.setBackgroundDrawable(buyBG);
						sellOneImv.setId(VIEW_ID_SELLONEIMV);
						sellOneImv.setOnClickListener(shopViewOnClickListener);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
								ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*140/320,
								ViewDraw.SCREEN_WIDTH*167/320);
			    		goodsInfoLayout.addView(sellOneImv,params);
			    		
			    		TextView sellOneTev = new TextView(context);
							sellOneTev.setText(AndroidText.TEXT_SELL_ONE);
							sellOneTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
							sellOneTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
							sellOneTev.setGravity(Gravity.CENTER);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
								ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*140/320,
								ViewDraw.SCREEN_WIDTH*167/320);
			            goodsInfoLayout.addView(sellOneTev,params);
			    	  
			    	  		  Button sellAllImv = new Button(context);
								StateListDrawable buyBG1 = new StateListDrawable();
								buyBG1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_2));
								buyBG1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_1));
				    		sellAllImv.setBackgroundDrawable(buyBG1);
							sellAllImv.setId(VIEW_ID_SELLALLIMV);
							sellAllImv.setOnClickListener(shopViewOnClickListener);
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
									ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*75/320,
									ViewDraw.SCREEN_WIDTH*167/320);
				    		goodsInfoLayout.addView(sellAllImv,params);
				    		
				    		TextView sellAllTev = new TextView(context);
							sellAllTev.setText(AndroidText.TEXT_SELL_ALL);
							sellAllTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
							sellAllTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
							sellAllTev.setGravity(Gravity.CENTER);
						     params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
						    		 ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*75/320,
										ViewDraw.SCREEN_WIDTH*167/320);
			    		goodsInfoLayout.addView(sellAllTev,params);
				}
			   else if((item.quantity ==1) )
				{
					//卖单个
				    Button sellImv = new Button(context);
						StateListDrawable buyBG = new StateListDrawable();
						buyBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_2));
						buyBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_1));
						sellImv.setBackgroundDrawable(buyBG);
						sellImv.setId(VIEW_ID_SELLIMV);
						sellImv.setOnClickListener(shopViewOnClickListener);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
								ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*100/320,
								ViewDraw.SCREEN_WIDTH*167/320);
					    goodsInfoLayout.addView(sellImv,params);
					     
					     TextView sellTev = new TextView(context);
							sellTev.setText(AndroidText.TEXT_SELL_ONE);
							sellTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
							sellTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
							sellTev.setGravity(Gravity.CENTER);
						 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,
								 ViewDraw.SCREEN_WIDTH*31/320,
								 ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*100/320,
									ViewDraw.SCREEN_WIDTH*167/320);
					     goodsInfoLayout.addView(sellTev,params);
				}
		}
	}	
	
	/**
	 * Sells from slot sellIndex + 20: one item, or the whole stack when isdelect is true. It
	 * executes a shop control with operation byte 2 (the buy path uses 1) and reports the proceeds
	 * as item.price times the count; price 15 with a stack of 4 gives 60. It then refreshes the
	 * balances and clears the detail panel. An empty slot does nothing.
	 */
	public void sellItem(boolean isdelect)
	{
		short pos = (short)(sellIndex+20);
		final Item item = World.myPlayer.bag.getItem(pos);
		 if (item != null) 
		 {
      		int sellCount=1;
      		if(isdelect)
      		{
      			sellCount=item.quantity;
      		}
		      // The farm shop buys only farm items, and other shops refuse farm items; either
		      // refusal shows an alert and sends nothing.
		      if(type == 153)
		      {
		    	  if(!item.isFarmItem())
		    	  {
		    		  MainView.alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.ONLY_SELL_FARM_ITEM),false);
		    		  return;
		    	  }
		      } else
		      {
		    	  if(item.isFarmItem())
		    	  {
		    		  MainView.alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.ONLY_SELL_IN_FARM_SHOP),false);
		    		  return;
		    	  }
		      }
		      Control c =Control.create_SHOP((byte)2,(byte)sellCount,(byte)0,
		          		(short)World.shopID,(short)pos,((Player)World.myPlayer).id);
    		  c.execute();
    		  
	      	  if (type == 153) 
	      	  {
	      		  MainView.alertLayer(Common.getText(R.string.TIPS), 
	      				  				Common.getText(R.string.SELLED)+item.name+"x"+sellCount+","
	      				  					+Common.getText(R.string.GET_MONEY4)+item.price*sellCount,false);
			  } else
	      	  {
	      		  MainView.alertLayer(Common.getText(R.string.TIPS), 
	      				  				Common.getText(R.string.SELLED)+item.name+"x"+sellCount+","
	      				  					+Common.getText(R.string.GET_MONEY3)+item.price*sellCount,false);
			  }
	      	  // The executed control is also queued on Control.eventResult and followed by
	      	  // World.controlUpdate(true, 6), in the same order that the buy path uses.
	      	  Control.eventResult.addElement(c);
	      	  World.controlUpdate(true, (byte) 6);
	      	  // Only a whole-stack sale removes the icon from whichever layout holds it. Selling
	      	  // one item from a larger stack leaves the icon in place.
	      	  if (isdelect)
	      	  {
	      		ViewGroup iconParent = (ViewGroup)iconView[sellIndex].getParent();
	      		if (iconParent != null)
	      		{
	      			iconParent.removeView(iconView[sellIndex]);
	      		}
			}
	      	  // The farm shop refreshes money4Tev and the others refresh the three currency
	      	  // labels, matching the labels that initBG created for each type.
	      	  if (type == 153) 
	      	  {
	      		  	money4Tev.setText(""+World.myPlayer.money4);
			  }else
			  {
				  String money=""+World.myPlayer.money1;
			         if(World.myPlayer.money1>1000000)
			         {
			        	money = (World.myPlayer.money1/1000)+"k";
			         }
			         money1Tev.setText(money);
			      money=""+World.myPlayer.money2;
			         if(World.myPlayer.money2>1000000)
			         {
			        	money = (World.myPlayer.money2/1000)+"k";
			         }
			         money2Tev.setText(money);
			       money=""+World.myPlayer.money3;
			         if(World.myPlayer.money3>1000000)
			         {
			        	money = (World.myPlayer.money3/1000)+"k";
			         }
			         money3Tev.setText(money);
			}
	      	// Clears the detail panel so that no stale sell buttons point at the slot just sold.
	      	if (goodsInfoLayout.getChildCount()>0) 
			{
				goodsInfoLayout.removeAllViews();
			}
		 }
	}
	
	/**
	 * 商店
	 */
	public void initShop() 
	{
		// Creates the detail panel at y 44, 190 units tall, and a scrolling goods area from y 232
		// to 30 units above the bottom, then fills it through showGoodsShelf.
		goodsInfoLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH*190/320,
				ViewDraw.SCREEN_WIDTH*0/320,
				ViewDraw.SCREEN_WIDTH*44/320);
		conentLayout.addView(goodsInfoLayout, params);
		
		ScrollView svLayout = new ScrollView(context)
		{
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) 
			{
				// Drag moves are swallowed while the guide refuses the next step, so the list
				// cannot scroll away from the tile being highlighted. Taps still pass through to
				// each tile's own guide check.
				if(ev.getAction() == MotionEvent.ACTION_MOVE)
				{
					if (!World.isCanGuideDoNext(null, null)) 
					{
						return false;
					}
				}
				return super.dispatchTouchEvent(ev);
			}
		};
		svLayout.setHorizontalScrollBarEnabled(true);
		svLayout.setVerticalScrollBarEnabled(true);
		svLayout.setId(VIEW_ID_SVLAYOUT);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*262/320,
				0,ViewDraw.SCREEN_WIDTH*232/320);
		conentLayout.addView(svLayout,params);
		
		goodsLayout = new AbsoluteLayout(context);
		svLayout.addView(goodsLayout);

			showGoodsShelf();
	}


	public void showGoodsShelf(){
		 // A null list becomes empty, so initGoodsItems builds no tiles instead of failing.
		 if(itemList == null)
	      {
	    	  itemList = new Vector();
	      }
		   initGoodsItems();
	}
	
	/**
	 * Lays the items out in two columns of 150×55-unit cells. x alternates between 6 and 164 (6 +
	 * 158), and y grows by 60 after every odd index, so items 0, 1 and 2 sit at (6,2), (164,2) and
	 * (6,62).
	 */
	public void initGoodsItems() {
		if(itemList != null)
		{
			
			itemView = new ImageView[itemList.size()];
			int x=6, y=2;
			
				for(int i=0; i<itemList.size(); i++)
				{ 
					itemView[i] = new ImageView(ShopView.context);
					StateListDrawable itemBG  = new StateListDrawable();
					if (type == 153) 
					{
						itemBG.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.shop_item_bg));
						itemBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.shop_item_bg));
					} else
					{
						itemBG.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.shop_item_bg));
						itemBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.shop_item_bg));
					}
					
					itemView[i].setBackgroundDrawable(itemBG);
					
					itemView[i].setId(VIEW_ID_ITEMVIEW+i);
					itemView[i].setOnClickListener(shopViewOnClickListener);
					
					int cellWidth = ViewDraw.SCREEN_WIDTH * 150/320;
					int cellHeight = ViewDraw.SCREEN_WIDTH * 55/320;
					int cellX = ViewDraw.SCREEN_WIDTH * x/320;
					int cellY = ViewDraw.SCREEN_WIDTH * y/320;
					params = new AbsoluteLayout.LayoutParams(cellWidth, cellHeight, cellX, cellY);
					goodsLayout.addView(itemView[i], params);

					// The list holds Item objects; the icon is chosen from the item's bag icon and
					// grade.
					Item item  = (Item)itemList.get(i);
					//显示物品图标
					int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
					ImageView itemIcon = new ImageView(ShopView.context);
					         itemIcon.setBackgroundResource(resId);
					int itemIconWidth = ViewDraw.SCREEN_WIDTH * 32/320;
					int itemIconHeight = ViewDraw.SCREEN_WIDTH * 32/320;
					int itemIconX = ViewDraw.SCREEN_WIDTH * (x+5)/320;
					int itemIconY = ViewDraw.SCREEN_WIDTH * (y+18)/320;
					params = new AbsoluteLayout.LayoutParams(itemIconWidth, itemIconHeight, itemIconX, itemIconY);
					goodsLayout.addView(itemIcon, params);
					
					//显示物品的名字
					ScrollForeverTextView itemNameTev = new ScrollForeverTextView(ShopView.context);
					      itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
					      itemNameTev.setTextColor(Color.WHITE);
					      TextPaint tp=itemNameTev.getPaint();
					      tp.setFakeBoldText(true);
					  String name = item.name;
			      		// Limited goods (type 42) add the remaining stock to the name, for example
			      		// "NameX3", or a sold-out tag when none is left.
			      		if ((type == 42)&&(item.quantity>0)) 
			      		{
			      			name = name+"X"+item.quantity;
						} else if((type == 42)&&(item.quantity<1))
						{
							name = name+"("+Common.getText(R.string.SELL_OUT)+")";
						}
			      		itemNameTev.setText(name);
			      		itemNameTev.setSingleLine(true);
				    	itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				    	itemNameTev.setMarqueeRepeatLimit(-1);
				    	// 名字在格子内水平居中,但不超出左边界
				    	int textW=(int)tp.measureText(name);
				    	int offx = Math.max(x+75-(textW>>1), x);
				    	int paramsW=150-((offx - x) << 1);
				    	
				    	int nameWidth = ViewDraw.SCREEN_WIDTH * paramsW/320;
				    	int nameX = ViewDraw.SCREEN_WIDTH * offx/320;
				    	int nameY = ViewDraw.SCREEN_WIDTH * (y + 2)/320;
					    params = new AbsoluteLayout.LayoutParams(nameWidth, 
					    	AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					    	nameX,
							nameY);  
					    	goodsLayout.addView(itemNameTev,params);
					//显示物品售价
					if (item.money3 > 0) 
					{
						// Each positive price adds a price strip, a coin icon and the amount
						// placed so that it ends near x + 140; an amount measured 20 wide starts
						// at x + 120. Copper, silver and gold use the same coordinates, so with
						// several positive prices the later views lie on top of the earlier ones.
						ImageView pricebg = new ImageView(ShopView.context);
					         pricebg.setBackgroundResource(R.drawable.shop_item_price_bg);
					    int pricebgWidth = ViewDraw.SCREEN_WIDTH * 99/320;
					    int pricebgHeight = ViewDraw.SCREEN_WIDTH * 15/320;
						int pricebgX = ViewDraw.SCREEN_WIDTH * (x+50)/320;
						int pricebgY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
					 	params = new AbsoluteLayout.LayoutParams(
					 			pricebgWidth, 
					 			pricebgHeight, 
					 			pricebgX,
					 			pricebgY);
					 	goodsLayout.addView(pricebg, params);
					ImageView icon = new ImageView(ShopView.context);
						    icon.setBackgroundResource(R.drawable.icon_money_copper);
						int iconWidth = ViewDraw.SCREEN_WIDTH * 15/320;
						int iconHeight = ViewDraw.SCREEN_WIDTH * 11/320;
						int iconX = ViewDraw.SCREEN_WIDTH * (x+51)/320;
						int iconY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
						params = new AbsoluteLayout.LayoutParams(
								iconWidth, 
								iconHeight, 
								iconX,
								iconY);
						goodsLayout.addView(icon, params);
					TextView itemCuTev = new TextView(ShopView.context);
						     itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
						     itemCuTev.setTextColor(Color.WHITE);
						     tp=itemCuTev.getPaint();
						     tp.setFakeBoldText(true);
						     itemCuTev.setText(""+item.money3);
						     textW=(int)tp.measureText(""+item.money3);
						int cuOffX = x + 140 - textW;
						int cuWidth = 150 - ((cuOffX - x) << 1);
				    	int cuX = ViewDraw.SCREEN_WIDTH * cuOffX/320;
				    	int cuY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
				     params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				    		 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				    		 cuX,
				    		 cuY);
				          goodsLayout.addView(itemCuTev,params);
					}
				    	
				    	if (item.money2 > 0) 
						{
							ImageView pricebg = new ImageView(ShopView.context);
						         pricebg.setBackgroundResource(R.drawable.shop_item_price_bg);
						    int pricebgWidth = ViewDraw.SCREEN_WIDTH * 99/320;
						    int pricebgHeight = ViewDraw.SCREEN_WIDTH * 15/320;
							int pricebgX = ViewDraw.SCREEN_WIDTH * (x+50)/320;
							int pricebgY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
						 	params = new AbsoluteLayout.LayoutParams(
						 			pricebgWidth, 
						 			pricebgHeight, 
						 			pricebgX,
						 			pricebgY);
						 	goodsLayout.addView(pricebg, params);
						ImageView icon = new ImageView(ShopView.context);
							    icon.setBackgroundResource(R.drawable.icon_money_silver);
							int iconWidth = ViewDraw.SCREEN_WIDTH * 15/320;
							int iconHeight = ViewDraw.SCREEN_WIDTH * 11/320;
							int iconX = ViewDraw.SCREEN_WIDTH * (x+51)/320;
							int iconY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
							params = new AbsoluteLayout.LayoutParams(
									iconWidth, 
									iconHeight, 
									iconX,
									iconY);
							goodsLayout.addView(icon, params);
						TextView itemCuTev = new TextView(ShopView.context);
							     itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
							     itemCuTev.setTextColor(Color.WHITE);
							     tp=itemCuTev.getPaint();
							     tp.setFakeBoldText(true);
							     itemCuTev.setText(""+item.money2);
							     textW=(int)tp.measureText(""+item.money2);
							int cuOffX = x + 140 - textW;
							int cuWidth = 150 - ((cuOffX - x) << 1);
					    	int cuX = ViewDraw.SCREEN_WIDTH * cuOffX/320;
					    	int cuY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
					     params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					    		 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					    		 cuX,
					    		 cuY);
					          goodsLayout.addView(itemCuTev,params);
						}
					          
					          if (item.money1 > 0) 
								{
									ImageView pricebg = new ImageView(ShopView.context);
								         pricebg.setBackgroundResource(R.drawable.shop_item_price_bg);
								    int pricebgWidth = ViewDraw.SCREEN_WIDTH * 99/320;
								    int pricebgHeight = ViewDraw.SCREEN_WIDTH * 15/320;
									int pricebgX = ViewDraw.SCREEN_WIDTH * (x+50)/320;
									int pricebgY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
								 	params = new AbsoluteLayout.LayoutParams(
								 			pricebgWidth, 
								 			pricebgHeight, 
								 			pricebgX,
								 			pricebgY);
								 	goodsLayout.addView(pricebg, params);
								ImageView icon = new ImageView(ShopView.context);
									    icon.setBackgroundResource(R.drawable.icon_money_gold);
									int iconWidth = ViewDraw.SCREEN_WIDTH * 15/320; 
									int iconHeight = ViewDraw.SCREEN_WIDTH * 11/320;
									int iconX = ViewDraw.SCREEN_WIDTH * (x+51)/320;
									int iconY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
									params = new AbsoluteLayout.LayoutParams(
											iconWidth, 
											iconHeight, 
											iconX,
											iconY);
									goodsLayout.addView(icon, params);
								TextView itemCuTev = new TextView(ShopView.context);
									     itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
									     itemCuTev.setTextColor(Color.WHITE);
									     tp=itemCuTev.getPaint();
									     tp.setFakeBoldText(true);
									     itemCuTev.setText(""+item.money1);
									     textW=(int)tp.measureText(""+item.money1);
									int cuOffX = x + 140 - textW;
									int cuWidth = 150 - ((cuOffX - x) << 1);
							    	int cuX = ViewDraw.SCREEN_WIDTH * cuOffX/320;
							    	int cuY = ViewDraw.SCREEN_WIDTH * (y+20)/320;
							     params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							    		 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							    		 cuX,
							    		 cuY);
							          goodsLayout.addView(itemCuTev,params);
								}  
					// After the right-hand cell (odd index) the next item starts a new row;
					// otherwise it moves to the right column.
					if((i%2) == 1)
					{
						x = 6;
						y = y + 60;
					}else
					{
						x = x + 158;
					}
				}
		}
	
	}

	class ShopViewOnClickListener implements android.view.View.OnClickListener {
		 /**
		  * Every action except the one for a null view first passes World.isCanGuideDoNext, so the
		  * guide can block any of these buttons and tiles.
		  */
		 public void onClick(View view) {

		        if (view != null) {
		            int id = view.getId();
		            if (World.isCanGuideDoNext(view, null)) {
		                if (id == VIEW_ID_IMVBACK) {//返回键
		                    Common.hideKeyboard();
		                    notifyLayoutAction(2);
		                } else if (id == VIEW_ID_SCROLLBUTTON)
				
				{
					// Each tap flips isRight, scrolls the tab strip to that end, and shows the
					// arrow for the opposite direction.
					isRight = !isRight;
					ImageView tempView =(ImageView) view;
					if (isRight) 
					{
						tab.fullScroll(View.FOCUS_RIGHT);
						tempView.setBackgroundDrawable(scrollButtonLeftbg);
					} else
					{
						tab.fullScroll(View.FOCUS_LEFT);
						tempView.setBackgroundDrawable(scrollButtonRightbg);	
					}
				}
				
				else if (id == VIEW_ID_SELLONEIMV) {//卖出当前道具
					// When World.currentTurorial is not 0, one item is sold at once with no
					// dialog. When it is 0, a confirmation of type 532 shows the total price, and
					// processSellConfirm handles the choice.
					if (World.currentTurorial != 0) {
          				sellItem(false);
          			} else {
				      // isdelects is false here, so sellCount stays 1 and the total shown is just
				      // item.price.
				      isdelects=false;
				      short pos = (short)(sellIndex+20);
						Item item = World.myPlayer.bag.getItem(pos);
						int sellCount=1;
						if (isdelects) {
							sellCount=item.quantity;
						}
						String Content = Common.getText(R.string.SELL_TOTAL_PRICE)+ item.price*sellCount + AndroidText.TEXT_MONEY3 + "\n"
								+ Common.getText(R.string.SELL_CONFIRM_DIALOG_1)
								+"\n"
								+ item.name +"x"+sellCount
								+ Common.getText(R.string.SELL_CONFIRM_DIALOG_2);
						MessageView confirmLayer = MessageView
								.getConfirmMessage(MainView.mainContext,
									(short) 532,
										AndroidText.TEXT_PLEASE_CHOICE,
										Content, true, null, 0);
						if (confirmLayer != null) {
							confirmLayer.setListener(shopView);
							android.os.Message m = MainView.addHandler
									.obtainMessage(27, confirmLayer);
							MainView.addHandler.sendMessage(m);
						}
          			}

				} else if (id == VIEW_ID_SELLALLIMV||id == VIEW_ID_SELLIMV) 
				{//卖出这组道具
					// When World.currentTurorial is not 0, this branch too sells a single item at
					// once, the same as the sell-one branch.
					if (World.currentTurorial != 0) 
					{
          				sellItem(false);
          			} else
          			{
					// With isdelects true the dialog total is item.price × quantity, for example
					// 12 × 5 = 60, and sellItem later sells the whole stack.
					isdelects=true;
					 short pos = (short)(sellIndex+20);
						Item item = World.myPlayer.bag.getItem(pos);
						int sellCount=1;
						if (isdelects) {
							sellCount=item.quantity;
						}
						String Content = Common.getText(R.string.SELL_TOTAL_PRICE)+ item.price*sellCount + AndroidText.TEXT_MONEY3 + "\n"
								+ Common.getText(R.string.SELL_CONFIRM_DIALOG_1)
								+"\n"
								+ item.name +"x"+sellCount
								+ Common.getText(R.string.SELL_CONFIRM_DIALOG_2);
						MessageView confirmLayer = MessageView
								.getConfirmMessage(MainView.mainContext,
									(short) 532,
										AndroidText.TEXT_PLEASE_CHOICE,
										Content, true, null, 0);
						if (confirmLayer != null)
						{
							confirmLayer.setListener(shopView);
							android.os.Message m = MainView.addHandler
									.obtainMessage(27, confirmLayer);
							MainView.addHandler.sendMessage(m);
						}
          			}
				} else if (id == VIEW_ID_BUYIMV)
				{
					Common.hideKeyboard();
					//购买该物品
					onClick4BuyImv(view);
				}else  if (id == VIEW_ID_COMPARE)
				{
					// Looks up the equipment slot the selected item would fill. -3 and -11 become
					// slots 3 and 11; any other negative or out-of-range slot leaves equipItem
					// null, so the item is compared against nothing.
					Item tempItem  = (Item)itemList.get(selectItem);
					if (tempItem!=null)
					{
						short equipPos = PlayerBag.getTargetEquipSlot(tempItem.type);
						if (equipPos==-3) equipPos=3;
						else if (equipPos==-11) equipPos=11;
						
						Item equipItem=null;
						if (equipPos>-1&&equipPos<(World.getMyplayerBag().storage.length))
						{
							if (World.getMyplayerBag().storage[equipPos]!=null) 
							{
								equipItem = World.getBagItem(equipPos);
							}
						}
						// Each row needs at least three entries: attribute, current value and new
						// value. A missing value shows the WU text, and each row becomes one line
						// of the form attribute, old value, an arrow made of a full-width equals
						// sign and >, then the new value.
						String[][] compareInfo = 	Item.getDescCompareNew(tempItem, equipItem);

						if (compareInfo!=null) 
						{
							String temp="";
							for (int i = 0; i < compareInfo.length; i++) {
								if (compareInfo[i] == null)continue;
								if (compareInfo[i].length<3) continue; 
								 String temp1 = compareInfo[i][1] !=null&&compareInfo[i][1]!="" ?compareInfo[i][1]:Common.getText(R.string.WU);
								 String temp2 = compareInfo[i][2] !=null&&compareInfo[i][2]!=""? compareInfo[i][2]:Common.getText(R.string.WU);
								
								temp += compareInfo[i][0]+" "+temp1+"\uff1d>"+temp2+"\n";
							}
							MainView.alertLayer(Common.getText(R.string.COMPARE_EQUIP),temp, false);

						} else
						{
							MainView.alertLayer(Common.getText(R.string.COMPARE_EQUIP),Common.getText(R.string.NO_COMPARE_TIPS), false);
						}
					}else
					{
						MainView.alertLayer(Common.getText(R.string.COMPARE_EQUIP),Common.getText(R.string.NO_COMPARE_TIPS), false);
					}
					
					}
				else if (itemList != null
						&& id >= VIEW_ID_ITEMVIEW
						&& id < VIEW_ID_ITEMVIEW + itemList.size()) {
					// Maps the tile id back to the item index. Sold-out limited goods only raise
					// an alert; any other tile is highlighted alone, the buy count is reset to 1
					// and the detail panel is rebuilt.
					selectItem = view.getId() - VIEW_ID_ITEMVIEW;
					Item tempItem  = (Item)itemList.get(selectItem);
					if ((type == 42)&&(tempItem.quantity<1)) 
					{
						MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_ITEM_SELL_OVER,false);
					} else
					{
						Common.setOnlySelect(selectItem, itemView);
						count=1;
						initItemInfo();
					}
					
				}
		            }
		        }
		    }
	}



	
	
	public void initItemInfo() {
		// Rebuilds the detail panel for itemList[selectItem]: description, icon and name; then an
		// equipment preview or a count field with the amount already held; then prices, buy and
		// compare buttons. selectItem must be a valid index.
		if (goodsInfoLayout.getChildCount()>0) 
		{
			goodsInfoLayout.removeAllViews();
		}
		ImageView iteminfoBg = new ImageView(context);
		       iteminfoBg.setBackgroundResource(R.drawable.bg_buy_detailsbg);
		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*190/320,
		    		   0,0);
		       iteminfoBg.setOnClickListener(new OnClickListener() 
		       {
					@Override
					public void onClick(View arg0) 
					{
						Common.hideKeyboard();
					}
				});
		       goodsInfoLayout.addView(iteminfoBg,params);
		if(itemList != null){
			
		Item item = (Item)itemList.get(selectItem);
		if (item != null) 
		{
			String msg = Common.returnColorString(item.getDesc());
			ScrollView textScr = new ScrollView(context);
				textScr.setHorizontalScrollBarEnabled(false);
	           textScr.setVerticalScrollBarEnabled(false); 
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*165/320,
						ViewDraw.SCREEN_WIDTH*130/320,
						ViewDraw.SCREEN_WIDTH*15/320,
						ViewDraw.SCREEN_WIDTH*52/320);
				goodsInfoLayout.addView(textScr, params);
			TextView textTev = new TextView(context);
				textTev.setTextColor(Color.BLACK);
				textTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				textTev.setText(Html.fromHtml(msg));
				textTev.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						Common.hideKeyboard();
					}
				});
			textScr.addView(textTev);
			
			//显示物品的图标
			int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
					ImageView itemIcon = new ImageView(context);
					         itemIcon.setBackgroundResource(resId);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*27/320, 
						ViewDraw.SCREEN_WIDTH*27/320,
						ViewDraw.SCREEN_WIDTH*14/320, 
						ViewDraw.SCREEN_WIDTH*10/320);
					goodsInfoLayout.addView(itemIcon, params);
			
			//显示物品的名字
					ScrollForeverTextView itemNameTev = new ScrollForeverTextView(context);
					      itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
					      itemNameTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
					      TextPaint tp=itemNameTev.getPaint();
					      tp.setFakeBoldText(true);
					      itemNameTev.setSingleLine();
					      
					      StringBuffer sb = new StringBuffer();
					      // Only pet items in limited-goods shops (type 42) get an underlined
					      // name, which opens the pet's details when tapped.
					      if(item.isPetItem() && type == 42)
					      {
					    	  sb.append("<u>");
					    	  sb.append(item.name);
					    	  sb.append("(" + Common.getText(R.string.VIEW) + ")");
					    	  sb.append("</u>");
					    	//set 点击事件
					    	  itemNameTev.setOnClickListener(new OnClickListener() 
					    	  {
								@Override
								public void onClick(View arg0) 
								{
									Common.play(1, 0);
									if(itemList != null)
									{
										Item tempitem = (Item)itemList.get(selectItem);
										if(tempitem != null && tempitem.isPetItem())
										{
											int id = tempitem.getPetID();
											int shopID = World.shopID;
											// The model of the current shop id supplies the target
											// name shown with the pet; without a model the tap
											// does nothing.
											Model m = World.getModel(shopID);
											if(m != null)
											{
												World.targetName = m.name;
												boolean isCachePet = false;
												// Reuses the cached World.targetPet and skill list
												// when they hold the same pet id. Otherwise it sets
												// isShowSkill and asks the server for the pet,
												// showing loading state 43.
												if(World.targetPet != null && 
														World.targetSkillList != null)
												{
														if(id ==((Player)World.targetPet).id)
														{
															isCachePet = true;
														}
												}
												
												if(isCachePet)
												{
													 PlayerInfoView playerInfoLayout = new PlayerInfoView(
															 context, 
															 (short) 48,
															 World.targetPet,
															 World.targetSkillList);
														playerInfoLayout.setShowPetSkill(true);
														playerInfoLayout.initLayout(11);
														playerInfoLayout.setListener(MainActivity.mainView);
														MainActivity.mainView.addLayout(playerInfoLayout);
												}else
												{
													MainActivity.mainView.isShowSkill = true;
													String url = World.requestBrowsePetInfo(shopID, id);
													World.doSend(url);
													MainView.setLoadingConnState(43);
												}
											}
										}
									}
								}
							});
					      }else
					      {
					    	  sb.append(item.name);
					      }
					     itemNameTev.setText(Html.fromHtml(sb.toString()));
					      itemNameTev.setSingleLine(true);
				    	  itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				    	  itemNameTev.setMarqueeRepeatLimit(-1);
			       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*240/320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*50/320,
						ViewDraw.SCREEN_WIDTH*15/320);
				goodsInfoLayout.addView(itemNameTev,params);
			
					// Equipment shows the player sprite rendered wearing the item, centred in the
					// 111-unit frame at width - 120; a bitmap 71 wide sits (111 - 71) / 2 = 20
					// units in, at width - 100. When no bitmap is made, no preview is shown.
					if(item.isEquipItem())
					{
				//装备的外观
						GameSprite previewSprite = null;
						Bitmap playerMap = ViewDraw.createSpriteBitmap(World.refreshReviewSprite(World.myPlayer,previewSprite,item));
						if(playerMap != null){
							ImageView equipIgv = new ImageView(context);
							   		 equipIgv.setBackgroundResource(R.drawable.bg_shop_preview);
							   		 params = new AbsoluteLayout.LayoutParams(
							   				 ViewDraw.SCREEN_WIDTH*111/320,
							   				 ViewDraw.SCREEN_WIDTH*111/320,
							   				 ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*120/320,
							   				 ViewDraw.SCREEN_WIDTH*40/320);
									 goodsInfoLayout.addView(equipIgv,params);
									 
									 TextView eguipTev = new TextView(context);
									 	      eguipTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
										      eguipTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
										      TextPaint tp5=eguipTev.getPaint();
										      tp5.setFakeBoldText(true);
										      eguipTev.setText(AndroidText.TEXT_SHOP_EQUIP);
									     params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									    		 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									    		 ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*85/320,
									    		 ViewDraw.SCREEN_WIDTH*42/320);
									           goodsInfoLayout.addView(eguipTev,params);
									           
									           ImageView  playerView = new ImageView(context);
									    		 Drawable playerdrawable = new BitmapDrawable(playerMap);
									    		 playerView.setImageDrawable(playerdrawable);
									    		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*playerMap.getWidth()/320,
									    				ViewDraw.SCREEN_WIDTH*playerMap.getHeight()/320, 
									    				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(120
									    						-((111-playerMap.getWidth())/2))/320,
									    				ViewDraw.SCREEN_WIDTH*50/320);
									    		goodsInfoLayout.addView(playerView,params);
						}
					} else
					{
						// Non-equipment items get a count field and the number already held,
						// except in shop 53 and for items where isTimeItem() is true. For the
						// other items count stays at the 1 set when the tile was tapped.
						if (World.shopID != 53 && !item.isTimeItem()) 
						{
							ImageView infoIgv = new ImageView(context);
				   		 infoIgv.setBackgroundResource(R.drawable.bg_buy_detailsbg2);
				   		 params = new AbsoluteLayout.LayoutParams(
				   				 ViewDraw.SCREEN_WIDTH*139/320,
				   				ViewDraw.SCREEN_WIDTH*111/320,
								ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*150/320,
								ViewDraw.SCREEN_WIDTH*40/320);
						 goodsInfoLayout.addView(infoIgv,params);
							
							// 现有数量  
							
							 World.getMyPlayerCanUseItemList();
							 // The amount held is the total over bag slots 20 to 49 with the same
							 // id, from getBagItemCount.
							 int bag_count =getBagItemCount(item);						

							 bagcountText = new TextView(context);
							 bagcountText.setSingleLine();
							 bagcountText.setText(Common.getText(R.string.NOW_HAVE)+":"+bag_count);
							 bagcountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
							
								 	      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,
								 	    		  ViewDraw.SCREEN_WIDTH*23/320,
								    		 ViewDraw.SCREEN_WIDTH*210/320,
								    		 ViewDraw.SCREEN_WIDTH*70/320);
							           goodsInfoLayout.addView(bagcountText,params);

						      
							
							// The length filter allows at most two characters, which together with
							// the range check below keeps the count between 1 and 99.
							InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(2) };
							
							countEditText = new EditText(context);
									countEditText.setBackgroundResource(R.drawable.but_bg_17);
									countEditText.setHint(Html.fromHtml("<font color='#000000'>1 </font>"));
									countEditText.setTextColor(Color.BLACK);
									countEditText.setSingleLine();
									countEditText.setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, 
											ViewDraw.SCREEN_WIDTH*4/320, 0);
									countEditText.setFilters(filters);
									countEditText.setInputType(InputType.TYPE_CLASS_PHONE);
									countEditText.setGravity(Gravity.LEFT
												| Gravity.CENTER_VERTICAL);
									countEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
									// While the guide refuses the next step, touches on the field
									// are consumed, so the field never handles them.
									countEditText.setOnTouchListener(new OnTouchListener()
				  { 
				   
				   public boolean onTouch(View v, MotionEvent event) 
				   {
					   if (!World.isCanGuideDoNext(v, null)) 
					   {
							return true;
						}

				    return false;

				   }

				  });	
				  countEditText.addTextChangedListener(new TextWatcher()
				  {   


				   @Override 
				   public void onTextChanged(CharSequence s, int start, int before, int c)
				   { 
					  // Keeps count between 1 and 99. Leading zeros are dropped ("05" becomes 5
					  // and the text is rewritten); 0, or a parse result of 100 or more, resets
					  // the text to "1"; empty text sets count to 1 and leaves the field empty.
					  // Rewriting the text fires the watcher again, and on that second pass the
					  // text is already in normal form.
					  Item item = (Item)itemList.get(selectItem);
	                   if(item != null){
				   String countStr = countEditText.getText().toString();
				   if(countStr.trim() != null&&countStr.trim().length()> 0) 
				   {
				    count = Common.parseInt(countStr, 100);
				    if(count < 100&&count>0){
					if(!countStr.equals("" + count)){
					    countStr = "" + count;
					    countEditText.setText(countStr);
					    Selection.setSelection(countEditText.getEditableText(), countStr.length());
					    } 
					   // Limited goods cap the count at the stock left, so typing 9 with 4 in
					   // stock rewrites the field to 4.
					   if(shopView.type == 42)
					   {//限量商品选择数量
						   if(count > item.quantity)
						   {
							count = item.quantity;
							countStr = "" + count;
						    countEditText.setText(countStr);
						    Selection.setSelection(countEditText.getEditableText(), countStr.length());
						   }
						   
					   }
				    }else{
				     countEditText.setText("1");
				     count = 1;
				    }
				   }else{
				    count = 1;
				   }
	                   }
				   } 
				   @Override
				   public void beforeTextChanged(CharSequence s, int start, int count, int after)
				   { } 
				   @Override 
				   public void afterTextChanged(Editable s)
				   { 

					  // Refreshes the price labels with the unit price times count; a copper price
					  // of 30 with count 3 shows 90. The farm shop updates farmTev and the others
					  // update cuTev, agTev and auTev, which this method creates further down
					  // before any typing can happen.
					  Item item = (Item)itemList.get(selectItem);
	                   if(item != null){
				   if(type == 153) 
				   {
					   farmTev.setText(""+(item.money4*count));
				   }else
				   {
					   cuTev.setText(""+item.money3*count);
						 agTev.setText(""+item.money2*count); 
						   auTev.setText(""+item.money1*count);	 
				   } 
	                   }
				   } 
				  });
					      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*23/320,
								ViewDraw.SCREEN_WIDTH*218/320,
								ViewDraw.SCREEN_WIDTH*47/320);
							goodsInfoLayout.addView(countEditText,params);
						}
		
			// Price labels start at the unit price times the current count, so they match the
			// count field before any edit.
			if (type == 153) 
			{
				farmTev = new TextView(context);
		    		farmTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		    		farmTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
		    		tp = farmTev.getPaint();
		    		tp.setFakeBoldText(true);
		    		farmTev.setText(""+(item.money4*count));
		    		farmTev.setGravity(Gravity.RIGHT);
		    		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,
		    				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
		    				ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*110/320);
		        	goodsInfoLayout.addView(farmTev,params);
		        	
		        	TextView farmtext = new TextView(context);
		        	farmtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
						farmtext.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
						TextPaint tp3=farmtext.getPaint();
					      tp3.setFakeBoldText(true);
					      farmtext.setText(AndroidText.TEXT_FARM_MONEY);
					      farmtext.setGravity(Gravity.LEFT);
					      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320,
								 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*87/320);
					      goodsInfoLayout.addView(farmtext,params);
			} else
			{
				cuTev = new TextView(context);
	    		cuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
	    		cuTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
	    		tp = cuTev.getPaint();
	    		tp.setFakeBoldText(true);
	    		cuTev.setText(""+(item.money3*count));
	    		cuTev.setGravity(Gravity.CENTER);
	    		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*230/320,ViewDraw.SCREEN_WIDTH*87/320);
			      goodsInfoLayout.addView(cuTev,params);
			      
			      TextView moneytext = new TextView(context);
			         moneytext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
						moneytext.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
						TextPaint tp4=moneytext.getPaint();
					      tp4.setFakeBoldText(true);
					      moneytext.setText(AndroidText.TEXT_COPPER);
					      moneytext.setGravity(Gravity.LEFT);
					      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,
								 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*87/320);
					      goodsInfoLayout.addView(moneytext,params);
			     
			     agTev = new TextView(context);
			     	agTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					agTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
					 tp = agTev.getPaint();
					tp.setFakeBoldText(true);
					agTev.setText(""+(item.money2*count));
					agTev.setGravity(Gravity.CENTER);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH*230/320,ViewDraw.SCREEN_WIDTH*105/320);
					goodsInfoLayout.addView(agTev,params);
					
					TextView moneytext1 = new TextView(context);
			         moneytext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
						moneytext1.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
						TextPaint tp5=moneytext1.getPaint();
					      tp5.setFakeBoldText(true);
					      moneytext1.setText(AndroidText.TEXT_SILVER);
					      moneytext1.setGravity(Gravity.LEFT);
					      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,
								 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*105/320);
					      goodsInfoLayout.addView(moneytext1,params);
					      
					auTev = new TextView(context);
					auTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					auTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
					 tp = auTev.getPaint();
					tp.setFakeBoldText(true);
					auTev.setText(""+(item.money1*count));
					auTev.setGravity(Gravity.CENTER);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH*230/320,ViewDraw.SCREEN_WIDTH*123/320);
					goodsInfoLayout.addView(auTev,params);
					
					TextView moneytext2 = new TextView(context);
			         moneytext2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
						moneytext2.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
						TextPaint tp6=moneytext2.getPaint();
					      tp6.setFakeBoldText(true);
					      moneytext2.setText(AndroidText.TEXT_GOLD);
					      moneytext2.setGravity(Gravity.LEFT);
					      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,
								 AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								 ViewDraw.SCREEN_WIDTH*210/320,ViewDraw.SCREEN_WIDTH*123/320);
					      goodsInfoLayout.addView(moneytext2,params);
			}
					}
		  	// The buy button opens the confirmation through onClick4BuyImv in the shared listener.
		  	Button buyImv = new Button(context);
		  	StateListDrawable buyBG = new StateListDrawable();
			buyBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_2));
			buyBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_1));
		  	buyImv.setBackgroundDrawable(buyBG);
			buyImv.setId(VIEW_ID_BUYIMV);
			buyImv.setOnClickListener(shopViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
					ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*65/320,
					ViewDraw.SCREEN_WIDTH*151/320);
			goodsInfoLayout.addView(buyImv,params);
			
			// The compare button and its label are added for every item but stay invisible unless
			// the item is equipment.
			compareImv = new Button(context);
		  	compareBG = new StateListDrawable();
			compareBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_2));
			compareBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_buy_1));
			compareImv.setBackgroundDrawable(compareBG);
			compareImv.setId(VIEW_ID_COMPARE);
			compareImv.setOnClickListener(shopViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
					ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*135/320,
					ViewDraw.SCREEN_WIDTH*151/320);
			
			goodsInfoLayout.addView(compareImv,params);
			
			if (compareImv!=null) 
			{
				if (item.isEquipItem()) 
				{
					compareImv.setVisibility(View.VISIBLE);
				}else
				{
					compareImv.setVisibility(View.INVISIBLE);
				}
			}
			
			TextView buyTev = new TextView(context);
				buyTev.setText(AndroidText.TEXT_BUY);
				buyTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				buyTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
				buyTev.setGravity(Gravity.CENTER);
			      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
			    		  ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*65/320,
							ViewDraw.SCREEN_WIDTH*151/320);
			    goodsInfoLayout.addView(buyTev,params);
			    
			    TextView compareTev = new TextView(context);
				compareTev.setText(Common.getText(R.string.COMPARE_TEXT));
				compareTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				compareTev.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
				compareTev.setGravity(Gravity.CENTER);
			    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*31/320,
			    		ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*135/320,
							ViewDraw.SCREEN_WIDTH*151/320);
			    goodsInfoLayout.addView(compareTev,params);
			    if (item.isEquipItem())
				{
					compareTev.setVisibility(View.VISIBLE);
				}else
				{
					compareTev.setVisibility(View.INVISIBLE);
				}
		}
		}
	}
	/**
	 * 获取商城确认框文案
	 * @param item
	 * @param count
	 * @return
	 */
	public String getComfirmText(Item item,int count){
		// Builds the purchase confirmation as HTML: count and name, then, for each currency with a
		// positive unit price, the total in red followed by its label. A silver price of 5 with
		// count 3 gives a red "15" and the silver label; currencies priced at 0 are left out.
		StringBuffer b = new StringBuffer();
		b.append(AndroidText.TEXT_BUY_CONFIRM1);
		b.append(count);
		b.append(AndroidText.TEXT_BUY_CONFIRM2);
		b.append(item.name);
		b.append(AndroidText.TEXT_NEED_PAY);
		if(item.money1 > 0)
		{
			
			b.append(Common.htmlColorString(item.money1*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_GOLD);
		}
		
		if(item.money2 > 0)
		{
			b.append(Common.htmlColorString(item.money2*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_SILVER);
		}
		
		if(item.money3 > 0)
		{
			b.append(Common.htmlColorString(item.money3*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_COPPER);
		}
		
		if(item.money4 > 0)
		{
			b.append(Common.htmlColorString(item.money4*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_FARM_MONEY);
		}
		b.append(AndroidText.TEXT_BUY_CONFIRM3);
		
		return b.toString();
	}
	
	public String getComfirmText(Item item,int count,String ationText){
		// Same as the two-argument form, except that the opening and closing phrases come from
		// string resources that take the action text; onClick4BuyImv passes an empty action text
		// for shop 53.
		StringBuffer b = new StringBuffer();
		b.append(Common.getText(R.string.BUY_CONFIRM1,ationText));
		b.append(count);
		b.append(AndroidText.TEXT_BUY_CONFIRM2);
		b.append(item.name);
		b.append(AndroidText.TEXT_NEED_PAY);
		if(item.money1 > 0)
		{
			b.append(Common.htmlColorString(item.money1*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_GOLD);
		}
		
		if(item.money2 > 0)
		{
			b.append(Common.htmlColorString(item.money2*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_SILVER);
		}
		
		if(item.money3 > 0)
		{
			b.append(Common.htmlColorString(item.money3*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_COPPER);
		}
		
		if(item.money4 > 0)
		{
			b.append(Common.htmlColorString(item.money4*count+"", "#ff0000"));
			b.append(AndroidText.TEXT_FARM_MONEY);
		}
		b.append(Common.getText(R.string.BUY_CONFIRM3,ationText));
		
		return b.toString();
	}
	
	/**
	 * Required by the parent layout; this screen has no per-frame logic, key handling, canvas
	 * drawing or action text of its own.
	 */
	@Override
	public void logic() 
	{

	}
	@Override
	public void handleKey(int keyCode, int type) {
	}
	
	@Override
	public void drawLayout(Canvas c, int x, int y, Paint mPaint) {
		
	}
	@Override
	public String getActionText() {

		return null;
	}
	@Override
	public void clean() 
	{
	}

	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType)  
	{
		// Routes results from the dialogs this view opened, keyed on their type: 55 buy, 532 and
		// 533 the two sale confirmations, 245 to 247 transfer amounts, and 248 to 250 transfer
		// confirmations. Every result first calls Common.play(1, 0), whatever the choice.
		Common.play(1, 0);
		switch(layout.type){
		case 55://购买物品
			processBuyConfirm((MessageView)layout,actionType);
			break;
		case 532://卖物品第一次确认
			processSellConfirm((MessageView)layout,actionType);
			break;
		case 533://卖物品第二次确认
			processSellSecondConfirm((MessageView)layout,actionType);
			break;
		case 245:
		case 246:
		case 247:
			processTranseMoney((MessageView)layout,actionType);
			break;
			
		case 248:
		case 249:
		case 250:
			processExchangeConfirm((MessageView)layout,actionType);
			break;
		default:
			break;
		}

	}
	private void processTranseMoney(MessageView layout,int actionType) {
		// Closes the keyboard and hands the input dialog to MainView.decHandler with message 27,
		// as each dialog handler here does first. Only action 1 stores the parsed amount and opens
		// the matching confirmation.
		Common.hideKeyboard();
		android.os.Message m = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(m);
		
		if(actionType == 1){
			exchangeValue = Common.parseInt(((MessageView)layout).inputText,0);
			
			initExchangeWin(layout.type);
		}
	}
	
	/**
	 * Amount typed in the transfer dialog, kept between processTranseMoney and
	 * processExchangeConfirm, and reset to 0 after the command is sent.
	 */
	int exchangeValue = 0;
	
	/**
	 * 兑换框
	 * @param winType
	 */
	
	public void initExchangeWin(short winType){
		// Maps the input dialog type to a confirm type and a rate: 245 to 248 at 10 silver per
		// gold, 246 to 249 at 1000 copper per gold, 247 to 250 at 100 copper per silver. For 5
		// gold through 245 the text promises 50 silver. Any other type still opens a 248
		// confirmation, with only the confirm question as its text.
		String info = "";
		short confiemType = 248;
		if(winType == 245){
			info += Common.getText(R.string.YOU_WILL)+exchangeValue+Common.getText(R.string.MONEY1)+Common.getText(R.string.EXCHANGE_TO)+(exchangeValue*10)+Common.getText(R.string.MONEY2)+",";
		}else if(winType == 246){
			confiemType = 249;
			info += Common.getText(R.string.YOU_WILL)+exchangeValue+Common.getText(R.string.MONEY1)+Common.getText(R.string.EXCHANGE_TO)+(exchangeValue*1000)+Common.getText(R.string.MONEY3)+",";
		}else if(winType == 247){
			confiemType = 250;
			info += Common.getText(R.string.YOU_WILL)+exchangeValue+Common.getText(R.string.MONEY2)+Common.getText(R.string.EXCHANGE_TO)+(exchangeValue*100)+Common.getText(R.string.MONEY3)+",";
		}
		
		info += Common.getText(R.string.CONFIRM)+"?";
		
		MessageView confirmLayer = MessageView
				.getConfirmMessage(ShopView.context,
						confiemType,
						AndroidText.TEXT_PLEASE_CHOICE,
						info, true,null,0);
		if (confirmLayer != null) {
			confirmLayer.setListener(ShopView.this);
			android.os.Message m = MainView.addHandler
					.obtainMessage(27, confirmLayer);
			MainView.addHandler.sendMessage(m);
		}
	}
	
	/**
	 * 处理兑换框
	 * @param layout
	 * @param actionType
	 */
	public void processExchangeConfirm(MessageView layout,int actionType){
		// On confirm, closes every open layout and carries out the transfer by sending a chat
		// command: the command text from resources, a space and the amount, for example the
		// command followed by " 5".
		android.os.Message m = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(m);
		if(actionType == 1)
		{
			MainActivity.mainView.closeAllLayout();
			if(layout.type==248)
			{
				MainView.chatSendMessage(Common.getText(R.string.CMD_MONEY1_TO_2)+" "+exchangeValue);
			}else if(layout.type==249)
			{
				MainView.chatSendMessage(Common.getText(R.string.CMD_MONEY1_TO_3)+" "+exchangeValue);
			}else if(layout.type==250)
			{
				MainView.chatSendMessage(Common.getText(R.string.CMD_MONEY2_TO_3)+" "+exchangeValue);
			}
			
			exchangeValue = 0;
		}
	}
	/**
	 * 卖出物品第一次确认
	 * @param layout
	 * @param actionType
	 */
	private void processSellConfirm(MessageView layout, int actionType) {
		// First sale confirmation. Items whose getItemClass() is 5 need a second confirmation of
		// type 533 with its own warning; others are sold at once using the stored isdelects.
		android.os.Message m = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(m);
		if (actionType == 1) {
			short pos = (short)(sellIndex+20);
			Item item  = (Item) World.myPlayer.bag.getItem(pos);
			if (item != null)
			{
				if (item.getItemClass()==5)
				{
					String Content = Common.getText(R.string.CONFIRM_SELL_MISSION_ITEM);
					MessageView confirmLayer = MessageView
							.getConfirmMessage(MainView.mainContext,
								(short) 533,
									AndroidText.TEXT_PLEASE_CHOICE,
									Content, true,null,0);
					if (confirmLayer != null) 
					{
						confirmLayer.setListener(shopView);
						 m = MainView.addHandler
								.obtainMessage(27, confirmLayer);
						MainView.addHandler.sendMessage(m);
					}
				} else
				{
					shopView.sellItem(isdelects);
				}
			}
			
		}
	}
	/**
	 * 卖出物品第二次确认
	 * @param layout
	 * @param actionType
	 */
	private void processSellSecondConfirm(MessageView layout, int actionType) {
		// The second confirmation sells with the same isdelects stored when the sell button was
		// pressed.
		android.os.Message m = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(m);
		if(actionType == 1){
			shopView.sellItem(isdelects);
		}
	}
	
	/**处理购买框
	 * @param layout
	 * @param actionType
	 */
	private void processBuyConfirm(MessageView layout,int actionType){
		// Handles the buy dialog. On confirm it checks the sub-password, bag space and money, then
		// either offers a recharge, buys limited goods through a trade request, or executes the
		// shop purchase and shows a toast. The balances are refreshed at the end.
		android.os.Message m = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(m);
		if(actionType == 1){
			
			if(itemList == null)
		      {
		         return;
		      }
			Item item = (Item)itemList.get(selectItem);
			if(item == null)
			{
				return;
			}
			boolean moneyNeed = (item.money1 > 0 || item.money2 > 0);
			
			// Gold or silver prices need the sub-password first; a pending check ends this call
			// without buying.
			if(moneyNeed && Common.needCheckSubPassword())
			{
				MainActivity.mainView.doSubPasswordCheck();
				return ;
			}
			byte buyCount = (byte)count;
			// Stackable items need one free slot whatever the count; others need one slot per
			// item, so 3 unstackable items with 2 free slots fail with the full-bag alert.
			int i = World.myPlayer.bag.countFreePos();
			int kk =buyCount;
			if (item.isStackable())
			{//可重叠的
				kk=1;
			}
			if (i <kk) {
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.FULL_BAG), false);
				return;
			}
			//金钱是否足够 
			boolean isEnoughMoney1 = true;
			if(World.myPlayer.money1 < item.money1*buyCount){
				isEnoughMoney1 = false;
			}
			boolean canBuyItem = false;
			// Affordability compares each of gold, silver and copper with price × count; farm
			// money is checked separately below for type 153.
			if(World.myPlayer.money1 >= item.money1*buyCount && 
					World.myPlayer.money2 >= item.money2*buyCount &&
			    World.myPlayer.money3 >= item.money3*buyCount)
			{
				canBuyItem = true;
			}
			
			// Short of money: when FastPay.buy_queues is "true" and the shop id is 6 or below, the
			// missing gold or silver and the item details go to FastPay, and a ready buy control
			// is kept as paylistcontrol. Either way payWinConfirm is shown instead of buying.
			if(!canBuyItem){
				int[] k = new int[2];
				k[0] = 1;
				if((FastPay.buy_queues.equals("true"))&&(World.shopID<=6))
				{
					if(item.money1*buyCount>0){
						FastPay.needpaymoney1 = item.money1*buyCount;
						FastPay.needpaymoney2 = 0;
						FastPay.Itemmoney =item.money1;
						FastPay.ItemName =item.name;
						FastPay.ItemCount = count;
					}
					if(item.money2*buyCount>0){
						FastPay.needpaymoney2 = item.money2*buyCount;
						FastPay.needpaymoney1 = 0;
						FastPay.Itemmoney =item.money2;
						FastPay.ItemName =item.name;
						FastPay.ItemCount = count;
					}
					FastPay.PAY_TYPE_NOW = 0;
					Control c = Control.create_SHOP((byte)1,buyCount,World.countryTax,
						(short)World.shopID,(short)selectItem,
						((Player)World.myPlayer).id);
					if(FastPay.needpaymoney1 != 0||FastPay.needpaymoney2 !=0)
						FastPay.paylistcontrol = c;//充值成功后继续购买
				}
				

				MainActivity.mainView.payWinConfirm();
				return;
			}
			else if(type == 42)//限量商品.向服务器请求,不走op!
			{
				// Limited goods are bought through a trade control that is queued with update code
				// 7 and not executed here; the shop listing is then requested again, with loading
				// state 80.
				Control c = Control.create_TRADE(buyCount,
						(byte)selectItem, (byte)item.slotPos,
						((Player)World.myPlayer).id,
						World.shopID);
				Control.eventResult.addElement(c);
				World.controlUpdate(false,(byte) 7);
				MainView.setLoadingConnState(15);
				String url = World.requestBrowseShop(World.shopID, 0);
				World.doSend(url);
				MainView.setLoadingConnState(80);
				return;
			}else if (type == 153) {
				// The farm shop buys with farm money, checked as price × count against money4.
				if (World.myPlayer.money4 < item.money4*buyCount) 
				{
					MainView.alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.NOT_ENOUGH_MONEY4), false);
					return;
				}
			}
			
			
			//执行购买金钱足够的物品
			
			Control c = Control.create_SHOP((byte)1,buyCount,World.countryTax,
				(short)World.shopID,(short)selectItem,
				((Player)World.myPlayer).id);
				// Executes the buy control with operation byte 1, the current country tax and
				// selectItem as the slot, then queues it on eventResult with update code 6, as
				// sellItem does.
				c.execute();
			
			World.hasNewBageItem=true;			
			
			// Builds the price part of the toast: FREE when every relevant price is 0 or less,
			// otherwise the totals for the quantity bought.
			String price = "";
	      	  if (type == 153) 
	      	  {
	      		if (item.money4 <= 0) {
					price = Common.getText(R.string.FREE);
				} else {
					price = Common.getText(R.string.PAY_FOR)
							+ Common.getText(R.string.MONEY4)
							+ item.money4 * buyCount;
				}
			  }else
			  {
				if(item.money1 <= 0 && item.money2 <= 0 && item.money3 <= 0)
				{
					price = Common.getText(R.string.FREE);
				}else
				{
					price = "\n" + Common.getText(R.string.PAY_FOR);
					price += Common.getMoneyText(item.money1*buyCount,
								item.money2*buyCount,
								item.money3*buyCount,"", " ",false);
				}
			  }
				Common.play(4, 0);
				
    		  	MainView.showArenaToast(
    		  			Common.getText(R.string.BUYED)+"\n"
    		  			+Common.htmlColorString(item.name+"x"+buyCount, "#3366FF")
    		  			+price);
    		  	
				Control.eventResult.addElement(c);
				World.controlUpdate(true,(byte) 6);
			}
		  	// Refreshes the balances for the farm or currency labels after every outcome that did
		  	// not return early, a cancelled dialog included.
		  	if (type == 153) 
	      	  {
	      		  	money4Tev.setText(""+World.myPlayer.money4);
			  }else
			  {
				  String money=""+World.myPlayer.money1;
			         if(World.myPlayer.money1>1000000)
			         {
			        	money = (World.myPlayer.money1/1000)+"k";
			         }
			         money1Tev.setText(money);
			      money=""+World.myPlayer.money2;
			         if(World.myPlayer.money2>1000000)
			         {
			        	money = (World.myPlayer.money2/1000)+"k";
			         }
			         money2Tev.setText(money);
			       money=""+World.myPlayer.money3;
			         if(World.myPlayer.money3>1000000)
			         {
			        	money = (World.myPlayer.money3/1000)+"k";
			         }
			         money3Tev.setText(money);
			}
	}
	
	@Override
	public void processLayoutClose(MMO2LayOut layout) {
		
	}
	
	private void onClick4BuyImv(View view) {
		// Buying in the VIP shop (type 244) is refused with an alert when both userLevel and
		// magicLevel are 0 or less.
		Common.play(1, 0);
		Item item =  (Item)itemList.get(selectItem);
		if(item == null)
		{
			return;
		}
		if(type==244&&(World.myPlayer.userLevel<=0
				&&World.myPlayer.magicLevel<=0))
		{
			MainView.alertLayer(Common.getText(R.string.TIPS), 
					Common.getText(R.string.VIP_INFO_1)+Common.getText(R.string.VIP_INFO_3),false);
			return;
		} else
		{
			String actionText = ""; 
			// Shop 53 passes an empty action text into the confirmation phrases; other shops use
			// the buy label.
			if(World.shopID != 53) 
			{
				actionText = AndroidText.TEXT_BUY;
			}
			// The dialog carries the item and count and is shown by posting message 27;
			// processBuyConfirm reads the item again from itemList[selectItem].
			MessageView confirmLayer = MessageView
					.getConfirmMessage(MainView.mainContext,
						(short) 55,
							AndroidText.TEXT_PLEASE_CHOICE,
							getComfirmText(item,count,actionText), true,item,count);
			if (confirmLayer != null) 
			{
				confirmLayer.setListener(shopView);
				android.os.Message m = MainView.addHandler.obtainMessage(27, confirmLayer);
				MainView.addHandler.sendMessage(m);
			}
		}
	}
	
	public static void doDJPay(OrderStatus order)
	{
		// Builds the order fields as a JSON-style string used only for the log line that follows.
		String params="{\"appuserid\":\""
			+World.username
			+"\",\"exorderno\":\""
			+order.logId
			+"\",\"amount\":\""+order.amount
			+"\",\"quantity\":\"1\",\"notifyurl\":\""
			+order.notifyUrl
			+"\",\"time\":\""+order.getTimeStr()
			+"\",\"userid\":\""
			+World.username
			+"\",\"roleid\":\""
			+((Player)World.myPlayer).id
			+"\",\"description\":\""
			+order.name
			+"\",\"rolename\":\""
			+((Player)World.myPlayer).name
			
			+"\"}";
		Common.log("pay ddle sdk params="+params);
		
		// Fills the payment request with the order's amount, name, id, zone and notify address,
		// plus the player's name, id and level, and passes it to MainActivity.proxy.pay with the
		// shop view's context, so a ShopView must already exist. A JSONException is only printed.
		JSONObject json=new JSONObject();
		try {
			json.put("money", order.amount);
			json.put("productName", order.name);
			// extInfo joins the order id and the server id with a comma, for example order 42 on
			// server 3 gives "42,3".
			json.put("extInfo", order.logId + "," + order.serverId);
			
			json.put("exorderno", order.logId);
			json.put("amount", order.amount);
			json.put("quantity", "1");
			json.put("zoneid", order.serverId);
			json.put("notifyurl", order.notifyUrl);
			json.put("time", order.getTimeStr());
			json.put("userid", World.username);
			json.put("roleid", ((Player)World.myPlayer).id);
			json.put("rolename", ((Player)World.myPlayer).name);
			System.out.println("111");
			// 角色级别
			json.put("rolelevel", ((Player)World.myPlayer).level);
			// 产品名称
			json.put("description", order.name);
			System.out.println("rolelevel : " + json.optInt("rolelevel"));
			
			MainActivity.proxy.pay(shopView.getContext(), json, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	public static void doDdlePay(final OrderStatus order)
	{
		// Runs on the UI thread: records a payment-start event with the order amount, then builds
		// the order JSON and writes it to the log.
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ReYunTrack.setPaymentStart("123456", "alipay", "CNY", order.amount);
				JSONObject json=new JSONObject();
				try {
					json.put("exorderno", order.logId);
					json.put("amount", order.amount);
					json.put("quantity", "1");
					json.put("zoneid", World.serverId);
					json.put("notifyurl", order.notifyUrl);
					json.put("time", order.getTimeStr());
					json.put("userid", World.username);
					json.put("roleid", ((Player)World.myPlayer).id);
					json.put("rolename", ((Player)World.myPlayer).name);
					json.put("description", order.name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Common.log("pay ddle sdk params="+json.toString());
			}
		});
		

	}
	
	public static void doInappBilling(int currentOP)
	{
		String ths="empire"+currentOP;
	}
	
	public static void doamazonInappBilling(int currentOP)
	{
		String ths="Soc.en.op"+currentOP;
	}
	
	public static void doMiInappBilling(int currentOp)
	{
	}
	
	public void initPay(String[] NameList,int[] op) 
	{
		// Rebuilds the recharge list from parallel arrays in which NameList[j] is the label for
		// option code op[j]; both layouts are emptied first so old rows do not stay behind.
		if (goodsLayout!=null&&goodsLayout.getChildCount()>0) 
			
		{
			goodsLayout.removeAllViews();
		}
		if (payLayout!=null&&payLayout.getChildCount()>0) 
			
		{
			payLayout.removeAllViews();
		}
		

	       //初始化充值列表
	       String[] opNameList=new String[op.length];
	       // v and vOp grow together, one entry per kept option, so menu row i and opArray[i]
	       // always refer to the same option.
	       Vector v=new Vector();
	        Vector vOp=new Vector();
	        
	        for (int j = 0; j < op.length; j++) 
	        {
				// Codes OP_ADVERTISING1 and OP_ADVERTISING2, and null labels, get no row.
				if (op[j]==OP_ADVERTISING1||op[j]==OP_ADVERTISING2) 
				{
					continue;
				}
				
				String text=NameList[j];
				
				if (text==null) 
				{
					continue;
				}
				
				
				
				if (op[j]!=OP_DESC) 
				{//不是描述
					v.addElement(text);
					vOp.addElement(new Integer(op[j]));
				} else
				{
					// A label such as "A", a newline, then "B" splits at index 1; since 1 + 1 < 3
					// the row shows "A". A label starting with the separator, or ending right
					// after it, is dropped.
					int index=text.indexOf(OP_SPLITE);
					
					if (index>0&&index+OP_SPLITE.length()<text.length()) 
					{//后面至少有1个字符
						vOp.addElement(new Integer(op[j]));
						v.addElement(text.substring(0,index));
						opNameList[j]=text.substring(index+OP_SPLITE.length());
					}	
				}
			}
			opArray=new Integer[vOp.size()];
			vOp.copyInto(opArray);
			
			String[] menuList=new String[v.size()];
			v.copyInto(menuList);
			// Sized from NameList, which is at least as long as the list of kept options, so every
			// row index fits.
			itemView=new ImageView[NameList.length];
			for (int i = 0,y=0; i < menuList.length; i++)
			{
				String s1 = menuList[i];
				itemView[i] = new ImageView(ShopView.context);
				StateListDrawable itemBG  = new StateListDrawable();
				itemBG.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
				itemBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
					itemView[i].setBackgroundDrawable(itemBG);
					
				itemView[i].setId(i);
				// A tap selects opArray at the row's id, clears any pending fast-pay amounts and
				// requests an order for that option with 10 as the second argument, showing the
				// waiting state before the request is sent.
				itemView[i].setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						
						selectItem = v.getId();
						FastPay.needpaymoney1 = 0;
						FastPay.needpaymoney2 = 0;
						Common.currentOP = opArray[selectItem];
						String reqStr = World.requestDdlePay(opArray[selectItem], 10);
						MainView.startWaiting(false);
						World.doSend(reqStr);
						Common.setOnlySelect(selectItem, itemView);
					}
				});
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,
							ViewDraw.SCREEN_WIDTH*56/320,
							0,ViewDraw.SCREEN_WIDTH*y/320);
						 goodsLayout.addView(itemView[i],params);	

						TextView iteminfoTev = new TextView(context);
						      iteminfoTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
						      iteminfoTev.setTextColor(Color.WHITE);
						      TextPaint tp=iteminfoTev.getPaint();
						      tp.setFakeBoldText(true);
						      iteminfoTev.setText(Html.fromHtml(Common.returnColorString(menuList[i])));
						      params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*226/320,ViewDraw.SCREEN_WIDTH*42/320,
									ViewDraw.SCREEN_WIDTH*56/320,ViewDraw.SCREEN_WIDTH*(y+10)/320);
					    	goodsLayout.addView(iteminfoTev,params);
					     // Rows are 56 design units apart, and each label is inset 10 units below
					     // the top of its row.
					     y+=56;		
			}
	}
    /**
     * Option codes of the recharge rows shown, indexed by row id; each initPay call replaces the
     * array.
     */
    Integer[] opArray;
    String[] opNameArray;
}
