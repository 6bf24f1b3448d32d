package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.Player;
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 *
 *         装备页面
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener,
        GestureDetector.OnGestureListener, LayoutListener {
    /**
     * These bitmaps are decoded when the class is loaded, so MainActivity.res must already be set
     * before EquipView is first referenced.
     */
    private static final Bitmap background1 = BitmapFactory.decodeResource(
            MainActivity.res, R.drawable.bg_11_eq);
    private static final Bitmap background2 = BitmapFactory.decodeResource(
            MainActivity.res, R.drawable.bg_11_bag);
    public static final int VIEW_ID_GUILD_VIEW = 22222;
    public static final int VIEW_ID_FARM_STOREBTN = 22223;

    /* ========================= 窗口ID-Start ============================== */
    // 仓库按钮ID
    public static final int VIEW_ID_STORE1BTN = 20001;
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

    /**
     * Equals the last index of equipPosition, which has EQUIP_NUM (19) entries; entry 17 there is
     * {0, 0}.
     */
    private static final short EQUIP_VIP = 18;
    private static final int PYLONICONSTARTY = 50;
    public static final byte TAB_BAG = 0;
    public static final byte TAB_STORE1 = 1;
    public static final byte TAB_STORE2 = 2;
    public static final byte TAB_STORE3 = 3;
    // Tab标签
    Tab_MMO2 tab;
    // 物品中品质对应的颜色
    public static final int[] COLOR_ITEM_SET = { -9116673, -17920, -8519892,
            -3973377, -45747, -4560, -13796448 };

    public static final int REFERMONEY = 0;
    // 包裹一共拥有的tab数目
    public static final byte MAX_TAB_NUM = (byte) Common.BAG_INFO_TAB.length;
    /**
     * Static state is shared by every EquipView instance and outlives any one of them.
     */
    public static short afterinjectpos = -1;
    public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
    public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
    public static int totalpylon = 0;
    public static boolean isNeedShowItem = false;
    public static boolean issort = false;

    private ImageView[][] imvSet = null;
    public ImageView silver = null;

    public BorderTextView money_t = null;
    public BorderTextView pylon_t = null;// 星星的数量
    public ListView lvGem = null;
    private GemListAdapter gAdapter = null;

    private static final int GARBAGE = 49;
    /**
     * All coordinates scale by screen width from a 320-wide design, even the y values. They are
     * computed once at class load, so ViewDraw.SCREEN_WIDTH must be set by then. At width 480 this
     * gives x = 480 * 234 / 320 = 351.
     */
    private static final int GARBAGE_X = ViewDraw.SCREEN_WIDTH * 234 / 320;
    private static final int GARBAGE_Y = ViewDraw.SCREEN_WIDTH * 407 / 320;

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
    public static final int EQUIP_Y = ViewDraw.SCREEN_WIDTH * 198 / 320;

    public final int buttom = 46;
    public final  int First_half_height = 71;
    public final int gap = 38;

    /** 采集后经验条 */
    public ImageView getexpImg;
    /** 采集之前的经验条 */
    public ImageView nowexpImg;
    public BorderTextView getpylonText;
    Bitmap nowpylonexp = null;
    Bitmap getpylonexp = null;
    public AnimationDrawable rocketAnimation;
    public ImageView rocketImage = null;

    // 重新显示记录
    public static boolean isReShowRecord = false;
    // 重新显示鉴定
    public static boolean isReShowidentify = false;
    // 重新显示注入
    public static boolean isReShowInject = false;
    // 重新显示精炼
    public static boolean isReShowpylonize = false;

    public static boolean isUseNumIetm = false;
    public static IconImageView_MMO2[] pylon_iconView;
    public static int[] pylon_item4bag;
    private static int[][] pylonviewPosition;
    /* =============================控件信息-End============================= */

    // 包裹中物品view
    IconImageView_MMO2[] iconView;
    boolean[] isHasView;
    ImageView background;
    ImageView background3;
    ImageView backgroundtext;
    TextView bgtext;
    /**
     * Heights of the upper and lower panels, in that order, scaled by screen width.
     */
    int layoutHeight[] = new int[]{ViewDraw.SCREEN_WIDTH * 245 / 320,ViewDraw.SCREEN_WIDTH * 193 / 320};
    // 下部界面停留界面;
    int selePanelIndex = -1;

    /**
     * These finals are set per instance at construction and read the World cost tables only when
     * World.pv has reached World.PYLON; otherwise every cost is 0. parseInt throws
     * NumberFormatException if pylon_lock_cost[1] is not a plain integer.
     */
    public final int lock_cost = (World.pv >= World.PYLON ? Integer
            .parseInt(World.pylon_lock_cost[1]) : 0);
    /**
     * Index 0 of each cost pair feeds a moneyN field and index 1 the matching pylonN field. Junior
     * maps to 3, senior to 2 and perfect to 1.
     */
    public final int money3 = (World.pv >= World.PYLON ? World.pylon_cost_junior[0]
            : 0);
    public final int money2 = (World.pv >= World.PYLON ? World.pylon_cost_senior[0]
            : 0);
    public final int money1 = (World.pv >= World.PYLON ? World.pylon_cost_perfect[0]
            : 0);
    public final int pylon3 = (World.pv >= World.PYLON ? World.pylon_cost_junior[1]
            : 0);
    public final int pylon2 = (World.pv >= World.PYLON ? World.pylon_cost_senior[1]
            : 0);
    public final int pylon1 = (World.pv >= World.PYLON ? World.pylon_cost_perfect[1]
            : 0);

    Hashtable<Integer, Integer> itemSetColor = null;
    Item selectItem;
    IconImageView_MMO2 selectView;
    public static Vector<Item> pylon_itemlist;
    Button confirm;
    BorderTextView confirmText;
    ImageView confirmbg;
    Button allselect;
    BorderTextView allselectText;
    ImageView selectallbg;
    ImageView selfsell;
    ImageView BatchtoStore;
    ImageView Batchtobag;
    public ImageView[] lockimage;
    public ImageView[] lock;
    /**store页面是否被加载过*/
    public boolean[] storeLoaded = new boolean[3];

    /** 判断两次点击之间是否是双击 */
    private long firstClick;
    private long lastClick;
    private int count;

    public boolean isdoubleclick = false;
    public GameSprite equipPlayerSprite;

    /* =============================所有界面数据Start============================= */
    // ===父窗口
    EquipView equipView;
    Control c;
    // ===与手势相关
    GestureDetector mGestureDetector;

    // 点击包裹物品Item时间类
    EquipViewOnClickListener equipViewOnClickListener;

    // ===与背包Item变换位置相关
    // 这是在背包中物品Icon的起始位置
    int bagStartPos = 0;
    // 当滚轮Icon拉动时设为true
    boolean isScrollClick = false;
    // 选中的物品图标位置
    int selectPosition = -1;
    // 选中充能宝石类型
    int selectpylontype = -1;
    // 否有打开锁
    boolean[] selectlock = null;
    // 用来记录动画的坐标
    Hashtable PositionHash = new Hashtable<Integer, int[]>();
    // 当前要show的布局
    AbsoluteLayout currentLayout = null;
    // 只需要一个参数，所有view都通用
    private AbsoluteLayout.LayoutParams params = null;
    private Vector<IconImageView_MMO2> garbageViews = new Vector<IconImageView_MMO2>();
    private Vector<Item> garbageItems = new Vector<Item>();
    private Vector<Item> batchtobagItems = new Vector<Item>();
    private Vector<Item> bagtobatchItems = new Vector<Item>();
    private Vector<Item> sellItems = new Vector<Item>();
    boolean istapallselect = false;
    Player model;
    Context context;
    public Button PylonhelpBtn;
    public Button PyloninjecthelpBtn;
    BorderTextView itemNameTev;
    TextView money3Tev;
    TextView money2Tev;
    TextView money1Tev;
    public AbsoluteLayout[] pylonlayout;
    public AbsoluteLayout[] layout;

    public EquipView(Context _context, short type, Player p) {
        super(_context, type);
        equipView = this;
        // This class is its own OnGestureListener, so the single-argument GestureDetector
        // constructor is used.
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
        // The field is reassigned to a fresh LayoutParams before every addView, because addView
        // keeps the object it is given as that child's layout params. Changing one shared instance
        // after adding would also move the views added earlier.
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
        // Literal id with no named constant. It is the gap between VIEW_ID_PYLON_HELP (20022) and
        // VIEW_ID_REPIRE (20024), so no named id may reuse 20023.
        PyloninjecthelpBtn.setId(20023);
        PyloninjecthelpBtn.setOnClickListener(equipViewOnClickListener);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320, 0);
        // Same size and position as PylonhelpBtn, so the two buttons overlap exactly.
        addView(PyloninjecthelpBtn, params);

        // 两个提示按钮默认隐藏
        PylonhelpBtn.setEnabled(false);
        PylonhelpBtn.setVisibility(View.INVISIBLE);
        PyloninjecthelpBtn.setEnabled(false);
        PyloninjecthelpBtn.setVisibility(View.INVISIBLE);

        new ImageView(context).setBackgroundResource(R.drawable.bg_i_bar);
        params = new AbsoluteLayout.LayoutParams(314, 28, 3, 214);
        itemNameTev = new BorderTextView(context, 3, 0, 0xFFFFFF);
        itemNameTev.setText(Common.getText(R.string.EQUIPVIEW_ITEMNAME_CONVENIENT));
        itemNameTev.setTextSize(Common.PAINT_TEXT_SIZE_13);
        // -2 is WRAP_CONTENT for both width and height.
        params = new AbsoluteLayout.LayoutParams(-2, -2,
                ViewDraw.SCREEN_WIDTH * 170 / 320,
                ViewDraw.SCREEN_WIDTH * 184 / 320);
        addView(itemNameTev, params);

        initConvenient();
        initequip();
        initpethunger();
        initRepair();
        initsell();
        initBatchtoStore();
        initBatchtobag();

        // currentLayout is created before intiBag runs and is added as a full-screen child at 0,0.
        currentLayout = new AbsoluteLayout(context);
        intiBag();
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
        addView(currentLayout, params);

        ImageView moneyBG = new ImageView(_context);
        moneyBG.setBackgroundResource(R.drawable.bar_money);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 320 / 320,
                ViewDraw.SCREEN_WIDTH * 26 / 320, 0,
                ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 26 / 320);
        addView(moneyBG, params);

        // 金额超过一百万时以千为单位显示
        money3Tev = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so Common.TEXT_SIZE_13 is taken as raw pixels, not
        // sp.
        money3Tev.setTextSize(0, Common.TEXT_SIZE_13);
        money3Tev.setTextColor(Color.WHITE);
        money3Tev.setGravity(Gravity.CENTER);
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
        money2Tev.setTextSize(0, Common.TEXT_SIZE_13);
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
        money1Tev.setTextSize(0, Common.TEXT_SIZE_13);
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

        ImageView bottomBG = new ImageView(context);
        bottomBG.setBackgroundResource(R.drawable.bottom);
        // Height is the screen height left over below a 3:2 area. At 480x800 this is 800 - 720 =
        // 80, placed at y = 675.
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 320/ 320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH *480/ 320,
                0,ViewDraw.SCREEN_WIDTH *450/ 320);
        addView(bottomBG, params);

        // Children draw in the order they are added, so the pylon and panel layouts added here sit
        // above currentLayout, the money bar and the bottom bar.
        pylonlayout = new AbsoluteLayout[2];
        pylonlayout[0] = new AbsoluteLayout(_context);
        // Pylon layouts are full screen in size but offset by 48/320 and 253/320 of width, so they
        // extend past the bottom edge.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
                0, ViewDraw.SCREEN_WIDTH * 48 / 320);
        addView(pylonlayout[0], params);

        pylonlayout[1] = new AbsoluteLayout(_context);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT,
                0, ViewDraw.SCREEN_WIDTH * 253 / 320);
        addView(pylonlayout[1], params);

        layout = new AbsoluteLayout[2];
        layout[0] = new AbsoluteLayout(_context);
        // At width 320 the upper panel spans y 48 to 293 and the lower one spans 283 to 476, so
        // the two overlap by 10 px.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[0],
                0, ViewDraw.SCREEN_WIDTH * 48 / 320);
        addView(layout[0], params);

        layout[1] = new AbsoluteLayout(_context);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, layoutHeight[1],
                0, ViewDraw.SCREEN_WIDTH * 283 / 320);
        addView(layout[1], params);

        // Called last, after every panel and text view above exists.
        ShowopenLevelOptionsItem();
    }
}
