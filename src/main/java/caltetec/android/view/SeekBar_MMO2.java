/*
 * Maps the SeekBar's fixed 0–100 progress scale to a caller's value in one of two modes, and the
 * constructor chosen fixes the mode. In normal mode the value runs from 0 to norMax. In two-sided
 * mode progress 50 is zero, the left half reaches -mmo2MaxDec and the right half reaches
 * mmo2MaxAdd. setValue turns a value into progress and progressChanged turns progress back into a
 * value. Both then pass a thumb image to setShowThumb: the middle image for zero or normal mode,
 * and the left or right image for negative or positive values.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * 自定义拖动条
 */
public class SeekBar_MMO2 extends SeekBar {
	public static final int TYPE_NORMAL = 0;// 正常模式
	public static final int TYPE_MMO2 = 1; // mmo2模式
	/** 进度条类型 */
	public int type = SeekBar_MMO2.TYPE_NORMAL; // 进度条类型 0、普通型，1、mmo2型
	/** 进度条的背景图片 */
	private Drawable backIamge = null;
	/** 普通拖动条按扭图片,或mmo2进度条的0值按扭图片 */
	private Drawable middleThumb = null;
	/** mmo2进度条的左按扭图片 */
	private Drawable leftThumb = null;
	/** mmo2进度条的右按扭图片 */
	private Drawable rightThumb = null;

	/** normal最大值 */
	private float norMax = 100;
	/** mmo2正向量程 */
	private float mmo2MaxAdd = 50;
	/** mmo2负向量程 */
	private float mmo2MaxDec = 50;
	/** 当前值，负数向左走，正数向右走 */
	private float value = 50;
	
