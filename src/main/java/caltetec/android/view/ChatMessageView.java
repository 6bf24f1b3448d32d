/*
 * Keeps two static queues of ChatMsg objects, broadcasts on channel 114 and everything else, each
 * paired with a parallel vector of timestamps. addChatMessage and addSystemChat create the
 * singleton view on demand and route through addMsg. refreshMessage and refreshBroMessage prune
 * expired entries at the front and format up to the allowed number through addMessageView, which
 * marks each formatted message as shown. Every add and remove touches a message vector and its
 * time vector together so their indexes stay aligned, and the layout callbacks do nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;

import java.util.Vector;

import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ChatMessageView  extends MMO2LayOut {
	
	public static TextView chatMessageView;
	/**
	 * Entry i of chatMessages is timed by entry i of messageTime, and the broadcast pair follows
	 * the same rule.
	 */
	public static Vector  chatMessages = new Vector();
	public static Vector messageTime = new Vector();
    public static Vector broadcastMessages = new Vector();
	public static Vector broadcastTime = new Vector();
	public static final byte MAX_CHAT_SHOW_NUM = 3;
	/**
	 * Scaled from a 320-pixel-wide baseline, so a 640-wide screen gives 640*83/320 = 166.
	 */
	public static final int START_Y = ViewDraw.SCREEN_WIDTH*83/320;
	
	private AbsoluteLayout.LayoutParams params = null;
	public static ChatMessageView chatView = null;
	public Context context;
	public static String msgTextLast = "";
	/**
	 * Parses the img src as an integer resource id, so a non-numeric src throws
	 * NumberFormatException.
	 */
	public static Html.ImageGetter imgGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			drawable = MainActivity.res.getDrawable(Integer.parseInt(source));
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
					.getIntrinsicHeight());
			return drawable;
		}
	};
	
	/**
	 * Milliseconds a front message lives before pruning; both refresh methods cut it to 2000 when
	 * only one line is shown.
	 */
	public static final long LAST_TIME = 5000;
	
	public static final int CHAT_TEXT_SIZE = Common.TEXT_SIZE_13;
	/**
	 * With integer division, a 480-wide screen gives 480*290/320 = 435 and CHAT_X 480*15/320 = 22.
	 */
	public static final int PER_ROW_WIDTH = ViewDraw.SCREEN_WIDTH*290/320;
	public static final int CHAT_X = ViewDraw.SCREEN_WIDTH*15/320;
	/**
	 * Scratch fields overwritten on every addMessageView call.
	 */
	String channelText = "";
	String name = "";
	String msg = "";
	String chatMsg = "";

	public ChatMessageView(Context context, short layoutId){
		super(context, layoutId);
		this.context = context;
		// Both refresh calls run at construction, pruning and marking any messages already queued,
		// and their returned strings are dropped.
		refreshMessage();
		refreshBroMessage();
	}
	
	/**
	 * The first call builds the view with layout id 61 on MainView.mainContext, and later calls
	 * reuse it.
	 */
	public static void getChatMessageView(){
		if(chatView == null)
			chatView = new ChatMessageView(MainView.mainContext, (short)61);		
	}
	
	public static void addChatMessage(ChatMsg cm){
		if(cm != null){
			int channel = cm.getChannelType();
			if(!World.getMyPlayerSetting(2097152) || channel == 120){//屏蔽其他外部悄悄话
				getChatMessageView();
				if(chatView != null)
					addMsg(cm);
			}
		}
	}
	
	//聊天类系统消息
	public static void addSystemChat(String message){
		// The leading 'x' is padding, because addMessageView drops the first character of every
		// message.
		ChatMsg cm = new ChatMsg(null, 10, 'x' + message, (byte)0);
		getChatMessageView();
		if(chatView != null)
			addMsg(cm);
	}
	
	/**
	 * The view is not created here, so callers run getChatMessageView first.
	 */
	public static void addMsg(ChatMsg cm){
		if(cm == null)
			return;
		if(cm.getChannelType() == 114){
			broadcastMessages.addElement(cm);
		 	broadcastTime.addElement(new Long(System.currentTimeMillis()));
		 	Log.e("err", cm.getChannelText());
		}else{
		 	chatMessages.addElement(cm);
		 	messageTime.addElement(new Long(System.currentTimeMillis()));
		}
	}

	/**
	 * While delete is true, index stays 0 and only the head is examined. An expired head is
	 * removed if it was already shown; otherwise its time is reset to now, so the next pass sees
	 * it fresh and display begins. In single-line mode the head's time is then reset, giving each
	 * message its own 2-second window. For example, with five fresh messages and the default limit
	 * of 3, the result is "A<br>B<br>C".
	 */
	public String refreshMessage(){
		int num = chatMessages.size();
		int index = 0;
		long lastTime = LAST_TIME;
		boolean delete = true;
		int chatShowNum = MAX_CHAT_SHOW_NUM;
		if(World.getMyPlayerSetting(4194304))
			chatShowNum = 1;
		else if(World.getMyPlayerSetting(2097152))
			chatShowNum = 0;
		if (chatShowNum == 1)
			lastTime = 2000;
		StringBuffer msgSb = new StringBuffer();
		while(index < num){
			// expired messages at the front are dropped once they have been shown
			if(delete){
				if((System.currentTimeMillis() - ((Long)messageTime.elementAt(index)).longValue()) >= lastTime){ 
					ChatMsg cm = ((ChatMsg)chatMessages.elementAt(index));
					if(cm.isShow){
						chatMessages.removeElementAt(index);
						messageTime.removeElementAt(index);
					}else
						messageTime.setElementAt(new Long(System.currentTimeMillis()), index);
					if(chatShowNum == 1 && messageTime.size() > 0){
						messageTime.removeElementAt(0);
						messageTime.insertElementAt(new Long(System.currentTimeMillis()), 0);
					}
					num --;
					continue;
				}
				else
					delete = false;
			}
			// With a limit of 0 the loop ends here, so pruning still happens but the result is
			// empty.
			if(index >= chatShowNum)
				break;
			msgSb.append(addMessageView(index, -1));
			// Separators go only between lines, none after the last.
			if(index < chatShowNum - 1)
				msgSb.append("<br>");
			index ++;
			if(index >= chatShowNum)
				break;
		}
		
		return msgSb.toString();
	}
	
