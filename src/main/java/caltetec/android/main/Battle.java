/*
 * Runs a seeded, turn-based battle between two sides of up to ten Player slots each, held in one
 * shared modelList (slots 0–9 left, 10–19 right). Each round, run() clears the guard maps and
 * builds plans from submitted controls, default actions and NPC/pet AI. Auto-skill plans go first,
 * and each group is sorted by speed with defends at the front. processControlList then ticks the
 * carried-over buffList, turns each plan into affect Controls through logic(), applies them with
 * processAffect and appends actor and target animation Controls. After that the round counter
 * advances and updateState decides whether the battle ends. processResultList and
 * processArenaResultList replay result lists through the same affect and animation code. Most
 * rolls draw from random, which is seeded from seed, so the same seed and the same call order
 * repeat the same battle.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Battle {
	/**
	 * Target-selection codes switched on in getModelAITarget; any code not handled there gives a
	 * null target.
	 */
	public static final byte AI_TARGET_RANDOM = 0;//隨機選擇目標
	public static final byte AI_TARGET_LOWEST_HP_ENEMY = 2;
	public static final byte AI_TARGET_HIGHEST_HP_ENEMY = 3;
	public static final byte AI_TARGET_LOWEST_LV_ENEMY = 4;
	public static final byte AI_TARGET_HIGHEST_LV_ENEMY = 5;
	public static final byte AI_TARGET_LOWEST_HP_FRIEND = 6;
	public static final byte AI_TARGET_HIGHEST_HP_FRIEND = 7;
	public static final byte AI_TARGET_LOWEST_ATK_FRIEND = 8;
	public static final byte AI_TARGET_HIGHEST_ATK_FRIEND = 9;
	public static final byte AI_TARGET_LOWEST_DEF_FRIEND = 10;
	public static final byte AI_TARGET_HIGHEST_DEF_FRIEND = 11;
	public static final byte AI_TARGET_ME = 12;
	public static final byte AI_HIGHEST_ARGO_ENEMY = 1;//攻擊仇恨最高敵人

	/**
	 * Condition codes tested by checkAICondition. AI_TARGET_NEVER and any unlisted code make the
	 * check false. The ROUND codes compare the round counter modulo 4, so ROUND1 holds on rounds
	 * 1, 5, 9 and so on.
	 */
	public static final byte AI_TARGET_NEVER = 0;
	public static final byte AI_TARGET_ANYTIME = 1;
	public static final byte AI_TARGET_ROUND0 = 2;
	public static final byte AI_TARGET_ROUND1 = 3;
	public static final byte AI_TARGET_ROUND2 = 4;
	public static final byte AI_TARGET_ROUND3 = 5;
	public static final byte AI_TARGET_SELF_HP_BELOW_10 = 6;
	public static final byte AI_TARGET_SELF_HP_BELOW_20 = 7;
	public static final byte AI_TARGET_SELF_HP_BELOW_50 = 8;
	public static final byte AI_TARGET_FRIEND_HP_BELOW_50 = 9;

	/**
	 * Escape success percentages chosen in logic_BATTLE_ESCAPE from the level gap between the
	 * escaper and the highest level on the other side.
	 */
	public static final byte ESCAPE_RATE_HIGH = 95;
	public static final byte ESCAPE_RATE_MID = 75;
	public static final byte ESCAPE_RATE_LOW = 40;
	
	/**
	 * Planning windows in milliseconds. The constructor sets the first deadline from
	 * FIRST_ROUND_PLAN_TIME, and run() sets each later one from DEFAULT_PLAN_TIME.
	 */
	public static final int FIRST_ROUND_PLAN_TIME = 60000;
	public static final int NORMAL_ROUND_PLAN_TIME = 40000;
	public static final int DEFAULT_AUTO_TIME = 3000;
	public static final int DEFAULT_PLAN_TIME = 40000;
	public static final int NETWORK_DELAY = 0;

	/**
	 * Outcome codes written by updateState into currentState; isEnd treats every value except
	 * CONTINUE as finished.
	 */
	public static final byte CONTINUE = 5;
	public static final byte LEFT_WIN = 1;
	public static final byte RIGHT_WIN = 2;
	public static final byte BOTH_LOSE = 3;
	public static final byte TIME_OVER = 4;

	public static final byte PASS_MAGIC_PARAM1 = 50;
	public static final byte ROUND_READY = 11;
	public static final byte ROUND_NOT_READY = 12;
	public static final byte ROUND_DONE = 13;

	// battle pos
	public static final byte POS_ONE_START = 0;
	/**
	 * Encoded target ranges decoded by posToTarget: 0–19 is one slot, 20–39 a row (cursor + 20),
	 * 40–59 a column pair (cursor + 40) and 60–79 a cross (cursor + 60). getRangePosBySkillArea
	 * builds these by adding the offset to a cursor slot.
	 */
	public static final byte POS_CROSS_START = 60;
	public static final byte POS_COL_START = 40;
	public static final byte POS_ROW_START = 20;
	public static final byte POS_ONE_END = 19;
	public static final byte POS_CROSS_END = 79;
	public static final byte POS_COL_END = 59;
	public static final byte POS_ROW_END = 39;

	/**
	 * Whole-side codes that posToTarget expands to all twenty slots, slots 10–19, or slots 0–9.
	 */
	public static final byte POS_BOTH_SIDE = 120;//20個位置.
	public static final byte POS_RIGHT_SIDE = 121;//10個位置, 10~19
	public static final byte POS_LEFT_SIDE = 122;//10個位置, 0~9

	/**
	 * Indexes into the int[DATASIZE_DAMAGE] array returned by calcDirectDamage and read by
	 * getAnimeTypeByDamageData.
	 */
	public static final byte TYPE_DAMAGE = 0;
	public static final byte TYPE_IS_MISS = 1;
	public static final byte TYPE_IS_CRITICAL = 2;
	public static final byte TYPE_IS_DEFEND = 3;

	// damage data: damage, miss, critical, defend
	public static final byte DATASIZE_DAMAGE = 4;

	/**
	 * Values returned by getResistStatus; createResistControl turns a nonzero value into a
	 * message.
	 */
	public static final byte RESIST_STATUS_NONE = 0;
	public static final byte RESIST_STATUS_PHYSIC = 1;
	public static final byte RESIST_STATUS_MAGIC = 2;

	/**
	 * MAX_ROUND sizes planList and sendPlanList. updateState reports TIME_OVER once round reaches
	 * 30. MAX_TEAM_SIZE splits modelList into the two sides, so the side of a position is position
	 * < 10 for left.
	 */
	public static final int MAX_ROUND = 30;
	public static final byte MAX_TEAM_SIZE = 10;
	public static final byte MAX_MODEL_SIZE = MAX_TEAM_SIZE * 2;

	/**
	 * Critical multipliers in tenths, applied as damage * value / 10; for example 200 becomes 300
	 * with CRITICAL_NORMAL or 340 with CRITICAL_STRONG.
	 */
	public static final byte CRITICAL_NORMAL = 15;
	public static final byte CRITICAL_STRONG = 17;
	
	/**
	 * Battle modes; the constructor resets statuses only for LOCAL.
	 */
	public static final byte LOCAL = 0;
	public static final byte REMOTE = 1;
	
	
	public static final byte TEAM_LEFT = 1;
	public static final byte TEAM_RIGHT = 2;
	
	/**
	 * Every randInt and randRange call draws from this generator. Adding, removing or reordering a
	 * draw anywhere in round resolution shifts every later roll for the same seed.
	 */
	public Random random = new Random();
	long seed = 0;
	
	public int id = 0;
	
	public byte currentState = Battle.CONTINUE;
	public Player[] modelList = null;
	/**
	 * Guard maps indexed by the protected slot. Each entry holds the guardian's slot, or -1 after
	 * clearGuardTarget. There is one array per attack type 1–4, refilled each round by
	 * setGuardTarget from auto skills.
	 */
	public byte[] guardMelee = new byte[MAX_MODEL_SIZE];
	public byte[] guardRange = new byte[MAX_MODEL_SIZE];
	public byte[] guardMagic = new byte[MAX_MODEL_SIZE];
	public byte[] guardCurse = new byte[MAX_MODEL_SIZE];
	/**
	 * planList keeps the Control arrays passed to setPlan; logic later rewrites their fields.
	 * sendPlanList keeps the cloneControl results taken at submission, which getAllLocalPlan
	 * reports.
	 */
	public Control[][] planList = new Control[Battle.MAX_ROUND][];
	public Control[][] sendPlanList = new Control[Battle.MAX_ROUND][];//戰鬥方式的記錄.....
	public int round = 0;
	public long roundEndTime = 0;
	/**
	 * buffList holds the affect Controls still running between rounds. run() replaces it with the
	 * list rebuilt during the round.
	 */
	public Vector animeList = new Vector();
	public Vector buffList = new Vector();
	
	public byte type = LOCAL;
	
	public int originalHP = 0;
	public int originalMP = 0;
	
	public int monsterGroup = 0;//怪物組ID
	
	public int waitStatus = 0;
	public int planTime = 10000;
	
	/**
	 * Highest level seen on each side, or -1 before initBattleModelAttr; logic_BATTLE_ESCAPE
	 * compares against the opposite side's value.
	 */
	public short maxLevelLeft = -1;
	public short maxLevelRight = -1;
	
	public Battle() {
		
	}
	
	/**
	 * Seeds the generator before anything can roll and sets the first planning deadline. For LOCAL
	 * battles, non-NPC statuses are cleared before attributes are reset and level maxima are
	 * recorded.
	 */
	public Battle(long _seed, Player[] _modelList, int _monsterGroupID, byte battleMode) {// 玩家組, 怪物組
		this.seed = _seed;
		this.modelList = _modelList;
		this.monsterGroup = _monsterGroupID;

		random.setSeed(this.seed);
		this.type = battleMode;
		round = 0;
		roundEndTime = System.currentTimeMillis() + Battle.FIRST_ROUND_PLAN_TIME + Battle.NETWORK_DELAY;
		
		// 戰鬥前把非NPC狀態設回正常
		if(battleMode == LOCAL) {
			this.initBattleModelStatus(this.modelList);
			this.initAllWaitStatus();
		}
		
		this.initBattleModelAttr(this.modelList);
		this.resetModelDisplayValue(this.modelList);
	}
	
	/**
	 * Only seeds the generator and resets display values. monsterGroup, type, roundEndTime and the
	 * level maxima keep their field defaults.
	 */
	public Battle(long _seed, Player[] _modelList, Control[] _affectList) {
		this.seed = _seed;
		this.modelList = _modelList;

		random.setSeed(this.seed);

		this.resetModelDisplayValue(this.modelList);
	}
	
	public Battle(long _seed, Player[] _modelList) {
		this(_seed, _modelList, 0, LOCAL);
	}
	
	/**
	 * Sets hp to attribute 2 for the chosen groups: NPCs, non-NPCs or both. With both flags false
	 * nothing changes, and empty slots are skipped.
	 */
	public void recoverHP(boolean recoverNPC, boolean recoverPlayer) {
		// resume HP
		for (int i = 0; i < modelList.length; i++) {
			if (modelList[i] != null) {
				if (recoverNPC) {
					if (modelList[i].isNPC()) {
						modelList[i].hp = modelList[i].get((byte) 2);
					}
				}
				if (recoverPlayer) {
					if (!modelList[i].isNPC()) {
						modelList[i].hp = modelList[i].get((byte) 2);
					}
				}
			}
		}
	}
	
	/**
	 * Resets status to 0 only for non-NPC occupants, leaving NPC statuses as loaded; a null array
	 * is ignored.
	 */
	public void initBattleModelStatus(Player[] modelList2) {
		if (modelList2 != null) {
			for (int i = 0; i < modelList2.length; i++) {
				if (modelList2[i] != null) {
					if(!modelList2[i].isNPC()) {
						modelList2[i].status = 0;
					}
				}
			}
		}
	}
	
	/**
	 * Records the highest level per side by slot index, so slots 0–9 feed maxLevelLeft even if a
	 * model's own position differs. Battle attributes are reset only for this client's player or
	 * its pet.
	 */
	public void initBattleModelAttr(Player[] modelList2) {
		if (modelList2 != null) {
			for (int i = 0; i < modelList2.length; i++) {
				if (modelList2[i] != null) {
					if (i < Battle.MAX_TEAM_SIZE) {
						if (this.maxLevelLeft == -1 || this.maxLevelLeft < modelList2[i].level) {
							this.maxLevelLeft = modelList2[i].level;
						}
					} else {
						if (this.maxLevelRight == -1 || this.maxLevelRight < modelList2[i].level) {
							this.maxLevelRight = modelList2[i].level;
						}
					}
					if (!modelList2[i].isNPC()) {
						if(modelList2[i].isMyPlayer() || modelList2[i].isMyPlayerPet()) {
							modelList2[i].resetBattleAttr();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Calls resetDisplayValue on each occupied slot; a null array is ignored.
	 */
	public void resetModelDisplayValue(Player[] modelList2) {
		if (modelList2 != null) {
			for (int i = 0; i < modelList2.length; i++) {
				if (modelList2[i] != null) {
					modelList2[i].resetDisplayValue();
				}
			}
		}
	}
	
	public int getRound() {
		return round;
	}
	
	/**
	 * The order matters. Guard maps are cleared before getAutoSkillPlan refills them. Plans are
	 * collected before any state changes. Buff ticks run before actions inside processControlList.
	 * round is incremented before updateState, so the 30-round limit is checked against the count
	 * of finished rounds.
	 */
	public Vector run() {
		this.clearGuardTarget();
		Vector thisAnimeList = this.getPlanList(round);
		Vector thisAutoSkillPlan = this.getAutoSkillPlan();// get auto skill plan
		thisAnimeList = this.sortPlanList(thisAnimeList);
		thisAutoSkillPlan = this.sortPlanList(thisAutoSkillPlan);
		Vector planVector = thisAutoSkillPlan;
		// Both lists are sorted separately and then concatenated, so every auto-skill plan acts
		// before every normal plan, whatever their speeds.
		this.addAllElements(planVector, thisAnimeList); // auto skill plans first, then normal plans
		Vector animeList = new Vector();
		Vector newBuffList = new Vector();
		// The old buffList is read while a fresh list collects every buff still running after this
		// round; the fresh list becomes buffList below.
		this.processControlList(this.buffList, planVector, newBuffList, animeList);// Animation
		round++;
		roundEndTime = System.currentTimeMillis() + Battle.DEFAULT_PLAN_TIME + Battle.NETWORK_DELAY;
		buffList = newBuffList;
		currentState = this.updateState();
		this.initAllWaitStatus();
		if(currentState != Battle.CONTINUE) {
			this.handleBattleEnd();
		}
		return animeList;
	}
	/**
	 * Appends the non-null elements of newList to finalList in order; nulls are dropped.
	 */
	private void addAllElements(Vector finalList, Vector newList){
		Enumeration en = newList.elements();
		while(en.hasMoreElements()){
			Control c = (Control) en.nextElement();
			if(c != null){
				finalList.addElement(c);
			}
		}
	}

	public int setPlan(Control[] plan) {
		return this.setPlan(round, plan);
	}
	
	/**
	 * Returns 0 on success, -2 when the round is outside 0–29, and -3 when planList or plan is
	 * null. The array is stored as given. sendPlanList gets element-wise cloneControl results, so
	 * later rewrites by logic do not reach the sent record.
	 */
	public int setPlan(int _round, Control[] plan) {
		int i = -3;
		if(planList != null) {
			if (plan != null) {
				if (_round >= 0 && _round < planList.length) {
					planList[_round] = plan;
					Control[] sendPlan = new Control[plan.length];
					for(int i1 = 0; i1 < plan.length; i1++) {
						Control newControl = Control.cloneControl(plan[i1]);
						sendPlan[i1] = newControl;
					}
					sendPlanList[_round] = sendPlan;
					return 0;
				} else {
					i = -2;
				}
			}
		}
		return i;
	}
	
	/**
	 * Returns null for an out-of-range round. Otherwise it returns the submitted non-null plans,
	 * followed by AI plans for NPCs in slots 0–9 only.
	 */
	public Vector getPlanListOld(int _round) {
		Vector planVector; 
		if (_round >= 0 && _round < planList.length) {
			planVector = new Vector();
			Control[] playerPlan = planList[_round];
			if (playerPlan != null) {
				for (int i = 0; i < playerPlan.length; i++) {
					Control plan = playerPlan[i];
					if (plan != null) {
						planVector.addElement(plan);
					}
				}
			}

			// monster ai
			for (int pos = 0; pos < MAX_TEAM_SIZE; pos++) {
				Player monster = (Player) modelList[pos];
				if (monster != null) {
					if (monster.isNPC()) {
						Control plan = this.monsterAI(monster);
						if(plan != null) {
							planVector.addElement(plan);
						}
					}
				}
			}
		} else {
			planVector = null;
		}
		return planVector;
	}
	
	/**
	 * Submitted plans are keyed by actor position (byte0), so a later plan for the same actor
	 * replaces an earlier one. Every slot is then visited, and only models whose isNormalStatus is
	 * true get a plan, so the result has at most one plan per acting model.
	 */
	public Vector getPlanList(int _round) {
		Hashtable playerPlan = new Hashtable();
		if (_round >= 0 && _round < planList.length) {
			Control[] inputPlan = planList[_round];
			if (inputPlan != null) {
				for (int i = 0; i < inputPlan.length; i++) {
					Control plan = inputPlan[i];
					if (plan != null) {
						playerPlan.put(new Integer(plan.byte0), plan);
					}
				}
			}
		}

		Vector planVector = new Vector();
		for (int pos = 0; pos < modelList.length; pos++) {
			Player model = (Player) modelList[pos];
			Control plan = null;
			if (model != null) { 	//null代表不存在
				if(model.isNormalStatus()) {
					if(!model.isNPC() && !model.isSoldier()) {
						// A pet with no submitted plan defends. A player with none attacks a
						// random enemy, or defends when no enemy can be targeted.
						if(model.isPet()) {//召喚獸沒指定就防禦
							plan = (Control) playerPlan.get(new Integer(model.position));
							if(plan == null) {
								plan = Control.create_BATTLE_DEFEND((byte)model.position);
							}
						} else {//人沒動作就隨機攻擊
							plan = (Control) playerPlan.get(new Integer(model.position));
							if(plan == null) {
								Player target = this.getRandomTarget(this.getTargetSide(model), false);
								if(target == null) {
									plan = Control.create_BATTLE_DEFEND((byte)model.position);
								} else {
									plan = Control.create_BATTLE_ATTACK((byte)model.position, (byte)target.position);
								}
							}
						}
					} else {
						// NPCs and soldiers ignore submitted plans and use monsterAI; when it
						// gives no action they defend.
						plan = this.monsterAI(model);
						if(plan == null) {
							plan = Control.create_BATTLE_DEFEND((byte)model.position);
						}
					}
				}
			}
			if(plan != null) {
				planVector.addElement(plan);
			}
		}
		return planVector;
	}
	
	/**
	 * Drops plans whose actor slot is empty. The rest are sorted descending by attribute 48 with a
	 * swap sort. For example, speeds 5, 9, 7 become 9, 7, 5, and equal values are not swapped.
	 * Returns null for a null input.
	 */
	public Vector sortPlanList(Vector planList) {
		if (planList != null) {
			Vector result = new Vector();
			Enumeration en = planList.elements();
			while (en.hasMoreElements()) {
				Control plan = (Control) en.nextElement();
				if (plan != null) {// 没有计划的无动作
					if(this.getBattleModel(plan.byte0) != null) {
						result.addElement(plan);
					}
				}
			}// got useful plan
	
			// Each pass fixes slot i to the largest remaining value: element i is swapped with any
			// later element whose value is greater than the running maximum.
			int size = result.size();
			for (int i = 0; i < size - 1; i++) {
				Control plan = (Control) result.elementAt(i);
				int speed = this.getBattleModel(plan.byte0).get((byte) 48);
				for (int k = i + 1; k < size; k++) {
					Control planK = (Control) result.elementAt(k);
					int speedK = getBattleModel(planK.byte0).get((byte) 48);
					if (speed < speedK) {
						speed = speedK;
						Control temp = plan;
						plan = planK;
						planK = temp;
						result.setElementAt(planK, k);
						result.setElementAt(plan, i);
					}
				}
			}// sort by speed
			Vector resultList = new Vector();
			en = result.elements();
			while (en.hasMoreElements()) {
				Control plan = (Control) en.nextElement();
				// Plans with ctype 53 (defend) are moved to the front, keeping their sorted order.
				// Their status is then in place before any attack in the same round is resolved.
				if(plan.ctype == 53) {//把防禦放到最前面
					resultList.addElement(plan);
				}
			}
			en = result.elements();
			while(en.hasMoreElements())	{
				Control plan = (Control) en.nextElement();
				if(plan.ctype != 53) {
					resultList.addElement(plan);
				}
			}
			return resultList;
		}
		return null;
	}

	/**
	 * Each element is one round's flat animation Vector. Each round is grouped with sortAnimeList,
	 * and World.battleControlCount[i] is set to that round's group count, staying 0 for null
	 * rounds. All groups are flattened into one Vector of group Vectors.
	 */
	public static Vector sortArenaAnimeList(Vector thisAnimationList) {
		Vector result;
		if(thisAnimationList == null) {
			result = null;
		}
		else {
			result = new Vector();// 全部回合
			Vector oneRoundAnime = new Vector();
			int size = thisAnimationList.size();
			World.battleControlCount = new int[size];
			for(int i = 0; i < thisAnimationList.size(); i++) {
				oneRoundAnime = (Vector)thisAnimationList.elementAt(i);
				if(oneRoundAnime == null) {
					continue;
				}
				Vector oneRoundResult = Battle.sortAnimeList(oneRoundAnime);
				if (oneRoundResult != null && oneRoundResult.size() >= 0) {
					World.battleControlCount[i] = oneRoundResult.size();
					result.addAll(oneRoundResult);
				}
			}// 全部回合
		}
		return result;
	}
// 戦闘GUI用動畫列表做保存, 順序重新排列
	public static Vector sortAnimeList(Vector animeList) {
		Vector result;
		if (animeList == null) {
			result = null;
		} else {
			result = new Vector();
			Vector curList = null;
			int lastGroup = -1;
			for (Enumeration en = animeList.elements(); en.hasMoreElements();) {
				Control anime = (Control) en.nextElement();
				if (anime != null) {
					if (anime.ctype == 70) {
						int curGroup; // left: 0; right: 1
						if(anime.byte0 < MAX_TEAM_SIZE) {
							curGroup = 0;
						} else {
							curGroup = 1;
						}
						if(lastGroup == -1) {
							lastGroup = curGroup;
							curList = new Vector();
							result.addElement(curList);
						}
						if (lastGroup == curGroup) {
							curList.addElement(anime);
							lastGroup = curGroup;
							int numTarget = anime.byte3;
							// Takes the next byte3 controls whatever their ctype and stops early
							// if the list runs out, so byte3 must equal the number of target
							// controls that follow.
							for (int count = 0; count < numTarget; count++) {
								if (en.hasMoreElements()) {
									Control target = (Control) en.nextElement();
									curList.addElement(target);
								} else {
									break;
								}
							}
						} else {
							curList = new Vector();
							result.addElement(curList);
							curList.addElement(anime);
							lastGroup = curGroup;
							int numTarget = anime.byte3;
							for (int count = 0; count < numTarget; count++) {
								if (en.hasMoreElements()) {
									Control target = (Control) en.nextElement();
									curList.addElement(target);
								} else {
									break;
								}
							}
						}
					} else if (anime.ctype == 71) {
						// insert anime into current list
						if (curList == null) {
							curList = new Vector();
							result.addElement(curList);
						}
						curList.addElement(anime);
					}
				}
			}
		}
		return result;
	}

	//依据每行动作处理计划列表【最重要】
	public int processControlList(Vector currentBuf, Vector planList, Vector newBuff, Vector animeList) {
		int i = -3;
		if (currentBuf == null || planList == null || newBuff == null || animeList == null) {
			return i;
		}

		newBuff.removeAllElements();
		animeList.removeAllElements();

		// Each carried buff ticks once before any action. Its animation, if any, uses actor slot 0
		// because no actor applies it.
		for (int i1 = 0; i1 < currentBuf.size(); i1++) {
			Control c = (Control) currentBuf.elementAt(i1);
			if (c != null) {
				boolean hasAnime = this.processAffect(c, newBuff);
				if (hasAnime) {
					this.createAffectAnime((byte) 0, c, animeList);
				}
			}
		}
		
		for (int i1 = 0; i1 < planList.size(); i1++) {
			Control c = (Control) planList.elementAt(i1);
			if (c != null) {
				this.processOneControl(c, newBuff, animeList);
			}
		}
		
		// Runs after every action, so a debuff added this round can be shed before the next round
		// starts.
		this.processToughEffect(newBuff, animeList);
		
		return 0;
	}
	
	public void processToughEffect(Vector buffList, Vector animeList) {
		Vector affectList = this.getToughRemoveAffectList(buffList);
		for(int i = 0; i < affectList.size(); i++) {
			Control affect = (Control) affectList.elementAt(i);
			this.processAffect(affect, buffList);
			this.createAffectAnime(affect.byte0, affect, animeList);
		}
	}

	/**
	 * For each occupied slot holding a buff whose state type is 1, rolls isToughActivate once. On
	 * success it builds a remove control for the first such buff, with animation type 14.
	 */
	public Vector getToughRemoveAffectList(Vector buffList) {
		Vector removeAffectList = new Vector();
		byte animeType = 14;
		byte animeEffect = 0;
		for(byte pos = 0; pos < modelList.length; pos++) {
			Player m = (Player) modelList[pos];
			if(m != null) {
				short negStatus = Battle.findFirstNegBuff(pos, buffList);
				if(negStatus != 0) {
					boolean flag = this.isToughActivate(m);
					if(flag == true) {
						Control removeAffect = Control.create_BATTLE_AFFECT_REMOVE(pos, (byte)0, (byte)0, negStatus, animeType, animeEffect);
						removeAffectList.addElement(removeAffect);
					}
				}
			}
		}
		return removeAffectList;
	}
	
	/**
	 * Treats attribute 61 as a chance in thousandths: randInt(1000) < value, so 250 succeeds 25%
	 * of the time. No random draw happens when the value is 0.
	 */
	public boolean isToughActivate(Player model) {
		boolean result = false;
		if(model != null) {
			int toughVal = model.get((byte) 61);
			if(toughVal != 0) {
				int base = 1000;
				int randVal = this.randInt(base);
				if(randVal < toughVal) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Affects are applied in the order logic produced them, then animated together. A null affect
	 * list, returned for an invalid or dead actor, adds no actor animation at all.
	 */
	public void processOneControl(Control plan, Vector nextTodoList, Vector animeList) {
		if (plan != null && nextTodoList != null && animeList != null) {
			Vector affectList = this.logic(plan);
			if (affectList != null) {
				for (Enumeration en = affectList.elements(); en.hasMoreElements();) {
					Control affect = (Control) en.nextElement();
					this.processAffect(affect, nextTodoList);
				}
				this.createAnimeList(plan, affectList, animeList);
			}
		}
	}

	/**
	 * Adds one target animation for an affect that has hasAnime set. Remove affects (ctype 62)
	 * always show animation type 14 with attr 1 and no value. A ctype 61 affect past its duration
	 * adds nothing.
	 */
	public void createAffectAnime(byte actorPos, Control affect, Vector animeList) {
		if (animeList != null && affect != null) {
			if (affect.hasAnime) {
				byte toPos = affect.byte0;
				byte dur = affect.byte1;
				byte attr = affect.byte2;
				byte maxDur = affect.byte3;
				short changeValue = affect.short0;
				short status = affect.short1;
				short anime = affect.short2;
				int isDead = affect.int1;
				if (affect.ctype == 62) {
					attr = 1;
					changeValue = 0;
					status = 0;
					Control c = Control.create_ANIME_TARGET(actorPos, toPos, (byte) 14, attr, changeValue, status, (short) 0);
					c.msg = affect.msg;
					animeList.addElement(c);
				} else if (affect.ctype == 61 && dur > maxDur) {
					short negValue = (short) -changeValue;
				} else {
					// Unpacks the affect's anime short: the high byte's low seven bits are the
					// animation type, bit 7 is set when the target died, and the low byte is the
					// effect. For example, 0x0A03 on a dead target gives type 0x8A and effect 3.
					byte animeType = (byte) ((anime >> 8) & 0x7f);
					if (isDead == 1) {
						animeType |= 0x80;
					}
					short animeEffect = (short)(anime & 0xff);
					// An attribute 91 affect on an existing target is shown as animation type 16
					// with attr cleared; processAffect applies such affects only to targets with
					// hp <= 0.
					if (attr == 91) {
						Player target = (Player) getModel(toPos);
						if (target != null) {
							animeType = 16;
							attr = 0;
						}
					}
					Control c = Control.create_ANIME_TARGET(actorPos, toPos, animeType, attr, changeValue, status, animeEffect);
					c.msg = affect.msg;
					animeList.addElement(c);
				}
			}
		}
	}

	/**
	 * Maps the plan's ctype to an actor animation type. Attack (51) uses type 1 and effect 20, and
	 * defend (53) uses type 2. Escape (54) uses 6 when logic set byte1 to -1 on failure, otherwise
	 * 5. Skill (55) takes the three anime ids logic copied into the plan, item (56) uses 4,
	 * no-action (58) uses 7, and anything else uses 1.
	 */
	public void createAnimeList(Control plan, Vector affectList, Vector animeList) {
		byte animeType;
		short anime1 = 0;
		short anime2 = 0;
		short anime3 = 0;
		byte fromPos = plan.byte0;
		byte toPos = plan.byte1;
		switch (plan.ctype) {
		case 51:
			animeType = 1;
			anime1 = 20;
			break;
		case 53:
			animeType = 2;
			break;
		case 54:
			if (plan.byte1 == -1) {
				animeType = 6;
			} else {
				animeType = 5;
			}
			break;
		case 55:
			animeType = 3;
			anime1 = plan.short0;
			anime2 = plan.short1;
			anime3 = plan.short2;
			break;
		case 56:
			animeType = 4;
			anime1 = 4;
			break;
		case 58:
			animeType = 7;
			anime1 = plan.short0;
			anime2 = plan.short1;
			break;
		default:
			animeType = 1;
		}

		int numAffect;
		if (affectList == null) {
			numAffect = 0;
		} else {
			numAffect = affectList.size();
		}
		Control c = Control.create_ANIME_ACTOR(fromPos, toPos, animeType, (byte) numAffect, anime1, anime2, anime3);
		c.msg = plan.msg;
		animeList.addElement(c);
		
		Enumeration en = (affectList == null ? new Vector() : affectList).elements();
		byte validNum = 0;
		while (en.hasMoreElements()) {
			Control affect = (Control) en.nextElement();
			if (affect != null) {
				if (affect.hasAnime) {
					this.createAffectAnime(fromPos, affect, animeList);
					validNum++;
				}
			}
		}
		// byte3 first holds the affect count, then is overwritten with the number of target
		// animations actually appended; sortAnimeList relies on this to know how many following
		// controls belong to the actor.
		c.byte3 = validNum;
	}

	// 直接影响数据
	public boolean processAffect(Control control, Vector newBuff) {
		boolean returnFlag = false;

		if (control != null) {
			byte pos = control.byte0;
			if (pos >= 0 && pos < modelList.length) {
				Player model = (Player) modelList[pos];
				if (model == null) {
					control.hasAnime = false;
				} else if (model.hp <= 0 && control.byte2 != 91) {
					control.hasAnime = false;
					control.msg = Common.getText(R.string.TARGET_IS_DEAD);
				} else if (model.hp > 0 && control.byte2 == 91) {
					control.hasAnime = false;
				} else {
					if (newBuff == null) {
						control.hasAnime = false;
					} else {
						this.handleResistStatus(control, model);
						switch (control.ctype) {
							case 60:
								returnFlag = this.processAffectNormal(control, model, newBuff);
								break;
							case 61:
								returnFlag = this.processAffectBuff(control, model, newBuff);
								break;
							case 62:
								// A clear affect always sets a message and returns true, so it is
								// animated even when nothing matched.
								control.msg = Common.getText(R.string.CLEAR) + Player.getStatusText(control.short0);
								returnFlag = this.removeAffectListByStatus(pos, control.short0, newBuff);
								break;
							default:
								break;
						}
						if (model.hp <= 0) {
							control.int1 = 1;// 死亡狀態
						} else  {
							control.int1 = 0;// 活的
						}
						control.hasAnime = returnFlag;
					}
				}
			} else {
				control.hasAnime = false;
			}
		}

		return returnFlag;
	}
	
	/**
	 * When short1 has any bit in 0x1f8 (8 through 256) and the model can resist it, short1 is
	 * zeroed so the handlers apply no status, and an immunity message is set. The message names
	 * the highest matching bit from 128 down to 8; for example 64|8 gives the stun text. Returns
	 * true only when resisted.
	 */
	public boolean handleResistStatus(Control control, Player model) {
		boolean result = false;
		if(control != null && model != null) {
			if(control.ctype == 61 || control.ctype == 60) {
				short changeStatus = control.short1;
				if((changeStatus & 0x1f8) != 0) {
					if(model.canResist(changeStatus) == true) {
						String msg = Common.getText(R.string.STATUS);
						if(control.hasBattleStatus(128) == true) {
							msg = Common.getText(R.string.STATUS_CHAO);
						} else if(control.hasBattleStatus(64) == true) {
							msg = Common.getText(R.string.STATUS_STUN);
						} else if(control.hasBattleStatus(32) == true) {
							msg = Common.getText(R.string.STATUS_SILENCE);
						} else if(control.hasBattleStatus(16) == true) {
							msg = Common.getText(R.string.STATUS_BURN);
						} else if(control.hasBattleStatus(8) == true) {
							msg = Common.getText(R.string.STATUS_POISON);
						}
						msg += AndroidText.TEXT_IMMUNITY;
						control.short1 = 0;
						control.msg = msg;
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Handles ctype 60. Negative duration or maximum is ignored, and a maximum of 0 applies the
	 * value once. Otherwise the value is reapplied every tick until byte1 reaches byte3. For
	 * example, maxDur 3 and value -10 apply at ticks 0, 1 and 2 for -30 in total, and the control
	 * expires on tick 3.
	 */
	private boolean processAffectNormal(Control control, Player model, Vector newBuff) {
		boolean returnFlag;
		byte byte0 = control.byte0;
		byte duration = control.byte1;
		byte attrID = control.byte2;
		byte maxDur = control.byte3;

		short changeStatus = control.short1;
		short short2 = control.short2;
		
		byte pos = model.position;
		short changeValue = control.short0;
		
		if(maxDur < 0 || duration < 0) {
			returnFlag = false;
		} else if(maxDur <= 0) {
			model.addValue(attrID, changeValue);
			returnFlag = true;
		} else { // maxDur>0
			// On expiry the status is cleared through attribute 28 only when countAffectListStatus
			// finds no remaining entry. The control is not re-added to newBuff, so it drops out,
			// and it is animated only for attributes other than 0 and 1.
			if(duration >= maxDur) {
				if(changeStatus != 0) {
					int statusCnt = this.countAffectListStatus(newBuff, changeStatus, pos);
					if(statusCnt <= 0) {
						model.addValue((byte) 28, changeStatus);
					}
				}
				control.byte1++;
				if (attrID != 0 && attrID != 1) {
					returnFlag = true;
				} else {
					returnFlag = false;
				}
			} else { // duration<maxDur
				// Status values 4 and 1 are refused for timed affects, so the control is dropped
				// without effect.
				if(changeStatus == 4 ||
				   changeStatus == 1) {
					returnFlag = false;
				} else if(duration <= 0 || (duration == 1 && maxDur == 2)) { // 第0次回合 or 第1次回合
					byte statusType = Common.getStateType(changeStatus);
					int typeCount = this.getAffectListStatusCount(newBuff, statusType, pos);
					if(statusType != 2 && typeCount >= 3) {
						this.removeFirstAffect(pos, statusType, newBuff);
					}
					model.addValue((byte) 27, changeStatus);
					model.addValue(attrID, changeValue);
					control.byte1++;
					newBuff.addElement(control);
					returnFlag = true;
				} else { // later rounds
					model.addValue(attrID, changeValue);
					control.byte1++;
					newBuff.addElement(control);
					returnFlag = true;
				}
			}
		}
	
		return returnFlag;
	}
	
	//找到第一個負面狀態
	public static short findFirstNegBuff(byte pos, Vector buffList) {
		short returnVal = 0;
		Enumeration en = buffList.elements();
		while(en.hasMoreElements()) {
			Control affect = (Control) en.nextElement();
			if(affect != null) {
				if(affect.byte0 == pos) {
					if(Common.getStateType(affect.short1) == 1) {
						returnVal = affect.short1;
						break;
					}
				}
			}
		}
		return returnVal;
	}
	
	/**
	 * Handles ctype 61: the value is added once on the first tick and held, with no animation, on
	 * later ticks. It is subtracted again on expiry. For example, +20 with maxDur 2 gives +20 at
	 * tick 0, nothing at tick 1 and -20 at tick 2. A maximum of 0 adds the value permanently.
	 */
	private boolean processAffectBuff(Control control, Player model, Vector newBuff) {
		boolean returnFlag = true;
		byte duration = control.byte1;
		byte attrID = control.byte2;
		byte maxDur = control.byte3;

		short changeStatus = control.short1;
		
		byte pos = model.position;
		short changeValue = control.short0;
		
		if(maxDur < 0 || duration < 0) {
			returnFlag = false;
		} else if(maxDur == 0) {
			model.addValue(attrID, changeValue);
		} else { // maxDur>0
			if(duration >= maxDur) {
				if(changeStatus != 0) {
					int statusCnt = this.countAffectListStatus(newBuff, changeStatus, pos);
					if(statusCnt <= 0) {
						model.addValue((byte) 28, changeStatus);
					}
				}
				control.byte1++;
				model.addValue(attrID, -changeValue); // eliminate buff
			} else { // duration<maxDur
				if(changeStatus == 4 ||
				   changeStatus == 1) {
					returnFlag = false;
				} else if(duration == 0) { // first time
					byte statusType = Common.getStateType(changeStatus);
					int typeCount = this.getAffectListStatusCount(newBuff, statusType, pos);
					if(statusType != 2 && typeCount >= 3) {
						this.removeFirstAffect(pos, statusType, newBuff);
					}
					model.addValue((byte) 27, changeStatus);
					model.addValue(attrID, changeValue);
					control.byte1++;
					newBuff.addElement(control);
					returnFlag = true;
				} else { // duration>0
					control.byte1++;
					newBuff.addElement(control);
					returnFlag = false;
				}
			}
		}
	
		return returnFlag;
	}
	
	/**
	 * Removes the earliest entry in list order for pos with the given state type; removeAffect
	 * also undoes its attribute change.
	 */
	private void removeFirstAffect(byte pos, byte type, Vector buffList) {
		if(buffList != null) {
			Control toBeRemove = null;
			Enumeration en = buffList.elements();
			while(en.hasMoreElements()) {
				Control affect = (Control) en.nextElement();
				if(affect != null) {
					if(affect.byte0 == pos) {
						if(Common.getStateType(affect.short1) == type) {
							toBeRemove = affect;
							break;
						}
					}
				}
			}
			if(toBeRemove != null) {
				this.removeAffect(toBeRemove, buffList);
			}
		}
	}

	//清除狀態
	public boolean removeAffectListByStatus(byte targetPos, short removeStatus, Vector newBuff) {
		Vector list = this.getAffectListByStatus(newBuff, removeStatus, targetPos);
		Enumeration en = list.elements();
		while(en.hasMoreElements()) {
			Control c = (Control) en.nextElement();
			if(c != null) {
				this.removeAffect(c, newBuff);
			}
		}
		return true;
	}
	
	/**
	 * Drops the control from the list and subtracts its value from its attribute, except
	 * attributes 0 and 1, whose changes stay. The status is then cleared through attribute 28 once
	 * countAffectListStatus reports no other entry.
	 */
	public void removeAffect(Control control, Vector newBuff) {
		if(control != null && newBuff != null) {
			byte pos = control.byte0;
			short status = control.short1;
			if(pos >= 0 && pos < modelList.length) {
				newBuff.removeElement(control);
				Player model = (Player) modelList[pos];
				short changeValue = control.short0;
				if(control.byte2 == 0 || control.byte2 == 1) {
					;
				} else {
					model.addValue(control.byte2, -changeValue);
				}// 正確还原
				int statusCnt = this.countAffectListStatus(newBuff, status, pos);
				if(statusCnt <= 0) {
					model.addValue((byte) 28, status);
				}
			}
		}
	}
	
	/**
	 * Matches by bitwise AND, so a status mask can select several statuses at once; a null list
	 * gives null and an empty mask matches nothing.
	 */
	public static Vector getAffectListByStatus(Vector newBuff, short status, byte pos) {
		Vector result;
		if(newBuff == null) {
			result = null;
		} else {
			result = new Vector();
			Enumeration en = newBuff.elements();
			while(en.hasMoreElements()) {
				Control c = (Control) en.nextElement();
				if(c != null) {
					if(c.byte0 == pos) {
						if((c.short1 & status) != 0) {
							result.addElement(c);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts entries on pos whose state type, as given by Common.getStateType, equals the status
	 * argument; a null list counts 0.
	 */
	public int countAffectListStatus(Vector newBuff, short status, byte pos) {
		if (newBuff != null) {
			int count = 0;
			Enumeration en = newBuff.elements();
			while (en.hasMoreElements()) {
				Control c = (Control) en.nextElement();
				if (c != null) {
					if (status == Common.getStateType(c.short1)) {
						if (c.byte0 == pos) {
							count++;
						}
					}
				}
			}
			return count;
		} else {
			return 0;
		}
	}
	
	// newBuff
	public int getAffectListStatusCount(Vector newBuff, byte statusType, byte pos) {
		if (newBuff == null) {
			return 0;
		} else {
			int count = 0;
			Enumeration en = newBuff.elements();
			while (en.hasMoreElements()) {
				Control c = (Control) en.nextElement();
				if (c != null) {
					if (Common.getStateType(c.short1) == statusType) {
						if (c.byte0 == pos) {
							count++;
						}
					}
				}
			}
			return count;
		}
	}
	
	public boolean isEnd() {
		if (this.getState() == CONTINUE) {
			return false;
		} else {
			return true;
		}
	}
	
	public byte getState() {
		return currentState;
	}
	
	/**
	 * Both sides lost beats a single loss, and either loss beats the round limit. The result is
	 * stored in currentState as well as returned.
	 */
	public byte updateState() {
		boolean loseLeft = this.isLose(Battle.TEAM_LEFT);
		boolean loseRight = this.isLose(Battle.TEAM_RIGHT);
		byte state;
		if (loseLeft && loseRight) {
			state = BOTH_LOSE;
		} else if (loseLeft) {
			state = RIGHT_WIN;
		} else if (loseRight) {
			state = LEFT_WIN;
		} else if (round >= 30) {
			state = TIME_OVER;
		} else {
			state = CONTINUE;
		}
		this.currentState = state;
		return state;
	}

	/**
	 * The side is taken from position, and only LEFT_WIN or RIGHT_WIN matching that side count.
	 * BOTH_LOSE, TIME_OVER and CONTINUE all give false.
	 */
	public boolean isWin(Player myPlayer) {
		if (myPlayer == null) {
			return false;
		}

		int side;
		if (myPlayer.position < 10) {
			side = TEAM_LEFT;
		} else {
			side = TEAM_RIGHT;
		}
		if ((currentState == LEFT_WIN && side == TEAM_LEFT)
			|| (currentState == RIGHT_WIN && side == TEAM_RIGHT)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pets and soldier ids are ignored. A side loses when each remaining occupant has attribute 0
	 * at or below 0 or has status 1. A side with no counted occupants therefore counts as lost.
	 */
	public boolean isLose(byte team) {
		boolean result = false;
		int startPos;
		if (team == TEAM_LEFT) {
			startPos = 0;
		} else {
			startPos = MAX_TEAM_SIZE;
		}
		for (int i = startPos; i < startPos + MAX_TEAM_SIZE; i++) {
			Player model = (Player) modelList[i];
			if(model != null) {
				if (!model.isPet() && !World.isSolderID(model.id)) {
					if (model.get((byte) 0) <= 0) {
						continue;
					} else if(model.isStatus(1)) {
						continue;
					} else {
						return false;
					}
				}
			}
		}
		result = true;
		return result;
	}
	
	/**
	 * Walks finished rounds. A null placeholder marks a round with no plan array, and another
	 * marks each null control. Otherwise it keeps only controls whose actor is in slots 10–19,
	 * with no placeholder for the ones skipped.
	 */
	public Vector getAllLocalPlan() {
		Vector controlList = new Vector();
		int planLen = this.sendPlanList.length;
		for(int i = 0; i < round && i < planLen; i++) {
			Control[] roundPlan = this.sendPlanList[i];
			if(roundPlan == null) {
				controlList.addElement(null);
			} else {
				for(int j = 0; j < roundPlan.length; j++) {
					Control cc = roundPlan[j];//Control有可能為null
					if(cc == null) {
						controlList.addElement(null);
					} else if(cc.byte0 >= Battle.MAX_TEAM_SIZE) {
						Common.log3("battle", "getAllLocalPlan" + cc.toString());
						controlList.addElement(cc);
					}
				}
			}
		}
		return controlList;
	}
	
	// 随机选择: 普通攻击(敌方最低HP), 逃跑, 或使用技能; 都不满足则随机普通攻击
	public Control monsterAIOld(Player monster, Player[] modelList) {
		Control plan = null;
		if (monster != null && modelList != null) {
			if (monster.hp > 0 && !monster.isStatus(1)) {
				plan = null;
				int[] skillList = monster.skill;// [0, skillID...]
				if (skillList == null) {
					skillList = new int[0];
				}
				int randPlan = this.randInt(skillList.length + 2);
				if (randPlan == 0) {
					byte ai = Battle.AI_TARGET_LOWEST_HP_ENEMY;
					Player target = this.getModelAITarget(monster, ai);
					plan = Control.create_BATTLE_ATTACK(monster.position, target.position);
				} else if (randPlan == 1) {
					if (this.checkAICondition(monster, monster.escapeCond)) {
						plan = Control.create_BATTLE_ESCAPE(monster.position);
					}
				} else { // plan >= 2
					byte skillPos = (byte) (randPlan - 2);
					if (skillList[skillPos] > 0) {
						byte ai = Player.getAI(monster.skillAI[skillPos]);
						byte cond = Player.getCond(monster.skillAI[skillPos]);
						if (this.checkAICondition(monster, cond)) {
							Skill skill = monster.getSkill(skillPos);
							if (skill != null && monster.get((byte) 1) >= skill.useMP) {
								Player target = this.getModelAITarget(monster, ai);
								plan = Control.create_BATTLE_USE_SKILL(monster.position, target.position, skillPos);
							}
						}
					}
				}

				if (plan == null) {
					byte ai = Battle.AI_TARGET_RANDOM;
					Player target = this.getModelAITarget(monster, ai);
					plan = Control.create_BATTLE_ATTACK(monster.position, target.position);
				}

			}
		}

		return plan;
	}
	
	/**
	 * Soldiers use their own skill list and pets use Model.petSkillList. The first type-3 skill
	 * the pet has enough of attribute 1 for, and whose range resolves, is used; otherwise it
	 * attacks via the high-argo rule. Passing !isSoldier makes pets draw from Common.rand, so
	 * their rolls do not consume the seeded generator.
	 */
	public Control petAI(Player pet) {
		Skill[] skillList = null;
		if(pet.isPet()) {
			skillList = Model.petSkillList;
		}
		boolean isSoldier = pet.isSoldier();
		if(isSoldier) {
			skillList = pet.soldierSkillList;
		}
		if (skillList != null) {
			int petSide = this.getSide(pet);
			int enemySide = this.getTargetSide(pet);
			Player target = null;
			Skill skill;
			for(int skillPos = 0; skillPos < skillList.length; skillPos++) {
				skill = skillList[skillPos];
				if(skill == null) {
					continue;
				}
				if(skill.type != 3 || pet.get((byte) 1) < skill.useMP) {
					continue;
				}
				// Area 0 targets the pet itself. Area 6 targets the slot one lower on the left
				// side or one higher on the right. Other areas pick by area / 10: 0 or 1 a random
				// enemy, 2 a random ally; for example, area 12 gives an enemy and 23 an ally.
				if(skill.area == 0) {//自身
					target = pet;
				} else if(skill.area == 6) {//鄰前
					if(petSide == TEAM_LEFT) {
						target = (Player) this.getModel((byte) (pet.position - 1));
					} else {
						target = (Player) this.getModel((byte) (pet.position + 1));
					}
				} else {
					int size = skill.area / 10;
					switch(size) {
					case 0:
					case 1:
						target = this.getRandomTarget(enemySide, !isSoldier);
						break;
					case 2:
						target = this.getRandomTarget(petSide, !isSoldier);
						break;
					}
				}
				if(target != null) {
					byte targetPos = Battle.getSkillRangePos((byte) pet.position, (byte) target.position, skill);
					if(targetPos >= 0) {
						return Control.create_BATTLE_USE_SKILL((byte) pet.position, (byte) targetPos, (byte) skillPos);
					}
				}
			}
			target = this.getModelAITarget(pet, AI_HIGHEST_ARGO_ENEMY);
			return target == null ? null : Control.create_BATTLE_ATTACK((byte) pet.position, (byte) target.position);
		}
		return null;
	}

	/**
	 * Returns null for dead models or those with status 1, which leaves getPlanList to substitute
	 * a defend. Pets and soldiers go to petAI, and a monster with no skill list defends.
	 */
	public Control monsterAI(Player monster) {
		Control control = null;
		if (monster != null) {
			if (monster.hp > 0 && !monster.isStatus(1)) {
				if (monster.isPet() || monster.isSoldier()) {
					control = this.petAI(monster);
				} else {
					int[] skillList = monster.skill;// [0, skillID...]
					if (skillList == null) {
						control = Control.create_BATTLE_DEFEND((byte) monster.position);
					} else {
						// When the escape condition holds the monster escapes. Otherwise skill
						// slots are tried in order, and the first one with a met condition, type
						// 3, enough of attribute 1, a target and a valid range is used. A monster
						// with none attacks the highest-argo enemy, or returns null when there is
						// no target.
						if (!this.checkAICondition(monster, monster.escapeCond)) {
							for(byte skillPos = 0; skillPos < skillList.length; skillPos++) {
								if (skillList[skillPos] > 0) {
									byte ai = Player.getAI(monster.skillAI[skillPos]);
									byte cond = Player.getCond(monster.skillAI[skillPos]);
									if (this.checkAICondition(monster, cond)) {
										Skill skill = monster.getSkill(skillPos);
										if (skill == null || skill.type != 3 || monster.get((byte) 1) < skill.useMP) {
											continue;
										}
										Player target = this.getModelAITarget(monster, ai);
										if(target != null) {
											byte targetPos = Battle.getSkillRangePos((byte) monster.position, (byte) target.position, skill);
											if(targetPos >= 0) {
												return Control.create_BATTLE_USE_SKILL((byte) monster.position, targetPos, skillPos);
											}
										}
									}
								}
							}
							Player target = this.getModelAITarget(monster, Battle.AI_HIGHEST_ARGO_ENEMY);
							if(target != null) {
								control = Control.create_BATTLE_ATTACK((byte) monster.position, (byte) target.position);
							}
						} else {
							control = Control.create_BATTLE_ESCAPE((byte) monster.position);
						}
					}
				}
			}
		}

		return control;
	}
	
	/**
	 * Always false unless the monster is in normal status. HP checks use integer percent,
	 * attribute 0 * 100 / attribute 2. For example, 15 of 200 gives 7, which meets BELOW_10.
	 * FRIEND_HP_BELOW_50 scans slots 0–9 for another member in normal status at or below 50%.
	 */
	public boolean checkAICondition(Player monster, byte condition) {
		boolean result = false;
		if (monster != null && monster.isNormalStatus() == true) {
			switch (condition) {
			case AI_TARGET_ANYTIME:
				result = true;
				break;
			case AI_TARGET_ROUND0:
				if (this.getRound() % 4 == 0) {
					result = true;
				}
				break;
			case AI_TARGET_ROUND1:
				if (this.getRound() % 4 == 1) {
					result = true;
				}
				break;
			case AI_TARGET_ROUND2:
				if (this.getRound() % 4 == 2) {
					result = true;
				}
				break;
			case AI_TARGET_ROUND3:
				if (this.getRound() % 4 == 3) {
					result = true;
				}
				break;
			case AI_TARGET_SELF_HP_BELOW_10:
				if (monster.get((byte) 0) * 100 / monster.get((byte) 2) <= 10) {
					result = true;
				}
				break;
			case AI_TARGET_SELF_HP_BELOW_20:
				if (monster.get((byte) 0) * 100 / monster.get((byte) 2) <= 20) {
					result = true;
				}
				break;
			case AI_TARGET_SELF_HP_BELOW_50:
				if (monster.get((byte) 0) * 100 / monster.get((byte) 2) <= 50) {
					result = true;
				}
				break;
			case AI_TARGET_FRIEND_HP_BELOW_50:
				for (int i = 0; i < MAX_TEAM_SIZE; i++) {
					Player member = (Player) modelList[i];
					if (member != null) {
						if (member.isNormalStatus() == true) {
							if (member != monster) {
								if (member.get((byte) 0) * 100 / member.get((byte) 2) <= 50) {
									result = true;
									break;
								}
							}
						}
					}
				}
			default:
				break;
			}
		}
		return result;
	}
	
	//根据ai_type选择技能目标
	public Player getModelAITarget(Player model, byte aiType) {
		Player target;
		if (model == null) {
			target = null;
		} else {
			byte mySideStart = 0;
			byte mySideEnd = MAX_TEAM_SIZE;
			byte enemySideStart = MAX_TEAM_SIZE;
			byte enemySideEnd = MAX_MODEL_SIZE;
			if (this.getSide(model) == TEAM_RIGHT) {
				mySideStart = MAX_TEAM_SIZE;
				mySideEnd = MAX_MODEL_SIZE;
				enemySideStart = 0;
				enemySideEnd = MAX_TEAM_SIZE;
			}
			boolean isPet = model.isPet();
			switch (aiType) {
			case AI_HIGHEST_ARGO_ENEMY:
				target = this.getAITargetHighArgo(this.getTargetSide(model), isPet); // 高仇恨率
				break;
			case AI_TARGET_RANDOM:
				target = this.getAITargetRandom(this.getTargetSide(model), isPet); // 随机目标
				break;
			case AI_TARGET_LOWEST_HP_ENEMY:
				target = this.getAITargetLowest((byte) 0, enemySideStart, enemySideEnd); // 敌方最低HP
				break;
			case AI_TARGET_HIGHEST_HP_ENEMY:
				target = this.getAITargetHighest((byte) 0, enemySideStart, enemySideEnd); // 敌方最高HP
				break;
			case AI_TARGET_LOWEST_LV_ENEMY:
				target = this.getAITargetLowest((byte) 10, enemySideStart, enemySideEnd); // 敌方最低等级
				break;
			case AI_TARGET_HIGHEST_LV_ENEMY:
				target = this.getAITargetHighest((byte) 10, enemySideStart, enemySideEnd); // 敌方最高等级
				break;
			case AI_TARGET_LOWEST_HP_FRIEND:
				target = this.getAITargetLowest((byte) 0, mySideStart, mySideEnd); // 我方最低HP
				break;
			case AI_TARGET_HIGHEST_HP_FRIEND:
				target = this.getAITargetHighest((byte) 0, mySideStart, mySideEnd); // 我方最高HP
				break;
			case AI_TARGET_LOWEST_ATK_FRIEND:
				target = this.getAITargetLowest((byte) 49, mySideStart, mySideEnd); // 我方最低攻击
				break;
			case AI_TARGET_HIGHEST_ATK_FRIEND:
				target = this.getAITargetHighest((byte) 49, mySideStart, mySideEnd); // 我方最高攻击
				break;
			case AI_TARGET_LOWEST_DEF_FRIEND:
				target = this.getAITargetLowest((byte) 24, mySideStart, mySideEnd); // 我方最低防御
				break;
			case AI_TARGET_HIGHEST_DEF_FRIEND:
				target = this.getAITargetHighest((byte) 24, mySideStart, mySideEnd); // 我方最高防御
				break;
			case Battle.AI_TARGET_ME:
				target = model;
				break;
			default:
				target = null;
				break;
			}
		}
		return target;
	}
	
	//高仇恨率目标
	public Player getAITargetHighArgo(byte targetSide, boolean isPet) {
		byte targetPos;
		int targetArgo;
		int randValue;
		byte start, end = Battle.MAX_TEAM_SIZE;
		targetPos = -1;
		targetArgo = -1;
		randValue = 0;
		if(isPet == true) {
			randValue = Common.rand(100);
		} else {
			randValue = this.randInt(100);
		}
		if(randValue >= 30) {
			if (targetSide == TEAM_LEFT) {
				start = 0;
			} else {
				start = Battle.MAX_TEAM_SIZE;
			}
			if (targetSide == TEAM_LEFT) {
				end = Battle.MAX_TEAM_SIZE;
			} else {
				end = Battle.MAX_MODEL_SIZE;
			}
			for (byte pos = start; pos < end; pos++) {
				Player m = (Player) modelList[pos];
				if (m != null) {
					if (m.isNormalStatus()) {
						if (targetPos == -1) {
							targetArgo = m.argo;
							targetPos = pos;
						} else if (m.argo > targetArgo) {
							targetArgo = m.argo;
							targetPos = pos;
						}
					}
				}
			}
			if (targetPos < 0) {
				return null;
			} else {
				return (Player) modelList[targetPos];
			}
		} else {
			return this.getAITargetRandom(targetSide, isPet);
		}
	}
	
	public Player getAITargetRandom(byte targetSide, boolean isPet) {
		return this.getRandomTarget(targetSide, isPet);
	}
	
	/**
	 * Returns the first normal-status slot on the side, or 0 when none is found, which is the same
	 * value as slot 0.
	 */
	public byte getAttackablePosition(int side) {
		byte start;
		byte end = Battle.MAX_TEAM_SIZE;
		if (side == TEAM_LEFT) {
			start = 0;
		} else {
			start = Battle.MAX_TEAM_SIZE;
		}
		if (side == TEAM_LEFT) {
			end = Battle.MAX_TEAM_SIZE;
		} else {
			end = Battle.MAX_MODEL_SIZE;
		}
		for (byte pos = start; pos < end; pos++) {
			if (modelList[pos] != null) {
				if (modelList[pos].isNormalStatus()) {
					return pos;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Collects up to ten normal-status slots on the side and picks one uniformly. With a single
	 * candidate no random draw is consumed. Pets draw from Common.rand, everyone else from the
	 * seeded generator, and no candidates gives null.
	 */
	public Player getRandomTarget(int side, boolean isPet) {
		Player player = null;
		byte start;
		byte end = MAX_TEAM_SIZE;
		byte[] targetPos = new byte[10];
		int count = 0;
		if (side == TEAM_LEFT) {
			start = 0;
		} else {
			start = MAX_TEAM_SIZE;
		}
		if (side == TEAM_LEFT) {
			end = MAX_TEAM_SIZE;
		} else {
			end = MAX_MODEL_SIZE;
		}
		for (byte pos = start; pos < end; pos++) {
			if (modelList[pos] != null) {
				if (modelList[pos].isNormalStatus()) {
					targetPos[count] = pos;
					count++;
				}
			}
		}
		if (count > 0) {
			if (count == 1) {
				player = (Player) modelList[targetPos[0]];
			} else {
				int idx;
				if (isPet == true) {
					idx = Common.rand(0, (count - 1));
				} else {
					idx = this.randRange(0, count - 1);
				}
				if (idx >= 0 && idx < targetPos.length) {
					player = (Player) modelList[targetPos[idx]];
				}
			}
		}
		return player;
	}
	
	/**
	 * Strict comparison keeps the first slot among equal lowest values; null when no model in the
	 * range is in normal status.
	 */
	public Player getAITargetLowest(byte attrID, byte startPos, byte endPos) {
		Player target;
		int targetPos = -1;
		int lowestValue = Integer.MAX_VALUE;
		for (int i = startPos; i < endPos; i++) {
			Player model = (Player) modelList[i];
			if (model != null) {
				if (model.isNormalStatus()) {
					int modelValue = model.get(attrID);
					if (modelValue < lowestValue) {
						lowestValue = modelValue;
						targetPos = i;
					}
				}
			}
		}
		if (targetPos == -1) {
			target = null;
		} else {
			target = (Player) modelList[targetPos];
		}
		return target;
	}
	
	/**
	 * The running maximum starts at 0, so only positive values can be chosen; if every candidate's
	 * value is 0 or below, the result is null. Ties keep the first slot.
	 */
	public Player getAITargetHighest(byte attrID, byte startPos, byte endPos) {
		Player target;
		int targetPos = -1;
		int highestValue = 0;
		for (int i = startPos; i < endPos; i++) {
			Player model = (Player) modelList[i];
			if (model != null) {
				if (model.isNormalStatus()) {
					int modelValue = model.get(attrID);
					if (modelValue > highestValue) {
						highestValue = modelValue;
						targetPos = i;
					}
				}
			}
		}
		if (targetPos == -1) {
			target = null;
		} else {
			target = (Player) modelList[targetPos];
		}
		return target;
	}
	
	/** @param pos
	 *            position of players in the team (0 based)
	 * @return the battle model */
	public Player getBattleModel(byte pos) {
		if(modelList != null) {
			if (pos >= 0 && pos < modelList.length) {
				return (Player) modelList[pos];
			}
		}
		return null;
	}
	
	/** @param base
	 * @return [0, base) */
	public int randInt(int base) {
		// Returns a value from 0 to base - 1 by taking the remainder of the absolute next int;
		// base 0 throws ArithmeticException.
		return (random == null) ? 0 : Math.abs(random.nextInt()) % base;
	}
	
	/**
	 * Inclusive on both ends. For example, 95 to 105 draws randInt(11) and adds 95. Equal bounds
	 * return min without consuming a draw.
	 */
	public int randRange(int min, int max) {
		if (min == max) {
			return min;
		}
		int diff = this.randInt(max - min + 1);
		return min + diff;
	}
	
	//get some int value use abstract id/type
	public int calcWithType(byte type, byte atkType, Player attacker, Player target, Skill skill) {
		int i = 0;
		switch (type) {
		case 56:
			if (atkType == 1) {
				i = this.calc((byte) 70, attacker, target, skill);
			} else if (atkType == 2) {
				i = this.calc((byte) 71, attacker, target, skill);
			} else if (atkType == 3) {
				i = this.calc((byte) 72, attacker, target, skill);
			} else if (atkType == 4) {
				i = this.calc((byte) 73, attacker, target, skill);
			} else if (atkType == 5) {
				i = 100;
			}
			break;
		case 60:
			if (atkType == 1) {
				i = this.calc((byte) 63, attacker, target, skill);
			} else if (atkType == 2) {
				i = this.calc((byte) 64, attacker, target, skill);
			} else if (atkType == 3) {
				i = this.calc((byte) 65, attacker, target, skill);
			}
			break;
		default:
			break;
		}
		return i;
	}
	
	//get some int value use abstract id/type
	//each ability calculate like this
	public int calc(byte type, Player attacker, Player target, Skill skill) {
		if (skill == null) {
			skill = Skill.DUMMY_SKILL;
		}
		int tmpValue;
		switch (type) {
		case 56:
			tmpValue = this.calcWithType((byte) 56,
										attacker.getAttackType(skill),
										attacker, target, skill);
			break;
		case 57:
			tmpValue = attacker.get((byte) 57) + skill.get((byte) 57);
			break;
		case 60:
			tmpValue = this.calcWithType((byte) 60,
										attacker.getAttackType(skill),
										attacker, target, skill);
			break;
		// Melee damage: rand(95..105) * (100 - reduction) * power / 10000. The reduction is
		// computed with the roles swapped, and status 2 on the target halves the result. For
		// example, reduction 20, power 150 and roll 100 give 120, or 60 when halved, and the
		// minimum is 1.
		case 63:
			int rdMelee = this.calc((byte) 66, target, attacker, null);
			int apMelee = this.calc((byte) 68, attacker, target, skill);
			int rand = this.randRange(95, 105);
			tmpValue = (100 - rdMelee) * apMelee;
			float fTmpValue = tmpValue / 10000.f;
			tmpValue = (int) (rand * fTmpValue);
			if (target.isStatus(2)) {
				tmpValue >>= 1;
			}
			if (tmpValue <= 0) {
				tmpValue = 1;
			}
			break;
		case 64:
			int rdRange = this.calc((byte) 67, target, attacker, skill);
			int apRange = this.calc((byte) 69, attacker, target, skill);
			rand = this.randRange(95, 105);
			tmpValue = (100 - rdRange) * apRange;
			fTmpValue = tmpValue / 10000.f;
			tmpValue = (int) (rand * fTmpValue);
			if (target.isStatus(2)) {
				tmpValue >>= 1;
			}
			if (tmpValue <= 0) {
				tmpValue = 1;
			}
			break;
		// Magic damage: NPC and pet attackers add a roll between attributes 75 and 76. (attribute
		// 51 + skill damage + roll) * calc 72 / 10000 is scaled by rand(95..105). For example,
		// (100 + 50) * 30 with roll 100 gives 45, and the minimum is 1.
		case 65:
		 	int atkDmg = 0;
			if (attacker.isNPC() || attacker.isPet()) {// npc附加值使用
				atkDmg = this.randRange(attacker.get((byte) 75), attacker.get((byte) 76));
			}
			int hitMagic = this.calc((byte) 72, attacker, target, skill);
			int dmgMagic = (attacker.get((byte) 51) + skill.getDamage() + atkDmg) * hitMagic;
			float fDmgMagic = dmgMagic / 10000.f;
			dmgMagic = (int) (this.randRange(95, 105) * fDmgMagic);
			if (dmgMagic <= 0) {
				dmgMagic = 1;
			}
			tmpValue = dmgMagic;
			break;
		// Called with the defender in the attacker slot: (defender's 41 + 52 - attacker's 62) *
		// 150 / 100, divided by attacker's attribute 10 + 12, clamped to 0–75. For example, 40 +
		// 20 - 0 gives 90, and 90 / 30 gives 3.
		case 66:
			tmpValue = (attacker.get((byte) 41) + attacker.get((byte) 52) - target.get((byte) 62)) * 150 / 100;
			int div = target.get((byte) 10) + 12;
			if (div == 0) {
				div = 1;
			}
			tmpValue /= div;
			if (tmpValue > 75) {
				tmpValue = 75;
			} else if (tmpValue < 0) {
				tmpValue = 0;
			}
			break;
		case 67:
			rdRange = (attacker.get((byte) 41) + attacker.get((byte) 53) - target.get((byte) 62)) * 150 / 100;
			div = target.get((byte) 10) + 12;
			if (div == 0) {
				div = 1;
			}
			rdRange /= div;
			if (rdRange > 75) {
				rdRange = 75;
			} else if (rdRange < 0) {
				rdRange = 0;
			}
			tmpValue = rdRange;
			break;
		// The weapon roll between attributes 75 and 76 is added for non-pets, for plain attacks,
		// and for pets whose attack type matches the skill's.
		case 68:
			int weaponDmg = 0;
			if(attacker.isPet() == false || skill == Skill.DUMMY_SKILL
					|| attacker.atkType == skill.getAttackType()) {
				weaponDmg = this.randRange(attacker.get((byte) 75), attacker.get((byte) 76));
			}
			tmpValue = attacker.get((byte) 49) + weaponDmg + skill.getDamage();
			break;
		case 69:
			weaponDmg = 0;
			if(attacker.isPet() == false || skill == Skill.DUMMY_SKILL
					|| attacker.atkType == skill.getAttackType()) {
				weaponDmg = this.randRange(attacker.get((byte) 75), attacker.get((byte) 76));
			}
			tmpValue = attacker.get((byte) 50) + weaponDmg + skill.getDamage();
			break;
		// Hit chance is the attacker's 56 plus the skill's hit rate minus the target's 55, never
		// below 30.
		case 70:
			tmpValue = attacker.get((byte) 56) + skill.getHitrate() 
				- target.get((byte) 55);
			if (tmpValue < 30) {
				tmpValue = 30;
			}
			break;
		case 71:
			tmpValue = attacker.get((byte) 56) + skill.getHitrate() 
				- target.get((byte) 55);
			if (tmpValue < 30) {
				tmpValue = 30;
			}
			break;
		// Hit chance for attack types 3 and 4 uses attribute 72 or 73 against the target's 58 or
		// 59, never below 10.
		case 72:
			tmpValue = attacker.get((byte) 72) + skill.get((byte) 72) 
				- target.get((byte) 58);
			if (tmpValue < 10) {
				tmpValue = 10;
			}
			break;
		case 73:
			tmpValue = attacker.get((byte) 73) + skill.get((byte) 73) 
				- target.get((byte) 59);
			if (tmpValue < 10) {
				tmpValue = 10;
			}
			break;
		default:
			tmpValue = 0;
			break;
		}
		return tmpValue;
	}
	
	/**
	 * Rewrites the stored plan before dispatch. Status 64 turns it into no-action. Status 128
	 * turns it into an attack on a random slot 0–19, moved to (own slot + 2) % 20 if it picked
	 * itself; for example, actor 19 rolling 19 attacks slot 1. Dead or missing actors give null.
	 */
	public Vector logic(Control plan) {
		Vector vector = null;
		if (plan != null) {
			byte actor = plan.byte0;
			Player model = (Player) this.getModel(actor);
			if (model != null) {
				if (model.hp > 0) {
					if (model.isStatus(64)) {
						plan.ctype = 58;
						plan.msg = Common.getText(R.string.STUN);
					} else if (model.isStatus(128)) {
						plan.ctype = 51;
						plan.byte1 = (byte)this.randRange(0, MAX_MODEL_SIZE - 1);
						if (plan.byte0 == plan.byte1) {
							plan.byte1 = (byte) ((plan.byte0 + 2) % 20);
						}
						plan.msg = Common.getText(R.string.CHAO);
					}
					switch (plan.ctype) {
					case 58:
						vector = this.logic_BATTLE_NO_ACTION(plan);
						break;
					case 51:
						vector = this.logic_BATTLE_ATTACK(plan);
						break;
					case 53:
						vector = this.logic_BATTLE_DEFEND(plan);
						break;
					case 55:
						vector = this.logic_BATTLE_USE_SKILL(plan);
						break;
					case 56:
						vector = this.logic_BATTLE_USE_ITEM(plan);
						break;
					case 54:
						vector = this.logic_BATTLE_ESCAPE(plan);
						break;
					default:
						vector = null;
						break;
					}
				}
			}
		}
		return vector;
	}
	
	/**
	 * Returns the plan itself as its only affect. processAffect has no case for its ctype, so no
	 * value changes and only the actor animation shows.
	 */
	public Vector logic_BATTLE_NO_ACTION(Control plan) {
		byte actor = plan.byte0;
		Vector result = new Vector();
		if (actor >= 0 && actor < modelList.length) {
			result.addElement(plan);
		}
		return result;
	}
	
	/** @param plan
	 * @return a list of affects of the used item */
	public Vector logic_BATTLE_USE_ITEM(Control plan) {
		Vector result = new Vector();
		byte actor = plan.byte0;
		byte target = plan.byte1;
		byte bagPos = plan.byte2;
		if (actor >= 0 && actor < modelList.length) {
			Player from = (Player) modelList[actor];
			if (from != null) {
				if (target >= 0 && target < modelList.length) {
					if(from.isNormalStatus()) {
						PlayerBag bag = from.bag;
						if (bag != null) {
							Item item = bag.getBagItemBySlot(bagPos);
							if (item != null) {
								plan.msg = item.name;
								if (!item.isPermissible(from, new StringBuffer())) {
									plan.msg += " " + Common.getText(R.string.CONDITION);
									plan.byte3 = -1;// cannot be active in Battle
								} else if (!item.isBattleUsable()) {
									plan.msg += " " + Common.getText(R.string.ITEM_FAIL_NOT_USABLE);
									plan.byte3 = -1;// cannot be active in Battle
								} else {
									bag.removeBagItemByID(item.id, 1);
									byte targetPos = this.getRangePosBySkillArea(actor, target, item.area);
									byte[] itemRangePos = Battle.posToTarget(targetPos);
									if (targetPos >= 0 && itemRangePos != null) {
										for(int i = 0; i < itemRangePos.length; i++) {
											Player to = (Player) modelList[itemRangePos[i]];
											if(to != null && ! to.isStatus(1)) {
												Vector powerAffectList = item.use(from, to);
												if(powerAffectList != null) {
													for (Enumeration en = powerAffectList.elements(); en.hasMoreElements();) {
														Control affect = (Control) en.nextElement();
														result.addElement(affect);
													}
												}
											}
										}
									} else {
										plan.msg += " " + Common.getText(R.string.INVALID_TARGET);
										plan.byte3 = -1;
										byte animeType = 0;
										Control affect = Control.create_BATTLE_AFFECT(actor, (byte)0, (byte)0, (byte)0,
												(short) 0, (short) 0, animeType, (byte) 0);
										result.addElement(affect);
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/** @param plan
	 * @return a list of affects of the skill, or null */
	public Vector logic_BATTLE_USE_SKILL(Control plan) {
		Vector resultList;
		byte actor = plan.byte0;
		byte target = plan.byte1;
		byte skillPos = plan.byte2;

		Player from = (Player) modelList[actor];
		byte pos = target;
		if(from == null) {
			resultList = null;
		} else if(from.hp <= 0) {
			resultList = null;
		} else {
			Skill skill = from.getSkill(skillPos);
			if(skill == null) {
				resultList = null;
			} else if(skill.type == 1) {
				resultList = null;
			} else if(checkSkillPos(target, actor, skill.area) == false) {
				resultList = null;
			} else {
				// Copies the skill's animation ids into the plan for createAnimeList case 55.
				plan.short0 = Common.byte2short(skill.anime1);
				plan.short1 = Common.byte2short(skill.anime2);
				plan.short2 = Common.byte2short(skill.anime3);
				plan.msg = skill.name;
				// Silence returns an empty list, so the actor animation and message show but no
				// cost or effect is applied. Too little MP does the same.
				if (from.isStatus(32)) {
					plan.msg += " " + Common.getText(R.string.SKILL_FAIL_SILIENCE);
					plan.short1 = 0;
					plan.short2 = 0;
					resultList = new Vector();
				} else if (from.mp < skill.useMP) {
					plan.msg += " " + Common.getText(R.string.NO_MP) + Common.getText(R.string.REQ_MP) + skill.useMP + " " + Common.getText(R.string.YOUR_MP) + from.mp;
					resultList = new Vector();
				} else {
					byte[] targets = posToTarget(pos);
					if(targets == null) {
						resultList = null;
					} else {
						resultList = new Vector();
						// The cost is an instant affect of -useMP on attribute 1 placed before
						// every target affect.
						if (skill.useMP > 0) {
							byte animeType = 0;
							Control affect = Control.create_BATTLE_AFFECT(actor, (byte) 0, (byte) 1, (byte) 0,
									(short) -skill.useMP, (short) 0, animeType, (byte) 0);
							resultList.addElement(affect);
						}
						byte atkType = skill.getAttackType();
						for(int i = 0; i < targets.length; i++) {
							byte targetPos = targets[i];
							if(targetPos >= 0 && targetPos <= MAX_MODEL_SIZE) {
								Player to = (Player) modelList[targetPos];
								if(to != null) {
									// Targets with status 1 are skipped, and dead targets are hit
									// only when the skill ignores death. Resistance is checked
									// against the original target before any guard takes its
									// place.
									if(!to.isStatus(1) && (to.get((byte) 0) > 0 || skill.isIgnoreDie())) {
										int resistStatus = this.getResistStatus(from, to, skill);
										if(resistStatus > 0) {
											Control affect = this.createResistControl(targetPos, resistStatus);
											resultList.addElement(affect);
										} else {
											Player guard = this.getGuardModel(atkType, targetPos);
											String guardMsg = null;
											if(guard != null) {
												guardMsg = this.getGuardMsg(guard, to);
												to = guard;
											}
											int hpChange = 0;
											boolean isMiss;
											byte animeType;
											// Attack type 5 makes no damage roll and cannot miss;
											// it uses animation type 14 with no HP change.
											if(atkType == 5) {
												isMiss = false;
												animeType = 14;
											} else {
												int[] damageData = this.calcDirectDamage(from, to, skill);
												if(damageData[1] == 1) {
													isMiss = true;
												} else {
													isMiss = false;
												}
												hpChange = -damageData[0];
												animeType = this.getAnimeTypeByDamageData(damageData);
											}
											if(isMiss) {
												Control affect = Control.create_BATTLE_AFFECT(to.position, (byte) 0,
														(byte) 0, (byte) 0, (short) hpChange, (short) 0, (byte) 11, (byte) 0);
												resultList.addElement(affect);
											} else {
												// Only attack types 1–3 add an HP affect, and the
												// absolute damage is added to the attacker's
												// attribute 33. The skill's own affects on the
												// target follow, carrying the guard message.
												if(atkType == 1 || atkType == 2 || atkType == 3) {//EXP
													Control affect = Control.create_BATTLE_AFFECT(to.position, (byte) 0,
															(byte) 0, (byte) 0, (short) hpChange, (short) 0, animeType, (byte) 0);
													affect.msg = ((guardMsg == null) ? null : guardMsg);
													resultList.addElement(affect);
													if (hpChange < 0) {
														if (targetPos < Battle.MAX_TEAM_SIZE) {
															hpChange = -hpChange;
														}
														from.addValue((byte) 33, Math.abs(hpChange));
													}
												}
												Vector powerAffectList = skill.use(from, to);
												for (Enumeration en = powerAffectList.elements(); en.hasMoreElements();) {
													Control affect = (Control) en.nextElement();
													if(affect != null) {
														affect.msg = (guardMsg == null) ? null : guardMsg;
														resultList.addElement(affect);
													}
												}
											}
										}
									}
								}
							}
						}
						// Self affects are appended even when no target was hit.
						Vector powerAffectList = skill.getSelfAffect(from);
						for (Enumeration en = powerAffectList.elements(); en.hasMoreElements();) {
							Control affect = (Control) en.nextElement();
							resultList.addElement(affect);
						}
					}
				}
			}
		}

		return resultList;
	}
	
	//逃跑
	public Vector logic_BATTLE_ESCAPE(Control plan) {
		Vector resultList;
		byte actor = plan.byte0;
		byte pos = actor;
		Player from = (Player) modelList[ pos];
		if (from.hp <= 0) {
			resultList = null;
		} else {
			resultList = new Vector();
			short targetLevel;
			if (pos < Battle.MAX_TEAM_SIZE) {
				targetLevel = this.maxLevelRight;
			} else {
				targetLevel = this.maxLevelLeft;
			}
			int escapeRate;
			if (from.level - targetLevel <= -7) {
				escapeRate = ESCAPE_RATE_LOW;
			} else if (from.level - targetLevel >= 7) {
				escapeRate = ESCAPE_RATE_HIGH;
			} else {
				escapeRate = ESCAPE_RATE_MID;
			}
			if (this.randInt(100) > escapeRate) {
				plan.byte1 = -1;
				Control c = Control.create_BATTLE_AFFECT(pos, (byte)(0), (byte)(0), (byte)(0),
						 (short)(0), (short)(0), (short)(0));
				resultList.addElement(c);
			} else {
				// Success applies value 1 to attribute 27, the attribute processAffectNormal uses
				// to add statuses, as an instant affect.
				Control c = Control.create_BATTLE_AFFECT(pos, (byte)(0), (byte) 27, (byte)(0),
						(short) 1, (short) 0, (short)(0));
				resultList.addElement(c);
			}
		}
		return resultList;
	}
	
	/**
	 * Adds status 2 on attribute 24 with a maximum duration of 1. It is applied now and expires on
	 * the next round's buff tick. While it lasts, calc 63 and 64 halve damage and calcDirectDamage
	 * sets the defend flag.
	 */
	public Vector logic_BATTLE_DEFEND(Control plan) {
		Vector resultList;
		byte actor = plan.byte0;
		byte pos = actor;
		Player from = (Player) modelList[pos];
		if (from.hp <= 0) {
			resultList = null;
		} else {
			resultList = new Vector();
			Control c = Control.create_BATTLE_AFFECT(pos, (byte)0, (byte)24,
													(byte)1, (short)0, (short)2,
													(short)0);
			resultList.addElement(c);
		}
		return resultList;
	}
	
	/**
	 * Returns null for bad or dead actors and out-of-range targets. Unlike skills, the guard is
	 * chosen before resistance, so the resist check runs against the guard. Each hit adds its
	 * damage to the attacker's attribute 33.
	 */
	public Vector logic_BATTLE_ATTACK(Control plan) {
		Vector resultList;
		byte actor = plan.byte0;
		byte pos = plan.byte1;
		if(plan == null) {
			resultList = null;
		} else if(this.modelList == null) {
			resultList = null;
		} else if (actor < 0 || actor >= this.modelList.length) {
			resultList = null;
		} else if (pos < 0 || pos >= this.modelList.length) {
			resultList = null;
		} else {// pos valid
			Player from = (Player) modelList[ actor];
			if (from.hp <= 0) {
				resultList = null;
			} else {
				byte[] targets = posToTarget(pos);
				if (targets == null) {
					resultList = null;
				} else {
					resultList = new Vector();
					for (int i = 0; i < targets.length; i++) {
						byte targetPos = targets[i];
						if (targetPos >= 0 && targetPos <= MAX_MODEL_SIZE) {
							Player to = (Player) modelList[targetPos];
							if (to != null) {
								if (to.get((byte) 0) > 0) {
									if (!to.isStatus(1)) {
										byte atkType = from.getAttackType(null);
										Player guard = this.getGuardModel(atkType, targetPos);//如果有护卫, 由护卫承受攻击
										String guardMsg = null;
										if(guard != null) {
											guardMsg = this.getGuardMsg(guard, to);
											to = guard;
										}
										int resistStatus = this.getResistStatus(from, to, null);
										if(resistStatus > 0) {
											Control affect = this.createResistControl(targetPos, resistStatus);
											resultList.addElement(affect);
										} else {
											Skill skill = null;
											int[] damageData = this.calcDirectDamage(from, to, skill);
											int hpChange = -damageData[0];
											byte animeType = Battle.getAnimeTypeByDamageData(damageData);
											short changeStatus = 0;
											Control c = Control.create_BATTLE_AFFECT(to.position, (byte)0, 
													(byte)0, (byte)0, (short)hpChange, changeStatus, animeType, (byte)0);
											if(hpChange < 0) {
												from.addValue((byte) 33, -hpChange);
											}
											c.msg = (guardMsg == null ? null : guardMsg);
											resultList.addElement(c);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return resultList;
	}
	
	//old version of logic_BATTLE_ATTACK
	public Vector logic_BATTLE_ATTACK_old(Control plan) {
		Vector resultList;
		byte actor = plan.byte0;
		byte pos = plan.byte1;
		if (plan == null) {
			resultList = null;
		} else if (this.modelList == null) {
			resultList = null;
		} else if (actor < 0 || actor >= this.modelList.length) {
			resultList = null;
		} else {
			Player from = (Player) modelList[plan.byte0];
			if (from.hp <= 0) {
				resultList = null;
			} else {
				byte[] targets = Battle.posToTarget(pos);
				if (targets == null) {
					resultList = null;
				} else {
					resultList = new Vector();
					for (int i = 0; i < targets.length; i++) {
						byte targetPos = targets[i];
						if (targetPos >= 0 && targetPos <= MAX_MODEL_SIZE) {
							Player to = (Player) modelList[targetPos];
							if (to != null) {
								Player oldTarget = to;
								if (to.get((byte) 0) > 0) {
									if (!to.isStatus(1)) {
										byte atkType = from.getAttackType(null);
										byte guardPos = getGuardPos(atkType, targetPos);
										byte guardFlag = 0;
										if (guardPos >= 0) {
											Player guard = (Player) modelList[guardPos];
											if (guard != null) {
												if (guard.get((byte) 0) > 0) {
													if (!guard.isStatus(1)) {
														int dice = this.randInt(100);
														int guardRate;
														if (guard.isNPC()) {
															guardRate = guard.getMonsterGuardRate();
														} else {
															guardRate = this.getGuardRate(guard);
														}
														if (dice < guardRate) {
															to = guard;
															guardFlag = 1;
														} else {
															guardFlag = 2;
														}
													}
												}
											}
										}
										int hitrate = this.calc((byte) 56, from, to, null);
										boolean isMiss;
										// is missed?
										if (this.randInt(100) > hitrate) {
											isMiss = true;
										} else {
											isMiss = false;
										}
										int criRate = this.calc((byte) 57, from, to, null);
										boolean isCritical;
										// is critical hit?
										if (this.randInt(100) < criRate) {
											isCritical = true;
										} else {
											isCritical = false;
										}
										byte animeType = 10;
										int hpChange;
										if (isMiss) {
											hpChange = 0;
											animeType = 11;
										} else {
											// defending
											if (to.isStatus(2)) {
												animeType = 2;
											}
											hpChange = -this.calc((byte) 60, from, to, null);
											if (isCritical) {
												hpChange = hpChange + hpChange / 2;
												animeType = 13;
											}
											if (hpChange >= 0) {
												hpChange = -1;
											}
											if (hpChange < 0) {
												hpChange = reduceDamage(to, hpChange);
											}
										}
										// physical resist
										String msg = null;
										if (to.isStatus(1024)
												|| to.isStatus(4096)) {
											animeType = 2;
											hpChange = 0;
											msg = Common.getText(R.string.RESIST_PHYSIC);
										}
										// guard
										if (guardFlag == 1) {
											String titleText = AndroidText.TEXT_FOR;
											if (to.isPet()) {
												titleText += Common.getText(R.string.OWNER);
											}
											msg = titleText
													+ Common.htmlColorString(oldTarget.name, "#72E4FC")
													+ Common.getText(R.string.DAMGE_HELP)
													+ Common.getText(R.string.ATTACK);
										}
										// build vector
										byte animeEffect = 0;
										short anime = (short) (((animeType << 8) | animeEffect));
										short changeStatus = 0;
										Control c = Control.create_BATTLE_AFFECT(to.position, (byte)0, 
												(byte)0, (byte)0, (short)hpChange, changeStatus, anime);
										if(hpChange < 0) {
											from.addValue((byte) 33, -hpChange);
										}
										c.msg = msg;
										resultList.addElement(c);
									}
								}
							}
						}
					}
				}
			}
		}
		return resultList;
	}
	
	//範圍是否在技能釋放位置內
	public static boolean checkSkillPos(byte targetPos, byte actorPos, byte skillArea) {
		boolean result = true;
		byte actorSide;
		if(actorPos < MAX_TEAM_SIZE) {
			actorSide = TEAM_LEFT;
		} else {
			actorSide = TEAM_RIGHT;
		}
		
		byte start, end = POS_RIGHT_SIDE;
		int range = skillArea % 10;
		
		if (skillArea == 0) {
			start = actorPos;
			end = actorPos;
		} else if (range == 1) {
			start = Battle.POS_ONE_START;
			end = Battle.POS_ONE_END;
		} else if (range == 2) {
			start = Battle.POS_ROW_START;
			end = Battle.POS_ROW_END;
		}else if (range == 3) {
			start = Battle.POS_COL_START;
			end = Battle.POS_COL_END;
		} else if (range == 4) {
			start = Battle.POS_CROSS_START;
			end = Battle.POS_CROSS_END;
		} else if (skillArea == 5) {
			start = Battle.POS_BOTH_SIDE;
			end = Battle.POS_BOTH_SIDE;
		} else if (skillArea == 6) {
			start = Battle.POS_ONE_START;
			end = Battle.POS_ONE_END;
		} else if (skillArea == 7) {
			start = Battle.POS_ONE_START;
			end = Battle.POS_ONE_END;
		} else if(skillArea == 15) {
			start = end;
			if(actorSide != Battle.TEAM_LEFT) {
				start = Battle.POS_LEFT_SIDE;
			}
			end = start;
		} else if(skillArea == 25) {
			start = end;
			if(actorSide == Battle.TEAM_LEFT) {
				start = Battle.POS_LEFT_SIDE;
			}
			end = start;
		} else {
			result = false;
			return result;
		}
		
		if(targetPos < start || targetPos > end) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Builds the guard message with the protected model's name colored; an owner word is added
	 * when the guard is a pet. Gives an empty string when either model is null.
	 */
	public static String getGuardMsg(Model guardModel, Model targetModel) {
		String text;
		if(guardModel == null) {
			text = "";
		} else if(targetModel == null) {
			text = "";
		} else {
			String titleText = AndroidText.TEXT_FOR;
			if (guardModel.isPet()) {
				titleText += Common.getText(R.string.OWNER);
			}
			text = titleText + Common.htmlColorString(targetModel.name, "#72E4FC")
							+ Common.getText(R.string.DAMGE_HELP)
							+ Common.getText(R.string.ATTACK);
		}
		return text;
	}
	
	/**
	 * The affect changes nothing and uses animation type 2; the message is set only for the
	 * physical and magic codes.
	 */
	public static Control createResistControl(byte targetPos, int resistStatus) {
		Control affect = Control.create_BATTLE_AFFECT(targetPos, (byte)0, 
				(byte) 0, (byte) 0, (short)0, (short)0, (byte) 2, (byte) 0);
		String msg = null;
		if(resistStatus == Battle.RESIST_STATUS_PHYSIC) {
			msg = Common.getText(R.string.RESIST_PHYSIC);
		} else if(resistStatus == Battle.RESIST_STATUS_MAGIC) {
			msg = Common.getText(R.string.RESIST_MAGIC);
		}
		affect.msg = msg;
		return affect;
	}
	
	/**
	 * Returns the registered guardian only when it is alive, lacks status 1 and passes
	 * randInt(100) < rate. NPCs use their monster guard rate and others use getGuardRate. For
	 * example, rate 30 with roll 29 guards. No draw is consumed when no live guardian is
	 * registered.
	 */
	public Player getGuardModel(byte atkType, byte targetPos) {
		Player guard;
		byte guardPos = this.getGuardPos(atkType, targetPos);
		if(guardPos < 0) {
			guard = null;
		} else {
			guard = (Player) modelList[guardPos];
			if(guard == null) {
				guard = null;
			} else if(guard.get((byte) 0) <= 0) {
				guard = null;
			} else if(guard.isStatus(1)) {
				guard = null;
			} else {
				int dice = this.randInt(100);
				int guardRate;
				if(guard.isNPC()) {
					guardRate = guard.getMonsterGuardRate();
				} else {
					guardRate = this.getGuardRate(guard);
				}
				boolean condition = (dice < guardRate) ? true : false;
				if(condition == false) {
					guard = null;
				}
			}
		}
		return guard;
	}
	
	/**
	 * Priority is miss (11), then critical (13), then defend (2), otherwise 10; a null or short
	 * array gives 7.
	 */
	public static byte getAnimeTypeByDamageData(int[] damageData) {
		int animeType = 10;
		if(damageData == null || damageData.length < 4) {
			animeType = 7;
		} else {
			if(damageData[1] > 0) {
				animeType = 11;
			} else if(damageData[2] > 0) {
				animeType = 13;
			} else if(damageData[3] > 0) {
				animeType = 2;
			}
		}
		return (byte) animeType;
	}
	
	/**
	 * Attack types 3 and 4 get a second hit chance after a miss, at attribute 74 / 10 percent.
	 * Only types 1–3 deal damage, so type 4 and 5 results carry 0 damage. For type 3 a piercing
	 * hit replaces damage with (rate + 50) * (attacker 65 - target 54, at least 1) / 100. For
	 * example, 200 and a difference of 40 give 70 * 40 / 100 = 28.
	 */
	public int[] calcDirectDamage(Player from, Player to, Skill skill) {
		int[] result = new int[Battle.DATASIZE_DAMAGE];
		if(from == null) {
			result[1] = 1;
		} else if(to == null) {
			result[1] = 1;
		} else {
			boolean isDefend = to.isStatus(2);
			int atkType = from.getAttackType(skill);
			int hitrate = this.calc((byte) 56, from, to, skill);
			boolean isMiss;
			// is missed?
			if (this.randInt(100) > hitrate) {
				isMiss = true;
			} else {
				isMiss = false;
			}
			int passMagicRate = 0;
			boolean isPassMagic = false;
			if(isMiss == true && (atkType == 3 || atkType == 4)) {// 穿透魔法
				passMagicRate = from.get((byte) 74) / 10;
				if(this.randInt(100) > passMagicRate) {
					isMiss = true;
				} else {
					isMiss = false;
				}
				if(isMiss == true) {
					isPassMagic = false;
				} else {
					isPassMagic = true;
				}
			}
			if(isMiss == false && (atkType >= 1 && atkType <= 3)) {
				int damage = this.calc((byte) 60, from, to, skill);
				if(isPassMagic == true && atkType == 3) {
					int passDamage = from.get((byte) 65) - to.get((byte) 54);// 穿透攻击值
					if (passDamage <= 0) {
						passDamage = 1;
					}
					damage = (passMagicRate + 50) * passDamage / 100;
				}
				// is critical hit?
				int criRate = this.calc((byte) 57, from, to, skill);
				boolean isCritical;
				if (this.randInt(100) < criRate) {
					isCritical = true;
				} else {
					isCritical = false;
				}
				// The strong critical chance is criRate - 100, so only rates above 100 can give
				// x1.7. Damage then passes through reduceDamage, is raised to at least 1 and is
				// capped at Short.MAX_VALUE because affects carry it in a short.
				if(isCritical) {
					int strongCriRate = criRate - 100;
					if(strongCriRate < 0) {
						strongCriRate = 0;
					}
					int criticalType = (this.randInt(100) < strongCriRate) ? Battle.CRITICAL_STRONG : Battle.CRITICAL_NORMAL;
					damage = (damage * criticalType) / 10;
				}
				damage = reduceDamage(to, damage);
				if(damage <= 0) {
					damage = 1;
				}
				if(isMiss) {//miss時, overwrite
					damage = 0;
					isCritical = false;
				}
				if(damage > Short.MAX_VALUE) {//溢位處理
					damage = Short.MAX_VALUE;
				}
				result[0] = damage;
				result[1] = (isMiss==true) ? 1 : 0;
				result[2] = (isCritical==true) ? 1 : 0;
				result[3] = (isDefend==true) ? 1 : 0;
			} else {
				result[0] = 0;
				result[1] = (isMiss==true) ? 1 : 0;
				result[2] = 0;
				result[3] = (isDefend==true) ? 1 : 0;
			}
		}
		return result;
	}
		
	/**
	 * Status 1024 blocks both kinds. 4096 blocks only attack types 1 and 2, and 2048 only types 3
	 * and 4. Type 5 is never resisted.
	 */
	public static int getResistStatus(Player from, Player to, Skill skill) {
		int atkType = from.getAttackType(skill);
		int resistStatus = Battle.RESIST_STATUS_NONE;
		if(atkType == 1 ||
		   atkType == 2) {
			if(to.isStatus(1024) ||
			   to.isStatus(4096)) {
				resistStatus = Battle.RESIST_STATUS_PHYSIC;
			}
		} else if(atkType == 3 || 
		   atkType == 4) {
			if(to.isStatus(1024) ||
			   to.isStatus(2048)) {
				resistStatus = Battle.RESIST_STATUS_MAGIC;
			}
		}
		return resistStatus;
	}
	
	/**
	 * Scales positive damage by (1000 - attribute 61) / 1000; for example, 200 with 150 gives 170.
	 * Zero and negative values pass unchanged.
	 */
	public static int reduceDamage(Player model, int damage) {
		if (model != null) {
			if (damage > 0) {
				float tmpFloat = damage / 1000.f;
				int result = (int) ((1000 - model.get((byte) 61)) * tmpFloat);
				damage = result;
			}
		}
		return damage;
	}
	
	/**
	 * Returns -1 for a slot outside 0–19 or an attack type other than 1–4; otherwise it returns
	 * the guardian stored for that type, which may itself be -1.
	 */
	public byte getGuardPos(byte atkType, byte targetPos) {
		byte guardPos = -1;
		if (targetPos >= 0 && targetPos < Battle.MAX_MODEL_SIZE) {
			switch (atkType) {
			case 1:
				guardPos = this.guardMelee[targetPos];
				break;
			case 2:
				guardPos = this.guardRange[targetPos];
				break;
			case 3:
				guardPos = this.guardMagic[targetPos];
				break;
			case 4:
				guardPos = this.guardCurse[targetPos];
				break;
			}
		}
		return guardPos;
	}
	
	/**
	 * Replays a result list: affects (ctype 60–62) are buffered. When any other control arrives,
	 * the buffered batch is applied and animated under the previous actor, or on its own when no
	 * actor came first, as with buff ticks. That control then becomes the actor. buffList is
	 * rebuilt from empty and animeList replaced.
	 */
	public void processResultList(Vector resultList) {
		this.buffList.removeAllElements();
		Control actorPlan = null;
		Vector actorAffectList = new Vector();
		this.animeList = new Vector();
		for(Enumeration en = resultList.elements(); en.hasMoreElements();) {
			Control c = (Control) en.nextElement();
			if(c.ctype == 60 ||
			   c.ctype == 61 ||
			   c.ctype == 62) {
				actorAffectList.addElement(c);
			} else {
				if(actorPlan == null) {
					for(int i = 0; i < actorAffectList.size(); i++) {
						Control affect = (Control) actorAffectList.elementAt(i);
						boolean hasAnime = this.processAffect(affect, this.buffList);
						if(hasAnime) {
							this.createAffectAnime(affect.byte0, affect, this.animeList);
						}
					}
				} else {
					for(int i = 0; i < actorAffectList.size(); i++) {
						Control affect = (Control) actorAffectList.elementAt(i);
						this.processAffect(affect, this.buffList);
					}
					this.createAnimeList(actorPlan, actorAffectList, this.animeList);
				}
				actorPlan = c;
				actorAffectList.removeAllElements();
				boolean isInArenaBattle = (World.isInArenaBattle);
			}
		}
		if(actorPlan == null) {
			for(int i = 0; i < actorAffectList.size(); i++) {
				Control affect = (Control) actorAffectList.elementAt(i);
				this.processAffect(affect, this.buffList);
				this.createAffectAnime(affect.byte0, affect, this.animeList);
			}
		} else {
			for(int i = 0; i < actorAffectList.size(); i++) {
				Control affect = (Control) actorAffectList.elementAt(i);
				this.processAffect(affect, this.buffList);
			}
			this.createAnimeList(actorPlan, actorAffectList, this.animeList);
		}
	}
	
	/**
	 * Repeats the same replay for each round of an arena result, starting a fresh animation list
	 * per round and appending it to MainView.animeList. buffList is cleared once, so buffs carry
	 * from round to round.
	 */
	public void processArenaResultList(Vector oneRoundResult) {
		this.buffList.removeAllElements();
		new Vector();
		oneRoundResult.size();
		for(int j = 0; j < oneRoundResult.size(); j++) {
			if(oneRoundResult != null) {
				Vector resultList = (Vector)oneRoundResult.elementAt(j);
				Control actorPlan = null;
				Vector actorAffectList = new Vector();
				this.animeList = new Vector();
				for(Enumeration en = resultList.elements(); en.hasMoreElements();) {
					Control c = (Control) en.nextElement();
					if(c.ctype == 60 ||
					   c.ctype == 61 ||
					   c.ctype == 62) {
						actorAffectList.addElement(c);
					} else {
						if(actorPlan == null) {
							for(int i = 0; i < actorAffectList.size(); i++) {
								Control affect = (Control) actorAffectList.elementAt(i);
								boolean hasAnime = this.processAffect(affect, this.buffList);
								if(hasAnime) {
									this.createAffectAnime(affect.byte0, affect, this.animeList);
								}
							}
						} else {
							for(int i = 0; i < actorAffectList.size(); i++) {
								Control affect = (Control) actorAffectList.elementAt(i);
								this.processAffect(affect, this.buffList);
							}
							this.createAnimeList(actorPlan, actorAffectList, this.animeList);
						}
						actorPlan = c;
						actorAffectList.removeAllElements();
					}
				}
				if(actorPlan == null) {
					for(int i = 0; i < actorAffectList.size(); i++) {
						Control affect = (Control) actorAffectList.elementAt(i);
						this.processAffect(affect, this.buffList);
						this.createAffectAnime(affect.byte0, affect, this.animeList);
					}
				} else {
					for(int i = 0; i < actorAffectList.size(); i++) {
						Control affect = (Control) actorAffectList.elementAt(i);
						this.processAffect(affect, this.buffList);
					}
					this.createAnimeList(actorPlan, actorAffectList, this.animeList);
				}
				if(this.animeList != null) {
					MainView.animeList.addElement(this.animeList);
				}
			}
		}
	} 

	/**
	 * A null player is treated as right side.
	 */
	public static byte getSide(Player myPlayer) {
		byte side;
		if (myPlayer == null) {
			side = Battle.TEAM_RIGHT;
		} else if (myPlayer.position < Battle.MAX_TEAM_SIZE) {
			side = Battle.TEAM_LEFT;
		} else {
			side = Battle.TEAM_RIGHT;
		}
		return side;
	}

	/**
	 * Returns the opposing side; a null player gets TEAM_RIGHT.
	 */
	public static byte getTargetSide(Player p) {
		byte side;
		if (p == null) {
			side = Battle.TEAM_RIGHT;
		} else if (p.position >= Battle.MAX_TEAM_SIZE) {
			side = Battle.TEAM_LEFT;
		} else {
			side = Battle.TEAM_RIGHT;
		}
		return side;
	}
	
	private void initAllWaitStatus() {
	}

	/**
	 * Returns -1 when the client is behind the current round, and a fixed window during the
	 * tutorial. In auto battle with more than 10 s left, the deadline moves to 3 s from now while
	 * 10000 is returned. Otherwise it returns the remaining milliseconds, which may be negative.
	 */
	public int getPlanTime(int clientRound) {
		int i;
		if(clientRound < this.getRound()) {
			i = -1;
		} else if (World.isTutorialDoing()) {
			i = DEFAULT_PLAN_TIME;
		} else {
			long startTime = System.currentTimeMillis();
			long planTimeLong = (this.roundEndTime - NETWORK_DELAY) - startTime;
			if(Common.isAutoBattle && planTimeLong > 10000) {
				this.roundEndTime = System.currentTimeMillis() + Battle.NETWORK_DELAY + DEFAULT_AUTO_TIME;
				i = 10000;
			} else {
				i = (int) planTimeLong;
			}
		}
		return i;
	}
	
	// 处理战斗的结束状态
	public void handleBattleEnd() {
	}
	
	/**
	 * Returns up to three short1 values of buffs on pos with the given state type, in list order;
	 * unused entries stay 0.
	 */
	public short[] getModelStatusByType(byte pos, byte type) {
		short[] status = new short[3];
		int idx = 0;
		if(this.buffList != null) {
			for(Enumeration en = this.buffList.elements(); en.hasMoreElements();) {
				Control affect = (Control) en.nextElement();
				if(affect != null) {
					if(affect.byte0 == pos) {
						if(Common.getStateType(affect.short1) == type) {
							status[idx++] = affect.short1;
							if(idx >= 3) {
								break;
							}
						}
					}
				}
			}
		}
		return status;
	}
	
	/**
	 * Visits all twenty slots and skips empty, dead or status-1 models. getAutoSkill fills the
	 * guard maps as a side effect, so this must run after clearGuardTarget and before any attack
	 * is resolved.
	 */
	public Vector getAutoSkillPlan() {
		Vector planVector = new Vector();
		Player model;
		Control plan;
		for(int pos = 0; pos < Battle.MAX_MODEL_SIZE; pos++) {
			model = (Player) this.modelList[pos];
			if(model != null && model.hp > 0 && !model.isStatus(1)) {
				plan = this.getAutoSkill(model);
				if(plan != null) {
					planVector.addElement(plan);
				}
			}
		}
		return planVector;
	}
	
	/**
	 * Returns the guard skill's powerValue1 when this round's auto skill is a guard skill, and 0
	 * otherwise.
	 */
	public int getGuardRate(Player m) {
		int roundAutoSkillID;
		Skill skill;
		short rate = 0;
		if(m != null) {
			roundAutoSkillID = this.getAutoSkillIDByRound(m);
			if(roundAutoSkillID>0) {
				skill = m.getSkillByID(roundAutoSkillID);
				if(skill != null) {
					if(skill.isGuardSkill() == true) {
						rate = skill.powerValue1;
					}
				}
			}
		}
		return rate;
	}
	
	/**
	 * Cycles through the model's auto skills by round: index = round % count. For example, 3
	 * skills on round 7 give index 1. Returns -1 when there are none or the index falls outside
	 * the array.
	 */
	public int getAutoSkillIDByRound(Player m) {
		int i;
		if(m == null) {
			i = -1;
		} else if(m.autoSkillID == null) {
			i = -1;
		} else {
			i = -1;
			int autoSkillCount = m.getAutoSkillCount();
			if(autoSkillCount <= 0) {
				i = -1;
			} else {
				int index = this.round % autoSkillCount;
				if(index >= 0 && index < m.autoSkillID.length) {
					i = m.autoSkillID[index];
				}
			}
		}
		return i;
	}
	
	//get auto skill
	public Control getAutoSkill(Player model) {
		Control control;
		if(model == null) {
			control = null;
		} else {
			if(model.isNPC()) {
				byte[] skillData = model.getMonsterAutoSkillPos(model.get((byte) 1));
				if(skillData != null && skillData.length >= 4) {
					byte skillPos = skillData[0];
					byte skillArea = skillData[1];
					byte isGuard = skillData[2];
					byte guardType = skillData[3];
					if(isGuard == 1) {
						if(guardType == 6) {//全部
							for(byte i = 1; i <= 4; i++) {
								this.setGuardTarget(model.position, (byte)i, skillArea);
							}
						} else {
							this.setGuardTarget(model.position, (byte)guardType, skillArea);
						}
						control = null;
					} else {
						byte position = getPositionFromSkillArea(model.position, (byte)Battle.TEAM_LEFT, skillData[1]);
						control = Control.create_BATTLE_USE_SKILL((byte)model.position, position, skillPos);
					}
				} else {
					control = null;
				}
			} else {
				int roundAutoSkillID;
				Skill skill;
				byte skillPos;
				roundAutoSkillID = this.getAutoSkillIDByRound(model);
				if (roundAutoSkillID <= 0) {
					control = null;
				} else {
					skill = model.getSkillByID(roundAutoSkillID);
					if (skill == null) {
						control = null;
					} else {
						byte guardType = skill.getGuardType();
						if (guardType > 0) {
							if(guardType == 6) {//全部
								for(byte i = 1; i <= 4; i++) {
									this.setGuardTarget(model.position, (byte)i, skill.area);
								}
							} else {
								this.setGuardTarget(model.position, (byte)guardType, skill.area);
							}
							control = null;
						} else if(!isUsableSkill(model, skill)) {
							control = null;
						} else if (skill.useMP > model.get((byte) 1)) {
							control = null;
						} else {
							skillPos = model.getSkillPosByID(roundAutoSkillID);
							if (skillPos < 0) {
								control = null;
							} else {
								byte mySide = this.getSide(model);
								byte position = this.getPositionFromSkillArea(model.position, mySide, skill.area);
								control = Control.create_BATTLE_USE_SKILL((byte)model.position, position, skillPos);
							}
						}
					}
				}
			}
		}
		
		return control;
	}
	
	/**
	 * Skills with attack type below 6 are usable for attack types 3–5, or when the type matches
	 * the model's own. Others are usable by soldiers, or when the skill accepts the model's weapon
	 * item type.
	 */
	public static boolean isUsableSkill(Player model, Skill skill) {
		boolean result = false;
		if(skill != null && model != null) {
			if(skill.skillAtkType < 6) {
				byte atkType = skill.getAttackType();
				if(atkType == 3 || 
				   atkType == 4 ||
				   atkType == 5) {
					result = true;
				} else if(atkType == model.getAttackType(null)) {
					result = true;
				}
			} else {
				if(model.isSoldier()) {
					result = true;
				} else {
					result = skill.isUsable(model.getWeaponItemType());
				}
			}
		}
		return result;
	}
	
	public void clearGuardTarget() {
		// reset to -1
		for(int i = 0; i < this.guardMelee.length; i++) {
			this.guardMelee[i] = -1;
			this.guardRange[i] = -1;
			this.guardMagic[i] = -1;
			this.guardCurse[i] = -1;
		}
	}
	
	/**
	 * Guard types 1–4 select a map, and other values change nothing. The guarded slots come from
	 * the skill area with the guardian as the cursor; for example, guardian 4 with area 23 gives
	 * code 44, covering slots 4 and 5. A later guardian overwrites an earlier one.
	 */
	public void setGuardTarget(byte guardianPos, byte guardType, byte skillArea) {
		byte[] guardArray = null;
		byte pos;
		byte[] targets;

		switch (guardType) {
			case 1:
				guardArray = this.guardMelee;
				break;
			case 2:
				guardArray = this.guardRange;
				break;
			case 3:
				guardArray = this.guardMagic;
				break;
			case 4:
				guardArray = this.guardCurse;
				break;
		}
		if(guardArray != null) {
			pos = Battle.getRangePosBySkillArea(guardianPos, guardianPos, skillArea);
			targets = Battle.posToTarget(pos);
			if(targets != null) {
				for(int i = 0; i < targets.length; i++) {
					byte t = targets[i];
					if(t >= 0 && t < guardArray.length) {
						guardArray[t] = guardianPos;
					}
				}
			}
		}
	}
		
	/** @param actorPos: The position of the acting model.
	 * @param mySide: The side of the acting model.
	 * @return a <B>random</B> target pos */
	public byte getPositionFromSkillArea(byte actorPos, byte mySide, byte area) {
		byte position = Battle.POS_RIGHT_SIDE;
		int startPos, endPos;
		byte cursorPos;
		switch (area) {
		case 5:
			position = Battle.POS_BOTH_SIDE;
			break;
		case 15:
			position = (mySide == Battle.TEAM_LEFT)
						? Battle.POS_RIGHT_SIDE
						: Battle.POS_LEFT_SIDE;
			break;
		case 25:
			position = (mySide == Battle.TEAM_LEFT)
						? Battle.POS_LEFT_SIDE
						: Battle.POS_RIGHT_SIDE;
			break;
		case 0:
			position = actorPos;
			break;
		default:
			startPos = 0;
			endPos = Battle.MAX_MODEL_SIZE;
			if(area >= 11 && area <= 14) {
				if(mySide == Battle.TEAM_LEFT) {
					startPos = Battle.MAX_TEAM_SIZE;
				} else {
					startPos = 0;
				}
				endPos = startPos + Battle.MAX_TEAM_SIZE;
			} else if(area >= 21 && area <= 24) {
				if(mySide == Battle.TEAM_LEFT) {
					startPos = 0;
				} else {
					startPos = Battle.MAX_TEAM_SIZE;
				}
				endPos = startPos + Battle.MAX_TEAM_SIZE;
			}
			cursorPos = (byte) this.randRange(startPos, endPos-1);
			position = Battle.getRangePosBySkillArea(actorPos, cursorPos, area);
			break;
		}
		return position;
	}

	/**
	 * Returns null for positions outside modelList.
	 */
	public Player getModel(byte pos) {
		if(pos >= 0 && pos < this.modelList.length) {
			return this.modelList[pos];
		}
		return null;
	}
	
	/**
	 * Returns 1 when this round's plans include one for the player's position and 0 when not.
	 * Returns -2 for a round outside 0–29 and -3 for a null player or plan table.
	 */
	public int hasPlan(Player myPlayer) {//判断是否有计划
		int i = -3;
		if (this.planList != null && myPlayer != null) {
			if(this.round >= 0 && this.round < this.planList.length) {
				Control[] clist = this.planList[this.round];
				if (clist != null) {
					for (int i1 = 0; i1 < clist.length; i1++) {
						Control c = clist[i1];
						if(c != null) {
							if (c.byte0 == myPlayer.position) {
								return 1;
							}
						}
					}
					return 0;
				} else {
					i = 0;
				}
			} else {
				i = -2;
			}
		}
		return i;
	}
	
	/** @param pos
	 * @return
	 * convert range to pos array */
	public final static byte[] posToTarget(byte pos) {
		byte[] targets = null;

		if(pos < 0) {
			targets = null;
		} else if (pos >= 0 && pos <= 19) {
			targets = new byte[] { pos };
		} else if (pos >= 20 && pos <= 39) {
			// Row: keeps the side (tens) and the cursor's parity, then steps by 2. For example, 23
			// gives 1, 3, 5, 7, 9, and 32 gives 10, 12, 14, 16, 18.
			byte tmpPos = (byte) (pos - 20);
			byte col = (byte) ((tmpPos / 10) * 10);
			byte row = (byte) ((tmpPos % 10) % 2);
			targets = new byte[] {
					(byte) (col + row + 0),
					(byte) (col + row + 2),
					(byte) (col + row + 4),
					(byte) (col + row + 6),
					(byte) (col + row + 8) };
		} else if (pos >= 40 && pos <= 59) {
			// Column: rounds the cursor down to even and pairs it with the next slot; for example,
			// 45 gives 4 and 5.
			byte tmpPos = (byte) (pos - 40);
			byte col = (byte) ((tmpPos / 10) * 10);
			tmpPos = (byte) (((tmpPos % 10) / 2) * 2);
			targets = new byte[] { (byte) (tmpPos + 0 + col),
					(byte) (tmpPos + 1 + col) };
		} else if (pos >= 60 && pos <= 79) {
			byte col = (byte) (((pos - 60) / 10) * 10);
			byte tmpPos = (byte) ((pos - 60) % 10);
			// Cross: corners and edges use fixed sets, and the inner cursors take the slot itself,
			// the slots 2 away on each side and the one across the pair. For example, 64 gives 2,
			// 5, 4, 6.
			if (tmpPos == 0) {
				targets = new byte[] { 0, 1, 2 };
			} else if (tmpPos == 1) {
				targets = new byte[] { 0, 1, 3 };
			} else if (tmpPos == 8) {
				targets = new byte[] { 6, 8, 9 };
			} else if (tmpPos == 9) {
				targets = new byte[] { 7, 8, 9 };
			} else if (tmpPos == 2 || tmpPos == 4 || tmpPos == 6) {
				targets = new byte[] {
						(byte) (tmpPos - 2),
						(byte) (tmpPos + 1),
						tmpPos,
						(byte) (tmpPos + 2) };
			} else if (tmpPos == 3 || tmpPos == 5 || tmpPos == 7) {
				targets = new byte[] {
						(byte) (tmpPos - 2),
						(byte) (tmpPos - 1),
						tmpPos,
						(byte) (tmpPos + 2) };
			}
			// Shifts the set by 10 for right-side cursors; for example, 73 gives 11, 12, 13, 15.
			for(int i = 0; targets != null && col > 0 && i < targets.length; i++) {
				targets[i] += col;
			}
		} 
		else if (pos == Battle.POS_BOTH_SIDE) {//(120):全体
			targets = new byte[] {
					Battle.POS_ONE_START, 1, 2, 3, 4, 5, 6, 7, 8, 9,
							10, 11, 12, 13, 14, 15, 16, 17, 18,
							Battle.POS_ONE_END };
		} 
		else if (pos == Battle.POS_RIGHT_SIDE) {//(121):右方全体
			targets = new byte[] { Battle.MAX_TEAM_SIZE,
					Battle.MAX_TEAM_SIZE + 1, Battle.MAX_TEAM_SIZE + 2,
					Battle.MAX_TEAM_SIZE + 3, Battle.MAX_TEAM_SIZE + 4,
					Battle.MAX_TEAM_SIZE + 5, Battle.MAX_TEAM_SIZE + 6,
					Battle.MAX_TEAM_SIZE + 7, Battle.MAX_TEAM_SIZE + 8,
					Battle.MAX_TEAM_SIZE + 9, };
		} 
		else if (pos == Battle.POS_LEFT_SIDE) {//(122):左方全体
			targets = new byte[] {
					Battle.POS_ONE_START, 1, 2, 3, 4, 5, 6, 7, 8,
					Battle.MAX_TEAM_SIZE - 1, };
		}
		return targets;
	}
	
	/**
	 * Returns -1 for a null skill, otherwise the encoded range for its area.
	 */
	public final static byte getSkillRangePos(byte actorPos, byte cursorPos, Skill skill) {
		byte range;
		if(skill == null) {
			range = -1;
		} else {
			range = Battle.getRangePosBySkillArea(actorPos, cursorPos, skill.area);
		}
		return range;
	}
	
	/** @param actorPos
	 *            model of this position performed the skill
	 * @param cursorPos
	 *            the cursor position (used only when select the target of this
	 *            skill)
	 * @param skillArea
	 * 			skill.area   
	 * @return return targets' pos for a skill, negative on error. */
	public final static byte getRangePosBySkillArea(byte actorPos, byte cursorPos, byte skillArea) {
		byte rangePos = -1;
		if (actorPos < 0 || actorPos > 19) {//actorPos范围0~19
			rangePos = -2;
		} else if (cursorPos < 0 || cursorPos > 19) {//cursorPos范围0~19
			rangePos = -3;
		} else {
			boolean isLeft = false;
			int skillSide = skillArea/10;
			int cursorSide = cursorPos/10;
			int playerSide = actorPos/10;
			int areaFlag = skillArea%10;
			if (skillSide > 2 || skillSide < 0) {//范围0~2(1:敌人,2:我方,0:其他)
				rangePos = -4;
			} else if (skillSide == 1 && cursorSide == playerSide && areaFlag != 5) {//敌方技能指向我方
				rangePos = -5;
			} else if (skillSide == 2 && cursorSide != playerSide && areaFlag != 5) {//我方技能指向敌方
				rangePos = -6;
			} else {
				int pos = -1;
				switch (areaFlag) {
				case 0:// self
					if(skillSide != 0) {
						return -7;
					}
					pos = actorPos;
					break;
				case 1:// one
					pos = cursorPos;
					break;
				case 2:// row
					pos = cursorPos+20;
					break;
				case 3:// col
					pos = cursorPos+40;
					break;
				case 4:// cross
					pos = cursorPos+60;
					break;
				case 5:// all
					if(skillSide == 0) {
						pos = POS_BOTH_SIDE;
					} else if(skillSide == 1) {
						if(playerSide == 0) {
							pos = POS_RIGHT_SIDE;
						} else if(playerSide == 1) {
							pos = POS_LEFT_SIDE; 
						}
					} else if(skillSide == 2) {
						if(playerSide == 0) {
							pos = POS_LEFT_SIDE;
						} else if(playerSide == 1) {
							pos = POS_RIGHT_SIDE;
						}
					}
					break;
				// Area 6 picks the adjacent slot toward the front: an odd left slot gives slot -
				// 1, an even right slot gives slot + 1, and otherwise -1.
				case 6:
					isLeft = (actorPos < 10);
					if(isLeft) {
						if(actorPos%2 != 0) {
							rangePos = (byte) (actorPos-1);
						}
					} else {
						if(actorPos%2 != 1) {
							rangePos = (byte) (actorPos+1);
						}
					}
					return rangePos;
				// Area 7 picks the adjacent slot the other way: an even left slot gives slot + 1,
				// an odd right slot gives slot - 1, and otherwise -1.
				case 7:
					isLeft = (actorPos < 10);
					if(isLeft) {
						if(actorPos%2 != 1) {
							rangePos = (byte) (actorPos+1);
						}
					} else {
						if(actorPos%2 != 0) {
							rangePos = (byte) (actorPos-1);
						}
					}
					return rangePos;
				default:
					rangePos = -8;
					return rangePos;
				}
				if(pos < 0) {
					rangePos = -9;
				} else {
					rangePos = (byte) pos;
				}
			}
		}
		return rangePos;
	}
	
	/**
	 * For areas 6 and 7 the cursor must already be the adjacent slot, otherwise null. A negative
	 * code, including a null skill, also yields null through posToTarget.
	 */
	public final static byte[] getSkillRange(byte actorPos, byte cursorPos, Skill skill) {
		byte[] range;
		byte pos = Battle.getSkillRangePos(actorPos, cursorPos, skill);
		if(pos >= 0 && (skill.area == 6 || skill.area == 7) && cursorPos != pos) {
			range = null;
		} else {
			range = Battle.posToTarget(pos);
		}
		return range;
	}
}
