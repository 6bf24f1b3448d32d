package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.dj.empireCn.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

// This part builds the pylon (energy) panel of the equipment view: the item icons,
// the charge and add buttons, the energy bars and the bag button.
// Members used here but declared elsewhere in the class:
//   public void initItemInfofromPylon(Item item, int row)
//   public void initItemInfoView(String content, int width, int height)
//   public void initPylonIteminfoBg(int row)
//   public void initPylonBg(int row)
//   public void dropSelectItemUI()
//   public void initBuyRemoteStoreLayer()
//   public void initpylonbar(int height)
//   class EquipViewOnClickListener implements View.OnClickListener
public class EquipView extends MMO2LayOut implements View.OnTouchListener,
GestureDetector.OnGestureListener, LayoutListener{

	private AbsoluteLayout.LayoutParams params;
	
	private static int[][] pylonviewPosition;

	Control c;
	Item selectItem;
	int[] layoutHeight;
	int selePanelIndex;
	int selectPosition;
	EquipViewOnClickListener equipViewOnClickListener;
	Player model;
	Context context;
	public AbsoluteLayout[] layout;
	public ImageView getexpImg;
	public BorderTextView getpylonText;
	public ImageView nowexpImg;
	Bitmap nowpylonexp;
	Bitmap getpylonexp;
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	int selectpylontype;
	public static boolean isReShowpylonize = false;
	public AbsoluteLayout[] pylonlayout;
	public static Vector<Item> pylon_itemlist;
	public static IconImageView_MMO2[] pylon_iconView;
	public static int[] pylon_item4bag;
	
	public void initMenu3(String msg) {
		int imgWidth = (38*ViewDraw.SCREEN_WIDTH)/320;
		Button BagBtn = new Button(context);
		StateListDrawable newbg = new StateListDrawable();
		newbg.addState(View.PRESSED_ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.icon_take2));
		newbg.addState(View.ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.icon_take));
		BagBtn.setBackgroundDrawable(newbg);
	
		BagBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean remoteStore = model.getVASFlag(2);//ability to use remote store
				// Outside a city the store is reachable only with VAS flag 2; otherwise the
				// purchase layer opens.
				if(!World.isInCity && !remoteStore){
					initBuyRemoteStoreLayer();
				}else{
					// At least one free bag slot is needed to take the item out.
					if(World.myPlayer.bag.countFreePos()<1){
						MainView.alertLayer(
								Common.getText(R.string.TIPS),
								Common.getText(R.string.FULL_BAG),false);		
					}else{
						// The whole stack is taken out. The event is queued before controlUpdate
						// so that update sends it.
						short count = selectItem.quantity;
						c = Control.create_STORE((byte)2, 
								PlayerBag.currentStoreID, selectItem.slotPos, count, ((Player)World.myPlayer).id);		
						Control.eventResult.addElement(c);
						World.controlUpdate(false,(byte)5);
						MainView.setLoadingConnState(15);
						dropSelectItemUI();
						// The panel is cleared because the item has left the store.
						layout[selePanelIndex].removeAllViews();
					}
				}
			}	
		});
		// The info area starts 60 scaled units above the panel bottom, level with the bag button.
		int infoheigth = layoutHeight[selePanelIndex]-(60*ViewDraw.SCREEN_WIDTH)/320;
		params = new AbsoluteLayout.LayoutParams((40*ViewDraw.SCREEN_WIDTH)/320,imgWidth, ViewDraw.SCREEN_WIDTH-(85*ViewDraw.SCREEN_WIDTH)/320, infoheigth);
		layout[selePanelIndex].addView(BagBtn,params);
		
		//bag_string
		BorderTextView bag_string = new BorderTextView(context,3,0,0xffffff);
		bag_string.setText(""+Common.getText(R.string.BAG));
		bag_string.setTextSize(Common.PAINT_TEXT_SIZE_10);
		params = new AbsoluteLayout.LayoutParams(-2,-2, ViewDraw.SCREEN_WIDTH-
				(85*ViewDraw.SCREEN_WIDTH)/320+(10*ViewDraw.SCREEN_WIDTH)/320, 
				infoheigth+imgWidth-(10*ViewDraw.SCREEN_WIDTH)/320);
		layout[selePanelIndex].addView(bag_string, params);

		
		initItemInfoView(msg,ViewDraw.SCREEN_WIDTH,infoheigth);
	}	
	
	/**
	 * Each icon's id is its list index so the shared click handler can find its item.
	 * pylon_iconView and pylonviewPosition need at least pylon_itemlist.size() entries.
	 */
	public void initEquipItem(final int row,final int height)
	{		
		// pylon_item4bag holds positions one higher than selectPosition, so the item that was
		// selected starts out selected.
		int select = selectPosition + 1;
		for(int i=0;i<pylon_itemlist.size();i++)
		{
			Item item = pylon_itemlist.get(i);
			pylon_iconView[i] = new IconImageView_MMO2(
					context,item.quantity,false,true);

			int viewid = Common.returnItemIamgeID(item.bagIcon,item.grade);
			pylon_iconView[i].setImageResource(viewid);
			pylon_iconView[i].setId(i);
			if(pylon_item4bag[i]==select)
			{
				pylon_iconView[i].setSelect(true);
				Item setitem = pylon_itemlist.get(i);
				initPylonIteminfoBg(row);
				initItemInfofromPylon(item,row);
			}
			pylon_iconView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {								
					initPylonIteminfoBg(row);
					int id = v.getId();
					Item selectitem = pylon_itemlist.get(id);	
					boolean isselected = pylon_iconView[id].isSelect();
					pylon_iconView[id].setSelect(!isselected);
					pylon_iconView[id].invalidate();
					initItemInfofromPylon(selectitem,row);		
					// The gain is summed again over every selected icon on each click, so toggling
					// off subtracts without extra bookkeeping.
					int getpylon = 0;
					for(int j=0;j<pylon_itemlist.size();j++)
					{
						if(pylon_iconView[j].isSelect())
						{
							Item cache_item = pylon_itemlist.get(j);							
							getpylon+=cache_item.pylonValue;
						}
					}		
					initpylonexpbar(context,height,getpylon);
				}				
			});
			
			params = new AbsoluteLayout.LayoutParams(
					(32*ViewDraw.SCREEN_WIDTH)/320,(32*ViewDraw.SCREEN_WIDTH)/320,
					pylonviewPosition[i][0],pylonviewPosition[i][1]);
					
			AbsoluteLayout.LayoutParams ivimgp = 
					new AbsoluteLayout.LayoutParams(
							(32*ViewDraw.SCREEN_WIDTH)/320,(32*ViewDraw.SCREEN_WIDTH)/320,
							pylonviewPosition[i][0],pylonviewPosition[i][1]);
			pylon_iconView[i].setLayoutParams(ivimgp);
			pylonlayout[0].addView(pylon_iconView[i],params);
		}	
		initpylonbar(height);
	}
	
	/**
	 * Bar widths use integer math before the float store, so they truncate: pylon 300 of max 1000
	 * gives 300*195/1000 = 58. World.Pylonmax must not be zero. 195 is the full bar width in
	 * 320-wide units.
	 */
	public void initpylonexpbar(Context context,int height,int getpylon)
	{
		int nowexp = World.myPlayer.pylon;
		float now_width = (nowexp*195/World.Pylonmax);
		// Clamp to 1 because Bitmap.createBitmap throws on a zero width.
		if(now_width < 1)
		   now_width= 1;					
		Bitmap temp = ViewDraw.readBitMap(context,R.drawable.younengtiao_2);
		// Crops are in bitmap pixels (at most 195×34), while the view size is scaled below; the
		// bitmap read here must be at least that large.
		nowpylonexp = Bitmap.createBitmap(	temp, 
				0, 0, (int)(now_width), 34);
		int value = nowexp+getpylon;
		String stringStr = "";
		// Cap the preview at the maximum and shrink the shown gain to what fits: pylon 900, max
		// 1000, selected 250 gives a full bar and "+100".
		if(value > World.Pylonmax)
		{
			value = World.Pylonmax;
			getpylon = World.Pylonmax-nowexp;
		}
		float get_width = (value*195/World.Pylonmax);
		if(get_width < 1)
		   get_width = 1;
		Bitmap temp2 = 	ViewDraw.readBitMap(context,R.drawable.younengtiao_4);
		// With nothing selected the gain bar matches the current bar and the text is blank.
		if(value == nowexp)
		{
			params = new AbsoluteLayout.LayoutParams(
					((int)now_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, height);
			getpylonexp = Bitmap.createBitmap(	temp2, 
					0, 0, (int)(now_width), 34);	
		}
		else
		{
			params = new AbsoluteLayout.LayoutParams(
					((int)get_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, height);
			getpylonexp = Bitmap.createBitmap(	temp2, 
					0, 0, (int)(get_width), 34);
			stringStr="+"+getpylon;
		}
		getexpImg.setLayoutParams(params);
		getexpImg.setImageBitmap(getpylonexp);
		getexpImg.invalidate();	
		getpylonText.setText(stringStr);
		getpylonText.invalidate();	
		nowexpImg.setImageBitmap(nowpylonexp);
		nowexpImg.invalidate();		
		
	}
	
	public void initpylonmenu(int row)
	{		
		// The charge help is shown and the inject help hidden for this panel.
		PylonhelpBtn.setEnabled(true);
		PylonhelpBtn.setVisibility(View.VISIBLE);	
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(View.INVISIBLE);			
		selectpylontype = row;
		isReShowpylonize = false;
		int nowexp = World.myPlayer.pylon;
		float now_width = (nowexp*195/World.Pylonmax);
		if(now_width < 1)
		   now_width= 1;					
		Bitmap temp = ViewDraw.readBitMap(context,R.drawable.younengtiao_2);
		Bitmap temp2 = 	ViewDraw.readBitMap(context,R.drawable.younengtiao_4);
		// Both overlays start at the current width, so no gain shows until an item is picked.
		nowpylonexp = Bitmap.createBitmap(	temp, 
				0, 0, (int)(now_width), 34);
		getpylonexp = Bitmap.createBitmap(	temp2, 
				0, 0, (int)(now_width), 34);
		initPylonBg(row);
		int textwidth;
		
		int X = ViewDraw.SCREEN_WIDTH - (100*ViewDraw.SCREEN_WIDTH)/320;
		// Positions are in 320-wide units, scaled by SCREEN_WIDTH/320 with multiplication first to
		// keep precision. Row 1 gives 99, or 148 on a 480-wide screen.
		int Y = (((57+4+row*38))*ViewDraw.SCREEN_WIDTH)/320;
		
		Button PylonBtn = new Button(context);
		StateListDrawable newbg = new StateListDrawable();
		newbg.addState(View.PRESSED_ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.but_chongzhi2));
		newbg.addState(View.ENABLED_STATE_SET,
			getResources().getDrawable(R.drawable.but_chongzhi));
		PylonBtn.setBackgroundDrawable(newbg);
		PylonBtn.setId(20017);
		PylonBtn.setOnClickListener(equipViewOnClickListener);
		PylonBtn.setPadding(0, 0, 0, 0);

		params = new AbsoluteLayout.LayoutParams(
				(87*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320,X, Y);
		pylonlayout[0].addView(PylonBtn,params);
		
		BorderTextView shoppingStr = new BorderTextView(context,3,0,0xffff00);
		shoppingStr.setText(Common.getText(R.string.PYLON_CHARGE));
		shoppingStr.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(-2,-2, X+(20*ViewDraw.SCREEN_WIDTH)/320, Y+(7*ViewDraw.SCREEN_WIDTH)/320);
		pylonlayout[0].addView(shoppingStr, params);
		
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.younengtiao_1);
		params = new AbsoluteLayout.LayoutParams(
				(195*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, Y);
		pylonlayout[0].addView(img,params);

		// The gain bar is added before the current bar, so the current bar draws over it and only
		// the extra part shows.
		getexpImg = new ImageView(context);
		getexpImg.setImageBitmap(getpylonexp);
		params = new AbsoluteLayout.LayoutParams(
				((int)now_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, Y);
		pylonlayout[0].addView(getexpImg,params);
		
		nowexpImg = new ImageView(context);
		nowexpImg.setImageBitmap(nowpylonexp);
		params = new AbsoluteLayout.LayoutParams(
				((int)now_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, Y);
		pylonlayout[0].addView(nowexpImg,params);	
		getpylonText = new BorderTextView(context,3,0,0xffffff);
		getpylonText.setTextSize(Common.PAINT_TEXT_SIZE_11);
		getpylonText.setText("");
		params = new AbsoluteLayout.LayoutParams
		(50*ViewDraw.SCREEN_WIDTH/320,34*ViewDraw.SCREEN_WIDTH/320, 145*ViewDraw.SCREEN_WIDTH/320, Y+12*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(getpylonText, params);
		
		Paint mPaint = new Paint();
		String PylonTextStr1 = Common.getText(R.string.PYLON_POINT)+":"+World.myPlayer.pylon+"/"+World.Pylonmax;
		BorderTextView PylonTextStr = new BorderTextView(context,2,0,0xda70d6);
		PylonTextStr.setText(PylonTextStr1);
		PylonTextStr.setTextSize(Common.PAINT_TEXT_SIZE_13);
		textwidth = ViewDraw.getTextWidth(PylonTextStr1,mPaint);
		// X stays in unscaled units, centring the measured text in a 200-unit span; it is scaled
		// in the params below.
		X = (200 - textwidth)/2;
		params = new AbsoluteLayout.LayoutParams
		(195*ViewDraw.SCREEN_WIDTH/320,34*ViewDraw.SCREEN_WIDTH/320, (X - 20)*ViewDraw.SCREEN_WIDTH/320, Y+40*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(PylonTextStr, params);
		
		Button addPylonBtn = new Button(context);
		StateListDrawable newbg_add = new StateListDrawable();
		newbg_add.addState(View.PRESSED_ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.add_1_2));
		newbg_add.addState(View.ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.add_1_1));
		addPylonBtn.setBackgroundDrawable(newbg_add);
		params = new AbsoluteLayout.LayoutParams
		(18*ViewDraw.SCREEN_WIDTH/320,18*ViewDraw.SCREEN_WIDTH/320, 165*ViewDraw.SCREEN_WIDTH/320, Y+37*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(addPylonBtn, params);
		
		// This image sits over the add button, covering a larger 30-unit square. Being added later
		// it receives the taps, which the shared listener routes by id 20019.
		img = new ImageView(context);
		img.setId(20019);
		img.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams
			(30*ViewDraw.SCREEN_WIDTH/320,30*ViewDraw.SCREEN_WIDTH/320, 159*ViewDraw.SCREEN_WIDTH/320, Y+31*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(img, params);
		initEquipItem(row,Y);
	}

}
