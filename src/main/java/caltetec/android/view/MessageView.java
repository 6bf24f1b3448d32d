/*
 * Builds the game's modal overlay layers, each an MMO2LayOut whose whole view tree is created
 * inside one of the constructors: tutorial spotlights with animated finger pointers, a notice and
 * daily-login-reward panel, text-input dialogs, general message dialogs with an optional NPC
 * portrait or item, mission and equipment panels, and a guild tip picture. Static factory methods
 * pick a constructor and fix its flags. Most buttons carry numeric view ids and share one
 * MessageViewOnClickListener. That listener passes taps through World.isCanGuideDoNext and reports
 * results with notifyLayoutAction codes such as 1 for confirm and 2 for close, while views tagged
 * with an Item request item details and wait for the reply. Static fields such as Login_Status,
 * isonclose, isneedshowtips and offSet are shared by every instance, and some must be set before a
 * constructor reads them, as isneedshowtips is by initMissionInformation.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Each instance is one finished overlay; nothing is laid out again after construction, so changing
 * a dialog means changing the constructor that builds it. Almost every size is scaled from a
 * 320-pixel-wide design by multiplying by ViewDraw.SCREEN_WIDTH and dividing by 320, and some
 * heights by SCREEN_HEIGHT over 480. On a 480-pixel-wide screen a 64/320 button becomes 96 pixels
 * wide. Integer division truncates each value, so the scaled sizes can be off by one pixel from an
 * exact scale.
 */
public class MessageView extends MMO2LayOut {
    /**
     * Day number (1-based) of the last reward claim sent to the server. The 5003 and 5111 click
     * cases copy Login_day here before sending the request, then use Login_day_Record - 1 as the
     * index into World.tempMail to mark that mail as claimed (status 0) locally.
     */
    public static int Login_day_Record = 0;
    /**
     * Status of the login reward being judged, shared by all instances: 0 already claimed, 1 can
     * be claimed, 2 not yet due, and -1 until something sets it. It is written by SetLoginData, by
     * initSubItemInfoView for the mail at index World.loginTimes - 1, and by the 5111 click case
     * from the button's DayStatus tag. The claim checks read it.
     */
    public static int Login_Status = -1;
    /**
     * Set to true by a tap on the 5100 skip button. While it is true, the click listener skips the
     * World.isCanGuideDoNext check for every id. Nothing in this class sets it back to false.
     */
    public static boolean isonclose = false;
    /* 内容较多时需要显示提示 */
    public static boolean isneedshowtips = false;
    /**
     * Rough line count of the last text passed to getShowTextLayout, computed there as the message
     * length divided by 15. The constructors declare local variables with the same name, and those
     * shadow this field rather than write it.
     */
    public static int contentNum = 0;

    public static final int BG_TYPE_1 = 1;
    public static final int BG_TYPE_2 = 2;
    /**
     * Value the general dialog and mission constructors pass to setId on the whole layer. The
     * constructors write the literal numbers, not these constants, so each literal must stay equal
     * to its constant.
     */
    public static final int VIEW_ID_MESSAGEVIEW = 99999;
    /**
     * Close/cancel id. The click listener sends action 2 for it and exempts it from the guide
     * check. After closing, it may also resume a pending pay-call mailbox request or open a shop.
     */
    public static final int VIEW_ID_CANCELBUTTON = 4001;
    /**
     * Confirm id. The listener sends action 1, and first sends action 500 when the layer's type is
     * 500.
     */
    public static final int VIEW_ID_CONFIRMBUTTON = 4002;
    public static final int VIEW_ID_OKBUTTON = 4003;
    /**
     * Cancel id used by the OK/Cancel pair that the isverify flag adds. The listener treats it the
     * same as 4001.
     */
    public static final int VIEW_ID_CANCELBUTTON_2 = 4004;
    public static final int VIEW_ID_CONTENTTEXT = 9999;
    /**
     * Id of the card background in the general dialog. The listener has no case for it.
     */
    public static final int VIEW_ID_BACKGROUND = 4006;
    /**
     * Id given to a full-screen dim layer that initBackgroundFadeIn makes clickable. No switch
     * case handles it, so a tap on it only passes through the guide check at the top of the
     * listener.
     */
    public static final int VIEW_ID_BG_EMPTY = 4005;
    /**
     * 5001 and 5002 serve twice. They are the ids of the notice and login-reward tab buttons, and
     * they are the _id values that tell the panel constructors which tab is selected and which
     * list initSubItemInfoView fills.
     */
    public static final int VIEW_ID_ACTIONVIEW = 5001;
    public static final int VIEW_ID_DAILY_SIGN_IN_VIEW = 5002;
    /**
     * Id of the achievement-reward button. The listener checks the selected day and bag space
     * before it sends the claim.
     */
    public static final int VIEW_ID_GET_PRISE = 5003;
    public static final int VIEW_ID_ACTIONBUTTON = 5004;
    public static final int VIEW_ID_ITEM_INFO = 5005;
    /**
     * Base id for daily-reward rows. A row for day d gets 5006 + d - 1, so seven days span 5006 to
     * 5012, the range the listener's selection case handles. That range also covers the equipment,
     * bag, NPC, target and transmission ids below. Those buttons use their own listeners; tranbtn
     * is the only one that sets its id.
     */
    public static final int VIEW_ID_DAILY_SIGN_ITEM_SELECT = 5006;
    public static final int VIEW_ID_EQUIP_WEAPON = 5007;
    public static final int VIEW_ID_TO_BAG = 5008;
    public static final int VIEW_ID_BACK_TO_NPC = 5009;
    public static final int VIEW_ID_GO_TO_TARGET = 5010;
    public static final int VIEW_ID_TRANSMISSION = 5011;
    /**
     * Id of the skip button that the guide constructor adds top right. The listener exempts it
     * from the guide check, sets isonclose, and opens a confirm dialog with type 290.
     */
    public static final int VIEW_ID_CLOSE_GUILD = 5100;
    /**
     * Id shared by every daily login reward button. Each such button carries a DayStatus tag,
     * which the 5111 case reads to learn which day was tapped.
     */
    public static final int VIEW_ID_LOGIN_REWARD = 5111;
    /**
     * Values for messageType. getShowTextLayout switches a layer to MESSAGE_TALK.
     */
    public static final byte MESSAGE_NORMAL	= 0;
    public static final byte MESSAGE_TALK		= 1;
    public static final int TYPE_WORD_INPUT		    = 1;
    public static final int TYPE_NUMBER_INPUT	    = 2;
    /**
     * Content line limits and characters-per-line value. getShowTextLayout uses the literal 15,
     * which equals PER_TEXT_NUM.
     */
    public static final int MIN_CONTENT_NUM	= 2;
    public static final int MAX_CONTENT_NUM	= 9;
    public static final int PER_TEXT_NUM	= 15;

    /**
     * Size and nudge of the finger pointer in unscaled pixels. addFingerView writes the literals
     * 64 and 52 for its size, and subtracts 6/320 and 16/320 of the screen width as its offsets.
     * addDragFingerAni subtracts raw 6 and 16.
     */
    public static final int FINGER_WIDTH	= 64;
    public static final int FINGER_HEIGHT	= 52;
    public static final int FINGER_OFFSETX	= 6;
    public static final int FINGER_OFFSETY	= 16;

    /**
     * Computed once, when the class is first loaded, from ViewDraw.SCREEN_WIDTH, so the screen
     * size must be known before MessageView is first touched. On a 480-pixel-wide screen these
     * give 441, 63, 16, 315 and 33 pixels.
     */
    public static final int WINDOW_STYLE_WIDTH   = (ViewDraw.SCREEN_WIDTH*294/320);
    public static final int WINDOW_STYLE_TITLE_HIEGHT   = (ViewDraw.SCREEN_WIDTH*42/320);
    public static final int WINDOW_STYLE_BODY_HIEGHT   = (ViewDraw.SCREEN_WIDTH*11/320);
    /**
     * Not final, unlike its neighbours, so other code may change it at runtime. It is scaled like
     * the constants beside it.
     */
    public static int MAX_BODY_HEIGHT   = (ViewDraw.SCREEN_WIDTH*210/320);
    public static final int ALART_WINDOW_STYLE_TITLE_HIEGHT   = (ViewDraw.SCREEN_WIDTH*22/320);
    /**
     * Pixels subtracted from the x of the second text in the isOnlyConfirm input dialog. The
     * getInputDialogMessage overload that reaches that constructor sets it to 115 first. Nothing
     * resets it, so it stays 115 for every later dialog of that kind.
     */
    private static int offSet = 0;
    public static int START_INPUT_DIALOG_Y = 83;

    public static final int THICK_BOTTOM  	    = 0x01;
    public static final int THIN_BOTTOM  		= 0x02;

    /**
     * Notice entry last tapped in the notice list, shared by all instances. The row click handler
     * replaces it only when the tapped entry has a different id, then hands it to
     * processActivityListView.
     */
    public static ActivityData activityItem = null;

    /**
     * Ends the wait loop of an item-info request. It is volatile because the Timer thread sets it
     * to true while the UI thread keeps reading it inside the click listener. The listener sets it
     * to false before the loop starts.
     */
    public static volatile boolean isbreak = true;

    Button CANCELbutton;
    StateListDrawable CANCELbuttonbg;
    TextView DailySignInText;
    Button OKbutton;
    StateListDrawable OKbuttonbg;
    BorderTextView actionText;
    ImageView actionView;
    StateListDrawable actionbg;
    ImageView bottom;
    StateListDrawable buttonConfirmbg;
    Button_MMO2 cancelButton;
    Button_MMO2 confirmButton;
    TextView confirmText;
    String confirmstr;
    ScrollView contentView;
    int count;
    Context dialogcontext;
    private ImageView fourIcon;
    private LinearLayout fourItem;
    private LinearLayout fourQuan;
    //存储item
    Item item;
    /**
     * Preview figure per item id, built when an item-info reply arrives for equipment or a pet.
     * onClick4ShowItemInfoView draws the header row for such items only when this map holds their
     * id. A new map replaces the old one on every reply.
     */
    public HashMap<Integer, Bitmap> itemMap;
    ImageView itembackground;
    private RelativeLayout log_titel;
    private ImageView log_top_btn;
    String message;
    Object obj;
    private ImageView oneIcon;
    private LinearLayout oneItem;
    private LinearLayout oneQuan;
    private ImageView threeIcon;
    private LinearLayout threeItem;
    private LinearLayout threeQuan;
    ImageView title;
    String titleStr;
    private ImageView twoIcon;
    private LinearLayout twoItem;
    private LinearLayout twoQuan;

    boolean isdailyselect = false;
    boolean isactionselect = false;
    /**
     * Day currently selected in the login reward panel, 1-based. It starts as World.loginTimes in
     * the panel constructors. SetLoginData changes it when a row is chosen, and so does a 5111
     * tap. The claim checks compare it with World.loginTimes.
     */
    private int Login_day = 0;
    /**
     * Read by the layer's owner; getShowTextLayout changes it.
     */
    public byte messageType = MESSAGE_NORMAL;
    LinearLayout linearLayoutItemInfo = null;
    private AbsoluteLayout.LayoutParams params = null;
    String ActionText = null;

    /**
     * Instance defaults of two thirds of the screen. Several constructors declare a local width
     * that hides this field within their body.
     */
    int width = ViewDraw.SCREEN_WIDTH*2/3;	//控件整体宽度
    int height = ViewDraw.SCREEN_HEIGHT*2/3;	//控件整体高度

    /**
     * One entry per login day, indexed by day - 1. The Mail overload of initItemUi fills them and
     * the 5006–5012 click case reads them. That case walks every World.tempMail entry, so each
     * mail needs a built row and there can be at most seven.
     */
    LinearLayout[] linearLayoutHorizontal = new LinearLayout[7];
    BorderTextView[] textViewText2 = new BorderTextView[7];
    /**
     * Match the login reward status values: 0 claimed, 1 claimable, 2 not yet due.
     */
    private final byte TYPE_ALREADY_GET = 0;
    private final byte TYPE_CAN_GET = 1;
    private final byte TYPE_NO_GET = 2;
    // ----------------------------EditText_MMO2--------------------------------------------------
    public String inputText = "";
    public String inputText2 = "";
    // 页面文本输入框
    public EditText_MMO2 inputEditText = null;
    public EditText_MMO2 inputEditText2 = null;
    /** 类型,公告,反馈,档案,召唤,奖励,说明 */
    int style = 1;
    //下拉滚动view
    private ScrollView mScrollView = null;
    // 更多图标
    private ImageView listMore = null;
    // 选项卡滚动方向的标志
    public boolean isRight = true;
    public ImageView scrollButton = null;
    /**
     * Tab strip of the tabbed notice panel. The scroll arrow calls fullScroll on it to show its
     * hidden end.
     */
    private Tab_MMO2 tabTitle = null;
    /**
     * Index of the tab selected when the panel opens: 0 for notices (_id 5001), 1 for login
     * rewards (_id 5002), and 1 for any other id.
     */
    private int curTitle = 1;
    /**
     * Height of mission panel buttons, 38/320 of the screen width, which is 57 pixels on a
     * 480-wide screen. The button area below the content is one or two of these, each plus 5/320.
     */
    final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH*38/320;
    Bitmap playerMap = null;
    GameSprite previewSprite = null;
    /**
     * Stored by the guide constructor and returned by isGuideViewCanOnClick. When true, the
     * tutorial text box itself takes the tap (id 9999) instead of a transparent hit area over the
     * target.
     */
    private boolean isGuideViewCanOnClick = false;
    private Object[] objList = null;
    /**
     * Notice entries shown in the list. A row's view id is its index into this array, and the row
     * click handler uses that index to find the data.
     */
    private ActivityData[] mAdList = null;
    // 滚动view里面的子view
    LinearLayout centerLayout = null;
    // 信息标题
    TextView message_title = null;
    // 信息内容
    TextView message_dateInfo = null;
    ImageView cancelbtn = null;
    // 顶部头像所在栏高度
    int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH*44/320;
    /**
     * Label views of the login reward buttons, in day order. A mail without an item adds a null so
     * that get(day - 1) in the 5111 case still finds the right label.
     */
    private List<BorderTextView> borderTextList = null;
    ViewGroup.LayoutParams groParams = null;
    LinearLayout.LayoutParams linParams = null;
    /**
     * Timer that ends an item-info wait after three seconds. Each item tap cancels the old timer
     * and creates a new one, because a cancelled Timer cannot schedule again. clean() cancels the
     * current one.
     */
    Timer timer = new Timer();
    /**
     * Created by the field initializer, which runs after super() in every constructor, so the
     * listener exists before any constructor body. Some constructors then create a new one.
     */
    MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
    ImageView background;
    /**
     * Spotlight target of a guide overlay. initBackgroundFadeIn reads it together with
     * targetPointerData: when both are null the dim layer becomes clickable. When it adds a
     * transparent hit area, that area replaces this field.
     */
    public View targetView;
    public PointerData targetPointerData;
    StateListDrawable buttonCancelbg;
    /**
     * Set to this by the constructors at 478, 722 and 1827. closeItemInfoView does nothing while
     * it is null, so an item-info popup can close only in layers built by those constructors.
     */
    MessageView instance;
    Paint mPaint;
    TextView_MMO2 contentText1;
    public Button_MMO2 buttonDaily;
    StateListDrawable buttonDailybg;
    public Button_MMO2 buttonAction;
    StateListDrawable buttonActionbg;
    Button_MMO2 btnCancel;
    StateListDrawable buttonOKbg;
    Button_MMO2 btnOK;
    public StateListDrawable scrollButtonRightbg;
    public StateListDrawable scrollButtonLeftbg;
    //----------------------------TextView--------------------------------------------------
    // 內容
    TextView_MMO2 contentText;
    TextView titleText;
    TextView contentText2link;
    BorderTextView titleTextNew;

    /**
     * Creates an empty layer with only a click listener; nothing is added to it.
     */
    public MessageView(Context context, short parentViewId) {
        super(context, parentViewId);
        messageViewOnClickListener = new MessageViewOnClickListener();
    }

    /**
     * Dims the whole screen except a circle, and puts a transparent clickable square over the
     * circle. The square becomes targetView, and an animated finger can be added above it.
     */
    public MessageView(Context context, short parentViewId, int middleX, int middleY, int radius, boolean isShowFinger){
        super(context, parentViewId);
        messageViewOnClickListener = new MessageViewOnClickListener();

        // Paints the shared dim bitmap in black with a clear circle at middleX, middleY. The
        // background below wraps that static bitmap.
        ViewDraw.setBitmapAlphaBG(Color.BLACK, middleX, middleY, radius);

        background  = new ImageView(context);
        background.setBackgroundDrawable(new BitmapDrawable(ViewDraw.bitmapAlphaBG));
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);

        // Fades the dim layer from clear to half opacity in 300 ms. setFillAfter holds it at 0.5
        // after the animation ends.
        final  AlphaAnimation ani = new AlphaAnimation(0, 0.5f);
        ani.setDuration(300);
        background.setAnimation(ani);
        ani.setFillAfter(true);

        background.setOnClickListener(messageViewOnClickListener);
        background.setId(VIEW_ID_BG_EMPTY);	// 背景

