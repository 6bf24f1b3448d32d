package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 升装备
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		GestureDetector.OnGestureListener, LayoutListener {
	private static int[][] viewPosition;

	public AbsoluteLayout[] layout; // 操作面板
	public AbsoluteLayout[] pylonlayout;
	private AbsoluteLayout.LayoutParams params;
	Item selectItem; // 当前操作的物品
	IconImageView_MMO2 selectView; // 当前选中的物品视图
	Player model; // 玩家信息
	int selePanelIndex; // 当前操作面板
	int[] layoutHeight;
	int currentIndex;
	GestureDetector mGestureDetector;
	IconImageView_MMO2[] iconView; // 背包中的物品视图
	int selectPosition; // 当前选中的物品位置
	Context context;

	private Vector<IconImageView_MMO2> garbageViews; // 选中的背包物品视图集合
	private Vector<Item> garbageItems; // 选中的背包物品集合用于销毁
	private Vector<Item> batchtobagItems; // 选中的物品集合用于批量放入背包
	private Vector<Item> bagtobatchItems; // 选中的背包物品集合用于批量存放
	private Vector<Item> sellItems; // 选中的背包物品集合用于出售

	ImageView selfsell;
	ImageView Batchtobag;
	ImageView BatchtoStore;

	public void setViewLayoutParams(AbsoluteLayout.LayoutParams alp, View view,
			int size) {
		alp.x = viewPosition[size][0];
		alp.y = viewPosition[size][1];
		view.setLayoutParams(alp);
	}
	
	private boolean onClickItem(View view, MotionEvent e2) {
		boolean temp = false;
		
		// While the guide forbids the next step, an ACTION_UP is swallowed before selection or the
		// gesture detector sees it.
		if (e2.getAction() == MotionEvent.ACTION_UP
				&& !World.isCanGuideDoNext(view, null)) {
			return temp;
		}

		// Selection toggles apply only to bag cells (19 and up); lower positions are equipped
		// slots. A cell already in garbageViews is deselected and its item removed from the active
		// mode's list, otherwise it is added. garbageViews is shared by all four modes.
		if (iconView[49].isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[selectPosition])) {
				garbageViews.remove(iconView[selectPosition]);
				garbageItems.remove(it);
				iconView[selectPosition].setSelect(false);
			} else {
				garbageViews.add(iconView[selectPosition]);
				garbageItems.add(it);
				iconView[selectPosition].setSelect(true);
			}
			iconView[selectPosition].invalidate();
		}

		if (BatchtoStore.isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[selectPosition])) {
				garbageViews.remove(iconView[selectPosition]);
				bagtobatchItems.remove(it);
				iconView[selectPosition].setSelect(false);
			} else {
				garbageViews.add(iconView[selectPosition]);
				bagtobatchItems.add(it);
				iconView[selectPosition].setSelect(true);
			}
			iconView[selectPosition].invalidate();
		}

		if (Batchtobag.isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[selectPosition])) {
				garbageViews.remove(iconView[selectPosition]);
				batchtobagItems.remove(it);
				iconView[selectPosition].setSelect(false);
			} else {
				garbageViews.add(iconView[selectPosition]);
				batchtobagItems.add(it);
				iconView[selectPosition].setSelect(true);
			}
			iconView[selectPosition].invalidate();
		}

		if (selfsell.isSelected() && selectPosition >= 19) {
			Item it = (Item) model.bag.getItem((short) getSelectPos());
			if (garbageViews.contains(iconView[selectPosition])) {
				garbageViews.remove(iconView[selectPosition]);
				sellItems.remove(it);
				iconView[selectPosition].setSelect(false);
			} else {
				garbageViews.add(iconView[selectPosition]);
				sellItems.add(it);
				iconView[selectPosition].setSelect(true);
			}
			iconView[selectPosition].invalidate();
		}

		// With nothing selected the touch goes to the gesture detector only; otherwise the detail
		// panel opens first.
		if (selectItem == null) { // 滑动屏幕(或点击状态面板)
			temp = mGestureDetector.onTouchEvent(e2);
			return temp;
		} else {
			// Equipped items (below 19) open panel 1, bag items panel 0; the gem list later uses
			// the other panel.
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

	Control c;

	public void showInplyItemLayout() {
		PlayerBag packsys = World.getMyplayerBag();
		if (packsys == null) {
			return;
		}

		Vector<Item> items = new Vector();
		Vector<String> names = new Vector();

		// Only bag slots 20 to 49 are scanned, and only gem items are kept. Stackable gems show
		// their count, e.g. "name x 3".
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
		
		// The no-gem tip is suppressed once after a successful socketing, which sets
		// isReShowRecord; the flag is cleared on every pass.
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

		// The gem list goes on the panel opposite the item details.
		initBg(1 - selePanelIndex);

		gAdapter = new GemListAdapter(context, gemlist);
		lvGem = new ListView(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// Scrolling is blocked while the guide forbids the next step; other events pass
				// through.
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
		// The sorted array rides on the tag so the click handler indexes the same order the
		// adapter shows.
		lvGem.setTag(gemlist);
		lvGem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Item wItem = selectItem;
				Item[] gemlist = (Item[]) lvGem.getTag();
				Item gItem = gemlist[position];
				// These statics are set before the guide check, so they change even when the click
				// is then ignored.
				MainView.weapon_slotPos = (byte) wItem.slotPos;
				MainView.gem_slotPos = (byte) gItem.slotPos;
				MainView.gem_power2 = gItem.power2;
				MainView.gem_powerValue2 = gItem.powerValue2;

				int defenseItem=0;
				String name="";
				if (World.isCanGuideDoNext(view, null)) {
					// Each attachDone range picks one protection item id and takes its bag
					// quantity; within a scan the last matching slot wins. The ranges overlap from
					// 15 to 20, so a later block replaces an earlier count only when its own item
					// is in the bag: at 16 the 53995 count wins if present, else the 53994 count
					// stays.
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

					// A protection item opens the protecting dialog; otherwise the gem request is
					// queued and sent right away.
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

		// The list fills the panel with a 15 px side margin and starts 50 px down, 70 px shorter
		// than the panel.
		params = new AbsoluteLayout.LayoutParams(
				(ViewDraw.SCREEN_WIDTH - 30),
				(layoutHeight[1 - selePanelIndex] - 70), 15,
				50);
		layout[1 - selePanelIndex].addView(lvGem, params);


	}

	public void showItemLayout() {
		// Only panel indexes 0 to 2 are accepted.
		if (selePanelIndex < 0
				|| selePanelIndex > 2) {
			return;
		}
		short equipId = (short) PlayerBag
				.getTargetEquipSlot(selectItem.type);
		// Negative slots -3 and -11 map to slots 3 and 11.
		if (equipId == -3) {
			equipId = (short) 3;
		} else if (equipId == -11) {
			equipId = (short) 11;
		}
		// A comparison is added only for a bag item whose target equip slot is in range and
		// occupied.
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
		// Equipped items use menu 1; bag items choose menu 2 or 3 by currentIndex.
		if (selectPosition < 19) {
			initMenu1(msg);
		} else if (currentIndex == 0) {
			initMenu2(msg);
		} else {
			initMenu3(msg);
		}
	}

	public void initItemInfofromPylon(Item item, int loacion) {

		// Locations 3 and 4 move the block down one or two 38-unit rows and shorten it by the same
		// amount; any other location uses row 0.
		int i_move_y = 0;
		switch (loacion) {
		case 3:
			i_move_y = 1;
			break;
		case 4:
			i_move_y = 2;
			break;
		}
		// Sizes are in 320-wide units scaled by SCREEN_WIDTH / 320, multiplied before dividing to
		// keep integer precision. At width 640, location 4: 202 - 76 = 126 units, 252 px tall, and
		// the icon sits at y (10 + 76) * 2 = 172.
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
		// Focus is needed for the marquee to scroll; a repeat limit of -1 repeats it without end.
		attaTextView.setFocusable(true);
		attaTextView.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		// Height -2 is WRAP_CONTENT; the width leaves 105 units for the icon column and margin.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH  - ( ViewDraw.SCREEN_WIDTH  * 105) / 320, -2,
				(50 * ViewDraw.SCREEN_WIDTH) / 320, (15 + i_move_y * 38) * ViewDraw.SCREEN_WIDTH / 320);
		pylonlayout[1].addView(attaTextView, params);
		// 详细信息

		ScrollView textViewScroll = new ScrollView(context);
		textViewScroll.setHorizontalScrollBarEnabled(false);
		textViewScroll.setVerticalScrollBarEnabled(false);
		// The scroll area starts below the 50-unit header and is 42 units shorter than the window.
		params = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 206 / 320,
				i_height_windows - ViewDraw.SCREEN_WIDTH * 42 / 320 ,
				ViewDraw.SCREEN_WIDTH * 10 / 320, (50 + i_move_y * 38) * ViewDraw.SCREEN_WIDTH / 320);

		pylonlayout[1].addView(textViewScroll,params);
		content = item.getDesc();
		// A null description shows as empty text.
		if (content == null) {
			content = "";
		}
		final TextView contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		contentText.setTextColor(0xFF000000);
		contentText.setText(Html.fromHtml(Common.returnColorString(content)));
		textViewScroll.addView(contentText);

	}
	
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
		
		
		// The height comes from the caller's height_windows minus the 42-unit header band.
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
	
	public ListView lvGem = null;
	private EquipView.GemListAdapter gAdapter = null;

	/**
	 * Static, so the suppress-once flag is shared by every EquipView instance.
	 */
	public static boolean isReShowRecord=false;

}
