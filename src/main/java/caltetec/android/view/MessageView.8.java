package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.ViewDraw;

/**
 * Message and dialog layer. Callers build it through the static factories, which choose the
 * constructor. Sizes throughout are scaled from a 320-pixel-wide layout to the real screen width.
 */
public class MessageView extends MMO2LayOut {
	public static int Login_Status = -1;
	private int Login_day = 0;
	private AbsoluteLayout.LayoutParams params = null;
	
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;
	
	public String inputText = "";
	public String inputText2 = "";
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;

	int style = 1;
	private ScrollView mScrollView = null;
	
	ImageView cancelbtn = null;
	private ImageView listMore = null;
	
	public boolean isRight = true;
	public ImageView scrollButton = null;
	private Tab_MMO2 tabTitle = null;
	private int curTitle = 1;
	/**
	 * Scaled from a 320-wide layout: on a 640-pixel-wide screen this is 640*38/320 = 76 pixels.
	 * Integer division truncates, so some widths lose a fraction of a pixel.
	 */
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	
	private static int offSet = 0;
	
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private boolean isGuideViewCanOnClick = false;
	
	private Object[] objList = null;
	private ActivityData[] mAdList = null;
	
	LinearLayout centerLayout = null;
	TextView message_title = null;
	TextView message_dateInfo = null;
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	Timer timer = new Timer();
	
