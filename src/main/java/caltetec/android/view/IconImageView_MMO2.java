/*
 * ImageView for an icon that can draw up to three overlays in onDraw. These are a count in the
 * bottom-right corner, a selection marker when selected, and, in STATUS_ITEMSET mode, a looping
 * two-frame background with coloured bars running around the edges. Each constructor chooses which
 * overlays are ready. The plain and count constructors never create the background animation, so
 * only the colour and status constructor enables the edge effect. drawItemSetEffect advances its
 * counter once per draw, so the bars move only as fast as the view is redrawn.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.dj.empireCn.R;

import caltetec.android.main.ViewDraw;

public class IconImageView_MMO2 extends ImageView {

	/**
	 * Values for status; onDraw draws the edge effect only when status equals STATUS_ITEMSET.
	 */
	public static byte STATUS_NO_EFF = 0;
	public static byte STATUS_ITEMSET = 1;
	private Bitmap selectBitmap = null;
	private String numStr = null;
	private byte status = 0;// STATUS_NO_EFF 或 STATUS_ITEMSET
	private boolean isSelect;
	private int color = 0;
	/**
	 * Step of the edge effect, from 0 up to MAX_EFF_COUNTER − 1, then back to 0.
	 */
	int effCounter = 0;
	/**
	 * Side length used by the border effect: 32 at first, replaced by the view width when the
	 * animation starts. PER_LINE_COUNTER and MAX_EFF_COUNTER follow it, starting at 8 and 32.
	 */
	private int LENGTH_PER_LINE = 32;
	final int LENGTH_BAR = 10; // 光条长度
	final int SPEED = 4; // 每帧移动的距离
	int PER_LINE_COUNTER = LENGTH_PER_LINE / SPEED;
	int MAX_EFF_COUNTER = PER_LINE_COUNTER * 4;
	/**
	 * Passed as line_w to drawItemSetEffect, where each bar is drawn twice this thick.
	 */
	public static int LINE_WIDTH = 1;
	private AnimationDrawable mBGAnimationDrawable;

	/**
	 * Background frames for STATUS_ITEMSET mode, each shown for 50 ms in the matching durations
	 * entry, looping.
	 */
	private static int[] frames = { R.drawable.i_0_1, R.drawable.i_0_2 };

	private static int[] durations = { 50, 50 };

	public IconImageView_MMO2(Context context) {
		super(context);
		selectBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_xuanzhong);
	}
	
	public IconImageView_MMO2(Context context,int color,byte status) {
		super(context);
		selectBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_xuanzhong);
		
		this.color=color;
		this.status=status;
		
		mBGAnimationDrawable = GifView_MMO2.makeAnimation(context, frames,
				durations, true);
		setBackgroundDrawable( mBGAnimationDrawable);
		setBGDrawable( mBGAnimationDrawable);
	}

	public IconImageView_MMO2(Context context, int num, boolean isone,
			boolean isDrawSelectTag) {
		super(context);
		// Without the select tag, selectBitmap stays null and setSelect(true) draws no marker.
		if (isDrawSelectTag) {

			selectBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_xuanzhong);
		}
		setNum(num, isone, false);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setBGDrawable(AnimationDrawable bgImage) {
		this.mBGAnimationDrawable = bgImage;
	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * With isone set, any positive num is shown. Otherwise only values above 1 are shown. For the
	 * rest, "0" is shown if isshowzero is set, and null hides the number.
	 */
	public void setNum(int num, boolean isone, boolean isshowzero) {
		if (isone && num > 0) {
			numStr = num + "";
		} else {
			if (num > 1) {
				numStr = num + "";
			} else {
				if (isshowzero) {
					numStr = "0";
				} else {
					numStr = null;
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (numStr != null) {
			Paint paint = new Paint();
			// The text size and margins scale with screen width from a 320 design. At a width of
			// 480 the text is 18 and the margin is 3 pixels.
			paint.setTextSize(ViewDraw.SCREEN_WIDTH * 12 / 320);
			int w = this.getWidth();
			int h = this.getHeight();
			int l = ViewDraw.getTextWidth(numStr, paint);

			// The text is right-aligned inside the view; y is its baseline, just above the bottom
			// edge.
			int x = w - ViewDraw.SCREEN_WIDTH * 2 / 320 - l;
			int y = h - ViewDraw.SCREEN_WIDTH * 2 / 320;
			ViewDraw.drawBorderString(canvas, Color.BLACK, Color.WHITE, numStr,
					x, y, paint, 2);
		}
		
		
		if (selectBitmap != null && isSelect) {
			// Despite its name, this rect is the destination. The whole bitmap is stretched over
			// it, from −5,−5 to 35/320 of the screen width.
			Rect srcRect=new Rect(-5, -5, ViewDraw.SCREEN_WIDTH * 35/ 320,ViewDraw.SCREEN_WIDTH * 35/ 320);
			canvas.drawBitmap(selectBitmap, null, srcRect, null);
		}


		if (mBGAnimationDrawable != null && status ==STATUS_ITEMSET ) {
			// On the first draw in this mode, the side length becomes the view width. For example,
			// a width of 64 gives PER_LINE_COUNTER 16 and MAX_EFF_COUNTER 64. The minimum of 1
			// keeps the modulo in drawItemSetEffect from dividing by zero when the width is below
			// SPEED.
			if (!mBGAnimationDrawable.isRunning()) {
				mBGAnimationDrawable.start();
				
				LENGTH_PER_LINE=getWidth();
				PER_LINE_COUNTER = Math.max(1, LENGTH_PER_LINE / SPEED);
				MAX_EFF_COUNTER = PER_LINE_COUNTER * 4;
			}
			drawItemSetEffect(canvas, color, 0, 0, LINE_WIDTH);
		}
	
	
	}


	public void drawItemSetEffect(Canvas g, int color, int x, int y, int line_w) {
		int line_w2 = line_w + line_w;
		Paint p = new Paint();
		// The counter advances once per draw, so the bars move at the redraw rate.
		effCounter++;
		if (effCounter >= MAX_EFF_COUNTER) {
			effCounter = 0;
		}
		// With side 32 and step 4, a counter of 13 gives 13%8 = 5, so moved = 20. Then line1 = 12,
		// clamped to 10, and line2 = 0. A counter of 15 gives moved = 28, line1 = 4 and line2 = 6.
		int moved = (effCounter % PER_LINE_COUNTER) * SPEED;// 已经画了多少，要画这一段

		int line1 = LENGTH_PER_LINE - moved;
		if (line1 >= LENGTH_BAR) { // 0（100%） - Len-moved （剩多少）
			line1 = LENGTH_BAR;
		}

		// Whatever part of the 10-pixel bar no longer fits on its side wraps round the next corner
		// onto the following side.
		int line2 = LENGTH_BAR - line1;

		p.setColor(color);
		Rect rect = new Rect();

		// 0
		rect.left = x + moved;
		rect.top = y;
		rect.right = rect.left + line1;
		rect.bottom = rect.top + line_w2;
		g.drawRect(rect, p);
		if (line2 > 0) {
			// The top bar's overflow continues down the right edge from the top-right corner.
			rect.left = LENGTH_PER_LINE + x - line_w2;
			rect.top = y;
			rect.right = rect.left + line_w2;
			rect.bottom = rect.top + line2 + line_w;
			g.drawRect(rect, p);
		}

		// 1
		rect.left = LENGTH_PER_LINE + x - line_w2;
		rect.top = y + moved;
		rect.right = rect.left + line_w2;
		rect.bottom = rect.top + line1;
		g.drawRect(rect, p);
		if (line2 > 0) {
			// The right bar's overflow continues left along the bottom edge from the bottom-right
			// corner.
			rect.left = LENGTH_PER_LINE + x - line2;
			rect.top = LENGTH_PER_LINE + y - line_w2 + line_w;
			rect.right = rect.left + line2;
			rect.bottom = rect.top + line_w2;
			g.drawRect(rect, p);
		}

		// 2
		rect.left = LENGTH_PER_LINE + x - moved - line1;
		// The bottom strip spans from LENGTH_PER_LINE − line_w to LENGTH_PER_LINE + line_w, so
		// half of it lies past the side length.
		rect.top = LENGTH_PER_LINE + y - line_w2 + line_w;
		rect.right = rect.left + line1;
		rect.bottom = rect.top + line_w2;
		g.drawRect(rect, p);
		if (line2 > 0) {
			// The bottom bar's overflow continues up the left edge from the bottom-left corner.
			rect.left = x;
			rect.top = LENGTH_PER_LINE + y - line2;
			rect.right = rect.left + line_w2;
			rect.bottom = rect.top + line2;
			g.drawRect(rect, p);
		}

		// 3
		rect.left = x;
		rect.top = LENGTH_PER_LINE + y - moved - line1;
		rect.right = rect.left + line_w2;
		rect.bottom = rect.top + line1;
		g.drawRect(rect, p);

		if (line2 > 0) {
			// The left bar's overflow continues right along the top edge from the top-left corner.
			rect.left = x;
			rect.top = y;
			rect.right = rect.left + line2 + line_w;
			rect.bottom = rect.top + line_w2;
			g.drawRect(rect, p);
		}
	}

}
