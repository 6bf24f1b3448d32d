/*
 * One-shot layout listener that pushes the splash image down, so its top margin equals the height
 * of the linear layout, then unregisters itself.
 */
package com.dorrevik.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SdkLoadActivity activity;
    final LinearLayout layout;
    final ImageView view;

    SplashLayoutListener(SdkLoadActivity activity, LinearLayout layout, ImageView view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        int height = this.layout.getHeight();
        // The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
        layoutParams.topMargin = height;
        this.view.setLayoutParams(layoutParams);
        // Removing the listener keeps later layouts from re-running this; API 16 renamed the
        // removal method, hence the version branch.
        if (Build.VERSION.SDK_INT >= 16) {
            this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }
}
