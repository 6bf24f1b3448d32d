/*
 * Shows the player's daily missions in an expandable list: missions with parentID 0 become groups,
 * and missions whose parentID equals a group's id become that group's children. Server results
 * enter through addDailyMissionList, which loads, refreshes or updates dailyMissionList by action
 * type, rebuilds the group list on a full load, installs a fresh adapter and sends a world update
 * request. The adapter reads both lists live on every call and keeps per-group expanded flags in
 * groupExpanded for its own arrow icons. Click handlers read shared static state in World and
 * MainView to show alerts, queue confirm dialogs through MainView.addHandler, or record the
 * selected mission id before calling notifyLayoutAction.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.DailyMission;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class DailyMissionView extends MMO2LayOut {
	
	/**
	 * Action codes handed to notifyLayoutAction to tell the host layout what the user asked for;
	 * the reward button below sends ACTION_DAILY_MISSION_REWARD.
	 */
	public static final int ACTION_GET_DAILY_MISSION_LIST = 14;//獲得Daily mission list
	public static final int ACTION_DAILI_MISSION_REFRESH = 15;	//刷新daily mission
	public static final int ACTION_DAILY_MISSION_REWARD = 16;	//獲得daily mission reward
	
	/**
	 * Values of the dailyMissionActionType argument that choose the branch taken in
	 * addDailyMissionList.
	 */
	public static final int DAILY_MISSION_GET_LIST = 1;		//獲得List
	public static final int DAILY_MISSION_REFRESH = 2;		//刷新
	public static final int DAILY_MISSION_REWARD = 3;		//獲得reward
	
	/**
	 * View ids shared by an icon and its label, so a tap on either one reaches the same branch of
	 * DailyMissionViewOnClickListener.
	 */
	public static final int VIEW_ID_INFO = 1000;
	public static final int VIEW_ID_TODAY_REWARD = 1001;
	
	private ExpandableListView lvDaliyMission = null;
	private ExpandableListAdapter adapter = null;
	/**
	 * Every mission, groups and children alike; children are matched to groups by parentID and
	 * keep the relative order they have in this list.
	 */
	private ArrayList<DailyMission> dailyMissionList = new ArrayList<DailyMission >();
	/**
	 * Only the entries of dailyMissionList with parentID 0, in list order; a group position in the
	 * adapter is an index into this list.
	 */
	private ArrayList<DailyMission > groupMissionList = new ArrayList<DailyMission>();
	private Context context = null;
	private DailyMissionViewOnClickListener dailyMissionViewOnClickListener = null;
	
	/**
	 * One flag per group position, 1 when expanded and 0 when collapsed; positions index it
	 * directly, so it has room for group positions 0 to 4.
	 */
	private int[] groupExpanded = new int[5];
	
	
	/**
	 * initGroupListData runs while dailyMissionList is still empty, so it returns at once and the
	 * list starts with no groups until addDailyMissionList delivers data.
	 */
	public DailyMissionView(Context context, short _type) {
		super(context, _type);
		this.context = context;
		dailyMissionViewOnClickListener = new DailyMissionViewOnClickListener();
		initGroupListData();
		init(context, _type);
	}
	
	/**
	 * Returns early when there are no missions or when groups were already collected, so a caller
	 * that wants a rebuild must clear groupMissionList first. Example: missions (id 1, parent 0),
	 * (id 11, parent 1), (id 2, parent 0) yield groups [1, 2].
	 */
	public void initGroupListData(){
		DailyMission m = new DailyMission();
		if(dailyMissionList.size() == 0)
			return;
		if(groupMissionList.size() != 0)
			return ;
		for(int i=0; i<dailyMissionList.size(); i++){
			m = dailyMissionList.get(i);
			if(m.parentID == 0){
				groupMissionList.add(m);
			}
		}
	}
	
	/**
	 * Every size and offset scales from a 320-unit-wide design as SCREEN_WIDTH*n/320. On a 640 px
	 * wide screen the list is 616 px wide at x 12, y 100, with height SCREEN_HEIGHT-200, so its
	 * bottom lands at SCREEN_HEIGHT-100, exactly where the 100 px bottom bar begins.
	 */
	public void init(Context context, short _type) {
		lvDaliyMission = new ExpandableListView(context);
		adapter = new ExpandableListAdapter();
		lvDaliyMission.setAdapter(adapter);
		// Removes the built-in expand arrow; getGroupView draws its own show/hide icon from
		// groupExpanded.
		lvDaliyMission.setGroupIndicator(null);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*308/320,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*100/320, ViewDraw.SCREEN_WIDTH*6/320, ViewDraw.SCREEN_WIDTH*50/320);
		this.addView(lvDaliyMission, params);
		
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bar_myshop);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*50/320,0,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*50/320);
		this.addView(imageView, params);
		
		imageView = new ImageView(context);
		StateListDrawable sld = new StateListDrawable();
		// The pressed entry is added before the plain enabled one because StateListDrawable uses
		// the first state set that matches, and the enabled set also matches while pressed.
		sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_i_2));
		sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_i_1));
		imageView.setBackgroundDrawable(sld);
		imageView.setId(VIEW_ID_INFO);
		imageView.setOnClickListener(dailyMissionViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*36/320,ViewDraw.SCREEN_WIDTH*35/320,ViewDraw.SCREEN_WIDTH*13/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*43/320);
		this.addView(imageView, params);
		
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		textView.setTextColor(Color.WHITE);
		textView.setText(Common.getText(R.string.DAILY_MISSION_READ_EXPLAIN));
		textView.setId(VIEW_ID_INFO);
		textView.setOnClickListener(dailyMissionViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*56/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*38/320);
		this.addView(textView, params);
		
		imageView = new ImageView(context);
		sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.i_1_4));
		// Both states use the same image, so this icon has no pressed look.
		sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.i_1_4));
		imageView.setBackgroundDrawable(sld);
		imageView.setId(VIEW_ID_TODAY_REWARD);
		imageView.setOnClickListener(dailyMissionViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH/2,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*41/320);
		this.addView(imageView, params);
		
		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
		textView.setTextColor(Color.WHITE);
		textView.setText(Common.getText(R.string.DAILY_MISSION_TODAY_PRIZE));
		textView.setId(VIEW_ID_TODAY_REWARD);
		textView.setOnClickListener(dailyMissionViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH/2+ViewDraw.SCREEN_WIDTH*42/320,ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*38/320);
		this.addView(textView, params);
	}
	
	
	/**
	 * result is expected to hold DailyMission objects. All expanded flags are cleared first
	 * because a new adapter is set at the end, and the list shows its groups collapsed after
	 * setAdapter.
	 */
	public void addDailyMissionList(Vector result, int dailyMissionActionType){
		DailyMission dailyMission;
		for(int i=0; i<groupExpanded.length; i++)
			groupExpanded[i] = 0;
		// A full load replaces everything. Both lists are cleared because initGroupListData skips
		// its work while groupMissionList is non-empty.
		if(dailyMissionActionType == DAILY_MISSION_GET_LIST){
			dailyMissionList.clear();
			groupMissionList.clear();
			for(int i=0; i < result.size(); i++){
				dailyMission = (DailyMission)result.get(i);
				dailyMissionList.add(dailyMission);	
			}
			initGroupListData();
				
		}else if(dailyMissionActionType == DAILY_MISSION_REFRESH){
			if(result.size() == 0)
				return;
			else
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.DAILY_MISSION_REFRESH_SUCESS), false);
			DailyMission refreshMission = (DailyMission)result.get(0);
			for(int i=0; i<dailyMissionList.size(); i++){
				if(dailyMissionList.get(i).parentID == refreshMission.parentID){
					dailyMissionList.remove(i);
					// Steps back after a removal because the following elements shift down one
					// index and would otherwise be skipped.
					i--;
				}
			}
			for(int i=0; i < result.size(); i++){
				dailyMission = (DailyMission)result.get(i);
				dailyMissionList.add(dailyMission);
			}
			for(int i=0; i<dailyMissionList.size(); i++){
			}
			
		}else if(dailyMissionActionType == DAILY_MISSION_REWARD){
			if(result.size() == 0){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.DAILY_MISSION_REWARD_FAIL), false);
				return;
			}
			DailyMission rewardMission = (DailyMission)result.get(0);
			if(rewardMission.isReward == 0){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.DAILY_MISSION_REWARD_FAIL), false);
				return;
			}else{
				if(rewardMission.rewardExp != 0 && rewardMission.rewardItemCount != 0)
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.DAILY_MISSION_REWARD_SUCESS) +"\n"+Common.getText(R.string.DAILY_MISSION_REWARD_EXP)+ rewardMission.rewardExp+"\n"+Common.getText(R.string.DAILY_MISSION_REWARD_ITEM)+rewardMission.item.name+" x "+rewardMission.rewardItemCount, false);
				else if(rewardMission.rewardExp == 0 && rewardMission.rewardItemCount != 0)
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.DAILY_MISSION_REWARD_SUCESS) +"\n"+Common.getText(R.string.DAILY_MISSION_REWARD_ITEM)+rewardMission.item.name+" x "+rewardMission.rewardItemCount, false);
				else if(rewardMission.rewardExp != 0 && rewardMission.rewardItemCount == 0)
					MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.DAILY_MISSION_REWARD_SUCESS) +"\n"+Common.getText(R.string.DAILY_MISSION_REWARD_EXP)+ rewardMission.rewardExp, false);	
			}
			
			// The entry with the same id is replaced by the returned one. Removing it and then
			// appending moves it to the end of the list, so the rewarded child becomes the last
			// child of its group; with no match the mission is simply appended.
			for(int i=0; i<dailyMissionList.size(); i++){
				if(dailyMissionList.get(i).id == rewardMission.id){
					dailyMissionList.remove(i);
					break;
				}
			}
			dailyMissionList.add(rewardMission);
		}
		// A new adapter makes the list rebuild every row from the updated lists. The world update
		// request below is sent only when no branch has returned early.
		adapter = new ExpandableListAdapter();
		lvDaliyMission.setAdapter(adapter);
		lvDaliyMission.setGroupIndicator(null);
		String reqString = World.requestWorldUpdate(274, null, false, false);
		World.doSend(reqString);
	}
	
	/**
	 * Linear scan that returns the first mission with this id, or null when the list is empty or
	 * no id matches.
	 */
	public DailyMission getMissionById(int id){
		if(dailyMissionList.size() == 0)
			return null;
		DailyMission dailyMission = null;
		for(int i=0; i<dailyMissionList.size(); i++){
			if(dailyMissionList.get(i).id == id){
				dailyMission = dailyMissionList.get(i);
				break;
			}
		}
		if(dailyMission == null)
			return null;
		return dailyMission;
	}
	
	@Override
	public void logic() {}

	@Override
	public void handleKey(int key, int pressingkey) {}

	@Override
	public void drawLayout(Canvas canvas, int left, int top,
			Paint mPaint) {
	}
	@Override
	public void clean() {}
	
	@Override
	public String getActionText() {
		return null;
	}

	class DailyMissionViewOnClickListener implements OnClickListener{
		/**
		 * Handles the info icon and label, which share VIEW_ID_INFO, and the today's reward icon
		 * and label, which share VIEW_ID_TODAY_REWARD; any other id is ignored.
		 */
		public void onClick(View view){
			if(view == null)
				return;
			int id = view.getId();
			if(id == VIEW_ID_INFO){
				// Maps the refresh currency code m1, m2 or m3 from World to a display string for
				// the how-to-play text.
				String moneyType = null;
				if(World.daily_mission_refresh_moneyType.equals("m1"))
					moneyType = Common.getText(R.string.DAILY_MISSION_M1);
				else if(World.daily_mission_refresh_moneyType.equals("m2"))
					moneyType = Common.getText(R.string.DAILY_MISSION_M2);
				else if(World.daily_mission_refresh_moneyType.equals("m3"))
					moneyType = Common.getText(R.string.DAILY_MISSION_M3);
				
				DailyMission m = new DailyMission();
				// The rules text includes the item reward of mission 0, so nothing is shown while
				// that entry is absent.
				m = getMissionById(0);
				if(m == null)
					return;
				String itemName = m.item.name;
				int itemCount = m.rewardItemCount;
				String howToPlay = Common.getText(R.string.DAILY_MISSION_HOW_TO_PLAY, World.daily_mission_refresh_max_time, World.daily_mission_refresh_time, (World.daily_mission_refresh_moneyNum+moneyType),(itemName+" x "+itemCount));
				
				MainView.alertLayer(Common.getText(R.string.TIPS), howToPlay, false);
			}else if(id == VIEW_ID_TODAY_REWARD){
				DailyMission m = new DailyMission();
				m = getMissionById(0);	//今日奖励
				if(m == null)
					return ;
				// Records mission 0 as the selected mission before its dialog is queued, just as
				// the child reward button records its own id.
				MainView.dailyMissionSelectId = 0;
				String itemName = m.item.name;
				int itemCount = m.rewardItemCount;
				String info = null;
				
				// Complete and unclaimed asks for confirmation, complete and claimed or incomplete
				// and unclaimed only inform, and an incomplete mission with isReward 1 shows
				// nothing.
				if(m.maxValue <= m.actValue && m.isReward == 0){
					info = Common.getText(R.string.DAILY_MISSION_CAN_GET_REWARD_1)+itemName+" X "+itemCount+Common.getText(R.string.DAILY_MISSION_CAN_GET_REWARD_2);
					// The confirm dialog is posted as message 27 on MainView.addHandler with
					// MainActivity.mainView as its listener, rather than being added to a view
					// here.
					MessageView confirmLayer = MessageView.getConfirmMessage(MainView.mainContext, (short) 212,
							AndroidText.TEXT_PLEASE_CHOICE, info, true,
							null, 0);
					if(confirmLayer!=null){
						confirmLayer.setListener(MainActivity.mainView);   	
						Message msg = MainView.addHandler.obtainMessage(27, confirmLayer);
						MainView.addHandler.sendMessage(msg);
					}
				}else if(m.maxValue <= m.actValue && m.isReward == 1){
					info = Common.getText(R.string.DAILY_MISSION_ALREADY_GET_REWARD_1)+itemName+" X "+itemCount+Common.getText(R.string.DAILY_MISSION_ALREADY_GET_REWARD_2);
					MainView.alertLayer(Common.getText(R.string.TIPS), info, false);
				}else if(m.maxValue > m.actValue && m.isReward == 0){
					info = Common.getText(R.string.DAILY_MISSION_CANNOT_GET_REWARD_1)+itemName+" X "+itemCount+Common.getText(R.string.DAILY_MISSION_CANNOT_GET_REWARD_2);
					MainView.alertLayer(Common.getText(R.string.TIPS), info, false);
				}
			}
		}
	}

	/**
	 * Every method reads dailyMissionList and groupMissionList live, so child lookups rescan the
	 * whole mission list on each call.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {
		
		@Override
	    public void onGroupCollapsed(int groupPosition) {
			groupExpanded[groupPosition] = 0;
	    }
		
		@Override
	    public void onGroupExpanded(int groupPosition) {
			groupExpanded[groupPosition] = 1;
	    }
		
		/**
		 * Collects the children of the group in list order and returns the one at childPosition.
		 * Example: list [g1, (id 11, parent 1), g2, (id 12, parent 1)] with group 0 and child 1
		 * returns mission 12.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			
			// Returns null on an empty mission list before groupMissionList is indexed.
			if(dailyMissionList.size() == 0)
				return null;
			
			DailyMission dailyMission = null;
			DailyMission m = null;
			int parentId = 0;
			ArrayList<DailyMission> childMissionList = new ArrayList<DailyMission>();
			m = groupMissionList.get(groupPosition);
			parentId = m.id;
			for(int i=0; i<dailyMissionList.size(); i++){
				dailyMission = dailyMissionList.get(i);
				if(dailyMission.parentID != parentId){
					continue;
				}
				else{
					childMissionList.add(dailyMission);
				}
			}
			if(childMissionList.size() == 0)
				return null;
			return childMissionList.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are positions within their group, not mission ids.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if(dailyMissionList.size() == 0)
				return 0;
			DailyMission dailyMission = null;
			int count = 0;
			DailyMission m = null;
			int parentId = 0;
			m = groupMissionList.get(groupPosition);
			parentId = m.id;
			for(int i=0; i<dailyMissionList.size(); i++){
				dailyMission = dailyMissionList.get(i);
				if(dailyMission.parentID != parentId){
					continue;
				}
				else{
					count++;
				}
			}
			return count;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			AbsoluteLayout layout = new AbsoluteLayout(context);
			StateListDrawable sld = new StateListDrawable();
			if(getChildrenCount(groupPosition) == 0)
				return convertView;
			DailyMission m = (DailyMission) getChild(groupPosition, childPosition);
			ImageView bgView = new ImageView(context);
			// The mission id becomes the view id, so the click handler can look the mission up
			// again with getMissionById(v.getId()).
			bgView.setId(m.id);
			sld = new StateListDrawable();
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			bgView.setBackgroundDrawable(sld);
			bgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The details text lists only the non-zero rewards and always ends with
					// progress and childInfo.
					DailyMission  m = getMissionById(v.getId());
					String info = null;
					if(m == null)
						return ;
					if(m.rewardExp != 0 && m.rewardItemCount != 0)
						info = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)+m.info+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)+m.actValue+"/"+m.maxValue+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_3)+m.rewardExp+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_4)+m.item.name+" x "+m.rewardItemCount+"\n"+m.childInfo;
					else if(m.rewardExp == 0 && m.rewardItemCount != 0)
						info = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)+m.info+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)+m.actValue+"/"+m.maxValue+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_4)+m.item.name+" x "+m.rewardItemCount+"\n"+m.childInfo;
					else if(m.rewardExp != 0 && m.rewardItemCount == 0)
						info = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)+m.info+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)+m.actValue+"/"+m.maxValue+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_3)+m.rewardExp+"\n"+m.childInfo;
					else
						info = Common.getText(R.string.DAILY_MISSION_MISSION_INFO_1)+m.info+"\n"+Common.getText(R.string.DAILY_MISSION_MISSION_INFO_2)+m.actValue+"/"+m.maxValue+"\n"+m.childInfo;
					MainView.alertLayer(Common.getText(R.string.TIPS), info, false);
				} 
			});
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,ViewDraw.SCREEN_WIDTH*46/320,0, 0);
			layout.addView(bgView, params);
			
			ImageView imvLogo = new ImageView(context);
			// A mission counts as complete once actValue reaches maxValue: 3/3 or 4/3 is checked,
			// 2/3 is unchecked.
			if(m.maxValue <= m.actValue)
				imvLogo.setImageResource(R.drawable.mission_checked);
			else
				imvLogo.setImageResource(R.drawable.mission_unchecked);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_WIDTH*36/320,ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*4/320);
			layout.addView(imvLogo, params);
			
			TextView missionChild = new TextView(context);
			String missionInfo = m.info;
			int strLength = m.info.length();
			String actInfo = missionInfo;
			// Only the first seven characters of the mission text are kept. Example: actValue 2,
			// maxValue 3 and info "Win 5 arena fights" display as "(2/3)Win 5 a...".
			if(strLength > 7)
				actInfo = missionInfo.substring(0,7) + "...";
			missionChild.setText("(" + m.actValue + "/"+m.maxValue+")" + actInfo);
			missionChild.setSingleLine(true);
			missionChild.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			missionChild.setMarqueeRepeatLimit(-1);
			missionChild.setTextColor(Color.BLACK);
			missionChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*177/320,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*53/320,ViewDraw.SCREEN_WIDTH*11/320);
			layout.addView(missionChild, params);
			
			sld = new StateListDrawable();
			// The reward button is bright while the reward is unclaimed and uses a single image
			// once claimed; incomplete missions leave the drawable empty, but that button is not
			// added.
			if(m.maxValue <= m.actValue && m.isReward == 0){
				sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_2));
				sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_1));
			}else if(m.maxValue <= m.actValue && m.isReward == 1){
				sld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_0));
				sld.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_0));
			}
			ImageView imvBtn = new ImageView(context);
			imvBtn.setBackgroundDrawable(sld);
			imvBtn.setId(m.id);
			// Records the selected id for the host and requests the reward only for a complete,
			// unclaimed mission; any other tap just updates the selection.
			imvBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainView.dailyMissionSelectId = v.getId();
					DailyMission m = new DailyMission();
					m = getMissionById(v.getId());
					if(m.maxValue <= m.actValue && m.isReward == 0)	//完成但未领奖,则领奖
						notifyLayoutAction(ACTION_DAILY_MISSION_REWARD);
				}
			});
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*34/320,ViewDraw.SCREEN_WIDTH*242/320,ViewDraw.SCREEN_WIDTH*5/320);
			if(m.maxValue <= m.actValue)	//完成了,才显示领取奖品的btn
				layout.addView(imvBtn, params);
			
			Paint p = new Paint();
			String btnText = "";
			TextView childBtnTextView = new TextView(context);
			if(m.maxValue <= m.actValue && m.isReward == 0){
				btnText = Common.getText(R.string.DAILY_MISSION_REWARD_GET);
			}else if(m.maxValue <= m.actValue && m.isReward == 1){
				btnText = Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET);
			}
			childBtnTextView.setText(btnText);
			childBtnTextView.setTextColor(Color.BLACK);
			childBtnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
			p.setTextSize(Common.PAINT_TEXT_SIZE_17);
			int w = ViewDraw.getTextWidth(btnText, p);	//获取文本的宽度
			// Centers the label on 272 units, the middle of the button placed at 242 with width
			// 60. Example: on a 320 px screen, text 40 px wide starts at x 252.
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*272/320-w/2,ViewDraw.SCREEN_WIDTH*10/320);
			if(m.maxValue <= m.actValue)	//完成了,才显示领取奖品的文字
				layout.addView(childBtnTextView, params);
			convertView = layout;
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			DailyMission dailyMission = null;
			if(dailyMissionList.size() == 0)
				return null;
			dailyMission = groupMissionList.get(groupPosition);	
			return dailyMission;
		}
		@Override
		public int getGroupCount() {
			return groupMissionList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,	ViewGroup parent) {
			AbsoluteLayout layout = new AbsoluteLayout(context);
			layout.setBackgroundResource(R.drawable.list_2_1);
			if(groupMissionList.size() == 0)
				return convertView;
			DailyMission m = (DailyMission) getGroup(groupPosition);
			ImageView imvSelect = new ImageView(context);
			
			if(groupExpanded[groupPosition] == 0)
				imvSelect.setImageResource(R.drawable.show_1);
			else
				imvSelect.setImageResource(R.drawable.hide_1);
			
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*13/320);
			layout.addView(imvSelect, params);
			
			ImageView imvLogo = new ImageView(context);
			// Group ids 1 to 5 each get their own icon; any other id leaves the logo empty.
			switch (m.id) {
				case 1:
					imvLogo.setImageResource(R.drawable.icon_eqq);
					break;
				case 2:
					imvLogo.setImageResource(R.drawable.battle_icon_20_1);
					break;
				case 3:
					imvLogo.setImageResource(R.drawable.battle_icon_21_1);
					break;
				case 4:
					imvLogo.setImageResource(R.drawable.icon_battle3);
					break;
				case 5:
					imvLogo.setImageResource(R.drawable.icon_castle);
					break;
				default:
					break;
			}
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*45/320, 0);
			layout.addView(imvLogo, params);
			
			// show the tips mark when a child of this group is finished but not yet rewarded
			boolean  needshowTipslogo = false;
			// Stops at the first child of this group that is complete with isReward 0; the mark is
			// drawn over the top-left corner of the logo.
			for(int i=0; i<dailyMissionList.size(); i++){
				DailyMission temp = dailyMissionList.get(i);
				if(temp.parentID == m.id && temp.maxValue <= temp.actValue && temp.isReward == 0){
					needshowTipslogo = true;
					break;
				}
			}
			if(needshowTipslogo){
				ImageView imvTipsLogo = new ImageView(context);
				imvTipsLogo.setBackgroundResource(R.drawable.e7);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_WIDTH*45/320,ViewDraw.SCREEN_WIDTH*0/320);
				layout.addView(imvTipsLogo, params);
			}

			
			int maxValue = m.maxValue;
			int actValue = m.actValue;
			TextView missionGroup = new TextView(context);
			// The group row shows its own progress as "info(act/max)", independent of its
			// children's counts.
			String t = m.info + "("+actValue+"/"+maxValue+")";
			missionGroup.setText(t);
			missionGroup.setSingleLine(true);
			missionGroup.setTextColor(Color.BLACK);
			missionGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*95/320,ViewDraw.SCREEN_WIDTH*10/320);
			layout.addView(missionGroup, params);
			
			ImageView imvBtn = new ImageView(context);
			imvBtn.setBackgroundResource(R.drawable.but_21a_1);
			imvBtn.setId(m.id);
			imvBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the group id as the selection, then chooses the free or paid refresh
					// wording. World.daily_mission_refresh_time must hold a decimal integer
					// string, since Integer.parseInt throws otherwise. Example: a limit of "3"
					// with 1 refresh used leaves 2 free refreshes; at 3 used the result is 0 and
					// the paid wording is shown.
					MainView.dailyMissionSelectId = v.getId();
					DailyMission  m = getMissionById(v.getId());
					String info = null;
						int _refresh = 0;
						if((_refresh = Integer.parseInt(World.daily_mission_refresh_time) - MainView.dailyMissionRefreshTime) > 0)
							info = Common.getText(R.string.DAILY_MISSION_REFRESH_FREE_1)+_refresh+Common.getText(R.string.DAILY_MISSION_REFRESH_FREE_2);
						else{
							String moneyType = null;
							if(World.daily_mission_refresh_moneyType.equals("m1"))
								moneyType = Common.getText(R.string.DAILY_MISSION_M1);
							else if(World.daily_mission_refresh_moneyType.equals("m2"))
								moneyType = Common.getText(R.string.DAILY_MISSION_M2);
							else if(World.daily_mission_refresh_moneyType.equals("m3"))
								moneyType = Common.getText(R.string.DAILY_MISSION_M3);
							info = Common.getText(R.string.DAILY_MISSION_REFRESH_CHARGE_1)+World.daily_mission_refresh_moneyNum+moneyType+Common.getText(R.string.DAILY_MISSION_REFRESH_CHARGE_2);
						}
						// Queued the same way as the reward dialog, but with dialog type 211
						// instead of 212.
						MessageView confirmLayer = MessageView.getConfirmMessage(MainView.mainContext, (short) 211,
								AndroidText.TEXT_PLEASE_CHOICE, info, true,
								null, 0);
						if(confirmLayer!=null){
							confirmLayer.setListener(MainActivity.mainView);   	
							Message msg = MainView.addHandler.obtainMessage(27, confirmLayer);
							MainView.addHandler.sendMessage(msg);
						}
				} 
			});
			
			// Swaps the background by hand to give a pressed look. Any move restores the normal
			// image, and returning false lets the click listener still receive the tap.
			imvBtn.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundResource(R.drawable.but_21a_2);
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						v.setBackgroundResource(R.drawable.but_21a_1);
					}
					else if(event.getAction() == MotionEvent.ACTION_MOVE){
						v.setBackgroundResource(R.drawable.but_21a_1);
					}
					return false;
				}

				
			});
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*78/320,ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*224/320,ViewDraw.SCREEN_WIDTH*6/320);
			layout.addView(imvBtn, params);
			
			Paint p = new Paint();
			String btnText = Common.getText(R.string.DAILY_MISSION_REFRESH);
			TextView titleBtnTextView = new TextView(context);
			titleBtnTextView.setText(btnText);
			titleBtnTextView.setTextColor(Color.BLACK);
			titleBtnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_17);
			p.setTextSize(Common.PAINT_TEXT_SIZE_17);
			int w = ViewDraw.getTextWidth(btnText, p);	//获取文本的宽度
			// Centers the label within the 78-unit button at 224 units. Example: on a 320 px
			// screen, text 30 px wide starts at 224 + (78 - 30) / 2 = 248.
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*224/320 + (ViewDraw.SCREEN_WIDTH*78/320-w)/2,ViewDraw.SCREEN_WIDTH*10/320);
			layout.addView(titleBtnTextView, params);
			
			convertView = layout;
			return convertView;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
