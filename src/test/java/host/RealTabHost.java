package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The device's own TabHost. Robolectric's default shadow keeps tabs in a list, lays no tab strip out (taps on a tab do
 * nothing) and calls the listener with a null tag for an index out of range, where the widget ignores it; with this
 * shadow registered (with Spec) the framework's code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/** Its tab specs, which that shadow keeps to itself too. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
