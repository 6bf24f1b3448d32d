/*
 * Builds an item-detail popup on top of a supplied ViewGroup: a translucent full background, an
 * info panel and a close button are added as absolutely placed children, and the close button
 * removes all three. One shared instance comes from getInstance, and onClick4ShowItemInfoView then
 * fills the panel with a header row, a separator and a scrolling HTML description. Equipment and
 * pet items get a rendered sprite preview in the header; other items get only an icon and a
 * scrolling name. Every size and offset is a design value on a 320-unit-wide layout, scaled by
 * ViewDraw.SCREEN_WIDTH / 320.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.HashMap;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class PublicView extends View {

	private Context context;
	/**
	 * Shared instance held in a static field and created on the first getInstance call.
	 */
	private static PublicView puView = null;
	/**
	 * Replaced with a new map on every onClick4ShowItemInfoView call, so it holds at most the
	 * preview bitmap of the item being shown, keyed by item.id.
	 */
	public HashMap<Integer, Bitmap> itemMap;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	ImageView itembackground = null;
	LinearLayout linearLayoutItemInfo = null;
	ImageView cancelbtn = null;
	/**
	 * Reused for each absolutely placed child; the x and y it carries only take effect if
	 * viewGroup lays out children as an AbsoluteLayout.
	 */
	AbsoluteLayout.LayoutParams params = null;
	ViewGroup viewGroup = null;
	
	private PublicView(Context context,ViewGroup viewgroup) {
		super(context);
		this.context = context;
		viewGroup = viewgroup;
		
	}
	
	/**
	 * Only the first call constructs the instance; later calls return it and ignore their own
	 * context and viewgroup, so popups always attach to the first container passed.
	 */
	public static PublicView getInstance(Context context,ViewGroup viewgroup) {
		if (puView == null) {
			puView = new PublicView(context,viewgroup);
		}
		return puView;
	}
	
	/**
	 * Adds a new background, panel and close button to viewGroup on each call and stores them in
	 * the fields; with a null item only itemMap is reset and nothing is added. The close handler
	 * reads the fields when clicked, so it removes whichever views the latest call stored.
	 */
	public void onClick4ShowItemInfoView(View view, Item item) {
		// Top bar height used to push the close button down, e.g. SCREEN_WIDTH 640 gives
		// 640*44/320 = 88 px.
		int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44	/ 320;
		itemMap = new HashMap<Integer, Bitmap>();
		if(item!=null){
			//大背景
			itembackground = new ImageView(context);
			itembackground.setImageResource(R.drawable.bg);
			itembackground.setAlpha(160);
			// 380x570 design units at the top-left corner; 380 is wider than the 320 baseline, so
			// the image spans the full screen width.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380
					/ 320, ViewDraw.SCREEN_WIDTH
					* 570 / 320, 0, ViewDraw.SCREEN_WIDTH
					* 0	/ 320);
			// 拦截点击，防止穿透到下层
			itembackground.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
				}
			});
			viewGroup.addView(itembackground,params);
			
			//小背景
			linearLayoutItemInfo = new LinearLayout(MainView.mainContext);
			linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
			// Raw pixel offsets, added after scaling and not multiplied by SCREEN_WIDTH / 320.
			int xShaft=20;
			int yShaft=40;
			int height = ViewDraw.SCREEN_WIDTH*274/320;
			linearLayoutItemInfo.setBackgroundResource(R.drawable.ipad_bg_38);
			// Panel is 269 by 274 design units. At SCREEN_WIDTH 640, x = 640 - 548 - 20 = 72 and y
			// = 156 + 40 = 196.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 269
					/ 320,height,
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*274/320 - xShaft, ViewDraw.SCREEN_WIDTH
							* 78 / 320 + yShaft);
			linearLayoutItemInfo.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
				}
			});
			viewGroup.addView(linearLayoutItemInfo,params);
			
			//关闭按钮
			cancelbtn = new ImageView(context);
			StateListDrawable buttonbg = new StateListDrawable();
			// Pressed is registered before the plain enabled state because StateListDrawable uses
			// the first matching state set; in the other order, the pressed image would never
			// show.
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, viewGroup.getResources()
					.getDrawable(R.drawable.icon_bg_30_2));
			buttonbg.addState(View.ENABLED_STATE_SET, viewGroup.getResources()
					.getDrawable(R.drawable.icon_bg_30_1));
			cancelbtn.setBackgroundDrawable(buttonbg);
			cancelbtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					viewGroup.removeView(linearLayoutItemInfo);
					viewGroup.removeView(itembackground);
					viewGroup.removeView(cancelbtn);
				}
			});
			// 28x28 design units near the panel's top-right corner. At SCREEN_WIDTH 640, x = 640 -
			// 76 - 20 = 544 and y = 74 + 88 + 20 + 20 = 202, which places it below the top bar.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28
					/ 320, ViewDraw.SCREEN_WIDTH
					* 28 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*38/320 - xShaft, ViewDraw.SCREEN_WIDTH
							* 37 / 320+TOP_BAR_VIEW_HEIGHT + yShaft);
			viewGroup.addView(cancelbtn,params);
			
			if (item.isEquipItem()) {
				// Renders the player's preview sprite with this item applied into a 125x168
				// design-unit bitmap.
				previewSprite = World.refreshReviewSprite(World.myPlayer, previewSprite, item);
				playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
				itemMap.put(item.id, playerMap);
			
			}else if(item.isPetItem()){
				// The pet's icon value packs two bytes: the low byte is the sprite id and the next
				// byte is the colour. For example, 0x0305 gives icon 5 and colour 3. The byte cast
				// makes values above 127 negative.
				byte icon = (byte)(item.icon & 0x00ff);
				byte color = (byte)((item.icon >> 8) & 0x00ff);
				previewSprite = GameSprite.createPetSpriteByID(icon, color,false);
				playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
				itemMap.put(item.id, playerMap);
			}

			LinearLayout linearLayouttop = new LinearLayout(context);
			linearLayouttop.setOrientation(LinearLayout.HORIZONTAL);	
			// Plain items get a single 50-unit-high header: an icon box with the item's icon at
			// 32x32 and a red scrolling name showing "name x quantity".
			if (!item.isEquipItem() && !item.isPetItem()) {//非装备、非宠物
				{
					LinearLayout linearLayoutitembg = new LinearLayout(context);
					linearLayoutitembg.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 250/ 320,
							ViewDraw.SCREEN_WIDTH * 96/ 320);
					linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH* 0/ 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
					linearLayouttop.addView(linearLayoutitembg,linearLayoutParams);
					
					   IconImageView_MMO2 iconImageView=new IconImageView_MMO2(context,item.quantity,false,false);
					   // The icon drawable is picked from both bagIcon and grade, so items with
					   // the same icon but a different grade can show different art.
					   int iconRid = Common.returnItemIamgeID(item.bagIcon, item.grade);
					   iconImageView.setBackgroundResource(iconRid);
					   LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 32/ 320,
								ViewDraw.SCREEN_WIDTH * 32/ 320);
					   linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH* 20/ 320,
								ViewDraw.SCREEN_WIDTH * 10/ 320, 0, 0);
					   linearLayoutitembg.addView(iconImageView,linearLayoutParams1);
					   
					   String text= item.name+"x"+item.quantity;
					   AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
						titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_16);
						titleTextView_s.setTextColor(Color.RED);
						titleTextView_s.setSingleLine();
						titleTextView_s.setFocusable(true);
						titleTextView_s.setText(text);
						titleTextView_s.setSpeed(2f);
						titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 60 / 320);
						titleTextView_s.startScroll();
						       
						linearLayoutParams = new LinearLayout.LayoutParams(
									ViewDraw.SCREEN_WIDTH * 160/ 320,
									ViewDraw.SCREEN_WIDTH * 35/ 320);
							linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH* 10/ 320,
										ViewDraw.SCREEN_WIDTH * 12/ 320, ViewDraw.SCREEN_WIDTH * 0/ 320, 0);
						linearLayoutitembg.addView(titleTextView_s,linearLayoutParams);
						
						linearLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								ViewDraw.SCREEN_WIDTH * 50/ 320);
						linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH* 20/ 320,
								ViewDraw.SCREEN_WIDTH * 15/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, 0);
						// The header row is attached to the panel only here and in the
						// equipment/pet branch, before the separator, so it stays at the top of
						// the vertical panel.
						linearLayoutItemInfo.addView(linearLayouttop,linearLayoutParams);
					
				}
			}else{//装备或宠物
				// Both equipment and pet items were put into itemMap above, so the key is present
				// here; the stored bitmap may still be null, in which case only the info box is
				// shown.
				if(!itemMap.isEmpty()&&itemMap.containsKey(item.id)){
					playerMap = itemMap.get(item.id);
					if(playerMap!=null){
						ImageView playerView = new ImageView(MainView.mainContext);
						playerView.setImageBitmap(playerMap);
						int bitmapWidth = playerMap.getWidth()*ViewDraw.SCREEN_WIDTH/320;
						int bitmapHeight = playerMap.getHeight()*ViewDraw.SCREEN_WIDTH/320;
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*125/320,
								ViewDraw.SCREEN_WIDTH*125/320);
						// A negative left margin pulls the 125-unit preview to the left, and the
						// info box's -40 margin below then overlaps it by 40 design units.
						linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*-20/320, ViewDraw.SCREEN_WIDTH*0/320, 0, 0);
						linearLayouttop.addView(playerView,linearLayoutParams);
					}				
					{
						LinearLayout linearLayoutitembg = new LinearLayout(context);
						linearLayoutitembg.setOrientation(LinearLayout.VERTICAL);
						linearLayoutitembg.setBackgroundResource(R.drawable.bg_31);
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 125/ 320,
								ViewDraw.SCREEN_WIDTH * 96/ 320);
						linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH* -40/ 320,
								ViewDraw.SCREEN_WIDTH * 0/ 320, 0, 0);
						linearLayouttop.addView(linearLayoutitembg,linearLayoutParams);
						
						   // Same icon and name as the plain branch, but inside a vertical box
						   // with its own background, shifted right by 65 units to clear the
						   // overlap.
						   IconImageView_MMO2 iconImageView=new IconImageView_MMO2(context,item.quantity,false,false);
						   int iconRid = Common.returnItemIamgeID(item.bagIcon, item.grade);
						   iconImageView.setBackgroundResource(iconRid);
						   LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
									ViewDraw.SCREEN_WIDTH * 32/ 320,
									ViewDraw.SCREEN_WIDTH * 32/ 320);
						   linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH* 65/ 320,
									ViewDraw.SCREEN_WIDTH * 10/ 320, 0, 0);
						   linearLayoutitembg.addView(iconImageView,linearLayoutParams1);
						   
						   AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
							titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_16);
							titleTextView_s.setTextColor(Color.RED);
							titleTextView_s.setSingleLine();
							titleTextView_s.setFocusable(true);
							titleTextView_s.setText(item.name+"x"+item.quantity);
							titleTextView_s.setSpeed(0.8f);
							titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
							titleTextView_s.startScroll();
							   
							linearLayoutParams = new LinearLayout.LayoutParams(
										ViewDraw.SCREEN_WIDTH * 100/ 320,
										ViewDraw.SCREEN_WIDTH * 35/ 320);
							linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH* 40/ 320,
									ViewDraw.SCREEN_WIDTH * 10/ 320, ViewDraw.SCREEN_WIDTH * 0/ 320, 0);
							linearLayoutitembg.addView(titleTextView_s,linearLayoutParams);
							
							linearLayoutParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									ViewDraw.SCREEN_WIDTH * 100/ 320);
							linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH* 20/ 320,
									ViewDraw.SCREEN_WIDTH * 15/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, 0);
							// This header is 100 design units high, twice the plain-item header,
							// to make room for the sprite preview.
							linearLayoutItemInfo.addView(linearLayouttop,linearLayoutParams);
					}
				}  	
			}
						
			ImageView imageViewSeparator = new ImageView(MainActivity.mainContext);
			imageViewSeparator.setBackgroundResource(R.drawable.nine_separator_2);
			// Thin separator 5 design units high, with 20-unit side margins that match the header
			// row.
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 5/ 320);
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 20/ 320,
					ViewDraw.SCREEN_WIDTH * 1/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, 0);
			   linearLayoutItemInfo.addView(imageViewSeparator, linearLayoutParams);
			
			ScrollView scrollViewInfo = new ScrollView(MainActivity.mainContext);
			scrollViewInfo.setVerticalScrollBarEnabled(false);
			scrollViewInfo.setHorizontalScrollBarEnabled(false);
			// The scroll view fills the remaining panel height, with 20-unit margins on the left,
			// right and bottom, so long descriptions scroll inside the panel.
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 20/ 320,
					0, ViewDraw.SCREEN_WIDTH * 20/ 320,ViewDraw.SCREEN_WIDTH * 20/ 320 );
			linearLayoutItemInfo.addView(scrollViewInfo, linearLayoutParams1);
			
			TextView textViewInfo = new TextView(MainActivity.mainContext);
			// The description passes through Common.returnColorString before Html.fromHtml, so any
			// markup it produces shows as styled text over the black base colour.
			textViewInfo.setText(Html.fromHtml(Common.returnColorString(item.getDesc())));
			textViewInfo.setTextColor(Color.BLACK);
			textViewInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			scrollViewInfo.addView(textViewInfo);
		}	
		
		
}
}