/**
 * Same pruning and formatting as refreshMessage, but on the broadcast queue, passing type 0 to
 * addMessageView.
 */
public String refreshBroMessage(){
		int num = broadcastMessages.size();
		int index = 0;
		long lastTime = LAST_TIME;
		boolean delete = true;
		int chatShowNum = MAX_CHAT_SHOW_NUM;
		if(World.getMyPlayerSetting(4194304))
			chatShowNum = 1;
		else if(World.getMyPlayerSetting(2097152))
			chatShowNum = 0;
		if (chatShowNum == 1)
			lastTime = 2000;
		StringBuffer msgSb = new StringBuffer();
		while(index < num){
			if(delete){
				if((System.currentTimeMillis() - ((Long)broadcastTime.elementAt(index)).longValue()) >= lastTime){ 
					ChatMsg cm = ((ChatMsg)broadcastMessages.elementAt(index));
					if(cm.isShow){
						broadcastMessages.removeElementAt(index);
						broadcastTime.removeElementAt(index);
					}else
						broadcastTime.setElementAt(new Long(System.currentTimeMillis()), index);
					if(chatShowNum == 1 && broadcastTime.size() > 0){
						broadcastTime.removeElementAt(0);
						broadcastTime.insertElementAt(new Long(System.currentTimeMillis()), 0);
					}
					num --;
					continue;
				}
				else
					delete = false;
			}
			if(index >= chatShowNum)
				break;
			msgSb.append(addMessageView(index, 0));
			if(index < chatShowNum - 1)
				msgSb.append("<br>");
			index ++;
			if(index >= chatShowNum)
				break;
		}
		
		return msgSb.toString();
	}
	
	
	/**
	 * Type 0 reads the broadcast queue and any other value the chat queue. An out-of-range index
	 * or a null entry yields an empty string. Setting isShow lets the refresh loops delete the
	 * message once it expires.
	 */
	public String addMessageView(int index, int type){
		String msgText = "";		
		Vector msgs;
		if(type == 0)
			msgs = broadcastMessages;
		else
			msgs = chatMessages;
		if(index < 0 || index >= msgs.size())
			return msgText;
		ChatMsg cm = ((ChatMsg)msgs.elementAt(index));
		StringBuffer msgSb = new StringBuffer();
		if(cm == null)
			return msgText;
		cm.isShow = true;
		name = cm.name;
		if(name == null)
			name ="";
		msg = cm.msg;
		if(msg == null)
			msg = "";
		// "<" is escaped before stringToHtml runs, so only markup produced by that conversion
		// survives as tags.
		msg = msg.replace("<", "&lt;");
		if(name != null)
			name = name.replace("<", "&lt;");
		int channel = cm.getChannelType();
		channelText = ChatMsg.getChatDisplayByChannel(channel, false);
		// This drops the leading character, so an empty message makes substring throw.
		msg = msg.substring(1);
		msg = Common.stringToHtml(msg, "/a", "/b", true);
		// Builds a colored "[channel]name:" prefix, with color and label looked up by channel,
		// followed by the converted message body.
		msgSb.append("<font color='#").append(Common.returnChatColor(channel)).
		append("'>").append("[").append(channelText).append("]").append(name).append(":</font>").
		append(msg);
		msgText = msgSb.toString();
		return msgText;
	}
	
	@Override
	public void logic() {
		
	}

	@Override
	public void clean() {

	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
		
	}

	@Override
	public void handleKey(int keyCode, int keyType) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

}
