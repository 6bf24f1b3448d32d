/*
 * Converts between a byte array and a list of T, both ways.
 */
package caltetec.android.main;

import java.util.List;

public interface IControlCoder<T> {
	
	public List<T> fromByte(byte[] stream);
	
	public byte[] toByte(List<T> list);
}
