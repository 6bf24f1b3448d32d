package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

/**
 * A modal message window built entirely in the constructor. It holds a bordered title, message
 * text (plain coloured text or HTML with links), an optional NPC portrait, and up to three buttons
 * chosen by the flags.
 */
public class MessageView extends MMO2LayOut {
	
	/**
	 * Sizes in this view are designed for a 320 px wide screen and scaled by SCREEN_WIDTH/320. At
	 * 480 px this gives 42*480/320 = 63.
	 */
	public static final int WINDOW_STYLE_TITLE_HIEGHT =  42*ViewDraw.SCREEN_WIDTH/320;
	
	private AbsoluteLayout.LayoutParams params = null;
	
	String ActionText = null;
	
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;
	
	//----------------------------TextView--------------------------------------------------
	TextView_MMO2 contentText;
	TextView contentText2link;
	// ----------------------------EditText_MMO2--------------------------------------------------
	public String inputText = "";
	public String inputText2 = "";
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;
	int style = 1;

	private ScrollView mScrollView = null;
	private ImageView listMore = null;

	public boolean isRight = true;
	public ImageView scrollButton = null;
	private Tab_MMO2 tabTitle = null;
	private int curTitle = 1;

	final int BTN_HEIGHT =  38*ViewDraw.SCREEN_WIDTH / 320;
	
	BorderTextView titleTextNew;

	Bitmap playerMap = null;
	
	GameSprite previewSprite = null;

	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	private ActivityData[] mAdList = null;
	
	LinearLayout centerLayout = null;
	TextView message_title = null, message_dateInfo = null;
	ImageView cancelbtn = null;
	
	int TOP_BAR_VIEW_HEIGHT = 44*ViewDraw.SCREEN_WIDTH / 320;
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	Timer timer = new Timer();
	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
	
	StateListDrawable buttonCancelbg;
	
	Paint mPaint;

