package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

/**
 * Builds item and equipment text views inside a scrolling layout.
 */
public class MessageView extends MMO2LayOut{
	TextView_MMO2 contentText;
	TextView contentText2link;

	Item item;
	
	
	/**
	 * Lists equipment in a scroll view. Each item stacks an icon, its name, then its effect or
	 * requirement text. An empty list leaves the scroll view with an empty column, and a null list
	 * fails on size().
	 */
	void initEquipTextView(Context context, LinearLayout contentLinearLayout,Vector<Item> itemlist){
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentLinearLayout.addView(scrollView, scrollViewParams);
		//内容父容器
		LinearLayout contentLinearLayout2 = new LinearLayout(context);
		contentLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes only one direct child, so every row goes into this column.
		scrollView.addView(contentLinearLayout2);
		
		if (itemlist.size()>0) {
			//仅有一件装备
			if (itemlist.size()==1) {
				Item item = itemlist.get(0);
				
				IconImageView_MMO2 itemIconImg = new IconImageView_MMO2(context, 1, true,false);
				int iconid = Common.returnItemIamgeID(item.bagIcon,item.grade);
				itemIconImg.setBackgroundResource(iconid);
				int mWidth = ViewDraw.SCREEN_HALF_WIDTH-(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2-ViewDraw.SCREEN_WIDTH*32/320;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320);
				params.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
				contentLinearLayout2.addView(itemIconImg, params);
				
				TextView_MMO2 itamnameText = new TextView_MMO2(context);
				itamnameText.setTextColor(ViewDraw.getARGB(0x000096ff));//文字颜色
				itamnameText.setText(item.name);
				itamnameText.setTextSize(Common.TEXT_SIZE_16);
				// Reassigning the variable does not affect the scroll view, which keeps the params
				// object it was added with.
				scrollViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				// The negative top margin pulls the name up beside the icon. At width 320 the icon
				// ends at 30+32=62, and 62-30=32, so the name starts 2px below the icon's top. The
				// left margin of 70 clears the icon's right edge at 15+32=47.
				scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*-30/320, 0, 0);
				contentLinearLayout2.addView(itamnameText, scrollViewParams);
				
				String contenttext = "";
				// Powers 106 and 99 never produce an effect line; 99 is handled by the requirement
				// block below.
				if(item.power1>0&&item.power1!=106&&item.power1!=99){
					contenttext = "\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power1, item.powerValue1)+"\n";
				}
				if(item.power2>0&&item.power2!=106&&item.power2!=99){
					contenttext = contenttext+"\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power2, item.powerValue2)+"\n";
				}
				if(item.bindPower1>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower1,item.bindPowerValue1)+"\n";
				}
				if(item.bindPower2>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower2,item.bindPowerValue2)+"\n";
				}
				if(item.itemSet>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.ITEM_SET)+":"+Skill.getPowerDesc(item.itemSetPower, item.itemSetPowerValue)+"\n";
				}
				//power 99 replaces the text with the attribute requirements
				if((item.power1==99||item.power2==99)){
					contenttext =	"\n"+ Common.getAttrStr(4) +":"+item.reqStr+"\n"
					+Common.getAttrStr(5)+":"+item.reqCon+"\n"
					+Common.getAttrStr(9)+":"+item.reqDex+"\n"
					+Common.getAttrStr(8)+":"+item.reqAgi+"\n"
					+Common.getAttrStr(7)+":"+item.reqWil+"\n"
					+Common.getAttrStr(6)+":"+item.reqIlt+"\n";
					
				
					//基础
					if(item.atkMin>0&&item.atkMax>0){
						contenttext = contenttext+Common.getText(R.string.BASE)+Common.getText(R.string.ATTACK_POWER)+":"+item.atkMin+"-"+item.atkMax;
					}
				}
				// This local shadows the field of the same name, so the field is left unchanged.
				TextView_MMO2 contentText = new TextView_MMO2(context);
				contentText.setTextColor(ViewDraw.getARGB(0x00ffc308));//文字颜色
				contentText.setText(contenttext);
				contentText.setTextSize(Common.TEXT_SIZE_16);
				scrollViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*18/320,0, 0, 0);
				contentLinearLayout2.addView(contentText, scrollViewParams);
			}else {
				// Each item repeats the single-item layout, so changes to one branch must be
				// mirrored in the other.
				for (int i = 0 ;i<itemlist.size();i++) {
					Item item = itemlist.get(i);
					IconImageView_MMO2 itemIconImg = new IconImageView_MMO2(context, 1, true,false);
					int iconid = Common.returnItemIamgeID(item.bagIcon,item.grade);
					itemIconImg.setBackgroundResource(iconid);
					int mWidth = ViewDraw.SCREEN_HALF_WIDTH-(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2-ViewDraw.SCREEN_WIDTH*32/320;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320);
					params.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
					contentLinearLayout2.addView(itemIconImg, params);
					
					TextView_MMO2 itamnameText = new TextView_MMO2(context);
					itamnameText.setTextColor(ViewDraw.getARGB(0x000096ff));//文字颜色
					String text = item.name;
					itamnameText.setText(text);
					itamnameText.setTextSize(Common.TEXT_SIZE_16);
					scrollViewParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*-30/320, 0, 0);
					contentLinearLayout2.addView(itamnameText, scrollViewParams);

					String contenttext = "";
				if(item.power1>0&&item.power1!=106&&item.power1!=99){
					contenttext = "\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power1, item.powerValue1)+"\n";
				}
				if(item.power2>0&&item.power2!=106&&item.power2!=99){
					contenttext = contenttext+"\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power2, item.powerValue2)+"\n";
				}
				if(item.bindPower1>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower1,item.bindPowerValue1)+"\n";
				}
				if(item.bindPower2>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower2,item.bindPowerValue2)+"\n";
				}
				if(item.itemSet>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.ITEM_SET)+":"+Skill.getPowerDesc(item.itemSetPower, item.itemSetPowerValue)+"\n";
				}
					//power 99 replaces the text with the attribute requirements
					if((item.power1==99||item.power2==99)){
						contenttext =	"\n"+ Common.getAttrStr(4) +":"+item.reqStr+"\n"
						+Common.getAttrStr(5)+":"+item.reqCon+"\n"
						+Common.getAttrStr(9)+":"+item.reqDex+"\n"
						+Common.getAttrStr(8)+":"+item.reqAgi+"\n"
						+Common.getAttrStr(7)+":"+item.reqWil+"\n"
						+Common.getAttrStr(6)+":"+item.reqIlt+"\n";
						//基础
						if(item.atkMin>0&&item.atkMax>0){
							contenttext = contenttext+Common.getText(R.string.BASE)+Common.getText(R.string.ATTACK_POWER)+":"+item.atkMin+"-"+item.atkMax;
						}
					
					}
					TextView_MMO2 contentText = new TextView_MMO2(context);
					contentText.setTextColor(ViewDraw.getARGB(0x00ffc308));//文字颜色
					contentText.setText(contenttext);
					contentText.setTextSize(Common.TEXT_SIZE_16);
					scrollViewParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*18/320,0, 0, 0);
					contentLinearLayout2.addView(contentText, scrollViewParams);
				}
			}
		}
	}

	/**
	 * Adds the description text and, if an item is given, its icon and name with the count.
	 */
	void initContentTextView(Context context, LinearLayout contentLinearLayout,Item item,int itemcount,boolean ishavelink){
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setBackgroundResource(R.drawable.bg_daily_2);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentLinearLayout.addView(scrollView, scrollViewParams);

		//内容父容器
		LinearLayout contentLinearLayout2 = new LinearLayout(context);
		contentLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLinearLayout2);

		//描述
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*4/320);
		if(ishavelink){
			// The chosen field must already be set and must not have a parent yet. Android rejects
			// adding a view that already has a parent, so each field can be placed only once.
			contentLinearLayout2.addView(contentText2link, params);
		}else{
			contentLinearLayout2.addView(contentText, params);
		}
		
		if(item!=null){
			IconImageView_MMO2 itemIconImg = new IconImageView_MMO2(context, itemcount, true,false);
			int iconid = Common.returnItemIamgeID(item.bagIcon,item.grade);
			itemIconImg.setBackgroundResource(iconid);
			int mWidth = ViewDraw.SCREEN_HALF_WIDTH-(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2-ViewDraw.SCREEN_WIDTH*32/320;
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320);
			params1.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			contentLinearLayout2.addView(itemIconImg, params1);
			// A count of 3 shows the name followed by "X3". The same count is also passed to the
			// icon constructor.
			String contenttext = item.name+"X"+itemcount;
			TextView_MMO2 contentText = new TextView_MMO2(context);
			contentText.setTextColor(ViewDraw.getARGB(0x00ffc308));//文字颜色
			contentText.setText(contenttext);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			// The description view keeps its earlier params; only later views use this new object.
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			// Same overlap as the equipment rows but with a 20 top margin. The icon ends at 52,
			// and 52-30 puts the text at 22, beside the icon.
			params.setMargins(ViewDraw.SCREEN_WIDTH*55/320,ViewDraw.SCREEN_WIDTH*-30/320, 0, 0);
			contentLinearLayout2.addView(contentText, params);
		}
	}

}
