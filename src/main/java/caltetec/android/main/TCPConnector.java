package caltetec.android.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

public class TCPConnector implements Runnable {
	/** 发送数据结束符末尾串 */
	private static final String TCP_SEND_ENG_TAG = "\nEND\n";
	
	/** 接收缓存大小 */
	private static final int BUFFER_SIZE = 2048;
	
	/** 收到的结果集大小 */
	private static final int RESP_BUFFER_SIZE = 100 * 1024;
	public static final byte[] HEADER_TAG = "MMO2".getBytes();
	/**
	 * Tag plus a 4-byte big-endian payload length, 8 bytes in all.
	 */
	public static final int HEADER_LEN = HEADER_TAG.length+4;
	/**
	 * Static high-water mark of buffered bytes, shared by every connector.
	 */
	public static int maxOffsetSize = 0;
	
	/** SOCKET 输入流 */
	private InputStream is = null;
	/** SOCKET 输出流 */
	private OutputStream os = null;
	private boolean isRunning = false;

	/** 未送给调用者处理的结果集列表Vector<byte[]> */
	public Vector result = new Vector();
	/** 连接网址 */
	public String socketURL = "";
	/** SOCKET 对象 */
	public Socket sock = null;
	
	public int responseOffset = 0;
	public byte[] responseBuffer = new byte[RESP_BUFFER_SIZE];

	/** 还等待收到结果的发送次数 */
	private int pendingCount = 0;

	public TCPConnector(String url) {
		this.socketURL = url;
	}

	/**
	 * 打开连接
	 * @return 0:成功；负数:失败
	 */
	public int open() {
		int ret = -3; // CONERR 连接失败

		try {
			int isep = socketURL.lastIndexOf(':'); // 使用最后一个':'来分割网址和端口号
			int port = Integer.parseInt(socketURL.substring(isep + 1));
			// Any 9-character prefix is dropped unchecked; the host is the text between it and the
			// last colon.
			int headLen = "socket://".length(); // 去掉"socket://"
			String host = socketURL.substring(headLen, isep);
			InetAddress sin = InetAddress.getByName(host);
			sock = new Socket(sin, port);
			
			os = sock.getOutputStream();
			is = sock.getInputStream();

			if ((os != null) && (is != null)) {
						ret = 0; // 连接成功
			}

		} catch (Exception ex) {
			// A bad port number, failed host lookup or failed connect all give -1.
			ret = -1; // 连接失败
		}

		return ret;
	}

	/** 是否已经连接 */
	public boolean isOpened() {
		return (sock != null);
	}

	/** 获得等待收到的发送数*/
	public int getPendingCount() {
		return addPendingCount(0);
	}

	/** 增减连接发送次数*/
	public synchronized int addPendingCount(int g) {
		if (g == 0) {
			return pendingCount;
		} else {
			pendingCount += g;
			return pendingCount;
		}
	}

	/** 处理连接OUTPUT写入请求值 */
	public int send(byte[] data, int size) {
		
		
		int ret = 0;
		if (sock == null) {
			ret = -3; // 连接出错
		} else if (size <= 0) {
			ret = -2; // 数据错误
		} else {
			try {
				os.write(data, 0, size);
				// Counted only after the write succeeds; getResponse takes one off.
				addPendingCount(1);
			} catch (Exception ex) {
				ret = -1; // 异常出错
			}
		}


		return ret;
	}

	/** 由字符串发送数据 */
	public int doSend(String send) {
		send += TCP_SEND_ENG_TAG; // 加上结束符
		
		byte[] data = send.getBytes();
		int ret = send(data, data.length);

		// 非负结果统一返回0
		if (ret >= 0) {
			ret = 0;
		}

		return ret;
	}

	/** 返回未处理结果数 */
	public int getResponseCount() {
		synchronized (result) {
			if (result == null) {
				return -3;
			}
			return result.size();
		}

	}

