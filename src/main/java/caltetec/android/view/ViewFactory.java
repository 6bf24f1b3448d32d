/*
 * Builds two popup overlays for the game screen in code. Fixed positions are laid out for a
 * 320-pixel-wide screen and scaled to the real width by translatePosition or by the matching local
 * helper. showAdvanceDialog takes an alert layer from MainView and later adds a close icon to it;
 * clicking the icon plays a sound, sends layout action 2 to the layer and passes the layer to the
 * caller's ViewCallback. The two HOM helpers only choose the message. showBatchUse adds a panel to
 * a container and fills it in on the first global layout, through a ConstumLayoutListener, so the
 * panel's measured size is known before its children are placed.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.empireCn.R;
import com.perception.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class ViewFactory
{
	
	public static class ConstumLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		View view;
		boolean isfirst = true;
		public ConstumLayoutListener(View view)
		{
			this.view = view;
		}
		@Override
		public void onGlobalLayout()
		{
			if (isfirst)
			{
				toDo(view);
				isfirst =false;
			}
		}
		public  void toDo(View view)
		{
				
		}
	}
	
	/**
	 * Callback with untyped arguments: the dialog's close icon passes the alert layer, and the
	 * batch panel's confirm button passes the count EditText.
	 */
	public static interface ViewCallback
	{
		public void viewCall(Object... object);
	}
	
	/**
	 * Shows the advance dialog with the first-use question and always hides the keyboard first.
	 */
	public static void checkUseHomDialog(final ViewCallback callBack)
	{	
		final Context context = MainActivity.mainView.getContext();
		showAdvanceDialog(context.getResources().getString(R.string.FIRST_USE_HOM_ASK), true, callBack);
	}
	
	
	public static void showBuyHomDialog(final boolean need2hideKeyBoard, final ViewCallback callBack)
	{
		final Context context = MainActivity.mainView.getContext();
		showAdvanceDialog(context.getResources().getString(R.string.NO_HOM_ASK), need2hideKeyBoard,callBack);
	}
	
	/**
	 * The alert layer is created at once on the calling thread, but the close icon is added later
	 * by a Runnable on MainView.addHandler. Callers therefore get the layer before its close
	 * button exists. The layer must really be a MessageView, because run casts it to one.
	 */
	public static void showAdvanceDialog(final String msgContent, final boolean need2hideKeyBoard,final ViewCallback callBack)
	{
		final Context context = MainActivity.mainView.getContext();
		final MMO2LayOut alertLayer = MainView.alertLayer("", msgContent, false);
		MainView.addHandler.post(new Runnable()
		{
			/**
			 * 按屏幕宽度把基于320宽的坐标换算过来
			 */
			private int getValue(int xOrY)
			{
				// With a 640-pixel-wide screen the factor is 2, so the close icon's offsets of 50
				// and 40 place it 100 pixels in from the right edge and 80 pixels from the top.
				float density = ViewDraw.SCREEN_WIDTH/320;
				return (int) (xOrY * density);
			}
			
			@Override
			public void run()
			{
				if (need2hideKeyBoard)
					Common.hideKeyboard();
				
				ImageView closeImage = new ImageView(context);
				StateListDrawable closebg = new StateListDrawable();
				// The pressed state is added before the plain enabled state because
				// StateListDrawable uses the first entry that matches. The enabled set also
				// matches while pressed, so in the reverse order the pressed image would never
				// show.
				closebg.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.bg_36_2));
				closebg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_bg_36_1));
				closeImage.setBackgroundDrawable(closebg);
				AbsoluteLayout.LayoutParams lyp = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewDraw.SCREEN_WIDTH - getValue(50),getValue(40));           
				alertLayer.addView(closeImage, lyp);
				final MessageView msg = (MessageView) alertLayer;
				closeImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Common.play(1,0);
						// Action 2 is sent to the layer before the callback runs, so the callback
						// gets a layer that has already been notified.
						msg.notifyLayoutAction(2);
						if (callBack != null)
							callBack.viewCall(msg);
					}
				});
			}
		});
	}

	
	/**
	 * Adds the panel to contain at once but leaves it empty; its children and final position are
	 * set in the first global layout callback.
	 */
	public static void showBatchUse(final Context context,final ViewGroup contain,final String itemName,final int allCount,final int canUseCount,final ViewCallback viewCallback)
	{
		final RelativeLayout content = new RelativeLayout(contain.getContext());
		content.setBackgroundResource(R.drawable.batch_use_but_0);
		contain.addView(content);
		ViewTreeObserver ob = content.getViewTreeObserver();
		ob.addOnGlobalLayoutListener(new ConstumLayoutListener(content)
		{
			@Override
			public void toDo(View view)
			{
				// Unregistering first stops later layout passes, including those caused by the
				// views added below, from reaching this listener again.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ViewGroup vg = (ViewGroup) view;
				int screenWidth = ViewDraw.SCREEN_WIDTH;
				short screenHeight = ViewDraw.SCREEN_HEIGHT;
				int width = vg.getMeasuredWidth();
				int height = vg.getMeasuredHeight();
				int x = (screenWidth - width) / 2;
				// Centres the panel horizontally from its measured size: on a 640-pixel screen a
				// 400-wide panel gets x 120, and y is translatePosition(100), which is 200.
				AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(width, height, x, translatePosition(100));
				vg.setLayoutParams(p);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - translatePosition(30),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView tv = new TextView(view.getContext());
				// In the resource text, #1 becomes allCount and #3 becomes itemName, each wrapped
				// in a yellow font tag, and #2 becomes a line break; Html.fromHtml then renders
				// the markup.
				tv.setText(Html.fromHtml(((context.getResources().getString(R.string.ALL_CAN_USE)).replace("#1",
						"<font color=\"#ffdf09\">" + allCount + "</font>")).replace("#2", "<br>").replace("#3",
						"<font color=\"#ffdf09\">" + itemName + "</font>")));
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.setMargins(translatePosition(15), translatePosition(50), 0, 0);
				vg.addView(tv, params);
				
				Button btn_reduce = new Button(view.getContext());
				StateListDrawable btn_reduce_bg = new StateListDrawable();
				btn_reduce_bg.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_6));
				btn_reduce_bg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_5));
				btn_reduce.setBackgroundDrawable(btn_reduce_bg);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(translatePosition(55),
						translatePosition(40));
				params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params1.setMargins(translatePosition(50), translatePosition(130), 0, 0);
				vg.addView(btn_reduce, params1);
				
				Button btn_add = new Button(view.getContext());
				StateListDrawable btn_add_bg = new StateListDrawable();
				btn_add_bg.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_4));
				btn_add_bg.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_3));
				btn_add.setBackgroundDrawable(btn_add_bg);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(translatePosition(55),
						translatePosition(40));
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params2.setMargins(0, translatePosition(130), translatePosition(50), 0);
				vg.addView(btn_add, params2);
				
				// Starts at canUseCount. The watcher is attached only after this, so the starting
				// value is neither clamped nor stripped.
				final EditText countText = new EditText(view.getContext());
				countText.setText(canUseCount + "");
				countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				countText.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Digits only and at most two characters, so the parsed value lies in 0..99 and
				// Integer.parseInt cannot overflow.
				countText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
				countText.addTextChangedListener(new TextWatcher()
				{
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
						
					}
					
					@Override
					public void afterTextChanged(Editable s)
					{
						// Deleting inside afterTextChanged re-enters this watcher, so each leading
						// zero is removed by a nested call; a lone 0 becomes an empty field.
						if(s.toString().startsWith("0")){
							s.delete(0, 1);
						}
						if (!s.toString().trim().equals(""))
						{
							// Values at or above canUseCount are replaced by canUseCount: with
							// canUseCount 15, typing 40 shows 15. The watcher is detached around
							// setText so that the rewrite does not call this method again.
							if(Integer.parseInt(s.toString().trim()) >= canUseCount){
								countText.removeTextChangedListener(this);
								countText.setText(canUseCount + "");
								countText.addTextChangedListener(this);
							}
							// setText may have replaced the text, so take the length from the current one
							countText.setSelection(countText.getText().toString().trim().length());
						}
					}
				});
				countText.setGravity(Gravity.CENTER);
				countText.setTextColor(Color.WHITE);
				countText.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(translatePosition(70),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params3.setMargins(translatePosition(120), translatePosition(128), 0, 0);
				vg.addView(countText, params3);
				
				TextView tipText = new TextView(view.getContext());
				tipText.setText("一次最多使用15个");
				tipText.setTextColor(Color.WHITE);
				tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tipText.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params4.setMargins(0, translatePosition(165), 0, 0);
				vg.addView(tipText, params4);
				
				Button btnLeft = new Button(view.getContext());
				btnLeft.setText("返回");
				btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				final StateListDrawable btnLeftBG = new StateListDrawable();
				btnLeftBG.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_2));
				btnLeftBG.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_1));
				btnLeft.setBackgroundDrawable(btnLeftBG);
				btnLeft.setGravity(Gravity.CENTER);
				btnLeft.setTextColor(Color.parseColor("#ffdf09"));
				RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, translatePosition(50));
				params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params5.setMargins(translatePosition(40), 0, 0, translatePosition(10));
				btnLeft.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Common.play(1,0);
						// v's parent is the panel and the panel's parent is contain, so this
						// removes the whole panel without calling the callback.
						ViewGroup vgg = (ViewGroup) v.getParent().getParent();
						vgg.removeView((View) v.getParent());
					}
				});
				vg.addView(btnLeft, params5);
				
				Button btnRight = new Button(view.getContext());
				btnRight.setText("确定");
				btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				final StateListDrawable btnRightBG = new StateListDrawable();
				btnRightBG.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_2));
				btnRightBG.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(
						R.drawable.batch_use_but_1));
				btnRight.setBackgroundDrawable(btnRightBG);
				btnRight.setGravity(Gravity.CENTER);
				btnRight.setTextColor(Color.parseColor("#ffdf09"));
				RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, translatePosition(50));
				params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params6.setMargins(0, 0, translatePosition(40), translatePosition(10));
				vg.addView(btnRight, params6);
				btnRight.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Common.play(1,0);
						if(viewCallback != null){
							// Passes the EditText itself, not a number, so the caller must read
							// and parse the text, which may be empty.
							viewCallback.viewCall(countText);
						}
					}
				});
				
				btn_reduce.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Common.play(1,0);
						int i = 0;
						// An empty field counts as 0.
						if (countText.getText() != null && !countText.getText().toString().equals(""))
						{
							i = Integer.parseInt(countText.getText().toString().trim());
						}
						// Steps down by 10 with a floor of 0: 25 gives 15, and 7 gives 0. Setting
						// 0 goes through the watcher, which strips the zero and leaves the field
						// empty.
						i = (i - 10) < 0 ? 0 : (i - 10);
						countText.setText(i + "");
					}
				});
				
				btn_add.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Common.play(1,0);
						int i = 0;
						if (countText.getText() != null && !countText.getText().toString().equals(""))
						{
							i = Integer.parseInt(countText.getText().toString().trim());
						}
						// Steps up by 10 and stops at canUseCount: with 15 available, 3 gives 13
						// and 8 gives 15.
						i = (i + 10) >= canUseCount ? (canUseCount) : (i + 10)  ;
						countText.setText(i + "");
					}
				});
			}
		});
	}
	
	/**
	 * Uses the same scaling as the dialog's helper, with a factor of SCREEN_WIDTH/320: on a
	 * 640-wide screen, translatePosition(55) returns 110.
	 */
	public static int translatePosition(int xOrY)
	{
		float density = ViewDraw.SCREEN_WIDTH / 320;
		return (int) (xOrY * density);
	}
	
}
