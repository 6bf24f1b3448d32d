/*
 * Builds and runs the character-creation screen as a set of absolutely positioned child views,
 * plus a background, race art, mask bitmap and animated preview that are painted on the canvas.
 * The constructor picks one of two layouts by Common.isChangedata: init starts from
 * World.myPlayer's race and job, and init_new builds a fresh character with a random name hint. In
 * both layouts, click listeners update the shared selection fields curRace, curSex, curJob and
 * curHairType, then call the setBtn helpers to sync selected and visible states, and call
 * createModel to rebuild the preview. drawLayout paints the chosen bitmaps and the model's sprite,
 * and the OK handlers check the typed name before passing an action code to notifyLayoutAction.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Random;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Holds the current selection as four small integers. curRace is 0 to 3, curSex is 0 or 1, curJob
 * is a 0 or 1 column within the chosen race, and curHairType is 0 to 3. Every listener writes one
 * of these fields and then re-derives the button states, the preview Model and, in the init_new
 * layout, the introduction text from them. The button arrays are indexed directly by these values,
 * so any new value must stay inside the array bounds used by setBtnJob, setBtnRace, setSex and
 * setBtnHairType.
 */
public class CreateRoleView extends MMO2LayOut {
	/** 帮助按钮 */
	public static final int HELP_BUTTON = 11;
	/** 确定按钮 */
	public static final int OK_BUTTON = 12;
	/** 升级账号 */
	public static final int UPGRADE_ACCOUNT = 13;

	/// 视图变量
	private LayoutParams params = null;
	/** 背景图1 */
	private Bitmap bmBackground1 = null;
	/** 背景图2 */
	private Bitmap bmBackground2 = null;
	/** 掩码 */
	private Bitmap bmGraph = null;
	/** 返回按钮 */
	private ImageView imvBack = null;
	/** 帮助按钮 */
	private ImageView imvHelp = null;
	/** 标题 */
	private BorderTextView tvTitle = null;
	/** 种族选择面板 */
	private Button_MMO2[] btnRace = null;
	/** 属性 */
	private BorderTextView tvAttribute = null;
	/** 性别选择面板 */
	private ImageView[] imvSex = null;
	/** 副标题 */
	private BorderTextView tvSubTitle = null;
	/** 名字输入面板 */
	private EditText edName = null;
	/** 职业选择面板 */
	private Button_MMO2[] btnJob = null;
	/** 发型 */
	private ImageView[] imvHairType = null;
	/** OK */
	private ImageView imvOK = null;
	/**背景*/
	private Bitmap bmRaceIntroduce = null;
	/**滚动面板*/
	private ScrollView RaceIntroduc = null;
	/** 介绍 */
	private TextView tvRaceIntroduce = null;
	/**职业星级*/
	private TextView tvRaceStar = null;
	/**随机*/
	private ImageView RandName = null;
	/**进入*/
	private BorderTextView tvSubEnter = null;
	
	
	// 资源变量
	private StateListDrawable sldBack = null;
	/**
	 * Besides the back button, each selectable view gets its own StateListDrawable instance. One
	 * drawable tracks a single current state, so sharing one instance between views would make
	 * their pressed and selected looks follow each other.
	 */
	private StateListDrawable sldHelp = null;
	private StateListDrawable sldRand = null;
	private StateListDrawable sldRace = null;
	private StateListDrawable sldSex = null;
	private StateListDrawable sldJob = null;
	private StateListDrawable sldHairType = null;
	private StateListDrawable sldOK = null;
	/** 模型对象 */
	private Model model = null;
	/** 当前选择的种族 */
	private int curRace = 0;
	/** 当前性别 */
	private int curSex = 0;
	/** 当前职业 */
	private int curJob = 0;
	/** 发型 */
	private int curHairType = 0;
	/** 标题 */
	private String title;
	/** 属性名 */
	private String[] strAttribute;
	/** 名字 */
	private String strName;
	/** 发型 */
	private String strHairType;
	/** 性别 */
	private String strSex;
	/** 职业 */
	private String strJob;
	/** 介绍 */
	private String[] strRaceIntroduce;
	/** 名字提示 */
	private String strNameHint;
	/** 职业星级 */
	private String[] strJobStar;
	// 逻辑变量
	/** 掩码数组 */
	private int[] graphId = { R.drawable.graph_1, R.drawable.graph_2,
			R.drawable.graph_1, R.drawable.graph_3, R.drawable.graph_4,
			R.drawable.graph_6, R.drawable.graph_5 };
	/**
	 * Indexed by curRace (0 east, 1 nordic, 2 greece, 3 maya, in the same order as strRace and
	 * btnRace). setBtnRace decodes the matching entry into bmRaceIntroduce, and drawLayout paints
	 * that bitmap behind the preview area.
	 */
	private int []racebgId = {R.drawable.change_bg_east,R.drawable.change_bg_nordic,R.drawable.change_bg_greece,R.drawable.change_bg_maya};
	
	/** 当前掩码编号 */
	private int curGraphId = 0;
	

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context对象
	 * @param type
	 *            类型
	 */
	public CreateRoleView(Context context, short type) {
		// The superclass is given the screen type before any child views are built, because both
		// init methods call addView and notifyLayoutAction from the parent class.
		super(context, type);
		// Chooses the layout once, at construction time. If Common.isChangedata changes later,
		// this view does not switch layouts, because only the flag's value at this moment is used.
		if (Common.isChangedata) {
			init(context);
		}else {
			init_new(context);
		}
	}

	/* ***************************************
	 * 角色名称
	 * ***************************************/
	public String getRoleName() {
		// Returns whatever is in the name field, without any checks; it may be empty or longer
		// than eight characters. The length and character checks run only inside the OK and enter
		// click handlers.
		return edName.getText().toString();
	}

	/* ***************************************
	 * 角色等级
	 * ***************************************/
	public int getRoleLevel() {
		// Reads the level from the preview Model and narrows it to int. Before createModel has
		// produced a model, the caller gets 1.
		return model != null ? (int) ((Model) model).level : 1;
	}

	/* ***************************************
	 * 种族
	 * ***************************************/
	public int getRace() {
		// The model stores race as a 1-based value: createModel writes curRace + 1, or the
		// player's own race in the init layout. A return of 0 therefore means no model exists yet,
		// not the first race.
		return model != null ? ((Model) model).race : 0;
	}

	/* ***************************************
	 * 性别
	 * ***************************************/
	public int getSex() {
		// The model's sex is the byte copy of curSex, so the value is 0 or 1 once a model exists.
		// The fallback when no model exists is also 0.
		return model != null ? ((Model) model).sex : 0;
	}

	/* ***************************************
	 * 职业
	 * ***************************************/
	public int getJob() {
		// With a model, the result is the job id taken from Model.RACE_JOB or from the player.
		// Without one, it falls back to curJob, which is only the 0 or 1 column index on the
		// screen, not a job id.
		return model != null ? ((Model) model).job : curJob;
	}

	/* ***************************************
	 * 发型
	 * ***************************************/
	public int getHairType() {
		// The value returned is always curHairType, the 0 to 3 index of the selected hair button.
		// The model's own hair value is read here but does not affect the result.
		if (model != null) {
			model.getHairType();
		}
		return curHairType;
	}
	
