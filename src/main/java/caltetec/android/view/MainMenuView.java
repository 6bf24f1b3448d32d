/*
 * Runs the game's title screen. The constructor places the logo and version label, then init()
 * decodes the sky, login-button and animation bitmaps. Each frame, drawLayout paints the
 * background, the login prompt and the animated emblem. It also registers the login hit area that
 * handlePointerKey later looks up. Releasing a touch on that area calls dorrevikLogin, which logs
 * in through the SDK proxy and, in its callback, stores the credentials in World, picks
 * MainView.HTTP_SERVER and advances the main view's stage.
 */
package caltetec.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import com.hd.sdks_proxy.HDCallback;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainMenuView extends MMO2LayOut implements LayoutListener {
	/** 索引-快速登录 */
	public static final int INDEX_FAST_LOGIN = 0;

	/** 登录按钮被点击 */
	public static final int LOGIN_BUTTON = INDEX_FAST_LOGIN + 1;

	/** 注册按钮被点击 */
	public static final int REGISTER_BUTTON = INDEX_FAST_LOGIN + 2;

	/** 设置按钮被点击 */
	public static final int SET_BUTTON = INDEX_FAST_LOGIN + 3;

	/** 游戏官网按钮被点击 */
	public static final int OFFICE_BUTTON = INDEX_FAST_LOGIN + 4;

	/** 帮助按钮被点击 */
	public static final int HELP_BUTTON = INDEX_FAST_LOGIN + 5;

	/** 论坛-临时无用 */
	public static final int BBS_BUTTON = INDEX_FAST_LOGIN + 6;

	/** 按钮登录按钮被点击 */
	public static final int NEW_LOGIN = INDEX_FAST_LOGIN + 7;

	/** 密码登录按钮被点击 */
	public static final int FAST_PWD_LOGIN = INDEX_FAST_LOGIN + 8;

	Button_MMO2 officeButton;
	Button_MMO2 changeButton;
	Button_MMO2 serviceButton;
	Button_MMO2 setButton;

	Button_MMO2 helpButton;

	Button_MMO2 registerButton;
	Bitmap backGroundSky;

	Bitmap backGroundChar;

	Bitmap backGroundTop;

	StateListDrawable changeButtonState;
	StateListDrawable officeButtonState;
	StateListDrawable setButtonState;
	StateListDrawable serviceButtonState;
	StateListDrawable helpButtonState;
	StateListDrawable registerButtonState;

	ImageView logoImgView;

	Bitmap[] eImg;
	Bitmap[] shineImg;
	Bitmap[] riseImg;
	Paint paint;

	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * Time in milliseconds of the last press that ddleLogin accepted; used to allow at most one
	 * press per second.
	 */
	private long loginButtonPressed = 0;

	/**
	 * Positions are scaled from a 320-wide design; e.g. SCREEN_WIDTH 640 gives MOVIE_X =
	 * 640*119/320 = 238 and MOVIE_Y = SCREEN_HEIGHT - 218. They are static finals, so they use the
	 * screen size present when the class loads.
	 */
	public static final int MOVIE_X = ViewDraw.SCREEN_WIDTH * 119 / 320;
	public static final int MOVIE_Y = ViewDraw.SCREEN_HEIGHT
			- ViewDraw.SCREEN_WIDTH * 109 / 320;
	/**
	 * 80 design units, the same side length drawLoginMovie uses for its square.
	 */
	public static final int LOGIN_WIDTH = ViewDraw.SCREEN_WIDTH * 80 / 320;

	public Context _context = null;

	int smokeX = 0;
	int smoke_moveWidth = 4;

	/** 期望帧数 */
	private final int EXPECTED_FPS = 24;

	/** 无账号登录倒记时总帧数 */
	private final int LOGIN_TOTAL_COUNT_DOWN_FRAME = EXPECTED_FPS * 2;

	/** 无账号登录倒计时显示集合 */
	String[] loginCountDownStrings = Common
			.getTextArray(R.array.NO_ID_LOGIN_COUNTDOWN);

	int stopFrameNum = 40;
	int tempNum = 0;

	private final short LAYOUT_TYPE_NEXON_ARGEEMENT_ONE = 1;
	private final short LAYOUT_TYPE_NEXON_ARGEEMENT_TWO = 2;

	public MainMenuView(Context context, short layoutType) {
		super(context, layoutType);
		_context = context;
		setBackgroundColor(0x00000000);
		setButtonState = new StateListDrawable();
		officeButtonState = new StateListDrawable();
		helpButtonState = new StateListDrawable();
		serviceButtonState = new StateListDrawable();
		logoImgView = new ImageView(context);
		logoImgView.setBackgroundResource(R.drawable.logo);

		// The logo is 190x110 design units, centered horizontally and placed 30/480 of the height
		// down; at width 320, x = (320-190)/2 = 65.
		int logoW = (ViewDraw.SCREEN_WIDTH * 190 / 320);
		int logoH = (ViewDraw.SCREEN_WIDTH * 110 / 320);
		params = new AbsoluteLayout.LayoutParams(logoW, logoH,
				(ViewDraw.SCREEN_WIDTH - logoW) / 2,
				ViewDraw.SCREEN_HEIGHT * 30 / 480);
		addView(logoImgView, params);

		params = new AbsoluteLayout.LayoutParams(
				(int) (ViewDraw.SCREEN_WIDTH * 103 / 320),
				(int) (ViewDraw.SCREEN_WIDTH * 37 / 320),
				(int) ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 95 / 320);
		setButton = new Button_MMO2(context);
		setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyLayoutAction(SET_BUTTON);
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				(int) (ViewDraw.SCREEN_WIDTH * 40 / 320),
				(int) (ViewDraw.SCREEN_WIDTH * 46 / 320),
				(int) ViewDraw.SCREEN_WIDTH * 42 / 320,
				(int) ViewDraw.SCREEN_WIDTH * 10 / 320);
		helpButton = new Button_MMO2(context);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				notifyLayoutAction(HELP_BUTTON);
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				(int) (ViewDraw.SCREEN_WIDTH * 40 / 320),
				(int) (ViewDraw.SCREEN_WIDTH * 46 / 320),
				(int) ViewDraw.SCREEN_WIDTH * 42 / 320,
				(int) ViewDraw.SCREEN_WIDTH * 70 / 320);

		BorderTextView versionTev = new BorderTextView(context, 3, 0,
				0xffffff);
		versionTev.setTextSize(15);

		// The label's x is SCREEN_WIDTH minus 150 design units, with y fixed at 10 px; at width
		// 320 it starts at x = 170.
		int versionViewW = ViewDraw.SCREEN_WIDTH * 150 / 320;
		String version = "3.6";
		versionTev.setText(version);

		params = new AbsoluteLayout.LayoutParams(
				(ViewDraw.SCREEN_WIDTH * 180 / 320),
				(ViewDraw.SCREEN_WIDTH * 20 / 320), ViewDraw.SCREEN_WIDTH
						- versionViewW, 10);

		addView(versionTev, params);

		// Bitmaps are decoded only after the views exist, so drawLayout has its images from the
		// first frame.
		init();
	}

	@Override
	public String getActionText() {
		return null;
	}
	 

	@Override
	public void clean() {
		logoImgView = null;
		eImg = null;
		shineImg = null;
	}

	/**
	 * Resets the frame counter, creates the drawing Paint and decodes all bitmaps up front. eImg
	 * uses indices 0..7 and shineImg uses getshineImg(1..26), matching the 0-based and 1-based
	 * switches below.
	 */
	public void init() {
		action = 0;
		paint = new Paint();
		backGroundSky = BitmapFactory.decodeResource(
				MainActivity.res,
				R.drawable.bg_title_sky_match);
		ViewDraw.readBitMap(MainView.mainContext, R.drawable.bg_title_sky_match);

		loginButton = BitmapFactory.decodeResource(
				MainActivity.res,
				R.drawable.bg_91title_button3);
		eImg = new Bitmap[8];
		shineImg = new Bitmap[26];
		for (int j = 0; j < eImg.length; j++) {
			eImg[j] = geteImg(j);
		}
		for (int m = 0; m < shineImg.length; m++) {
			shineImg[m] = getshineImg(m + 1);
		}
	}

	// 按钮
	Bitmap loginButton;

	@Override
	public void drawLayout(Canvas canvas, int backX, int backY, Paint paint) {
		if (backGroundSky != null)
			canvas.drawBitmap(
					backGroundSky,
					null,
					new Rect(0, 0, ViewDraw.SCREEN_WIDTH,
							ViewDraw.SCREEN_HEIGHT), this.paint);
		if (backGroundChar != null) {
			// The character image is bottom-anchored for a 480 px tall bitmap: y = SCREEN_HEIGHT -
			// 480.
			canvas.drawBitmap(backGroundChar, backX,
					ViewDraw.SCREEN_HEIGHT - 480, this.paint);
		}

		String text = AndroidText.TEXT_MAIN_MENU_LOGIN;
		int bgcolor = 0xff;
		int size = ViewDraw.SCREEN_WIDTH * 18 / 320;
		
		// Only without no-ID login is the login button image drawn. Its rect runs from
		// SCREEN_HEIGHT - 445W/320 to SCREEN_HEIGHT + 35W/320, so part of it lies below the screen
		// edge. The hit area is registered with MOVIE_X, MOVIE_Y and the screen size.
		if (!Common.IS_USING_NO_ID_LOGIN && loginButton != null) {
			canvas.drawBitmap(
					loginButton,
					null,
					new Rect(0, ViewDraw.SCREEN_HEIGHT
							- ViewDraw.SCREEN_WIDTH * 445 / 320,
							ViewDraw.SCREEN_WIDTH,
							ViewDraw.SCREEN_HEIGHT
									+ ViewDraw.SCREEN_WIDTH * 35 / 320),
					this.paint);
			// 登录按钮
			addPointerData(LOGIN_BUTTON, MOVIE_X, MOVIE_Y, ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT);
		}

		this.paint.setTextSize(size);
		// tx centers the text; ty starts 100 design units above the bottom edge.
		int tx = (ViewDraw.SCREEN_WIDTH - ViewDraw.getTextWidth(text, this.paint)) / 2;
		int ty = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100 / 320;
		int tyy = ViewDraw.getTextHeight(text, this.paint);
		// Outside ORIGINAL mode the text drops 20 px and the hit area is keyed at the text's
		// top-left (ty minus text height). Otherwise, with no-ID login, the emblem is drawn here,
		// before the text, so the text lies on top.
		if (Common.CURRENT_NO_ID_LOGIN_MODE != Common.NO_ID_LOGIN_MODE.ORIGINAL) {
			ty += 20;
			// 登录按钮
			addPointerData(LOGIN_BUTTON, tx, ty - tyy, ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT);
		}
		else if (Common.IS_USING_NO_ID_LOGIN)
			drawLoginMovie(canvas, this.paint);

		// Net shift of +25 design units; e.g. 320x480 in ORIGINAL mode: ty = 380 - 10 + 35 = 405.
		ty -= ViewDraw.SCREEN_WIDTH * 10 / 320;
		ty += (ViewDraw.SCREEN_WIDTH * 35 / 320);

		ViewDraw.drawBorderedString(canvas, 0, 255, -1, bgcolor, text, tx, ty,
				this.paint);

		ViewDraw.drawBorderedString(
				canvas,
				0,
				255,
				-1,
				bgcolor,
				Common.getText(R.string.MAIN_MENU_LOGIN_1),
				tx,
				ty
						+ (ViewDraw.SCREEN_WIDTH * 22 / 320), this.paint);

		// Without no-ID login the emblem is drawn last, over the text.
		if (!Common.IS_USING_NO_ID_LOGIN) {
			drawLoginMovie(canvas, this.paint);
		}
	}

	/**
	 * Animation state shared across frames. eaction and saction count the frames shown for each
	 * sequence. gtime and gtime2 are wall-clock times before which that sequence is skipped.
	 */
	int action = 0;
	int eaction = 0;
	long gtime = 0;
	int saction = 0;
	long gtime2 = 0;

	public void drawLoginMovie(Canvas canvas, Paint paint) {
		int i;
		action++;
		i = action % 24;
		long nowtime = System.currentTimeMillis();
		i = 0;
		// The counter mod 8 is mapped to 1..8, giving eImg indices 0..7; e.g. eaction = 8 gives i
		// = 8 and eImg[7]. After that last frame the sequence is hidden for 1000 ms.
		if (eImg != null && nowtime > gtime) {
			eaction++;
			i = eaction % 8;

			if (i == 0)
				i = 8;
			// Both sequences share one square whose side is 80/320 of the width, with its top-left
			// at (MOVIE_X, MOVIE_Y).
			canvas.drawBitmap(
					eImg[i - 1],
					null,
					new Rect(MOVIE_X, MOVIE_Y, ViewDraw.SCREEN_WIDTH
							* 80
							/ 320 + MOVIE_X,
							(ViewDraw.SCREEN_WIDTH * 80 / 320)
									+ MOVIE_Y), paint);
			if (i - 1 == 7) {
				gtime = System.currentTimeMillis() + 1000;
			}
		}
		i = 0;
		// Same cycling for the 26 shine frames, with a 2000 ms pause after shineImg[25].
		if (shineImg != null && nowtime > gtime2) {
			saction++;
			i = saction % 26;

			if (i == 0)
				i = 26;
			canvas.drawBitmap(
					shineImg[i - 1],
					null,
					new Rect(MOVIE_X, MOVIE_Y, ViewDraw.SCREEN_WIDTH
							* 80
							/ 320 + MOVIE_X,
							(ViewDraw.SCREEN_WIDTH * 80 / 320)
									+ MOVIE_Y), paint);
			if (i - 1 == 25) {
				gtime2 = System.currentTimeMillis() + 2000;
			}
		}
	}

	/**
	 * Only 0..7 select a drawable, and init calls this with exactly those values.
	 */
	public Bitmap geteImg(int i) {
		int idx = -1;
		switch (i) {
		case 0:
			idx = R.drawable.e10001;
			break;
		case 1:
			idx = R.drawable.e10002;
			break;
		case 2:
			idx = R.drawable.e10003;
			break;
		case 3:
			idx = R.drawable.e10004;
			break;
		case 4:
			idx = R.drawable.e10005;
			break;
		case 5:
			idx = R.drawable.e10006;
			break;
		case 6:
			idx = R.drawable.e10007;
			break;
		case 7:
			idx = R.drawable.e10008;
			break;
		default:
			break;
		}
		return BitmapFactory.decodeResource(
				MainActivity.res,
				idx);
	}

	/**
	 * 1-based, unlike geteImg; init passes m + 1 for m = 0..25.
	 */
	public Bitmap getshineImg(int i) {
		int idx = -1;
		switch (i) {
		case 1:
			idx = R.drawable.shine10001;
			break;
		case 2:
			idx = R.drawable.shine10002;
			break;
		case 3:
			idx = R.drawable.shine10003;
			break;
		case 4:
			idx = R.drawable.shine10004;
			break;
		case 5:
			idx = R.drawable.shine10005;
			break;
		case 6:
			idx = R.drawable.shine10006;
			break;
		case 7:
			idx = R.drawable.shine10007;
			break;
		case 8:
			idx = R.drawable.shine10008;
			break;
		case 9:
			idx = R.drawable.shine10009;
			break;
		case 10:
			idx = R.drawable.shine10010;
			break;
		case 11:
			idx = R.drawable.shine10011;
			break;
		case 12:
			idx = R.drawable.shine10012;
			break;
		case 13:
			idx = R.drawable.shine10013;
			break;
		case 14:
			idx = R.drawable.shine10014;
			break;
		case 15:
			idx = R.drawable.shine10015;
			break;
		case 16:
			idx = R.drawable.shine10016;
			break;
		case 17:
			idx = R.drawable.shine10017;
			break;
		case 18:
			idx = R.drawable.shine10018;
			break;
		case 19:
			idx = R.drawable.shine10019;
			break;
		case 20:
			idx = R.drawable.shine10020;
			break;
		case 21:
			idx = R.drawable.shine10021;
			break;
		case 22:
			idx = R.drawable.shine10022;
			break;
		case 23:
			idx = R.drawable.shine10023;
			break;
		case 24:
			idx = R.drawable.shine10024;
			break;
		case 25:
			idx = R.drawable.shine10025;
			break;
		case 26:
			idx = R.drawable.shine10026;
			break;
		default:
			break;
		}
		return BitmapFactory.decodeResource(MainActivity.res, idx);
	}

	@Override
	public void handleKey(int keyCode, int repeatCount) {

	}

	@Override
	public void handlePointerKey(float x, float y, byte action) {
		// Action 0 and negative coordinates are ignored. k stays -1 when the point hits no
		// registered area.
		if (action == 0 || x < 0 || y < 0)
			return;
		int k = -1;
		Object obj = getPointerDataKey(x, y);
		if (obj != null)
			k = (Integer) obj;
		switch (action) {
		case 3:// 按钮抬起
			if (k == LOGIN_BUTTON) {
				dorrevikLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The 1000 ms gap prevents repeated taps. After a network error the alert is shown once, and
	 * the flag is cleared so the next accepted press takes the else branch.
	 */
	public void ddleLogin() {
		long cur = System.currentTimeMillis();
		if ((cur - loginButtonPressed) >= 1000) {
			loginButtonPressed = cur;
			if (MainView.isNetError) {
				MainView.alertLayer(
						Common.getText(R.string.ERROR),
						Common.getText(R.string.SERVER_MAINTAIN), false);
				MainView.isNetError = false;
			} else {
				MainActivity.mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	}

	/**
	 * Asks the SDK proxy to log in with showDorrevikIcon set. A JSONException is only printed, and
	 * login is still called.
	 */
	public void dorrevikLogin() {
		JSONObject json = new JSONObject();
		try {
			json.put("showDorrevikIcon", true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		MainActivity.proxy.login(getContext(), json, new HDCallback() {

			@Override
			public void callback(int arg0, String userName, String passWord,
					JSONObject arg3) {

				try {
					// The credentials returned by the SDK go into World statics before the server
					// is chosen.
					World.username = userName;
					World.password = passWord;
					World.appinfo = "1161";
					World.andinfo = World.getAndroidAppinfo();
					
					Log.d("MM02", "World.appinfo = " + World.appinfo);

					// 已保存节区和服务器时直接使用上次的节区
					if (Common.regionName != null
							&& !Common.regionName.equals("")
							&& Common.serverName != null
							&& !Common.serverName.equals("")) {
						// A saved region is reused only if both names are non-empty and the
						// region's index falls within REGION_IP. Otherwise this branch leaves
						// HTTP_SERVER unchanged.
						byte index = Common.getRegionIndexByName(
								Common.REGION_NAME, Common.regionName);
						if (index >= 0 && index < Common.REGION_IP.length) {
							MainView.isUseLastLoginStage = true;
							Common.connMode = 2;
							Common.saveShareUserInfo();
							
							MainView.HTTP_SERVER = "http://"
									+ Common.REGION_IP[index];
							MainView.serverType = 1;
							
						}
					} else {
						// If REGION_IP is non-null but empty, indexing [0] throws and the catch
						// below shows the failure dialog.
						if (Common.REGION_IP != null) {
							// 默认使用列表第一个节区
							MainView.HTTP_SERVER = "http://"
									+ Common.REGION_IP[0];
						}
					}
					Log.d("MM02", "MainView.HTTP_SERVER = " + MainView.HTTP_SERVER);
					// Reached only after HTTP_SERVER has been handled, so the next stage sees the
					// chosen server.
					MainActivity.mainView.setLayoutNextStage(7);
				} catch (Exception e) {
					// Any exception in the block above is reported to the user in a dialog with
					// the exception message, and the stage does not advance.
					AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.mainContext);

					b.setTitle("登录失败！").setMessage("登录异常：" + e.getMessage());
					DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					b.setPositiveButton("确认", clickListener).show();
				}
			}
		});
	}

	/**
	 * Child-layout events and per-tick logic need no handling; this screen is driven by drawLayout
	 * and touch input.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int action) {

	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {

	}

	@Override
	public void logic() {

	}
}
