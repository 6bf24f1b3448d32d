/*
 * Builds and drives the equipment screen: the preview sprite, equipped-slot icons at panel
 * positions 0–18, a 30-cell page of the bag or of one store at positions 19–48, a trash cell at
 * 49, and the detail panels held in layout[] and pylonlayout[]. Touches on icons go through
 * onTouch and the gesture detector. A drag sets isScrollClick so the release goes to
 * onScrollClickItem; otherwise onClickItem selects the icon or toggles it in a batch mode. Buttons
 * are routed by view id through EquipViewOnClickListener, and confirmation dialogs come back
 * through processLayoutAction keyed on the layout type. Changes are sent by adding Control objects
 * to Control.eventResult and calling World.controlUpdate, often after they are applied to
 * model.bag locally.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.Pylon;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 *
 *         装备页面
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener,
        GestureDetector.OnGestureListener, LayoutListener {
    /**
     * Decoded once when the class loads, so MainActivity.res must already be set by then;
     * drawLayout skips either bitmap if decoding returned null.
     */
    private static final Bitmap background1 = BitmapFactory.decodeResource(
            MainActivity.res, R.drawable.bg_11_eq);
    private static final Bitmap background2 = BitmapFactory.decodeResource(
            MainActivity.res, R.drawable.bg_11_bag);
    /**
     * These ids are compared in EquipViewOnClickListener and initMenu1: 22222 marks the invisible
     * tutorial strip built by initMenu1, and 22223 marks the farm-store button that initMenu2 adds
     * for farm items.
     */
    public static final int VIEW_ID_GUILD_VIEW = 22222;
    public static final int VIEW_ID_FARM_STOREBTN = 22223;

    /* ========================= 窗口ID-Start ============================== */
    // 仓库按钮ID
    public static final int VIEW_ID_STORE1BTN = 20001;
    /**
     * Together with 20001 above, these store-button ids make the click listener call putInStore
     * with store index 0, 1 and 2 respectively.
     */
    public static final int VIEW_ID_STORE2BTN = 20002;
    public static final int VIEW_ID_STORE3BTN = 20003;

    // 自销毁按钮
    public static final int VIEW_ID_DISCARDBTN = 20004;
    // 镶嵌按钮
    public static final int VIEW_ID_INLAYBTN = 20005;
    // 绑定按钮
    public static final int VIEW_ID_BINDBTN = 20006;
    // 装配按钮
    public static final int VIEW_ID_EQUIPBTN = 20007;
    // 使用按钮
    public static final int VIEW_ID_USEBTN = 20008;
    // 关闭上方面板
    public static final int VIEW_ID_CLOSEIGV_UP = 20009;
    // 关闭下方面板
    public static final int VIEW_ID_CLOSEIGV_DOWN = 20010;
    // 整理包裹
    public static final int VIEW_ID_SORT_PACK = 20011;
    // 鉴定(上方面板)
    public static final int VIEW_ID_IDENTIFY_UP_PANEL = 20012;
    // 鉴定(下方面板)
    public static final int VIEW_ID_IDENTIFY_DOWN_PANEL = 20013;
    // 卸下
    public static final int VIEW_ID_UNEQUIPBTN = 20014;
    // 采集
    public static final int VIEW_ID_GET_PYLON = 20015;
    // 前往
    public static final int VIEW_ID_G0_PYLON = 20016;
    // 充能
    public static final int VIEW_ID_CHARGE = 20017;
    //精炼
    public static final int VIEW_ID_REMOULD = 20018;
    /**
     * The transparent tap area over the plus icon in initpylonmenu carries this id; its handler
     * checks the charge cost and sets isReShowpylonize once a charge dialog is shown.
     */
    public static final int VIEW_ID_ADD_PYLON_PY = 20019;
    // 注入
    public static final int VIEW_ID_ADD_PYLON_IN = 20020;
    // 确定注入
    public static final int VIEW_ID_OK_INJECT = 20021;
    //提示按钮
    public static final int VIEW_ID_PYLON_HELP= 20022;
    // 维修物品
    public static final int VIEW_ID_REPIRE = 20024;
    // 批量转移到仓库
    public static final int VIEW_ID_BATCH_STORE = 20025;
    // 直接出售
    public static final int VIEW_ID_SELL = 20026;
    // 批量转移到包裹
    public static final int VIEW_ID_BATCH_BAG = 20027;
    // 删除
    public static final int VIEW_ID_DELETE_BAG = 20028;
    // 全选
    public static final int VIEW_ID_SELECT_ALL_ITEM = 20029;
    // 确认
    public static final int VIEW_ID_CONFIRM = 20030;

    /**
     * Id of the transparent overlay built by initSelectbg; tapping it cancels whichever
     * multi-select mode is active and snaps the collected icons back to their cells.
     */
    public static final int VIEW_ID_BACKGROUND = 20031;

    // ==============================================================================================

    public static final int VIEW_NUM = 50;

    // 装备位个数
    public static final int EQUIP_NUM = 19;
    public static final int EQUIP_TYPE = 0;
    //背包装备
    public static final int BAG_TYPE = 1;

    // 背包个数
    private static final int BAG_NUM = 30;

    public static final int PRIMARY_IN = 0x00;
    public static final int MID_IN = 0x01;
    public static final int HIGH_IN = 0x02;

    //当前背包页数
    // 缓存item的tab
    int currentIndex = 0;

    public static final int COLMUN_COUNT = 8;
    public static final int ROW = 38;
    public static final int ROW_COUNT = 4;

    // xy
    private static final int ICONSTARTX = 11;
    private static final int ICONSTARTY = 297;
    // 上方面板
    public static final byte UP_PANEL = 0;
    // 下方面板
    public static final byte DOWN_PANEL = 1;

    private static final short EQUIP_VIP = 18;
    private static final int PYLONICONSTARTY = 50;
    /**
     * Tab indexes: 0 is the bag and 1–3 show store ids 0–2, which is why browse adds one to a
     * store id and the tab listener subtracts one from the tab id.
     */
    public static final byte TAB_BAG = 0;
    public static final byte TAB_STORE1 = 1;
    public static final byte TAB_STORE2 = 2;
    public static final byte TAB_STORE3 = 3;
    // Tab标签
    Tab_MMO2 tab;
    /**
     * Colors handed out to item sets in the order each set is first met in getItemSetColor. An
     * eighth distinct set gets 0.
     */
    // 物品中品质对应的颜色
    public static final int[] COLOR_ITEM_SET = { -9116673, -17920, -8519892,
            -3973377, -45747, -4560, -13796448 };

    public static final int REFERMONEY = 0;
    // 包裹一共拥有的tab数目
    public static final byte MAX_TAB_NUM = (byte) Common.BAG_INFO_TAB.length;
    public static short afterinjectpos = -1;
    /**
     * Static preview list. It is filled from the item only while empty, like pylonDetails.
     */
    //要来的能量
    /** 服务器传递过来的待内融灵珑 */
    public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
    /**
     * Static, so it is shared by every EquipView and outlives one opening of the screen.
     * initInjectmenu fills it from the selected item only while it is empty.
     */
    //之前的能量
    /** 当前的玲珑仙袋完整数据(按照具体装备来的) */
    public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
    public static int totalpylon = 0;
    /**
     * Read and cleared by ShowopenLevelOptionsItem at the end of the constructor, so it has to be
     * set before this view is built to have any effect.
     */
    public static boolean isNeedShowItem = false;
    /**
     * 背包是否正在整理
     */
    public static boolean issort = false;

    /** [0]为内融模式的三个选项 */
    private ImageView[][] imvSet = null;
    //银币类型选择器
    //金钱图标,用来设置铜银金币的
    public ImageView silver = null;

    /**
     * money_t and pylon_t are rebuilt by initInjectmenu and show the money and pylon-point cost of
     * the chosen tier; the pylon figure adds lock_cost for every selected lock through totallock.
     */
    public BorderTextView money_t = null;
    public BorderTextView pylon_t = null;// 星星的数量
    /**
     * lvGem and gAdapter are replaced on every showInplyItemLayout call; the list keeps its sorted
     * gem array as its tag so the click handler reads the same order the adapter shows.
     */
    public ListView lvGem = null;
    private GemListAdapter gAdapter = null;

    /**
     * Panel index of the trash cell. GARBAGE_X and GARBAGE_Y place it and are scaled from screen
     * width only, giving 234 and 407 at a width of 320 and 468 and 814 at 640.
     */
    private static final int GARBAGE = 49;
    private static final int GARBAGE_X = ViewDraw.SCREEN_WIDTH * 234 / 320;
    private static final int GARBAGE_Y = ViewDraw.SCREEN_WIDTH * 407 / 320;

    // 各位置图标的坐标
    /** x,y轴 每个装备格子 */
    // 背包中物品布局xy
    private static int[][] viewPosition;
    // 各装备位的xy
    private static final int[][] equipPosition = {
            { ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 78 / 320 },
            { ViewDraw.SCREEN_WIDTH * 72 / 320, ViewDraw.SCREEN_WIDTH * 63 / 320 },
            { ViewDraw.SCREEN_WIDTH * 118 / 320, ViewDraw.SCREEN_WIDTH * 78 / 320 },
            { ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 121 / 320 },
            { ViewDraw.SCREEN_WIDTH * 127 / 320, ViewDraw.SCREEN_WIDTH * 121 / 320 },
            { ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH * 163 / 320 },
            { ViewDraw.SCREEN_WIDTH * 72 / 320, ViewDraw.SCREEN_WIDTH * 180 / 320 },
            { ViewDraw.SCREEN_WIDTH * 182 / 320, ViewDraw.SCREEN_WIDTH * 68 / 320 },
            { ViewDraw.SCREEN_WIDTH * 225 / 320, ViewDraw.SCREEN_WIDTH * 68 / 320 },
            { ViewDraw.SCREEN_WIDTH * 182 / 320, ViewDraw.SCREEN_WIDTH * 104 / 320 },
            { ViewDraw.SCREEN_WIDTH * 225 / 320, ViewDraw.SCREEN_WIDTH * 104 / 320 },
            { ViewDraw.SCREEN_WIDTH * 182 / 320, ViewDraw.SCREEN_WIDTH * 140 / 320 },
            { ViewDraw.SCREEN_WIDTH * 225 / 320, ViewDraw.SCREEN_WIDTH * 140 / 320 },
            { ViewDraw.SCREEN_WIDTH * 268 / 320, ViewDraw.SCREEN_WIDTH * 104 / 320 },
            { ViewDraw.SCREEN_WIDTH * 268 / 320, ViewDraw.SCREEN_WIDTH * 140 / 320 },
            { ViewDraw.SCREEN_WIDTH * 268 / 320, ViewDraw.SCREEN_WIDTH * 68 / 320 },
            { ViewDraw.SCREEN_WIDTH * 117 / 320, ViewDraw.SCREEN_WIDTH * 162 / 320 },
            new int[] { 0, 0 },
            { ViewDraw.SCREEN_WIDTH * 226 / 320, ViewDraw.SCREEN_WIDTH * 168 / 320 } };
    /**
     * A bag icon released at or above this raw y while on the bag tab is equipped by
     * onScrollClickItem; it is 198 pixels at a width of 320 and 396 at 640. Index 17 of
     * equipPosition stays at 0,0 and initequip never draws a view there.
     */
    public static final int EQUIP_Y = ViewDraw.SCREEN_WIDTH * 198 / 320;

    public final int buttom = 46;
    public final  int First_half_height = 71;
    public final int gap = 38;

    /** 采集后经验条 */
    public ImageView getexpImg;
    /** 采集之前的经验条 */
    public ImageView nowexpImg;
    /**
     * Created by initpylonmenu and later updated by initpylonexpbar with the '+N' gain text;
     * initpylonexpbar needs getexpImg, nowexpImg and this label to exist, so initpylonmenu must
     * have run first.
     */
    public BorderTextView getpylonText;
    /**
     * Bitmaps cropped from the bar images to the current width and to the preview width; every bar
     * redraw creates new crops and replaces these fields.
     */
    Bitmap nowpylonexp = null;
    Bitmap getpylonexp = null;
    /**
     * While this is non-null, drawLayout calls start() on it on every frame.
     */
    public AnimationDrawable rocketAnimation;
    public ImageView rocketImage = null;

    /**
     * Static, so the suppress-once flag is shared by every EquipView instance.
     */
    // 重新显示记录
    public static boolean isReShowRecord = false;
    // 重新显示鉴定
    public static boolean isReShowidentify = false;
    /**
     * Cleared each time initInjectmenu builds the screen.
     */
    //图腾提示用
    /** 是否重新显示内融面板 */
    // 重新显示注入
    public static boolean isReShowInject = false;
    /** 是否显示附魂面板 */
    // 重新显示精炼
    public static boolean isReShowpylonize = false;

    // 是否使用叠加道具
    public static boolean isUseNumIetm = false;
    /**
     * Static and parallel to pylon_itemlist: entry i is the icon for item i, and pylon_item4bag[i]
     * holds the bag slot (20–49) that item was taken from.
     */
    public static IconImageView_MMO2[] pylon_iconView;
    //珊瑚盘物品项
    public static int[] pylon_item4bag;
    /**
     * Grid cells for the pylon item icons: the same 8 columns as the bag grid, but starting at
     * y=50 units instead of 297 so the icons sit inside pylonlayout[0].
     */
    private static int[][] pylonviewPosition;
    /* =============================控件信息-End============================= */

    // 背包中的物品视图
    /** 背包及装备格子的图标，[49]为垃圾桶 */
    // 包裹中物品view
    IconImageView_MMO2[] iconView;
    // 各位置是否有图标
    boolean[] isHasView;
    //不可点击背景
    ImageView background;
    //轮转背景
    ImageView background3;
    //提示背景
    ImageView backgroundtext;
    //提示文字
    TextView bgtext;
    /**
     * Heights of the two detail panels: [0] is the upper panel, 245 units tall and placed at y=48,
     * and [1] the lower one, 193 units tall at y=283. initBg and the menu builders size their
     * frames and button rows from these values.
     */
    int layoutHeight[] = new int[]{ViewDraw.SCREEN_WIDTH * 245 / 320,ViewDraw.SCREEN_WIDTH * 193 / 320};
    // 当前操作面板
    /**
     * This index selects both the layout to add views to and its matching entry in layoutHeight,
     * so it must be valid for both arrays.
     */
    //选择的panel
    // 下部界面停留界面;
    int selePanelIndex = -1;

    /**每个锁定需要的灵珑点**/
    public final int lock_cost = (World.pv >= World.PYLON ? Integer
            .parseInt(World.pylon_lock_cost[1]) : 0);
    /** 3级玲珑仙袋花费金钱*/
    public final int money3 = (World.pv >= World.PYLON ? World.pylon_cost_junior[0]
            : 0);
    /**
     * Tier prices are read once at construction when World.pv reaches World.PYLON, otherwise they
     * are zero: tier 0 costs money3 plus pylon3, tier 1 money2 plus pylon2, and tier 2 money1 plus
     * pylon1.
     */
    public final int money2 = (World.pv >= World.PYLON ? World.pylon_cost_senior[0]
            : 0);
    //下面是图腾要用的
    public final int money1 = (World.pv >= World.PYLON ? World.pylon_cost_perfect[0]
            : 0);
    /** 3级灵珑价钱*/
    public final int pylon3 = (World.pv >= World.PYLON ? World.pylon_cost_junior[1]
            : 0);
    public final int pylon2 = (World.pv >= World.PYLON ? World.pylon_cost_senior[1]
            : 0);
    public final int pylon1 = (World.pv >= World.PYLON ? World.pylon_cost_perfect[1]
            : 0);

    /**
     * Maps an item-set id to the color it was first given; initequip clears it, so colors are
     * handed out again in slot order each time the equipped icons are built.
     */
    Hashtable<Integer, Integer> itemSetColor = null;
    // 当前操作的物品
    //选择的装备
    Item selectItem;
    // 当前选中的物品视图
    // 当前选中的道具图标
    IconImageView_MMO2 selectView;
    //珊瑚盘物品列表
    public static Vector<Item> pylon_itemlist;
    //确定
    Button confirm;
    //确定文字
    BorderTextView confirmText;
    //确定按钮背景
    ImageView confirmbg;
    //全选
    Button allselect;
    //全选文字
    BorderTextView allselectText;
    //全选按钮背景
    ImageView selectallbg;
    //自卖
    //丢弃与出售背包
    /** 批量转移、自售的功能按钮*/
    ImageView selfsell;
    //批量入仓
    ImageView BatchtoStore;
    //批量出仓
    ImageView Batchtobag;
    /**
     * Overlay shown beside lock[i] while that lock is selected; both arrays are rebuilt by
     * initInjectmenu and must exist before totallock or the tier click handlers read them.
     */
    public ImageView[] lockimage;
    // 锁
    // 锁格子
    // 锁格子图标
    /** 三个锁定按钮 */
    public ImageView[] lock;
    /**store页面是否被加载过*/
    public boolean[] storeLoaded = new boolean[3];

    /** 判断两次点击之间是否是双击 */
    private long firstClick;
    private long lastClick;
    private int count;

    /**
     * While true, the trash cell's tap handler does nothing; the discard and sale confirm handlers
     * set it back to false.
     */
    public boolean isdoubleclick = false;
    /**
     * Preview sprite drawn by drawLayout; updateEquipSprite replaces it after an equip or unequip
     * changes the player's gear.
     */
    public GameSprite equipPlayerSprite;

    /* =============================所有界面数据Start============================= */
    // ===父窗口
    EquipView equipView;
    Control c;
    // ===与手势相关
    GestureDetector mGestureDetector;

    /**
     * Receives clicks for the views with ids 20018, 20020 and 20021 built here.
     */
    // 点击包裹物品Item时间类
    EquipViewOnClickListener equipViewOnClickListener;

    // 每个店铺或者包裹开始的位置下标
    // ===与背包Item变换位置相关
    // 这是在背包中物品Icon的起始位置
    int bagStartPos = 0;
    // 当滚轮Icon拉动时设为true
    boolean isScrollClick = false;
    // 当前选中的物品位置
    /**
     * This position is compared against 19 to decide whether an equipped item is shown for
     * comparison.
     */
    // 选中的物品图标位置
    int selectPosition = -1;
    /**
     * Tier index 0, 1 or 2. A negative value selects tier 0, and any value outside 0..2 prices as
     * tier 0.
     */
    //所选银币的种类
    /** 0,1,2代表 3级至1级*/
    // 选中充能宝石类型
    int selectpylontype = -1;
    /** 各个锁定是否选中 */
    // 否有打开锁
    boolean[] selectlock = null;
    // 用来记录动画的坐标
    Hashtable PositionHash = new Hashtable<Integer, int[]>();
    // 当前要show的布局
    AbsoluteLayout currentLayout = null;
    // 只需要一个参数，所有view都通用
    private AbsoluteLayout.LayoutParams params = null;
    // 选中的背包物品视图集合
    //选中物品的View
    // 被丢弃的道具View
    /** 拖入垃圾桶的图标 */
    private Vector<IconImageView_MMO2> garbageViews = new Vector<IconImageView_MMO2>();
    // 选中的背包物品集合用于销毁
    //待丢弃的item
    //垃圾箱Items
    /** 拖入垃圾桶的物品 */
    private Vector<Item> garbageItems = new Vector<Item>();
    // 选中的物品集合用于批量放入背包
    //仓库转背包的item
    /** 批量转移至背包的物品*/
    private Vector<Item> batchtobagItems = new Vector<Item>();
    // 选中的背包物品集合用于批量存放
    //批量入仓的item
    /** 批量转移至仓库的物品*/
    private Vector<Item> bagtobatchItems = new Vector<Item>();
    // 选中的背包物品集合用于出售
    //卖店的item
    //出售List
    /** 自售的物品*/
    private Vector<Item> sellItems = new Vector<Item>();
    //是否全选
    boolean istapallselect = false;
    // 玩家信息
    Player model;
    Context context;
    /**
     * Both help buttons share one spot at the top right. initpylonmenu shows the first and hides
     * the second, initInjectmenu does the reverse, and clean() or the pylon panel's close button
     * hides both.
     */
    public Button PylonhelpBtn;
    public Button PyloninjecthelpBtn;
    BorderTextView itemNameTev;
    TextView money3Tev;
    TextView money2Tev;
    TextView money1Tev;
    /**
     * pylonlayout[0] starts at y=48 units and hosts the pylon charge and inject screens;
     * pylonlayout[1] starts at y=253 and hosts the pylon item details or a tap-blocking
     * background.
     */
    public AbsoluteLayout[] pylonlayout;
    // 操作面板
    /** 装备面板显示的各层布局 */
    public AbsoluteLayout[] layout;

    /**
     * Order matters here: model is set before initData because the preview sprite is derived from
     * it, initData fills viewPosition and the touch regions before any icon is placed, and the
     * full-screen child layouts are added last so detail panels draw above the icons. equipView
     * keeps this view for inner listeners that register it as a dialog listener.
     */
    public EquipView(Context _context, short type, Player p) {
        super(_context, type);
        equipView = this;
        mGestureDetector = new GestureDetector(this);
        itemSetColor = new Hashtable<Integer, Integer>();
        equipViewOnClickListener = new EquipViewOnClickListener();
        model = p;
        context = _context;
        initData();

        PylonhelpBtn = new Button(context);
        StateListDrawable buttonbg = new StateListDrawable();
        buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_1));
        buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_2));
        PylonhelpBtn.setBackgroundDrawable(buttonbg);
        PylonhelpBtn.setId(VIEW_ID_PYLON_HELP);
        PylonhelpBtn.setOnClickListener(equipViewOnClickListener);
        // 44 units square with its right edge inset 46 units from the screen edge; at a width of
        // 320 that is x=274, y=0, the same spot the second help button uses.
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320, 0);
        addView(PylonhelpBtn, params);

        PyloninjecthelpBtn = new Button(context);
        StateListDrawable buttonbg1 = new StateListDrawable();
        buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_1));
        buttonbg1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_2));
        PyloninjecthelpBtn.setBackgroundDrawable(buttonbg1);
        // Uses the literal id 20023, which the click listener maps to onClick4BtnHelp with which
        // set to 1.
        PyloninjecthelpBtn.setId(20023);
        PyloninjecthelpBtn.setOnClickListener(equipViewOnClickListener);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320, 0);
        addView(PyloninjecthelpBtn, params);

        // 两个提示按钮默认隐藏
        PylonhelpBtn.setEnabled(false);
        PylonhelpBtn.setVisibility(View.INVISIBLE);
        PyloninjecthelpBtn.setEnabled(false);
        PyloninjecthelpBtn.setVisibility(View.INVISIBLE);

        new ImageView(context).setBackgroundResource(R.drawable.bg_i_bar);
        params = new AbsoluteLayout.LayoutParams(314, 28, 3, 214);
        // Label placed at 170,184 units, just above the shortcut row that initConvenient builds.
        itemNameTev = new BorderTextView(context, 3, 0, 0xFFFFFF);
        itemNameTev.setText(Common.getText(R.string.EQUIPVIEW_ITEMNAME_CONVENIENT));
        itemNameTev.setTextSize(Common.PAINT_TEXT_SIZE_13);
        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 170 / 320,
                ViewDraw.SCREEN_WIDTH * 184 / 320);
        addView(itemNameTev, params);

        // The batch buttons are created before intiBag because the tab listener and the trash
        // cell's tap handler change their visibility and selected state.
        initConvenient();
        initequip();
        initpethunger();
        initRepair();
        initsell();
        initBatchtoStore();
        initBatchtobag();

        // currentLayout holds only the bag page (grid icons, trash cell and sort button), so
        // initPanel can clear and rebuild it without touching the equipped icons, which are added
        // directly to this view.
        currentLayout = new AbsoluteLayout(context);
        intiBag();
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
        addView(currentLayout, params);

        // Money bar along the bottom edge, 26 units tall and placed so its bottom meets
        // SCREEN_HEIGHT; the three money labels sit on it at x=20, 120 and 225 units.
        ImageView moneyBG = new ImageView(_context);
        moneyBG.setBackgroundResource(R.drawable.bar_money);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 320 / 320,
                ViewDraw.SCREEN_WIDTH * 26 / 320, 0,
                ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 26 / 320);
        addView(moneyBG, params);

        // 金额超过一百万时以千为单位显示
        money3Tev = new TextView(context);
        money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
        money3Tev.setTextColor(Color.WHITE);
        money3Tev.setGravity(Gravity.CENTER);
        // Example: 2,345,678 is shown as 2345k, while exactly 1,000,000 is shown in full because
        // the test is strictly greater than.
        String money = model.money3 + "";
        if(model.money3>1000000){
            money = model.money3/1000 +"k";
        }
        money3Tev.setText(money);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 71 / 320,
                ViewDraw.SCREEN_WIDTH * 17 / 320,
                ViewDraw.SCREEN_WIDTH * 20 / 320,
                ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
        addView(money3Tev, params);

        money2Tev = new TextView(context);
        money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
        money2Tev.setTextColor(Color.WHITE);
        money2Tev.setGravity(Gravity.CENTER);
        money = model.money2 + "";
        if(model.money2>1000000){
            money = model.money2/1000 +"k";
        }
        money2Tev.setText(money);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 71 / 320,
                ViewDraw.SCREEN_WIDTH * 17 / 320,
                ViewDraw.SCREEN_WIDTH * 120 / 320,
                ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
        addView(money2Tev, params);

        money1Tev = new TextView(context);
        money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
        money1Tev.setTextColor(Color.WHITE);
        money1Tev.setGravity(Gravity.CENTER);
        money = model.money1 + "";
        if(model.money1>1000000){
            money = model.money1/1000 +"k";
        }
        money1Tev.setText(money);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 71 / 320,
                ViewDraw.SCREEN_WIDTH * 17 / 320,
                ViewDraw.SCREEN_WIDTH * 225 / 320,
                ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
        addView(money1Tev, params);

        // Starts at y=450 units with a height of SCREEN_HEIGHT minus 480 units; on a 480x800
        // screen that is y=675 and 80 pixels tall.
        ImageView bottomBG = new ImageView(context);
        bottomBG.setBackgroundResource(R.drawable.bottom);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 320/ 320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH *480/ 320,
                0,ViewDraw.SCREEN_WIDTH *450/ 320);
        addView(bottomBG, params);

        // The pylon layouts are added before the detail layouts, so layout[0] and layout[1] draw
        // above them where they overlap.
        pylonlayout = new AbsoluteLayout[2];
        pylonlayout[0] = new AbsoluteLayout(_context);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
                0, ViewDraw.SCREEN_WIDTH * 48 / 320);
        addView(pylonlayout[0], params);

        pylonlayout[1] = new AbsoluteLayout(_context);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
                0, ViewDraw.SCREEN_WIDTH * 253 / 320);
        addView(pylonlayout[1], params);

        layout = new AbsoluteLayout[2];
        layout[0] = new AbsoluteLayout(_context);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[0],
                0, ViewDraw.SCREEN_WIDTH * 48 / 320);
        addView(layout[0], params);

        layout[1] = new AbsoluteLayout(_context);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[1],
                0, ViewDraw.SCREEN_WIDTH * 283 / 320);
        addView(layout[1], params);

        // Runs last so a pending open-level item can be shown in the detail panels created just
        // above.
        ShowopenLevelOptionsItem();
    }

	/**
	 * Reads World.myPlayer rather than model, so the labels follow the global player; values above
	 * one million are shown in thousands with a k suffix.
	 */
	public void refreshMoney() {
		String money3 = World.myPlayer.money3 + "";

		if (World.myPlayer.money3 > 1000000) {
			money3 = World.myPlayer.money3 / 1000 + "k";
		}
		this.money3Tev.setText(money3);

		String money2 = World.myPlayer.money2 + "";

		if (World.myPlayer.money2 > 1000000) {
			money2 = World.myPlayer.money2 / 1000 + "k";
		}
		this.money2Tev.setText(money2);
		String money1 = World.myPlayer.money1 + "";

		if (World.myPlayer.money1 > 1000000) {
			money1 = World.myPlayer.money1 / 1000 + "k";
		}
		this.money1Tev.setText(money1);

	}

	/**
	 * Builds the tab strip over Common.BAG_INFO_TAB and the first page. A store id of 3 left from
	 * earlier is reset to -1 here, and bagStartPos is set to 0, so the page built by initPanel
	 * always starts from the bag.
	 */
	public void intiBag() {
		tab = new Tab_MMO2(context);
		tab.setTabs(Common.BAG_INFO_TAB, -1);
		currentIndex = tab.getCurrentTab();
		{
			int width = ViewDraw.SCREEN_WIDTH * 200 / 320;
			int x = ViewDraw.SCREEN_WIDTH * 11 / 320;
			int y = ViewDraw.SCREEN_WIDTH * 250 / 320;
			// tab
			params = new AbsoluteLayout.LayoutParams(width,
					ViewDraw.SCREEN_WIDTH * 37 / 320, x, y);
			this.addView(tab, params);
		}
		// The listener first forces the tab back to currentIndex, so a change refused by the
		// tutorial guide leaves the old tab showing; for an accepted change browse or toStore
		// moves the tab again. Tab id 0 shows the bag and ids 1–3 open stores 0–2.
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if (!World.isCanGuideDoNext(tab, null)) {
					tab.setCurrentTab(currentIndex);
					return;
				}
				tab.setCurrentTab(currentIndex);
				removeSelectbg();
				int Index = Integer.parseInt(tabId);
				if (Index > 0) {
					toStore(model.bag, Index - 1);
				} else {
					PlayerBag.currentStoreID = -1;
					browse(-1);
					// On the bag page the batch-to-store and sell buttons are shown and
					// batch-to-bag is hidden; toStore does the reverse for store pages.
					BatchtoStore.setVisibility(View.VISIBLE);
					selfsell.setVisibility(View.VISIBLE);
					Batchtobag.setVisibility(View.INVISIBLE);
					Batchtobag.setSelected(false);
				}

			}
		});
		if (PlayerBag.currentStoreID == 3) {
			PlayerBag.currentStoreID = -1;
		}

		bagStartPos = 0;
		initPanel();
	}

	/**
	 * Only store ids 0–2 are handled. With fewer stores owned than storeID+1 the open-store offer
	 * appears instead, e.g. numStore 1 and storeID 1 offers the second store. A store already
	 * loaded is browsed at once; otherwise its contents are requested and the loading state set,
	 * while the page itself is left as it was.
	 */
	public void toStore(PlayerBag bag, int storeID) {
		if (storeID >= 0 && storeID < 3) {
			int numStore = bag.numStore;
			if (numStore < storeID + 1) {
				this.initOpenStoreLayer(storeID, numStore);
			} else {
				PlayerBag.currentStoreID = (byte) storeID;
				if (storeLoaded[PlayerBag.currentStoreID]) {
					// 直接显示
					browse(PlayerBag.currentStoreID);
					BatchtoStore.setVisibility(View.INVISIBLE);
					BatchtoStore.setSelected(false);
					selfsell.setVisibility(View.INVISIBLE);
					selfsell.setSelected(false);
					Batchtobag.setVisibility(View.VISIBLE);
					Batchtobag.setSelected(false);
				} else {
					// 里面没东西，向服务器请求
					String url = World
							.requestBrowsePlayerStore(PlayerBag.currentStoreID);
					World.doSend(url);
					MainView
							.setLoadingConnState(42);
					BatchtoStore.setVisibility(View.INVISIBLE);
					BatchtoStore.setSelected(false);
					selfsell.setVisibility(View.INVISIBLE);
					selfsell.setSelected(false);
					Batchtobag.setVisibility(View.VISIBLE);
					Batchtobag.setSelected(false);
				}
			}// else
		}
	}

	/**
	 * Allocates the icon arrays and fills panel coordinates and touch regions. Everything from the
	 * position loops onward runs only when Model.getPreviewSprite returned a sprite.
	 */
	public void initData() {
		equipPlayerSprite = Model.getPreviewSprite(model);
		iconView = new IconImageView_MMO2[50];
		pylon_iconView = new IconImageView_MMO2[30];
		viewPosition = new int[50][2];
		pylonviewPosition= new int[30][2];
		isHasView = new boolean[viewPosition.length];
		if (equipPlayerSprite != null) {
			equipPlayerSprite.setUpVipData(model.userLevel);
			for (int i = 0; i < 19; i++) {
				viewPosition[i][0] = equipPosition[i][0];
				viewPosition[i][1] = equipPosition[i][1];
			}
			// Grid cells step 38 units from 11,297 for the bag and from 11,50 for the pylon grid.
			// The j condition ends the last row at 6 cells, so 8+8+8+6 = 30 cells cover panels
			// 19–48; e.g. panel 27 is row 1, column 0, at 11,335 units.
			int x=11;
			int y=297;
			int py=50;
			for (int i = 0; i < 4; i++) {
				for (int j = 0;19+i*8+j < 49&&j < 8; j++) {
					pylonviewPosition[i*8 + j][0] = ViewDraw.SCREEN_WIDTH
					* (x) / 320;
					pylonviewPosition[i*8 + j][1] = ViewDraw.SCREEN_WIDTH
					* (py) / 320;
					viewPosition[19 + i*8 + j][0] = ViewDraw.SCREEN_WIDTH
							* (x) / 320;
					viewPosition[19 + i*8 + j][1] = ViewDraw.SCREEN_WIDTH
							* (y) / 320;
					x +=38;
				}
				x=11;
				y +=38;
				py +=38;
			}
			// 回收站
			viewPosition[49][0] = GARBAGE_X;
			viewPosition[49][1] = GARBAGE_Y;
			// Keys 0–29 are first registered with pylon-grid regions and then replaced by the loop
			// below, which uses the same Integer keys; the table ends with the 50 regions from
			// viewPosition, the trash cell being larger at 59x43 units.
			for (int i = 0; i < 30; i++) {
			this.addPositionData(i,
					pylonviewPosition[i][0], pylonviewPosition[i][1], ViewDraw.SCREEN_WIDTH * 32 / 320,
					ViewDraw.SCREEN_WIDTH * 32 / 320);
			}
			for (int i = 0; i < 50; i++) {
				isHasView[i] = false;
				if (i == 49) {
					this.addPositionData(i, viewPosition[i][0],
							viewPosition[i][1], 59 * ViewDraw.SCREEN_WIDTH / 320, 43 * ViewDraw.SCREEN_WIDTH / 320);
				} else {
					this.addPositionData(i, viewPosition[i][0],
							viewPosition[i][1], ViewDraw.SCREEN_WIDTH * 32 / 320,
							ViewDraw.SCREEN_WIDTH * 32 / 320);
				}
			}

		}
	}

	/**
	 * Creates touchable icons for equipped items in slots 0–16, using the set color when the
	 * item's set is complete and a quantity badge otherwise. Slot 18 is drawn only for players
	 * with userLevel above 0 and shows a description on tap instead of supporting drag; slot 17
	 * gets no view here.
	 */
	public void initequip() {
		itemSetColor.clear();
		for (short i = 0; i < 17; i++) {
			Item item = model.bag.getItem(i);
			if (item == null) {
				continue;
			}
			isHasView[i] = true;
			if (item.isItemSetReady()) {
				// getItemSetColor hands out colors in slot order, so the first complete set met in
				// this loop gets COLOR_ITEM_SET[0].
				int color = getItemSetColor(item.itemSet);
				byte status = IconImageView_MMO2.STATUS_ITEMSET;
				iconView[i] = new IconImageView_MMO2(context, color, status);
			} else {
				iconView[i] = new IconImageView_MMO2(context, item.quantity,false,true);
			}
			int resId;
			resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			
			iconView[i].setImageResource(resId);
			iconView[i].setId(i);
			iconView[i].setOnTouchListener(this);
			iconView[i].setLongClickable(true);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 /320,
					ViewDraw.SCREEN_WIDTH * 32 /320, viewPosition[i][0], viewPosition[i][1]);
			// A separate params object is stored on the icon so the drag and swap code can edit
			// its x and y later; the shared params field is reassigned by every other builder.
			AbsoluteLayout.LayoutParams viewParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 /320,
					ViewDraw.SCREEN_WIDTH * 32 /320, viewPosition[i][0], viewPosition[i][1]);
			iconView[i].setLayoutParams(viewParams);
			addView(iconView[i], params);

		}
		if (this.model.userLevel > 0) {
			Item item = this.model.bag.getItem((short) 18);
			isHasView[18] = true;
			int resId = 0;
			if (item != null) {
				resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			}
			if (resId != 0) {
				iconView[18] = new IconImageView_MMO2(context);
				iconView[18].setImageResource(resId);
				iconView[18].setId(18);
				iconView[18].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Item item = model.bag.getItem((short) 18);
						if (item != null) {
							MainView.alertLayer(Common.getItemNameString(item),
									item.getDesc(), false);
						}
					}
				});

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 /320,
						ViewDraw.SCREEN_WIDTH * 32 /320, viewPosition[18][0],
						viewPosition[18][1]);
				this.addView(iconView[18], params);
			}
		}
	}

	/**
	 * Adds the hunger icon at 280,100 units only when World.myPlayer has a pet whose hunger is
	 * exactly 0; it reads the global player, not model.
	 */
	public void initpethunger() {
		ImageView petHungerView = new ImageView(context);
		petHungerView.setBackgroundResource(R.drawable.icon_pet_hunger);
		int w = ViewDraw.SCREEN_WIDTH * 25 /320;
		int h = ViewDraw.SCREEN_WIDTH * 25 /320;
		int X = ViewDraw.SCREEN_WIDTH * 280 /320;
		int Y = ViewDraw.SCREEN_WIDTH * 100 /320;
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);

		Player pet = (Player) ((Player) World.myPlayer).pet;
		if(pet != null){
			if (pet.hunger == 0) {
				this.addView(petHungerView, params);
			}
		}
	}

	// 修复按钮
	public void initRepair() {
		// Repair-all button at 10,55 units; its id 20024 makes the click listener price the repair
		// and ask for confirmation.
		int w = ViewDraw.SCREEN_WIDTH * 25 /320;
		int h = ViewDraw.SCREEN_WIDTH * 25 /320;
		int X = ViewDraw.SCREEN_WIDTH * 10 /320;
		int Y = ViewDraw.SCREEN_WIDTH * 55 /320;
		ImageView Repair = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.battle_icon_33_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_33_1));
		Repair.setBackgroundDrawable(buttonbg);
		Repair.setId(20024);
		Repair.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		this.addView(Repair, params);
	}

	/**
	 * Batch-to-store toggle above the trash cell; its selected state, not a separate flag, is what
	 * onClickItem, onTouch and onScroll test to know that this mode is active.
	 */
	public void initBatchtoStore() {
		int w = ViewDraw.SCREEN_WIDTH * 40 /320;
		int h = ViewDraw.SCREEN_WIDTH * 36 /320;
		int X = GARBAGE_X;
		int Y = ViewDraw.SCREEN_WIDTH * 250 /320;
		BatchtoStore = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_bg_23_2));
		BatchtoStore.setBackgroundDrawable(buttonbg);
		BatchtoStore.setId(20025);
		BatchtoStore.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		this.addView(BatchtoStore, params);
	}

	/**
	 * Starts hidden and sits at the same spot as the sell button, GARBAGE_X plus 40 units; toStore
	 * and the tab listener show one of the two and hide the other.
	 */
	public void initBatchtobag() {
		int w = ViewDraw.SCREEN_WIDTH * 40 /320;
		int h = ViewDraw.SCREEN_WIDTH * 36 /320;
		int X = GARBAGE_X + 40*ViewDraw.SCREEN_WIDTH /320;
		int Y = GARBAGE_Y;
		Batchtobag = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_bg_23_2));
		Batchtobag.setBackgroundDrawable(buttonbg);
		Batchtobag.setId(20027);
		Batchtobag.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		Batchtobag.setVisibility(View.INVISIBLE);
		this.addView(Batchtobag, params);
	}

	/**
	 * Self-sell toggle; its selected state marks sell mode, and a second tap or the overlay's
	 * confirm builds the sale dialog.
	 */
	public void initsell() {
		int w = ViewDraw.SCREEN_WIDTH * 40 /320;
		int h = ViewDraw.SCREEN_WIDTH * 43 /320;
		int X = GARBAGE_X + 40*ViewDraw.SCREEN_WIDTH /320;
		int Y = GARBAGE_Y;
		selfsell = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();

		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_bag_1_2));
		buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_bag_1_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_bag_1));
		selfsell.setBackgroundDrawable(buttonbg);
		selfsell.setId(20026);
		selfsell.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		this.addView(selfsell, params);
	}

	/**
	 * Draws shortcut slots 4–7 in one row. A saved shortcut id that no longer matches a bag item
	 * is reset to 0, so that slot falls back to the empty icon; an item whose image id is negative
	 * gets a placeholder icon.
	 */
	public void initConvenient() {

		int srcW = 38 *ViewDraw.SCREEN_WIDTH /320;

		int row_X = 169;
		int row_Y = 205 *ViewDraw.SCREEN_WIDTH /320;

		for (int i = 4; i < 8; i++) {

			Item item;
			// 设置快捷ID
			if (World.convenientID[i] == 0) {
				item = null;
			} else {
				item = World.myPlayer.bag.getItemByID(World.convenientID[i]);
			}

			IconImageView_MMO2 imvConvenient = new IconImageView_MMO2(context);

			if (item == null) {
				if(World.convenientID[i] !=0){
					World.convenientID[i] = 0;
				}
				imvConvenient.setImageResource(R.drawable.battle_icon_13_1);
			} else {
				imvConvenient = new IconImageView_MMO2(context,
						item.quantity,false,true);
				int resId;
				resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
				if(resId < 0){
					imvConvenient.setImageResource(R.drawable.battle_icon_13_2);
				}else{
					imvConvenient.setImageResource(resId);
				}

			}
			// View ids 10004–10007 carry the slot index into initItemMenu; the final s captures
			// the name used as the menu title, or the generic list title for an empty slot.
			imvConvenient.setId((i + 10000));
			final String s = (item == null) ? Common
					.getText(R.string.BATTLE_ITEM_LIST) : item.name;
			
			imvConvenient.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!World.isTutorialDoing()) {
						initItemMenu(v.getId(), s);
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 /320,
					ViewDraw.SCREEN_WIDTH * 28 /320, row_X * ViewDraw.SCREEN_WIDTH /320,
					row_Y);
			this.addView(imvConvenient, params);
			// Steps are 36 units except after slot 5, giving x = 169, 205, 242 and 278 units for
			// slots 4–7.
			row_X += (i == 4+1) ? 37 : 36;
		}
	}

	/**
	 * Offers every item the player can use now, one row per bag position from
	 * World.getMyPlayerCanUseItemList, plus a final extra row; stackable items show ' x n'. The
	 * table keeps the positions and the shortcut view id so MainActivity.mainView can assign the
	 * choice, and a null list only shows an error alert.
	 */
	public void initItemMenu(int view_id, String itemName) {
		// 组合显示列表
		int[] getItemPosList = World.getMyPlayerCanUseItemList();
		if (getItemPosList != null) {
			Item item;
			int itemNum = getItemPosList.length;
			// One more row than items for the trailing entry; e.g. 3 usable items give 4 rows with
			// the extra text last.
			String[] itemMessages = new String[itemNum + 1];
			for (int i = 0; i < itemNum; i++) {
				item = World.myPlayer.bag.getItem((short) getItemPosList[i]);
				itemMessages[i] = item.name
						+ ((item.isStackable()) ? (" x " + (int) item.quantity) : "");
			}
			itemMessages[itemNum] = Common.getText(R.string.WU_1);
			TableView itemTableView = TableView.createTable(context, (short) 555,itemMessages, true, itemName, null);
			if(itemTableView != null){
				itemTableView.skillOrItemPosList = getItemPosList;
				itemTableView.setObj(view_id);
				itemTableView.setListener(MainActivity.mainView);
				Message m = MainView.addHandler.obtainMessage(50,itemTableView);
				MainView.addHandler.sendMessage(m);
			}
		} else {
			MainView.alertLayer(Common.getText(R.string.ERROR),
					Common.getText(R.string.NO_ITEM_USE), false);
		}

	}

	/**
	 * Returns a cached color per set id, assigning the next entry of COLOR_ITEM_SET on first
	 * sight. Example: sets 5, 9 and 5 in that order give color 0, color 1, and color 0 again from
	 * the cache.
	 */
	public int getItemSetColor(int itemSet) {
		if (itemSetColor == null) {
			return 0;
		}
		Integer cacheSet = new Integer(itemSet);
		Integer color = itemSetColor.get(cacheSet);
		if (color != null) {
			return color.intValue();
		}
		int index = 0;
		if (itemSetColor != null) {
			index = itemSetColor.size();
		}
		int c = 0;
		if (index >= 0 && index < COLOR_ITEM_SET.length) {
			c = COLOR_ITEM_SET[index];
		}
		itemSetColor.put(cacheSet, new Integer(c));
		return c;
	}

	/**
	 * storeID -1 selects tab 0 and store n selects tab n+1. The page offset is tab*30, e.g. store
	 * 1 gives 60, so panel 19 shows bag slot 80. Grid occupancy flags are cleared before initPanel
	 * rebuilds the page.
	 */
	public void browse(int storeID) {
		int tabIndex = 0;
		if (storeID >= 0) {
			tabIndex = storeID + 1;
		}
		if (tabIndex >= 0 && tabIndex < MAX_TAB_NUM) {
			setBagStartPos(tabIndex * 30);
			for (int i = 19; i < 49; i++) {
				isHasView[i] = false;
			}

			currentIndex = tabIndex;
			tab.setCurrentTab(tabIndex);
			initPanel();
		}
	}

	/**
	 * Empties currentLayout and rebuilds its icons through getItemByPanelPos, so bagStartPos and
	 * currentIndex must be set first.
	 */
	public void initPanel() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		initItemIcon();
	}

	/**
	 * Clears the selection marks on collected icons and on grid icons. The grid check reads bag
	 * slot i+1, which matches panel i only while bagStartPos is 0.
	 */
	public void refreshicon() {
		if (garbageViews != null) {
			for (int i = 0; i < garbageViews.size(); i++) {
				garbageViews.get(i).setSelected(false);
				garbageViews.get(i).invalidate();
			}
		}

		for (int i = 19; i < 49; i++) {
			if (model != null) {
				Item item = model.bag.getItem((short) (i + 1));
				if (item != null && iconView != null) {
					iconView[i].setSelect(false);
					iconView[i].invalidate();
				}
			}

		}
	}

	/**
	 * Marks every occupied grid cell in isHasView but adds an icon only when bagIcon and grade are
	 * non-negative. The trash cell exists only on the bag tab, while the sort button is added on
	 * every tab.
	 */
	public void initItemIcon() {
		for (int position = 19; position < 49; position++) {
			Item item = getItemByPanelPos(position);
			if (item != null) {
				isHasView[position] = true;
				iconView[position] = new IconImageView_MMO2(
						context,
						item.quantity,
						false,
						true
						);
				if (item.bagIcon >= 0 && item.grade >= 0) {
					int resId = Common.returnItemIamgeID(
							item.bagIcon, item.grade);
					iconView[position].setImageResource(resId);
					iconView[position].setId(position);
					iconView[position].setOnTouchListener(this);
					iconView[position].setLongClickable(true);
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH*32/320,
							ViewDraw.SCREEN_WIDTH*32/320,
							viewPosition[position][0],
							viewPosition[position][1]);
					AbsoluteLayout.LayoutParams viewParams=new  AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH*32/320,
							ViewDraw.SCREEN_WIDTH*32/320,
							viewPosition[position][0],
							viewPosition[position][1]);
					iconView[position].setLayoutParams(viewParams);
					currentLayout.addView(iconView[position],params);
				}
			}
		}
		// Trash cell: the first tap enters discard mode; a second tap asks for confirmation when
		// items were collected and then removes the overlay.
		if(currentIndex==0) {
			iconView[49] = new IconImageView_MMO2(context);
			StateListDrawable buttonbg= new StateListDrawable();
			Drawable selectDrawable=getResources().getDrawable(R.drawable.but_bag_del_2);
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,selectDrawable);
			buttonbg.addState(View.ENABLED_SELECTED_STATE_SET,selectDrawable);
			buttonbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_bag_del_1));
			iconView[49].setBackgroundDrawable(buttonbg);
			iconView[49].setId(20028);
			iconView[49].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(!World.isTutorialDoing()){
						if(!isdoubleclick){
							if(iconView[49].isSelected()){
								iconView[49].setSelected(false);
								   if(!garbageItems.isEmpty()){
									    Common.play(1, 0);
										// Sums pylonValue over the collected items so the dialog
										// can state the points gained, e.g. two items worth 30 and
										// 20 give 50; with a total of 0 a plain confirmation text
										// is used.
										int totalgetpylon=0;
										String iteminfo = "";
										for(int i=0;i<garbageItems.size();i++){
											Item item = (Item)garbageItems.get(i);
											String itempylon = "";
											if(item.pylonValue > 0){
												itempylon+=Common.getText(R.string.MATCH_GET)+item.pylonValue+Common.getText(R.string.PYLON_POINT);
												totalgetpylon+= item.pylonValue;
											}
											iteminfo+=Common.htmlColorString(item.name+" X "+item.quantity+itempylon,"#ff0000")+"\n";
										}
										String info=AndroidText.TEXT_VIEW_EQUIP_DISCARD;
										if(totalgetpylon!= 0)
											info+=Common.getText(R.string.DELETE_GET_PYLON_TIPS,""+totalgetpylon)+"\n"+iteminfo;
										else
											info+="\n"+iteminfo+AndroidText.TEXT_VIEW_MA+"\n";
										// Dialog type 265 brings the answer back through
										// processLayoutAction to processDeleteItemsConfirmAction.
										MessageView confirmLayer = MessageView.getConfirmMessage(
												MainView.mainContext,
												(short) 265,
												AndroidText.TEXT_PLEASE_CHOICE,
												info,
												true,
												null,
												0);
										if (confirmLayer != null) {
											confirmLayer.setListener(equipView);
											Message m1=MainView.addHandler.obtainMessage(27,confirmLayer);
											MainView.addHandler.sendMessage(m1);
										}	   
								   }
									removeSelectbg();
							}else{
						     // Entering discard mode clears the other two toggles and the shared
						     // lists, closes any open detail in panel 0, clears grid highlights
						     // and puts up the overlay with mode 20028.
						     iconView[49].setSelected(true);
						     BatchtoStore.setSelected(false);
						     selfsell.setSelected(false);
						     garbageViews.clear();
						     garbageItems.clear();
						     if(selectView!=null&&selectView.isSelect()){
								 selectView.setSelect(false);
								 selectView.invalidate();
								 selectView=null;
							     layout[0].removeAllViews();
							 }
						     refreshicon();
						     initSelectbg(20028);
							}
						}
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_WIDTH*43/320,
					GARBAGE_X,GARBAGE_Y);
			// The trash cell is 40x43 units at GARBAGE_X, GARBAGE_Y inside currentLayout, so it
			// disappears when another tab rebuilds the page.
			currentLayout.addView(iconView[49],params);
			isHasView[49]=true;
		}
		// Sort button id 20011 sends the pack-up command for the current tab.
		IconImageView_MMO2 sortView = new IconImageView_MMO2(context);
		StateListDrawable  buttonbg= new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_bg_24_2));
		buttonbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_bg_24_1));
		sortView.setBackgroundDrawable(buttonbg);
		sortView.setId(20011);
		sortView.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_WIDTH*36/320,
				GARBAGE_X+ViewDraw.SCREEN_WIDTH*40/320,
				ViewDraw.SCREEN_WIDTH*250/320);
		currentLayout.addView(sortView, params);
	} 

   /**
    * bagStartPos is the page offset: getBagSlotPos adds panelIndex+1 to it, and browse passes
    * tab*30.
    */
   public void setBagStartPos(int startPos){
          
          bagStartPos = startPos;
   }

   /**
    * Returns null when the bag is null or the slot is empty; a negative slot is never looked up.
    */
   public Item getItemByPanelPos(int index){
	       Item item = null;
	       if(model.bag != null){
		  short bagPos = getBagSlotPos(index);
		  if(bagPos >= 0)
			item = model.bag.getItem(bagPos);
	          
	       }
	       return item;
   }

   // panel index 19 maps to bag slot bagStartPos + 20
   private short getBagSlotPos(int panelIndex){
	    // Example: bagStartPos 30 and panel 25 give 30+20+6 = 56. getSelectPos treats positions
	    // below 19 as the slot itself instead of using this mapping.
	    short bagPos = (short)(bagStartPos+20+panelIndex-19);   	
            return bagPos;
   }

   /**
    * Resets the shared pylon lists and hides both help buttons, so the next inject screen copies
    * its data from the item again.
    */
   @Override
   public void clean() {
	   comingPylonDetails.clear();
		pylonDetails.clear();
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(View.INVISIBLE);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(View.INVISIBLE);
	}

    /**
     * Rebuilds the player's sprite with the current gear, keeps its facing, then derives a new
     * preview from it.
     */
    public void updateEquipSprite(){
	     System.gc();
             model.playerSprite = model.createSprite(false);
             model.setDir(model.dir);
	     equipPlayerSprite = Model.getPreviewSprite(model);
    }

	/**
	 * Draws the upper and lower background images stretched into 48–248 and 286–449 units, then
	 * advances and draws the preview sprite at 88,168 units on each frame.
	 */
	@Override
	public void drawLayout(Canvas canvas, int width, int height, Paint mPaint) {
		if(background1!=null){
			canvas.drawBitmap(background1, null,new Rect(0,ViewDraw.SCREEN_WIDTH*48/320,ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*248/320), mPaint);
		}
		if(background2!=null){
			canvas.drawBitmap(background2, null,new Rect(0,ViewDraw.SCREEN_WIDTH*286/320,ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*449/320), mPaint);
		}
		if(equipPlayerSprite != null){
			  equipPlayerSprite.action();
			  equipPlayerSprite.draw(canvas,ViewDraw.SCREEN_WIDTH*88/320,ViewDraw.SCREEN_WIDTH*168/320,mPaint);
		}
		// 绘制动画
		if (rocketAnimation != null) {
			rocketAnimation.start();
		}
  }

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int repeatCount) {
	}

	@Override
	public void logic() {
	}

	/**
	 * Performs the move when it is allowed, so calling it has side effects. An equipped item can
	 * only go to an empty grid cell on the bag tab, which unequips it there. A grid item can move
	 * to any empty grid cell of the current tab; the bag is changed first and a type-4 bag Control
	 * is queued. Dropping onto an equip cell is never accepted here.
	 */
	public boolean positionCanMove(int newPos) {
		boolean canMove = false;
		if (selectPosition < 19) {
			if (newPos >= 19
					&& PlayerBag.currentStoreID == -1) {
				if (!isHasView[newPos]) {
					if (selectItem != null) {
						short bagPos = getBagSlotPos(newPos);
						processUnequip(bagPos);
						canMove = true;
					}
				}
			}
		} else {
			// move inside the bag
			if (newPos >= 19) {
				if (!isHasView[newPos]) {
					if (selectItem != null) {
						isHasView[newPos] = true;
						isHasView[selectPosition] = false;
						// Both panel indexes become bag slots with the current page offset, e.g.
						// moving panel 20 to panel 22 on tab 0 moves slot 21 to slot 23.
						short posf = getBagSlotPos(selectPosition);
						short post = getBagSlotPos(newPos);
						( model.bag).moveBagItem(posf, post);
						c = Control.create_BAG(
								(byte) 4,
								(byte) posf,
								(byte) post,
								( (Player) model).id,
								selectItem.id);
	
						World.shopID = -1;
						Control.eventResult.addElement(c);
						World.controlUpdate(true, (byte) 4);
						canMove = true;
					}
				}
			}
		}
		return canMove;
	}

	/**
	 * Equips selectItem from its bag cell and moves the icons to match. Mode 3 and the spring area
	 * are refused first, and Item.canEquipItem writes its reasons into sb, which are shown when it
	 * refuses. A negative result from equipItem aborts, a target slot of -1 does nothing, and true
	 * is returned only after the type-2 Control is queued.
	 */
	public boolean canEquip() {
		boolean isEquip=false;
		StringBuffer sb = new StringBuffer();
		if(model.mode==3){
			MainView.alertLayer(
					Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		}else if(World.isInSpring()){
			MainView.alertLayer(
					Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		}else if(Item.canEquipItem(model,selectItem,sb)){
			short posf = PlayerBag.getTargetEquipSlot(selectItem.type);
			short post = getBagSlotPos(selectPosition);
			// equipItem runs on the local bag before any view moves; the swaps below mirror its
			// result on screen.
			int detertime=model.bag.equipItem(post);
			if(detertime<0){
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						Common.getText(R.string.EQUIP_FAIL), false);
			}else if(posf!=-1){
				// -11 stands for the pair of slots 11 and 12. With both counted as used,
				// swapView(11, sel) puts the old slot-11 icon in the bag cell and the new one in
				// 11, then swapView(12, 11) exchanges those two, so the new icon ends in 12 and
				// the old slot-12 icon in 11.
				if(posf==-11){
					short ringSlot = model.bag.countUsedSlot(
									(short) 11,
									(short) 12);
					if (ringSlot == 2) {
						swapView(11, selectPosition);
						swapView(12, 11);
					} else {
						// With one or no ring slot counted, the new icon goes to 11, or to the
						// free slot findFreePos reports when one is counted, and the bag cell is
						// marked empty.
						short reposf=11;
						if(ringSlot==1){
							reposf=model.bag.findFreePos(
									(short) 11,
									(short) 12);
							
						}
						swapView(reposf, selectPosition);
						isHasView[selectPosition] = false;
					}
				}else if(posf==-3){
					short arrowSlot = model.bag.countUsedSlot(
							(short) 3,
							(short) 4);
					if(arrowSlot==2){
						short new_post=model.bag.nextFreePos();
						if(new_post<0){
							return isEquip;
						}
						swapView(4, new_post);
						swapView(3, selectPosition);
						isHasView[new_post] = true;
					}else if(arrowSlot==1){
						if(model.bag.countUsedSlot((short)3,(short)3)==1){
							swapView(3, selectPosition);
						}else if(model.bag.countUsedSlot((short)4,(short)4)==1){
							swapView(4, selectPosition);
							swapView(4, 3);
						}
					}else{
						swapView(3, selectPosition);
						isHasView[selectPosition] = false;
					}
				}
				else{
					// Ordinary slot: swap the icons, and mark the bag cell empty only when the
					// target slot reports zero used after equipping.
					swapView((byte) posf, selectPosition);
					if (model.bag.countUsedSlot(
							posf, posf) == 0) {
						isHasView[selectPosition] = false;
					}
				}
				// The Control carries the bag slot the item came from (post), not the target equip
				// slot.
				c = Control.create_BAG((byte) 2,
						(byte) 0, (byte)post, ( (Player) World.myPlayer).id,
						selectItem.id);
				Control.eventResult.addElement(c);
				World.shopID = -1;
				// Pet items wait for the server with a loading state; other items refresh stats,
				// the preview sprite and transport values at once.
				if(selectItem.isPetItem()){
					World.controlUpdate(false,  (byte) 4);
					MainView.setLoadingConnState(15);
				}else{
					World.controlUpdate(true,  (byte) 4);
					World.playerStatusUpdate();
					updateEquipSprite();
					World.updateMyPlayerTransportValue();
			    }
				isEquip=true;
			}
		}else if(sb != null && sb.length() > 0){
			MainView.alertLayer(
			Common.getText(R.string.TIPS),
			Common.getText(R.string.CANNOT_EQUIP_INFO)+":"+"<br>"+sb.toString(), false);	
		}else{
			MainView.alertLayer(
			Common.getText(R.string.TIPS),
			AndroidText.TEXT_VIEW_EQUIP_FAIL, false);
		}
		return isEquip;
	}

	/**
	 * Returns the hit panel index or -1. The trash cell on the bag tab is returned without checks;
	 * any other hit goes through positionCanMove, which has already made the move when it answers
	 * true.
	 */
	public int checkPostion(float x,float y){
		int position=returnPostion(x,y);
		if(position>-1){
			if(currentIndex==0&&position==49){
				return position;
			}else{
				boolean canMove=positionCanMove(position);
				if(canMove){
					return position;
				}else{
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * getPosition returns the Integer key of a region containing the point, or null, which becomes
	 * -1.
	 */
	public int returnPostion(float x, float y){
		 int position = -1; 
		// get the touch position  
	    Object obj = getPosition(x,y);  
	    if( obj != null){    
	    	position = (Integer) obj;    
	    } 
	    return  position;
	}

	/**
	 * selectPosition is the touched view's id, which is its current panel index, and getView turns
	 * it into the iconView slot. In a batch mode selectItem and selectView are cleared so no
	 * detail opens and nothing drags; otherwise the touched icon becomes the selection. On
	 * ACTION_UP a preceding scroll means a drop, otherwise a click unless
	 * World.isThisTutorialDoing reports (4,-1) or (5,6); other actions feed the gesture detector,
	 * whose onScroll drags the icon.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result=false;
		if(World.isTouchThsSameView(v)){
			selectPosition = v.getId();
			if(getView(selectPosition)==-1){
				result= mGestureDetector.onTouchEvent(event);
			}else{
			IconImageView_MMO2 tempIconImage = iconView[getView(selectPosition)];
		    // Each of the four checks drops the highlight of the previously selected icon when a
		    // different icon is touched and its mode is off, so the highlight moves whenever at
		    // least one mode is inactive.
		    if(!iconView[49].isSelected()){ 
			     if(selectView!=null&&(selectView != tempIconImage)){
					    selectView.setSelect(false);
					    selectView.invalidate();
				 }
		    }
		    if(!BatchtoStore.isSelected()){
		    	 if(selectView!= null && selectView != tempIconImage){
					    selectView.setSelect(false);
					    selectView.invalidate();
				  }
		    }
		    if(!Batchtobag.isSelected()){
		         if(selectView!= null && selectView != tempIconImage){
					    selectView.setSelect(false);
					    selectView.invalidate();
				 }
		    }
		    if(!selfsell.isSelected()){
		         if(selectView!= null && selectView != tempIconImage){
					    selectView.setSelect(false);
					    selectView.invalidate();
			  }
		    }
			 // This slot uses currentIndex while getBagSlotPos uses bagStartPos; both agree once
			 // browse has set them together.
			 short pos = (short) this.getSelectPos();
			if (iconView[49].isSelected() || BatchtoStore.isSelected()
					|| Batchtobag.isSelected() || selfsell.isSelected()) {
				selectItem = null;
				selectView = null;
			} else {
				selectItem = ( model.bag).getItem(pos);
				selectView = tempIconImage;
				selectView.setSelect(true);
				selectView.invalidate();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(isScrollClick){
					isScrollClick = false;
					return onScrollClickItem(v,event);
				}
				 
				else {
					if (World.isThisTutorialDoing(4, -1)||World.isThisTutorialDoing(5, 6)) {
						return result;
	                 }
					else
						return onClickItem(v, event);
				}
			} else {
				result= mGestureDetector.onTouchEvent(event);
			}
		}
	 }
       return result;
	}

	/**
	 * Handles the release after a drag using raw screen coordinates. On the bag tab a grid icon
	 * released at or above EQUIP_Y tries to equip. Otherwise tutorial, mode 3 and spring snap it
	 * back; a trash drop asks to discard one grid item with dialog 40, a valid cell keeps the icon
	 * there with the new id, and any other place snaps it back.
	 */
	private boolean onScrollClickItem(View v, MotionEvent event) {
		boolean result=false;
		float x = event.getRawX();
		float y = event.getRawY();
		AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();

		if (currentIndex == 0 && selectPosition >= 19	&& y <= EQUIP_Y) {
			if(!canEquip()){
				 setViewLayoutParams(tempPara, selectView, selectPosition);
			}else{
				 if(World.isTutorialDoing()){
					  World.closeGuildDialogLayer();
				  }
				  Common.play(51, 0);
			}
		} 
		else {
			if(World.isTutorialDoing()){
				  setViewLayoutParams(tempPara, selectView, selectPosition);
				  return result;
			}else if(model.mode==3){
				setViewLayoutParams(tempPara, selectView, selectPosition);
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
				return mGestureDetector.onTouchEvent(event);
			}else if(World.isInSpring()){
				setViewLayoutParams(tempPara, selectView, selectPosition);
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						AndroidText.TEXT_HOME_NO_EQUIP, false);
				return mGestureDetector.onTouchEvent(event);
			}
			// checkPostion may already have moved the item in the bag before its result is tested
			// below.
			int newPos=checkPostion(x, y);	
			 if(newPos>-1){
				 if(newPos==49){
					 if(selectPosition<19){
						 setViewLayoutParams(tempPara, selectView, selectPosition);
						 MainView.alertLayer(
									Common.getText(R.string.TIPS),
									AndroidText.TEXT_VIEW_EQUIP_DROP_ERROR, false);
					 }else{
						if(selectItem!=null){
							  String info=AndroidText.TEXT_VIEW_EQUIP_DISCARD+
							  Common.htmlColorString(selectItem.name,"#ff0000")+AndroidText.TEXT_VIEW_MA;
							  MessageView confirmLayer = MessageView.getConfirmMessage(
								MainView.mainContext,
								(short) 40,
								AndroidText.TEXT_PLEASE_CHOICE,
								info,
								true,
								null,
								0);
						     if (confirmLayer != null) {
							        confirmLayer.setListener(this);
								    Message m1=MainView.addHandler.obtainMessage(27,confirmLayer);
								    MainView.addHandler.sendMessage(m1);
					      }	
					
							}
				        }
				 }else{
					    // The bag move was made inside checkPostion; only the view's position and
					    // id are updated here.
					    setViewLayoutParams(tempPara, selectView, newPos);
						selectView.setId(newPos);
					
				  }
			   }else{
				   setViewLayoutParams(tempPara, selectView, selectPosition);
		    }
		}
		  return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 升装备
	 */
	public void setViewLayoutParams(AbsoluteLayout.LayoutParams alp, View view,
			int size) {
		// The third argument is a panel index, not a size; the view is placed at that cell's
		// coordinates and keeps its current width and height.
		alp.x = viewPosition[size][0];
		alp.y = viewPosition[size][1];
		view.setLayoutParams(alp);
	}

	/**
	 * Each active batch mode toggles the tapped grid icon in garbageViews and in that mode's item
	 * list together, so index i of garbageViews stays paired with index i of the list the confirm
	 * handlers remove in step. Equipped cells are ignored in batch mode. With a normal selection
	 * an equipped item opens in panel 1 and a grid item in panel 0.
	 */
	private boolean onClickItem(View view, MotionEvent e2) {
		boolean temp = false;
		
		if (e2.getAction() == MotionEvent.ACTION_UP
				&& !World.isCanGuideDoNext(view, null)) {
			return temp;
		}

		int iconIndex = getView(selectPosition);
		// The item is read from the bag now, so the mode lists hold Item objects, not slot
		// numbers; removal later matches by object.
		if (iconView[49].isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[iconIndex])) {
				garbageViews.remove(iconView[iconIndex]);
				garbageItems.remove(it);
				iconView[iconIndex].setSelect(false);
			} else {
				garbageViews.add(iconView[iconIndex]);
				garbageItems.add(it);
				iconView[iconIndex].setSelect(true);
			}
			iconView[iconIndex].invalidate();
		}

		if (BatchtoStore.isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[iconIndex])) {
				garbageViews.remove(iconView[iconIndex]);
				bagtobatchItems.remove(it);
				iconView[iconIndex].setSelect(false);
			} else {
				garbageViews.add(iconView[iconIndex]);
				bagtobatchItems.add(it);
				iconView[iconIndex].setSelect(true);
			}
			iconView[iconIndex].invalidate();
		}

		if (Batchtobag.isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[iconIndex])) {
				garbageViews.remove(iconView[iconIndex]);
				batchtobagItems.remove(it);
				iconView[iconIndex].setSelect(false);
			} else {
				garbageViews.add(iconView[iconIndex]);
				batchtobagItems.add(it);
				iconView[iconIndex].setSelect(true);
			}
			iconView[iconIndex].invalidate();
		}

		if (selfsell.isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[iconIndex])) {
				garbageViews.remove(iconView[iconIndex]);
				sellItems.remove(it);
				iconView[iconIndex].setSelect(false);
			} else {
				garbageViews.add(iconView[iconIndex]);
				sellItems.add(it);
				iconView[iconIndex].setSelect(true);
			}
			iconView[iconIndex].invalidate();
		}

		if (selectItem == null) { // 滑动屏幕(或点击状态面板)
			temp = mGestureDetector.onTouchEvent(e2);
			return temp;
		} else {
			if (selectPosition < 19) {
				selePanelIndex = 1;
			} else {
				selePanelIndex = 0;
			}
			Common.addScaleAnimation2View(selectView);
			showItemLayout();
			temp = mGestureDetector.onTouchEvent(e2);
			return temp;
		}
	}

	/**
	 * Lists gems from bag slots 20–49 in the panel opposite the item detail. With none, a shop or
	 * exchange prompt (type 286) appears unless isReShowRecord is set, in which case the flag is
	 * cleared and an empty list is shown.
	 */
	public void showInplyItemLayout() {
		PlayerBag packsys = World.getMyplayerBag();
		if (packsys == null) {
			return;
		}

		Vector<Item> items = new Vector();
		Vector<String> names = new Vector();

		for (int i = 20; i <= 49; i++) {
			Item it = (Item) packsys.getItem((short) i);
			if (it == null || !it.isGemItem()) {
				continue;
			}
			items.addElement(it);
			String da = it.name;
			da += (it.isStackable() ? " x " + (int) it.quantity : "");
			names.addElement(da);
		}

		int size = items.size();
		
		if (size == 0 && !isReShowRecord) {
			isReShowRecord = false;
			String m_str1 = Common.getText(R.string.NO_GEM);
			String[] m_items = new String[] {
					Common.getText(R.string.ENTER_TO_SHOP),
					Common.getText(R.string.ENTER_TO_EXCHANGE) };

			MessageTableMix NoGemTipsMenu = MessageTableMix.getNormalView(
					context, (short) 286,
					Common.getText(R.string.TIPS), m_str1, 0, m_items);

			if (NoGemTipsMenu != null) {
				Message temp = MainView.addHandler.obtainMessage(
						38, NoGemTipsMenu);
				NoGemTipsMenu.setListener(this);
				MainView.addHandler.sendMessage(temp);
			}
			return;
		}
		isReShowRecord = false;

		// 与当前装备附加属性匹配的宝石排在前面，其余排在后面
		Item[] gemlist = new Item[size];
		// Gems whose name characters 2–3 match the first two characters of the item's
		// attached-power description fill from the front, the rest from the back in reverse order;
		// e.g. items A, B, C, D with only B matching give B, D, C, A. Every gem name must have at
		// least four characters for substring(2, 4).
		int start = 0, end = size - 1;
		for (int i = 0; i < size; i++) {
			Item tempItem = (Item) items.elementAt(i);
			String appendixstr = (String) Skill.getPowerDesc(
					selectItem.attachPower, selectItem.attachValue);
			if (appendixstr.length() > 2) {
				appendixstr = appendixstr.substring(0, 2);
			}
			if (tempItem.name.substring(2, 4).equals(appendixstr)) {
				gemlist[start++] = tempItem;
			} else {
				gemlist[end--] = tempItem;
			}
		}

		// 其余宝石按名称分组排列
		for (int j = start; j < size;) {
			// For each j, later gems with the same name key are swapped to j+1, j+2 and so on, and
			// j then jumps past the group; starting at start leaves the matching gems at the front
			// untouched.
			int m = 0;
			for (int k = j + 1; k < size; k++) {
				if (gemlist[j].name.substring(2, 4).equals(
						gemlist[k].name.substring(2, 4))) {
					m++;
					Item temp = gemlist[k];
					gemlist[k] = gemlist[j + m];
					gemlist[j + m] = temp;
				}
			}
			j = j + m + 1;
		}

		// The gem list goes into the panel opposite the detail: a grid item's detail sits in panel
		// 0 so gems show in panel 1, and the reverse for an equipped item.
		initBg(1 - selePanelIndex);

		gAdapter = new GemListAdapter(context, gemlist);
		// Move events are dropped while the tutorial guide refuses the next step, so the list
		// cannot scroll then.
		lvGem = new ListView(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					if (!World.isCanGuideDoNext(null, null)) {
						return false;
					}
				}
				return super.dispatchTouchEvent(ev);
			}
		};
		lvGem.setDividerHeight(0);
		lvGem.setCacheColorHint(0);
		lvGem.setAdapter(gAdapter);
		lvGem.setTag(gemlist);
		lvGem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Item wItem = selectItem;
				Item[] gemlist = (Item[]) lvGem.getTag();
				Item gItem = gemlist[position];
				// The weapon and gem slots and the gem's second power are kept in MainView statics
				// for the protection dialog the main view handles.
				MainView.weapon_slotPos = (byte) wItem.slotPos;
				MainView.gem_slotPos = (byte) gItem.slotPos;
				MainView.gem_power2 = gItem.power2;
				MainView.gem_powerValue2 = gItem.powerValue2;

				int defenseItem=0;
				String name="";
				// attachDone chooses which protection item to look for in eight ranges: 3–5, 6–9,
				// 10–14, 15–16, 16–17, 17–18, 18–19 and 19–20, each with its own item id. The
				// ranges overlap, e.g. 16 matches two blocks, and a later block replaces the
				// result only when its item is in the bag; within one block the last matching slot
				// wins.
				if (World.isCanGuideDoNext(view, null)) {
					if ((wItem.attachDone<6) && (wItem.attachDone>2) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53182) {
								defenseItem = it.quantity;
								name=it.name;
							}

						}
					}
					
					if ((wItem.attachDone>5) && (wItem.attachDone<10) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53183) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}
					
					if ((wItem.attachDone>9) && (wItem.attachDone<15) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53184) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}
					
					if ((wItem.attachDone>14) && (wItem.attachDone<17) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53994) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}
					
					if ((wItem.attachDone>15) && (wItem.attachDone<18) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53995) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}
					
					if ((wItem.attachDone>16) && (wItem.attachDone<19) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53996) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}
					
					if ((wItem.attachDone>17) && (wItem.attachDone<20) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53997) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}
					
					if ((wItem.attachDone>18) && (wItem.attachDone<21) ) {
						PlayerBag packsys1 = World.getMyplayerBag();
						for (int i = 20; i <= 49; i++) {
							Item it = (Item) packsys1.getItem((short) i);
							if (it != null&&it.id==53998) {
								defenseItem = it.quantity;
								name=it.name;
							}
						}
					}

					// With a protection item present the player is asked whether to use it;
					// otherwise a type-0 gem Control is queued at once and isReShowRecord is set.
					if(defenseItem!=0)
					{
						onClick4GemProtecting(view,defenseItem,name);
					}else{
						c = Control.create_GEM((byte) 0,
								(byte) wItem.slotPos, (byte) gItem.slotPos,
								gItem.power2, gItem.powerValue2,
								((Player) World.myPlayer).id, (byte) 0);
						byte curId = 4;
	
						if (c != null) {
							World.shopID = -1;
							isReShowRecord = true; // 设置从打孔成功的接口后会直接调用打孔流程
							Control.eventResult.addElement(c);
							World.controlUpdate(false, curId);
							MainView.setLoadingConnState(15);
						}
					}
				}
			}
		});

		// The list fills the opposite panel below its 50-pixel header, 30 pixels narrower than the
		// screen and 70 pixels shorter than the panel.
		params = new AbsoluteLayout.LayoutParams(
				(ViewDraw.SCREEN_WIDTH - 30),
				(layoutHeight[1 - selePanelIndex] - 70), 15,
				50);
		layout[1 - selePanelIndex].addView(lvGem, params);


	}

	/**
	 * Builds the detail panel for selectItem in layout[selePanelIndex] and picks the action menu:
	 * initMenu1 for equipped cells, initMenu2 on the bag tab, initMenu3 on a store tab. The pair
	 * codes -3 and -11 are mapped to slots 3 and 11 for the comparison.
	 */
	public void showItemLayout() {
		if (selePanelIndex < 0
				|| selePanelIndex > 2) {
			return;
		}
		short equipId = (short) PlayerBag
				.getTargetEquipSlot(selectItem.type);
		if (equipId == -3) {
			equipId = (short) 3;
		} else if (equipId == -11) {
			equipId = (short) 11;
		}
		// The comparison runs only for a grid item whose target equip slot is occupied.
		if (equipId > -1
				&& equipId < World.getMyplayerBag().storage.length
				&& World.getMyplayerBag().storage[equipId] != null && selectPosition >= 19) {
			Item equipItem = null;
			if (equipId == -1) {
				equipItem = null;
			} else {
				equipItem = (Item) World.getBagItem(equipId);
			}
			selectItem.getDescCompare(equipItem);
		}

		String msg = Common.returnColorString(selectItem.getDesc());

		initBg(selePanelIndex);
		if (selectPosition < 19) {
			initMenu1(msg);
		} else if (currentIndex == 0) {
			initMenu2(msg);
		} else {
			initMenu3(msg);
		}
	}

	/**
	 * Shows one pylon item's icon, name and description in pylonlayout[1]. loacion 3 or 4 moves
	 * everything down 1 or 2 rows of 38 units and shortens the text area, e.g. 4 gives 202-76 =
	 * 126 units of height.
	 */
	public void initItemInfofromPylon(Item item, int loacion) {

		int i_move_y = 0;
		switch (loacion) {
		case 3:
			i_move_y = 1;
			break;
		case 4:
			i_move_y = 2;
			break;
		}
		int i_rank_lenth = 202 - 38 * i_move_y;
		String content = "";

		int i_height_windows = i_rank_lenth * ViewDraw.SCREEN_WIDTH / 320;
		int resId = Common.returnItemIamgeID(item.bagIcon, item.grade);
		ImageView imageview_iteminfo_tubiao = new ImageView(this.context);
		imageview_iteminfo_tubiao.setBackgroundResource(resId);

		
		params = new AbsoluteLayout.LayoutParams((32 * ViewDraw.SCREEN_WIDTH) / 320,
				(32 * ViewDraw.SCREEN_WIDTH) / 320, (10 * ViewDraw.SCREEN_WIDTH) / 320, (10 + i_move_y
						* 38)
						* ViewDraw.SCREEN_WIDTH / 320);
		pylonlayout[1].addView(imageview_iteminfo_tubiao, params);
		// 文字
		MarqueeTextView attaTextView = new MarqueeTextView(context);
		attaTextView.setText(Html.fromHtml(Common.getItemNameString(item)));
		attaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		attaTextView.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
		attaTextView.getPaint().setFakeBoldText(true);
		attaTextView.setSingleLine();
		attaTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		attaTextView.setMarqueeRepeatLimit(-1);
		attaTextView.setFocusable(true);
		attaTextView.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH  - ( ViewDraw.SCREEN_WIDTH  * 105) / 320, -2,
				(50 * ViewDraw.SCREEN_WIDTH) / 320, (15 + i_move_y * 38) * ViewDraw.SCREEN_WIDTH / 320);
		pylonlayout[1].addView(attaTextView, params);
		// 详细信息

		ScrollView textViewScroll = new ScrollView(context);
		textViewScroll.setHorizontalScrollBarEnabled(false);
		textViewScroll.setVerticalScrollBarEnabled(false);
		params = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 206 / 320,
				i_height_windows - ViewDraw.SCREEN_WIDTH * 42 / 320 ,
				ViewDraw.SCREEN_WIDTH * 10 / 320, (50 + i_move_y * 38) * ViewDraw.SCREEN_WIDTH / 320);

		pylonlayout[1].addView(textViewScroll,params);
		content = item.getDesc();
		if (content == null) {
			content = "";
		}
		final TextView contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		contentText.setTextColor(0xFF000000);
		contentText.setText(Html.fromHtml(Common.returnColorString(content)));
		textViewScroll.addView(contentText);

	}

	/**
	 * Adds selectItem's icon, marquee name and a scrolling description to the current detail
	 * panel. The scroll height is height_windows minus 42 units, and callers pass the panel height
	 * minus 60 units; a null content gives an empty text view.
	 */
	public void initItemInfoView(final String content,int rank_lenth,int height_windows) { // 显示的详细信息
		String content1 = "";
		content1 = content;

		int resId = Common.returnItemIamgeID(selectItem.bagIcon,
				selectItem.grade);
		ImageView imageview_iteminfo_tubiao = new ImageView(this.context);
		imageview_iteminfo_tubiao.setBackgroundResource(resId);

		
		params = new AbsoluteLayout.LayoutParams((32 * ViewDraw.SCREEN_WIDTH) / 320,
				(32 * ViewDraw.SCREEN_WIDTH) / 320, (10 * ViewDraw.SCREEN_WIDTH) / 320,
				10 * ViewDraw.SCREEN_WIDTH / 320);
		layout[selePanelIndex].addView(imageview_iteminfo_tubiao, params);
		// 文字
		MarqueeTextView attaTextView = new MarqueeTextView(context);
		attaTextView.setText(Html.fromHtml(Common
				.getItemNameString(selectItem)));
		
		attaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		attaTextView.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
		
		
		attaTextView.getPaint().setFakeBoldText(true);
		attaTextView.setSingleLine();
		attaTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		attaTextView.setMarqueeRepeatLimit(-1);
		attaTextView.setFocusable(true);
		attaTextView.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH  - (ViewDraw.SCREEN_WIDTH  * 105) / 320), -2,
				(50 * ViewDraw.SCREEN_WIDTH) / 320, 15 * ViewDraw.SCREEN_WIDTH / 320);
		layout[selePanelIndex].addView(attaTextView, params);
		// 详细信息
		ScrollView textViewScroll = new ScrollView(context);
		textViewScroll.setHorizontalScrollBarEnabled(false);
		textViewScroll.setVerticalScrollBarEnabled(false);
		
		
		params = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 206 / 320,
				height_windows - ViewDraw.SCREEN_WIDTH * 42 / 320 ,
				ViewDraw.SCREEN_WIDTH * 10 / 320, 50 * ViewDraw.SCREEN_WIDTH / 320);
	
		
		layout[selePanelIndex].addView(textViewScroll,params);
		if (content1 == null) {
			content1 = "";
		}
		final TextView contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		contentText.setTextColor(0xFF000000);
		contentText.setText(Html
				.fromHtml(Common.returnColorString(content1)));
		textViewScroll.addView(contentText);
	}

	/**
	 * Builds a three-column table, a label column of 72 units and selected and equipped columns of
	 * 80 each, from the rows of getDescCompareNew. Rows that are null or shorter than three
	 * entries are skipped, null cells show empty text, and a null content adds nothing.
	 */
	public void initCompareItemInfoView(String content[][], int layoutws, int layoutwd) {
		if (content == null)
			return;

		int resId = Common.returnItemIamgeID(selectItem.bagIcon,selectItem.grade);
		ImageView igvItemIcon = new ImageView(context);
		igvItemIcon.setBackgroundResource(resId);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,  ViewDraw.SCREEN_WIDTH * 32 / 320,
				  ViewDraw.SCREEN_WIDTH * 10 / 320,  ViewDraw.SCREEN_WIDTH * 10 / 320);
		layout[selePanelIndex].addView(igvItemIcon, params);

		MarqueeTextView txvItemName = new MarqueeTextView(context);
		txvItemName.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
		txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		txvItemName.setTextColor(Color.rgb(45, 28, 29));
		txvItemName.getPaint().setFakeBoldText(true);
		txvItemName.setSingleLine();
		txvItemName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		txvItemName.setMarqueeRepeatLimit(-1);
		txvItemName.setFocusable(true);
		txvItemName.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320, LayoutParams.WRAP_CONTENT,
				  ViewDraw.SCREEN_WIDTH * 50 / 320,  ViewDraw.SCREEN_WIDTH * 15 / 320);
		layout[selePanelIndex].addView(txvItemName, params);

		// weapon attr
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		params = new AbsoluteLayout.LayoutParams(256 * ViewDraw.SCREEN_WIDTH / 320,
				layoutwd - 42 * ViewDraw.SCREEN_WIDTH / 320, 10 * ViewDraw.SCREEN_WIDTH / 320, 50 * ViewDraw.SCREEN_WIDTH/ 320);
		layout[selePanelIndex].addView(scrollView, params);
		
		TableLayout tableLayout = new TableLayout(context);
		TableLayout.LayoutParams tl = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView.addView(tableLayout, tl);
		int rowW80 = 80 * ViewDraw.SCREEN_WIDTH / 320;
		// The first row holds a blank cell and the two column titles, so data rows line up under
		// them.
		TableRow filleTR = new TableRow(context);
		android.widget.TableRow.LayoutParams rowFill = new android.widget.TableRow.LayoutParams(
				72 * ViewDraw.SCREEN_WIDTH / 320, LayoutParams.WRAP_CONTENT);
		tableLayout.addView(filleTR);
		TextView fillTXV = new TextView(context);
		fillTXV.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		fillTXV.setText(" ");
		fillTXV.setTextColor(Color.BLACK);
		filleTR.addView(fillTXV, rowFill);

		// 标题
		android.widget.TableRow.LayoutParams rowParams = new android.widget.TableRow.LayoutParams(
				rowW80, LayoutParams.WRAP_CONTENT);

		TextView selectedTXV = new TextView(context);
		selectedTXV.setText(Common.getText(R.string.ITEM_COMPARE_SELECTED));
		selectedTXV.setTextColor(Color.BLACK);
		filleTR.addView(selectedTXV, rowParams);

		TextView equipTXV = new TextView(context);
		equipTXV.setText(Common.getText(R.string.ITEM_COMPARE_EQUIP));
		equipTXV.setTextColor(Color.BLACK);
		filleTR.addView(equipTXV, rowParams);


		for (int i = 0; i < content.length; i++) {
			if (content[i] == null || content[i].length < 3)
				continue;
			TableRow tr = new TableRow(MainActivity.mainContext);
			android.widget.TableRow.LayoutParams rp = new android.widget.TableRow.LayoutParams(
					72 * ViewDraw.SCREEN_WIDTH / 320, LayoutParams.WRAP_CONTENT);
			tableLayout.addView(tr);
			TextView textV = new TextView(MainActivity.mainContext);
			textV.setText(Html.fromHtml(content[i][0]));
			textV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			textV.setTextColor(Color.BLACK);
			tr.addView(textV, rp);
			android.widget.TableRow.LayoutParams rp1 = new android.widget.TableRow.LayoutParams(
					rowW80, LayoutParams.WRAP_CONTENT);
			TextView txv2 = new TextView(MainActivity.mainContext);
			String text = content[i][1]  == null?"" : content[i][1];
			txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12) ;
			txv2.setText(Html.fromHtml(text));
			txv2.setTextColor(Color.BLACK);
			tr.addView(txv2, rp1);
			TextView txv3 = new TextView(MainActivity.mainContext);
			text = content[i][2] == null?"" : content[i][2];
			txv3.setText(Html.fromHtml(text));
			txv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			txv3.setTextColor(Color.BLACK);
			tr.addView(txv3, rp1);

		}

	}

	/**
	 * 初始化小矿详细资料背景
	 */
	public void initPylonIteminfoBg(int pylontype){
		
		// Draws the three-part frame for an item detail in pylonlayout[1], pushed down 38 units
		// per extra icon row. Example pylontype 4: header at 76, middle 112 tall from 122, footer
		// at 234, ending at 248 units. The empty click listeners make the pieces consume taps so
		// they do not reach views underneath.
		int layoutTopMargin = 0;
		switch(pylontype){
			case 3:
				layoutTopMargin = 1;
				break;
			case 4:
				layoutTopMargin = 2;
				break;
			default:
				break;
		}
		int ScrollViewHeightRatio = 38;
		int topHeightRatio = 46;
		int totalHeightRatio = 248;
		int panelIndex = 1;
	
		int top = ScrollViewHeightRatio * layoutTopMargin * ViewDraw.SCREEN_WIDTH / 320;
		int height = (totalHeightRatio - ScrollViewHeightRatio * layoutTopMargin ) * ViewDraw.SCREEN_WIDTH / 320;
		
		
		ImageView top1 = new ImageView(context);
		top1.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		top1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, topHeightRatio * ViewDraw.SCREEN_WIDTH / 320, 0, top);
		pylonlayout[panelIndex].addView(top1, params);
		top += topHeightRatio * ViewDraw.SCREEN_WIDTH / 320;
		ImageView middle = new ImageView(context);
		middle.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		middle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, height - 60 * ViewDraw.SCREEN_WIDTH / 320, 0, top);
		pylonlayout[panelIndex].addView(middle, params);
		
		
		top += height - 60 * ViewDraw.SCREEN_WIDTH / 320;
		ImageView bottom = new ImageView(context);
		bottom.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH / 320, 0, top);
		pylonlayout[panelIndex].addView(bottom, params);

		
	}

	/**
	 * Clears both detail panels and draws the pylon frame in pylonlayout[0] with a middle of
	 * 71+38*ContentRatio units, e.g. 2 gives 147 and a footer at 193. Its close button clears both
	 * pylon layouts, the shared pylon lists and the tier and lock choices and hides the help
	 * buttons. For ContentRatio up to 4 a tap-blocking background also goes into pylonlayout[1];
	 * initInjectmenu passes 8 and gets none.
	 */
	public void initPylonBg(int ContentRatio) {
	
		layout[0].removeAllViews();
		layout[1].removeAllViews();
		
		int topHeightRatio = 46;
		int middleHeightRatio = 71;
		int ScrollViewHeightRatio = 38;
		int totalHeightRatio = 248;
		int panelIndex = 0;
		int top = 0;
		ImageView top1 = new ImageView(context);
		top1.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		top1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, topHeightRatio * ViewDraw.SCREEN_WIDTH / 320, 0, top);
		pylonlayout[panelIndex].addView(top1, params);
		ImageView middle = new ImageView(context);
		middle.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, (middleHeightRatio+ ScrollViewHeightRatio * (ContentRatio)  ) * ViewDraw.SCREEN_WIDTH / 320, 0, topHeightRatio * ViewDraw.SCREEN_WIDTH / 320);
		top = layoutHeight[panelIndex] - 22 * ViewDraw.SCREEN_WIDTH / 320 ;
		pylonlayout[panelIndex].addView(middle, params);
		ImageView bottom = new ImageView(context);
		bottom.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH / 320, 0, (topHeightRatio + middleHeightRatio + ScrollViewHeightRatio * (ContentRatio) ) * ViewDraw.SCREEN_WIDTH / 320);
		pylonlayout[panelIndex].addView(bottom, params);

		ImageView igvPylonInfo = new ImageView(context);
		StateListDrawable stateImgPylonInfo = new StateListDrawable();
		stateImgPylonInfo.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_2));
		stateImgPylonInfo.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_1));
		igvPylonInfo.setBackgroundDrawable(stateImgPylonInfo);
		igvPylonInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pylonlayout[0].removeAllViews();
				pylonlayout[1].removeAllViews();
				comingPylonDetails.clear();
				pylonDetails.clear();
				selectpylontype = -1;
				selectlock = null;
				PylonhelpBtn.setEnabled(false);
				PylonhelpBtn.setVisibility(View.INVISIBLE);
				PyloninjecthelpBtn.setEnabled(false);
				PyloninjecthelpBtn.setVisibility(View.INVISIBLE);
			}
		});
		params = new AbsoluteLayout.LayoutParams(41 * ViewDraw.SCREEN_WIDTH / 320, 31 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH - 45 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320);
		pylonlayout[panelIndex].addView(igvPylonInfo, params);
			
		ImageView background = new ImageView(context);
		background.setBackgroundResource(R.drawable.bg);
		background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		int layoutTopMargin = 0;
		switch(ContentRatio){
			case 3:
				layoutTopMargin = 1;
				break;
			case 4:
				layoutTopMargin = 2;
				break;
			default:
				break;
		}
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, (totalHeightRatio - ScrollViewHeightRatio * layoutTopMargin ) * ViewDraw.SCREEN_WIDTH / 320, 0, ScrollViewHeightRatio * layoutTopMargin * ViewDraw.SCREEN_WIDTH / 320);
		if(ContentRatio <= 4)
			pylonlayout[panelIndex+1].addView(background, params);
	}

	/**
	 * Rebuilds the frame of one detail panel: header 46 units, middle layoutHeight minus 60,
	 * footer at layoutHeight minus 15, and a close button whose id 20009 or 20010 tells
	 * onClick4CloseIgv which panel to clear. Indexes outside 0–2 are ignored.
	 */
	public void initBg(int panelIndex) {
		
		if (panelIndex < 0 || panelIndex > 2)
			return;

		if (layout[panelIndex].getChildCount() > 0)
			layout[panelIndex].removeAllViews();

		ImageView top1 = new ImageView(context);
		top1.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		top1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
		layout[panelIndex].addView(top1, params);
		ImageView middle = new ImageView(context);
		middle.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[panelIndex]- 60 * ViewDraw.SCREEN_WIDTH / 320, 0, 46 * ViewDraw.SCREEN_WIDTH / 320);
		layout[panelIndex].addView(middle, params);
		
		
		ImageView bottom = new ImageView(context);
		bottom.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH / 320, 0, layoutHeight[panelIndex]- 15 * ViewDraw.SCREEN_WIDTH / 320);
		layout[panelIndex].addView(bottom, params);

		ImageView igvPylonInfo = new ImageView(context);
		StateListDrawable stateImgPylonInfo = new StateListDrawable();
		stateImgPylonInfo.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_2));
		stateImgPylonInfo.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_1));
		igvPylonInfo.setBackgroundDrawable(stateImgPylonInfo);
		igvPylonInfo.setId(20009 + panelIndex);
		igvPylonInfo.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(41 * ViewDraw.SCREEN_WIDTH / 320, 31 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH - 45 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320);
		layout[panelIndex].addView(igvPylonInfo, params);
		
	}

	/**
	 * Actions for an equipped item on a two-column grid at btnX and btnX+45 units, with rows at
	 * infoHeight-70 and infoHeight-35. Unequip is always offered; identify, inlay, bind and the
	 * pylon shortcut appear only when the item allows them. In the tutorial an invisible strip is
	 * added that closes the guide dialog when tapped.
	 */
	public void initMenu1(String msg) {
		int btnGap=ViewDraw.SCREEN_WIDTH *38/320;
		int infoHeight = layoutHeight[selePanelIndex] - (60 * ViewDraw.SCREEN_WIDTH / 320);
		int btnX = ViewDraw.SCREEN_WIDTH - (90 * ViewDraw.SCREEN_WIDTH / 320);
		
		int btnSecX = btnX + (45 * ViewDraw.SCREEN_WIDTH / 320);
		if (!selectItem.isStackable() && !selectItem.isIdentified()&&!selectItem.isEquip()) {
			Button identifyBtn=new Button(context);
			identifyBtn.setBackgroundResource(R.drawable.icon_show2);
			// Id 20013 makes the listener call onClick4IdentifyBtn with null, which only shows the
			// EQUIP_UNABLE_IDENTIFY alert.
			identifyBtn.setId(20013);
			identifyBtn.setOnClickListener(equipViewOnClickListener);
			identifyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			params= new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnSecX,infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320));
			layout[selePanelIndex].addView(identifyBtn,params);
			BorderTextView identifyText=new BorderTextView(context,3,0x000000,0xffffff);
			identifyText.setText(Common.getText(R.string.IDENTIFY)+"");
			identifyText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,btnSecX+2*ViewDraw.SCREEN_WIDTH/320+4*ViewDraw.SCREEN_WIDTH/320, infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
			layout[selePanelIndex].addView(identifyText,params);
		}
		if (selectItem.isAttachable()) {
			Button inlayBtn=new Button(context);
		    StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_mosaic2));
			buttonbg .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_mosaic));
			inlayBtn.setBackgroundDrawable(buttonbg);
			inlayBtn.setId(20005);
			inlayBtn.setOnClickListener(equipViewOnClickListener);
			params= new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320));
			layout[selePanelIndex].addView(inlayBtn, params);
			BorderTextView inlayText=new BorderTextView(context,3,0x000000,0xffffff);
			inlayText.setText(Common.getText(R.string.ATTACH)+"");
			inlayText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			inlayText.setOnClickListener(equipViewOnClickListener);
			params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*9/320+btnX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
			layout[selePanelIndex].addView(inlayText,params);
			
		}
		if (selectItem.isBindable() && !selectItem.isBinded()) {
			Button bindBtn=new Button(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_binding2));
			buttonbg .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_binding));
			bindBtn.setBackgroundDrawable(buttonbg);
			// Bind uses its own listener instead of an id, so it does not pass through the
			// tutorial-guide check in EquipViewOnClickListener.
			bindBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onClick4BindBtn(view);
				}
			});
			params= new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnSecX,
					infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320));
			layout[selePanelIndex].addView(bindBtn, params);
			BorderTextView bindText=new BorderTextView(context,3,0x000000,0xffffff);
			bindText.setText(Common.getText(R.string.BIND)+"");
			bindText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*9/320+btnSecX, infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
			layout[selePanelIndex].addView(bindText,params);
		}
		Button unButton=new Button(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_remove2));
		buttonbg .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_remove));
		unButton.setBackgroundDrawable(buttonbg);
		unButton.setId(20014);
		unButton.setOnClickListener(equipViewOnClickListener);
		params= new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320, btnX,
				infoHeight - (ViewDraw.SCREEN_WIDTH * 35 / 320));
		layout[selePanelIndex].addView(unButton, params);
		BorderTextView unText=new BorderTextView(context,3,0x000000,0xffffff);
		unText.setText(Common.getText(R.string.UNEQUIP)+"");
		unText.setTextSize(Common.PAINT_TEXT_SIZE_10);
		params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*10/320+btnX, infoHeight+btnGap - (ViewDraw.SCREEN_WIDTH * 45 / 320));
		layout[selePanelIndex].addView(unText,params);
		// The pylon shortcut needs equipment that is not timed and accepts injection.
		if (selectItem.isEquipItem()&&!selectItem.isTimeItem()
				&& selectItem.isCanInjectItem()) {
			{
				Button gopylonBtn=new Button(context);
				StateListDrawable buttonbg1 = new StateListDrawable();
				buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_younengchongneng2));
				buttonbg1 .addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.icon_younengchongneng));
				gopylonBtn.setBackgroundDrawable(buttonbg1);
				gopylonBtn.setId(20016);
				gopylonBtn.setOnClickListener(equipViewOnClickListener);
				gopylonBtn.setPadding(0, 0, 0, 0);
				params= new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 41 / 320,
						btnSecX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320));
				layout[selePanelIndex].addView(gopylonBtn, params);
				BorderTextView gopylonText=new BorderTextView(context,3,0x000000,0xffffff);
				gopylonText.setText(Common.getText(R.string.GO_PSI)+"");
				gopylonText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params= new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,2*ViewDraw.SCREEN_WIDTH/320+btnSecX, infoHeight - (ViewDraw.SCREEN_WIDTH * 70 / 320)+btnGap-(10*ViewDraw.SCREEN_WIDTH/320));
				layout[selePanelIndex].addView(gopylonText,params);
			}	
		}
		// The description is added after the buttons and fills the left side of the panel down to
		// infoHeight.
		initItemInfoView(msg, ViewDraw.SCREEN_WIDTH, infoHeight);
		
		//下面一块是教程会显示的东西
		if(World.isTutorialDoing())
		{
			ImageView guildview=new ImageView(context);
			guildview.setId(22222);
			guildview.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					if(World.isTutorialDoing())
					{
						World.closeGuildDialogLayer();
					}
				}
			});
			params=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 200 / 320,ViewDraw.SCREEN_WIDTH * 20 / 320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*85/320);
			layout[selePanelIndex].addView(guildview,params);
		}
	}

	/*
	 * Builds the action buttons and their captions for the selected item,
	 * then shows the item's description.
	 */
	public void initMenu2(String content){
		
		// Lays out actions for a bag item. Identify sits at the top left; the storage buttons form
		// a row at 190 units, with a fourth farm-store button and a shifted row for farm items.
		// Discard goes in the right column at the height reached after the storage buttons, only
		// for non-equipment or timed items. The right column then stacks inlay, bind, equip and
		// use, and equipment with pylon points gets the extract and charge buttons on the row at
		// 190 units.
		int _itemMenuX;
		int _itemMenuY;
		int _itemMenuEquipX;
		int _epuipMenuY = ViewDraw.SCREEN_WIDTH * 38 / 320;
		int _gap = (ViewDraw.SCREEN_WIDTH * 38 / 320);
		{
			_itemMenuX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 90 / 320;
			_itemMenuY = ViewDraw.SCREEN_WIDTH * 38 / 320;
			_itemMenuEquipX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45 / 320;
			//	STORE
			if(selectItem.isFarmItem())	{
				_itemMenuX = (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 175 / 320) / 2;
			}
			
			int Gap = 3;

			int buttonx=_itemMenuX;
			int buttony=_itemMenuY;
			int textx=_itemMenuX;

			// advances once per storage button; the discard button goes below the last one
			int _buttony1 = _itemMenuY;
			
			if(!selectItem.isStackable()&&!selectItem.isIdentified()&&!selectItem.isEquip()){
				//IDENTIFY
				textx=buttonx+ ViewDraw.SCREEN_WIDTH * 5 / 320;
	        	Button identifyBtn = new Button(this.context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_show2));// pressed
				buttonbg
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_show));
				identifyBtn.setBackgroundDrawable(buttonbg);
				identifyBtn.setId(20012);
				identifyBtn.setOnClickListener(equipViewOnClickListener);
				identifyBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(identifyBtn, params);
				
				BorderTextView identifyText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				identifyText.setText(""+ Common.getText(R.string.IDENTIFY)+ "");// 識別
				identifyText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx+ ViewDraw.SCREEN_WIDTH * 2 / 320,
						buttony+_gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(identifyText, params);
				Gap=4;
				
			}
			
			//STORE_1
			buttonx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 135 / 320;;
			buttony=_itemMenuY + _gap*3;
			textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 135 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320;
			// Farm items move the whole row right, starting at (width minus 175 units)/2, to make
			// room for the farm-store button at the end.
			if(selectItem.isFarmItem())	{
				buttonx = _itemMenuX ;
				textx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 2 / 320 ;
			}							
        	Button store1Btn = new Button(this.context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_storehouse2));// pressed
			buttonbg
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
			store1Btn.setBackgroundDrawable(buttonbg);
			store1Btn.setId(20001);
			store1Btn.setOnClickListener(equipViewOnClickListener);
			buttony+=_gap;
			_buttony1+=_gap;
			store1Btn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			layout[selePanelIndex].addView(store1Btn, params);
			
			BorderTextView store1Text = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			store1Text.setText(""+ Common.getText(R.string.STORE_1)+ "");// Storage 1
			store1Text.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			layout[selePanelIndex].addView(store1Text, params);
			
			//			STORE_2
			buttonx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 90 / 320;
			buttony=_itemMenuY + _gap*3;
			textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 90 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320;
			if(selectItem.isFarmItem())	{
				buttonx = _itemMenuX + ViewDraw.SCREEN_WIDTH * 45 / 320 ;
				textx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 45 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320 ;
				
			}
        	Button store2Btn = new Button(this.context);
			StateListDrawable buttonbg1 = new StateListDrawable();
			buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_storehouse2));// pressed
			buttonbg1
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
			store2Btn.setBackgroundDrawable(buttonbg1);
			store2Btn.setId(20002);
			store2Btn.setOnClickListener(equipViewOnClickListener);
			buttony+=_gap;
			_buttony1+=_gap;
			store2Btn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			layout[selePanelIndex].addView(store2Btn, params);
			
			BorderTextView store2Text = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			store2Text.setText(""+ Common.getText(R.string.STORE_2)+ "");// Storage 2
			store2Text.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			layout[selePanelIndex].addView(store2Text, params);
			
