/*
 * Shows the two fight help images in a swipeable Gallery with a page counter below it. The counter
 * reads "n/2" and is rewritten each time the gallery selection changes. clean drops both views
 * before the parent cleans up, and the remaining overrides pass straight to HelpLayout.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class FightHelpView extends HelpLayout {

	private Gallery gallery = null;
	private TextView textView = null;
	/**
	 * Its length is the counter's denominator, so adding an image only needs a larger array and
	 * another id.
	 */
	private int[] imageIds =  new int[2];
	public FightHelpView(Context context, short resIndex) {
		super(context, resIndex);
		imageIds[0] = R.drawable.help_fight_sc;
		imageIds[1] = R.drawable.help_fight_sc2;
	
		gallery = new Gallery(context);
		gallery.setAdapter(new HelpViewImageAdapter(context, imageIds));
		gallery.setSpacing(0);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position is zero-based, so selecting the second image shows "2/2".
				String str = String.valueOf(position + 1) + "/"
						+ imageIds.length;
				textView.setText(str);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Sizes are scaled from a 320×480 layout; on a 640×960 screen the gallery is 612×822 at
		// (14, 120).
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_HEIGHT * 411 / 480,
				ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_HEIGHT * 60 / 480);
		addView(gallery, params);

		textView = new TextView(context);
		// Set by hand so the first page shows a counter before any selection callback.
		textView.setText("1/2");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		paint.setTextSize(ViewDraw.SCREEN_WIDTH * 16 / 320);
		// The label is centered using the width of "0/0" at the scaled 16/320 size, which matches
		// a three-character counter; its top is scaled from screen width, not height.
		int textWidth = ViewDraw.getTextWidth("0/0", paint);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,ViewDraw.SCREEN_WIDTH * 440 / 320);
		addView(textView, params);
		addKuangKuang(context);
	}

	@Override
	public void clean() {
		// Nulls the views before the parent's clean so this layout no longer holds them.
		gallery = null;
		textView = null;
		super.clean();
	}

	@Override
	public void drawLayout(Canvas canvas, int transX, int transY, Paint mPaint) {
		super.drawLayout(canvas, transX, transY, mPaint);
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int pressingkey) {
		super.handleKey(key, pressingkey);
	}

	@Override
	public void logic() {
		super.logic();
	}

	

}
