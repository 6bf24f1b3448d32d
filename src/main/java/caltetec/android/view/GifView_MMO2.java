/*
 * Builds frame animations (AnimationDrawable) from resource ids, bitmaps or drawables, and shows
 * one as the background of a plain View. Every constructor first builds the animation through a
 * static makeAnimation overload and stores it in animDrawable, then calls setAnimationDrawable to
 * install it. That call sets the view's minimum size from the drawable and starts playback one
 * second later on the UI thread. The makeAnimation overloads are public and static, so other views
 * such as IconImageView_MMO2 reuse them without creating this view.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Android上实现GIF动画的组件
 */
public class GifView_MMO2 extends View {
	private AnimationDrawable animDrawable;


	/**
	 * 使用默认的播放时间
	 * 
	 * @param frameResIds
	 */
	public GifView_MMO2(Context cxt, int[] frameResIds) {
		super(cxt);
	      animDrawable=makeAnimation(cxt,frameResIds, null, true);
	      setAnimationDrawable(animDrawable);
		
	}
	public GifView_MMO2(Context cxt, int[] frameResIds, boolean isloop ) {
		super(cxt);
	      animDrawable=makeAnimation(cxt,frameResIds, null, isloop);
	      setAnimationDrawable(animDrawable);
		
	}

	/**
	 * 使用自定义的播放时间
	 * 
	 * @param frameResIds
	 * @param durations
	 */
	public GifView_MMO2(Context cxt, int[] frameResIds, int[] durations) {
		super(cxt);
	      animDrawable=makeAnimation(cxt,frameResIds, durations,true);
	      setAnimationDrawable(animDrawable);
	}

	
	public GifView_MMO2(Context cxt, int[] frameResIds, int[] durations, boolean isloop) {
		super(cxt);
	      animDrawable=makeAnimation(cxt,frameResIds, durations ,isloop);
	      setAnimationDrawable(animDrawable);
	}
	
	public GifView_MMO2(Context cxt, Drawable[] frameResIds, int[] durations) {
		super(cxt);
	      animDrawable=makeAnimation(cxt,frameResIds, durations,true);
	      setAnimationDrawable(animDrawable);
	}

	public GifView_MMO2(Context cxt, Drawable[] frameResIds, int[] durations, boolean isloop) {
		super(cxt);
	      animDrawable=makeAnimation(cxt,frameResIds, durations,isloop);
	      setAnimationDrawable(animDrawable);
	}

	/**
	 * 生成帧动画
	 * 
	 * @param frameResIds
	 *            : 帧的图片源的ID
	 * @param duration
	 *            : 每帧的时间，单位毫秒
	 * @return
	 */
	public static AnimationDrawable makeAnimation(Context context,
			int[] frameResIds, int[] duration,boolean isLoop) {
		AnimationDrawable anim = new AnimationDrawable();
		// A looping animation is the opposite of a one-shot one, so the flag is inverted.
		anim.setOneShot(!isLoop);
		// Null or empty input gives an animation with no frames; only the one-shot flag is set.
		if (frameResIds == null || frameResIds.length <= 0) {
			return anim;
		}
		for (int i = 0; i < frameResIds.length; i++) {

			// Frames without a matching duration play for 20 ms. For example, durations {50} with
			// three frames gives 50, 20 and 20 ms.
			int time = 20;
			if (duration != null) {
				if (i < duration.length)
					time = duration[i];
			}

			// Each resource id is loaded through the context's resources, so every id must name a
			// drawable.
			Drawable d = context.getResources().getDrawable(frameResIds[i]);
			anim.addFrame(d, time);

		}

		return anim;
	}

	
	/**
	 * 生成帧动画
	 * 
	 * @param frameResIds
	 *            : 帧的图片的Bitmap
	 * @param duration
	 *            : 每帧的时间，单位毫秒
	 * @return
	 */
	public static AnimationDrawable makeAnimation(Context context,
			Bitmap[] frameResIds, int[] duration,boolean isLoop) {
		AnimationDrawable anim = new AnimationDrawable();
		anim.setOneShot(!isLoop);
		if (frameResIds == null || frameResIds.length <= 0) {
			return anim;
		}
		for (int i = 0; i < frameResIds.length; i++) {

			int time = 20;
			if (duration != null) {
				if (i < duration.length)
					time = duration[i];
			}
			// Each bitmap is wrapped in a new BitmapDrawable so it can be added as a frame.
			BitmapDrawable d=new BitmapDrawable(frameResIds[i]);
			anim.addFrame(d, time);

		}

		return anim;
	}
	
	
	/**
	 * 生成帧动画
	 * 
	 * @param frameResIds
	 *            : 帧的图片的Drawable
	 * @param duration
	 *            : 每帧的时间，单位毫秒
	 * @return
	 */
	public static AnimationDrawable makeAnimation(Context context,
			Drawable[] frameResIds, int[] duration,boolean isLoop) {
		AnimationDrawable anim = new AnimationDrawable();
		anim.setOneShot(!isLoop);
		if (frameResIds == null || frameResIds.length <= 0) {
			return anim;
		}
		for (int i = 0; i < frameResIds.length; i++) {

			int time = 20;
			if (duration != null) {
				if (i < duration.length)
					time = duration[i];
			}
			// The given drawables are added as they are, without copying, in array order.
			anim.addFrame(frameResIds[i], time);

		}

		return anim;
	}
	
	

	/**
	 * Reads the animDrawable field rather than the argument, so the constructors assign the field
	 * before calling this.
	 */
	private void setAnimationDrawable(AnimationDrawable anim) {
		setBackgroundDrawable(animDrawable);
		// The view is made at least as large as the drawable's intrinsic size, so it does not
		// collapse to zero under wrap_content.
		setMinimumWidth(animDrawable.getIntrinsicWidth());
		setMinimumHeight(animDrawable.getIntrinsicHeight());

		// The TimerTask runs on the timer's own thread. post hands start() back to the view's UI
		// thread after the 1000 ms delay.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				GifView_MMO2.this.post(new Runnable() {
					@Override
					public void run() {
						animDrawable.start();
					}
				});
			}
		}, 1000);

	}
	
	public void startAnimation(){
		post(new Runnable() {
			@Override
			public void run() {
				// Stopping first lets start() begin again even while the animation is already
				// running.
				animDrawable.stop();
				animDrawable.start();
			}
		});
		
	}
}
