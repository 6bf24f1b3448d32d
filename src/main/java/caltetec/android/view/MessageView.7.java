package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * A framed pop-up panel built entirely in code and placed with AbsoluteLayout params. The frame
 * stacks five background strips: top bar, center, divider, button strip and bottom edge.
 */
public class MessageView extends MMO2LayOut {
    /**
     * Static, so shared by all instances, and read only while a mission view is being built.
     */
    public static boolean isneedshowtips = false;
    ImageView title;
    private AbsoluteLayout.LayoutParams params = null;
    private final byte TYPE_ALREADY_GET = 0;
    private final byte TYPE_CAN_GET = 1;
    private final byte TYPE_NO_GET = 2;
    public String inputText = "";
    public String inputText2 = "";
    public EditText_MMO2 inputEditText = null;
    public EditText_MMO2 inputEditText2 = null;
    int style = 1;
    private ScrollView mScrollView = null;
    private ImageView listMore = null;
    public boolean isRight = true;
    public ImageView scrollButton = null;
    private Tab_MMO2 tabTitle = null;
    private int curTitle = 1;
    /**
     * Fixed per instance from SCREEN_WIDTH at construction, so ViewDraw.SCREEN_WIDTH must be set
     * before any MessageView is created.
     */
    final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH*38/320;
    Bitmap playerMap = null;
    GameSprite previewSprite = null;
    private boolean isGuideViewCanOnClick = false;
    private Object[] objList = null;
    private ActivityData[] mAdList = null;
    LinearLayout centerLayout = null;
    TextView message_title = null;
    TextView message_dateInfo = null;
    ImageView cancelbtn = null;
    int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH*44/320;
    private List<BorderTextView> borderTextList = null;
    ViewGroup.LayoutParams groParams = null;
    LinearLayout.LayoutParams linParams = null;
    Timer timer = new Timer();
    MessageViewOnClickListener messageViewOnClickListener;
    MessageView instance;
    StateListDrawable buttonOKbg;
    
