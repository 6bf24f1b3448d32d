package caltetec.android.main;

/** A row of a top list. */
public class PlayerOnTopList {
	public int playerId, petId, rank, level, playerJob, total;
	public String playerName = "", petName = "", firstKillTime = "";
}
