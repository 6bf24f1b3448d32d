/*
 * Builds a full-screen panel for one nearby player from fixed-position views scaled to a
 * 320-pixel-wide design. The panel shows that player's sprite, equipped items and either a text
 * profile or, for type 205, a repair screen. The constructor records the target, draws the frame
 * and calls initUI. initUI places the equipment icons through initequip, then builds either the
 * repair controls or the profile text, plus, for type 54, a grid of action icons. Icon clicks go
 * through pressIconAction. Equipment clicks go to initRepairUI or open an item dialog. Child
 * dialogs report back through processLayoutAction, which dispatches on their layout type.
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
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as its own LayoutListener, so the item-info dialog (type 39) and the repair-all
 * confirmation (type 206) it opens report their result back to processLayoutAction here.
 */
public class NearbyPlayerInfoView extends MMO2LayOut implements
		LayoutListener {
	
	/**
	 * Player whose details are shown. When it is null, the constructor builds nothing and the
	 * panel stays empty.
	 */
	Player gTarget;
	/**
	 * Self-reference used inside the anonymous click listeners, where "this" would mean the
	 * listener rather than the panel. It is set only when a target exists.
	 */
	NearbyPlayerInfoView nearbyPlayerInfoView;
	private static final int PRCHAT = 0;//私聊
	private static final int BEFRE = 1;//關係
	private static final int SENDMAIL = 2;//發郵件
	private static final int CHECKPET = 3;//看寵物
	private static final int FARM = 4;//牧場
	private static final int LIST = 5;//仇人名單
	private static final int TRAN = 6;//交易
	private static final int OB = 7;//ob
	private static final int PK = 8;//pk
	private static final int EMPIRE = 9;//加國家
	private static final int INVI = 10;//invi
	private static final int JOIN = 11;//join
	private static final int GO_AWAY = 12;//go_away
	private static final int KICKOUT = 13;//kickout
	/**
	 * Number of action icons, each numbered 0 to 13 above. The same numbers index iconPos, iconRid
	 * and iconString, and serve as view ids, so the four must stay in step.
	 */
	private static final int ICON_NUM = 14;
	/**
	 * Pet id set when a pet item in the equipment grid is clicked. pressIconAction(CHECKPET) reads
	 * it back when MainView.isnearinfo is false. Because it is static, it is shared by every
	 * instance.
	 */
	public static int petid;
	
	/**
	 * Container inside the icon ScrollView that addIcon draws into. It exists only after initUI
	 * has run the type-54 branch, so addIcon must not be called before that.
	 */
	AbsoluteLayout iconLayout;
	Context context;
	private static final int EQUIP_NUM = 19;
	/**
	 * Top-left corner of each icon cell as {x, y}, on a grid of 100 by 31 design pixels scaled to
	 * the screen width. The static block computes it once at class load, so it uses the
	 * ViewDraw.SCREEN_WIDTH value at that moment.
	 */
	private static final int[][] iconPos;
	/**
	 * Three drawables per icon. Index 0 is drawn when the action is unavailable, index 1 when it
	 * is available and idle, and index 2 while it is pressed (see addIcon).
	 */
	private static final int[][] iconRid = { 
			{R.drawable.icon_prchat1,R.drawable.icon_prchat1,R.drawable.icon_prchat2},
			{R.drawable.icon_befre1,R.drawable.icon_befre1,R.drawable.icon_befre2},
			{R.drawable.icon_sendmail1,R.drawable.icon_sendmail1,R.drawable.icon_sendmail2},
			{R.drawable.icon_checkpet0,R.drawable.icon_checkpet1,R.drawable.icon_checkpet2},
			{R.drawable.icon_farm0,R.drawable.icon_farm1,R.drawable.icon_farm2},
			{R.drawable.icon_list1,R.drawable.icon_list1,R.drawable.icon_list2},
			{R.drawable.icon_tran0,R.drawable.icon_tran1,R.drawable.icon_tran2},
			{R.drawable.icon_watchingbat0,R.drawable.icon_watchingbat1,R.drawable.icon_watchingbat2},
			{R.drawable.icon_pk0,R.drawable.icon_pk1,R.drawable.icon_pk2},
			{R.drawable.icon_empire0,R.drawable.icon_empire1,R.drawable.icon_empire2},
			{R.drawable.icon_invi0,R.drawable.icon_invi1,R.drawable.icon_invi2},
			{R.drawable.icon_join0,R.drawable.icon_join1,R.drawable.icon_join2},
			{R.drawable.icon_leave0,R.drawable.icon_leave1,R.drawable.icon_leave2},
			{R.drawable.icon_getout0,R.drawable.icon_getout1,R.drawable.icon_getout2}
	};
	static {
		iconPos = new int[ICON_NUM + 1][];
		// The product is taken before the integer division, so fractions are truncated. With
		// SCREEN_WIDTH 480, the row offset 480*31/320 gives 46, and a column of 100 design pixels
		// gives 150.
		iconPos[PRCHAT] = new int[] { ViewDraw.SCREEN_WIDTH * 0/320, 0};
		iconPos[BEFRE] = new int[] { ViewDraw.SCREEN_WIDTH * 100/320, 0};
		iconPos[SENDMAIL] = new int[] {ViewDraw.SCREEN_WIDTH * 200/320, 0};
		iconPos[CHECKPET] = new int[] {ViewDraw.SCREEN_WIDTH * 0/320,ViewDraw.SCREEN_WIDTH * 31/320};
		iconPos[FARM] = new int[] {ViewDraw.SCREEN_WIDTH * 100/320,ViewDraw.SCREEN_WIDTH * 31/320};
		iconPos[LIST] = new int[] {ViewDraw.SCREEN_WIDTH * 200/320,ViewDraw.SCREEN_WIDTH * 31/320};
		iconPos[TRAN] = new int[] {ViewDraw.SCREEN_WIDTH * 0/320,ViewDraw.SCREEN_WIDTH * 62/320};
		iconPos[OB] = new int[] {ViewDraw.SCREEN_WIDTH * 100/320,ViewDraw.SCREEN_WIDTH * 62/320};
		iconPos[PK] = new int[] {ViewDraw.SCREEN_WIDTH * 200/320,ViewDraw.SCREEN_WIDTH * 62/320};
		iconPos[EMPIRE] = new int[] {ViewDraw.SCREEN_WIDTH * 0/320,ViewDraw.SCREEN_WIDTH * 93/320};
		iconPos[INVI] = new int[] {ViewDraw.SCREEN_WIDTH * 100/320,ViewDraw.SCREEN_WIDTH * 93/320};
		iconPos[JOIN] = new int[] {ViewDraw.SCREEN_WIDTH * 0/320,ViewDraw.SCREEN_WIDTH * 93/320};
		iconPos[GO_AWAY] = new int[] {ViewDraw.SCREEN_WIDTH * 0/320,ViewDraw.SCREEN_WIDTH * 31/320};
		iconPos[KICKOUT] = new int[] {ViewDraw.SCREEN_WIDTH * 200/320,ViewDraw.SCREEN_WIDTH * 31/320};
		// extra slot after the last icon
		iconPos[ICON_NUM] = new int[] {ViewDraw.SCREEN_WIDTH * 200/320,ViewDraw.SCREEN_WIDTH * 124/320};
	}
	
	/**
	 * Labels for the icons, in the same order as the index constants, so iconString[id] names icon
	 * id.
	 */
	private static final String[] iconString = { 
		AndroidText.TEXT_PRCHAT,AndroidText.TEXT_BEFRE,AndroidText.TEXT_SENDMAIL,
		AndroidText.TEXT_CHECKPET,AndroidText.TEXT_ENTER_FARM,AndroidText.TEXT_LIST,AndroidText.TEXT_TRADE,
		AndroidText.TEXT_OB,AndroidText.TEXT_PK,AndroidText.TEXT_EMPIRE_INVI,AndroidText.TEXT_INVI,
		AndroidText.TEXT_JOIN,AndroidText.TEXT_GO_AWAY,AndroidText.TEXT_KICKOUT
		};
	/**
	 * Reused scratch object. Every addView call gets a freshly built LayoutParams assigned here
	 * just before it.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	
	TextView repairInfoTev = null;
	TextView selectItemtextTev=null;
	ImageView repairImg = null;
	BorderTextView repairtText = null;
	
	TextView money1Tev;
	TextView money2Tev;
	TextView money3Tev;
	
	Item seleItem = null;
	/**
	 * Equipment item clicked last. repairEquip acts on it, and it stays null until an equipment
	 * icon is tapped.
	 */
	Item seleceItem;
	
	/**
	 * Design-pixel {x, y} of each equipment slot in the equipment area, indexed by bag slot
	 * number. initequip reads only the first 17 rows.
	 */
	private static final int[][] equipPosition = {
		{ViewDraw.SCREEN_WIDTH *23/320,ViewDraw.SCREEN_WIDTH *69/320},//头
		{ViewDraw.SCREEN_WIDTH *69/320,ViewDraw.SCREEN_WIDTH *58/320},//手1
		{ViewDraw.SCREEN_WIDTH *114/320,ViewDraw.SCREEN_WIDTH *69/320},//手2
		{ViewDraw.SCREEN_WIDTH *14/320,ViewDraw.SCREEN_WIDTH *112/320},//貂蟬
		{ViewDraw.SCREEN_WIDTH *125/320,ViewDraw.SCREEN_WIDTH *112/320},//禮物
		{ViewDraw.SCREEN_WIDTH *23/320,ViewDraw.SCREEN_WIDTH *155/320},//甲
		{ViewDraw.SCREEN_WIDTH *69/320,ViewDraw.SCREEN_WIDTH *165/320},//裤
		{ViewDraw.SCREEN_WIDTH *14/320,ViewDraw.SCREEN_WIDTH *205/320},//戒[左]
		{ViewDraw.SCREEN_WIDTH *52/320,ViewDraw.SCREEN_WIDTH *205/320},//戒[右]
		{ViewDraw.SCREEN_WIDTH *14/320,ViewDraw.SCREEN_WIDTH *241/320},//鞋
		{ViewDraw.SCREEN_WIDTH *52/320,ViewDraw.SCREEN_WIDTH *241/320},//手
		{ViewDraw.SCREEN_WIDTH *14/320,ViewDraw.SCREEN_WIDTH *277/320},//[芥菜左]
		{ViewDraw.SCREEN_WIDTH *52/320,ViewDraw.SCREEN_WIDTH *277/320},//[芥菜右]
		{ViewDraw.SCREEN_WIDTH *125/320,ViewDraw.SCREEN_WIDTH *205/320},//[黑武器左]
		{ViewDraw.SCREEN_WIDTH *125/320,ViewDraw.SCREEN_WIDTH *241/320},//[右黑武器]
		{ViewDraw.SCREEN_WIDTH *89/320,ViewDraw.SCREEN_WIDTH *205/320},//[肩垫]
		{ViewDraw.SCREEN_WIDTH *115/320,ViewDraw.SCREEN_WIDTH *155/320},//[腰带]
		{ViewDraw.SCREEN_WIDTH *89/320,ViewDraw.SCREEN_WIDTH *241/320},//[左时尚]
		{ViewDraw.SCREEN_WIDTH *89/320,ViewDraw.SCREEN_WIDTH *241/320}//[石包]
	};
	
	/**
	 * Builds the frame and hands off to initUI. _type selects the variant: 205 gives the repair
	 * screen, 54 adds the action icons, and other values show only the profile. The target must be
	 * non-null for anything to be added.
	 */
	public NearbyPlayerInfoView(Context _context,short _type,Player p) {
		super(_context,_type);
		this.context = _context;
		this.gTarget = p;
		if(gTarget != null){
			// Publishes the target id globally. pressIconAction and the icon-availability checks
			// look the model up again through MainView.gTarget rather than through gTarget.
			MainView.gTarget = gTarget.id;
			nearbyPlayerInfoView = this;
			setBackgroundColor(Color.rgb(52, 35, 80));
			ImageView layoutBG = new ImageView(context);
			layoutBG.setBackgroundResource(R.drawable.bg_bar);
			// The backgrounds are stacked vertically in design pixels: a title bar from 0 to 48,
			// the equipment area from 48 to 324, and a content top strip from 324 to 345.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*48/320, 0, 0);
			addView(layoutBG, params);
			
			ImageView layoutBG1 = new ImageView(context);
			layoutBG1.setBackgroundResource(R.drawable.bg_17_eq);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*276/320, 0, ViewDraw.SCREEN_WIDTH*48/320);
			addView(layoutBG1, params);
			
			ImageView contentBG = new ImageView(context);
			contentBG.setBackgroundResource(R.drawable.bg_17_2_top);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*21/320, 0, ViewDraw.SCREEN_WIDTH*324/320 );
			addView(contentBG, params);

			ImageView contentBG1 = new ImageView(context);
			contentBG1.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
			// The fill height is SCREEN_HEIGHT minus 364 design pixels, so the fill ends exactly
			// where the 19-pixel bottom strip begins. On a 320x480 screen the fill covers 345 to
			// 461 and the bottom strip covers 461 to 480.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*(315+49)/320, 0, ViewDraw.SCREEN_WIDTH*(2+343)/320 );
			addView(contentBG1, params);
			
			ImageView contentBG2 = new ImageView(context);
			contentBG2.setBackgroundResource(R.drawable.bg_17_2_bottom);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*19/320, 0, ViewDraw.SCREEN_HEIGHT- ViewDraw.SCREEN_WIDTH*19/320 );
			addView(contentBG2, params);
			Paint paint = new Paint();
			paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
			String title = p.name;
			if(type == 205){
				title = AndroidText.TEXT_REPAIR_EQUIP;
			}
			// Measures the title with a Paint at the same size as the title view, so that
			// subtracting half the width from the screen centre centres the text. The height
			// call's result is not used.
			int textWidth = ViewDraw.getTextWidth(title,paint);
			ViewDraw.getTextHeight(title,paint);
			BorderTextView titleView = new BorderTextView(context,4,0,0xffffff);
			titleView.setText(title);	
			titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, ViewDraw.SCREEN_WIDTH*13/320);
			this.addView(titleView, params);
				
			ImageView imvBack = new ImageView(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.but_8_2));
			buttonbg.addState(new int[]{android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.but_8_1));
			imvBack.setBackgroundDrawable(buttonbg);
			imvBack.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Passes action 2 to whichever listener was set on this layout. Closing the
					// panel is left to that listener.
					notifyLayoutAction(2);
				}});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*(0+3)/320);
			this.addView(imvBack,params);
			initUI();
		}
	}

	/**
	 * Draws the target's sprite and equipment, then builds the type-specific content. If the
	 * sprite bitmap cannot be created, the method adds nothing further: no equipment, no profile
	 * and no icons.
	 */
	public void initUI(){
		Bitmap playerMap = ViewDraw.createSpriteBitmap(Model.getPreviewSprite(gTarget));
		if(playerMap != null){
			ImageView playerView = new ImageView(context);
			Drawable playerdrawable = new BitmapDrawable(playerMap);
			playerView.setImageDrawable(playerdrawable);
			// The bitmap's own size is treated as design pixels and scaled by SCREEN_WIDTH/320.
			// For example, an 80x100 sprite on a 480-wide screen becomes 120x150.
			params = new AbsoluteLayout.LayoutParams(playerMap.getWidth()* ViewDraw.SCREEN_WIDTH/320,playerMap.getHeight()* ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_WIDTH*35/320,ViewDraw.SCREEN_WIDTH*(8+52)/320);
			addView(playerView, params);
			initequip();
			// Repair variant. It builds a durability text, a scrolling description, a single-item
			// repair button, a repair-all button and the player's three money counters.
			if(this.type == 205){
				repairInfoTev = new TextView(context);
				repairInfoTev.setTextColor(Color.BLACK);
				repairInfoTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				repairInfoTev.setText(Html.fromHtml(AndroidText.TEXT_REPAIR_EQUIP_INFO));
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*25/320,ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*(8+52)/320);
				addView(repairInfoTev, params);
				
				ScrollView textScr = new ScrollView(context);
				textScr.setHorizontalScrollBarEnabled(false);
				textScr.setVerticalScrollBarEnabled(false);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*140/320, ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH*20/320,  ViewDraw.SCREEN_WIDTH*135/320);
				addView(textScr,params);
					
				selectItemtextTev = new TextView(context);
				selectItemtextTev.setTextColor(Color.BLACK);
				selectItemtextTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				textScr.addView(selectItemtextTev);
				
				AbsoluteLayout repairEquip = new AbsoluteLayout(context);
				repairEquip.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,0);
						repairEquip();
					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*28/320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*125/320,  ViewDraw.SCREEN_WIDTH*280/320);
				addView(repairEquip,params);
				
				repairImg = new ImageView(context);
				repairImg.setBackgroundResource(R.drawable.icon_hammer);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320,ViewDraw.SCREEN_WIDTH*28/320,  ViewDraw.SCREEN_WIDTH*65/320,0);
				repairEquip.addView(repairImg, params);
				
				repairtText = new BorderTextView(context,3,0,0xffffff);
				repairtText.setText(AndroidText.TEXT_REPAIR_EQUIP_ONE);
				repairtText.setTextSize(Common.PAINT_TEXT_SIZE_14);
				params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,  0,ViewDraw.SCREEN_WIDTH*8/320);
				repairEquip.addView(repairtText, params);
				
				// The single-item repair button starts hidden. initRepairUI shows it only after an
				// item that needs repair has been selected.
				repairImg.setVisibility(View.INVISIBLE);
				repairtText.setVisibility(View.INVISIBLE);
				
				ImageView bgIgv = new ImageView(context);
				bgIgv.setBackgroundResource(R.drawable.bg_fix);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320,ViewDraw.SCREEN_WIDTH*103/320,  ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*345/320);
				addView(bgIgv, params);
				
				ImageView barIgv = new ImageView(context);
				barIgv.setBackgroundResource(R.drawable.bg_i_bar);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*314/320,ViewDraw.SCREEN_WIDTH*28/320,  ViewDraw.SCREEN_WIDTH*3/320,ViewDraw.SCREEN_WIDTH*319/320);
				addView(barIgv, params);
	
				ImageView moneyBG = new ImageView(context);
				moneyBG.setBackgroundResource(R.drawable.bar_money);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*26/320,  0,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*26/320);
				addView(moneyBG, params);
			
				money3Tev = new TextView(context);
				money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				money3Tev.setTextColor(Color.WHITE);
				money3Tev.setGravity(Gravity.CENTER);
				// Values above one million are shown in thousands with a "k" suffix, truncated.
				// For example, 2,345,678 becomes "2345k", while exactly 1,000,000 is still shown
				// in full. The same rule is repeated for all three currencies and after every
				// repair.
				String money = "" + World.myPlayer.money3;
				if(World.myPlayer.money3 > 1000000) {
					money = World.myPlayer.money3 / 1000 + "k";
				}
				money3Tev.setText(money);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320,  ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*21/320);
				addView(money3Tev, params);
				
				money2Tev = new TextView(context);
				money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				money2Tev.setTextColor(Color.WHITE);
				money2Tev.setGravity(Gravity.CENTER);
				money = "" + World.myPlayer.money2;
				if(World.myPlayer.money2 > 1000000) {
					money = World.myPlayer.money2 / 1000 + "k";
				}
				money2Tev.setText(money);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320,  ViewDraw.SCREEN_WIDTH*120/320,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*21/320);
				addView(money2Tev, params);
				
				money1Tev = new TextView(context);
				money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				money1Tev.setTextColor(Color.WHITE);
				money1Tev.setGravity(Gravity.CENTER);
				money = "" + World.myPlayer.money1;
				if(World.myPlayer.money1 > 1000000) {
					money = World.myPlayer.money1 / 1000 + "k";
				}
				money1Tev.setText(money);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*71/320,ViewDraw.SCREEN_WIDTH*17/320,  ViewDraw.SCREEN_WIDTH*225/320,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*21/320);
				addView(money1Tev, params);
			
				ImageView repairAllIgv = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.button_03_1_2));
				buttonbg.addState(new int[]{android.R.attr.state_enabled}, getResources().getDrawable(R.drawable.button_03_1));
				repairAllIgv.setBackgroundDrawable(buttonbg);
				repairAllIgv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageView confirmLayer=null;
						// Works out the total cost and the number of equipped items needing repair
						// at click time, so the figures reflect the bag as it is when tapped.
						int needMoney = World.myPlayer.bag.repairAllItemMoney();//全体修理金钱
						int playerMoney = World.myPlayer.money3;
						int needRepairCount = World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer);
						if(needRepairCount > 0){
							String msg = Common.getText(R.string.REPAIR_ALL_NEED) + needMoney + Common.getText(R.string.MONEY3);
							// Only money3 is compared with the cost. When it falls short, an alert
							// shows the cost and the current balance, and no confirmation is
							// opened.
							if(playerMoney < needMoney){
								MainView.alertLayer(Common.getText(R.string.TIPS), msg+","+Common.getText(R.string.YOUR_MOENY_3)+"("+World.myPlayer.money3+")"+Common.getText(R.string.NOT_ENOUGTH), false);
							}else{
								Common.play(1,0);
								// The confirmation is created with layout type 206.
								// processLayoutAction recognises that type and routes its answer
								// to processRepairAllAction.
								confirmLayer = MessageView.getConfirmMessage(MainView.mainContext,(short) 206,AndroidText.TEXT_PLEASE_CHOICE,msg,true,null,0);
								if(confirmLayer != null){
									confirmLayer.setListener(nearbyPlayerInfoView);
									// Message 27 on addHandler shows the dialog.
									// processRepairAllAction later sends the same code to
									// decHandler to remove it.
									Message m = MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}else{
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.EQUIP_HAS_NO_REPAIR), false);
						}
					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*218/320,ViewDraw.SCREEN_WIDTH*32/320,  ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*109/320,ViewDraw.SCREEN_WIDTH*385/320);
				addView(repairAllIgv, params);
				
				BorderTextView repairtAllText = new BorderTextView(context,3,0,0xffffff);
				repairtAllText.setText(Common.getText(R.string.REPAIR_ALL));
				repairtAllText.setTextSize(Common.PAINT_TEXT_SIZE_14);
				params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,  ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*59/320,ViewDraw.SCREEN_WIDTH*(385+5)/320);
				addView(repairtAllText, params);
				
				ImageView repairImg1 = new ImageView(context);
				repairImg1.setBackgroundResource(R.drawable.icon_hammer);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320,ViewDraw.SCREEN_WIDTH*28/320,  ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*109/320,ViewDraw.SCREEN_WIDTH*(385+2)/320);
				addView(repairImg1, params);
				
			}else{
				ScrollView textScr = new ScrollView(context);
				textScr.setHorizontalScrollBarEnabled(false);
				textScr.setVerticalScrollBarEnabled(false);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*295/320, ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH*20/320,  ViewDraw.SCREEN_WIDTH*56/320);
				addView(textScr,params);
				
				TextView textTev = new TextView(context);
				textTev.setTextColor(Color.BLACK);
				textTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				textTev.setText(Html.fromHtml(getPlayerInfo()));
				textScr.addView(textTev);
				
				// Only type 54 gets the action-icon grid. The grid's ScrollView fills the content
				// area from design y 345 down to 19 design pixels above the screen bottom.
				if(type == 54){
					ScrollView iconsScr = new ScrollView(context);
					iconsScr.setHorizontalScrollBarEnabled(false);
					iconsScr.setVerticalScrollBarEnabled(false);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*300/320,  ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*364/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*345/320);
					this.addView(iconsScr, params);
					iconLayout = new AbsoluteLayout(context);
					params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
					iconsScr.addView(iconLayout, params);
					// Availability is judged against the world model for MainView.gTarget. If that
					// model is not found, no icons are added at all.
					Model target = (Model) World.getModel(MainView.gTarget);
					if (target != null){
						boolean isUse_Iphone;
						boolean isUse = false;
						// Each case sets isUse, which decides enabled or greyed. isUse_Iphone
						// decides whether the icon is drawn at all. CHECKPET, LIST and EMPIRE
						// never set isUse_Iphone, so those three are never drawn here.
						for(int i = 0; i < ICON_NUM ; i++){
							isUse_Iphone = false;
							switch(i){
							case PRCHAT:
								isUse_Iphone = true;
								isUse = true;
								break; 
							case BEFRE:
								isUse_Iphone = true;
								if(!World.isSpannedArena){
									isUse = true;
								}else{
									isUse = false;
								}
								break; 
							case SENDMAIL:
								isUse_Iphone = true;
								if(!World.isSpannedArena){
									isUse = true;
								}else{
									isUse = false;
								}
								break;
							case CHECKPET:
								if(target.hasPet()){
									isUse = true;
								}else{
									isUse = false;
								}					
								break; 
							case FARM:
								isUse_Iphone = true;
								isUse = true;
								break;
							case LIST:
								isUse = true;
								break; 
							case TRAN:
								// Trade is enabled only when the target's mode is 3.
								// pressIconAction checks the same condition again before sending
								// the shop request.
								if(target.mode == 3){
									isUse = true;
								}else{
									isUse = false;
								}
								isUse_Iphone = true;
								break; 
							case OB:
								isUse_Iphone = true;
								if(target.mode==1 && (World.myPlayer.mode!=3)){
									isUse = true;
								}else{
									isUse = false;
								}
								break;
							case PK:
								isUse_Iphone = true;
								isUse = false;
								
								if(!World.myPlayer.isMember() && !Model.isTeammate(World.myPlayer, target)){
									boolean isInWarOrCountryMap = (World.isInCountryWarMap() || World.isInWorldWarMap);
									if(!isInWarOrCountryMap){
										isUse = true;
									} else {
										isUse = false;
									}
								}
								if(World.isSpannedArena){
									isUse = false;
								}
								break; 
							case EMPIRE:
								if(!(World.myPlayer.countryRank == 4 || World.myPlayer.countryRank == 3)){
									isUse = false;
								}else{
									isUse = true;
								}
								break; 
							case INVI:
								isUse_Iphone = true;
								if(!World.myPlayer.isMember() && target.isSolo()){
								}
								if(!World.isSpannedArena){
									isUse = true;
								}else{
									isUse = false;
								}
								break;
							case JOIN:
								isUse_Iphone = true;
								if(World.myPlayer.isSolo()){
								}
								if(!World.isSpannedArena){
									isUse = true;
								}else{
									isUse = false;
								}
								break; 
							case GO_AWAY:
								isUse_Iphone = true;
								if(World.myPlayer.isMember()){
									isUse = true;
								}else{
									isUse = false;
								}
								break;
							case KICKOUT:
								isUse_Iphone = true;
								if(World.myPlayer.isLeader() && Model.isTeammate(World.myPlayer, target)){
									isUse = true;
								}else{
									isUse = false;
								}
								break;
							}
							// Adds the icon only when isUse_Iphone is set. Disabled icons are
							// still drawn, in greyed form.
							if(isUse_Iphone){
								addIcon(i,isUse);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws one cell at iconPos[id]: a 100x31 background, a 36x23 image 4 design pixels lower, and
	 * a label 30 to the right and 6 lower. Only the enabled form gets click listeners.
	 */
	public void addIcon(int id,boolean isUse){
		ImageView imvIcon = new ImageView(context);
		imvIcon.setBackgroundResource(R.drawable.but_bg_17);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,  ViewDraw.SCREEN_WIDTH*31/320, iconPos[id][0], iconPos[id][1]);
		iconLayout.addView(imvIcon, params);
		
		if(isUse){
			ImageView imvIcon1 = new ImageView(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, getResources().getDrawable(iconRid[id][2]));
			buttonbg.addState(new int[]{android.R.attr.state_enabled}, getResources().getDrawable(iconRid[id][1]));
			imvIcon1.setBackgroundDrawable(buttonbg);
			// The view id carries the icon number, so one shared listener can pass v.getId()
			// straight to pressIconAction.
			imvIcon1.setId(id);
			imvIcon1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Common.play(1,  0);
					pressIconAction(v.getId());
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*36/320,ViewDraw.SCREEN_WIDTH*23/320, iconPos[id][0], iconPos[id][1] + ViewDraw.SCREEN_WIDTH*4/320);
			iconLayout.addView(imvIcon1, params);
			
			TextView tvIconContent = new TextView(context);
			tvIconContent.setText(iconString[id]);
			tvIconContent.setTextColor(Color.WHITE);
			tvIconContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			tvIconContent.setId(id);
			tvIconContent.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Common.play(1,  0);
					pressIconAction(v.getId());
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, iconPos[id][0] + ViewDraw.SCREEN_WIDTH*30/320, iconPos[id][1] + ViewDraw.SCREEN_WIDTH*6/320);
			iconLayout.addView(tvIconContent, params);
		}else{
			// The disabled form uses the idle drawable iconRid[id][0] and a grey label, and has no
			// click listener, so tapping it does nothing.
			ImageView imvIcon1 = new ImageView(context);
			imvIcon1.setBackgroundResource(iconRid[id][0]);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*36/320,ViewDraw.SCREEN_WIDTH*23/320, iconPos[id][0], iconPos[id][1] + ViewDraw.SCREEN_WIDTH*4/320);
			iconLayout.addView(imvIcon1, params);
			
			TextView tvIconContent = new TextView(context);
			tvIconContent.setText(iconString[id]);
			tvIconContent.setTextColor(Color.GRAY);
			tvIconContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			tvIconContent.setId(id);
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, iconPos[id][0] + ViewDraw.SCREEN_WIDTH*30/320, iconPos[id][1] + ViewDraw.SCREEN_WIDTH*6/320);
			iconLayout.addView(tvIconContent, params);
		}
		
	}
	
	/**
	 * Runs the action for icon i. Some actions finish immediately and return. The rest set a
	 * non-zero control action code, which the block at the end either queues or sends for the
	 * current target.
	 */
	public void pressIconAction(int i){
		int action = 0;
		// Looks the target up again by MainView.gTarget, because the player may have left since
		// the panel was drawn. A null model leads to the "target is not here" alert in most cases.
		Model model = World.getModel(MainView.gTarget);
		switch(i){
		case PRCHAT:
			if(model == null){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			MainView.chatPrivateUser = model.name;
			MainView.initPrivateChat(false);
			return;
		case BEFRE:
			if(gTarget == null || model == null){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			
			MainActivity.mainView.addFriend(model.name);
			return;
		case SENDMAIL:
			// Mailing oneself is refused by comparing ids. Otherwise the mail contact view is
			// opened as the main layout and the recipient is pre-filled.
			if(((Player) gTarget).id == ((Player) World.myPlayer).id){
				MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_E_MAIL_MYSELF, false);
				return;
			}
			MainActivity.mainView.mailContactPlayerView = new MailContactPlayerView(context, (short) 129, ((Player) gTarget).name);
			MainActivity.mainView.mailContactPlayerView.setListener(MainActivity.mainView) ;
			MainActivity.mainView.setLayout(MainActivity.mainView.mailContactPlayerView);
			Mail mail = MainActivity.mainView.mailContactPlayerView.getMail();
			// A null mail aborts without reaching the cleanup below, so World.targetPlayer is left
			// unchanged in that case.
			if(mail!=null){
				mail.receiverName = ((Player) gTarget).name;
			}else{
				return;
			}
			break;
		case CHECKPET:
			// When MainView.isnearinfo is false, the pet is requested by the static petid, which
			// is set from an equipment click. Otherwise the model's own pet is used.
			if(!MainView.isnearinfo){
				String url = World.requestBrowsePetInfo(MainView.gTarget, petid);
				World.doSend(url);
				MainView.setLoadingConnState(43);
			}else{
				Model pet = null;
				if(model != null)
					pet = model.pet;
				if(model == null || pet == null){
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_NOT_HERE), false);
					return;
				}
				
				World.targetName = model.name;
				boolean isCachePet = false;
				// The cached pet is reused only when both the cached pet and its skill list exist
				// and the cached id matches. In that case the info view opens without a network
				// request. Otherwise a request is sent with isShowSkill set.
				if(World.targetPet != null && World.targetSkillList!= null ){
					if( pet.id == ((Player) World.targetPet).id) {
						isCachePet = true;
					}
				}
				
				if(isCachePet) {
					MainView.playerInfoLayout = new PlayerInfoView(context, (short) 48,World.targetPet,World.targetSkillList);
					MainView.playerInfoLayout.setShowPetSkill(true);
					MainView.playerInfoLayout.initLayout(11);
					MainView.playerInfoLayout.setListener(MainActivity.mainView);
					MainActivity.mainView.setLayout(MainView.playerInfoLayout);
				}else {
					MainActivity.mainView.isShowSkill =true;
					String url = World.requestBrowsePetInfo(model.id, pet.id);
					World.doSend(url);
					MainView.setLoadingConnState(43);
				}
			}
			return;
		// Closes every layout before jumping to the target's farm map. The action code stays 0, so
		// the end block only clears World.targetPlayer.
		case FARM:
			MainActivity.mainView.closeAllLayout();
			MainActivity.mainView.jumpToFarmMap(MainView.gTarget);
			break;
			
		case LIST:
			if(gTarget == null || model == null){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			MainActivity.mainView.addBlackList(model.name);
			return;
		case TRAN:
			if(model == null) {
				return;
			}
			if(model.mode != 3) {
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_NOT_SELLING), false);
			}else{
				String request = World.requestBrowseShop(MainView.gTarget,0);
				World.shopID = MainView.gTarget;
				World.doSend(request);
				MainView.setLoadingConnState(80);
			}
			return;
		case OB:
			if(model == null){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TARGET_IS_NOT_HERE), false);
				return;
			}
			
			String dataStr = Control.getSingleListHex(false);
			String req = World.requestBattleObUpdate(MainView.gTarget, dataStr);
			World.doSend(req);
			MainView.setLoadingConnState(35);
			return;
		case PK:
			// Bit 8 of the map status blocks PK, and so does a level below 10. Both checks return
			// before any action is set.
			if((World.map.status& 8) == 8){
				MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_STATUS_LIMIT_PK, false);
				return;
			}else if(World.myPlayer.level < 10){
				MainView.alertLayer(Common.getText(R.string.TIPS), 10+Common.getText(R.string.LEVEL_LIMIT_INFO), false);
				return;
			}
			action = 50;
			break;
		case EMPIRE:
			if(model != null){
				if((model.isHasCountry())){
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.ALREADY_HAS_COUNTRY), false);
					return;
				}
			}
			action = 41;
			break;
		case INVI:
			if((World.map.status& 4) == 4){
				MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_STATUS_LIMIT_TEAM, false);
				return;
			}
			action = 33;
			// The invite notice reads World.targetPlayer's name here, before the end block sets
			// World.targetPlayer to null. Moving this line after that block would dereference
			// null.
			MainView.chatAddMessage(Common.getText(R.string.TIPS), Common.getText(R.string.ALREADY_INVITE_TIPS, ((Player) World.targetPlayer).name));
			break;
		case JOIN:
			if((World.map.status& 4) == 4){
				MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_STATUS_LIMIT_TEAM, false);
				return;
			}
			action = 34;
			MainView.chatAddMessage(Common.getText(R.string.TIPS), Common.getText(R.string.ALREADY_JOIN_TIPS, ((Player) World.targetPlayer).name));
			break;
		case GO_AWAY:
			action = 36;
			break;
		case KICKOUT:
			action = 35;
			break;
		}
		
		// Every path that reaches this point clears World.targetPlayer. Paths that return earlier
		// leave it as it was.
		if(action != 0) {
			// With no current target id, the action is stored in MainView.gAction and only this
			// layout is closed. Otherwise the action is sent for the target, all layouts are
			// closed, and the global target is reset to 0.
			if(MainView.gTarget == 0) {
				MainView.gAction = action;
				World.targetPlayer = null;
				MainActivity.mainView.closeLayout();
			}else {		
				World.targetPlayer = null;
				MainActivity.mainView.doControl(action, MainView.gTarget);
				MainActivity.mainView.closeAllLayout();
				MainView.gTarget = 0;
			}
		}else {
			World.targetPlayer = null;
		}
	}
	
	/**
	 * Adds a 32x32 icon for each of bag slots 0 to 16 that holds an item, at equipPosition[slot].
	 * Empty slots are skipped. If the bag is missing, nothing is added.
	 */
	public void initequip() {
		for(short i = 0; i < 17 ; i++) {
			if(gTarget.bag == null) {
				break;
			}
			Item item =	gTarget.bag.getItem(i);
			if(item==null) {
				continue;
			}
			int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			ImageView iconView = new ImageView(context);
			iconView.setImageResource(resId);
			// Stores the slot number as the view id. The click handler fetches the item from the
			// bag again at click time, so it sees the current contents, and returns if the slot
			// has since emptied.
			iconView.setId(i);
			iconView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					short i = (short) v.getId();
					Item item = gTarget.bag.getItem(i);
					if(item == null) {
						return;
					}
					seleceItem = item;
					// In the repair variant a click only selects the item and refreshes the text.
					// In the other variants a pet item opens the pet view and any other item opens
					// a description dialog.
					if(nearbyPlayerInfoView.type == 205){//修理窗口处理显示信息
						initRepairUI(item);
					}else {
						if(item.isPetItem()) {
							if(!MainView.isArenainfo){
								// Stores the pet id for pressIconAction(CHECKPET). Pet items do
								// nothing while MainView.isArenainfo is set.
								petid=item.getPetID();
								pressIconAction(CHECKPET);
							}else{
								return;
							}
						}else {
							String msg = Common.returnColorString(item.getDesc());
							int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
					    	MessageTableMix infoLayer = MessageTableMix.getNormalView(context,(short) 39,item.getName(), msg, resId);
						    if(infoLayer!=null) {
						    	Message m1 = MainView.addHandler.obtainMessage(38, infoLayer);
						    	infoLayer.setListener(nearbyPlayerInfoView);
								MainView.addHandler.sendMessage(m1);
						    }
						}
					}
					
				}
			});
			// The dialog opened above has layout type 39. Its close is handled in
			// processItemInfoView through message 38, the code used here to show it.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320, equipPosition[i][0] , equipPosition[i][1]);
			addView(iconView,params);
		}
		
	}
	
	/**
	 * Refreshes the repair texts for the selected item and shows the single repair button only
	 * when the item needs repair. It relies on the views created in the type-205 branch of initUI.
	 */
	public void initRepairUI(Item item){
		if(item != null){
			if(repairInfoTev != null){
				repairInfoTev.setText(Html.fromHtml(getItemDurabilityString(item)));
			}
			selectItemtextTev.setText(Html.fromHtml(Common.returnColorString(item.getDesc())));
			if(item.needRepair()){
				repairImg.setVisibility(View.VISIBLE);
				repairtText.setVisibility(View.VISIBLE);
			}else{
				repairImg.setVisibility(View.INVISIBLE);
				repairtText.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Returns the item name with a suffix. Pet items get a space, the required level and the level
	 * word. Stackable items get a separator character followed by the quantity. A null item gives
	 * an empty string.
	 */
	public static String getItemNameString(Item item) {
		String name = "";
		if(item != null) {
			name = item.getName();
			if(item.isPetItem()) {
				name += " "+item.reqLv+Common.getText(R.string.LEVEL);
			}else if(item.isStackable()) {
				name += "\uff58"+item.quantity;
			}
		}
		return name;
	}
	
	/**
	 * Builds HTML lines for the repair text. Equipment shows durability, such as "30/100",
	 * followed by either the repair cost or a no-repair note. Non-equipment shows a bracketed
	 * cannot-repair note. A null item gives an empty string.
	 */
	public static String getItemDurabilityString(Item item) {
		String s = "";
		if(item != null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getItemNameString(item)+"<br>");
			if(item.isEquipItem()) {
				sb.append(Common.getText(R.string.NAIJIU)+item.durability+"/"+item.durMax+"<br>");
				if(item.needRepair()) {
					sb.append(Common.getText(R.string.REPAIR_MONEY3_COST)+item.getRepairCost()+"<br>");
					s = sb.toString();
				}else {
					sb.append(Common.getText(R.string.NONEED_TO_REPAIR)+"<br>");
					s = sb.toString();
				}
			}else {
				sb.append("("+Common.getText(R.string.CANNOT_REPAIR)+")<br>");
				s = sb.toString();
			}
		}
		return s;
	}
	
	/**
	 * Builds the HTML profile text: id, sex, attribute 10, race and job, then title, country and
	 * record lines outside arena view, and the PK score in a spanned arena. A null target gives
	 * null.
	 */
	public String getPlayerInfo(){
		String s = null;
		if(gTarget == null) {
			s = null;
		}else {
			String name = ((Player) gTarget).name;
			StringBuffer sb = new StringBuffer();
			if(MainView.isArenainfo){
				String text = ((Player) gTarget).id+"";
				// In arena info view the id is shown without its first two digits. For example, an
				// id of 1234567 is shown as 34567.
				text = text.substring(2);
				sb.append("ID："+text+"<br>");
			}else{
				sb.append("ID："+((Player) gTarget).id+"<br>");
			}
			// The sex, race and job values are used directly as array indexes into the Common text
			// tables.
			sb.append(Common.getAttrStr(12)+"："+Common.TEXT_MODEL_SEX[gTarget.get((byte) 12)]+"<br>");
			sb.append(Common.getAttrStr(10)+"："+gTarget.get((byte) 10)+"<br>");
			sb.append(Common.getAttrStr(14)+"："+Common.TEXT_MODEL_RACE[((Player) gTarget).race]+"<br>");
			sb.append(Common.getAttrStr(13)+"："+Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[((Player) gTarget).job])+"<br>");
			if(!MainView.isArenainfo){
				sb.append(Common.getText(R.string.PLAYER_TITLE)+"："+gTarget.title +"<br>");
				sb.append(Common.getText(R.string.CREDIT) + "："+ gTarget.get((byte) 96) +"<br>");
				sb.append(Common.getText(R.string.COUNTRY_BELONG) + "："+ gTarget.getText((byte) 93) +"<br>");
				sb.append(Common.getText(R.string.COUNTRY_RANK) + "："+ gTarget.getText((byte) 94) +"<br>");
				sb.append(Common.getText(R.string.COUNTRY_CONTRIBUTE) + "："+ gTarget.get((byte) 95)+"<br>");
				sb.append(Common.getText(R.string.MARROW) + "："+ gTarget.getText((byte) 97)+"<br>");
				sb.append(Common.getText(R.string.WIN_COUNT) + "："+ gTarget.get((byte) 98)+"<br>");
				sb.append(Common.getText(R.string.KILL_COUNT) + "："+ gTarget.get((byte) 99)+"<br>");
			}
			if(World.isSpannedArena){
				sb.append(Common.getText(R.string.PKFRACTION) + "："+ gTarget.pkFraction );
			}
			s = sb.toString();
		}
		return s;
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void logic() {}

	@Override
	public void clean() {}

	@Override
	public void drawLayout(Canvas canvas, int bgRefX, int bgRefY, Paint mPaint) {

	}

	@Override
	public void handleKey(int type, int keyCode) {

	}

	/**
	 * Dispatches on the child layout's type, not on this panel's. 39 is the item-info dialog and
	 * 206 is the repair-all confirmation. Other types are ignored.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int type) {
		switch(layout.type){
			case 39:
				processItemInfoView((MessageTableMix)layout, type);
			break;
			case 206:
				processRepairAllAction((MessageView)layout, type);
				break;
		}
	}
	
	/**
	 * Always removes the confirmation first. Only a result of 1 repairs: it runs the same bag
	 * control as repairEquip, but with slot -1 and item -1, then refreshes all three money
	 * counters.
	 */
	public void processRepairAllAction(MessageView layout, int type){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if(type == 1){//确定期间
			// The control runs locally and is also queued in Control.eventResult before
			// World.controlUpdate is called. repairEquip follows the same three steps in the same
			// order.
			Control c = Control.create_BAG((byte) 7, (byte)0, (byte)-1, World.myPlayer.id, -1);
			c.execute();
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);
			
			String money = "" + World.myPlayer.money1;
			if(World.myPlayer.money1 > 1000000) {
				money = World.myPlayer.money1 / 1000 + "k";
			}
			money1Tev.setText(money);
			money = "" + World.myPlayer.money2;
			if(World.myPlayer.money2 > 1000000) {
				money = World.myPlayer.money2 / 1000 + "k";
			}
			money2Tev.setText(money);
			money = "" + World.myPlayer.money3;
			if(World.myPlayer.money3 > 1000000) {
				money = World.myPlayer.money3 / 1000 + "k";
			}
			money3Tev.setText(money);
		}
	}

	/**
	 * Repairs seleceItem if one is selected. Non-equipment and a money3 balance below the repair
	 * cost each raise an alert and change nothing. Otherwise the repair runs, and the texts and
	 * money counters are refreshed.
	 */
	public void repairEquip(){
		if(seleceItem != null) {
			if(seleceItem.isEquipItem()==false) {
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.ISNOT_REPAIR_ITEM), false);
			}else if(World.myPlayer.money3 < seleceItem.getRepairCost()){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NOT_ENOUGH_MONEY3), false);
			}else{
				// Passes the item's slot and id, cast to a byte for the slot.
				// processRepairAllAction uses -1 for both.
				Control c = Control.create_BAG((byte) 7,(byte) 0,(byte)seleceItem.slotPos, World.myPlayer.id,seleceItem.id);
				c.execute();
				Control.eventResult.addElement(c);
				World.controlUpdate(true, (byte) 4);
				// Runs after the control, so needRepair and the durability text reflect the item's
				// state after the repair.
				initRepairUI(seleceItem);
				String money = "" + World.myPlayer.money1;
				if(World.myPlayer.money1 > 1000000) {
					money = World.myPlayer.money1 / 1000 + "k";
				}
				money1Tev.setText(money);
				money = "" + World.myPlayer.money2;
				if(World.myPlayer.money2 > 1000000) {
					money = World.myPlayer.money2 / 1000 + "k";
				}
				money2Tev.setText(money);
				money = "" + World.myPlayer.money3;
				if(World.myPlayer.money3 > 1000000) {
					money = World.myPlayer.money3 / 1000 + "k";
				}
				money3Tev.setText(money);
			}
		}
	}
	
	
	@Override
	public void processLayoutClose(MMO2LayOut layout) {

	}
	
    /**
     * Removes the item-info dialog by sending decHandler message 38, the counterpart of the
     * addHandler message 38 used to show it. The result value is not used.
     */
    public void processItemInfoView(MessageTableMix layout, int type){
    	Message m = MainView.decHandler.obtainMessage(38, layout);
		MainView.decHandler.sendMessage(m);
    }

}
