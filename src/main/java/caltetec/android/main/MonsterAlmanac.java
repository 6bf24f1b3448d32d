/*
 * Holds one monster almanac entry as an NPC subtype, with its model, skills, description, map,
 * zone, card battle data and challenge counts. Apart from the constructor, it is only private
 * fields with plain getters and setters, none of which check values. So limits such as
 * challengeTime against challengeTimeMax are up to the callers.
 */
package caltetec.android.main;

import java.util.Vector;

public class MonsterAlmanac extends NPC {	
	private short id; // 怪物id号码
	private Model model;  // 怪物模型
	/**
	 * Created empty in the constructor, so getSkills returns a non-null Vector unless setSkills is
	 * given null.
	 */
	private Vector <Skill> skills; //怪物技能
	private String info ; // 怪物介绍
	private int map ; // 怪物地图id
	private String mapName; //怪物所在去的地图名称
	private String zoneName; //怪物区域名称
	private int battleId; // 怪卡牌battleid 
	private byte reqLv; //需要的卡牌最小等級
	private byte cardStatus ; // 状态
	private int iconType ; //卡牌品质;
	/**
	 * Read as pairs: power1 goes with powerValue1, and power2 with powerValue2.
	 */
	private byte power1;
	private int powerValue1;
	private byte power2;
	private int powerValue2;
	private int rewardItemId;// 怪物掉落物品id
	private String rewardItemName;// 怪物掉落物品名称
	private byte challengeTimeMax; //挑战次数上限
	private byte challengeTime;// 挑战次数
	
	public MonsterAlmanac() {
		// The NPC constructor runs first, then the skills list is created.
		super();
		skills=new Vector<Skill>();
	}
	public short getId() {
		return id;
	}
	public void setId(short id) {
		this.id = id;
	}
	public Model getModel() {
		return model;
	}
	public void setModel(Model model) {
		this.model = model;
	}
	/**
	 * Returns the stored Vector itself, so adding to or removing from it changes this entry.
	 */
	public Vector <Skill> getSkills() {
		return skills;
	}
	/**
	 * Keeps the caller's Vector reference, so any later changes the caller makes show up here.
	 */
	public void setSkills(Vector <Skill> skills) {
		this.skills = skills;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getMap() {
		return map;
	}
	public void setMap(int map) {
		this.map = map;
	}
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public int getBattleId() {
		return battleId;
	}
	public void setBattleId(int battleId) {
		this.battleId = battleId;
	}
	public byte getPower1() {
		return power1;
	}
	public void setPower1(byte power1) {
		this.power1 = power1;
	}
	public int getPowerValue1() {
		return powerValue1;
	}
	public void setPowerValue1(int powerValue1) {
		this.powerValue1 = powerValue1;
	}
	public byte getPower2() {
		return power2;
	}
	public void setPower2(byte power2) {
		this.power2 = power2;
	}
	public int getPowerValue2() {
		return powerValue2;
	}
	public void setPowerValue2(int powerValue2) {
		this.powerValue2 = powerValue2;
	}
	public int getRewardItemId() {
		return rewardItemId;
	}
	public void setRewardItemId(int rewardItemId) {
		this.rewardItemId = rewardItemId;
	}
	public String getRewardItemName() {
		return rewardItemName;
	}
	public void setRewardItemName(String rewardItemName) {
		this.rewardItemName = rewardItemName;
	}
	public byte getChallengeTimeMax() {
		return challengeTimeMax;
	}
	public void setChallengeTimeMax(byte challengeTimeMax) {
		this.challengeTimeMax = challengeTimeMax;
	}
	public byte getChallengeTime() {
		return challengeTime;
	}
	/**
	 * The value is stored as given, with no comparison to challengeTimeMax.
	 */
	public void setChallengeTime(byte challengeTime) {
		this.challengeTime = challengeTime;
	}
	public byte getReqLv() {
		return reqLv;
	}
	public void setReqLv(byte reqLv) {
		this.reqLv = reqLv;
	}
	public byte getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(byte cardStatus) {
		this.cardStatus = cardStatus;
	}
	public int getIconType() {
		return iconType;
	}
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	
}
