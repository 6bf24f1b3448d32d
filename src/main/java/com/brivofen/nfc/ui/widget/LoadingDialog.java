/*
 * Modal progress dialog with a 160 dp square panel holding a spinning indicator and a message line
 * below it. The whole view is built in onCreate, which runs on first show, so showMessage shows
 * the dialog before it sets the text. Touches outside the panel do not dismiss it.
 */
package com.brivofen.nfc.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovio.common.util.DensityUtils;
import com.valnovio.common.util.DrawableFactory;

public class LoadingDialog extends ProgressDialog {
    private final Context context;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Order matters: show triggers onCreate the first time, and that creates messageView; setting
     * the text first would find the field still null.
     */
    public void showMessage(String message) {
        show();
        messageView.setText(message);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create root view.
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout dialogView = new RelativeLayout(getContext());
        int dialogSize = DensityUtils.dpToPx(getContext(), 160);
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(dialogSize, dialogSize));
        dialogView.setGravity(Gravity.CENTER);
        dialogView.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(getContext(), 2080L, 685L, DrawableFactory.THEME));

        ProgressBar progressBar = new ProgressBar(this.context);
        // A fixed id lets the message be positioned BELOW this bar; the same number is used in
        // that rule further down, and the two must match.
        progressBar.setId(16785410);
        progressBar.setIndeterminateDrawable(DrawableFactory.loadAssetDrawable(this.context, 29817L, 578L, DrawableFactory.THEME));
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).topMargin = DensityUtils.dpToPx(this.context, 20);
        ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Rotates about the view's own center (0.5 of its width and height) from 0 to 360 degrees.
        // With 1000 ms and a linear interpolator, that is one full turn per second at constant
        // speed, repeating without end.
        RotateAnimation spinAnimation = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF,
                0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        spinAnimation.setDuration(1000L);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setFillAfter(true);
        progressBar.setAnimation(spinAnimation);

        spinAnimation.start();
        dialogView.addView(progressBar);

        this.messageView = new TextView(this.context);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dpToPx(this.context, 15);
        // 5 dp left and right, and 15 dp above and below the text.
        messageParams.setMargins(DensityUtils.dpToPx(this.context, 5), margin, DensityUtils.dpToPx(this.context, 5),
                margin);
        messageParams.addRule(RelativeLayout.BELOW, 16785410);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.messageView.setLayoutParams(messageParams);
        this.messageView.setTextSize(18.0F);
        this.messageView.setTextColor(Color.WHITE);
        dialogView.addView(this.messageView);
        rootView.addView(dialogView);

        // Replaces the content view that ProgressDialog.onCreate set up with this hand-built tree.
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }
}
