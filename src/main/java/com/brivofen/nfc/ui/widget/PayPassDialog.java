/*
 * Builds a payment-password dialog entirely in code. It has a numeric keypad, six indicator cells
 * that fill as digits are entered, an optional amount row, and cancel and confirm buttons.
 * onCreate reads the current orientation, sizes the window, and builds either the landscape or the
 * portrait layout; both layouts fill the same shared fields (amountRow, amountText, tipText,
 * digitButtons, confirmButton). addDigit and removeDigit move digitCount between 0 and 6 by
 * selecting or deselecting indicator cells, and confirm is enabled only at 6. showWithAmount is
 * the entry point: it stores the callback, shows the dialog so its views exist, then sets the
 * amount, while dismiss resets the entry.
 */
package com.brivofen.nfc.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovio.common.util.DensityUtils;
import com.valnovio.common.util.DrawableFactory;
import com.valnovio.common.util.StringUtils;
import com.brivofen.nfc.utils.Ur;

import java.util.ArrayList;
import java.util.List;

public class PayPassDialog extends AlertDialog {
	/**
	 * Context for every view created here and the source of the orientation, display and resource
	 * queries in updateLayoutForOrientation.
	 */
	Activity activity;

	private Button cancelButton;

	private Button confirmButton;

	/**
	 * Replaced by showWithAmount on every show, so each showing carries its own listener.
	 */
	PayPassListener callback;

	private TextView amountText;

	private TextView tipText;

	/**
	 * Assigned by whichever layout builder runs; showWithAmount switches it between VISIBLE and
	 * GONE, and GONE collapses the row so the panel shrinks.
	 */
	RelativeLayout amountRow;

	/**
	 * Substituted into the title through %s; a null value prints as the text "null".
	 */
	String cardTail = null;

	/**
	 * Set only in the landscape branch of updateLayoutForOrientation, just before
	 * buildLandscapeLayout reads it as the keypad height; it stays 0 in portrait, where it is not
	 * read.
	 */
	int dialogHeight = 0;

	/**
	 * Attached to both the delete icon and its surrounding cell in buildBottomRow, so a tap on
	 * either lands here.
	 */
	View.OnClickListener deleteListener = new PayPassDeleteListener(this);

	/**
	 * A single instance is shared by all ten digit keys across the four keypad rows.
	 */
	private View.OnClickListener digitListener = new PayPassDigitListener(this);

	/**
	 * Holds whatever was passed to setEncryptionKey; encryptPassword does not take it as an
	 * argument.
	 */
	String encryptionKey = null;

	/**
	 * The six indicator cells in left-to-right order; addDigit fills from index 0 upward and
	 * removeDigit empties from the highest selected index downward, so list order is entry order.
	 */
	List<Button> digitButtons = new ArrayList<>();

	/**
	 * Number of selected indicator cells, kept between 0 and 6 by addDigit, removeDigit and clear.
	 */
	int digitCount = 0;

	/**
	 * Applied in sp units to every keypad key.
	 */
	int digitTextSize = 24;

	/**
	 * Background of each keypad row; because cells carry right and top margins, this colour shows
	 * through the gaps as thin divider lines.
	 */
	int backgroundColor = -6710887;

	/**
	 * Only stores its arguments; no views exist until onCreate runs on the first show.
	 */
	public PayPassDialog(Activity activity, String cardTail) {
		super(activity);
		this.activity = activity;
		this.cardTail = cardTail;
	}

	/**
	 * This wrapper and the next two pass landscape=false, so the portrait keypad uses a 1dp gap
	 * and fixed 60dp rows with no weight.
	 */
	private void addBottomRow(LinearLayout keypad) {
		buildBottomRow(keypad, false);
	}

	private void addFirstDigitRow(LinearLayout keypad) {
		buildFirstDigitRow(keypad, false);
	}

	private void addSecondDigitRow(LinearLayout keypad) {
		buildSecondDigitRow(keypad, false);
	}

