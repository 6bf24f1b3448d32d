package caltetec.android.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示时装备的属性信息
 */
public class VEquipmentPylon {
	/** 现有属性 */
	private String pylon;
	/** 现有属性的抽象 */
	private List<Pylon> pylonDetails = new ArrayList<Pylon>();
	/** 特殊显示：客户端精炼装备时候用于保存新属性 */
	private String comingPylon;
	/** 特殊显示：客户端精炼装备时候用于保存新属性 */
	private List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	/** 装备的属性加成，用于extends数据里面显示 */
	private Map<Integer, Integer> effects = new HashMap<Integer, Integer>();

	/**
	 * @param pyster
	 *            当前的属性
	 * @param comingPylon
	 *            即将到来的属性，用于过度显示
	 */
	public VEquipmentPylon(String pyster, String comingPylon) {
		// Details must be parsed before the effects, because the effects are built from
		// pylonDetails.
		this.pylon = pyster;
		this.comingPylon = comingPylon;
		calculatePylonDetail();
		calculateComingPylonDetail();
		calculatePylonEffects();
	}

	/**
	 * 计算即将到来的属性的详细信息
	 */
	public void calculateComingPylonDetail() {
		this.calculateDetails(comingPylonDetails, comingPylon);
	}

	/** 计算当前装备的属性 */
	public void calculatePylonDetail() {
		this.calculateDetails(pylonDetails, pylon);
	}

	/** 生成出现在extends里面的属性加成 */
	public void calculatePylonEffects() {
		effects.clear();
		for (Pylon pylon : this.pylonDetails) {
			// Keyed by power, so when two pylons share a power the later value replaces the
			// earlier one instead of adding to it. A null entry (padding moved in by savePylon)
			// is skipped.
			if (pylon != null) {
				effects.put(pylon.getPower(), pylon.getValue());
			}
		}
	}

	public String getComingPylon() {
		return comingPylon;
	}

	public void setComingPylonDetail(int pos, Pylon p) {
		// Pads with nulls so that index pos exists before set.
		while (pos >= this.comingPylonDetails.size()) {
			this.comingPylonDetails.add(null);
		}

		this.comingPylonDetails.set(pos, p);
	}

	/**
	 * 获得属性方面的效果值，当前的属性，而非即将可能变化的属性
	 */
	public int getEffect(int power) {
		// A power with no pylon counts as 0.
		Integer val = effects.get(power);
		if (val == null) {
			return 0;
		} else {
			return val.intValue();
		}
	}

	public String getPylon() {
		return pylon;
	}

	public List<Pylon> getPylonDetails() {
		return this.pylonDetails;
	}

	public void saveComingPylon() {
		StringBuffer sb = new StringBuffer();
		// Writes "pos,grade,power,value,min,max;" for each entry (a null entry as an empty ";"),
		// the form calculateDetails splits back.
		for (Pylon pylon : this.comingPylonDetails) {
			if (pylon != null) {
				sb.append(pylon.toString());
			}
			sb.append(";");
		}
		this.comingPylon = sb.toString();
	}

	public void savePylon() {
		// The effects are not recomputed here. getEffect keeps the old values until
		// calculatePylonEffects runs.
		this.pylon = comingPylon;
		this.pylonDetails = comingPylonDetails;
		this.comingPylon = "";
		this.comingPylonDetails = new ArrayList<Pylon>();
	}

	private void calculateDetails(List<Pylon> list, String pyster) {
		list.clear();
		// Empty entries are skipped but still advance i, so each pylon's position is its index in
		// the string.
		String[] pylonString = pyster.split(";");
		for (byte i = 0; i < pylonString.length; i++) {
			if (pylonString[i].length() > 0) {
				Pylon p = new Pylon(i, pylonString[i]);
				list.add(p);
			}
		}
	}
}
