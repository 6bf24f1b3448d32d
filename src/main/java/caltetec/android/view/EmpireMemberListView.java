/*
 * Builds a member list screen from absolutely positioned widgets: a centred title, a back button,
 * a filter link and a rank header above a ListView whose rows show each Model's head icon, name,
 * job, level, contribution, last login and rank. Members arrive in pages through addMemberToList,
 * which appends them to membersList, decides from the page size whether a "more" footer is shown,
 * and rebinds a fresh adapter while restoring the scroll position that the scroll listener keeps
 * in topItem. User actions go upward through notifyLayoutAction; before a row tap is reported, the
 * tapped Model is stored so getMemberSelected can return it. Every size and position is a design
 * value on a 320-unit width, scaled by multiplying by ViewDraw.SCREEN_WIDTH and then dividing by
 * 320.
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
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

public class EmpireMemberListView extends MMO2LayOut {

	/**
	 * Action codes sent through notifyLayoutAction. With ACTION_SELECT_MEMBER the receiver can
	 * call getMemberSelected, because the row listener stores the member before it sends the code.
	 */
	public static final int ACTION_SELECT_MEMBER 	= 21;
	public static final int ACTION_MORE_MEMBER		= 22;
	public static final int ACTION_FILTER_MEMBER	= 23;
	
	/**
	 * Backing data for every adapter this view creates. getView and the row click listener read it
	 * directly by position, so it must stay in step with the rows the ListView shows.
	 */
	private ArrayList<Model> membersList = new ArrayList<Model>();
	private MenberListAdapter mAdapter = null;
	private ListView lvMember = null;
	/**
	 * Index of the first visible row, refreshed on every scroll callback. setMemberList uses it
	 * after rebinding so the list does not jump back to the top.
	 */
	private int topItem = 0;
	
	private View	footerView = null;
	/**
	 * True only when the last non-null page held exactly 20 entries. updateMember reuses it to
	 * rebuild the footer without a new page.
	 */
	private boolean hasMore = false;
	
	private Context context = null;
	
	/**
	 * Set only by a row tap, so it stays null until the user selects someone.
	 */
	private Model memberSelected = null;
	public Model getMemberSelected() {
		return memberSelected;
	}

    public EmpireMemberListView(Context context, short type) {
		super(context, type);
		this.context = context;
		
		init(context);
    }
	
	/**
	 * Creates all fixed widgets once. It must run before any list method, because setFooter,
	 * setMemberList and addMemberToList use lvMember and mAdapter without null checks.
	 */
	private void init(Context ctx){
		Paint paint = new Paint();
		ViewDraw.initBG(ctx, this, true);
		
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The title is measured at the same text size it is drawn with so it can be centred: its
		// left edge is SCREEN_HALF_WIDTH - titleWidth / 2. For example, with a half width of 240
		// and a 100 px title it starts at x 190.
		int titleWidth = ViewDraw.getTextWidth(AndroidText.TEXT_MEMBER_LIST, paint);
		BorderTextView tvTitle = new BorderTextView(ctx,4,0,0xffffff);
		tvTitle.setText(AndroidText.TEXT_MEMBER_LIST);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		AbsoluteLayout.LayoutParams lpTitle = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - titleWidth / 2,
				15 * ViewDraw.SCREEN_WIDTH / 320);
		addView(tvTitle, lpTitle);
		
		//ImageView back button
		StateListDrawable sldBack = new StateListDrawable();
		// The pressed entry is added before the plain enabled one because StateListDrawable uses
		// the first state set that matches. In the other order the enabled image would also match
		// while pressed, and the pressed image would never appear.
		sldBack.addState(PRESSED_ENABLED_STATE_SET, ctx.getResources().getDrawable(R.drawable.but_8_2));
		sldBack.addState(ENABLED_STATE_SET, ctx.getResources().getDrawable(R.drawable.but_8_1));
		
		ImageView imvBack = new ImageView(ctx);
		imvBack.setImageDrawable(sldBack);
		imvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the literal code 2, which is separate from the 21 to 23 constants declared
				// in this class.
				notifyLayoutAction(2);
			}
		});
		AbsoluteLayout.LayoutParams lpBack = new 
		AbsoluteLayout.LayoutParams(
				44 * ViewDraw.SCREEN_WIDTH / 320,
				44 * ViewDraw.SCREEN_WIDTH / 320,
				0,
				2 * ViewDraw.SCREEN_WIDTH / 320);
		addView(imvBack, lpBack);
		
		TextView textConfig = new TextView(ctx);
		// Underlined label with the filter word in red. Tapping it sends ACTION_FILTER_MEMBER.
		textConfig.setText(Html.fromHtml("<u>" + AndroidText.TEXT_MEMBER + "<font color='#ff0000'>" + AndroidText.TEXT_FILTER + "</font></u>"));
		textConfig.setTextColor(Color.rgb(53, 30, 12));
		textConfig.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		textConfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FILTER_MEMBER);
			}
		});
		AbsoluteLayout.LayoutParams lpConfig = new 
		AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				11 * ViewDraw.SCREEN_WIDTH / 320,
				53 * ViewDraw.SCREEN_WIDTH / 320);
		addView(textConfig, lpConfig);
		
		TextView textRank = new TextView(ctx);
		textRank.setText(AndroidText.TEXT_RANK);
		textRank.setTextColor(Color.rgb(53, 30, 12));
		textRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		textRank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		AbsoluteLayout.LayoutParams lpRank = new 
		AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				276 * ViewDraw.SCREEN_WIDTH / 320,
				53 * ViewDraw.SCREEN_WIDTH / 320);
		addView(textRank, lpRank);
	
		
		// The first adapter is bound to the still empty membersList, so the list starts blank
		// until addMemberToList runs.
		mAdapter = new MenberListAdapter(ctx, membersList);
		lvMember = new ListView(ctx);
		lvMember.setDividerHeight(0);
		lvMember.setCacheColorHint(Color.GRAY);
		lvMember.setAdapter(mAdapter);
		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				topItem = firstVisibleItem;
			}
        });
		// The list is 306 design units wide and starts at y 80, with height SCREEN_HEIGHT - 85
		// scaled. On a 480x800 screen that gives top 120 and height 800 - 127 = 673, because 85 *
		// 480 / 320 truncates 127.5 to 127.
		AbsoluteLayout.LayoutParams lpList = new 
		AbsoluteLayout.LayoutParams(
				306 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - 85 * ViewDraw.SCREEN_WIDTH / 320,
				7 * ViewDraw.SCREEN_WIDTH / 320,
				80 * ViewDraw.SCREEN_WIDTH / 320);
		addView(lvMember, lpList);
	}
	
	/**
	 * Sets countryRank on every entry whose id matches the player's, so duplicate ids are all
	 * updated. The value later indexes strRank, so it must lie between 0 and 7. A null player
	 * leaves the list untouched.
	 */
	public void updateMember(Model player, byte country){
		if(membersList == null || player == null){
			return;
		}
		for(int i = 0; i < membersList.size(); i ++){
			Model temp = membersList.get(i);
			if(temp != null && temp.id == player.id){
				temp.countryRank = country;
			}
		}
		// Rebinding redraws the changed rank. The footer is rebuilt from the saved hasMore because
		// no new page arrived.
		setMemberList(membersList);
		setFooter(hasMore);
	}
	
	/**
	 * Chooses the footer background from the parity of the row count so it continues the row
	 * striping. Rows at even positions get list_2_2 and odd ones list_2_1, and the footer sits at
	 * position size, so with 20 rows it takes the even image.
	 */
	private View buildListFooter(){
		StateListDrawable sld = new StateListDrawable();
		if(membersList.size() % 2 == 0){
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		}else{
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}
		
		TextView tvMore = new TextView(context);
		tvMore.setBackgroundDrawable(sld);
		tvMore.setText(AndroidText.TEXT_MORE_MEMBER + "...");
		tvMore.setTextColor(Color.BLACK);
		tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);	
		tvMore.setPadding(3 * ViewDraw.SCREEN_WIDTH / 320, 3 * ViewDraw.SCREEN_WIDTH / 320, 3 * ViewDraw.SCREEN_WIDTH / 320, 3 * ViewDraw.SCREEN_WIDTH / 320);
		tvMore.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		tvMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(ACTION_MORE_MEMBER);
			}
		});
		
		return tvMore;
	}
	
	/**
	 * Removes the current footer before anything else so repeated calls never stack two footers. A
	 * new footer is built each time because its background depends on the current row count.
	 */
	private void setFooter(boolean hasFooter){
		lvMember.removeFooterView(footerView);
		if(hasFooter){
			footerView = buildListFooter();
			lvMember.addFooterView(footerView);
		}
	}
	
	/**
	 * Makes a new adapter over the membersList field, binds it, and then scrolls back to topItem
	 * so a refresh keeps the user's place.
	 */
	private void setMemberList(List<Model> members){
		mAdapter = new MenberListAdapter(context, membersList);
		lvMember.setAdapter(mAdapter);
		lvMember.setSelection(topItem);
	}

	
	/**
	 * With isFirst the old rows are cleared before the page is added. A page of exactly 20 turns
	 * the footer on. For pages of 20, 20 and 7 the footer shows after the first two and is removed
	 * after the third, leaving 47 rows. An empty page also removes the footer.
	 */
	public void addMemberToList(Vector<Model> members, boolean isFirst){
		if(isFirst){
			membersList.clear();
		}
		if(members != null){
			int whsie = members.size();
			for(int i = 0; i < whsie; i++){
				membersList.add(members.get(i));
			}
			if(whsie == 20){
				hasMore = true;
			}else{
				hasMore = false;
			}
		}else{
			// A null page only notifies the adapter, which matters after an isFirst clear. hasMore
			// and the footer keep their earlier state.
			mAdapter.notifyDataSetChanged();
			return;
		}
		
		// The footer is updated first, then the list is rebound and scrolled back to topItem.
		setFooter(hasMore);
		setMemberList((List<Model>)membersList.clone());
	}
	
	
	/**
	 * Clears the adapter's data, which is the membersList instance passed to it, and removes the
	 * footer. hasMore, footerView and topItem keep their values.
	 */
	public void clearListData(){
		if(mAdapter != null){
			mAdapter.clear();
		}
		
		if(lvMember != null && footerView != null){
			lvMember.removeFooterView(footerView);
		}
	}
	
	/**
	 * Holds the child widgets of one row. It is stored as the row's tag, so a recycled row is
	 * rebound without being built again.
	 */
	static class ViewHolder{
		AbsoluteLayout layout;
		ImageView	imvHead;
		TextView 	tvName;
		TextView	tvJobStr;
		TextView 	tvJob;
		TextView 	tvLevelStr;
		TextView 	tvLevel;
		TextView	tvContributionStr;
		TextView 	tvContribution;
		TextView	tvLastLoginStr;
		TextView	tvLastLogin;
		TextView	tvRank;
	}
	
	public class MenberListAdapter extends ArrayAdapter<Model>{
		private Context _context;		
		/**
		 * Lookup tables indexed by Model codes, with an empty string at index 0. A job above 6 or
		 * a rank above 7 throws ArrayIndexOutOfBoundsException in getView.
		 */
		public String[] strRace = {"",AndroidText.TEXT_RACE_EAST,AndroidText.TEXT_RACE_NORDIC,AndroidText.TEXT_RACE_ATLANTIS,AndroidText.TEXT_RACE_MAYA};
		public String[] strJob = {"",AndroidText.TEXT_JOB_WARRIOR,AndroidText.TEXT_JOB_RANGER,AndroidText.TEXT_JOB_WIZARD,AndroidText.TEXT_JOB_HUNTER,AndroidText.TEXT_JOB_SHAMAN,AndroidText.TEXT_JOB_ARTIFICER};
		public String[] strRank = {"",AndroidText.TEXT_RANK_APPLYING,AndroidText.TEXT_RANK_CITIZEN,AndroidText.TEXT_RANK_KNIGHT,AndroidText.TEXT_RANK_KING,AndroidText.TEXT_RANK_SOLDIER,AndroidText.TEXT_RANK_MERCENARY,AndroidText.TEXT_RANK_NEW_CITIZEN};
		
		public MenberListAdapter(Context context, List<Model> players) {
			super(context, 0, players);
			_context = context;
		}
		
		/**
		 * Reads the member straight from membersList by position. The row layout is built only
		 * when no view is recycled, but every field, colour and visibility is set again on each
		 * call, because a recycled row still shows the previous member.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			Model mPlayer = membersList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(_context);
				holder.layout = layout;
				
				ImageView imv = new ImageView(_context);
				AbsoluteLayout.LayoutParams lpHead = new AbsoluteLayout.LayoutParams(
						21 * ViewDraw.SCREEN_WIDTH / 320,
						20 * ViewDraw.SCREEN_WIDTH / 320,						
						6 * ViewDraw.SCREEN_WIDTH / 320,						
						8 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(imv, lpHead);
				
				holder.imvHead = imv;
				
				TextView tv1 = new TextView(_context);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				
				AbsoluteLayout.LayoutParams lpName = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						34 * ViewDraw.SCREEN_WIDTH / 320,						
						3 * ViewDraw.SCREEN_WIDTH / 320);
				tv1.setSingleLine(true);
				layout.addView(tv1, lpName);
				holder.tvName = tv1;
				
				TextView tvJobStr = new TextView(_context);
				tvJobStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_JOB + "</b>"));
				tvJobStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpJob = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						34 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvJobStr, lpJob);
				holder.tvJobStr = tvJobStr;
				
				TextView tvJob = new TextView(_context);
				tvJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpJobText = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						65 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvJob, lpJobText);
				holder.tvJob = tvJob;
				
				// The level, contribution and last-login labels all sit at x 103, y 19, with their
				// values to the right. The visibility block at the end of getView decides which of
				// them can be seen.
				TextView tvLevelStr = new TextView(_context);
				tvLevelStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_LEVEL + ":</b>"));
				tvLevelStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpLevelStr = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						103 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvLevelStr, lpLevelStr);
				holder.tvLevelStr = tvLevelStr;
				
				TextView tvLevel = new TextView(_context);
				tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpLevel = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						134 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvLevel, lpLevel);
				holder.tvLevel = tvLevel;
				
				TextView tvContributionStr = new TextView(_context);
				tvContributionStr.setText(Html.fromHtml("<b>" + Common.getText(R.string.COUNTRY_CONTRIBUTE) + ":</b>"));
				tvContributionStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpContributionStr = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						103 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
								
				layout.addView(tvContributionStr, lpContributionStr);
				holder.tvContributionStr = tvContributionStr;
				
				TextView tvContribution = new TextView(_context);
				tvContribution.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpContribution = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						170 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvContribution, lpContribution);
				holder.tvContribution = tvContribution;
				
				TextView tvLastLoginStr = new TextView(_context);
				tvLastLoginStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_LAST_LOGIN_TIME + ":</b>"));
				tvLastLoginStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpLastLoginStr = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						103 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvLastLoginStr, lpLastLoginStr);
				holder.tvLastLoginStr = tvLastLoginStr;
				
				TextView tvLastLogin = new TextView(_context);
				tvLastLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				AbsoluteLayout.LayoutParams lpLastLogin = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						180 * ViewDraw.SCREEN_WIDTH / 320,
						19 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvLastLogin, lpLastLogin);
				holder.tvLastLogin = tvLastLogin;
				
				TextView tvRank = new TextView(_context);
				tvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				// Right-aligned inside a box 60 units wide at x 244, so the rank text ends at 304
				// design units.
				tvRank.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				tvRank.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
				AbsoluteLayout.LayoutParams lpRank = new AbsoluteLayout.LayoutParams(
						60 * ViewDraw.SCREEN_WIDTH / 320,
						26 * ViewDraw.SCREEN_WIDTH / 320,						
						244 * ViewDraw.SCREEN_WIDTH / 320,						
						5 * ViewDraw.SCREEN_WIDTH / 320);
				layout.addView(tvRank, lpRank);
				holder.tvRank = tvRank;

		        convertView = layout;
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Stripes rows by position parity, using the same images and order as buildListFooter.
			// The pressed image is added first so it can win.
			StateListDrawable sld = new StateListDrawable();
			if(position % 2 == 0){
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			}else{
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}
			
			holder.layout.setBackgroundDrawable(sld);
			int headId = 0;
			// Online status picks the head icon and every colour below. Online members get dark
			// labels and red values; offline members are grey throughout.
			if(mPlayer.isOnline()){
				headId = R.drawable.face_3_1;
			}else{
				headId = R.drawable.face_3_2;
			}
			holder.imvHead.setImageResource(headId);
			
			holder.tvName.setText(mPlayer.name);
			if(mPlayer.isOnline()){
				holder.tvName.setTextColor(Color.rgb(0x0f, 0x2e, 0x5c));
			}else{
				holder.tvName.setTextColor(Color.GRAY);
			}
			
			if(mPlayer.isOnline()){
				holder.tvJobStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvJobStr.setTextColor(Color.GRAY);
			}
			holder.tvJob.setText(Html.fromHtml("<b>" + strJob[mPlayer.job] + "</b>"));
			
			if(mPlayer.isOnline()){
				holder.tvJob.setTextColor(Color.RED);
			}else{
				holder.tvJob.setTextColor(Color.GRAY);
			}
			
			if(mPlayer.isOnline()){
				holder.tvLevelStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvLevelStr.setTextColor(Color.GRAY);
			}
			holder.tvLevel.setText(Html.fromHtml("<b>" + mPlayer.level + "</b>"));
			if(mPlayer.isOnline()){
				holder.tvLevel.setTextColor(Color.RED);
			}else{
				holder.tvLevel.setTextColor(Color.GRAY);
			}
			
			if(mPlayer.isOnline()){
				holder.tvContributionStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvContributionStr.setTextColor(Color.GRAY);
			}
			
			// The contribution value shows the icon field, the same field the last-login text is
			// built from.
			holder.tvContribution.setText(Html.fromHtml("<b>" + mPlayer.icon + "</b>"));
			if(mPlayer.isOnline()){
				holder.tvContribution.setTextColor(Color.RED);
			}else{
				holder.tvContribution.setTextColor(Color.GRAY);
			}
			
			if(mPlayer.isOnline()){
				holder.tvLastLoginStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvLastLoginStr.setTextColor(Color.GRAY);
			}
			
			// Online members show the ON_LINE resource text. Offline members with icon 0 or below
			// show "--"; otherwise Common.getTimeStr(icon) is shown with a fixed suffix added.
			String lastLogin = Common.getText(R.string.ON_LINE);
			if(!mPlayer.isOnline()){
				if(mPlayer.icon <= 0){
					lastLogin = "--";
				}else{
					lastLogin = Common.getTimeStr(mPlayer.icon) + "前";
				}
			}
			holder.tvLastLogin.setText(Html.fromHtml("<b>" + lastLogin + "</b>"));
			if(mPlayer.isOnline()){
				holder.tvLastLogin.setTextColor(Color.RED);
			}else{
				holder.tvLastLogin.setTextColor(Color.GRAY);
			}
			
			holder.tvRank.setText(Html.fromHtml("<b>" + strRank[mPlayer.countryRank] + "</b>"));
			if(mPlayer.isOnline()){
				holder.tvRank.setTextColor(Color.RED);
			}else{
				holder.tvRank.setTextColor(Color.GRAY);
			}
			
			// All three optional pairs are hidden first so a recycled row cannot keep an earlier
			// visibility. Only when meberSearchLevel is 0 or 1 does the level pair reappear;
			// values 2 and 3 leave all of them hidden.
			holder.tvLevelStr.setVisibility(View.INVISIBLE);
			holder.tvLevel.setVisibility(View.INVISIBLE);
			holder.tvContributionStr.setVisibility(View.INVISIBLE);
			holder.tvContribution.setVisibility(View.INVISIBLE);
			holder.tvLastLoginStr.setVisibility(View.INVISIBLE);
			holder.tvLastLogin.setVisibility(View.INVISIBLE);
			if(Common.meberSearchLevel == 0 || Common.meberSearchLevel == 1){
				holder.tvLevelStr.setVisibility(View.VISIBLE);
				holder.tvLevel.setVisibility(View.VISIBLE);
			}else if(Common.meberSearchLevel == 3){
				
			}else if(Common.meberSearchLevel == 2){
				
			}
			
			// A new listener is attached on every bind so a recycled row reports its current
			// position, not the one it was first built for.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}
		
		/**
		 * Stores the tapped member before sending ACTION_SELECT_MEMBER, so a receiver that calls
		 * getMemberSelected during the notification gets this row.
		 */
		class ListOnClickListener implements View.OnClickListener{
			private int _position = 0;
			ListOnClickListener(int pos){
				_position = pos;
			}
			public void onClick(View v) {
				memberSelected = membersList.get(_position);
				notifyLayoutAction(ACTION_SELECT_MEMBER);
			}
		}
	}

	/**
	 * Empty bodies for the drawing and key hooks. The screen is drawn by Android widgets instead,
	 * and getActionText returns null.
	 */
	public void logic() {}
	public void clean() {}
	public void handleKey(int key, int pressingkey) {}
	public void drawLayout(Canvas canvas, int centreX, int centreY, Paint mPaint) {}
	public String getActionText() {return null;}

}