//			STORE_3
			buttonx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 45 / 320;;
			buttony=_itemMenuY + _gap *3;
			textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 45 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320;
			if(selectItem.isFarmItem())	{
				buttonx = _itemMenuX + ViewDraw.SCREEN_WIDTH * 90 / 320 ;
				textx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 90 / 320 + ViewDraw.SCREEN_WIDTH * 2 / 320 ;
				
			}
        	Button store3Btn = new Button(this.context);
			StateListDrawable buttonbg2 = new StateListDrawable();
			buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_storehouse2));// pressed
			buttonbg2
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
			store3Btn.setBackgroundDrawable(buttonbg2);
			store3Btn.setId(20003);
			store3Btn.setOnClickListener(equipViewOnClickListener);
			buttony+=_gap;
			_buttony1+=_gap;
			store3Btn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			layout[selePanelIndex].addView(store3Btn, params);
			
			BorderTextView store3Text = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			store3Text.setText(""+ Common.getText(R.string.STORE_3)+ "");// Storage 3
			store3Text.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			layout[selePanelIndex].addView(store3Text, params);
			
			if(selectItem.isFarmItem())	{
				//FARM_STORE
				buttonx=_itemMenuX + ViewDraw.SCREEN_WIDTH * 135 / 320;
				buttony=_itemMenuY + _gap * 3;
	        	Button farmStoreBtn = new Button(this.context);
				StateListDrawable buttonbg3 = new StateListDrawable();
				buttonbg3.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.item_op_storehouse2));// pressed
				buttonbg3
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_storehouse));
				farmStoreBtn.setBackgroundDrawable(buttonbg3);
				farmStoreBtn.setId(22223);
				farmStoreBtn.setOnClickListener(equipViewOnClickListener);
				buttony+=_gap;
				_buttony1+=_gap;
				farmStoreBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(farmStoreBtn, params);
				
				BorderTextView farmStoreText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				farmStoreText.setText(""+ Common.getText(R.string.FARM_STORE)+ "");
				farmStoreText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonx+ ViewDraw.SCREEN_WIDTH * 2 / 320, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(farmStoreText, params);
			}
        	//DISCARD
			buttonx=_itemMenuEquipX;
			// _buttony1 grew by 38 units per storage button, e.g. 38+3*38 = 152 units, or 190 with
			// the farm button.
			buttony=_buttony1;
			textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 8 / 320;
        	Button discardBtn = new Button(this.context);
			StateListDrawable buttonbg3 = new StateListDrawable();
			buttonbg3.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.item_op_trash2));// pressed
			buttonbg3
					.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_trash));
			discardBtn.setBackgroundDrawable(buttonbg3);
			discardBtn.setId(20004);
			discardBtn.setOnClickListener(equipViewOnClickListener);
			discardBtn.setPadding(0, 0, 0, 0);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
			if(!selectItem.isEquipItem() || selectItem.isTimeItem())	{
				layout[selePanelIndex].addView(discardBtn, params);
			}
			
			BorderTextView discardText = new BorderTextView(this.context,
					3, 0x00, 0xffffff);
			discardText.setText(""+ Common.getText(R.string.DROP)+ "");
			discardText.setTextSize(Common.PAINT_TEXT_SIZE_10);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
							+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
			if(!selectItem.isEquipItem() || selectItem.isTimeItem())	{
				layout[selePanelIndex].addView(discardText, params);
			}
			
			//INLAY
			buttonx=_itemMenuEquipX;
			// The right column restarts at 38 units. Inlay takes that row without advancing, while
			// bind, equip and use each advance one row before placing, so bind is at 76 even when
			// inlay is absent.
			buttony=_epuipMenuY;
			textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 9 / 320;
			if(selectItem.isAttachable())	{
	        	Button inlayBtn = new Button(this.context);
				StateListDrawable buttonbg4 = new StateListDrawable();
				buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.item_op_mosaic2));// pressed
				buttonbg4
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_mosaic));
				
				inlayBtn.setBackgroundDrawable(buttonbg4);
				inlayBtn.setId(20005);
				inlayBtn.setOnClickListener(equipViewOnClickListener);
				inlayBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(inlayBtn, params);
				
				BorderTextView inlayText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				inlayText.setText(""+ Common.getText(R.string.ATTACH)+ "");
				inlayText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(inlayText, params);
				if(Gap<4)	{
					Gap++;
				}
			}
			
			//BIND
			if(selectItem.isBindable())	{
				if(!selectItem.isBinded())	{

					buttonx=_itemMenuEquipX;
					textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 9 / 320;
		        	Button bindBtn = new Button(this.context);
					StateListDrawable buttonbg4 = new StateListDrawable();
					buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.item_op_binding2));// pressed
					buttonbg4
							.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.item_op_binding));
					bindBtn.setBackgroundDrawable(buttonbg4);
					bindBtn.setId(20006);
					bindBtn.setOnClickListener(equipViewOnClickListener);
					buttony+=_gap;
					bindBtn.setPadding(0, 0, 0, 0);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
							ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
					layout[selePanelIndex].addView(bindBtn, params);
					
					BorderTextView bindText = new BorderTextView(this.context,
							3, 0x00, 0xffffff);
					bindText.setText(""+ Common.getText(R.string.BIND)+ "");
					bindText.setTextSize(Common.PAINT_TEXT_SIZE_10);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
									+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
					layout[selePanelIndex].addView(bindText, params);
				}
			}
			
			//EQUIP
			if(selectItem.isEquipItem() || selectItem.isPetItem())	{
				buttonx=_itemMenuEquipX;
				textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 9 / 320;	
	        	Button equipBtn = new Button(this.context);
				StateListDrawable buttonbg4 = new StateListDrawable();
				buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_equipment2));// pressed
				buttonbg4
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_equipment));
				equipBtn.setBackgroundDrawable(buttonbg4);
				equipBtn.setId(20007);
				equipBtn.setOnClickListener(equipViewOnClickListener);
				buttony+=_gap;
				equipBtn.setPadding(0, 0, 0, 0);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(equipBtn, params);
				
				BorderTextView equipText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				equipText.setText(""+ Common.getText(R.string.EQUIP_ITEM)+ "");
				equipText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(equipText, params);
			}
			
			//USE
			if(selectItem.isWorldUsable())	{
				buttonx=_itemMenuEquipX;
				textx=_itemMenuEquipX + ViewDraw.SCREEN_WIDTH * 10 / 320;	
	        	Button useBtn = new Button(this.context);
				StateListDrawable buttonbg4 = new StateListDrawable();
				buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.icon_use2));// pressed
				buttonbg4
						.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_use));
				useBtn.setBackgroundDrawable(buttonbg4);
				useBtn.setId(20008);
				useBtn.setOnClickListener(equipViewOnClickListener);
				buttony+=_gap;
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 38 / 320, buttonx, buttony);
				layout[selePanelIndex].addView(useBtn, params);
				
				BorderTextView useText = new BorderTextView(this.context,
						3, 0x00, 0xffffff);
				useText.setText(""+ Common.getText(R.string.USE)+ "");
				useText.setTextSize(Common.PAINT_TEXT_SIZE_10);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
								+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout[selePanelIndex].addView(useText, params);
			}
			
			if(selectItem.isEquipItem())	{
				if(!selectItem.isTimeItem() )	{
					// Equipment that is not timed and holds pylon points gets extract (20015) at
					// the left of the row 190 units down, and charge (20016) at the right of that
					// row when it accepts injection.
					if(selectItem.pylonValue > 0)	{
						Gap=4;
			    		buttonx=_itemMenuX;
						_epuipMenuY = ViewDraw.SCREEN_WIDTH * 38 / 320;
			    		buttony=_epuipMenuY+_gap*Gap;
			        	Button getpylonBtn = new Button(this.context);
						StateListDrawable buttonbg4 = new StateListDrawable();
						buttonbg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
								.getDrawable(R.drawable.icon_zhuanhuayouneng2));// pressed
						buttonbg4
								.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_zhuanhuayouneng));
						
						getpylonBtn.setBackgroundDrawable(buttonbg4);
						getpylonBtn.setId(20015);
						getpylonBtn.setOnClickListener(equipViewOnClickListener);
						getpylonBtn.setPadding(0, 0, 0, 0);
						params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320, buttonx, buttony);
						layout[selePanelIndex].addView(getpylonBtn, params);
						
						BorderTextView getpylonText = new BorderTextView(this.context,
								3, 0x00, 0xffffff);
						getpylonText.setText(""+ Common.getText(R.string.GET_PSI)+ "");
						getpylonText.setTextSize(Common.PAINT_TEXT_SIZE_10);
						textx=_itemMenuX - ViewDraw.SCREEN_WIDTH * 2 / 320;
						params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
										+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
						layout[selePanelIndex].addView(getpylonText, params);
						
						if(selectItem.isCanInjectItem())	{
				    		buttonx=_itemMenuEquipX;
				    		textx=_itemMenuEquipX+ ViewDraw.SCREEN_WIDTH * 2 / 320;
				        	Button gopylonBtn = new Button(this.context);
							StateListDrawable buttonbg5 = new StateListDrawable();
							buttonbg5.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
									.getDrawable(R.drawable.icon_younengchongneng2));// pressed
							buttonbg5
									.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_younengchongneng));
							
							gopylonBtn.setBackgroundDrawable(buttonbg5);
							gopylonBtn.setId(20016);
							gopylonBtn.setOnClickListener(equipViewOnClickListener);
							gopylonBtn.setPadding(0, 0, 0, 0);
							params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 31 / 320,
							ViewDraw.SCREEN_WIDTH * 41 / 320, buttonx, buttony);
							layout[selePanelIndex].addView(gopylonBtn, params);
							
							BorderTextView gopylonText = new BorderTextView(this.context,
									3, 0x00, 0xffffff);
							gopylonText.setText(""+ Common.getText(R.string.GO_PSI)+ "");
							gopylonText.setTextSize(Common.PAINT_TEXT_SIZE_10);
							params = new AbsoluteLayout.LayoutParams(
									AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									AbsoluteLayout.LayoutParams.WRAP_CONTENT, textx, buttony
											+ _gap - ViewDraw.SCREEN_WIDTH * 10 / 320);
							layout[selePanelIndex].addView(gopylonText, params);
						}
					}
				}
			}
			
		}

		// Only grid items reach initMenu2, so the equipped item in the target slot is used
		// whenever one exists; a null comparison result falls back to the plain description.
		short equipPosition = PlayerBag.getTargetEquipSlot(selectItem.type);
		// negative slot codes map onto their storage slots
		if(equipPosition==-3)
		    equipPosition=3;
		else if(equipPosition==-11)
		    equipPosition=11;
		Item equipedItem = null;
		if (equipPosition > -1
				&& equipPosition < World.getMyplayerBag().storage.length
				&& World.getMyplayerBag().storage[equipPosition] != null
				&& selectPosition >= 19) {
			equipedItem = World.getBagItem(equipPosition);
		}
		String comdesc[][] = Item.getDescCompareNew(selectItem, equipedItem);
		if (comdesc != null) {
			
			initCompareItemInfoView(comdesc, ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex]-ViewDraw.SCREEN_WIDTH * 60 / 320);
		} else {
			initItemInfoView(content, ViewDraw.SCREEN_WIDTH, layoutHeight[selePanelIndex]-ViewDraw.SCREEN_WIDTH * 60 / 320);
		}	
		
	}

	// This part builds the pylon (energy) panel of the equipment view: the item icons,
	// the charge and add buttons, the energy bars and the bag button.
	// Members used here but declared elsewhere in the class:
	//   public void initItemInfofromPylon(Item item, int row)
	//   public void initItemInfoView(String content, int width, int height)
	//   public void initPylonIteminfoBg(int row)
	//   public void initPylonBg(int row)
	//   public void dropSelectItemUI()
	//   public void initBuyRemoteStoreLayer()
	//   public void initpylonbar(int height)
	//   class EquipViewOnClickListener implements View.OnClickListener
	public void initMenu3(String msg) {
		// For an item on a store tab, a single take-out button moves the whole stack back to the
		// bag. Outside a city without the remote-store flag it offers to buy remote access; with
		// no free bag slot it alerts; otherwise it queues a type-2 store Control, removes the icon
		// and clears the panel.
		int imgWidth = (38*ViewDraw.SCREEN_WIDTH)/320;
		Button BagBtn = new Button(context);
		StateListDrawable newbg = new StateListDrawable();
		newbg.addState(View.PRESSED_ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.icon_take2));
		newbg.addState(View.ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.icon_take));
		BagBtn.setBackgroundDrawable(newbg);
	
		BagBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean remoteStore = model.getVASFlag(2);//ability to use remote store
				if(!World.isInCity && !remoteStore){
					initBuyRemoteStoreLayer();
				}else{
					if(World.myPlayer.bag.countFreePos()<1){
						MainView.alertLayer(
								Common.getText(R.string.TIPS),
								Common.getText(R.string.FULL_BAG),false);		
					}else{
						// The store slot sent is item.slotPos and the amount is the whole stack.
						short count = selectItem.quantity;
						c = Control.create_STORE((byte)2, 
								PlayerBag.currentStoreID, selectItem.slotPos, count, ((Player)World.myPlayer).id);		
						Control.eventResult.addElement(c);
						World.controlUpdate(false,(byte)5);
						MainView.setLoadingConnState(15);
						dropSelectItemUI();
						layout[selePanelIndex].removeAllViews();
					}
				}
			}	
		});
		int infoheigth = layoutHeight[selePanelIndex]-(60*ViewDraw.SCREEN_WIDTH)/320;
		params = new AbsoluteLayout.LayoutParams((40*ViewDraw.SCREEN_WIDTH)/320,imgWidth, ViewDraw.SCREEN_WIDTH-(85*ViewDraw.SCREEN_WIDTH)/320, infoheigth);
		layout[selePanelIndex].addView(BagBtn,params);
		
		//bag_string
		BorderTextView bag_string = new BorderTextView(context,3,0,0xffffff);
		bag_string.setText(""+Common.getText(R.string.BAG));
		bag_string.setTextSize(Common.PAINT_TEXT_SIZE_10);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH-
				(85*ViewDraw.SCREEN_WIDTH)/320+(10*ViewDraw.SCREEN_WIDTH)/320, 
				infoheigth+imgWidth-(10*ViewDraw.SCREEN_WIDTH)/320);
		layout[selePanelIndex].addView(bag_string, params);

		
		initItemInfoView(msg,ViewDraw.SCREEN_WIDTH,infoheigth);
	}	

	/**
	 * Places one icon per eligible item in pylonlayout[0]; the view id is the list index the tap
	 * handler uses. The item whose bag slot equals selectPosition+1, the slot of the touched cell
	 * on the bag tab, starts selected with its details shown. Each tap toggles an icon, shows that
	 * item and redraws the bar with the sum of pylonValue over all selected icons.
	 */
	public void initEquipItem(final int row,final int height)
	{		
		int select = selectPosition + 1;
		for(int i=0;i<pylon_itemlist.size();i++)
		{
			Item item = pylon_itemlist.get(i);
			pylon_iconView[i] = new IconImageView_MMO2(
					context,item.quantity,false,true);

			int viewid = Common.returnItemIamgeID(item.bagIcon,item.grade);
			pylon_iconView[i].setImageResource(viewid);
			pylon_iconView[i].setId(i);
			if(pylon_item4bag[i]==select)
			{
				pylon_iconView[i].setSelect(true);
				Item setitem = pylon_itemlist.get(i);
				initPylonIteminfoBg(row);
				initItemInfofromPylon(item,row);
			}
			pylon_iconView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {								
					initPylonIteminfoBg(row);
					int id = v.getId();
					Item selectitem = pylon_itemlist.get(id);	
					boolean isselected = pylon_iconView[id].isSelect();
					pylon_iconView[id].setSelect(!isselected);
					pylon_iconView[id].invalidate();
					initItemInfofromPylon(selectitem,row);		
					int getpylon = 0;
					for(int j=0;j<pylon_itemlist.size();j++)
					{
						if(pylon_iconView[j].isSelect())
						{
							Item cache_item = pylon_itemlist.get(j);							
							getpylon+=cache_item.pylonValue;
						}
					}		
					initpylonexpbar(context,height,getpylon);
				}				
			});
			
			params = new AbsoluteLayout.LayoutParams(
					(32*ViewDraw.SCREEN_WIDTH)/320,(32*ViewDraw.SCREEN_WIDTH)/320,
					pylonviewPosition[i][0],pylonviewPosition[i][1]);
					
			AbsoluteLayout.LayoutParams ivimgp = 
					new AbsoluteLayout.LayoutParams(
							(32*ViewDraw.SCREEN_WIDTH)/320,(32*ViewDraw.SCREEN_WIDTH)/320,
							pylonviewPosition[i][0],pylonviewPosition[i][1]);
			pylon_iconView[i].setLayoutParams(ivimgp);
			pylonlayout[0].addView(pylon_iconView[i],params);
		}	
		initpylonbar(height);
	}

	/**
	 * Draws the current bar and the preview bar. Widths are value*195/Pylonmax with integer
	 * division and at least 1; the total is capped at Pylonmax and the gain cut to fit. Example:
	 * pylon 300, max 1000, selected 900 give a current width of 58, a total capped at 1000 with
	 * width 195, and the text '+700'. With nothing selected the preview equals the current bar and
	 * the text is empty. Pylonmax must be non-zero.
	 */
	public void initpylonexpbar(Context context,int height,int getpylon)
	{
		int nowexp = World.myPlayer.pylon;
		float now_width = (nowexp*195/World.Pylonmax);
		if(now_width < 1)
		   now_width= 1;					
		Bitmap temp = ViewDraw.readBitMap(context,R.drawable.younengtiao_2);
		nowpylonexp = Bitmap.createBitmap(	temp, 
				0, 0, (int)(now_width), 34);
		int value = nowexp+getpylon;
		String stringStr = "";
		if(value > World.Pylonmax)
		{
			value = World.Pylonmax;
			getpylon = World.Pylonmax-nowexp;
		}
		float get_width = (value*195/World.Pylonmax);
		if(get_width < 1)
		   get_width = 1;
		Bitmap temp2 = 	ViewDraw.readBitMap(context,R.drawable.younengtiao_4);
		if(value == nowexp)
		{
			params = new AbsoluteLayout.LayoutParams(
					((int)now_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, height);
			getpylonexp = Bitmap.createBitmap(	temp2, 
					0, 0, (int)(now_width), 34);	
		}
		else
		{
			params = new AbsoluteLayout.LayoutParams(
					((int)get_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, height);
			getpylonexp = Bitmap.createBitmap(	temp2, 
					0, 0, (int)(get_width), 34);
			stringStr="+"+getpylon;
		}
		getexpImg.setLayoutParams(params);
		getexpImg.setImageBitmap(getpylonexp);
		getexpImg.invalidate();	
		getpylonText.setText(stringStr);
		getpylonText.invalidate();	
		nowexpImg.setImageBitmap(nowpylonexp);
		nowexpImg.invalidate();		
		
	}

	/**
	 * Builds the charge screen for row rows of item icons, where row is 2, 3 or 4 from
	 * onClick4Getpylon. The bar sits at (61+38*row) units, just under the icon grid that starts at
	 * 50, e.g. row 2 puts it at 137. selectpylontype is set to row. The preview bar is added
	 * before the current bar so the current one draws on top.
	 */
	public void initpylonmenu(int row)
	{		
		PylonhelpBtn.setEnabled(true);
		PylonhelpBtn.setVisibility(View.VISIBLE);	
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(View.INVISIBLE);			
		selectpylontype = row;
		isReShowpylonize = false;
		int nowexp = World.myPlayer.pylon;
		float now_width = (nowexp*195/World.Pylonmax);
		if(now_width < 1)
		   now_width= 1;					
		Bitmap temp = ViewDraw.readBitMap(context,R.drawable.younengtiao_2);
		Bitmap temp2 = 	ViewDraw.readBitMap(context,R.drawable.younengtiao_4);
		nowpylonexp = Bitmap.createBitmap(	temp, 
				0, 0, (int)(now_width), 34);
		getpylonexp = Bitmap.createBitmap(	temp2, 
				0, 0, (int)(now_width), 34);
		initPylonBg(row);
		int textwidth;
		
		int X = ViewDraw.SCREEN_WIDTH - (100*ViewDraw.SCREEN_WIDTH)/320;
		int Y = (((57+4+row*38))*ViewDraw.SCREEN_WIDTH)/320;
		
		Button PylonBtn = new Button(context);
		StateListDrawable newbg = new StateListDrawable();
		newbg.addState(View.PRESSED_ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.but_chongzhi2));
		newbg.addState(View.ENABLED_STATE_SET,
			getResources().getDrawable(R.drawable.but_chongzhi));
		PylonBtn.setBackgroundDrawable(newbg);
		PylonBtn.setId(20017);
		PylonBtn.setOnClickListener(equipViewOnClickListener);
		PylonBtn.setPadding(0, 0, 0, 0);

		params = new AbsoluteLayout.LayoutParams(
				(87*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320,X, Y);
		pylonlayout[0].addView(PylonBtn,params);
		
		BorderTextView shoppingStr = new BorderTextView(context,3,0,0xffff00);
		shoppingStr.setText(Common.getText(R.string.PYLON_CHARGE));
		shoppingStr.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, X+(20*ViewDraw.SCREEN_WIDTH)/320, Y+(7*ViewDraw.SCREEN_WIDTH)/320);
		pylonlayout[0].addView(shoppingStr, params);
		
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.younengtiao_1);
		params = new AbsoluteLayout.LayoutParams(
				(195*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, Y);
		pylonlayout[0].addView(img,params);

		getexpImg = new ImageView(context);
		getexpImg.setImageBitmap(getpylonexp);
		params = new AbsoluteLayout.LayoutParams(
				((int)now_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, Y);
		pylonlayout[0].addView(getexpImg,params);
		
		nowexpImg = new ImageView(context);
		nowexpImg.setImageBitmap(nowpylonexp);
		params = new AbsoluteLayout.LayoutParams(
				((int)now_width*ViewDraw.SCREEN_WIDTH)/320,(34*ViewDraw.SCREEN_WIDTH)/320, 5, Y);
		pylonlayout[0].addView(nowexpImg,params);	
		getpylonText = new BorderTextView(context,3,0,0xffffff);
		getpylonText.setTextSize(Common.PAINT_TEXT_SIZE_11);
		getpylonText.setText("");
		params = new AbsoluteLayout.LayoutParams
		(50*ViewDraw.SCREEN_WIDTH/320,34*ViewDraw.SCREEN_WIDTH/320, 145*ViewDraw.SCREEN_WIDTH/320, Y+12*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(getpylonText, params);
		
		Paint mPaint = new Paint();
		String PylonTextStr1 = Common.getText(R.string.PYLON_POINT)+":"+World.myPlayer.pylon+"/"+World.Pylonmax;
		BorderTextView PylonTextStr = new BorderTextView(context,2,0,0xda70d6);
		PylonTextStr.setText(PylonTextStr1);
		PylonTextStr.setTextSize(Common.PAINT_TEXT_SIZE_13);
		// The text is centered in a 200-unit span using a width measured with a default Paint,
		// then shifted left 20 units.
		textwidth = ViewDraw.getTextWidth(PylonTextStr1,mPaint);
		X = (200 - textwidth)/2;
		params = new AbsoluteLayout.LayoutParams
		(195*ViewDraw.SCREEN_WIDTH/320,34*ViewDraw.SCREEN_WIDTH/320, (X - 20)*ViewDraw.SCREEN_WIDTH/320, Y+40*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(PylonTextStr, params);
		
		Button addPylonBtn = new Button(context);
		StateListDrawable newbg_add = new StateListDrawable();
		newbg_add.addState(View.PRESSED_ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.add_1_2));
		newbg_add.addState(View.ENABLED_STATE_SET, 
			getResources().getDrawable(R.drawable.add_1_1));
		addPylonBtn.setBackgroundDrawable(newbg_add);
		params = new AbsoluteLayout.LayoutParams
		(18*ViewDraw.SCREEN_WIDTH/320,18*ViewDraw.SCREEN_WIDTH/320, 165*ViewDraw.SCREEN_WIDTH/320, Y+37*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(addPylonBtn, params);
		
		img = new ImageView(context);
		img.setId(20019);
		img.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams
			(30*ViewDraw.SCREEN_WIDTH/320,30*ViewDraw.SCREEN_WIDTH/320, 159*ViewDraw.SCREEN_WIDTH/320, Y+31*ViewDraw.SCREEN_WIDTH/320);
		pylonlayout[0].addView(img, params);
		// The bar's y is passed on so redraws triggered by icon taps use the same position.
		initEquipItem(row,Y);
	}

    // 图腾注入界面：当前能量、预览能量、银币类型选择和锁定
    public void initInjectmenu() {
        // Builds the inject screen for the selected item: current stats with lock toggles, the
        // preview list, the tier choice with its cost, and the pylon bar at 368 units. selectItem
        // is re-read from the bag at getSelectPos. The shared pylonDetails and comingPylonDetails
        // are filled from the item only while empty, so a rebuild keeps the lists from the last
        // reply until clean() or the close button empties them.
        PylonhelpBtn.setEnabled(false);
        PylonhelpBtn.setVisibility(View.INVISIBLE);
        PyloninjecthelpBtn.setEnabled(true);
        PyloninjecthelpBtn.setVisibility(View.VISIBLE);
        isReShowInject = false;
        short pos = (short) getSelectPos();
        selectItem = model.bag.getItem(pos);
        int btnY = ViewDraw.SCREEN_WIDTH * 368 / 320;
        int btnX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 100 / 320;
        new Paint();
        float now_width = World.myPlayer.pylon * 195 / World.Pylonmax;
        if (now_width < 1.0F) {
            now_width = 1.0F;
        }
        Bitmap temp = ViewDraw.readBitMap(context, R.drawable.younengtiao_2);
        nowpylonexp = Bitmap.createBitmap(temp, 0, 0, (int) now_width, 34);
        // Passing 8 gives the tallest frame, 71+304 units, and adds no background to
        // pylonlayout[1].
        initPylonBg(8);
        ImageView beforebg = new ImageView(context);
        beforebg.setBackgroundResource(R.drawable.bg_shorcut);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320,
                ViewDraw.SCREEN_WIDTH * 170 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320);
        pylonlayout[0].addView(beforebg, params);
        ImageView afterbg = new ImageView(context);
        afterbg.setBackgroundResource(R.drawable.bg_shorcut);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 150 / 320,
                ViewDraw.SCREEN_WIDTH * 130 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
        pylonlayout[0].addView(afterbg, params);
        int resId = Common.returnItemIamgeID(selectItem.bagIcon, selectItem.grade);
        ImageView itemIcon = new ImageView(context);
        itemIcon.setBackgroundResource(resId);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
                ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
        pylonlayout[0].addView(itemIcon, params);
        MarqueeTextView attaTextView = new MarqueeTextView(context);
        attaTextView.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
        attaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        attaTextView.setTextColor(Color.rgb(45, 28, 29));
        TextPaint tp = attaTextView.getPaint();
        tp.setFakeBoldText(true);
        attaTextView.setSingleLine();
        attaTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        attaTextView.setMarqueeRepeatLimit(-1);
        attaTextView.setFocusable(true);
        attaTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320, -2,
                ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320);
        pylonlayout[0].addView(attaTextView, params);
        // 能量条
        ImageView expImg = new ImageView(context);
        expImg.setBackgroundResource(R.drawable.younengtiao_1);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320,
                ViewDraw.SCREEN_WIDTH * 5 / 320, btnY);
        pylonlayout[0].addView(expImg, params);
        nowexpImg = new ImageView(context);
        nowexpImg.setImageBitmap(nowpylonexp);
        params = new AbsoluteLayout.LayoutParams((int) now_width * ViewDraw.SCREEN_WIDTH / 320,
                ViewDraw.SCREEN_WIDTH * 34 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, btnY);
        pylonlayout[0].addView(nowexpImg, params);
        Paint mPaint = new Paint();
        String text = Common.getText(R.string.PYLON_VALUE, Integer.valueOf(World.myPlayer.pylon),
                Integer.valueOf(World.Pylonmax));
        BorderTextView pylonexpText = new BorderTextView(context, 2, 0, 0xDA70D6);
        pylonexpText.setText(text);
        pylonexpText.setTextSize(Common.PAINT_TEXT_SIZE_13);
        int textwidth = ViewDraw.getTextWidth(text, mPaint);
        int X = (200 - textwidth) / 2;
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320,
                (X - 20) * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 40 / 320 + btnY);
        pylonlayout[0].addView(pylonexpText, params);
        Button addPylonBtn = new Button(context);
        StateListDrawable buttonbg = new StateListDrawable();
        buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_2));
        buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_1));
        addPylonBtn.setBackgroundDrawable(buttonbg);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                ViewDraw.SCREEN_WIDTH * 165 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320 + btnY);
        pylonlayout[0].addView(addPylonBtn, params);
        // 加号按钮的点击区域
        ImageView addtap = new ImageView(context);
        addtap.setId(20020);
        addtap.setOnClickListener(equipViewOnClickListener);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320,
                ViewDraw.SCREEN_WIDTH * 159 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320 + btnY);
        pylonlayout[0].addView(addtap, params);
        Button chargeBtn = new Button(context);
        StateListDrawable buttonbg1 = new StateListDrawable();
        buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_chongzhi2));
        buttonbg1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_chongzhi));
        chargeBtn.setBackgroundDrawable(buttonbg1);
        chargeBtn.setId(20021);
        chargeBtn.setOnClickListener(equipViewOnClickListener);
        chargeBtn.setPadding(0, 0, 0, 0);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 87 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320,
                btnX, btnY);
        pylonlayout[0].addView(chargeBtn, params);
        BorderTextView chargeText = new BorderTextView(context, 3, 0, 0xFFFF00);
        chargeText.setText(Common.getText(R.string.CONFIRM_PYLON));
        chargeText.setTextSize(Common.PAINT_TEXT_SIZE_13);
        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320 + btnX,
                ViewDraw.SCREEN_WIDTH * 7 / 320 + btnY);
        pylonlayout[0].addView(chargeText, params);
        money_t = new BorderTextView(context, 2, 0, 0xFFFFFF);
        String money_text;
        // A tier of -1, nothing chosen yet, is priced as tier 0.
        switch (selectpylontype) {
            case 0:
                money_text = "" + money3;
                break;
            case 1:
                money_text = "" + money2;
                break;
            case 2:
                money_text = "" + money1;
                break;
            default:
                money_text = "" + money3;
                break;
        }
        money_t.setText(money_text);
        money_t.setTextSize(Common.PAINT_TEXT_SIZE_12);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 240 / 320);
        pylonlayout[0].addView(money_t, params);
        ImageView sPylon = new ImageView(context);
        sPylon.setBackgroundResource(R.drawable.icon_zhuanhuayouneng2);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 22 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 65 / 320, ViewDraw.SCREEN_WIDTH * 270 / 320);
        pylonlayout[0].addView(sPylon, params);
        Button_MMO2 high_inject_Btn = new Button_MMO2(context);
        StateListDrawable buttonbg2 = new StateListDrawable();
        buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.icon_younengchongneng2));
        buttonbg2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_younengchongneng));
        high_inject_Btn.setBackgroundDrawable(buttonbg2);
        high_inject_Btn.setGravity(Gravity.CENTER);
        high_inject_Btn.setId(20018);
        high_inject_Btn.setOnClickListener(equipViewOnClickListener);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 46 / 320, ViewDraw.SCREEN_WIDTH * 56 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 65 / 320, ViewDraw.SCREEN_WIDTH * 300 / 320);
        pylonlayout[0].addView(high_inject_Btn, params);
        BorderTextView inject = new BorderTextView(context, 3, 0, 0xDA70D6);
        inject.setText(Common.getText(R.string.PYLON_EVOLVE));
        inject.setTextSize(Common.PAINT_TEXT_SIZE_14);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 66 / 320, ViewDraw.SCREEN_WIDTH * 58 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 73 / 320, ViewDraw.SCREEN_WIDTH * 340 / 320);
        pylonlayout[0].addView(inject, params);
        // 银币类型选择（铜/银/金）
        int imv_Y = ViewDraw.SCREEN_WIDTH * 240 / 320;
        int imv_X = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 140 / 320;
        int imv_gap = ViewDraw.SCREEN_WIDTH * 45 / 320;
        // One row of three tier choices, marked through Common.setOnlySelect; tier 0 is
        // preselected when selectpylontype is negative.
        imvSet = new ImageView[1][3];
        StateListDrawable sldBG = new StateListDrawable();
        sldBG.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
        sldBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
        imvSet[0] = new ImageView[3];
        imvSet[0][0] = new ImageView(context);
        imvSet[0][0].setImageDrawable(sldBG);
        if (selectpylontype < 0 || selectpylontype == 0) {
            Common.setOnlySelect(0, imvSet[0]);
        }
        imvSet[0][0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money_t.setText("" + money3);
                // The pylon cost is the tier price plus lock_cost for every selected lock, e.g.
                // pylon3 100 with two locks at 50 shows 200.
                int sum = totallock(lock_cost) + pylon3;
                pylon_t.setText("" + sum);
                money_t.invalidate();
                pylon_t.invalidate();
                Common.play(1, 0);
                Common.setOnlySelect(0, imvSet[0]);
                silver.setBackgroundResource(R.drawable.icon_money_copper);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320,
                        ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320,
                        ViewDraw.SCREEN_WIDTH * 240 / 320);
                silver.setLayoutParams(params);
                silver.invalidate();
            }
        });
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320,
                imv_X, imv_Y);
        pylonlayout[0].addView(imvSet[0][0], params);
        BorderTextView primary = new BorderTextView(context, 2, 0, 0xFFFFFF);
        primary.setText(Common.getText(R.string.PYLON_JUNIOR));
        primary.setTextSize(Common.PAINT_TEXT_SIZE_12);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
                ViewDraw.SCREEN_WIDTH * 30 / 320 + imv_X, ViewDraw.SCREEN_WIDTH * 5 / 320 + imv_Y);
        pylonlayout[0].addView(primary, params);
        StateListDrawable sldBG1 = new StateListDrawable();
        sldBG1.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
        sldBG1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
        imvSet[0][1] = new ImageView(context);
        imvSet[0][1].setImageDrawable(sldBG1);
        if (selectpylontype == 1) {
            Common.setOnlySelect(1, imvSet[0]);
        }
        imvSet[0][1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money_t.setText("" + money2);
                int sum = totallock(lock_cost) + pylon2;
                pylon_t.setText("" + sum);
                money_t.invalidate();
                pylon_t.invalidate();
                Common.play(1, 0);
                Common.setOnlySelect(1, imvSet[0]);
                silver.setBackgroundResource(R.drawable.icon_money_silver);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320,
                        ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320,
                        ViewDraw.SCREEN_WIDTH * 240 / 320);
                silver.setLayoutParams(params);
                silver.invalidate();
            }
        });
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320,
                imv_X, imv_Y + imv_gap);
        pylonlayout[0].addView(imvSet[0][1], params);
        BorderTextView Senior = new BorderTextView(context, 2, 0, 0xFFFFFF);
        Senior.setText(Common.getText(R.string.PYLON_SENIOR));
        Senior.setTextSize(Common.PAINT_TEXT_SIZE_12);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
                ViewDraw.SCREEN_WIDTH * 30 / 320 + imv_X, imv_Y + imv_gap + ViewDraw.SCREEN_WIDTH * 5 / 320);
        pylonlayout[0].addView(Senior, params);
        StateListDrawable sldBG2 = new StateListDrawable();
        sldBG2.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
        sldBG2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
        imvSet[0][2] = new ImageView(context);
        imvSet[0][2].setImageDrawable(sldBG2);
        if (selectpylontype == 2) {
            Common.setOnlySelect(2, imvSet[0]);
        }
        imvSet[0][2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money_t.setText("" + money1);
                int sum = totallock(lock_cost) + pylon1;
                pylon_t.setText("" + sum);
                money_t.invalidate();
                pylon_t.invalidate();
                Common.play(1, 0);
                Common.setOnlySelect(2, imvSet[0]);
                silver.setBackgroundResource(R.drawable.icon_money_gold);
                // The gold icon for tier 2 uses a slightly smaller size than the copper and silver
                // icons.
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
                        ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320,
                        ViewDraw.SCREEN_WIDTH * 240 / 320);
                silver.setLayoutParams(params);
                silver.invalidate();
            }
        });
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320,
                imv_X, imv_gap * 2 + imv_Y);
        pylonlayout[0].addView(imvSet[0][2], params);
        BorderTextView Perfect = new BorderTextView(context, 2, 0, 0xFFFFFF);
        Perfect.setText(Common.getText(R.string.PYLON_PERFECT));
        Perfect.setTextSize(Common.PAINT_TEXT_SIZE_12);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320,
                ViewDraw.SCREEN_WIDTH * 30 / 320 + imv_X, imv_gap * 2 + imv_Y + ViewDraw.SCREEN_WIDTH * 5 / 320);
        pylonlayout[0].addView(Perfect, params);
        // 当前能量
        BorderTextView text2 = new BorderTextView(context, 2, 0, 0xFFFFFF);
        text2.setTextSize(Common.PAINT_TEXT_SIZE_15);
        text2.setText(Common.getText(R.string.PYLON_CURRENT) + ":");
        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
                ViewDraw.SCREEN_WIDTH * 50 / 320);
        pylonlayout[0].addView(text2, params);
        int i;
        // The item's current stats are copied only into an empty shared list; the bag copy is
        // updated from the list when it has more than one entry.
        if (pylonDetails.size() < 1 && selectItem.pylonDetails.size() > 0) {
            for (i = 0; i < selectItem.pylonDetails.size(); i++) {
                Pylon pylon = selectItem.pylonDetails.get(i);
                pylonDetails.add(pylon);
            }
        }
        if (pylonDetails.size() > 1) {
            World.myPlayer.bag.setItemPylon(pos, pylonDetails, null);
        }
        lock = new ImageView[3];
        lockimage = new ImageView[3];
        // Three locks are always created so totallock can read them, but they are added to the
        // screen only when current stats exist. A lock's id is its index, and selectlock from the
        // last confirm restores earlier choices.
        for (i = 0; i < 3; i++) {
            lock[i] = new ImageView(context);
            StateListDrawable sldBG3 = new StateListDrawable();
            sldBG3.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.item_op_binding2));
            sldBG3.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_kaisuo2));
            lock[i].setBackgroundDrawable(sldBG3);
            lockimage[i] = new ImageView(context);
            StateListDrawable sldBG4 = new StateListDrawable();
            sldBG4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_bg_36));
            lockimage[i].setBackgroundDrawable(sldBG4);
            lockimage[i].setVisibility(View.INVISIBLE);
            if (selectlock != null && selectlock[i]) {
                lock[i].setSelected(true);
                lockimage[i].setVisibility(View.VISIBLE);
            }
            lock[i].setId(i);
            lock[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    boolean isselected = lock[id].isSelected();
                    if (isselected) {
                        MainView.alertLayer(Common.getText(R.string.TIPS),
                                Common.getText(R.string.PYLON_POWER_UNLOCK_REMIND), false);
                    } else {
                        MainView.alertLayer(Common.getText(R.string.TIPS),
                                Common.getText(R.string.PYLON_POWER_LOCK_REMIND,
                                Integer.valueOf(lock_cost)), false);
                    }
                    lock[id].setSelected(!isselected);
                    if (isselected) {
                        lockimage[id].setVisibility(View.INVISIBLE);
                    } else {
                        lockimage[id].setVisibility(View.VISIBLE);
                    }
                    // Recomputes both cost labels for whichever tier image is selected; with none
                    // selected moneytype stays 0.
                    int moneytype = 0;
                    for (int i = 0; i < imvSet[0].length; i++) {
                        if (imvSet[0][i].isSelected()) {
                            moneytype = i;
                        }
                    }
                    int sum;
                    switch (moneytype) {
                        case 0:
                            money_t.setText("" + money3);
                            sum = totallock(lock_cost) + pylon3;
                            pylon_t.setText("" + sum);
                            break;
                        case 1:
                            money_t.setText("" + money2);
                            sum = totallock(lock_cost) + pylon2;
                            pylon_t.setText("" + sum);
                            break;
                        case 2:
                            money_t.setText("" + money1);
                            sum = totallock(lock_cost) + pylon1;
                            pylon_t.setText("" + sum);
                            break;
                        default:
                            break;
                    }
                    money_t.invalidate();
                    pylon_t.invalidate();
                }
            });
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320,
                    ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 60 / 320,
                    (i * 55 + 62) * ViewDraw.SCREEN_WIDTH / 320);
            AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320,
                    ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 120 / 320,
                    (i * 55 + 62) * ViewDraw.SCREEN_WIDTH / 320);
            if (pylonDetails.size() > 0) {
                pylonlayout[0].addView(lock[i], params);
                pylonlayout[0].addView(lockimage[i], params2);
            }
        }
        if (!pylonDetails.isEmpty()) {
            MarqueeTextView[] before_text = new MarqueeTextView[pylonDetails.size()];
            TextPaint[] tp1 = new TextPaint[pylonDetails.size()];
            int color;
            for (i = 0; i < pylonDetails.size(); i++) {
                Pylon pylon = pylonDetails.get(i);
                String Detailstext = Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue());
                before_text[i] = new MarqueeTextView(context);
                before_text[i].setText(Detailstext);
                // A stat above grade 2 that is at its maximum value uses color 4 and the top star
                // string; other stats use the color and stars of their grade.
                if (pylon.getGrade() > 2 && pylon.getValue() == pylon.getMaxValue()) {
                    color = getTextColor(4);
                } else {
                    color = getTextColor(pylon.getGrade());
                }
                tp1[i] = new TextPaint();
                tp1[i] = before_text[i].getPaint();
                tp1[i].setFakeBoldText(true);
                before_text[i].setMarqueeRepeatLimit(-1);
                before_text[i].setFocusable(true);
                before_text[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                before_text[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
                before_text[i].setSingleLine();
                before_text[i].setTextColor(color);
                before_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320, -2,
                        ViewDraw.SCREEN_WIDTH * 20 / 320, (i * 47 + 70) * ViewDraw.SCREEN_WIDTH / 320);
                pylonlayout[0].addView(before_text[i], params);
            }
            BorderTextView[] before_star = new BorderTextView[pylonDetails.size()];
            for (i = 0; i < pylonDetails.size(); i++) {
                Pylon pylon = pylonDetails.get(i);
                String Detailstext = Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue());
                String percent;
                if (Detailstext.contains("%")) {
                    percent = "%";
                } else {
                    percent = "";
                }
                String star;
                if (pylon.getGrade() > 2 && pylon.getValue() == pylon.getMaxValue()) {
                    color = getTextColor(4);
                    star = getstar(3);
                } else {
                    color = getTextColor(pylon.getGrade());
                    star = getstar(pylon.getGrade());
                }
                // Example: grade 1 with a range of 5 to 10 and a '%' in its description shows
                // three stars followed by ' [5%~10%]'.
                star = star + " [" + pylon.getMinValue() + percent + "~" + pylon.getMaxValue() + percent + "]";
                before_star[i] = new BorderTextView(context, 1, 0xFFFFFF, color);
                before_star[i].setText(star);
                before_star[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2, ViewDraw.SCREEN_WIDTH * 20 / 320,
                        (i * 47 + 90) * ViewDraw.SCREEN_WIDTH / 320);
                pylonlayout[0].addView(before_star[i], params);
            }
        }
        // The coin icon follows the chosen tier: copper by default, silver for 1 and gold for 2.
        silver = new ImageView(context);
        int background = R.drawable.icon_money_copper;
        switch (selectpylontype) {
            case 1:
                background = R.drawable.icon_money_silver;
                break;
            case 2:
                background = R.drawable.icon_money_gold;
                break;
            default:
                break;
        }
        silver.setBackgroundResource(background);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 22 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320, ViewDraw.SCREEN_WIDTH * 240 / 320);
        pylonlayout[0].addView(silver, params);
        pylon_t = new BorderTextView(context, 2, 0, 0xFFFFFF);
        int sum = totallock(lock_cost);
        String pylon_text;
        // Without a chosen tier the label shows pylon3 alone, without lock costs.
        switch (selectpylontype) {
            case 0:
                sum += pylon3;
                pylon_text = String.valueOf(sum);
                break;
            case 1:
                sum += pylon2;
                pylon_text = String.valueOf(sum);
                break;
            case 2:
                sum += pylon1;
                pylon_text = String.valueOf(sum);
                break;
            default:
                pylon_text = "" + pylon3;
                break;
        }
        pylon_t.setText(pylon_text);
        pylon_t.setTextSize(Common.PAINT_TEXT_SIZE_12);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 270 / 320);
        pylonlayout[0].addView(pylon_t, params);
        // 预览能量
        BorderTextView text3 = new BorderTextView(context, 2, 0, 0xFFFFFF);
        text3.setTextSize(Common.PAINT_TEXT_SIZE_15);
        text3.setText(Common.getText(R.string.PYLON_PREVIEW) + ":");
        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
                ViewDraw.SCREEN_WIDTH * 220 / 320);
        pylonlayout[0].addView(text3, params);
        // Preview stats follow the same fill-once rule as pylonDetails, and the bag copy is
        // updated whenever any are present.
        if (comingPylonDetails.size() < 1 && selectItem.comingPylonDetails.size() > 0) {
            for (i = 0; i < selectItem.comingPylonDetails.size(); i++) {
                Pylon pylon = selectItem.comingPylonDetails.get(i);
                comingPylonDetails.add(pylon);
            }
        }
        if (comingPylonDetails.size() > 0) {
            World.myPlayer.bag.setItemPylon(pos, null, comingPylonDetails);
        }
        if (comingPylonDetails != null) {
            MarqueeTextView[] after_text = new MarqueeTextView[comingPylonDetails.size()];
            TextPaint[] tp1 = new TextPaint[comingPylonDetails.size()];
            int color;
            for (i = 0; i < comingPylonDetails.size(); i++) {
                Pylon pylon = comingPylonDetails.get(i);
                String Detailstext = Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue());
                after_text[i] = new MarqueeTextView(context);
                if (pylon.getGrade() > 2 && pylon.getValue() == pylon.getMaxValue()) {
                    color = getTextColor(4);
                } else {
                    color = getTextColor(pylon.getGrade());
                }
                tp1[i] = new TextPaint();
                tp1[i] = after_text[i].getPaint();
                tp1[i].setFakeBoldText(true);
                after_text[i].setMarqueeRepeatLimit(-1);
                after_text[i].setFocusable(true);
                after_text[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
                after_text[i].setSingleLine();
                after_text[i].setTextColor(color);
                after_text[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                after_text[i].setText(Detailstext);
                after_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 130 / 320, -2,
                        ViewDraw.SCREEN_WIDTH * 20 / 320, (i * 35 + 240) * ViewDraw.SCREEN_WIDTH / 320);
                pylonlayout[0].addView(after_text[i], params);
            }
            BorderTextView[] after_star = new BorderTextView[comingPylonDetails.size()];
            for (i = 0; i < comingPylonDetails.size(); i++) {
                Pylon pylon = comingPylonDetails.get(i);
                String Detailstext = Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue());
                String percent;
                if (Detailstext.contains("%")) {
                    percent = "%";
                } else {
                    percent = "";
                }
                String star;
                if (pylon.getGrade() > 2 && pylon.getValue() == pylon.getMaxValue()) {
                    color = getTextColor(4);
                    star = getstar(3);
                } else {
                    color = getTextColor(pylon.getGrade());
                    star = getstar(pylon.getGrade());
                }
                star = star + " [" + pylon.getMinValue() + percent + "~" + pylon.getMaxValue() + percent + "]";
                after_star[i] = new BorderTextView(context, 1, 0xFFFFFF, color);
                after_star[i].setText(" " + star);
                after_star[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2, ViewDraw.SCREEN_WIDTH * 20 / 320,
                        (i * 33 + 258) * ViewDraw.SCREEN_WIDTH / 320);
                pylonlayout[0].addView(after_star[i], params);
            }
        }
        BorderTextView text4 = new BorderTextView(context, 2, 0, 0xFFFFFF);
        text4.setTextSize(Common.PAINT_TEXT_SIZE_15);
        text4.setText(Common.getText(R.string.PYLON_PRICE));
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
        pylonlayout[0].addView(text4, params);
    }

	/**
	 * Finds the iconView slot whose view id equals a panel index, or -1. Ids change on drag and
	 * swap, so the array slot and the panel index can differ and callers must go through this
	 * lookup.
	 */
	public int getView( int index ){
		for( int i=0;i<50;i++ ){
			if( iconView[i]!=null && iconView[i].getId()==index ){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Exchanges the panel positions and ids of the views at pos1 and pos2; a side with no view is
	 * skipped, so it also moves a single view, e.g. a view at 11 and none at 30 leaves the view at
	 * 30 with id 30. isHasView is left to the caller.
	 */
	public void swapView(int pos1, int pos2){
		int changePos1 = getView(pos1);
		int changePos2 = getView(pos2);

		if( changePos1!=-1 ){
			AbsoluteLayout.LayoutParams tempPara1 = (AbsoluteLayout.LayoutParams) iconView[changePos1].getLayoutParams();
			tempPara1.x = viewPosition[pos2][0];
			tempPara1.y = viewPosition[pos2][1];
			iconView[changePos1].setLayoutParams(tempPara1);
			iconView[changePos1].setId(pos2);
		}
		if( changePos2!=-1 ){
			AbsoluteLayout.LayoutParams tempPara2 = (AbsoluteLayout.LayoutParams) iconView[changePos2].getLayoutParams();
			tempPara2.x = viewPosition[pos1][0];
			tempPara2.y = viewPosition[pos1][1];
			iconView[changePos2].setLayoutParams(tempPara2);
			iconView[changePos2].setId(pos1);
		}
	}

    public boolean onDown(MotionEvent arg0) { return false;}

    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
	 return false; }

    public void onLongPress(MotionEvent e) {}

    /**
     * Starts a drag: it marks isScrollClick so the next ACTION_UP is handled as a drop, cancels
     * any batch mode together with all its lists, and centers the selected icon on the finger by
     * subtracting 16 pixels. During the tutorial it consumes the event without moving anything.
     */
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
	 if(World.isTutorialDoing()) {return true;}
      isScrollClick = true;
	  float x = arg1.getRawX();
	  float y = arg1.getRawY();
	  if (iconView[49].isSelected() || BatchtoStore.isSelected() || Batchtobag.isSelected()||selfsell.isSelected()) {
		  iconView[49].setSelected(false);
		  BatchtoStore.setSelected(false);
		  Batchtobag.setSelected(false);
		  selfsell.setSelected(false);
				for (int i = garbageViews.size()-1; i >= 0; i--) {
					IconImageView_MMO2 view = garbageViews.remove(i);
					view.setSelect(false);
				}
				garbageItems.clear(); //清除各种标志
				bagtobatchItems.clear();
				batchtobagItems.clear();
				sellItems.clear();
			}

     if (selectView != null) { // 拖动移动物品
		AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
		tempPara.x = (int) (x - 16);
		tempPara.y = (int) (y - 16);
		selectView.setLayoutParams(tempPara);
	}
	return true; }

    /**
     * Equipped positions are their own slots; grid positions add one and the tab offset, e.g.
     * panel 25 on tab 1 is 25-19+20+30 = 56, the same as getBagSlotPos when bagStartPos is
     * currentIndex*30.
     */
    public int getSelectPos(){
		//只有背包
		return selectPosition<19 ? selectPosition : (selectPosition-19+20+currentIndex*30);
	}

    public void onShowPress(MotionEvent arg0) { }

    public boolean onSingleTapUp(MotionEvent arg0) {         
   	 return false;}

	/**
	 * Registers or replaces the touch region for a key; a later call with the same key overwrites
	 * the earlier region.
	 */
	public void addPositionData(Object key,int x,int y,int width,int height){
		PointerData pd = new PointerData(x,y,width,height);
		PositionHash.put(key,pd);
	}

	public void addPositionData(Object key,PointerData pd){
		PositionHash.put(key,pd);
	}

	/**
	 * Returns the first key whose region contains the point. Hashtable enumeration order is not
	 * insertion order, so where regions overlap there is no defined winner.
	 */
	public Object getPosition(float pointX,float pointY){
		Enumeration e = PositionHash.keys();
		while(e.hasMoreElements()){
			Object key = e.nextElement();
			PointerData pd =(PointerData) PositionHash.get(key);
			if(pd!=null&&pd.isInPointerRegion(pointX, pointY)){
				return key;
			}
		}
		return null;
	}

	/**
	 * Routes a closed dialog to its handler by the type number it was created with, e.g. 40 single
	 * discard, 265 trash batch, 283 and 284 batch moves, 285 sale, 135 and 136 store purchase, 137
	 * remote store, 206 repair, 286 no gems, 561 bind, 572 pylon charge, 117 help and 581 use
	 * confirmation. Unknown types are ignored.
	 */
	public void processLayoutAction(MMO2LayOut layout,int actionType){
		switch( layout.type ){
		case  40: //丢弃物品
			processDeleConfirmAction((MessageView) layout, actionType);
			break;
		case  206 : //修理道具确认
			processRepairAllAction((MessageView) layout, actionType);
			break;	
		case  286://征服点解宝时，弹出的确认窗口
			processChoosefromnoGem((MessageTableMix) layout, actionType);
			break;	
		case  561://绑定确认窗口
			processBindConfirmAction((MessageView) layout, actionType);
			break;		
		case 283://多选仓库确认
			processBtachItemtoStoreConfirmAction((MessageTableMix) layout,actionType);
			break;	

		case 137:{
			processBuyRemoteStore((MessageView) layout, actionType);
			break;
		}
		case 265:
			processDeleteItemsConfirmAction((MessageView) layout, actionType);
			break;	
		case 284:
			processBtachItemtoBagConfirmAction((MessageView) layout, actionType);
			break;
		case 285:
			this.processSellitemConfirmAction((MessageView) layout, actionType);
			break;
		case 135:
		case 136:
			processOpenStore((MessageView) layout, actionType);
			break;
			
		case 572:
			processChargePylonSecondConfirm((MessageTableMix) layout, actionType);
			break;	
		
		case 117:
			processPylonHelpView(layout, actionType);
			break;
			
			case 581:
				processReincarnation((MessageView) layout, actionType);
				break;
			case 39:
				processItemInfoLayoutAction((MessageTableMix) layout,actionType);
				break;
			default:
				break;
		}
	}

	/**
	 * Removes the dialog through decHandler message 27, matching the addHandler message used to
	 * show it. On confirm (actionType 1) it opens payment when the cost cannot be paid, otherwise
	 * it queues the type-4 store Control.
	 */
	public  void processBuyRemoteStore(MessageView layout, int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){
			if( !World.checkEnoughCost(Common.COST_REMOTE_STORE) ){
				MainActivity.mainView.payWinConfirm();
			}else{
					Control c = Control.create_STORE( (byte)4, (byte)0, (short)0, (short)0, ((Player)World.myPlayer).id);
					Control.eventResult.addElement(c);
					World.controlUpdate(false,(byte)5);
					MainView.setLoadingConnState(15);
 			  }
		}
	}

	/**
	 * Type 136 is the offer for the third store and uses COST_STORE2, while 135 uses COST_STORE1,
	 * matching initOpenStoreLayer. After either answer grid highlights are cleared, and a cancel
	 * on the bag tab shows the batch-to-store button again.
	 */
	public void processOpenStore(MessageView layout, int actionType){ // 开始购买仓库
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 &&(layout.type == 135 || layout.type == 136) ){
			int [] costData;
			if( layout.type == 136 )
				costData = Common.COST_STORE2;
			else
				costData = Common.COST_STORE1;
			if( !World.checkEnoughCost(costData) ){
				MainActivity.mainView.payWinConfirm();
				return;
			}
			else{
				Control c = Control.create_STORE( (byte)3, (byte)0, (short)0, (short)0, ((Player)World.myPlayer).id);
				Control.eventResult.addElement(c);
			    World.controlUpdate(false,(byte)5);
			    MainView.setLoadingConnState(15);
			}
		}
		refreshicon();
		if (actionType == 2 && tab.getCurrentTab()==0){
			BatchtoStore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes the selected icon from the page and forgets it; the flag, array and selectView
	 * updates run only when selectPosition is above 0.
	 */
	public void dropSelectItemUI(){
		currentLayout.removeView(selectView); // 从物品界面删除选中的物品
		if (selectPosition > 0) { // 将该物品从标志数组删除
			isHasView[selectPosition] = false;
			if (getView(selectPosition) > -1 && getView(selectPosition) < 50) {
				iconView[getView(selectPosition)] = null;
			}
			selectView = null;
		}
	}

	/**
	 * On confirm, uses selectItem once through the main view after setting isUseNumIetm for usable
	 * stacks larger than one.
	 */
	public void processReincarnation(MessageView layout, int actionType) {
		Message m = MainView.decHandler.obtainMessage(27, layout);
        MainView.decHandler.sendMessage(m);
        
        if( actionType==1 ){ // 确认使用
        	if(selectItem.quantity >1 && selectItem.isWorldUsable())
        		isUseNumIetm = true;
        	else
        		isUseNumIetm = false;
			
			MainActivity.mainView.worldUseItem(selectItem,false); // 物品使用通信
        }
	}

	/**
	 * The bind is applied locally with execute() first and sent only when Common.localMode is off.
	 */
	public void processBindConfirmAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){ // 确认使用
			if(model.mode == 3) {
				MainView.alertLayer(Common.getText(R.string.TIPS),AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
			}
			else{
			    if (World.isInSpring()) {
					MainView.alertLayer(Common.getText(R.string.TIPS),AndroidText.TEXT_HOME_NO_EQUIP, false);//   家园模式下不能装备
			    }
			    else{
			    	 Control c = Control.create_BAG( (byte)8, (byte)0, (byte)selectItem.slotPos, ((Player)model).id,selectItem.id);
						c.execute();
						if(!Common.localMode){
						Control.eventResult.addElement(c);
						World.controlUpdate(true,(byte)4);
						}
			    }
			}
		}
	}

	/**
	 * On confirm the whole stack at the selected cell is dumped locally and a type-6 bag Control
	 * queued; the count is cast to byte, which keeps only its low 8 bits, e.g. 200 becomes -56. On
	 * cancel the dragged icon returns to its cell.
	 */
	public void processDeleConfirmAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);

		if( actionType==1 ){ // 确认丢弃
			if (model == null  || selectItem == null)
				return;
			    dropSelectItemUI();
				short Pos = getBagSlotPos(selectPosition);
				byte dropCount = (byte)selectItem.quantity;
				
				model.bag.dumpItem(Pos, dropCount);
				c = Control.create_BAG( (byte)6, dropCount, (byte)Pos, ((Player)model).id,selectItem.id);
			   Control.eventResult.addElement(c);
			   World.controlUpdate(true,(byte)4);
		}else if( actionType==2 ){ // 取消丢弃
			// Cancel expects selectView to still be the icon that was dragged onto the trash cell.
			AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView.getLayoutParams();
			if (tempPara != null) {
			tempPara.x = viewPosition[selectPosition][0];	// 回到原来的位置
		    tempPara.y = viewPosition[selectPosition][1];
		    selectView.setLayoutParams(tempPara);
			}
		}
	}

	/**
	 * Walks garbageViews from the end and removes the same index from garbageItems, which relies
	 * on the two lists being filled in step. Each item is dumped locally and sent as its own
	 * type-6 Control with its own update call.
	 */
	private void dropGarbageItems(){// 按钮点击后删除所有选中右键丢弃的物品
		for(int i = garbageViews.size()-1; i >=0; i--){
			IconImageView_MMO2 view = garbageViews.remove(i);
			currentLayout.removeView(view); //删除view
			int position = view.getId();
			isHasView[position] = false; //设置标志数组
			if (getView(position) > -1 && getView(position) < 50) {
				iconView[getView(position)] = null;
			}

			Item item= garbageItems.remove(i);
				short Pos = getBagSlotPos(position);
				byte dropCount = (byte)item.quantity;
				model.bag.dumpItem(Pos, dropCount);
				c = Control.create_BAG( (byte)6, dropCount, (byte)Pos, ((Player)model).id,item.id);
				Control.eventResult.addElement(c);
				World.controlUpdate(true,(byte)4);
		}
	
	}

	/**
	 * Both answers leave discard mode; cancel also deselects the collected icons and moves them
	 * back to their cells.
	 */
	public void processDeleteItemsConfirmAction(MessageView layout, int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);

		if( actionType==1 ){ // 确认丢弃
			 dropGarbageItems();
			 isdoubleclick = false;
			 iconView[49].setSelected(false);
		}else if( actionType==2 ){ // 取消丢弃
			for(int i = garbageViews.size()-1; i >=0; i--){
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0];	// 回到原来的位置
			    tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}
			 isdoubleclick = false;
			 iconView[49].setSelected(false);
		}
	}

	/**
	 * The repair is applied locally before sending, then the three money labels are refreshed with
	 * the same k rule as refreshMoney and the main layout is told to update.
	 */
	public void processRepairAllAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){ 
			Control c = Control.create_BAG((byte)7, (byte)0, (byte)-1, ((Player)World.myPlayer).id,-1);
			 c.execute();
			 Control.eventResult.addElement(c);
			 World.controlUpdate(true,(byte)4);
			 String money = "" + World.myPlayer.money1;        //金钱
				if (World.myPlayer.money1 > 1000000) {
					money = Long.toString(World.myPlayer.money1 / 1000) +"k";
				}
				money1Tev.setText(money);
				money = "" + World.myPlayer.money2;             //点卡
				if (World.myPlayer.money2 > 1000000) {
					money = Long.toString(World.myPlayer.money2 / 1000) + "k";
				}
		        money2Tev.setText(money);
				money = "" + World.myPlayer.money3;         //征服点
				if (World.myPlayer.money3 > 1000000) {
					money = Long.toString(World.myPlayer.money3 / 1000) +"k";
				}
				money3Tev.setText(money);
				MainView.showToast(Common.getText(R.string.REPIRE_FINISH));
				MainView.updateMainLayoutHandler.sendEmptyMessage(12);
		}
	}		

	/**
	 * On confirm each collected icon is removed and its slot sold as a type-2 shop Control to
	 * World.SELF_SELL_SHOPID, applied locally first. On cancel the icons are restored but
	 * sellItems keeps its entries until sell mode is next entered, which clears it.
	 */
	public void processSellitemConfirmAction(MessageView layout, int actionType) {
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType == 1) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 view = garbageViews.remove(i);
				currentLayout.removeView(view); // 删除view
				int position = view.getId();
				isHasView[position] = false; // 设置标志数组
				if (getView(position) > -1 && getView(position) < 50) {
					iconView[getView(position)] = null;
				}

				Item item = sellItems.remove(i);
				short Pos = getBagSlotPos(position);

				Control c = Control.create_SHOP((byte) 2,(byte) item.quantity,(byte) 0, (short) World.SELF_SELL_SHOPID,Pos, ((Player) World.myPlayer).id);		
				c.execute();
				Control.eventResult.addElement(c);
				World.controlUpdate(true,(byte)6);
			}
			isdoubleclick = false;
			selfsell.setSelected(false);
		} else if (actionType == 2) { // 取消卖出
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0]; // 回到原来的位置
				tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}

		}
		isdoubleclick = false;
		selfsell.setSelected(false);
	}

	/**
	 * Taking items out needs a city or the remote-store flag; otherwise the purchase offer appears
	 * and the selection stays collected. With no free bag slot every icon is restored and nothing
	 * is sent; otherwise each item's store slot is sent as a type-2 store Control.
	 */
	public void processBtachItemtoBagConfirmAction(MessageView layout, int actionType) {//批量出仓确认
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if( actionType==1 ){
			 boolean   remoteStore = model.getVASFlag(2);
			 if( World.isInCity ||remoteStore ) { //只有在城镇或有远程仓库功能时才能取出
					  if( World.myPlayer.bag.countFreePos() < 1 ){				
								for(int i = garbageViews.size()-1; i >=0; i--){
									IconImageView_MMO2 view = garbageViews.remove(i);
									view.setSelect(false);
									int position = view.getId();
									AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
									tempPara.x = viewPosition[position][0];	// 回到原来的位置
								    tempPara.y = viewPosition[position][1];
									view.setLayoutParams(tempPara);
									view.invalidate();
								}
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.FULL_BAG), false);
							return;	
					  }
					  for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							currentLayout.removeView(view); // 删除view
							int position = view.getId();
							isHasView[position] = false; // 设置标志数组
							if (getView(position) > -1 && getView(position) < 50) {
								iconView[getView(position)] = null;
							}

							Item item = batchtobagItems.remove(i);
								getBagSlotPos(position);
                				short  amount = item.quantity;
				                c = Control.create_STORE((byte)2, PlayerBag.currentStoreID,item.slotPos, amount, ((Player) World.myPlayer).id);
								Control.eventResult.addElement(c);
								World.controlUpdate(false,(byte)5);
								MainView.setLoadingConnState(15);																
				
					} 
				
				 }else{ // 询问是否购买远程仓库
					 initBuyRemoteStoreLayer();
				}
			
		}else if( actionType==2 ){ // 取消取出
			for(int i = garbageViews.size()-1; i >=0; i--){
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0];	// 回到原来的位置
			    tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}
		}
	}

	/**
	 * The chosen menu text, compared with the localized labels, picks store 0, 1 or 2. Without
	 * city or remote access the icons are restored and the purchase offer shown; a store not yet
	 * owned shows the open-store offer and keeps the selection; otherwise each item goes through
	 * putInStore, newest selection first.
	 */
	public void processBtachItemtoStoreConfirmAction(MessageTableMix layout,
			int actionType) {
		// This dialog is removed directly from mainLayout rather than through a handler message.
		MainActivity.mainLayout.removeView(layout);
		if (actionType == 1) {
			String actionText = layout.getActionText();
			if (Common.getText(R.string.BATCH_TO_STORE1).equals(actionText)) {
				boolean remoteStore = World.myPlayer.getVASFlag(2);
				if (!World.isInCity && !remoteStore) {
					MainActivity.mainLayout.removeView(layout);
					initBuyRemoteStoreLayer();
					for (int i = garbageViews.size() - 1; i >= 0; i--) {
						IconImageView_MMO2 view = garbageViews.remove(i);
						view.setSelect(false);
						int position = view.getId();
						AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view
								.getLayoutParams();
						tempPara.x = viewPosition[position][0];
						tempPara.y = viewPosition[position][1];
						view.setLayoutParams(tempPara);
						view.invalidate();
					}

					return;
				}
				// 批量放入一号仓库
				for (int i = garbageViews.size() - 1; i >= 0; i--) {
					IconImageView_MMO2 view = garbageViews.remove(i);
					currentLayout.removeView(view);
					int position = view.getId();
					isHasView[position] = false;
					if (getView(position) > -1 && getView(position) < 50) {
						iconView[getView(position)] = null;
					}

					Item item = bagtobatchItems.remove(i);
					getBagSlotPos(position);
					// putInStore also runs dropSelectItemUI for the current selection on each
					// call.
					putInStore(item, model.bag, 0);
				}
			} else if (Common.getText(R.string.BATCH_TO_STORE2).equals(
					actionText)) {
				// 批量放入两号仓库
				int numStore = model.bag.numStore;
				if (numStore < 2) {
					MainActivity.mainLayout.removeView(layout);
					initOpenStoreLayer(1, numStore);
				} else {
					boolean remoteStore = World.myPlayer.getVASFlag(2);
					if (!World.isInCity && !remoteStore) {
						MainActivity.mainLayout.removeView(layout);
						initBuyRemoteStoreLayer();
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							view.setSelect(false);
							int position = view.getId();
							AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view
									.getLayoutParams();
							tempPara.x = viewPosition[position][0];
							tempPara.y = viewPosition[position][1];
							view.setLayoutParams(tempPara);
							view.invalidate();
						}
					} else {
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							currentLayout.removeView(view);
							int position = view.getId();
							isHasView[position] = false;
							if (getView(position) > -1
									&& getView(position) < 50) {
								iconView[getView(position)] = null;
							}

							Item item = bagtobatchItems.remove(i);
							getBagSlotPos(position);
							putInStore(item, model.bag, 1);
						}
					}
				}
			} else if (Common.getText(R.string.BATCH_TO_STORE3).equals(
					actionText)) {
				int numStore = model.bag.numStore;
				if (numStore < 3) {
					MainActivity.mainLayout.removeView(layout);
					initOpenStoreLayer(2, numStore);
				} else {
					boolean remoteStore = World.myPlayer.getVASFlag(2);
					if (!World.isInCity && !remoteStore) {
						MainActivity.mainLayout.removeView(layout);
						initBuyRemoteStoreLayer();
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							view.setSelect(false);
							int position = view.getId();
							AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view
									.getLayoutParams();
							tempPara.x = viewPosition[position][0];
							tempPara.y = viewPosition[position][1];
							view.setLayoutParams(tempPara);
							view.invalidate();
						}
					} else {
						for (int i = garbageViews.size() - 1; i >= 0; i--) {
							IconImageView_MMO2 view = garbageViews.remove(i);
							currentLayout.removeView(view);
							int position = view.getId();
							isHasView[position] = false;
							if (getView(position) > -1
									&& getView(position) < 50) {
								iconView[getView(position)] = null;
							}

							Item item = bagtobatchItems.remove(i);
							getBagSlotPos(position);
							putInStore(item, model.bag, 2);
						}
					}
				}
			}
		} else if (actionType == 2) {
			for (int i = garbageViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 view = garbageViews.remove(i);
				view.setSelect(false);
				int position = view.getId();
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				tempPara.x = viewPosition[position][0];
				tempPara.y = viewPosition[position][1];
				view.setLayoutParams(tempPara);
				view.invalidate();
			}
		}
	}

	/**
	 * Only removes the info dialog through decHandler message 38.
	 */
	public void processItemInfoLayoutAction(MessageTableMix layout,
			int actionType) {
		Message m = MainView.decHandler.obtainMessage(38, layout);
		MainView.decHandler.sendMessage(m);
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	// 放入仓库
	public void putInStore(Item item, PlayerBag bag, int storeID) {
		// storeID 0–2 are normal stores and 3 is the farm store, which takes only farm items and
		// needs nextFreeStorePos above 0; the farm request (type 5) is applied locally and queued,
		// then the common path still runs. Normal stores not yet owned trigger the open offer;
		// without city or remote access the purchase offer appears; otherwise shortcuts are saved,
		// the selected icon dropped and a type-1 store Control moves the whole stack.
		if (bag == null || item == null || storeID < 0 || storeID > 3) {
			return;
		}

		if (storeID == 3) {
			if (item.isFarmItem() == false) {
				MainView.alertLayer(Common.getText(R.string.INFO),
						Common.getText(R.string.ONLY_FARM_ITEM), false);
				return;
			} else {
				int iFreePos = bag.nextFreeStorePos(item, (byte) storeID,
						item.quantity);
				if (iFreePos <= 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_HOME_STORE_FULL, false);
					return;
				}
			}

			this.c = Control.create_STORE((byte) 5,
					(byte) 3, item.slotPos, item.quantity,
					((Player) World.myPlayer).id);
			this.c.execute();
			if (this.c != null) {
				// 提交request
				Control.eventResult.addElement(this.c);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
			}

		}
		int numStore = bag.numStore;
		// storeID 3 skips the ownership check against numStore.
		if (storeID != 3 && numStore < storeID + 1) {
			initOpenStoreLayer(storeID, numStore);
		} else {
			if (item != null) {
				boolean remoteStore = World.myPlayer.getVASFlag(2);
				if (!World.isInCity && !remoteStore) {
					initBuyRemoteStoreLayer();
				} else {
					MainView.saveConvenientInfo();
					dropSelectItemUI();
					if(storeID != 3){
						short amount = item.quantity;
						// 发送请求
						Control c = Control.create_STORE((byte) 1,
								(byte) storeID, item.slotPos, amount,
								((Player) World.myPlayer).id);
						Control.eventResult.addElement(c);
						World.controlUpdate(false, (byte) 5);
						MainView.setLoadingConnState(15);
					}
				}
			}
		}
	}

	/**
	 * Offers the next store for purchase: with one store owned the price is COST_STORE1 (type
	 * 135), with two it is COST_STORE2 (type 136), and any other count does nothing. The storage
	 * number shown is storeID+1.
	 */
	public void initOpenStoreLayer(int storeID, int numStore) {
		String priceTag;
		short layerType;
		if (numStore == 1) {
			priceTag = Common.getCostText(Common.COST_STORE1);
			layerType = 135;
		} else if (numStore == 2) {
			priceTag = Common.getCostText(Common.COST_STORE2);
			layerType = 136;
		} else {
			return;
		}

		String info = Common.getText(R.string.STORAGE) + (storeID + 1)
				+ Common.getText(R.string.NOT_OPEN) + "<br>"
				+ Common.getText(R.string.OPEN_STORE) + priceTag;
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, layerType,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(this);
			Message m1 = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m1);
		}

		removeSelectbg();
	}

	/**
	 * Shows the remote-store purchase offer as type 137 and removes the multi-select overlay.
	 */
	public void initBuyRemoteStoreLayer() {
		String info = Common.getText(R.string.REMOTE_STORE_NOT_OPEN);
		info += Common.getText(R.string.BUY_REMOTE_STORE)
				+ Common.getCostText(Common.COST_REMOTE_STORE);
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, (short) 137,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(this);
			Message m1 = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m1);
		}

		removeSelectbg();
	}

	/**
	 * A null view is the equipped-item path and only alerts. Otherwise mode 3 and spring refuse,
	 * and bag slots 20–49 are searched for an identify scroll: without one a buy prompt (207)
	 * appears, with one a confirmation (208) carrying selectItem goes to the main view.
	 */
	private void onClick4IdentifyBtn(View view) {
		if (view == null) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.EQUIP_UNABLE_IDENTIFY), false);
		} else if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			if (model.bag != null && selectItem != null) {
				// 检查背包中是否有鉴定卷轴
				boolean haveSmithItem = false;
				for (int i = 20; i <= 49; i++) {
					Item item = model.bag.getItem((short) i);
					if (item != null && item.isSmithScrollItem()) {
						haveSmithItem = true;
						break;
					}
				}
				if (!haveSmithItem) {
					String content = Common
							.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL_CONTENT);
					MessageTableMix identifySecMenu = MessageTableMix
							.getNormalView(
									context,
									(short) 207,
									Common.getText(R.string.TIPS),
									content,
									0,
									Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL));
					if (identifySecMenu != null) {
						identifySecMenu.setListener(MainActivity.mainView);
						MainActivity.mainLayout.addView(identifySecMenu,
								MainActivity.mainLP);
					}
					return;
				}
				MessageView identifyConfirm = MessageView
						.getConfirmMessage(context,
								(short) 208, Common
										.getText(R.string.TIPS), Common
										.getText(R.string.IDENTIFY_CONFIRM_CONTENT),
								true, null, 0);
				if (identifyConfirm != null) {
					identifyConfirm.setObj(selectItem);
					identifyConfirm.setListener(MainActivity.mainView);
					MainActivity.mainLayout.addView(identifyConfirm,
							MainActivity.mainLP);
				}
			}
		}
	}

	/**
	 * Asks to discard the selected stack with dialog 40; processDeleConfirmAction does the
	 * removal.
	 */
	private void onClick4DiscardBtn(View view) {
		Common.play(1, 0);
		if (selectItem != null) {
			isUseNumIetm = false;
			String info = AndroidText.TEXT_VIEW_EQUIP_DISCARD
					+ Common.htmlColorString(selectItem.name, "#ff0000")
					+ AndroidText.TEXT_VIEW_MA;
			MessageView confirmLayer = MessageView.getConfirmMessage(
					MainView.mainContext, (short) 40,
					AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(equipView);
				Message m1 = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m1);
			}
		}
	}

	/**
	 * Opens the gem list beside the item detail and then shows a hint alert on top.
	 */
	private void onClick4InlayBtn(View view) {
		if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			showInplyItemLayout();
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.GEM_INFO), false);
		}
	}

	private void onClick4BindBtn(View view) {
		String info = AndroidText.TEXT_VIEW_EQUIP_BIND
				+ Common.htmlColorString(selectItem.name, "#ff0000")
				+ AndroidText.TEXT_VIEW_MA;
		MessageView confirmLayer = MessageView.getConfirmMessage(
				MainView.mainContext, (short) 561,
				AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
		if (confirmLayer != null) {
			confirmLayer.setListener(equipView);
			Message m1 = MainView.addHandler.obtainMessage(
					27, confirmLayer);
			MainView.addHandler.sendMessage(m1);
		}
	}

	/**
	 * A shield (type 11) is refused while the equipped weapon's type2 is one of the listed values.
	 * After the mode and spring checks canEquip does the work, and on failure the icon is put back
	 * in its cell.
	 */
	private void onClick4EquipBtn(View view) {
		if (World.myPlayer == null || model == null) {
			return;
		}
		if (selectItem.type == 11) {// 判断是否装备盾牌
			if (World.myPlayer.getWeaponItemType2() == 13
					|| World.myPlayer.getWeaponItemType2() == 14
					|| World.myPlayer.getWeaponItemType2() == 17
					|| World.myPlayer.getWeaponItemType2() == 20
					|| World.myPlayer.getWeaponItemType2() == 19
					|| World.myPlayer.getWeaponItemType2() == 21
					|| World.myPlayer.getWeaponItemType2() == 22
					|| World.myPlayer.getWeaponItemType2() == 23
					|| World.myPlayer.getWeaponItemType2() == 36
					|| World.myPlayer.getWeaponItemType2() == 25) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_SHIELD_ALERT, false);
				return;
			}
		}
		if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			if (!canEquip()) {
				AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) selectView
						.getLayoutParams();
				tempPara.x = viewPosition[selectPosition][0];
				tempPara.y = viewPosition[selectPosition][1];
				selectView.setLayoutParams(tempPara);
			} else {
				Common.play(51, 0);
			}
		}
	}

	/**
	 * Item id 46577 asks for confirmation (581) instead of being used. Otherwise the batch count
	 * comes from power1: 85, 109 and 111 allow the whole stack, 86–89 the smaller of the stack and
	 * getBagItemSize for a fixed id. At most 15 are offered, e.g. a stack of 30 with power1 85
	 * offers 15; with at least 2 a batch dialog appears, otherwise the item is used once.
	 */
	private void onClick4UseBtn(View view) {
		if (model.mode == 3) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_VIEW_EQUIP_FAIL1, false);
		} else if (World.isInSpring()) {
			MainView.alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_HOME_NO_EQUIP, false);
		} else {
			
			if (selectItem.id == 46577) {
				MessageView reincarnationView = MessageView
						.getConfirmMessage(
								MainView.mainContext,
								(short) 581,
								AndroidText.TEXT_PLEASE_CHOICE,
								Common.getText(R.string.REINCARNATION_TIPS),
								true, null, 0);
				if (reincarnationView != null) {
					reincarnationView.setListener(equipView);
					Message m1 = MainView.addHandler.obtainMessage(
							27, reincarnationView);
					MainView.addHandler.sendMessage(m1);
				}
				return;
			}
			if (selectItem.quantity > 1 && selectItem.isWorldUsable()) {
				isUseNumIetm = true;
			} else {
				isUseNumIetm = false;
			}
			// 批量使用的数量
			int allCount = 0;
			PlayerBag bag = World.myPlayer.bag;
			switch (selectItem.power1) {
			case 85:
			case 109:
			case 111:
				allCount = selectItem.quantity;
				break;

			case 86:
				allCount = bag.getBagItemSize(47001);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			case 87:
				allCount = bag.getBagItemSize(47002);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			case 88:
				allCount = bag.getBagItemSize(47003);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			case 89:
				allCount = bag.getBagItemSize(47004);
				if (allCount >= selectItem.quantity) {
					allCount = selectItem.quantity;
				}
				break;
			}
			// 一次最多可批量使用15个
			int canUseCount;
			if (allCount > 15) {
				canUseCount = 15;
			} else {
				canUseCount = allCount;
			}

			if (canUseCount >= 2) {
				ViewFactory.showBatchUse(getContext(), this,
						selectItem.name, allCount, canUseCount,
						new ViewFactory.ViewCallback() {
							@Override
							public void viewCall(Object... objects) {
								// Blank input counts as 0; any other text must be digits for
								// parseInt. batchUseCount is set to the count plus one, and each
								// use is sent only while isBatchUse stays true.
								EditText dt = (EditText) objects[0];
								int count;
								if (dt.getText().toString().trim().equals("")) {
									count = 0;
								} else {
									count = Integer.parseInt(dt.getText()
											.toString().trim());
								}
								World.myPlayer.isBatchUse = true;
								World.myPlayer.batchUseCount = count + 1;

								for (int i = 0; i < count; i++) {
									if (World.myPlayer.isBatchUse) {
										MainActivity.mainView.worldUseItem(
												selectItem, false);
									}
								}
							}
						});

			} else {
				MainActivity.mainView.worldUseItem(selectItem, false);
			}

		}
	}

	/**
	 * Id 20009 clears panel 0 and 20010 panel 1; the other panel becomes the target for the next
	 * detail and the selected icon loses its highlight.
	 */
	private void onClick4CloseIgv(View view) {
		Common.play(1, 0);

		int id = view.getId() - 20009;

		if (id < 0 || id > 1) {
			return;
		}

		layout[id].removeAllViews();
		selePanelIndex = 1 - id;
		if (selectView != null) {
			selectView.setSelect(false);
			selectView.invalidate();
		}
	}

	/**
	 * Asks whether to use the protection item, naming its count and name; the main view handles
	 * the answer as type 546.
	 */
	private void onClick4GemProtecting(View view, int count, String itemname) {
		String[] menu = { AndroidText.TEXT_GEM_PROTECTION_CONFIRM,
				AndroidText.TEXT_GEM_PROTECTION_ESC };

		String text = AndroidText.TEXT_GEM_PROTECTION_TIPS1 + count
				+ AndroidText.TEXT_GEM_PROTECTION_TIPS2 + itemname;
		MessageTableMix GemLayout = MessageTableMix.getNormalView(context,
				(short) 546, AndroidText.TEXT_PLEASE_CHOICE,
				text, 0, menu);
		if (GemLayout != null) {
			GemLayout.setListener(MainActivity.mainView);
			MainActivity.mainLayout.addView(GemLayout, MainActivity.mainLP);
		}
	}

	@SuppressWarnings("deprecation")
	private void onClick4BtnHelp(View v, int which) {//显示珊瑚盘帮助
		// The help view is added to this layout itself; processPylonHelpView removes it on
		// actionType 2.
		Common.play(1,0);
		PylonHelpView view = new PylonHelpView(context, (short)117,which);
		view.setListener(equipView);
		addView(view);
	}

	@SuppressWarnings("deprecation")
	private void onClick4Getpylon(View v) {//点击插入珊瑚盘
			// Collects non-timed equipment with at least 1 pylon point from bag slots 20–49,
			// recording each slot in pylon_item4bag, then chooses the icon rows: up to 16 items
			// give 2, up to 24 give 3, more give 4.
			pylon_itemlist = new Vector<Item>();
			pylon_item4bag = new int[30];
			int itemcount = 0;
			for (int k = 1; k <= 30; k++) {//遍历背包
				Item item = model.bag.getItem((short) (k + 19));
				if (item != null) {
					isHasView[k + 19] = true;
					if (item.isEquipItem() && !item.isTimeItem() && item.pylonValue >= 1) {
						pylon_itemlist.add(item);
						pylon_item4bag[itemcount] = k + 19;
						itemcount++;
					}
				}
			}
			int j = pylon_itemlist.size();
			int k = 0;
			if(j <= 16)	k = 2;
			else if(j> 16 && j <= 24)	k= 3;
			else if(j> 24)	k=4;
			
		initpylonmenu(k);
	}

	@SuppressWarnings("deprecation")
	private void onClick4Openpylon(View v) {//点击珊瑚盘
		initInjectmenu();
	}

	@SuppressWarnings("deprecation")
	private void onClick4SortBag(View view) {//点击整理背包
		// Sends the pack-up command for the current tab, sets issort and clears the batch toggles;
		// a tab index above 3 sends nothing.
		Common.play(1,0);
		String cmd = "";
		switch (currentIndex) {
		case 0:
			cmd = "xpackup 0";
			break;
		case 1:
			cmd = "xpackup 1";
			break;
		case 2:
			cmd = "xpackup 2";
			break;
		case 3:
			cmd = "xpackup 3";
			break;
		}
		if (cmd == null || "".equals(cmd))
			return;
		World.controlUpdateCMD(cmd);
		MainView.setLoadingConnState(15);
		issort = true;
		BatchtoStore.setSelected(false);
		selfsell.setSelected(false);
		Batchtobag.setSelected(false);
	}

	/**
	 * Picks the first grid cell from panel 20 to 48 without an icon and unequips into it on the
	 * bag tab only; with no free cell it shows the bag-full toast.
	 */
	private void processUnequipBtn() {
		short currentSlot = (short) selectPosition;

		short emptySlot = 0;
		for (short bi = 20; bi < 49; ++bi) {
			if (isHasView[bi] == false) {
				emptySlot = bi;
				break;
			}
		}
		if (emptySlot != 0) {
			if (PlayerBag.currentStoreID == -1) {
				processUnequip(getBagSlotPos(emptySlot));
			}
		}
		else
		{
			MainView.showToast(Common.getText(R.string.BAG_FULL_TIPS));
		}
	}

	/**
	 * targetSlot is a bag slot; targetSlot-bagStartPos-1 turns it back into its panel index, e.g.
	 * slot 25 on tab 0 marks panel 24. If the bag places the item elsewhere, a move to the
	 * requested slot is applied and queued. Unequipping a pet item also drops the pet, and a null
	 * pet alerts and skips the status refresh.
	 */
	private void processUnequip(short targetSlot) {
		isHasView[targetSlot - bagStartPos - 1] = true;
		isHasView[selectPosition] = false;
		short currentSlot = (short) selectPosition;
		short unequipSlot = (short) model.bag.unequipItem(currentSlot);
		c = Control.create_BAG((byte) 3, (byte) 0,
				(byte) currentSlot, ((Player) model).id, selectItem.id);
		World.shopID = -1;
		Control.eventResult.addElement(c);//增加事件
		World.controlUpdate(true, (byte) 4);

		if (unequipSlot != targetSlot) {
			model.bag.moveBagItem(unequipSlot, targetSlot);
			c = Control.create_BAG((byte) 4,
					(byte) unequipSlot, (byte) targetSlot, ((Player) model).id,
					selectItem.id);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);
		}
		if (selectItem.isPetItem()) {
			Model pet = ((Player) World.myPlayer).pet;
			if (pet == null) {
				MainView.alertLayer(Common.getText(R.string.ERROR),
						AndroidText.TEXT_VIEW_EQUIP_INVALID, false);
				return;
			}
			Control.petHashCleanByKey((((Player) World.myPlayer).id));
			((Player) model).pet = null;
		}
		World.playerStatusUpdate();
		updateEquipSprite();
		World.updateMyPlayerTransportValue();
	}

	/**
	 * 全选 取消全选
	 */

	public void selectallItem(int mode) {
		// Adds every occupied cell of the current page to garbageViews and to the list for mode
		// (20025 to store, 20026 sell, 20027 to bag, 20028 trash). Page slots run from
		// (currentStoreID+1)*30+20 to +49, e.g. 20–49 for the bag and 50–79 for store 0, and the
		// icon is taken from iconView at the panel index, which expects array slots to match
		// panels.
		int startindex = (PlayerBag.currentStoreID + 1) * 30 + 20;
		int endindex = (PlayerBag.currentStoreID + 1) * 30 + 49;
		
		if (model != null) {
			for(int i = startindex ; i <= endindex ; i++) {
				Item item = model.bag.getItem((short) i);
				if(item != null) {
					int index = i - (PlayerBag.currentStoreID + 1) * 30;
					garbageViews.add(iconView[index - 1]);
					iconView[index - 1].setSelect(true);
					
					switch(mode) {
					
					case 20025://背包入仓库
						bagtobatchItems.add(item);
						break;
					case 20026://出售
						sellItems.add(item);
						break;
					case 20027://	仓库入背包
						batchtobagItems.add(item);
						break;
					case 20028://丢弃
						garbageItems.add(item);
						break;
						
					}
					iconView[index - 1].invalidate();
				}
		}
	}
		
	}

