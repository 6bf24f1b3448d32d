/*
 * Holds a farm's owner, type, guard level, guard expiry and up to five building slots, plus static
 * helpers that map type and guard codes to text and costs. getFarmMessageNameList and
 * getFarmMessageValueList build parallel arrays for display. Both skip the same null building
 * slots, so each label lines up with its value by index.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.util.Vector;

public class Farm {
	public static final byte FARM_TYPE_COMMON		= 1;	
	public static final byte FARM_TYPE_MINE			= 2;
	public static final byte FARM_TYPE_CROP			= 3;
	public static final byte FARM_TYPE_WOOD			= 4;
	public static final byte FARM_TYPE_FISH			= 5;
	
	public static final byte	MAX_BUILDING	= 5;
	public static final byte	MAX_FARM_GUARDER		= 4;
	
	public static final int		FARM_GUARD_TIEM_INDEX	= 7;
	
	public int ownerID = -1;
	public String ownerName = "--";
	public byte farmType;
	public byte guardLevel = 0;
	/**
	 * Absolute expiry time in epoch milliseconds, compared against System.currentTimeMillis().
	 */
	public long guardRemainTime = 0;
	
	/**
	 * Slots may be null; the message lists skip empty slots.
	 */
	public FarmBuilding[] buildingList = new FarmBuilding[MAX_BUILDING];
	
	/** 資訊顯示類型 */
	public static final byte INFO_FARM_PRODUCE			= 1;
	/** 資訊顯示類型 */
	public static final byte INFO_FARM_BUILDING			= 2;
	public static final byte INFO_FARM_PRODUCE_DETAIL	= 3;
	/** 請求農場升級所需要的類型 		-- 費用 */
	public static final byte REQ_FARM_UPDRADE_MONEY		= 1;
	/** 請求農場升級所需要的類型 		-- 道具 */
	public static final byte REQ_FARM_UPDRADE_ITEM		= 2;
	
	/**
	 * Order matches FARM_TYPE_* codes 1 to 5, with each code stored at index code-1.
	 */
	public static final String[] TEXT_FARM_TYPE = {
		Common.getText(R.string.FARM_TYPE_NORMAL),
		Common.getText(R.string.FARM_TYPE_MINING),
		Common.getText(R.string.FARM_TYPE_FARMING),
		Common.getText(R.string.FARM_TYPE_WOODS),
		Common.getText(R.string.FARM_TYPE_FISHERY)
	};

	/**
	 * Example: FARM_TYPE_WOOD (4) maps to index 3, the woods text. Codes outside 1 to 5 return
	 * null.
	 */
	public static String getFarmText( byte farmType ){
		int farmIdx = farmType - 1;
		if( farmIdx < 0 || farmIdx >= TEXT_FARM_TYPE.length ){ return null; }
			
		return TEXT_FARM_TYPE[farmIdx];
	}
	
	/**
	 * The local array shadows the static field and is built anew on each call, in the same type
	 * order, with the creation note appended to each entry.
	 */
	public static String[] getFarmTypeInfo(){
		String[] TEXT_FARM_TYPE = new String[]{
				Common.getText(R.string.FARM_TYPE_NORMAL_INFO)+"\n"+Common.getText(R.string.FARM_CREATE_INFO),
				Common.getText(R.string.FARM_TYPE_MINING_INFO)+"\n"+Common.getText(R.string.FARM_CREATE_INFO),
				Common.getText(R.string.FARM_TYPE_FARMING_INFO)+"\n"+Common.getText(R.string.FARM_CREATE_INFO),
				Common.getText(R.string.FARM_TYPE_WOODS_INFO)+"\n"+Common.getText(R.string.FARM_CREATE_INFO),
				Common.getText(R.string.FARM_TYPE_FISHERY_INFO)+"\n"+Common.getText(R.string.FARM_CREATE_INFO)
			};
		return TEXT_FARM_TYPE;
	}
	
	/**
	 * Labels come in this order: owner, MONEY4, one per non-null building, guard level, guard
	 * time. Each building is numbered by its slot index+1, so gaps keep the original slot numbers.
	 */
	public String[] getFarmMessageNameList(){
		Vector v = new Vector();
		v.addElement( Common.getText(R.string.FARM_OWNER) );
		v.addElement( Common.getText(R.string.MONEY4) );
		for( int i = 0; i < buildingList.length; ++i ){
			FarmBuilding fb = buildingList[i];
			if( fb == null ){ continue; }
			v.addElement( (i+1) + ":" + FarmBuilding.getBuildingText(fb.buildingID) + "生产" );
		}
		v.addElement( Common.getText(R.string.FARM_GUARD) );
		v.addElement( "守卫时间" );
		
		String[] messageList = new String[v.size()];
		v.copyInto( messageList );
		return messageList;
	}
	
	public String[] getFarmMessageValueList(){
		Vector v = new Vector();
		v.addElement( ownerName );
		// Adds an empty string when there is no player, so this list keeps the same length as the
		// label list.
		if( World.myPlayer == null ){
			v.addElement( "" );
		}else{
			v.addElement( "" + World.myPlayer.get((byte) 109) );
		}
		for( int i = 0; i < buildingList.length; ++i ){
			FarmBuilding fb = buildingList[i];
			if( fb == null ){ continue; }
			v.addElement( fb.getBuildingTimeStr() );
		}
		if( guardLevel == 0 ){
			v.addElement( Common.getText(R.string.WU) );
		}else{
			v.addElement( guardLevel + Common.getText(R.string.LEVEL) );
		}
		v.addElement( getGuardRemainTimeText(guardLevel, guardRemainTime) );
		
		String[] messageList = new String[v.size()];
		v.copyInto( messageList );
		return messageList;
	}
	
	/**
	 * Level 0 returns "". Once the current time passes the expiry, the expired text is returned;
	 * otherwise the remaining milliseconds are divided by 1000 and formatted, e.g. 90,000 ms left
	 * becomes 90 seconds.
	 */
	public static String getGuardRemainTimeText(int guardLevel, long guardRemainTime ){
		if( guardLevel == 0 ){ return ""; }
		if( System.currentTimeMillis() >= guardRemainTime ){ return "失效"; }
		return Common.getTimeStr( (int)( ( guardRemainTime - System.currentTimeMillis() ) / 1000 ), false );
	}
	
	/**
	 * Guarder levels 1 to 4 cost 1000, 3000, 5000 and 10000; any other value costs 0.
	 */
	public static int getGuarderMoney4( int guarder ){
		if( guarder == 1 ){ return 1000; }
		else if( guarder == 2 ){ return 3000; }
		else if( guarder == 3 ){ return 5000; }
		else if( guarder == 4 ){ return 10000; }
		else{ return 0; }
	}
	/**
	 * Any guarder value outside 1 to 4 yields "".
	 */
	public static String getGuarderText( int guarder ){
		if( guarder == 1 ){ return Common.getText(R.string.FARM_GUARDER1); }
		else if( guarder == 2 ){ return Common.getText(R.string.FARM_GUARDER2); }
		else if( guarder == 3 ){ return Common.getText(R.string.FARM_GUARDER3); }
		else if( guarder == 4 ){ return Common.getText(R.string.FARM_GUARDER4); }
		else{ return ""; }
	}
}
