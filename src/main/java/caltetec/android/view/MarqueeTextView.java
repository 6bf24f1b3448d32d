package caltetec.android.view;

import android.content.Context;

/** A TextView whose marquee runs without having the focus. */
public class MarqueeTextView extends ScrollForeverTextView {
	public MarqueeTextView(Context context) {
		super(context);
	}
}
