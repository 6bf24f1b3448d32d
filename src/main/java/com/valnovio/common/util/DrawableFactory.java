/*
 * Builds Android drawables and colour lists that change with view state, using images cut from a
 * packed asset file. loadAssetDrawable reads one image by byte offset and length, decodes it, and
 * returns a nine-patch or a plain bitmap drawable. The tri-state and dual-state builders call it
 * once for each state and combine the results in a StateListDrawable. State lists use the first
 * entry that matches, so the order in which states are added decides which image or colour shows.
 */
package com.valnovio.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;


public class DrawableFactory {
	/** The packed image asset that the NFC screens read by offset and length. */
	public static final String THEME = "nfc_theme.dat";

	/**
	 * The colours are aligned by index with the state sets. Pressed+enabled gives pressedColor,
	 * and enabled+focused gives focusedColor. Enabled alone gives normalColor, and focused without
	 * enabled gives focusedColor. Window focus alone gives windowFocusedColor, and the empty set
	 * matches anything else, giving normalColor.
	 */
	public static ColorStateList createColorStateList(int normalColor, int pressedColor, int focusedColor, int windowFocusedColor) {
		int[] colors = new int[] {pressedColor, focusedColor, normalColor, focusedColor, windowFocusedColor, normalColor};
		int[][] states = new int[6][];
		states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
		states[1] = new int[] {android.R.attr.state_enabled, android.R.attr.state_focused};
		states[2] = new int[] {android.R.attr.state_enabled};
		states[3] = new int[] {android.R.attr.state_focused};
		states[4] = new int[] {android.R.attr.state_window_focused};
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}


	/**
	 * Pressed or focused, with or without enabled, shows pressedColor; enabled alone or no state
	 * shows normalColor.
	 */
	public static Drawable createColorDrawable(Context context, int normalColor, int pressedColor) {
		ColorDrawable pressed = new ColorDrawable(pressedColor);
		ColorDrawable normal = new ColorDrawable(normalColor);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, pressed);
		background.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		background.addState(new int[] { android.R.attr.state_focused }, pressed);
		background.addState(new int[] { android.R.attr.state_pressed }, pressed);
		background.addState(new int[] { android.R.attr.state_enabled }, normal);
		background.addState(new int[] {}, normal);
		return background;
	}

	/**
	 * @param normalOffset 正常状态
	 * @param selectedOffset 选中状态
	 * @param disableOffset 灰色状态
	 */
	public static Drawable createTriStateDrawable(Context context, long normalOffset, long normalLength, long selectedOffset, long selectedLength, long disableOffset, long disableLength, String theme) {
		// Each call reopens the theme asset, and any of the three results is null if its read or
		// decode fails.
		Drawable normal = loadAssetDrawable(context, normalOffset, normalLength, theme);
		Drawable selected = loadAssetDrawable(context, selectedOffset, selectedLength, theme);
		Drawable disabled = loadAssetDrawable(context, disableOffset, disableLength, theme);
		StateListDrawable background = new StateListDrawable();
		// Enabled+selected is checked first, then enabled; the empty set last catches disabled
		// views.
		background.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected}, selected);
		background.addState(new int[] { android.R.attr.state_enabled}, normal);
		background.addState(new int[] {}, disabled);
		return background;
	}
	
	/**
	 * @param normalOffset 正常状态
	 * @param selectedOffset 按下状态
	 */
	public static Drawable createDualStateDrawable(Context context, long normalOffset, long normalLength, long selectedOffset, long selectedLength, String theme) {
		Drawable normal = loadAssetDrawable(context, normalOffset, normalLength, theme);
		Drawable selected = loadAssetDrawable(context, selectedOffset, selectedLength, theme);
		StateListDrawable background = new StateListDrawable();
		// Pressed shows the selected image, and every other state falls through to the normal
		// image.
		background.addState(new int[] { android.R.attr.state_pressed}, selected);
		background.addState(new int[] {}, normal);
		return background;
	}

	/**
	 * Returns null when the asset can't be opened, holds fewer than offset+length bytes, or its
	 * bytes don't decode as an image. Offset and length are cast to int.
	 */
	public static Drawable loadAssetDrawable(Context context, long offset, long length, String theme){
		byte[] data = null;
		try {
			DataInputStream input = new DataInputStream(context.getResources().getAssets().open(theme));
			input.skipBytes((int) offset);
			data = new byte[(int) length];
			input.readFully(data);
			Logger.debug(""+data.length);
			input.close();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			return null;
		}

		if(data!=null){
			Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
			if (bmp == null) {
				Logger.error("" + offset);
				return null;
			}
			// A null chunk means the bitmap has no nine-patch data, so it is drawn as a plain
			// bitmap.
			byte[] chunk = bmp.getNinePatchChunk();
			NinePatch.isNinePatchChunk(chunk);
			// 不是9层模式的drawable
			Drawable drawable;
			if (chunk == null) {
				drawable = new BitmapDrawable(context.getResources(), bmp);
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				DensityUtils.convert(context, width);
				DensityUtils.convert(context, height);
				// Screens with density 3.0 or more use a fixed target density of 640. For example,
				// density 2.0 uses the device's own metrics instead.
				if(context.getResources().getDisplayMetrics().density>=3){
					((BitmapDrawable)drawable).setTargetDensity(640);
				}else{
					((BitmapDrawable)drawable).setTargetDensity(context.getResources().getDisplayMetrics());
				}
			} else {
				// Nine-patch built with an empty padding rect and no name.
				drawable = new NinePatchDrawable(bmp, chunk, new Rect(), null);
				if(context.getResources().getDisplayMetrics().density>=3){
					((NinePatchDrawable)drawable).setTargetDensity(640);
				}else{
					((NinePatchDrawable)drawable).setTargetDensity(context.getResources().getDisplayMetrics());
				}
			}
			return drawable;
		}else{
			Logger.error("" + offset);
			return null;
		}
	}
}
