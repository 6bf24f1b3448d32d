/*
 * Builds the tabbed character-information screen for either the player (type 18) or a pet (type
 * 48). The screen has a title bar with tabs, a back button and, on player pages, a tab-scroll
 * arrow, placed over a full-screen container whose single child panel is swapped by
 * setCurrentPanel. Tab changes, the buttons and the child panels report back through the tab
 * listener, the inner click listener and processLayoutAction, which open dialogs or queue Control
 * changes for World to send. Several panels send a request and later receive results through
 * addTitleList, addAchieveMent or addGameHelpList. The skill page also hosts four shortcut slots
 * backed by World.convenientID.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.Achievement;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.GameHelp;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 玩家信息
 */
public class PlayerInfoView extends MMO2LayOut implements LayoutListener{

	/**
	 * Set by the constructor to the most recently created instance, so other code can reach the
	 * live screen without a reference.
	 */
	public static PlayerInfoView playerInfoView;
	/**
	 * Replaced with a new view each time initMonsterAlmanac runs.
	 */
	public static MonsterAlmanacView almanacView;
	

	/**
	 * This screen supplies no action text, so callers receive null.
	 */
	@Override
	public String getActionText() {
		return null;
	}


	/**
	 * Added into the row arithmetic of the auto-skill toggle listener in initSkill; at 0 it leaves
	 * the computed row unchanged.
	 */
	public static final int isUseSkillViewId = 0;
	
	// TabView
	public static final int BASE 					= 0;						//基本属性
	/**
	 * Player tab indices 0–9 follow the order of the tab label arrays and are the values
	 * setCurrentPanel switches on; SOCIETY and PLAYER_ACHIEVEMENT are redirected to other panels
	 * when World.isSpannedArena is set.
	 */
	public static final int PLAYER_EQUIP_ITEM 		= 1;						//已装备物品
	public static final int SKILL 					= 2;						//技能界面
	public static final int MONSTER_ALMANAC		    = 3;						//怪物图鉴
	public static final int HIGH_LEVEL 			    = 4;						//高级属性
	public static final int SOCIETY				    = 5;						//社交
	public static final int PLAYER_ACHIEVEMENT		= 6;//个人成就
	public static final int PLAYER_TITLE_LIST		= 7;//个人称号
	public static final int PLAYER_STALL			= 8;//个人摊档
	public static final int PLAYER_SOLDIER          = 9;//佣兵
	// PetInfoView
	public static final int PET_BASE				= 11;/* 宠物基本属性 */
	/**
	 * Pet panel ids start at PET_BASE (11) because the tab listener adds PET_BASE to the tab
	 * position on pet pages, so position 1 becomes 12, which setCurrentPanel renders as the mix
	 * panel.
	 */
	public static final int PET_MIX				    = 1;/* 宠物合体属性 */
	public static final int PET_SKILL				= 13;//宠物技能
	public static final int PET_EQUIP_ITEM			= 12;//宠物装备;
	public static final int PET_HIGH_LEVEL		    = 14;//高级属性

	public static final int HANDLER_TYPE_EQUIP = 101;
	
	/**
	 * 新手向导
	 */
	public static final int GAME_HELP=-1;

	/* 各个界面的ID */
	public static final int VIEW_ID_IMVBACK = 20000;// 返回按钮
	/**
	 * Button ids sit in the 20000 range, apart from the 10000–10003 ids given to the shortcut
	 * icons; the inner click listener switches on them.
	 */
	public static final int VIEW_ID_SCROLLBUTTON = 20001;// 标签栏左右滚动按钮
	
	public static final int VIEW_ID_LEARN_SKILL = 20002;// 学习技能按钮
	public static final int VIEW_ID_GUILD_LEARN_SKILL = 20003;// 切换到技能界面
	
	/**
	 * Shared scratch layout params that initLayout, initSkill and initSkillConvenient each
	 * overwrite, so each value must be consumed before the next assignment.
	 */
	private AbsoluteLayout.LayoutParams params = null;

	/* Context上下文 */
	Context context;
	/* 角色 */
	public Player model;
	/* 技能列表 */
	public Skill[] skillList;
	
	/**
	 * Shine animation next to the skill-shop button, created by initSkill; drawLayout starts it
	 * once it is non-null.
	 */
	public AnimationDrawable rocketAnimation;

	/**
	 * 构造方法
	 */
	public PlayerInfoView(Context _context, short _type, Player player,
			Skill[] _skillList) {
		// Registers this object as the static instance and creates the single click listener used
		// by the back and scroll buttons; panels are built later by initLayout or initPetLayout.
		super(_context, _type);
		playerInfoView=this;
		context = _context;
		model = player;
		skillList = _skillList;
		onClickListener = new PlayerInfoViewOnClickListener();
	}


	/* 父页面返回按钮 */
	private ImageView imvBack = null;
	private ImageView imvHelp = null;//游戏指南的帮助按钮
	/**
	 * Tab strip, recreated on every initTitle; its selected tab feeds currentIndex.
	 */
	public Tab_MMO2 tab;// 切换按钮

	PlayerInfoViewOnClickListener onClickListener;// 按钮监听
	public ImageView scrollButton = null;
	/**
	 * Arrow backgrounds for the scroll button: the right arrow is shown while isRight is false,
	 * and the left arrow after the strip has been scrolled right.
	 */
	public StateListDrawable scrollButtonRightbg;
	public StateListDrawable scrollButtonLeftbg;

	/**
	 * Both branches return the same nine labels in the order BASE to PLAYER_STALL; in arena mode
	 * setCurrentPanel gives the society and achievement positions other panels.
	 */
	private String[] getPlayerInfoTab() {
		if (World.isSpannedArena) {
			return new String[] { 
					Common.getText(R.string.BASE), 
					Common.getText(R.string.EQUIP_ITEM),
					AndroidText.TEXT_PLAYERINFO_SKILL, 
					AndroidText.TEXT_PLAYERINFO_ALMANAC,
					AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL, 
					AndroidText.TEXT_PLAYERINFO_SOCIETY,
					Common.getText(R.string.ACHIEVEMENT), 
					Common.getText(R.string.PLAYER_TITLE), 
					Common.getText(R.string.MYSHOP) 
					};
		} else {
			return new String[] { 
					Common.getText(R.string.BASE), 
					Common.getText(R.string.EQUIP_ITEM),
					AndroidText.TEXT_PLAYERINFO_SKILL, 
					AndroidText.TEXT_PLAYERINFO_ALMANAC,
					AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL,
					AndroidText.TEXT_PLAYERINFO_SOCIETY,
					Common.getText(R.string.ACHIEVEMENT), 
					Common.getText(R.string.PLAYER_TITLE), 
					Common.getText(R.string.MYSHOP)
			};
		}
	}
	/**
	 * Ten labels with the help entry at position 5, ahead of society.
	 */
	private final String[] PLAYER_INFO_TAB = {
			Common.getText(R.string.BASE), 
			Common.getText(R.string.EQUIP_ITEM),
			AndroidText.TEXT_PLAYERINFO_SKILL,
			AndroidText.TEXT_PLAYERINFO_ALMANAC,	
			AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL,
			Common.getText(R.string.GAME_HELP),
			AndroidText.TEXT_PLAYERINFO_SOCIETY,
			Common.getText(R.string.ACHIEVEMENT), 
			Common.getText(R.string.PLAYER_TITLE),
			Common.getText(R.string.MYSHOP)
	};

	/**
	 * Own-pet tabs: after the PET_BASE offset, positions 0–3 reach the base, mix, skill and
	 * high-level panels.
	 */
	private final String[] PET_INFO_TAB = { 
			Common.getText(R.string.BASE),
			AndroidText.TEXT_PLAYERINFO_MIX, 
			AndroidText.TEXT_PLAYERINFO_SKILL, 
			AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL, };
	
	/* 看别的宠物：基本属性、合体属性、高级属性*/
	private final String[] OTHER_PET_INFO_TAB = { 
			Common.getText(R.string.BASE),
			AndroidText.TEXT_PLAYERINFO_MIX,
			AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL};
	
	/**
	 * Starts at -1 so the first initLayout call with a real tab index builds the page; a first
	 * call with GAME_HELP, which is also -1, builds nothing.
	 */
	int currentIndex = -1;
	/* 父页面的一个容器 */
	public AbsoluteLayout currentLayout = null;
	/* 各添加页面 */
	public MMO2LayOut currentLayoutchild = null;
	
    int stopFrameNum = 40;

	/**
	 * Positions scaled from a 320-pixel design width; at SCREEN_WIDTH 480, MOVIE_X is 82 and
	 * MOVIE_Y is 202.
	 */
	public static final int MOVIE_X = ViewDraw.SCREEN_WIDTH * 55 / 320;
	public static final int MOVIE_Y = ViewDraw.SCREEN_WIDTH * 135 / 320;