public void unselectallItem(int mode) {
	
	// Reverses selectallItem for icons that are currently collected, removing each icon and its
	// item from the mode's list.
	int startindex = (PlayerBag.currentStoreID + 1) * 30 + 20;
	int endindex = (PlayerBag.currentStoreID + 1) * 30 + 49;
	
		for(int i = startindex ; i <= endindex ; i++) {
			Item item = model.bag.getItem((short) i);
			if(item != null) {
				
				int index = i - (PlayerBag.currentStoreID + 1) * 30;
				if(garbageViews.contains(iconView[index - 1])) {
					garbageViews.remove(iconView[index - 1]);
					switch(mode) {
					
					case 20025://背包入仓库
						bagtobatchItems.remove(item);
						break;
					case 20026://出售
						sellItems.remove(item);
						break;
					case 20027://	仓库入背包
						batchtobagItems.remove(item);
						break;
					case 20028://丢弃
						garbageItems.remove(item);
						break;
					
					}
					iconView[index - 1].setSelect(false);
				}
			iconView[index - 1].invalidate();
		}
	}
	
	}

	/**
	 * 确认框
	 */
	public void addPylonview(int times,String DownToUp){
		// Confirmation for charging pylon points: the text names 10000 points and the price, and
		// adds a warning when the current points plus 10000 would exceed Pylonmax. The main view
		// handles the answer as type 570.
		String actionText = AndroidText.TEXT_OK;
		String info = Common.getText(R.string.PYLON_MONEY_CHARGE_REMIND,
				"10000", times + " "+DownToUp)+((World.myPlayer.pylon+10000>World.Pylonmax)?Common.getText(R.string.PYLON_CHARGE_OVER):"");
		MessageTableMix AddLayout = MessageTableMix
				.getNormalView(context, (short) 570, AndroidText.TEXT_PLEASE_CHOICE,
						info, 0, actionText);
			if(AddLayout != null){
				AddLayout.setListener(MainActivity.mainView);
				MainActivity.mainLayout.addView(AddLayout, MainActivity.mainLP);
			}
	}

	/**
	 * 改造珊瑚盘
	 */
	public void Remouldpylon(byte mainType, byte newType) {
		// Sends the inject request (pylon type 3) with the item slot, the tier and the lock mask,
		// then empties the preview so the reply can refill it. Grid cells map to slot
		// selectPosition+1, the bag-tab slot.
		int currentSlot;

		if (selectPosition >= 19){
			currentSlot =  selectPosition+1;}
	else{	
			currentSlot = selectPosition;}
		
		Control lastControl = Control.create_PYLON((byte) 3,
				currentSlot, selectItem.id,(byte) mainType, (byte) newType);
	
			
			
		Control.eventResult.addElement(lastControl);
		World.controlUpdate(false, (byte) 10);
		MainView.setLoadingConnState(15);
		comingPylonDetails.clear();
	}

	/**
	 * 根据物品的分类，返回可以装配的Panel位置
	 * 
	 * @param type
	 * @return
	 */
	public int[] getCanEquiptViewByItem(short type) {
		// Returns the target cell as x, y, x+32, y+32, with the pair codes -3 and -11 mapped to 3
		// and 11; a slot above 50 or below 0 gives null.
		int[] x_y = new int[4];
		short currentSlot = PlayerBag.getTargetEquipSlot(type);
		if (currentSlot == -3)
			currentSlot = 3;
		else if (currentSlot == -11)
			currentSlot = 11;
		if (currentSlot > 50 || currentSlot < 0) {
			return null;
		} else {
			x_y[0] = viewPosition[currentSlot][0];
			x_y[1] = viewPosition[currentSlot][1];
			x_y[2] = x_y[0] + 32;
			x_y[3] = x_y[1] + 32;
		}
		return x_y;
	}