	/**
	 * Builds the whole dialog in one pass. type picks the content: 9, 288, 289, 291 or 292 to 294.
	 * Any other type gets only the empty frame and the close button.
	 */
	public MessageView(Context context, short type, Vector<Item> itemlist,
			         byte btn_num, String title, String msg, Mission mission) {
		super(context, type);

		// Every instance takes the same fixed id.
		setId(99999);
        messageViewOnClickListener = new MessageViewOnClickListener();
		initBackground(context);
		instance = this;
		// Sizes come from a 320-wide design and are scaled as value*SCREEN_WIDTH/320, multiplying
		// first so integer division loses less. Height also scales by width, so the frame keeps
		// its aspect ratio: at 480 wide it is 420 by 522 px.
		int view_width = ViewDraw.SCREEN_WIDTH*280/320;
		int view_height = ViewDraw.SCREEN_WIDTH*348/320;
		int btn_bg_height = 0;
		int pressedEnabledStateSetRID = R.drawable.btn_1_2_new;
		int enabledStateSetRID = R.drawable.btn_1_1_new;
		Paint p = new Paint();
		// btn_num is the number of rows in the button strip. Each row is BTN_HEIGHT plus the
		// 5-unit top margin that each button in btnlinearLayout gets. Any value other than 1 or 2
		// leaves the strip at zero height, and the center panel then takes all 292 units. It
		// should match the rows actually added; for type 291 that is two only when
		// mission.targetMapID is not -1.
		switch(btn_num)
		{
		case 1:
			btn_bg_height = BTN_HEIGHT+ ViewDraw.SCREEN_WIDTH*5/320;
			break;
		case 2:
			btn_bg_height = (BTN_HEIGHT+ ViewDraw.SCREEN_WIDTH*5/320)*2;
			break;
		}
		
		LinearLayout linearLayout = new LinearLayout(context);		
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Types 9, 288 and 289 sit flush against the right screen edge; all others are centred
		// horizontally. Every later absolute position for these types repeats the same left edge,
		// SCREEN_WIDTH - view_width.
		if(type==9||type==288||type==289)
		{
			params = new AbsoluteLayout.LayoutParams(view_width,
					view_height,
					ViewDraw.SCREEN_WIDTH-view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2);
		}	
		else
		{
			params = new AbsoluteLayout.LayoutParams(view_width,
					view_height,(ViewDraw.SCREEN_WIDTH-view_width)/2, (ViewDraw.SCREEN_HEIGHT-view_height)/2);
		}        

        addView(linearLayout, params);
        
        LinearLayout topLinearLayout		= new LinearLayout(context);
        topLinearLayout.setBackgroundResource(R.drawable.bg_36);
        LinearLayout.LayoutParams linearLayoutParams	= new LinearLayout.LayoutParams(view_width, ViewDraw.SCREEN_WIDTH*34/320);
        linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(topLinearLayout, linearLayoutParams);        
        
        LinearLayout centerLinearLayout		= new LinearLayout(context);        
        centerLinearLayout.setBackgroundResource(R.drawable.ipad_bg_21);
        // The center shrinks by exactly the strip height, so the five panels always stack to
        // 34+292+11+6 = 343 of the 348 frame units, whatever btn_num is. At SCREEN_WIDTH 640 with
        // one row: BTN_HEIGHT 76, strip 86, center 584-86 = 498 px.
        LinearLayout.LayoutParams linearLayoutParams1	= new LinearLayout.LayoutParams(view_width, (ViewDraw.SCREEN_WIDTH*292/320-btn_bg_height));
        linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(centerLinearLayout, linearLayoutParams1);
        
        LinearLayout PartitionLinearLayout	= new LinearLayout(context);
        PartitionLinearLayout.setBackgroundResource(R.drawable.ipad_bg_22);
        LinearLayout.LayoutParams linearLayoutParams2	= new LinearLayout.LayoutParams(view_width, ViewDraw.SCREEN_WIDTH*11/320);
        linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(PartitionLinearLayout, linearLayoutParams2);
        
        
        LinearLayout btnbackgroundLinearLayout		= new LinearLayout(context);
        btnbackgroundLinearLayout.setBackgroundResource(R.drawable.ipad_bg_23);
        LinearLayout.LayoutParams linearLayoutParams3	= new LinearLayout.LayoutParams(view_width, btn_bg_height);
        linearLayoutParams3.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(btnbackgroundLinearLayout, linearLayoutParams3);
        
        
        LinearLayout bottomLinearLayout		= new LinearLayout(context);
        bottomLinearLayout.setBackgroundResource(R.drawable.ipad_bg_24);
        LinearLayout.LayoutParams linearLayoutParams4	= new LinearLayout.LayoutParams(view_width, ViewDraw.SCREEN_WIDTH*6/320);
        linearLayoutParams4.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(bottomLinearLayout, linearLayoutParams4);
        
		LinearLayout contentLinearLayout	= new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams5	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        linearLayoutParams5.setMargins(ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*10/320, 0);
        centerLinearLayout.addView(contentLinearLayout, linearLayoutParams5);
        
        int itemHeight = BTN_HEIGHT;
        
        LinearLayout btnlinearLayout		= new LinearLayout(context);
        btnlinearLayout.setOrientation(LinearLayout.VERTICAL);
        
		
		switch (type) {
		case 9:
		{
			ImageView topimage = new ImageView(context);
			topimage.setBackgroundResource(R.drawable.bg_19);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*245/320,
					ViewDraw.SCREEN_WIDTH*25/320,
					ViewDraw.SCREEN_WIDTH-view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(topimage, params);
	
	    	BorderTextView nowequipText = new BorderTextView(context, 3, 0, 0xFFFF00);
	    	nowequipText.setText(Common.getText(R.string.MISSION_INFO_1));
	    	nowequipText.setTextSize(Common.PAINT_TEXT_SIZE_14);
			
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*15/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(nowequipText, params);
			

			ScrollView scrollView = new ScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			LinearLayout linearLayout2 = new LinearLayout(context);
			LinearLayout.LayoutParams linearLayoutParams6	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        linearLayout.setOrientation(LinearLayout.VERTICAL);
			
			scrollView.addView(linearLayout2);	
		    TextView Missiontext = new TextView(context);
			Missiontext.setTextColor(0xFFFFFFFF);
			Missiontext.setText(msg);
			Missiontext.setTextSize(Common.PAINT_TEXT_SIZE_14);
			linearLayout2.addView(Missiontext, linearLayoutParams6);
	
			linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*15/320,ViewDraw.SCREEN_WIDTH*5/320, 10);
			contentLinearLayout.addView(scrollView, linearLayoutParams6);
			
			ImageView equipbtn = new ImageView(context);
		    StateListDrawable buttonbg = new StateListDrawable();
		    buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
		    buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
		    equipbtn.setBackgroundDrawable(buttonbg);
			// This button is handled by the shared MessageViewOnClickListener through id 4002, not
			// by an inline listener with an action code.
			equipbtn.setId(4002);
			equipbtn.setBackgroundDrawable(buttonbg);
			equipbtn.setOnClickListener(messageViewOnClickListener);
			// For these types the button is placed absolutely over the bottom of the frame rather
			// than inside the button strip. It is 276 units wide with 2 units on each side, and
			// its top is view_height - 50 units below the panel top.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
					ViewDraw.SCREEN_WIDTH*38/320,
					ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*2/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);		
	        addView(equipbtn, params);
	        
	
	    	BorderTextView Text = new BorderTextView(context, 3, 0, 0xFFFF00);
			Text.setText(AndroidText.TEXT_CLICK_CONTINUE);
			Text.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int text_width = ViewDraw.getTextWidth(AndroidText.TEXT_CLICK_CONTINUE, p);
			
			int text_height = ViewDraw.getTextHeight(AndroidText.TEXT_CLICK_CONTINUE, p);
			
			// x centres the measured text width within the panel, then shifts 5 units left. y is
			// 45 units above the panel bottom plus half the text height, scaled; text_height/2 is
			// an integer division done before scaling.
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH-view_width+(view_width-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
					(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
			addView(Text, params);
	
			break;
		}
		case 288:
		case 289:			
		{
			ImageView topimage = new ImageView(context);
			topimage.setBackgroundResource(R.drawable.bg_19);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*245/320,
					ViewDraw.SCREEN_WIDTH*25/320,
					ViewDraw.SCREEN_WIDTH-view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(topimage, params);
	
	    	BorderTextView nowequipText = new BorderTextView(context, 3, 0, 0xFFFF00);
	    	nowequipText.setText(Common.getText(R.string.GET_WEAPON));
	    	nowequipText.setTextSize(Common.PAINT_TEXT_SIZE_14);
			
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*15/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(nowequipText, params);
			
		     // Only types 288 and 289 use itemlist for the content, listing it in the content
		     // area.
		     initEquipTextView(context, contentLinearLayout, itemlist);
			
			if(type==288)
			{
				ImageView equipbtn = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
				buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
				equipbtn.setBackgroundDrawable(buttonbg);		
				equipbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every button here, the close button included, sends its action code only
						// when World.isCanGuideDoNext accepts the clicked view; otherwise the
						// click does nothing.
						if(World.isCanGuideDoNext(v, null))
		   				 notifyLayoutAction(5007);
					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
						ViewDraw.SCREEN_WIDTH*38/320,
						ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*2/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);		
				addView(equipbtn, params);
				
				BorderTextView equipText = new BorderTextView(context, 3, 0, 0xFFFF00);
				equipText.setText(Common.getText(R.string.NOW_EQUIP));
				equipText.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int text_width = ViewDraw.getTextWidth(Common.getText(R.string.NOW_EQUIP), p);
				
				int text_height = ViewDraw.getTextHeight(Common.getText(R.string.NOW_EQUIP), p);
				
				params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH-view_width+(view_width-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
						(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
				addView(equipText, params);
			}
			else if(type==289)
			{
				ImageView tobagbtn = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
				buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
				tobagbtn.setBackgroundDrawable(buttonbg);
			     tobagbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(World.isCanGuideDoNext(v, null))
			   				 notifyLayoutAction(5008);
					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
						ViewDraw.SCREEN_WIDTH*38/320,
						ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*2/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);		
				addView(tobagbtn, params);
				
				BorderTextView equipText = new BorderTextView(context, 3, 0, 0xFFFF00);
				equipText.setText(Common.getText(R.string.OPEN_BAG));
				equipText.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int text_width = ViewDraw.getTextWidth(Common.getText(R.string.OPEN_BAG), p);
				
				int text_height = ViewDraw.getTextHeight(Common.getText(R.string.OPEN_BAG), p);
				
				params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH-view_width+(view_width-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
						(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
				addView(equipText, params);
			}
			
			break;
		}
		case 291:
		{
			// Type 291 reads mission.title and mission.targetMapID, so mission must be non-null
			// here; the title parameter is not used.
			String action= mission.title;
			
			// length() counts characters, including any markup, not pixel width. A title longer
			// than 7 characters scrolls inside a 140-unit box; a shorter one is drawn static and
			// centred.
			if(action.length()>7)
			{

		        LinearLayout top = new LinearLayout(context);
		        LinearLayout.LayoutParams linearLayoutParams6;
		        top.setOrientation(LinearLayout.VERTICAL);
				ImageView bg = new ImageView(context);
				bg.setBackgroundResource(R.drawable.bg_24);
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(bg, linearLayoutParams6);
				
			    AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
				titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Common.TEXT_SIZE_16));
			 	titleTextView_s.setTextColor(0xFFFFFF00);
			 	titleTextView_s.setSingleLine();
			 	titleTextView_s.setFocusable(true);
			    
				titleTextView_s.setText(action);
				titleTextView_s.setSpeed(0.5f);
				titleTextView_s.init(ViewDraw.SCREEN_WIDTH*20/320);
				titleTextView_s.startScroll();
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*140/320,ViewDraw.SCREEN_WIDTH*35/320);
				// The -25 unit top margin pulls the scrolling text up over the 35-unit background
				// image above it in the same vertical layout, so the two overlap.
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*-25/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(titleTextView_s, linearLayoutParams6);
				
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(top, linearLayoutParams6);
				
			}
			else
			{
				Paint Action_p = new Paint();
				Button_MMO2 topView =  new Button_MMO2(context);        
			    Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			    int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				int Action_x = (ViewDraw.SCREEN_WIDTH*189/320 -Action_textWidth)/2;
				// x halves the spare width of the 189-unit title image. y adds the text height to
				// the image height before halving. At SCREEN_WIDTH 320 with text 60 by 16 px: x =
				// 64, y = 25.
				int Action_y = (ViewDraw.SCREEN_WIDTH*35/320+ Action_textHeight)/2;
				// Concatenating with " " turns the Spanned from Html.fromHtml into a String
				// through toString. Tags are removed but no styling survives, and the leading
				// space is part of the drawn text.
				topView.addViewText(Action_x, Action_y, " "+Html.fromHtml(action), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 , true);
				topView.setBackgroundResource(R.drawable.bg_24);
			    LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(topView, linearLayoutParams6);
			}

			ScrollView scrollViewMissionInfo = new ScrollView(context);
			scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
			scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
			LinearLayout linearLayout1 = new LinearLayout(context);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			scrollViewMissionInfo.addView(linearLayout1);
			LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*30/320, 10);
			
			initMissionInformation(context, linearLayout1, type, mission, itemlist, null);
			final ImageView pulltips2 = new ImageView(context);
			pulltips2.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
	        // The hint's x is measured from the screen's right edge, not the panel's. Its y is the
	        // panel top plus 292 units minus the button strip, which puts it in the lower part of
	        // the center panel.
	        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320,
	        		ViewDraw.SCREEN_WIDTH*27/320,
	        		ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*46/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*292/320-btn_bg_height);   
	        // The hint is added only if the static flag is set at construction. The touch listener
	        // still toggles its visibility either way.
	        if(isneedshowtips)
	        addView(pulltips2,params);
			// hide the scroll hint once the content has been scrolled to its end
			scrollViewMissionInfo.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The hint is updated only on ACTION_MOVE, by comparing the child's measured
					// height with the visible bottom edge (scrollY + height). Returning false
					// leaves the event to the ScrollView, so scrolling still works.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						View view = (View)((ScrollView)v).getChildAt(0);
						if ( view.getMeasuredHeight() <= v.getScrollY() + v.getHeight() ) {
							pulltips2.setVisibility(View.INVISIBLE);
						} else {
						    pulltips2.setVisibility(View.VISIBLE); 
						}
					}
					return false;
				}
			});


			contentLinearLayout.addView(scrollViewMissionInfo, linearLayoutParams6);
			
			String Action_2 = AndroidText.TEXT_BACK_TO_MISSION_NPC;
			
			Paint Action_p_2 = new Paint();
			Button_MMO2 backtoNPCbtn = new Button_MMO2(context);
			Action_p_2.setTextSize(Common.PAINT_TEXT_SIZE_16);
			Action_2 = Common.returnColorString(Action_2);
			int Action_textWidth_2 = ViewDraw.getTextWidth(Action_2, Action_p_2);
			int Action_textHeight_2 = ViewDraw.getTextHeight(Action_2, Action_p_2);
			int Action_x_2 = (ViewDraw.SCREEN_WIDTH*276/320 -Action_textWidth_2 )/2;
			// Same centring rule as the title, but over a 276-unit button that is itemHeight tall,
			// then raised 2 units. At SCREEN_WIDTH 320 with 16 px text: (38+16)/2-2 = 25.
			int Action_y_2 = (itemHeight+ Action_textHeight_2)/2-ViewDraw.SCREEN_WIDTH*2/320;
			backtoNPCbtn.addViewText(Action_x_2, Action_y_2, " "+Html.fromHtml(Action_2), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 ,true);
			backtoNPCbtn.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(World.isCanGuideDoNext(v, null))
	   				 notifyLayoutAction(5009);
				}
			});					
			// Each button gets its own StateListDrawable, because a drawable holds one state at a
			// time; a shared one would show pressed on every view using it. buttonOKbg keeps only
			// the last one made.
			buttonOKbg = new StateListDrawable();
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
			backtoNPCbtn.setBackgroundDrawable(buttonOKbg);
						
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320, itemHeight);
			lparams.setMargins(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*0/320, 0);	          
			btnlinearLayout.addView(backtoNPCbtn, lparams);
			
			String Action_3 = AndroidText.TEXT_GO_TO_MISSION_TARGET;
			
			Paint Action_p_3 = new Paint();
			// A targetMapID of -1 adds no second button, leaving a single row in the strip.
			if(mission.targetMapID!=-1)
			{
				Button_MMO2 GotoTargetbtn = new Button_MMO2(context);
				Action_p_3.setTextSize(Common.PAINT_TEXT_SIZE_16);
				Action_3 = Common.returnColorString(Action_3);
				Action_textWidth_2 = ViewDraw.getTextWidth(Action_3, Action_p_3);
				Action_textHeight_2 = ViewDraw.getTextHeight(Action_3, Action_p_3);
				Action_x_2 = (ViewDraw.SCREEN_WIDTH*276/320 -Action_textWidth_2 )/2;
				Action_y_2 = (itemHeight+ Action_textHeight_2)/2-ViewDraw.SCREEN_WIDTH*2/320;
				GotoTargetbtn.addViewText(Action_x_2, Action_y_2, " "+Html.fromHtml(Action_3), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 ,true);
				GotoTargetbtn.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						if(World.isCanGuideDoNext(v, null))
		   				 notifyLayoutAction(5010);
					}
				});					
				buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				GotoTargetbtn.setBackgroundDrawable(buttonOKbg);
							
				LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320, itemHeight);
				lparams1.setMargins(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*0/320, 0);	          
				btnlinearLayout.addView(GotoTargetbtn, lparams1);
			}
						
			btnbackgroundLinearLayout.addView(btnlinearLayout);
			
			break;
		}
		case 292:
		case 293:
		case 294:
		{
			// Types 292 to 294 take the title from the title parameter and pass msg on to
			// initMissionInformation, where type 291 passes null.
			String action = title;
			
			if(action.length()>7)
			{

		        LinearLayout top = new LinearLayout(context);
		        LinearLayout.LayoutParams linearLayoutParams6;
		        top.setOrientation(LinearLayout.VERTICAL);
				ImageView bg = new ImageView(context);
				bg.setBackgroundResource(R.drawable.bg_24);
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(bg, linearLayoutParams6);
				
			    AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
				titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Common.TEXT_SIZE_16));
			 	titleTextView_s.setTextColor(0xFFFFFF00);
			 	titleTextView_s.setSingleLine();
			 	titleTextView_s.setFocusable(true);
			    
				titleTextView_s.setText(action);
				titleTextView_s.setSpeed(0.5f);
				titleTextView_s.init(ViewDraw.SCREEN_WIDTH*20/320);
				titleTextView_s.startScroll();
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*140/320,ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*-25/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(titleTextView_s, linearLayoutParams6);
				
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(top, linearLayoutParams6);
				
			} 
			else
			{
				Paint Action_p = new Paint();
				Button_MMO2 topView =  new Button_MMO2(context);        
			    Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			    int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				int Action_x = (ViewDraw.SCREEN_WIDTH*189/320 -Action_textWidth)/2;
				int Action_y = (ViewDraw.SCREEN_WIDTH*35/320+ Action_textHeight)/2;
				topView.addViewText(Action_x, Action_y, " "+Html.fromHtml(action), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 , true);
				topView.setBackgroundResource(R.drawable.bg_24);
			    LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(topView, linearLayoutParams6);
			}
			
			ScrollView scrollViewMissionInfo = new ScrollView(context);
			scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
			scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
			LinearLayout linearLayout1 = new LinearLayout(context);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			scrollViewMissionInfo.addView(linearLayout1);
			LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*30/320, 10);
			
			initMissionInformation(context, linearLayout1, type, mission, itemlist, msg);
			final ImageView pulltips = new ImageView(context);
			pulltips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
	        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320,
	        		ViewDraw.SCREEN_WIDTH*27/320,
	        		ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*46/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*292/320-btn_bg_height);   
	        if(isneedshowtips)
	        addView(pulltips,params);
			// hide the scroll hint once the content has been scrolled to its end
			scrollViewMissionInfo.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						View view = (View)((ScrollView)v).getChildAt(0);
						if ( view.getMeasuredHeight() <= v.getScrollY() + v.getHeight() ) {
							pulltips.setVisibility(View.INVISIBLE);
						} else {
						    pulltips.setVisibility(View.VISIBLE); 
						}
					}
					return false;
				}
			});

			contentLinearLayout.addView(scrollViewMissionInfo, linearLayoutParams6);
					
			
			ImageView tranbtn = new ImageView(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
			tranbtn.setBackgroundDrawable(buttonbg);
			// The id is the same value as the action code this button sends.
			tranbtn.setId(5011);
			tranbtn.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(World.isCanGuideDoNext(v, null))
	   				 notifyLayoutAction(5011);
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
					ViewDraw.SCREEN_WIDTH*38/320,
					(ViewDraw.SCREEN_WIDTH-view_width)/2+ViewDraw.SCREEN_WIDTH*2/320,
					(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);
			addView(tranbtn, params);
			
	    	BorderTextView equipText = new BorderTextView(context, 3, 0, 0xFFFF00);
			equipText.setText(Common.getText(R.string.MISSION_TO_NPC));
			equipText.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int text_width = ViewDraw.getTextWidth(Common.getText(R.string.MISSION_TO_NPC), p);
			
			int text_height = ViewDraw.getTextHeight(Common.getText(R.string.MISSION_TO_NPC), p);
			
			// These types use the centred panel, so centring the label on the screen also centres
			// it on the panel.
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					(ViewDraw.SCREEN_WIDTH-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
					(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
			addView(equipText, params);
			
			break;
		}   
			
			
		}

		ImageView cancelbtn = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		cancelbtn.setBackgroundDrawable(buttonbg);
		cancelbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View V) {
				if(World.isCanGuideDoNext(V, null))
   				 notifyLayoutAction(2);
			}
		});
		// Both forms put the 28-unit close button in the panel's top-right corner: panel left +
		// view_width - 28 units. For the right-aligned types this reduces to SCREEN_WIDTH - 28
		// units.
		if(type==288||type==289||type==9)
		{
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH-view_width-ViewDraw.SCREEN_WIDTH*28/320+view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2);		
		}	
		else
		{
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH*28/320,
					(ViewDraw.SCREEN_WIDTH-view_width)/2-ViewDraw.SCREEN_WIDTH*28/320+view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2);		
		}			
		addView(cancelbtn, params);
	}

}
