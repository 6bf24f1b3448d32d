/*
 * Makes the checkbox set the player's repeat-bag-full flag to the opposite of its checked state,
 * so checking it clears the flag, and logs the result.
 */
package caltetec.android.main;

import android.widget.CompoundButton;

class BagFullRepeatListener implements CompoundButton.OnCheckedChangeListener {
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        World.myPlayer.repeatShowBagIsFull = !isChecked;
        Common.log3(
                "debug",
                (new StringBuilder("repeat show bag full is : "))
                        .append(World.myPlayer.repeatShowBagIsFull).toString());
    }
}