	public View targetView;
	/**构造方法：显示公会提示图片，点击后关闭
	 * @param context 上下文参数
	 * @param type 类型
	 * @param isneedFinger 是否需要手指提示
	 */
	public MessageView(Context context, short type, boolean isneedFinger){
		super(context, type);
		initCancloseBackground(context);
		ImageView Guildview = new ImageView(context);
		Guildview.setBackgroundResource(R.drawable.guild_tips);
		// The tip image is 240 by 300 in 320-wide units, centred horizontally and placed 100 down.
		// At width 320 its left edge is (320-240)/2 = 40.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*240/320, ViewDraw.SCREEN_WIDTH*300/320,
				(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*240/320)/2, ViewDraw.SCREEN_WIDTH*100/320);
		// The whole tip image acts as the close control: any tap on it raises layout action 2.
		Guildview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageView.this.notifyLayoutAction(2);
			}
		});
		addView(Guildview, params);
		addFingerView(context, targetView, ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*82/320,
				ViewDraw.SCREEN_WIDTH*104/320, ViewDraw.SCREEN_WIDTH*262/320, false);
	}
	
	public void SetLoginData(int day, byte status){
		Login_day = day;
		// Login_Status is static, so this write is seen by every MessageView, not only this one.
		Login_Status = status;
	}
	
	/**
	 * Returns null when _message is null, so callers must check the result before adding the view.
	 */
	public static MessageView getShowTextLayer(String _titleMessage, String _message,
			short playerId,boolean ishavelink){

		MessageView view = null;
		
		if(_message == null){
			view = null;
		}else{
			Common.log3("3.7", "MessageView 210");
			view = new MessageView(MainView.mainContext, playerId,_titleMessage,
					_message, null, false,
					true,false, 2,null,
					null, 0, ishavelink);
		}
		return view;
	}

	
	/*-------------------------------------------------------------------------------------------------
	 * 当这里传入的是活动以及每日所应达成的成就目标的进度
	 * 传到MessageView中
	 *------------------------------------------------------------------------------------------------ */
	public static MessageView actionMessage(Context context,short playerid,String _title,ActivityData[] list, 
			String _confirmText,int _style,int _id, 
			boolean isconfirm,int _day,boolean _isactionselect,boolean _isdailyselect){
		// The two actionMessage overloads differ only in content. This one passes the ActivityData
		// list with a null message, and the other passes a message with a null list.
		return  new MessageView(context,playerid,
				_title,null,
				_confirmText,_style,_id,
				isconfirm,_day,_isactionselect,_isdailyselect, list);
	}
	public static MessageView actionMessage(Context context,short playerid,String _title,String _message, 
			String _confirmText,int _style,int _id, 
			boolean isconfirm,int _day,boolean _isactionselect,boolean _isdailyselect){
		return  new MessageView(context,playerid,
				_title,_message,
				_confirmText,_style,_id,
				isconfirm,_day,_isactionselect,_isdailyselect, null);
	}
    public static MessageView equipMessage( Context context,short playerid,Vector<Item> itemlist){
    	return  new MessageView(context,playerid, itemlist, (byte) 1, null, null, null);
    }
	public static MessageView MissionView( Context context,short playerid,Mission mission ,Vector<Item> itemlist){
		// A mission whose targetMapID is -1 gets one button. Any other value gets two.
		byte btn_num =2;
		if( mission.targetMapID == -1){
			btn_num =1;
		}
    	return  new MessageView(context,playerid, itemlist, btn_num, null, null, mission);
    }
	public static MessageView MissionGroupView( Context context,short playerid,Vector<Item> itemlist,String title,String msg,Mission mission){
    	return  new MessageView(context,playerid, itemlist, (byte) 1, title, msg, mission);
    }
	public static MessageView TalktoNPCView( Context context,short playerid,String msg){
    	return  new MessageView(context,playerid, null, (byte) 1, null, msg, null);
    }
	
	
	public static MessageView getDialogMessage(Context context,short playerId,String _title,String _message,
			String _confirmText,boolean isconfirm,boolean iscancel){
		Common.log3("3.7", "MessageView 229");
		return new MessageView(context,playerId,_title,_message,_confirmText,
				isconfirm,iscancel,false,1,null,null,0, false);
	}
	
	public static MessageView getDialogMessage(Context context,short playerId,String _title,String _message,
			String _confirmText,boolean isconfirm,boolean iscancel,GameSprite spriteNpc){
		Common.log3("3.7", "MessageView 248");
		return new MessageView(context,playerId,_title,_message,_confirmText,
				isconfirm,iscancel,false,1,spriteNpc,null,0, false);
	}
	
	public static MessageView getConfirmMessage(Context context, short playerId,
			String _title, String _message, boolean isverify,Item item,int worth) {
		Common.log3("3.7", "MessageView 257");
		return new MessageView(context, playerId, _title, _message, "", false,
				false, isverify,2,null,item,worth, false);
	}
	
	public static MessageView getConfirmMessage(Context context, short playerId,
			String _title, String _message, String _confirm) {
		Common.log3("3.7", "MessageView 264");
		return new MessageView(context, playerId, _title, _message, _confirm, true,
				true, false,2,null,null,0, false); 
	}
	
	/**
	 * 带输入框的提示框
	 * @param context Context 窗体上下文
	 * @param playerId short 动作id
	 * @param _title String 标题
	 * @param _message String 提示语(在标题下方)
	 * @param _confirmText String 输入框提示语(在输入框左方)
	 * @param _hintText String 输入框提示语(在输入框中)
	 */
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText,String _message2,String _hintText2) {
		Common.log3("3.7", "MessageView 273");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,_message2,_hintText2,
				true, true,2,1,null);
	}

	/**
	 * 带输入框的提示框
	 */
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText,int inputMethod) {
		Common.log3("3.7", "MessageView 281");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,null,null,
				true, true,1,inputMethod,null);
	}
	
	/**
	 * 带输入框的提示框
	 */
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText) {
		Common.log3("3.7", "MessageView 289");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,null,null,
				true, true,1,1,null);
	}
	
	public static MessageView getInputDialogMessage(Context context,short playerId,String _title,String _message,
			String _confirmText, String _hintText,String _message2,boolean isConfirm,boolean isonlyconfirm){
		// offSet is static, so 115 also applies to every view built after this call until
		// something sets it again.
		offSet = 115;
		Common.log3("3.7", "MessageView 297");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,_message2,isConfirm,
				false,2,1,null,isonlyconfirm);
	}
	
	
	
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText,int inputmethod,int viewHeight) {
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,null,null,
				true, true,1,1,null);
	}

	public String getInputText() {
		return inputText;
	}

	public String getInputText2() {
		return inputText2;
	}

	public void setStyle(int _style) {
		style = _style;
	}
	
	TextView_MMO2 contentText;
	void initContentTextView(Context context ,ScrollView scrollView,Item item,int count){
		//背景
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundResource(R.drawable.bg_daily_2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contentLinearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
		contentLinearParams.setMargins(4, 4, 4, 4);
        scrollView.addView(contentLayout);
        
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
		textViewParams.setMargins(ViewDraw.SCREEN_WIDTH*4/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*4/320);
     
		// contentText is read from the field, not made here, so it must be created before this
		// method runs.
		contentLayout.addView(contentText, textViewParams);
		
		//道具
		if(item!=null){
            IconImageView_MMO2 img = new IconImageView_MMO2(context,count,true,false);
            int iconRid = Common.returnItemIamgeID(item.bagIcon,item.grade);
			
			img.setBackgroundResource(iconRid);
			
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*32/320,
					ViewDraw.SCREEN_WIDTH*32/320);
			
			int iconPos = ViewDraw.SCREEN_HALF_WIDTH - (ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2 - ViewDraw.SCREEN_WIDTH*32/320;
			imgParams.setMargins(ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			contentLayout.addView(img, imgParams);
			
			// The label is the item name, a capital X and the count, so a count of 3 shows as the
			// name followed by "X3".
			String item_message = item.name+"X" + count;
			
			TextView_MMO2 name = new TextView_MMO2(context);
			name.setTextColor(ViewDraw.getARGB(0xFFC308));
			name.setText(item_message);
			name.setTextSize(Common.TEXT_SIZE_16);
			
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			// The negative top margin lifts the name up beside the icon in this vertical layout.
			// In 320-wide units the icon spans 20 to 52 down and 30 to 62 across, so the name
			// starts 32 down and 70 across, to the right of the icon's lower part.
			nameParams.setMargins(ViewDraw.SCREEN_WIDTH*70/320, ViewDraw.SCREEN_WIDTH*-20/320, 0, 0);
			contentLayout.addView(name, nameParams);
		}		
	}

	
	private List<BorderTextView> borderTextList = null;
}
