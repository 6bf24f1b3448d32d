package caltetec.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/** Robolectric's TabHost tells its listener of every setCurrentTab; a device's only of a change (EquipView's listener sets the tab itself). */
@Implements(TabHost.class)
public class ShadowTabHostOnce extends ShadowTabHost {
	@Implementation
	protected void setCurrentTab(int index) {
		if (index != getCurrentTab())
			super.setCurrentTab(index);
	}
}
