/*
 * Shows one drawable resource, chosen by the caller through iamgeID and scaled to fit inside a
 * help page frame, and passes every lifecycle call on to HelpLayout.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

public class GameHelpImageView extends HelpLayout {
	int id;
	private ImageView imageView = null;

	public GameHelpImageView(Context context, short type, int iamgeID) {
		super(context, type);
		imageView = new ImageView(context);
		imageView.setImageResource(iamgeID);		
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// Unlike the other screens, this area uses fixed pixels, 306 by 393 at (7, 60), and is not
		// scaled by screen width.
		params = new LayoutParams(306, 393, 7, 60);
		super.addView(imageView, params);
		addKuangKuang(context);
	}

	@Override
	public void clean() {
		super.clean();
	}

	public void drawLayout(Canvas canvas, int scrollX, int scrollY, Paint mPaint) {
		super.drawLayout(canvas, scrollX, scrollY, mPaint);
	}

	@Override
	public void handleKey(int keyCode, int direct) {
		super.handleKey(keyCode, direct);
	}

	@Override
	public void logic() {
		super.logic();
	}

	@Override
	public String getActionText() {
		return null;
	}
	
}
