/*
 * Builds a promotion-code screen whose widgets are all placed and sized on a 320-unit reference
 * width, scaled by ViewDraw.SCREEN_WIDTH. The constructor picks widgets from the player's level
 * and invite state, and its buttons report ACTION_PROMOTION or ACTION_PROMOTION_SEND through
 * notifyLayoutAction. GetPromoCode reads the entry field through a static reference, so it sees
 * the field of the most recently constructed view. addPromotionToList draws one row per entry of
 * the static resultData array, which must be filled before it is called. The drawing, key, logic
 * and clean hooks do nothing here.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class PromotionView extends MMO2LayOut {
	private Context context;
	/**
	 * Action codes passed to notifyLayoutAction when the get button (39) or the send button (41)
	 * is clicked.
	 */
	public static final int ACTION_PROMOTION = 39;
	public static final int ACTION_PROMOTION_SEND = 41;

	PromotionViewOnClickListener onClickListener;

	// Layout
	public Player model;
	private StateListDrawable buttonOKbg = null;
	private Button_MMO2 btnOK = null;
	/**
	 * Static so GetPromoCode can read it without an instance; each new PromotionView replaces it,
	 * and before the first one it stays null.
	 */
	private static EditText etPromotion_code = null;
	// -------------------

	public static String Demand_code = null;
	/**
	 * Source of the rows built by addPromotionToList; if it is still null when that method runs,
	 * reading its length throws a NullPointerException.
	 */
	public static String[] resultData  = null;
	public static String Promotion_code = null;
	public static byte INVITATION_STAGE = 0;
	 /**
	  * When true, the entry field and send button stay hidden even for a player below level 6.
	  */
	 public static  boolean isinvitee  = false;
	 
	 private StateListDrawable buttonSend = null;
		private Button_MMO2 btnsend = null;

	private AbsoluteLayout currentLayout = null;
	public MMO2LayOut currentLayoutchild = null;
	/**
	 * Shared by every addView call, so a fresh LayoutParams is built before each child is added
	 * rather than reusing the previous one's values.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private AbsoluteLayout layoutPromList = null;

	public PromotionView(Context _context, short type) {
        super(_context, type);
        
        context = _context;

        ViewDraw.initBG(context, this, false);
        
        // Holds only the level-dependent widgets (get button, entry field, send button); the two
        // labels are added straight onto this view.
        currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT, 
				0, 
				0);
		this.addView(currentLayout, params);
        
        onClickListener = new PromotionViewOnClickListener();

        Paint p = new Paint();
        
        // Add Button Get Promotion
		buttonOKbg = new StateListDrawable();
		btnOK = new Button_MMO2(context);
		
		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_GET_PROMOTION_CODE, p);
		int textHeight = ViewDraw.getTextHeight(AndroidText.TEXT_GET_PROMOTION_CODE, p);
		
		Bitmap registerMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		
		registerMap.getWidth();
		registerMap.getHeight();
		
		// Centers the label inside the 108x32-unit button, for example with SCREEN_WIDTH 480 the
		// button is 162x48 px, so text 60 px wide and 14 px high gives X1 = (162-60)/2 = 51 and Y1
		// = (48+14)/2 = 31, then Y1-2 = 29 is used.
		int X1 = (((ViewDraw.SCREEN_WIDTH * 108) / 320) - textWidth) / 2;
		int Y1 = (((ViewDraw.SCREEN_WIDTH * 32) / 320) + textHeight) / 2;
		
		btnOK.addViewText(
				X1,						// x
				Y1-2,						// y
				AndroidText.TEXT_GET_PROMOTION_CODE,	// Text
				1,						// Flag
				2, 						// SpaceX
				0, 						// SpaceY
				0xffffff, 				// Color
				Common.PAINT_TEXT_SIZE_18, // Size
				true);					// IsBold
		
		btnOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(PromotionView.ACTION_PROMOTION);
			}
		});
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first matching entry, and the enabled set alone would also match a pressed button.
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
		btnOK.setBackgroundDrawable(buttonOKbg);
		
		params = new AbsoluteLayout.LayoutParams(
				((ViewDraw.SCREEN_WIDTH * 108) / 320),		// width
				((ViewDraw.SCREEN_WIDTH * 32) / 320),		// height
				((ViewDraw.SCREEN_WIDTH * 110) / 320),		// x
				((ViewDraw.SCREEN_WIDTH * 70) / 320));		// y
		// Only players above level 5 get this button; it sits at the same spot (110,70 units) as
		// the entry field, but the two tests never hold together since one needs level > 5 and the
		// other level < 6.
		if(((Player)World.myPlayer).level>5)
		currentLayout.addView(btnOK, params);
		// ------------------------------------
        
		TextView textView = new TextView(context);
		textView.setText(AndroidText.TEXT_PROMOTION_CODE);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH * 16) / 320,	// x 
				(ViewDraw.SCREEN_WIDTH * 110) / 320);		// y
		this.addView(textView, params);
		
		TextView textView1 = new TextView(context);
		textView1.setText(AndroidText.TEXT_STATE);
		textView1.setTextColor(Color.BLACK);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH * 265) / 320,	// x 
				(ViewDraw.SCREEN_WIDTH * 110) / 320);		// y
		this.addView(textView1, params);

		etPromotion_code = new EditText(context);
		etPromotion_code.setBackgroundResource(R.drawable.input_pw);
		etPromotion_code.setPadding(
				(ViewDraw.SCREEN_WIDTH * 5) / 320, 
				(ViewDraw.SCREEN_WIDTH * 6) / 320,
				(ViewDraw.SCREEN_WIDTH * 8) / 320, 
				(ViewDraw.SCREEN_WIDTH * 8) / 320);
		etPromotion_code.setSingleLine();
		etPromotion_code.setHint(AndroidText.TEXT_ENTER_PROMOTION_CODE);
		etPromotion_code.setGravity(Gravity.LEFT);
		etPromotion_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				(ViewDraw.SCREEN_WIDTH * 130) / 320,
				(ViewDraw.SCREEN_WIDTH * 35) / 320,
				(ViewDraw.SCREEN_WIDTH * 110) / 320, 	// x 
				(ViewDraw.SCREEN_WIDTH * 70) / 320);	// y
		
		
		// Shown only below level 6 when the player has no inviter and isinvitee is false, so a
		// low-level player who was already invited sees neither the field nor the button above.
		if(((Player)World.myPlayer).level < 6 && (World.myPlayer.Player_Inviter==0 && !isinvitee)){
			currentLayout.addView(etPromotion_code, params);
		}
		
		
		// Add Button Send
				buttonSend = new StateListDrawable();
				btnsend = new Button_MMO2(context);
				
				p.setTextSize(Common.PAINT_TEXT_SIZE_18);
				 textWidth = ViewDraw.getTextWidth(Common.getText(R.string.CMD_SEND), p);
				textHeight = ViewDraw.getTextHeight(Common.getText(R.string.CMD_SEND), p);
				
				// Same background bitmap and centering math as the get button, now measured for
				// the send label.
				registerMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
				
				registerMap.getWidth();
				registerMap.getHeight();
				
				X1 = (((ViewDraw.SCREEN_WIDTH * 108) / 320) - textWidth) / 2;
				Y1 = (((ViewDraw.SCREEN_WIDTH * 32) / 320) + textHeight) / 2;
				
				btnsend.addViewText(
						X1,						// x
						Y1-2,						// y
						Common.getText(R.string.CMD_SEND),	// Text
						1,						// Flag
						2, 						// SpaceX
						0, 						// SpaceY
						0xffffff, 				// Color
						Common.PAINT_TEXT_SIZE_18, // Size
						true);					// IsBold
				
				btnsend.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						notifyLayoutAction(PromotionView.ACTION_PROMOTION_SEND);
					}
				});
				buttonSend.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
				buttonSend.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
				btnsend.setBackgroundDrawable(buttonSend);
				
				params = new AbsoluteLayout.LayoutParams(
						((ViewDraw.SCREEN_WIDTH * 108) / 320),		// width
						((ViewDraw.SCREEN_WIDTH * 32) / 320),		// height
						((ViewDraw.SCREEN_WIDTH * 110) / 320),		// x
						((ViewDraw.SCREEN_WIDTH * 120) / 320));		// y
				// Uses the exact test that guards the entry field, so the send button appears only
				// together with the field, 50 units below it.
				if(((Player)World.myPlayer).level < 6 && (World.myPlayer.Player_Inviter==0 && !isinvitee))
					currentLayout.addView(btnsend, params);
	}
	
	
	/**
	 * Returns an empty string if no view has been built yet, otherwise the current text of the
	 * latest entry field.
	 */
	public static String GetPromoCode() {
		if (etPromotion_code == null)
			return "";
		else
			return etPromotion_code.getText().toString();
	}

	@Override
	public void logic() {

	}

	@Override
	public void clean() {


	}

	@Override
	public void drawLayout(Canvas canvas, int vval, int tt, Paint mPaint) {
	}

	@Override
	public void handleKey(int keyCode, int pressingkey) {
	}

	@Override
	public String getActionText() {
		return null;
	}
	
	public void addPromotionToList(Vector promotion)
	{
		// The row count comes from the static resultData array, not from the promotion argument.
		int size = resultData.length;
		for(int i = 0; i < size; i++)
		{
			StateListDrawable sld = new StateListDrawable();
			// Even rows use list_2_2 and odd rows list_2_1 as their normal background, giving
			// alternating stripes; both share list_2_3 when pressed.
			if(i%2==0)
			{
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.list_2_3 ));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.list_2_2 ));
			}
			else{
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.list_2_3 ));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.list_2_1 ));
			}
			TextView textView = new TextView(context);
			textView.setText(resultData[i]);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			textView.setBackgroundDrawable(sld);
			textView.setPadding((ViewDraw.SCREEN_WIDTH * 10) / 320, (ViewDraw.SCREEN_WIDTH * 5) / 320 , (ViewDraw.SCREEN_WIDTH * -5) / 320 , 0);
			params = new AbsoluteLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 308) / 320,
					LayoutParams.WRAP_CONTENT,
					(ViewDraw.SCREEN_WIDTH * 6) / 320,						// x
					((i * 30) + 135) * (ViewDraw.SCREEN_WIDTH) / 320);	// y
			this.addView(textView, params);
			
			TextView textView1 = new TextView(context);
			textView1.setText(AndroidText.TEXT_NOT_USE);
			textView1.setTextColor(Color.BLACK);
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			params = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					(ViewDraw.SCREEN_WIDTH * 259) / 320,		// x
					((i * 30) + 140) * (ViewDraw.SCREEN_WIDTH) / 320);		// y
			this.addView(textView1, params);
			
		}
		
		
	}
	

	/**
	 * Click handler that returns early when World.isCanGuideDoNext rejects the clicked view; when
	 * the check passes, the method does nothing further.
	 */
	class PromotionViewOnClickListener implements View.OnClickListener {
		/**
		 * Called when a view has been clicked.
		 * 
		 * @param view
		 *            The view that was clicked.
		 */
		public void onClick(View view) {
			view.getId();
			
			// Prevent before Guide Done
			if (!World.isCanGuideDoNext(view, null)) {
				return;
			}
		}
	}

}
