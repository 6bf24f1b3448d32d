package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

import com.dj.empireCn.R;

/**
 * The arena tab: the ranked players of the arena. A tapped row is reported as ACTION_CHALLENGE
 * with the player in selected; while not enrolled, a last row reports ACTION_ENROLL.
 */
public class ArenaView extends MMO2LayOut {
	public static final int ACTION_CHALLENGE = 1, ACTION_ENROLL = 2;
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
		int n = result.size() + (isAlreadyEnroll ? 0 : 1);
		String[][] table = new String[n][];
		for (int i = 0; i < result.size(); i++) {
			ArenaPlayer p = (ArenaPlayer) result.get(i);
			table[i] = new String[] { "" + p.rank, p.name, "Lv" + p.level, "" + p.winStreak };
		}
		if (!isAlreadyEnroll)
			table[n - 1] = new String[] { "", Common.getText(R.string.GO_ENROLL_BTN), "", "" };
		removeAllViews();
		list = ListView_MMO2.returnPartList(getContext(), (short) 562, null, null, null, table, ViewDraw.SCREEN_HEIGHT);
		list.setListener(new LayoutListener() {
			public void processLayoutClose(MMO2LayOut sender) {
			}

			public void processLayoutAction(MMO2LayOut sender, int action) {
				int i = list.getCurrentIndex();
				if (i < players.size()) {
					selected = (ArenaPlayer) players.get(i);
					notifyLayoutAction(ACTION_CHALLENGE);
				} else {
					notifyLayoutAction(ACTION_ENROLL);
				}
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