	public AbsoluteLayout convenientLayout = null;
	/**
	 * Four shortcut slots, one for each World.convenientID entry; initSkillConvenient recreates
	 * all four views each time it runs.
	 */
	public ImageView[] imvConvenient = new ImageView[4];
	public MarqueeTextView[] tvName = new MarqueeTextView[4];

	/* 技能页面按钮 */
	public Button_MMO2 NewSkillshop_Btn = null;
	public ImageView rocketImage = null;
	/**
	 * True after the scroll button has moved the tab strip to its right end; initTitle reads it to
	 * pick the matching arrow when the title is rebuilt.
	 */
	public boolean isRight = false;

	public static final int ACTION_GET_ACHIEVEMENT = 21;

	/**
	 * Rebuilds the whole screen only when the requested tab differs from currentIndex, so repeated
	 * calls for the tab already shown do nothing beyond clean(). initTitle must run before
	 * setCurrentPanel because it creates the tab strip and reads currentIndex back from it.
	 * currentLayout must also exist before any panel adds itself to it.
	 */
	public void initLayout(int tabIndex) {
		clean();
		if (currentIndex != tabIndex) {
			if (getChildCount() > 0) {
				removeAllViews();
			}
			currentIndex = tabIndex;
			// The background is left transparent; the backdrop is drawn in drawLayout.
			setBackgroundColor(0);
			initTitle();
			currentLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
			addView(currentLayout, params);
			setCurrentPanel(currentIndex);
		}
	}

	/**
	 * Pet variant of initLayout. For type 48 the tab position is remapped after initTitle: 1
	 * becomes PET_EQUIP_ITEM (12, the mix panel) and 3 becomes PET_HIGH_LEVEL (14). Positions 0
	 * and 2 fall through to BASE and SKILL, which build the same panels as PET_BASE and PET_SKILL.
	 */
	public void initPetLayout(int tabIndex) {
		clean();
		if (currentIndex != tabIndex) {
			if (getChildCount() > 0) {
				removeAllViews();
			}
			currentIndex = tabIndex;
			setBackgroundColor(0);
			initTitle();
			currentLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
			addView(currentLayout, params);
			if (type == 48) {
				if (currentIndex == 1) {
					currentIndex = PET_EQUIP_ITEM;
				} else if (currentIndex == 3) {
					currentIndex = PET_HIGH_LEVEL;
				}

			}
			setCurrentPanel(currentIndex);
		}
	}

	/**
	 * Sets the index without rebuilding, so a later initLayout with the same value skips the
	 * rebuild.
	 */
	public void setCurrentTab(int index) {
		this.currentIndex = index;
	}

	public int getCurrentTab() {
		return currentIndex;
	}

	/**
	 * Disposes of the previous child, then picks a builder by index. In arena mode SOCIETY shows
	 * achievements, PLAYER_ACHIEVEMENT shows titles and GAME_HELP shows society info. An unknown
	 * index leaves the container as it is, with only the child reference cleared.
	 */
	public void setCurrentPanel(int index) {
		if (currentLayoutchild != null) {
			currentLayoutchild.clean();
		}
		// Cleared before the builder runs, so a builder that inspects currentLayoutchild
		// (initEquip) sees null when it is reached through here.
		currentLayoutchild = null;

		switch (index) {
		// 玩家
		case BASE:
			initBase();
			break;
		case PET_BASE:
			initBase();
			break;
		case PLAYER_EQUIP_ITEM:
			initEquip();
			break;
		case SKILL:
			initSkill();
			break;
		case PET_SKILL:
			initSkill();
			break;
		case HIGH_LEVEL:
			initHighLevel();
			break;
		case SOCIETY:
			if (World.isSpannedArena) {
				initAchievement();
			} else {
				initSociety();
			}
			break;
		case PLAYER_ACHIEVEMENT:
			if (World.isSpannedArena) {
				initTitleList();
			} else {
				initAchievement();
			}
			break;
		case PLAYER_TITLE_LIST:
			initTitleList();
			break;
		case GAME_HELP:
			if(World.isSpannedArena)
			{
				initSociety();
			}
			else
			{
			  initGameHelp();
			}
			break;
		case MONSTER_ALMANAC:
			initMonsterAlmanac();
			break;
		
		case PLAYER_STALL:
			initStall();
			break;
		case PLAYER_SOLDIER:
			initPlayerSoldier();
			break;

		// 宠物

		case PET_EQUIP_ITEM:
			// 宠物第二个标签：合体属性
			initMix();
			break;
		case PET_HIGH_LEVEL:
			initHighLevel();
			break;
		default:
			break;
		}

	}

	/**
	 * Lets a pet belonging to another player show the full pet tabs, including skills; only
	 * initTitle reads it, when it builds the tabs.
	 */
	boolean isShowPetSkill = false;

	public void setShowPetSkill(boolean isShow) {
		isShowPetSkill = isShow;
	}

	/**
	 * Adds the title-bar children directly to this view, not to currentLayout. Sizes are in
	 * 320-wide design units scaled by SCREEN_WIDTH: at width 480 the bar is 480 by 72 and the tab
	 * strip is 276 by 55 at (66, 16).
	 */
	public void initTitle() {

		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		{
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH,
					(ViewDraw.SCREEN_WIDTH * 48 / 320), 0, 0);
			addView(layoutBG, params1);
		}

		tab = new Tab_MMO2(context);
		// Only player (18) and pet (48) pages get tab labels; any other type leaves the strip
		// without tabs.
		if (type == 18) {
			tab.setTabs(getPlayerInfoTab(), -1);
		} else if (type == 48) {
			if (model.isMyPlayerPet()) {
				tab.setTabs(PET_INFO_TAB, -1);
			} else {
				if (!isShowPetSkill) {
					tab.setTabs(OTHER_PET_INFO_TAB, -1);
				} else {
					tab.setTabs(PET_INFO_TAB, -1);
				}
			}
		}
		// currentIndex is read back from the strip so that the two agree after setCurrentTab.
		tab.setCurrentTab(currentIndex);
		currentIndex = tab.getCurrentTab();

