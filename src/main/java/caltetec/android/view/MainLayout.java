package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

import caltetec.android.main.Selfmission;
import caltetec.android.main.ViewDraw;

/** The HUD over the map: the top bar, the minimap (drawn by Map into map_x..map_height), the chat input and the tracked missions. */
public class MainLayout extends MMO2LayOut {
	public static int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 40 / 320;
	public static int map_x, map_y, map_width, map_height;
	/** 1 opens the mission screen on the daily tab. */
	public static int Daily_Marking;
	public static EditText_MMO2 inputEditText;
	public static Map<Integer, Selfmission> reqmission = new HashMap<Integer, Selfmission>();

	public MainLayout(Context ctx, short type) {
		super(ctx, type);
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
