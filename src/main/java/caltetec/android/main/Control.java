/*
 * Builds, applies and encodes game commands. The typed create_ methods pack their arguments into
 * the generic byte, short and int slots of a Control, and the meaning of each slot depends on
 * ctype. execute applies a world control to World.myPlayer's state, and for MOVE it returns 0
 * until the step is complete, so the caller repeats it each tick. Queued controls wait in the
 * shared static eventResult and singleList vectors. toHex encodes such a list for the server, and
 * getSingleListHex can empty singleList after encoding it.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One game command or battle record. World controls (move, bag, shop ...) run locally with
 * execute() and are queued in eventResult or singleList for the server; battle plans (51-58),
 * affects (60-62) and animations (70, 71) are computed by Battle.
 */
public class Control {
	/**
	 * World control codes, stored in ctype and written as the first of each control's 11 numbers
	 * by toHex.
	 */
	private static final byte MOVE = 1, HEAD_MOVE = 2, JUMP = 3, ALTER = 10, ALTER_PET = 11, BAG = 20, SHOP = 21,
			STORE = 22, SKILL = 23, TRADE = 24, GEM = 25, PYLON = 26;
	private static final byte BATTLE_ATTACK = 51, BATTLE_DEFEND = 53, BATTLE_ESCAPE = 54, BATTLE_USE_SKILL = 55,
			BATTLE_USE_ITEM = 56, BATTLE_AFFECT = 60, BATTLE_AFFECT_BUFF = 61, BATTLE_AFFECT_REMOVE = 62,
			ANIME_ACTOR = 70, ANIME_TARGET = 71;
	/** 农场商店 */
	private static final short FARM_SHOP_ID = 3999;

	/** 待送出的控制, 由 World.controlUpdate 送出 */
	public static Vector eventResult = new Vector();
	/** 单独送出的控制 (跳转, 收摊), 由 getSingleListHex 编码 */
	public static Vector singleList = new Vector();

	public byte ctype;
	/**
	 * Generic slots; which argument lands in which slot is fixed by each create_ method, and toHex
	 * writes them in declaration order.
	 */
	public byte byte0, byte1, byte2, byte3;
	public short short0, short1, short2;
	public int int0, int1, int2;
	public String msg;
	public boolean hasAnime = true;

	/**
	 * create takes no int2 or msg, so callers that need them set them afterwards, as
	 * create_ALTER_PET and cloneControl do.
	 */
	private static Control create(byte type, byte b0, byte b1, byte b2, byte b3, short s0, short s1, short s2, int i0, int i1) {
		Control c = new Control();
		c.ctype = type;
		c.byte0 = b0;
		c.byte1 = b1;
		c.byte2 = b2;
		c.byte3 = b3;
		c.short0 = s0;
		c.short1 = s1;
		c.short2 = s2;
		c.int0 = i0;
		c.int1 = i1;
		return c;
	}

	public static Control create_MOVE(byte dir, int id) {
		// byte1 = 4 is the pixels advanced per execute call; short0 accumulates them, so a
		// 24-pixel cell takes 6 calls (4, 8, ... 24) before execute returns 1.
		return create(MOVE, dir, (byte) 4, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, id, 0);
	}

	public static Control create_HEAD_MOVE(byte dir, int id) {
		return create(HEAD_MOVE, dir, (byte) 0, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, id, 0);
	}

	public static Control create_JUMP(byte gx, byte gy, int playerId, short mapId) {
		// The map id goes into short0, so it is narrowed to a short.
		return create(JUMP, gx, gy, (byte) 0, (byte) 0, mapId, (short) 0, (short) 0, playerId, 0);
	}

	public static Control create_ALTER(byte attr, short sub, int id, int value) {
		return create(ALTER, attr, (byte) 0, (byte) 0, (byte) 0, sub, (short) 0, (short) 0, id, value);
	}

