/*
 * Builds a player-search screen of seven single-choice filter rows, each a set of ImageView option
 * buttons with text labels placed at fixed AbsoluteLayout coordinates. Clicking an option calls
 * Common.play, marks only that button selected within its row through Common.setOnlySelect, and
 * passes its index to upDataSet, which stores it in the static Common.searchIndex array. After a
 * row is built, its selection is restored from Common.searchIndex, so the chosen filters outlive
 * this view. The confirm button turns all stored choices into one flag with Common.getSearchFlag,
 * resets the browse page to 0, builds a request with World.requestBrowsePlayer, sets a loading
 * state and sends the text with World.doSend. The remaining overrides are empty apart from clean,
 * which drops the button table.
 */
package caltetec.android.view;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Screen of seven single-choice filter rows. The widgets are kept in imvSet, while the chosen
 * option of each row is kept outside the view in Common.searchIndex. That array both seeds the
 * buttons at build time and feeds the confirm request.
 */
public class PlayerSearchView extends MMO2LayOut {

	/**
	 * Row index constants. Each value is both the first index into imvSet and the slot in
	 * Common.searchIndex that holds that row's choice, so STATE reads and writes slot 0. The seven
	 * row constants use the values 0 to 6 once each.
	 */
	private final static byte STATE = 0;
	/* ==========狀態(STATE) */
	private final static byte NO_CONDITION = 0;
	/**
	 * Option index 0 (NO_CONDITION) is the "all" button in every row, and each row labels it
	 * TEXT_ALL. The other option constants are positions inside their own row's button array, so
	 * values repeat across rows: ONLINE, PHOTO_NO and SEX_FEMALE are all 1.
	 */
	private final static byte ONLINE = 1;
	/* ==========照片(PHOTO) */
	private final static byte PHOTO = 1;
	private final static byte PHOTO_NO = 1;// 沒有照片
	/**
	 * The third photo button is wired with the literal 2, which is the same index as PHOTO_HAS.
	 */
	private final static byte PHOTO_HAS = 2;// 有照片
	/* ==========性別(SEX) */
	private final static byte SEX = 2;
	private final static byte SEX_FEMALE = 1;
	/**
	 * The third sex button is wired with the literal 2, which is the same index as SEX_MALE.
	 */
	private final static byte SEX_MALE = 2;

	/* ==========等級(LEVEL) */
	private final static byte LEVEL = 3;
	private final static byte LEVEL_LESS_10 = 1;
	private final static byte LEVEL_10_TO_20 = 2;
	private final static byte LEVEL_20_TO_30 = 3;
	/**
	 * Level options 1 to 4, plus 0 for all, fill the five-slot level row. The ranges appear only
	 * in the label texts; the row stores just the index.
	 */
	private final static byte LEVEL_GREATER_30 = 4;
	/* ==========職業(JOB) */
	private final static byte JOB = 4;
	/**
	 * Job indices 1 to 6, plus 0 for all, fill the seven-slot job row. The on-screen grid is not
	 * in index order: Ranger (3) sits beside Warrior (1), and Wizard (2) starts the second line.
	 */
	private final static byte JOB_WARRIOR = 1;
	private final static byte JOB_WIZARD = 2;
	private final static byte JOB_RANGER = 3;
	private final static byte JOB_HUNTER = 4;
	private final static byte JOB_SHAMAN = 5;
	private final static byte JOB_ARTIFICER = 6;
	/* ==========種族(RACE) */
	private final static byte RACE = 6;
	/**
	 * Race indices 1 to 4, plus 0 for all, fill a five-slot row. The race row number (6) is higher
	 * than the nationality row number (5), although race is drawn above nationality.
	 */
	private final static byte RACE_EAST = 1;
	private final static byte RACE_NORDIC = 2;
	private final static byte RACE_ATLANTIS = 3;
	private final static byte RACE_MAYA = 4;
	/* ==========國籍(NATIONALITY) */
	private final static byte NATIONALITY = 5;
	private final static byte NATIONALITY_NO = 1;
	/**
	 * The third nationality button is wired with the literal 2, which equals NATIONALITY_YES.
	 */
	private final static byte NATIONALITY_YES = 2;