	//---------------------------------------------------------
	// type = 提示的类型
	public MessageView(Context context,short type, String _title, String _message, String _confirmText, 
			 boolean isconfirm,boolean iscancel,boolean isverify,  int _style,GameSprite spriteNpc,Item _item,int _count,boolean ishavelink) {

		super(context, type);
		this.setId(99999);
		style = _style;
		
		//---------------------------------------------------------------------------------------	
        buttonCancelbg = new StateListDrawable();
		int pressedcancleEnabledStateSetRID = R.drawable.but_del_10_2;
		int enabledcancleStateSetRID = R.drawable.but_del_10_1;		
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;
		{
			final int NINE_WINDOW_3_TOP = 34*ViewDraw.SCREEN_WIDTH / 320;
			final int NINE_WINDOW_3_BOT = 10*ViewDraw.SCREEN_WIDTH / 320;

			final int nineButtonMarginX = 6*ViewDraw.SCREEN_WIDTH / 320;

			int separatorHeight = 11*ViewDraw.SCREEN_WIDTH / 320;

			final int NINE_BUTTON_H = 41*ViewDraw.SCREEN_WIDTH / 320;
			final int NINE_BUTTON_2_TOP = 5*ViewDraw.SCREEN_WIDTH / 320;
	        final int NINE_BUTTON_2_BOT = 6*ViewDraw.SCREEN_WIDTH / 320;
			final int width = ViewDraw.SCREEN_WIDTH - 26*ViewDraw.SCREEN_WIDTH / 320;
			int marginsW = 6*ViewDraw.SCREEN_WIDTH / 320;
			int marginsH = 8*ViewDraw.SCREEN_WIDTH / 320;
			int titleMarginTop = 7*ViewDraw.SCREEN_WIDTH / 320;
			
			final short screenHalfHeight = ViewDraw.SCREEN_HALF_HEIGHT;
			mPaint = new Paint();
			mPaint.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
			
			
			int btnTextSize = Common.TEXT_SIZE_16;
			
			// In link mode the message is parsed as HTML and web URLs are linkified.
			// LinkMovementMethod is what makes those links respond to taps.
			if(ishavelink)
			{
				contentText2link = new TextView(context);
				contentText2link.setText(Html.fromHtml(_message));
				contentText2link.setTextSize(0, Common.TEXT_SIZE_16);
				contentText2link.setAutoLinkMask(Linkify.WEB_URLS);
				contentText2link.setTextColor(0xff000000);
				contentText2link.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else
			{
				contentText = new TextView_MMO2(context);
				_message = TextView_MMO2.returnColorString(_message+" ");  //后加上一个空格
				 contentText.setTextColor(0xff000000);
				 contentText.setTextSize(Common.TEXT_SIZE_16);
					 contentText.setText(_message);
			}
			int length = 0 ;
			if(ishavelink)
			{
				length = ViewDraw.getTextWidth(contentText2link.getText().toString(), mPaint);
			}else
			{
				length = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);
			}
			int contentNum = length/(ViewDraw.SCREEN_WIDTH - 70*ViewDraw.SCREEN_WIDTH / 320) + 1;
			int brNum =Common.getNum(_message, "\n");
			if(brNum > 3)
				brNum = brNum - 1;
			brNum = brNum - 1;
			if(brNum>0)
			{
				contentNum += brNum;
			}
			contentNum++ ;
			
			int height_to_top = NINE_WINDOW_3_TOP;
			int lineHeight = 0;
			if(ishavelink)
			{
				lineHeight = contentText2link.getLineHeight();
			}
			else
			{
				lineHeight = contentText.getLineHeight();
			}
			
			int x = 0, y = 0;
			// Integer division runs before the multiply, so a half height of 243 gives 48*6 = 288,
			// not 291.6.
			int contentHeight =  ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;
			
			// A button row is the padded text height, but never less than NINE_BUTTON_H. At width
			// 320 with text size 16, 5+16+6 = 27 is raised to 41.
			int perBtnHeight =  NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
			if (perBtnHeight < NINE_BUTTON_H)
				perBtnHeight = NINE_BUTTON_H;
			
			int btnHeight = 0;
			
			// Confirm and cancel share one row, so either adds one row height. Verify adds two
			// rows for its OK and cancel.
			if(isconfirm || iscancel)
			{
				btnHeight += perBtnHeight;
			} 
			if(isverify)
			{
				btnHeight += perBtnHeight*2;
			}
			boolean hasSeparator = true;
			// With no buttons at all, the separator height is left out of the window height.
			if (btnHeight == 0) {
				hasSeparator = false;
			}

			initBackground(context);
			
			{
				x = ViewDraw.SCREEN_HALF_WIDTH - width/2;
				
				// With a half height of 240 at width 320, one button row and contentHeight 288,
				// the height is 34+288+11+41+10 = 384. So y = 240-192+42 = 90.
				int height = NINE_WINDOW_3_TOP + contentHeight + (!hasSeparator ? 0 : separatorHeight) + btnHeight + NINE_WINDOW_3_BOT;
				y = ViewDraw.SCREEN_HALF_HEIGHT - height/2 + WINDOW_STYLE_TITLE_HIEGHT;
				
				// This vertical LinearLayout holds the content box, title and stacked buttons.
				// Corner buttons and the portrait are added to this view directly at absolute
				// positions.
				LinearLayout al = new LinearLayout(context);
				al.setBackgroundResource(R.drawable.bg_daily_11);
				al.setId(4006);
				al.setOrientation(LinearLayout.VERTICAL);
				
				// The panel is the screen height minus two top insets tall. Its top sits three
				// insets above a quarter of the screen height, and the corner close buttons share
				// that top edge.
				params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HEIGHT - height_to_top*2, x, ViewDraw.SCREEN_HALF_HEIGHT/2 - height_to_top*3);
				this.addView(al, params);
				
		//titleText_--------------------------------------------------------------------
				 //居中标题文字
				mPaint.setTextSize((float)Common.PAINT_TEXT_SIZE_18);
				titleTextNew = new BorderTextView(context, 3, 0x000000, 0xFFFFFF);
				titleTextNew.setTextSize(Common.PAINT_TEXT_SIZE_18);
				// A null title becomes empty so it can still be measured and set.
				if(_title == null)
					_title = "";
				int tempWidth = ViewDraw.getTextWidth(_title, mPaint);
				int tempHeight = ViewDraw.getTextHeight(_title, mPaint);
				titleTextNew.setText(_title);
	
				 //添加Npc头像
				 if(spriteNpc != null) //非空为 Npc 播放对话
				 {
					 ImageView npcView = new ImageView(context);
					 Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
					 if(npcBitmap != null)
					 {
						 npcView.setImageBitmap(npcBitmap);
						 int npc_width = npcBitmap.getWidth()*ViewDraw.SCREEN_WIDTH / 320;
						 int npc_height = npcBitmap.getHeight()*ViewDraw.SCREEN_WIDTH / 320;
						 // Portraits over 100 px on either side shrink to about 80%. The integer
						 // maths divides first, so 125 becomes 12*8 = 96.
						 if(npc_width>100 || npc_height>100)
						 {
							 npc_width = npc_width/10*8;
							 npc_height = npc_height/10*8;
						 }
						 // The portrait sits just above y, the top of the computed window, offset
						 // 26 scaled px from the panel's left edge.
						 params = new AbsoluteLayout.LayoutParams(npc_width, npc_height, x+26*ViewDraw.SCREEN_WIDTH / 320, y  - 27*ViewDraw.SCREEN_WIDTH/320 - npc_height);
						 this.addView(npcView, params);
					 }
				 }			
				 int titleTop = titleMarginTop*0;			

				 LinearLayout contentLinearLayout = new LinearLayout(context);
				 if(spriteNpc != null) //非空为 Npc 播放对话
				 {
					 contentLinearLayout.setBackgroundResource(R.drawable.nine_description_box);
				 }
				 else
				 {
					 contentLinearLayout.setBackgroundResource(R.drawable.money_banner);
				 }

				 LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, contentHeight);
				 // Only vertical margins apply: four marginsH above the content box and one below.
				 linParams.setMargins(marginsW*0, marginsH*4, marginsW*0, marginsH*1);
				 al.addView(contentLinearLayout,linParams);
				 linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 30*ViewDraw.SCREEN_WIDTH / 320);
				 // The negative top margin of (contentHeight + marginsW) pulls the title back up
				 // over the content box just added. The left margin roughly centres it, using the
				 // measured title width scaled once more by SCREEN_WIDTH/320.
				 linParams.setMargins((width- tempWidth*ViewDraw.SCREEN_WIDTH/320)/2-20*ViewDraw.SCREEN_WIDTH / 320, -(contentHeight+marginsW), marginsW*0, titleTop*0);
				 al.addView(titleTextNew, linParams);	
				 initContentTextView(context, contentLinearLayout, _item ,_count,ishavelink);

