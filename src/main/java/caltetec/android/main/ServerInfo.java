/*
 * Holds one server list entry and formats its name for display.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

public class ServerInfo {
	public String serverName="";
	public String httpUrl="";
	public String tcpUrl="";
	public byte serverID;
	public byte serverLoad;
	
	public String getNameInfo() {
		String nameInfo = serverName;
		
		// Three bands: below 30 (negatives included), 30–99, and 100 or more.
		if (serverLoad < 30) {
			nameInfo += "（" + Common.getText(R.string.SERVER_1_30) + "）";
		} else if (serverLoad < 100) {
			nameInfo += "（" + Common.getText(R.string.SERVER_30_99) + "）";
		} else {
			nameInfo += "（" + Common.getText(R.string.SERVER_100) + "）";
		}
		
		return nameInfo;
	}
	
	public String getStreamLine() {
		String line = serverName;
		// Cuts at the first '(': "Main(new)" becomes "Main"; a name without '(' or starting with
		// it is returned whole.
		int len = serverName.indexOf('(');
		if( len > 0 && len < serverName.length() ) {
			line = serverName.substring(0,len);
		}
		
		return line;
	}
}
