/*
 * Confirmation dialog that builds its own view tree in code: a message above a row of up to two
 * equal-width buttons. The constructor only stores the texts, listeners and cancel flag. onCreate,
 * which runs on first show, builds the views through buildLayout and then applies the stored
 * values to them. Button clicks reach the caller's DialogInterface listeners through
 * PositiveClickListener and NegativeClickListener, which read the package-visible listener fields.
 */
package com.brivofen.nfc.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovio.common.util.DensityUtils;
import com.valnovio.common.util.DrawableFactory;

public final class CustomAlertDialog extends AlertDialog {
    private final Context context;
    private TextView messageView;
    private String message;
    private String negativeText;
    /**
     * Package-visible so NegativeClickListener can call it; that class invokes it with which set
     * to 0.
     */
    DialogInterface.OnClickListener negativeListener;
    private String positiveText;
    /**
     * Read by PositiveClickListener, which passes 1 as the which argument rather than a
     * DialogInterface.BUTTON_ constant.
     */
    DialogInterface.OnClickListener positiveListener;
    /**
     * Applied in onCreate through setCancelable; it only governs back-key cancelling, because
     * touches outside are always ignored.
     */
    private boolean cancelable;

    /**
     * Both buttons are created in buildLayout and stay null until onCreate has run.
     */
    private Button positiveButton;
    private Button negativeButton;

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public CustomAlertDialog(Context context,String message,String confirmText,String cancelText,
                             DialogInterface.OnClickListener confirmListener
                             , DialogInterface.OnClickListener cancelListener,boolean cancelable) {
        super(context);
        this.context = context;
        this.message = message;
        this.negativeText = cancelText;
        this.negativeListener = cancelListener;
        this.positiveText = confirmText;
        this.positiveListener = confirmListener;
        this.cancelable = cancelable;
    }

    /**
     * Builds the root, then the content box, then the message and button row, and keeps the
     * message view and both buttons in fields for onCreate to configure. Sizes go through
     * DensityUtils.dpToPx, so 330 by 181 is the content box minimum in dp, not in pixels.
     */
    private View buildLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setLayoutParams(params);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setMinimumWidth(DensityUtils.dpToPx(context, 330));
        contentLayout.setMinimumHeight(DensityUtils.dpToPx(context, 181));
        contentLayout.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(context, 65710L, 293L, DrawableFactory.THEME));
        contentLayout.setLayoutParams(contentParams);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dpToPx(context, 20);
        messageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // A zero bottom margin lets the button row's 7 dp top margin set the gap below the
        // message.
        messageParams.setMargins(margin, margin, margin, 0);

        messageView.setLayoutParams(messageParams);
        messageView.setMinimumHeight(DensityUtils.dpToPx(context, 84));
        messageView.setTextSize(18.0f);
        messageView.setTextColor(Color.argb(255, 51, 51, 51));
        contentLayout.addView(messageView);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(DensityUtils.dpToPx(context, 20), DensityUtils.dpToPx(context, 7), DensityUtils.dpToPx(context, 20), DensityUtils.dpToPx(context, 20));

        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        buttonLayout.setLayoutParams(buttonLayoutParams);

        int buttonMargin = DensityUtils.dpToPx(context, 20);
        negativeButton = new Button(context);

        // Width 0 with weight 1 on both buttons splits the row equally; when the negative button
        // is GONE, the positive one takes the whole width.
        LinearLayout.LayoutParams negativeButtonParams = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0F);
        negativeButtonParams.weight = 1.0F;
        negativeButtonParams.gravity = Gravity.CENTER;
        // This 20 dp right margin is the only gap between the two buttons.
        negativeButtonParams.setMargins(0, 0, buttonMargin, 0);

        negativeButton.setLayoutParams(negativeButtonParams);
        negativeButton.setTextColor(Color.argb(255, 85, 85, 85));
        negativeButton.setTextSize(18.0f);
        negativeButton.setMinimumHeight(DensityUtils.dpToPx(context, 50));
        // Placeholder text; onCreate either replaces it or hides the button.
        negativeButton.setText("");
        negativeButton.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(context, 986L, 394L, DrawableFactory.THEME));
        buttonLayout.addView(negativeButton);

        positiveButton = new Button(context);

        LinearLayout.LayoutParams positiveButtonParams = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0F);
        positiveButtonParams.weight = 1.0F;
        positiveButtonParams.gravity = Gravity.CENTER;
        positiveButtonParams.setMargins(0, 0, 0, 0);

        positiveButton.setLayoutParams(positiveButtonParams);
        positiveButton.setTextColor(Color.argb(255, 255, 255, 255));
        positiveButton.setTextSize(18.0f);
        positiveButton.setMinimumHeight(DensityUtils.dpToPx(context, 50));
        // Default label and a cancel-only click action, kept when positiveText is empty; onCreate
        // replaces both otherwise.
        positiveButton.setText("确定");
        positiveButton.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(context, 1725L, 351L, DrawableFactory.THEME));
        positiveButton.setOnClickListener(new CancelDialogListener(this));
        buttonLayout.addView(positiveButton);

        contentLayout.addView(buttonLayout);

        rootLayout.addView(contentLayout);
        return rootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches never dismiss the dialog, whatever the cancelable flag says.
        setCanceledOnTouchOutside(false);
        // setContentView replaces AlertDialog's standard layout with the hand-built tree; it has
        // to come before the lines below, which use the fields that buildLayout fills.
        setContentView(buildLayout());

        setCancelable(cancelable);

        // setMessage writes into messageView, which exists only after buildLayout; that is why the
        // constructor stores the text and it is applied here.
        setMessage(message);

        // With empty or null positiveText, the button keeps the default label and the cancel
        // action set in buildLayout.
        if(!TextUtils.isEmpty(positiveText)){
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new PositiveClickListener(this));
        }

        // With empty or null negativeText, the button is GONE rather than INVISIBLE, so it leaves
        // no space in the row.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeClickListener(this));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Targets the custom text view instead of AlertDialog's own message area.
     */
    @Override
    public void setMessage(CharSequence text) {
        messageView.setText(text);
    }

}