		{
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 184 / 320),
					(ViewDraw.SCREEN_WIDTH * 37 / 320),
					(ViewDraw.SCREEN_WIDTH * 44 / 320),
					(ViewDraw.SCREEN_WIDTH * 11 / 320));
			addView(tab, params1);
		}

		// Parses the tab id as a number and, on pet pages, adds PET_BASE, so pet positions 0–3
		// become 11–14. Tab changes are ignored while the player is dead.
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (World.myPlayer.isDead()) {
					return;
				}
				
				// During a tutorial a change is honoured only when the new tab index equals the id
				// of the guide's target view; that change closes the guide dialog before
				// switching, and any other tab change builds no panel.
				if(World.isTutorialDoing()){
					/*
					 * 如果当前是向导模式,严格按照向导的要求
					 */
					int id = World.guildDialogLayer.targetView.getId();
					if(tab.getCurrentTab() == id){
						World.closeGuildDialogLayer();
						currentIndex=tab.getCurrentTab();
						tab.setCurrentTab(currentIndex);
						if (type == 48) {
							currentIndex = Integer.parseInt(tabId) + PET_BASE;
						} else {
							currentIndex = Integer.parseInt(tabId);
						}
						setCurrentPanel(currentIndex);
					}
					
				}else{
					if (type == 48) {
						currentIndex = Integer.parseInt(tabId) + PET_BASE;
					} else {
						currentIndex = Integer.parseInt(tabId);
					}
					setCurrentPanel(currentIndex);
				}
			}
		});
		// The scroll arrow is created only for player pages, and its drawable follows isRight so
		// that a rebuilt title keeps the arrow pointing the right way.
		if (type == 18) {
			scrollButton = new ImageView(context);
			 {//左右按钮

				scrollButtonRightbg=new StateListDrawable();
				scrollButtonLeftbg=new StateListDrawable();				
				scrollButtonRightbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
				scrollButtonRightbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
				scrollButtonLeftbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
				scrollButtonLeftbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
				
				
				if(isRight){
					scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
				}else{
					scrollButton.setBackgroundDrawable(scrollButtonRightbg);
				}
				
					scrollButton.setId(VIEW_ID_SCROLLBUTTON);
					scrollButton.setOnClickListener(onClickListener);
			}
			{
				AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
						(ViewDraw.SCREEN_WIDTH * 38 / 320),
						(ViewDraw.SCREEN_WIDTH * 33 / 320),
						(ViewDraw.SCREEN_WIDTH * 235 / 320),
						(ViewDraw.SCREEN_WIDTH * 6 / 320));
				addView(scrollButton, params1);
			}
		}

		// The back button uses the shared click listener and gets its pressed look from a
		// StateListDrawable.
		imvBack = new ImageView(context); 
		{
			
			StateListDrawable buttonbg=new StateListDrawable();
			buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
			imvBack.setBackgroundDrawable(buttonbg);
			
			imvBack.setId(VIEW_ID_IMVBACK);
			imvBack.setOnClickListener(onClickListener);
		}
		{
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					(ViewDraw.SCREEN_WIDTH * 44 / 320),
					(ViewDraw.SCREEN_WIDTH * 44 / 320), 0,
					(ViewDraw.SCREEN_WIDTH * 2 / 320));
			addView(imvBack, params1);
		}

	}

	/**
	 * Layout type handed to child panels; the skill handlers also read it to tell the player list
	 * (19) from the pet list (21).
	 */
	short childType = 0;

	/**
	 * 角色基本属性页面
	 */
	public void initBase() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// Base panel type is 29 for the player and 49 for a pet. processChangeAttrLayoutAction
		// later casts the current child to InfoBase, so it relies on this panel being shown.
		if (type == 18) {
			childType = 29;
		} else if (type == 48) {
			childType = 49;
		}

		InfoBase infoBase = new InfoBase(context, childType, model);
		infoBase.setListener(this);
		currentLayoutchild = infoBase;
		currentLayout.addView(currentLayoutchild);
	}

	/**
	 * Rebuilds the equipment panel. When called directly while an EquipView is shown, static
	 * EquipView flags (item used, record, identify, gem inject, alchemy) decide which selection
	 * state is copied from the old view. That state is reapplied to the new view, so the same item
	 * and menu stay open after a refresh.
	 */
	public void initEquip() {

		boolean isUseNumItem = false;// 使用道具
		boolean isReShowRecord = false;// 鉴定物品后再显示
		boolean isReShowidentify = false;// 鉴定物品后再显示
		boolean isshowPylonInject = false;// 注入宝石
		boolean isReShowPylonize = false;// 炼金

		// 刷新界面保留当前的ITEM选定和VIEW选定
		int selePanelIndex = -1;
		int selectPosition = -1;
		Item selectItem = null;
		IconImageView_MMO2 selectView = null;
		// 注入宝石
		int selectpylontype = -1;
		boolean[] selectlock = null;
		// 炼金
		Vector<Item> pylon_itemlist = null;
		int[] pylon_item4bag = null;

		// The old view has to be read here, before removeAllViews and before currentLayoutchild is
		// replaced below.
		if (currentLayoutchild instanceof EquipView) {
			EquipView equipOldView = (EquipView) currentLayoutchild;
			// 如果是使用物品，必须标示EquipView已经使用过物品
			if (EquipView.isUseNumIetm) {
				isUseNumItem = true;
			}
			// 如果是鉴定物品，必须标示EquipView鉴定过
			if (EquipView.isReShowRecord) {
				isReShowRecord = true;
			}
			// 如果是鉴定物品，必须标示EquipView鉴定过
			if (EquipView.isReShowidentify) {
				isReShowidentify = true;
			}
			// 如果是注入宝石，必须标示EquipView注入过
			if (EquipView.isReShowInject) {
				isshowPylonInject = true;
			}
			if (EquipView.isReShowpylonize) {
				isReShowPylonize = true;
			}
			if (isUseNumItem) {
				selePanelIndex = equipOldView.selePanelIndex;
				selectPosition = equipOldView.selectPosition;
				selectItem = equipOldView.selectItem;
				selectView = equipOldView.selectView;
			}
			// 鉴定
			if (isReShowRecord || isReShowidentify) {
				selePanelIndex = equipOldView.selePanelIndex;
				selectPosition = equipOldView.selectPosition;
				selectItem = equipOldView.selectItem;
				selectView = equipOldView.selectView;
			}
			if (isshowPylonInject) {
				selePanelIndex = equipOldView.selePanelIndex;
				selectPosition = equipOldView.selectPosition;
				selectItem = equipOldView.selectItem;
				selectView = equipOldView.selectView;
				selectpylontype = equipOldView.selectpylontype;
				selectlock = equipOldView.selectlock;
			}
			if (isReShowPylonize) {
				selePanelIndex = equipOldView.selePanelIndex;
				selectPosition = equipOldView.selectPosition;
				selectItem = equipOldView.selectItem;
				selectView = equipOldView.selectView;
				selectpylontype = equipOldView.selectpylontype;
				pylon_itemlist = EquipView.pylon_itemlist;
				pylon_item4bag = EquipView.pylon_item4bag;
			}
		}

		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		EquipView equipLayout = new EquipView(context, (short) 34,
				model);

		equipLayout.setListener(this);
		// Opening the equipment panel clears the world's new-bag-item marker.
		World.hasNewBageItem=false;

		// 使用物品之后保持页面
		if (isUseNumItem) {
			equipLayout.selePanelIndex = selePanelIndex;
			equipLayout.selectPosition = selectPosition;
			equipLayout.selectItem = selectItem;
			equipLayout.selectView = selectView;
			equipLayout.showItemLayout();
			// Only the used-item flag is reset here; the record, identify, inject and alchemy
			// flags are left as they are.
			EquipView.isUseNumIetm = false;
		}
		// 如果鉴定物品回包，的看到鉴定动作和整个界面.如果已鉴定直接显示鉴定菜单和整个界面
		if (isReShowRecord || isReShowidentify) {
			equipLayout.selePanelIndex = selePanelIndex;
			equipLayout.selectPosition = selectPosition;
			equipLayout.selectItem = selectItem;
			equipLayout.selectView = selectView;
			equipLayout.showItemLayout();

			if (isReShowRecord) {
				// The record flag is written back before showInplyItemLayout, which runs for the
				// record case but not for a plain identify.
				EquipView.isReShowRecord = isReShowRecord;
				equipLayout.showInplyItemLayout();
			}
		}
		if (isshowPylonInject) {
			equipLayout.selePanelIndex = selePanelIndex;
			equipLayout.selectPosition = selectPosition;
			equipLayout.selectItem = selectItem;
			equipLayout.selectView = selectView;
			equipLayout.selectpylontype = selectpylontype;
			equipLayout.selectlock = selectlock;
			equipLayout.initInjectmenu();
		}
		if (isReShowPylonize) {
			equipLayout.selePanelIndex = selePanelIndex;
			equipLayout.selectPosition = selectPosition;
			equipLayout.selectItem = selectItem;
			equipLayout.selectView = selectView;
			equipLayout.selectpylontype = selectpylontype;
			// The alchemy lists are static on EquipView, so they are put back on the class before
			// initpylonmenu uses them with the saved gem type.
			EquipView.pylon_itemlist = pylon_itemlist;
			EquipView.pylon_item4bag = pylon_item4bag;
			equipLayout.initpylonmenu(selectpylontype);
		}

		currentLayoutchild = equipLayout;
		currentLayout.addView(currentLayoutchild);

	}

	/**
	 * Pet mix panel, reached through PET_EQUIP_ITEM.
	 */
	public void initMix() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		PetMixAtrr mixLayout = new PetMixAtrr(context, model);
		mixLayout.setListener(this);
		currentLayoutchild = mixLayout;
		currentLayout.addView(currentLayoutchild);
	}

	/**
	 * High-level attribute list (type 35). Labels come from Common.getPlayerAttributeNames and
	 * values from Common.getAttrValue for the shown model, and processHighLevelLayoutAction
	 * answers a row tap.
	 */
	public void initHighLevel() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		String value[];
		value = Common.getAttrValue(model);

		ListLayout highListLayout = new ListLayout(context,
				(short) 35, null, null,
				Common.getPlayerAttributeNames(), value, (ViewDraw.SCREEN_WIDTH * 51 / 320));
		highListLayout.setListener(this);
		currentLayoutchild = highListLayout;
		currentLayout.addView(currentLayoutchild);
	}

	/**
	 * 查看自己的佣兵资料
	 */
	public void initPlayerSoldier()
	{
		// Clears the panel, sends the mercenary info request and shows loading state 45. No child
		// view is added here, so currentLayoutchild stays null after setCurrentPanel.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		String um = World.requestBrowseMercenaryInfo();
		World.doSend(um);
		MainView.setLoadingConnState(45);
	}
	
	/**
	 * Installs a panel built elsewhere. A null view only empties the container and leaves
	 * currentLayoutchild as it was.
	 */
	public void setView(MMO2LayOut view) {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		if (view != null) {
			currentLayoutchild = view;
			currentLayout.addView(currentLayoutchild);
		}
	}

	/**
	 * Created once and then reused, so addTitleList keeps filling the same list on later visits.
	 */
	private PageListView titleView = null;

	// 取得称号
	public void initTitleList() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// Two column headers, title and operation; the list reports to the main view rather than
		// to this screen.
		String menuList[] = { Common.getText(R.string.PLAYER_TITLE),
				AndroidText.TEXT_OPERATION };
		if (titleView == null) {
			titleView = PageListView.returnSimpleList(context,
					(short) 88, menuList, Common
							.getText(R.string.MORE)
							+ Common.getText(R.string.PLAYER_TITLE),
					ACH_PAGE_SIZE, null);
		}
		titleView.setListener(MainActivity.mainView);
		currentLayoutchild = titleView;
		currentLayout.addView(currentLayoutchild);
		// Each opening restarts at page 0. The request uses category 2, while initAchievement uses
		// 1 for the same call, and both share achPage.
		achPage = 0;
		// player_info，取得称号
		String um = World.requestBrowseAchievement(
				(byte) 2, achPage, ACH_PAGE_SIZE);
		World.doSend(um);
		MainView.setLoadingConnState(107);

	}

	/** 加载称号到列表里面 */
	public void addTitleList(Vector<String[]> titles, boolean isFirst,
			Object[] objs, String[] actionTexts) {
		// Ignored until initTitleList has created the list. The first page replaces the list's
		// objects and action texts; later pages append to them, keeping them aligned with the rows
		// added by addContentToList.
		if (titleView != null) {
			titleView.addContentToList(titles, isFirst);
			if (!isFirst) {
				titleView.addObjects(objs);
				titleView.addTexts(actionTexts);
			} else {
				titleView.objects = objs;
				titleView.actionTexts = actionTexts;
			}
		}
	}

	private AchievementView achView = null;
	public static final int ACH_PAGE_SIZE = 10;
	/**
	 * Static page counter shared by the title and achievement lists; each resets it to 0 when it
	 * opens.
	 */
	public static int achPage = 0;

	// 取得个人成就
	public void initAchievement() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// Reused like titleView; addAchieveMent forwards incoming pages to it.
		if (achView == null) {
			achView = new AchievementView(context, (short) 85);
		}
		achView.setListener(MainActivity.mainView);
		currentLayoutchild = achView;
		currentLayout.addView(currentLayoutchild);
		achPage = 0;
		// player_info，取得个人成就
		String um = World.requestBrowseAchievement(
				(byte) 1, achPage, ACH_PAGE_SIZE);
		World.doSend(um);
		MainView.setLoadingConnState(107);
	}

	public void addAchieveMent(Vector<Achievement> achieveMents, boolean isFirst) {
		if (achView != null) {
			achView.addAchToList(achieveMents, isFirst);
		}
	}

	/**
	 * 游戏帮助
	 */
	public void initGameHelp() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// The help panel is created with an empty string and refreshed, then help page 0 of
		// category 0 is requested; results arrive through addGameHelpList.
		currentLayoutchild = new GameHelpView(context, this, (short) 93, "");
		currentLayoutchild.setListener(MainActivity.mainView);
		currentLayout.addView(currentLayoutchild);

		((GameHelpView) currentLayoutchild).refreshView(this);
		
		MainView.browseGameHelpView(0, (byte) 0);
	}

	public void addGameHelpList(Vector<GameHelp> gameHelpList) {
		// Drops the results when another panel has replaced the help view before they arrived.
		if(currentLayoutchild!=null&&currentLayoutchild instanceof GameHelpView){
			((GameHelpView)currentLayoutchild).addGameHelpToList(gameHelpList);
		}
	}

	/**
	 * 社交信息
	 * 
	 */
	public void initSociety() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		// The label count must match getAttribute: 11 rows ending with the PK score in arena mode,
		// 10 otherwise, in the same order.
		String[] labelList;
		if (World.isSpannedArena) {
			labelList = new String[] { 
					Common.getText(R.string.PLAYER_TITLE),//称号
					Common.getText(R.string.CREDIT),//信誉评分
					Common.getText(R.string.COUNTRY_BELONG),//隶属国家
					Common.getText(R.string.COUNTRY_RANK),//国家等级
					Common.getText(R.string.COUNTRY_CONTRIBUTE),//国家贡献度
					Common.getText(R.string.MARROW),//骨髓
					Common.getText(R.string.WIN_COUNT),//胜利次数
					Common.getText(R.string.KILL_COUNT),//杀人次数
					Common.getText(R.string.STORE_COUNT),//背包格子数量
					Common.getText(R.string.STORE_RAND_DOOR),//随机开格
					Common.getText(R.string.PKFRACTION) };//PK评分
		}else{
			labelList = new String[] { 
					Common.getText(R.string.PLAYER_TITLE),//称号
					Common.getText(R.string.CREDIT),//信誉评分
					Common.getText(R.string.COUNTRY_BELONG),//隶属国家
					Common.getText(R.string.COUNTRY_RANK),//国家等级
					Common.getText(R.string.COUNTRY_CONTRIBUTE),//国家贡献度
					Common.getText(R.string.MARROW),//骨髓
					Common.getText(R.string.WIN_COUNT),//胜利次数
					Common.getText(R.string.KILL_COUNT),//杀人次数
					Common.getText(R.string.STORE_COUNT),//背包格子数量
					Common.getText(R.string.STORE_RAND_DOOR),//随机开格
					};
		}

		String[] valueList = getAttribute();

		ListLayout label = null;
		label = new ListLayout(context, (short) 36, null, null,
				labelList, valueList, (ViewDraw.SCREEN_WIDTH * 51 / 320));
		label.setListener(this);
		currentLayoutchild = label;
		currentLayout.addView(currentLayoutchild);
	}

	/**
	 * Values for the society panel, returned only for player pages; other types get null. Entries
	 * 1, 4, 6 and 7 are numeric model attributes turned into text, and 2, 3 and 5 are text
	 * attributes. Entry 8 is the bag slot count (0 when there is no bag), and entry 9 joins an
	 * already/not word for VAS flag 2 with the open text.
	 */
	public String[] getAttribute() {
		String[] attr = null;

		if (type == 18) {
			/* 背包格子数量 */
			int numStore = 0;
			if(model.bag!=null){
				numStore=model.bag.numStore;
			}

			String rightStr = AndroidText.TEXT_RIGHT_STATUS2;
			if(model.userLevel > 0){
				rightStr = AndroidText.TEXT_RIGHT_STATUS1;
			}

			/* 竞技场区域增加PK评分信息 */
			if (World.isSpannedArena) {
				attr = new String[11];
			} else {
				attr = new String[10];
			}

			attr[0] = model.title;
			attr[1] = "" + model.get((byte) 96);
			attr[2] = model.getText((byte) 93);
			attr[3] = model.getText((byte) 94);
			attr[4] = "" + model.get((byte) 95);
			attr[5] = model.getText((byte) 97);
			attr[6] = "" + model.get((byte) 98);
			attr[7] = "" + model.get((byte) 99);
			attr[8] = numStore + "";
			attr[9] = "" 
					+ (model.getVASFlag((byte) 2) ? Common.getText(R.string.ALREADY1):Common.getText(R.string.NO_1))
					+Common.getText(R.string.OPEN_1);
			
			/* 竞技场区域增加PK评分信息 */
			if (World.isSpannedArena) {
				attr[10] = "" + model.pkFraction;
			}
		}
		return attr;
	}

	/**
	 * Builds the skill list in three headed sections. For the player or their own pet it also adds
	 * the shortcut strip, the tip, the skill-shop button, the shine animation and a toggle on each
	 * row after the third header. It records autoSkillStart and autoSkillEnd for the toggles'
	 * relabelling.
	 */
	public void initSkill() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		int row_Y = 0;
		if (type == 18) {
			childType = 19;
			row_Y = 75;
			
			
			// The shortcut strip's position is kept in the shared params field; listLayout.addView
			// consumes it further down before params is overwritten.
			convenientLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH * 50 / 320, 0, (ViewDraw.SCREEN_WIDTH*row_Y/320));
			
			// row_Y becomes 100 for players and 25 for pets. The list's content offset is row_Y+45
			// and row_Y+75 design units respectively, which gives 145 and 100.
			row_Y +=25;
		} else if (type == 48) {
			childType = 21;
			row_Y += 25;
		}

		// 剩余技能点数
		String title = Common.getText(R.string.REMAIN_POINT) + " "
				+ model.get((byte) 78);

		// 已学技能数
		title = title + "<BR/>"
				+ Common.getText(R.string.SKILL_LEARNED_DESC) + " "
				+ Player.getFreeSkillCount(skillList) + "/"
				+ model.getMaxSkillCount();

		/* 初始化技能界面数据 */
		byte normalNum = Player.getSkillCount(skillList, (byte) -1);
		byte passiveNum = Player.getSkillCount(skillList,
				(byte) 1);// 被动
		byte activeNum = Player.getSkillCount(skillList, (byte) 3);// 主动

		// The arrays hold every skill plus three header rows. Example: normalNum 7 with 2 passive
		// and 3 active skills gives 10 slots, headers at 0, 3 and 7, autoSkillStart 8 and
		// autoSkillEnd 10.
		String[] skillName = new String[normalNum + 3];
		String[] skillLevel = new String[normalNum + 3];
		int[] titleIndex = new int[3];
		titleIndex[1] = passiveNum + 1;
		titleIndex[2] = passiveNum + activeNum + 2;
		autoSkillStart = passiveNum + activeNum + 2 + 1;
		autoSkillEnd = skillName.length;

		Skill[] skillnew = new Skill[normalNum + 3];

		// Headers use STR_SKILL_TYPE entries 1, 3 and 2, matching the fill order of the
		// initSkillList calls below; titleIndex[0] stays 0.
		skillName[titleIndex[0]] = Skill.STR_SKILL_TYPE[1];
		skillName[titleIndex[1]] = Skill.STR_SKILL_TYPE[3];
		skillName[titleIndex[2]] = Skill.STR_SKILL_TYPE[2];
		// 初始化技能列表数据
		int index = 0;
		String[] skillPicName = new String[normalNum + 3];
		// Each initSkillList call fills one skill type starting at index and returns the next
		// index, so the three calls must stay in this order for the rows to land between their
		// headers.
		index = Common.initSkillList(index, (byte) 1,
				skillName, model, skillList, skillPicName, skillLevel,
				childType, skillnew);
		index = Common.initSkillList(index, (byte) 3, skillName,
				model, skillList, skillPicName, skillLevel, childType,
				skillnew);
		Common.initSkillList(index, (byte) 2,
				skillName, model, skillList, skillPicName, skillLevel,
				childType, skillnew);

		ListLayout listLayout = null;

		// setObjList keeps the Skill array parallel to the rows, so a tap or toggle can map a row
		// back to its Skill.
		if (type == 48) {
				listLayout = new ListLayout(context, childType, title,
						titleIndex, skillPicName, skillName, skillLevel,
						(row_Y+75)*ViewDraw.SCREEN_WIDTH/320, 50);

			// 设置SkillList，便于点击事件中的遍历
			listLayout.setObjList(skillnew);
		} else {
			listLayout = new ListLayout(context, childType, title, titleIndex,
					skillPicName, skillName, skillLevel, (row_Y+45)*ViewDraw.SCREEN_WIDTH/320, 80);
			listLayout.setObjList(skillnew);
		}
		listLayout.setListener(this);
		currentLayoutchild = listLayout;
		currentLayoutchild.getId();
		currentLayout.addView(currentLayoutchild);

		
		// 查看别人的宠物技能时不显示以下控件
		if (childType != 21 || model.isMyPlayerPet()) {
			// Restores the scroll position that ConfirmdEleteSkill saved before rebuilding this
			// panel. Another player's pet skips this whole block of extra controls.
			listLayout.setScrollY(scollY);
			if (type == 18) {
				// Uses the params set at the top of this method for the shortcut strip, then fills
				// its four slots.
				listLayout.addView(convenientLayout, params);
				initSkillConvenient();

				// The tip sits at (row_Y-80) design units, which is 55 once row_Y has become 135.
				row_Y += 35;
				TextView convenientTip = new TextView(context);
				convenientTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				convenientTip.setTextColor(Color.rgb(58, 42, 16));
				convenientTip.setText(R.string.TEXT_CONVENIENT_TIPS);
				 params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 10/320,
						(row_Y-80)*ViewDraw.SCREEN_WIDTH/320 );
				listLayout.addView(convenientTip, params);
				
				/* 人物技能页面按钮 */
				NewSkillshop_Btn = new Button_MMO2(context);
				{
					
					StateListDrawable buttonbg=new StateListDrawable();
					buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
					buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
					NewSkillshop_Btn.addViewText(
							ViewDraw.SCREEN_WIDTH * 22/320,
							ViewDraw.SCREEN_HEIGHT * 18/480,
							Common.getText(R.string.SKILL_SHOP),
							1,
							2, 0,
							-1,
							Common.TEXT_SIZE_15,
							true
					);
					NewSkillshop_Btn.setBackgroundDrawable(buttonbg);
					NewSkillshop_Btn.setId(VIEW_ID_LEARN_SKILL);
					// Closes any tutorial guide, then flags the player skill shop and opens it for
					// the player's job.
					NewSkillshop_Btn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(World.isTutorialDoing()){
								World.closeGuildDialogLayer();
							}
							MainView.isplayerskillshop=true;
							MainView.browseShopforskill(((Player) World.myPlayer).job);
						}
					});
				}

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 100/320,
						ViewDraw.SCREEN_WIDTH * 40/320,
						ViewDraw.SCREEN_WIDTH*5/320,
						(ViewDraw.SCREEN_WIDTH * 135) / 320 );
				listLayout.addView(NewSkillshop_Btn, params);

				/* 人物技能页面火箭 */
				{
					rocketImage = new ImageView(context);
					rocketImage.setBackgroundResource(R.anim.shine_ani);
					rocketAnimation = (AnimationDrawable) rocketImage
							.getBackground();
				}

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 110/320,
						ViewDraw.SCREEN_WIDTH * 60/320, 
						ViewDraw.SCREEN_WIDTH * 0/320, 
						ViewDraw.SCREEN_WIDTH * 125/320);
				listLayout.addView(rocketImage, params);
				row_Y -= 30;
			}

			if (type == 48) {
				/* 宠物技能页面按钮 */
				NewSkillshop_Btn = new Button_MMO2(context);
				{

					StateListDrawable buttonbg=new StateListDrawable();
					buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
					buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
					NewSkillshop_Btn.setBackgroundDrawable(buttonbg);
					NewSkillshop_Btn.setText(Common.getText(R.string.SKILL_SHOP));
					NewSkillshop_Btn.setId(VIEW_ID_LEARN_SKILL);
					// Flags the pet skill shop and opens it for this pet's job.
					NewSkillshop_Btn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							MainView.ispetskillshop=true;
							MainView.browseShopforskill(model.getPetJob());
						}
					});
				}
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 100/320,
						ViewDraw.SCREEN_WIDTH * 40/320,
						ViewDraw.SCREEN_WIDTH*15/320,
						(ViewDraw.SCREEN_WIDTH * 85) / 320);
				listLayout.addView(NewSkillshop_Btn, params);

				/* 宠物技能页面火箭 */
				{
					rocketImage = new ImageView(context);
					rocketImage.setBackgroundResource(R.anim.shine_ani);
					rocketAnimation = (AnimationDrawable) rocketImage
							.getBackground();
				}

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 110/320,
						ViewDraw.SCREEN_WIDTH * 60/320, 
						ViewDraw.SCREEN_WIDTH * 0/320, 
						ViewDraw.SCREEN_WIDTH * 75/320);
				listLayout.addView(rocketImage, params);
			}

			Button_MMO2 isUseSkillBtn = null;
			
			/** 是否使用半自动技能 */
			for (int i = titleIndex[2] + 1; i < skillName.length; i++) {
				 // One selectable toggle per row of the third section, checked when the model
				 // already has that skill enabled; the skill is read from skillnew[i], so every
				 // such slot must hold a Skill.
				 isUseSkillBtn = new Button_MMO2(
						context);
				{
					
					StateListDrawable buttonbg=new StateListDrawable();
					buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_0));
					buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.invalid));
					isUseSkillBtn.setBackgroundDrawable(buttonbg);
					isUseSkillBtn.setSelected(model
							.isAutoSkillEnable(skillnew[i].id));
					isUseSkillBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Recovers the row by undoing the id offset: an id of
							// ListLayout.rightTextid + 9 gives row 8. The skill comes from the
							// current list's objList, so the listener follows whichever list is
							// shown.
							int i = v.getId() + isUseSkillViewId
									- ListLayout.rightTextid - 1;
							ListLayout layout = (ListLayout) currentLayoutchild;
							Skill[] skill = (Skill[]) layout.objList;

							// Requests the opposite of the current state, 0 to turn off and 1 to
							// turn on. Action 92 is used on the player list (type 19) and 104
							// otherwise. The change is executed locally, queued in
							// Control.eventResult and flushed by controlUpdate.
							int available = model.isAutoSkillEnable(skill[i].id) ? 0
									: 1;
							byte action = currentLayoutchild.type == 19 ? (byte) 92
									: (byte) 104;
							Control c = Control.create_ALTER(action,
									(short) available, ((Player) World.myPlayer).id,
									skill[i].id);
							c.execute();
							Control.eventResult.addElement(c);
							World.controlUpdate(true,
									(byte) 3);
							MainView.setLoadingConnState(15);
							
							// The toggle and labels are refreshed from the model after execute.
							// Every row of the section is relabelled: an enabled skill gets its
							// 1-based order (order 0 shows as name(1)), and attached player skills
							// get the item prefix.
							v.setSelected(model.isAutoSkillEnable(skill[i].id));
							for (int j = autoSkillStart; j < autoSkillEnd; j++) {
								String changeText = skill[j].name;
								int order = model.isAutoSkill(skill[j].id);
								if (order >= 0) {
									changeText = skill[j].name + "("
											+ (order + 1) + ")";
								}
								Skill[] skillList = Player.skillList;
								if (skillList != null
										&& childType == 19
										&& Model.isPlayerAttachSkill(skill[j])) {
									changeText = "("
											+ Common.getText(R.string.SKILL_ITEM)
											+ ")" + changeText;
								}
								layout.UpdateLeftText(j, changeText);
							}
						}
					});
					// Placed in column 0 at half the screen width plus 40 design units, on row i,
					// 26 by 26 units.
					listLayout.addContentView(
							0,
							ViewDraw.SCREEN_HALF_WIDTH + 
							(ViewDraw.SCREEN_WIDTH * 40/320),
							ViewDraw.SCREEN_WIDTH * 5/320, 
							i, 
							ViewDraw.SCREEN_WIDTH * 26/320, 
							ViewDraw.SCREEN_WIDTH * 26/320, 
							isUseSkillBtn
							);
				}
			}
		}
	}

	/**
	 * Spaces the four 28-unit icons evenly: row_X is the width left over, divided into five gaps.
	 * At width 320 that is (320-112)/5 = 41, so the step is 69 and the icons start at 41, 110, 179
	 * and 248.
	 */
	public void initSkillConvenient() {
		if (convenientLayout != null) {
			if (convenientLayout.getChildCount() > 0) {
				convenientLayout.removeAllViews();
			}
			
			
			int row_X = (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*28/320*4)/5;
			
			
			int gap =row_X + ViewDraw.SCREEN_WIDTH*28/320;
			int row_Y = 0;
			int mText_X=row_X/2;
			
			Paint mPaint = new Paint();
			mPaint.setTextSize(Common.TEXT_SIZE_14);
			
			for (int i = 0; i < 4; i++) {
				
				Skill skill = null;
				// A zero id marks an empty slot. An id whose skill the player no longer has is
				// reset to 0 below, so stale shortcuts are cleared when the page is built.
				if (World.convenientID[i] == 0) {
					skill = null;
				} else {
					skill = World.myPlayer.getSkillByID(World.convenientID[i]);
				}
				
				imvConvenient[i] = new ImageView(context);
				tvName[i] = new MarqueeTextView(context);
				tvName[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
				tvName[i].setSingleLine(true);
				tvName[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvName[i].setMarqueeRepeatLimit(20);
				
				if(skill == null)
				{
					if (World.convenientID[i] != 0) {
						World.convenientID[i] = 0;
					}
					imvConvenient[i].setImageResource(R.drawable.battle_icon_12_1);
				}
				else
				{
					/* 设置图标 */
					if (skill.icon < 0 || skill.color < 0) {
						imvConvenient[i].setImageResource(R.drawable.battle_icon_12_2);
					}
					// The icon resource is looked up by a name built from the skill's icon and its
					// colour plus one; a negative result falls back to the default icon.
					int resId = Common.returnIamgeResID(
							"s_" + (int) skill.icon + "_"
									+ (skill.color + 1)
							);
					if (resId < 0) {
						imvConvenient[i].setImageResource(R.drawable.battle_icon_12_2);
					} else {
						imvConvenient[i].setImageResource(resId);
					}
					
					/* 设置文字描述 */
					tvName[i].setText(skill.name);
					
				}
				
				
				// Ids 10000–10003 identify the slot; initSkillMenu hands this id to the table
				// through setObj.
				imvConvenient[i].setId(i + 10000);
				
				// Captured for the menu title: the slot's skill name, or the generic skill list
				// text for an empty slot. Taps are ignored during a tutorial.
				final String menuName = (skill == null) ? Common.getText(R.string.BATTLE_SKILL_LIST):skill.name;
				
				imvConvenient[i].setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(World.isTutorialDoing() == false){
							initSkillMenu(v.getId(),menuName);
						}
					}
				});
				
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH*28/320, 
						ViewDraw.SCREEN_WIDTH*28/320, 
						row_X,
						row_Y
						);
				convenientLayout.addView(imvConvenient[i], params);
				
				/* 技能名称 */
				tvName[i].setTextColor(Color.parseColor("#3366FF"));
				tvName[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				
				int textWith=ViewDraw.getTextWidth(tvName[i].getText().toString(),mPaint);
				
				// Centres the label under the icon. It starts at the icon centre (row_X+14) minus
				// half the text width, with that half capped at half the step. A 40-pixel name
				// under the first icon at width 320 starts at 41+14-20 = 35.
				int textGap=gap>>1;
				if(textWith<gap)
				{
					textGap=textWith>>1;
				}
				int i1=row_X+14-textGap;
				 params = new AbsoluteLayout.LayoutParams(
						 	gap,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							i1,
							(ViewDraw.SCREEN_WIDTH * 30/320)+row_Y
				);
				convenientLayout.addView(tvName[i], params);
				
				row_X+=gap;
				mText_X+=gap;
			}
		}
	}

	/**
	 * 快捷技能菜单
	 * @param view_id
	 * @param skillName
	 */
	public void initSkillMenu(int view_id,String skillName)
	{
		// Lists every skill the player can use plus a final none entry at index skillNum, all
		// selectable. The table (type 555) is added through the main view's handler with message
		// 50 and keeps the skill position list and the slot's view id. A null list shows the
		// no-usable-skill alert instead.
		int[] getSkillPosList = World.getMyPlayerCanUseSkillList(World.myPlayer);
		if (getSkillPosList != null) {
			int skillNum = getSkillPosList.length;
			String[] skillMessages = new String[skillNum + 1];
			boolean[] isCanPointer = new boolean[skillNum + 1];
			for (int i = 0; i < skillNum; i++) {
				Skill skill = World.myPlayer.getSkill((byte) getSkillPosList[i]);
				skillMessages[i] = skill.name;
				isCanPointer[i] = true;
			}
			skillMessages[skillNum] = Common
									.getText(R.string.WU_1);
			isCanPointer[skillNum] = true;
			TableView skillTableView = TableView.createTable(context, (short) 555,
					skillMessages, true, 
					skillName,
					isCanPointer);
			if(skillTableView != null)
			{
			skillTableView.setListener(MainActivity.mainView);
			Message m = MainView.addHandler.obtainMessage(50,
					skillTableView);
			MainView.addHandler.sendMessage(m);
			}
			skillTableView.skillOrItemPosList = getSkillPosList;
			skillTableView.setObj(view_id);
		} else {
			// 没有可用技能
			MainView.alertLayer(Common
					.getText(R.string.TIPS), Common
					.getText(R.string.NO_SKILL_USE), false);
		}
	}
	/**
	 * 设置快捷技能
	 */
	public void initConvenient() {
		// Refreshes the shortcut strip only on player pages; it rebuilds into convenientLayout, so
		// it does nothing until initSkill has created that layout.
		if (type == 18) {
			initSkillConvenient();
		}
	}

	
	public void initStall() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		StallView sv = new StallView(context, (short) 43, model);

		sv.setListener(this);
		currentLayoutchild = sv;
		currentLayout.addView(currentLayoutchild);
	}

	public void initMonsterAlmanac() {
		// Goes through setView, which empties the container first; the static almanacView is
		// replaced each time.
		almanacView = new MonsterAlmanacView(context, (short) 270, model);
		almanacView.setListener(MainActivity.mainView);
		setView(almanacView);
	}

	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas g, int px, int py, Paint mPaint) {
		// Clears the canvas through ViewDraw, then delegates drawing to the current child; the
		// shine animation is started on every draw once a skill page has created it.
		ViewDraw.clearScreen(g, mPaint, 52, 35, 80);
		
		if (currentLayoutchild != null) {
			currentLayoutchild.drawLayout(g, px, py, mPaint);
			if(rocketAnimation!=null){
				rocketAnimation.start();
			}
		}
	}

	@Override
	public void handleKey(int key, int keyCode) {
	}

	@Override
	public void logic() {
	}

	
	/**
	 * Formats a packed pet mix attribute. An attribute id of 0 or less gives '--' in the mix layer
	 * and the none text elsewhere. Otherwise the attribute name is followed by '+value', coloured
	 * green with HTML only in the mix layer; a value of 15 appends '+15'.
	 */
	public static String getMixAttrText(int attr, boolean isPetMixLayer) {
		int arributrID = Player.getPetAttachAttrID(attr);// 宠物合体属性
		int arributrValue = Player.getPetAttachAttr(attr);// 宠物合体属性值

		/* 攻击附加属性 */
		String atkMix = "";

		if (arributrID <= 0) {
			atkMix = (isPetMixLayer?
					"--"
					:Common.getText(R.string.NONE) 
					);
		} else {
			String str = Common.getAttrStr(arributrID);
			String value="+"+arributrValue;
			if(isPetMixLayer){
				value=Common.htmlColorString(value, "#508702");
			}
			atkMix = str +value;
		}
		return atkMix;
	}
	
	/* 宠物附加技能*/
	public String getMixSkillText(int attachSkill,	String skillName)
	{
		// An own pet resolves the skill id to a name from the model, showing BUG_ followed by the
		// id when no skill is found; other pets use the passed name. The level number and the
		// level text follow, so level 3 gives name, 3, then the level text.
		String text = "";
		int skillID = Player.getPetAttachSkill(attachSkill);// 宠物合体技能
		int skillLevel = Player.getPetAttachSkillLevel(attachSkill);// 宠物合体技能等级

		if (skillID <= 0) {

			text = Common.getText(R.string.NONE);

		} else {

			String str = skillName;
			if (model.isMyPlayerPet()) {
				Skill skill_skillID = model.getSkillByID(skillID);
				if (skill_skillID == null) {
					str = "BUG_" + skillID;
				} else {
					str = skill_skillID.name;
				}
			}
			text = str +
					skillLevel
					+ Common.getText(R.string.LEVEL);
		}
		return text;
	}
	
	/**
	 * 当前界面共用的函数
	 */
	public void addValueByMixValue(Vector v, int attachAttr, int attachSkill, String skillname) {
		// Always appends exactly three entries: three '--' when both packed values are 0,
		// otherwise the mix header, the attribute text and the skill text.
		String atkMix;// 攻击附加属性
		if(attachAttr == 0 && attachSkill == 0){
			v.addElement("--");
			v.addElement("--");
			v.addElement("--");
		} else {
			int arributrID;
			int arributrValue;
			atkMix = "("
					+ Common.getText(R.string.DROP_MIX)
					+ ")";
			arributrID = Player.getPetAttachAttrID(attachAttr);// 宠物合体属性
			arributrValue = Player.getPetAttachAttr(attachAttr);// 宠物合体属性值
			
			v.addElement(atkMix);
			
			atkMix = getMixAttrText(attachAttr,false);
			v.addElement(atkMix);
			
			atkMix = getMixSkillText(attachSkill,skillname);
			v.addElement(atkMix);
		}
	}

	

	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		// Routes callbacks by the reporting layout's type: 19 and 21 are the player and pet skill
		// lists, 25 and 26 the two abandon-skill dialogs, 33 and 281 attribute-point dialogs, and
		// 35 the high-level list. Null layouts and other types are ignored.
		if(layout != null){
			switch(layout.type){
			case 19:
			case 21:
				processSkillLayoutAction((ListLayout)layout, actionType);
				break;
			case 25:
				processAbandonSkillAction((MessageView)layout, actionType);
				break;
			case 26:
				processConfirmdEleteSkill((MessageView)layout, actionType);
				break;
			case 33:
				processChangeAttrLayoutAction((MessageView)layout, actionType);
				break;
			case 35:
				processHighLevelLayoutAction((ListLayout)layout,actionType);	
				break;
			case 281:
				processAutoChangeAttrLayoutAction((MessageView)layout, actionType);
				break;
			default:
					break;
			
			}
		}
	}
	
	/**
	 * A row tap shows an explanation for rows 6 to 22; any other row shows an alert with empty
	 * text. Defence and toughness values are held in tenths and shown after integer division by
	 * 10, so 125 shows as 12.
	 */
	public void processHighLevelLayoutAction(ListLayout layout, int actionType){
		if(actionType == 1){
			int selectedChoice = layout.selectedChoice;
			String title = Common.getText(R.string.VIEW);
			String text = "";
			switch(selectedChoice){
			case 6:
				text = AndroidText.TEXT_CLOSE_COMBAT_INFO;
				break;
			case 7:
				text = AndroidText.TEXT_DISTANCE_COMBAT_INFO;
				break;
			case 8:
				text = AndroidText.TEXT_MAGIC_COMBAT_INFO;
				break;
				
			case 9:
				text = Common.getText(R.string.CLOSE_DEFENSE_INFO, ""+model.get((byte) 52)/10);
				break;
			case 10:
				text = Common.getText(R.string.DISTANCE_DEFENSE_INFO, ""+model.get((byte) 53)/10);
				break;
			case 11:
				text = Common.getText(R.string.MAGIC_DEFENSE_INFO, ""+model.get((byte) 54)/10);
				break;
			case 12:
				text = Common.getText(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
				break;
			case 13:
				text = AndroidText.TEXT_CURSE_MAGIC_DEFENSE_INFO;
				break;
				
			case 14:
				text = AndroidText.TEXT_PHYSICS_HIT_INFO;
				break;
			case 15:
				text = AndroidText.TEXT_ELEMENT_HIT_INFO;
				break;
			case 16:
				text = AndroidText.TEXT_CURSE_HIT_INFO;
				break;
				
			case 17:
				text = AndroidText.TEXT_DODGE_INFO;
				break;
			case 18:
				text = Common.getText(R.string.CRITICAL_INFO);
				break;
			case 19:
				// The toughness and magic-pierce texts take the same value twice and three times
				// respectively, one for each format slot.
				text = Common.getText(R.string.TOUGH_INFO, Integer.valueOf(model.get((byte) 61)/10), Integer.valueOf(model.get((byte) 61)/10));
				break;
			case 20:
				text = Common.getText(R.string.BRK_ARMOR_INFO, Integer.valueOf(model.get((byte) 62)));
				break;
			
			case 21:
				text = Common.getText(R.string.PASS_MAGIC_INFO, Integer.valueOf(model.get((byte) 74)/10),Integer.valueOf(model.get((byte) 74)/10),Integer.valueOf(model.get((byte) 74)/10));
				break;
			case 22:
				text = Common.getText(R.string.STATUSVIEW_DATA2_REFLECTIVE_DAMAGE_DESCRIPTION);
				break;
				default:
					break;
			}
			MainView.alertLayer(title, text, false);
			
		}
		
	}
	
	
	/**
	 * Removes the dialog first through message 12 on the main view's handler. Confirm (1) queues
	 * two changes in a fresh Control.eventResult: InfoBase.AutoremainPoint added to the attribute
	 * chosen by MainView.Auto_Add_point, and the same amount taken from attribute 79. Cancel (2)
	 * applies the reverse to the local model, taking that amount off the chosen attribute and
	 * giving it back to 79.
	 */
	public void processAutoChangeAttrLayoutAction(MessageView layout , int actionType){
		
		{Message m = MainView.decHandler.obtainMessage(12,
				layout);
		MainView.decHandler.sendMessage(m);}
		
		if(actionType == 1)
		{
			Control.eventResult = new Vector();
			
			int cp = InfoBase.AutoremainPoint; 
			
			byte alterAttrType = (byte) MainView.Auto_Add_point;
			
			//自动加点
			Control c = Control.create_ALTER(alterAttrType,(short)0, ((Player) World.myPlayer).id,cp);
			Control.eventResult.addElement(c);
			//自由属性点减去对应点数
			c = Control.create_ALTER((byte) 79,(short)0, ((Player) World.myPlayer).id,-cp);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 2);
		}
		
		if (actionType == 2) {
			//清零回退
			 int cp = InfoBase.AutoremainPoint;
			model.addValue((byte) MainView.Auto_Add_point, -cp);
			model.addValue((byte) 79, cp);
		}
		
	}
	
	public void processChangeAttrLayoutAction(MessageView layout , int actionType){
		{Message m = MainView.decHandler.obtainMessage(12,
				layout);
		MainView.decHandler.sendMessage(m);}
		
		// On confirm, reads the six pending deltas from the base panel, which must be the current
		// child; a missing or wrong-length array aborts without sending anything.
		if (actionType == 1) {
			InfoBase infoBaselayer = (InfoBase)currentLayoutchild;
			int[] changePoint = infoBaselayer.valueChange; 
			
			if(changePoint == null || changePoint.length != 6){
				return;
			}
			
			// Array positions 0–5 map to attribute codes 4, 5, 9, 8, 7 and 6, and a change is
			// queued only when its delta is non-zero.
			int strChange = changePoint[0];
			int conChange = changePoint[1];
			int dexChange = changePoint[2];
			int aglChange = changePoint[3];
			int wislChange = changePoint[4];
			int iltChange = changePoint[5];
			
			
			
			// Net change of attribute 79 since the panel opened; for example 3 when the remaining
			// count rose from 0 to 3.
			int cpChange = model.get((byte) 79) - infoBaselayer.originalRemainPoint;

			Control.eventResult = new Vector();
			
			if(strChange != 0){
				Control c = Control.create_ALTER((byte) 4,
						(short) 0, ((Player) model).id, strChange);
				Control.eventResult.addElement(c);
			}
			
			if(conChange != 0){
				Control c = Control.create_ALTER((byte) 5,
						(short) 0, ((Player) model).id, conChange);
				Control.eventResult.addElement(c);
			}
			
			if(dexChange != 0){
				Control c = Control.create_ALTER((byte) 9,
						(short) 0, ((Player) model).id, dexChange);
				Control.eventResult.addElement(c);
			}
			
			if(aglChange != 0){
				Control c = Control.create_ALTER((byte) 8,
						(short) 0, ((Player) model).id, aglChange);
				Control.eventResult.addElement(c);
			}
			
			if(wislChange != 0){
				Control c = Control.create_ALTER((byte) 7,
						(short) 0, ((Player) model).id, wislChange);
				Control.eventResult.addElement(c);
			}
			
			if(iltChange != 0){
				Control c = Control.create_ALTER((byte) 6,
						(short) 0, ((Player) model).id, iltChange);
				Control.eventResult.addElement(c);
			}
			
			// 如果分配了属性点，要耗钱 ,减钱
			if(cpChange != 0){
				Control c = Control.create_ALTER((byte) 79,
						(short) 0, ((Player) model).id, cpChange);
				Control.eventResult.addElement(c);
			}
			
			
			// A rise in attribute 79 is charged at cpChange times COST_RESET_ATTR_POINT[1], in the
			// cost type COST_RESET_ATTR_POINT[0]. A 3-point rise at a unit cost of 100 queues
			// -300.
			if (cpChange > 0) {
				byte costType = (byte) Common.COST_RESET_ATTR_POINT[0];
				int costNum = cpChange
						* Common.COST_RESET_ATTR_POINT[1];
				Control c = Control.create_ALTER(costType,
						(short) 0, ((Player) model).id, -costNum);
				Control.eventResult.addElement(c);
			}
			// Flushes the queue, sends the same notification as the back button, then resets the
			// auto-point settings on the main view.
			World.controlUpdate(true, (byte) 2);
			notifyLayoutAction(2);
			MainView.Auto_type=1;
			MainView.resetAutoCFR();
			
		}
	}
	
	/**
	 * On a skill tap, another player's pet only shows the skill info. A player below level 13 gets
	 * a dialog without the abandon button, and all other cases, own pets included, get it. The
	 * dialog (type 25) reports back to processAbandonSkillAction.
	 */
	public void processSkillLayoutAction(ListLayout layout ,int actionType){
		if(actionType == 1){
			Skill skill = (Skill) layout.getSelectObject();
			String title = AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE;
			
			if (childType == 21 && !model.isMyPlayerPet()) {
				// 查看资料不可以知道所选宠物的技能信息
				MainView.alertLayer(title, skill.info(),false);
			} else {
				MessageView confirmLayer = null;
				if (childType == 19 && World.myPlayer != null && ((Player)World.myPlayer).level < 13) {
					// 13级以下不提供放弃技能
					confirmLayer = MessageView.getDialogMessage(
								context,
								(short) 25, 
								title,
								skill.info(),
								null,false,true);
				} else {
					confirmLayer = MessageView.getDialogMessage(
							context,
							(short) 25, 
							title,
							skill.info(),
							AndroidText.TEXT_CLICK_ABANDON_SKILL,true,true);
				}

				if (confirmLayer != null) {
					confirmLayer.setListener(this);
					Message m = MainView.addHandler.obtainMessage(
							12, confirmLayer);
					MainView.addHandler.sendMessage(m);
				}
			}
		}
	}
	
	/**
	 * Removes the first dialog; on confirm it asks again with the skill points spent and the drop
	 * cost, in a dialog (type 26) that reports to processConfirmdEleteSkill.
	 */
	public void processAbandonSkillAction(MessageView layout, int actionType){
		Message m = MainView.decHandler.obtainMessage(
				12, layout);
		MainView.decHandler.sendMessage(m);

		if (actionType == 1) {
			ListLayout listlayout = (ListLayout) currentLayoutchild;
			Skill skill = (Skill) listlayout.getSelectObject();
			int usedSP = skill.getUsedSP(model);
			
			String title = AndroidText.TEXT_PLEASE_CHOICE;
			String message = 
				Common.getText(R.string.DROP_SKILL1)+ usedSP
				+Common.getText(R.string.DROP_SKILL2
						,Common.getCostText(Common.COST_DROP_SKILL));
			MessageView confirmLayer = MessageView.getConfirmMessage(
					MainView.mainContext, (short) 26,
					title, message,true,null,0);
	
			
			if (confirmLayer != null) {
				confirmLayer.setListener(this);
				MainView.addHandler.sendMessage(MainView.addHandler
						.obtainMessage(27, confirmLayer));
			}
		}
	}
	
	/**
	 * Performs the drop after both confirmations. Attached skills on the player list, and auto or
	 * attached skills on a pet list, are refused with an alert. Any shortcut slot holding the
	 * skill is cleared and saved, then a shop control with action 4 (pet flag 1 for list type 21)
	 * is executed, queued and flushed.
	 */
	public void ConfirmdEleteSkill(){
		if (World.myPlayer != null) {
			ListLayout listlayout = (ListLayout) currentLayoutchild;
			Skill skill = (Skill) listlayout.getSelectObject();
			if (listlayout.type == 19
					&& Model.isPlayerAttachSkill(skill)) {
				MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_ATTACHE_SKILL_NOT_DROP, false);
				return;
			}

			if (listlayout.type == 21) {
				int skill_id = -1;
				if (skill != null) {
					skill_id = skill.id;
				}
				if (Model.isPetAutoSkill(skill) || model.isAttachSkill(skill_id)) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TALENT_SKILL_CANNOT_DROP), false);
					return;
				}
			}

			for (int i = 0; i < 4; i++) {
				Skill skills = World.myPlayer.getSkillByID(World.convenientID[i]);
				if (skills != null) {
					if (skill.id == skills.id) {
						World.convenientID[i] = 0;
						MainView.saveConvenientInfo();
					}
				}
			}

			Control c = Control.create_SHOP((byte) 4,
					(byte) (listlayout.type == 21 ? 1 : 0), (byte) 0,
					(short) -1, (short) skill.id,
					((Player) World.myPlayer).id);
			c.execute();
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 3);

			// The scroll position is saved so that the list rebuilt through
			// setCurrentPanel(SKILL), which reaches initSkill for pets as well, reopens where it
			// was.
			scollY = listlayout.returnScrollY();
			setCurrentPanel(SKILL);
		}
	}
	
	/**
	 * Scroll offset carried from ConfirmdEleteSkill into the next initSkill; autoSkillStart and
	 * autoSkillEnd bound the rows that the auto-skill toggles relabel.
	 */
	int scollY = 0;
	int autoSkillStart;
	int autoSkillEnd;
	
	/**
	 * Removes the confirmation with message 27; when the cost cannot be paid, the payment prompt
	 * is shown instead of dropping the skill.
	 */
	public void processConfirmdEleteSkill(MessageView layout, int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		
		if (actionType == 1) {
			if(!World.checkEnoughCost(Common.COST_DROP_SKILL)){
				//如果判断金钱不够
				MainActivity.mainView.payWinConfirm();
			}else{
				ConfirmdEleteSkill();
			}
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * Every click first has to pass World.isCanGuideDoNext, so during a guide only the expected
	 * view reacts. Back cleans the child and sends notification 2, and VIEW_ID_GUILD_LEARN_SKILL
	 * opens the skill panel. The scroll button plays a sound, flips isRight, scrolls the strip
	 * fully to that side and swaps the arrow.
	 */
	class PlayerInfoViewOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			
			if (view != null) {

				int id = view.getId();
				if(!(World.isCanGuideDoNext(view,null))){
					return ;
				}
				
				switch (id) {
				case VIEW_ID_IMVBACK:
					if (currentLayoutchild != null) {
						currentLayoutchild.clean();
					}
					notifyLayoutAction(2);
					break;
				case VIEW_ID_GUILD_LEARN_SKILL:
					 
					setCurrentPanel(SKILL);
					break;
				case VIEW_ID_SCROLLBUTTON:
					Common.play(1,0);
					isRight = !isRight;
					 ImageView tempView=(ImageView)view;
					if(isRight){
						tab.fullScroll(View.FOCUS_RIGHT);
						tempView.setBackgroundDrawable(scrollButtonLeftbg);						
					}else{
						tab.fullScroll(View.FOCUS_LEFT);
						tempView.setBackgroundDrawable(scrollButtonRightbg);							
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
