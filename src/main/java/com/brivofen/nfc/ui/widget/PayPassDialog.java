package com.brivofen.nfc.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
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

/**
 * PIN entry dialog: a numeric keypad, six indicator cells that fill in as digits are entered, an
 * optional amount row, and cancel/confirm buttons. The layout is built once for the orientation in
 * effect when the dialog is created.
 */
public class PayPassDialog extends AlertDialog {
	Activity activity;

	private Button cancelButton;

	private Button confirmButton;

	PayPassListener callback;

	private TextView amountText;

	private TextView tipText;

	RelativeLayout amountRow;

	String cardTail = null;

	int dialogHeight = 0;

	View.OnClickListener deleteListener = new PayPassDeleteListener(this);

	private View.OnClickListener digitListener = new PayPassDigitListener(this);

	String encryptionKey = null;

	/**
	 * Holds the six indicator cells in left-to-right order. addDigit and removeDigit depend on
	 * this order.
	 */
	List digitButtons = new ArrayList();

	/**
	 * Number of indicator cells currently selected, from 0 to 6.
	 */
	int digitCount = 0;

	int digitTextSize = 24;

	int backgroundColor = -6710887;

	public PayPassDialog(Activity paramActivity, String paramString) {
		super(paramActivity);
		this.activity = paramActivity;
		this.cardTail = paramString;
	}

	private void addBottomRow(LinearLayout paramLinearLayout) {
		buildBottomRow(paramLinearLayout, false);
	}

	private void addFirstDigitRow(LinearLayout paramLinearLayout) {
		buildFirstDigitRow(paramLinearLayout, false);
	}

	private void addSecondDigitRow(LinearLayout paramLinearLayout) {
		buildSecondDigitRow(paramLinearLayout, false);
	}

	private void addThirdDigitRow(LinearLayout paramLinearLayout) {
		buildThirdDigitRow(paramLinearLayout, false);
	}

	/**
	 * When the flag is true (landscape), gaps are 1 px and the row gets weight 1, so the four rows
	 * share the keypad height. When it is false, gaps are 1dp and rows keep a fixed 60dp height.
	 */
	private void buildBottomRow(LinearLayout paramLinearLayout, boolean paramBoolean) {
		int i;
		if (paramBoolean) {
			i = 1;
		} else {
			i = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		localLinearLayout.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(this.activity, 60));
		localLayoutParams.topMargin = i;
		if (paramBoolean) {
			localLayoutParams.weight = 1.0F;
		}
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(0);
		// One LayoutParams object is shared by every cell in this row, including the delete cell,
		// so a change to it affects all of them. The margins let the row's background colour show
		// through as divider lines.
		localLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams.weight = 1.0F;
		localLayoutParams.setMargins(0, i, i, 0);
		// first cell is an empty filler, second cell is the "0" key
		for (int j = 0; j < 2; j++) {
			Button localButton = new Button(this.activity);
			localButton.setLayoutParams(localLayoutParams);
			localButton.setTextSize(2, this.digitTextSize);
			localButton.setTextColor(-13421773);
			if (j == 0) {
				localButton.setBackgroundDrawable(new ColorDrawable(-1118482));
			} else {
				localButton.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			}
			if (j == 1) {
				localButton.setText(String.valueOf(0));
				Ur.initNative(localButton);
				localButton.setOnClickListener(this.digitListener);
			}
			localLinearLayout.addView(localButton);
		}
		// The third cell of the bottom row is the delete key.
		RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
		localRelativeLayout.setLayoutParams(localLayoutParams);
		localRelativeLayout.setBackgroundDrawable(new ColorDrawable(-1118482));
		localRelativeLayout.setGravity(17);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.addRule(13);
		ImageView localImageView = new ImageView(this.activity);
		localImageView.setLayoutParams(localLayoutParams2);
		localImageView.setBackgroundDrawable(DrawableFactory.createDualStateDrawable(this.activity, 29327L, 224L, 29555L, 258L, DrawableFactory.THEME));
		localRelativeLayout.addView(localImageView);
		localImageView.setOnClickListener(this.deleteListener);
		// The listener is set on both the icon and its container, so a tap anywhere in the cell
		// deletes a digit.
		localRelativeLayout.setOnClickListener(this.deleteListener);
		localLinearLayout.addView(localRelativeLayout);
		paramLinearLayout.addView(localLinearLayout);
	}

