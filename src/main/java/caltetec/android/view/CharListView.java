/*
 * Builds and runs the server-line list and character-selection screen: a scrollable list of region
 * headers that expand into a grid of lines with load icons, above a canvas-drawn ring of four
 * character slots. Region names come from Common.REGION_NAME, and each region's ServerInfo array
 * is stored in lineList through setLineList. unfoldIndex and the 1-based selectLine pick the
 * region and line, and initServerList and initLine rebuild the list views from them. drawLayout
 * paints the ring from arcDegree plus arcDegreeChange, which logic() decays each frame, and
 * registers tap regions that handlePointerKey resolves on release. Choosing a line or entering the
 * game writes Common.serverID and the matching server address into shared static state before the
 * action goes on through notifyLayoutAction or a message to MainView.addHandler.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ServerInfo;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 服务器列表和选择角色页面
 */
public class CharListView extends MMO2LayOut {

	/**
	 * Shared layout params, reassigned before each addView and also reused by initServerList,
	 * initLine and addDownloadEmpireViewForCN, so a value set here only holds until the next
	 * assignment.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	
	/**
	 * Scrolling container at (X, Y) that holds the AbsoluteLayout built by initServerList; it is
	 * shortened while the download tip is shown.
	 */
	ScrollView serverListView;
	/**
	 * 返回ImageButton
	 */
	Button_MMO2 btnBack;
	
	/**
	 * TIP转发ImageButton
	 */
	Button_MMO2 btnHelp;
	/**
	 * 刷新ImageButton
	 */
	Button_MMO2 btnRefresh;
	/**
	 * 按钮背景状态
	 */
	StateListDrawable buttonbg;
	/** 选择角色列表的背景图*/
	Bitmap background = null;
	/** 玩家脚底阴影位图*/
	Bitmap roleBottomImg = null;
	/**
	 * Slot shadows chosen by angle in drawLayout: roleShadowImg1 for angles 135 through 225, and
	 * roleShadowImg for the other nonzero angles.
	 */
	Bitmap roleShadowImg = null;
	Bitmap roleShadowImg1 = null;
	/**无角色提示图*/
	Bitmap nullRole = null;
	/**角色位置提示图*/
	Bitmap arrowhead = null;
	
	/**
	 * Unpressed button images; the current images below are reset to these when a press ends.
	 */
	Bitmap leftImgBase = null;
	Bitmap rightImgBase = null;
	Bitmap deleteImgBase = null;
	Bitmap okImgBase = null;
	
	
	/**
	 * Pressed button images, swapped in by handlePointerKey on action 1.
	 */
	Bitmap leftImgPointer = null;
	Bitmap rightImgPointer = null;
	Bitmap deleteImgPointer = null;
	Bitmap okImgPointer = null;
	
	/**
	 * Images that drawLayout actually draws; each one points at either its base or its pointer
	 * bitmap, and all start at the base.
	 */
	Bitmap leftBtn = null;
	Bitmap rightBtn = null;
	Bitmap deleteBtn = null;
	Bitmap okBtn = null;

	
	/** 当前打开式的那个线路列表 */
	public int unfoldIndex = -1;
	/** 当前选中的线路的索引*/
	public int selectLine= -1;
	/** 显示选择人物界面*/
	boolean ShowCharList = false;
	/**每人物动画偏移量*/
	int pieArcDegree = 90;
	/**人物偏移量数组 0当前人物 */
	int[] roundsArcDegree = {
		0 ,1*pieArcDegree, 2*pieArcDegree, 3*pieArcDegree
	};
	
	/**
	 * Pending rotation offset in degrees, added to arcDegree when drawing. A turn sets it to plus
	 * or minus 90 while shifting arcDegree the opposite way, and logic() shrinks it back to 0 to
	 * animate the turn.
	 */
	int arcDegreeChange;
	/**
	 * Resting rotation of the ring in degrees. The turn handlers bring it back into range only
	 * when it goes below 0, and drawLayout normalises the sum modulo 360.
	 */
	int arcDegree;
	/**
	 * Horizontal and vertical radii of the elliptical ring, in 320-wide design units.
	 */
	int roundX = 110;	int roundY = 38;
	/**
	 * Ring centre in design units: 110 + 51 = 161 across and 38 + 130 = 168 down, scaled by
	 * SCREEN_WIDTH / 320 when drawn.
	 */
	int roundCenterX = roundX + 51;
	int roundCenterY = roundY + 130;
	
	/**
	 * Used only to measure text widths and heights for centring labels; drawLayout's own text goes
	 * through its mPaint parameter.
	 */
	Paint p = new Paint();
	
	/**服务器的大标题数组*/
	String[] serverList;
	/**
	 * Number of region headers, taken from serverList.length in init. It stays 0 when no region
	 * names are available, so initServerList adds no headers and setLineList rejects every index.
	 */
	int severNum;
	
	/**服务器的线路数组*/
	ServerInfo[][] lineList;
	/**第二级菜单线路数组长度*/
	int lineNum;
	/**
	 * Grid rows for the unfolded region, computed by getLineRowNum from lineNum.
	 */
	int lineRowNum;
	/**
	 * Line icons of the unfolded region, indexed from 0; rebuilt by each initLine call and passed
	 * to Common.setOnlySelect to mark the chosen line.
	 */
	ImageView[] lineIgv;
	
	/**二级菜单线路列表的附加高度*/
	public int unfold_Add_heigh;
	
	/** 服务器列表滚动区域的位置和宽度*/
	public static final int X = ViewDraw.SCREEN_WIDTH * 3 / 320;
	/**
	 * Top of the scroll area and of the bottom panel image; with SCREEN_WIDTH 480 it is 480 * 283
	 * / 320 = 424.
	 */
	public static final int Y = ViewDraw.SCREEN_WIDTH * 283 / 320;
	public static final int WIDTH = ViewDraw.SCREEN_WIDTH * 314 / 320;
	
	//*******************************
	
	public static final int LINE_COL_NUM = 3;
	/**
	 * Left margin of the line grid in pixels; with SCREEN_WIDTH 480 it is 15, which gives a
	 * LINE_COL_WIDTH of (471 - 30) / 3 = 147.
	 */
	public static final int LINE_STARTX = ViewDraw.SCREEN_WIDTH * 10 / 320;
	/**
	 * Pixel width of each of the three grid columns, spread across the scroll area minus a margin
	 * on each side.
	 */
	public static final int LINE_COL_WIDTH =  (WIDTH - LINE_STARTX * 2) / LINE_COL_NUM;
	/**
	 * Vertical step between grid rows, in design units like the other y values built in initLine.
	 */
	public static final int ROW_LINE_HEIGHT = 45;
	/**
	 * Height of one region header row in design units; the first line row starts this far below
	 * the unfolded header.
	 */
	public static final int ROW_HEIGH_FOLD = 38;
	
