package caltetec.android.main;

import java.util.Vector;

/**
 * Data holder for a pet shown in the arena, extending Player with its own stats, template and icon
 * ids, a player id and a skill list.
 */
public class ArenaPet extends Player {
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
	public int id;
	public int templateID;
	public int icon;
	public int icon2;
	public byte hungerMax;
	public int playerID;

	public Vector<Skill> skills = new Vector<Skill>();

}
