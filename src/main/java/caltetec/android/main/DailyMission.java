/*
 * Data holder for one daily mission, extending NPC with public fields whose getters and setters
 * read and write them directly without validation.
 */
package caltetec.android.main;

public class DailyMission extends NPC {
	public int id;// 任务id
	public int parentID;// 父任务id
	public String info;// 任务描述
	public String childInfo;
	public int maxValue;// 进度完成条件
	/**
	 * Progress counter paired with maxValue, the value that marks completion.
	 */
	public int actValue;// 任务当前进度
	/**
	 * Kept as an int flag; nothing in this class constrains its values.
	 */
	public int isReward;// 是否可领取奖励
	public int rewardExp;// 奖励经验值
	public int rewardItemCount;// 道具数量
	public Item item;// 获得道具
	public String iconName;// 附加NPC图档

	/**
	 * Leaves every field at its default of 0 or null until the setters fill them.
	 */
	public DailyMission() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getChildInfo() {
		return childInfo;
	}

	public void setChildInfo(String childInfo) {
		this.childInfo = childInfo;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getActValue() {
		return actValue;
	}

	public void setActValue(int actValue) {
		this.actValue = actValue;
	}

	public int getIsReward() {
		return isReward;
	}

	public void setIsReward(int isReward) {
		this.isReward = isReward;
	}

	public int getRewardExp() {
		return rewardExp;
	}

	public void setRewardExp(int rewardExp) {
		this.rewardExp = rewardExp;
	}

	public int getRewardItemCount() {
		return rewardItemCount;
	}

	public void setRewardItemCount(int rewardItemCount) {
		this.rewardItemCount = rewardItemCount;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
}
