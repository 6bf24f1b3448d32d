/*
 * Builds a TabHost entirely in code and gives it a horizontally scrolling strip of text tabs. The
 * constructor gives the widget, the content frame and the host the framework ids that setup()
 * looks up, and it shrinks the content frame to 0x0 so only the strip shows. setTabs makes one
 * indicator per title through makeIndicator; makeIndicator fills textView[i] and puts a marker
 * image on the selected tab. Each tab's content is a TextView showing its index tag, made by
 * tcFactory. fullScroll queues a scroll of the strip on the view's message queue.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class Tab_MMO2 extends TabHost {
	private TabWidget tabs;
     private FrameLayout tabcontent;
     private LinearLayout.LayoutParams WWparams;//wrap content
     private LinearLayout.LayoutParams HideParams;
     private LinearLayout.LayoutParams FWParams;
     private HorizontalScrollView hScrollView;
     private LinearLayout linearLayout;
     private TabContentFactory tcFactory;
     private Context context;
     private String tabTitles[];
     /**
      * Paired index by index with tvColors in a ColorStateList: text is black when pressed,
      * focused or selected and white otherwise, with the plain enabled set placed last because the
      * first match wins.
      */
     int[][] tvStates = new int[][] {
    		 View.PRESSED_ENABLED_STATE_SET,// pressed
    		 View.ENABLED_FOCUSED_STATE_SET,// focused
    		 View.ENABLED_SELECTED_STATE_SET,// selected
    		 View.ENABLED_STATE_SET// unpressed
     };
     int[] tvColors=new int[]{Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE};
     /**
      * textView is indexed by title position; imageView holds only the marker of the selected tab.
      */
     public TextView[] textView;
     public ImageView imageView;


	public Tab_MMO2(Context context) {
		super(context);
		this.context = context;
		tabs = new TabWidget(context);
		// TabHost.setup() finds its widget and its content frame through these ids, and it needs
		// the tabhost id as well.
		tabs.setId(android.R.id.tabs);
		tabcontent = new FrameLayout(context);
		tabcontent.setId(android.R.id.tabcontent);
		
		WWparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		 // Zero width and zero height keep the tab content from taking up any space.
		 HideParams = new LinearLayout.LayoutParams(
				 0,
				 0);
		 //FillParent
		FWParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hScrollView = new HorizontalScrollView(context);
		hScrollView.setHorizontalScrollBarEnabled(false);
		hScrollView.setVerticalScrollBarEnabled(false);
		// Putting the widget inside a HorizontalScrollView lets a strip wider than the screen
		// scroll sideways.
		hScrollView.addView(tabs, WWparams);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(hScrollView, FWParams);
		linearLayout.addView(tabcontent, HideParams);

		
		this.setId(android.R.id.tabhost);
		this.addView(linearLayout, FWParams);
		// setup() runs after the children are added because it looks them up by id.
		this.setup();
		// Each tab's content is a TextView that shows its tag, which is "0", "1" and so on.
		tcFactory = new TabContentFactory() {
			public View createTabContent(String tag) {
				TextView tv = new TextView(Tab_MMO2.this.context);
				tv.setText(tag);
				return tv;
			}
		};
	}

	public void fullScroll(final int direction) {
		 // The scroll is posted to the view's message queue rather than run at once.
		 hScrollView.post(new Runnable() {
		 public void run() {
		 hScrollView.fullScroll(direction);
		 }
		 });
		 }
	public void setTabs(String[] strTitles,int selectedIndex) {
		// A null or empty array leaves the tabs unchanged.
		if (strTitles != null && strTitles.length > 0) {
			tabTitles = strTitles;
			textView = new TextView[tabTitles.length];
			for (int i = 0; i < tabTitles.length; i++) {
				TabSpec tabSpec = newTabSpec("" + i);
				tabSpec.setIndicator(makeIndicator(tabTitles[i], i,selectedIndex));
				tabSpec.setContent(tcFactory);
				
				// textView[i] exists only because makeIndicator on the line above created it. A
				// title that is not added as a tab still gets its textView entry, so the indexes
				// follow the titles and not the added tabs.
				textView[i].setId(i);
				// the VIP shop tab is not added
				if(tabTitles[i]!=AndroidText.TEXT_VIP_SHOP)
				this.addTab(tabSpec);
				
			}
			
		}
	}
	public void setImage(){
	}
	/**
	 * Each indicator is an AbsoluteLayout with a state background that holds the title text and,
	 * for the selected index only, a marker image.
	 */
	private View makeIndicator(String strTitle, int i,int selectedIndex) {
				Drawable d1=getResources().getDrawable(R.drawable.select_9_1);
				Drawable d2=getResources().getDrawable(R.drawable.select_9_2);
				
				// Pressed and plain states use select_9_1, while focused and selected states use
				// select_9_2.
				StateListDrawable bg=new StateListDrawable();
				bg.addState(View.PRESSED_ENABLED_STATE_SET,d1);
				bg.addState(View.ENABLED_FOCUSED_STATE_SET,d2);
				bg.addState(View.ENABLED_SELECTED_STATE_SET,d2);
				bg.addState(View.ENABLED_STATE_SET,d1);
				ColorStateList csList= new ColorStateList(tvStates,tvColors);
				
				AbsoluteLayout layout = new AbsoluteLayout(context);
				layout.setBackgroundDrawable(bg);
				
				String upTitle = strTitle;
				// Two spaces on each side widen the text area.
				upTitle = "  "+upTitle+"  ";
				textView[i] = new TextView(context);
				textView[i].setText(upTitle);
				textView[i].setTextColor(csList);
				textView[i].setId(i);
				textView[i].setGravity(Gravity.CENTER);
				textView[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				
				//設切的layout
				AbsoluteLayout.LayoutParams abLP =
					new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 37 / 320,
							0, 0);
				// The text height is SCREEN_WIDTH*37/320 pixels; a 480 pixel width gives 55.
				layout.addView(textView[i], abLP);
				
				//標選按
				if(i==selectedIndex){
				// The marker is a square SCREEN_WIDTH*13/320 pixels wide at the top-left corner,
				// 19 pixels for a 480 pixel width, and it overlays the text added before it.
				imageView=new ImageView(context);
				imageView.setBackgroundResource(R.drawable.e7);
				AbsoluteLayout.LayoutParams abLP1 =
					new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 13 / 320	,ViewDraw.SCREEN_WIDTH * 13 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(imageView, abLP1);
				}
				
				
				
				return layout;
	}

}