	/** 返回一个未处理结果 */
	public byte[] getResponse() {
		byte[] ret = null;

		synchronized (result) {
			if (!result.isEmpty()) {
				// Responses leave in arrival order, each lowering pendingCount by one; null means
				// nothing was queued.
				Object obj = result.firstElement();
				result.removeElementAt(0);
				addPendingCount(-1);
				if (obj instanceof byte[])
					ret = (byte[]) obj;
			}

			return ret;
		}
	}

	/** 关闭连接 */
	public void close() {
		isRunning = false;

		// Each close has its own try so one failure does not skip the rest; closing the socket
		// also ends a read blocked in run.
		try {
			if (null != is) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			if (null != os) {
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			if (null != sock) {
				sock.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		is = null;
		os = null;
		sock = null;
	}

	/** 接收网络数据 */
	public void run() {
		if (is == null)
			return;

		byte[] dataBuffer = new byte[BUFFER_SIZE];
		isRunning = true;

		try {
			while (isRunning) {
				// Reads at most 2048 bytes, so a frame may span several reads or one read may hold
				// several frames.
				int readLen = is.read(dataBuffer);
				if (readLen < 0) { // 连接断开
					isRunning = false;
					return;
				}
				
				

				Vector responseList = this.parseDataBlock(dataBuffer, readLen);
				// On overflow the loop stops and the connection is closed.
				if (null == responseList){ // 缓存溢出，结束
					isRunning = false;
					close();
					return;
				}
				
				Enumeration en = responseList.elements();
				while( en.hasMoreElements() ) {
					byte[] rspData = (byte[]) en.nextElement();
					if(rspData == null){
						continue;
					}
					synchronized (result) {
						result.addElement(rspData);
					}
				}
			}
		} catch (Exception ex) {

			 // Any exception stops the loop without closing the socket.
			 isRunning = false;
		}
	}

	public Vector parseDataBlock(byte[] b, int inlen) {
		// Returns null, keeping nothing, when the new bytes would not fit the free part of the
		// 102,400-byte buffer.
		Vector retList = new Vector();
		
		//数据存储不下
		if(inlen>(RESP_BUFFER_SIZE-responseOffset)){
			return null;
		}
		
		//复制
		System.arraycopy(b , 0 ,responseBuffer , responseOffset , inlen);
		responseOffset += inlen;
		maxOffsetSize = (responseOffset > maxOffsetSize)?responseOffset:maxOffsetSize;
		
		int bufOffset = 0;
		
		while(bufOffset < responseOffset){
			int bufRemainLen = responseOffset - bufOffset;
			if(bufRemainLen < HEADER_LEN){
				break;
			}
			// The four bytes after the tag give the payload length, e.g. 00 00 01 02 = 258; the
			// tag bytes are skipped, not compared.
			int offset = 0;
			//获得数据包长度
			int clen = ((responseBuffer[bufOffset+HEADER_TAG.length+offset++] <<24) & 0xFF000000) |
						((responseBuffer[bufOffset+HEADER_TAG.length+offset++] <<16) & 0x00FF0000) |
						((responseBuffer[bufOffset+HEADER_TAG.length+offset++] <<8) & 0x0000FF00) |
						(responseBuffer[bufOffset+HEADER_TAG.length+offset++] & 0x000000FF);
			
			//未接收完
			if( (bufRemainLen < (HEADER_LEN + clen)) || (clen < 0)){
				// An incomplete frame or negative length stays buffered for the next call.
				break;
			}
			
			byte[] resp = new byte[clen];
			System.arraycopy(responseBuffer, (bufOffset+HEADER_LEN), resp, 0, clen);
			bufOffset += (HEADER_LEN+clen);
			retList.addElement(resp);
		}
		if(bufOffset != responseOffset){
			// Leftover bytes move to the start of a fresh buffer; e.g. 8 + 258 + 3 buffered bytes
			// yield one payload and responseOffset 3.
			byte[] tmpBuff = new byte[RESP_BUFFER_SIZE];
			responseOffset -= bufOffset;
			System.arraycopy(responseBuffer, bufOffset, tmpBuff, 0, responseOffset);
			responseBuffer = tmpBuff;
		}else{
			responseOffset = 0;
		}
		return retList;
	}
}
