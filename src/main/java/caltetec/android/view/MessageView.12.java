package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut {
	int TOP_BAR_VIEW_HEIGHT;
	ImageView itembackground;
	ImageView title;
	ImageView cancelbtn;
	LinearLayout linearLayoutItemInfo = null;
	Item item;

	private ActivityData[] mAdList;
	LinearLayout centerLayout;

	public HashMap<Integer, Bitmap> itemMap;
	MessageViewOnClickListener messageViewOnClickListener;

	/**
	 * This is two thirds of the screen height, fixed when the view is constructed. For example,
	 * 480 gives 320.
	 */
	int height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
	Bitmap playerMap;
	private List<BorderTextView> borderTextList;

	public static ActivityData activityItem = null;
	private AbsoluteLayout.LayoutParams params = null;

	/**
	 * Fills the scroll view with login reward rows when Subtag is 5002 and with notice rows when
	 * it is 5001. Any other tag leaves an empty vertical layout attached.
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

		if (Subtag == 5002) {
			if (World.tempMail.length > 0) {
				// The list is recreated only when there is at least one mail. With no mail it
				// keeps whatever it held before.
				borderTextList = new ArrayList<BorderTextView>();
				for (int i = 0; i < World.tempMail.length; i++) {
					Item item = World.tempMail[i].newItem;
					if (item != null) {
						// Login_Status takes the status of the mail at position loginTimes - 1,
						// but only if that mail carries an item. Otherwise it keeps its previous
						// value, which starts at -1.
						if (i == World.loginTimes - 1) {
							Login_Status = World.tempMail[i].status;
						}
						// The position passed on is 1-based, and mails without an item are skipped
						// without shifting the numbering.
						initLoginrRewardItemUi(context, layout,
								World.tempMail[i], item, item.name,
								item.quantity, World.tempMail[i].status, i + 1);
					}
				}
			}
		} else if (Subtag == 5001) {
			ActivityData[] ads = MainView.actionNoticeAbList;
			// This loop exits only once MainView.actionNoticeAbList is non-null, so the call does
			// not return until that field has been set.
			while (ads == null) {
				ads = MainView.actionNoticeAbList;
				if (ads != null) {
					break;
				}
			}

			mAdList = ads;
			if (ads != null && ads.length > 0) {
				for (int i = 0, size = ads.length; i < size; i++) {
					initAbUi(context, layout, ads[i], i);
				}
			}
		}
	}

	public static int Login_Status = -1;

	/**
	 * Inflates one notice row showing its date line and title, and makes the whole row open the
	 * matching activity when clicked.
	 */
	private void initAbUi(final Context context, LinearLayout layout,
			ActivityData ad, int index) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.message_notice_list_item, null);
		// The row's view id is its position in the notice array. The click handler reads it back
		// as an index into mAdList, so the two must stay in step.
		view.setId(index);
		LinearLayout.LayoutParams llLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams textLayParams = new LinearLayout.LayoutParams(100 * ViewDraw.SCREEN_WIDTH / 320, 35 * ViewDraw.SCREEN_WIDTH / 320);
		// The field is overwritten for each row, so after the loop it refers to the last row's
		// layout.
		this.centerLayout = (LinearLayout) view
				.findViewById(R.id.centerLayout);
		centerLayout.setPadding(ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT * 0 / 480,
				ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT * 0 / 480);
		BitmapDrawable drawable1;
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.window_2_2);
		drawable1 = new BitmapDrawable(createRepeater(44, bitmap));
		centerLayout.setBackgroundDrawable(drawable1);
		RelativeLayout.LayoutParams titleLayoutParams;
		if (ad.dateInfo != null) {
			titleLayoutParams = new RelativeLayout.LayoutParams(210
					* ViewDraw.SCREEN_WIDTH / 320,
					18 * ViewDraw.SCREEN_HEIGHT / 480);
			titleLayoutParams.leftMargin = 30 * ViewDraw.SCREEN_WIDTH / 320;
			// Date text longer than 25 characters scrolls in a single line. Shorter text is shown
			// centred and static.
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
			// Titles use a lower threshold of 16 characters before switching to the scrolling
			// view.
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
				int index = v.getId();
				// mAdList is filled by the 5001 branch before any row exists. This fallback
				// re-reads the static list, and the index must still be within its bounds.
				if (mAdList == null)
					mAdList = MainView.actionNoticeAbList;
				ActivityData ad = mAdList[index];
				// activityItem is static and survives across views. It is replaced only when the
				// clicked notice has a different id, so an equal id keeps the earlier object.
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

	public static Bitmap createRepeater(int width, Bitmap bitmap) {
		// This is a ceiling division so the tiles cover the whole length. For example, width 44
		// with a 10 px tall source gives (44 + 9) / 10 = 5 tiles, and the last one is clipped. A
		// source of height 0 divides by zero.
		final int bitmapCount = (width + bitmap.getHeight() - 1)/ bitmap.getHeight();
		// The result is as wide as the source, and the "width" argument sets its height. Tiles are
		// stacked vertically.
		Bitmap bitmaps = Bitmap.createBitmap(bitmap.getWidth(), width,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaps);
		for (int index = 0; index < bitmapCount; index++) {
			canvas.drawBitmap(bitmap, 0, bitmap.getHeight() * index, null);
		}
		return bitmaps;
	}

	public void initItemBackground(Context context) {
		itembackground = new ImageView(context);
		itembackground.setImageResource(R.drawable.bg);
		// This sets alpha to 160 out of 255, which leaves the background partly see-through.
		itembackground.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 380 / 320, ViewDraw.SCREEN_WIDTH * 570 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 0 / 320);
		// The empty listener makes the dimmed background clickable, so it consumes taps instead of
		// passing them to views underneath.
		itembackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		addView(itembackground, params);

	}

	/**
	 * Opens an item detail popup. It adds a dimmed background, a panel, a close button, a header
	 * row and a scrolling description. A null item adds nothing. Each call adds a fresh set of
	 * views.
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

			// If an equipment or pet item has no entry in itemMap, the whole header row is left
			// out. The separator and description are still added below.
			if (i.isEquipItem() || i.isPetItem()) {
				// equipment and pets are only shown when their figure is cached
				if (!itemMap.isEmpty() && itemMap.containsKey(i.id)) {
					playerMap = itemMap.get(i.id);
					// A key mapped to null skips only the figure. The icon and name panel are
					// still built.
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
					// The negative left margin pulls the name panel back over the figure's
					// 125-wide slot so the two overlap.
					lllp3.setMargins(ViewDraw.SCREEN_WIDTH * -40 / 320,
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
					// The label is the name followed directly by "x" and the quantity, e.g. "Axe"
					// and 3 give "Axex3".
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
			// The flag is set before the description is fetched, and this method never resets it.
			EventMissionView.isitemPreview = true;
			String desc = i.getDesc();
			textview.setText(Html.fromHtml(Common.returnColorString(desc)));
			textview.setTextColor(Color.BLACK);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);

			linearLayoutiteminfo.addView(textview);
		}
	}
}
