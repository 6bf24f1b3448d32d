/*
 * Holds one achievement record decoded from a stream and turns it into display text. fromByte
 * reads the full record in a fixed field order. fromByteTitle reads only the id, level and reward
 * title and leaves the other fields as they were. getCompleteText and getRewardText read the
 * decoded fields, so they need one of the decoders to run first.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

public class Achievement {
	public int id;
	public byte level;
	public String name;
	public String desc;
	public String currentDesc;
	public byte completeRate;
	public int rewardItemID;
	public String rewardName;
	public byte rewardItemCount;
	public int rewardExp;
	public int rewardMoney1;
	public int rewardMoney2;
	public int rewardMoney3;
	public String rewardTitle;
	public boolean getReward = false;

	/**
	 * The read order must match the sender's field order exactly. A null stream leaves every field
	 * unchanged.
	 */
	public void fromByte(DataInputStream dis) throws IOException {
		if (dis == null)
			return;

		// The id arrives as a signed short, so values above 32767 become negative when widened to
		// int.
		id = dis.readShort();
		level = dis.readByte();
		name = dis.readUTF();
		desc = dis.readUTF();
		currentDesc = dis.readUTF();
		completeRate = dis.readByte();
		rewardItemID = dis.readInt();
		rewardName = dis.readUTF();
		rewardItemCount = dis.readByte();
		rewardExp = dis.readInt();
		rewardMoney1 = dis.readInt();
		rewardMoney2 = dis.readInt();
		rewardMoney3 = dis.readInt();
		rewardTitle = dis.readUTF();
	}

	public void fromByteTitle(DataInputStream dis) throws IOException {
		if (dis == null)
			return;

		// 称号领取
		id = dis.readShort();
		level = dis.readByte();
		rewardTitle = dis.readUTF();
	}

	public String getCompleteText() {
		// A rate of 100 or more shows the complete label plus a red can-get hint. Otherwise a rate
		// of 45, for example, gives "45%".
		if (completeRate >= 100) {
			return Common.getText(R.string.COMPLETE)
					+ Common.htmlColorString("("
							+ Common.getText(R.string.CAN_GET) + ")", 0xff0000);
		}
		return completeRate + "%";
	}
	
	public String getRewardText() {
		StringBuffer sb = new StringBuffer();
		
		// Numbers only the rewards that are present. If only money2 and an item are positive, they
		// appear as reward 1 and reward 2.
		int index=0;
		if (rewardExp > 0) {
			index++;
			sb.append(Common.getText(R.string.REWARD) + index + ":");
			sb.append(Common.htmlColorString(Common
					.getAttrStr(11)
					+ rewardExp, 0x9f3c));
			sb.append("\n");
		}
		if (rewardMoney1 > 0) {
			index++;
			sb.append(Common.getText(R.string.REWARD) + index + ":");
			sb.append(Common.htmlColorString(Common
					.getAttrStr(15)
					+ rewardMoney1, 0x9f3c));
			sb.append("\n");
		}
		if (rewardMoney2 > 0) {
			index++;
			sb.append(Common.getText(R.string.REWARD) + index + ":");
			sb.append(Common.htmlColorString(Common
					.getAttrStr(16)
					+ rewardMoney2, 0x9f3c));
			sb.append("\n");
		}
		if (rewardMoney3 > 0) {
			index++;
			sb.append(Common.getText(R.string.REWARD) + index + ":");
			sb.append(Common.htmlColorString(Common
					.getAttrStr(17)
					+ rewardMoney3, 0x9f3c));
			sb.append("\n");
		}
		if(rewardItemID > 0)
		{
			index++;
			sb.append(Common.getText(R.string.REWARD) + index + ":");
			sb.append(Common.htmlColorString(rewardName, 0x9f3c));
			// The count suffix is added only when more than one item is given.
			if (rewardItemCount > 1) {
				sb.append(" x ");
				sb.append(Common.htmlColorString(rewardItemCount + "", 0x9f3c));
			}
			sb.append("\n");
		}
		// The title goes after a blank line, and only when it is non-null and non-empty.
		if((rewardTitle!=null)&&!"".equals(rewardTitle))
		{
			sb.append("\n");
			sb.append(Common.getText(R.string.CAN_GET_TITLE) + ":");
			sb.append(Common.htmlColorString(rewardTitle, 0xff));
		}
		
		return sb.toString();
	}
}
