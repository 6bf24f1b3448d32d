package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import com.dj.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener,
GestureDetector.OnGestureListener,LayoutListener {

	Context context;
	public AbsoluteLayout[] layout;
	Item selectItem;
	/**
	 * This position is compared against 19 to decide whether an equipped item is shown for
	 * comparison.
	 */
	int selectPosition;
	int[] layoutHeight;
	/**
	 * This index selects both the layout to add views to and its matching entry in layoutHeight,
	 * so it must be valid for both arrays.
	 */
	int selePanelIndex;
	EquipViewOnClickListener equipViewOnClickListener;
	private AbsoluteLayout.LayoutParams params;

	public BorderTextView getpylonText;

	/*
	 * Builds the action buttons and their captions for the selected item,
	 * then shows the item's description.
	 */
	public void initMenu2(String content){
		
		// Every position below is in units of a 320-wide design screen, scaled by SCREEN_WIDTH and
		// truncated by integer division. At a width of 480, for example, 38 units is 480*38/320 =
		// 57 pixels. selectItem must be non-null, because it is dereferenced at once. The method
		// only adds views, so repeated calls stack new buttons on the panel unless it is cleared
		// first.
		int _itemMenuX;
		int _itemMenuY;
		int _itemMenuEquipX;
		int _epuipMenuY = ViewDraw.SCREEN_WIDTH * 38 / 320;
		int _gap = (ViewDraw.SCREEN_WIDTH * 38 / 320);
		{
			// For ordinary items the menu anchor is at 230 units, so the three storage buttons
			// land at x = 95, 140 and 185. The right-hand action column is at 275.
			_itemMenuX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 90 / 320;
			_itemMenuY = ViewDraw.SCREEN_WIDTH * 38 / 320;
			_itemMenuEquipX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45 / 320;
			//	STORE
			if(selectItem.isFarmItem())	{
				// This centres a 175-unit row for farm items. At a width of 320 the anchor is
				// (320-175)/2 = 72, and the four storage buttons sit at 72, 117, 162 and 207. The
				// last one ends at 207+40 = 247.
				_itemMenuX = (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 175 / 320) / 2;
			}
			
			int Gap = 3;

			int buttonx=_itemMenuX;
			int buttony=_itemMenuY;
			int textx=_itemMenuX;

			// advances once per storage button; the discard button goes below the last one
			int _buttony1 = _itemMenuY;
			
			// Identify is offered only for an item that is non-stackable, unidentified and not
			// equipment. It takes the top slot at the menu anchor.
			if(!selectItem.isStackable()&&!selectItem.isIdentified()&&!selectItem.isEquip()){
				//IDENTIFY
				textx=buttonx+ ViewDraw.SCREEN_WIDTH * 5 / 320;
	        	Button identifyBtn = new Button(this.context);
				StateListDrawable buttonbg = new StateListDrawable();
				// The pressed state must be added before ENABLED_STATE_SET. StateListDrawable uses
				// the first state set that matches, and a pressed button also matches the enabled
				// set, so the pressed image would never show if the order were reversed.
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_show2));// pressed
				buttonbg
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_show));
				identifyBtn.setBackgroundDrawable(buttonbg);
				identifyBtn.setId(20012);
				identifyBtn.setOnClickListener(equipViewOnClickListener);
				identifyBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(identifyBtn, params);
				
				BorderTextView identifyText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				identifyText.setText(""+ Common.getText(R.string.IDENTIFY)+ "");// 識別
				identifyText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				// The caption is placed _gap minus 10 units below the button top. The button is 38
				// units tall, so the caption overlaps its bottom 10 units.
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx+ ViewDraw.SCREEN_WIDTH * 2 / 320,
						buttony+_gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(identifyText, params);
				// Gap is read only when the pylon row is placed, and that branch sets it to 4
				// first. Changing it here does not move anything.
				Gap=4;
				
			}
			
			//STORE_1
			buttonx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 135 / 320;;
			// Each storage button resets buttony to the same base before adding _gap. All storage
			// buttons therefore share one row at _itemMenuY + 4*_gap, which is 190 units, and
			// differ only in x.
			buttony=_itemMenuY + _gap*3;
			textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 135 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320;
			if(selectItem.isFarmItem())	{
				buttonx = _itemMenuX ;
				textx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 2 / 320 ;
			}							
        	Button store1Btn = new Button(this.context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_storehouse2));// pressed
			buttonbg
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
			store1Btn.setBackgroundDrawable(buttonbg);
			// Every button shares equipViewOnClickListener, so the id is the only thing that tells
			// the buttons apart. New buttons need ids that no other button here uses.
			store1Btn.setId(20001);
			store1Btn.setOnClickListener(equipViewOnClickListener);
			buttony+=_gap;
			// _buttony1 is never reset. It ends at _itemMenuY + 3*_gap (152 units) for ordinary
			// items, or _itemMenuY + 4*_gap (190 units) when the farm button is added, and that
			// value sets the discard row.
			_buttony1+=_gap;
			store1Btn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			layout[selePanelIndex].addView(store1Btn, params);
			
			BorderTextView store1Text = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			store1Text.setText(""+ Common.getText(R.string.STORE_1)+ "");// Storage 1
			store1Text.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			layout[selePanelIndex].addView(store1Text, params);
			
			//			STORE_2
			buttonx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 90 / 320;
			buttony=_itemMenuY + _gap*3;
			textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 90 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320;
			if(selectItem.isFarmItem())	{
				buttonx = _itemMenuX + ViewDraw.SCREEN_WIDTH * 45 / 320 ;
				textx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 45 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320 ;
				
			}
        	Button store2Btn = new Button(this.context);
			StateListDrawable buttonbg1 = new StateListDrawable();
			buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_storehouse2));// pressed
			buttonbg1
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
			store2Btn.setBackgroundDrawable(buttonbg1);
			store2Btn.setId(20002);
			store2Btn.setOnClickListener(equipViewOnClickListener);
			buttony+=_gap;
			_buttony1+=_gap;
			store2Btn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			layout[selePanelIndex].addView(store2Btn, params);
			
			BorderTextView store2Text = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			store2Text.setText(""+ Common.getText(R.string.STORE_2)+ "");// Storage 2
			store2Text.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			layout[selePanelIndex].addView(store2Text, params);
			
