/*
 * Converts a list of strings to and from bytes, where each string is stored as a two-byte
 * big-endian length followed by that many bytes. fromByte and toByte are inverses for single-byte
 * text, and both return null when the stream fails.
 */
package caltetec.android.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ASCIICoder implements IControlCoder<String>{

	public List<String> fromByte(byte[] data) {

		List<String> resultList = new ArrayList<String>();
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			// Reads records until the buffer runs out. A truncated record makes readFully throw,
			// so the whole call returns null rather than a partial list.
			while (dis.available() > 0) {
				short length = dis.readShort();
				byte[] text = new byte[length];
				dis.readFully(text);
				resultList.add(new String(text));

			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;

		} finally {
			try {
				dis.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return resultList;

	}

	public byte[] toByte(List<String> texts) {
		byte[] resultList = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Only the number of strings is bounded here. Above Short.MAX_VALUE the result is
			// null.
			if(texts.size()>Short.MAX_VALUE)
			{
				return resultList;
			}
			for(String text : texts)
			{
				dos.writeShort(text.length());
				// writeBytes keeps only the low byte of each char, so the length matches the bytes
				// written. For example, "abc" becomes 00 03 61 62 63.
				dos.writeBytes(text);
			}
			
			resultList=baos.toByteArray();

		} catch (IOException e) {
			return resultList;
		} finally {
			try {
				dos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return resultList;
	}

}
