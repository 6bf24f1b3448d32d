package caltetec.android.view;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut  implements View.OnTouchListener,GestureDetector.OnGestureListener, LayoutListener{
	public static boolean isUseNumIetm = false;

	private static int[][] viewPosition ;
	IconImageView_MMO2 [] iconView;
	boolean [] isHasView;
	int currentIndex;
	public boolean isdoubleclick;
	int selectPosition;
	IconImageView_MMO2 selectView;
	Item selectItem;
	boolean isScrollClick;
	Hashtable PositionHash;
	ImageView BatchtoStore;//批量入仓
	ImageView Batchtobag;//批量出仓
	TextView money1Tev;
	TextView money2Tev;
	TextView money3Tev;
	ImageView selfsell;//自卖
	Tab_MMO2 tab;
	private  Vector<IconImageView_MMO2> garbageViews ;//选中物品的View
	private  Vector<Item> garbageItems ;//待丢弃的item
	private  Vector<Item> batchtobagItems ;//仓库转背包的item
	private Vector<Item> bagtobatchItems;//批量入仓的item
	private Vector<Item> sellItems;//卖店的item
	Player model;
	AbsoluteLayout currentLayout;
	Control c;

	public int getView( int index ){
		// Finds the iconView index whose view id equals the slot number. Only the first 50 entries
		// are searched, and -1 means no icon sits in that slot.
		for( int i=0;i<50;i++ ){
			if( iconView[i]!=null && iconView[i].getId()==index ){
				return i;
			}
		}
		return -1;
	}


	/**
	 * Exchanges the screen cells and ids of the icons in two slots. Either slot may be empty, in
	 * which case only the other icon moves.
	 */
	public void swapView(int pos1, int pos2){
		int changePos1 = getView(pos1);
		int changePos2 = getView(pos2);

		if( changePos1!=-1 ){
			AbsoluteLayout.LayoutParams tempPara1 = (AbsoluteLayout.LayoutParams) iconView[changePos1].getLayoutParams();
			tempPara1.x = viewPosition[pos2][0];
			tempPara1.y = viewPosition[pos2][1];
			iconView[changePos1].setLayoutParams(tempPara1);
			iconView[changePos1].setId(pos2);
		}
		if( changePos2!=-1 ){
			AbsoluteLayout.LayoutParams tempPara2 = (AbsoluteLayout.LayoutParams) iconView[changePos2].getLayoutParams();
			tempPara2.x = viewPosition[pos1][0];
			tempPara2.y = viewPosition[pos1][1];
			iconView[changePos2].setLayoutParams(tempPara2);
			iconView[changePos2].setId(pos1);
		}
	}


    public boolean onDown(MotionEvent arg0) { return false;}
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
	 return false; }
    public void onLongPress(MotionEvent e) {}
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
	 // During the tutorial the scroll is consumed without moving or deselecting anything.
	 if(World.isTutorialDoing()) {return true;}
      isScrollClick = true;
	  float x = arg1.getRawX();
	  float y = arg1.getRawY();
	  // Any drag cancels every multi-select mode (discard, batch store, batch withdraw, self sell)
	  // and empties all pending lists, so a drag never acts on a stale selection.
	  if (iconView[49].isSelected() || BatchtoStore.isSelected() || Batchtobag.isSelected()||selfsell.isSelected()) {
		  iconView[49].setSelected(false);
		  BatchtoStore.setSelected(false);
		  Batchtobag.setSelected(false);
		  selfsell.setSelected(false);
				for (int i = garbageViews.size()-1; i >= 0; i--) {
					IconImageView_MMO2 view = garbageViews.remove(i);
					view.setSelect(false);
				}
				garbageItems.clear(); //清除各种标志
				bagtobatchItems.clear();
				batchtobagItems.clear();
				sellItems.clear();
			}

     if (selectView != null) { // 拖动移动物品
		AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
		// The dragged icon is offset by 16 pixels on both axes from the raw touch point.
		tempPara.x = (int) (x - 16);
		tempPara.y = (int) (y - 16);
		selectView.setLayoutParams(tempPara);
	}
	return true; }
    public int getSelectPos(){
		//只有背包
		return selectPosition<19 ? selectPosition : (selectPosition-19+20+currentIndex*30);
	}
    public void onShowPress(MotionEvent arg0) { }
    public boolean onSingleTapUp(MotionEvent arg0) {         
   	 return false;}
    
	public void addPositionData(Object key,int x,int y,int width,int height){
		PointerData pd = new PointerData(x,y,width,height);
		PositionHash.put(key,pd);
	}

	public void addPositionData(Object key,PointerData pd){
		PositionHash.put(key,pd);
	}

	/**
	 * Returns the first registered key whose region contains the point. Hashtable order is
	 * unspecified, so overlapping regions give no fixed winner.
	 */
	public Object getPosition(float pointX,float pointY){
		Enumeration e = PositionHash.keys();
		while(e.hasMoreElements()){
			Object key = e.nextElement();
			PointerData pd =(PointerData) PositionHash.get(key);
			if(pd!=null&&pd.isInPointerRegion(pointX, pointY)){
				return key;
			}
		}
		return null;
	}
	public void processLayoutAction(MMO2LayOut layout,int actionType){
		// Each type code pairs with a fixed layout class; the casts below fail if a layout arrives
		// under the wrong code.
		switch( layout.type ){
		case  40: //丢弃物品
			processDeleConfirmAction((MessageView) layout, actionType);
			break;
		case  206 : //修理道具确认
			processRepairAllAction((MessageView) layout, actionType);
			break;	
		case  286://征服点解宝时，弹出的确认窗口
			processChoosefromnoGem((MessageTableMix) layout, actionType);
			break;	
		case  561://绑定确认窗口
			processBindConfirmAction((MessageView) layout, actionType);
			break;		
		case 283://多选仓库确认
			processBtachItemtoStoreConfirmAction((MessageTableMix) layout,actionType);
			break;	

		case 137:{
			processBuyRemoteStore((MessageView) layout, actionType);
			break;
		}
		case 265:
			processDeleteItemsConfirmAction((MessageView) layout, actionType);
			break;	
		case 284:
			processBtachItemtoBagConfirmAction((MessageView) layout, actionType);
			break;
		case 285:
			this.processSellitemConfirmAction((MessageView) layout, actionType);
			break;
		case 135:
		case 136:
			processOpenStore((MessageView) layout, actionType);
			break;
			
		case 572:
			processChargePylonSecondConfirm((MessageTableMix) layout, actionType);
			break;	
		
		case 117:
			processPylonHelpView(layout, actionType);
			break;
			
			case 581:
				processReincarnation((MessageView) layout, actionType);
				break;
			case 39:
				processItemInfoLayoutAction((MessageTableMix) layout,actionType);
				break;
			default:
				break;
		}
	}

	public  void processBuyRemoteStore(MessageView layout, int actionType){
		// Every handler posts message 27 with the layout first, whatever the choice. actionType 1
		// is confirm and 2 is cancel.
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){
			if( !World.checkEnoughCost(Common.COST_REMOTE_STORE) ){
				MainActivity.mainView.payWinConfirm();
			}else{
					Control c = Control.create_STORE( (byte)4, (byte)0, (short)0, (short)0, ((Player)World.myPlayer).id);
					Control.eventResult.addElement(c);
					World.controlUpdate(false,(byte)5);
					MainView.setLoadingConnState(15);
 			  }
		}
	}


	public void processOpenStore(MessageView layout, int actionType){ // 开始购买仓库
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 &&(layout.type == 135 || layout.type == 136) ){
			int [] costData;
			// Type 136 charges COST_STORE2, and every other accepted type charges COST_STORE1.
			if( layout.type == 136 )
				costData = Common.COST_STORE2;
			else
				costData = Common.COST_STORE1;
			if( !World.checkEnoughCost(costData) ){
				MainActivity.mainView.payWinConfirm();
				// Returning here skips refreshicon, so an unaffordable purchase leaves the icons
				// untouched.
				return;
			}
			else{
				Control c = Control.create_STORE( (byte)3, (byte)0, (short)0, (short)0, ((Player)World.myPlayer).id);
				Control.eventResult.addElement(c);
			    World.controlUpdate(false,(byte)5);
			    MainView.setLoadingConnState(15);
			}
		}
		refreshicon();
		// Cancelling on tab 0 shows the batch-store button again.
		if (actionType == 2 && tab.getCurrentTab()==0){
			BatchtoStore.setVisibility(View.VISIBLE);
		}
	}
	public void dropSelectItemUI(){
		currentLayout.removeView(selectView); // 从物品界面删除选中的物品
		// Slot 0 is never cleared here, and selectView stays set in that case.
		if (selectPosition > 0) { // 将该物品从标志数组删除
			isHasView[selectPosition] = false;
			if (getView(selectPosition) > -1 && getView(selectPosition) < 50) {
				iconView[getView(selectPosition)] = null;
			}
			selectView = null;
		}
	}
	public void processReincarnation(MessageView layout, int actionType) {
		Message m = MainView.decHandler.obtainMessage(27, layout);
        MainView.decHandler.sendMessage(m);
        
        if( actionType==1 ){ // 确认使用
        	// The static flag must be set before worldUseItem runs. It is true only for a stack of
        	// more than one world-usable item.
        	if(selectItem.quantity >1 && selectItem.isWorldUsable())
        		isUseNumIetm = true;
        	else
        		isUseNumIetm = false;
			
			MainActivity.mainView.worldUseItem(selectItem,false); // 物品使用通信
        }
	}

	public void processBindConfirmAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){ // 确认使用
			// Model mode 3 and spring (home) mode both refuse the action with an alert, and
			// nothing is sent.
			if(model.mode == 3) {
				MainView.alertLayer(Common.getText(R.string.TIPS),AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
			}
			else{
			    if (World.isInSpring()) {
					MainView.alertLayer(Common.getText(R.string.TIPS),AndroidText.TEXT_HOME_NO_EQUIP, false);//   家园模式下不能装备
			    }
			    else{
			    	 Control c = Control.create_BAG( (byte)8, (byte)0, (byte)selectItem.slotPos, ((Player)model).id,selectItem.id);
						// Executed locally first; it is sent to the server only outside local
						// mode.
						c.execute();
						if(!Common.localMode){
						Control.eventResult.addElement(c);
						World.controlUpdate(true,(byte)4);
						}
			    }
			}
		}
	}

	public void processDeleConfirmAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);

		if( actionType==1 ){ // 确认丢弃
			if (model == null  || selectItem == null)
				return;
			    // The icon is taken off the screen before the bag and server are updated. The
			    // whole stack quantity is dropped.
			    dropSelectItemUI();
				short Pos = getBagSlotPos(selectPosition);
				byte dropCount = (byte)selectItem.quantity;
				
				model.bag.dumpItem(Pos, dropCount);
				c = Control.create_BAG( (byte)6, dropCount, (byte)Pos, ((Player)model).id,selectItem.id);
			   Control.eventResult.addElement(c);
			   World.controlUpdate(true,(byte)4);
		}else if( actionType==2 ){ // 取消丢弃
			AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
			if (tempPara != null) {
			// Cancel puts the dragged icon back at the cell of its original slot.
			tempPara.x = viewPosition[selectPosition][0];	// 回到原来的位置
		    tempPara.y = viewPosition[selectPosition][1];
		    selectView.setLayoutParams(tempPara);
			}
		}
	}
	private void dropGarbageItems(){// 按钮点击后删除所有选中右键丢弃的物品
		// Walking from the end keeps the removal index in step with garbageItems, so both vectors
		// must hold the same number of entries, added in the same order.
		for(int i = garbageViews.size()-1; i >=0; i--){
			IconImageView_MMO2 view = garbageViews.remove(i);
			currentLayout.removeView(view); //删除view
			int position = view.getId();
			isHasView[position] = false; //设置标志数组
			if (getView(position) > -1 && getView(position) < 50) {
				iconView[getView(position)] = null;
			}

			Item item= garbageItems.remove(i);
				short Pos = getBagSlotPos(position);
				byte dropCount = (byte)item.quantity;
				model.bag.dumpItem(Pos, dropCount);
				c = Control.create_BAG( (byte)6, dropCount, (byte)Pos, ((Player)model).id,item.id);
				Control.eventResult.addElement(c);
				World.controlUpdate(true,(byte)4);
		}
	
	}
	public void processDeleteItemsConfirmAction(MessageView layout, int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);

		if( actionType==1 ){ // 确认丢弃
			 dropGarbageItems();
			 // Both branches leave discard mode and unselect the discard icon.
			 isdoubleclick = false;
			 iconView[49].setSelected(false);
		}else if( actionType==2 ){ // 取消丢弃
			for(int i = garbageViews.size()-1; i >=0; i--){
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0];	// 回到原来的位置
			    tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}
			 isdoubleclick = false;
			 iconView[49].setSelected(false);
		}
	}
	
	public void processRepairAllAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){ 
			Control c = Control.create_BAG((byte)7, (byte)0, (byte)-1, ((Player)World.myPlayer).id,-1);
			 // The repair control runs locally before the money labels below are read.
			 c.execute();
			 Control.eventResult.addElement(c);
			 World.controlUpdate(true,(byte)4);
			 String money = "" + World.myPlayer.money1;        //金钱
				// Amounts above 1,000,000 are shown in thousands, truncated; 2,345,678 shows as
				// "2345k". Exactly 1,000,000 is still shown in full.
				if (World.myPlayer.money1 > 1000000) {
					money = Long.toString(World.myPlayer.money1 / 1000) +"k";
				}
				money1Tev.setText(money);
				money = "" + World.myPlayer.money2;             //点卡
				if (World.myPlayer.money2 > 1000000) {
					money = Long.toString(World.myPlayer.money2 / 1000) + "k";
				}
		        money2Tev.setText(money);
				money = "" + World.myPlayer.money3;         //征服点
				if (World.myPlayer.money3 > 1000000) {
					money = Long.toString(World.myPlayer.money3 / 1000) +"k";
				}
				money3Tev.setText(money);
				MainView.showToast(Common.getText(R.string.REPIRE_FINISH));
				MainView.updateMainLayoutHandler.sendEmptyMessage(12);
		}
	}		
	public void processSellitemConfirmAction(MessageView layout, int actionType) {
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType == 1) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 view = garbageViews.remove(i);
				currentLayout.removeView(view); // 删除view
				int position = view.getId();
				isHasView[position] = false; // 设置标志数组
				if (getView(position) > -1 && getView(position) < 50) {
					iconView[getView(position)] = null;
				}

				// sellItems is paired with garbageViews by index, so both must be filled together
				// and stay the same length.
				Item item = sellItems.remove(i);
				short Pos = getBagSlotPos(position);

				Control c = Control.create_SHOP((byte) 2,(byte) item.quantity,(byte) 0, (short) World.SELF_SELL_SHOPID,Pos, ((Player) World.myPlayer).id);		
				c.execute();
				Control.eventResult.addElement(c);
				World.controlUpdate(true,(byte)6);
			}
			isdoubleclick = false;
			selfsell.setSelected(false);
		} else if (actionType == 2) { // 取消卖出
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0]; // 回到原来的位置
				tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}

		}
		// The selection flags are reset after either choice.
		isdoubleclick = false;
		selfsell.setSelected(false);
	}

	public void processBtachItemtoBagConfirmAction(MessageView layout, int actionType) {//批量出仓确认
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){
			 boolean   remoteStore = model.getVASFlag(2);
			 // Withdrawal needs the player to be in a city or to hold VAS flag 2. Otherwise the
			 // player is offered the remote store purchase instead.
			 if( World.isInCity ||remoteStore ) { //只有在城镇或有远程仓库功能时才能取出
					  // A single free bag slot lets the whole batch through; the check does not
					  // count the selected items.
					  if( World.myPlayer.bag.countFreePos() < 1 ){				
								for(int i = garbageViews.size()-1; i >=0; i--){
									IconImageView_MMO2 view = garbageViews.remove(i);
									view.setSelect(false);
									int position = view.getId();
									AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
									tempPara.x = viewPosition[position][0];	// 回到原来的位置
								    tempPara.y = viewPosition[position][1];
									view.setLayoutParams(tempPara);
									view.invalidate();
								}
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.FULL_BAG), false);
							return;	
					  }
					  for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							currentLayout.removeView(view); // 删除view
							int position = view.getId();
							isHasView[position] = false; // 设置标志数组
							if (getView(position) > -1 && getView(position) < 50) {
								iconView[getView(position)] = null;
							}

							Item item = batchtobagItems.remove(i);
								getBagSlotPos(position);
                				short  amount = item.quantity;
				                // The store slot comes from the item itself, not from the slot
				                // position of the view.
				                c = Control.create_STORE((byte)2, PlayerBag.currentStoreID,item.slotPos, amount, ((Player) World.myPlayer).id);
								Control.eventResult.addElement(c);
								World.controlUpdate(false,(byte)5);
								MainView.setLoadingConnState(15);																
				
					} 
				
				 }else{ // 询问是否购买远程仓库
					 initBuyRemoteStoreLayer();
				}
			
		}else if( actionType==2 ){ // 取消取出
			for(int i = garbageViews.size()-1; i >=0; i--){
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0];	// 回到原来的位置
			    tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}
		}
	}
}