	public static Control create_ALTER_PET(byte attr, short value, int ownerId, int petId) {
		// value goes to both short0 and int1; execute reads int1 for the change. The pet id needs
		// int2, which create does not take.
		Control c = create(ALTER_PET, attr, (byte) 0, (byte) 0, (byte) 0, value, (short) 0, (short) 0, ownerId, value);
		c.int2 = petId;
		return c;
	}

	public static Control create_BAG(byte op, byte num, byte slot, int playerId, int itemId) {
		return create(BAG, op, num, slot, (byte) 0, (short) 0, (short) 0, (short) 0, playerId, itemId);
	}

	public static Control create_SHOP(byte op, byte count, byte tax, short shopId, short slot, int playerId) {
		return create(SHOP, op, count, tax, (byte) 0, shopId, slot, (short) 0, playerId, 0);
	}

	public static Control create_STORE(byte op, byte storeId, short slot, short amount, int playerId) {
		return create(STORE, op, storeId, (byte) 0, (byte) 0, slot, amount, (short) 0, playerId, 0);
	}

	public static Control create_SKILL(byte op, byte slotA, byte slotB, short idA, short idB, int playerId) {
		return create(SKILL, op, slotA, slotB, (byte) 0, idA, idB, (short) 0, playerId, 0);
	}

	public static Control create_TRADE(byte count, byte choice, byte slot, int playerId, int shopId) {
		return create(TRADE, count, choice, slot, (byte) 0, (short) 0, (short) 0, (short) 0, playerId, shopId);
	}

	public static Control create_GEM(byte op, byte weaponSlot, byte gemSlot, byte power, short powerValue, int playerId, byte protect) {
		// Slots do not follow parameter order: protect goes to byte3, powerValue to short0 and
		// power to short1.
		return create(GEM, op, weaponSlot, gemSlot, protect, powerValue, power, (short) 0, playerId, 0);
	}

	public static Control create_PYLON(byte op, int slot, int itemId, byte mainType, byte newType) {
		// No player id is stored; int0 carries the item id and the slot is narrowed to short0.
		return create(PYLON, op, mainType, newType, (byte) 0, (short) slot, (short) 0, (short) 0, itemId, 0);
	}

	public static Control create_PYLON(byte op, int slot, int itemId) {
		return create_PYLON(op, slot, itemId, (byte) 0, (byte) 0);
	}

	public static Control create_BATTLE_ATTACK(byte from, byte to) {
		return create(BATTLE_ATTACK, from, to, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, 0, 0);
	}

	public static Control create_BATTLE_DEFEND(byte pos) {
		// The unit's own position fills both from and to, so the plan targets itself.
		return create(BATTLE_DEFEND, pos, pos, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, 0, 0);
	}

	public static Control create_BATTLE_ESCAPE(byte pos) {
		return create(BATTLE_ESCAPE, pos, pos, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, 0, 0);
	}

	public static Control create_BATTLE_USE_SKILL(byte from, byte to, byte skillPos) {
		return create(BATTLE_USE_SKILL, from, to, skillPos, (byte) 0, (short) 0, (short) 0, (short) 0, 0, 0);
	}

	public static Control create_BATTLE_USE_ITEM(byte from, byte to, byte bagPos) {
		return create(BATTLE_USE_ITEM, from, to, bagPos, (byte) 0, (short) 0, (short) 0, (short) 0, 0, 0);
	}

	/** pos, 已过回合, 属性, 回合数, 变化值, 状态, 动画 (高字节类型, 低字节效果) */
	public static Control create_BATTLE_AFFECT(byte pos, byte dur, byte attr, byte maxDur, short value, short status, short anime) {
		return create(BATTLE_AFFECT, pos, dur, attr, maxDur, value, status, anime, 0, 0);
	}

	public static Control create_BATTLE_AFFECT(byte pos, byte dur, byte attr, byte maxDur, short value, short status, byte animeType, byte animeEffect) {
		return create_BATTLE_AFFECT(pos, dur, attr, maxDur, value, status, anime(animeType, animeEffect));
	}