	private void buildFirstDigitRow(LinearLayout paramLinearLayout, boolean paramBoolean) {
		int i = 1;
		if (!paramBoolean) {
			i = DensityUtils.dip2px(this.activity, 1);
		}
		// The first row has no top margin, so it sits flush with the top of the keypad. The rows
		// below it add a top gap.
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		localLinearLayout.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(this.activity, 60));
		if (paramBoolean) {
			localLayoutParams.weight = 1.0F;
		}
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(0);
		localLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams.weight = 1.0F;
		localLayoutParams.setMargins(0, 0, i, 0);
		for (int j = 0; j < 3; j++) {
			Button localButton = new Button(this.activity);
			localButton.setLayoutParams(localLayoutParams);
			localButton.setTextSize(2, this.digitTextSize);
			localButton.setTextColor(-13421773);
			localButton.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			localButton.setText(String.valueOf(j + 1));
			localButton.setOnClickListener(this.digitListener);
			Ur.initNative(localButton);
			localLinearLayout.addView(localButton);
		}
		paramLinearLayout.addView(localLinearLayout);
	}

	private void buildSecondDigitRow(LinearLayout paramLinearLayout, boolean paramBoolean) {
		int i = 1;
		if (!paramBoolean) {
			i = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		localLinearLayout.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(this.activity, 60));
		localLayoutParams.topMargin = i;
		if (paramBoolean) {
			localLayoutParams.weight = 1.0F;
		}
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(0);
		localLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams.weight = 1.0F;
		localLayoutParams.setMargins(0, i, i, 0);
		for (int j = 3; j < 6; j++) {
			Button localButton = new Button(this.activity);
			localButton.setLayoutParams(localLayoutParams);
			localButton.setTextSize(2, this.digitTextSize);
			localButton.setTextColor(-13421773);
			localButton.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			localButton.setText(String.valueOf(j + 1));
			localButton.setOnClickListener(this.digitListener);
			Ur.initNative(localButton);
			localLinearLayout.addView(localButton);
		}
		paramLinearLayout.addView(localLinearLayout);
	}

	private void buildThirdDigitRow(LinearLayout paramLinearLayout, boolean paramBoolean) {
		int i = 1;
		if (!paramBoolean) {
			i = DensityUtils.dip2px(this.activity, 1);
		}
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		localLinearLayout.setBackgroundColor(this.backgroundColor);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(this.activity, 60));
		if (paramBoolean) {
			localLayoutParams.weight = 1.0F;
		}
		localLayoutParams.topMargin = i;
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(0);
		localLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams.setMargins(0, i, i, 0);
		localLayoutParams.weight = 1.0F;
		for (int j = 6; j < 9; j++) {
			Button localButton = new Button(this.activity);
			localButton.setLayoutParams(localLayoutParams);
			localButton.setTextSize(2, this.digitTextSize);
			localButton.setTextColor(-13421773);
			localButton.setBackgroundDrawable(DrawableFactory.createColorDrawable(this.activity, -1, -1118482));
			localButton.setText(String.valueOf(j + 1));
			localButton.setOnClickListener(this.digitListener);
			Ur.initNative(localButton);
			localLinearLayout.addView(localButton);
		}
		paramLinearLayout.addView(localLinearLayout);
	}

	private View buildLandscapeLayout() {
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
		localRelativeLayout1.setGravity(16);
		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
		localLinearLayout1.setGravity(1);
		localLinearLayout1.setOrientation(1);
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
		// Screens 480 px high or less get extra top and bottom margins here, and a smaller panel
		// minimum height and fixed 40dp indicator cells below.
		if (DensityUtils.getScreenHeight(this.activity) <= 480) {
			localLayoutParams1.topMargin = DensityUtils.dip2px(this.activity, 16);
			localLayoutParams1.bottomMargin = DensityUtils.dip2px(this.activity, 16);
		}
		// keypad container; the input panel is placed to its left
		LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
		// The same id is used in both layouts. Here the input panel is placed LEFT_OF it (rule 0);
		// in portrait it is placed ABOVE it (rule 2).
		localLinearLayout2.setId(19084032);
		localLinearLayout2.setOrientation(1);
		// The keypad takes 2/5 of the screen width and the input panel below takes 3/5. For
		// example, a 1920 px wide screen gives 768 px and 1152 px.
		int i = 2 * DensityUtils.getScreenWidth(this.activity) / 5;
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(i, this.dialogHeight);
		// Rules 11 and 15 pin the keypad to the right edge and centre it vertically. Its height is
		// dialogHeight, set just before this layout is built.
		localLayoutParams2.addRule(11);
		localLayoutParams2.addRule(15);
		localLinearLayout2.setLayoutParams(localLayoutParams2);
		buildFirstDigitRow(localLinearLayout2, true);
		buildSecondDigitRow(localLinearLayout2, true);
		buildThirdDigitRow(localLinearLayout2, true);
		buildBottomRow(localLinearLayout2, true);
		localRelativeLayout1.addView(localLinearLayout2);
		RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(3 * DensityUtils.getScreenWidth(this.activity) / 5, -2);
		localRelativeLayout2.setLayoutParams(localLayoutParams3);
		LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
		localLinearLayout3.setOrientation(1);
		localLinearLayout3.setMinimumWidth(DensityUtils.dip2px(this.activity, 340));
		int j = DensityUtils.getScreenHeight(this.activity) <= 480 ? 170 : 200;
		localLinearLayout3.setMinimumHeight(DensityUtils.dip2px(this.activity, j));
		localLinearLayout3.setGravity(1);
		localLinearLayout3.setPadding(DensityUtils.dip2px(this.activity, 8), 0, DensityUtils.dip2px(this.activity, 8), 0);
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams4.gravity = 1;
		localLinearLayout3.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 65371L, 335L, DrawableFactory.THEME));
		localLinearLayout3.setLayoutParams(localLayoutParams4);
		TextView localTextView2 = new TextView(this.activity);
		LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(-1, -2);
		int i1 = DensityUtils.dip2px(this.activity, 15);
		localLayoutParams9.setMargins(0, i1, 0, i1);
		localTextView2.setLayoutParams(localLayoutParams9);
		localTextView2.setGravity(1);
		localTextView2.setTextSize(2, 18.0F);
		localTextView2.setTextColor(Color.argb(255, 136, 136, 136));
		// A null card tail is formatted as the text "null".
		localTextView2.setText(String.format("请输入银行卡密码(尾号%s)", new Object[] { this.cardTail }));
		localLinearLayout3.addView(localTextView2);
		this.amountRow = new RelativeLayout(this.activity);
		this.amountRow.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		this.amountRow.setGravity(16);
		TextView localTextView3 = new TextView(this.activity);
		localTextView3.setText("支付金额");
		localTextView3.setGravity(17);
		localTextView3.setTextColor(-13421773);
		localTextView3.setTextSize(2, 18.0F);
		localTextView3.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		((RelativeLayout.LayoutParams) localTextView3.getLayoutParams()).addRule(15);
		this.amountRow.addView(localTextView3);
		this.amountText = new TextView(this.activity);
		// This placeholder shows "￥0.000000" until showWithAmount is called with the flag true.
		this.amountText.setText(String.format("￥%f", new Object[] { Float.valueOf(0.0F) }));
		this.amountText.setGravity(17);
		this.amountText.setTextColor(-1356739);
		this.amountText.setTextSize(2, 30.0F);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(11);
		// These params replace the ones set two lines above, so both rules are added again below.
		// The amount ends up right-aligned and centred vertically.
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(15);
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(11);
		this.amountRow.addView(this.amountText);
		this.amountRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		localLinearLayout3.addView(this.amountRow);
		((LinearLayout.LayoutParams) this.amountRow.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 8);
		this.tipText = new TextView(this.activity);
		this.tipText.setTextColor(-1356739);
		this.tipText.setTextSize(2, 14.0F);
		localLinearLayout3.addView(this.tipText, new LinearLayout.LayoutParams(-2, -2));
		((LinearLayout.LayoutParams) this.tipText.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 3);
		// The tip line starts GONE (8) and takes no space until made visible.
		this.tipText.setVisibility(8);
		LinearLayout localLinearLayout4 = new LinearLayout(this.activity);
		localLinearLayout4.setOrientation(0);
		localLinearLayout4.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		localLinearLayout3.addView(localLinearLayout4, new LinearLayout.LayoutParams(-1, -2));
		int k = (DensityUtils.getScreenWidth(this.activity) - DensityUtils.dip2px(this.activity, 15)) / 6;
		LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1,
				DensityUtils.getScreenHeight(this.activity) <= 480 ? DensityUtils.dip2px(this.activity, 40) : -2);
		// The negative left margin makes neighbouring indicator cells overlap by 2dp.
		localLayoutParams5.leftMargin = (-DensityUtils.dip2px(this.activity, 2));
		localLayoutParams5.weight = 1.0F;
		// six indicator cells, one per entered digit
		for (int m = 0; m < 6; m++) {
			Button localButton = new Button(this.activity);
			localButton.setGravity(17);
			localButton.setMinimumHeight(DensityUtils.dip2px(this.activity, 45));
			localButton.setEnabled(true);
			localButton.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 75186L, 191L, 28475L, 422L, 28901L, 422L, DrawableFactory.THEME));
			this.digitButtons.add(localButton);
			localLinearLayout4.addView(localButton, localLayoutParams5);
		}
		LinearLayout localLinearLayout5 = new LinearLayout(this.activity);
		localLinearLayout5.setOrientation(0);
		localLinearLayout5.setGravity(1);
		LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams6.setMargins(DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15), DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15));
		// Gravity 81 is bottom with horizontal centring.
		localLayoutParams6.gravity = 81;
		localLinearLayout5.setLayoutParams(localLayoutParams6);
		int n = DensityUtils.dip2px(this.activity, 20);
		this.cancelButton = new Button(this.activity);
		LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams7.weight = 1.0F;
		localLayoutParams7.height = DensityUtils.dip2px(this.activity, 50);
		localLayoutParams7.gravity = 17;
		localLayoutParams7.setMargins(0, 0, n, 0);
		this.cancelButton.setLayoutParams(localLayoutParams7);
		this.cancelButton.setTextColor(Color.argb(255, 85, 85, 85));
		this.cancelButton.setTextSize(18.0F);
		this.cancelButton.setText("取消");
		this.cancelButton.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 986L, 394L, DrawableFactory.THEME));
		// Landscape uses its own cancel and submit listener classes; portrait uses
		// PayPassCancelListener and PayPassSubmitListener.
		this.cancelButton.setOnClickListener(new PayPassCloseListener(this));
		localLinearLayout5.addView(this.cancelButton);
		this.confirmButton = new Button(this.activity);
		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams8.height = DensityUtils.dip2px(this.activity, 50);
		localLayoutParams8.weight = 1.0F;
		localLayoutParams8.gravity = 17;
		localLayoutParams8.setMargins(0, 0, 0, 0);
		this.confirmButton.setLayoutParams(localLayoutParams8);
		this.confirmButton.setTextSize(18.0F);
		this.confirmButton.setTextColor(DrawableFactory.createColorStateList(-1, -1, -1, -5395027));
		// Stays disabled until addDigit counts six digits.
		this.confirmButton.setEnabled(false);
		this.confirmButton.setText("确定");
		this.confirmButton.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 1725L, 351L, 1725L, 351L, 1384L, 337L, DrawableFactory.THEME));
		this.confirmButton.setOnClickListener(new PayPassConfirmListener(this));
		localLinearLayout5.addView(this.confirmButton);
		localLinearLayout3.addView(localLinearLayout5);
		localRelativeLayout2.addView(localLinearLayout3);
		localLinearLayout1.addView(localRelativeLayout2);
		localLayoutParams1.leftMargin = DensityUtils.dip2px(this.activity, 15);
		localLayoutParams1.rightMargin = DensityUtils.dip2px(this.activity, 15);
		localLayoutParams1.addRule(0, 19084032);
		localLayoutParams1.addRule(15);
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localRelativeLayout1.addView(localLinearLayout1);
		return localRelativeLayout1;
	}

	private View buildPortraitLayout() {
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
		localRelativeLayout1.setGravity(1);
		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
		localLinearLayout1.setGravity(1);
		localLinearLayout1.setOrientation(1);
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
		// keypad container; the input panel is placed above it
		LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
		localLinearLayout2.setId(19084032);
		localLinearLayout2.setOrientation(1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
		// Rule 12 pins the keypad to the bottom of the dialog. The input panel is centred above it
		// with a 40dp gap.
		localLayoutParams2.addRule(12);
		localLinearLayout2.setLayoutParams(localLayoutParams2);
		// These helpers pass false, so each portrait row has a fixed 60dp height.
		addFirstDigitRow(localLinearLayout2);
		addSecondDigitRow(localLinearLayout2);
		addThirdDigitRow(localLinearLayout2);
		addBottomRow(localLinearLayout2);
		localRelativeLayout1.addView(localLinearLayout2);
		RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
		localRelativeLayout2.setGravity(1);
		localRelativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
		localLinearLayout3.setOrientation(1);
		localLinearLayout3.setMinimumWidth(DensityUtils.dip2px(this.activity, 330));
		localLinearLayout3.setMinimumHeight(DensityUtils.dip2px(this.activity, 200));
		localLinearLayout3.setGravity(1);
		LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams3.gravity = 17;
		localLinearLayout3.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 65371L, 335L, DrawableFactory.THEME));
		localLinearLayout3.setLayoutParams(localLayoutParams3);
		TextView localTextView2 = new TextView(this.activity);
		LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(-2, -2);
		int i1 = DensityUtils.dip2px(this.activity, 15);
		localLayoutParams9.setMargins(0, i1, 0, i1);
		localTextView2.setLayoutParams(localLayoutParams9);
		localTextView2.setTextSize(2, 18.0F);
		localTextView2.setTextColor(Color.argb(255, 136, 136, 136));
		localTextView2.setText(String.format("请输入银行卡密码(尾号%s)", new Object[] { this.cardTail }));
		localLinearLayout3.addView(localTextView2);
		this.amountRow = new RelativeLayout(this.activity);
		this.amountRow.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		this.amountRow.setGravity(16);
		TextView localTextView3 = new TextView(this.activity);
		localTextView3.setText("支付金额");
		localTextView3.setGravity(17);
		localTextView3.setTextColor(-13421773);
		localTextView3.setTextSize(2, 18.0F);
		localTextView3.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		((RelativeLayout.LayoutParams) localTextView3.getLayoutParams()).addRule(15);
		this.amountRow.addView(localTextView3);
		this.amountText = new TextView(this.activity);
		this.amountText.setText(String.format("￥%f", new Object[] { Float.valueOf(0.0F) }));
		this.amountText.setGravity(17);
		this.amountText.setTextColor(-1356739);
		this.amountText.setTextSize(2, 30.0F);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(11);
		this.amountText.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(15);
		((RelativeLayout.LayoutParams) this.amountText.getLayoutParams()).addRule(11);
		this.amountRow.addView(this.amountText);
		localLinearLayout3.addView(this.amountRow, new LinearLayout.LayoutParams(-1, -2));
		((LinearLayout.LayoutParams) this.amountRow.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 8);
		this.tipText = new TextView(this.activity);
		this.tipText.setTextColor(-1356739);
		this.tipText.setTextSize(2, 14.0F);
		localLinearLayout3.addView(this.tipText, new LinearLayout.LayoutParams(-2, -2));
		((LinearLayout.LayoutParams) this.tipText.getLayoutParams()).bottomMargin = DensityUtils.dip2px(this.activity, 3);
		this.tipText.setVisibility(8);
		LinearLayout localLinearLayout4 = new LinearLayout(this.activity);
		localLinearLayout4.setOrientation(0);
		localLinearLayout4.setPadding(DensityUtils.dip2px(this.activity, 20), 0, DensityUtils.dip2px(this.activity, 20), 0);
		localLinearLayout3.addView(localLinearLayout4, new LinearLayout.LayoutParams(-1, -2));
		int i = (DensityUtils.getScreenWidth(this.activity) - DensityUtils.dip2px(this.activity, 15)) / 6;
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams4.leftMargin = (-DensityUtils.dip2px(this.activity, 2));
		localLayoutParams4.weight = 1.0F;
		// six indicator cells, one per entered digit
		for (int k = 0; k < 6; k++) {
			Button localButton = new Button(this.activity);
			localButton.setGravity(17);
			localButton.setMinimumHeight(DensityUtils.dip2px(this.activity, 45));
			localButton.setEnabled(true);
			localButton.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 75186L, 191L, 28475L, 422L, 28901L, 422L, DrawableFactory.THEME));
			this.digitButtons.add(localButton);
			localLinearLayout4.addView(localButton, localLayoutParams4);
		}
		LinearLayout localLinearLayout5 = new LinearLayout(this.activity);
		localLinearLayout5.setOrientation(0);
		localLinearLayout5.setGravity(1);
		LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams5.setMargins(DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15), DensityUtils.dip2px(this.activity, 20), DensityUtils.dip2px(this.activity, 15));
		localLayoutParams5.gravity = 81;
		localLinearLayout5.setLayoutParams(localLayoutParams5);
		int m = DensityUtils.dip2px(this.activity, 20);
		this.cancelButton = new Button(this.activity);
		LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams6.weight = 1.0F;
		localLayoutParams6.height = DensityUtils.dip2px(this.activity, 50);
		localLayoutParams6.gravity = 17;
		localLayoutParams6.setMargins(0, 0, m, 0);
		this.cancelButton.setLayoutParams(localLayoutParams6);
		this.cancelButton.setTextColor(Color.argb(255, 85, 85, 85));
		this.cancelButton.setTextSize(18.0F);
		this.cancelButton.setText("取消");
		this.cancelButton.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.activity, 986L, 394L, DrawableFactory.THEME));
		this.cancelButton.setOnClickListener(new PayPassCancelListener(this));
		localLinearLayout5.addView(this.cancelButton);
		this.confirmButton = new Button(this.activity);
		LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(0, -1, 1.0F);
		localLayoutParams7.height = DensityUtils.dip2px(this.activity, 50);
		localLayoutParams7.weight = 1.0F;
		localLayoutParams7.gravity = 17;
		localLayoutParams7.setMargins(0, 0, 0, 0);
		this.confirmButton.setLayoutParams(localLayoutParams7);
		this.confirmButton.setTextSize(18.0F);
		this.confirmButton.setTextColor(DrawableFactory.createColorStateList(-1, -1, -1, -5395027));
		this.confirmButton.setEnabled(false);
		this.confirmButton.setText("确定");
		this.confirmButton.setBackgroundDrawable(DrawableFactory.createTriStateDrawable(this.activity, 1725L, 351L, 1725L, 351L, 1384L, 337L, DrawableFactory.THEME));
		this.confirmButton.setOnClickListener(new PayPassSubmitListener(this));
		localLinearLayout5.addView(this.confirmButton);
		localLinearLayout3.addView(localLinearLayout5);
		localRelativeLayout2.addView(localLinearLayout3);
		localLinearLayout1.addView(localRelativeLayout2);
		localLayoutParams1.leftMargin = DensityUtils.dip2px(this.activity, 15);
		localLayoutParams1.rightMargin = DensityUtils.dip2px(this.activity, 15);
		localLayoutParams1.addRule(2, 19084032);
		localLayoutParams1.addRule(14);
		localLayoutParams1.bottomMargin = DensityUtils.dip2px(this.activity, 40);
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localRelativeLayout1.addView(localLinearLayout1);
		return localRelativeLayout1;
	}

	// state 2: disabled, state 1: selected, anything else: normal
	private void setButtonState(Button paramButton, int paramInt) {
		if (paramInt == 2) {
			paramButton.setEnabled(false);
			paramButton.setSelected(false);
			return;
		}
		if (paramInt == 1) {
			paramButton.setSelected(true);
			paramButton.setEnabled(true);
			return;
		}
		paramButton.setSelected(false);
		paramButton.setEnabled(true);
	}

	/**
	 * Returns the top inset of the window's visible frame. If that is 0, it reads the framework's
	 * status_bar_height dimension through reflection. If any of the caught exceptions occurs, the
	 * result stays 0.
	 */
	public static int getStatusBarHeight(Activity paramActivity) {
		Rect localRect = new Rect();
		paramActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		int i = localRect.top;
		// fall back to the framework's status bar dimension when the visible frame reports no inset
		if (i == 0) {
			try {
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int j = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				i = paramActivity.getResources().getDimensionPixelSize(j);
			} catch (ClassNotFoundException localClassNotFoundException) {
				localClassNotFoundException.printStackTrace();
			} catch (IllegalAccessException localIllegalAccessException) {
				localIllegalAccessException.printStackTrace();
			} catch (InstantiationException localInstantiationException) {
				localInstantiationException.printStackTrace();
			} catch (NumberFormatException localNumberFormatException) {
				localNumberFormatException.printStackTrace();
			} catch (IllegalArgumentException localIllegalArgumentException) {
				localIllegalArgumentException.printStackTrace();
			} catch (SecurityException localSecurityException) {
				localSecurityException.printStackTrace();
			} catch (NoSuchFieldException localNoSuchFieldException) {
				localNoSuchFieldException.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Selects the leftmost unselected indicator cell and counts it. Once all six cells are
	 * selected, the loop finds nothing, so extra digits change neither the count nor the buttons.
	 */
	final void addDigit() {
		for (int i = 0; i < this.digitButtons.size(); i++) {
			Button localButton = (Button) this.digitButtons.get(i);
			if (!localButton.isSelected()) {
				setButtonState(localButton, 1);
				this.digitCount = (1 + this.digitCount);
				// Confirm is enabled only at exactly 6 entered digits. That matches the six
				// indicator cells each layout builds.
				this.confirmButton.setEnabled(this.digitCount == 6);
				break;
			}
		}
	}

	final int getDigitCount() {
		return this.digitCount;
	}

	/**
	 * Does nothing at zero digits. Otherwise it unselects the last selected cell, found by
	 * scanning back from index digitCount - 1.
	 */
	final void removeDigit() {
		if (this.digitCount == 0) {
			return;
		}
		// Disabled cells are turned back to selected first, so the backward scan below treats them
		// as entered digits.
		restoreDigitStates();
		for (int i = -1 + this.digitCount; i >= 0; i--) {
			Button localButton = (Button) this.digitButtons.get(i);
			if (localButton.isSelected()) {
				setButtonState(localButton, 0);
				this.digitCount = (this.digitCount - 1);
				this.confirmButton.setEnabled(this.digitCount == 6);
				return;
			}
		}
	}

	// marks every disabled indicator cell as selected again
	private void restoreDigitStates() {
		for (int i = 0; i < this.digitButtons.size(); i++) {
			if (!((Button) this.digitButtons.get(i)).isEnabled()) {
				setButtonState((Button) this.digitButtons.get(i), 1);
			}
		}
	}

	/**
	 * Unselects every selected indicator cell and resets the count to zero, so the next entry
	 * starts from the leftmost cell.
	 */
	public void clear() {
		Ur.c0E3E286253A54697();
		for (int i = 0; i < this.digitButtons.size(); i++) {
			Button localButton = (Button) this.digitButtons.get(i);
			if (localButton.isSelected()) {
				setButtonState(localButton, 0);
			}
		}
		this.digitCount = 0;
	}

	public void showWithAmount(PayPassListener paramPayPassListener, float paramFloat, boolean paramBoolean) {
		this.callback = paramPayPassListener;
		show();
		// show() comes first because amountRow is only created when the layout is built on first
		// show; calling setVisibility before that would hit a null field.
		if (paramBoolean) {
			this.amountRow.setVisibility(0);
			if (this.amountText != null) {
				// The amount is passed in hundredths. For example, 1234 shows as "￥12.34". When
				// the flag is false, the whole amount row is hidden instead.
				this.amountText.setText(String.format("￥%.2f", new Object[] { Float.valueOf(paramFloat / 100.0F) }));
			}
		} else {
			this.amountRow.setVisibility(8);
		}
	}

	public void setEncryptionKey(String paramString) {
		this.encryptionKey = paramString;
	}

	/**
	 * Empty or null input returns null without calling Ur.
	 */
	public String encryptPassword(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			return null;
		}
		return Ur.h218A291B6D5EA418(paramString);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing after dismissal means a dialog shown again starts with no digits entered.
		clear();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Runs on the first show(), so amountRow, amountText and the indicator cells exist only
		// after show() has been called once. Orientation 2 is landscape and 1 is portrait; any
		// other value sets no content view, leaving those fields null.
		updateLayoutForOrientation();
	}

	private void updateLayoutForOrientation() {
		if (this.activity.getResources().getConfiguration().orientation == 2) {
			Display localDisplay2 = this.activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams localLayoutParams2 = getWindow().getAttributes();
			localLayoutParams2.width = localDisplay2.getWidth();
			// Gravity 80 anchors the landscape dialog to the bottom of the screen at full display
			// width.
			localLayoutParams2.gravity = 80;
			localLayoutParams2.height = (localDisplay2.getHeight() - DensityUtils.dip2px(this.activity, 50) - getStatusBarHeight(this.activity));
			// Must be stored before buildLandscapeLayout runs, because the keypad height there is
			// taken from dialogHeight. For example, a 1080 px display with 50dp = 100 px at
			// density 2 and a 48 px status bar gives 1080 - 100 - 48 = 932 px.
			this.dialogHeight = localLayoutParams2.height;
			getWindow().setAttributes(localLayoutParams2);
			// Runs on each layout build, ahead of the Ur.initNative calls made while the keypad
			// buttons are created.
			Ur.f57F6233905987130(StringUtils.generate(32));
			setContentView(buildLandscapeLayout());
			// Taps outside the dialog do not close it. Only the cancel listener or other code can
			// dismiss it.
			setCanceledOnTouchOutside(false);
		} else if (this.activity.getResources().getConfiguration().orientation == 1) {
			Display localDisplay1 = this.activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams localLayoutParams1 = getWindow().getAttributes();
			localLayoutParams1.width = localDisplay1.getWidth();
			getWindow().setAttributes(localLayoutParams1);
			Ur.f57F6233905987130(StringUtils.generate(32));
			setContentView(buildPortraitLayout());
			setCanceledOnTouchOutside(false);
		}
	}
}
