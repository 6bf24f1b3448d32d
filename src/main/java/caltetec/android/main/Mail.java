package caltetec.android.main;

import com.dj.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

public class Mail {
	/**
	 * Operation codes; they share the values 1 to 4 with the status constants below, so the two
	 * sets are told apart by context.
	 */
	public static final byte OP_MARK_READ = 1;
	public static final byte OP_ACCEPT = 2;
	public static final byte OP_REJECT = 3;
	public static final byte OP_DELETE = 4;
	
	public static final byte UNREAD = 0;
	public static final byte READ = 1;
	public static final byte ACCEPTED = 2;
	public static final byte REJECTED = 3;
	public static final byte DELETED = 4;
	
	public int id = 0;

	public int senderID= 0;	
	public String senderName = "";
	public int receiverID = 0;
	public String receiverName ="";
	public String title = "";
	public String message = "";

	/**
	 * -1 means no inventory slot; clearAttachment restores -1, and toParamAttachment sends it as
	 * byte 0xFF.
	 */
	public short attachItemPos=-1;
	public int attachItemID = -1;
	public int attachItemIcon = -1;
	public int attachItemGrade = -1;
	public int attachItemCount = 0;
	public int attachMoney1 = 0;
	public int attachMoney2 = 0;
	public int attachMoney3 = 0;
	public int requireMoney1 = 0;
	public int requireMoney2 = 0;
	public int requireMoney3 = 0;
	
	public long createTime = 0;
	public long expireTime = 0;
	
	public byte status = UNREAD;
	
	public Item newItem = null;
	public byte newItemNum = 0;
	public Item newItem2 = null;
	public byte newItem2Num = 0;
	public Item newItem3 = null;
	public byte newItem3Num = 0;

	public static final int SYSTEM_PID = 10;
	public static final String URL_START_FLAG = "http://";
	public static final String URL_END_FLAG = " ";
	

	public Mail(){}

	public Mail(int senderID, String senderName, int receiverID, String title, String message,
			int attachItemID, int attachItemCount, int attachMoney1, int attachMoney2, int attachMoney3,
			int requireMoney1, int requireMoney2, int requireMoney3){
		this.senderID= senderID;
		this.senderName = senderName;
		this.receiverID = receiverID;
		this.title = title;
		this.message = message;
		this.attachItemID = attachItemID;
		this.attachItemCount = attachItemCount;
		this.attachMoney1 = attachMoney1;
		this.attachMoney2 = attachMoney2;
		this.attachMoney3 = attachMoney3;
		this.requireMoney1 = requireMoney1;
		this.requireMoney2 = requireMoney2;
		this.requireMoney3 = requireMoney3;
	}

	public Mail(int senderID, String senderName, int receiverID, String title, String message,
			int attachItemID, int attachItemCount, int attachMoney1, int attachMoney2, int attachMoney3,
			int requireMoney1, int requireMoney2, int requireMoney3, long createTime, long expireTime, byte status){
		this.senderID= senderID;
		this.senderName = senderName;
		this.receiverID = receiverID;
		this.title = title;
		this.message = message;
		this.attachItemID = attachItemID;
		this.attachItemCount = attachItemCount;
		this.attachMoney1 = attachMoney1;
		this.attachMoney2 = attachMoney2;
		this.attachMoney3 = attachMoney3;
		this.requireMoney1 = requireMoney1;
		this.requireMoney2 = requireMoney2;
		this.requireMoney3 = requireMoney3;
		this.createTime = createTime;
		this.expireTime = expireTime;
		this.status = status;
	}

