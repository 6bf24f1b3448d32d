/*
 * Builds the match screen: a title strip with a three-entry tab bar and a back button, above a
 * full-screen container whose content is swapped per tab. initLayout builds everything once per
 * tab index. setCurrentPanel, called from initLayout and from the tab listener, drops the previous
 * child and fills the container through one of the init methods. The match and cross-realm pages
 * are plain button pages whose clicks go to MainView and World. The help page is a
 * MatchGameHelpView fed later through addGameHelpList, and in spanned-arena mode it is replaced by
 * an attribute list built from getAttribute; drawLayout forwards canvas drawing only to
 * currentLayoutchild, which the two button pages leave null.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.GameHelp;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**比赛UI
 */
public class MatchView extends MMO2LayOut implements LayoutListener
{
	private AbsoluteLayout.LayoutParams params = null; 
	private ImageView imvBack = null;
	/**
	 * Created only when type is 1003 in initTitle, so it stays null for other types; its id has no
	 * case in PlayerInfoViewOnClickListener, so its clicks reach that listener without effect.
	 */
	public ImageView scrollButton = null;
	
	//比赛界面tab索引
	public static final int MATCH_PK = 0;		    //比赛
	public static final int CROSS_REALM_PK = 1;		//跨服战
	public static final int GAME_HELP = 2;	//游戏帮助
	/**
	 * Shares the value 1 with CROSS_REALM_PK.
	 */
	public static final int PET_MIX = 1;
	
	/**
	 * Starts at -1 so the first initLayout call with any tab index 0 to 2 builds the screen; later
	 * calls with the tab already shown return without rebuilding.
	 */
	int currentIndex = -1;

	/**
	 * Full-screen container added by initLayout; each panel method empties it before adding its
	 * own content, so it holds one page at a time.
	 */
	public AbsoluteLayout currentLayout = null;
	/**
	 * Page currently shown as a layout child, or null for the match and cross-realm pages, which
	 * only add plain views.
	 */
	public MMO2LayOut currentLayoutchild = null;
	/**
	 * Started from drawLayout on every frame while a page child exists; nothing in this class
	 * assigns it.
	 */
	public AnimationDrawable rocketAnimation;
	int stopFrameNum = 40;
	
	public static final int VIEW_ID_IMVBACK          =20000;
	public static final int VIEW_ID_SCROLLBUTTON = 20001;
	public static final int VIEW_ID_LEARN_SKILL = 20002;
	public static final int VIEW_ID_GUILD_LEARN_SKILL = 20003;
	
	public  static final int HANDLER_TYPE_EQUIP = 101;
	public static final int isUseSkillViewId = 0;
	Context context;
	public Player model;
	public Skill[] skillList;
	int autoSkillStart,autoSkillEnd;
	
	public static final int ACTION_GET_ACHIEVEMENT = 21;
	public static final int ACH_PAGE_SIZE = 10;
	PlayerInfoViewOnClickListener onClickListener;

	
	public AbsoluteLayout convenientLayout = null;
	public ImageView[] imvConvenient = new ImageView[4];
	public MarqueeTextView[] tvName = new MarqueeTextView[4];
	public ImageView rocketImage = null;
	public boolean isRight = false;
	
	/**
	 * Coordinates are given on a 320-pixel-wide baseline and scaled by screen width, multiplying
	 * before dividing to keep integer precision; on a 480-wide screen MOVIE_X is 480*55/320 = 82
	 * and MOVIE_Y is 202.
	 */
	public static final int MOVIE_X = ViewDraw.SCREEN_WIDTH*55/320;
	public static final int MOVIE_Y = ViewDraw.SCREEN_WIDTH*135/320;
	
	public MatchView(Context _context,short _type,Player player,Skill[] _skillList){
		super(_context,_type);
		// The static reference points at the most recently constructed instance.
		playerInfoView = this;
		context = _context;
		model = player;
		skillList = _skillList;
		onClickListener = new PlayerInfoViewOnClickListener();
	}
	
	private String[] getPlayerInfoTab() {
		return new String[] {Common.getText(R.string.GAME_MATCH_BTN), Common.getText(R.string.CROSS_REALM_PK),Common.getText(R.string.GAME_HELP)};
	}	

