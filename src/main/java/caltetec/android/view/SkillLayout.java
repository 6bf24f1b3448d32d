/*
 * Builds the skill screen and runs the flow for learning a skill. The screen holds a grouped,
 * scrollable skill list, a back button and a label showing remaining points. Picking a list row
 * opens an info popup showing the skill and, if the shop list has one, its top-level variant. That
 * popup's buttons open a cost confirmation, and confirming sends a shop control. Popups are shown
 * and closed by posting messages to MainView.addHandler and decHandler, with code 38 for the info
 * popup and 27 for the confirmation. The steps share infoLayer, the list selection and the static
 * isMaxLevelSkillLearn flag, which is set by the button pressed and read on confirmation.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.FastPay;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class SkillLayout extends MMO2LayOut implements LayoutListener
{
	/**
	 * Reused for each child view added in the constructor, and replaced before every addView so
	 * that no two views share one params object.
	 */
	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * The info popup currently shown. The upgrade buttons send it to decHandler to close it, so
	 * processSkillAction must have set it before either button can be clicked.
	 */
	public MessageTableMix   infoLayer;

	Context context;

	Player model;

	TextView remainderSkillPointValue;

	TextView skillcount;

	/**
	 * View ids that SkillLayoutOnClickListener switches on to tell the back, upgrade and
	 * upgrade-to-top buttons apart.
	 */
	public static final int VIEW_ID_IMVBACK = 3001;

	public static final int VIEW_ID_UPBTN = 3002;
	public static final int VIEW_ID_UPTOPBTN = 3003;

	public static final int VIEW_ID_REMAINDERSKILLPOINT = 3004;

	public ListLayout listLayout;

	/**
	 * A single listener instance is shared by all three buttons and dispatches on the clicked
	 * view's id.
	 */
	SkillLayoutOnClickListener skillLayoutOnClickListener = new SkillLayoutOnClickListener ();
	/**
	 * 是否技能等级为最高
	 */
	public static boolean isMaxLevelSkillLearn = false;
	/**
	 * Holds this layout so that upSkillLevel can register it as the listener of the confirmation
	 * popup.
	 */
	SkillLayout skillLayout;
	public SkillLayout (Context _context, short type,Skill[] skill, Player _model) {
		super (_context, type);
		context = _context;
		model = _model;
		skillLayout=this;
		byte s = Player.getSkillCount(skill, (byte) -1);
		byte passiveS = Player.getSkillCount(skill, (byte) 1);
		byte activeS = Player.getSkillCount(skill, (byte) 3);
		// Each array gets three extra rows for the three group title rows. sp holds the row index
		// of each title, and sp[0] stays 0.
		String[] sn = new String[s + 3];
		String[] sl = new String[s + 3];
		int[] sp = new int[3];
		sp[1] = passiveS + 1;//主动技能标题在技能列表中的实际行数
		// Example: with passiveS=4 and activeS=5, the titles sit at rows 0, 5 and 11. Type-1
		// skills fill rows 1-4, type-3 skills fill rows 6-10, and type-2 skills follow row 11.
		sp[2] = passiveS + activeS + 2;//第三类技能标题在技能列表中的实际行数
		Skill[] sk = new Skill[s + 3];

		sn[sp[0]] = Skill.STR_SKILL_TYPE[1];
		sn[sp[1]] = Skill.STR_SKILL_TYPE[3];
		sn[sp[2]] = Skill.STR_SKILL_TYPE[2];
		int n = 0;
		String[] skillPicName = new String[s + 3];
		if( !World.isTutorialDoing() ){
			// initSkillList returns the next free row, so each call continues where the previous
			// group ended.
			n = Common.initSkillList (n, (byte) 1, sn, model, skill, skillPicName, sl, type, sk);
			n = Common.initSkillList (n, (byte) 3, sn, model, skill, skillPicName, sl, type, sk);
			Common.initSkillList (n, (byte) 2, sn, model, skill, skillPicName, sl, type, sk);
		}else{
			// During the tutorial the type-3 group comes first, so the title positions and the
			// fill order are swapped to match.
			sp = new int[3];
			sp[1] = activeS + 1;//被动技能标题在技能列表中的实际行数
			sp[2] = passiveS + activeS + 2;//第三类技能标题在技能列表中的实际行数
			sn[sp[0]] = Skill.STR_SKILL_TYPE[3];
			sn[sp[1]] = Skill.STR_SKILL_TYPE[1];
			sn[sp[2]] = Skill.STR_SKILL_TYPE[2];
			n = Common.initSkillList (n, (byte) 3, sn, model, skill, skillPicName, sl, type, sk);
			n = Common.initSkillList (n, (byte) 1, sn, model, skill, skillPicName, sl, type, sk);
			Common.initSkillList (n, (byte) 2, sn, model, skill, skillPicName, sl, type, sk);
		}
		
		listLayout = new ListLayout (context, type, null, sp, skillPicName,
				sn, sl, ViewDraw.SCREEN_WIDTH * 51/320, 80);
		// Skill objects are attached row by row, so getSelectObject returns the Skill of the
		// chosen row.
		listLayout.setObjList (sk);
		this.addView (listLayout);
		// List events come back through processLayoutAction, which routes on this layout's type
		// (20 or 45).
		listLayout.setListener (this);

		ImageView imvBack = new ImageView (context);
		StateListDrawable buttonbg = new StateListDrawable ();
		// buttonbg.addState (int[] stateset, Drawable drawable) 将drawable对象与stateset绑定，表示当前的Drawable在stateset状态下显示
		buttonbg.addState (View.PRESSED_ENABLED_STATE_SET, getResources ()
				.getDrawable (R.drawable.but_8_2));
		buttonbg.addState (View.ENABLED_STATE_SET, getResources ().getDrawable (
				R.drawable.but_8_1));
		imvBack.setBackgroundDrawable (buttonbg);
		imvBack.setId (VIEW_ID_IMVBACK);
		imvBack.setOnClickListener (skillLayoutOnClickListener);
		// The back button is a square of 44/320 of the screen width. On a 480-pixel-wide screen
		// that is 66 px, placed 4 px from the top.
		params = new AbsoluteLayout.LayoutParams (ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3/ 320);
		this.addView (imvBack, params);

		Paint p = new Paint();
		//剩余技能点
		TextView remainderSkillPoint = new TextView (context);
		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		remainderSkillPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX ,Common.TEXT_SIZE_16);
		remainderSkillPoint.setTextColor (Color.rgb(161, 0, 0));
		TextPaint tp = remainderSkillPoint.getPaint(); 
		tp.setFakeBoldText(true); 
		String text ;
		text = AndroidText.TEXT_REMAINDER_SKILL_POINT;
		text += model.get ((byte) 78);
		// The label is HTML, and the break tag puts the learned count on a second line once
		// Html.fromHtml parses it.
		text += "<br/>";
		// For type 20 the learned count comes from the pet skill list, otherwise from the player's
		// list. Both use the model's getMaxSkillCount as the denominator.
		if( type == 20  ){
			text += Common.getText (R.string.SKILL_LEARNED_DESC)+Player.getFreeSkillCount(Player.petSkillList)+"/"+model.getMaxSkillCount();
		}else{
			text += Common.getText (R.string.SKILL_LEARNED_DESC)+Player.getFreeSkillCount(Player.skillList)+"/"+model.getMaxSkillCount();
		}

	
		remainderSkillPoint.setText (Html.fromHtml(text));
		params = new AbsoluteLayout.LayoutParams (LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH * 60/320, ViewDraw.SCREEN_WIDTH * 5 / 320);
		this.addView (remainderSkillPoint, params);
	}
	
	

	/**
	 * Returns "" for null, so when no top-level variant exists the popup shows only the selected
	 * skill and a trailing newline. A level of 0 or less produces only the cannot-learn note. MP
	 * cost and attack type appear only for types other than 1, and the target range only for types
	 * 2 and 3.
	 */
	private final String getLearnSkillMsg (Skill s,boolean isTop)
	{
		if (s == null)
			return "";
		
		StringBuffer sb = new StringBuffer ();
		
		sb.append (s.name);
		sb.append (" (");
		sb.append (s.level);
		sb.append (Common.getText (R.string.LEVEL));
		if(isTop)
			sb.append ("-"+AndroidText.TEXT_SKILL_TOP_LEVEL + ")");
		else
			sb.append (")");
		
		sb.append ("\n");
		if (s.level <= 0)
		{
			sb.append ("\n");
			sb.append (Common.getText (R.string.CAN_NOT_LEARN_MORE)); // 不可学习更多
		}
		else
		{
			sb.append (AndroidText.TEXT_RES_JOB);
			if (s.reqJob > 0)
			{
				if (type == 20)
					sb.append (Common.getText (R.string.PET));

				sb.append (Common
						.getText (Common.TEXT_MODEL_JOB_INDEX_LIST[s.reqJob]));
			}
			sb.append ("\n");

			if (s.type != 1)
			{
				sb.append (Common.getText (R.string.MP_COST) + s.useMP);
				sb.append ("\n");
			}
			if (s.type != 1)
			{
				sb.append (Common.getText (R.string.TYPE));
				sb.append (": ");
				sb.append (Skill.getSkillTypeDesc (s.skillAtkType));
				sb.append ("\n");
			}

			if ((s.type == 3) || (s.type == 2))
			{
				sb.append (Common.getText (R.string.TARGET_RANGE));
				sb.append (": ");
				String desc = Skill.getAreaDesc (s.area);
				boolean isRandomArea = false;
				// For layout type 2, an area whose last digit is 1-4 is shown as randomly placed.
				// Example: area 23 gives 3, so it is random.
				if (this.type == 2) {
					int byt = s.area % 10;
					if (byt >= 1 && byt <= 4) {
						isRandomArea = true;
					}
				}
				if (isRandomArea) {
					sb.append (AndroidText.TEXT_RANDOM_TO+desc+AndroidText.TEXT_RELEASE);
				} else {
					sb.append (desc);
				}
				sb.append ("\n");
			}
			s.appendPowerInfo (sb);
			if (s.round > 0)
			{
				sb.append (Common.getText (R.string.LAST_ROUND));
				sb.append (": ");
				sb.append (s.round);
				sb.append ("\n");
			}
		}
		return sb.toString ();
	}



	public void clean ()
	{
		// World.shopSkillList is what getMaxLevelSkillByID searches, so top-level lookups made
		// after this no longer use the shop list.
		World.shopSkillList= null;
	}

	public void drawLayout (Canvas canvas, int x, int y, Paint mPaint)
	{
		listLayout.drawLayout (canvas, x, y, mPaint);
	}


	public String getActionText ()
	{
		return null;
	}



	public void handleKey (int key, int pressingkey)
	{
	}

	public void logic ()
	{

	}
	public void processLayoutAction (MMO2LayOut layout, int action)
	{
		// Routes events by the source layout's type: 20 and 45 are the skill list, 46 the info
		// popup and 47 the confirmation popup.
		switch(layout.type){
		case 20:
		case 45:
			processSkillAction ((ListLayout) layout, action);
			break;
		case 46:
			this.processUpskillAction((MessageTableMix) layout, action);
			break;
		case 47:
			this.processConfirmdUpSkill((MessageView) layout, action);
			break;
		}
	}

	public void processLayoutClose (MMO2LayOut layout)
	{	}

	public void processSkillAction (ListLayout layout, int action)
	{
		// Only action 1, selecting a row, opens the info popup.
		if (action == 1)
		{
			Skill skill = (Skill) layout.getSelectObject ();
			Skill maxLevelSkill = World.getMaxLevelSkillByID(World.shopSkillList, skill.id);
			String title = AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE;
			Vector<View> btnView=null;
			 
			// Buttons are built only for skills not yet learnt. For learnt skills btnView stays
			// null and the popup is informational only.
			if(!skill.isLearnt){
				  Button_MMO2 upBtn = new Button_MMO2(context);
				  upBtn.addViewText(ViewDraw.SCREEN_WIDTH*80/320, ViewDraw.SCREEN_HEIGHT*20/480, AndroidText.TEXT_LEARN_UP_SKILL, 
							1, 0, 0, Color.BLACK,Common.TEXT_SIZE_16, true);
					StateListDrawable buttonbg = new StateListDrawable();
					buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					upBtn.setBackgroundDrawable(buttonbg);
					upBtn.setId(VIEW_ID_UPBTN);
					upBtn.setOnClickListener(skillLayoutOnClickListener);
					btnView = new Vector<View>();
					btnView.add(upBtn);
					
					// The upgrade-to-top button appears only when the shop list holds a top-level
					// variant of this skill.
					if(World.getMaxLevelSkillByID(World.shopSkillList, skill.id)!=null){
						Button_MMO2 upTopBtn = new Button_MMO2(context);
						upTopBtn.addViewText(ViewDraw.SCREEN_WIDTH*75/320, ViewDraw.SCREEN_HEIGHT*20/480, AndroidText.TEXT_LEARN_UP_TOP_SKILL, 
								1, 0, 0, Color.BLACK,Common.TEXT_SIZE_16, true);
						StateListDrawable buttonbg1 = new StateListDrawable();
						buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
						buttonbg1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
						upTopBtn.setBackgroundDrawable(buttonbg1);
						upTopBtn.setId(VIEW_ID_UPTOPBTN);
						upTopBtn.setOnClickListener(skillLayoutOnClickListener);
						btnView.add(upTopBtn);
					}
			}
			
			infoLayer = MessageTableMix.getNormalView (context,(short)46,title,getLearnSkillMsg (skill,false)+"\n"+
					getLearnSkillMsg (maxLevelSkill,true),0, btnView);
			if (infoLayer != null)
			{
				// Code 38 adds the info popup. The listener is set before sending so that its
				// events reach processLayoutAction as type 46.
				Message m = MainView.addHandler.obtainMessage (
						38, infoLayer);
				infoLayer.setListener (this);
				MainView.addHandler.sendMessage (m);
			}
			
		}
	}


	class SkillLayoutOnClickListener implements  android.view.View.OnClickListener{
		@Override
		public void onClick(View view) {
			if (view == null)
				return;
			int id = view.getId();
			Skill skill;
			// Clicks are ignored unless World.isCanGuideDoNext allows this view, so the guide can
			// restrict which buttons work.
			if ( World.isCanGuideDoNext(view, null)){
				switch (id) {
				case VIEW_ID_IMVBACK:
					notifyLayoutAction(2);
					break;
				case VIEW_ID_UPBTN:
					// The info popup is closed first. The flag records that a single-step learn
					// was chosen, and processConfirmdUpSkill reads it later.
					Message m = MainView.decHandler.obtainMessage (
							38,
							infoLayer);
					MainView.decHandler.sendMessage (m);
					isMaxLevelSkillLearn = false;
					skill = (Skill) listLayout.getSelectObject();
					upSkillLevel(skill);
					break;
				case VIEW_ID_UPTOPBTN:
					 m = MainView.decHandler.obtainMessage (
							38,
							infoLayer);
					MainView.decHandler.sendMessage (m);
					isMaxLevelSkillLearn = true;
					skill = (Skill) listLayout.getSelectObject();
					// The selection is swapped for its top-level variant, so the confirmation
					// shows that variant's costs.
					skill= World.getMaxLevelSkillByID(World.shopSkillList, skill.id);
					upSkillLevel(skill);
					break;
				}
			}	
		}
	}
	/**
	 * 升级技能,弹出确认对话框
	 */
	public void upSkillLevel(Skill skill){
		// Builds the confirmation text. It adds a job-mismatch warning, then the SP cost, then up
		// to three currency costs, followed by the current balances. Each cost is blue when the
		// player can afford it and red when they cannot.
		StringBuffer sb = new StringBuffer();
		if (model == null || World.myPlayer == null)
			return;
		boolean f = skill.isMatchJob(model);
		String temp;

		if ( !f)
		{
			sb.append (AndroidText.TEXT_JOB_NOT_MATCH);
			sb.append ("\n");
		}
		// getSkillCost is read at indexes 0-3: index 0 is SP and indexes 1-3 are checked against
		// money1-3. Example: sd[0]=5 with model.sp=3 is shown in red.
		int[] sd = skill.getSkillCost (model);
		if (sd[0] > 0)
		{
			temp = Common.htmlColorString("" + sd[0], model.sp >= sd[0] ? "#3366FF" : "#ff0000");

			sb.append (Common.getText (R.string.TEXT_INDEX_SKILL_POINT, temp, Common.htmlColorString(""+model.get ((byte) 78), "#3366FF")));
		}
		temp = "";
		if (sd[1]>0){
			temp += Common.htmlColorString(" " + sd[1], (World.myPlayer.money1) >= sd[1] ? "#3366FF" : "#ff0000");
			temp += Common.getText (R.string.ATTRIBUTE_745);
		}
		if (sd[2]>0){
			temp += Common.htmlColorString(" " + sd[2], (World.myPlayer.money2) >= sd[2] ? "#3366FF" : "#ff0000");
			temp += Common.getText (R.string.ATTRIBUTE_746);
		}
		if (sd[3]>0){
			temp += Common.htmlColorString(" " + sd[3], (World.myPlayer.money3) >= sd[3] ? "#3366FF" : "#ff0000");
			temp += Common.getText (R.string.ATTRIBUTE_747);
		}

		sb.append (Common.getText (R.string.TEXT_INDEX_ATTRIBUTE, temp, Common.htmlColorString(""+World.myPlayer.money1, "#3366FF"),Common.htmlColorString(""+World.myPlayer.money2, "#3366FF"),Common.htmlColorString(""+World.myPlayer.money3, "#3366FF")));
		sb.append (AndroidText.TEXT_IS_AGREE);
		String info = sb.toString();
		// Type 47 routes the answer back to processConfirmdUpSkill, and code 27 adds this popup.
		MessageView confirmLayer = MessageView.getConfirmMessage(MainView.mainContext, (short)47, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(skillLayout);
			Message m = MainView.addHandler.obtainMessage(27, confirmLayer);		
			MainView.addHandler.sendMessage(m);
		}
	}
	/**
	 * 关闭技能信息对话框
	 * @param layout
	 * @param action
	 */
	public void processUpskillAction(MessageTableMix layout, int action){
			// Closes the info popup whatever the action was.
			Message m = MainView.decHandler.obtainMessage(
				38, layout);
			MainView.decHandler.sendMessage(m);
	}
	/**
	 * 升级技能确认
	 * @param layout
	 * @param action
	 */
	public void processConfirmdUpSkill(MessageView layout, int action){
		// The confirmation popup is closed before the action is checked, so a cancel also closes
		// it.
		Message m = MainView.decHandler.obtainMessage(
				27, layout);
		MainView.decHandler.sendMessage(m);
		if (action == 1)
		{
			// Both hold the selected row's skill. skill may be replaced by its top-level variant,
			// while skilltemp keeps the original level.
			Skill skill = (Skill) listLayout.getSelectObject ();
			Skill skilltemp = (Skill) listLayout.getSelectObject ();
			int skillID = skill.id;
			
			// When a sub-password is required, only the check is started and nothing is learnt, so
			// the user has to confirm again.
			if ( Common.needCheckSubPassword() )
				MainActivity.mainView.doSubPasswordCheck();
			else{
				// Captured from the selected skill before any swap. It is used later to compute
				// the learnt skill's new SP.
				int startSkillSP = skill.sp;
				Skill maxLevelSkill = World.getMaxLevelSkillByID(World.shopSkillList, skillID);
				if(isMaxLevelSkillLearn)
					skill = maxLevelSkill;
				if(skill==null)
					return;
				int skillLevel = skill.level;
				if(skillLevel>0){	//判断升级技能等级是否大于0
					Player actor = World.myPlayer;
					// In pet mode (type 20) the checks run against the pet, and the method stops
					// if there is no pet.
					if (type == 20)
					{
						if (!World.myPlayer.hasPet ())
							return;
						actor = (Player) ((Player) (World.myPlayer)).pet;
					}
					
					
					int rc = World.canLearnSkill(actor, skill);
					if (rc < 0){
						// Results -11 and -12 both store the selected row's skill, not the
						// top-level one, in FastPay.PaySkill and open the payment confirmation.
						// Other negative results show an error.
						if(rc == -11){ 
							FastPay.PaySkill= (Skill) listLayout.getSelectObject ();
							MainActivity.mainView.payWinConfirm();
						}else if(rc == -12){
							FastPay.PaySkill= (Skill) listLayout.getSelectObject ();
							MainActivity.mainView.payWinConfirm();
						}else{
							String errorMsg = World.getSkillErrorMsg (rc, actor);
							MainView.alertLayer (
									Common.getText (R.string.LEARN_SKILL_FAIN),
									errorMsg, false);
						}
					}
					else
					{ // 发送消息到控制器
						// Sends the shop control with the chosen level, tax, shop id, skill id and
						// player id. execute returns the result that decides the follow-up steps.
						Control c = Control.create_SHOP ((byte) 3,
								(byte) skillLevel, World.countryTax, (short) World.shopID, (short) skillID,
						((Player) (World.myPlayer)).id);
						rc = c.execute ();
						// A non-pet skill of type 3 goes into the first empty one of four quick
						// slots unless it is already there. This happens whatever the result is.
						if (!skill.isPetSkill () && skill.type == 3)
						{
							boolean b = false;
							for (int i=0;i<4;i++)
							{
								if (World.convenientID[i] == skill.id)
								{
									b = true;
									break;
								}
							}
							if (!b)
							{
								for (int i=0;i<4;i++)
								{
									if (World.convenientID[i] == 0)
									{
										World.convenientID[i] = skill.id;
										MainView.saveConvenientInfo ();
										break;
									}
								}
							}
						}
						if (rc < 0)
							;
						else
						{
							// Only a non-negative result queues the control and starts the update
							// and loading state.
							Control.eventResult.addElement (c);
							World.controlUpdate (true, (byte) 3);
							MainView.setLoadingConnState (15);
						}
						MainActivity.mainView.skillLayoutScollY = listLayout.returnScrollY();
						// After a single-step learn, this step's costs are subtracted from the
						// cached top-level entry. Example: an sp of 30 minus 5 gives 25.
						if (rc >= 0 && !isMaxLevelSkillLearn && maxLevelSkill!=null)
						{
							if(skill.money1>0)
								maxLevelSkill.money1 -= skill.money1;
							if(skill.money2>0)
								maxLevelSkill.money2 -= skill.money2;
							if(skill.money3>0)
								maxLevelSkill.money3 -= skill.money3;
							if(skill.sp>0)
								maxLevelSkill.sp -= skill.sp;
						}
						// After a top-level learn, n is the number of levels gained, and the
						// learnt skill's sp becomes max sp × 2 / n − startSkillSP. Example: max
						// level 5, start level 2, sp 30 and startSkillSP 8 give n=3, 60/3=20, so
						// 12. The n!=0 check avoids dividing by zero.
						if(rc >= 0 && isMaxLevelSkillLearn){
							int skillLevelDrop= 0;
							if(skilltemp!=null)
								skillLevelDrop = skilltemp.level;
							int n = maxLevelSkill.level - skillLevelDrop;
							if(n!=0){
								short newSP = (short)((maxLevelSkill.sp * 2) / n - startSkillSP);
								skilltemp = actor.getSkillByID(skillID);
								if (skilltemp != null){
									skilltemp.sp = newSP;
								}
							}
						}
					}
				}
			}

		}
	}

	

}