/**
 * Index 0 gives two stars and each step adds one; 3 or more gives the five-star string.
 */
public String getstar(int ID) {
		String[] star = { "★ ★ ","★ ★ ★ ","★ ★ ★ ★","★ ★ ★ ★ ★" };
		return star[ID < star.length ? ID : star.length - 1];
	}

	/**
	 * Grade colors run from green through blue, purple and orange to red; qualities past the end
	 * use red.
	 */
	public int getTextColor(int quality) {

		int[] colors = { Color.rgb(0x21, 0xcc, 0x00), Color.rgb(0x21, 0x00, 0xff),
				Color.rgb(0xcc, 0x00, 0xff), Color.rgb(0xff, 0x66,0x00), Color.rgb(0xff, 0x00, 0x00), };
		return colors[quality < colors.length ? quality : colors.length - 1];
	}

	/**
	 * 记录每个锁
	 */
public int totallock(int gold) {
		// Example: with lock_cost 50 and locks 0 and 2 selected the result is 100.
		int lockmoney = 0;
		for (int j = 0; j < 3; j++) {
			if (lock[j].isSelected()) {
				lockmoney += gold;
			}
		}
		return lockmoney;
	}

	/**
	 * 珊瑚盘帮助菜单
	 */
	public void processPylonHelpView(MMO2LayOut source,int settype){
		// Removes the help view only for actionType 2.
		if(2 == settype){
			removeView(source);
		} 	 
	}

	/**
	 * Confirm opens the shop from Common.getShopIDByMenuIndex or shop 23 depending on the chosen
	 * entry; both answers remove the dialog.
	 */
	public void processChoosefromnoGem(MessageTableMix source,int setType) {
		if (1 == setType) {
			MainActivity.mainLayout.removeView(source);
			String actionType = source.getActionText();
			if (actionType.equals(Common.getText(R.string.ENTER_TO_SHOP))) {
				int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
				MainActivity.mainView.browseShop((short)shopID);
			} 
			else if (actionType.equals(Common.getText(R.string.ENTER_TO_EXCHANGE))) {
				MainActivity.mainView.browseShop((short) 23);
			}
		}
		if(2 == setType){
			MainActivity.mainLayout.removeView(source);
		}
	}

	/**
	 * 点击镶嵌确定按钮第二次确认
	 */
	public void processChargePylonSecondConfirm(MessageTableMix source,int setType){
		// For each selected icon, queues a type-1 pylon Control with its bag slot, removes one of
		// that item from the bag and clears iconView at slot-1, its bag-tab panel index. It then
		// sends the updates, requests world update 16 and rebuilds the page.
		if (1 == setType) {
			for (int i = 0; i < pylon_itemlist.size(); i++) {
				if (pylon_iconView[i].isSelect()) {
					Item cache_item = pylon_itemlist.get(i);
					Control lastControl = Control.create_PYLON((byte) 1,
							pylon_item4bag[i],cache_item.id);
					Control.eventResult.addElement(lastControl);
					//更新背包道具数据
					World.myPlayer.bag.removeBagItemByID(cache_item.id, 1);
					iconView[pylon_item4bag[i]-1]= null;
				}
			}
			World.controlUpdate(false, (byte) 10);
			MainView.setLoadingConnState(15);
			String requestStr = World.requestWorldUpdate(16, null,
					false, false);
			World.doSend(requestStr);
			MainView.setLoadingConnState(13);
			initPanel();
			MainActivity.mainLayout.removeView(source);
		}	
		if(2 == setType){
		MainActivity.mainLayout.removeView(source);
		}
	
		}

	   /**
	    * Sums pylonValue over the selected icons and redraws the bar at the given y.
	    */
	   public void initpylonbar(int ID)
		{	
			int pylon_getcur = 0;
			for (int j = 0; j < pylon_itemlist.size(); j++) {
				
				if (pylon_iconView[j].isSelect()) {
					Item cache_item = pylon_itemlist.get(j);
					pylon_getcur += cache_item.pylonValue;
				}
			}
			initpylonexpbar(context, ID,pylon_getcur);
		}

	/**
	 * Removes each overlay view that exists and nulls its field, so a repeated call does nothing
	 * more.
	 */
	public void removeSelectbg(){
		if(background != null){
			equipView.removeView(background);
			background = null;
		}
		
		if(background3 != null){
			equipView.removeView(background3);
			background3 = null;
		}
		
		if(confirmbg != null){
			equipView.removeView(confirmbg);
			confirmbg = null;
		}
		
		if(selectallbg != null){
			equipView.removeView(selectallbg);
			selectallbg = null;
		}
		
		if(allselectText != null){
			equipView.removeView(allselectText);
			allselectText = null;
		}
		
		if(confirmText != null){
			equipView.removeView(confirmText);
			confirmText = null;
		}
		
		if(backgroundtext != null){
			equipView.removeView(backgroundtext);
			backgroundtext = null;
		}
		
		if(bgtext != null){
			equipView.removeView(bgtext);
			bgtext = null;
		}
		
		if(allselect != null){
			equipView.removeView(allselect);
			allselect = null;
		}
		
		if(confirm != null){
			equipView.removeView(confirm);
			confirm = null;
		}
	}

    /**
     * Puts up the multi-select overlay for a mode. Two transparent images cover the area from 50
     * units down; the later one (id 20031) is on top and cancels the mode when tapped, so only the
     * bag grid below stays usable. Select-all toggles between selectallItem and unselectallItem
     * with the mode number, and confirm (20030) builds the pending dialog.
     */
    public void initSelectbg(final int type){
		
    	removeSelectbg();
    	
    	istapallselect = false;
    	
    	
    	Bitmap tmp = ViewDraw.readBitMap(context, R.drawable.bg);
    	
    	// The background bitmap is rotated before use, and both overlays share the resulting
    	// drawable.
    	tmp = Common.RotareBitmap(tmp);
    	
		Drawable db = new BitmapDrawable(tmp); 
    	
		background = new ImageView(context);
		background.setBackgroundDrawable(db);
		background.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(
			ViewDraw.SCREEN_WIDTH * 380 / 320 , ViewDraw.SCREEN_WIDTH * 200 / 320,
			0 , ViewDraw.SCREEN_WIDTH * 50 / 320);
		
		background.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 屏蔽背景下的点击
			}
		});
		
		addView(background, params);
		
		
		background3 = new ImageView(context);
		background3.setBackgroundDrawable(db);
		background3.setAlpha(0);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320 , ViewDraw.SCREEN_WIDTH * 200 / 320,
				0 , ViewDraw.SCREEN_WIDTH * 50 / 320);
		background3.setId(20031);
		background3.setOnClickListener(equipViewOnClickListener);
		
		addView(background3, params);
		
		backgroundtext = new ImageView(context);
		backgroundtext.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 100 / 320 , ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 70 / 320 , ViewDraw.SCREEN_WIDTH * 218 / 320);
		addView(backgroundtext, params);
		
		
		bgtext = new TextView(context);
		bgtext.setText(Common.getText(R.string.PLEASE_CHOOSE));
		bgtext.setTextColor(Color.BLACK);
		bgtext.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 120 / 320 , ViewDraw.SCREEN_WIDTH * 27 / 320,
				ViewDraw.SCREEN_WIDTH * 78 / 320 , ViewDraw.SCREEN_WIDTH * 221 / 320);
		addView(bgtext, params);
	    
		confirmbg = new ImageView(context);
		confirmbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirmbg , params);
		
		
		confirm = new Button(context);
		StateListDrawable defatul = new StateListDrawable();
		defatul.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort2));
		defatul.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort1));
		confirm.setBackgroundDrawable(defatul);
		confirm.setId(20030);
		confirm.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(confirm, params);
		
		confirmText = new BorderTextView(context , 2 , 0 , 0xFFFFFF);
		confirmText.setText(Common.getText(R.string.CMD_OK));
		confirmText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				-2 , -2,
				ViewDraw.SCREEN_WIDTH * 260 / 320 , ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(confirmText ,params);
		
		
		selectallbg = new ImageView(context);
		selectallbg.setBackgroundResource(R.drawable.toast_bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 175 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
		addView(selectallbg , params);
		
		allselect = new Button(context);
		StateListDrawable defatul2 = new StateListDrawable();
		defatul2.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort2));
		defatul2.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_but_sort1));
		allselect.setBackgroundDrawable(defatul2);
		allselect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			
				// istapallselect starts false for every new overlay, so the first tap selects all
				// and relabels the button.
				if(!istapallselect)
				{
					allselectText.setText(Common.getText(R.string.ALL_UNSELECT));
					allselectText.invalidate();
					selectallItem(type);
				}
				else
				{
					allselectText.setText(Common.getText(R.string.ALL_SELECT));
					allselectText.invalidate();
					unselectallItem(type);
				}
				istapallselect = !istapallselect;
				}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 55 / 320 , ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 175 / 320 , ViewDraw.SCREEN_WIDTH * 220 / 320);
        addView(allselect, params);
        
        allselectText = new BorderTextView(context , 2 , 0 , 0xFFFFFF);
        allselectText.setText(Common.getText(R.string.ALL_SELECT));
        allselectText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(
				-2 , -2,
				ViewDraw.SCREEN_WIDTH * 190 / 320 , ViewDraw.SCREEN_WIDTH * 225 / 320);
		addView(allselectText ,params);
    }

	  /**
	   * Consumes isNeedShowItem: when exactly one grid item on the current page has an id listed
	   * in Common.openItem, it becomes the selection and its detail opens in panel 0. With several
	   * matches nothing opens, though selectItem is left at the last match.
	   */
	  public void ShowopenLevelOptionsItem() {
	        //功能开放升级
	        if (isNeedShowItem) {
	            isNeedShowItem = false;
	            int itemNum = 0;//已存在物品数量
	 
	            for(int i = 19; i < 49; ++i)
	            {
	            	Item item1 = equipView.getItemByPanelPos(i);
	            
	         
	            	if(item1 != null)
	            	{
	            	
	            	for(int j = 0; j < Common.openItem.length ; ++j)
	            	{
	            		if(Common.openItem[j] == item1.id)
	            		{
	            			selectItem = item1;
	            			selectPosition = i;
	            			itemNum++;
	            		}
	            	}
	            	}
	            }
	            
	            if(itemNum == 1)
	            {
		            selePanelIndex = 0;
		            showItemLayout();	
	            }
	            
	        }
	    }

	/**
	 * 装备面板的所有控件
	 *
	 */
	class EquipViewOnClickListener implements View.OnClickListener{
		/**
		 * Handles every id-bearing button, only after World.isCanGuideDoNext allows the tap. The
		 * label clickSwitch lets the cost checks under 20018 leave the whole switch.
		 */
		@Override
		public void onClick(View v) {
			if(v!=null){
				int id=v.getId();
				if(World.isCanGuideDoNext(v, null)){
					clickSwitch:
					switch (id) {
					case 20004:
						//删除--扔掉
						onClick4DiscardBtn(v);
						break;
					case 20005:
						//内融
						onClick4InlayBtn(v);
						break;
					case 20006:
						//绑定
						onClick4BindBtn(v);
						break;
					case 20007:
						//装备
						onClick4EquipBtn(v);
						break;
					case 20008:
						//使用
						onClick4UseBtn(v);
						break;
					// 22223 sends the selection to the farm store, id 3 in putInStore.
					case 22223:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 3);
						break;
					case 20001:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 0);
						break;
					case 20002:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 1);
						break;
					case 20003:
						Common.play(1, 0);
						putInStore(selectItem, model.bag, 2);
						break;
					// The two help buttons share onClick4BtnHelp and differ only in which: 0 for
					// the pylon screen's button and 1 for the inject screen's.
					case 20022:
						onClick4BtnHelp(v, 0);
						break;
					case 20023:
						onClick4BtnHelp(v, 1);
						break;
					case 20024:
						//全部修理
						int needMoney = World.myPlayer.bag.repairAllItemMoney();
						// Repair is paid in money3; with nothing to repair or too little money an
						// alert explains, otherwise dialog 206 asks for confirmation.
						int playerMoney = World.myPlayer.money3;
						int needRepairCount = World.myPlayer.bag.countNeedRepairInEquip(World.myPlayer);
						if(needRepairCount <= 0){
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.EQUIP_HAS_NO_REPAIR ), false);
						}
						else{
							String msg=Common.getText(R.string.REPAIR_ALL_NEED)+needMoney+Common.getText(R.string.MONEY3);
							if(playerMoney<needMoney){
								MainView.alertLayer(Common.getText(R.string.TIPS),msg+","+Common.getText(R.string.YOUR_MOENY_3)+"("+World.myPlayer.money3+")"+Common.getText(R.string.NOT_ENOUGTH),false);
							}else{
								//提示一下
								Common.play(1, 0);
								MessageView confirmrepireLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 206, AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
								if(confirmrepireLayer!=null){
									confirmrepireLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmrepireLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						break;
					case 20016:
						// Opens the inject screen for the selected item.
						onClick4Openpylon(v);
						break;
					case 20017: {
						//灵珑仙袋充灵珑点
						int sum = 0;
						// Charging needs at least one selected icon; dialog 572 warns when the
						// current points plus the selected sum exceed Pylonmax.
						for (int i = 0; i < pylon_itemlist.size(); i++) {
							if (pylon_iconView[i].isSelect()) {
								Item item = pylon_itemlist.get(i);
								sum += item.pylonValue;
							}
						}
						if(sum == 0){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_ITEM_CHARGE_TIP),false);
							break;
						}
						String ok = AndroidText.TEXT_OK;
						String text = Common.getText(R.string.PYLON_ITEM_CHARGE_REMIND);
						if(World.myPlayer.pylon + sum > World.Pylonmax){
							text += Common.getText(R.string.PYLON_CHARGE_OVER);
						}
						MessageTableMix AddLayout = MessageTableMix.getNormalView(context, (short) 572, AndroidText.TEXT_PLEASE_CHOICE, text, 0, ok);
						if(AddLayout!=null){
							AddLayout.setListener(equipView);
							MainActivity.mainLayout.addView(AddLayout,MainActivity.mainLP);
						}
						break;
					}
					case 20018:
						///内融点击确定时调用此接口
						///首先对锁定进行判断
						isReShowInject = true;
						
						// mode is the selected tier image and locked is a bit mask, lock 0 = 1,
						// lock 1 = 2, lock 2 = 4, so locks 0 and 2 give 5. The choices are saved
						// in selectpylontype and selectlock so the rebuilt screen restores them,
						// and isReShowInject is cleared on every refusal.
						byte mode=0,locked=0;
						for(int k=0;k<3;k++){
							if(imvSet[0][k].isSelected()){
								mode=(byte)k;
								selectpylontype=mode;
							}
						}
						selectlock=new boolean[3];
						//三个锁的信息
						if(lock[0].isSelected()){
							locked|=0x1;
							
							selectlock[0]=true;
						}else{
							selectlock[0]=false;
						}
						if(lock[1].isSelected()){
							locked|=0x2;
							
							selectlock[1]=true;
						}else{
							selectlock[1]=false;
						}
						if(lock[2].isSelected()){
							locked|=0x4;
							
							selectlock[2]=true;
						}else{
							selectlock[2]=false;
						}
						//是否全部锁定
						if(selectlock[0]&&selectlock[1]&&selectlock[2]){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_ALL_LOCK),false);
							isReShowInject = false;
							break;
						}
						//判断金钱是否足够 money pylon
						switch (selectpylontype) {
						case 0:
							///判断3级钱是否足够
							if(World.myPlayer.money3<money3||World.myPlayer.pylon<(pylon3+totallock(lock_cost))){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_COST_NOT_ENOUGH),false);
								isReShowInject=false;
								break clickSwitch;
							}
							break;
						case 1:
							///判断2级钱是否足够
							if(World.myPlayer.money2<money2||World.myPlayer.pylon<(pylon2+totallock(lock_cost))){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_COST_NOT_ENOUGH),false);
								isReShowInject=false;
								break clickSwitch;
							}
							break;
							case 2:
							///判断1级钱是否足够
							if(World.myPlayer.money1<money1||World.myPlayer.pylon<(pylon1+totallock(lock_cost))){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_COST_NOT_ENOUGH),false);
								isReShowInject=false;
								break clickSwitch;
							}
							break;
						default:
							break;
						}
						//检测是否有未锁定的高级灵珑
						if(comingPylonDetails.size() > 0){
							// A preview stat above grade 2 at an unlocked index triggers a warning
							// (573) with the request stored in MainView statics; the inner break
							// only leaves the loop. selectlock has three entries, so the preview
							// list is expected to hold at most three.
							boolean isfullgrade=false;
							for(int i = 0;i < comingPylonDetails.size(); i++ ){
								Pylon pylon = comingPylonDetails.get(i);

								if(pylon.getGrade() > 2){
									if(!selectlock[i]){
										isfullgrade=true;
										if(selectPosition >= 19){
											MainView.selectplace=(byte)(selectPosition+1);
										}else{
											MainView.selectplace=(byte)selectPosition;
										}
										MainView.selectid=selectItem.id;
										MainView.mode=mode;
										MainView.locked=locked;
										String ok_menu = AndroidText.TEXT_OK;
										String ok_text=Common.getText(R.string.PYLON_ROLL_WHEN_4);
										
										MessageTableMix AddOkLayout = MessageTableMix.getNormalView(context, (short) 573, AndroidText.TEXT_PLEASE_CHOICE, ok_text, 0, ok_menu);
										
										if(AddOkLayout!=null){
											AddOkLayout.setListener(MainActivity.mainView);
											MainActivity.mainLayout.addView(AddOkLayout,MainActivity.mainLP);
										}
										break;
									}
								}
							}
							if(!isfullgrade){
								Remouldpylon(mode, locked);
							}
						}else{
							Remouldpylon(mode, locked);
						}
						break;
					case 20019:
						///点击添加灵珑点的时候给出提示
						if(World.pylon_charge_cost.length>=2){
							// pylon_charge_cost holds a currency code and a price string, and the
							// matching money field must cover the price. The same logic under
							// 20020 sets isReShowInject instead of isReShowpylonize.
							if(World.myPlayer.pylon==World.Pylonmax){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_FULL),false);
								break;
							}
							int cost=Integer.parseInt(World.pylon_charge_cost[1]);
							if(World.pylon_charge_cost[0].equals("m1")){
								if(World.myPlayer.money1>=cost){
									addPylonview(cost, Common.getText(R.string.MONEY1));
									isReShowpylonize=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m2")){
								if(World.myPlayer.money2>=cost){
									addPylonview(cost,Common.getText(R.string.MONEY2));
									isReShowpylonize=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m3")){
								if(World.myPlayer.money3>=cost){
									addPylonview(cost,Common.getText(R.string.MONEY3));
									isReShowpylonize=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}
						}
						break;
					case 20020:
						///内融面板中添加灵珑点
						if(World.pylon_charge_cost.length>=2){
							if(World.myPlayer.pylon==World.Pylonmax){
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_FULL),false);
								break;
							}
							int cost_in=Integer.parseInt(World.pylon_charge_cost[1]);
							if(World.pylon_charge_cost[0].equals("m1")){
								if(World.myPlayer.money1>=cost_in){
									addPylonview(cost_in, Common.getText(R.string.MONEY1));
									isReShowInject=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m2")){
								if(World.myPlayer.money2>=cost_in){
									addPylonview(cost_in,Common.getText(R.string.MONEY2));
									isReShowInject=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}else if(World.pylon_charge_cost[0].equals("m3")){
								if(World.myPlayer.money3>=cost_in){
									addPylonview(cost_in,Common.getText(R.string.MONEY3));
									isReShowInject=true;
								}else{
									MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NOT_ENOUGH_MONEY),false);
								}
							}
						}
						break;
					case 20021: {
						///确认注入内融后的灵珑
						if(comingPylonDetails.size() < 1){
							MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.PYLON_ITEM_INJECT_NO_TIP),false);
							break;
						}
						// Injecting needs a preview. For each current stat above grade 2 whose
						// lock is off the warning lists it; comingPylonDetails is read at the same
						// indexes, so it must be at least as long as pylonDetails.
						String ok_menu = AndroidText.TEXT_OK;
						String temp = Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND);
						if(World.pylon_auto_bind.equals("true")){
							temp += Common.getText(R.string.PYLON_ITEM_INJECT_PYLON_AUTO_BIND_1);
						}
						temp += Common.getText(R.string.PYLON_ITEM_INJECT_REMIND);
						String ok_text = temp;
						if(selectlock == null){
							selectlock = new boolean[3];
						}
						for(int i = 0; i < pylonDetails.size(); i++){
							Pylon pylon = pylonDetails.get(i);
							Pylon comingPylon = comingPylonDetails.get(i);
							//未锁定的高级灵珑将被覆盖，逐条提示
							if(pylon.getGrade() > 2 && !selectlock[i]){
								ok_text += "\n/cff0000/i" + Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue()) + "/c"
										+ "\n/cff0000/i" + getstar(pylon.getGrade()) + "/c";
							}
						}
						if(!ok_text.equals(temp)){
							ok_text += Common.getText(R.string.PYLON_UNLOCK_WHEN_4);
						}
						MainView.selectid=selectItem.id;
						if(selectPosition >= 19){
							MainView.selectplace=(byte)(selectPosition+1);
						}else{
							MainView.selectplace=(byte)selectPosition;
						}
						MessageTableMix AddOkLayout = MessageTableMix.getNormalView(context, (short) 571, AndroidText.TEXT_PLEASE_CHOICE, ok_text, 0, ok_menu);
						if(AddOkLayout!=null){
							AddOkLayout.setListener(MainActivity.mainView);
							MainActivity.mainLayout.addView(AddOkLayout,MainActivity.mainLP);
						}
						break;
					}
					case 20025:
						if(!World.isTutorialDoing()){
							// The first tap enters batch-to-store mode, clearing the shared lists
							// and the other toggles; the second tap shows the store choice (283)
							// when items were collected and removes the overlay.
							if(BatchtoStore.isSelected()){
								BatchtoStore.setSelected(false);
								if(!bagtobatchItems.isEmpty()){
									Common.play(1, 0);
									String iteminfo="";
									for (int i = 0; i < bagtobatchItems.size(); i++) {
										Item temp = bagtobatchItems.get(i);
										iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
									}
									
									String info = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, iteminfo);
									
									String[] menu = new String[3];
									menu[0] = Common.getText(R.string.BATCH_TO_STORE1);
									menu[1] = Common.getText(R.string.BATCH_TO_STORE2);
									menu[2] = Common.getText(R.string.BATCH_TO_STORE3);
									MessageTableMix BatchtoStoreLayout=MessageTableMix.getNormalView(MainView.mainContext, (short) 283, AndroidText.TEXT_PLEASE_CHOICE, info, 0, menu);
									
									if(BatchtoStoreLayout != null){
										Message m=MainView.addHandler.obtainMessage(38, BatchtoStoreLayout);
										BatchtoStoreLayout.setListener(equipView);
										MainView.addHandler.sendMessage(m);
									}
								}
								removeSelectbg();
							}else{
								//先删除垃圾桶
								BatchtoStore.setSelected(true);
								iconView[49].setSelected(false);
								selfsell.setSelected(false);
								garbageViews.clear();

								bagtobatchItems.clear();
								//管理详细介绍
								if(selectView!=null && selectView.isSelect()){
									selectView.setSelect(false);
									selectView.invalidate();
									selectView=null;
									layout[0].removeAllViews();
								}
								refreshicon();
								initSelectbg(20025);
							}		
						}
						break;
					case 20026:
						if(!World.isTutorialDoing()){
							// The sale total is price times quantity per item, e.g. a stack of 5
							// at price 10 and one item at 40 give 90.
							if(selfsell.isSelected()){
								selfsell.setSelected(false);
								if(!sellItems.isEmpty()){
									String iteminfo = "";
									int price = 0;
									for(int i = 0; i < sellItems.size() ; i++){
										Item item = sellItems.get(i);
										int single_price = item.price * item.quantity;
										iteminfo += Common.htmlColorString(item.name + " X " + item.quantity + "   " + single_price + Common.getText(R.string.MONEY3), "#ff0000") + "\n";
										price += item.price * item.quantity;
									}
									Common.play(1, 0);
									String info = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n" + Common.getText(R.string.CONFIRM_SELF_SELL,price,iteminfo);
									MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 285, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
									
									if(confirmLayer != null){
										confirmLayer.setListener(equipView);
										Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
										MainView.addHandler.sendMessage(m);
									}
								}
								removeSelectbg();							
							}else{
								//先删除垃圾桶
								selfsell.setSelected(true);
								iconView[49].setSelected(false);
								BatchtoStore.setSelected(false);
								garbageViews.clear();

								sellItems.clear();
								//管理详细介绍
								if(selectView!=null && selectView.isSelect()){
									selectView.setSelect(false);
									selectView.invalidate();
									selectView=null;
									layout[0].removeAllViews();
								}
								refreshicon();
								initSelectbg(20026);
							}	
						}
						break;
					case 20027:
						if(!World.isTutorialDoing()){
							// Batch-to-bag mode on a store tab; unlike the other modes, entering
							// it does not call refreshicon.
							if(Batchtobag.isSelected()){
								Batchtobag.setSelected(false);
								if(!batchtobagItems.isEmpty()){
									String iteminfo="";
									for (int i = 0; i < batchtobagItems.size(); i++) {
										Item temp = batchtobagItems.get(i);
										iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
									}
									Common.play(1, 0);
									String info = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, iteminfo);
									MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 284, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
									if(confirmLayer != null){
										confirmLayer.setListener(equipView);
										Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
										MainView.addHandler.sendMessage(m);
									}
								}							
								removeSelectbg();
							}else{
								//先删除垃圾桶
								Batchtobag.setSelected(true);
								iconView[49].setSelected(false);
								selfsell.setSelected(false);
								garbageViews.clear();

								batchtobagItems.clear();
								//管理详细介绍
								if(selectView!=null && selectView.isSelect()){
									selectView.setSelect(false);
									selectView.invalidate();
									selectView=null;
									layout[0].removeAllViews();
								}
								initSelectbg(20027);
							}
						}
						break;
					case 20030://确认自售、销毁和批量转移
						// The overlay's confirm runs whichever modes are selected, in the order
						// sell, trash, store, bag, and then removes the overlay.
						if(selfsell.isSelected()){
							selfsell.setSelected(false);
							if(!sellItems.isEmpty()){
								String iteminfo = "";
								int price = 0;
								for(int i = 0; i < sellItems.size() ; i++){
									Item item = sellItems.get(i);
									int single_price = item.price * item.quantity;
									iteminfo += Common.htmlColorString(item.name + " X " + item.quantity + "   " + single_price + Common.getText(R.string.MONEY3), "#ff0000") + "\n";
									price += item.price * item.quantity;
								}
								Common.play(1, 0);
								String info = Common.getText(R.string.CONFIRM_SELF_SELL_1) + "\n" + Common.getText(R.string.CONFIRM_SELF_SELL,price,iteminfo);
								MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 285, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
								
								if(confirmLayer != null){
									confirmLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						if(iconView[49].isSelected()){
							iconView[49].setSelected(false);
							if(!garbageItems.isEmpty()){
								Common.play(1, 0);
								int totalgetpylon = 0;
								String iteminfo="";
								for (int i = 0; i < garbageItems.size(); i++) {
									Item temp = garbageItems.get(i);
									String itempylon="";
									if(temp.pylonValue > 0){
										itempylon += Common.getText(R.string.MATCH_GET)+ temp.pylonValue + Common.getText(R.string.PYLON_POINT);
										totalgetpylon += temp.pylonValue;
									}
									iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity + itempylon, "#ff0000") + "\n";
								}
								String info = AndroidText.TEXT_VIEW_EQUIP_DISCARD;
								if(totalgetpylon != 0){
									info += Common.getText(R.string.DELETE_GET_PYLON_TIPS,totalgetpylon+"") + "\n" + iteminfo;
								}else{
									info +=  "\n" +iteminfo +AndroidText.TEXT_VIEW_MA+"\n";
								}
								MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 265, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
								
								if(confirmLayer != null){
									confirmLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						if(BatchtoStore.isSelected()){
							BatchtoStore.setSelected(false);
							if(!bagtobatchItems.isEmpty()){
								Common.play(1, 0);
								String iteminfo="";
								for (int i = 0; i < bagtobatchItems.size(); i++) {
									Item temp = bagtobatchItems.get(i);
									iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
								}
								
								String info = Common.getText(R.string.CONFIRM_BATCH_TO_STORE, iteminfo);
								
								String[] menu = new String[3];
								menu[0] = Common.getText(R.string.BATCH_TO_STORE1);
								menu[1] = Common.getText(R.string.BATCH_TO_STORE2);
								menu[2] = Common.getText(R.string.BATCH_TO_STORE3);
								MessageTableMix BatchtoStoreLayout=MessageTableMix.getNormalView(MainView.mainContext, (short) 283, AndroidText.TEXT_PLEASE_CHOICE, info, 0, menu);
								
								if(BatchtoStoreLayout != null){
									Message m=MainView.addHandler.obtainMessage(38, BatchtoStoreLayout);
									BatchtoStoreLayout.setListener(equipView);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						
						if(Batchtobag.isSelected()){
							Batchtobag.setSelected(false);
							if(!batchtobagItems.isEmpty()){
								String iteminfo="";
								for (int i = 0; i < batchtobagItems.size(); i++) {
									Item temp = batchtobagItems.get(i);
									iteminfo += Common.htmlColorString(temp.name + " X " + temp.quantity, "#ff0000") + "\n";
								}
								Common.play(1, 0);
								String info = Common.getText(R.string.CONFIRM_BATCH_TO_BAG, iteminfo);
								MessageView confirmLayer=MessageView.getConfirmMessage(MainView.mainContext, (short) 284, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
								if(confirmLayer != null){
									confirmLayer.setListener(equipView);
									Message m=MainView.addHandler.obtainMessage(27, confirmLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
						
						removeSelectbg();
						
						break;
					// Extract opens the pylon charge screen built from the bag's eligible items.
					case 20015:
						onClick4Getpylon(v);
						break;
					case 20031://取消自售、销毁和批量转移
						// Cancel clears every mode and returns collected icons to their cells; the
						// item lists are emptied when a mode is next entered.
						if(selfsell.isSelected()){
							selfsell.setSelected(false);
						}
						if(iconView[49].isSelected()){
							iconView[49].setSelected(false);
						}
						if(BatchtoStore.isSelected()){
							BatchtoStore.setSelected(false);
						}
						if(Batchtobag.isSelected()){
							Batchtobag.setSelected(false);
						}
						//拖入垃圾桶的图标放回原位
						for(int i = garbageViews.size() - 1; i >= 0; i--){
							IconImageView_MMO2 views = garbageViews.remove(i);
							views.setSelect(false);
							int position = views.getId();
							AbsoluteLayout.LayoutParams tempPara = (AbsoluteLayout.LayoutParams) views.getLayoutParams();
							tempPara.x = viewPosition[position][0];
							tempPara.y = viewPosition[position][1];
							views.setLayoutParams(tempPara);
							views.invalidate();
						}
						removeSelectbg();
						break;
					case 20009://关闭
					case 20010:
						onClick4CloseIgv(v);
						break;
					case 20011://整理
						onClick4SortBag(v);
						break;
					case 20012://鉴定，升级
						onClick4IdentifyBtn(v);
						break;
					// Identify from an equipped item passes null so the handler only alerts.
					case 20013:
						onClick4IdentifyBtn(null);
						break;
					// Unequips into the first free grid cell.
					case 20014://卸下方案
						processUnequipBtn();
						break;
					}
				}
			}
		}
	}

	/**
	 * Renders the gems in the array given at construction, position for position, so the click
	 * handler's index into the list tag points at the same gem.
	 */
	public class GemListAdapter extends ArrayAdapter<Item> {

		private Item[] gemInplys;
		public GemListAdapter(Context context,Item[] status) {
			super(context, 0, status);
			gemInplys = status;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View returnedView = null;
			final Item gemInply = gemInplys[position];
			ViewHolder holder;
			// New rows lay out a 32-unit icon and a single-line name and keep them in a holder on
			// the tag; recycled rows reuse that holder and only rebind the icon and text.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;

				// 宝石图片
				ImageView imvGem = new ImageView(context);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320);
				layout.addView(imvGem, params);
				holder.imvGem = imvGem;

				// 图片右边的tv-名称
				TextView tvInfo = new TextView(context);
				tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_15);
				tvInfo.setSingleLine();
				tvInfo.setTextColor(Color.BLACK);
				AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(tvInfo, params1);
				holder.tvInfo = tvInfo;

				returnedView = layout;
				returnedView.setTag(holder);
			} else {
				returnedView = convertView;
				holder = (ViewHolder) returnedView.getTag();
			}
			int resId = Common.returnItemIamgeID(gemInply.bagIcon, gemInply.grade);
			holder.imvGem.setBackgroundResource(resId);

			// name
			String strText = gemInply.name;
			strText += gemInply.isStackable() ? " x " + (int) gemInply.quantity : "";
			
			holder.tvInfo.setText(strText);

			return returnedView;
		}
	}

	/**
	 * Holds a row's icon and text so recycled rows are rebound without searching the layout.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		ImageView imvGem;
		TextView tvInfo;
	}
}
