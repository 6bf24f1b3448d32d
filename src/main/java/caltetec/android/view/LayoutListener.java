/*
 * Callback for a layout that closes, or that reports a numbered action.
 */
package caltetec.android.view;

public interface LayoutListener {
	/**
	 * 不再显示Layout
	 * 
	 * @param sender
	 */
	public void processLayoutClose(MMO2LayOut sender);

	/** 处理具体的MMO2LayOut触发的事件 */
	public void processLayoutAction(MMO2LayOut sender,int action);
}
