/*
 * Builds a bold black check box and places it on the given alert layer, at a position scaled from
 * a 320-pixel-wide design. Checking or unchecking it hands the change to BagFullRepeatListener,
 * which stores the player's repeat flag.
 */
package caltetec.android.main;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;

import caltetec.android.view.MMO2LayOut;

class BagFullCheckBoxAdder implements Runnable {
    BagFullCheckBoxAdder(final MMO2LayOut alertLayer) {
        this.alertLayer = alertLayer;
    }

    /**
     * Same 320 px baseline scaling as RechargeWaitDecorator.getValue. At width 640, getValue(340) gives 680.
     */
    private int getValue(int xOrY) {
        float density = (float) ViewDraw.SCREEN_WIDTH / 320F;
        // The cast truncates toward zero: at width 480, getValue(40) gives 60.
        return (int) ((float) xOrY * density);
    }

    public void run() {
        // x is getValue(40) and y is getValue(340); the size wraps the content.
        android.widget.AbsoluteLayout.LayoutParams params = new android.widget.AbsoluteLayout.LayoutParams(
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                android.widget.AbsoluteLayout.LayoutParams.WRAP_CONTENT, getValue(40), getValue(340));
        CheckBox checkBox = new CheckBox(MainView.mainContext);
        checkBox.getPaint().setFakeBoldText(true);
        checkBox.setTextColor(Color.BLACK);
        // Scaled pixels, so the size follows the user's font setting.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        checkBox.setText("\u4E0D\u518D\u63D0\u9192");
        // The listener runs only on changes, so adding the box unchecked leaves the flag as it is.
        checkBox.setOnCheckedChangeListener(new BagFullRepeatListener());
        alertLayer.addView(checkBox, params);
    }

    private final MMO2LayOut alertLayer;
}
