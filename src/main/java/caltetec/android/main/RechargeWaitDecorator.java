/*
 * Adds a title image to the alert layer at 0,0. It then registers a RechargeWaitLayoutListener on
 * that image, which moves it once its size is measured. getValue scales coordinates for the
 * listener.
 */
package caltetec.android.main;

import android.widget.ImageView;

import com.dj.empireCn.R;

import caltetec.android.view.MMO2LayOut;

class RechargeWaitDecorator implements Runnable {
    RechargeWaitDecorator(final MMO2LayOut alertLayer) {
        this.alertLayer = alertLayer;
    }

    /**
     * Scales a coordinate designed for a 320-pixel-wide screen. On a 640-wide screen, 45 becomes
     * 90.
     */
    final int getValue(int xOrY) {
        float density = (float) ViewDraw.SCREEN_WIDTH / 320F;
        return (int) ((float) xOrY * density);
    }

    public void run() {
        android.widget.AbsoluteLayout.LayoutParams params = new android.widget.AbsoluteLayout.LayoutParams(
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        final ImageView image = new ImageView(MainView.mainContext);
        image.setBackgroundDrawable(MainView.mainContext.getResources()
                .getDrawable(R.drawable.bg_32_title));
        alertLayer.addView(image, params);
        // The image's size is unknown until layout, so final placement waits for the layout
        // callback.
        image.getViewTreeObserver().addOnGlobalLayoutListener(
                new RechargeWaitLayoutListener(this, image, alertLayer));
    }

    private final MMO2LayOut alertLayer;
}
