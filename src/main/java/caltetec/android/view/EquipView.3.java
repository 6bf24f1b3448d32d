package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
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

public class EquipView extends MMO2LayOut implements View.OnTouchListener,GestureDetector.OnGestureListener,LayoutListener{
	private static int[][] viewPosition;
	int bagStartPos ;
	Player model;
	public GameSprite equipPlayerSprite;
	public AnimationDrawable rocketAnimation;
	private static final Bitmap background1 = BitmapFactory.decodeResource(MainActivity.res,R.drawable.bg_11_eq);
	private static final Bitmap background2 = BitmapFactory.decodeResource(MainActivity.res,R.drawable.bg_11_bag);
	/**
	 * Layout values are in 320-wide design units scaled by SCREEN_WIDTH. With a width of 480,
	 * EQUIP_Y is 480*198/320 = 297.
	 */
	public static final int EQUIP_Y=ViewDraw.SCREEN_WIDTH*198/320;
	private static final int GARBAGE_X =ViewDraw.SCREEN_WIDTH*234/320;
	private static final int GARBAGE_Y =ViewDraw.SCREEN_WIDTH*407/320;
	/**
	 * These lists are static and shared by every instance; clean() empties them.
	 */
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	Item selectItem;
	IconImageView_MMO2 selectView;
	IconImageView_MMO2[] iconView;
	boolean[] isHasView;
	int selectPosition;
	boolean isScrollClick;
	public boolean isdoubleclick;
	int currentIndex;
	ImageView BatchtoStore;
	ImageView Batchtobag;
	ImageView selfsell;
	Context context;
	public  AbsoluteLayout[] layout;
	AbsoluteLayout currentLayout;
	private  AbsoluteLayout.LayoutParams params;
	EquipViewOnClickListener equipViewOnClickListener;
	GestureDetector mGestureDetector;
	EquipView equipView;
	private Vector<IconImageView_MMO2> garbageViews;
	private Vector<Item> garbageItems;