	/**
	 * Number of rows. It sizes the outer imvSet array so that row indices 0 to 6 are valid.
	 */
	private final static int SET_NUM = 7;
	/**
	 * Per-row button arrays. Each inner length is that row's option count: 2, 3, 3, 5, 7, 3 and 5
	 * for rows 0 to 6. Click handlers read this array to select one button and clear the rest of
	 * the same row.
	 */
	private ImageView[][] imvSet = null;

	/**
	 * The whole widget tree is built here once. init runs right after the superclass constructor,
	 * so every child exists before the view is used and nothing is created later.
	 */
	public PlayerSearchView(Context context, short plat) {
		super(context, plat);
		init(context);
	}

	/**
	 * Places every child with AbsoluteLayout coordinates in pixels. Row headings sit at x 10, and
	 * option labels at x 80, 148 and 208 (248 once). Each option button sits 28 px left of its
	 * label and 3 px higher; for example, the button at (52, 77) belongs to the label at (80, 80).
	 */
	private void init(Context context) {
		/* 標題 */
		TextView txtNeeds = new TextView(context);
		txtNeeds.setTextSize(14);
		txtNeeds.setTextColor(Color.rgb(120, 48, 0));
		txtNeeds.setText(AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL + AndroidText.TEXT_SEARCH);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT, 142, 52);
		// The title is placed at (142, 52) and its text joins two AndroidText strings.
		addView(txtNeeds, lp);

