/*
 * Looks up an item by id among the list it was given and hands that item to MessageTableMix's
 * addWebViewHandler as message 1.
 */
package caltetec.android.view;

import android.os.Message;

import java.util.List;

import caltetec.android.main.Item;

public class JavaScriptinterface {

	private List<Item> listItem;
	private MessageTableMix instance;

	public JavaScriptinterface() {
		System.out.println("-init");
	}

	public JavaScriptinterface(List<Item> l, MessageTableMix activity) {
		System.out.println("JavaScriptinterface---init");
		this.listItem = l;
		this.instance = activity;
	}

	public void showToast(String id) {
		System.out.println("onclicke");

		Item itemShow = null;

		// Needs the two-argument constructor, because listItem is null otherwise. The first item
		// whose id matches the string wins, and no match sends nothing.
		for (Item item : listItem) {

			if (id.equals("" + item.id)) {
				itemShow = item;
				break;
			}

		}

		if (itemShow != null) {
			Message m1 = instance.addWebViewHandler.obtainMessage(1, itemShow);
			instance.addWebViewHandler.sendMessage(m1);
		}

	}

}
