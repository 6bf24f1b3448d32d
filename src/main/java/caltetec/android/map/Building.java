/*
 * Models one map building by grid cell, pixel position, level, icon id and an optional sprite. The
 * constructors set the grid cell either directly or from a per-race seat table via getGxGy. They
 * pick the icon from race or farm state and derive pixels as 24 per cell. fromBytes later
 * overwrites icon, level, rotation and position from a stream. Rotation is pushed to the sprite
 * through updateBuildingRotate, which does nothing until a sprite is attached.
 */
package caltetec.android.map;

import java.io.DataInputStream;

import android.util.Log;

import caltetec.android.aniObject.GameSprite;

public class Building {
	public static final int BUILDING_TOUCH_ROW	= 1;
	public static final int BUILDING_TOUCH_COLUMN	= 5;

	/**
	 * Used as the stride per building id in getNPCID.
	 */
	private static final byte MAX_LEVEL = 14;

	public byte id;								// building id
	public byte level;
	public short iconId;
	public byte gx;
	public byte gy;
	public short px;
	public short py;

	/**
	 * Stays -1 except in the farm constructor, which stores the seat number here.
	 */
	public byte pos = -1;
	boolean isRotate;


	/**
	 * May be null; updateBuildingRotate skips it then, so rotation reaches a sprite only once one
	 * is set and the method is called again.
	 */
	public GameSprite sprite;				// the building sprite
	public static  String tag = "Building";

	public Building() {
	}

	/**
	 * When isFarm is set, the race-based icon is computed first and then replaced by the farm
	 * icon.
	 */
	public Building(byte buildingID, byte race, byte level,byte gx,byte gy,boolean isFarm,boolean isFarmBuildingComplete) {
		this.id = buildingID;
		this.iconId = this.getIcon(buildingID, race);
		if(isFarm){
			this.iconId = this.getFarmIcon(buildingID, isFarmBuildingComplete);
		}
		this.level = level;
		this.isRotate = false;

		this.gx = gx;
		this.gy = gy;

		// Each grid cell is 24 pixels, so gx 10 gives px 240.
		this.px = (short) (this.gx*24);
		this.py = (short) (this.gy*24);

		this.updateBuildingRotate();
	}
	
	/**
	 * Touch is true only on the same row and within two cells either way. For example, with gx 10
	 * a touch at 8 through 12 counts and 13 does not.
	 */
	public boolean isCountryBuildingTouch(int _gx, int _gy){
		boolean isTouch =   false;
		
		if(_gy == gy){
			if( _gx > gx){
				if((_gx - gx) > 2) isTouch = false;
				else  isTouch = true;
			}
			else if(_gx < gx){
				if((gx - _gx)<= 2) isTouch = true;
			}
			else isTouch = true;
		}
		
		return isTouch;
	}
	
	public short getIcon(byte buildingID,byte race){
		int type;
		if(race == 3){
			type = 4;
		}
		else if(race == 4){
			type = 3;
		}
		else{
			type = race;
		}
		
		// Races 3 and 4 swap places before the offset. For example, race 1 and building 2 give
		// 9050 - 100 + 2 + 100 = 9052, while race 3 uses type 4 and gives 9352.
		short iconResult = (short)(9050 - 100 + buildingID + type * 100);
	
		return iconResult;
	}

	/**
	 * Complete and unfinished farm buildings get separate bases, so building 5 yields 9605 or
	 * 9705.
	 */
	public short getFarmIcon(byte buildingID,boolean isComplete){
		short iconResult = 0;

		if(isComplete){
			iconResult = (short)(9600 + buildingID);
		}
		else{
			iconResult = (short)(9700 + buildingID);
		}

		return iconResult;
	}

	public Building(byte buildingID, byte race, byte level, byte pos)
	{	
		// Looks up the table twice, once for the x coordinate and once for the y coordinate of the
		// same seat.
		this(buildingID, race, level, getGxGy(race, pos, (byte)0), getGxGy(race, pos, (byte)1),false,false);
	}

