/*
 * Shows a full-screen emoticon picker: a framed window holding a 6 by 6 grid of face icons, with a
 * cancel button, all placed absolutely at sizes scaled from a 320-unit-wide reference by
 * ViewDraw.SCREEN_WIDTH. The constructor adds children back to front: a tap-absorbing backdrop,
 * the title, body strips, the bottom piece, the grid and then the cancel button. faceType picks
 * which screen's layout and input box a tap acts on. Tapping a face inserts its drawable id into
 * that screen's input text and removes the picker, while cancel only removes it; both then show
 * the keyboard.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class FaceView extends MMO2LayOut {

	Context context;
	StateListDrawable buttonCancelbg;
	EditText_MMO2 inputText;
	ImageView background;
	ImageView title;
	ImageView bottom;
	/**
	 * Static values are computed once, when the class is initialized, so ViewDraw.SCREEN_WIDTH
	 * must already be set by then. At width 640, for example, this is 640*294/320 = 588.
	 */
	public static final int WINDOW_STYLE_WIDTH = ViewDraw.SCREEN_WIDTH * 294 / 320;
	public static final int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH * 42 / 320;
	public static final int ALART_WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH * 22 / 320;
	public static final int WINDOW_STYLE_BODY_HIEGHT = ViewDraw.SCREEN_WIDTH * 11 / 320;

	public static final int FACE_RECT_WIDTH = ViewDraw.SCREEN_WIDTH * 222 / 320;
	private AbsoluteLayout.LayoutParams params = null;
	Button_MMO2 cancelButton;

	/**
	 * Receives the short type passed to the constructor. Only 30, 31, 91 and 92 select a target
	 * screen; for any other value a tap only shows the keyboard.
	 */
	public int faceType = 0;

	public FaceView(Context _context, short type, EditText_MMO2 inputEdit) {
		super(_context, type);
		context = _context;
		inputText = inputEdit;
		faceType = type;
		buttonCancelbg = new StateListDrawable();
		// Added first so the backdrop lies under every later child.
		initBackground(context);

		// Vertical centering basis for every child's top. At width 320 it is 42 + 22 + 11*11 =
		// 185, and every top is also raised by a further 50 units.
		int height = WINDOW_STYLE_TITLE_HIEGHT + ALART_WINDOW_STYLE_TITLE_HIEGHT + WINDOW_STYLE_BODY_HIEGHT * 11;

		title = new ImageView(context);
		title.setImageResource(R.drawable.window_2_1);
		params = new AbsoluteLayout.LayoutParams(WINDOW_STYLE_WIDTH, // widht
				WINDOW_STYLE_TITLE_HIEGHT, // height
				(ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2), // left
				ViewDraw.SCREEN_HALF_HEIGHT - height / 2 - ViewDraw.SCREEN_WIDTH * 50 / 320);
		addView(title, params);

		// Stacks 21 strips directly under the title, each 11 units lower than the last, filling
		// 231 units at width 320.
		for (int i = 0; i < 21; i++) {

			ImageView body = new ImageView(context);
			body.setImageResource(R.drawable.window_2_2);
			params = new AbsoluteLayout.LayoutParams(WINDOW_STYLE_WIDTH, // widht
					WINDOW_STYLE_BODY_HIEGHT, // height
					(ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2), // left
					ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + WINDOW_STYLE_TITLE_HIEGHT + WINDOW_STYLE_BODY_HIEGHT
							* i - ViewDraw.SCREEN_WIDTH * 50 / 320);
			addView(body, params);
		}

		bottom = new ImageView(context);
		bottom.setImageResource(R.drawable.window_5_4);
		params = new AbsoluteLayout.LayoutParams(WINDOW_STYLE_WIDTH, // widht
				ALART_WINDOW_STYLE_TITLE_HIEGHT, // height
				(ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2), // left
				ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + WINDOW_STYLE_TITLE_HIEGHT + WINDOW_STYLE_BODY_HIEGHT * 21
						- ViewDraw.SCREEN_WIDTH * 50 / 320);
		addView(bottom, params);

		// The grid is added after the frame so the face slots draw above it.
		initAllFace(height);

		cancelButton = new Button_MMO2(context);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_8));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_7));

		cancelButton.setBackgroundDrawable(buttonCancelbg);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (faceType) {
				case 30:

					// Checking getParent keeps a repeat tap, after the picker has already been
					// removed, from removing it again.
					if (MainView.chatViewfaceLayout != null && MainView.chatViewfaceLayout.getParent() != null) {
						MainActivity.mainLayout.removeView(MainView.chatViewfaceLayout);
					}
					break;
				case 31:
					if (MainView.mainViewfaceLayout != null && MainView.mainViewfaceLayout.getParent() != null) {
						MainActivity.mainLayout.removeView(MainView.mainViewfaceLayout);
					}
					break;
				case 91:
					if (MainView.battleViewfaceLayout != null && MainView.battleViewfaceLayout.getParent() != null) {
						MainActivity.mainLayout.removeView(MainView.battleViewfaceLayout);
					}
					break;
				case 92:
					if (MainView.obViewfaceLayout != null && MainView.obViewfaceLayout.getParent() != null) {
						MainActivity.mainLayout.removeView(MainView.obViewfaceLayout);
					}
					break;

				}
				Common.showKeyBoard();
			}

		});
		// Placed 250 units into the window, so its 35-unit width ends at 285, inside the 294-unit
		// frame.
		params = new AbsoluteLayout.LayoutParams(
				35 * ViewDraw.SCREEN_WIDTH / 320, // widht
				29 * ViewDraw.SCREEN_WIDTH / 320, // height
				(ViewDraw.SCREEN_HALF_WIDTH - WINDOW_STYLE_WIDTH / 2) + 250 * ViewDraw.SCREEN_WIDTH / 320, // left
				ViewDraw.SCREEN_HALF_HEIGHT - (height - 29 * ViewDraw.SCREEN_WIDTH / 320) / 2
						- ViewDraw.SCREEN_WIDTH * 60 / 320);
		addView(cancelButton, params);
	}

	// 初始作臉
	public void initAllFace(int height) {
		// i selects the column (left offset) and j the row (top offset). The pitch is 38 units
		// with 32-unit slots, so the grid spans 5*38 + 32 = 222 units, equal to FACE_RECT_WIDTH,
		// which centers it horizontally.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				ImageView faceRect = new ImageView(context);
				faceRect.setImageResource(R.drawable.face_bg);
				// The slot's view id is the face's drawable resource id, which the listener reads
				// back and passes to insertIcon.
				faceRect.setId(ViewDraw.face[i][j]);
				faceRect.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView tempView = (ImageView) v;
						switch (faceType) {
						case 30:
							if (MainView.chatViewfaceLayout != null
									&& MainView.chatViewfaceLayout.getParent() != null) {
								// Insertion happens only while the picker is attached, so the text
								// cannot change after it has been closed.
								ChatView.inputEditText.insertIcon(tempView.getId());
								MainActivity.mainLayout.removeView(MainView.chatViewfaceLayout);
							}
							break;
						case 31:

							if (MainView.mainViewfaceLayout != null && MainView.mainViewfaceLayout.getParent() != null) {
								MainLayout.inputEditText.insertIcon(tempView.getId());
								MainActivity.mainLayout.removeView(MainView.mainViewfaceLayout);
							}
							break;
						case 91:
							if (MainView.battleViewfaceLayout != null
									&& MainView.battleViewfaceLayout.getParent() != null) {
								BattleLayout.inputEditText.insertIcon(tempView.getId());
								MainActivity.mainLayout.removeView(MainView.battleViewfaceLayout);
							}
							break;
						case 92:
							if (MainView.obViewfaceLayout != null && MainView.obViewfaceLayout.getParent() != null) {
								OBLayout.inputEditText.insertIcon(tempView.getId());
								MainActivity.mainLayout.removeView(MainView.obViewfaceLayout);
							}
							break;
						}

						Common.showKeyBoard();
					}
				});
				params = new AbsoluteLayout.LayoutParams(

						32 * ViewDraw.SCREEN_WIDTH / 320, // widht
						32 * ViewDraw.SCREEN_WIDTH / 320, // height

						(ViewDraw.SCREEN_HALF_WIDTH - FACE_RECT_WIDTH / 2) + (i * 38 * ViewDraw.SCREEN_WIDTH / 320), // left
						ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + WINDOW_STYLE_TITLE_HIEGHT
								+ (WINDOW_STYLE_BODY_HIEGHT * 21 - ViewDraw.SCREEN_WIDTH * 222 / 320) / 2
								+ (j * 38 * ViewDraw.SCREEN_WIDTH / 320) - ViewDraw.SCREEN_WIDTH * 50 / 320);
				addView(faceRect, params);

				// Only the slot behind this icon carries the id and the click listener; the icon
				// is drawn 6 units in from the slot's corner at 19 units square.
				ImageView faceimg = new ImageView(context);
				faceimg.setImageResource(ViewDraw.face[i][j]);
				params = new AbsoluteLayout.LayoutParams(

						19 * ViewDraw.SCREEN_WIDTH / 320, // widht
						19 * ViewDraw.SCREEN_WIDTH / 320, // height

						(ViewDraw.SCREEN_HALF_WIDTH - FACE_RECT_WIDTH / 2) + 6 * ViewDraw.SCREEN_WIDTH / 320
								+ (i * 38 * ViewDraw.SCREEN_WIDTH / 320), // left
						ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + WINDOW_STYLE_TITLE_HIEGHT
								+ 6 * ViewDraw.SCREEN_WIDTH / 320
								+ (WINDOW_STYLE_BODY_HIEGHT * 21 - ViewDraw.SCREEN_WIDTH * 222 / 320) / 2
								+ (j * 38 * ViewDraw.SCREEN_WIDTH / 320) - ViewDraw.SCREEN_WIDTH * 50 / 320);
				addView(faceimg, params);
			}

		}
	}

	public void initBackground(Context context) {

		background = new ImageView(context);
		background.setImageResource(R.drawable.dialog_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, // widht
				ViewDraw.SCREEN_HEIGHT, // height
				0, // left
				0);

		// An empty listener makes the backdrop clickable, so taps outside the window are consumed
		// by it rather than reaching the screen underneath.
		background.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}});
		addView(background, params);
	}

	/**
	 * No per-frame work is needed, because the child views draw and handle the whole picker.
	 */
	@Override
	public void clean() {

	}

	@Override
	public void handleKey(int key, int pressingkey) {

	}

	@Override
	public void logic() {

	}

	@Override
	public String getActionText() {

		return null;
	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

	}

}
