package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut {
    public static int Login_day_Record = 0;
    public static int Login_Status = -1;
    public static boolean isonclose = false;
    public static boolean isneedshowtips = false;
    public static int contentNum = 0;

    public static final int BG_TYPE_1 = 1;
    public static final int BG_TYPE_2 = 2;
    public static final int VIEW_ID_MESSAGEVIEW = 99999;
    public static final int VIEW_ID_CANCELBUTTON = 4001;
    public static final int VIEW_ID_CONFIRMBUTTON = 4002;
    public static final int VIEW_ID_OKBUTTON = 4003;
    public static final int VIEW_ID_CANCELBUTTON_2 = 4004;
    public static final int VIEW_ID_CONTENTTEXT = 9999;
    public static final int VIEW_ID_BACKGROUND = 4006;
    public static final int VIEW_ID_BG_EMPTY = 4005;
    public static final int VIEW_ID_ACTIONVIEW = 5001;
    public static final int VIEW_ID_DAILY_SIGN_IN_VIEW = 5002;
    public static final int VIEW_ID_GET_PRISE = 5003;
    public static final int VIEW_ID_ACTIONBUTTON = 5004;
    public static final int VIEW_ID_ITEM_INFO = 5005;
    public static final int VIEW_ID_DAILY_SIGN_ITEM_SELECT = 5006;
    public static final int VIEW_ID_EQUIP_WEAPON = 5007;
    public static final int VIEW_ID_TO_BAG = 5008;
    public static final int VIEW_ID_BACK_TO_NPC = 5009;
    public static final int VIEW_ID_GO_TO_TARGET = 5010;
    public static final int VIEW_ID_TRANSMISSION = 5011;
    public static final int VIEW_ID_CLOSE_GUILD = 5100;
    public static final int VIEW_ID_LOGIN_REWARD = 5111;
    public static final byte MESSAGE_NORMAL	= 0;
    public static final byte MESSAGE_TALK		= 1;
    public static final int TYPE_WORD_INPUT		    = 1;
    public static final int TYPE_NUMBER_INPUT	    = 2;
    public static final int MIN_CONTENT_NUM	= 2;
    public static final int MAX_CONTENT_NUM	= 9;
    public static final int PER_TEXT_NUM	= 15;

    public static final int FINGER_WIDTH	= 64;
    public static final int FINGER_HEIGHT	= 52;
    public static final int FINGER_OFFSETX	= 6;
    public static final int FINGER_OFFSETY	= 16;

    /**
     * These finals are computed once when the class is loaded, so ViewDraw.SCREEN_WIDTH must be
     * set before MessageView is first used. On a 320-wide screen the window is 294 wide and the
     * title 42 high.
     */
    public static final int WINDOW_STYLE_WIDTH   = (ViewDraw.SCREEN_WIDTH*294/320);
    public static final int WINDOW_STYLE_TITLE_HIEGHT   = (ViewDraw.SCREEN_WIDTH*42/320);
    public static final int WINDOW_STYLE_BODY_HIEGHT   = (ViewDraw.SCREEN_WIDTH*11/320);
    public static int MAX_BODY_HEIGHT   = (ViewDraw.SCREEN_WIDTH*210/320);
    public static final int ALART_WINDOW_STYLE_TITLE_HIEGHT   = (ViewDraw.SCREEN_WIDTH*22/320);
    private static int offSet = 0;
    public static int START_INPUT_DIALOG_Y = 83;

    public static final int THICK_BOTTOM  	    = 0x01;
    public static final int THIN_BOTTOM  		= 0x02;

    public static ActivityData activityItem = null;

    public static boolean isbreak = true;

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
    Item item;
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
    private int Login_day = 0;
    public byte messageType = MESSAGE_NORMAL;
    LinearLayout linearLayoutItemInfo = null;
    private AbsoluteLayout.LayoutParams params = null;
    String ActionText = null;

    int width = ViewDraw.SCREEN_WIDTH*2/3;	//控件整体宽度
    int height = ViewDraw.SCREEN_HEIGHT*2/3;	//控件整体高度

    LinearLayout[] linearLayoutHorizontal = new LinearLayout[7];
    BorderTextView[] textViewText2 = new BorderTextView[7];
    private final byte TYPE_ALREADY_GET = 0;
    private final byte TYPE_CAN_GET = 1;
    private final byte TYPE_NO_GET = 2;
    public String inputText = "";
    public String inputText2 = "";
    public EditText_MMO2 inputEditText = null;
    public EditText_MMO2 inputEditText2 = null;
    int style = 1;
    private ScrollView mScrollView = null;
    private ImageView listMore = null;
    public boolean isRight = true;
    public ImageView scrollButton = null;
    private Tab_MMO2 tabTitle = null;
    private int curTitle = 1;
    /**
     * Like most sizes here, heights are scaled by screen width, so proportions follow width alone.
     * On a 320-wide screen this is 38.
     */
    final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH*38/320;
    Bitmap playerMap = null;
    GameSprite previewSprite = null;
    private boolean isGuideViewCanOnClick = false;
    private Object[] objList = null;
    private ActivityData[] mAdList = null;
    LinearLayout centerLayout = null;
    TextView message_title = null;
    TextView message_dateInfo = null;
    ImageView cancelbtn = null;
    int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH*44/320;
    private List<BorderTextView> borderTextList = null;
    ViewGroup.LayoutParams groParams = null;
    LinearLayout.LayoutParams linParams = null;
    Timer timer = new Timer();
    MessageViewOnClickListener messageViewOnClickListener;
    ImageView background;
    public View targetView;
    public PointerData targetPointerData;
    StateListDrawable buttonCancelbg;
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
    TextView_MMO2 contentText;
    TextView titleText;
    TextView contentText2link;
    BorderTextView titleTextNew;

    /**
     * Creates only the click listener; no child views are added.
     */
    public MessageView(Context context, short parentViewId) {
        super(context, parentViewId);
        messageViewOnClickListener = new MessageViewOnClickListener();
    }

    public MessageView(Context context, short parentViewId, int middleX, int middleY, int radius, boolean isShowFinger){
        super(context, parentViewId);
        messageViewOnClickListener = new MessageViewOnClickListener();

        ViewDraw.setBitmapAlphaBG(Color.BLACK, middleX, middleY, radius);

        background  = new ImageView(context);
        background.setBackgroundDrawable(new BitmapDrawable(ViewDraw.bitmapAlphaBG));
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);

        // Fades the dim layer from 0 to 0.5 alpha over 300 ms, and fillAfter keeps it at 0.5 once
        // the animation ends.
        final  AlphaAnimation ani = new AlphaAnimation(0, 0.5f);
        ani.setDuration(300);
        background.setAnimation(ani);
        ani.setFillAfter(true);

        background.setOnClickListener(messageViewOnClickListener);
        background.setId(VIEW_ID_BG_EMPTY);	// 背景

        // The fade is started from the global layout callback, so it runs after the background is
        // laid out. The listener is not removed, so start is called again on every later global
        // layout pass.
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

        dialog.setId(VIEW_ID_CONTENTTEXT);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        // The transparent click target is the square around the circle. For example, middleX 100,
        // middleY 200 and radius 30 give a 60x60 square at (70,170).
        int x = middleX - radius;
        int y = middleY - radius;
        int w = radius*2;
        int h = radius*2;
        params = new AbsoluteLayout.LayoutParams(w, h, x, y);
        addView(dialog, params);
        // The finger and targetView both refer to this square, not to any view passed in by the
        // caller.
        targetView = dialog;

        if (isShowFinger){
            addFingerView(context, targetView, x, y, w, h, false);
        }

    }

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

        // The highlight rectangle comes from the target view first, then targetPointer, then
        // pointerX/pointerY when both are non-negative. Otherwise it stays 0,0,0,0. Any target
        // view or pointer clears isAreaCanClick.
        if (targetView!=null){
            if (isSetPointer){
                pdX = pointerX;
                pdY = pointerY;
                pdWidth = pointerW;
                pdHeight = pointerH;
            }else{
                // Without explicit pointer values the highlight follows the target's on-screen
                // position and current size. getWidth and getHeight return 0 until the view has
                // been laid out, so the target must already be laid out here.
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
            isAreaCanClick = false;
        }else{
            if (targetPointer != null){
                pdX = targetPointer.x;
                pdY = targetPointer.y;
                pdWidth = targetPointer.width;
                pdHeight = targetPointer.height;
                isAreaCanClick = false;
            }else{
                if (pointerX >= 0 && pointerY >= 0){
                    pdX = pointerX;
                    pdY = pointerY;
                    pdWidth = pointerW;
                    pdHeight = pointerH;
                }
            }
        }

        // A clickable guide clears isAreaCanClick, but isFullScreenArea below sets it back to
        // true.
        if (isCanOnclick){
            isAreaCanClick = false;
        }

        // Full-screen mode replaces the highlight with a fixed square near the top-left corner,
        // scaled by screen width. On a 320-wide screen it is 44x44 at (0,3), and on 640 it is
        // 88x88 at (0,6). The background then spans the whole screen, while the finger below still
        // points at this square.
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

        // Any bgType other than BG_TYPE_1 or BG_TYPE_2 adds no content view.
        if (bgType == MessageView.BG_TYPE_1){
            initContentView(context, title, isCanOnclick, x, y, titleWidth, titleHeight);
        }else if(bgType == MessageView.BG_TYPE_2){
            initContentViewBG2(context, title, isCanOnclick, x, y, titleWidth, titleHeight);

        }

        if (isShowPointer){		//小手动画
            addFingerView(context, targetView, pdX, pdY, pdWidth, pdHeight, isturn);
        }

        Button cancelBtn = new Button(context);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort2));
        bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_but_sort1));
        cancelBtn.setBackgroundDrawable(bg);

        cancelBtn.setId(VIEW_ID_CLOSE_GUILD);
        cancelBtn.setOnClickListener(messageViewOnClickListener);

        // The skip button sits at the top right, with every size derived from screen width. On a
        // 320-wide screen it is 55x30 at (263,2), and its label starts at (275,8).
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 55 / 320,
                ViewDraw.SCREEN_WIDTH * 30 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 57 / 320,
                ViewDraw.SCREEN_WIDTH * 2 / 320);
        addView(cancelBtn, params);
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

    public MessageView(Context context, short parentViewId, String title,
                       View targetView, int x, int y, int[] fromPos, int[] toPos, boolean isShowDragFinger) {
        super(context, parentViewId);
        messageViewOnClickListener = new MessageViewOnClickListener();

        Path path = new Path();
        int x1 = 20;
        int y1 = 20;
        int x2 = ViewDraw.SCREEN_WIDTH - 20;
        int y2 = ViewDraw.SCREEN_HEIGHT - 20;

        // With neither rectangle given, a rounded rect inset 20 px from every edge is used. Each
        // array is read as left, top, right, bottom, and only when it has exactly 4 entries. A
        // non-null array of any other length adds nothing, so the path can end up empty.
        if (fromPos==null && toPos==null){
            RectF alertRect  = new RectF(x1, y1, x2, y2);
            path.addRoundRect(alertRect, 14, 14, Path.Direction.CW);
        }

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

        ViewDraw.setBitmapAlphaBG(Color.BLACK, path);

        background  = new ImageView(context);
        background.setBackgroundDrawable(new BitmapDrawable(ViewDraw.bitmapAlphaBG));
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);

        final  AlphaAnimation ani = new AlphaAnimation(0, 0.5f);
        ani.setDuration(300);
        background.setAnimation(ani);
        ani.setFillAfter(true);

        // Same fade as the circular-hole constructor, with the hole shaped by the path built
        // above.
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

        // The content box is three quarters of the screen width wide and half the screen height
        // tall.
        initContentView(context, title, false, x, y, ViewDraw.SCREEN_WIDTH*3/4, ViewDraw.SCREEN_HALF_HEIGHT);

        this.targetView = targetView;
        // fromPos and toPos are passed on as given, including null or wrong-length arrays.
        if (isShowDragFinger){
            addDragFingerAni(context, fromPos, toPos);
        }

    }

}