	/**
	 * Created by init only when region names are available.
	 */
	Paint mPaint;
	public GameSprite equipPlayerSprite;
	
	
	/**
	 * Load icon beside the selected-line caption at the top, updated from the selected line's
	 * serverLoad.
	 */
	ImageView selectLineIgv;
	BorderTextView listTextView;
	/**
	 * Caption showing the unfolded region name followed by the selected line's stream-line text.
	 */
	BorderTextView lineTextView;
	
	/**
	 * Context kept for creating child views after construction, including inside click handlers.
	 */
	Context c;
	//*******************************
	
	
	/**
	 * 左边按钮
	 */
	public final static int LEFT_BUTTON = 0x05;
	/**
	 * 右边按钮
	 */
	public final static int RIGHT_BUTTON = 0x06;
	/**
	 * 删除角色
	 */
	public final static int DELETE_ROLE = 0x07;
	/**
	 * 进入游戏
	 */
	public final static int IN_GAME = 0x08;
	/**
	 * 创建角色
	 */
	public final static int CREATE_ROLE = 0x09;
	/**
	 * 帮助按钮
	 */
	public final static int HELP_BUTTON = 0x0A;
	
	/**
	 * 更多服务器刷新
	 */
	public final static int RENEWED_SEND = 0x04;

	/**
	 * 构造函数
	 * @param context
	 * @param _id
	 */
	public CharListView(Context context, short _id) {
		
		super(context, _id);

		// initBitmap and init run before any child view is made, because the list and caption
		// below read serverList, severNum and selectLine as set by init.
		c = context;
		initBitmap();
		init();
		this.setBackgroundColor(0);

		//****************************************************************************************
		//标题
		//**
		ImageView charListBG = new ImageView(context);
		charListBG.setBackgroundResource(R.drawable.bg_bar);
		// Sizes and positions throughout are written in a 320-wide design space and scaled by
		// SCREEN_WIDTH / 320; this bar is 314 by 48 units at (3, 0).
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 314 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, 0);
		addView(charListBG, params);
		System.out.println("--创建角色页面--");
		
		
		//**
		ImageView charListBG1 = new ImageView(context);
		charListBG1.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 314 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320);
		addView(charListBG1, params);
		
		//**
		ImageView charListBG2 = new ImageView(context);
		charListBG2.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 314 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 255 / 320);
		addView(charListBG2, params);
		
		//**
		ImageView charListBG3 = new ImageView(context);
		charListBG3.setBackgroundResource(R.drawable.bg_2_2);
		// Bottom panel spans from Y to the bottom of the screen, under the server list scroll
		// view.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 283 / 320, 0, ViewDraw.SCREEN_WIDTH * 283 / 320);
		addView(charListBG3, params);
		
		
		//**
		/* 左上角返回按钮 */
		btnBack = new Button_MMO2(context);	
		buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		btnBack.setBackgroundDrawable(buttonbg);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back button passes action 1 to notifyLayoutAction.
				notifyLayoutAction(1);
			}
		});

		//****************************************************************************************
		p.setTextSize(Common.PAINT_TEXT_SIZE_20); 
		// Measured with p at the title size so the title can be centred: its left edge is
		// SCREEN_HALF_WIDTH minus half the width, e.g. 240 - 60 = 180 for a 120-pixel title on a
		// 480-wide screen.
		int str1_width = ViewDraw.getTextWidth(Common.getText(R.string.CHAR_TITLE), p);
		int str1_height = ViewDraw.getTextHeight(Common.getText(R.string.CHAR_TITLE), p);	
		final BorderTextView titleTextView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		titleTextView.setText(Common.getText(R.string.CHAR_TITLE));
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - str1_width/2, ViewDraw.SCREEN_WIDTH * 13 / 320);
		addView(titleTextView, params);
		
		//****************************************************************************************
		p.setTextSize(Common.PAINT_TEXT_SIZE_15); 
		int str1w = ViewDraw.getTextWidth(AndroidText.TEXT_SERVER_LIST, p);
		int str1h = ViewDraw.getTextHeight(AndroidText.TEXT_SERVER_LIST, p);
		 listTextView = new BorderTextView(context, 3, 0, 0xFFFFFF);
		listTextView.setText(AndroidText.TEXT_SERVER_LIST);
		listTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - str1w/2, ViewDraw.SCREEN_WIDTH * 258 / 320);
		addView(listTextView, params);
		
		//********************************************************************************************
		btnRefresh = new Button_MMO2(context);	
		buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.refresh_1_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.refresh_1_1));
		btnRefresh.setBackgroundDrawable(buttonbg);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The refresh button passes RENEWED_SEND rather than reloading the list itself.
				notifyLayoutAction(CharListView.RENEWED_SEND);
				}
		});
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(btnBack,params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 290 / 320, ViewDraw.SCREEN_WIDTH * 253 / 320);
		addView(btnRefresh,params);
		//****************************************************************************************
		
		
		
		Common.makeSinTable();
		
		serverListView = new ScrollView(c);
		serverListView.setHorizontalScrollBarEnabled(false);
		serverListView.setVerticalScrollBarEnabled(false);//隐藏滚动条
		
			// On a region login with serverType 1, the current region's lines are loaded and the
			// roles shown before initServerList runs, so the list is built with that region
			// already expanded.
			if ( MainView.serverType == 1 && MainView.isRegionLogin ) {
				responseLineInfoBack();
				setShowRole(true);
			}
		 
		initServerList();
		
		params = new AbsoluteLayout.LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - Y, X, Y);
		this.addView(serverListView, params);
		

		selectLineIgv = new ImageView(context);
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320);
		this.addView(selectLineIgv, params);
		// Caption text for the selected line. The labeled block breaks out early: the caption
		// stays empty when nothing is unfolded, and holds only the region name when selectLine
		// does not point at a stored line.
		StringBuffer sb = new StringBuffer();
		header: if(ShowCharList) {
			if(unfoldIndex == -1) {
				break header;
			}else{
				sb.append(getServerListName(unfoldIndex, false));
				if(this.lineList == null || this.unfoldIndex < 0 || this.unfoldIndex > this.lineList.length - 1 || this.lineList[this.unfoldIndex] == null || this.selectLine - 1 < 0 || this.selectLine -1 > this.lineList[this.unfoldIndex].length - 1|| this.lineList[this.unfoldIndex][this.selectLine - 1] == null) {
					break header;
				}else{
					sb.append(lineList[this.unfoldIndex][this.selectLine - 1].getStreamLine());
					// Load maps onto three icons: below 30, below 100, and 100 or more. initLine
					// and its click handler use the same thresholds.
					int tempstate = this.lineList[this.unfoldIndex][this.selectLine - 1].serverLoad;
					if(tempstate < 30){
						selectLineIgv.setImageResource(R.drawable.l_1);
					}else if(tempstate < 100){
						selectLineIgv.setImageResource(R.drawable.l_2);
					}else{
						selectLineIgv.setImageResource(R.drawable.l_3);
					}
				}
			}
		}
		
		lineTextView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		lineTextView.setText(sb.toString());
		lineTextView.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 53 / 320);
		this.addView(lineTextView, params);
		
		
		//
		
		ImageView Logintap = new ImageView(c);
		// Transparent tap targets sit over areas that drawLayout paints; this one lies below the
		// ring centre and acts like the enter-game button.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH / 2 - ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 + ViewDraw.SCREEN_WIDTH * 25 / 320);
		Logintap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty slot sends CREATE_ROLE instead of logging in.
				Model selectModel = getSelectModel();
				if (selectModel == null) {
					notifyLayoutAction(CharListView.CREATE_ROLE);//创建角色
				} else {
					
					// selectLine is 1-based, so it must lie in 1..length of the unfolded region's
					// lines before selectLine - 1 is used as an index.
					if(lineList == null || unfoldIndex < 0 || unfoldIndex > lineList.length - 1 || lineList[unfoldIndex] == null || selectLine < 1 || selectLine > lineList[unfoldIndex].length || lineList[unfoldIndex][selectLine - 1] == null) {
						return;
					}
					Common.serverID = lineList[unfoldIndex][selectLine - 1].serverID;
					ServerInfo si = Common.getServerInfoByID(Common.serverID);
					if (si == null) {
						MainActivity.mainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.ERROR)+":"+Common.serverID, false);
						return;
					}
					// connMode 1 selects the TCP address; any other mode uses the HTTP address.
					if (Common.connMode == 1) {
						MainView.TCP_SERVER = si.tcpUrl;
						
					} else {
						MainView.HTTP_SERVER = si.httpUrl;
						
					}
					// System settings are saved unless World.isSpannedArena is set; shared user
					// info is saved in both cases.
					if (!World.isSpannedArena) {
						Common.saveSystem();
					}
					Common.saveShareUserInfo();
			
				    // With no zone list, nothing more happens here once the server choice is
				    // saved.
				    if (World.zoneList != null) {
				        Vector menu = new Vector();
				        Vector objList = new Vector();
				        // Entry 0 is the plain login with an empty key. Each zone other than
				        // World.lastZoneKey adds a switch entry, which keeps menu and objList the
				        // same length, so menu position k matches key k.
				        menu.addElement(Common.getText(R.string.LOGIN));
				        objList.addElement("");
				        int i = 0;
				        for (Enumeration e = World.zoneList.keys(); e.hasMoreElements();)
				        {
				            String zoneKey = (String)e.nextElement();
				            if (zoneKey != null && !zoneKey.equals(World.lastZoneKey))
				            {
				                String zoneName = (String)World.zoneList.get(zoneKey);
				                menu.addElement( AndroidText.TEXT_CHANGE_TO + Common.htmlColorString(zoneName, 255) + AndroidText.TEXT_LIST_OF_ROLES);
				                objList.addElement(zoneKey);
				                i++;
				            }
				        }
				        // If no other zone was found, the game is entered directly instead of
				        // showing a one-entry menu.
				        if (i == 0)
				        {
				            notifyLayoutAction(CharListView.IN_GAME);//进入游戏
				      
				            return;
				        }
				        String menuStr[] = new String[menu.size()];  ;
				        menu.copyInto(menuStr);
				        // Sized from menu, whose size equals objList's, so copyInto fills every
				        // slot.
				        String zoneKey[] = new String[menu.size()];  ;
				        objList.copyInto(zoneKey);
				       
				        // The table is not shown here; it is handed to MainView.addHandler as
				        // message 50, with the selected model attached.
				        TableView m = TableView.createTable(c, (short) 238,
				        		menuStr, true, AndroidText.TEXT_ROIN, null);
				        if (m != null) {
				      	  m.setListener(MainActivity.mainView); 
					 			m.setObjList(zoneKey);
						 			m.setObj(getSelectModel());
						 			Message message = MainView.addHandler.obtainMessage(50,
						 					m);
						 			MainView.addHandler.sendMessage(message);
				        }
				    
				    }
				    
					
				}
			}
		});
		this.addView(Logintap,params);
		//
		
		ImageView toptap = new ImageView(c);
		// Tap target above the ring. Its handler runs the lefttap step twice, turning the ring two
		// slots and moving charListIndex back by two with wrap-around, e.g. 1 becomes 0 and then
		// 3.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH / 2 - ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 80 / 320);
		toptap.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				arcDegreeChange -= pieArcDegree;
				arcDegree += pieArcDegree;
				MainView.charListIndex--;
				if(MainView.charListIndex < 0)	MainView.charListIndex = 3;
				rightBtn = rightImgBase; 
				arcDegreeChange -= pieArcDegree;
				arcDegree += pieArcDegree;
				MainView.charListIndex--;
				if(MainView.charListIndex < 0)	MainView.charListIndex = 3;
				rightBtn = rightImgBase; 
				
			}
		});
		this.addView(toptap,params);
		//
		
		ImageView lefttap = new ImageView(c);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 - ViewDraw.SCREEN_WIDTH * 10 / 320);
		lefttap.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Turning step: arcDegreeChange drops by 90 while arcDegree rises by 90, so their
				// sum, and the drawn position, is unchanged at the moment of the tap. logic() then
				// shrinks the offset to animate the turn, and charListIndex moves back one,
				// wrapping from 0 to 3.
				arcDegreeChange -= pieArcDegree;
				arcDegree += pieArcDegree;
				MainView.charListIndex--;
				if(MainView.charListIndex < 0)	MainView.charListIndex = 3;
				rightBtn = rightImgBase; 
				
			}
		});
		this.addView(lefttap,params);
		//*****************
		
		ImageView righttap = new ImageView(c);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 - ViewDraw.SCREEN_WIDTH * 10 / 320);
		righttap.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opposite step: arcDegree falls by 90 and is brought back into range when
				// negative (0 becomes 270), and charListIndex advances, wrapping from 3 to 0.
				arcDegreeChange += pieArcDegree;
				arcDegree -= pieArcDegree;
				if(arcDegree < 0)	arcDegree += 360;
				MainView.charListIndex++;
				if(MainView.charListIndex >= 4)	MainView.charListIndex =0;
				leftBtn = leftImgBase; 
				
			}
		});
		this.addView(righttap,params);
	}
	
	
	/**
	 * 
	 * 得到某一个服务器的名字
	 * @param index
	 * @param containTag
	 * @return
	 */
	public String getServerListName(int index, boolean containTag) {
		// Returns an empty string when the names are missing or index is out of range, so callers
		// may pass an unfoldIndex of -1; containTag does not affect the result.
		if(this.serverList == null) {
			return "";
		}
		if(index <0 || index >= this.serverList.length) {
			return "";
		}
		return serverList[index];
	}
	
	/**
	 * 返回当前服务器在ServerList 中的 索引
	 * @return
	 */
	public int getLineIndexByserverID() {
		// Returns the 1-based position of Common.serverID in Common.serverList, matching the
		// 1-based selectLine: a match at i = 2 gives 3. With duplicate IDs the last match wins,
		// with no match the result is 1, and without a server list it is -1.
		int index = -1;
		if(Common.serverList != null) {
			index = 0;
			for (int i = 0; i < Common.serverList.length; i++)
		   {
		       if (Common.serverList[i].serverID == Common.serverID)
		       {
		           index = i;
		       }
		     
		   }
			index ++;
			return index;
		}else{
			return index;
		}
	}
	
	public void initBitmap() {
		// Every image is decoded from MainActivity.res up front, so drawLayout only draws; the
		// current button images start as the unpressed versions.
		background = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_2_1);
		//按钮初始化
		this.roleBottomImg = BitmapFactory.decodeResource(MainActivity.res, R.drawable.select_6_3);
		roleShadowImg = BitmapFactory.decodeResource(MainActivity.res, R.drawable.select_6_2);
		roleShadowImg1 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.select_6_1);
		
		nullRole = BitmapFactory.decodeResource(MainActivity.res, R.drawable.creat_1);
		arrowhead = BitmapFactory.decodeResource(MainActivity.res, R.drawable.icon_4);
		
		leftImgBase = BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_left_1);
		rightImgBase = BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_right_1);
		deleteImgBase = BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_del_0_1);
		okImgBase = BitmapFactory.decodeResource(MainActivity.res, R.drawable.ok_2_1);
		
		
		leftImgPointer = BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_left_2);
		rightImgPointer= BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_right_2);
		deleteImgPointer= BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_del_0_2);
		okImgPointer= BitmapFactory.decodeResource(MainActivity.res, R.drawable.ok_2_2);
		
		leftBtn = leftImgBase;
		rightBtn = rightImgBase;
		deleteBtn = deleteImgBase;
		okBtn = okImgBase;
	}
	
	/**
	 * Switches drawLayout between the character ring and the select-a-server prompt.
	 */
	public void setShowRole(boolean isShow) {
		ShowCharList = isShow;
	}
	
	
	
	public Model getSelectModel() {
		Model Model = null;
		//返回选中的玩家模型实例
		if(MainView.playerCharaList != null && MainView.charListIndex < MainView.playerCharaList.size()){
			Model = (Model)MainView.playerCharaList.elementAt(MainView.charListIndex);
		}
		return Model;
	}
	
	public void init() {
		// 如果下载过服务器列表信息就，直接读取，显示出来
		if (Common.REGION_NAME != null) {
			// Uses the cached region names and resets the selection: nothing is unfolded, and
			// selectLine is derived from the current server ID.
			this.serverList = Common.REGION_NAME;
			this.severNum = this.serverList.length;
			//这里设置当前服务器对应的线路为选中状态
			this.unfoldIndex = -1;
			this.selectLine = this.getLineIndexByserverID();
			this.unfold_Add_heigh = 0;
			this.mPaint = new Paint();
		}
	}
	
	public int getLineRowNum() {
		int line_row_num = 0;
        // Rows are lineNum divided by three, rounded up: 7 lines give 7 / 3 + 1 = 3 rows, 6 lines
        // give 2 rows, and a negative count gives 0.
        if (this.lineNum < 0){
            line_row_num = 0;
        } else {
        	line_row_num = (this.lineNum % LINE_COL_NUM) == 0 ?(this.lineNum / LINE_COL_NUM): (this.lineNum / LINE_COL_NUM) + 1 ;
        }
        return line_row_num;
	}
	
	public void unfoldLine(int index) {
        // Out-of-range indexes are ignored. Otherwise lineList[index] must already be set, since
        // its length becomes lineNum.
        if (index < 0 || index >= this.severNum)
        {
            return;
        }
        this.lineNum = this.lineList[index].length;
        this.lineRowNum = this.getLineRowNum();
        // Extra list height for the expanded grid: 3 rows give 3 * 45 + 5 = 140 design units.
        this.unfold_Add_heigh = this.lineRowNum * ROW_LINE_HEIGHT + 5;
	}
	
	/**
	 * 初始化 服务器列表
	 */
	public void initServerList() {
		
		// Rebuilds from scratch: the old content is removed and a new AbsoluteLayout is filled
		// from unfoldIndex, unfold_Add_heigh and lineList.
		if(serverListView.getChildCount() > 0) {
			serverListView.removeAllViews();
		}
		AbsoluteLayout serverlayout = new AbsoluteLayout(c);
		int LayoutY = 0;
		// When a region is unfolded, its header and grid take the top, so folded headers start
		// below them: with 3 line rows, at 140 + 38 = 178, then every 38 units.
		if(unfoldIndex > -1){
			LayoutY = unfold_Add_heigh + ROW_HEIGH_FOLD;
		}
		for(int i = 0; i < severNum; i++){
			ImageView backGroundView = new ImageView(c);
			Button_MMO2 isfoldButton = new Button_MMO2(c);
			// The view ID carries the region index, so the shared click logic can tell which
			// header was tapped.
			isfoldButton.setId(i);
			isfoldButton.setOnClickListener(new Button_MMO2.OnClickListener() {
				
				
				
				public void onClick(View v) {
					Common.play(1, 0);
					Button_MMO2 tempButton = (Button_MMO2)v;
					// Tapping the expanded header folds it, clears the extra height, hides the
					// ring and sends action 2. Tapping another header records it as unfolded and
					// sends action 3.
					if(unfoldIndex == tempButton.getId()) {
						unfoldIndex = -1;
						unfold_Add_heigh = 0;
						ShowCharList = false;
						notifyLayoutAction(2);
					}else{
						unfoldIndex = tempButton.getId();
						notifyLayoutAction(3);
					}
				}
			});
			String serverName = getServerListName(i, false);
			isfoldButton.addViewText(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, serverName, 1, 3, 0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
			int tempy = LayoutY;
			// The unfolded header goes to the top whatever its position in the list, with its grid
			// just below it; only folded headers advance LayoutY.
			if(unfoldIndex == i) {
				backGroundView.setImageResource(R.drawable.hide_1);
				isfoldButton.setBackgroundResource(R.drawable.list_1_2);
				initLine(serverlayout, ROW_HEIGH_FOLD);
				tempy = 0;
			}else{
				backGroundView.setImageResource(R.drawable.show_1);
				isfoldButton.setBackgroundResource(R.drawable.list_1_1);
				 LayoutY += ROW_HEIGH_FOLD;
			}
			 // tempy is in design units and is scaled here; the expand/collapse arrow sits 8 units
			 // lower, near the right edge.
			 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320, 0, ViewDraw.SCREEN_WIDTH * tempy / 320);
			serverlayout.addView(isfoldButton,params);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 17 / 320, WIDTH - ViewDraw.SCREEN_WIDTH * 27 / 320, (tempy + 8) * ViewDraw.SCREEN_WIDTH / 320);
			serverlayout.addView(backGroundView,params);
		}
		
		serverListView.addView(serverlayout);
		
	}
	
	/**
	 * Download tip button, kept in a field so a later call can remove the previous instance before
	 * adding a new one.
	 */
	Button_MMO2 isfoldButton;
	/**
	 * 添加服务器列表信息 没有获取到服务器后配置TIP
	 * @param container
	 */
	public void addDownloadEmpireViewForCN(AbsoluteLayout container) {
		
		// Without a container nothing changes. While no roles are shown, the tip replaces any
		// earlier instance, the scroll view is shortened by 60 design units, and the tip fills
		// that strip at the bottom right. Once roles are shown, the tip is removed and the scroll
		// view gets its full height back.
		if(container != null) {
			if(!ShowCharList){
				if(isfoldButton != null) {
					container.removeView(isfoldButton);
				}
				isfoldButton = new Button_MMO2(c);
				isfoldButton.setOnClickListener(new Button_MMO2.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						
						// Tapping the tip posts a confirm dialog with id 552 to
						// MainView.addHandler as message 27 instead of showing it directly.
						MessageView confirmLayer = MessageView.getDialogMessage(c,
						(short) 552, AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_DOWNLOAD_EMPIRE_FOR_CN, Common.getText(R.string.CMD_OK), true, true);
						
						 if (confirmLayer != null) {
								confirmLayer.setListener(MainActivity.mainView); 
								Message m = MainView.addHandler
										.obtainMessage(
												27,
												confirmLayer);
								MainView.addHandler.sendMessage(m);
						 }
					}
				});
				isfoldButton.addViewText(ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, AndroidText.TEXT_NO_SERVERLIST,
						1, 3, 0xFFFFFF, 0,
						ViewDraw.SCREEN_WIDTH * 12 / 320, false);
				isfoldButton.setBackgroundResource(R.drawable.nine_hint_download);
				
				
				
				params = new AbsoluteLayout.LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - Y - ViewDraw.SCREEN_WIDTH * 60 / 320, X, Y);
				if(serverListView != null) {
					serverListView.setLayoutParams(params);
				}
				
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 215 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 215 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 60 / 320);
				container.addView(isfoldButton,params);
			}else{
				if(isfoldButton != null) {
					removeView(isfoldButton);
				}
				params = new AbsoluteLayout.LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - Y, X, Y);
				if(serverListView != null) {
					serverListView.setLayoutParams(params);
				}
			}
		}
	}
	
	
	/**
	 * Fills the grid for the unfolded region, starting at design y. line counts from 1 and becomes
	 * each icon's view ID, matching the 1-based selectLine; index counts from 0 into lineIgv and
	 * lineList. Cells beyond lineNum in the last row are skipped.
	 */
	public void initLine(AbsoluteLayout serverlayout, int y) {
		int line = 1; 
		int index = 0;
		lineIgv = new ImageView[lineNum];
		for(int i = 0; i < lineRowNum; i++){
			for(int j = 0; j < LINE_COL_NUM; j++){
				if(line <= lineNum) {
					// 这里设置线路图标
					int lineX = LINE_STARTX + LINE_COL_WIDTH * j;
					// lineX is already in pixels because LINE_STARTX and LINE_COL_WIDTH are, while
					// lineY stays in design units and is scaled when params are built; for row 1
					// with y 38, lineY is 45 + 38 + 6 = 89.
					int lineY = i * ROW_LINE_HEIGHT + y + 6; 
					lineIgv[index] = new ImageView(c);
					
					StateListDrawable bg = new StateListDrawable();
					// SELECTED is listed first, so its image wins over the plain enabled look once
					// Common.setOnlySelect marks an icon selected.
					bg.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.select_1));
					bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_2));
					lineIgv[index].setBackgroundDrawable(bg);
					 lineIgv[index].setId(line);
					 lineIgv[index].setOnClickListener(new View.OnClickListener() {
						
						 public void onClick(View v) {
							 Common.play(1, 0);
								// selectLine takes the tapped icon's 1-based ID; the 0-based index
								// used below is selectLine - 1.
								selectLine = v.getId();
								if(lineList == null || unfoldIndex < 0 || unfoldIndex >= lineList.length || lineList[unfoldIndex]== null || selectLine - 1< 0 || selectLine - 1 >= lineList[unfoldIndex].length) {
									return;
								}
								// As when entering the game, the chosen line sets Common.serverID
								// and the TCP or HTTP address, and settings are saved. Then the
								// caption, load icon and selection highlight are refreshed.
								Common.serverID = lineList[unfoldIndex][selectLine - 1].serverID;
								
								ServerInfo si = Common.getServerInfoByID(Common.serverID);
								if (si == null) {
									 MainView.alertLayer(Common.getText(R.string.ERROR),
					                    		Common.getText(R.string.ERROR)+":"+Common.serverID,
											false);
									 return;
								}
								if (Common.connMode == 1) {
									MainView.TCP_SERVER = si.tcpUrl;
									
								} else {
									MainView.HTTP_SERVER = si.httpUrl;
									
								}
								if (!World.isSpannedArena) {
									Common.saveSystem();
								}
								Common.saveShareUserInfo();
								int index = selectLine - 1;
								StringBuffer sb = new StringBuffer();
								sb.append(getServerListName(unfoldIndex, false));
								sb.append(lineList[unfoldIndex][index].getStreamLine());
								lineTextView.setText(sb.toString());
								lineTextView.invalidate();
								int tempstate = lineList[unfoldIndex][index].serverLoad;
								if(tempstate < 30){
									selectLineIgv.setImageResource(R.drawable.l_1);
								}else if(tempstate < 100){
									selectLineIgv.setImageResource(R.drawable.l_2);
								}else{
									selectLineIgv.setImageResource(R.drawable.l_3);
								}
								Common.setOnlySelect(index, lineIgv);
									
							}
					});
					 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 104 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320, lineX, ViewDraw.SCREEN_WIDTH * lineY / 320);
					serverlayout.addView(lineIgv[index],params);
					//********************************************************************************
					ImageView lineStatusImg = new ImageView(c);
					 // If lineList does not hold the unfolded region's entry, the method returns
					 // here. That leaves this icon without a status image or name and skips the
					 // final selection highlight.
					 if(this.lineList == null || this.unfoldIndex < 0 || this.unfoldIndex >= this.lineList.length || index < 0 || index >= this.lineList[this.unfoldIndex].length) {
						 return;
					 }
					 int rid = 0;
					if(this.lineList[this.unfoldIndex][index].serverLoad < 30){
						rid = R.drawable.l_1;
					}else if(lineList[unfoldIndex][index].serverLoad < 100){
						rid = R.drawable.l_2;
					}else{
						rid = R.drawable.l_3;
					}
					lineStatusImg.setBackgroundResource(rid);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, lineX, (lineY-8) * ViewDraw.SCREEN_WIDTH / 320);
					serverlayout.addView(lineStatusImg,params);
					//********************************************************************************
					
					BorderTextView lineName = new BorderTextView(c, 2, 0x00FFFFFF, 0x001F0647);
					lineName.setTextSize(Common.PAINT_TEXT_SIZE_15);
					lineName.setText(lineList[unfoldIndex][index].getStreamLine());
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320 + lineX, (lineY+10) * ViewDraw.SCREEN_WIDTH / 320);
					serverlayout.addView(lineName,params);
					//********************************************************************************
					if(j != 0) {
						// A rope image joins each cell to the one on its left, so the first column
						// gets none.
						ImageView ropeGroundView = new ImageView(c);
						ropeGroundView.setImageResource(R.drawable.rope_2);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 24 / 320, ViewDraw.SCREEN_WIDTH * 27 / 320, lineX - ViewDraw.SCREEN_WIDTH * 8 / 320, (lineY+4) * ViewDraw.SCREEN_WIDTH / 320);
						serverlayout.addView(ropeGroundView,params);
						
					}
					line++;
					index++;
				}
			}
		}
		// Highlights the stored selection after building; selectLine - 1 is the 0-based icon
		// index, e.g. selectLine 3 marks lineIgv[2].
		Common.setOnlySelect(selectLine - 1, lineIgv);
	}
	
	public void responseLineInfoBack(){
		// Finds the current region by name and stores Common.serverList as its lines, which also
		// unfolds it; an unknown name changes nothing. One specific region name is mapped to index
		// 0.
		int regionIndex = Common.getRegionIndexByName(Common.REGION_NAME, Common.regionName);
		if(regionIndex != -1) {
			if (Common.regionName.equals("跨服PK战")) {
				regionIndex = 0;
			}
			selectLine = this.getLineIndexByserverID();
			this.setLineList(regionIndex, Common.serverList);
		}
		
	}
	
	/**
	 * 把线路组件添加到指定二级菜单中
	 * @param regionIndex
	 * @param serverInfo
	 */
	public void setLineList(int regionIndex, ServerInfo[] serverInfo){
		// Empty input is ignored. The outer array is created lazily with one slot per region,
		// before the range check. A valid region gets the array, becomes unfolded and has its row
		// count and height computed.
		if(serverInfo == null || serverInfo.length <= 0) {
			return;
		}
		if(lineList == null) {
			lineList = new ServerInfo[severNum][];
		}
		if(regionIndex < 0 || regionIndex >= severNum) {
			return;
		}
		
		lineList[regionIndex] = serverInfo;
		this.unfoldIndex = regionIndex;
		this.unfoldLine(regionIndex);
	}
	/**
	 * Drops this view's references to the scroll view, buttons, bitmaps and measuring paint;
	 * lineList, serverList and the child views already added are left as they are.
	 */
	public void clean() {
		
		serverListView = null;
		
    	/**返回ImageButton*/
    	btnBack = null;
    	
    	/**TIP转发ImageButton*/
    	btnHelp = null;
    	/**刷新ImageButton*/
    	btnRefresh = null;
    	
    	/**按钮背景状态*/
    	buttonbg = null;
	
		/**选择角色列表的背景图*/
		background = null;
    	/** 玩家脚底阴影位图*/
		roleBottomImg = null;
		roleShadowImg = null;
		roleShadowImg1 = null;
    	/**无角色提示图*/
    	nullRole = null;
    	/**角色位置提示图*/
    	arrowhead  = null;
    	
    	
    	 leftImgBase = null;
    	 rightImgBase = null;
    	 deleteImgBase = null;
    	okImgBase = null;
    	
    	leftImgPointer = null;
    	 rightImgPointer = null;
    	 deleteImgPointer = null;
    	 okImgPointer = null;
    	 
    	 leftBtn = null;
    	 rightBtn = null;
    	 deleteBtn = null;
    	 okBtn = null;
    	p=null;
		
	}
	
	
	/**
	 * Draws the ring of four slots and the role buttons while ShowCharList is set, and otherwise
	 * an arrow and the select-server prompt. Each drawn button also registers its hit rectangle
	 * through addPointerData for handlePointerKey.
	 */
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

		if (this.background != null) {
			canvas.drawBitmap(this.background, null,
					new Rect(0, ViewDraw.SCREEN_WIDTH * 76 / 320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 255 / 320), null);//角色列表背景
		}
		// //******************************************************************************************************************
		 
		
		if(ShowCharList){
			Model model = null;
			Model currentModel = null;
			int currentModelX = 0;
			int currentModelY = 0;
			//**
			int offset = 0;
			// The drawn angle is arcDegree plus the decaying offset, and each slot adds its base
			// angle of 0, 90, 180 or 270. The result is brought into 0..359 because Java's % keeps
			// a negative sign: -30 % 360 is -30, and adding 360 gives 330.
			int _arcDegree = arcDegree+arcDegreeChange;
			for(int i=0; i<this.roundsArcDegree.length; i++){
				int _round_arc_degree = (this.roundsArcDegree[i] + _arcDegree)%360;
				if(_round_arc_degree < 0) {
					_round_arc_degree += 360; 
				}
				
				// The shift by 10 divides the sin or cos product by 1024, so table values act as
				// fixed-point fractions with 1024 as one; the point is then scaled from design
				// units to pixels.
				int modelX =  ( roundCenterX + ((Common.sin(_round_arc_degree) * roundX) >> 10) ) * ViewDraw.SCREEN_WIDTH / 320;
		        int modelY =  ( roundCenterY + ((Common.cos(_round_arc_degree) * roundY) >> 10) ) * ViewDraw.SCREEN_WIDTH / 320;

		        model = null;
		        if(MainView.playerCharaList != null && i < MainView.playerCharaList.size()){
		        	model = (Model)MainView.playerCharaList.elementAt(i);
		        }
		        Bitmap bottomImg = null;
		        // The slot exactly at angle 0 gets the highlight base, and slots from 135 to 225
		        // degrees get the other shadow.
		        if (_round_arc_degree == 0) {
		        	bottomImg = roleBottomImg;
				} else if (_round_arc_degree >= 135 && _round_arc_degree <= 225) {
					bottomImg = roleShadowImg1;
				} else {
					bottomImg = roleShadowImg;
				}
		        
		        canvas.drawBitmap(bottomImg, modelX - bottomImg.getWidth() / 2, modelY - bottomImg.getHeight()/2, null);
		        
		        // Empty slots show the create-role image; filled slots advance their sprite, when
		        // present, and draw it at the slot point.
		        if (model == null) {
		        	canvas.drawBitmap(nullRole, modelX - nullRole.getWidth()/2, modelY-nullRole.getHeight(), null);
				}else{
					if(model.playerSprite != null){
						model.playerSprite.action();
						model.playerSprite.draw(canvas, modelX, modelY, mPaint);
					}
					
			      
				}
		        
		        // The selected slot is the one whose index equals charListIndex, not necessarily
		        // the one at angle 0.
		        if(model != null && i == MainView.charListIndex) {
		        	currentModel = model;
		        	currentModelX = modelX;
		        	currentModelY = modelY;
		        }
		        offset++;
			}
			// Name, race, sex, job and level are drawn only after the turn has settled, when
			// arcDegreeChange is back to 0; the name is also stored in MainView.loginplayername.
			if(currentModel != null && arcDegreeChange == 0) {
				mPaint.setTextSize(Common.PAINT_TEXT_SIZE_15);
				int str_w = ViewDraw.getTextWidth(currentModel.name, mPaint);
				 ViewDraw.drawBorderString(
	        				canvas,
	        				0,
	        				0xFFFFFF,
	        				currentModel.name,
	        				currentModelX - str_w /2,
	        				currentModelY + 18,
	        				mPaint,2
	        			);
				 MainView.loginplayername = currentModel.name;
				 int currentRace = currentModel.race;
				 String race = "--";
				 // A race outside the table's range shows as --.
				 if (currentRace >= 0 && currentRace < Common.TEXT_MODEL_RACE.length) {
					race = Common.TEXT_MODEL_RACE[currentRace];
				}
					int right_width = ViewDraw
							.getTextWidth(
									race
											+ " "
											+ Common.TEXT_MODEL_SEX[currentModel.sex]
											+ " "
											+ Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[currentModel.job]),
									mPaint);
					ViewDraw.drawBorderString(canvas, 0,
							0xFFFFFF,
							race + " "
									+ Common.TEXT_MODEL_SEX[currentModel.sex] + " "
									+ Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[currentModel.job]),
							currentModelX - right_width / 2, currentModelY - 55,
							mPaint, 2);
					String LEVEL_STRING = "Lv";
					ViewDraw.drawBorderString(canvas, 0,
							0xFFFFFF, LEVEL_STRING + currentModel.level,
							currentModelX - roleBottomImg.getWidth()*2/5 , currentModelY - 55 -  ViewDraw.SCREEN_WIDTH * 20 / 320,
							mPaint, 2);
					
					 					
				 }
			
				// The left and right arrows are registered as 46 by 42 design-unit hit areas that
				// match their drawn rectangles.
				if (leftBtn != null) {
					canvas.drawBitmap(leftBtn, null, new Rect(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320, ViewDraw.SCREEN_WIDTH * 66 / 320, ViewDraw.SCREEN_WIDTH * 217 / 320), null);
					addPointerData(new Integer(CharListView.LEFT_BUTTON),
							ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320,  ViewDraw.SCREEN_WIDTH * 46 / 320, ViewDraw.SCREEN_WIDTH * 42 / 320                        
							);
				}
				if (rightBtn != null) {
					canvas.drawBitmap(rightBtn, null, new Rect(ViewDraw.SCREEN_WIDTH * 254 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320, ViewDraw.SCREEN_WIDTH * 300 / 320, ViewDraw.SCREEN_WIDTH * 217 / 320), null);
					addPointerData(new Integer(CharListView.RIGHT_BUTTON),
							ViewDraw.SCREEN_WIDTH * 254 / 320, ViewDraw.SCREEN_WIDTH * 175 / 320,  ViewDraw.SCREEN_WIDTH * 46 / 320, ViewDraw.SCREEN_WIDTH * 42 / 320                        
							);
				}
				
				
				Model selectModel = getSelectModel();
				mPaint.setTextSize(Common.PAINT_TEXT_SIZE_14);
				// An empty slot shows only the create button, while a role shows delete and enter.
				// Create and delete are hidden while World.isSpannedArena is set, but enter stays.
				if(selectModel == null){
					
					if(!World.isSpannedArena){
					canvas.drawBitmap(okBtn, null, new Rect(ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320+ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 255 / 320), null);
					addPointerData(new Integer(CharListView.CREATE_ROLE),
							ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320,  ViewDraw.SCREEN_WIDTH * 108 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320                        
							);
					ViewDraw.drawBorderString(
        				canvas,
        				0,
        				0xBFDD00,
        				AndroidText.TEXT_CHAR_LIST_CREATROLE,
        				ViewDraw.SCREEN_WIDTH * 226 / 320,ViewDraw.SCREEN_WIDTH * 248 / 320,
        				mPaint,2
        			);//创建角色

					}	
				}else{
					if(!World.isSpannedArena){
					canvas.drawBitmap(deleteBtn, null, new Rect(ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 223 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320+ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 254 / 320), null);
					addPointerData(new Integer(CharListView.DELETE_ROLE),
							ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 223 / 320,  ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320                        
							);
					
					ViewDraw.drawBorderString(
        				canvas,
        				0,
        				0xF9B207,
        				AndroidText.TEXT_CHAR_LIST_DELEROLE,
        				ViewDraw.SCREEN_WIDTH * 97 / 320,ViewDraw.SCREEN_WIDTH * 248 / 320,
        				mPaint,2
        			);//删除角色

					}
					//
					
					canvas.drawBitmap(okBtn, null, new Rect(ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320+ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 255 / 320), null);
					addPointerData(new Integer(CharListView.IN_GAME),
							ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 221 / 320,  ViewDraw.SCREEN_WIDTH * 108 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320                        
							);
					
					ViewDraw.drawBorderString(
        				canvas,
        				0,
        				0xBFDD00,
        				AndroidText.TEXT_CHAR_LIST_INGAME,
        				ViewDraw.SCREEN_WIDTH * 226 / 320,ViewDraw.SCREEN_WIDTH * 248 / 320,
        				mPaint,2
        			);//进入游戏
					
				}
			
			 }else {
				// Centres the 31-unit arrow image: on a 480-wide screen w0 is (480 - 46) / 2 =
				// 217.
				int w0 = (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 31 / 320) /2;
				
				 canvas.drawBitmap(arrowhead, null, new Rect(w0,     ViewDraw.SCREEN_WIDTH * 190 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 + w0, ViewDraw.SCREEN_WIDTH * 225 / 320), null);
				 mPaint.setTextSize(Common.PAINT_TEXT_SIZE_20); 
				 // Local paint at the prompt size, used only to measure the text for centring.
				 Paint p = new Paint();
				 p.setTextSize(Common.PAINT_TEXT_SIZE_20); 
				 int textW = ViewDraw.getTextWidth(AndroidText.TEXT_CHAR_LIST_SELECTSERVER, p);
				 ViewDraw.drawBorderString(
	        				canvas,
	        				0,
	        				0xFFFFFF,
	        				AndroidText.TEXT_CHAR_LIST_SELECTSERVER,
	        				(ViewDraw.SCREEN_WIDTH - textW) /2,
	        				ViewDraw.SCREEN_WIDTH * 150 / 320,
	        				mPaint,4
	        				 //选择服务器
	        			);
			 }
		
	}

	
	/**
	 * This layout supplies no action text.
	 */
	@Override
	public String getActionText() {
		return null;
	}
	
	/**
	 * Key input is not handled on this screen.
	 */
	public void handleKey(int keyCode, int action) {
		
	}
	
	
	/**
	 * Called each frame, it shrinks the offset by a sixth of itself, truncated toward zero: 90,
	 * 75, 63, 53 and so on. Once that step is at most 1, which happens when the offset is within
	 * 11 of zero, it snaps to 0 and the name labels reappear.
	 */
	public void logic() {
		if (arcDegreeChange != 0) {
			int k2 = -arcDegreeChange/6;
			//逐帧减小旋转偏移
	        if(Math.abs(k2) <= 1){
	        	arcDegreeChange = 0;
	        }else{
	        	arcDegreeChange += k2;
	        }
		}
	}

	public void handlePointerKey(float x, float y, byte ACTION_) {
		// Action 0 and negative coordinates are ignored. Action 1 shows the pressed image of the
		// button under the pointer, and action 3 performs that button and restores its image.
		if (ACTION_ == 0 || x < 0 || y < 0)
			return;
		Object obj = null;
		int id_ = -1;
		obj = getPointerDataKey(x, y);
		if (obj != null) {
			id_ = ((Integer) obj).intValue();
		}
		// A fling overrides whatever was hit: flingDir 3 acts as the left arrow and 4 as the right
		// arrow.
		if (MainView.flingDir == 3) {
			id_ = CharListView.LEFT_BUTTON;
		}else if (MainView.flingDir == 4) {
			id_ = CharListView.RIGHT_BUTTON;
		}
		switch (ACTION_) {
		case 1:
			if (id_ == CharListView.LEFT_BUTTON) {
				leftBtn = leftImgPointer;
			}else	if (id_ == CharListView.RIGHT_BUTTON) {
				rightBtn = rightImgPointer;
			}else	if (id_ == CharListView.DELETE_ROLE) {
				deleteBtn = deleteImgPointer;
			}else	if (id_ == CharListView.IN_GAME || id_ == CharListView.CREATE_ROLE) {
				okBtn = okImgPointer;
			}
				
				break;
		case 3:
				if (id_ == CharListView.LEFT_BUTTON) {
					// Same turning step as the right tap target: the sum of arcDegree and
					// arcDegreeChange is unchanged, and charListIndex advances with wrap from 3 to
					// 0.
					arcDegreeChange += pieArcDegree;
					arcDegree -= pieArcDegree;
					if(arcDegree < 0)	arcDegree += 360;
					MainView.charListIndex++;
					if(MainView.charListIndex >= 4)	MainView.charListIndex =0;
					leftBtn = leftImgBase; 
				}else	if (id_ == CharListView.RIGHT_BUTTON) {
					arcDegreeChange -= pieArcDegree;
					 arcDegree += pieArcDegree;
					 MainView.charListIndex--;
					if(MainView.charListIndex < 0)	MainView.charListIndex = 3;
					rightBtn = rightImgBase; 
				}else	if (id_ == CharListView.DELETE_ROLE) {
						deleteBtn = deleteImgBase; 
						notifyLayoutAction(DELETE_ROLE);
				}else	if (id_ == CharListView.IN_GAME ) {
					// Repeats the enter-game path of the tap target under the ring: an empty slot
					// asks for role creation; otherwise the line is validated, the server is
					// chosen and saved, and the zone menu or direct entry follows.
					Model selectModel = getSelectModel();
					if (selectModel == null) {
						notifyLayoutAction(CharListView.CREATE_ROLE);//创建角色
					}else{
						okBtn = okImgBase;
						if(lineList == null || unfoldIndex < 0 || unfoldIndex > lineList.length - 1 || lineList[unfoldIndex] == null || selectLine < 1 || selectLine > lineList[unfoldIndex].length || lineList[unfoldIndex][selectLine - 1] == null) {
							// break leaves the switch, so the hit-region reset below is skipped.
							break;
						}
						Common.serverID = lineList[unfoldIndex][selectLine - 1].serverID;
						ServerInfo si = Common.getServerInfoByID(Common.serverID);
						if (si == null) {
							MainActivity.mainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.ERROR)+":"+Common.serverID, false);
							break;
						}
						if (Common.connMode == 1) {
							MainView.TCP_SERVER = si.tcpUrl;
							
						} else {
							MainView.HTTP_SERVER = si.httpUrl;
							
						}
						if (!World.isSpannedArena) {
							Common.saveSystem();
						}
						Common.saveShareUserInfo();
				
					    if (World.zoneList != null) {
					        Vector menu = new Vector();
					        Vector objList = new Vector();
					        menu.addElement(Common.getText(R.string.LOGIN));
					        objList.addElement("");
					        int i = 0;
					        for (Enumeration e = World.zoneList.keys(); e.hasMoreElements();)
					        {
					            String zoneKey = (String)e.nextElement();
					            if (zoneKey != null && !zoneKey.equals(World.lastZoneKey))
					            {
					                String zoneName = (String)World.zoneList.get(zoneKey);
					                menu.addElement( AndroidText.TEXT_CHANGE_TO + Common.htmlColorString(zoneName, 255) + AndroidText.TEXT_LIST_OF_ROLES);
					                objList.addElement(zoneKey);
					                i++;
					            }
					        }
					        if (i == 0)
					        {
					            notifyLayoutAction(CharListView.IN_GAME);//进入游戏
					      
					            // This return also skips the hit-region reset.
					            return;
					        }
					        String menuStr[] = new String[menu.size()];  ;
					        menu.copyInto(menuStr);
					        String zoneKey[] = new String[menu.size()];  ;
					        objList.copyInto(zoneKey);
					       
					        TableView m = TableView.createTable(c, (short) 238,
					        		menuStr, true, AndroidText.TEXT_ROIN, null);
					        if (m != null) {
					      	  m.setListener(MainActivity.mainView); 
						 			m.setObjList(zoneKey);
							 			m.setObj(getSelectModel());
							 			Message message = MainView.addHandler.obtainMessage(50,
							 					m);
							 			MainView.addHandler.sendMessage(message);
					        }
					    
					    }
					    
					}
				}else	if (id_ == CharListView.CREATE_ROLE ) {
					okBtn = okImgBase; 
					notifyLayoutAction(CharListView.CREATE_ROLE);//创建角色
				}
			
			// Clears the registered hit regions after a release; drawLayout registers them again
			// on its next pass.
			pointerHash.clear();
			break;
		default:

			break;
		}
	
	}


	
}
