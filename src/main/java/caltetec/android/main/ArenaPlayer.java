package caltetec.android.main;

import java.util.Vector;

/**
 * Arena entry for a player, extending Player with combat stats, skills, rank, challenge counters,
 * two money type and amount pairs, appearance fields, and the opponent name and recording id of a
 * battle. getid and getSkills return their fields directly, and an attached ArenaPet is held in
 * pet.
 */
public class ArenaPlayer extends Player {
	public short level;
	public String name;
	public int maxHP;
	public short maxMP;
	public short str;
	public short con;
	public short ilt;
	public short wil;
	public short dex;
	public short agi;
	public Vector<Skill> skills = new Vector<Skill>();
	public byte battleState;
	public int id;
	public long lastChaTime;

	public int rank;
	public byte moneyTypeA;
	public int moneyA;
	public byte moneyTypeB;
	public int moneyB;
	public byte chaCount;
	public byte maxChaCount;
	public int icon;
	public int icon2;
	public int winStreak;
	public long battle_time;
	public byte job;
	public byte race;
	public byte sex;
	public String target_name; //挑战方名字
	public int battle_record_ID; //战斗录像ID
	public int transportIcon;

	public int getid() {
		return id;
	}

	public Vector<Skill> getSkills() {
		return skills;
	}

	public ArenaPet pet;

}