	public static Control create_BATTLE_AFFECT_BUFF(byte pos, byte dur, byte attr, byte maxDur, short value, short status, byte animeType, byte animeEffect) {
		return create(BATTLE_AFFECT_BUFF, pos, dur, attr, maxDur, value, status, anime(animeType, animeEffect), 0, 0);
	}

	/** 清除 pos 上的 status */
	public static Control create_BATTLE_AFFECT_REMOVE(byte pos, byte dur, byte maxDur, short status, byte animeType, byte animeEffect) {
		// status is written to short0 and to short1, so hasBattleStatus on this record matches the
		// status being removed.
		return create(BATTLE_AFFECT_REMOVE, pos, dur, (byte) 0, maxDur, status, status, anime(animeType, animeEffect), 0, 0);
	}

	private static short anime(byte type, byte effect) {
		// effect is masked to 8 bits so a negative effect cannot sign-extend over the type byte:
		// type 2, effect -1 gives 0x02FF = 767; without the mask the result would be -1.
		return (short) ((type << 8) | (effect & 0xff));
	}

	public static Control create_ANIME_ACTOR(byte from, byte to, byte animeType, byte numAffect, short anime1, short anime2, short anime3) {
		return create(ANIME_ACTOR, from, to, animeType, numAffect, anime1, anime2, anime3, 0, 0);
	}

	public static Control create_ANIME_TARGET(byte from, byte to, byte animeType, byte attr, short value, short status, short animeEffect) {
		return create(ANIME_TARGET, from, to, animeType, attr, value, status, animeEffect, 0, 0);
	}

	public static Control cloneControl(Control c) {
		if (c == null)
			return null;
		// int2, msg and hasAnime are copied separately because create does not set them.
		Control n = create(c.ctype, c.byte0, c.byte1, c.byte2, c.byte3, c.short0, c.short1, c.short2, c.int0, c.int1);
		n.int2 = c.int2;
		n.msg = c.msg;
		n.hasAnime = c.hasAnime;
		return n;
	}

	public boolean hasBattleStatus(int status) {
		// Bit test on short1: with short1 = 6 and status 4 the result is true; with status 1 it is
		// false.
		return (short1 & status) != 0;
	}

	/** 宠物被卸下: 丢弃仍在排队的该玩家的宠物属性变化 */
	public static void petHashCleanByKey(int playerId) {
		// Walks backwards so that removing an element does not shift an unchecked one into the
		// current index.
		for (int i = eventResult.size() - 1; i >= 0; i--) {
			Control c = (Control) eventResult.elementAt(i);
			if (c != null && c.ctype == ALTER_PET && c.int0 == playerId)
				eventResult.removeElementAt(i);
		}
	}

	/** singleList 的十六进制编码; keep 为 false 时编码后清空 */
	public static String getSingleListHex(boolean keep) {
		// toHex returns null for an empty list, so the result is null when nothing is queued;
		// clearing after encoding means each queued jump is encoded once.
		String hex = toHex(singleList);
		if (!keep)
			singleList.removeAllElements();
		return hex;
	}

