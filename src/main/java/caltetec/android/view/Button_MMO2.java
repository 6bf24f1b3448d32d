/*
 * A Button that keeps an ordered list of overlay entries, each holding either text or a bitmap
 * resource, and paints them over the normal button face. addViewText and addViewBitmap append
 * entries, and removeTextAt and removeAllText edit the same list. onDraw runs super.onDraw first
 * and then walks the list by index, so overlays sit on top of the standard button and later
 * entries paint over earlier ones. The most recently added text is also kept in btn_text for
 * returnText.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import java.util.Vector;

import caltetec.android.main.ViewDraw;

public class Button_MMO2 extends Button {
	
	/**
	 * Entry type codes checked in onDraw; an entry whose type matches neither branch is kept in
	 * the list but draws nothing.
	 */
	public static final int BUTTON_ADD_TEXT_VIEW = 1;
	public static final int BUTTON_ADD_IMG_VIEW = 2;
	
	Bitmap addBitmap;
	StateListDrawable bg = new StateListDrawable();
	/**
	 * Holds ButtonAddView entries in insertion order, which is also the painting order.
	 */
	Vector addViewList = new Vector();
	
	public String btn_text;
	
	public Button_MMO2(Context context) {
		super(context);

	}
	
	public void addViewText(int x, int y, String str, int type, int _borderWidth, int _borderColor, int _textColor, int _textSize, boolean _isBorder){
		ButtonAddView addView = new ButtonAddView(x, y, str, type, _borderWidth, _borderColor, _textColor, _textSize, _isBorder);
		// Only the latest text is remembered; removing entries leaves btn_text unchanged.
		btn_text = str;
		addViewList.add(addView);
	}
	
	/**
	 * Later entries shift down by one, and an out-of-range index makes the Vector throw.
	 */
	public void removeTextAt(int i){
		addViewList.remove(i);
	}
	
	public void removeAllText(){
		addViewList.removeAllElements();
	}
	
	/**
	 * onDraw paints this entry only when resID is greater than zero.
	 */
	public void addViewBitmap(int x, int y, int resID, int type){
		ButtonAddView addView = new ButtonAddView(x, y, resID, type);
		addViewList.add(addView);
	}
	
	public String returnText(){
		return btn_text;
	}
	
	public void onDraw(Canvas canvas){	
		super.onDraw(canvas);
		if(addViewList.size()>0){
			for(int i=0; i<addViewList.size(); i++){
				ButtonAddView tempAddView = (ButtonAddView)addViewList.elementAt(i);
				if(tempAddView!=null){					
					int x = tempAddView.x;
					int y = tempAddView.y;
					String text = tempAddView.str;
					int resID = tempAddView.resID;
					int type = tempAddView.type;
					int borderWidth = tempAddView.borderWidth;
					int borderColor = tempAddView.borderColor;
					int textColor = tempAddView.textColor;
					int textSize = tempAddView.textSize;
					boolean isBorder = tempAddView.isBorder;
					
					// A fresh Paint carries each text entry's size, while the image branch uses
					// the button's own getPaint instead.
					Paint tempP = new Paint();
					tempP.setTextSize(textSize);
					if((resID>0) && (type==BUTTON_ADD_IMG_VIEW)){
						// The bitmap is decoded again on every draw pass, and the field keeps only
						// the last image drawn.
						addBitmap =		ViewDraw.CreatedecodeResource(getResources(), resID);
						canvas.drawBitmap(addBitmap, x, y, getPaint());
					}else if(type==BUTTON_ADD_TEXT_VIEW){
						if(isBorder){
							ViewDraw.drawBorderString(canvas, borderColor, textColor, text, x, y, tempP, borderWidth);
						}else{
							tempP.setAntiAlias(true);
							tempP.setColor(ViewDraw.getARGB(textColor));
				 			// Canvas.drawText treats y as the text baseline, so y = 0 puts most
				 			// glyphs above the button's top edge.
				 			canvas.drawText(text, x, y, tempP);
						}
					}
				
				}
			}
		}
	}
	
	
	/**
	 * Holds one entry's values. The image constructor leaves str null and the text settings zero
	 * or false, and the text constructor leaves resID at 0, so a text entry can never take the
	 * image branch.
	 */
	class ButtonAddView{
		int x;
		int y;
		String str;
		int resID;
		int type;
		int borderWidth;
		int borderColor;
		int textColor;
		int textSize;
		boolean isBorder;
		
		public ButtonAddView(int _x, int _y, int _resID, int _type){
			x = _x;
			y = _y;
			resID = _resID;
			type = _type;
		}
		
		public ButtonAddView(int _x, int _y, String _str, int _type, int _borderWidth, int _borderColor, int _textColor, int _textSize, boolean _isBorder){
			x = _x;
			y = _y;
			str = _str;
			type = _type;
			borderWidth = _borderWidth;
			borderColor = _borderColor;
			textColor = _textColor;
			textSize = _textSize;
			isBorder = _isBorder;
		}
	}

}
