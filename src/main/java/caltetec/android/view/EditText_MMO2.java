/*
 * An EditText whose insert methods all append at the end of the current content: plain strings,
 * strings wrapped in a colored font tag, or an inline drawable icon. The colored and icon inserts
 * go through Html.fromHtml, while onMeasure and onDraw simply defer to EditText.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.EditText;

import caltetec.android.main.ViewDraw;

public class EditText_MMO2 extends EditText {

	String contentText;
	
	public EditText_MMO2(Context context) {
		super(context);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void insertString(String str){
		append(str);
	}
	
	/**
	 * The resource id travels as the img src and is parsed back by the getter, which scales by
	 * screen width over 320, so a 24-pixel icon on a 480-wide screen is drawn at 36.
	 */
	public void insertIcon(int id){
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth()*ViewDraw.SCREEN_WIDTH/320, d.getIntrinsicHeight()*ViewDraw.SCREEN_WIDTH/320);
				return d;
            }
        };
		CharSequence cs = Html.fromHtml("<img src='" + id + "'/>", imageGetter, null);
		append(cs);
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * str is inserted into the HTML without escaping, so any markup it contains is parsed by
	 * Html.fromHtml.
	 */
	public void insertGreenString(String str){
		append(Html.fromHtml("<font color='green'>" + str + "</font>"));
	}
	
	public void insertRedString(String str){
		append(Html.fromHtml("<font color='red'>" + str + "</font>"));
	}
	
	public void insertBlueString(String str){
		append(Html.fromHtml("<font color='blue'>" + str + "</font>"));
	}
}