	/**
	 * Two blocks, each a TDataType byte, a 2-byte length and the coded data: SIGNED_INTEGER with 11
	 * numbers per control (ctype, byte0-3, short0-2, int0-2), then UTF_TEXT with one msg per
	 * control ("" for none). null for an empty list.
	 */
	static String toHex(Vector list) {
		// Returns null, not an empty encoding, when there is nothing to send.
		if (list == null || list.isEmpty())
			return null;
		List<Integer> nums = new ArrayList<Integer>();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			Control c = (Control) list.elementAt(i);
			// Every control contributes exactly 11 numbers in this order: two controls give 22
			// numbers and 2 texts.
			int[] v = {c.ctype, c.byte0, c.byte1, c.byte2, c.byte3, c.short0, c.short1, c.short2, c.int0, c.int1, c.int2};
			for (int k = 0; k < v.length; k++)
				nums.add(v[k]);
			// An empty string stands in for a missing msg so the texts stay aligned one-to-one
			// with the controls.
			texts.add(c.msg == null ? "" : c.msg);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			byte[] data = new SignedIntegerCoder().toByte(nums);
			dos.writeByte(TDataType.SIGNED_INTEGER);
			dos.writeShort(data.length);
			dos.write(data);
			data = new UTFCoder().toByte(texts);
			dos.writeByte(TDataType.UTF_TEXT);
			dos.writeShort(data.length);
			dos.write(data);
		} catch (IOException e) {
		}
		// An IOException is ignored, and the bytes written up to that point are still returned as
		// hex.
		return Common.byteToHex(bos.toByteArray());
	}

	/**
	 * Applies this control to the local world. Returns 1 when done, 0 while a move is under way and
	 * a negative code when it cannot be applied (for learning a skill, World.canLearnSkill's code).
	 */
	public int execute() {
		Player p = World.myPlayer;
		PlayerBag bag = p == null ? null : p.bag;
		switch (ctype) {
		case MOVE:
		case HEAD_MOVE: {
			// Looks up the id among the world's models first, then among the current map's NPCs.
			Model m = World.getModel(int0);
			if (m == null && World.map != null)
				m = World.map.getNpcByID(int0);
			// An unknown id counts as done (1), so the caller stops repeating this control.
			if (m == null)
				return 1;
			if (ctype == HEAD_MOVE) {
				m.setDir(byte0);
				return 1;
			}
			m.setMove(byte0);
			byte[] to = World.getFaceXY(m.gx, m.gy, byte0);
			// short0 is the pixel progress of this step; once it reaches 24 the model takes the
			// target cell and starts its move-end phase.
			short0 += byte1;
			if (short0 >= 24) {
				m.gx = to[0];
				m.gy = to[1];
				m.setMoveEndStep(Model.MOVE_END_START);
			}
			// Interpolates the pixel position between cells: at gx 5 moving right with short0 8,
			// px = 5*24 + 1*8 = 128; after arrival the offset is 0.
			m.px = (short) (m.gx * 24 + (short0 >= 24 ? 0 : (to[0] - m.gx) * short0));
			m.py = (short) (m.gy * 24 + (short0 >= 24 ? 0 : (to[1] - m.gy) * short0));
			return short0 >= 24 ? 1 : 0;
		}
		case ALTER:
		case ALTER_PET: {
			Model m = World.getModel(int0);
			// Pet attribute changes and pet auto-skill changes are applied to the player's pet
			// instead of the player.
			if (m instanceof Player && (ctype == ALTER_PET || byte0 == Model.PET_AUTO_SKILL))
				m = m.pet;
			// Returns -1 when there is no target that is a Player, including a player without a
			// pet.
			if (!(m instanceof Player))
				return -1;
			Player t = (Player) m;
			if (byte0 == Model.AUTO_SKILL || byte0 == Model.PET_AUTO_SKILL) {
				// short0 1 turns the auto skill int1 on; any other value turns it off.
				if (short0 == 1)
					t.setAutoSkillActive(int1);
				else
					t.setAutoSkillInvalid(int1);
			} else {
				t.addValue(byte0, int1);
			}
			return 1;
		}
		case BAG:
			if (bag == null)
				return -1;
			// Op 7 repairs one item at slot byte2, or every item when byte2 is negative; op 8
			// binds the item at byte2. Other bag ops change nothing locally.
			if (byte0 == 7)
				return byte2 < 0 ? bag.repairAllItem(p) : bag.repairItem(p, byte2);
			if (byte0 == 8)
				return bag.bindItem(byte2);
			return 1;
		case SHOP:
			return bag == null ? -1 : executeShop(p, bag);
		case STORE: {
			Item item = bag == null ? null : bag.getItem(short0);
			if (item == null)
				return -1;
			// Ops 1 and 5 move the item at short0 into store byte1 at slot short1; ops 2 and 6
			// move it back to bag slot short1.
			if (byte0 == 1 || byte0 == 5)
				return bag.moveItemToStore(item, byte1, short1);
			if (byte0 == 2 || byte0 == 6)
				return bag.moveItemToBag(item, short1);
			return 1;
		}
		default:
			return 1;
		}
	}

	/** 1 买, 2 卖, 3 学技能, 4 遗弃技能, 5 收摊 */
	private int executeShop(Player p, PlayerBag bag) {
		switch (byte0) {
		case 1: {
			// short1 indexes World.itemShop, and an index out of range is treated as a missing
			// item.
			Item item = short1 >= 0 && short1 < World.itemShop.size() ? World.itemShop.elementAt(short1) : null;
			if (item == null)
				return -1;
			// Each currency is multiplied by the count: money1 10 with count 3 costs 30.
			int[] price = {item.money1 * byte1, item.money2 * byte1, item.money3 * byte1, item.money4 * byte1};
			// All four currencies are checked before anything changes, so a shortfall in any one
			// returns -2 with the bag and money untouched.
			if (p.money1 < price[0] || p.money2 < price[1] || p.money3 < price[2] || p.money4 < price[3])
				return -2;
			// The item is added before money is taken, so a failed add (-3) leaves the money as it
			// was.
			if (bag.addItem(item, (short) byte1) < 0)
				return -3;
			p.addValue(Model.MONEY1, -price[0]);
			p.addValue(Model.MONEY2, -price[1]);
			p.addValue(Model.MONEY3, -price[2]);
			p.addValue(Model.MONEY4, -price[3]);
			return 1;
		}
		case 2: {
			Item item = bag.getItem(short1);
			if (item == null)
				return -1;
			// Sells no more than the stack holds: price 5, count 10, quantity 4 pays 20. The farm
			// shop pays in MONEY4, every other shop in MONEY3.
			int count = Math.min(byte1, item.quantity);
			bag.removeBagItemByPos(short1, count);
			p.addValue(short0 == FARM_SHOP_ID ? Model.MONEY4 : Model.MONEY3, item.price * count);
			return 1;
		}
		case 3: {
			Skill skill = null;
			// Matches both id and level; when several entries match, the last one wins.
			for (int i = 0; World.shopSkillList != null && i < World.shopSkillList.length; i++)
				if (World.shopSkillList[i] != null && World.shopSkillList[i].id == short1 && World.shopSkillList[i].level == byte1)
					skill = World.shopSkillList[i];
			// A pet skill is learnt by the player's pet; otherwise, including when no skill
			// matched, the player is the learner.
			Player actor = skill != null && skill.isPetSkill() ? (Player) p.pet : p;
			int rc = World.canLearnSkill(actor, skill);
			if (rc < 0)
				return rc;
			// cost[0] is taken from the learner's sp; cost[1] to cost[3] are taken from the
			// player's three moneys.
			int[] cost = skill.getSkillCost(actor);
			actor.sp -= cost[0];
			p.addValue(Model.MONEY1, -cost[1]);
			p.addValue(Model.MONEY2, -cost[2]);
			p.addValue(Model.MONEY3, -cost[3]);
			Skill[] list = actor.isPet() ? Model.petSkillList : Model.skillList;
			byte pos = actor.getSkillPosByID(skill.id);
			// A skill the learner already has keeps its slot, so a new level replaces the old;
			// otherwise a free slot is found.
			int index = pos >= 0 ? pos : Model.getFreeSkillIndex(actor, skill.id, false);
			Skill learnt = skill.create();
			learnt.isLearnt = true;
			list[index] = learnt;
			return 1;
		}
		case 4:
			// byte1 1 drops a pet skill, any other value a player skill; the drop cost is paid
			// only when the removal succeeds.
			if (byte1 == 1 ? !Model.removePetSkill(short1) : !Model.removeSkill(short1, false))
				return -1;
			p.deduceCost(Common.COST_DROP_SKILL);
			return 1;
		case 5:
			// Closing the stall puts the player back in normal mode and empties the stall.
			p.mode = Model.MODE_NORMAL;
			bag.cleanStall();
			return 1;
		default:
			return 1;
		}
	}
}
