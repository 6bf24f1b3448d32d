/*
 * Plain holder of a type code, an unread count and a title.
 */
package caltetec.android.main;

public class MailModel {
	public int type = 0;
	public int unReadNum = 0;
	public String title;
}
