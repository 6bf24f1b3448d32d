package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Pylon;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener, GestureDetector.OnGestureListener,
        LayoutListener {
    
    /**
     * Cleared each time initInjectmenu builds the screen.
     */
    public static boolean isReShowInject = false;//图腾提示用
    private ImageView[][] imvSet = null; 
    
    private AbsoluteLayout.LayoutParams params;
    
    //银币类型选择器
    public ImageView silver = null;//金钱图标,用来设置铜银金币的
    public BorderTextView money_t = null;
    public BorderTextView pylon_t = null;
     /**
      * Static, so it is shared by every EquipView and outlives one opening of the screen.
      * initInjectmenu fills it from the selected item only while it is empty.
      */
     public static List<Pylon> pylonDetails = new ArrayList<Pylon>();//之前的能量
     /**
      * Static preview list. It is filled from the item only while empty, like pylonDetails.
      */
     public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();//要来的能量
     
    
     //下面是图腾要用的
    public final int money1;
    public final int money2;
    public final int money3;
    public final int lock_cost;
    public final int pylon1;
    public final int pylon2;
    public final int pylon3;
    /**
     * Tier index 0, 1 or 2. A negative value selects tier 0, and any value outside 0..2 prices as
     * tier 0.
     */
    int selectpylontype;//所选银币的种类
    
    /**
     * May be null. When set, indexes 0..2 are read to restore which of the three locks start
     * selected, so it needs at least three entries.
     */
    boolean[] selectlock;
    Bitmap nowpylonexp;
    public ImageView nowexpImg;
    /**
     * Every view of the inject screen goes into pylonlayout[0], so that element must exist before
     * initInjectmenu runs.
     */
    public AbsoluteLayout pylonlayout[];
    public Button PylonhelpBtn;
    public Button PyloninjecthelpBtn;
    
    // 锁
    public ImageView[] lock;
    public ImageView[] lockimage;
    Item selectItem;
    
    Player model;
    Context context;    
  
    /**
     * Receives clicks for the views with ids 20018, 20020 and 20021 built here.
     */
    EquipViewOnClickListener equipViewOnClickListener;

    // 图腾注入界面：当前能量、预览能量、银币类型选择和锁定
    public void initInjectmenu() {
        PylonhelpBtn.setEnabled(false);
        PylonhelpBtn.setVisibility(View.INVISIBLE);
        PyloninjecthelpBtn.setEnabled(true);
        PyloninjecthelpBtn.setVisibility(View.VISIBLE);
        isReShowInject = false;
        // selectItem is dereferenced below without a check, so the selected bag slot must hold an
        // item.
        short pos = (short) getSelectPos();
        selectItem = model.bag.getItem(pos);
        // All positions are authored on a 320-wide grid and scaled by SCREEN_WIDTH. With
        // SCREEN_WIDTH 480, btnY = 552 and btnX = 480 - 150 = 330.
        int btnY = ViewDraw.SCREEN_WIDTH * 368 / 320;
        int btnX = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 100 / 320;
        new Paint();
        // This is computed in int arithmetic before widening to float, so the fraction is dropped.
        // For pylon 50 and Pylonmax 200, the result is 9750 / 200 = 48. Pylonmax must not be zero.
        float now_width = World.myPlayer.pylon * 195 / World.Pylonmax;
        // createBitmap rejects a zero width, so an empty or nearly empty bar still gets a 1-pixel
        // slice.
        if (now_width < 1.0F) {
            now_width = 1.0F;
        }
        Bitmap temp = ViewDraw.readBitMap(context, R.drawable.younengtiao_2);
        // Crops the filled-bar image to the current fill. The width stays at or below 195 only
        // while pylon does not exceed Pylonmax.
        nowpylonexp = Bitmap.createBitmap(temp, 0, 0, (int) now_width, 34);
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
        attaTextView.setTextSize(0, Common.TEXT_SIZE_16);
        attaTextView.setTextColor(Color.rgb(45, 28, 29));
        TextPaint tp = attaTextView.getPaint();
        tp.setFakeBoldText(true);
        attaTextView.setSingleLine();
        attaTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll forever. Marquee text only scrolls while
        // the view is focused or selected, hence setFocusable.
        attaTextView.setMarqueeRepeatLimit(-1);
        attaTextView.setFocusable(true);
        attaTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        // A size of -2 is WRAP_CONTENT.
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
        // The fill width uses the same 320-grid scaling as the 195-wide background bar, so it
        // overlays that bar from the left edge. A fill of 48 on a 480-wide screen gives 72 px
        // against 292 px for the full bar.
        params = new AbsoluteLayout.LayoutParams((int) now_width * ViewDraw.SCREEN_WIDTH / 320,
                ViewDraw.SCREEN_WIDTH * 34 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, btnY);
        pylonlayout[0].addView(nowexpImg, params);
        Paint mPaint = new Paint();
        String text = Common.getText(R.string.PYLON_VALUE, Integer.valueOf(World.myPlayer.pylon),
                Integer.valueOf(World.Pylonmax));
        BorderTextView pylonexpText = new BorderTextView(context, 2, 0, 0xDA70D6);
        pylonexpText.setText(text);
        pylonexpText.setTextSize(Common.PAINT_TEXT_SIZE_13);
        // Measured with a default Paint rather than the label's 13-size paint, so the centering is
        // approximate.
        int textwidth = ViewDraw.getTextWidth(text, mPaint);
        // Centers the label on a 200-unit span, then shifts it 20 units left. A text width of 60
        // gives X = 70 and a left edge of 50 grid units.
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
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH * 20 / 320 + btnX,
                ViewDraw.SCREEN_WIDTH * 7 / 320 + btnY);
        pylonlayout[0].addView(chargeText, params);
        money_t = new BorderTextView(context, 2, 0, 0xFFFFFF);
        String money_text;
        // Initial cost text for the stored tier. This uses the same reversed mapping as the click
        // handlers below.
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
        imvSet = new ImageView[1][3];
        StateListDrawable sldBG = new StateListDrawable();
        sldBG.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
        sldBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
        imvSet[0] = new ImageView[3];
        imvSet[0][0] = new ImageView(context);
        imvSet[0][0].setImageDrawable(sldBG);
        // A negative stored tier also marks the first selector, so one option is always shown as
        // chosen.
        if (selectpylontype < 0 || selectpylontype == 0) {
            Common.setOnlySelect(0, imvSet[0]);
        }
        imvSet[0][0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money_t.setText("" + money3);
                // Displayed energy cost is the lock surcharge from totallock plus the chosen
                // tier's base cost. The same sum is rebuilt whenever a tier or lock changes.
                int sum = totallock(lock_cost) + pylon3;
                pylon_t.setText("" + sum);
                money_t.invalidate();
                pylon_t.invalidate();
                Common.play(1, 0);
                Common.setOnlySelect(0, imvSet[0]);
                silver.setBackgroundResource(R.drawable.icon_money_copper);
                // Copper and silver icons use a 30x22 box, while gold below uses 26x20. Each
                // handler resets the box along with the image.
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
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH * 20 / 320,
                ViewDraw.SCREEN_WIDTH * 50 / 320);
        pylonlayout[0].addView(text2, params);
        int i;
        // The item's current energies are copied only into an empty static list. Entries left from
        // an earlier call are kept as they are, and nothing here clears them.
        if (pylonDetails.size() < 1 && selectItem.pylonDetails.size() > 0) {
            for (i = 0; i < selectItem.pylonDetails.size(); i++) {
                Pylon pylon = selectItem.pylonDetails.get(i);
                pylonDetails.add(pylon);
            }
        }
        // Writes the current list back to the bag item only when it holds two or more entries. The
        // preview list below is written back at one or more.
        if (pylonDetails.size() > 1) {
            World.myPlayer.bag.setItemPylon(pos, pylonDetails, null);
        }
        // Always three locks, whatever the number of energies. They are only added to the layout
        // when pylonDetails is non-empty.
        lock = new ImageView[3];
        lockimage = new ImageView[3];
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
            // The id doubles as the array index. The click handler reads lock[v.getId()], so ids
            // must stay 0..2 and match the array.
            lock[i].setId(i);
            lock[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    boolean isselected = lock[id].isSelected();
                    // Decided on the state before the toggle. A lock that was on shows the unlock
                    // notice, and one that was off shows the lock-cost notice.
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
                    // Re-derives the tier from whichever selector is selected. If several are
                    // selected, the last one wins, and if none is, tier 0 is used.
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
            // Lock rows are 55 grid units apart starting at 62, giving rows at 62, 117 and 172.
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
                // An energy above grade 2 that has reached its maximum value gets colour 4 and
                // three stars. Otherwise colour and stars follow its grade.
                if (pylon.getGrade() > 2 && pylon.getValue() == pylon.getMaxValue()) {
                    color = getTextColor(4);
                } else {
                    color = getTextColor(pylon.getGrade());
                }
                tp1[i] = new TextPaint();
                // getPaint returns the view's own paint, so fake bold applies to the view. The
                // TextPaint created on the line above is discarded.
                tp1[i] = before_text[i].getPaint();
                tp1[i].setFakeBoldText(true);
                before_text[i].setMarqueeRepeatLimit(-1);
                before_text[i].setFocusable(true);
                before_text[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                before_text[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
                before_text[i].setSingleLine();
                before_text[i].setTextColor(color);
                before_text[i].setTextSize(0, Common.TEXT_SIZE_13);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320, -2,
                        ViewDraw.SCREEN_WIDTH * 20 / 320, (i * 47 + 70) * ViewDraw.SCREEN_WIDTH / 320);
                pylonlayout[0].addView(before_text[i], params);
            }
            BorderTextView[] before_star = new BorderTextView[pylonDetails.size()];
            for (i = 0; i < pylonDetails.size(); i++) {
                Pylon pylon = pylonDetails.get(i);
                String Detailstext = Skill.getPowerDesc((byte) pylon.getPower(), pylon.getValue());
                String percent;
                // The range uses a percent sign only when the energy's description contains one,
                // so the range matches how the value is written.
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
                // Result looks like stars followed by " [min~max]", for example " [5%~20%]" for a
                // percentage energy.
                star = star + " [" + pylon.getMinValue() + percent + "~" + pylon.getMaxValue() + percent + "]";
                before_star[i] = new BorderTextView(context, 1, 0xFFFFFF, color);
                before_star[i].setText(star);
                before_star[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2, ViewDraw.SCREEN_WIDTH * 20 / 320,
                        (i * 47 + 90) * ViewDraw.SCREEN_WIDTH / 320);
                pylonlayout[0].addView(before_star[i], params);
            }
        }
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
        // Same cost as the selector handlers compute: lock surcharge plus the tier's pylon value.
        // For a tier outside 0..2, only pylon3 is shown, without the surcharge.
        int sum = totallock(lock_cost);
        String pylon_text;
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
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH * 20 / 320,
                ViewDraw.SCREEN_WIDTH * 220 / 320);
        pylonlayout[0].addView(text3, params);
        // The preview copies the item's coming energies only into an empty static list, as
        // pylonDetails does above.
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
                after_text[i].setTextSize(0, Common.TEXT_SIZE_12);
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
                // The leading space here is the only difference from the current-energy star
                // lines.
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
        // Placed at the same height as the preview heading, 64 units from the right edge, above
        // the cost figures shown at heights 240 and 270.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, -2,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 220 / 320);
        pylonlayout[0].addView(text4, params);
    }

}
