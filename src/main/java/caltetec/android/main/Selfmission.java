/*
 * Holds one mission group entry for display, filled once by fromBytes from a DataInputStream in a
 * fixed field order, then read or changed through plain getters and setters.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.util.Vector;

public class Selfmission {
	public static final short MIS_GROUP_TYPE_STORY = 1;            	//故事模式团队
	public static final short MIS_GROUP_TYPE_DUNGEON = 2;            //地牢模式团队
	public static final short MIS_GROUP_TYPE_DAILY = 3;              //日常任务组
	final byte MISSION_GROUP_SHOW_ITEM_MAX = 4;       			//最多显示4个物品
	
	
	
	private byte Progress;// 任务进度
	private byte type;// 任务组类型
	private Mission mission;// 人物身上带的任务id和其他信息
	private Vector<Item> rewarditem;// 显示的任务奖励物品
	private short id;//mission id
	private boolean isEnabled;// 任务是否可以接取
	private String info;
	private String name;			//任务组名字
	private boolean isRecommended;// 是否推荐任务链
	
	public Selfmission(){
		
	}
	public void fromBytes(DataInputStream dis) {
		// Order must match the sender exactly: short id, two UTF strings, mission short id, short
		// map id, two byte grid coordinates, progress byte, recommended flag, type byte, enabled
		// flag, then the item list.
		try {
			id = dis.readShort();
			name = dis.readUTF();
			info = dis.readUTF();
			
			mission = new Mission();
			mission.id = dis.readShort();
			mission.missionMapID = dis.readShort();
			mission.missionMapGx = dis.readByte();
			mission.missionMapGy = dis.readByte();
			Progress = dis.readByte();
			isRecommended=dis.readBoolean();
			type = dis.readByte();
			isEnabled = dis.readBoolean();

			
			 
			// The count is a signed byte, so a value above 127 arrives negative and no items are
			// read.
			int itemsize = dis.readByte();
			rewarditem = new Vector<Item>();
			for (int i = 0; i < itemsize; i++) {
				Item item = new Item();
				item.id = dis.readShort();
				item.name = dis.readUTF();
				item.bagIcon = dis.readShort(); 
				// Every item is read so the stream stays aligned, but only the first four are
				// kept.
				if(i < MISSION_GROUP_SHOW_ITEM_MAX) {
					rewarditem.addElement(item);
				}
			}
		} catch (Exception e) {
			// On a read error the exception is printed and the object keeps whatever fields were
			// set before it.
			e.printStackTrace();
		}
	}
	
	public short getid(){
		return id;
	}
	
	public String getname(){
		return name;
	}
	
	
    public String getinfo(){
		return info;
	}

	public Mission getMission() {
		return mission;
	}

	public int getProgress() {
		return Progress;
	}
	public boolean getisRecommended() {
		return isRecommended;
	}

	public byte gettype() {
		return type;
	}

	public boolean getisEnabled() {
		return isEnabled;
	}

	public Vector<Item> getitemlist() {
		return rewarditem;
	}

	public void setid(short id2){
		this.id = id2;
	}
	public void setname(String name2){
		this.name = name2;
	}
	
	public void setinfo(String name2){
		this.info = name2;
	}

	public void setMission(Mission mission) {
		this.mission = mission;
	}

	public void setProgress(byte progress) {
		Progress = progress;
	}
	public void setisRecommended(boolean recommended) {
		this.isRecommended = recommended;
	}

	public void settype(byte type) {
		this.type = type;
	}

	public void setisEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

}