	/**
	 * Rebuilds the whole screen only when tabIndex differs from the tab already shown; the title
	 * views are added first and the content container last, and each page places its panel at a
	 * scaled y of 50, just below the 48-high title bar.
	 */
	public void initLayout(int tabIndex){
		clean();
		if (currentIndex != tabIndex) {
			if (getChildCount() > 0) {
				removeAllViews();
			}
			
			currentIndex = tabIndex;
			setBackgroundColor(Color.TRANSPARENT);		
			// initTitle reads currentIndex back from the tab bar after setCurrentTab, so the page
			// chosen below follows the tab bar rather than the raw argument.
			initTitle();
			//创建布局容器
			currentLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
			addView(currentLayout,params);
			setCurrentPanel(currentIndex);
		}		
	}
	
	/**
	 * Only records the index without touching the views; a following initLayout with the same
	 * index then returns without building anything.
	 */
	public void setCurrentTab(int index){
		currentIndex = index;
	}
	
	public int getCurrentTab(){
		return currentIndex;
	}
	
	/*
	 * 设置标签显示内容
	 */

	public void setCurrentPanel(int index) {
		// Tells the old child to clean up before dropping it; the init methods clear currentLayout
		// themselves, while an index outside 0 to 2 leaves the container as it was with no child
		// recorded.
		if (currentLayoutchild != null) {
			currentLayoutchild.clean();
		}
		currentLayoutchild = null;
		switch (index) {
		case MATCH_PK:
			initMatchPk();
			break;
		case CROSS_REALM_PK:
			initCrossRealmPk();
			break;
		case GAME_HELP:
			// In spanned-arena mode the third tab shows the player attribute list from initSociety
			// instead of game help.
			if (World.isSpannedArena) {
				initSociety();
			} else {
				initGameHelp();
			}
			break;
		default:
			break;
		}
	}

	boolean isShowPetSkill = false;
	short childType = 0;//区分容器，可能是人，也可能是宠物
	public void setShowPetSkill(boolean isShow){
		isShowPetSkill = isShow;
	}
	
	public static MatchView playerInfoView = null;
	public Tab_MMO2 tab;
	
	public void initTitle() {

		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 48/320, 0,
				0);
		addView(layoutBG, params);

