/*
 * Holds a compose or smithing recipe: up to three required items, each with ID, name and count,
 * plus three money amounts. fromByte fills them from a stream. The checks compare them against
 * World.myPlayer and its bag. canCompose tests every requirement. canComposeItem tests the items
 * and the third amount only. canComposenew builds on canComposeItem and returns a status code.
 * getComposeDesc renders each requirement next to what the player holds, as HTML-colored text.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

public class ComposeInfo extends Item {

	/**
	 * An item ID of 0 or less marks an unused slot, and every check skips it.
	 */
	int reqItemID1;
	String reqItemName1;
	byte reqItemCount1;
	int reqItemID2;
	String reqItemName2;
	byte reqItemCount2;
	int reqItemID3;
	String reqItemName3;
	byte reqItemCount3;
	public int reqMoney1;
	public int reqMoney2;
	public int reqMoney3;
	
	/**
	 * Status codes returned by canComposenew.
	 */
	public final int TYPE_NO_ENOUGH_MONEY1 = 1;
	public final int TYPE_NO_ENOUGH_MONEY2 = 2;
	public final int TYPE_NO_ENOUGH_MONEY3 = 3;
	public final int TYPE_ELSE = 4;
	public final int TYPE_CAN_DO = 5;
	
	/**
	 * Fields are read in fixed order: for each of the three slots a short ID, a UTF name and a
	 * byte count, then the three int amounts. A null stream leaves every field unchanged.
	 */
	public void fromByte(DataInputStream dis) throws IOException {
		if (dis == null) return;
		reqItemID1 = Common.short2int(dis.readShort());
		reqItemName1 = dis.readUTF();
		reqItemCount1 = dis.readByte();
		reqItemID2 = Common.short2int(dis.readShort());
		reqItemName2 = dis.readUTF();
		reqItemCount2 = dis.readByte();
		reqItemID3 = Common.short2int(dis.readShort());
		reqItemName3 = dis.readUTF();
		reqItemCount3 = dis.readByte();
		reqMoney1 = dis.readInt();
		reqMoney2 = dis.readInt();
		reqMoney3 = dis.readInt();
	}
	
	/**
	 * Failing canComposeItem, or a missing player or bag, gives TYPE_ELSE. After that, the first
	 * amount is checked before the second, so a player short on both gets TYPE_NO_ENOUGH_MONEY1.
	 */
	public int canComposenew() {
		int result = TYPE_ELSE;
		Player player = World.myPlayer;
		if (player == null) {
			return result;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return result;
		}
		if (canComposeItem()) {
			// Player values at keys 15, 16 and 17 are compared against reqMoney1, reqMoney2 and
			// reqMoney3, as in canCompose.
			if (player.get((byte) 15) < reqMoney1) {
				return TYPE_NO_ENOUGH_MONEY1;
			}
			if (player.get((byte) 16) < reqMoney2) {
				return TYPE_NO_ENOUGH_MONEY2;
			}
			return TYPE_CAN_DO;
		}
		return result;
	}
	
	/**
	 * Returns true only when all three player values meet the amounts and every used slot has
	 * enough items in the bag.
	 */
	public boolean canCompose() {
		boolean result = false;
		Player player = World.myPlayer;
		if (player == null) {
			return result;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return result;
		}
		if (!(player.get((byte) 15) >= reqMoney1))
			return result;
		if (!(player.get((byte) 16) >= reqMoney2))
			return result;
		if (!(player.get((byte) 17) >= reqMoney3))
			return result;
		// A required count of 0 is always met.
		if (reqItemID1 > 0 && bag.getBagItemSize(reqItemID1) < reqItemCount1)
			return result;
		if (reqItemID2 > 0 && bag.getBagItemSize(reqItemID2) < reqItemCount2)
			return result;
		if (reqItemID3 > 0 && bag.getBagItemSize(reqItemID3) < reqItemCount3)
			return result;
		return true;
	}
	
	/**
	 * Differs from canCompose by skipping the first two amounts, which canComposenew checks
	 * separately.
	 */
	public boolean canComposeItem() {
		boolean result = false;
		Player player = World.myPlayer;
		if (player == null) {
			return result;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return result;
		}
		if (!(player.get((byte) 17) >= reqMoney3))
			return result;
		if (reqItemID1 > 0 && bag.getBagItemSize(reqItemID1) < reqItemCount1)
			return result;
		if (reqItemID2 > 0 && bag.getBagItemSize(reqItemID2) < reqItemCount2)
			return result;
		if (reqItemID3 > 0 && bag.getBagItemSize(reqItemID3) < reqItemCount3)
			return result;
		return true;
	}
	
	public String getReqMoneyText() {
		return null;
	}
	
	public String getSmithDesc() {
		return getComposeDesc(true);
	}
	
	public String getComposeDesc() {
		return getComposeDesc(false);
	}
	
	/**
	 * Returns "-" without a player or bag. Otherwise it lists the name, the item requirements, the
	 * prices, and then a closing tip chosen by isSmith.
	 */
	public String getComposeDesc(boolean isSmith) {
		Player player = World.myPlayer;
		if (player == null) {
			return "-";
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return "-";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append("\n");
		String priceText = Common.getText(R.string.COMPOSE_PRICE);
		if (isSmith) {
			priceText = Common.getText(R.string.SMITH_PRICE);
		}
		if ((reqItemID1 > 0 || reqItemID2 > 0 || reqItemID3 > 0)) {
			sb.append((isSmith ? Common.getText(R.string.SMITH_REQ) : Common.getText(R.string.COMPOSE_REQ))
					+ Common.getText(R.string.ITEM) + ":");
			sb.append("\n");
		}
		if (reqItemID1 > 0) {
			int count = bag.getBagItemSize(reqItemID1);
			// If three are needed and the bag holds two, the held count "(2)" shows in red with
			// the not-enough note. Otherwise it shows in blue with the match note.
			boolean enough = count >= reqItemCount1;
			String textColor = enough ? "#3366FF" : "#ff0000";
			if (isSmith) {
				// Smith mode labels the first slot as the required item and the other slots as
				// materials.
				sb.append(Common.htmlColorString(Common.getText(R.string.SMITH_REQ_ITEM1) + ":", "#FF7200"));
			}
			sb.append(reqItemName1 + " x " + reqItemCount1 + " " + Common.htmlColorString("(" + (count) + ")", textColor) + " "
					+ (enough ? "(" + Common.getText(R.string.MATCH_CONDITION) + ")" : "(" + Common.getText(R.string.ITEM)
							+ Common.getText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}
		if (reqItemID2 > 0) {
			if (isSmith) {
				sb.append(Common.htmlColorString(Common.getText(R.string.SMITH_REQ_MATERIAL) + ":", "#FF7200"));
			}
			int count = bag.getBagItemSize(reqItemID2);
			boolean enough = count >= reqItemCount2;
			String textColor = enough ? "#3366FF" : "#ff0000";
			sb.append(reqItemName2 + " x " + reqItemCount2 + " " + Common.htmlColorString("(" + (count) + ")", textColor) + " "
					+ (enough ? "(" + Common.getText(R.string.MATCH_CONDITION) + ")" : "(" + Common.getText(R.string.ITEM)
							+ Common.getText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}
		if (reqItemID3 > 0) {
			if (isSmith) {
				sb.append(Common.htmlColorString(Common.getText(R.string.SMITH_REQ_MATERIAL) + ":", "#FF7200"));
			}
			int count = bag.getBagItemSize(reqItemID3);
			boolean enough = count >= reqItemCount3;
			String textColor = enough ? "#3366FF" : "#ff0000";
			sb.append(reqItemName3 + " x " + reqItemCount3 + " " + Common.htmlColorString("(" + (count) + ")", textColor) + " "
					+ (enough ? "(" + Common.getText(R.string.MATCH_CONDITION) + ")" : "(" + Common.getText(R.string.ITEM)
							+ Common.getText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}
		// The price header appears only when some amount is positive.
		if (reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0) {
			sb.append(priceText + ":");
			sb.append("\n");
		}
		if (reqMoney1 > 0) {
			// These lines read player.money1 to money3, while the canCompose checks read the keyed
			// values from player.get.
			boolean enough = player.money1 >= reqMoney1;
			String textColor = enough ? "#3366FF" : "#ff0000";
			sb.append(Common.getText(R.string.MONEY1) + ":" + reqMoney1 + " / "
					+ Common.htmlColorString(player.money1 + "", textColor) + " " + (enough ? "" : "("
					+ Common.getText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}
		if (reqMoney2 > 0) {
			boolean enough = player.money2 >= reqMoney2;
			String textColor = enough ? "#3366FF" : "#ff0000";
			sb.append(Common.getText(R.string.MONEY2) + ":" + reqMoney2 + " / "
					+ Common.htmlColorString(player.money2 + "", textColor) + " " + (enough ? "" : "("
					+ Common.getText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}
		if (reqMoney3 > 0) {
			boolean enough = player.money3 >= reqMoney3;
			String textColor = enough ? "#3366FF" : "#ff0000";
			sb.append(Common.getText(R.string.MONEY3) + ":" + reqMoney3 + " / "
					+ Common.htmlColorString(player.money3 + "", textColor) + " " + (enough ? "" : "("
					+ Common.getText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}
		if (isSmith) {
			sb.append(Common.getText(R.string.SMITH_TIP));
		} else {
			sb.append(Common.getText(R.string.COMPOSE_INFO2));
		}
		return sb.toString();
	}
	
}
