/*
 * Builds a fixed-position panel where the player enters amounts of six resources to contribute,
 * and shows the points each amount yields plus a summary sentence. init lays out a title, a close
 * button, backgrounds, six labelled rows with point displays, and six digit-only edit boxes, all
 * sized in units of SCREEN_WIDTH/320. Each text change in a box runs calcContribution once all six
 * boxes exist. calcContribution clamps every amount to the holdings given by setPlayerRes,
 * converts the amounts to points and rewrites the summary. getContRes re-reads the boxes for the
 * caller, clearData resets everything to zero, and the OK and close buttons hide the keyboard and
 * notify actions 1 and 2.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class EmpireContributionView extends MMO2LayOut {

	/**
	 * Six amount boxes, indexed in the resource order used by strResName in calcContribution:
	 * gold, silver, copper, wood, iron, stone.
	 */
	private EditText[] etCont = null; 
	/**
	 * Per-row point displays, written by calcContribution and clearData.
	 */
	private TextView[] tvCont = null;
	private TextView tvTotal = null;
	/**
	 * Upper limit for each amount. It stays all zeros until setPlayerRes succeeds, so until then
	 * any typed amount is clamped back to 0.
	 */
	private int[] playerRes = new int[6];
	/**
	 * Sum of the converted points from the last calcContribution.
	 */
	private int total = 0;
	/**
	 * Shared buffer that both getContRes and calcContribution overwrite. getContRes returns this
	 * same array, so later edits change what a caller already holds.
	 */
	private int[] contIn = new int[6];
	
	public EmpireContributionView(Context context, short halign) {
		super(context, halign);
		init(context);
	}
	
	/**
	 * Keeps the given array itself rather than a copy. A null or wrong-length array is ignored and
	 * the previous limits stay. Amounts already typed are not re-clamped until the next text
	 * change.
	 */
	public void setPlayerRes(int[] res) {
		if(res == null || res.length != 6) return;
		playerRes = res;
	}
	
	/**
	 * Parses each box, treating empty text as 0 and passing 0 as the parseInt fallback. It does
	 * not clamp, but the text has normally been clamped already by calcContribution.
	 */
	public int[] getContRes() {
		String[] strCont = new String[6];
		int i;
		for(i=0; i<6; i++) {
			strCont[i] = etCont[i].getText().toString();
		}
		for(i=0; i<6; i++) {
			contIn[i] = 0;
			if(strCont[i].length() > 0) {
				contIn[i] = Common.parseInt(strCont[i], 0);
			}
		}
		return contIn;
	}
	
	/**
	 * Positions are fractions of screen width. For example, the rows sit at (58+i*33)*W/320, so
	 * with W=640 row 2 lands at y=(58+66)*2=248.
	 */
	private void init(Context context) {
		Paint paint = new Paint();
		ViewDraw.initBG(context, this);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The measured title width centers the title: its x is the half screen width minus half
		// the text width.
		int nTextLen = ViewDraw.getTextWidth(AndroidText.TEXT_CONTRIBUTION, paint);
		BorderTextView contributionTitle = new BorderTextView(context, 4, Color.TRANSPARENT, 16777215);
		contributionTitle.setText(AndroidText.TEXT_CONTRIBUTION);
		contributionTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
        AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
        		ViewDraw.SCREEN_HALF_WIDTH-nTextLen/2, ViewDraw.SCREEN_WIDTH*15/320);
        this.addView(contributionTitle, lp1);
        
        StateListDrawable btnclose = new StateListDrawable();
        btnclose.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
        btnclose.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
        // nTextLen is reused here as the square side of the close button, 44/320 of the width.
        nTextLen = ViewDraw.SCREEN_WIDTH*44/320;
       	ImageView buttonClose = new ImageView(context);
       	buttonClose.setImageDrawable(btnclose);
       	buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	Common.hideKeyboard();	
                notifyLayoutAction(2);
            }
		});
       	AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(nTextLen, nTextLen, 0, ViewDraw.SCREEN_WIDTH*2/320);
       	this.addView(buttonClose, lp2);
       	ImageView contentbg0 = new ImageView(context);
       	contentbg0.setBackgroundResource(R.drawable.bg_21_content);
        AbsoluteLayout.LayoutParams lp3 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*117/320, ViewDraw.SCREEN_WIDTH*205/320, ViewDraw.SCREEN_WIDTH*37/320, ViewDraw.SCREEN_WIDTH*48/320);
        this.addView(contentbg0, lp3);
       
        ImageView contentbg1 = new ImageView(context);
    	contentbg1.setBackgroundResource(R.drawable.contentbg1);
        AbsoluteLayout.LayoutParams lp4 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*307/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*255/320);
        this.addView(contentbg1, lp4);
        
        ImageView contentbg2 = new ImageView(context);
        contentbg2.setBackgroundResource(R.drawable.contentbg3);
        AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*307/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*310/320);
        this.addView(contentbg2, lp5);
        
        ImageView contentbg3 = new ImageView(context);
        contentbg3.setBackgroundResource(R.drawable.contentbg2);
        AbsoluteLayout.LayoutParams lp6 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*307/320, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*260/320);
        this.addView(contentbg3, lp6);
        
        int i;
        // Three label columns per row, at x 15, 151 and 247 (in /320 units), share the same row y
        // values as the point displays.
        for (i = 0; i < 6; i++) {
        	TextView labOne = new TextView(context);
        	labOne.setTextColor(Color.rgb(57, 33, 9));
        	labOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        	AbsoluteLayout.LayoutParams lp7 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        			ViewDraw.SCREEN_WIDTH*15/320, (58+i*33)*ViewDraw.SCREEN_WIDTH/320);
        	labOne.setText(Common.getText(R.string.CONTRIBUTE));
        	this.addView(labOne, lp7);
        }
        
        for (i = 0; i < 6; i++) {
        	TextView labTwo = new TextView(context);
        	labTwo.setTextColor(Color.rgb(57, 33, 9));
        	labTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        	labTwo.setText(AndroidText.TEXT_GET);
        	AbsoluteLayout.LayoutParams lp8 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
        			ViewDraw.SCREEN_WIDTH*151/320, (58+i*33)*ViewDraw.SCREEN_WIDTH/320);
        	this.addView(labTwo, lp8);
        }
        
        for (i = 0; i < 6; i++) {
        	TextView labThree = new TextView(context);
        	labThree.setTextColor(Color.rgb(57, 33, 9));
        	labThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        	AbsoluteLayout.LayoutParams lp9 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        			ViewDraw.SCREEN_WIDTH*247/320, (58+i*33)*ViewDraw.SCREEN_WIDTH/320);
        	labThree.setText(AndroidText.TEXT_POINT_CONTRIBUTION);
        	this.addView(labThree, lp9);
        }
        
        // The point displays sit between the "get" and "points" labels at x=175 and start at "0",
        // which matches the initial box text.
        tvCont = new TextView[6];
		for(i=0; i<6; i++) {        
			tvCont[i] = new TextView(context);
			tvCont[i].setTextColor(Color.RED);
			tvCont[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			tvCont[i].setText("0");
			AbsoluteLayout.LayoutParams lp10 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
					ViewDraw.SCREEN_WIDTH*175/320, (58+i*33)*ViewDraw.SCREEN_WIDTH/320);
			this.addView(tvCont[i], lp10);
        }
		tvTotal = new TextView(context);
		tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvTotal.setTextColor(Color.rgb(57, 33, 9));
		tvTotal.setText(AndroidText.TEXT_INPUT_CONTRIBUTION);
		AbsoluteLayout.LayoutParams lp11 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*286/320, ViewDraw.SCREEN_WIDTH*66/320, 
				ViewDraw.SCREEN_WIDTH*16/320, ViewDraw.SCREEN_WIDTH*260/320);
	    this.addView(tvTotal, lp11);
				
	    etCont = new EditText[6];	    
		// One length filter is shared by all six boxes. It caps input at 8 digits, so the largest
		// value, 99999999, still fits an int.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(8);
		for(i=0; i<6; i++) {     
			etCont[i] = new EditText(context);
	        etCont[i].setBackgroundColor(Color.TRANSPARENT);
	        etCont[i].setTextColor(Color.WHITE);
	        etCont[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
	        etCont[i].setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, ViewDraw.SCREEN_WIDTH*4/320, 0);
	        etCont[i].setFilters(filters);  
	        etCont[i].setSingleLine();
	        // No sign and no decimal point are accepted, so the boxes only ever hold non-negative
	        // whole numbers or empty text.
	        etCont[i].setKeyListener(new DigitsKeyListener(false, false));
	        etCont[i].addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				// During init, setText("0") fires this listener while later boxes are still null.
				// Returning early avoids a NullPointerException in calcContribution, so only box
				// 5's initial text runs a full calculation.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					for (int i=0; i<6; i++) {
						if(etCont[i] == null) return;
					}
					calcContribution();
				}
				
				public void afterTextChanged(Editable s) {}
	        });
	        etCont[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	        etCont[i].setText("0");
		}
		// The boxes are placed one by one at x=84, with y 60, 92, 125, 158, 190 and 223. These
		// roughly follow the 33-unit row pitch, 2 units below each label row.
		AbsoluteLayout.LayoutParams lp12 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
				ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*60/320);
	    this.addView(etCont[0], lp12);
		AbsoluteLayout.LayoutParams lp13 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
				ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*92/320);
	    this.addView(etCont[1], lp13);
	    AbsoluteLayout.LayoutParams lp14 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
	    		ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*125/320);
	    this.addView(etCont[2], lp14);
		AbsoluteLayout.LayoutParams lp15 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
				ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*158/320);
	    this.addView(etCont[3], lp15);
		AbsoluteLayout.LayoutParams lp16 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
				ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*190/320);
	    this.addView(etCont[4], lp16);
		AbsoluteLayout.LayoutParams lp17 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*18/320, 
				ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*223/320);
	    this.addView(etCont[5], lp17);

        // The OK caption is placed just left of the OK image button below, and both are anchored
        // to the screen height.
        BorderTextView contributionOK = new BorderTextView(context, 4, Color.TRANSPARENT, 16777215);
        contributionOK.setText(" " + AndroidText.TEXT_CONTRIBUTION_OK);
        contributionOK.setTextSize(Common.PAINT_TEXT_SIZE_16);
        AbsoluteLayout.LayoutParams lp18 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
        		ViewDraw.SCREEN_WIDTH*175/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*50/320);
        this.addView(contributionOK, lp18);
        StateListDrawable okButton = new StateListDrawable();
        okButton.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
        okButton.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_1));        
        ImageView buttonOK = new ImageView(context);
        buttonOK.setImageDrawable(okButton);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Common.hideKeyboard();
                notifyLayoutAction(1);
            }
        });
        AbsoluteLayout.LayoutParams lp19 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*45/320, ViewDraw.SCREEN_WIDTH*39/320, 
        		ViewDraw.SCREEN_WIDTH*260/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*60/320);
        this.addView(buttonOK, lp19);
	}

	/**
	 * This runs on every text change in any box. The clamping step below can call setText, which
	 * re-enters this method through the listener.
	 */
	private void calcContribution() {
		String[] strCont = new String[6];
		int i;
		for(i=0; i<6; i++) {
			strCont[i] = etCont[i].getText().toString();
		}
		for(i=0; i<6; i++) {
			contIn[i] = 0;
			if(strCont[i].length() > 0) {
				contIn[i] = Common.parseInt(strCont[i], 0);
			}
		}
		for(i=0; i<6; i++) {
			// An amount above the holding is replaced by the holding. The setText call recurses
			// into this method once more, and this time the value equals the cap, so no further
			// clamp occurs.
			if(contIn[i] > playerRes[i]) {
				contIn[i] = playerRes[i];
				etCont[i].setText(contIn[i]+"");
				Editable ea = etCont[i].getText();
				if(ea.length() > 0) {
					// After the replacement text is written, the cursor is put at the end of the
					// number so typing continues after it.
					Selection.setSelection(ea, ea.length());
				}				
			}
		}
		int[] contOut = new int[6];
		total = 0;
		// Gold converts 1:1, and silver, wood, iron and stone convert by integer division by 20,
		// while copper always yields 0. For example, gold 5 plus wood 45 gives 5 + 2 = 7 points,
		// and 39 iron gives only 1.
		contOut[0] = contIn[0];
		contOut[1] = contIn[1]/20;
		contOut[2] = 0;
		contOut[3] = contIn[3]/20;
		contOut[4] = contIn[4]/20;
		contOut[5] = contIn[5]/20;
		for(i=0; i<6; i++) {
			tvCont[i].setText(contOut[i]+"");
			total += contOut[i];
		}
		String strTotal = "";
		String strResName[] = {AndroidText.TEXT_GOLD, AndroidText.TEXT_SILVER, AndroidText.TEXT_COPPER, 
				AndroidText.TEXT_WOOD, AndroidText.TEXT_IRON, AndroidText.TEXT_STONE};
		// The summary is built only when total is nonzero. Amounts such as copper alone, or less
		// than 20 of a divided resource, leave total at 0 and show the input prompt even though
		// contIn holds values.
		if(total != 0) {
			strTotal += AndroidText.TEXT_PLAN_CONTRIBUTION;
			for(i=0; i<6; i++) {
				if(contIn[i] > 0) {
					// Each positive amount is shown in a red font tag followed by its resource
					// name and a comma, and Html.fromHtml renders the tags.
					strTotal += "<font color=\"#ff0000\">"+contIn[i]+"</font>"+strResName[i]+", ";
				}
			}
			strTotal += AndroidText.TEXT_WILL_GET + "<font color=\"#ff0000\">" + total + "</font>"
				+ AndroidText.TEXT_POINT_CONTRIBUTION;
		}
		else {
			strTotal += AndroidText.TEXT_INPUT_CONTRIBUTION;
		}
		tvTotal.setText(Html.fromHtml(strTotal));
	}
	//清除数据
	public void clearData() {
		// Each setText("0") below fires the text listener and recalculates. The prompt is then set
		// directly so the summary ends in its initial state.
		total = 0;
		int i;
		for (i = 0; i < 6; i++) {
			contIn[i] = 0;
		}
		for (i = 0; i < 6; i++) {
			etCont[i].setText("0");
			tvCont[i].setText("0");
		}
		tvTotal.setText(Html.fromHtml(AndroidText.TEXT_INPUT_CONTRIBUTION));
	}
	/**
	 * This hook and the other overrides below are empty because the panel is built entirely from
	 * standard child views that draw and handle input themselves.
	 */
	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {
	}

	@Override
	public void handleKey(int state, int keycode) {
	}

	@Override
	public void logic() {
	}

	@Override
	public String getActionText() {
		return null;
	}

}
