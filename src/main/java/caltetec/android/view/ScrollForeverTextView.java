package caltetec.android.view;

import android.content.Context;
import android.widget.TextView;

/** A TextView whose marquee runs without having the focus. */
public class ScrollForeverTextView extends TextView {
	public ScrollForeverTextView(Context context) {
		super(context);
	}

	public boolean isFocused() {
		return true;
	}
}
