/*
 * Ripple animation made of equal circles stacked at the layout's center. Each circle scales from
 * 1x to 4x while fading from 0.6 alpha to 0 over four seconds. With two waves, each starts when
 * the other is halfway through its cycle. The constructors build the circles and animators at
 * once, except in the layout editor; start reveals the initially invisible circles and plays all
 * animators together, and stop ends them. The circles draw themselves with this view's shared
 * paint and radiusOffset fields.
 */
package com.brivofen.nfc.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.valnovio.common.util.DensityUtils;

import java.util.ArrayList;

public class WaterWaveView extends RelativeLayout {
    private RelativeLayout.LayoutParams waveLayoutParams;
    private int waveColor = 0xFFFA6C2E;
    /**
     * Package-visible: WaveCircleView subtracts it from its drawn radius. It is 0 after init,
     * because initPaint resets it.
     */
    float radiusOffset = 0;
    private float baseRadius = 108;
    /**
     * Guards start and stop so that repeated calls neither restart the set nor end it twice.
     */
    private boolean running = false;
    /**
     * Shared fill paint read by every WaveCircleView in onDraw; initPaint replaces it.
     */
    Paint paint = new Paint();

    private int duration;
    private int waveCount;
    private float maxScale;
    private int delayStep;
    /**
     * Three animators per wave (scaleX, scaleY and alpha), so two waves give six; setup checks
     * whether it is empty to tell whether the waves exist yet.
     */
    private ArrayList<Animator> animators;

    private AnimatorSet animatorSet = new AnimatorSet();

    public WaterWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.animators = new ArrayList<Animator>();
        // In the layout editor nothing is built, and the field defaults stay in place.
        if (!isInEditMode()) {
            waveColor = 0xFFFA6C2E;
            radiusOffset = 1;
            // These assignments run after the field initializers and replace them, so baseRadius
            // becomes a dp-based pixel value instead of 108.
            baseRadius = DensityUtils.dpToPx(getContext(), 50);
            duration = 4000;
            waveCount = 2;
            maxScale = 4.0f;
            // Order matters: initLayoutParams uses baseRadius and radiusOffset, and createWaves
            // needs both the paint and the layout params.
            initPaint();
            initLayoutParams();
            createWaves();
        }
    }

    /**
     * Scales the whole circle view, not its drawn radius, so a scale of 1.0 to 4.0 grows the
     * ripple to four times its base diameter. The default pivot is the view's center, which keeps
     * the circles concentric.
     */
    private void animateWave(WaveCircleView waveCircleView, int index) {
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(waveCircleView, "scaleX", 1.0f, maxScale);
        scaleAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
        // Wave 0 starts at once and wave 1 after delayStep; each repeats forever.
        scaleAnimatorX.setStartDelay(delayStep * index);
        scaleAnimatorX.setDuration(duration);
        this.animators.add(scaleAnimatorX);

        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(waveCircleView, "scaleY", 1.0f, maxScale);
        scaleAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimatorY.setStartDelay(delayStep * index);
        scaleAnimatorY.setDuration(duration);
        this.animators.add(scaleAnimatorY);

        // Fades from 0.6 to fully transparent over the same duration as the scale, so each wave
        // vanishes just as it reaches full size.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(waveCircleView, "alpha", 0.6f, 0.0f);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(delayStep * index);
        this.animators.add(alphaAnimator);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        radiusOffset = 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
    }

    private void initLayoutParams() {
        // With radiusOffset at 0, a baseRadius of 100 px gives a 200 px square for each circle.
        int widthAndHeight = (int) ((baseRadius + radiusOffset) * 2);
        // This single LayoutParams object is shared by every circle added in createWaves.
        waveLayoutParams = new LayoutParams(widthAndHeight, widthAndHeight);
        // Every circle is centered on the same point.
        waveLayoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    private void computeDelayStep() {
        // 4000 ms over 2 waves gives 2000 ms, spacing the waves evenly across one cycle; waveCount
        // has to be nonzero here.
        delayStep = this.duration / waveCount;
    }

    private void createWaves() {
        computeDelayStep();
        configureAnimatorSet();

        for (int i = 0; i < waveCount; i++) {
            WaveCircleView circleView = new WaveCircleView(this, getContext());
            addView(circleView, this.waveLayoutParams);
            animateWave(circleView, i);
        }

        // playTogether launches all animators at once; the per-wave start delays then produce the
        // stagger.
        this.animatorSet.playTogether(this.animators);
    }

    private void configureAnimatorSet() {
        // An AnimatorSet pushes its duration and interpolator onto every child animator, so each
        // wave eases in and out over 4000 ms.
        this.animatorSet.setDuration(this.duration);
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Needed because each WaveCircleView starts INVISIBLE; start calls this before playing the
     * set.
     */
    private void showWaves() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof WaveCircleView) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the circles and their animators where init did not (in the layout editor); called
     * before start.
     */
    public void setup() {
        if (this.animators.isEmpty()) {
            createWaves();
        }
    }

    public void start() {
        if (!isRunning()) {
            showWaves();
            animatorSet.start();
            running = true;
        }
    }

    public void stop() {
        if (isRunning()) {
            // end stops every animator; the circles' visibility is left as it is.
            animatorSet.end();
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }
}