		tab = new Tab_MMO2(context);
		tab.setTabs(getPlayerInfoTab(), -1);
		tab.setCurrentTab(currentIndex);
		// Reading the index back keeps currentIndex and the tab bar's selection in step.
		currentIndex = tab.getCurrentTab();
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 184/320,
				ViewDraw.SCREEN_WIDTH * 37/320,
				ViewDraw.SCREEN_WIDTH * 44/320,
				ViewDraw.SCREEN_WIDTH * 11/320);
		addView(tab, params);
		// Tab ids are parsed as the tab index; while the player is dead the change is ignored and
		// currentIndex keeps the old tab.
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if (!World.myPlayer.isDead()) {
					currentIndex = Integer.parseInt(tabId);
					setCurrentPanel(currentIndex);
				}
			}
		});

		if (type == 1003) {
			scrollButton = new ImageView(context);
			scrollButton.setId(VIEW_ID_SCROLLBUTTON);
			scrollButton.setOnClickListener(onClickListener);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 38/320, ViewDraw.SCREEN_WIDTH * 33/320,
					ViewDraw.SCREEN_WIDTH * 235/320, ViewDraw.SCREEN_WIDTH * 6/320);
			addView(scrollButton, params);
		}

		imvBack = new ImageView(context);
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first matching entry, and a pressed button also matches the enabled set.
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));

		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setId(VIEW_ID_IMVBACK);
		imvBack.setOnClickListener(onClickListener);
		// On a 480-wide screen the back button is 66 by 66 pixels at x 0, y 3.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44/320, ViewDraw.SCREEN_WIDTH * 44/320, 0,
				ViewDraw.SCREEN_WIDTH * 2/320);
		addView(imvBack, params);
	}
	

	/**
	 * 初始化比赛页
	 * 
	 */
	public void initMatchPk() {
		// Builds the match page: a background panel below the title bar holding two 120-by-40
		// buttons on the scaled row y 420, at x 30 and x 180.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// childType maps type 1003 to 29 and 48 to 49; any other type leaves the previous value.
		if (type == 1003) {
			childType = 29;
		} else if (type == 48) {
			childType = 49;
		}	
		AbsoluteLayout abLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 520/320, 0,
				ViewDraw.SCREEN_WIDTH * 50/320);
		abLayout.setBackgroundResource(R.drawable.bg_pk_title_wide);
		currentLayout.addView(abLayout,params);		
		
		goMatchArea_Btn = new Button_MMO2(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng));
		// Text offsets use the width baseline for x but a 480-high baseline for y.
		goMatchArea_Btn.addViewText(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT*20/480,
				Common.getText(R.string.GO_MATCH_BTN), 1, 2, Color.TRANSPARENT,
				Color.WHITE, Common.TEXT_SIZE_15, true);
		goMatchArea_Btn.setBackgroundDrawable(buttonbg);
		goMatchArea_Btn.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.log3("3.2", "进入比赛场地");
				MainActivity.mainView.jumpToMatch();
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH * 40/320,
				ViewDraw.SCREEN_WIDTH * 30/320,ViewDraw.SCREEN_WIDTH * 420/320);
		abLayout.addView(goMatchArea_Btn,params);
		
		goEnroll_Btn = new Button_MMO2(context);
		StateListDrawable goEnrollBg = new StateListDrawable();
		goEnrollBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng2));
		goEnrollBg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng));
		goEnroll_Btn.addViewText(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT*20/480,
				Common.getText(R.string.GO_ENROLL_BTN), 1, 2, Color.TRANSPARENT,
				Color.WHITE, Common.TEXT_SIZE_15, true);
		goEnroll_Btn.setBackgroundDrawable(goEnrollBg);
		// Enrolling posts message 2001 to decHandler, sends the match-info request built by World
		// and sets loading state 47, the same sequence processLayoutAction runs.
		goEnroll_Btn.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.log3("3.2", "前往报名比赛");
				Message m2 = MainView.decHandler
				.obtainMessage(2001);
				MainView.decHandler.sendMessage(m2);
				
				String url = World.requestBrowseMatchInfo();
				World.doSend(url);
				MainView.setLoadingConnState(47);
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH * 40/320,
				ViewDraw.SCREEN_WIDTH * 180/320,ViewDraw.SCREEN_WIDTH * 420/320);
		abLayout.addView(goEnroll_Btn, params);
	}
	/**
	 * Replaced on every initMatchPk call, so these fields point at the buttons of the most recent
	 * match page.
	 */
	public Button_MMO2 goMatchArea_Btn = null;
	public Button_MMO2 goEnroll_Btn = null;
	/**
	 * 初始化跨服战
	 * 
	 */
	public void initCrossRealmPk() {
		// Cross-realm page with the same panel size and position, its two buttons stacked at
		// scaled x 180, y 340 and y 400.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		if (type == 1003) {
			childType = 29;
		} else if (type == 48) {
			childType = 49;
		}	
		AbsoluteLayout abLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, ViewDraw.SCREEN_WIDTH * 520/320, 0,
				ViewDraw.SCREEN_WIDTH * 50/320);
		abLayout.setBackgroundResource(R.drawable.bg_cressrealm_pk);
		currentLayout.addView(abLayout,params);		
		
		registrationBtn = new Button_MMO2(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng));
		registrationBtn.addViewText(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_HEIGHT*20/480,
				Common.getText(R.string.REGISTRATION_BTN), 1, 2, Color.TRANSPARENT,
				Color.WHITE, Common.TEXT_SIZE_15, true);
		registrationBtn.setBackgroundDrawable(buttonbg);
		registrationBtn.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.log3("3.2", "报名跨服战");
				// Registration runs the same steps as the back button, cleaning any child and
				// notifying action 2, before sending the apply command as a chat message.
				if (currentLayoutchild != null) {
					currentLayoutchild.clean();
				}
				MatchView.this.notifyLayoutAction(2);
				MainView.chatSendMessage(Common.getText(R.string.CMD_PK_SERVER_APPLY));
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH * 40/320,
				ViewDraw.SCREEN_WIDTH * 180/320,ViewDraw.SCREEN_WIDTH * 340/320);
		abLayout.addView(registrationBtn,params);

		seeRuleBtn = new Button_MMO2(context);
		StateListDrawable goEnrollBg = new StateListDrawable();
		goEnrollBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng2));
		goEnrollBg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_xuexijineng));
		seeRuleBtn.addViewText(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_HEIGHT*20/480,
				Common.getText(R.string.SEE_RULE_BTN), 1, 2, Color.TRANSPARENT,
				Color.WHITE, Common.TEXT_SIZE_15, true);
		seeRuleBtn.setBackgroundDrawable(goEnrollBg);
		seeRuleBtn.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.log3("3.2", "查看规则说明");
				MainView.alertLayer(Common.getText(R.string.CROSS_REALM_PK_TITLE),
						Common.getText(R.string.CROSS_REALM_RULE_EXPLAIN), false);
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH * 40/320,
				ViewDraw.SCREEN_WIDTH * 180/320,ViewDraw.SCREEN_WIDTH * 400/320);
		abLayout.addView(seeRuleBtn, params);
	}
	public Button_MMO2 registrationBtn = null;
	public Button_MMO2 seeRuleBtn = null;
	
	/**
	 * 设置当前View
	 * 
	 * @param view
	 *            当前View
	 */
	public void setView(MMO2LayOut view) {
		// Puts a view supplied from outside into the container; a null view only empties the
		// container and leaves currentLayoutchild pointing at the previous child.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		if (view != null) {
			currentLayoutchild = view;
			currentLayout.addView(currentLayoutchild);
		}

	}

	/**
	 * 初始化游戏帮助
	 */
	public void initGameHelp() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// The help child reports to MainActivity.mainView rather than to this screen; refreshView
		// runs before the browse call, and the list itself is filled later through
		// addGameHelpList.
		currentLayoutchild = new MatchGameHelpView(context, this,
				(short) 93, "");
		currentLayoutchild.setListener(MainActivity.mainView);
		currentLayout.addView(currentLayoutchild);
		((MatchGameHelpView) currentLayoutchild).refreshView(this);
		MainView.browseGameHelpView(0, (byte) 0);
	}
	
	int scollY = 0;

	/**
	 * Forwards entries only while the help view is the current child; if another tab was opened in
	 * between, the list is dropped.
	 */
	public void addGameHelpList(Vector<GameHelp> gameHelpList) {
		if (currentLayoutchild != null
				&& currentLayoutchild instanceof MatchGameHelpView) {
			((MatchGameHelpView) currentLayoutchild)
					.addGameHelpToList(gameHelpList);
		}
	}
	
	/**
	 * 玩家属性列表界面。
	 */
	public void initSociety(){
		// Labels and values are matched by position: both this method and getAttribute add the PK
		// fraction as an eleventh entry only in spanned-arena mode, so each list has 11 entries
		// there and 10 otherwise.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		String[] labelList;
		if (World.isSpannedArena) {
			labelList = new String[] {
					Common.getText(R.string.PLAYER_TITLE),
					Common.getText(R.string.CREDIT),
					Common.getText(R.string.COUNTRY_BELONG),
					Common.getText(R.string.COUNTRY_RANK),
					Common.getText(R.string.COUNTRY_CONTRIBUTE),
					Common.getText(R.string.MARROW),
					Common.getText(R.string.WIN_COUNT),
					Common.getText(R.string.KILL_COUNT),
					Common.getText(R.string.STORE_COUNT),
					Common.getText(R.string.STORE_RAND_DOOR),
					Common.getText(R.string.PKFRACTION) };
		}else {
			labelList = new String[] {
					Common.getText(R.string.PLAYER_TITLE),
					Common.getText(R.string.CREDIT),
					Common.getText(R.string.COUNTRY_BELONG),
					Common.getText(R.string.COUNTRY_RANK),
					Common.getText(R.string.COUNTRY_CONTRIBUTE),
					Common.getText(R.string.MARROW),
					Common.getText(R.string.WIN_COUNT),
					Common.getText(R.string.KILL_COUNT),
					Common.getText(R.string.STORE_COUNT),
					Common.getText(R.string.STORE_RAND_DOOR)};
		}
		
		// getAttribute returns null unless type is 1003, so other types pass a null value list to
		// ListLayout.
		String[] valueList = getAttribute();


		ListLayout societyLayout = new ListLayout(context,
				(short) 36, null, null, labelList, valueList,
				ViewDraw.SCREEN_WIDTH * 51/320);
		// Registering this screen as listener routes the list's actions into processLayoutAction.
		societyLayout.setListener(this);
		currentLayoutchild = societyLayout;
		currentLayout.addView(currentLayoutchild);

	}
	/**
	 * 得到玩家属性列表。
	 * 
	 * @return 属性值列表，非1003类型时为null
	 */
	public String[] getAttribute() {
		// A missing bag counts as 0 stored items; for VAS flag 2 the ALREADY1 or NO_1 text is
		// joined with OPEN_1 into one value.
		if (type == 1003) {
			int bagnum = 0;
			if (model.bag != null) {
				bagnum = model.bag.numStore;
			}
			String s = AndroidText.TEXT_RIGHT_STATUS2;
			if (model.userLevel > 0) {
				s = AndroidText.TEXT_RIGHT_STATUS1;
			}
			if (World.isSpannedArena) {
				String[] list = new String[] {
						model.title,
						model.get((byte) 96) + "",
						model.getText((byte) 93),
						model.getText((byte) 94),
						model.get((byte) 95)+"",
						model.getText((byte) 97),
						model.get((byte) 98)+"",
						model.get((byte) 99)+"",
						bagnum+"",(model.getVASFlag(2)?Common.getText(R.string.ALREADY1):Common.getText(R.string.NO_1))+Common.getText(R.string.OPEN_1),
								model.pkFraction+"" };	
				
				
				return list;
			}else {
				
				String[] list = new String[] {
						model.title,
						model.get((byte) 96) + "",
						model.getText((byte) 93),
						model.getText((byte) 94),
						model.get((byte) 95)+"",
						model.getText((byte) 97),
						model.get((byte) 98)+"",
						model.get((byte) 99)+"",
						bagnum+"",(model.getVASFlag(2)?Common.getText(R.string.ALREADY1) : Common.getText(R.string.NO_1))+Common.getText(R.string.OPEN_1	) };		
				return list;
			}
			
		}
		return null;
	}
	/**
	 * 显示技能菜单
	 * 
	 * @param view_id
	 * @param skillName
	 */
	public void initSkillMenu(int view_id,String skillName) {
		// Builds a selectable table of the skills World reports as usable plus one final entry
		// from WU_1, so a player with 3 usable skills gets 4 rows indexed 0 to 3, and only rows 0
		// to 2 have a matching entry in getSkillPosList.
		int[] getSkillPosList = World.getMyPlayerCanUseSkillList(World.myPlayer);
		if(getSkillPosList != null) {
			int skillNum = getSkillPosList.length;
			String[] skillMessages = new String[skillNum + 1];
			boolean[] isCanPointer = new boolean[skillNum + 1];
			for (int i = 0; i < skillNum; i++) {
				// Each reported position is narrowed to a byte to look up the skill.
				Skill skill = World.myPlayer.getSkill((byte)getSkillPosList[i]);
				skillMessages[i] = skill.name;
				isCanPointer[i] = true;
			}
			skillMessages[skillNum] = Common.getText(R.string.WU_1);
			isCanPointer[skillNum] = true;
			TableView skillTableView = TableView.createTable(context,
					(short) 555, skillMessages, true,
					skillName, isCanPointer);
			if (skillTableView != null) {
				skillTableView.setListener(MainActivity.mainView);
				// The table is handed to MainView.addHandler as message 50 carrying the table, so
				// it is shown through the handler rather than added here.
				Message m = MainView.addHandler
						.obtainMessage(50,
								skillTableView);
				MainView.addHandler.sendMessage(m);
			}
			skillTableView.skillOrItemPosList = getSkillPosList;
			skillTableView.setObj(view_id);		
		  }else{
			 //提示没有学习技能
		     MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SKILL_USE),false);
		  } 
	}

	/**
	 * 界面按钮点击事件处理类
	 */
	class PlayerInfoViewOnClickListener implements View.OnClickListener {
		/**
		 * Each click must first pass World.isCanGuideDoNext; only the back button id has a case,
		 * which cleans the current child and notifies the listener with action 2.
		 */
		public void onClick(View view) {
			if (view != null) {
				int id = view.getId();
				if (World.isCanGuideDoNext(view, null)) {
					switch (id) {
					case VIEW_ID_IMVBACK:
						if (currentLayoutchild != null) {
							currentLayoutchild.clean();
						}
						MatchView.this.notifyLayoutAction(2);
						break;
					}
				}
			}
		}		
	}
	public static int achPage = 0;
	public static MonsterAlmanacView almanacView;
	/**
	 * Does nothing, so the clean() call at the start of initLayout has no effect for this screen.
	 */
	@Override
	public void clean() {
		
	}
	
	/**
	 * Clears the canvas through ViewDraw.clearScreen with 52, 35, 80, then draws the current
	 * child; start() is called again on every frame, and only while a child is shown.
	 */
	@Override
	public void drawLayout(Canvas g, int width, int height, Paint paint) {
		ViewDraw.clearScreen(g, paint, 52, 35, 80);
		if(currentLayoutchild != null){
			currentLayoutchild.drawLayout(g, width, height, paint);
			if(rocketAnimation != null) {
				rocketAnimation.start();
			}
		}
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keycode, int repeatcount) {
		
	}

	@Override
	public void logic() {
	}

	/**
	 * Called by child layouts that registered this screen, such as the attribute list: it posts
	 * the layout to decHandler as message 50, then repeats the match-info request the enroll
	 * button makes.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		System.out.println("layout.type--"+layout.type);
		Message m = MainView.decHandler.obtainMessage(
				50, layout);
		MainView.decHandler.sendMessage(m);

		Message m2 = MainView.decHandler
		.obtainMessage(2001);
		MainView.decHandler.sendMessage(m2);
		
		String url = World.requestBrowseMatchInfo();
		World.doSend(url);
		MainView.setLoadingConnState(47);
	}
	
		

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
		
	}

}
