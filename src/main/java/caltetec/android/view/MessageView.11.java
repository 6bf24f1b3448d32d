package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut {
	/**
	 * Shared by every addView in this class; each placement overwrites it.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	ImageView background;

	public View targetView;

	private boolean isGuideViewCanOnClick;

	// 內容
	TextView_MMO2 contentText;
	ScrollView contentView;

	Object obj;
	private Object []objList;

	public PointerData targetPointerData;

	MessageViewOnClickListener messageViewOnClickListener;

	private void initItemUi(Context context, LinearLayout linearLayout,
			Item item, String itemName, int itemNum, byte color) {
		LinearLayout linearLayoutHorizontal = new LinearLayout(context);
		linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
		linearLayout.addView(linearLayoutHorizontal, linearLayoutParams);

		IconImageView_MMO2 iconImageView = new IconImageView_MMO2(context,
				itemNum, false, false);
		// Every row uses item image 267; only color picks the variant.
		int iconRid = Common.returnItemIamgeID((short) 267, color);
		iconImageView.setBackgroundResource(iconRid);
		iconImageView.setTag(item);
		iconImageView.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
				-2, -2);
		linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320, 0, 0);
		linearLayoutHorizontal.addView(iconImageView, linearLayoutParams1);

		TextView textViewText = new TextView(context);
		// A count of 0 shows the bare name, not "x0".
		if (itemNum != 0) {
			textViewText.setText(itemName + "x" + itemNum);
		} else {
			textViewText.setText(itemName);
		}
		textViewText.setTextColor(-1);
		// Unit 0 is pixels. Gravity 80 is bottom, and -1 is opaque white.
		textViewText.setTextSize(0, Common.TEXT_SIZE_14);
		textViewText.getPaint();
		textViewText.setGravity(80);
		textViewText.setTag(item);
		textViewText.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				-2, -2);
		linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320, 0, 0);
		linearLayoutHorizontal.addView(textViewText, linearLayoutParams2);
	}

	public MessageView(Context context, short type, String info, int bgType,
			int uiX, int uiY, int uiWidth, int uiHeight, boolean isUiCanOnclick,
			View targetView, PointerData targetPd, int targetX, int targetY,
			int targetWidth, int targetHeight, boolean isShowFinger,
			boolean isturn) {
		// Forwards with the two extra flags false.
		this(context, type, info, bgType, uiX, uiY, uiWidth, uiHeight,
				isUiCanOnclick, targetView, targetPd, targetX, targetY,
				targetWidth, targetHeight, isShowFinger, false, false, isturn);
	}

	private void initContentView(Context context, String _message,
			boolean isCanOnclick, int xx, int yy, int ww, int hh) {
		if (_message != null && !"".equals(_message)) {
			int tempLeft = 4;
			int tempTop = 2;
			int tempRight = 4;
			int tempBottom = 2;

			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setBackgroundResource(R.drawable.ui_001_9);
			linearlayout.setOrientation(LinearLayout.VERTICAL);

			contentView = new ScrollView(context);
			contentView.setHorizontalScrollBarEnabled(false);
			contentView.setVerticalScrollBarEnabled(false);
			contentView.setFillViewport(true);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					-1, -1);
			linearlayout.addView(contentView, linearLayoutParams);

			LinearLayout linearlayoutInScrollView = new LinearLayout(context);
			linearlayoutInScrollView.setOrientation(LinearLayout.VERTICAL);
			contentView.addView(linearlayoutInScrollView);

			contentText = new TextView_MMO2(context);
			String s = TextView_MMO2.returnColorString(_message);
			contentText.setText(s);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			if (isCanOnclick) {
				contentText.setOnClickListener(messageViewOnClickListener);
				// Id 9999 is what the shared listener receives. The tap area in
				// initBackgroundFadeIn uses the same id.
				contentText.setId(9999);
			}
			// -16777216 is opaque black.
			contentText.setTextColor(-16777216);
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					-1, -1);
			linearLayoutParams1.setMargins(tempLeft, tempTop, tempRight,
					tempBottom);
			linearlayoutInScrollView.addView(contentText, linearLayoutParams1);

			// 依文字行數縮小高度
			int textWidth = ViewDraw.getTextWidth(contentText.getText()
					.toString(), contentText.getPaint());
			int fontHeight = contentText.getLineHeight();
			int displayTextWidth = ww;
			int displayTextHeight = hh;
			// The height shrink assumes ww and the line height are nonzero. A partial last line
			// adds 2 to the line count, not 1. For example, textWidth 500 and ww 200 give 4 lines;
			// at fontHeight 20 and hh 100 the box fits 5 lines, so hh becomes 80 before the +20
			// padding.
			int textLine = textWidth / displayTextWidth;
			if (textWidth % displayTextWidth != 0) {
				textLine += 2;
			}
			textLine = Math.max(1, textLine);
			int displayLine = displayTextHeight / fontHeight;
			if (displayTextHeight % fontHeight != 0) {
				displayLine++;
			}
			displayLine = Math.max(1, displayLine);
			if (textLine < displayLine) {
				hh = textLine * fontHeight;
			}

			int boxWidth = ww + 24;
			hh += 20;
			// -1 置中, -2 貼底
			if (xx == -1) {
				xx = (ViewDraw.SCREEN_WIDTH - boxWidth) / 2;
			}
			if (yy == -1) {
				yy = (ViewDraw.SCREEN_HEIGHT - hh) / 2;
			} else if (yy == -2) {
				yy = ViewDraw.SCREEN_HEIGHT - hh;
			}
			// This clamp also runs after the -2 case: yy = SCREEN_HEIGHT - hh meets the >= test,
			// so a bottom-anchored box always ends 4px above the screen edge.
			if (yy + hh >= ViewDraw.SCREEN_HEIGHT) {
				yy = ViewDraw.SCREEN_HEIGHT - hh - 4;
			}
			if (xx + boxWidth >= ViewDraw.SCREEN_WIDTH) {
				xx = ViewDraw.SCREEN_WIDTH - boxWidth - 4;
			}
			params = new AbsoluteLayout.LayoutParams(boxWidth, hh, xx, yy);
			addView(linearlayout, params);

			if (isCanOnclick) {
				// 32 and 26 are half of the 64x52 finger, so the finger's centre sits on the box's
				// bottom-right corner.
				int pointerX = xx + boxWidth - 32;
				int pointerY = yy + hh - 26;
				addFingerView(context, pointerX, pointerY, 64, 52);
			}
		}
	}

	private void initContentViewBG2(Context context, String _message,
			boolean isCanOnclick, int xx, int yy, int ww, int hh) {
		if (_message != null && !"".equals(_message)) {
			Bitmap bitmapBg = BitmapFactory.decodeResource(MainActivity.res,
					R.drawable.bg_2_1);
			int spacing = ViewDraw.SCREEN_WIDTH * 16 / 320;
			int bitmapWidth = bitmapBg.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
			int bitmapHeight = bitmapBg.getHeight() * ViewDraw.SCREEN_WIDTH
					/ 320;
			// Sizes scale from a 320px-wide baseline. The width is at least the scaled background
			// plus spacing and leaves a 10/320 margin. For example, at SCREEN_WIDTH 640 with a
			// 100px bitmap and ww 150, width = max(150, 232) = 232, capped at 620.
			int boxWidth = Math.min(Math.max(ww, bitmapWidth + spacing),
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 10 / 320);
			// Height follows the background bitmap only, not hh.
			int boxHeight = Math.min(bitmapHeight + spacing,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 10 / 320);

			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setBackgroundResource(R.drawable.ui_001_9);
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			if (xx == -1) {
				xx = (ViewDraw.SCREEN_WIDTH - boxWidth) / 2;
			}
			if (yy == -1) {
				yy = (ViewDraw.SCREEN_HEIGHT - boxHeight) / 2;
			}
			if (yy + boxHeight >= ViewDraw.SCREEN_HEIGHT) {
				yy = ViewDraw.SCREEN_HEIGHT - boxHeight - ViewDraw.SCREEN_WIDTH
						* 4 / 320;
			}
			if (xx + boxWidth >= ViewDraw.SCREEN_WIDTH) {
				xx = ViewDraw.SCREEN_WIDTH - boxWidth - ViewDraw.SCREEN_WIDTH
						* 4 / 320;
			}
			params = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, xx,
					yy);
			addView(linearlayout, params);

			if (isCanOnclick) {
				// Here the finger is 32x26, so it fits inside the box's bottom-right corner. It is
				// added after the box, so it draws on top of the text.
				int pointerX = xx + boxWidth - 32;
				int pointerY = yy + boxHeight - 26;
				addFingerView(context, pointerX, pointerY, 32, 26);
			}

			contentView = new ScrollView(context);
			contentView.setHorizontalScrollBarEnabled(false);
			contentView.setVerticalScrollBarEnabled(false);
			contentView.setBackgroundResource(R.drawable.bg_2_1);
			contentView.setFillViewport(true);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					-1, -1);
			linearlayout.addView(contentView, linearLayoutParams);

			LinearLayout linearlayoutInScrollView = new LinearLayout(context);
			linearlayoutInScrollView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					-1, -1);
			contentView.addView(linearlayoutInScrollView, linearLayoutParams1);

			contentText = new TextView_MMO2(context);
			String s = TextView_MMO2.returnColorString(_message);
			contentText.setText(s);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			if (isCanOnclick) {
				contentText.setOnClickListener(messageViewOnClickListener);
				contentText.setId(9999);
			}
			contentText.setTextColor(-16777216);
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
					-1, -1);
			linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 4 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 4 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320);
			linearlayoutInScrollView.addView(contentText, linearLayoutParams2);
		}
	}

	private void addFingerView(Context context, View view, int pointerX,
			int pointerY, int pointerW, int pointerH, boolean isturn) {
		int drawX = pointerW / 2 + pointerX
				- ViewDraw.SCREEN_WIDTH * 6 / 320;
		int drawY = pointerH / 2 + pointerY
				- ViewDraw.SCREEN_WIDTH * 16 / 320;

		if (view != null && view.getId() == 55555)
			drawX = pointerX + 10;

		final int FRAME[] = { R.drawable.finger01, R.drawable.finger02,
				R.drawable.finger01, R.drawable.finger02, R.drawable.finger01,
				R.drawable.finger02, R.drawable.finger03, R.drawable.finger04,
				R.drawable.finger05 };

		// DUR must match the frame count (9). One cycle lasts 1200 + 100 + 2000 = 3300ms.
		final int DUR[] = { 200, 200, 200, 200, 200, 200, 50, 50, 2000, };

		final Bitmap[] bitFINGER = { Common.convert(ViewDraw.readBitMap(context,R.drawable.finger01)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger03)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger04)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger05)),
		};

		AnimationDrawable anim = null;

		// The isturn branch overrides both the centred x and the 55555 case. It places the finger
		// 50px left of pointerX and uses bitmaps passed through Common.convert.
		if (isturn) {
			drawX = pointerX - 50;
			anim = GifView_MMO2.makeAnimation(context, bitFINGER, DUR, true);
		} else {
			anim = GifView_MMO2.makeAnimation(context, FRAME, DUR, true);
		}

		View viewFinger = new View(context);
		viewFinger.setBackgroundDrawable(anim);

		final AnimationDrawable drawable = anim;

		// AnimationDrawable.start() has no effect before the view is attached, so it starts on
		// layout. The listener is never removed and fires again on every layout pass.
		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (drawable != null) {
							drawable.start();
						}
					}
				});

		// The finger is always 64x52 whatever pointerW and pointerH are. Those two only shift its
		// position.
		params = new AbsoluteLayout.LayoutParams(64, 52, drawX, drawY);
		addView(viewFinger, params);
	}

	private void addFingerView(Context context, int pointerX, int pointerY,
			int selfWidth, int selfHeight) {
		final int FRAME[] = { R.drawable.finger01, R.drawable.finger02,
				R.drawable.finger01 };
		final int DUR[] = { 200, 200, 500 };

		final AnimationDrawable anim = GifView_MMO2.makeAnimation(context, FRAME,
				DUR, true);

		View viewFinger = new View(context);
		viewFinger.setBackgroundDrawable(anim);

		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (anim != null) {
							anim.start();
						}
					}
				});

		params = new AbsoluteLayout.LayoutParams(selfWidth, selfHeight,
				pointerX, pointerY);
		addView(viewFinger, params);

	}

	private void addDragFingerAni(Context context, int[] fromPos, int[] toPos) {
		int fromX, fromY;
		fromX = ViewDraw.SCREEN_HALF_WIDTH;
		fromY = ViewDraw.SCREEN_HALF_HEIGHT;
		int toX = 0, toY = 0;
		if (fromPos != null && toPos != null && fromPos.length == 4
				&& toPos.length == 4) {
			// Each rect is {left, top, right, bottom}. The finger aims at its centre, shifted by
			// (-6, -16). For example, {100,200,140,240} gives 114, 204.
			fromX = fromPos[0] + (fromPos[2] - fromPos[0]) / 2 - 6;
			fromY = fromPos[1] + (fromPos[3] - fromPos[1]) / 2 - 16;

			toX = toPos[0] + (toPos[2] - toPos[0]) / 2 - 6;
			toY = toPos[1] + (toPos[3] - toPos[1]) / 2 - 16;

			// TranslateAnimation works in offsets from the view's laid-out position, so the target
			// is made relative to the start point. With missing or malformed rects both stay 0 and
			// the finger rests at screen centre.
			toX = toX - fromX;
			toY = toY - fromY;
		}

		View viewFinger = new View(context);
		TranslateAnimation translateAni = null;

		AnimationSet aniSet = new AnimationSet(true);

		int fingerUpTime = 500;
		int fingerDownTime = 500;
		int fingerTranslateTime = 1000;
		int fingerFadeStartOffsetTime = 1500;
		int fingerFadeTime = 500;

		final int FRAME[] = { R.drawable.finger01, R.drawable.finger02,
				R.drawable.finger02 };

		final int DUR[] = { fingerUpTime, fingerDownTime, fingerTranslateTime };
		AnimationDrawable animationDrawable = GifView_MMO2.makeAnimation(
				context, FRAME, DUR, true);

		viewFinger.setBackgroundDrawable(animationDrawable);

		// The move starts at 1000ms, after the 500ms up frame and the 500ms down frame, and lasts
		// through the 1000ms third frame. The fade runs from 1500 to 2000ms. Both repeat without
		// end (-1).
		translateAni = new TranslateAnimation(1.0f, toX, 1.0f, toY);
		translateAni.setStartOffset(1000);
		translateAni.setDuration(fingerTranslateTime);
		translateAni.setRepeatCount(-1);
		aniSet.addAnimation(translateAni);

		Animation alphaAnimation = new AlphaAnimation(1f, 0.5f);
		alphaAnimation.setStartOffset(fingerFadeStartOffsetTime);
		alphaAnimation.setDuration(fingerFadeTime);
		alphaAnimation.setRepeatCount(-1);
		aniSet.addAnimation(alphaAnimation);

		viewFinger.startAnimation(aniSet);

		final AnimationDrawable drawable = animationDrawable;

		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (drawable != null) {
							drawable.start();
						}
					}
				});

		params = new AbsoluteLayout.LayoutParams(64, 52, fromX,
				fromY);
		addView(viewFinger, params);
	}

	public boolean isGuideViewCanOnClick() {
		return isGuideViewCanOnClick;
	}

	public void setObj(Object _obj) {
		this.obj = _obj;
	}

	public Object getObj() {
		return this.obj;
	}

	public Object []getObjList() {
		return objList;
	}

	public void setObjList(Object [] ol) {
		this.objList = ol;
	}

	public void initCancloseBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.bg);
		// 380/320 by 570/320 of the screen width, anchored at 0,0, so the backdrop extends past
		// the screen.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320,
				ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		// Any tap on the backdrop sends action 2.
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				notifyLayoutAction(2);
			}
		});
		addView(background, params);
	}

	public void initBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.bg);
		background.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320,
				ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);

		// The empty listener makes the backdrop clickable, so taps stop here instead of reaching
		// views beneath.
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		addView(background, params);
	}

	public void initBackgroundFadeIn(Context context, boolean isAreaCanClick,
			int pointerX, int pointerY, int pointerW, int pointerH) {
		ViewDraw.setBitmapAlphaBG(-16777216, pointerX, pointerY,
				pointerX + pointerW, pointerY + pointerH);

		background = new ImageView(context);
		background
				.setBackgroundDrawable(new BitmapDrawable(ViewDraw.bitmapAlphaBG));

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(background, params);

		// The backdrop fades from 0 to half opacity over 300ms. fillAfter keeps it at 0.5 once the
		// fade ends.
		Animation ani = new AlphaAnimation(0, 0.5f);
		ani.setDuration(300);
		ani.setFillAfter(true);
		background.setAnimation(ani);

		final Animation aniFinal = ani;
		background.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (aniFinal != null) {
							aniFinal.start();
						}
					}
				});

		// targetView and targetPointerData must already be set before this call. Only when both
		// are null does tapping the dimmed backdrop reach the listener, with id 4005.
		if (targetView == null && targetPointerData == null) {
			background.setId(4005);
			background.setOnClickListener(messageViewOnClickListener);
		}

		if (isAreaCanClick && pointerX >= 0 && pointerY >= 0 && pointerW > 0
				&& pointerH > 0) {
			// It is added after the backdrop, so it lies above it and takes taps inside the
			// pointer rectangle first.
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundColor(0);
			imageView.setOnClickListener(messageViewOnClickListener);
			imageView.setId(9999);

			if(targetView != null) {
				imageView.setTag(targetView);
			}

			params = new AbsoluteLayout.LayoutParams(pointerW, pointerH,
					pointerX, pointerY);
			addView(imageView, params);
			// From here on targetView is the transparent tap area, not the caller's view. The
			// caller's view is kept only in the tap area's tag.
			targetView = imageView;
		}
	}

}
