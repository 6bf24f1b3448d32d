/*
 * Wraps an Android Bitmap and caches its width and height at construction, so later size queries
 * never touch the bitmap.
 */
package caltetec.android.main;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Image {
	private int bitmapW;
	private int bitmapH;
	private Bitmap bitmap;
	public HashMap transBuffer = null;

	public Image(Bitmap bitmap){
		this.bitmap = bitmap;
		bitmapW = bitmap.getWidth();
		bitmapH = bitmap.getHeight();
	}

	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public int getWidth() {
		return bitmapW;
	}

	public int getHeight() {
		return bitmapH;
	}
}
