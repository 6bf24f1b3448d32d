/*
 * Shows one zone's world map as a full-screen layout and turns taps on its points into map
 * requests or jumps. The constructor loads the bitmaps and places the cursor on the point for the
 * player's current map. Each drawLayout pass draws the background, the title, the map, every point
 * of the shared static WorldMapData.pointList and the compass, and registers a 32-unit tap region
 * per point keyed by its list index. handlePointerKey reads those regions on release: the first
 * tap on a point selects it and a second tap acts on it, often by opening a dialog with this
 * layout as listener. Dialog results come back through processLayoutAction, which dispatches on
 * the dialog's type to handlers that either request world map data, queue a jump Control, or use a
 * transport item from the bag. Layout coordinates are given in a 320-unit-wide base and scaled by
 * SCREEN_WIDTH/320.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Image;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.WorldMapData;

public class WorldMapLayout extends MMO2LayOut implements LayoutListener {
	/**
	 * One-based: the constructor reads ViewDraw.worldMap[zoneID - 1], so zero would index -1.
	 */
	int zoneID;

	String titleMessage = "";
	Bitmap worldImage = null;
	Image compassImage = null;
	Bitmap pointImage = null;
	Bitmap pointImage2 = null;
	Bitmap cursor = null;
	Image aarowImage = null;
	Bitmap worldBG = null;

	ImageView imvBack = null;
	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * Same values as the drawX/drawY literals in drawLayout, the map image's top-left corner in
	 * the 320-unit base.
	 */
	public static final int offsetX = 41, offsetY = 87;
	/**
	 * Start at 320x480 and take the world bitmap's size when one exists; drawLayout uses them only
	 * as quarter thresholds that pick an arrow's direction.
	 */
	int mapWidth, mapHeight;
	/**
	 * Index into WorldMapData.pointList; it is also the key of the tap regions, so a tapped region
	 * compares directly against it.
	 */
	public int selectPointIndex;
	Paint mp = null;
	Context context = null;
	public static final int VIEW_ID_BACK = 0;
	
	/**
	 * These values match the layout.type cases switched on in processLayoutAction.
	 */
	public static final short TYPE_MENU = 0;	// 大世界地图类型
	public static final short TYPE_WIN_CONFIRM = 1;	// 传送类型,如彩虹传送
	public static final short TYPE_MAP_DETAILS = 2;	// 详细大世界地图

	/**
	 * Bobbing offset, twice ViewDraw.isMotion, recomputed in logic() and added to arrow and cursor
	 * positions.
	 */
	int moveDis = 0, screenWidth, screenHeight;

	public WorldMapLayout(Context _context, int zoneID, byte[] zoneImageData,
			byte[] signImageData) {
		super(_context, (short) 199);
		context = _context;

		mp = new Paint();
		this.setBackgroundColor(Color.TRANSPARENT);
		this.zoneID = zoneID;
		this.mapWidth = 320;
		this.mapHeight = 480;

		pointImage = BitmapFactory.decodeResource(MainActivity.res, R.drawable.wp);
		pointImage2 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.wp2);
		cursor = BitmapFactory.decodeResource(MainActivity.res, R.drawable.boat);
		worldBG = BitmapFactory.decodeResource(MainActivity.res,R.drawable.bg_map_1);
		aarowImage = new Image(BitmapFactory.decodeResource(MainActivity.res, R.drawable.wp3));
		
		worldImage = ViewDraw.worldMap[zoneID - 1];
		compassImage = ViewDraw.getImage(signImageData);
		if (worldImage != null) {
			mapWidth = worldImage.getWidth();
			mapHeight = worldImage.getHeight();
		}

		// set player point
		int index = this.getPlayerPointIndex();
		// With no point for the player's map, the cursor falls back to the first point.
		if (index >= 0) {
			this.setCursor(index);
		} else {
			this.setCursor(0);
		}
		
		imvBack = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setId(VIEW_ID_BACK);
		imvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button only closes layouts when the tutorial guide allows this step.
				if (World.isCanGuideDoNext(v, null)) {
					MainActivity.mainView.closeAllLayout();
				}
			}
		});
		
		// Square button 44/320 of the screen width wide, at the left edge, 3/320 down.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(imvBack, params);
		
		ImageView bottomBG = new ImageView(context);
		bottomBG.setBackgroundResource(R.drawable.bottom);
		// Fills the strip below the 2:3 area: on a 480x854 screen the area ends at 480*480/320 =
		// 720, so the strip is 134 pixels tall at y 720.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 480 / 320,
				0, ViewDraw.SCREEN_WIDTH * 480 / 320);
		this.addView(bottomBG, params);
	}

	/**
	 * Linear scan returning the first point whose mapID equals World.mapID; a null list or no
	 * match gives -1.
	 */
	public int getPlayerPointIndex() {
		if (WorldMapData.pointList != null) {
			for (int i = 0; i < WorldMapData.pointList.size(); i++) {
				WorldMapData point = (WorldMapData) WorldMapData.pointList
						.elementAt(i);
				if (point != null && World.mapID == point.mapID) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/**
	 * An index with no point leaves the title unchanged.
	 */
	public final void setCursor(int _selectPointIndex) {
		this.selectPointIndex = _selectPointIndex;
		WorldMapData point = this.getSelectMapPoint();
		if (point != null) {
			titleMessage = point.mapName;
			// Tap regions are cleared so stale ones cannot match before the next drawLayout
			// registers them again.
			this.pointerHash.clear();
		}
	}

	/**
	 * Any index outside 0..size-1, including -1, yields null.
	 */
	public WorldMapData getSelectMapPoint() {
		if (selectPointIndex >= 0
				&& selectPointIndex < WorldMapData.pointList.size()) {
			return (WorldMapData) WorldMapData.pointList
					.elementAt(selectPointIndex);
		} else {
			return null;
		}
	}

	public void clean() {
	}

	public void handleKey(int key, int pressingkey) {
	}

	public void logic() {
		ViewDraw.logicMotion();
		// The bob offset is refreshed here for the following drawLayout.
		this.moveDis = ViewDraw.isMotion * 2;
	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
		ViewDraw.clearScreen(canvas, mPaint);
		
		if (worldBG != null) {
			canvas.drawBitmap(worldBG, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 480 / 320), mPaint);
		}
		mp.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int w = ViewDraw.getTextWidth(titleMessage, mp);

		// The title is centred but never starts inside the back button's 44-unit width; with a
		// 480-pixel screen and a 100-pixel title, offX = max(66, 240 - 50) = 190 and the scroll
		// width is 480 - 190 - 66 = 224, leaving equal margins.
		int offX = Math.max(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_HALF_WIDTH - (w / 2));
		ViewDraw.drawScrollBorderString(canvas, 0, 0xffffff, titleMessage, offX, ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH - offX - ViewDraw.SCREEN_WIDTH * 44 / 320, mp, 4);
		int drawX = 41;
		int drawY = 87;

		if (worldImage != null) {
			canvas.drawBitmap(worldImage, null, new Rect(ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 87 / 320, ViewDraw.SCREEN_WIDTH * 281 / 320, ViewDraw.SCREEN_WIDTH * 407 / 320), mPaint);
		}
		int px, py;
		// A point's px/py are offsets from the map's corner (41, 87) in the base, then scaled by
		// SCREEN_WIDTH/320 at each draw call.
		for (int i = 0; i < WorldMapData.pointList.size(); i++) {
			WorldMapData point = (WorldMapData) WorldMapData.pointList.elementAt(i);
			px = drawX + point.px;
			py = drawY + point.py;
			if (point.isArrow() && aarowImage != null) {
				// Arrows near an edge point outward and bob sideways, others bob vertically; for a
				// 240-wide map the left band is px <= 60 and the right band px >= 120 + 60 = 180,
				// with integer division.
				if (point.px <= mapWidth / 4) {
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 7), 0, 0, (int) (ViewDraw.SCREEN_WIDTH * 20 / 320), (int) (ViewDraw.SCREEN_WIDTH * 17 / 320), (moveDis + px - 10) * ViewDraw.SCREEN_WIDTH / 320, (py - 8) * ViewDraw.SCREEN_WIDTH / 320);
				} else if (point.px >= mapWidth / 2 + mapWidth / 4) {
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 6), 0, 0, (int) (ViewDraw.SCREEN_WIDTH * 20 / 320), (int) (ViewDraw.SCREEN_WIDTH * 17 / 320), (moveDis + px - 10) * ViewDraw.SCREEN_WIDTH / 320, (py - 8) * ViewDraw.SCREEN_WIDTH / 320);

				} else if (point.py <= mapHeight / 4) {
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 2), 0, 0, (int) (ViewDraw.SCREEN_WIDTH * 20 / 320), (int) (ViewDraw.SCREEN_WIDTH * 17 / 320), (px - 10) * ViewDraw.SCREEN_WIDTH / 320, (moveDis + py - 8) * ViewDraw.SCREEN_WIDTH / 320);
				} else {
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 0), 0, 0, (int) (ViewDraw.SCREEN_WIDTH * 20 / 320), (int) (ViewDraw.SCREEN_WIDTH * 17 / 320), (px - 10) * ViewDraw.SCREEN_WIDTH / 320, (moveDis + py - 8) * ViewDraw.SCREEN_WIDTH / 320);
				}
				// Tap region is 32x32 base units centred on the point and keyed by its index.
				this.addPointerData(new Integer(i),(px - 16)*ViewDraw.SCREEN_WIDTH/320,(py - 16)*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,i);
			} else {
				// The player's current map gets the second marker bitmap; a marker whose bitmap
				// failed to load also gets no tap region.
				if (point.mapID == World.mapID) {
					if (pointImage2 != null) {
						canvas.drawBitmap(pointImage2, null, new Rect((px - 7) * ViewDraw.SCREEN_WIDTH / 320,
										(py - 4) * ViewDraw.SCREEN_WIDTH / 320,
										(px + 7) * ViewDraw.SCREEN_WIDTH / 320,
										(py + 4) * ViewDraw.SCREEN_WIDTH / 320), mPaint);
						this.addPointerData(new Integer(i),(px - 16)*ViewDraw.SCREEN_WIDTH/320,(py - 16)*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,i);
					}
				} else {
					if (pointImage != null) {
						canvas.drawBitmap(pointImage, null, new Rect(
								(px - 7) * ViewDraw.SCREEN_WIDTH / 320, (py - 4)
										* ViewDraw.SCREEN_WIDTH / 320,
								(px + 7) * ViewDraw.SCREEN_WIDTH / 320, (py + 4)
										* ViewDraw.SCREEN_WIDTH / 320), mPaint);
						this.addPointerData(new Integer(i),(px - 16)*ViewDraw.SCREEN_WIDTH/320,(py - 16)*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,i);
					}
				}
			}

			if (i == selectPointIndex) {
				if (cursor != null) {
					// Boat cursor 18x19 units drawn just above the selected point and raised
					// further by moveDis.
					canvas.drawBitmap(cursor, null, new Rect((px - 7) * ViewDraw.SCREEN_WIDTH / 320, (py - moveDis - 9) * ViewDraw.SCREEN_WIDTH / 320, (px - 7 + 18) * ViewDraw.SCREEN_WIDTH / 320, (py - moveDis - 9 + 19) * ViewDraw.SCREEN_WIDTH / 320), mPaint);
				}
			}
		}

		if (compassImage != null) {
			// Compass sits 50 units from the right edge, 10 units below the map's top.
			canvas.drawBitmap(compassImage.getBitmap(), ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 50 / 320),
					ViewDraw.SCREEN_WIDTH * 10 / 320 + ViewDraw.SCREEN_WIDTH * 87 / 320, mPaint);
		}
	}

	public String getActionText() {
		return null;
	}

	@Override
	public void handlePointerKey(float pointX, float pointY, byte pointerStatus) {
		// Status 0 and negative coordinates are ignored before any hit test.
		if (pointerStatus == 0 || pointX < 0 || pointY < 0) {
			return;
		}
		
		// 只处理抬起事件
		if (pointerStatus == 3) {
			Object obj = this.getPointerDataKey(pointX, pointY);
			String list[] = null;
			if (obj != null) {
				int key =((Integer)obj).intValue();
				// First tap on another point only moves the cursor; a tap on the already selected
				// point acts on it.
				if (key != this.selectPointIndex) {
					this.setCursor(key);
				} else {
					WorldMapData point = this.getSelectMapPoint();
					if (point != null) {
						// Arrow points open a type-2 confirm dialog; its result reaches
						// processMapDetailsAction and, on action 1, incomeMap.
						if (point.isArrow()) {
							list = new String[] { Common.getText(R.string.ENTER) + point.mapName};
							MessageView dialogView = MessageView
									.getDialogMessage(
											context,
											(short) 2,
											AndroidText.TEXT_OPERATION,
											Common.getText(R.string.ENTER)
													+ point.mapName,
											Common.getText(R.string.ENTER)
													+ point.mapName, true,
											true);
							if (dialogView != null) {
								dialogView.setListener(this);
								Message m = MainView.addHandler
										.obtainMessage(
												12,
												dialogView);
								MainView.addHandler.sendMessage(m);
							}
						} else {
							list = new String[] {
									Common.getText(R.string.MAP_DETAIL),
									Common.getText(R.string.JUMP_TO_MAP) };

							// The request is sent whether or not the details dialog is shown, and
							// the loading state is set to 90.
							String url = World.requestWorldMap(point.mapID);
							// With info present, the details dialog opens and the request is still
							// sent: its reply confirms a transport item's jump (MainView.worldMapBack,
							// which shows the details only when they were not shown already).
							if (point.info != null && !"".equals(point.info)) {
								this.initViewPointUI();
							}
							World.doSend(url);
							MainView.setLoadingConnState(90);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens a type-2 dialog titled with the selected map's name, showing its info text (empty when
	 * nothing is selected) and an enter button.
	 */
	public void initViewPointUI() {
		String msg = "";
		WorldMapData point = this.getSelectMapPoint();
		if (point != null) {
			msg = point.info;
		}
		MessageView illustrateLayer = MessageView.getDialogMessage(context, (short) 2,
				this.getSelectMapPoint().mapName, msg, Common.getText(R.string.ENTER) , true, true);
		if (illustrateLayer != null) {
			illustrateLayer.setListener(this);
			Message m = MainView.addHandler.obtainMessage(12, illustrateLayer);
			MainView.addHandler.sendMessage(m);
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * Casts follow the type: 0 must be a TableView, 1 and 2 MessageViews; other types are ignored.
	 */
	public void processLayoutAction(MMO2LayOut layout,int actionType) {
		if(layout == null){
			return;
		}
		switch(layout.type){
		case 0:
			processMenuAction((TableView)layout,actionType);
			break;
		case 1:
			processMenucConfirmAction((MessageView)layout,actionType);
			break;
		case 2:
			processMapDetailsAction((MessageView)layout,actionType);
			break;
		}
	}

	/**
	 * 处理详细大世界地图事务
	 * @param layout
	 * @param actionType
	 */
	public void processMapDetailsAction(MessageView layout,int actionType){
		
		// The dialog is removed through decHandler before the action runs, whichever button was
		// chosen.
		Message m = MainView.decHandler.obtainMessage(12, layout);
		MainView.decHandler.sendMessage(m);
		
		if(actionType == 1){
			WorldMapData point = this.getSelectMapPoint();
			incomeMap(point);
		}
		
	}
	/**
	 * 处理大世界地图事务
	 * @param layout
	 * @param actionType
	 */
	public void processMenuAction(TableView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(50, layout);
		MainView.decHandler.sendMessage(m);
		// Only action 1 with a non-null action text is handled; the text picks details or entering
		// the map.
		if(actionType == 1){
			String actionText = layout.getActionText();
			if(actionText != null){
				WorldMapData point = this.getSelectMapPoint();
				if(Common.getText(R.string.MAP_DETAIL).equals(actionText)){
					String url = World.requestWorldMap(point.mapID);
					// Unlike a second tap in handlePointerKey, here the request is sent only when
					// there is no info to show locally.
					if (point.info != null && !"".equals(point.info)) {
						this.initViewPointUI();
					} else {
						World.doSend(url);
						MainView.setLoadingConnState(90);
					}
				}else{
					incomeMap(point);
				}
			}
		}
		
	}
	/**
	 * 进入相应的地图
	 * @param point
	 */
	public void incomeMap(WorldMapData point){
		if(point != null){
			// Map IDs 1 to 10 only send a world map request; any other ID goes through the level,
			// member and vendor checks before a jump.
			if(point.mapID > 0 && point.mapID <= 10){
				String url = World.requestWorldMap(point.mapID);
				World.doSend(url);
				MainView.setLoadingConnState(90);
				
			}else{
				
				WorldMapData selectPoint = this.getSelectMapPoint();
				
				//当前地图是否限制
				if(!point.isLevelOK(((Player) World.myPlayer).level)){
					//直接提示限制信息
					
					String info = "";
					// The message depends on which limits are set: minimum only, maximum only, or
					// both; with neither set the alert text stays empty.
					if(selectPoint.reqMinLv > 0 && selectPoint.reqMaxLv <= 0){
						info = Common.getText(R.string.JUMP_LEVEL_LIMIT2,selectPoint.reqMinLv);
					}else if(selectPoint.reqMinLv <= 0 && selectPoint.reqMaxLv > 0){
						info = Common.getText(R.string.JUMP_LEVEL_LIMIT3,selectPoint.reqMaxLv);
					}else if(selectPoint.reqMinLv > 0 && selectPoint.reqMaxLv > 0){
						info = Common.getText(R.string.JUMP_LEVEL_LIMIT4,selectPoint.reqMinLv,selectPoint.reqMaxLv);
					}					
					MainView.alertLayer(Common.getText(R.string.TIPS), info,false);
				}else{
					if(World.myPlayer.isMember()){
						//你的身份不符合！会员不准使用跳转功能！
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.MEMBER_CAN_NOT_JUMP),false);
					}else if(World.myPlayer.mode == 3){
						// 设定摊贩时不能跳转
						MainView
								.alertLayer(
										Common.getText(R.string.TIPS),
										Common
												.getText(R.string.YOU_ARE_SELLING),
										false);
					}else{
						
						// 发送跳转地图指令
						short mapID = (short) selectPoint.mapID;
						// The byte casts keep only the low 8 bits, so jump grid coordinates must
						// fit in -128..127.
						byte gx = (byte) selectPoint.jumpGx;
						byte gy = (byte) selectPoint.jumpGy;
						Control c = Control.create_JUMP(gx, gy,
								((Player) World.myPlayer).id, mapID);
						Control.singleList.addElement(c);
						
						// The jump Control is queued and the main view is given next stage 11.
						MainActivity.mainView.layoutNextStage = 11;
					}
					
					
				}
				
			}
		}
	}
	
	/**
	 * 通过RAINBOW传送地图
	 * @param layout
	 * @param actionType
	 */
	public void processMenucConfirmAction(MessageView layout,int actionType){
		// The confirm dialog is removed first; the rest runs only for action 1 and repeats
		// incomeMap's level, member and vendor checks on the selected point.
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		
		if(actionType == 1){
			WorldMapData point = this.getSelectMapPoint();
			if(!point.isLevelOK(((Player) World.myPlayer).level)){
				//直接提示限制信息
				
				String info = "";
				if(point.reqMinLv > 0 && point.reqMaxLv <= 0){
					info = Common.getText(R.string.JUMP_LEVEL_LIMIT2,point.reqMinLv);
				}else if(point.reqMinLv <= 0 && point.reqMaxLv > 0){
					info = Common.getText(R.string.JUMP_LEVEL_LIMIT3,point.reqMaxLv);
				}else if(point.reqMinLv > 0 && point.reqMaxLv > 0){
					info = Common.getText(R.string.JUMP_LEVEL_LIMIT4,point.reqMinLv,point.reqMaxLv);
				}					
				MainView.alertLayer(Common.getText(R.string.TIPS), info,false);
			}else{
				if(World.myPlayer.isMember()){
					//你的身份不符合！会员不准使用跳转功能！
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.MEMBER_CAN_NOT_JUMP),false);
				}else if(World.myPlayer.mode == 3){
					// 设定摊贩时不能跳转
					MainView
							.alertLayer(
									Common.getText(R.string.TIPS),
									Common
											.getText(R.string.YOU_ARE_SELLING),
									false);
				}else{
					//查找传送道具,如彩虹传送道具
					PlayerBag bag = World.myPlayer.bag;
					if(bag != null){
						// Item id 46578 is looked up in the bag; with none held a running tutorial
						// is marked finished before the alert.
						int size = bag.getBagItemSize(46578);
						if(size <= 0){
							
							if (World.isTutorialDoing()) {
								World.setTutorialFinish(true);
							}
							
							MainView
									.alertLayer(
											Common.getText(R.string.TIPS),
											Common
													.getText(R.string.NO_TRAN_ITEM),
											false);
						}else{
							Item item = bag.getBagItem(46578);
							if(item != null){
								// Uses the item: a bag Control goes to Control.eventResult,
								// controlUpdate gets the target map ID, the loading state becomes
								// 15 and all layouts close.
								Control c = Control.create_BAG((byte) 5,(byte) 0,(byte)item.slotPos,((Player)World.myPlayer).id,item.id);
								Control.eventResult.addElement(c);
								World.controlUpdate(true, (byte) 4, null, null, (short)point.mapID, (byte) 2, false);
								MainView.setLoadingConnState(15);
								MainActivity.mainView.closeAllLayout();
							}
							
						}
					}
				}
			}
		}
	}
	
	
}
