package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import java.util.ArrayList;
import java.util.List;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;

/**
 * Builds the equipment, item-compare and pylon panels as absolutely positioned views. Every size
 * is given on a 320-wide design and scaled by SCREEN_WIDTH / 320; at a 640-pixel screen, 46
 * becomes 92.
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		GestureDetector.OnGestureListener, LayoutListener {
	private AbsoluteLayout.LayoutParams params;
	int selePanelIndex;
	Context context;
	public AbsoluteLayout[] layout;
	public AbsoluteLayout[] pylonlayout;
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	/**
	 * Static, so these lists are shared by every instance; the pylon close button clears both.
	 */
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();

	/**
	 * Full pixel height of each panel in layout; initBg sizes its middle and bottom pieces from
	 * it.
	 */
	int[] layoutHeight;
	boolean[] selectlock;
	EquipViewOnClickListener equipViewOnClickListener;
	int selectpylontype;
	Item selectItem;

	/**
	 * A null content adds nothing. selectItem must be set before this call, because its icon and
	 * name are read unguarded. layoutwd sets the scroll area height: layoutwd minus 42 design
	 * units.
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
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * -15 / 320, LayoutParams.WRAP_CONTENT,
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
		// The header row starts with a blank cell 72 units wide so that its two titles line up
		// over the value columns of the rows below.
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


		// Each row is label, selected item's value, equipped item's value. Null rows and rows with
		// fewer than three cells are skipped; a null value cell shows as empty.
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
		
		// Pylon type 3 moves the panel down one 38-unit step and type 4 two steps; any other type
		// keeps it at the top. initPylonBg maps ContentRatio the same way, so the two mappings
		// must change together.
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
	
		// The panel always ends at design unit 248. With type 4 at a 320 screen: top 76, height
		// 172, top piece 76–122, middle 122–234, bottom 234–248.
		int top = ScrollViewHeightRatio * layoutTopMargin * ViewDraw.SCREEN_WIDTH / 320;
		int height = (totalHeightRatio - ScrollViewHeightRatio * layoutTopMargin ) * ViewDraw.SCREEN_WIDTH / 320;
		
		
		ImageView top1 = new ImageView(context);
		top1.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		// An empty click listener makes the piece clickable, so taps on it are consumed and do not
		// reach views behind the panel.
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

	public void initPylonBg(int ContentRatio) {
	
		// This clears layout 0 and 1, while the pieces below go into pylonlayout.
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
		// The middle grows 38 units per ContentRatio step. With ContentRatio 2 at 320: middle 147
		// high, bottom at 193, panel ends at 207.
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
		// Closing tears down both pylon panels, empties the shared detail lists, resets the pylon
		// selection to -1 and hides both help buttons.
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
		// The close button is 41 wide and placed 45 units from the right edge, leaving a 4-unit
		// margin. initBg uses the same placement.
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
		
		// The backdrop for the detail panel goes into pylonlayout[1]. It is added only when
		// ContentRatio is 4 or less, and it spans from the stepped top down to unit 248.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, (totalHeightRatio - ScrollViewHeightRatio * layoutTopMargin ) * ViewDraw.SCREEN_WIDTH / 320, 0, ScrollViewHeightRatio * layoutTopMargin * ViewDraw.SCREEN_WIDTH / 320);
		if(ContentRatio <= 4)
			pylonlayout[panelIndex+1].addView(background, params);
	}

	public void initBg(int panelIndex) {
		
		// Only panels 0 to 2 are drawn; any other index is ignored.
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
		// Given panel height H, the top piece covers 0–46, the middle covers 46 to H−14, and the
		// bottom is 14 high starting at H−15, so it overlaps the middle by one design unit.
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
		// Each panel's close button gets its own id (20009, 20010 or 20011), so the shared
		// listener can tell which panel was closed.
		igvPylonInfo.setId(20009 + panelIndex);
		igvPylonInfo.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(41 * ViewDraw.SCREEN_WIDTH / 320, 31 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH - 45 * ViewDraw.SCREEN_WIDTH / 320, 4 * ViewDraw.SCREEN_WIDTH / 320);
		layout[panelIndex].addView(igvPylonInfo, params);
		
	}
}