	public void initBackground(Context context) {
		// Adds a full-screen image as the first child so that it sits beneath every control added
		// later. Tapping any empty area lands on it and closes the soft keyboard.
		ImageView dialog_bg = new ImageView(context);
		dialog_bg.setImageResource(R.drawable.dialog_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT,
				0, 0);
			// Catches taps that miss every control. Without this listener, the keyboard opened by
			// the name field would stay up when the user taps the background.
			dialog_bg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Common.hideKeyboard();
				}
			});
		addView(dialog_bg, params);	
	}

	/**
	 * Builds the layout for a new character. The order is: texts and bitmaps, header, name row,
	 * race row, job buttons, sex and hair rows, then the introduction panel. It finishes by
	 * creating the preview model and syncing every selection widget. The setBtn calls at the end
	 * depend on all four button arrays being filled first.
	 */
	private void init_new(Context context){
		Resources res = context.getResources();
		Paint paint = new Paint();
		title = AndroidText.TEXT_CREATE_ROTE_CREATROLE;
		// The order here (east, nordic, atlantis, maya) sets the meaning of curRace and of the
		// btnRace indices 0 to 3. It also matches the racebgId order used for the race artwork.
		String[] strRace = new String[4];
		strRace[0] = AndroidText.TEXT_RACE_EAST;
		strRace[1] = AndroidText.TEXT_RACE_NORDIC;
		strRace[2] = AndroidText.TEXT_RACE_ATLANTIS;
		strRace[3] = AndroidText.TEXT_RACE_MAYA;
		strAttribute = new String[] { AndroidText.TEXT_CREATE_ROTE_STRONG,
				AndroidText.TEXT_CREATE_ROTE_INTELLIGENCE,
				AndroidText.TEXT_CREATE_ROTE_PHYSIQUE,
				AndroidText.TEXT_CREATE_ROTE_WILL,
				AndroidText.TEXT_CREATE_ROTE_NIMBLE,
				AndroidText.TEXT_CREATE_ROTE_AGILITY };
		strName = AndroidText.TEXT_CREATE_ROTE_NAME;
		strHairType = AndroidText.TEXT_CREATE_ROTE_HAIRTYPE;
		strSex = AndroidText.TEXT_SEX;
		strJob = AndroidText.TEXT_JOB;
		strNameHint = AndroidText.TEXT_CREATE_ROTE_NAME_HINT;
		// Each label sits at index curRace * 2 + curJob: two jobs each for races 0 to 2, and one
		// job for race 3 at index 6. setBtnJob uses the same formula to pick the visible and
		// selected buttons, so the labels stay aligned with the buttons.
		String[] strJobArray = new String[7];
		strJobArray[0] = AndroidText.TEXT_JOB_WARRIOR;
		strJobArray[1] = AndroidText.TEXT_JOB_RANGER;
		strJobArray[2] = AndroidText.TEXT_JOB_WARRIOR;
		strJobArray[3] = AndroidText.TEXT_JOB_WIZARD;
		strJobArray[4] = AndroidText.TEXT_JOB_HUNTER;
		strJobArray[5] = AndroidText.TEXT_JOB_ARTIFICER;
		strJobArray[6] = AndroidText.TEXT_JOB_SHAMAN;
		// These six introductions are ordered by job (warrior, ranger, wizard, hunter, shaman,
		// artificer), not by button index. setBtnJobintroduce converts the race and job pair into
		// this order.
		strRaceIntroduce  = new String[] {
				Common.getText(R.string.CREATE_ROTE_WARRIOR_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_RANGER_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_WIZARD_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_HUNTER_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_SHAMAN_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_ARTIFICER_INTRODUCE)};
		// Kept parallel to strRaceIntroduce. setBtnJobintroduce uses the same job index to show
		// the star rating that matches the introduction.
		strJobStar =  new String[] {
				Common.getText(R.string.CREATE_ROTE_WARRIOR_STAR),
				Common.getText(R.string.CREATE_ROTE_RANGER_STAR),
				Common.getText(R.string.CREATE_ROTE_WIZARD_STAR),
				Common.getText(R.string.CREATE_ROTE_HUNTER_STAR),
				Common.getText(R.string.CREATE_ROTE_SHAMAN_STAR),
				Common.getText(R.string.CREATE_ROTE_ARTIFICER_STAR)};
		
		// Unlike the widgets, these bitmaps are not views; drawLayout paints them under the
		// children on each draw. bmBackground2 is assigned only in this layout, so init screens
		// skip that layer.
		bmBackground1 = BitmapFactory.decodeResource(MainActivity.res,R.drawable.bg_3);
		bmBackground2 = BitmapFactory.decodeResource(MainActivity.res,R.drawable.bg_2);
		initBackground(context);

		// 顶部背景
		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		// Every size and position is designed for a 320-pixel-wide screen and scaled by
		// SCREEN_WIDTH / 320. On a 480-pixel-wide screen this bar is 48 * 480 / 320 = 72 pixels
		// tall. Multiplying before dividing keeps the integer truncation to a single step.
		LayoutParams layoutBGParams = new LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0);
		addView(layoutBG, layoutBGParams);

		// 随机默认值
		Random rand = new Random();
		// Starts each new visit on a random race, sex, job column and hair style. The job is drawn
		// from 0 to 1, the two columns a race can offer.
		curRace = rand.nextInt(4);
		curSex = rand.nextInt(2);
		curJob = rand.nextInt(2);
		// Race 3 has only one job button (index 6). A job column of 1 would give index 7 in
		// setBtnJob and overrun the seven-entry btnJob array.
		if (curRace == 3) {
			curJob = 0;
		}
		curHairType = rand.nextInt(4);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The text width is measured at the same size the title will use, so the left edge can be
		// placed at half the screen width minus half the text width. For example, with a 240-pixel
		// half width and 100-pixel-wide text, the title starts at x = 190.
		int textWidth = ViewDraw.getTextWidth(title, paint);
		tvTitle = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		tvTitle.setText(title);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
				ViewDraw.SCREEN_WIDTH * 15 / 320);
		addView(tvTitle, titleParams);

		// 返回按钮
		sldBack = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the pressed entry must come
		// before the plain enabled entry. Otherwise the enabled image would match every state and
		// hide the press feedback.
		sldBack.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.but_8_2));
		sldBack.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.but_8_1));
		imvBack = new ImageView(context);
		imvBack.setImageDrawable(sldBack);
		imvBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Common.hideKeyboard();
				// Code 1 is sent for the back action. The HELP_BUTTON, OK_BUTTON and
				// UPGRADE_ACCOUNT codes (11 to 13) are kept clear of it.
				notifyLayoutAction(1);				
			}
		});
		LayoutParams backParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(imvBack, backParams);
		
		
		/*加入名字选择*/
		// 角色名称
		tvSubTitle = new BorderTextView(context, 3, 0, 0xFFFFFF);		
		tvSubTitle.setText(strName);
		tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320,
				ViewDraw.SCREEN_WIDTH * 210 / 320);
		// This second assignment replaces the params built just above, so the label is placed at y
		// = 65/320 of the width. The y = 210 position is never used in this layout.
		nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320,
				ViewDraw.SCREEN_WIDTH * 65 / 320);
		addView(tvSubTitle, nameParams);
		
			// Builds a suggested name from a random surname and a random given name, with the
			// given name taken from the boy or girl list depending on curSex. The same given-name
			// index, drawn against the boy list's length, is used for both lists. The result is
			// only a hint; it becomes the real name only if the OK handler finds the field empty.
			int first_name = Common.rand(0, World.boy_name_textList.length-1);
			int last_name = Common.rand(0,World.lastname_textList.length-1);
			if(curSex == 0){
			 strNameHint = World.lastname_textList[last_name] +  World.boy_name_textList[first_name];
			}else	
			 strNameHint = World.lastname_textList[last_name] +  World.girl_name_textList[first_name];
			
		// The filter stops typing after 20 characters, but the OK handlers reject any name longer
		// than 8. Names of 9 to 20 characters can be typed but are refused with an alert when
		// confirmed.
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		edName = new EditText(context);
		edName.setBackgroundResource(R.drawable.bg_1);
		edName.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320, 0, ViewDraw.SCREEN_WIDTH * 5 / 320,0);
		edName.setSingleLine();
		edName.setHint(strNameHint);
		edName.setHintTextColor(Color.BLACK);
		edName.setFilters(filters);
		// COMPLEX_UNIT_PX makes the size a raw pixel count, so the value in Common.TEXT_SIZE_14 is
		// taken as-is, with no density scaling.
		edName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		LayoutParams nameEditParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 147 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 65 / 320,
				ViewDraw.SCREEN_WIDTH * 55 / 320);
		addView(edName, nameEditParams);

		/*random按钮*/
		sldRand = new StateListDrawable();
		sldRand.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.icon7));
		sldRand.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.icon7a));
		RandName = new ImageView(context);
		RandName.setImageDrawable(sldRand);
		// Draws a new surname and given name, choosing the given-name list by curSex at click
		// time, and updates only the hint. Text the user has already typed stays as it is, because
		// the hint shows only while the field is empty.
		RandName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				int first_name = Common.rand(0, World.boy_name_textList.length-1);
				int last_name = Common.rand(0,World.lastname_textList.length-1);
				if(curSex == 0)
				 strNameHint = World.lastname_textList[last_name] +  World.boy_name_textList[first_name];
				else
				 strNameHint = World.lastname_textList[last_name] +  World.girl_name_textList[first_name];
				edName.setHint(strNameHint);
			}
		});
		LayoutParams RandNameParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 168 / 320,
				ViewDraw.SCREEN_WIDTH * 56 / 320);
		addView(RandName, RandNameParams);
		
		/*OK图片*/
		sldOK = new StateListDrawable();
		sldOK.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.ok_4_2));
		sldOK.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.ok_4_2));
		sldOK.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.ok_4_1));
		imvOK = new ImageView(context);
		imvOK.setImageDrawable(sldOK);
		// Confirms the character. An empty field, or one holding the hint text itself, is replaced
		// by the random suggestion. The name is then checked for length, start character and
		// content, in that order, and the first check that fails produces the only alert shown.
		// OK_BUTTON is sent only when all three pass and MainView.gStage equals 16.
		imvOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				String name = edName.getText().toString();
				// UPGRADE_ACCOUNT is sent before validation and does not return early, so in that
				// mode the name checks below still run after the notification.
				if (Common.isChangedata) {
					notifyLayoutAction(UPGRADE_ACCOUNT);
				}
				// The comparison with TEXT_CREATE_ROTE_NAME_HINT treats a field that still holds
				// the default hint string as empty. Writing strNameHint back into the field shows
				// the user the name that is being submitted.
				if ("".equals(name) || AndroidText.TEXT_CREATE_ROTE_NAME_HINT.equals(name)) {
					name =  strNameHint;
					edName.setText(strNameHint);
				}
				// The limit counts Java chars. For example, "ABCDEFGHI" (9 chars) is refused here,
				// and the checkNameStart and checkName checks are never reached for it.
				if (name.length() > 8) { // 角色姓名8个字以内
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.CHAR_NAME_FAIL_8), false);
				} else if (!Common.checkNameStart(name)) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_NAME_START_ERROR, false);
				} else if (!Common.checkName(name)) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.INVALID_NAME), false);
				} else if (MainView.gStage == 16) {
					notifyLayoutAction(OK_BUTTON);
				}
			}
		});
		LayoutParams okParams = new LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 210 / 320,
				ViewDraw.SCREEN_WIDTH * 62 / 320); 
		addView(imvOK, okParams);
		
		/*加入进入按钮*/
		tvSubEnter = new BorderTextView(context, 3,
				0,0x72D549);
		tvSubEnter.setTextSize(Common.PAINT_TEXT_SIZE_16);
		tvSubEnter.setText(Common.getText(R.string.LOGIN));
		// Runs the same checks as the OK image and sends the same codes, so both controls confirm
		// the character in an identical way. It also prints a line to standard output before
		// sending OK_BUTTON.
		tvSubEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			
				Common.play(1, 0);
				String name = edName.getText().toString();
				if (Common.isChangedata) {
					notifyLayoutAction(UPGRADE_ACCOUNT);
				}
				if ("".equals(name) || AndroidText.TEXT_CREATE_ROTE_NAME_HINT.equals(name)) {
					name =  strNameHint;
					edName.setText(strNameHint);
				}
				if (name.length() > 8) { // 角色姓名8个字以内
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.CHAR_NAME_FAIL_8), false);
				} else if (!Common.checkNameStart(name)) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_NAME_START_ERROR, false);
				} else if (!Common.checkName(name)) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.INVALID_NAME), false);
				} else if (MainView.gStage == 16) {
					System.out.println("在这里进入游戏...");
					notifyLayoutAction(OK_BUTTON);
				}
			}			
		});
		LayoutParams tvSubEnterParams = new LayoutParams(ViewDraw.SCREEN_WIDTH * 80 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 250 / 320,
				ViewDraw.SCREEN_WIDTH * 68 / 320);
				addView(tvSubEnter, tvSubEnterParams);
				
		/*选择种族按钮*/
		btnRace = new Button_MMO2[4];
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_1a));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.btn_1a));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_1));
		btnRace[0] = new Button_MMO2(context);
		btnRace[0].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// The label position is worked out from measured text. x = (buttonWidth - textWidth) / 2
		// and y = (buttonHeight + textHeight) / 2. At a width of 480, the button is 115 by 48; a
		// 40 by 20 label gives x = 37 and y = 34, and 32 is passed after the -2 offset.
		textWidth = ViewDraw.getTextWidth(strRace[0], paint);
		int textHeight = ViewDraw.getTextHeight(strRace[0], paint);
		Bitmap bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.btn_1);
		int raceIconWidth0 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight0 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		int x = (ViewDraw.SCREEN_WIDTH * 77 / 320 - textWidth) / 2;
		int y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + textHeight) / 2;
		btnRace[0].addViewText(x, y - 2, strRace[0], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		
		btnRace[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				// Clicking the race that is already selected does nothing, which avoids rebuilding
				// the model and reloading bitmaps for no change.
				if (curRace != 0) {
					curRace = 0;
					// The order matters. setBtnRace and setBtnJob update the widgets, createModel
					// then reads curRace and curJob, and setBtnJobintroduce last shows the text
					// for the same pair.
					setBtnRace();
					setBtnJob();
					createModel();
					setBtnJobintroduce(curRace,curJob);
				}
			}
		});
		LayoutParams raceBtnParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 77 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 100 / 320);
		addView(btnRace[0], raceBtnParams0);
		
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_3a));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.btn_3a));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_3));
		btnRace[1] = new Button_MMO2(context);
		btnRace[1].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[1], paint);
		textHeight = ViewDraw.getTextHeight(strRace[1], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.btn_3);
		int raceIconWidth1 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight1 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 75 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + textHeight) / 2;
		btnRace[1].addViewText(x, y - 2, strRace[1], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		btnRace[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 1) {
					curRace = 1;
					setBtnRace();
					setBtnJob();
					createModel();
					setBtnJobintroduce(curRace,curJob);
				}
			}
		});
		LayoutParams raceBtnParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 75 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 85 / 320, ViewDraw.SCREEN_WIDTH * 100 / 320);
		addView(btnRace[1], raceBtnParams1);
		
		
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_3a));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.btn_3a));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_3));
		btnRace[2] = new Button_MMO2(context);
		btnRace[2].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[2], paint);
		textHeight = ViewDraw.getTextHeight(strRace[2], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.btn_3);
		int raceIconWidth2 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight2 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 75 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + textHeight) / 2;
		btnRace[2].addViewText(x, y - 2, strRace[2], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		btnRace[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 2) {
					curRace = 2;
					setBtnRace();
					setBtnJob();
					createModel();
					setBtnJobintroduce(curRace,curJob);
				}
			}
		});
		LayoutParams raceBtnParams2 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 75 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 160 / 320, ViewDraw.SCREEN_WIDTH * 100 / 320);
		// The third race button is added only outside the isChangedata mode. The array slot is
		// still filled, so setBtnRace can loop over all four entries without a null check.
		if (!Common.isChangedata) {
			addView(btnRace[2], raceBtnParams2);
		}
		
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_2a));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.btn_2a));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.btn_2));
		btnRace[3] = new Button_MMO2(context);
		btnRace[3].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[3], paint);
		textHeight = ViewDraw.getTextHeight(strRace[3], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.btn_2);
		int raceIconWidth3 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight3 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 77 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + textHeight) / 2;
		btnRace[3].addViewText(x, y - 2, strRace[3], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		btnRace[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 3) {
					curRace = 3;
					// curJob is reset before setBtnJob runs, because race 3 has only the even job
					// slot (index 6). Switching from another race with job column 1 would
					// otherwise index btnJob[7].
					curJob = 0;
					setBtnRace();
					setBtnJob();
					createModel();
					setBtnJobintroduce(curRace,curJob);
				}
			}
		});
		LayoutParams raceBtnParams3 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 77 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 235 / 320, ViewDraw.SCREEN_WIDTH * 100 / 320);
		addView(btnRace[3], raceBtnParams3);
	
		/*加入职业选择*/

		btnJob = new Button_MMO2[7];


		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[0] = new Button_MMO2(context);
		btnJob[0].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[0], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[0], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth0 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight0 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[0].addViewText(x, y - 2, strJobArray[0], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		// Even-index buttons always choose job column 0. The race is not changed here, so the
		// selected button is btnJob[curRace * 2].
		btnJob[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		// All even buttons share the slot at y = 160/320 and all odd buttons share y = 208/320.
		// Only one pair is visible at a time, so they never show together even though they
		// overlap.
		LayoutParams jobBtnParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(btnJob[0], jobBtnParams0);
		/*选择职业2按钮*/
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[1] = new Button_MMO2(context);
		btnJob[1].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[1], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[1], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth1 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight1 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[1].addViewText(x, y - 2, strJobArray[1], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		// Odd-index buttons choose job column 1. This button only exists for races 0 to 2, so this
		// value can never be paired with race 3 from a job click.
		btnJob[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		LayoutParams jobBtnParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 208 / 320);
		addView(btnJob[1], jobBtnParams1);
		
		/*选择职业3按钮*/
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[2] = new Button_MMO2(context);
		btnJob[2].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[2], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[2], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth2 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight2 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[2].addViewText(x, y - 2, strJobArray[2], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		LayoutParams jobBtnParams2 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 208 / 320,
						ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(btnJob[2], jobBtnParams2);
		
		/*选择职业4按钮*/
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[3] = new Button_MMO2(context);
		btnJob[3].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[3], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[3], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth3 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight3 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[3].addViewText(x, y - 2, strJobArray[3], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		LayoutParams jobBtnParams3 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 208 / 320);
			addView(btnJob[3], jobBtnParams3);
		
		/*选择职业5按钮*/
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[4] = new Button_MMO2(context);
		btnJob[4].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[4], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[4], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth4 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight4 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[4].addViewText(x, y - 2, strJobArray[4], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		LayoutParams jobBtnParams4 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 208 / 320,
				ViewDraw.SCREEN_WIDTH * 160 / 320);
			addView(btnJob[4], jobBtnParams4);
		
		/*选择职业6按钮*/
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[5] = new Button_MMO2(context);
		btnJob[5].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[5], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[5], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth5 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight5 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[5].addViewText(x, y - 2, strJobArray[5], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		LayoutParams jobBtnParams5 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 208 / 320);
			addView(btnJob[5], jobBtnParams5);
		
		/*选择职业7按钮*/
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[6] = new Button_MMO2(context);
		btnJob[6].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[6], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[6], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth6 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight6 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 92 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[6].addViewText(x, y - 2, strJobArray[6], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[6].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		LayoutParams jobBtnParams6 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 92 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320);
			addView(btnJob[6], jobBtnParams6);
		
		
		// 性别
		tvSubTitle = new BorderTextView(context, 3, 0, 0xFFFFFF);		
		// Adds a trailing colon to the shared sex label text. The name and hair labels are shown
		// without one.
		tvSubTitle.setText(strSex + ":");
		tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
		LayoutParams sexLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 10 / 320,ViewDraw.SCREEN_WIDTH * 300 / 320);
		addView(tvSubTitle, sexLabelParams);
		
		// 性别选择
		imvSex = new ImageView[2];
		sldSex = new StateListDrawable();
		sldSex.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.male_2));
		sldSex.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.male_2));
		sldSex.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.male_1));
		imvSex[0] = new ImageView(context);
		imvSex[0].setImageDrawable(sldSex);
		// Selecting a sex rebuilds the model so the preview sprite and equipment set follow the
		// new value. The introduction text does not depend on sex, so it is not refreshed here.
		imvSex[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curSex != 0) {
					curSex = 0;
					setSex();
					createModel();
				}
			}
		});
		LayoutParams sexParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 54 / 320, ViewDraw.SCREEN_WIDTH * 54 / 320,
				ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 285 / 320);
		addView(imvSex[0], sexParams0);
		
		sldSex = new StateListDrawable();
		sldSex.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.female_2));
		sldSex.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.female_2));
		sldSex.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.female_1));
		imvSex[1] = new ImageView(context);
		imvSex[1].setImageDrawable(sldSex);
		imvSex[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curSex != 1) {
					curSex = 1;
					setSex();
					createModel();
				}
			}
		});
		LayoutParams sexParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 54 / 320, ViewDraw.SCREEN_WIDTH * 54 / 320,
				ViewDraw.SCREEN_WIDTH * 95 / 320,ViewDraw.SCREEN_WIDTH * 285 / 320);
		addView(imvSex[1], sexParams1);
		
		
	// 发型
		tvSubTitle = new BorderTextView(context, 3, 0, 0xFFFFFF);		
		tvSubTitle.setText(strHairType);
		tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
		LayoutParams hairLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 10 / 320,ViewDraw.SCREEN_WIDTH * 360 / 320);
		addView(tvSubTitle, hairLabelParams);
		
		/**发型选择按钮*/
		imvHairType = new ImageView[4];
		// The four hair buttons form a single row at y = 345/320 of the width, starting 45/320
		// from the left and stepping 50/320 apart.
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_1_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_1_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_1_1));
		imvHairType[0] = new ImageView(context);
		imvHairType[0].setImageDrawable(sldHairType);
		imvHairType[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 0) {
					curHairType = 0;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 345 / 320);
		addView(imvHairType[0], hairParams0);
		
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_2_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_2_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_2_1));
		imvHairType[1] = new ImageView(context);
		imvHairType[1].setImageDrawable(sldHairType);
		imvHairType[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 1) {
					curHairType = 1;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 95 / 320, ViewDraw.SCREEN_WIDTH * 345 / 320);
		addView(imvHairType[1], hairParams1);
		
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_3_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_3_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_3_1));
		imvHairType[2] = new ImageView(context);
		imvHairType[2].setImageDrawable(sldHairType);
		imvHairType[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 2) {
					curHairType = 2;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams2 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 145 / 320, ViewDraw.SCREEN_WIDTH * 345 / 320);
		addView(imvHairType[2], hairParams2);
		
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_4_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_4_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_4_1));
		imvHairType[3] = new ImageView(context);
		imvHairType[3].setImageDrawable(sldHairType);
		imvHairType[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 3) {
					curHairType = 3;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams3 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH * 345 / 320);
		addView(imvHairType[3], hairParams3);
		
		// Added after the selection rows, so it covers anything beneath y = 400/320 of the width.
		// The star line and introduction panel are added after it, so they stay on top.
		ImageView bottomBG = new ImageView(context);
		bottomBG.setBackgroundResource(R.drawable.bg_1_bottom);
		LayoutParams bottomParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 135 / 320, 0, ViewDraw.SCREEN_WIDTH * 400 / 320);
		addView(bottomBG, bottomParams);
		
		tvRaceStar = new TextView(context);
		// The initial star text is picked with curJob as the index, but setBtnJobintroduce at the
		// end of this method replaces it with the entry for the actual race and job pair.
		String text = Common.returnColorString(strJobStar[curJob]);
		tvRaceStar.setText(Html.fromHtml(text));
		LayoutParams raceStarParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 250 / 320);
		addView(tvRaceStar, raceStarParams);
		
		/*介绍*/
		RaceIntroduc = new ScrollView(context);
		
		
		// Hides both scroll bars; the panel still scrolls vertically when the introduction is
		// taller than its 65/320-of-width height.
		RaceIntroduc.setHorizontalScrollBarEnabled(false);
		RaceIntroduc.setVerticalScrollBarEnabled(false);
		LayoutParams IntroducParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 278 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320,ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 430 / 320);
		addView(RaceIntroduc, IntroducParams);
		
		tvRaceIntroduce = new TextView(context);
		tvRaceIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvRaceIntroduce.setTextColor(Color.BLACK);
		// In isChangedata mode the player's race is 1-based, hence the -1. Either way this text is
		// temporary, because the setBtnJobintroduce call below rewrites it.
		if (Common.isChangedata) {
			tvRaceIntroduce.setText(strRaceIntroduce[((Player)World.myPlayer).race-1]);
		}else {
			String introduceText = Common.returnColorString(strRaceIntroduce[curJob]);
			tvRaceIntroduce.setText(Html.fromHtml(introduceText));
		}
		
		LayoutParams introduceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0,0);
		// The text view is the ScrollView's only child. setBtnJobintroduce later removes and
		// re-adds it, since a ScrollView holds one direct child and a view cannot be added while
		// it already has a parent.
		RaceIntroduc.addView(tvRaceIntroduce, introduceParams);
		
		// 创建模型精灵
		createModel();
		// Syncs every widget to the random defaults. These calls need all of btnRace, btnJob,
		// imvSex and imvHairType to be filled, which is why they come last.
		setBtnRace();
		setBtnJob();
		setSex();
		setBtnHairType();
		setBtnJobintroduce(curRace,curJob);
	}
	
	
	
	/**
	 * Builds the layout that is used when Common.isChangedata is set. The race and job buttons are
	 * created but only added as views when the flag is clear. The introduction text is a plain
	 * TextView, and a mask bitmap from setGraph is drawn next to the preview. Defaults are drawn
	 * at random and then, in isChangedata mode, replaced by the race and job of World.myPlayer.
	 */
	private void init(Context context) {
		Resources res = context.getResources();
		Paint paint = new Paint();
		title = AndroidText.TEXT_CREATE_ROTE_CREATROLE;
		boolean isChangedata = Common.isChangedata;
		String[] strRace = new String[4];
		strRace[0] = AndroidText.TEXT_RACE_EAST;
		strRace[1] = AndroidText.TEXT_RACE_NORDIC;
		strRace[2] = AndroidText.TEXT_RACE_ATLANTIS;
		strRace[3] = AndroidText.TEXT_RACE_MAYA;
		strAttribute = new String[] { AndroidText.TEXT_CREATE_ROTE_STRONG,
				AndroidText.TEXT_CREATE_ROTE_INTELLIGENCE,
				AndroidText.TEXT_CREATE_ROTE_PHYSIQUE,
				AndroidText.TEXT_CREATE_ROTE_WILL,
				AndroidText.TEXT_CREATE_ROTE_NIMBLE,
				AndroidText.TEXT_CREATE_ROTE_AGILITY };
		strName = AndroidText.TEXT_CREATE_ROTE_NAME;
		strHairType = AndroidText.TEXT_CREATE_ROTE_HAIRTYPE;
		strJob = AndroidText.TEXT_JOB;
		// This local hides the strNameHint field, so this layout only ever shows the fixed hint
		// text and never a random suggestion.
		String strNameHint = AndroidText.TEXT_CREATE_ROTE_NAME_HINT;
		String[] strJobArray = new String[7];
		strJobArray[0] = AndroidText.TEXT_JOB_WARRIOR;
		strJobArray[1] = AndroidText.TEXT_JOB_RANGER;
		strJobArray[2] = AndroidText.TEXT_JOB_WARRIOR;
		strJobArray[3] = AndroidText.TEXT_JOB_WIZARD;
		strJobArray[4] = AndroidText.TEXT_JOB_HUNTER;
		strJobArray[5] = AndroidText.TEXT_JOB_ARTIFICER;
		strJobArray[6] = AndroidText.TEXT_JOB_SHAMAN;
		// These four introductions are indexed by race rather than by job, which differs from the
		// six-entry job table built by init_new.
		strRaceIntroduce = new String[] {
				AndroidText.TEXT_CREATE_ROTE_EAST_INTRODUCE,
				AndroidText.TEXT_CREATE_ROTE_NORDIC_INTRODUCE,
				AndroidText.TEXT_CREATE_ROTE_POSEIDON_INTRODUCE,
				AndroidText.TEXT_CREATE_ROTE_MAYA_INTRODUCE };

		// Only bmBackground1 is set here. bmBackground2 stays null, so drawLayout skips that band
		// in this layout.
		bmBackground1 = BitmapFactory.decodeResource(MainActivity.res,R.drawable.bg_1_top);
		initBackground(context);

		// 顶部背景
		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		LayoutParams layoutBGParams = new LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0);
		addView(layoutBG, layoutBGParams);
		
		// 种族背景
		ImageView layoutBG1 = new ImageView(context);
		layoutBG1.setBackgroundResource(R.drawable.bg_1_content);
		// The content background starts at 202/320 of the width and stretches to the bottom of the
		// screen, so on tall screens its height grows with SCREEN_HEIGHT while its top stays
		// fixed.
		LayoutParams layoutBG1Params = new LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				(ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 318 / 320), 0,
				ViewDraw.SCREEN_WIDTH * 202 / 320);
		addView(layoutBG1, layoutBG1Params);

		// 返回按钮
		sldBack = new StateListDrawable();
		sldBack.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.but_8_2));
		sldBack.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.but_8_1));
		imvBack = new ImageView(context);
		imvBack.setImageDrawable(sldBack);
		imvBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Common.hideKeyboard();
				notifyLayoutAction(1);				
			}
		});
		LayoutParams backParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(imvBack, backParams);
		
		// 标题
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int textWidth = ViewDraw.getTextWidth(title, paint);
		tvTitle = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		tvTitle.setText(title);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
				ViewDraw.SCREEN_WIDTH * 15 / 320);
		addView(tvTitle, titleParams);
		
		// In this layout the race buttons form a column at x = 11/320, at y = 61, 96, 128 and 160
		// (out of 320).
		btnRace = new Button_MMO2[4];
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_1_2));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_1_2));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_1_1));
		btnRace[0] = new Button_MMO2(context);
		btnRace[0].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[0], paint);
		int textHeight = ViewDraw.getTextHeight(strRace[0], paint);
		Bitmap bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_1_1);
		int raceIconWidth0 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight0 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		int x = (ViewDraw.SCREEN_WIDTH * 77 / 320 - textWidth) / 2;
		int y = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;
		btnRace[0].addViewText(x, y - 2, strRace[0], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		
		btnRace[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 0) {
					curRace = 0;
					setBtnRace();
					setBtnJob();
					// Unlike init_new, race and job clicks here refresh the mask bitmap before
					// rebuilding the model, because setGraph depends on both curRace and curJob.
					setGraph();
					createModel();
				}
			}
		});
		LayoutParams raceBtnParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 77 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH * 61 / 320);
		// The button only becomes visible when the flag is clear. The listener is attached either
		// way, but a view that is never added cannot receive clicks.
		if (!Common.isChangedata) {
			addView(btnRace[0], raceBtnParams0);
		}	
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_2_2));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_2_2));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_2_1));
		btnRace[1] = new Button_MMO2(context);
		btnRace[1].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[1], paint);
		textHeight = ViewDraw.getTextHeight(strRace[1], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_2_1);
		int raceIconWidth1 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight1 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 77 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;
		btnRace[1].addViewText(x, y - 2, strRace[1], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		btnRace[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 1) {
					curRace = 1;
					setBtnRace();
					setBtnJob();
					setGraph();
					createModel();
				}
			}
		});
		LayoutParams raceBtnParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 77 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH * 96 / 320);
		if (!Common.isChangedata) {
			addView(btnRace[1], raceBtnParams1);
		}	
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_2_2));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_2_2));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_2_1));
		btnRace[2] = new Button_MMO2(context);
		btnRace[2].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[2], paint);
		textHeight = ViewDraw.getTextHeight(strRace[2], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_2_1);
		int raceIconWidth2 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight2 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 77 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;
		btnRace[2].addViewText(x, y - 2, strRace[2], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		btnRace[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 2) {
					curRace = 2;
					setBtnRace();
					setBtnJob();
					setGraph();
					createModel();
				}
			}
		});
		LayoutParams raceBtnParams2 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 77 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH * 128 / 320);
		if (!Common.isChangedata) {
			addView(btnRace[2], raceBtnParams2);
		}	
		sldRace = new StateListDrawable();
		sldRace.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_3_2));
		sldRace.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_3_2));
		sldRace.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_3_1));
		btnRace[3] = new Button_MMO2(context);
		btnRace[3].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		textWidth = ViewDraw.getTextWidth(strRace[3], paint);
		textHeight = ViewDraw.getTextHeight(strRace[3], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_3_1);
		int raceIconWidth3 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int raceIconHeight3 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 77 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;
		btnRace[3].addViewText(x, y - 2, strRace[3], 1, 2,
				0xFFFFFF, 0, ViewDraw.SCREEN_WIDTH * 16 / 320, false);
		btnRace[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace != 3) {
					curRace = 3;
					curJob = 0;
					setBtnRace();
					setBtnJob();
					setGraph();
					createModel();
				}
			}
		});
		LayoutParams raceBtnParams3 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 77 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320);
		if (!Common.isChangedata) {
			addView(btnRace[3], raceBtnParams3);
		}
		
		// The six attribute names are placed as static labels at fixed points around the preview
		// area. tvAttribute is reused for each label, so after this block the field refers only to
		// the last one.
		tvAttribute = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		tvAttribute.setText(strAttribute[0]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		LayoutParams attrParams0 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 142 / 320, ViewDraw.SCREEN_WIDTH * 70 / 320);
		addView(tvAttribute, attrParams0);
		tvAttribute = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		tvAttribute.setText(strAttribute[1]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		LayoutParams attrParams1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 213 / 320, ViewDraw.SCREEN_WIDTH * 70 / 320);
		addView(tvAttribute, attrParams1);
		tvAttribute = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		tvAttribute.setText(strAttribute[2]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		LayoutParams attrParams2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 115 / 320,
				ViewDraw.SCREEN_WIDTH * 117 / 320);
		addView(tvAttribute, attrParams2);
		tvAttribute = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		tvAttribute.setText(strAttribute[3]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		LayoutParams attrParams3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 242 / 320,
				ViewDraw.SCREEN_WIDTH * 117 / 320);
		addView(tvAttribute, attrParams3);
		tvAttribute = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		tvAttribute.setText(strAttribute[4]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		LayoutParams attrParams4 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 142 / 320,
				ViewDraw.SCREEN_WIDTH * 166 / 320);
		addView(tvAttribute, attrParams4);
		tvAttribute = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		tvAttribute.setText(strAttribute[5]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		LayoutParams attrParams5 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 213 / 320,
				ViewDraw.SCREEN_WIDTH * 166 / 320);
		addView(tvAttribute, attrParams5);
	
		
		
		// 性别选择
			imvSex = new ImageView[2];
			// In this layout the sex buttons stand in a column on the right, at x = 260/320,
			// rather than in a row.
			sldSex = new StateListDrawable();
			sldSex.addState(PRESSED_ENABLED_STATE_SET, res
					.getDrawable(R.drawable.male_2));
			sldSex.addState(ENABLED_SELECTED_STATE_SET, res
					.getDrawable(R.drawable.male_2));
			sldSex.addState(ENABLED_STATE_SET, res
					.getDrawable(R.drawable.male_1));
			imvSex[0] = new ImageView(context);
			imvSex[0].setImageDrawable(sldSex);
			imvSex[0].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
					Common.hideKeyboard();
					if (curSex != 0) {
						curSex = 0;
						setSex();
						createModel();
					}
				}
			});
			LayoutParams sexParams0 = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 54 / 320, ViewDraw.SCREEN_WIDTH * 54 / 320,
					ViewDraw.SCREEN_WIDTH * 260 / 320,ViewDraw.SCREEN_WIDTH * 60 / 320);
			addView(imvSex[0], sexParams0);
			
			sldSex = new StateListDrawable();
			sldSex.addState(PRESSED_ENABLED_STATE_SET, res
					.getDrawable(R.drawable.female_2));
			sldSex.addState(ENABLED_SELECTED_STATE_SET, res
					.getDrawable(R.drawable.female_2));
			sldSex.addState(ENABLED_STATE_SET, res
					.getDrawable(R.drawable.female_1));
			imvSex[1] = new ImageView(context);
			imvSex[1].setImageDrawable(sldSex);
			imvSex[1].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
					Common.hideKeyboard();
					if (curSex != 1) {
						curSex = 1;
						setSex();
						createModel();
					}
				}
			});
			LayoutParams sexParams1 = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 54 / 320, ViewDraw.SCREEN_WIDTH * 54 / 320,
					ViewDraw.SCREEN_WIDTH * 260 / 320,ViewDraw.SCREEN_WIDTH * 140 / 320);
			addView(imvSex[1], sexParams1);
		
		
		// 角色名称
		tvSubTitle = new BorderTextView(context, 3, 0, 0xFFFFFF);		
		tvSubTitle.setText(strName);
		tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320,
				ViewDraw.SCREEN_WIDTH * 210 / 320);
		// As in init_new, the first params are replaced, here by an identical one, so the label
		// sits at y = 210/320.
		nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320,
				ViewDraw.SCREEN_WIDTH * 210 / 320);
		addView(tvSubTitle, nameParams);
		
		// 发型
		tvSubTitle = new BorderTextView(context, 3, 0, 0xFFFFFF);		
		tvSubTitle.setText(strHairType);
		tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
		LayoutParams hairLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 222 / 320,ViewDraw.SCREEN_WIDTH * 204 / 320);
		addView(tvSubTitle, hairLabelParams);
		
		// 职业
		tvSubTitle = new BorderTextView(context, 3, 0, 0xFFFFFF);		
		tvSubTitle.setText(strJob);
		tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
		LayoutParams jobLabelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 13 / 320,ViewDraw.SCREEN_WIDTH * 292 / 320);
		// The job label is shown only when the job buttons are shown, which the
		// !Common.isChangedata guards below also control.
		if (!Common.isChangedata) {
			addView(tvSubTitle, jobLabelParams);
		}
		
				
		
		//角色名字
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		edName = new EditText(context);
		edName.setBackgroundResource(R.drawable.input_6);
		edName.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320, 0, ViewDraw.SCREEN_WIDTH * 5 / 320,0);
		edName.setSingleLine();
		edName.setHint(strNameHint);
		edName.setHintTextColor(Color.BLACK);
		edName.setFilters(filters);
		edName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		LayoutParams nameEditParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 130 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 65 / 320,
				ViewDraw.SCREEN_WIDTH * 207 / 320);
		addView(edName, nameEditParams);
		
		btnJob = new Button_MMO2[7];
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[0] = new Button_MMO2(context);
		btnJob[0].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[0], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[0], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth0 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight0 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		// The job buttons here are 132/320 wide rather than 92/320, so the label is centred
		// against 132 to match the wider background.
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[0].addViewText(x, y - 2, strJobArray[0], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		// The pair slots sit at y = 268/320 (even index) and y = 312/320 (odd index), and
		// setBtnJob hides all but the current race's pair.
		LayoutParams jobBtnParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 268 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[0], jobBtnParams0);
		}
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[1] = new Button_MMO2(context);
		btnJob[1].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[1], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[1], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth1 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight1 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[1].addViewText(x, y - 2, strJobArray[1], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		LayoutParams jobBtnParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 312 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[1], jobBtnParams1);
		}
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[2] = new Button_MMO2(context);
		btnJob[2].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[2], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[2], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth2 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight2 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[2].addViewText(x, y - 2, strJobArray[2], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		LayoutParams jobBtnParams2 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 268 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[2], jobBtnParams2);
		}
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[3] = new Button_MMO2(context);
		btnJob[3].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[3], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[3], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth3 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight3 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[3].addViewText(x, y - 2, strJobArray[3], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		LayoutParams jobBtnParams3 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 312 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[3], jobBtnParams3);
		}
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[4] = new Button_MMO2(context);
		btnJob[4].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[4], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[4], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth4 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight4 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[4].addViewText(x, y - 2, strJobArray[4], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		LayoutParams jobBtnParams4 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 268 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[4], jobBtnParams4);
		}
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[5] = new Button_MMO2(context);
		btnJob[5].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[5], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[5], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth5 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight5 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[5].addViewText(x, y - 2, strJobArray[5], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		LayoutParams jobBtnParams5 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 312 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[5], jobBtnParams5);
		}
		
		sldJob = new StateListDrawable();
		sldJob.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.select_4_2));
		sldJob.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.select_4_1));
		btnJob[6] = new Button_MMO2(context);
		btnJob[6].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		textWidth = ViewDraw.getTextWidth(strJobArray[6], paint);
		textHeight = ViewDraw.getTextHeight(strJobArray[6], paint);
		bmRace = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		int jobIconWidth6 = (bmRace.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
		int jobIconHeight6 = (bmRace.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
		x = (ViewDraw.SCREEN_WIDTH * 132 / 320 - textWidth) / 2;
		y = (ViewDraw.SCREEN_WIDTH * 40 / 320 + textHeight) / 2;
		btnJob[6].addViewText(x, y - 2, strJobArray[6], 1, 5,
				0xFFE01B, 0, ViewDraw.SCREEN_WIDTH * 18 / 320, true);
		btnJob[6].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		LayoutParams jobBtnParams6 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 132 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,ViewDraw.SCREEN_WIDTH * 63 / 320,
						ViewDraw.SCREEN_WIDTH * 268 / 320);
		if (!Common.isChangedata) {
			addView(btnJob[6], jobBtnParams6);
		}

		
		// 发型
		imvHairType = new ImageView[4];
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_1_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_1_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_1_1));
		imvHairType[0] = new ImageView(context);
		imvHairType[0].setImageDrawable(sldHairType);
		imvHairType[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 0) {
					curHairType = 0;
					setBtnHairType();
					createModel();
				}
			}
		});
		// The four hair buttons form a two-by-two grid. Columns are at x = 215 and 262 and rows at
		// y = 225 and 263 (out of 320), in the order 0 and 1 on top, 2 and 3 below.
		LayoutParams hairParams0 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 215 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(imvHairType[0], hairParams0);
		
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_2_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_2_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_2_1));
		imvHairType[1] = new ImageView(context);
		imvHairType[1].setImageDrawable(sldHairType);
		imvHairType[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 1) {
					curHairType = 1;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams1 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 262 / 320, ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(imvHairType[1], hairParams1);
		
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_3_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_3_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_3_1));
		imvHairType[2] = new ImageView(context);
		imvHairType[2].setImageDrawable(sldHairType);
		imvHairType[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 2) {
					curHairType = 2;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams2 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 215 / 320, ViewDraw.SCREEN_WIDTH * 263 / 320);
		addView(imvHairType[2], hairParams2);
		
		sldHairType = new StateListDrawable();
		sldHairType.addState(PRESSED_ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_4_2));
		sldHairType.addState(ENABLED_SELECTED_STATE_SET, res
				.getDrawable(R.drawable.style_4_2));
		sldHairType.addState(ENABLED_STATE_SET, res
				.getDrawable(R.drawable.style_4_1));
		imvHairType[3] = new ImageView(context);
		imvHairType[3].setImageDrawable(sldHairType);
		imvHairType[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType != 3) {
					curHairType = 3;
					setBtnHairType();
					createModel();
				}
			}
		});
		LayoutParams hairParams3 = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320,
				ViewDraw.SCREEN_WIDTH * 262 / 320, ViewDraw.SCREEN_WIDTH * 263 / 320);
		addView(imvHairType[3], hairParams3);

		
		// OK图片
			sldOK = new StateListDrawable();
			sldOK.addState(PRESSED_ENABLED_STATE_SET, res
					.getDrawable(R.drawable.ok_1_2));
			sldOK.addState(ENABLED_SELECTED_STATE_SET, res
					.getDrawable(R.drawable.ok_1_2));
			sldOK.addState(ENABLED_STATE_SET, res
					.getDrawable(R.drawable.ok_1_1));
			imvOK = new ImageView(context);
			imvOK.setImageDrawable(sldOK);
			// Unlike the init_new handler, an empty name or the hint text is not replaced with a
			// suggestion. An alert asks for a name, and none of the later checks run.
			imvOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Common.play(1, 0);
					String name = edName.getText().toString();
					if (Common.isChangedata) {
						notifyLayoutAction(UPGRADE_ACCOUNT);
					}
					if ("".equals(name) || AndroidText.TEXT_CREATE_ROTE_NAME_HINT.equals(name)) {
						MainView.alertLayer(Common.getText(R.string.TIPS),
								Common.getText(R.string.INPUT_USER_NAME), false);
					} else {
						if (name.length() > 8) { // 角色姓名8个字以内
							MainView.alertLayer(Common.getText(R.string.TIPS),
									Common.getText(R.string.CHAR_NAME_FAIL_8), false);
						} else if (!Common.checkNameStart(name)) {
							MainView.alertLayer(Common.getText(R.string.TIPS),
									AndroidText.TEXT_NAME_START_ERROR, false);
						} else if (!Common.checkName(name)) {
							MainView.alertLayer(Common.getText(R.string.TIPS),
									Common.getText(R.string.INVALID_NAME), false);
						} else if (MainView.gStage == 16) {
							notifyLayoutAction(OK_BUTTON);
						}
					}
				}
			});
			LayoutParams okParams = new LayoutParams(
					ViewDraw.SCREEN_WIDTH * 72 / 320, ViewDraw.SCREEN_WIDTH * 72 / 320,
							ViewDraw.SCREEN_WIDTH * 230 / 320,ViewDraw.SCREEN_WIDTH * 300 / 320);
			addView(imvOK, okParams);
		ImageView bottomBG = new ImageView(context);
		bottomBG.setBackgroundResource(R.drawable.bg_1_bottom);
		// The bottom strip is anchored to the real screen height, so its top is SCREEN_HEIGHT
		// minus 115/320 of the width. It always meets the bottom edge, whatever the aspect ratio.
		LayoutParams bottomParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 115 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 115 / 320);
		addView(bottomBG, bottomParams);
		
		tvRaceIntroduce = new TextView(context);
		tvRaceIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvRaceIntroduce.setTextColor(Color.BLACK);
		if (Common.isChangedata) {
			// World.myPlayer's race is 1-based, so subtracting 1 gives the index into the
			// four-entry race introduction array.
			tvRaceIntroduce.setText(strRaceIntroduce[((Player)World.myPlayer).race-1]);
		}else {
			// This index is read before the random defaults below are drawn, so it uses whatever
			// curRace holds at this point.
			tvRaceIntroduce.setText(strRaceIntroduce[curRace]);
		}
		LayoutParams introduceParams = new LayoutParams(
				ViewDraw.SCREEN_WIDTH * 278 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320,ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 95 / 320);
		addView(tvRaceIntroduce, introduceParams);
		// 随机默认值
		Random rand = new Random();
		// Random defaults, limited the same way as in init_new, so race 3 never starts on job
		// column 1.
		curRace = rand.nextInt(4);
		curSex = rand.nextInt(2);
		curJob = rand.nextInt(2);
		if (curRace == 3) {
			curJob = 0;
		}
		curHairType = rand.nextInt(4);
		// In isChangedata mode the race comes from the player, and curJob becomes the player's
		// column within Model.RACE_JOB for that race. For example, if RACE_JOB[curRace] is {a, b}
		// and the player's job is b, curJob becomes 1.
		if (Common.isChangedata) {
			curRace = ((Player) World.myPlayer).race - 1;
			// If the player's job is not found in the race's row, the loop leaves curJob at this 0
			// default.
			curJob = 0;
			for (int i = 0; i < Model.RACE_JOB[curRace].length; i++) {
				if (Model.RACE_JOB[curRace][i] == ((Player) World.myPlayer).job) {
					curJob = i;
					break;
				}
			}
		}	
		// 创建模型精灵
		createModel();
		// setGraph needs the final curRace and curJob, so it runs after the isChangedata override
		// above. It keeps curGraphId inside graphId's seven entries.
		setGraph();
		// Button sync is skipped in isChangedata mode because the race and job buttons were never
		// added. Sex and hair buttons are always present and are always synced.
		if (!Common.isChangedata) {
			setBtnRace();
			setBtnJob();
		}		
		setSex();
		setBtnHairType();
	}

	/** 创建新模型. */
	private void createModel() {
		// Replaces the preview Model whenever a selection changes. A new Model is built each time
		// rather than mutated, so drawLayout always sees a fully built sprite or the previous
		// model.
		if (Common.isChangedata) {
			// If World.myPlayer is null, the model is not replaced and the previous preview,
			// possibly none, stays on screen.
			if (World.myPlayer != null) {
				model = new Model();
				((Model) model).race = ((Player)World.myPlayer).race;
				((Model) model).sex = (byte) curSex;
				model.setHairType((byte) curHairType);
				((Model) model).job = ((Player)World.myPlayer).job;
				// The player's own race and job are kept; only sex and hair follow the on-screen
				// choice. The sprite is created with the four-argument overload and a false flag,
				// without the starter-equipment arguments.
				model.playerSprite = model.createSprite(((Model) model).sex,
						((Model) model).race, model.getHairType(), false);
			}
		}else{
			// Converts the 0-based curRace to the 1-based race the model stores. For example,
			// curRace 2 becomes race 3.
			model = new Model();
			((Model) model).race = (byte) (curRace + 1);
			((Model) model).sex = (byte) curSex;
			model.setHairType((byte) curHairType);
			// Race 3 has a single job, so column 1 is mapped back to column 0 of its RACE_JOB row.
			if (curRace == 3 &&  curJob == 1) {
				((Model) model).job = Model.RACE_JOB[curRace][0];
			}else {
				((Model) model).job = Model.RACE_JOB[curRace][curJob];	
			}
			// Ten slots of starter equipment passed to createSprite. The slots are head id and
			// type (0, 1), armour id and type (2, 3), gloves id and type (4, 5), weapon id and
			// type (6, 7) and cape id and type (8, 9). Any slot a case does not set stays 0.
			int[] SpriteWeapon = null;
			// Branches on the job id from Model.RACE_JOB, not on curJob. For job ids outside 1 to
			// 6, SpriteWeapon stays null and the plain sprite overload is used.
			switch (((Model) model).job) {
				case 1:
					if (((Model) model).sex == 0) {
						if (((Model) model).race == 1){
							SpriteWeapon  = new int[10];
							SpriteWeapon[0] = 69;                     // 头
							SpriteWeapon[2] = 325;					  // 盔甲
							SpriteWeapon[4] = 1279;					  // 手套
							SpriteWeapon[6] = 1316;                   // 武器				 			
							SpriteWeapon[7] = 2;                      // 武器类型
							SpriteWeapon[8] = 1043;                   // 披风
							SpriteWeapon[9] = 3;                      // 披风类型
						}else{
							SpriteWeapon  = new int[10];
							SpriteWeapon[0] = 13;                     // 头
							SpriteWeapon[2] = 314;					  // 盔甲
							SpriteWeapon[6] = 1319;                   // 武器	
							SpriteWeapon[8] = 1043;                   // 披风
							SpriteWeapon[9] = 1;                      // 披风类型
						}
					 } else {
						if (((Model) model).race == 1)  {
							SpriteWeapon  = new int[10];
							SpriteWeapon[0] = 53;                     // 头ID
							SpriteWeapon[1] = 1;                      // 头类型
							SpriteWeapon[2] = 320;					  // 盔甲
							SpriteWeapon[4] = 1271;					  // 手套
							SpriteWeapon[6] = 1325;                   // 武器	
							SpriteWeapon[8] = 1043;                   // 披风
							SpriteWeapon[9] = 3;                      // 披风类型
						} else  {
							SpriteWeapon  = new int[10];
							// In Java a leading zero makes an octal literal. 04 and 01 equal 4 and
							// 1, but a value such as 08 would not compile.
							SpriteWeapon[0] = 04;                     // 头ID
							SpriteWeapon[1] = 3;                      // 头类型
							SpriteWeapon[2] = 258;					  // 盔甲
							SpriteWeapon[3] = 1;                      // 盔甲类型
							SpriteWeapon[6] = 1326;                   // 武器                       
							SpriteWeapon[7] = 2;                      // 武器类型
							SpriteWeapon[8] = 1043;                   // 披风
							SpriteWeapon[9] = 1;                      // 披风类型
						}
					 }
				     break;
				case 2:
					if (((Model) model).sex == 0) {
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 01;                     // 头ID
						SpriteWeapon[2] = 291;					  // 盔甲
						SpriteWeapon[3] = 1;                      // 盔甲类型
						SpriteWeapon[4] = 1252;					  // 手套
						SpriteWeapon[5] = 3;                      // 手套类型
						SpriteWeapon[6] = 1322;                   // 武器
						SpriteWeapon[7] = 3;                      // 武器类型
						SpriteWeapon[8] = 893;                    // 披风
					 } else {
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 65;                     // 头ID
						SpriteWeapon[2] = 291;					  // 盔甲
						SpriteWeapon[3] = 1;                      // 盔甲类型
						SpriteWeapon[4] = 1267;					  // 手套
						SpriteWeapon[5] = 3;                      // 手套类型
						SpriteWeapon[6] = 1332;                   // 武器
						SpriteWeapon[8] = 893;                    // 披风
					 }
				     break;
				case 3:
					if (((Model) model).sex == 0) {
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 16;                     // 头ID
						SpriteWeapon[1] = 1;                      // 头类型
						SpriteWeapon[2] = 267;					  // 盔甲
						SpriteWeapon[3] = 1;                      // 盔甲类型
						SpriteWeapon[4] = 1256;					  // 手套
						SpriteWeapon[6] = 1317;                   // 武器
						SpriteWeapon[7] = 2;                      // 武器类型
						SpriteWeapon[8] = 967;                    // 披风
						SpriteWeapon[9] = 3;                      // 披风类型
					 } else {
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 22;               		 // 头ID
						SpriteWeapon[2] = 268;					  // 盔甲
						SpriteWeapon[3] = 3;                      // 盔甲类型
						SpriteWeapon[4] = 1260;					  // 手套
						SpriteWeapon[6] = 1324;                   // 武器
						SpriteWeapon[8] = 967;                    // 披风
						SpriteWeapon[9] = 3;                      // 披风类型
					 }
				     break;
				case 4:
					if (((Model) model).sex == 0) {						
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 17;                     // 头ID
						SpriteWeapon[1] = 1;                      // 头类型
						SpriteWeapon[2] = 272;					  // 盔甲
						SpriteWeapon[4] = 1276;					  // 手套
						SpriteWeapon[6] = 1327;                   // 武器
						SpriteWeapon[7] = 1;                      // 武器类型
						SpriteWeapon[8] = 1167;                   // 披风
						SpriteWeapon[9] = 3;                      // 披风类型
					 } else {						
							SpriteWeapon  = new int[10];
							SpriteWeapon[0] = 15;                     // 头ID
							SpriteWeapon[1] = 1;                      // 头类型
							SpriteWeapon[2] = 272;					  // 盔甲
							SpriteWeapon[4] = 1276;					  // 手套
							SpriteWeapon[6] = 1338;                   // 武器	
							SpriteWeapon[8] = 1167;                   // 披风
							SpriteWeapon[9] = 3;
					 }
				     break;
				case 5:
					if (((Model) model).sex == 0) {	
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 62;                     // 头ID
						SpriteWeapon[2] = 276;					  // 盔甲
						SpriteWeapon[3] = 1;                      // 盔甲类型
						SpriteWeapon[4] = 1253;					  // 手套
						SpriteWeapon[5] = 2;                      // 手套类型
						SpriteWeapon[6] = 1315;                   // 武器
						SpriteWeapon[8] = 935;                    // 披风
						SpriteWeapon[9] = 1;
					 } else {					 					
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 23;                      // 头ID
						SpriteWeapon[2] = 276;					  // 盔甲
						SpriteWeapon[3] = 1;                      // 盔甲类型
						SpriteWeapon[4] = 1266;					  // 手套
						SpriteWeapon[6] = 1323;                   // 武器
						SpriteWeapon[8] = 935;                    // 披风
						SpriteWeapon[9] = 1;
					 }
				     break;
				case 6:
					if (((Model) model).sex == 0) {	
						SpriteWeapon  = new int[10];
						SpriteWeapon[0] = 44;                     // 头ID
						SpriteWeapon[2] = 299;					  // 盔甲
						SpriteWeapon[3] = 1;                      // 盔甲类型
						SpriteWeapon[6] = 1328;                   // 武器
						SpriteWeapon[7] = 2;                      // 武器类型
						SpriteWeapon[8] = 982;                   // 披风
						SpriteWeapon[9] = 2;                      // 披风类型
					 } else {						 
							SpriteWeapon  = new int[10];
							SpriteWeapon[0] = 18;                     // 头ID
							SpriteWeapon[1] = 2;                      // 头类型
							SpriteWeapon[2] = 299;					  // 盔甲
							SpriteWeapon[3] = 1;                      // 盔甲类型
							SpriteWeapon[6] = 1320;                    // 武器                       
							SpriteWeapon[8] = 982;                   // 披风
							SpriteWeapon[9] = 2;                      // 披风类型					 
					 }
				     break;
			default:
				break;
			}
			// Every case allocates ten entries, so this test passes whenever a job case above ran.
			// Each index 0 to 9 can be read without a bounds error.
			if (SpriteWeapon != null && SpriteWeapon.length > 0) {
				model.playerSprite = model.createSprite(((Model) model)
						.sex, ((Model) model).race, model.getHairType(),true,true,
						SpriteWeapon[0], SpriteWeapon[1], SpriteWeapon[2], SpriteWeapon[3], SpriteWeapon[4], 
						SpriteWeapon[5], SpriteWeapon[6],SpriteWeapon[7],SpriteWeapon[8],SpriteWeapon[9]);
			}else{
				// Builds the sprite without the equipment arguments, which happens only when the
				// job id matched none of the cases above.
				model.playerSprite = model.createSprite(((Model) model)
						.sex, ((Model) model).race, model.getHairType(),true);
			}
		}
	}
	
	/**
	 * 设置掩码
	 */
	private void setGraph() {
		// Combines race and column into an index into graphId. For example, race 2 with job 1
		// gives 5, and race 3 with job 1 gives 7, which is clamped to 6.
		curGraphId = curJob + curRace * 2;
		if (curGraphId > 6) {
			curGraphId = 6;
		}
		// The mask bitmap is decoded again on every call, with no cache, so each race or job click
		// in this layout loads a fresh bitmap.
		bmGraph = BitmapFactory.decodeResource(MainActivity.res,
				graphId[curGraphId]);
	}

	/** 设置发型选择按钮 */
	private void setBtnHairType() {
		// Clears all four selections before setting one, so exactly one hair button shows its
		// selected image. curHairType must be in the range 0 to 3.
		for (int i = 0; i < 4; i++) {
			imvHairType[i].setSelected(false);
		}
		imvHairType[curHairType].setSelected(true);
	}

	/** 设置职业选择按钮 */
	private void setBtnJob() {
		// Hides all seven buttons, then shows only the current race's pair. For example, curRace 1
		// and curJob 1 select btnJob[3] and show btnJob[2] and btnJob[3].
		for (int i = 0; i < 7; i++) {
			btnJob[i].setSelected(false);
			btnJob[i].setVisibility(View.GONE);
		}
		btnJob[curJob + curRace * 2].setSelected(true);
		btnJob[(curRace) * 2].setVisibility(View.VISIBLE);
		// Race 3 owns only btnJob[6]; index 7 does not exist, so the second button is shown only
		// for races 0 to 2.
		if (curRace != 3) {
			btnJob[(curRace) * 2 + 1].setVisibility(View.VISIBLE);
		}
	}

	/** 设置种族选择按钮 */
	private void setBtnRace() {
		for (int i = 0; i < 4; i++) {
			btnRace[i].setSelected(false);
		}
		btnRace[curRace].setSelected(true);
		// Loads the race artwork for drawLayout on each race change. It runs on every call,
		// including the first sync after construction.
		bmRaceIntroduce = BitmapFactory.decodeResource(MainActivity.res,
				racebgId[curRace]);
	}
	
	/**
	 * Turns the race and job column into an index into the six job-ordered introduction and star
	 * arrays, then updates the text views. It is called only from init_new, whose arrays have six
	 * entries.
	 */
	private void setBtnJobintroduce(int curRace,int curjob) {
		int job = 0;
		// For example, race 1 with column 1 gives index 2 (wizard), and race 2 with column 0 gives
		// 3 (hunter). Race 3 always gives 4 (shaman), whatever its column is. An out-of-range race
		// leaves the index at 0.
		switch (curRace) {
		case 0://东方					
				if (curjob  == 0) {
					job = 0;			
				}else {
					job = 1;
				}	
			break;
		case 1://北欧				
			if (curjob  == 0) {
				job = 0;			
			}else {
				job = 2;
			}	
			break;
		case 2://雅典				
			if (curjob  == 0) {
				job = 3;							
			}else {
				job = 5;
			}	
			break;
		case 3://玛雅					
				job = 4;	
			break;

		default:
			break;
		}
		// Common.returnColorString output is parsed by Html.fromHtml, so the stored strings can
		// carry HTML markup that shows as styled text.
		String text = Common.returnColorString(strRaceIntroduce[job]);
		tvRaceIntroduce.setText(Html.fromHtml(text));
		if (RaceIntroduc != null) {
			// The text view already has this ScrollView as its parent. Removing all children first
			// lets it be added again without an exception, and leaves the ScrollView with exactly
			// one child.
			RaceIntroduc.removeAllViews();
			RaceIntroduc.addView(tvRaceIntroduce);
			RaceIntroduc.invalidate();
		}
		// tvRaceStar exists only in the init_new layout, so this null check keeps the method
		// usable in any state where the star view has not been built.
		if (tvRaceStar != null) {
			text = Common.returnColorString(strJobStar[job]);
			tvRaceStar.setText(Html.fromHtml(text));
			tvRaceStar.invalidate();
		}
		
	}

	/** 设置性别选择按钮 */
	private void setSex() {
		// With two sex buttons, both are cleared before curSex (0 or 1) is marked, so only one
		// shows its selected image.
		imvSex[0].setSelected(false);
		imvSex[1].setSelected(false);
		imvSex[curSex].setSelected(true);
	}

	/**
	 * The screen has no per-frame logic; animation happens in drawLayout through the sprite's
	 * action call.
	 */
	@Override
	public void logic() {
	}

	/**
	 * Drops this view's references to bitmaps, views, drawables and the model. Any use of edName,
	 * the button arrays or the model after this call will find null.
	 */
	@Override
	public void clean() {
		params = null;
		bmBackground1 = null;
		bmBackground2 = null;
		bmGraph = null;
		imvBack = null;
		imvHelp = null;
		tvTitle = null;
		btnRace = null;
		tvAttribute = null;
		imvSex = null;
		tvSubTitle = null;
		edName = null;
		btnJob = null;
		imvHairType = null;
		imvOK = null;
		tvRaceIntroduce = null;
		tvRaceStar = null;
		model = null;
		sldBack = null;
		sldHelp = null;
		sldRace = null;
		sldSex = null;
		sldJob = null;
		sldHairType = null;
		sldOK = null;
		bmRaceIntroduce = null;
	}

	/**
	 * Key events are ignored; all input on this screen comes through the click listeners.
	 */
	@Override
	public void handleKey(int gameKey, int event) {
	}

	/**
	 * Paints the canvas layers in back-to-front order: clear colour, background, band, race art,
	 * mask, then the preview sprite. Each bitmap layer is skipped while its field is null, which
	 * depends on which init path ran and on whether clean has been called.
	 */
	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {
		ViewDraw.clearScreen(canvas, mPaint, 52, 35, 80);
		if (bmBackground1 != null) {
			// The background starts under the 48/320-tall top bar and stretches to the bottom of
			// the screen. Passing a null source rect scales the whole bitmap into the destination
			// rect.
			canvas.drawBitmap(bmBackground1, null,
					new Rect(0,  ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT ),
					mPaint);
		}
		if (bmBackground2 != null) {
			// This band runs from y = 131/320 to 273/320 of the width. Only init_new sets
			// bmBackground2, so only that layout draws it.
			canvas.drawBitmap(bmBackground2, null,
					new Rect(0, ViewDraw.SCREEN_WIDTH * 131 / 320, ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 273 / 320),
					mPaint);
		}
		
		if (bmRaceIntroduce != null) {
			// The race artwork is scaled into a fixed box from x = 20 to 208 and y = 152 to 256
			// (out of 320), behind where the preview sprite is drawn.
			canvas.drawBitmap(bmRaceIntroduce, null,
					new Rect(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 152 / 320,  ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 256 / 320),
					mPaint);
		}

		if (bmGraph != null) {
			// The mask box spans x = 133 to 250 and y = 74 to 178 (out of 320). bmGraph is set
			// only by setGraph, which only the init path calls.
			canvas.drawBitmap(bmGraph, null, new Rect(
					ViewDraw.SCREEN_WIDTH * 133 / 320, ViewDraw.SCREEN_WIDTH * 74 / 320,
					ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_WIDTH * 178 / 320),
					mPaint);
		}
		
		if (model != null && model.playerSprite != null) {
			// action() is called once per drawLayout call, before the draw. The sprite is drawn at
			// (100, 220) out of 320 scaled to the screen width; for example, at 480 wide that is
			// (150, 330).
			model.playerSprite.action();
			model.playerSprite.draw(canvas, ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320, mPaint);
		}
	}

	/**
	 * No action text is given for this screen; callers receive null.
	 */
	@Override
	public String getActionText() {
		return null;
	}
}