				 // Button labels are centred within 255/320 of the screen width rather than the
				 // full panel width.
				 int confirmbtn_width = ViewDraw.SCREEN_WIDTH*255 / 320;
						
			 //ok和Cancel
				if(isconfirm)
					{
							// The pressed state is added before the plain enabled state because
							// StateListDrawable uses the first matching state set.
							final StateListDrawable buttonbg = new StateListDrawable();
							buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
							buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
							
							Button_MMO2 buttonConfirm = new Button_MMO2(context);
							String text_Confirm = _confirmText;
							// The confirm label is kept in ActionText as well as drawn on the
							// button.
							ActionText = _confirmText;
							Paint Confirm_p = new Paint();
							// Confirm paired with a common cancel sits 15 scaled px above the
							// content bottom; every other stacked button sits 20 px above it.
							if(!isverify && iscancel)
							{
								Confirm_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
								int Confirm_textWidth = ViewDraw.getTextWidth(text_Confirm, Confirm_p);
								int Confirm_textHeight = ViewDraw.getTextHeight(text_Confirm, Confirm_p);
								Bitmap okMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_daily_2);
								int ok_width = okMap.getWidth();
								int ok_height = okMap.getHeight();
								int Confirm_x = (confirmbtn_width-Confirm_textWidth)/2;
								buttonConfirm.addViewText(Confirm_x, (36*ViewDraw.SCREEN_WIDTH / 320 + Confirm_textHeight)/2-2, 
										text_Confirm, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
								
								buttonConfirm.setId(4002);
								buttonConfirm.setBackgroundDrawable(buttonbg);					
								buttonConfirm.setOnClickListener(messageViewOnClickListener);
								
								LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 36*ViewDraw.SCREEN_WIDTH / 320);
								linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-15*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
								al.addView(buttonConfirm, linParams1);
							}
							else
							{
								Confirm_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
								int Confirm_textWidth = ViewDraw.getTextWidth(text_Confirm, Confirm_p);
								int Confirm_textHeight = ViewDraw.getTextHeight(text_Confirm, Confirm_p);
								Bitmap okMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
								int ok_height = okMap.getHeight();
								int Confirm_x = (confirmbtn_width-Confirm_textWidth)/2;
								buttonConfirm.addViewText(Confirm_x, (36*ViewDraw.SCREEN_WIDTH / 320 + Confirm_textHeight)/2-2, 
										text_Confirm, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
								
								buttonConfirm.setId(4002);
								buttonConfirm.setBackgroundDrawable(buttonbg);					
								buttonConfirm.setOnClickListener(messageViewOnClickListener);
								
								LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 36*ViewDraw.SCREEN_WIDTH / 320);
								linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-20*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
								al.addView(buttonConfirm, linParams1);
							}
					}
					if(isverify)
					{
					//ok====
						final StateListDrawable buttonbg = new StateListDrawable();
						buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
						buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
						
						Button_MMO2 buttonOK = new Button_MMO2(context);
						String text_ok = Common.getText(R.string.CMD_OK);
						Paint ok_p = new Paint();
						ok_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
						int ok_textWidth = ViewDraw.getTextWidth(text_ok, ok_p);
						int ok_textHeight = ViewDraw.getTextHeight(text_ok, ok_p);
						Bitmap okMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
						int ok_height = okMap.getHeight();
						int ok_x = (confirmbtn_width-ok_textWidth)/2;
						buttonOK.addViewText(ok_x, (36*ViewDraw.SCREEN_WIDTH / 320 + ok_textHeight)/2-2, 
								text_ok, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
						
						buttonOK.setId(4003);
						buttonOK.setBackgroundDrawable(buttonbg);					
						buttonOK.setOnClickListener(messageViewOnClickListener);
						
						LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,36*ViewDraw.SCREEN_WIDTH / 320);
						linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-20*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
						al.addView(buttonOK, linParams1);
					//cancel====
						StateListDrawable buttonbg1 = new StateListDrawable();
						buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, 
								 this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
						buttonbg1.addState(View.ENABLED_STATE_SET,
								this.getResources().getDrawable(enabledcancleStateSetRID));
	
						String text_cancel = Common.getText(R.string.CMD_CANCEL);
						Paint cancel_p = new Paint();
						Button_MMO2 buttonCancel = new Button_MMO2(context);
						buttonCancel.setId(4004);
						buttonCancel.setBackgroundDrawable(buttonbg1);					
						buttonCancel.setOnClickListener(messageViewOnClickListener);
						// In verify mode the cancel button is not in the vertical stack. It is
						// pinned to the top-right corner of the panel, 64 scaled px wide.
						AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(64 * ViewDraw.SCREEN_WIDTH / 320, 
								39*ViewDraw.SCREEN_WIDTH / 320, 
								x + width - 64*ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 - height_to_top*3);
						this.addView(buttonCancel,Params);
					}
					if(!isverify && iscancel)// Common cancel
					{
						{
						//cancel====
						Button_MMO2 buttonCancel = new Button_MMO2(context);
						// When shown alone, this button reads OK and sits in the stack with the
						// normal button background. Alongside a confirm button it becomes a
						// label-less close button in the panel corner, drawn with the delete
						// images.
						String text_cancel = Common.getText(R.string.CMD_OK);
						if(isconfirm)
							text_cancel = Common.getText(R.string.CLOSE);
						Paint cancel_p = new Paint();
						cancel_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
						int cancel_textWidth = ViewDraw.getTextWidth(text_cancel, cancel_p);
						int cancel_textHeight = ViewDraw.getTextHeight(text_cancel, cancel_p);
						Bitmap cancelMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
						int cancel_height = cancelMap.getHeight();
						
						int cancel_x = (confirmbtn_width-cancel_textWidth)/2;
						int cancel_y = (36*ViewDraw.SCREEN_WIDTH / 320 + cancel_textHeight)/2;
						if(!isconfirm)
							buttonCancel.addViewText(cancel_x, cancel_y-2, text_cancel, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
						
						StateListDrawable buttonbg2 = new StateListDrawable();
						if(isconfirm)
						{
							buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET,
								 this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
							buttonbg2.addState(View.ENABLED_STATE_SET,
									this.getResources().getDrawable(enabledcancleStateSetRID));
						}else
						{
							buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET, 
									 this.getResources().getDrawable(pressedEnabledStateSetRID));
							buttonbg2.addState(View.ENABLED_STATE_SET,
									this.getResources().getDrawable(enabledStateSetRID));
						}
						
						
						
						// Each button gets its own id: 4001 common cancel, 4002 confirm, 4003
						// verify OK, 4004 verify cancel. All of them share
						// messageViewOnClickListener.
						buttonCancel.setId(4001);
						buttonCancel.setBackgroundDrawable(buttonbg2);					
                        buttonCancel.setOnClickListener(messageViewOnClickListener);
						if(isconfirm)
						{
							AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(64 * ViewDraw.SCREEN_WIDTH / 320, 
									39*ViewDraw.SCREEN_WIDTH / 320, 
									x + width - 64*ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 - height_to_top*3);
							this.addView(buttonCancel,Params);
						}
						else 
						{
							LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 36*ViewDraw.SCREEN_WIDTH / 320);
							linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-20*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
							al.addView(buttonCancel, linParams1);
						}
						
				     }
				  }	 
			}
		}
	}
}