        // Starts the fade once the view is laid out. The listener is never removed, so every later
        // layout pass of the tree restarts the fade from zero.
        background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout(){
                if (ani!=null){
                    ani.start();
                }
            }
        });

        addView(background, params);

        ImageView dialog = new ImageView(context);
        dialog.setOnClickListener(messageViewOnClickListener);

        // Id 9999 sends taps on the circle's square to the shared listener, which has no case for
        // it, so those taps only pass the guide check.
        dialog.setId(VIEW_ID_CONTENTTEXT);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        // The square bounds the circle. Centre (160, 240) with radius 30 gives a 60 by 60 square
        // at (130, 210).
        int x = middleX - radius;
        int y = middleY - radius;
        int w = radius*2;
        int h = radius*2;
        params = new AbsoluteLayout.LayoutParams(w, h, x, y);
        addView(dialog, params);
        targetView = dialog;

        if (isShowFinger){
            addFingerView(context, targetView, x, y, w, h, false);
        }

    }

    /**
     * Guide overlay. It dims the screen except for a pointer rectangle, shows tutorial text in one
     * of two box styles, can add an animated finger on the rectangle, and always adds a skip
     * button with id 5100. Both fields are assigned before initBackgroundFadeIn runs, because that
     * method checks them to decide whether the dim layer itself is clickable.
     */
    public MessageView(Context context, short parentViewId, String title, int bgType,
                       int x,int y,int titleWidth,int titleHeight, boolean isCanOnclick,
                       View targetView, PointerData targetPointer,
                       int pointerX,int pointerY,int pointerW,int pointerH, boolean isShowPointer, boolean isSetPointer, boolean isFullScreenArea, boolean isturn) {
        super(context, parentViewId);

        Common.log3("3.7", "MessageView 2709");

        messageViewOnClickListener = new MessageViewOnClickListener();

        this.targetView = targetView;
        targetPointerData = targetPointer;

        int pdX = 0;
        int pdY = 0;
        int pdWidth = 0;
        int pdHeight = 0;
        boolean isAreaCanClick = true;

        isGuideViewCanOnClick = isCanOnclick;

        // Chooses the pointer rectangle in this order. With a target view it uses the explicit
        // pointer values when isSetPointer is true, and otherwise the view's on-screen position
        // and size. Without a view it uses the PointerData, then the raw pointer values if both x
        // and y are zero or more. If none applies it stays at 0, 0, 0, 0.
        if (targetView!=null){
            if (isSetPointer){
                pdX = pointerX;
                pdY = pointerY;
                pdWidth = pointerW;
                pdHeight = pointerH;
            }else{
                targetView.getLeft();
                targetView.getTop();
                int tvW = targetView.getWidth();
                int tvH = targetView.getHeight();

                pdWidth = tvW;
                pdHeight = tvH;

                int[] loc = new int[2];
                targetView.getLocationOnScreen(loc);
                pdX = loc[0];
                pdY = loc[1];
            }
            // A target view or PointerData turns off the transparent hit area. Raw coordinates
            // alone keep it on.
            isAreaCanClick = false;
        }else{
            if (targetPointer != null){
                pdX = targetPointer.x;
                pdY = targetPointer.y;
                pdWidth = targetPointer.width;
                pdHeight = targetPointer.height;
                isAreaCanClick = false;
            }else{
                // Negative raw coordinates leave the rectangle at zero size. initBackgroundFadeIn
                // then adds no hit area, because it needs a positive width and height.
                if (pointerX >= 0 && pointerY >= 0){
                    pdX = pointerX;
                    pdY = pointerY;
                    pdWidth = pointerW;
                    pdHeight = pointerH;
                }
            }
        }

        // When the text box takes the tap, no hit area is added over the pointer.
        if (isCanOnclick){
            isAreaCanClick = false;
        }

        // Full-screen mode clears the dim over the whole screen and makes all of it the hit area.
        // The finger still points at a fixed 44/320 square near the top left: 3/320 down, which is
        // 66 by 66 pixels at y 4 on a 480-wide screen.
        if (isFullScreenArea){
            isAreaCanClick = true;

            pdX = 0;
            pdY = ViewDraw.SCREEN_WIDTH*3/320;
            pdWidth = ViewDraw.SCREEN_WIDTH*44/320;
            pdHeight = ViewDraw.SCREEN_WIDTH*44/320;

            initBackgroundFadeIn(context, isAreaCanClick, 0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);
        }else{
            initBackgroundFadeIn(context, isAreaCanClick, pdX, pdY, pdWidth, pdHeight);	//背景动画
        }

        // BG_TYPE_1 sizes the text box to its text; BG_TYPE_2 sizes it to the bg_2_1 picture. Any
        // other bgType adds no text box.
        if (bgType == MessageView.BG_TYPE_1){
            initContentView(context, title, isCanOnclick, x, y, titleWidth, titleHeight);
        }else if(bgType == MessageView.BG_TYPE_2){
            initContentViewBG2(context, title, isCanOnclick, x, y, titleWidth, titleHeight);

        }

        // The finger uses the rectangle chosen above, even in full-screen mode.
        if (isShowPointer){		//小手动画
            addFingerView(context, targetView, pdX, pdY, pdWidth, pdHeight, isturn);
        }

        // Skip button in the top-right corner. On a 480-wide screen it is 82 by 45 pixels at x
        // 395, y 3.
        Button cancelBtn = new Button(context);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort2));
        bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort1));
        cancelBtn.setBackgroundDrawable(bg);

        cancelBtn.setId(VIEW_ID_CLOSE_GUILD);
        cancelBtn.setOnClickListener(messageViewOnClickListener);

        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 55 / 320,
                ViewDraw.SCREEN_WIDTH * 30 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 57 / 320,
                ViewDraw.SCREEN_WIDTH * 2 / 320);
        addView(cancelBtn, params);
        // The label is a separate view placed over the button, not the button's own text, so a tap
        // on the label does not reach the button's listener.
        BorderTextView cancelText = new BorderTextView(context, 2, 0, 0xFFFFFF);
        String str = Common.getText(R.string.SKIP);
        cancelText.setText(str);
        cancelText.setTextSize(Common.PAINT_TEXT_SIZE_13);
        params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*45 / 320,
                ViewDraw.SCREEN_WIDTH * 8 /320);
        addView(cancelText, params);

    }

    /**
     * Guide overlay for a drag gesture. It dims the screen except the rectangles the drag starts
     * and ends on, shows the text, and can animate a finger moving from one rectangle to the
     * other. This overlay has no skip button, and its dim layer has no click listener.
     */
    public MessageView(Context context, short parentViewId, String title,
                       View targetView, int x, int y, int[] fromPos, int[] toPos, boolean isShowDragFinger) {
        super(context, parentViewId);
        messageViewOnClickListener = new MessageViewOnClickListener();

        Path path = new Path();
        int x1 = 20;
        int y1 = 20;
        int x2 = ViewDraw.SCREEN_WIDTH - 20;
        int y2 = ViewDraw.SCREEN_HEIGHT - 20;

        // Without positions, only a rounded rectangle inset 20 pixels from each screen edge, with
        // corner radius 14, is left clear.
        if (fromPos==null && toPos==null){
            RectF alertRect  = new RectF(x1, y1, x2, y2);
            path.addRoundRect(alertRect, 14, 14, Path.Direction.CW);
        }

        // Each array is read as left, top, right, bottom and adds one clear rectangle. An array
        // whose length is not 4 is ignored.
        if (fromPos!=null && fromPos.length == 4){
            x1 = fromPos[0];
            y1 = fromPos[1];
            x2 = fromPos[2];
            y2 = fromPos[3];
            path.addRect(x1, y1, x2, y2, Path.Direction.CW);
        }

        if (toPos!=null && toPos.length == 4){
            x1 = toPos[0];
            y1 = toPos[1];
            x2 = toPos[2];
            y2 = toPos[3];
            path.addRect(x1, y1, x2, y2, Path.Direction.CW);
        }

        // Paints the shared dim bitmap with the path cut out.
        ViewDraw.setBitmapAlphaBG(Color.BLACK, path);

        background  = new ImageView(context);
        background.setBackgroundDrawable(new BitmapDrawable(ViewDraw.bitmapAlphaBG));
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);

        final  AlphaAnimation ani = new AlphaAnimation(0, 0.5f);
        ani.setDuration(300);
        background.setAnimation(ani);
        ani.setFillAfter(true);

        background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout(){
                if (ani!=null){
                    ani.start();
                }
            }
        });

        addView(background, params);

        // The text box is three quarters of the screen wide and at most half its height, and the
        // text does not take taps.
        initContentView(context, title, false, x, y, ViewDraw.SCREEN_WIDTH*3/4, ViewDraw.SCREEN_HALF_HEIGHT);

        // The field is set only after the text box is built. This constructor never calls
        // initBackgroundFadeIn, so no hit area replaces it.
        this.targetView = targetView;
        if (isShowDragFinger){
            addDragFingerAni(context, fromPos, toPos);
        }

    }


	/**
	 * Login reward and notice panel. It has two tab buttons (5001, 5002), a close button (4001), a
	 * scrolling list filled by initSubItemInfoView, and a "more" arrow that hides once the list
	 * reaches its end. _isdailyselect and _isactionselect choose which tab button is drawn as
	 * selected.
	 */
	public MessageView(final Context context, short type,String _title, String _message, String _confirmText,
			int _style, int _id, boolean isconfirm,int _day,boolean _isactionselect,boolean _isdailyselect,ActivityData[] adList) {
		super(context, type);
		setId(_id);
		style = _style;
		buttonCancelbg = new StateListDrawable();
		// Measurements taken from the nine-patch window pictures, scaled. At a width of 480, the
		// top band is 51 pixels and the bottom band 15.
		final int NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34/320;
		final int NINE_WINDOW_3_BOT = ViewDraw.SCREEN_WIDTH * 10/320;
		final int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6/320;
		final int NINE_BUTTON_3_TOP = ViewDraw.SCREEN_WIDTH * 11/320;
		final int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41/320;
		final int NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5/320;
		final int NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6/320;

		//--Background--
		initBackground(context);
		instance = this;
		// Card width is the screen minus 26/320 of it, 441 pixels at a width of 480. This local
		// hides the width field.
		int width = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26/320;
		final int margins = ViewDraw.SCREEN_WIDTH * 6/320;
		final int margins2 = ViewDraw.SCREEN_WIDTH * 8/320;
		// The division comes first: a half height of 400 gives 400 / 5 * 6 = 480.
		final int maxContentHeight = ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;

		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int btnTextSize = Common.TEXT_SIZE_16;
		contentText1 = new TextView_MMO2(context);
		contentText1.setTextSize(Common.TEXT_SIZE_16);

		contentText1.setTextColor(0xff000000);
		String message = TextView_MMO2.returnColorString(_message);
		contentText1.setText(Html.fromHtml(message));
//******************************【获取比实际高度】*********************************
		int length = ViewDraw.getTextWidth(contentText1.getText().toString(), mPaint);
		// Estimates the line count from the text's pixel width. Example at a screen width of 320:
		// 600 pixels of text over a 250-pixel content width gives 600 / 250 + 1 = 3. With five
		// line breaks, more than three drops the count to 4, minus one gives 3 extra lines. So num
		// is 6, plus one is 7, and the result is never below 2.
		int num = length
				/ (ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 70/320) + 1;//宽度长度 /（内容宽度）
		//换行符的个数
		int i = Common.getNum(message,"\n");
		if (i > 3)
			i -= 1;
		 i = i - 1;
		 if (i > 0)
		   num += i;//多余的行数
		 num += 1;//第一行算进去了，这里加上
		 if (num < 2)
			 num = 2;//设置一个值
//*******************************************************************************************
		int lineH = contentText1.getLineHeight();
		// Content height is the lines times the line height plus padding, capped at
		// maxContentHeight. The card below is placed at fixed fractions of the screen, not at this
		// height.
		int contentHeight = num * lineH + NINE_DESCRIPTION_BOX_M * 2 + margins2 * 2;
		if (contentHeight > maxContentHeight)
			contentHeight = maxContentHeight;

		int perBtnHeight = NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
		int btnHeight = 0;

		int cardX = ViewDraw.SCREEN_HALF_WIDTH - width / 2;
		int cardHeight = NINE_WINDOW_3_TOP + contentHeight + btnHeight + NINE_WINDOW_3_BOT;
		int cardY = ViewDraw.SCREEN_HALF_HEIGHT - cardHeight / 2 + WINDOW_STYLE_TITLE_HIEGHT;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The card sits 35/480 of the screen height from the top and is 430/480 of it tall, with
		// the window-style background.
		params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HEIGHT * 430/480, cardX,ViewDraw.SCREEN_HEIGHT * 35/480);
		addView(linearLayout,params);
		// layout view----------------------------------------------------------------------------------------------------------
		mScrollView = new ScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setVerticalScrollBarEnabled(false);
		// The touch listener hides the "more" arrow once the list has scrolled to within 5 pixels
		// of its end.
		mScrollView.setOnTouchListener(new TouchListenerImpl());

		listMore = new ImageView(context);
		listMore.setBackgroundResource(R.drawable.list_more1);
		// The "more" arrow sits near the bottom right of the card, outside the scroll view, so it
		// stays fixed while the list moves.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18/320, ViewDraw.SCREEN_HEIGHT * 20/480, ViewDraw.SCREEN_WIDTH * 265/320,ViewDraw.SCREEN_HEIGHT * 435/480);
		addView(listMore,params);

		LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, maxContentHeight);
		// The list area is 250/320 wide and 350/480 tall. For panels 5001 and 5002 it gets a top
		// margin of 45/480 of the height, which leaves room for the tab buttons.
		LinearLayout.LayoutParams linearLayout11 = new LinearLayout.LayoutParams(
	        		ViewDraw.SCREEN_WIDTH * 250/320, ViewDraw.SCREEN_HEIGHT * 350/480);
			if (_id == 5001) {
				linearLayout11.setMargins(margins * 0, ViewDraw.SCREEN_HEIGHT * 45/480, margins * 0, ViewDraw.SCREEN_HEIGHT * 0/480);
			}else if (_id == 5002){
				linearLayout11.setMargins(margins * 0, ViewDraw.SCREEN_HEIGHT * 45/480, margins * 0, ViewDraw.SCREEN_HEIGHT * 0/480);
			}
		linearLayout.addView(mScrollView,linearLayout11);
		// The selected day starts at the player's login count, so the 5003 claim checks begin from
		// today's reward.
		Login_day = World.loginTimes;
		initSubItemInfoView(context, mScrollView, _id,message,adList);
		
		
		//每日领取按钮
		String DailyText = Common.getText(R.string.DENGLU)+Common.getText(R.string.REWARD);
		Paint Daily_p = new Paint();
		buttonDaily = new Button_MMO2(context);
		Daily_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int Daily_textWidth = ViewDraw.getTextWidth(DailyText, Daily_p);
		int Daily_textHeight = ViewDraw.getTextHeight(DailyText, Daily_p);
		Bitmap Daily_registerMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		Daily_registerMap1.getHeight();
		int Daily_buttonWidth = ViewDraw.SCREEN_WIDTH * 90/320;
		int Daily_buttonHeight = ViewDraw.SCREEN_WIDTH * 35/320;
		int Daily_x = (int) (ViewDraw.SCREEN_WIDTH * 90/320 - Daily_textWidth)/2;
		int Daily_y = (int) (ViewDraw.SCREEN_WIDTH * 35/320 + Daily_textHeight)/2 ;
		buttonDailybg = new StateListDrawable();
		if (_isdailyselect) {
			buttonDailybg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
			buttonDaily.addViewText(Daily_x, Daily_y, DailyText, 1,2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}else {
			buttonDailybg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable1));
			buttonDaily.addViewText(Daily_x, Daily_y, DailyText, 1,2, 0, 0xffaa58, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}
		buttonDailybg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
		buttonDaily.setId(5002);
		buttonDaily.setOnClickListener(messageViewOnClickListener);
		buttonDaily.setBackgroundDrawable(buttonDailybg);
		
		// Placed 108/320 of the width to the right of the card's left edge. For a 480 by 800
		// screen, y is 200 - 153 + 58 = 105.
		params = new AbsoluteLayout.LayoutParams(Daily_buttonWidth, Daily_buttonHeight,ViewDraw.SCREEN_WIDTH * 108/320 + cardX,
					ViewDraw.SCREEN_HALF_HEIGHT / 2 - NINE_WINDOW_3_TOP*3  + ViewDraw.SCREEN_WIDTH * 39/320);
		addView(buttonDaily,params);
		
		//公告按钮
		String ActionText = Common.getText(R.string.AFFICHE);
		Paint ActionBtn_p = new Paint();
		buttonAction = new Button_MMO2(context);
		ActionBtn_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int ActionBtn_textWidth = ViewDraw.getTextWidth(ActionText, ActionBtn_p);
		int ActionBtn_textHeight = ViewDraw.getTextHeight(ActionText, ActionBtn_p);
		Bitmap ActionBtn_registerMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		ActionBtn_registerMap1.getHeight();
		int ActionBtn_buttonWidth = ViewDraw.SCREEN_WIDTH * 90/320;
		int ActionBtn_buttonHeight = ViewDraw.SCREEN_WIDTH * 35/320;
		int ActionBtn_x = (int) (ViewDraw.SCREEN_WIDTH * 90/320 - ActionBtn_textWidth)/2;
		int ActionBtn_y = (int) (ViewDraw.SCREEN_WIDTH * 35/320 + ActionBtn_textHeight)/2 ;
		buttonActionbg = new StateListDrawable();
		if (_isactionselect) {
			buttonActionbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
			buttonAction.addViewText(ActionBtn_x, ActionBtn_y, ActionText, 1,2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}else {
			buttonActionbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable1));
			buttonAction.addViewText(ActionBtn_x, ActionBtn_y, ActionText, 1,2, 0, 0xffaa58, ViewDraw.SCREEN_WIDTH * 16/320, true);
		}
		buttonActionbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
		
		buttonAction.setId(5001);
		buttonAction.setOnClickListener(messageViewOnClickListener);
		buttonAction.setBackgroundDrawable(buttonActionbg);
		params = new AbsoluteLayout.LayoutParams(ActionBtn_buttonWidth, ActionBtn_buttonHeight, ViewDraw.SCREEN_WIDTH * 20/320 + cardX,
					ViewDraw.SCREEN_HALF_HEIGHT / 2 - NINE_WINDOW_3_TOP*3 + ViewDraw.SCREEN_WIDTH * 39/320);
		addView(buttonAction,params);
		
		//---Cancel Button---
		int Cancel_x = 0;
		int Cancel_y = 0;
		Paint Cancel_p =new Paint();
		String cancelText = Common.getText(R.string.CLOSE);
		btnCancel = new Button_MMO2(context);
		btnCancel.addViewText(Cancel_x, Cancel_y, cancelText, 1,2, 0, 0xffffff, 18, true);
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64/320, ViewDraw.SCREEN_WIDTH * 39/320, width - ViewDraw.SCREEN_WIDTH * 64/320+cardX,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 - NINE_WINDOW_3_TOP*3);
		addView(btnCancel, params);
		
		//---Action Button---
		buttonOKbg = new StateListDrawable();
		Paint Action_p = new Paint();
		int Action_x = 0;
		int Action_y = 0;
		btnOK = new Button_MMO2(context);
		Action_p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		String action = Common.getText(R.string.VIEW)+AndroidText.TEXT_ACTION;
		int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
		int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
		Bitmap registerMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		registerMap1.getWidth();
		registerMap1.getHeight();
		// Centres the label in a button 265/320 of the width wide; the -2 lifts the baseline two
		// pixels.
		Action_x = (int) (ViewDraw.SCREEN_WIDTH * 265/320 - Action_textWidth)/2;
		Action_y = (int) (ViewDraw.SCREEN_WIDTH * 36/320 + Action_textHeight)/2 ;
		btnOK.addViewText(Action_x, Action_y-2, " "+action, 1,2,0,0xffffff,ViewDraw.SCREEN_WIDTH * 18/320,true);
		btnOK.setId(4002);
		btnOK.setOnClickListener(messageViewOnClickListener);
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		btnOK.setBackgroundDrawable(buttonOKbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 265/320, ViewDraw.SCREEN_WIDTH * 36/320,width/11*1, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 97/320 );
		
		//领取成就奖励
		buttonOKbg = new StateListDrawable();
		Paint p = new Paint();
		int x = 0;
		int y = 0;
		btnOK = new Button_MMO2(context);
		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		String reward = Common.getText(R.string.GET_ACHIEVEMENT_REWARD);
		int textWidth = ViewDraw.getTextWidth(reward, p);
		int textHeight = ViewDraw.getTextHeight(reward, p);
		Bitmap registerMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		registerMap.getWidth();
		registerMap.getHeight();
		x = (int) (ViewDraw.SCREEN_WIDTH * 265/320 - textWidth)/2;
		y = (int) (ViewDraw.SCREEN_WIDTH * 36/320 + textHeight)/2 ;
		btnOK.addViewText(x, y-2, reward, 1,2,0,0xffffff,ViewDraw.SCREEN_WIDTH * 18/320,true);
		btnOK.setId(5003);
		btnOK.setOnClickListener(messageViewOnClickListener);
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		btnOK.setBackgroundDrawable(buttonOKbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 265/320, ViewDraw.SCREEN_WIDTH * 36/320,width/11*1,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH * 97/320);
	
	}

	// 滚动到底部时隐藏"更多"图标
	private class TouchListenerImpl implements OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();

				if ((scrollY + height) >= (scrollViewMeasuredHeight - 5)) {
					listMore.setVisibility(ImageView.INVISIBLE);
				} else {
					listMore.setVisibility(ImageView.VISIBLE);
				}
				break;
			}
			return false;
		}
	}

	/**
	 * 游戏公告反馈说明面板,档案,样式1布局
	 */
	/**
	 * @param _title 标题
	 * @param _confirmText 确认按钮文本
	 * @param _style 类型,公告,反馈,档案,召唤,奖励,说明
	 * @param _id 控件id
	 * @param isconfirm 是否有确认按钮
	 * 
	 */
	public MessageView(Context context, short vIndex, String _title,
		String _message, String _confirmText, int _style, int _id,
		boolean isconfirm, int _day, boolean _isactionselect,
		boolean _isdailyselect, ActivityData[] adList, int b)
	{
		super(context, vIndex);
		setId(_id);
		style = _style;
		buttonCancelbg = new StateListDrawable();
		// The third label is a literal string. The tab listener has no case for index 2, so
		// choosing it sends no action.
		String[] strTitles = new String[3];
		strTitles[0] = Common.getText(R.string.AFFICHE);
		strTitles[1] = Common.getText(R.string.DENGLU)
			+ Common.getText(R.string.REWARD);
		strTitles[2] = "首次充值";
		// 设置背景
		initBackground(context);

		this.instance = this;

		int FRAME_WIDTH = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26
			/ 320;

		int SPACE = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int SCALLVIEW_HEIGHT = ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;

		// 加入一个带背景的layout
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The frame is placed at a fixed 10/320 of the width from the left, and at the same 35/480
		// height offset as the other panel.
		params = new AbsoluteLayout.LayoutParams(FRAME_WIDTH,
			ViewDraw.SCREEN_HEIGHT * 430 / 480, ViewDraw.SCREEN_WIDTH * 10
				/ 320, ViewDraw.SCREEN_HEIGHT * 35 / 480);
		addView(linearLayout, params);

		// 消息列表
		ScrollView contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false); // 水平
		contentView.setVerticalScrollBarEnabled(false); // 垂直
		mScrollView = contentView;
		mScrollView.setOnTouchListener(new TouchListenerImpl());

		listMore = new ImageView(context);
		listMore.setBackgroundResource(R.drawable.list_more1);
		// 设置到合理的位置
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18
			/ 320, ViewDraw.SCREEN_HEIGHT * 20 / 480, ViewDraw.SCREEN_WIDTH
			* 265 / 320, ViewDraw.SCREEN_HEIGHT * 435 / 480);
		addView(listMore, params);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
			ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_HEIGHT * 350
				/ 480);
		// 通过_id判断当前选中的选项卡
		if (_id == 5001)
		{
			curTitle = 0;
			linearLayoutParams.setMargins(SPACE * 0, ViewDraw.SCREEN_HEIGHT
				* 45 / 480, SPACE * 0, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		}
		else if (_id == 5002)
		{
			curTitle = 1;
			linearLayoutParams.setMargins(SPACE * 0, ViewDraw.SCREEN_HEIGHT
				* 45 / 480, SPACE * 0, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		}
		linearLayout.addView(contentView, linearLayoutParams);
		// 获取已登陆天数
		Login_day = World.loginTimes;
		// This overload passes the raw _message, without colour conversion, to
		// initSubItemInfoView.
		initSubItemInfoView(context, contentView, _id, _message, adList);
		// 选项卡滚动按钮
		scrollButton = new ImageView(context);
		scrollButtonRightbg = new StateListDrawable();
		scrollButtonLeftbg = new StateListDrawable();
		scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET,
			getResources().getDrawable(R.drawable.but_right_4));
		scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources()
			.getDrawable(R.drawable.but_right_3));
		scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET,
			getResources().getDrawable(R.drawable.but_left_4));
		scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources()
			.getDrawable(R.drawable.but_left_3));
		// isRight starts true, so the arrow first points right.
		if (isRight)
		{
			scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		}
		else
		{
			scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
		}
		scrollButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Common.play(1, 0);
				// The flag is flipped before the test; once it is false the tabs scroll right and
				// the left arrow shows.
				isRight = !isRight;
				ImageView tempView = (ImageView)arg0;
				if (!isRight)
				{
					tabTitle.fullScroll(View.FOCUS_RIGHT);
					tempView.setBackgroundDrawable(scrollButtonLeftbg);
				}
				else
				{
					tabTitle.fullScroll(View.FOCUS_LEFT);
					tempView.setBackgroundDrawable(scrollButtonRightbg);
				}
			}
		});
		// The arrow sits at the right end of the tab strip, which starts 30/320 from the left and
		// is 200/320 wide.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 38
			/ 320, ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH
			* 230 / 320, ViewDraw.SCREEN_HEIGHT * 68 / 480);
		addView(scrollButton, params);

		// 设置选项卡
		tabTitle = new Tab_MMO2(context);
		tabTitle.setTabs(strTitles, -1);
		// The change listener is attached after this call, so selecting the opening tab cannot
		// send a tab action.
		tabTitle.setCurrentTab(curTitle);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				// Hides the soft keyboard on every tab change. While World.isSpannedArena is set,
				// tab changes send nothing.
				Common.hideKeyboard();
				if (World.isSpannedArena)
				{
					return;
				}
				// Tab ids must be numeric strings, or parseInt throws. Index 0 sends 10 and index
				// 1 sends 9, the same codes as the 5001 and 5002 buttons.
				int tabIndex = Integer.parseInt(tabId);
				switch (tabIndex)
				{
					case 0:
						notifyLayoutAction(10);
						break;
					case 1:
						// 登陆有礼
						notifyLayoutAction(9);
						break;
					default:
						break;
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 200
			/ 320, ViewDraw.SCREEN_HEIGHT * 28 / 480, ViewDraw.SCREEN_WIDTH
			* 30 / 320, ViewDraw.SCREEN_HEIGHT * 70 / 480);
		addView(tabTitle, params);

		// The close button has an empty label and relies on the but_del_10 pictures. It sits
		// 240/320 of the width from the left.
		int Cancel_x = 0;
		int Cancel_y = 0;
		String cancelText = "";
		btnCancel = new Button_MMO2(context);
		btnCancel.addViewText(Cancel_x, Cancel_y, cancelText,
			1, 2, 0, 0xffffff, 18, true);
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, (getResources()
			.getDrawable(R.drawable.but_del_10_2)));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources()
			.getDrawable(R.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64
			/ 320, ViewDraw.SCREEN_HEIGHT * 34 / 480, ViewDraw.SCREEN_WIDTH
			* 240 / 320, ViewDraw.SCREEN_HEIGHT * 35 / 480);
		addView(btnCancel, params);
	}

	/**
	 * Input dialog with one or two text fields. The first field sits above the message. When
	 * _inputType is 2, a second field and a second message follow. isConfirm adds a full-width OK
	 * button, which copies both fields and sends action 1, plus a top-right close button that
	 * sends 2. isCancel alone adds only the close button.
	 */
	public MessageView(Context context, short type, String _title,
			String _message, String _confirmText, String _hintText,
			String _message2, String _hintText2, boolean isConfirm,
			boolean isCancel, int _inputType, int _inputMethod,
			final GameSprite spriteNpc) {
		super(context, type);
		Common.log3("3.7", "MessageView 326");
		messageViewOnClickListener = new MessageViewOnClickListener();
		buttonCancelbg = new StateListDrawable();
		int pressedcancleEnabledStateSetRID = R.drawable.but_del_10_2;
		int enabledcancleStateSetRID = R.drawable.but_del_10_1;
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;
		int NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34 / 320;
		int NINE_WINDOW_3_BOT = ViewDraw.SCREEN_WIDTH * 10 / 320;
		int separatorHeight = ViewDraw.SCREEN_WIDTH * 11 / 320;
		int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41 / 320;
		int NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5 / 320;
		int NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int width = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26 / 320;
		// At a width of 480, fields are 40 pixels tall and 323 wide.
		int inputH = ViewDraw.SCREEN_WIDTH * 27 / 320;
		int imputW = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320;
		int marginsX = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int marginsY = ViewDraw.SCREEN_WIDTH * 7 / 320;
		int marginsH = ViewDraw.SCREEN_WIDTH * 30 / 320;
		int marginsW = ViewDraw.SCREEN_WIDTH * 13 / 320;
		int maxContentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int contentHeight;
		int btnTextSize = Common.TEXT_SIZE_16;

		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		String messageText = TextView_MMO2.returnColorString(_message);
		contentText.setText(messageText);
		int length = ViewDraw.getTextWidth(contentText.getText().toString(),
				mPaint);
		// estimate the line count from the text width and the line breaks
		int contentNum = length
				/ (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 60 / 320)
				+ 1;
		int brNum = Common.getNum(messageText, "\n");
		if (brNum > 3) {
			brNum--;
		}
		brNum--;
		if (brNum > 0) {
			contentNum += brNum;
		}
		contentNum += 1;
		// Each input row adds marginsH (30/320) to the height, which is then capped at half the
		// screen height.
		contentHeight = contentText.getLineHeight() * contentNum + marginsH
				* _inputType + marginsY * 2 + NINE_DESCRIPTION_BOX_M * 2;
		if (contentHeight > maxContentHeight) {
			contentHeight = maxContentHeight;
		}
		// A button slot is at least NINE_BUTTON_H tall. The confirm pair counts as two slots. With
		// no buttons there is no separator.
		int perBtnHeight = NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
		if (perBtnHeight < NINE_BUTTON_H) {
			perBtnHeight = NINE_BUTTON_H;
		}
		int btnHeight = 0;
		if (isCancel) {
			btnHeight += perBtnHeight;
		}

		if (isConfirm) {
			btnHeight += perBtnHeight * 2;
		}
		boolean hasSeparator = true;
		if (btnHeight == 0) {
			hasSeparator = false;
		}
		initBackground(context);

		int panelX = ViewDraw.SCREEN_HALF_WIDTH - width / 2;
		// The computed window height is used only to place the NPC portrait; the panel below uses
		// a fixed half-screen height.
		int height = NINE_WINDOW_3_TOP
				+ contentHeight
				+ (hasSeparator ? separatorHeight : 0)
				+ btnHeight
				+ NINE_WINDOW_3_BOT;
		int contentY = ViewDraw.SCREEN_HALF_HEIGHT - height / 2
				+ WINDOW_STYLE_TITLE_HIEGHT;
		// 全块
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel is half the screen tall and starts a quarter of the way down, centred
		// horizontally.
		params = new AbsoluteLayout.LayoutParams(
				width,
				ViewDraw.SCREEN_HALF_HEIGHT,
				panelX,
				ViewDraw.SCREEN_HALF_HEIGHT / 2);
		addView(linearLayout, params);
		// 顶部
		ImageView money_banner_top = new ImageView(context);
		money_banner_top.setBackgroundResource(R.drawable.money_banner_top);

		params = new AbsoluteLayout.LayoutParams(width - marginsX * 4,
				34 * ViewDraw.SCREEN_WIDTH / 320, marginsX * 2 + panelX,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 + marginsY * 3);

		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		if (_title == null)
			_title = "";
		// Measured before the <b> tags are added, so the markup does not count toward the centring
		// width. x puts the middle of the text at the middle of the screen.
		int textWidth = ViewDraw.getTextWidth(_title, mPaint);
		int textHeight = ViewDraw.getTextHeight(_title, mPaint);
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint();
		tp.setFakeBoldText(true);
		titleText.setText(Html.fromHtml(_title));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
						ViewDraw.SCREEN_HALF_HEIGHT / 2 + marginsY * 3
								+ (ViewDraw.SCREEN_WIDTH * 32 / 320 - textHeight)
								/ 2 + marginsY * 3);
		addView(titleText, params);
		// The portrait is scaled by the width over 320, then cut to 80% when either side is over
		// 100 pixels. A 90 by 120 bitmap on a 480-wide screen becomes 135 by 180, then 108 by 144.
		// Its y uses the unscaled bitmap height, so it sits 10/320 above contentY minus that
		// height.
		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH
						/ 320;
				int npc_height = npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH
						/ 320;
				if (npc_width > 100 || npc_height > 100) {
					npc_width = npc_width / 10 * 8;
					npc_height = npc_height / 10 * 8;
				}
				params = new AbsoluteLayout.LayoutParams(
						npc_width,
						npc_height,
						16 * ViewDraw.SCREEN_WIDTH / 320 + panelX,
						contentY - 10 * ViewDraw.SCREEN_WIDTH / 320
								- npcBitmap.getHeight());
				addView(npcView, params);
			}

		}

		// 中部
		ScrollView contentScroll = new ScrollView(context);
		contentScroll.setHorizontalScrollBarEnabled(false);
		contentScroll.setVerticalScrollBarEnabled(false);

		// The top padding of 34/320 keeps the fields below the banner drawn at the top of the
		// money_banner background.
		contentScroll.setBackgroundResource(R.drawable.money_banner);
		contentScroll.setPadding(0, 34 * ViewDraw.SCREEN_WIDTH / 320, 0, 0);
		// An AbsoluteLayout inside the scroll view lets the fields and messages sit at exact
		// offsets from each other.
		AbsoluteLayout contentView = new AbsoluteLayout(context);
		contentScroll.addView(contentView);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				-1,
				contentHeight);
		linearLayoutParams.setMargins(marginsX*0, marginsY * 3, marginsX*0,
				marginsY);
		linearLayout.addView(contentScroll, linearLayoutParams);

		inputEditText = new EditText_MMO2(context);
		inputEditText.setBackgroundResource(R.drawable.input_pw);
		inputEditText.setSingleLine();
		inputEditText.setFocusable(true);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
				ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2
						/ 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		// The hint is shown in angle brackets; a null hint is shown as "<null>".
		inputEditText.setHint("<" + _hintText + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Method 2 allows only digits with a decimal point and no sign.
		if (_inputMethod == 2) {
			inputEditText.setKeyListener(new DigitsKeyListener(false, true));
		}

		params = new AbsoluteLayout.LayoutParams(imputW, inputH, marginsW,
				marginsY);
		contentView.addView(inputEditText, params);
		params = new AbsoluteLayout.LayoutParams(imputW, -2, marginsW, marginsY
				+ marginsH);
		// The first message sits one row (marginsH) below the first field.
		contentView.addView(contentText, params);

		// The second field sits two rows down and its message three rows down. After this block,
		// contentText points to the second message view.
		if (_inputType == 2) {
			inputEditText2 = new EditText_MMO2(context);
			inputEditText2.setBackgroundResource(R.drawable.input_pw);
			inputEditText2.setSingleLine();
			inputEditText2.setFocusable(true);
			inputEditText2.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2
							/ 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
			inputEditText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			inputEditText2.setHint("<" + _hintText2 + ">");
			inputEditText2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			params = new AbsoluteLayout.LayoutParams(imputW, inputH, marginsW,
					marginsH * 2 + marginsY);
			contentView.addView(inputEditText2, params);

			contentText = new TextView_MMO2(context);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor(Color.BLACK);
			String message2Text = TextView_MMO2.returnColorString(_message2);
			contentText.setText(message2Text);
			params = new AbsoluteLayout.LayoutParams(imputW, -2, marginsW,
					marginsH * 3 + marginsY);
			contentView.addView(contentText, params);
		}

		if (isConfirm) {
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledStateSetRID));

			Button buttonOK = new Button(context);
			buttonOK.setText(Common.getText(R.string.CMD_OK));
			buttonOK.setTextColor(Color.BLACK);
			buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			buttonOK.setBackgroundDrawable(buttonbg);
			// Copies the field text into inputText and inputText2 before sending action 1, so the
			// handler of that action sees what was typed.
			buttonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputText = inputEditText.getText().toString();
					if (inputEditText2 != null) {
						inputText2 = inputEditText2.getText().toString();
					}
					notifyLayoutAction(1);
				}
			});
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams1.setMargins(
					ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320+ marginsY * 3, ViewDraw.SCREEN_WIDTH * 12 / 320,
					0);
			linearLayout.addView(buttonOK, linearLayoutParams1);

			/* 取消按鈕 */
			StateListDrawable buttonbg1 = new StateListDrawable();
			buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(pressedcancleEnabledStateSetRID));
			buttonbg1.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(enabledcancleStateSetRID));

			// Close button without text in the panel's top-right corner, sending action 2.
			Button buttonCancel = new Button(context);
			buttonCancel.setBackgroundDrawable(buttonbg1);
			buttonCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 64 / 320,
					ViewDraw.SCREEN_WIDTH * 39 / 320, panelX + width
							- ViewDraw.SCREEN_WIDTH * 64 / 320,
					ViewDraw.SCREEN_HALF_HEIGHT / 2);
			addView(buttonCancel, Params);
		}
		// Without confirm, the close button still appears when isCancel is true. Both flags false
		// leave a dialog with no buttons.
		if (!isConfirm) {
			if (isCancel) {
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(pressedcancleEnabledStateSetRID));
				buttonbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(enabledcancleStateSetRID));
				Button buttonCancel = new Button(context);
				buttonCancel.setBackgroundDrawable(buttonbg);
				buttonCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyLayoutAction(2);
					}
				});
				AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 64 / 320,
						ViewDraw.SCREEN_WIDTH * 39 / 320, panelX + width
								- ViewDraw.SCREEN_WIDTH * 64 / 320,
						ViewDraw.SCREEN_HALF_HEIGHT / 2);
				addView(buttonCancel, Params);
			}

		}

	}

	/**
	 * @Params:	type	Layout type
	 * 			_title	窗口标题
	 * 			_message	窗口内容
	 * 			_confirmText	确定按钮文本
	 * 			_hintText	输入框提示文本
	 * 			_message2	输入框下方的描述信息
	 * 			isConfirm		是否需要确定按钮
	 * 			isCancel		是否需要取消按钮**注** 当两个值都是false时 视为只显示内容
	 * 			_inputType		内容区的输入行数(用于计算内容高度)
	 * 			_inputMethod	输入框风格<BR/> 1. 一般显示输入框<BR/> <Code>InputType.TYPE_CLASS_TEXT</Code>
	 * 															<BR/>2. 数字输入键盘 <Code>InputType.TYPE_CLASS_NUMBER</Code>
	 * @params	spriteNpc	要显示NPC的角色
	 * @params	isOnlyConfirm	只有确认按钮
	 * 			
	 * **/
    @SuppressWarnings("deprecation")
	public MessageView(Context context, short type, String _title, String _message, String _confirmText,
			String _hintText, String _message2, boolean isConfirm, boolean isCancel, int _inputType, int _inputMethod,GameSprite spriteNpc, boolean isOnlyConfirm) {
		super(context, type);
		Common.log3("3.7", "MessageView 791");
		
		messageViewOnClickListener = new MessageViewOnClickListener();
		/** 取消按钮切换效果 */
		
		buttonCancelbg = new StateListDrawable();
		int pressedcancleEnabledStateSetRID = R.drawable.but_del_10_2;
		int enabledcancleStateSetRID = R.drawable.but_del_10_1;
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;

		int NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34 / 320;
		int NINE_WINDOW_3_BOT = ViewDraw.SCREEN_WIDTH * 10 / 320;
		int separatorHeight = ViewDraw.SCREEN_WIDTH * 11 / 320;

		int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6 / 320;

		int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41 / 320;
		int NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5 / 320;
		int NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6 / 320;
		
		int width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 26 / 320);
		
		int inputH = ViewDraw.SCREEN_WIDTH * 27 / 320;
		int imputW = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 105 / 320;
		int btnTextSize = Common.TEXT_SIZE_16;
		
		int marginsX = (ViewDraw.SCREEN_WIDTH * 6 / 320);
		int marginsY = (ViewDraw.SCREEN_WIDTH * 7 / 320);
		int marginsH = ViewDraw.SCREEN_WIDTH * 30 / 320 ;
		int marginsW = (ViewDraw.SCREEN_WIDTH * 13 / 320);
		
		int maxContentHeight = ViewDraw.SCREEN_HALF_HEIGHT;

		// Layout
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		//content
		

		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		int contentHeight = 0;
		{
			String contentString = TextView_MMO2.returnColorString(_message);
			contentText.setText(contentString);
			int textWidth = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);
			int contentNum = textWidth / (ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 60 / 320)) + 1;
			int brNum = Common.getNum(contentString, "\n");
			if(brNum > 3){
				brNum--;
			}
			// Decrements before comparing: 5 line breaks become 4 from the first rule, then 3
			// here, and 3 extra lines are added.
			if(--brNum > 0){
				contentNum += brNum;
			}
			contentNum += 1;
			contentHeight = contentText.getLineHeight() * contentNum + marginsH * _inputType + marginsY * 2; 
			contentHeight += NINE_DESCRIPTION_BOX_M * 2;
			if(contentHeight > maxContentHeight){
				contentHeight = maxContentHeight;
			}
			
		}
		// button
		int perBtnHeight = NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
		if (perBtnHeight < NINE_BUTTON_H)
			perBtnHeight = NINE_BUTTON_H;
		int btnHeight = 0;
		if (isCancel)
			btnHeight += perBtnHeight;
		if (isConfirm)
			btnHeight += perBtnHeight*2;
		boolean hasSeparator = true;
		if (btnHeight == 0)
			hasSeparator = false;

		initBackground(context);

		int panelX = ViewDraw.SCREEN_HALF_WIDTH - width / 2;
		int height = NINE_WINDOW_3_TOP + contentHeight
				+ (!hasSeparator ? 0 : separatorHeight) + btnHeight
				+ NINE_WINDOW_3_BOT;
		int contentY = ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + WINDOW_STYLE_TITLE_HIEGHT;

	    LinearLayout linearLayout = new LinearLayout(context);
	    linearLayout.setBackgroundResource(R.drawable.bg_daily_11);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
            
        params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HALF_HEIGHT, panelX, ViewDraw.SCREEN_HALF_HEIGHT/2);
		addView(linearLayout, params);  // 设置mainview的位置

        

        mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		
		if (_title == null)
			_title = "";
		ViewDraw.getTextWidth(_title, this.mPaint);
		ViewDraw.getTextHeight(_title, this.mPaint);
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint(); 
		tp.setFakeBoldText(true);
		
		titleText.setText(Html.fromHtml(_title));

		// NPC portrait above the panel
		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
				int npc_height = npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
				if (npc_width > 100 || npc_height > 100) {
					npc_width = npc_width / 10 * 8;
					npc_height = npc_height / 10 * 8;
				}
				params = new AbsoluteLayout.LayoutParams(npc_width, npc_height, panelX + ViewDraw.SCREEN_WIDTH * 16 / 320, contentY - ViewDraw.SCREEN_WIDTH * 10 / 320 - npcBitmap.getHeight());
				addView(npcView, params); // 设置NPC头像的位置
			}
		}
		
		ScrollView contentScroll = new ScrollView(context);		
		contentScroll.setHorizontalScrollBarEnabled(false);
		contentScroll.setVerticalScrollBarEnabled(false);
        contentScroll.setBackgroundResource(R.drawable.money_banner); // 设置ScrollView的背景图片
        //ScrollViewContent
        AbsoluteLayout contentView = new AbsoluteLayout(context);

        
        contentScroll.addView(contentView);
	    // The scroll view is the content height plus 17/320 of the width, so it grows with the
	    // message, unlike the fixed panel around it.
	    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewDraw.SCREEN_WIDTH * 17 / 320 +contentHeight);

		
	    linearLayoutParams.setMargins(marginsX * 0,
	    		marginsY *3, marginsX * 0, marginsY);
	    linearLayout.addView(contentScroll, linearLayoutParams); //设置ScrollView的位置
	    
		linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
		
	    // The negative top margin pulls the title back over the scroll view's top. At a width of
	    // 480 with a content height of 200, that is -(2 × 19 + 200) = -238 pixels.
	    linearLayoutParams.setMargins((ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 100 / 320)/2,
	    		-(marginsW*2 + contentHeight), marginsW*0, 0);
	    //***************************************************
		//*** titleText的位置
	    linearLayout.addView(titleText, linearLayoutParams); //设置titleText的位置
		//******************************
	    
		params = new AbsoluteLayout.LayoutParams(imputW, AbsoluteLayout.LayoutParams.WRAP_CONTENT, marginsW 
				, marginsY );
		// In this dialog the message is on top and the field one row below it, the reverse of the
		// other input dialog.
		contentView.addView(contentText, params); // 设置contentText的位置

		inputEditText = new EditText_MMO2(context);
		inputEditText.setBackgroundResource(R.drawable.input_pw);
		inputEditText.setSingleLine();
		inputEditText.setFocusable(true);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		inputEditText.setHint("<" + _hintText + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// InputType.TYPE_CLASS_NUMBER is 2, so this matches the literal check in the other input
		// constructor.
		if(_inputMethod == InputType.TYPE_CLASS_NUMBER ){
			inputEditText.setKeyListener(new DigitsKeyListener(false, true));
		}

		params = new AbsoluteLayout.LayoutParams(imputW, inputH, marginsW, marginsY + marginsH);
		contentView.addView(inputEditText, params); // 设置输入框的显示位置

		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// Measures the new view before its text is set, so the width comes from an empty string.
		// The x below then depends on imputW, marginsW and offSet.
		int textWidth = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);
		String contentString = TextView_MMO2.returnColorString(_message2);
		contentText.setText(contentString);
		// Centres on the field and then moves left by offSet. The 9-argument getInputDialogMessage
		// sets offSet to 115 before building this dialog.
		params = new AbsoluteLayout.LayoutParams(imputW, AbsoluteLayout.LayoutParams.WRAP_CONTENT, imputW / 2 + marginsW - textWidth / 2 - offSet, marginsH * 2 + marginsY);
		contentView.addView(contentText, params); // 设置contentText的位置
		
		// With isOnlyConfirm, the OK button sits just below the scroll view.
		if (isOnlyConfirm) {
			
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
			
			Button buttonOK = new Button(context);
			buttonOK.setText(Common.getText(R.string.CMD_OK));
			buttonOK.setTextColor(Color.BLACK);
			buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			buttonOK.setBackgroundDrawable(buttonbg);
		    
			buttonOK.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					inputText = inputEditText.getText().toString();
					if (inputEditText2 != null) {
						inputText2 = inputEditText2.getText().toString();
					}
					notifyLayoutAction(1);
				}
			});
			
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 231 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320);

			linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, 
					marginsY + ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
		    linearLayout.addView(buttonOK, linearLayoutParams2);
		}
		
		// With isConfirm, another OK button is pushed down by the content height. Both OK blocks
		// run when both flags are true.
		if (isConfirm) {
			
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
			
			Button buttonOK = new Button(context);
			buttonOK.setText(Common.getText(R.string.CMD_OK));
			buttonOK.setTextColor(Color.BLACK);
			buttonOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			buttonOK.setBackgroundDrawable(buttonbg);
		    

		    
			buttonOK.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					inputText = inputEditText.getText().toString();
					if (inputEditText2 != null) {
						inputText2 = inputEditText2.getText().toString();
					}
					notifyLayoutAction(1);
				}
			});
			
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 231 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320);

			linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, 
					contentHeight + marginsY + ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 12 / 320, 0);
		    linearLayout.addView(buttonOK, linearLayoutParams2);
		}
		// isConfirm also adds the close button in the panel's top-right corner.
		if (isConfirm) {
			// button cancel
			
			StateListDrawable cancelButtonBg = new StateListDrawable();
			cancelButtonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
			cancelButtonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledcancleStateSetRID));
			
			Button buttonCancel = new Button(context);
			buttonCancel.setBackgroundDrawable(cancelButtonBg);
			
			buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			
			AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, (panelX + width) - ViewDraw.SCREEN_WIDTH * 64 / 320 , ViewDraw.SCREEN_HALF_HEIGHT / 2);
		    addView(buttonCancel, Params);
		}
		// A close button without confirm. The factory that reaches this constructor passes
		// isCancel false, so that path does not add it.
		if (!isConfirm && isCancel) {
			// 返回按钮
			
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledcancleStateSetRID));
			
			Button buttonCancel = new Button(context);
			buttonCancel.setBackgroundDrawable(buttonbg);
			buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			
			AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, (panelX + width) - ViewDraw.SCREEN_WIDTH * 64 / 320 , ViewDraw.SCREEN_HALF_HEIGHT / 2);
			addView(buttonCancel, Params);
			
		}

	}

	/**
	 * A modal message window built entirely in the constructor. It holds a bordered title, message
	 * text (plain coloured text or HTML with links), an optional NPC portrait, and up to three buttons
	 * chosen by the flags.
	 */
	//---------------------------------------------------------
	// type = 提示的类型
	public MessageView(Context context,short type, String _title, String _message, String _confirmText, 
			 boolean isconfirm,boolean iscancel,boolean isverify,  int _style,GameSprite spriteNpc,Item _item,int _count,boolean ishavelink) {

		super(context, type);
		this.setId(99999);
		style = _style;
		
		//---------------------------------------------------------------------------------------	
        buttonCancelbg = new StateListDrawable();
		int pressedcancleEnabledStateSetRID = R.drawable.but_del_10_2;
		int enabledcancleStateSetRID = R.drawable.but_del_10_1;		
		int pressedEnabledStateSetRID = R.drawable.button_daily_2;
		int enabledStateSetRID = R.drawable.button_daily_1;
		{
			final int NINE_WINDOW_3_TOP = 34*ViewDraw.SCREEN_WIDTH / 320;
			final int NINE_WINDOW_3_BOT = 10*ViewDraw.SCREEN_WIDTH / 320;

			final int nineButtonMarginX = 6*ViewDraw.SCREEN_WIDTH / 320;

			int separatorHeight = 11*ViewDraw.SCREEN_WIDTH / 320;

			final int NINE_BUTTON_H = 41*ViewDraw.SCREEN_WIDTH / 320;
			final int NINE_BUTTON_2_TOP = 5*ViewDraw.SCREEN_WIDTH / 320;
	        final int NINE_BUTTON_2_BOT = 6*ViewDraw.SCREEN_WIDTH / 320;
			final int width = ViewDraw.SCREEN_WIDTH - 26*ViewDraw.SCREEN_WIDTH / 320;
			int marginsW = 6*ViewDraw.SCREEN_WIDTH / 320;
			int marginsH = 8*ViewDraw.SCREEN_WIDTH / 320;
			int titleMarginTop = 7*ViewDraw.SCREEN_WIDTH / 320;
			
			final short screenHalfHeight = ViewDraw.SCREEN_HALF_HEIGHT;
			mPaint = new Paint();
			mPaint.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
			
			
			int btnTextSize = Common.TEXT_SIZE_16;
			
			// Link text is parsed as HTML, web URLs become links, and LinkMovementMethod makes
			// them tappable. Other text goes through the colour markup and gets a trailing space.
			if(ishavelink)
			{
				contentText2link = new TextView(context);
				contentText2link.setText(Html.fromHtml(_message));
				contentText2link.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
				contentText2link.setAutoLinkMask(Linkify.WEB_URLS);
				contentText2link.setTextColor(0xff000000);
				contentText2link.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else
			{
				contentText = new TextView_MMO2(context);
				_message = TextView_MMO2.returnColorString(_message+" ");  //后加上一个空格
				 contentText.setTextColor(0xff000000);
				 contentText.setTextSize(Common.TEXT_SIZE_16);
					 contentText.setText(_message);
			}
			int length = 0 ;
			if(ishavelink)
			{
				length = ViewDraw.getTextWidth(contentText2link.getText().toString(), mPaint);
			}else
			{
				length = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);
			}
			// Line estimate as in the other dialogs. The content height just below is fixed and
			// does not use it.
			int contentNum = length/(ViewDraw.SCREEN_WIDTH - 70*ViewDraw.SCREEN_WIDTH / 320) + 1;
			int brNum =Common.getNum(_message, "\n");
			if(brNum > 3)
				brNum = brNum - 1;
			brNum = brNum - 1;
			if(brNum>0)
			{
				contentNum += brNum;
			}
			contentNum++ ;
			
			int height_to_top = NINE_WINDOW_3_TOP;
			int lineHeight = 0;
			if(ishavelink)
			{
				lineHeight = contentText2link.getLineHeight();
			}
			else
			{
				lineHeight = contentText.getLineHeight();
			}
			
			int x = 0, y = 0;
			// The content area is 6/5 of half the screen tall, whatever the text length; long text
			// scrolls inside it.
			int contentHeight =  ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;
			
			int perBtnHeight =  NINE_BUTTON_2_TOP + btnTextSize + NINE_BUTTON_2_BOT;
			if (perBtnHeight < NINE_BUTTON_H)
				perBtnHeight = NINE_BUTTON_H;
			
			int btnHeight = 0;
			
			// Confirm or cancel adds one button slot, and isverify adds two more.
			if(isconfirm || iscancel)
			{
				btnHeight += perBtnHeight;
			} 
			if(isverify)
			{
				btnHeight += perBtnHeight*2;
			}
			boolean hasSeparator = true;
			if (btnHeight == 0) {
				hasSeparator = false;
			}

			initBackground(context);
			
			{
				x = ViewDraw.SCREEN_HALF_WIDTH - width/2;
				
				// y is where the text would start in a window of this height. It is used only to
				// place the NPC portrait.
				int height = NINE_WINDOW_3_TOP + contentHeight + (!hasSeparator ? 0 : separatorHeight) + btnHeight + NINE_WINDOW_3_BOT;
				y = ViewDraw.SCREEN_HALF_HEIGHT - height/2 + WINDOW_STYLE_TITLE_HIEGHT;
				
				LinearLayout al = new LinearLayout(context);
				al.setBackgroundResource(R.drawable.bg_daily_11);
				al.setId(VIEW_ID_BACKGROUND);
				al.setOrientation(LinearLayout.VERTICAL);
				
				// The card is the screen height minus two top bands tall. On 480 by 800 the band
				// is 51 pixels, giving a 698-pixel card at y 200 - 153 = 47.
				params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HEIGHT - height_to_top*2, x, ViewDraw.SCREEN_HALF_HEIGHT/2 - height_to_top*3);
				this.addView(al, params);
				
		//titleText_--------------------------------------------------------------------
				 //居中标题文字
				mPaint.setTextSize((float)Common.PAINT_TEXT_SIZE_18);
				// Title text with a border stroke, added to the card after the content so it can
				// be pulled up over it.
				titleTextNew = new BorderTextView(context, 3, 0x000000, 0xFFFFFF);
				titleTextNew.setTextSize(Common.PAINT_TEXT_SIZE_18);
				if(_title == null)
					_title = "";
				int tempWidth = ViewDraw.getTextWidth(_title, mPaint);
				int tempHeight = ViewDraw.getTextHeight(_title, mPaint);
				titleTextNew.setText(_title);
	
				 //添加Npc头像
				 if(spriteNpc != null) //非空为 Npc 播放对话
				 {
					 ImageView npcView = new ImageView(context);
					 Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
					 if(npcBitmap != null)
					 {
						 npcView.setImageBitmap(npcBitmap);
						 int npc_width = npcBitmap.getWidth()*ViewDraw.SCREEN_WIDTH / 320;
						 int npc_height = npcBitmap.getHeight()*ViewDraw.SCREEN_WIDTH / 320;
						 if(npc_width>100 || npc_height>100)
						 {
							 npc_width = npc_width/10*8;
							 npc_height = npc_height/10*8;
						 }
						 // The portrait sits 26/320 in from the card's left edge, with its bottom
						 // 27/320 above y.
						 params = new AbsoluteLayout.LayoutParams(npc_width, npc_height, x+26*ViewDraw.SCREEN_WIDTH / 320, y  - 27*ViewDraw.SCREEN_WIDTH/320 - npc_height);
						 this.addView(npcView, params);
					 }
				 }			
				 int titleTop = titleMarginTop*0;			

				 LinearLayout contentLinearLayout = new LinearLayout(context);
				 // An NPC dialog uses the description-box background; others use the money banner.
				 if(spriteNpc != null) //非空为 Npc 播放对话
				 {
					 contentLinearLayout.setBackgroundResource(R.drawable.nine_description_box);
				 }
				 else
				 {
					 contentLinearLayout.setBackgroundResource(R.drawable.money_banner);
				 }

				 // The content block is contentHeight tall with a top margin of four marginsH. The
				 // title added next has a negative top margin of contentHeight plus marginsW,
				 // which lifts it back to the top of this block.
				 LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, contentHeight);
				 linParams.setMargins(marginsW*0, marginsH*4, marginsW*0, marginsH*1);
				 al.addView(contentLinearLayout,linParams);
				 linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 30*ViewDraw.SCREEN_WIDTH / 320);
				 linParams.setMargins((width- tempWidth*ViewDraw.SCREEN_WIDTH/320)/2-20*ViewDraw.SCREEN_WIDTH / 320, -(contentHeight+marginsW), marginsW*0, titleTop*0);
				 al.addView(titleTextNew, linParams);	
				 // Fills the content block with the text view built above, plus the item icon and
				 // name when _item is not null.
				 initContentTextView(context, contentLinearLayout, _item ,_count,ishavelink);

				 // Width used to centre the labels of the full-width buttons.
				 int confirmbtn_width = ViewDraw.SCREEN_WIDTH*255 / 320;
						
			 //ok和Cancel
				if(isconfirm)
					{
							final StateListDrawable buttonbg = new StateListDrawable();
							buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
							buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
							
							Button_MMO2 buttonConfirm = new Button_MMO2(context);
							String text_Confirm = _confirmText;
							ActionText = _confirmText;
							Paint Confirm_p = new Paint();
							if(!isverify && iscancel)
							{
								Confirm_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
								int Confirm_textWidth = ViewDraw.getTextWidth(text_Confirm, Confirm_p);
								int Confirm_textHeight = ViewDraw.getTextHeight(text_Confirm, Confirm_p);
								Bitmap okMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_daily_2);
								int ok_width = okMap.getWidth();
								int ok_height = okMap.getHeight();
								int Confirm_x = (confirmbtn_width-Confirm_textWidth)/2;
								buttonConfirm.addViewText(Confirm_x, (36*ViewDraw.SCREEN_WIDTH / 320 + Confirm_textHeight)/2-2, 
										text_Confirm, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
								
								buttonConfirm.setId(4002);
								buttonConfirm.setBackgroundDrawable(buttonbg);					
								buttonConfirm.setOnClickListener(messageViewOnClickListener);
								
								LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 36*ViewDraw.SCREEN_WIDTH / 320);
								linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-15*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
								al.addView(buttonConfirm, linParams1);
							}
							else
							{
								Confirm_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
								int Confirm_textWidth = ViewDraw.getTextWidth(text_Confirm, Confirm_p);
								int Confirm_textHeight = ViewDraw.getTextHeight(text_Confirm, Confirm_p);
								Bitmap okMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
								int ok_height = okMap.getHeight();
								int Confirm_x = (confirmbtn_width-Confirm_textWidth)/2;
								buttonConfirm.addViewText(Confirm_x, (36*ViewDraw.SCREEN_WIDTH / 320 + Confirm_textHeight)/2-2, 
										text_Confirm, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
								
								buttonConfirm.setId(4002);
								buttonConfirm.setBackgroundDrawable(buttonbg);					
								buttonConfirm.setOnClickListener(messageViewOnClickListener);
								
								LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 36*ViewDraw.SCREEN_WIDTH / 320);
								linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-20*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
								al.addView(buttonConfirm, linParams1);
							}
					}
					// isverify adds an OK button (id 4003) inside the card and a label-less cancel
					// button (id 4004) at the card's top right. Both ids go to the shared
					// listener.
					if(isverify)
					{
					//ok====
						final StateListDrawable buttonbg = new StateListDrawable();
						buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(pressedEnabledStateSetRID));
						buttonbg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(enabledStateSetRID));
						
						Button_MMO2 buttonOK = new Button_MMO2(context);
						String text_ok = Common.getText(R.string.CMD_OK);
						Paint ok_p = new Paint();
						ok_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
						int ok_textWidth = ViewDraw.getTextWidth(text_ok, ok_p);
						int ok_textHeight = ViewDraw.getTextHeight(text_ok, ok_p);
						Bitmap okMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
						int ok_height = okMap.getHeight();
						int ok_x = (confirmbtn_width-ok_textWidth)/2;
						buttonOK.addViewText(ok_x, (36*ViewDraw.SCREEN_WIDTH / 320 + ok_textHeight)/2-2, 
								text_ok, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
						
						buttonOK.setId(4003);
						buttonOK.setBackgroundDrawable(buttonbg);					
						buttonOK.setOnClickListener(messageViewOnClickListener);
						
						LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,36*ViewDraw.SCREEN_WIDTH / 320);
						linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-20*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
						al.addView(buttonOK, linParams1);
					//cancel====
						StateListDrawable buttonbg1 = new StateListDrawable();
						buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, 
								 this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
						buttonbg1.addState(View.ENABLED_STATE_SET,
								this.getResources().getDrawable(enabledcancleStateSetRID));
	
						String text_cancel = Common.getText(R.string.CMD_CANCEL);
						Paint cancel_p = new Paint();
						Button_MMO2 buttonCancel = new Button_MMO2(context);
						buttonCancel.setId(4004);
						buttonCancel.setBackgroundDrawable(buttonbg1);					
						buttonCancel.setOnClickListener(messageViewOnClickListener);
						AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(64 * ViewDraw.SCREEN_WIDTH / 320, 
								39*ViewDraw.SCREEN_WIDTH / 320, 
								x + width - 64*ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 - height_to_top*3);
						this.addView(buttonCancel,Params);
					}
					// Cancel button, id 4001, which sends action 2. With a confirm button it is a
					// label-less close icon at the top right. Alone it is a full-width button
					// drawn with the confirm pictures and the OK label.
					if(!isverify && iscancel)// Common cancel
					{
						{
						//cancel====
						Button_MMO2 buttonCancel = new Button_MMO2(context);
						String text_cancel = Common.getText(R.string.CMD_OK);
						if(isconfirm)
							text_cancel = Common.getText(R.string.CLOSE);
						Paint cancel_p = new Paint();
						cancel_p.setTextSize((float)Common.PAINT_TEXT_SIZE_16);
						int cancel_textWidth = ViewDraw.getTextWidth(text_cancel, cancel_p);
						int cancel_textHeight = ViewDraw.getTextHeight(text_cancel, cancel_p);
						Bitmap cancelMap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
						int cancel_height = cancelMap.getHeight();
						
						int cancel_x = (confirmbtn_width-cancel_textWidth)/2;
						int cancel_y = (36*ViewDraw.SCREEN_WIDTH / 320 + cancel_textHeight)/2;
						if(!isconfirm)
							buttonCancel.addViewText(cancel_x, cancel_y-2, text_cancel, 1, 2, 0, 0xffffff, 16*ViewDraw.SCREEN_WIDTH / 320, true);
						
						StateListDrawable buttonbg2 = new StateListDrawable();
						if(isconfirm)
						{
							buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET,
								 this.getResources().getDrawable(pressedcancleEnabledStateSetRID));
							buttonbg2.addState(View.ENABLED_STATE_SET,
									this.getResources().getDrawable(enabledcancleStateSetRID));
						}else
						{
							buttonbg2.addState(View.PRESSED_ENABLED_STATE_SET, 
									 this.getResources().getDrawable(pressedEnabledStateSetRID));
							buttonbg2.addState(View.ENABLED_STATE_SET,
									this.getResources().getDrawable(enabledStateSetRID));
						}
						
						
						
						buttonCancel.setId(4001);
						buttonCancel.setBackgroundDrawable(buttonbg2);					
                        buttonCancel.setOnClickListener(messageViewOnClickListener);
						if(isconfirm)
						{
							AbsoluteLayout.LayoutParams Params = new AbsoluteLayout.LayoutParams(64 * ViewDraw.SCREEN_WIDTH / 320, 
									39*ViewDraw.SCREEN_WIDTH / 320, 
									x + width - 64*ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HALF_HEIGHT/2 - height_to_top*3);
							this.addView(buttonCancel,Params);
						}
						else 
						{
							LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 36*ViewDraw.SCREEN_WIDTH / 320);
							linParams1.setMargins(0*ViewDraw.SCREEN_WIDTH / 320, contentHeight-20*ViewDraw.SCREEN_WIDTH / 320, 0*ViewDraw.SCREEN_WIDTH / 320, 0);
							al.addView(buttonCancel, linParams1);
						}
						
				     }
				  }	 
			}
		}
	}

	/**
	 * Mission and equipment panel. A fixed-size window holds a content area, a button area one or
	 * two BTN_HEIGHT rows tall, and a top-right close button. The type chooses the content: 9
	 * shows msg, 288 and 289 list items, 291 shows a mission with back-to-NPC and optional
	 * go-to-target buttons, and 292 to 294 show mission rewards with a transmission button.
	 */
	public MessageView(Context context, short type, Vector<Item> itemlist,
			         byte btn_num, String title, String msg, Mission mission) {
		super(context, type);

		setId(99999);
        messageViewOnClickListener = new MessageViewOnClickListener();
		initBackground(context);
		instance = this;
		// The window is 280 by 348 in 320-wide units, 420 by 522 pixels on a 480-wide screen.
		int view_width = ViewDraw.SCREEN_WIDTH*280/320;
		int view_height = ViewDraw.SCREEN_WIDTH*348/320;
		int btn_bg_height = 0;
		int pressedEnabledStateSetRID = R.drawable.btn_1_2_new;
		int enabledStateSetRID = R.drawable.btn_1_1_new;
		Paint p = new Paint();
		// One button needs 38/320 + 5/320 of height, two need twice that. Any other btn_num leaves
		// the button area at zero height.
		switch(btn_num)
		{
		case 1:
			btn_bg_height = BTN_HEIGHT+ ViewDraw.SCREEN_WIDTH*5/320;
			break;
		case 2:
			btn_bg_height = (BTN_HEIGHT+ ViewDraw.SCREEN_WIDTH*5/320)*2;
			break;
		}
		
		LinearLayout linearLayout = new LinearLayout(context);		
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// These three types align the window to the right screen edge; the others centre it.
		if(type==9||type==288||type==289)
		{
			params = new AbsoluteLayout.LayoutParams(view_width,
					view_height,
					ViewDraw.SCREEN_WIDTH-view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2);
		}	
		else
		{
			params = new AbsoluteLayout.LayoutParams(view_width,
					view_height,(ViewDraw.SCREEN_WIDTH-view_width)/2, (ViewDraw.SCREEN_HEIGHT-view_height)/2);
		}        

        addView(linearLayout, params);
        
        // The window is a stack of background strips: top 34, centre 292 minus the button area,
        // separator 11, button area, bottom 6. That totals 343/320 of the width whatever the
        // button count.
        LinearLayout topLinearLayout		= new LinearLayout(context);
        topLinearLayout.setBackgroundResource(R.drawable.bg_36);
        LinearLayout.LayoutParams linearLayoutParams	= new LinearLayout.LayoutParams(view_width, ViewDraw.SCREEN_WIDTH*34/320);
        linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(topLinearLayout, linearLayoutParams);        
        
        LinearLayout centerLinearLayout		= new LinearLayout(context);        
        centerLinearLayout.setBackgroundResource(R.drawable.ipad_bg_21);
        LinearLayout.LayoutParams linearLayoutParams1	= new LinearLayout.LayoutParams(view_width, (ViewDraw.SCREEN_WIDTH*292/320-btn_bg_height));
        linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(centerLinearLayout, linearLayoutParams1);
        
        LinearLayout PartitionLinearLayout	= new LinearLayout(context);
        PartitionLinearLayout.setBackgroundResource(R.drawable.ipad_bg_22);
        LinearLayout.LayoutParams linearLayoutParams2	= new LinearLayout.LayoutParams(view_width, ViewDraw.SCREEN_WIDTH*11/320);
        linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(PartitionLinearLayout, linearLayoutParams2);
        
        
        LinearLayout btnbackgroundLinearLayout		= new LinearLayout(context);
        btnbackgroundLinearLayout.setBackgroundResource(R.drawable.ipad_bg_23);
        LinearLayout.LayoutParams linearLayoutParams3	= new LinearLayout.LayoutParams(view_width, btn_bg_height);
        linearLayoutParams3.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(btnbackgroundLinearLayout, linearLayoutParams3);
        
        
        LinearLayout bottomLinearLayout		= new LinearLayout(context);
        bottomLinearLayout.setBackgroundResource(R.drawable.ipad_bg_24);
        LinearLayout.LayoutParams linearLayoutParams4	= new LinearLayout.LayoutParams(view_width, ViewDraw.SCREEN_WIDTH*6/320);
        linearLayoutParams4.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
        linearLayout.addView(bottomLinearLayout, linearLayoutParams4);
        
		// Content goes into the centre strip with a 10/320 margin on the left, right and top.
		LinearLayout contentLinearLayout	= new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams5	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        linearLayoutParams5.setMargins(ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*10/320, 0);
        centerLinearLayout.addView(contentLinearLayout, linearLayoutParams5);
        
        int itemHeight = BTN_HEIGHT;
        
        LinearLayout btnlinearLayout		= new LinearLayout(context);
        btnlinearLayout.setOrientation(LinearLayout.VERTICAL);
        
		
		switch (type) {
		// Type 9 shows msg in a scroll view under a header. A full-width button (id 4002) at the
		// bottom carries a "click to continue" label drawn over it.
		case 9:
		{
			ImageView topimage = new ImageView(context);
			topimage.setBackgroundResource(R.drawable.bg_19);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*245/320,
					ViewDraw.SCREEN_WIDTH*25/320,
					ViewDraw.SCREEN_WIDTH-view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(topimage, params);
	
	    	BorderTextView nowequipText = new BorderTextView(context, 3, 0, 0xFFFF00);
	    	nowequipText.setText(Common.getText(R.string.MISSION_INFO_1));
	    	nowequipText.setTextSize(Common.PAINT_TEXT_SIZE_14);
			
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*15/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(nowequipText, params);
			

			ScrollView scrollView = new ScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			LinearLayout linearLayout2 = new LinearLayout(context);
			LinearLayout.LayoutParams linearLayoutParams6	= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        linearLayout.setOrientation(LinearLayout.VERTICAL);
			
			scrollView.addView(linearLayout2);	
		    TextView Missiontext = new TextView(context);
			Missiontext.setTextColor(0xFFFFFFFF);
			Missiontext.setText(msg);
			Missiontext.setTextSize(Common.PAINT_TEXT_SIZE_14);
			linearLayout2.addView(Missiontext, linearLayoutParams6);
	
			linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*15/320,ViewDraw.SCREEN_WIDTH*5/320, 10);
			contentLinearLayout.addView(scrollView, linearLayoutParams6);
			
			ImageView equipbtn = new ImageView(context);
		    StateListDrawable buttonbg = new StateListDrawable();
		    buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
		    buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
		    equipbtn.setBackgroundDrawable(buttonbg);
			equipbtn.setId(4002);
			equipbtn.setBackgroundDrawable(buttonbg);
			equipbtn.setOnClickListener(messageViewOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
					ViewDraw.SCREEN_WIDTH*38/320,
					ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*2/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);		
	        addView(equipbtn, params);
	        
	
	    	BorderTextView Text = new BorderTextView(context, 3, 0, 0xFFFF00);
			Text.setText(AndroidText.TEXT_CLICK_CONTINUE);
			Text.setTextSize(Common.PAINT_TEXT_SIZE_16);
			// Paint p has no text size set, so the label is centred by its width at Paint's
			// default size, while it is drawn at PAINT_TEXT_SIZE_16.
			int text_width = ViewDraw.getTextWidth(AndroidText.TEXT_CLICK_CONTINUE, p);
			
			int text_height = ViewDraw.getTextHeight(AndroidText.TEXT_CLICK_CONTINUE, p);
			
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH-view_width+(view_width-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
					(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
			addView(Text, params);
	
			break;
		}
		// Types 288 and 289 list the item(s) under a header. 288 adds a button that sends 5007 and
		// 289 one that sends 5008; each is sent only when World.isCanGuideDoNext allows it.
		case 288:
		case 289:			
		{
			ImageView topimage = new ImageView(context);
			topimage.setBackgroundResource(R.drawable.bg_19);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*245/320,
					ViewDraw.SCREEN_WIDTH*25/320,
					ViewDraw.SCREEN_WIDTH-view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(topimage, params);
	
	    	BorderTextView nowequipText = new BorderTextView(context, 3, 0, 0xFFFF00);
	    	nowequipText.setText(Common.getText(R.string.GET_WEAPON));
	    	nowequipText.setTextSize(Common.PAINT_TEXT_SIZE_14);
			
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*15/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*30/320);		
	        addView(nowequipText, params);
			
		     initEquipTextView(context, contentLinearLayout, itemlist);
			
			if(type==288)
			{
				ImageView equipbtn = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
				buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
				equipbtn.setBackgroundDrawable(buttonbg);		
				equipbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(World.isCanGuideDoNext(v, null))
		   				 notifyLayoutAction(5007);
					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
						ViewDraw.SCREEN_WIDTH*38/320,
						ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*2/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);		
				addView(equipbtn, params);
				
				BorderTextView equipText = new BorderTextView(context, 3, 0, 0xFFFF00);
				equipText.setText(Common.getText(R.string.NOW_EQUIP));
				equipText.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int text_width = ViewDraw.getTextWidth(Common.getText(R.string.NOW_EQUIP), p);
				
				int text_height = ViewDraw.getTextHeight(Common.getText(R.string.NOW_EQUIP), p);
				
				params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH-view_width+(view_width-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
						(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
				addView(equipText, params);
			}
			else if(type==289)
			{
				ImageView tobagbtn = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
				buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
				tobagbtn.setBackgroundDrawable(buttonbg);
			     tobagbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(World.isCanGuideDoNext(v, null))
			   				 notifyLayoutAction(5008);
					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
						ViewDraw.SCREEN_WIDTH*38/320,
						ViewDraw.SCREEN_WIDTH-view_width+ViewDraw.SCREEN_WIDTH*2/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);		
				addView(tobagbtn, params);
				
				BorderTextView equipText = new BorderTextView(context, 3, 0, 0xFFFF00);
				equipText.setText(Common.getText(R.string.OPEN_BAG));
				equipText.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int text_width = ViewDraw.getTextWidth(Common.getText(R.string.OPEN_BAG), p);
				
				int text_height = ViewDraw.getTextHeight(Common.getText(R.string.OPEN_BAG), p);
				
				params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH-view_width+(view_width-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
						(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
				addView(equipText, params);
			}
			
			break;
		}
		// Type 291: a title longer than 7 characters scrolls inside the banner, while a shorter
		// one is drawn centred on it. mission must not be null here.
		case 291:
		{
			String action= mission.title;
			
			if(action.length()>7)
			{

		        LinearLayout top = new LinearLayout(context);
		        LinearLayout.LayoutParams linearLayoutParams6;
		        top.setOrientation(LinearLayout.VERTICAL);
				ImageView bg = new ImageView(context);
				bg.setBackgroundResource(R.drawable.bg_24);
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(bg, linearLayoutParams6);
				
			    AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
				titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Common.TEXT_SIZE_16));
			 	titleTextView_s.setTextColor(0xFFFFFF00);
			 	titleTextView_s.setSingleLine();
			 	titleTextView_s.setFocusable(true);
			    
				titleTextView_s.setText(action);
				titleTextView_s.setSpeed(0.5f);
				titleTextView_s.init(ViewDraw.SCREEN_WIDTH*20/320);
				titleTextView_s.startScroll();
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*140/320,ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*-25/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(titleTextView_s, linearLayoutParams6);
				
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(top, linearLayoutParams6);
				
			}
			else
			{
				Paint Action_p = new Paint();
				Button_MMO2 topView =  new Button_MMO2(context);        
			    Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			    int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				int Action_x = (ViewDraw.SCREEN_WIDTH*189/320 -Action_textWidth)/2;
				int Action_y = (ViewDraw.SCREEN_WIDTH*35/320+ Action_textHeight)/2;
				topView.addViewText(Action_x, Action_y, " "+Html.fromHtml(action), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 , true);
				topView.setBackgroundResource(R.drawable.bg_24);
			    LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(topView, linearLayoutParams6);
			}

			ScrollView scrollViewMissionInfo = new ScrollView(context);
			scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
			scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
			LinearLayout linearLayout1 = new LinearLayout(context);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			scrollViewMissionInfo.addView(linearLayout1);
			LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*30/320, 10);
			
			// initMissionInformation sets the static isneedshowtips, so it must run before the
			// check below that decides whether the scroll hint is added.
			initMissionInformation(context, linearLayout1, type, mission, itemlist, null);
			final ImageView pulltips2 = new ImageView(context);
			pulltips2.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
	        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320,
	        		ViewDraw.SCREEN_WIDTH*27/320,
	        		ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*46/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*292/320-btn_bg_height);   
	        if(isneedshowtips)
	        addView(pulltips2,params);
			// hide the scroll hint once the content has been scrolled to its end
			scrollViewMissionInfo.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						View view = (View)((ScrollView)v).getChildAt(0);
						if ( view.getMeasuredHeight() <= v.getScrollY() + v.getHeight() ) {
							pulltips2.setVisibility(View.INVISIBLE);
						} else {
						    pulltips2.setVisibility(View.VISIBLE); 
						}
					}
					return false;
				}
			});


			contentLinearLayout.addView(scrollViewMissionInfo, linearLayoutParams6);
			
			// Back-to-NPC button, which sends 5009 through the guide check.
			String Action_2 = AndroidText.TEXT_BACK_TO_MISSION_NPC;
			
			Paint Action_p_2 = new Paint();
			Button_MMO2 backtoNPCbtn = new Button_MMO2(context);
			Action_p_2.setTextSize(Common.PAINT_TEXT_SIZE_16);
			Action_2 = Common.returnColorString(Action_2);
			int Action_textWidth_2 = ViewDraw.getTextWidth(Action_2, Action_p_2);
			int Action_textHeight_2 = ViewDraw.getTextHeight(Action_2, Action_p_2);
			int Action_x_2 = (ViewDraw.SCREEN_WIDTH*276/320 -Action_textWidth_2 )/2;
			int Action_y_2 = (itemHeight+ Action_textHeight_2)/2-ViewDraw.SCREEN_WIDTH*2/320;
			backtoNPCbtn.addViewText(Action_x_2, Action_y_2, " "+Html.fromHtml(Action_2), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 ,true);
			backtoNPCbtn.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					if(World.isCanGuideDoNext(v, null))
	   				 notifyLayoutAction(5009);
				}
			});					
			buttonOKbg = new StateListDrawable();
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
			backtoNPCbtn.setBackgroundDrawable(buttonOKbg);
						
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320, itemHeight);
			lparams.setMargins(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*0/320, 0);	          
			btnlinearLayout.addView(backtoNPCbtn, lparams);
			
			String Action_3 = AndroidText.TEXT_GO_TO_MISSION_TARGET;
			
			Paint Action_p_3 = new Paint();
			// Go-to-target button only when the mission has a target map. MissionView asks for two
			// button rows in exactly this case.
			if(mission.targetMapID!=-1)
			{
				Button_MMO2 GotoTargetbtn = new Button_MMO2(context);
				Action_p_3.setTextSize(Common.PAINT_TEXT_SIZE_16);
				Action_3 = Common.returnColorString(Action_3);
				Action_textWidth_2 = ViewDraw.getTextWidth(Action_3, Action_p_3);
				Action_textHeight_2 = ViewDraw.getTextHeight(Action_3, Action_p_3);
				Action_x_2 = (ViewDraw.SCREEN_WIDTH*276/320 -Action_textWidth_2 )/2;
				Action_y_2 = (itemHeight+ Action_textHeight_2)/2-ViewDraw.SCREEN_WIDTH*2/320;
				GotoTargetbtn.addViewText(Action_x_2, Action_y_2, " "+Html.fromHtml(Action_3), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 ,true);
				GotoTargetbtn.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						if(World.isCanGuideDoNext(v, null))
		   				 notifyLayoutAction(5010);
					}
				});					
				buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
				GotoTargetbtn.setBackgroundDrawable(buttonOKbg);
							
				LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320, itemHeight);
				lparams1.setMargins(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*0/320, 0);	          
				btnlinearLayout.addView(GotoTargetbtn, lparams1);
			}
						
			btnbackgroundLinearLayout.addView(btnlinearLayout);
			
			break;
		}
		// Types 292 to 294 take the title from the parameter and pass msg to
		// initMissionInformation as the description.
		case 292:
		case 293:
		case 294:
		{
			String action = title;
			
			if(action.length()>7)
			{

		        LinearLayout top = new LinearLayout(context);
		        LinearLayout.LayoutParams linearLayoutParams6;
		        top.setOrientation(LinearLayout.VERTICAL);
				ImageView bg = new ImageView(context);
				bg.setBackgroundResource(R.drawable.bg_24);
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(bg, linearLayoutParams6);
				
			    AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
				titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Common.TEXT_SIZE_16));
			 	titleTextView_s.setTextColor(0xFFFFFF00);
			 	titleTextView_s.setSingleLine();
			 	titleTextView_s.setFocusable(true);
			    
				titleTextView_s.setText(action);
				titleTextView_s.setSpeed(0.5f);
				titleTextView_s.init(ViewDraw.SCREEN_WIDTH*20/320);
				titleTextView_s.startScroll();
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*140/320,ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*-25/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				top.addView(titleTextView_s, linearLayoutParams6);
				
				linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(top, linearLayoutParams6);
				
			} 
			else
			{
				Paint Action_p = new Paint();
				Button_MMO2 topView =  new Button_MMO2(context);        
			    Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			    int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				int Action_x = (ViewDraw.SCREEN_WIDTH*189/320 -Action_textWidth)/2;
				int Action_y = (ViewDraw.SCREEN_WIDTH*35/320+ Action_textHeight)/2;
				topView.addViewText(Action_x, Action_y, " "+Html.fromHtml(action), 1, 2, 0,0xFFFF00, ViewDraw.SCREEN_WIDTH*16/320 , true);
				topView.setBackgroundResource(R.drawable.bg_24);
			    LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*189/320, ViewDraw.SCREEN_WIDTH*35/320);
				linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320, 0);
				topLinearLayout.addView(topView, linearLayoutParams6);
			}
			
			ScrollView scrollViewMissionInfo = new ScrollView(context);
			scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
			scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
			LinearLayout linearLayout1 = new LinearLayout(context);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			scrollViewMissionInfo.addView(linearLayout1);
			LinearLayout.LayoutParams linearLayoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			linearLayoutParams6.setMargins(ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*30/320, 10);
			
			initMissionInformation(context, linearLayout1, type, mission, itemlist, msg);
			final ImageView pulltips = new ImageView(context);
			pulltips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
	        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320,
	        		ViewDraw.SCREEN_WIDTH*27/320,
	        		ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*46/320, (ViewDraw.SCREEN_HEIGHT-view_height)/2+ViewDraw.SCREEN_WIDTH*292/320-btn_bg_height);   
	        if(isneedshowtips)
	        addView(pulltips,params);
			// hide the scroll hint once the content has been scrolled to its end
			scrollViewMissionInfo.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						View view = (View)((ScrollView)v).getChildAt(0);
						if ( view.getMeasuredHeight() <= v.getScrollY() + v.getHeight() ) {
							pulltips.setVisibility(View.INVISIBLE);
						} else {
						    pulltips.setVisibility(View.VISIBLE); 
						}
					}
					return false;
				}
			});

			contentLinearLayout.addView(scrollViewMissionInfo, linearLayoutParams6);
					
			
			// Transmission button, id 5011, sending 5011 through the guide check with its own
			// listener.
			ImageView tranbtn = new ImageView(context);
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedEnabledStateSetRID));
			buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(enabledStateSetRID));
			tranbtn.setBackgroundDrawable(buttonbg);
			tranbtn.setId(5011);
			tranbtn.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(World.isCanGuideDoNext(v, null))
	   				 notifyLayoutAction(5011);
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*276/320,
					ViewDraw.SCREEN_WIDTH*38/320,
					(ViewDraw.SCREEN_WIDTH-view_width)/2+ViewDraw.SCREEN_WIDTH*2/320,
					(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*50/320+view_height);
			addView(tranbtn, params);
			
	    	BorderTextView equipText = new BorderTextView(context, 3, 0, 0xFFFF00);
			equipText.setText(Common.getText(R.string.MISSION_TO_NPC));
			equipText.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int text_width = ViewDraw.getTextWidth(Common.getText(R.string.MISSION_TO_NPC), p);
			
			int text_height = ViewDraw.getTextHeight(Common.getText(R.string.MISSION_TO_NPC), p);
			
			// Centres the label on the screen rather than on the window, which matches the centred
			// placement these types use.
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					(ViewDraw.SCREEN_WIDTH-text_width)/2-ViewDraw.SCREEN_WIDTH*5/320,
					(ViewDraw.SCREEN_HEIGHT-view_height)/2-ViewDraw.SCREEN_WIDTH*45/320+view_height+text_height/2*ViewDraw.SCREEN_WIDTH/320);
			addView(equipText, params);
			
			break;
		}   
			
			
		}

		// Close icon on the window's top-right corner. The two placements match the right-aligned
		// and centred windows. It sends action 2 after the guide check.
		ImageView cancelbtn = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		cancelbtn.setBackgroundDrawable(buttonbg);
		cancelbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View V) {
				if(World.isCanGuideDoNext(V, null))
   				 notifyLayoutAction(2);
			}
		});
		if(type==288||type==289||type==9)
		{
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH-view_width-ViewDraw.SCREEN_WIDTH*28/320+view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2);		
		}	
		else
		{
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH*28/320,
					(ViewDraw.SCREEN_WIDTH-view_width)/2-ViewDraw.SCREEN_WIDTH*28/320+view_width, (ViewDraw.SCREEN_HEIGHT-view_height)/2);		
		}			
		addView(cancelbtn, params);
	}

	/**构造方法：显示公会提示图片，点击后关闭
	 * @param context 上下文参数
	 * @param type 类型
	 * @param isneedFinger 是否需要手指提示
	 */
	public MessageView(Context context, short type, boolean isneedFinger){
		super(context, type);
		initCancloseBackground(context);
		ImageView Guildview = new ImageView(context);
		Guildview.setBackgroundResource(R.drawable.guild_tips);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*240/320, ViewDraw.SCREEN_WIDTH*300/320,
				(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*240/320)/2, ViewDraw.SCREEN_WIDTH*100/320);
		Guildview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageView.this.notifyLayoutAction(2);
			}
		});
		addView(Guildview, params);
		addFingerView(context, targetView, ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*82/320,
				ViewDraw.SCREEN_WIDTH*104/320, ViewDraw.SCREEN_WIDTH*262/320, false);
	}

	/**
	 * Called by the 5006–5012 click case with the chosen day (index + 1) and that mail's status.
	 * Login_Status is static, so this changes it for every instance.
	 */
	public void SetLoginData(int day, byte status){
		Login_day = day;
		Login_Status = status;
	}

	/**
	 * Returns null when there is no message. Otherwise it builds a general dialog with only the
	 * cancel flag, which gives one full-width OK-labelled button (id 4001) that sends action 2.
	 */
	public static MessageView getShowTextLayer(String _titleMessage, String _message,
			short playerId,boolean ishavelink){

		MessageView view = null;
		
		if(_message == null){
			view = null;
		}else{
			Common.log3("3.7", "MessageView 210");
			view = new MessageView(MainView.mainContext, playerId,_titleMessage,
					_message, null, false,
					true,false, 2,null,
					null, 0, ishavelink);
		}
		return view;
	}

	/*-------------------------------------------------------------------------------------------------
	 * 当这里传入的是活动以及每日所应达成的成就目标的进度
	 * 传到MessageView中
	 *------------------------------------------------------------------------------------------------ */
	public static MessageView actionMessage(Context context,short playerid,String _title,ActivityData[] list, 
			String _confirmText,int _style,int _id, 
			boolean isconfirm,int _day,boolean _isactionselect,boolean _isdailyselect){
		return  new MessageView(context,playerid,
				_title,null,
				_confirmText,_style,_id,
				isconfirm,_day,_isactionselect,_isdailyselect, list);
	}

	public static MessageView actionMessage(Context context,short playerid,String _title,String _message, 
			String _confirmText,int _style,int _id, 
			boolean isconfirm,int _day,boolean _isactionselect,boolean _isdailyselect){
		return  new MessageView(context,playerid,
				_title,_message,
				_confirmText,_style,_id,
				isconfirm,_day,_isactionselect,_isdailyselect, null);
	}

    /**
     * Type comes from playerid; title, message and mission are null, so it suits the item types
     * 288 and 289.
     */
    public static MessageView equipMessage( Context context,short playerid,Vector<Item> itemlist){
    	return  new MessageView(context,playerid, itemlist, (byte) 1, null, null, null);
    }

	/**
	 * One button row when the mission has no target map (targetMapID -1), two otherwise. This
	 * matches whether the constructor adds the go-to-target button.
	 */
	public static MessageView MissionView( Context context,short playerid,Mission mission ,Vector<Item> itemlist){
		byte btn_num =2;
		if( mission.targetMapID == -1){
			btn_num =1;
		}
    	return  new MessageView(context,playerid, itemlist, btn_num, null, null, mission);
    }

	public static MessageView MissionGroupView( Context context,short playerid,Vector<Item> itemlist,String title,String msg,Mission mission){
    	return  new MessageView(context,playerid, itemlist, (byte) 1, title, msg, mission);
    }

	public static MessageView TalktoNPCView( Context context,short playerid,String msg){
    	return  new MessageView(context,playerid, null, (byte) 1, null, msg, null);
    }

	/**
	 * General dialog in style 1 with no NPC, item or links; the flags decide the confirm and
	 * cancel buttons.
	 */
	public static MessageView getDialogMessage(Context context,short playerId,String _title,String _message,
			String _confirmText,boolean isconfirm,boolean iscancel){
		Common.log3("3.7", "MessageView 229");
		return new MessageView(context,playerId,_title,_message,_confirmText,
				isconfirm,iscancel,false,1,null,null,0, false);
	}

	public static MessageView getDialogMessage(Context context,short playerId,String _title,String _message,
			String _confirmText,boolean isconfirm,boolean iscancel,GameSprite spriteNpc){
		Common.log3("3.7", "MessageView 248");
		return new MessageView(context,playerId,_title,_message,_confirmText,
				isconfirm,iscancel,false,1,spriteNpc,null,0, false);
	}

	/**
	 * With isverify an OK (4003) and cancel (4004) pair is shown; without it there are no buttons.
	 * The item and worth appear as an icon and "nameXworth".
	 */
	public static MessageView getConfirmMessage(Context context, short playerId,
			String _title, String _message, boolean isverify,Item item,int worth) {
		Common.log3("3.7", "MessageView 257");
		return new MessageView(context, playerId, _title, _message, "", false,
				false, isverify,2,null,item,worth, false);
	}

	/**
	 * A confirm button labelled _confirm (id 4002) and a top-right close icon (id 4001).
	 */
	public static MessageView getConfirmMessage(Context context, short playerId,
			String _title, String _message, String _confirm) {
		Common.log3("3.7", "MessageView 264");
		return new MessageView(context, playerId, _title, _message, _confirm, true,
				true, false,2,null,null,0, false); 
	}

	/**
	 * 带输入框的提示框
	 * @param context Context 窗体上下文
	 * @param playerId short 动作id
	 * @param _title String 标题
	 * @param _message String 提示语(在标题下方)
	 * @param _confirmText String 输入框提示语(在输入框左方)
	 * @param _hintText String 输入框提示语(在输入框中)
	 */
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText,String _message2,String _hintText2) {
		// Two input rows, each with its own hint and message, and input method 1.
		Common.log3("3.7", "MessageView 273");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,_message2,_hintText2,
				true, true,2,1,null);
	}

	/**
	 * 带输入框的提示框
	 */
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText,int inputMethod) {
		// One input row with the given input method.
		Common.log3("3.7", "MessageView 281");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,null,null,
				true, true,1,inputMethod,null);
	}

	/**
	 * 带输入框的提示框
	 */
	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText) {
		Common.log3("3.7", "MessageView 289");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,null,null,
				true, true,1,1,null);
	}

	public static MessageView getInputDialogMessage(Context context,short playerId,String _title,String _message,
			String _confirmText, String _hintText,String _message2,boolean isConfirm,boolean isonlyconfirm){
		// Must be set before construction, because the constructor reads offSet while placing the
		// second text. The value stays for later dialogs.
		offSet = 115;
		Common.log3("3.7", "MessageView 297");
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,_message2,isConfirm,
				false,2,1,null,isonlyconfirm);
	}

	public static MessageView getInputDialogMessage(Context context,
			short playerId, String _title, String _message, String _confirmText,
			String _hintText,int inputmethod,int viewHeight) {
		return new MessageView(context, playerId, _title, _message, _confirmText, _hintText,null,null,
				true, true,1,inputmethod,null);
	}

	/**
	 * Text of the first field at the moment OK was pressed; empty until then.
	 */
	public String getInputText() {
		return inputText;
	}

	public String getInputText2() {
		return inputText2;
	}

	public void setStyle(int _style) {
		style = _style;
	}

	/**
	 * Lays the existing contentText, which must be built before this call, into a scroll view.
	 * When item is given, an icon with the count badge follows, then "nameXcount" in gold.
	 */
	void initContentTextView(Context context ,ScrollView scrollView,Item item,int count){
		//背景
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundResource(R.drawable.bg_daily_2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contentLinearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
		contentLinearParams.setMargins(4, 4, 4, 4);
        scrollView.addView(contentLayout);
        
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
		textViewParams.setMargins(ViewDraw.SCREEN_WIDTH*4/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*4/320);
     
		contentLayout.addView(contentText, textViewParams);
		
		//道具
		if(item!=null){
            IconImageView_MMO2 img = new IconImageView_MMO2(context,count,true,false);
            int iconRid = Common.returnItemIamgeID(item.bagIcon,item.grade);
			
			img.setBackgroundResource(iconRid);
			
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*32/320,
					ViewDraw.SCREEN_WIDTH*32/320);
			
			int iconPos = ViewDraw.SCREEN_HALF_WIDTH - (ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2 - ViewDraw.SCREEN_WIDTH*32/320;
			imgParams.setMargins(ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			contentLayout.addView(img, imgParams);
			
			String item_message = item.name+"X" + count;
			
			TextView_MMO2 name = new TextView_MMO2(context);
			name.setTextColor(ViewDraw.getARGB(0xFFC308));
			name.setText(item_message);
			name.setTextSize(Common.TEXT_SIZE_16);
			
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			nameParams.setMargins(ViewDraw.SCREEN_WIDTH*70/320, ViewDraw.SCREEN_WIDTH*-20/320, 0, 0);
			contentLayout.addView(name, nameParams);
		}		
	}

	/**
	 * Builds item and equipment text views inside a scrolling layout.
	 */
	void initEquipTextView(Context context, LinearLayout contentLinearLayout,Vector<Item> itemlist){
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentLinearLayout.addView(scrollView, scrollViewParams);
		//内容父容器
		LinearLayout contentLinearLayout2 = new LinearLayout(context);
		contentLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLinearLayout2);
		
		if (itemlist.size()>0) {
			//仅有一件装备
			if (itemlist.size()==1) {
				Item item = itemlist.get(0);
				
				IconImageView_MMO2 itemIconImg = new IconImageView_MMO2(context, 1, true,false);
				int iconid = Common.returnItemIamgeID(item.bagIcon,item.grade);
				itemIconImg.setBackgroundResource(iconid);
				int mWidth = ViewDraw.SCREEN_HALF_WIDTH-(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2-ViewDraw.SCREEN_WIDTH*32/320;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320);
				params.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
				contentLinearLayout2.addView(itemIconImg, params);
				
				TextView_MMO2 itamnameText = new TextView_MMO2(context);
				itamnameText.setTextColor(ViewDraw.getARGB(0x000096ff));//文字颜色
				itamnameText.setText(item.name);
				itamnameText.setTextSize(Common.TEXT_SIZE_16);
				scrollViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*-30/320, 0, 0);
				contentLinearLayout2.addView(itamnameText, scrollViewParams);
				
				String contenttext = "";
				// Effect lines skip power values 106 and 99 and any value of 0 or less. Each line
				// is the localised label plus Skill.getPowerDesc of the code and value.
				if(item.power1>0&&item.power1!=106&&item.power1!=99){
					contenttext = "\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power1, item.powerValue1)+"\n";
				}
				if(item.power2>0&&item.power2!=106&&item.power2!=99){
					contenttext = contenttext+"\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power2, item.powerValue2)+"\n";
				}
				if(item.bindPower1>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower1,item.bindPowerValue1)+"\n";
				}
				if(item.bindPower2>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower2,item.bindPowerValue2)+"\n";
				}
				if(item.itemSet>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.ITEM_SET)+":"+Skill.getPowerDesc(item.itemSetPower, item.itemSetPowerValue)+"\n";
				}
				//power 99 replaces the text with the attribute requirements
				if((item.power1==99||item.power2==99)){
					contenttext =	"\n"+ Common.getAttrStr(4) +":"+item.reqStr+"\n"
					+Common.getAttrStr(5)+":"+item.reqCon+"\n"
					+Common.getAttrStr(9)+":"+item.reqDex+"\n"
					+Common.getAttrStr(8)+":"+item.reqAgi+"\n"
					+Common.getAttrStr(7)+":"+item.reqWil+"\n"
					+Common.getAttrStr(6)+":"+item.reqIlt+"\n";
					
				
					//基础
					if(item.atkMin>0&&item.atkMax>0){
						contenttext = contenttext+Common.getText(R.string.BASE)+Common.getText(R.string.ATTACK_POWER)+":"+item.atkMin+"-"+item.atkMax;
					}
				}
				// The colour value has a zero alpha byte, so the result depends on how
				// ViewDraw.getARGB treats it.
				TextView_MMO2 contentText = new TextView_MMO2(context);
				contentText.setTextColor(ViewDraw.getARGB(0x00ffc308));//文字颜色
				contentText.setText(contenttext);
				contentText.setTextSize(Common.TEXT_SIZE_16);
				scrollViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*18/320,0, 0, 0);
				contentLinearLayout2.addView(contentText, scrollViewParams);
			}else {
				for (int i = 0 ;i<itemlist.size();i++) {
					Item item = itemlist.get(i);
					IconImageView_MMO2 itemIconImg = new IconImageView_MMO2(context, 1, true,false);
					int iconid = Common.returnItemIamgeID(item.bagIcon,item.grade);
					itemIconImg.setBackgroundResource(iconid);
					int mWidth = ViewDraw.SCREEN_HALF_WIDTH-(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2-ViewDraw.SCREEN_WIDTH*32/320;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320);
					params.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
					contentLinearLayout2.addView(itemIconImg, params);
					
					TextView_MMO2 itamnameText = new TextView_MMO2(context);
					itamnameText.setTextColor(ViewDraw.getARGB(0x000096ff));//文字颜色
					String text = item.name;
					itamnameText.setText(text);
					itamnameText.setTextSize(Common.TEXT_SIZE_16);
					scrollViewParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*-30/320, 0, 0);
					contentLinearLayout2.addView(itamnameText, scrollViewParams);

					String contenttext = "";
				if(item.power1>0&&item.power1!=106&&item.power1!=99){
					contenttext = "\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power1, item.powerValue1)+"\n";
				}
				if(item.power2>0&&item.power2!=106&&item.power2!=99){
					contenttext = contenttext+"\n"+Common.getText(R.string.TARGT_AFFECT)+"："+Skill.getPowerDesc(item.power2, item.powerValue2)+"\n";
				}
				if(item.bindPower1>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower1,item.bindPowerValue1)+"\n";
				}
				if(item.bindPower2>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.BIND_EFFECT)+":"+Skill.getPowerDesc(item.bindPower2,item.bindPowerValue2)+"\n";
				}
				if(item.itemSet>0){
					contenttext = contenttext+"\n"+Common.getText(R.string.ITEM_SET)+":"+Skill.getPowerDesc(item.itemSetPower, item.itemSetPowerValue)+"\n";
				}
					//power 99 replaces the text with the attribute requirements
					if((item.power1==99||item.power2==99)){
						contenttext =	"\n"+ Common.getAttrStr(4) +":"+item.reqStr+"\n"
						+Common.getAttrStr(5)+":"+item.reqCon+"\n"
						+Common.getAttrStr(9)+":"+item.reqDex+"\n"
						+Common.getAttrStr(8)+":"+item.reqAgi+"\n"
						+Common.getAttrStr(7)+":"+item.reqWil+"\n"
						+Common.getAttrStr(6)+":"+item.reqIlt+"\n";
						//基础
						if(item.atkMin>0&&item.atkMax>0){
							contenttext = contenttext+Common.getText(R.string.BASE)+Common.getText(R.string.ATTACK_POWER)+":"+item.atkMin+"-"+item.atkMax;
						}
					
					}
					TextView_MMO2 contentText = new TextView_MMO2(context);
					contentText.setTextColor(ViewDraw.getARGB(0x00ffc308));//文字颜色
					contentText.setText(contenttext);
					contentText.setTextSize(Common.TEXT_SIZE_16);
					scrollViewParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
					scrollViewParams.setMargins(ViewDraw.SCREEN_WIDTH*18/320,0, 0, 0);
					contentLinearLayout2.addView(contentText, scrollViewParams);
				}
			}
		}
	}

	/**
	 * Adds the description text and, if an item is given, its icon and name with the count.
	 */
	void initContentTextView(Context context, LinearLayout contentLinearLayout,Item item,int itemcount,boolean ishavelink){
		// The link or plain view added here is the one built in the constructor, so that
		// constructor's ishavelink must match. A view can have only one parent, so this is called
		// once per dialog.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setBackgroundResource(R.drawable.bg_daily_2);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		contentLinearLayout.addView(scrollView, scrollViewParams);

		//内容父容器
		LinearLayout contentLinearLayout2 = new LinearLayout(context);
		contentLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLinearLayout2);

		//描述
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*4/320);
		if(ishavelink){
			contentLinearLayout2.addView(contentText2link, params);
		}else{
			contentLinearLayout2.addView(contentText, params);
		}
		
		if(item!=null){
			IconImageView_MMO2 itemIconImg = new IconImageView_MMO2(context, itemcount, true,false);
			int iconid = Common.returnItemIamgeID(item.bagIcon,item.grade);
			itemIconImg.setBackgroundResource(iconid);
			int mWidth = ViewDraw.SCREEN_HALF_WIDTH-(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320)/2-ViewDraw.SCREEN_WIDTH*32/320;
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*32/320);
			params1.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			contentLinearLayout2.addView(itemIconImg, params1);
			// The name and count are pulled up 30/320 by a negative margin so they sit beside the
			// icon instead of under it.
			String contenttext = item.name+"X"+itemcount;
			TextView_MMO2 contentText = new TextView_MMO2(context);
			contentText.setTextColor(ViewDraw.getARGB(0x00ffc308));//文字颜色
			contentText.setText(contenttext);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.setMargins(ViewDraw.SCREEN_WIDTH*55/320,ViewDraw.SCREEN_WIDTH*-30/320, 0, 0);
			contentLinearLayout2.addView(contentText, params);
		}
	}

	/**
	 * 初始化任务信息：目标、奖励、说明、请求信息
	 */
	public void initMissionInformation(Context context, LinearLayout linearLayout, short type, Mission mission,
			Vector<Item> itemList, String showmsg) {
		String message = "";
		boolean ishaveFixedreward = false;
		boolean ishavechoosereward = false;
		int total_height = 0;
		// Reset first, so a short mission after a long one does not keep the hint.
		isneedshowtips = false;
		String msg;
		String action;
		int Action_textHeight;
		int Action_x;
		int Action_y;
		switch (type) {
			case 9:
				{
					// message is still empty here, so type 9 adds a header over an empty body.
					msg = Common.returnColorString(message);
					Paint Action_p = new Paint();
					Button_MMO2 topView = new Button_MMO2(context);
					Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
					action = Common.getText(R.string.MISSION_INFO_1);
					Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
					Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
					Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2
							- ViewDraw.SCREEN_WIDTH * 2 / 320;
					topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
							ViewDraw.SCREEN_WIDTH * 16 / 320, true);
					topView.setBackgroundResource(R.drawable.bg_19);
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
							* 276 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
					linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
					linearLayout.addView(topView, linearLayoutParams);
					TextView bodytext = new TextView(context);
					bodytext.setTextColor(-1);
					bodytext.setText(Html.fromHtml(msg));
					bodytext.setTextSize(Common.PAINT_TEXT_SIZE_14);
					linearLayout.addView(bodytext);
					break;
				}
			case 291:
				// Uses the mission description when present, otherwise the not-finished dialogue
				// text.
				if (mission.desc != null && !mission.desc.equals("")) {
					message = mission.desc;
					break;
				}
				message = mission.dialogStartNotFinish;
				break;
			case 292:
			case 293:
			case 294:
				{
					//任务奖励
					Paint Action_p = new Paint();
					Button_MMO2 topView = new Button_MMO2(context);
					Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
					action = Common.getText(R.string.MISSION_REWARD);
					Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
					Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
					Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2
							- ViewDraw.SCREEN_WIDTH * 2 / 320;
					topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
							ViewDraw.SCREEN_WIDTH * 16 / 320, true);
					topView.setBackgroundResource(R.drawable.bg_19);
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
							* 276 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
					linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
					linearLayout.addView(topView, linearLayoutParams);
					// Each item row gets its index as the colour byte. A list longer than two
					// items counts as two height units.
					for (int i = 0; i < itemList.size(); i++) {
						Item item = itemList.get(i);
						if (item != null) {
							String itemName = item.name;
							int itemCount = item.quantity;
							initItemUi(context, linearLayout, item, itemName, itemCount, (byte) i);
						}
					}
					if (itemList.size() > 2) {
						total_height += 2;
					} else {
						total_height++;
					}
					message = showmsg;
					break;
				}
			default:
				break;
		}
		// The sections below need a mission. Types 9 and 292–294 can reach here with one.
		if (mission != null) {
			Common.log3("mission_t", "mission:" + mission.toString());
			//任务目标
			if (mission.hasTarget()) {
				Paint Action_p = new Paint();
				Button_MMO2 topView = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action = Common.getText(R.string.TARGET);
				Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				Action_x = ViewDraw.SCREEN_WIDTH * 28 / 320;
				Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320;
				topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				topView.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276
						/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout.addView(topView, linearLayoutParams);
				StringBuilder sb = new StringBuilder();
				// Up to three targets are joined in one text; a target id of 0 or less is skipped.
				if (mission.targetID1 > 0) {
					sb.append(Mission.getTargetDesc(mission.targetID1, mission.targetName1, mission.targetNow1,
							mission.targetCount1, World.myPlayer));
				}
				if (mission.targetID2 > 0) {
					sb.append(Mission.getTargetDesc(mission.targetID2, mission.targetName2, mission.targetNow2,
							mission.targetCount2, World.myPlayer));
				}
				if (mission.targetID3 > 0) {
					sb.append(Mission.getTargetDesc(mission.targetID3, mission.targetName3, mission.targetNow3,
							mission.targetCount3, World.myPlayer));
				}
				TextView textViewTargetInfo = new TextView(context);
				textViewTargetInfo.setText(Html.fromHtml(Common.returnColorString(sb.toString())));
				textViewTargetInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				textViewTargetInfo.setTextColor(-1);
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				linearLayout.addView(textViewTargetInfo, linearLayoutParams1);
				total_height++;
			}
			// Reward entries are pairs of item id and count. A positive count is a fixed reward;
			// zero or less is one the player chooses.
			int[][] rewardList = Event.getRewardItemList(mission);
			if (rewardList == null || rewardList.length == 0) {
				ishaveFixedreward = false;
				ishavechoosereward = false;
			}
			if (itemList == null || itemList.isEmpty()) {
				ishaveFixedreward = false;
				ishavechoosereward = false;
			}
			int i;
			//数量大于0为固定奖励，否则为可选奖励
			if (itemList != null && rewardList != null) {
				for (i = 0; i < rewardList.length; i++) {
					int itemId = rewardList[i][0];
					int itemCount = rewardList[i][1];
					if (Mission.getRewardName(mission, itemId) != null && (Item) itemList.elementAt(i) != null) {
						if (itemCount > 0) {
							ishaveFixedreward = true;
						} else {
							ishavechoosereward = true;
						}
					}
				}
			}
			//固定奖励
			if (mission.rewardExp > 0 || mission.rewardMoney2 > 0 || mission.rewardMoney3 > 0 || ishaveFixedreward) {
				Paint Action_p = new Paint();
				Button_MMO2 topView = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action = Common.getText(R.string.FAST_AWARD);
				Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
				Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320;
				topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				topView.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276
						/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout.addView(topView, linearLayoutParams);
				//经验
				if (mission.rewardExp > 0) {
					new StringBuilder(String.valueOf(Common.getText(R.string.ATTRIBUTE_741))).append(":").toString();
					// "[pic]" is a placeholder that the ImageSpan replaces with the experience
					// icon, and the number after it is drawn in white. For 250 experience the text
					// is "[pic]+250": the number spans 5 to 9 and the icon 0 to 5.
					String pic = "[pic]";
					String num = "+" + mission.rewardExp;
					String stringAll = new StringBuilder(String.valueOf(pic)).append(num).toString();
					int addColor = -1;
					Drawable drawable = getResources().getDrawable(R.drawable.icon_exp);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					SpannableString spannable = new SpannableString(stringAll);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(addColor);
					int start = stringAll.indexOf(num);
					int end = start + num.length();
					spannable.setSpan(colorSpan, start, end, 17);
					ImageSpan span = new ImageSpan(drawable, 1);
					start = stringAll.indexOf(pic);
					end = start + pic.length();
					spannable.setSpan(span, start, end, 17);
					TextView textViewText = new TextView(context);
					textViewText.setText(spannable);
					textViewText.setTextColor(-16777216);
					textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
					linearLayout.addView(textViewText, linearLayoutParams1);
				}
				//银币
				if (mission.rewardMoney2 > 0) {
					new StringBuilder(String.valueOf(Common.getText(R.string.MONEY2))).append(":").toString();
					String pic = "[pic]";
					String num = "+" + (int) mission.rewardMoney2;
					String stringAll = new StringBuilder(String.valueOf(pic)).append(num).toString();
					int addColor = -1;
					Drawable drawable = getResources().getDrawable(R.drawable.icon_money_silver);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					SpannableString spannable = new SpannableString(stringAll);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(addColor);
					int start = stringAll.indexOf(num);
					int end = start + num.length();
					spannable.setSpan(colorSpan, start, end, 17);
					ImageSpan span = new ImageSpan(drawable, 1);
					start = stringAll.indexOf(pic);
					end = start + pic.length();
					spannable.setSpan(span, start, end, 17);
					TextView textViewText = new TextView(context);
					textViewText.setText(spannable);
					textViewText.setTextColor(-16777216);
					textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
					linearLayout.addView(textViewText, linearLayoutParams1);
				}
				//铜币
				if (mission.rewardMoney3 > 0) {
					new StringBuilder(String.valueOf(Common.getText(R.string.MONEY3))).append(":").toString();
					String pic = "[pic]";
					String num = "+" + (int) mission.rewardMoney3;
					String stringAll = new StringBuilder(String.valueOf(pic)).append(num).toString();
					int addColor = -1;
					Drawable drawable = getResources().getDrawable(R.drawable.icon_money_copper);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					SpannableString spannable = new SpannableString(stringAll);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(addColor);
					int start = stringAll.indexOf(num);
					int end = start + num.length();
					spannable.setSpan(colorSpan, start, end, 17);
					ImageSpan span = new ImageSpan(drawable, 1);
					start = stringAll.indexOf(pic);
					end = start + pic.length();
					spannable.setSpan(span, start, end, 17);
					TextView textViewText = new TextView(context);
					textViewText.setText(spannable);
					textViewText.setTextColor(-16777216);
					textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
					LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
					linearLayout.addView(textViewText, linearLayoutParams1);
				}
				// Fixed items get a row each, skipping entries with no name or no item at their
				// index.
				if (ishaveFixedreward) {
					for (i = 0; i < rewardList.length; i++) {
						int itemId = rewardList[i][0];
						int itemCount = rewardList[i][1];
						String itemName = Mission.getRewardName(mission, itemId);
						if (itemCount > 0 && itemName != null) {
							Item item = itemList.elementAt(i);
							if (item != null) {
								initItemUi(context, linearLayout, item, itemName, itemCount, (byte) i);
							}
						}
					}
				}
				total_height++;
			}
			//可选奖励
			int selectRewardCount = 0;
			if (ishavechoosereward) {
				Paint Action_p = new Paint();
				Button_MMO2 topView = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action = Common.getText(R.string.AWARD_SELECT);
				Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
				Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320;
				topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				topView.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276
						/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout.addView(topView, linearLayoutParams);
				// Optional items are listed with an "or" line between each pair. The count is
				// negated for display, so -3 shows "x3", and 0 shows the name alone.
				for (i = 0; i < rewardList.length; i++) {
					int itemId = rewardList[i][0];
					int itemCount = rewardList[i][1];
					String itemName = Mission.getRewardName(mission, itemId);
					if (itemCount <= 0 && itemName != null) {
						Item item = itemList.elementAt(i);
						if (item != null) {
							//多个可选奖励之间显示"或"
							if (selectRewardCount > 0) {
								TextView textViewOr = new TextView(context);
								textViewOr.setText(Html.fromHtml(Common.htmlColorString(Common.getText(R.string.OR), -1)));
								textViewOr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
								textViewOr.setTextColor(-1);
								textViewOr.getPaint();
								TextPaint tp = textViewOr.getPaint();
								tp.setFakeBoldText(true);
								LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
								linearLayout.addView(textViewOr, linearLayoutParams1);
							}
							initItemUi(context, linearLayout, item, itemName, -itemCount, (byte) i);
							selectRewardCount++;
							total_height++;
						}
					}
				}
			}
			//任务说明
			if (message != null && !"".equals(message)) {
				msg = Common.returnColorString(message);
				Paint Action_p = new Paint();
				Button_MMO2 topView = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action = Common.getText(R.string.MISSION_INFO_1);
				Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
				Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320;
				topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				topView.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276
						/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout.addView(topView, linearLayoutParams);
				TextView bodytext = new TextView(context);
				bodytext.setTextColor(-1);
				bodytext.setText(Html.fromHtml(msg));
				bodytext.setTextSize(Common.PAINT_TEXT_SIZE_14);
				linearLayout.addView(bodytext);
				// A description over 90 characters counts as two height units.
				if (message.length() > 90) {
					total_height += 2;
				} else {
					total_height++;
				}
			}
			//请求信息：NPC及其位置
			if (mission.missionNPCName != null && !mission.missionNPCName.equals("")) {
				Common.returnColorString(message);
				Paint Action_p = new Paint();
				Button_MMO2 topView = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				action = Common.getText(R.string.REQUEST_INFORMATION);
				Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
				Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320;
				topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				topView.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276
						/ 320, ViewDraw.SCREEN_WIDTH * 30 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayout.addView(topView, linearLayoutParams);
				String request = new StringBuilder(String.valueOf(mission.missionNPCName)).append(" ")
						.append(mission.missionMapName).append("(").append(mission.missionMapGx).append(",")
						.append(mission.missionMapGy).append(")").toString();
				TextView bodytext = new TextView(context);
				bodytext.setTextColor(-1);
				bodytext.setText(Html.fromHtml(request));
				bodytext.setTextSize(Common.PAINT_TEXT_SIZE_14);
				linearLayout.addView(bodytext);
				total_height++;
			}
			if (total_height > 2) {
				isneedshowtips = true;
			}
		}
	}

	/**
	 * One clickable reward row: icon and "namexcount" text, both tagged with the item so a tap
	 * opens its details through the shared listener. The icon comes from a fixed 267 with the row
	 * index as grade, so the picture follows the row position, not the item.
	 */
	private void initItemUi(Context context, LinearLayout linearLayout,
			Item item, String itemName, int itemNum, byte color) {
		LinearLayout linearLayoutHorizontal = new LinearLayout(context);
		linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
		linearLayout.addView(linearLayoutHorizontal, linearLayoutParams);

		IconImageView_MMO2 iconImageView = new IconImageView_MMO2(context,
				itemNum, false, false);
		int iconRid = Common.returnItemIamgeID((short) 267, color);
		iconImageView.setBackgroundResource(iconRid);
		iconImageView.setTag(item);
		iconImageView.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320, 0, 0);
		linearLayoutHorizontal.addView(iconImageView, linearLayoutParams1);

		TextView textViewText = new TextView(context);
		// A count of 0 shows the name alone.
		if (itemNum != 0) {
			textViewText.setText(itemName + "x" + itemNum);
		} else {
			textViewText.setText(itemName);
		}
		textViewText.setTextColor(-1);
		textViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		textViewText.getPaint();
		textViewText.setGravity(80);
		textViewText.setTag(item);
		textViewText.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320, 0, 0);
		linearLayoutHorizontal.addView(textViewText, linearLayoutParams2);
	}

	/**
	 * Same guide overlay with isSetPointer and isFullScreenArea both false.
	 */
	public MessageView(Context context, short type, String info, int bgType,
			int uiX, int uiY, int uiWidth, int uiHeight, boolean isUiCanOnclick,
			View targetView, PointerData targetPd, int targetX, int targetY,
			int targetWidth, int targetHeight, boolean isShowFinger,
			boolean isturn) {
		this(context, type, info, bgType, uiX, uiY, uiWidth, uiHeight,
				isUiCanOnclick, targetView, targetPd, targetX, targetY,
				targetWidth, targetHeight, isShowFinger, false, false, isturn);
	}

	/**
	 * Builds the tutorial text box with the ui_001_9 background; with no text it adds nothing. The
	 * height shrinks to the text's line count when that is fewer lines than hh allows. Then the
	 * box is placed, where xx -1 centres it, yy -1 centres and -2 puts it at the bottom, and it is
	 * pulled inside the screen edges.
	 */
	private void initContentView(Context context, String _message,
			boolean isCanOnclick, int xx, int yy, int ww, int hh) {
		if (_message != null && !"".equals(_message)) {
			int tempLeft = 4;
			int tempTop = 2;
			int tempRight = 4;
			int tempBottom = 2;

			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setBackgroundResource(R.drawable.ui_001_9);
			linearlayout.setOrientation(LinearLayout.VERTICAL);

			contentView = new ScrollView(context);
			contentView.setHorizontalScrollBarEnabled(false);
			contentView.setVerticalScrollBarEnabled(false);
			contentView.setFillViewport(true);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearlayout.addView(contentView, linearLayoutParams);

			LinearLayout linearlayoutInScrollView = new LinearLayout(context);
			linearlayoutInScrollView.setOrientation(LinearLayout.VERTICAL);
			contentView.addView(linearlayoutInScrollView);

			contentText = new TextView_MMO2(context);
			String s = TextView_MMO2.returnColorString(_message);
			contentText.setText(s);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			// Id 9999 routes taps on the text to the shared listener, which only runs the guide
			// check for it.
			if (isCanOnclick) {
				contentText.setOnClickListener(messageViewOnClickListener);
				contentText.setId(9999);
			}
			contentText.setTextColor(-16777216);
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayoutParams1.setMargins(tempLeft, tempTop, tempRight,
					tempBottom);
			linearlayoutInScrollView.addView(contentText, linearLayoutParams1);

			// 依文字行數縮小高度
			int textWidth = ViewDraw.getTextWidth(contentText.getText()
					.toString(), contentText.getPaint());
			int fontHeight = contentText.getLineHeight();
			int displayTextWidth = ww;
			int displayTextHeight = hh;
			// Any remainder adds two lines. Text 700 pixels wide in a 300-pixel box gives 2 lines
			// plus 2, so 4. ww and fontHeight must be non-zero.
			int textLine = textWidth / displayTextWidth;
			if (textWidth % displayTextWidth != 0) {
				textLine += 2;
			}
			textLine = Math.max(1, textLine);
			int displayLine = displayTextHeight / fontHeight;
			if (displayTextHeight % fontHeight != 0) {
				displayLine++;
			}
			displayLine = Math.max(1, displayLine);
			// The box only shrinks, never grows, and hh stays the caller's value for long text.
			if (textLine < displayLine) {
				hh = textLine * fontHeight;
			}

			// 24 pixels of width and 20 of height are added for the frame.
			int boxWidth = ww + 24;
			hh += 20;
			// -1 置中, -2 貼底
			if (xx == -1) {
				xx = (ViewDraw.SCREEN_WIDTH - boxWidth) / 2;
			}
			if (yy == -1) {
				yy = (ViewDraw.SCREEN_HEIGHT - hh) / 2;
			} else if (yy == -2) {
				yy = ViewDraw.SCREEN_HEIGHT - hh;
			}
			// A box that would reach the bottom or right edge is moved to 4 pixels inside it.
			if (yy + hh >= ViewDraw.SCREEN_HEIGHT) {
				yy = ViewDraw.SCREEN_HEIGHT - hh - 4;
			}
			if (xx + boxWidth >= ViewDraw.SCREEN_WIDTH) {
				xx = ViewDraw.SCREEN_WIDTH - boxWidth - 4;
			}
			params = new AbsoluteLayout.LayoutParams(boxWidth, hh, xx, yy);
			addView(linearlayout, params);

			// The finger sits on the box's bottom-right corner, at 64 by 52 pixels.
			if (isCanOnclick) {
				int pointerX = xx + boxWidth - 32;
				int pointerY = yy + hh - 26;
				addFingerView(context, pointerX, pointerY, 64, 52);
			}
		}
	}

	/**
	 * Text box sized by the bg_2_1 picture. Its width is the larger of ww and the picture plus
	 * spacing, capped at the screen minus 10/320. Its height is the picture plus spacing, also
	 * capped. Only -1 centring is handled; -2 is not.
	 */
	private void initContentViewBG2(Context context, String _message,
			boolean isCanOnclick, int xx, int yy, int ww, int hh) {
		if (_message != null && !"".equals(_message)) {
			Bitmap bitmapBg = BitmapFactory.decodeResource(MainActivity.res,
					R.drawable.bg_2_1);
			int spacing = ViewDraw.SCREEN_WIDTH * 16 / 320;
			int bitmapWidth = bitmapBg.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
			int bitmapHeight = bitmapBg.getHeight() * ViewDraw.SCREEN_WIDTH
					/ 320;
			int boxWidth = Math.min(Math.max(ww, bitmapWidth + spacing),
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 10 / 320);
			int boxHeight = Math.min(bitmapHeight + spacing,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 10 / 320);

			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setBackgroundResource(R.drawable.ui_001_9);
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			if (xx == -1) {
				xx = (ViewDraw.SCREEN_WIDTH - boxWidth) / 2;
			}
			if (yy == -1) {
				yy = (ViewDraw.SCREEN_HEIGHT - boxHeight) / 2;
			}
			if (yy + boxHeight >= ViewDraw.SCREEN_HEIGHT) {
				yy = ViewDraw.SCREEN_HEIGHT - boxHeight - ViewDraw.SCREEN_WIDTH
						* 4 / 320;
			}
			if (xx + boxWidth >= ViewDraw.SCREEN_WIDTH) {
				xx = ViewDraw.SCREEN_WIDTH - boxWidth - ViewDraw.SCREEN_WIDTH
						* 4 / 320;
			}
			params = new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, xx,
					yy);
			addView(linearlayout, params);

			// The finger is added to the layer after the box, so it is drawn above it. At 32 by 26
			// it is half the size used by the other box style.
			if (isCanOnclick) {
				int pointerX = xx + boxWidth - 32;
				int pointerY = yy + boxHeight - 26;
				addFingerView(context, pointerX, pointerY, 32, 26);
			}

			contentView = new ScrollView(context);
			contentView.setHorizontalScrollBarEnabled(false);
			contentView.setVerticalScrollBarEnabled(false);
			contentView.setBackgroundResource(R.drawable.bg_2_1);
			contentView.setFillViewport(true);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearlayout.addView(contentView, linearLayoutParams);

			LinearLayout linearlayoutInScrollView = new LinearLayout(context);
			linearlayoutInScrollView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentView.addView(linearlayoutInScrollView, linearLayoutParams1);

			contentText = new TextView_MMO2(context);
			String s = TextView_MMO2.returnColorString(_message);
			contentText.setText(s);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			if (isCanOnclick) {
				contentText.setOnClickListener(messageViewOnClickListener);
				contentText.setId(9999);
			}
			contentText.setTextColor(-16777216);
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 4 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 4 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320);
			linearlayoutInScrollView.addView(contentText, linearLayoutParams2);
		}
	}

	/**
	 * Adds an animated finger on the pointer rectangle: it points at the centre, nudged 6/320 left
	 * and 16/320 up, and is drawn at 64 by 52 pixels. A view with id 55555 moves it to 10 pixels
	 * right of the rectangle's left edge. isturn uses bitmaps passed through Common.convert and
	 * moves it 50 pixels left of the rectangle instead.
	 */
	private void addFingerView(Context context, View view, int pointerX,
			int pointerY, int pointerW, int pointerH, boolean isturn) {
		int drawX = pointerW / 2 + pointerX
				- ViewDraw.SCREEN_WIDTH * 6 / 320;
		int drawY = pointerH / 2 + pointerY
				- ViewDraw.SCREEN_WIDTH * 16 / 320;

		if (view != null && view.getId() == 55555)
			drawX = pointerX + 10;

		// Frames and durations are paired by index: tap twice at 200 ms per frame, two 50 ms
		// frames, then a 2-second hold, 3300 ms per loop.
		final int FRAME[] = { R.drawable.finger01, R.drawable.finger02,
				R.drawable.finger01, R.drawable.finger02, R.drawable.finger01,
				R.drawable.finger02, R.drawable.finger03, R.drawable.finger04,
				R.drawable.finger05 };

		final int DUR[] = { 200, 200, 200, 200, 200, 200, 50, 50, 2000, };

		final Bitmap[] bitFINGER = { Common.convert(ViewDraw.readBitMap(context,R.drawable.finger01)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger03)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger04)),
				Common.convert(ViewDraw.readBitMap(context, R.drawable.finger05)),
		};

		AnimationDrawable anim = null;

		if (isturn) {
			drawX = pointerX - 50;
			anim = GifView_MMO2.makeAnimation(context, bitFINGER, DUR, true);
		} else {
			anim = GifView_MMO2.makeAnimation(context, FRAME, DUR, true);
		}

		View viewFinger = new View(context);
		viewFinger.setBackgroundDrawable(anim);

		final AnimationDrawable drawable = anim;

		// Starts the frames once laid out. The listener stays attached, so later layout passes
		// start it again.
		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (drawable != null) {
							drawable.start();
						}
					}
				});

		params = new AbsoluteLayout.LayoutParams(64, 52, drawX, drawY);
		addView(viewFinger, params);
	}

	/**
	 * Simpler finger of three frames (200, 200, 500 ms) at an exact size and position.
	 */
	private void addFingerView(Context context, int pointerX, int pointerY,
			int selfWidth, int selfHeight) {
		final int FRAME[] = { R.drawable.finger01, R.drawable.finger02,
				R.drawable.finger01 };
		final int DUR[] = { 200, 200, 500 };

		final AnimationDrawable anim = GifView_MMO2.makeAnimation(context, FRAME,
				DUR, true);

		View viewFinger = new View(context);
		viewFinger.setBackgroundDrawable(anim);

		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (anim != null) {
							anim.start();
						}
					}
				});

		params = new AbsoluteLayout.LayoutParams(selfWidth, selfHeight,
				pointerX, pointerY);
		addView(viewFinger, params);

	}

	/**
	 * Finger that moves from the centre of the first rectangle to the centre of the second, fading
	 * as it goes. Without both 4-element arrays it stays at the screen centre with zero movement.
	 */
	private void addDragFingerAni(Context context, int[] fromPos, int[] toPos) {
		int fromX, fromY;
		fromX = ViewDraw.SCREEN_HALF_WIDTH;
		fromY = ViewDraw.SCREEN_HALF_HEIGHT;
		int toX = 0, toY = 0;
		if (fromPos != null && toPos != null && fromPos.length == 4
				&& toPos.length == 4) {
			// With from [0,0,100,100] and to [200,300,260,360], the finger starts at (44, 34). The
			// target is (224, 314), so it moves 180 right and 280 down.
			fromX = fromPos[0] + (fromPos[2] - fromPos[0]) / 2 - 6;
			fromY = fromPos[1] + (fromPos[3] - fromPos[1]) / 2 - 16;

			toX = toPos[0] + (toPos[2] - toPos[0]) / 2 - 6;
			toY = toPos[1] + (toPos[3] - toPos[1]) / 2 - 16;

			toX = toX - fromX;
			toY = toY - fromY;
		}

		View viewFinger = new View(context);
		TranslateAnimation translateAni = null;

		AnimationSet aniSet = new AnimationSet(true);

		int fingerUpTime = 500;
		int fingerDownTime = 500;
		int fingerTranslateTime = 1000;
		int fingerFadeStartOffsetTime = 1500;
		int fingerFadeTime = 500;

		final int FRAME[] = { R.drawable.finger01, R.drawable.finger02,
				R.drawable.finger02 };

		final int DUR[] = { fingerUpTime, fingerDownTime, fingerTranslateTime };
		AnimationDrawable animationDrawable = GifView_MMO2.makeAnimation(
				context, FRAME, DUR, true);

		viewFinger.setBackgroundDrawable(animationDrawable);

		// The move starts 1 pixel off and waits 1000 ms. It runs 1000 ms and repeats without end,
		// so it lines up with the third frame, which lasts 1000 ms after 500 ms up and 500 ms
		// down.
		translateAni = new TranslateAnimation(1.0f, toX, 1.0f, toY);
		translateAni.setStartOffset(1000);
		translateAni.setDuration(fingerTranslateTime);
		translateAni.setRepeatCount(-1);
		aniSet.addAnimation(translateAni);

		// Fades to half opacity starting at 1500 ms, during the second half of the move.
		Animation alphaAnimation = new AlphaAnimation(1f, 0.5f);
		alphaAnimation.setStartOffset(fingerFadeStartOffsetTime);
		alphaAnimation.setDuration(fingerFadeTime);
		alphaAnimation.setRepeatCount(-1);
		aniSet.addAnimation(alphaAnimation);

		viewFinger.startAnimation(aniSet);

		final AnimationDrawable drawable = animationDrawable;

		viewFinger.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (drawable != null) {
							drawable.start();
						}
					}
				});

		// The layout position is the start point; the translation only offsets the drawing.
		params = new AbsoluteLayout.LayoutParams(64, 52, fromX,
				fromY);
		addView(viewFinger, params);
	}

	public boolean isGuideViewCanOnClick() {
		return isGuideViewCanOnClick;
	}

	public void setObj(Object _obj) {
		this.obj = _obj;
	}

	public Object getObj() {
		return this.obj;
	}

	public Object []getObjList() {
		return objList;
	}

	public void setObjList(Object [] ol) {
		this.objList = ol;
	}

	/**
	 * Background that sends action 2 on any tap. It is 380 by 570 in 320-wide units, larger than
	 * the screen so it covers all of it.
	 */
	public void initCancloseBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.bg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320,
				ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				notifyLayoutAction(2);
			}
		});
		addView(background, params);
	}

	/**
	 * Dim background at alpha 160 of 255, about 63%. Its empty click listener takes taps so they
	 * do not reach views under the dialog.
	 */
	public void initBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.bg);
		background.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320,
				ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);

		background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		addView(background, params);
	}

	/**
	 * Dims the screen except the pointer rectangle, given here as left, top, right and bottom, and
	 * fades the dim in to half opacity. It can also add a transparent clickable area over the
	 * rectangle.
	 */
	public void initBackgroundFadeIn(Context context, boolean isAreaCanClick,
			int pointerX, int pointerY, int pointerW, int pointerH) {
		ViewDraw.setBitmapAlphaBG(-16777216, pointerX, pointerY,
				pointerX + pointerW, pointerY + pointerH);

		background = new ImageView(context);
		background
				.setBackgroundDrawable(new BitmapDrawable(ViewDraw.bitmapAlphaBG));

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(background, params);

		Animation ani = new AlphaAnimation(0, 0.5f);
		ani.setDuration(300);
		ani.setFillAfter(true);
		background.setAnimation(ani);

		final Animation aniFinal = ani;
		background.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (aniFinal != null) {
							aniFinal.start();
						}
					}
				});

		// With neither a target view nor pointer data, the dim layer itself takes taps as id 4005.
		if (targetView == null && targetPointerData == null) {
			background.setId(4005);
			background.setOnClickListener(messageViewOnClickListener);
		}

		// The hit area gets id 9999 and the target view as its tag, so a tap reaches
		// World.isCanGuideDoNext with the tag pointing at the real target. It then replaces
		// targetView.
		if (isAreaCanClick && pointerX >= 0 && pointerY >= 0 && pointerW > 0
				&& pointerH > 0) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundColor(0);
			imageView.setOnClickListener(messageViewOnClickListener);
			imageView.setId(9999);

			if(targetView != null) {
				imageView.setTag(targetView);
			}

			params = new AbsoluteLayout.LayoutParams(pointerW, pointerH,
					pointerX, pointerY);
			addView(imageView, params);
			targetView = imageView;
		}
	}

	/**
	 * Adds a vertical list to the scroll view: login reward rows for tag 5002, notice rows for tag
	 * 5001, and nothing for other tags.
	 */
	private void initSubItemInfoView(final Context context, final ScrollView ll,
			final int Subtag, final String sub, final ActivityData[] adList) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams lllp0 = null;
		lllp0 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lllp0.setMargins(18 * ViewDraw.SCREEN_WIDTH / 320, 8
				* ViewDraw.SCREEN_HEIGHT / 320, 18 * ViewDraw.SCREEN_WIDTH
				/ 320, 8 * ViewDraw.SCREEN_HEIGHT / 320);
		layout.setOrientation(LinearLayout.VERTICAL);
		ll.addView(layout);

		// Rows come from World.tempMail in order, and day numbers are index + 1. Mails without an
		// item get no row and a null label, so the label list stays indexed by day - 1. The list
		// is created only when there is at least one mail.
		if (Subtag == 5002) {
			if (World.tempMail.length > 0) {
				borderTextList = new ArrayList<BorderTextView>();
				for (int i = 0; i < World.tempMail.length; i++) {
					Item item = World.tempMail[i].newItem;
					if (item != null) {
						// Records the status of today's mail, the one at index loginTimes - 1, so
						// the claim checks start from it.
						if (i == World.loginTimes - 1) {
							Login_Status = World.tempMail[i].status;
						}
						initLoginrRewardItemUi(context, layout,
								World.tempMail[i], item, item.name,
								item.quantity, World.tempMail[i].status, i + 1);
					} else {
						borderTextList.add(null);
					}
				}
			}
		} else if (Subtag == 5001) {
			ActivityData[] ads = MainView.actionNoticeAbList;
			// This loop reads MainView.actionNoticeAbList once more; if it is still null, no rows
			// are added.
			while (ads == null) {
				ads = MainView.actionNoticeAbList;
				if (ads != null) {
					break;
				}
				break;
			}

			// Kept so the row click handler can find an entry by its index.
			mAdList = ads;
			if (ads != null && ads.length > 0) {
				for (int i = 0, size = ads.length; i < size; i++) {
					initAbUi(context, layout, ads[i], i);
				}
			}
		}
	}

	/**
	 * Inflates one notice row with an optional date line and an optional title line, and gives the
	 * row its index as id for the click handler. Long dates (over 25 characters) and long titles
	 * (over 16) scroll; shorter ones are centred.
	 */
	private void initAbUi(final Context context, LinearLayout layout,
			ActivityData ad, int index) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.message_notice_list_item, null);
		view.setId(index);
		LinearLayout.LayoutParams llLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams textLayParams = new LinearLayout.LayoutParams(100 * ViewDraw.SCREEN_WIDTH / 320, 35 * ViewDraw.SCREEN_WIDTH / 320);
		this.centerLayout = (LinearLayout) view
				.findViewById(R.id.centerLayout);
		centerLayout.setPadding(ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT * 0 / 480,
				ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT * 0 / 480);
		BitmapDrawable drawable1;
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.window_2_2);
		// Stacks window_2_2 tiles into a 44-pixel-high background for the row.
		drawable1 = new BitmapDrawable(createRepeater(44, bitmap));
		centerLayout.setBackgroundDrawable(drawable1);
		RelativeLayout.LayoutParams titleLayoutParams;
		if (ad.dateInfo != null) {
			titleLayoutParams = new RelativeLayout.LayoutParams(210
					* ViewDraw.SCREEN_WIDTH / 320,
					18 * ViewDraw.SCREEN_HEIGHT / 480);
			titleLayoutParams.leftMargin = 30 * ViewDraw.SCREEN_WIDTH / 320;
			if (ad.dateInfo.length() > 25) {
				AutoScrollTextView titleTextView = new AutoScrollTextView(
						context);
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_15);
				titleTextView.setTextColor(Color.BLACK);
				titleTextView.setSingleLine();
				titleTextView.setClickable(false);
				titleTextView.setText(ad.dateInfo);
				titleTextView.setSpeed(0.8f);
				titleTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				titleTextView.startScroll();
				centerLayout.addView(titleTextView,titleLayoutParams);
			} else {
				TextView titleTxt = new TextView(context);
				titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);
				titleTxt.setTextColor(Color.BLACK);
				titleTxt.setText(ad.dateInfo);
				titleTxt.setGravity(Gravity.CENTER);
				centerLayout.addView(titleTxt, titleLayoutParams);
			}
		}
		if (ad.title != null) {
			titleLayoutParams = new RelativeLayout.LayoutParams(
					210 * ViewDraw.SCREEN_WIDTH / 320,
					18 * ViewDraw.SCREEN_HEIGHT / 480);
			titleLayoutParams.leftMargin = 30 * ViewDraw.SCREEN_WIDTH / 320;
			if (ad.title.length() > 16) {
				AutoScrollTextView titleTextView = new AutoScrollTextView(
						context);
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_16);
				titleTextView.setTextColor(Color.RED);
				titleTextView.setSingleLine();
				titleTextView.setClickable(false);
				titleTextView.setText(ad.title);
				titleTextView.setSpeed(0.8f);
				titleTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				titleTextView.startScroll();
				centerLayout.addView(titleTextView,titleLayoutParams);
			} else {
				TextView titleTxt = new TextView(context);
				titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_16);
				titleTxt.setTextColor(Color.RED);
				titleTxt.setText(ad.title);
				titleTxt.setGravity(Gravity.CENTER);
				centerLayout.addView(titleTxt, titleLayoutParams);
			}
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Falls back to MainView.actionNoticeAbList when the list was never stored. The
				// entry is picked by the row id, which is its index.
				int index = v.getId();
				if (mAdList == null)
					mAdList = MainView.actionNoticeAbList;
				ActivityData ad = mAdList[index];
				if (activityItem == null)
					activityItem = ad;
				else if (ad.id != activityItem.id) {
					activityItem = ad;
				}
				MainActivity.mainView.processActivityListView(activityItem, 1);
			}
		});
		layout.addView(view);
	}

	/**
	 * Tiles a bitmap downward. Despite its name, width is the height of the result, which keeps
	 * the tile's width. The count is rounded up: 44 with 10-pixel tiles gives (44 + 9) / 10 = 5
	 * tiles, and the last one is clipped.
	 */
	public static Bitmap createRepeater(int width, Bitmap bitmap) {
		final int bitmapCount = (width + bitmap.getHeight() - 1)/ bitmap.getHeight();
		Bitmap bitmaps = Bitmap.createBitmap(bitmap.getWidth(), width,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaps);
		for (int index = 0; index < bitmapCount; index++) {
			canvas.drawBitmap(bitmap, 0, bitmap.getHeight() * index, null);
		}
		return bitmaps;
	}

	/**
	 * Same dim background as initBackground, kept in itembackground so closeItemInfoView can
	 * remove it.
	 */
	public void initItemBackground(Context context) {
		itembackground = new ImageView(context);
		itembackground.setImageResource(R.drawable.bg);
		itembackground.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320, ViewDraw.SCREEN_WIDTH * 570 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 0 / 320);
		itembackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		addView(itembackground, params);

	}

	/**
	 * Opens an item detail popup over the dialog: a dim layer, a panel (id 5005), and a close
	 * icon. Equipment and pets get a header row only when itemMap holds their figure; other items
	 * get an icon and scrolling name. A scrolling description follows. A null item does nothing.
	 */
	public void onClick4ShowItemInfoView(final View v, final Item i) {

		if (i != null) {
			initItemBackground(MainView.mainContext);
			linearLayoutItemInfo = new LinearLayout(MainView.mainContext);
			linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
			int itempop_height = ViewDraw.SCREEN_WIDTH * 274 / 320;
			linearLayoutItemInfo.setBackgroundResource(R.drawable.ipad_bg_38);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 269 / 320, itempop_height,
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 293 / 320,
					ViewDraw.SCREEN_WIDTH * 84 / 320);
			linearLayoutItemInfo
					.setOnClickListener(messageViewOnClickListener);
			linearLayoutItemInfo.setId(5005);
			addView(linearLayoutItemInfo, params);

			// The close icon calls closeItemInfoView, which removes exactly the three views added
			// here.
			cancelbtn = new ImageView(MainActivity.mainContext);
			StateListDrawable btn_background = new StateListDrawable();
			btn_background.addState(
					new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled },
					getResources().getDrawable(R.drawable.icon_bg_30_2));
			btn_background.addState(new int[] { android.R.attr.state_enabled },
					getResources().getDrawable(R.drawable.icon_bg_30_1));
			cancelbtn.setBackgroundDrawable(btn_background);
			cancelbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeItemInfoView();
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 54 / 320),
					TOP_BAR_VIEW_HEIGHT + ViewDraw.SCREEN_WIDTH * 40 / 320);
			addView(cancelbtn, params);

			LinearLayout linearLayouttop = new LinearLayout(
					MainView.mainContext);
			linearLayouttop.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lllp0 = null;
			LinearLayout.LayoutParams lllp2 = null;
			LinearLayout.LayoutParams lllp3 = null;
			LinearLayout.LayoutParams lllp4 = null;

			// Equipment and pets shown without a cached figure get only the separator and the
			// description.
			if (i.isEquipItem() || i.isPetItem()) {
				// equipment and pets are only shown when their figure is cached
				if (itemMap != null && !itemMap.isEmpty() && itemMap.containsKey(i.id)) {
					playerMap = itemMap.get(i.id);
					if (playerMap != null) {
						ImageView character = new ImageView(MainActivity.mainContext);
						Drawable drawable = new BitmapDrawable(playerMap);
						character.setImageDrawable(drawable);

						int immagePLRW = playerMap.getWidth()
								* ViewDraw.SCREEN_WIDTH / 320;
						int immagePLRH = playerMap.getHeight()
								* ViewDraw.SCREEN_WIDTH / 320;
						lllp2 = new LinearLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 125 / 320,
								ViewDraw.SCREEN_WIDTH * 125 / 320);
						lllp2.setMargins(ViewDraw.SCREEN_WIDTH * -20 / 320,
								ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
						linearLayouttop.addView(character, lllp2);
					}

					LinearLayout linearLayoutitembg = new LinearLayout(
							MainView.mainContext);
					linearLayoutitembg.setOrientation(LinearLayout.VERTICAL);
					linearLayoutitembg.setBackgroundResource(R.drawable.bg_31);
					lllp3 = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 125 / 320,
							ViewDraw.SCREEN_WIDTH * 96 / 320
							);
					lllp3.setMargins(ViewDraw.SCREEN_WIDTH * -40 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
					linearLayouttop.addView(linearLayoutitembg, lllp3);

					// The icon shows the item's quantity on its badge.
					IconImageView_MMO2 iconImageView = new IconImageView_MMO2(
							MainActivity.mainContext, i.quantity, false, false);
					int drawid = Common.returnItemIamgeID(i.bagIcon, i.grade);
					iconImageView.setBackgroundResource(drawid);
					lllp4 = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 32 / 320,
							ViewDraw.SCREEN_WIDTH * 32 / 320
							);// ImageView框的大小
					lllp4.setMargins(ViewDraw.SCREEN_WIDTH * 65 / 320,
							ViewDraw.SCREEN_WIDTH * 10 / 320, 0, 0);
					linearLayoutitembg.addView(iconImageView, lllp4);

					AutoScrollTextView titleTextView_s = new AutoScrollTextView(
							MainActivity.mainContext);
					titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_16);
					titleTextView_s.setTextColor(Color.RED);
					titleTextView_s.setSingleLine();
					titleTextView_s.setFocusable(true);
					titleTextView_s.setText(i.name + "x" + i.quantity);
					titleTextView_s.setSpeed(0.8f);
					titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
					titleTextView_s.startScroll();
					lllp4 = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 100 / 320,
							ViewDraw.SCREEN_WIDTH * 35 / 320);
					lllp4.setMargins(ViewDraw.SCREEN_WIDTH * 40 / 320,
							ViewDraw.SCREEN_WIDTH * 10 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
					linearLayoutitembg.addView(titleTextView_s, lllp4);

					lllp0 = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewDraw.SCREEN_WIDTH * 100 / 320);
					lllp0.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320,
							ViewDraw.SCREEN_WIDTH * 15 / 320,
							ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
					linearLayoutItemInfo.addView(linearLayouttop, lllp0);
				}
			} else {
				LinearLayout linearLayoutitembg = new LinearLayout(
						MainView.mainContext);
				linearLayoutitembg.setOrientation(LinearLayout.HORIZONTAL);
				lllp3 = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 250 / 320,
						ViewDraw.SCREEN_WIDTH * 96 / 320
						);
				lllp3.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
				linearLayouttop.addView(linearLayoutitembg, lllp3);
				IconImageView_MMO2 iconImageView = new IconImageView_MMO2(
						MainActivity.mainContext, i.quantity, false, false);
				int drawid = Common.returnItemIamgeID(i.bagIcon, i.grade);
				iconImageView.setBackgroundResource(drawid);
				lllp4 = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320
						);// ImageView框的大小
				lllp4.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320, 0, 0);
				linearLayoutitembg.addView(iconImageView, lllp4);

				AutoScrollTextView titleTextView_s = new AutoScrollTextView(
						MainActivity.mainContext);
				titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_16);
				titleTextView_s.setTextColor(Color.RED);
				titleTextView_s.setSingleLine();
				titleTextView_s.setFocusable(true);
				titleTextView_s.setText(i.name + "x" + i.quantity);
				titleTextView_s.setSpeed(0.8f);
				titleTextView_s.init(ViewDraw.SCREEN_WIDTH * 60 / 320);
				titleTextView_s.startScroll();
				lllp4 = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 160 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				lllp4.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
						ViewDraw.SCREEN_WIDTH * 12 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				linearLayoutitembg.addView(titleTextView_s, lllp4);

				lllp0 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewDraw.SCREEN_WIDTH * 50 / 320);
				lllp0.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320,
						ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
				linearLayoutItemInfo.addView(linearLayouttop, lllp0);
			}
			ImageView imageviewSeparator = new ImageView(MainActivity.mainContext);
			imageviewSeparator.setBackgroundResource(R.drawable.nine_separator_2);
			lllp3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewDraw.SCREEN_WIDTH * 5 / 320);
			lllp3.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 1 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
			linearLayoutItemInfo.addView(imageviewSeparator, lllp3);
			
			ScrollView linearLayoutiteminfo = new ScrollView(
					MainActivity.mainContext);
			linearLayoutiteminfo.setVerticalScrollBarEnabled(false);
			linearLayoutiteminfo.setHorizontalScrollBarEnabled(false);
			lllp0 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			lllp0.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, 0,
					ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			linearLayoutItemInfo.addView(linearLayoutiteminfo, lllp0);

			TextView textview = new TextView(MainActivity.mainContext);
			// Set before getDesc is called.
			EventMissionView.isitemPreview = true;
			String desc = i.getDesc();
			textview.setText(Html.fromHtml(Common.returnColorString(desc)));
			textview.setTextColor(Color.BLACK);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);

			linearLayoutiteminfo.addView(textview);
		}
	}

	/**
	 * Tag on each login reward button: day is 1-based, status 0 claimed, 1 claimable, 2 not yet
	 * due. The 5111 case copies both into Login_day and Login_Status.
	 */
	class DayStatus
	{
		public int day;
		public int status;
		public DayStatus(int day,int status)
		{
			this.day=day;
			this.status=status;
		}
	}

	/**
	 * Inflates one daily reward row: a "day N" title, a status button with its label, and up to
	 * four reward slots. Money takes the first slot when present. The label is appended to
	 * borderTextList, so rows must be built in day order for get(day - 1) to find it.
	 */
	private void initLoginrRewardItemUi(Context context,
			LinearLayout linearLayout, Mail mail, Item item, String itemName, int itemNum, byte status, int day) {
		String desc = "";
		LayoutInflater inflaterHot = LayoutInflater.from(context);
		View layoutView = inflaterHot.inflate(R.layout.login_reward_list_item, null);
		centerLayout = (LinearLayout)layoutView.findViewById(R.id.log_centerLayout);
		groParams = centerLayout.getLayoutParams(); 
		centerLayout.setPadding((ViewDraw.SCREEN_WIDTH*20/320), (ViewDraw.SCREEN_HEIGHT*20/480), (ViewDraw.SCREEN_WIDTH*20/320), (ViewDraw.SCREEN_HEIGHT*0/480));

		log_titel =(RelativeLayout)layoutView.findViewById(R.id.log_titel);
		groParams = log_titel.getLayoutParams(); 
		groParams.width = ViewDraw.SCREEN_WIDTH*240/320;
		groParams.height = ViewDraw.SCREEN_HEIGHT*25/480;
		
		log_top_btn =(ImageView)layoutView.findViewById(R.id.log_top_btn);
		groParams = log_top_btn.getLayoutParams(); 
		groParams.width = ViewDraw.SCREEN_WIDTH*70/320;
		groParams.height = ViewDraw.SCREEN_HEIGHT*25/480;

//****************(status为0表示领取完，1表示可领取，2表示未到领取)****************//		
		BorderTextView textViewText=new BorderTextView(context, 3, 0, 0xffffff);
		textViewText.setText(Common.getText(R.string.WITCH_DAY,day));
		textViewText.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*105/320, ViewDraw.SCREEN_HEIGHT*18/480);
		parms.leftMargin=ViewDraw.SCREEN_WIDTH*30/320;
		parms.topMargin=ViewDraw.SCREEN_HEIGHT*3/480;
		log_titel.addView(textViewText, parms);
		String strBtnTxt="";
		DayStatus dayStatus = new DayStatus(day,status);
		// 5111: id handled by messageViewOnClickListener to claim the day's reward
		switch (status) {
		case 0:
			log_top_btn.setBackgroundResource(R.drawable.but_25_1);/*背景  已领取*/
			log_top_btn.setId(5111);
			log_top_btn.setTag(dayStatus);
			log_top_btn.setOnClickListener(messageViewOnClickListener);
			strBtnTxt=Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET);
			break;
		case 1:
			log_top_btn.setBackgroundResource(R.drawable.but_26_1);/*背景   领取*/
			log_top_btn.setId(5111);
			log_top_btn.setTag(dayStatus);
			log_top_btn.setOnClickListener(messageViewOnClickListener);
			strBtnTxt=Common.getText(R.string.DAILY_MISSION_REWARD_GET);
			break;
		case 2:
			log_top_btn.setBackgroundResource(R.drawable.but_27_1);/*背景   未到领取时间*/
			log_top_btn.setId(5111);
			log_top_btn.setTag(dayStatus);
			log_top_btn.setOnClickListener(messageViewOnClickListener);
			strBtnTxt=Common.getText(R.string.DAILY_MISSION_READ_REWARD_WILL_GET);
			break;

		default:
			break;
		}
		BorderTextView btnTxt=new BorderTextView(context, 3, 0, 0xffffff);
		btnTxt.setText(strBtnTxt);
		btnTxt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams parms1=new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_HEIGHT*11/320);
		parms1.rightMargin=ViewDraw.SCREEN_WIDTH*15/320;
		parms1.topMargin=ViewDraw.SCREEN_WIDTH*3/320;
		parms1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		log_titel.addView(btnTxt, parms1);
		borderTextList.add(btnTxt);
		
		oneItem = (LinearLayout)layoutView.findViewById(R.id.log_itemOne);
		oneIcon =(ImageView)layoutView.findViewById(R.id.log_itemOne_img);
		groParams = oneIcon.getLayoutParams(); 
		groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
		groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;

		twoItem = (LinearLayout)layoutView.findViewById(R.id.log_itemTwo);
		threeItem = (LinearLayout)layoutView.findViewById(R.id.log_itemThree);
		fourItem = (LinearLayout)layoutView.findViewById(R.id.log_itemFour);
		
		twoItem.setVisibility(View.INVISIBLE);
		threeItem.setVisibility(View.INVISIBLE);
		fourItem.setVisibility(View.INVISIBLE);
		
		ItemShowViewOnClickListener onClickListener = new ItemShowViewOnClickListener();
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT*12/480);
		params.setMargins(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*1/480, 0, 0);
		
		// Only the first positive currency is shown, in the order gold, silver, copper. For
		// example attachMoney2 500 with no gold gives "500" plus the silver label and the silver
		// icon.
		if(mail.attachMoney1 > 0||mail.attachMoney2 > 0||mail.attachMoney3 > 0){
			int imgId;
			if(mail.attachMoney1 > 0)
			{ 
				desc = mail.attachMoney1 + Common.getText(R.string.DAILY_MISSION_M1);
				imgId=R.drawable.icon_gold_kr;
			}else if(mail.attachMoney2 > 0)
			{
				desc = mail.attachMoney2 + Common.getText(R.string.DAILY_MISSION_M2);
				imgId=R.drawable.icon_silver_kr;
			}else
			{
				desc = mail.attachMoney3 + Common.getText(R.string.DAILY_MISSION_M3);
				imgId=R.drawable.icon_copper_kr;
			}
			addAutoScrollTextView(context, desc, oneItem);
			oneIcon.setBackgroundResource(imgId);
			// With money in slot one, items fill slots two to four. Each item slot becomes visible
			// and tagged with its item, and shows "X" with its count from the mail.
			if(mail.newItem!=null){
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem);
				twoItem.setOnClickListener(onClickListener);
				twoIcon =(ImageView)layoutView.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				twoQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItemNum);
				twoQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				twoIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem.name, twoItem);
			}
			if(mail.newItem2!=null){
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem2);
				threeItem.setOnClickListener(onClickListener);
				threeIcon =(ImageView)layoutView.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				threeQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemThree_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				Common.debug(mail.newItem2.quantity+"");
				onetxt.setText("X"+(int)mail.newItem2Num);
				threeQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				threeIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem2.name, threeItem);
			}
			if(mail.newItem3!=null){
				fourItem.setVisibility(View.VISIBLE);
				fourItem.setTag(mail.newItem3);
				fourItem.setOnClickListener(onClickListener);
				fourIcon =(ImageView)layoutView.findViewById(R.id.log_itemFour_img);
				groParams = fourIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				fourQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemFour_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItem3Num);
				fourQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				fourIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem3.name, fourItem);
			}
		}else{
			// Without money, items fill slots one to three and slot four stays hidden. Slot one is
			// visible from the layout even when the mail has no first item.
			if(mail.newItem!=null){
				oneItem.setOnClickListener(onClickListener);
				oneItem.setTag(mail.newItem);
				oneQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemOne_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItemNum);
				oneQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				oneIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem.name, oneItem);
				
			}
			if(mail.newItem2!=null){
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem2);
				twoItem.setOnClickListener(onClickListener);
				twoIcon =(ImageView)layoutView.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				twoQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItem2Num);
				twoQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				twoIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem2.name, twoItem);
			}
			if(mail.newItem3!=null){
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem3);
				threeItem.setOnClickListener(onClickListener);
				threeIcon =(ImageView)layoutView.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams(); 
				groParams.width = ViewDraw.SCREEN_WIDTH*35/320;
				groParams.height = ViewDraw.SCREEN_HEIGHT*30/480;
				threeQuan =(LinearLayout)layoutView.findViewById(R.id.log_itemThree_quantity);
				BorderTextView onetxt = new BorderTextView(context, 3, Color.WHITE, Color.RED);
				onetxt.setTextSize(Common.TEXT_SIZE_12);
				onetxt.setText("X"+(int)mail.newItem3Num);
				threeQuan.addView(onetxt, params);
				int itemImageId = Common.returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				threeIcon.setBackgroundResource(itemImageId);
				addAutoScrollTextView(context, mail.newItem3.name, threeItem);
				
			}
		}

		

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.window_2_2);
		// Background built from window_2_2 tiles, SCREEN_HALF_HEIGHT × 88/320 pixels tall.
		centerLayout.setBackgroundDrawable(new BitmapDrawable(createRepeater((ViewDraw.SCREEN_HALF_HEIGHT*88/320), bitmap)));
		
		linearLayout.addView(layoutView);
	}

	/**
	 * Adds a 10-size caption to an item slot: text over 8 characters scrolls, shorter text is
	 * static, and null adds nothing.
	 */
	private void addAutoScrollTextView(Context context, String desc,
			LinearLayout itemLayout) {
		if(desc!=null){
		   
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320,ViewDraw.SCREEN_HEIGHT*22/480);
			if(desc.length()>8){
				AutoScrollTextView descTxt;
				descTxt = (AutoScrollTextView) new AutoScrollTextView(context);			
				descTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				descTxt.setTextColor(Color.BLACK);
				descTxt.setSingleLine();	
				descTxt.setFocusable(true);	//获得焦点		
				descTxt.setText(desc);	
				descTxt.setSpeed(0.8f);
				descTxt.init(ViewDraw.SCREEN_WIDTH*2/320);
				descTxt.startScroll();	
				itemLayout.addView(descTxt, params);
			}else{
				TextView descTxt=new TextView(context);
				descTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				descTxt.setTextColor(Color.BLACK);
				descTxt.setText(desc);
				itemLayout.addView(descTxt,params);
			}
			
		}		
	}

	/**
	 * Opens the detail popup straight from the tagged Item, without asking the server. Equipment
	 * and pets show their figure only if an earlier request already cached it in itemMap.
	 */
	class ItemShowViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			System.out.println("点击查看每个item信息");
			if(view==null){
				return;
			}
			Object object = view.getTag();
			if(object!=null&&(object instanceof Item)){
				onClick4ShowItemInfoView(view, (Item) object);
			} 
		}
		
	}

	/**
	 * Starts a one-shot scale animation on the view with the given pivots and duration.
	 */
	public static void addScaleAnimation(final View view, final float fromX, final float toX,
			final float fromY, final float toY,final int pivotXtype,final float pivotXValue,
			final int pivotYtype,final float pivotYValue,final long duration)
	{
		Animation scaleAnimation=new ScaleAnimation(fromX,toX,fromY, toY, pivotXtype, pivotXValue,
				pivotYtype, pivotYValue);
		scaleAnimation.setDuration(duration);
		view.startAnimation(scaleAnimation);
	}

	/**
	 * Builds the reward row for day type (1-based): banner and status picture by status, icon,
	 * "nameXquantity" with any money added, and a hidden "select" mark. The id 5006 + type - 1
	 * lets the listener's 5006–5012 case find the row in the arrays, so type must be 1 to 7.
	 */
	private void initItemUi(Context context, LinearLayout linearLayout, Mail mail, Item item, String name, int num, byte status, int type) {
		linearLayoutHorizontal[type - 1] = new LinearLayout(context);
		linearLayoutHorizontal[type - 1].setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 94 / 320);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, 0);
		switch (status) {
		case 0: {
			linearLayoutHorizontal[type - 1].setBackgroundResource(R.drawable.banner_1);
			break;
		}
		case 1: {
			linearLayoutHorizontal[type - 1].setBackgroundResource(R.drawable.banner_2);
			break;
		}
		case 2: {
			linearLayoutHorizontal[type - 1].setBackgroundResource(R.drawable.banner_3);
			break;
		}
		}
		// Day 1 gets 5006 and day 7 gets 5012, the ends of the range the listener handles.
		int id = 5006+type-1;
		linearLayoutHorizontal[type - 1].setId(id);
		
		linearLayoutHorizontal[type - 1].setOnClickListener(messageViewOnClickListener);
		
		
		
		linearLayout.dispatchSetSelected(true);
		linearLayout.addView(linearLayoutHorizontal[type - 1], linearLayoutParams);
		
		AbsoluteLayout contentView = new AbsoluteLayout(context);
		linearLayoutHorizontal[type - 1].addView(contentView);
		BorderTextView textViewText1 = new BorderTextView(context, 3, 0, 0xffffff);
		textViewText1.setText(Common.getText(R.string.WITCH_DAY, Integer.valueOf(type)));
		textViewText1.setTextSize(Common.PAINT_TEXT_SIZE_14);
		textViewText1.setTag(item);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		contentView.addView(textViewText1, params);
		
		ImageView StatusImageView = new ImageView(context);
		switch (status) {
		case 0: {
			StatusImageView.setBackgroundResource(R.drawable.reward_1);
			break;
		}
		case 1: {
			StatusImageView.setBackgroundResource(R.drawable.reward_2);
			break;
		}
		case 2: {
			StatusImageView.setBackgroundResource(R.drawable.reward_3);
			break;
		}
		}
		
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 53 / 320, ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH * 180 / 320,
		ViewDraw.SCREEN_WIDTH * 10 / 320);
		contentView.addView(StatusImageView, params);
		
	
		
		IconImageView_MMO2 iconImageView = new IconImageView_MMO2(context, num, true, false);
		int iconRid = Common.returnItemIamgeID(item.bagIcon, item.grade);
		iconImageView.setBackgroundResource(iconRid);
		iconImageView.setTag(item);
		
		
		
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320);
		contentView.addView(iconImageView, params);
		
		String title = new String(name + "X" + item.quantity);
		
		if(mail.attachMoney1 > 0 || mail.attachMoney2 >0 || mail.attachMoney3>0)
		{
			if(mail.attachMoney1 > 0)
			{
			  title += " "+ mail.attachMoney1+Common.getText(R.string.MONEY1);
			}
			if(mail.attachMoney2 > 0)
			{
				 title += " "+ mail.attachMoney2+Common.getText(R.string.MONEY2);
			}
			if(mail.attachMoney3 > 0)
			{
				 title += " "+ mail.attachMoney3+Common.getText(R.string.MONEY3);
			}
		}
		
		BorderTextView textViewText = new BorderTextView(context, 3, 0, 0xffc300);
		textViewText.setText(title);
		textViewText.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 60 / 320,
				ViewDraw.SCREEN_WIDTH * 46 / 320);
		contentView.addView(textViewText, params);
		String string;
		string = Common.getText(R.string.SELECT);
		textViewText2[type - 1] = new BorderTextView(context, 3, 0, 0xff0000);
		textViewText2[type - 1].setText(string);
		textViewText2[type - 1].setTextSize(Common.PAINT_TEXT_SIZE_14);
		// Hidden until this row is chosen through the listener.
		textViewText2[type - 1].setVisibility(View.INVISIBLE);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 200 / 320,
		ViewDraw.SCREEN_WIDTH * 65 / 320);
		contentView.addView(textViewText2[type - 1], params);
	}

	/**
	 * Reuses an existing layer for talk text. It returns null when the message or the layer is
	 * null. A title of only spaces becomes null. The static contentNum becomes the length over 15,
	 * so 47 characters give 3.
	 */
	public static MessageView getShowTextLayout(String _title, String _message, String _confirmText, MessageView layout) {
		if (_message == null) {
			layout = null;
		} else if (layout == null) {
			layout = null;
		} else {
			layout.messageType = 1;
			String title = (_title != null && _title.trim().equals("")) ? null : _title;
			// rough line count, 15 characters per line
			contentNum = _message.length() / 15;
			layout.init(title, _message, _confirmText, 0, 0, 0, 0);
		}
		return layout;
	}

	/**
	 * Has an empty body in this class.
	 */
	public void init(String titleMessage, String message, String confirmText,
			int x, int y, int width, int height) {
	}

	@Override
	public void clean() {
		params = null;
		mPaint = null;
		timer.cancel();
	}

	@Override
	public void drawLayout(Canvas canvas, int xStart, int yStart, Paint p) {

	}

	/**
	 * Never handles touches itself, so they go on to the parent.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public String getActionText() {
		return ActionText;
	}

	public void handleKey(int keyCode, int oKeyCode) {

	}

	public void logic() {
		
	}

	/**
	 * Removes the popup views and clears their fields, so nothing points at removed views.
	 */
	private void closeItemInfoView()
	{

		if(instance!=null && linearLayoutItemInfo!=null && instance instanceof ViewGroup)
		{
			instance.removeView(linearLayoutItemInfo);
			linearLayoutItemInfo=null;
			instance.removeView(itembackground);
			itembackground=null;
			instance.removeView(cancelbtn);
			cancelbtn=null;
		}
	}

	/**
	 * The result always comes from the superclass, so the layer never takes touches away from its
	 * children.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int evAction = ev.getAction();
		if (this.linearLayoutItemInfo !=null && evAction == ev.ACTION_DOWN) {
			int[] xy=new int[2];
			int[] wh=new int[2];
			linearLayoutItemInfo.getLocationOnScreen(xy);
			wh[0]=linearLayoutItemInfo.getWidth();
			wh[1] = linearLayoutItemInfo.getHeight();

			float evX = ev.getRawX();
			float evY = ev.getRawY();
			if (!(evX < xy[0]) && !(evX > (xy[0] + wh[0]))
					&& !(evY < xy[1])) {
				int top = xy[1];
				int itemHeight = wh[1];
			}
		}
		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * Shared click handler. A view tagged with an Item starts an item-info request and waits up to
	 * 3 seconds for the reply. Any other view is handled by its id after the guide check.
	 */
	class MessageViewOnClickListener implements OnClickListener {


		@SuppressWarnings("static-access")
		public void onClick(View pView) {
			// Marks the wait as running, clears the old result list and asks the server for this
			// item's details.
			if (pView != null && pView.getTag()!=null && pView.getTag() instanceof Item) {
				isbreak=false;
				 Item itemTag = (Item) pView.getTag();
				 int itemid[]=new int[1];
				 itemid[0]=itemTag.id;
				 MainView.Getitemlist.clear();
				
				 MainActivity.mainView.getItemInfo(itemid);
				 // Ends the wait after 3 seconds if no reply arrived; the popup then never opens
				 // for this tap.
				 TimerTask timerTask=new TimerTask(){

						@Override
						public void run() {
							
							isbreak=true;
							timer.cancel();
						}
					};

				// The old timer is cancelled and replaced, because a cancelled Timer cannot take
				// new tasks.
				timer.cancel();
				timer=new Timer();
				timer.schedule(timerTask, 3000);
				
				// poll responses until the item info arrives or the timer ends the wait
				while(!isbreak)
				{
					byte[] response = World.getResponse();
					if (response != null) {
						if(response != null){
							 MainActivity.mainView.handleResponse(response);
						}
						// The reply is recognised by its first byte and a length of at least 3,
						// and the popup opens only once the item list has content.
						if(response.length>=3&&response[0] == 81){
							if(MainView.Getitemlist!=null&&MainView.Getitemlist.size()>0){
								Item item=MainView.Getitemlist.get(0);
								itemMap=new HashMap<Integer, Bitmap>();
								if(item.isEquipItem())
								{
									previewSprite = World.refreshReviewSprite(World.myPlayer, previewSprite, item);
									playerMap =ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH*125/320,ViewDraw.SCREEN_WIDTH*168/320);
									itemMap.put(item.id, playerMap);
								}
								else if(item.isPetItem())
								{
									// For pets the low byte of icon is the form and the next byte
									// the spirit: icon 0x0305 gives form 5, spirit 3.
									byte nFormIndex =(byte) (item.icon & 0xff);
									byte nSpiritIndex = (byte) ((item.icon >> 8) & 0xff );
									previewSprite = GameSprite.createPetSpriteByID(nFormIndex, nSpiritIndex,false);
									playerMap =ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH*125/320,ViewDraw.SCREEN_WIDTH*168/320);
									itemMap.put(item.id, playerMap);
								}
								MessageView.this.onClick4ShowItemInfoView(pView,item);
								MainView.Getitemlist.clear();

								// On timeout the task instead ends the wait and cancels the timer
								// itself.
								timer.cancel();
								return;

							}
						}


					  }

				}
				

			} else if (pView != null) {
				int id = pView.getId();
				
                // Unless the skip was tapped or is in progress, every id except 4001 must pass
                // World.isCanGuideDoNext, or the tap is ignored.
                if( id != 5100 && !isonclose)
				{
				    if (id != 4001) {
					    if(!World.isCanGuideDoNext(pView,null))
					    {
						    return;
					    }
				    } else {
					    Common.debug("id==4001" + (id == 4001));
				    }
				}
				switch (id) {
				
				
				case 4001:
				case 4004: {
					MessageView.this.notifyLayoutAction(2);
					
					// After closing, a pending pay call on a living player requests the mailbox
					// and shows loading state 20. Otherwise a pending auto-shop visit opens the
					// shop from menu index 3.
					if(World.myPlayer != null)
					{
					    if(World.myPlayer.isWaitPayCall)
					    {
							World.myPlayer.isWaitPayCall = false;
						  
							if(!World.myPlayer.isDead())
							{
								
								String senddata=World.requestBrowseMailbox(0, (byte) 100, -1);
								World.doSend(senddata);
								com.perception.soc.hk.MainActivity.mainView.setLoadingConnState(20);
							

								break;
							}
					    }
					    else if(World.myPlayer.isAuto2Shop)
						{
							int MTML_ID = Common.getShopIDByMenuIndex(false,3);
							MainActivity.mainView.browseShop((short)MTML_ID);
							World.myPlayer.isAuto2Shop = false;
						}
					}
					break;
				}
				case 4002:
				case 4003: {
					// Layers of type 500 send 500 before the usual confirm action 1.
					if(MessageView.this.type == 500)
					{
						MessageView.this.notifyLayoutAction(500);
						MessageView.this.notifyLayoutAction(1);

						break;
					}
					MessageView.this.notifyLayoutAction(1);

					break;
				}

				case 5001: {

					MessageView.this.notifyLayoutAction(10);
				
				
					break;
				}
				case 5002: {
					MessageView.this.notifyLayoutAction(9);
					
					
					break;
				}

				// Refuses a claim for a day not yet reached with status 2, or for a day already
				// passed with status 0. Example: loginTimes 3 with Login_day 5 and status 2 gives
				// the first message; day 2 with status 0 gives the second.
				case 5003: {
					if(MessageView.this.Login_day > World.loginTimes && Login_Status==2)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR),false );
					
						
						break;
					}
					else if(MessageView.this.Login_day <= World.loginTimes && Login_Status==0)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR1),false );
						
						
						break;
					}
					// A full bag blocks the claim, and the message asks for 1 free slot.
					if(World.myPlayer.bag.countFreePos() <=0)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)+1+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END),false );
						
						
						break;
					}
					// Sends the claim for Login_day, marks that mail as claimed (status 0)
					// locally, and closes the dialog with action 2.
					Login_day_Record = Login_day;
					String reqStr = World.requestSNSShare(10, Login_day_Record);
					World.doSend(reqStr);
					MainView.setLoadingConnState(122);
					
					World.tempMail[Login_day_Record-1].status = 0;
					
					
					MessageView.this.notifyLayoutAction(2);
					
					
					break;
				}

				// Marks the tapped day as selected. Every row's banner is reset from its mail's
				// status, and only the tapped row shows its "select" mark. SetLoginData(index + 1,
				// status) then records the choice. The loop covers all of World.tempMail, so each
				// index needs a built row.
				case 5006:
				case 5007:
				case 5008:
				case 5009:
				case 5010:
				case 5011:
				case 5012: {
					for (int i = 0; i < World.tempMail.length; i++) {
						if (i != id - 5006) {
							switch (World.tempMail[i].status) {
							case 0: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
								break;
							}
							case 1: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
								break;
							}
							case 2: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
								break;
							}
							}
							textViewText2[i].setVisibility(View.INVISIBLE);
							
						} else {
							switch (World.tempMail[i].status) {
							case 0: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
								break;
							}
							case 1: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
								break;
							}
							case 2: {
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
								break;
							}
							}
							textViewText2[i].setVisibility(View.VISIBLE);
							SetLoginData(id - 5006 + 1, World.tempMail[i].status);
						}
					}
					
					break;
				}
				case 5100: { 
					
					// Sets isonclose before the confirm dialog opens, so taps in that dialog skip
					// the guide check. The dialog is handed to MainView's handler with message 27
					// to be shown.
					isonclose = true;
					String info = Common.getText(R.string.GUILD_CLOSE_TIPS);
					MessageView layer = MessageView.getConfirmMessage(MainView.mainContext, (short)290, AndroidText.TEXT_PLEASE_CHOICE, info,true,null,0);
					if (layer != null) 
					{
						layer.setListener(MainActivity.mainView);
						Message msg=MainView.addHandler.obtainMessage(27,layer);
						MainView.addHandler.sendMessage(msg);
						
					}

					break;
				}
				case 5111: {

					Common.debug("每日登录领取奖励");
					// The tag gives the tapped day and status; both replace the current selection
					// before the checks.
					MessageView.DayStatus dayStatus = (MessageView.DayStatus)pView.getTag();
					Login_day = dayStatus.day;
					Login_Status = dayStatus.status;
					
					if(MessageView.this.Login_day > World.loginTimes  &&Login_Status==2)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR),false );
				
						
						break;
					}
					else if(MessageView.this.Login_day <= World.loginTimes && Login_Status==0)
					{
						MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.GET_PRISE_ERROR1),false );
				
						
						break;
					}
			
					{
						if(World.myPlayer.bag.countFreePos() <=0)
						{
							MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)+1+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END),false );
					
							break;
						}
						// After the checks, the button picture and its label switch to "claimed"
						// before the request is sent. The label is found by day - 1 in
						// borderTextList. Unlike 5003, this case leaves the dialog open.
						pView.setBackgroundResource(R.drawable.but_25_1);
						Login_day_Record = Login_day;
						
					
						((BorderTextView)borderTextList.get(Login_day-1)).setText(Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET));
						

						String reqStr = World.requestSNSShare(10, Login_day_Record);
						World.doSend(reqStr);
						MainView.setLoadingConnState(122);
					
					    
						World.tempMail[Login_day_Record-1].status = 0;
					}

					break;
				}
				
				}

			}

		}
	}
}
