package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		GestureDetector.OnGestureListener, LayoutListener {

	public static int[] pylon_item4bag;//珊瑚盘物品项
	public static Vector<Item> pylon_itemlist;//珊瑚盘物品列表
	Item selectItem;//选择的装备
	int selePanelIndex;//选择的panel
	int currentIndex;//当前背包页数
	public static IconImageView_MMO2[] pylon_iconView;
	ImageView background;//不可点击背景
	private AbsoluteLayout.LayoutParams params;
	
	//轮转背景
	ImageView background3;
	
	ImageView confirmbg;//确定按钮背景
	Button allselect;//全选
	Button confirm;//确定
	
	BorderTextView confirmText;//确定文字
	
	ImageView selectallbg;//全选按钮背景
	
	BorderTextView allselectText;//全选文字
	
	ImageView backgroundtext;//提示背景
	
	TextView bgtext;//提示文字
	
	private Vector<IconImageView_MMO2> garbageViews;
	
	//垃圾箱Items
	private Vector<Item> garbageItems;
	
	private Vector<Item> batchtobagItems;
	
	private Vector<Item> bagtobatchItems;
	
	//出售List
	private Vector<Item> sellItems;
	
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	
	boolean istapallselect;//是否全选
	private static int[][] viewPosition;

	Control c;

	private int count;

	EquipView equipView;

	Player model;

	int selectPosition;

	Context context;

	// 锁格子
	public ImageView[] lock;// 锁格子图标

	EquipViewOnClickListener equipViewOnClickListener;
	
	/**
	 * Occupancy flags, indexed by bag slot.
	 */
	boolean[] isHasView;

	/**
	 * Bag icons, indexed by slot minus one.
	 */
	IconImageView_MMO2[] iconView;

	public static boolean isNeedShowItem = false;
	
	/**
	 * 背包是否正在整理
	 */
	public static boolean issort = false;

	ImageView selfsell,Batchtobag,BatchtoStore;//丢弃与出售背包
	
	@SuppressWarnings("deprecation")
	private void onClick4BtnHelp(View v, int which) {//显示珊瑚盘帮助
		Common.play(1,0);
		PylonHelpView view = new PylonHelpView(context, (short)117,which);
		view.setListener(equipView);
		addView(view);
	}
	
	@SuppressWarnings("deprecation")
	private void onClick4Getpylon(View v) {//点击插入珊瑚盘
			pylon_itemlist = new Vector<Item>();
			pylon_item4bag = new int[30];
			int itemcount = 0;
			// Scans bag slots 20 to 49 (k + 19). Each item that qualifies for the pylon also has
			// its bag slot recorded in pylon_item4bag at the same index, so the two lists must
			// stay parallel.
			for (int k = 1; k <= 30; k++) {//遍历背包
				Item item = model.bag.getItem((short) (k + 19));
				if (item != null) {
					isHasView[k + 19] = true;
					if (item.isEquipItem() && !item.isTimeItem() && item.pylonValue >= 1) {
						pylon_itemlist.add(item);
						pylon_item4bag[itemcount] = k + 19;
						itemcount++;
					}
				}
			}
			// Item count sets the argument for initpylonmenu: 0 to 16 items give 2, 17 to 24 give
			// 3, and 25 to 30 give 4.
			int j = pylon_itemlist.size();
			int k = 0;
			if(j <= 16)	k = 2;
			else if(j> 16 && j <= 24)	k= 3;
			else if(j> 24)	k=4;
			
		initpylonmenu(k);
	}

	@SuppressWarnings("deprecation")
	private void onClick4Openpylon(View v) {//点击珊瑚盘
		initInjectmenu();
	}
	

	@SuppressWarnings("deprecation")
	private void onClick4SortBag(View view) {//点击整理背包
		Common.play(1,0);
		String cmd = "";
		switch (currentIndex) {
		case 0:
			cmd = "xpackup 0";
			break;
		case 1:
			cmd = "xpackup 1";
			break;
		case 2:
			cmd = "xpackup 2";
			break;
		case 3:
			cmd = "xpackup 3";
			break;
		}
		if (cmd == null || "".equals(cmd))
			return;
		World.controlUpdateCMD(cmd);
		MainView.setLoadingConnState(15);
		issort = true;
		BatchtoStore.setSelected(false);
		selfsell.setSelected(false);
		Batchtobag.setSelected(false);
	}

	

	private void processUnequipBtn() {
		short currentSlot = (short) selectPosition;

		short emptySlot = 0;
		// Searches slots 20 through 48 for the first one without a view. A result of 0 means none
		// was found, which works because bag slots start at 20.
		for (short bi = 20; bi < 49; ++bi) {
			if (isHasView[bi] == false) {
				emptySlot = bi;
				break;
			}
		}
		if (emptySlot != 0) {
			// Unequipping only happens when no store is open. With a store open, nothing happens
			// and no toast is shown.
			if (PlayerBag.currentStoreID == -1) {
				processUnequip(getBagSlotPos(emptySlot));
			}
		}
		else
		{
			MainView.showToast(Common.getText(R.string.BAG_FULL_TIPS));
		}
	}

	private void processUnequip(short targetSlot) {
		// The occupancy flags change before the server commands are queued, and they stay changed
		// even if the pet check below returns early.
		isHasView[targetSlot] = true;
		isHasView[selectPosition] = false;
		short currentSlot = (short) selectPosition;
		short unequipSlot = (short) model.bag.unequipItem(currentSlot);
		c = Control.create_BAG((byte) 3, (byte) 0,
				(byte) currentSlot, ((Player) model).id, selectItem.id);
		World.shopID = -1;
		Control.eventResult.addElement(c);//增加事件
		World.controlUpdate(true, (byte) 4);

		// unequipItem returns the slot the item actually landed in. If that slot isn't the chosen
		// empty one, a second move command relocates it there.
		if (unequipSlot != targetSlot) {
			model.bag.moveBagItem(unequipSlot, targetSlot);
			c = Control.create_BAG((byte) 4,
					(byte) unequipSlot, (byte) targetSlot, ((Player) model).id,
					selectItem.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);
		}
		if (selectItem.isPetItem()) {
			Model pet = ((Player) World.myPlayer).pet;
			if (pet == null) {
				MainView.alertLayer(Common.getText(R.string.ERROR),
						AndroidText.TEXT_VIEW_EQUIP_INVALID, false);
				return;
			}
			Control.petHashCleanByKey((((Player) World.myPlayer).id));
			((Player) model).pet = null;
		}
		World.playerStatusUpdate();
		updateEquipSprite();
		World.updateMyPlayerTransportValue();
	}

	/**
	 * 全选 取消全选
	 */

	public void selectallItem(int mode) {
		// Covers the 30 slots of the current page. A currentStoreID of -1 gives slots 20 to 49,
		// and 0 gives 50 to 79.
		int startindex = (PlayerBag.currentStoreID + 1) * 30 + 20;
		int endindex = (PlayerBag.currentStoreID + 1) * 30 + 49;
		
		if (model != null) {
			for(int i = startindex ; i <= endindex ; i++) {
				Item item = model.bag.getItem((short) i);
				if(item != null) {
					// Removes the page offset so index falls in 20 to 49. iconView is indexed by
					// slot minus one.
					int index = i - (PlayerBag.currentStoreID + 1) * 30;
					garbageViews.add(iconView[index - 1]);
					iconView[index - 1].setSelect(true);
					
					// Only modes 20025 to 20028 fill an item list. Any other mode only marks the
					// icons.
					switch(mode) {
					
					case 20025://背包入仓库
						bagtobatchItems.add(item);
						break;
					case 20026://出售
						sellItems.add(item);
						break;
					case 20027://	仓库入背包
						batchtobagItems.add(item);
						break;
					case 20028://丢弃
						garbageItems.add(item);
						break;
						
					}
					iconView[index - 1].invalidate();
				}
		}
	}
		
	}

public void unselectallItem(int mode) {
	
	int startindex = (PlayerBag.currentStoreID + 1) * 30 + 20;
	int endindex = (PlayerBag.currentStoreID + 1) * 30 + 49;
	
		for(int i = startindex ; i <= endindex ; i++) {
			Item item = model.bag.getItem((short) i);
			if(item != null) {
				
				int index = i - (PlayerBag.currentStoreID + 1) * 30;
				// Only items whose icon is currently marked are removed from the mode's list.
				if(garbageViews.contains(iconView[index - 1])) {
					garbageViews.remove(iconView[index - 1]);
					switch(mode) {
					
					case 20025://背包入仓库
						bagtobatchItems.remove(item);
						break;
					case 20026://出售
						sellItems.remove(item);
						break;
					case 20027://	仓库入背包
						batchtobagItems.remove(item);
						break;
					case 20028://丢弃
						garbageItems.remove(item);
						break;
					
					}
					iconView[index - 1].setSelect(false);
				}
			iconView[index - 1].invalidate();
		}
	}
	
	}
	/**
	 * 确认框
	 */
	public void addPylonview(int times,String DownToUp){
		String actionText = AndroidText.TEXT_OK;
		// The reminder quotes a charge of 10000. It adds an over-limit warning when the current
		// pylon plus 10000 would exceed World.Pylonmax.
		String info = Common.getText(R.string.PYLON_MONEY_CHARGE_REMIND,
				"10000", times + " "+DownToUp)+((World.myPlayer.pylon+10000>World.Pylonmax)?Common.getText(R.string.PYLON_CHARGE_OVER):"");
		MessageTableMix AddLayout = MessageTableMix
				.getNormalView(context, (short) 570, AndroidText.TEXT_PLEASE_CHOICE,
						info, 0, actionText);
			if(AddLayout != null){
				AddLayout.setListener(MainActivity.mainView);
				MainActivity.mainLayout.addView(AddLayout, MainActivity.mainLP);
			}
	}
		
	
	/**
	 * 改造珊瑚盘
	 */
	public void Remouldpylon(byte mainType, byte newType) {
		int currentSlot;

		// Positions from 19 upward are shifted by one, for example 19 becomes 20 and 30 becomes
		// 31. Positions below 19 are sent unchanged.
		if (selectPosition >= 19){
			currentSlot =  selectPosition+1;}
	else{	
			currentSlot = selectPosition;}
		
		Control lastControl = Control.create_PYLON((byte) 3,
				currentSlot, selectItem.id,(byte) mainType, (byte) newType);
	
			
			
		Control.eventResult.addElement(lastControl);
		World.controlUpdate(false, (byte) 10);
		MainView.setLoadingConnState(15);
		// The pending pylon details are cleared once the remould request is queued.
		comingPylonDetails.clear();
	}


	/**
	 * 根据物品的分类，返回可以装配的Panel位置
	 * 
	 * @param type
	 * @return
	 */
	public int[] getCanEquiptViewByItem(short type) {
		int[] x_y = new int[4];
		short currentSlot = PlayerBag.getTargetEquipSlot(type);
		// The special targets -3 and -11 are folded to panels 3 and 11. Anything still outside 0
		// to 50 returns null.
		if (currentSlot == -3)
			currentSlot = 3;
		else if (currentSlot == -11)
			currentSlot = 11;
		if (currentSlot > 50 || currentSlot < 0) {
			return null;
		} else {
			x_y[0] = viewPosition[currentSlot][0];
			x_y[1] = viewPosition[currentSlot][1];
			// Builds a 32-pixel box from the panel's top-left corner, for example (100, 40) gives
			// {100, 40, 132, 72}.
			x_y[2] = x_y[0] + 32;
			x_y[3] = x_y[1] + 32;
		}
		return x_y;
	}

	

public String getstar(int ID) {
		String[] star = { "★ ★ ","★ ★ ★ ","★ ★ ★ ★","★ ★ ★ ★ ★" };
		// Out-of-range IDs are clamped to the last entry: 0 gives two stars, and 3 or more gives
		// five.
		return star[ID < star.length ? ID : star.length - 1];
	}

	public int getTextColor(int quality) {

		int[] colors = { Color.rgb(0x21, 0xcc, 0x00), Color.rgb(0x21, 0x00, 0xff),
				Color.rgb(0xcc, 0x00, 0xff), Color.rgb(0xff, 0x66,0x00), Color.rgb(0xff, 0x00, 0x00), };
		// Qualities of 4 and above all use the last colour.
		return colors[quality < colors.length ? quality : colors.length - 1];
	}
	/**
	 * 记录每个锁
	 */
public int totallock(int gold) {
		int lockmoney = 0;
		// Only the first three lock icons count. Two selected locks at 500 gold each give 1000.
		for (int j = 0; j < 3; j++) {
			if (lock[j].isSelected()) {
				lockmoney += gold;
			}
		}
		return lockmoney;
	}
	/**
	 * 珊瑚盘帮助菜单
	 */
	public void processPylonHelpView(MMO2LayOut source,int settype){
		// Only settype 2 closes the help view.
		if(2 == settype){
			removeView(source);
		} 	 
	}



	public void processChoosefromnoGem(MessageTableMix source,int setType) {
		if (1 == setType) {
			MainActivity.mainLayout.removeView(source);
			String actionType = source.getActionText();
			// The dialog's action text decides where to go next. The exchange option always opens
			// shop 23.
			if (actionType.equals(Common.getText(R.string.ENTER_TO_SHOP))) {
				int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
				MainActivity.mainView.browseShop((short)shopID);
			} 
			else if (actionType.equals(Common.getText(R.string.ENTER_TO_EXCHANGE))) {
				MainActivity.mainView.browseShop((short) 23);
			}
		}
		if(2 == setType){
			MainActivity.mainLayout.removeView(source);
		}
	}
	
	/**
	 * 点击镶嵌确定按钮第二次确认
	 */
	public void processChargePylonSecondConfirm(MessageTableMix source,int setType){
		if (1 == setType) {
			// pylon_iconView, pylon_itemlist and pylon_item4bag share one index. Each selected
			// item queues one pylon command, leaves the local bag, and has its icon at slot minus
			// one cleared.
			for (int i = 0; i < pylon_itemlist.size(); i++) {
				if (pylon_iconView[i].isSelect()) {
					Item cache_item = pylon_itemlist.get(i);
					Control lastControl = Control.create_PYLON((byte) 1,
							pylon_item4bag[i],cache_item.id);
					Control.eventResult.addElement(lastControl);
					//更新背包道具数据
					World.myPlayer.bag.removeBagItemByID(cache_item.id, 1);
					iconView[pylon_item4bag[i]-1]= null;
				}
			}
			// Queued commands are sent once after the loop. A world update is then requested
			// before the icons are rebuilt.
			World.controlUpdate(false, (byte) 10);
			MainView.setLoadingConnState(15);
			String requestStr = World.requestWorldUpdate(16, null,
					false, false);
			World.doSend(requestStr);
			MainView.setLoadingConnState(13);
			initItemIcon();
			MainActivity.mainLayout.removeView(source);
		}	
		if(2 == setType){
		MainActivity.mainLayout.removeView(source);
		}
	
		}
	   public void initpylonbar(int ID)
		{	
			// Adds up the pylonValue of the selected items, for example 3 + 5 = 8, for the
			// experience bar.
			int pylon_getcur = 0;
			for (int j = 0; j < pylon_itemlist.size(); j++) {
				
				if (pylon_iconView[j].isSelect()) {
					Item cache_item = pylon_itemlist.get(j);
					pylon_getcur += cache_item.pylonValue;
				}
			}
			initpylonexpbar(context, ID,pylon_getcur);
		}


	/**
	 * Each overlay view is removed and nulled so that repeated calls to initSelectbg don't stack
	 * copies.
	 */
	public void removeSelectbg(){
		if(background != null){
			equipView.removeView(background);
			background = null;
		}
		
		if(background3 != null){
			equipView.removeView(background3);
			background3 = null;
		}
		
		if(confirmbg != null){
			equipView.removeView(confirmbg);
			confirmbg = null;
		}
		
		if(selectallbg != null){
			equipView.removeView(selectallbg);
			selectallbg = null;
		}
		
		if(allselectText != null){
			equipView.removeView(allselectText);
			allselectText = null;
		}
		
		if(confirmText != null){
			equipView.removeView(confirmText);
			confirmText = null;
		}
		
		if(backgroundtext != null){
			equipView.removeView(backgroundtext);
			backgroundtext = null;
		}
		
		if(bgtext != null){
			equipView.removeView(bgtext);
			bgtext = null;
		}
		
		if(allselect != null){
			equipView.removeView(allselect);
			allselect = null;
		}
		
		if(confirm != null){
			equipView.removeView(confirm);
			confirm = null;
		}
	}
	
    /**
     * Views are drawn in the order they are added. The transparent blocker goes first, then the
     * clickable layer with id 20031, then each button over its backing image and each label over
     * its button. Sizes scale from a 320-wide base, so on a 640-wide screen confirm sits at (490,
     * 440) and measures 110 by 60.
     */
    public void initSelectbg(final int type){
		
    	removeSelectbg();
    	
    	// The all-select toggle starts fresh every time the overlay is built, so the first tap
    	// always selects.
    	istapallselect = false;
    	
    	
    	Bitmap tmp = ViewDraw.readBitMap(context, R.drawable.bg);
    	
    	tmp = Common.RotareBitmap(tmp);
    	
		Drawable db = new BitmapDrawable(tmp); 
    	
		background = new ImageView(context);
		background.setBackgroundDrawable(db);
		// Alpha 0 hides the image while it still receives clicks.
		background.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(
			ViewDraw.SCREEN_WIDTH * 380 / 320 , ViewDraw.SCREEN_WIDTH * 200 / 320,
			0 , ViewDraw.SCREEN_WIDTH * 50 / 320);
		
		background.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 屏蔽背景下的点击
			}
		});
		
		addView(background, params);
		
		
		background3 = new ImageView(context);
		background3.setBackgroundDrawable(db);
		background3.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320 , ViewDraw.SCREEN_WIDTH * 200 / 320,
				0 , ViewDraw.SCREEN_WIDTH * 50 / 320);
		background3.setId(20031);
		background3.setOnClickListener(equipViewOnClickListener);
		
		addView(background3, params);
		
		backgroundtext = new ImageView(context);
		backgroundtext.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 100 / 320 , ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 70 / 320 , ViewDraw.SCREEN_WIDTH * 218 / 320);
		addView(backgroundtext, params);
		
		
		bgtext = new TextView(context);
		bgtext.setText(Common.getText(R.string.PLEASE_CHOOSE));
		bgtext.setTextColor(Color.BLACK);
		bgtext.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 120 / 320 , ViewDraw.SCREEN_WIDTH * 27 / 320,
				ViewDraw.SCREEN_WIDTH * 78 / 320 , ViewDraw.SCREEN_WIDTH * 221 / 320);
		addView(bgtext, params);
	    
		confirmbg = new ImageView(context);
		confirmbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirmbg , params);
		
		
		confirm = new Button(context);
		StateListDrawable defatul = new StateListDrawable();
		defatul.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort2));
		defatul.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort1));
		confirm.setBackgroundDrawable(defatul);
		confirm.setId(20030);
		confirm.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirm, params);
		
		confirmText = new BorderTextView(context , 2 , 0 , 0xFFFFFF);
		confirmText.setText(Common.getText(R.string.CMD_OK));
		confirmText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				-2 , -2,
				ViewDraw.SCREEN_WIDTH * 260 / 320 , ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(confirmText ,params);
		
		
		selectallbg = new ImageView(context);
		selectallbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 175 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(selectallbg , params);
		
		allselect = new Button(context);
		StateListDrawable defatul2 = new StateListDrawable();
		defatul2.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort2));
		defatul2.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort1));
		allselect.setBackgroundDrawable(defatul2);
		allselect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			
				// The label shows the action the next tap will perform, and the flag flips after
				// each tap.
				if(!istapallselect)
				{
					allselectText.setText(Common.getText(R.string.ALL_UNSELECT));
					allselectText.invalidate();
					selectallItem(type);
				}
				else
				{
					allselectText.setText(Common.getText(R.string.ALL_SELECT));
					allselectText.invalidate();
					unselectallItem(type);
				}
				istapallselect = !istapallselect;
				}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 175 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
        addView(allselect, params);
        
        allselectText = new BorderTextView(context , 2 , 0 , 0xFFFFFF);
        allselectText.setText(Common.getText(R.string.ALL_SELECT));
        allselectText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				-2 , -2,
				ViewDraw.SCREEN_WIDTH * 190 / 320 , ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(allselectText ,params);
    }
    
	  public void ShowopenLevelOptionsItem() {
	        //功能开放升级
	        if (isNeedShowItem) {
	            // The flag is cleared first so this check runs only once each time it is set.
	            isNeedShowItem = false;
	            int itemNum = 0;//已存在物品数量
	 
	            // Panel positions 19 to 48 are checked against Common.openItem. The last match is
	            // kept.
	            for(int i = 19; i < 49; ++i)
	            {
	            	Item item1 = equipView.getItemByPanelPos(i);
	            
	         
	            	if(item1 != null)
	            	{
	            	
	            	for(int j = 0; j < Common.openItem.length ; ++j)
	            	{
	            		if(Common.openItem[j] == item1.id)
	            		{
	            			selectItem = item1;
	            			selectPosition = i;
	            			itemNum++;
	            		}
	            	}
	            	}
	            }
	            
	            // The item layout opens only when exactly one match was found. With more matches,
	            // selectItem still holds the last one but nothing is shown.
	            if(itemNum == 1)
	            {
		            selePanelIndex = 0;
		            showItemLayout();	
	            }
	            
	        }
	    }
}
