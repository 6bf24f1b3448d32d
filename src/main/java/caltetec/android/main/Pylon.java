/*
 * Represents one equipment attribute slot as position, grade, power, value and min/max bounds,
 * parsed from or written back to a comma-separated record; the byte constants are operation codes
 * not used inside this class.
 */
package caltetec.android.main;

/** 装备内部信息 */
public class Pylon {
	private int pos;
	private int grade;
	private int power;
	private int value;
	private int minValue;
	private int maxValue;
	
	public static final byte change2pylon = 0x01;
	public static final byte chargepylon = 0x02;
	public static final byte remould = 0x03;
	public static final byte inject = 0x04;
	public static final byte savechange = -1;

	/** 根据逗号分隔的字符串构造 */
	Pylon(int pos, String effect) {
		this.pos = pos;
		// Field 0 is ignored because pos comes from the argument; fields 1–2 must fit a byte and
		// 3–5 a short or NumberFormatException is thrown, and fewer than six fields throw
		// ArrayIndexOutOfBoundsException.
		String[] data = effect.split(",");
		
		this.grade = Byte.parseByte(data[1]);
		this.power = Byte.parseByte(data[2]);
		this.value = Short.parseShort(data[3]);
		this.minValue = Short.parseShort(data[4]);
		this.maxValue = Short.parseShort(data[5]);
	}
	
	
	public int getGrade() {
		return grade;
	}

	public int getMaxValue() {
		return maxValue;
	}
	public int getMinValue() {
		return minValue;
	}
	
	public int getPos() {
		return pos;
	}
	public int getPower() {
		return power;
	}
	public int getValue() {
		return value;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	public void setPos(int pos) {
		this.pos = pos;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public void setValue(int value) {
		this.value = value;
	}
	
	public Pylon(int pos, int power, int value, int minValue, int maxValue ,int grade){
		this.pos = pos;
		this.power = power;
		this.value = value;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.grade = grade;
	}


	@Override
	public String toString(){
		// Same field order the string constructor reads, e.g. "0,1,5,20,10,30", so the output
		// parses straight back.
		return String.format("%s,%s,%s,%s,%s,%s", pos, grade, power, value,
				minValue, maxValue);
	}
}
