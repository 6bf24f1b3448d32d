package caltetec.android.view;

/** A touch rectangle of a layout, with the key code it stands for. */
public class PointerData {
	public int x, y, width, height, keyCode;

	public PointerData(int x, int y, int width, int height) {
		this(x, y, width, height, 0);
	}

	public PointerData(int x, int y, int width, int height, int keyCode) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.keyCode = keyCode;
	}

	public boolean isInPointerRegion(float px, float py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
