package caltetec.android.view;

import android.content.Context;

import java.util.Arrays;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * A table of rows, one String per column, shown as a part-screen PageListView; a tapped row is
 * reported as action 1 with its index in getCurrentIndex(). obj carries what the owner attaches.
 */
public class ListView_MMO2 extends PageListView {
	public static final int SCROLL_X = ViewDraw.SCREEN_WIDTH * 6 / 320;
	public static final int SCROLL_Y = ViewDraw.SCREEN_WIDTH * 50 / 320;
	public static final int CONTENT_HEIGHT = ViewDraw.SCREEN_WIDTH * 30 / 320;
	public static final int TEXT_X = ViewDraw.SCREEN_WIDTH * 10 / 320;
	public static final int TEXT_SIZE = Common.TEXT_SIZE_16;
	private Object obj;

	ListView_MMO2(Context context, short type, String[] titles, int[] length, String moreText, int pageSize) {
		super(context, type, titles, length, "", moreText, false, pageSize);
	}

	public static ListView_MMO2 returnPartList(Context context, short type, String[] titles, int[] length,
			String moreText, String[][] table, int height) {
		if (titles == null) {
			titles = new String[table.length > 0 ? table[0].length : 1];
			Arrays.fill(titles, "");
		}
		ListView_MMO2 list = new ListView_MMO2(context, type, titles, length, moreText, table.length + 1);
		list.addContentToList(new Vector<String[]>(Arrays.asList(table)), true);
		return list;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
}
