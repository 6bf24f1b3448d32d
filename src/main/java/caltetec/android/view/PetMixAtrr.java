/*
 * Shows a pet's three fusion slots and lets the owner abandon one. The constructor copies the
 * model's packed per-slot attribute and skill values into arrays, and initUI builds absolutely
 * positioned views from them. The views are scaled from a 320-unit design width. An abandon click
 * stores its slot in abandonIndex and posts a type-53 confirmation dialog with this panel as
 * listener. processLayoutAction routes that dialog's answer to processDeleteMixAction. On confirm,
 * that method clears the slot on the model, drops its skill, sends a server command, refreshes the
 * arrays and rebuilds every view.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class PetMixAtrr extends MMO2LayOut implements LayoutListener {
	/**
	 * Id set on the fusion button; it differs from ids 1 to 3, which the abandon buttons carry and
	 * their click handler reads back as slot numbers.
	 */
	public static final int VIEW_ID_GUILD_PET_MIX = 1234;
	Context context;
	Player model;
	/**
	 * Slot 1 to 3 picked by the latest abandon click. It stays set between the click and the
	 * dialog callback, where processDeleteMixAction uses it to choose the slot to clear. It is 0
	 * until the first click.
	 */
	public int abandonIndex = 0;
	/**
	 * Reference the anonymous click listeners use to register this panel as the confirmation
	 * dialog's listener.
	 */
	PetMixAtrr petMixAtrr;
	TextView remainderTimeTev;
	TextView[] effect1Tev;
	MarqueeTextView[] effect2Tev;
	/**
	 * Snapshots of the model's packed slot values, with index 0 as slot 1. They are copied, not
	 * live, so model changes show only after refreshPetMix.
	 */
	int[] attachAttr;
	int[] attachSkill;
	/**
	 * Skill names used for display when the pet is not the player's own.
	 */
	String[] skillName;
	public ImageView Mixbtn;
	private AbsoluteLayout.LayoutParams params = null;

	public PetMixAtrr(Context _context, Player player) {
		// 52 is this panel's layout type; the confirmation dialog uses 53, which
		// processLayoutAction matches.
		super(_context, (short) 52);
		context = _context;
		model = player;
		petMixAtrr = this;
		// The arrays must be filled before initUI runs, because every slot row reads them.
		attachAttr = new int[]{model.attachAttr1,model.attachAttr2,model.attachAttr3};
		attachSkill = new int[]{model.attachSkill1,model.attachSkill2,model.attachSkill3};
		skillName = new String[]{World.skillName1,World.skillName2,World.skillName3};
		initUI();
	}	

	public void initUI(){
		//  BG
		ViewDraw.initBG(context, this,false);
		
		// 剩餘次數
		TextView remainderPexTimeTev = new TextView(context);
		remainderPexTimeTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		remainderPexTimeTev.setSingleLine();
		remainderPexTimeTev.setTextColor(Color.rgb(151, 1, 0));
		
		String text = "<b>"+AndroidText.TEXT_REMAIN_COUNT_PET_MIX+"</b>";
		TextPaint tp = remainderPexTimeTev.getPaint();
		tp.setFakeBoldText(true);
		remainderPexTimeTev.setText(Html.fromHtml(text));
		
		remainderPexTimeTev.setGravity(Gravity.LEFT);
		// Positions scale by SCREEN_WIDTH/320. On a 720-pixel-wide screen this label sits at x =
		// 720*14/320 = 31 and y = 720*52/320 = 117.
		params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 52 / 320);
		addView(remainderPexTimeTev, params);

		remainderTimeTev = new TextView(context);
		remainderTimeTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		remainderTimeTev.setSingleLine();
		remainderTimeTev.setTextColor(Color.rgb(151, 1, 0));
		
		text = "<b>"+model.getLeaveAttachTime()+"</b>";
		tp = remainderTimeTev.getPaint();
		tp.setFakeBoldText(true);
		remainderTimeTev.setText(Html.fromHtml(text));
		
		remainderTimeTev.setGravity(Gravity.RIGHT);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 50 / 320, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_WIDTH * 52 / 320);
		addView(remainderTimeTev, params);

		// Vertical cursor in 320-based units. Each slot takes three 36-unit rows: header at y,
		// attribute at y+36 and skill at y+72. The slot headers land at 78, 186 and 294.
		int y = 78;
		effect1Tev = new TextView[3];
		effect2Tev = new MarqueeTextView[3];
		// i runs 1 to 3 so it equals the slot number and button id; arrays are indexed with i-1.
		for(int i = 1 ; i < 4 ;i++ ){
			ImageView redBGImgv = new ImageView(context);
			redBGImgv.setBackgroundResource(R.drawable.list_2_1);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * y / 320);
			addView(redBGImgv, params);

			// 第i次融合
			TextView firstPexTev = new TextView(context);
			firstPexTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			firstPexTev.setSingleLine();
			firstPexTev.setTextColor(Color.rgb(151, 1, 0));
			
			text = "<b>"+AndroidText.TEXT_DI+i+AndroidText.TEXT_TIME_MIX+"</b>";
			tp = firstPexTev.getPaint();
			tp.setFakeBoldText(true);
			firstPexTev.setText(Html.fromHtml(text));
			
			firstPexTev.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 14, (y+10) * ViewDraw.SCREEN_WIDTH / 320);
			addView(firstPexTev, params);

			int times = model.getLeaveAttachTime();
			if (model.isMyPlayerPet()) {
				// The abandon button appears only for the player's own pet and a slot holding an
				// attribute or skill. Slot 1 also needs a remaining count below 3. With a count of
				// 3, a filled slot 1 gets no button but a filled slot 2 still does.
				if ((times < 3 && i == 1 && (model.attachAttr1 != 0 || model.attachSkill1 != 0))
						|| (i == 2 && (model.attachAttr2 != 0 || model.attachSkill2 != 0))
						|| (i == 3 && (model.attachAttr3 != 0 || model.attachSkill3 != 0))) {
					// 放棄
					ImageView abandonImgv = new ImageView(context);
					StateListDrawable buttonbg = new StateListDrawable();
					buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,
							getResources().getDrawable(R.drawable.but_del_4));
					buttonbg.addState(View.ENABLED_STATE_SET,
							getResources().getDrawable(R.drawable.but_del_3));

					// The slot number becomes the view id, so the shared click handler recovers
					// the slot from v.getId().
					abandonImgv.setId(i);
					abandonImgv.setBackgroundDrawable(buttonbg);
					abandonImgv.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Common.play(1, 0);
							int index = v.getId();
							abandonIndex = index;
							// The slot is checked again at click time against the arrays. If it is
							// empty by then, a tip alert replaces the dialog.
							boolean isMix = false;
							if (attachAttr[index - 1] != 0
									|| attachSkill[index - 1] != 0) {
								isMix = true;
							}

							if (isMix) {
								// false makes an empty attribute read as the NONE text instead of
								// "--".
								String attrString = getMixAttrText(
										attachAttr[index - 1], false);
								String skillString = getMixSkillText(
										attachSkill[index - 1], null);

								StringBuffer sb = new StringBuffer();
								sb.append(Common.getText(R.string.DROP_MIX)
										+ AndroidText.TEXT_LET_PET_LOSE);
								sb.append("\n");

								sb
										.append(Common
												.htmlColorString(
														Common
																.getText(R.string.TARGT_AFFECT)
																+ ":"
																+ attrString,
														"#ff0000"));
								sb.append("\n");

								sb
										.append(Common
												.htmlColorString(
														Common
																.getText(R.string.SKILL)
																+ ":"
																+ skillString,
														"#ff0000"));
								sb.append("\n");

								sb.append(AndroidText.TEXT_PET_RESUME);
								sb.append(Common.getText(R.string.CONFIRM)
										+ AndroidText.TEXT_CANCEL + "?");

								// A type-53 dialog; processLayoutAction recognises this type when
								// the answer comes back. If no layer is returned, nothing is
								// shown, but abandonIndex has already been updated.
								MessageView confirmLayer = MessageView
										.getConfirmMessage(
												MainView.mainContext,
												(short) 53,
												AndroidText.TEXT_PLEASE_CHOICE,
												sb.toString(), true, null, 0);
								if (confirmLayer != null) {
									confirmLayer.setListener(petMixAtrr);
									// Message code 27 on addHandler shows the layer;
									// processDeleteMixAction later sends the same code to
									// decHandler to remove it.
									Message m1 = MainView.addHandler
											.obtainMessage(27,
													confirmLayer);
									MainView.addHandler.sendMessage(m1);
								}
							} else {
								MainView.alertLayer(Common
										.getText(R.string.TIPS), Common
										.getText(R.string.NONE)
										+ Common.getText(R.string.PET_MIX),
										false);
							}
						}
					});
					
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * y / 320);
					addView(abandonImgv, params);

					String text2 = Common.getText(R.string.GIVING_UP);
					BorderTextView abandonTev = new BorderTextView(context,
							4, 0x451C1D, 0xEBAE3C);
					abandonTev.setTextSize(Common.PAINT_TEXT_SIZE_15);
					abandonTev.setText(text2);

					Paint p = new Paint();
					p.setTextSize(Common.PAINT_TEXT_SIZE_15);
					int length2 = ViewDraw.getTextWidth(text2, p);
					
					params = new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * -2 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 55 / 320 - length2, (y+10) * ViewDraw.SCREEN_WIDTH / 320);
					addView(abandonTev, params);
				}

				Mixbtn = new ImageView(context);
				StateListDrawable backImgbg = new StateListDrawable();
				backImgbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.but_fusion_4));
				backImgbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_fusion_3));
				Mixbtn.setBackgroundDrawable(backImgbg);
				Mixbtn.setId(VIEW_ID_GUILD_PET_MIX);
				// The fusion button opens shop 37, but only when World.isCanGuideDoNext allows it
				// for this view.
				Mixbtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (World.isCanGuideDoNext(v, null)) {
							MainActivity.mainView.browseShop((short) 37);
						}
					}
				});
				
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 120 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 120 / 320) / 2, ViewDraw.SCREEN_WIDTH * 430 / 320);
				addView(Mixbtn, params);

				BorderTextView Mixtext = new BorderTextView(context, 3, 0x000000, 0xFFFFFF);
				Mixtext.setText(Common.getText(R.string.PALYERINFO_MIX_1));
				Mixtext.setTextSize(Common.PAINT_TEXT_SIZE_14);
				
				params = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 30 / 320) / 2, ViewDraw.SCREEN_WIDTH * 440 / 320);
				addView(Mixtext, params);
			}

			String effect1;
			String effect2;
			// A slot with neither value shows "--" in both rows; otherwise both texts are decoded
			// from the packed values.
			if (attachAttr[i - 1] == 0 && attachSkill[i - 1] == 0) {
				effect1 = "--";
				effect2 = "--";
			} else {
				effect1 = getMixAttrText(attachAttr[i - 1], false);
				effect2 = getMixSkillText(attachSkill[i - 1], skillName[i - 1]);
			}

			y += 36;
			ImageView greenBGImgv = new ImageView(context);
			greenBGImgv.setBackgroundResource(R.drawable.list_2_2);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * y / 320);
			addView(greenBGImgv, params);

			// 效果1
			TextView effectPex1Tev = new TextView(context);
			effectPex1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			effectPex1Tev.setSingleLine();
			effectPex1Tev.setTextColor(Color.rgb(69, 28, 29));
			
			text = "<b>"+AndroidText.TEXT_MIX_RESULT+"1"+"</b>";
			tp = effectPex1Tev.getPaint();
			tp.setFakeBoldText(true);
			effectPex1Tev.setText(Html.fromHtml(text));

			effectPex1Tev.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320, (y + 10) * ViewDraw.SCREEN_WIDTH / 320);
			addView(effectPex1Tev, params);

			effect1Tev[i - 1] = new TextView(context);
			effect1Tev[i - 1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			effect1Tev[i - 1].setSingleLine();
			effect1Tev[i - 1].setTextColor(Color.rgb(69, 28, 29));
			
			text = "<b>"+effect1+"</b>";
			tp = effect1Tev[i-1].getPaint();
			tp.setFakeBoldText(true);
			effect1Tev[i-1].setText(Html.fromHtml(text));

			effect1Tev[i - 1].setGravity(Gravity.RIGHT);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 150 / 320, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 160 / 320, (y + 10) * ViewDraw.SCREEN_WIDTH / 320);
			addView(effect1Tev[i - 1], params);

			y += 36;
			ImageView greenBGImgv2 = new ImageView(context);
			greenBGImgv2.setBackgroundResource(R.drawable.list_2_2);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * y / 320);
			addView(greenBGImgv2, params);

			// 效果2
			TextView effectPex2Tev = new TextView(context);
			effectPex2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			effectPex2Tev.setSingleLine();
			effectPex2Tev.setTextColor(Color.rgb(69, 28, 29));
			
			text = "<b>"+AndroidText.TEXT_MIX_RESULT+"2"+"</b>";
			tp = effectPex2Tev.getPaint();
			tp.setFakeBoldText(true);
			effectPex2Tev.setText(Html.fromHtml(text));

			effectPex2Tev.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 14 / 320, (y + 10) * ViewDraw.SCREEN_WIDTH / 320);
			addView(effectPex2Tev, params);
			
			text = "<b>"+effect2+"</b>";
			// The skill text runs as a marquee inside a 150-unit box, repeating at most 20 times.
			// Making it focusable lets the view take focus, which Android marquee scrolling
			// depends on.
			effect2Tev[i - 1] = new MarqueeTextView(context);
			effect2Tev[i - 1].setSingleLine();
			effect2Tev[i - 1].getPaint().setFakeBoldText(true);
			effect2Tev[i - 1].setText(Html.fromHtml(Common.returnColorString(text)));
			effect2Tev[i - 1].setTextColor(Color.rgb(69, 28, 29));
			effect2Tev[i-1].setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);
			effect2Tev[i-1].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			effect2Tev[i-1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			effect2Tev[i-1].setMarqueeRepeatLimit(20);
			effect2Tev[i-1].setFocusable(true);
			effect2Tev[i - 1].setGravity(Gravity.RIGHT);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 150 / 320, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 160 / 320, (y + 10) * ViewDraw.SCREEN_WIDTH / 320);
			addView(effect2Tev[i - 1], params);

			y += 36;
		}
	}
	
	/**
	 * Unpacks the attribute id and amount through Player helpers. An id of zero or less means an
	 * empty slot, shown as "--" when isPetMixLayer is true and as the NONE text otherwise. An id
	 * of 5 with an amount of 12 yields getAttrStr(5) followed by "+12".
	 */
	public static String getMixAttrText(int attachAttr,boolean isPetMixLayer){
		int arributrID = Player.getPetAttachAttrID(attachAttr);
		int arributrValue = Player.getPetAttachAttr(attachAttr);

		String s = null;
		if (arributrID <= 0) {
			s = isPetMixLayer ? "--" : Common.getText(R.string.NONE);
		} else {
			String s1 = Common.getAttrStr(arributrID);
			String s2 = "+" + arributrValue;
			s = s1 + s2;
		}
		return s;
	}

	/**
	 * For the player's own pet, the skill name comes from the model's skill list, with "BUG_" plus
	 * the id if the skill is not found. Otherwise the passed name is used. The result is name,
	 * level, then the LEVEL text, so level 3 gives the name, then "3", then that word.
	 */
	public String getMixSkillText(int attachSkill, String skillName) {
		int skillID = Player.getPetAttachSkill(attachSkill);
		int skillLevel = Player.getPetAttachSkillLevel(attachSkill);

		String text = null;
		if (skillID <= 0) {
			text = Common.getText(R.string.NONE);
		} else {
			String getName = null;
			if (model.isMyPlayerPet()) {
				Skill skill = model.getSkillByID(skillID);
				if (skill == null) {
					getName = "BUG_" + skillID;
				} else {
					getName = skill.name;
				}
			} else {
				getName = skillName;
			}
			text = getName + skillLevel + Common.getText(R.string.LEVEL);
		}
		return text;
	}

	/**
	 * Empty hooks from the base layout; all drawing here is done by the child views added in
	 * initUI.
	 */
	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int pressingkey) {
	}

	@Override
	public void logic() {
	}

	/**
	 * Only the type-53 abandon confirmation is handled; null or other layouts are ignored.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		if (layout != null) {
			switch (layout.type) {
			case 53:
				processDeleteMixAction((MessageView) layout, actionType);
				break;
			}
		}
	}

	/**
	 * The dialog is dismissed first, whatever was chosen; only actionType 1, confirm, changes any
	 * state.
	 */
	public void processDeleteMixAction(MessageView layout, int actionType) {
		Message m = MainView.decHandler.obtainMessage(
				27, layout);
		MainView.decHandler.sendMessage(m);

		if (actionType == 1 && model != null) {
			// 1表示确定
			int value = abandonIndex;
			// The packed skill is read from the snapshot before the model fields are zeroed,
			// because it is needed afterwards to remove the skill.
			int skillValue = attachSkill[value - 1];
			
			switch (abandonIndex) {
			case 1:
				model.attachAttr1 = 0;
				model.attachSkill1 = 0;
				break;
			case 2:
				model.attachAttr2 = 0;
				model.attachSkill2 = 0;
				break;
			case 3:
				model.attachAttr3 = 0;
				model.attachSkill3 = 0;
				break;
			}
			
			// The skill is removed only if the model still has it, and it is also marked invalid
			// as an auto skill when isAutoSkill returns an index of 0 or more.
			int skillID = Player.getPetAttachSkill(skillValue);
			Skill skill = ((Player) model).getSkillByID(skillID);
			if( skill != null ){
				Model.removePetSkill(skillID);
				int index = model.isAutoSkill(skillID);
				if( index >= 0 ){
					model.setAutoSkillInvalid(skillID);
				}
			}
			// 发送协议
			String cmd = "x" + "deletecombinepet" + " " + ((Player) model).id
					+ " " + value;
			World.controlUpdateCMD(cmd);
			// Re-snapshots the arrays from the just-cleared model fields so the rebuild below
			// shows the slot as empty.
			refreshPetMix(abandonIndex);
			
			// Clears the panel and runs the layout pass again using the arrays refreshed just above.
			removeAllViews();
			initUI();
		}
	}
	
	/**
	 * Recopies all three arrays from the model and blanks the given slot's two effect labels to
	 * "--". index must be 1 to 3. The remaining count is set as plain text, without the bold
	 * markup initUI uses.
	 */
	public void refreshPetMix(int index){
		attachAttr = new int[]{model.attachAttr1,model.attachAttr2,model.attachAttr3};
		attachSkill = new int[]{model.attachSkill1,model.attachSkill2,model.attachSkill3};
		skillName = new String[]{World.skillName1,World.skillName2,World.skillName3};
		remainderTimeTev.setText(""+model.getLeaveAttachTime());
		
		effect1Tev[index-1].setText("--");
		effect2Tev[index-1].setText("--");
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

}
