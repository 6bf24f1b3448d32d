/*
 * Shows the arena players by rank as a list table and turns a tap into a request sent through
 * World. addArenaList builds one row per player (rank, name, level, win streak) plus, when not
 * enrolled, a last enroll row, then attaches a listener that maps the tapped index back to
 * players. The listener reads players and list, so addArenaList must have run before any tap.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

import com.dj.empireCn.R;

/**
 * The arena tab: the arena's players by rank. A tapped player is challenged (the fight comes back as a battle);
 * while not enrolled, a last row enrolls me.
 */
public class ArenaView extends MMO2LayOut {
	/** World.requestArena types */
	public static final int ARENA_LIST = 0, ARENA_ENROLL = 1, ARENA_CHALLENGE = 2;
	/**
	 * The player last tapped for a challenge, or null after a tap on the enroll row.
	 */
	public ArenaPlayer selected;
	public int arenaRequestType;
	private Vector players;
	private ListView_MMO2 list;

	public ArenaView(Context ctx, short type) {
		super(ctx, type);
	}

	public void addArenaList(Vector result, boolean isAlreadyEnroll, int arenaRequestType, boolean istime) {
		this.arenaRequestType = arenaRequestType;
		players = result;
		// The enroll row is only added when not enrolled; e.g. 5 players not enrolled gives 6
		// rows, with the enroll row at index 5.
		int n = result.size() + (isAlreadyEnroll ? 0 : 1);
		String[][] table = new String[n][];
		for (int i = 0; i < result.size(); i++) {
			ArenaPlayer p = (ArenaPlayer) result.get(i);
			table[i] = new String[] { "" + p.rank, p.name, "Lv" + p.level, "" + p.winStreak };
		}
		if (!isAlreadyEnroll)
			table[n - 1] = new String[] { "", Common.getText(R.string.GO_ENROLL_BTN), "", "" };
		// Clearing first makes each call replace the previous list instead of stacking a second
		// one.
		removeAllViews();
		list = ListView_MMO2.returnPartList(getContext(), MMO2LayOut.TYPE_SOCIAL_ARENA, null, null, null, table, ViewDraw.SCREEN_HEIGHT);
		list.setListener(new LayoutListener() {
			public void processLayoutClose(MMO2LayOut sender) {
			}

			public void processLayoutAction(MMO2LayOut sender, int action) {
				// Only action 1 (a row tap) sends anything; other actions are ignored.
				if (action != 1)
					return;
				int i = list.getCurrentIndex();
				// An index at or past players.size() can only be the enroll row, so selected
				// becomes null there.
				selected = i < players.size() ? (ArenaPlayer) players.get(i) : null;
				// A challenge sends the chosen player's id; an enroll request sends 0.
				World.doSend(World.requestArena(selected != null ? ARENA_CHALLENGE : ARENA_ENROLL, selected != null ? selected.id : 0));
				MainView.setLoadingConnState(selected != null ? 30 : 48);
			}
		});
		addView(list);
	}

	public void handleKey(int keyCode, int type) {
	}

	public void logic() {
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint p) {
	}

	public void clean() {
	}

	public String getActionText() {
		return null;
	}
}
