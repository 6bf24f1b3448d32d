/*
 * Reads and writes lists of non-negative ints as unsigned base-128 varints, reusing the parent's
 * generateValue but without its sign folding.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PositiveIntegerCoder extends SignedIntegerCoder {

	@Override
	public List<Integer> fromByte(byte[] datas) {
		List<Integer> list = new ArrayList<Integer>();
		int i = 0;
		while (i < datas.length) {
			int value = 0;
			for(int codeNumber=0; ; codeNumber++){
				// Each byte adds its low seven bits at position 7·codeNumber, e.g. 0xAC 0x02 gives
				// 44 + (2 << 7) = 300; a last byte still carrying 0x80 reads past the array and
				// throws.
				value += (datas[i] & 0x7f) << codeNumber*7;
				if((datas[i++] & 0x80) == 0){
					list.add(value);
					break;
				}
			}
		}
		return list;
	}

	@Override
	public byte[] toByte(List<Integer> list) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		
		try {
			for(int i=0; i<list.size(); i++){
				int value = list.get(i);
				//正数值
				value = Math.abs(value);
				generateValue(value, bas);
			}
			return bas.toByteArray();
		} finally{
			try {
				bas.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
