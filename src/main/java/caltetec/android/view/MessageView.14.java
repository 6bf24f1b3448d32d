package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut 
{	
 	MessageView instance;
	private AbsoluteLayout.LayoutParams params = null;
	String ActionText=null;
	Paint mPaint;
	public static int  Login_day_Record = 0;
	public static int  Login_Status = -1;
	private int Login_day = 0;
	int height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
	
	 LinearLayout[] linearLayoutHorizontal = new LinearLayout[7];

	 BorderTextView[] textViewText2 = new BorderTextView[7];

	 ImageView itembackground;
	
	 GameSprite previewSprite;
	 
	 Bitmap playerMap;
	
	Item item;
	
	public HashMap<Integer,Bitmap> itemMap;
	
	MessageViewOnClickListener messageViewOnClickListener;
	
	public static boolean isonclose=false;
	
	
	public static int contentNum = 0;
	private ScrollView mScrollView;
	private ImageView listMore;
	
	LinearLayout linearLayoutItemInfo = null;
	ImageView cancelbtn;
	private List<BorderTextView> borderTextList;
	
	private void initItemUi(Context context, LinearLayout linearLayout, Mail mail, Item item, String name, int num, byte status, int type) {
		linearLayoutHorizontal[type - 1] = new LinearLayout(context);
		linearLayoutHorizontal[type - 1].setOrientation(LinearLayout.HORIZONTAL);
		// All sizes scale from a 320-wide layout; at width 480 the row is 245*480/320 = 367 by 141
		// pixels.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 94 / 320);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, 0);
		switch (status) {
		case 0: {
			linearLayoutHorizontal[type - 1].setBackgroundResource(R.drawable.banner_1);
			break;
		}
		case 1: {
			linearLayoutHorizontal[type - 1].setBackgroundResource(R.drawable.banner_2);
			break;
		}
		case 2: {
			linearLayoutHorizontal[type - 1].setBackgroundResource(R.drawable.banner_3);
			break;
		}
		}
		// Row ids run from 5006 for type 1 to 5012 for type 7, matching the click cases. type must
		// be 1..7 because it also indexes the seven-slot arrays.
		int id = 5006+type-1;
		linearLayoutHorizontal[type - 1].setId(id);
		
		linearLayoutHorizontal[type - 1].setOnClickListener(messageViewOnClickListener);
		
		
		
		linearLayout.dispatchSetSelected(true);
		linearLayout.addView(linearLayoutHorizontal[type - 1], linearLayoutParams);
		
		AbsoluteLayout contentView = new AbsoluteLayout(context);
		linearLayoutHorizontal[type - 1].addView(contentView);
		BorderTextView textViewText1 = new BorderTextView(context, 3, 0, 0xffffff);
		textViewText1.setText(Common.getText(R.string.WITCH_DAY, Integer.valueOf(type)));
		textViewText1.setTextSize(Common.PAINT_TEXT_SIZE_14);
		textViewText1.setTag(item);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		contentView.addView(textViewText1, params);
		
		ImageView StatusImageView = new ImageView(context);
		switch (status) {
		case 0: {
			StatusImageView.setBackgroundResource(R.drawable.reward_1);
			break;
		}
		case 1: {
			StatusImageView.setBackgroundResource(R.drawable.reward_2);
			break;
		}
		case 2: {
			StatusImageView.setBackgroundResource(R.drawable.reward_3);
			break;
		}
		}
		
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 53 / 320, ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH * 180 / 320,
		ViewDraw.SCREEN_WIDTH * 10 / 320);
		contentView.addView(StatusImageView, params);
		
	
		
		IconImageView_MMO2 iconImageView = new IconImageView_MMO2(context, num, true, false);
		int iconRid = Common.returnItemIamgeID(item.bagIcon, item.grade);
		iconImageView.setBackgroundResource(iconRid);
		iconImageView.setTag(item);
		
		
		
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320);
		contentView.addView(iconImageView, params);
		
		// The name and quantity are joined with an "X", e.g. "NameX3".
		String title = new String(name + "X" + item.quantity);
		
		// Only positive money amounts are added, each after a space, e.g. "NameX2 100" followed by
		// the MONEY1 text.
		if(mail.attachMoney1 > 0 || mail.attachMoney2 >0 || mail.attachMoney3>0)
		{
			if(mail.attachMoney1 > 0)
			{
			  title += " "+ mail.attachMoney1+Common.getText(R.string.MONEY1);
			}
			if(mail.attachMoney2 > 0)
			{
				 title += " "+ mail.attachMoney2+Common.getText(R.string.MONEY2);
			}
			if(mail.attachMoney3 > 0)
			{
				 title += " "+ mail.attachMoney3+Common.getText(R.string.MONEY3);
			}
		}
		
		BorderTextView textViewText = new BorderTextView(context, 3, 0, 0xffc300);
		textViewText.setText(title);
		textViewText.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 60 / 320,
				ViewDraw.SCREEN_WIDTH * 46 / 320);
		contentView.addView(textViewText, params);
		String string;
		string = Common.getText(R.string.SELECT);
		textViewText2[type - 1] = new BorderTextView(context, 3, 0, 0xff0000);
		textViewText2[type - 1].setText(string);
		textViewText2[type - 1].setTextSize(Common.PAINT_TEXT_SIZE_14);
		// The select marker starts hidden and is shown only for the clicked row.
		textViewText2[type - 1].setVisibility(View.INVISIBLE);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 200 / 320,
		ViewDraw.SCREEN_WIDTH * 65 / 320);
		contentView.addView(textViewText2[type - 1], params);
	}
	
	public byte messageType=0x00;

	/**
	 * Returns null when either the message or the layout is null. A blank title becomes null.
	 * contentNum uses integer division, so a 40-character message counts as 2 lines.
	 */
	public static MessageView getShowTextLayout(String _title, String _message, String _confirmText, MessageView layout) {
		if (_message == null) {
			layout = null;
		} else if (layout == null) {
			layout = null;
		} else {
			layout.messageType = 1;
			String title = (_title != null && _title.trim().equals("")) ? null : _title;
			// rough line count, 15 characters per line
			contentNum = _message.length() / 15;
			layout.init(title, _message, _confirmText, 0, 0, 0, 0);
		}
		return layout;
	}

	public void init(String titleMessage, String message, String confirmText,
			int x, int y, int width, int height) {
	}

	@Override
	public void clean() {
		params = null;
		mPaint = null;
	}

	@Override
	public void drawLayout(Canvas canvas, int xStart, int yStart, Paint p) {

	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public String getActionText() {
		return ActionText;
	}

	public void handleKey(int keyCode, int oKeyCode) {

	}
	
	public void logic() {
		
	}


	private void closeItemInfoView()
	{

		// Nothing is removed unless the info panel exists. Clearing the fields stops
		// onInterceptTouchEvent from hit-testing a detached panel.
		if(instance!=null && linearLayoutItemInfo!=null && instance instanceof ViewGroup)
		{
			instance.removeView(linearLayoutItemInfo);
			linearLayoutItemInfo=null;
			instance.removeView(itembackground);
			itembackground=null;
			instance.removeView(cancelbtn);
			cancelbtn=null;
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int evAction = ev.getAction();
		// Only ACTION_DOWN is checked while the info panel is open. The result always comes from
		// super, so this never takes the touch itself.
		if (this.linearLayoutItemInfo !=null && evAction == ev.ACTION_DOWN) {
			int[] xy=new int[2];
			int[] wh=new int[2];
			linearLayoutItemInfo.getLocationOnScreen(xy);
			wh[0]=linearLayoutItemInfo.getWidth();
			wh[1] = linearLayoutItemInfo.getHeight();

			float evX = ev.getRawX();
			float evY = ev.getRawY();
			if (!(evX < xy[0]) && !(evX > (xy[0] + wh[0]))
					&& !(evY < xy[1])) {
				int top = xy[1];
				int itemHeight = wh[1];
			}
		}
		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * Tag of a daily reward button; day is 1-based and status is compared with 0 and 2 on click.
	 */
	class DayStatus {
		public int day;
		public int status;

		public DayStatus(int day, int status) {
			this.day = day;
			this.status = status;
		}
	}

	class ItemShowViewOnClickListener implements OnClickListener{
		public void onClick(View pView) {

			System.out.println("点击查看每个item信息");

			if (pView != null && pView.getTag()!=null
					&& pView.getTag() instanceof Item) {
				MessageView.this.onClick4ShowItemInfoView(pView,(Item)(pView.getTag()));
			}

		}


	}
	
	Timer timer;
	public static boolean isbreak=true;
	
	class MessageViewOnClickListener implements OnClickListener {


		@SuppressWarnings("static-access")
		public void onClick(View pView) {
			if (pView != null && pView.getTag()!=null && pView.getTag() instanceof Item) {
				isbreak=false;
				 Item itemTag = (Item) pView.getTag();
				 int itemid[]=new int[1];
				 itemid[0]=itemTag.id;
				 // The list is cleared before the request so the loop below only reacts to entries
				 // from this request.
				 MainView.Getitemlist.clear();
				
				 MainActivity.mainView.getItemInfo(itemid);
				 TimerTask timerTask=new TimerTask(){

						@Override
						public void run() {
							
							isbreak=true;
						}
					};

				timer=new Timer();
				timer.schedule(timerTask, 3000);
				
				// poll responses until the item info arrives or the timer ends the wait
				while(!isbreak)
				{
					byte[] response = World.getResponse();
					if (response != null) {
						if(response != null){
							 MainActivity.mainView.handleResponse(response);
						}
						if(response.length>=3&&response[0] == 81){
							if(MainView.Getitemlist!=null&&MainView.Getitemlist.size()>0){
								Item item=MainView.Getitemlist.get(0);
								itemMap=new HashMap<Integer, Bitmap>();
								if(item.isEquipItem())
								{
									previewSprite = World.refreshReviewSprite(World.myPlayer, previewSprite, item);
									// Preview sizes are in 320-wide units; on a 640-pixel-wide
									// screen the bitmap is 250 x 168*2 = 336.
									playerMap =ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH*125/320,ViewDraw.SCREEN_WIDTH*168/320);
									itemMap.put(item.id, playerMap);
								}
								else if(item.isPetItem())
								{
									// The low byte of icon is the form index and the next byte the
									// spirit index; icon 0x0302 gives form 2, spirit 3.
									byte nFormIndex =(byte) (item.icon & 0xff);
									byte nSpiritIndex = (byte) ((item.icon >> 8) & 0xff );
									previewSprite = GameSprite.createPetSpriteByID(nFormIndex, nSpiritIndex,false);
									playerMap =ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH*125/320,ViewDraw.SCREEN_WIDTH*168/320);
									itemMap.put(item.id, playerMap);
								}
								MessageView.this.onClick4ShowItemInfoView(pView,item);
								MainView.Getitemlist.clear();

								// The timer is cancelled only on this path; on timeout it fires
								// once and ends the wait.
								timer.cancel();
								return;

							}
						}


					  }

				}
				

			} else if (pView != null) {
				int id = pView.getId();
				
                // The close button (5100) and any click after isonclose is set skip the guide
                // check; 4001 also passes without it. Any other id stops here if the guide refuses
                // the step.
                if( id != 5100 && !isonclose)
				{
				    if (id != 4001) {
					    if(!World.isCanGuideDoNext(pView,null))
					    {
						    return;
					    }
				    } else {
					    Common.debug("id==4001" + (id == 4001));
				    }
				}
				switch (id) {
				
				
				case 4001:
				case 4004: {
					MessageView.this.notifyLayoutAction(2);
					
					if(World.myPlayer != null)
					{
					    if(World.myPlayer.isWaitPayCall)
					    {
							World.myPlayer.isWaitPayCall = false;
						  
							if(!World.myPlayer.isDead())
							{
								
								String senddata=World.requestBrowseMailbox(0, (byte) 100, -1);
								World.doSend(senddata);
								com.perception.soc.hk.MainActivity.mainView.setLoadingConnState(20);
							

								break;
							}
					    }
					    else if(World.myPlayer.isAuto2Shop)
						{
							int MTML_ID = Common.getShopIDByMenuIndex(false,3);
							MainActivity.mainView.browseShop((short)MTML_ID);
							World.myPlayer.isAuto2Shop = false;
						}
					}
					break;
				}
				case 4002:
				case 4003: {
					// Type 500 layouts send action 500 before the shared action 1.
					if(MessageView.this.type == 500)
					{
						MessageView.this.notifyLayoutAction(500);
						MessageView.this.notifyLayoutAction(1);

						break;
					}
					MessageView.this.notifyLayoutAction(1);

					break;
				}

				case 5001: {

					MessageView.this.notifyLayoutAction(10);
				
				
					break;
				}
				case 5002: {
					MessageView.this.notifyLayoutAction(9);
					
					
					break;
				}

				case 5003: {
					// Status 2 on a day past loginTimes means the day is not reached yet. Status 0
					// on a reached day matches the value written after a claim request below.
					if(MessageView.this.Login_day > World.loginTimes && Login_Status==2)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR),false );
					
						
						break;
					}
					else if(MessageView.this.Login_day <= World.loginTimes && Login_Status==0)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR1),false );
						
						
						break;
					}
					// A claim needs at least one free bag slot, and the message names 1 slot.
					if(World.myPlayer.bag.countFreePos() <=0)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)+1+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END),false );
						
						
						break;
					}
					Login_day_Record = Login_day;
					String reqStr = World.requestSNSShare(10, Login_day_Record);
					World.doSend(reqStr);
					MainView.setLoadingConnState(122);
					
					// tempMail is indexed by day minus one, so Login_day must be at least 1 here.
					World.tempMail[Login_day_Record-1].status = 0;
					
					
					MessageView.this.notifyLayoutAction(2);
					
					
					break;
				}

				case 5006:
				case 5007:
				case 5008:
				case 5009:
				case 5010:
				case 5011:
				case 5012: {
					// Every row's banner is reset from its status; only the clicked row, at index
					// id - 5006, shows the select marker. SetLoginData gets the 1-based day.
					// tempMail must not be longer than the seven rows built.
					for (int i = 0; i < World.tempMail.length; i++) {
						if (i != id - 5006) {
							switch (World.tempMail[i].status) {
							case 0: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
								break;
							}
							case 1: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
								break;
							}
							case 2: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
								break;
							}
							}
							textViewText2[i].setVisibility(View.INVISIBLE);
							
						} else {
							switch (World.tempMail[i].status) {
							case 0: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
								break;
							}
							case 1: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
								break;
							}
							case 2: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
								break;
							}
							}
							textViewText2[i].setVisibility(View.VISIBLE);
							SetLoginData(id - 5006 + 1, World.tempMail[i].status);
						}
					}
					
					break;
				}
				case 5100: { 
					
					isonclose = true;
					String info = Common.getText(R.string.GUILD_CLOSE_TIPS);
					MessageView layer = MessageView.getConfirmMessage(MainView.mainContext, (short)290, AndroidText.TEXT_PLEASE_CHOICE, info,true,null,0);
					if (layer != null) 
					{
						layer.setListener(MainActivity.mainView);
						// The confirm layer is handed to the main handler as message 27 rather
						// than added directly.
						Message msg=MainView.addHandler.obtainMessage(27,layer);
						MainView.addHandler.sendMessage(msg);
						
					}

					break;
				}
				case 5111: {

					Common.debug("每日登录领取奖励");
					// The tag must be a DayStatus or the cast throws.
					MessageView.DayStatus dayStatus = (MessageView.DayStatus)pView.getTag();
					Login_day = dayStatus.day;
					Login_Status = dayStatus.status;
					
					if(MessageView.this.Login_day > World.loginTimes  &&Login_Status==2)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR),false );
				
						
						break;
					}
					else if(MessageView.this.Login_day <= World.loginTimes && Login_Status==0)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR1),false );
				
						
						break;
					}
			
					{
						if(World.myPlayer.bag.countFreePos() <=0)
						{
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)+1+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END),false );
					
							break;
						}
						pView.setBackgroundResource(R.drawable.but_25_1);
						Login_day_Record = Login_day;
						
					
						((BorderTextView)borderTextList.get(Login_day-1)).setText(Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET));
						

						String reqStr = World.requestSNSShare(10, Login_day_Record);
						World.doSend(reqStr);
						MainView.setLoadingConnState(122);
					
					    
						World.tempMail[Login_day_Record-1].status = 0;
					}

					break;
				}
				
				}

			}

		}
	}

	private class TouchListenerImpl implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
				// Hides the "more" hint once the view is within 5 pixels of the bottom of its
				// content.
				if(scrollY + height >= scrollViewMeasuredHeight - 5){
					listMore.setVisibility(View.INVISIBLE);
				} else {
					listMore.setVisibility(View.VISIBLE);	
				}
				break;
			}
			}
			return false;
		}
	}
}
