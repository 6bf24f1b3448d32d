/*
 * Holds one received chat line (sender name, ID, sender type, face index and text) and turns it
 * into display text. The first character of the text is a channel code, matched against the
 * MSG_TYPE constants. getChannelType reads that code, getChannelColor and getChatDisplayByChannel
 * map it to a color or a bracketed label, and getFormDisplayText joins label, name and the rest of
 * the text. The constructor strips the first face marker before storing the text.
 * analyzeDataInsert must run before the getInsert getters return anything. It splits paired
 * markers into mission entries, item entries or a country ID.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsg {
	/**
	 * Bit 1 holds the sex that getSex reads.
	 */
	public byte senderType;
	public int senderID;
	/**
	 * Stays -1 unless the constructor finds a face marker.
	 */
	public byte faceIndex = -1;
	public String name;
	public String msg;
	
	// 聊天系统.
	public Vector itemList; // 存放物品的容器
	public Vector missionList; // 存放任务的容器
	/**
	 * Stays -1 until analyzeDataInsert meets an ID of at least 1000000.
	 */
	public int countryID = -1;
	public boolean isShow;
	public long showTime;
	
	public Vector getInsertItemList() {
		return itemList;
	}
	
	public Vector getInsertMissionList() {
		return missionList;
	}
	
	public int getInsertCountry() {
		return countryID;
	}
	
	/**
	 * Needs a non-null msg. It rebuilds both lists on each call and sets the static flag to false
	 * if any pair fails to parse.
	 */
	public void analyzeDataInsert(String prex_char, String prex_split) {
		flag = true;
		itemList = new Vector();
		missionList = new Vector();
		String msgTemp = msg;
		int index = 0;
		// 成对的标记依次替换为 /start 和 /end
		do {
			index++;
			if (index % 2 == 1) {
				// replaceFirst reads prex_char as a regular expression, not as plain text.
				msgTemp = msgTemp.replaceFirst(prex_char, "/start");
			} else {
				msgTemp = msgTemp.replaceFirst(prex_char, "/end");
			}
		} while (msgTemp.indexOf(prex_char) != -1);
		// Flag 32 is Pattern.DOTALL, so a pair can span line breaks. The reluctant +? stops each
		// match at the nearest /end.
		Pattern patternInsert = Pattern.compile("/start.+?/end", 32);
		Matcher matcherInsert = patternInsert.matcher(msgTemp);
		while (matcherInsert.find()) {
			String temp = matcherInsert.group().replace("/start", "").replace("/end", "");
			int tagIndex = temp.indexOf(prex_split);
			try {
				// With "1F/bSword" and "/b", tagIndex is 2, so data becomes {"1F", "Sword"}. With
				// no separator, tagIndex is -1, substring throws, and the pair is dropped.
				String[] data = { temp.substring(0, tagIndex), temp.substring(tagIndex + prex_split.length()) };
				int id = Integer.parseInt(data[0], 16);
				// IDs are hexadecimal. 0x1F (31) goes to missions, 4001 to 999999 go to items, and
				// "F4241" (1000001) sets countryID to 1.
				if (id <= 4000) {
					missionList.add(data);
				} else if (id < 1000000) {
					itemList.add(data);
				} else {
					countryID = id - 1000000;
				}
			} catch (Exception e) {
				flag = false;
			}
		}
	}
	
	static public final short MSG_TYPE_TOPUP = 'e';
	static public final short MSG_TYPE_WORLD = 'q';
	static public final short MSG_TYPE_COUNTRY = 'g';
	static public final short MSG_TYPE_SPEAKER = 'l';
	static public final short MSG_TYPE_CS = 'k';
	static public final short MSG_TYPE_PARTY = 'd';
	static public final short MSG_TYPE_PRIVATE = 'm';
	static public final short MSG_TYPE_ADD_FRIEND_PRIVATE = 'f';
	static public final short MSG_TYPE_MAP = 't';
	static public final short MSG_TYPE_COMMAND = 'x';
	static public final short MSG_TYPE_BROADCAST = 'b';
	static public final short MSG_TYPE_ALL = 'a';
	static public final short MSG_TYPE_POPUP = 'p';
	static public final short MSG_TYPE_BATTLE = 'z';
	static public final int MSG_TYPE_OTHER_BROADCAST = 'r';
	public static final String PREX_ITEM_MISSION_CHAR = "/a";
	public static final String PREX_ITEM_MISSION_VALUE_CHAR = "/b";
	public static final String PREX_COLOR_TEXT_CHAR = "/c";
	public static final String PREX_COLOR_VALUE_CHAR = "/i";
	
	/**
	 * Static, so it is shared by every instance and reflects only the most recent
	 * analyzeDataInsert call.
	 */
	public static boolean flag = true;
	
	public static final int MSG_TYPE_NONE = 0;
	
	public static final int MSG_DISPLAY_ALL = (int) '全';
	public static final int MSG_DISPLAY_WORLD = (int) '世';
	public static final int MSG_DISPLAY_COUNTRY = (int) '国';
	public static final int MSG_DISPLAY_CS = (int) '客';
	public static final int MSG_DISPLAY_BATTLE = (int) '战';
	public static final int MSG_DISPLAY_COMMAND = (int) '系';
	public static final int MSG_DISPLAY_OTHER_BROADCAST = (int) 'R';
	public static final int MSG_DISPLAY_PRIVATE = (int) '密';
	public static final int MSG_DISPLAY_MAP = (int) '区';
	public static final int MSG_DISPLAY_PARTY = (int) '队';
	
	public static final int MSG_COLOR_WORLD = 0x00F6F6F6;
	public static final int MSG_COLOR_COUNTRY = 0x00FFDE26;
	public static final int MSG_COLOR_CS = 0x0000FFFF;
	public static final int MSG_COLOR_MAP = 0x00FF9900;
	public static final int MSG_COLOR_COMMAND = 0x00FF0000;
	public static final int MSG_COLOR_SPEAKER = 0x00FFFF00;
	public static final int MSG_COLOR_PRIVATE = 0x00FF99FF;
	public static final int MSG_COLOR_PARTY = 0x0000FF00;
	
	public static final byte SENDER_TYPE_SYSTEM = 0;
	public static final byte SENDER_TYPE_PLAYER_MALE = 1;
	public static final byte SENDER_TYPE_PLAYER_FEMALE = 3;
	
	public static final int COLOR_SEX_MALE = 0x002916C0;
	public static final int COLOR_SEX_FEMALE = 0x007C60AD;

	/**
	 * Returns 0 for any channel not listed, such as MSG_TYPE_POPUP.
	 */
	public static final int getChannelColor(char channel) {
		int color = 0;
		switch (channel) {
		case MSG_TYPE_WORLD:
			color = MSG_COLOR_WORLD;
			break;
		case MSG_TYPE_COUNTRY:
			color = MSG_COLOR_COUNTRY;
			break;
		case MSG_TYPE_SPEAKER:
			color = MSG_COLOR_SPEAKER;
			break;
		case MSG_TYPE_CS:
			color = MSG_COLOR_CS;
			break;
		case MSG_TYPE_PRIVATE:
			color = MSG_COLOR_PRIVATE;
			break;
		case MSG_TYPE_PARTY:
			color = MSG_COLOR_PARTY;
			break;
		case MSG_TYPE_MAP:
			color = MSG_COLOR_MAP;
			break;
		case MSG_TYPE_COMMAND:
		case MSG_TYPE_OTHER_BROADCAST:
			color = MSG_COLOR_COMMAND;
			break;
		}
		return color;
	}
	
	public int getChannelType() {
		// An empty or null text counts as the map channel.
		return msg == null || msg.length() < 1 ? MSG_TYPE_MAP : (int) msg.charAt(0);
	}
	
	public static final int getSexColor(int sex) {
		int color = COLOR_SEX_MALE;
		if (sex == 1) {
			color = COLOR_SEX_FEMALE;
		}
		return color;
	}
	
	public String getChannelText() {
		int channel = getChannelType();
		String displayPrex = null;
		// Private messages get a fixed label here instead of the one from getChatDisplayByChannel.
		if (channel == 'm') {
			displayPrex = ".密.";
		} else {
			displayPrex = getChatDisplayByChannel(channel, false);
		}
		return displayPrex;
	}
	
	public int getSex() {
		// SENDER_TYPE_PLAYER_FEMALE (3) gives 1, while SENDER_TYPE_PLAYER_MALE (1) and
		// SENDER_TYPE_SYSTEM (0) give 0. The result matches getSexColor's argument.
		return (senderType >> 1) & 0x1;
	}
	
	public ChatMsg(String name, int senderID, String msg, byte senderType) {
		// 解析第一个表情标记 "/j".."/y", 记录表情索引并从消息中移除
		if (msg != null) {
			char prex = (char) '/';
			char prexNext = (char) ('j');
			for (int i = 0; i < msg.length(); i++) {
				char c = msg.charAt(i);
				if (c == prex && i + 1 < msg.length()) {
					// For "hi/kthere", 'k' - 'j' is 1, so faceIndex becomes 1 and msg becomes "hi
					// there". The markers /a, /b, /c and /i fall below 'j', so they are left in
					// place.
					int _faceIndex = msg.charAt(i + 1) - prexNext;
					if (_faceIndex >= 0 && _faceIndex < 16) {
						faceIndex = (byte) _faceIndex;
						String newMsg = msg.substring(0, i);
						if (i + 2 < msg.length()) {
							// A space is added only when text follows the marker. A marker at the
							// very end is simply cut off.
							newMsg = newMsg + " " + msg.substring(i + 2, msg.length());
						}
						msg = newMsg;
						break;
					}
				}
			}
		}
		this.name = name;
		this.msg = msg;
		this.senderType = senderType;
		this.senderID = senderID;
	}
	
	public static final String getChatDisplayByChannel(int channelType, boolean isSend) {
		// Any channel not handled below keeps this default label.
		char channel = (char) ('区');
		switch (channelType) {
		case MSG_TYPE_PARTY:
			channel = (char) ('队');
			break;
		case MSG_TYPE_CS:
			channel = (char) ('客');
			break;
		case MSG_TYPE_MAP:
			channel = (char) ('区');
			break;
		case MSG_TYPE_COUNTRY:
			channel = (char) ('国');
			break;
		case MSG_TYPE_OTHER_BROADCAST:
			channel = (char) 'R';
			break;
		case MSG_TYPE_SPEAKER:
			// The speaker channel returns the resource text as is, with no dots around it.
			return Common.getText(R.string.SPEAKER_TITLE);
		case MSG_TYPE_PRIVATE:
			channel = (char) 0x5BC6;
			break;
		case MSG_TYPE_COMMAND:
			channel = (char) 0x7CFB;
			break;
		case MSG_TYPE_WORLD:
			channel = (char) 0x4E16;
			break;
		case MSG_TYPE_BATTLE:
			channel = (char) 0x6218;
			break;
		}
		String s;
		// When sending a private message, the label carries the target user from MainView and ends
		// with a space instead of a closing dot.
		if (channelType == ('m') && isSend) {
			String chatPrivateUser = MainView.chatPrivateUser;
			s = "." + channel + MainView.chatPrivateUser + " ";
		} else {
			s = "." + channel + ".";
		}
		return s;
	}
	
	public String getFormDisplayText() {
		String s = "";
		try {
			String nameText = "";
			if (name != null) {
				nameText = name;
			}
			String msgText = "";
			if (msg != null) {
				// Drops the channel code character. A one-character text leaves an empty message.
				msgText = msg.length() > 1 ? msg.substring(1) : "";
			}
			String channelText = getChannelText();
			if (channelText == null) {
				channelText = "";
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(channelText);
			buffer.append(nameText);
			buffer.append(": ");
			buffer.append(msgText);
			buffer.append("\n");
			// A party message "dhi" from sender "Li" gives ".队.Li: hi" followed by a newline.
			s = buffer.toString();
		} catch (Exception e) {}
		return s;
	}
	
	public String getFullText() {
		return "";
	}
	
}