		// Row headings are BorderTextViews built with 0xFFFFFF. The option labels further down use
		// 0xFFD88B instead, and that value is all that separates the two kinds of text in code.
		BorderTextView txtTemp = new BorderTextView(context, 3,
				0, 0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_STATE + ":");
		// Headings step down the left edge at y 80, 113, 146, 179, 245, 344 and 410, 33 px per
		// line. Rows with several lines of options leave room: level uses 179 and 212, and job
		// uses 245, 278 and 311, before race at 344.
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10, 80);
		addView(txtTemp, lp);

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_PHOTO + ":");
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10,
				113);
		addView(txtTemp, lp);

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_SEX + ":");
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10,
				146);
		addView(txtTemp, lp);

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_LEVEL + ":");
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10,
				179);
		addView(txtTemp, lp);

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10,
				245);
		addView(txtTemp, lp);

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_RACE);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10,
				344);
		addView(txtTemp, lp);

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_NATIONALITY + ":");
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 10,
				410);
		addView(txtTemp, lp);

		// The outer array must exist before any row is built, because each row stores its own
		// inner array into it.
		imvSet = new ImageView[SET_NUM][];
		/* ==========狀態 */
		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80, 80);
		addView(txtTemp, lp);

		// Every row is built in the same order. First its inner array is allocated at its option
		// count. Then a label and a button are added per option. Last, once all its buttons exist,
		// Common.setOnlySelect is called with the row's stored Common.searchIndex entry so that
		// the previous choice shows again.
		imvSet[STATE] = new ImageView[2];
		
		// 選項按鈕
		StateListDrawable listDrawable = new StateListDrawable();
		// Selected-and-enabled is added before plain enabled because StateListDrawable uses the
		// first state set that matches. A selected button also matches ENABLED_STATE_SET, so in
		// the reverse order choice_2_1 would never appear.
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET,
				context.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Each button gets its own new StateListDrawable. A drawable carries a single current
		// state, so one shared drawable would show the same selection on every button that uses
		// it.
		imvSet[STATE][NO_CONDITION] = new ImageView(context);
		imvSet[STATE][NO_CONDITION].setImageDrawable(listDrawable);
		// Click pattern repeated for every option: call Common.play(1, 0), select only this index
		// in the row's array, then record the index through upDataSet. Nothing goes to the server
		// until the confirm button is pressed.
		imvSet[STATE][NO_CONDITION].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// The visual selection is changed here; the stored choice is changed on the next
				// line by a separate call.
				Common.setOnlySelect(NO_CONDITION, imvSet[STATE]);
				upDataSet(STATE, NO_CONDITION);
			}
		});
		// The "all" button of the state row sits at (52, 77), beside its label at (80, 80).
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52, 77);
		addView(imvSet[STATE][NO_CONDITION], lp);
		// 在線
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ONLINE);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				80);
		addView(txtTemp, lp);
		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// ONLINE is index 1, the second and last slot of the two-slot state row.
		imvSet[STATE][ONLINE] = new ImageView(context);
		imvSet[STATE][ONLINE].setImageDrawable(listDrawable);
		imvSet[STATE][ONLINE].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(ONLINE, imvSet[STATE]);
				upDataSet(STATE, ONLINE);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				77);
		addView(imvSet[STATE][ONLINE], lp);
		// 初始化
		Common.setOnlySelect(Common.searchIndex[STATE], imvSet[STATE]);

		/* ==========照片 */
		imvSet[PHOTO] = new ImageView[3];
		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				113);
		addView(txtTemp, lp);
		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Photo row with three options: all (0), TEXT_HAVE_NOT as PHOTO_NO (1), and TEXT_HAVE as
		// index 2.
		imvSet[PHOTO][NO_CONDITION] = new ImageView(context);
		imvSet[PHOTO][NO_CONDITION].setImageDrawable(listDrawable);
		imvSet[PHOTO][NO_CONDITION].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(NO_CONDITION, imvSet[PHOTO]);
				upDataSet(PHOTO, NO_CONDITION);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				110);
		addView(imvSet[PHOTO][NO_CONDITION], lp);
		// HAVE NOT
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_HAVE_NOT);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				113);
		addView(txtTemp, lp);
		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The "have not" button uses PHOTO_NO as both its array slot and the index it stores.
		imvSet[PHOTO][PHOTO_NO] = new ImageView(context);
		imvSet[PHOTO][PHOTO_NO].setImageDrawable(listDrawable);
		imvSet[PHOTO][PHOTO_NO].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(PHOTO_NO, imvSet[PHOTO]);
				upDataSet(PHOTO, PHOTO_NO);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				110);
		addView(imvSet[PHOTO][PHOTO_NO], lp);
		// HAVE
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_HAVE);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				113);
		addView(txtTemp, lp);
		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The literal 2 is the array slot of the "have" option.
		imvSet[PHOTO][2] = new ImageView(context);
		imvSet[PHOTO][2].setImageDrawable(listDrawable);
		imvSet[PHOTO][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[PHOTO]);
				// The cast is required because upDataSet takes a byte, and Java does not narrow an
				// int literal at a method call.
				upDataSet(PHOTO, (byte) 2);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				110);
		addView(imvSet[PHOTO][2], lp);
		// 初始化
		Common.setOnlySelect(Common.searchIndex[PHOTO], imvSet[PHOTO]);

		/* ==========性別 */
		imvSet[SEX] = new ImageView[3];
		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				146);
		addView(txtTemp, lp);
		// 選擇性別用的按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The sex row copies the photo row's layout: all at x 52, female (1) at x 120 and male (2)
		// at x 180, on y 143.
		imvSet[SEX][NO_CONDITION] = new ImageView(context);
		imvSet[SEX][NO_CONDITION].setImageDrawable(listDrawable);
		imvSet[SEX][NO_CONDITION].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(NO_CONDITION, imvSet[SEX]);
				upDataSet(SEX, NO_CONDITION);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				143);
		addView(imvSet[SEX][NO_CONDITION], lp);
		// SEX_FEMALE
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_SEX_FEMALE);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				146);
		addView(txtTemp, lp);
		// 選擇性別用的按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[SEX][SEX_FEMALE] = new ImageView(context);
		imvSet[SEX][SEX_FEMALE].setImageDrawable(listDrawable);
		imvSet[SEX][SEX_FEMALE].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SEX_FEMALE, imvSet[SEX]);
				upDataSet(SEX, SEX_FEMALE);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				143);
		addView(imvSet[SEX][SEX_FEMALE], lp);
		// SEX_MALE
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_SEX_MALE);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				146);
		addView(txtTemp, lp);
		// 選擇性別用的按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Index 2 is the male option, the same value as SEX_MALE.
		imvSet[SEX][2] = new ImageView(context);
		imvSet[SEX][2].setImageDrawable(listDrawable);
		imvSet[SEX][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[SEX]);
				upDataSet(SEX, (byte) 2);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				143);
		addView(imvSet[SEX][2], lp);
		// 初始性別
		Common.setOnlySelect(Common.searchIndex[SEX], imvSet[SEX]);

		/* ==========等級 */
		imvSet[LEVEL] = new ImageView[5];
		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				179);
		addView(txtTemp, lp);

		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The level row has five options on two lines. All, under 10 and 10 to 20 are on y 176; 20
		// to 30 and over 30 are on y 209.
		imvSet[LEVEL][NO_CONDITION] = new ImageView(context);
		imvSet[LEVEL][NO_CONDITION].setImageDrawable(listDrawable);
		imvSet[LEVEL][NO_CONDITION]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(NO_CONDITION, imvSet[LEVEL]);
						upDataSet(LEVEL, NO_CONDITION);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				176);
		addView(imvSet[LEVEL][NO_CONDITION], lp);
		// LEVEL_LESS_10
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_LEVEL_LESS_THAN_10);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				179);
		addView(txtTemp, lp);

		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// LEVEL_LESS_10 stores index 1 for the level row.
		imvSet[LEVEL][LEVEL_LESS_10] = new ImageView(context);
		imvSet[LEVEL][LEVEL_LESS_10].setImageDrawable(listDrawable);
		imvSet[LEVEL][LEVEL_LESS_10]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(LEVEL_LESS_10, imvSet[LEVEL]);
						upDataSet(LEVEL, LEVEL_LESS_10);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				176);
		addView(imvSet[LEVEL][LEVEL_LESS_10], lp);
		// LEVEL_10_TO_20
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_LEVEL_10_TO_20);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 248,
				179);
		addView(txtTemp, lp);

		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][LEVEL_10_TO_20] = new ImageView(context);
		imvSet[LEVEL][LEVEL_10_TO_20].setImageDrawable(listDrawable);
		imvSet[LEVEL][LEVEL_10_TO_20]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(LEVEL_10_TO_20, imvSet[LEVEL]);
						upDataSet(LEVEL, LEVEL_10_TO_20);
					}
				});
		// This is the only button at x 220, which keeps the 28 px gap to its label at x 248.
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 220,
				176);
		addView(imvSet[LEVEL][LEVEL_10_TO_20], lp);
		// LEVEL_20_TO_30
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_LEVEL_20_TO_30);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				212);
		addView(txtTemp, lp);

		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The 20 to 30 option starts the second level line at x 52, y 209.
		imvSet[LEVEL][LEVEL_20_TO_30] = new ImageView(context);
		imvSet[LEVEL][LEVEL_20_TO_30].setImageDrawable(listDrawable);
		imvSet[LEVEL][LEVEL_20_TO_30]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(LEVEL_20_TO_30, imvSet[LEVEL]);
						upDataSet(LEVEL, LEVEL_20_TO_30);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				209);
		addView(imvSet[LEVEL][LEVEL_20_TO_30], lp);
		// LEVEL_GREATER_30
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_LEVEL_GREATER_THAN_30);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				212);
		addView(txtTemp, lp);

		// 選項按鈕
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The over-30 option sits at x 180 on the second level line, which leaves the x 120 slot
		// on that line empty.
		imvSet[LEVEL][LEVEL_GREATER_30] = new ImageView(context);
		imvSet[LEVEL][LEVEL_GREATER_30].setImageDrawable(listDrawable);
		imvSet[LEVEL][LEVEL_GREATER_30].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(LEVEL_GREATER_30, imvSet[LEVEL]);
				upDataSet(LEVEL, LEVEL_GREATER_30);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				209);
		addView(imvSet[LEVEL][LEVEL_GREATER_30], lp);
		// 初始化
		Common.setOnlySelect(Common.searchIndex[LEVEL], imvSet[LEVEL]);

		/* ==========職業 */
		imvSet[JOB] = new ImageView[7];

		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				245);
		addView(txtTemp, lp);
		// 全部
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The job row has seven options on three lines, at y 242, 275 and 308. Index 0 (all) takes
		// x 52 on the first line.
		imvSet[JOB][NO_CONDITION] = new ImageView(context);
		imvSet[JOB][NO_CONDITION].setImageDrawable(listDrawable);
		imvSet[JOB][NO_CONDITION].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// The literal 0 equals NO_CONDITION, the slot this button occupies.
				Common.setOnlySelect(0, imvSet[JOB]);
				upDataSet(JOB, NO_CONDITION);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				242);
		addView(imvSet[JOB][NO_CONDITION], lp);
		// JOB_WARRIOR
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB_WARRIOR);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				245);
		addView(txtTemp, lp);
		// JOB_WARRIOR
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Warrior (index 1) takes the second slot of the first job line, at x 120.
		imvSet[JOB][JOB_WARRIOR] = new ImageView(context);
		imvSet[JOB][JOB_WARRIOR].setImageDrawable(listDrawable);
		imvSet[JOB][JOB_WARRIOR].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_WARRIOR, imvSet[JOB]);
				upDataSet(JOB, JOB_WARRIOR);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				242);
		addView(imvSet[JOB][JOB_WARRIOR], lp);
		// JOB_RANGER
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB_RANGER);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				245);
		addView(txtTemp, lp);
		// JOB_RANGER
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][JOB_RANGER] = new ImageView(context);
		imvSet[JOB][JOB_RANGER].setImageDrawable(listDrawable);
		imvSet[JOB][JOB_RANGER].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_RANGER, imvSet[JOB]);
				upDataSet(JOB, JOB_RANGER);
			}
		});
		// Ranger (index 3) takes the third slot of the first line. From here on, index order and
		// screen order differ in this row.
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				242);
		addView(imvSet[JOB][JOB_RANGER], lp);
		// JOB_WIZARD
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB_WIZARD);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				278);
		addView(txtTemp, lp);
		// JOB_WIZARD
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Wizard (index 2) starts the second job line at x 52.
		imvSet[JOB][JOB_WIZARD] = new ImageView(context);
		imvSet[JOB][JOB_WIZARD].setImageDrawable(listDrawable);
		imvSet[JOB][JOB_WIZARD].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_WIZARD, imvSet[JOB]);
				upDataSet(JOB, JOB_WIZARD);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				275);
		addView(imvSet[JOB][JOB_WIZARD], lp);
		// JOB_HUNTER
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB_HUNTER);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				278);
		addView(txtTemp, lp);
		// JOB_HUNTER
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Hunter (index 4) is at x 120 on the second line, and Shaman (5) follows at x 180.
		imvSet[JOB][JOB_HUNTER] = new ImageView(context);
		imvSet[JOB][JOB_HUNTER].setImageDrawable(listDrawable);
		imvSet[JOB][JOB_HUNTER].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_HUNTER, imvSet[JOB]);
				upDataSet(JOB, JOB_HUNTER);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				275);
		addView(imvSet[JOB][JOB_HUNTER], lp);
		// JOB_SHAMAN
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB_SHAMAN);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				278);
		addView(txtTemp, lp);
		// JOB_SHAMAN
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][JOB_SHAMAN] = new ImageView(context);
		imvSet[JOB][JOB_SHAMAN].setImageDrawable(listDrawable);
		imvSet[JOB][JOB_SHAMAN].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(JOB_SHAMAN, imvSet[JOB]);
				upDataSet(JOB, JOB_SHAMAN);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				275);
		addView(imvSet[JOB][JOB_SHAMAN], lp);
		// JOB_ARTIFICER
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_JOB_ARTIFICER);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				311);
		addView(txtTemp, lp);
		// JOB_ARTIFICER
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Artificer, index 6, fills the last slot of the seven-element array and stands alone on
		// the third line, at y 308.
		imvSet[JOB][JOB_ARTIFICER] = new ImageView(context);
		imvSet[JOB][JOB_ARTIFICER].setImageDrawable(listDrawable);
		imvSet[JOB][JOB_ARTIFICER]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(JOB_ARTIFICER, imvSet[JOB]);
						upDataSet(JOB, JOB_ARTIFICER);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				308);
		addView(imvSet[JOB][JOB_ARTIFICER], lp);
		// 初始化
		Common.setOnlySelect(Common.searchIndex[JOB], imvSet[JOB]);

		/* ==========種族 */
		imvSet[RACE] = new ImageView[5];

		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				344);
		addView(txtTemp, lp);
		// 全部
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The race row has five options. All, east and nordic are on y 341; atlantis and maya are
		// on y 374. Its choice is stored under row index 6.
		imvSet[RACE][NO_CONDITION] = new ImageView(context);
		imvSet[RACE][NO_CONDITION].setImageDrawable(listDrawable);
		imvSet[RACE][NO_CONDITION].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(NO_CONDITION, imvSet[RACE]);
				upDataSet(RACE, NO_CONDITION);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				341);
		addView(imvSet[RACE][NO_CONDITION], lp);
		// RACE_EAST
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_RACE_EAST);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				344);
		addView(txtTemp, lp);
		// RACE_EAST
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][RACE_EAST] = new ImageView(context);
		imvSet[RACE][RACE_EAST].setImageDrawable(listDrawable);
		imvSet[RACE][RACE_EAST].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(RACE_EAST, imvSet[RACE]);
				upDataSet(RACE, RACE_EAST);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				341);
		addView(imvSet[RACE][RACE_EAST], lp);
		// RACE_NORDIC
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_RACE_NORDIC);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				344);
		addView(txtTemp, lp);
		// RACE_NORDIC
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][RACE_NORDIC] = new ImageView(context);
		imvSet[RACE][RACE_NORDIC].setImageDrawable(listDrawable);
		imvSet[RACE][RACE_NORDIC].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(RACE_NORDIC, imvSet[RACE]);
				upDataSet(RACE, RACE_NORDIC);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				341);
		addView(imvSet[RACE][RACE_NORDIC], lp);
		// RACE_ATLANTIS
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_RACE_ATLANTIS);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				377);
		addView(txtTemp, lp);
		// RACE_ATLANTIS
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// Atlantis (index 3) starts the second race line at x 52, and Maya (4) follows at x 120.
		imvSet[RACE][RACE_ATLANTIS] = new ImageView(context);
		imvSet[RACE][RACE_ATLANTIS].setImageDrawable(listDrawable);
		imvSet[RACE][RACE_ATLANTIS]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(RACE_ATLANTIS, imvSet[RACE]);
						upDataSet(RACE, RACE_ATLANTIS);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				374);
		addView(imvSet[RACE][RACE_ATLANTIS], lp);
		// RACE_MAYA
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_RACE_MAYA);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				377);
		addView(txtTemp, lp);
		// RACE_MAYA
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[RACE][RACE_MAYA] = new ImageView(context);
		imvSet[RACE][RACE_MAYA].setImageDrawable(listDrawable);
		imvSet[RACE][RACE_MAYA].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(RACE_MAYA, imvSet[RACE]);
				upDataSet(RACE, RACE_MAYA);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				374);
		addView(imvSet[RACE][RACE_MAYA], lp);
		// 初始化
		Common.setOnlySelect(Common.searchIndex[RACE], imvSet[RACE]);

		/* ==========國籍 */
		imvSet[NATIONALITY] = new ImageView[3];
		// 全部
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_ALL);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 80,
				410);
		addView(txtTemp, lp);
		// 全部
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		// The nationality row reuses the photo row's TEXT_HAVE_NOT and TEXT_HAVE labels. Index 1
		// is NATIONALITY_NO and index 2 is NATIONALITY_YES.
		imvSet[NATIONALITY][NO_CONDITION] = new ImageView(context);
		imvSet[NATIONALITY][NO_CONDITION].setImageDrawable(listDrawable);
		imvSet[NATIONALITY][NO_CONDITION]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(NO_CONDITION,
								imvSet[NATIONALITY]);
						upDataSet(NATIONALITY, NO_CONDITION);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 52,
				407);
		addView(imvSet[NATIONALITY][NO_CONDITION], lp);
		// HAVE NOT
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_HAVE_NOT);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 148,
				410);
		addView(txtTemp, lp);
		// NATIONALITY_NO
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[NATIONALITY][NATIONALITY_NO] = new ImageView(context);
		imvSet[NATIONALITY][NATIONALITY_NO].setImageDrawable(listDrawable);
		imvSet[NATIONALITY][NATIONALITY_NO]
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1,
								0);
						Common.setOnlySelect(NATIONALITY_NO,
								imvSet[NATIONALITY]);
						upDataSet(NATIONALITY, NATIONALITY_NO);
					}
				});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 120,
				407);
		addView(imvSet[NATIONALITY][NATIONALITY_NO], lp);
		// HAVE
		txtTemp = new BorderTextView(context, 3, 0,
				0xFFD88B);
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_HAVE);
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 208,
				410);
		addView(txtTemp, lp);
		// NATIONALITY_YES
		listDrawable = new StateListDrawable();
		listDrawable.addState(ImageView.ENABLED_SELECTED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2_1));
		listDrawable.addState(ImageView.ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.choice_2));
		imvSet[NATIONALITY][2] = new ImageView(context);
		imvSet[NATIONALITY][2].setImageDrawable(listDrawable);
		imvSet[NATIONALITY][2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// The literal 2 equals NATIONALITY_YES.
				Common.setOnlySelect(2, imvSet[NATIONALITY]);
				upDataSet(NATIONALITY, (byte) 2);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 180,
				407);
		addView(imvSet[NATIONALITY][2], lp);
		// 初始化
		Common.setOnlySelect(Common.searchIndex[NATIONALITY], imvSet[NATIONALITY]);

		/* ========== 確定 */

		txtTemp = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		// The confirm label text joins TEXT_CONFIRM and TEXT_SEARCH.
		txtTemp.setTextSize(16);
		txtTemp.setText(AndroidText.TEXT_CONFIRM
				+ AndroidText.TEXT_SEARCH);
		// The confirm label and button are placed from ViewDraw.SCREEN_HEIGHT, so they follow the
		// bottom edge. The label sits 42 px and the button 53 px above it.
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 198,
				ViewDraw.SCREEN_HEIGHT - 42);
		addView(txtTemp, lp);

		// Pressed-and-enabled is added first, for the same first-match reason as the option
		// buttons. This button has only a pressed look and no selected state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(TextView.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_exchangesearch_2));
		stateListDrawable
				.addState(TextView.ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_exchangesearch_1));
		// This ImageView is the confirm button; its click handler sends the search request.
		ImageView imvFriendList = new ImageView(context);
		imvFriendList.setImageDrawable(stateListDrawable);
		// The handler runs in this order: set MainView.friendListType to 1, derive the flag from
		// all stored choices, reset the page counter, build the request text, set the loading
		// state, then send.
		imvFriendList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// friendListType is set to 1 before the request text is built or sent.
				MainView.friendListType = 1;
				// 根據所選條件計算搜尋旗標
				int searchFlag = Common.getSearchFlag(Common.searchIndex);
				// Each new search restarts at page 0. That value is cast to byte for the request,
				// so the page sent here is always 0.
				MainView.browsePlayerListPage = 0;
				// The request takes (byte) 7, (byte) 0, the page, (byte) 20 and searchFlag. Only
				// searchFlag depends on the user's choices.
				String textUTF8 = World
						.requestBrowsePlayer(
								(byte) 7,
								(byte) 0,
								(byte) MainView.browsePlayerListPage,
								(byte) 20,
								searchFlag);
				// MainView.setLoadingConnState(40) is called before World.doSend, so the loading
				// state is set first.
				MainView.setLoadingConnState(40);
				// The built text is handed to World.doSend in a single call.
				World.doSend(textUTF8);
			}
		});
		lp = new AbsoluteLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 264,
				ViewDraw.SCREEN_HEIGHT - 53);
		addView(imvFriendList, lp);
	}
	/**
	 * Drops this view's reference to the button arrays. The click handlers index imvSet, so they
	 * depend on it being non-null while the buttons can still be tapped.
	 */
	@Override
	public void clean() {
		imvSet = null;
	}

	/**
	 * Nothing is drawn here; everything visible comes from the child views added in init.
	 */
	@Override
	public void drawLayout(Canvas canvas, int transformX, int transformY,
			Paint mainPaint) {
	}

	/**
	 * Key events are ignored on this screen.
	 */
	@Override
	public void handleKey(int key, int state) {
	}

	/**
	 * There is no per-frame work; state changes only inside the click handlers.
	 */
	@Override
	public void logic() {
	}
	/**
	 * Returns null, so this screen supplies no action text.
	 */
	@Override
	public String getActionText() {
		return null;
	}
	/**
	 * Stores sign as the chosen option of row kind in Common.searchIndex, but only when both
	 * indices are in range. Otherwise the call does nothing and the previous choice stays.
	 */
	public void upDataSet(int kind, byte sign) {
		// kind must be a valid slot of Common.searchIndex; for example, -1 is ignored.
		if (kind >= 0
				&& kind < Common.searchIndex.length) {
			// sign is checked against the length of that row's entry in Common.SEARCH_FLAG, not
			// against imvSet. For JOB (4), sign 6 is stored only if SEARCH_FLAG[4] has at least 7
			// entries. Negative values are ignored.
			if (sign >= 0
					&& sign < Common.SEARCH_FLAG[kind].length) {
				// This is the only place where the shown code writes Common.searchIndex; the
				// confirm button later reads it through Common.getSearchFlag.
				Common.searchIndex[kind] = sign;
			}
		}
	}
}
