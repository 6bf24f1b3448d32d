/*
 * Help page showing a swipeable Gallery of pylon help images, with a page counter centred beneath
 * it. The constructor picks the image set from img, places the gallery and label using the
 * inherited params and paint, and updates the label on every selection. The other overrides only
 * delegate to HelpLayout, and getActionText returns null.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class PylonHelpView extends HelpLayout {
	private Gallery gallery = null;
	private TextView textView = null;
	/**
	 * img 0 shows all five pages; img 1 shows only the last three of the same set.
	 */
	private int[] imageIds = {R.drawable.iphone_pylon1,R.drawable.iphone_pylon2,R.drawable.iphone_pylon3,R.drawable.iphone_pylon4,R.drawable.iphone_pylon5};
	private int[] imageIds2 = {R.drawable.iphone_pylon3,R.drawable.iphone_pylon4,R.drawable.iphone_pylon5};
	
	@Override
	public void clean() {
		gallery = null;
		textView = null;
		super.clean();
	}

	@Override
	public void drawLayout(Canvas canvas,int myViewId, int myViewIndex,Paint mPaint) {
		super.drawLayout(canvas, myViewId, myViewIndex, mPaint);
	}

	@Override
	public void handleKey(int KeyACTION, int mKeyCode) {
		super.handleKey(KeyACTION, mKeyCode);
	}

	@Override
	public void logic() {
		super.logic();
	}

	@Override
	public String getActionText() {
		return null;
	}

	public PylonHelpView(Context context, short type ,int img) {
		super(context, type);
		
		gallery = new Gallery(context);
		int[] temp = null;
		// Any img value other than 0 or 1 leaves temp null when it is passed to the adapter.
		switch (img) {
		case 0:
			temp = imageIds;
			break;
		case 1:
			temp = imageIds2;
			break;
		default:
			break;
		}
		gallery.setAdapter(new HelpViewImageAdapter(context,temp));
		gallery.setSpacing(0);
		// Copied into a final local so the anonymous listener can read the chosen array's length.
		final int[] imgID = temp;
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//滑动时更新页码
				String pageText = new StringBuilder(String.valueOf(position+1)).append("/").append(imgID.length).toString();
				textView.setText(pageText);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
		
		// The gallery fills 306x411 of a 320x480 design frame, offset 7 from the left and 60 from
		// the top, with width and height scaled separately.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 306	/ 320,
				ViewDraw.SCREEN_HEIGHT*411/480,
				ViewDraw.SCREEN_WIDTH * 7	/ 320,
				ViewDraw.SCREEN_HEIGHT*60/480);
		addView(gallery, params);

		textView = new TextView(context);
		textView.setText("1/2");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_16);
		
		// The width of "0/0" at 16 design units is used to centre the label, e.g. at SCREEN_WIDTH
		// 640 with a 40 px text width, x = half width - 20.
		paint.setTextSize(ViewDraw.SCREEN_WIDTH * 16 / 320);
		int textWidth = ViewDraw.getTextWidth("0/0", paint);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth/2,
				ViewDraw.SCREEN_WIDTH * 440	/ 320
				);
		addView(textView, params);
		
		addKuangKuang(context);
	}

}
