package caltetec.android.view;

import android.content.Context;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
	public AutoScrollTextView(Context context) {
		super(context);
	}
}
