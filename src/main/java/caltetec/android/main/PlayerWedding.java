/*
 * Holds one wedding booking (map, time slot, start date, status and couple) and builds
 * confirmation and status text from it; both builders read the object passed in rather than this
 * instance.
 */
package caltetec.android.main;

public class PlayerWedding {
	
	public static final int TYPE_APPLY_WEDDING = 0x01;
	public static final int TYPE_VIEW_WEDDING = 0x00;
	
	public static final byte STATUS_FREE = 0x00;
	public static final byte STATUS_ORDERED = 0x01;
	public static final byte STATUS_DONE = 0x02;
	
	public int mapID; 				//地图id
	public byte hour = 0;			//时间段
	public String startTime;		//开始日期
	public long createTime;			//创建时间
	public byte status;				//状态
	public int groomID;				//新郎id
	public int brideID;				//新娘id
	public String groomName = "";	//新郎名字
	public String brideName = "";	//新娘名字
	
	/**
	 * @param type 
	 * 	TYPE_APPLY_WEDDING	:申请结婚，TYPE_VIEW_WEDDING	:查询结婚
	 */
	public String getConfirmInfo(PlayerWedding playerWedding, int type){
		// Only the two declared type codes add text; any other type returns an empty string.
		StringBuffer sb = new StringBuffer(); 
		if(type == TYPE_APPLY_WEDDING){
			String map = AndroidText.TEXT_WEST_STYLE;
			
			// 1099为中式婚礼地图
			if (playerWedding.mapID == 1099){
				map = AndroidText.TEXT_CHINESE_STYLE; 
			}
			// Built as prompt + startTime + doing-text + style + wedding-text + a full-width
			// question mark, followed by a second message line.
			sb.append(AndroidText.TEXT_IS_CHOOSE+playerWedding.startTime+AndroidText.TEXT_DOING+map+AndroidText.TEXT_WEDDING+"？");
			sb.append("\n");
			sb.append(AndroidText.TEXT_WEDDING_MESSAGE_5);
		}else if (type == TYPE_VIEW_WEDDING) {
			sb.append(AndroidText.TEXT_WEDDING_MESSAGE_6);
		}
		return sb.toString(); 
	}
	
	public String returnStatus(PlayerWedding playerWedding){
		byte status = playerWedding.status;
		String str;
		// Only STATUS_FREE shows the free label; ORDERED, DONE or any other status value shows
		// "groom & bride".
		if (status == STATUS_FREE) {
			str = AndroidText.TEXT_STATUS_FREE;
		} else {
			str = playerWedding.groomName + " & " + playerWedding.brideName;
		}
		return str;
	}
	
}