	/**
	 * Copies everything except attachItemIcon, attachItemGrade and the newItem fields, which keep
	 * their defaults in the copy.
	 */
	public Mail cloneMe(){
		Mail m1 = new Mail();
		m1.id = this.id;
		m1.senderID= this.senderID;	
		m1.senderName = this.senderName;
		m1.receiverID = this.receiverID;
		m1.receiverName = this.receiverName;
		m1.title = this.title;
		m1.message = this.message;
		m1.attachMoney1 = this.attachMoney1;
		m1.attachMoney2 = this.attachMoney2;
		m1.attachMoney3 = this.attachMoney3;
		m1.requireMoney1 = this.requireMoney1;
		m1.requireMoney2 = this.requireMoney2;
		m1.requireMoney3 = this.requireMoney3;		
		m1.attachItemPos = this.attachItemPos;
		m1.attachItemID = this.attachItemID;
		m1.attachItemCount = this.attachItemCount;
		m1.status = this.status;
		m1.expireTime = this.expireTime;
		m1.createTime = this.createTime;
		
		return m1;
	}

	/**
	 * This overloads rather than overrides Object.equals, so it runs only when the argument's
	 * static type is Mail. The times, icon, grade and newItem fields are ignored. This object's
	 * string fields must be non-null.
	 */
	public boolean equals(Mail m){
		return m != null && this.id == m.id && this.senderID== m.senderID
			&& this.senderName.equals(m.senderName) && this.receiverID == m.receiverID
			&& this.receiverName.equals(m.receiverName) && this.title.equals(m.title)
			&& this.message.equals(m.message)
			&& this.attachMoney1 == m.attachMoney1 && this.attachMoney2 == m.attachMoney2
				&& this.attachMoney3 == m.attachMoney3 && this.requireMoney1 == m.requireMoney1
				&& this.requireMoney2 == m.requireMoney2 && this.requireMoney3 == m.requireMoney3
			&& this.attachItemID == m.attachItemID && this.attachItemPos == m.attachItemPos
			 && this.attachItemCount == m.attachItemCount && this.status == m.status;
	}


	/**
	 * Reads fields in this order: id, sender id, sender name, title, message, six money ints, item
	 * id, a short count, a status byte, expireTime and then createTime. receiverID, receiverName
	 * and attachItemPos are not in the stream and keep their defaults.
	 */
	public static Mail fromByte(DataInputStream dis) throws IOException{
		Mail m = new Mail();
		m.id = dis.readInt();
		m.senderID = dis.readInt();
		m.senderName = dis.readUTF();
		m.title = dis.readUTF();
		m.message = dis.readUTF();
		m.attachMoney1 = dis.readInt();
		m.attachMoney2 = dis.readInt();
		m.attachMoney3 = dis.readInt();
		m.requireMoney1 = dis.readInt();
		m.requireMoney2 = dis.readInt();
		m.requireMoney3 = dis.readInt();
		m.attachItemID = dis.readInt();
		m.attachItemCount = dis.readShort();
		m.status = dis.readByte();
		m.expireTime = dis.readLong();
		m.createTime = dis.readLong();				
		return m;
	}

