/*
 * Holds one home record (certificate time, shop and hot-spring levels, shelf items, couple names
 * and ids) and turns it into short display strings, with isExpire judging the certificate's age
 * against the device clock.
 */
package caltetec.android.main;

import java.util.Vector;

public class PlayerHome {
	public static final byte HOME_STORE_ID = 1; //店舗
	public static final byte HOT_SPRING_ID = 2; //温泉
	
	public long createTime;			//房产证开出时间
	public int id;					//房产编号
	public int homeID;				//房产模型id
	public byte storeLevel;			//店铺等级
	public byte hotSpringLevel;		//温泉等级
	public short blessCount;		//祝福次数
	public byte[] itemListLock;		//物品是否上锁
	public Vector homeItemList;		//店铺物品列表
	public String groomName = "";	//新郎名字
	public String brideName = "";	//新娘名字
	public int groomID;				//新郎id
	public int brideID;				//新娘id
	public long lastBuffTime;		//最后使用buff的时间
	public long nextUpdateTime = -1;		//货架更新时间
	
	public long storeCompleteTime;  //店铺完工时间
	public long hotSpringCompleteTime; //温泉完工时间
	
	public String infoHome() { //展示房产信息
		return toString();
	}
	
	public boolean isExpire(){ //房产证过期检测，超过一天即过期
		// Expired once more than 86,400,000 ms (24 × 60 × 60 × 1000) have passed since createTime,
		// so both values must be epoch milliseconds.
		long now = System.currentTimeMillis();
		if(now - createTime > 24*60*60*1000){
			return true;
		}else{
			return false;
		}
	}
	
	public String infoHomeRegister() {
		return toString();
	}
	
	
	public String getConfirmInfo(PlayerHome playerHome){
		StringBuffer sb = new StringBuffer(); 
		// Names come from the argument, not from this object, so the caller passes the home to
		// describe.
		sb.append(playerHome.groomName+"&"+playerHome.brideName+":");
		sb.append("\n");
		sb.append(AndroidText.TEXT_WEDDING_MESSAGE_4);
		sb.append("\n");
		return sb.toString();
	}
	
}
