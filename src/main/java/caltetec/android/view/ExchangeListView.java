/*
 * Shows a scrolling list of buy orders with a header row, one row per order and a footer that asks
 * the server for the next page. The view keeps its own master list, filled at construction from
 * World.buyOrderList and later changed by addItemsToList, deleteItemFromList and
 * refreshItemFromList. Each change hands a shallow clone to a new adapter, and both the adapter
 * swap and the footer swap are posted to the ListView, so they run on its message queue. The type
 * value 63, 64 or 65 decides which name the rows show and what a row click opens. The fields
 * selectBuyOrder, buyOrderPos and supplyValue carry the chosen order and amount from a row click
 * to the dialog it opens and then to the later refresh.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.BuyOrder;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ExchangeListView extends MMO2LayOut {

	/**
	 * Set from the adapter's copy on each row click, before any dialog is shown.
	 */
	public BuyOrder selectBuyOrder; // 点击临时选中的条目
	private AbsoluteLayout.LayoutParams params = null;
	public int itemID = 0;
	/**
	 * Stays -1 until a bag slot is chosen; while it is -1, rows of type 64 ignore clicks.
	 */
	public short buyOrderPos = -1; // 选中出售品所在背包中的位置
	/**
	 * Subtracted from an order's remaining count by refreshItemFromList, and reset to 0 once that
	 * order is found.
	 */
	public int supplyValue = 0; // 此次提供给npc的出售品的数量

	private buyOrderListAdapter eAdapter = null;
	private View buyOrderFooterView = null;
	private ListView lvBuyOrder = null;
	Context context;
	ExchangeListView exchangeListView;
	/**
	 * True when the last batch added held at least 15 orders, the page size used by the footer
	 * request.
	 */
	private boolean hasMore = false;
	// 列表滚动位置
	private int empireTopBuyOrder = 0;
	/**
	 * Adapters only receive shallow clones of it and rows read those, so changes show only after
	 * setList.
	 */
	private ArrayList<BuyOrder> buyOrderList = new ArrayList<BuyOrder>();

	public ExchangeListView(Context _context, short _type, String title,
			int _itemID) {
		super(_context, _type);
		context = _context;
		// Must be set before initTitle runs, because initTitle reads exchangeListView.type to pick
		// the header text.
		exchangeListView = this;
		itemID = _itemID;

		initTitle(title == null ? "" : title);
		// 初始化列表
		eAdapter = new buyOrderListAdapter(context,
				(List<BuyOrder>) buyOrderList.clone());
		buyOrderFooterView = buildItemListFooter();
		lvBuyOrder = new ListView(context);
		lvBuyOrder.setDividerHeight(0);
		lvBuyOrder.setCacheColorHint(Color.GRAY);
		lvBuyOrder.addFooterView(buyOrderFooterView);
		// hasMore is still false here, so the first footer always starts hidden; addItemsToList
		// below replaces it with a visible one when the first batch is full.
		if (!hasMore)
			buyOrderFooterView.setVisibility(View.INVISIBLE);
		lvBuyOrder.setAdapter(eAdapter);
		lvBuyOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Remembered so that setList can scroll back to the same first row after it swaps
				// adapters.
				empireTopBuyOrder = firstVisibleItem;
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 8 / 320,
				ViewDraw.SCREEN_WIDTH * 181 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * 61 / 320);
		addView(lvBuyOrder, params);
		// Loads the orders World already holds; this call also decides the footer and attaches the
		// first adapter.
		addItemsToList(World.buyOrderList);
	}

	public void initTitle(String title) {
		// 图片bg
		ImageView listBG = new ImageView(context);
		int i = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 74 / 320;
		listBG.setBackgroundResource(R.drawable.bg_exchange_list);
		// The background spans the full width and is 247/320 of the width tall, which is 247
		// pixels on a 320-wide screen.
		int hight = ViewDraw.SCREEN_WIDTH * 247 / 320;
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, hight,
				0, 0);
		this.addView(listBG, params);
		// 文本title
		BorderTextView textView = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		textView.setText(title);
		textView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 116 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(textView, params);
		ImageView titleIgv2 = new ImageView(context);
		titleIgv2.setBackgroundResource(R.drawable.list_2_1);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 8 / 320,
				ViewDraw.SCREEN_WIDTH * 36 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * 25 / 320);
		this.addView(titleIgv2, params);
		// 名字title
		TextView nameTev = new TextView(context);
		nameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		nameTev.setTextColor(Color.rgb(45, 39, 15));
		nameTev.setGravity(Gravity.LEFT);
		// Rows of type 64 show buyerName, so the first column gets the buyer heading; every other
		// type shows itemName under the item heading.
		if (exchangeListView.type == 64) {
			nameTev.setText(AndroidText.TEXT_BUYER_EXCHANGE);
		} else {
			nameTev.setText(AndroidText.TEXT_ITEM_EXCHANGE);
		}

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_WIDTH * 36 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320);
		this.addView(nameTev, params);
		// 剩余数量title
		TextView remainTev = new TextView(context);
		remainTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		remainTev.setTextColor(Color.rgb(45, 39, 15));
		remainTev.setGravity(Gravity.CENTER);
		remainTev.setText(AndroidText.TEXT_REMAIN_COUNT_EXCHANGE);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 130 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320);
		this.addView(remainTev, params);
		// 价格title
		TextView priceTev = new TextView(context);
		priceTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		priceTev.setTextColor(Color.rgb(45, 39, 15));
		priceTev.setGravity(Gravity.RIGHT);
		priceTev.setText(AndroidText.TEXT_PRICE_EXCHANGE);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320);
		this.addView(priceTev, params);
	}

	private View buildItemListFooter() {
		StateListDrawable sld = new StateListDrawable();
		// The footer's idle background depends on how many orders are listed: an even count uses
		// list_2_1 and an odd count uses list_2_2, with list_2_3 for the pressed state in both
		// cases.
		if (buyOrderList.size() % 2 == 0) {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_1));
		} else {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_2));
		}

		TextView tvMore = new TextView(context);
		tvMore.setBackgroundDrawable(sld);
		tvMore.setText(AndroidText.TEXT_MORE);
		tvMore.setTextColor(Color.BLACK);
		tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMore.setGravity(Gravity.CENTER);
		tvMore.setOnClickListener(new OnClickListener() {	//分页按钮
			public void onClick(View v) {
				Common.play(1, 0);
				// Request type sent with the page: 2 for view type 64, 3 for 65, and 1 otherwise.
				byte type = 1;
				if (exchangeListView.type == 64) {
					type = 2;			//出售品 的指令  
				} else if (exchangeListView.type == 65){
					type = 3;			//向自己出售品(自己定的)   的指令
				}
				// The shared page counter is advanced before the request, so the request carries
				// the incremented value; the 15 per page matches the threshold in addItemsToList.
				MainView.buyOrderPage++;
				String xml = World.requestBrowseBuyOrder(type, itemID,
						MainView.buyOrderPage, 15);		//最后两个参数：页数、每页收购品数量
				World.doSend(xml);
				MainView.setLoadingConnState(95);
			}
		});
		return tvMore;
	}

	/**
	 * Removes the first entry equal to _va and keeps the current hasMore, then rebuilds the footer
	 * and the adapter from a fresh clone; a null list or a null argument does nothing.
	 */
	public void deleteItemFromList(BuyOrder _va) {
		if (buyOrderList == null || _va == null)
			return;
		buyOrderList.remove(_va);
		setFooter(hasMore);
		setList((List<BuyOrder>) buyOrderList.clone());
	}

	public void refreshItemFromList(BuyOrder _va) {
		if (buyOrderList == null || _va == null)
			return;
		// The new remaining count is clamped at zero: 10 remaining with supplyValue 4 gives 6,
		// while supplyValue 12 gives 0.
		int count = _va.remainCount;
		count -= supplyValue;
		if (count < 0)
			count = 0;
		int index = buyOrderList.indexOf(_va);
		// An order not found in the list leaves both the order and supplyValue unchanged, though
		// the footer is still rebuilt.
		if (index >= 0) {
			_va.remainCount = (short) count;
			buyOrderList.set(index, _va);
			supplyValue = 0;
			setList((List<BuyOrder>) buyOrderList.clone());
		}
		setFooter(hasMore);
	}

	public void addItemsToList(Vector<BuyOrder> buyOrders) {
		int size = buyOrders.size();
		for (int i = 0; i < size; i++) {
			buyOrderList.add(buyOrders.get(i));
		}
		// Only the size of this batch counts: 15 new orders show the footer and 7 remove it,
		// whatever the list already held.
		if (size >= 15) { // 每页的最大数量
			hasMore = true;
		} else {
			hasMore = false;
		}
		setFooter(hasMore);
		setList((List<BuyOrder>) buyOrderList.clone());
	}

	/**
	 * The adapter object is built at once, but attaching it and restoring the scroll row are
	 * posted to the ListView's queue, so the displayed rows change only when that runnable runs.
	 */
	public void setList(List<BuyOrder> itemList) {
		eAdapter = new buyOrderListAdapter(context, itemList);
		lvBuyOrder.post(new Runnable() {
			public void run() {
				lvBuyOrder.setAdapter(eAdapter);
				lvBuyOrder.setSelection(empireTopBuyOrder);
			}
		});
	}

	/**
	 * The parameter shadows the field. The old footer is always removed, and a new one is added
	 * only when more pages exist; it is built inside the runnable, so its background matches the
	 * list size at the moment the runnable runs.
	 */
	private void setFooter(final boolean hasMore) {
		lvBuyOrder.post(new Runnable() {
			public void run() {
				lvBuyOrder.removeFooterView(buyOrderFooterView);
				if (hasMore) {
					buyOrderFooterView = buildItemListFooter();
					lvBuyOrder.addFooterView(buyOrderFooterView);
				}
			}
		});
	}

	/**
	 * Caches the row layout and its three text views on the row's tag, so recycled rows skip
	 * rebuilding them.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		TextView tvName;
		TextView tvMoney;
		TextView remainCountTev;

	}

	public class buyOrderListAdapter extends ArrayAdapter<BuyOrder> {
		public buyOrderListAdapter(Context context, List<BuyOrder> itemList) {
			super(context, 0, itemList);
		}

		/**
		 * Captures the row position at bind time; getView creates a new listener on every bind, so
		 * the position follows the recycled row.
		 */
		class ListOnClickListener implements OnClickListener {
			private int _position = 0;

			ListOnClickListener(int position) {
				_position = position;
			}

			public void onClick(View v) {
				// Uses the position captured at bind time in the adapter's copy.
				selectBuyOrder = getItem(_position);
				String title = AndroidText.TEXT_ORDER;
				MessageView illustrateLayer = null;
				// Type 63 opens a detail dialog with a revocation button, 64 asks how many items
				// to supply, and 65 only shows an alert with the details, so no dialog is sent for
				// type 65.
				if (exchangeListView.type == 63) {
					illustrateLayer = MessageView.getDialogMessage(context,
							(short) 67, title,
							selectBuyOrder.getDetailText(),
							AndroidText.TEXT_REVOCATION_EXCHANGE, true, true);
				} else if (exchangeListView.type == 64) {
					if (buyOrderPos == -1)
						return;
					// 收购品开始
					int count = selectBuyOrder.remainCount;
					if (count <= 0) {
						MainView.alertLayer(
								Common.getText(R.string.INFO),
								Common.getText(R.string.REMAIN)
										+ Common.getText(R.string.NUM) + "0",
								false);
						return;
					}
					PlayerBag bag = World.getMyplayerBag();
					if (bag == null)
						return;
					// The allowed amount is the smaller of what the bag holds and what the order
					// still needs: 20 in the bag with 8 remaining gives the hint 1-8.
					int itemNum = bag.getBagItemSizeByPos(buyOrderPos); // 背包里出售品的数量
					if (itemNum > count)
						itemNum = count;
					illustrateLayer = MessageView
							.getInputDialogMessage(
									context,
									(short) 68,
									AndroidText.TEXT_SUPPLY + AndroidText.TEXT_COUNT,
									"", AndroidText.TEXT_SELL, "1-" + itemNum,
									InputType.TYPE_CLASS_NUMBER
											| InputType.TYPE_NUMBER_VARIATION_NORMAL);
				} else if (exchangeListView.type == 65) {
					MainView.alertLayer(title,
							selectBuyOrder.getDetailText(), false);
				}

				// The dialog gets the main view as its listener and this list as its object, and
				// is then passed to MainView.addHandler to be shown.
				if (illustrateLayer != null) {
					illustrateLayer.setListener(MainActivity.mainView);
					illustrateLayer.setObj(exchangeListView);
					Message m = MainView.addHandler.obtainMessage(
							12, illustrateLayer);
					MainView.addHandler.sendMessage(m);
				}
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows read the adapter's own copy, which keeps its length until the posted swap.
			final BuyOrder buyOrder = getItem(position);
			ViewHolder holder;
			// Views are built only for a new row; the text set here is overwritten by the refresh
			// section below on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;
				// 名称
				TextView nameTev = new TextView(context);
				nameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_13);
				nameTev.setTextColor(Color.rgb(45, 39, 15));
				nameTev.setGravity(Gravity.LEFT);
				if (exchangeListView.type == 64) {
					nameTev.setText(buyOrder.buyerName);
				} else {
					nameTev.setText(buyOrder.itemName);
				}

				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 120 / 320,
						LayoutParams.WRAP_CONTENT, 0,
						ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(nameTev, params);
				holder.tvName = nameTev;

				// 剩余数量
				TextView remainCountTev = new TextView(context);
				remainCountTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_13);
				remainCountTev.setTextColor(Color.rgb(45, 39, 15));
				remainCountTev.setGravity(Gravity.CENTER);
				remainCountTev.setText(buyOrder.remainCount + "");
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 60 / 320,
						LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 125 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(remainCountTev, params);
				holder.remainCountTev = remainCountTev;

				// 单价
				TextView tvMoney = new TextView(context);
				tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_13);
				tvMoney.setTextColor(Color.rgb(45, 39, 15));
				tvMoney.setGravity(Gravity.RIGHT);
				tvMoney.setText(buyOrder.getUnitPriceText());
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 120 / 320,
						LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 190 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(tvMoney, params);
				holder.tvMoney = tvMoney;

				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The background is rebuilt on every bind because a recycled row can land at a
			// position of the other parity: even rows use list_2_2 when idle and odd rows use
			// list_2_1.
			StateListDrawable sld = new StateListDrawable();
			if (position % 2 == 0) {
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(sld);

			// 刷新数据
			if (exchangeListView.type == 64) { // 如果是收购品
				// Every field is rendered bold and underlined through Html.fromHtml; type 64 shows
				// the buyer's name and every other type shows the item name.
				holder.tvName.setText(Html.fromHtml("<b><u>" + buyOrder.buyerName + "</u></b>"));
			} else {
				holder.tvName.setText(Html.fromHtml("<b><u>" + buyOrder.itemName+ "</u></b>"));
			}
			holder.remainCountTev.setText(Html.fromHtml("<b><u>"+ buyOrder.remainCount+ "</u></b>"));
			holder.tvMoney.setText(Html.fromHtml("<b><u>"+ buyOrder.getUnitPriceText() + "</u></b>"));
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}
	}

	@Override
	public void logic() {
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint p) {
	}

	public void handleKey(int keyCode, int presstime) {
	}

	public void clean() {
	}

	public String getActionText() {
		return null;
	}
}
