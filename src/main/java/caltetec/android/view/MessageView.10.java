package caltetec.android.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dj.empireCn.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.Mission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Builds mission panels as header bars and text rows appended to a caller-supplied LinearLayout.
 */
public class MessageView extends MMO2LayOut {
	
	/* 内容较多时需要显示提示 */
	public static boolean isneedshowtips = false;
		
	Item item = null;//存储item
	
	/**
	 * 初始化任务信息：目标、奖励、说明、请求信息
	 */
	public void initMissionInformation(Context context, LinearLayout linearLayout, short type, Mission mission,
			Vector<Item> itemList, String showmsg) {
		String message = "";
		boolean ishaveFixedreward = false;
		boolean ishavechoosereward = false;
		int total_height = 0;
		// Reset on every call because the flag is static, so a long mission shown earlier cannot
		// leave the tip switched on for a short one.
		isneedshowtips = false;
		String msg;
		String action;
		int Action_textHeight;
		int Action_x;
		int Action_y;
		switch (type) {
			case 9:
				{
					msg = Common.returnColorString(message);
					Paint Action_p = new Paint();
					Button_MMO2 topView = new Button_MMO2(context);
					Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
					action = Common.getText(R.string.MISSION_INFO_1);
					Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
					Action_x = ViewDraw.SCREEN_WIDTH * 18 / 320;
					// Sizes are scaled from a 320-wide baseline. Here the 30-unit header height
					// and the text height are averaged, then lifted by 2 units. For example, at
					// SCREEN_WIDTH 320 with a text height of 16, y = (30 + 16) / 2 - 2 = 21.
					Action_y = (ViewDraw.SCREEN_WIDTH * 30 / 320 + Action_textHeight) / 2
							- ViewDraw.SCREEN_WIDTH * 2 / 320;
					topView.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 16776960,
							ViewDraw.SCREEN_WIDTH * 16 / 320, true);
					topView.setBackgroundResource(R.drawable.bg_19);
					// The header is 276 by 30 baseline units. On a 640-wide screen that becomes
					// 552 by 60 pixels.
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
				if (mission.desc != null && !mission.desc.equals("")) {
					message = mission.desc;
					break;
				}
				message = mission.dialogStartNotFinish;
				break;
			// These types need a non-null itemList. showmsg becomes the description drawn further
			// down.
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
					for (int i = 0; i < itemList.size(); i++) {
						Item item = itemList.get(i);
						if (item != null) {
							String itemName = item.name;
							int itemCount = item.quantity;
							initItemUi(context, linearLayout, item, itemName, itemCount, (byte) i);
						}
					}
					// More than two reward items counts as two blocks toward the tip threshold.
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
		// Every block below needs mission. A null mission leaves only what the switch added, and
		// isneedshowtips stays false.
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
				// Only target slots with an ID above 0 are listed. Their descriptions are appended
				// with no separator between them.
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
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so TEXT_SIZE_14 is taken as raw pixels.
				// The body texts use setTextSize(float), which is in sp.
				textViewTargetInfo.setTextSize(0, Common.TEXT_SIZE_14);
				textViewTargetInfo.setTextColor(-1);
				// -2 is WRAP_CONTENT for both width and height.
				LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
				linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				linearLayout.addView(textViewTargetInfo, linearLayoutParams1);
				total_height++;
			}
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
					// Reward entry i is paired with itemList entry i, so itemList must hold at
					// least rewardList.length elements or elementAt throws. A count above 0 marks
					// a fixed reward; 0 or below marks a selectable one.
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
					// "[pic]" only reserves characters for the ImageSpan. num starts with "+", so
					// indexOf(num) cannot match inside the placeholder.
					String pic = "[pic]";
					String num = "+" + mission.rewardExp;
					String stringAll = new StringBuilder(String.valueOf(pic)).append(num).toString();
					int addColor = -1;
					Drawable drawable = getResources().getDrawable(R.drawable.icon_exp);
					// An ImageSpan draws nothing unless its drawable has bounds, so the intrinsic
					// size is set first.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					SpannableString spannable = new SpannableString(stringAll);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(addColor);
					int start = stringAll.indexOf(num);
					int end = start + num.length();
					// 17 is Spanned.SPAN_MARK_MARK.
					spannable.setSpan(colorSpan, start, end, 17);
					// 1 is DynamicDrawableSpan.ALIGN_BASELINE, so the icon sits on the text
					// baseline.
					ImageSpan span = new ImageSpan(drawable, 1);
					start = stringAll.indexOf(pic);
					end = start + pic.length();
					spannable.setSpan(span, start, end, 17);
					TextView textViewText = new TextView(context);
					textViewText.setText(spannable);
					// The base color is opaque black, but the ForegroundColorSpan colors the
					// number white (-1) and the image covers the placeholder.
					textViewText.setTextColor(-16777216);
					textViewText.setTextSize(0, Common.TEXT_SIZE_14);
					// -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
					LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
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
					textViewText.setTextSize(0, Common.TEXT_SIZE_14);
					LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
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
					textViewText.setTextSize(0, Common.TEXT_SIZE_14);
					LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
					linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
					linearLayout.addView(textViewText, linearLayoutParams1);
				}
				if (ishaveFixedreward) {
					// As with the selectable loop below, rewardList and itemList are non-null
					// whenever ishaveFixedreward is true.
					for (i = 0; i < rewardList.length; i++) {
						int itemId = rewardList[i][0];
						int itemCount = rewardList[i][1];
						String itemName = Mission.getRewardName(mission, itemId);
						if (itemCount >= 0 && itemName != null) {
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
				// rewardList is non-null here because ishavechoosereward can only be set inside
				// the loop that first checks rewardList and itemList for null.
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
								textViewOr.setTextSize(0, Common.TEXT_SIZE_14);
								textViewOr.setTextColor(-1);
								textViewOr.getPaint();
								TextPaint tp = textViewOr.getPaint();
								tp.setFakeBoldText(true);
								LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
								linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 8 / 320, 0, 0, 0);
								linearLayout.addView(textViewOr, linearLayoutParams1);
							}
							// Selectable counts are stored as zero or negative, so they are
							// negated for display. For example, -3 is shown as 3.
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
				// Descriptions over 90 characters are counted as two blocks, since they likely
				// wrap over several lines.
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
				// Built as "NPC Map(gx,gy)". The result goes through Html.fromHtml, so markup in
				// these names is interpreted.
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
			// total_height is a rough count of blocks, not pixels. For example, targets (1) plus
			// fixed rewards (1) plus a description over 90 characters (2) gives 4, which turns the
			// tip on.
			if (total_height > 2) {
				isneedshowtips = true;
			}
		}
	}

}
