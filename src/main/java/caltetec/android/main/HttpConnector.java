/*
 * A single worker thread, started by the constructor, sends queued URLs one at a time. doSend
 * appends a URL and wakes the worker. run passes each queue head to sendHttpRequest as a POST and
 * appends the reply bytes to result. Callers then poll getResponse, and isBusy tells them whether
 * work is still pending. The counters, the referer, the read buffer and the proxy choice are
 * static, so every instance and every recursive retry inside sendHttpRequest shares them.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpConnector implements Runnable {
	
	/**
	 * True only while run is blocked in wait(); notifyMe checks it under the same monitor, so
	 * notify is issued only when the worker is actually waiting.
	 */
	private boolean sleeping=false;
	
	/**
	 * Reply byte arrays in arrival order; getResponse takes from the front while holding this
	 * vector's lock.
	 */
	public Vector result = new Vector();
	
	public boolean isRunning=true;
	
	/**
	 * Pending URLs; the head is removed only after its request finishes, so isBusy stays true
	 * while a send is in flight.
	 */
	public Vector requestQueue = new Vector();
	
	public static final int BUFFER_SIZE = 256;
	
	public static boolean firstSend = true;
	
	/**
	 * Limits re-sending after an unexpected content type to one retry; it is reset to 0 after a
	 * body is read, after the retry gives up, and on an exception.
	 */
	public static int sendCounter = 0;
	
	/**
	 * Counts failures since the last body was read: each 302, non-200/302 code or exception adds
	 * one. A read body and the constructor reset it, and it caps redirect-following and sets the
	 * back-off in run.
	 */
	public static byte errorCounter = 0;
	
	
	/**
	 * One-shot value: if non-empty, the next request sends it as the Referer header and then
	 * clears it.
	 */
	public static String referer = "";
	
	/**
	 * Chunk buffer shared by every sendHttpRequest call; the read offset wraps to 0 once it fills.
	 */
	public static byte[] BUFFER = new byte[BUFFER_SIZE];
	
	public static String lastError = "OK";
	
	/**
	 * Each new instance resets the shared errorCounter before its worker starts.
	 */
	public HttpConnector(){
		errorCounter = 0;
		Thread callbackTip = new Thread(this);
		callbackTip.start();
	}
	
	public void doSend(String url){
		requestQueue.addElement(url);
		notifyMe();
	}
	
	/**
	 * Returns null when no reply is waiting; otherwise removes and returns the oldest reply.
	 */
	public byte[] getResponse(){
		byte[] bData = null;		
		synchronized (result) {
			if(!result.isEmpty()){
				Object obj = result.firstElement();
				result.removeElementAt(0);			
				if(obj instanceof byte[])
					bData = (byte[])obj;			
			}
		}
		return bData;
	}
	
	public synchronized void notifyMe(){
		if(sleeping)
			notify();
	}
	
	public boolean isBusy(){
		return  !requestQueue.isEmpty() || !result.isEmpty();
	}
	
	/**
	 * While the queue is empty, the worker waits on this object's monitor and exits after waking
	 * if isRunning is false. Clearing isRunning alone does not end a waiting worker; a notifyMe is
	 * also needed.
	 */
	public void run() {
		byte[] bData = null;
		while(isRunning){
			synchronized(this){
				while(requestQueue.size()==0){
					try {
						sleeping = true;
						wait();						
						sleeping=false; 
					} catch (Exception e) {
					}
					if(!isRunning){
						return;
					}
				}
			}
			if(requestQueue.size()!=0){
				String url = (String) requestQueue.elementAt(0);
				bData = sendHttpRequest(url, false);
				if (bData != null){
					synchronized (result) {
						result.addElement(bData);
					}
				}
				try {
					requestQueue.removeElementAt(0);
					// Back-off grows with consecutive failures: 200 ms at errorCounter 0, 800 ms
					// at 2 and above.
					Thread.sleep(200 << Math.min(Math.max((int) errorCounter, 0), 2));
				} catch (Exception ex) {
				}
			}
		}
	}
	
	public static byte[] sendHttpRequest(String url, boolean wappay) {
		HttpURLConnection conn = null;
		InputStream in = null;
		int index = 0;
		byte[] byDataTemp = new byte[]{99};
		try {
			final String tempUrl = url;		
			if(url.startsWith("http://")){
				url  = url.substring("http://".length());
			}
			String realServer;		
			if(Common.proxy){
				// index marks the first '/' after the host; the path from there is appended to the
				// fixed gateway, and the host part goes in X-Online-Host. With no '/',
				// substring(-1) throws and the catch returns the one-byte array.
				index = url.indexOf('/');
				realServer = url.substring(index);
				String proxyServer = "http://10.0.0.172:80";
				realServer = proxyServer + realServer;	
			} else {
				realServer = "http://" + url;
			}
			// The parameter must be read before removeControl deletes it from the URL.
			String controlData = getControl(realServer);
			realServer = removeControl(realServer);
			
			
			URL connUrl = new URL(realServer);
			conn = (HttpURLConnection) connUrl.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestMethod("POST");
			if(Common.proxy){
				String linkUrl = url.substring(0, index);
				conn.setRequestProperty("X-Online-Host", linkUrl);
			}
			if(HttpConnector.referer != null && !"".equals(HttpConnector.referer)){
				conn.setRequestProperty("Referer", HttpConnector.referer);
				HttpConnector.referer = "";
			}
			conn.setRequestProperty("Connection", "close");
			conn.getOutputStream().write(controlData.getBytes());
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			
			int respCode = conn.getResponseCode();
			Thread.yield();
			if(respCode == 200 || respCode == 302){
				// A redirect follows Location with wappay true, which skips the content-type
				// check. Because errorCounter rises first, at most two nested redirects are
				// followed before the one-byte array comes back.
				if (respCode == 302){
					String location = conn.getHeaderField("Location");
					errorCounter++;
					if(errorCounter <= 2)
						byDataTemp = sendHttpRequest(location, true);
					return byDataTemp;
				}
				String type = conn.getContentType();
				// an unexpected content type is retried once
				if (type!= null && !type.startsWith("audio/midi") && !wappay){
					if(sendCounter < 1){
						sendCounter++;
						byDataTemp = sendHttpRequest(tempUrl, false);
					} else {
						sendCounter = 0;
					}
					return byDataTemp;
				}				
				errorCounter = 0;
				in = conn.getInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				int len = 0;				
				int max = 0;
				while (true) {
					// Each chunk is written at offset max and copied to output before max
					// advances. Reads of 200 and then 56 bytes bring max to 256, so it wraps to 0,
					// and output still holds the whole body.
					len = in.read(BUFFER, max, BUFFER_SIZE-max);
					if (len < 0) {
						break; 
					} else {
						output.write(BUFFER, max, len);
						max += len;
						if (max >= BUFFER_SIZE) {
							max = 0; 
						} 
					}
					Thread.yield();
				}
				byDataTemp = output.toByteArray();
				output.close();
				sendCounter = 0;
			} else {
				errorCounter++;
				conn.disconnect();
				// The status code is packed low byte first: 404 = 0x194 gives {0x94, 0x01}.
				byDataTemp = new byte[]{(byte) (respCode & 255), (byte) (respCode >> 8)};				
			}			
		} catch (Exception e) {	
			byDataTemp = new byte[]{99};
			errorCounter++;
			sendCounter = 0;
		} finally {
			// Runs on every path, including the early redirect and retry returns, so the stream is
			// closed and the connection dropped.
			Common.safeClose(in);
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return byDataTemp;
	}
	
	private static final Pattern controlPattern = Pattern.compile("&d=(\\w+)");
	private static String getControl(String url){
		Matcher matcher= controlPattern.matcher(url);
		 if(matcher.find()){
			return "d="+ matcher.group(1);
		}
		return "";
	}
	
	/**
	 * Splitting on the pattern and rejoining removes one match. With "p?a=1&d=xy&b=2" the pieces
	 * "p?a=1" and "&b=2" are joined. A match at the end leaves one piece, the prefix. Two or more
	 * matches leave the URL unchanged.
	 */
	private static String removeControl(String url){
		String[] split = url.split(controlPattern.toString());
		if(split.length ==2)
			url = split[0] + split[1];
		else if(split.length ==1)
			url = split[0];	
		return url;
	}
}
