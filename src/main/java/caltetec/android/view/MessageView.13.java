package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.List;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut{
	/**
	 * Value pair stored as the tag of the reward button, so the click handler can read which day
	 * was pressed and what state it was in.
	 */
	class DayStatus
	{
		public int day;
		public int status;
		public DayStatus(int day,int status)
		{
			this.day=day;
			this.status=status;
		}
	}
	private List<BorderTextView> borderTextList;
	private RelativeLayout log_titel;
	private ImageView log_top_btn;
	private LinearLayout oneItem;
	private LinearLayout twoItem;
	private LinearLayout threeItem;
	private LinearLayout fourItem;
	private ImageView oneIcon;
	private ImageView twoIcon;
	private ImageView threeIcon;
	private ImageView fourIcon;
	private LinearLayout oneQuan;
	private LinearLayout twoQuan;
	private LinearLayout threeQuan;
	private LinearLayout fourQuan;
	MessageViewOnClickListener messageViewOnClickListener;
	
	LinearLayout centerLayout;
	ViewGroup.LayoutParams groParams;

	/**
	 * Builds one day's login-reward row and appends it to linearLayout. Sizes are scaled from a
	 * 320x480 reference, so on a 640-wide screen a width of 240/320 gives 480 px. borderTextList
	 * must already be non-null, because the button label is added to it.
	 */
	private void initLoginrRewardItemUi(Context context,
			LinearLayout linearLayout, Mail mail, Item item, String itemName, int itemNum, byte status, int day) {
		String desc = "";
		LayoutInflater inflaterHot = LayoutInflater.from(context);
		View layoutView = inflaterHot.inflate(R.layout.login_reward_list_item, null);
		centerLayout = (LinearLayout)layoutView.findViewById(R.id.log_centerLayout);
		groParams = centerLayout.getLayoutParams(); 
		centerLayout.setPadding((ViewDraw.SCREEN_WIDTH*20/320), (ViewDraw.SCREEN_HEIGHT*20/480), (ViewDraw.SCREEN_WIDTH*20/320), (ViewDraw.SCREEN_HEIGHT*0/480));

		log_titel =(RelativeLayout)layoutView.findViewById(R.id.log_titel);
		groParams = log_titel.getLayoutParams(); 
		groParams.width = ViewDraw.SCREEN_WIDTH*240/320;
		groParams.height = ViewDraw.SCREEN_HEIGHT*25/480;
		
		log_top_btn =(ImageView)layoutView.findViewById(R.id.log_top_btn);
		groParams = log_top_btn.getLayoutParams(); 
		groParams.width = ViewDraw.SCREEN_WIDTH*70/320;
		groParams.height = ViewDraw.SCREEN_HEIGHT*25/480;

//****************(status为0表示领取完，1表示可领取，2表示未到领取)****************//		
		BorderTextView textViewText=new BorderTextView(context, 3, 0, 0xffffff);
		textViewText.setText(Common.getText(R.string.WITCH_DAY,day));
		textViewText.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*105/320, ViewDraw.SCREEN_HEIGHT*18/480);
		parms.leftMargin=ViewDraw.SCREEN_WIDTH*30/320;
		parms.topMargin=ViewDraw.SCREEN_HEIGHT*3/480;
		log_titel.addView(textViewText, parms);
		String strBtnTxt="";
		// The byte status widens to int here. 0 means already claimed, 1 means claimable and 2
		// means not yet due.
		DayStatus dayStatus = new DayStatus(day,status);
		// 5111: id handled by messageViewOnClickListener to claim the day's reward
		switch (status) {
		// Every known status gives the button the same id, tag and listener; only the background
		// and label differ. Any other status leaves the button with no listener and an empty
		// label.
		case 0:
			log_top_btn.setBackgroundResource(R.drawable.but_25_1);/*背景  已领取*/
			log_top_btn.setId(5111);
			log_top_btn.setTag(dayStatus);
			log_top_btn.setOnClickListener(messageViewOnClickListener);
			strBtnTxt=Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET);
			break;
		case 1:
			log_top_btn.setBackgroundResource(R.drawable.but_26_1);/*背景   领取*/
			log_top_btn.setId(5111);
			log_top_btn.setTag(dayStatus);
			log_top_btn.setOnClickListener(messageViewOnClickListener);
			strBtnTxt=Common.getText(R.string.DAILY_MISSION_REWARD_GET);
			break;
		case 2:
			log_top_btn.setBackgroundResource(R.drawable.but_27_1);/*背景   未到领取时间*/
			log_top_btn.setId(5111);
			log_top_btn.setTag(dayStatus);
			log_top_btn.setOnClickListener(messageViewOnClickListener);
			strBtnTxt=Common.getText(R.string.DAILY_MISSION_READ_REWARD_WILL_GET);
			break;

		default:
			break;
		}
		BorderTextView btnTxt=new BorderTextView(context, 3, 0, 0xffffff);
		btnTxt.setText(strBtnTxt);
		btnTxt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// The height scales screen height by 11/320, so a 480-high screen gives 16 px.
		RelativeLayout.LayoutParams parms1=new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_HEIGHT*11/320);
		parms1.rightMargin=ViewDraw.SCREEN_WIDTH*15/320;
		parms1.topMargin=ViewDraw.SCREEN_WIDTH*3/320;
		parms1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		log_titel.addView(btnTxt, parms1);
		borderTextList.add(btnTxt);
		
		oneItem = (LinearLayout)layoutView.findViewById(R.id.log_itemOne);
		oneIcon =(ImageView)layoutView.findViewById(R.id.log_itemOne_img);
		groParams = oneIcon.getLayoutParams(); 
		groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
		groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;

		twoItem = (LinearLayout)layoutView.findViewById(R.id.log_itemTwo);
		threeItem = (LinearLayout)layoutView.findViewById(R.id.log_itemThree);
		fourItem = (LinearLayout)layoutView.findViewById(R.id.log_itemFour);
		
		// INVISIBLE rather than GONE, so unused slots still hold their space and the shown slots
		// keep their positions.
		twoItem.setVisibility(View.INVISIBLE);
		threeItem.setVisibility(View.INVISIBLE);
		fourItem.setVisibility(View.INVISIBLE);
		
		ItemShowViewOnClickListener onClickListener = new ItemShowViewOnClickListener();
		LinearLayout.LayoutParams params;
		// This single LayoutParams object is shared by every quantity label in the row, so
		// changing it for one label changes them all.
		params = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT*12/480);
		params.setMargins(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*1/480, 0, 0);
		
		// When any money is attached, slot one shows money and the items move to slots two to
		// four. With no money, the items fill slots one to three and slot four stays hidden.
		if(mail.attachMoney1 > 0||mail.attachMoney2 > 0||mail.attachMoney3 > 0){
			int imgId;
			// Only the first positive currency is shown, checked in the order 1, 2, 3. With
			// attachMoney1 = 0 and attachMoney2 = 50, the row shows 50 with the M2 text and the
			// silver icon, and attachMoney3 is ignored.
			if(mail.attachMoney1 > 0)
			{ 
				desc = mail.attachMoney1 + Common.getText(R.string.DAILY_MISSION_M1);
				imgId=R.drawable.icon_gold_kr;
			}else if(mail.attachMoney2 > 0)
			{
				desc = mail.attachMoney2 + Common.getText(R.string.DAILY_MISSION_M2);
				imgId=R.drawable.icon_silver_kr;
			}else
			{
				desc = mail.attachMoney3 + Common.getText(R.string.DAILY_MISSION_M3);
				imgId=R.drawable.icon_copper_kr;
			}
			addAutoScrollTextView(context, desc, oneItem);
			oneIcon.setBackgroundResource(imgId);
			if(mail.newItem!=null){
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem);
				twoItem.setOnClickListener(onClickListener);
				twoIcon =(ImageView)layoutView.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				twoQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItemNum);
				twoQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				twoIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem.name, twoItem);
			}
			if(mail.newItem2!=null){
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem2);
				threeItem.setOnClickListener(onClickListener);
				threeIcon =(ImageView)layoutView.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				threeQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemThree_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				Common.debug(mail.newItem2.quantity+"");
				onetxt.setText("X"+(int)mail.newItem2Num);
				threeQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				threeIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem2.name, threeItem);
			}
			if(mail.newItem3!=null){
				fourItem.setVisibility(View.VISIBLE);
				fourItem.setTag(mail.newItem3);
				fourItem.setOnClickListener(onClickListener);
				fourIcon =(ImageView)layoutView.findViewById(R.id.log_itemFour_img);
				groParams = fourIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				fourQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemFour_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItem3Num);
				fourQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				fourIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem3.name, fourItem);
			}
		}else{
			// Slot one stays visible even when there is no money and no newItem. It then shows
			// only its layout default, with no text and no click handling.
			if(mail.newItem!=null){
				oneItem.setOnClickListener(onClickListener);
				oneItem.setTag(mail.newItem);
				oneQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemOne_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItemNum);
				oneQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				oneIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem.name, oneItem);
				
			}
			if(mail.newItem2!=null){
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem2);
				twoItem.setOnClickListener(onClickListener);
				twoIcon =(ImageView)layoutView.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				twoQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItem2Num);
				twoQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				twoIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem2.name, twoItem);
			}
			if(mail.newItem3!=null){
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem3);
				threeItem.setOnClickListener(onClickListener);
				threeIcon =(ImageView)layoutView.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				threeQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemThree_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItem3Num);
				threeQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				threeIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem3.name, threeItem);
				
			}
		}

		

		// The bitmap is decoded again for every row this method builds.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.window_2_2);
		centerLayout.setBackgroundDrawable(new BitmapDrawable(createRepeater((ViewDraw.SCREEN_HALF_HEIGHT*88/320), bitmap)));
		
		linearLayout.addView(layoutView);
	}
	
	/**
	 * A null desc adds nothing. Text longer than 8 characters gets a scrolling single-line view so
	 * it fits the 50/320-wide cell. Text of 8 characters or fewer gets a plain TextView.
	 */
	private void addAutoScrollTextView(Context context, String desc,
			LinearLayout itemLayout) {
		if(desc!=null){
		   
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320,ViewDraw.SCREEN_HEIGHT*22/480);
			if(desc.length()>8){
				AutoScrollTextView descTxt;
				descTxt = (AutoScrollTextView) new AutoScrollTextView(context);			
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so TEXT_SIZE_10 is read as raw pixels, not
				// sp.
				descTxt.setTextSize(0, Common.TEXT_SIZE_10);
				descTxt.setTextColor(Color.BLACK);
				descTxt.setSingleLine();	
				descTxt.setFocusable(true);	//获得焦点		
				descTxt.setText(desc);	
				descTxt.setSpeed(0.8f);
				// On a 320-wide screen this passes 2, and on a 640-wide screen it passes 4.
				descTxt.init(ViewDraw.SCREEN_WIDTH*2/320);
				descTxt.startScroll();	
				itemLayout.addView(descTxt, params);
			}else{
				TextView descTxt=new TextView(context);
				descTxt.setTextSize(0, Common.TEXT_SIZE_10);
				descTxt.setTextColor(Color.BLACK);
				descTxt.setText(desc);
				itemLayout.addView(descTxt,params);
			}
			
		}		
	}
	
	/**
	 * Shared by all reward slots. It opens the info view only for views whose tag is an Item.
	 * Views with no tag or another tag type are ignored.
	 */
	class ItemShowViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			System.out.println("点击查看每个item信息");
			if(view==null){
				return;
			}
			Object object = view.getTag();
			if(object!=null&&(object instanceof Item)){
				onClick4ShowItemInfoView(view, (Item) object);
			} 
		}
		
	}
	
	/**
	 * Starts the scale at once and replaces any animation already running on the view. fillAfter
	 * is left at its default of false, so the view goes back to its normal size after duration ms.
	 * The pivot types are Animation constants such as RELATIVE_TO_SELF.
	 */
	public static void addScaleAnimation(final View view, final float fromX, final float toX,
			final float fromY, final float toY,final int pivotXtype,final float pivotXValue,
			final int pivotYtype,final float pivotYValue,final long duration)
	{
		Animation scaleAnimation=new ScaleAnimation(fromX,toX,fromY, toY, pivotXtype, pivotXValue,
				pivotYtype, pivotYValue);
		scaleAnimation.setDuration(duration);
		view.startAnimation(scaleAnimation);
	}
	
}
