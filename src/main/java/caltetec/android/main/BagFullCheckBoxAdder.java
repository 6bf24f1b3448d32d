package caltetec.android.main;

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
        return (int) ((float) xOrY * density);
    }

    public void run() {
        android.widget.AbsoluteLayout.LayoutParams params = new android.widget.AbsoluteLayout.LayoutParams(
                -2, -2, getValue(40), getValue(340));
        CheckBox checkBox = new CheckBox(MainView.mainContext);
        checkBox.getPaint().setFakeBoldText(true);
        // Opaque black in ARGB.
        checkBox.setTextColor(0xff000000);
        // Unit 2 is scaled pixels, so the size follows the user's font setting.
        checkBox.setTextSize(2, 14F);
        checkBox.setText("\u4E0D\u518D\u63D0\u9192");
        checkBox.setOnCheckedChangeListener(new BagFullRepeatListener());
        alertLayer.addView(checkBox, params);
    }

    private final MMO2LayOut alertLayer;
}