	public Building(byte buildingID, byte farmType, byte level, byte seatNumber, byte gx, byte gy, boolean isRotate,boolean isComplete) {
		// Passes race 0 with isFarm true, so the icon always comes from getFarmIcon; the seat and
		// rotation are then set and pushed to the sprite.
		this(buildingID,(byte) 0, level, gx, gy, true,isComplete);
		this.pos = seatNumber;
		this.isRotate = isRotate;
		this.updateBuildingRotate();
	}

	public static byte getGxGy(byte race, byte pos, byte gxGy) {
		byte[][] countryPos =  new byte[][] {
				new byte[0],
				{	20,		10,		19, 	3, 		9,	16,		34, 17,		13, 22,		4,	11,		22,	 7,		37,  9,		13, 18,		27, 19,		22,  5, 	35,  6,		
					8,  19, 	22, 21,		37, 21},

				{	18,		 6,		 3,		 8,		7,		17, 	31,	18,		11,	25,		22,  5,		32, 10,		16,	22,		31, 20,		21, 25,		21,  3,		16, 13,		
					29, 11, 	24, 26,		34, 23},
				{	 5,		13,		25,		17,		10,  	 7,		18, 3,		31,  3,		12,  3,		6, 	14,		33,  7,		31, 21,		18, 26,		9,   9,		29, 12,		
					16, 17, 	 7, 24,		31, 22},
				{	35,		 6,		18,		12,		4,		18, 	15, 25,		34, 20,		29, 4,		37,  7,		17, 11,		27, 16,		37, 21,		4,  13,		15, 18,
					4, 	24, 	22, 27,		33, 26}
		};
		// The fallback is used when the race or seat is out of the table: x becomes pos * 2 and y
		// becomes 5. Row 0 is empty, so race 0 always falls back, and pos 3 there gives (6, 5).
		byte defaultVal = (byte) ( (gxGy != 1) ? (pos <<1) : 5 );
		if(countryPos != null && race >= 0 && race < countryPos.length){
			// Each row stores x,y pairs, so 30 entries hold seats 0 to 14. Race 1, seat 0 reads
			// (20, 10).
			int racePosNum = countryPos[race].length / 2;
			if(pos >= 0 && pos < racePosNum){
				if(gxGy == 1){
					defaultVal = countryPos[race][pos * 2 + 1];
				}
				else{
					defaultVal = countryPos[race][pos * 2];
				}
			}
		}

		return defaultVal ;
	}

	public void updateBuildingRotate() {
		if(sprite != null) {
			sprite.setRotate(this.isRotate);
		}
	}

	/**
	 * Wire format: short icon, packed byte, byte gx, byte gy. Rotation is on only when the top two
	 * bits equal exactly 1, meaning 0x40 is set and 0x80 is clear. Example: 0x45 gives level 6
	 * with rotation on. Errors are logged, and the building keeps its previous values.
	 */
	public void fromBytes(DataInputStream dis) {
		try {
			short newIconId = dis.readShort();
			// low 6 bits: level, bits 6-7: rotate flag
			byte tmp = dis.readByte();
			byte newGx = dis.readByte();
			byte newGy = dis.readByte();
			iconId = newIconId;
			level = (byte) (tmp & 0x3f);
			// Masking with 0xFF first keeps a negative byte from sign-extending before the shift.
			isRotate = (((tmp & 0x00FF) >> 6 & 0x03) == 1)? true : false;
			gx = newGx;
			gy = newGy;
			this.px = (short) (this.gx*24);
			this.py = (short) (this.gy*24);
			//reset level
			this.level = (byte) (this.level + 1);
			this.updateBuildingRotate();
		} catch (Exception ex) {
			Log.w(tag, "fromBytes failed", ex);
		}
	}

	public static int getNPCID(byte id , byte level){
		int NPCID = 0;
		// Level 1 of building 0 gives 0, and building 2 at level 3 gives 2 * 14 + 2 = 30.
		NPCID = id * Building.MAX_LEVEL + (level-1); //-1 for id need start from 0
		return NPCID;
	}

}
