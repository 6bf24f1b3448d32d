/*
 * Shows a scrollable, paged list of players with each player's online state, laid out in
 * screen-width-scaled absolute positions. Every coordinate is a 320-wide design value scaled as
 * SCREEN_WIDTH * n / 320. The host fills the list with addPlayersToList one page at a time. User
 * actions come back through notifyLayoutAction codes, and the host then reads getSelectedPlayer or
 * getNewFriendName for the data behind the code. deleteFriend relies on addPlayersToList having
 * run first, because only that method creates the ListView and its footer.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

public class PlayerListView extends MMO2LayOut {
	/**
	 * List kinds passed to the first constructor. They decide the header layout, which columns
	 * each row shows, and how the state column is worded.
	 */
	public static final int LIST_TYPE_SOCIAL_FRIEND = 0;
	public static final int LIST_TYPE_BLACK_FRIEND = 1;
	public static final int LIST_TYPE_MAIL_FRIEND = 2;
	public static final int LIST_TYPE_BLESS_FRIEND = 3;

	/**
	 * Page length used to decide whether more players may exist. A page with exactly this many
	 * entries turns on the "more" footer.
	 */
	public static final int PLAYER_PAGE_SIZE = 20;

	/**
	 * Vertical shift applied only to the friend list, to make room for its add-friend row. It
	 * equals that row's height. With a 480-pixel-wide screen it is 480 * 36 / 320 = 54.
	 */
	private static final int alterY = ViewDraw.SCREEN_WIDTH * 36 / 320;
	public static final int TOP_Y = ViewDraw.SCREEN_WIDTH * 52 / 320;

	private int contentType = LIST_TYPE_SOCIAL_FRIEND;
	private Context context;

	private AbsoluteLayout layoutPlayerList = null;
	/**
	 * Full accumulated list across all loaded pages. getView and the click listener read rows from
	 * here by position.
	 */
	private ArrayList<Model> playerList = new ArrayList<Model>();

	public static final int ACTION_MORE_PLAYER = 11;
	public static final int ACTION_SELECTED_PLAYER = 12;
	public static final int ACTION_ADD_FRIEND = 13;

	private PlayerListAdapter pAdapter = null;
	private View playerFooterView = null;
	private ListView lvPlayer = null;
	private boolean hasMore = false;
	/**
	 * First visible row, kept up to date by the scroll listener so a rebuilt ListView can reopen
	 * at the same place after another page loads.
	 */
	private int playerTopItem = 0;

	private EditText etPlayerName = null;

	/**
	 * Set by a row click just before ACTION_SELECTED_PLAYER is sent, so the host can read it while
	 * handling that action.
	 */
	private Model playerSelected = null;
	private String newFriendName = "";

	/**
	 * Full height of the list container before the friend-list reduction. addPlayersToList reuses
	 * it to size the ListView.
	 */
	int listHeight = 0;

	/**
	 * Builds the header and an empty list container for one list type. Rows appear only after
	 * addPlayersToList is called.
	 */
	public PlayerListView(Context _context, short id, int type) {
		super(_context, id);
		context = _context;
		contentType = type;
		Paint p = new Paint();

		ViewDraw.initBG(_context, this, false);
		// Mail and bless lists get their own top bar with an image back button and a centered
		// title.
		if ((type == LIST_TYPE_MAIL_FRIEND) || (type == LIST_TYPE_BLESS_FRIEND)) {
			ViewDraw.initBG(_context, this);
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, _context.getResources().getDrawable(R.drawable.but_8_2));
			sld.addState(View.ENABLED_STATE_SET, _context.getResources().getDrawable(R.drawable.but_8_1));

			ImageView imageView = new ImageView(_context);
			imageView.setImageDrawable(sld);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// go back
					notifyLayoutAction(2);
				}
			});
			AbsoluteLayout.LayoutParams imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
			addView(imageView, imLp);

			String tempTitle = "";
			if (type == LIST_TYPE_MAIL_FRIEND) {
				tempTitle = AndroidText.TEXT_CONTACT_PLAYER;
			} else if (type == LIST_TYPE_BLESS_FRIEND) {
				tempTitle = AndroidText.TEXT_MARRY_INVITE_LIST;
			}
			// The title is measured with a Paint at the same size later set on the view. Its x
			// position SCREEN_HALF_WIDTH - tw / 2 centers it: a 100-pixel title on a 320-wide
			// screen starts at 160 - 50 = 110.
			p.setTextSize(Common.PAINT_TEXT_SIZE_20);
			int tw = ViewDraw.getTextWidth(tempTitle, p);
			BorderTextView titleView = new BorderTextView(context, 4, 0, 0xFFFFFF);
			titleView.setText(tempTitle);
			titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
			imLp = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - tw / 2, ViewDraw.SCREEN_WIDTH * 13 / 320);
			addView(titleView, imLp);
		}

		ImageView imageView;
		TextView title;
		AbsoluteLayout.LayoutParams imLp;

		// Only the friend list has the add-friend row at TOP_Y. For that reason the column header
		// and list below are moved down by alterY whenever type is LIST_TYPE_SOCIAL_FRIEND.
		if (type == LIST_TYPE_SOCIAL_FRIEND) {
			// input friend's name to add
			imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.list_2_2);

			imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320, TOP_Y);
			addView(imageView, imLp);

			title = new TextView(context);
			title.setTextColor(Color.BLACK);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			title.setPadding(0, 0, 0, 0);
			title.setGravity(Gravity.CENTER);
			title.setText(Common.getText(R.string.ADD_FRIEND) + ":");
			imLp = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, TOP_Y);
			addView(title, imLp);

			etPlayerName = new EditText(context);
			etPlayerName.setBackgroundResource(R.drawable.input_pw);
			etPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			etPlayerName.setTextColor(Color.BLACK);
			etPlayerName.setSingleLine();
			etPlayerName.setPadding(ViewDraw.SCREEN_WIDTH * 4 / 320, 0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0);
			etPlayerName.setGravity(Gravity.CENTER_VERTICAL);
			etPlayerName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			etPlayerName.setHint("<" + AndroidText.TEXT_INPUT_FRIEND_NAME + ">");
			imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 158 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 85 / 320, TOP_Y + ViewDraw.SCREEN_WIDTH * 4 / 320);
			addView(etPlayerName, imLp);

			StateListDrawable msld = new StateListDrawable();
			msld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_02_2));
			msld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_02));
			Button button = new Button(context);
			button.setBackgroundDrawable(msld);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			button.setTextColor(Color.BLACK);
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);
			button.setText(AndroidText.TEXT_ADD_FRIEND);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trimmed name is stored before the action is sent, so getNewFriendName
					// already returns it while the host handles ACTION_ADD_FRIEND. A blank or
					// all-space entry shows a tip instead and sends nothing.
					newFriendName = etPlayerName.getText().toString().trim();
					if (newFriendName.equals("")) {
						MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_INPUT_FRIEND_NAME, false);
					} else {
						notifyLayoutAction(ACTION_ADD_FRIEND);
					}
				}
			});
			imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 55 / 320, ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH * 250 / 320, TOP_Y + ViewDraw.SCREEN_WIDTH * 4 / 320);
			addView(button, imLp);
		}

		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.list_2_1);
		imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320, TOP_Y);
		if (type == LIST_TYPE_SOCIAL_FRIEND) {
			imLp.y += alterY;
		}
		addView(imageView, imLp);

		title = new TextView(context);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		imLp = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 12 / 320, TOP_Y + ViewDraw.SCREEN_WIDTH * 4 / 320);
		if (type == LIST_TYPE_SOCIAL_FRIEND) {
			imLp.y += alterY;
		}
		addView(title, imLp);
		// Only the black list gets its own column heading; the other three types share the friend
		// heading.
		switch (type) {
		case LIST_TYPE_SOCIAL_FRIEND:
			title.setText(AndroidText.TEXT_FRIEND);
			break;
		case LIST_TYPE_BLACK_FRIEND:
			title.setText(AndroidText.TEXT_BLACK_LIST);
			break;
		case LIST_TYPE_MAIL_FRIEND:
			title.setText(AndroidText.TEXT_FRIEND);
			break;
			case LIST_TYPE_BLESS_FRIEND:
				title.setText(AndroidText.TEXT_FRIEND);
				break;
		}

		title = new TextView(context);
		title.setText(AndroidText.TEXT_STATE);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		imLp = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 273 / 320, TOP_Y + ViewDraw.SCREEN_WIDTH * 4 / 320);
		if (type == LIST_TYPE_SOCIAL_FRIEND) {
			imLp.y += alterY;
		}
		addView(title, imLp);

		layoutPlayerList = new AbsoluteLayout(context);

		// The list fills the screen below the header. With a 320x480 screen, height is 480 - 89 =
		// 391 at y = 83. For the friend list it becomes 391 - 36 = 355 at y = 119, so the bottom
		// edge stays in place.
		listHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 89 / 320;
		imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, listHeight, ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 83 / 320);
		if (type == LIST_TYPE_SOCIAL_FRIEND) {
			imLp.height -= alterY;
			imLp.y += alterY;
		}
		addView(layoutPlayerList, imLp);
	}

	/**
	 * Builds a titled list with a back button and no type-specific header. contentType keeps its
	 * default LIST_TYPE_SOCIAL_FRIEND, which addPlayersToList and the adapter then read.
	 */
	public PlayerListView(Context _context, short id, String title) {
		super(_context, id);
		context = _context;

		ViewDraw.initBG(_context, this);

		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int tw = ViewDraw.getTextWidth(title, p);
		ViewDraw.getTextHeight(title, p);

		BorderTextView titleView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		titleView.setText(title);
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		AbsoluteLayout.LayoutParams imLp = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - tw / 2, ViewDraw.SCREEN_WIDTH * 13 / 320);
		addView(titleView, imLp);

		ImageView imvBack = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// go back
				notifyLayoutAction(2);
			}
		});
		imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(imvBack, imLp);

		layoutPlayerList = new AbsoluteLayout(context);

		// The container starts at the top position of the header's column labels, because this
		// variant has no add-friend row or column labels.
		listHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 22 / 320;
		imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, listHeight, ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 52 / 320);
		addView(layoutPlayerList, imLp);
	}

	public int getContentType() {
		return contentType;
	}

	public Model getSelectedPlayer() {
		return playerSelected;
	}

	public String getNewFriendName() {
		return newFriendName;
	}

	/**
	 * Builds the clickable "more players" row that sends ACTION_MORE_PLAYER. Its background
	 * follows the same even/odd striping as the rows, because it sits at position
	 * playerList.size(). With 20 players it takes the even-row image list_2_2.
	 */
	private View buildPlayerListFooter() {
		StateListDrawable sld = new StateListDrawable();

		if(playerList.size() % 2 == 0) {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		} else {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}

		TextView tvMoreFriend = new TextView(context);
		tvMoreFriend.setBackgroundDrawable(sld);
		tvMoreFriend.setText(AndroidText.TEXT_MORE_PLAYER + "...");
		tvMoreFriend.setTextColor(Color.BLACK);
		tvMoreFriend.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMoreFriend.setPadding(ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320);
		tvMoreFriend.setGravity(Gravity.CENTER);
		tvMoreFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_MORE_PLAYER);
			}
		});
		return tvMoreFriend;
	}

	/**
	 * Appends one page of players and replaces the whole ListView. isFirst starts a new list
	 * instead of appending. The view is rebuilt on every call, and the stored playerTopItem keeps
	 * the user's scroll position across loads.
	 */
	public void addPlayersToList(Vector<Model> players, boolean isFirst) {
		if (isFirst) {
			playerList.clear();
		}
		int size = players.size();
		for (int i = 0; i < size; i++) {
			playerList.add(players.get(i));
		}
		// Only a full page suggests more data. After 20 players the footer appears. After 7, or
		// after 0, hasMore is false and the footer is not added.
		if (size == PLAYER_PAGE_SIZE) {
			hasMore = true;
		} else {
			hasMore = false;
		}

		// The adapter gets a shallow copy for its row count, taken after appending. Its size
		// therefore matches playerList, which getView indexes directly.
		ArrayList<Model> pl = (ArrayList<Model>) playerList.clone();
		pAdapter = new PlayerListAdapter(context, pl);
		lvPlayer = new ListView(context);
		lvPlayer.setDividerHeight(0);
		lvPlayer.setCacheColorHint(Color.GRAY);
		// The footer is added before setAdapter, the order ListView needs on older platform
		// versions for footers to show.
		if (hasMore) {
			playerFooterView = buildPlayerListFooter();
			lvPlayer.addFooterView(playerFooterView);
		}
		lvPlayer.setAdapter(pAdapter);
		lvPlayer.setSelection(playerTopItem);

		lvPlayer.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				playerTopItem = firstVisibleItem;
			}
		});

		// Removing the previous ListView first keeps only one list in the container. The height is
		// cut by alterY for the friend list, matching the container size set in the constructor.
		layoutPlayerList.removeAllViews();
		AbsoluteLayout.LayoutParams imLp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, listHeight, 0, 0);
		if (contentType == LIST_TYPE_SOCIAL_FRIEND) {
			imLp.height -= alterY;
		}
		layoutPlayerList.addView(lvPlayer, imLp);
	}

	/**
	 * Removes one player by equals and redraws the list from the top. lvPlayer and
	 * playerFooterView come from addPlayersToList, so that method must have run before this one.
	 * hasMore is left as it was.
	 */
	public void deleteFriend(Model f) {
		if (playerList != null && f != null) {
			playerList.remove(f);
			// The footer is rebuilt rather than kept, because its striping depends on the new list
			// size. One fewer player flips its parity.
			lvPlayer.removeFooterView(playerFooterView);
			if (hasMore) {
				playerFooterView = buildPlayerListFooter();
				lvPlayer.addFooterView(playerFooterView);
			}
			pAdapter = new PlayerListAdapter(context, playerList);
			lvPlayer.setAdapter(pAdapter);
			lvPlayer.setSelection(0);
		}
	}

	/**
	 * Binds rows from the outer playerList by position. Bless lists show only the name and state
	 * columns; the other lists also show level, race and job.
	 */
	public class PlayerListAdapter extends ArrayAdapter<Model> {

		public PlayerListAdapter(Context context, List<Model> list) {
			super(context, 0, list);
		}

		/**
		 * Looked up by p.race and p.job, with index 0 an empty label. Race values must be 0-4 and
		 * job values 0-6, or the lookup throws ArrayIndexOutOfBoundsException.
		 */
		public String[] strRace = { "", AndroidText.TEXT_RACE_EAST, AndroidText.TEXT_RACE_NORDIC, AndroidText.TEXT_RACE_ATLANTIS, AndroidText.TEXT_RACE_MAYA };
		public String[] strJob = { "", AndroidText.TEXT_JOB_WARRIOR, AndroidText.TEXT_JOB_RANGER, AndroidText.TEXT_JOB_WIZARD, AndroidText.TEXT_JOB_HUNTER, AndroidText.TEXT_JOB_SHAMAN, AndroidText.TEXT_JOB_ARTIFICER };

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Model p = playerList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				AbsoluteLayout layout = new AbsoluteLayout(context);

				holder.layout = layout;

				ImageView imvHead = new ImageView(context);
				AbsoluteLayout.LayoutParams ip = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
				layout.addView(imvHead, ip);
				holder.imvHead = imvHead;

				TextView tvName = new TextView(context);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvName.setSingleLine(true);
				ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 34 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320);
				layout.addView(tvName, ip);
				holder.tvName = tvName;

				// For the bless list these views are never created, so the holder fields stay
				// null. The binding code below skips them under the same contentType test.
				if (contentType != LIST_TYPE_BLESS_FRIEND) {
					TextView tvLevelStr = new TextView(context);
					tvLevelStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_LEVEL + ":</b>"));
					tvLevelStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 34 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320);
					layout.addView(tvLevelStr, ip);
					holder.tvLevelStr = tvLevelStr;

					TextView tvLevel = new TextView(context);
					tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 70 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320);
					layout.addView(tvLevel, ip);
					holder.tvLevel = tvLevel;

					TextView tvRaceStr = new TextView(context);
					tvRaceStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_RACE + "</b>"));
					tvRaceStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 93 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320);
					layout.addView(tvRaceStr, ip);
					holder.tvRaceStr = tvRaceStr;

					TextView tvRace = new TextView(context);
					tvRace.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 129 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320);
					layout.addView(tvRace, ip);
					holder.tvRace = tvRace;

					TextView tvJobStr = new TextView(context);
					tvJobStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_JOB + "</b>"));
					tvJobStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 167 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320);
					layout.addView(tvJobStr, ip);
					holder.tvJobStr = tvJobStr;

					TextView tvJob = new TextView(context);
					tvJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 203 / 320, ViewDraw.SCREEN_WIDTH * 19 / 320);
					layout.addView(tvJob, ip);
					holder.tvJob = tvJob;
				}

				TextView tvState = new TextView(context);
				tvState.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
				ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 270 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
				if (contentType == LIST_TYPE_BLESS_FRIEND) {
					ip = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 240 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
				}
				layout.addView(tvState, ip);
				holder.tvState = tvState;

				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StateListDrawable sld = new StateListDrawable();
			// Alternating row backgrounds: even positions use list_2_2 and odd positions list_2_1.
			// Both share the list_2_3 pressed image.
			if(position % 2 == 0) {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(sld);

			int resId = p.isOnline()?R.drawable.face_3_1:R.drawable.face_3_2;
			holder.imvHead.setImageResource(resId);
			holder.tvName.setSingleLine();
			// The name is followed by two ideographic spaces and the player id rendered in red
			// through an HTML color string.
			holder.tvName.setText(Html.fromHtml(p.name + "\u3000\u3000id:" + Common.htmlColorString(p.id+"", 0xFF0000)));
			if (p.isOnline()) {
				holder.tvName.setTextColor(Color.rgb(0x3E, 0x21, 0x18));
			} else {
				holder.tvName.setTextColor(Color.GRAY);
			}
			// Bless rows always show the name in the dark online color, overriding the gray set
			// for offline players just above.
			if (contentType == LIST_TYPE_BLESS_FRIEND) {
				holder.tvName.setTextColor(Color.rgb(0x3E, 0x21, 0x18));
			}

			if (contentType != LIST_TYPE_BLESS_FRIEND) {
				if(p.isOnline()) {
					holder.tvLevelStr.setTextColor(Color.rgb(0x3E, 0x21, 0x18));
				} else {
					holder.tvLevelStr.setTextColor(Color.GRAY);
				}
				holder.tvLevel.setText(Html.fromHtml("<b>" + (int) p.level + "</b>"));
				if(p.isOnline()) {
					holder.tvLevel.setTextColor(Color.RED);
				} else {
					holder.tvLevel.setTextColor(Color.GRAY);
				}

				if(p.isOnline()) {
					holder.tvRaceStr.setTextColor(Color.rgb(0x3E, 0x21, 0x18));
				} else {
					holder.tvRaceStr.setTextColor(Color.GRAY);
				}
				holder.tvRace.setText(Html.fromHtml("<b>" + strRace[p.race] + "</b>"));
				if(p.isOnline()) {
					holder.tvRace.setTextColor(Color.RED);
				} else {
					holder.tvRace.setTextColor(Color.GRAY);
				}

				if(p.isOnline()) {
					holder.tvJobStr.setTextColor(Color.rgb(0x3E, 0x21, 0x18));
				} else {
					holder.tvJobStr.setTextColor(Color.GRAY);
				}
				holder.tvJob.setText(Html.fromHtml("<b>" + strJob[p.job] + "</b>"));
				if(p.isOnline()) {
					holder.tvJob.setTextColor(Color.RED);
				} else {
					holder.tvJob.setTextColor(Color.GRAY);
				}
			}

			if (p.isOnline()) {
				holder.tvState.setText(Html.fromHtml("<b>" + AndroidText.TEXT_ONLINE + "</b>"));
				holder.tvState.setTextColor(Color.RED);
			} else {
				holder.tvState.setText(Html.fromHtml("<b>" + AndroidText.TEXT_OFFLINE + "</b>"));
				holder.tvState.setTextColor(Color.GRAY);
			}
			// In the bless list the online flag picks between two invite labels instead of the
			// online and offline words set just above. This block runs last, so it replaces that
			// text and color.
			if (contentType == LIST_TYPE_BLESS_FRIEND) {
				if(p.isOnline()) {
					holder.tvState.setText(Html.fromHtml("<b>" + Common.getText(R.string.ALREADY1) + AndroidText.TEXT_FRIEND_MARRY_INVITE + "</b>"));
					holder.tvState.setTextColor(Color.RED);
				} else {
					holder.tvState.setText(Html.fromHtml("<b>" + Common.getText(R.string.NONE) + AndroidText.TEXT_FRIEND_MARRY_INVITE + "</b>"));
					holder.tvState.setTextColor(Color.GRAY);
				}
			}

			// A new listener is set on each bind because a recycled row can now stand for a
			// different position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}

		/**
		 * Holds the position the row had when it was bound and reads the player from playerList
		 * only at click time.
		 */
		class ListOnClickListener implements OnClickListener {
			private int _position;

			ListOnClickListener(int pos) {
				_position = pos;
			}

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before reporting, so the add-friend field's keyboard does
				// not stay open over whatever the host shows next. playerSelected is set before
				// the action is sent so the host can read it.
				Common.hideKeyboard();
				playerSelected = playerList.get(_position);
				notifyLayoutAction(ACTION_SELECTED_PLAYER);
			}
		}
	}

	/**
	 * Row child views, stored as the row's tag so recycled rows skip the layout work. The level,
	 * race and job fields stay null for bless lists.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		ImageView imvHead;
		TextView tvName;
		TextView tvState;
		TextView tvLevelStr;
		TextView tvLevel;
		TextView tvRaceStr;
		TextView tvRace;
		TextView tvJobStr;
		TextView tvJob;
	}

	/**
	 * All content is made of child views, so these layout hooks do nothing, and getActionText
	 * returns null.
	 */
	@Override
	public void drawLayout(Canvas mCanvas, int screenWidth, int screenHeight, Paint mPaint) {
	}
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void logic() {
	}
	@Override
	public void clean() {
	}
	@Override
	public void handleKey(int keyCode, int action) {
	}
}