	private void addThirdDigitRow(LinearLayout keypad) {
		buildThirdDigitRow(keypad, false);
	}

	/**
	 * Builds the fourth keypad row: a blank filler, the 0 key, and a delete cell, in that order
	 * from left to right.
	 */
	private void buildBottomRow(LinearLayout keypad, boolean landscape) {
		int gap;
		// Landscape uses a raw 1px gap; portrait converts 1dp, so the divider thickens on denser
		// screens.
		if (landscape) {
			gap = 1;
		} else {
			gap = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout row = new LinearLayout(this.activity);
		row.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.activity, 60));
		rowParams.topMargin = gap;
		// In landscape the keypad has a fixed height (dialogHeight), and weight 1 on all four rows
		// splits that height evenly instead of keeping exactly 60dp each.
		if (landscape) {
			rowParams.weight = 1.0F;
		}
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		cellParams.weight = 1.0F;
		// One params object is shared by both keys and the delete cell, so all three get equal
		// width and the same right and top gaps.
		cellParams.setMargins(0, gap, gap, 0);
		// first cell is an empty filler, second cell is the "0" key
		for (int i = 0; i < 2; i++) {
			Button key = new Button(this.activity);
			key.setLayoutParams(cellParams);
			key.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.digitTextSize);
			key.setTextColor(-13421773);
			if (i == 0) {
				key.setBackgroundDrawable(new ColorDrawable(-1118482));
			} else {
				key.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			}
			if (i == 1) {
				key.setText(String.valueOf(0));
				Ur.initNative(key);
				key.setOnClickListener(this.digitListener);
			}
			row.addView(key);
		}
		// The delete cell is a RelativeLayout so the icon can be centred inside a cell that still
		// stretches to a third of the row.
		RelativeLayout deleteCell = new RelativeLayout(this.activity);
		deleteCell.setLayoutParams(cellParams);
		deleteCell.setBackgroundDrawable(new ColorDrawable(-1118482));
		deleteCell.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView deleteIcon = new ImageView(this.activity);
		deleteIcon.setLayoutParams(iconParams);
		// The icon uses a two-state drawable built from DrawableFactory's THEME source; the
		// numeric arguments select entries there and are passed through unchanged.
		deleteIcon.setBackgroundDrawable(DrawableFactory.createDualStateDrawable(this.activity, 29327L, 224L, 29555L, 258L, DrawableFactory.THEME));
		deleteCell.addView(deleteIcon);
		deleteIcon.setOnClickListener(this.deleteListener);
		deleteCell.setOnClickListener(this.deleteListener);
		row.addView(deleteCell);
		keypad.addView(row);
	}

	/**
	 * Builds digits 1 to 3; unlike the other rows it sets no topMargin, so it sits flush with the
	 * top of the keypad.
	 */
	private void buildFirstDigitRow(LinearLayout keypad, boolean landscape) {
		int gap = 1;
		if (!landscape) {
			gap = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout row = new LinearLayout(this.activity);
		row.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.activity, 60));
		if (landscape) {
			rowParams.weight = 1.0F;
		}
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		cellParams.weight = 1.0F;
		// Only a right margin here, giving vertical dividers between keys but no horizontal line
		// above the first row.
		cellParams.setMargins(0, 0, gap, 0);
		for (int i = 0; i < 3; i++) {
			Button key = new Button(this.activity);
			key.setLayoutParams(cellParams);
			key.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.digitTextSize);
			key.setTextColor(-13421773);
			key.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			// i runs 0..2, so i+1 labels the keys 1, 2, 3.
			key.setText(String.valueOf(i + 1));
			key.setOnClickListener(this.digitListener);
			Ur.initNative(key);
			row.addView(key);
		}
		keypad.addView(row);
	}

	/**
	 * Builds digits 4 to 6 with the same sizing rules as the first row plus a top gap that draws
	 * the divider above it.
	 */
	private void buildSecondDigitRow(LinearLayout keypad, boolean landscape) {
		int gap = 1;
		if (!landscape) {
			gap = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout row = new LinearLayout(this.activity);
		row.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.activity, 60));
		rowParams.topMargin = gap;
		if (landscape) {
			rowParams.weight = 1.0F;
		}
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		cellParams.weight = 1.0F;
		cellParams.setMargins(0, gap, gap, 0);
		// i runs 3..5, so the labels come out as 4, 5, 6; for example i=3 gives "4".
		for (int i = 3; i < 6; i++) {
			Button key = new Button(this.activity);
			key.setLayoutParams(cellParams);
			key.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.digitTextSize);
			key.setTextColor(-13421773);
			key.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			key.setText(String.valueOf(i + 1));
			key.setOnClickListener(this.digitListener);
			Ur.initNative(key);
			row.addView(key);
		}
		keypad.addView(row);
	}

	/**
	 * Builds digits 7 to 9; it applies the same margins as the second row, though the statements
	 * run in a different order.
	 */
	private void buildThirdDigitRow(LinearLayout keypad, boolean landscape) {
		int gap = 1;
		if (!landscape) {
			gap = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout row = new LinearLayout(this.activity);
		row.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.activity, 60));
		if (landscape) {
			rowParams.weight = 1.0F;
		}
		rowParams.topMargin = gap;
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		cellParams.setMargins(0, gap, gap, 0);
		cellParams.weight = 1.0F;
		// i runs 6..8, so i+1 labels the keys 7, 8, 9.
		for (int i = 6; i < 9; i++) {
			Button key = new Button(this.activity);
			key.setLayoutParams(cellParams);
			key.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.digitTextSize);
			key.setTextColor(-13421773);
			key.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			key.setText(String.valueOf(i + 1));
			key.setOnClickListener(this.digitListener);
			Ur.initNative(key);
			row.addView(key);
		}
		keypad.addView(row);
	}

	/**
	 * Landscape layout: keypad on the right two-fifths of the screen at full dialog height, and
	 * the input panel centred vertically to its left. It must run after dialogHeight is set.
	 */
	private View buildLandscapeLayout() {
		RelativeLayout root = new RelativeLayout(this.activity);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		LinearLayout inputColumn = new LinearLayout(this.activity);
		inputColumn.setGravity(Gravity.CENTER_HORIZONTAL);
		inputColumn.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams inputColumnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// On screens whose height DensityUtils reports as at most 480, the input column gets 16dp
		// top and bottom margins, the panel minimum height drops to 170dp, and indicator cells
		// become a fixed 40dp tall.
		if (DensityUtils.getScreenHeight(this.activity) <= 480) {
			inputColumnParams.topMargin = DensityUtils.dip2px(this.activity, 16);
			inputColumnParams.bottomMargin = DensityUtils.dip2px(this.activity, 16);
		}
		// keypad container; the input panel is placed to its left
		LinearLayout keypad = new LinearLayout(this.activity);
		// The same id is used in both layouts. Here the input panel is placed LEFT_OF it;
		// in portrait it is placed ABOVE it.
		keypad.setId(19084032);
		keypad.setOrientation(LinearLayout.VERTICAL);
		// Integer arithmetic: a 1920-wide screen gives 2*1920/5 = 768px for the keypad, and the
		// panel holder below gets 3*1920/5 = 1152px.
		int keypadWidth = 2 * DensityUtils.getScreenWidth(this.activity) / 5;
		RelativeLayout.LayoutParams keypadParams = new RelativeLayout.LayoutParams(keypadWidth, this.dialogHeight);
		// These rules pin the keypad to the right edge and centre it vertically. Its height is
		// dialogHeight, set just before this layout is built.
		keypadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		keypadParams.addRule(RelativeLayout.CENTER_VERTICAL);
		keypad.setLayoutParams(keypadParams);
		buildFirstDigitRow(keypad, true);
		buildSecondDigitRow(keypad, true);
		buildThirdDigitRow(keypad, true);
		buildBottomRow(keypad, true);
		root.addView(keypad);
		RelativeLayout panelHolder = new RelativeLayout(this.activity);
		panelHolder.setLayoutParams(new RelativeLayout.LayoutParams(3 * DensityUtils.getScreenWidth(this.activity) / 5, RelativeLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout panel = new LinearLayout(this.activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setMinimumWidth(DensityUtils.dip2px(this.activity, 340));
		// The chosen dp value is converted on the next line, for example 170 on a short screen and
		// 200 otherwise.
		int panelMinHeight = DensityUtils.getScreenHeight(this.activity) <= 480 ? 170 : 200;
		panel.setMinimumHeight(DensityUtils.dip2px(this.activity, panelMinHeight));
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setPadding(DensityUtils.dip2px(this.activity, 8), 0, DensityUtils.dip2px(this.activity, 8), 0);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		panelParams.gravity = Gravity.CENTER_HORIZONTAL;
		panel.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 65371L, 335L, DrawableFactory.THEME));
		panel.setLayoutParams(panelParams);
		TextView titleText = new TextView(this.activity);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int titleMargin = DensityUtils.dip2px(this.activity, 15);
		titleParams.setMargins(0, titleMargin, 0, titleMargin);
		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		titleText.setTextColor(Color.argb(255, 136, 136, 136));
		// The title fills the card tail into the format string, for example a tail of "1234"
		// appears inside the parentheses.
		titleText.setText(String.format("请输入银行卡密码(尾号%s)", this.cardTail));
		panel.addView(titleText);
		this.amountRow = new RelativeLayout(this.activity);
		this.amountRow.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		this.amountRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView amountLabel = new TextView(this.activity);
		amountLabel.setText("支付金额");
		amountLabel.setGravity(Gravity.CENTER);
		amountLabel.setTextColor(-13421773);
		amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		amountLabel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) amountLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		this.amountRow.addView(amountLabel);
		this.amountText = new TextView(this.activity);
		// %f with 0.0F yields "￥0.000000"; this placeholder stays until showWithAmount replaces it
		// with a two-decimal value.
		this.amountText.setText(String.format("￥%f", 0.0F));
		this.amountText.setGravity(Gravity.CENTER);
		this.amountText.setTextColor(-1356739);
		this.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0F);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.amountRow.addView(this.amountText);
		this.amountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.addView(this.amountRow);
		((LinearLayout.LayoutParams) this.amountRow.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 8);
		this.tipText = new TextView(this.activity);
		this.tipText.setTextColor(-1356739);
		this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		// The tip line is added between the amount row and the indicators, with a 3dp bottom
		// margin applied right after it is attached.
		panel.addView(this.tipText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) this.tipText.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 3);
		// The tip line starts GONE and takes no space until made visible.
		this.tipText.setVisibility(View.GONE);
		// Holds the six indicator cells, padded 20dp on each side to line up with the amount row.
		LinearLayout indicatorRow = new LinearLayout(this.activity);
		indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
		indicatorRow.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		panel.addView(indicatorRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// One params object is reused for all six cells: weight 1 shares the row width equally,
		// and the height is fixed at 40dp only on short screens.
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.getScreenHeight(this.activity) <= 480 ? DensityUtils.dip2px(this.activity, 40) : LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative left margin slides each cell 2dp over its left neighbour so adjacent cell
		// borders overlap instead of doubling.
		cellParams.leftMargin = -DensityUtils.dip2px(this.activity, 2);
		cellParams.weight = 1.0F;
		// six indicator cells, one per entered digit
		for (int i = 0; i < 6; i++) {
			Button cell = new Button(this.activity);
			cell.setGravity(Gravity.CENTER);
			cell.setMinimumHeight(DensityUtils.dip2px(this.activity, 45));
			cell.setEnabled(true);
			// Cells start enabled and unselected; setButtonState later flips selected to show an
			// entered digit, and the three-state drawable reflects those flags.
			cell.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 75186L, 191L, 28475L, 422L, 28901L, 422L, DrawableFactory.THEME));
			this.digitButtons.add(cell);
			indicatorRow.addView(cell, cellParams);
		}
		LinearLayout buttonRow = new LinearLayout(this.activity);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonRowParams.setMargins(DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15), DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15));
		buttonRowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		buttonRow.setLayoutParams(buttonRowParams);
		int buttonGap = DensityUtils.dip2px(this.activity, 20);
		this.cancelButton = new Button(this.activity);
		// Cancel and confirm share the row equally through weight 1, each 50dp tall, with a 20dp
		// gap to the right of cancel.
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		cancelParams.weight = 1.0F;
		cancelParams.height = DensityUtils.dip2px(this.activity, 50);
		cancelParams.gravity = Gravity.CENTER;
		cancelParams.setMargins(0, 0, buttonGap, 0);
		this.cancelButton.setLayoutParams(cancelParams);
		this.cancelButton.setTextColor(Color.argb(255, 85, 85, 85));
		this.cancelButton.setTextSize(18.0F);
		this.cancelButton.setText("取消");
		this.cancelButton.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 986L, 394L, DrawableFactory.THEME));
		this.cancelButton.setOnClickListener(new PayPassCloseListener(this));
		buttonRow.addView(this.cancelButton);
		this.confirmButton = new Button(this.activity);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		confirmParams.height = DensityUtils.dip2px(this.activity, 50);
		confirmParams.weight = 1.0F;
		confirmParams.gravity = Gravity.CENTER;
		confirmParams.setMargins(0, 0, 0, 0);
		this.confirmButton.setLayoutParams(confirmParams);
		this.confirmButton.setTextSize(18.0F);
		this.confirmButton.setTextColor(DrawableFactory.createColorStateList(-1, -1, -1, -5395027));
		// Confirm starts disabled; only addDigit and removeDigit change it afterward, enabling it
		// exactly when digitCount equals 6.
		this.confirmButton.setEnabled(false);
		this.confirmButton.setText("确定");
		this.confirmButton.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 1725L, 351L, 1725L, 351L, 1384L, 337L, DrawableFactory.THEME));
		this.confirmButton.setOnClickListener(new PayPassConfirmListener(this));
		buttonRow.addView(this.confirmButton);
		panel.addView(buttonRow);
		panelHolder.addView(panel);
		inputColumn.addView(panelHolder);
		inputColumnParams.leftMargin = DensityUtils.dip2px(this.activity, 15);
		inputColumnParams.rightMargin = DensityUtils.dip2px(this.activity, 15);
		// LEFT_OF refers to the keypad's id set above, so the keypad must be added to root with
		// that id for this placement to resolve.
		inputColumnParams.addRule(RelativeLayout.LEFT_OF, 19084032);
		inputColumnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		inputColumn.setLayoutParams(inputColumnParams);
		root.addView(inputColumn);
		return root;
	}

	/**
	 * Portrait layout: full-width keypad at the bottom and the input panel stacked above it. The
	 * panel contents match the landscape version except for sizes and the cancel and confirm
	 * listener classes.
	 */
	private View buildPortraitLayout() {
		RelativeLayout root = new RelativeLayout(this.activity);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		LinearLayout inputColumn = new LinearLayout(this.activity);
		inputColumn.setGravity(Gravity.CENTER_HORIZONTAL);
		inputColumn.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams inputColumnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// keypad container; the input panel is placed above it
		LinearLayout keypad = new LinearLayout(this.activity);
		keypad.setId(19084032);
		keypad.setOrientation(LinearLayout.VERTICAL);
		// Width MATCH_PARENT with WRAP_CONTENT height lets the four fixed 60dp rows determine the
		// keypad height.
		RelativeLayout.LayoutParams keypadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This rule pins the keypad to the bottom of the dialog. The input panel is centred above it
		// with a 40dp gap.
		keypadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		keypad.setLayoutParams(keypadParams);
		addFirstDigitRow(keypad);
		addSecondDigitRow(keypad);
		addThirdDigitRow(keypad);
		addBottomRow(keypad);
		root.addView(keypad);
		RelativeLayout panelHolder = new RelativeLayout(this.activity);
		panelHolder.setGravity(Gravity.CENTER_HORIZONTAL);
		panelHolder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		LinearLayout panel = new LinearLayout(this.activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		// A 330dp minimum width, versus 340dp in landscape, and a fixed 200dp minimum height with
		// no short-screen variant.
		panel.setMinimumWidth(DensityUtils.dip2px(this.activity, 330));
		panel.setMinimumHeight(DensityUtils.dip2px(this.activity, 200));
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		panelParams.gravity = Gravity.CENTER;
		panel.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 65371L, 335L, DrawableFactory.THEME));
		panel.setLayoutParams(panelParams);
		TextView titleText = new TextView(this.activity);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int titleMargin = DensityUtils.dip2px(this.activity, 15);
		titleParams.setMargins(0, titleMargin, 0, titleMargin);
		titleText.setLayoutParams(titleParams);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		titleText.setTextColor(Color.argb(255, 136, 136, 136));
		titleText.setText(String.format("请输入银行卡密码(尾号%s)", this.cardTail));
		panel.addView(titleText);
		this.amountRow = new RelativeLayout(this.activity);
		this.amountRow.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		this.amountRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView amountLabel = new TextView(this.activity);
		amountLabel.setText("支付金额");
		amountLabel.setGravity(Gravity.CENTER);
		amountLabel.setTextColor(-13421773);
		amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		amountLabel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) amountLabel.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		this.amountRow.addView(amountLabel);
		this.amountText = new TextView(this.activity);
		this.amountText.setText(String.format("￥%f", 0.0F));
		this.amountText.setGravity(Gravity.CENTER);
		this.amountText.setTextColor(-1356739);
		this.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0F);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.amountRow.addView(this.amountText);
		panel.addView(this.amountRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) this.amountRow.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 8);
		this.tipText = new TextView(this.activity);
		this.tipText.setTextColor(-1356739);
		this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		panel.addView(this.tipText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) this.tipText.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 3);
		this.tipText.setVisibility(View.GONE);
		LinearLayout indicatorRow = new LinearLayout(this.activity);
		indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
		indicatorRow.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		panel.addView(indicatorRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Unlike landscape, indicator cells here always wrap their content, relying on the 45dp
		// minimum height set below.
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cellParams.leftMargin = -DensityUtils.dip2px(this.activity, 2);
		cellParams.weight = 1.0F;
		// six indicator cells, one per entered digit
		for (int i = 0; i < 6; i++) {
			Button cell = new Button(this.activity);
			cell.setGravity(Gravity.CENTER);
			cell.setMinimumHeight(DensityUtils.dip2px(this.activity, 45));
			cell.setEnabled(true);
			cell.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 75186L, 191L, 28475L, 422L, 28901L, 422L, DrawableFactory.THEME));
			this.digitButtons.add(cell);
			indicatorRow.addView(cell, cellParams);
		}
		LinearLayout buttonRow = new LinearLayout(this.activity);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonRowParams.setMargins(DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15), DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15));
		buttonRowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		buttonRow.setLayoutParams(buttonRowParams);
		int buttonGap = DensityUtils.dip2px(this.activity, 20);
		this.cancelButton = new Button(this.activity);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		cancelParams.weight = 1.0F;
		cancelParams.height = DensityUtils.dip2px(this.activity, 50);
		cancelParams.gravity = Gravity.CENTER;
		cancelParams.setMargins(0, 0, buttonGap, 0);
		this.cancelButton.setLayoutParams(cancelParams);
		this.cancelButton.setTextColor(Color.argb(255, 85, 85, 85));
		this.cancelButton.setTextSize(18.0F);
		this.cancelButton.setText("取消");
		this.cancelButton.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 986L, 394L, DrawableFactory.THEME));
		// Portrait wires cancel to PayPassCancelListener and confirm to PayPassSubmitListener,
		// while landscape uses PayPassCloseListener and PayPassConfirmListener.
		this.cancelButton.setOnClickListener(new PayPassCancelListener(this));
		buttonRow.addView(this.cancelButton);
		this.confirmButton = new Button(this.activity);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		confirmParams.height = DensityUtils.dip2px(this.activity, 50);
		confirmParams.weight = 1.0F;
		confirmParams.gravity = Gravity.CENTER;
		confirmParams.setMargins(0, 0, 0, 0);
		this.confirmButton.setLayoutParams(confirmParams);
		this.confirmButton.setTextSize(18.0F);
		this.confirmButton.setTextColor(DrawableFactory.createColorStateList(-1, -1, -1, -5395027));
		this.confirmButton.setEnabled(false);
		this.confirmButton.setText("确定");
		this.confirmButton.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 1725L, 351L, 1725L, 351L, 1384L, 337L, DrawableFactory.THEME));
		this.confirmButton.setOnClickListener(new PayPassSubmitListener(this));
		buttonRow.addView(this.confirmButton);
		panel.addView(buttonRow);
		panelHolder.addView(panel);
		inputColumn.addView(panelHolder);
		inputColumnParams.leftMargin = DensityUtils.dip2px(this.activity, 15);
		inputColumnParams.rightMargin = DensityUtils.dip2px(this.activity, 15);
		inputColumnParams.addRule(RelativeLayout.ABOVE, 19084032);
		inputColumnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		inputColumnParams.bottomMargin = DensityUtils.dip2px(this.activity, 40);
		inputColumn.setLayoutParams(inputColumnParams);
		root.addView(inputColumn);
		return root;
	}

	// state 2: disabled, state 1: selected, anything else: normal
	private void setButtonState(Button button, int state) {
		// Each branch sets both flags, so a cell never stays selected while disabled;
		// restoreDigitStates relies on disabled cells being unselected.
		if (state == 2) {
			button.setEnabled(false);
			button.setSelected(false);
			return;
		}
		if (state == 1) {
			button.setSelected(true);
			button.setEnabled(true);
			return;
		}
		button.setSelected(false);
		button.setEnabled(true);
	}

	/**
	 * Returns the status bar height in pixels, used to trim the landscape dialog height.
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = frame.top;
		// fall back to the framework's status bar dimension when the visible frame reports no inset
		if (height == 0) {
			// Reads the integer resource id from the status_bar_height field of the internal dimen
			// class by reflection, then resolves it to pixels.
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
				height = activity.getResources().getDimensionPixelSize(resId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		// If the reflection path throws any of the caught exceptions, the trace is printed and the
		// height stays 0.
		return height;
	}

	/**
	 * Selects the lowest-index unselected cell and counts it. For example, after five digits the
	 * sixth call selects index 5, digitCount becomes 6 and confirm turns on; a seventh call finds
	 * no unselected cell and changes nothing.
	 */
	final void addDigit() {
		for (int i = 0; i < this.digitButtons.size(); i++) {
			Button cell = this.digitButtons.get(i);
			if (!cell.isSelected()) {
				setButtonState(cell, 1);
				this.digitCount++;
				this.confirmButton.setEnabled(this.digitCount == 6);
				break;
			}
		}
	}

	/**
	 * Exposes the current count so package code can inspect how many digits are entered.
	 */
	final int getDigitCount() {
		return this.digitCount;
	}

	/**
	 * Deselects the most recent digit. For example, with 6 entered, index 5 is cleared, digitCount
	 * drops to 5 and confirm is disabled again.
	 */
	final void removeDigit() {
		if (this.digitCount == 0) {
			return;
		}
		// Runs before the search so any cell left disabled counts as selected and can be found by
		// the loop below.
		restoreDigitStates();
		// Starts at digitCount-1 because cells are filled contiguously from index 0; it stops
		// after the first selected cell found.
		for (int i = this.digitCount - 1; i >= 0; i--) {
			Button cell = this.digitButtons.get(i);
			if (cell.isSelected()) {
				setButtonState(cell, 0);
				this.digitCount--;
				this.confirmButton.setEnabled(this.digitCount == 6);
				return;
			}
		}
	}

	// marks every disabled indicator cell as selected again
	private void restoreDigitStates() {
		for (int i = 0; i < this.digitButtons.size(); i++) {
			if (!this.digitButtons.get(i).isEnabled()) {
				setButtonState(this.digitButtons.get(i), 1);
			}
		}
	}

	/**
	 * Deselects every selected indicator and resets digitCount to 0; the confirm button's enabled
	 * state is not touched here.
	 */
	public void clear() {
		Ur.c0E3E286253A54697();
		for (int i = 0; i < this.digitButtons.size(); i++) {
			Button cell = this.digitButtons.get(i);
			if (cell.isSelected()) {
				setButtonState(cell, 0);
			}
		}
		this.digitCount = 0;
	}

	/**
	 * amount is in hundredths of the currency unit. showAmount=false hides the whole amount row
	 * instead of showing a zero.
	 */
	public void showWithAmount(PayPassListener listener, float amount, boolean showAmount) {
		this.callback = listener;
		// show() must come first: on the first show it triggers onCreate, which builds amountRow
		// and amountText used just below.
		show();
		if (showAmount) {
			this.amountRow.setVisibility(View.VISIBLE);
			if (this.amountText != null) {
				// Divides by 100 and keeps two decimals, for example 12345 becomes "￥123.45" and 5
				// becomes "￥0.05".
				this.amountText.setText(String.format("￥%.2f", amount / 100.0F));
			}
		} else {
			this.amountRow.setVisibility(View.GONE);
		}
	}

	public void setEncryptionKey(String key) {
		this.encryptionKey = key;
	}

	/**
	 * Returns null for null or empty input; any other string is handed to Ur.h218A291B6D5EA418 and
	 * its result returned as is.
	 */
	public String encryptPassword(String input) {
		if (TextUtils.isEmpty(input)) {
			return null;
		}
		return Ur.h218A291B6D5EA418(input);
	}

	@Override
	public void dismiss() {
		// The window closes first, then clear() empties the indicators, so the next show starts
		// with no digits.
		super.dismiss();
		clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After the base setup, the window is sized and the content view built for the current
		// orientation; this happens once per dialog, on the first show.
		super.onCreate(savedInstanceState);
		updateLayoutForOrientation();
	}

	/**
	 * Sizes the window to the full display width and sets the matching content view. For
	 * orientation values other than landscape or portrait, neither branch runs.
	 */
	private void updateLayoutForOrientation() {
		if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.width = display.getWidth();
			// Bottom gravity anchors the landscape dialog to the bottom of the screen at full display
			// width.
			attributes.gravity = Gravity.BOTTOM;
			// For example, a 1080px-tall display, 50dp converting to 100px and a 48px status bar
			// give 1080-100-48 = 932px.
			attributes.height = (display.getHeight() - DensityUtils.dip2px(this.activity, 50) - getStatusBarHeight(this.activity));
			// Stored before buildLandscapeLayout runs, because that method uses it for the keypad
			// height.
			this.dialogHeight = attributes.height;
			getWindow().setAttributes(attributes);
			Ur.f57F6233905987130(StringUtils.generate(32));
			setContentView(buildLandscapeLayout());
			// Touches outside the dialog do not dismiss it, so entry ends only through the
			// dialog's own buttons or an explicit dismiss.
			setCanceledOnTouchOutside(false);
		} else if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			// Portrait changes only the width; the height and gravity keep the window defaults.
			attributes.width = display.getWidth();
			getWindow().setAttributes(attributes);
			Ur.f57F6233905987130(StringUtils.generate(32));
			setContentView(buildPortraitLayout());
			setCanceledOnTouchOutside(false);
		}
	}
}
