/*
 * Describes one buy order and formats it for display. getUnitPriceText asks Common for the
 * three-currency price text and falls back to the free label when that text is empty.
 * getDetailText stacks buyer, item, unit price, remaining count and requested count, one per line.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

public class BuyOrder {
	public int id;
	public String buyerName;
	public String itemName;
	public int unitMoney1;
	public int unitMoney2;
	public int unitMoney3;
	public short remainCount;
	public short reqCount;
	public String getUnitPriceText() {
		String text = Common.getMoneyText(unitMoney1, unitMoney2,unitMoney3,
				"", "",true);
		if (text.length()==0) {
			text = Common.getText(R.string.FREE);
		}
		return text;
	}
	
	/**
	 * 获取详细信息
	 */
	public String getDetailText() {
		StringBuffer sb = new StringBuffer();
		// Buyer and item lines are skipped when null, but the price and count lines always appear.
		if (buyerName != null) {
			sb.append(Common.getText(R.string.BUYYER) + ":" + buyerName);
			sb.append("\n");
		}

		if (itemName != null) {
			sb.append(Common.getText(R.string.ITEM) + ":" + itemName);
			sb.append("\n");
		}


		sb.append(Common.getText(R.string.SINGLE_PRICE) + ":"
				+ getUnitPriceText());
		sb.append("\n");
		sb.append(Common.getText(R.string.REMAIN) + Common.getText(R.string.NUM) + ":"
				+ remainCount);
		sb.append("\n");
		sb.append(Common.getText(R.string.REQUIREMENT) + Common.getText(R.string.NUM) + ":"
				+ reqCount);
		sb.append("\n");
		return sb.toString();
	}
}
