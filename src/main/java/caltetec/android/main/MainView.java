package caltetec.android.main;

import android.content.Context;
import android.view.View;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;

public class MainView extends View implements LayoutListener {
	public MainView(Context context) {
		super(context);
	}

	public void processLayoutAction(MMO2LayOut sender, int action) {
	}

	public void processLayoutClose(MMO2LayOut sender) {
	}
}
