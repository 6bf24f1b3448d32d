package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.CRC32;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;

/**
 * Screen metrics and drawing helpers. Layouts are designed for a 320-wide portrait screen and
 * scale by SCREEN_WIDTH/320. init must run before any class that reads the metrics loads.
 */
public class ViewDraw {
	public static short SCREEN_WIDTH, SCREEN_HEIGHT, SCREEN_HALF_WIDTH, SCREEN_HALF_HEIGHT;
	public static int WIDTH_RATIO;
	/** Height of the HUD bar over the map viewport (MainLayout.TOP_BAR_VIEW_HEIGHT). */
	public static int SCREEN_OFFSET_Y;

	/** Map draw lists: one Vector of Models per visible map row, from Map.mapStartGy. */
	public static Vector[] rowModel = new Vector[128];
	static {
		for (int i = 0; i < rowModel.length; i++)
			rowModel[i] = new Vector();
	}
	public static Model activePlayer;
	/** Blink phase for map markers, 0 or 1. */
	public static int isMotion;
	private static int motionCounter;

	/** Chat faces: drawable ids of f1..f36, [column][row]. */
	public static int[][] face = new int[6][6];
	public static Bitmap focus, imgAphla, battleCriticalImg, battleWaitStatusOk, playerHead, vipImage, bitmapAlphaBG;
	public static Bitmap[] imgBattleText, imgNumbar, worldMap;
	private static final String[] NUMBER_CHARS = { "0123456789/", "0123456789", "0123456789" };
	public static final int[] NUMBERIMG_COUNT = { 11, 10, 10 };

	private static Canvas clipCanvas;
	private static int clipSave, scrollOffset;

	/** Screen metrics (portrait: the short side is the width) and the images drawn by code. */
	public static void init(Context c, int w, int h) {
		SCREEN_WIDTH = (short) Math.min(w, h);
		SCREEN_HEIGHT = (short) Math.max(w, h);
		SCREEN_HALF_WIDTH = (short) (SCREEN_WIDTH / 2);
		SCREEN_HALF_HEIGHT = (short) (SCREEN_HEIGHT / 2);
		WIDTH_RATIO = SCREEN_WIDTH / 320;
		SCREEN_OFFSET_Y = SCREEN_WIDTH * 40 / 320;
		Resources res = c.getResources();
		for (int i = 0; i < 36; i++)
			face[i / 6][i % 6] = res.getIdentifier("f" + (i + 1), "drawable", c.getPackageName());
		int[] maps = { R.drawable.map_eastland, R.drawable.map_nodic, R.drawable.map_atlantis, R.drawable.map_maya };
		worldMap = new Bitmap[maps.length];
		for (int i = 0; i < maps.length; i++)
			worldMap[i] = readBitMap(c, maps[i]);
		int s = SCREEN_WIDTH * 16 / 320;
		int[] numberColor = { 0xffffff, 0xff3030, 0x30ff30 };
		imgNumbar = new Bitmap[3];
		for (int i = 0; i < 3; i++) {
			Paint np = new Paint(Paint.ANTI_ALIAS_FLAG);
			np.setTextSize(s);
			int cw = getTextWidth("0", np) + 2;
			imgNumbar[i] = Bitmap.createBitmap(cw * NUMBERIMG_COUNT[i], s + s / 3 + 2, Bitmap.Config.ARGB_8888);
			for (int k = 0; k < NUMBERIMG_COUNT[i]; k++)
				drawBorderString(new Canvas(imgNumbar[i]), 0, numberColor[i], NUMBER_CHARS[i].substring(k, k + 1), k * cw + 1, s + 1, np);
		}
		imgBattleText = new Bitmap[] { textImage(c.getString(R.string.ATTACK), s, 0xffff00),
				textImage(c.getString(R.string.DEFEND), s, 0x80c0ff), textImage(c.getString(R.string.ESCAPE), s, 0xffffff),
				textImage(c.getString(R.string.SKILL), s, 0xff80ff), textImage("MISS", s, 0xffffff),
				textImage(c.getString(R.string.ESCAPE), s, 0xff8080) };
		battleCriticalImg = textImage("!", s * 2, 0xff6000);
		battleWaitStatusOk = textImage("OK", s, 0x30ff30);
		focus = Bitmap.createBitmap(s * 2, s * 2, Bitmap.Config.ARGB_8888);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		p.setColor(Color.RED);
		new Canvas(focus).drawCircle(s, s, s - 2, p);
		imgAphla = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		imgAphla.eraseColor(0x80000000);
		playerHead = readBitMap(c, R.drawable.player_4);
	}