	/**
	 * Packs 30 bytes: six big-endian money ints (24 bytes), one slot byte, the four-byte item id
	 * and one count byte. attachMoney1 = 1000 gives 00 00 03 E8, and a count of 300 keeps only its
	 * low byte, 44.
	 */
	public String toParamAttachment(){
		byte[] data = new byte[30];
		
		int cur = 0;
		data[cur++] = (byte)((attachMoney1 >> 24) & 0xff);
		data[cur++] = (byte)((attachMoney1 >> 16) & 0xff);
		data[cur++] = (byte)((attachMoney1 >> 8)  & 0xff);
		data[cur++] = (byte)( attachMoney1 	      & 0xff);
		
		data[cur++] = (byte)((attachMoney2 >> 24) & 0xff);
		data[cur++] = (byte)((attachMoney2 >> 16) & 0xff);
		data[cur++] = (byte)((attachMoney2 >> 8)  & 0xff);
		data[cur++] = (byte)( attachMoney2 	      & 0xff);
		
		data[cur++] = (byte)((attachMoney3 >> 24) & 0xff);
		data[cur++] = (byte)((attachMoney3 >> 16) & 0xff);
		data[cur++] = (byte)((attachMoney3 >> 8)  & 0xff);
		data[cur++] = (byte)( attachMoney3 	      & 0xff);
		
		data[cur++] = (byte)((requireMoney1 >> 24) & 0xff);
		data[cur++] = (byte)((requireMoney1 >> 16) & 0xff);
		data[cur++] = (byte)((requireMoney1 >> 8)  & 0xff);
		data[cur++] = (byte)( requireMoney1 	   & 0xff);
		
		data[cur++] = (byte)((requireMoney2 >> 24) & 0xff);
		data[cur++] = (byte)((requireMoney2 >> 16) & 0xff);
		data[cur++] = (byte)((requireMoney2 >> 8)  & 0xff);
		data[cur++] = (byte)( requireMoney2 	   & 0xff);
		
		data[cur++] = (byte)((requireMoney3 >> 24) & 0xff);
		data[cur++] = (byte)((requireMoney3 >> 16) & 0xff);
		data[cur++] = (byte)((requireMoney3 >> 8)  & 0xff);
		data[cur++] = (byte)( requireMoney3 	   & 0xff);
		
		data[cur++] = (byte)(attachItemPos 		   & 0xff);
		
		data[cur++] = (byte)((attachItemID >> 24)  & 0xff);
		data[cur++] = (byte)((attachItemID >> 16)  & 0xff);
		data[cur++] = (byte)((attachItemID >> 8)   & 0xff);
		data[cur++] = (byte)( attachItemID  	   & 0xff);
		
		data[cur++] = (byte)attachItemCount;
		
		
	
		return Common.byteToHex(data);
	}
	
	/**
	 * The receiver, title and message are joined with newlines, so a newline inside one of them
	 * shifts the fields.
	 */
	public String toParamMessage(){
		String temp = this.receiverName + "\n" + this.title + "\n" + this.message;
	
		return Common.toUTF16Hex(temp);
	}
	
	/**
	 * attachItemID becomes 0 here but defaults to -1; hasAttachItem needs it above 0, so both
	 * values mean "no item".
	 */
	public void clearAttachment(){
		attachMoney1 = 0;
		attachMoney2 = 0;
		attachMoney3 = 0;
		requireMoney1 = 0;
		requireMoney2 = 0;
		requireMoney3 = 0;
		attachItemPos = -1;
		attachItemID = 0;
		attachItemCount = 0;
	}
	
	/**
	 * Looks only at the count for items, whereas hasAttachItem also requires a positive item id.
	 */
	public boolean hasAttach(){
		return attachItemCount > 0 || attachMoney1 > 0 || attachMoney2 > 0 || attachMoney3 > 0 
			|| requireMoney1 > 0 || requireMoney2 > 0 || requireMoney3 > 0;
	}
	
	public boolean hasAttachItem(){
		return attachItemID > 0 && attachItemCount > 0; 
	}
	
	public boolean hasAttachMoney() {
		return attachMoney1 > 0 || attachMoney2 > 0 || attachMoney3 > 0;
	}
	
	public boolean isRequireMoney(){
		return requireMoney1 > 0 || requireMoney2 > 0 || requireMoney3 > 0;
	}
	
	/**
	 * Matches the localized SYSTEM text alone or SYSTEM followed directly by PAY.
	 */
	public boolean isSystemMail(){
		return Common.getText(R.string.SYSTEM).equals(senderName) 
			|| (Common.getText(R.string.SYSTEM) + (Common.getText(R.string.PAY))).equals(senderName);
	}
	
	public String getHttpUrl(){
		int start = 0;
		String ret = null;
		if(message != null){
			start = message.indexOf(URL_START_FLAG);
			if(start >= 0){
				String temp = message.substring(start);
				int end = temp.indexOf(URL_END_FLAG);
				if(end >= 0){
					ret = temp.substring(0, end);
				} else {
					ret = temp;
				}
			}
		}
		return ret;
	}
}
