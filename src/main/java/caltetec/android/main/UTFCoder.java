/*
 * Writes string lists with DataOutputStream.writeUTF, each as a 2-byte length plus modified UTF-8,
 * and reads them back with readUTF until no bytes remain.
 */
package caltetec.android.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UTFCoder extends ASCIICoder{

	@Override
	public List<String> fromByte(byte[] bs) {
		List<String> list = new ArrayList<String>();
		ByteArrayInputStream bais = new ByteArrayInputStream(bs);
		DataInputStream dis = new DataInputStream(bais);
		try{
			while(dis.available() > 0){
				String data = dis.readUTF();
				list.add(data);
			}
			return list;
		}catch (IOException e) {
			// Truncated input makes readUTF throw, and the method then returns null instead of a
			// partial list.
			e.printStackTrace();
		}finally{
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public byte[] toByte(List<String> list) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try{
			for(String str : list){
				dos.writeUTF(str);
			}
			return baos.toByteArray();
		}catch (IOException e) {
			// writeUTF throws for a string whose encoding exceeds 65,535 bytes, so the whole call
			// returns null.
			return null;
		}finally{
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