	private static Bitmap textImage(String s, int size, int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		Bitmap b = Bitmap.createBitmap(Math.max(1, getTextWidth(s, p)) + 2, size + size / 3 + 2, Bitmap.Config.ARGB_8888);
		drawBorderString(new Canvas(b), 0, color, s, 1, size + 1, p);
		return b;
	}

	public static int getTextWidth(String s, Paint p) {
		return s == null ? 0 : (int) p.measureText(s);
	}

	public static int getTextHeight(String s, Paint p) {
		Rect r = new Rect();
		if (s != null)
			p.getTextBounds(s, 0, s.length(), r);
		return r.height();
	}

	/** 0xRRGGBB to an opaque colour. */
	public static int getARGB(int rgb) {
		return 0xff000000 | rgb;
	}

	public static Bitmap readBitMap(Context c, int resId) {
		return BitmapFactory.decodeResource(c.getResources(), resId);
	}

	public static Bitmap CreatedecodeResource(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	/** src scaled to mask's size, keeping only where the mask is opaque. */
	public static Bitmap createBitmap(Bitmap src, Bitmap mask) {
		if (src == null || mask == null)
			return src;
		Bitmap b = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawBitmap(src, null, new Rect(0, 0, b.getWidth(), b.getHeight()), null);
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		c.drawBitmap(mask, 0, 0, p);
		return b;
	}

	/** The standard window background; full screen adds the title bar. */
	public static void initBG(Context c, AbsoluteLayout layout) {
		initBG(c, layout, true);
	}

	public static void initBG(Context c, AbsoluteLayout layout, boolean isFullScreen) {
		ImageView bg = new ImageView(c);
		bg.setScaleType(ImageView.ScaleType.FIT_XY);
		bg.setImageResource(R.drawable.bg);
		layout.addView(bg, new AbsoluteLayout.LayoutParams(SCREEN_WIDTH, SCREEN_HEIGHT, 0, 0));
		if (isFullScreen) {
			ImageView top = new ImageView(c);
			top.setScaleType(ImageView.ScaleType.FIT_XY);
			top.setImageResource(R.drawable.bg_8_top);
			layout.addView(top, new AbsoluteLayout.LayoutParams(SCREEN_WIDTH, SCREEN_WIDTH * 48 / 320, 0, 0));
		}
	}

	public static void initDrawBG(Canvas c, Paint p) {
		clearScreen(c, p, 52, 35, 80);
	}

	public static void clearScreen(Canvas c, Paint p) {
		clearScreen(c, p, 0, 0, 0);
	}

	public static void clearScreen(Canvas c, Paint p, int r, int g, int b) {
		c.drawColor(Color.rgb(r, g, b));
	}

	/** Text with a border of borderWidth pixels; y is the baseline, colours are 0xRRGGBB. */
	public static void drawBorderString(Canvas c, int borderColor, int color, String s, int x, int y, Paint p) {
		drawBorderString(c, borderColor, color, s, x, y, p, 1);
	}

	public static void drawBorderString(Canvas c, int borderColor, int color, String s, int x, int y, Paint p,
			int borderWidth) {
		if (s == null)
			return;
		Paint.Style st = p.getStyle();
		int old = p.getColor();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(borderWidth * 2);
		p.setColor(getARGB(borderColor));
		c.drawText(s, x, y, p);
		p.setStyle(Paint.Style.FILL);
		p.setColor(getARGB(color));
		c.drawText(s, x, y, p);
		p.setStyle(st);
		p.setColor(old);
	}

	/** Text of colour (ARGB) with a border (0xRRGGBB), both at the given alpha. */
	public static void drawBorderedString(Canvas c, int anchor, int alpha, int color, int borderColor, String s, int x,
			int y, Paint p) {
		int sc = c.saveLayerAlpha(0, 0, c.getWidth(), c.getHeight(), alpha);
		drawBorderString(c, borderColor, color, s, x, y, p);
		c.restoreToCount(sc);
	}

	/** A title that scrolls through width pixels when it does not fit. */
	public static void drawScrollBorderString(Canvas c, int borderColor, int color, String s, int x, int y, int width,
			Paint p, int borderWidth) {
		int w = getTextWidth(s, p);
		if (w <= width) {
			drawBorderString(c, borderColor, color, s, x, y, p, borderWidth);
			return;
		}
		scrollOffset = (scrollOffset + 1) % (w + width);
		c.save();
		c.clipRect(x, y - p.getTextSize() - borderWidth, x + width, y + p.getTextSize());
		drawBorderString(c, borderColor, color, s, x + width - scrollOffset, y, p, borderWidth);
		c.restore();
	}

	/** A bar bitmap filled to value/max; mode 0 draws no number, otherwise "value/max" on the bar. */
	public static void drawBar(Canvas c, Bitmap bar, int value, int max, int x, int y, Paint p, int mode) {
		if (bar == null)
			return;
		int w = bar.getWidth(), h = bar.getHeight();
		int fill = max <= 0 ? 0 : Math.max(0, Math.min(w, (int) ((long) w * value / max)));
		int dw = w * SCREEN_WIDTH / 320, dh = h * SCREEN_WIDTH / 320;
		c.drawBitmap(bar, new Rect(0, 0, fill, h), new Rect(x, y, x + fill * SCREEN_WIDTH / 320, y + dh), null);
		if (mode != 0) {
			float size = p.getTextSize();
			p.setTextSize(Math.max(dh, SCREEN_WIDTH * 9 / 320));
			String s = value + "/" + max;
			drawBorderString(c, 0, 0xffffff, s, x + (dw - getTextWidth(s, p)) / 2, y + dh - 1, p);
			p.setTextSize(size);
		}
	}

	/** Digits from strip bar of imgNumbar; the top-left is (x, y). */
	public static void drawAndroidNumber(Canvas c, String s, int bar, int x, int y, Paint p) {
		Bitmap img = imgNumbar[bar];
		int gw = img.getWidth() / NUMBERIMG_COUNT[bar];
		for (int i = 0; i < s.length(); i++) {
			int k = NUMBER_CHARS[bar].indexOf(s.charAt(i));
			if (k >= 0)
				c.drawBitmap(img, new Rect(k * gw, 0, k * gw + gw, img.getHeight()),
						new Rect(x + i * gw, y, x + i * gw + gw, y + img.getHeight()), p);
		}
	}

	/** One dot per status of the battle slot: green for buffs, red for debuffs. */
	public static void drawAndroidStatusIcons(Canvas c, byte position, int x, int y, Paint p) {
		if (MainView.battle == null)
			return;
		int r = SCREEN_WIDTH * 3 / 320 + 1, n = 0, old = p.getColor();
		for (int type = 0; type < 2; type++)
			for (short st : MainView.battle.getModelStatusByType(position, (byte) type))
				if (st != 0) {
					p.setColor(type == 0 ? 0xff30e030 : 0xffe03030);
					c.drawCircle(x + r + n++ * (r * 2 + 2), y + r, r, p);
				}
		p.setColor(old);
	}

	/** VIP badge: vipImage holds 4 levels across and 2 frames down; (sx, sy) is its bottom centre. */
	public static void drawVipImage(Canvas c, int index, short frame, int sx, int sy) {
		if (vipImage == null)
			return;
		int w = vipImage.getWidth() / 4, h = vipImage.getHeight() / 2;
		c.drawBitmap(vipImage, new Rect(index * w, frame * h, index * w + w, frame * h + h),
				new Rect(sx - w / 2, sy - h, sx - w / 2 + w, sy), null);
	}

	/** Cells from my player within which another player is drawn, by the settings' player display (group 3: all, far, near, none). */
	private static final int[] DISPLAY_RADIUS = { 999, 6, 3, -1 };

	/** A model on the map: its sprite anchored at the bottom centre of its cell, its name above; other players and their names as the settings say. */
	public static void drawPlayer(Canvas c, Model m, Paint p) {
		GameSprite s = m.playerSprite;
		Model me = World.myPlayer;
		boolean other = me != null && m != me && m != me.pet && !(m instanceof NPC);
		for (int i = 0; other && i < DISPLAY_RADIUS.length; i++)
			if (World.getMyPlayerSetting(Common.SETTING_FLAGS[3][i]) && Math.max(Math.abs(m.gx - me.gx), Math.abs(m.gy - me.gy)) > DISPLAY_RADIUS[i])
				return;
		if (s == null)
			return;
		int sx = m.px + Map.offsetX + 12, sy = m.py + Map.offsetY + 24;
		s.action();
		s.draw(c, sx, sy, p);
		int top = sy + s.getFrameRectangle()[1];
		s.drawVip(c, sx, top, p);
		if (m.hotSprite != null) {
			m.hotSprite.action();
			m.hotSprite.draw(c, sx, top, p);
		}
		if (m.name != null && m.name.length() > 0 && !(other && World.getMyPlayerSetting(Common.SETTING_FLAGS[2][caltetec.android.view.SettingView.SHOW_NAME_OFF]))) {
			p.setTextSize(SCREEN_WIDTH * 12 / 320);
			drawBorderString(c, 0, 0xffffff, m.name, sx - getTextWidth(m.name, p) / 2, top - 2, p);
		}
	}

	/** Advances the blink phase: isMotion flips every 4 calls. */
	public static void logicMotion() {
		if (++motionCounter >= 4) {
			motionCounter = 0;
			isMotion = 1 - isMotion;
		}
	}

	/** Replaces the canvas clip (J2ME setClip) set by the last call while it is still on top; the whole screen removes it. */
	public static void setClip(Canvas c, int x, int y, int w, int h) {
		if (clipCanvas == c && clipSave > 0 && c.getSaveCount() == clipSave + 1)
			c.restoreToCount(clipSave);
		clipSave = 0;
		clipCanvas = c;
		if (x <= 0 && y <= 0 && x + w >= SCREEN_WIDTH && y + h >= SCREEN_HEIGHT)
			return;
		clipSave = c.save();
		c.clipRect(x, y, x + w, y + h);
	}

	/** Map transform code (0 none, 1 mirror x, 2 mirror y, 3 rot90, 4 rot180, 5 rot270, 6/7 mirrored 3/5) to a J2ME Sprite transform. */
	public static int getTranslate(byte code) {
		final int[] t = { 0, 2, 1, 5, 3, 6, 4, 7 };
		return code < 0 || code >= t.length ? 0 : t[code];
	}

	/** J2ME drawRegion: the region (sx, sy, w, h) of img, transformed, with its top-left at (dx, dy). */
	public static void drawTranslateImage(Canvas c, Image img, int trans, int sx, int sy, int w, int h, int dx, int dy) {
		int W = img.getWidth(), H = img.getHeight();
		Bitmap b = img.getBitmap();
		Rect r;
		switch (trans) {
		case 2: r = new Rect(W - sx - w, sy, W - sx, sy + h); break;
		case 1: r = new Rect(sx, H - sy - h, sx + w, H - sy); break;
		case 3: r = new Rect(W - sx - w, H - sy - h, W - sx, H - sy); break;
		case 5: r = new Rect(H - sy - h, sx, H - sy, sx + w); break;
		case 6: r = new Rect(sy, W - sx - w, sy + h, W - sx); break;
		case 4: r = new Rect(sy, sx, sy + h, sx + w); break;
		case 7: r = new Rect(H - sy - h, W - sx - w, H - sy, W - sx); break;
		default: r = new Rect(sx, sy, sx + w, sy + h); break;
		}
		if (trans > 0 && trans < 8) {
			if (img.transBuffer == null)
				img.transBuffer = new HashMap();
			b = (Bitmap) img.transBuffer.get(trans);
			if (b == null) {
				Matrix m = new Matrix();
				if (trans == 1)
					m.postScale(1, -1);
				else if (trans == 3)
					m.postRotate(180);
				else if (trans != 2)
					m.postRotate(trans == 5 || trans == 4 ? 90 : 270);
				if (trans == 2 || trans == 4 || trans == 7)
					m.postScale(-1, 1);
				b = Bitmap.createBitmap(img.getBitmap(), 0, 0, W, H, m, false);
				img.transBuffer.put(trans, b);
			}
		}
		c.drawBitmap(b, r, new Rect(dx, dy, dx + r.width(), dy + r.height()), null);
	}

	public static Image getImage(byte[] data) {
		if (data == null)
			return null;
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		return b == null ? null : new Image(b);
	}

	/** A PNG from the assets, or null. */
	public static Image readPNGFile(String path) {
		try {
			InputStream in = MainActivity.mainActivity.getAssets().open(path);
			try {
				Bitmap b = BitmapFactory.decodeStream(in);
				return b == null ? null : new Image(b);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** A paletted PNG drawn with another palette: the palette bytes (RGB triples) replace its PLTE chunk. */
	public static Image loadColorImage(byte[] png, byte[] palette) {
		if (png == null || palette == null)
			return getImage(png);
		ByteArrayOutputStream out = new ByteArrayOutputStream(png.length + palette.length);
		out.write(png, 0, 8);
		for (int i = 8; i + 12 <= png.length;) {
			int len = ((png[i] & 0xff) << 24) | ((png[i + 1] & 0xff) << 16) | ((png[i + 2] & 0xff) << 8) | (png[i + 3] & 0xff);
			if (png[i + 4] == 'P' && png[i + 5] == 'L' && png[i + 6] == 'T' && png[i + 7] == 'E') {
				byte[] chunk = new byte[4 + palette.length];
				System.arraycopy(png, i + 4, chunk, 0, 4);
				System.arraycopy(palette, 0, chunk, 4, palette.length);
				CRC32 crc = new CRC32();
				crc.update(chunk);
				writeInt(out, palette.length);
				out.write(chunk, 0, chunk.length);
				writeInt(out, (int) crc.getValue());
			} else
				out.write(png, i, len + 12);
			i += len + 12;
		}
		return getImage(out.toByteArray());
	}

	/** Without bytes the image is the asset name + ".png" (a map's own tile image m/<n>.png). */
	public static Image loadColorImage(byte[] png, byte[] palette, String name, byte pal) {
		if (png == null && name != null)
			return readPNGFile(name + ".png");
		return loadColorImage(png, palette);
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** Full-screen dimming with a clear rectangle, circle or path where the tutorial points. */
	public static void setBitmapAlphaBG(int color, int l, int t, int r, int b) {
		Canvas c = alphaCanvas(color);
		c.drawRect(l, t, r, b, clearPaint());
	}

	public static void setBitmapAlphaBG(int color, int cx, int cy, int radius) {
		alphaCanvas(color).drawCircle(cx, cy, radius, clearPaint());
	}

	public static void setBitmapAlphaBG(int color, Path path) {
		alphaCanvas(color).drawPath(path, clearPaint());
	}

	private static Canvas alphaCanvas(int color) {
		bitmapAlphaBG = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		bitmapAlphaBG.eraseColor((color & 0xffffff) | 0xa0000000);
		return new Canvas(bitmapAlphaBG);
	}

	private static Paint clearPaint() {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		return p;
	}

	/** The sprite's first frame in a bitmap of its own size. */
	public static Bitmap createSpriteBitmap(GameSprite s) {
		if (s == null)
			return null;
		short[] r = s.getFrameRectangle();
		if (r[2] <= 0 || r[3] <= 0)
			return null;
		Bitmap b = Bitmap.createBitmap(r[2], r[3], Bitmap.Config.ARGB_8888);
		s.draw(new Canvas(b), -r[0], -r[1], new Paint());
		return b;
	}

	/** As createSpriteBitmap, scaled by SCREEN_WIDTH/320 for dialog portraits. */
	public static Bitmap createSpriteBitmap2(GameSprite s) {
		Bitmap b = createSpriteBitmap(s);
		return b == null ? null : Bitmap.createScaledBitmap(b, Math.max(1, b.getWidth() * SCREEN_WIDTH / 320),
				Math.max(1, b.getHeight() * SCREEN_WIDTH / 320), true);
	}

	/** The sprite scaled to fit w x h, standing on the bottom centre. */
	public static Bitmap createSpriteBitmap_with_width_height(GameSprite s, int w, int h) {
		Bitmap src = createSpriteBitmap(s);
		if (src == null)
			return null;
		float k = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
		int dw = (int) (src.getWidth() * k), dh = (int) (src.getHeight() * k);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawBitmap(src, null, new Rect((w - dw) / 2, h - dh, (w + dw) / 2, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		return b;
	}

	public static Bitmap createSpriteBitmapwithwh(GameSprite s, int w, int h) {
		return createSpriteBitmap_with_width_height(s, w, h);
	}
}
