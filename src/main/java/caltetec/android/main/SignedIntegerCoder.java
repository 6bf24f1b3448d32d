/*
 * Writes int lists as varints after folding the sign into the low bit, and reads them back.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignedIntegerCoder implements IControlCoder<Integer> {

	@Override
	public List<Integer> fromByte(byte[] datas) {
		List<Integer> list = new ArrayList<Integer>();
		int i = 0;
		while (i < datas.length) {
			//负数值
			boolean negative = (datas[i] & 0x01) > 0 ? true : false;
			
			int value = 0;
			for(int codeNumber=0; ; codeNumber++){
				// Sign comes from bit 0 of the first byte; each byte adds ((bits << 7k) + 1) >> 1,
				// so 0x05 gives -3 and 0xC8 0x01 gives 36 + 64 = 100.
				value += ((datas[i] & 0x7f) << codeNumber*7) + 1 >> 1;
				if((datas[i++] & 0x80) == 0){
					if(negative){
						value = -value;
					}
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
				if( value < 0 ){
					// Negatives become odd codes and others even: 3 → 6, -3 → 5, -1 → 1.
					value = (Math.abs(value)-1) << 1;
					value++;
				}else{
					value = Math.abs(value) << 1;
				}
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
	
	protected void generateValue(int value, ByteArrayOutputStream bas) {
		while(true){
			int temp = (value & 0x7f); //只留7个bit
			value >>= 7;
			// Every byte but the last carries 0x80, e.g. 200 is written as 0xC8 0x01.
			if(value != 0){
				temp = (temp | 0x80);
				bas.write(temp);
			}else{
				bas.write(temp);
				break;
			}
		}
		
	}

}