//			STORE_3
			buttonx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 45 / 320;;
			buttony=_itemMenuY + _gap *3;
			textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 45 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320;
			if(selectItem.isFarmItem())	{
				buttonx = _itemMenuX + ViewDraw.SCREEN_WIDTH * 90 / 320 ;
				textx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 90 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320 ;
				
			}
        	Button store3Btn = new Button(this.context);
			StateListDrawable buttonbg2 = new StateListDrawable();
			buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_storehouse2));// pressed
			buttonbg2
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
			store3Btn.setBackgroundDrawable(buttonbg2);
			store3Btn.setId(20003);
			store3Btn.setOnClickListener(equipViewOnClickListener);
			buttony+=_gap;
			_buttony1+=_gap;
			store3Btn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			layout[selePanelIndex].addView(store3Btn, params);
			
			BorderTextView store3Text = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			store3Text.setText(""+ Common.getText(R.string.STORE_3)+ "");// Storage 3
			store3Text.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			layout[selePanelIndex].addView(store3Text, params);
			
			// The fourth storage button exists only for farm items. Its id, 22223, falls outside
			// the 200xx range used by the other buttons.
			if(selectItem.isFarmItem())	{
				//FARM_STORE
				buttonx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 135 / 320;
				buttony=_itemMenuY + _gap * 3;
	        	Button farmStoreBtn = new Button(this.context);
				StateListDrawable buttonbg3 = new StateListDrawable();
				buttonbg3.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.item_op_storehouse2));// pressed
				buttonbg3
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
				farmStoreBtn.setBackgroundDrawable(buttonbg3);
				farmStoreBtn.setId(22223);
				farmStoreBtn.setOnClickListener(equipViewOnClickListener);
				buttony+=_gap;
				_buttony1+=_gap;
				farmStoreBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(farmStoreBtn, params);
				
				BorderTextView farmStoreText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				farmStoreText.setText(""+ Common.getText(R.string.FARM_STORE)+ "");
				farmStoreText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonx+ ViewDraw.SCREEN_WIDTH * 2 / 320, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(farmStoreText, params);
			}
        	//DISCARD
			buttonx=_itemMenuEquipX;
			// The discard button goes in the right-hand column at x = 275 units, at the row that
			// _buttony1 accumulated.
			buttony=_buttony1;
			textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 8 / 320;
        	Button discardBtn = new Button(this.context);
			StateListDrawable buttonbg3 = new StateListDrawable();
			buttonbg3.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_trash2));// pressed
			buttonbg3
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_trash));
			discardBtn.setBackgroundDrawable(buttonbg3);
			discardBtn.setId(20004);
			discardBtn.setOnClickListener(equipViewOnClickListener);
			discardBtn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			// The button and its caption are guarded by the same test. Both must change together,
			// or a caption will be left without its button.
			if(!selectItem.isEquipItem() || selectItem.isTimeItem())	{
				layout[selePanelIndex].addView(discardBtn, params);
			}
			
			BorderTextView discardText = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			discardText.setText(""+ Common.getText(R.string.DROP)+ "");
			discardText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			if(!selectItem.isEquipItem() || selectItem.isTimeItem())	{
				layout[selePanelIndex].addView(discardText, params);
			}
			
			//INLAY
			buttonx=_itemMenuEquipX;
			// The right-hand column always starts from _epuipMenuY, even when no inlay button is
			// drawn. The buttons after it advance before they are placed, so they start one row
			// lower, at 76 units, whether or not inlay is shown.
			buttony=_epuipMenuY;
			textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 9 / 320;
			if(selectItem.isAttachable())	{
	        	Button inlayBtn = new Button(this.context);
				StateListDrawable buttonbg4 = new StateListDrawable();
				buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.item_op_mosaic2));// pressed
				buttonbg4
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_mosaic));
				
				inlayBtn.setBackgroundDrawable(buttonbg4);
				inlayBtn.setId(20005);
				inlayBtn.setOnClickListener(equipViewOnClickListener);
				inlayBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(inlayBtn, params);
				
				BorderTextView inlayText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				inlayText.setText(""+ Common.getText(R.string.ATTACH)+ "");
				inlayText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(inlayText, params);
				if(Gap<4)	{
					Gap++;
				}
			}
			
			//BIND
			if(selectItem.isBindable())	{
				if(!selectItem.isBinded())	{

					buttonx=_itemMenuEquipX;
					textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 9 / 320;
		        	Button bindBtn = new Button(this.context);
					StateListDrawable buttonbg4 = new StateListDrawable();
					buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.item_op_binding2));// pressed
					buttonbg4
							.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_binding));
					bindBtn.setBackgroundDrawable(buttonbg4);
					bindBtn.setId(20006);
					bindBtn.setOnClickListener(equipViewOnClickListener);
					// buttony advances before placement, so bind, equip and use stack downward in
					// this order. Each one takes the next free _gap row below the last button
					// shown.
					buttony+=_gap;
					bindBtn.setPadding(0, 0, 0, 0);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
							ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
					layout[selePanelIndex].addView(bindBtn, params);
					
					BorderTextView bindText = new BorderTextView(this.context,
							3, 0x00, 0xffffff);
					bindText.setText(""+ Common.getText(R.string.BIND)+ "");
					bindText.setTextSize(Common.PAINT_TEXT_SIZE_10);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
									+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
					layout[selePanelIndex].addView(bindText, params);
				}
			}
			
			//EQUIP
			if(selectItem.isEquipItem() || selectItem.isPetItem())	{
				buttonx=_itemMenuEquipX;
				textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 9 / 320;	
	        	Button equipBtn = new Button(this.context);
				StateListDrawable buttonbg4 = new StateListDrawable();
				buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_equipment2));// pressed
				buttonbg4
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_equipment));
				equipBtn.setBackgroundDrawable(buttonbg4);
				equipBtn.setId(20007);
				equipBtn.setOnClickListener(equipViewOnClickListener);
				buttony+=_gap;
				equipBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(equipBtn, params);
				
				BorderTextView equipText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				equipText.setText(""+ Common.getText(R.string.EQUIP_ITEM)+ "");
				equipText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(equipText, params);
			}
			
			//USE
			if(selectItem.isWorldUsable())	{
				buttonx=_itemMenuEquipX;
				textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 10 / 320;	
	        	Button useBtn = new Button(this.context);
				StateListDrawable buttonbg4 = new StateListDrawable();
				buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_use2));// pressed
				buttonbg4
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_use));
				useBtn.setBackgroundDrawable(buttonbg4);
				useBtn.setId(20008);
				useBtn.setOnClickListener(equipViewOnClickListener);
				buttony+=_gap;
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(useBtn, params);
				
				BorderTextView useText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				useText.setText(""+ Common.getText(R.string.USE)+ "");
				useText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(useText, params);
			}
			
			if(selectItem.isEquipItem())	{
				if(!selectItem.isTimeItem() )	{
					if(selectItem.pylonValue > 0)	{
						// The pylon row is fixed at _epuipMenuY + 4*_gap, which is 38 + 152 = 190
						// units, whatever buttons came before it.
						Gap=4;
			    		buttonx=_itemMenuX;
						_epuipMenuY = ViewDraw.SCREEN_WIDTH * 38 / 320;
			    		buttony=_epuipMenuY+_gap*Gap;
			        	Button getpylonBtn = new Button(this.context);
						StateListDrawable buttonbg4 = new StateListDrawable();
						buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
								.getDrawable(R.drawable.icon_zhuanhuayouneng2));// pressed
						buttonbg4
								.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_zhuanhuayouneng));
						
						getpylonBtn.setBackgroundDrawable(buttonbg4);
						getpylonBtn.setId(20015);
						getpylonBtn.setOnClickListener(equipViewOnClickListener);
						getpylonBtn.setPadding(0, 0, 0, 0);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320, buttonx, buttony);
						layout[selePanelIndex].addView(getpylonBtn, params);
						
						// This local variable hides the public getpylonText field, so this method
						// never assigns that field.
						BorderTextView getpylonText = new BorderTextView(this.context,
								3, 0x00, 0xffffff);
						getpylonText.setText(""+ Common.getText(R.string.GET_PSI)+ "");
						getpylonText.setTextSize(Common.PAINT_TEXT_SIZE_10);
						textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 2 / 320;
						params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
										+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
						layout[selePanelIndex].addView(getpylonText, params);
						
						// The inject button shares the pylon row but sits in the right-hand
						// column. It is 31 by 41 units, unlike the 32 by 32 button beside it.
						if(selectItem.isCanInjectItem())	{
				    		buttonx=_itemMenuEquipX;
				    		textx=_itemMenuEquipX+ ViewDraw.SCREEN_WIDTH * 2 / 320;
				        	Button gopylonBtn = new Button(this.context);
							StateListDrawable buttonbg5 = new StateListDrawable();
							buttonbg5.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
									.getDrawable(R.drawable.icon_younengchongneng2));// pressed
							buttonbg5
									.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_younengchongneng));
							
							gopylonBtn.setBackgroundDrawable(buttonbg5);
							gopylonBtn.setId(20016);
							gopylonBtn.setOnClickListener(equipViewOnClickListener);
							gopylonBtn.setPadding(0, 0, 0, 0);
							// This size is not the 40 by 38 used by the other buttons, so its
							// caption offset is computed from a different button height.
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 31 / 320,
							ViewDraw.SCREEN_WIDTH * 41 / 320, buttonx, buttony);
							layout[selePanelIndex].addView(gopylonBtn, params);
							
							BorderTextView gopylonText = new BorderTextView(this.context,
									3, 0x00, 0xffffff);
							gopylonText.setText(""+ Common.getText(R.string.GO_PSI)+ "");
							gopylonText.setTextSize(Common.PAINT_TEXT_SIZE_10);
							params = new AbsoluteLayout.LayoutParams(
									AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
											+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
							layout[selePanelIndex].addView(gopylonText, params);
						}
					}
				}
			}
			
		}

		short equipPosition = PlayerBag.getTargetEquipSlot(selectItem.type);
		// negative slot codes map onto their storage slots
		if(equipPosition==-3)
		    equipPosition=3;
		else if(equipPosition==-11)
		    equipPosition=11;
		Item equipedItem = null;
		// The equipped item is fetched only if the slot is within storage, is occupied, and
		// selectPosition is 19 or more. Otherwise equipedItem stays null when it is passed to
		// getDescCompareNew.
		if (equipPosition > -1
				&& equipPosition < World.getMyplayerBag().storage.length
				&& World.getMyplayerBag().storage[equipPosition] != null
				&& selectPosition >= 19) {
			equipedItem = World.getBagItem(equipPosition);
		}
		String comdesc[][] = Item.getDescCompareNew(selectItem, equipedItem);
		// A null result falls back to the plain description in content. A non-null result uses the
		// side-by-side comparison view.
		if (comdesc != null) {
			
			// Both info views get the panel height minus 60 units, taken from the layoutHeight
			// entry for the same panel index.
			initCompareItemInfoView(comdesc, ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex]-ViewDraw.SCREEN_WIDTH * 60 / 320);
		} else {
			initItemInfoView(content, ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex]-ViewDraw.SCREEN_WIDTH * 60 / 320);
		}	
		
	}
}