	public void initItemIcon() {
		// Panel positions 19 to 48 are bag cells, 49 is the discard cell, and lower ids are equip
		// slots.
		for (int position = 19; position < 49; position++) {
			Item item = getItemByPanelPos(position);
			if (item != null) {
				// The cell is marked used for any item, even when no icon is added because bagIcon
				// or grade is negative.
				isHasView[position] = true;
				iconView[position] = new IconImageView_MMO2(
						context,
						item.quantity,
						false,
						true
						);
				if (item.bagIcon >= 0 && item.grade >= 0) {
					int resId = Common.returnItemIamgeID(
							item.bagIcon, item.grade);
					iconView[position].setImageResource(resId);
					iconView[position].setId(position);
					iconView[position].setOnTouchListener(this);
					iconView[position].setLongClickable(true);
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH*32/320,
							ViewDraw.SCREEN_WIDTH*32/320,
							viewPosition[position][0],
							viewPosition[position][1]);
					AbsoluteLayout.LayoutParams viewParams=new  AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH*32/320,
							ViewDraw.SCREEN_WIDTH*32/320,
							viewPosition[position][0],
							viewPosition[position][1]);
					iconView[position].setLayoutParams(viewParams);
					currentLayout.addView(iconView[position],params);
				}
			}
		}
		if(currentIndex==0) {
			iconView[49] = new IconImageView_MMO2(context);
			StateListDrawable buttonbg= new StateListDrawable();
			Drawable selectDrawable=getResources().getDrawable(R.drawable.but_bag_del_2);
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,selectDrawable);
			buttonbg.addState(View.ENABLED_SELECTED_STATE_SET,selectDrawable);
			buttonbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_bag_del_1));
			iconView[49].setBackgroundDrawable(buttonbg);
			iconView[49].setId(20028);
			// The first click enters batch discard mode: the other batch modes are turned off,
			// earlier picks are cleared, and the single selection is dropped. A second click opens
			// a confirmation for the gathered items; with none gathered, it only leaves the mode.
			iconView[49].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(!World.isTutorialDoing()){
						if(!isdoubleclick){
							if(iconView[49].isSelected()){
								iconView[49].setSelected(false);
								   if(!garbageItems.isEmpty()){
									    Common.play(1, 0);
										// Pylon points are added only for items with a positive
										// pylonValue; the message text depends on whether the
										// total is zero.
										int totalgetpylon=0;
										String iteminfo = "";
										for(int i=0;i<garbageItems.size();i++){
											Item item = (Item)garbageItems.get(i);
											String itempylon = "";
											if(item.pylonValue > 0){
												itempylon+=Common.getText(R.string.MATCH_GET)+item.pylonValue+Common.getText(R.string.PYLON_POINT);
												totalgetpylon+= item.pylonValue;
											}
											iteminfo+=Common.htmlColorString(item.name+" X "+item.quantity+itempylon,"#ff0000")+"\n";
										}
										String info=AndroidText.TEXT_VIEW_EQUIP_DISCARD;
										if(totalgetpylon!= 0)
											info+=Common.getText(R.string.DELETE_GET_PYLON_TIPS,""+totalgetpylon)+"\n"+iteminfo;
										else
											info+="\n"+iteminfo+AndroidText.TEXT_VIEW_MA+"\n";
										MessageView confirmLayer = MessageView.getConfirmMessage(
												MainView.mainContext,
												(short) 265,
												AndroidText.TEXT_PLEASE_CHOICE,
												info,
												true,
												null,
												0);
										if (confirmLayer != null) {
											confirmLayer.setListener(equipView);
											Message m1=MainView.addHandler.obtainMessage(27,confirmLayer);
											MainView.addHandler.sendMessage(m1);
										}	   
								   }
									removeSelectbg();
							}else{
						     iconView[49].setSelected(true);
						     BatchtoStore.setSelected(false);
						     selfsell.setSelected(false);
						     garbageViews.clear();
						     garbageItems.clear();
						     if(selectView!=null&&selectView.isSelect()){
								 selectView.setSelect(false);
								 selectView.invalidate();
								 selectView=null;
							     layout[0].removeAllViews();
							 }
						     refreshicon();
						     initSelectbg(20028);
							}
						}
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_WIDTH*43/320,
					GARBAGE_X,GARBAGE_Y);
			currentLayout.addView(iconView[49],params);
			isHasView[49]=true;
		}
		IconImageView_MMO2 sortView = new IconImageView_MMO2(context);
		StateListDrawable  buttonbg= new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_bg_24_2));
		buttonbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_bg_24_1));
		sortView.setBackgroundDrawable(buttonbg);
		sortView.setId(20011);
		sortView.setOnClickListener(equipViewOnClickListener);
		// The sort button sits just right of the discard button, one 40-unit width over.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_WIDTH*36/320,
				GARBAGE_X+ViewDraw.SCREEN_WIDTH*40/320,
				ViewDraw.SCREEN_WIDTH*250/320);
		currentLayout.addView(sortView, params);
	} 
   public void setBagStartPos(int startPos){
          
          bagStartPos = startPos;
   }
   public Item getItemByPanelPos(int index){
	       Item item = null;
	       if(model.bag != null){
		  short bagPos = getBagSlotPos(index);
		  if(bagPos >= 0)
			item = model.bag.getItem(bagPos);
	          
	       }
	       return item;
   }
   // panel index 19 maps to bag slot bagStartPos + 20
   private short getBagSlotPos(int panelIndex){
	    // Example: with bagStartPos 0, panel 25 maps to bag slot 26.
	    short bagPos = (short)(bagStartPos+20+panelIndex-19);   	
            return bagPos;
   }
   @Override
   public void clean() {
	   comingPylonDetails.clear();
		pylonDetails.clear();
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(View.INVISIBLE);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(View.INVISIBLE);
	}
    public void updateEquipSprite(){
	     System.gc();
             // The sprite is rebuilt first and the direction applied to it again, so the preview
             // is taken from the current look.
             model.playerSprite = model.createSprite(false);
             model.setDir(model.dir);
	     equipPlayerSprite = Model.getPreviewSprite(model);
    }
	@Override
	public void drawLayout(Canvas canvas, int width, int height, Paint mPaint) {
		if(background1!=null){
			canvas.drawBitmap(background1, null,new Rect(0,ViewDraw.SCREEN_WIDTH*48/320,ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*248/320), mPaint);
		}
		if(background2!=null){
			canvas.drawBitmap(background2, null,new Rect(0,ViewDraw.SCREEN_WIDTH*286/320,ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*449/320), mPaint);
		}
		if(equipPlayerSprite != null){
			  equipPlayerSprite.action();
			  equipPlayerSprite.draw(canvas,ViewDraw.SCREEN_WIDTH*88/320,ViewDraw.SCREEN_WIDTH*168/320,mPaint);
		}
		// 绘制动画
		if (rocketAnimation != null) {
			// AnimationDrawable.start has no effect while the animation runs, so calling it every
			// frame is harmless.
			rocketAnimation.start();
		}
  }
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void handleKey(int keyCode, int repeatCount) {
	}
	@Override
	public void logic() {
	}

	Control c;
	/**
	 * This does more than test: when it returns true the move has already been applied. An
	 * equipped item (below 19) goes to an empty bag cell only while no store is open
	 * (currentStoreID is -1), through processUnequip. A bag item moves to an empty bag cell and a
	 * type 4 control is queued.
	 */
	public boolean positionCanMove(int newPos) {
		boolean canMove = false;
		if (selectPosition < 19) {
			if (newPos >= 19
					&& PlayerBag.currentStoreID == -1) {
				if (!isHasView[newPos]) {
					if (selectItem != null) {
						short bagPos = getBagSlotPos(newPos);
						processUnequip(bagPos);
						canMove = true;
					}
				}
			}
		} else {
			// move inside the bag
			if (newPos >= 19) {
				if (!isHasView[newPos]) {
					if (selectItem != null) {
						// The occupancy flags are swapped before the bag and the server message
						// change, so the old cell reads empty from here on.
						isHasView[newPos] = true;
						isHasView[selectPosition] = false;
						short posf = getBagSlotPos(selectPosition);
						short post = getBagSlotPos(newPos);
						( model.bag).moveBagItem(posf, post);
						// Bag positions are sent as bytes, so only values up to 127 keep their
						// sign.
						c = Control.create_BAG(
								(byte) 4,
								(byte) posf,
								(byte) post,
								( (Player) model).id,
								selectItem.id);
	
						World.shopID = -1;
						Control.eventResult.addElement(c);
						World.controlUpdate(true, (byte) 4);
						canMove = true;
					}
				}
			}
		}
		return canMove;
	}

	public boolean canEquip() {
		boolean isEquip=false;
		StringBuffer sb = new StringBuffer();
		if(model.mode==3){
			MainView.alertLayer(
					Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		}else if(World.isInSpring()){
			MainView.alertLayer(
					Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		}else if(Item.canEquipItem(model,selectItem,sb)){
			// posf is -1 when no slot fits, -11 for the ring pair 11 and 12, -3 for the pair 3 and
			// 4, and otherwise the single target slot.
			short posf = PlayerBag.getTargetEquipSlot(selectItem.type);
			short post = getBagSlotPos(selectPosition);
			// The bag is changed before any icon is swapped; a negative result means the equip
			// failed and no view is touched.
			int detertime=model.bag.equipItem(post);
			if(detertime<0){
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						Common.getText(R.string.EQUIP_FAIL), false);
			}else if(posf!=-1){
				if(posf==-11){
					short ringSlot = model.bag.countUsedSlot(
									(short) 11,
									(short) 12);
					// With both rings worn, two swaps run. With one worn, the free one of 11 and
					// 12 is used. With none worn, 11 is used.
					if (ringSlot == 2) {
						swapView(11, selectPosition);
						swapView(12, 11);
					} else {
						short reposf=11;
						if(ringSlot==1){
							reposf=model.bag.findFreePos(
									(short) 11,
									(short) 12);
							
						}
						swapView(reposf, selectPosition);
						isHasView[selectPosition] = false;
					}
				}else if(posf==-3){
					short arrowSlot = model.bag.countUsedSlot(
							(short) 3,
							(short) 4);
					// With both slots 3 and 4 used, the item in 4 needs a free bag cell; if there
					// is none, this returns false with no message.
					if(arrowSlot==2){
						short new_post=model.bag.nextFreePos();
						if(new_post<0){
							return isEquip;
						}
						swapView(4, new_post);
						swapView(3, selectPosition);
						isHasView[new_post] = true;
					}else if(arrowSlot==1){
						if(model.bag.countUsedSlot((short)3,(short)3)==1){
							swapView(3, selectPosition);
						}else if(model.bag.countUsedSlot((short)4,(short)4)==1){
							swapView(4, selectPosition);
							swapView(4, 3);
						}
					}else{
						swapView(3, selectPosition);
						isHasView[selectPosition] = false;
					}
				}
				else{
					swapView((byte) posf, selectPosition);
					// The bag cell is released only when countUsedSlot reports the target slot
					// empty.
					if (model.bag.countUsedSlot(
							posf, posf) == 0) {
						isHasView[selectPosition] = false;
					}
				}
				c = Control.create_BAG((byte) 2,
						(byte) 0, (byte)post, ( (Player) World.myPlayer).id,
						selectItem.id);
				Control.eventResult.addElement(c);
				World.shopID = -1;
				// Pet items wait on a loading state and skip the status and sprite refresh that
				// other items get.
				if(selectItem.isPetItem()){
					World.controlUpdate(false,  (byte) 4);
					MainView.setLoadingConnState(15);
				}else{
					World.controlUpdate(true,  (byte) 4);
					World.playerStatusUpdate();
					updateEquipSprite();
					World.updateMyPlayerTransportValue();
			    }
				isEquip=true;
			}
		}else if(sb != null && sb.length() > 0){
			MainView.alertLayer(
			Common.getText(R.string.TIPS),
			Common.getText(R.string.CANNOT_EQUIP_INFO)+":"+"<br>"+sb.toString(), false);	
		}else{
			MainView.alertLayer(
			Common.getText(R.string.TIPS),
			AndroidText.TEXT_VIEW_EQUIP_FAIL, false);
		}
		return isEquip;
	}
	public int checkPostion(float x,float y){
		int position=returnPostion(x,y);
		if(position>-1){
			// The discard cell counts only on the first page and is accepted without
			// positionCanMove.
			if(currentIndex==0&&position==49){
				return position;
			}else{
				boolean canMove=positionCanMove(position);
				if(canMove){
					return position;
				}else{
					return -1;
				}
			}
		}
		return -1;
	}
	public int returnPostion(float x, float y){
		 int position = -1; 
		// get the touch position  
	    Object obj = getPosition(x,y);  
	    if( obj != null){    
	    	position = (Integer) obj;    
	    } 
	    return  position;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result=false;
		if(World.isTouchThsSameView(v)){
			selectPosition = v.getId();
			// A view id is its panel position; getView gives -1 for views without an icon, and
			// their touches go only to the gesture detector.
			if(getView(selectPosition)==-1){
				result= mGestureDetector.onTouchEvent(event);
			}else{
			IconImageView_MMO2 tempIconImage = iconView[getView(selectPosition)];
		    if(!iconView[49].isSelected()){ 
			     if(selectView!=null&&(selectView != tempIconImage)){
					    selectView.setSelect(false);
					    selectView.invalidate();
				 }
		    }
		    if(!BatchtoStore.isSelected()){
		    	 if(selectView!= null && selectView != tempIconImage){
					    selectView.setSelect(false);
					    selectView.invalidate();
				  }
		    }
		    if(!Batchtobag.isSelected()){
		         if(selectView!= null && selectView != tempIconImage){
					    selectView.setSelect(false);
					    selectView.invalidate();
				 }
		    }
		    if(!selfsell.isSelected()){
		         if(selectView!= null && selectView != tempIconImage){
					    selectView.setSelect(false);
					    selectView.invalidate();
			  }
		    }
			 short pos = (short) this.getSelectPos();
			// While any batch mode is on, taps do not make a single selection.
			if (iconView[49].isSelected() || BatchtoStore.isSelected()
					|| Batchtobag.isSelected() || selfsell.isSelected()) {
				selectItem = null;
				selectView = null;
			} else {
				selectItem = ( model.bag).getItem(pos);
				selectView = tempIconImage;
				selectView.setSelect(true);
				selectView.invalidate();
			}
			// On release, a drag is handled as a drop and a tap as a click. Clicks are ignored
			// during tutorial steps 4/-1 and 5/6.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(isScrollClick){
					isScrollClick = false;
					return onScrollClickItem(v,event);
				}
				 
				else {
					if (World.isThisTutorialDoing(4, -1)||World.isThisTutorialDoing(5, 6)) {
						return result;
	                 }
					else
						return onClickItem(v, event);
				}
			} else {
				result= mGestureDetector.onTouchEvent(event);
			}
		}
	 }
       return result;
	}
	
	private boolean onScrollClickItem(View v, MotionEvent event) {
		boolean result=false;
		float x = event.getRawX();
		float y = event.getRawY();
		AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();

		// Raw screen coordinates are used. A bag item dropped above EQUIP_Y on the first page is
		// an equip attempt, and a failed one snaps the icon back.
		if (currentIndex == 0 && selectPosition >= 19	&& y <= EQUIP_Y) {
			if(!canEquip()){
				 setViewLayoutParams(tempPara, selectView, selectPosition);
			}else{
				 if(World.isTutorialDoing()){
					  World.closeGuildDialogLayer();
				  }
				  Common.play(51, 0);
			}
		} 
		else {
			// While a tutorial runs, any other drag is undone. Mode 3 and the spring also block
			// the drop.
			if(World.isTutorialDoing()){
				  setViewLayoutParams(tempPara, selectView, selectPosition);
				  return result;
			}else if(model.mode==3){
				setViewLayoutParams(tempPara, selectView, selectPosition);
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
				return mGestureDetector.onTouchEvent(event);
			}else if(World.isInSpring()){
				setViewLayoutParams(tempPara, selectView, selectPosition);
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						AndroidText.TEXT_HOME_NO_EQUIP, false);
				return mGestureDetector.onTouchEvent(event);
			}
			int newPos=checkPostion(x, y);	
			 if(newPos>-1){
				 if(newPos==49){
					 // Equipped items cannot be dropped on the discard cell; they must go to the
					 // bag first.
					 if(selectPosition<19){
						 setViewLayoutParams(tempPara, selectView, selectPosition);
						 MainView.alertLayer(
									Common.getText(R.string.TIPS),
									AndroidText.TEXT_VIEW_EQUIP_DROP_ERROR, false);
					 }else{
						if(selectItem!=null){
							  String info=AndroidText.TEXT_VIEW_EQUIP_DISCARD+
							  Common.htmlColorString(selectItem.name,"#ff0000")+AndroidText.TEXT_VIEW_MA;
							  // Dialog 40 confirms a single discard, unlike dialog 265 for the
							  // batch list.
							  MessageView confirmLayer = MessageView.getConfirmMessage(
								MainView.mainContext,
								(short) 40,
								AndroidText.TEXT_PLEASE_CHOICE,
								info,
								true,
								null,
								0);
						     if (confirmLayer != null) {
							        confirmLayer.setListener(this);
								    Message m1=MainView.addHandler.obtainMessage(27,confirmLayer);
								    MainView.addHandler.sendMessage(m1);
					      }	
					
							}
				        }
				 }else{
					    // checkPostion has already moved the item, so the icon is moved and its id
					    // becomes the new panel position.
					    setViewLayoutParams(tempPara, selectView, newPos);
						selectView.setId(newPos);
					
				  }
			   }else{
				   setViewLayoutParams(tempPara, selectView, selectPosition);
		    }
		}
		  return mGestureDetector.onTouchEvent(event);
	}
}
