/*
 * Shared base for help screens, built on MMO2LayOut with absolute positioning. addKuangKuang lays
 * out a header bar, a three-part scroll frame, a bottom strip, a back button and a centred title.
 * Every size is scaled from a 480-pixel-high design by SCREEN_HEIGHT/480. The back button reports
 * action 2 through notifyLayoutAction. The per-frame hooks logic, drawLayout and handleKey do
 * nothing, and clean releases the held views and paint.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ViewDraw;

public class HelpLayout extends MMO2LayOut {
	protected AbsoluteLayout.LayoutParams params = null;
	protected ImageView imvHelpBbg = null, imvHelpKuangkuang = null;
	protected BorderTextView tvTitle = null;
	protected StateListDrawable backDrawable;
	protected ImageView imvBack = null;
	protected Paint paint = null;

	public HelpLayout(Context context, short layoutName) {
		super(context, layoutName);
		// The paint exists only to measure the title width in addKuangKuang, so that method must
		// run before clean() sets paint to null.
		paint = new Paint();

	}

	// 背景条状背景框框卷轴初始化
	protected void addKuangKuang(Context context) {
		String title = AndroidText.TEXT_MAIN_MENU_HELP;
		this.setBackgroundColor(Color.rgb(214, 198, 165));
		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		// The design is 480 high. At a SCREEN_HEIGHT of 800 this header bar is 800*48/480 = 80
		// pixels tall, at y 0.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 48 / 480, 0, 0);
		addView(layoutBG, params);
		ImageView layoutBG1 = new ImageView(context);
		layoutBG1.setBackgroundResource(R.drawable.kuangkuang_top);
		// The frame pieces are stacked without gaps in design units: top 48–60, content 60–441,
		// bottom 441–480.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 12 / 480, 0, ViewDraw.SCREEN_HEIGHT
						* 48 / 480);
		addView(layoutBG1, params);

		ImageView layoutBG2 = new ImageView(context);
		layoutBG2.setBackgroundResource(R.drawable.kuangkuang_content);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 381 / 480, 0, ViewDraw.SCREEN_HEIGHT
						* 60 / 480);
		addView(layoutBG2, params);

		ImageView layoutBG3 = new ImageView(context);
		layoutBG3.setBackgroundResource(R.drawable.kuangkuang_bottom);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT * 39 / 480, 0, ViewDraw.SCREEN_HEIGHT
						* 441 / 480);
		addView(layoutBG3, params);
		
		
		
		ImageView layoutBG4 = new ImageView(context);
		layoutBG4.setBackgroundResource(R.drawable.bottom);
		// This strip starts at y = SCREEN_HEIGHT and is (SCREEN_HEIGHT−480)*SCREEN_HEIGHT/480
		// tall. At 800 that is 320*800/480 = 533; at 480 or below the height is zero or negative.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				(ViewDraw.SCREEN_HEIGHT-480)*ViewDraw.SCREEN_HEIGHT/480, 0,
				ViewDraw.SCREEN_HEIGHT*480/480);
		addView(layoutBG4, params);
		backDrawable = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, so the pressed image is added
		// before the plain enabled one.
		backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.but_8_2));
		backDrawable.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));
		imvBack = new ImageView(context);
		imvBack.setImageDrawable(backDrawable);
		imvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);

			}
		});
		
		// The back button is a square 44/480 of the screen height on each side, at the left edge,
		// 3/480 from the top.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HEIGHT*44/480,
				ViewDraw.SCREEN_HEIGHT * 44 / 480, 0,
				ViewDraw.SCREEN_HEIGHT * 3 / 480);
		addView(imvBack, params);

		// The same size is later given to tvTitle, so this measurement matches the drawn title.
		paint.setTextSize(ViewDraw.SCREEN_HEIGHT * 20 / 480);
		int textWidth = ViewDraw.getTextWidth(title, paint);
		tvTitle = new BorderTextView(context, 2 * 2, 0, 0xFFFFFF);
		tvTitle.setText(title);
		tvTitle.setTextSize(ViewDraw.SCREEN_HEIGHT * 20 / 480);
		// The title is centred by starting it half its measured width left of the screen centre.
		// For example, a 100-pixel title on a 480-wide screen starts at x = 240 − 50 = 190.
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
				ViewDraw.SCREEN_HEIGHT * 15 / 480);
		addView(tvTitle, params);

	}

	@Override
	public void clean() {
		// Only these references are released; imvBack and backDrawable stay set.
		params = null;
		imvHelpBbg = null;
		imvHelpKuangkuang = null;
		tvTitle = null;
		paint = null;

	}

	@Override
	public void logic() {

	}

	@Override
	public void drawLayout(Canvas g, int offX, int offY, Paint paint) {

	}

	@Override
	public void handleKey(int keyCode, int key) {


	}

	@Override
	public String getActionText() {
		// Help screens provide no action text.
		return null;
	}

}
