package caltetec.android.view;

import android.content.Context;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView {
	public ScrollForeverTextView(Context context) {
		super(context);
	}
}
