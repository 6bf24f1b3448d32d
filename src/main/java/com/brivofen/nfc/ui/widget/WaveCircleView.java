/*
 * One ripple circle: it fills the largest circle that fits its bounds, shrunk by the owner's
 * radiusOffset, using the owner's shared paint. It starts invisible until WaterWaveView shows it.
 */
package com.brivofen.nfc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class WaveCircleView extends View {
    final WaterWaveView waveView;

    public WaveCircleView(WaterWaveView waveView, Context context) {
        super(context);
        this.waveView = waveView;
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int minVal = Math.min(getWidth(), getHeight()) / 2;
        canvas.drawCircle(minVal, minVal, minVal - this.waveView.radiusOffset, this.waveView.paint);
    }
}