	public SeekBar_MMO2(Context context, int _norMax) {
		super(context);
		this.type = SeekBar_MMO2.TYPE_NORMAL;
		norMax = _norMax;
		this.value = 0;
		// The progress range is 0 to 100 in both modes; only value carries the caller's range.
		this.setMax(100);
		this.setProgress(0);
		this.setPadding(10, 0, 10, 0);
	}
	public SeekBar_MMO2(Context context, int _mmo2MaxAdd, int _mmo2MaxDec) {
		super(context);
		this.type = SeekBar_MMO2.TYPE_MMO2;
		mmo2MaxAdd = _mmo2MaxAdd;
		mmo2MaxDec = _mmo2MaxDec;
		this.value = 0;
		this.setMax(100);
		this.setProgress(50);
		this.setPadding(10, 0, 10, 0);
	}
	/**
	 * 进度条应该设成背景图片的大小
	 * 
	 * @param _backIamge
	 */
	public void setBackIamge(Drawable _backIamge) {
		if (_backIamge != null) {
			backIamge = _backIamge;
			Rect oldbound = this.getProgressDrawable().getBounds();
			int width = backIamge.getIntrinsicWidth();
			int height = backIamge.getIntrinsicHeight();
			// A null image is ignored. Otherwise the image is centred on the old bounds: old
			// bounds 0..200 by 0..20 and a 180 by 30 image give left 10 and top -5.
			int left = (oldbound.left + oldbound.right - width) / 2;
			int top = (oldbound.top + oldbound.bottom - height) / 2;
			Rect newbound = new Rect(left, top, left + width, top + height);
			backIamge.setBounds(newbound);
			this.setProgressDrawable(backIamge);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					this.getPaddingLeft() + width + this.getPaddingRight(),
					this.getPaddingTop() + height + this.getPaddingBottom());
			this.setLayoutParams(params);

		}
	}
	/**
	 * 设置0值hump的图片,和作为normal时的hump的图片
	 * 
	 * @param _middleThumb
	 */
	public void setMiddleThumb(Drawable _middleThumb) {
		this.middleThumb = _middleThumb;
		this.setShowThumb(_middleThumb);
	}
	/**
	 * 左值hump的图片
	 * 
	 * @param _leftThumb
	 */
	public void setLeftThumb(Drawable _leftThumb) {
		this.leftThumb = _leftThumb;
	}
	/**
	 * 右值hump的图片
	 * 
	 * @param _rightThumb
	 */
	public void setRightThumb(Drawable _rightThumb) {
		this.rightThumb = _rightThumb;
	}
	
	private void setShowThumb(Drawable _thumb) {
		if (_thumb != null) {
			// //属性
			Rect oldbound = this.getProgressDrawable().getBounds();
			int oldboundWidth = oldbound.width();
			int oldboundHeight = oldbound.height();
			// //设置thumb的大小
			int width = _thumb.getIntrinsicWidth();
			int height = _thumb.getIntrinsicHeight();
			// The thumb's left edge sits at the progress percentage of the bar width, so progress
			// 50 on a 200-pixel bar gives 100.
			int left = (this.getProgress() * oldboundWidth) / 100;
			int top = (oldboundHeight - height) / 2;
			Rect newbound = new Rect(left, top, left + width, top + height);
			_thumb.setBounds(newbound);
			this.setThumb(_thumb);

		}
	}
	/**
	 * 动态改变拖动块的图片
	 * 
	 * @param seekBar
	 * @param progress
	 * @param fromUser
	 */
	public void progressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (type == SeekBar_MMO2.TYPE_NORMAL) {
			this.value = norMax * progress / 100;
			this.setShowThumb(middleThumb);
		} else if (type == SeekBar_MMO2.TYPE_MMO2) {
			if (progress == 50) {
				this.value = 0;
			} else if (progress < 50) {
				this.value = mmo2MaxDec * (progress - 50) / 50;
			} else if (progress > 50) {
				this.value = mmo2MaxAdd * (progress - 50) / 50;
			}
			if (value == 0) {
				this.setShowThumb(middleThumb);
			} else if (value < 0) {
				this.setShowThumb(leftThumb);
			} else if (value > 0) {
				this.setShowThumb(rightThumb);
			}
		}
	}
	
	/**
	 * 获取进度条的当前值,注意：mmo模式下负数向左走，正数向右走
	 */
	public int getValue() {
		// Math.rint rounds halves to the even neighbour, so 12.5 gives 12.
		return (int) Math.rint(value);
	}

	/**
	 * 设置进度条的当前值,注意：mmo模式下负数向左走，正数向右走
	 */
	public void setValue(int _value) {
		if (type == SeekBar_MMO2.TYPE_NORMAL) {
			// Only values above norMax are rejected.
			if(_value>norMax){
				return;}       
			this.value = _value;
			float progress = 100 * value / norMax;
			this.setProgress((int) Math.rint(progress));
			this.setShowThumb(middleThumb);
		}
		if (type == SeekBar_MMO2.TYPE_MMO2) {
			// Out-of-range values are ignored. Value -25 with mmo2MaxDec 50 maps to progress 25,
			// and value 10 with mmo2MaxAdd 50 maps to progress 60.
			if (_value < -mmo2MaxDec || _value > mmo2MaxAdd)
				return;
			this.value = _value;
			float progress = 0;
			if (value == 0) {
				progress = 50;
			} else if (value < 0) {
				progress = (mmo2MaxDec + value) * 50 / mmo2MaxDec;
			} else if (value > 0) {
				progress = 50 + 50 * value / mmo2MaxAdd;
			}
			this.setProgress((int) Math.rint(progress));
			if (value == 0) {
				this.setShowThumb(middleThumb);
			} else if (value < 0) {
				this.setShowThumb(leftThumb);
			} else if (value > 0) {
				this.setShowThumb(rightThumb);
			}
		}
	}
	/**
	 * 获取正常模式的最大值
	 */
	public int getNorMax() {
		return (int) Math.rint(norMax);
	}
	
	/**
	 * mmo2模式正向最大值
	 */
	public int getMaxAdd() {
		return (int) Math.rint(mmo2MaxAdd);
	}
	/**
	 * mmo2模式负向最大值（无符号）
	 */
	public int getMaxDec() {
		return (int) Math.rint(mmo2MaxDec);
	}
	/**
	 * 设置正常模式最大值
	 */
	public void setNorMax(int _norMax) {
		norMax = _norMax;
		// Keeps the progress and rescales value, so progress 40 with norMax 200 gives 80; the
		// thumb is not redrawn.
		this.value = this.getProgress() * norMax / 100;
	}

	/**
	 * 设置mmo2模式正向最大值
	 */
	public void setMaxAdd(int _mmo2MaxAdd) {
		mmo2MaxAdd = _mmo2MaxAdd;
		// The value changes only when it lies right of centre.
		if (this.getProgress() > 50)
			this.value = mmo2MaxAdd * (this.getProgress() - 50) / 50;
	}
	/**
	 * 设置mmo2模式负向最大值
	 */
	public void setMaxDec(int _mmo2MaxDec) {
		mmo2MaxDec = _mmo2MaxDec;
		// Only a value left of centre is rescaled, and it stays negative.
		if (this.getProgress() < 50)
			this.value = mmo2MaxDec * (this.getProgress() - 50) / 50;
	}
}
