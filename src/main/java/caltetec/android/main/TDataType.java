package caltetec.android.main;

/**
 * Codes for the value encodings. Each must stay distinct.
 */
public interface TDataType {
	/** 有符号整型*/
	int SIGNED_INTEGER = 0x01;
	/** 无符号整型*/
	int POSITIVE_INTEGER = 0x02;
	/** 英文文本*/
	int ASCII_TEXT = 0x03;
	/** 非英文文本*/
	int UTF_TEXT = 0x04;
}
