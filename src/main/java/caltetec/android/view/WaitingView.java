/*
 * Draws a loading screen: a full background, a stage image picked from the global
 * MainView.loadingCounter progress, an orange progress bar with a sprite riding its end, a
 * percentage label, a blinking caption, and the caller's message in a TextView. The constructor
 * adds the text view and calls init, which decodes the bitmaps and creates the shared sprite.
 * logic drives the blink, drawLayout paints each frame, and clean releases the bitmaps and drops
 * the static sprite so the next init builds a new one. All positions scale a 320-wide layout by
 * SCREEN_WIDTH.
 */
package caltetec.android.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class WaitingView extends MMO2LayOut {
    TextView tempView;
    /**
     * Vertical values are also scaled by width, so the layout keeps its aspect ratio; at width 320
     * the bar is 224 px wide, starting at (48, 411).
     */
    public static final int LOADING_BAR_WIDTH = ViewDraw.SCREEN_WIDTH*224/320;
    public static final int LOADING_BAR_HEIGHT = ViewDraw.SCREEN_WIDTH*3/320;
    public static final int LOADING_START_X = ViewDraw.SCREEN_WIDTH*48/320;
    public static final int LOADING_START_Y = ViewDraw.SCREEN_WIDTH*411/320;
    private AbsoluteLayout.LayoutParams params = null;
    
    Bitmap[] bgMap = null;
    /**
     * Static, so it is shared by every instance and outlives a single view until clean resets it.
     */
    public static GameSprite loadingSprite = null;
    Bitmap loadingWord = null;
    Bitmap loadingBottom = null;
    
    int loadingMotion = 0;
    int loadingCounter = 0;
	public WaitingView(Context context, String msg,short type) {
        
        super(context,  type);
        
        // Text size unit 0 is pixels; the params place a 200x52 box at (62, 47) in 320-wide units.
        tempView = new TextView( context );
        tempView.setText(msg);
        tempView.setTextSize( 0, Common.TEXT_SIZE_14);
        tempView.setTextColor(Color.WHITE);
        params = new AbsoluteLayout.LayoutParams 
        ( ViewDraw.SCREEN_WIDTH*200/320, ViewDraw.SCREEN_WIDTH*52/320, ViewDraw.SCREEN_WIDTH*62/320,
        ViewDraw.SCREEN_WIDTH*47/320);
        addView(tempView, params);
        init(context);
	}
	
	public void init(Context context)
	{
	    ActivityManager am = (ActivityManager)MainActivity.mainActivity.getSystemService(Context.ACTIVITY_SERVICE);  
	    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
	    am.getMemoryInfo(info); 
	    // Logs available memory in whole megabytes (bytes divided by 1024*1024).
	    Common.log(String.valueOf(info.availMem / 1048576L)+"MB");
	    // Index 0 is the full background and indexes 1 to 13 are the progress stage images
	    // drawLayout picks from.
	    bgMap = new Bitmap[14];
	    bgMap[0] = ViewDraw.readBitMap(context, R.drawable.loading_bg_0);
	    bgMap[12] = ViewDraw.readBitMap(context, R.drawable.loading_bg_12);
	    bgMap[1] = ViewDraw.readBitMap(context, R.drawable.loading_bg_1);
	    bgMap[2] = ViewDraw.readBitMap(context, R.drawable.loading_bg_2);
	    bgMap[3] = ViewDraw.readBitMap(context, R.drawable.loading_bg_3);
	    bgMap[4] = ViewDraw.readBitMap(context, R.drawable.loading_bg_4);
	    bgMap[5] = ViewDraw.readBitMap(context, R.drawable.loading_bg_5);
	    bgMap[6] = ViewDraw.readBitMap(context, R.drawable.loading_bg_6);
	    bgMap[7] = ViewDraw.readBitMap(context, R.drawable.loading_bg_7);
	    bgMap[8] = ViewDraw.readBitMap(context, R.drawable.loading_bg_8);
        bgMap[9] = ViewDraw.readBitMap(context, R.drawable.loading_bg_9);
        bgMap[10] = ViewDraw.readBitMap(context, R.drawable.loading_bg_10);
        bgMap[11] = ViewDraw.readBitMap(context, R.drawable.loading_bg_11);
        bgMap[13] = ViewDraw.readBitMap(context, R.drawable.loading_bg_13);
	    loadingWord = ViewDraw.readBitMap(context, R.drawable.loading_word_1);
	    loadingBottom = ViewDraw.readBitMap(context, R.drawable.loading_bg_14);
	    setUpLoadingSprite();
	    draw11 = false;
	}
	
	public static void setUpLoadingSprite()
	{
	    // Only builds a sprite when none exists, so repeated views reuse it until clean clears it.
	    if(loadingSprite == null)
        {
    	    loadingSprite = GameSprite.createRandomSprite(false);
    	    if(loadingSprite != null)
    	    {
    	    	loadingSprite.setCurAnimation(2, -1);
    	    	loadingSprite.setRotate(true);
    	    }
        }
	}

	public void clean() {
	    // Acts only once; after the first call bgMap is null and later calls do nothing.
	    if(bgMap!=null)
	    {
    	    int len = bgMap.length;
    		for( int i = 0; i < len; ++i )
    	    {
    	        bgMap[i].recycle();
    	    }
    		tempView = null;
    		params = null;
    	    bgMap = null;
    	    loadingWord = null;
    	    loadingBottom = null;
    	    loadingSprite = null;
    	    Common.log("waitingView clean");
	    }
	}
	
	long ltime = 0;
	boolean draw11 = false;
	public void logic() {
		loadingCounter++;
		// toggles the blinking loading word every 8 ticks
		if(loadingCounter==8)
		{
		    // Flips between 0 and 1, so the caption shows for 8 ticks and hides for 8.
		    loadingMotion = 1-loadingMotion;
		    loadingCounter = 0;
		}
	}

    public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) 
    {
    	int percent = MainView.loadingCounter;
    	// Picks the stage image before clamping, e.g. 30 gives 30/12+2 = 4 and 100 gives 10; a
    	// counter below 1 shows image 1 instead.
    	int num = percent/12+2;
        canvas.drawBitmap(bgMap[0], null, 
                new Rect(0,0,   ViewDraw.SCREEN_WIDTH,   ViewDraw.SCREEN_WIDTH*480/320), mPaint);     
    	if(MainView.loadingCounter<1)
    	{
    	    canvas.drawBitmap(bgMap[1], null, 
                    new Rect(0,ViewDraw.SCREEN_WIDTH*90/320,   ViewDraw.SCREEN_WIDTH,   ViewDraw.SCREEN_WIDTH*90/320+ViewDraw.SCREEN_WIDTH), mPaint);    	    
    	}
    	else
    	{
    	    canvas.drawBitmap(bgMap[num], null, 
                    new Rect(0,ViewDraw.SCREEN_WIDTH*90/320,   ViewDraw.SCREEN_WIDTH,   ViewDraw.SCREEN_WIDTH*90/320+ViewDraw.SCREEN_WIDTH), mPaint);
    	}
    	if(percent>100)
    		percent = 100;
    	// At width 320 and 50 percent the bar is 112 px, so its right edge is 48+112 = 160.
    	int perBarWidth = LOADING_BAR_WIDTH*percent/100;
    	mPaint.setColor(ViewDraw.getARGB(0xEF5F16));
    	int perright = LOADING_START_X+perBarWidth;
    	int perbottom = LOADING_START_Y+LOADING_BAR_HEIGHT;
    	canvas.drawRect(LOADING_START_X, LOADING_START_Y, perright, perbottom, mPaint);
    	if(loadingSprite!=null)
    	{ 
    		// The sprite animates only while loading is unfinished and freezes at 100 percent,
    		// still drawn at the bar's end.
    		if(percent<100)
    		{
    			loadingSprite.action();
    		}
    		loadingSprite.draw(canvas, perright, LOADING_START_Y-2, mPaint);
    	} 
    	if(percent>=0)
    	{
    	    mPaint.setTextSize(Common.PAINT_TEXT_SIZE_10);
    	    ViewDraw.drawBorderString(canvas, 0, 0xFFFFFF, percent+"%", ViewDraw.SCREEN_WIDTH*150/320, ViewDraw.SCREEN_WIDTH*417/320, mPaint, 2);
    	}
    	if(loadingMotion==0)
    	{
    	    // Centres the caption: at width 320 it spans 119 to 201, which is 82 px wide.
    	    canvas.drawBitmap(loadingWord, null, new Rect((ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*82/320)/2, ViewDraw.SCREEN_WIDTH*425/320,  ViewDraw.SCREEN_WIDTH/2+ViewDraw.SCREEN_WIDTH*82/640, ViewDraw.SCREEN_WIDTH*448/320), null);
    	}
    	
    	// fills the area below the 480-high background on taller screens
    	if(loadingBottom!=null&&ViewDraw.SCREEN_HEIGHT>480)
            canvas.drawBitmap(loadingBottom, null, new Rect(0,ViewDraw.SCREEN_WIDTH*480/320,   ViewDraw.SCREEN_WIDTH,   ViewDraw.SCREEN_HEIGHT), null);
    	return;
    }

    public void handleKey(int keyCode, int pressingx) {
    }

    /**
     * Returns no action label; handleKey above ignores input as well.
     */
    public String getActionText() {
        return null;
    }
	
}
