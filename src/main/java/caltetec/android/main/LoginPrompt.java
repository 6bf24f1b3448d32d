/*
 * Plain holder for counts and strings filled in by other code. info renders them as one line of
 * space-separated name=value pairs, and toString returns the same text. The string fields start as
 * "" rather than null, so the summary shows blanks instead of "null" unless they are reassigned.
 */
package caltetec.android.main;

public class LoginPrompt {
	public int friendCount;
	public int onlineFriendCount;
	public String coupleName="";
	public boolean isCoupleOnline;
	public int missionComplete;	
	public int missionNotComplete;
	public int homeRegisterCount;
	public int weddingCount;
	public String countryWarTime="";
	public String worldWarTime="";
	public int unreadCount;
	
	public String countryName="";
	
	public LoginPrompt(){}
	
	/**
	 * countryName is not included. Example: friendCount 3 and onlineFriendCount 1 give output
	 * starting "friendCount=3 onlineFriendCount=1".
	 */
	public String info() {
		StringBuffer info = new StringBuffer();
		info.append("friendCount=" + this.friendCount);
		info.append(" onlineFriendCount=" + this.onlineFriendCount);
		info.append(" coupleName=" + this.coupleName);
		info.append(" isCoupleOnline=" + this.isCoupleOnline);
		info.append(" missionComplete=" + this.missionComplete);
		info.append(" missionNotComplete=" + this.missionNotComplete);
		info.append(" homeRegisterCount=" + this.homeRegisterCount);
		info.append(" weddingCount=" + this.weddingCount);
		info.append(" countryWarTime=" + this.countryWarTime);
		info.append(" worldWarTime=" + this.worldWarTime);
		info.append(" unreadCount=" + this.unreadCount);
		return info.toString();
	}
	
	public String toString() {
		return info();
	}
}
