package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.dj.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Equip panel view that builds the action buttons for the selected item onto one of several
 * absolute layouts.
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener,GestureDetector.OnGestureListener,LayoutListener {

	Item selectItem;
	int[] layoutHeight;
	int selePanelIndex;
    private AbsoluteLayout.LayoutParams params;
	EquipViewOnClickListener equipViewOnClickListener;
	Context context;
	public AbsoluteLayout[] layout;


	/**
	 * Adds buttons for selectItem to layout[selePanelIndex], then the item info view. It needs
	 * selectItem, layoutHeight and that layout set, and every call adds a new set of views.
	 */
	public void initMenu1(String msg) {
		// Sizes are in a 320-wide design space scaled by SCREEN_WIDTH. Multiply before dividing,
		// or any width under 320 rounds to 0. At 480, btnGap = 480*38/320 = 57.
		int btnGap=ViewDraw.SCREEN_WIDTH *38/320;
		// Buttons go in two rows above infoHeight, 35 and 70 units up, and in two columns, btnX
		// and btnSecX.
		int infoHeight = layoutHeight[selePanelIndex] - (60 * ViewDraw.SCREEN_WIDTH / 320);
		int btnX = ViewDraw.SCREEN_WIDTH - (90 * ViewDraw.SCREEN_WIDTH / 320);
		
		// The second column is 45 units right of the first, which leaves room for the 40-unit-wide
		// buttons.
		int btnSecX = btnX + (45 * ViewDraw.SCREEN_WIDTH / 320);
		if (!selectItem.isStackable() && !selectItem.isIdentified()&&!selectItem.isEquip()) {
			Button identifyBtn=new Button(context);
			identifyBtn.setBackgroundResource(R.drawable.icon_show2);
			identifyBtn.setId(20013);
			identifyBtn.setOnClickListener(equipViewOnClickListener);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so this size is in raw pixels.
			identifyBtn.setTextSize(0, Common.TEXT_SIZE_14);
			params= new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnSecX,infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320));
			layout[selePanelIndex].addView(identifyBtn,params);
			BorderTextView identifyText=new BorderTextView(context,3,0x000000,0xffffff);
			identifyText.setText(Common.getText(R.string.IDENTIFY)+"");
			identifyText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			// Label y is the row y plus btnGap minus 10 units, which puts the text over the lower
			// part of the 38-unit-high button.
			params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,btnSecX+2*ViewDraw.SCREEN_WIDTH/320+4*ViewDraw.SCREEN_WIDTH/320, infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
			layout[selePanelIndex].addView(identifyText,params);
		}
		if (selectItem.isAttachable()) {
			Button inlayBtn=new Button(context);
		    StateListDrawable buttonbg = new StateListDrawable();
			// The pressed state must be added before the plain enabled state. The first matching
			// set wins, and ENABLED_STATE_SET also matches a pressed button.
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_mosaic2));
			buttonbg .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_mosaic));
			inlayBtn.setBackgroundDrawable(buttonbg);
			inlayBtn.setId(20005);
			inlayBtn.setOnClickListener(equipViewOnClickListener);
			params= new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320));
			layout[selePanelIndex].addView(inlayBtn, params);
			BorderTextView inlayText=new BorderTextView(context,3,0x000000,0xffffff);
			inlayText.setText(Common.getText(R.string.ATTACH)+"");
			inlayText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			// The label also sends clicks to the shared listener, but it has no id of its own.
			inlayText.setOnClickListener(equipViewOnClickListener);
			params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*9/320+btnX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
			layout[selePanelIndex].addView(inlayText,params);
			
		}
		if (selectItem.isBindable() && !selectItem.isBinded()) {
			Button bindBtn=new Button(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_binding2));
			buttonbg .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_binding));
			bindBtn.setBackgroundDrawable(buttonbg);
			// Bind has its own handler instead of the shared listener and is given no id.
			bindBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onClick4BindBtn(view);
				}
			});
			params= new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnSecX,
					infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320));
			layout[selePanelIndex].addView(bindBtn, params);
			BorderTextView bindText=new BorderTextView(context,3,0x000000,0xffffff);
			bindText.setText(Common.getText(R.string.BIND)+"");
			bindText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*9/320+btnSecX, infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
			layout[selePanelIndex].addView(bindText,params);
		}
		// Unequip is always added, in the lower row of the first column.
		Button unButton=new Button(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_remove2));
		buttonbg .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_remove));
		unButton.setBackgroundDrawable(buttonbg);
		unButton.setId(20014);
		unButton.setOnClickListener(equipViewOnClickListener);
		params= new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnX,
				infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320));
		layout[selePanelIndex].addView(unButton, params);
		BorderTextView unText=new BorderTextView(context,3,0x000000,0xffffff);
		unText.setText(Common.getText(R.string.UNEQUIP)+"");
		unText.setTextSize(Common.PAINT_TEXT_SIZE_10);
		// infoHeight + btnGap - 45 units gives the same y as the other lower-row labels. At 320
		// that is infoHeight - 7.
		params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*10/320+btnX, infoHeight+btnGap - (ViewDraw.SCREEN_WIDTH * 45 / 320));
		layout[selePanelIndex].addView(unText,params);
		if (selectItem.isEquipItem()&&!selectItem.isTimeItem()
				&& selectItem.isCanInjectItem()) {
			{
				Button gopylonBtn=new Button(context);
				StateListDrawable buttonbg1 = new StateListDrawable();
				buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_younengchongneng2));
				buttonbg1 .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_younengchongneng));
				gopylonBtn.setBackgroundDrawable(buttonbg1);
				gopylonBtn.setId(20016);
				gopylonBtn.setOnClickListener(equipViewOnClickListener);
				gopylonBtn.setPadding(0, 0, 0, 0);
				params= new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 41 / 320,
						btnSecX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320));
				layout[selePanelIndex].addView(gopylonBtn, params);
				BorderTextView gopylonText=new BorderTextView(context,3,0x000000,0xffffff);
				gopylonText.setText(Common.getText(R.string.GO_PSI)+"");
				gopylonText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,2*ViewDraw.SCREEN_WIDTH/320+btnSecX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
				layout[selePanelIndex].addView(gopylonText,params);
			}	
		}
		initItemInfoView(msg, ViewDraw.SCREEN_WIDTH, infoHeight);
		
		//下面一块是教程会显示的东西
		if(World.isTutorialDoing())
		{
			ImageView guildview=new ImageView(context);
			guildview.setId(22222);
			guildview.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// Checked again at click time because the tutorial may have ended after this
					// view was built.
					if(World.isTutorialDoing())
					{
						World.closeGuildDialogLayer();
					}
				}
			});
			params=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 200 / 320,ViewDraw.SCREEN_WIDTH * 20 / 320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*85/320);
			layout[selePanelIndex].addView(guildview,params);
		}
	}
}
